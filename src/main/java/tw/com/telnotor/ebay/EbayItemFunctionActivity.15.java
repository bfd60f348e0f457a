package tw.com.telnotor.ebay;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class EbayItemFunctionActivity extends AppCompatActivity {
    /**
     * Every list, sort, edit and delete call posts to this one URL. The "action" param tells them
     * apart.
     */
    private static String FAVOURUTE_URL = BaseConfig.getDomain() + "/app/ebay/my_favorite_list.php";

    private TextView search_bar_title;
    private NestedScrollView nestedScrollView;
    private LinearLayout layout_watchlist_over;
    private LinearLayout layout_watchlist;
    private LinearLayout layout_watchlist_all;
    private LinearLayout layout_bid;
    private LinearLayout layout_won;
    private LinearLayout layout_lost;
    private LinearLayout layout_done;
    private LinearLayout layout_history;
    private LinearLayout layout_qna;
    private LinearLayout layout_compare;
    private LinearLayout layout_category;
    private LinearLayout layout_keyword;
    private LinearLayout layout_seller;
    private LinearLayout layout_blocklist;
    private ImageView imv_watchlist;
    private TextView tv_watchlist;
    private ImageView imv_bid;
    private TextView tv_bid;
    private ImageView imv_won;
    private TextView tv_won;
    private ImageView imv_lost;
    private TextView tv_lost;
    private ImageView imv_done;
    private TextView tv_done;
    private ImageView imv_compare;
    private TextView tv_compare;
    private ImageView imv_qna;
    private TextView tv_qna;
    private ImageView imv_history;
    private TextView tv_history;
    private ImageView imv_category;
    private TextView tv_category;
    private ImageView imv_keyword;
    private TextView tv_keyword;
    private ImageView imv_seller;
    private TextView tv_seller;
    private ImageView imv_blocklist;
    private TextView tv_blocklist;

    private Dialog dialog;
    private String id,seller_sort;
    /* Keyword */
    private List<String> keyword_Memo_List;
    /* Seller */
    private boolean seller_loading=true;
    /**
     * Pages are numbered from 1. The page is incremented before each next-page request.
     */
    private int seller_page=1;
    private TextView seller_count_tv;
    private RecyclerView seller_recyclerView;
    private RelativeLayout seller_ry, seller_sort_ry;
    private LinearLayoutManager seller_mLayoutManager;
    private RecyclerView.Adapter seller_recyclerAdapter;
    /**
     * These four lists must stay the same length and index-aligned. Removal and update always go
     * by one shared position.
     */
    private List<String> seller_SellerName_List,seller_Memo_List,seller_UpdateTime_List,seller_sn_List;
    /* blocklist */
    private RecyclerView blocklist_recyclerView;

    /**
     * The memo at position is replaced only when error_code is "0". On any other code, a parse
     * error or a network error, keyword_Memo_List stays as it was.
     */
    private void editKeywordDataInfo(final String sn, final int position, final String comment){
        final TelnotorDialog progressDialog=new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest sr = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new com.android.volley.Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Keyword ed :  " + response);
                // checkNeedLogin sees every response before it is parsed, including ones that are
                // not JSON.
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.getString("error_code").equals("0")){
                        keyword_Memo_List.set(position, comment);
                        deleteKeywordRecyclerView();
                    }

                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }

                // This runs after the catch, so the dialog closes on both good and unparseable
                // responses.
                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "keyword_update_memo");
                params.put("id", id);
                params.put("sn", sn);
                params.put("comment", comment);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue rq = Volley.newRequestQueue(EbayItemFunctionActivity.this);
        // This is the same 30000 ms and one-retry policy as the other calls, so an edit can be
        // sent twice.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        rq.add(sr);
    }

    /**
     * Switches the screen to the seller section. It hides the other sections, resets every tab
     * icon and colour, and marks only the seller tab as selected.
     */
    private void initSellerView(View v) {
        search_bar_title.setText(getString(R.string.ebay_function_title_11));

        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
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
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes_full_select);
        // Only the seller tab gets the full_select icon and the text_watchlist colour. The other
        // tabs are reset in case another section was selected before.
        tv_seller.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.VISIBLE);
        layout_blocklist.setVisibility(View.GONE);

        seller_recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        seller_ry = (RelativeLayout) v.findViewById(R.id.top_rl);
        seller_ry.setVisibility(View.VISIBLE);
        seller_count_tv = (TextView) v.findViewById(R.id.count_tv);

        seller_sort_ry = (RelativeLayout) v.findViewById(R.id.keyword_sort_layout);
        seller_sort_ry.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                final Dialog dialog=new Dialog(EbayItemFunctionActivity.this);
                dialog.setContentView(R.layout.dialog_time_sort);
                // A ColorDrawable with colour 0 is fully transparent, so only the dialog layout's
                // own background shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.show();

                TextView close_tv = dialog.findViewById(R.id.close_tv);
                close_tv.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                RelativeLayout time_rl_1 = dialog.findViewById(R.id.time_rl_1);
                time_rl_1.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Both sort choices reload from page 1 with the same clear, init and fetch
                        // steps as the first load. They differ only in seller_sort.
                        if(checkLogin()) {
                            seller_sort="1";
                            clearSellerData();
                            initSellerData();
                            getSellerDataInfo();
                            getCountDataInfo();
                        }

                        // The dialog closes whether or not the login check passed.
                        dialog.dismiss();
                    }
                });

                RelativeLayout time_rl_2 = dialog.findViewById(R.id.time_rl_2);
                time_rl_2.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(checkLogin()) {
                            seller_sort="2";
                            clearSellerData();
                            initSellerData();
                            getSellerDataInfo();
                            getCountDataInfo();
                        }

                        dialog.dismiss();
                    }
                });
            }
        });

        // Until the first non-empty page arrives, scrolling only toggles the FAB and never
        // requests more pages.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });

        // The first load always uses sort "1". It runs only when checkLogin passes, so otherwise
        // the lists stay null and the view stays empty.
        if(checkLogin()) {
            seller_sort="1";
            clearSellerData();
            initSellerData();
            getSellerDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * Lists are null before the first load and are skipped then. The count is taken before clear()
     * because the adapter must be told how many rows were removed. For example, 25 old rows give
     * notifyItemRangeRemoved(0, 25).
     */
    private void clearSellerData(){
        if(seller_SellerName_List!=null) {
            if (seller_SellerName_List.size() > 0) {
                int old_List_Cnt = seller_SellerName_List.size();
                seller_SellerName_List.clear();
                seller_Memo_List.clear();
                seller_UpdateTime_List.clear();
                seller_sn_List.clear();
                seller_recyclerAdapter.notifyItemRangeRemoved(0, old_List_Cnt);
            }
        }
    }

    /**
     * This must run after clearSellerData, because it replaces the list objects the old adapter
     * was notified about.
     */
    private void initSellerData(){
        seller_SellerName_List = new ArrayList<>();
        seller_Memo_List = new ArrayList<>();
        seller_UpdateTime_List = new ArrayList<>();
        seller_sn_List = new ArrayList<>();

        seller_page=1;
        seller_loading=true;

        // Returns to the top so the new first page starts there instead of at the old scroll
        // offset.
        nestedScrollView.scrollTo(0, 0);

    }

    /**
     * Loads the page named by seller_page in the order named by seller_sort. The response goes to
     * parseSellerJson.
     */
    private void getSellerDataInfo(){
        final TelnotorDialog progressDialog=new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest sr = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new com.android.volley.Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Seller :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                parseSellerJson(response);
                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley builds the params when the request is sent, so seller_page and
                // seller_sort are read at that moment. Sort "0" lists without order, "1" sends HTL
                // and "2" sends LTH. Any other value sends no action.
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("page", ""+seller_page);
                params.put("tokon", BaseConfig.getDate());
                if(seller_sort.equals("0")){
                    params.put("action", "seller_list");
                }else if(seller_sort.equals("1")){
                    params.put("action", "seller_sort");
                    params.put("order", "HTL");
                }else if(seller_sort.equals("2")){
                    params.put("action", "seller_sort");
                    params.put("order", "LTH");
                }

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue rq = Volley.newRequestQueue(EbayItemFunctionActivity.this);
        // The timeout is 30000 ms with one retry and a backoff multiplier of 1.0, so the retry
        // also waits 30000 ms, up to about 60 s in all. A retry sends the same POST again.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        rq.add(sr);
    }

    /**
     * Appends one page of seller rows, updates the count label and then refreshes the list view.
     * Any JSONException is logged and swallowed, so the progress dialog in the caller is still
     * dismissed.
     */
    private void parseSellerJson(String json){
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
            // The value is read as a string and parsed again, so "list" must hold JSON array text.
            // Anything else throws and is only logged.
            JSONArray jArray =  new JSONArray(obj.getString("list"));
            // The four lists are parallel, and one index is one row. Each row must carry seller,
            // comment, updatetime and sn. A missing key throws partway through the row.
            for(int i=0;i<jArray.length();i++){
                seller_SellerName_List.add(jArray.getJSONObject(i).getString("seller"));
                seller_Memo_List.add(jArray.getJSONObject(i).getString("comment"));
                seller_UpdateTime_List.add(jArray.getJSONObject(i).getString("updatetime"));
                seller_sn_List.add(jArray.getJSONObject(i).getString("sn"));
            }

            // If PageList is absent, the count text keeps its earlier value.
            if(obj.has("PageList")) {
                JSONObject pageList = new JSONObject(obj.getString("PageList"));
                // ItemCount is compared as a string, so only the exact text "0" takes this branch.
                if (pageList.getString("ItemCount").equals("0")) {
                    seller_count_tv.setText("0-0件 / 0件");
                } else {
                    // The range always starts at 1 because pages accumulate in one list. For
                    // example, ItemEndPosition "20" and ItemCount "57" give "1-20件 / 57件".
                    seller_count_tv.setText("1-" + pageList.getString("ItemEndPosition") + "件 / " + pageList.getString("ItemCount") + "件");
                }
            }

            // An empty "list" changes no adapter. On page 1 the old rows were already cleared and
            // nothing is shown. On a later page seller_loading stays false, which ends paging.
            if(jArray.length()>0) {
                // Page 1 builds a fresh adapter over the lists just created by initSellerData.
                // Later pages only append to the lists the current adapter already holds.
                if (seller_page > 1) {
                    addSellerRecyclerView();
                } else {
                    setSellerRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setSellerRecyclerView() {
        seller_mLayoutManager = new LinearLayoutManager(EbayItemFunctionActivity.this);
        seller_recyclerView.setLayoutManager(seller_mLayoutManager);
        seller_recyclerAdapter = new RecyclerViewAdapter_Sell();
        seller_recyclerView.setAdapter(seller_recyclerAdapter);
        seller_recyclerView.setNestedScrollingEnabled(false);

        // This replaces the listener set in initSellerView, because a NestedScrollView holds only
        // one scroll listener. It keeps the setFabVisibility call and adds paging, so paging
        // starts only after the first non-empty page has been shown.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);

                // load the next page once scrolled to the bottom
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // This flag allows only one next-page request at a time. It is cleared before
                    // the request goes out and set back to true only in addSellerRecyclerView,
                    // after a later page brings at least one row. If a page comes back empty or
                    // the request fails, the flag stays false and scrolling loads nothing more
                    // until initSellerData resets it.
                    if(seller_loading){
                        seller_loading=false;
                        seller_page++;
                        getSellerDataInfo();
                    }
                }
            }
        });
    }

    private void addSellerRecyclerView() {
        // The new rows are already in the four lists at this point, so the adapter is notified and
        // paging is re-armed for the next page.
        seller_recyclerAdapter.notifyItemInserted(seller_SellerName_List.size()-1);
        seller_loading=true;
    }

    /**
     * The rows are removed locally only after the server returns error_code "0". Any other code or
     * unparseable text leaves the list unchanged.
     */
    private void deleteSellerDataInfo(final String sn, final int position){
        final TelnotorDialog progressDialog=new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest sr = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new com.android.volley.Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Seller de :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.getString("error_code").equals("0")){
                        // The same index is removed from all four lists so they stay aligned. The
                        // position must still point at the same row when the response arrives.
                        seller_SellerName_List.remove(position);
                        seller_Memo_List.remove(position);
                        seller_UpdateTime_List.remove(position);
                        seller_sn_List.remove(position);

                        // notifyDataSetChanged redraws every row, so the shifted indexes after the
                        // removal are picked up.
                        deleteSellerRecyclerView();
                    }

                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }

                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "seller_del");
                params.put("id", id);
                params.put("sn", sn);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue rq = Volley.newRequestQueue(EbayItemFunctionActivity.this);
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        rq.add(sr);
    }

    private void deleteSellerRecyclerView(){
        seller_recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Updates the memo of one seller row after the server accepts it. The change is sent as action
     * seller_update_memo for that sn.
     */
    private void editSellerDataInfo(final String sn, final int position, final String comment){
        final TelnotorDialog progressDialog=new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest sr = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new com.android.volley.Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Seller ed :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.getString("error_code").equals("0")){
                        // Only the memo at this position changes. The refresh reuses the delete
                        // method because it only calls notifyDataSetChanged.
                        seller_Memo_List.set(position, comment);
                        deleteSellerRecyclerView();
                    }

                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }

                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "seller_update_memo");
                params.put("id", id);
                params.put("sn", sn);
                params.put("comment", comment);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue rq = Volley.newRequestQueue(EbayItemFunctionActivity.this);
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        rq.add(sr);
    }

    /* 防誤 */
    private void initBlocklistView(View v) {
        // Switches the screen to the blocklist section, with the same hide, reset and highlight
        // pattern as initSellerView.
        search_bar_title.setText(getString(R.string.ebay_function_title_12));

        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.VISIBLE);

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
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
        // Here the blocklist tab is the selected one, and the seller icon goes back to its plain
        // svg_user_yes.
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no_full_select);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_watchlist));

        // This reads the same R.id.recyclerView as the seller section, through the view passed in.
        blocklist_recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);

        // Data loads only when checkLogin passes. Otherwise the section stays empty.
        if(checkLogin()) {
            clearBlocklistData();
            initBlocklistData();
            getBlocklistDataInfo();
            getCountDataInfo();
        }
    }
}
