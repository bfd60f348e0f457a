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

/**
 * Item page for one Japanese shopping listing, either Rakuten or Yahoo, as chosen in onCreate from
 * the launch extras.
 */
public class JpItemPageActivity extends FragmentActivity {

    private static final String TELNOTOR_ID = "ID";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_YAHOO_HISTORY = "YAHOO_HISTORY";
    private static final String TELNOTOR_RAKUTEN_HISTORY = "RAKUTEN_HISTORY";
    private TelnotorDialog progressDialog;
    private static final String TAG = "telnotor_debug";
    private static final String TELNOTOR_JPSHOPPING_HISTORY = "TELNOTOR_JPSHOPPING_HISTORY";
    /**
     * These URLs are built once, when the class loads, from BaseConfig.getDomain(). Changing the
     * domain afterwards does not update them.
     */
    private static String LIST_URL = BaseConfig.getDomain()+ "/app/jpshopping/item.php";
    private static String QNA_URL = BaseConfig.getDomain()+ "/app/jpshopping/qna.php";
    private static String COST_URL = BaseConfig.getDomain()+ "/app/jpshopping/rakuten/rakuten_shipping_fee_estimation.php";
    private static String COST_YAHOO_URL = BaseConfig.getDomain()+ "/app/jpshopping/yahoo/jpshopping_yahoo_shipping_fee_estimation.php";
    /**
     * The item URL is appended directly after "url=".
     */
    private static String ITEM_INVENTORY_URL = "https://inventory.example/api/item-spec-m.php?url=";
    private static String SELLER_URL = BaseConfig.getDomain()+ "/app/jpshopping/bookmark/seller.php";
    private static String POPULAR_URL = BaseConfig.getDomain()+ "/app/jpshopping/popular_items.php";
    private static String RECOMMEND_URL = BaseConfig.getDomain()+ "/app/jpshopping/recommend_items.php";
    private static String ZERO_CARD_INSTALLMENT_URL = BaseConfig.getDomain()+ "/app/events/2022/zero_card/zero_card_pre_calculate.php";

    private String spec = "";
    private String categorypath = "";
    private String categoryidpath = "";
    private String more_category_id = "";
    private String token_rakuten = "";
    private String variantId = "";
    private String exchangeRateJpy = "";
    private Boolean specCanBuy = true;
    private Boolean specCanBuy2 = true;
    private Boolean is_track = false;
    private String GoogleTarnUrl;
    private String GoogleTransTitle = "";
    private Boolean QnaLoad = false;
    private Boolean CostLoad = false;
    private int tax_check = 0;
    private Boolean zeroCardUsed = true;
    private Boolean afteeUsed = true;
    private int afteePriceLimitJP = 0;
    private int afteePriceLimitTW = 0;
    /**
     * This is boxed and stays null until onCreate assigns it. Unboxing it while still null throws.
     */
    private Boolean isRakuten;
    /**
     * Static, so every instance of this activity shares this flag.
     */
    public static Boolean reload_page = false;
    private int price_cost = 0;
    private String cost_price,cost_payment,cost_weight,cost_transport_tw, cost_tax, cost_transport_fee;
    private FragmentPagerAdapter adapter;
    private String banned_item = "";
    private boolean aluminum_ring = false;

    /**
     * Groups thousands with no decimals, e.g. 1234567.8 becomes "1,234,568". DecimalFormat is not
     * thread-safe, so use it from one thread only.
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");

    private RelativeLayout service5, layout_home, layout_shopping_cart, layout_add_cart, layout_track, layout_compare, relativeLayout, layout_block;
    private TextView back, left, title, hint, price, price_tv, seller, rate, tw_price, layout_block_tv, layout_bid_tv, exchange_rate, exchange_rate_USD, exchange_rate_JPY,
            item_qna_title, item_qna_title2, item_qna_hint,item_qna_no, log_in_tv, log_out_tv;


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
    private String str_title, str_price, str_unit_price, str_Img;
    private TextView btn_seller_all, btn_transport_fee, btn_transport_hint, btn_google,btn_open_url;
    private LinearLayout installment_more;
    private RelativeLayout installment_ly;
    private RelativeLayout tabs2_layout1,tabs2_layout2;
    private ViewPager pager;


    private SwipeRefreshLayout swipeRefreshLayout;

    private List<String> title_List;
    private List<LinkedHashSet<String>> content_List;
    private List<String> img_List;
    private Map<String, String> choose_Map;
    private List<String> choose_List;
    private List<String> choose_List2;
    private List<String> choose_List2_key;
    private List<String> categoryInfo;
    private List<String> categoryIdInfo;

    private List<String> rakuten_Title_List;
    private List<String> rakuten_Content_List;

    private List<String> variant_id;
    private List<String> vairant_values;
    private List<String> variant_quantity;
    private List<String> variant_isSoldOut;
    private List<String> variant_price;

    private List<String> customization_key;
    private List<String> customization_inputType;
    private List<String> customization_selections;
    private List<String> customization_required;
    private List<String> ItemId_List;
    private List<String> Quantity_List;
    private List<Map<String, String>> Option_Hashmap;
    private List<Map<String, String>> Order_Hashmap;
    private String yahoo_table = "";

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
    private List<String> like_Title_List;
    private List<String> like_PriceJP_List;
    private List<String> like_PriceTW_List;
    private List<String> like_Url_List;
    private List<String> like_Img_List;
    private List<String> like_Itemcode_List;
    private List<String> like_Href_List;

    private List<String> seller_Title_List;
    private List<String> seller_PriceJP_List;
    private List<String> seller_PriceTW_List;
    private List<String> seller_Url_List;
    private List<String> seller_Img_List;
    private List<String> seller_Itemcode_List;
    private List<String> seller_Href_List;

    private RecyclerView.Adapter recyclerAdapter,recyclerAdapter1,recyclerAdapter2,recyclerAdapter_cost_event;
    private TabLayout mTablayout;

    private RecyclerView recyclerView, recyclerView_cost_event, recyclerView_account, recyclerView1, recyclerView2;
    private LinearLayoutManager mLayoutManager, mLayoutManager_cost_event;
    private LinearLayout relativeLayout_key;
    private GridLayoutManager mGridLayoutManager1, mGridLayoutManager2;

    private String url;
    private String href;
    private String itemcode;
    private String p;
    private String category_id,category_id_str = "", category_name_str = "";
    private String quantity, SellerId;
    private String id;
    private String domain;
    private String CategoryID, Description, EndTime, Seller, WatchListId;
    private String zingala_url;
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
    private String total_num;
    private String ins1,ins2,ins3,ins4,ins5,ins6,ins7,ins8;
    private TextView cost_notice_tv;

    private Boolean category_open = false;
    private Boolean account_open = false;

    private List<String> all_event_key_List;
    private List<String> all_event_title_List;
    private List<String> all_event_link_List;
    private List<String> all_event_tag_List;

    private boolean isMySeller = false;
    private String mySeller_memo = "";
    private String mySeller_sn = "";

    private boolean closeMore = false;
    private boolean closeSellerMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeRed);

        setContentView(R.layout.activity_jp_item_page);

        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }
        // The launch intent must carry extras. Otherwise bundle is null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        // Each key defaults to "", so a missing extra gives an empty string, never null. That
        // keeps the equals, contains and replace calls below from throwing.
        category_id = bundle.getString("category_id","");
        domain =  bundle.getString("domain","");
        url =  bundle.getString("url","");
        p =  bundle.getString("category_p","");
        href =  bundle.getString("href","");
        itemcode =  bundle.getString("itemcode","");




        initData();

        //切換domain
        if (domain.equals("rakuten")){
            url = url.replace("http:", "https:");
            isRakuten = true;
        }else if(url.contains("rakuten")){ //避免domain有誤值 先判斷網址
            domain = "rakuten";
            isRakuten = true;
        }else if(url.contains("yahoo")){
            domain = "yahoo";
            isRakuten = false;
        }
        // Runs after domain and isRakuten are settled, so the load sees the corrected values.
        getDataInfo();
    }

    /**
     * Empties every per-item list and the views built from them, so that reloading the page does
     * not append to stale data. Only the image, related-item and seller lists are null-checked.
     * All other lists are dereferenced directly, so they must already exist when this runs.
     */
    private  void clearData(){
        //list清空
        if(img_List!=null&&img_List.size()>0){
            img_List.clear();
            // Tells the image pager its source list is now empty.
            adapter.notifyDataSetChanged();}
        if(like_Img_List!=null&&like_Img_List.size()>0){
            // Take the count before clearing. notifyItemRangeRemoved needs the old size, and after
            // clear() it would be 0. The like_* lists are parallel, indexed together, so all of
            // them are cleared at once to keep positions aligned with the adapter.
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
            // Same as above for the seller_* lists: take the count before clearing, and clear all
            // of them together.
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
        // title_List and content_List are paired by index, so they are always cleared together.
        if(title_List.size()>0){
            title_List.clear();
            content_List.clear();
        }
        // rakuten_Title_List and rakuten_Content_List are paired by index and are cleared
        // together.
        if(rakuten_Content_List.size()>0){
            rakuten_Content_List.clear();
            rakuten_Title_List.clear();
        }
        // The variant_* lists describe one variant per index. The size of variant_id decides for
        // all of them.
        if(variant_id.size()>0){
        vairant_values.clear();
        variant_id.clear();
        variant_quantity.clear();
        variant_isSoldOut.clear();
        variant_price.clear();}
        // The customization_* lists are parallel per option. The size of customization_key decides
        // for all of them.
        if(customization_key.size()>0){
        customization_key.clear();
        customization_inputType.clear();
        customization_selections.clear();
        customization_required.clear();}
        if (ItemId_List.size()>0) ItemId_List.clear();
        if (Quantity_List.size()>0) Quantity_List.clear();
        if (Option_Hashmap.size()>0) Option_Hashmap.clear();
        if (Order_Hashmap.size()>0) Order_Hashmap.clear();
        // Tabs and key views are rebuilt on every load. Removing them here prevents duplicates.
        mTablayout.removeAllTabs();
        relativeLayout_key.removeAllViews();

    }

}
