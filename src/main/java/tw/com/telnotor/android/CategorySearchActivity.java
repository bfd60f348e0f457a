/*
 * Shows item search results for a category, keyword or seller, a second tab of results that the
 * same endpoint returns for action "history", and a third tab of item views stored on the device.
 * A main search runs through getDataInfo, and parseListJson turns its reply into parallel
 * per-field lists that RecyclerViewAdapter binds by index. As soon as a page arrives,
 * getPreloadDataInfo fetches the next page into the pre_ lists. When the user scrolls to the end,
 * the paging listener moves that buffer into the visible lists, which then requests the page after
 * it. The history tab repeats this with its own lists, page counter and flags. Filter and sort
 * choices live in reusable dialogs whose toggles write string fields that every request reads at
 * send time, and all requests share one Volley queue that onDestroy stops.
 */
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
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountNewsActivity;
import android.graphics.Typeface;
import com.bumptech.glide.Glide;
import android.view.WindowManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import tw.com.telnotor.ebay.EbayItemFunctionActivity;
import tw.com.telnotor.jpshopping.JpShoppingActivity;
import tw.com.telnotor.library.AppSignIn;
import tw.com.telnotor.yahoo.AccountDetailActivity;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import tw.com.telnotor.yahoo.ShipmentActivity;
import tw.com.telnotor.yahoo.ShipmentSeaActivity;

/**
 * 說明：顯示商品列表
 */

public class CategorySearchActivity extends AppCompatActivity {

    private static final String TAG = "telnotor_debug";

    /**
     * DATA names the SharedPreferences file that setCategoryHistory opens. Every other method
     * opens the same file with the literal "TELNOTOR", so the constant and the literal have to
     * stay equal for both sides to see the same data.
     */
    private static final String DATA = "TELNOTOR";
    /**
     * Key of the JSON array of visited category ids kept by setCategoryHistory. Each element is an
     * object with a single category_id string.
     */
    private static final String TELNOTOR_YBHR = "YBHR";
    /**
     * These constants hold the same key strings that parseListJson ("DATE"), checkLogin ("ID") and
     * setMyHistoryRecyclerView ("HISTORY") write as literals.
     */
    private static final String TELNOTOR_DATE = "DATE";
    private static final String TELNOTOR_ID = "ID";
    private static final String TELNOTOR_HISTORY = "HISTORY";


    private DrawerLayout drawerLayout;
    private NestedScrollView nestedScrollView;
    private LinearLayout linearLayout0, linearLayout1, linearLayout2, linearLayout;
    private TextView back;
    private TextView category_tv, category_title_tv, category_list_my_history, category_list_history, category_list_bid, category_list_count;
    private NDSpinner category_spinner;

    /**
     * Filter values sent with every search. item_status and is_store hold "0", "1" or "2" from the
     * three-way toggle groups in initCheck and are always sent. is_new, is_buy and is_offer hold
     * "1" or empty, and an empty one is left out of the request.
     */
    private String item_status, is_new, is_buy, is_store, is_offer;
    /**
     * sort holds the sortorder value looked up in sort_List by spinner position. max_price and
     * min_pirce hold the raw text of the price fields, are copied in only when a search button is
     * pressed, and are sent only when non-empty.
     */
    private String sort, max_price, min_pirce;
    private AppCompatButton btn_send, btn_search1, btn_search2, btn_search3;
    private TextView btn_reset1, btn_reset2, btn_reset3;

    /**
     * Scratch values for the main paging listener. They are refreshed from mGridLayoutManager on
     * each downward scroll and compared there to detect the end of the list.
     */
    private int totalItemCount;
    private int visibleItemCount;
    private int pastVisiblesItems;
    /**
     * loading gates the paging listener and stays true except inside the synchronous append in
     * onScrolled. loadingEnd is read there as an extra stop condition.
     */
    private boolean loading = true;
    private boolean loadingEnd = false;
    /**
     * Formats prices with grouping separators and no decimals. For example, the text "1234567",
     * parsed as a double, prints as "1,234,567".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    /**
     * History-tab counterparts of the paging scratch values and flags above, used only by the
     * listener that setHistoryRecyclerView installs.
     */
    private int totalItemCount_history;
    private int visibleItemCount_history;
    private int pastVisiblesItems_history;
    private boolean loading_history = true;
    private boolean loadingEnd_history = false;

    /**
     * Category sent with every request. It is "0" when the launching intent has extras but no
     * category_id, and it stays empty when the intent has no extras at all.
     */
    private String category_id = "";
    private String category_title = "";
    /**
     * price_type is "", "currentprice" or "bidorbuyprice" from the price toggles. seller is the
     * seller filter text, and keyword is the main tab's search text. watchlist_data holds the JSON
     * body built by a watchlist tap until that request's getParams reads it.
     */
    private String price_type = "", seller = "", keyword = "", watchlist_data = "";


    /**
     * Navigation bar helper for this screen. parseListJson hands it the ids of a multi-level
     * category path.
     */
    private NavigationBarUtillity navigation;
    private ImageView dm, sub_image, top_image;
    private FloatingActionButton fab;
    private RelativeLayout banner_layout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Parallel lists with one entry per row: index i of every main list describes the same item,
     * so they must grow and shrink together. That happens in parseListJson, addPreloadRecyclerView
     * and clearData. The history_ and my_history_ groups follow the same rule within themselves,
     * and category_id_List pairs with category_title_List.
     */
    private List<String> img_List, title_List, item_id_List, is_offer_List, is_store_List, price_List, tw_price_List, buy_List, tw_buy_List, bid_List,
            to_end_List, is_tran_List, new_List, now_List, bidPrice_List, stakeholder_List, sort_List, fishing_coupon_tag_List, isBlackListSeller_List, seller_List,
            history_img_List, history_title_List, history_id_List, history_seller_List, history_ePrice_List, history_bids_List, history_endtime2_List, history_twPrice_List,
            history_isBlackListSeller_List, sort_history_List, my_history_img_List, my_history_title_List, my_history_item_id_List, category_id_List, category_title_List;

    /**
     * Drawer category names and ids loaded from two string arrays and paired by index.
     */
    private List<String> idInfo_all, categoryInfo_all;

    /**
     * Main-tab page number of the most recent request. initData sets it to 1, and
     * getPreloadDataInfo raises it by one before each preload request.
     */
    private int page = 1;
    /**
     * Adapters for the main results, history results, stored views and the category path. They are
     * replaced whenever a layout or list generation changes.
     */
    private RecyclerView.Adapter recyclerAdapter, recyclerAdapter_history, recyclerAdapter_my_history, recyclerAdapter_category;
    /**
     * The paging and header scroll listeners read positions from whichever layout manager is
     * currently stored in these fields, so swapping a manager also retargets the listeners.
     */
    private GridLayoutManager mGridLayoutManager, mGridLayoutManager_history, mGridLayoutManager_my_history, mGridLayoutManager_category;
    private EditText search_input, input_seller;
    private Spinner input_spinner, input_spinner2;
    private EditText input_min, input_max;
    /**
     * Toggle buttons inside dialog_select. initCheck wires them so that each group writes one
     * filter field.
     */
    private ToggleButton search_all_status, search_price_all, search_price_now, search_price_buy, search_is_new, search_new, search_old, search_store, search_offer, search_is_buy, search_normal, search_all_seller;

    private RelativeLayout category_grid1, category_grid2, category_grid3, category_grid4_add,
            category_history_grid2, category_history_grid3, category_history_grid4_add, delete_history,
            rl2, rl3, rl4, rl5, rl6;
    /**
     * Buffer for the next page. parsePreloadListJson and parsePreloadHistoryJson fill it, and
     * addPreloadRecyclerView and addHistoryPreloadRecyclerView empty it into the visible lists. It
     * keeps the same index pairing as the visible lists.
     */
    private List<String> pre_img_List, pre_title_List, pre_item_id_List, pre_is_offer_List, pre_is_store_List, pre_price_List, pre_tw_price_List, pre_buy_List, pre_tw_buy_List, pre_bid_List,
            pre_to_end_List, pre_is_tran_List, pre_new_List, pre_now_List, pre_bidPrice_List, pre_stakeholder_List, pre_fishing_coupon_tag_List, pre_isBlackListSeller_List, pre_seller_List,
            pre_history_img_List, pre_history_title_List, pre_history_id_List, pre_history_seller_List, pre_history_ePrice_List, pre_history_bids_List, pre_history_endtime2_List, pre_history_twPrice_List, pre_history_isBlackListSeller_List;

    /**
     * Search endpoint for both result tabs. The action parameter chooses "search" or "history".
     */
    private static String SEARCH_URL = BaseConfig.getDomain() + "/app/yahoo/yahoo_search.php";

    /**
     * Endpoint posted by getReckwInfo. A non-empty jaKeyword in its reply fills the suggestion
     * dialog.
     */
    private static String RECKW_URL = BaseConfig.getDomain() + "/app/config/reckw.php";

    /**
     * Endpoint used by the history tab's seller favourite button and by each history row's compare
     * button.
     */
    private static String BOOKMARK_URL = BaseConfig.getDomain() + "/app/yahoo/set_bookmark.php";

    /**
     * Seller bookmark endpoint used by setNewBookFunctionInfo for both create and delete.
     */
    private static String NEW_BOOKMARK_URL = BaseConfig.getDomain() + "/app/config/yahoo/mms_bookmark_seller_api.php";

    /**
     * Keyword and category bookmark endpoint. The action parameter is keyword_update or
     * category_update.
     */
    private static String ADD_CATEGORY_URL = BaseConfig.getDomain() + "/app/config/yahoo/bookmark.php";

    /**
     * Watchlist endpoint used by the heart button on each main row, with the actions
     * addActionWatchList and delActionWatchList.
     */
    private static String WATCHLISTAPIS_UPDATE_URL = BaseConfig.getDomain() + "/app/config/yahoo/watchlist_update_apis.php";
    private ImageView float_close_imv;
    /**
     * grid picks the main layout: 1 and 3 both use one column but inflate different row layouts,
     * and 2 uses two columns. history_grid is 2 for two columns and 3 for one. check counts
     * category_spinner selection callbacks.
     */
    private int grid = 2, history_grid = 3, check = 0;
    private RecyclerView recyclerView, recyclerView_history, recyclerView_my_history, recyclerView_account, recyclerView_category, recyclerView_all, recyclerView_sup;
    /**
     * Expanded state of the drawer's category and account sub-lists, toggled by rl6 and rl2.
     */
    private Boolean category_open = false, account_open = false;
    /**
     * History-tab page number. initHistoryData sets it to 1, and getHistoryPreloadDataInfo raises
     * it before each request.
     */
    private int page_history = 1;
    /**
     * Search text for the history tab, copied from search_input when the tab opens or its sort is
     * applied. The bookmark dialog on that tab saves it as the keyword.
     */
    private String keyword_history = "";
    /**
     * Which tab is active. btn_search2 checks is_history to pick the list to reload, and
     * checkMyHistory checks is_my_history before rebuilding the stored-views list.
     */
    private boolean is_history = false;
    private boolean is_my_history = false;
    private RelativeLayout category_sort, category_select, category_sort2, category_select2, relativeLayout2, bid_relativeLayout;
    /**
     * Logged-in member id. Every checkLogin call reloads it from preferences, and it is null while
     * no ID is stored.
     */
    private String id;

    private int mTotalScrolled = 0;

    /**
     * These flags are set when parseListJson shows the top banner, the sub banner or a category
     * path. The header scroll listeners fade only the views whose flag is set.
     */
    private boolean have_banner = false;
    private boolean have_sub_banner = false;
    private boolean have_category_path = false;
    /**
     * Category path fields taken from the response's category object and sent with keyword and
     * category bookmarks. clearData empties them together with the path lists.
     */
    private String current_category = "";
    private String current_name = "";
    private String parrent_category = "";
    private String parrent_name = "";
    private String category_path = "";
    private SwipeRefreshLayout swipeRefreshLayout2, swipeRefreshLayout3;
    private ImageView float_banner_imv;
    private TextView float_banner_tv, float_banner_date_tv;

    /**
     * Cleared when the reward banner is closed, so later responses in this screen do not show it
     * again.
     */
    private boolean float_show = true;

    /**
     * Filter dialog and the main and history sort dialogs. They are built once and shown again on
     * each tap, so choices persist between openings.
     */
    private Dialog dialog_select, dialog_sort, dialog_sort2;
    /**
     * History sort value, looked up in sort_history_List by dialog_sort2's spinner position.
     */
    private String sort2;
    /**
     * Seller from the launching intent. The tab handlers put it back into the seller filter after
     * resetting filters, and btn_reset2 clears it.
     */
    private String bundle_seller = "";
    /**
     * Main paging state. preloading means the next page sits ready in the pre_ lists, and dataEnd
     * means the last preload found no more rows. userReadyToLoad means the user reached the end
     * before the preload returned, so parsePreloadListJson appends the page as soon as it arrives.
     */
    private boolean preloading = false;
    private boolean dataEnd = false;
    private boolean userReadyToLoad = false;
    /**
     * History counterparts of preloading, dataEnd and userReadyToLoad, used by
     * parsePreloadHistoryJson and the history paging listener.
     */
    private boolean history_preloading = false;
    private boolean history_dataEnd = false;
    private boolean history_userReadyToLoad = false;

    /**
     * True when the last search response listed the seller in the seller field as bookmarked, or
     * after a successful create. category_grid4_add uses it to choose between creating and
     * deleting the seller bookmark.
     */
    private Boolean isMyBookmarkSeller = false;
    /**
     * Created on first use by getVolleyQueue and stopped in onDestroy.
     */
    private RequestQueue volleyQueue;
    /**
     * Each listener is stored so the next registration can remove it first. initCheck and the
     * setRecyclerView methods run more than once, and without the removal the listeners would pile
     * up and all fire on every scroll.
     */
    private RecyclerView.OnScrollListener headerScrollListener, historyHeaderScrollListener, pagingScrollListener, historyPagingScrollListener;
    /**
     * Category ids after the first level of the current path, passed to the navigation bar.
     */
    private ArrayList<String> category_path_list = new ArrayList<>();

    /**
     * Builds the screen and starts the first search. Extras are read first because initView shows
     * category_title. initView then creates the two filter dialogs whose views initCheck looks up,
     * and initCheck sets the default filter values that getDataInfo sends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

        // allowAllSSL runs only when BaseConfig.TEST_MODE is set.
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // A bundle without category_id gives "0". Without extras the field keeps its empty
            // initial value, and the visit is not recorded.
            category_id = b.getString("category_id", "0");
            category_title = b.getString("category_title", "");
            keyword = b.getString("keyword", "");
            bundle_seller = b.getString("seller", "");

            // Records the category before any views exist, since setCategoryHistory only touches
            // preferences.
            setCategoryHistory();
        }

        // initData resets page to 1, and the saved-state block below leaves it there: the result
        // lists are not saved, so a recreated screen loads them again from the first page.
        initData();
        initView();
        initCheck();

        // Restored values replace the defaults that initCheck has just set, but the toggles and
        // spinners keep showing those defaults. setRecyclerView installs an adapter over the
        // still-empty lists, and getDataInfo refills them.
        if (savedInstanceState != null) {
            Log.i(TAG, "onSaveInstanceState page" + savedInstanceState.getInt("page"));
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

        // The search box is filled after restoring so that a restored keyword also appears there.
        if (keyword.length() > 0) {
            search_input.setText(keyword);
        }

        // An intent or restored seller becomes the active seller filter and is shown in the filter
        // dialog's seller field, which the bookmark button also reads.
        if (bundle_seller.length() > 0) {
            seller = bundle_seller;
            input_seller.setText(seller);
        }
        // Loads page 1 with the settled filters. Its response then starts the preload of page 2.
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
            // Set when category_id is already stored. In that case the list is neither appended to
            // nor written back.
            boolean isdata = false;

            // 建立或取出內部資料 SharedPreferences
            SharedPreferences prefsID = getSharedPreferences(DATA, MODE_PRIVATE);
            // A missing key reads as an empty array, so the first visit starts a new list.
            JSONArray jsonArray = new JSONArray(prefsID.getString(TELNOTOR_YBHR, "[]"));

            // An element without a category_id key throws here. The exception ends the method
            // through the catch, and nothing is saved.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data = jsonArray.getJSONObject(i);
                if (data.getString("category_id").equals(category_id)) {
                    isdata = true;
                }
            }

            // For example, six stored ids a to f and a new id g give b to g. The first loop copies
            // entries 1 to 5 into temp_jsonArray, the second copies them back into a fresh array,
            // and g is appended below. The trim also runs when the id is already present, but that
            // result is not saved.
            if (jsonArray.length() == 0) {
                jsonArray = new JSONArray();
            }else if (jsonArray.length() == 6) {
                JSONArray temp_jsonArray = new JSONArray();
                for (int i = 1; i < jsonArray.length(); i++) {
                    temp_jsonArray.put(jsonArray.getJSONObject(i));
                }
                jsonArray = new JSONArray();
                for (int i = 0; i < temp_jsonArray.length(); i++) {
                    jsonArray.put(temp_jsonArray.getJSONObject(i));
                }
            }

            if (!isdata) {
                JSONObject data = new JSONObject();
                data.put("category_id", "" + category_id);

                jsonArray.put(data);

                Log.i(TAG, "jsonArray :  " + jsonArray.toString());
                prefsID.edit().putString(TELNOTOR_YBHR, jsonArray.toString()).apply();
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception :  " + e);
        }
    }

    /**
     * Empties the visible main lists, the category path and the preload buffer, and tells each
     * adapter how many rows left. The lists are cleared in place, so every caller runs this before
     * initData replaces them. Otherwise the old adapter would never learn its rows were gone.
     */
    private void clearData() {
        // The size is read before clearing because notifyItemRangeRemoved needs the old count. For
        // example, 40 rows report a removal of 40 starting at index 0.
        if (item_id_List != null && item_id_List.size() > 0) {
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

        // Only paths with two or more entries are cleared here. parseListJson creates
        // recyclerAdapter_category only in that case, so a one-entry list has no adapter to
        // notify. Resetting have_category_path stops the header listener from fading in a stale
        // path.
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

        // Dropping the buffer also clears preloading, so the next getDataInfo response starts a
        // fresh preload instead of keeping a page from the old search.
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
            loading = true;
            preloading = false;
        }
    }

    /**
     * Starts a fresh main search state: new empty row lists, page 1, loading on and dataEnd off.
     * Because the lists are new objects, any adapter built over the old ones must be replaced,
     * which setRecyclerView does when page 1 arrives. It also calls signIn, so every refresh or
     * new search runs AppSignIn while logged in.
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

        // New category lists let parseListJson rebuild the path from the next response, because it
        // builds one only while category_title_List is empty.
        category_id_List = new ArrayList<>();
        category_title_List = new ArrayList<>();

        signIn();

    }

    /**
     * History version of clearData. It empties the visible history rows and notifies the adapter,
     * then drops the history buffer. Callers run it before initHistoryData, which swaps in new
     * lists.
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
     * Fresh history state: new lists, page_history back to 1, and the buffer and end flags reset.
     * The next getHistoryDataInfo response therefore installs a new adapter and starts a new
     * preload.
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
     * Empties the stored-views lists in place and notifies the adapter. initMyHistoryData then
     * replaces the lists, and setMyHistoryRecyclerView reloads them from preferences.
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

    /**
     * Looks up the main views and wires the header buttons, the drawer and the two filter dialogs.
     * It must run before initCheck, which finds its toggles inside dialog_select and dialog_sort
     * created here.
     */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        bid_relativeLayout = (RelativeLayout) findViewById(R.id.bid_relativeLayout);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        float_banner_imv = (ImageView) findViewById(R.id.float_banner_imv);
        float_close_imv = (ImageView) findViewById(R.id.float_close_imv);
        banner_layout = (RelativeLayout) findViewById(R.id.banner_layout);
        float_banner_tv = (TextView) findViewById(R.id.float_banner_tv);
        float_banner_date_tv = (TextView) findViewById(R.id.float_banner_date_tv);
        //pull to refresh reloads the list
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // clearData runs before initData so the removal is reported on the lists the
                // current adapter holds. The refresh spinner stops at once, and getDataInfo shows
                // its own blocking progress dialog instead.
                clearData();
                initData();
                getDataInfo();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // The navigation helper is built for this screen. parseListJson later passes it the
        // category path.
        navigation = new NavigationBarUtillity(this, 1);
        NavigationBarUtillity.location = 0;
        category_grid1 = (RelativeLayout) findViewById(R.id.category_grid1);
        category_grid2 = (RelativeLayout) findViewById(R.id.category_grid2);
        category_grid3 = (RelativeLayout) findViewById(R.id.category_grid3);
        category_grid4_add = (RelativeLayout) findViewById(R.id.category_grid4_add);
        category_sort = (RelativeLayout) findViewById(R.id.category_sort);
        category_select = (RelativeLayout) findViewById(R.id.category_select);
        // Grid 1 shows one column of search_data_info2 rows. Each grid button installs a new
        // adapter because onCreateViewHolder picks the row layout from grid when a row is created,
        // and rows already created would keep the old layout.
        category_grid1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grid = 1;
                category_grid1.setBackgroundResource(R.color.q_gray5);
                category_grid2.setBackgroundResource(R.color.white);
                category_grid3.setBackgroundResource(R.color.white);
                mGridLayoutManager = new GridLayoutManager(CategorySearchActivity.this, 1);
                recyclerView.setLayoutManager(mGridLayoutManager);
                recyclerAdapter = new RecyclerViewAdapter(title_List, img_List);
                recyclerView.setAdapter(recyclerAdapter);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        });
        // Grid 2 shows two columns of search_data_info rows. It is the only layout whose rows have
        // the second tag row, linearLayout4_seller2.
        category_grid2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grid = 2;
                category_grid2.setBackgroundResource(R.color.q_gray5);
                category_grid1.setBackgroundResource(R.color.white);
                category_grid3.setBackgroundResource(R.color.white);
                mGridLayoutManager = new GridLayoutManager(CategorySearchActivity.this, 2);
                recyclerView.setLayoutManager(mGridLayoutManager);
                recyclerAdapter = new RecyclerViewAdapter(title_List, img_List);
                recyclerView.setAdapter(recyclerAdapter);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        });
        // Grid 3 also uses one column, like grid 1, but its rows inflate search_data_info3.
        category_grid3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grid = 3;
                category_grid3.setBackgroundResource(R.color.q_gray5);
                category_grid2.setBackgroundResource(R.color.white);
                category_grid1.setBackgroundResource(R.color.white);
                mGridLayoutManager = new GridLayoutManager(CategorySearchActivity.this, 1);
                recyclerView.setLayoutManager(mGridLayoutManager);
                recyclerAdapter = new RecyclerViewAdapter(title_List, img_List);
                recyclerView.setAdapter(recyclerAdapter);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        });
        //add bookmark: seller, keyword or category
        category_grid4_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // checkLogin also loads id, which every save request below sends. A seller
                    // filter with no keyword bookmarks the seller. Otherwise the keyword, or the
                    // category when there is no keyword, is saved together with the current
                    // category path.
                    if (checkLogin()) {
                        if (input_seller.getText().toString().length() > 0 && keyword.length() == 0) {
                            // isMyBookmarkSeller comes from the last search response or the last
                            // create or delete. A tap on an already bookmarked seller therefore
                            // deletes the bookmark at once, without a dialog.
                            if (!isMyBookmarkSeller) {
                                final Dialog dialog = new Dialog(CategorySearchActivity.this);
                                dialog.setContentView(R.layout.favourute_dialog_category2);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                TextView favourute_dialog_name = (TextView) dialog.findViewById(R.id.favourute_dialog_name);
                                favourute_dialog_name.setText(input_seller.getText().toString());
                                favourute_dialog_name.setEnabled(false);
                                final EditText favourute_dialog_memo = (EditText) dialog.findViewById(R.id.favourute_dialog_memo);
                                // A one-element array lets the switch listener change a value that
                                // the save listener reads later, since anonymous classes can only
                                // capture effectively final locals.
                                final String[] isNotify = {"0"};
                                ((Switch) dialog.findViewById(R.id.show_switch1))
                                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            isNotify[0] = "1";
                                        } else {
                                            isNotify[0] = "0";
                                        }
                                    }
                                });
                                ((RelativeLayout) dialog.findViewById(R.id.relativeLayout3)).setVisibility(View.GONE);
                                ((ImageView) dialog.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                ((AppCompatButton) dialog.findViewById(R.id.btn_save)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Creates the seller bookmark. setNewBookFunctionInfo
                                        // packs the memo and the notify choice ("1" or "0") into
                                        // its data JSON.
                                        setNewBookFunctionInfo("create", favourute_dialog_memo.getText().toString(), isNotify[0]);
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                // Deletes the bookmark of the seller in the seller field. On
                                // success setNewBookFunctionInfo clears isMyBookmarkSeller, so the
                                // next tap opens the create dialog again.
                                setNewBookFunctionInfo("delete", "", "0");
                            }
                        } else {
                            // Keyword and category bookmarks share one dialog layout. The name and
                            // path fields are filled and locked, and only the memo can be edited.
                            final Dialog dialog = new Dialog(CategorySearchActivity.this);
                            dialog.setContentView(R.layout.favourute_dialog_category);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            EditText favourute_dialog_name = (EditText) dialog.findViewById(R.id.favourute_dialog_name);
                            EditText favourute_dialog_path = (EditText) dialog.findViewById(R.id.favourute_dialog_path);
                            final EditText favourute_dialog_memo = (EditText) dialog.findViewById(R.id.favourute_dialog_memo);
                            TextView title2 = (TextView) dialog.findViewById(R.id.title2);
                            RelativeLayout relativeLayout3 = (RelativeLayout) dialog.findViewById(R.id.relativeLayout3);
                            // Keyword bookmark: the title switches to the keyword label, and the
                            // current category path is shown beside the keyword.
                            if (keyword.length() > 0) {
                                title2.setText(getString(R.string.favourute_keyword));
                                favourute_dialog_name.setText(keyword);
                                favourute_dialog_name.setEnabled(false);
                                favourute_dialog_path.setText(category_path);
                                favourute_dialog_path.setEnabled(false);
                                ((RelativeLayout) dialog.findViewById(R.id.save_layout)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The memo is read when Save is tapped, so the request
                                        // sends what was typed at that moment even though
                                        // getParams runs later.
                                        final String dialog_memo = favourute_dialog_memo.getText().toString();
                                        final TelnotorDialog progressDialog = new TelnotorDialog(CategorySearchActivity.this);
                                        progressDialog.show();
                                        final StringRequest stringRequest = new StringRequest(Request.Method.POST, ADD_CATEGORY_URL,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        Log.i("telnotor_debug", "response :  " + response);
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(response);
                                                            // error_code "0" means success, and any other code
                                                            // shows the server's error_msg. A reply that is not
                                                            // JSON or lacks these keys is only logged, and the
                                                            // progress dialog still closes.
                                                            if (jsonObject.getString("error_code").equals("0")) {
                                                                Toast.makeText(CategorySearchActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(CategorySearchActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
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
                                                // Sends the keyword with the current and parent
                                                // category from the last response's category object.
                                                // These are empty strings when that response had no
                                                // multi-level path.
                                                Map<String, String> params = new HashMap<String, String>();
                                                params.put("action", "keyword_update");
                                                params.put("id", id);
                                                params.put("keyword", keyword);
                                                params.put("memo", dialog_memo);
                                                params.put("CategoryId", current_category);
                                                params.put("CategoryName", current_name);
                                                params.put("ContentId", parrent_category);
                                                params.put("Content", parrent_name);
                                                params.put("tokon", BaseConfig.getDate());
                                                if (BaseConfig.TEST_MODE) {
                                                    Log.i("telnotor_debug", "URL:" + ADD_CATEGORY_URL);
                                                    Log.i("telnotor_debug", "params:" + params);
                                                }
                                                return params;
                                            }
                                        };
                                        // Each save goes through the activity's shared request queue.
                                        RequestQueue requestQueue = getVolleyQueue();
                                        // 30 s timeout, one retry and backoff multiplier 1, so a
                                        // timed-out save is sent once more with a timeout of 30000
                                        // + 30000 × 1 = 60000 ms.
                                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
                                        requestQueue.add(stringRequest);
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                // Category bookmark: with no keyword, the category title and its
                                // path are shown and saved.
                                favourute_dialog_name.setText(category_title);
                                favourute_dialog_name.setEnabled(false);
                                favourute_dialog_path.setText(category_path);
                                favourute_dialog_path.setEnabled(false);
                                ((RelativeLayout) dialog.findViewById(R.id.save_layout)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final String dialog_memo = favourute_dialog_memo.getText().toString();
                                        final TelnotorDialog progressDialog = new TelnotorDialog(CategorySearchActivity.this);
                                        progressDialog.show();
                                        final StringRequest stringRequest = new StringRequest(Request.Method.POST, ADD_CATEGORY_URL,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        Log.i("telnotor_debug", "response :  " + response);
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(response);
                                                            if (jsonObject.getString("error_code").equals("0")) {
                                                                Toast.makeText(CategorySearchActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(CategorySearchActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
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
                                                // category_update sends the same category fields as
                                                // the keyword save, without a keyword.
                                                params.put("action", "category_update");
                                                params.put("CategoryId", current_category);
                                                params.put("CategoryName", current_name);
                                                params.put("ContentId", parrent_category);
                                                params.put("Content", parrent_name);
                                                params.put("id", id);
                                                params.put("memo", dialog_memo);
                                                params.put("tokon", BaseConfig.getDate());
                                                if (BaseConfig.TEST_MODE) {
                                                    Log.i("telnotor_debug", "URL:" + ADD_CATEGORY_URL);
                                                    Log.i("telnotor_debug", "params:" + params);
                                                }
                                                return params;
                                            }
                                        };
                                        RequestQueue requestQueue = getVolleyQueue();
                                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
                                        requestQueue.add(stringRequest);
                                        dialog.dismiss();
                                    }
                                });
                            }
                            ((RelativeLayout) dialog.findViewById(R.id.back_layout)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        Toast.makeText(CategorySearchActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any failure while building the dialogs is logged, and the tap then does
                    // nothing more.
                    Log.i("telnotor_debug", "Exception " + e);
                }
            }
        });
        // Both filter dialogs are built once here and reused on every show, so choices made in
        // them persist between openings until a reset or a tab switch.
        dialog_select = new Dialog(this);
        dialog_select.setContentView(R.layout.category_select);
        dialog_select.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_sort = new Dialog(this);
        dialog_sort.setContentView(R.layout.category_sort);
        dialog_sort.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        category_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_sort.show();
            }
        });
        category_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_select.show();
            }
        });
        search_input = (EditText) findViewById(R.id.search_input);
        search_input.clearFocus();
        //focusing the search box opens the keyword search screen
        search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus is cleared after the keyword screen starts, so the next focus fires the
                // listener again. The seller filter and, when a path is known, the current
                // category id and name go along to that screen.
                if (hasFocus) {
                    Intent intent = new Intent(CategorySearchActivity.this, KeywordSearchActivity.class);
                    if (seller.length() > 0) {
                        intent.putExtra("seller", seller);
                    }
                    if (have_category_path) {
                        intent.putExtra("CategoryId", current_category);
                        intent.putExtra("CategoryName", current_name);
                    }
                    startActivity(intent);
                    search_input.clearFocus();
                }
            }
        });
        category_spinner = (NDSpinner) findViewById(R.id.category_spinner);
        // Display names and ids come from two string arrays that must share their order, because
        // one position picks from both.
        final ArrayAdapter<CharSequence> sort_text_list = ArrayAdapter.createFromResource(this, R.array.category_all,
                android.R.layout.simple_spinner_dropdown_item);
        final List<String> idInfo = Arrays.asList(getResources().getStringArray(R.array.category_id_all));
        category_tv = (TextView) findViewById(R.id.category_tv);
        if (category_title.length() > 0) {
            category_tv.setText(category_title);
        }
        category_spinner.setAdapter(sort_text_list);
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                //skip the selection fired when the spinner is first set up
                if (++check > 1) {
                    // For example, the set-up callback makes check 1 and is ignored, and the
                    // user's first pick makes it 2 and is applied. Only the label and category_id
                    // change; no search runs until a search button or tab is used.
                    category_tv.setText(sort_text_list.getItem(position));
                    category_id = idInfo.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Tapping the category label opens the same keyword screen with the same extras as the
        // search box.
        category_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategorySearchActivity.this, KeywordSearchActivity.class);
                if (seller.length() > 0) {
                    intent.putExtra("seller", seller);
                }
                if (have_category_path) {
                    intent.putExtra("CategoryId", current_category);
                    intent.putExtra("CategoryName", current_name);
                }
                startActivity(intent);
            }
        });
        // The send button hands off to the keyword screen as well, so the keyword itself is
        // entered there, not here.
        btn_send = (AppCompatButton) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategorySearchActivity.this, KeywordSearchActivity.class);
                if (seller.length() > 0) {
                    intent.putExtra("seller", seller);
                }
                if (have_category_path) {
                    intent.putExtra("CategoryId", current_category);
                    intent.putExtra("CategoryName", current_name);
                }
                startActivity(intent);
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dm = (ImageView) findViewById(R.id.dm);
        dm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        category_title_tv = (TextView) findViewById(R.id.category_title);
        category_title_tv.setText(category_title);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        rl6 = (RelativeLayout) findViewById(R.id.rl6);
        //slide menu category list
        recyclerView_all = (RecyclerView) findViewById(R.id.recyclerView_all);
        // Drawer category list built from the name and id arrays. A tap opens a new instance of
        // this screen for that category.
        categoryInfo_all = Arrays.asList(getResources().getStringArray(R.array.category));
        idInfo_all = Arrays.asList(getResources().getStringArray(R.array.category_id));
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(this);
        recyclerView_all.setLayoutManager(categoryLayoutManager);
        RecyclerViewAdapter_Category categoryAdapter = new RecyclerViewAdapter_Category(categoryInfo_all, idInfo_all);
        recyclerView_all.setAdapter(categoryAdapter);
        recyclerView_all.setNestedScrollingEnabled(false);
        //slide menu account list
        recyclerView_account = (RecyclerView) findViewById(R.id.recyclerView_account);
        recyclerView_account.setNestedScrollingEnabled(false);
        List<String> accountInfo = Arrays.asList(getResources().getStringArray(R.array.account));
        LinearLayoutManager accountLayoutManager = new LinearLayoutManager(this);
        recyclerView_account.setLayoutManager(accountLayoutManager);
        RecyclerViewAdapter_Account accountAdapter = new RecyclerViewAdapter_Account(accountInfo);
        recyclerView_account.setAdapter(accountAdapter);
        recyclerView_account.setNestedScrollingEnabled(false);
        recyclerView_sup = (RecyclerView) findViewById(R.id.recyclerView_sup);
        // Shows or hides the account list under this drawer row, flipping account_open each time.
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
                Intent intent = new Intent(CategorySearchActivity.this, AccountNewsActivity.class);
                startActivity(intent);
            }
        });
        // The help and unboxing rows open fixed paths under BaseConfig.getDomain() in
        // ItemWebviewNoClickActivity.
        rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategorySearchActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=101000");
                startActivity(intent);
            }
        });
        rl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategorySearchActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/unboxing.php");
                startActivity(intent);
            }
        });
        // Shows or hides the drawer category list, flipping category_open each time.
        rl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category_open) {
                    category_open = false;
                    recyclerView_all.setVisibility(View.GONE);
                } else {
                    category_open = true;
                    recyclerView_all.setVisibility(View.VISIBLE);
                }
            }
        });
        // Header views faded by the scroll listeners: linearLayout0 holds the top banner and
        // linearLayout1 the sub banner.
        linearLayout0 = (LinearLayout) findViewById(R.id.linearLayout0);
        top_image = (ImageView) findViewById(R.id.top_image);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        sub_image = (ImageView) findViewById(R.id.sub_image);
        recyclerView_category = (RecyclerView) findViewById(R.id.recyclerView_category);
    }


  /**
   * Sets every filter and sort control to its default and registers their handlers, plus the tab,
   * refresh, history and bookmark handlers. btn_reset2 and both result tabs call it again. On
   * those calls setChecked fires the previous listeners, which resets the filter fields, then
   * every handler is replaced, dialog_sort2 is built anew and both sort spinners return to
   * position 4.
   */
  private void initCheck() {

    search_price_all = dialog_select.findViewById(R.id.search_price_all);
    search_price_now = dialog_select.findViewById(R.id.search_price_now);
    search_price_buy = dialog_select.findViewById(R.id.search_price_buy);

    relativeLayout2 = dialog_select.findViewById(R.id.relativeLayout2);

    search_all_seller = dialog_select.findViewById(R.id.search_all_seller);
    search_store = dialog_select.findViewById(R.id.search_store);
    search_normal = dialog_select.findViewById(R.id.search_normal);

    search_all_status = dialog_select.findViewById(R.id.search_all_status);
    search_new = dialog_select.findViewById(R.id.search_new);
    search_old = dialog_select.findViewById(R.id.search_old);

    search_is_buy = dialog_select.findViewById(R.id.search_is_buy);
    search_offer = dialog_select.findViewById(R.id.search_offer);
    search_is_new = dialog_select.findViewById(R.id.search_is_new);

    input_min = dialog_select.findViewById(R.id.input_min);
    input_max = dialog_select.findViewById(R.id.input_max);
    input_seller = dialog_select.findViewById(R.id.input_seller);


    btn_search2 = dialog_select.findViewById(R.id.btn_search);
    btn_reset2 = dialog_select.findViewById(R.id.btn_reset);


    input_spinner = dialog_sort.findViewById(R.id.input_spinner);
    btn_search1 = dialog_sort.findViewById(R.id.btn_search);
    btn_reset1 = dialog_sort.findViewById(R.id.btn_reset);


    // sort_List holds the request values in the same order as the displayed search_order names, so
    // a spinner position maps to its value. Position 4 is the default, and btn_reset1 restores it.
    sort_List = Arrays.asList(getResources().getStringArray(R.array.search_order_sort_new));
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.search_order, android.R.layout.simple_spinner_dropdown_item);
    input_spinner.setAdapter(adapter);
    input_spinner.setSelection(4);
    sort = sort_List.get(4);

    input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        sort = sort_List.get(pos);
      }

      public void onNothingSelected(AdapterView<?> parent) {
      }
    });


    // each toggle group below keeps exactly one of its options checked
    search_price_all.setChecked(true);
    price_type = "";
    // The min and max price row appears only while a price type other than all is selected.
    relativeLayout2.setVisibility(View.GONE);
    // Checking one option unchecks its partners, whose listeners then see another option checked
    // and do nothing. Unchecking the only checked option re-checks it, so tapping the selected
    // option keeps it selected. For example, tapping search_price_now while all is checked sets
    // price_type to "currentprice" and shows the price row.
    search_price_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          price_type = "";
          search_price_now.setChecked(false);
          search_price_buy.setChecked(false);
          relativeLayout2.setVisibility(View.GONE);
        } else {
          if (!search_price_now.isChecked() && !search_price_buy.isChecked()) {
            search_price_all.setChecked(true);
          }
        }

      }
    });


    search_price_now.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          search_price_all.setChecked(false);
          search_price_buy.setChecked(false);
          price_type = "currentprice";
          relativeLayout2.setVisibility(View.VISIBLE);
        } else {
          if (!search_price_all.isChecked() && !search_price_buy.isChecked()) {
            search_price_now.setChecked(true);
          }
        }
      }
    });


    search_price_buy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          search_price_now.setChecked(false);
          search_price_all.setChecked(false);
          price_type = "bidorbuyprice";
          relativeLayout2.setVisibility(View.VISIBLE);
        } else {
          if (!search_price_all.isChecked() && !search_price_now.isChecked()) {
            search_price_buy.setChecked(true);
          }
        }
      }
    });

    // Seller type is all "0", store "1" or normal "2", sent as abatch with the same one-of-three
    // rule as the price group.
    search_all_seller.setChecked(true);
    is_store = "0";
    search_all_seller.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          search_store.setChecked(false);
          search_normal.setChecked(false);
          is_store = "0";
        } else {
          if (!search_store.isChecked() && !search_normal.isChecked()) {
            search_all_seller.setChecked(true);
          }
        }
      }
    });


    search_store.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          search_all_seller.setChecked(false);
          search_normal.setChecked(false);
          is_store = "1";
        } else {
          if (!search_all_seller.isChecked() && !search_normal.isChecked()) {
            search_store.setChecked(true);
          }
        }
      }
    });


    search_normal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          search_all_seller.setChecked(false);
          search_store.setChecked(false);
          is_store = "2";
        } else {
          if (!search_all_seller.isChecked() && !search_store.isChecked()) {
            search_normal.setChecked(true);
          }
        }
      }
    });


    // Item condition is all "0", new "1" or old "2", sent as istatus with the same one-of-three
    // rule.
    search_all_status.setChecked(true);
    item_status = "0";
    search_all_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          search_new.setChecked(false);
          search_old.setChecked(false);
          item_status = "0";
        } else {
          if (!search_new.isChecked() && !search_old.isChecked()) {
            search_all_status.setChecked(true);
          }
        }
      }
    });


    search_new.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          search_all_status.setChecked(false);
          search_old.setChecked(false);
          item_status = "1";
        } else {
          if (!search_all_status.isChecked() && !search_old.isChecked()) {
            search_new.setChecked(true);
          }
        }
      }
    });


    search_old.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          search_all_status.setChecked(false);
          search_new.setChecked(false);
          item_status = "2";
        } else {
          if (!search_all_status.isChecked() && !search_new.isChecked()) {
            search_old.setChecked(true);
          }
        }
      }
    });


    // Independent switches: each sends "1" when on and is left out of the request when off. On a
    // repeated initCheck, these setChecked calls clear the switches through the previous
    // listeners.
    search_is_buy.setChecked(false);
    search_offer.setChecked(false);
    search_is_new.setChecked(false);
    is_buy = "";
    is_offer = "";
    is_new = "";
    search_is_buy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          is_buy = "1";
        } else {
          is_buy = "";
        }
      }
    });


    search_offer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          is_offer = "1";
        } else {
          is_offer = "";
        }
      }
    });


    search_is_new.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          is_new = "1";
        } else {
          is_new = "";
        }
      }
    });

    // Text filters start empty and are copied from the fields only when a search button is
    // pressed, so typing alone changes nothing.
    min_pirce = "";
    max_price = "";
    seller = "";

    // The sort dialog's button also takes the price and seller text from the filter dialog before
    // searching, so the settings of both dialogs apply together.
    btn_search1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        max_price = input_max.getText().toString();
        min_pirce = input_min.getText().toString();
        seller = input_seller.getText().toString();
        buttonSearch();
        dialog_sort.dismiss();


      }
    });

    // Reloads whichever list tab is active. The history tab restarts from page 1; otherwise
    // buttonSearch restarts the main search.
    btn_search2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        max_price = input_max.getText().toString();
        min_pirce = input_min.getText().toString();
        seller = input_seller.getText().toString();
        if (is_history) {
          clearHistoryData();
          initHistoryData();
          getHistoryDataInfo();
        } else {
          buttonSearch();
        }
        dialog_select.dismiss();
      }
    });

    // Reset reruns initCheck, which restores the defaults through the existing listeners and
    // re-registers every handler. It then empties the text fields and forgets the intent's seller.
    // No search runs until a search button is used.
    btn_reset2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        initCheck();
        min_pirce = "";
        max_price = "";
        seller = "";
        input_max.setText("");
        input_min.setText("");
        input_seller.setText("");
        bundle_seller = "";
      }
    });

    // Reset only moves the spinner back and resets sort; no search runs until the search button is
    // pressed.
    btn_reset1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        input_spinner.setSelection(4);
        sort = sort_List.get(4);
      }
    });

    // hide the header views while scrolled down, show them again near the top
    if (headerScrollListener != null) recyclerView.removeOnScrollListener(headerScrollListener);
    // Reads the first visible position from the current mGridLayoutManager. Index 5 and beyond
    // hides the headers and shows the fab, and 0 to 3 shows the headers again. At exactly 4
    // neither branch runs, so the headers keep their last state. The catch absorbs any failure,
    // such as no manager being set yet.
    recyclerView.addOnScrollListener(headerScrollListener = new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        try {
          // Only headers whose have_ flag is set are faded, so a screen without a banner or path
          // never makes those views visible.
          if (mGridLayoutManager.findFirstVisibleItemPosition() > 4) {
            fab.setVisibility(View.VISIBLE);
            viewGoneAnimator(bid_relativeLayout);
            if (have_category_path)
              viewGoneAnimator(recyclerView_category);
            if (have_banner)
              viewGoneAnimator(linearLayout0);
            if (have_sub_banner)
              viewGoneAnimator(linearLayout1);
          }

          if (mGridLayoutManager.findFirstVisibleItemPosition() < 4) {
            viewVisibleAnimator(bid_relativeLayout);
            fab.setVisibility(View.INVISIBLE);
            if (have_category_path)
              viewVisibleAnimator(recyclerView_category);
            if (have_banner)
              viewVisibleAnimator(linearLayout0);
            if (have_sub_banner)
              viewVisibleAnimator(linearLayout1);
          }
        } catch (Exception e) {
        }
      }
    });
    linearLayout = findViewById(R.id.linearLayout);
    linearLayout2 = findViewById(R.id.linearLayout2);
    swipeRefreshLayout2 = findViewById(R.id.swipeRefreshLayout2);
    recyclerView_history = findViewById(R.id.recyclerView_history);
    swipeRefreshLayout3 = findViewById(R.id.swipeRefreshLayout3);
    recyclerView_my_history = findViewById(R.id.recyclerView_my_history);
    delete_history = findViewById(R.id.delete_history);
    nestedScrollView = findViewById(R.id.nestedScrollView);
    category_list_bid = findViewById(R.id.category_list_bid);
    category_list_history = findViewById(R.id.category_list_history);
    category_list_my_history = findViewById(R.id.category_list_my_history);
    category_list_count = findViewById(R.id.category_list_count);
    category_sort2 = findViewById(R.id.category_sort2);
    category_select2 = findViewById(R.id.category_select2);
    category_history_grid2 = findViewById(R.id.category_history_grid2);
    category_history_grid3 = findViewById(R.id.category_history_grid3);
    category_history_grid4_add = findViewById(R.id.category_history_grid4_add);
    // Same fade rule for the history list, reading mGridLayoutManager_history.
    if (historyHeaderScrollListener != null) recyclerView_history.removeOnScrollListener(historyHeaderScrollListener);
    recyclerView_history.addOnScrollListener(historyHeaderScrollListener = new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        try {
          if (mGridLayoutManager_history.findFirstVisibleItemPosition() > 4) {
            fab.setVisibility(View.VISIBLE);
            viewGoneAnimator(bid_relativeLayout);
            if (have_category_path)
              viewGoneAnimator(recyclerView_category);
            if (have_banner)
              viewGoneAnimator(linearLayout0);
            if (have_sub_banner)
              viewGoneAnimator(linearLayout1);
          }

          if (mGridLayoutManager_history.findFirstVisibleItemPosition() < 4) {
            viewVisibleAnimator(bid_relativeLayout);
            fab.setVisibility(View.INVISIBLE);
            if (have_category_path)
              viewVisibleAnimator(recyclerView_category);
            if (have_banner)
              viewVisibleAnimator(linearLayout0);
            if (have_sub_banner)
              viewVisibleAnimator(linearLayout1);
          }
        } catch (Exception e) {
        }
      }
    });

//---------dialog_sort2------------------------------
    try {
      // dialog_sort2 reuses the sort layout for the history tab, with its own spinner and its own
      // value sort2. A repeated initCheck replaces it with a new dialog.
      dialog_sort2 = new Dialog(CategorySearchActivity.this);

      dialog_sort2.setContentView(R.layout.category_sort);

      dialog_sort2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      category_sort2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog_sort2.show();
        }
      });
      input_spinner2 = dialog_sort2.findViewById(R.id.input_spinner);
      btn_search3 = dialog_sort2.findViewById(R.id.btn_search);
      btn_reset3 = dialog_sort2.findViewById(R.id.btn_reset);

      // The history tab shares dialog_select with the main tab, and btn_search2 checks is_history
      // to know which list to reload.
      category_select2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog_select.show();
        }
      });

      // history_order names and history_order_id_new values must share their order. Position 4 is
      // the default.
      ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.history_order, android.R.layout.simple_spinner_dropdown_item);
      input_spinner2.setAdapter(adapter2);
      sort_history_List = Arrays.asList(getResources().getStringArray(R.array.history_order_id_new));
      input_spinner2.setSelection(4);
      sort2 = sort_history_List.get(4);

      input_spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
          sort2 = sort_history_List.get(pos);
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
      });

      // Applying the history sort also takes the current search box text as keyword_history and
      // reloads history from page 1.
      btn_search3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          keyword_history = search_input.getText().toString();
          clearHistoryData();
          initHistoryData();
          getHistoryDataInfo();
          dialog_sort2.dismiss();


        }
      });

      // Only the spinner moves here; its listener updates sort2, and nothing reloads until the
      // search button is pressed.
      btn_reset3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          input_spinner2.setSelection(4);
        }
      });
    } catch (Exception e) {
    }

    // Main tab: shows the main list and count, resets every filter but keeps the intent's seller,
    // takes the keyword from the search box and searches again from page 1.
    category_list_bid.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout2.setVisibility(View.GONE);
        recyclerView_category.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        swipeRefreshLayout3.setVisibility(View.GONE);
        category_list_count.setVisibility(View.VISIBLE);
        category_list_bid.setTextColor(getResources().getColor(R.color.select_color));
        category_list_bid.setTypeface(null, Typeface.BOLD);
        category_list_history.setTextColor(getResources().getColor(R.color.text_color2));
        category_list_history.setTypeface(null, Typeface.NORMAL);
        category_list_my_history.setTextColor(getResources().getColor(R.color.text_color2));
        category_list_my_history.setTypeface(null, Typeface.NORMAL);
        mTotalScrolled = 0;
        keyword = search_input.getText().toString();
        initCheck();
        min_pirce = "";
        max_price = "";
        seller = "";
        input_max.setText("");
        input_min.setText("");
        input_seller.setText("");
        if (bundle_seller.length() > 0) {
          seller = bundle_seller;
          input_seller.setText(bundle_seller);
        }
        buttonSearch();
        is_history = false;
        is_my_history = false;
      }
    });


    // History tab: applies the same filter reset, then loads history page 1 for the search box
    // text.
    category_list_history.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        linearLayout.setVisibility(View.GONE);
        linearLayout2.setVisibility(View.VISIBLE);
        recyclerView_category.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.VISIBLE);
        swipeRefreshLayout3.setVisibility(View.GONE);

        category_list_count.setVisibility(View.VISIBLE);
        category_list_bid.setTextColor(getResources().getColor(R.color.text_color2));
        category_list_bid.setTypeface(null, Typeface.NORMAL);
        category_list_history.setTextColor(getResources().getColor(R.color.select_color));
        category_list_history.setTypeface(null, Typeface.BOLD);
        category_list_my_history.setTextColor(getResources().getColor(R.color.text_color2));
        category_list_my_history.setTypeface(null, Typeface.NORMAL);
        mTotalScrolled = 0;
        keyword_history = search_input.getText().toString();
        initCheck();
        min_pirce = "";
        max_price = "";
        seller = "";
        input_max.setText("");
        input_min.setText("");
        input_seller.setText("");
        if (bundle_seller.length() > 0) {
          seller = bundle_seller;
          input_seller.setText(bundle_seller);
        }
        clearHistoryData();
        initHistoryData();
        getHistoryDataInfo();
        is_history = true;
        is_my_history = false;
      }
    });

    // Stored-views tab: hides the count and the category path, scrolls to the top and rebuilds the
    // list from preferences without any request.
    category_list_my_history.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        linearLayout.setVisibility(View.GONE);
        linearLayout2.setVisibility(View.GONE);
        recyclerView_category.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        swipeRefreshLayout3.setVisibility(View.VISIBLE);

        category_list_count.setVisibility(View.GONE);
        category_list_bid.setTextColor(getResources().getColor(R.color.text_color2));
        category_list_bid.setTypeface(null, Typeface.NORMAL);
        category_list_history.setTextColor(getResources().getColor(R.color.text_color2));
        category_list_history.setTypeface(null, Typeface.NORMAL);
        category_list_my_history.setTextColor(getResources().getColor(R.color.select_color));
        category_list_my_history.setTypeface(null, Typeface.BOLD);
        nestedScrollView.scrollTo(0, 0);
        clearMyHistoryData();
        initMyHistoryData();
        setMyHistoryRecyclerView();
        is_history = false;
        is_my_history = true;
      }
    });


    // Pull to refresh on the history list restarts it from page 1 with the current filters and
    // sort2.
    swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        clearHistoryData();
        initHistoryData();
        getHistoryDataInfo();
        swipeRefreshLayout2.setRefreshing(false);
      }
    });
    // Rebuilds the stored-views list from preferences. The scroll to the top is posted, so it runs
    // after this callback returns.
    swipeRefreshLayout3.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        clearMyHistoryData();
        initMyHistoryData();
        setMyHistoryRecyclerView();
        swipeRefreshLayout3.setRefreshing(false);
        // Posting delays the scroll until the view's queue runs it, after the new adapter was set
        // above.
        nestedScrollView.post(new Runnable() {
          @Override
          public void run() {
            nestedScrollView.scrollTo(0, 0);
          }
        });
      }
    });

    // Two-column history grid using history_data_info3 rows. A new adapter makes every row inflate
    // again with that layout.
    category_history_grid2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        history_grid = 2;
        category_history_grid2.setBackgroundResource(R.color.q_gray5);
        category_history_grid3.setBackgroundResource(R.color.white);
        mGridLayoutManager_history = new GridLayoutManager(CategorySearchActivity.this, 2);
        recyclerView_history.setLayoutManager(mGridLayoutManager_history);
        recyclerAdapter_history = new CategorySearchActivity.RecyclerViewAdapter_History(history_title_List, history_img_List);
        recyclerView_history.setAdapter(recyclerAdapter_history);
        swipeRefreshLayout2.setVisibility(View.VISIBLE);
      }
    });

    // One-column history list using history_data_info rows, with the same adapter swap.
    category_history_grid3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        history_grid = 3;
        category_history_grid3.setBackgroundResource(R.color.q_gray5);
        category_history_grid2.setBackgroundResource(R.color.white);
        mGridLayoutManager_history = new GridLayoutManager(CategorySearchActivity.this, 1);
        recyclerView_history.setLayoutManager(mGridLayoutManager_history);

        recyclerAdapter_history = new CategorySearchActivity.RecyclerViewAdapter_History(history_title_List, history_img_List);
        recyclerView_history.setAdapter(recyclerAdapter_history);
        swipeRefreshLayout2.setVisibility(View.VISIBLE);
      }
    });

    // favourite dialog: saves the keyword, the seller or the category, in that order of preference
    category_history_grid4_add.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        try {
          if (checkLogin()) {

            final Dialog dialog = new Dialog(CategorySearchActivity.this);

            dialog.setContentView(R.layout.favourute_dialog_category);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // The local category_path shadows the field of the same name, so the field is read
            // through CategorySearchActivity.this.
            final EditText category_name = dialog.findViewById(R.id.favourute_dialog_name);
            final EditText category_path = dialog.findViewById(R.id.favourute_dialog_path);
            final EditText category_memo = dialog.findViewById(R.id.favourute_dialog_memo);
            TextView title2 = dialog.findViewById(R.id.title2);
            RelativeLayout relativeLayout3 = dialog.findViewById(R.id.relativeLayout3);

            // A keyword saves through keyword_update together with the current category path,
            // using the history tab's keyword.
            if (keyword_history.length() > 0) {
              title2.setText(getString(R.string.favourute_keyword));
              category_name.setText(keyword_history);
              category_name.setEnabled(false);
              category_path.setText(CategorySearchActivity.this.category_path);
              category_path.setEnabled(false);
              RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
              save_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  final String memo = category_memo.getText().toString();
                  final TelnotorDialog progressDialog;
                  progressDialog = new TelnotorDialog(CategorySearchActivity.this);
                  progressDialog.show();
                  StringRequest request = new StringRequest(Request.Method.POST, ADD_CATEGORY_URL,
                          new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                              Log.i("telnotor_debug", "response :  " + response);
                              try {
                                JSONObject jb = new JSONObject(response);
                                if (jb.getString("error_code").equals("0")) {

                                  Toast.makeText(CategorySearchActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                } else {
                                  String error_msg = jb.getString("error_msg");
                                  Toast.makeText(CategorySearchActivity.this, error_msg, Toast.LENGTH_LONG).show();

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
                    @Override
                    protected Map<String, String> getParams() {
                      Map<String, String> params = new HashMap<>();

                      params.put("action", "keyword_update");
                      params.put("id", id);
                      params.put("keyword", keyword_history);
                      params.put("memo", memo);
                      params.put("CategoryId", current_category);
                      params.put("CategoryName", current_name);
                      params.put("ContentId", parrent_category);
                      params.put("Content", parrent_name);

                      params.put("tokon", BaseConfig.getDate());

                      if (BaseConfig.TEST_MODE) {
                        Log.i("telnotor_debug", "URL:" + ADD_CATEGORY_URL);
                        Log.i("telnotor_debug", "params:" + params);
                      }
                      return params;
                    }
                  };
                  // Each save goes through the activity's shared request queue. The edit dialog
                  // closes right away, while the progress dialog stays until the reply or the error.
                  RequestQueue queue = getVolleyQueue();
                  request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
                  queue.add(request);
                  dialog.dismiss();
                }
              });
            } else if (input_seller.getText().toString().length() > 0) {
              // Seller favourite: the path row is hidden, and the seller text is posted to
              // BOOKMARK_URL as SellerId with add "1" and the memo as Memo.
              title2.setText(getString(R.string.favourute_seller));
              category_name.setText(input_seller.getText().toString());
              category_name.setEnabled(false);
              relativeLayout3.setVisibility(View.GONE);
              RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
              save_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  final String memo = category_memo.getText().toString();
                  final TelnotorDialog progressDialog;
                  progressDialog = new TelnotorDialog(CategorySearchActivity.this);
                  progressDialog.show();
                  StringRequest request = new StringRequest(Request.Method.POST, BOOKMARK_URL,
                          new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                              Log.i("telnotor_debug", "response :  " + response);
                              try {
                                JSONObject jb = new JSONObject(response);
                                if (jb.getString("error_code").equals("0")) {

                                  Toast.makeText(CategorySearchActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                } else {
                                  String error_msg = jb.getString("error_msg");
                                  Toast.makeText(CategorySearchActivity.this, error_msg, Toast.LENGTH_LONG).show();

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
                    @Override
                    protected Map<String, String> getParams() {
                      Map<String, String> params = new HashMap<>();

                      params.put("action", "SellerFavorite");
                      params.put("SellerId", input_seller.getText().toString());
                      params.put("id", id);
                      params.put("add", "1");
                      params.put("Memo", memo);

                      params.put("tokon", BaseConfig.getDate());

                      if (BaseConfig.TEST_MODE) {
                        Log.i("telnotor_debug", "URL:" + ADD_CATEGORY_URL);
                        Log.i("telnotor_debug", "params:" + params);
                      }
                      return params;
                    }
                  };
                  RequestQueue queue = getVolleyQueue();
                  request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
                  queue.add(request);
                  dialog.dismiss();
                }
              });
            } else {
              // Category favourite, used when there is neither a history keyword nor a seller: it
              // saves the category title, path and parent fields through category_update.
              category_name.setText(category_title);
              category_name.setEnabled(false);
              category_path.setText(CategorySearchActivity.this.category_path);
              category_path.setEnabled(false);
              RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
              save_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  final String memo = category_memo.getText().toString();
                  final TelnotorDialog progressDialog;
                  progressDialog = new TelnotorDialog(CategorySearchActivity.this);
                  progressDialog.show();
                  StringRequest request = new StringRequest(Request.Method.POST, ADD_CATEGORY_URL,
                          new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                              Log.i("telnotor_debug", "response :  " + response);
                              try {
                                JSONObject jb = new JSONObject(response);
                                if (jb.getString("error_code").equals("0")) {

                                  Toast.makeText(CategorySearchActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                } else {
                                  String error_msg = jb.getString("error_msg");
                                  Toast.makeText(CategorySearchActivity.this, error_msg, Toast.LENGTH_LONG).show();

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
                    @Override
                    protected Map<String, String> getParams() {
                      Map<String, String> params = new HashMap<>();


                      params.put("action", "category_update");
                      params.put("CategoryId", current_category);
                      params.put("CategoryName", current_name);
                      params.put("ContentId", parrent_category);
                      params.put("Content", parrent_name);
                      params.put("id", id);
                      params.put("memo", memo);
                      params.put("tokon", BaseConfig.getDate());

                      if (BaseConfig.TEST_MODE) {
                        Log.i("telnotor_debug", "URL:" + ADD_CATEGORY_URL);
                        Log.i("telnotor_debug", "params:" + params);
                      }
                      return params;
                    }
                  };
                  RequestQueue queue = getVolleyQueue();
                  request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
                  queue.add(request);
                  dialog.dismiss();
                }
              });
            }
            RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
            back_layout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dialog.dismiss();
              }
            });

          } else {
            Toast.makeText(CategorySearchActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
          }
        } catch (Exception e) {
          Log.i("telnotor_debug", "Exception " + e);
        }
      }
    });

    // Jumps both lists to the top and shows the header row at once. The fade listeners take over
    // again on the next scroll.
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mTotalScrolled = 0;
        bid_relativeLayout.setVisibility(View.VISIBLE);
        fab.setVisibility(View.INVISIBLE);
        recyclerView.scrollToPosition(0);
        recyclerView_history.scrollToPosition(0);
      }
    });
  }

    /**
     * Restarts the main search from page 1 with the current filter fields, using the same clear,
     * init and fetch order as pull to refresh.
     */
    private void buttonSearch(){
        Log.i("telnotor_debug", "category_id :  "+category_id);


        // Puts the keyword back into the search box, because the history requests and the tab
        // handlers read it from there.
        if(keyword.length()>0){
            search_input.setText(keyword);
        }
        clearData();
        initData();
        getDataInfo();
    }


    /**
     * Requests the current page of main results and passes the reply to parseListJson. The
     * progress dialog cannot be cancelled and closes on reply or error. Parsing happens before the
     * preload starts, so page still equals the requested page while parseListJson runs.
     */
    private void getDataInfo(){
        final TelnotorDialog loading = new TelnotorDialog(this);
        loading.show();
        loading.setCancelable(false);

        StringRequest postRequest = new StringRequest(Request.Method.POST, SEARCH_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  "+response);
                        parseListJson(response);
                        loading.dismiss();

                        // A buffered page means a preload is already held, so a second one is not
                        // started.
                        if (!preloading){
                            getPreloadDataInfo();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        loading.dismiss();

                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley calls getParams when it builds the request body, so the filter fields are
                // read at send time, not when getDataInfo was called. checkLogin also refreshes id
                // just before it is sent. With the defaults, the body has action, page 1,
                // category, tokon, sortorder from position 4, abatch "0" and istatus "0"; the
                // optional filters appear only when set.
                Map<String, String>  params = new HashMap<String, String> ();

                params.put("action", "search");
                params.put("page", page+"");

                params.put("category", category_id+"");

                params.put("tokon", BaseConfig.getDate());
                params.put("sortorder", sort);

                if (price_type.length() > 0) params.put("price_type", price_type);
                if (max_price.length() > 0) params.put("maxprice", max_price);
                if (min_pirce.length() > 0) params.put("minprice", min_pirce);

                params.put("abatch", is_store);
                params.put("istatus", item_status);
                if (is_buy.length() > 0){
                    params.put("fixed", is_buy);
                }
                if (is_offer.length() > 0) params.put("offer", is_offer);

                if (is_new.length() > 0) params.put("new", is_new);

                if (seller.length() > 0) params.put("seller", seller);

                if (keyword.length() > 0) params.put("p", keyword);

                if (checkLogin()) {
                    params.put("id", id);
                }
                if (BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:"+SEARCH_URL);
                    Log.i("telnotor_debug", "params:"+params);
                }

                return params;
            }
        };



        RequestQueue queue = getVolleyQueue();
        // DEFAULT_MAX_RETRIES is 1 and DEFAULT_BACKOFF_MULT is 1f in Volley, so a timed-out search
        // is tried once more with 30000 + 30000 × 1 = 60000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }


    /**
     * Fetches the page after the last one into fresh pre_ lists, with the same parameters as
     * getDataInfo. page is raised before the request: after page 1 this asks for page 2, and when
     * page 2 is appended, addPreloadRecyclerView calls this again for page 3. An error is only
     * logged and leaves preloading false.
     */
    private void getPreloadDataInfo(){
        page ++;
        pre_img_List = new ArrayList<>();
        pre_item_id_List = new ArrayList<>();
        pre_is_offer_List = new ArrayList<>();
        pre_is_store_List = new ArrayList<>();
        pre_price_List = new ArrayList<>();
        pre_tw_price_List = new ArrayList<>();
        pre_buy_List = new ArrayList<>();
        pre_tw_buy_List = new ArrayList<>();
        pre_bid_List = new ArrayList<>();
        pre_title_List = new ArrayList<>();
        pre_to_end_List = new ArrayList<>();
        pre_is_tran_List = new ArrayList<>();
        pre_new_List = new ArrayList<>();
        pre_now_List = new ArrayList<>();
        pre_bidPrice_List = new ArrayList<>();

        pre_stakeholder_List = new ArrayList<>();
        pre_fishing_coupon_tag_List = new ArrayList<>();
        pre_isBlackListSeller_List = new ArrayList<>();
        pre_seller_List = new ArrayList<>();


        StringRequest postRequest = new StringRequest(Request.Method.POST, SEARCH_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  "+response);
                        parsePreloadListJson(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String> ();

                params.put("action", "search");
                params.put("page", page+"");

                params.put("category", category_id+"");

                params.put("tokon", BaseConfig.getDate());
                params.put("sortorder", sort);

                if (price_type.length() > 0) params.put("price_type", price_type);
                if (max_price.length() > 0) params.put("maxprice", max_price);
                if (min_pirce.length() > 0) params.put("minprice", min_pirce);

                params.put("abatch", is_store);
                params.put("istatus", item_status);
                if (is_buy.length() > 0){
                    params.put("fixed", is_buy);
                }
                if (is_offer.length() > 0) params.put("offer", is_offer);

                if (is_new.length() > 0) params.put("new", is_new);

                if (seller.length() > 0) params.put("seller", seller);

                if (keyword.length() > 0) params.put("p", keyword);

                if (checkLogin()) {
                    params.put("id", id);
                }
                if (BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:"+SEARCH_URL);
                    Log.i("telnotor_debug", "params:"+params);
                }

                return params;
            }
        };



        RequestQueue queue = getVolleyQueue();
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }


    /**
     * History version of getDataInfo. It sends action history with page_history and sort2, and
     * takes the keyword directly from the search box. The reply goes to parseHistoryJson, and a
     * history preload then starts unless one is already buffered.
     */
    private void getHistoryDataInfo(){

        final TelnotorDialog loading = new TelnotorDialog(this);
        loading.show();
        loading.setCancelable(false);

        StringRequest postRequest = new StringRequest(Request.Method.POST, SEARCH_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response History:  "+response);
                        parseHistoryJson(response);
                        loading.dismiss();

                        if (!history_preloading){
                            getHistoryPreloadDataInfo();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        loading.dismiss();

                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String> ();

                params.put("action", "history");
                params.put("page", page_history+"");

                params.put("category", category_id+"");

                params.put("tokon", BaseConfig.getDate());
                params.put("sortorder", sort2);

                // The current search box text, not keyword_history, is sent as p, so text typed
                // after opening the tab affects later pages too.
                if (search_input.getText().toString().length() > 0) params.put("p", search_input.getText().toString());
                if (seller.length() > 0) params.put("seller", seller);

                if (price_type.length() > 0) params.put("price_type", price_type);
                if (max_price.length() > 0) params.put("maxprice", max_price);
                if (min_pirce.length() > 0) params.put("minprice", min_pirce);

                params.put("abatch", is_store);
                params.put("istatus", item_status);
                if (is_buy.length() > 0){
                    params.put("fixed", is_buy);
                }
                if (is_offer.length() > 0) params.put("offer", is_offer);

                if (is_new.length() > 0) params.put("new", is_new);



                if (checkLogin()) {
                    params.put("id", id);
                }
                if (BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:"+SEARCH_URL);
                    Log.i("telnotor_debug", "params:"+params);
                }

                return params;
            }
        };

        RequestQueue queue = getVolleyQueue();
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }


    /**
     * Raises page_history and fetches that page into fresh pre_history_ lists for
     * parsePreloadHistoryJson, with the same parameters as getHistoryDataInfo.
     */
    private void getHistoryPreloadDataInfo(){
        page_history ++;
        pre_history_img_List = new ArrayList<>();
        pre_history_title_List = new ArrayList<>();
        pre_history_id_List = new ArrayList<>();
        pre_history_seller_List = new ArrayList<>();

        pre_history_ePrice_List = new ArrayList<>();
        pre_history_bids_List = new ArrayList<>();
        pre_history_endtime2_List = new ArrayList<>();
        pre_history_twPrice_List = new ArrayList<>();
        pre_history_isBlackListSeller_List = new ArrayList<>();


        StringRequest postRequest = new StringRequest(Request.Method.POST, SEARCH_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  "+response);
                        parsePreloadHistoryJson(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String> ();

                params.put("action", "history");
                params.put("page", page_history+"");

                params.put("category", category_id+"");

                params.put("tokon", BaseConfig.getDate());
                params.put("sortorder", sort2);

                if (search_input.getText().toString().length() > 0) params.put("p", search_input.getText().toString());
                if (seller.length() > 0) params.put("seller", seller);

                if (price_type.length() > 0) params.put("price_type", price_type);
                if (max_price.length() > 0) params.put("maxprice", max_price);
                if (min_pirce.length() > 0) params.put("minprice", min_pirce);

                params.put("abatch", is_store);
                params.put("istatus", item_status);
                if (is_buy.length() > 0){
                    params.put("fixed", is_buy);
                }
                if (is_offer.length() > 0) params.put("offer", is_offer);

                if (is_new.length() > 0) params.put("new", is_new);



                if (checkLogin()) {
                    params.put("id", id);
                }
                if (BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:"+SEARCH_URL);
                    Log.i("telnotor_debug", "params:"+params);
                }

                return params;
            }
        };



        RequestQueue queue = getVolleyQueue();
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }

    /**
     * Reads one main search reply: rows, count, no-result handling, sub-categories, banners,
     * category path, reward banner and seller bookmark state, in that order. A JSONException
     * outside the inner try blocks ends the method, and whatever was already applied stays.
     */
    private void parseListJson(String jsonObject) {
        try {
            JSONObject response = new JSONObject(jsonObject);
            // page may arrive as a nested object or as a JSON string. getString returns its JSON
            // text either way, and that text is parsed again here.
            JSONObject page_obj = new JSONObject(response.getString("page"));

            // Rows are read only when total is above zero; otherwise the lists keep their current
            // contents.
            if (Integer.valueOf(page_obj.getString("total")) > 0) {

                JSONArray ary = new JSONArray(response.getString("list"));

                for (int i = 0; i < ary.length(); i++) {
                    // Each row must have these keys. A missing one throws JSONException, which
                    // ends the whole parse at this row.
                    img_List.add(ary.getJSONObject(i).getString("img"));
                    item_id_List.add(ary.getJSONObject(i).getString("item_id"));
                    is_offer_List.add(ary.getJSONObject(i).getString("is_offer"));
                    is_store_List.add(ary.getJSONObject(i).getString("is_store"));
                    buy_List.add(ary.getJSONObject(i).getString("buy"));
                    tw_buy_List.add(ary.getJSONObject(i).getString("tw_buy"));
                    price_List.add(ary.getJSONObject(i).getString("price"));
                    tw_price_List.add(ary.getJSONObject(i).getString("tw_price"));
                    bid_List.add(ary.getJSONObject(i).getString("bid"));
                    title_List.add(ary.getJSONObject(i).getString("title"));
                    to_end_List.add(ary.getJSONObject(i).getString("to_end"));
                    new_List.add(ary.getJSONObject(i).getString("new"));
                    now_List.add(ary.getJSONObject(i).getString("now"));
                    is_tran_List.add(ary.getJSONObject(i).getString("is_tran"));
                    seller_List.add(ary.getJSONObject(i).getString("seller"));

                    // Optional keys get defaults so that every list still gains exactly one entry
                    // per row: BidPrice "0", stakeholder and fishing_coupon_tag empty, and
                    // isBlackListSeller "false".
                    if (ary.getJSONObject(i).has("BidPrice"))
                        bidPrice_List.add(ary.getJSONObject(i).getString("BidPrice"));
                    else
                        bidPrice_List.add("0");

                    if (ary.getJSONObject(i).has("stakeholder"))
                        stakeholder_List.add(ary.getJSONObject(i).getString("stakeholder"));
                    else
                        stakeholder_List.add("");

                    if (ary.getJSONObject(i).has("fishing_coupon_tag"))
                        fishing_coupon_tag_List.add(ary.getJSONObject(i).getString("fishing_coupon_tag"));
                    else
                        fishing_coupon_tag_List.add("");
                    if (ary.getJSONObject(i).has("isBlackListSeller")) {
                        isBlackListSeller_List.add(ary.getJSONObject(i).getString("isBlackListSeller"));
                    } else {
                        isBlackListSeller_List.add("false"); //不包含黑名單seller
                    }
                }

                // Page 1 installs a new adapter over the refilled lists, and a later page only
                // notifies the existing adapter.
                if (page > 1)
                    addRecyclerView();
                else
                    setRecyclerView();
            }
            // The count text is total placed between two string resources, and it is updated
            // whenever total is present.
            if (page_obj.has("total")) {
                category_list_count.setText(getString(R.string.notice_total) + page_obj.getString("total") + getString(R.string.notice_total2));
            }
            // page_count 0 installs an empty list and shows a toast. For a keyword search on page
            // 1, zero or one page of results also asks getReckwInfo for a suggestion. A value that
            // is not a number is ignored here.
            try {
                if (Integer.valueOf(page_obj.getString("page_count")) == 0) {
                    setRecyclerView();

                    Toast.makeText(CategorySearchActivity.this, getString(R.string.search_no_item), Toast.LENGTH_LONG).show();

                    if (keyword.length() > 0 && page == 1)
                        getReckwInfo();
                } else {
                    if (Integer.valueOf(page_obj.getString("page_count")) == 1 && keyword.length() > 0 && page == 1) {
                        getReckwInfo();
                    }
                }
            } catch (Exception e) {

            }
            // Sub-categories pair category[i] with name[i] and appear in recyclerView_sup. A name
            // array shorter than the category array throws and is only logged.
            if (response.has("sub_category_info")) {    //頂部分類
                try {
                    JSONObject sub_category_obj = new JSONObject(response.getString("sub_category_info"));
                    JSONArray category_ary = new JSONArray(sub_category_obj.getString("category"));
                    JSONArray name_ary = new JSONArray(sub_category_obj.getString("name"));
                    if (category_ary.length() > 0) {
                        List<String> sub_name_List = new ArrayList<>();
                        List<String> sub_category_List = new ArrayList<>();
                        for (int i = 0; i < category_ary.length(); i++) {
                            sub_name_List.add(name_ary.getString(i));
                            sub_category_List.add(category_ary.getString(i));
                        }
                        RecyclerView.LayoutManager mMainLayoutManager = new LinearLayoutManager(this);
                        recyclerView_sup.setLayoutManager(mMainLayoutManager);
                        RecyclerViewAdapter_Category adapter = new RecyclerViewAdapter_Category(sub_name_List, sub_category_List);
                        recyclerView_sup.setAdapter(adapter);
                        recyclerView_sup.setVisibility(View.VISIBLE);
                        recyclerView_sup.setNestedScrollingEnabled(false);
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "sub_category_info Exception " + e);
                }
            }

            // have_banner is set only when img is present, which adds the top banner to the fade
            // set. A non-empty event_page makes the banner open that page in the web view.
            if (response.has("top_banner"))         // 判斷關鍵字是否需要自訂首圖，顯示在上方
            {
                JSONObject top_banner_obj = new JSONObject(response.getString("top_banner"));
                if (top_banner_obj.has("img")) {
                    have_banner = true;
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
                                Intent intent = new Intent(CategorySearchActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", event_page);
                                startActivity(intent);

                            }
                        });
                    }
                }
            }


            try    //顯示目錄
            {
                if (response.has("category")) {
                    // The path is built only while category_title_List is empty, so later pages of
                    // the same search leave it alone. The new lists from initData allow a rebuild
                    // for a new search.
                    if (category_title_List.size() == 0) {
                        JSONObject category_obj = new JSONObject(response.getString("category"));
                        String[] category_array = category_obj.getString("category").split(",");
                        String category_name = category_obj.getString("name");
                        category_path = category_obj.getString("name");

                        // category_path is kept for display with ">" in place of the "&gt;"
                        // entity. name_array below is split on the entity itself, with its
                        // surrounding spaces.
                        if (category_path.contains("&gt;")) {
                            category_path = category_path.replaceAll("&gt;", ">");
                        }

                        String[] name_array = category_name.split(" &gt; ");
                        if (category_path_list != null && category_path_list.size() > 0)
                            category_path_list.clear();
                        // Example: category "a,b,c" with name "X &gt; Y &gt; Z" gives titles [X,
                        // Y, Z], ids [a, b, c], category_path "X > Y > Z" and category_path_list
                        // [b, c].
                        for (int i = 0; i < category_array.length; i++) {
                            // If name has fewer parts than category has ids, name_array[i] throws,
                            // and the surrounding catch skips the rest of this block without
                            // logging.
                            category_title_List.add(name_array[i]);
                            category_id_List.add(category_array[i]);

                            if (i != 0)
                                category_path_list.add(category_array[i]);
                        }

                        // A path is shown only with two or more levels. The navigation bar gets
                        // the ids after the first, and the path row is built but left GONE until
                        // the header listener or a tab handler shows it. The current and parent
                        // fields used by bookmarks are filled only here.
                        if (category_title_List.size() > 1) {
                            navigation.setCategoryPath(category_path_list);
                            have_category_path = true;
                            recyclerView_category.setVisibility(View.GONE);
                            setCategoryRecyclerView();
                            current_category = category_obj.getString("current_category");
                            current_name = category_obj.getString("current_name");
                            parrent_category = category_obj.getString("parrent_category");
                            parrent_name = category_obj.getString("parrent_name");

                        } else
                            recyclerView_category.setVisibility(View.GONE);
                    }
                } else {
                    recyclerView_category.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }

            // The reward banner shows only while float_show is true and the stored DATE differs
            // from BaseConfig.getDate(). Closing it stores that value, so it stays hidden until
            // getDate returns something else.
            if (response.has("get_reward_ticket_event")) {
                JSONObject banner_obj = new JSONObject(response.getString("get_reward_ticket_event"));

                if (float_show && !getSharedPreferences("TELNOTOR", MODE_PRIVATE).getString("DATE", "").equals(BaseConfig.getDate())) {
                    banner_layout.setVisibility(View.VISIBLE);
                }
                // The close handler is set on every reply that carries this event, replacing the
                // previous one with the same behaviour.
                float_close_imv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        banner_layout.setVisibility(View.GONE);
                        float_show = false;
                        CategorySearchActivity.this.getSharedPreferences("TELNOTOR", MODE_PRIVATE).edit().putString("DATE", BaseConfig.getDate()).apply();
                    }
                });
                if (banner_obj.has("event_img")) {
                    try {
                        Glide.with(this).load(banner_obj.getString("event_img"))
                                .error(R.drawable.icon_oops).fitCenter().into(float_banner_imv);
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "top_banner Exception " + e);
                    }
                }

                // A non-empty event_url makes the banner image open that page. An empty one leaves
                // any earlier click handler in place.
                if (banner_obj.has("event_url")) {
                    final String event_page = banner_obj.getString("event_url");
                    if (event_page.length() > 0) {
                        float_banner_imv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CategorySearchActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", event_page);
                                startActivity(intent);

                            }
                        });
                    }
                }
                // A non-empty reward is shown with the currency suffix from category_nt_dollar,
                // and an empty one hides the text view.
                if (banner_obj.has("event_reward")) {
                    String bonus = banner_obj.getString("event_reward");
                    if (bonus.length() > 0) {
                        float_banner_tv.setText(bonus + getString(R.string.category_nt_dollar));
                    } else {
                        float_banner_tv.setVisibility(View.GONE);
                    }
                }
                if (banner_obj.has("event_expired")) {
                    // The expiry text wraps event_expired in fixed text over two lines. An empty
                    // value hides the view instead of showing the wrapper alone.
                    String bonus = "優惠至\n" + banner_obj.getString("event_expired") + "止";
                    if (banner_obj.getString("event_expired").length() > 0) {
                        float_banner_date_tv.setText(bonus);
                    } else {
                        float_banner_date_tv.setVisibility(View.GONE);
                    }
                }
            }
            // Unlike the top banner, the sub banner needs a non-empty img before it shows and
            // joins the fade set.
            if (response.has("sub_banner"))         // 判斷關鍵字是否需要自訂首圖，顯示在下方
            {
                JSONObject top_banner_obj = new JSONObject(response.getString("sub_banner"));
                if (top_banner_obj.has("img") && top_banner_obj.getString("img").length() > 0) {
                    have_sub_banner = true;
                    linearLayout1.setVisibility(View.VISIBLE);
                    try {
                        Glide.with(this).load(top_banner_obj.getString("img"))
                                .error(R.drawable.icon_oops).fitCenter().into(sub_image);
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "sub_banner Exception " + e);
                    }
                }

                if (top_banner_obj.has("event_url")) {
                    final String event_page = top_banner_obj.getString("event_url");
                    if (event_page.length() > 0) {
                        linearLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CategorySearchActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", event_page);
                                startActivity(intent);

                            }
                        });
                    }
                }
            }

            // isMyBookmarkSeller becomes true only when myfav.id equals the seller field text
            // exactly. A missing id makes it false, and a parse error leaves it unchanged.
            if (response.has("myfav")) {
                try {
                    JSONObject seller_obj = new JSONObject(response.getString("myfav"));
                    if (seller_obj.has("id")) {
                        if (seller_obj.getString("id").equals(input_seller.getText().toString())) {
                            isMyBookmarkSeller = true;
                        } else {
                            isMyBookmarkSeller = false;
                        }
                    } else {
                        isMyBookmarkSeller = false;
                    }
                } catch (Exception e) {

                }
            }

        } catch (JSONException ex) {
            Log.i("telnotor_debug", "JSONException :  " + ex);
        }

    }


    /**
     * Fills the pre_ lists from a preload reply. A missing list or a zero total marks dataEnd, so
     * the next scroll to the end shows the no-more toast. When rows arrive, preloading becomes
     * true, and if the user is already waiting at the end, the buffer is appended at once.
     */
    private void parsePreloadListJson(String jsonObject) {


        try {
            JSONObject response = new JSONObject(jsonObject);
            JSONObject page_obj = new JSONObject(response.getString("page"));

            if (Integer.valueOf(page_obj.getString("total")) > 0) {

                if (response.has("list")) {
                    JSONArray ary = new JSONArray(response.getString("list"));

                    for (int i = 0; i < ary.length(); i++) {
                        pre_img_List.add(ary.getJSONObject(i).getString("img"));
                        pre_item_id_List.add(ary.getJSONObject(i).getString("item_id"));

                        pre_is_offer_List.add(ary.getJSONObject(i).getString("is_offer"));
                        pre_is_store_List.add(ary.getJSONObject(i).getString("is_store"));

                        pre_price_List.add(ary.getJSONObject(i).getString("price"));
                        pre_tw_price_List.add(ary.getJSONObject(i).getString("tw_price"));
                        pre_buy_List.add(ary.getJSONObject(i).getString("buy"));
                        pre_tw_buy_List.add(ary.getJSONObject(i).getString("tw_buy"));
                        pre_bid_List.add(ary.getJSONObject(i).getString("bid"));
                        pre_title_List.add(ary.getJSONObject(i).getString("title"));
                        pre_to_end_List.add(ary.getJSONObject(i).getString("to_end"));
                        // 運送狀態
                        pre_is_tran_List.add(ary.getJSONObject(i).getString("is_tran"));
                        pre_new_List.add(ary.getJSONObject(i).getString("new"));
                        pre_now_List.add(ary.getJSONObject(i).getString("now"));

                        if (ary.getJSONObject(i).has("BidPrice"))
                            pre_bidPrice_List.add(ary.getJSONObject(i).getString("BidPrice"));
                        else
                            pre_bidPrice_List.add("0");

                        if (ary.getJSONObject(i).has("stakeholder"))
                            pre_stakeholder_List.add(ary.getJSONObject(i).getString("stakeholder"));
                        else
                            pre_stakeholder_List.add("");

                        if (ary.getJSONObject(i).has("fishing_coupon_tag"))
                            pre_fishing_coupon_tag_List.add(ary.getJSONObject(i).getString("fishing_coupon_tag"));
                        else
                            pre_fishing_coupon_tag_List.add("");
                        if (ary.getJSONObject(i).has("isBlackListSeller")) {
                            pre_isBlackListSeller_List.add(ary.getJSONObject(i).getString("isBlackListSeller"));
                        } else {
                            pre_isBlackListSeller_List.add("false"); //不包含黑名單seller
                        }


                        // seller is optional in preload rows and defaults to empty, so the list
                        // still gains one entry per row.
                        if (ary.getJSONObject(i).has("seller"))
                            pre_seller_List.add(ary.getJSONObject(i).getString("seller"));
                        else
                            pre_seller_List.add("");
                    }
                    // Marks the buffer ready only after the whole page has been copied in.
                    preloading = true;
                    if (userReadyToLoad) {
                        userReadyToLoad = false;
                        addPreloadRecyclerView();
                    }
                } else
                    dataEnd = true;
            } else {
                dataEnd = true;
            }
        } catch (JSONException ex) {
            Log.i("telnotor_debug", "JSONException :  " + ex);
        }
    }

    /**
     * Reads a history reply. page_count 0 shows a zero count and an empty list. Otherwise the
     * count shows total, and rows are appended when total is above zero: page_history 1 installs a
     * new adapter, and later pages notify. JSON, number and other errors are logged.
     */
    private void parseHistoryJson(String jsonObject) {
        try {
            JSONObject response = new JSONObject(jsonObject);
            JSONObject page_obj = new JSONObject(response.getString("page"));
            if (Integer.valueOf(page_obj.getString("page_count")) == 0) {
                category_list_count.setText("0" + getResources().getString(R.string.item_qna_title_2));
                setHistoryRecyclerView();
            } else {
                // The history count is total, a space and the item_qna_title_2 label.
                category_list_count.setText(page_obj.getString("total") + " " + getResources().getString(R.string.item_qna_title_2));

                if (Integer.valueOf(page_obj.getString("total")) > 0) {
                    JSONArray ary = new JSONArray(response.getString("list"));

                    for (int i = 0; i < ary.length(); i++) {
                        history_img_List.add(ary.getJSONObject(i).getString("img"));
                        history_title_List.add(ary.getJSONObject(i).getString("title"));
                        history_id_List.add(ary.getJSONObject(i).getString("item_id"));
                        history_seller_List.add(ary.getJSONObject(i).getString("seller"));
                        history_ePrice_List.add(ary.getJSONObject(i).getString("price"));
                        history_bids_List.add(ary.getJSONObject(i).getString("bid"));
                        history_endtime2_List.add(ary.getJSONObject(i).getString("to_end"));
                        history_twPrice_List.add(ary.getJSONObject(i).getString("tw_price"));
                        if (ary.getJSONObject(i).has("isBlackListSeller")) {
                            history_isBlackListSeller_List.add(ary.getJSONObject(i).getString("isBlackListSeller"));
                        } else {
                            history_isBlackListSeller_List.add("false"); //不包含黑名單seller
                        }
                    }
                    if (page_history > 1)
                        addHistoryRecyclerView();
                    else
                        setHistoryRecyclerView();
                }
            }
        } catch (JSONException ex) {
            Log.i("telnotor_debug", "JSONException :  " + ex);
        } catch (NumberFormatException exc) {
            Log.i("telnotor_debug", "NumberFormatException :  " + exc);
        } catch (Exception exc) {
            Log.i("telnotor_debug", "Exception :  " + exc);
        }
    }

    /**
     * Fills the history buffer. Zero pages, a zero total or a missing list marks history_dataEnd.
     * The count text is refreshed as well. When rows arrive and the user is waiting at the end,
     * they are appended at once.
     */
    private void parsePreloadHistoryJson(String response){
        try{
            JSONObject object=new JSONObject(response);
            JSONObject page=new JSONObject(object.getString("page"));
            if(Integer.valueOf(page.getString("page_count"))==0){
                history_dataEnd=true;
            }else{
                category_list_count.setText(page.getString("total")+" "+getResources().getString(R.string.item_qna_title_2));

                if(Integer.valueOf(page.getString("total"))>0){
                    JSONArray array;
                    if(object.has("list")){
                        array=new JSONArray(object.getString("list"));
                        for (int i = 0; i < array.length(); i++){
                            pre_history_img_List.add(array.getJSONObject(i).getString("img"));
                            pre_history_title_List.add(array.getJSONObject(i).getString("title"));
                            pre_history_id_List.add(array.getJSONObject(i).getString("item_id"));
                            pre_history_seller_List.add(array.getJSONObject(i).getString("seller"));
                            pre_history_ePrice_List.add(array.getJSONObject(i).getString("price"));
                            pre_history_bids_List.add(array.getJSONObject(i).getString("bid"));
                            pre_history_endtime2_List.add(array.getJSONObject(i).getString("to_end"));
                            pre_history_twPrice_List.add(array.getJSONObject(i).getString("tw_price"));
                            if(array.getJSONObject(i).has("isBlackListSeller")){
                                pre_history_isBlackListSeller_List.add(array.getJSONObject(i).getString("isBlackListSeller"));
                            }
                            else {
                                pre_history_isBlackListSeller_List.add("false");
                            }
                        }
                        history_preloading=true;
                        if(history_userReadyToLoad){
                            history_userReadyToLoad=false;

                            addHistoryPreloadRecyclerView();
                        }
                    }else{
                        history_dataEnd=true;
                    }
                }else{
                    history_dataEnd=true;
                }
            }
        }catch(JSONException e){
            Log.i("telnotor_debug","JSONException :  "+e);
        }catch(NumberFormatException e){
            Log.i("telnotor_debug","NumberFormatException :  "+e);
        }catch(Exception e){
            Log.i("telnotor_debug","Exception :  "+e);
        }
    }


    /**
     * Creates or deletes the bookmark of the seller in the seller field, chosen by function
     * "create" or "delete". create sends isNotify and, when non-empty, comment in the data JSON,
     * while delete sends only the seller. Each reply is passed to BaseConfig.checkNeedLoginNewJson
     * first.
     */
    private void setNewBookFunctionInfo(final String function,final String comment,final String isNotify){
        final TelnotorDialog progressDialog=new TelnotorDialog(this);
        progressDialog.show();

        StringRequest request=new StringRequest(Request.Method.POST, NEW_BOOKMARK_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.i("telnotor_debug","response :  "+response);
                        BaseConfig.checkNeedLoginNewJson(CategorySearchActivity.this,response);
                        try{
                            JSONObject object=new JSONObject(response);

                            if(object.has("data")) {
                                JSONObject data = new JSONObject(object.getString("data"));
                                // Code "200" toasts and updates isMyBookmarkSeller for the action
                                // taken. Other codes inside data change nothing.
                                if(data.getString("code").equals("200")){
                                    if(function.equals("create")){
                                        Toast.makeText(CategorySearchActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                        isMyBookmarkSeller=true;
                                    }
                                    else if(function.equals("delete")){
                                        Toast.makeText(CategorySearchActivity.this, getString(R.string.jp_return_del_done), Toast.LENGTH_LONG).show();
                                        isMyBookmarkSeller=false;
                                    }
                                }
                            }else {
                                JSONObject error=new JSONObject(object.getString("error"));
                                // An error object toasts its message unless its code is "403",
                                // which is left to the check above.
                                if(!error.getString("code").equals("403")){
                                    Toast.makeText(CategorySearchActivity.this, error.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            }
                        }catch(JSONException e){
                            Log.i("telnotor_debug","NewBook JSONException :  "+e);
                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug","VolleyError :  "+error);
                Toast.makeText(CategorySearchActivity.this, "Volley Error : "+error.toString(), Toast.LENGTH_LONG).show();

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();

                params.put("action",function);
                // This endpoint takes BaseConfig.getDate() under the key token, while the older
                // endpoints use tokon.
                params.put("token", BaseConfig.getDate());

                params.put("id",id);
                try{
                    JSONObject object=new JSONObject();

                    if(function.equals("create")){
                        // The seller is read from the field at send time, so it is the value
                        // showing when Volley builds the body.
                        object.put("seller",input_seller.getText().toString());
                        object.put("isNotify",isNotify);
                        if(!comment.equals("")){
                            object.put("comment",comment);
                        }
                    }
                    else if(function.equals("delete")){
                        object.put("seller",input_seller.getText().toString());
                    }

                    params.put("data",object.toString());
                }catch(JSONException e){
                    Log.i("telnotor_debug", "JSONException:"+e);
                }

                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(NEW_BOOKMARK_URL, params.toString());
                }

                return params;
            }
        };

        // The activity's shared RequestQueue is used for each call.
        RequestQueue queue= getVolleyQueue();
        // Same 30 s timeout and single retry as the search requests.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }
    /**
     * Sends the current keyword to RECKW_URL after a keyword search with at most one page of
     * results. A non-empty jaKeyword opens a dialog with that text editable, and confirming runs a
     * new search from page 1. BadTokenException is caught because the reply can arrive after the
     * activity's window is gone, and showing the dialog then throws.
     */
    private void getReckwInfo(){
        StringRequest request=new StringRequest(Request.Method.POST, RECKW_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug","response getReckwInfo :  "+response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String jaKey="";
                            if(json.has("jaKeyword")){
                                jaKey=json.getString("jaKeyword");
                            }

                            if(jaKey.length()>0){
                                final Dialog dialog = new Dialog(CategorySearchActivity.this);
                                dialog.setContentView(R.layout.search_reckw_dialog);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();

                                final EditText search_reckw=dialog.findViewById(R.id.search_reckw);
                                search_reckw.setText(json.getString("jaKeyword"));

                                TextView bid_alert5=dialog.findViewById(R.id.bid_alert5);
                                bid_alert5.setText(R.string.copy_to_clipboard);

                                RelativeLayout know_layout=dialog.findViewById(R.id.know_layout);
                                know_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // keyword takes the edited text even when it is empty.
                                        // Only a non-empty one starts a search, and the dialog
                                        // closes either way.
                                        keyword=search_reckw.getText().toString();

                                        if(keyword.length()>0){
                                            search_input.setText(keyword);
                                            keyword=search_input.getText().toString();
                                            clearData();
                                            initData();
                                            getDataInfo();
                                        }

                                        dialog.dismiss();
                                    }
                                });
                            }
                        } catch(JSONException e){
                            Log.i("telnotor_debug","JSONException :  "+e);
                        } catch(WindowManager.BadTokenException e){
                            Log.i("telnotor_debug","BadTokenException :  "+e);
                        } catch(Exception e){
                            Log.i("telnotor_debug","Exception :  "+e);
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug","VolleyError :  "+error);

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                params.put("p", ""+keyword);
                params.put("tokon", BaseConfig.getDate());

                if(checkLogin()){
                    params.put("id",id);
                }

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:"+RECKW_URL);
                    Log.i("telnotor_debug", "params:"+params);
                }

                return params;
            }
        };

        RequestQueue queue= getVolleyQueue();
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Installs a fresh layout manager and adapter for the current grid over the current lists,
     * then replaces the paging listener. grid 1 and 3 give one column and 2 gives two. Called when
     * page 1 arrives, for an empty result and after restoring state.
     */
    private void setRecyclerView(){

        if(grid==1){
            mGridLayoutManager = new GridLayoutManager(CategorySearchActivity.this,1);
        }else if(grid==2){
            mGridLayoutManager = new GridLayoutManager(CategorySearchActivity.this,2);
        }else if(grid==3){
            mGridLayoutManager = new GridLayoutManager(CategorySearchActivity.this,1);
        }
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter(title_List,img_List);
        recyclerView.setAdapter(recyclerAdapter);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        if (pagingScrollListener != null) recyclerView.removeOnScrollListener(pagingScrollListener);
        recyclerView.addOnScrollListener(pagingScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. The end is reached when the first visible
                // position plus the visible children reaches the item count, for example 14 + 6 >=
                // 20 with 20 rows.
                if(dy > 0){
                    visibleItemCount = mGridLayoutManager.getChildCount();
                    totalItemCount = mGridLayoutManager.getItemCount();
                    pastVisiblesItems = mGridLayoutManager.findFirstVisibleItemPosition();

                    if (loading)
                    {
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount && !loadingEnd )
                        {
                            // A buffered page is appended at once; loading is off during the call
                            // and addPreloadRecyclerView turns it back on. Without a buffer, a
                            // finished search toasts once and clears dataEnd, so the next
                            // end-scroll waits instead. Otherwise userReadyToLoad asks
                            // parsePreloadListJson to append on arrival.
                            if(preloading){
                                loading = false;

                                preloading=false;
                                addPreloadRecyclerView();
                            }else{
                                if(dataEnd){
                                    Toast.makeText(CategorySearchActivity.this, getString(R.string.category_no_more), Toast.LENGTH_LONG).show();
                                    dataEnd=false;

                                }else{
                                    userReadyToLoad=true;
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Redraws all rows after parseListJson appended a later page directly, and turns paging back
     * on.
     */
    private void addRecyclerView(){
        recyclerAdapter.notifyDataSetChanged();
        loading = true;
    }

    /**
     * Moves the buffered page into the visible lists, empties the buffer, reports the inserted
     * range and immediately preloads the next page, so one page stays buffered ahead of the user.
     * All pre_ lists have the same length, so pre_title_List's size drives every copy.
     */
    private void addPreloadRecyclerView(){
        int added = pre_title_List.size();
        for(int i=0;i<pre_title_List.size();i++) {
            img_List.add(pre_img_List.get(i));
            item_id_List.add(pre_item_id_List.get(i));
            is_offer_List.add(pre_is_offer_List.get(i));
            is_store_List.add(pre_is_store_List.get(i));
            price_List.add(pre_price_List.get(i));
            tw_price_List.add(pre_tw_price_List.get(i));
            buy_List.add(pre_buy_List.get(i));
            tw_buy_List.add(pre_tw_buy_List.get(i));
            bid_List.add(pre_bid_List.get(i));
            title_List.add(pre_title_List.get(i));
            to_end_List.add(pre_to_end_List.get(i));
            is_tran_List.add(pre_is_tran_List.get(i));
            new_List.add(pre_new_List.get(i));
            now_List.add(pre_now_List.get(i));
            bidPrice_List.add(pre_bidPrice_List.get(i));
            stakeholder_List.add(pre_stakeholder_List.get(i));
            fishing_coupon_tag_List.add(pre_fishing_coupon_tag_List.get(i));
            isBlackListSeller_List.add(pre_isBlackListSeller_List.get(i));
            seller_List.add(pre_seller_List.get(i));
        }

        if(pre_item_id_List!=null && pre_item_id_List.size()>0){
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
        }
        // The whole appended range is reported. For example, 20 rows plus 20 buffered gives a
        // range of 20 starting at index 20.
        recyclerAdapter.notifyItemRangeInserted(title_List.size() - added, added);
        loading = true;

        preloading=false;
        getPreloadDataInfo();
    }

    /**
     * History version of addPreloadRecyclerView. It appends the buffer and reports the range
     * starting at the old size; for example, 30 rows plus 30 buffered inserts 30 rows from index
     * 30. It then preloads the next history page.
     */
    private void addHistoryPreloadRecyclerView(){
        int added = pre_history_title_List.size();
        for(int i=0;i<pre_history_title_List.size();i++) {
            history_img_List.add(pre_history_img_List.get(i));
            history_title_List.add(pre_history_title_List.get(i));
            history_id_List.add(pre_history_id_List.get(i));
            history_seller_List.add(pre_history_seller_List.get(i));
            history_ePrice_List.add(pre_history_ePrice_List.get(i));
            history_bids_List.add(pre_history_bids_List.get(i));
            history_endtime2_List.add(pre_history_endtime2_List.get(i));
            history_twPrice_List.add(pre_history_twPrice_List.get(i));
            history_isBlackListSeller_List.add(pre_history_isBlackListSeller_List.get(i));
        }

        if(pre_history_id_List!=null && pre_history_id_List.size()>0){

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

        recyclerAdapter_history.notifyItemRangeInserted(history_title_List.size() - added, added);
        loading_history = true;

        history_preloading=false;
        getHistoryPreloadDataInfo();
    }

    /**
     * Installs the history layout manager and adapter and replaces the paging listener.
     * history_grid 2 gives two columns and 3 gives one, while another value keeps the previous
     * manager. The listener follows the same end-of-list rules as the main one, using the history
     * flags.
     */
    private void setHistoryRecyclerView() {
        if (history_grid == 2) {
            mGridLayoutManager_history = new GridLayoutManager(CategorySearchActivity.this, 2);
        } else if (history_grid == 3) {
            mGridLayoutManager_history = new GridLayoutManager(CategorySearchActivity.this, 1);
        }
        recyclerView_history.setLayoutManager(mGridLayoutManager_history);
        recyclerAdapter_history = new RecyclerViewAdapter_History(history_title_List, history_img_List);
        recyclerView_history.setAdapter(recyclerAdapter_history);
        swipeRefreshLayout2.setVisibility(View.VISIBLE);
        if (historyPagingScrollListener != null) recyclerView_history.removeOnScrollListener(historyPagingScrollListener);
        recyclerView_history.addOnScrollListener(historyPagingScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount_history = mGridLayoutManager_history.getChildCount();
                    totalItemCount_history = mGridLayoutManager_history.getItemCount();
                    pastVisiblesItems_history = mGridLayoutManager_history.findFirstVisibleItemPosition();

                    if (loading_history) {
                        // For example, first visible position 25 plus 5 visible rows reaches 30
                        // rows, so the end is reached.
                        if ((visibleItemCount_history + pastVisiblesItems_history) >= totalItemCount_history) {
                            if (!loadingEnd_history) {
                                if (history_preloading) {
                                    loading_history = false;
                                    history_preloading = false;
                                    addHistoryPreloadRecyclerView();
                                } else {
                                    if (history_dataEnd) {
                                        Toast.makeText(CategorySearchActivity.this, getString(R.string.category_no_more), Toast.LENGTH_LONG).show();
                                        history_dataEnd = false;
                                    } else {
                                        history_userReadyToLoad = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reports one row inserted at the last index of history_id_List after parseHistoryJson
     * appended a page beyond the first, and turns history paging back on.
     */
    private void addHistoryRecyclerView() {
        recyclerAdapter_history.notifyItemInserted(history_id_List.size() - 1);
        loading_history = true;
    }

    /**
     * Lays out the category path as a single horizontal row of breadcrumb items bound to
     * category_title_List and category_id_List.
     */
    private void setCategoryRecyclerView() {
        mGridLayoutManager_category = new GridLayoutManager(CategorySearchActivity.this, 1, RecyclerView.HORIZONTAL, false);
        recyclerView_category.setLayoutManager(mGridLayoutManager_category);
        recyclerAdapter_category = new RecyclerViewAdapter_CategoryTop(category_title_List, category_id_List);
        recyclerView_category.setAdapter(recyclerAdapter_category);
        recyclerView_category.setNestedScrollingEnabled(false);
    }

    /**
     * Rebuilds the stored-views tab from preferences and wires the delete button. The delete
     * button is shown only when entries exist. A parse failure is logged, and whatever was read
     * before it still shows.
     */
    private void setMyHistoryRecyclerView() {
        try {
            // Prefs "TELNOTOR" key "HISTORY" holds a JSON array of objects with image, title and
            // item_id. A missing key reads as "[]".
            SharedPreferences spf = this.getSharedPreferences("TELNOTOR", MODE_PRIVATE);
            JSONArray HISTORY = new JSONArray(spf.getString("HISTORY", "[]"));
            if (HISTORY.length() > 0) {
                delete_history.setVisibility(View.VISIBLE);
                // Reads from the last entry to the first, so the entry stored last appears first.
                for (int x = HISTORY.length() - 1; x >= 0; x--) {
                    my_history_img_List.add(HISTORY.getJSONObject(x).getString("image"));
                    my_history_title_List.add(HISTORY.getJSONObject(x).getString("title"));
                    my_history_item_id_List.add(HISTORY.getJSONObject(x).getString("item_id"));
                }
            } else {
                delete_history.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }

        mGridLayoutManager_my_history = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView_my_history.setLayoutManager(mGridLayoutManager_my_history);
        recyclerAdapter_my_history = new RecyclerViewAdapter_My_History(my_history_title_List, my_history_img_List, my_history_item_id_List);
        recyclerView_my_history.setAdapter(recyclerAdapter_my_history);
        recyclerView_my_history.setNestedScrollingEnabled(false);

        // Writing null for HISTORY makes SharedPreferences remove the key. checkMyHistory then
        // hides the tab, and the simulated main-tab click switches back and searches again.
        delete_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences spf = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
                spf.edit().putString("HISTORY", null).apply();
                Toast.makeText(CategorySearchActivity.this, getString(R.string.category_list_my_history_del), Toast.LENGTH_SHORT).show();
                checkMyHistory();
                category_list_bid.callOnClick();
            }
        });
    }

    /**
     * Shows the stored-views tab only when HISTORY has entries, and reloads its list when it is
     * the active tab. A parse failure hides the tab. onResume calls this so the tab matches what
     * is stored when the user returns.
     */
    private void checkMyHistory() {
        try {
            SharedPreferences spf = this.getSharedPreferences("TELNOTOR", MODE_PRIVATE);
            JSONArray HISTORY = new JSONArray(spf.getString("HISTORY", "[]"));
            if (HISTORY.length() == 0) {
                category_list_my_history.setVisibility(View.GONE);
            } else {
                category_list_my_history.setVisibility(View.VISIBLE);
                if (is_my_history) {
                    clearMyHistoryData();
                    initMyHistoryData();
                    setMyHistoryRecyclerView();
                }
            }
        } catch (Exception e) {
            category_list_my_history.setVisibility(View.GONE);
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Runs AppSignIn only when an ID is stored.
     */
    private void signIn() {
        if (checkLogin()) {
            new AppSignIn(this).SignIn();
        }
    }

    /**
     * Reports whether an ID is stored and reloads id from it as a side effect. Request builders
     * that send id without calling this rely on an earlier call in the same tap handler.
     */
    private Boolean checkLogin() {
        SharedPreferences spf = this.getSharedPreferences("TELNOTOR", MODE_PRIVATE);
        id = spf.getString("ID", null);
        if (id != null) {
            //已登入
            return true;
        } else {
            //未登入
            return false;
        }
    }

    /**
     * Plain list of category names used by the drawer and the sub-category list. A tap opens a new
     * instance of this screen for that category and closes the drawer. titleInfo and numberInfo
     * pair by index.
     */
    private class RecyclerViewAdapter_Category extends RecyclerView.Adapter<RecyclerViewAdapter_Category.ViewHolder> {
        private List<String> titleInfo;
        private List<String> numberInfo;

        public RecyclerViewAdapter_Category(List<String> titleInfo, List<String> numberInfo) {
            this.titleInfo = titleInfo;
            this.numberInfo = numberInfo;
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
                relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
            }
        }

        @Override
        public RecyclerViewAdapter_Category.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info2, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Category.ViewHolder holder, final int position) {
            holder.title_tv.setText(titleInfo.get(position));
            holder.next.setVisibility(View.GONE);
            // The position captured at bind time picks both the id and the title for the new
            // screen.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CategorySearchActivity.this, CategorySearchActivity.class);
                    intent.putExtra("category_id", numberInfo.get(position));
                    intent.putExtra("category_title", titleInfo.get((position)));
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

    /**
     * Drawer account menu. Taps map by position, so the cases must stay in the order of the
     * account string array. Position 0 opens login or account detail depending on a stored ID, 1
     * and 2 open item function screens with function 0, 3 starts another screen and finishes this
     * one, and 4 and 5 open shipment screens. Other positions do nothing.
     */
    private class RecyclerViewAdapter_Account extends RecyclerView.Adapter<RecyclerViewAdapter_Account.ViewHolder> {
        private List<String> titleInfo;

        public RecyclerViewAdapter_Account(List<String> titleInfo) {
            this.titleInfo = titleInfo;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title_tv;
            public ImageView title_imv;
            public RelativeLayout relativeLayout;
            public ImageView next;

            public ViewHolder(View v) {
                super(v);
                title_tv = (TextView) v.findViewById(R.id.title_tv);
                title_imv = (ImageView) v.findViewById(R.id.title_imv);
                relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
                next = (ImageView) v.findViewById(R.id.next);
            }
        }

        @Override
        public RecyclerViewAdapter_Account.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info2, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Account.ViewHolder holder, final int position) {
            holder.title_tv.setText(titleInfo.get(position));
            holder.next.setVisibility(View.GONE);
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored ID is read directly here rather than through checkLogin, so id is
                    // not refreshed by this tap.
                    switch (position) {
                        case 0:
                            if (getSharedPreferences("TELNOTOR", MODE_PRIVATE).getString("ID", null) == null) {
                                Intent intent = new Intent(CategorySearchActivity.this, AccountLoginActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(CategorySearchActivity.this, AccountDetailActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case 1:
                            Intent intent1 = new Intent(CategorySearchActivity.this, ItemFunctionActivity.class);
                            intent1.putExtra("function", 0);
                            startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(CategorySearchActivity.this, EbayItemFunctionActivity.class);
                            intent2.putExtra("function", 0);
                            startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(CategorySearchActivity.this, JpShoppingActivity.class);
                            startActivity(intent3);
                            finish();
                            break;
                        case 4:
                            Intent intent4 = new Intent(CategorySearchActivity.this, ShipmentActivity.class);
                            startActivity(intent4);
                            break;
                        case 5:
                            Intent intent5 = new Intent(CategorySearchActivity.this, ShipmentSeaActivity.class);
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
     * Binds the main result rows. Titles come from the list passed in, while every other field is
     * read from the activity's lists at the same index, so both must belong to the same initData
     * generation. setRecyclerView and the grid handlers build the adapter over the current lists.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        private List<String> title_List;
        private List<String> img_List;

        public RecyclerViewAdapter(List<String> title_List, List<String> img_List) {
            this.title_List = title_List;
            this.img_List = img_List;
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // The row layout depends on grid at creation time: 2 uses search_data_info, 1 uses
            // search_data_info2, and any other value uses search_data_info3.
            if (grid == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_data_info, parent, false);
            } else if (grid == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_data_info2, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_data_info3, parent, false);
            }
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.title.setText(title_List.get(position));
            try {
                // Prices are parsed as doubles and formatted with mDecimalFormat. A non-numeric
                // value ends this try, and the text is left as it was.
                holder.price.setText(mDecimalFormat.format(Double.parseDouble(price_List.get(position))));
                holder.tw_price.setText(mDecimalFormat.format(Double.parseDouble(tw_price_List.get(position))));
            } catch (Exception e) {
            }

            try {
                // Buy-now price: empty or "0" shows a hyphen and hides its row, and any other
                // value is formatted, for example "1500" becomes "1,500".
                if (buy_List.get(position).length() == 0) {
                    holder.buy.setText(getString(R.string.hyphen));
                    holder.relativeLayout2.setVisibility(View.GONE);
                } else {
                    if (buy_List.get(position).equals("0")) {
                        holder.buy.setText(getString(R.string.hyphen));
                        holder.relativeLayout2.setVisibility(View.GONE);
                    } else {
                        holder.buy.setText(mDecimalFormat.format(Double.parseDouble(buy_List.get(position))));
                        holder.relativeLayout2.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
            try {
                // The tw_buy row is hidden for "0" or empty, and shown with the formatted price
                // otherwise.
                if (tw_buy_List.get(position).equals("0")) {
                    holder.relativeLayout2_1.setVisibility(View.GONE);
                } else {
                    if (tw_buy_List.get(position).length() == 0) {
                        holder.relativeLayout2_1.setVisibility(View.GONE);
                    } else {
                        holder.tw_buy.setText(mDecimalFormat.format(Double.parseDouble(tw_buy_List.get(position))));
                        holder.relativeLayout2_1.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }


            holder.bid.setText(bid_List.get(position));
            holder.to_end.setText(to_end_List.get(position));


            Glide.with(CategorySearchActivity.this).load(img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);

            // now_icon follows the row's new field and new_icon follows its now field. Each shows
            // only for "1".
            if (!new_List.get(position).equals("1")) {
                holder.now_icon.setVisibility(View.GONE);
            } else {
                holder.now_icon.setVisibility(View.VISIBLE);
            }
            if (!now_List.get(position).equals("1")) {
                holder.new_icon.setVisibility(View.GONE);
            } else {
                holder.new_icon.setVisibility(View.VISIBLE);
            }
            if (!is_store_List.get(position).equals("1")) {
                holder.store_icon.setVisibility(View.GONE);
            } else {
                holder.store_icon.setVisibility(View.VISIBLE);
            }
            if (!is_offer_List.get(position).equals("1")) {
                holder.offer_icon.setVisibility(View.GONE);
            } else {
                holder.offer_icon.setVisibility(View.VISIBLE);
            }
            // A BidPrice other than "0" shows that amount in the my row, formatted. The default
            // "0" from parsing hides the row.
            if (!bidPrice_List.get(position).equals("0")) {
                holder.relativeLayout3_my.setVisibility(View.VISIBLE);
                holder.my.setText(mDecimalFormat.format(Double.parseDouble(bidPrice_List.get(position))));
            } else {
                holder.relativeLayout3_my.setVisibility(View.GONE);
            }

            // is_tran "1" shows the pressed heart. The tap handler below reads the drawable to
            // decide between adding and removing.
            if (is_tran_List.get(position).equals("1")) {
                holder.tran.setBackgroundResource(R.drawable.btn_like_pressed);
            } else {
                holder.tran.setBackgroundResource(R.drawable.btn_like_n);
            }

            // Rows from blacklisted sellers show a marker and open the item page only after the
            // user confirms in a dialog.
            if (isBlackListSeller_List.get(position).equals("true")) {
                holder.relativeLayout_blackListSeller.setVisibility(View.VISIBLE);
                holder.relayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(CategorySearchActivity.this);
                        dialog.setContentView(R.layout.dialog_exclamation_confirm);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.show();

                        RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                        sure_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(CategorySearchActivity.this, ItemPageActivity.class);
                                it.putExtra("item_id", item_id_List.get(position));
                                startActivity(it);
                                dialog.dismiss();
                            }
                        });

                        RelativeLayout close_rv = dialog.findViewById(R.id.close_rv);
                        close_rv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            } else {
                holder.relativeLayout_blackListSeller.setVisibility(View.GONE);
                holder.relayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(CategorySearchActivity.this, ItemPageActivity.class);
                        it.putExtra("item_id", item_id_List.get(position));
                        startActivity(it);
                    }
                });
            }

            holder.tran.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The current drawable decides the action: the unpressed heart adds to the
                    // watchlist, and the pressed one asks before removing. The ConstantState
                    // comparison matches drawables loaded from the same resource.
                    if (holder.tran.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.btn_like_n).getConstantState())) {


                        if (checkLogin()) {

                            final TelnotorDialog progressDialog = new TelnotorDialog(CategorySearchActivity.this);
                            progressDialog.show();

                            // watchlist_data is built now and read later, when Volley calls
                            // getParams.
                            watchlist_data = "";
                            try {

                                JSONObject object = new JSONObject();
                                object.put("id", id);
                                object.put("itemID", item_id_List.get(position));
                                object.put("sellerID", seller_List.get(position));
                                watchlist_data = object.toString();

                            } catch (Exception e) {
                                Log.i("telnotor_debug", "object Exception :  " + e);
                            }


                            // Request a string response from the provided URL.
                            StringRequest stringPostRequest = new StringRequest(Request.Method.POST, WATCHLISTAPIS_UPDATE_URL,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            Log.i("telnotor_debug", "response add :  " + response);


                                            try {
                                                JSONObject jObject = new JSONObject(response);
                                                if (jObject.has("data")) {
                                                    JSONObject json = new JSONObject(jObject.getString("data"));
                                                    if (json.getString("code").equals("200")) {
                                                        // On code 200 the row's is_tran entry is updated
                                                        // too, so a rebind of this position keeps the
                                                        // pressed heart.
                                                        is_tran_List.set(position, "1");
                                                        holder.tran.setBackgroundResource(R.drawable.btn_like_pressed);
                                                    }
                                                } else if (jObject.has("error")) {
                                                    JSONObject json = new JSONObject(jObject.getString("error"));
                                                    Toast.makeText(CategorySearchActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();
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
                                    Map<String, String> MyData = new HashMap<String, String>();
                                    MyData.put("action", "addActionWatchList"); //Add the data you'd like to send to the server.
                                    MyData.put("token", BaseConfig.getDate());
                                    MyData.put("data", watchlist_data);

                                    if (BaseConfig.TEST_MODE) {
                                        BaseConfig.getPostManData(WATCHLISTAPIS_UPDATE_URL, MyData.toString());
                                    }
                                    return MyData;
                                }
                            };

                            // Instantiate the RequestQueue.
                            RequestQueue queue = getVolleyQueue();

                            stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(
                                    30000,
                                    1,
                                    1f));

                            // Add the request to the RequestQueue.
                            queue.add(stringPostRequest);

                        } else {
                            Toast.makeText(CategorySearchActivity.this, getString(R.string.item_login), Toast.LENGTH_SHORT).show();
                        }
                    } else if (holder.tran.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.btn_like_pressed).getConstantState())) {
                        try {
                            final Dialog dialog = new Dialog(CategorySearchActivity.this);
                            dialog.setContentView(R.layout.watchlist_delete_dialog);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.show();

                            RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                            back_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            // cancel_layout confirms the removal, while back_layout only closes
                            // the dialog.
                            RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                            cancel_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    final TelnotorDialog loginDialog = new TelnotorDialog(CategorySearchActivity.this);
                                    loginDialog.show();


                                    watchlist_data = "";
                                    try {

                                        // Removal sends itemID as a one-element JSON array, unlike
                                        // the add call, which sends a plain string.
                                        JSONArray arr = new JSONArray();
                                        JSONObject object = new JSONObject();
                                        object.put("id", id);
                                        arr.put("" + item_id_List.get(position));
                                        object.put("itemID", arr);

                                        watchlist_data = object.toString();

                                    } catch (Exception e) {
                                        Log.i("telnotor_debug", "object Exception :  " + e);
                                    }


                                    // Request a string response from the provided URL.
                                    StringRequest stringPostRequest = new StringRequest(Request.Method.POST, WATCHLISTAPIS_UPDATE_URL,
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {

                                                    Log.i("telnotor_debug", "response Processing :  " + response);
                                                    // Removal replies go through checkNeedLoginNewJson
                                                    // first, as in setNewBookFunctionInfo.
                                                    BaseConfig.checkNeedLoginNewJson(CategorySearchActivity.this, response);

                                                    try {
                                                        JSONObject jObject = new JSONObject(response);
                                                        if (jObject.has("data")) {
                                                            JSONObject json = new JSONObject(jObject.getString("data"));
                                                            if (json.getString("code").equals("200")) {
                                                                is_tran_List.set(position, "0");
                                                                holder.tran.setBackgroundResource(R.drawable.btn_like_n);
                                                            }
                                                        } else if (jObject.has("error")) {
                                                            JSONObject json = new JSONObject(jObject.getString("error"));
                                                            Toast.makeText(CategorySearchActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();
                                                        }
                                                    } catch (JSONException e) {
                                                        Log.i("telnotor_debug", "JSONException :  " + e);
                                                    }

                                                    loginDialog.dismiss();
                                                }
                                            }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Log.i("telnotor_debug", "VolleyError :  " + error);

                                            loginDialog.dismiss();
                                        }
                                    }) {

                                        @Override
                                        protected Map<String, String> getParams() {
                                            Map<String, String> MyData = new HashMap<String, String>();
                                            MyData.put("action", "delActionWatchList"); //Add the data you'd like to send to the server.
                                            MyData.put("token", BaseConfig.getDate());
                                            MyData.put("data", watchlist_data);

                                            if (BaseConfig.TEST_MODE) {
                                                BaseConfig.getPostManData(WATCHLISTAPIS_UPDATE_URL, MyData.toString());
                                            }

                                            return MyData;
                                        }
                                    };

                                    // Instantiate the RequestQueue.
                                    RequestQueue queue = getVolleyQueue();

                                    stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(
                                            30000,
                                            1,
                                            1f));

                                    // Add the request to the RequestQueue.
                                    queue.add(stringPostRequest);

                                    dialog.dismiss();

                                }
                            });
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "Exception " + e);
                        }
                    }
                }
            });

            // stakeholder holds JSON with a discount_tag array. Old labels are removed first
            // because row views are reused. A fixed label starts the first row, then each tag
            // follows; in grid 2, tags after the first move to the second row. For example, tags
            // [A, B, C] in grid 2 give row one: label, A and row two: B, C, while grid 1 puts all
            // four in row one.
            if (stakeholder_List.get(position).length() > 0) {


                holder.seller_icon.setVisibility(View.VISIBLE);
                holder.linearLayout4_seller.removeAllViews();
                if (grid == 2) {
                    holder.linearLayout4_seller2.removeAllViews();
                }


                try {

                    JSONObject obj = new JSONObject(stakeholder_List.get(position));

                    JSONArray arr = new JSONArray(obj.getString("discount_tag"));

                    holder.linearLayout4_seller.setVisibility(View.VISIBLE);
                    TextView labelTxt = new TextView(CategorySearchActivity.this);
                    LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textparams.setMargins(0, 0, 0, 0);
                    labelTxt.setLayoutParams(textparams);
                    labelTxt.setText("滿額回饋200日幣");
                    labelTxt.setTextColor(getResources().getColor(R.color.white));
                    labelTxt.setBackgroundColor(getResources().getColor(R.color.red12));
                    labelTxt.setPadding(5, 0, 5, 0);
                    labelTxt.setTextSize(9);
                    holder.linearLayout4_seller.addView(labelTxt);


                    for (int i = 0; i < arr.length(); i++) {


                        // The second row exists only in grid 2 rows. Its labels get a right
                        // margin, while labels in the first row get a left margin.
                        if (i > 0 && grid == 2) {
                            holder.linearLayout4_seller2.setVisibility(View.VISIBLE);
                            TextView labelTxt2 = new TextView(CategorySearchActivity.this);
                            LinearLayout.LayoutParams textparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            textparams2.setMargins(0, 0, 10, 0);
                            labelTxt2.setLayoutParams(textparams2);
                            labelTxt2.setText(arr.getString(i));
                            labelTxt2.setTextColor(getResources().getColor(R.color.white));
                            labelTxt2.setBackgroundColor(getResources().getColor(R.color.event_color11));
                            labelTxt2.setPadding(5, 0, 5, 0);
                            labelTxt2.setTextSize(9);
                            holder.linearLayout4_seller2.addView(labelTxt2);

                        } else {
                            TextView labelTxt3 = new TextView(CategorySearchActivity.this);
                            LinearLayout.LayoutParams textparams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            textparams3.setMargins(10, 0, 0, 0);
                            labelTxt3.setLayoutParams(textparams3);
                            labelTxt3.setText(arr.getString(i));
                            labelTxt3.setTextColor(getResources().getColor(R.color.white));
                            labelTxt3.setBackgroundColor(getResources().getColor(R.color.event_color11));
                            labelTxt3.setPadding(5, 0, 5, 0);
                            labelTxt3.setTextSize(9);
                            holder.linearLayout4_seller.addView(labelTxt3);

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.seller_icon.setVisibility(View.GONE);

                holder.linearLayout4_seller.setVisibility(View.GONE);
                // Only grid 2 rows have linearLayout4_seller2, so it is touched only then.
                if (grid == 2) {
                    holder.linearLayout4_seller2.setVisibility(View.GONE);
                }
            }


            // An empty tag or the text "null" hides the coupon row. Otherwise tagTitle is shown,
            // and a tap opens tagUrl appended to BaseConfig.getDomain().
            if (fishing_coupon_tag_List.get(position).length() > 0 && !fishing_coupon_tag_List.get(position).equals("null")) {


                holder.linearLayout4_seller3.removeAllViews();


                try {

                    JSONObject obj = new JSONObject(fishing_coupon_tag_List.get(position));

                    holder.linearLayout4_seller3.setVisibility(View.VISIBLE);
                    TextView labelTxt = new TextView(CategorySearchActivity.this);
                    LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textparams.setMargins(0, 0, 0, 0);
                    labelTxt.setLayoutParams(textparams);
                    labelTxt.setText(obj.getString("tagTitle"));
                    labelTxt.setTextColor(getResources().getColor(R.color.white));
                    labelTxt.setBackgroundColor(getResources().getColor(R.color.red2));
                    labelTxt.setPadding(5, 0, 5, 0);
                    labelTxt.setTextSize(9);

                    // tagUrl is read before the label is added. If it is absent, the exception
                    // stops here, and neither the label nor the click handler is added.
                    String url = obj.getString("tagUrl");

                    holder.linearLayout4_seller3.addView(labelTxt);


                    holder.linearLayout4_seller3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent it_ = new Intent(CategorySearchActivity.this, ItemWebviewNoClickActivity.class);
                            it_.putExtra("url", BaseConfig.getDomain() + url);
                            startActivity(it_);
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.linearLayout4_seller3.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return title_List.size();
        }

        /**
         * Caches each row's views once per inflated row, so binding does not search the view tree
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;
            public TextView price;
            public TextView tw_price;
            public TextView buy;
            public TextView tw_buy;
            public TextView bid;
            public TextView to_end;

            public ImageView now_icon;
            public ImageView new_icon;
            public ImageView store_icon;
            public ImageView tran;
            public ImageView offer_icon;
            public RelativeLayout relativeLayout2;

            public RelativeLayout relativeLayout2_1;

            public RelativeLayout relativeLayout3_my;
            public TextView my;

            public RelativeLayout relativeLayout_blackListSeller;
            public ImageView seller_icon;

            public LinearLayout linearLayout4_seller;

            public LinearLayout linearLayout4_seller3;

            public LinearLayout linearLayout4_seller2;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView)itemView.findViewById(R.id.title);
                img = (ImageView)itemView.findViewById(R.id.img);
                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                price = (TextView) itemView.findViewById(R.id.price);
                tw_price =  (TextView) itemView.findViewById(R.id.tw_price);
                buy =  (TextView) itemView.findViewById(R.id.buy);
                tw_buy =  (TextView) itemView.findViewById(R.id.tw_buy);
                bid =  (TextView) itemView.findViewById(R.id.bid);
                to_end = (TextView) itemView.findViewById(R.id.to_end);

                now_icon = (ImageView) itemView.findViewById(R.id.now_icon);
                new_icon = (ImageView) itemView.findViewById(R.id.new_icon);
                store_icon = (ImageView) itemView.findViewById(R.id.store_icon);
                tran = (ImageView) itemView.findViewById(R.id.tran);
                offer_icon = (ImageView) itemView.findViewById(R.id.offer_icon);
                relativeLayout2 = (RelativeLayout)itemView.findViewById(R.id.relativeLayout2);

                relativeLayout2_1 = (RelativeLayout)itemView.findViewById(R.id.relativeLayout2_1);


                relativeLayout3_my = (RelativeLayout)itemView.findViewById(R.id.relativeLayout3_my);
                my = (TextView)itemView.findViewById(R.id.my);

                relativeLayout_blackListSeller = (RelativeLayout)itemView.findViewById(R.id.relativeLayout_blackListSeller);
                seller_icon = (ImageView)itemView.findViewById(R.id.seller_icon);

                linearLayout4_seller = (LinearLayout)itemView.findViewById(R.id.linearLayout4_seller);

                linearLayout4_seller3 = (LinearLayout)itemView.findViewById(R.id.linearLayout4_seller3);

                // only the grid layout has this view
                if(grid==2)
                    linearLayout4_seller2 = (LinearLayout)itemView.findViewById(R.id.linearLayout4_seller2);
            }
        }
    }

    /**
     * Re-checks the stored views each time the screen returns to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkMyHistory();
    }

    /**
     * Stops the shared queue so its dispatchers end with the activity. Requests still waiting in
     * it are not delivered.
     */
    @Override
    protected void onDestroy() {
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Creates the queue on first use, so every request from this screen shares one queue and one
     * set of dispatcher threads.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(this);
        }
        return volleyQueue;
    }

    /**
     * Fades a view out over 500 ms and sets it GONE when the fade ends, so the space it used is
     * released after the animation.
     */
    private void viewGoneAnimator(View v) {
        v.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the view VISIBLE as the fade starts, then raises alpha to 1 over 500 ms.
     */
    private void viewVisibleAnimator(View v) {
        v.animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Saves the page number and every filter value. onCreate restores the filters, only logs the
     * page, and then loads from page 1.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i("telnotor_debug", "onSaveInstanceState");
        outState.putInt("page", page);
        outState.putString("category", category_id);
        outState.putString("sort", sort);
        outState.putString("price_type", price_type);
        outState.putString("max_price", max_price);
        outState.putString("min_pirce", min_pirce);
        outState.putString("is_store", is_store);
        outState.putString("item_status", item_status);
        outState.putString("is_buy", is_buy);
        outState.putString("is_offer", is_offer);
        outState.putString("is_new", is_new);
        outState.putString("seller", seller);
        outState.putString("keyword", keyword);
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds history rows. Every field except the title is read from the activity's history lists
     * by index, and a tap opens the item page, after a confirmation for blacklisted sellers.
     */
    private class RecyclerViewAdapter_History extends RecyclerView.Adapter<RecyclerViewAdapter_History.ViewHolder> {
        private List<String> title_List ;
        private List<String> img_List ;

        public RecyclerViewAdapter_History(  List<String> title_List, List<String> img_List) {
            this.title_List = title_List ;
            this.img_List = img_List ;
        }

        @Override
        public int getItemCount() {
            return title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView img;
            public TextView price;
            public TextView price_tw;
            public TextView to_end;
            public TextView bid_count;
            public TextView seller;
            public AppCompatButton btn_compare;
            public RelativeLayout relativeLayout;
            public RelativeLayout relativeLayout_blackListSeller;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                img = (ImageView) itemView.findViewById(R.id.img);
                price = (TextView) itemView.findViewById(R.id.price);
                bid_count =  (TextView) itemView.findViewById(R.id.bid_count);
                to_end = (TextView) itemView.findViewById(R.id.to_end);
                seller = (TextView)itemView.findViewById(R.id.seller);
                btn_compare = (AppCompatButton)itemView.findViewById(R.id.btn_compare);
                relativeLayout = itemView.findViewById(R.id.relativeLayout);
                price_tw = (TextView) itemView.findViewById(R.id.price_tw);

                relativeLayout_blackListSeller = (RelativeLayout)itemView.findViewById(R.id.relativeLayout_blackListSeller);

            }
        }


        @Override
        public RecyclerViewAdapter_History.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // The row layout is chosen by history_grid when the row is created: 2 uses
            // history_data_info3, and any other value uses history_data_info.
            if(history_grid == 2) {
               view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_data_info3, parent, false);
            } else {
                 view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_data_info, parent, false);
            }
            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_History.ViewHolder holder, final int position) {

            holder.title.setText(history_title_List.get(position));
            // Both prices are formatted with mDecimalFormat, and the tw price gets the
            // category_nt_dollar suffix.
            holder.price.setText(mDecimalFormat.format(Double.parseDouble(history_ePrice_List.get(position))));
            holder.bid_count.setText(history_bids_List.get(position));
            holder.to_end.setText(history_endtime2_List.get(position));
            holder.seller.setText(history_seller_List.get(position));
            holder.price_tw.setText(mDecimalFormat.format(Double.parseDouble(history_twPrice_List.get(position))) + getString(R.string.category_nt_dollar));

            Glide.with(CategorySearchActivity.this).load(history_img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);

            // items of blacklisted sellers ask for confirmation before opening
            if(history_isBlackListSeller_List.get(position).equals("true")){
                holder.relativeLayout_blackListSeller.setVisibility(View.VISIBLE);
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(CategorySearchActivity.this);
                        dialog.setContentView(R.layout.dialog_exclamation_confirm);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.show();

                        RelativeLayout sure_layout = (RelativeLayout)dialog.findViewById(R.id.sure_layout);

                        sure_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent();
                                it.setClass(CategorySearchActivity.this, ItemPageActivity.class);
                                it.putExtra("item_id", history_id_List.get(position));
                                startActivity(it);
                                dialog.dismiss();
                            }
                        });

                       RelativeLayout close_rv = (RelativeLayout)dialog.findViewById(R.id.close_rv);

                        close_rv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });


                    }
                });
            }else {
                holder.relativeLayout_blackListSeller.setVisibility(View.GONE);
                holder.relativeLayout.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent();
                        it.setClass(CategorySearchActivity.this,  ItemPageActivity.class);
                        it.putExtra("item_id", history_id_List.get(position));
                        startActivity(it);
                    }
                });
            }

            // Compare posts the row's item id to BOOKMARK_URL with add "1". It needs a stored ID,
            // which checkLogin also loads into id just before the request is built.
            holder.btn_compare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkLogin()) {
                        final TelnotorDialog progressDialog = new TelnotorDialog(CategorySearchActivity.this);
                        progressDialog.show();
                        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, BOOKMARK_URL,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        Log.i("telnotor_debug", "response :  " + response);

                                        try {
                                            JSONObject jObj = new JSONObject(response);
                                            if(jObj.getString("error_code").equals("0")){
                                                Toast.makeText(CategorySearchActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(CategorySearchActivity.this, jObj.getString("error_msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) { Log.i("telnotor_debug", "JSONException :  " + e);}

                                        if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.i("telnotor_debug", "VolleyError :  " + error);

                                if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> map = new HashMap<String, String>();

                                map.put("action", "Compare");
                                map.put("item_id", history_id_List.get(position));
                                map.put("id", id);
                                map.put("add", "1");
                                map.put("tokon", BaseConfig.getDate());

                                if(BaseConfig.TEST_MODE) {
                                    Log.i("telnotor_debug", "URL:" + BOOKMARK_URL);
                                    Log.i("telnotor_debug", "params:" + map);
                                }
                                return map;
                            }
                        };

                        // The activity's shared request queue is used on every tap.
                        RequestQueue requestQueue = getVolleyQueue();
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES
                                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        requestQueue.add(stringRequest);
                    } else {
                        Toast.makeText(CategorySearchActivity.this, getString(R.string.item_login), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }// --- 搜尋履歷 --- //

    /**
     * Breadcrumb row: every item except the last ends with " >", and tapping any item except the
     * first opens this screen for that category. The item count comes from the activity's
     * category_id_List field, while titles and ids come from the lists passed in.
     */
    private class RecyclerViewAdapter_CategoryTop extends RecyclerView.Adapter<RecyclerViewAdapter_CategoryTop.ViewHolder> {
        private List<String> c_title_List ;
        private List<String> c_id_List ;

        public RecyclerViewAdapter_CategoryTop(List<String> c_title_List, List<String> c_id_List) {

            this.c_title_List = c_title_List ;
            this.c_id_List = c_id_List;

        }

        @Override
        public int getItemCount() {
            return category_id_List.size();
        }



        @Override
        public RecyclerViewAdapter_CategoryTop.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view ;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info5, parent, false);

            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_CategoryTop.ViewHolder holder, final int position) {

            // For example, titles [X, Y, Z] read "X >", "Y >" and "Z".
            if(position==c_title_List.size()-1) {
                holder.tv.setText(c_title_List.get(position));
            }else{
                holder.tv.setText(c_title_List.get(position)+" >");
            }

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 ignores taps; any other position starts a new instance of this
                    // screen.
                    if(position!=0) {
                        Intent it = new Intent();
                        it.setClass(CategorySearchActivity.this, CategorySearchActivity.class);
                        it.putExtra("category_id", c_id_List.get(position));
                        it.putExtra("category_title", c_title_List.get(position));
                        startActivity(it);
                    }
                }
            });

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv;

            public RelativeLayout relativeLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.tv);
                relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);

            }
        }
    }// --- 搜尋類別 --- //

    /**
     * Binds the stored views: title, image and item id by index. url_List holds item ids, and a
     * tap opens the item page with the id at that position.
     */
    private class RecyclerViewAdapter_My_History extends RecyclerView.Adapter<RecyclerViewAdapter_My_History.ViewHolder> {

        private List<String> title_List ;
        private List<String> recycle_img_List ;
        private List<String> url_List;


        public RecyclerViewAdapter_My_History(List<String > title, List<String > img, List<String > url) {

            this.title_List = title;
            this.recycle_img_List = img;
            this.url_List = url;

        }

        @Override
        public int getItemCount() {
            return title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView)itemView.findViewById(R.id.title);
                img = (ImageView)itemView.findViewById(R.id.img);
                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);

            }
        }


        @Override
        public RecyclerViewAdapter_My_History.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view ;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.openbox_data_info, parent, false);

            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_My_History.ViewHolder holder, final int position) {

            holder.title.setText(title_List.get(position));
            Glide.with(CategorySearchActivity.this).load(recycle_img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);

            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.setClass(CategorySearchActivity.this, ItemPageActivity.class);
                    // The id at the bound position is passed as item_id, the same extra the result
                    // rows use.
                    it.putExtra("item_id", url_List.get(position));
                    startActivity(it);
                }
            });

        }
    }


}
