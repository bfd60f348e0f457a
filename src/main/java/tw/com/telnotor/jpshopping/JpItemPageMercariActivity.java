/*
 * Shows one item page for the store chosen by the jpCategoryClass extra, "2" or "3", and handles
 * every action on it. onCreate reads the extras and initData binds views, creates the shared lists
 * and installs listeners. Then getDataInfo or getMercariDataInfo posts the itemcode with Volley
 * and passes the reply to parseItemJson. Parsing fills fields such as str_title, str_unit_price,
 * SellerId, variantId and categorypath, and starts follow-up requests for installments, category
 * path, similar items and seller items. Watchlist and cart actions in setFunctionInfo read those
 * fields, so they rely on the item reply having arrived.
 */
package tw.com.telnotor.jpshopping;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;
import com.google.android.material.navigation.NavigationView;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.TelnotorFirebaseMessagingService;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.library.ImportConfirm;
import tw.com.telnotor.library.InstallmentDialog;
import tw.com.telnotor.library.OkHttpCallback;
import tw.com.telnotor.yahoo.AccountNewsActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.net.HttpURLConnection;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.widget.NumberPicker;
import com.bumptech.glide.Glide;
import org.json.JSONException;
import tw.com.telnotor.android.RepairActivity;
import tw.com.telnotor.yahoo.AccountNewBankActivity;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import tw.com.telnotor.android.ItemWebviewActivity;
import android.text.Editable;
import android.text.TextWatcher;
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

public class JpItemPageMercariActivity extends AppCompatActivity {

    /**
     * Log tag used only by the url log in onCreate. Every other log in the class passes the
     * "telnotor_debug" or "debug" literal directly, so changing this constant moves just that one
     * log line.
     */
    private final static String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static final String MERCARI_CATEGORY = "MERCARI_CATEGORY";
    /**
     * Detail endpoint for jpCategoryClass "2". getDataInfo posts aid, itemcode, tokon and, for a
     * logged-in user, id. Like the other URLs here, it is built once when the class loads from
     * whatever BaseConfig.getDomain() returns at that moment.
     */
    private static String LIST_URL = BaseConfig.getDomain() + "/app/jpshopping/rakuma/item.php";
    /**
     * Detail endpoint for jpCategoryClass "3". getMercariDataInfo posts the same fields as the "2"
     * request except aid, and its reply goes through the same parseItemJson.
     */
    private static String LIST_MERCARI_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/item.php";
    /**
     * Shared action endpoint. setFunctionInfo sends watchlist_add, watchlist_delete, compare and
     * cart_add here, and sendQuestion and getQnaInfo send qna_post and qna_list. Each request
     * picks its behavior with the "action" parameter.
     */
    private static String QNA_URL = BaseConfig.getDomain() + "/app/jpshopping/qna.php";
    /**
     * Cost estimator endpoint. It is posted with action "event_list" and "pay_method" when the
     * cost tab first opens, and with "estimation" each time the calculate button passes its
     * checks.
     */
    private static String COST_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/mercari_shipping_fee_estimation.php";
    private static String ITEM_INVENTORY_URL = "https://inventory.example/api/item-spec-m.php?url=";
    /**
     * Similar-items endpoint, called by getRecommendInfo with action getSimilarItem and a JSON
     * body holding only itemId.
     */
    private static String RECOMMEND_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/similar_item.php";
    /**
     * Seller-items endpoint. getSellerPopularInfo sends getSellerItem or getSellerItemByShopId,
     * depending on which seller key parsing produced.
     */
    private static String SELLER_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/seller_item.php";
    /**
     * Installment table endpoint. getZeroCardInstallmentDataInfo posts the item's PriceTW as
     * item_price and reads up to eight monthly amounts back.
     */
    private static String ZERO_CARD_INSTALLMENT_URL = BaseConfig.getDomain() + "/app/events/2022/zero_card/zero_card_pre_calculate.php";
    /**
     * Category lookup endpoint. setMercariDetailChildrenData posts action getCategoryInfo with the
     * item's category id to get the breadcrumb path.
     */
    private static final String MERCARI_SEARCH_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/search_new.php";

    /**
     * Static, so one value is shared by every instance of this activity in the process. onResume
     * checks it; when true it reruns initData and the detail request for the current store, then
     * clears it. Setting it from elsewhere therefore makes the next resumed item page refresh
     * once.
     */
    public static Boolean reload_page = false;

    private DrawerLayout drawerLayout;
    private RelativeLayout relativeLayout,relativeLayout7_share,relativeLayout7_translate,relativeLayout_result,relativeLayout_spec;
    private RelativeLayout relativeLayout_tax, relativeLayout_transport_tw,relativeLayout_item_payment;
    private RelativeLayout relativeLayout20_1,relativeLayout20_2,relativeLayout20_3,relativeLayout20_4;
    private RelativeLayout layout_block,service5;
    private RelativeLayout relativeLayout6_hint,layout_compare,relativeLayout6_spec,relativeLayout6_brand,relativeLayout6_seller,relativeLayout7_hint;
    private RelativeLayout relativeLayout5_event,relativeLayout20_2_q;
    private RelativeLayout relativeLayout7_2,relativeLayout7_5;//評價

    private TextView side_back;
    private ImageView dm;

    private EditText num;
    private AppCompatButton btn_num_minus;
    private AppCompatButton btn_num_add;
    // 賣家名字
    private TextView layout_block_tv,layout_bid_tv,seller,priceTw,priceTw2,back;
    private TextView priceJp,evaluate_good,rate,evaluate_normal,evaluate_bad, brand;
    private TextView status, installment_tv_top,pay_account,pay_aftee,pay_zero_card,pay_ecTransport,transportNumber,shippingMethod; //商品狀態、可分期付款、賣家訊息、帳戶餘額
    private TextView TransportFee, category_tv, spec_tv, purchase_notice;

    // 商品運費資訊
    private TextView btn_transport_fee, hint,cost_notice_tv,order_wonprice_event2,order_wonprice_event3,order_wonprice_event0,order_wonprice_event;
    // 詢價
    private TextView item_qna_title,item_qna_title2,item_qna_no,item_qna_hint;
    private AppCompatButton btn_q_send;
    // 更多
    private TextView btn_transport_hint,btn_seller_all; //運送方式確認、seller

    private ViewPager pager;

    private FragmentPagerAdapter adapter;
    private GridLayoutManager mGridLayoutManager_category;

    /**
     * Grouped parallel lists: entries at one index across like_img/title/price/itemcode, the
     * seller_* lists, the variants* lists, the qna_* lists or the all_event_* lists describe the
     * same row. Adapters read each group together by position, so code that adds to or clears one
     * member of a group must do the same to the others, or binding will index past the shorter
     * list.
     */
    private List<String> img_List, title_List, like_img_List, qna_title_List,qna_q_id_List,qna_q_comment_List,qna_a_comment_List,
            qna_q_rating_List, qna_q_time_List, qna_a_time_List,qna_q_isDeleted_List, categoryInfo,seller_img_List, like_title_List, seller_title_List, categoryIdInfo,
            vairant_values, variant_id, variant_quantity, variant_isSoldOut, customization_key, customization_inputType, customization_selections,
            customization_required, ItemId_List, Quantity_List,seller_price_List,like_price_List, category_id_List,
            category_title_List,variantsId_List,variantsName_List,variantsQuantity_List,choose_List,choose_List2,choose_List2_key,
            like_itemcode_List, seller_itemcode_List,all_event_title_List,all_event_link_List,all_event_tag_List,
            rakuten_Title_List,rakuten_Content_List,all_event_key_List;
    private List<Map<String, String>> Option_Hashmap, Order_Hashmap;
    private List<LinkedHashSet<String>> content_List;
    /**
     * Maps each option title to its chosen value. It is filled only on the "yahoo" spec path of
     * buy-now, where its entry set is turned into the spec text.
     */
    private Map<String, String> choose_Map;

    /**
     * Parsed item state. str_unit_price keeps PriceJP exactly as sent and goes to watchlist and
     * cart requests; str_price holds PriceTW for the installment request; price_string is PriceJP
     * rounded for the estimator's price box. total_num is "0" when sold out and "9999" as the
     * stock cap otherwise. The cost_* strings hold the estimator form values sent on calculate.
     */
    private String id, str_Img, str_title, str_price, str_unit_price,ins1,ins2,ins3,ins4,ins5,ins6,ins7,ins8,
            price_string,category_id,url,itemcode,
            EndTime, Seller, SellerId, WatchListId, domain, quantity,
            spec = "",categorypath = "",categoryidpath = "",
            cost_price,cost_weight,cost_transport_tw,cost_transport_fee,cost_tax,total_num,cost_payment, p,href, yahoo_table = "",keyword = "";

    /**
     * more_category_id comes from the item's "category" key and is the fallback category for "see
     * all recommend". variantId stays "" until one variant is auto-picked or the user picks one;
     * cart checks treat "" as no choice whenever haveSpec is true.
     */
    private String more_category_id = "", token_rakuten = "", variantId = "", CategoryID;
    private String jpCategoryClass;

    /**
     * zingala_url keeps the resolved zero_card payment link so result cards built later by
     * parseCostJson can open it. GoogleTarnUrl and Description come from the item reply and feed
     * the description tab.
     */
    private String zingala_url, GoogleTarnUrl, Description;

    private WebView description;

    private TelnotorDialog progressDialog;

    private LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter recyclerAdapter, recyclerAdapter_category;
    private TabLayout mTablayout;
    private NestedScrollView nestedScrollView;

    private ImageView logo_imv, top_image, move_imv1, move_imv2, move_imv3, sub_image;
    private RelativeLayout move_layout1, move_layout2, move_layout3, move_layout4;

    private RelativeLayout relativeLayout_right_list;

    private ImageView evaluate_bad_imv, evaluate_normal_imv, evaluate_good_imv;
    private TextView notice_sea,notice_volume;

    private ImageView imv_track, imv_shopping_cart;
    private RelativeLayout layout_track, layout_add_cart, layout_home, layout_shopping_cart;
    private TextView tv_shopping_cart,title, origin_price, price_after_discount,mercari_maxDiscount_tv;
    private TextView exchange_rate,exchange_rate_JPY, exchange_rate_USD ,translate_tv;
    private TextView promote_price;
    private LinearLayout origin_price_linear, promote_price_linear, price_linear2,installment_more,linearLayout0,linearLayout1,linearLayout4_event,linearLayout_event_list;
    private RelativeLayout installment_ly;
    private RecyclerView recyclerView_category, recyclerView_item_category, recyclerView_seller, recyclerView_recommend,recyclerView_account,recyclerView_cost_event;
    private LinearLayoutManager mLayoutManager_cost_event;
    private RecyclerView.Adapter recyclerAdapter_item_category, recyclerAdapter_cost_event;
    /**
     * specCanBuy and specCanBuy2 start true and are recomputed by the buy-now handler from the
     * customization lists. is_track mirrors whether the item is on the watchlist, and decides
     * whether a heart tap adds the item or asks to delete it.
     */
    private Boolean isRakuten, specCanBuy = true, specCanBuy2 = true, is_track = false;
    private String GoogleTransTitle = "";
    /**
     * isBuyNow is set just before a buy-now cart_add so the reply can open the order page instead
     * of a dialog. isAddCart becomes true only when parsing finds a "3" item in stock, switching
     * the cart button from opening the cart to adding to it.
     */
    private Boolean isBuyNow = false, isAddCart = false;
    private String OriginalPriceJP = "";
    private TextView service1_tv, service2_tv, service3_tv, service4_tv,service5_tv;
    private ImageView service1_imv, service2_imv, service3_imv, service4_imv,service5_imv,qna_space_line2;
    private NDSpinner category_spinner,item_payment_spinner;
    private EditText search_input,item_qna_et;
    private AppCompatButton btn_send, btn_calculation, btn_reset, btn_q_google;
    private TextView btn_google, btn_open_url; //翻譯重做
    private LinearLayout linearLayout_result,see_all_recommend,see_all_seller;
    private SpinnerArrayAdapter mSpinnerArrayAdapter;
    private RelativeLayout rl2, rl3, rl4, rl5, rl6, log_in_rl, log_out_rl;
    private NDSpinner transport_tw_spinner ,tax_spinner;
    private TextView log_in_tv, log_out_tv, item_login2, transport_tw_tv, tax_tv, item_payment_tv;
    private EditText item_price, item_weight, item_transport_fee;
    /**
     * tax_check counts tax spinner callbacks so the automatic first selection, made when the
     * adapter is attached, is ignored. Both price limits start at 0 and are replaced from the
     * pay_method reply; until then any positive price counts as over the limit.
     */
    private int tax_check = 0, afteePriceLimitTW=0,afteePriceLimitJP=0;

    /**
     * Both flags start true and are lowered only by parseCostPaymethodJson. afteeUsed has no
     * assignment back to true, so one "false" flag disables that payment option for the rest of
     * this activity's life.
     */
    private Boolean zeroCardUsed=true,afteeUsed=true;

    /**
     * Estimator price as an int, parsed from the item_price box. It is compared against
     * afteePriceLimitJP to enable or disable payment option 1.
     */
    private int price_cost = 0;

    /**
     * Holds "" until parseItemJson finds the item blocked, then "false". initCostView checks for
     * exactly "false" to lock the whole estimator form. initData does not reset it, so a refresh
     * keeps the last value.
     */
    private String banned_item="";

    private boolean aluminum_ring = false;

    /**
     * Grouping format for displayed amounts with no decimals: 1234567 shows as "1,234,567", and a
     * double such as 12345.6 is rounded to "12,346".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");

    /**
     * True only after parsing finds more than one variant. While it is true, cart and buy-now
     * refuse to proceed while variantId is "".
     */
    private Boolean haveSpec = false;

    private int check = 0;

    /**
     * Toggle state for the two expandable drawer sections. Each click flips the flag and shows or
     * hides the matching list.
     */
    private Boolean category_open = false, account_open = false;

    private boolean isMySeller = false;
    private String  mySeller_memo = "";
    private String  mySeller_sn = "";


    /**
     * Id and name of the deepest category on the item's path, taken from the last element of the
     * path array in either parse path.
     */
    private String category_id_str = "";
    private String category_name_str = "";

    /**
     * Raw PriceJP and PriceTW strings from the reply. showPriceDetail compares them as strings
     * against OriginalPriceJP and eventDiscountedPrice, so "1000" and "1000.0" count as different
     * prices.
     */
    private String item_price_jp =  "";
    private String item_price_tw =  "";

    //折扣幣
    private String eventDiscountedPrice = "";
    private String eventDiscountedPriceTw = "";


    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Lazy-load guards for the question and cost tabs. The tab listener builds each tab only while
     * its flag is false, and initQnaView and initCostView set their flag to true first thing.
     */
    private Boolean QnaLoad = false, CostLoad = false;

    /**
     * Set when the reply carries cooperationSeller.discountPercent. showPriceDetail takes a
     * separate price layout when it is set, which is why the cooperation block is parsed before
     * showPriceDetail is called.
     */
    private Boolean is_cooperation_seller = false;

    /**
     * shopId is read from Seller.shopId and used as the seller key whenever SellerId is empty. aid
     * is filled at the end of initData with the messaging token, or "" if that lookup throws; only
     * the "2" detail request sends it.
     */
    private String shopId = "", aid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme comes before setContentView because the theme is applied when the layout is
        // inflated; views inflated before the call would keep the previous theme.
        setTheme(R.style.AppThemeRed);
        setContentView(R.layout.activity_jp_item_page_mercari);

        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        // Every extra is read with a "" default, so later equals and length checks on domain, url,
        // itemcode and jpCategoryClass see empty text rather than null when a caller leaves one
        // out. The similar-item cards, for example, pass no url.
        Bundle bundle = this.getIntent().getExtras();
        category_id = bundle.getString("category_id","");
        domain = bundle.getString("domain","");
        url = bundle.getString("url","");
        p = bundle.getString("category_p","");
        href = bundle.getString("href","");
        itemcode = bundle.getString("itemcode","");
        jpCategoryClass = bundle.getString("jpCategoryClass","");

        // Logs the incoming url before any data is loaded, under the shared "telnotor_debug" tag.
        Log.i(TAG, "url:" + url);

        // initData has to run before the branch below, because move_layout3 and layout_bid_tv are
        // bound inside it. It also installs all listeners, so the page responds to taps while the
        // detail request is still in flight.
        initData();

        // "2" sets domain to "rakuma" and "3" sets "mercari" and relabels the bid button. Any
        // other class value starts no request, so the root layout stays invisible as initData left
        // it.
        if (jpCategoryClass.equals("2")) {
            domain = "rakuma";
            isRakuten = false;
            move_layout3.setVisibility(View.VISIBLE);
            getDataInfo();

        } else if (jpCategoryClass.equals("3")) {
            domain = "mercari";
            isRakuten = false;
            move_layout3.setVisibility(View.VISIBLE);
            layout_bid_tv.setText(R.string.jp_select_addcart4);
            getMercariDataInfo();

        }
    }


    /**
     * Empties the lists filled by the last parse so a pull-to-refresh starts from nothing. The
     * pager adapter is notified only when img_List had entries, which happens only after
     * initImgView created that adapter. The breadcrumb adapter gets a range removal sized before
     * the clear: three crumbs remove positions 0 to 2.
     */
    private void clearData () {
        if (img_List != null && img_List.size() > 0) {
            img_List.clear();
            adapter.notifyDataSetChanged();
        }
        if (like_img_List != null && like_img_List.size() > 0) {
            like_img_List.clear();
            like_title_List.clear();
            like_price_List.clear();
            like_itemcode_List.clear();
        }
        if (seller_img_List != null && seller_img_List.size() > 0) {
            seller_img_List.clear();
            seller_title_List.clear();
            seller_price_List.clear();
            seller_itemcode_List.clear();
        }

        if (title_List.size() > 0) {
            title_List.clear();
            content_List.clear();
        }
        if (rakuten_Content_List.size() > 0) {
            rakuten_Content_List.clear();
            rakuten_Title_List.clear();
        }
        if (variant_id.size() > 0) {
            vairant_values.clear();
            variant_id.clear();
            variant_quantity.clear();
            variant_isSoldOut.clear();
        }

        if (customization_key.size() > 0) {
            customization_key.clear();
            customization_inputType.clear();
            customization_selections.clear();
            customization_required.clear();
        }

        if (ItemId_List.size() > 0) {
            ItemId_List.clear();
        }
        if (Quantity_List.size() > 0) {
            Quantity_List.clear();
        }
        if (Option_Hashmap.size() > 0) {
            Option_Hashmap.clear();
        }
        if (Order_Hashmap.size()>0){
            Order_Hashmap.clear();
        }
        if (variantsId_List.size() > 0) {
            variantsId_List.clear();
            variantsName_List.clear();
            variantsQuantity_List.clear();
        }
        if (category_id_List != null && category_id_List.size() > 0) {
            int removedCount = category_id_List.size();
            category_id_List.clear();
            category_title_List.clear();
            recyclerAdapter_category.notifyItemRangeRemoved(0, removedCount);
        }

        // Removes the tabs added by initFunctionTab; the next successful parse adds them again.
        mTablayout.removeAllTabs();
    }

    /**
     * Builds fresh, empty lists for all parsed data, binds views and installs every click, scroll
     * and refresh listener. It runs in onCreate, after clearData on refresh, and in onResume when
     * reload_page is set, so each run replaces the lists. Adapters that read fields directly see
     * the new lists, while the pager adapter keeps the old img_List until initImgView builds a new
     * one.
     */
    public void initData() {
        img_List = new ArrayList<String>();
        ItemId_List = new ArrayList<String>();
        Quantity_List = new ArrayList<>();
        Option_Hashmap = new ArrayList<Map<String, String>>();
        Order_Hashmap = new ArrayList<Map<String, String>>();
        title_List = new ArrayList<String>();
        content_List = new ArrayList<LinkedHashSet<String>>();
        rakuten_Content_List = new ArrayList<String>();
        rakuten_Title_List = new ArrayList<String>();
        vairant_values = new ArrayList<String>();
        variant_id = new ArrayList<String>();
        variant_quantity = new ArrayList<String>();
        variant_isSoldOut = new ArrayList<String>();
        customization_key = new ArrayList<String>();
        customization_inputType = new ArrayList<String>();
        customization_selections = new ArrayList<String>();
        customization_required = new ArrayList<String>();
        choose_List2 = new ArrayList<String>();
        choose_List2_key = new ArrayList<String>();
        choose_List = new ArrayList<String>();
        choose_Map = new HashMap<String, String>();
        variantsId_List = new ArrayList<String>();
        variantsName_List = new ArrayList<String>();
        variantsQuantity_List = new ArrayList<String>();
        like_img_List = new ArrayList<String>();
        like_title_List = new ArrayList<String>();
        like_price_List = new ArrayList<String>();
        like_itemcode_List = new ArrayList<String>();
        seller_img_List = new ArrayList<String>();
        seller_title_List = new ArrayList<String>();
        seller_price_List = new ArrayList<String>();
        seller_itemcode_List = new ArrayList<String>();
        category_id_List = new ArrayList<String>();
        category_title_List = new ArrayList<String>();

        relativeLayout = findViewById(R.id.relativeLayout);
        // The root content stays hidden until parseItemJson reaches the end of the item block and
        // makes it visible, so a reply that fails midway does not show a half-filled page.
        relativeLayout.setVisibility(View.INVISIBLE);
        title = findViewById(R.id.title);
        layout_bid_tv = findViewById(R.id.layout_bid_tv);

        num = findViewById(R.id.num);//编辑框
        // The quantity box is display-only: clicks, focus, cursor and long press are off. Only
        // code writes "0" or "1" into it, and the cart handlers read that text back as the
        // quantity.
        num.setClickable(false);
        num.setCursorVisible(false);
        num.setLongClickable(false);
        num.setFocusable(false);

        btn_num_add = findViewById(R.id.btn_num_add);//数量+
        btn_num_minus = findViewById(R.id.btn_num_minus);//数量-
        relativeLayout6_spec = findViewById(R.id.relativeLayout6_spec);
        relativeLayout_spec = findViewById(R.id.relativeLayout_spec);

        spec_tv = findViewById(R.id.spec_tv);
        imv_track = findViewById(R.id.imv_track);
        layout_track = findViewById(R.id.layout_track);

        layout_home = findViewById(R.id.layout_home);

        layout_shopping_cart = findViewById(R.id.layout_shopping_cart);
        imv_shopping_cart = findViewById(R.id.imv_shopping_cart);

        tv_shopping_cart = findViewById(R.id.tv_shopping_cart);
        layout_block = findViewById(R.id.layout_block);
        layout_block_tv = findViewById(R.id.layout_block_tv);

        btn_open_url = findViewById(R.id.btn_open_url);
        btn_transport_hint = findViewById(R.id.btn_transport_hint);
        btn_transport_fee = findViewById(R.id.btn_transport_fee);
        layout_compare = findViewById(R.id.layout_compare);
        layout_add_cart = findViewById(R.id.layout_add_cart);

        origin_price_linear = findViewById(R.id.origin_price_linear);
        promote_price_linear = findViewById(R.id.promote_price_linear);
        price_linear2 = findViewById(R.id.price_linear2);

        origin_price = findViewById(R.id.origin_price);
        promote_price = findViewById(R.id.promote_price);
        price_after_discount = findViewById(R.id.price_after_discount);
        // Default label. showPriceDetail swaps it to "促銷價" or hides it, depending on which prices
        // differ.
        price_after_discount.setText("折扣後");

        priceJp = findViewById(R.id.priceJp);
        priceTw = findViewById(R.id.priceTw);
        priceTw2 = findViewById(R.id.priceTw2);
        order_wonprice_event0 = findViewById(R.id.order_wonprice_event0);

        // Opens url with ACTION_VIEW. url starts as the intent extra and is replaced by the
        // reply's ItemUrl during parsing, so the target is whatever url holds at click time.
        btn_open_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });

        relativeLayout7_hint = findViewById(R.id.relativeLayout7_hint);
        hint = findViewById(R.id.hint);
        order_wonprice_event = findViewById(R.id.order_wonprice_event);
        order_wonprice_event2 = findViewById(R.id.order_wonprice_event2);
        order_wonprice_event3 = findViewById(R.id.order_wonprice_event3);
        relativeLayout5_event = findViewById(R.id.relativeLayout5_event);
        linearLayout4_event = findViewById(R.id.linearLayout4_event);
        mercari_maxDiscount_tv = findViewById(R.id.mercari_maxDiscount_tv);
        relativeLayout6_hint = findViewById(R.id.relativeLayout6_hint);
        pay_account = findViewById(R.id.pay_account);
        pay_zero_card = findViewById(R.id.pay_zero_card);
        pay_ecTransport = findViewById(R.id.pay_ecTransport);
        pay_aftee = findViewById(R.id.pay_aftee);
        installment_tv_top = findViewById(R.id.installment_tv_top);
        installment_more = findViewById(R.id.installment_more);
        installment_ly = findViewById(R.id.installment_ly);

        // Passes ins1 to ins8 as they stand at click time. They are null until the installment
        // reply has been parsed, and plans missing from a short table stay null.
        installment_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new InstallmentDialog(JpItemPageMercariActivity.this, ins1, ins2, ins3, ins4, ins5, ins6, ins7, ins8);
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
        // Underlined through HTML markup; the seller name and review ratio get the same treatment
        // during parsing.
        btn_seller_all.setText(Html.fromHtml("<u>全部賣家商品</u>"));

        seller = findViewById(R.id.seller);
        relativeLayout6_brand = findViewById(R.id.relativeLayout6_brand);
        brand = findViewById(R.id.brand);
        rate = findViewById(R.id.rate);
        evaluate_good = findViewById(R.id.evaluate_good);
        evaluate_normal = findViewById(R.id.evaluate_normal);
        evaluate_bad = findViewById(R.id.evaluate_bad);

        evaluate_good_imv = findViewById(R.id.evaluate_good_imv);
        evaluate_normal_imv = findViewById(R.id.evaluate_normal_imv);
        evaluate_bad_imv = findViewById(R.id.evaluate_bad_imv);
        status = findViewById(R.id.status);
        TransportFee = findViewById(R.id.TransportFee);

        relativeLayout7_2 = findViewById(R.id.relativeLayout7_2);
        recyclerView_category = findViewById(R.id.recyclerView_category);
        logo_imv = findViewById(R.id.logo_imv);

        relativeLayout7_5 = findViewById(R.id.relativeLayout7_5);
        shippingMethod = findViewById(R.id.shippingMethod);
        transportNumber = findViewById(R.id.transportNumber);

        notice_volume = findViewById(R.id.notice_volume);
        // Shown by parseItemJson when the reply's isVolumeItem is "true". A tap opens its help
        // page in the in-app webview.
        notice_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201009");
                startActivity(intent);
            }
        });

        notice_sea = findViewById(R.id.notice_sea);
        // Shown by parseItemJson when the reply's useMercariSea is "false". A tap opens its help
        // page in the in-app webview.
        notice_sea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=183");
                startActivity(intent);
            }
        });

        nestedScrollView = findViewById(R.id.nestedScrollView);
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
        recyclerView_recommend = findViewById(R.id.recyclerView_recommend);
        recyclerView_seller = findViewById(R.id.recyclerView_seller);
        see_all_recommend = findViewById(R.id.see_all_recommend);
        see_all_seller = findViewById(R.id.see_all_seller);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh: clearData empties the old rows, initData rebuilds lists and listeners,
        // and the store's detail request is sent again. The spinner is stopped at once rather than
        // on reply; the progress dialog shown by the request covers the wait.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉事件
                clearData();
                initData();

                if (jpCategoryClass.equals("2")) {
                    getDataInfo();
                } else if (jpCategoryClass.equals("3")) {
                    getMercariDataInfo();
                }

                swipeRefreshLayout.setRefreshing(false); //停止刷新動畫

                // Posted so the scroll runs after the next layout pass, when relativeLayout.getTop
                // reflects the refreshed content.
                nestedScrollView.post(new Runnable() {
                    public void run() {
                        nestedScrollView.scrollTo(0, relativeLayout.getTop());
                    }
                });
            }
        });

        // Picks which of three floating buttons shows: move_imv2 once the scroll passes the tab
        // bar, move_imv3 at the bottom, and move_imv1 otherwise. The "3" branch wraps the check in
        // try/catch, so errors such as mTablayout not being bound before the first parse are only
        // logged.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (jpCategoryClass.equals("2")) {
                    // Bottom test example: scrollY 2000 plus view height 1000 gives z 3000, and
                    // with a content height of 3000 the bottom case wins, so move_imv3 shows. With
                    // scrollY 1500 and a tab top of 1200, z is 2500, below 3000, so move_imv2
                    // shows.
                    int x = v.getScrollY();
                    int y = v.getHeight();
                    int z = x + y;

                    //取得 NestedScrollView 內容高度
                    int contentHeight = v.getChildAt(0).getMeasuredHeight();
                    // 判斷是否滑過詳情頁籤
                    if (scrollY >= mTablayout.getTop() && contentHeight > z) {
                        move_imv1.setVisibility(View.GONE);
                        move_imv2.setVisibility(View.VISIBLE);
                        move_imv3.setVisibility(View.GONE);
                        //判斷是否滑至最下方
                    } else if (contentHeight <= z) {
                        move_imv1.setVisibility(View.GONE);
                        move_imv2.setVisibility(View.GONE);
                        move_imv3.setVisibility(View.VISIBLE);
                    } else {
                        move_imv1.setVisibility(View.VISIBLE);
                        move_imv2.setVisibility(View.GONE);
                        move_imv3.setVisibility(View.GONE);
                    }
                } else if (jpCategoryClass.equals("3")) {
                    int x = v.getScrollY();
                    int y = v.getHeight();
                    int z = x + y;

                    //取得 NestedScrollView 內容高度
                    int contentHeight = v.getChildAt(0).getMeasuredHeight();
                    try {
                        // 判斷是否滑過詳情頁籤
                        if (scrollY >= mTablayout.getTop() && contentHeight > z) {
                            move_imv1.setVisibility(View.GONE);
                            move_imv2.setVisibility(View.VISIBLE);
                            move_imv3.setVisibility(View.GONE);
                            //判斷是否滑至最下方
                        } else if (contentHeight <= z) {
                            move_imv1.setVisibility(View.GONE);
                            move_imv2.setVisibility(View.GONE);
                            move_imv3.setVisibility(View.VISIBLE);
                        } else {
                            move_imv1.setVisibility(View.VISIBLE);
                            move_imv2.setVisibility(View.GONE);
                            move_imv3.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "Exception :  " + e);
                    }
                }
            }
        });

        //滾動至頂部
        move_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nestedScrollView.post(new Runnable() {
                    public void run() {
                        nestedScrollView.scrollTo(0, 0);
                    }
                });
            }
        });
        //滾動至詳情
        move_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nestedScrollView.post(new Runnable() {
                    public void run() {
                        // Scrolls one pixel past the tab top so the scroll listener's scrollY >=
                        // getTop test is met and the "details" button state shows after the jump.
                        nestedScrollView.scrollTo(0, mTablayout.getTop() + 1);
                    }
                });
            }
        });
        //滾動至最下
        move_layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nestedScrollView.post(new Runnable() {
                    public void run() {
                        // fullScroll with FOCUS_DOWN jumps to the end of the content, which puts
                        // the scroll listener in its bottom case.
                        nestedScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        });
        //側欄
        move_layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right list is made visible before the drawer opens so the drawer does not
                // slide in empty.
                relativeLayout_right_list.setVisibility(View.VISIBLE);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        //側欄關閉
        side_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        NavigationView navigationView1 = findViewById(R.id.navigation_view2);
        ViewGroup.LayoutParams params1 = navigationView1.getLayoutParams();
        // The second navigation view is stretched to the full screen width in pixels, so the right
        // drawer covers the whole page.
        params1.width = getResources().getDisplayMetrics().widthPixels;
        navigationView1.setLayoutParams(params1);

        //收藏
        layout_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_track) {
                    if (checkLogin()) {
                        setFunctionInfo("watchlist_add");
                    }
                } else {
                    final Dialog dialog = new Dialog(JpItemPageMercariActivity.this);
                    dialog.setContentView(R.layout.jp_watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    final RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    final RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setFunctionInfo("watchlist_delete");
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        // Seller key precedence, shared by see_all_seller, setFunctionInfo and
        // getSellerPopularInfo: SellerId when non-empty, else shopId when non-empty, else SellerId
        // as it is. SellerId is set only when the reply's Seller block is parsed on the "3" path.
        btn_seller_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageMercariActivity.this, JpCategoryListActivity.class);
                intent.putExtra("jpCategoryClass", jpCategoryClass);
                if (SellerId.length() > 0) {
                    intent.putExtra("seller", SellerId);
                } else if (shopId.length() > 0) {
                    intent.putExtra("seller", shopId);
                } else {
                    intent.putExtra("seller", SellerId);
                }
                startActivity(intent);
            }
        });

        see_all_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageMercariActivity.this, JpCategoryListActivity.class);
                intent.putExtra("jpCategoryClass", jpCategoryClass);
                if (SellerId.length() > 0) {
                    intent.putExtra("seller", SellerId);
                } else if (shopId.length() > 0) {
                    intent.putExtra("seller", shopId);
                } else {
                    intent.putExtra("seller", SellerId);
                }
                startActivity(intent);
            }
        });

        // Category precedence: the category_id extra if present, else the item's more_category_id.
        // With both empty, the list page opens with no category extra.
        see_all_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemPageMercariActivity.this, JpCategoryListActivity.class);
                intent.putExtra("jpCategoryClass", jpCategoryClass);

                if (category_id.length() > 0) {
                    intent.putExtra("category_id", category_id);
                } else if (more_category_id.length() > 0) {
                    intent.putExtra("category_id", more_category_id);
                }
                startActivity(intent);
            }
        });

        //首頁
        layout_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(JpItemPageMercariActivity.this, JpShoppingActivity.class);
                // Opens the shopping home of this page's store and closes this page, so Back does
                // not return here.
                i1.putExtra("jpCategoryTree", jpCategoryClass);
                startActivity(i1);
                JpItemPageMercariActivity.this.finish();
            }
        });

        //购物车
        layout_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    if (isAddCart) {
                        //数量
                        quantity = num.getText().toString();
                        // "0" comes from a sold-out item or an out-of-stock state; empty text does
                        // not normally occur, since num cannot be edited by the user.
                        if (quantity.equals("0") || (quantity.length() == 0)) {
                            Toast.makeText(v.getContext(), getString(R.string.jp_add_error), Toast.LENGTH_LONG).show();
                            //判断是否选择规格
                        } else if (haveSpec && variantId.equals("")) {
                            Toast.makeText(v.getContext(), getString(R.string.ebay_no_select_spec), Toast.LENGTH_LONG).show();
                        } else {
                            //加入购物车
                            setFunctionInfo("cart_add");
                        }
                    } else {
                        Intent intent = new Intent(JpItemPageMercariActivity.this, JpItemFunctionActivity.class);
                        intent.putExtra("function", 0);
                        JpItemPageMercariActivity.this.startActivity(intent);
                        JpItemPageMercariActivity.this.finish();
                    }
                }
            }
        });

        //立即购买
        layout_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkLogin()) {
                    //数量
                    quantity = num.getText().toString();

                    if (quantity.equals("0") || (quantity.length() == 0)) {
                        Toast.makeText(v.getContext(), getString(R.string.jp_add_error), Toast.LENGTH_LONG).show();
                        //判断是否选择自定义规格
                    } else {
                        if (customization_inputType.size() > 0) {
                            List<String> buy_List_text = new ArrayList<>();
                            List<String> buy_List_selection = new ArrayList<>();
                            // For each required FREE_TEXT or SINGLE_SELECTION entry, the value at
                            // the same index in choose_List2 is checked, and "1" marks a missing
                            // one. Example: two required text fields with the second blank give
                            // ["0","1"], so specCanBuy turns false and the setting_must toast
                            // appears. choose_List2 must be at least as long as
                            // customization_inputType.
                            for (int bb1 = 0; bb1 < customization_inputType.size(); bb1++) {
                                if (customization_inputType.get(bb1).equals("FREE_TEXT") && customization_required.get(bb1).equals("true")) {
                                    if (choose_List2.get(bb1).length() > 0) {
                                        buy_List_text.add("0");
                                    } else {
                                        buy_List_text.add("1");
                                    }

                                } else if (customization_inputType.get(bb1).equals("SINGLE_SELECTION") && customization_required.get(bb1).equals("true")) {
                                    if (choose_List2.get(bb1).length() > 0) {
                                        buy_List_selection.add("0");
                                    } else {
                                        buy_List_selection.add("1");
                                    }
                                }
                            }

                            //判断2个规格list有否有1
                            if (buy_List_text.contains("1")) {
                                specCanBuy = false;
                            } else {
                                specCanBuy = true;
                            }
                            if (buy_List_selection.contains("1")) {
                                specCanBuy2 = false;
                            } else {
                                specCanBuy2 = true;
                            }
                        }

                        //判断是否选中规格
                        if (specCanBuy2) {
                            //判断是否有设置输入框
                            if (specCanBuy) {
                                //判断是否选择规格
                                if (haveSpec && variantId.equals("")) {
                                    Toast.makeText(v.getContext(), getString(R.string.ebay_no_select_spec), Toast.LENGTH_LONG).show();
                                } else {
                                    //快速下单规格判断
                                    if (domain.equals("yahoo")) {
                                        // For domain "yahoo", titles map to chosen values, and the
                                        // entry set's text with brackets removed becomes spec:
                                        // [Color=Red, Size=M] becomes "Color=Red, Size=M". HashMap
                                        // gives no ordering between entries. When domain is
                                        // neither "yahoo" nor "rakuten", spec keeps whatever the
                                        // variant picker last set.
                                        for (int h = 0; h < choose_List.size(); h++) {
                                            choose_Map.put(title_List.get(h), choose_List.get(h));
                                        }
                                        spec = choose_Map.entrySet().toString().replace("[", "").replace("]", "");
                                    } else if (domain.equals("rakuten")) {
                                        spec = "";
                                        if (choose_List.size() > 0) {
                                            // For "rakuten", each chosen value is appended as
                                            // "title:value,", followed by each key:value pair from
                                            // choose_List2_key, keeping the trailing comma, e.g.
                                            // "Color:Red,Size:M,".
                                            for (int p = 0; p < choose_List.size(); p++) {
                                                spec = spec + rakuten_Title_List.get(p) + ":" + choose_List.get(p) + ",";
                                            }

                                            for (int t = 0; t < choose_List2_key.size(); t++) {
                                                spec = spec + choose_List2_key.get(t) + ":" + choose_List2.get(t) + ",";
                                            }
                                        } else if (choose_List2_key.size() > 0) {
                                            for (int t = 0; t < choose_List2_key.size(); t++) {
                                                spec = spec + choose_List2_key.get(t) + ":" + choose_List2.get(t) + ",";
                                            }
                                        }
                                    }
                                    // Set before the request so the reply handler knows this add
                                    // came from buy-now; the reply handler clears it again.
                                    isBuyNow = true;
                                    setFunctionInfo("cart_add");
                                }
                            } else {
                                Toast.makeText(v.getContext(), getString(R.string.setting_must), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(v.getContext(), getString(R.string.setting_selection), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        //首頁搜尋關鍵單字查詢
        search_input = findViewById(R.id.search_input);
        // The search box only launches JpKeywordSearchActivity. It starts unfocused so the first
        // tap gains focus and fires the listener, and the listener clears focus after starting the
        // search screen so a later tap fires again.
        search_input.clearFocus();
        search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Intent intent = new Intent(JpItemPageMercariActivity.this, JpKeywordSearchActivity.class);
                    intent.putExtra("isRakuten", false);
                    intent.putExtra("jpCategoryClass", jpCategoryClass);
                    startActivity(intent);
                    search_input.clearFocus();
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

        // Opens the left drawer and asks ImportConfirm to refresh the JPY and USD rate views on
        // each tap, replacing the values copied from MainActivity during initData.
        dm = findViewById(R.id.dm);
        dm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 開啟使用者頁面
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.openDrawer(Gravity.LEFT);
                // 匯率動態查詢
                ImportConfirm importConfirm = new ImportConfirm(JpItemPageMercariActivity.this);
                importConfirm.getExchangeRate(exchange_rate_JPY, exchange_rate_USD);
            }
        });

        RecyclerView RecyclerView = findViewById(R.id.recyclerView_item);

        // For "3", the left drawer categories come from the cached "MERCARI_CATEGORY" preference:
        // data.code must be "200", then details.list supplies categoryId and categoryName pairs. A
        // missing preference parses "" and throws, which is logged and leaves the empty lists
        // created above. Other classes keep those empty lists.
        SharedPreferences shared = getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);

        // categoryInfo is null on the first initData run. Later runs keep the previous lists
        // unless the "3" parse below replaces them.
        if (categoryInfo == null || categoryIdInfo == null) {
            categoryIdInfo = new ArrayList<>();
            categoryInfo = new ArrayList<>();
        }

        if (jpCategoryClass.equals("3")) {
            logo_imv.setBackgroundResource(R.drawable.logo_mercari);

            try {
                List<String> categoryIdList = new ArrayList<>();
                List<String> categoryList = new ArrayList<>();
                JSONObject json = new JSONObject(shared.getString("MERCARI_CATEGORY", ""));
                if (json.has("data")) {
                    JSONObject data = new JSONObject(json.getString("data"));
                    String code = data.getString("code");
                    if (code.equals("200")) {
                        JSONObject details = new JSONObject(data.getString("details"));
                        JSONArray list = new JSONArray(details.getString("list"));
                        for (int x = 0; x < list.length(); x++) {
                            categoryIdList.add(list.getJSONObject(x).getString("categoryId"));
                            categoryList.add(list.getJSONObject(x).getString("categoryName"));
                        }
                    }
                }
                // The copies are assigned only after the whole list has parsed, so a failure
                // midway leaves the previous lists untouched rather than a partial set.
                categoryIdInfo = new ArrayList<>(categoryIdList);
                categoryInfo = new ArrayList<>(categoryList);


            } catch (Exception e) {
                Log.i("debug", "MERCARI_CATEGORY:" + e);
            }
        }

        RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shows titles from the lists passed here, while its click handler reads the
        // categoryIdInfo and categoryInfo fields; both are the same objects at this point.
        RecyclerViewAdapter_Left rvAdapter = new RecyclerViewAdapter_Left(categoryInfo, categoryIdInfo);
        RecyclerView.setAdapter(rvAdapter);
        RecyclerView.setNestedScrollingEnabled(false);

        recyclerView_account = findViewById(R.id.recyclerView_account);
        recyclerView_account.setNestedScrollingEnabled(false);
        // Account menu rows come from the "account" string array. RecyclerViewAdapter_Account maps
        // row positions 0 to 5 to fixed screens, so the array order must match that switch.
        List<String> account = Arrays.asList(getResources().getStringArray(R.array.account));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_account.setLayoutManager(linearLayoutManager);
        RecyclerViewAdapter_Account adapter = new RecyclerViewAdapter_Account(account);
        recyclerView_account.setAdapter(adapter);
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

        // Copies MainActivity's static rate strings as they are at this moment; the dm button
        // fetches fresh ones.
        exchange_rate_JPY.setText(MainActivity.rate_JPY);
        exchange_rate_USD.setText(MainActivity.rate_USD);

        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                startActivity(new Intent(JpItemPageMercariActivity.this, AccountNewsActivity.class));
            }
        });

        rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=101000");
                startActivity(intent);
            }
        });

        rl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/unboxing.php");
                startActivity(intent);
            }
        });

        rl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category_open) {
                    category_open = false;
                    RecyclerView.setVisibility(View.GONE);
                } else {
                    category_open = true;
                    RecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The share text is the title, a newline, and the site's item page link with url
        // URL-encoded as UTF-8: a space becomes "+", "/" becomes "%2F" and ":" becomes "%3A". The
        // system chooser lets the user pick the target app.
        relativeLayout7_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String jsonFinal = URLEncoder.encode(url, "UTF-8");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, str_title + "\n" + BaseConfig.getDomain() + "/jpshopping/item.php?url=" + jsonFinal);
                    intent.setType("text/plain");
                    Intent chooserTitle = Intent.createChooser(intent, null);
                    startActivity(chooserTitle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Title translation toggle, keyed on the label text. While the label reads item_google2
        // the original is showing: the first tap fetches a translation and caches it in
        // GoogleTransTitle, and later taps reuse the cache. The other label restores str_title.
        relativeLayout7_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (translate_tv.getText().toString().equals(getString(R.string.item_google2))) {

                    if (GoogleTransTitle.length() == 0) {
                        BaseConfig.getTranslateString(title.getText().toString(), new OkHttpCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // The callback may arrive after the page is closed; returning
                                // early keeps it from touching destroyed views. The update itself
                                // is posted with runOnUiThread because views may only be changed
                                // on the main thread.
                                if (isDestroyed()) {
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            translate_tv.setText(getString(R.string.item_google3));
                                            GoogleTransTitle = Uri.decode(response);
                                            title.setText(GoogleTransTitle);

                                        } catch (Exception e) {
                                            Log.i("telnotor_debug", "GoogleTransTitle e :  " + e);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        translate_tv.setText(getString(R.string.item_google3));
                        title.setText(GoogleTransTitle);
                    }

                } else {
                    translate_tv.setText(getString(R.string.item_google2));
                    title.setText(str_title);
                }

            }
        });

        // A failing token lookup is logged and leaves aid as "", so the detail request still goes
        // out.
        String firebase_token = "";
        try {
            firebase_token = TelnotorFirebaseMessagingService.getToken_2(this);
        } catch (Exception e) {
            Log.i("telnotor_debug", "firebase_token Exception :" + e);
        }

        aid = firebase_token;


    }

    /**
     * get item detail info
     */
    private void getDataInfo() {
        // Each call replaces the progressDialog field, which the error path of parseItemJson also
        // dismisses.
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        // The dialog dismissal runs only after parseItemJson returns, so an exception there leaves
        // the dialog showing.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Item :  " + response);
                parseItemJson(response);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is closed first so the page is not left blocked. networkResponse is
                // null for failures without an HTTP reply, such as timeouts, so reading statusCode
                // throws and the empty catch swallows it. For 301, 302 and 303 the Location header
                // is only logged, not followed.
                progressDialog.dismiss();
                try {
                    error.printStackTrace();
                    int status = error.networkResponse.statusCode;

                    // handling 3xx http error 
                    if (HttpURLConnection.HTTP_MOVED_PERM == status || status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_SEE_OTHER) {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("aid", aid);
                params.put("itemcode", itemcode);
                params.put("tokon", BaseConfig.getDate());
                // checkLogin2 also refreshes the id field from preferences, so the id sent is the
                // one stored when the request body is built.
                if (checkLogin2()) {
                    params.put("id", id);
                }
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(LIST_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);

        // 30-second first timeout with Volley's default single retry and a backoff multiplier of
        // 1. The retry therefore gets 60 seconds, so an unresponsive server can keep the dialog up
        // for about 90 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }


    /**
     * get mercari item detail info
     */
    private void getMercariDataInfo() {
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        // On success, the similar-items and seller-items requests start only after parseItemJson,
        // because getSellerPopularInfo reads SellerId and shopId, which parsing sets. Both
        // requests run even when parsing failed; their own try blocks absorb missing values.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, LIST_MERCARI_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Item :  " + response);
                parseItemJson(response);
                getRecommendInfo();
                getSellerPopularInfo(); //seller popular items
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                try {
                    error.printStackTrace();
                    // Same error handling as the "2" request: the dialog closes, and the status
                    // read fails silently when no HTTP reply exists.
                    int status = error.networkResponse.statusCode;

                    // handling 3xx http error 
                    if (HttpURLConnection.HTTP_MOVED_PERM == status || status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_SEE_OTHER) {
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
                // Unlike the "2" request, no aid is sent; id is added only when a login ID is
                // stored.
                Map<String, String> params = new HashMap<String, String>();
                params.put("itemcode", itemcode);
                params.put("tokon", BaseConfig.getDate());
                if (checkLogin2()) {
                    params.put("id", id);

                }
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(LIST_MERCARI_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    /**
     * get mercari item detail children category data
     */
    private void setMercariDetailChildrenData() {
        // Asks the search endpoint for the category path of more_category_id and appends each
        // categoryId and categoryName to the breadcrumb lists. It relies on clearData or initData
        // having emptied those lists. It then builds the two path strings sent with watchlist and
        // cart requests.
        try {
            JSONObject object = new JSONObject();
            // Without a category id, the data parameter is the empty object "{}".
            if (more_category_id.length() > 0)
                object.put("categoryId", more_category_id);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, MERCARI_SEARCH_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        //data
                        JSONObject data_object = new JSONObject(object.getString("data"));

                        //details
                        JSONObject details_object = new JSONObject(data_object.getString("details"));
                        //path
                        JSONArray tag_array = new JSONArray(details_object.getString("path"));
                        for (int i = 0; i < tag_array.length(); i++) {
                            category_id_List.add(tag_array.getJSONObject(i).getString("categoryId"));
                            category_title_List.add(tag_array.getJSONObject(i).getString("categoryName"));
                            // The last path element is the item's own category, saved in
                            // category_name_str and category_id_str.
                            if(i==tag_array.length()-1){
                                category_name_str = tag_array.getJSONObject(i).getString("categoryName");
                                category_id_str = tag_array.getJSONObject(i).getString("categoryId");
                            }

                        }

                        //category
                        if(category_id_List.size()>0){
                            // A one-row horizontal grid, which lays the crumbs out as a single
                            // horizontal strip.
                            mGridLayoutManager_category = new GridLayoutManager(JpItemPageMercariActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
                            recyclerView_category.setLayoutManager(mGridLayoutManager_category);
                            recyclerAdapter_category = new RecyclerViewAdapter_Category();
                            recyclerView_category.setAdapter(recyclerAdapter_category);
                            recyclerView_category.setNestedScrollingEnabled(false);

                            LinearLayoutManager linearlayoutManager = new LinearLayoutManager(JpItemPageMercariActivity.this);
                            recyclerView_item_category.setLayoutManager(linearlayoutManager);
                            recyclerAdapter_item_category = new RecyclerViewAdapter_right_Category(category_title_List, category_id_List);
                            recyclerView_item_category.setAdapter(recyclerAdapter_item_category);
                            // Path strings are rebuilt from scratch: names are joined with "/" and
                            // ids with ",", so crumbs (1, Women) and (12, Tops) give "Women/Tops"
                            // and "1,12". Watchlist and cart requests sent before this reply use
                            // the earlier values, which are "" on a first load.
                            categorypath = "";
                            categoryidpath = "";
                            for(int i = 0; i < category_title_List.size();i++){
                                if(i==0){
                                    categorypath += category_title_List.get(i);
                                    categoryidpath += category_id_List.get(i);
                                }else{
                                    categorypath += "/"+category_title_List.get(i);
                                    categoryidpath += ","+category_id_List.get(i);
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Failures are ignored: the breadcrumb strip stays empty and both path strings
                // keep their earlier values.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "getCategoryInfo");
                    params.put("data", object.toString());
                    params.put("token", BaseConfig.getDate());
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(MERCARI_SEARCH_URL, params.toString());
                    }
                    return params;
                }
            };

            RequestQueue queue = BaseConfig.getRequestQueue(this);

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(stringRequest);

        } catch (Exception e1) {
            Log.i("debug", "getCategoryData Exception " + e1);
        }
    }

    /**
     * check login
     */
    private Boolean checkLogin2() {
        // Returns whether a login ID is stored and, as a side effect, copies it into the id field,
        // which request parameter builders read right after calling this. Unlike checkLogin, it
        // shows nothing when the user is logged out.
        SharedPreferences preferences = this.getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
        id = preferences.getString("ID", null);
        if (id != null) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * check login, otherwise open the login page
     */
    private Boolean checkLogin() {
        // Same lookup as checkLogin2, but a missing ID shows the item_login toast and opens the
        // login screen. Callers drop their action when this returns false.
        SharedPreferences preferences = this.getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
        id = preferences.getString("ID", null);
        if (id != null) {
            return true;
        } else {
            Toast.makeText(JpItemPageMercariActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, AccountLoginActivity.class);
            startActivity(intent);
            return false;
        }
    }

    /**
     * @param function action sent to the qna api (watchlist, compare, cart)
     */
    private void setFunctionInfo(final String function) {
        // Sends one QNA_URL action and updates the UI from the reply. On error_code "0":
        // watchlist_add stores watchlist_id for a later delete and fills the heart;
        // watchlist_delete empties it; compare shows a confirmation; cart_add either opens the
        // order page or shows a confirmation. Any other code shows error_msg in a dialog, and an
        // unparseable reply shows the exception text as a toast.
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, QNA_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response :  " + response);
                try {
                    JSONObject object = new JSONObject(response);

                    // error_code "0" marks success for every action. The branches below pick the
                    // UI change by the function name captured from the call.
                    if (object.getString("error_code").equals("0")) { // success
                        if (function.equals("watchlist_add")) {
                            WatchListId = object.getString("watchlist_id");
                            final Dialog dialog = new Dialog(JpItemPageMercariActivity.this);
                            dialog.setContentView(R.layout.need_login_dialog);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            TextView content = (TextView) dialog.findViewById(R.id.login_alert);
                            content.setText(getString(R.string.jp_cancel_move_watchlist));
                            TextView titledialog = (TextView) dialog.findViewById(R.id.bid_alert5);
                            titledialog.setText(getString(R.string.sure));

                            dialog.show();
                            RelativeLayout know_layout = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                            know_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            // The heart and is_track change only here, after the server confirms,
                            // so a failed request leaves the previous state.
                            imv_track.setBackgroundResource(R.drawable.svg_heart_full);
                            is_track = true;

                        } else if (function.equals("watchlist_delete")) {

                            imv_track.setBackgroundResource(R.drawable.svg_heart);
                            is_track = false;

                        } else if (function.equals("compare")) {

                            final Dialog dialog = new Dialog(JpItemPageMercariActivity.this);
                            dialog.setContentView(R.layout.need_login_dialog);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            TextView content = (TextView) dialog.findViewById(R.id.login_alert);
                            content.setText(getString(R.string.jp_cancel_move_compare));
                            TextView titledialog = (TextView) dialog.findViewById(R.id.bid_alert5);
                            titledialog.setText(getString(R.string.sure));

                            dialog.show();
                            RelativeLayout know_layout = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                            know_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        } else if (function.equals("cart_add")) {
                            // Goes straight to the order page only for a "3" buy-now whose reply
                            // has a cart_id. The order screen receives three single-element lists
                            // holding the cart id, the unit price string and the quantity string.
                            if (jpCategoryClass.equals("3") && isBuyNow) {

                                if (object.has("cart_id")) {

                                    isBuyNow = false;

                                    ArrayList<String> cart_id_list = new ArrayList<String>();
                                    ArrayList<String> unit_price_list = new ArrayList<String>();
                                    ArrayList<String> quantity_list = new ArrayList<String>();

                                    cart_id_list.add(object.getString("cart_id"));
                                    unit_price_list.add(str_unit_price);
                                    quantity_list.add(quantity);

                                    Intent goToBuyIntent = new Intent(JpItemPageMercariActivity.this, JpItemOrderActivity.class);
                                    goToBuyIntent.putStringArrayListExtra("cart_id", cart_id_list);
                                    goToBuyIntent.putStringArrayListExtra("unit_price", unit_price_list);
                                    goToBuyIntent.putStringArrayListExtra("quantity", quantity_list);
                                    startActivity(goToBuyIntent);
                                }

                            } else {

                                // Every cart_add that is not a "3" buy-now lands here: it clears
                                // isBuyNow and shows the moved-to-cart dialog.
                                isBuyNow = false;

                                final Dialog dialog = new Dialog(JpItemPageMercariActivity.this);
                                dialog.setContentView(R.layout.need_login_dialog);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                TextView content = (TextView) dialog.findViewById(R.id.login_alert);
                                content.setText(getString(R.string.jp_cancel_move_cart));
                                TextView titledialog = (TextView) dialog.findViewById(R.id.bid_alert5);
                                titledialog.setText(getString(R.string.sure));

                                dialog.show();
                                RelativeLayout know_layout = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                                know_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }

                    } else {

                        final Dialog dialog = new Dialog(JpItemPageMercariActivity.this);
                        dialog.setContentView(R.layout.need_login_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        TextView content = (TextView) dialog.findViewById(R.id.login_alert);
                        content.setText(object.getString("error_msg"));
                        TextView titledialog = (TextView) dialog.findViewById(R.id.bid_alert5);
                        titledialog.setText(getString(R.string.sure));

                        dialog.show();
                        RelativeLayout know_layout = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                        know_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                    // An unexpected reply shape, such as a missing error_code, ends here with the
                    // exception text as a short toast; the dialog still closes below.
                    Log.i("telnotor_debug", "setFunctionInfo Exception :  " + e);
                    Toast.makeText(JpItemPageMercariActivity.this, e + "", Toast.LENGTH_SHORT).show();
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
                // Every action sends action, id and tokon; the other fields depend on the action.
                // id is whatever checkLogin or checkLogin2 last stored.
                params.put("action", function);
                params.put("id", id);
                if (function.equals("watchlist_add")) {
                    params.put("url", url);
                    params.put("title", str_title);
                    params.put("unit_price", str_unit_price);
                    params.put("img", str_Img);
                    params.put("href", href);
                    if (SellerId.length() > 0)
                        params.put("seller", SellerId);
                    else if (shopId.length() > 0)
                        params.put("seller", shopId);
                    else
                        params.put("seller", SellerId);
                    params.put("categorypath", categorypath);
                    params.put("categoryidpath", categoryidpath);

                } else if (function.equals("watchlist_delete")) {

                    params.put("watchlist_id", WatchListId);

                } else if (function.equals("compare")) {
                    params.put("url", url);
                    params.put("title", str_title);
                    params.put("img", str_Img);
                    params.put("href", href);
                    params.put("price", str_unit_price);
                    params.put("add", "1");
                } else if (function.equals("cart_add")) {
                    params.put("url", url);
                    params.put("title", str_title);
                    params.put("img", str_Img);
                    params.put("href", href);
                    params.put("unit_price", str_unit_price);
                    params.put("quantity", quantity);
                    params.put("spec", spec);
                    if (SellerId.length() > 0)
                        params.put("seller", SellerId);
                    else if (shopId.length() > 0)
                        params.put("seller", shopId);
                    else
                        params.put("seller", SellerId);
                    params.put("categorypath", categorypath);
                    params.put("categoryidpath", categoryidpath);

                    // The variant choice is sent as "variantId:<id>;", e.g. "variantId:abc;", and
                    // left out when no variant is chosen.
                    if (variantId.length() > 0)
                        params.put("add_cart", "variantId:" + variantId + ";");

                }
                // tokon carries BaseConfig.getDate() for every action.
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {

                    BaseConfig.getPostManData(QNA_URL, params.toString());
                }
                return params;
            }
        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    /**
     * Requests items similar to itemcode and appends each one's image, title, price and itemcode
     * to the like_* lists. The itemcode is the part of item_href after "&itemcode=", skipping ten
     * characters from where that marker starts, so "/p?x=1&itemcode=m42" yields "m42". The adapter
     * is attached only when at least one item came back.
     */
    private void getRecommendInfo() {
        try {
            JSONObject object = new JSONObject();
            object.put("itemId", itemcode);
            StringRequest request = new StringRequest(Request.Method.POST, RECOMMEND_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("telnotor_debug", "response RECOMMEND :  " + response );

                    try {
                        JSONObject object = new JSONObject(response);

                        // Replies without a data key add nothing. A data block missing details or
                        // items throws, and the exception is only logged.
                        if(object.has("data")) {
                            JSONObject temp = new JSONObject(object.getString("data"));
                            JSONObject temp_data = new JSONObject(temp.getString("details"));
                            JSONArray temp_data2 = new JSONArray(temp_data.getString("items"));
                            for(int i=0; i<temp_data2.length(); i++) {
                                like_img_List.add(temp_data2.getJSONObject(i).getString("item_img"));
                                like_title_List.add(temp_data2.getJSONObject(i).getString("item_title"));
                                like_price_List.add(temp_data2.getJSONObject(i).getString("item_price"));
                                String temp_item_href = temp_data2.getJSONObject(i).getString("item_href");
                                like_itemcode_List.add( temp_item_href.substring( temp_item_href.indexOf("&itemcode=")+ 10 ) );
                            }
                            if( like_img_List.size() > 0 ) {
                                setRecyclerView1();
                            }
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "getRecommendInfo Exception :  " + e );
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("telnotor_debug", "VolleyError :  " + error );
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The object used here is the request JSON built above, not the parsed reply,
                    // which is a separate local inside onResponse.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("token", BaseConfig.getDate());
                    map.put("action", "getSimilarItem");
                    map.put("data", object.toString());
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(RECOMMEND_URL, map.toString());
                    }
                    return map;
                }
            };
            RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
            request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        } catch (Exception e) {
            Log.i("telnotor_debug", "response RECOMMEND e :  " + e );
        }
    }

    /**
     * Chooses the lookup by the shared seller precedence: sellerId with getSellerItem when
     * SellerId is non-empty, shopId with getSellerItemByShopId when only shopId is, else
     * getSellerItem with SellerId as it is. The reply fills the seller_* lists the same way
     * getRecommendInfo fills like_*.
     */
    private void getSellerPopularInfo() {

        try {
            JSONObject object = new JSONObject();
            String action;
            if(SellerId.length() > 0) {
                object.put("sellerId", SellerId);
                action = "getSellerItem";
            }
            else if(shopId.length() > 0) {
                object.put("shopId", shopId);
                action = "getSellerItemByShopId";
            }
            else {
                object.put("sellerId", SellerId);
                action = "getSellerItem";
            }
            StringRequest request = new StringRequest(Request.Method.POST, SELLER_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("telnotor_debug", "response SELLER :  " + response );

                    try {
                        JSONObject object = new JSONObject(response);

                        if(object.has("data")) {
                            JSONObject temp = new JSONObject(object.getString("data"));
                            JSONObject temp_data = new JSONObject(temp.getString("details"));
                            JSONArray temp_data2 = new JSONArray(temp_data.getString("items"));
                            for(int i=0; i<temp_data2.length(); i++) {
                                seller_img_List.add(temp_data2.getJSONObject(i).getString("item_img"));
                                seller_title_List.add(temp_data2.getJSONObject(i).getString("item_title"));
                                seller_price_List.add(temp_data2.getJSONObject(i).getString("item_price"));
                                String temp_item_href = temp_data2.getJSONObject(i).getString("item_href");
                                seller_itemcode_List.add( temp_item_href.substring( temp_item_href.indexOf("&itemcode=")+ 10 ) );
                            }
                            if( seller_img_List.size() > 0 ) {
                                setRecyclerView2();
                            }
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "getSellerPopularInfo Exception :  " + e );
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("telnotor_debug", "VolleyError :  " + error );
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("token", BaseConfig.getDate());
                    map.put("action", action);
                    map.put("data", object.toString());
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(SELLER_URL, map.toString());
                    }
                    return map;
                }
            };
            RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
            request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        } catch (Exception e) {
            Log.i("telnotor_debug", "getSellerPopularInfo e :  " + e );
        }
    }

    /**
     * Both carousels use a one-row horizontal grid and the shared card adapter, given the four
     * parallel lists of their group.
     */
    private void setRecyclerView1() {
        GridLayoutManager manager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        recyclerView_recommend.setLayoutManager(manager);
        RecyclerViewAdapter adapter = new RecyclerViewAdapter( like_img_List, like_title_List, like_price_List, like_itemcode_List );
        recyclerView_recommend.setAdapter( adapter );
    }

    private void setRecyclerView2() {
        GridLayoutManager manager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        recyclerView_seller.setLayoutManager(manager);
        RecyclerViewAdapter adapter = new RecyclerViewAdapter( seller_img_List, seller_title_List, seller_price_List, seller_itemcode_List );
        recyclerView_seller.setAdapter( adapter );
    }

    /**
     * Turns the detail reply into page state. With an "Item" block, it fills images, title,
     * prices, seller, variants, category, banners, discounts, payment options, notices and block
     * status. Without one, it shows a not-found dialog that closes the page. Any exception that
     * escapes the inner try blocks ends in the outer catch, which opens RepairActivity.
     */
    private void parseItemJson(String Response) {

        try {
            JSONObject jsonObject = new JSONObject(Response);

            if (jsonObject.has("Item")) {

                String item = jsonObject.getString("Item");

                JSONObject jsonObject_items = new JSONObject(item);

                // The image list may arrive under "Largeimg" or "LargeImg", and the first key
                // found is used. A malformed array adds the no-image drawable id as text instead.
                // An empty array makes img_List.get(0) throw an index error that only the outer
                // catch handles.
                if (jsonObject_items.has("Largeimg")) {
                    try {
                        JSONArray mJSONArray_items = new JSONArray(jsonObject_items.getString("Largeimg"));
                        for (int i = 0; i < mJSONArray_items.length(); i++) {
                            img_List.add(mJSONArray_items.get(i).toString());
                        }

                        // The first image is also the one sent as img with watchlist, compare,
                        // cart and question requests.
                        str_Img = img_List.get(0);

                    } catch (JSONException e) {
                        Log.i("telnotor_debug", "JSONException :  " + e);
                        img_List.add(String.valueOf(R.drawable.img_no_image));
                        e.printStackTrace();
                    }
                } else if (jsonObject_items.has("LargeImg")) {
                    try {
                        JSONArray mJSONArray_items = new JSONArray(jsonObject_items.getString("LargeImg"));
                        for (int i = 0; i < mJSONArray_items.length(); i++) {
                            img_List.add(mJSONArray_items.get(i).toString());
                        }

                        str_Img = img_List.get(0);
                    } catch (JSONException e) {
                        Log.i("telnotor_debug", "JSONException :  " + e);
                        img_List.add(String.valueOf(R.drawable.img_no_image));
                        e.printStackTrace();
                    }
                }

                // Built after the images are added, so the pager's first count includes them.
                initImgView();

                // getString returns the text "null" for a JSON null, so a null Title shows the
                // not-found dialog. Parsing still continues underneath until the user taps the
                // dialog and the page closes.
                if (jsonObject_items.getString("Title").equals("null")) {
                    final Dialog alertDialog = new Dialog(this);
                    alertDialog.setContentView(R.layout.bid_preview_dialog_last);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();
                    TextView content = alertDialog.findViewById(R.id.bid_alert3);

                    content.setText(this.getString(R.string.item_no_item));
                    (alertDialog.findViewById(R.id.bid_alert4)).setVisibility(View.GONE);
                    (alertDialog.findViewById(R.id.if_tick)).setVisibility(View.GONE);
                    RelativeLayout last = alertDialog.findViewById(R.id.know_layout);
                    last.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            finish();
                        }
                    });
                }

                str_title = jsonObject_items.getString("Title");

                title.setText(jsonObject_items.getString("Title"));
                // PriceJP is parsed as a float and rounded, so "1234.6" becomes "1235"; this
                // prefills the estimator. A non-numeric price throws and sends the whole parse to
                // the outer catch.
                price_string = Math.round(Float.parseFloat(jsonObject_items.getString("PriceJP"))) + "";

                str_unit_price = jsonObject_items.getString("PriceJP");

                url = jsonObject_items.getString("ItemUrl");

                item_price_jp = jsonObject_items.getString("PriceJP");
                item_price_tw = jsonObject_items.getString("PriceTW");

                OriginalPriceJP = jsonObject_items.getString("OriginalPriceJP");
                // Both discounted prices are read from the top level rather than from Item.
                // getString throws if either is absent, which ends the parse in the outer catch.
                eventDiscountedPrice = jsonObject.getString("eventDiscountedPrice");
                eventDiscountedPriceTw = jsonObject.getString("eventDiscountedPriceTw");

                str_price = jsonObject_items.getString("PriceTW");

                // Started once str_price holds PriceTW, because the request's parameters send that
                // value.
                getZeroCardInstallmentDataInfo();

                // For "3", Seller is an object whose id and name are shown underlined as "id -
                // name"; for "2", it is a plain string. checkLogin2 refreshes id either way.
                if (jpCategoryClass.equals("3")) {
                    if (jsonObject_items.has("Seller")) {
                        JSONObject jsonObject_Seller = new JSONObject(jsonObject_items.getString("Seller"));
                        Seller = jsonObject_Seller.getString("name");
                        SellerId = jsonObject_Seller.getString("id");
                        seller.setText(Html.fromHtml("<u>" + SellerId + " - " + Seller + "</u>"));
                        checkLogin2();
                    }
                } else {
                    if (jsonObject_items.has("Seller")) {
                        Seller = jsonObject_items.getString("Seller");
                        seller.setText(Seller);
                        checkLogin2();
                    }
                }

                // A non-empty WatchListId means the item is already tracked, so the heart starts
                // full and a tap offers deletion.
                if (jsonObject_items.has("WatchListId") && jsonObject_items.getString("WatchListId").length() > 0) {
                    WatchListId = jsonObject_items.getString("WatchListId");
                    imv_track.setBackgroundResource(R.drawable.svg_heart_full);
                    is_track = true;
                }

                if (jsonObject_items.has("Description")) {
                    Description = jsonObject_items.getString("Description");
                }


                if (jsonObject_items.has("DescriptionUrl")) {
                    GoogleTarnUrl = jsonObject_items.getString("DescriptionUrl");
                }
                if (jsonObject_items.has("Href")) {
                    href = BaseConfig.getDomain() + jsonObject_items.getString("Href");
                }
                // The category id becomes the fallback for "see all recommend" and, for "3",
                // drives the breadcrumb request.
                if (jsonObject_items.has("category")) {
                    more_category_id = jsonObject_items.getString("category");

                    if (jpCategoryClass.equals("3")) {
                        setMercariDetailChildrenData();
                    }
                }
                // The brand row is hidden when the key is missing, empty, or the text "null".
                if (jsonObject_items.has("brandName")) {
                    if (jsonObject_items.getString("brandName").length() > 0 && !jsonObject_items.getString("brandName").equals("null")) {
                        brand.setText(jsonObject_items.getString("brandName"));
                    } else {
                        relativeLayout6_brand.setVisibility(View.GONE);
                    }

                } else {
                    relativeLayout6_brand.setVisibility(View.GONE);
                }

                if (jsonObject_items.has("statusDescription"))
                    status.setText(jsonObject_items.getString("statusDescription"));

                // "false" selects "免日本運費"; any other value, including "true", selects "買方付運費".
                if (jsonObject_items.has("needLocalTransportFee")) {
                    if (jsonObject_items.getString("needLocalTransportFee").equals("false")) {
                        TransportFee.setText("免日本運費");
                    } else {
                        TransportFee.setText("買方付運費");
                    }
                }

                if (jsonObject_items.has("shippingMethod"))
                    shippingMethod.setText(jsonObject_items.getString("shippingMethod"));

                if (jsonObject_items.has("hasTransportNumber")) {
                    if (jsonObject_items.getString("hasTransportNumber").equals("true")) {
                        transportNumber.setText("有");
                        transportNumber.setTextColor(getResources().getColor(R.color.text_color5));
                    } else {
                        transportNumber.setText("無");
                        transportNumber.setTextColor(getResources().getColor(R.color.red2));
                    }
                }

                // A SellOut of "true" shows the sold-out hint and sets the quantity to "0", which
                // the cart handlers reject; for "3", the cart button falls back to opening the
                // cart. Any other value, or no key, counts as in stock: quantity "1", a stock cap
                // of "9999" and, for "3", add-to-cart mode.
                if (jsonObject_items.has("SellOut")) {
                    if (jsonObject_items.getString("SellOut").equals("true")) {
                        relativeLayout7_hint.setVisibility(View.VISIBLE);
                        hint.setText("缺貨或已售完");
                        total_num = "0";
                        num.setText("0");

                        if (jpCategoryClass.equals("3")) {
                            isAddCart = false;
                            tv_shopping_cart.setText(R.string.jp_shopping_cart);
                            imv_shopping_cart.setBackgroundResource(R.drawable.svg_shopping_cart2);
                        }
                    } else {
                        num.setText("1");
                        total_num = "9999";
                        relativeLayout7_hint.setVisibility(View.GONE);

                        if (jpCategoryClass.equals("3")) {
                            isAddCart = true;
                            tv_shopping_cart.setText(R.string.jp_select_addcart);
                            imv_shopping_cart.setBackgroundResource(R.drawable.cart_plus_light_1);
                        }
                    }
                } else {
                    num.setText("1");
                    total_num = "9999";
                    relativeLayout7_hint.setVisibility(View.GONE);

                    if (jpCategoryClass.equals("3")) {
                        isAddCart = true;
                        tv_shopping_cart.setText(R.string.jp_select_addcart);
                        imv_shopping_cart.setBackgroundResource(R.drawable.cart_plus_light_1);
                    }
                }

                // One variant is chosen silently. Two or more build a picker and set haveSpec, so
                // cart actions wait for a choice. The lists are appended to, relying on initData
                // having emptied them.
                if (jsonObject_items.has("ItemVariants")) {
                    try {
                        JSONArray ItemVariants = new JSONArray(jsonObject_items.getString("ItemVariants"));

                        for (int i = 0; i < ItemVariants.length(); i++) {
                            variantsId_List.add(ItemVariants.getJSONObject(i).getString("id"));
                            variantsName_List.add(ItemVariants.getJSONObject(i).getString("name"));
                            variantsQuantity_List.add(ItemVariants.getJSONObject(i).getString("quantity"));
                        }

                        // With exactly one variant, its id is used directly and no picker appears,
                        // so haveSpec stays false.
                        if (variantsId_List.size() == 1) {
                            variantId = variantsId_List.get(0);
                        } else if (variantsId_List.size() > 1) {
                            spec_tv.setText("請選擇");
                            variantId = "";
                            total_num = "9999";
                            num.setText("1");

                            List<String> temp_name = new ArrayList<>();
                            temp_name.add("請選擇");

                            List<String> temp_id = new ArrayList<>();
                            temp_id.add("");

                            List<String> temp_quantity = new ArrayList<>();
                            temp_quantity.add("9999");

                            // only variants that are still in stock can be picked
                            for (int i = 0; i < variantsId_List.size(); i++) {

                                // Only variants whose quantity is not "null", "" or "0" are
                                // offered, after a "請選擇" placeholder with id "" and quantity
                                // "9999". Example: A (2), B (0) and C (null) give a picker of just
                                // the placeholder and A.
                                if (!variantsQuantity_List.get(i).equals("null") && !variantsQuantity_List.get(i).equals("") && !variantsQuantity_List.get(i).equals("0")) {
                                    temp_name.add(variantsName_List.get(i));
                                    temp_id.add(variantsId_List.get(i));
                                    temp_quantity.add(variantsQuantity_List.get(i));
                                }
                            }

                            String[] datas = temp_name.toArray(new String[temp_name.size()]);

                            // The picker dialog has no title bar and a transparent window, so only
                            // the layout's own frame shows.
                            final Dialog d = new Dialog(this);
                            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            d.setContentView(R.layout.number_picker_dialog);
                            // transparent dialog background
                            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            final NumberPicker np = d.findViewById(R.id.numberPicker1);

                            np.setMinValue(0);

                            // The range 0 to length minus one maps each picker value to the same
                            // index in temp_name, temp_id and temp_quantity.
                            np.setMaxValue(datas.length - 1);
                            np.setWrapSelectorWheel(false);
                            np.setDisplayedValues(datas);

                            RelativeLayout cancel_layout = d.findViewById(R.id.cancel_layout);
                            cancel_layout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    d.dismiss();

                                }
                            });
                            RelativeLayout sure_layout = d.findViewById(R.id.sure_layout);
                            sure_layout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    if (temp_quantity.get(np.getValue()).equals("0")) {
                                        spec_tv.setText(temp_name.get(np.getValue()));
                                        variantId = temp_id.get(np.getValue());
                                        relativeLayout7_hint.setVisibility(View.VISIBLE);
                                        hint.setText("缺貨或已售完");
                                        total_num = "0";
                                        num.setText("0");
                                    } else {
                                        // Picking an entry stores its id as variantId and its
                                        // quantity as the stock cap, and resets the quantity to
                                        // "1". Picking the placeholder stores id "", so cart
                                        // actions still stop with the no-spec toast.
                                        spec_tv.setText(temp_name.get(np.getValue()));
                                        variantId = temp_id.get(np.getValue());
                                        relativeLayout7_hint.setVisibility(View.GONE);
                                        total_num = temp_quantity.get(np.getValue());
                                        num.setText("1");
                                    }

                                    // spec becomes "種類:" followed by the chosen name, or "" for
                                    // the placeholder; cart_add from either button sends this
                                    // value.
                                    if (!temp_name.get(np.getValue()).equals("請選擇")) {
                                        spec = "種類:" + temp_name.get(np.getValue());
                                    } else {
                                        spec = "";
                                    }
                                    // Logs the chosen id, name and quantity at info level under
                                    // telnotor_debug.
                                    Log.i("telnotor_debug", "variantId :  " + temp_id.get(np.getValue()));
                                    Log.i("telnotor_debug", "temp_name :  " + temp_name.get(np.getValue()));
                                    Log.i("telnotor_debug", "temp_quantity :  " + temp_quantity.get(np.getValue()));
                                    d.dismiss();

                                }
                            });

                            // The dialog is built once per parse and shown again on each tap, so
                            // the wheel keeps its last position between openings.
                            relativeLayout_spec.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    d.show();
                                }
                            });

                            relativeLayout6_spec.setVisibility(View.VISIBLE);

                            haveSpec = true;

                        }
                    } catch (JSONException e) {
                        Log.i("telnotor_debug", "JSONException :  " + e);
                    }
                }

                // For class "2" only: categorypath and categoryidpath come straight from the
                // reply, and the optional path array of id and name_zh_tw entries fills the
                // breadcrumbs.
                if (jsonObject.has("Category") && !jpCategoryClass.equals("3")) {
                    JSONObject jsonObject_category = new JSONObject(jsonObject.getString("Category"));

                    if (jpCategoryClass.equals("3")) {
                        categorypath = jsonObject_category.getString("name");
                        categoryidpath = jsonObject_category.getString("category");
                    } else if (jpCategoryClass.equals("2")) {
                        categorypath = jsonObject_category.getString("categorypath");
                        categoryidpath = jsonObject_category.getString("categoryidpath");
                    }

                    if (categoryidpath.contains("42417")) {
                        aluminum_ring = true;
                    }

                    if (jsonObject_category.has("path")) {

                        JSONArray mJSONArray_category = new JSONArray(jsonObject_category.getString("path"));

                        if (mJSONArray_category.length() > 0) {

                            // The deepest category is the last array element. The ids and
                            // name_zh_tw names of every element fill the two breadcrumb lists.
                            category_id_str = mJSONArray_category.getJSONObject(mJSONArray_category.length() - 1).getString("id");
                            category_name_str = mJSONArray_category.getJSONObject(mJSONArray_category.length() - 1).getString("name");

                            for (int i = 0; i < mJSONArray_category.length(); i++) {
                                category_id_List.add(mJSONArray_category.getJSONObject(i).getString("id"));
                                category_title_List.add(mJSONArray_category.getJSONObject(i).getString("name_zh_tw"));

                                mGridLayoutManager_category = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
                                recyclerView_category.setLayoutManager(mGridLayoutManager_category);
                                recyclerAdapter_category = new RecyclerViewAdapter_Category();
                                recyclerView_category.setAdapter(recyclerAdapter_category);
                                recyclerView_category.setNestedScrollingEnabled(false);

                                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                                recyclerView_item_category.setLayoutManager(layoutManager);
                                recyclerAdapter_item_category = new RecyclerViewAdapter_right_Category(category_title_List, category_id_List);
                                recyclerView_item_category.setAdapter(recyclerAdapter_item_category);
                            }

                        }

                    }
                }


                // The tabs and the description web view are built only now, because they need
                // Description from this reply; the root becomes visible right after.
                initFunctionTab();

                relativeLayout.setVisibility(View.VISIBLE);

                // Top banner: with an image, the banner row is shown and loaded with Glide,
                // falling back to icon_oops on load failure. A non-empty event_page makes the row
                // open that page.
                if (jsonObject.has("top_banner")) {
                    JSONObject jsonObject_top_banner = new JSONObject(jsonObject.getString("top_banner"));

                    if (jsonObject_top_banner.has("img")) {
                        linearLayout0.setVisibility(View.VISIBLE);
                        try {
                            Glide.with(this).load(jsonObject_top_banner.getString("img")).error(R.drawable.icon_oops).fitCenter().into(top_image);
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "top_banner Exception " + e);
                        }
                    }

                    if (jsonObject_top_banner.has("event_page")) {

                        final String event_page = jsonObject_top_banner.getString("event_page");

                        if (event_page.length() > 0) {
                            linearLayout0.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", event_page);
                                    JpItemPageMercariActivity.this.startActivity(intent);
                                }
                            });
                        }
                    }
                }

                try {
                    // The sub banner works like the top banner but reads event_url; any failure is
                    // logged without stopping the rest of the parse.
                    if (jsonObject.has("sub_banner")) {
                        JSONObject jsonObject_sub_banner = new JSONObject(jsonObject.getString("sub_banner"));

                        if (jsonObject_sub_banner.has("img")) {
                            linearLayout1.setVisibility(View.VISIBLE);
                            Glide.with(this).load(jsonObject_sub_banner.getString("img")).error(R.drawable.icon_oops).fitCenter().into(sub_image);
                        }

                        if (jsonObject_sub_banner.has("event_url")) {

                            final String event_url = jsonObject_sub_banner.getString("event_url");

                            if (event_url.length() > 0) {
                                linearLayout1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", event_url);
                                        JpItemPageMercariActivity.this.startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "sub_banner Exception " + e);
                }

                // Only the first discount tag is shown. Its title becomes the event label, and a
                // link that is empty or the text "null" leaves the label without a tap action.
                if (jsonObject.has("discountTagList")) {
                    try {
                        JSONArray mJSONArray = new JSONArray(jsonObject.getString("discountTagList"));

                        if (mJSONArray.length() > 0) {

                            final String eventUrl = mJSONArray.getJSONObject(0).getString("eventUrl");

                            order_wonprice_event0.setText(mJSONArray.getJSONObject(0).getString("title"));
                            order_wonprice_event0.setVisibility(View.VISIBLE);
                            relativeLayout5_event.setVisibility(View.VISIBLE);

                            if (eventUrl.length() > 0 && !eventUrl.equals("null")) {
                                order_wonprice_event0.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", eventUrl);
                                        JpItemPageMercariActivity.this.startActivity(intent);

                                    }
                                });
                            }

                        }

                    } catch (Exception e) {
                        Log.i("telnotor_debug", "discountTagList Exception " + e);
                    }

                }


                // The discount message and the service message each fill their own line in the
                // event row. The discount line gets a tap action only with a real link, while the
                // service line gets one whenever its message is non-empty.
                if (jsonObject.has("discount")) {
                    try {
                        JSONObject discount = new JSONObject(jsonObject.getString("discount"));

                        if (discount.has("discount_msg")) {
                            final String event_url = discount.getString("discount_event_link");

                            relativeLayout5_event.setVisibility(View.VISIBLE);

                            if (discount.getString("discount_msg").length() > 0) {

                                order_wonprice_event.setVisibility(View.VISIBLE);
                                order_wonprice_event.setText(discount.getString("discount_msg"));

                                if (event_url.length() > 0 && !event_url.equals("null")) {
                                    order_wonprice_event.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                            intent.putExtra("url", event_url);
                                            JpItemPageMercariActivity.this.startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }

                        if (discount.has("service_msg")) {

                            final String event_url = discount.getString("service_event_link");

                            relativeLayout5_event.setVisibility(View.VISIBLE);

                            if (discount.getString("service_msg").length() > 0) {

                                order_wonprice_event2.setVisibility(View.VISIBLE);
                                order_wonprice_event2.setText(discount.getString("service_msg"));

                                order_wonprice_event2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", event_url);
                                        JpItemPageMercariActivity.this.startActivity(intent);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "discount Exception " + e);
                    }
                }

                // Builds the cooperation tag in code: a 55×18 dp image converted with the screen
                // density (3.0 gives 165×54 px), then a bold white-on-red label made of
                // mercari_tag_1, the percent and mercari_tag_2. The container is emptied first so
                // a reload does not add a second tag.
                if (jsonObject.has("cooperationSeller")) {
                    try {
                        JSONObject cooperationSeller = new JSONObject(jsonObject.getString("cooperationSeller"));

                        if (cooperationSeller.has("discountPercent")) {
                            is_cooperation_seller = true;

                            linearLayout4_event.removeAllViews();
                            linearLayout4_event.setVisibility(View.VISIBLE);
                            ImageView imageView = new ImageView(this);
                            LinearLayout.LayoutParams imageView_params = new LinearLayout.LayoutParams((int) (55 * getResources().getDisplayMetrics().density), (int) (18 * getResources().getDisplayMetrics().density));
                            imageView.setLayoutParams(imageView_params);
                            imageView.setBackgroundResource(R.drawable.tag_exclusive_s);
                            linearLayout4_event.addView(imageView);

                            TextView textView = new TextView(this);
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            param.setMargins(10, 0, 0, 0); // 向左位移10px
                            textView.setLayoutParams(param);
                            textView.setText(getString(R.string.mercari_tag_1) + cooperationSeller.getString("discountPercent") + getString(R.string.mercari_tag_2));
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                            textView.setTextColor(getResources().getColor(R.color.white));
                            textView.setBackgroundColor(getResources().getColor(R.color.red19));
                            textView.setPadding(10, 5, 10, 5);
                            textView.setTextSize(11);
                            Drawable drawable = this.getResources().getDrawable(R.drawable.svg_tag_white);
                            // setCompoundDrawables uses the bounds exactly as given, unlike the
                            // intrinsic-bounds variant, so they are set first: 26 by 27 pixels,
                            // offset by one.
                            drawable.setBounds(1, 1, 27, 28);
                            textView.setCompoundDrawables(drawable, null, null, null);
                            textView.setCompoundDrawablePadding(8);
                            linearLayout4_event.addView(textView);
                        }


                        // A positive maxDiscount adds a note with the cap formatted with grouping,
                        // so 1500 shows as "1,500". A non-integer value is logged and the note
                        // stays hidden.
                        if (cooperationSeller.has("maxDiscount")) {
                            try {
                                int maxDiscount = Integer.valueOf(cooperationSeller.getString("maxDiscount"));
                                if (maxDiscount > 0) {
                                    mercari_maxDiscount_tv.setVisibility(View.VISIBLE);
                                    mercari_maxDiscount_tv.setText("※優惠賣家商品以日幣原價5%現折。(最高折抵￥" + mDecimalFormat.format(maxDiscount) + "日幣)");
                                }
                            } catch (Exception e) {
                                Log.i("telnotor_debug", "maxDiscount Exception : " + e);
                            }
                        }

                    } catch (Exception e) {
                        Log.i("telnotor_debug", "cooperationSeller Exception " + e);
                    }

                }

                // Runs after the cooperation block, because its layout choice depends on
                // is_cooperation_seller.
                showPriceDetail();

                // Any doubleElevenLink other than the text "false" is treated as a link and shows
                // the extra event line.
                if (jsonObject.has("doubleElevenLink") && !jsonObject.getString("doubleElevenLink").equals("false")) {

                    final String event_url = jsonObject.getString("doubleElevenLink");

                    relativeLayout5_event.setVisibility(View.VISIBLE);
                    order_wonprice_event3.setVisibility(View.VISIBLE);
                    order_wonprice_event3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", event_url);
                            JpItemPageMercariActivity.this.startActivity(intent);
                        }
                    });
                }

                // Each payment method shows its text underlined when its use flag is "true". The
                // account and ecTransport entries open the bank page after a login check;
                // zero_card and aftee open their link in the webview. A zero_card entry that is
                // present but not in use hides the installment row.
                if (jsonObject.has("paymentList")) {
                    try {
                        JSONObject paymentList = new JSONObject(jsonObject.getString("paymentList"));
                        relativeLayout6_hint.setVisibility(View.VISIBLE);

                        if (paymentList.has("account")) {
                            JSONObject account = new JSONObject(paymentList.getString("account"));

                            if (account.getString("use").equals("true")) {
                                pay_account.setText(account.getString("text"));
                                pay_account.setPaintFlags(pay_account.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                pay_account.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (checkLogin()) {
                                            Intent intent = new Intent(JpItemPageMercariActivity.this, AccountNewBankActivity.class);
                                            JpItemPageMercariActivity.this.startActivity(intent);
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
                                final String tag_url;
                                // A link is kept as it is only when it contains "http:" or
                                // "https:". Anything else gets the domain prepended.
                                if (zero_card.getString("link").contains("http:") || zero_card.getString("link").contains("https:"))
                                    tag_url = zero_card.getString("link");
                                else
                                    tag_url = BaseConfig.getDomain() + zero_card.getString("link");

                                // Kept for the result cards in the cost tab, whose zero-card
                                // notice link opens it.
                                zingala_url = tag_url;

                                pay_zero_card.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", tag_url);
                                        JpItemPageMercariActivity.this.startActivity(intent);
                                    }
                                });
                            } else {
                                installment_ly.setVisibility(View.GONE);
                            }
                        }

                        if (paymentList.has("ecTransport")) {
                            JSONObject ecTransport = new JSONObject(paymentList.getString("ecTransport"));

                            if (ecTransport.getString("use").equals("true")) {
                                pay_ecTransport.setText(ecTransport.getString("text"));

                                pay_ecTransport.setPaintFlags(pay_ecTransport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                pay_ecTransport.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (checkLogin()) {
                                            Intent intent = new Intent(JpItemPageMercariActivity.this, AccountNewBankActivity.class);
                                            JpItemPageMercariActivity.this.startActivity(intent);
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
                                final String tag_url;
                                // Same link rule as zero_card: a link without "http:" or "https:"
                                // gets the domain in front, so "/pay/info" becomes the domain
                                // followed by "/pay/info".
                                if (aftee.getString("link").contains("http:") || aftee.getString("link").contains("https:"))
                                    tag_url = aftee.getString("link");
                                else
                                    tag_url = BaseConfig.getDomain() + aftee.getString("link");

                                pay_aftee.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", tag_url);

                                        JpItemPageMercariActivity.this.startActivity(intent);
                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (jsonObject.has("isVolumeItem") && jsonObject.getString("isVolumeItem").equals("true")) {
                    relativeLayout7_5.setVisibility(View.VISIBLE);
                    notice_volume.setVisibility(View.VISIBLE);
                }

                if (jsonObject.has("useMercariSea") && jsonObject.getString("useMercariSea").equals("false")) {
                    // The two notices share the relativeLayout7_5 row, which is shown if either
                    // applies.
                    relativeLayout7_5.setVisibility(View.VISIBLE);
                    notice_sea.setVisibility(View.VISIBLE);
                }

                // A usable TransportFee value is treated as a URL and opened in an external
                // viewer. The local url here shadows the url field, which keeps the item link.
                if (jsonObject_items.has("TransportFee") && jsonObject_items.getString("TransportFee").length() > 0 && !jsonObject_items.getString("TransportFee").equals("null")) {
                    final String url = jsonObject_items.getString("TransportFee");
                    btn_transport_fee.setVisibility(View.VISIBLE);
                    btn_transport_fee.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    });
                }

                // Only a Seller object carries shopId. When the lookup throws, for example because
                // Seller is a plain string on "2", shopId keeps its previous value, which initData
                // does not reset.
                try {
                    shopId = jsonObject_items.getJSONObject("Seller").getString("shopId");
                } catch (Exception e) {

                }

                // A shop seller shows a fixed label and hides all review counts and icons.
                // Otherwise the ratio is shown with the three counts, and each "null" count is
                // shown as 0.
                if (shopId.length() > 0) {
                    rate.setText("Mercari Shop");
                    evaluate_good.setVisibility(View.GONE);
                    evaluate_normal.setVisibility(View.GONE);
                    evaluate_bad.setVisibility(View.GONE);
                    evaluate_good_imv.setVisibility(View.GONE);
                    evaluate_normal_imv.setVisibility(View.GONE);
                    evaluate_bad_imv.setVisibility(View.GONE);
                } else {
                    if (jsonObject_items.has("shopReviewRatio")) {
                        String shopReviewRatio = jsonObject_items.getString("shopReviewRatio");
                        // The ratio gets a percent sign and an underline, so "98" shows as "98%".
                        rate.setText(Html.fromHtml("<u>" + shopReviewRatio + "%</u>"));
                        if (jsonObject_items.getString("shopReviewLike").equals("null")) {
                            evaluate_good.setText("好(0)");
                        } else {
                            evaluate_good.setText("好(" + jsonObject_items.getString("shopReviewLike") + ")");
                        }
                        if (jsonObject_items.getString("shopReviewNormal").equals("null")) {
                            evaluate_normal.setText("普通(0)");
                        } else {
                            evaluate_normal.setText("普通(" + jsonObject_items.getString("shopReviewNormal") + ")");
                        }

                        if (jsonObject_items.getString("shopReviewUnlike").equals("null")) {
                            evaluate_bad.setText("差(0)");
                        } else {
                            evaluate_bad.setText("差(" + jsonObject_items.getString("shopReviewUnlike") + ")");
                        }
                    }

                    evaluate_good.setVisibility(View.VISIBLE);
                    evaluate_normal.setVisibility(View.VISIBLE);
                    evaluate_bad.setVisibility(View.VISIBLE);
                    evaluate_good_imv.setVisibility(View.VISIBLE);
                    evaluate_normal_imv.setVisibility(View.VISIBLE);
                    evaluate_bad_imv.setVisibility(View.VISIBLE);
                }

                // A non-empty sellerID in mercariBlock hides the track, cart and buy buttons,
                // shows the block bar, and sets banned_item to "false" so the estimator locks. An
                // empty sellerID restores the buttons.
                if (jsonObject.has("mercariBlock")) {
                    try {
                        JSONObject mercariBlock = new JSONObject(jsonObject.getString("mercariBlock"));
                        if (mercariBlock.getString("sellerID").length() > 0 && !mercariBlock.getString("sellerID").equals("null")) {
                            layout_track.setVisibility(View.GONE);
                            layout_shopping_cart.setVisibility(View.GONE);
                            layout_add_cart.setVisibility(View.GONE);
                            layout_block.setVisibility(View.VISIBLE);
                            banned_item = "false";
                        } else {
                            layout_track.setVisibility(View.VISIBLE);
                            layout_shopping_cart.setVisibility(View.VISIBLE);
                            layout_add_cart.setVisibility(View.VISIBLE);
                            layout_block.setVisibility(View.GONE);

                        }
                    } catch (Exception e) {

                    }
                }

                // Checked after mercariBlock, so a banned_item with use "false" hides the buttons
                // again even if mercariBlock had just shown them. Its error_message fills the
                // block bar.
                if (jsonObject.has("banned_item")) {
                    try {
                        JSONObject banned_item_jsonObject = new JSONObject(jsonObject.getString("banned_item"));
                        if (banned_item_jsonObject.getString("use").equals("false")) {
                            layout_track.setVisibility(View.GONE);
                            layout_shopping_cart.setVisibility(View.GONE);
                            layout_add_cart.setVisibility(View.GONE);
                            layout_block.setVisibility(View.VISIBLE);
                            banned_item = banned_item_jsonObject.getString("use");
                            layout_block_tv.setText(banned_item_jsonObject.getString("error_message"));
                        }
                    } catch (Exception e) {

                    }
                }

            } else {

                final Dialog alertDialog = new Dialog(this);
                alertDialog.setContentView(R.layout.bid_preview_dialog_last);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                TextView content = alertDialog.findViewById(R.id.bid_alert3);

                content.setText(this.getString(R.string.item_no_item));
                (alertDialog.findViewById(R.id.bid_alert4)).setVisibility(View.GONE);
                (alertDialog.findViewById(R.id.if_tick)).setVisibility(View.GONE);
                RelativeLayout last = alertDialog.findViewById(R.id.know_layout);
                last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        finish();
                    }
                });
            }

        } catch (Exception e) {
            // Any failure that escapes the inner blocks closes the detail dialog and opens
            // RepairActivity; this page stays open behind it.
            Log.i("telnotor_debug", "JSONException :  " + e);
            progressDialog.dismiss();
            Intent intent = new Intent(JpItemPageMercariActivity.this, RepairActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Fetches the installment table for str_price. On code "200", the details array is walked from
     * its last index down: index 7 fills ins1 and the top label, index 6 fills ins2, and so on
     * down to index 0 for ins8. A shorter table leaves the missing ins values null, and entries
     * beyond index 7 are ignored. Any other code hides the installment row and toasts the message.
     */
    private void getZeroCardInstallmentDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ZERO_CARD_INSTALLMENT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject jdata = null;
                    jdata = new JSONObject(obj.getString("data"));

                    // Only code "200" counts as success; the table arrives as a JSON array string
                    // under details.
                    if(jdata.getString("code").equals("200")){

                        // The table is listed from the longest plan down, so index 7 is the first plan
                        JSONArray jArray = new JSONArray(jdata.getString("details"));
                        if (jArray.length() > 0) {
                            for (int i = jArray.length()-1; i >=0; i--) {
                                switch (i){
                                    case 0:
                                        ins8 = jArray.getJSONObject(i).getString("pricePerMonth");
                                        break;
                                    case 1:
                                        ins7 = jArray.getJSONObject(i).getString("pricePerMonth");
                                        break;
                                    case 2:
                                        ins6 = jArray.getJSONObject(i).getString("pricePerMonth");
                                        break;
                                    case 3:
                                        ins5 = jArray.getJSONObject(i).getString("pricePerMonth");
                                        break;
                                    case 4:
                                        ins4 = jArray.getJSONObject(i).getString("pricePerMonth");
                                        break;
                                    case 5:
                                        ins3 = jArray.getJSONObject(i).getString("pricePerMonth");
                                        break;
                                    case 6:
                                        ins2 = jArray.getJSONObject(i).getString("pricePerMonth");
                                        break;
                                    case 7:
                                        installment_tv_top.setText(jArray.getJSONObject(i).getString("pricePerMonth"));
                                        ins1 = jArray.getJSONObject(i).getString("pricePerMonth");
                                        break;
                                }
                            }
                        }

                    }else{
                        installment_ly.setVisibility(View.GONE);
                        Toast.makeText(JpItemPageMercariActivity.this, ""+jdata.getString("message"), Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    installment_ly.setVisibility(View.GONE);
                    Log.i("telnotor_debug", "JSONException :  " + e);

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
                params.put("action", "get_price_table");
                params.put("item_price", str_price);
                params.put("token", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + ZERO_CARD_INSTALLMENT_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);

        // One retry with backoff 1.0, so the second attempt may wait up to 60 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        requestQueue.add(stringRequest);
    }

    /**
     * Builds the four tabs and binds the description web view and the rules text. Listeners are
     * cleared and tabs removed first, so a reload does not stack a second set. The listener is
     * added after the tabs, and TabLayout selects the first tab as it is added, so the initial
     * panel visibility comes from the layout rather than the listener.
     */
    private void initFunctionTab() {
        // Tab工作區
        relativeLayout20_1 = (RelativeLayout) findViewById(R.id.relativeLayout20_1);
        relativeLayout20_2 = (RelativeLayout) findViewById(R.id.relativeLayout20_2);
        relativeLayout20_3 = (RelativeLayout) findViewById(R.id.relativeLayout20_3);
        relativeLayout20_4 = (RelativeLayout) findViewById(R.id.relativeLayout20_4);

        //平台交易規則
        purchase_notice = (TextView) findViewById(R.id.purchase_notice);
        purchase_notice.setMovementMethod(LinkMovementMethod.getInstance());
        // Static HTML rendered with Html.fromHtml; the LinkMovementMethod set just above makes its
        // anchors tappable.
        purchase_notice.setText(Html.fromHtml("<div class=\"telnotor-help-main-text-top-title2\">\t\t<span class=\"telnotor-help-main-text-mark2\">\u5e73\u53f0\u4ea4\u6613\u898f\u5247</span>\t\t<br />\t\t1.\t\u4e0d\u63a5\u53d7\u4efb\u4f55\u7406\u7531\u8a02\u55ae\u53d6\u6d88\u53ca\u9000\u8ca8\uff0c\u8acb\u8cfc\u8cb7\u524d\u78ba\u8a8d\u5546\u54c1\u9801\u9762\u8aaa\u660e \u8207 \u8a55\u50f9\u3002<br />\t\t2.\tmercari \u7db2\u7ad9\u6bcf\u7b46\u8a02\u55ae\u5546\u54c1\u90fd\u662f\u55ae\u4e00\u51fa\u8ca8\uff0c\u56e0\u6b64\u540c\u8ce3\u5bb6\u5546\u54c1\u6703\u5206\u958b\u6210\u7acb\u8a02\u55ae\uff0c\u624b\u7e8c\u8cbb \u8207 \u65e5\u672c\u7576\u5730\u904b\u8cbb\u7522\u751f\u591a\u7b46\uff0c\u7121\u6cd5\u5408\u4f75\u51fa\u8ca8\u3002<br />\t\t3.\t\u56e0mercari \u7db2\u7ad9\u6c92\u6709\u8b70\u50f9\u7cfb\u7d71\uff0c\u6240\u4ee5\u7121\u6cd5\u63d0\u4f9b\u8b70\u50f9\u670d\u52d9\u3002<br />\t\t4.\t\u8ce3\u5bb6\u5546\u54c1\u300c\u9801\u9762\u6307\u5b9a\u8cfc\u8cb7\u8005\u300d\uff0c\u300c\u642d\u914d\u9078\u8cfc\u5546\u54c1\u300d\uff0c\u300c\u9700\u8981\u7559\u8a00\u540c\u610f\u8cfc\u8cb7\uff0c\u975e\u76f4\u8cfc\u5546\u54c1\u300d\uff0c\u300c\u8cfc\u8cb7\u5f8c\u55ae\u7368\u53ea\u5bc4\u9001\u60a8\u9700\u8981\u7684\u90e8\u5206\u300d\uff0c\u5168\u90e8\u7121\u6cd5\u5354\u52a9\u8cfc\u8cb7\u3002<br />\t\t5.\t\u4e0d\u53ef\u5f37\u6c42\u8ce3\u5bb6\u4f7f\u7528\u60a8\u6307\u5b9a\u914d\u9001(\u51fa\u8ca8)\u65b9\u5f0f\u3001\u4f9d\u7167\u8ce3\u5bb6\u63d0\u4f9b\u70ba\u4e3b\u3002<br />\t\t6.\t\u7121\u6cd5\u8981\u6c42\u8ce3\u5bb6\u63d0\u65e9\u51fa\u8ca8\u3001\u8cfc\u8cb7\u5f8c\u8981\u6c42\u6e1b\u50f9\u3001\u6216 \u5df2\u8cfc\u8cb7\u5f8c\u8acb\u8ce3\u5bb6\u53d6\u6d88\u4ea4\u6613\u3002<br />\t\t7.\t\u5546\u54c1\u914d\u9054\u5230\u65e5\u672c\u6536\u8ca8\u8655\u5f8c\uff0c\u9700\u7d66\u4e88\u8ce3\u5bb6\u8a55\u50f9\u4e26\u64a5\u6b3e\uff0c\u7121\u6cd5\u4fee\u6539\u8a55\u50f9\u5167\u5bb9\u3001\u7d66\u8ca0\u8a55\u3001\u4e0d\u7d66\u8a55\u50f9\u3002<br />\t\t8.\t\u5546\u54c1\u914d\u9054\u65e5\u672c\u6536\u8ca8\u8655\u5f8c\uff0c\u4e0d\u5f97\u62d2\u7d55\u6536\u8ca8\u3002<br />\t</div><a name=\"pcharge\"></a>\t<div class=\"telnotor-help-main-text-top-title2\">\t\t<span class=\"telnotor-help-main-text-mark2\">\u4ee3\u8cfc\u6ce8\u610f\u4e8b\u9805</span>\t\t<br />\t\t1.\t\u5b8c\u6210\u7b2c\u4e00\u6b21\u4ed8\u6b3e\u5f8c\uff0c\u6703\u4f9d\u7167\u7cfb\u7d71\u986f\u793a\u6642\u9593\u5167\u5b8c\u6210\u8a02\u8cfc\u3002<br />\t\t2.\t\u7db2\u7ad9\u5546\u54c1\u96a8\u6642\u90fd\u6709\u53ef\u80fd\u552e\u5b8c\uff0c\u5b8c\u6210\u7b2c\u4e00\u6b21\u4ed8\u6b3e\u5546\u54c1\uff0c\u7121\u6cd5\u4fdd\u8b49\u4e00\u5b9a\u6703\u8cfc\u8cb7\u6210\u529f\u3002<br />\t\t3.\t\u65e5\u672c\u6536\u8ca8\u8655\u78ba\u8a8d\u6536\u5230\u5546\u54c1\u5f8c\uff0c\u8655\u7406\u4eba\u54e1\u5c07\u76f4\u63a5\u7d66\u4e88\u8ce3\u5bb6\u8a55\u50f9\u4e26\u64a5\u6b3e\u3002<br />\t\t4.\t\u7121\u6cd5\u4f9d\u6703\u54e1\u8981\u6c42\u4efb\u610f\u7d66\u4e88\u8ce3\u5bb6\u8ca0\u8a55\u6216\u4e0d\u7d66\u8a55\u50f9\u3002<br />\t\t5.\t\u8ce3\u5bb6\u82e5\u4f7f\u7528\u7121\u8ffd\u8e64\u865f\u78bc\u65b9\u5f0f\u5bc4\u9001(\u4f8b\uff1a\u3010\u666e\u901a\u5b9a\u5f62\u5916\u90f5\u4ef6\u3011\u3001\u3010\u30e1\u30fc\u30eb\u4fbf\u3011\u2026\u7b49)\uff0c\u82e5\u4e0d\u614e\u907a\u5931\u7686\u7121\u6cd5\u7406\u8ce0\u3002<br />\t\t6.\t<span style=\"color:red;\">\u6b64\u7db2\u7ad9\u4e0d\u5728\u56db\u5927\u4fdd\u8b49\u7bc4\u570d</span>\uff0c\u8acb\u8b39\u614e\u8003\u616e\u6e05\u695a\u518d\u8cfc\u8cb7\u3002<br />\t</div>\t            <span class=\"telnotor-help-main-text-mark2\">\u73fe\u5834\u81ea\u53d6</span>\t\t<br />\t\t\u82e5\u9078\u64c7\u73fe\u5834\u81ea\u53d6\u670d\u52d9\uff0c\u8acb\u65bc\u73fe\u5834\u53d6\u8ca8\u6642\u6aa2\u67e5\u5546\u54c1\u72c0\u614b\u3001\u6578\u91cf\u3001\u914d\u4ef6\u7b49\u76f8\u95dc\u554f\u984c\uff0c\u82e5\u9047\u5230\u5546\u54c1\u6709\u554f\u984c\u6642\uff0c\u8acb\u8207\u73fe\u5834\u5ba2\u670d\u4eba\u54e1\u53cd\u6620\uff0c\u5ba2\u670d\u4eba\u54e1\u6703\u8207\u60a8\u78ba\u8a8d\u5546\u54c1\u7de8\u865f\uff0c\u4e26\u4e14\u5c07\u5546\u54c1\u62cd\u7167\u4e26\u5efa\u7acb\u5ba2\u8a34\u6848\u4ef6\uff0c\u540c\u6642\u6703\u900f\u904e\u5ba2\u670d\u7559\u8a00\u7d66\u60a8\uff0c\u5c07\u60a8\u7684\u554f\u984c\u8207\u5e0c\u671b\u8655\u7406\u65b9\u5f0f\u4e00\u4f75\u4ea4\u7531\u8655\u7406\u4eba\u54e1\u9032\u884c\u78ba\u8a8d\u4e26\u8207\u8ce3\u5bb6\u53cd\u61c9\u3002<br>                \u82e5\u7576\u4e0b\u7121\u6cd5\u63d0\u4f9b\u76f8\u95dc\u8cc7\u8a0a\u6642(\u50c5\u9650\u8d17\u54c1)\uff0c\u8acb\u60a8\u65bc\u53d6\u8ca8\u5f8c24\u5c0f\u6642\u5167\u5c07\u7167\u7247\u62cd\u7167\u50b3\u9001\u81f3service@shop.example \u670d\u52d9\u4fe1\u7bb1\u4e2d\uff0c\u5229\u65bc\u6a02\u6dd8\u660e\u78ba\u8207\u8ce3\u5bb6\u53cd\u6620\u3002 <br><br>                     <span class=\"note\">\u76f8\u95dc\u63d0\u9192\uff1a<br>1. \u82e5\u96e2\u958b\u5f8c\u53cd\u6620\u5546\u54c1\u640d\u58de\u3001\u7f3a\u4ef6\u7b49\u76f8\u95dc\u554f\u984c\uff0c\u6a02\u6dd8\u5c07\u7121\u6cd5\u5354\u52a9\u8655\u7406\u3002</span>\t       </div>        <a name=\"ica_issue\"></a>\t        <div class=\"telnotor-help-main-text-top-title2\">\t\t     <span class=\"telnotor-help-main-text-mark2\">\u9ed1\u8c93\u5b85\u914d / 7-11\u5e97\u53d6 / \u5927\u69ae\u8ca8\u904b</span>\t\t<br />                \u82e5\u9078\u64c7 \u9ed1\u8c93\u5b85\u914d / 7-11\u5e97\u53d6 / \u5927\u69ae\u8ca8\u904b \u5b85\u914d\u670d\u52d9\uff0c\u6536\u5230\u5546\u54c1\u6aa2\u67e5\u5546\u54c1\u5f8c\uff0c\u6709\u4efb\u4f55\u7591\u554f\u9700\u8981\u5354\u52a9\u8655\u7406\uff0c\u8acb\u76e1\u5feb\u5411\u6a02\u6dd8\u53cd\u6620\uff0c\u65bc<font color=\"red\">2\u5c0f\u6642\u5167</font>\u53cd\u6620\uff0c\u8d85\u904e\u6642\u9593\u5c07\u4e0d\u53d7\u7406\uff0c\u8acb\u52ff\u5c07\u6536\u5230\u5546\u54c1\u62c6\u5c01\u4f7f\u7528\uff0c\u81ea\u884c\u9001\u4fee\uff0c\u4e14\u52d9\u5fc5\u4fdd\u7559\u539f\u59cb\u5916\u5305\u88dd\uff0c\u5229\u65bc\u5f8c\u7e8c\u8655\u7406\u76f8\u95dc\u4e8b\u5b9c\uff0c\u907f\u514d\u5546\u54c1\u66f4\u52d5\u904e\u8ce3\u5bb6\u4e0d\u9858\u8655\u7406\u3002\u4e26\u53c3\u8003\u63d0\u4f9b\u76f8\u95dc\u7bc4\u4f8b\u7167\u7247                <br>                \u76f8\u95dc\u63d0\u9192\uff1a<br>\t\t<ol>                <li>1.\u63d0\u4f9b (\u5546\u54c1\u7de8\u865f)</li>                <li>2.\u5982\u679c\u6709(\u7d0d\u54c1\u66f8)\u4e5f\u8acb\u62cd\u651d</li>                <li>3.\u5916\u7bb1\u5716\u7247(\u542b\u5167\u3001\u5916\u5305\u88dd)</li>                <li>4.\u5546\u54c1\u5716\u7247 (\u7531\u65bc\u6211\u5011\u5c0d\u65bc\u5546\u54c1\u4e26\u975e\u5c08\u696d\uff0c\u8acb\u65bc\u5716\u7247\u5916\u9644\u4e0a\u8aaa\u660e\uff0c\u4ee5\u5229\u6211\u5011\u8207\u8ce3\u5bb6\u78ba\u8a8d\uff09</li>                <li>5.\u5716\u7247\u80cc\u666f\u5207\u52ff\u51fa\u73fe\u4e2d\u6587\u5b57\u6a23\u53ca\u4e2d\u6587\u5546\u54c1</li>                <li>6.\u8acb\u4fdd\u6301\u5546\u54c1\uff0c<font color=\"red\">\u5916\u5305\u88dd\u5b8c\u6574\u6027\uff0c\u5305\u542b\u8a17\u904b\u55ae\u8cc7\u8a0a</font>\uff0c\u4e26\u7981\u6b62\u81ea\u884c\u7dad\u4fee\u6216\u6539\u8b8a\u539f\u59cb\u72c0\u6cc1\uff0c\u82e5\u662f\u6709\u7570\u52d5\uff0c\u4e1f\u68c4 \u4ea6\u6216 \u8f49\u5bc4/\u59d4\u8a17\u4ee3\u9818\u8005\uff0c\u6216\u8005\u7a7a\u904b\u5546\u54c1\u62b5\u53f0\u8d85\u904e\u4e00\u5468\uff0c\u53ca\u7d93\u6d77\u904b\u5546\u54c1\uff0c\u7686\u7121\u6cd5\u53d7\u7406\u8655\u7406\u5ba2\u8a34\u6848\u4ef6\u3002</li>                <li>7.\u76f8\u95dc\u8cc7\u8a0a\u8acb\u60a8\u65bc48\u5c0f\u6642\u5167\u63d0\u4f9b\uff0c\u907f\u514d\u932f\u904e\u53cd\u61c9\u7684\u9ec3\u91d1\u6642\u9593\uff0c\u9020\u6210\u7121\u6cd5\u8655\u7406\u72c0\u6cc1</li>                <li>8.\u7531\u65bc99%\u7684\u65e5\u672c\u8ce3\u5bb6\u4e0d\u9858\u610f\u8207\u4e0d\u6e05\u695a\u5546\u54c1\u5bc4\u9001\u6d77\u5916\uff0c\u82e5\u8ce3\u5bb6\u9858\u610f\u8655\u7406\u6642\uff0c\u5546\u54c1\u5fc5\u9700\u5bc4\u9001\u56de\u65e5\u672c\uff0c\u56e0\u6b64\u7522\u751f\u7684\u570b\u969b\u904b\u8cbb\u5fc5\u9700\u7531\u6703\u54e1\u8ca0\u64d4\uff0c\u800c\u6a02\u6dd8\u4e26\u7121\u914d\u5408\u7684\u8ca8\u904b\u516c\u53f8\uff0c\u6703\u5e6b\u60a8\u4f7f\u7528\u90f5\u5c40 EMS \u570b\u969b\u5feb\u6377\u5c07\u5546\u54c1\u5bc4\u9001\u56de\u65e5\u672c\uff0c\u82e5\u662f\u9152\u985e \u6216 \u5f71\u97ff\u98db\u5b89\u5546\u54c1 \u7121\u6cd5\u4f7f\u7528\u90f5\u5c40\u5bc4\u9001\uff0c\u50c5\u80fd\u66f4\u6539\u4f7f\u7528 DHL \u5bc4\u9001\u56de\u65e5\u672c\u3002</li>                <li>9.\u7531\u65bc\u8cfc\u8cb7\u6d77\u5916\u5546\u54c1\uff0c\u7576\u5546\u54c1\u767c\u751f\u554f\u984c\u6642\u8655\u7406\u7684\u7a0b\u5e8f\u8207\u904e\u7a0b\u7d50\u675f\uff0c\u9700\u8981\u4e00\u81f3\u4e8c\u9031\u6642\u9593\u5de6\u53f3\u3002 \u63d0\u9192\u60a8\u53ef\u4ee5\u81f3\u90f5\u5c40\u7684 <a href=\"https://www.post.gov.tw/post/internet/SearchZone/index.jsp?ID=13010104\">EMS</a> \u65b9\u5f0f\u67e5\u8a62\u7d04\u7565\u7684\u8cbb\u7528</li>                <li>10.\u8fd4\u54c1\u5bc4\u56de\u6d77\u5916\u8ce3\u5bb6\uff0c\u7d93\u78ba\u8a8d\u5f8c\uff0c\u82e5\u662f\u6c92\u6709\u7570\u5e38\uff0c\u6216\u8005\u8207\u8ce3\u5bb6\u5bc4\u51fa\u6642\u72c0\u614b\u6709\u7570\u52d5\uff0c\u8ce3\u5bb6\u4e0d\u53d7\u7406\u8655\u7406\uff0c\u4ea6\u6216\u8cb7\u5bb6\u53cd\u61c9\u932f\u8aa4\u7684\u8a71\uff0c\u4e00\u822c\u6d77\u5916\u8ce3\u5bb6\u6703\u5c07\u5546\u54c1\u9000\u9084\u7d66\u6211\u5011\uff0c\u6703\u518d\u7522\u751f\u5f80\u8fd4\u7684\u6d77\u5916\u7576\u5730\u904b\u8cbb\uff0c\u4ee5\u53ca\u5546\u54c1\u8fd4\u9001\u56de\u53f0\u7684\u570b\u969b\u904b\u8cbb\uff0c\u62b5\u53f0\u5f8c\u6703\u5efa\u7acb\u88dc\u5bc4\u6848\u4ef6\uff0c\u4e26\u65bc\u7b2c\u4e8c\u6b21\u4ed8\u6b3e\u5167\u88dc\u6536\u4e0a\u8ff0\u8cbb\u7528\u518d\u52a0\u4e0a\u7576\u521d\u5bc4\u56de\u570b\u5916\u90f5\u5c40ems\u570b\u969b\u904b\u8cbb\uff0c\u62b5\u53f0\u5f8c\u5982\u9700\u5b85\u914d\uff0c\u6703\u518d\u7522\u751f\u570b\u5167\u914d\u8cbb\u7528</li>\t\t</ol>\t                </div>"));

        mTablayout = findViewById(R.id.tabs);
        mTablayout.clearOnTabSelectedListeners();
        mTablayout.removeAllTabs();
        // The tab order fixes the positions the listener uses: 0 is the description, 1 the
        // questions, 2 the cost estimator, and 3 the item_know_mercari panel.
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_description));
        mTablayout.addTab(mTablayout.newTab().setText(getString(R.string.item_qna)));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_cost));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.item_know_mercari));
        mTablayout.setTabTextColors(getResources().getColor(R.color.black),getResources().getColor(R.color.theme_red));
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each position shows its own panel and hides the others. Position 1 builds the
                // question list and position 2 the estimator the first time they are chosen,
                // guarded by QnaLoad and CostLoad.
                if(tab.getPosition() == 0){
                    relativeLayout20_1.setVisibility(View.VISIBLE);
                    // description is bound later in this method, before any tab can be tapped.
                    description.setVisibility(View.VISIBLE);
                    relativeLayout20_2.setVisibility(View.GONE);
                    relativeLayout20_3.setVisibility(View.GONE);
                    relativeLayout20_4.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1){
                    relativeLayout20_1.setVisibility(View.GONE);
                    description.setVisibility(View.GONE);
                    relativeLayout20_2.setVisibility(View.VISIBLE);
                    relativeLayout20_3.setVisibility(View.GONE);
                    relativeLayout20_4.setVisibility(View.GONE);
                    if(!QnaLoad){
                        initQnaView();
                    }
                } else if (tab.getPosition() == 2) {
                    relativeLayout20_1.setVisibility(View.GONE);
                    description.setVisibility(View.GONE);
                    relativeLayout20_2.setVisibility(View.GONE);
                    relativeLayout20_3.setVisibility(View.VISIBLE);
                    relativeLayout20_4.setVisibility(View.GONE);
                    if(!CostLoad){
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



        // 代購注意事項-查看google翻譯
        btn_google = (TextView) findViewById(R.id.btn_google);
        btn_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("telnotor_debug","GoogleTarnUrl :" + GoogleTarnUrl);
                if(!GoogleTarnUrl.contains("http:") && !GoogleTarnUrl.contains("https:")){
                    GoogleTarnUrl = "https:"+GoogleTarnUrl;
                }
                intentWebview(GoogleTarnUrl);
            }
        });

        //商品敘述為html格式
        try {
            //'&itemcode'出現超過一次時，截掉最後一次出現位置之後的內容
            int times = 0;
            int indx = 0;
            // Counts "&itemcode" in Description, stepping past each hit by its nine characters.
            // Two hits give times 2, so everything from the last hit onward is cut. One hit or
            // none leaves Description unchanged, and a missing Description throws, with the catch
            // keeping it as it was.
            while (Description.indexOf("&itemcode",indx) != -1){
                times++;
                indx = Description.indexOf("&itemcode",indx)+9;
            }
            if(times>1){
                int indx_itemcode = Description.lastIndexOf("&itemcode");
                Description = Description.substring(0,indx_itemcode);
            }
        }catch (Exception e){
            //判斷失敗時維持原本的Description
        }
        //商品描述WebView設定
        description = (WebView) findViewById(R.id.description);
        WebSettings settings = description.getSettings();
        settings.setMinimumFontSize(18); //設定文字大小:最小值
        settings.setLoadWithOverviewMode(true); //設定是否以概觀模式載入網頁，即顯示整個網頁: true
        settings.setUseWideViewPort(true); //設定是否使用viewport寬度: true
        settings.setBuiltInZoomControls(true); //設定是否使用內建的縮放機制: true
        settings.setDisplayZoomControls(false); //設定是否顯示縮放控制按鈕: false
        //描述前加上viewport設定，讓手機瀏覽縮放正常
        String html = "<head><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /></head>" + Description + "</body></html>";
        // The wrapped HTML is loaded from the string itself with an empty base URL, UTF-8 encoding
        // and no history URL.
        description.loadDataWithBaseURL("", html, "text/html", "UTF-8",null);
        // With two fingers down, the parent is told not to intercept, so pinch zoom reaches the
        // web view instead of the scroll container. Returning false lets the web view process
        // every event itself.
        description.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                //雙指操作時不讓上層攔截觸控事件
                if(event.getPointerCount()==2){
                    ((WebView) v).requestDisallowInterceptTouchEvent(true);
                }else{
                    ((WebView) v).requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    /**
     * Resets the question lists and fetches them again; a successful sendQuestion also calls this
     * to refresh the list. A logged-out user sees the login hint and no question box.
     */
    private void initQnaView() {
        QnaLoad=true;
        qna_title_List = new ArrayList<String>();
        qna_q_comment_List = new ArrayList<String>();
        qna_q_time_List = new ArrayList<String>();
        qna_q_id_List = new ArrayList<String>();
        qna_q_rating_List = new ArrayList<String>();
        qna_a_comment_List = new ArrayList<String>();
        qna_a_time_List = new ArrayList<String>();
        qna_q_isDeleted_List = new ArrayList<String>();

        item_login2 = this.findViewById(R.id.item_login2);
        btn_q_send = this.findViewById(R.id.btn_q_send);
        item_qna_et = this.findViewById(R.id.item_qna_et);
        item_qna_title = this.findViewById(R.id.item_qna_title);
        item_qna_no = this.findViewById(R.id.item_qna_no);
        btn_q_google = this.findViewById(R.id.btn_q_google);
        item_qna_title2 = this.findViewById(R.id.item_qna_title2);
        qna_space_line2 = this.findViewById(R.id.qna_space_line2);
        item_qna_hint = this.findViewById(R.id.item_qna_hint);
        relativeLayout20_2_q = this.findViewById(R.id.relativeLayout20_2_q);

        btn_q_google.setVisibility(View.GONE);
        item_qna_title.setVisibility(View.GONE);
        item_qna_title2.setVisibility(View.GONE);
        qna_space_line2.setVisibility(View.GONE);
        item_qna_no.setVisibility(View.GONE);
        item_qna_hint.setVisibility(View.GONE);

        // The question box is hidden for logged-out users, but the list itself still loads.
        if (checkLogin2()) {
            item_login2.setText(getString(R.string.item_qna_alert));
        } else {
            item_login2.setText(getString(R.string.item_login2));
            relativeLayout20_2_q.setVisibility(View.GONE);
        }
        // Empty text is ignored without a message; anything else is posted as typed.
        btn_q_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在這裡處理btn按鈕事件（發送問題事件）
                if(item_qna_et.getText().toString().length()>0){
                    sendQuestion(item_qna_et.getText().toString());//送出問題的方法
                }
            }
        });



        //----------------------get Q&A詢問區域的資料 start-------------------------------------------------------
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        getQnaInfo();
        //----------------------get Q&A詢問區域的資料 end-------------------------------------------------------

    }
    private void intentWebview(String url){
        //-------開啟內置web view-----------
        Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        //-------開啟內置web view-----------
    }
    /**
     * Posts a question with the item's href, url, title and first image. On error_code "0" the box
     * is cleared and initQnaView reloads the list; otherwise error_msg is shown as a toast.
     */
    private void sendQuestion(final String question) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringReq = new StringRequest(Request.Method.POST,
                QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response qna:  " + response);

                        try {
                            JSONObject json = new JSONObject(response);

                            if (json.getString("error_code").equals("0")) {
                                Toast.makeText(JpItemPageMercariActivity.this, getString(R.string.item_toast1), Toast.LENGTH_LONG).show();
                                item_qna_et.setText("");

                                initQnaView();
                            } else {
                                Toast.makeText(JpItemPageMercariActivity.this, json.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                        progressDialog.dismiss();
                    }
                }) {
            //此处Post相关联，设置post 的key、value对，当然Get请求是不用需要实现该方法的。
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "qna_post");
                params.put("href", href);
                params.put("url", url);
                params.put("id", id);
                params.put("question", question);
                params.put("title",str_title);
                params.put("img",str_Img);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + QNA_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        stringReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringReq);



    }

    /**
     * Fetches the question list for url, adding id only when logged in, and hands the reply to
     * parseQnaJson.
     */
    private void getQnaInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringReq = new StringRequest(Request.Method.POST,
                QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response qna:  " + response);
                        parseQnaJson(response);

                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                        progressDialog.dismiss();
                    }
                }) {
            //此处Post相关联，设置post 的key、value对，当然Get请求是不用需要实现该方法的。
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The list is keyed by url, which by now holds the reply's ItemUrl rather than the
                // intent extra.
                params.put("action", "qna_list");
                params.put("url", url);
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
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        stringReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringReq);

    }

    //----------------------get Q&A詢問區域的資料 start-------------------------------------------------------
    private void parseQnaJson(String resultData) {

        // Each Qna entry adds one value to each of the eight parallel lists. qna_title_List gets
        // "" per row only so the adapter can count rows. A Reply of "null" shows jp_no_reply with
        // no time. Without a Qna key the adapter is still reset, so the list shows empty.
        try {
            JSONObject json = new JSONObject(resultData);
            if (json.has("Qna")) {
                JSONArray jsonArray = new JSONArray(json.getString("Qna"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    qna_title_List.add("");
                    qna_q_comment_List.add(jsonArray.getJSONObject(i).getString("Question"));
                    qna_q_time_List.add(jsonArray.getJSONObject(i).getString("AddTime"));
                    qna_q_id_List.add(getString(R.string.item_qna_my));
                    qna_q_rating_List.add("");
                    qna_q_isDeleted_List.add(jsonArray.getJSONObject(i).getString("IsDeleted"));

                    if (jsonArray.getJSONObject(i).getString("Reply").equals("null")) {
                        qna_a_comment_List.add(getString(R.string.jp_no_reply));
                        qna_a_time_List.add("");
                    } else {
                        qna_a_comment_List.add(jsonArray.getJSONObject(i).getString("Reply"));
                        qna_a_time_List.add(jsonArray.getJSONObject(i).getString("ReplyTime"));
                    }

                }
                setQnaRecyclerView();
            }else{
                setQnaRecyclerView();
            }


        } catch (JSONException e) {
            // This dismisses the detail progressDialog field, not the local dialog of getQnaInfo,
            // which that method closes itself after this returns.
            Log.i("telnotor_debug", "JSONException :  " + e);
            progressDialog.dismiss();
        }

    }

    /**
     * A new adapter is attached on each load. It reads the qna_* fields directly, so it sees the
     * lists initQnaView just rebuilt.
     */
    private void setQnaRecyclerView() {

        // 更換RecyclerView的Adapter。
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter_Qna();
        recyclerView.setAdapter(recyclerAdapter);

    }
    //----------------------get Q&A詢問區域的資料 end-------------------------------------------------------




    private void initCostView() {
        // Sets up the estimator. It clears old event rows, binds the form and sets defaults: tax
        // "0", Japan fee "640", local delivery "1", payment "1". It then installs watchers and
        // buttons, locks the form for blocked items, and sends event_list and pay_method requests,
        // whose replies may arrive in either order. The reset button calls it again.
        CostLoad = true;

        // Old rows are removed from the previous adapter before new lists replace them, using the
        // count taken before clearing.
        if (all_event_key_List != null && all_event_key_List.size() > 0) {
            int all_size = all_event_key_List.size();
            all_event_key_List.clear();
            all_event_link_List.clear();
            all_event_tag_List.clear();
            all_event_title_List.clear();
            recyclerAdapter_cost_event.notifyItemRangeRemoved(0, all_size);
        }

        all_event_key_List = new ArrayList<String>();
        all_event_link_List = new ArrayList<String>();
        all_event_tag_List = new ArrayList<String>();
        all_event_title_List = new ArrayList<String>();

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
        // Prefilled with PriceJP rounded to whole yen, as set by parseItemJson.
        item_price.setText(price_string);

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
                    // Strips one leading zero from an integer entry, so "05" becomes "5", while
                    // "0.5" and a lone "0" stay. replace triggers this watcher again, so "005"
                    // becomes "05" and then "5".
                    String temp1 = s.toString();
                    if (s.toString().length() > 1 && temp1.startsWith("0") && !temp1.contains(".")) {
                        s.replace(0, 1, "");
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "afterTextChanged e : " + e);
                }
            }
        });


        cost_notice_tv = (TextView) findViewById(R.id.cost_notice_tv);
        cost_notice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Intent01 = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                Intent01.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201006");
                startActivity(Intent01);
            }
        });
        relativeLayout_tax = (RelativeLayout) findViewById(R.id.relativeLayout_tax);
        tax_tv = (TextView) findViewById(R.id.tax_tv);
        relativeLayout_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row opens the spinner's dropdown, so the row acts as the spinner.
                tax_spinner.performClick();
            }
        });
        tax_spinner = (NDSpinner) findViewById(R.id.tax_spinner);
        cost_tax = "0";
        tax_tv.setText(R.string.item_no);
        final String tax_string[] = {"無", "有"};
        ArrayAdapter TaxSpinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, tax_string);
        tax_spinner.setAdapter(TaxSpinnerAdapter);
        // The first callback, fired when the adapter is attached, only counts. Later selections
        // store the index as cost_tax, "0" or "1", when it differs from the text already shown.
        tax_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Example: attaching the adapter fires position 0, making tax_check 1, and the
                // selection is ignored; the user's first pick makes it 2 and is applied. The
                // counter is not reset when the form is reset.
                tax_check = tax_check + 1;
                if (tax_check > 1) {
                    if (tax_string[i].equals(tax_tv.getText())) {
                    } else {
                        tax_tv.setText(tax_string[i]);
                        cost_tax = i + "";
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // "640" is the default Japan fee, and is also used at calculate time when the box has been
        // emptied.
        item_transport_fee.setText("640");
        item_weight.setText("");

        relativeLayout_transport_tw = (RelativeLayout) findViewById(R.id.relativeLayout_transport_tw);
        transport_tw_tv = (TextView) findViewById(R.id.transport_tw_tv);
        relativeLayout_transport_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transport_tw_spinner.performClick();
            }
        });
        transport_tw_spinner = (NDSpinner) findViewById(R.id.transport_tw_spinner);
        // Starts as "1", matching the first entry shown before any callback.
        cost_transport_tw = "1";
        transport_tw_tv.setText(R.string.detail_tranport4);

        final String transport_tw_string[] = {"自取", "黑貓90cm以下", "黑貓90cm~150cm"};
        ArrayAdapter TransportTwSpinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, transport_tw_string);
        transport_tw_spinner.setAdapter(TransportTwSpinnerAdapter);
        // The chosen position maps to localWay "1", "2" or "3", and the label mirrors the choice.
        transport_tw_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                if (i == 0) {
                    cost_transport_tw = "1";
                    transport_tw_tv.setText(transport_tw_string[0]);
                } else if (i == 1) {
                    cost_transport_tw = "2";
                    transport_tw_tv.setText(transport_tw_string[1]);
                } else {
                    cost_transport_tw = "3";
                    transport_tw_tv.setText(transport_tw_string[2]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        relativeLayout_item_payment = (RelativeLayout) findViewById(R.id.relativeLayout_item_payment);
        item_payment_tv = (TextView) findViewById(R.id.item_payment_tv);
        relativeLayout_item_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_payment_spinner.performClick();
            }
        });
        item_payment_spinner = (NDSpinner) findViewById(R.id.item_payment_spinner);
        // Starts as "1" with the account_pay label until a selection callback replaces it.
        cost_payment = "1";
        item_payment_tv.setText(R.string.account_pay);
        mSpinnerArrayAdapter = new SpinnerArrayAdapter(R.array.yahoo_pay_method, this);
        item_payment_spinner.setAdapter(mSpinnerArrayAdapter);
        // The chosen position maps to payment "1", "2" or "3". Positions 1 and 2 may be disabled
        // later by the pay_method reply or the price watcher.
        item_payment_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                if (i == 0) {
                    cost_payment = "1";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                } else if (i == 1) {
                    cost_payment = "2";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                } else {
                    cost_payment = "3";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //先取得目前的商品金額
        if (item_price.getText().toString().length() > 0) {
            // Non-numeric text, such as a price containing a comma, is logged and leaves
            // price_cost at its previous value.
            try {
                price_cost = Integer.valueOf(item_price.getText().toString().trim());
            } catch (Exception e) {
                Log.i("telnotor_debug", "item_priceRRRR : " + e);
            }


        }

        item_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //先去算總金額
                if (item_price.getText().toString().length() > 0) {
                    // Re-reads the price on every edit; empty text means 0.
                    try {
                        price_cost = Integer.valueOf(item_price.getText().toString().trim());
                    } catch (Exception e) {
                    }
                } else {
                    price_cost = 0;
                }

                // A price above afteePriceLimitJP disables option 1 and forces payment back to "1"
                // with the first item's label. With a limit of 100000, typing 120000 disables it
                // and 90000 enables it again, but only while afteeUsed is still true. Before the
                // pay_method reply the limit is 0.
                if (price_cost > afteePriceLimitJP) {
                    //金額超過不能刷卡
                    mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                    mSpinnerArrayAdapter.notifyDataSetChanged();
                    cost_payment = "1";
                    item_payment_tv.setText(item_payment_spinner.getItemAtPosition(0).toString());
                } else if (afteeUsed) {
                    mSpinnerArrayAdapter.setItemPositionIsDisable(1, false);
                    mSpinnerArrayAdapter.notifyDataSetChanged();
                }
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relativeLayout_result.setVisibility(View.GONE);
                initCostView();
            }
        });

        // Requires a price and a weight, showing item_table_alert1 or item_table_alert2 otherwise.
        // An empty Japan fee falls back to "640". Values go to getCostInfo as the typed strings.
        btn_calculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                        Toast.makeText(view.getContext(), getString(R.string.item_table_alert2), Toast.LENGTH_LONG
                        ).show();
                    }
                } else {
                    Toast.makeText(view.getContext(), getString(R.string.item_table_alert1), Toast.LENGTH_LONG
                    ).show();
                }

            }
        });

        // For a blocked item, every input and button is made inert, the spinners are hidden, and
        // the calculate button is restyled into a full-size "無法購買的商品" label.
        if (banned_item.equals("false")) {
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
            tax_spinner.setVisibility(View.GONE);
            transport_tw_spinner.setVisibility(View.GONE);
            item_payment_spinner.setVisibility(View.GONE);
            btn_calculation.setBackgroundResource(R.drawable.dialog_rounded_bg9);
            btn_calculation.setText("無法購買的商品");
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rp.addRule(RelativeLayout.CENTER_IN_PARENT);
            int yoffset = 5;
            int xoffset = 10;
            // 10 px side margins and 5 px top and bottom margins inside a parent-filling, centered
            // layout.
            rp.setMargins(xoffset, yoffset, xoffset, yoffset);      // 設定按鈕的外距
            btn_calculation.setLayoutParams(rp);
        }

        //event
        getCostBeforeInfo("event_list");

        //選繳方式
        getCostBeforeInfo("pay_method");

    }

    //Event+選繳方式
    private void getCostBeforeInfo(final String action) {

        // Posts the action, plus itemCode for pay_method only, plus id when logged in. event_list
        // replies go to parseCostActivityJson and pay_method replies to parseCostPaymethodJson.
        // Failures are only logged, leaving the defaults in place.
        StringRequest eventRequest = new StringRequest(Request.Method.POST, COST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response fee_estimation:  " + response);
                        // The same listener serves both actions; the captured action string
                        // decides which parser runs.
                        if (action.equals("event_list")) {
                            parseCostActivityJson(response);
                        } else if (action.equals("pay_method")) {
                            parseCostPaymethodJson(response);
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
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("action", action);
                if (action.equals("pay_method")) {
                    MyData.put("itemCode", itemcode);
                }
                if (checkLogin2()) {
                    MyData.put("id", id);
                }
                MyData.put("token", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COST_URL, MyData.toString());
                }
                return MyData;
            }
        };

        RequestQueue eventRequestQueue = BaseConfig.getRequestQueue(this);
        eventRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        eventRequestQueue.add(eventRequest);
    }

    //活動Json
    private void parseCostActivityJson(String jsonString) {
        // Expects data.details.event_list; each event's key, link, tag and title go into the
        // all_event_* lists. The list section shows only if at least one event came back.
        // parseCostJson reuses these lists for per-way event rows, so a calculation run before
        // this reply shows none.
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            JSONObject json_data = new JSONObject(jsonObj.getString("data"));
            JSONObject json_details = new JSONObject(json_data.getString("details"));
            JSONArray json_event = new JSONArray(json_details.getString("event_list"));

            for (int i = 0; i < json_event.length(); i++) {
                all_event_key_List.add(json_event.getJSONObject(i).getString("eventKey"));
                all_event_link_List.add(json_event.getJSONObject(i).getString("link"));
                all_event_tag_List.add(json_event.getJSONObject(i).getString("eventTag"));
                all_event_title_List.add(json_event.getJSONObject(i).getString("title"));
            }

            if (all_event_key_List.size() > 0) {
                linearLayout_event_list.setVisibility(View.VISIBLE);

                mLayoutManager_cost_event = new LinearLayoutManager(JpItemPageMercariActivity.this);
                recyclerView_cost_event.setLayoutManager(mLayoutManager_cost_event);
                recyclerAdapter_cost_event = new RecyclerViewAdapter_cost_event();
                recyclerView_cost_event.setAdapter(recyclerAdapter_cost_event);
            } else {
                linearLayout_event_list.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            linearLayout_event_list.setVisibility(View.GONE);
            Log.i("telnotor_debug", "JSONException :  " + e);
        }

    }

    //選繳方式
    private void parseCostPaymethodJson(String jsonString) {
        // Reads payment availability for this item: zeroCardUsed directly, afteeUsed lowered if
        // any of the category, title or block flags is "false", and the JP and TW price limits.
        // Disabled positions stay disabled. A missing key throws, is logged, and skips every step
        // after it.
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            JSONObject json_data = new JSONObject(jsonObj.getString("data"));
            JSONObject json_details = new JSONObject(json_data.getString("details"));
            // getBoolean accepts a JSON boolean or the strings "true" and "false"; anything else
            // throws and skips the rest.
            zeroCardUsed = json_details.getBoolean("zeroCardUsed");

            if (json_details.getString("afteeCategoryUsed").equals("false") ||
                    json_details.getString("afteeTitleUsed").equals("false") ||
                    json_details.getString("afteeMmsBlockUsed").equals("false")) {
                afteeUsed = false;
            }

            // The JP limit is compared with the estimator's yen price, and the TW limit with each
            // result card's all_pay.
            afteePriceLimitJP = json_details.getInt("afteePriceLimitJP");
            afteePriceLimitTW = json_details.getInt("afteePriceLimit");

            if (!afteeUsed) {
                //不能刷卡
                mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }

            if (!zeroCardUsed) {
                //不能刷零卡
                mSpinnerArrayAdapter.setItemPositionIsDisable(2, true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }

            // Rechecks the current price now that the real limit is known.
            if (price_cost > afteePriceLimitJP) {
                //金額超過不能刷卡
                mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    //拿去試算費用
    private void getCostInfo() {
        // Sends all form strings plus itemCode; id is "0" when logged out. The dialog closes after
        // the reply is drawn, or on error.
        final TelnotorDialog mDialog = new TelnotorDialog(this);
        mDialog.show();

        StringRequest jpRequest = new StringRequest(Request.Method.POST, COST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseCostJson(response);
                        mDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                mDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("action", "estimation");
                MyData.put("itemCode", itemcode);
                MyData.put("wonPrice", cost_price);
                MyData.put("localWayFeeJP", cost_transport_fee);
                MyData.put("localWay", cost_transport_tw);
                MyData.put("weight", cost_weight);
                MyData.put("wonTax", cost_tax);
                MyData.put("payment", cost_payment);
                MyData.put("token", BaseConfig.getDate());

                if (checkLogin2()) {
                    MyData.put("id", id);
                } else {
                    MyData.put("id", "0");
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COST_URL, MyData.toString());
                }
                return MyData;
            }
        };

        RequestQueue eventRequestQueue = BaseConfig.getRequestQueue(this);
        jpRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        eventRequestQueue.add(jpRequest);
    }

    /**
     * Draws one result card per shipping way in a fixed order: air, sea, jppost, EMS, JPToJP. Each
     * card is built in its own try, so a way that is missing or has a non-integer amount is
     * skipped while the rest still show. Displayed fee texts are later parsed back as ints for the
     * payment sums.
     */
    private void parseCostJson(final String detailJson) {
        try {

            JSONObject obj = new JSONObject(detailJson);
            JSONObject obj_data = new JSONObject(obj.getString("data"));
            JSONObject obj_details = new JSONObject(obj_data.getString("details"));
            //匯率
            exchange_rate.setText(obj_details.getString("exchangeRate"));
            // Old cards are removed first, so each calculation shows only its own results.
            linearLayout_result.removeAllViews(); //清空現有結果
            final JSONObject obj_overseaWay = new JSONObject(obj_details.getString("overseaWay"));
            List<String> overseaWayList = new ArrayList<>();
            overseaWayList.add("air");
            overseaWayList.add("sea");
            overseaWayList.add("jppost");
            overseaWayList.add("EMS"); //ems空運
            overseaWayList.add("JPToJP"); //日本寄日本
            for(int i = 0 ; i < overseaWayList.size() ; i++) {
                try {
                    // Each way's block is read by its key from overseaWay; a missing key throws
                    // here and only that card is skipped.
                    final JSONObject obj_way = new JSONObject(obj_overseaWay.getString(overseaWayList.get(i)));
                    LayoutInflater inflater = getLayoutInflater();
                    View view = inflater.inflate(R.layout.item_page_cost_result, null);

                    LinearLayout linearLayout_available = (LinearLayout) view.findViewById(R.id.linearLayout_available);
                    LinearLayout linearLayout_unavailable = (LinearLayout) view.findViewById(R.id.linearLayout_unavailable);
                    // A way whose use is not "true" gets the unavailable layout with its label,
                    // zero-card fee labels when interestFee1 exists, and the system fee rows
                    // hidden for payment "1".
                    if (!obj_way.getString("use").equals("true")) { //此運送方式不可用
                        TextView oversea_tv = (TextView) view.findViewById(R.id.unavailable_oversea_tv);
                        switch(overseaWayList.get(i)) {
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
                        if(obj_details.has("interestFee1")) {
                            TextView systemfee1_tv = (TextView) view.findViewById(R.id.unavailable_systemfee1_tv);
                            TextView systemfee2_tv = (TextView) view.findViewById(R.id.unavailable_systemfee2_tv);
                            systemfee1_tv.setText(getString(R.string.account_zero_card));
                            systemfee2_tv.setText(getString(R.string.account_zero_card));
                        }else if(cost_payment.equals("1")) {
                            LinearLayout systemfee1_ly = (LinearLayout) view.findViewById(R.id.unavailable_systemfee1_ly);
                            LinearLayout systemfee2_ly = (LinearLayout) view.findViewById(R.id.unavailable_systemfee2_ly);
                            systemfee1_ly.setVisibility(View.GONE);
                            systemfee2_ly.setVisibility(View.GONE);
                        }
                        LinearLayout linearLayout_event= (LinearLayout) view.findViewById(R.id.linearLayout_unavailable_event);
                        for(int ii = 0 ; ii < all_event_key_List.size() ; ii++) {
                            LayoutInflater inflater_event = getLayoutInflater();
                            View view_eventActivity = inflater_event.inflate(R.layout.item_page_cost_event, null);
                            TextView title_tv = (TextView) view_eventActivity.findViewById(R.id.title_tv);
                            title_tv.setText(all_event_title_List.get(ii));
                            linearLayout_event.addView(view_eventActivity);
                            // INVISIBLE keeps the rows' space in the layout while hiding their
                            // text.
                            linearLayout_event.setVisibility(View.INVISIBLE);
                        }

                        linearLayout_available.setVisibility(View.GONE);
                        linearLayout_unavailable.setVisibility(View.VISIBLE);
                    }else {
                        TextView oversea_tv = (TextView) view.findViewById(R.id.oversea_tv);
                        switch (overseaWayList.get(i)) {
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
                        //日幣
                        TextView price_jp = (TextView) view.findViewById(R.id.price_jp);
                        TextView price_tw = (TextView) view.findViewById(R.id.price_tw);
                        // Amounts are parsed as doubles before formatting, so "12345.6" shows as
                        // "12,346".
                        price_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(obj_details.getString("wonPriceJP"))));
                        //台幣
                        price_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(obj_details.getString("wonPriceTW"))));
                        // A coupon is shown only when couponJP is present and not "0". The
                        // discounted amounts are wonPrice minus the coupon (10000 − 500 gives 9500
                        // yen), the originals are struck through, and the tag is shown. A decimal
                        // price string makes Integer.valueOf throw and drops the card.
                        if (!obj_way.has("couponJP")) { //沒有優惠，隱藏
                            LinearLayout discount_layout = (LinearLayout) view.findViewById(R.id.linearLayout_discount_price);
                            discount_layout.setVisibility(View.INVISIBLE);
                        }else {
                            if (!obj_way.getString("couponJP").equals("0")) {
                                int discount_jp = Integer.valueOf(obj_details.getString("wonPriceJP")) - Integer.valueOf(obj_way.getString("couponJP"));
                                int discount_tw = Integer.valueOf(obj_details.getString("wonPriceTW")) - Integer.valueOf(obj_way.getString("couponTW"));
                                TextView discount_price_jp = (TextView) view.findViewById(R.id.discount_price_jp);
                                TextView discount_price_tw = (TextView) view.findViewById(R.id.discount_price_tw);
                                discount_price_jp.setText("日幣 " + mDecimalFormat.format(discount_jp));
                                discount_price_tw.setText("台幣 " + mDecimalFormat.format(discount_tw));
                                price_jp.setPaintFlags(price_jp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //刪除線
                                price_tw.setPaintFlags(price_tw.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //刪除線

                                RelativeLayout amounts_tag_rv = (RelativeLayout) view.findViewById(R.id.amounts_tag);
                                amounts_tag_rv.setVisibility(View.VISIBLE);
                            }else{
                                LinearLayout discount_layout = (LinearLayout) view.findViewById(R.id.linearLayout_discount_price);
                                discount_layout.setVisibility(View.INVISIBLE);
                            }
                        }

                        //服務費
                        TextView service_fee_tw = (TextView) view.findViewById(R.id.service_fee_tw);
                        // The card's own serviceFee overrides the shared one and reveals the
                        // service tag.
                        service_fee_tw.setText(obj_details.getString("serviceFee"));
                        if(obj_way.has("serviceFee")) {
                            service_fee_tw.setText(obj_way.getString("serviceFee"));

                            RelativeLayout service_fee_tag_rv = (RelativeLayout) view.findViewById(R.id.service_fee_tag);
                            service_fee_tag_rv.setVisibility(View.VISIBLE);
                        }

                        //系統費
                        TextView system_fee1_tw = (TextView) view.findViewById(R.id.system_fee1_tw);
                        TextView system_fee2_tw = (TextView) view.findViewById(R.id.system_fee2_tw);
                        // When details has interestFee1, the zero-card fee texts and labels are
                        // used, overridden per way, and the notice icon toggles two explanation
                        // rows. Otherwise systemFee1 and systemFee2 apply, and without systemFee1
                        // the system fee 1 texts and the system fee 2 row are hidden.
                        if (obj_details.has("interestFee1")) {
                            system_fee1_tw.setText(obj_details.getString("interestFee1"));
                            system_fee2_tw.setText(obj_details.getString("interestFee2"));

                            if (obj_way.has("interestFee1")) {
                                system_fee1_tw.setText(obj_way.getString("interestFee1"));
                            }
                            if (obj_way.has("interestFee2")) {
                                system_fee2_tw.setText(obj_way.getString("interestFee2"));
                            }

                            TextView system_fee1_tv = (TextView) view.findViewById(R.id.system_fee1_tv);
                            TextView system_fee2_tv = (TextView) view.findViewById(R.id.system_fee2_tv);
                            system_fee1_tv.setText(getString(R.string.account_zero_card));
                            system_fee2_tv.setText(getString(R.string.account_zero_card));

                            //相關說明連結
                            final ImageView notice_icon = (ImageView) view.findViewById(R.id.system_fee1_notice);
                            notice_icon.setVisibility(View.VISIBLE);
                            final RelativeLayout notice_rv1 = (RelativeLayout) view.findViewById(R.id.system_fee1_notice_rv1);
                            final RelativeLayout notice_rv2 = (RelativeLayout) view.findViewById(R.id.system_fee1_notice_rv2);
                            TextView notice_tv = (TextView) view.findViewById(R.id.system_fee1_notice_tv);
                            notice_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", zingala_url);
                                    startActivity(intent);
                                }
                            });
                            notice_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The icon flips both explanation rows together between
                                    // visible and gone.
                                    if(notice_rv1.getVisibility() == View.VISIBLE) {
                                        notice_rv1.setVisibility(View.GONE);
                                        notice_rv2.setVisibility(View.GONE);
                                    }else{
                                        notice_rv1.setVisibility(View.VISIBLE);
                                        notice_rv2.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }else{
                            if(!obj_details.has("systemFee1")) { //沒系統費
                                system_fee1_tw.setVisibility(View.GONE);
                                TextView system_fee1_tv = (TextView) view.findViewById(R.id.system_fee1_tv);
                                system_fee1_tv.setVisibility(View.GONE);
                                LinearLayout linearLayout_sf2 = (LinearLayout) view.findViewById(R.id.linearLayout_system_fee2);
                                linearLayout_sf2.setVisibility(View.GONE);
                            }else{
                                system_fee1_tw.setText(obj_details.getString("systemFee1"));
                                system_fee2_tw.setText(obj_details.getString("systemFee2"));
                                if(obj_way.has("systemFee1")) {
                                    system_fee1_tw.setText(obj_way.getString("systemFee1"));
                                }
                                if(obj_way.has("systemFee2")) {
                                    system_fee2_tw.setText(obj_way.getString("systemFee2"));
                                }
                                // For JPToJP, the system fees are shown as "0" in gray. Because
                                // the sums below read these texts, the zero also enters the
                                // totals.
                                if(overseaWayList.get(i).equals("JPToJP")) { //日本寄日本 系統費顯示零
                                    system_fee1_tw.setText("0");
                                    system_fee2_tw.setText("0");
                                    system_fee1_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                                    system_fee2_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                                    TextView system_fee1_tv = (TextView) view.findViewById(R.id.system_fee1_tv);
                                    TextView system_fee2_tv = (TextView) view.findViewById(R.id.system_fee2_tv);
                                    system_fee1_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                                    system_fee2_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                                }
                            }
                        }

                        //一次付款
                        TextView first_pay_tw = (TextView) view.findViewById(R.id.first_pay_tw);
                        int first_pay = 0;
                        try {
                            // First payment is wonPriceTW − couponTW + service fee + system fee 1,
                            // e.g. 3000 − 100 + 150 + 30 = 3080. If a fee text is not an integer,
                            // the final assignment fails and first_pay keeps the coupon-adjusted
                            // price.
                            first_pay = Integer.valueOf(obj_details.getString("wonPriceTW"));
                            //有折扣進到這部分
                            if (obj_way.has("couponTW")) {
                                first_pay -= Integer.valueOf(obj_way.getString("couponTW")); //來自優惠券的扣款
                            }
                            //加上服務費及系統費1
                            first_pay = Integer.valueOf(service_fee_tw.getText().toString()) + first_pay + Integer.valueOf(system_fee1_tw.getText().toString());
                        }catch(Exception e){
                        }
                        first_pay_tw.setText("台幣 "+mDecimalFormat.format(first_pay));

                        //稅金
                        TextView won_tax_tw = (TextView) view.findViewById(R.id.won_tax_tw);
                        // The card's wonTax overrides the shared value; the text is then parsed as
                        // the tax term of the second payment.
                        won_tax_tw.setText(obj_details.getString("wonTax"));
                        if(obj_way.has("wonTax")) {
                            won_tax_tw.setText(obj_way.getString("wonTax"));
                        }

                        //匯款費
                        int func_wontax_value = Integer.valueOf(won_tax_tw.getText().toString());
                        TextView remittance_fee_jp = (TextView) view.findViewById(R.id.remittance_fee_jp);
                        TextView remittance_fee_tw = (TextView) view.findViewById(R.id.remittance_fee_tw);
                        remittance_fee_jp.setText("日幣 "+mDecimalFormat.format(Double.parseDouble(obj_details.getString("remittanceFeeJP"))));
                        remittance_fee_tw.setText("台幣 "+mDecimalFormat.format(Double.parseDouble(obj_details.getString("remittanceFeeTW"))));
                        // Remittance fee in TWD from details, replaced by the card's value when it
                        // has remittanceFeeTW; the int goes into the second payment sum.
                        int func_remittance_value = Integer.valueOf(obj_details.getString("remittanceFeeTW"));
                        if(obj_way.has("remittanceFeeTW")) {
                            remittance_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(obj_way.getString("remittanceFeeJP"))));
                            remittance_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(obj_way.getString("remittanceFeeTW"))));
                            func_remittance_value = Integer.valueOf(obj_way.getString("remittanceFeeTW"));
                        }

                        //日本地區運費
                        int func_localwayfee_value = 0;
                        // Japan local shipping is shown in both currencies; its TWD value enters
                        // the second payment sum and is overridden per way when the card has
                        // localwayFeeJPTW.
                        TextView jplocalway_fee_jp = (TextView) view.findViewById(R.id.jplocalway_fee_jp);
                        TextView jplocalway_fee_tw = (TextView) view.findViewById(R.id.jplocalway_fee_tw);
                        jplocalway_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(obj_details.getString("localwayFeeJP"))));
                        jplocalway_fee_tw.setText("台幣 "+mDecimalFormat.format(Double.parseDouble(obj_details.getString("localwayFeeJPTW"))));
                        func_localwayfee_value = Integer.valueOf(obj_details.getString("localwayFeeJPTW"));
                        if (obj_way.has("localwayFeeJPTW")) {
                            jplocalway_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(obj_way.getString("localwayFeeJP"))));
                            jplocalway_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(obj_way.getString("localwayFeeJPTW"))));
                            func_localwayfee_value = Integer.valueOf(obj_way.getString("localwayFeeJPTW"));
                        }

                        //國際費用
                        int func_overseefee_value = 0;
                        // The international fee exists only per way. Without overseaFee, its term
                        // stays 0 and the text keeps its layout value.
                        TextView overseafee_tw = (TextView) view.findViewById(R.id.oversea_fee_tw);
                        if(obj_way.has("overseaFee")) {
                            overseafee_tw.setText(obj_way.getString("overseaFee"));
                            func_overseefee_value = Integer.valueOf(obj_way.getString("overseaFee"));

                        }
                        // An overseaEventMessage key only reveals the tag; its text is not read
                        // here.
                        if(obj_way.has("overseaEventMessage")) {
                            RelativeLayout oversea_fee_tag_rv = (RelativeLayout) view.findViewById(R.id.oversea_fee_tag);
                            oversea_fee_tag_rv.setVisibility(View.VISIBLE);
                        }
                        //日本寄日本國際費用顯示灰色
                        if (overseaWayList.get(i).equals("JPToJP")) {
                            overseafee_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                            TextView oversea_fee_tv = (TextView) view.findViewById(R.id.oversea_fee_tv);
                            oversea_fee_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                        }

                        //日本在地取貨
                        int func_localwayfee_price = 0;
                        // Local pickup fee from details, shown with "起". For jppost, EMS and
                        // JPToJP it is shown as "0" in gray and left out of the sum.
                        TextView localway_fee_tw = (TextView) view.findViewById(R.id.localway_fee_tw);
                        localway_fee_tw.setText(obj_details.getString("localwayFee")+" 起");
                        func_localwayfee_price = Integer.valueOf(obj_details.getString("localwayFee"));

                        //在地取貨相關說明連結
                        final ImageView notice_icon2 = (ImageView) view.findViewById(R.id.localway_fee_notice);
                        final RelativeLayout notice_rv1 = (RelativeLayout) view.findViewById(R.id.localway_notice_rv1);
                        final RelativeLayout notice_rv2 = (RelativeLayout) view.findViewById(R.id.localway_notice_rv2);
                        TextView notice_tv2 = (TextView) view.findViewById(R.id.localway_notice_tv);
                        notice_tv2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", BaseConfig.getDomain()+"/help/index.php?page=201006");
                                startActivity(intent);
                            }
                        });
                        notice_icon2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(notice_rv1.getVisibility() == View.VISIBLE) {
                                    notice_rv1.setVisibility(View.GONE);
                                    notice_rv2.setVisibility(View.GONE);
                                }else{
                                    notice_rv1.setVisibility(View.VISIBLE);
                                    notice_rv2.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        //郵局海運、EMS及日本寄日本 在地取貨歸零
                        if(overseaWayList.get(i).equals("jppost") || overseaWayList.get(i).equals("EMS") || overseaWayList.get(i).equals("JPToJP")){
                            notice_icon2.setVisibility(View.GONE);

                            localway_fee_tw.setText("0");
                            localway_fee_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                            TextView localway_fee_tv = (TextView) view.findViewById(R.id.localway_fee_tv);
                            localway_fee_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                            func_localwayfee_price=0;
                        }

                        //二次付款
                        TextView second_pay_tw = (TextView) view.findViewById(R.id.second_pay_tw);
                        //總結
                        int all_pay = func_wontax_value + func_remittance_value + func_localwayfee_value + func_overseefee_value + func_localwayfee_price;
                        // all_pay adds tax, remittance, local shipping, international and pickup
                        // fees; the second payment adds system fee 2. Example: 200 + 50 + 300 +
                        // 800 + 100 = 1450, plus 20 gives 1470, and with a first payment of 3080
                        // the total is 4550. A non-integer system fee 2 leaves second_pay at 0 and
                        // also zeroes all_pay.
                        int second_pay = 0;
                        try{
                            second_pay = Integer.valueOf(system_fee2_tw.getText().toString()) + all_pay; //加上系統費2
                        }catch(Exception e){
                            all_pay = 0;
                        }
                        //設定二次付款
                        second_pay_tw.setText("台幣 "+mDecimalFormat.format(second_pay) + " 起");
                        TextView total_tw = (TextView) view.findViewById(R.id.total_tw);
                        int total_all = first_pay+second_pay;
                        total_tw.setText("台幣 "+mDecimalFormat.format(total_all)+ " 起");

                        //判斷折扣是否要顯示
                        LinearLayout linearLayout_event= (LinearLayout) view.findViewById(R.id.linearLayout_event);
                        // One row per event; a tap opens the domain-prefixed link. An event whose
                        // key appears in this way's useEvent array switches to its matched layout
                        // with a gray title. Once events exist, each card needs useEvent, or the
                        // card is dropped.
                        for( int ii = 0 ; ii < all_event_key_List.size() ; ii++) {
                            LayoutInflater inflater_event = getLayoutInflater();
                            View view_eventActivity = inflater_event.inflate(R.layout.item_page_cost_event, null);
                            TextView title_tv = (TextView) view_eventActivity.findViewById(R.id.title_tv);
                            title_tv.setText(all_event_title_List.get(ii));
                            RelativeLayout tv_click = (RelativeLayout) view_eventActivity.findViewById(R.id.relativeLayout_event);
                            final int finalI = ii;
                            tv_click.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", BaseConfig.getDomain()+all_event_link_List.get(finalI));
                                    startActivity(intent);
                                }
                            });


                            // useEvent is parsed again for each event row, and every entry is
                            // compared with that row's key.
                            JSONArray use_event = new JSONArray(obj_way.getString("useEvent"));
                            if(use_event.length() > 0) {
                                for (int iii = 0; iii < use_event.length(); iii++) {
                                    if (use_event.getString(iii).equals(all_event_key_List.get(ii))) {
                                        LinearLayout linearLayout_unconform = (LinearLayout) view_eventActivity.findViewById(R.id.linearLayout_unconform);
                                        linearLayout_unconform.setVisibility(View.GONE);
                                        LinearLayout linearLayout_conform = (LinearLayout) view_eventActivity.findViewById(R.id.linearLayout_conform);
                                        linearLayout_conform.setVisibility(View.VISIBLE);
                                        title_tv.setTextColor(getResources().getColor(R.color.q_gray44));
                                    }
                                }
                            }
                            linearLayout_event.addView(view_eventActivity);
                        }

                        //可用狀況
                        if(obj_details.has("systemFee1") && all_pay > afteePriceLimitTW) {
                            // Reached when systemFee1 exists and all_pay exceeds
                            // afteePriceLimitTW, e.g. 1450 against a limit of 1000. The card is
                            // switched to the unavailable layout with a hint that the chosen
                            // payment cannot be used; the computed totals stay in the hidden
                            // available layout.
                            TextView unavailable_title_hint_tv = (TextView) view.findViewById(R.id.unavailable_title_hint_tv);
                            unavailable_title_hint_tv.setText("(選擇的付款方式無法使用)");
                            TextView oversea_tv2 = (TextView) view.findViewById(R.id.unavailable_oversea_tv);
                            switch (overseaWayList.get(i)) {
                                case "air":
                                    oversea_tv2.setText("空運");
                                    break;
                                case "sea":
                                    oversea_tv2.setText("海運");
                                    break;
                                case "jppost":
                                    oversea_tv2.setText("郵局海運");
                                    break;
                                case "EMS":
                                    oversea_tv2.setText("EMS空運");
                                    break;
                                case "JPToJP":
                                    oversea_tv2.setText("日本寄日本");
                                    break;
                            }
                            if (obj_details.has("interestFee1")) {
                                TextView system_fee1_tv2 = (TextView) view.findViewById(R.id.unavailable_systemfee1_tv);
                                TextView system_fee2_tv2 = (TextView) view.findViewById(R.id.unavailable_systemfee2_tv);
                                system_fee1_tv2.setText(getString(R.string.account_zero_card));
                                system_fee2_tv2.setText(getString(R.string.account_zero_card));
                            }
                            LinearLayout linearLayout_event2 = (LinearLayout) view.findViewById(R.id.linearLayout_unavailable_event);
                            for (int ii = 0; ii < all_event_key_List.size(); ii++) {
                                LayoutInflater inflater_event = getLayoutInflater();
                                View view_eventActivity = inflater_event.inflate(R.layout.item_page_cost_event, null);
                                TextView title_tv = (TextView) view_eventActivity.findViewById(R.id.title_tv);
                                title_tv.setText(all_event_title_List.get(ii));
                                linearLayout_event2.addView(view_eventActivity);
                                linearLayout_event2.setVisibility(View.INVISIBLE);

                            }
                            linearLayout_available.setVisibility(View.GONE);
                            linearLayout_unavailable.setVisibility(View.VISIBLE);
                        }else {
                            linearLayout_available.setVisibility(View.VISIBLE);
                            linearLayout_unavailable.setVisibility(View.GONE);
                        }
                    }
                    linearLayout_result.addView(view);
                }catch(JSONException | NumberFormatException e){
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
            }
            // Shown after every way has been tried, even if every card was skipped.
            relativeLayout_result.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }


    /**
     * Pager adapter over the image URLs: each page is a ContentFragment3 given its own image as
     * "img" and the full list as "image_array".
     */
    private  class MyAdapter extends FragmentPagerAdapter {
        private List<String> img_List;

        public MyAdapter(FragmentManager fm, List<String> img_List) {
            super(fm);
            this.img_List = img_List;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new ContentFragment3();
            Bundle bundle = new Bundle();
            bundle.putString("img", img_List.get(position));

            // The full list is copied into a new ArrayList for each page, so every fragment gets
            // its own copy.
            if(img_List.size() > 0) {
                ArrayList<String> image_array = new ArrayList<>();
                for(int i=0; i<img_List.size(); i++) {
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
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and flags. Links whose URL
     * contains the transfer page path open AccountNewBankActivity; every other link opens in the
     * in-app webview.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                Log.i("telnotor_debug", "urlSpan :  " + urlSpan.getURL());

                if (urlSpan.getURL().contains("atm/esunbank/transfer.php")) {
                    Intent intent = new Intent();
                    intent.setClass(JpItemPageMercariActivity.this, AccountNewBankActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                    intent.putExtra("url", urlSpan.getURL());
                    startActivity(intent);
                }
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private CharSequence getClickableHtml(String html) {
        // Every href=" gets the domain put in front before parsing, so href="/help" points at the
        // domain followed by /help. The resulting spans are then made clickable one by one.
        String string = html.replaceAll("href=\"", "href=\"" + BaseConfig.getDomain());
        Spanned spannedHtml = Html.fromHtml(string);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for(final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Builds a new pager adapter over the current img_List and links the circle indicator to the
     * pager; the page listener is set on the indicator, and its callbacks do nothing.
     */
    private void initImgView() {
        adapter = new MyAdapter(getSupportFragmentManager(), img_List);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.CirclePageindicator);
        indicator.setViewPager(pager);

        //設置當前頁面離圓的距離
        indicator.setPadding(15.0f);

        //設置顏色
        indicator.setFillColor(getResources().getColor(R.color.theme_red));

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


    /**
     * Chooses which price rows show. Cooperation sellers get the struck original price, a struck
     * promo line when PriceJP differs, and the discounted prices. Otherwise, when the original
     * equals PriceJP, the promo line is hidden and the original row appears only if the event
     * price differs: original 1000, PriceJP 1000 and event 900 show a struck "1,000" and "900 円".
     * An empty event price makes Integer.valueOf throw, and the catch logs it.
     */
    private void showPriceDetail() {
        try {
            Log.i("debug", "eventDiscountedPrice " + eventDiscountedPrice);
            if (is_cooperation_seller) {
                origin_price_linear.setVisibility(View.VISIBLE);
                origin_price.setText(mDecimalFormat.format(Integer.valueOf(OriginalPriceJP)));  //原價
                origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                if(OriginalPriceJP.equals(item_price_jp)){
                    promote_price_linear.setVisibility(View.GONE);

                }else{
                    promote_price_linear.setVisibility(View.VISIBLE);
                    promote_price.setText(item_price_jp);   //促銷價
                    promote_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                price_linear2.setVisibility(View.VISIBLE);
                priceTw.setVisibility(View.GONE);
                priceJp.setText(mDecimalFormat.format(Integer.valueOf(eventDiscountedPrice)) + " 円");
                priceTw.setText("NT " + mDecimalFormat.format(Integer.valueOf(eventDiscountedPriceTw)) + " 元");
                priceTw2.setText("NT " + mDecimalFormat.format(Integer.valueOf(eventDiscountedPriceTw)) + " 元");

            } else {
                Log.i("debug", "OriginalPriceJP " + OriginalPriceJP);
                Log.i("debug", "item_price_jp " + item_price_jp);
                if (OriginalPriceJP.equals(item_price_jp)) {    //原價=促銷價
                    promote_price_linear.setVisibility(View.GONE);

                    if (OriginalPriceJP.equals(eventDiscountedPrice) && OriginalPriceJP.equals(item_price_jp)) {
                        origin_price_linear.setVisibility(View.GONE);
                        price_linear2.setVisibility(View.GONE);
                        price_after_discount.setVisibility(View.GONE);//促銷價
                    } else if (eventDiscountedPrice.equals(item_price_jp)) {
                        origin_price_linear.setVisibility(View.VISIBLE);
                        origin_price.setText(mDecimalFormat.format(Integer.valueOf(OriginalPriceJP)));  //原價
                        origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        price_linear2.setVisibility(View.VISIBLE);
                        priceTw.setVisibility(View.GONE);
                    } else if (!OriginalPriceJP.equals(eventDiscountedPrice) && OriginalPriceJP.equals(item_price_jp)) {
                        origin_price_linear.setVisibility(View.VISIBLE);
                        origin_price.setText(mDecimalFormat.format(Integer.valueOf(OriginalPriceJP)));  //原價
                        origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        price_linear2.setVisibility(View.VISIBLE);
                        priceTw.setVisibility(View.GONE);
                    }
                    priceJp.setText(mDecimalFormat.format(Integer.valueOf(eventDiscountedPrice)) + " 円");
                    priceTw.setText("NT " + mDecimalFormat.format(Integer.valueOf(eventDiscountedPriceTw)) + " 元");
                    priceTw2.setText("NT " + mDecimalFormat.format(Integer.valueOf(eventDiscountedPriceTw)) + " 元");
                } else {
                    // When PriceJP differs from the original, both prices are struck through. With
                    // an event price, the discounted amount follows; without one, the promo row is
                    // hidden and the label becomes "促銷價".
                    origin_price_linear.setVisibility(View.VISIBLE);
                    origin_price.setText(mDecimalFormat.format(Integer.valueOf(OriginalPriceJP)));  //原價
                    origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    promote_price.setText(item_price_jp);   //促銷價
                    promote_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    priceTw.setVisibility(View.GONE);
                    price_linear2.setVisibility(View.VISIBLE);
                    if(eventDiscountedPrice.length() <= 0){
                        promote_price_linear.setVisibility(View.GONE);
                        price_after_discount.setText("促銷價");
                    }
                    priceJp.setText(mDecimalFormat.format(Integer.valueOf(eventDiscountedPrice)) + " 円");
                    priceTw.setText("NT " + mDecimalFormat.format(Integer.valueOf(eventDiscountedPriceTw)) + " 元");
                    priceTw2.setText("NT " + mDecimalFormat.format(Integer.valueOf(eventDiscountedPriceTw)) + " 元");
                }
            }
        } catch (Exception e) {
            Log.i("debug", "showPriceDetail Exception e " + e);
        }
    }

    /**
     * Also runs right after onCreate, when reload_page is normally false. It clears
     * JpItemFunctionActivity.reload_cart on every resume. A set reload_page triggers initData and
     * a new detail request without clearData, relying on the fresh lists initData creates.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("telnotor_debug", "onResume() reload_page :  " + reload_page);

        JpItemFunctionActivity.reload_cart = false;
        if (reload_page) {

            initData();
            if (jpCategoryClass.equals("2")) {
                getDataInfo();
            } else if (jpCategoryClass.equals("3")) {
                getMercariDataInfo();
            }

            reload_page = false;
        }
    }

    /**
     * Left drawer categories: each row shows its title and, on tap, opens JpCategoryListActivity
     * with the id and title at the same position, then closes the drawer.
     */
    private class RecyclerViewAdapter_Left extends RecyclerView.Adapter<RecyclerViewAdapter_Left.ViewHolder> {

        private List<String> titleInfo;
        private List<String> numberInfo;

        public  RecyclerViewAdapter_Left(List<String> titleInfo,List<String> numberInfo )
        {
            this.titleInfo = titleInfo;
            this.numberInfo = numberInfo;
        }
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView title_tv;
            public ImageView title_imv;
            public ImageView next;
            public RelativeLayout relativeLayout;

            public ViewHolder(View view)
            {
                super(view);
                title_tv = view.findViewById(R.id.title_tv);
                title_imv = view.findViewById(R.id.title_imv);
                next = view.findViewById(R.id.next);
                relativeLayout = view.findViewById(R.id.relativeLayout);
            }
        }
        @Override
        public RecyclerViewAdapter_Left.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info2, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Left.ViewHolder holder,final int position) {
            holder.title_tv.setText(titleInfo.get(position));
            holder.next.setVisibility(View.GONE);
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(JpItemPageMercariActivity.this, JpCategoryListActivity.class);
                    intent.putExtra("category_id", categoryIdInfo.get(position));
                    intent.putExtra("category_title", categoryInfo.get(position));
                    intent.putExtra("jpCategoryClass", jpCategoryClass);
                    startActivity(intent);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size();
        }
    }

    private class RecyclerViewAdapter_Account extends RecyclerView.Adapter<RecyclerViewAdapter_Account.ViewHolder> {

        private List<String> titleInfo;

        public  RecyclerViewAdapter_Account(List<String> titleInfo )
        {
            this.titleInfo = titleInfo;
        }
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView title_tv;
            public ImageView title_imv;
            public RelativeLayout relativeLayout;
            public ImageView next;
            public ViewHolder(View view)
            {
                super(view);
                title_tv = view.findViewById(R.id.title_tv);
                title_imv = view.findViewById(R.id.title_imv);
                relativeLayout = view.findViewById(R.id.relativeLayout);
                next = view.findViewById(R.id.next);

            }
        }
        @Override
        public RecyclerViewAdapter_Account.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info2, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Account.ViewHolder holder,final int position) {
            holder.title_tv.setText(titleInfo.get(position));
            holder.next.setVisibility(View.GONE);
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions map to fixed screens: 0 to account details or login, 1 and 2 to
                    // function lists with function 0, 3 to the store home (closing this page), and
                    // 4 and 5 to shipment screens. Positions beyond 5 do nothing.
                    switch (position) {
                        case 0:
                            // With no "ID" stored, the user is sent to
                            // login instead of account details.
                            SharedPreferences settings = getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
                            String authToken = settings.getString("ID", null);
                            if(authToken == null) {
                                Intent intent = new Intent();
                                intent.setClass(JpItemPageMercariActivity.this, AccountLoginActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(JpItemPageMercariActivity.this, AccountDetailActivity.class);
                                startActivity(intent);
                            }
                            break;

                        case 1:
                            Intent intent1 = new Intent();
                            intent1.setClass(JpItemPageMercariActivity.this, ItemFunctionActivity.class);
                            intent1.putExtra("function",0);
                            startActivity(intent1);
                            break;

                        case 2:
                            Intent intent2 = new Intent();
                            intent2.setClass(JpItemPageMercariActivity.this, EbayItemFunctionActivity.class);
                            intent2.putExtra("function",0);
                            startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent();
                            intent3.setClass(JpItemPageMercariActivity.this, JpShoppingActivity.class);
                            startActivity(intent3);
                            finish();
                            break;
                        case 4:
                            Intent intent4 = new Intent();
                            intent4.setClass(JpItemPageMercariActivity.this, ShipmentActivity.class);
                            startActivity(intent4);

                            break;
                        case 5:
                            Intent intent5 = new Intent();
                            intent5.setClass(JpItemPageMercariActivity.this, ShipmentSeaActivity.class);
                            startActivity(intent5);
                            break;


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
     * Breadcrumb strip over category_title_List and category_id_List, which must stay the same
     * length. The first crumb returns to the store home and closes this page; the others open that
     * category's list with empty p and seller.
     */
    private class RecyclerViewAdapter_Category extends RecyclerView.Adapter<RecyclerViewAdapter_Category.ViewHolder> {

        public RecyclerViewAdapter_Category() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title_tv;
            public RelativeLayout relativeLayout;
            public ImageView next;

            public ViewHolder(View view) {
                super(view);
                title_tv = view.findViewById(R.id.title_tv);
                relativeLayout = view.findViewById(R.id.relativeLayout);
                next = view.findViewById(R.id.next);

            }
        }

        @Override
        public RecyclerViewAdapter_Category.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info7, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Category.ViewHolder holder, final int position) {
            holder.title_tv.setText(category_title_List.get(position));
            if (position == 0) {
                holder.next.setVisibility(View.GONE);
                holder.title_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(JpItemPageMercariActivity.this, JpShoppingActivity.class);
                        intent.putExtra("jpCategoryTree", jpCategoryClass);
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                holder.next.setVisibility(View.VISIBLE);
                holder.title_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(JpItemPageMercariActivity.this, JpCategoryListActivity.class);
                        intent.putExtra("p", "");
                        intent.putExtra("jpCategoryClass", jpCategoryClass);
                        intent.putExtra("category_id", category_id_List.get(position));
                        intent.putExtra("category_title", category_title_List.get(position));
                        intent.putExtra("seller", "");
                        startActivity(intent);

                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            return category_id_List.size();
        }
    }


    /**
     * Card adapter for the similar and seller carousels. A tap opens another instance of this page
     * for the card's itemcode as class "3", with no url extra until that page's own reply fills
     * it.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private List<String> title_List, price_List, img_List, id_List;

        public RecyclerViewAdapter(List<String> img_List, List<String> title_List, List<String> price_List, List<String> id_List) {
            this.img_List = img_List;
            this.title_List = title_List;
            this.price_List = price_List;
            this.id_List = id_List;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;
            public TextView price;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(com.facebook.R.id.title);
                img = view.findViewById(R.id.img);
                relayout = view.findViewById(R.id.relativeLayout);
                price = view.findViewById(R.id.price);
            }
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_data_info, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, final int position) {

            holder.title.setText(title_List.get(position));
            holder.price.setText(price_List.get(position));
            Glide.with(JpItemPageMercariActivity.this)
                    .load(img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .centerCrop()
                    .into(holder.img);


            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(JpItemPageMercariActivity.this, JpItemPageMercariActivity.class)
                            .putExtra("itemcode", id_List.get(position))
                            .putExtra("jpCategoryClass", "3"));
                }
            });
        }


        @Override
        public int getItemCount() {
            return title_List.size();
        }

    }

    /**
     * Event list in the estimator. Each row's link is stored without the host and gets the domain
     * put in front on tap.
     */
    private class RecyclerViewAdapter_cost_event extends RecyclerView.Adapter<RecyclerViewAdapter_cost_event.ViewHolder> {

        public RecyclerViewAdapter_cost_event() {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_cost_activity, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.tag.setText(all_event_tag_List.get(position));
            holder.title.setText(all_event_title_List.get(position));

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                    intent.putExtra("url", BaseConfig.getDomain()+all_event_link_List.get(position));
                    startActivity(intent);
                }
            });


        }

        @Override
        public int getItemCount() {
            return all_event_key_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tag;
            public TextView title;
            public RelativeLayout relativeLayout;

            public ViewHolder(View itemView) {
                super(itemView);

                tag = (TextView) itemView.findViewById(R.id.tag);
                title = (TextView) itemView.findViewById(com.facebook.R.id.title);
                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);

            }

        }

    }
    /**
     * Binds the parallel qna_* lists by position, hides the contributor and rating parts, and
     * shows the cancelled label when IsDeleted is "1". The row count comes from qna_title_List.
     */
    public class RecyclerViewAdapter_Qna extends RecyclerView.Adapter<RecyclerViewAdapter_Qna.ViewHolder> {



        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qna_data_info, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {


            holder.qna_contributor.setText(qna_q_id_List.get(position));
            holder.qna_rating.setText(qna_q_rating_List.get(position));
            holder.item_time1.setText(qna_q_time_List.get(position));
            holder.q_comment.setText(qna_q_comment_List.get(position));

            holder.item_time2.setText(qna_a_time_List.get(position));
            holder.a_comment.setText(qna_a_comment_List.get(position));

            holder.item_qna_contributor.setVisibility(View.GONE);
            holder.item_qna_separate.setVisibility(View.GONE);
            holder.item_qna_rating.setVisibility(View.GONE);

            if(qna_q_isDeleted_List.get(position).equals("1")){
                holder.canceled_qna.setVisibility(View.VISIBLE);
            }else {
                holder.canceled_qna.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return qna_title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView qna_contributor;
            public TextView qna_rating;
            public TextView item_time1;
            public TextView q_comment;
            public TextView item_time2;
            public TextView a_comment;

            public TextView item_qna_contributor;
            public TextView item_qna_separate;
            public TextView item_qna_rating;
            public TextView canceled_qna;

            public ViewHolder(View itemView) {
                super(itemView);

                qna_contributor = (TextView) itemView.findViewById(R.id.qna_contributor);
                qna_rating = (TextView) itemView.findViewById(R.id.qna_rating);
                item_time1 = (TextView) itemView.findViewById(R.id.item_time1);
                q_comment = (TextView) itemView.findViewById(R.id.q_comment);

                item_time2 = (TextView) itemView.findViewById(R.id.item_time2);
                a_comment = (TextView) itemView.findViewById(R.id.a_comment);

                item_qna_contributor = (TextView) itemView.findViewById(R.id.item_qna_contributor);
                item_qna_separate = (TextView) itemView.findViewById(R.id.item_qna_separate);
                item_qna_rating = (TextView) itemView.findViewById(R.id.item_qna_rating);

                canceled_qna = (TextView) itemView.findViewById(R.id.canceled_qna);

            }

        }
    }
    /**
     * Right drawer category list: the deepest entry is highlighted with a check, and a tap opens
     * the category list for the row's id and title. The count reads the category_id_List field,
     * which is the list passed in as c_id_List when this adapter is created.
     */
    private class RecyclerViewAdapter_right_Category extends RecyclerView.Adapter<RecyclerViewAdapter_right_Category.ViewHolder> {
        private List<String> c_title_List;
        private List<String> c_id_List;

        public RecyclerViewAdapter_right_Category(List<String> c_title_List, List<String> c_id_List) {
            this.c_title_List = c_title_List;
            this.c_id_List = c_id_List;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info6, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final  int position) {

            holder.title_tv.setText(c_title_List.get(position));

            // the last entry is the current category
            if(position == c_title_List.size()-1){
                // The check uses c_title_List's size, so the highlight lands on the deepest crumb.
                holder.title_tv.setTextColor(getResources().getColor(R.color.theme_Orange));
                holder.title_imv.setBackgroundResource(R.drawable.svg_check_circle_full_check5);
                holder.title_imv.setVisibility(View.VISIBLE);
            }else {
                holder.title_imv.setVisibility(View.GONE);
            }

            // The first entry's row is hidden, so the drawer list starts at the second level of
            // the path.
            if(position == 0 ){
                holder.relativeLayout.setVisibility(View.GONE);
            }

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(JpItemPageMercariActivity.this, JpCategoryListActivity.class);
                    intent.putExtra("category_id", c_id_List.get(position));
                    intent.putExtra("category_title", c_title_List.get(position));
                    intent.putExtra("jpCategoryClass", jpCategoryClass);
                    startActivity(intent);

                }
            });

        }

        @Override
        public int getItemCount() {
            return category_id_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title_tv;
            public ImageView title_imv;
            public RelativeLayout relativeLayout;

            public ViewHolder(View itemView) {
                super(itemView);

                title_tv = (TextView) itemView.findViewById(R.id.title_tv);
                title_imv = (ImageView) itemView.findViewById(R.id.title_imv);
                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);

            }

        }


    }
}
