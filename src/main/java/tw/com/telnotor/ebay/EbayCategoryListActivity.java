/*
 * Shows a paged, filterable list of marketplace listings for one category, keyword or seller,
 * fetched from the app server with Volley and drawn in a RecyclerView. onCreate reads the intent,
 * creates sixteen index-aligned item lists, wires the views and the filter and sort dialogs, then
 * fetches page 1. Every fetch goes through getDataInfo, whose response parseListJson appends to
 * the lists and then either builds a new adapter (page 1) or notifies the current one (later
 * pages). Scrolling to the end requests the next page, while tab, filter, sort, refresh and search
 * actions reset the lists and page and start over. A side drawer links to other categories and
 * account screens, and logged-in users can save the current category, keyword or seller as a
 * favourite or add single items to a watchlist.
 */
package tw.com.telnotor.ebay;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemFunctionActivity;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.KeywordSearchActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.jpshopping.JpShoppingActivity;
import tw.com.telnotor.library.AppSignIn;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NDSpinner;
import tw.com.telnotor.library.NavigationBarUtillity;
import tw.com.telnotor.yahoo.AccountDetailActivity;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import tw.com.telnotor.yahoo.AccountNewsActivity;
import tw.com.telnotor.yahoo.ShipmentActivity;
import tw.com.telnotor.yahoo.ShipmentSeaActivity;

/**
 * Every listener, request callback and adapter below reads and writes the fields of this one
 * instance. Picking a category in the drawer starts a fresh instance through an intent, so each
 * category view keeps its own lists, filters and request queue.
 */
public class EbayCategoryListActivity extends AppCompatActivity {
    /**
     * Single log tag used by every Log.i call in this activity, including the request and
     * parameter dumps printed in test mode.
     */
    private static final String TAG = "telnotor_debug";
    /**
     * DATA names the private SharedPreferences file and TELNOTOR_ID the key inside it; a non-null
     * value under that key is what checkLogin treats as logged in, and that value is copied into
     * the id field sent with requests.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * The three endpoint URLs are built once, when the class loads, from BaseConfig.getDomain().
     * LIST_URL serves the item pages, WATCHLIST_URL receives single-item watch requests, and
     * ADD_CATEGORY_URL receives the favourite saves sent from the category_grid4 dialogs.
     */
    private static String LIST_URL = BaseConfig.getDomain() + "/app/ebay/category.php";
    private static String WATCHLIST_URL = BaseConfig.getDomain() + "/app/ebay/watchlist.php";
    private static String ADD_CATEGORY_URL = BaseConfig.getDomain()+"/app/ebay/my_favorite_list.php";

    /**
     * recyclerView shows the item results; recyclerView_all and recyclerView_account are the
     * drawer's category and account lists, shown or hidden by the rl6 and rl2 rows.
     */
    private RecyclerView recyclerView,recyclerView_all,recyclerView_account;
    /**
     * Replaced by a new instance on each page-1 response and on each grid change; clearData and
     * addRecyclerView only notify whichever instance is current at that moment.
     */
    private RecyclerView.Adapter recyclerAdapter;
    /**
     * Reassigned by every grid change and by setRecyclerView. The paging scroll listener reads
     * this field at scroll time rather than capturing it, so it always measures the manager
     * currently attached to recyclerView.
     */
    private GridLayoutManager mGridLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout category_grid1, category_grid2, category_grid3, category_grid4,category_sort, category_select,rl2,rl3,rl4,rl5,rl6;
    private EditText search_input;
    private AppCompatButton btn_search1,btn_search2;
    private NavigationBarUtillity navigation;
    private NDSpinner category_spinner;
    private TextView back,category_list_all,category_list_bid,category_list_buy_now,btn_reset1,btn_reset2,category_title_tv,category_tv;
    private Spinner input_spinner;
    private AppCompatButton btn_send;
    private DrawerLayout drawerLayout;
    private ImageView dm;
    /**
     * Widgets inside dialog_select: the first three toggles form an exclusive condition group kept
     * by their listeners, and the last three each flip one flag string sent with the search.
     */
    private ToggleButton search_all_status, search_new, search_old, search_free_shipping,search_offer, search_is_new;
    private EditText input_min,input_max,input_seller;

    /**
     * Both dialogs are built once in initView and afterwards only shown and dismissed, so their
     * inputs keep their values between openings. initCheck looks up its widgets inside them and
     * therefore must run after initView.
     */
    private Dialog dialog_select,dialog_sort;

    /**
     * The sixteen lists from pictureURL_List to sellerUserName_List are parallel: parseListJson
     * appends exactly one entry to each per item, so index i in every list describes the same
     * listing and the adapter reads all of them with the same position.
     */
    private List<String> pictureURL_List;
    private List<String> itemId_List;
    private List<String> title_List;
    private List<String> isinMyWatchlist_List;
    private List<String> autoPay_List;
    private List<String> listingType_List;
    private List<String> timeLeft_List;
    /**
     * The four price lists hold the literal text "null" when a price does not apply to the listing
     * type; onBindViewHolder compares against that text to hide the current-price or buy-now rows.
     */
    private List<String> convertedCurrentPrice_List;
    private List<String> convertedCurrentPriceTW_List;
    private List<String> convertedBuyItNowPrice_List;
    private List<String> convertedBuyItNowPriceTW_List;
    private List<String> bidCount_List;
    private List<String> bidorbuy_List;
    private List<String> currentprice_List;
    private List<String> endTime_List;
    /**
     * Values sent as SortOrder, matched by index to the labels of R.array.ebay_search_order that
     * input_spinner shows, so both arrays must stay the same length and order.
     */
    private List<String> sort_List;
    /**
     * category_name_List labels the top category spinner and category_id_List gives the id at the
     * same index; the spinner listener copies the id of the chosen position into category_id.
     */
    private List<String> category_name_List,category_id_List;
    private List<String> sellerUserName_List;
    /**
     * Feed the drawer category list: the title and id at position i are passed together when a
     * drawer row starts a new instance.
     */
    private List<String>  categoryInfo_all,idInfo_all;

    /**
     * Set from the intent: category_id becomes "0" when extras exist but lack the key, and stays
     * empty when there are no extras at all. The category spinner can later overwrite category_id.
     */
    private String category_id = "",category_title="";
    /**
     * Scratch values written by the scroll listener on each downward scroll to decide whether the
     * last row has come into view.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * True while a next page may be requested. The scroll listener sets it false before fetching
     * and addRecyclerView sets it back when that page arrives, so a burst of scroll events
     * triggers only one request per page.
     */
    private boolean loading = true;
    private boolean loadingEnd = false;
    /**
     * One-based page number sent with every list request; a response while it is 1 rebuilds the
     * adapter, and any higher page only appends rows.
     */
    private int page = 1;
    /**
     * keyword is sent as p and search_seller as the fallback Seller. The three flag strings start
     * empty, which leaves their parameters out; once a toggle is touched they hold "1" or "0" and
     * are sent from then on.
     */
    private String keyword = "",BestOfferOnly="",SortOrdernew="",FreeShippingOnly="",search_seller="";
    /**
     * First assigned in initCheck. getDataInfo calls length() on max_price, min_pirce and seller
     * and sends sort and item_status, so initCheck must run before the first fetch.
     */
    private String item_status,sort,max_price,min_pirce,seller,id;
    /**
     * grid picks the row layout: 1 and 3 use one column, 2 uses two, and onCreateViewHolder
     * inflates a different row layout for each value. check counts category spinner callbacks so
     * the automatic first selection is ignored.
     */
    private int grid = 2,check=0;
    /**
     * Track whether the drawer's category and account lists are expanded; rl6 and rl2 flip them
     * along with the list visibility.
     */
    private Boolean  category_open=false,account_open=false;
    /**
     * Exactly one of these is true, kept so by the three tab handlers; getDataInfo sends
     * ListingType Auction for bid, BuyItNow for buy_now and nothing for all.
     */
    private boolean is_list_all=true,is_list_bid=false,is_list_buy_now=false;
    /**
     * Ids taken from the response's category_path after its first entry, handed to the navigation
     * bar; refilled on every response that carries a path.
     */
    private ArrayList<String> category_path_list = new ArrayList<String>();
    /**
     * One request queue, created on first use by getRequestQueue and stopped in onDestroy; every
     * request in this activity is added to it.
     */
    private RequestQueue sharedRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeBlue);
        setContentView(R.layout.activity_ebay_category_list);

        // Extras are optional: with none, category_id and the search strings keep their empty
        // defaults and the first fetch asks for page 1 with no category filter.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            category_id = extras.getString("category_id", "0");
            category_title = extras.getString("category_title","");
            keyword = extras.getString("keyword","");
            search_seller = extras.getString("search_seller","");
        }

        // The order matters: initData creates the lists and spinner arrays that initView's
        // adapters use, initView creates dialog_select and dialog_sort that initCheck searches,
        // and initCheck sets sort, item_status and the filter strings that getDataInfo reads.
        initData();
        initView();
        initCheck();
        signIn();

        // A keyword or seller passed in is shown in the search box or in the filter dialog's
        // seller field before searching. The seller field text is only read back when btn_search2
        // is pressed, so this first request sends search_seller through the Seller fallback in
        // getDataInfo.
        if (keyword.length() > 0 || search_seller.length() > 0) {
            if (keyword.length() > 0) {
                search_input.setText(keyword);
            }
            if(search_seller.length() > 0){
                input_seller.setText(search_seller);
            }
            buttonSearch();
        } else {
            getDataInfo();
        }
    }

    /**
     * Empties all parallel lists in place and tells the adapter how many rows went away. size is
     * captured before clearing, since afterwards every list reports 0; when there are no items the
     * method does nothing at all.
     */
    private void clearData() {
        if (itemId_List != null && itemId_List.size() > 0) {
            int size = itemId_List.size();
            pictureURL_List.clear();
            itemId_List.clear();
            title_List.clear();
            isinMyWatchlist_List.clear();
            autoPay_List.clear();
            listingType_List.clear();
            timeLeft_List.clear();
            convertedCurrentPrice_List.clear();
            convertedCurrentPriceTW_List.clear();
            convertedBuyItNowPrice_List.clear();
            convertedBuyItNowPriceTW_List.clear();
            bidCount_List.clear();
            bidorbuy_List.clear();
            currentprice_List.clear();
            endTime_List.clear();
            sellerUserName_List.clear();
            recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Replaces every parallel list with a new empty one and resets paging to page 1 with loading
     * allowed. The current adapter still points at the old title and picture lists, so callers
     * follow this with getDataInfo while page is 1, whose response makes setRecyclerView build an
     * adapter over the new lists.
     */
    private void initData() {
        pictureURL_List = new ArrayList<String>();
        itemId_List = new ArrayList<String>();
        title_List = new ArrayList<String>();
        isinMyWatchlist_List = new ArrayList<String>();
        autoPay_List = new ArrayList<String>();
        listingType_List = new ArrayList<String>();
        timeLeft_List = new ArrayList<String>();
        convertedCurrentPrice_List = new ArrayList<String>();
        convertedCurrentPriceTW_List = new ArrayList<String>();
        convertedBuyItNowPrice_List = new ArrayList<String>();
        convertedBuyItNowPriceTW_List = new ArrayList<String>();
        bidCount_List = new ArrayList<String>();
        bidorbuy_List = new ArrayList<String>();
        currentprice_List = new ArrayList<String>();
        endTime_List = new ArrayList<String>();
        sellerUserName_List = new ArrayList<String>();
        page = 1;
        loading = true;

        // Spinner labels and ids come from two resource arrays that must share length and order,
        // since the spinner listener reads the id at the chosen label's position.
        category_name_List = Arrays.asList(getResources().getStringArray(R.array.ebay_category_all));
        category_id_List = Arrays.asList(getResources().getStringArray(R.array.ebay_category_id_all));

    }

    private void initView() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh resets the lists and page, fetches page 1 again and repeats the sign-in.
        // The refresh indicator is switched off at once; the progress dialog from getDataInfo
        // shows while the request runs.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                clearData();
                initData();
                getDataInfo();
                signIn();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        navigation = new NavigationBarUtillity(this, 1 );
        navigation.location=5;
        category_grid1 = (RelativeLayout)findViewById(R.id.category_grid1);
        category_grid2 = (RelativeLayout)findViewById(R.id.category_grid2);
        category_grid3 = (RelativeLayout)findViewById(R.id.category_grid3);
        category_grid4 = (RelativeLayout)findViewById(R.id.category_grid4);
        category_sort = (RelativeLayout)findViewById(R.id.category_sort);
        category_select = (RelativeLayout)findViewById(R.id.category_select);
        // Each grid button stores its choice in grid, highlights itself by background and attaches
        // a new layout manager and adapter over the current lists. A new adapter is needed because
        // onCreateViewHolder picks the row layout from grid and existing holders keep the layout
        // they were inflated with.
        category_grid1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grid=1;
                category_grid1.setBackgroundResource(R.color.q_gray5);
                category_grid2.setBackgroundResource(R.color.white);
                category_grid3.setBackgroundResource(R.color.white);
                mGridLayoutManager = new GridLayoutManager(EbayCategoryListActivity.this, 1);
                recyclerView.setLayoutManager(mGridLayoutManager);
                recyclerAdapter = new EbayCategoryListActivity.RecyclerViewAdapter(title_List, pictureURL_List);
                recyclerView.setAdapter(recyclerAdapter);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        });

        category_grid2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grid=2;
                category_grid2.setBackgroundResource(R.color.q_gray5);
                category_grid1.setBackgroundResource(R.color.white);
                category_grid3.setBackgroundResource(R.color.white);
                mGridLayoutManager = new GridLayoutManager(EbayCategoryListActivity.this, 2);
                recyclerView.setLayoutManager(mGridLayoutManager);
                recyclerAdapter = new EbayCategoryListActivity.RecyclerViewAdapter(title_List, pictureURL_List);
                recyclerView.setAdapter(recyclerAdapter);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        });

        // Grid 3 uses a single column like grid 1 but a third row layout, search_data_info3,
        // chosen in onCreateViewHolder.
        category_grid3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grid=3;
                category_grid3.setBackgroundResource(R.color.q_gray5);
                category_grid2.setBackgroundResource(R.color.white);
                category_grid1.setBackgroundResource(R.color.white);
                mGridLayoutManager = new GridLayoutManager(EbayCategoryListActivity.this, 1);
                recyclerView.setLayoutManager(mGridLayoutManager);
                recyclerAdapter = new EbayCategoryListActivity.RecyclerViewAdapter(title_List, pictureURL_List);
                recyclerView.setAdapter(recyclerAdapter);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        });

        // Despite sitting with the grid buttons, this one saves the current view as a favourite.
        // Logged-in users get one of three dialogs: with search_seller set it saves the seller,
        // otherwise with a keyword it saves the keyword with the category, otherwise the category
        // alone. checkLogin also loads id, which each getParams below sends.
        category_grid4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    if(search_seller.length()>0){
                        // Seller variant: the name field shows the seller and is disabled, and the
                        // two layouts that the category variant uses are hidden, leaving only the
                        // memo.
                        final Dialog dialog_like = new Dialog(EbayCategoryListActivity.this);
                        dialog_like.setContentView(R.layout.favourute_dialog_category2);
                        dialog_like.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); //背景透明效果
                        dialog_like.show();

                        final TextView category_name2 = (TextView) dialog_like.findViewById(R.id.favourute_dialog_name);
                        category_name2.setText(search_seller);
                        category_name2.setEnabled(false);
                        final EditText favourute_dialog_memo = (EditText) dialog_like.findViewById(R.id.favourute_dialog_memo);
                        RelativeLayout re1 = (RelativeLayout)dialog_like.findViewById(R.id.relativeLayout3);
                        re1.setVisibility(View.GONE);
                        RelativeLayout re2 = (RelativeLayout)dialog_like.findViewById(R.id.relativeLayout5);
                        re2.setVisibility(View.GONE);

                        final ImageView close = (ImageView) dialog_like.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog_like.dismiss();
                            }
                        });

                        final AppCompatButton btn_save = (AppCompatButton) dialog_like.findViewById(R.id.btn_save);
                        btn_save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The memo is read when save is tapped and captured in a final
                                // local, because getParams runs later and the dialog is dismissed
                                // right after queuing.
                                final String dialog_memo = favourute_dialog_memo.getText().toString();

                                // A response with error_code "0" shows the saved message; any
                                // other code shows the server's error_msg. A body that is not the
                                // expected JSON is only logged, so the user sees nothing.
                                StringRequest request = new StringRequest(Request.Method.POST, ADD_CATEGORY_URL, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.i(TAG, "response :  " + response);
                                        try{
                                            JSONObject data = new JSONObject(response);
                                            if(data.getString("error_code").equals("0")){
                                                Toast.makeText(EbayCategoryListActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                            }else{
                                                Toast.makeText(EbayCategoryListActivity.this,data.getString("error_msg"),Toast.LENGTH_LONG).show();
                                            }
                                        }catch (JSONException ex) {
                                            Log.i(TAG, "JSONException :  " + ex);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        Log.i(TAG, "VolleyError :  " + volleyError);
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        final Map<String, String> params = new HashMap<>();
                                        // action selects the server operation; each variant sends
                                        // the same id, comment and tokon fields plus its own
                                        // subject fields.
                                        params.put("action", "seller_add");
                                        params.put("seller", search_seller);
                                        params.put("id", id);
                                        params.put("comment", dialog_memo);
                                        params.put("tokon", BaseConfig.getDate());
                                        if (BaseConfig.TEST_MODE) {
                                            Log.i(TAG, "URL:" + ADD_CATEGORY_URL);
                                            Log.i(TAG, "params:" + params);
                                        }
                                        return params;
                                    }
                                };
                                RequestQueue requestQueue = getRequestQueue();
                                // Volley's DefaultRetryPolicy here means a 30000 ms first timeout
                                // and one retry; with a backoff multiplier of 1.0 the retry's
                                // timeout grows to 60000 ms. The same policy is used by every
                                // request in this activity.
                                int socketTimeout = 30000;// 30 seconds
                                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
                                request.setRetryPolicy(policy);
                                requestQueue.add(request);

                                // The dialog closes without waiting; success or failure is
                                // reported later by the toast from the response callback.
                                dialog_like.dismiss();
                            }
                        });

                    }else{
                        final Dialog dialog_like = new Dialog(EbayCategoryListActivity.this);
                        dialog_like.setContentView(R.layout.favourute_dialog_category);
                        dialog_like.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); //背景透明效果
                        dialog_like.show();

                        final EditText category_name2 = (EditText) dialog_like.findViewById(R.id.favourute_dialog_name);
                        final EditText favourute_dialog_path = (EditText) dialog_like.findViewById(R.id.favourute_dialog_path);
                        final EditText favourute_dialog_memo = (EditText) dialog_like.findViewById(R.id.favourute_dialog_memo);
                        final TextView title2= (TextView) dialog_like.findViewById(R.id.title2);
                        RelativeLayout re = (RelativeLayout)dialog_like.findViewById(R.id.relativeLayout3);
                        // Keyword variant: the title changes to the keyword label and the disabled
                        // name field shows the keyword. Only this variant shows a progress dialog,
                        // which both the success and the error callback dismiss.
                        if(keyword.length()>0){
                            title2.setText(getString(R.string.favourute_keyword));
                            category_name2.setText(keyword);
                            category_name2.setEnabled(false);

                            RelativeLayout relativeLayout = (RelativeLayout) dialog_like.findViewById(R.id.save_layout);
                            relativeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    final String dialog_memo = favourute_dialog_memo.getText().toString();
                                    final TelnotorDialog progressDialog = new TelnotorDialog(EbayCategoryListActivity.this);
                                    progressDialog.show();
                                    StringRequest request = new StringRequest(Request.Method.POST, ADD_CATEGORY_URL, new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.i(TAG, "response :  " + response);
                                            try{
                                                JSONObject data = new JSONObject(response);
                                                if(data.getString("error_code").equals("0")){
                                                    Toast.makeText(EbayCategoryListActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                                }else{
                                                    Toast.makeText(EbayCategoryListActivity.this,data.getString("error_msg"),Toast.LENGTH_LONG).show();
                                                }
                                            }catch (JSONException ex) {
                                                Log.i(TAG, "JSONException :  " + ex);
                                            }
                                            progressDialog.dismiss();
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            Log.i(TAG, "VolleyError :  " + volleyError);
                                            progressDialog.dismiss();
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            final Map<String, String> params = new HashMap<>();
                                            // keyword_add also sends the current category name and
                                            // id, so the saved keyword is tied to the category
                                            // being viewed.
                                            params.put("action", "keyword_add");
                                            params.put("id", id);
                                            params.put("keyword", keyword);
                                            params.put("category_name", category_title);
                                            params.put("category_id", category_id);
                                            params.put("comment", dialog_memo);
                                            params.put("tokon", BaseConfig.getDate());
                                            if (BaseConfig.TEST_MODE) {
                                                Log.i(TAG, "URL:" + ADD_CATEGORY_URL);
                                                Log.i(TAG, "params:" + params);
                                            }
                                            return params;
                                        }
                                    };
                                    RequestQueue requestQueue = getRequestQueue();
                                    int socketTimeout = 30000;// 30 seconds
                                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
                                    request.setRetryPolicy(policy);
                                    requestQueue.add(request);

                                    dialog_like.dismiss();
                                }
                            });
                        }else{
                            // Category variant: the disabled name field shows category_title, and
                            // save sends category_add with the current category name and id.
                            category_name2.setText(category_title);
                            category_name2.setEnabled(false);

                            RelativeLayout relativeLayout2 = (RelativeLayout) dialog_like.findViewById(R.id.save_layout);
                            relativeLayout2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    final String dialog_memo = favourute_dialog_memo.getText().toString();

                                    StringRequest request = new StringRequest(Request.Method.POST, ADD_CATEGORY_URL, new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.i(TAG, "response :  " + response);
                                            try{
                                                JSONObject data = new JSONObject(response);
                                                if(data.getString("error_code").equals("0")){
                                                    Toast.makeText(EbayCategoryListActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                                }else{
                                                    Toast.makeText(EbayCategoryListActivity.this,data.getString("error_msg"),Toast.LENGTH_LONG).show();
                                                }
                                            }catch (JSONException ex) {
                                                Log.i(TAG, "JSONException :  " + ex);
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            Log.i(TAG, "VolleyError :  " + volleyError);
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            final Map<String, String> params = new HashMap<>();
                                            params.put("action", "category_add");
                                            params.put("category_name", category_title);
                                            params.put("category_id", category_id);
                                            params.put("id", id);
                                            params.put("comment", dialog_memo);
                                            params.put("tokon", BaseConfig.getDate());
                                            if (BaseConfig.TEST_MODE) {
                                                Log.i(TAG, "URL:" + ADD_CATEGORY_URL);
                                                Log.i(TAG, "params:" + params);
                                            }
                                            return params;
                                        }
                                    };
                                    RequestQueue requestQueue = getRequestQueue();
                                    int socketTimeout = 30000;// 30 seconds
                                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
                                    request.setRetryPolicy(policy);
                                    requestQueue.add(request);

                                    dialog_like.dismiss();
                                }
                            });
                        }


                        // The back area in both non-seller variants closes the dialog without
                        // sending anything.
                        RelativeLayout back_layout = (RelativeLayout) dialog_like.findViewById(R.id.back_layout);
                        back_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog_like.dismiss();
                            }
                        });
                    }
                } else {
                    // Not logged in: no dialog opens, only a message asking the user to log in.
                    Toast.makeText(EbayCategoryListActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
                }
            }
        });

        //dialog
        dialog_select = new Dialog(this);
        // Both dialogs are created here, before initCheck runs, so that initCheck can find its
        // widgets inside them.
        dialog_select.setContentView(R.layout.ebay_category_select);
        dialog_select.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); //背景透明效果

        dialog_sort = new Dialog(this);
        dialog_sort.setContentView(R.layout.category_sort);
        dialog_sort.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); //背景透明效果

        // The sort and filter buttons only show their dialogs; searching happens from the dialogs'
        // own search buttons.
        category_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_sort.show();
            }
        });

        category_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_select.show();
            }
        });

        search_input = (EditText) findViewById(R.id.search_input);
        search_input.clearFocus();
        // Gaining focus opens the keyword search screen, passing the current seller when one is
        // set. Focus is cleared afterwards because this listener fires only on a change, so a box
        // left focused would not react to the next tap.
        search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Intent intent = new Intent(EbayCategoryListActivity.this, KeywordSearchActivity.class);
                    if(search_seller.length()>0){
                        intent.putExtra("seller",search_seller);
                    }
                    startActivity(intent);
                    search_input.clearFocus();
                }
            }
        });

        // The category spinner itself is not meant to be tapped directly; category_tv shows the
        // chosen name and forwards its clicks to performClick.
        category_spinner = (NDSpinner) findViewById(R.id.category_spinner);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(EbayCategoryListActivity.this, android.R.layout.simple_spinner_dropdown_item, category_name_List);
        category_tv = (TextView)findViewById(R.id.category_tv);
        if(category_title.length()>0){
            category_tv.setText(category_title);
        }
        category_spinner.setAdapter(arrayAdapter);
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports a selection once on its own when it is first laid out; that
                // call makes check 1 and is ignored. A user pick makes check 2 or more and updates
                // the label and category_id, but no fetch starts until a search button is pressed.
                check+=1;
                if(check>1){
                    category_tv.setText(arrayAdapter.getItem(position));
                    category_id = category_id_List.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        category_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category_spinner.performClick();
            }
        });

        btn_send = (AppCompatButton)findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text replaces keyword even when it ends up opening an item page, so a
                // later favourite save or paging request uses this text.
                keyword  =search_input.getText().toString();
                // Text shaped like an item id opens that item directly: a lowercase letter or
                // digit followed by 9 to 13 digits. "1234567890" is "1" plus nine digits and opens
                // the item page; "12345" or any text with letters after the first character runs a
                // search.
                if(keyword.length()>0 && keyword.substring(0, 1).matches("[a-z0-9]") && keyword.substring(1).length()>=9 && keyword.substring(1).length()<=13 && keyword.substring(1).matches("[0-9]+")){
                    Intent intent = new Intent(EbayCategoryListActivity.this, EbayItemPageActivity.class);
                    intent.putExtra("item_id", ""+keyword);
                    startActivity(intent);
                }else{
                    buttonSearch();
                }
            }
        });

        // Back just finishes this screen; any requests still queued are stopped in onDestroy.
        back = (TextView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        category_list_all = (TextView)findViewById(R.id.category_list_all);
        category_list_bid = (TextView)findViewById(R.id.category_list_bid);
        category_list_buy_now = (TextView)findViewById(R.id.category_list_buy_now);

        // Listing-type tabs: tapping the active tab does nothing. Otherwise the flags and text
        // styles switch and the list restarts from page 1 with the new ListingType filter.
        category_list_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!is_list_all) {
                    is_list_all = true;
                    is_list_bid = false;
                    is_list_buy_now = false;

                    category_list_all.setTextColor(getResources().getColor(R.color.select_color));
                    category_list_all.setTypeface(null, Typeface.BOLD);
                    category_list_bid.setTextColor(getResources().getColor(R.color.text_color2));
                    category_list_bid.setTypeface(null, Typeface.NORMAL);
                    category_list_buy_now.setTextColor(getResources().getColor(R.color.text_color2));
                    category_list_buy_now.setTypeface(null, Typeface.NORMAL);
                    clearData();
                    initData();
                    getDataInfo();
                }
            }
        });

        category_list_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!is_list_bid) {
                    is_list_all = false;
                    is_list_bid = true;
                    is_list_buy_now = false;

                    category_list_all.setTextColor(getResources().getColor(R.color.text_color2));
                    category_list_all.setTypeface(null, Typeface.NORMAL);
                    category_list_bid.setTextColor(getResources().getColor(R.color.select_color));
                    category_list_bid.setTypeface(null, Typeface.BOLD);
                    category_list_buy_now.setTextColor(getResources().getColor(R.color.text_color2));
                    category_list_buy_now.setTypeface(null, Typeface.NORMAL);
                    clearData();
                    initData();
                    getDataInfo();
                }
            }
        });

        category_list_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!is_list_buy_now) {
                    is_list_all = false;
                    is_list_bid = false;
                    is_list_buy_now = true;

                    category_list_all.setTextColor(getResources().getColor(R.color.text_color2));
                    category_list_all.setTypeface(null, Typeface.NORMAL);
                    category_list_bid.setTextColor(getResources().getColor(R.color.text_color2));
                    category_list_bid.setTypeface(null, Typeface.NORMAL);
                    category_list_buy_now.setTextColor(getResources().getColor(R.color.select_color));
                    category_list_buy_now.setTypeface(null, Typeface.BOLD);
                    clearData();
                    initData();
                    getDataInfo();
                }
            }
        });

        // dm opens the left drawer, which holds the category list, the account list and the rl
        // rows wired below.
        drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout) ;
        dm = (ImageView) findViewById(R.id.dm);
        dm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.LEFT) ;
            }
        });

        // The header shows the category title from the intent; spinner picks change category_tv
        // but not this header.
        category_title_tv = (TextView)findViewById(R.id.category_title);
        category_title_tv.setText(category_title);
        rl2 = (RelativeLayout)findViewById(R.id.rl2);
        rl3 = (RelativeLayout)findViewById(R.id.rl3);
        rl4 = (RelativeLayout)findViewById(R.id.rl4);
        rl5 = (RelativeLayout)findViewById(R.id.rl5);
        rl6 = (RelativeLayout)findViewById(R.id.rl6);
        recyclerView_all= (RecyclerView)findViewById(R.id.recyclerView_all);
        // Drawer categories use two arrays separate from the spinner's; they must share length and
        // order, as the row at position i sends the id at i.
        categoryInfo_all = Arrays.asList(getResources().getStringArray(R.array.ebay_category));
        idInfo_all = Arrays.asList(getResources().getStringArray(R.array.ebay_category_id));

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView_all.setLayoutManager(mLayoutManager);
        RecyclerViewAdapter_Category mAdapter = new RecyclerViewAdapter_Category();
        recyclerView_all.setAdapter(mAdapter);
        recyclerView_all.setNestedScrollingEnabled(false);

        recyclerView_account= (RecyclerView)findViewById(R.id.recyclerView_account);
        recyclerView_account.setNestedScrollingEnabled(false);
        // Account labels fill the drawer's account list; RecyclerViewAdapter_Account maps
        // positions 0 to 5 to screens, so the array order decides what each row opens.
        List<String> accountInfo = Arrays.asList(getResources().getStringArray(R.array.account));
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(this);
        recyclerView_account.setLayoutManager(mLayoutManager2);
        RecyclerViewAdapter_Account mAdapter2 = new RecyclerViewAdapter_Account(accountInfo);
        recyclerView_account.setAdapter(mAdapter2);
        recyclerView_account.setNestedScrollingEnabled(false);
        // rl2 expands or collapses the account list, keeping account_open in step with its
        // visibility.
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(account_open){
                    account_open=false;
                    recyclerView_account.setVisibility(View.GONE);
                }else{
                    account_open=true;
                    recyclerView_account.setVisibility(View.VISIBLE);
                }
            }
        });
        // rl3, rl4 and rl5 each open another screen; rl4 and rl5 pass a page address built from
        // BaseConfig.getDomain() to the web view screen.
        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EbayCategoryListActivity.this,AccountNewsActivity.class);
                startActivity(intent);
            }
        });
        rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EbayCategoryListActivity.this,ItemWebviewNoClickActivity.class);
                intent.putExtra("url",BaseConfig.getDomain()+"/help/index.php?page=101000");
                startActivity(intent);
            }
        });
        rl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EbayCategoryListActivity.this,ItemWebviewNoClickActivity.class);
                intent.putExtra("url",BaseConfig.getDomain()+"/unboxing.php");
                startActivity(intent);
            }
        });
        // rl6 expands or collapses the drawer category list, keeping category_open in step with
        // its visibility.
        rl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(category_open){
                    category_open=false;
                    recyclerView_all.setVisibility(View.GONE);
                }else{
                    category_open=true;
                    recyclerView_all.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Binds the filter and sort dialog widgets and sets every filter back to its default. It runs
     * from onCreate and again from btn_reset2; on the second run the listeners from the first run
     * are still attached when the setChecked calls fire, which is why each default string is
     * assigned after its setChecked call.
     */
    private void initCheck(){
        search_all_status = (ToggleButton)dialog_select.findViewById(R.id.search_all_status);
        search_new = (ToggleButton)dialog_select.findViewById(R.id.search_new);
        search_old= (ToggleButton)dialog_select.findViewById(R.id.search_old);
        search_free_shipping= (ToggleButton)dialog_select.findViewById(R.id.search_free_shipping);
        search_offer = (ToggleButton)dialog_select.findViewById(R.id.search_offer);
        search_is_new= (ToggleButton)dialog_select.findViewById(R.id.search_is_new);
        input_min= (EditText) dialog_select.findViewById(R.id.input_min);
        input_max= (EditText) dialog_select.findViewById(R.id.input_max);
        input_seller= (EditText) dialog_select.findViewById(R.id.input_seller);
        btn_search2 = (AppCompatButton) dialog_select.findViewById(R.id.btn_search);
        btn_reset2 = (TextView) dialog_select.findViewById(R.id.btn_reset);

        input_spinner = (Spinner) dialog_sort.findViewById(R.id.input_spinner);
        btn_search1 = (AppCompatButton) dialog_sort.findViewById(R.id.btn_search);
        btn_reset1 = (TextView) dialog_sort.findViewById(R.id.btn_reset);

        // Loaded here as well as used by the sort listener, so sort has a valid first value before
        // any request is sent.
        sort_List = Arrays.asList(getResources().getStringArray(R.array.ebay_search_order_sort));
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.ebay_search_order, android.R.layout.simple_spinner_dropdown_item);
        input_spinner.setAdapter(adapter);
        // setSelection(0) may call the listener, but sort is set explicitly right after, so the
        // default holds either way.
        input_spinner.setSelection(0);
        sort = sort_List.get(0);
        input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sort = sort_List.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        search_all_status.setChecked(true);
        item_status = "all";
        // The condition toggles behave as one exclusive group whose choice is stored in
        // item_status and sent as Condition.
        search_all_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking a box unchecks the other two; their listeners then see false with this
                // box checked, so they do not re-check themselves. Unchecking the only checked box
                // re-checks it, so one condition is always selected.
                if(b){
                    search_new.setChecked(false);
                    search_old.setChecked(false);
                    item_status = "all";
                }else{
                    if(!search_new.isChecked() && !search_old.isChecked()){
                        search_all_status.setChecked(true);
                    }
                }
            }
        });
        search_new.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    search_all_status.setChecked(false);
                    search_old.setChecked(false);
                    // "New" and "Used" are sent verbatim as Condition, alongside "all" from the
                    // first toggle.
                    item_status = "New";
                }else{
                    if(!search_all_status.isChecked() && !search_old.isChecked()){
                        search_new.setChecked(true);
                    }
                }
            }
        });
        search_old.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    search_all_status.setChecked(false);
                    search_new.setChecked(false);
                    item_status = "Used";
                }else{
                    if(!search_all_status.isChecked() && !search_new.isChecked()){
                        search_old.setChecked(true);
                    }
                }
            }
        });

        search_free_shipping.setChecked(false);
        search_offer.setChecked(false);
        search_is_new.setChecked(false);
        // Assigned after the setChecked(false) calls above so that, on a reset, the "0" values
        // written by the still-attached listeners are overwritten with empty strings and the flags
        // are left out of the request again.
        FreeShippingOnly="";
        SortOrdernew="";
        BestOfferOnly="";

        // Each flag toggle writes "1" when checked and "0" when unchecked; getDataInfo sends the
        // value whenever it is non-empty.
        search_free_shipping.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    FreeShippingOnly="1";
                }else{
                    FreeShippingOnly="0";
                }
            }
        });
        search_offer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    BestOfferOnly="1";
                }else{
                    BestOfferOnly="0";
                }
            }
        });
        search_is_new.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    SortOrdernew="1";
                }else{
                    SortOrdernew="0";
                }
            }
        });

        // Empty price and seller strings leave those parameters out of the request; btn_search2 is
        // the only place they are read back from the inputs.
        min_pirce="";
        max_price="";
        seller="";
        // The sort dialog's search uses the new sort plus whatever filter values btn_search2
        // captured last; unsaved text in the filter inputs is not read.
        btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonSearch();
                dialog_sort.dismiss();
            }
        });

        // Reads the price and seller inputs into fields before searching, because getParams reads
        // the fields and not the inputs.
        btn_search2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                max_price = input_max.getText().toString();
                min_pirce = input_min.getText().toString();
                seller = input_seller.getText().toString();
                buttonSearch();
                dialog_select.dismiss();
            }
        });

        // Resetting the filter dialog reruns initCheck, which also puts sort back to the first
        // entry; it does not search, so the list keeps its old results until a search button is
        // pressed.
        btn_reset2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCheck();
                input_max.setText("");
                input_min.setText("");
                input_seller.setText("");
            }
        });

        // Resets only the sort choice and does not search.
        btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_spinner.setSelection(0);
                sort = sort_List.get(0);
            }
        });
    }

    /**
     * Every new search goes through these three steps, so the list is emptied and page 1 is
     * requested with the current filters.
     */
    private void buttonSearch(){
        clearData();
        initData();
        getDataInfo();
    }



    /**
     * Shows a progress dialog, posts the current page and filters to LIST_URL and hands the body
     * to parseListJson. A failed request only dismisses the dialog and logs; when it was a later
     * page, loading stays false, so scrolling requests no more pages until a reset.
     */
    private void getDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response :  " + response);
                parseListJson(response);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i(TAG, "VolleyError :  " + volleyError);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley sends the request, so it reflects field values at send time
                // rather than when getDataInfo was called.
                final Map<String, String> params = new HashMap<>();
                params.put("page", "" + page);
                params.put("categoryId",""+category_id);
                params.put("tokon", BaseConfig.getDate());
                // page, categoryId, tokon, SortOrder and Condition are always sent; every
                // parameter below is added only when its value is non-empty or its condition
                // holds.
                params.put("SortOrder", sort);
                params.put("Condition", item_status);

                if(max_price.length()>0){
                    params.put("MaxPrice",max_price);
                }
                if(min_pirce.length()>0){
                    params.put("MinPrice",min_pirce);
                }
                if(FreeShippingOnly.length()>0){
                    params.put("FreeShippingOnly",FreeShippingOnly);
                }
                // The local SortOrdernew flag is sent under the key SortedOrdernew.
                if(SortOrdernew.length()>0){
                    params.put("SortedOrdernew",SortOrdernew);
                }
                if(BestOfferOnly.length()>0){
                    params.put("BestOfferOnly",BestOfferOnly);
                }

                // A seller typed in the filter dialog takes precedence; the seller from the intent
                // is used only when that field was empty at the last filter search.
                if(seller.length()>0){
                    params.put("Seller",seller);
                }else{
                    if(search_seller.length()>0){
                        params.put("Seller",search_seller);
                    }
                }
                if(keyword.length()>0){
                    params.put("p",keyword);
                }

                // checkLogin reloads id from preferences, so id is added only when stored and
                // reflects the latest login state.
                if(checkLogin()){
                    params.put("id", id);
                }
                // The all tab sends no ListingType, so both auctions and fixed-price listings come
                // back.
                if(is_list_bid){
                    params.put("ListingType","Auction");
                }else if(is_list_buy_now){
                    params.put("ListingType","BuyItNow");
                }

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + LIST_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };
        // The shared queue and 30-second retry policy match every other request in this activity.
        RequestQueue requestQueue = getRequestQueue();
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    /**
     * Appends one entry per item to every parallel list, then shows the page. items is first read
     * as a JSON array; if that throws, it is reread as an object whose values are the items. A
     * body without items shows a no-results message, and category_path, when present, updates the
     * navigation bar.
     */
    private void parseListJson(String jsonResult) {
        try {
            JSONObject top = new JSONObject(jsonResult);
            if (top.has("items")) {
                try {
                    JSONArray data2 = new JSONArray(top.getString("items"));
                    for (int i = 0; i < data2.length(); i++) {
                        itemId_List.add(data2.getJSONObject(i).getString("itemId"));
                        title_List.add(data2.getJSONObject(i).getString("title"));
                        isinMyWatchlist_List.add(data2.getJSONObject(i).getString("isinMyWatchlist"));
                        autoPay_List.add(data2.getJSONObject(i).getString("autoPay"));

                        // listingInfo and sellingStatus are read as strings and parsed again,
                        // which works when the server sends them as nested objects because
                        // getString returns their JSON text.
                        JSONObject listingInfo = new JSONObject(data2.getJSONObject(i).getString("listingInfo"));
                        JSONObject sellingStatus = new JSONObject(data2.getJSONObject(i).getString("sellingStatus"));
                        listingType_List.add(listingInfo.getString("listingType"));
                        timeLeft_List.add(listingInfo.getString("timeLeft"));
                        bidCount_List.add(sellingStatus.getString("bidCount"));

                        // Price fields depend on listingType: FixedPrice and StoreInventory get
                        // only a buy-now price, taken from sellingStatus's current price;
                        // AuctionWithBIN gets both; Auction and any other type get only a current
                        // price. Missing prices are stored as "null".
                        boolean b1 = listingInfo.getString("listingType").equals("FixedPrice");
                        boolean b2 = listingInfo.getString("listingType").equals("StoreInventory");
                        if (b1 || b2) { //Buy now
                            convertedCurrentPrice_List.add("null");
                            convertedCurrentPriceTW_List.add("null");
                            convertedBuyItNowPrice_List.add(sellingStatus.getString("convertedCurrentPrice"));
                            convertedBuyItNowPriceTW_List.add(sellingStatus.getString("convertedCurrentPriceTW"));
                        } else {
                            if (listingInfo.getString("listingType").equals("AuctionWithBIN")) {
                                convertedCurrentPrice_List.add(sellingStatus.getString("convertedCurrentPrice"));
                                convertedCurrentPriceTW_List.add(sellingStatus.getString("convertedCurrentPriceTW"));
                                convertedBuyItNowPrice_List.add(listingInfo.getString("convertedBuyItNowPrice"));
                                convertedBuyItNowPriceTW_List.add(listingInfo.getString("convertedBuyItNowPriceTW"));
                            } else if (listingInfo.getString("listingType").equals("Auction")) {
                                convertedCurrentPrice_List.add(sellingStatus.getString("convertedCurrentPrice"));
                                convertedCurrentPriceTW_List.add(sellingStatus.getString("convertedCurrentPriceTW"));
                                convertedBuyItNowPrice_List.add("null");
                                convertedBuyItNowPriceTW_List.add("null");
                            } else {
                                convertedCurrentPrice_List.add(sellingStatus.getString("convertedCurrentPrice"));
                                convertedCurrentPriceTW_List.add(sellingStatus.getString("convertedCurrentPriceTW"));
                                convertedBuyItNowPrice_List.add("null");
                                convertedBuyItNowPriceTW_List.add("null");
                            }
                        }
                        // Picture addresses lacking "http" are given an "https:" prefix, so a
                        // value that starts with two slashes becomes a full https address for
                        // Glide.
                        if (data2.getJSONObject(i).getString("pictureURL").contains("http")) {
                            pictureURL_List.add(data2.getJSONObject(i).getString("pictureURL"));
                        } else {
                            pictureURL_List.add("https:" + data2.getJSONObject(i).getString("pictureURL"));
                        }
                        bidorbuy_List.add(data2.getJSONObject(i).getString("bidorbuy"));
                        currentprice_List.add(data2.getJSONObject(i).getString("currentprice"));
                        endTime_List.add(listingInfo.getString("endTime"));
                        // The seller name is optional in the response; an empty string keeps the
                        // list aligned, and the watchlist request then sends an empty seller.
                        if(data2.getJSONObject(i).has("sellerInfo")){
                            JSONObject sellerInfo = new JSONObject(data2.getJSONObject(i).getString("sellerInfo"));
                            if(sellerInfo.has("sellerUserName")){
                                sellerUserName_List.add(sellerInfo.getString("sellerUserName"));
                            }else{
                                sellerUserName_List.add("");
                            }
                        }else{
                            sellerUserName_List.add("");
                        }
                    }
                    // Page 1 builds a fresh adapter over the current lists; later pages only
                    // notify the existing adapter and re-enable loading.
                    if (page > 1) {
                        addRecyclerView();
                    } else {
                        setRecyclerView();
                    }
                } catch (JSONException e) {
                    // items may come as an object keyed by index instead of an array
                    Log.i(TAG, "JSONException_error_block :  " + e);
                    // Fallback for items sent as an object keyed by index. If this parse also
                    // throws, the outer catch only logs it and category_path is not read.
                    JSONObject data3 = new JSONObject(top.getString("items"));
                    Iterator<String> keys = data3.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject data4 = new JSONObject(data3.getString(key));
                        itemId_List.add(data4.getString("itemId"));
                        title_List.add(data4.getString("title"));
                        isinMyWatchlist_List.add(data4.getString("isinMyWatchlist"));
                        autoPay_List.add(data4.getString("autoPay"));

                        JSONObject listingInfo = new JSONObject(data4.getString("listingInfo"));
                        JSONObject sellingStatus = new JSONObject(data4.getString("sellingStatus"));
                        listingType_List.add(listingInfo.getString("listingType"));
                        timeLeft_List.add(listingInfo.getString("timeLeft"));
                        bidCount_List.add(sellingStatus.getString("bidCount"));

                        boolean b1 = listingInfo.getString("listingType").equals("FixedPrice");
                        boolean b2 = listingInfo.getString("listingType").equals("StoreInventory");
                        if (b1 || b2) { //Buy now
                            convertedCurrentPrice_List.add("null");
                            convertedCurrentPriceTW_List.add("null");
                            convertedBuyItNowPrice_List.add(sellingStatus.getString("convertedCurrentPrice"));
                            convertedBuyItNowPriceTW_List.add(sellingStatus.getString("convertedCurrentPriceTW"));
                        } else {
                            if (listingInfo.getString("listingType").equals("AuctionWithBIN")) {
                                convertedCurrentPrice_List.add(sellingStatus.getString("convertedCurrentPrice"));
                                convertedCurrentPriceTW_List.add(sellingStatus.getString("convertedCurrentPriceTW"));
                                convertedBuyItNowPrice_List.add(listingInfo.getString("convertedBuyItNowPrice"));
                                convertedBuyItNowPriceTW_List.add(listingInfo.getString("convertedBuyItNowPriceTW"));
                            } else if (listingInfo.getString("listingType").equals("Auction")) {
                                convertedCurrentPrice_List.add(sellingStatus.getString("convertedCurrentPrice"));
                                convertedCurrentPriceTW_List.add(sellingStatus.getString("convertedCurrentPriceTW"));
                                convertedBuyItNowPrice_List.add("null");
                                convertedBuyItNowPriceTW_List.add("null");
                            } else {
                                convertedCurrentPrice_List.add(sellingStatus.getString("convertedCurrentPrice"));
                                convertedCurrentPriceTW_List.add(sellingStatus.getString("convertedCurrentPriceTW"));
                                convertedBuyItNowPrice_List.add("null");
                                convertedBuyItNowPriceTW_List.add("null");
                            }
                        }
                        if (data4.getString("pictureURL").contains("http")) {
                            pictureURL_List.add(data4.getString("pictureURL"));
                        } else {
                            pictureURL_List.add("https:" + data4.getString("pictureURL"));
                        }
                        bidorbuy_List.add(data4.getString("bidorbuy"));
                        currentprice_List.add(data4.getString("currentprice"));
                        endTime_List.add(listingInfo.getString("endTime"));
                        if(data4.has("sellerInfo")){
                            JSONObject sellerInfo = new JSONObject(data4.getString("sellerInfo"));
                            if(sellerInfo.has("sellerUserName")){
                                sellerUserName_List.add(sellerInfo.getString("sellerUserName"));
                            }else{
                                sellerUserName_List.add("");
                            }
                        }else{
                            sellerUserName_List.add("");
                        }
                    }
                    if (page > 1) {
                        addRecyclerView();
                    } else {
                        setRecyclerView();
                    }
                }


            }else{
                // An empty or missing items field shows a message and leaves loading unchanged;
                // after a later-page request it stays false and paging stops.
                Toast.makeText(this, getString(R.string.search_no_item), Toast.LENGTH_LONG).show();
            }
            //category path
            if(top.has("category_path")){
                if(category_path_list!=null && category_path_list.size()>0){
                    category_path_list.clear();
                }
                try {
                    JSONArray da = new JSONArray(top.getString("category_path"));
                    for(int i=0;i<da.length();i++){
                        // The first category_path entry is skipped; only later ids are collected,
                        // each read from an "id" field.
                        if(i==0){

                        }else{
                            category_path_list.add(da.getJSONObject(i).getString("id"));
                        }
                    }
                    navigation.setCategoryPath(category_path_list);
                } catch (JSONException e) {
                    Log.i(TAG, "JSONException_category_path :  " + e);
                }
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * Attaches a new layout manager and adapter over the current lists, using one column for grid
     * 1 and 3 and two for grid 2, then installs the paging scroll listener.
     */
    private void setRecyclerView() {
        if(grid ==1){
            mGridLayoutManager = new GridLayoutManager(this, 1);
        }else if(grid ==2){
            mGridLayoutManager = new GridLayoutManager(this, 2);
        }else if(grid==3){
            mGridLayoutManager = new GridLayoutManager(this, 1);
        }
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter(title_List, pictureURL_List);
        recyclerView.setAdapter(recyclerAdapter);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        // Removes the listener added by the previous page-1 build; without this, each search would
        // stack another listener and trigger several fetches per scroll.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. With 20 rows loaded, the first visible at 16
                // and 4 visible, 16 + 4 >= 20 holds, so loading turns false, page goes to 2 and
                // one request starts; further scrolls skip until addRecyclerView sets loading
                // back.
                if (dy > 0) {
                    visibleItemCount = mGridLayoutManager.getChildCount();
                    totalItemCount = mGridLayoutManager.getItemCount();
                    pastVisiblesItems = mGridLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            if (!loadingEnd) {
                                loading = false;
                                page += 1;
                                getDataInfo();
                            }
                        }
                    }
                }

            }
        });
    }


    /**
     * Tells the adapter that all data changed after a later page was appended, then allows the
     * next page request.
     */
    private void addRecyclerView() {
        recyclerAdapter.notifyDataSetChanged();
        loading = true;
    }

    /**
     * Runs the sign-in helper only for a logged-in user; called at start and on each
     * pull-to-refresh.
     */
    private void signIn() {
        if (checkLogin()) {
            new AppSignIn(this).SignIn();
        }
    }

    /**
     * Besides answering, this stores the preference value into the id field, so it must be called
     * before any getParams that sends id.
     */
    private Boolean checkLogin() {
        SharedPreferences preferences = getSharedPreferences(DATA, MODE_PRIVATE);
        id = preferences.getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        }
        return false;
    }

    /**
     * Creates the Volley queue on first use from the application context and returns the same
     * queue afterwards.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedRequestQueue;
    }

    /**
     * Draws one listing per row from the parallel lists. Title and picture come from the lists
     * passed in, while prices, counts and watch state are read from the activity's fields by
     * position, so it must be built over the current lists, as setRecyclerView and the grid
     * buttons do.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        private List<String> title_List, img_List;

        public RecyclerViewAdapter(List<String> title_List, List<String> img_List) {
            this.title_List = title_List;
            this.img_List = img_List;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // grid 2 inflates search_data_info, grid 1 search_data_info2 and any other value
            // search_data_info3, which is why changing grid requires a new adapter.
            if(grid ==2){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_data_info, parent, false);
            }else if(grid ==1){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_data_info2, parent, false);
            }else{
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_data_info3, parent, false);
            }
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // Holders are reused for other rows, so labels, icons and visibility are reset on
            // every bind before the row's own values are applied.
            holder.price_tv2.setText(getString(R.string.category_nt_dollar));
            holder.buy_tv2.setText(getString(R.string.category_nt_dollar));
            holder.now_icon.setVisibility(View.GONE);
            holder.new_icon.setVisibility(View.GONE);
            holder.store_icon.setVisibility(View.GONE);
            holder.offer_icon.setVisibility(View.GONE);
            holder.title.setText(title_List.get(position));

            // A "null" current price marks a buy-now listing: the current-price rows are hidden
            // and the buy-now price turns red. Otherwise the rows are shown and buy is given back
            // the colour recorded when the holder was created, undoing red left by a previous row.
            if (convertedCurrentPrice_List.get(position).equals("null")) {
                holder.relativeLayout1.setVisibility(View.GONE);
                holder.relativeLayout1_1.setVisibility(View.GONE);
                holder.buy.setTextColor(getResources().getColor(R.color.red));
                holder.tw_buy.setText(convertedBuyItNowPriceTW_List.get(position));
            }else{
                holder.relativeLayout1.setVisibility(View.VISIBLE);
                holder.buy.setTextColor(holder.buyColors);
                holder.relativeLayout1_1.setVisibility(View.VISIBLE);
                holder.price.setText(convertedCurrentPrice_List.get(position));
                holder.tw_price.setText(convertedCurrentPriceTW_List.get(position));
            }

            // The buy-now rows appear only for listings that have a buy-now price; for FixedPrice,
            // StoreInventory and AuctionWithBIN items both the original and the converted price
            // are shown.
            if(convertedBuyItNowPrice_List.get(position).equals("null")){
                holder.relativeLayout2.setVisibility(View.GONE);
                holder.relativeLayout2_1.setVisibility(View.GONE);
            }else{
                holder.relativeLayout2.setVisibility(View.VISIBLE);
                holder.relativeLayout2_1.setVisibility(View.VISIBLE);
                holder.buy.setText(convertedBuyItNowPrice_List.get(position));
                holder.tw_buy.setText(convertedBuyItNowPriceTW_List.get(position));
            }

            holder.bid.setText(bidCount_List.get(position));
            holder.to_end.setText(timeLeft_List.get(position));
            // Glide loads the picture into the row and shows icon_oops when loading fails.
            Glide.with(EbayCategoryListActivity.this)
                    .load(img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);
            holder.relativeLayout3_my.setVisibility(View.GONE);
            // The server's isinMyWatchlist value "true" chooses the pressed heart; any other value
            // chooses the plain one.
            if (isinMyWatchlist_List.get(position).equals("true")) {
                holder.tran.setBackgroundResource(R.drawable.btn_like_pressed);
            } else {
                holder.tran.setBackgroundResource(R.drawable.btn_like_n);
            }
            holder.tran.setVisibility(View.VISIBLE);
            holder.tran.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap counts only when the background matches btn_like_n, compared through
                    // the drawables' constant states; a heart already pressed does nothing, so
                    // this only ever adds to the watchlist.
                    if (holder.tran.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.btn_like_n).getConstantState())) {
                        if (checkLogin()) {
                            final TelnotorDialog progressDialog = new TelnotorDialog(EbayCategoryListActivity.this);
                            progressDialog.show();
                            StringRequest request = new StringRequest(Request.Method.POST, WATCHLIST_URL, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.i(TAG, "response :  " + response);
                                    try {
                                        JSONObject data = new JSONObject(response);
                                        if (data.getString("error_code").equals("0")) {
                                            Toast.makeText(EbayCategoryListActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                            // Success changes the heart immediately without
                                            // reloading the list.
                                            holder.tran.setBackgroundResource(R.drawable.btn_like_pressed);
                                        } else {
                                            Toast.makeText(EbayCategoryListActivity.this, data.getString("error_msg"), Toast.LENGTH_LONG).show();
                                        }

                                    } catch (JSONException ex) {
                                        Log.i(TAG, "JSONException :  " + ex);
                                    }
                                    progressDialog.dismiss();
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Log.i(TAG, "VolleyError :  " + volleyError);
                                    progressDialog.dismiss();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    final Map<String, String> params = new HashMap<>();
                                    params.put("action", "add_update");
                                    // All fields come from the bind-time position captured in the
                                    // final parameter, read from the parallel lists when the
                                    // request is sent.
                                    params.put("seller",(sellerUserName_List.get(position)));
                                    params.put("id", id);
                                    params.put("title", "" + title_List.get(position));
                                    params.put("img", "" + img_List.get(position));
                                    params.put("item_id", "" + itemId_List.get(position));
                                    params.put("endtime", "" + endTime_List.get(position));
                                    params.put("bidorbuy", "" + bidorbuy_List.get(position));
                                    params.put("bids", "" + bidCount_List.get(position));
                                    params.put("currentprice", "" + currentprice_List.get(position));
                                    params.put("tokon", BaseConfig.getDate());
                                    if (BaseConfig.TEST_MODE) {
                                        Log.i(TAG, "URL:" + WATCHLIST_URL);
                                        Log.i(TAG, "params:" + params);
                                    }
                                    return params;
                                }
                            };
                            RequestQueue requestQueue = getRequestQueue();
                            int socketTimeout = 30000;// 30 seconds
                            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
                            request.setRetryPolicy(policy);
                            requestQueue.add(request);
                        } else {
                            Toast.makeText(EbayCategoryListActivity.this, getString(R.string.item_login), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // Tapping the row opens the item page with that listing's item id.
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EbayCategoryListActivity.this, EbayItemPageActivity.class);
                    intent.putExtra("item_id", "" + itemId_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count comes from the title list passed in; the other lists have the same length
            // because parseListJson fills them together.
            return title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title,my,price_tv2,buy_tv2;
            public ImageView img,now_icon,new_icon,store_icon,tran,offer_icon;
            public RelativeLayout relayout,relativeLayout1,relativeLayout1_1,relativeLayout2,relativeLayout2_1,relativeLayout3_my;
            public TextView price,tw_price,buy,tw_buy,bid,to_end;
            /**
             * Recorded once from the inflated layout so onBindViewHolder can restore the default
             * buy colour after setting red.
             */
            public ColorStateList buyColors;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                img = (ImageView) view.findViewById(R.id.img);
                relayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                price = (TextView) view.findViewById(R.id.price);
                tw_price = (TextView) view.findViewById(R.id.tw_price);
                buy = (TextView) view.findViewById(R.id.buy);
                buyColors = buy.getTextColors();
                tw_buy = (TextView) view.findViewById(R.id.tw_buy);
                bid = (TextView) view.findViewById(R.id.bid);
                to_end = (TextView) view.findViewById(R.id.to_end);
                now_icon = (ImageView) view.findViewById(R.id.now_icon);
                new_icon = (ImageView) view.findViewById(R.id.new_icon);
                store_icon = (ImageView) view.findViewById(R.id.store_icon);
                tran = (ImageView) view.findViewById(R.id.tran);
                offer_icon = (ImageView) view.findViewById(R.id.offer_icon);
                relativeLayout1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
                relativeLayout1_1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1_1);
                relativeLayout2 = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
                relativeLayout2_1 = (RelativeLayout) view.findViewById(R.id.relativeLayout2_1);
                relativeLayout3_my = (RelativeLayout)view.findViewById(R.id.relativeLayout3_my);
                my = (TextView)view.findViewById(R.id.my);
                price_tv2 = (TextView)view.findViewById(R.id.price_tv2);
                buy_tv2 = (TextView)view.findViewById(R.id.buy_tv2);
            }
        }
    }

    /**
     * Lists the drawer categories from categoryInfo_all with the next arrow hidden; a tap opens a
     * new instance of this activity for that category.
     */
    private class RecyclerViewAdapter_Category extends RecyclerView.Adapter<RecyclerViewAdapter_Category.ViewHolder>{

        public RecyclerViewAdapter_Category(){}

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EbayCategoryListActivity.RecyclerViewAdapter_Category.ViewHolder holder, final int position) {
            holder.title_tv.setText(categoryInfo_all.get(position));

            holder.next.setVisibility(View.GONE);

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the id and title at the same position, which the new instance reads
                    // in onCreate; the drawer is unlocked and closed on this instance.
                    Intent intent = new Intent(EbayCategoryListActivity.this,EbayCategoryListActivity.class);
                    intent.putExtra("category_id",idInfo_all.get(position));
                    intent.putExtra("category_title",categoryInfo_all.get(position));
                    startActivity(intent);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
            });
        }

        @Override
        public int getItemCount() {
            return categoryInfo_all.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView title_tv;
            public ImageView title_imv;
            public ImageView next;
            public RelativeLayout relativeLayout;
            public ViewHolder(View view){
                super(view);
                title_tv = (TextView)view.findViewById(R.id.title_tv);
                title_imv = (ImageView)view.findViewById(R.id.title_imv);
                next = (ImageView)view.findViewById(R.id.next);
                relativeLayout = (RelativeLayout)view.findViewById(R.id.relativeLayout);
            }
        }
    }

    /**
     * Lists the account menu labels; a tap opens the screen mapped to the row position in
     * onBindViewHolder.
     */
    private class RecyclerViewAdapter_Account extends RecyclerView.Adapter<RecyclerViewAdapter_Account.ViewHolder> {
        private List<String> titleInfo ;

        public RecyclerViewAdapter_Account(List<String> titleInfo){this.titleInfo=titleInfo;}

        @NonNull
        @Override
        public RecyclerViewAdapter_Account.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info2, parent, false);
            return new RecyclerViewAdapter_Account.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EbayCategoryListActivity.RecyclerViewAdapter_Account.ViewHolder holder, final int position) {
            holder.title_tv.setText(titleInfo.get(position));
            holder.next.setVisibility(View.GONE);
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Positions 0 to 5 open fixed screens; 0 sends logged-in users to account
                    // details and others to login. A label at position 6 or later does nothing
                    // when tapped.
                    switch(position){
                        case 0:
                            SharedPreferences preferences = getSharedPreferences(DATA, MODE_PRIVATE);
                            final String id = preferences.getString(TELNOTOR_ID, null);
                            if(id==null){
                                Intent intent = new Intent(EbayCategoryListActivity.this,AccountLoginActivity.class);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(EbayCategoryListActivity.this,AccountDetailActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case 1:
                            Intent intent2 = new Intent(EbayCategoryListActivity.this,ItemFunctionActivity.class);
                            intent2.putExtra("function",0);
                            startActivity(intent2);
                            break;
                        case 2:
                            Intent intent3 = new Intent(EbayCategoryListActivity.this,EbayItemFunctionActivity.class);
                            intent3.putExtra("function",0);
                            startActivity(intent3);
                            break;
                        case 3:
                            Intent intent4 = new Intent(EbayCategoryListActivity.this,JpShoppingActivity.class);
                            startActivity(intent4);
                            // Only the position 3 entry also finishes this activity after starting
                            // its screen.
                            finish();
                            break;
                        case 4:
                            Intent intent5 = new Intent(EbayCategoryListActivity.this,ShipmentActivity.class);
                            startActivity(intent5);
                            break;
                        case 5:
                            Intent intent6 = new Intent(EbayCategoryListActivity.this,ShipmentSeaActivity.class);
                            startActivity(intent6);
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size() ;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView title_tv;
            public ImageView title_imv ;
            public RelativeLayout relativeLayout;
            public ImageView next;
            public ViewHolder(View view){
                super(view);
                title_tv = (TextView)view.findViewById(R.id.title_tv);
                title_imv = (ImageView)view.findViewById(R.id.title_imv);
                relativeLayout = (RelativeLayout)view.findViewById(R.id.relativeLayout);
                next = (ImageView)view.findViewById(R.id.next);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue so requests still waiting are no longer processed after the
        // activity is gone.
        super.onDestroy();
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
        }
    }
}
