/*
 * Shows one item page. onCreate builds the views and listeners through initDataAndView, then
 * getDataInfo posts the item id and parseItemJson fills the fields and views. The shipping-cost,
 * similar-item and same-seller requests start only after parsing, because they read the category
 * path, category id and seller id that the parser stores. Fields carry the state shared by the
 * parser, the click handlers and the follow-up requests, and every call goes through one lazily
 * made Volley queue. Before a rebuild runs initDataAndView and getDataInfo again, the tabs and
 * spec rows must be cleared.
 */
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
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.android.ItemWebviewActivity;
import tw.com.telnotor.android.KeywordSearchActivity;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.library.CalendarReminderUtils;
import tw.com.telnotor.library.ImportConfirm;
import tw.com.telnotor.library.TelnotorSideBar;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import tw.com.telnotor.yahoo.AccountRegisterActivity;
import com.android.volley.AuthFailureError;
import org.json.JSONArray;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.NumberPicker;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.yahoo.AccountNewBankActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.android.volley.RetryPolicy;
import tw.com.telnotor.android.ContentFragment3;
import tw.com.telnotor.library.CirclePageIndicator;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import java.util.Date;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.bumptech.glide.Glide;
import tw.com.telnotor.yahoo.AccountDetailActivity;

public class EbayItemPageActivity extends AppCompatActivity {

    private static final String TAG = "telnotor_debug";

    /**
     * Item id taken from the launching intent's "item_id" extra. It is read once in onCreate and
     * never reassigned, not even by the page rebuilds. Every request, the share text, the history
     * entry and the bid preview use it.
     */
    private String item_id;

    /**
     * Set by parseItemJson. It is true when the seller's feedback score is under 10 and the
     * response has no "inbid" count of at least 1. While it is true, the bid button shows a
     * warning dialog instead of opening the preview.
     */
    private Boolean isLowRating = false;

    /**
     * Endpoints built from BaseConfig.getDomain() when the class loads. LIST_URL returns the item,
     * and QNA_URL takes new questions. COST_URL serves the event list, the payment limits and the
     * estimate, chosen by the posted "action". LIKE_URL serves both the similar-item strip and the
     * same-seller strip, also chosen by "action".
     */
    private static String LIST_URL = BaseConfig.getDomain() + "/app/ebay/item.php";
    private static String QNA_URL = BaseConfig.getDomain() + "/app/ebay/qna.php";
    private static String COST_URL = BaseConfig.getDomain() + "/app/ebay/ebay_shipping_fee_estimation.php";
    private static String LIKE_URL = BaseConfig.getDomain() + "/app/ebay/item_support.php";

    /**
     * Endpoints for the block list, favourite sellers, watchlist add and delete, compare add and
     * delete, bid cancel (posted with action "cancel"), logout and the drawer counters.
     * SHIPPING_COST_URL is fetched with GET and has the item id appended. NEW_SHIPPING_COST_URL
     * receives the same item as a posted JSON "data" field.
     */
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
    /**
     * Item page address from the item JSON's "orginal_URL" key, opened in the in-app web view by
     * btn_open_url. When the key is missing, the field keeps its earlier value, which is null on
     * the first load.
     */
    private String orginal_URL;
    /**
     * Counter strings for the drawer menus, loaded from string arrays through Arrays.asList in
     * initDataAndView. Because of that, getCountData can replace entries by index, but the lists
     * can never grow or shrink.
     */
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
    /**
     * Memo texts posted with the favourite-seller and block-seller requests. The dialogs replace
     * an empty memo with "." before posting, so the server never receives an empty comment from
     * these two paths.
     */
    private String collect_comment = " ";
    /**
     * Plain title from the item JSON. It is reused as the name in the memo dialog, the title of
     * the history entry, the title sent with watchlist, compare and question posts, and the
     * heading of the description page.
     */
    private String item_title = "";
    private String black_comment = " ";
    /**
     * Parallel Q&A lists. Entry i of the question, answer, both times and the deleted flag
     * together make one row of RecyclerViewAdapter_Qna, which counts its rows from
     * qna_q_comment_List. initQnaView swaps every list for a new empty one, so the lists must be
     * filled only after that call.
     */
    private List<String> qna_title_List;
    private List<String> qna_q_comment_List = new ArrayList<>();
    private List<String> qna_a_comment_List = new ArrayList<>();
    private List<String> qna_q_time_List = new ArrayList<>();
    private List<String> qna_a_time_List = new ArrayList<>();
    private List<String> qna_q_id_List;
    private List<String> qna_q_rating_List;
    private List<String> qna_q_isDeleted_List = new ArrayList<>();
    /**
     * Picture URLs for the image pager, in the order the item JSON lists them. string_img holds
     * the first one and is sent with the history entry and the watchlist, compare and question
     * posts.
     */
    private List<String> img_List = new ArrayList<>();
    private String string_img = "";
    /**
     * Parallel cost-tab event lists filled by parseCostActivityJson. Key i, link i, tag i and
     * title i describe one event. parseCostJson builds an event row in every result card from
     * these lists and checks the keys against each shipping way's useEvent array.
     */
    private List<String> all_event_title_List;
    private List<String> all_event_link_List;
    private List<String> all_event_key_List;
    private List<String> all_event_tag_List;
    /**
     * State of the block dialog's switch, posted as the text "true" or "false" under
     * "is_list_item" by getBlockDataInfo.
     */
    private Boolean is_list_item = false;
    /**
     * Parallel lists for the same-seller strip and the similar-item strip. Index i of the id,
     * image, title and price lists is one card. initDataAndView replaces them with empty lists
     * before each load, so cards from an earlier load never mix in.
     */
    private List<String> seller_id_List = null, seller_img_List = null, seller_title_List = null, seller_price_List = null;
    private List<String> like_id_List = null, like_img_List = null, like_title_List = null, like_price_List = null;
    private ImageView dm;
    private NDSpinner category_spinner;
    /**
     * Category path of the item without the ids "0" and "-1", filled by parseItemJson.
     * getShippingCostDataInfo sends it with "0" put in front, and the right drawer lists it
     * through RecyclerViewAdapter_Category.
     */
    private List<String> category_id_List = null;
    private List<String> category_title_List = new ArrayList<>();
    private SpinnerArrayAdapter mSpinnerArrayAdapter;
    private int check = 0;
    private String keyword = "";
    private String category_title = "";
    private TextView navigation_title_tv, log_in_tv, log_out_tv;
    private RelativeLayout log_in_rl, log_out_rl;
    private ImageView imv_track, imv_compare;

    /**
     * Full link of the zero_card payment entry, kept so that the interest-fee notice inside each
     * cost result card can open the same page.
     */
    private String zingala_url;
    /**
     * HTML description from the item JSON. initFunctionTab puts a title and an optional spec table
     * in front of it and loads the result into the WebView, unless the value is the text "null".
     */
    private String Description;
    private WebView description;
    /**
     * Extra condition text, shown as the last row of the spec table. It stays empty when the JSON
     * value contains "null".
     */
    private String conditionDescription = "";
    private TabLayout mTablayout;
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private DrawerLayout drawerLayout;
    private RelativeLayout layout_compare, layout_memo, layout_block, layout_track, layout_collect;
    private RelativeLayout relativeLayout_right_list, relativeLayout_right_home;
    private RelativeLayout layout_home;
    private ImageView imv_block;
    /**
     * Adapters kept as fields so later code can notify them. recyclerAdapter5 to recyclerAdapter12
     * show the drawer counters that getCountData updates. The category and cost-event adapters are
     * told about removals when a rebuild or reset clears their lists.
     */
    private RecyclerView.Adapter recyclerAdapter, recyclerAdapter1, recyclerAdapter2, recyclerAdapter5, recyclerAdapter6,
            recyclerAdapter7, recyclerAdapter8, recyclerAdapter9, recyclerAdapter10, recyclerAdapter11, recyclerAdapter12,
            recyclerAdapter_item_category,recyclerAdapter_cost_event;
    private LinearLayoutManager mLayoutManager,mLayoutManager_cost_event;
    /**
     * Parallel variation lists. Title i, option list i and chosen value i make one spec row, and
     * the chosen value is "" until the user picks one. The bid button sends titles and choices in
     * the same order.
     */
    private List<String> spec_title_List = new ArrayList<>();
    private List<String> spec_choose_List = new ArrayList<>();
    private List<List<String>> spec_content_List = new ArrayList<>();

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
    /**
     * Values posted by getCostInfo. Price, transport fee and weight are copied from the boxes as
     * typed. cost_transport_tw and cost_payment hold "1", "2" or "3" from the spinner positions,
     * and cost_tax is set to "0" by initCostView.
     */
    private String cost_transport_tw, cost_transport_fee, cost_payment, cost_weight, cost_tax, cost_price;
    private String price_string;
    /**
     * Translated-page link from the item JSON's "google_tarn_url" key, opened by btn_google. It is
     * left unchanged when the key is missing.
     */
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
    /**
     * End-time text from the item JSON. The reminder code parses it with the pattern yyyy-MM-dd
     * HH:mm:ss. It is also sent with the watchlist, compare and question posts and passed to the
     * bid preview.
     */
    private String str_end_time = "";
    private String is_clock_bid = "";
    /**
     * Text flag holding "true" or "false". It is set from the item's attention block and forced to
     * "true" when banned_item.use is "false". While it equals "true", the bid button shows the
     * forbidden toast and stops.
     */
    private String isForbid = "false";
    /**
     * Set once initQnaView or initCostView has run, so later selections of those tabs do not
     * rebuild them. The Q&A flag is also set during parsing when the item already has questions.
     */
    private Boolean QnaLoad = false;
    private Boolean CostLoad = false;
    /**
     * Payment availability from parseCostPaymethodJson. When zeroCardUsed is false, entry 2 of the
     * payment spinner is disabled. When afteeUsed is false, entry 1 stays disabled even if the
     * price later drops under its limit.
     */
    private Boolean zeroCardUsed=true;
    private Boolean afteeUsed=true;
    /**
     * afteePriceLimitJP is filled from "afteePriceLimitUS" and compared with price_cost, the price
     * typed in the cost tab. afteePriceLimitTW is compared with each card's NT pay_total in
     * parseCostJson. Both start at 0, so until the limits arrive any positive price is above them.
     */
    private int afteePriceLimitTW=0;
    private Double afteePriceLimitJP=0.0,price_cost=0.0;
    /**
     * Becomes "false" only when the item response's banned_item.use is "false". initCostView then
     * locks the calculator and labels the button as an item that cannot be bought.
     */
    private String banned_item="";
    /**
     * Whole-number grouping for NT amounts: 12345.6 prints as "12,346". nDecimalFormat below keeps
     * up to two decimals for USD amounts: 1234.567 prints as "1,234.57" and 1234.5 as "1,234.5".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    final DecimalFormat nDecimalFormat = new DecimalFormat("#,###.##");
    /**
     * Set to "1" when time_left is negative. The shipping-cost parsers then show the closed state
     * on the bid button, and compare posts send the value as "ended".
     */
    private String ended = "0";
    /**
     * Seller user id from the item JSON. The same-seller strip, the favourite and block posts, the
     * watchlist and question posts, the seller list screens and the bid preview all read it.
     */
    private String string_seller = "";
    /**
     * Top-level "b" value from the item response, passed unchanged to the bid preview as the "b"
     * extra.
     */
    private String b = "";
    /**
     * Encoded title and image from the item JSON, passed to the bid preview. title_encode is also
     * used as both the title and the description of the calendar reminder.
     */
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
    /**
     * Current bid price in USD from the "現在" price entry, or from a chosen variation's StartPrice.
     * When it is empty, the cost tab's price box and the compare post fall back to bidorbuy.
     */
    private String str_price = "";
    /**
     * Buy-now price in USD from the "直購" price entry, or from a chosen variation. It is sent to
     * the bid preview, the watchlist and the compare list.
     */
    private String bidorbuy = "";
    private String bid_count = "";
    private String shipping_type = "";
    private String shipping_service_cost = "";
    private String category_id = "0";
    private String str_quantity = "";
    private String minimum_to_bid = "";
    /**
     * HTML message from the response's mmsBlockMsg key. When it is non-empty, it is added to the
     * warning box, and the bid button shows it in a dialog instead of continuing.
     */
    private String mmsBlockMsg = "";
    /**
     * Ids of this item's compare and watchlist records from the response. The delete posts send
     * them, while is_compare and is_track record whether each record exists and pick the button
     * icons.
     */
    private String comparelist_id="";
    private String watchlist_id="";
    private Boolean is_compare=false,is_track=false;
    /**
     * Bid guards. no_spec is set when the key built from the chosen values is missing from
     * "variations". no_select_value_spec is set when any spec is still unchosen. no_quantity is
     * set when the remaining stock is 0 or below.
     */
    private Boolean no_spec = false, no_select_value_spec = false, no_quantity = false;
    /**
     * Set by the shipping-cost parsers when shippingCosts is "false" but pickup is not limited to
     * local pickup. The bid button then asks for confirmation before it opens the preview.
     */
    private Boolean need_check = false;
    /**
     * Record which price rows the item has. A chosen variation's StartPrice updates only the rows
     * that are present.
     */
    private Boolean is_bid = false,is_buy = false;
    /**
     * Member id from the "ID" key of the "TELNOTOR" prefs. Every checkLogin call refreshes it as a
     * side effect. Posts read this field, so some checkLogin call must have run before them.
     */
    private String id;
    /**
     * Parallel item-specific names and values from itemSpecifics. initFunctionTab turns each pair
     * into one row of the spec table.
     */
    private List<String> NameList = new ArrayList<>();
    private List<String> ValueList = new ArrayList<>();
    /**
     * Public static flag. When onResume finds it true, the page is rebuilt and fetched again, and
     * then the flag is cleared.
     */
    public static Boolean reload_page=false;
    /**
     * Blocking dialog shown by getDataInfo. It is dismissed by the item response handler, by the
     * error path, by the parser's failure catch and by both strip setters.
     */
    private TelnotorDialog progressDialog;
    private SharedPreferences settings;
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_PETNAME = "PETNAME";
    private static final String TELNOTOR_ID = "ID";
    private static final String TELNOTOR_EBAY_HISTORY = "EBAY_HISTORY";
    private RelativeLayout layout_banned;
    private TextView layout_banned_tv,layout_bid_tv;
    private RelativeLayout move_layout1,move_layout2,move_layout3,move_layout4;
    /**
     * Volley queue created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue sharedRequestQueue;
    /**
     * Time-left ticker. parseItemJson cancels any earlier one before starting a new one, and
     * onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Applies the blue theme before inflating the layout, then reads the "item_id" extra. Views
     * are set up before the fetch because the request callbacks write into views that
     * initDataAndView finds.
     */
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

        // Order matters: the views and the empty lists must exist before getDataInfo starts,
        // because its response handler fills them.
        initDataAndView();
        getDataInfo();

    }

    /**
     * Used on first launch and on every rebuild. On a rebuild it first empties the category and
     * image lists in place and tells their adapters, then swaps in new lists. It then finds every
     * view again, reattaches listeners, sets up both drawers and picks the logged-in or logged-out
     * drawer labels from the PETNAME pref.
     */
    private void initDataAndView() {

        // On a rebuild the category adapter still holds the old list, so the list is emptied and
        // the removal announced before a new list replaces it. On first launch the list is null
        // and this step is skipped.
        if (category_id_List != null && category_id_List.size() > 0) {
            int size = category_id_List.size();
            category_id_List.clear();
            category_title_List.clear();
            recyclerAdapter_item_category.notifyItemRangeRemoved(0, size);
        }
        category_id_List = new ArrayList<>();
        category_title_List = new ArrayList<>();

        // img_List starts as an empty list, so this step runs only on a rebuild, when the pager
        // adapter from initImgView already exists.
        if (img_List != null && img_List.size() > 0) {
            img_List.clear();
            adapter.notifyDataSetChanged();
        }
        img_List = new ArrayList<>();
        spec_title_List = new ArrayList<>();
        spec_content_List = new ArrayList<>();
        spec_choose_List = new ArrayList<>();
        like_img_List = new ArrayList<>();
        like_title_List = new ArrayList<>();
        like_price_List = new ArrayList<>();
        like_id_List = new ArrayList<>();

        seller_img_List = new ArrayList<>();
        seller_title_List = new ArrayList<>();
        seller_price_List = new ArrayList<>();
        seller_id_List = new ArrayList<>();

        NameList = new ArrayList<>();
        ValueList = new ArrayList<>();

        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        relativeLayout5 = (RelativeLayout) findViewById(R.id.relativeLayout5);
        relativeLayout6 = (RelativeLayout) findViewById(R.id.relativeLayout6);
        relativeLayout6_2 = (RelativeLayout) findViewById(R.id.relativeLayout6_2);
        relativeLayout_spec = (RelativeLayout) findViewById(R.id.relativeLayout_spec);

        relativeLayout_key = (LinearLayout) findViewById(R.id.relativeLayout_key);
        relativeLayout19 = (RelativeLayout) findViewById(R.id.relativeLayout19);

        relativeLayout22 = (RelativeLayout) findViewById(R.id.relativeLayout22);
        relativeLayout23 = (RelativeLayout) findViewById(R.id.relativeLayout23);
        relativeLayout_black_msg = (RelativeLayout) findViewById(R.id.relativeLayout_black_msg);
        myblacklist_seller_msg = (TextView) findViewById(R.id.myblacklist_seller_msg);
        imv_block = (ImageView) findViewById(R.id.imv_block);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        item_seller_more = (TextView) findViewById(R.id.item_seller_more);
        item_more = (TextView) findViewById(R.id.item_more);

        // The price rows, spec area and both "more" links start hidden. parseItemJson shows the
        // ones this item has.
        relativeLayout5.setVisibility(View.GONE);
        relativeLayout6.setVisibility(View.GONE);
        relativeLayout6_2.setVisibility(View.GONE);
        relativeLayout_spec.setVisibility(View.GONE);
        item_seller_more.setVisibility(View.GONE);
        item_more.setVisibility(View.GONE);

        title = (TextView) findViewById(R.id.title);
        price = (TextView) findViewById(R.id.price);
        tw_price = (TextView) findViewById(R.id.tw_price);
        buy = (TextView) findViewById(R.id.buy);
        tw_buy = (TextView) findViewById(R.id.tw_buy);
        bid = (TextView) findViewById(R.id.bid);
        to_end = (TextView) findViewById(R.id.to_end);
        seller = (TextView) findViewById(R.id.seller);
        rating = (TextView) findViewById(R.id.rating);
        btn_seller_all = (TextView) findViewById(R.id.btn_seller_all);

        layout_collect = (RelativeLayout) findViewById(R.id.layout_collect);
        layout_block = (RelativeLayout) findViewById(R.id.layout_block);
        location = (TextView) findViewById(R.id.location);
        jp_fee = (TextView) findViewById(R.id.jp_fee);
        quantity = (TextView) findViewById(R.id.quantity);
        bidder = (TextView) findViewById(R.id.bidder);
        start = (TextView) findViewById(R.id.start);
        end = (TextView) findViewById(R.id.end);
        auction_id = (TextView) findViewById(R.id.auction_id);
        allowed = (TextView) findViewById(R.id.allowed);
        warning = (TextView) findViewById(R.id.warning);
        imv_track = (ImageView) findViewById(R.id.imv_track);
        imv_compare = (ImageView) findViewById(R.id.imv_compare);
        layout_bid = (RelativeLayout) findViewById(R.id.layout_bid);
        layout_track = (RelativeLayout) findViewById(R.id.layout_track);
        layout_compare = (RelativeLayout) findViewById(R.id.layout_compare);
        layout_memo = (RelativeLayout) findViewById(R.id.layout_memo);
        layout_home = (RelativeLayout) findViewById(R.id.layout_home);
        layout_banned = (RelativeLayout) findViewById(R.id.layout_banned);
        layout_banned_tv = (TextView) findViewById(R.id.layout_banned_tv);
        layout_bid_tv = (TextView) findViewById(R.id.layout_bid_tv);
        relativeLayout6_1 = (RelativeLayout) findViewById(R.id.relativeLayout6_1);
        my_status = (TextView) findViewById(R.id.my_status);
        btn_cancel_bid = (AppCompatButton) findViewById(R.id.btn_cancel_bid);
        relativeLayout6_1.setVisibility(View.GONE);

        btn_autopay = (AppCompatButton) findViewById(R.id.btn_autopay);
        btn_offer_enabled = (AppCompatButton) findViewById(R.id.btn_offer_enabled);
        item_new_imv = (ImageView) findViewById(R.id.item_new_imv);
        item_new = (TextView) findViewById(R.id.item_new);

        relativeLayout7_share = (RelativeLayout) findViewById(R.id.relativeLayout7_share);
        relativeLayout7_bell = (RelativeLayout) findViewById(R.id.relativeLayout7_bell);
        relativeLayout6_hint = (RelativeLayout) findViewById(R.id.relativeLayout6_hint);

        pay_account = (TextView) findViewById(R.id.pay_account);
        pay_zero_card = (TextView) findViewById(R.id.pay_zero_card);
        pay_ecTransport = (TextView) findViewById(R.id.pay_ecTransport);
        pay_aftee = (TextView) findViewById(R.id.pay_aftee);

        move_layout1 = (RelativeLayout) findViewById(R.id.move_layout1);
        move_layout2 = (RelativeLayout) findViewById(R.id.move_layout2);
        move_layout3 = (RelativeLayout) findViewById(R.id.move_layout3);
        move_layout4 = (RelativeLayout) findViewById(R.id.move_layout4);
        move_imv1 = (ImageView) findViewById(R.id.move_imv1);
        move_imv2 = (ImageView) findViewById(R.id.move_imv2);
        move_imv3 = (ImageView) findViewById(R.id.move_imv3);

        relativeLayout_right_list = (RelativeLayout) findViewById(R.id.relativeLayout_right_list);
        recyclerView_item_category = (RecyclerView) findViewById(R.id.recyclerView_item_category);
        side_back = (TextView) findViewById(R.id.side_back);
        mTablayout = (TabLayout) findViewById(R.id.tabs);

        // Shares a plain-text link made of BaseConfig.getDomain(), the item page path and item_id
        // through the system chooser.
        relativeLayout7_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, BaseConfig.getDomain() + "/ebayus/item.php?item_id=" + item_id);
                shareIntent.setType("text/plain");
                shareIntent = Intent.createChooser(shareIntent, null);
                startActivity(shareIntent);
            }

        });

        // Bell button. When the calendar write permission is held, it adds a reminder at the
        // item's end time and then adds the item to the watchlist if the user is logged in.
        // Otherwise it asks for both calendar permissions, and onRequestPermissionsResult repeats
        // these steps once the permission is granted.
        relativeLayout7_bell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    try{
                        if (ActivityCompat.checkSelfPermission(EbayItemPageActivity.this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {// 已經得到授權，可以添加Calendar
                            // str_end_time must match this pattern. A ParseException is not a
                            // RuntimeException, so it skips the inner catch and reaches the outer
                            // one, which only logs. Runtime failures, such as one from the
                            // calendar call, show the failure toast instead.
                            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            long timeInMillis = f.parse(str_end_time).getTime();
                            CalendarReminderUtils.addCalendarEvent(EbayItemPageActivity.this, title_encode, title_encode, timeInMillis, 0);
                            Toast.makeText(EbayItemPageActivity.this, getString(R.string.item_bell_ok), Toast.LENGTH_SHORT).show();
                            if(checkLogin(false)){
                                getWatchlistDataInfo("");
                            }else {
                                Toast.makeText(EbayItemPageActivity.this, getString(R.string.item_bell_no_login), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            ActivityCompat.requestPermissions(EbayItemPageActivity.this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 5566);
                        }
                    }catch (RuntimeException e) {
                        e.printStackTrace();
                        Toast.makeText(EbayItemPageActivity.this,getString(R.string.item_bell_no), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    Log.i("telnotor_debug", "D Exception " + e);
                }
            }
        });


        // Favourite-seller dialog. The name field is filled with the seller and locked, and the
        // category row is hidden. Login is checked when the dialog opens and again on save, and
        // saving posts the seller with the memo.
        layout_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin(true)) {
                    final Dialog dialog = new Dialog(EbayItemPageActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    final EditText favourute_dialog_name = (EditText) dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(string_seller);
                    favourute_dialog_name.setEnabled(false);
                    final EditText favourute_dialog_memo = (EditText) dialog.findViewById(R.id.favourute_dialog_memo);
                    RelativeLayout relativeLayout3 = (RelativeLayout) dialog.findViewById(R.id.relativeLayout3);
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
                            if (checkLogin(true)) {
                                // An empty memo is sent as "." so the comment parameter is never
                                // empty.
                                if (favourute_dialog_memo.getText().toString().length() > 0) {
                                    collect_comment = favourute_dialog_memo.getText().toString();
                                } else {
                                    collect_comment = ".";
                                }
                                getCollectDataInfo();
                            }
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        // Block-seller dialog. The switch stores its state in is_list_item and swaps the label
        // between the show and no-show strings. Saving posts through getBlockDataInfo with the
        // memo, or "." when the memo is empty.
        layout_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin(true)) {
                    final Dialog dialog = new Dialog(EbayItemPageActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_black);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    final EditText favourute_dialog_name = (EditText) dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(string_seller);
                    favourute_dialog_name.setEnabled(false);
                    final EditText favourute_dialog_memo = (EditText) dialog.findViewById(R.id.favourute_dialog_memo);
                    final Switch show_switch1 = (Switch) dialog.findViewById(R.id.show_switch1);
                    final TextView title3 = (TextView) dialog.findViewById(R.id.title3);

                    show_switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            is_list_item = isChecked;
                            if (isChecked) {
                                title3.setText(getString(R.string.ebay_black_show));
                            } else {
                                title3.setText(getString(R.string.ebay_black_no_show));
                            }
                        }
                    });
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
                            if (checkLogin(true)) {
                                if (favourute_dialog_memo.getText().toString().length() > 0) {
                                    black_comment = favourute_dialog_memo.getText().toString();
                                } else {
                                    black_comment = ".";
                                }
                                getBlockDataInfo();
                            }
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        // Opens GoogleTarnUrl, as set by parseItemJson, in the in-app web view.
        btn_google = (AppCompatButton) findViewById(R.id.btn_google);
        btn_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EbayItemPageActivity.this, ItemWebviewActivity.class);
                i.putExtra("url", GoogleTarnUrl);
                startActivity(i);
            }
        });

        btn_open_url = (AppCompatButton) findViewById(R.id.btn_open_url);
        btn_open_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EbayItemPageActivity.this, ItemWebviewActivity.class);
                i.putExtra("url", orginal_URL);
                startActivity(i);
            }
        });

        // The seller name and the "see all" link both open EbayCategoryListActivity with
        // category_id "0" and search_seller set to this seller's id.
        seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EbayItemPageActivity.this, EbayCategoryListActivity.class);
                i.putExtra("category_id", "0");
                i.putExtra("search_seller", string_seller);
                startActivity(i);
            }
        });
        btn_seller_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EbayItemPageActivity.this, EbayCategoryListActivity.class);
                i.putExtra("category_id", "0");
                i.putExtra("search_seller", string_seller);
                startActivity(i);
            }
        });

        // Bid button guards, checked in this order: login, the variation found, isForbid, the
        // mmsBlockMsg dialog, stock, the low-rating dialog, every spec chosen, then a confirmation
        // when need_check is set. Only when all pass does it open EbayItemBidPreviewActivity. The
        // shipping-cost parsers and the ended-item branch may replace this listener with one that
        // does nothing.
        layout_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if(checkLogin(true)){
                if (no_spec) {
                    Toast.makeText(EbayItemPageActivity.this, getString(R.string.ebay_item_spec_no), Toast.LENGTH_LONG).show();
                }else if(isForbid.equals("true")){
                    Toast.makeText(EbayItemPageActivity.this, getString(R.string.ebay_item_isForbid), Toast.LENGTH_LONG).show();
                }else if(mmsBlockMsg.length()>0){
                    // A non-empty mmsBlockMsg blocks bidding. The dialog renders it as HTML, and
                    // its button only closes the dialog.
                    final Dialog dialog = new Dialog(EbayItemPageActivity.this);
                    dialog.setContentView(R.layout.jp_favourute_dialog_seller3);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    TextView content = (TextView) dialog.findViewById(R.id.content);
                    content.setText(Html.fromHtml(mmsBlockMsg));
                    RelativeLayout sure_layout = (RelativeLayout) dialog.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }else if (no_quantity) {
                    Toast.makeText(EbayItemPageActivity.this, getString(R.string.ebay_no_qnantity), Toast.LENGTH_LONG).show();
                }else{
                    // A low-rated seller gets an information dialog whose button only closes it,
                    // so bidding stays blocked for as long as isLowRating is true.
                    if(isLowRating) {
                        final Dialog dialog = new Dialog(EbayItemPageActivity.this);
                        dialog.setContentView(R.layout.jp_favourute_dialog_seller3);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        TextView content = (TextView) dialog.findViewById(R.id.content);
                        content.setText(R.string.ebay_low_rating);
                        RelativeLayout sure_layout = (RelativeLayout) dialog.findViewById(R.id.sure_layout);
                        sure_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }else {
                        // The intent is built from the current fields on every click, so an
                        // earlier variation choice shows up in price, bidorbuy, quantity and
                        // quantity_sold.
                        Intent i = new Intent(EbayItemPageActivity.this, EbayItemBidPreviewActivity.class);
                        i.putExtra("item_id", item_id);
                        i.putExtra("isForbid", isForbid);
                        i.putExtra("endtime", str_end_time);
                        i.putExtra("b", b);
                        i.putExtra("title_encode", title_encode);
                        i.putExtra("img_encode", img_encode);
                        i.putExtra("quantity", str_quantity);
                        i.putExtra("seller_user_id", string_seller);
                        i.putExtra("feedback_score", feedback_score);
                        i.putExtra("positive_feedback_percent", positive_feedback_percent);
                        i.putExtra("high_bidder_user_id", highbidder_id);
                        i.putExtra("condition", condition);
                        i.putExtra("quantity_sold", quantity_sold);
                        i.putExtra("reserve_met", reserve_met);
                        i.putExtra("autopay", autopay);
                        i.putExtra("currency_id", currency_id);
                        i.putExtra("currency_exchange", currency_exchange);
                        i.putExtra("currency_exchange_rate", currency_exchange_rate);
                        i.putExtra("current_price", current_price);
                        i.putExtra("is_clock_bid", is_clock_bid);
                        i.putExtra("local_pickup", local_pickup);
                        i.putExtra("shipping_type", shipping_type);
                        i.putExtra("price", str_price);
                        i.putExtra("bidorbuy", bidorbuy);
                        i.putExtra("bid_count", bid_count);
                        i.putExtra("shipping_service_cost", shipping_service_cost);
                        i.putExtra("minimum_to_bid", minimum_to_bid);
                        // Spec titles and choices are passed as two parallel ArrayLists. Index i
                        // of spec_choose_array is the value picked for spec_title_array i.
                        if (spec_title_List.size() > 0) {
                            ArrayList<String> keyList1 = new ArrayList<>();
                            ArrayList<String> keyList2 = new ArrayList<>();
                            for (int cc = 0; cc < spec_title_List.size(); cc++) {
                                keyList1.add(spec_title_List.get(cc));
                                keyList2.add(spec_choose_List.get(cc));
                            }
                            i.putStringArrayListExtra("spec_title_array", keyList1);
                            i.putStringArrayListExtra("spec_choose_array", keyList2);
                        }

                        // Scans for an empty choice and stops at the first one with the flag true.
                        // For example, the choices ["Red", ""] stop at index 1. With no specs the
                        // loop never runs, and the flag keeps its earlier value, which starts as
                        // false.
                        for (int c = 0; c < spec_choose_List.size(); c++) {
                            if (spec_choose_List.get(c).length() == 0) {
                                no_select_value_spec = true;
                                break;
                            } else {
                                no_select_value_spec = false;
                            }
                        }
                        if (no_select_value_spec) {
                            Toast.makeText(EbayItemPageActivity.this, getString(R.string.ebay_no_select_spec), Toast.LENGTH_LONG).show();
                        } else {
                            // need_check adds a confirmation dialog. The preview then opens only
                            // from that dialog's confirm button, and cancel just closes it.
                            if (need_check) {
                                final Dialog dialog = new Dialog(EbayItemPageActivity.this);
                                dialog.setContentView(R.layout.jp_favourute_dialog_seller4);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                RelativeLayout sure_layout = (RelativeLayout) dialog.findViewById(R.id.sure_layout);
                                sure_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(i);
                                        dialog.dismiss();
                                    }
                                });
                                RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
                                cancel_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }else{
                                startActivity(i);
                            }
                        }
                    }
                }
            }
            }
        });

        // Opens EbayHomeActivity and closes this page.
        layout_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EbayItemPageActivity.this, EbayHomeActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Heart button. An untracked item is added through getWatchlistDataInfo. For a tracked
        // item, a confirmation dialog posts a "del" with watchlist_id, and on error_code "0" it
        // resets the icon and is_track without reloading the page.
        layout_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_track) {
                    if(checkLogin(true)) {
                        getWatchlistDataInfo("");
                    }
                } else {
                    final Dialog dialog = new Dialog(EbayItemPageActivity.this);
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
                            final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemPageActivity.this);
                            progressDialog.show();

                            // BaseConfig.checkNeedLogin receives the raw response before any
                            // parsing. error_code "300" shows the login toast, and any other
                            // non-zero code is shown as it is.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLIST_URL, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.i("telnotor_debug", "response Processing :  " + response);
                                    BaseConfig.checkNeedLogin(EbayItemPageActivity.this, response);
                                    String error_code;
                                    try {
                                        JSONObject jObj = new JSONObject(response);
                                        error_code = jObj.getString("error_code");
                                        if (error_code.equals("0")) {
                                            imv_track.setBackgroundResource(R.drawable.svg_heart);
                                            is_track = false;
                                        } else if (error_code.equals("300")) {
                                            Toast.makeText(EbayItemPageActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(EbayItemPageActivity.this, error_code, Toast.LENGTH_LONG).show();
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
                                    progressDialog.dismiss();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("action", "del");
                                    // id holds whatever the last checkLogin call stored; the item
                                    // request's getParams has already called it.
                                    map.put("id", id);
                                    map.put("bca_id", watchlist_id);
                                    map.put("tokon", BaseConfig.getDate());
                                    if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(WATCHLIST_URL, map.toString());
                                    return map;
                                }
                            };

                            // The activity's shared request queue is used.
                            RequestQueue requestQueue = getRequestQueue();
                            // 30-second timeout with Volley's default retry count and backoff. The
                            // page-load requests use a single retry with multiplier 1.0 instead.
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            requestQueue.add(stringRequest);//adding the string request to request queue
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        // Compare button, built like the heart button. It adds through getCompareDataInfo, or
        // confirms and posts a "del" with comparelist_id, resetting the clone icon and is_compare
        // on error_code "0".
        layout_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_compare) {
                    if(checkLogin(true)) {
                        getCompareDataInfo();
                    }
                } else {
                    final Dialog dialog = new Dialog(EbayItemPageActivity.this);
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
                            final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemPageActivity.this);
                            progressDialog.show();
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPARE_URL, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.i("telnotor_debug", "response Processing :  " + response);
                                    BaseConfig.checkNeedLogin(EbayItemPageActivity.this, response);
                                    String error_code;
                                    try {
                                        JSONObject jObj = new JSONObject(response);
                                        error_code = jObj.getString("error_code");
                                        if (error_code.equals("0")) {
                                            imv_compare.setBackgroundResource(R.drawable.svg_clone);
                                            is_compare = false;
                                        } else if (error_code.equals("300")) {
                                            Toast.makeText(EbayItemPageActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(EbayItemPageActivity.this, error_code, Toast.LENGTH_LONG).show();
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
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("action", "del");
                                    map.put("id", id);
                                    map.put("compare_id", comparelist_id);
                                    map.put("tokon", BaseConfig.getDate());
                                    if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(COMPARE_URL, map.toString());
                                    return map;
                                }
                            };
                            RequestQueue requestQueue = getRequestQueue();
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            requestQueue.add(stringRequest);//adding the string request to request queue
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        // Memo dialog. It reuses the favourite layout with the item title as the name. Saving goes
        // through getWatchlistDataInfo, so the memo is stored on the watchlist entry, and an empty
        // memo leaves out the comment parameter.
        layout_memo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin(true)) {
                    final Dialog dialog = new Dialog(EbayItemPageActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    ((EditText) dialog.findViewById(R.id.favourute_dialog_name)).setText(item_title);
                    final EditText favourute_dialog_memo = (EditText) dialog.findViewById(R.id.favourute_dialog_memo);
                    RelativeLayout relativeLayout3 = (RelativeLayout) dialog.findViewById(R.id.relativeLayout3);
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
                            if (checkLogin(true)) {
                                getWatchlistDataInfo(favourute_dialog_memo.getText().toString());
                            }
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        // The field only launches the search screen. Gaining focus opens KeywordSearchActivity,
        // and clearing focus lets the next tap gain focus again and launch it again.
        search_input = (EditText) findViewById(R.id.search_input);
        search_input.clearFocus();
        search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Intent i = new Intent(EbayItemPageActivity.this, KeywordSearchActivity.class);
                    startActivity(i);
                    search_input.clearFocus();
                }
            }
        });

        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Picks which of three jump arrows to show. Past the tab row and not at the bottom shows
        // move_imv2, at or past the bottom shows move_imv3, and anything else shows move_imv1.
        // Example: content height 3000, view height 1000 and scrollY 2000 give 3000 ≤ 3000, so
        // move_imv3 shows.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int scrollViewMeasuredHeight = v.getScrollY() + v.getHeight();
                int scrollViewHeight = v.getChildAt(0).getMeasuredHeight();
                if (scrollY >= mTablayout.getTop() && scrollViewHeight > scrollViewMeasuredHeight) {
                    move_imv1.setVisibility(View.GONE);
                    move_imv2.setVisibility(View.VISIBLE);
                    move_imv3.setVisibility(View.GONE);
                } else if (scrollViewHeight <= scrollViewMeasuredHeight) {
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
        // The jump buttons post their scroll so it runs after pending layout. They go to the top,
        // to one pixel below the tab row's top, and to the very bottom.
        move_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        nestedScrollView.scrollTo(0, mTablayout.getTop() + 1);
                    }
                });
            }
        });
        move_layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        nestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                    }
                });
            }
        });

        // Opens the right drawer on its category-list panel. drawerLayout and
        // relativeLayout_right_home are assigned further down this method, which runs before any
        // click can happen.
        move_layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout_right_list.setVisibility(View.VISIBLE);
                relativeLayout_right_home.setVisibility(View.GONE);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        side_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        // The drawer is unlocked so both sides can be opened. The dm button sets the unlocked mode
        // again before opening the left drawer.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        dm = (ImageView) findViewById(R.id.dm);
        dm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.openDrawer(Gravity.LEFT);
                // Each time the left drawer opens, the two exchange-rate TextViews are handed to
                // ImportConfirm.getExchangeRate. Their first text comes from MainActivity's static
                // rates below.
                ImportConfirm importConfirm = new ImportConfirm(EbayItemPageActivity.this);
                importConfirm.getExchangeRate(exchange_rate_JPY, exchange_rate_USD);
            }
        });

        // Left-drawer account menu. RecyclerViewAdapter_Account picks its action from the row
        // position, so the order of R.array.account2 and of account_image_list must match that
        // code.
        recyclerView_account = (RecyclerView) findViewById(R.id.recyclerView_account);
        List<String> color_list = Arrays.asList(getResources().getStringArray(R.array.account2));
        TypedArray rid_list = getResources().obtainTypedArray(R.array.account_image_list);
        LinearLayoutManager layoutManager_account = new LinearLayoutManager(this);
        recyclerView_account.setLayoutManager(layoutManager_account);
        RecyclerViewAdapter_Account adapter_account = new RecyclerViewAdapter_Account(color_list, rid_list);
        recyclerView_account.setAdapter(adapter_account);
        recyclerView_account.setNestedScrollingEnabled(false);

        // The service, help and about menus use TelnotorSideBar adapters over string and icon
        // arrays. Nested scrolling is switched off for each list.
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_service);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        List<String> color_list2 = Arrays.asList(getResources().getStringArray(R.array.service));
        TypedArray rid_list2 = getResources().obtainTypedArray(R.array.service_image_list);
        TelnotorSideBar.RecyclerViewAdapter_Service mRecyclerViewAdapter = new TelnotorSideBar.RecyclerViewAdapter_Service(this, color_list2, rid_list2);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        RecyclerView mRecyclerView3 = (RecyclerView) findViewById(R.id.recyclerView_help);
        LinearLayoutManager mLinearLayoutManager3 = new LinearLayoutManager(this);
        mRecyclerView3.setLayoutManager(mLinearLayoutManager3);
        List<String> color_list3 = Arrays.asList(getResources().getStringArray(R.array.help));
        TypedArray rid_list3 = getResources().obtainTypedArray(R.array.help_image_list);
        TelnotorSideBar.RecyclerViewAdapter_Help mRecyclerViewAdapter3 = new TelnotorSideBar.RecyclerViewAdapter_Help(this, color_list3, rid_list3);
        mRecyclerView3.setAdapter(mRecyclerViewAdapter3);
        mRecyclerView3.setNestedScrollingEnabled(false);

        RecyclerView mRecyclerView4 = (RecyclerView) findViewById(R.id.recyclerView_about);
        LinearLayoutManager mLinearLayoutManager4 = new LinearLayoutManager(this);
        mRecyclerView4.setLayoutManager(mLinearLayoutManager4);
        List<String> color_list4 = Arrays.asList(getResources().getStringArray(R.array.about));
        TypedArray rid_list4 = getResources().obtainTypedArray(R.array.about_image_list);
        TelnotorSideBar.RecyclerViewAdapter_About mRecyclerViewAdapter4 = new TelnotorSideBar.RecyclerViewAdapter_About(this, color_list4, rid_list4);
        mRecyclerView4.setAdapter(mRecyclerViewAdapter4);
        mRecyclerView4.setNestedScrollingEnabled(false);

        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        log_in_tv = (TextView) findViewById(R.id.log_in_tv);
        log_out_tv = (TextView) findViewById(R.id.log_out_tv);
        exchange_rate_JPY = (TextView) findViewById(R.id.exchange_rate_JPY);
        exchange_rate_USD = (TextView) findViewById(R.id.exchange_rate_USD);
        log_in_rl = (RelativeLayout) findViewById(R.id.log_in_rl);
        log_out_rl = (RelativeLayout) findViewById(R.id.log_out_rl);

        exchange_rate_JPY.setText(MainActivity.rate_JPY);
        exchange_rate_USD.setText(MainActivity.rate_USD);

        relativeLayout_right_home = (RelativeLayout) findViewById(R.id.relativeLayout_right_home);
        // A null PETNAME is treated as logged out.
        settings = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
        String getPetName = settings.getString("PETNAME", null);

        // Logged out: the two rows open login and register and close this page, and the account
        // menu is hidden. Logged in: the first row does nothing, the second logs out, and the
        // account menu and the right drawer's home panel are shown.
        if (getPetName == null) {
            log_in_tv.setText(getString(R.string.login));
            log_out_tv.setText(getString(R.string.register));
            log_in_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(EbayItemPageActivity.this, AccountLoginActivity.class);
                    startActivity(i);
                    finish();
                }
            });
            log_out_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(EbayItemPageActivity.this, AccountRegisterActivity.class);
                    startActivity(i);
                    finish();
                }
            });
            rl2.setVisibility(View.GONE);
            recyclerView_account.setVisibility(View.GONE);
        } else {
            log_in_tv.setText(getPetName + getString(R.string.hello));
            log_out_tv.setText(getString(R.string.logout));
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
            relativeLayout_right_home.setVisibility(View.VISIBLE);
            relativeLayout_right_list.setVisibility(View.GONE);
        }

        // Service rows open a fixed chat link in the in-app web view and open the dialer with a
        // fixed number.
        services_line3 = (TextView) findViewById(R.id.services_line3);
        services_call = (TextView) findViewById(R.id.services_call);
        services_line3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EbayItemPageActivity.this, ItemWebviewActivity.class);
                String url = "https://line.me/R/ti/p/%40example_account";
                i.putExtra("url", url);
                startActivity(i);
            }
        });
        services_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0212345678"));
                startActivity(intent);
            }
        });

        navigation_title_tv = (TextView) findViewById(R.id.navigation_title_tv);
        linearLayout_yahoo = (LinearLayout) findViewById(R.id.linearLayout_yahoo);
        linearLayout_ebay = (LinearLayout) findViewById(R.id.linearLayout_ebay);
        linearLayout_jpshopping = (LinearLayout) findViewById(R.id.linearLayout_jpshopping);
        linearLayout_shipment = (LinearLayout) findViewById(R.id.linearLayout_shipment);
        linearLayout_shipmentsea = (LinearLayout) findViewById(R.id.linearLayout_shipmentsea);

        // Counter lists come from string arrays. The drawer adapters receive the same list
        // objects, so the set calls in getCountData appear after notifyDataSetChanged.
        yahoo_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_yahoo1));
        yahoo_count_List2 = Arrays.asList(getResources().getStringArray(R.array.home_count_yahoo2));
        ebay_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_ebay1));
        ebay_count_List2 = Arrays.asList(getResources().getStringArray(R.array.home_count_ebay2));
        jpshopping_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_jpshopping));
        shipment_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_shipment));
        shipmentsea_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_shipmentsea));

        RecyclerView recyclerView_jpshopping = (RecyclerView) findViewById(R.id.recyclerView_yahoo1);
        LinearLayoutManager layoutManager5 = new LinearLayoutManager(this);
        recyclerView_jpshopping.setLayoutManager(layoutManager5);
        List<String> color_list5 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo1));
        TypedArray rid_list5 = getResources().obtainTypedArray(R.array.home_yahoo_image_list1);
        recyclerAdapter5 = new TelnotorSideBar.RecyclerViewAdapter_Yahoo1(this, color_list5, rid_list5, yahoo_count_List);
        recyclerView_jpshopping.setAdapter(recyclerAdapter5);
        recyclerView_jpshopping.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_jpshopping2 = (RecyclerView) findViewById(R.id.recyclerView_yahoo2);
        LinearLayoutManager layoutManager6 = new LinearLayoutManager(this);
        recyclerView_jpshopping2.setLayoutManager(layoutManager6);
        List<String> color_list6 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo2));
        TypedArray rid_list6 = getResources().obtainTypedArray(R.array.home_yahoo_image_list2);
        recyclerAdapter6 = new TelnotorSideBar.RecyclerViewAdapter_Yahoo2(this, color_list6, rid_list6, yahoo_count_List2);
        recyclerView_jpshopping2.setAdapter(recyclerAdapter6);
        recyclerView_jpshopping2.setNestedScrollingEnabled(false);

        // The ebay1 and ebay2 menus reuse the home_yahoo titles and icons but keep their own
        // counter lists.
        RecyclerView recyclerView_jpshopping3 = (RecyclerView) findViewById(R.id.recyclerView_ebay1);
        LinearLayoutManager layoutManager7 = new LinearLayoutManager(this);
        recyclerView_jpshopping3.setLayoutManager(layoutManager7);
        List<String> color_list7 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo1));
        TypedArray rid_list7 = getResources().obtainTypedArray(R.array.home_yahoo_image_list1);
        recyclerAdapter7 = new TelnotorSideBar.RecyclerViewAdapter_Ebay1(this, color_list7, rid_list7, ebay_count_List);
        recyclerView_jpshopping3.setAdapter(recyclerAdapter7);
        recyclerView_jpshopping3.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_jpshopping4 = (RecyclerView) findViewById(R.id.recyclerView_ebay2);
        LinearLayoutManager layoutManager8 = new LinearLayoutManager(this);
        recyclerView_jpshopping4.setLayoutManager(layoutManager8);
        List<String> color_list8 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo2));
        TypedArray rid_list8 = getResources().obtainTypedArray(R.array.home_yahoo_image_list2);
        recyclerAdapter8 = new TelnotorSideBar.RecyclerViewAdapter_Ebay2(this, color_list8, rid_list8, ebay_count_List2);
        recyclerView_jpshopping4.setAdapter(recyclerAdapter8);
        recyclerView_jpshopping4.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_jpshopping5 = (RecyclerView) findViewById(R.id.recyclerView_jpshopping);
        LinearLayoutManager layoutManager10 = new LinearLayoutManager(this);
        recyclerView_jpshopping5.setLayoutManager(layoutManager10);
        List<String> color_list9 = Arrays.asList(getResources().getStringArray(R.array.home_jpshopping));
        TypedArray rid_list9 = getResources().obtainTypedArray(R.array.home_jpshopping_image_list);
        recyclerAdapter9 = new TelnotorSideBar.RecyclerViewAdapter_Jpshopping(this, color_list9, rid_list9, jpshopping_count_List);
        recyclerView_jpshopping5.setAdapter(recyclerAdapter9);
        recyclerView_jpshopping5.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_jpshopping6 = (RecyclerView) findViewById(R.id.recyclerView_shipment);
        LinearLayoutManager layoutManager12 = new LinearLayoutManager(this);
        recyclerView_jpshopping6.setLayoutManager(layoutManager12);
        List<String> color_list11 = Arrays.asList(getResources().getStringArray(R.array.home_shipment));
        TypedArray rid_list11 = getResources().obtainTypedArray(R.array.home_shipment_image_list);
        recyclerAdapter11 = new TelnotorSideBar.RecyclerViewAdapter_Shipment(this, color_list11, rid_list11, shipment_count_List);
        recyclerView_jpshopping6.setAdapter(recyclerAdapter11);
        recyclerView_jpshopping6.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_jpshopping7 = (RecyclerView) findViewById(R.id.recyclerView_shipmentsea);
        LinearLayoutManager layoutManager13 = new LinearLayoutManager(this);
        recyclerView_jpshopping7.setLayoutManager(layoutManager13);
        List<String> color_list12 = Arrays.asList(getResources().getStringArray(R.array.home_shipmentsea));
        TypedArray rid_list12 = getResources().obtainTypedArray(R.array.home_shipmentsea_image_list);
        recyclerAdapter12 = new TelnotorSideBar.RecyclerViewAdapter_Shipmentsea(this, color_list12, rid_list12, shipmentsea_count_List);
        recyclerView_jpshopping7.setAdapter(recyclerAdapter12);
        recyclerView_jpshopping7.setNestedScrollingEnabled(false);

    }

    /**
     * Posts item_id, the date token and, when logged in, the member id. The dialog cannot be
     * cancelled, so the page stays blocked until the response or an error arrives. On success the
     * parser runs first, then the follow-up requests that read the seller and category fields it
     * sets.
     */
    private void getDataInfo() {
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        progressDialog.setCancelable(false);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Item :  " + response);
                        parseItemJson(response);
                        // Must follow parseItemJson. It sends category_id_List, and its parser
                        // checks ended, both of which the parser sets.
                        getShippingCostDataInfo();
                        progressDialog.dismiss();
                        // The hide-then-show pairs end with both strip sections visible. Each
                        // strip fills when its own request returns.
                        relativeLayout22.setVisibility(View.GONE);
                        relativeLayout23.setVisibility(View.GONE);
                        getLikeDataInfo();
                        relativeLayout22.setVisibility(View.VISIBLE);
                        getSellerDataInfo();
                        relativeLayout23.setVisibility(View.VISIBLE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("item_id", item_id);
                Log.i("telnotor_debug", "item_id :  " + item_id);
                // Here the date token goes under the key "tokon". The shipping, like, seller and
                // cost requests send it under "token".
                params.put("tokon", BaseConfig.getDate());
                if (checkLogin(false)) {
                    params.put("id", id);
                }

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + LIST_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        // Requests go through the activity's shared RequestQueue.
        RequestQueue requestQueue = getRequestQueue();
        // 30-second timeout, one retry and a backoff multiplier of 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the item and its category path as JSON under "data" and passes the response to
     * parseShippingCostJson. Errors are only logged, which leaves the fee text and the bid button
     * as they were.
     */
    private void getShippingCostDataInfo() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                NEW_SHIPPING_COST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response cost :  " + response);

                        parseShippingCostJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("token", BaseConfig.getDate());
                if (checkLogin(false)) {
                    params.put("id", id);
                }

                // data: {"item_id":"...","category_id_path":["0", ...category ids]}
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("item_id", item_id);

                    List<String> jsonList = new ArrayList<>();
                    // The root id "0" is put in front only when there is at least one category.
                    // For example, ids ["11","22"] are sent as ["0","11","22"]. An empty list
                    // leaves out category_id_path.
                    if (category_id_List != null && category_id_List.size() > 0) {
                        jsonList.add("0");
                        for (int i = 0; i < category_id_List.size(); i++) {
                            jsonList.add(category_id_List.get(i));
                        }
                    }

                    if (jsonList.size() > 0) {
                        jsonObject.put("category_id_path", new JSONArray(jsonList));
                    }

                    params.put("data", jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(NEW_SHIPPING_COST_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Acts only when data.code is "200". A shippingCosts of "false" shows the message; if pickup
     * is local only, bidding is disabled, and otherwise need_check is set. Any other shippingCosts
     * value just shows the message as the fee. This runs after parseItemJson, so ended is already
     * known.
     */
    private void parseShippingCostJson(String response) {
        try {
            //获取对象
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = new JSONObject(jsonObject.getString("data"));
            if (data.getString("code").equals("200")) {
                JSONObject details = new JSONObject(data.getString("details"));
                String shippingCostsText = details.getString("shippingCostsText");
                String shippingCostsMsg = details.getString("shippingCostsMsg");
                if (details.getString("shippingCosts").equals("false")) {
                    jp_fee.setText(shippingCostsMsg);
                    if (shippingCostsText.equals("localPickup")) {
                        // local pickup only: the bid button shows the message and does nothing
                        layout_bid_tv.setText(shippingCostsMsg);
                        layout_bid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        if (ended.equals("1")) {
                            layout_bid_tv.setText(getString(R.string.item_closed));
                            layout_bid_tv.setTextColor(getResources().getColor(R.color.black));
                            layout_bid.setBackgroundResource(R.color.q_gray4);
                        }
                    } else {
                        need_check = true;
                    }
                } else {
                    jp_fee.setText(shippingCostsMsg);
                }

            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }

    }

    /**
     * GET version of the shipping lookup with item_id in the query string. Its response nests the
     * same fields differently (code at the top, then details.data), and the handler acts on them
     * in the same way as parseShippingCostJson.
     */
    private void getCostDataInfo() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                SHIPPING_COST_URL + item_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response cost :  " + response);
                        try {
                            //获取对象
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("200")) {
                                JSONObject details = new JSONObject(jsonObject.getString("details"));
                                JSONObject data = new JSONObject(details.getString("data"));
                                String shippingCostsText = data.getString("shippingCostsText");
                                String shippingCostsMsg = data.getString("shippingCostsMsg");
                                if (data.getString("shippingCosts").equals("false")) {
                                    jp_fee.setText(shippingCostsMsg);
                                    if (shippingCostsText.equals("localPickup")) {
                                        layout_bid_tv.setText(shippingCostsMsg);
                                        layout_bid.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                        if (ended.equals("1")) {
                                            layout_bid_tv.setText(getString(R.string.item_closed));
                                            layout_bid_tv.setTextColor(getResources().getColor(R.color.black));
                                            layout_bid.setBackgroundResource(R.color.q_gray4);
                                        }
                                    } else {
                                        need_check = true;
                                    }
                                } else {
                                    jp_fee.setText(shippingCostsMsg);
                                }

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
        }
        );
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Asks the support endpoint for "may_like_items" in this item's category_id, which is "0" if
     * the item JSON had none, and passes the answer to parseLikeJson.
     */
    private void getLikeDataInfo() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                LIKE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Item :  " + response);
                        parseLikeJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "may_like_items");

                params.put("token", BaseConfig.getDate());
                params.put("category_id", category_id);
                if (checkLogin(false)) {
                    params.put("id", id);
                }

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + LIKE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Same endpoint with the action "seller_items" and the seller id. string_seller must already
     * be set, which is why this runs after parseItemJson.
     */
    private void getSellerDataInfo() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                LIKE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Item :  " + response);
                        parseSellerJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "seller_items");
                params.put("token", BaseConfig.getDate());
                params.put("seller_id", string_seller);
                if (checkLogin(false)) {
                    params.put("id", id);
                }

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + LIKE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Appends each details entry to the four seller lists together, so index i stays one card,
     * then builds the strip. A JSON error part-way keeps the entries already added but sets no
     * adapter.
     */
    private void parseSellerJson(String response) {
        try {
            //获取对象
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = new JSONObject(jsonObject.getString("data"));
            //获取键为details的json数组
            JSONArray jsonArr = new JSONArray(data.getString("details"));
            //遍历数组获得数组元素
            for (int i = 0; i < jsonArr.length(); i++) {
                seller_id_List.add(jsonArr.getJSONObject(i).getString("item_id"));
                seller_price_List.add(jsonArr.getJSONObject(i).getString("price_us"));
                seller_title_List.add(jsonArr.getJSONObject(i).getString("title"));
                if (jsonArr.getJSONObject(i).getString("img").contains("http")) {
                    seller_img_List.add(jsonArr.getJSONObject(i).getString("img"));
                } else {
                    seller_img_List.add("https://" + jsonArr.getJSONObject(i).getString("img"));
                }
            }

            setRecyclerView2();
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Same shape as parseSellerJson, but fills the like lists and recyclerView1 through
     * setRecyclerView1.
     */
    private void parseLikeJson(String response) {
        try {
            //获取对象
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = new JSONObject(jsonObject.getString("data"));
            //获取键为details的json数组
            JSONArray jsonArr = new JSONArray(data.getString("details"));
            //遍历数组获得数组元素
            for (int i = 0; i < jsonArr.length(); i++) {
                like_id_List.add(jsonArr.getJSONObject(i).getString("item_id"));
                like_price_List.add(jsonArr.getJSONObject(i).getString("price_us"));
                like_title_List.add(jsonArr.getJSONObject(i).getString("title"));
                if (jsonArr.getJSONObject(i).getString("img").contains("http")) {
                    like_img_List.add(jsonArr.getJSONObject(i).getString("img"));
                } else {
                    like_img_List.add("https://" + jsonArr.getJSONObject(i).getString("img"));
                }
            }

            setRecyclerView1();
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Fills the fields and views from the item response in one pass. Any exception that no inner
     * block catches, such as a missing required key, a non-numeric count or a bad time_left, lands
     * in the final catch, which shows the exception text and closes the page. Inner try blocks let
     * optional sections fail on their own. The method also builds the tabs, the description, the
     * spec pickers and the history entry.
     */
    private void parseItemJson(String jsonData)
    {
        try {

            JSONObject jsonObject = new JSONObject(jsonData);
            JSONObject jsonObject_item,json_temp1,json_temp2,json_temp3;
            JSONArray jsonArray ,jsonArray_price_info ,jsonArray_path;
            JSONArray jsonArray_q,jsonArray_variation;
            // 沒有商品資料時只顯示錯誤並結束頁面，仍會處理下方的 mmsBlockMsg
            if (!jsonObject.has("items")) {
                Toast.makeText(this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                finish();
            } else {


                // The items value is read as text and parsed again. An item_id equal to the text
                // "null" shows the no-item toast and finishes the page.
                jsonObject_item = new JSONObject(jsonObject.getString("items"));
                if (jsonObject_item.getString("item_id").equals("null")) {
                    Toast.makeText(this, getString(R.string.ebay_no_item), Toast.LENGTH_LONG).show();
                    finish();
                }
                // Every picture URL goes into the pager list in order, and the first one also
                // becomes string_img. The pager is built only after the list is complete.
                jsonArray = new JSONArray(jsonObject_item.getString("picture_URL"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    img_List.add(jsonArray.getString(i));
                    if (i == 0) string_img = jsonArray.getString(i);
                }

                initImgView();


                // The auto-pay and best-offer badges share relativeLayout6_2, which shows when
                // either flag is "true". The auto-pay button opens a help page in the no-click web
                // view.
                if (jsonObject_item.has("auto_pay"))
                    if (jsonObject_item.getString("auto_pay").equals("true")) {
                        relativeLayout6_2.setVisibility(View.VISIBLE);
                        btn_autopay.setVisibility(View.VISIBLE);
                        btn_autopay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", tw.com.telnotor.android.BaseConfig.getDomain() + "/help/index.php?page=172");
                                startActivity(intent);
                            }
                        });
                    }

                if (jsonObject_item.has("best_offer_enabled"))
                    if (jsonObject_item.getString("best_offer_enabled").equals("true")) {
                        relativeLayout6_2.setVisibility(View.VISIBLE);
                        btn_offer_enabled.setVisibility(View.VISIBLE);
                    }


                // A condition equal to "新品" shows the new-item icon and label.
                if (jsonObject_item.has("condition"))
                    if (jsonObject_item.getString("condition").equals("新品")) {
                        item_new_imv.setVisibility(View.VISIBLE);
                        item_new.setVisibility(View.VISIBLE);
                    }
                is_clock_bid = jsonObject_item.getString("is_clock_bid");

                if (jsonObject.has("b")) {
                    b = jsonObject.getString("b");
                    Log.i("telnotor_debug","b:"+b);
                }

                // Unlike the keys checked with has(), these getString calls require their keys. A
                // missing one ends in the final catch and closes the page. The values are kept for
                // the bid preview.
                title_encode =  jsonObject_item.getString("title_encode");
                img_encode =  jsonObject_item.getString("img_encode");
                str_quantity =  jsonObject_item.getString("quantity");
                highbidder_id =  jsonObject_item.getString("highbidder_id");
                condition =  jsonObject_item.getString("condition");
                quantity_sold =  jsonObject_item.getString("quantity_sold");
                reserve_met =  jsonObject_item.getString("reserve_met");
                autopay =  jsonObject_item.getString("auto_pay");
                bid_count =  jsonObject_item.getString("bid_count");


                title.setText(jsonObject_item.getString("title"));
                item_title = jsonObject_item.getString("title");

                minimum_to_bid = jsonObject_item.getString("minimum_to_bid");

                // price_info entries are matched by type. "現在" fills the bid row and str_price
                // from "usd", and "直購" fills the buy row and bidorbuy from "bidorbuy_usd". Both
                // also show an NT amount from "nt". An item can have either row or both, and
                // is_bid and is_buy record which.
                jsonArray_price_info = new JSONArray(jsonObject_item.getString("price_info"));
                for( int p =0;p<jsonArray_price_info.length() ;p++)
                {
                    if(jsonArray_price_info.getJSONObject(p).getString("type").equals("現在")) {
                        is_bid = true;
                        relativeLayout5.setVisibility(View.VISIBLE);
                        price.setText(jsonArray_price_info.getJSONObject(p).getString("usd"));
                        str_price = jsonArray_price_info.getJSONObject(p).getString("usd");
                        tw_price.setText(jsonArray_price_info.getJSONObject(p).getString("nt"));
                    }
                    if(jsonArray_price_info.getJSONObject(p).getString("type").equals("直購")) {
                        is_buy = true;
                        relativeLayout6.setVisibility(View.VISIBLE);
                        buy.setText(jsonArray_price_info.getJSONObject(p).getString("bidorbuy_usd"));
                        bidorbuy =jsonArray_price_info.getJSONObject(p).getString("bidorbuy_usd");
                        tw_buy.setText(jsonArray_price_info.getJSONObject(p).getString("nt"));
                    }
                }

                bid.setText(jsonObject_item.getString("bid_count"));
                location.setText(jsonObject_item.getString("location"));
                bidder.setText(jsonObject_item.getString("highbidder"));
                start.setText(jsonObject_item.getString("start_time"));
                end.setText(jsonObject_item.getString("end_time"));
                str_end_time = jsonObject_item.getString("end_time");
                auction_id.setText(jsonObject_item.getString("item_id"));
                // Tapping the location opens a map search for its text in the in-app web view.
                location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewActivity.class);
                        intent.putExtra("url", "https://www.google.com.tw/maps/search/"+location.getText());
                        startActivity(intent);
                    }
                });

                // Seller block. It sets the seller fields and a rating text of the form "score
                // (percent%)"; score 523 with percent 99.8 shows "523 (99.8%)". feedback_score
                // must be an integer string, because a NumberFormatException from the check below
                // closes the page.
                if (jsonObject_item.has("seller")) {
                    json_temp1 = new JSONObject(jsonObject_item.getString("seller"));
                    string_seller = json_temp1.getString("user_id");
                    feedback_score = json_temp1.getString("feedback_score");
                    positive_feedback_percent = json_temp1.getString("feedback_percent");
                    seller.setText(json_temp1.getString("user_id"));
                    rating.setText(json_temp1.getString("feedback_score") + " (" + json_temp1.getString("feedback_percent") + "%)");
                    // 評價分數低於 10 視為低評價賣家，已出價(inbid >= 1)者除外
                    if (Integer.valueOf(json_temp1.getString("feedback_score")) < 10) {
                        isLowRating=true;

                        // Example: score 7 with "inbid" 2 gives isLowRating false. Score 7 with no
                        // "inbid", or with a value that cannot be read as an int, leaves it true.
                        if(jsonObject.has("inbid"))
                            try{
                                if(jsonObject.getInt("inbid") >=1)
                                {
                                    isLowRating = false;
                                }
                            }catch(Exception e2){
                                Log.i("telnotor_debug","inbid Exception : "+e2);
                            }

                    }else{
                        isLowRating=false;
                    }


                    // Tapping the rating opens the seller's feedback profile page for the shown
                    // seller name in the in-app web view.
                    rating.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                                Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewActivity.class);
                                intent.putExtra("url", "https://www.ebay.com/fdbk/feedback_profile/" + seller.getText());
                                startActivity(intent);
                        }
                    });
                }

                // shipping_service_cost keeps its earlier value, which starts as "", when cost is
                // the text "null". local_pickup and type are required inside this block.
                if (jsonObject_item.has("shipping_cost")) {
                    json_temp2 = new JSONObject(jsonObject_item.getString("shipping_cost"));
                    local_pickup = json_temp2.getString("local_pickup");
                    shipping_type = json_temp2.getString("type");

                    if (!json_temp2.getString("cost").equals("null")) {
                        shipping_service_cost = json_temp2.getString("cost");
                    }
                }

                // Optional keys. When one is missing, its field keeps its earlier value: null on
                // the first load for GoogleTarnUrl, Description and orginal_URL, and "0" for
                // category_id.
                if (jsonObject_item.has("google_tarn_url")) {
                    GoogleTarnUrl = jsonObject_item.getString("google_tarn_url");
                }

                if (jsonObject_item.has("description")) {
                    Description = jsonObject_item.getString("description");
                }

                if (jsonObject_item.has("orginal_URL")) {
                    orginal_URL = jsonObject_item.getString("orginal_URL");
                }

                if (jsonObject_item.has("category_id")) {
                    category_id = jsonObject_item.getString("category_id");
                }



                // Specifics and condition text share one handler, so an error keeps whatever
                // NameList and ValueList already hold and skips conditionDescription. Each block
                // is skipped when its text contains "null" anywhere, not only when it equals
                // "null".
                try {
                    if (jsonObject_item.has("itemSpecifics")) {
                        if(!jsonObject_item.getString("itemSpecifics").contains("null"))
                        {
                            json_temp3 = new JSONObject(jsonObject_item.getString("itemSpecifics"));
                            jsonArray_q = new JSONArray(json_temp3.getString("NameValueList"));
                            for( int s =0;s<jsonArray_q.length() ;s++)
                            {
                                NameList.add( jsonArray_q.getJSONObject(s).getString("Name"));
                                ValueList.add(jsonArray_q.getJSONObject(s).getString("Value"));
                            }

                        }
                    }

                    if (jsonObject_item.has("conditionDescription")) {
                        if(!jsonObject_item.getString("conditionDescription").contains("null"))
                        {
                            conditionDescription =  jsonObject_item.getString("conditionDescription");
                        }
                    }

                }catch(Exception e2){
                    Log.i("telnotor_debug","itemSpecifics conditionDescription Exception : "+e2);
                }


                // Attention block. It sets isForbid and the currency fields passed to the bid
                // preview, and numbers each List entry for the warning box, so ["A","B"] becomes
                // "1. A", newline, "2. B". An empty list or a JSON error hides the warning
                // section.
                try {
                    if (jsonObject_item.has("attention")) {

                        JSONObject objectAtt = new JSONObject(jsonObject_item.getString("attention"));

                        isForbid = objectAtt.getString("isForbid");
                        currency_id = objectAtt.getString("currencyID");
                        currency_exchange = objectAtt.getString("CurrencyExchange");
                        currency_exchange_rate = objectAtt.getString("CurrencyExchangeRate");
                        current_price = objectAtt.getString("current_price");

                        JSONArray array = new JSONArray(objectAtt.getString("List"));
                        String message = "";
                        for (int i = 0; i < array.length(); i++) {
                            String str_i = String.valueOf(i + 1);
                            message += str_i + ". " + array.getString(i) + "\n";
                        }
                        if (message.length() > 0) warning.setText(message);
                        else {
                            relativeLayout19.setVisibility(View.GONE);
                        }
                    }
                }catch(JSONException e2){
                    relativeLayout19.setVisibility(View.GONE);
                    Log.i("telnotor_debug","JSONException List :  "+e2);
                }

                // bca_msg shows the member's bid status when it is non-empty and not "null". The
                // cancel button appears only when cancelEnabled is "true"; cancelling first asks
                // for confirmation and then calls setCancelBidData.
                if(jsonObject.has("bca_msg")) {
                    if (jsonObject.getString("bca_msg").length() > 0 && !jsonObject.getString("bca_msg").equals("null")) {
                        relativeLayout6_1.setVisibility(View.VISIBLE);
                        my_status.setText(jsonObject.getString("bca_msg"));

                        if(jsonObject.has("cancelEnabled")) {
                            if(jsonObject.getString("cancelEnabled").equals("true")) {
                                btn_cancel_bid.setVisibility(View.VISIBLE);
                                btn_cancel_bid.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final Dialog myDialog = new Dialog(EbayItemPageActivity.this);
                                        myDialog.setContentView(R.layout.bid_cancel_dialog);
                                        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        myDialog.show();

                                        RelativeLayout back_layout = (RelativeLayout) myDialog.findViewById(R.id.back_layout);
                                        back_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                myDialog.dismiss();
                                            }
                                        });

                                        RelativeLayout cancel_layout = (RelativeLayout) myDialog.findViewById(R.id.cancel_layout);
                                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                myDialog.dismiss();
                                                setCancelBidData(item_id);

                                            }
                                        });

                                    }
                                });


                            }else{
                                btn_cancel_bid.setVisibility(View.GONE);
                                // Without a cancel button, the status text is aligned to the right
                                // edge of its parent.
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) my_status.getLayoutParams();
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                my_status.setLayoutParams(params);
                            }
                        }

                    }
                }


                // Watchlist and compare state set the heart and clone icons and decide whether
                // their buttons add or delete. An id that is "null" or empty counts as absent.
                if(jsonObject.has("mywatchlist")){
                    try {
                        JSONObject m = new JSONObject(jsonObject.getString("mywatchlist"));
                        if(!m.getString("watchlist_id").equals("null")&&m.getString("watchlist_id").length()>0) {
                            watchlist_id = m.getString("watchlist_id");
                            imv_track.setBackgroundResource(R.drawable.svg_heart_full_red);
                            is_track = true;
                        }else{
                            imv_track.setBackgroundResource(R.drawable.svg_heart);
                            is_track = false;
                        }
                    }catch(JSONException e2){
                        Log.i("telnotor_debug","JSONException List :  "+e2);
                    }
                }


                if(jsonObject.has("mycomparelist")){
                    try {
                        JSONObject m = new JSONObject(jsonObject.getString("mycomparelist"));
                        if(!m.getString("comparelist_id").equals("null")&&m.getString("comparelist_id").length()>0) {
                            comparelist_id = m.getString("comparelist_id");
                            imv_compare.setBackgroundResource(R.drawable.svg_clone_full_red);
                            is_compare = true;
                        }else{
                            imv_compare.setBackgroundResource(R.drawable.svg_clone);
                            is_compare = false;
                        }
                    }catch(JSONException e2){
                        Log.i("telnotor_debug","JSONException List :  "+e2);
                    }
                }

                // A non-empty block-list message shows the banner and switches the block icon.
                if(jsonObject.has("myblacklist_seller_msg")) {
                    if (jsonObject.getString("myblacklist_seller_msg").length() > 0) {
                            relativeLayout_black_msg.setVisibility(View.VISIBLE);
                            myblacklist_seller_msg.setText(jsonObject.getString("myblacklist_seller_msg"));
                            imv_block.setBackgroundResource(R.drawable.svg_user_no_black);
                    }

                }


                final String timeLeft = jsonObject_item.getString("time_left");
                // Cancelling the old ticker keeps a reload from leaving two timers writing to
                // to_end.
                if (countDownTimer != null) countDownTimer.cancel();
                countDownTimer = new CountDownTimer(Long.parseLong(timeLeft)*1000, 1000) {

                    // time_left is in seconds and the timer counts milliseconds, ticking each
                    // second. Example: 90061 s splits into 1 day, 1 hour, 1 minute and 1 second,
                    // shown as " 1", the day string, then "+1:1:1", with no zero padding.
                    public void onTick(long millisUntilFinished) {
                        long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                        millisUntilFinished -= TimeUnit.DAYS.toMillis(days);
                        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                        millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                        millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

                        to_end.setText(" "+days+ getString(R.string.item_day)+"+" + hours + ":" + minutes+ ":" + seconds);
                    }
                    public void onFinish() {
                        to_end.setText(getString(R.string.item_has_end));
                    }
                }.start();


                // A negative time_left means the item has ended. The bid button turns grey and
                // does nothing, the question box gets the ended hint and loses its send button,
                // and ended becomes "1" for the shipping parser and compare posts.
                try {
                    if (Long.parseLong(timeLeft) < 0) {

                        layout_bid_tv.setText(getString(R.string.item_closed));
                        layout_bid_tv.setTextColor(getResources().getColor(R.color.black));
                        layout_bid.setBackgroundResource(R.color.q_gray4);
                        // 已結標，出價按鈕不再有動作
                        layout_bid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }

                        });

                        // 已結標，停用問答輸入
                        item_qna_et = (EditText) findViewById(R.id.item_qna_et);
                        btn_q_send = (AppCompatButton) findViewById(R.id.btn_q_send);

                        item_qna_et.setHint(getString(R.string.item_q_hint7));
                        btn_q_send.setVisibility(View.GONE);

                        ended="1";
                    }
                }catch(Exception e2){
                    Log.i("telnotor_debug","Exception :  "+e2);
                }


                // initQnaView resets the lists and binds the tab's views before any rows are
                // added. An answer or answer time equal to "null" becomes "". The adapter is set
                // only when there is at least one entry.
                if (jsonObject.has("qna")) {

                    try {
                        jsonArray = new JSONArray(jsonObject.getString("qna"));

                        if (jsonArray.length() > 0) {
                            initQnaView();
                            for (int a = 0; a < jsonArray.length(); a++) {

                                qna_q_comment_List.add(jsonArray.getJSONObject(a).getString("query_str_cn"));
                                qna_q_time_List.add(jsonArray.getJSONObject(a).getString("query_time_cn"));
                                qna_q_isDeleted_List.add(jsonArray.getJSONObject(a).getString("IsDeleted"));
                                if (jsonArray.getJSONObject(a).getString("reply_str_cn").equals("null")) {
                                    qna_a_comment_List.add("");
                                } else {
                                    qna_a_comment_List.add(jsonArray.getJSONObject(a).getString("reply_str_cn"));
                                }
                                if (jsonArray.getJSONObject(a).getString("reply_time_en").equals("null")) {
                                    qna_a_time_List.add("");
                                } else {
                                    qna_a_time_List.add(jsonArray.getJSONObject(a).getString("reply_time_en"));
                                }

                            }
                            setQnaRecyclerView();
                        }

                    } catch (JSONException e2) {
                        relativeLayout23.setVisibility(View.GONE);
                        Log.i("telnotor_debug", "JSONException :  " + e2);
                    }
                }

                // Stock is shown as "total / 剩餘: remaining". Quantity 10 with 3 sold shows "10 /
                // 剩餘: 7". A remaining count of 0 or less sets no_quantity, and non-numeric counts
                // throw here and close the page.
                int quantity_int_total = Integer.valueOf(jsonObject_item.getString("quantity")) ;
                int quantity_int_sold = Integer.valueOf(jsonObject_item.getString("quantity_sold")) ;

                allowed.setText(getString(R.string.item_false));
                quantity.setText(quantity_int_total + " / 剩餘: " + (quantity_int_total -quantity_int_sold));

                try {
                    if (quantity_int_total - quantity_int_sold <= 0) {
                        no_quantity = true;
                    } else {
                        no_quantity = false;
                    }
                }catch(Exception e2){
                    Log.i("telnotor_debug","quantity Exception :  "+e2);
                }

                // spec_title_List and spec_content_List grow together, one title and one option
                // list per key, following each object's key order. A JSON error stops the
                // collection but keeps the pairs already added.
                if (jsonObject_item.has("variation_specifics_list")) {
                    try {
                        jsonArray_variation = new JSONArray(jsonObject_item.getString("variation_specifics_list"));

                        for (int w = 0; w <jsonArray_variation.length() ;w++) {

                           JSONObject objectMap = new JSONObject(jsonArray_variation.getString(w));

                            // 每個 key 是規格名稱，值是可選項目的 JSON 陣列
                            Iterator<String> iterator = objectMap.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                spec_title_List.add(key);

                                List<String> item_spec_content = new ArrayList<>();
                                JSONArray files = new JSONArray(objectMap.getString(key));

                                for (int i = 0; i < files.length(); i++){
                                    item_spec_content.add(files.getString(i));
                                }
                                spec_content_List.add(item_spec_content);
                            }

                        }
                    } catch (JSONException e) {
                        Log.i("telnotor_debug", "JSONException :  " + e);
                    }

                    if (spec_title_List.size() > 0) {
                        relativeLayout_spec.setVisibility(View.VISIBLE);

                        // variation_total_quantity replaces the stock figures, and
                        // variation_total_quantity_sold must then be present as well.
                        if(jsonObject_item.has("variation_total_quantity"))
                        {
                            int spec_quantity_int_total = Integer.valueOf(jsonObject_item.getString("variation_total_quantity")) ;
                            int spec_quantity_int_sold = Integer.valueOf(jsonObject_item.getString("variation_total_quantity_sold")) ;
                            quantity.setText(spec_quantity_int_total + " / 剩餘: " + (spec_quantity_int_total -spec_quantity_int_sold));
                            try {
                                if ((spec_quantity_int_total -spec_quantity_int_sold) <= 0) {
                                    no_quantity = true;
                                } else {
                                    no_quantity = false;
                                }
                            }catch(Exception e2){
                                Log.i("telnotor_debug","quantity Exception :  "+e2);
                            }

                        }

                        // Builds one row per spec: the name on the left and a picker trigger on
                        // the right that starts with the hint text. A "" is stored in
                        // spec_choose_List at the same index. Each row's NumberPicker dialog is
                        // created once and shown again on every tap.
                        for (int w = 0; w < spec_title_List.size(); w++) {


                            final RelativeLayout relativeLayout = new RelativeLayout(this);

                            final TextView spec_size = new TextView (this);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  // 規格名稱靠父容器左側

                            layoutParams.setMargins(0, 20, 0, 0);
                            spec_size.setLayoutParams(layoutParams);
                            spec_size.setText(spec_title_List.get(w));
                            relativeLayout.addView(spec_size);

                            String[] arr_color = new String[spec_content_List.get(w).size()];
                            arr_color = spec_content_List.get(w).toArray(arr_color);

                            final TextView spec_choose = new TextView(this);
                            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            // 選擇欄靠父容器右側
                            layoutParams2.setMargins(0, 20, 0, 20);
                            spec_choose.setLayoutParams(layoutParams2);

                            spec_choose.setText(getString(R.string.ebay_select_spec_hint));
                            spec_choose_List.add("");  // 尚未選擇時的佔位值
                            spec_choose.setTextColor(getResources().getColor(R.color.black));
                            spec_choose.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_arrow_down_darkgray_s, 0);
                            relativeLayout.addView(spec_choose);




                            // A copy of this row's options, captured for its confirm handler.
                            final List<String> selectList = new ArrayList<>(spec_content_List.get(w));

                            final Dialog myDialog = new Dialog(EbayItemPageActivity.this);
                            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            myDialog.setContentView(R.layout.number_picker_dialog);
                            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            NumberPicker numberPicker = (NumberPicker) myDialog.findViewById(R.id.numberPicker1);
                            // Captured index, so each row's confirm handler writes only its own
                            // slot in spec_choose_List.
                            final int spec_index = w;

                            numberPicker.setMinValue(0);
                            // Picker values are indices 0 to n-1 into the option array, so
                            // getValue() indexes selectList directly.
                            numberPicker.setMaxValue(arr_color.length - 1);
                            numberPicker.setWrapSelectorWheel(false);
                            numberPicker.setDisplayedValues(arr_color);

                            RelativeLayout s_layout = (RelativeLayout)myDialog. findViewById(R.id.cancel_layout);
                            s_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    myDialog.dismiss();
                                }
                            });

                            s_layout = (RelativeLayout)myDialog. findViewById(R.id.sure_layout);
                            // Confirm stores the choice at this row's index. When the item has
                            // "variations", it then looks up the entry keyed by all choices joined
                            // in order, so "Red" and "XL" give "RedXL". A missing key raises
                            // JSONException, which sets no_spec and blocks bidding until the
                            // joined choices match.
                            s_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    spec_choose.setText( selectList.get(numberPicker.getValue()) );

                                    spec_choose_List.set(spec_index,selectList.get(numberPicker.getValue()));

                                    if(jsonObject_item.has("variations"))
                                    {
                                        Log.i("telnotor_debug","variations :  @@@@@@ ");
                                        try {
                                            // 以所有已選規格串接成 key 查詢對應的款式資料
                                            JSONObject objMap = new JSONObject(jsonObject_item.getString("variations"));
                                            String key="";
                                            for(int u = 0;u<spec_choose_List.size();u++)
                                            {
                                                key = key+spec_choose_List.get(u);
                                            }
                                            JSONObject objMap2 = new JSONObject(objMap.getString(key));


                                            // A variation that is found clears no_spec and updates
                                            // the price rows this item has. It also updates stock
                                            // and the preview's quantity fields from Quantity and
                                            // SellingStatus.QuantitySold.
                                            no_spec = false;
                                            if (is_bid) {
                                                price.setText(objMap2.getString("StartPrice"));
                                                str_price =objMap2.getString("StartPrice");

                                                tw_price.setText(objMap2.getString("StartPriceTw"));

                                            }
                                            if (is_buy) {
                                                buy.setText(objMap2.getString("StartPrice"));
                                                bidorbuy =objMap2.getString("StartPrice");

                                                tw_buy.setText(objMap2.getString("StartPriceTw"));
                                            }

                                            int spec_quantity_int_total = Integer.valueOf(objMap2.getString("Quantity")) ;
                                            int spec_quantity_int_sold = Integer.valueOf((new JSONObject(objMap2.getString("SellingStatus"))).getString("QuantitySold")) ;
                                            str_quantity = objMap2.getString("Quantity");
                                            quantity_sold =(new JSONObject(objMap2.getString("SellingStatus"))).getString("QuantitySold");
                                            quantity.setText(spec_quantity_int_total + " / 剩餘: " + (spec_quantity_int_total -spec_quantity_int_sold));
                                            try {
                                                if ((spec_quantity_int_total -spec_quantity_int_sold) <= 0) {
                                                    no_quantity = true;
                                                } else {
                                                    no_quantity = false;
                                                }
                                            }catch(Exception e2){
                                                Log.i("telnotor_debug","quantity Exception :  "+e2);
                                            }
                                        } catch (JSONException e) {
                                            no_spec = true;
                                            Log.i("telnotor_debug", "JSONException :  " + e);
                                        }


                                    }


                                    myDialog.dismiss();
                                }

                            });

                            spec_choose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    myDialog.show();
                                }
                            });
                            // Rows go into relativeLayout_key, which the rebuild paths empty
                            // first.
                            relativeLayout_key.addView(relativeLayout);
                        }
                    }
                }


                // Each payment entry whose use is "true" gets its text underlined and a click
                // target. The bank-account and ecTransport rows require login and open
                // AccountNewBankActivity. The zero_card and aftee rows open their link in the
                // no-click web view. Any error here only prints the trace.
                if(jsonObject.has("paymentList")) {
                    try {
                        JSONObject array = new JSONObject(jsonObject.getString("paymentList"));

                        relativeLayout6_hint.setVisibility(View.VISIBLE);

                        JSONObject temp;
                        if(array.has("account")) {
                            temp = new JSONObject(array.getString("account"));
                            if(temp.getString("use").equals("true")) {
                                pay_account.setText(temp.getString("text"));
                                pay_account.setPaintFlags(pay_account.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG );
                                pay_account.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        if (!checkLogin(true)) return;

                                        Intent intent = new Intent(EbayItemPageActivity.this, AccountNewBankActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                        if(array.has("zero_card")) {
                            temp = new JSONObject(array.getString("zero_card"));
                            if(temp.getString("use").equals("true")) {

                                pay_zero_card.setText(temp.getString("text"));
                                pay_zero_card.setPaintFlags(pay_zero_card.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG );
                                final String tag_url;
                                // A link containing "http:" or "https:" is used as given; any other link is
                                // treated as a path on BaseConfig.getDomain().
                                if(temp.getString("link").contains("http:") || temp.getString("link").contains("https:")) tag_url = temp.getString("link");
                                else tag_url =tw.com.telnotor.android.BaseConfig.getDomain()+temp.getString("link");
                                // Kept so the interest-fee notice in the cost cards can open the
                                // same link.
                                zingala_url = tag_url;

                                pay_zero_card.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", tag_url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                        if(array.has("ecTransport")) {
                            temp = new JSONObject(array.getString("ecTransport"));
                            if(temp.getString("use").equals("true")) {
                                pay_ecTransport.setText(temp.getString("text"));
                                pay_ecTransport.setPaintFlags(pay_ecTransport.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG );
                                pay_ecTransport.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        if (!checkLogin(true)) return;

                                        Intent intent = new Intent(EbayItemPageActivity.this, AccountNewBankActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                        if(array.has("aftee")) {
                            temp = new JSONObject(array.getString("aftee"));
                            if(temp.getString("use").equals("true")) {
                                pay_aftee.setText(temp.getString("text"));
                                pay_aftee.setPaintFlags(pay_aftee.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG );
                                final String tag_url;
                                if(temp.getString("link").contains("http:") || temp.getString("link").contains("https:")) tag_url = temp.getString("link");
                                else tag_url =tw.com.telnotor.android.BaseConfig.getDomain()+temp.getString("link");

                                pay_aftee.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {


                                        Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url",tag_url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                    }catch (Exception e2) {
                        e2.printStackTrace();
                    }

                }



                // Path entries with id "-1" or "0" are skipped, so ids ["0","11","22"] keep "11"
                // and "22" with their pathName. The drawer list is built only when at least one
                // entry remains.
                if(jsonObject.has("category_path_info")) {
                    try {
                        jsonArray_path = new JSONArray(jsonObject.getString("category_path_info"));
                        for(int w = 0;w<jsonArray_path.length();w++)
                        {
                            if(jsonArray_path.getJSONObject(w).getString("id").equals("-1")) continue;
                            if(jsonArray_path.getJSONObject(w).getString("id").equals("0")) continue;
                            category_id_List.add(jsonArray_path.getJSONObject(w).getString("id"));
                            category_title_List.add(jsonArray_path.getJSONObject(w).getString("pathName"));
                        }

                    } catch (JSONException e2) {
                        Log.i("telnotor_debug", "JSONException :  " + e2);
                        e2.printStackTrace();
                    }

                    if (category_title_List.size() > 0) {
                        setCategoryRecyclerView();
                    }
                }
                
                // Tabs and the description are built after every field above is set, because the
                // description table needs NameList, ValueList and conditionDescription.
                initFunctionTab();
                
                // The item is recorded in the history only after parsing has succeeded this far.
                setCookieHistory();

                
                // A banned_item.use of "false" forces isForbid to "true" and sets banned_item so
                // that the cost tab locks. Any error leaves both unchanged.
                if (jsonObject.has("banned_item")) {
                    try {
                        JSONObject array = new JSONObject(jsonObject.getString("banned_item"));

                        if (array.getString("use").equals("false")) {
                                banned_item = array.getString("use");
                                isForbid = "true";
                        }

                    } catch (Exception e) {

                    }
                }
            }

            if(jsonObject.has("service_fee")) {

            }

            // This runs even when items is missing. The message is added under the attention text
            // if that box is showing, and otherwise becomes its only text.
            if(jsonObject.has("mmsBlockMsg")&&jsonObject.getString("mmsBlockMsg").length()>0) {
                mmsBlockMsg = jsonObject.getString("mmsBlockMsg");
                if(relativeLayout19.getVisibility()==View.VISIBLE)
                {
                    warning.setText(warning.getText().toString()+"\n"+mmsBlockMsg);
                }else{
                    relativeLayout19.setVisibility(View.VISIBLE);
                    warning.setText(mmsBlockMsg);
                }
            }

            // The main content is revealed here, and the strip setters reveal it again.
            relativeLayout.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // The blocking dialog is dismissed before the exception text is toasted and the page
            // closes.
            Log.i("telnotor_debug","Exception :  "+e);
            progressDialog.dismiss();
            Toast.makeText(this,"" + e, Toast.LENGTH_LONG).show();
            finish();
        }

    }


    /**
     * Pager adapter over the picture list. Each page is a ContentFragment3 that gets its own URL
     * under "img" and a fresh copy of the whole list under "image_array".
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private List<String> img_List;

        public MyAdapter(FragmentManager fm, List<String> img_List2) {
            super(fm);
            img_List = img_List2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new ContentFragment3();
            Bundle bundle = new Bundle();
            bundle.putString("img", img_List.get(position));
            if (img_List.size() > 0) {
                ArrayList<String> image_array = new ArrayList<>();
                for (int i = 0; i < img_List.size(); i++) {
                    image_array.add(img_List.get(i));
                }
                bundle.putStringArrayList("image_array", image_array);
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return img_List.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }
    private String bidInfo;

    // Saves the item to the browsing history, dropping the oldest entry once 20 are stored
    private void setCookieHistory() {
        // The history is JSON text under EBAY_HISTORY, oldest first, and each entry holds title,
        // item_id and image. An item already in the list is neither moved nor added again, and
        // then nothing is written. Trimming happens only at exactly 20 entries: index 0 is dropped
        // and the new entry appended, so 20 stay 20.
        try {
            SharedPreferences settings = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
            JSONArray jsonArray = new JSONArray(settings.getString("EBAY_HISTORY", "[]"));
            Boolean ischeck = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getString("item_id").equals(item_id))
                    ischeck = true;
            }
            JSONArray new_jsonArray = new JSONArray();
            JSONArray end_jsonArray = jsonArray;
            if (jsonArray.length() == 0) {
                end_jsonArray = new JSONArray();
            } else if (jsonArray.length() == 20) {
                for (int j = 1; j < jsonArray.length(); j++) {
                    new_jsonArray.put(jsonArray.getJSONObject(j));
                }
                end_jsonArray = new JSONArray();
                for (int k = 0; k < new_jsonArray.length(); k++) {
                    end_jsonArray.put(new_jsonArray.getJSONObject(k));
                }
            }
            if (!ischeck) {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("title", "" + item_title);
                jsonobject.put("item_id", "" + item_id);
                jsonobject.put("image", "" + string_img);
                end_jsonArray.put(jsonobject);
                Log.i("telnotor_debug", "jsonArray :  " + end_jsonArray.toString());
                settings.edit().putString("EBAY_HISTORY", end_jsonArray.toString()).apply();
            }

        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception :  " + e);

        }
    }

    //request method
    private void getWatchlistDataInfo(final String comment) {

        // Adds or updates this item on the watchlist with the seller, title, image, end time,
        // prices and bid count, plus the memo when it is non-empty. On error_code "0" it restarts
        // the page with the same item_id, so the heart and watchlist_id come from a fresh load.
        // Other codes show error_msg. Callers run checkLogin first, which keeps id current.
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLIST_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);

                        try {
                            JSONObject json_data = new JSONObject(response);
                            if (json_data.getString("error_code").equals("0")) {
                                Toast.makeText(EbayItemPageActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(EbayItemPageActivity.this,EbayItemPageActivity.class);
                                intent.putExtra("item_id",item_id);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(EbayItemPageActivity.this, json_data.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);

                        }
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
                Map<String, String> params = new HashMap<>();
                params.put("action", "add_update");
                params.put("seller", string_seller);
                params.put("id", id);
                params.put("title", item_title);
                params.put("img", string_img);
                params.put("item_id", item_id);
                params.put("endtime", str_end_time);
                params.put("bidorbuy", bidorbuy);
                params.put("bids", bid_count);
                params.put("currentprice", current_price);
                params.put("tokon", BaseConfig.getDate());
                if (comment.length() > 0)
                    params.put("comment", comment);

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(WATCHLIST_URL, params.toString());
                }

                return params;
            }

        };

        // The activity's shared RequestQueue is used.
        RequestQueue requestQueue = getRequestQueue();
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the item to the compare list with its page path, image, title and price (str_price, or
     * bidorbuy when that is empty), plus bids, ended and end time. Success restarts the page in
     * the same way as the watchlist add.
     */
    private void getCompareDataInfo() {

        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPARE_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);

                        try {
                            JSONObject json_data = new JSONObject(response);
                            if (json_data.getString("error_code").equals("0")) {
                                Toast.makeText(EbayItemPageActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(EbayItemPageActivity.this,EbayItemPageActivity.class);
                                intent.putExtra("item_id",item_id);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(EbayItemPageActivity.this, json_data.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);

                        }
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
                Map<String, String> params = new HashMap<>();
                params.put("url","/ebayus/item.php?item_id="+item_id);
                params.put("href"," ");
                params.put("img",string_img);
                params.put("id",id);
                params.put("action","add");
                params.put("title",item_title);

                if(str_price.length() > 0)
                    params.put("price",str_price);
                else
                    params.put("price",bidorbuy);
                params.put("item_id",item_id);
                params.put("buy_price",bidorbuy);
                params.put("maxbid","");
                params.put("bids",bid_count);
                params.put("ended",ended);
                params.put("endtime",str_end_time);
                params.put("tokon",BaseConfig.getDate());
                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COMPARE_URL, params.toString());
                }

                return params;
            }

        };

        RequestQueue requestQueue = getRequestQueue();
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the seller as a favourite with collect_comment. Success only shows a toast and does
     * not reload the page. checkLogin runs inside getParams, so id is refreshed right before
     * sending.
     */
    private void getCollectDataInfo() {

        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, FAVORITE_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);

                        try {
                            JSONObject json_data = new JSONObject(response);
                            if (json_data.getString("error_code").equals("0")) {

                                Toast.makeText(EbayItemPageActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(EbayItemPageActivity.this, json_data.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);

                        }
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
                Map<String, String> params = new HashMap<>();
                params.put("action", "seller_add");
                params.put("seller", ""+string_seller);
                params.put("id", id);
                params.put("comment",""+collect_comment);
                Log.i("telnotor_debug", "comment :"+ collect_comment );
                params.put("tokon",BaseConfig.getDate());

                if(checkLogin(false)) {
                    params.put("id", id);
                }

                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVORITE_URL);
                    Log.i("telnotor_debug", "params:" + params);

                }

                return params;
            }

        };

        RequestQueue requestQueue = getRequestQueue();
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the seller to the block list with black_comment and is_list_item. Success only shows a
     * toast, so the block icon and banner change on the next load.
     */
    private void getBlockDataInfo() {

        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BLACK_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);

                        try {
                            JSONObject json_data = new JSONObject(response);
                            if (json_data.getString("error_code").equals("0")) {

                                Toast.makeText(EbayItemPageActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(EbayItemPageActivity.this, json_data.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);

                        }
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
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("action", "add_update");
                params.put("seller", ""+string_seller);
                params.put("comment",""+black_comment);
                params.put("is_list_item", ""+String.valueOf(is_list_item));
                params.put("tokon",BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BLACK_URL);
                    Log.i("telnotor_debug", "params:" + params);

                }

                return params;
            }

        };

        RequestQueue requestQueue = getRequestQueue();
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    //check login
    private Boolean checkLogin(Boolean rediect) {
        // Reads "ID" from the "TELNOTOR" prefs into the id field and returns whether it is set. A
        // null read clears any earlier id. With rediect true, a missing id also shows the login
        // toast and opens AccountLoginActivity, while this page stays open.
        SharedPreferences settings = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
        id = settings.getString("ID", null);

        if (id != null) {
            return true;
        } else if (rediect) {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, AccountLoginActivity.class));

        }
        return false;

    }

    /**
     * Posts id to the logout endpoint. Both "0" and "180" clear ID and PETNAME with a synchronous
     * commit and switch the drawer to the logged-out labels and handlers. Other codes leave the
     * local login as it is, and network errors show the general error toast.
     */
    private void logout(){

        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        dialog.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, LOGOUT_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Logout:  " + response);

                        try {
                            JSONObject json_data = new JSONObject(response);
                            if (json_data.getString("error_code").equals("0") || json_data.getString("error_code").equals("180") ) {
                                Toast.makeText(EbayItemPageActivity.this, getString(R.string.logout_hint), Toast.LENGTH_LONG).show();

                                settings.edit().putString("ID", null).putString("PETNAME",null).commit();
                                log_in_tv.setText(getString(R.string.login));
                                log_out_tv.setText(getString(R.string.register));
                                log_in_rl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(EbayItemPageActivity.this,AccountLoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                log_out_rl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(EbayItemPageActivity.this,AccountRegisterActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }
                                });
                                rl2.setVisibility(View.GONE);
                                recyclerView_account.setVisibility(View.GONE);

                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        dialog.dismiss();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

                Toast.makeText(EbayItemPageActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);

                params.put("tokon",BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + LOGOUT_URL);
                    Log.i("telnotor_debug", "params:" + params);

                }

                return params;
            }

        };

        RequestQueue requestQueue = getRequestQueue();
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

    /**
     * Creates a new pager adapter over img_List and binds the circle indicator to the pager. The
     * indicator's page listener does nothing.
     */
    private void initImgView() {
        adapter = new MyAdapter(getSupportFragmentManager(), img_List);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.CirclePageindicator);
        circlePageIndicator.setViewPager(pager);
        circlePageIndicator.setPadding(15.0F);
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Fills the purchase notice and adds the four tabs. It maps tab positions 0 to 3 to the four
     * panels, building the Q&A and cost panels on first use, scrolls to the item block and loads
     * the description. Tabs are added without clearing, so the rebuild paths call removeAllTabs
     * first.
     */
    private void initFunctionTab() {
        relativeLayout20_1 = findViewById(R.id.relativeLayout20_1);
        relativeLayout20_2 = findViewById(R.id.relativeLayout20_2);
        relativeLayout20_3 = findViewById(R.id.relativeLayout20_3);
        relativeLayout20_4 = findViewById(R.id.relativeLayout20_4);

        purchase_notice = findViewById(R.id.purchase_notice);
        // LinkMovementMethod makes the anchors in the notice HTML tappable.
        purchase_notice.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<div class=\"telnotor-help-main-text-top-title\">              " +
                "代購服務越來越便利，但提醒您海外購物有存在一定的風險與問題，為了減少購物風險，以下務必閱讀：" +
                "              <br><br>收到商品：盡快確認檢查，商品規格、數量、配件，是否符合商品敘述。" +
                "              <br>              <br><span class=\"telnotor-help-main-text-mark3\">※提醒:</span>" +
                "              <br>1.當賣家接受退貨(若不接受則無法申請退貨)，運費必須由買方負擔。由於商品寄往海外，退換貨時一定會產生送回的國際運費和美國當地運費。有些賣家有可能會收取退換貨處理費。" +
                "              <br>2.商品抵台後請您<font color=\"red\">盡速</font>領取商品並確認，若賣家可接受退貨,一般退貨期限為14天（依賣家規定時間為準）. 起算日為美國收貨當天<font color=\"red\">14天</font>內，超過期限，無法辦理。" +
                "              <br>3.請勿<font color=\"red\">私下</font>與賣家聯繫或詢問商品相關問題，若私下與賣家聯繫，我們則無法處理後續，敬請諒解配合。" +
                "              <br>4.若賣家同意退換處理，返品配達確認後，沒有異常或反應錯誤，商品會被退還，僅能協助寄送回台返還，會再產生往返海外當地運費，來回國際運費，及國內宅配費用。</div>" +
                "        <div class=\"telnotor-help-main-text-h\">           \t" +
                "<span class=\"ebtag\"><div class=\"telnotor-help-main-text\">" +
                "<span class=\"telnotor-help-main-text-b\"><font color=\"blue\">自取時</font></span>" +
                "        </div>" +
                "        <div class=\"telnotor-help-main-text-top-title2\">"
                + "        若是選擇自取服務，請於現場取貨時檢查商品狀況，若遇到商品有問題時，"
                + "請與現場客服人員反映，客服人員會與您確認商品編號，並且將商品拍照，並且建立客訴案件，"
                + "同時需要請您提供相關資訊，利於星購明確與賣家反映。"
                + "        <br>若離開後再反映商品損壞、缺件等相關問題，星購將無法協助處理。"
                + "        </div>"
                + "          <div class=\"telnotor-help-main-text-h\">          \t"
                + "<div class=\"telnotor-help-main-text\"><span class=\"telnotor-help-main-text-b\"><font color=\"blue\">宅配時</font></span>"
                + "        </div>"
                + "        <div class=\"telnotor-help-main-text-top-title2\" >"
                + "        若選擇黑貓宅配服務，收到商品檢查商品後，有任何疑問需要協助處理，請盡快向星購反映，於<font color=\"red\">2小時內</font>反映，超過時間將不受理，以下提醒事項："
                + "        <br>"
                + "        <br>        一、請勿將收到商品拆封使用，自行送修，且務必保留原始外包裝，利於後續處理事宜，避免賣家不願處理後續。"
                + "        <br>"
                + "        <br>        二、電話聯繫客服人員，客服人員會留言給您，並且請您提供以下資訊："
                + "        <br>        您好         "
                + "商品ID:___問題，會先幫您建立客訴案件，但需要請您提供商品問題2-3張清晰的照片，傳送至service@shop.example 服務信箱，並告知我們您想要的處理方式(若未提供，會無法處理後續事宜)，完成寄信後於客服留言訊息中告知，我們會盡快幫您與賣家確認，待處理人員處理後，若有相關疑問會再與您聯繫，感謝您的協助。"
                + "        謝謝"
                + "        <br>"
                + "        <br>        <font color=\"red\">重要提醒：</font>"
                + "        <br>1.提供 (商品編號)"
                + "        <br>2.如果有保證書也請拍攝"
                + "        <br>3.外箱圖片"
                + "        <br>4.商品圖片 (由於我們對於商品並非專業，請於圖片外附上說明，以利我們與賣家確認）"
                + "        <br>5.圖片背景切勿出現中文字樣及中文商品"
                + "        <br>6.請保持商品，<font color=\"red\">外包裝完整性，包含託運單資訊</font>，並禁止自行維修或改變原始狀況，若是有異動，丟棄 亦或 轉寄/委託代領者，或者空運商品抵台超過一周，皆無法受理處理客訴案件。"
                + "        <br>7.相關資訊請您於48小時內提供，避免錯過反應的黃金時間，造成無法處理狀況"
                + "        <br>8.若賣家接受退貨，商品必需寄送回美國，一定會產生國際運費和美國當地運費因此產生的國際運費和美國當地運費必需由會員負擔，而星購並無配合的貨運公司，會幫您使用郵局 <a href=\"https://www.post.gov.tw/post/internet/SearchZone/index.jsp?ID=13010104\">EMS</a> 國際快捷將商品寄送回美國。"
                + "        <br>9.由於購買海外商品，當商品發生問題時處理的程序與過程結束，需要一至二週時間左右。 提醒您可以至郵局的 <a href=\"https://www.post.gov.tw/post/internet/SearchZone/index.jsp?ID=13010104\">EMS</a> 方式查詢約略的費用 (若是影響飛安、電池類商品 無法使用郵局寄送，僅能使用 DHL 寄送回美國。)"
                + "        <br>10. 返品寄回海外賣家，經確認後，若是沒有異常，或者與賣家寄出時狀態有異動，賣家不受理處理，亦或買家反應錯誤的話，一般海外賣家會將商品退還給我們，會再產生往返的海外當地運費，以及商品返送回台的國際運費，抵台後會建立補寄案件，並於第二次付款內補收上述費用再加上當初寄回國外郵局ems國際運費，抵台後如需宅配，會再產生國內配費用。"
                + "        <br>11. 提醒您可以至郵局的 <a href=\"https://www.post.gov.tw/post/internet/SearchZone/index.jsp?ID=13010104\">EMS</a> 方式查詢約略的費用，試算費用需再加上 <a href=\"https://www.post.gov.tw/post/internet/Postal/index.jsp?ID=297&news_no=46520&news_cat=4&control_type=page\">國際郵件「緊急情況附加費資費表」，並自110年4月1日(星期四)起實施</a>(※依照郵局公告為主)"
                + "<br><br>";

        purchase_notice.setText(Html.fromHtml(text));

        // The tab order fixes the positions the listener checks: 0 description, 1 Q&A, 2 cost, 3
        // notice.
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_description));
        mTablayout.addTab(mTablayout.newTab().setText(getString(R.string.item_qna)));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_cost));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_know));

        mTablayout.setTabTextColors(getResources().getColor(R.color.tab_no_select), getResources().getColor(R.color.text_color));

        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the description tab scrolls the page to the tab row; the other tabs just
                // swap panels.
                if (tab.getPosition() == 0) {
                    relativeLayout20_1.setVisibility(View.VISIBLE);
                    relativeLayout20_2.setVisibility(View.GONE);
                    relativeLayout20_3.setVisibility(View.GONE);
                    relativeLayout20_4.setVisibility(View.GONE);
                    nestedScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            nestedScrollView.scrollTo(0, mTablayout.getTop());
                        }
                    });
                } else if (tab.getPosition() == 1) {
                    relativeLayout20_1.setVisibility(View.GONE);
                    relativeLayout20_2.setVisibility(View.VISIBLE);
                    relativeLayout20_3.setVisibility(View.GONE);
                    relativeLayout20_4.setVisibility(View.GONE);
                    if (!QnaLoad) {
                        initQnaView();
                    }
                } else if (tab.getPosition() == 2) {
                    relativeLayout20_1.setVisibility(View.GONE);
                    relativeLayout20_2.setVisibility(View.GONE);
                    relativeLayout20_3.setVisibility(View.VISIBLE);
                    relativeLayout20_4.setVisibility(View.GONE);
                    if (!CostLoad) {
                        initCostView();
                    }
                } else if (tab.getPosition() == 3) {
                    relativeLayout20_1.setVisibility(View.GONE);
                    relativeLayout20_2.setVisibility(View.GONE);
                    relativeLayout20_3.setVisibility(View.GONE);
                    relativeLayout20_4.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Posted so the scroll runs after layout and brings the item block to the top.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.scrollTo(0, relativeLayout.getTop());
            }
        });

        // A description equal to "null" leaves the WebView empty. Otherwise the title heading goes
        // in front, with a spec table when specifics exist. For example, NameList ["Brand"] and
        // ValueList ["X"] add one row with Brand and X, and a condition row follows when there is
        // condition text.
        if (!Description.equals("null")) {

            if (NameList.size() > 0) {
                String table = "<p><h3>" + item_title + "</h3></p>" +
                        "<h3>商品規格</h3><table style=width:100%>";
                for (int i = 0; i < NameList.size(); i++) {
                    table = table + "<tr><td>" + NameList.get(i) + "</td><td>" + ValueList.get(i) + "</td></tr>";
                }
                if (conditionDescription.length() > 0) {
                    table = table + "<tr><td>" + getString(R.string.conditionDescription) + "</td><td>" + conditionDescription + "</td></tr>";
                }

                table = table + "</table><br>";
                Description = table + Description;
            } else {
                Description = "<p><h3>" + item_title + "</h3></p>" + Description;
            }

            description = findViewById(R.id.description);

            WebSettings webSetting = description.getSettings();
            // The minimum font size is 18, and overview mode with a wide viewport fits the page to
            // the screen. Built-in zoom is on with the on-screen controls hidden.
            webSetting.setMinimumFontSize(18);
            webSetting.setLoadWithOverviewMode(true);
            webSetting.setUseWideViewPort(true);
            webSetting.setBuiltInZoomControls(true);
            webSetting.setDisplayZoomControls(false);

            // A viewport meta head is put in front, closing tags are added at the end, and the
            // page is loaded as UTF-8 HTML with an empty base URL.
            String metaData = "<head><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /></head>";
            String part1 = metaData + Description;
            String part3 = "</body></html>";
            String strdes = part1 + part3;

            description.loadDataWithBaseURL("", strdes, "text/html", "UTF-8", null);

            // Let a two-finger pinch zoom the page instead of scrolling the parent
            description.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getPointerCount() == 2) {
                        ((WebView) v).requestDisallowInterceptTouchEvent(true);
                    } else {
                        ((WebView) v).requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });

        }

    }

    // Q&A
    private void initQnaView() {
        // Marks the Q&A tab as loaded, swaps every Q&A list for a new empty one and binds the
        // tab's views. Logged-out users see the login prompt with the question box hidden. The
        // send button acts only on non-empty text.
        QnaLoad = true;
        qna_title_List = new ArrayList<>();
        qna_q_comment_List = new ArrayList<>();
        qna_q_time_List = new ArrayList<>();
        qna_q_id_List = new ArrayList<>();
        qna_q_rating_List = new ArrayList<>();
        qna_a_comment_List = new ArrayList<>();
        qna_a_time_List = new ArrayList<>();
        qna_q_isDeleted_List = new ArrayList<>();

        // Q&A
        item_login2 = (TextView) findViewById(R.id.item_login2);
        btn_q_send = (AppCompatButton) findViewById(R.id.btn_q_send);
        item_qna_et = (EditText) findViewById(R.id.item_qna_et);
        item_qna_title = (TextView) findViewById(R.id.item_qna_title);
        item_qna_no = (TextView) findViewById(R.id.item_qna_no);
        btn_q_google = (AppCompatButton) findViewById(R.id.btn_q_google);
        relativeLayout20_2_q = (RelativeLayout) findViewById(R.id.relativeLayout20_2_q);

        item_qna_title.setVisibility(View.GONE);
        if (checkLogin(false)) {
            item_login2.setText(getString(R.string.item_qna_alert));
        } else {
            item_login2.setText(getString(R.string.item_login2));
            relativeLayout20_2_q.setVisibility(View.GONE);
        }
        btn_q_google.setVisibility(View.GONE);
        item_qna_no.setVisibility(View.GONE);

        btn_q_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (item_qna_et.getText().toString().length() > 0) {
                    sendQuestion(item_qna_et.getText().toString());
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Posts the question with the item, seller, end time, title and image. On error_code "0" the
     * page is rebuilt. Tabs and spec rows are removed before the rebuild because initFunctionTab
     * and the variation code add them again.
     */
    private void sendQuestion(final String question) {
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response qna:  " + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("error_code").equals("0")) {

                                Toast.makeText(EbayItemPageActivity.this,
                                        getString(R.string.item_toast1), Toast.LENGTH_LONG).show();
                                // clean text
                                item_qna_et.setText("");
                                // clean tab
                                mTablayout.removeAllTabs();
                                relativeLayout_key.removeAllViews();
                                // clean data
                                initDataAndView();
                                // get data
                                getDataInfo();
                            } else {
                                Toast.makeText(EbayItemPageActivity.this,
                                        obj.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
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
                Map<String, String> params = new HashMap<>();
                params.put("action", "qna_post");
                params.put("item_id", item_id);
                params.put("id", id);
                params.put("question", question);
                params.put("tokon", BaseConfig.getDate());
                params.put("seller", string_seller);
                params.put("endtime", str_end_time);
                params.put("title", item_title);
                params.put("img", string_img);
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + QNA_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        // Questions go through the activity's shared request queue.
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30 * 1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Binds a new adapter that reads the activity's Q&A lists directly, so it must run after those
     * lists are filled.
     */
    private void setQnaRecyclerView() {
        //init recycler view
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter_Qna();

        recyclerView.setAdapter(recyclerAdapter);
    }

    // EventList/Cost
    private void initCostView() {
        // Prepares the calculator. It clears any earlier event list, fills in the price, attaches
        // watchers and spinners and sets the defaults (payment "1", local way "1", tax "0"). It
        // locks everything for a banned item and requests the event list and payment limits. The
        // reset button calls it again.
        CostLoad = true;
        // On the reset path the event lists already hold entries and their adapter exists, so the
        // removal is announced before new lists replace them.
        if (all_event_key_List != null && all_event_key_List.size() > 0) {
            int sizeT = all_event_key_List.size();
            all_event_key_List.clear();
            all_event_link_List.clear();
            all_event_tag_List.clear();
            all_event_title_List.clear();
            recyclerAdapter_cost_event.notifyItemRangeRemoved(0, sizeT);
        }
        all_event_key_List = new ArrayList<>();
        all_event_link_List = new ArrayList<>();
        all_event_tag_List = new ArrayList<>();
        all_event_title_List = new ArrayList<>();
        recyclerView_cost_event = (RecyclerView) findViewById(R.id.recyclerView_cost_event);
        linearLayout_event_list = (LinearLayout) findViewById(R.id.linearLayout_event_list);
        item_price = (EditText) findViewById(R.id.item_price);
        // use the current price, else the buy-it-now price
        if (str_price.length() > 0) {
            item_price.setText(str_price);
        } else {
            item_price.setText(bidorbuy);
        }
        item_transport_fee = (EditText) findViewById(R.id.item_transport_fee);
        item_weight = (EditText) findViewById(R.id.item_weight);
        btn_calculation = (AppCompatButton) findViewById(R.id.btn_calculation);
        btn_reset = (AppCompatButton) findViewById(R.id.btn_reset);
        relativeLayout_result = (RelativeLayout) findViewById(R.id.relativeLayout_result);
        linearLayout_result = (LinearLayout) findViewById(R.id.linearLayout_result);
        exchange_rate = (TextView) findViewById(R.id.exchange_rate);

        // weight textWatcher
        item_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String temp = s.toString();
                    // Drops one leading zero from whole numbers: "05" becomes "5", while "0" and
                    // "0.5" stay as they are.
                    if (s.toString().length() > 1 && temp.startsWith("0") && !temp.contains(".")) {
                        s.replace(0, 1, "");
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "afterTextChanged e : " + e);
                }
            }
        });

        // transport fee textWatcher: at most two decimals, no leading zero
        item_transport_fee.setText("");
        item_transport_fee.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: "12.345" has 3 digits after the point (6 - 1 - 2), so it is cut to
                // "12.34" and the cursor moves to the end. A lone "." becomes "0." with the cursor
                // after it.
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    item_transport_fee.setText(s);
                    item_transport_fee.setSelection(s.length());
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    item_transport_fee.setText(s);
                    item_transport_fee.setSelection(2);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //check empty
                if (item_transport_fee.getText().toString().length() > 0) {
                    try {
                        // removed item_transport_fee 0 in first,zero is same with empty
                        String temp = s.toString();
                        if (s.toString().length() > 1 && temp.startsWith("0") && !temp.contains(".")) {
                            s.replace(0, 1, "");
                        }
                        // cost_transport_fee is refreshed from the box. The calculate button also
                        // copies the raw text before posting.
                        cost_transport_fee = Double.valueOf(item_transport_fee.getText().toString().trim()) + "";
                    } catch (Exception e) {
                    }
                } else {
                    cost_transport_fee = "";
                }
            }
        });

        // Tax
        relativeLayout_tax = (RelativeLayout) findViewById(R.id.relativeLayout_tax);
        cost_tax = "0";
        item_tax_notice_rv1 = (RelativeLayout) findViewById(R.id.item_tax_notice_rv1);
        item_tax_notice_rv2 = (RelativeLayout) findViewById(R.id.item_tax_notice_rv2);
        item_tax_notice_rv1.setVisibility(View.GONE);
        item_tax_notice_rv2.setVisibility(View.GONE);
        item_tax_notice = (ImageView) findViewById(R.id.item_tax_notice);
        // The tax notice icon shows or hides both notice panels together.
        item_tax_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item_tax_notice_rv1.getVisibility() == View.VISIBLE) {
                    item_tax_notice_rv1.setVisibility(View.GONE);
                    item_tax_notice_rv2.setVisibility(View.GONE);
                } else {
                    item_tax_notice_rv1.setVisibility(View.VISIBLE);
                    item_tax_notice_rv2.setVisibility(View.VISIBLE);
                }
            }
        });

        // init textbox
        item_weight.setText("");

        // transport_tw
        relativeLayout_transport_tw = (RelativeLayout) findViewById(R.id.relativeLayout_transport_tw);
        transport_tw_tv = (TextView) findViewById(R.id.transport_tw_tv);
        relativeLayout_transport_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transport_tw_spinner.performClick();
            }
        });

        transport_tw_spinner = (NDSpinner) findViewById(R.id.transport_tw_spinner);
        // The local delivery option starts as "1", and the label shows the detail_tranport4 string
        // until a choice is made.
        cost_transport_tw = "1";
        transport_tw_tv.setText(R.string.detail_tranport4);
        // Array adapter
        final String[] transport_tw_string = {"自取", "黑貓90cm以下", "黑貓90cm~150cm"};
        // Positions 0, 1 and 2 map to cost_transport_tw "1", "2" and "3", posted as "localWay".
        ArrayAdapter<String> transport_tw = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, transport_tw_string);
        transport_tw_spinner.setAdapter(transport_tw);
        // domestic shipping choice
        transport_tw_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    cost_transport_tw = "1";
                    transport_tw_tv.setText(transport_tw_string[0]);
                } else if (position == 1) {
                    cost_transport_tw = "2";
                    transport_tw_tv.setText(transport_tw_string[1]);
                } else {
                    cost_transport_tw = "3";
                    transport_tw_tv.setText(transport_tw_string[2]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Payment
        relativeLayout_item_payment = (RelativeLayout) findViewById(R.id.relativeLayout_item_payment);
        item_payment_tv = (TextView) findViewById(R.id.item_payment_tv);
        relativeLayout_item_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_payment_spinner.performClick();
            }
        });
        item_payment_spinner = (NDSpinner) findViewById(R.id.item_payment_spinner);
        // The payment option starts as "1", with the account-pay label.
        cost_payment = "1";
        item_payment_tv.setText(R.string.account_pay);
        // Adapter
        mSpinnerArrayAdapter = new SpinnerArrayAdapter(R.array.yahoo_pay_method, this);
        // Payment entries come from R.array.yahoo_pay_method. Positions 0, 1 and 2 post "1", "2"
        // and "3", and SpinnerArrayAdapter disables entries 1 and 2 according to the payment
        // limits.
        item_payment_spinner.setAdapter(mSpinnerArrayAdapter);
        item_payment_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    cost_payment = "1";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                } else if (position == 1) {
                    cost_payment = "2";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                } else {
                    cost_payment = "3";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // initial price_cost from the price box
        if (item_price.getText().toString().length() > 0) {
            // price_cost starts from the filled-in price, so parseCostPaymethodJson can compare it
            // once the limits arrive. A value that is not a number leaves the earlier price_cost.
            try {
                price_cost = Double.valueOf(item_price.getText().toString().trim());
            } catch (Exception e) {
                Log.i("telnotor_debug", "item_priceRRRR : " + e);
            }
        }

        // price textWatcher: at most two decimals, no leading zero
        item_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same two-decimal cut as the fee box: "9.999" becomes "9.99", and "." becomes
                // "0.".
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    item_price.setText(s);
                    item_price.setSelection(s.length());
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    item_price.setText(s);
                    item_price.setSelection(2);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //remove 0 and return price_cost
                if (item_price.getText().toString().length() > 0) {
                    try {
                        // removed price 0 in first,zero is same with empty
                        String temp = s.toString();
                        // Example: "050" becomes "50" and price_cost becomes 50.0. An empty box
                        // sets price_cost to 0.0.
                        if (s.toString().length() > 1 && temp.startsWith("0") && !temp.contains(".")) {
                            s.replace(0, 1, "");
                        }
                        price_cost = Double.valueOf(item_price.getText().toString().trim());
                    } catch (Exception e) {
                    }
                } else {
                    price_cost = 0.0;
                }
                // above the Aftee price limit: disable the second payment method
                if (price_cost > afteePriceLimitJP) {
                    // Example: with a limit of 300.0, a price of 350 disables entry 1 and resets
                    // the payment to entry 0. A price of 250 with afteeUsed true enables it again.
                    // Until the limits arrive the limit is 0.0, so any positive price disables the
                    // entry.
                    mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                    mSpinnerArrayAdapter.notifyDataSetChanged();
                    cost_payment = "1";
                    item_payment_tv.setText(item_payment_spinner.getItemAtPosition(0).toString());
                } else if (afteeUsed) {
                    // enable the second payment method again
                    mSpinnerArrayAdapter.setItemPositionIsDisable(1, false);
                    mSpinnerArrayAdapter.notifyDataSetChanged();
                }
            }
        });

        // reset btn
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide textView
                relativeLayout_result.setVisibility(View.GONE);
                // init View
                initCostView();
            }
        });

        // get cost function
        btn_calculation.setOnClickListener(new View.OnClickListener() {
            // Checks the price, then the transport fee, then the weight, and toasts the first one
            // that is missing. Only when all three are filled does it copy them into the cost
            // fields and post the estimate.
            @Override
            public void onClick(View v) {
                if (item_price.getText().toString().length() > 0) {
                    cost_price = item_price.getText().toString();
                    if (item_transport_fee.getText().toString().length() != 0) {
                        cost_transport_fee = item_transport_fee.getText().toString();
                        if (item_weight.getText().toString().length() > 0) {
                            cost_weight = item_weight.getText().toString();
                            getCostInfo();
                        } else {
                            Toast.makeText(v.getContext(),
                                    getString(R.string.item_table_alert2), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(v.getContext(),
                                getString(R.string.item_table_alert3), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(v.getContext(),
                            getString(R.string.item_table_alert1), Toast.LENGTH_LONG).show();
                }
            }
        });

        // BannedItem disable text box
        if (banned_item.equals("false")) {
            // The inputs can no longer be focused or clicked, both spinners are hidden, and the
            // calculate button is resized to fill its parent and shows the unbuyable text.
            item_price.setFocusable(false);
            item_price.setFocusableInTouchMode(false);
            item_price.setCursorVisible(false);
            relativeLayout_tax.setClickable(false);
            item_transport_fee.setFocusable(false);
            item_transport_fee.setFocusableInTouchMode(false);
            item_transport_fee.setCursorVisible(false);
            item_weight.setFocusable(false);
            item_weight.setFocusableInTouchMode(false);
            item_weight.setCursorVisible(false);
            relativeLayout_transport_tw.setClickable(false);
            relativeLayout_item_payment.setClickable(false);
            btn_calculation.setClickable(false);
            btn_reset.setClickable(false);
            transport_tw_spinner.setVisibility(View.GONE);
            item_payment_spinner.setVisibility(View.GONE);
            btn_calculation.setBackgroundResource(R.drawable.dialog_rounded_bg9);
            btn_calculation.setText("無法購買的商品");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            );
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(10, 5, 10, 5);
            btn_calculation.setLayoutParams(params);
        }
        // get event key
        getCostBeforeInfo("event_list");
        // The two requests are independent, and their answers may arrive in either order.
        getCostBeforeInfo("pay_method");
    }

    /**
     * Posts the given action to COST_URL and routes the answer by action: "event_list" goes to
     * parseCostActivityJson and "pay_method" to parseCostPaymethodJson. Only pay_method sends the
     * item id. Errors are only logged.
     */
    private void getCostBeforeInfo(final String action ){

        StringRequest eventRequest = new StringRequest( Request.Method.POST ,  COST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i( "telnotor_debug", "response fee_estimation:  "+ response );

                        if ( action.equals( "event_list" ) ){
                            parseCostActivityJson( response );
                        } else if ( action.equals( "pay_method" ) ){
                            parseCostPaymethodJson( response );
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i( "telnotor_debug", "VolleyError :  "+ error );
                    }
                }
        ){   // POST parameters

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", action  );
                if ( action.equals( "pay_method" ) ) {
                    params.put("itemID", item_id  );
                }
                if ( checkLogin( false ) ){
                    params.put("id", id  );
                }
                params.put( "token", BaseConfig.getDate()  );
                if ( BaseConfig.TEST_MODE ) BaseConfig.getPostManData( COST_URL, params.toString()  );

                return params;
            }
        };


        RequestQueue requestQueue = getRequestQueue();
        eventRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(eventRequest);

    }


    /**
     * Reads data.details.event_list into the four event lists together. With events, the list is
     * shown with a fresh adapter; with none, or after a JSON error, it is hidden. parseCostJson
     * later reads the same lists for every card.
     */
    private void parseCostActivityJson( String response  ){
        try {
            JSONObject jsonObject1  = new JSONObject( response );
            JSONObject jsonObject2  = new JSONObject( jsonObject1.getString("data") );
            JSONObject jsonObject3  = new JSONObject( jsonObject2.getString("details") );
            JSONArray jsonArrEvent  = new JSONArray( jsonObject3.getString("event_list") );
            for (int i = 0; i < jsonArrEvent.length(); i++) {
                all_event_key_List.add( jsonArrEvent.getJSONObject(i).getString("eventKey" )  );
                all_event_link_List.add( jsonArrEvent.getJSONObject(i).getString("link" )  );
                all_event_tag_List.add( jsonArrEvent.getJSONObject(i).getString("eventTag" )  );
                all_event_title_List.add( jsonArrEvent.getJSONObject(i).getString("title" )  );
            }

            if ( all_event_key_List.size() > 0 ){ // 有活動
                linearLayout_event_list.setVisibility( View.VISIBLE );
                mLayoutManager_cost_event = new LinearLayoutManager(this);
                recyclerView_cost_event.setLayoutManager( mLayoutManager_cost_event );
                recyclerAdapter_cost_event = new RecyclerViewAdapter_cost_event();
                recyclerView_cost_event.setAdapter( recyclerAdapter_cost_event );
            } else {// 沒活動
                linearLayout_event_list.setVisibility( View.GONE );
            }


        } catch ( JSONException e){
            linearLayout_event_list.setVisibility( View.GONE );
            Log.i( "telnotor_debug", "JSONException :  "+ e );
        }

    }




    /**
     * Reads zeroCardUsed with getBoolean. afteeUsed is cleared when afteeCategoryUsed,
     * afteeTitleUsed or afteeMmsBlockUsed is "false". It then stores both limits and disables
     * entry 1 when aftee is off or price_cost is over the USD limit, and entry 2 when the zero
     * card is off. A missing key stops the rest but keeps earlier settings.
     */
    private void parseCostPaymethodJson( String response  ){
        try {
            JSONObject jsonObject1  = new JSONObject( response );
            JSONObject jsonObject2  = new JSONObject( jsonObject1.getString("data") );
            JSONObject jsonObject3  = new JSONObject( jsonObject2.getString("details") );
            zeroCardUsed = jsonObject3.getBoolean("zeroCardUsed" );

            if  ( jsonObject3.getString("afteeCategoryUsed").equals("false") ||
                    jsonObject3.getString("afteeTitleUsed").equals("false" )  ||
                    jsonObject3.getString("afteeMmsBlockUsed").equals("false" )
                    )  {
                afteeUsed = false ;
            }


            // getDouble and getInt also accept numeric strings.
            afteePriceLimitJP = jsonObject3.getDouble("afteePriceLimitUS" );
            afteePriceLimitTW = jsonObject3.getInt("afteePriceLimit" );

            Log.i( "telnotor_debug", "afteePriceLimitJP :" + afteePriceLimitJP );

            if ( afteeUsed == false  ){
                mSpinnerArrayAdapter.setItemPositionIsDisable( 1 ,true );
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }

            if ( zeroCardUsed == false ){
                mSpinnerArrayAdapter.setItemPositionIsDisable( 2 ,true );
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }


            // Applies the price check as soon as the limit is known, using the price already in
            // the box.
            if ( price_cost > afteePriceLimitJP )  {
                mSpinnerArrayAdapter.setItemPositionIsDisable( 1 ,true );
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }


        } catch ( JSONException e){
            Log.i( "telnotor_debug", "JSONException :  "+ e );
        }

    }




    /**
     * Posts an "estimation" with the typed price, the tax, the US local fee, the local way, the
     * weight and the payment. A dialog stays up until the answer, which parseCostJson draws.
     */
    private void getCostInfo( ){

        final TelnotorDialog dialog = new TelnotorDialog(EbayItemPageActivity.this);
        dialog.show();
        StringRequest eventRequest = new StringRequest( Request.Method.POST ,  COST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i( "telnotor_debug", "response cost:  "+ response );
                        parseCostJson( response );
                        dialog.dismiss();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i( "telnotor_debug", "VolleyError :  "+ error );
                        dialog.dismiss();
                    }
                }
        ){   // POST parameters

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "estimation"  );
                params.put("itemID", item_id  );
                params.put("wonPrice", cost_price  );
                params.put("wonTax", cost_tax  );
                params.put("localWayFeeUS", cost_transport_fee  );
                params.put("localWay", cost_transport_tw  );
                params.put("weight", cost_weight  );
                params.put("payment", cost_payment  );
                params.put( "token", BaseConfig.getDate()  );
                if ( checkLogin( false ) ){
                    params.put("id", id  );
                }
                if ( BaseConfig.TEST_MODE ) BaseConfig.getPostManData( COST_URL, params.toString()  );

                return params;
            }
        };


        RequestQueue requestQueue = getRequestQueue();
        eventRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(eventRequest);

    }


    /**
     * Clears linearLayout_result, shows the exchange rate and draws one card per shipping way,
     * "air" first and "USToUS" second. A way whose use is "true" gets prices, fees, totals and
     * events, but switches to its unavailable layout when systemFee1 exists and pay_total exceeds
     * afteePriceLimitTW. A way not in use gets only the unavailable layout, and a way's own values
     * override the shared ones.
     */
    private void parseCostJson(String StrResult) {

        try {
            JSONObject jsonObj = new JSONObject(StrResult);
            JSONObject jsonObject_data = new JSONObject(jsonObj.getString("data"));
            JSONObject jsonObject_details = new JSONObject(jsonObject_data.getString("details"));

            exchange_rate.setText(jsonObject_details.getString("exchangeRate"));

            linearLayout_result.removeAllViews();

            JSONObject jsonObject_overseaWay = new JSONObject(jsonObject_details.getString("overseaWay"));

            List<String> overseaWayList = new ArrayList<>();
            overseaWayList.add("air");
            overseaWayList.add("USToUS");

            for (int i = 0; i < overseaWayList.size(); i++) {

                // a failing shipping way is logged and skipped, the others are still shown
                try {
                    JSONObject jsonObject_oversea = new JSONObject(jsonObject_overseaWay.getString(overseaWayList.get(i)));

                    View convertView = getLayoutInflater().inflate(R.layout.item_page_cost_result_ebay, null);

                    LinearLayout linearLayout_available = convertView.findViewById(R.id.linearLayout_available);
                    LinearLayout linearLayout_unavailable = convertView.findViewById(R.id.linearLayout_unavailable);

                    // Only use "true" builds the full card; any other value goes to the
                    // unavailable-only branch.
                    if (jsonObject_oversea.getString("use").equals("true")) {

                        //setting oversea_tw
                        TextView oversea_tw = convertView.findViewById(R.id.oversea_tv);

                        switch (overseaWayList.get(i)) {

                            case "air":
                                oversea_tw.setText("空運");
                                break;

                            case "USToUS":
                                oversea_tw.setText("美國寄美國");
                                break;
                        }

                        TextView price_jp = convertView.findViewById(R.id.price_jp);
                        TextView price_tw = convertView.findViewById(R.id.price_tw);

                        // The price is shown in USD with up to two decimals and in NT as a whole
                        // number.
                        price_jp.setText("美金 " + nDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("wonPriceUS"))));
                        price_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("wonPriceTW"))));

                        double price_jp_number;
                        int price_tw_number;

                        //setting discount_price
                        if (jsonObject_oversea.has("couponUS")) {

                            // The NT amounts must be whole-number strings. A missing couponTW
                            // raises a JSONException and a NumberFormatException from
                            // Integer.valueOf is caught too; either only skips this shipping way.
                            // The same holds for the other Integer.valueOf calls below that sit
                            // outside a try block.
                            price_jp_number = Double.parseDouble(jsonObject_details.getString("wonPriceUS")) - Double.parseDouble(jsonObject_oversea.getString("couponUS"));
                            // Example: wonPriceUS 120.5 with couponUS 5 gives 115.5, and
                            // wonPriceTW 3700 with couponTW 150 gives 3550. Both original prices
                            // then get a strike-through.
                            price_tw_number = Integer.valueOf(jsonObject_details.getString("wonPriceTW")) - Integer.valueOf(jsonObject_oversea.getString("couponTW"));

                            TextView discount_price_jp = convertView.findViewById(R.id.discount_price_jp);
                            TextView discount_price_tw = convertView.findViewById(R.id.discount_price_tw);

                            discount_price_jp.setText("美金" + " " + nDecimalFormat.format(price_jp_number));
                            discount_price_tw.setText("台幣" + " " + mDecimalFormat.format(price_tw_number));

                            price_jp.setPaintFlags(price_jp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            price_tw.setPaintFlags(price_tw.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                            RelativeLayout amouts_tag = convertView.findViewById(R.id.amounts_tag);
                            amouts_tag.setVisibility(View.VISIBLE);
                        } else {
                            LinearLayout linearLayout_discount_price = convertView.findViewById(R.id.linearLayout_discount_price);
                            linearLayout_discount_price.setVisibility(View.INVISIBLE);
                        }

                        //setting serviceFee
                        TextView service_fee_tw = convertView.findViewById(R.id.service_fee_tw);
                        // The shared serviceFee is shown first and replaced by the way's own
                        // serviceFee, which also reveals its tag.
                        service_fee_tw.setText(jsonObject_details.getString("serviceFee"));

                        if (jsonObject_oversea.has("serviceFee")) {
                            service_fee_tw.setText(jsonObject_oversea.getString("serviceFee"));
                            RelativeLayout service_fee_tag = convertView.findViewById(R.id.service_fee_tag);
                            service_fee_tag.setVisibility(View.VISIBLE);
                        }

                        // Three cases. With systemFee1 and no interestFee1, the system fees show,
                        // the way's own values win, and USToUS forces grey zeros. With neither
                        // key, the system fee rows hide. With interestFee1, the rows show the
                        // interest fees under the zero-card label.
                        TextView system_fee1_tw = convertView.findViewById(R.id.system_fee1_tw);
                        TextView system_fee2_tw = convertView.findViewById(R.id.system_fee2_tw);

                        //setting systemFee
                        if (!jsonObject_details.has("interestFee1") && jsonObject_details.has("systemFee1")) {
                            system_fee1_tw.setText(jsonObject_details.getString("systemFee1"));
                            system_fee2_tw.setText(jsonObject_details.getString("systemFee2"));

                            if (jsonObject_oversea.has("systemFee1")) {
                                system_fee1_tw.setText(jsonObject_oversea.getString("systemFee1"));
                            }
                            if (jsonObject_oversea.has("systemFee2")) {
                                system_fee2_tw.setText(jsonObject_oversea.getString("systemFee2"));
                            }
                            if (overseaWayList.get(i).equals("USToUS")) {
                                system_fee1_tw.setText("0");
                                system_fee2_tw.setText("0");
                                system_fee1_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                                system_fee2_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                                TextView system_fee1_tv = convertView.findViewById(R.id.system_fee1_tv);
                                TextView system_fee2_tv = convertView.findViewById(R.id.system_fee2_tv);

                                system_fee1_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                                system_fee2_tv.setTextColor(getResources().getColor(R.color.q_gray53));

                            }
                        } else if (!jsonObject_details.has("interestFee1")) {
                            TextView system_fee1_tv = convertView.findViewById(R.id.system_fee1_tv);
                            LinearLayout linearLayout_system_fee2 = convertView.findViewById(R.id.linearLayout_system_fee2);

                            system_fee1_tw.setVisibility(View.GONE);
                            system_fee1_tv.setVisibility(View.GONE);
                            linearLayout_system_fee2.setVisibility(View.GONE);
                        }

                        //setting system_fee cardnotice
                        if (jsonObject_details.has("interestFee1")) {
                            system_fee1_tw.setText(jsonObject_details.getString("interestFee1"));
                            system_fee2_tw.setText(jsonObject_details.getString("interestFee2"));
                            if (jsonObject_oversea.has("interestFee1")) {
                                system_fee1_tw.setText(jsonObject_oversea.getString("interestFee1"));
                            }
                            if (jsonObject_oversea.has("interestFee2")) {
                                system_fee2_tw.setText(jsonObject_oversea.getString("interestFee2"));
                            }

                            TextView system_fee1_tv = convertView.findViewById(R.id.system_fee1_tv);
                            TextView system_fee2_tv = convertView.findViewById(R.id.system_fee2_tv);
                            system_fee1_tv.setText(getString(R.string.account_zero_card));
                            system_fee2_tv.setText(getString(R.string.account_zero_card));

                            ImageView system_fee1_notice = convertView.findViewById(R.id.system_fee1_notice);
                            system_fee1_notice.setVisibility(View.VISIBLE);
                            final RelativeLayout system_fee1_notice_rv1 = convertView.findViewById(R.id.system_fee1_notice_rv1);
                            final RelativeLayout system_fee1_notice_rv2 = convertView.findViewById(R.id.system_fee1_notice_rv2);
                            TextView system_fee1_notice_tv = convertView.findViewById(R.id.system_fee1_notice_tv);
                            // Opens the zero_card link stored by parseItemJson in the no-click web
                            // view.
                            system_fee1_notice_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", zingala_url);
                                    startActivity(intent);
                                }
                            });

                            system_fee1_notice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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

                        //setting first_tw
                        int first_total = 0;

                        TextView first_pay_tw = convertView.findViewById(R.id.first_pay_tw);

                        // First payment = wonPriceTW - couponTW + service fee + system fee 1, with
                        // the fees read back from their labels. Example: 3000 - 100 + 150 + 60 =
                        // 3110. If a fee label is not an integer, the total stays 3000 - 100 =
                        // 2900, and if wonPriceTW itself fails it stays 0.
                        try {
                            first_total = Integer.valueOf(jsonObject_details.getString("wonPriceTW"));

                            if (jsonObject_oversea.has("couponTW")) {
                                first_total = first_total - Integer.valueOf(jsonObject_oversea.getString("couponTW"));
                            }

                            int serviceFee = Integer.valueOf(service_fee_tw.getText().toString());
                            int systemFee1 = Integer.valueOf(system_fee1_tw.getText().toString());

                            first_total = first_total + serviceFee + systemFee1;

                        } catch (Exception e) {

                        }

                        first_pay_tw.setText("台幣 " + mDecimalFormat.format(first_total));

                        //setting taxtw
                        TextView won_tax_tw = convertView.findViewById(R.id.won_tax_tw);

                        won_tax_tw.setText(jsonObject_details.getString("wonTax"));
                        if (jsonObject_oversea.has("wonTax")) {
                            won_tax_tw.setText(jsonObject_oversea.getString("wonTax"));
                        }
                        int taxFee = Integer.valueOf(won_tax_tw.getText().toString());

                        TextView remittance_fee_jp = convertView.findViewById(R.id.remittance_fee_jp);
                        TextView remittance_fee_tw = convertView.findViewById(R.id.remittance_fee_tw);
                        remittance_fee_jp.setText("美金 " + nDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("remittanceFeeUS"))));
                        remittance_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("remittanceFeeTW"))));

                        // Remittance fee: the shared values first, overridden by the way's values,
                        // and the NT integer feeds pay_total.
                        int remittance_fee_tw_number = Integer.valueOf(jsonObject_details.getString("remittanceFeeTW"));

                        if (jsonObject_oversea.has("remittanceFeeTW")) {
                            remittance_fee_jp.setText("美金 " + nDecimalFormat.format(Double.parseDouble(jsonObject_oversea.getString("remittanceFeeUS"))));
                            remittance_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_oversea.getString("remittanceFeeTW"))));
                            remittance_fee_tw_number = Integer.valueOf(jsonObject_oversea.getString("remittanceFeeTW"));
                        }

                        //setting localwayfee
                        TextView jplocalway_fee_jp = convertView.findViewById(R.id.jplocalway_fee_jp);
                        TextView jplocalway_fee_tw = convertView.findViewById(R.id.jplocalway_fee_tw);

                        jplocalway_fee_jp.setText("美金 " + nDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("localwayFeeUS"))));
                        jplocalway_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("localwayFeeUSTW"))));

                        int jplocalway_fee_number = Integer.valueOf(jsonObject_details.getString("localwayFeeUSTW"));

                        if (jsonObject_oversea.has("localwayFeeUSTW")) {
                            jplocalway_fee_jp.setText("美金 " + nDecimalFormat.format(Double.parseDouble(jsonObject_oversea.getString("localwayFeeUS"))));
                            jplocalway_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_oversea.getString("localwayFeeUSTW"))));
                            jplocalway_fee_number = Integer.valueOf(jsonObject_oversea.getString("localwayFeeUSTW"));
                        }

                        TextView oversea_fee_tw = convertView.findViewById(R.id.oversea_fee_tw);

                        //setting oversea fee
                        int oversea_fee = 0;

                        // The oversea fee counts only when it is present and neither "null" nor
                        // empty. Otherwise it stays 0 and the label keeps its layout text.
                        if (jsonObject_oversea.has("overseaFee") && !jsonObject_oversea.getString("overseaFee").equals("null") && !jsonObject_oversea.getString("overseaFee").equals("")) {
                            oversea_fee_tw.setText(jsonObject_oversea.getString("overseaFee"));
                            oversea_fee = Integer.valueOf(jsonObject_oversea.getString("overseaFee"));
                        }

                        if (jsonObject_oversea.has("overseaEventMessage")) {
                            RelativeLayout oversea_fee_tag = convertView.findViewById(R.id.oversea_fee_tag);
                            oversea_fee_tag.setVisibility(View.VISIBLE);
                        }

                        if (overseaWayList.get(i).equals("USToUS")) {
                            oversea_fee_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                            TextView oversea_fee_tv = convertView.findViewById(R.id.oversea_fee_tv);
                            oversea_fee_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                        }

                        //setting oversea local fee notice
                        TextView localway_fee_tw = convertView.findViewById(R.id.localway_fee_tw);

                        // The domestic fee is shown with "起" after it. USToUS shows it as a grey
                        // "0", hides its notice and counts 0.
                        localway_fee_tw.setText(jsonObject_details.getString("localwayFee") + " 起");

                        int localway_fee = Integer.valueOf(jsonObject_details.getString("localwayFee"));

                        ImageView localway_fee_notice = convertView.findViewById(R.id.localway_fee_notice);
                        final RelativeLayout localway_notice_rv1 = convertView.findViewById(R.id.localway_notice_rv1);
                        final RelativeLayout localway_notice_rv2 = convertView.findViewById(R.id.localway_notice_rv2);
                        TextView localway_notice_tv = convertView.findViewById(R.id.localway_notice_tv);

                        localway_notice_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201006");
                                startActivity(intent);
                            }
                        });

                        localway_fee_notice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (localway_notice_rv1.getVisibility() == View.VISIBLE) {
                                    localway_notice_rv1.setVisibility(View.GONE);
                                    localway_notice_rv2.setVisibility(View.GONE);
                                } else {
                                    localway_notice_rv1.setVisibility(View.VISIBLE);
                                    localway_notice_rv2.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        if (overseaWayList.get(i).equals("USToUS")) {
                            localway_fee_notice.setVisibility(View.GONE);
                            localway_fee_tw.setText("0");
                            localway_fee_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                            TextView localway_fee_tv = convertView.findViewById(R.id.localway_fee_tv);

                            localway_fee_tv.setTextColor(getResources().getColor(R.color.q_gray53));

                            localway_fee = 0;
                        }

                        //setting paytw
                        TextView second_pay_tw = convertView.findViewById(R.id.second_pay_tw);
                        // pay_total = tax + remittance + US local + oversea + domestic, and the
                        // second payment = system fee 2 + pay_total. Example: 2 + (200 + 30 + 150
                        // + 400 + 100) = 882. A system fee 2 that is not an integer leaves the
                        // second total at 0 and sets pay_total to 0.
                        int pay_total = taxFee + remittance_fee_tw_number + jplocalway_fee_number + oversea_fee + localway_fee;
                        int second_total = 0;

                        try {
                            int system_fee2_number = Integer.valueOf(system_fee2_tw.getText().toString());
                            second_total = system_fee2_number + pay_total;
                        } catch (Exception e) {
                            pay_total = 0;
                        }

                        second_pay_tw.setText("台幣" + " " + mDecimalFormat.format(second_total) + " 起");

                        TextView total_tw = convertView.findViewById(R.id.total_tw);
                        // Total = first payment + second payment, so 3110 + 882 shows as 3,992
                        // with "起" after it.
                        total_tw.setText("台幣 " + mDecimalFormat.format(first_total + second_total) + " 起");

                        //setting event
                        LinearLayout linearLayout_event = convertView.findViewById(R.id.linearLayout_event);

                        // Adds one row for each cost-tab event. A row whose key appears in this
                        // way's useEvent array switches to its matched look with a grey title.
                        // useEvent is read only inside this loop, so it is needed only when there
                        // are events.
                        for (int j = 0; j < all_event_key_List.size(); j++) {

                            View event_convertView = getLayoutInflater().inflate(R.layout.item_page_cost_event, null);

                            TextView title_tv = event_convertView.findViewById(R.id.title_tv);

                            title_tv.setText(all_event_title_List.get(j));

                            final int finalJ = j;

                            RelativeLayout relativeLayout_event = event_convertView.findViewById(R.id.relativeLayout_event);
                            relativeLayout_event.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", BaseConfig.getDomain() + all_event_link_List.get(finalJ));
                                    startActivity(intent);
                                }
                            });

                            JSONArray useEvent = new JSONArray(jsonObject_oversea.getString("useEvent"));

                            if (useEvent.length() > 0) {
                                for (int n = 0; n < useEvent.length(); n++) {
                                    if (useEvent.getString(n).equals(all_event_key_List.get(j))) {

                                        LinearLayout linearLayout_unconform = event_convertView.findViewById(R.id.linearLayout_unconform);
                                        linearLayout_unconform.setVisibility(View.GONE);

                                        LinearLayout linearLayout_conform = event_convertView.findViewById(R.id.linearLayout_conform);
                                        linearLayout_conform.setVisibility(View.VISIBLE);

                                        title_tv.setTextColor(getResources().getColor(R.color.q_gray44));

                                    }
                                }
                            }
                            linearLayout_event.addView(event_convertView);
                        }

                        // Example: with afteePriceLimitTW 800 and pay_total 880, the card switches
                        // to the unavailable layout with the hint text, the way name, zero-card
                        // labels when interest fees apply, and an invisible event list.
                        if (jsonObject_details.has("systemFee1") && pay_total > afteePriceLimitTW) {
                            //UnavailableLayout
                            TextView unavailable_title_hint_tv = convertView.findViewById(R.id.unavailable_title_hint_tv);
                            unavailable_title_hint_tv.setText("(選擇的付款方式無法使用)");

                            //setting oversea_tw
                            TextView unavailable_oversea_tv = convertView.findViewById(R.id.unavailable_oversea_tv);
                            switch (overseaWayList.get(i)) {
                                case "air":
                                    unavailable_oversea_tv.setText("空運");
                                    break;
                                case "USToUS":
                                    unavailable_oversea_tv.setText("美國寄美國");
                                    break;
                            }

                            if (jsonObject_details.has("interestFee1")) {
                                TextView unavailable_systemfee1_tv = convertView.findViewById(R.id.unavailable_systemfee1_tv);
                                TextView unavailable_systemfee2_tv = convertView.findViewById(R.id.unavailable_systemfee2_tv);
                                unavailable_systemfee1_tv.setText(getString(R.string.account_zero_card));
                                unavailable_systemfee2_tv.setText(getString(R.string.account_zero_card));
                            }
                            LinearLayout linearLayout_unavailable_event = convertView.findViewById(R.id.linearLayout_unavailable_event);

                            for (int j = 0; j < all_event_key_List.size(); j++) {
                                View view = getLayoutInflater().inflate(R.layout.item_page_cost_event, null);
                                TextView title_tv = view.findViewById(R.id.title_tv);
                                title_tv.setText(all_event_title_List.get(j));
                                linearLayout_unavailable_event.addView(view);
                                linearLayout_unavailable_event.setVisibility(View.INVISIBLE);
                            }
                            linearLayout_available.setVisibility(View.GONE);
                            linearLayout_unavailable.setVisibility(View.VISIBLE);

                        } else {
                            linearLayout_available.setVisibility(View.VISIBLE);
                            linearLayout_unavailable.setVisibility(View.GONE);
                        }

                    } else {
                        //setting status oversea_tw
                        TextView unavailable_oversea_tv = convertView.findViewById(R.id.unavailable_oversea_tv);
                        // Way not in use: only the unavailable layout, named for its way. With
                        // interestFee1 the fee labels read zero card; without it and with payment
                        // "1", the system fee rows hide.
                        switch (overseaWayList.get(i)) {
                            case "air":
                                unavailable_oversea_tv.setText("空運");
                                break;
                            case "USToUS":
                                unavailable_oversea_tv.setText("美國寄美國");
                                break;
                        }

                        //setting status system_fee_tv
                        if (jsonObject_details.has("interestFee1")) {
                            TextView unavailable_systemfee1_tv = convertView.findViewById(R.id.unavailable_systemfee1_tv);
                            TextView unavailable_systemfee2_tv = convertView.findViewById(R.id.unavailable_systemfee2_tv);
                            unavailable_systemfee1_tv.setText(getString(R.string.account_zero_card));
                            unavailable_systemfee2_tv.setText(getString(R.string.account_zero_card));
                        } else if (cost_payment.equals("1")) {
                            LinearLayout unavailable_systemfee1_ly = convertView.findViewById(R.id.unavailable_systemfee1_ly);
                            LinearLayout unavailable_systemfee2_ly = convertView.findViewById(R.id.unavailable_systemfee2_ly);
                            unavailable_systemfee1_ly.setVisibility(View.GONE);
                            unavailable_systemfee2_ly.setVisibility(View.GONE);
                        }

                        LinearLayout linearLayout_unavailable_event = convertView.findViewById(R.id.linearLayout_unavailable_event);
                        for (int j = 0; j < all_event_key_List.size(); j++) {
                            View view = getLayoutInflater().inflate(R.layout.item_page_cost_event, null);
                            TextView title_tv = view.findViewById(R.id.title_tv);
                            title_tv.setText(all_event_title_List.get(j));
                            linearLayout_unavailable_event.addView(view);
                            linearLayout_unavailable_event.setVisibility(View.INVISIBLE);
                        }
                        linearLayout_available.setVisibility(View.GONE);
                        linearLayout_unavailable.setVisibility(View.VISIBLE);
                    }
                    // A card is attached only after every step above succeeds. A JSONException
                    // or NumberFormatException anywhere, including a missing useEvent, drops the
                    // whole card for this way.
                    linearLayout_result.addView(convertView);
                } catch (JSONException | NumberFormatException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
            }
            // The result area is shown even when every card failed.
            relativeLayout_result.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * When reload_page is set, clears the tabs and spec rows, rebuilds, fetches again and then
     * clears the flag, so each time the flag is set the page reloads once.
     */
    @Override
    public void onResume () {
        super.onResume();
        Log.i("telnotor_debug", "onResume() reload_page :  " + reload_page);
        if (EbayItemPageActivity.reload_page){
            mTablayout.removeAllTabs();
            relativeLayout_key.removeAllViews();
            initDataAndView();
            getDataInfo();
            EbayItemPageActivity.reload_page=false;
        }
    }

    /**
     * Lazily creates one Volley queue for this activity. Every request on the page shares it, so
     * onDestroy can stop them together.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(this);
        }
        return sharedRequestQueue;
    }

    /**
     * Cancels the time-left ticker and stops the shared queue before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) countDownTimer.cancel();
        if (sharedRequestQueue != null) sharedRequestQueue.stop();
        super.onDestroy();
    }


    /**
     * Handles only code 5566. When the first result (calendar write, the first permission asked
     * for) is granted, it adds the end-time reminder and the watchlist entry as the bell does, and
     * ignores any failure. When it is denied and no rationale should be shown, it toasts the
     * failure text.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // request code used when asking for the calendar permission
        if (requestCode == 5566) {
            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d1 = sdf.parse(str_end_time);
                    long endTime = d1.getTime();
                    CalendarReminderUtils.addCalendarEvent(this, title_encode, title_encode, endTime, 0);
                    Toast.makeText(this, getString(R.string.item_bell_ok),Toast.LENGTH_SHORT).show();

                    if(checkLogin(false)){
                        getWatchlistDataInfo("");
                    }else{
                        Toast.makeText(this, getString(R.string.item_bell_no_login),Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                }
            }else{
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR)) {
                    Toast.makeText(this, getString(R.string.item_bell_no),Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Posts a "cancel" for the given item. On error_code "0" the page is rebuilt and fetched again
     * so the bid status comes in fresh; otherwise error_msg is toasted.
     */
    private void setCancelBidData(String item_id) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, CANCEL_BID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response cancel :  " + response);
                BaseConfig.checkNeedLogin(EbayItemPageActivity.this, response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("error_code").equals("0")) {

                        initDataAndView();
                        mTablayout.removeAllTabs();
                        relativeLayout_key.removeAllViews();
                        getDataInfo();
                    } else {
                        String error_msg = "";
                        error_msg = jobj.getString("error_msg");
                        Toast.makeText(EbayItemPageActivity.this, "" + error_msg, Toast.LENGTH_LONG).show();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "cancel");
                params.put("id", id);
                params.put("item_id", item_id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + CANCEL_BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Horizontal one-row grid of similar items. It also dismisses the page's dialog and reveals
     * the content, whichever strip loads first.
     */
    private void setRecyclerView1() {
        mGridLayoutManager1 = new GridLayoutManager(EbayItemPageActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(mGridLayoutManager1);
        recyclerAdapter1 = new EbayItemPageActivity.RecyclerViewAdapter(like_title_List, like_img_List, like_price_List,like_id_List);
        recyclerView1.setAdapter(recyclerAdapter1);
        recyclerView1.setNestedScrollingEnabled(false);
        progressDialog.dismiss();
        relativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same as setRecyclerView1, but for the seller's other items in recyclerView2.
     */
    private void setRecyclerView2() {
        mGridLayoutManager2 = new GridLayoutManager(EbayItemPageActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView2.setLayoutManager(mGridLayoutManager2);
        recyclerAdapter2 = new EbayItemPageActivity.RecyclerViewAdapter(seller_title_List, seller_img_List, seller_price_List,seller_id_List);
        recyclerView2.setAdapter(recyclerAdapter2);
        recyclerView2.setNestedScrollingEnabled(false);
        progressDialog.dismiss();
        relativeLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Right-drawer list over the category path. The adapter highlights the last entry.
     */
    private void setCategoryRecyclerView() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(EbayItemPageActivity.this);
        recyclerView_item_category.setLayoutManager(mLinearLayoutManager);
        recyclerAdapter_item_category = new RecyclerViewAdapter_Category(category_title_List, category_id_List);
        recyclerView_item_category.setAdapter(recyclerAdapter_item_category);
    }


    /**
     * Replaces one URLSpan's action with a ClickableSpan over the same range and flags. A link
     * containing the transfer path opens AccountNewBankActivity, and any other link opens in the
     * no-click web view.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Log.i("telnotor_debug", "urlSpan :  " + urlSpan.getURL());

                if (urlSpan.getURL().contains("atm/esunbank/transfer.php")) {
                    Intent intent = new Intent(EbayItemPageActivity.this, AccountNewBankActivity.class);
                    EbayItemPageActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewNoClickActivity.class);
                    intent.putExtra("url", urlSpan.getURL());
                    EbayItemPageActivity.this.startActivity(intent);
                }
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }


    /**
     * Puts BaseConfig.getDomain() in front of every href value, relative or not, so href="/help"
     * becomes the domain plus "/help". Every URLSpan is then rewired through setLinkClickable.
     */
    private CharSequence getClickableHtml(String html) {
        html = html.replaceAll("href=\"", "href=\"" + BaseConfig.getDomain());
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Fetches the drawer counters for one section, writes them into fixed indices of that
     * section's lists and refreshes the matching adapters. The response key picks the index:
     * "bidding" goes to 1 and "won_done" to 7. Missing keys keep the array's default text, and
     * because the lists have a fixed size, set works but the arrays need enough entries.
     */
    private void getCountData(final String action) {
        StringRequest request = new StringRequest(Request.Method.POST, INFO_COUNT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response count :  " + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (action.equals("yahoojp")) {
                        if (jobj.has("watchlist")) {
                            yahoo_count_List.set(0, jobj.getString("watchlist"));
                        }
                        if (jobj.has("bidding")) {
                            yahoo_count_List.set(1, jobj.getString("bidding"));
                        }
                        if (jobj.has("woned")) {
                            yahoo_count_List.set(2, jobj.getString("woned"));
                        }
                        if (jobj.has("lose")) {
                            yahoo_count_List.set(3, jobj.getString("lose"));
                        }
                        if (jobj.has("compare")) {
                            yahoo_count_List.set(4, jobj.getString("compare"));
                        }
                        if (jobj.has("won_done")) {
                            yahoo_count_List.set(7, jobj.getString("won_done"));
                        }

                        if (jobj.has("favorite_category")) {
                            yahoo_count_List2.set(0, jobj.getString("favorite_category"));
                        }
                        if (jobj.has("favorite_keyword")) {
                            yahoo_count_List2.set(1, jobj.getString("favorite_keyword"));
                        }
                        if (jobj.has("favorite_seller")) {
                            yahoo_count_List2.set(2, jobj.getString("favorite_seller"));
                        }
                        if (jobj.has("blocklist_seller")) {
                            yahoo_count_List2.set(3, jobj.getString("blocklist_seller"));
                        }
                        recyclerAdapter5.notifyDataSetChanged();
                        recyclerAdapter6.notifyDataSetChanged();
                    } else if (action.equals("ebayus")) {
                        if (jobj.has("watchlist")) {
                            ebay_count_List.set(0, jobj.getString("watchlist"));
                        }
                        if (jobj.has("bidding")) {
                            ebay_count_List.set(1, jobj.getString("bidding"));
                        }
                        if (jobj.has("woned")) {
                            ebay_count_List.set(2, jobj.getString("woned"));
                        }
                        if (jobj.has("lose")) {
                            ebay_count_List.set(3, jobj.getString("lose"));
                        }
                        if (jobj.has("compare")) {
                            ebay_count_List.set(4, jobj.getString("compare"));
                        }

                        if (jobj.has("won_done")) {
                            ebay_count_List.set(7, jobj.getString("won_done"));
                        }

                        if (jobj.has("favorite_category")) {
                            ebay_count_List2.set(0, jobj.getString("favorite_category"));
                        }
                        if (jobj.has("favorite_keyword")) {
                            ebay_count_List2.set(1, jobj.getString("favorite_keyword"));
                        }
                        if (jobj.has("favorite_seller")) {
                            ebay_count_List2.set(2, jobj.getString("favorite_seller"));
                        }
                        if (jobj.has("blocklist_seller")) {
                            ebay_count_List2.set(3, jobj.getString("blocklist_seller"));
                        }
                        recyclerAdapter7.notifyDataSetChanged();
                        recyclerAdapter8.notifyDataSetChanged();
                    } else if (action.equals("jpshopping")) {
                        if (jobj.has("cartlist")) {
                            jpshopping_count_List.set(0, jobj.getString("cartlist"));
                        }
                        if (jobj.has("instate_order")) {
                            jpshopping_count_List.set(1, jobj.getString("instate_order"));
                        }
                        if (jobj.has("recheck_order")) {
                            jpshopping_count_List.set(2, jobj.getString("recheck_order"));
                        }
                        if (jobj.has("cancel_order")) {
                            jpshopping_count_List.set(3, jobj.getString("cancel_order"));
                        }

                        if (jobj.has("watchlist")) {
                            jpshopping_count_List.set(4, jobj.getString("watchlist"));
                        }
                        if (jobj.has("compare")) {
                            jpshopping_count_List.set(5, jobj.getString("compare"));
                        }

                        if (jobj.has("end_order")) {
                            jpshopping_count_List.set(7, jobj.getString("end_order"));
                        }

                        recyclerAdapter9.notifyDataSetChanged();
                    } else if (action.equals("tw_rcv")) {
                        // Shipment keys map in order to indices 0 to 7, and the sea-shipment keys
                        // below to 0 to 6.
                        if (jobj.has("tw_rcv")) {
                            shipment_count_List.set(0, jobj.getString("tw_rcv"));
                        }
                        if (jobj.has("tw_loc")) {
                            shipment_count_List.set(1, jobj.getString("tw_loc"));
                        }
                        if (jobj.has("tw_notfied")) {
                            shipment_count_List.set(2, jobj.getString("tw_notfied"));
                        }
                        if (jobj.has("tw_member")) {
                            shipment_count_List.set(3, jobj.getString("tw_member"));
                        }

                        if (jobj.has("tw_vefifed")) {
                            shipment_count_List.set(4, jobj.getString("tw_vefifed"));
                        }
                        if (jobj.has("tw_ezship")) {
                            shipment_count_List.set(5, jobj.getString("tw_ezship"));
                        }
                        if (jobj.has("tw_send")) {
                            shipment_count_List.set(6, jobj.getString("tw_send"));
                        }
                        if (jobj.has("tw_done")) {
                            shipment_count_List.set(7, jobj.getString("tw_done"));
                        }
                        recyclerAdapter11.notifyDataSetChanged();
                    }else if (action.equals("jp_rcv")) {
                        if (jobj.has("jp_rcv")) {
                            shipmentsea_count_List.set(0, jobj.getString("jp_rcv"));
                        }
                        if (jobj.has("jp_loc")) {
                            shipmentsea_count_List.set(1, jobj.getString("jp_loc"));
                        }
                        if (jobj.has("jp_notfied")) {
                            shipmentsea_count_List.set(2, jobj.getString("jp_notfied"));
                        }
                        if (jobj.has("jp_member")) {
                            shipmentsea_count_List.set(3, jobj.getString("jp_member"));
                        }

                        if (jobj.has("jp_vefified")) {
                            shipmentsea_count_List.set(4, jobj.getString("jp_vefified"));
                        }

                        if (jobj.has("jp_send")) {
                            shipmentsea_count_List.set(5, jobj.getString("jp_send"));
                        }
                        if (jobj.has("jp_done")) {
                            shipmentsea_count_List.set(6, jobj.getString("jp_done"));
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
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // id is whatever the last checkLogin call stored, and callers check login before
                // calling.
                params.put("action", action);
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + INFO_COUNT_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    private String extraText;


    /**
     * Left-drawer account menu. Each row's action depends only on its position, so the titles and
     * icons must keep the order this code expects.
     */
    private class RecyclerViewAdapter_Account extends RecyclerView.Adapter<RecyclerViewAdapter_Account.ViewHolder> {

        private List<String> titleInfo;
        private TypedArray imageList;
        public RecyclerViewAdapter_Account(List<String> titleInfo,TypedArray imageList) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView imv_right,imv;
            public RelativeLayout relativeLayout;
            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                imv_right=itemView.findViewById(R.id.imv_right);
                relativeLayout =itemView.findViewById(R.id.relativeLayout);
                imv=itemView.findViewById(R.id.imv);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.home_account_data,parent,false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // The icon array is indexed by the same position as the titles, and row 0 hides its
            // arrow.
            holder.imv.setBackgroundResource(imageList.getResourceId(position,-1));
            holder.title.setText(titleInfo.get(position));

            if(position==0) holder.imv_right.setVisibility(View.GONE); else holder.imv_right.setVisibility(View.VISIBLE);
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row first shows the right drawer's home panel and closes the left one.
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    relativeLayout_right_home.setVisibility(View.VISIBLE);
                    relativeLayout_right_list.setVisibility(View.GONE);

                    // Row 0 closes both drawers and opens account details or login. Rows 1 to 5
                    // each show one section panel with its title and fetch its counters when
                    // logged in. Any other row hides all sections.
                    if(position==0){
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        SharedPreferences prefs = getSharedPreferences("TELNOTOR",MODE_PRIVATE);
                        // A missing "ID" in the "TELNOTOR" prefs counts as logged out and sends the
                        // user to the login screen.
                        String id = prefs.getString("ID", null);
                        //account setting
                        if (id == null) {
                            Intent intent = new Intent(EbayItemPageActivity.this, AccountLoginActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(EbayItemPageActivity.this, AccountDetailActivity.class);
                            startActivity(intent);
                        }
                    }else if(position==1){
                        navigation_title_tv.setText(getString(R.string.bid_title_tv2));
                        linearLayout_yahoo.setVisibility(View.VISIBLE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if(checkLogin(false)) getCountData("yahoojp");

                    }else if(position==2){
                        navigation_title_tv.setText(getString(R.string.bid_title_tv3));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.VISIBLE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if(checkLogin(false)) getCountData("ebayus");

                    }else if(position==3){
                        navigation_title_tv.setText(getString(R.string.bid_title_tv4));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.VISIBLE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if(checkLogin(false)) getCountData("jpshopping");

                    }else if(position==4){
                        navigation_title_tv.setText(getString(R.string.shipment_title1));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.VISIBLE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if(checkLogin(false))getCountData("tw_rcv");


                    }else if(position==5){
                        navigation_title_tv.setText(getString(R.string.shipment_title2));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.VISIBLE);
                        if(checkLogin(false)) getCountData("jp_rcv");

                    }else {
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
     * Binds rows from the activity's Q&A lists by position. The contributor and rating views are
     * always hidden, and an IsDeleted of "1" shows the cancelled label.
     */
    private class RecyclerViewAdapter_Qna extends RecyclerView.Adapter<RecyclerViewAdapter_Qna.ViewHolder> {

        public RecyclerViewAdapter_Qna() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView item_time1,item_time2, q_comment, a_comment,qna_contributor, qna_rating,item_qna_rating,item_qna_separate,item_qna_contributor;
            public TextView canceled_qna;
            public ViewHolder(View itemView) {
                super(itemView);
                qna_contributor=itemView.findViewById(R.id.qna_contributor);
                qna_rating=itemView.findViewById(R.id.qna_rating);
                item_time1=itemView.findViewById(R.id.item_time1);
                q_comment=itemView.findViewById(R.id.q_comment);
                item_time2=itemView.findViewById(R.id.item_time2);
                a_comment=itemView.findViewById(R.id.a_comment);

                item_qna_rating=itemView.findViewById(R.id.item_qna_rating);
                item_qna_separate=itemView.findViewById(R.id.item_qna_separate);
                item_qna_contributor=itemView.findViewById(R.id.item_qna_contributor);

                canceled_qna = itemView.findViewById(R.id.canceled_qna);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qna_data_info,parent,false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.qna_contributor.setVisibility(View.GONE);
            holder.qna_rating.setVisibility(View.GONE);
            holder.item_qna_rating.setVisibility(View.GONE);
            holder.item_qna_separate.setVisibility(View.GONE);
            holder.item_qna_contributor.setVisibility(View.GONE);

            holder.item_time1.setText(qna_q_time_List.get(position));
            holder.q_comment.setText(qna_q_comment_List.get(position));
            holder.item_time2.setText(qna_a_time_List.get(position));
            holder.a_comment.setText(qna_a_comment_List.get(position));

            if(qna_q_isDeleted_List.get(position).equals("1")) holder.canceled_qna.setVisibility(View.VISIBLE); else holder.canceled_qna.setVisibility(View.GONE);
        }
        @Override
        public int getItemCount() {
            return qna_q_comment_List.size();
        }

    }

    /**
     * Lists cost-tab events with tag and title. Tapping a row opens its link under
     * BaseConfig.getDomain() in the no-click web view.
     */
    private class RecyclerViewAdapter_cost_event extends RecyclerView.Adapter<RecyclerViewAdapter_cost_event.ViewHolder> {

        public RecyclerViewAdapter_cost_event() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title,tag;
            public RelativeLayout relativeLayout;
            public ViewHolder(View itemView) {
                super(itemView);
                tag=itemView.findViewById(R.id.tag);
                title=itemView.findViewById(R.id.title);
                relativeLayout=itemView.findViewById(R.id.relativeLayout);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_cost_activity,parent,false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tag.setText(all_event_tag_List.get(position));
            holder.title.setText(all_event_title_List.get(position));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(EbayItemPageActivity.this, ItemWebviewNoClickActivity.class);
                    intent.putExtra("url", BaseConfig.getDomain()+all_event_link_List.get(position));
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
     * Shared card adapter for the similar-item and same-seller strips, over four parallel lists.
     * Prices get the dollar label, and images load through Glide with an error image. A tap opens
     * another EbayItemPageActivity for that item id.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private List<String> img_List,price_List,title_List,id_List;

        public RecyclerViewAdapter(List<String> title_List, List<String> img_List, List<String> price_List,List<String> id_List) {
            this.title_List = title_List;
            this.img_List = img_List;
            this.price_List=price_List;
            this.id_List=id_List;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title,price,price_tv2;
            public ImageView img;
            public RelativeLayout relayout;
            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                img = itemView.findViewById(R.id.img);
                relayout = itemView.findViewById(R.id.relativeLayout);
                price=itemView.findViewById(R.id.price);
                price_tv2=itemView.findViewById(R.id.price_tv2);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.like_data_info,parent,false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.title.setText(title_List.get(position));
            holder.price.setText(price_List.get(position));
            holder.price_tv2.setText(getString(R.string.ebay_dollar));

            Glide.with(EbayItemPageActivity.this).load(img_List.get(position)).error(R.drawable.icon_oops).centerCrop().into(holder.img);

            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(EbayItemPageActivity.this, EbayItemPageActivity.class);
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
     * Category path rows. The last row is coloured and shows its icon, and a tap opens
     * EbayCategoryListActivity with that row's id and title. getItemCount reads the activity's
     * category_id_List rather than the list passed in.
     */
    private class RecyclerViewAdapter_Category extends RecyclerView.Adapter<RecyclerViewAdapter_Category.ViewHolder> {

        private List<String> c_id_List,c_title_List;

        public RecyclerViewAdapter_Category(List<String> c_title_List, List<String> c_id_List) {
            this.c_title_List = c_title_List;
            this.c_id_List= c_id_List;

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title_tv;
            public ImageView title_imv;
            public RelativeLayout relativeLayout;
            public ViewHolder(View itemView) {
                super(itemView);
                title_tv=itemView.findViewById(R.id.title_tv);
                title_imv=itemView.findViewById(R.id.title_imv);
                relativeLayout=itemView.findViewById(R.id.relativeLayout);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info6,parent,false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.title_tv.setText(c_title_List.get(position));
            if(position==c_title_List.size()-1){
                holder.title_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                holder.title_imv.setVisibility(View.VISIBLE);
            }else holder.title_imv.setVisibility(View.GONE);

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(EbayItemPageActivity.this,EbayCategoryListActivity.class);
                    intent.putExtra("category_id",c_id_List.get(position));
                    intent.putExtra("category_title",c_title_List.get(position));

                    startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            return category_id_List.size();
        }

    }

}
