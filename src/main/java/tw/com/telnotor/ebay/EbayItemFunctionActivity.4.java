package tw.com.telnotor.ebay;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
 * Screen with several eBay item function tabs. Each watchlist row is kept as one index across
 * parallel string lists, and requests go to WATCHLIST_URL as POST form parameters.
 */
public class EbayItemFunctionActivity extends AppCompatActivity {
    /**
     * Built once, when the class loads, from the domain BaseConfig returns at that time.
     */
    private static String WATCHLIST_URL = BaseConfig.getDomain() + "/app/ebay/watchlist.php";

    /**
     * Parallel lists for the watchlist view: index i in each list describes the same row.
     */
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
    private List<String> bca_id_List;
    private Dialog dialog_sort;

    private String id;
    private String sort;
    private int now_page = 1;
    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerView_watchlist;

    private RelativeLayout function_blocklist;
    private RelativeLayout function_category;
    private RelativeLayout function_keyword;
    private RelativeLayout function_seller;
    private ImageView imv_bid;
    private ImageView imv_blocklist;
    private ImageView imv_category;
    private ImageView imv_compare;
    private ImageView imv_done;
    private ImageView imv_history;
    private ImageView imv_keyword;
    private ImageView imv_lost;
    private ImageView imv_qna;
    private ImageView imv_seller;
    private ImageView imv_watchlist;
    private ImageView imv_won;
    private LinearLayout layout_bid;
    private LinearLayout layout_blocklist;
    private LinearLayout layout_category;
    private LinearLayout layout_compare;
    private LinearLayout layout_done;
    private LinearLayout layout_history;
    private LinearLayout layout_keyword;
    private LinearLayout layout_lost;
    private LinearLayout layout_qna;
    private LinearLayout layout_seller;
    private LinearLayout layout_watchlist;
    private LinearLayout layout_watchlist_all;
    private LinearLayout layout_watchlist_over;
    private LinearLayout layout_won;
    private TextView tv_bid;
    private TextView tv_blocklist;
    private TextView tv_category;
    private TextView tv_compare;
    private TextView tv_done;
    private TextView tv_history;
    private TextView tv_keyword;
    private TextView tv_lost;
    private TextView tv_qna;
    private TextView tv_seller;
    private TextView tv_watchlist;
    private TextView tv_won;
    private RelativeLayout watchlist_all;
    private RelativeLayout watchlist_end;
    private RelativeLayout watchlist_ing;
    private RelativeLayout watchlist_sort;

    /**
     * True while another page of ended items may be requested. It is cleared while a page request
     * is in flight.
     */
    private boolean over_loading = true;
    private int over_page = 1;
    /**
     * Parallel lists for ended items, aligned by row index like the lists above.
     */
    private List<String> over_title_List;
    private List<String> over_buy_List;
    private List<String> over_seller_List;
    private List<String> over_tw_buy_List;
    private List<String> over_endtime_List;
    private List<String> over_img_List;
    private List<String> over_bid_List;
    private List<String> over_tw_price_List;
    private List<String> over_price_List;
    private List<String> over_item_id_List;
    private List<String> over_bca_id_List;
    private List<String> over_to_end_List;
    private RecyclerView over_recyclerView;
    private LinearLayoutManager over_mLayoutManager;
    private RecyclerView.Adapter over_recyclerAdapter;
    private RelativeLayout over_watchlist_all;
    private RelativeLayout over_watchlist_end;
    private RelativeLayout over_watchlist_ing;
    private RelativeLayout over_watchlist_sort;

    private void setDeleteDataInfo(String item_id, int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        // Every response is passed to the login check before it is parsed.
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this,response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Rows are removed only after the server reports error_code "0". The
                            // same position is removed from each row list so the lists stay
                            // index-aligned. position must still be a valid index when the
                            // response arrives.
                            if (object.getString("error_code").equals("0")) {
                                img_List.remove(position);
                                item_id_List.remove(position);
                                seller_List.remove(position);
                                price_List.remove(position);
                                buy_List.remove(position);
                                bid_List.remove(position);
                                title_List.remove(position);
                                to_end_List.remove(position);
                                tw_price_List.remove(position);
                                tw_buy_List.remove(position);
                                bca_id_List.remove(position);
                                deleteWatchlistRecyclerView();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        // The dialog is dismissed on success, on a non-zero error_code and after a
                        // JSONException, since the parse error is caught above.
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
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();
                params.put("action","del");
                params.put("id",id);
                // The argument is sent under the bca_id key.
                params.put("bca_id", item_id);
                params.put("tokon",BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:"+WATCHLIST_URL);
                    Log.i("telnotor_debug","params:"+params);
                }
                return params;
            }
        };

        // Each call builds a new request queue rather than sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(EbayItemFunctionActivity.this);
        // A 30 s timeout with one retry and multiplier 1.0: the retry gets 30000 + 30000 × 1.0 =
        // 60000 ms, so the error listener can take about 90 s to run.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the ended-items watchlist view: hides the other sections, resets every tab icon and
     * text color, and reloads page 1 if the user is logged in.
     */
    private void initOverView(final View v) {
        now_page = 2;
        layout_watchlist_over.setVisibility(View.VISIBLE);
        layout_watchlist.setVisibility(View.GONE);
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

        over_recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_watchlist);
        over_watchlist_end = (RelativeLayout) v.findViewById(R.id.watchlist_end);
        over_watchlist_ing = (RelativeLayout) v.findViewById(R.id.watchlist_ing);
        over_watchlist_all = (RelativeLayout) v.findViewById(R.id.watchlist_all);
        over_watchlist_sort = (RelativeLayout) v.findViewById(R.id.watchlist_sort);

        // The ended tab gets its own shade and the other two share one, marking which filter is
        // active.
        over_watchlist_end.setBackgroundResource(R.color.q_gray5);
        over_watchlist_ing.setBackgroundResource(R.color.q_gray6);
        over_watchlist_all.setBackgroundResource(R.color.q_gray6);

        over_watchlist_ing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initWatchlist();
            }
        });
        over_watchlist_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the ended tab again reruns this whole setup, which resets paging and
                // reloads from page 1.
                initOverView(layout_watchlist_over);
            }
        });
        over_watchlist_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initAllView(layout_watchlist_all);
            }
        });
        over_watchlist_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_sort.show();
            }
        });

        // Until the first page arrives, scrolling only toggles the FAB. setOverRecyclerView
        // replaces this listener with one that also pages.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });
        // Lists, paging state and requests are touched only after checkLogin passes, so the over_
        // lists stay null until a logged-in visit.
        if(checkLogin()) {
            // The old lists are cleared and the adapter notified before initOverData swaps in new
            // empty lists, so the adapter never holds rows it was not told were removed.
            clearOverData();
            initOverData();
            getOverDataInfo();
            getCountDataInfo();
        }
    }

    private void clearOverData(){
        if (over_title_List != null && over_title_List.size() > 0) {
            // The size is taken before clearing because clear() drops it to 0, and the adapter
            // must be told how many rows went away.
            int size = over_title_List.size();
            over_img_List.clear();
            over_item_id_List.clear();
            over_seller_List.clear();
            over_price_List.clear();
            over_tw_price_List.clear();
            over_buy_List.clear();
            over_tw_buy_List.clear();
            over_bid_List.clear();
            over_title_List.clear();
            over_to_end_List.clear();
            over_endtime_List.clear();
            over_bca_id_List.clear();
            over_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Starts a fresh paging run: new empty lists, page 1, loading allowed.
     */
    private void initOverData() {
        over_img_List = new ArrayList<>();
        over_item_id_List = new ArrayList<>();
        over_seller_List = new ArrayList<>();
        over_price_List = new ArrayList<>();
        over_tw_price_List = new ArrayList<>();
        over_buy_List = new ArrayList<>();
        over_tw_buy_List = new ArrayList<>();
        over_bid_List = new ArrayList<>();
        over_title_List = new ArrayList<>();
        over_to_end_List = new ArrayList<>();
        over_endtime_List = new ArrayList<>();
        over_bca_id_List = new ArrayList<>();
        over_page = 1;
        over_loading = true;
    }

    /**
     * Requests one page of ended watchlist items, page number over_page, in the current sort
     * order.
     */
    private void getOverDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Over :  " + response);
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this,response);
                        // parseOverJson catches its own JSONException, so the dismiss below always
                        // runs after a response.
                        parseOverJson(response);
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
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();
                params.put("action","list");
                params.put("id",id);
                params.put("page",""+over_page);
                // "end" limits the list to ended items, matching this view.
                params.put("show","end");
                params.put("sortorder",sort);
                params.put("tokon",BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:"+WATCHLIST_URL);
                    Log.i("telnotor_debug","params:"+params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(EbayItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    private void parseOverJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if(object.has("items")) {

                // The items value is read back as JSON text and parsed again into an array.
                JSONArray jsonarray = new JSONArray(object.getString("items"));
                for (int i = 0; i < jsonarray.length(); i++) {
                    over_img_List.add(jsonarray.getJSONObject(i).getString("img"));
                    over_item_id_List.add(jsonarray.getJSONObject(i).getString("item_id"));
                    over_seller_List.add(jsonarray.getJSONObject(i).getString("seller"));
                    // org.json returns the text "null" for a JSON null, so a null price is stored
                    // as "0" rather than shown as "null".
                    if (jsonarray.getJSONObject(i).getString("currentprice_us").equals("null")) {
                        over_price_List.add("0");
                    } else {
                        over_price_List.add(jsonarray.getJSONObject(i).getString("currentprice_us"));
                    }
                    over_tw_price_List.add(jsonarray.getJSONObject(i).getString("currentprice_tw"));
                    if (jsonarray.getJSONObject(i).getString("bidorbuy_us").equals("null")) {
                        over_buy_List.add("0");
                    } else {
                        over_buy_List.add(jsonarray.getJSONObject(i).getString("bidorbuy_us"));
                    }
                    if (jsonarray.getJSONObject(i).getString("bids").equals("null")) {
                        over_bid_List.add("0");
                    } else {
                        over_bid_List.add(jsonarray.getJSONObject(i).getString("bids"));
                    }
                    over_tw_buy_List.add(jsonarray.getJSONObject(i).getString("bidorbuy_tw"));
                    over_title_List.add(jsonarray.getJSONObject(i).getString("title"));
                    over_to_end_List.add(jsonarray.getJSONObject(i).getString("timeleft"));
                    over_bca_id_List.add(jsonarray.getJSONObject(i).getString("bca_id"));
                }
                // An empty items array changes no view, so the previous page's rows stay on
                // screen.
                if (jsonarray.length() > 0) {
                    // Page 1 builds a fresh adapter over the current lists. Later pages only
                    // notify the existing adapter, which already holds these same list objects.
                    if (over_page > 1) {
                        addOverRecyclerView();
                    } else {
                        setOverRecyclerView();
                    }
                }
            } else if(object.has("error_code")){
                Toast.makeText(EbayItemFunctionActivity.this,object.getString("error_msg"),Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setOverRecyclerView() {
        over_mLayoutManager = new LinearLayoutManager(EbayItemFunctionActivity.this);
        over_recyclerView.setLayoutManager(over_mLayoutManager);
        over_recyclerAdapter = new RecyclerViewAdapter_Watchlist(over_img_List,
                over_item_id_List,
                over_seller_List,
                over_price_List,
                over_tw_price_List,
                over_buy_List,
                over_tw_buy_List,
                over_bid_List,
                over_title_List,
                over_to_end_List,
                over_endtime_List,
                over_bca_id_List);
        over_recyclerView.setAdapter(over_recyclerAdapter);
        // With its own nested scrolling off, the RecyclerView scrolls with the outer
        // NestedScrollView, so that view's scrollY is what the paging check above sees.
        over_recyclerView.setNestedScrollingEnabled(false);

        // This replaces the listener set in initOverView, because a NestedScrollView keeps one
        // scroll listener. From now on scrolling both toggles the FAB and drives paging.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Load the next page once scrolled to the bottom
                View view = v.getChildAt(0);
                int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());
                // scrollY equals diff only at the exact bottom: with a 3000 px child in an 1800 px
                // viewport, diff is 1200 and paging fires only at scrollY 1200.
                if (scrollY == diff) {
                    // over_loading stops repeated bottom events from requesting the same page
                    // twice. It becomes true again only in addOverRecyclerView, so an empty later
                    // page or a failed request leaves it false and no further pages are requested
                    // until initOverData resets it.
                    if (over_loading) {
                        over_loading = false;
                        // The page is incremented before the request because getParams reads
                        // over_page when the request is built for sending, so the new value is
                        // what goes to the server.
                        over_page++;
                        getOverDataInfo();
                    }
                }
            }
        });
    }

    /**
     * Called only for pages after the first, once rows were appended. It re-opens paging by
     * setting over_loading.
     */
    private void addOverRecyclerView() {
        over_recyclerAdapter.notifyItemInserted(over_title_List.size() - 1);
        over_loading = true;
    }

    /**
     * A full refresh, since a row was removed from the middle of the lists.
     */
    private void deleteOverRecyclerView() {
        over_recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes one ended item on the server, then drops its row locally at position.
     */
    private void setOverDeleteDataInfo(String item_id, int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this,response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Rows are removed only after the server reports error_code "0".
                            // position must still index the same row in every over_ list when the
                            // response arrives, or the lists fall out of step.
                            if (object.getString("error_code").equals("0")) {
                                over_img_List.remove(position);
                                over_item_id_List.remove(position);
                                over_seller_List.remove(position);
                                over_price_List.remove(position);
                                over_buy_List.remove(position);
                                over_bid_List.remove(position);
                                over_title_List.remove(position);
                                over_to_end_List.remove(position);
                                over_tw_price_List.remove(position);
                                over_tw_buy_List.remove(position);
                                over_bca_id_List.remove(position);
                                deleteOverRecyclerView();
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
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();
                params.put("action","del");
                params.put("id",id);
                params.put("bca_id", item_id);
                params.put("tokon",BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:"+WATCHLIST_URL);
                    Log.i("telnotor_debug","params:"+params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(EbayItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }
}
