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

public class JpItemPageMercariActivity extends AppCompatActivity {

    private final static String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static final String MERCARI_CATEGORY = "MERCARI_CATEGORY";
    /**
     * These URLs are built once, when the class loads, from BaseConfig.getDomain(). A later change
     * to the domain does not reach them.
     */
    private static String LIST_URL = BaseConfig.getDomain() + "/app/jpshopping/rakuma/item.php";
    private static String LIST_MERCARI_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/item.php";
    private static String QNA_URL = BaseConfig.getDomain() + "/app/jpshopping/qna.php";
    private static String COST_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/mercari_shipping_fee_estimation.php";
    private static String ITEM_INVENTORY_URL = "https://inventory.example/api/item-spec-m.php?url=";
    private static String RECOMMEND_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/similar_item.php";
    private static String SELLER_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/seller_item.php";
    private static String ZERO_CARD_INSTALLMENT_URL = BaseConfig.getDomain() + "/app/events/2022/zero_card/zero_card_pre_calculate.php";
    private static final String MERCARI_SEARCH_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/search_new.php";

    /**
     * Static, so one flag is shared by every instance of this activity and outlives any single
     * one.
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

    private List<String> img_List, title_List, like_img_List, qna_title_List,qna_q_id_List,qna_q_comment_List,qna_a_comment_List,
            qna_q_rating_List, qna_q_time_List, qna_a_time_List,qna_q_isDeleted_List, categoryInfo,seller_img_List, like_title_List, seller_title_List, categoryIdInfo,
            vairant_values, variant_id, variant_quantity, variant_isSoldOut, customization_key, customization_inputType, customization_selections,
            customization_required, ItemId_List, Quantity_List,seller_price_List,like_price_List, category_id_List,
            category_title_List,variantsId_List,variantsName_List,variantsQuantity_List,choose_List,choose_List2,choose_List2_key,
            like_itemcode_List, seller_itemcode_List,all_event_title_List,all_event_link_List,all_event_tag_List,
            rakuten_Title_List,rakuten_Content_List,all_event_key_List;
    private List<Map<String, String>> Option_Hashmap, Order_Hashmap;
    private List<LinkedHashSet<String>> content_List;
    private Map<String, String> choose_Map;

    private String id, str_Img, str_title, str_price, str_unit_price,ins1,ins2,ins3,ins4,ins5,ins6,ins7,ins8,
            price_string,category_id,url,itemcode,
            EndTime, Seller, SellerId, WatchListId, domain, quantity,
            spec = "",categorypath = "",categoryidpath = "",
            cost_price,cost_weight,cost_transport_tw,cost_transport_fee,cost_tax,total_num,cost_payment, p,href, yahoo_table = "",keyword = "";

    private String more_category_id = "", token_rakuten = "", variantId = "", CategoryID;
    private String jpCategoryClass;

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
    private Boolean isRakuten, specCanBuy = true, specCanBuy2 = true, is_track = false;
    private String GoogleTransTitle = "";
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
    private int tax_check = 0, afteePriceLimitTW=0,afteePriceLimitJP=0;

    private Boolean zeroCardUsed=true,afteeUsed=true;

    private int price_cost = 0;

    private String banned_item="";

    private boolean aluminum_ring = false;

    /**
     * Groups thousands with commas and drops decimals, e.g. 12345 becomes "12,345" and 1234.6
     * becomes "1,235".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");

    private Boolean haveSpec = false;

    private int check = 0;

    private Boolean category_open = false, account_open = false;

    private boolean isMySeller = false;
    private String  mySeller_memo = "";
    private String  mySeller_sn = "";


    private String category_id_str = "";
    private String category_name_str = "";

    private String item_price_jp =  "";
    private String item_price_tw =  "";

    //折扣幣
    private String eventDiscountedPrice = "";
    private String eventDiscountedPriceTw = "";


    private SwipeRefreshLayout swipeRefreshLayout;
    private Boolean QnaLoad = false, CostLoad = false;

    private Boolean is_cooperation_seller = false;

    private String shopId = "", aid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the inflated layout picks up its attributes.
        // Setting it after inflation would not restyle existing views.
        setTheme(R.style.AppThemeRed);
        setContentView(R.layout.activity_jp_item_page_mercari);

        // Only applies when BaseConfig.TEST_MODE is set. It runs before any request this activity
        // starts.
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        // The activity must be started with extras. Otherwise getExtras() returns null and the
        // first getString throws.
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

        // Runs before the branch below because both branches dereference move_layout3, and the "3"
        // branch also uses layout_bid_tv; those fields stay null until they are assigned.
        initData();

        // The extras default to "", so jpCategoryClass is never null here. Any value other than
        // "2" or "3" loads nothing, leaves domain as passed in and leaves isRakuten null.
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
     * Empties every per-item list so a reload starts from nothing. Lists in a group are cleared
     * together so their indices stay aligned. One list in each group stands in for the whole
     * group's size. Apart from img_List, like_img_List, seller_img_List and category_id_List,
     * every list and map here must already be non-null, or this throws.
     */
    private void clearData () {
        if (img_List != null && img_List.size() > 0) {
            img_List.clear();
            // The pager adapter is told its source list is now empty, so it drops pages for images
            // that no longer exist.
            adapter.notifyDataSetChanged();
        }
        if (like_img_List != null && like_img_List.size() > 0) {
            // The four like_* lists are parallel (image, title, price, itemcode at the same
            // index). They are cleared as a set so none is left longer than the others.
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

        // title_List and content_List are paired by index, so they are cleared together.
        if (title_List.size() > 0) {
            title_List.clear();
            content_List.clear();
        }
        if (rakuten_Content_List.size() > 0) {
            rakuten_Content_List.clear();
            rakuten_Title_List.clear();
        }
        if (variant_id.size() > 0) {
            // Guarded by variant_id but clears all four variant lists, which share indices.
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
            // Take the count before clearing, since size() is 0 afterwards. Notifying a removed
            // range of 0 would leave the adapter showing stale rows.
            int removedCount = category_id_List.size();
            category_id_List.clear();
            category_title_List.clear();
            recyclerAdapter_category.notifyItemRangeRemoved(0, removedCount);
        }

        // Tabs are removed unconditionally, so callers that rebuild the page must add them again.
        mTablayout.removeAllTabs();
    }
}
