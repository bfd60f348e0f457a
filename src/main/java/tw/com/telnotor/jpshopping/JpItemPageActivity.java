/*
 * Shows one Japanese marketplace item from either the "rakuten" or the "yahoo" domain, and lets
 * the user pick options, set a quantity, add the item to the cart, watchlist or compare list,
 * bookmark the seller, ask questions and estimate shipping costs. onCreate reads the intent
 * extras, initData allocates the per-item lists and wires the fixed views, and getDataInfo posts
 * to the item endpoint. Its response goes to parseRakutenItemJson or parseItemJson, which fill
 * prices, images, seller, banners, payment hints and option pickers, then start the recommend,
 * popular, installment and (for "rakuten") inventory requests and write the browsing history. Most
 * state lives in parallel lists that share one index; total_num caps the quantity field, and
 * choose_List and choose_List2 hold the current picks that the add-to-cart handler turns into the
 * spec string. The Q&A and cost tabs load on first selection, and a swipe refresh or the static
 * reload_page flag runs clearData, initData and getDataInfo again.
 */
package tw.com.telnotor.jpshopping;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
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
import com.google.android.material.tabs.TabLayout;
import java.text.DecimalFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NDSpinner;
import tw.com.telnotor.library.SpinnerArrayAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.library.ImportConfirm;
import tw.com.telnotor.library.InstallmentDialog;
import tw.com.telnotor.library.OkHttpCallback;
import tw.com.telnotor.yahoo.AccountNewsActivity;
import android.content.SharedPreferences;
import android.graphics.Color;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.net.HttpURLConnection;
import org.json.JSONArray;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import com.bumptech.glide.Glide;
import tw.com.telnotor.android.RepairActivity;
import tw.com.telnotor.yahoo.AccountNewBankActivity;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View.OnClickListener;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import tw.com.telnotor.android.ItemWebviewActivity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.view.LayoutInflater;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import tw.com.telnotor.android.ContentFragment3;
import tw.com.telnotor.android.ItemFunctionActivity;
import tw.com.telnotor.ebay.EbayItemFunctionActivity;
import tw.com.telnotor.library.CirclePageIndicator;
import tw.com.telnotor.yahoo.AccountDetailActivity;
import tw.com.telnotor.yahoo.ShipmentActivity;
import tw.com.telnotor.yahoo.ShipmentSeaActivity;

/**
 * Extends FragmentActivity because initImgView passes getSupportFragmentManager() to the image
 * pager's FragmentPagerAdapter.
 */
public class JpItemPageActivity extends FragmentActivity {

    /**
     * TELNOTOR_ID and DATA name the preference key and file that the login checks use, but
     * checkLogin, checkLogin2 and the history methods spell the same strings as literals, so
     * renaming one means changing both places.
     */
    private static final String TELNOTOR_ID = "ID";
    private static final String DATA = "TELNOTOR";
    /**
     * The two per-domain history keys are the entries that setJpshoppingCookieHistory folds into
     * TELNOTOR_JPSHOPPING_HISTORY and then removes; they too are repeated as literals below.
     */
    private static final String TELNOTOR_YAHOO_HISTORY = "YAHOO_HISTORY";
    private static final String TELNOTOR_RAKUTEN_HISTORY = "RAKUTEN_HISTORY";
    private TelnotorDialog progressDialog;
    /**
     * The log calls below pass the same literal tag rather than TAG, so filtering logcat on this
     * value catches every message the page writes.
     */
    private static final String TAG = "telnotor_debug";
    private static final String TELNOTOR_JPSHOPPING_HISTORY = "TELNOTOR_JPSHOPPING_HISTORY";
    /**
     * The endpoint URLs are static, so BaseConfig.getDomain() is read once, when the class
     * initialises; every later instance of the page posts to the domain that was current at that
     * moment.
     */
    private static String LIST_URL = BaseConfig.getDomain()+ "/app/jpshopping/item.php";
    private static String QNA_URL = BaseConfig.getDomain()+ "/app/jpshopping/qna.php";
    /**
     * COST_URL and COST_YAHOO_URL accept the same action values (event_list, pay_method,
     * estimation) for the two domains; initCostView and the calculate button choose between them
     * with isRakuten.
     */
    private static String COST_URL = BaseConfig.getDomain()+ "/app/jpshopping/rakuten/rakuten_shipping_fee_estimation.php";
    private static String COST_YAHOO_URL = BaseConfig.getDomain()+ "/app/jpshopping/yahoo/jpshopping_yahoo_shipping_fee_estimation.php";
    /**
     * getRakutenItemSpec appends the item url to this prefix without encoding, then "&token=" and
     * token_rakuten; a system property read there can replace the prefix.
     */
    private static String ITEM_INVENTORY_URL = "https://inventory.example/api/item-spec-m.php?url=";
    private static String SELLER_URL = BaseConfig.getDomain()+ "/app/jpshopping/bookmark/seller.php";
    private static String POPULAR_URL = BaseConfig.getDomain()+ "/app/jpshopping/popular_items.php";
    private static String RECOMMEND_URL = BaseConfig.getDomain()+ "/app/jpshopping/recommend_items.php";
    /**
     * Posted with action get_price_table and the TW price; the response fills ins1 to ins8 and the
     * installment line.
     */
    private static String ZERO_CARD_INSTALLMENT_URL = BaseConfig.getDomain()+ "/app/events/2022/zero_card/zero_card_pre_calculate.php";

    /**
     * Built by the add-to-cart handler from the current picks just before
     * setFunctionInfo("cart_add") sends it as the "spec" parameter.
     */
    private String spec = "";
    private String categorypath = "";
    private String categoryidpath = "";
    /**
     * Category id from the item response's "category" key; item_more uses it only when the intent
     * supplied no category_id.
     */
    private String more_category_id = "";
    /**
     * Set from the "rakuten" item's "token" field, and must be assigned before getRakutenItemSpec
     * builds its request URL.
     */
    private String token_rakuten = "";
    /**
     * Id of the "rakuten" variant that matches the current picks; cart_add sends it as "add_cart"
     * = "variantId:<id>" only when non-empty, and the no-variant path resets it to "".
     */
    private String variantId = "";
    /**
     * JPY-to-TW rate from the "rakuten" item response; a matched variant's price is multiplied by
     * it and floored to refresh the TW price.
     */
    private String exchangeRateJpy = "";
    /**
     * specCanBuy is false while a required FREE_TEXT customization is blank, specCanBuy2 while a
     * required SINGLE_SELECTION one is blank; both are recomputed on each add-to-cart tap when
     * customizations exist.
     */
    private Boolean specCanBuy = true;
    private Boolean specCanBuy2 = true;
    /**
     * Watchlist state shown by the heart icon: false makes a layout_track tap add the item, true
     * makes it open the delete confirmation.
     */
    private Boolean is_track = false;
    private String GoogleTarnUrl;
    /**
     * Cached translation of the title; empty means none has been fetched yet, so the translate
     * button requests one.
     */
    private String GoogleTransTitle = "";
    /**
     * QnaLoad and CostLoad are set by initQnaView and initCostView; the tab listener calls those
     * only while the flag is still false, so each tab loads once per page.
     */
    private Boolean QnaLoad = false;
    private Boolean CostLoad = false;
    /**
     * Counts tax spinner callbacks; the first one, which a Spinner reports for its initial
     * selection, is ignored so only later picks change cost_tax.
     */
    private int tax_check = 0;
    /**
     * Both start true and are only ever set to false by parseCostPaymethodJson, so once a
     * pay_method response disables a payment method it stays disabled for this activity instance.
     */
    private Boolean zeroCardUsed = true;
    private Boolean afteeUsed = true;
    /**
     * Limits from the pay_method response: the JP limit is compared with the typed item price, the
     * TW limit with each shipping way's second payment in parseCostJson. Both start at 0.
     */
    private int afteePriceLimitJP = 0;
    private int afteePriceLimitTW = 0;
    /**
     * Set by onCreate when domain or url matches one of its branches, and re-set by the search
     * field's focus handler; the recommend, popular, cost and history code branch on it.
     */
    private Boolean isRakuten;
    /**
     * Static, so it is shared by every instance of this page; onResume reloads the item once when
     * it is true and then clears it.
     */
    public static Boolean reload_page = false;
    /**
     * Integer form of the cost tab's price field, kept in step by its text watcher; an input that
     * does not parse as an int leaves the previous value.
     */
    private int price_cost = 0;
    /**
     * Values sent with the estimation request; cost_payment and cost_transport_tw hold "1", "2" or
     * "3" for spinner positions 0, 1 and 2, and cost_tax holds "0" or "1".
     */
    private String cost_price,cost_payment,cost_weight,cost_transport_tw, cost_tax, cost_transport_fee;
    private FragmentPagerAdapter adapter;
    /**
     * "false" when the item response marks the item as not purchasable, "" otherwise; initCostView
     * reads it to lock the cost calculator.
     */
    private String banned_item = "";
    /**
     * Set by both parsers when categoryidpath contains a domain-specific category id.
     */
    private boolean aluminum_ring = false;

    /**
     * Groups thousands and drops the fraction with half-even rounding, so 3980.4 shows as "3,980"
     * and 12345.6 as "12,346".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");

    private RelativeLayout service5, layout_home, layout_shopping_cart, layout_add_cart, layout_track, layout_compare, relativeLayout, layout_block;
    private TextView back, left, title, hint, price, price_tv, seller, rate, tw_price, layout_block_tv, layout_bid_tv, exchange_rate, exchange_rate_USD, exchange_rate_JPY,
            item_qna_title, item_qna_title2, item_qna_hint,item_qna_no, log_in_tv, log_out_tv;


    /**
     * Null until initFunctionTab finds it; the tab listener is attached after the tabs exist, so
     * it never runs before this is set.
     */
    private WebView description = null;
    private RelativeLayout relativeLayout_transport_tw, relativeLayout_tax, relativeLayout6_hint, relativeLayout6_seller, relativeLayout7_share, relativeLayout7_translate,
            relativeLayout7_hint, relativeLayout20_1, relativeLayout20_2, relativeLayout20_2_q, relativeLayout20_3, relativeLayout20_4,
            relativeLayout5_event,relativeLayout22,log_in_rl,log_out_rl,relativeLayout23,relativeLayout_result;
    private ImageView sub_image, star_imv1,star_imv2,star_imv3,star_imv4,star_imv5,dm, imv_track;
    private ImageView qna_space_line2;
    private TextView purchase_notice, order_wonprice_event, order_wonprice_event2, order_wonprice_event3, item_seller_more,
                                        item_more,translate_tv;
    private LinearLayout linearLayout0,linearLayout1,linearLayout_event_list,linearLayout_result;

    private RelativeLayout relativeLayout_item_payment,rl2, rl3, rl4, rl5, rl6;
    private ImageView service1_imv, service2_imv,service3_imv, service4_imv,service5_imv,top_image;
    private TextView service1_tv, service2_tv,service3_tv,service4_tv,service5_tv, item_login2,pay_account,pay_zero_card,pay_aftee,pay_ecTransport;
    private TextView transport_tw_tv, tax_tv, item_payment_tv, installment_tv_top;
    private TextView tab2_tv1,tab2_tv2;
    private EditText item_transport_fee, item_price, item_weight;
    private NDSpinner transport_tw_spinner, tax_spinner, item_payment_spinner;
    /**
     * str_title is the untranslated title, str_price the TW price, str_unit_price the JP price
     * sent to the server (a matched variant's price for "rakuten") and str_Img the first image
     * URL.
     */
    private String str_title, str_price, str_unit_price, str_Img;
    private TextView btn_seller_all, btn_transport_fee, btn_transport_hint, btn_google,btn_open_url;
    private LinearLayout installment_more;
    private RelativeLayout installment_ly;
    private RelativeLayout tabs2_layout1,tabs2_layout2;
    private ViewPager pager;


    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Parallel by option index: title_List holds each option name, content_List the distinct
     * values for it in first-seen order.
     */
    private List<String> title_List;
    private List<LinkedHashSet<String>> content_List;
    private List<String> img_List;
    /**
     * Keyed by option name; filled only for "yahoo" at add-to-cart time, and its entry set is
     * flattened into spec.
     */
    private Map<String, String> choose_Map;
    /**
     * Current pick for each option row, in title_List order for "yahoo" and rakuten_Title_List
     * order for "rakuten"; each row's default is its first value.
     */
    private List<String> choose_List;
    /**
     * choose_List2 holds the current value of each customization option and choose_List2_key its
     * label, both appended in customization order.
     */
    private List<String> choose_List2;
    private List<String> choose_List2_key;
    /**
     * Parallel arrays from resources for the drawer's category list: a title and the category id
     * at the same index.
     */
    private List<String> categoryInfo;
    private List<String> categoryIdInfo;

    /**
     * Per variant selector: its label and its values as a raw JSON array string, parsed again when
     * each row is built.
     */
    private List<String> rakuten_Title_List;
    private List<String> rakuten_Content_List;

    /**
     * Parallel by variant index: selector values (a JSON array string in selector order), id,
     * quantity, sold-out flag and JPY price.
     */
    private List<String> variant_id;
    private List<String> vairant_values;
    private List<String> variant_quantity;
    private List<String> variant_isSoldOut;
    private List<String> variant_price;

    /**
     * Parallel by customization index: label, input type, required flag ("true" or other) and the
     * selections JSON string, or "" when there are none.
     */
    private List<String> customization_key;
    private List<String> customization_inputType;
    private List<String> customization_selections;
    private List<String> customization_required;
    /**
     * Parallel by combination: ItemId_List and Quantity_List hold each combination's id and stock,
     * Option_Hashmap its name-to-value map. Order_Hashmap is only cleared.
     */
    private List<String> ItemId_List;
    private List<String> Quantity_List;
    private List<Map<String, String>> Option_Hashmap;
    private List<Map<String, String>> Order_Hashmap;
    /**
     * "Spec" or "Order" depending on which "yahoo" response shape supplied the options, or "" when
     * there are none; the picker confirm handler uses it to choose how stock is looked up.
     */
    private String yahoo_table = "";

    /**
     * Parallel by question; qna_title_List holds an empty string per entry and only drives the
     * adapter's item count.
     */
    private List<String> qna_title_List;
    private List<String> qna_q_id_List;
    private List<String> qna_q_time_List;
    private List<String> qna_a_time_List;
    private List<String> qna_q_comment_List;
    private List<String> qna_a_comment_List;
    private List<String> qna_q_rating_List;
    private List<String> qna_q_isDeleted_List;

    private int check = 0;
    private String keyword = "";
    /**
     * Recommend items, parallel by index and bound by reference to recyclerAdapter1; PriceTW and
     * Url entries are "" placeholders that keep the lists aligned.
     */
    private List<String> like_Title_List;
    private List<String> like_PriceJP_List;
    private List<String> like_PriceTW_List;
    private List<String> like_Url_List;
    private List<String> like_Img_List;
    private List<String> like_Itemcode_List;
    private List<String> like_Href_List;

    /**
     * Popular items from the same seller, laid out like the like_ lists and bound to
     * recyclerAdapter2.
     */
    private List<String> seller_Title_List;
    private List<String> seller_PriceJP_List;
    private List<String> seller_PriceTW_List;
    private List<String> seller_Url_List;
    private List<String> seller_Img_List;
    private List<String> seller_Itemcode_List;
    private List<String> seller_Href_List;

    /**
     * recyclerAdapter serves the Q&A list, recyclerAdapter1 the recommend grid, recyclerAdapter2
     * the popular grid and recyclerAdapter_cost_event the cost tab's event list.
     */
    private RecyclerView.Adapter recyclerAdapter,recyclerAdapter1,recyclerAdapter2,recyclerAdapter_cost_event;
    private TabLayout mTablayout;

    private RecyclerView recyclerView, recyclerView_cost_event, recyclerView_account, recyclerView1, recyclerView2;
    private LinearLayoutManager mLayoutManager, mLayoutManager_cost_event;
    private LinearLayout relativeLayout_key;
    private GridLayoutManager mGridLayoutManager1, mGridLayoutManager2;

    /**
     * Item page URL from the intent, or from the response's itemUrl when the intent left it empty;
     * history entries, Q&A and cart requests all identify the item by it.
     */
    private String url;
    /**
     * From the intent and replaced by domain + "Href" when the response has one; sent with the
     * watchlist, compare, cart and question requests.
     */
    private String href;
    private String itemcode;
    private String p;
    /**
     * category_id comes from the intent; category_id_str and category_name_str come from the last
     * element of the response's category path and feed the recommend request.
     */
    private String category_id,category_id_str = "", category_name_str = "";
    /**
     * quantity is copied from the quantity field on each add-to-cart tap and sent with cart_add.
     */
    private String quantity, SellerId;
    /**
     * Member id cached by checkLogin and checkLogin2 each time they run; null when logged out.
     */
    private String id;
    private String domain;
    /**
     * Seller is sent to the popular and bookmark requests, Description is the page URL loaded into
     * the description WebView, and WatchListId is needed to delete the watchlist entry.
     */
    private String CategoryID, Description, EndTime, Seller, WatchListId;
    /**
     * Resolved link of the zero_card payment entry; parseCostJson's interest notice opens it.
     */
    private String zingala_url;
    /**
     * Rounded JP price as a string, used to prefill the cost calculator's price field.
     */
    private String price_string;

    private NestedScrollView nestedScrollView;
    private AppCompatButton btn_q_send,btn_send,btn_q_google,btn_reset,btn_calculation;
    private EditText search_input, item_qna_et;
    private TextView category_tv;

    private DrawerLayout drawerLayout;
    private NDSpinner category_spinner;
    private SpinnerArrayAdapter mSpinnerArrayAdapter;
    private AppCompatButton btn_num_add, btn_num_minus;
    private EditText num;
    /**
     * Upper bound the quantity field is held to, kept as a string. The "rakuten" paths set it to
     * "9999" whenever stock is available and to "0" when sold out.
     */
    private String total_num;
    /**
     * Monthly installment prices filled in reverse order from the price table: ins1 from index 7
     * down to ins8 from index 0, all handed to InstallmentDialog on tap.
     */
    private String ins1,ins2,ins3,ins4,ins5,ins6,ins7,ins8;
    private TextView cost_notice_tv;

    /**
     * Open or closed state of the drawer's category list and account list, flipped by rl6 and rl2.
     */
    private Boolean category_open = false;
    private Boolean account_open = false;

    /**
     * Parallel by event: key, title, link and tag; the key is matched against each shipping way's
     * useEvent array in parseCostJson.
     */
    private List<String> all_event_key_List;
    private List<String> all_event_title_List;
    private List<String> all_event_link_List;
    private List<String> all_event_tag_List;

    /**
     * Set when the bookmark lookup finds this seller; the seller dialog then updates the bookmark
     * with mySeller_sn instead of creating one, and prefills mySeller_memo.
     */
    private boolean isMySeller = false;
    private String mySeller_memo = "";
    private String mySeller_sn = "";

    /**
     * Set when the recommend or popular request returns nothing, so the two tab buttons keep the
     * empty section hidden.
     */
    private boolean closeMore = false;
    private boolean closeSellerMore = false;

    /**
     * Reads the intent extras, builds the views, settles domain and isRakuten from the extras and
     * URL, then starts the item request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks it up.
        setTheme(R.style.AppThemeRed);

        setContentView(R.layout.activity_jp_item_page);

        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }
        // Bundle.getString with a default returns "" for a missing extra, so the later equals and
        // length checks see empty strings, not null.
        Bundle bundle = getIntent().getExtras();
        category_id = bundle.getString("category_id","");
        domain =  bundle.getString("domain","");
        url =  bundle.getString("url","");
        p =  bundle.getString("category_p","");
        href =  bundle.getString("href","");
        itemcode =  bundle.getString("itemcode","");




        // Runs before getDataInfo because the response parsers write into the lists and views it
        // sets up.
        initData();

        //切換domain
        if (domain.equals("rakuten")){
            url = url.replace("http:", "https:");
            isRakuten = true;
        }else if(url.contains("rakuten")){ //避免domain有誤值 先判斷網址
            // The URL overrides the domain extra, so a "rakuten" URL passed with domain "yahoo" is
            // still parsed with the "rakuten" parser.
            domain = "rakuten";
            isRakuten = true;
        }else if(url.contains("yahoo") || domain.equals("yahoo")){
            // A "yahoo" URL or domain normalises both values; any other combination leaves domain
            // as passed and isRakuten unset.
            domain = "yahoo";
            isRakuten = false;
        }
        // Every per-item view is filled from this request's response; nothing is shown until it
        // arrives.
        getDataInfo();
    }

    /**
     * Empties the per-item lists in place and tells each adapter, because the pager and recycler
     * adapters hold these same list objects and would otherwise bind positions that no longer
     * exist. Both callers run initData straight after, which swaps in fresh lists.
     */
    private  void clearData(){
        //list清空
        if(img_List!=null&&img_List.size()>0){
            // img_List only has entries after a parser has run initImgView, so adapter is set
            // whenever this branch is taken.
            img_List.clear();
            adapter.notifyDataSetChanged();}
        if(like_Img_List!=null&&like_Img_List.size()>0){
            // The size is read before clearing because notifyItemRangeRemoved needs the old count,
            // e.g. 8 items removed from position 0.
            int size = like_Img_List.size();
            like_Img_List.clear();
            like_Title_List.clear();
            like_PriceJP_List.clear();
            like_PriceTW_List.clear();
            like_Url_List.clear();
            like_Href_List.clear();
            like_Itemcode_List.clear();
            recyclerAdapter1.notifyItemRangeRemoved(0, size);
        }
        if(seller_Img_List!=null&&seller_Img_List.size()>0){
            int size = seller_Img_List.size();
            seller_Img_List.clear();
            seller_Title_List.clear();
            seller_PriceJP_List.clear();
            seller_PriceTW_List.clear();
            seller_Url_List.clear();
            seller_Href_List.clear();
            seller_Itemcode_List.clear();
            recyclerAdapter2.notifyItemRangeRemoved(0, size);
        }
        // These lists are never null here because onCreate ran initData before any reload could
        // reach this.
        if(title_List.size()>0){
            title_List.clear();
            content_List.clear();
        }
        if(rakuten_Content_List.size()>0){
            rakuten_Content_List.clear();
            rakuten_Title_List.clear();
        }
        if(variant_id.size()>0){
        vairant_values.clear();
        variant_id.clear();
        variant_quantity.clear();
        variant_isSoldOut.clear();
        variant_price.clear();}
        if(customization_key.size()>0){
        customization_key.clear();
        customization_inputType.clear();
        customization_selections.clear();
        customization_required.clear();}
        if (ItemId_List.size()>0) ItemId_List.clear();
        if (Quantity_List.size()>0) Quantity_List.clear();
        if (Option_Hashmap.size()>0) Option_Hashmap.clear();
        if (Order_Hashmap.size()>0) Order_Hashmap.clear();
        // mTablayout is null until the first initFunctionTab; removing the tabs and listeners lets
        // the next initFunctionTab add its four tabs and one listener without duplicates.
        if (mTablayout != null) {
            mTablayout.removeAllTabs();
            mTablayout.clearOnTabSelectedListeners();
        }
        // Drops the option pickers and customization rows that the parsers add, so the reload
        // builds them from scratch.
        relativeLayout_key.removeAllViews();

    }

    /**
     * Allocates every per-item list and looks up and wires the fixed views; called from onCreate
     * and again on each reload, so each call replaces the list objects the previous response
     * filled.
     */
    public void initData() {
        img_List = new ArrayList<>();
        ItemId_List = new ArrayList<>();
        Quantity_List = new ArrayList<>();
        Option_Hashmap = new ArrayList<>();
        Order_Hashmap = new ArrayList<>();
        title_List = new ArrayList<>();
        content_List = new ArrayList<>();
        rakuten_Content_List = new ArrayList<>();
        rakuten_Title_List = new ArrayList<>();
        vairant_values = new ArrayList<>();
        variant_id = new ArrayList<>();
        variant_quantity = new ArrayList<>();
        variant_isSoldOut = new ArrayList<>();
        variant_price = new ArrayList<>();
        customization_key = new ArrayList<>();
        customization_inputType = new ArrayList<>();
        customization_selections = new ArrayList<>();
        customization_required = new ArrayList<>();
        choose_List2 = new ArrayList<>();
        choose_List2_key = new ArrayList<>();
        choose_List = new ArrayList<>();
        choose_Map = new HashMap<>();
        like_Img_List = new ArrayList<>();
        like_Title_List = new ArrayList<>();
        like_PriceJP_List = new ArrayList<>();
        like_PriceTW_List = new ArrayList<>();
        like_Url_List = new ArrayList<>();
        like_Href_List = new ArrayList<>();
        like_Itemcode_List = new ArrayList<>();
        seller_Img_List = new ArrayList<>();
        seller_Title_List = new ArrayList<>();
        seller_PriceJP_List = new ArrayList<>();
        seller_PriceTW_List = new ArrayList<>();
        seller_Url_List = new ArrayList<>();
        seller_Href_List = new ArrayList<>();
        seller_Itemcode_List = new ArrayList<>();

        relativeLayout = findViewById(R.id.relativeLayout);
        // The page body stays invisible until a parser or setRecyclerView2 makes it visible.
        relativeLayout.setVisibility(View.INVISIBLE);
        title = findViewById(R.id.title);
        price = findViewById(R.id.price);
        tw_price = findViewById(R.id.tw_price);
        price_tv = findViewById(R.id.price_tv);
        layout_bid_tv = findViewById(R.id.layout_bid_tv);
        num = findViewById(R.id.num);
        left = findViewById(R.id.left);
        btn_num_add = findViewById(R.id.btn_num_add);
        btn_num_minus = findViewById(R.id.btn_num_minus);
        imv_track = findViewById(R.id.imv_track);
        layout_track = findViewById(R.id.layout_track);
        layout_home = findViewById(R.id.layout_home);
        layout_shopping_cart = findViewById(R.id.layout_shopping_cart);
        btn_open_url = findViewById(R.id.btn_open_url);
        btn_transport_hint = findViewById(R.id.btn_transport_hint);
        btn_transport_fee = findViewById(R.id.btn_transport_fee);
        item_seller_more = findViewById(R.id.item_seller_more);
        layout_compare = findViewById(R.id.layout_compare);
        layout_add_cart = findViewById(R.id.layout_add_cart);
        layout_block = findViewById(R.id.layout_block);
        layout_block_tv = findViewById(R.id.layout_block_tv);
        relativeLayout_key = findViewById(R.id.relativeLayout_key);
        rate = findViewById(R.id.rate);
        star_imv1 = findViewById(R.id.star_imv1);
        star_imv2 = findViewById(R.id.star_imv2);
        star_imv3 = findViewById(R.id.star_imv3);
        star_imv4 = findViewById(R.id.star_imv4);
        star_imv5 = findViewById(R.id.star_imv5);

        // Reads url at tap time, so it opens the itemUrl filled in by the response when the intent
        // had none.
        btn_open_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        });

        relativeLayout7_hint = findViewById(R.id.relativeLayout7_hint);
        hint = findViewById(R.id.hint);
        relativeLayout22 = findViewById(R.id.relativeLayout22);
        relativeLayout23 = findViewById(R.id.relativeLayout23);
        order_wonprice_event = findViewById(R.id.order_wonprice_event);
        order_wonprice_event2 = findViewById(R.id.order_wonprice_event2);
        order_wonprice_event3 = findViewById(R.id.order_wonprice_event3);
        relativeLayout5_event = findViewById(R.id.relativeLayout5_event);
        relativeLayout6_hint = findViewById(R.id.relativeLayout6_hint);
        pay_account = findViewById(R.id.pay_account);
        pay_zero_card = findViewById(R.id.pay_zero_card);
        pay_ecTransport = findViewById(R.id.pay_ecTransport);
        pay_aftee = findViewById(R.id.pay_aftee);
        installment_tv_top = findViewById(R.id.installment_tv_top);
        installment_more = findViewById(R.id.installment_more);
        installment_ly = findViewById(R.id.installment_ly);

        // ins1 to ins8 are read at tap time and stay null until the installment response arrives.
        installment_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new InstallmentDialog(JpItemPageActivity.this, ins1, ins2, ins3, ins4, ins5, ins6, ins7, ins8);
            }
        });

        linearLayout0 = findViewById(R.id.linearLayout0);
        top_image = findViewById(R.id.top_image);
        linearLayout1 = findViewById(R.id.linearLayout1);
        sub_image = findViewById(R.id.sub_image);
        relativeLayout7_share = findViewById(R.id.relativeLayout7_share);
        relativeLayout7_translate = findViewById(R.id.relativeLayout7_translate);
        translate_tv = findViewById(R.id.translate_tv);
        relativeLayout6_seller = findViewById(R.id.relativeLayout6_seller);
        btn_seller_all = findViewById(R.id.btn_seller_all);
        seller = findViewById(R.id.seller);
        tabs2_layout1 = findViewById(R.id.tabs2_layout1);
        tabs2_layout2 = findViewById(R.id.tabs2_layout2);
        tab2_tv1 = findViewById(R.id.tab2_tv1);
        tab2_tv2 = findViewById(R.id.tab2_tv2);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // A pull-to-refresh reloads everything the way onCreate did; the spinner is stopped at
        // once because getDataInfo shows its own progress dialog.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                clearData();
                initData();
                getDataInfo();
                swipeRefreshLayout.setRefreshing(false);
                // Posted so the scroll runs after the pending layout pass, bringing the page body
                // back to the top.
                nestedScrollView.post(new Runnable() {
                    public void run() {
                        nestedScrollView.scrollTo(0, relativeLayout.getTop());
                    }
                });
            }
        });

        // Adding needs a login and goes straight to the server; removing first asks for
        // confirmation.
        layout_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_track) {
                    if (checkLogin()) {
                        setFunctionInfo("watchlist_add");
                    }
                } else {
                    // In this dialog the view with id cancel_layout confirms the deletion, and
                    // back_layout only closes the dialog.
                    final Dialog dialog = new Dialog(JpItemPageActivity.this);
                    dialog.setContentView(R.layout.jp_watchlist_delete_dialog);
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
                            setFunctionInfo("watchlist_delete");
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        // Opens the seller bookmark dialog; the title, memo and request action depend on whether
        // getMySellerDataInfo has already found this seller in the user's bookmarks.
        seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    final Dialog dialog = new Dialog(JpItemPageActivity.this);
                    dialog.setContentView(R.layout.jp_favourute_dialog_seller);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    TextView title1 = dialog.findViewById(R.id.title1);
                    // getMySellerDataInfo runs only when the item loaded while logged in, so a
                    // user who logs in afterwards sees the create form.
                    if(isMySeller) {
                        title1.setText(getString(R.string.jp_seller_edit2));
                    }
                    TextView seller1 = dialog.findViewById(R.id.seller);
                    seller1.setText(Seller);
                    TextView web = dialog.findViewById(R.id.web);
                    if (domain.equals("rakuten")) {
                        web.setText(getString(R.string.jp_seller_web1));
                    } else if(domain.equals("yahoo")) {
                        web.setText(getString(R.string.jp_seller_web2));
                    }

                    EditText favourute_dialog_memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    if(isMySeller) {
                        favourute_dialog_memo.setText(mySeller_memo);
                    }

                    // The login is checked again on confirm because the dialog can stay open while
                    // the stored id changes.
                    RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkLogin()) {
                                try {
                                    JSONObject orderObject = new JSONObject();
                                    // An update must carry the bookmark's sn; a create lets the
                                    // server assign one, which setSellerInfo picks up by calling
                                    // getMySellerDataInfo.
                                    if(isMySeller) {
                                        orderObject.put("action", "updateBookmarkSeller");
                                        orderObject.put("sn", mySeller_sn);
                                    } else {
                                        orderObject.put("action", "createBookmarkSeller");
                                    }
                                    orderObject.put("sellerID", Seller);
                                    orderObject.put("domain", domain);
                                    orderObject.put("memo", favourute_dialog_memo.getText().toString());
                                    // Several endpoints expect the key spelled "tokon" (item, Q&A,
                                    // bookmark) while the cost, recommend and popular ones expect
                                    // "token"; each request keeps its own spelling.
                                    orderObject.put("tokon", BaseConfig.getDate());
                                    orderObject.put("id", id);
                                    setSellerInfo(orderObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        // btn_seller_all and item_seller_more open the same seller listing; jpCategoryClass is "0"
        // for "rakuten" and "1" for everything else.
        btn_seller_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageActivity.this, JpCategoryListActivity.class);
                if(domain.equals("rakuten")) {
                    intent.putExtra("jpCategoryClass", "0");
                } else {
                    intent.putExtra("jpCategoryClass", "1");
                }
                intent.putExtra("seller", Seller);
                startActivity(intent);
            }
        });

        item_seller_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageActivity.this, JpCategoryListActivity.class);
                if(domain.equals("rakuten")) {
                    intent.putExtra("jpCategoryClass", "0");
                } else {
                    intent.putExtra("jpCategoryClass", "1");
                }
                intent.putExtra("seller", Seller);
                startActivity(intent);
            }
        });

        // Shows the recommend section and hides the popular one; closeMore keeps the recommend
        // section hidden when its request returned nothing.
        tabs2_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab2_tv1.setTextColor(getResources().getColor(R.color.red7));
                tab2_tv2.setTextColor(getResources().getColor(R.color.text_color2));
                if(closeMore) {
                    relativeLayout22.setVisibility(View.GONE);
                } else {
                    relativeLayout22.setVisibility(View.VISIBLE);
                }
                relativeLayout23.setVisibility(View.GONE);
            }
        });

        // The mirror of the first tab for the popular section, using closeSellerMore.
        tabs2_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab2_tv1.setTextColor(getResources().getColor(R.color.text_color2));
                tab2_tv2.setTextColor(getResources().getColor(R.color.red7));
                relativeLayout22.setVisibility(View.GONE);
                if(closeSellerMore) {
                    relativeLayout23.setVisibility(View.GONE);
                } else {
                    relativeLayout23.setVisibility(View.VISIBLE);
                }
            }
        });

        // Adding to the compare list needs a login; setFunctionInfo sends the item fields with
        // action "compare".
        layout_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    setFunctionInfo("compare");
                }
            }
        });

        // Returns to the shopping home for the current domain and finishes this page;
        // jpCategoryTree follows the same "0"/"1" rule as jpCategoryClass.
        layout_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemPageActivity.this, JpShoppingActivity.class);
                if (domain.equals("rakuten")) {
                    intent.putExtra("jpCategoryTree", "0");
                } else {
                    intent.putExtra("jpCategoryTree", "1");
                }
                startActivity(intent);
                finish();
            }
        });

        // Opens the cart page (function 0) and finishes this page; logged-out users are sent to
        // login instead.
        layout_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    Intent intent = new Intent(JpItemPageActivity.this, JpItemFunctionActivity.class);
                    intent.putExtra("function", 0);
                    startActivity(intent);
                    finish();
                }
            }
        });

        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);

        item_more = findViewById(R.id.item_more);
        // Lists more items from the category: the intent's category_id wins, the response's
        // more_category_id is the fallback, and with neither no category extra is sent.
        item_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageActivity.this, JpCategoryListActivity.class);
                if(domain.equals("rakuten")) {
                    intent.putExtra("jpCategoryClass", "0");
                } else {
                    intent.putExtra("jpCategoryClass", "1");
                }
                if(category_id.length() > 0) {
                    intent.putExtra("category_id", category_id);
                } else if(more_category_id.length() > 0) {
                    intent.putExtra("category_id", more_category_id);
                }
                startActivity(intent);
            }
        });

        // Caps the typed quantity at total_num: with total_num "5", typing "12" becomes "5". The
        // setText re-runs this watcher once, which then finds nothing to change.
        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if(num.getText().toString().length() > 0) {
                        // The catch swallows the NumberFormatException raised while total_num is
                        // still null or the text is not a number.
                        if (Integer.valueOf(num.getText().toString()) > Integer.valueOf(total_num)) {
                            num.setText(total_num);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        // An empty field becomes "1"; otherwise the value goes up by one only while it is below
        // total_num, so with total_num "3" the field stops at 3.
        btn_num_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num.getText().toString().length() == 0) {
                    num.setText("1");
                } else if (Integer.valueOf(total_num) > Integer.valueOf(num.getText().toString())) {
                    num.setText("" + (Integer.valueOf(num.getText().toString()) + 1));
                }

            }
        });

        // Decrements down to 0 and never below; an empty field becomes "0".
        btn_num_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num.getText().toString().length() == 0) {
                    num.setText("0");
                } else if (Integer.valueOf(num.getText().toString()) > 0) {
                    num.setText("" + (Integer.valueOf(num.getText().toString()) - 1));
                }
            }
        });

        // Add-to-cart needs a login and a quantity other than "" or "0", checks required
        // customizations, builds spec for the domain and sends cart_add.
        layout_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkLogin()) {
                    quantity = num.getText().toString();
                    // A quantity of "0" is also what the sold-out paths put in the field, so a
                    // sold-out pick cannot be added.
                    if (quantity.equals("0") || quantity.length() == 0) {
                        Toast.makeText(view.getContext(), getString(R.string.jp_add_error), Toast.LENGTH_LONG).show();
                    } else {
                        // Indexes choose_List2 by customization index, which holds because
                        // parseRakutenItemSpecJsonNew appends one choose_List2 entry for each
                        // option of the three input types it handles.
                        if (customization_inputType.size() > 0) {
                            List<String> success_type1_list = new ArrayList<>();
                            List<String> success_type2_list = new ArrayList<>();
                            for (int i = 0; i < customization_inputType.size(); i++) {
                                // Each required option gets "0" when filled and "1" when blank; a
                                // single "1" in either list blocks the add.
                                if (customization_inputType.get(i).equals("FREE_TEXT") && customization_required.get(i).equals("true")) {
                                    if (choose_List2.get(i).length() > 0) {
                                        success_type1_list.add("0");
                                    } else {
                                        success_type1_list.add("1");
                                    }
                                } else if (customization_inputType.get(i).equals("SINGLE_SELECTION") && customization_required.get(i).equals("true")) {
                                    if (choose_List2.get(i).length() > 0) {
                                        success_type2_list.add("0");
                                    } else {
                                        success_type2_list.add("1");
                                    }
                                }
                            }

                            if (success_type1_list.contains("1")) {
                                specCanBuy = false;
                            } else {
                                specCanBuy = true;
                            }

                            if (success_type2_list.contains("1")) {
                                specCanBuy2 = false;
                            } else {
                                specCanBuy2 = true;
                            }
                        }

                        // The selection check comes first, so a blank required selection shows
                        // setting_selection even when a required text is also blank.
                        if (specCanBuy2) {
                            if (specCanBuy) {
                                if (domain.equals("yahoo")) {
                                    // The "yahoo" spec pairs option names with the picks and
                                    // flattens the HashMap's entry set, e.g. {Color=Red, Size=M}
                                    // becomes "Color=Red, Size=M"; the pair order follows the
                                    // HashMap's iteration.
                                    for (int i = 0; i < choose_List.size(); i++) {
                                        choose_Map.put(title_List.get(i), choose_List.get(i));
                                    }
                                    spec = choose_Map.entrySet().toString().replace("[", "").replace("]", "");
                                } else if (domain.equals("rakuten")) {
                                    spec = "";
                                    if (choose_List.size() > 0) {
                                        for (int i = 0; i < choose_List.size(); i++) {
                                            spec += rakuten_Title_List.get(i) + ":" + choose_List.get(i) + ",";
                                        }
                                        for (int i = 0; i < choose_List2_key.size(); i++) {
                                            spec += choose_List2_key.get(i) + ":" + choose_List2.get(i) + ",";
                                        }
                                    } else if (choose_List2_key.size() > 0) {
                                        for (int i = 0; i < choose_List2_key.size(); i++) {
                                            spec += choose_List2_key.get(i) + ":" + choose_List2.get(i) + ",";
                                        }
                                    }
                                }

                                Log.i("telnotor_debug", "spec = " + spec);

                                // setFunctionInfo reads quantity, spec and variantId from the
                                // fields set just above.
                                setFunctionInfo("cart_add");
                            } else {
                                Toast.makeText(view.getContext(), getString(R.string.setting_must), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(view.getContext(), getString(R.string.setting_selection), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        // The search field never takes typing: gaining focus opens the keyword search page for the
        // current domain, and clearing focus lets the next tap fire again.
        search_input = findViewById(R.id.search_input);
        search_input.clearFocus();
        search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (domain.equals("rakuten")) {
                        isRakuten = true;
                    } else {
                        isRakuten = false;
                    }
                    Intent intent = new Intent(JpItemPageActivity.this, JpKeywordSearchActivity.class);
                    intent.putExtra("isRakuten", isRakuten);
                    startActivity(intent);
                    search_input.clearFocus();
                }
            }
        });

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The drawer lists the account menu, categories and exchange rates; it is unlocked here
        // and again each time dm opens it.
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        dm = findViewById(R.id.dm);
        // Opens the drawer and asks ImportConfirm.getExchangeRate to fill the two rate views.
        dm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.openDrawer(Gravity.LEFT);
                new ImportConfirm(JpItemPageActivity.this).getExchangeRate(exchange_rate_JPY, exchange_rate_USD);
            }
        });

        // The drawer's category list is built from the resource arrays, not from the item
        // response, so it is the same for both domains.
        RecyclerView recyclerView = findViewById(R.id.recyclerView_item);
        categoryInfo = Arrays.asList(getResources().getStringArray(R.array.rakuten_category));
        categoryIdInfo = Arrays.asList(getResources().getStringArray(R.array.rakuten_category_id));
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(JpItemPageActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerViewAdapter_Left recyclerViewAdapter = new RecyclerViewAdapter_Left(categoryInfo, categoryIdInfo);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView_account = findViewById(R.id.recyclerView_account);
        recyclerView_account.setNestedScrollingEnabled(false);

        // The account menu's order must match the switch in RecyclerViewAdapter_Account, which
        // maps positions 0 to 5 to fixed destinations.
        List<String> accountInfo = Arrays.asList(getResources().getStringArray(R.array.account));

        LinearLayoutManager linearLayoutManager_account = new LinearLayoutManager(JpItemPageActivity.this);
        recyclerView_account.setLayoutManager(linearLayoutManager_account);
        RecyclerViewAdapter_Account recyclerViewAdapter_Account= new RecyclerViewAdapter_Account(accountInfo);
        recyclerView_account.setAdapter(recyclerViewAdapter_Account);
        recyclerView_account.setNestedScrollingEnabled(false);

        log_in_tv = findViewById(R.id.log_in_tv);
        log_out_tv = findViewById(R.id.log_out_tv);
        exchange_rate_JPY = findViewById(R.id.exchange_rate_JPY);
        exchange_rate_USD = findViewById(R.id.exchange_rate_USD);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        rl4 = findViewById(R.id.rl4);
        rl5 = findViewById(R.id.rl5);
        rl6 = findViewById(R.id.rl6);
        log_in_rl = findViewById(R.id.log_in_rl);
        log_out_rl = findViewById(R.id.log_out_rl);

        // The rate views start with the values MainActivity holds at the time this page is
        // created.
        exchange_rate_JPY.setText(MainActivity.rate_JPY);
        exchange_rate_USD.setText(MainActivity.rate_USD);

        // Expands or collapses the account list; account_open tracks the state so the next tap
        // reverses it.
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (account_open) {
                    account_open = false;
                    recyclerView_account.setVisibility(View.GONE);
                } else {
                    account_open = true;
                    recyclerView_account.setVisibility(View.VISIBLE);
                }
            }
        });
        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemPageActivity.this, AccountNewsActivity.class);
                startActivity(intent);
            }
        });
        rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                // rl4 and rl5 open fixed help pages on the site's domain in the in-app web view.
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=101000");
                startActivity(intent);
            }
        });
        rl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/unboxing.php");
                startActivity(intent);
            }
        });
        // Expands or collapses the category list built above, tracked by category_open.
        rl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category_open) {
                    category_open = false;
                    recyclerView.setVisibility(View.GONE);
                } else {
                    category_open = true;
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Shares the title and a link to the site's item page, with the original URL form-encoded
        // as a parameter.
        relativeLayout7_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String encodedUrl = URLEncoder.encode(url, "UTF-8");
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, str_title + "\n" + BaseConfig.getDomain() + "/jpshopping/item.php?url=" + encodedUrl);
                    sendIntent.setType("text/plain");
                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The button's current label tells which title is showing: with the item_google2 text the
        // original is shown and a tap switches to the translation, otherwise a tap restores the
        // original.
        relativeLayout7_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(translate_tv.getText().toString().equals(getString(R.string.item_google2))) {
                    if(GoogleTransTitle.length() == 0) {
                        // Only the first tap fetches a translation; later taps reuse
                        // GoogleTransTitle.
                        BaseConfig.getTranslateString(title.getText().toString(), new OkHttpCallback() {
                            @Override
                            public void onSuccess(String str) {
                                // The callback can arrive after the page is closed, so it stops
                                // rather than touch destroyed views.
                                if (isDestroyed()) {
                                    return;
                                }

                                // The result arrives off the main thread, so the views are updated
                                // through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            translate_tv.setText(getString(R.string.item_google3));
                                            // The translated text is URL-decoded before it is
                                            // cached and shown.
                                            GoogleTransTitle = Uri.decode(str);
                                            title.setText(GoogleTransTitle);
                                        } catch(Exception e) {
                                            Log.i("telnotor_debug", "GoogleTransTitle e :  " + e);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // Shows the cached translation without another request.
                        translate_tv.setText(getString(R.string.item_google3));
                        title.setText(GoogleTransTitle);
                    }
                } else {
                    // Restores the untranslated title kept in str_title.
                    translate_tv.setText(getString(R.string.item_google2));
                    title.setText(str_title);
                }
            }
        });
    }


    /**
     * Posts the item request and routes the reply to the domain's parser, then starts the
     * recommend and popular requests, which read Seller and category_id_str as the parser left
     * them.
     */
    private void getDataInfo() {

        // Stored in the field rather than a local, so setRecyclerView2, parseQnaJson and the
        // parsers' failure paths can dismiss it later.
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest myReq = new StringRequest(Request.Method.POST, LIST_URL,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Item :  " + response);
                        // The parser is chosen by the domain settled in onCreate.
                        if (domain.equals("rakuten")) {
                            parseRakutenItemJson(response);
                        } else {
                            parseItemJson(response);
                        }
                        // These requests are queued only after parsing, because their getParams
                        // read fields the parser has just set.
                        getSellerRecommendInfo();
                        getSellerPopularInfo();
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path only dismisses and logs, so the page body stays invisible
                        // after a failed load.
                        progressDialog.dismiss();
                        try {
                            error.printStackTrace();
                            // networkResponse is null when no response arrived at all, as on a
                            // timeout; the resulting exception ends in the empty catch.
                            int statusCode = error.networkResponse.statusCode;
                            // For a 301, 302 or 303 reply the Location header is logged.
                            if (statusCode == HttpURLConnection.HTTP_MOVED_PERM || statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                                    || statusCode == HttpURLConnection.HTTP_SEE_OTHER) {
                                String location = error.networkResponse.headers.get("Location");
                                Log.d("telnotor_debug", "Location: " + location);
                            }
                            Log.i("telnotor_debug", "VolleyError :  " + error);
                        } catch (Exception e) {

                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("domain", domain);
                params.put("category_id", category_id + "");
                params.put("url", url);
                params.put("p", p);
                params.put("itemcode", itemcode);
                // The same date string is sent under "tokon" with every item request.
                params.put("tokon", BaseConfig.getDate());
                // checkLogin2 also refreshes the id field, so the id is sent only when a member is
                // stored.
                if (checkLogin2()) {
                    params.put("id", id);
                }
                // In test mode the URL and parameters are handed to BaseConfig.getPostManData
                // before sending.
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(LIST_URL, params.toString());
                }
                return params;
            }
        };
        // Creates the Volley request queue
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 30 s timeout, one retry
        myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(myReq);
    }


    /**
     * Silent login check: reads "ID" from the "TELNOTOR" preferences, caches it in the id field and
     * returns whether it exists.
     */
    private Boolean checkLogin2() {
        SharedPreferences pref = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
        String id = pref.getString("ID", null);
        this.id = id;

        if (id != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Like checkLogin2, caches the stored member id, but when none is stored it shows a toast and
     * opens the login page; callers skip their action when it returns false.
     */
    private Boolean checkLogin() {
        SharedPreferences pref = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
        String id = pref.getString("ID", null);
        this.id = id;
        if (id != null) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, AccountLoginActivity.class));
            return false;
        }
    }

    /**
     * Sends one item action (watchlist_add, watchlist_delete, compare or cart_add) to QNA_URL and
     * shows the result; the parameters sent depend on the action.
     */
    private void setFunctionInfo(final String function) {
        // A local dialog shadows the progressDialog field here, so this request never dismisses
        // the page loader.
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest myReq = new StringRequest(Request.Method.POST, QNA_URL,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // error_code "0" means success; any other value shows the server's
                            // error_msg in the same notice dialog.
                            if (json.getString("error_code").equals("0")) {


                                if (function.equals("watchlist_add")) {
                                    // The returned watchlist_id is kept because watchlist_delete
                                    // must send it back.
                                    WatchListId = json.getString("watchlist_id");

                                    final Dialog dialog = new Dialog(JpItemPageActivity.this);
                                    dialog.setContentView(R.layout.need_login_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    ((TextView) dialog.findViewById(R.id.login_alert)).setText(getString(R.string.jp_cancel_move_watchlist));
                                    ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                                    dialog.show();
                                    ((RelativeLayout) dialog.findViewById(R.id.know_layout)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });


                                    // The heart icon and is_track change only after the server
                                    // confirms, so a failed request leaves the toggle as it was.
                                    imv_track.setBackgroundResource(R.drawable.svg_heart_full);
                                    is_track = true;

                                } else if (function.equals("watchlist_delete")) {

                                    imv_track.setBackgroundResource(R.drawable.svg_heart);
                                    is_track = false;

                                } else if (function.equals("compare")) {

                                    final Dialog dialog = new Dialog(JpItemPageActivity.this);
                                    dialog.setContentView(R.layout.need_login_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    ((TextView) dialog.findViewById(R.id.login_alert)).setText(getString(R.string.jp_cancel_move_compare));
                                    ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                                    dialog.show();
                                    ((RelativeLayout) dialog.findViewById(R.id.know_layout)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });

                                } else if (function.equals("cart_add")) {

                                    final Dialog dialog = new Dialog(JpItemPageActivity.this);
                                    dialog.setContentView(R.layout.need_login_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    ((TextView) dialog.findViewById(R.id.login_alert)).setText(getString(R.string.jp_cancel_move_cart));
                                    ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                                    dialog.show();
                                    ((RelativeLayout) dialog.findViewById(R.id.know_layout)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });

                                }
                            } else {

                                final Dialog dialog = new Dialog(JpItemPageActivity.this);
                                dialog.setContentView(R.layout.need_login_dialog);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                ((TextView) dialog.findViewById(R.id.login_alert)).setText(json.getString("error_msg"));
                                ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                                dialog.show();
                                ((RelativeLayout) dialog.findViewById(R.id.know_layout)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });


                            }

                        } catch (Exception e) {
                            // A missing key such as watchlist_id throws JSONException here and is
                            // shown as a toast; the dialog below is still dismissed.
                            Log.i("telnotor_debug", "setFunctionInfo Exception :  " + e);
                            Toast.makeText(JpItemPageActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                        }


                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                        // Network errors are only logged; the user sees the progress dialog close
                        // with no message.
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Every action sends action and id; id is the value checkLogin cached just before
                // this call.
                params.put("action", function);
                params.put("id", id);

                // watchlist_add and cart_add send the category path and id path with the item
                // fields.
                if (function.equals("watchlist_add")) {
                    params.put("url", url);
                    params.put("title", str_title);
                    params.put("unit_price", str_unit_price);
                    params.put("img", str_Img);
                    params.put("href", href);
                    params.put("categorypath", categorypath);
                    params.put("categoryidpath", categoryidpath);


                } else if (function.equals("watchlist_delete")) {
                    params.put("watchlist_id", WatchListId);

                } else if (function.equals("compare")) {
                    params.put("url", url);
                    params.put("title", str_title);
                    params.put("img", str_Img);
                    params.put("href", href);
                    // compare sends the JP unit price under "price", where the other actions use
                    // "unit_price".
                    params.put("price", str_unit_price);
                    params.put("add", "1");//Add

                } else if (function.equals("cart_add")) {
                    params.put("url", url);
                    params.put("title", str_title);
                    params.put("img", str_Img);
                    params.put("href", href);
                    params.put("unit_price", str_unit_price);
                    params.put("quantity", quantity);
                    params.put("spec", spec);
                    params.put("categorypath", categorypath);
                    params.put("categoryidpath", categoryidpath);
                    // Only a "rakuten" item with a matched variant sends add_cart, as "variantId:"
                    // plus the id.
                    if (variantId.length() > 0) {
                        params.put("add_cart", "variantId:" + variantId);
                    }

                }

                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(QNA_URL, params.toString());
                }

                return params;
            }
        };
        // Creates the Volley request queue
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 30 s timeout, one retry
        myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(myReq);
    }


    /**
     * Fetches popular items from the same seller and fills the seller_ lists, then builds the
     * popular grid; an empty or failed reply sets closeSellerMore and hides the section.
     */
    private void getSellerPopularInfo() {
        StringRequest myReq = new StringRequest(Request.Method.POST, POPULAR_URL,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response POPULAR :  " + response);
                        try {

                            JSONObject json = new JSONObject(response);
                            // The reply nests JSON as strings: data is parsed from a string, and
                            // details is then read as a JSON array string.
                            if (json.has("data")) {
                                JSONObject data = new JSONObject(json.getString("data"));
                                // Both code "200" and a non-empty details string are needed to
                                // build the list.
                                if (data.getString("code").equals("200") && data.getString("details").length() > 0) {
                                    JSONArray details = new JSONArray(data.getString("details"));

                                    for (int i = 0; i < details.length(); i++) {
                                        JSONObject tempdetail = details.getJSONObject(i);
                                        if (tempdetail.getString("item_img").contains("http")) {
                                            seller_Img_List.add(tempdetail.getString("item_img"));
                                        } else {
                                            seller_Img_List.add("https://" + tempdetail.getString("item_img"));
                                        }
                                        seller_Title_List.add(tempdetail.getString("item_title"));
                                        seller_PriceJP_List.add(tempdetail.getString("item_price"));
                                        // The TW price and URL are not provided here; "" keeps all
                                        // seven lists the same length so the adapter can index
                                        // them together.
                                        seller_PriceTW_List.add("");
                                        // Hrefs are URL-decoded because the item adapter later
                                        // searches them for "&url=", "&p", "&itemcode" and
                                        // "&category".
                                        seller_Href_List.add(Uri.decode(tempdetail.getString("item_href")));
                                        seller_Url_List.add("");

                                        if (tempdetail.has("itemcode")) {
                                            seller_Itemcode_List.add(tempdetail.getString("itemcode"));
                                        } else {
                                            seller_Itemcode_List.add("");
                                        }

                                    }
                                    // setRecyclerView2 also dismisses the page loader and makes
                                    // the page body visible.
                                    setRecyclerView2();

                                } else {
                                    // closeSellerMore stops the popular tab from showing the
                                    // section again later.
                                    closeSellerMore = true;
                                    relativeLayout23.setVisibility(View.GONE);
                                }

                            } else {
                                closeSellerMore = true;
                                relativeLayout23.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            // A parse failure is shown as a toast as well as hiding the section.
                            Log.i("telnotor_debug", "setSellerPopularInfo Exception :  " + e);
                            Toast.makeText(JpItemPageActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                            closeSellerMore = true;
                            relativeLayout23.setVisibility(View.GONE);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error nothing is hidden and closeSellerMore stays false.
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Seller is read when Volley builds the request, after the parser has set it.
                params.put("seller", Seller);
                params.put("token", BaseConfig.getDate());

                if (isRakuten) {
                    params.put("domain", "rakuten");
                } else {
                    params.put("domain", "yahoo");
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(POPULAR_URL, params.toString());
                }

                return params;
            }
        };
        // Creates the Volley request queue
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 30 s timeout, one retry
        myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(myReq);
    }


    /**
     * Fetches recommended items for the item's category and fills the like_ lists; an empty or
     * failed reply sets closeMore and hides the section.
     */
    private void getSellerRecommendInfo() {
        StringRequest myReq = new StringRequest(Request.Method.POST, RECOMMEND_URL,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response RECOMMEND :  " + response);
                        try {

                            JSONObject json = new JSONObject(response);
                            if (json.has("data")) {
                                JSONObject data = new JSONObject(json.getString("data"));
                                if (data.getString("code").equals("200") && data.getString("details").length() > 0) {
                                    JSONArray details = new JSONArray(data.getString("details"));

                                    for (int i = 0; i < details.length(); i++) {
                                        JSONObject tempdetail = details.getJSONObject(i);
                                        // Items priced "0" are skipped, so the recommend grid can
                                        // hold fewer entries than details; the seven like_ lists
                                        // still grow together.
                                        if (!tempdetail.getString("item_price").equals("0")) {
                                            if (tempdetail.getString("item_img").contains("http")) {
                                                like_Img_List.add(tempdetail.getString("item_img"));
                                            } else {
                                                like_Img_List.add("https://" + tempdetail.getString("item_img"));
                                            }
                                            like_Title_List.add(tempdetail.getString("item_title"));
                                            like_PriceJP_List.add(tempdetail.getString("item_price"));
                                            like_PriceTW_List.add("");
                                            like_Href_List.add(Uri.decode(tempdetail.getString("item_href")));
                                            like_Url_List.add("");

                                            if (tempdetail.has("itemcode")) {
                                                like_Itemcode_List.add(tempdetail.getString("itemcode"));
                                            } else {
                                                like_Itemcode_List.add("");
                                            }
                                        }

                                    }
                                    // Unlike setRecyclerView2, this does not touch the page loader
                                    // or visibility.
                                    setRecyclerView1();

                                } else {
                                    // closeMore keeps the recommend tab from showing the empty
                                    // section again.
                                    closeMore = true;
                                    relativeLayout22.setVisibility(View.GONE);
                                }

                            } else {
                                closeMore = true;
                                relativeLayout22.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "setSellerRecommendInfo Exception :  " + e);
                            Toast.makeText(JpItemPageActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                            closeMore = true;
                            relativeLayout22.setVisibility(View.GONE);
                        }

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
                Map<String, String> params = new HashMap<>();

                params.put("token", BaseConfig.getDate());
                // category_id_str and category_name_str are empty when the response had no
                // category path, and are then sent as "".
                params.put("category_id", category_id_str);
                params.put("category_name", category_name_str);

                if (isRakuten) {
                    params.put("domain", "rakuten");
                } else {
                    params.put("domain", "yahoo");
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(RECOMMEND_URL, params.toString());
                }

                return params;
            }
        };
        // Creates the Volley request queue
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 30 s timeout, one retry
        myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(myReq);
    }


    /**
     * 在我的賣家收藏中取得賣家資訊
     * 如果有，就標示為我的賣家，並記錄我的賣家編號 mySeller_sn 與備註 mySeller_memo
     */
    private void getMySellerDataInfo(){
        // Sends the lookup as a JSON string in one "data" form field; only code "200" marks the
        // seller as bookmarked, and any other reply leaves isMySeller, mySeller_memo and
        // mySeller_sn unchanged.
        try {

            // The JSON object is built once before the request and read by getParams later; a
            // JSONException while building ends in the outer catch.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "getBookmarkSeller");
            jsonObject.put("sellerID", Seller);
            if(domain.equals("rakuten"))
                jsonObject.put("domain", "rakuten");
            else
                jsonObject.put("domain", "yahoo");
            jsonObject.put("tokon", BaseConfig.getDate());
            jsonObject.put("id", id);

            StringRequest request = new StringRequest(Request.Method.POST, SELLER_URL, new Response.Listener<String>() {
                @SuppressLint("LongLogTag")
                @Override
                public void onResponse(String response) {
                    Log.i("telnotor_debug", "response :  " + response);
                    try{
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject.has("data")){
                            JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));
                            // details is a JSON string holding the bookmark's memo and sn.
                            if(jsonObject_data.getString("code").equals("200")){

                                //我的賣家收藏中有這家賣家，記錄編號mySeller_sn 與備註mySeller_memo
                                isMySeller = true;
                                JSONObject jsonObject_details = new JSONObject(jsonObject_data.getString("details"));
                                mySeller_memo = jsonObject_details.getString("memo");
                                mySeller_sn = jsonObject_details.getString("sn");
                            }
                        }
                    }catch (Exception ex) {
                        Log.i("telnotor_debug", "getMySellerDataInfo Exception :  " + ex);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("telnotor_debug", "VolleyError :  " + error);
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The request body is form-encoded, with the whole JSON document as the value
                    // of "data".
                    params.put("data", jsonObject.toString());
                    if(BaseConfig.TEST_MODE)
                        BaseConfig.getPostManData(SELLER_URL, params.toString());
                    return params;
                }
            };

            RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            requestQueue.add(request);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 將賣家的資訊紀錄到伺服器
     * @param mPostData 要送出的 JSON 字串
     */
    private void setSellerInfo(String mPostData){

        // Shows a progress dialog while the create or update posts, then toasts the server's
        // message.
        final TelnotorDialog progressDialog = new TelnotorDialog(JpItemPageActivity.this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, SELLER_URL, new Response.Listener<String>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response :  " + response);
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    // A "data" reply counts as success and triggers getMySellerDataInfo, so the
                    // next dialog opens in edit mode with the new sn; an "error" reply only shows
                    // its message.
                    if(jsonObject.has("data")){
                        JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));
                        Toast.makeText(JpItemPageActivity.this, "" + jsonObject_data.getString("message"), Toast.LENGTH_SHORT).show();
                        getMySellerDataInfo();
                    }else if(jsonObject.has("error")){
                        JSONObject jsonObject_data = new JSONObject(jsonObject.getString("error"));
                        Toast.makeText(JpItemPageActivity.this, "" + jsonObject_data.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception ex) {
                    Log.i("telnotor_debug", "setSellerInfo Exception :  " + ex);
                    Toast.makeText(JpItemPageActivity.this, "" + ex, Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", mPostData);
                if(BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(SELLER_URL, params.toString());
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Lays out the recommend items as a horizontally scrolling grid; with HORIZONTAL orientation
     * the span count of 2 means two rows.
     */
    private void setRecyclerView1(){
        mGridLayoutManager1 = new GridLayoutManager(JpItemPageActivity.this, 2, LinearLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(mGridLayoutManager1);
        // A new adapter is created on each call, holding the like_ lists by reference.
        recyclerAdapter1 = new RecyclerViewAdapter(like_Title_List, like_Img_List,like_PriceJP_List, like_Url_List, like_Href_List, like_Itemcode_List);
        recyclerView1.setAdapter(recyclerAdapter1);
        recyclerView1.setNestedScrollingEnabled(false);
    }

    /**
     * Builds the popular grid like setRecyclerView1, then dismisses the page loader and shows the
     * page body, because it runs last in the item load.
     */
    private void setRecyclerView2(){
        mGridLayoutManager2 = new GridLayoutManager(JpItemPageActivity.this, 2, LinearLayoutManager.HORIZONTAL, false);
        recyclerView2.setLayoutManager(mGridLayoutManager2);
        recyclerAdapter2 = new RecyclerViewAdapter(seller_Title_List, seller_Img_List, seller_PriceJP_List, seller_Url_List, seller_Href_List, seller_Itemcode_List);
        recyclerView2.setAdapter(recyclerAdapter2);
        recyclerView2.setNestedScrollingEnabled(false);

        // This is the field dialog from getDataInfo, which that request's own listener has usually
        // dismissed already.
        progressDialog.dismiss();

        relativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Parses a "yahoo" item reply: images, title, prices, seller, watchlist and description, then
     * option pickers and stock from "Spec" or "Order", then category, tabs, history, block state,
     * banners, promotions, payment hints and the transport fee link.
     */
    private void parseItemJson(String jsonstring) {
        try {
            final JSONObject obj = new JSONObject(jsonstring);
            // A reply without "Item" means the item is not available; the notice's button closes
            // the page.
            boolean valid = obj.has("Item");
            if (!valid) {
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.bid_preview_dialog_last);
                // A transparent window background, so only the dialog layout's
                // own background shows.
                Drawable d = new ColorDrawable(Color.TRANSPARENT);
                dialog.getWindow().setBackgroundDrawable(d);
                dialog.show();

                TextView bid_alert3 = (TextView) dialog.findViewById(R.id.bid_alert3);
                bid_alert3.setText(getString(R.string.item_no_item));
                TextView bid_alert4 = (TextView) dialog.findViewById(R.id.bid_alert4);
                bid_alert4.setVisibility(View.GONE);

                ImageView if_tick = (ImageView) dialog.findViewById(R.id.if_tick);
                if_tick.setVisibility(View.GONE);

                RelativeLayout know_layout = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                know_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
                return;
            } else {
                // "Item" is a JSON string nested in the reply, so it is parsed a second time.
                String Item = obj.getString("Item");
                final JSONObject obj2 = new JSONObject(Item);

                    //[更換圖片]主要圖片
                    if (obj2.has("Largeimg")) {
                        // The image list may come under "Largeimg" or "LargeImg"; str_Img is the
                        // first entry and is used by history, watchlist, cart and Q&A requests.
                        try {
                            JSONArray Largeimg = new JSONArray(obj2.getString("Largeimg"));
                            for (int j = 0; j < Largeimg.length(); j++) {
                                img_List.add(Largeimg.get(j).toString());
                            }
                            str_Img = img_List.get(0);
                        } catch (JSONException e) {
                            //顯示預設圖
                            Log.i("telnotor_debug", "JSONException :  " + e);
                            img_List.add("2131231094");
                            e.printStackTrace();
                        }
                    } else if (obj2.has("LargeImg")) {
                        try {
                            JSONArray LargeImg = new JSONArray(obj2.getString("LargeImg"));
                            for (int j = 0; j < LargeImg.length(); j++) {
                                img_List.add(LargeImg.get(j).toString());
                            }
                            str_Img = img_List.get(0);
                        } catch (JSONException e) {
                            //顯示預設圖
                            Log.i("telnotor_debug", "JSONException :  " + e);
                            img_List.add("2131231094");
                            e.printStackTrace();
                        }
                    }

                // Built right after the images so the pager's adapter sees the filled img_List.
                initImgView();
                str_title = obj2.getString("Title");
                title.setText(obj2.getString("Title"));

                // The displayed JP price is formatted from a double while price_string is rounded
                // as a float, e.g. "3980.4" shows " 3,980" and prefills the calculator with
                // "3980".
                double double_temp = Double.parseDouble(obj2.getString("PriceJP"));
                price.setText(" " + mDecimalFormat.format(double_temp));
                int rounded_price = Math.round(Float.parseFloat(obj2.getString("PriceJP")));
                price_string = rounded_price+"";

                // The raw PriceJP string, unformatted, is what the watchlist, compare and cart
                // requests send.
                str_unit_price = obj2.getString("PriceJP");
                // str_price must be set before the installment request, whose getParams sends it
                // as item_price.
                double double_temp_2 = Double.parseDouble(obj2.getString("PriceTW"));
                tw_price.setText(" " + mDecimalFormat.format(double_temp_2));
                str_price = obj2.getString("PriceTW");

                getZeroCardInstallmentDataInfo();

                // itemUrl only fills url when the intent left it empty.
                if (obj2.has("itemUrl")) {
                    if (url.equals("")){
                        url = obj2.getString("itemUrl");
                    }
                }
                // Seller feeds the popular request queued after parsing; the bookmark lookup runs
                // only for a logged-in member.
                if (obj2.has("Seller")) {
                    Seller = obj2.getString("Seller");
                    seller.setText(Seller);
                    if (checkLogin2()) {
                        getMySellerDataInfo();
                    }
                }

                // A WatchListId in the reply means the item is already tracked, so the heart
                // starts full and a tap offers deletion.
                if (obj2.has("WatchListId")) {
                    WatchListId = obj2.getString("WatchListId");
                    imv_track.setBackgroundResource(R.drawable.svg_heart_full);
                    is_track = true;
                }

                if (obj2.has("Description")) {
                    Description = obj2.getString("Description");
                }

                // Href is a path and gets the domain prefix.
                if (obj2.has("Href")) {
                    href = BaseConfig.getDomain() + obj2.getString("Href");
                }


                //推薦商品的來源
                if (obj2.has("category")) {
                    more_category_id = obj2.getString("category");
                }


                // The Spec array decides the picker layout: entries with "Option" list every
                // combination, an "Order" key lists options separately, and otherwise the item has
                // no options and only Spec[0]'s quantity is used.
                try {
                    JSONArray Spec = new JSONArray(obj2.getString("Spec"));

                    // Example: combinations {Color:Red,Size:S}, {Color:Red,Size:M} and
                    // {Color:Blue,Size:S} give title_List [Color, Size], content_List [{Red,
                    // Blue}, {S, M}], and one map and one quantity per combination.
                    if (Spec.getJSONObject(0).has("Option")) {
                        yahoo_table = "Spec";
                        //抓出ItemId
                        for (int i = 0; i < Spec.length(); i++) {
                            JSONObject buffer = Spec.getJSONObject(i);
                            // ItemId_List, Quantity_List and Option_Hashmap grow together, one
                            // entry per combination, so index k in the stock lookup refers to the
                            // same combination in each.
                            ItemId_List.add(buffer.getString("ItemId"));

                            Quantity_List.add(buffer.getString("Quantity"));

                            JSONArray Option = new JSONArray(buffer.getString("Option"));
                            Map<String, String> hashMap = new HashMap<String, String>();
                            for (int j = 0; j < Option.length(); j++) {
                                hashMap.put(Option.getJSONObject(j).getString("Name"), Option.getJSONObject(j).getString("Value"));
                                // Option names are taken from the first combination only, so their
                                // order there fixes the order of the rows and of choose_List.
                                if (i == 0) {
                                    title_List.add(Option.getJSONObject(j).getString("Name"));
                                }
                            }
                            // Adding at index i appends, since the list already holds exactly i
                            // entries.
                            Option_Hashmap.add(i, hashMap);
                        }
                        //抓出選項的不重複值
                        for (int i = 0; i < title_List.size(); i++) {
                            // Collects every value of option i across all combinations; the
                            // LinkedHashSet below removes repeats but keeps first-seen order.
                            List<String> buffer = new ArrayList<>();
                            for (int k = 0; k < Spec.length(); k++) {
                                JSONObject obj3 = Spec.getJSONObject(k);
                                JSONArray Option = new JSONArray(obj3.getString("Option"));
                                for (int j = 0; j < Option.length(); j++) {
                                    if(Option.getJSONObject(j).getString("Name").equals(title_List.get(i))){
                                        buffer.add(Option.getJSONObject(j).getString("Value"));
                                    }
                                }
                            }
                            LinkedHashSet<String> hs = new LinkedHashSet<String>();
                            hs.addAll(buffer);
                            content_List.add(hs);
                        }
                    } else if (obj2.has("Order")){
                        // Order 解析失敗時仍繼續建立選項畫面
                        try {
                            JSONArray Order = new JSONArray(obj2.getString("Order"));
                            // In the "Order" shape every option shares the stock of the first Spec
                            // entry.
                            String quantity = Spec.getJSONObject(0).getString("Quantity");
                            // yahoo_table is set only when the first Order entry has "Option";
                            // otherwise no rows are built and total_num stays unset.
                            if (Order.getJSONObject(0).has("Option")) {
                                yahoo_table = "Order";

                                //处理Option名称
                                for (int i = 0; i < Order.length(); i++) {
                                    try {
                                        JSONObject obj3 = Order.getJSONObject(i);

                                        // Each Order entry records the shared quantity, so
                                        // Quantity_List.get(0) is what the stock lookups read.
                                        Quantity_List.add(quantity);
                                        JSONArray Option = new JSONArray(obj3.getString("Option"));
                                        Map<String, String> hashMap = new HashMap<String, String>();

                                        List<String> title_List_buffer = new ArrayList<>();
                                        for (int j = 0; j < Option.length(); j++) {
                                            hashMap.put(Option.getJSONObject(j).getString("Name"), Option.getJSONObject(j).getString("Value"));
                                            title_List_buffer.add(Option.getJSONObject(j).getString("Name"));
                                        }

                                        //去除同一筆中重複的Option名称
                                        LinkedHashSet<String> hs2 = new LinkedHashSet<String>();
                                        // Repeated names within one entry are removed before they
                                        // are appended to title_List.
                                        hs2.addAll(title_List_buffer);
                                        //放入title_List
                                        List<String> buffer2 = new ArrayList<>(hs2);
                                        for (int k = 0; k < buffer2.size(); k++) {
                                            title_List.add(buffer2.get(k));
                                        }

                                        // A malformed entry is logged and skipped by the inner
                                        // catch, so the remaining entries are still read.
                                        Option_Hashmap.add(i, hashMap);
                                    } catch (JSONException e) {
                                        Log.i("telnotor_debug", "Order2 JSONException :  " + e);
                                    }
                                }
                                //抓出选项的值
                                for (int i = 0; i < title_List.size(); i++) {
                                    // Gathers the values for option i from every Order entry,
                                    // keeping first-seen order as in the Spec branch.
                                    List<String> buffer = new ArrayList<>();
                                    for (int k = 0; k < Order.length(); k++) {
                                        try {
                                            JSONObject obj3 = Order.getJSONObject(k);
                                            JSONArray Option = new JSONArray(obj3.getString("Option"));
                                            for (int j = 0; j < Option.length(); j++) {
                                                if(Option.getJSONObject(j).getString("Name").equals(title_List.get(i))){
                                                    buffer.add(Option.getJSONObject(j).getString("Value"));
                                                }
                                            }
                                        } catch (JSONException e) {
                                            Log.i("telnotor_debug", "Order2 JSONException :  " + e);
                                        }
                                    }
                                    LinkedHashSet<String> hs = new LinkedHashSet<String>();
                                    hs.addAll(buffer);
                                    content_List.add(hs);
                                }
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                            e.printStackTrace();
                        }
                    } else {
                        // With no options the quantity limit is Spec[0]'s Quantity and the field
                        // starts at 1.
                        total_num = Spec.getJSONObject(0).getString("Quantity");
                        this.num.setText("1");
                    }



                    // Screen size in pixels sets the width of each picker row's two halves.
                    final Point point = new Point();
                    getWindowManager().getDefaultDisplay().getSize(point);
                    // The loop has no condition: one row is built per option name, and once i
                    // reaches the size the else branch computes stock for the default picks and
                    // breaks.
                    for (int i = 0;; i++) {
                        if (i < title_List.size()) {

                            final RelativeLayout relativeLayout_el = new RelativeLayout(this);
                            final TextView textView_option = new TextView(this);
                            // Each half is half the screen width minus 50 px, e.g. 1080 px gives
                            // 490 px for the label and 490 px for the chooser.
                            RelativeLayout.LayoutParams relative_layout_params1 = new RelativeLayout.LayoutParams(point.x/2  -50, ViewGroup.LayoutParams.WRAP_CONTENT);
                            relative_layout_params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            relative_layout_params1.setMargins(0 ,20,0,0);
                            textView_option.setLayoutParams(relative_layout_params1);
                            textView_option.setText(title_List.get(i));
                            relativeLayout_el.addView(textView_option);

                            // The option's distinct values become the picker's display strings,
                            // and the first one is the default pick.
                            String[] spinner_item = new String[content_List.get(i).size()];
                            spinner_item = content_List.get(i).toArray(spinner_item);
                            final TextView choose = new TextView(this);

                            RelativeLayout.LayoutParams relative_layout_params2 = new RelativeLayout.LayoutParams(point.x/2 -50, ViewGroup.LayoutParams.WRAP_CONTENT);
                            relative_layout_params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            relative_layout_params2.setMargins(0 ,20,0,20);
                            choose.setLayoutParams(relative_layout_params2);
                            choose.setText(spinner_item[0]);
                            // choose_List is filled in title_List order with each option's first
                            // value. Index i here is the same index the confirm handler later
                            // overwrites through optionIndex.
                            choose_List.add(spinner_item[0]);
                            choose.setTextColor(getResources().getColor(R.color.black));
                            choose.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.btn_arrow_down_darkgray_s,0);
                            relativeLayout_el.addView(choose);

                            // selectList is built from the same LinkedHashSet as
                            // spinner_item, so both hold the same order, and np.getValue()
                            // picks the value the picker displayed.
                            final List<String> selectList = new ArrayList<>(content_List.get(i));
                            // One picker dialog is built per option up front and shown when its
                            // chooser is tapped.
                            final Dialog d = new Dialog(this);
                            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            d.setContentView(R.layout.number_picker_dialog);

                            Drawable d2 = new ColorDrawable(Color.TRANSPARENT);
                            d.getWindow().setBackgroundDrawable(d2);
                            final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
                            // The picker's positions run from 0 to count - 1, so getValue()
                            // indexes the same order as spinner_item.
                            np.setMinValue(0);
                            np.setMaxValue(spinner_item.length - 1);
                            np.setWrapSelectorWheel(false);
                            np.setDisplayedValues(spinner_item);
                            RelativeLayout cancel_layout = (RelativeLayout) d.findViewById(R.id.cancel_layout);
                            cancel_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d.dismiss();
                                }
                            });
                            RelativeLayout sure_layout = (RelativeLayout) d.findViewById(R.id.sure_layout);
                            // optionIndex fixes i for the handler, since the loop variable itself
                            // cannot be captured.
                            final int optionIndex = i;
                            sure_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The chooser text and choose_List are updated first, so the
                                    // stock lookup below uses the new pick.
                                    choose.setText(selectList.get(np.getValue()));
                                    choose_List.set(optionIndex, selectList.get(np.getValue()));
                                    // For "Spec", finds the combination whose values equal every
                                    // current pick and shows its stock; with no match, the stock
                                    // text and total_num stay as they were.
                                    if (yahoo_table.equals("Spec")) {
                                        // Walks each combination k and compares its value for each
                                        // option name l, in title_List order, with
                                        // choose_List.get(l).
                                        for (int k = 0; k < Option_Hashmap.size(); k++) {
                                            Map<String, String> buffer = Option_Hashmap.get(k);
                                            for (int l = 0; l < buffer.size(); l++) {
                                                // Each combination map must hold every name in
                                                // title_List, since a name it lacks yields null from
                                                // buffer.get.
                                                if (buffer.get(title_List.get(l)).equals(choose_List.get(l))) {
                                                    // Reaching the last name means every option matched;
                                                    // e.g. picks [Red, M] against the example
                                                    // combinations match k = 1 and show
                                                    // Quantity_List.get(1).
                                                    if (l == buffer.size() - 1) {
                                                        left.setText(getString(R.string.jp_left) + Quantity_List.get(k) + getString(R.string.jp_left2));
                                                        // A positive stock sets the cap and resets the
                                                        // quantity to 1; a stock of "0" sets the cap to "0"
                                                        // and empties the field, which add-to-cart rejects.
                                                        if (Integer.valueOf(Quantity_List.get(k))>0) {
                                                            total_num = Quantity_List.get(k);
                                                            num.setText("1");
                                                        } else {
                                                            total_num = "0";
                                                            num.setText("");
                                                        }
                                                    }
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                    } else if (yahoo_table.equals("Order")){
                                        left.setText(getString(R.string.jp_left) + Quantity_List.get(0) + getString(R.string.jp_left2));
                                        if (Integer.valueOf(Quantity_List.get(0))>0) {
                                            total_num = Quantity_List.get(0);
                                            num.setText("1");
                                        } else {
                                            total_num = "0";
                                            num.setText("");
                                        }
                                    }
                                    d.dismiss();
                                }
                            });
                            // Tapping the chooser opens the dialog built for this option.
                            choose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d.show();
                                }
                            });
                            // Rows go into relativeLayout_key, which clearData empties before a
                            // reload.
                            this.relativeLayout_key.addView(relativeLayout_el);
                        } else {
                            //依預設選項顯示剩餘數量
                            if (yahoo_table.equals("Spec")) {
                                // Runs the same match as the confirm handler, but for the default
                                // first values, so the stock line is correct before any pick.
                                for (int k = 0; k < Option_Hashmap.size(); k++) {
                                    Map<String, String> buffer = Option_Hashmap.get(k);
                                    for (int l = 0; l < buffer.size(); l++) {
                                        if (buffer.get(title_List.get(l)).equals(choose_List.get(l))) {
                                            if (l == buffer.size() - 1) {
                                                left.setText(getString(R.string.jp_left) + Quantity_List.get(k) + getString(R.string.jp_left2));
                                                if (Integer.valueOf(Quantity_List.get(k))>0) {
                                                    total_num = Quantity_List.get(k);
                                                    num.setText("1");
                                                } else {
                                                    total_num = "0";
                                                    num.setText("");
                                                }
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            } else if (yahoo_table.equals("Order")){
                                left.setText(getString(R.string.jp_left) + Quantity_List.get(0) + getString(R.string.jp_left2));
                                if (Integer.valueOf(Quantity_List.get(0))>0) {
                                    total_num = Quantity_List.get(0);
                                    num.setText("1");
                                } else {
                                    total_num = "0";
                                    num.setText("");
                                }
                            }
                            // With no option rows left to build, the option hint row is hidden.
                            this.relativeLayout7_hint.setVisibility(View.GONE);
                            // Leaves the otherwise endless loop.
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // A missing or malformed Spec only skips the pickers and stock; the category,
                    // tabs, banners and payment hints below are still parsed.
                    Log.i("telnotor_debug", "JSONException :  " + e);
                    e.printStackTrace();
                }



                //拿RateStar
                if(obj2.has("Rate")) {
                    // The rating is a string in the reply and is drawn as half-star steps.
                    String RateStar = obj2.getString("Rate");
                    setRateStar(Float.valueOf(RateStar));
                }

                // The category data is read from the top-level reply, not from "Item", and has its
                // own catch so a missing field doesn't abort the rest.
                if(obj.has("Category")) {
                    try {
                        JSONObject obj2_1 = new JSONObject(obj.getString("Category"));
                        categorypath = obj2_1.getString("categorypath");
                        categoryidpath = obj2_1.getString("categoryidpath");
                        // The literal id is matched as a substring of the whole id path.
                        if (categoryidpath.contains("42417")){
                            aluminum_ring = true;
                        }
                        if(obj2_1.has("path")) {
                            JSONArray path_array = new JSONArray(obj2_1.getString("path"));
                            // The last path element is the most specific category, e.g.
                            // [{id:1,name:A},{id:22,name:B}] yields "22" and "B" for the recommend
                            // request.
                            if (path_array.length()>0){
                                category_id_str = path_array.getJSONObject(path_array.length()-1).getString("id");
                                category_name_str = path_array.getJSONObject(path_array.length()-1).getString("name");
                            }
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "Category Exception " + e);
                    }
                }

                // initFunctionTab loads Description into the WebView, so it must run after
                // Description is set above.
                initFunctionTab();

                relativeLayout.setVisibility(View.VISIBLE);

                // Written after title, url and image are final, so the history entry matches what
                // is shown.
                setJpshoppingCookieHistory();


                // use "false" hides the compare, track, cart and add buttons and shows the
                // server's message; any other value shows the buttons and clears banned_item.
                if (obj.has("banned_item")){
                    try {
                        JSONObject obj2_1 = new JSONObject(obj.getString("banned_item"));
                        if (obj2_1.getString("use").equals("false")){
                            layout_compare.setVisibility(View.GONE);
                            layout_track.setVisibility(View.GONE);
                            layout_shopping_cart.setVisibility(View.GONE);
                            layout_add_cart.setVisibility(View.GONE);
                            layout_block.setVisibility(View.VISIBLE);

                            // Stores "false" so that initCostView, which runs later when the cost
                            // tab opens, locks the calculator.
                            banned_item = obj2_1.getString("use");
                            layout_block_tv.setText(obj2_1.getString("error_message"));
                        } else {
                            layout_compare.setVisibility(View.VISIBLE);
                            layout_track.setVisibility(View.VISIBLE);
                            layout_shopping_cart.setVisibility(View.VISIBLE);
                            layout_add_cart.setVisibility(View.VISIBLE);
                            layout_block.setVisibility(View.GONE);
                            banned_item = "";
                        }
                    } catch (Exception e) {
                    }
                }


                //kanban banner
                if (obj.has("top_banner")) {   //top_banner
                    // top_banner has no local catch: if its JSON is malformed, the exception
                    // reaches the outer catch and opens RepairActivity.
                    JSONObject obj2_1 = new JSONObject(obj.getString("top_banner"));

                    if (obj2_1.has("img")) {    //img
                        linearLayout0.setVisibility(View.VISIBLE);

                        try {
                            // Glide shows icon_oops if the banner image fails to load.
                            Glide.with(JpItemPageActivity.this)
                                    .load(obj2_1.getString("img"))
                                    .error(R.drawable.icon_oops)
                                    .fitCenter()
                                    .into(top_image);
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "top_banner Exception "+e);
                        }
                    }


                    // The banner becomes clickable only when event_page is non-empty.
                    if (obj2_1.has("event_page")) {
                        String event_page = obj2_1.getString("event_page");
                        if (event_page.length() > 0) {
                            linearLayout0.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", event_page);
                                    startActivity(intent);
                                }
                            });

                        }
                    }

                }

                // sub_banner has its own catch, so a malformed entry only logs.
                if (obj.has("sub_banner")) { //sub_banner
                    try {
                        JSONObject obj2_1 = new JSONObject(obj.getString("sub_banner"));


                        if (obj2_1.has("img")) {    //img
                            linearLayout1.setVisibility(View.VISIBLE);

                            Glide.with(JpItemPageActivity.this)
                                    .load(obj2_1.getString("img"))
                                    .error(R.drawable.icon_oops)
                                    .fitCenter()
                                    .into(sub_image);
                        }

                        if (obj2_1.has("event_url")) {    //event_url
                            // Like top_banner, a link is attached only when event_url is
                            // non-empty.
                            final   String event_url = obj2_1.getString("event_url");
                            if (event_url.length() > 0) {

                                linearLayout1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", event_url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "sub_banner Exception "+e);
                    }

                }

                // discount can carry a price message and a service message, each with its own
                // link; either one makes the event area visible.
                if (obj.has("discount")) {
                    try {
                        JSONObject obj2_1 = new JSONObject(obj.getString("discount"));

                        if (obj2_1.has("discount_msg")) {
                            Log.i("telnotor_debug", "discount discount_msg ");
                            // discount_event_link must be present whenever discount_msg is, or
                            // this entry's remaining fields are skipped by the catch.
                            final String event_url = obj2_1.getString("discount_event_link");

                            relativeLayout5_event.setVisibility(View.VISIBLE);
                            if (obj2_1.getString("discount_msg").length()>0) {
                                order_wonprice_event.setVisibility(View.VISIBLE);
                                order_wonprice_event.setText(obj2_1.getString("discount_msg"));
                                // The link is used only when it is non-empty and not the literal
                                // "null", which is what getString returns for a JSON null.
                                if (event_url.length()>0 && !event_url.equals("null")){
                                    order_wonprice_event.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                            intent.putExtra("url", event_url);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }

                        // The service message's link is attached without checking it, unlike the
                        // discount link.
                        if (obj2_1.has("service_msg")) {
                            final String event_url = obj2_1.getString("service_event_link");

                            relativeLayout5_event.setVisibility(View.VISIBLE);
                            if (obj2_1.getString("service_msg").length()>0) {
                                order_wonprice_event2.setVisibility(View.VISIBLE);
                                order_wonprice_event2.setText(obj2_1.getString("service_msg"));
                                order_wonprice_event2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", event_url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "discount Exception "+e);
                    }

                }

                if (obj.has("doubleElevenLink")) {
                    // The string "false" means no campaign; any other value is used as the link,
                    // and the text comes from the layout.
                    if (!obj.getString("doubleElevenLink").equals("false")){
                        String event_url = obj.getString("doubleElevenLink");

                        relativeLayout5_event.setVisibility(View.VISIBLE);
                        order_wonprice_event3.setVisibility(View.VISIBLE);
                        order_wonprice_event3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", event_url);
                                startActivity(intent);
                            }
                        });
                    }
                }

                // Each of the four payment entries is shown only when its use is "true"; a
                // malformed entry ends the block through the catch, leaving later entries unread.
                if (obj.has("paymentList")) {
                    try {
                        JSONObject paymentlist_obj = new JSONObject(obj.getString("paymentList"));
                        relativeLayout6_hint.setVisibility(View.VISIBLE);


                        // The account and ecTransport entries open the bank account page after a
                        // login check.
                        if (paymentlist_obj.has("account")) {
                            JSONObject account_obj = new JSONObject(paymentlist_obj.getString("account"));
                            if (account_obj.getString("use").equals("true")) {
                                this.pay_account.setText(account_obj.getString("text"));
                                this.pay_account.setPaintFlags(pay_account.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                this.pay_account.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (checkLogin()) {
                                            Intent intent = new Intent(JpItemPageActivity.this, AccountNewBankActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }

                        // zero_card also stores zingala_url, which parseCostJson's interest notice
                        // opens later; a use other than "true" hides the installment box.
                        if (paymentlist_obj.has("zero_card")) {
                            JSONObject zero_card_obj = new JSONObject(paymentlist_obj.getString("zero_card"));
                            if (zero_card_obj.getString("use").equals("true")) {
                                this.pay_zero_card.setText(zero_card_obj.getString("text"));
                                this.pay_zero_card.setPaintFlags(pay_zero_card.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                // Links that contain "http:" or "https:" are used as given.
                                // Anything else is treated as a path and appended to
                                // BaseConfig.getDomain().
                                if(zero_card_obj.getString("link").contains("http:") || zero_card_obj.getString("link").contains("https:")){
                                    zingala_url = zero_card_obj.getString("link");
                                }else{
                                    zingala_url = BaseConfig.getDomain()+zero_card_obj.getString("link");
                                }
                                // A final copy is needed for the listener, and it fixes the link
                                // at parse time.
                                final String tag_url = zingala_url;
                                this.pay_zero_card.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", tag_url);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                this.installment_ly.setVisibility(View.GONE);
                            }
                        }

                        if (paymentlist_obj.has("ecTransport")) {
                            JSONObject ec_obj = new JSONObject(paymentlist_obj.getString("ecTransport"));
                            if (ec_obj.getString("use").equals("true")) {
                                this.pay_ecTransport.setText(ec_obj.getString("text"));
                                this.pay_ecTransport.setPaintFlags(pay_ecTransport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                this.pay_ecTransport.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (checkLogin()) {
                                            Intent intent = new Intent(JpItemPageActivity.this, AccountNewBankActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }

                        // aftee links follow the zero_card rule but are kept only in the listener,
                        // not in a field.
                        if (paymentlist_obj.has("aftee")) {
                            JSONObject aftee_obj = new JSONObject(paymentlist_obj.getString("aftee"));
                            if (aftee_obj.getString("use").equals("true")) {
                                this.pay_aftee.setText(aftee_obj.getString("text"));
                                this.pay_aftee.setPaintFlags(pay_aftee.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                String aftee_url = "";
                                // Links are resolved with the same rule as zero_card: a link
                                // containing "http:" or "https:" is used as is, and anything else
                                // gets the domain prefix.
                                if (aftee_obj.getString("link").contains("http:") || aftee_obj.getString("link").contains("https:")){
                                    aftee_url = aftee_obj.getString("link");
                                } else {
                                    aftee_url = BaseConfig.getDomain()+aftee_obj.getString("link");
                                }
                                final String tag_url = aftee_url;
                                this.pay_aftee.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", tag_url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (obj2.has("TransportFee")) {
                    // The local url shadows the field inside this block and is opened with an
                    // external ACTION_VIEW.
                    final String url = obj2.getString("TransportFee");
                    btn_transport_fee.setVisibility(View.VISIBLE);
                    btn_transport_fee.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            // Any JSONException not caught inside, such as a missing Title or PriceJP, dismisses
            // the page loader and opens RepairActivity while this page stays open.
            Log.i("telnotor_debug", "JSONException :  " + e);
            progressDialog.dismiss();
            Intent intent = new Intent(this, RepairActivity.class);
            startActivity(intent);
        }
    }

	/**
	 * Parses a "rakuten" item reply in the same order as parseItemJson, with "rakuten" keys and
	 * fallbacks; instead of a Spec array it takes a token and starts getRakutenItemSpec for
	 * variants and stock.
	 */
	private void parseRakutenItemJson(String content){

		try {
			// The outer try guards a reply that is not JSON at all, the inner one a reply whose
			// fields are missing; both open RepairActivity.
			JSONObject category = new JSONObject(content);

			try {
				// No "Item" means the item is unavailable; acknowledging the notice closes the
				// page.
				if (!category.has("Item")) {

					final Dialog dialog = new Dialog(JpItemPageActivity.this);
					dialog.setContentView(R.layout.bid_preview_dialog_last);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.show();

					TextView tv = (TextView) dialog.findViewById(R.id.bid_alert3);
					tv.setText(getString(R.string.item_no_item));

					TextView tv2 = (TextView) dialog.findViewById(R.id.bid_alert4);
					tv2.setVisibility(View.GONE);

					ImageView imageView = (ImageView) dialog.findViewById(R.id.if_tick);
					imageView.setVisibility(View.GONE);

					RelativeLayout dialog_know_btn = (RelativeLayout) dialog.findViewById(R.id.know_layout);
					dialog_know_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							finish();
						}
					});
					return;
				}

				// "Item" is a JSON string nested inside the reply.
				JSONObject item = new JSONObject(category.getString("Item"));

				try {
					// Only "LargeImg" is read here; a missing or bad array falls back to the
					// placeholder entry.
					JSONArray LargeImg = new JSONArray(item.getString("LargeImg"));


					for (int i = 0; i < LargeImg.length(); i++) {
						if (!LargeImg.get(i).toString().contains("http")){
							img_List.add("https:"+ LargeImg.get(i).toString());
						}else{
							img_List.add(LargeImg.get(i).toString());
						}

						// Reassigned on every pass but always to index 0, so str_Img ends up as
						// the first image.
						str_Img = img_List.get(0);
					}


				} catch (JSONException e1) {
					// fall back to a placeholder image resource id
					img_List.add("2131231094");
					Log.i("telnotor_debug","JSONException1 :  "+ e1);
					e1.printStackTrace();
				}

				initImgView();
				str_title = item.getString("Title");
				title.setText(item.getString("Title"));

				// Same formatting split as the "yahoo" parser: a grouped display and a rounded
				// string for the calculator.
				price.setText(" " + mDecimalFormat.format(Double.parseDouble(item.getString("PriceJP"))));
				price_string = "" + Math.round(Float.parseFloat(item.getString("PriceJP"))) ;
				str_unit_price = item.getString("PriceJP");

				tw_price.setText(" "+ mDecimalFormat.format(Double.parseDouble(item.getString("PriceTW"))));
				// ExchangeRateJPY must be set before the variant handlers compute TW prices from
				// it.
				exchangeRateJpy = item.getString("ExchangeRateJPY");
				str_price = item.getString("PriceTW");

				// Runs after str_price is set, which its request sends.
				getZeroCardInstallmentDataInfo();

				// itemUrl only fills url when the intent left it empty.
				if (item.has("itemUrl")&&this.url.equals(""))
					this.url = item.getString("itemUrl");

				if (item.has("Seller")) {
					Seller = item.getString("Seller");
					seller.setText(Seller);
					// The bookmark state is fetched only for a logged-in member.
					if (checkLogin2())
						getMySellerDataInfo();
				}

				// A WatchListId means the item is already tracked.
				if (item.has("WatchListId")) {
					WatchListId = item.getString("WatchListId");
					imv_track.setBackgroundResource(R.drawable.svg_heart_full);
					is_track = true;
				}

				if (item.has("Description"))
					Description = item.getString("Description");

				if (item.has("Href"))
					href = BaseConfig.getDomain()+item.getString("Href");

				// Saved as the fallback category for item_more.
				if (item.has("category"))
					more_category_id = item.getString("category");

				// The "rakuten" rating comes from ReviewAverage.
				if (item.has("ReviewAverage"))
					setRateStar(Float.valueOf(item.getString("ReviewAverage")));

				// Unlike the "yahoo" parser, a failure outside the path block here reaches the
				// outer catch.
				if (category.has("Category")) {
					JSONObject Category = new JSONObject(category.getString("Category"));
					categorypath = Category.getString("categorypath");
					categoryidpath = Category.getString("categoryidpath");
					// Same substring check as the "yahoo" parser, with this domain's literal id.
					if (categoryidpath.contains("200286"))
						aluminum_ring = true;

					// A path ending in id "0", or no path at all, falls back to the "recommand"
					// object for the recommend request's category.
					if (Category.has("path")) {
						try {
							JSONArray path = new JSONArray(Category.getString("path"));
							if (path.length() > 0) {
								// This local num shadows the quantity EditText field inside the
								// block.
								int num = path.length() - 1;
								// E.g. a last element {id:"0"} takes recommand.category_id and
								// category_name instead.
								if (!path.getJSONObject(num).getString("id").equals("0")) {
									category_id_str = path.getJSONObject(num).getString("id");
									category_name_str = path.getJSONObject(num).getString("name");
								}else{
									if (category.has("recommand")) {
										JSONObject recommand = new JSONObject(category.getString("recommand"));
										category_id_str = recommand.getString("category_id");
										category_name_str = recommand.getString("category_name");
									}
								}
							}
						} catch (Exception e) {
							Log.i("telnotor_debug","path Exception "+e);
						}
					}else{
						// Without a path, the recommend category comes only from "recommand" when
						// present.
						if (category.has("recommand")) {
							JSONObject recommand = new JSONObject(category.getString("recommand"));
							category_id_str = recommand.getString("category_id");
							category_name_str = recommand.getString("category_name");
						}
					}
				}

				// Only the first discount tag is shown, with its title in the first event line.
				if (category.has("discountTagList")) {
					try {
						JSONArray discountTagList = new JSONArray(category.getString("discountTagList"));

						if (discountTagList.length() > 0) {
							// The tag's link is attached only when it is non-empty and not the
							// literal "null".
							final String event_url = discountTagList.getJSONObject(0).getString("eventUrl");
							order_wonprice_event.setText(discountTagList.getJSONObject(0).getString("title"));
							order_wonprice_event.setVisibility(View.VISIBLE);
							relativeLayout5_event.setVisibility(View.VISIBLE);

							if (event_url.length()>0&&!event_url.equals("null")){
								order_wonprice_event.setOnClickListener(new View.OnClickListener(){
									@Override
									public void onClick(View view) {
										Intent i = new Intent (JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
										i.putExtra("url",event_url);
										startActivity(i);
									}
								});
							}
						}
					}catch (Exception e){
						Log.i("telnotor_debug","discountTagList Exception "+e);
					}
				}

				// The "rakuten" discount object supplies only the service message here.
				if (category.has("discount")) {
					try {
						JSONObject discount = new JSONObject(category.getString("discount"));

						if (discount.has("service_msg")) {
							final String event_url = discount.getString("service_event_link");
							relativeLayout5_event.setVisibility(View.VISIBLE);

							if (discount.getString("service_msg").length() > 0) {
								order_wonprice_event2.setVisibility(View.VISIBLE);
								order_wonprice_event2.setText(discount.getString("service_msg"));
								order_wonprice_event2.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Intent i = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
										i.putExtra("url", event_url);
										startActivity(i);
									}
								});
							}
						}
					}catch (Exception e){
						Log.i("telnotor_debug","discount Exception "+e);
					}
				}

				// Same rule as the "yahoo" parser: "false" means no campaign.
				if (category.has("doubleElevenLink") && !category.getString("doubleElevenLink").equals("false")) {
					final String event_url = category.getString("doubleElevenLink");
					relativeLayout5_event.setVisibility(View.VISIBLE);
					order_wonprice_event3.setVisibility(View.VISIBLE);
					order_wonprice_event3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent i = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
							i.putExtra("url", event_url);
							startActivity(i);
						}
					});
				}

				// Called before the banners here, which is fine because Description is already set
				// above.
				initFunctionTab();
				relativeLayout.setVisibility(View.VISIBLE);

				// As in the "yahoo" parser, top_banner has no local catch, so malformed JSON
				// reaches the RepairActivity path.
				if (category.has("top_banner")){
					JSONObject top_banner = new JSONObject(category.getString("top_banner"));
					Log.i("telnotor_debug","top_banner");
					if (top_banner.has("img")){
						linearLayout0.setVisibility(View.VISIBLE);
						try {
							Glide.with(this).load(top_banner.getString("img")).error(R.drawable.icon_oops).fitCenter().into(top_image);
						}catch (Exception e){
							Log.i("telnotor_debug","top_banner Exception "+e);
						}
					}

					if (top_banner.has("event_page")){
						final String event_page = top_banner.getString("event_page");
						if (event_page.length()>0) {
							linearLayout0.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent i = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
									i.putExtra("url", event_page);
									startActivity(i);
								}
							});
						}
					}
				}

				// sub_banner is wrapped so a bad entry only logs.
				try{
					if (category.has("sub_banner")){
						JSONObject sub_banner = new JSONObject(category.getString("sub_banner"));

						if (sub_banner.has("img")){
							linearLayout1.setVisibility(View.VISIBLE);
							Glide.with(this).load(sub_banner.getString("img")).error(R.drawable.icon_oops).fitCenter().into(sub_image);
						}

						if (sub_banner.has("event_url")){
							final String event_url = sub_banner.getString("event_url");
							if (event_url.length()>0) {
								linearLayout1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Intent i = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
										i.putExtra("url", event_url);
										startActivity(i);
									}
								});
							}
						}
					}
				} catch (Exception e) {
					Log.i("telnotor_debug","sub_banner Exception "+e);
				}

				// The payment hints follow the same rules as in parseItemJson.
				if (category.has("paymentList")){

					try {
						JSONObject paymentList = new JSONObject(category.getString("paymentList"));

						relativeLayout6_hint.setVisibility(View.VISIBLE);

						if (paymentList.has("account")) {
							JSONObject account = new JSONObject(paymentList.getString("account"));
							if (account.getString("use").equals("true")) {
								pay_account.setText(account.getString("text"));
								pay_account.setPaintFlags(pay_account.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
								pay_account.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										if (checkLogin()) {
											Intent i = new Intent(JpItemPageActivity.this, AccountNewBankActivity.class);
											startActivity(i);
										}
									}
								});
							}
						}

						if (paymentList.has("zero_card")) {
							JSONObject zero_card = new JSONObject(paymentList.getString("zero_card"));
							if (zero_card.getString("use").equals("true")) {
								pay_zero_card.setText(zero_card.getString("text"));
								pay_zero_card.setPaintFlags(pay_zero_card.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

								// Only links containing "http:" or "https:" are used as given. Any
								// other link is prefixed with the domain, so "/pay/zero" becomes
								// domain + "/pay/zero".
								if (zero_card.getString("link").contains("http:") || zero_card.getString("link").contains("https:")) {
									zingala_url = zero_card.getString("link");
								}else {
									zingala_url = BaseConfig.getDomain() + zero_card.getString("link");
								}

								final String tag_url = zingala_url;

								pay_zero_card.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Intent i = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
										i.putExtra("url", tag_url);
										startActivity(i);
									}
								});
							}else{
								// When zero_card's use is not "true" the installment box is
								// hidden.
								installment_ly.setVisibility(View.GONE);
							}
						}

						if (paymentList.has("ecTransport")){
							JSONObject ecTransport = new JSONObject(paymentList.getString("ecTransport"));
							if (ecTransport.getString("use").equals("true")) {
								pay_ecTransport.setText(ecTransport.getString("text"));
								pay_ecTransport.setPaintFlags(pay_ecTransport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
								pay_ecTransport.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										if (checkLogin()) {
											Intent i = new Intent(JpItemPageActivity.this, AccountNewBankActivity.class);
											startActivity(i);
										}
									}
								});
							}
						}

						if (paymentList.has("aftee")) {
							JSONObject aftee = new JSONObject(paymentList.getString("aftee"));
							if (aftee.getString("use").equals("true")) {
								pay_aftee.setText(aftee.getString("text"));
								pay_aftee.setPaintFlags(pay_aftee.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

								String aftee_url = "";
								// Same link rule as zero_card: only links containing "http:" or
								// "https:" are used as given.
								if (aftee.getString("link").contains("http:") || aftee.getString("link").contains("https:")) {
									aftee_url = aftee.getString("link");
								}else {
									aftee_url = BaseConfig.getDomain() + aftee.getString("link");
								}

								final String tag_url = aftee_url;
								pay_aftee.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Intent i = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
										i.putExtra("url", tag_url);
										startActivity(i);
									}
								});
							}
						}

					}catch (Exception e){
						e.printStackTrace();
					}
				}

				// The transport hint button is shown only for "rakuten" items.
				btn_transport_hint.setVisibility(View.VISIBLE);
				// Written after title, url and image are final.
				setJpshoppingCookieHistory();

				// The token is stored before getRakutenItemSpec because that method builds its URL
				// from token_rakuten.
				if (item.has("token")) {
					Log.i("telnotor_debug","token_rakuten received");
					token_rakuten = item.getString("token");
					// Without a token no spec request is made, so no pickers are built and
					// total_num stays unset.
					getRakutenItemSpec();
				}

				// Same blocking rule as the "yahoo" parser; banned_item is read later by
				// initCostView.
				if (category.has("banned_item")) {
					try {
						JSONObject banned_itemJson = new JSONObject(category.getString("banned_item"));

						if (banned_itemJson.getString("use").equals("false")) {
							layout_compare.setVisibility(View.GONE);
							layout_track.setVisibility(View.GONE);
							layout_shopping_cart.setVisibility(View.GONE);
							layout_add_cart.setVisibility(View.GONE);
							layout_block.setVisibility(View.VISIBLE);
							banned_item = banned_itemJson.getString("use");
							layout_block_tv.setText(banned_itemJson.getString("error_message"));
						}else{
							layout_compare.setVisibility(View.VISIBLE);
							layout_track.setVisibility(View.VISIBLE);
							layout_shopping_cart.setVisibility(View.VISIBLE);
							layout_add_cart.setVisibility(View.VISIBLE);
							layout_block.setVisibility(View.GONE);
							banned_item = "";
						}
					}catch (Exception e){

					}

				}

			} catch (JSONException e) {
				// Both catches dismiss the page loader and open RepairActivity; this page is not
				// finished.
				Log.i("telnotor_debug","JSONException3 :  "+ e);
				progressDialog.dismiss();
				Intent i = new Intent(JpItemPageActivity.this,RepairActivity.class);
				startActivity(i);
			}

		} catch (JSONException e) {
			Log.i("telnotor_debug","JSONException3 :  "+ e);
			progressDialog.dismiss();
			Intent i = new Intent(JpItemPageActivity.this,RepairActivity.class);
			startActivity(i);
		}

	}

  /**
   * Fetches the "rakuten" variants and stock; add-to-cart and the plus button are disabled with a
   * gray background until a reply or an error arrives, and both paths restore them.
   */
  private void getRakutenItemSpec(){
    // Disabling here prevents adding to the cart before total_num and the variant pickers exist.
    layout_add_cart.setEnabled(false);
    layout_add_cart.setBackgroundResource(R.color.q_gray4);
    layout_bid_tv.setText(R.string.jp_select_addcart1);

    btn_num_add.setEnabled(false);

    // the token is kept out of the log
    Log.i("telnotor_debug", "ITEM_INVENTORY_URL :  " + ITEM_INVENTORY_URL + url);
    // The URL is the prefix (or the system property override), the raw item url, and the token as
    // a query parameter; GET requests carry no body.
    StringRequest jsonarr = new StringRequest(Request.Method.GET,
                                                System.getProperty("telnotor.inventory.url", ITEM_INVENTORY_URL)+url+"&token="+token_rakuten,
                                                new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        Log.i("telnotor_debug", "response ItemSpec :  " + response);
        // The parser runs before the button is re-enabled, so the pickers and cap are ready when
        // it becomes tappable.
        parseRakutenItemSpecJsonNew(response);
        layout_add_cart.setEnabled(true);
        layout_add_cart.setBackgroundResource(R.color.red4);
        layout_bid_tv.setText(R.string.jp_select_addcart);

        btn_num_add.setEnabled(true);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.i("telnotor_debug", "VolleyError :  " + error);
        // On error the buttons are restored without any spec data, so total_num keeps whatever the
        // item parse left.
        layout_add_cart.setEnabled(true);
        layout_add_cart.setBackgroundResource(R.color.red4);
        layout_bid_tv.setText(R.string.jp_select_addcart);
        btn_num_add.setEnabled(true);
      }
    }) {
    };

    RequestQueue queue = BaseConfig.getRequestQueue(this);
    // Uses Volley's default retry count and backoff with a 30 s timeout, unlike the other requests
    // here.
    jsonarr.setRetryPolicy(new DefaultRetryPolicy(
      30000,
      DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
    ));
    queue.add(jsonarr);
  }
	
	/**
	 * Builds the "rakuten" variant pickers and customization inputs and sets total_num, variantId
	 * and the shown price from the picks that match a variant.
	 */
	private void parseRakutenItemSpecJsonNew(String rakuten_item_spec_new_json)
	{
		try
		{
			JSONObject obj = new JSONObject(rakuten_item_spec_new_json);
			String code = obj.getString("code");
			// A code other than "200" means no spec data: the item is treated as in stock with the
			// quantity at 1, and no pickers are built.
			if(!code.equals("200"))
			{
				total_num = "9999";
				num.setText("1");
				relativeLayout7_hint.setVisibility(View.GONE);
				return;
			}
			else
			{
				// The success path sets the same defaults first; the selectors and variants below
				// then override them.
				total_num = "9999";
				num.setText("1");
				relativeLayout7_hint.setVisibility(View.GONE);
			}
			
			// details and data are nested JSON strings, each parsed in turn.
			String detail = obj.getString("details");
			obj = new JSONObject(detail);
			String data = obj.getString("data");
			obj = new JSONObject(data);
			
			// Each selector gives a row label and its values array, kept as a string for the row
			// builder.
			JSONArray array = new JSONArray(obj.getString("variantSelectors"));
			for(int i = 0 ; i < array.length() ; i++)
			{
				rakuten_Title_List.add(array.getJSONObject(i).getString("label"));
				rakuten_Content_List.add(array.getJSONObject(i).getString("values"));
			}
			
			// Variants are stored in parallel lists; index e in the match loops refers to the same
			// variant in each.
			JSONArray array2 = new JSONArray(obj.getString("variants"));
			if(array2.length() > 0)
			{
				for(int j = 0 ; j < array2.length() ; j++)
				{
					vairant_values.add(array2.getJSONObject(j).getString("selectorValues"));
					variant_id.add(array2.getJSONObject(j).getString("variantId"));
					variant_quantity.add(array2.getJSONObject(j).getString("quantity"));
					variant_isSoldOut.add(array2.getJSONObject(j).getString("isSoldOut"));
					variant_price.add(array2.getJSONObject(j).getString("price"));
				}
			}
			
			// Builds one row per selector: its label on the left, and on the right a chooser that
			// opens a picker dialog.
			for (int i = 0; i < rakuten_Title_List.size() ; i++)
			{
				RelativeLayout relativeLayout = new RelativeLayout(this);
				final TextView tv1 = new TextView(this);
				// Each half is 150 dp converted to pixels, e.g. 450 px at density 3.0.
				RelativeLayout.LayoutParams layout_key = new RelativeLayout.LayoutParams((int)(getResources().getDisplayMetrics().density * 150.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
		        layout_key.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		        layout_key.setMargins(0, 20, 0, 20);
		        tv1.setLayoutParams(layout_key);
				tv1.setText(rakuten_Title_List.get(i));
				relativeLayout.addView(tv1);
				
				List<String> items = new ArrayList<String>();
	            List<String> temp_isSoldOut = new ArrayList<String>();
			    // Each value carries a label and an isSoldOut flag, kept in parallel lists by
			    // value index.
			    try
				{
					JSONArray content = new JSONArray(rakuten_Content_List.get(i));
					for(int k = 0 ; k < content.length() ; k++)
					{
						items.add(content.getJSONObject(k).getString("label"));
						temp_isSoldOut.add(content.getJSONObject(k).getString("isSoldOut"));
					}
				}
				catch (JSONException e2){Log.i("telnotor_debug", " JSONException " +e2);}
				// A selector with no values leaves item empty, and item[0] below then has no
				// element.
				final String[] item = items.toArray(new String[items.size()]);
				
				final TextView tv2 = new TextView(this);
				RelativeLayout.LayoutParams layout_contecnt = new RelativeLayout.LayoutParams((int)(getResources().getDisplayMetrics().density * 150.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
				layout_contecnt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layout_contecnt.setMargins(0, 20, 0, 20);
		        tv2.setLayoutParams(layout_contecnt);
				tv2.setText(item[0]);
				tv2.setGravity(Gravity.RIGHT);
				// choose_List gets this row's default at index i, the same index the confirm
				// handler overwrites with rowIndex.
				choose_List.add(item[0]);
				
				// Every row sets total_num from its own first value, so after the loop the last
				// row's result stands until the default-variant match below replaces it.
				if(temp_isSoldOut.get(0).equals("true"))
				{
					relativeLayout7_hint.setVisibility(View.VISIBLE);
					hint.setText("缺貨或已售完");
					total_num = "0";
					num.setText("0");
				}
				else
				{
					total_num ="9999";
					num.setText("1");
					relativeLayout7_hint.setVisibility(View.GONE);
				}
				tv2.setTextColor(this.getResources().getColor(R.color.black));
				tv2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_arrow_down_darkgray_s, 0);
				relativeLayout.addView(tv2);
				
				// rowIndex fixes the row index for the handler, and selectList keeps the labels in
				// picker order.
				final int rowIndex = i;
				// selectList is a copy of items, so np.getValue() picks the label the picker
				// displayed.
				final List<String> selectList = new ArrayList<String>(items);
		        final Dialog d = new Dialog(this);
		        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        d.setContentView(R.layout.number_picker_dialog);
		        //將彈出視窗的背景顏色變成背景透明
		        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));          
		        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
		        np.setMinValue(0);
		        np.setMaxValue(item.length-1);
		        np.setWrapSelectorWheel(false);
		        np.setDisplayedValues(item);

				RelativeLayout cancel_layout = (RelativeLayout) d.findViewById(R.id.cancel_layout);
		        cancel_layout.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {	
						d.dismiss();
					}});
				
		        final RelativeLayout sure_layout = (RelativeLayout) d.findViewById(R.id.sure_layout);
				sure_layout.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {
						// A value flagged sold out becomes the pick, and the quantity is forced to
						// 0 without looking up a variant.
						if(temp_isSoldOut.get(np.getValue()).equals("true"))
						{
							tv2.setText(selectList.get(np.getValue()));
							choose_List.set(rowIndex, selectList.get(np.getValue()));
							
							relativeLayout7_hint.setVisibility(View.VISIBLE);
							hint.setText("缺貨或已售完");
							total_num = "0";
							num.setText("0");
						}
						else
						{
							// For an available value, the pick is stored and then matched against
							// every variant.
							tv2.setText(selectList.get(np.getValue()));
							choose_List.set(rowIndex, selectList.get(np.getValue()));
							// Blank out every variant whose selector values differ from the current choices
							List<String> compare_vairant_values = new ArrayList<String>(vairant_values);
							// check_itemSold keeps the sold-out flag of the matched variant; it
							// stays "false" when nothing matches.
							String check_itemSold = "false";
						    // Blanks each variant whose value at selector q differs from the pick
						    // at q, so only exact matches survive; e.g. variants [Red,S], [Red,M],
						    // [Blue,S] with picks [Red,M] leave only index 1.
						    for (int q = 0 ; q < choose_List.size() ; q++)
						    {
						    	String temp = choose_List.get(q);
								for (int w = 0 ; w < vairant_values.size() ; w++)
								{
									try
									{
										JSONArray content = new JSONArray(vairant_values.get(w));
										// The selector values must be strings in selector order,
										// since each is compared with equals to a label string.
										if(!content.get(q).equals(temp))
										{
											compare_vairant_values.set(w, "");
										}
									}
									catch (JSONException e) {Log.i("telnotor_debug", "e : " + e);e.printStackTrace();}
								}
							}
						    
						    // bool records whether any variant survived; if several survive, the
						    // last one's values stand.
						    Boolean bool = false;
						    for(int e = 0 ; e < compare_vairant_values.size() ;e++)
							{
								if(compare_vairant_values.get(e).length() > 0)
								{
									bool = true;
									// The matched variant sets the quantity cap, the variant id
									// sent with cart_add, the shown JP price and the unit price.
									total_num = variant_quantity.get(e);
									variantId = variant_id.get(e);
									check_itemSold = variant_isSoldOut.get(e);
									price.setText(" " + mDecimalFormat.format(Double.parseDouble(variant_price.get(e))));
					        		// TW price = floor(JPY price × rate), e.g. 1200 × 0.21 =
					        		// 252.0, shown as " 252".
					        		Double tw = (Double.parseDouble(variant_price.get(e))*Double.parseDouble(exchangeRateJpy));
									tw_price.setText(" " + mDecimalFormat.format(Math.floor(tw)));
									str_unit_price = variant_price.get(e);
								}
							}
							// A sold-out match forces 0; otherwise the cap is set to "9999",
							// replacing the variant's own quantity.
							if(check_itemSold.equals("true"))
							{
								relativeLayout7_hint.setVisibility(View.VISIBLE);
								hint.setText("缺貨或已售完");
								total_num = "0";
								num.setText("0");
							}
							else
							{
								relativeLayout7_hint.setVisibility(View.GONE);
								total_num = "9999";
								num.setText("1");
							}
							// With no surviving variant the toast and hint show that no item has
							// this combination, and the quantity is 0.
							if(!bool)
							{
								Toast.makeText(JpItemPageActivity.this, "沒有此規格商品，請選擇其他規格", Toast.LENGTH_LONG).show();
								relativeLayout7_hint.setVisibility(View.VISIBLE);
								hint.setText("沒有此規格商品，請選擇其他規格");
								total_num = "0";
								num.setText("0");
							}
							
							Log.i("telnotor_debug", "variantId:" + variantId);
						}
						
						d.dismiss();
					}});
		        tv2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						d.show();
					}});
		        
		        relativeLayout_key.addView(relativeLayout);
			}
			
			try
			{
				// Matches the default picks the same way, so the price and variant id are right
				// before any tap.
				if(array2.length() > 0)
				{
					// Blank out every variant whose selector values differ from the default choices
					List<String> compare_vairant_values = new ArrayList<String>(vairant_values);
					// Same blanking as in the confirm handler, but driven by the default first
					// values.
					for (int p = 0 ; p < choose_List.size() ; p++)
					{
						String temp = choose_List.get(p);
						for (int q = 0 ; q < vairant_values.size() ; q++)
						{
							try
							{
								JSONArray content = new JSONArray(vairant_values.get(q));
								if(!content.get(p).equals(temp))
									compare_vairant_values.set(q, "");
							}
							catch (JSONException e){Log.i("telnotor_debug", "e : " +e);e.printStackTrace();}
						}
					}
					
					Boolean bool = false;
					// The last surviving variant sets the cap, id and prices.
					for(int i = 0 ; i < compare_vairant_values.size() ;i++)
					{
						if(compare_vairant_values.get(i).length() > 0)
						{
							bool = true;
							total_num = variant_quantity.get(i);
							variantId = variant_id.get(i);
							price.setText(" " + mDecimalFormat.format(Double.parseDouble(variant_price.get(i))));
			        		Double tw = (Double.parseDouble(variant_price.get(i))*Double.parseDouble(exchangeRateJpy));
							tw_price.setText(" " + mDecimalFormat.format(Math.floor(tw)));
							str_unit_price = variant_price.get(i);
							
						}
					}
					// Here availability is judged by the matched variant's quantity being "0",
					// whereas the confirm handler uses its isSoldOut flag.
					if(total_num.equals("0"))
					{
						relativeLayout7_hint.setVisibility(View.VISIBLE);
						hint.setText("缺貨或已售完");
						total_num = "0";
						num.setText("0");
					}
					else
					{
						relativeLayout7_hint.setVisibility(View.GONE);
						// Any other quantity becomes "9999" with the field at 1.
						total_num = "9999";
						num.setText("1");
					}
					if(!bool)
					{
						Toast.makeText(JpItemPageActivity.this, "沒有此規格商品，請選擇其他規格", Toast.LENGTH_LONG).show();
						relativeLayout7_hint.setVisibility(View.VISIBLE);
						hint.setText("沒有此規格商品，請選擇其他規格");
						total_num = "0";
						num.setText("0");
					}
				}
				else
				{
					// Without variants, stock comes from totalInventory and variantId is cleared,
					// so cart_add sends no add_cart.
					total_num = obj.getString("totalInventory");
					variantId = "";
					// A non-zero inventory counts as available and is replaced by "9999".
					if(!total_num.equals("0")){
						relativeLayout7_hint.setVisibility(View.GONE);
						total_num = "9999";
						num.setText("1");
					}
					else
					{
						// A zero inventory is out of stock only when isSoldOut is "true";
						// otherwise the item stays buyable.
						if(obj.getString("isSoldOut").equals("true"))
						{
							relativeLayout7_hint.setVisibility(View.VISIBLE);
							hint.setText("缺貨或已售完");
							total_num = "0";
							num.setText("0");
						}
						else
						{
							total_num = "9999";
							num.setText("1");
							relativeLayout7_hint.setVisibility(View.GONE);
						}
					}
				}
				
				Log.i("telnotor_debug", "variantId:" + variantId);
				// Customization options are read after the variants; a missing
				// customizationOptions key ends this block through the catch, after the stock
				// fields above are already set.
				JSONArray array3 = new JSONArray(obj.getString("customizationOptions"));
				if(array3.length() > 0)
				{
					for(int j = 0 ; j < array3.length() ; j++)
					{
						// One entry per option goes into each customization list, with "" for
						// selections when there are none.
						customization_key.add(array3.getJSONObject(j).getString("label"));
						customization_inputType.add(array3.getJSONObject(j).getString("inputType"));
						customization_required.add(array3.getJSONObject(j).getString("required"));
						if(array3.getJSONObject(j).has("selections"))
							customization_selections.add(array3.getJSONObject(j).getString("selections"));
						else
							customization_selections.add("");
					}
					
					// Single- and multiple-selection options both get a one-value picker, free
					// text gets an input box; choose_List2 and choose_List2_key get one entry per
					// option in this order.
					for (int i = 0; i < customization_inputType.size() ; i++)
					{
						//單選 -> SINGLE_SELECTION
						//文字 -> FREE_TEXT
						//多選 -> MULTIPLE_SELECTION
						if(customization_inputType.get(i).equals("SINGLE_SELECTION") || customization_inputType.get(i).equals("MULTIPLE_SELECTION"))
						{
							RelativeLayout relativeLayout = new RelativeLayout(this);
							final TextView tv_key = new TextView(this);
							RelativeLayout.LayoutParams layout_key = new RelativeLayout.LayoutParams((int)(getResources().getDisplayMetrics().density * 150.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
					        layout_key.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					        layout_key.setMargins(0, 20, 0, 20);
					        tv_key.setLayoutParams(layout_key);
					        tv_key.setText(customization_key.get(i));
					        // The key is stored with the row so add-to-cart can pair it with the
					        // chosen value by index.
					        choose_List2_key.add(customization_key.get(i));
					        relativeLayout.addView(tv_key);
							// Required options get a red marker centred in the row.
							if(customization_required.get(i).equals("true"))
							{
								TextView tv_required = new TextView(this);
								RelativeLayout.LayoutParams layout_required = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						        layout_required.addRule(RelativeLayout.CENTER_HORIZONTAL);
								layout_required.setMargins(0, 20, 0, 20);
						        tv_required.setText("必填");
						        tv_required.setTextColor(this.getResources().getColor(R.color.red));
						        tv_required.setLayoutParams(layout_required);
						        relativeLayout.addView(tv_required);
							}
							
					        List<String> items = new ArrayList<String>();
					        // Each selection has a displayValue shown in the picker and a value
					        // that is stored; both lists share the selection index.
					        final List<String> temp_selections = new ArrayList<String>();
						    try
							{
								JSONArray content = new JSONArray(customization_selections.get(i));
								for(int k = 0 ; k < content.length() ; k++)
								{
									items.add(content.getJSONObject(k).getString("displayValue"));
									temp_selections.add(content.getJSONObject(k).getString("value"));
								}
							}
							catch (JSONException e){Log.i("telnotor_debug", " JSONException " +e);}
							// An option with no selections leaves item empty, and item[0] below
							// then has no element.
							final String[] item = items.toArray(new String[items.size()]);
					        
							final TextView tv_selections = new TextView(this);
							RelativeLayout.LayoutParams layout_selections = new RelativeLayout.LayoutParams((int)(getResources().getDisplayMetrics().density * 150.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
							layout_selections.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							layout_selections.setMargins(0, 20, 0, 20);
					        tv_selections.setLayoutParams(layout_selections);
					        // The first selection is the default: its display text is shown and
					        // its value is stored.
					        tv_selections.setText(item[0]);
					        tv_selections.setGravity(Gravity.RIGHT);
					        // choose_List2 stores the value, not the text shown, so the spec pairs
					        // the label with the value.
					        choose_List2.add(temp_selections.get(0));
					        tv_selections.setTextColor(this.getResources().getColor(R.color.black));
					        tv_selections.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_arrow_down_darkgray_s, 0);
					        relativeLayout.addView(tv_selections);
					        
					        final Dialog d = new Dialog(this);
					        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
					        d.setContentView(R.layout.number_picker_dialog);
					        //將彈出視窗的背景顏色變成背景透明
					        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));          
					        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
					        np.setMinValue(0);
					        np.setMaxValue(item.length-1);
					        np.setWrapSelectorWheel(false);
					        np.setDisplayedValues(item);

							RelativeLayout cancel_layout = (RelativeLayout) d.findViewById(R.id.cancel_layout);
					        cancel_layout.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View view) {	
									d.dismiss();
								}});
							
					        RelativeLayout sure_layout = (RelativeLayout) d.findViewById(R.id.sure_layout);
					        // position is this option's index in the customization lists and in
					        // choose_List2.
					        final int position = i;
							sure_layout.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View view) {
									tv_selections.setText(item[np.getValue()]);
									// The picker index maps to the same index in temp_selections,
									// so the stored value matches the shown text.
									choose_List2.set(position, temp_selections.get(np.getValue()));
									d.dismiss();
								}});
							tv_selections.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									d.show();
								}});
							
							relativeLayout_key.addView(relativeLayout);
						}
						// Free text gets a label row and a single-line box below it, both added
						// straight to relativeLayout_key.
						if(customization_inputType.get(i).equals("FREE_TEXT"))
						{
							LinearLayout linearLayout_top = new LinearLayout(this);
							final TextView tv_key = new TextView(this);
							LinearLayout.LayoutParams layout_key = new LinearLayout.LayoutParams(
					                LinearLayout.LayoutParams.WRAP_CONTENT,
					                LinearLayout.LayoutParams.WRAP_CONTENT);
					        linearLayout_top.setBackgroundResource(R.color.q_gray37);
					        layout_key.setMargins(0, 20, 10, 5);
					        tv_key.setLayoutParams(layout_key);
					        tv_key.setText(customization_key.get(i));
					        // As with selections, the label is stored in choose_List2_key at the
					        // option's index.
					        choose_List2_key.add(customization_key.get(i));
					        linearLayout_top.addView(tv_key);
					        
					        if(customization_required.get(i).equals("true"))
					        {
					        	// The suffix " 必填" is appended and coloured from the end of the
					        	// label, e.g. a 4-character label is coloured from index 4 to 7.
					        	String message = tv_key.getText().toString()+" 必填";
								SpannableString spanString = new SpannableString (message);
								// ForegroundColorSpan 为文字前景色，BackgroundColorSpan 为文字背景色
								ForegroundColorSpan span = new ForegroundColorSpan (Color.parseColor("#F15353"));
								// TextView.length() is the label's character count, before the
								// suffix is added.
								spanString.setSpan (span, tv_key.length(), message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								
								tv_key.setText(spanString);
					        }
					        relativeLayout_key.addView(linearLayout_top);
					        
					        RelativeLayout relativeLayout = new RelativeLayout(this);
					        // FILL_PARENT is the older name of MATCH_PARENT, so the box spans the
					        // row.
					        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					        		RelativeLayout.LayoutParams.FILL_PARENT,
					                RelativeLayout.LayoutParams.WRAP_CONTENT);
					        relativeLayout.setBackgroundResource(R.color.q_gray37);
					        layoutParams.setMargins(15, 5, 15, 20);
					        
					        final int position = i;
					        final EditText et = new EditText(this);
					        et.setLayoutParams(layoutParams);
					        et.setPadding(15, 0, 15, 0);
					        et.setBackgroundResource(R.drawable.layout_bg);
					        // Input is cut at 20 characters.
					        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
					        et.setHint("限制字數20字以內");
					        et.setMaxLines(1);
							// A blank placeholder holds this option's slot until the user types.
							choose_List2.add("");
							et.addTextChangedListener(new TextWatcher() {
								
								@Override 
								public void onTextChanged(CharSequence s, int start, int before, int count) {}
								@Override 
								public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
								@Override 
								public void afterTextChanged(Editable s) {
									// The trimmed text is stored on every edit, so a box holding
									// only spaces counts as blank for the required check.
									choose_List2.set(position, et.getText().toString().trim());
								}});
					        relativeLayout.addView(et);

							relativeLayout_key.addView(relativeLayout);
						}
					}
				}
			}

			catch (JSONException e2){ Log.i("telnotor_debug", " JSONException " +e2);}
		}
		catch (JSONException e)
		{
			// A top-level parse failure only logs, leaving the defaults set before it in place.
			Log.i("telnotor_debug", " JSONException " +e);
		}
	}

    /**
     * Requests the zero-card installment table for the TW price and fills ins1 to ins8 and the
     * installment line; a non-200 code or a parse error hides the installment box.
     */
    private void getZeroCardInstallmentDataInfo() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                ZERO_CARD_INSTALLMENT_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String string) {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                            // code "200" with a details array is success; other codes show the
                            // server's message.
                            if (jsonData.getString("code").equals("200") ) {

                                JSONArray jsonArray = new JSONArray(jsonData.getString("details"));
                                // An empty array leaves every ins value and the line unchanged.
                                if (jsonArray.length() > 0) {
                                    // Walks the table from the end: index 7 fills ins1 and the
                                    // line, down to index 0 for ins8, so a table of 8 entries sets
                                    // all eight.
                                    for (int i = jsonArray.length()-1; i >=0 ; i--) {
                                        switch (i) {
                                            case 7:
                                                installment_tv_top.setText(jsonArray.getJSONObject(i).getString("pricePerMonth"));
                                                ins1 = jsonArray.getJSONObject(i).getString("pricePerMonth");
                                                break;
                                            case 6:
                                                ins2 = jsonArray.getJSONObject(i).getString("pricePerMonth");
                                                break;
                                            case 5:
                                                ins3 = jsonArray.getJSONObject(i).getString("pricePerMonth");
                                                break;
                                            case 4:
                                                ins4 = jsonArray.getJSONObject(i).getString("pricePerMonth");
                                                break;
                                            case 3:
                                                ins5 = jsonArray.getJSONObject(i).getString("pricePerMonth");
                                                break;
                                            case 2:
                                                ins6 = jsonArray.getJSONObject(i).getString("pricePerMonth");
                                                break;
                                            case 1:
                                                ins7 = jsonArray.getJSONObject(i).getString("pricePerMonth");
                                                break;
                                            case 0:
                                                ins8 = jsonArray.getJSONObject(i).getString("pricePerMonth");
                                                break;
                                        }
                                    }
                                }
                            } else {
                                // Hides the installment box and shows why.
                                installment_ly.setVisibility(View.GONE);
                                Toast.makeText(JpItemPageActivity.this,""+jsonData.getString("message"),Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A malformed reply also hides the installment box.
                            installment_ly.setVisibility(View.GONE);
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("telnotor_debug", "VolleyError :  " + volleyError);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "get_price_table");
                // str_price is the TW price set by the parser just before this call.
                params.put("item_price", str_price);
                params.put("token",BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + ZERO_CARD_INSTALLMENT_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(JpItemPageActivity.this);
        // The backoff multiplier is passed as int 1, which converts to 1.0f.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        queue.add(stringRequest);
    }


    /**
     * Keeps a combined, de-duplicated history of up to 20 viewed items, moving entries from the
     * two per-domain histories into it and then appending the current item.
     */
    private void setJpshoppingCookieHistory(){
        try {
            SharedPreferences history = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
            // A missing key defaults to "[]", so each history parses as empty the first time.
            JSONArray JsonArrayData = new JSONArray(history.getString("TELNOTOR_JPSHOPPING_HISTORY", "[]"));
            JSONArray JsonArrayDataRakuten = new JSONArray(history.getString("RAKUTEN_HISTORY", "[]"));
            JSONArray JsonArrayDataYahoo = new JSONArray(history.getString("YAHOO_HISTORY", "[]"));

            // A per-domain history of 1 to 10 entries is moved whole; one of 11 or more
            // contributes only its last 10, e.g. 15 entries give indices 5 to 14.
            if (JsonArrayDataYahoo.length() > 0 && JsonArrayDataYahoo.length() < 11) {
                for (int i = 0; i < JsonArrayDataYahoo.length(); i++) {
                    JSONObject thisJsonObjectData = JsonArrayDataYahoo.getJSONObject(i);
                    thisJsonObjectData.put("jpcategory_class","1");
                    JsonArrayData.put(thisJsonObjectData);
                }
                // putString with a null value removes the key, so the legacy list is merged only
                // once.
                history.edit().putString("YAHOO_HISTORY", null).apply();
            } else if (JsonArrayDataYahoo.length() >= 11) {
                for (int i = JsonArrayDataYahoo.length() - 10; i < JsonArrayDataYahoo.length(); i++) {
                    JSONObject thisJsonObjectData = JsonArrayDataYahoo.getJSONObject(i);
                    thisJsonObjectData.put("jpcategory_class","1");
                    JsonArrayData.put(thisJsonObjectData);
                }
                history.edit().putString("YAHOO_HISTORY", null).apply();
            }

            // The "rakuten" history moves the same way, tagged jpcategory_class "0".
            if (JsonArrayDataRakuten.length() > 0 && JsonArrayDataRakuten.length() < 11) {
                for (int i = 0; i < JsonArrayDataRakuten.length(); i++) {
                    JSONObject thisJsonObjectData = JsonArrayDataRakuten.getJSONObject(i);
                    thisJsonObjectData.put("jpcategory_class","0");
                    JsonArrayData.put(thisJsonObjectData);
                }
                history.edit().putString("RAKUTEN_HISTORY", null).apply();
            } else if (JsonArrayDataRakuten.length() >= 11) {
                for (int i = JsonArrayDataRakuten.length() - 10; i < JsonArrayDataRakuten.length(); i++) {
                    JSONObject thisJsonObjectData = JsonArrayDataRakuten.getJSONObject(i);
                    thisJsonObjectData.put("jpcategory_class","0");
                    JsonArrayData.put(thisJsonObjectData);
                }
                history.edit().putString("RAKUTEN_HISTORY", null).apply();
            }

            // Drops an earlier entry for the same url, so revisiting an item moves it to the end.
            for (int i = 0; i < JsonArrayData.length(); i++) {
                if (JsonArrayData.getJSONObject(i).getString("url").equals(url)) {
                    JsonArrayData.remove(i);
                }
            }

            // An empty array is replaced by a fresh empty one.
            if (JsonArrayData.length() == 0) {
                JsonArrayData = new JSONArray();
            } else if (JsonArrayData.length() == 20) {
                // At exactly 20 entries the oldest, at index 0, is dropped so the new entry keeps
                // the list at 20.
                JsonArrayData.remove(0);
            }

            // The entry stores enough to reopen the page: title, url, image, category id, domain,
            // p, href and itemcode, each forced to a string.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title",""+str_title);
            jsonObject.put("url",""+url);
            jsonObject.put("image",""+str_Img);
            jsonObject.put("category_id",""+category_id);
            jsonObject.put("domain",""+domain);
            jsonObject.put("p",""+p);
            jsonObject.put("href",""+href);
            jsonObject.put("itemcode",""+itemcode);
            // jpcategory_class records the domain, "0" for "rakuten" and "1" otherwise.
            if(isRakuten){
                jsonObject.put("jpcategory_class","0");
            }else{
                jsonObject.put("jpcategory_class","1");
            }
            JsonArrayData.put(jsonObject);
            // apply writes the preferences asynchronously.
            history.edit().putString("TELNOTOR_JPSHOPPING_HISTORY", JsonArrayData.toString()).apply();
        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception :  " + e);
        }
    }

    /**
     * Writes the current item into the "yahoo" history with the same de-duplication and 20-entry
     * rule, without the domain tag.
     */
    private void setCookieHistory(){
        try {
            SharedPreferences history = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
            JSONArray JsonArrayData = new JSONArray(history.getString("YAHOO_HISTORY", "[]"));

            for (int i = 0; i < JsonArrayData.length(); i++) {
                if (JsonArrayData.getJSONObject(i).getString("url").equals(url)) {
                    JsonArrayData.remove(i);
                }
            }

            if (JsonArrayData.length() == 0) {
                JsonArrayData = new JSONArray();
            } else if (JsonArrayData.length() == 20) {
                JsonArrayData.remove(0);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title",""+str_title);
            jsonObject.put("url",""+url);
            jsonObject.put("image",""+str_Img);
            jsonObject.put("category_id",""+category_id);
            jsonObject.put("domain",""+domain);
            jsonObject.put("p",""+p);
            jsonObject.put("href",""+href);
            jsonObject.put("itemcode",""+itemcode);
            JsonArrayData.put(jsonObject);
            history.edit().putString("YAHOO_HISTORY", JsonArrayData.toString()).apply();

        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception :  " + e);
        }
    }

    /**
     * Writes the current item into the "rakuten" history with the same rules, and logs the
     * resulting array.
     */
    private void setRakutenCookieHistory(){
        try {
            SharedPreferences history = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
            JSONArray JsonArrayData = new JSONArray(history.getString("RAKUTEN_HISTORY", "[]"));

            for (int i = 0; i < JsonArrayData.length(); i++) {
                if (JsonArrayData.getJSONObject(i).getString("url").equals(url)) {
                    JsonArrayData.remove(i);
                }
            }

            if (JsonArrayData.length() == 0) {
                JsonArrayData = new JSONArray();

            } else if (JsonArrayData.length() == 20) {
                JsonArrayData.remove(0);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title",""+str_title);
            jsonObject.put("url",""+url);
            jsonObject.put("image",""+str_Img);
            jsonObject.put("category_id",""+category_id);
            jsonObject.put("domain",""+domain);
            jsonObject.put("p",""+p);
            jsonObject.put("href",""+href);
            jsonObject.put("itemcode",""+itemcode);
            JsonArrayData.put(jsonObject);
            Log.i("telnotor_debug", "jsonArray :  " + JsonArrayData.toString());
            history.edit().putString("RAKUTEN_HISTORY", JsonArrayData.toString()).apply();
        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception :  " + e);
        }
    }

    /**
     * Shows the numeric rating and sets five star images in half-star steps; for example 3.7 falls
     * in the 3.5 to 4.0 band and gives three full stars, a half star and one gray one.
     */
    private void setRateStar(float rating) {
        // The float is shown as Java prints it, so 4 appears as "4.0".
        rate.setText(""+rating);
        // 5.0 and above fill all five stars.
        if (rating >= 5.0 ) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv5.setBackgroundResource(R.drawable.svg_star_yellow);
        } else if (rating >= 4.5 && rating < 5.0) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv5.setBackgroundResource(R.drawable.svg_star_half);
        } else if (rating >= 4.0 && rating < 4.5) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        } else if (rating >= 3.5 && rating < 4.0) {
            // Any value from 3.5 up to but not including 4.0 lands here.
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv4.setBackgroundResource(R.drawable.svg_star_half);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        } else if (rating >= 3.0 && rating < 3.5) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        } else if (rating >= 2.5 && rating < 3.0) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv3.setBackgroundResource(R.drawable.svg_star_half);
            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        } else if (rating >= 2.0 && rating < 2.5) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        } else if (rating >= 1.5 && rating < 2.0) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_half);
            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        } else if (rating >= 1.0 && rating < 1.5) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        } else if (rating >= 0.5 && rating < 1.0) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_half);
            star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        } else if (rating >= 0 && rating < 0.5) {
            // A value below 0 matches no band, so the stars keep their previous images.
            star_imv1.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        }
    }

    /**
     * Builds the four info tabs and their switching, fills the fixed purchase notice and loads the
     * item description into the WebView; each call adds four tabs, so clearData must remove them
     * before a reload calls this again.
     */
    private void initFunctionTab() {
        relativeLayout20_1 = findViewById(R.id.relativeLayout20_1);
        relativeLayout20_2 = findViewById(R.id.relativeLayout20_2);
        relativeLayout20_3 = findViewById(R.id.relativeLayout20_3);
        relativeLayout20_4 = findViewById(R.id.relativeLayout20_4);

        purchase_notice = findViewById(R.id.purchase_notice);
        // LinkMovementMethod makes the anchors in the HTML below respond to taps.
        purchase_notice.setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml keeps the text, line breaks, lists, colours and links, and drops the CSS
        // classes and HTML comments.
        purchase_notice.setText(Html.fromHtml("               <div class=\"telnotor-help-main-text-top-title2\">" +
                "                    代標、代購服務越來越便利，但海外購物有一定的風險與問題，為了降低購物風險，提高購物的安全，請務必閱讀以下資訊：<br><br>" +
                "                    收到商品：盡快確認檢查，商品規格、數量、配件，商品敘述是否符合。" +
                "<br>" +
                "<br>假設不幸遇到問題，提供如何反應相關資訊：<br>" +
                "<a href=\"https://res.shop.example/res/商品缺少提供資訊範例.pdf\" target=\"_blank\" style=\"text-decoration:underline;\">商品缺少提供資訊範例</a><br>" +
                "<a href=\"https://res.shop.example/res/商品不符提供資訊範例.pdf\" target=\"_blank\" style=\"text-decoration:underline;\">商品不符提供資訊範例</a><br>" +
                "<a href=\"https://res.shop.example/res/商品破損提供資訊範例.pdf\" target=\"_blank\" style=\"text-decoration:underline;\">商品破損提供資訊範例</a><br>" +
                "<a href=\"https://res.shop.example/res/7-11店取商品破損提供資訊範例.pdf\" target=\"_blank\" style=\"text-decoration:underline;\">7-11店取商品破損提供資訊範例</a><br>" +
                "<br><br>  <font color=\"red\">提醒:</font><br>" +
                "                        <ol>" +
                "                            <li>因賣家不願寄送海外，且不清楚商品被寄送海外，所以退換貨產生的國際運費，是需要由會員自行支付，請參考郵局 <a href=\"https://www.post.gov.tw/post/internet/SearchZone/index.jsp?ID=13010104\">EMS</a> 費用查詢，若是酒類 或 影響飛安商品 無法使用郵局寄送，僅能更改使用 <a href=\"https://mydhl.express.dhl/tw/zh/home.html#/getQuoteTab\">DHL</a> 寄送回日本。</li>" +
                "                            <li>請保持商品，外包裝完整性，包含託運單資訊，並禁止自行維修或改變原始狀況，若是有異動，丟棄 亦或 轉寄/委託代領者，或者空運商品抵台超過一周，及經海運商品，皆無法受理處理客訴案件。</li>" +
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
                "\t\t</ol>" +
                "\t       </div>" +
                "        <a name=\"often_issue\"></a>" +
                "               <div class=\"telnotor-help-main-text-top-title2\">" +
                "\t            <span class=\"telnotor-help-main-text-mark2\">常見問題與膺品處理方式</span>" +
                "\t\t<br />" +
                "\t\t<ol>" +
                "\t\t\t<li>古董、名牌類商品收到發現為膺品，需要舉證正規品(正品)與仿冒品的差異清晰照片。<br>若無法提供相關證明(僅限精品名牌)，可協助尋找 日本當地第三方公正機關進行 <a href=\"https://www.shop.example/help/index.php?page=174\">精品鑑定服務</a> 會員需自行負擔鑑定費用 及 海內外宅配和往返國際運費。</li>" +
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
                "                若當下無法提供相關資訊時(僅限贗品)，請您於取貨後24小時內將照片拍照傳送至service@shop.example 服務信箱中，利於範例商城明確與賣家反映。" +
                "                      <span class=\"note\">註：若離開後反映商品損壞、缺件等相關問題，範例商城將無法協助處理。</span>" +
                "\t       </div>" +
                "        <a name=\"ica_issue\"></a>" +
                "\t        <div class=\"telnotor-help-main-text-top-title2\">" +
                "\t\t     <span class=\"telnotor-help-main-text-mark2\">黑貓宅配 / 7-11店取 / 大榮貨運</span>" +
                "\t\t<br />" +
                "                若選擇 黑貓宅配 / 7-11店取 / 大榮貨運 宅配服務，收到商品檢查商品後，有任何疑問需要協助處理，請盡快向範例商城反映，於<font color=\"red\">2小時內</font>反映，超過時間將不受理，以下提醒事項：" +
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
                "                <li>8.由於99%的日本賣家不願意與不清楚商品寄送海外，若賣家願意處理時，商品必需寄送回日本，因此產生的國際運費必需由會員負擔，而範例商城並無配合的貨運公司，會幫您使用郵局 EMS 國際快捷將商品寄送回日本，若是酒類 或 影響飛安商品 無法使用郵局寄送，僅能更改使用 DHL 寄送回日本。</li>" +
                "                <li>9.由於購買海外商品，當商品發生問題時處理的程序與過程結束，需要一至二週時間左右。 提醒您可以至郵局的 <a href=\"https://www.post.gov.tw/post/internet/SearchZone/index.jsp?ID=13010104\">EMS</a> 方式查詢約略的費用</li>" +
                "                <li>10.返品寄回海外賣家，經確認後，若是沒有異常，或者與賣家寄出時狀態有異動，賣家不受理處理，亦或買家反應錯誤的話，一般海外賣家會將商品退還給我們，會再產生往返的海外當地運費，以及商品返送回台的國際運費，抵台後會建立補寄案件，並於第二次付款內補收上述費用再加上當初寄回國外郵局ems國際運費，抵台後如需宅配，會再產生國內配費用</li>" +
                "\t\t</ol>" +
                "\t                </div>"));

        // Found here because the refresh handler scrolls this view back to the page body.
        nestedScrollView = findViewById(R.id.nestedScrollView);
        mTablayout = findViewById(R.id.tabs);
        // The order of these tabs gives the positions the listener tests: 0 description, 1 Q&A, 2
        // cost, 3 purchase notice.
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_description));
        mTablayout.addTab(mTablayout.newTab().setText(getString(R.string.item_qna)));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_cost));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_know));
        mTablayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.theme_red));
        // Attached after the tabs are added, so the automatic selection of the first tab does not
        // call it; description is assigned further down before any user tap.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    relativeLayout20_1.setVisibility(View.VISIBLE);
                    description.setVisibility(View.VISIBLE);
                    relativeLayout20_2.setVisibility(View.GONE);
                    relativeLayout20_3.setVisibility(View.GONE);
                    relativeLayout20_4.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {
                    relativeLayout20_1.setVisibility(View.GONE);
                    description.setVisibility(View.GONE);
                    relativeLayout20_2.setVisibility(View.VISIBLE);
                    relativeLayout20_3.setVisibility(View.GONE);
                    relativeLayout20_4.setVisibility(View.GONE);

                    // The Q&A tab loads on its first selection only; later selections just show
                    // it.
                    if (!QnaLoad) {
                        initQnaView();
                    }
                } else if (tab.getPosition() == 2) {
                    relativeLayout20_1.setVisibility(View.GONE);
                    description.setVisibility(View.GONE);
                    relativeLayout20_2.setVisibility(View.GONE);
                    relativeLayout20_3.setVisibility(View.VISIBLE);
                    relativeLayout20_4.setVisibility(View.GONE);

                    // The cost tab builds its calculator on first selection; the reset button
                    // rebuilds it later.
                    if (!CostLoad) {
                        initCostView();
                    }
                } else if (tab.getPosition() == 3) {
                    relativeLayout20_1.setVisibility(View.GONE);
                    description.setVisibility(View.GONE);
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

        btn_google = findViewById(R.id.btn_google);
        btn_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentWebview("https://translate.google.com/translate?prev=_t" +
                        "&hl=zh-TW&ie=UTF-8&layout=1&eotf=1&sl=ja&tl=zh-TW&u=" +
                        Description.replace("https", "http")
                                .replace("/", "%2F")
                                .replace(":", "%3A")
                                .replace("=", "%3D")
                                .replace("?", "%3F")
                                .replace("&", "%26"));
            }
        });

        // When "&itemcode" occurs more than once, cut the URL at its last occurrence
        try {
            // Counts the occurrences; e.g. "u?a&itemcode=1&itemcode=1" has two, so it is cut at
            // the last one to "u?a&itemcode=1".
            int i = 0;
            int j = 0;
            while (Description.indexOf("&itemcode", i) != -1) {
                i = Description.indexOf("&itemcode", i) + "&itemcode".length();
                j += 1;
            }
            // A single occurrence is left as is.
            if (j > 1) {
                Description = Description.substring(0, Description.lastIndexOf("&itemcode"));
            }
        } catch (Exception e) {
        }

        // description has to be assigned here before the tab listener or the loadUrl below can use
        // it.
        description = findViewById(R.id.description);
        WebSettings webSettings = description.getSettings();
        webSettings.setMinimumFontSize(18);
        webSettings.setLoadWithOverviewMode(true);      //縮放至螢幕的大小
        // The wide viewport works together with overview mode to fit the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);       //縮放
        webSettings.setDisplayZoomControls(false);      //隱藏內建縮放按鈕
        webSettings.setJavaScriptEnabled(true);         //啟用js腳本
        // Description is a page URL from the reply, loaded as a web page.
        description.loadUrl(Description);

        // Two fingers keep the gesture in the WebView for pinch zoom; one finger lets the scroll
        // parent take vertical scrolls.
        description.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getPointerCount() == 2) {
                    ((WebView) v).requestDisallowInterceptTouchEvent(true);
                } else {
                    ((WebView) v).requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the WebView still handle the event itself.
                return false;
            }
        });
    }



    /**
     * Sets up the Q&A tab: new lists, hidden header views, the question box for logged-in members
     * only, and the list request; sendQuestion calls it again to reload after a post.
     */
    private void initQnaView(){
        // Set first so the tab listener doesn't start a second load.
        QnaLoad=true;
        // Fresh lists on each call mean a reload never appends to the old entries.
        qna_title_List=new ArrayList<String>();
        qna_q_comment_List=new ArrayList<String>();
        qna_q_time_List=new ArrayList<String>();
        qna_q_id_List=new ArrayList<String>();
        qna_q_rating_List=new ArrayList<String>();
        qna_a_comment_List=new ArrayList<String>();
        qna_a_time_List=new ArrayList<String>();
        qna_q_isDeleted_List=new ArrayList<String>();

        item_login2=(TextView)findViewById(R.id.item_login2) ;
        btn_q_send=(AppCompatButton)findViewById(R.id.btn_q_send);
        item_qna_et=(EditText)findViewById(R.id.item_qna_et);
        item_qna_title=(TextView)findViewById(R.id.item_qna_title);
        item_qna_no=(TextView)findViewById(R.id.item_qna_no);
        btn_q_google=(AppCompatButton)findViewById(R.id.btn_q_google);
        item_qna_title2=(TextView)findViewById(R.id.item_qna_title2);
        qna_space_line2=(ImageView)findViewById(R.id.qna_space_line2);
        item_qna_hint=(TextView)findViewById(R.id.item_qna_hint);
        relativeLayout20_2_q=(RelativeLayout)findViewById(R.id.relativeLayout20_2_q);

        // These header views stay hidden; this page shows only the list and, for members, the
        // question box.
        btn_q_google.setVisibility(View.GONE);
        item_qna_title.setVisibility(View.GONE);
        item_qna_title2.setVisibility(View.GONE);
        qna_space_line2.setVisibility(View.GONE);
        item_qna_no.setVisibility(View.GONE);
        item_qna_hint.setVisibility(View.GONE);
        // Logged-out users see a login prompt, and the question box is hidden.
        if(checkLogin2()){
            item_login2.setText(getString(R.string.item_qna_alert));
        }else{
            item_login2.setText(getString(R.string.item_login2));
            relativeLayout20_2_q.setVisibility(View.GONE);
        }

        btn_q_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty question is not sent.
                if(item_qna_et.getText().toString().length()>0) {
                    sendQuestion(item_qna_et.getText().toString());
                }
            }
        });
        // The Q&A list uses the recyclerView field; the other lists have their own fields.
        recyclerView=(RecyclerView)findViewById( R.id.recyclerView );

        // The list is fetched after the views are ready, since the reply fills them.
        getQnaInfo();
    }

    /**
     * Opens a URL in ItemWebviewActivity; the description translate button uses it.
     */
    private void intentWebview(String url)  {
        Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Posts a question with the item's identifiers; on success the input is cleared and the tab
     * reloads.
     */
    private void sendQuestion(final String question) {
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        StringRequest str = new StringRequest(Request.Method.POST, QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug","response qna:  "+response);
                        try {
                            JSONObject jObject=new JSONObject(response);
                            // error_code "0" is success; otherwise the server's error_msg is shown
                            // as a toast.
                            if(jObject.getString("error_code").equals("0")) {
                                Toast.makeText(JpItemPageActivity.this,getString(R.string.item_toast1),Toast.LENGTH_LONG).show();
                                item_qna_et.setText("");
                                // Reloading rebuilds the lists and sends a new list request.
                                initQnaView();
                            }else {
                                Toast.makeText(JpItemPageActivity.this,jObject.getString("error_msg"),Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug","JSONException :  "+e);
                        }
                        // Runs after both the success and the parse-failure branches, so the
                        // dialog always closes.
                        dialog.dismiss();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug","VolleyError :  "+error);
                        dialog.dismiss();
                    }
                }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params=new HashMap<String,String>();
                params.put("action","qna_post");
                params.put("href",href);
                params.put("url",url);
                // id is the member id cached by the last login check; the send button only shows
                // for members.
                params.put("id",id);
                params.put("question",question);
                params.put("title",str_title);
                params.put("img",str_Img);
                params.put("tokon",BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:"+QNA_URL);
                    Log.i("telnotor_debug","params:"+params);
                }
                return params;
            }

        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        str.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(str);
    };

    /**
     * Requests the question list for this item and hands the reply to parseQnaJson.
     */
    private void getQnaInfo() {
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        StringRequest str = new StringRequest(Request.Method.POST, QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug","response qna:  "+response);
                        parseQnaJson(response);
                        dialog.dismiss();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug","VolleyError :  "+error);
                        dialog.dismiss();
                    }
                }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params=new HashMap<String,String>();
                // The member id is sent only when logged in; checkLogin2 refreshes it first.
                params.put("action","qna_list");
                params.put("url",url);
                if(checkLogin2()){
                    params.put("id",id);
                }
                params.put("tokon",BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:"+QNA_URL);
                    Log.i("telnotor_debug","params:"+params);
                }
                return params;
            }

        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        str.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(str);
    }

    /**
     * Appends one entry per question to all eight Q&A lists at once, so the adapter can index them
     * together; a reply without "Qna" still builds an empty list.
     */
    private void parseQnaJson(String resultString) {
        try {
            JSONObject jObject = new JSONObject(resultString);
            if (jObject.has("Qna")) {
                JSONArray qna_array = new JSONArray(jObject.getString("Qna"));
                for(int i=0;i<qna_array.length();i++){
                    // An empty placeholder is added per question because the adapter's item count
                    // comes from this list.
                    qna_title_List.add("");
                    qna_q_comment_List.add(qna_array.getJSONObject(i).getString("Question"));
                    qna_q_time_List.add(qna_array.getJSONObject(i).getString("AddTime"));
                    // Every question is labelled with the item_qna_my string, whoever asked it.
                    qna_q_id_List.add(getString(R.string.item_qna_my));
                    qna_q_rating_List.add("");
                    qna_q_isDeleted_List.add(qna_array.getJSONObject(i).getString("IsDeleted"));

                    // A reply of the literal "null" means no answer yet; it shows the jp_no_reply
                    // text with an empty time.
                    if(qna_array.getJSONObject(i).getString("Reply").equals("null")){
                        qna_a_comment_List.add(getString(R.string.jp_no_reply));
                        qna_a_time_List.add("");
                    }else {
                        qna_a_comment_List.add(qna_array.getJSONObject(i).getString("Reply"));
                        qna_a_time_List.add(qna_array.getJSONObject(i).getString("ReplyTime"));
                    }
                }
                setQnaRecyclerView();
            }else{
                // A missing "Qna" key still installs the adapter, showing an empty list.
                setQnaRecyclerView();
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug","JSONException :  "+e);
            // This dismisses the page loader field; getQnaInfo dismisses its own dialog after this
            // returns.
            progressDialog.dismiss();
        }
    }

    /**
     * Installs a new layout manager and Q&A adapter; the adapter reads the activity's Q&A lists at
     * bind time.
     */
    private void setQnaRecyclerView(){

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerAdapter = new RecyclerViewAdapter_Qna();
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Builds the cost calculator: resets the event lists, prefills the fields, sets up the tax,
     * delivery and payment spinners and buttons, locks everything for a blocked item, then
     * requests the event list and payment rules for the domain.
     */
    private void initCostView(){ //// 抓活動資料

        CostLoad = true;

        // On a reset the old events are cleared and reported removed before new lists replace
        // them.
        if (all_event_key_List != null && all_event_key_List.size() > 0) {
            int mSize = all_event_key_List.size();
            all_event_key_List.clear();
            all_event_link_List.clear();
            all_event_tag_List.clear();
            all_event_title_List.clear();
            recyclerAdapter_cost_event.notifyItemRangeRemoved(0, mSize);
        }

        // New lists are allocated before the event_list request whose reply appends to them.
        all_event_key_List = new ArrayList<>();
        all_event_link_List= new ArrayList<>();
        all_event_tag_List= new ArrayList<>();
        all_event_title_List= new ArrayList<>();
        recyclerView_cost_event = (RecyclerView) findViewById(R.id.recyclerView_cost_event);

        linearLayout_event_list = (LinearLayout) findViewById(R.id.linearLayout_event_list);
        item_price = (EditText) findViewById(R.id.item_price);
        item_transport_fee = (EditText) findViewById(R.id.item_transport_fee);
        item_weight = (EditText) findViewById(R.id.item_weight);
        btn_calculation = (AppCompatButton) findViewById(R.id.btn_calculation);
        btn_reset = (AppCompatButton) findViewById(R.id.btn_reset);
        relativeLayout_result = (RelativeLayout) findViewById(R.id.relativeLayout_result);
        linearLayout_result = (LinearLayout) findViewById(R.id.linearLayout_result);
        exchange_rate = (TextView) findViewById(R.id.exchange_rate);

        // The price field starts with the rounded JP price from the item reply.
        item_price.setText(price_string);
        // Strips a leading zero from a whole number: "05" becomes "5", while "0.5" and a single
        // "0" stay.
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
                    String mStr = s.toString();

                    if (s.toString().length() > 1) {
                        if (mStr.startsWith("0") && !mStr.contains(".")){
                            // Editing s inside afterTextChanged calls the watcher again, so "005"
                            // becomes "05" and then "5".
                            s.replace(0, 1, "");
                        }
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "afterTextChanged e : " + e);
                }
            }
        });

        cost_notice_tv = (TextView) findViewById(R.id.cost_notice_tv);

        cost_notice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() +  "/help/index.php?page=201006");
                startActivity(intent);
            }
        });

        relativeLayout_tax = (RelativeLayout) findViewById(R.id.relativeLayout_tax);
        tax_tv = (TextView) findViewById(R.id.tax_tv);
        relativeLayout_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tax_spinner.performClick();
            }
        });

        tax_spinner = (NDSpinner) findViewById(R.id.tax_spinner);
        // Tax defaults to "0" (none) until a later spinner pick changes it.
        cost_tax = "0";
        tax_tv.setText(R.string.item_no);
        final String[] tax_string = new String[]{"無", "有"};
        ArrayAdapter<String> ad = new ArrayAdapter<String>(JpItemPageActivity.this, android.R.layout.simple_spinner_dropdown_item, tax_string);
        tax_spinner.setAdapter(ad);
        tax_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback is skipped; after that, a pick whose text differs from the
                // shown text stores its position as cost_tax.
                tax_check = tax_check + 1;
                if (tax_check > 1) {
                    if (!tax_string[position].equals(tax_tv.getText())) {
                        tax_tv.setText(tax_string[position]);
                        cost_tax = "" + position;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The default Japan-side delivery fee value; the calculate button also uses it when the
        // field is blank.
        item_transport_fee.setText("640");
        item_weight.setText("");
        relativeLayout_transport_tw = (RelativeLayout) findViewById(R.id.relativeLayout_transport_tw);
        transport_tw_tv = (TextView) findViewById(R.id.transport_tw_tv);
        relativeLayout_transport_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transport_tw_spinner.performClick();
            }
        });

        transport_tw_spinner = (NDSpinner) findViewById(R.id.transport_tw_spinner);
        // Delivery defaults to code "1"; spinner positions 0, 1 and 2 map to codes "1", "2" and
        // "3".
        cost_transport_tw = "1";
        transport_tw_tv.setText(R.string.detail_tranport4);
        final String[] transport_tw_string = new String[]{"自取", "黑貓90cm以下", "黑貓90cm~150cm"};

        ArrayAdapter<String> ad1 = new ArrayAdapter<String>(JpItemPageActivity.this, android.R.layout.simple_spinner_dropdown_item, transport_tw_string);
        transport_tw_spinner.setAdapter(ad1);
        transport_tw_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    cost_transport_tw = "1";
                    transport_tw_tv.setText(transport_tw_string[0]);
                }else if(position == 1){
                    cost_transport_tw = "2";
                    transport_tw_tv.setText(transport_tw_string[1]);
                }else {
                    cost_transport_tw = "3";
                    transport_tw_tv.setText(transport_tw_string[2]);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        relativeLayout_item_payment = (RelativeLayout) findViewById(R.id.relativeLayout_item_payment);
        item_payment_tv = (TextView) findViewById(R.id.item_payment_tv);
        relativeLayout_item_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item_payment_spinner.performClick();
            }
        });

        // Payment defaults to "1"; positions 0, 1 and 2 map to "1", "2" and "3".
        item_payment_spinner = (NDSpinner) findViewById(R.id.item_payment_spinner);
        cost_payment = "1";
        item_payment_tv.setText(R.string.account_pay);

        // SpinnerArrayAdapter can disable single positions: 1 is turned off by the aftee rules and
        // 2 by the zero-card rule below.
        mSpinnerArrayAdapter = new SpinnerArrayAdapter(R.array.yahoo_pay_method, JpItemPageActivity.this);
        item_payment_spinner.setAdapter(mSpinnerArrayAdapter);

        item_payment_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    cost_payment = "1";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                }else if(position == 1){
                    cost_payment = "2";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                }else {
                    cost_payment = "3";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Sets price_cost from the prefilled price so parseCostPaymethodJson can compare it with
        // the limit when its reply arrives.
        if(item_price.getText().toString().length() > 0){
            try {
                price_cost = Integer.valueOf(item_price.getText().toString().trim());
            } catch (Exception e){
                Log.i("telnotor_debug", "item_priceRRRR : " + e);
            }
        }
        // Recomputes price_cost on every edit and disables payment position 1 while the price is
        // above afteePriceLimitJP, falling back to payment "1".
        item_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(item_price.getText().toString().length() > 0){
                    try {
                        price_cost = Integer.valueOf(item_price.getText().toString().trim());
                    } catch (Exception e){
                    }
                } else {
                    // An empty field counts as 0, which is never above the limit.
                    price_cost = 0;
                }

                // afteePriceLimitJP starts at 0, so until the pay_method reply arrives any
                // positive price disables position 1.
                if (price_cost > afteePriceLimitJP) {
                    mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                    mSpinnerArrayAdapter.notifyDataSetChanged();
                    // The code and label move back to position 0; the spinner's own selection is
                    // not changed here.
                    cost_payment = "1";
                    item_payment_tv.setText(item_payment_spinner.getItemAtPosition(0).toString());
                } else {
                    // Position 1 is re-enabled only when the pay_method rules allowed it.
                    if (afteeUsed) {
                        mSpinnerArrayAdapter.setItemPositionIsDisable(1, false);
                        mSpinnerArrayAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Hides the results and runs initCostView again, which resets the inputs and fetches
        // events and payment rules anew.
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relativeLayout_result.setVisibility(View.GONE);
                initCostView();
            }
        });

        // Needs a price and a weight; a blank delivery fee falls back to "640". The domain then
        // picks which estimation endpoint receives the values.
        btn_calculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(item_price.getText().toString().length() > 0){
                    cost_price = item_price.getText().toString();

                    // The fee is sent as typed; only a blank field is replaced.
                    if(item_transport_fee.getText().toString().length() == 0){
                        cost_transport_fee = "640";
                    } else {
                        cost_transport_fee = item_transport_fee.getText().toString();
                    }

                    // Without a weight no request is sent and the item_table_alert2 toast asks for
                    // one.
                    if(item_weight.getText().toString().length() > 0){
                        cost_weight = item_weight.getText().toString();
                        if (isRakuten) {
                            getCostInfo();
                        } else {
                            getYahooCostInfo();
                        }
                    }else{
                        Toast.makeText(view.getContext(), getString(R.string.item_table_alert2), Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(view.getContext(), getString(R.string.item_table_alert1), Toast.LENGTH_LONG).show();
                }
            }
        });

        // For a blocked item the spinners are hidden and every input, spinner row and button stops
        // responding, while the calculate button shows that the item can't be bought.
        if(banned_item.equals("false")){
            tax_spinner.setVisibility(View.GONE);
            transport_tw_spinner.setVisibility(View.GONE);
            item_payment_spinner.setVisibility(View.GONE);
            btn_calculation.setBackgroundResource(R.drawable.dialog_rounded_bg9);
            btn_calculation.setText("無法購買的商品");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(10, 5, 10, 5);
            btn_calculation.setLayoutParams(params);
            // The EditTexts are made unfocusable and the cursor hidden, so the prefilled values
            // cannot change.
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
        }
        // Both requests go out together; their replies are handled independently by action.
        if (isRakuten) {
            getCostBeforeInfo("event_list");
            getCostBeforeInfo("pay_method");
        } else {
            getYahooCostBeforeInfo("event_list");
            getYahooCostBeforeInfo("pay_method");
        }
    }

    /**
     * Posts a "rakuten" pre-estimation action, event_list or pay_method, with the item code, and
     * routes the reply by that action.
     */
    private void getCostBeforeInfo(final String action) {

        StringRequest request = new StringRequest(Request.Method.POST, COST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response fee_estimation:  " + response);

                // An action other than these two gets no handling.
                if(action.equals("event_list")){
                    parseCostActivityJson(response);
                } else if(action.equals("pay_method")){
                    parseCostPaymethodJson(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", action);
                map.put("itemCode", itemcode);
                // checkLogin2 refreshes id, which is sent only for a logged-in member.
                if(checkLogin2()) {
                    map.put("id", id);
                }
                map.put("token", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COST_URL, map.toString());
                }
                return map;
            }

        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 解讀時間中斷加長, 解析兩次
        request.setRetryPolicy(new DefaultRetryPolicy(30*1000, 1, 1.0f));
        queue.add(request);
    }

    /**
     * The "yahoo" version of getCostBeforeInfo: no item code, and pay_method also sends the title.
     */
    private void getYahooCostBeforeInfo(final String action) {

        StringRequest request = new StringRequest(Request.Method.POST, COST_YAHOO_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response yahoo fee_estimation:  " + response);

                if(action.equals("event_list")){
                    parseCostActivityJson(response);
                } else if(action.equals("pay_method")){
                    parseCostPaymethodJson(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", action);

                map.put("token", BaseConfig.getDate());
                if(checkLogin2()) {
                    map.put("id", id);
                }

                // The nested check reduces to action being "pay_method".
                if (!action.equals("event_list")) {
                    if (action.equals("pay_method")) {
                        map.put("title", str_title);
                    }
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COST_YAHOO_URL, map.toString());
                }
                return map;
            }

        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 解讀時間中斷加長, 解析兩次
        request.setRetryPolicy(new DefaultRetryPolicy(30*1000, 1, 1.0f));
        queue.add(request);
    }

    /**
     * Appends the event keys, links, tags and titles from data → details → event_list, then shows
     * the event list or hides it when empty or unparseable.
     */
    private void parseCostActivityJson(String response) {
        try {

            JSONObject object = new JSONObject(response);
            // data and details are nested JSON strings, each parsed in turn.
            JSONObject data = new JSONObject(object.getString("data"));
            JSONObject details = new JSONObject(data.getString("details"));

            JSONArray array = new JSONArray(details.getString("event_list"));

            // The four lists grow together, so one index refers to one event in each.
            for (int i = 0; i < array.length(); i++) {
                all_event_key_List.add(array.getJSONObject(i).getString("eventKey"));
                all_event_link_List.add(array.getJSONObject(i).getString("link"));
                all_event_tag_List.add(array.getJSONObject(i).getString("eventTag"));
                all_event_title_List.add(array.getJSONObject(i).getString("title"));
            }
            // A new adapter is set only when there are events.
            if (all_event_key_List.size() > 0){
                linearLayout_event_list.setVisibility(View.VISIBLE);
                mLayoutManager_cost_event = new LinearLayoutManager(this);
                recyclerView_cost_event.setLayoutManager(mLayoutManager_cost_event);

                recyclerAdapter_cost_event = new RecyclerViewAdapter_cost_event();
                recyclerView_cost_event.setAdapter(recyclerAdapter_cost_event);

            }else {
                linearLayout_event_list.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // Any parse failure hides the event list.
            linearLayout_event_list.setVisibility(View.GONE);
            Log.i("telnotor_debug", "JSONException :  " + e);
        }

    }

    /**
     * Reads which payment methods are allowed and the aftee price limits, then disables spinner
     * positions 1 and 2 when their method is off or the price is too high.
     */
    private void parseCostPaymethodJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            JSONObject data = new JSONObject(object.getString("data"));
            JSONObject details = new JSONObject(data.getString("details"));

            // getBoolean accepts a JSON boolean or the strings "true" and "false".
            zeroCardUsed = details.getBoolean("zeroCardUsed");

            // Any of the three aftee flags being the string "false" turns aftee off.
            if (details.getString("afteeCategoryUsed").equals("false") || details.getString("afteeTitleUsed").equals("false") || details.getString("afteeMmsBlockUsed").equals("false")){
                afteeUsed = false;
            }

            // A missing limit key throws before the disabling below, leaving every position as it
            // was.
            afteePriceLimitJP = details.getInt("afteePriceLimitJP");

            afteePriceLimitTW = details.getInt("afteePriceLimit");

            if (!afteeUsed){
                // Position 1 is the aftee entry in the payment spinner.
                mSpinnerArrayAdapter.setItemPositionIsDisable(1,true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }

            // Position 2 is the zero-card entry.
            if (!zeroCardUsed){
                mSpinnerArrayAdapter.setItemPositionIsDisable(2,true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }

            // The price typed so far is checked against the new limit at once; later edits are
            // checked by the price watcher.
            if (price_cost > afteePriceLimitJP){
                mSpinnerArrayAdapter.setItemPositionIsDisable(1,true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Posts the "rakuten" estimation with the calculator values and the item code, then renders
     * the reply with parseCostJson.
     */
    private void getCostInfo() {
        final TelnotorDialog dialog = new TelnotorDialog(JpItemPageActivity.this);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, COST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseCostJson(response);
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
                params.put("action", "estimation");
                params.put("itemCode", itemcode);
                // These values come from the fields set by the calculate button just before this
                // call.
                params.put("wonPrice", cost_price);
                params.put("wonTax", cost_tax);
                params.put("localWayFeeJP", cost_transport_fee);
                params.put("localWay", cost_transport_tw);
                params.put("weight", cost_weight);
                params.put("payment", cost_payment);
                params.put("token",BaseConfig.getDate());

                // Logged-out users send id "0".
                if (checkLogin2()) {
                    params.put("id", id);
                } else {
                    params.put("id", "0");
                }

                if (BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(COST_URL,params.toString());
                }

                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(JpItemPageActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the "yahoo" estimation with the same values but without an item code, and renders it
     * the same way.
     */
    private void getYahooCostInfo() {
        final TelnotorDialog dialog = new TelnotorDialog(JpItemPageActivity.this);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, COST_YAHOO_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseCostJson(response);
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
                // The parameter set matches getCostInfo apart from itemCode.
                params.put("action", "estimation");
                params.put("wonPrice", cost_price);
                params.put("wonTax", cost_tax);
                params.put("localWayFeeJP", cost_transport_fee);
                params.put("localWay", cost_transport_tw);
                params.put("weight", cost_weight);
                params.put("payment", cost_payment);
                params.put("token",BaseConfig.getDate());

                if (checkLogin2()) {
                    params.put("id", id);
                } else {
                    params.put("id", "0");
                }

                if (BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(COST_YAHOO_URL,params.toString());
                }

                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(JpItemPageActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Renders one result row per shipping way from the estimation reply: prices, coupons, fees,
     * the two payment totals and matching events, or an unavailable form when the way is off or
     * over the payment limit.
     */
    private void parseCostJson(String costjson) {
        try {
            JSONObject cost = new JSONObject(costjson);
            JSONObject data = new JSONObject(cost.getString("data"));
            JSONObject details = new JSONObject(data.getString("details"));

            // The exchange rate applies to every row.
            exchange_rate.setText(details.getString("exchangeRate"));

            // Earlier results are removed so a new calculation replaces them.
            linearLayout_result.removeAllViews();
            // overseaWay is a JSON string holding one object per shipping way.
            JSONObject overseaWay = new JSONObject(details.getString("overseaWay"));
            List<String> overseaWayList = new ArrayList();
            overseaWayList.add("air");
            overseaWayList.add("sea");
            overseaWayList.add("jppost");
            overseaWayList.add("EMS");
            overseaWayList.add("JPToJP");
            // The rows always come in this order: air, sea, jppost, EMS, JPToJP; a way missing
            // from the reply is skipped by the catch below.
            for (int i = 0; i < overseaWayList.size(); i++) {
                // a broken entry is logged and skipped, the other shipping ways are still shown
                try {
                    // Each way has its own object whose keys can override the shared values in
                    // details.
                    JSONObject overseaWayDetails = new JSONObject(overseaWay.getString(overseaWayList.get(i)));
                    LayoutInflater mInflater = getLayoutInflater();
                    View view = mInflater.inflate(R.layout.item_page_cost_result, null);

                    LinearLayout linearLayout_available = view.findViewById(R.id.linearLayout_available);
                    LinearLayout linearLayout_unavailable = view.findViewById(R.id.linearLayout_unavailable);

                    // use "true" builds the available form; anything else builds the unavailable
                    // form in the else branch.
                    if (overseaWayDetails.getString("use").equals("true")) {
                        switch (overseaWayList.get(i)) {
                            case "air":
                                ((TextView) view.findViewById(R.id.oversea_tv)).setText("空運");
                                break;
                            case "sea":
                                ((TextView) view.findViewById(R.id.oversea_tv)).setText("海運");
                                break;
                            case "jppost":
                                ((TextView) view.findViewById(R.id.oversea_tv)).setText("郵局海運");
                                break;
                            case "EMS":
                                ((TextView) view.findViewById(R.id.oversea_tv)).setText("EMS空運");
                                break;
                            case "JPToJP":
                                ((TextView) view.findViewById(R.id.oversea_tv)).setText("日本寄日本");
                                break;
                        }
                        ((TextView) view.findViewById(R.id.price_jp)).setText("日幣 " + mDecimalFormat.format(Double.parseDouble(details.getString("wonPriceJP"))));
                        ((TextView) view.findViewById(R.id.price_tw)).setText("台幣 " + mDecimalFormat.format(Double.parseDouble(details.getString("wonPriceTW"))));

                        // A couponJP of "0" or a missing coupon hides the discounted price but
                        // keeps its space.
                        if (overseaWayDetails.has("couponJP")) {
                            if (!overseaWayDetails.getString("couponJP").equals("0")) {
                                // wonPriceJP, wonPriceTW, couponJP and couponTW must be
                                // whole-number strings here, because Integer.valueOf throws
                                // NumberFormatException, which skips this way's row.
                                // couponTW must be present whenever couponJP is not "0". Example:
                                // 1000 - 50 gives a discounted price of 950.
                                int couponJP = Integer.valueOf(details.getString("wonPriceJP")) - Integer.valueOf(overseaWayDetails.getString("couponJP"));
                                int couponTW = Integer.valueOf(details.getString("wonPriceTW")) - Integer.valueOf(overseaWayDetails.getString("couponTW"));
                                ((TextView) view.findViewById(R.id.discount_price_jp)).setText("日幣 " + mDecimalFormat.format(couponJP));
                                ((TextView) view.findViewById(R.id.discount_price_tw)).setText("台幣 " + mDecimalFormat.format(couponTW));
                                ((TextView) view.findViewById(R.id.price_jp)).getPaint().setStrikeThruText(true);
                                ((TextView) view.findViewById(R.id.price_tw)).getPaint().setStrikeThruText(true);
                                ((RelativeLayout) view.findViewById(R.id.amounts_tag)).setVisibility(View.VISIBLE);
                            } else {
                                ((LinearLayout) view.findViewById(R.id.linearLayout_discount_price)).setVisibility(View.INVISIBLE);
                            }
                        } else {
                            ((LinearLayout) view.findViewById(R.id.linearLayout_discount_price)).setVisibility(View.INVISIBLE);
                        }

                        ((TextView) view.findViewById(R.id.service_fee_tw)).setText(details.getString("serviceFee"));
                        // A way-specific serviceFee replaces the shared one and shows a tag.
                        if (overseaWayDetails.has("serviceFee")) {
                            ((TextView) view.findViewById(R.id.service_fee_tw)).setText(overseaWayDetails.getString("serviceFee"));
                            ((RelativeLayout) view.findViewById(R.id.service_fee_tag)).setVisibility(View.VISIBLE);
                        }

                        // interestFee marks the zero-card payment: both fee labels take the
                        // zero-card name and a notice links to zingala_url.
                        if (details.has("interestFee1")) {
                            ((TextView) view.findViewById(R.id.system_fee1_tw)).setText(details.getString("interestFee1"));
                            ((TextView) view.findViewById(R.id.system_fee2_tw)).setText(details.getString("interestFee2"));

                            if (overseaWayDetails.has("interestFee1")) {
                                ((TextView) view.findViewById(R.id.system_fee1_tw)).setText(overseaWayDetails.getString("interestFee1"));
                            }
                            if (overseaWayDetails.has("interestFee2")) {
                                ((TextView) view.findViewById(R.id.system_fee2_tw)).setText(overseaWayDetails.getString("interestFee2"));
                            }

                            ((TextView) view.findViewById(R.id.system_fee1_tv)).setText(getString(R.string.account_zero_card));
                            ((TextView) view.findViewById(R.id.system_fee2_tv)).setText(getString(R.string.account_zero_card));

                            // The notice button toggles two explanation rows.
                            ImageView btn = view.findViewById(R.id.system_fee1_notice);
                            btn.setVisibility(View.VISIBLE);
                            RelativeLayout notice_rv1 = view.findViewById(R.id.system_fee1_notice_rv1);
                            RelativeLayout notice_rv2 = view.findViewById(R.id.system_fee1_notice_rv2);
                            ((TextView) view.findViewById(R.id.system_fee1_notice_tv)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                    // zingala_url is read at tap time; it is null when the item
                                    // reply had no usable zero_card entry.
                                    intent.putExtra("url", zingala_url);
                                    startActivity(intent);
                                }
                            });
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (notice_rv1.getVisibility() == View.VISIBLE) {
                                        notice_rv1.setVisibility(View.GONE);
                                        notice_rv2.setVisibility(View.GONE);
                                    } else {
                                        notice_rv1.setVisibility(View.VISIBLE);
                                        notice_rv2.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                        } else if (details.has("systemFee1")) {
                            ((TextView) view.findViewById(R.id.system_fee1_tw)).setText(details.getString("systemFee1"));
                            ((TextView) view.findViewById(R.id.system_fee2_tw)).setText(details.getString("systemFee2"));

                            // The way's own system fees override the shared ones.
                            if (overseaWayDetails.has("systemFee1")) {
                                ((TextView) view.findViewById(R.id.system_fee1_tw)).setText(overseaWayDetails.getString("systemFee1"));
                            }
                            if (overseaWayDetails.has("systemFee2")) {
                                ((TextView) view.findViewById(R.id.system_fee2_tw)).setText(overseaWayDetails.getString("systemFee2"));
                            }

                            // JPToJP shows both system fees as 0, in gray.
                            if (overseaWayList.get(i).equals("JPToJP")) {
                                ((TextView) view.findViewById(R.id.system_fee1_tw)).setText("0");
                                ((TextView) view.findViewById(R.id.system_fee2_tw)).setText("0");
                                ((TextView) view.findViewById(R.id.system_fee1_tw)).setTextColor(getResources().getColor(R.color.q_gray53));
                                ((TextView) view.findViewById(R.id.system_fee2_tw)).setTextColor(getResources().getColor(R.color.q_gray53));
                                ((TextView) view.findViewById(R.id.system_fee1_tv)).setTextColor(getResources().getColor(R.color.q_gray53));
                                ((TextView) view.findViewById(R.id.system_fee2_tv)).setTextColor(getResources().getColor(R.color.q_gray53));
                            }

                        } else {
                            ((TextView) view.findViewById(R.id.system_fee1_tv)).setVisibility(View.GONE);
                            ((TextView) view.findViewById(R.id.system_fee1_tw)).setVisibility(View.GONE);
                            ((LinearLayout) view.findViewById(R.id.linearLayout_system_fee2)).setVisibility(View.GONE);
                        }
                        // First payment = wonPriceTW − couponTW + service fee + system fee 1, e.g.
                        // 10000 − 200 + 300 + 150 = 10250.
                        int first_pay_price = 0;
                        try {

                            // A value that fails to parse stops the sum there and keeps what has
                            // been added so far.
                            first_pay_price = Integer.valueOf(details.getString("wonPriceTW"));

                            if (overseaWayDetails.has("couponTW"))
                                first_pay_price = first_pay_price - Integer.valueOf(overseaWayDetails.getString("couponTW"));
                            // The fees are read back from the labels, so the way's overrides above
                            // are the values summed.
                            first_pay_price = first_pay_price + Integer.valueOf(((TextView) view.findViewById(R.id.service_fee_tw)).getText().toString());
                            first_pay_price = first_pay_price + Integer.valueOf(((TextView) view.findViewById(R.id.system_fee1_tw)).getText().toString());
                        } catch (Exception e) {

                        }
                        ((TextView) view.findViewById(R.id.first_pay_tw)).setText("台幣 " + mDecimalFormat.format(first_pay_price));

                        ((TextView) view.findViewById(R.id.won_tax_tw)).setText(details.getString("wonTax"));
                        if (overseaWayDetails.has("wonTax")) {
                            ((TextView) view.findViewById(R.id.won_tax_tw)).setText(overseaWayDetails.getString("wonTax"));
                        }

                        // The tax label must hold a whole number; a NumberFormatException here
                        // skips this row.
                        int wonTaxTW = Integer.valueOf(((TextView) view.findViewById(R.id.won_tax_tw)).getText().toString());
                        ((TextView) view.findViewById(R.id.remittance_fee_jp)).setText("日幣 " + mDecimalFormat.format(Double.parseDouble(details.getString("remittanceFeeJP"))));
                        ((TextView) view.findViewById(R.id.remittance_fee_tw)).setText("台幣 " + mDecimalFormat.format(Double.parseDouble(details.getString("remittanceFeeTW"))));
                        // Remittance: the way's TW fee replaces the shared one for both the label
                        // and the sum.
                        int remittanceFeeTW = Integer.valueOf(details.getString("remittanceFeeTW"));
                        if (overseaWayDetails.has("remittanceFeeTW")) {
                            ((TextView) view.findViewById(R.id.remittance_fee_jp)).setText("日幣 " + mDecimalFormat.format(Double.parseDouble(overseaWayDetails.getString("remittanceFeeJP"))));
                            ((TextView) view.findViewById(R.id.remittance_fee_tw)).setText("台幣 " + mDecimalFormat.format(Double.parseDouble(overseaWayDetails.getString("remittanceFeeTW"))));
                            remittanceFeeTW = Integer.valueOf(overseaWayDetails.getString("remittanceFeeTW"));
                        }

                        ((TextView) view.findViewById(R.id.jplocalway_fee_jp)).setText("日幣 " + mDecimalFormat.format(Double.parseDouble(details.getString("localwayFeeJP"))));
                        ((TextView) view.findViewById(R.id.jplocalway_fee_tw)).setText("台幣 " + mDecimalFormat.format(Double.parseDouble(details.getString("localwayFeeJPTW"))));
                        // Japan-side delivery follows the same override rule.
                        int localwayFeeJPTW = Integer.valueOf(details.getString("localwayFeeJPTW"));
                        if (overseaWayDetails.has("localwayFeeJPTW")) {
                            ((TextView) view.findViewById(R.id.jplocalway_fee_jp)).setText("日幣 " + mDecimalFormat.format(Double.parseDouble(overseaWayDetails.getString("localwayFeeJP"))));
                            ((TextView) view.findViewById(R.id.jplocalway_fee_tw)).setText("台幣 " + mDecimalFormat.format(Double.parseDouble(overseaWayDetails.getString("localwayFeeJPTW"))));
                            localwayFeeJPTW = Integer.valueOf(overseaWayDetails.getString("localwayFeeJPTW"));
                        }

                        TextView overseaFeeTw = view.findViewById(R.id.oversea_fee_tw);

                        // The overseas fee counts only when the way provides it; otherwise 0 is
                        // summed and the label keeps its layout text.
                        int overseaFee = 0;
                        if (overseaWayDetails.has("overseaFee")) {
                            overseaFeeTw.setText(overseaWayDetails.getString("overseaFee"));
                            overseaFee = Integer.valueOf(overseaWayDetails.getString("overseaFee"));
                        }
                        if (overseaWayDetails.has("overseaEventMessage")) {
                            ((RelativeLayout) view.findViewById(R.id.oversea_fee_tag)).setVisibility(View.VISIBLE);
                        }
                        // For JPToJP the overseas fee is grayed, like the other fees that do not
                        // apply.
                        if (overseaWayList.get(i).equals("JPToJP")) {
                            overseaFeeTw.setTextColor(getResources().getColor(R.color.q_gray53));
                            ((TextView) view.findViewById(R.id.oversea_fee_tv)).setTextColor(getResources().getColor(R.color.q_gray53));
                        }
                        ((TextView) view.findViewById(R.id.localway_fee_tw)).setText(details.getString("localwayFee") + " 起");
                        // The Taiwan-side delivery fee is a starting price, marked "起".
                        int localwayFee = Integer.valueOf(details.getString("localwayFee"));
                        ImageView btn = view.findViewById(R.id.localway_fee_notice);
                        RelativeLayout notice_rv1 = view.findViewById(R.id.localway_notice_rv1);
                        RelativeLayout notice_rv2 = view.findViewById(R.id.localway_notice_rv2);
                        ((TextView) view.findViewById(R.id.localway_notice_tv)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201006");
                                startActivity(intent);
                            }
                        });
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (notice_rv1.getVisibility() == View.VISIBLE) {
                                    notice_rv1.setVisibility(View.GONE);
                                    notice_rv2.setVisibility(View.GONE);
                                } else {
                                    notice_rv1.setVisibility(View.VISIBLE);
                                    notice_rv2.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        // jppost, EMS and JPToJP show Taiwan-side delivery as 0 and leave it out
                        // of the sum.
                        if (overseaWayList.get(i).equals("jppost") || overseaWayList.get(i).equals("EMS") || overseaWayList.get(i).equals("JPToJP")) {
                            btn.setVisibility(View.GONE);
                            ((TextView) view.findViewById(R.id.localway_fee_tw)).setText("0");
                            ((TextView) view.findViewById(R.id.localway_fee_tw)).setTextColor(getResources().getColor(R.color.q_gray53));
                            ((TextView) view.findViewById(R.id.localway_fee_tv)).setTextColor(getResources().getColor(R.color.q_gray53));
                            localwayFee = 0;
                        }

                        // Example: tax 500 + remittance 30 + Japan delivery 200 + overseas 800 +
                        // Taiwan delivery 150 = 1680, plus a system fee 2 of 50, gives a second
                        // payment of 1730.
                        int second_pay_tw = 0;
                        // second payment without system fee 2; also compared with the payment limit below
                        int after_eps_price_tw = wonTaxTW + remittanceFeeTW + localwayFeeJPTW + overseaFee + localwayFee;
                        // If system fee 2 is not a number, both the second payment and the limit
                        // check value become 0.
                        try {
                            second_pay_tw = Integer.valueOf(((TextView) view.findViewById(R.id.system_fee2_tw)).getText().toString()) + after_eps_price_tw;
                        } catch (Exception e) {
                            after_eps_price_tw = 0;
                        }
                        ((TextView) view.findViewById(R.id.second_pay_tw)).setText("台幣 " + mDecimalFormat.format(second_pay_tw) + " 起");
                        ((TextView) view.findViewById(R.id.total_tw)).setText("台幣 " + mDecimalFormat.format(first_pay_price + second_pay_tw) + " 起");

                        // Each event row is marked as met, in gray, when its key appears in this
                        // way's useEvent list.
                        LinearLayout linearLayout_event = view.findViewById(R.id.linearLayout_event);
                        for (int a = 0; a < all_event_key_List.size(); a++) {
                            LayoutInflater mInflater_event = getLayoutInflater();
                            View event_view = mInflater_event.inflate(R.layout.item_page_cost_event, null);
                            TextView title_tv = event_view.findViewById(R.id.title_tv);
                            title_tv.setText(all_event_title_List.get(a));
                            // b fixes the event index for the click handler.
                            final int b = a;
                            RelativeLayout relativeLayout_event = event_view.findViewById(R.id.relativeLayout_event);
                            relativeLayout_event.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", BaseConfig.getDomain() + all_event_link_List.get(b));
                                    startActivity(intent);
                                }
                            });

                            // useEvent must exist whenever there are events; a missing key throws
                            // and skips the row.
                            JSONArray useEvent = new JSONArray(overseaWayDetails.getString("useEvent"));
                            if (useEvent.length() > 0) {
                                for (int c = 0; c < useEvent.length(); c++) {
                                    if (useEvent.getString(c).equals(all_event_key_List.get(a))) {
                                        ((LinearLayout) event_view.findViewById(R.id.linearLayout_unconform)).setVisibility(View.GONE);
                                        ((LinearLayout) event_view.findViewById(R.id.linearLayout_conform)).setVisibility(View.VISIBLE);
                                        title_tv.setTextColor(getResources().getColor(R.color.q_gray44));
                                    }
                                }
                            }

                            linearLayout_event.addView(event_view);
                        }

                        // The limit check only applies to replies with system fees, that is
                        // payments other than zero card.
                        if (details.has("systemFee1")) {
                            // When the second payment is over afteePriceLimitTW, the row switches
                            // to the unavailable form with a note that the chosen payment can't be
                            // used.
                            if (after_eps_price_tw > afteePriceLimitTW) {
                                ((TextView) view.findViewById(R.id.unavailable_title_hint_tv)).setText("(選擇的付款方式無法使用)");
                                switch (overseaWayList.get(i)) {
                                    case "air":
                                        ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("空運");
                                        break;
                                    case "sea":
                                        ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("海運");
                                        break;
                                    case "jppost":
                                        ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("郵局海運");
                                        break;
                                    case "EMS":
                                        ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("EMS空運");
                                        break;
                                    case "JPToJP":
                                        ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("日本寄日本");
                                        break;
                                }

                                if (details.has("interestFee1")) {
                                    ((TextView) view.findViewById(R.id.unavailable_systemfee1_tv)).setText(getString(R.string.account_zero_card));
                                    ((TextView) view.findViewById(R.id.unavailable_systemfee2_tv)).setText(getString(R.string.account_zero_card));
                                }

                                // In the unavailable form the event titles are added but the
                                // container stays invisible, keeping the layout height.
                                LinearLayout linearLayout_unavailable_event = view.findViewById(R.id.linearLayout_unavailable_event);
                                for (int a = 0; a < all_event_key_List.size(); a++) {
                                    LayoutInflater mInflater_event = getLayoutInflater();
                                    View event_view = mInflater_event.inflate(R.layout.item_page_cost_event, null);
                                    TextView title_tv = event_view.findViewById(R.id.title_tv);
                                    title_tv.setText(all_event_title_List.get(a));
                                    linearLayout_unavailable_event.addView(event_view);
                                    linearLayout_unavailable_event.setVisibility(View.INVISIBLE);
                                }
                                linearLayout_available.setVisibility(View.GONE);
                                linearLayout_unavailable.setVisibility(View.VISIBLE);
                            } else {
                                linearLayout_available.setVisibility(View.VISIBLE);
                                linearLayout_unavailable.setVisibility(View.GONE);
                            }
                        } else {
                            linearLayout_available.setVisibility(View.VISIBLE);
                            linearLayout_unavailable.setVisibility(View.GONE);
                        }
                    } else {


                        // A way whose use is not "true" shows only its name in the unavailable
                        // form.
                        switch (overseaWayList.get(i)) {
                            case "air":
                                ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("空運");
                                break;
                            case "sea":
                                ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("海運");
                                break;
                            case "jppost":
                                ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("郵局海運");
                                break;
                            case "EMS":
                                ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("EMS空運");
                                break;
                            case "JPToJP":
                                ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("日本寄日本");
                                break;
                        }

                        if (details.has("interestFee1")) {
                            ((TextView) view.findViewById(R.id.unavailable_systemfee1_tv)).setText(getString(R.string.account_zero_card));
                            ((TextView) view.findViewById(R.id.unavailable_systemfee2_tv)).setText(getString(R.string.account_zero_card));
                        } else if (cost_payment.equals("1")) {
                            ((LinearLayout) view.findViewById(R.id.unavailable_systemfee1_ly)).setVisibility(View.GONE);
                            ((LinearLayout) view.findViewById(R.id.unavailable_systemfee2_ly)).setVisibility(View.GONE);
                        }

                        // As above, the event titles are added but kept invisible.
                        LinearLayout linearLayout_unavailable_event = view.findViewById(R.id.linearLayout_unavailable_event);
                        for (int a = 0; a < all_event_key_List.size(); a++) {
                            LayoutInflater mInflater_event = getLayoutInflater();
                            View event_view = mInflater_event.inflate(R.layout.item_page_cost_event, null);
                            TextView title_tv = event_view.findViewById(R.id.title_tv);
                            title_tv.setText(all_event_title_List.get(a));
                            linearLayout_unavailable_event.addView(event_view);
                            linearLayout_unavailable_event.setVisibility(View.INVISIBLE);
                        }
                        linearLayout_available.setVisibility(View.GONE);
                        linearLayout_unavailable.setVisibility(View.VISIBLE);
                    }

                    // A row is added only if nothing above threw JSONException or
                    // NumberFormatException.
                    linearLayout_result.addView(view);
                } catch (JSONException | NumberFormatException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
            }
            // The result area is shown even when every way was skipped, in which case it has no
            // rows.
            relativeLayout_result.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            // A reply without data or details only logs, and the earlier results stay hidden or as
            // they were.
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Binds the image pager to img_List through a new MyAdapter, and links the dot indicator to
     * it.
     */
    private void initImgView() {
        // The adapter holds img_List by reference, so it must be created after the images are
        // added.
        adapter = new MyAdapter(getSupportFragmentManager(), img_List);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // The indicator takes over the pager's page-change callbacks; the listener set here does
        // nothing.
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.CirclePageindicator);
        indicator.setViewPager(pager);
        indicator.setPadding(15.0f);
        indicator.setFillColor(getResources().getColor(R.color.theme_red));
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
     * Pager adapter that gives each image its own fragment, passing the image and the whole list
     * so the fragment can show all of them.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private List<String> img_List;

        public MyAdapter(FragmentManager fm, List<String> img_List) {
            super(fm);
            this.img_List = img_List;
        }

        @Override
        public Fragment getItem(int index) {
            // Each fragment gets "img" for its own image and "image_array", a copy of every image
            // URL.
            Fragment fragment = new ContentFragment3();
            Bundle args = new Bundle();
            args.putString("img", img_List.get(index));

            // getItem is only called for a valid index, so the list holds at least one entry here.
            if (img_List.size() > 0) {
                ArrayList<String> image_array = new ArrayList<String>();
                for (int i = 0; i < img_List.size(); i++) {
                    image_array.add(img_List.get(i));
                }
                args.putStringArrayList("image_array", image_array);
            }
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows img_List, so clearing it requires notifyDataSetChanged, as
            // clearData does.
            return img_List.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * onResume also runs right after onCreate; reload_page is false by default, so that first
     * resume starts no second load unless the flag was already set.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("telnotor_debug", "onResume() reload_page :  " + reload_page);
        // reload_page is static, so every instance of this page shares it. When it is set,
        // clearData(), initData() and getDataInfo() run on the next resume, and the flag is then
        // cleared so the reload happens once.
        if (reload_page) {
            clearData();
            initData();
            getDataInfo();
            reload_page = false;
        }
    }


    /**
     * Drawer category list: binds category titles and opens the category listing for the tapped
     * one.
     */
    private class RecyclerViewAdapter_Left extends RecyclerView.Adapter<RecyclerViewAdapter_Left.ViewHolder> {
        private List<String> titleInfo, numberInfo;

        @Override
        public RecyclerViewAdapter_Left.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info2, parent, false);
            return new ViewHolder(view);
        }

        public RecyclerViewAdapter_Left(List<String> titleInfo, List<String> numberInfo) {
            this.titleInfo = titleInfo;
            this.numberInfo = numberInfo;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.title_tv.setText(titleInfo.get(position));

            holder.next.setVisibility(View.GONE);

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drawer categories always open as the "rakuten" class, "0", whatever the
                    // current domain.
                    String jpCategoryClass = "0";
                    Intent intent = new Intent(JpItemPageActivity.this, JpCategoryListActivity.class);
                    intent.putExtra("category_id", categoryIdInfo.get(position));
                    intent.putExtra("category_title", categoryInfo.get(position));
                    intent.putExtra("jpCategoryClass", jpCategoryClass);
                    startActivity(intent);
                    // The drawer is closed after starting the listing, so it is shut when the user
                    // returns.
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title_tv;
            public ImageView title_imv;
            public ImageView next;
            public RelativeLayout relativeLayout;

            public ViewHolder(View v) {
                super(v);
                title_tv = (TextView) v.findViewById(R.id.title_tv);
                title_imv = (ImageView) v.findViewById(R.id.title_imv);
                next = (ImageView) v.findViewById(R.id.next);
                relativeLayout = v.findViewById(R.id.relativeLayout);
            }
        }
    }

    /**
     * Drawer account menu: each position opens a fixed page, so the order of R.array.account must
     * match the switch.
     */
    private class RecyclerViewAdapter_Account extends RecyclerView.Adapter<RecyclerViewAdapter_Account.ViewHolder> {
        private List<String> titleInfo;

        @Override
        public RecyclerViewAdapter_Account.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info2, parent, false);
            return new ViewHolder(view);
        }

        public RecyclerViewAdapter_Account(List<String> titleInfo) {
            this.titleInfo = titleInfo;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            holder.title_tv.setText(titleInfo.get(position));

            holder.next.setVisibility(View.GONE);

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    // Positions 0 to 5 open the account or login page, an item function page,
                    // another item function page, the shopping home, shipments and sea shipments;
                    // any other position does nothing.
                    switch (position) {
                        case 0:
                            // The user counts as logged in when "ID" is present in the "TELNOTOR"
                            // preferences.
                            SharedPreferences ID = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
                            // No stored ID means not logged in, so the login page opens instead of
                            // the account page.
                            if (ID.getString("ID", null) == null) {
                                intent = new Intent(JpItemPageActivity.this, AccountLoginActivity.class);
                                startActivity(intent);
                            } else {
                                intent = new Intent(JpItemPageActivity.this, AccountDetailActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case 1:
                            intent = new Intent(JpItemPageActivity.this, ItemFunctionActivity.class);
                            intent.putExtra("function", 0);
                            startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(JpItemPageActivity.this, EbayItemFunctionActivity.class);
                            intent.putExtra("function", 0);
                            startActivity(intent);
                            break;
                        case 3:
                            // Position 3 leaves this page for the shopping home and finishes it.
                            intent = new Intent(JpItemPageActivity.this, JpShoppingActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        case 4:
                            intent = new Intent(JpItemPageActivity.this, ShipmentActivity.class);
                            startActivity(intent);
                            break;
                        case 5:
                            intent = new Intent(JpItemPageActivity.this, ShipmentSeaActivity.class);
                            startActivity(intent);
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title_tv;
            public ImageView title_imv;
            public ImageView next;
            public RelativeLayout relativeLayout;

            public ViewHolder(View v) {
                super(v);
                title_tv = (TextView) v.findViewById(R.id.title_tv);
                title_imv = (ImageView) v.findViewById(R.id.title_imv);
                relativeLayout = v.findViewById(R.id.relativeLayout);
                next = (ImageView) v.findViewById(R.id.next);
            }
        }
    }

    /**
     * Shared by the recommend and popular grids: binds title, price and image, and opens a new
     * item page for the tapped entry, its url cut from the entry's href.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        private List<String> title_List;
        private List<String> recycle_img_List;
        private List<String> price_List;
        private List<String> url_List;
        private List<String> href_List;
        private List<String> itemcode_List;

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_data_info4, parent, false);
            return new ViewHolder(view);
        }

        public RecyclerViewAdapter(List<String> title_List, List<String> recycle_img_List, List<String> price_List, List<String> url_List, List<String> href_List, List<String> itemcode_List) {
            this.title_List = title_List;
            this.recycle_img_List = recycle_img_List;
            this.price_List = price_List;
            this.url_List = url_List;
            this.href_List = href_List;
            this.itemcode_List = itemcode_List;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.title.setText(title_List.get(position));

            // Prices must be numeric strings; the recommend request already drops items priced
            // "0".
            holder.price.setText(mDecimalFormat.format(Double.parseDouble(price_List.get(position))));
            // Glide shows icon_oops when an image fails to load.
            Glide.with(JpItemPageActivity.this).load(recycle_img_List.get(position)).error(R.drawable.icon_oops).centerCrop().into(holder.img);

            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opening another item starts a new instance of this page with the current
                        // domain.
                        Intent myIntent = new Intent(JpItemPageActivity.this, JpItemPageActivity.class);
                        myIntent.putExtra("domain", domain);
                        if (domain.equals("rakuten")) {
                            myIntent.putExtra("url", href_List.get(position).substring(href_List.get(position).indexOf("&url=") + 5, href_List.get(position).indexOf("&p")).replace("&itemcode=", "?itemcode="));
                        } else {
                            if (href_List.get(position).contains("&itemcode")) {
                                myIntent.putExtra("url", href_List.get(position).substring(href_List.get(position).indexOf("&url=") + 5, href_List.get(position).indexOf("&itemcode")));
                            } else if (href_List.get(position).contains("&category")) {
                                myIntent.putExtra("url", href_List.get(position).substring(href_List.get(position).indexOf("&url=") + 5, href_List.get(position).indexOf("&category")));
                            } else {
                                myIntent.putExtra("url", href_List.get(position).substring(href_List.get(position).indexOf("&url=") + 5, href_List.get(position).length()));
                            }
                        }
                        // The full href goes along too, as the new page's fallback before its own
                        // reply arrives.
                        myIntent.putExtra("href", href_List.get(position));
                        // The current page's category_id and p are passed on, not values of the
                        // tapped item.
                        myIntent.putExtra("category_id", category_id);
                        myIntent.putExtra("category_p", p);
                        myIntent.putExtra("itemcode", itemcode_List.get(position));
                        startActivity(myIntent);
                    } catch (Exception exception) {
                        Log.i("telnotor_debug", "Exception : " + exception);
                    }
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

            public ViewHolder(View v) {
                super(v);
                title = (TextView) v.findViewById(com.facebook.R.id.title);
                img = (ImageView) v.findViewById(R.id.img);
                relayout = v.findViewById(R.id.relativeLayout);
                price = (TextView) v.findViewById(R.id.price);
            }
        }
    }

    /**
     * Q&A list adapter that reads the activity's Q&A lists at bind time; all eight lists share an
     * index.
     */
    public class RecyclerViewAdapter_Qna extends RecyclerView.Adapter<RecyclerViewAdapter_Qna.ViewHolder> {

        @Override
        public RecyclerViewAdapter_Qna.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qna_data_info, parent, false);

            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            holder.qna_contributor.setText(qna_q_id_List.get(position));
            holder.qna_rating.setText(qna_q_rating_List.get(position));
            holder.item_time1.setText(qna_q_time_List.get(position));
            holder.q_comment.setText(qna_q_comment_List.get(position));
            holder.item_time2.setText(qna_a_time_List.get(position));
            holder.a_comment.setText(qna_a_comment_List.get(position));
            holder.item_qna_contributor.setVisibility(View.GONE);
            holder.item_qna_separate.setVisibility(View.GONE);
            holder.item_qna_rating.setVisibility(View.GONE);

            // IsDeleted "1" shows the cancelled marker.
            if (qna_q_isDeleted_List.get(position).equals("1")) {
                holder.canceled_qna.setVisibility(View.VISIBLE);
            } else {
                holder.canceled_qna.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from qna_title_List, which gets exactly one entry per question like
            // the others.
            return qna_title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView qna_contributor, qna_rating, item_time1, q_comment, item_time2, a_comment, item_qna_contributor, item_qna_separate, item_qna_rating, canceled_qna;

            public ViewHolder(View v) {
                super(v);
                qna_contributor = (TextView) v.findViewById(R.id.qna_contributor);
                qna_rating = (TextView) v.findViewById(R.id.qna_rating);
                item_time1 = (TextView) v.findViewById(R.id.item_time1);
                q_comment = (TextView) v.findViewById(R.id.q_comment);
                item_time2 = (TextView) v.findViewById(R.id.item_time2);
                a_comment = (TextView) v.findViewById(R.id.a_comment);
                item_qna_contributor = (TextView) v.findViewById(R.id.item_qna_contributor);
                item_qna_separate = (TextView) v.findViewById(R.id.item_qna_separate);
                item_qna_rating = (TextView) v.findViewById(R.id.item_qna_rating);
                canceled_qna = (TextView) v.findViewById(R.id.canceled_qna);
            }
        }
    }

    /**
     * Cost tab event list adapter that binds tag and title and opens the event page on tap.
     */
    private class RecyclerViewAdapter_cost_event extends RecyclerView.Adapter<RecyclerViewAdapter_cost_event.ViewHolder> {

        public RecyclerViewAdapter_cost_event() {

        }

        @Override
        public RecyclerViewAdapter_cost_event.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_cost_activity, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tag.setText(all_event_tag_List.get(position));
            holder.title.setText(all_event_title_List.get(position));

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                    // Event links are paths on the site's domain.
                    intent.putExtra("url", BaseConfig.getDomain() + all_event_link_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows all_event_key_List, which grows together with the other event
            // lists.
            return all_event_key_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tag, title;
            public RelativeLayout relativeLayout;

            public ViewHolder(View v) {
                super(v);
                tag = (TextView) v.findViewById(R.id.tag);
                title = (TextView) v.findViewById(com.facebook.R.id.title);
                relativeLayout = v.findViewById(R.id.relativeLayout);
            }
        }
    }

    // replaces a link span with one that opens the bank page or the in-app web view
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        // The new span gets the same start, end and flags as the URL span, so it covers exactly
        // the link text.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {

                Log.i("telnotor_debug", "urlSpan :  " + urlSpan.getURL());

                // A link with this transfer path opens the bank account page; every other link
                // opens in the in-app web view.
                if (urlSpan.getURL().contains("atm/esunbank/transfer.php")) {
                    Intent intent = new Intent(JpItemPageActivity.this, AccountNewBankActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                    intent.putExtra("url", urlSpan.getURL());
                    startActivity(intent);
                }
            }
        };
        // The URLSpan stays in the builder; the clickable span is added over the same range.
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Turns HTML into clickable text whose links open inside the app.
     */
    private CharSequence getClickableHtml(String html) {
        // Puts the domain in front of every href, e.g. href="/help/a.php" becomes
        // href="<domain>/help/a.php", so every href in the input must be a path relative to the
        // domain.
        Spanned spannedHtml = Html.fromHtml(html.replaceAll("href=\"", "href=\"" + BaseConfig.getDomain()));
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Every URL span in the converted text gets an in-app handler.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

}
