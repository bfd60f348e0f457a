/*
 * Shows a paged list of auction items scoped by category, seller and/or keyword, split into an
 * active tab and an ended ("history") tab. Each tab has its own sort, filters, page counter and a
 * set of parallel string lists, one list per item field. Intent extras seed the scope and both
 * tabs' settings; onCreate then requests the category breadcrumb, seller rating, follow state and
 * the first active page, while the ended tab loads only when first opened. After a page is shown,
 * the next page is fetched ahead into the pre_ lists and appended when scrolling reaches the
 * bottom, with userReadyToLoad and preloadFailed covering replies that arrive late or fail. Follow
 * (bookmark) and per-item watch requests update icons from server replies, and every request goes
 * through one lazily built Volley queue that onDestroy stops.
 */
package tw.com.telnotor.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.library.AppSignIn;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.JpAuctionFilterDialog;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NavigationBarUtillity;
import tw.com.telnotor.library.VerticalAlignImageSpan;

public class CategoryListActivity extends AppCompatActivity {

    private RelativeLayout back;
    private EditText search_edit;
    private TextView now_category, category_content_title, seller_tv, seller_rate, seller_tv_history, seller_rate_history;
    private ImageView chat_image,home_class_down, home_class_up;
    private LinearLayout linearLayout_category_content, search_layout, linearLayout_content, linearLayout_content2;
    private RelativeLayout relativeLayout_category_content3, relativeLayout_category, relativeLayout_category_content, relativeLayout_category_content2, relativeLayout_bid_function, relativeLayout_bid_sort, seller_layout,  relativeLayout_history_function, relativeLayout_history_sort,
            product_list_no_item_layout, product_list_end_item_layout, seller_layout_history,  product_list_no_item_layout_history, product_list_end_item_layout_history;
    /**
     * Search scope plus each tab's sort and filter settings. Request builders send a filter only
     * when its string is non-empty, so "" means unset. isNewArrival and its history twin default
     * to "0": the filter icon treats that as unset, but it is still sent because its length is 1.
     * sortBy/sortMode start as bid count descending and are overwritten by the intent extras in
     * getBundle.
     */
    private String sellerId = "", categoryId = "", keyword = "", sortBy = "bidNum", sortMode = "desc", sortByHistory = "bidNum", sortModeHistory = "desc", sellerType = "", itemStatus = "", priceRangeBy = "", priceMax = "", priceMin = "", isNewArrival = "0", hasFixedPrice = "", sellerType_history = "", itemStatus_history = "", priceRangeBy_history = "", priceMax_history = "", priceMin_history = "", isNewArrival_history = "0", hasFixedPrice_history = "";
    /**
     * The list, path and seller-rating requests all post to SEARCH_URL and differ only in the
     * action form field (getItemList, getHistoryItemList, getCategoryInfo, getSellerRating). DATA
     * names the private SharedPreferences file; TELNOTOR_ID is the key holding the signed-in
     * user's id, and a missing key means a guest.
     */
    private static final String SEARCH_URL = BaseConfig.getDomain() + "/app/jdirectitem/search.php" , DATA = "TELNOTOR", TELNOTOR_ID = "ID";
    private NestedScrollView s01;
    /**
     * Replaced on every setRecyclerView/setHistoryRecyclerView call; clearData and the append
     * methods notify whichever adapter was built last.
     */
    private RecyclerView.Adapter recyclerAdapter, recyclerAdapter_history;
    /**
     * Look-ahead buffers: each pre_ list holds the next unseen page, index-aligned with the other
     * pre_ lists, and is appended to the matching visible list and then emptied.
     * path_categoryId_List and path_categoryName_List hold the child categories from the path
     * reply, aligned so a tapped name maps to its id. Only the active tab has bidded_List and
     * pre_bidded_List.
     */
    private List<String> pre_sellerType_List, pre_itemId_List, pre_itemImg_List, pre_itemTitle_List, pre_bidPrice_List, pre_bidPriceLocal_List, pre_buyPrice_List, pre_buyPriceLocal_List, pre_bidNum_List,
            pre_bidEndTimeStr_List, pre_inWatchList_List, pre_inBlockList_List, pre_sellerId_List, pre_categoryId_List, pre_eventTag_List, pre_sellerType_history_List, pre_itemId_history_List, pre_itemImg_history_List, pre_itemTitle_history_List, pre_bidPrice_history_List, pre_bidPriceLocal_history_List, pre_buyPrice_history_List, pre_buyPriceLocal_history_List, pre_bidNum_history_List,
            pre_bidEndTimeStr_history_List, pre_inWatchList_history_List, pre_inBlockList_history_List, pre_sellerId_history_List, pre_categoryId_history_List, pre_eventTag_history_List, path_categoryId_List, path_categoryName_List, bidded_List, pre_bidded_List;
    /**
     * Visible rows, one list per item field: index i of every list describes the same item, so all
     * lists of a tab must grow and shrink together. itemId_List (itemId_history_List for the ended
     * tab) is handed to the adapter, and its size is the row count.
     */
    private List<String> sellerType_List, itemId_List, itemImg_List, itemTitle_List, bidPrice_List, bidPriceLocal_List, buyPrice_List, buyPriceLocal_List, bidNum_List,
            bidEndTimeStr_List, inWatchList_List, inBlockList_List, sellerId_List, categoryId_List, eventTag_List, sellerType_history_List, itemId_history_List, itemImg_history_List, itemTitle_history_List, bidPrice_history_List, bidPriceLocal_history_List, buyPrice_history_List, buyPriceLocal_history_List, bidNum_history_List,
            bidEndTimeStr_history_List, inWatchList_history_List, inBlockList_history_List, sellerId_history_List, categoryId_history_List, eventTag_history_List;
    /**
     * categoryName starts from the intent and is overwritten by each breadcrumb node, ending as
     * the current category's name. parrent_category/parrent_name are sent as the bookmark's
     * parent. list_id is the bookmark id from checkFavorite and is needed to delete a bookmark. id
     * is refreshed on every checkLogin call.
     */
    private String categoryName = "", favourite_memo = "", temp_memo = "", parrent_category = "" , parrent_name = "", list_id = "", id;
    /**
     * page and page_history hold the last page requested: 1 for the first request, then
     * incremented by each look-ahead request before it is sent. rowsPerPage (20) goes with every
     * list request. grid and grid_history are 1 for a two-column grid and 2 for a single column.
     * The count fields are scratch values for the scroll listeners.
     */
    private int page = 1, page_history = 1,rowsPerPage = 20,grid = 1,grid_history = 1, visibleItemCount, totalItemCount, pastVisiblesItems, visibleItemCount_history, totalItemCount_history, pastVisiblesItems_history;
    private GridLayoutManager mGridLayoutManager,mGridLayoutManager_history;
    /**
     * Paging flags for each tab. preloading means a look-ahead page is buffered. dataEnd means a
     * look-ahead came back empty. userReadyToLoad means the user reached the bottom before the
     * buffer was ready, so the parser should append at once. showCategory decides whether the
     * category header shows. haveChildCategory turns false when the category has no children,
     * which selects a smaller header offset.
     */
    private boolean loading = true,loadingEnd = false, preloading = false,dataEnd = false,userReadyToLoad = false,loading_history = true,loadingEnd_history = false, preloading_history = false,dataEnd_history = false,userReadyToLoad_history = false, showCategory = true, haveChildCategory = true;
    private SwipeRefreshLayout swipeRefreshLayout,swipeRefreshLayout_history;
    private RecyclerView recyclerView, recyclerView_history, recyclerView_category_content;
    private JpAuctionFilterDialog yahooProductFilterDialog, yahooProductFilterHistoryDialog;
    /**
     * FAVOURUTE_URL serves category and keyword bookmarks, NEW_BOOKMARK_URL serves seller
     * bookmarks (setFavorite type 1), and WATCHLIST_URL adds or removes single items from the
     * watch list.
     */
    private static String FAVOURUTE_URL = BaseConfig.getDomain() + "/app/config/yahoo/bookmark.php", NEW_BOOKMARK_URL = BaseConfig.getDomain() + "/app/config/yahoo/mms_bookmark_seller_api.php", WATCHLIST_URL = BaseConfig.getDomain() + "/app/config/yahoo/watchlist_update_apis.php";
    private static final String TAG = "telnotor_debug";
    /**
     * Ids of the breadcrumb nodes after the root, in path order, handed to the navigation bar;
     * cleared before each path reply rebuilds it.
     */
    private ArrayList<String> category_path_list= new ArrayList<>();
    private NavigationBarUtillity navigation;
    /**
     * Kept in a field so its own onFinish can cancel it after dismissing the removal notice.
     */
    private CountDownTimer cdt;
    private RelativeLayout bid_layout,history_layout,sort_bid_layout,sort_price_layout,sort_buy_price_layout, sort_time_layout, sort_bid_layout_history, sort_price_layout_history, sort_time_layout_history;
    private TextView product_list_total_count,bid_tv,history_tv;
    private ImageView product_list_track,product_list_filter,product_list_show,bid_line,history_line, product_list_track_history,product_list_filter_history,product_list_show_history,sort_bid_imv,sort_price_imv,sort_buy_price_imv, sort_time_imv, sort_bid_imv_history, sort_price_imv_history, sort_time_imv_history;
    private TextView product_list_total_count_history, sort_bid_tv,sort_price_tv,sort_buy_price_tv, sort_time_tv, sort_bid_tv_history, sort_price_tv_history, sort_time_tv_history;
    /**
     * Whole numbers with thousands grouping, used for yen prices and item counts: 12345.6 formats
     * as "12,346", because DecimalFormat rounds half-even by default.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    /**
     * Grouping with at most one decimal, used for local prices and rating percents: 2710.5 gives
     * "2,710.5", 1234.0 gives "1,234", and 98.25 gives "98.2" under half-even rounding.
     */
    private DecimalFormat mDecimalFormat2 = new DecimalFormat(",##0.#");

    /**
     * Setup order matters. Views are bound before getBundle writes extras into them. getBundle
     * runs before initHistoryView, which reads the history sort and filter values and the scope.
     * Both tabs' lists exist before any request can reply. Only the active tab is fetched here.
     * Volley delivers replies on the main thread after onCreate returns, so navigation is already
     * set when the path reply uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView inflates the layout, otherwise the views
        // take the theme declared for the activity.
        setTheme(R.style.ThemeAccount);
        setContentView(R.layout.activity_category_list2);
        if(BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }
        initView();
        getBundle();
        initNavigationBar();
        signIn();
        checkTempStorage(savedInstanceState);
        initData();
        // The ended tab's views and empty lists are prepared now, but its first request waits
        // until the tab is opened.
        initHistoryView();
        initHistoryData();
        // Page 1 of the active tab; its reply starts the look-ahead chain for later pages.
        getSearchData();
    }
    /**
     * Binds the shared header and the active tab's views, restores the active tab's list mode, and
     * wires the click, pull-to-refresh and tab-switch listeners. The ended tab's own views are
     * bound later, in initHistoryView.
     */
    private void initView(){
        back = findViewById(R.id.back);
        search_edit = findViewById(R.id.search_edit);
        now_category = findViewById(R.id.now_category);
        category_content_title = findViewById(R.id.category_content_title);
        home_class_down = findViewById(R.id.home_class_down);
        home_class_up = findViewById(R.id.home_class_up);
        linearLayout_category_content = findViewById(R.id.linearLayout_category_content);
        relativeLayout_category = findViewById(R.id.relativeLayout_category);
        relativeLayout_category_content = findViewById(R.id.relativeLayout_category_content);
        relativeLayout_category_content2 = findViewById(R.id.relativeLayout_category_content2);
        relativeLayout_category_content3 = findViewById(R.id.relativeLayout_category_content3);
        recyclerView_category_content = findViewById(R.id.recyclerView_category_content);
        //top
        bid_layout = findViewById(R.id.bid_layout);
        history_layout = findViewById(R.id.history_layout);
        bid_tv = findViewById(R.id.bid_tv);
        history_tv = findViewById(R.id.history_tv);
        bid_line = findViewById(R.id.bid_line);
        history_line = findViewById(R.id.history_line);

        product_list_total_count = findViewById(R.id.product_list_total_count);
        product_list_filter = findViewById(R.id.product_list_filter);
        product_list_track = findViewById(R.id.product_list_track);
        product_list_show = findViewById(R.id.product_list_show);
        sort_bid_layout = findViewById(R.id.sort_bid_layout);
        sort_price_layout = findViewById(R.id.sort_price_layout);
        sort_buy_price_layout = findViewById(R.id.sort_buy_price_layout);
        sort_time_layout = findViewById(R.id.sort_time_layout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView_history = findViewById(R.id.recyclerView_history);
        search_layout = findViewById(R.id.search_layout);
        linearLayout_content = findViewById(R.id.linearLayout_content);
        linearLayout_content2 = findViewById(R.id.linearLayout_content2);
        chat_image = findViewById(R.id.chat_image);
        sort_bid_tv = findViewById(R.id.sort_bid_tv);
        sort_bid_imv = findViewById(R.id.sort_bid_imv);
        sort_price_tv = findViewById(R.id.sort_price_tv);
        sort_price_imv = findViewById(R.id.sort_price_imv);
        sort_buy_price_tv = findViewById(R.id.sort_buy_price_tv);
        sort_buy_price_imv = findViewById(R.id.sort_buy_price_imv);
        sort_time_tv = findViewById(R.id.sort_time_tv);
        sort_time_imv = findViewById(R.id.sort_time_imv);
        relativeLayout_bid_function = findViewById(R.id.relativeLayout_bid_function);
        relativeLayout_bid_sort = findViewById(R.id.relativeLayout_bid_sort);
        seller_layout = findViewById(R.id.seller_layout);
        seller_tv = findViewById(R.id.seller_tv);
        seller_rate = findViewById(R.id.seller_rate);
        seller_layout_history = findViewById(R.id.seller_layout_history);
        seller_tv_history = findViewById(R.id.seller_tv_history);
        seller_rate_history = findViewById(R.id.seller_rate_history);

        //無法顯示商品
        product_list_no_item_layout = findViewById(R.id.product_list_no_item_layout);
        product_list_end_item_layout = findViewById(R.id.product_list_end_item_layout);

        s01 = findViewById(R.id.s01);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // A pull starts over from page 1 with the current scope and settings. The swipe spinner
        // stops immediately because getSearchData shows its own progress dialog while loading.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                clearData();
                initData();
                getSearchData();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // The active tab's list mode persists under LIST_SHOW (default 1, two columns), and the
        // toggle icon is set to match.
        SharedPreferences sharedPreferences = getSharedPreferences(DATA, MODE_PRIVATE);
        grid = sharedPreferences.getInt("LIST_SHOW", 1);
        if (grid == 1) {
            product_list_show.setImageResource(R.drawable.product_list_show);
        } else if (grid == 2) {
            product_list_show.setImageResource(R.drawable.product_list_show2);
        }
        back.setOnClickListener(v -> finish());
        // Opens the keyword search screen with the current scope. The seller is passed whenever
        // one is set. The category is passed only while the category header is in use, so
        // keyword-only and seller-only lists never pass category "0".
        search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryListActivity.this, KeywordSearchActivity.class);
                if(sellerId.length() > 0){
                    intent.putExtra("seller", sellerId);
                }
                if(showCategory) {
                    intent.putExtra("CategoryId", categoryId);
                    intent.putExtra("CategoryName", categoryName);
                }
                startActivity(intent);
            }
        });
        // Tapping the text field does the same as tapping its container, so both open the search
        // screen rather than editing in place.
        search_edit.setOnClickListener(v -> search_layout.callOnClick());
        // Back-to-top button, shown once a list has scrolled past its fourth item. It scrolls
        // whichever tab is visible back to its first row, clears any top padding added on upward
        // scrolls, and brings back the seller and category headers.
        chat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The underline under the active tab's title is visible only while that tab is
                // selected, so it tells which list to reset.
                if(bid_line.getVisibility() == View.VISIBLE) {
                    recyclerView.scrollToPosition(0);
                    recyclerView.setPadding(0,0,0,0);
                } else {
                    recyclerView_history.scrollToPosition(0);
                    recyclerView_history.setPadding(0,0,0,0);
                }
                // The active tab's seller header returns only when a seller scope exists; without
                // one it stays hidden.
                if(sellerId.length() > 0){
                    seller_layout.setVisibility(View.VISIBLE);
                }
                // The header is rebuilt only when both the category strip and the expanded child
                // panel are hidden; if either shows, the header is already up and its margin is
                // left as it is.
                if(relativeLayout_category.getVisibility() == View.GONE && relativeLayout_category_content2.getVisibility() == View.GONE){
                    // Top margin in dp for the list container, chosen to clear whatever header
                    // shows: 310 for a category strip with children, 260 when the category has no
                    // children, 200 when no category header shows.
                    int dp_5 = 310;
                    Resources r = getResources();
                    relativeLayout_category.setVisibility(View.VISIBLE);
                    if(! showCategory){
                        relativeLayout_category.setVisibility(View.GONE);
                        dp_5 = 200;
                    } else{
                        relativeLayout_category.setVisibility(View.VISIBLE);
                        if(! haveChildCategory) {
                            dp_5 = 260;
                        }
                    }
                    // Converts dp to pixels for this screen's density; at density 3.0, 260 dp
                    // becomes 780 px.
                    int px_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp_5, r.getDisplayMetrics());
                    FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    // Only the top margin is set. The new LayoutParams replace any earlier ones,
                    // including the 50 dp set when the header collapsed.
                    lparams.setMargins(0,px_top,0,0);
                    linearLayout_content.setLayoutParams(lparams);
                    linearLayout_content2.setVisibility(View.VISIBLE);
                }
                // Hidden in every case, even when the header was already showing and nothing else
                // changed.
                chat_image.setVisibility(View.GONE);
            }
        });
        // The down arrow swaps the collapsed one-row child strip for the expanded child grid and
        // its backdrop (relativeLayout_category_content3).
        home_class_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout_category_content.setVisibility(View.GONE);
                relativeLayout_category_content2.setVisibility(View.VISIBLE);
                relativeLayout_category_content3.setVisibility(View.VISIBLE);
            }
        });
        // The up arrow swaps back to the collapsed strip and hides both the grid panel and its
        // backdrop.
        home_class_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout_category_content.setVisibility(View.VISIBLE);
                relativeLayout_category_content2.setVisibility(View.GONE);
                relativeLayout_category_content3.setVisibility(View.GONE);
            }
        });
        // A tap on the backdrop outside the grid collapses it the same way the up arrow does.
        relativeLayout_category_content3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout_category_content.setVisibility(View.VISIBLE);
                relativeLayout_category_content2.setVisibility(View.GONE);
                relativeLayout_category_content3.setVisibility(View.GONE);
            }
        });
        // Each sort header passes its server sort key plus its own icon and label, so
        // updateSortOrder can highlight the one chosen.
        sort_bid_layout.setOnClickListener(v -> updateSortOrder("bidNum", sort_bid_imv, sort_bid_tv));
        sort_price_layout.setOnClickListener(v -> updateSortOrder("bidPrice", sort_price_imv, sort_price_tv));
        sort_buy_price_layout.setOnClickListener(v -> updateSortOrder("buyPrice", sort_buy_price_imv, sort_buy_price_tv));
        sort_time_layout.setOnClickListener(v -> updateSortOrder("bidEndTime", sort_time_imv, sort_time_tv));
        //追蹤
        product_list_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follow toggle for the current category or keyword. When signed in, a filled icon
                // means already followed and sends a delete, while an empty icon opens the dialog
                // that adds it with a memo. Guests get a login prompt instead.
                if(checkLogin()){
                    // Drawables loaded from the same resource share one ConstantState, so this
                    // comparison tells whether the filled resource was the last one set on the
                    // icon.
                    if(product_list_track.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.product_list_track_full).getConstantState())){
                        String action;
                        int type;
                        // A keyword takes precedence: with a keyword the bookmark is a keyword one
                        // (type 3), otherwise a category one (type 0). Either delete relies on
                        // list_id from an earlier checkFavorite reply.
                        if(keyword.length() > 0){
                            action = "keyword_delete";
                            type = 3;
                        }else{
                            action = "category_delete";
                            type = 0;
                        }
                        setFavorite(type, action, temp_memo , categoryId ,sellerId ,keyword, false);
                    }else{
                        showFavoriteDialog();
                    }
                }else{
                    Toast.makeText(CategoryListActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Opens the filter dialog seeded with the active tab's current values. Its callback copies
        // the returned values back, fills the icon when any filter differs from its unset value,
        // and reloads from page 1 only when the dialog reports needUpdate.
        product_list_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yahooProductFilterDialog = new JpAuctionFilterDialog(CategoryListActivity.this,sellerType,itemStatus,priceRangeBy,priceMax,priceMin,isNewArrival,hasFixedPrice, new JpAuctionFilterDialog.FilterListener(){
                    @Override
                    public void setFilter(String new_sellerType,String new_itemStatus, String new_priceRangeBy,String new_priceMax,String new_priceMin,String new_isNewArrival,String new_hasFixedPrice,Boolean needUpdate) {
                        sellerType = new_sellerType;
                        itemStatus = new_itemStatus;
                        priceRangeBy = new_priceRangeBy;
                        priceMax = new_priceMax;
                        priceMin = new_priceMin;
                        isNewArrival = new_isNewArrival;
                        hasFixedPrice = new_hasFixedPrice;
                        // The unset test: every string empty and isNewArrival exactly "0".
                        // Example: only priceMin "500" set means a filled icon; clearing it brings
                        // back the plain icon.
                        if(sellerType.length() == 0 && itemStatus.length() == 0 && priceRangeBy.length() == 0 && priceMax.length() == 0 && priceMin.length() == 0 && isNewArrival.equals("0") && hasFixedPrice.length() == 0){
                            product_list_filter.setImageResource(R.drawable.product_list_filter);
                        }else{
                            product_list_filter.setImageResource(R.drawable.product_list_filter_full);
                        }
                        // When needUpdate is false the new values are stored but only reach the
                        // server with the next reload or look-ahead request.
                        if(needUpdate){
                            clearData();
                            initData();
                            getSearchData();
                        }

                    }
                });
            }
        });
        // Toggles between two columns (1) and one column (2) and saves the choice. The list is
        // then rebuilt, because the row layout is chosen when each view holder is created and
        // existing holders would keep their old layout.
        product_list_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (grid == 1) {
                    grid = 2;
                    product_list_show.setImageResource(R.drawable.product_list_show2);
                    getSharedPreferences(DATA, MODE_PRIVATE).edit().putInt("LIST_SHOW", grid).apply();
                } else if (grid == 2) {
                    grid = 1;
                    product_list_show.setImageResource(R.drawable.product_list_show);
                    getSharedPreferences(DATA, MODE_PRIVATE).edit().putInt("LIST_SHOW", grid).apply();
                }
                // Rebuilding also reinstalls the scroll listener and resets the header to its full
                // height.
                setRecyclerView();
            }
        });
        //競標中
        bid_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the active tab only changes colours, underline, typeface and which
                // list, function bar and sort bar are visible; its loaded rows and paging state
                // stay as they were.
                if(bid_line.getVisibility() != View.VISIBLE) {
                    bid_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                    bid_line.setVisibility(View.VISIBLE);
                    history_tv.setTextColor(getResources().getColor(R.color.q_gray2));
                    history_line.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout_history.setVisibility(View.GONE);
                    relativeLayout_bid_function.setVisibility(View.VISIBLE);
                    relativeLayout_bid_sort.setVisibility(View.VISIBLE);
                    relativeLayout_history_function.setVisibility(View.GONE);
                    relativeLayout_history_sort.setVisibility(View.GONE);
                    bid_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    history_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        });
        //逾期
        history_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the ended tab swaps the same views the other way.
                if(history_line.getVisibility() != View.VISIBLE) {
                    bid_tv.setTextColor(getResources().getColor(R.color.q_gray2));
                    bid_line.setVisibility(View.GONE);
                    history_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                    history_line.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    swipeRefreshLayout_history.setVisibility(View.VISIBLE);
                    relativeLayout_bid_function.setVisibility(View.GONE);
                    relativeLayout_bid_sort.setVisibility(View.GONE);
                    relativeLayout_history_function.setVisibility(View.VISIBLE);
                    relativeLayout_history_sort.setVisibility(View.VISIBLE);
                    bid_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    history_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // First visit only: while the ended list is still empty, it is reset and page
                    // 1 is requested. Later visits show what was already loaded.
                    if(itemId_history_List.size() <= 0) {
                        clearHistoryData();
                        initHistoryData();
                        getHistorySearchData();
                    }
                }
            }
        });
    }
    /**
     * Tapping the current sort key flips asc/desc. Tapping another key makes it current, greys the
     * other headers and applies that key's default direction: bid count descending; bid price, buy
     * price and end time ascending. Example: from bidNum desc, tapping price gives bidPrice asc,
     * and a second tap gives bidPrice desc. Either way the list reloads from page 1.
     */
    private void updateSortOrder(String sortType, ImageView imageView, TextView textView) {
        if (sortBy.equals(sortType)) {
            // Toggle the sort mode
            if (sortMode.equals("asc")) {
                sortMode = "desc";
                imageView.setImageResource(R.drawable.product_list_sort_down);
            } else if (sortMode.equals("desc")) {
                sortMode = "asc";
                imageView.setImageResource(R.drawable.product_list_sort_top);
            }
        } else {
            // Change the sort type and reset the mode
            sortBy = sortType;
            resetSortViews();
            textView.setTextColor(getResources().getColor(R.color.text_watchlist3));

            // Set default sort mode based on the type
            if (sortBy.equals("bidNum")) {
                sortMode = "desc";
                imageView.setImageResource(R.drawable.product_list_sort_down);
            } else if (sortBy.equals("bidPrice")) {
                sortMode = "asc";
                imageView.setImageResource(R.drawable.product_list_sort_top);
            } else if (sortBy.equals("buyPrice")) {
                sortMode = "asc";
                imageView.setImageResource(R.drawable.product_list_sort_top);
            } else if (sortBy.equals("bidEndTime")) {
                sortMode = "asc";
                imageView.setImageResource(R.drawable.product_list_sort_top);
            }
        }

        // Refresh the item list
        startSearch();
    }

    /**
     * Greys every active-tab sort label and sets the neutral two-way arrow, so that only one
     * header is highlighted afterwards.
     */
    private void resetSortViews() {
        sort_bid_tv.setTextColor(getResources().getColor(R.color.q_gray1));
        sort_bid_imv.setImageResource(R.drawable.product_list_sort_top_down);
        sort_price_tv.setTextColor(getResources().getColor(R.color.q_gray1));
        sort_price_imv.setImageResource(R.drawable.product_list_sort_top_down);
        sort_buy_price_tv.setTextColor(getResources().getColor(R.color.q_gray1));
        sort_buy_price_imv.setImageResource(R.drawable.product_list_sort_top_down);
        sort_time_tv.setTextColor(getResources().getColor(R.color.q_gray1));
        sort_time_imv.setImageResource(R.drawable.product_list_sort_top_down);
    }

    /**
     * Order matters: clearData tells the current adapter its rows are gone and empties the
     * look-ahead buffer, initData swaps in fresh lists at page 1, and only then is page 1
     * requested.
     */
    private void startSearch() {
        clearData();
        initData();
        getSearchData();
    }
    /**
     * Reads the scope (seller, category, keyword) and both tabs' sort and filter settings from the
     * intent, decides whether the category header shows, and starts the path, seller-rating and
     * follow-state requests the scope needs. With no extras at all, every field keeps its declared
     * default and none of those requests start here.
     */
    private void getBundle() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sellerId = bundle.getString("sellerId", "");
            // A missing category extra becomes "0", the value that the checks below treat as no
            // category.
            categoryId = bundle.getString("category_id", "0");
            categoryName = bundle.getString("category_title", "");
            // A keyword from the intent is also shown in the search field, so the scope is
            // visible.
            keyword= bundle.getString("keyword", "");
            if(keyword.length() > 0){
                search_edit.setText(keyword);
            }
            // A keyword search with no category and no seller hides the category header.
            if(keyword.length() > 0 && categoryId.equals("0") && sellerId.length() == 0){
                showCategory = false;
            }
            // Only a real category id requests the breadcrumb and child categories; "0" hides the
            // header instead.
            if(categoryId.length() > 0){
                if(categoryId.equals("0")){
                    showCategory = false;
                }else{
                    getCategoryPathData();
                }
            }
            // A seller-only list hides the category header and the follow button, since follow
            // here covers categories and keywords. Any list with a seller fetches the rating for
            // the seller header.
            if(sellerId.length() > 0 && categoryId.equals("0") && keyword.length() == 0){
                showCategory = false;
                product_list_track.setVisibility(View.GONE);
                getSellerData();
            }else if(sellerId.length() > 0){
                getSellerData();
            }
            // Follow state is requested only when signed in. Keyword plus category checks the
            // keyword bookmark (type 3); a category alone checks the category bookmark (type 0). A
            // missing category becomes "0", which is non-empty, so a bare keyword search still
            // reaches type 3 with category "0".
            if(checkLogin() && (keyword.length() > 0 || categoryId.length() > 0)){
                if(keyword.length() > 0 && categoryId.length() > 0){
                    checkFavorite(3);
                }else if(categoryId.length() > 0){
                    checkFavorite(0);
                }
            }
            // Sort and filter settings arrive as extras so that startIntent can carry them into a
            // child category's screen; the defaults match the field initialisers.
            sortBy = bundle.getString("sortBy", "bidNum");
            sortMode = bundle.getString("sortMode", "desc");
            sellerType = bundle.getString("sellerType", "");
            itemStatus = bundle.getString("itemStatus", "");
            priceRangeBy = bundle.getString("priceRangeBy", "");
            priceMax = bundle.getString("priceMax", "");
            priceMin = bundle.getString("priceMin", "");
            isNewArrival = bundle.getString("isNewArrival", "0");
            hasFixedPrice = bundle.getString("hasFixedPrice", "");

            // The ended tab's settings use separate keys with a History suffix, so the two tabs
            // never share a filter or sort value.
            sortByHistory = bundle.getString("sortByHistory", "bidNum");
            sortModeHistory = bundle.getString("sortModeHistory", "desc");
            sellerType_history = bundle.getString("sellerTypeHistory", "");
            itemStatus_history = bundle.getString("itemStatusHistory", "");
            priceRangeBy_history = bundle.getString("priceRangeByHistory", "");
            priceMax_history = bundle.getString("priceMaxHistory", "");
            priceMin_history = bundle.getString("priceMinHistory", "");
            isNewArrival_history = bundle.getString("isNewArrivalHistory", "0");
            hasFixedPrice_history = bundle.getString("hasFixedPriceHistory", "");
            // The same unset test as the filter dialog callback, so a new screen shows the filled
            // icon exactly when it inherited active filters.
            if(sellerType.length() == 0 && itemStatus.length() == 0 && priceRangeBy.length() == 0 && priceMax.length() == 0 && priceMin.length() == 0 && isNewArrival.equals("0") && hasFixedPrice.length() == 0){
                product_list_filter.setImageResource(R.drawable.product_list_filter);
            }else{
                product_list_filter.setImageResource(R.drawable.product_list_filter_full);
            }
            // Re-highlights the header matching the inherited sort key and direction. An unknown
            // key or direction leaves every header neutral.
            resetSortViews();
            if(sortBy.equals("bidNum")){
                sort_bid_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                if(sortMode.equals("asc")){
                    sort_bid_imv.setImageResource(R.drawable.product_list_sort_top);
                }else if(sortMode.equals("desc")){
                    sort_bid_imv.setImageResource(R.drawable.product_list_sort_down);
                }
            }else if(sortBy.equals("bidPrice")){
                sort_price_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                if(sortMode.equals("asc")){
                    sort_price_imv.setImageResource(R.drawable.product_list_sort_top);
                }else if(sortMode.equals("desc")){
                    sort_price_imv.setImageResource(R.drawable.product_list_sort_down);
                }
            }else if(sortBy.equals("buyPrice")){
                sort_buy_price_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                if(sortMode.equals("asc")){
                    sort_buy_price_imv.setImageResource(R.drawable.product_list_sort_top);
                }else if(sortMode.equals("desc")){
                    sort_buy_price_imv.setImageResource(R.drawable.product_list_sort_down);
                }
            }else if(sortBy.equals("bidEndTime")){
                sort_time_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                if(sortMode.equals("asc")){
                    sort_time_imv.setImageResource(R.drawable.product_list_sort_top);
                }else if(sortMode.equals("desc")){
                    sort_time_imv.setImageResource(R.drawable.product_list_sort_down);
                }
            }
        }
    }
    /**
     * Posts getCategoryInfo for categoryId and, from data.details, builds the child strip and grid
     * (children) and the tappable breadcrumb (path). It also sets categoryName and the parent
     * fields that later bookmark requests send. A parse error is printed and leaves the header as
     * it was.
     */
    private void getCategoryPathData(){
        try {
            // The JSON body goes out as the "data" form field built in getParams below.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("categoryId", categoryId);
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    SEARCH_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "getCategoryPathData " +response);
                    try {
                        JSONObject jObjs = new JSONObject(response);
                        // data and details are read as strings and parsed again, so each level
                        // must be a JSON object in string or object form.
                        JSONObject data = new JSONObject(jObjs.getString("data"));
                        JSONObject details = new JSONObject(data.getString("details"));
                        JSONArray path = new JSONArray(details.getString("path"));
                        JSONArray children = new JSONArray(details.getString("children"));

                        // Fresh lists for each reply, so the grid adapter only ever sees this
                        // reply's children.
                        path_categoryId_List = new ArrayList<>();
                        path_categoryName_List = new ArrayList<>();
                        if (category_path_list != null && category_path_list.size() > 0) {
                            category_path_list.clear();
                        }
                        // Each child gets an inflated label in the collapsed strip that opens its
                        // own list through startIntent, keeping seller, keyword and settings.
                        if (children.length() > 0) {
                            for (int i = 0 ; i < children.length() ; i++) {
                                View productDataInfo = getLayoutInflater().inflate(R.layout.product_list_category, null);
                                TextView category_tv = productDataInfo.findViewById(R.id.category_tv);
                                final String categoryName = children.getJSONObject(i).getString("categoryName");
                                final String categoryId = children.getJSONObject(i).getString("categoryId");
                                path_categoryName_List.add(categoryName);
                                path_categoryId_List.add(categoryId);
                                category_tv.setText(categoryName);
                                category_tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startIntent(categoryId);
                                    }
                                });
                                linearLayout_category_content.addView(productDataInfo);
                                // The grid adapter is rebuilt on every pass, so after the last
                                // pass it shows every child.
                                setCategoryRecyclerView();
                            }
                        }else {//沒有子分類
                            // No children: the strip is hidden and the list container's top margin
                            // drops to 260 dp to close the gap.
                            haveChildCategory = false;
                            relativeLayout_category_content.setVisibility(View.GONE);
                            int dp_5 = 260;
                            int px_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp_5, getResources().getDisplayMetrics());
                            FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                            );
                            lparams.setMargins(0,px_top,0,0);
                            linearLayout_content.setLayoutParams(lparams);
                        }

                        // Breadcrumb text. Node 0 is the root and is drawn as a logo image over
                        // the first of two leading spaces. Every later node adds an arrow image
                        // and a tappable name.
                        SpannableStringBuilder span = new SpannableStringBuilder();
                        for (int i = 0 ; i < path.length() ; i++) {
                            if(i==0){
                                span.append("  ");
                                int startPosition = span.length();
                                Drawable jp_mall = getResources().getDrawable(R.drawable.jd_list_logo);
                                // Bounds are fixed at 159 x 22 dp, so the logo keeps that size
                                // whatever the text size.
                                jp_mall.setBounds(0, 0, BaseConfig.dpToPx(CategoryListActivity.this, 159), BaseConfig.dpToPx(CategoryListActivity.this, 22));
                                span.setSpan(new VerticalAlignImageSpan(jp_mall), 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                span.setSpan(new ClickableSpan() {
                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(getResources().getColor(R.color.q_gray2));
                                        ds.setUnderlineText(false);//FontNonUmderline
                                    }
                                    @Override
                                    public void onClick(@NonNull View widget) {

                                    }
                                },2 , startPosition,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else{
                                // categoryName is overwritten on each node, so after the loop it
                                // holds the last node's name, which is also set as the header
                                // title.
                                category_path_list.add(path.getJSONObject(i).getString("categoryId"));
                                categoryName = path.getJSONObject(i).getString("categoryName");
                                if(i == path.length() -1) {
                                    category_content_title.setText(categoryName);
                                }
                                // Parent sent with bookmarks: with a two-node path it is the one
                                // non-root node, and with a longer path it is the second-to-last
                                // node. Example: path [root, A, B, C] gives B; path [root, A]
                                // gives A.
                                if(path.length() == 2){
                                    parrent_category = path.getJSONObject(i).getString("categoryId");
                                    parrent_name = path.getJSONObject(i).getString("categoryName");
                                }else if(path.length() > 2 && i == path.length() -2){
                                    parrent_category = path.getJSONObject(i).getString("categoryId");
                                    parrent_name = path.getJSONObject(i).getString("categoryName");
                                }
                                // Offsets are taken before appending "   name ". Example: with 2
                                // characters already present and the name "Toys", the arrow covers
                                // index 3 (the middle space) and the tap range is 4 to 9, the
                                // third space plus "Toys", leaving the trailing space outside.
                                int start = span.length() +1;
                                int end = span.length() +2;
                                int clickstart = span.length() +2;
                                span.append("   " + categoryName + " ");
                                int clickend = span.length() -1;
                                // Captured per node, so each span opens its own ancestor rather
                                // than the last one in the loop.
                                String categoryId = path.getJSONObject(i).getString("categoryId");
                                Drawable jp_mall = getResources().getDrawable(R.drawable.right_direction);
                                jp_mall.setBounds(0, 0, BaseConfig.dpToPx(CategoryListActivity.this, 5), BaseConfig.dpToPx(CategoryListActivity.this, 9));
                                span.setSpan(new VerticalAlignImageSpan(jp_mall), start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                span.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        // A breadcrumb tap opens the chosen ancestor with only its
                                        // category id, so seller, keyword and settings start from
                                        // their defaults there, unlike the child links that go
                                        // through startIntent.
                                        Intent intent = new Intent(CategoryListActivity.this, CategoryListActivity.class);
                                        intent.putExtra("category_id", categoryId);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(getResources().getColor(R.color.q_gray2));
                                        ds.setUnderlineText(false);//FontNonUmderline
                                    }
                                },clickstart , clickend,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        }
                        // LinkMovementMethod lets the ClickableSpans receive taps; without it the
                        // breadcrumb would only display.
                        navigation.setCategoryPath(category_path_list);
                        now_category.setText(span);
                        now_category.setMovementMethod(LinkMovementMethod.getInstance());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(TAG, "error" + error);
                }
            }) {

                // Volley calls getParams when the request is sent. The checkLogin call at that
                // point refreshes id, which is added only for a signed-in user. token is
                // BaseConfig.getDate(). In test mode the URL and parameters are also passed to
                // BaseConfig.
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "getCategoryInfo");
                    params.put("data", jsonObject.toString());
                    params.put("token", BaseConfig.getDate());
                    if(checkLogin())
                        params.put("id",id);
                    if(BaseConfig.TEST_MODE){
                        BaseConfig.getPostManData(SEARCH_URL,params.toString());
                    }
                    return params;
                }
            };
            RequestQueue mRequestQueue = getRequestQueue();
            // 加入重試設定，第一個參數為逾時毫秒數，第二個參數為重試次數，第三個參數為退避倍數
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add(strReq);
        } catch (Exception e) {
            Log.i(TAG,"getSearchData Exception "+e);
        }
    }
    /**
     * A two-column grid of child category names; a new manager and adapter are set on each call.
     */
    private void setCategoryRecyclerView(){
        GridLayoutManager manager = new GridLayoutManager(CategoryListActivity.this, 2);
        recyclerView_category_content.setLayoutManager(manager);

        RecyclerViewCategoryAdapter adapter = new RecyclerViewCategoryAdapter(path_categoryName_List);
        recyclerView_category_content.setAdapter(adapter);
    }
    /**
     * Binds child category names. A tap opens that child through startIntent, reading
     * path_categoryId_List at the same position, so both path lists must stay aligned.
     */
    private class RecyclerViewCategoryAdapter extends RecyclerView.Adapter<RecyclerViewCategoryAdapter.ViewHolder> {

        private List<String> title_List;

        public RecyclerViewCategoryAdapter(List<String> title_List) {
            this.title_List = title_List;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_path_data_info, parent, false);
            return new ViewHolder(v);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.title.setText(title_List.get(position));

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startIntent(path_categoryId_List.get(position));
                }
            });

        }

        @Override
        public int getItemCount() {
            return title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public RelativeLayout relativeLayout;
            public ViewHolder(View v) {
                super(v);
                relativeLayout = v.findViewById(R.id.relativeLayout);
                title = v.findViewById(R.id.title);
            }
        }
    }
    /**
     * Posts getSellerRating for sellerId and writes the seller id and its ratingPercent into both
     * tabs' seller headers, so either tab can show them. Example: ratingPercent 99.46 shows as
     * "99.5%".
     */
    private void getSellerData(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sellerId" , sellerId);
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    SEARCH_URL, new Response.Listener<String>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, ""+response);
                    try {
                        JSONObject jObjs = new JSONObject(response);
                        JSONObject data = new JSONObject(jObjs.getString("data"));
                        JSONObject details = new JSONObject(data.getString("details"));
                        // Each header is made visible before its text is set, so a reply without
                        // ratingPercent still shows the seller id with the layout's default rating
                        // text.
                        seller_layout.setVisibility(View.VISIBLE);
                        seller_tv.setText(sellerId);
                        seller_rate.setText(mDecimalFormat2.format(details.getDouble("ratingPercent")) +"%");

                        seller_layout_history.setVisibility(View.VISIBLE);
                        seller_tv_history.setText(sellerId);
                        seller_rate_history.setText(mDecimalFormat2.format(details.getDouble("ratingPercent")) +"%");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(TAG, "error" + error);
                }
            }) {

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "getSellerRating");
                    params.put("data", jsonObject.toString());
                    params.put("token", BaseConfig.getDate());
                    if(checkLogin())
                        params.put("id",id);
                    if(BaseConfig.TEST_MODE){
                        BaseConfig.getPostManData(SEARCH_URL,params.toString());
                    }
                    return params;
                }
            };
            RequestQueue mRequestQueue = getRequestQueue();
            // 加入重試設定，第一個參數為逾時毫秒數，第二個參數為重試次數，第三個參數為退避倍數
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add(strReq);
        } catch (Exception e) {
            Log.i(TAG,"getSearchData Exception "+e);
        }
    }
    private void initNavigationBar() {
        navigation = new NavigationBarUtillity(this, 1);
        NavigationBarUtillity.location = 0;
    }
    /**
     * Re-runs sign-in only when a user id is stored; guests skip it.
     */
    private void signIn(){
        if(checkLogin()){
            new AppSignIn(this).SignIn();
        }
    }
    /**
     * Re-reads the stored user id on every call and keeps it in id, which request parameters read,
     * then returns whether one is stored. Callers rely on this side effect: id is current whenever
     * checkLogin has just returned true.
     */
    private Boolean checkLogin(){
        SharedPreferences settings = getSharedPreferences(DATA, MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);
        if(id != null){
            return true;
        }
        return false;
    }
    /**
     * Empties the active tab's visible lists and look-ahead buffer in place. The old size is read
     * first so the adapter, which holds these same list objects, can be told exactly which rows
     * vanished. Lists that are empty or not yet built are skipped, and loading/preloading are
     * reset only when a buffer held items.
     */
    private void clearData(){
        if(itemId_List != null && itemId_List.size() > 0) {
            int size = itemId_List.size();
            itemId_List.clear();
            itemImg_List.clear();
            itemTitle_List.clear();
            bidPrice_List.clear();
            bidPriceLocal_List.clear();
            buyPrice_List.clear();
            buyPriceLocal_List.clear();
            bidNum_List.clear();
            bidEndTimeStr_List.clear();
            inWatchList_List.clear();
            inBlockList_List.clear();
            sellerType_List.clear();
            sellerId_List.clear();
            categoryId_List.clear();
            eventTag_List.clear();
            bidded_List.clear();
            // Range 0 to size covers every row shown, e.g. 60 rows removed after three pages of
            // 20.
            recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
        if(pre_itemId_List != null && pre_itemId_List.size() > 0){
            pre_itemId_List.clear();
            pre_itemImg_List.clear();
            pre_itemTitle_List.clear();
            pre_bidPrice_List.clear();
            pre_bidPriceLocal_List.clear();
            pre_buyPrice_List.clear();
            pre_buyPriceLocal_List.clear();
            pre_bidNum_List.clear();
            pre_bidEndTimeStr_List.clear();
            pre_inWatchList_List.clear();
            pre_inBlockList_List.clear();
            pre_sellerType_List.clear();
            pre_sellerId_List.clear();
            pre_categoryId_List.clear();
            pre_eventTag_List.clear();
            pre_bidded_List.clear();
            loading = true;
            preloading = false;
        }
    }
    /**
     * Gives the active tab fresh visible lists and restarts paging at page 1 with no end reached,
     * hiding the end footer. preloading is left unchanged here.
     */
    private void initData(){
        itemId_List = new ArrayList<>();
        itemImg_List = new ArrayList<>();
        itemTitle_List = new ArrayList<>();
        bidPrice_List = new ArrayList<>();
        bidPriceLocal_List = new ArrayList<>();
        buyPrice_List = new ArrayList<>();
        buyPriceLocal_List = new ArrayList<>();
        bidNum_List = new ArrayList<>();
        bidEndTimeStr_List = new ArrayList<>();
        inWatchList_List = new ArrayList<>();
        inBlockList_List = new ArrayList<>();
        sellerType_List = new ArrayList<>();
        sellerId_List = new ArrayList<>();
        categoryId_List = new ArrayList<>();
        eventTag_List = new ArrayList<>();
        bidded_List = new ArrayList<>();
        page = 1;
        loading = true;
        dataEnd = false;
        product_list_end_item_layout.setVisibility(View.GONE);
    }
    /**
     * Requests the active tab's page (page, normally 1) behind a progress dialog, appends the
     * items, rebuilds the list and starts the look-ahead for the next page. An empty page shows
     * the no-items view and restores the header; a reply that fails to parse shows a zero count; a
     * network error shows a toast. The dialog is dismissed in both listeners.
     */
    private void getSearchData(){
        try {
            final TelnotorDialog progressDialog = new TelnotorDialog(this);
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            // Only non-empty values are put, so unset filters are absent from the body;
            // isNewArrival is still sent, because its unset value "0" is non-empty.
            if(categoryId.length()>0) {
                jsonObject.put("categoryId",categoryId);
            }
            if(sellerId.length()>0) {
                jsonObject.put("sellerId" , sellerId);
            }
            if(keyword.length()>0){
                jsonObject.put("keyword" , keyword);
            }
            if(sortBy.length()>0){
                jsonObject.put("sortBy" , sortBy);
            }
            if(sortMode.length()>0){
                jsonObject.put("sortMode" , sortMode);
            }
            if(sellerType.length()>0){
                jsonObject.put("sellerType" , sellerType);
            }
            if(itemStatus.length()>0){
                jsonObject.put("itemStatus" , itemStatus);
            }
            if(priceRangeBy.length()>0){
                jsonObject.put("priceRangeBy" , priceRangeBy);
            }
            if(priceMax.length()>0){
                jsonObject.put("priceMax" , priceMax);
            }
            if(priceMin.length()>0){
                jsonObject.put("priceMin" , priceMin);
            }
            if(isNewArrival.length()>0){
                jsonObject.put("isNewArrival" , isNewArrival);
            }
            if(hasFixedPrice.length()>0){
                jsonObject.put("hasFixedPrice" , hasFixedPrice);
            }
            // When a min or max price is given without a range field, the range defaults to
            // bidPrice; all three branches give the same result. Example: priceMin "1000",
            // priceMax "" and priceRangeBy "" put priceRangeBy "bidPrice". A chosen priceRangeBy
            // is never overwritten.
            if(priceMax.length() > 0 && priceMin.length() > 0 && priceRangeBy.length() == 0) {
                jsonObject.put("priceRangeBy" ,"bidPrice");
            }
            else if(priceMax.length() > 0 &&  priceRangeBy.length() == 0) {
                jsonObject.put("priceRangeBy" ,"bidPrice");
            }
            else if( priceMin.length() > 0 &&  priceRangeBy.length() == 0) {
                jsonObject.put("priceRangeBy" ,"bidPrice");
            }
            // page is 1 after initData; later pages are requested only by getPreloadDataInfo.
            jsonObject.put("page" , page);
            jsonObject.put("rowsPerPage" , rowsPerPage);
            final StringRequest strReq = new StringRequest(Request.Method.POST,
                    SEARCH_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, ""+response);
                    try {
                        JSONObject jObjs = new JSONObject(response);
                        JSONObject data = new JSONObject(jObjs.getString("data"));
                        JSONObject details = new JSONObject(data.getString("details"));
                        JSONArray itemList = new JSONArray(details.getString("itemList"));

                        // itemCount can come back as the text "null", and then the previous count
                        // stays; otherwise 12345 shows as "共 12,345 件".
                        if(!details.getString("itemCount").equals("null")){
                            product_list_total_count.setText("共 " + mDecimalFormat.format(Double.parseDouble(details.getString("itemCount"))) + " 件");
                        }

                        if(itemList.length() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            product_list_no_item_layout.setVisibility(View.GONE);
                            // Every field is appended in the same pass so all lists stay
                            // index-aligned. A missing field in any item sends control to the
                            // catch below, which shows the empty state.
                            for (int i = 0; i < itemList.length(); i++) {
                                itemId_List.add(itemList.getJSONObject(i).getString("itemId"));
                                itemImg_List.add(itemList.getJSONObject(i).getString("itemImg"));
                                itemTitle_List.add(itemList.getJSONObject(i).getString("itemTitle"));
                                bidPrice_List.add(itemList.getJSONObject(i).getString("bidPrice"));
                                bidPriceLocal_List.add(itemList.getJSONObject(i).getString("bidPriceLocal"));
                                buyPrice_List.add(itemList.getJSONObject(i).getString("buyPrice"));
                                buyPriceLocal_List.add(itemList.getJSONObject(i).getString("buyPriceLocal"));
                                bidNum_List.add(itemList.getJSONObject(i).getString("bidNum"));
                                bidEndTimeStr_List.add(itemList.getJSONObject(i).getString("bidEndTimeStr"));
                                inWatchList_List.add(itemList.getJSONObject(i).getString("inWatchList"));
                                inBlockList_List.add(itemList.getJSONObject(i).getString("inBlockList"));
                                sellerType_List.add(itemList.getJSONObject(i).getString("sellerType"));
                                sellerId_List.add(itemList.getJSONObject(i).getString("sellerId"));
                                categoryId_List.add(itemList.getJSONObject(i).getString("categoryId"));
                                eventTag_List.add(itemList.getJSONObject(i).getString("eventTag"));
                                bidded_List.add(itemList.getJSONObject(i).getString("bidded"));
                            }
                            // The adapter is rebuilt on the filled lists, then the next page is
                            // fetched in the background unless a buffered page is already waiting.
                            setRecyclerView();
                            if(!preloading) {
                                getPreloadDataInfo();
                            }
                        }else{
                            // No items: the list is hidden, the no-items view is shown, and the
                            // header margin is set by the same 310/260/200 dp rule as the
                            // back-to-top button.
                            recyclerView.setVisibility(View.GONE);
                            product_list_no_item_layout.setVisibility(View.VISIBLE);

                            Resources r = getResources();
                            int dp_5 = 310;
                            relativeLayout_category.setVisibility(View.VISIBLE);
                            if(! showCategory){
                                relativeLayout_category.setVisibility(View.GONE);
                                dp_5 = 200;
                            } else{
                                relativeLayout_category.setVisibility(View.VISIBLE);
                                if(! haveChildCategory) {
                                    dp_5 = 260;
                                }
                            }
                            int px_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp_5, r.getDisplayMetrics());
                            FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                            );
                            lparams.setMargins(0,px_top,0,0);
                            linearLayout_content.setLayoutParams(lparams);

                            recyclerView.setPadding(0,0,0,0);
                            linearLayout_content2.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Malformed reply: the count reads zero and the no-items view replaces the
                        // list.
                        product_list_total_count.setText("共 0 件");
                        recyclerView.setVisibility(View.GONE);
                        product_list_no_item_layout.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                    // Dismissed after both the success and the failure paths of the reply.
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures are shown to the user as a toast with the Volley error
                    // text; the lists stay as they were.
                    Toast.makeText(CategoryListActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "error" + error);
                    progressDialog.dismiss();
                }
            }) {

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "getItemList");
                    params.put("data", jsonObject.toString());
                    params.put("token", BaseConfig.getDate());
                    if(checkLogin())
                        params.put("id",id);
                    if(BaseConfig.TEST_MODE){
                        BaseConfig.getPostManData(SEARCH_URL,params.toString());
                    }
                    return params;
                }
            };
            RequestQueue mRequestQueue = getRequestQueue();
            // 加入重試設定，第一個參數為逾時毫秒數，第二個參數為重試次數，第三個參數為退避倍數
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add(strReq);
        } catch (Exception e) {
            Log.i(TAG,"getSearchData Exception "+e);
        }
    }
    /**
     * Builds a layout manager for the current mode (grid 1 gives two spans, grid 2 gives one),
     * binds a new adapter to itemId_List, and installs the scroll listener that collapses or
     * restores the header and drives paging. Existing scroll listeners are removed first, so
     * repeated calls never stack them. It finishes by laying out the full header.
     */
    private void setRecyclerView(){
        if(grid == 1){
            mGridLayoutManager = new GridLayoutManager(CategoryListActivity.this, 2);
        }else if(grid == 2) {
            mGridLayoutManager = new GridLayoutManager(CategoryListActivity.this, 1);
        }
        recyclerView.setLayoutManager(mGridLayoutManager);

        recyclerAdapter = new RecyclerViewAdapter(itemId_List);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Downward scroll of more than 10 px in one event; smaller moves are ignored so
                // slight drags do not toggle the header.
                if(dy > 10) {
                    // visible + first visible ≥ total means the last row is on screen. Example: 40
                    // rows, first visible 34, 6 attached children: 40 ≥ 40, so the end is reached.
                    visibleItemCount = mGridLayoutManager.getChildCount();
                    totalItemCount = mGridLayoutManager.getItemCount();
                    pastVisiblesItems = mGridLayoutManager.findFirstVisibleItemPosition();
                    // Once the first visible position is 4 or more, the header collapses: the
                    // category strip, child panel and seller header hide, the container's top
                    // margin drops to 50 dp, and the back-to-top button appears.
                    if (pastVisiblesItems >= 4) {
                        relativeLayout_category.setVisibility(View.GONE);
                        int px_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        lparams.setMargins(0,px_top,0,0);
                        linearLayout_content.setLayoutParams(lparams);

                        recyclerView.setPadding(0,0,0,0);
                        linearLayout_content2.setVisibility(View.GONE);
                        if(sellerId.length() > 0){
                            seller_layout.setVisibility(View.GONE);
                        }
                        if(relativeLayout_category.getVisibility() == View.VISIBLE && showCategory) {
                            relativeLayout_category.setVisibility(View.GONE);
                        }
                        chat_image.setVisibility(View.VISIBLE);
                    }
                    // The end footer shows only at the bottom after a look-ahead has come back
                    // empty, and hides whenever the last row is off screen.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        if(dataEnd){
                            product_list_end_item_layout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        product_list_end_item_layout.setVisibility(View.GONE);
                    }

                    // At the bottom, a buffered page is appended now. With no buffer and no end
                    // reached, userReadyToLoad asks parsePreloadListJson to append as soon as the
                    // page arrives, and a failed look-ahead is retried from here. loading is
                    // cleared before appending and set again by addPreloadRecyclerView.
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && ! loadingEnd ){
                            if(preloading){
                                loading = false;
                                preloading = false;
                                addPreloadRecyclerView();
                            }else{
                                // When no buffered page is waiting, the look-ahead has either
                                // ended (footer) or is still in flight or failed (flag, and retry
                                // if it failed).
                                if(dataEnd) {
                                    product_list_end_item_layout.setVisibility(View.VISIBLE);
                                }else{
                                    userReadyToLoad = true;
                                    if(preloadFailed){
                                        getPreloadDataInfo();
                                    }
                                }
                            }
                        }
                    }
                } else if (dy < -10) {
                    // Upward scroll of more than 10 px hides the end footer at once, wherever the
                    // list is.
                    product_list_end_item_layout.setVisibility(View.GONE);
                    // Back at the first row, the full header returns by the 310/260/200 dp rule,
                    // but only when both the category strip and the child panel are hidden, and
                    // the back-to-top button hides.
                    if(mGridLayoutManager.findFirstVisibleItemPosition() == 0) {
                        if(sellerId.length() > 0){
                            seller_layout.setVisibility(View.VISIBLE);
                        }
                        if(relativeLayout_category.getVisibility() == View.GONE && relativeLayout_category_content2.getVisibility() == View.GONE){
                            Resources r = getResources();
                            int dp_5 = 310;
                            relativeLayout_category.setVisibility(View.VISIBLE);
                            if(! showCategory){
                                relativeLayout_category.setVisibility(View.GONE);
                                dp_5 = 200;
                            } else{
                                relativeLayout_category.setVisibility(View.VISIBLE);
                                if(! haveChildCategory) {
                                    dp_5 = 260;
                                }
                            }
                            int px_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp_5, r.getDisplayMetrics());
                            FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                            );
                            lparams.setMargins(0,px_top,0,0);
                            linearLayout_content.setLayoutParams(lparams);
                            recyclerView.setPadding(0,0,0,0);
                            linearLayout_content2.setVisibility(View.VISIBLE);
                        }
                        chat_image.setVisibility(View.GONE);
                    }else{
                        // Away from the top, the list gets 210 dp of top padding (420 px at
                        // density 2.0), its container's margin returns to 0, and
                        // linearLayout_content2 shows again.
                        int px_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, getResources().getDisplayMetrics());
                        recyclerView.setPadding(0,px_top,0,0);
                        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        linearLayout_content.setLayoutParams(lparams);
                        linearLayout_content2.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Starting state after each rebuild: the seller header shows when a seller is set, and the
        // container sits below the full header at 310, 260 or 200 dp.
        if(sellerId.length() > 0){
            seller_layout.setVisibility(View.VISIBLE);
        }

        Resources r = getResources();
        int dp_5 = 310;
        relativeLayout_category.setVisibility(View.VISIBLE);
        if(! showCategory){
            relativeLayout_category.setVisibility(View.GONE);
            dp_5 = 200;
        } else{
            relativeLayout_category.setVisibility(View.VISIBLE);
            if(! haveChildCategory) {
                dp_5 = 260;
            }
        }
        int px_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp_5, r.getDisplayMetrics());
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        lparams.setMargins(0,px_top,0,0);
        linearLayout_content.setLayoutParams(lparams);

        recyclerView.setPadding(0,0,0,0);
        linearLayout_content2.setVisibility(View.VISIBLE);
    }
    /**
     * Renders active-tab rows by reading every field list at the bound position. title_List is the
     * itemId_List passed in, so the row count follows that list object.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private List<String> title_List;

        public RecyclerViewAdapter(List<String> title_List) {
            this.title_List = title_List;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // grid 1 inflates search_data_info4 and any other value search_data_info5, matching
            // the span count set in setRecyclerView.
            View v = grid == 1 ?
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.search_data_info4, parent, false) :
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.search_data_info5, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            try{
                // Store sellers get the store icon drawn over the first of two leading spaces of
                // the title.
                if(sellerType_List.get(position).equals("store")){
                    SpannableString spantext = new SpannableString("  " + itemTitle_List.get(position));
                    Drawable jp_mall = getResources().getDrawable(R.drawable.product_list_store);
                    jp_mall.setBounds(0, 0, jp_mall.getMinimumWidth(), jp_mall.getMinimumHeight());
                    spantext.setSpan(new ImageSpan(jp_mall, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title.setText(spantext);
                }else{
                    holder.title.setText(itemTitle_List.get(position));
                }
                String price ;
                // Yen bid price in bold orange at 15 sp, followed by the local price in grey at 11
                // sp with the prefix "NT". Example: bidPrice "12000" and bidPriceLocal "2710.5"
                // render as "12,000円 NT2,710.5".
                price = mDecimalFormat.format(Double.parseDouble(bidPrice_List.get(position)))+"円";
                SpannableString span = new SpannableString(price);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7800")), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(15,true), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                String price_twd ;
                price_twd = "NT"+mDecimalFormat2.format(Double.parseDouble(bidPriceLocal_List.get(position)));
                SpannableString span2 = new SpannableString(price_twd);
                span2.setSpan(new ForegroundColorSpan(Color.parseColor("#AAAAAA")), 0, price_twd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span2.setSpan(new AbsoluteSizeSpan(11,true), 0, price_twd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.price.setText(TextUtils.concat(span, " " ,span2));
                // A buy price of "0" hides the second price line; any other value is formatted
                // like the bid price.
                if(buyPrice_List.get(position).equals("0")){
                    holder.buy_price.setVisibility(View.GONE);
                }else {
                    holder.buy_price.setVisibility(View.VISIBLE);
                    String bid_price ;
                    bid_price = mDecimalFormat.format(Double.parseDouble(buyPrice_List.get(position)))+"円";
                    SpannableString buy_price_span = new SpannableString(bid_price);
                    buy_price_span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7800")), 0, bid_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    buy_price_span.setSpan(new AbsoluteSizeSpan(15,true), 0, bid_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    buy_price_span.setSpan(new StyleSpan(Typeface.BOLD), 0, bid_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    String buy_price_twd ;
                    buy_price_twd = "NT"+mDecimalFormat2.format(Double.parseDouble(buyPriceLocal_List.get(position)));
                    SpannableString buy_price_span_2 = new SpannableString(buy_price_twd);
                    buy_price_span_2.setSpan(new ForegroundColorSpan(Color.parseColor("#AAAAAA")), 0, buy_price_twd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    buy_price_span_2.setSpan(new AbsoluteSizeSpan(11,true), 0, buy_price_twd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.buy_price.setText(TextUtils.concat(buy_price_span, " ", buy_price_span_2));
                }
                holder.bid.setText(bidNum_List.get(position));
                holder.to_end.setText(bidEndTimeStr_List.get(position));
                // eventTag holds a JSON array. Strings of two characters or fewer, such as "[]",
                // take the hidden branch. Tags of type itemDiscount use product_list_event_tag2
                // and all others product_list_event_tag.
                if(eventTag_List.get(position).length() > 2){
                    JSONArray pics = new JSONArray(eventTag_List.get(position));
                    if(pics.length() > 0){
                        holder.frameLayout_discount.setVisibility(View.VISIBLE);
                        holder.linearLayout_discount.setVisibility(View.VISIBLE);
                        // Recycled holders still carry the previous row's tags, so the container
                        // is emptied before adding this row's tags.
                        holder.linearLayout_discount.removeAllViews();
                        for (int j = 0; j < pics.length(); j++) {
                            if(pics.getJSONObject(j).getString("type").equals("itemDiscount")){
                                View product_list_event_tag = getLayoutInflater().inflate(R.layout.product_list_event_tag2, null);
                                TextView event_tag = product_list_event_tag.findViewById(R.id.event_tag);
                                event_tag.setText(pics.getJSONObject(j).getString("abstract"));
                                holder.linearLayout_discount.addView(product_list_event_tag);
                            }else{
                                View product_list_event_tag = getLayoutInflater().inflate(R.layout.product_list_event_tag, null);
                                TextView event_tag = product_list_event_tag.findViewById(R.id.event_tag);
                                event_tag.setText(pics.getJSONObject(j).getString("abstract"));
                                holder.linearLayout_discount.addView(product_list_event_tag);
                            }
                        }
                    }
                }else{
                    holder.frameLayout_discount.setVisibility(View.GONE);
                    holder.linearLayout_discount.setVisibility(View.INVISIBLE);
                }
                // Watch and bidded states arrive as strings; anything other than "true" shows the
                // empty icon or hides the badge.
                if(inWatchList_List.get(position).equals("true")){
                    holder.product_list_track.setImageResource(R.drawable.product_list_track_full);
                }else{
                    holder.product_list_track.setImageResource(R.drawable.product_list_track);
                }
                if(bidded_List.get(position).equals("true")){
                    holder.bidded_layout.setVisibility(View.VISIBLE);
                }else{
                    holder.bidded_layout.setVisibility(View.GONE);
                }
            }catch(Exception e){
                // A bad value, such as a non-numeric price, logs here and skips the rest of that
                // row's text binding; the image and both click listeners below are still set.
                Log.i(TAG,"onBindViewHolder Exception :  "+e);
            }

            // Glide loads the image asynchronously into the holder and shows icon_oops if loading
            // fails.
            Glide.with(CategoryListActivity.this).load(itemImg_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);

            // Signed-in taps toggle the watch state. An icon still showing the empty resource adds
            // the item, any other icon removes it; the list value changes only after the server
            // replies with code 200.
            holder.relativeLayout_track.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(checkLogin()) {
                        if(holder.product_list_track.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.product_list_track).getConstantState())){
                            setItemTrack("addActionWatchList", position);
                        }else{
                            setItemTrack("delActionWatchList", position);
                        }
                    }else {
                        Toast.makeText(CategoryListActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
                    }
                }
            });
            //選擇物品
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the item page for this row's item id.
                    Intent intent = new Intent(CategoryListActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id", itemId_List.get(position));
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the list object passed to the constructor. After initData swaps in new lists,
            // this adapter keeps counting the old, emptied list until setRecyclerView builds a new
            // adapter.
            return title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title,price,buy_price,bid,to_end;
            public RoundedImageView img;
            public RelativeLayout relativeLayout,relativeLayout_track ;
            public FrameLayout frameLayout_discount, bidded_layout;
            public LinearLayout linearLayout_discount;
            public ImageView product_list_track;
            public ViewHolder(View v) {
                super(v);
                relativeLayout = v.findViewById(R.id.relativeLayout);
                relativeLayout_track = v.findViewById(R.id.relativeLayout_track);
                title = v.findViewById(R.id.title);
                img = v.findViewById(R.id.img);
                price = v.findViewById(R.id.price);
                buy_price = v.findViewById(R.id.buy_price);
                bid = v.findViewById(R.id.bid);
                to_end = v.findViewById(R.id.to_end);
                product_list_track = v.findViewById(R.id.product_list_track);
                frameLayout_discount = v.findViewById(R.id.frameLayout_discount);
                linearLayout_discount = v.findViewById(R.id.linearLayout_discount);
                bidded_layout = v.findViewById(R.id.bidded_layout);
            }
        }
    }
    /**
     * Appends the whole buffered page to the visible lists, empties the buffer and tells the
     * adapter the exact new range. Example: 20 rows shown and 20 buffered give start 20 and 20
     * inserted rows. The flags are then re-armed and the page after is requested at once.
     */
    private void addPreloadRecyclerView(){
        int start = itemId_List.size();
        for (int i = 0; i < pre_itemId_List.size(); i++) {
            itemId_List.add(pre_itemId_List.get(i));
            itemImg_List.add(pre_itemImg_List.get(i));
            itemTitle_List.add(pre_itemTitle_List.get(i));
            bidPrice_List.add(pre_bidPrice_List.get(i));
            bidPriceLocal_List.add(pre_bidPriceLocal_List.get(i));
            buyPrice_List.add(pre_buyPrice_List.get(i));
            buyPriceLocal_List.add(pre_buyPriceLocal_List.get(i));
            bidNum_List.add(pre_bidNum_List.get(i));
            bidEndTimeStr_List.add(pre_bidEndTimeStr_List.get(i));
            inWatchList_List.add(pre_inWatchList_List.get(i));
            inBlockList_List.add(pre_inBlockList_List.get(i));
            sellerType_List.add(pre_sellerType_List.get(i));
            sellerId_List.add(pre_sellerId_List.get(i));
            categoryId_List.add(pre_categoryId_List.get(i));
            eventTag_List.add(pre_eventTag_List.get(i));
            bidded_List.add(pre_bidded_List.get(i));
        }
        // The buffer lists are emptied in place only after all values have been copied into the
        // visible lists.
        if(pre_itemId_List != null && pre_itemId_List.size() > 0){
            pre_itemId_List.clear();
            pre_itemImg_List.clear();
            pre_itemTitle_List.clear();
            pre_bidPrice_List.clear();
            pre_bidPriceLocal_List.clear();
            pre_buyPrice_List.clear();
            pre_buyPriceLocal_List.clear();
            pre_bidNum_List.clear();
            pre_bidEndTimeStr_List.clear();
            pre_inWatchList_List.clear();
            pre_inBlockList_List.clear();
            pre_sellerType_List.clear();
            pre_sellerId_List.clear();
            pre_categoryId_List.clear();
            pre_eventTag_List.clear();
            pre_bidded_List.clear();
        }
        // Only the new rows are announced, so rows already on screen are not rebound.
        recyclerAdapter.notifyItemRangeInserted(start, itemId_List.size() - start);
        loading = true;
        preloading = false;
        // Starts the next look-ahead right away, so the following page is usually buffered before
        // the user reaches the bottom again.
        getPreloadDataInfo();
    }
    /**
     * Fetches the next active-tab page in the background with no dialog. page is incremented
     * before sending and decremented on a network error, which also sets preloadFailed so the next
     * bottom-of-list scroll retries the same page. The buffers are replaced with new empty lists
     * before each request.
     */
    private void getPreloadDataInfo(){
        try {
            page ++;
            preloadFailed = false;
            pre_itemId_List = new ArrayList<>();
            pre_itemImg_List = new ArrayList<>();
            pre_itemTitle_List = new ArrayList<>();
            pre_bidPrice_List = new ArrayList<>();
            pre_bidPriceLocal_List = new ArrayList<>();
            pre_buyPrice_List = new ArrayList<>();
            pre_buyPriceLocal_List = new ArrayList<>();
            pre_bidNum_List = new ArrayList<>();
            pre_bidEndTimeStr_List = new ArrayList<>();
            pre_inWatchList_List = new ArrayList<>();
            pre_inBlockList_List = new ArrayList<>();
            pre_sellerType_List = new ArrayList<>();
            pre_sellerId_List = new ArrayList<>();
            pre_categoryId_List = new ArrayList<>();
            pre_eventTag_List = new ArrayList<>();
            pre_bidded_List = new ArrayList<>();
            // Built from the current fields just like getSearchData, so the look-ahead continues
            // the same query with only the page number advanced.
            JSONObject jsonObject = new JSONObject();
            if(categoryId.length()>0) {
                jsonObject.put("categoryId",categoryId);
            }
            if(sellerId.length()>0) {
                jsonObject.put("sellerId" , sellerId);
            }
            if(keyword.length()>0){
                jsonObject.put("keyword" , keyword);
            }
            if(sortBy.length()>0){
                jsonObject.put("sortBy" , sortBy);
            }
            if(sortMode.length()>0){
                jsonObject.put("sortMode" , sortMode);
            }
            if(sellerType.length()>0){
                jsonObject.put("sellerType" , sellerType);
            }
            if(itemStatus.length()>0){
                jsonObject.put("itemStatus" , itemStatus);
            }
            if(priceRangeBy.length()>0){
                jsonObject.put("priceRangeBy" , priceRangeBy);
            }
            if(priceMax.length()>0){
                jsonObject.put("priceMax" , priceMax);
            }
            if(priceMin.length()>0){
                jsonObject.put("priceMin" , priceMin);
            }
            if(isNewArrival.length()>0){
                jsonObject.put("isNewArrival" , isNewArrival);
            }
            if(hasFixedPrice.length()>0){
                jsonObject.put("hasFixedPrice" , hasFixedPrice);
            }
            // One combined test with the same effect as the three branches in getSearchData: a min
            // or max without a range field means bidPrice.
            if((priceMax.length() > 0 || priceMin.length() > 0) && priceRangeBy.length() == 0) {
                jsonObject.put("priceRangeBy" ,"bidPrice");
            }
            jsonObject.put("page" , page);
            jsonObject.put("rowsPerPage" , rowsPerPage);

            final StringRequest strReq = new StringRequest(Request.Method.POST,
                    SEARCH_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "response" + response);
                    // Success replies go to parsePreloadListJson; nothing is shown to the user
                    // during a look-ahead.
                    parsePreloadListJson(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(TAG, "error" + error);
                    // Undoing the increment makes the retry request the same page number again
                    // instead of skipping one.
                    page --;
                    preloadFailed = true;
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "getItemList");
                    params.put("data", jsonObject.toString());
                    params.put("token", BaseConfig.getDate());
                    if(checkLogin())
                        params.put("id",id);
                    if(BaseConfig.TEST_MODE){
                        BaseConfig.getPostManData(SEARCH_URL,params.toString());
                    }
                    return params;
                }
            };
            RequestQueue mRequestQueue = getRequestQueue();
            // 加入重試設定，第一個參數為逾時毫秒數，第二個參數為重試次數，第三個參數為退避倍數
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add(strReq);
        }catch (Exception e){
        }
    }
    /**
     * Fills the buffer from the reply. A non-empty page marks preloading and is appended at once
     * if the user is already waiting at the bottom. An empty page marks the end and shows the
     * footer, after which scrolling starts no further look-ahead. A JSONException is logged and
     * leaves preloading false.
     */
    private void parsePreloadListJson(String json){
        try {
            JSONObject jObjs;
            jObjs = new JSONObject(json);
            JSONObject data = new JSONObject(jObjs.getString("data"));
            JSONObject details = new JSONObject(data.getString("details"));
            JSONArray itemList = new JSONArray(details.getString("itemList"));
            if(itemList.length() > 0) {
                for (int i = 0; i < itemList.length(); i++) {
                    pre_itemId_List.add(itemList.getJSONObject(i).getString("itemId"));
                    pre_itemImg_List.add(itemList.getJSONObject(i).getString("itemImg"));
                    pre_itemTitle_List.add(itemList.getJSONObject(i).getString("itemTitle"));
                    pre_bidPrice_List.add(itemList.getJSONObject(i).getString("bidPrice"));
                    pre_bidPriceLocal_List.add(itemList.getJSONObject(i).getString("bidPriceLocal"));
                    pre_buyPrice_List.add(itemList.getJSONObject(i).getString("buyPrice"));
                    pre_buyPriceLocal_List.add(itemList.getJSONObject(i).getString("buyPriceLocal"));
                    pre_bidNum_List.add(itemList.getJSONObject(i).getString("bidNum"));
                    pre_bidEndTimeStr_List.add(itemList.getJSONObject(i).getString("bidEndTimeStr"));
                    pre_inWatchList_List.add(itemList.getJSONObject(i).getString("inWatchList"));
                    pre_inBlockList_List.add(itemList.getJSONObject(i).getString("inBlockList"));
                    pre_sellerType_List.add(itemList.getJSONObject(i).getString("sellerType"));
                    pre_sellerId_List.add(itemList.getJSONObject(i).getString("sellerId"));
                    pre_categoryId_List.add(itemList.getJSONObject(i).getString("categoryId"));
                    pre_eventTag_List.add(itemList.getJSONObject(i).getString("eventTag"));
                    pre_bidded_List.add(itemList.getJSONObject(i).getString("bidded"));
                }
                preloading = true;
                // userReadyToLoad is cleared before appending, so a later bottom scroll does not
                // append the same page a second time.
                if(userReadyToLoad){
                    userReadyToLoad = false;
                    addPreloadRecyclerView();
                }
            }else{
                dataEnd = true;
                product_list_end_item_layout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            Log.i(TAG,"JSONException :  "+e);
        }
    }
    /**
     * The ended tab's counterpart of initView. It binds the ended tab's views, restores its filter
     * icon, sort highlight and list mode from the values getBundle read, and wires its refresh,
     * sort, follow, filter and mode listeners. Its sort bar has no buy-price key.
     */
    private void initHistoryView(){
        product_list_total_count_history = findViewById(R.id.product_list_total_count_history);
        product_list_filter_history = findViewById(R.id.product_list_filter_history);
        product_list_track_history = findViewById(R.id.product_list_track_history);
        product_list_show_history = findViewById(R.id.product_list_show_history);
        sort_bid_layout_history = findViewById(R.id.sort_bid_layout_history);
        sort_price_layout_history = findViewById(R.id.sort_price_layout_history);
        sort_time_layout_history = findViewById(R.id.sort_time_layout_history);
        sort_bid_tv_history = findViewById(R.id.sort_bid_tv_history);
        sort_bid_imv_history = findViewById(R.id.sort_bid_imv_history);
        sort_price_tv_history = findViewById(R.id.sort_price_tv_history);
        sort_price_imv_history = findViewById(R.id.sort_price_imv_history);
        sort_time_tv_history = findViewById(R.id.sort_time_tv_history);
        sort_time_imv_history = findViewById(R.id.sort_time_imv_history);
        relativeLayout_history_function = findViewById(R.id.relativeLayout_history_function);
        relativeLayout_history_sort = findViewById(R.id.relativeLayout_history_sort);
        product_list_no_item_layout_history = findViewById(R.id.product_list_no_item_layout_history);
        product_list_end_item_layout_history = findViewById(R.id.product_list_end_item_layout_history);


        swipeRefreshLayout_history = findViewById(R.id.swipeRefreshLayout_history);
        // Pull-to-refresh restarts the ended list from page 1 with its own settings; the active
        // tab is untouched.
        swipeRefreshLayout_history.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                clearHistoryData();
                initHistoryData();
                getHistorySearchData();
                swipeRefreshLayout_history.setRefreshing(false);
            }
        });

        // Same unset test as the active tab, applied to the history filter values inherited
        // through the intent.
        if(sellerType_history.length() == 0 && itemStatus_history.length() == 0 && priceRangeBy_history.length() == 0 && priceMax_history.length() == 0 && priceMin_history.length() == 0 && isNewArrival_history.equals("0") && hasFixedPrice_history.length() == 0){
            product_list_filter_history.setImageResource(R.drawable.product_list_filter);
        }else{
            product_list_filter_history.setImageResource(R.drawable.product_list_filter_full);
        }

        // Highlights the inherited history sort header; only bidNum, bidPrice and bidEndTime have
        // headers here.
        resetHistorySortViews();
        if(sortByHistory.equals("bidNum")){
            sort_bid_tv_history.setTextColor(getResources().getColor(R.color.text_watchlist3));
            if(sortModeHistory.equals("asc")){
                sort_bid_imv_history.setImageResource(R.drawable.product_list_sort_top);
            }else if(sortModeHistory.equals("desc")){
                sort_bid_imv_history.setImageResource(R.drawable.product_list_sort_down);
            }
        }else if(sortByHistory.equals("bidPrice")){
            sort_price_tv_history.setTextColor(getResources().getColor(R.color.text_watchlist3));
            if(sortModeHistory.equals("asc")){
                sort_price_imv_history.setImageResource(R.drawable.product_list_sort_top);
            }else if(sortModeHistory.equals("desc")){
                sort_price_imv_history.setImageResource(R.drawable.product_list_sort_down);
            }
        }else if(sortByHistory.equals("bidEndTime")){
            sort_time_tv_history.setTextColor(getResources().getColor(R.color.text_watchlist3));
            if(sortModeHistory.equals("asc")){
                sort_time_imv_history.setImageResource(R.drawable.product_list_sort_top);
            }else if(sortModeHistory.equals("desc")){
                sort_time_imv_history.setImageResource(R.drawable.product_list_sort_down);
            }
        }

        // Stored separately under LIST_SHOW_HISTORY, so each tab keeps its own one- or two-column
        // choice.
        SharedPreferences sharedPreferences = getSharedPreferences(DATA, MODE_PRIVATE);
        grid_history = sharedPreferences.getInt("LIST_SHOW_HISTORY", 1);
        if (grid_history == 1) {
            product_list_show_history.setImageResource(R.drawable.product_list_show);
        } else if (grid_history == 2) {
            product_list_show_history.setImageResource(R.drawable.product_list_show2);
        }

        sort_bid_layout_history.setOnClickListener(v -> updateHistorySortOrder("bidNum", sort_bid_imv_history, sort_bid_tv_history));
        sort_price_layout_history.setOnClickListener(v -> updateHistorySortOrder("bidPrice", sort_price_imv_history, sort_price_tv_history));
        sort_time_layout_history.setOnClickListener(v -> updateHistorySortOrder("bidEndTime", sort_time_imv_history, sort_time_tv_history));
        // A seller-only list hides this tab's follow button too, as getBundle does for the active
        // tab.
        if(sellerId.length() > 0 && categoryId.equals("0") && keyword.length() == 0){
            product_list_track_history.setVisibility(View.GONE);
        }
        //追蹤
        product_list_track_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same follow toggle as the active tab, sharing list_id, temp_memo and the
                // bookmark requests, so checkFavorite updates both tabs' icons together.
                if(checkLogin()){
                    if(product_list_track_history.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.product_list_track_full).getConstantState())){
                        String action;
                        int type;
                        if(keyword.length() > 0){
                            action = "keyword_delete";
                            type = 3;
                        }else{
                            action = "category_delete";
                            type = 0;
                        }
                        setFavorite(type, action, temp_memo , categoryId, sellerId, keyword , false);
                    }else{
                        showFavoriteDialog();
                    }
                }else{
                    Toast.makeText(CategoryListActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Edits only the ended tab's filters; the active tab's filters and rows are untouched.
        product_list_filter_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yahooProductFilterHistoryDialog = new JpAuctionFilterDialog(CategoryListActivity.this,sellerType_history,itemStatus_history,priceRangeBy_history,priceMax_history,priceMin_history,isNewArrival_history,hasFixedPrice_history, new JpAuctionFilterDialog.FilterListener(){
                    @Override
                    public void setFilter(String new_sellerType_history,String new_itemStatus_history, String new_priceRangeBy_history,String new_priceMax_history,String new_priceMin_history,String new_isNewArrival_history,String new_hasFixedPrice_history,Boolean needUpdate) {
                        sellerType_history = new_sellerType_history;
                        itemStatus_history = new_itemStatus_history;
                        priceRangeBy_history = new_priceRangeBy_history;
                        priceMax_history = new_priceMax_history;
                        priceMin_history = new_priceMin_history;
                        isNewArrival_history = new_isNewArrival_history;
                        hasFixedPrice_history = new_hasFixedPrice_history;
                        if(sellerType_history.length() == 0 && itemStatus_history.length() == 0 && priceRangeBy_history.length() == 0 && priceMax_history.length() == 0 && priceMin_history.length() == 0 && isNewArrival_history.equals("0") && hasFixedPrice_history.length() == 0){
                            product_list_filter_history.setImageResource(R.drawable.product_list_filter);
                        }else{
                            product_list_filter_history.setImageResource(R.drawable.product_list_filter_full);
                        }
                        if(needUpdate){
                            clearHistoryData();
                            initHistoryData();
                            getHistorySearchData();
                        }

                    }
                });
            }
        });


        // Mode toggle for the ended tab only. The rebuild is needed because the history adapter
        // chooses its row layout when holders are created.
        product_list_show_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (grid_history == 1) {
                    grid_history = 2;
                    product_list_show_history.setImageResource(R.drawable.product_list_show2);
                    getSharedPreferences(DATA, MODE_PRIVATE).edit().putInt("LIST_SHOW_HISTORY", grid_history).apply();
                } else if (grid_history == 2) {
                    grid_history = 1;
                    product_list_show_history.setImageResource(R.drawable.product_list_show);
                    getSharedPreferences(DATA, MODE_PRIVATE).edit().putInt("LIST_SHOW_HISTORY", grid_history).apply();
                }
                setHistoryRecyclerView();
            }
        });
    }
    /**
     * Same toggle rule as updateSortOrder over three keys: bid count defaults to descending, bid
     * price and end time to ascending. The ended list then reloads from page 1.
     */
    private void updateHistorySortOrder(String sortType, ImageView imageView, TextView textView) {
        if (sortByHistory.equals(sortType)) {
            // Toggle the sort mode
            if (sortModeHistory.equals("asc")) {
                sortModeHistory = "desc";
                imageView.setImageResource(R.drawable.product_list_sort_down);
            } else if (sortModeHistory.equals("desc")) {
                sortModeHistory = "asc";
                imageView.setImageResource(R.drawable.product_list_sort_top);
            }
        } else {
            // Change the sort type and reset the mode
            sortByHistory = sortType;
            resetHistorySortViews();
            textView.setTextColor(getResources().getColor(R.color.text_watchlist3));

            // Set default sort mode based on the type
            if (sortByHistory.equals("bidNum")) {
                sortModeHistory = "desc";
                imageView.setImageResource(R.drawable.product_list_sort_down);
            } else if (sortByHistory.equals("bidPrice")) {
                sortModeHistory = "asc";
                imageView.setImageResource(R.drawable.product_list_sort_top);
            } else if (sortByHistory.equals("bidEndTime")) {
                sortModeHistory = "asc";
                imageView.setImageResource(R.drawable.product_list_sort_top);
            }
        }

        // Refresh the item list
        startHistorySearch();
    }

    /**
     * Greys all three history sort labels and sets their neutral arrows before one is
     * re-highlighted.
     */
    private void resetHistorySortViews() {
        sort_bid_tv_history.setTextColor(getResources().getColor(R.color.q_gray1));
        sort_bid_imv_history.setImageResource(R.drawable.product_list_sort_top_down);
        sort_price_tv_history.setTextColor(getResources().getColor(R.color.q_gray1));
        sort_price_imv_history.setImageResource(R.drawable.product_list_sort_top_down);
        sort_time_tv_history.setTextColor(getResources().getColor(R.color.q_gray1));
        sort_time_imv_history.setImageResource(R.drawable.product_list_sort_top_down);
    }

    /**
     * Same order as startSearch: notify and clear, swap in fresh lists, then request page 1.
     */
    private void startHistorySearch() {
        clearHistoryData();
        initHistoryData();
        getHistorySearchData();
    }
    /**
     * Empties the ended tab's lists and buffer in place. The old size is read first so
     * recyclerAdapter_history can be told which rows vanished. Lists that are empty or not yet
     * built are skipped.
     */
    private void clearHistoryData(){
        if(itemId_history_List != null && itemId_history_List.size() > 0) {
            int size = itemId_history_List.size();
            itemId_history_List.clear();
            itemImg_history_List.clear();
            itemTitle_history_List.clear();
            bidPrice_history_List.clear();
            bidPriceLocal_history_List.clear();
            buyPrice_history_List.clear();
            buyPriceLocal_history_List.clear();
            bidNum_history_List.clear();
            bidEndTimeStr_history_List.clear();
            inWatchList_history_List.clear();
            inBlockList_history_List.clear();
            sellerType_history_List.clear();
            sellerId_history_List.clear();
            categoryId_history_List.clear();
            eventTag_history_List.clear();
            recyclerAdapter_history.notifyItemRangeRemoved(0, size);
        }
        // Paging flags are reset only when a buffered page was waiting, as in clearData.
        if(pre_itemId_history_List != null && pre_itemId_history_List.size() > 0){
            pre_itemId_history_List.clear();
            pre_itemImg_history_List.clear();
            pre_itemTitle_history_List.clear();
            pre_bidPrice_history_List.clear();
            pre_bidPriceLocal_history_List.clear();
            pre_buyPrice_history_List.clear();
            pre_buyPriceLocal_history_List.clear();
            pre_bidNum_history_List.clear();
            pre_bidEndTimeStr_history_List.clear();
            pre_inWatchList_history_List.clear();
            pre_inBlockList_history_List.clear();
            pre_sellerType_history_List.clear();
            pre_sellerId_history_List.clear();
            pre_categoryId_history_List.clear();
            pre_eventTag_history_List.clear();
            loading_history = true;
            preloading_history = false;
        }
    }
    /**
     * Fresh ended-tab lists at page 1 with no end reached. Being called once from onCreate gives
     * the tab switch a list whose size it can test.
     */
    private void initHistoryData(){

        itemId_history_List = new ArrayList<>();
        itemImg_history_List = new ArrayList<>();
        itemTitle_history_List = new ArrayList<>();
        bidPrice_history_List = new ArrayList<>();
        bidPriceLocal_history_List = new ArrayList<>();
        buyPrice_history_List = new ArrayList<>();
        buyPriceLocal_history_List = new ArrayList<>();
        bidNum_history_List = new ArrayList<>();
        bidEndTimeStr_history_List = new ArrayList<>();
        inWatchList_history_List = new ArrayList<>();
        inBlockList_history_List = new ArrayList<>();
        sellerType_history_List = new ArrayList<>();
        sellerId_history_List = new ArrayList<>();
        categoryId_history_List = new ArrayList<>();
        eventTag_history_List = new ArrayList<>();
        page_history = 1;
        loading_history = true;
        dataEnd_history = false;
        product_list_end_item_layout_history.setVisibility(View.GONE);
    }
    /**
     * The ended tab's counterpart of getSearchData, built from the history settings and posted as
     * getHistoryItemList. Empty results show the no-items view without moving the header; parse
     * errors show a zero count; network errors show a toast.
     */
    private void getHistorySearchData(){
        try {
            final TelnotorDialog progressDialog = new TelnotorDialog(this);
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            if(categoryId.length()>0) {
                jsonObject.put("categoryId",categoryId);
            }
            if(sellerId.length()>0) {
                jsonObject.put("sellerId" , sellerId);
            }
            if(keyword.length()>0){
                jsonObject.put("keyword" , keyword);
            }
            if(sortByHistory.length()>0){
                jsonObject.put("sortBy" , sortByHistory);
            }
            if(sortModeHistory.length()>0){
                jsonObject.put("sortMode" , sortModeHistory);
            }
            if(sellerType_history.length()>0){
                jsonObject.put("sellerType" , sellerType_history);
            }
            if(itemStatus_history.length()>0){
                jsonObject.put("itemStatus" , itemStatus_history);
            }
            if(priceRangeBy_history.length()>0){
                jsonObject.put("priceRangeBy" , priceRangeBy_history);
            }
            if(priceMax_history.length()>0){
                jsonObject.put("priceMax" , priceMax_history);
            }
            if(priceMin_history.length()>0){
                jsonObject.put("priceMin" , priceMin_history);
            }
            if(isNewArrival_history.length()>0){
                jsonObject.put("isNewArrival" , isNewArrival_history);
            }
            if(hasFixedPrice_history.length()>0){
                jsonObject.put("hasFixedPrice" , hasFixedPrice_history);
            }
            if(priceMax_history.length() > 0 && priceMin.length() > 0 && priceRangeBy_history.length() == 0) {
                jsonObject.put("priceRangeBy" ,"bidPrice");
            }
            else if(priceMax_history.length() > 0 && priceRangeBy_history.length() == 0) {
                jsonObject.put("priceRangeBy" ,"bidPrice");
            }
            else if( priceMin_history.length() > 0 &&  priceRangeBy_history.length() == 0) {
                jsonObject.put("priceRangeBy" ,"bidPrice");
            }
            // page_history is 1 after initHistoryData; later pages come from
            // getHistoryPreloadDataInfo.
            jsonObject.put("page" , page_history);
            jsonObject.put("rowsPerPage" , rowsPerPage);
            final StringRequest strReq = new StringRequest(Request.Method.POST,
                    SEARCH_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, ""+response);
                    try {
                        JSONObject jObjs = new JSONObject(response);
                        JSONObject data = new JSONObject(jObjs.getString("data"));
                        JSONObject details = new JSONObject(data.getString("details"));
                        JSONArray itemList = new JSONArray(details.getString("itemList"));

                        // Same count text as the active tab, e.g. "共 8 件" for itemCount 8, and
                        // skipped when the count is the text "null".
                        if(!details.getString("itemCount").equals("null")){
                            product_list_total_count_history.setText("共 " + mDecimalFormat.format(Double.parseDouble(details.getString("itemCount"))) + " 件");
                        }

                        if(itemList.length() > 0) {
                            recyclerView_history.setVisibility(View.VISIBLE);
                            product_list_no_item_layout_history.setVisibility(View.GONE);
                            // Ended items carry no bidded field, so only fifteen lists are filled
                            // here.
                            for (int i = 0; i < itemList.length(); i++) {
                                itemId_history_List.add(itemList.getJSONObject(i).getString("itemId"));
                                itemImg_history_List.add(itemList.getJSONObject(i).getString("itemImg"));
                                itemTitle_history_List.add(itemList.getJSONObject(i).getString("itemTitle"));
                                bidPrice_history_List.add(itemList.getJSONObject(i).getString("bidPrice"));
                                bidPriceLocal_history_List.add(itemList.getJSONObject(i).getString("bidPriceLocal"));
                                buyPrice_history_List.add(itemList.getJSONObject(i).getString("buyPrice"));
                                buyPriceLocal_history_List.add(itemList.getJSONObject(i).getString("buyPriceLocal"));
                                bidNum_history_List.add(itemList.getJSONObject(i).getString("bidNum"));
                                bidEndTimeStr_history_List.add(itemList.getJSONObject(i).getString("bidEndTimeStr"));
                                inWatchList_history_List.add(itemList.getJSONObject(i).getString("inWatchList"));
                                inBlockList_history_List.add(itemList.getJSONObject(i).getString("inBlockList"));
                                sellerType_history_List.add(itemList.getJSONObject(i).getString("sellerType"));
                                sellerId_history_List.add(itemList.getJSONObject(i).getString("sellerId"));
                                categoryId_history_List.add(itemList.getJSONObject(i).getString("categoryId"));
                                eventTag_history_List.add(itemList.getJSONObject(i).getString("eventTag"));
                            }
                            // Rebuilds the ended list, then starts its look-ahead unless a
                            // buffered page is already waiting.
                            setHistoryRecyclerView();
                            if(!preloading_history) {
                                getHistoryPreloadDataInfo();
                            }
                        }else{
                            // Unlike the active tab, an empty ended list leaves the header margin
                            // as it is.
                            recyclerView_history.setVisibility(View.GONE);
                            product_list_no_item_layout_history.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        product_list_total_count_history.setText("共 0 件");
                        recyclerView_history.setVisibility(View.GONE);
                        product_list_no_item_layout_history.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures toast the Volley error; the ended list keeps what it had.
                    Toast.makeText(CategoryListActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "error" + error);
                    progressDialog.dismiss();
                }
            }) {

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "getHistoryItemList");
                    params.put("data", jsonObject.toString());
                    params.put("token", BaseConfig.getDate());
                    if(checkLogin())
                        params.put("id",id);
                    if(BaseConfig.TEST_MODE){
                        BaseConfig.getPostManData(SEARCH_URL,params.toString());
                    }
                    return params;
                }
            };
            RequestQueue mRequestQueue = getRequestQueue();
            // 加入重試設定，第一個參數為逾時毫秒數，第二個參數為重試次數，第三個參數為退避倍數
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add(strReq);
        } catch (Exception e) {
            Log.i(TAG,"getHistorySearchData Exception "+e);
        }
    }
    /**
     * The ended tab's counterpart of setRecyclerView, reading grid_history and the history lists
     * and flags. Besides laying out the full header, it also hides the back-to-top button.
     */
    private void setHistoryRecyclerView(){
        if(grid_history == 1){
            mGridLayoutManager_history = new GridLayoutManager(CategoryListActivity.this, 2);
        }else if(grid_history == 2) {
            mGridLayoutManager_history = new GridLayoutManager(CategoryListActivity.this, 1);
        }
        recyclerView_history.setLayoutManager(mGridLayoutManager_history);

        recyclerAdapter_history = new RecyclerViewHistoryAdapter(itemId_history_List);
        recyclerView_history.setAdapter(recyclerAdapter_history);
        // Old listeners are dropped so each rebuild leaves exactly one scroll listener on the
        // ended list.
        recyclerView_history.clearOnScrollListeners();
        recyclerView_history.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(dy > 10) {
                    visibleItemCount_history = mGridLayoutManager_history.getChildCount();
                    totalItemCount_history = mGridLayoutManager_history.getItemCount();
                    pastVisiblesItems_history = mGridLayoutManager_history.findFirstVisibleItemPosition();
                    // Past the fourth item the shared header collapses the same way as on the
                    // active tab, hiding the ended tab's own seller header.
                    if (pastVisiblesItems_history >= 4) {
                        relativeLayout_category.setVisibility(View.GONE);
                        int px_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        lparams.setMargins(0,px_top,0,0);
                        linearLayout_content.setLayoutParams(lparams);

                        recyclerView_history.setPadding(0,0,0,0);
                        linearLayout_content2.setVisibility(View.GONE);

                        if(sellerId.length() > 0){
                            seller_layout_history.setVisibility(View.GONE);
                        }
                        if(relativeLayout_category.getVisibility() == View.VISIBLE && showCategory) {
                            relativeLayout_category.setVisibility(View.GONE);
                        }
                        chat_image.setVisibility(View.VISIBLE);
                    }
                    // Same end test as the active tab: visible + first visible ≥ total, e.g. 20
                    // rows with first visible 16 and 4 children is the end.
                    if ((visibleItemCount_history + pastVisiblesItems_history) >= totalItemCount_history) {
                        if(dataEnd_history){
                            product_list_end_item_layout_history.setVisibility(View.VISIBLE);
                        }
                    }else{
                        product_list_end_item_layout_history.setVisibility(View.GONE);
                    }

                    // Paging at the bottom mirrors the active tab: append a buffered page, or mark
                    // the user as waiting and retry a failed look-ahead.
                    if (loading_history) {
                        if ((visibleItemCount_history + pastVisiblesItems_history) >= totalItemCount_history && ! loadingEnd_history ){
                            if(preloading_history){
                                loading_history = false;
                                preloading_history = false;
                                addHistoryPreloadRecyclerView();
                            }else{
                                if(dataEnd_history) {
                                    product_list_end_item_layout_history.setVisibility(View.VISIBLE);
                                }else{
                                    userReadyToLoad_history = true;
                                    if(preloadFailed_history){
                                        getHistoryPreloadDataInfo();
                                    }
                                }
                            }
                        }
                    }
                } else if (dy < -10) {
                    // Upward scroll of more than 10 px hides the ended tab's end footer, then
                    // restores or pads the header as on the active tab.
                    product_list_end_item_layout_history.setVisibility(View.GONE);
                    if(mGridLayoutManager_history.findFirstVisibleItemPosition() == 0) {
                        if(sellerId.length() > 0){
                            seller_layout_history.setVisibility(View.VISIBLE);
                        }
                        if(relativeLayout_category.getVisibility() == View.GONE && relativeLayout_category_content2.getVisibility() == View.GONE){
                            Resources r = getResources();
                            int dp_5 = 310;
                            relativeLayout_category.setVisibility(View.VISIBLE);
                            if(! showCategory){
                                relativeLayout_category.setVisibility(View.GONE);
                                dp_5 = 200;
                            } else{
                                relativeLayout_category.setVisibility(View.VISIBLE);
                                if(! haveChildCategory) {
                                    dp_5 = 260;
                                }
                            }
                            int px_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp_5, r.getDisplayMetrics());
                            FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                            );
                            lparams.setMargins(0,px_top,0,0);
                            linearLayout_content.setLayoutParams(lparams);
                            recyclerView_history.setPadding(0,0,0,0);
                            linearLayout_content2.setVisibility(View.VISIBLE);
                        }
                        chat_image.setVisibility(View.GONE);
                    }else{
                        // 210 dp of top padding on the ended list when not at the first row, with
                        // the container's margin back at 0.
                        int px_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, getResources().getDisplayMetrics());
                        recyclerView_history.setPadding(0,px_top,0,0);
                        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        linearLayout_content.setLayoutParams(lparams);
                        linearLayout_content2.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The ended tab's own seller header shows after each rebuild when a seller scope exists.
        if(sellerId.length() > 0){
            seller_layout_history.setVisibility(View.VISIBLE);
        }

        Resources r = getResources();
        int dp_5 = 310;
        relativeLayout_category.setVisibility(View.VISIBLE);
        if(! showCategory){
            relativeLayout_category.setVisibility(View.GONE);
            dp_5 = 200;
        } else{
            relativeLayout_category.setVisibility(View.VISIBLE);
            if(! haveChildCategory) {
                dp_5 = 260;
            }
        }
        int px_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp_5, r.getDisplayMetrics());
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        lparams.setMargins(0,px_top,0,0);
        linearLayout_content.setLayoutParams(lparams);

        recyclerView_history.setPadding(0,0,0,0);
        linearLayout_content2.setVisibility(View.VISIBLE);
        chat_image.setVisibility(View.GONE);
    }
    /**
     * Renders ended rows like RecyclerViewAdapter but without the bidded badge or the watch
     * toggle: the watch icon is hidden and to_end_tv is set to the ended label. A tap still opens
     * the item page.
     */
    private class RecyclerViewHistoryAdapter extends RecyclerView.Adapter<RecyclerViewHistoryAdapter.ViewHolder> {

        private List<String> title_List;

        public RecyclerViewHistoryAdapter(List<String> title_List) {
            this.title_List = title_List;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Layout choice follows grid_history, not the active tab's grid.
            View v = grid_history == 1 ?
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.search_data_info4, parent, false) :
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.search_data_info5, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                // Same title, price and tag rendering as the active rows, reading the history
                // lists at the bound position.
                if (sellerType_history_List.get(position).equals("store")) {
                    SpannableString spantext = new SpannableString("  " + itemTitle_history_List.get(position));
                    Drawable jp_mall = getResources().getDrawable(R.drawable.product_list_store);
                    jp_mall.setBounds(0, 0, jp_mall.getMinimumWidth(), jp_mall.getMinimumHeight());
                    spantext.setSpan(new ImageSpan(jp_mall, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title.setText(spantext);
                } else {
                    holder.title.setText(itemTitle_history_List.get(position));
                }
                String price = mDecimalFormat.format(Double.parseDouble(bidPrice_history_List.get(position))) + "円";
                SpannableString span = new SpannableString(price);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7800")), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(15, true), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                String price_twd = "NT" + mDecimalFormat2.format(Double.parseDouble(bidPriceLocal_history_List.get(position)));
                SpannableString span2 = new SpannableString(price_twd);
                span2.setSpan(new ForegroundColorSpan(Color.parseColor("#AAAAAA")), 0, price_twd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span2.setSpan(new AbsoluteSizeSpan(11, true), 0, price_twd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.price.setText(TextUtils.concat(span, " ", span2));
                if (buyPrice_history_List.get(position).equals("0")) {
                    holder.buy_price.setVisibility(View.GONE);
                } else {
                    holder.buy_price.setVisibility(View.VISIBLE);
                    String bid_price = mDecimalFormat.format(Double.parseDouble(buyPrice_history_List.get(position))) + "円";
                    SpannableString buy_price_span = new SpannableString(bid_price);
                    buy_price_span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7800")), 0, bid_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    buy_price_span.setSpan(new AbsoluteSizeSpan(15, true), 0, bid_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    buy_price_span.setSpan(new StyleSpan(Typeface.BOLD), 0, bid_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    String buy_price_twd = "NT" + mDecimalFormat2.format(Double.parseDouble(buyPriceLocal_history_List.get(position)));
                    SpannableString buy_price_span_2 = new SpannableString(buy_price_twd);
                    buy_price_span_2.setSpan(new ForegroundColorSpan(Color.parseColor("#AAAAAA")), 0, buy_price_twd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    buy_price_span_2.setSpan(new AbsoluteSizeSpan(11, true), 0, buy_price_twd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.buy_price.setText(TextUtils.concat(buy_price_span, " ", buy_price_span_2));
                }
                holder.bid.setText(bidNum_history_List.get(position));
                holder.to_end.setText(bidEndTimeStr_history_List.get(position));
                // Tags are parsed and recycled holders are cleared exactly as on the active rows.
                if (eventTag_history_List.get(position).length() > 2) {
                    JSONArray pics = new JSONArray(eventTag_history_List.get(position));
                    if (pics.length() > 0) {
                        holder.frameLayout_discount.setVisibility(View.VISIBLE);
                        holder.linearLayout_discount.setVisibility(View.VISIBLE);
                        holder.linearLayout_discount.removeAllViews();
                        for (int j = 0; j < pics.length(); j++) {
                            if (pics.getJSONObject(j).getString("type").equals("itemDiscount")) {
                                View product_list_event_tag = getLayoutInflater().inflate(R.layout.product_list_event_tag2, null);
                                TextView event_tag = product_list_event_tag.findViewById(R.id.event_tag);
                                event_tag.setText(pics.getJSONObject(j).getString("abstract"));
                                holder.linearLayout_discount.addView(product_list_event_tag);
                            } else {
                                View product_list_event_tag = getLayoutInflater().inflate(R.layout.product_list_event_tag, null);
                                TextView event_tag = product_list_event_tag.findViewById(R.id.event_tag);
                                event_tag.setText(pics.getJSONObject(j).getString("abstract"));
                                holder.linearLayout_discount.addView(product_list_event_tag);
                            }
                        }
                    }
                } else {
                    holder.frameLayout_discount.setVisibility(View.GONE);
                    holder.linearLayout_discount.setVisibility(View.INVISIBLE);
                }
                // Ended items cannot be watched from here, so the icon is hidden; to_end_tv gets
                // the label 結束 (ended).
                holder.product_list_track.setVisibility(View.GONE);
                holder.to_end_tv.setText("結束");
            } catch (Exception e) {
                // A bad value skips the rest of the text binding; the image load and click
                // listener below still run.
                Log.i(TAG, "onBindViewHolder Exception :  " + e);
            }
            Glide.with(CategoryListActivity.this).load(itemImg_history_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);

            //選擇物品
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the item page using the ended list's id at this position.
                    Intent intent = new Intent(CategoryListActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id", itemId_history_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the itemId_history_List object given at construction, so the count drops to
            // zero when clearHistoryData empties it.
            return title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, price, buy_price, bid, to_end, to_end_tv;
            public RoundedImageView img;
            public RelativeLayout relativeLayout;
            public FrameLayout frameLayout_discount, bidded_layout;
            public LinearLayout linearLayout_discount;
            public ImageView product_list_track;

            public ViewHolder(View v) {
                super(v);
                relativeLayout = v.findViewById(R.id.relativeLayout);
                title = v.findViewById(R.id.title);
                img = v.findViewById(R.id.img);
                price = v.findViewById(R.id.price);
                buy_price = v.findViewById(R.id.buy_price);
                bid = v.findViewById(R.id.bid);
                to_end = v.findViewById(R.id.to_end);
                product_list_track = v.findViewById(R.id.product_list_track);
                frameLayout_discount = v.findViewById(R.id.frameLayout_discount);
                linearLayout_discount = v.findViewById(R.id.linearLayout_discount);
                to_end_tv = v.findViewById(R.id.to_end_tv);
                bidded_layout = v.findViewById(R.id.bidded_layout);
            }
        }
    }
    /**
     * The ended tab's counterpart of addPreloadRecyclerView: appends the buffered page, empties
     * the buffer, announces only the inserted range and requests the page after. Example: 40 rows
     * shown and 20 buffered give start 40 and 20 inserted rows.
     */
    private void addHistoryPreloadRecyclerView(){
        int start = itemId_history_List.size();
        for (int i = 0; i < pre_itemId_history_List.size(); i++) {
            itemId_history_List.add(pre_itemId_history_List.get(i));
            itemImg_history_List.add(pre_itemImg_history_List.get(i));
            itemTitle_history_List.add(pre_itemTitle_history_List.get(i));
            bidPrice_history_List.add(pre_bidPrice_history_List.get(i));
            bidPriceLocal_history_List.add(pre_bidPriceLocal_history_List.get(i));
            buyPrice_history_List.add(pre_buyPrice_history_List.get(i));
            buyPriceLocal_history_List.add(pre_buyPriceLocal_history_List.get(i));
            bidNum_history_List.add(pre_bidNum_history_List.get(i));
            bidEndTimeStr_history_List.add(pre_bidEndTimeStr_history_List.get(i));
            inWatchList_history_List.add(pre_inWatchList_history_List.get(i));
            inBlockList_history_List.add(pre_inBlockList_history_List.get(i));
            sellerType_history_List.add(pre_sellerType_history_List.get(i));
            sellerId_history_List.add(pre_sellerId_history_List.get(i));
            categoryId_history_List.add(pre_categoryId_history_List.get(i));
            eventTag_history_List.add(pre_eventTag_history_List.get(i));
        }
        if(pre_itemId_history_List != null && pre_itemId_history_List.size() > 0){
            pre_itemId_history_List.clear();
            pre_itemImg_history_List.clear();
            pre_itemTitle_history_List.clear();
            pre_bidPrice_history_List.clear();
            pre_bidPriceLocal_history_List.clear();
            pre_buyPrice_history_List.clear();
            pre_buyPriceLocal_history_List.clear();
            pre_bidNum_history_List.clear();
            pre_bidEndTimeStr_history_List.clear();
            pre_inWatchList_history_List.clear();
            pre_inBlockList_history_List.clear();
            pre_sellerType_history_List.clear();
            pre_sellerId_history_List.clear();
            pre_categoryId_history_List.clear();
            pre_eventTag_history_List.clear();
        }
        // Only the appended range is announced to the history adapter.
        recyclerAdapter_history.notifyItemRangeInserted(start, itemId_history_List.size() - start);
        loading_history = true;
        preloading_history = false;
        getHistoryPreloadDataInfo();
    }
    /**
     * Background look-ahead for the ended tab. page_history is incremented before sending and
     * decremented on error, which also sets preloadFailed_history so a later bottom scroll
     * retries.
     */
    private void getHistoryPreloadDataInfo(){
        try {
            page_history ++;
            preloadFailed_history = false;
            pre_itemId_history_List = new ArrayList<>();
            pre_itemImg_history_List = new ArrayList<>();
            pre_itemTitle_history_List = new ArrayList<>();
            pre_bidPrice_history_List = new ArrayList<>();
            pre_bidPriceLocal_history_List = new ArrayList<>();
            pre_buyPrice_history_List = new ArrayList<>();
            pre_buyPriceLocal_history_List = new ArrayList<>();
            pre_bidNum_history_List = new ArrayList<>();
            pre_bidEndTimeStr_history_List = new ArrayList<>();
            pre_inWatchList_history_List = new ArrayList<>();
            pre_inBlockList_history_List = new ArrayList<>();
            pre_sellerType_history_List = new ArrayList<>();
            pre_sellerId_history_List = new ArrayList<>();
            pre_categoryId_history_List = new ArrayList<>();
            pre_eventTag_history_List = new ArrayList<>();
            // Built from the current history fields, so the look-ahead continues the ended list's
            // query.
            JSONObject jsonObject = new JSONObject();
            if(categoryId.length()>0) {
                jsonObject.put("categoryId",categoryId);
            }
            if(sellerId.length()>0) {
                jsonObject.put("sellerId" , sellerId);
            }
            if(keyword.length()>0){
                jsonObject.put("keyword" , keyword);
            }
            if(sortByHistory.length()>0){
                jsonObject.put("sortBy" , sortByHistory);
            }
            if(sortModeHistory.length()>0){
                jsonObject.put("sortMode" , sortModeHistory);
            }
            if(sellerType_history.length()>0){
                jsonObject.put("sellerType" , sellerType_history);
            }
            if(itemStatus_history.length()>0){
                jsonObject.put("itemStatus" , itemStatus_history);
            }
            if(priceRangeBy_history.length()>0){
                jsonObject.put("priceRangeBy" , priceRangeBy_history);
            }
            if(priceMax_history.length()>0){
                jsonObject.put("priceMax" , priceMax_history);
            }
            if(priceMin_history.length()>0){
                jsonObject.put("priceMin" , priceMin_history);
            }
            if(isNewArrival_history.length()>0){
                jsonObject.put("isNewArrival" , isNewArrival_history);
            }
            if(hasFixedPrice_history.length()>0){
                jsonObject.put("hasFixedPrice" , hasFixedPrice_history);
            }
            // A min or max without a range field defaults the range to bidPrice for the ended tab
            // as well.
            if((priceMax_history.length() > 0 || priceMin_history.length() > 0) && priceRangeBy_history.length() == 0) {
                jsonObject.put("priceRangeBy" ,"bidPrice");
            }
            jsonObject.put("page" , page_history);
            jsonObject.put("rowsPerPage" , rowsPerPage);

            final StringRequest strReq = new StringRequest(Request.Method.POST,
                    SEARCH_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "getHistoryPreloadDataInfo response" + response);
                    // Success replies go to parseHistoryPreloadListJson without any visible
                    // indicator.
                    parseHistoryPreloadListJson(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(TAG, "error" + error);
                    // Restores the page number so the retry asks for the same page again.
                    page_history --;
                    preloadFailed_history = true;
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "getHistoryItemList");
                    params.put("data", jsonObject.toString());
                    params.put("token", BaseConfig.getDate());
                    if(checkLogin())
                        params.put("id",id);
                    if(BaseConfig.TEST_MODE){
                        BaseConfig.getPostManData(SEARCH_URL,params.toString());
                    }
                    return params;
                }
            };
            RequestQueue mRequestQueue = getRequestQueue();
            // 加入重試設定，第一個參數為逾時毫秒數，第二個參數為重試次數，第三個參數為退避倍數
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add(strReq);
        }catch (Exception e){
        }
    }
    /**
     * Fills the ended tab's buffer. A non-empty page marks preloading_history and is appended at
     * once if the user is waiting; an empty page marks the end and shows the ended tab's footer.
     */
    private void parseHistoryPreloadListJson(String json){
        try {
            JSONObject jObjs;
            jObjs = new JSONObject(json);
            JSONObject data = new JSONObject(jObjs.getString("data"));
            JSONObject details = new JSONObject(data.getString("details"));
            JSONArray itemList = new JSONArray(details.getString("itemList"));
            if(itemList.length() > 0) {
                for (int i = 0; i < itemList.length(); i++) {
                    pre_itemId_history_List.add(itemList.getJSONObject(i).getString("itemId"));
                    pre_itemImg_history_List.add(itemList.getJSONObject(i).getString("itemImg"));
                    pre_itemTitle_history_List.add(itemList.getJSONObject(i).getString("itemTitle"));
                    pre_bidPrice_history_List.add(itemList.getJSONObject(i).getString("bidPrice"));
                    pre_bidPriceLocal_history_List.add(itemList.getJSONObject(i).getString("bidPriceLocal"));
                    pre_buyPrice_history_List.add(itemList.getJSONObject(i).getString("buyPrice"));
                    pre_buyPriceLocal_history_List.add(itemList.getJSONObject(i).getString("buyPriceLocal"));
                    pre_bidNum_history_List.add(itemList.getJSONObject(i).getString("bidNum"));
                    pre_bidEndTimeStr_history_List.add(itemList.getJSONObject(i).getString("bidEndTimeStr"));
                    pre_inWatchList_history_List.add(itemList.getJSONObject(i).getString("inWatchList"));
                    pre_inBlockList_history_List.add(itemList.getJSONObject(i).getString("inBlockList"));
                    pre_sellerType_history_List.add(itemList.getJSONObject(i).getString("sellerType"));
                    pre_sellerId_history_List.add(itemList.getJSONObject(i).getString("sellerId"));
                    pre_categoryId_history_List.add(itemList.getJSONObject(i).getString("categoryId"));
                    pre_eventTag_history_List.add(itemList.getJSONObject(i).getString("eventTag"));
                }
                preloading_history = true;
                // The flag is cleared before appending so the same page is not appended twice.
                if(userReadyToLoad_history){
                    userReadyToLoad_history = false;
                    addHistoryPreloadRecyclerView();
                }
            }else{
                dataEnd_history = true;
                product_list_end_item_layout_history.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            Log.i(TAG,"JSONException :  "+e);
        }
    }
    /**
     * Opens another list for a child category, carrying the seller, keyword and both tabs' sort
     * and filter settings under the extra keys that getBundle reads, so the new screen starts with
     * the same settings.
     */
    private void startIntent(String cate_id) {
        Intent intent = new Intent(this,CategoryListActivity.class);
        intent.putExtra("category_id",cate_id);
        intent.putExtra("sellerId",sellerId);
        intent.putExtra("keyword",keyword);
        intent.putExtra("sortBy",sortBy);
        intent.putExtra("sortMode",sortMode);
        intent.putExtra("sellerType",sellerType);
        intent.putExtra("itemStatus",itemStatus);
        intent.putExtra("priceRangeBy",priceRangeBy);
        intent.putExtra("priceMax",priceMax);
        intent.putExtra("priceMin",priceMin);
        intent.putExtra("isNewArrival",isNewArrival);
        intent.putExtra("hasFixedPrice",hasFixedPrice);
        intent.putExtra("sortByHistory",sortByHistory);
        intent.putExtra("sortModeHistory",sortModeHistory);
        intent.putExtra("sellerTypeHistory",sellerType_history);
        intent.putExtra("itemStatusHistory",itemStatus_history);
        intent.putExtra("priceRangeByHistory",priceRangeBy_history);
        intent.putExtra("priceMaxHistory",priceMax_history);
        intent.putExtra("priceMinHistory",priceMin_history);
        intent.putExtra("isNewArrivalHistory",isNewArrival_history);
        intent.putExtra("hasFixedPriceHistory",hasFixedPrice_history);
        startActivity(intent);
    }
    //取得追蹤狀態
    private void checkFavorite(int type){
        // Asks FAVOURUTE_URL whether the current scope is followed: type 0 sends getCategoryListId
        // with the category, type 3 sends getKeywordListId with keyword and category, and other
        // types send nothing. A ListId in the reply is stored in list_id for a later delete and
        // fills both tabs' follow icons; without one, list_id is cleared and both icons go empty.
        try {
            if(type == 0){
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        FAVOURUTE_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  "+response);
                        try {
                            JSONObject jObjs = new JSONObject(response);
                            if(jObjs.has("ListId")){
                                list_id = jObjs.getString("ListId");
                                product_list_track.setImageResource(R.drawable.product_list_track_full);
                                product_list_track_history.setImageResource(R.drawable.product_list_track_full);
                            }else{
                                list_id = "";
                                product_list_track.setImageResource(R.drawable.product_list_track);
                                product_list_track_history.setImageResource(R.drawable.product_list_track);
                            }

                        } catch (Exception e) {
                            Log.i("debug", "response "+response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG,"VolleyError :  "+error);
                    }
                }) {

                    @Override
                    public Map<String, String>  getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("action", "getCategoryListId");
                        params.put("id", id);
                        // The date token goes under this key name on every FAVOURUTE_URL request,
                        // unlike the token key used with SEARCH_URL.
                        params.put("tokon", BaseConfig.getDate());
                        params.put("CategoryId", categoryId);
                        if(BaseConfig.TEST_MODE){
                            BaseConfig.getPostManData(FAVOURUTE_URL ,params.toString());
                        }
                        return params;
                    }
                };
                RequestQueue mRequestQueue = getRequestQueue();
                // 加入重試設定，第一個參數為逾時毫秒數，第二個參數為重試次數，第三個參數為退避倍數
                strReq.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                mRequestQueue.add(strReq);
            }else if(type == 3){
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        FAVOURUTE_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  "+response);
                        try {
                            JSONObject jObjs = new JSONObject(response);
                            if(jObjs.has("ListId")){
                                list_id = jObjs.getString("ListId");
                                product_list_track.setImageResource(R.drawable.product_list_track_full);
                                product_list_track_history.setImageResource(R.drawable.product_list_track_full);
                            }else{
                                list_id = "";
                                product_list_track.setImageResource(R.drawable.product_list_track);
                                product_list_track_history.setImageResource(R.drawable.product_list_track);
                            }

                        } catch (Exception e) {
                            Log.i("debug", "response "+response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG,"VolleyError :  "+error);
                    }
                }) {

                    @Override
                    public Map<String, String>  getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("action", "getKeywordListId");
                        params.put("id", id);
                        params.put("tokon", BaseConfig.getDate());
                        params.put("keyword", keyword);
                        params.put("CategoryId", categoryId);
                        if(BaseConfig.TEST_MODE){
                            BaseConfig.getPostManData(FAVOURUTE_URL ,params.toString());
                        }
                        return params;
                    }
                };
                RequestQueue mRequestQueue = getRequestQueue();
                // 加入重試設定，第一個參數為逾時毫秒數，第二個參數為重試次數，第三個參數為退避倍數
                strReq.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                mRequestQueue.add(strReq);
            }
        } catch (Exception e) {
            Log.i("debug", "Exception "+e);
        }
    }
    /**
     * Shows the follow dialog: the category name (or a fixed label when none is known), the
     * keyword row only for keyword scopes, and the memo prefilled from the last successful add.
     */
    private void showFavoriteDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.favourite_category_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final TextView category = dialog.findViewById(R.id.category); //路徑
        final RelativeLayout relativeLayout2 = dialog.findViewById(R.id.relativeLayout2); //keyword_layout
        final EditText memo = dialog.findViewById(R.id.memo); //備註
        final Button surebutton = dialog.findViewById(R.id.sure_button);//按鈕
        final TextView keyword_txt = dialog.findViewById(R.id.keyword); //搜尋字
        final RelativeLayout close = dialog.findViewById(R.id.close); //關閉
        final TextView title = dialog.findViewById(R.id.title); //標題

        //close
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //keyword_layout
        if(keyword.length()>0){
            // The keyword row is shown only for keyword scopes; for category scopes it keeps its
            // layout visibility.
            relativeLayout2.setVisibility(View.VISIBLE);
            keyword_txt.setText(keyword);
        }

        //分類table
        if(categoryName.length()==0){
            category.setText("JDirectItems Auction");
        }else{
            category.setText(categoryName);
        }
        // favourite_memo is set by responseDialog after a successful add and cleared after a
        // delete, so the dialog reopens with the memo last saved.
        memo.setText(favourite_memo);
        // Confirming saves the memo to temp_memo and sends the update action (keyword_update, type
        // 3, when a keyword is set; category_update, type 0, otherwise), flagged as an add so the
        // success dialog follows.
        surebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String action;
                int type;
                if(keyword.length()>0){
                    action = "keyword_update";
                    type = 3;
                }else{
                    action = "category_update";
                    type = 0;
                }
                temp_memo = memo.getText().toString();
                setFavorite(type, action, temp_memo , categoryId ,sellerId ,keyword, true);

                dialog.dismiss();
            }
        });
    }
    /**
     * Sends one bookmark change behind a progress dialog. Types 0 and 3 go to FAVOURUTE_URL and,
     * on success, re-run checkFavorite so icons and list_id match the server; type 1 (seller
     * create or delete) goes to NEW_BOOKMARK_URL. The categoryId, sellerId and keyword parameters
     * shadow the fields, while categoryName, parrent_category, parrent_name, list_id and id are
     * read from fields when the request is sent.
     */
    private void setFavorite(final int type, final String action, final String memo, final String categoryId, final String sellerId ,final String keyword,final Boolean isAddFavorite){
        final TelnotorDialog progressDialog = new TelnotorDialog(CategoryListActivity.this);
        progressDialog.show();
        try {
            if(type == 0){
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        FAVOURUTE_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  "+response);
                        try {
                            JSONObject jObjs = new JSONObject(response);
                            // error_code "0" means success; anything else shows error_msg as a
                            // toast. responseDialog(true) follows an add or update,
                            // responseDialog(false) a delete.
                            if(jObjs.getString("error_code").equals("0")) {
                                checkFavorite(0);
                                responseDialog(isAddFavorite);
                            }else{
                                Toast.makeText(CategoryListActivity.this, jObjs.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i(TAG,"JSONException :  "+e);
                        }
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG,"VolleyError :  "+error);
                        progressDialog.dismiss();
                    }
                }) {

                    @Override
                    public Map<String, String>  getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("action",action);
                        params.put("id", id);
                        params.put("tokon", BaseConfig.getDate());
                        // A delete sends only the bookmark id as a one-element list under list_id.
                        // The replace calls remove the quotes around a bracketed value, so a
                        // serialized "[42]" becomes [42] in the sent text.
                        if(action.equals("category_delete")){
                            ArrayList<String> list = new ArrayList<>();
                            JSONObject obj = new JSONObject();
                            String LabelsJson = "";
                            try {
                                list.add(list_id);
                                obj.put("list_id", list);
                                LabelsJson = obj.toString().replace("\"[", "[").replace("]\"", "]");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            params.put("list_id", LabelsJson);
                        }else{
                            // An add or update sends the category, its parent from the breadcrumb,
                            // and the memo.
                            params.put("CategoryId", categoryId);
                            params.put("CategoryName", categoryName);
                            params.put("ContentId", parrent_category);
                            params.put("Content", parrent_name);
                            params.put("memo", memo);
                        }
                        if(BaseConfig.TEST_MODE){
                            BaseConfig.getPostManData(FAVOURUTE_URL ,params.toString());
                        }
                        return params;
                    }
                };
                RequestQueue mRequestQueue = getRequestQueue();
                // 加入重試設定，第一個參數為逾時毫秒數，第二個參數為重試次數，第三個參數為退避倍數
                strReq.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                mRequestQueue.add(strReq);
            }else if(type == 1){
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        NEW_BOOKMARK_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i(TAG, "response :  "+response);
                        // The raw reply goes to BaseConfig.checkNeedLoginNewJson before parsing. A
                        // data object with code 200 needs nothing further here; an error other
                        // than code 403 is shown as a toast.
                        BaseConfig.checkNeedLoginNewJson(CategoryListActivity.this,response);
                        try {
                            JSONObject jObjs = new JSONObject(response);
                            if(jObjs.has("data")) {
                                JSONObject data = new JSONObject(jObjs.getString("data"));
                                if (data.getString("code").equals("200")) {

                                }
                            }else{
                                JSONObject error = new JSONObject(jObjs.getString("error"));
                                if (!error.getString("code").equals("403")) {
                                    Toast.makeText(CategoryListActivity.this, error.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            Log.i(TAG,"NewBook JSONException :  "+e);
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG,"VolleyError :  "+error);
                        Toast.makeText(CategoryListActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }) {

                    @Override
                    public Map<String, String>  getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("action",action);
                        params.put("token", BaseConfig.getDate());
                        params.put("id", id);
                        try {
                            JSONObject jsonObj = new JSONObject();
                            // create sends the seller plus a comment only when the memo is
                            // non-empty; delete sends just the seller.
                            if(action.equals("create")){
                                jsonObj.put("seller", sellerId);
                                if(!memo.equals("")){
                                    jsonObj.put("comment", memo);
                                }
                            }else if(action.equals("delete")){
                                jsonObj.put("seller", sellerId);
                            }
                            params.put("data", jsonObj.toString());
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException:" + e);
                        }
                        if(BaseConfig.TEST_MODE){
                            BaseConfig.getPostManData(NEW_BOOKMARK_URL,params.toString());
                        }
                        return params;
                    }
                };
                RequestQueue mRequestQueue = getRequestQueue();
                // 加入重試設定，第一個參數為逾時毫秒數，第二個參數為重試次數，第三個參數為退避倍數
                strReq.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                mRequestQueue.add(strReq);
            }else if(type == 3){
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        FAVOURUTE_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  "+response);
                        try {
                            JSONObject jObjs = new JSONObject(response);
                            // Same success rule as the category type, re-checking the keyword
                            // bookmark on success.
                            if(jObjs.getString("error_code").equals("0")) {
                                checkFavorite(3);
                                responseDialog(isAddFavorite);
                            }else{
                                Toast.makeText(CategoryListActivity.this, jObjs.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i(TAG,"JSONException :  "+e);
                        }
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG,"VolleyError :  "+error);
                        progressDialog.dismiss();
                    }
                }) {

                    @Override
                    public Map<String, String>  getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("action",action);
                        params.put("id", id);
                        params.put("tokon", BaseConfig.getDate());
                        // A keyword delete wraps list_id the same way as a category delete.
                        if(action.equals("keyword_delete")){
                            ArrayList<String> list = new ArrayList<>();
                            JSONObject obj = new JSONObject();
                            String LabelsJson = "";
                            try {
                                list.add(list_id);
                                obj.put("list_id", list);
                                LabelsJson = obj.toString().replace("\"[", "[").replace("]\"", "]");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            params.put("list_id", LabelsJson);
                        }else{
                            // A keyword add or update sends the keyword, memo, category and the
                            // breadcrumb parent.
                            params.put("keyword", keyword);
                            params.put("memo", memo);
                            params.put("CategoryId", categoryId);
                            params.put("CategoryName", categoryName);
                            params.put("ContentId", parrent_category);
                            params.put("Content", parrent_name);
                        }
                        if(BaseConfig.TEST_MODE){
                            BaseConfig.getPostManData(FAVOURUTE_URL ,params.toString());
                        }
                        return params;
                    }
                };
                RequestQueue mRequestQueue = getRequestQueue();
                // 加入重試設定，第一個參數為逾時毫秒數，第二個參數為重試次數，第三個參數為退避倍數
                strReq.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                mRequestQueue.add(strReq);
            }

        } catch (Exception e) {
            // If building a request throws, the progress dialog is dismissed here, since no
            // listener will run.
            progressDialog.dismiss();
            Log.i("debug", "Exception "+e);
        }
    }
    /**
     * Confirms a bookmark change. After an add, a modal success notice closes only through one of
     * its two buttons, and the memo just sent becomes favourite_memo for the next dialog. After a
     * delete, the memo is cleared and a full-screen notice closes itself after 3000 ms; its hint
     * text changes for keyword bookmarks.
     */
    private void responseDialog(Boolean isAddFavorite) {
        if(isAddFavorite){
            final Dialog dialog = new Dialog(CategoryListActivity.this);
            dialog.setContentView(R.layout.dialog_common);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            dialog.setCancelable(false);//防止dialog被關閉
            final TextView notify = dialog.findViewById(R.id.error_msg);//提示文字
            final RelativeLayout surebtn = dialog.findViewById(R.id.sure_layout);//確定
            final RelativeLayout cancelbtn = dialog.findViewById(R.id.close_rv);//關閉
            notify.setText("加入成功");
            //sure
            surebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            //close
            cancelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // temp_memo holds what was typed in showFavoriteDialog, so the saved memo reappears
            // the next time the dialog opens.
            favourite_memo = temp_memo;
        }else{
            favourite_memo = "";
            final Dialog delete_dialog = new Dialog(CategoryListActivity.this);
            delete_dialog.setContentView(R.layout.product_list_delete_toast);
            // Keyword bookmarks get their own removal hint text; category bookmarks keep the
            // layout's default hint.
            if(keyword.length()>0){
                final TextView hint = delete_dialog.findViewById(R.id.hint);
                hint.setText("已從最愛關鍵字移除");
            }
            delete_dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            delete_dialog.show();
            Window window = delete_dialog.getWindow();
            // Widening the window to match the parent in both directions makes the notice cover
            // the whole screen.
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wlp);
            final Dialog dialog = delete_dialog;
            // CountDownTimer(3000, 1000): ticks are ignored and onFinish runs once, three seconds
            // after start.
            cdt = new CountDownTimer(3000, 1000) {
                public void onTick(long millisUntilFinished) {}
                public void onFinish() {
                    if (dialog != null)
                        dialog.dismiss();
                    if (cdt != null)
                        cdt.cancel();
                }
            };
            cdt.start();
        }
    }
    /**
     * Adds or removes one active-tab item from the watch list behind a non-cancelable progress
     * dialog. The item and seller ids are read by position when the request is sent. On a code 200
     * reply that row's inWatchList value is set and the adapter refreshed, which redraws the icon;
     * an error object is shown as a toast.
     */
    private void setItemTrack(final String function, final int position){
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        progressDialog.setCancelable(false);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                WATCHLIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response add :  "+response);
                BaseConfig.checkNeedLoginNewJson(CategoryListActivity.this,response);
                try {
                    JSONObject jObjs = new JSONObject(response);
                    // A reply with data is checked for code 200; a reply with error shows its
                    // message; a reply with neither changes nothing.
                    if(jObjs.has("data")){
                        JSONObject data = new JSONObject(jObjs.getString("data"));
                        if(data.getString("code").equals("200")) {
                            if(function.equals("addActionWatchList")){
                                inWatchList_List.set(position,"true");
                                recyclerAdapter.notifyDataSetChanged();
                            }else if(function.equals("delActionWatchList")){
                                inWatchList_List.set(position,"false");
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    }else if(jObjs.has("error")){
                        JSONObject error = new JSONObject(jObjs.getString("error"));
                        Toast.makeText(CategoryListActivity.this, error.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.i(TAG,"JSONException :  "+e);
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG,"VolleyError :  "+error);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }) {

            @Override
            public Map<String, String>  getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action",function);
                params.put("token", BaseConfig.getDate());
                try {
                    JSONObject jsonObj = new JSONObject();
                    // Unlike the search requests, the user id goes inside the data JSON here.
                    jsonObj.put("id",id);
                    if(function.equals("addActionWatchList")){
                        jsonObj.put("itemID", itemId_List.get(position));
                        jsonObj.put("sellerID", sellerId_List.get(position));
                    }else if(function.equals("delActionWatchList")){
                        // Removal sends the item id inside a one-element array, e.g.
                        // {"itemID":["x123"]}, while an add sends it as a plain string with the
                        // seller id.
                        JSONArray long_id_JSON = new JSONArray();
                        long_id_JSON.put(""+ itemId_List.get(position));
                        jsonObj.put("itemID", long_id_JSON);
                    }
                    params.put("data", jsonObj.toString());
                } catch (JSONException ignored) {
                }
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(WATCHLIST_URL,params.toString());
                }
                return params;
            }
        };
        RequestQueue mRequestQueue = getRequestQueue();
        // 加入重試設定，第一個參數為逾時毫秒數，第二個參數為重試次數，第三個參數為退避倍數
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(strReq);

    }
    private void checkTempStorage(Bundle savedInstanceState) {
    }
    /**
     * One queue shared by every request on this screen, created on first use.
     */
    private RequestQueue sharedRequestQueue;
    /**
     * Set when a look-ahead request fails, so the scroll listener retries it at the bottom; reset
     * at the start of each look-ahead.
     */
    private boolean preloadFailed = false, preloadFailed_history = false;
    /**
     * Builds the queue from the application context, so the queue itself holds no reference to
     * this Activity.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedRequestQueue;
    }
    /**
     * Stopping the shared queue halts its dispatchers, so requests still queued are no longer
     * dispatched after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
        }
        super.onDestroy();
    }

}
