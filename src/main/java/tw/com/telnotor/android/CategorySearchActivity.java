package tw.com.telnotor.android;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.NDSpinner;
import tw.com.telnotor.library.NavigationBarUtillity;

/**
 * 說明：顯示商品列表
 */

public class CategorySearchActivity extends AppCompatActivity {

    private static final String TAG = "telnotor_debug";

    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_YBHR = "YBHR";
    private static final String TELNOTOR_DATE = "DATE";
    private static final String TELNOTOR_ID = "ID";
    private static final String TELNOTOR_HISTORY = "HISTORY";


    private DrawerLayout drawerLayout;
    private NestedScrollView nestedScrollView;
    private LinearLayout linearLayout0, linearLayout1, linearLayout2, linearLayout;
    private TextView back;
    private TextView category_tv, category_title_tv, category_list_my_history, category_list_history, category_list_bid, category_list_count;
    private NDSpinner category_spinner;

    private String item_status, is_new, is_buy, is_store, is_offer;
    private String sort, max_price, min_pirce;
    private AppCompatButton btn_send, btn_search1, btn_search2, btn_search3;
    private TextView btn_reset1, btn_reset2, btn_reset3;

    private int totalItemCount;
    private int visibleItemCount;
    private int pastVisiblesItems;
    private boolean loading = true;
    private boolean loadingEnd = false;
    /**
     * Groups thousands with commas and shows no fraction digits. For example, 1234567 becomes
     * "1,234,567", and 1234.5 rounds half-even to "1,234".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    private int totalItemCount_history;
    private int visibleItemCount_history;
    private int pastVisiblesItems_history;
    private boolean loading_history = true;
    private boolean loadingEnd_history = false;

    private String category_id = "";
    private String category_title = "";
    private String price_type = "", seller = "", keyword = "", watchlist_data = "";


    private NavigationBarUtillity navigation;
    private ImageView dm, sub_image, top_image;
    private FloatingActionButton fab;
    private RelativeLayout banner_layout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<String> img_List, title_List, item_id_List, is_offer_List, is_store_List, price_List, tw_price_List, buy_List, tw_buy_List, bid_List,
            to_end_List, is_tran_List, new_List, now_List, bidPrice_List, stakeholder_List, sort_List, fishing_coupon_tag_List, isBlackListSeller_List, seller_List,
            history_img_List, history_title_List, history_id_List, history_seller_List, history_ePrice_List, history_bids_List, history_endtime2_List, history_twPrice_List,
            history_isBlackListSeller_List, sort_history_List, my_history_img_List, my_history_title_List, my_history_item_id_List, category_id_List, category_title_List;

    private List<String> idInfo_all, categoryInfo_all;

    private int page = 1;
    private RecyclerView.Adapter recyclerAdapter, recyclerAdapter_history, recyclerAdapter_my_history, recyclerAdapter_category;
    private GridLayoutManager mGridLayoutManager, mGridLayoutManager_history, mGridLayoutManager_my_history, mGridLayoutManager_category;
    private EditText search_input, input_seller;
    private Spinner input_spinner, input_spinner2;
    private EditText input_min, input_max;
    private ToggleButton search_all_status, search_price_all, search_price_now, search_price_buy, search_is_new, search_new, search_old, search_store, search_offer, search_is_buy, search_normal, search_all_seller;

    private RelativeLayout category_grid1, category_grid2, category_grid3, category_grid4_add,
            category_history_grid2, category_history_grid3, category_history_grid4_add, delete_history,
            rl2, rl3, rl4, rl5, rl6;
    private List<String> pre_img_List, pre_title_List, pre_item_id_List, pre_is_offer_List, pre_is_store_List, pre_price_List, pre_tw_price_List, pre_buy_List, pre_tw_buy_List, pre_bid_List,
            pre_to_end_List, pre_is_tran_List, pre_new_List, pre_now_List, pre_bidPrice_List, pre_stakeholder_List, pre_fishing_coupon_tag_List, pre_isBlackListSeller_List, pre_seller_List,
            pre_history_img_List, pre_history_title_List, pre_history_id_List, pre_history_seller_List, pre_history_ePrice_List, pre_history_bids_List, pre_history_endtime2_List, pre_history_twPrice_List, pre_history_isBlackListSeller_List;

    private static String SEARCH_URL = BaseConfig.getDomain() + "/app/yahoo/yahoo_search.php";

    private static String RECKW_URL = BaseConfig.getDomain() + "/app/config/reckw.php";

    private static String BOOKMARK_URL = BaseConfig.getDomain() + "/app/yahoo/set_bookmark.php";

    private static String NEW_BOOKMARK_URL = BaseConfig.getDomain() + "/app/config/yahoo/mms_bookmark_seller_api.php";

    private static String ADD_CATEGORY_URL = BaseConfig.getDomain() + "/app/config/yahoo/bookmark.php";

    private static String WATCHLISTAPIS_UPDATE_URL = BaseConfig.getDomain() + "/app/config/yahoo/watchlist_update_apis.php";
    private ImageView float_close_imv;
    private int grid = 2, history_grid = 3, check = 0;
    private RecyclerView recyclerView, recyclerView_history, recyclerView_my_history, recyclerView_account, recyclerView_category, recyclerView_all, recyclerView_sup;
    private Boolean category_open = false, account_open = false;
    private int page_history = 1;
    private String keyword_history = "";
    private boolean is_history = false;
    private boolean is_my_history = false;
    private RelativeLayout category_sort, category_select, category_sort2, category_select2, relativeLayout2, bid_relativeLayout;
    private String id;

    private int mTotalScrolled = 0;

    private boolean have_banner = false;
    private boolean have_sub_banner = false;
    private boolean have_category_path = false;
    private String current_category = "";
    private String current_name = "";
    private String parrent_category = "";
    private String parrent_name = "";
    private String category_path = "";
    private SwipeRefreshLayout swipeRefreshLayout2, swipeRefreshLayout3;
    private ImageView float_banner_imv;
    private TextView float_banner_tv, float_banner_date_tv;

    private boolean float_show = true;

    private Dialog dialog_select, dialog_sort, dialog_sort2;
    private String sort2;
    private String bundle_seller = "";
    private boolean preloading = false;
    private boolean dataEnd = false;
    private boolean userReadyToLoad = false;
    private boolean history_preloading = false;
    private boolean history_dataEnd = false;
    private boolean history_userReadyToLoad = false;

    private Boolean isMyBookmarkSeller = false;
    private ArrayList<String> category_path_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // A missing category_id extra becomes "0", which is then recorded in the category
            // history like any other id.
            category_id = b.getString("category_id", "0");
            category_title = b.getString("category_title", "");
            keyword = b.getString("keyword", "");
            bundle_seller = b.getString("seller", "");

            // This runs with the category_id from the intent, before saved state is restored
            // below, so a recreated activity records the category it was launched with.
            setCategoryHistory();
        }

        // initData resets page to 1, so it has to run before the saved-state block. If the order
        // were swapped, the restored page would be overwritten.
        initData();
        initView();
        initCheck();

        // Restored values replace the intent extras read above, including category_id. getString
        // returns null for any key that was not saved.
        if (savedInstanceState != null) {
            Log.i(TAG, "onSaveInstanceState page" + savedInstanceState.getInt("page"));
            page = savedInstanceState.getInt("page");
            category_id = savedInstanceState.getString("category");
            sort = savedInstanceState.getString("sort");
            price_type = savedInstanceState.getString("price_type");
            max_price = savedInstanceState.getString("max_price");
            min_pirce = savedInstanceState.getString("min_pirce");
            is_store = savedInstanceState.getString("is_store");
            item_status = savedInstanceState.getString("item_status");
            is_buy = savedInstanceState.getString("is_buy");
            is_offer = savedInstanceState.getString("is_offer");
            is_new = savedInstanceState.getString("is_new");
            bundle_seller = savedInstanceState.getString("seller");
            keyword = savedInstanceState.getString("keyword");
            setRecyclerView();
        }

        // keyword and bundle_seller are dereferenced here, so both must be non-null after the
        // intent and saved-state reads.
        if (keyword.length() > 0) {
            search_input.setText(keyword);
        }

        // seller is replaced only when a seller was supplied. Otherwise it keeps its "" default.
        if (bundle_seller.length() > 0) {
            seller = bundle_seller;
            input_seller.setText(seller);
        }
        getDataInfo();
    }

    /**
     * Records category_id in the saved category list under TELNOTOR_YBHR. A list that has reached six
     * entries loses its oldest entry before the new id is appended, so a list built from empty
     * never holds more than six. The list is written back only when the id is new. Any JSON or
     * missing-key error is logged, and the stored list stays as it was.
     */
    private void setCategoryHistory() {
        try {
            boolean isdata = false;

            // 建立或取出內部資料 SharedPreferences
            SharedPreferences prefsID = getSharedPreferences(DATA, MODE_PRIVATE);
            // When nothing has been stored yet, the "[]" default gives an empty array, so the loop
            // and the size checks below see zero entries.
            JSONArray jsonArray = new JSONArray(prefsID.getString(TELNOTOR_YBHR, "[]"));

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data = jsonArray.getJSONObject(i);
                // Ids are compared as strings. An entry without "category_id" throws, and the
                // catch then skips the whole update.
                if (data.getString("category_id").equals(category_id)) {
                    isdata = true;
                }
            }

            if (jsonArray.length() == 0) {
                jsonArray = new JSONArray();
            }else if (jsonArray.length() == 6) {
                JSONArray temp_jsonArray = new JSONArray();
                // Index 0 holds the oldest entry, so copying from index 1 drops it. Six ids become
                // five, and the append below brings the count back to six.
                for (int i = 1; i < jsonArray.length(); i++) {
                    temp_jsonArray.put(jsonArray.getJSONObject(i));
                }
                jsonArray = new JSONArray();
                for (int i = 0; i < temp_jsonArray.length(); i++) {
                    jsonArray.put(temp_jsonArray.getJSONObject(i));
                }
            }

            // An id that is already present is neither moved nor added again, so a revisited
            // category keeps its old position.
            if (!isdata) {
                JSONObject data = new JSONObject();
                data.put("category_id", "" + category_id);

                jsonArray.put(data);

                Log.i(TAG, "jsonArray :  " + jsonArray.toString());
                // apply() writes asynchronously, so a read straight after this may still see the
                // old list.
                prefsID.edit().putString(TELNOTOR_YBHR, jsonArray.toString()).apply();
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception :  " + e);
        }
    }

    /**
     * Empties the result lists, the category path and the pre-loaded lists. Every block checks for
     * null first, so calling this before initData does nothing.
     */
    private void clearData() {
        if (item_id_List != null && item_id_List.size() > 0) {
            // The count is taken before clearing because notifyItemRangeRemoved needs the old
            // size, and size() is 0 afterwards.
            int size = item_id_List.size();
            img_List.clear();
            item_id_List.clear();
            is_offer_List.clear();
            is_store_List.clear();
            price_List.clear();
            tw_price_List.clear();
            buy_List.clear();
            tw_buy_List.clear();
            bid_List.clear();
            title_List.clear();
            to_end_List.clear();
            is_tran_List.clear();
            new_List.clear();
            now_List.clear();
            bidPrice_List.clear();
            stakeholder_List.clear();
            fishing_coupon_tag_List.clear();
            isBlackListSeller_List.clear();
            seller_List.clear();
            recyclerAdapter.notifyItemRangeRemoved(0, size);
        }

        // The category lists are cleared only when they hold more than one entry. A single entry
        // survives, and so do the path fields reset below.
        if (category_id_List != null && category_id_List.size() > 1) {
            int size = category_id_List.size();
            category_id_List.clear();
            category_title_List.clear();
            have_category_path = false;
            category_path = "";
            current_category = "";
            current_name = "";
            parrent_category = "";
            parrent_name = "";
            recyclerAdapter_category.notifyItemRangeRemoved(0, size);
        }

        if (pre_item_id_List != null && pre_item_id_List.size() > 0) {
            pre_img_List.clear();
            pre_item_id_List.clear();
            pre_is_offer_List.clear();
            pre_is_store_List.clear();
            pre_price_List.clear();
            pre_tw_price_List.clear();
            pre_buy_List.clear();
            pre_tw_buy_List.clear();
            pre_bid_List.clear();
            pre_title_List.clear();
            pre_to_end_List.clear();
            pre_is_tran_List.clear();
            pre_new_List.clear();
            pre_now_List.clear();
            pre_bidPrice_List.clear();
            pre_stakeholder_List.clear();
            pre_fishing_coupon_tag_List.clear();
            pre_isBlackListSeller_List.clear();
            pre_seller_List.clear();
            // The loading flags are reset only when the pre-loaded lists held data. An empty
            // pre-load leaves loading and preloading as they were.
            loading = true;
            preloading = false;
        }
    }

    /**
     * Replaces every result list with a new empty one instead of clearing it, so no adapter is
     * notified. It also resets paging to page 1 with the end-of-data flag cleared.
     */
    private void initData() {
        // 初始化List
        img_List = new ArrayList<>();
        item_id_List = new ArrayList<>();
        is_offer_List = new ArrayList<>();
        is_store_List = new ArrayList<>();
        price_List = new ArrayList<>();
        tw_price_List = new ArrayList<>();
        buy_List = new ArrayList<>();
        tw_buy_List = new ArrayList<>();
        bid_List = new ArrayList<>();
        title_List = new ArrayList<>();
        to_end_List = new ArrayList<>();
        is_tran_List = new ArrayList<>();
        new_List = new ArrayList<>();
        now_List = new ArrayList<>();
        bidPrice_List = new ArrayList<>();
        stakeholder_List = new ArrayList<>();
        fishing_coupon_tag_List = new ArrayList<>();
        isBlackListSeller_List = new ArrayList<>();
        seller_List = new ArrayList<>();
        page = 1;
        loading = true;
        dataEnd = false;

        category_id_List = new ArrayList<>();
        category_title_List = new ArrayList<>();

        signIn();

    }

    /**
     * This is the history counterpart of clearData. Adapter removal is reported with the size
     * counted before clearing. The history paging flags are left untouched here.
     */
    private void clearHistoryData() {
        if (history_id_List != null && history_id_List.size() > 0) {
            int size = history_id_List.size();
            history_img_List.clear();
            history_title_List.clear();
            history_id_List.clear();
            history_seller_List.clear();
            history_ePrice_List.clear();
            history_bids_List.clear();
            history_endtime2_List.clear();
            history_twPrice_List.clear();
            history_isBlackListSeller_List.clear();
            recyclerAdapter_history.notifyItemRangeRemoved(0, size);
        }

        if (pre_history_id_List != null && pre_history_id_List.size() > 0) {
            pre_img_List.clear();
            pre_history_img_List.clear();
            pre_history_title_List.clear();
            pre_history_id_List.clear();
            pre_history_seller_List.clear();
            pre_history_ePrice_List.clear();
            pre_history_bids_List.clear();
            pre_history_endtime2_List.clear();
            pre_history_twPrice_List.clear();
            pre_history_isBlackListSeller_List.clear();
        }
    }

    /**
     * Starts history paging again at page 1, with loading allowed, no preload in progress and the
     * end of data not yet reached.
     */
    private void initHistoryData() {
        history_img_List = new ArrayList<>();
        history_title_List = new ArrayList<>();
        history_id_List = new ArrayList<>();
        history_seller_List = new ArrayList<>();
        history_ePrice_List = new ArrayList<>();
        history_bids_List = new ArrayList<>();
        history_endtime2_List = new ArrayList<>();
        history_twPrice_List = new ArrayList<>();
        history_isBlackListSeller_List = new ArrayList<>();
        page_history = 1;
        loading_history = true;
        history_preloading = false;
        history_dataEnd = false;
    }

    /**
     * The size is taken before clearing so that the adapter is told how many rows were removed. An
     * empty or uninitialised list is skipped.
     */
    private void clearMyHistoryData() {
        if (my_history_item_id_List != null && my_history_item_id_List.size() > 0) {
            int size = my_history_item_id_List.size();
            my_history_img_List.clear();
            my_history_title_List.clear();
            my_history_item_id_List.clear();
            recyclerAdapter_my_history.notifyItemRangeRemoved(0, size);
        }
    }

    private void initMyHistoryData() {
        my_history_img_List = new ArrayList<>();
        my_history_title_List = new ArrayList<>();
        my_history_item_id_List = new ArrayList<>();
    }


}
