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
 * Screen for eBay item functions. The "all" watchlist tab is loaded here in pages and shown in a
 * RecyclerView inside a NestedScrollView.
 */
public class EbayItemFunctionActivity extends AppCompatActivity {

    private String id;
    private static String WATCHLIST_URL = BaseConfig.getDomain() + "/app/ebay/watchlist.php";

    private NestedScrollView nestedScrollView;

    private Dialog dialog_sort;
    private String sort;

    private LinearLayout layout_watchlist, layout_bid, layout_won, layout_lost;
    private LinearLayout layout_done, layout_history, layout_qna, layout_compare;
    private LinearLayout layout_category, layout_keyword, layout_seller, layout_blocklist;
    private ImageView imv_watchlist, imv_bid, imv_won, imv_lost;
    private ImageView imv_done, imv_history, imv_qna, imv_compare;
    private ImageView imv_category, imv_keyword, imv_seller, imv_blocklist;
    private TextView tv_watchlist, tv_bid, tv_won, tv_lost;
    private TextView tv_done, tv_history, tv_qna, tv_compare;
    private TextView tv_category, tv_keyword, tv_seller, tv_blocklist;

    private LinearLayout layout_watchlist_over, layout_watchlist_all;

    private RecyclerView recyclerView_watchlist;

    private RelativeLayout watchlist_all, watchlist_end, watchlist_ing, watchlist_sort;

    private RecyclerView all_recyclerView;
    private RecyclerView.Adapter all_recyclerAdapter;
    private LinearLayoutManager all_mLayoutManager;
    private List<String> all_img_List, all_item_id_List;
    private List<String> all_seller_List;
    private List<String> all_price_List, all_tw_price_List, all_buy_List, all_tw_buy_List, all_bid_List, all_title_List;
    private List<String> all_to_end_List, all_endtime_List, all_bca_id_List;
    private RelativeLayout all_watchlist_all, all_watchlist_end, all_watchlist_ing, all_watchlist_sort;

    /**
     * Tracks the visible tab. initAllView sets it to 3 for the "all" watchlist tab.
     */
    private int now_page = 1;
    /**
     * Paging guard. It is true only while no next-page request is pending, so a scroll to the
     * bottom fires at most one request at a time.
     */
    private boolean all_loading = true;
    private int all_page = 1;

    /**
     * Shows the "all" watchlist tab and resets the icon and text colours of every other function.
     * The passed view must contain the tab buttons and recyclerView_watchlist, because they are
     * looked up inside it.
     */
    private void initAllView(View view) {
        now_page = 3;
        layout_watchlist_over.setVisibility(view.GONE);
        layout_watchlist.setVisibility(view.GONE);
        layout_watchlist_all.setVisibility(view.VISIBLE);
        layout_bid.setVisibility(view.GONE);
        layout_won.setVisibility(view.GONE);
        layout_lost.setVisibility(view.GONE);
        layout_done.setVisibility(view.GONE);
        layout_history.setVisibility(view.GONE);
        layout_qna.setVisibility(view.GONE);
        layout_compare.setVisibility(view.GONE);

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


        all_recyclerView = view.findViewById(R.id.recyclerView_watchlist);
        all_watchlist_all = view.findViewById(R.id.watchlist_all);
        all_watchlist_end = view.findViewById(R.id.watchlist_end);
        all_watchlist_ing = view.findViewById(R.id.watchlist_ing);
        all_watchlist_sort = view.findViewById(R.id.watchlist_sort);

        all_watchlist_end.setBackgroundResource(R.color.q_gray6);
        all_watchlist_ing.setBackgroundResource(R.color.q_gray6);
        all_watchlist_all.setBackgroundResource(R.color.q_gray5);

        all_watchlist_ing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initWatchlist();
            }
        });

        all_watchlist_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initOverView(layout_watchlist_over);
            }
        });

        all_watchlist_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initAllView(layout_watchlist_all);
            }
        });

        all_watchlist_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_sort.show();
            }
        });

        // Replaces any paging scroll listener left by an earlier load with one that only toggles
        // the FAB. setAllRecyclerView installs the paging listener again once page 1 arrives.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });


        // Keep this order. clearAllData still needs the old lists and adapter to report the
        // removal before initAllData swaps in new empty lists and resets paging to page 1.
        if (checkLogin()) {

            clearAllData();
            initAllData();

            getAllDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * Does nothing on the first entry, while the lists are still null, or when nothing is loaded.
     */
    private void clearAllData() {
        if (all_title_List != null && all_title_List.size() > 0) {
            // The size is captured before clearing, because afterwards it is 0 and the removal
            // range would be empty.
            int listSize = all_title_List.size();
            all_img_List.clear();
            all_item_id_List.clear();
            all_seller_List.clear();
            all_price_List.clear();
            all_tw_price_List.clear();
            all_buy_List.clear();
            all_tw_buy_List.clear();
            all_bid_List.clear();
            all_title_List.clear();
            all_to_end_List.clear();
            all_endtime_List.clear();
            all_bca_id_List.clear();
            all_recyclerAdapter.notifyItemRangeRemoved(0, listSize);
        }
    }

    /**
     * Fresh lists mean a new adapter is built when page 1 arrives. Page and loading flag go back
     * to their start values.
     */
    private void initAllData() {
        all_img_List = new ArrayList<>();
        all_item_id_List = new ArrayList<>();
        all_seller_List = new ArrayList<>();
        all_price_List = new ArrayList<>();
        all_tw_price_List = new ArrayList<>();
        all_buy_List = new ArrayList<>();
        all_tw_buy_List = new ArrayList<>();
        all_bid_List = new ArrayList<>();
        all_title_List = new ArrayList<>();
        all_to_end_List = new ArrayList<>();
        all_endtime_List = new ArrayList<>();
        all_bca_id_List = new ArrayList<>();
        all_page = 1;
        all_loading = true;
    }

    /**
     * Requests the page held in all_page. The progress dialog is dismissed on both success and
     * error.
     */
    private void getAllDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);

        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response All : " + " " + response);
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                        parseAllJson(response);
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
                // getParams runs when the request is sent, so all_page and sort are read at that
                // moment, not when this method is called.
                Map<String, String> params = new HashMap<>();
                params.put("action", "list");
                params.put("id", id);
                params.put("page", "" + all_page);
                params.put("show", "all");
                params.put("sortorder", sort);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + WATCHLIST_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 30 000 ms timeout per attempt, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Appends one page of items to the parallel lists. The lists filled here grow by the same
     * count, so one index refers to the same item in each.
     */
    private void parseAllJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("items")) {
                // "items" is read as a string and parsed again as an array.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("items"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A missing key throws JSONException. This stops the loop, and the recycler
                    // update below is skipped, while items already appended stay in the lists.
                    all_img_List.add(jsonArray.getJSONObject(i).getString("img"));
                    all_item_id_List.add(jsonArray.getJSONObject(i).getString("item_id"));
                    all_seller_List.add(jsonArray.getJSONObject(i).getString("seller"));
                    all_tw_price_List.add(jsonArray.getJSONObject(i).getString("currentprice_tw"));
                    all_tw_buy_List.add(jsonArray.getJSONObject(i).getString("bidorbuy_tw"));
                    all_title_List.add(jsonArray.getJSONObject(i).getString("title"));
                    all_to_end_List.add(jsonArray.getJSONObject(i).getString("timeleft"));
                    all_bca_id_List.add(jsonArray.getJSONObject(i).getString("bca_id"));

                    // org.json returns JSON null as the text "null" from getString. US price, buy
                    // price and bid count then fall back to "0".
                    if (jsonArray.getJSONObject(i).getString("currentprice_us").equals("null")) {
                        all_price_List.add("0");
                    } else {
                        all_price_List.add(jsonArray.getJSONObject(i).getString("currentprice_us"));
                    }

                    if (jsonArray.getJSONObject(i).getString("bidorbuy_us").equals("null")) {
                        all_buy_List.add("0");
                    } else {
                        all_buy_List.add(jsonArray.getJSONObject(i).getString("bidorbuy_us"));
                    }

                    if (jsonArray.getJSONObject(i).getString("bids").equals("null")) {
                        all_bid_List.add("0");
                    } else {
                        all_bid_List.add(jsonArray.getJSONObject(i).getString("bids"));
                    }

                }
                // An empty page leaves all_loading false, so no further page is requested. An
                // empty page 1 never creates the adapter.
                if (jsonArray.length() > 0) {
                    // Page 1 builds the adapter. Later pages only notify the existing one.
                    if (all_page > 1) {
                        addAllRecyclerView();
                    } else {
                        setAllRecyclerView();
                    }
                }
            } else if (jsonObject.has("error_code")) {
                Toast.makeText(this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Builds the adapter over the current list objects, so later appends and removals show up
     * through notify calls alone.
     */
    private void setAllRecyclerView() {
        all_mLayoutManager = new LinearLayoutManager(this);
        all_recyclerView.setLayoutManager(all_mLayoutManager);


        all_recyclerAdapter = new RecyclerViewAdapter_Watchlist(all_img_List, all_item_id_List, all_seller_List, all_price_List, all_tw_price_List, all_buy_List, all_tw_buy_List, all_bid_List, all_title_List, all_to_end_List, all_endtime_List, all_bca_id_List);
        all_recyclerView.setAdapter(all_recyclerAdapter);
        // With its own nested scrolling off, the list scrolls with the NestedScrollView, so the
        // bottom check below sees the whole content height.
        all_recyclerView.setNestedScrollingEnabled(false);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Load the next page once scrolled to the bottom
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (all_loading) {
                        all_loading = false;
                        // The page advances before the request, because getParams reads all_page
                        // when the request is sent.
                        all_page++;
                        getAllDataInfo();
                    }
                }
            }
        });

    }

    /**
     * Re-opens paging once a later page has been added.
     */
    private void addAllRecyclerView() {
        all_recyclerAdapter.notifyItemInserted(all_title_List.size() - 1);
        all_loading = true;
    }

    private void deleteAllRecyclerView() {
        all_recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * item_id is sent as the server's bca_id. position must index the lists as they are when the
     * reply arrives. Nothing is removed unless error_code is "0", and a reply without error_code
     * throws and removes nothing.
     */
    private void setAllDeleteDataInfo(String item_id, int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);

        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("error_code").equals("0")) {
                                all_img_List.remove(position);
                                all_item_id_List.remove(position);
                                all_seller_List.remove(position);
                                all_price_List.remove(position);
                                all_buy_List.remove(position);
                                all_bid_List.remove(position);
                                all_title_List.remove(position);
                                all_to_end_List.remove(position);
                                all_tw_price_List.remove(position);
                                all_tw_buy_List.remove(position);
                                all_bca_id_List.remove(position);

                                // Every item after the removed index shifts, so the whole list is
                                // rebound.
                                deleteAllRecyclerView();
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
                Map<String, String> params = new HashMap<>();
                params.put("action", "del");
                params.put("id", id);
                params.put("bca_id", item_id);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + WATCHLIST_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

}
