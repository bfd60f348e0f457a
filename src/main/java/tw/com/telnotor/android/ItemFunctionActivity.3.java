package tw.com.telnotor.android;

import android.app.Dialog;
import android.graphics.Color;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;

public class ItemFunctionActivity extends AppCompatActivity{

    //WatchList
    private Dialog dialog_sort;
    private Spinner input_spinner;
    private List<String> sort_List;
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
    private List<String> memo_List;

    private LinearLayout layout_bid, layout_won, layout_lost, layout_watchlist, layout_watchlist_over, layout_done, layout_history, layout_qna,
            layout_compare, layout_category, layout_keyword, layout_seller, layout_blocklist;
    private RelativeLayout watchlist_end , watchlist_sort,watchlist_ing,function_seller,function_keyword;
    private NestedScrollView nestedScrollView;
    private FloatingActionButton fab;
    private TextView search_bar_title;
    private TextView tv_bid, tv_won, tv_lost,tv_watchlist,tv_qna, tv_done,tv_compare,tv_history,tv_category,tv_keyword,tv_seller,tv_blocklist,btn_reset1;
    private ImageView imv_watchlist,imv_bid, imv_won, imv_lost, imv_compare, imv_qna, imv_done,imv_category,imv_keyword,imv_seller,imv_blocklist,imv_history;
    private AppCompatButton btn_search1;
    private RecyclerView recyclerView_watchlist;
    private RecyclerView.Adapter recyclerAdapter_watchlist;
    private LinearLayoutManager mLayoutManager_watchlist;
    private String id;
    private String sort, watchlist_data;
    private boolean loading = true;
    private int page = 1,now_page = 1;

    private static String INFO_COUNT_URL = BaseConfig.getDomain()+"/app/config/info_count.php";
    private static String WATCHLISTAPIS_URL = BaseConfig.getDomain()+"/app/config/yahoo/watchlist_apis.php";

    private void getCountDataInfo(){
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, INFO_COUNT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response count :  " + response);
                        try {
                            JSONObject json2 = new JSONObject(response);
                            // Counts are compared as strings. For example, "5" gives the label
                            // plus "(5)", and "0" gives the bare label. A missing key throws, and
                            // the labels after it keep their earlier text.
                            if (!json2.getString("watchlist").equals("0")) {
                                tv_watchlist.setText(getString(R.string.title_format_list)+"(" + json2.getString("watchlist") + ")");
                            } else {
                                tv_watchlist.setText(getString(R.string.title_format_list));
                            }
                            if (!json2.getString("bidding").equals("0")) {
                                tv_bid.setText(getString(R.string.title_bid)+"(" + json2.getString("bidding") + ")");
                            } else {
                                tv_bid.setText(getString(R.string.title_bid));
                            }

                            if (!json2.getString("woned").equals("0")) {
                                tv_won.setText(getString(R.string.bid_wonlist)+"(" + json2.getString("woned") + ")");
                            } else {
                                tv_won.setText(getString(R.string.bid_wonlist));
                            }
                            if (!json2.getString("lose").equals("0")) {
                                tv_lost.setText(getString(R.string.bid_lostlist)+"(" + json2.getString("lose") + ")");
                            } else {
                                tv_lost.setText(getString(R.string.bid_lostlist));
                            }
                            if (!json2.getString("compare").equals("0")) {
                                tv_compare.setText(getString(R.string.compare)+"(" + json2.getString("compare") + ")");
                            } else {
                                tv_compare.setText(getString(R.string.compare));
                            }
                            if (!json2.getString("won_done").equals("0")) {
                                tv_done.setText(getString(R.string.bid_won_done)+"(" + json2.getString("won_done") + ")");
                            } else {
                                tv_done.setText(getString(R.string.bid_won_done));
                            }
                            if (!json2.getString("favorite_category").equals("0")) {
                                tv_category.setText(getString(R.string.function_class)+"(" + json2.getString("favorite_category") + ")");
                            } else {
                                tv_category.setText(getString(R.string.function_class));
                            }
                            if (!json2.getString("favorite_keyword").equals("0")) {
                                tv_keyword.setText(getString(R.string.function_keyword)+"(" + json2.getString("favorite_keyword") + ")");
                            } else {
                                tv_keyword.setText(getString(R.string.function_keyword));
                            }
                            if (!json2.getString("favorite_seller").equals("0")) {
                                tv_seller.setText(getString(R.string.function_seller)+"(" + json2.getString("favorite_seller") + ")");
                            } else {
                                tv_seller.setText(getString(R.string.function_seller));
                            }
                            if (!json2.getString("blocklist_seller").equals("0")) {
                                tv_blocklist.setText(getString(R.string.function_block)+"(" + json2.getString("blocklist_seller") + ")");
                            } else {
                                tv_blocklist.setText(getString(R.string.function_block));
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException : " +  e);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " +  error);
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action","yahoojp");
                params.put("id",id);
                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug","URL:"+ INFO_COUNT_URL);
                    Log.i("telnotor_debug","params:"+ params);
                }
                return params;
            }
        };
        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 30 s timeout with Volley's default retry count and backoff.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(mStringRequest);
    }

    private void setFabVisibility(int scrollY) {
        // The button appears only once the page is scrolled more than 1000 px from the top.
        if(scrollY > 1000) {
            fab.setVisibility(View.VISIBLE);
        }else{
            fab.setVisibility(View.GONE);
        }
    }
    //隱藏畫面顯示WatchList
    private void initWatchlist() {
        search_bar_title.setText(getString(R.string.function_title3));
        now_page = 1;
        layout_watchlist.setVisibility(View.VISIBLE);
        layout_watchlist_over.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        //關注/出價
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart_full_select);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        //得標/落標
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        //問題反映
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
        //標籤
        watchlist_end.setBackgroundResource(R.color.q_gray6);
        watchlist_ing.setBackgroundResource(R.color.q_gray5);

        //Sort
        dialog_sort = new Dialog(this);
        dialog_sort.setContentView(R.layout.category_sort);
        dialog_sort.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        input_spinner = (Spinner) dialog_sort.findViewById(R.id.input_spinner);
        btn_search1 = (AppCompatButton) dialog_sort.findViewById(R.id.btn_search);
        btn_reset1 = (TextView) dialog_sort.findViewById(R.id.btn_reset);
        // The spinner labels come from watchlist_order, but the sent value is looked up by
        // position in watchlist_sort_order. Both arrays must keep the same length and order.
        sort_List = Arrays.asList(getResources().getStringArray(R.array.watchlist_sort_order));
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.watchlist_order, android.R.layout.simple_spinner_dropdown_item);
        input_spinner.setAdapter(adapter);
        input_spinner.setSelection(0);
        // Set directly, because the spinner callback may not have fired yet when the first request
        // reads sort.
        sort = sort_List.get(0);
        input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                sort = sort_List.get(pos);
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
                // now_page selects which list the sort dialog reloads: 1 is this in-progress list,
                // 2 is the ended list. Any other value just closes the dialog.
                if(now_page == 1){
                    if(checkLogin()){
                        // clearWatchlistData must run before initWatchlistData. It clears the
                        // lists the current adapter still holds and reports the removal.
                        // initWatchlistData then replaces those lists with new ones that only a
                        // new adapter will see.
                        clearWatchlistData();
                        initWatchlistData();
                        getWatchlistDataInfo();
                        getCountDataInfo();
                    }
                }else if(now_page == 2){
                    if(checkLogin()){
                        clearOverData();
                        initOverData();
                        getOverDataInfo();
                        getCountDataInfo();
                    }
                }
                dialog_sort.dismiss();
            }
        });
        //返回執行中區塊
        watchlist_ing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initWatchlist();
            }
        });
        //進入結標區塊
        watchlist_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initOverView(layout_watchlist_over);
            }
        });
        //排序 dialog
        watchlist_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_sort.show();
            }
        });
        if(checkLogin()){
            clearWatchlistData();
            initWatchlistData();
            getWatchlistDataInfo();
            getCountDataInfo();
        }

    }

    private void clearWatchlistData() {
        // The null check covers the first call, before any list exists. A non-empty title_List
        // means a page-1 response added rows and setWatchlistRecyclerView has already created the
        // adapter.
        if(title_List != null && title_List.size() > 0) {
            // The size is taken before clearing because afterwards it is zero.
            int itemLount = title_List.size();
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
            memo_List.clear();
            recyclerAdapter_watchlist.notifyItemRangeRemoved(0, itemLount);
        }
    }
    private void initWatchlistData() {
        img_List = new ArrayList<String>();
        item_id_List = new ArrayList<String>();
        seller_List = new ArrayList<String>();
        price_List = new ArrayList<String>();
        tw_price_List = new ArrayList<String>();
        buy_List = new ArrayList<String>();
        tw_buy_List = new ArrayList<String>();
        bid_List = new ArrayList<String>();
        title_List = new ArrayList<String>();
        to_end_List = new ArrayList<String>();
        endtime_List = new ArrayList<String>();
        memo_List = new ArrayList<String>();
        page = 1;
        loading = true;
        // Returns to the top so a reloaded list starts from its first row.
        nestedScrollView.scrollTo(0, 0);
    }
    private void getWatchlistDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        // Reset first, so that if building the JSON fails the request sends an empty string rather
        // than the previous page's payload.
        watchlist_data = "";
        try{
            JSONObject object = new JSONObject();
            object.put("id",id);
            object.put("sort",sort);
            // page is read when the payload is built, so page++ in the scroll listener must happen
            // before this call.
            object.put("page",page);
            watchlist_data = object.toString();
        }catch(Exception e){
            Log.i("telnotor_debug", "object Exception :  " + e);
        }
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, WATCHLISTAPIS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this,response);
                        parseWatchlistIngJson(response);
                        // Parse errors are caught inside parseWatchlistIngJson, so this dismiss
                        // always runs after a response. The error listener dismisses on failure.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " +  error);
                progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action","getActionWatchlist");
                params.put("token",BaseConfig.getDate());
                params.put("data",watchlist_data);

                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(WATCHLISTAPIS_URL,params.toString());
                }

                return params;
            }
        };
        RequestQueue rQueue = Volley.newRequestQueue(this);
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(mStringRequest);
    }

    private void parseWatchlistIngJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data")) {
                // getString returns a nested object as its JSON text. Re-parsing works whether
                // "data" arrives as an object or as a string containing JSON.
                JSONObject json2 = new JSONObject(jsonObject.getString("data"));
                // Only code "200" adds rows. Any other code is ignored without a message, and the
                // progress dialog is still dismissed.
                if(json2.getString("code").equals("200")){
                    JSONObject json3 = new JSONObject(json2.getString("details"));
                    if(json3.has("items")){
                        JSONArray json = new JSONArray(json3.getString("items"));
                        for(int i = 0; i < json.length(); i++){
                            // Each item adds one entry to each of these lists, so index i refers
                            // to the same item in all of them. A missing field throws
                            // JSONException and ends the loop, and items added before it remain.
                            img_List.add(json.getJSONObject(i).getString("img"));
                            item_id_List.add(json.getJSONObject(i).getString("itemID"));
                            seller_List.add(json.getJSONObject(i).getString("sellerID"));
                            price_List.add(json.getJSONObject(i).getString("currentPrice"));
                            tw_price_List.add(json.getJSONObject(i).getString("currentPriceTW"));
                            buy_List.add(json.getJSONObject(i).getString("buyPrice"));
                            tw_buy_List.add(json.getJSONObject(i).getString("buyPriceTW"));
                            bid_List.add(json.getJSONObject(i).getString("bids"));
                            title_List.add(json.getJSONObject(i).getString("title"));
                            to_end_List.add(json.getJSONObject(i).getString("timeLeft"));
                            memo_List.add(json.getJSONObject(i).getString("memo"));
                        }
                        // No adapter is created or notified when a page has no items. An empty
                        // first page leaves whatever adapter was there before.
                        if(json.length() > 0){
                            // Later pages append to the adapter that already holds these lists.
                            // Page 1 needs a new adapter bound to the lists just created by
                            // initWatchlistData.
                            if(page > 1){
                                addWatchlistRecyclerView();
                            }else{
                                setWatchlistRecyclerView();
                            }
                        }
                    }
                }
            }else if(jsonObject.has("error")){
                JSONObject json = new JSONObject(jsonObject.getString("error"));
                Toast.makeText(this,json.getString("message"),Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException : " +  e);
        }
    }
    private void setWatchlistRecyclerView() {
        mLayoutManager_watchlist= new LinearLayoutManager(this);
        recyclerView_watchlist.setLayoutManager(mLayoutManager_watchlist);

        recyclerAdapter_watchlist = new RecyclerViewAdapter_Watchlist (img_List, item_id_List, seller_List, price_List, tw_price_List, buy_List, tw_buy_List, bid_List,
                title_List, to_end_List, endtime_List,memo_List);
        recyclerView_watchlist.setAdapter(recyclerAdapter_watchlist);
        // Nested scrolling is turned off so the outer NestedScrollView scrolls everything. Paging
        // is therefore driven by its scroll listener, not by the RecyclerView's.
        recyclerView_watchlist.setNestedScrollingEnabled(false);

        // Each page-1 load replaces the previous listener, so only one stays active.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Load the next page once the bottom is reached
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // The equality test fires only when scrollY lands exactly on the last scroll
                    // position. For example, with content 3000 px tall and a viewport of 1200 px,
                    // that position is 1800. The loading flag then lets only one page request
                    // start per arrival.
                    if (loading) {
                        // Cleared before the request so further scroll events cannot queue
                        // duplicate pages. It is set back to true only by
                        // addWatchlistRecyclerView, which needs a non-empty later page, or by
                        // initWatchlistData. An empty page, an error or a non-200 code therefore
                        // stops any further paging until the list is reloaded.
                        loading = false;
                        page++;
                        getWatchlistDataInfo();
                    }
                }
            }
        });
    }
    private void addWatchlistRecyclerView() {
        // Called after the new rows are already in the lists. It also re-enables paging for the
        // next bottom reach.
        recyclerAdapter_watchlist.notifyItemInserted(title_List.size() - 1);
        loading = true;
    }
    private void deleteWatchlistRecyclerView() {
        recyclerAdapter_watchlist.notifyDataSetChanged();
    }

}
