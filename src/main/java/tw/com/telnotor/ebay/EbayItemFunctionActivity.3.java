package tw.com.telnotor.ebay;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * Activity for the user's eBay watchlist and related function tabs. It shows per-list counters on
 * the tab labels, a sort dialog, and page-by-page loading as the user scrolls to the bottom.
 */
public class EbayItemFunctionActivity extends AppCompatActivity {


    private static String INFO_COUNT_URL = BaseConfig.getDomain() + "/app/config/info_count.php";

    private static String WATCHLIST_URL = BaseConfig.getDomain() + "/app/ebay/watchlist.php";


    /**
     * Parallel lists: index i in every list describes the same watchlist item, so they must grow
     * and shrink together. initWatchlistData replaces them with new instances rather than clearing
     * them, so an adapter built earlier keeps pointing at the old lists.
     */
    private List<String> bca_id_List;
    private List<String> img_List;
    private List<String> item_id_List;
    private List<String> seller_List;
    private List<String> price_List;
    private List<String> tw_price_List;
    private List<String> buy_List;
    private List<String> tw_buy_List;
    private List<String> bid_List;
    private List<String> title_List;
    private List<String> to_end_List;
    private List<String> endtime_List;

    private LinearLayout layout_watchlist;

    private LinearLayout layout_compare;

    private LinearLayout layout_watchlist_over;


    private LinearLayout layout_watchlist_all;


    private LinearLayout layout_bid;


    private LinearLayout layout_won;

    private LinearLayout layout_lost;

    private LinearLayout layout_done;


    private LinearLayout layout_history;

    private LinearLayout layout_blocklist;
    private LinearLayout layout_category;
    private LinearLayout layout_keyword;
    private LinearLayout layout_seller;

    private LinearLayout layout_qna;

    private TextView tv_watchlist;
    private TextView tv_compare;

    private TextView tv_bid;
    private TextView tv_won;

    private TextView tv_lost;
    private TextView tv_done;
    private TextView tv_history;
    private TextView tv_blocklist;
    private TextView tv_category;
    private TextView tv_keyword;
    private TextView tv_seller;
    private TextView tv_qna;

    private ImageView imv_watchlist;
    private ImageView imv_compare;
    private ImageView imv_bid;
    private ImageView imv_won;
    private ImageView imv_lost;
    private ImageView imv_done;
    private ImageView imv_history;
    private ImageView imv_blocklist;
    private ImageView imv_category;
    private ImageView imv_keyword;
    private ImageView imv_seller;
    private ImageView imv_qna;

    private RelativeLayout function_category;
    private RelativeLayout function_keyword;
    private RelativeLayout function_seller;
    private RelativeLayout function_blocklist;


    private RelativeLayout watchlist_ing;
    private RelativeLayout watchlist_end;
    private RelativeLayout watchlist_all;
    private RelativeLayout watchlist_sort;

    private AppCompatButton btn_search1;

    private TextView btn_reset1;

    private Dialog dialog_sort;

    private Spinner input_spinner;


    private RecyclerView recyclerView_watchlist;


    private RecyclerView.Adapter recyclerAdapter_watchlist;


    private LinearLayoutManager mLayoutManager_watchlist;




    private String sort;
    private List<String> sort_List;

    private NestedScrollView nestedScrollView;

    private boolean loading = true;
    private int page = 1;
    private int now_page = 1;

    private String id;


    private TextView search_bar_title;

    /**
     * Fetches the per-list counts and appends each non-zero count to its tab label, for example a
     * count of 3 gives the title followed by (3).
     */
    private void getCountDataInfo() {
        StringRequest CountRequest = new StringRequest(Request.Method.POST, INFO_COUNT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response count :  " + response);
                        // Receives the raw response before any parsing, whatever its content.
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // A zero count leaves the label as it was, except compare, which falls
                            // back to its bare title. A count that drops to zero therefore keeps
                            // its old number on screen. getString throws on a missing key, which
                            // skips every label after it.
                            if (!jsonObject.getString("watchlist").equals("0")) {
                                tv_watchlist.setText(getString(R.string.title_format_list) + "(" + jsonObject.getString("watchlist") + ")");
                            }
                            if (!jsonObject.getString("bidding").equals("0")) {
                                tv_bid.setText(getString(R.string.title_bid) + "(" + jsonObject.getString("bidding") + ")");
                            }
                            if (!jsonObject.getString("woned").equals("0")) {
                                tv_won.setText(getString(R.string.bid_wonlist) + "(" + jsonObject.getString("woned") + ")");
                            }
                            if (!jsonObject.getString("lose").equals("0")) {
                                tv_lost.setText(getString(R.string.bid_lostlist) + "(" + jsonObject.getString("lose") + ")");
                            }
                            if (!jsonObject.getString("compare").equals("0")) {
                                tv_compare.setText(getString(R.string.compare) + "(" + jsonObject.getString("compare") + ")");
                            } else {
                                tv_compare.setText(getString(R.string.compare));
                            }
                            if (!jsonObject.getString("won_done").equals("0")) {
                                tv_done.setText(getString(R.string.bid_won_done) + "(" + jsonObject.getString("won_done") + ")");
                            }

                            if (!jsonObject.getString("favorite_category").equals("0")) {
                                tv_category.setText(getString(R.string.function_class) + "(" + jsonObject.getString("favorite_category") + ")");
                            }

                            if (!jsonObject.getString("favorite_keyword").equals("0")) {
                                tv_keyword.setText(getString(R.string.function_keyword) + "(" + jsonObject.getString("favorite_keyword") + ")");
                            }
                            if (!jsonObject.getString("favorite_seller").equals("0")) {
                                tv_seller.setText(getString(R.string.function_seller) + "(" + jsonObject.getString("favorite_seller") + ")");
                            }

                            if (!jsonObject.getString("blocklist_seller").equals("0")) {
                                tv_blocklist.setText(getString(R.string.function_block) + "(" + jsonObject.getString("blocklist_seller") + ")");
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
                Map<String, String> parms = new HashMap<>();

                parms.put("action", "ebayus");
                parms.put("id", id);
                parms.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) Log.i("telnotor_debug", "URL:" + INFO_COUNT_URL);
                if (BaseConfig.TEST_MODE) Log.i("telnotor_debug", "params:" + parms);

                return parms;

            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(EbayItemFunctionActivity.this);
        // 30 s timeout per attempt, with Volley's default retry count and backoff multiplier.
        CountRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(CountRequest);
    }

    /**
     * Switches to the active watchlist tab. It resets tab colours and icons, rebuilds the sort
     * dialog, and, if logged in, loads page 1 together with the counters.
     */
    private void initWatchlist() {

        search_bar_title.setText(getString(R.string.ebay_function_title));
        now_page = 1;
        layout_watchlist.setVisibility(View.VISIBLE);
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);

        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);

        layout_compare.setVisibility(View.GONE);

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart_full_select);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_watchlist));


        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));

        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt);
        tv_history.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);
        function_category.setBackgroundResource(R.color.white);
        function_keyword.setBackgroundResource(R.color.white);
        function_seller.setBackgroundResource(R.color.white);
        function_blocklist.setBackgroundResource(R.color.white);
        watchlist_end.setBackgroundResource(R.color.q_gray6);
        watchlist_ing.setBackgroundResource(R.color.q_gray5);
        watchlist_all.setBackgroundResource(R.color.q_gray6);


        // The dialog and its listeners are rebuilt every time initWatchlist runs, so returning to
        // this tab resets the chosen sort to the first entry.
        dialog_sort = new Dialog(this);


        dialog_sort.setContentView(R.layout.category_sort);


        dialog_sort.getWindow().setBackgroundDrawable(new ColorDrawable(0));


        input_spinner = (Spinner) dialog_sort.findViewById(R.id.input_spinner);

        btn_search1 = (AppCompatButton) dialog_sort.findViewById(R.id.btn_search);
        btn_reset1 = (TextView) dialog_sort.findViewById(R.id.btn_reset);


        // The spinner labels come from a different array than the sort values, but the spinner
        // position is used to index sort_List. Both arrays must have the same length and order.
        sort_List = Arrays.asList(getResources().getStringArray(R.array.ebay_watchlist_sort_order));

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(EbayItemFunctionActivity.this, R.array.watchlist_order,
                android.R.layout.simple_spinner_dropdown_item);
        input_spinner.setAdapter(adapter);
        input_spinner.setSelection(0);
        // Set here so sort already has a value even before the spinner reports a selection.
        sort = sort_List.get(0);

        input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sort = sort_List.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



        btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_spinner.setSelection(0);
                sort = sort_List.get(0);
            }
        });

        btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // now_page decides which list the search reloads, and any other value only closes
                // the dialog. Each branch clears the old rows, resets paging, and fetches page 1
                // plus the counters.
                if (now_page == 1) {
                    if (checkLogin()) {
                        clearWatchlistData();
                        initWatchlistData();
                        getWatchlistDataInfo();
                        getCountDataInfo();
                    }
                }  else if (now_page == 2) {
                    if (checkLogin()) {
                        clearOverData();
                        initOverData();
                        getOverDataInfo();
                        getCountDataInfo();
                    }

                }
                else if (now_page == 3) {
                    if (checkLogin()) {
                        clearAllData();
                        initAllData();
                        getAllDataInfo();
                        getCountDataInfo();
                    }

                }



                dialog_sort.dismiss();
            }
        });
        watchlist_ing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWatchlist();
            }
        });
        watchlist_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initOverView(layout_watchlist_over);
            }
        });

        watchlist_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAllView(layout_watchlist_all);
            }
        });
        watchlist_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_sort.show();

            }
        });
        // 當捲動事件發生時，會呼叫這個
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });
        if (checkLogin()) {
            clearWatchlistData();
            initWatchlistData();
            getWatchlistDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * The adapter is only notified when rows were loaded, because an adapter exists only after a
     * non-empty first page. The size is read before clearing since notifyItemRangeRemoved needs
     * the old count.
     */
    private void clearWatchlistData() {
        if (title_List != null && title_List.size() > 0) {
            int limit = title_List.size();
            img_List.clear();
            item_id_List.clear();
            seller_List.clear();
            price_List.clear();
            tw_price_List.clear();
            buy_List.clear();
            tw_buy_List.clear();
            bid_List.clear();
            title_List.clear();
            to_end_List.clear();
            endtime_List.clear();
            bca_id_List.clear();


            recyclerAdapter_watchlist.notifyItemRangeRemoved(0, limit);
        }
    }
    /**
     * Must run after clearWatchlistData. It installs new lists and resets page to 1 and loading to
     * true, so the next response is handled as a first page.
     */
    private void initWatchlistData() {

        img_List = new ArrayList<>();
        item_id_List = new ArrayList<>();
        seller_List = new ArrayList<>();
        price_List = new ArrayList<>();
        tw_price_List = new ArrayList<>();
        buy_List = new ArrayList<>();
        tw_buy_List = new ArrayList<>();
        bid_List = new ArrayList<>();
        title_List = new ArrayList<>();
        to_end_List = new ArrayList<>();
        endtime_List = new ArrayList<>();
        bca_id_List = new ArrayList<>();


        page = 1;
        loading = true;
    }
    /**
     * Requests the current page of active watchlist items in the chosen sort order, showing a
     * progress dialog until the response or error arrives.
     */
    private void getWatchlistDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();
        StringRequest ItemListRequest = new StringRequest(Request.Method.POST, WATCHLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);


                        parseWatchlistIngJson(response);
                        // The progress dialog is dismissed here on success and in the error
                        // listener on failure.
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
                // Volley calls getParams when the request is actually sent, so page and sort are
                // read at that moment, not when the request is queued.
                Map<String, String> parms = new HashMap<>();

                parms.put("action", "list");
                parms.put("id", id);

                parms.put("page", page + "");
                parms.put("show", "active");
                parms.put("sortorder", sort);
                parms.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) Log.i("telnotor_debug", "URL:" + WATCHLIST_URL);
                if (BaseConfig.TEST_MODE) Log.i("telnotor_debug", "params:" + parms);

                return parms;

            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(EbayItemFunctionActivity.this);
        ItemListRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(ItemListRequest);
    }

    /**
     * Any missing key in an item throws JSONException, which is only logged, so the rest of that
     * page is dropped. A response carrying error_code shows error_msg as a toast instead.
     */
    private void parseWatchlistIngJson(String jsonString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("items")) {

                // items is read back as JSON text and parsed again as an array.
                JSONArray Array = new JSONArray(jsonObject.getString("items"));
                for (int i = 0; i < Array.length(); i++) {

                    img_List.add(Array.getJSONObject(i).getString("img"));
                    item_id_List.add(Array.getJSONObject(i).getString("item_id"));
                    seller_List.add(Array.getJSONObject(i).getString("seller"));
                    price_List.add(Array.getJSONObject(i).getString("currentprice_us"));
                    tw_price_List.add(Array.getJSONObject(i).getString("currentprice_tw"));
                    buy_List.add(Array.getJSONObject(i).getString("bidorbuy_us"));
                    tw_buy_List.add(Array.getJSONObject(i).getString("bidorbuy_tw"));
                    bid_List.add(Array.getJSONObject(i).getString("bids"));
                    title_List.add(Array.getJSONObject(i).getString("title"));
                    to_end_List.add(Array.getJSONObject(i).getString("timeleft"));
                    bca_id_List.add(Array.getJSONObject(i).getString("bca_id"));

                }
                // An empty items array changes nothing on screen. Above page 1, rows are appended
                // to the adapter built for page 1. Otherwise a new adapter is created over the
                // current list instances.
                if (Array.length() > 0) {
                    if (page > 1) {
                        addWatchlistRecyclerView();
                    } else {
                        setWatchlistRecyclerView();
                    }
                }
            } else if (jsonObject.has("error_code")) {
                Toast.makeText(EbayItemFunctionActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException : " + e);
        }
    }
    private void setWatchlistRecyclerView() {

        mLayoutManager_watchlist = new LinearLayoutManager(EbayItemFunctionActivity.this);
        recyclerView_watchlist.setLayoutManager(mLayoutManager_watchlist);


        recyclerAdapter_watchlist = new RecyclerViewAdapter_Watchlist(img_List, item_id_List, seller_List, price_List, tw_price_List, buy_List, tw_buy_List, bid_List, title_List, to_end_List, endtime_List, bca_id_List);
        recyclerView_watchlist.setAdapter(recyclerAdapter_watchlist);
        recyclerView_watchlist.setNestedScrollingEnabled(false);
        // This replaces the listener set in initWatchlist. It keeps the button visibility update
        // and adds next-page loading. It is installed only once a first page has returned items.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);

                // Reached the bottom: load the next page
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // loading lets one bottom hit request exactly one page. Only
                    // addWatchlistRecyclerView sets it back to true. An empty page, an error
                    // response or a network failure therefore leaves it false, and no more pages
                    // are requested until initWatchlistData resets it.
                    if (loading) {
                        loading = false;
                        page++;
                        getWatchlistDataInfo();

                    }
                }
            }
        });
    }
    private void addWatchlistRecyclerView() {
        // Re-arms paging once a later page has been appended.
        recyclerAdapter_watchlist.notifyItemInserted(title_List.size() - 1);
        loading = true;
    }
    private void deleteWatchlistRecyclerView() {
        recyclerAdapter_watchlist.notifyDataSetChanged();
    }
}
