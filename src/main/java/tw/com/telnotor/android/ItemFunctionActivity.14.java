package tw.com.telnotor.android;

import android.app.Dialog;
import android.graphics.Color;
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
import tw.com.telnotor.library.TelnotorDialog;

/**
 * Shows the signed-in user's bookmarked keywords and sellers. Each is kept in parallel string
 * lists and filled page by page from the bookmark endpoints.
 */
public class ItemFunctionActivity extends AppCompatActivity {

    private String id;

    /**
     * These seven lists run in parallel, one entry per keyword item at the same index. Every add,
     * remove or set must touch all of them at that index, or rows pick up fields from other items.
     */
    private List<String> keyword_ListId_List;
    private List<String> keyword_KeyWordId_List;
    private List<String> keyword_KeyWord_List;
    private List<String> keyword_CategoryName_List;
    private List<String> keyword_CategoryId_List;
    private List<String> keyword_Memo_List;
    private List<String> keyword_UpdateTime_List;
    /**
     * These seven seller lists run in parallel, one entry per seller at the same index. They are
     * filled together in parseSellerJson and cleared together in clearSellerData.
     */
    private List<String> seller_ListId_List;
    private List<String> seller_SellerId_List;
    private List<String> seller_SellerName_List;
    private List<String> seller_Memo_List;
    private List<String> seller_UpdateTime_List;
    private List<String> seller_notify_List;
    private List<String> seller_adult_List;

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
    private LinearLayout layout_watchlist_over;
    private LinearLayout layout_won;

    private NestedScrollView nestedScrollView;
    private TextView search_bar_title;

    private TextView keyword_count_tv;
    private RecyclerView keyword_recyclerView;

    private RecyclerView.Adapter keyword_recyclerAdapter;
    private LinearLayoutManager keyword_mLayoutManager;

    private RelativeLayout seller_ry;
    private TextView seller_count_tv;
    private RelativeLayout seller_sort_ry;
    private RecyclerView seller_recyclerView;

    private RecyclerView.Adapter seller_recyclerAdapter;
    private Dialog dialog;

    /**
     * Both URLs are built once, when the class is initialised. A domain that BaseConfig returns
     * later is not picked up.
     */
    private static String FAVOURUTE_URL = BaseConfig.getDomain() + "/app/config/yahoo/bookmark.php";
    private static String NEW_FAVOURUTE_URL = BaseConfig.getDomain() + "/app/config/yahoo/mms_bookmark_seller_api.php";

    /**
     * A true flag means the next page may be requested. It is cleared when a page request goes out
     * and set again only after a later page with items has been appended. An empty page leaves it
     * false, so reaching the bottom stops asking for more.
     */
    private boolean keyword_loading = true;
    private int keyword_page = 1;
    private boolean seller_loading = true;
    private int seller_page = 1;
    private String keyword_sort;
    private String seller_sort = "0";

    /**
     * Starts a fresh keyword listing at page 1 with new, empty lists, and scrolls back to the top.
     */
    private void initKeywordData() {

        keyword_ListId_List = new ArrayList<>();
        keyword_KeyWordId_List = new ArrayList<>();
        keyword_KeyWord_List = new ArrayList<>();
        keyword_CategoryName_List = new ArrayList<>();
        keyword_CategoryId_List = new ArrayList<>();
        keyword_Memo_List = new ArrayList<>();
        keyword_UpdateTime_List = new ArrayList<>();
        keyword_page = 1;
        keyword_loading = true;

        nestedScrollView.scrollTo(0, 0);
    }

    /**
     * Posts for the current keyword_page. The response is appended to the keyword lists, and the
     * progress dialog closes on success and on error.
     */
    private void getKeywordDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Keyword :  " + response);
                // The login check runs before parsing, on the raw response text.
                BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                parseKeywordJson(response);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {

            // Volley calls this when it builds the body, so keyword_page and keyword_sort are read
            // at send time, not when the request object was made.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("page", "" + keyword_page);
                params.put("tokon", BaseConfig.getDate());
                // keyword_sort must be non-null before any keyword request, because equals is
                // called on it. "0" sends a plain keyword list, "1" sorts HTL and "2" sorts LTH.
                // Any other value sends no action at all.
                if (keyword_sort.equals("0")) {
                    params.put("action", "keyword");
                } else if (keyword_sort.equals("1")) {
                    params.put("action", "keyword_sort");
                    params.put("order", "HTL");
                } else if (keyword_sort.equals("2")) {
                    params.put("action", "keyword_sort");
                    params.put("order", "LTH");
                }

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;

            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Each attempt waits up to 30 000 ms, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Appends one page of keyword items and updates the count label. Any JSONException is logged
     * and the page is dropped from that point on.
     */
    private void parseKeywordJson(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("PageList")) {
                JSONObject j = new JSONObject(jsonObject.getString("PageList"));
                if (j.getString("ItemCount").equals("0")) {
                    keyword_count_tv.setText("0-0件 / 0件");
                } else {
                    // The lower bound is always 1. ItemEndPosition 50 with ItemCount 120 shows
                    // "1-50件 / 120件".
                    keyword_count_tv.setText("1-" + j.getString("ItemEndPosition") + "件 / " + j.getString("ItemCount") + "件");
                }
            }

            JSONArray jsonArray = new JSONArray(jsonObject.getString("Item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                keyword_ListId_List.add(jsonArray.getJSONObject(i).getString("ListId"));
                keyword_KeyWordId_List.add(jsonArray.getJSONObject(i).getString("KeyWordId"));
                keyword_KeyWord_List.add(jsonArray.getJSONObject(i).getString("KeyWord"));
                keyword_CategoryName_List.add(jsonArray.getJSONObject(i).getString("CategoryName"));
                keyword_CategoryId_List.add(jsonArray.getJSONObject(i).getString("CategoryId"));
                keyword_Memo_List.add(jsonArray.getJSONObject(i).getString("Memo"));
                keyword_UpdateTime_List.add(jsonArray.getJSONObject(i).getString("UpdateTime"));
            }

            // The adapter is created on page 1 only. Later pages depend on that adapter already
            // existing, and an empty page changes no view.
            if (jsonArray.length() > 0) {
                if (keyword_page > 1) {
                    addKeywordRecyclerView();
                } else {
                    setKeywordRecyclerView();
                }
            }

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }

    }

    private void setKeywordRecyclerView() {

        keyword_mLayoutManager = new LinearLayoutManager(this);
        keyword_recyclerView.setLayoutManager(keyword_mLayoutManager);
        keyword_recyclerAdapter = new RecyclerViewAdapter_Key();
        keyword_recyclerView.setAdapter(keyword_recyclerAdapter);
        // With its own scrolling off, the list scrolls inside nestedScrollView. The outer scroll
        // position is then what the bottom check below measures.
        keyword_recyclerView.setNestedScrollingEnabled(false);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);

                // Load the next page once the bottom is reached
                if (scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
                    // The flag is cleared before the page number is bumped. Scroll events keep
                    // firing while the view sits at the bottom, and this way only one request goes
                    // out.
                    if (keyword_loading) {
                        keyword_loading = false;
                        keyword_page++;
                        getKeywordDataInfo();
                    }
                }
            }
        });
    }

    /**
     * Paging is re-armed here and nowhere else on the keyword side, so it happens only after a
     * non-empty page beyond the first.
     */
    private void addKeywordRecyclerView() {
        keyword_recyclerAdapter.notifyItemInserted(keyword_KeyWord_List.size() - 1);
        keyword_loading = true;
    }

    /**
     * Deletes one keyword bookmark on the server. The local row goes only after the server
     * confirms.
     */
    private void deleteKeywordDataInfo(final String list_id, final int position) {

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("telnotor_debug", "response Keyword de :  " + response);
                BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");
                    if (error_code.equals("0")) {
                        // Entries are removed only after the server reports error_code "0", and at
                        // the index captured when the delete began. All seven lists drop that
                        // index so they stay aligned.
                        keyword_ListId_List.remove(position);
                        keyword_KeyWordId_List.remove(position);
                        keyword_KeyWord_List.remove(position);
                        keyword_CategoryName_List.remove(position);
                        keyword_CategoryId_List.remove(position);
                        keyword_Memo_List.remove(position);
                        keyword_UpdateTime_List.remove(position);
                        deleteKeywordRecyclerView();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }

                // This sits after the try block, so the progress dialog closes even when the
                // response is not valid JSON.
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
                params.put("action", "keyword_delete");
                params.put("id", id);
                params.put("list_id", list_id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

    private void deleteKeywordRecyclerView() {
        // This refreshes every row. Both the delete path and the edit path rely on it.
        keyword_recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Updates one keyword bookmark on the server and mirrors the three edited fields locally on
     * success.
     */
    private void editKeywordDataInfo(final String list_id, final int position, final String keyword, final String category_name, final String memo) {

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("telnotor_debug", "response Keyword ed :  " + response);
                BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");
                    if (error_code.equals("0")) {
                        // Only the keyword, category name and memo are changed locally. The list
                        // id, keyword id, category id and update time keep their old values until
                        // the next reload.
                        keyword_KeyWord_List.set(position, keyword);
                        keyword_CategoryName_List.set(position, category_name);
                        keyword_Memo_List.set(position, memo);
                        deleteKeywordRecyclerView();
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
                params.put("action", "keyword_update");
                params.put("id", id);
                params.put("list_id", list_id);
                params.put("keyword", keyword);
                params.put("category_name", category_name);
                params.put("memo", memo);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

    private void initSellerView(View view) {

        // Every section except the seller one is hidden. Every tab icon and label goes back to its
        // normal look, and only the seller tab gets the selected icon and the text_watchlist
        // colour.
        search_bar_title.setText(getString(R.string.function_title3_11));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.VISIBLE);
        layout_blocklist.setVisibility(View.GONE);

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
        tv_seller.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        seller_recyclerView = view.findViewById(R.id.recyclerView);
        seller_ry = view.findViewById(R.id.top_rl);
        seller_ry.setVisibility(View.VISIBLE);
        seller_count_tv = view.findViewById(R.id.count_tv);
        seller_sort_ry = view.findViewById(R.id.keyword_sort_layout);
        seller_sort_ry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(ItemFunctionActivity.this);
                dialog.setContentView(R.layout.dialog_time_sort);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                TextView close_tv = dialog.findViewById(R.id.close_tv);
                close_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                RelativeLayout time_rl_1 = dialog.findViewById(R.id.time_rl_1);
                time_rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The sort is applied and the list reloaded only when checkLogin passes.
                        // The dialog closes either way.
                        if (checkLogin()) {
                            seller_sort = "1";
                            clearSellerData();
                            initSellerData();
                            getSellerDataInfo();
                            getCountDataInfo();
                        }
                        dialog.dismiss();
                    }
                });
                RelativeLayout time_rl_2 = dialog.findViewById(R.id.time_rl_2);
                time_rl_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkLogin()) {
                            seller_sort = "2";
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
        // Entering the seller view always starts at sort "1", whatever seller_sort held before.
        if (checkLogin()) {
            seller_sort = "1";
            clearSellerData();
            initSellerData();
            getSellerDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * Must run before initSellerData. It empties the lists the adapter is showing now and reports
     * the removed range while the old size is still known. Run after initSellerData, it would only
     * see the new empty lists and skip the notification. The null check covers the first entry,
     * when the seller lists have not been created yet.
     */
    private void clearSellerData() {

        if (seller_SellerName_List != null && seller_SellerName_List.size() > 0) {
            //清除舊資料
            int seller_go = seller_SellerName_List.size();
            // The size is saved in seller_go first, because clearing makes it 0 and
            // notifyItemRangeRemoved needs the old count. For example, 25 rows shown gives a
            // removal of positions 0 to 24.
            seller_ListId_List.clear();
            seller_SellerId_List.clear();
            seller_SellerName_List.clear();
            seller_Memo_List.clear();
            seller_UpdateTime_List.clear();
            seller_notify_List.clear();
            seller_adult_List.clear();
            seller_recyclerAdapter.notifyItemRangeRemoved(0, seller_go);
        }
    }

    private void initSellerData() {

        seller_ListId_List = new ArrayList<>();
        seller_SellerId_List = new ArrayList<>();
        seller_SellerName_List = new ArrayList<>();
        seller_Memo_List = new ArrayList<>();
        seller_UpdateTime_List = new ArrayList<>();
        seller_notify_List = new ArrayList<>();
        seller_adult_List = new ArrayList<>();
        seller_page = 1;
        seller_loading = true;

        nestedScrollView.scrollTo(0, 0);
    }

    /**
     * Asks for up to 25 sellers per page, sorted by update time in the direction set by
     * seller_sort.
     */
    private void getSellerDataInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, NEW_FAVOURUTE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("telnotor_debug", "response Seller :  " + response);
                // Seller responses go through checkNeedLoginNewJson rather than checkNeedLogin,
                // matching this endpoint's JSON layout.
                BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this, response);
                parseSellerJson(response);

                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {

            // The paging and sort settings travel as one JSON string in "data", unlike the keyword
            // endpoint's flat form fields. If building that JSON fails, "data" is left out.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "select");
                // This endpoint gets "token", while the keyword requests send "tokon". Renaming
                // either one changes the field the server receives.
                params.put("token", BaseConfig.getDate());
                params.put("id", id);
                try {
                    JSONObject j = new JSONObject();
                    j.put("sortColumn", "b_updatetime");
                    j.put("page", seller_page);
                    j.put("max", "25");// 每頁顯示數量
                    // "0" and "1" both ask for DESC on b_updatetime, and "2" asks for ASC. Any
                    // other value leaves sort out of the data JSON.
                    if (seller_sort.equals("0")) {
                        j.put("sort", "DESC");
                    } else if (seller_sort.equals("1")) {
                        j.put("sort", "DESC");
                    } else if (seller_sort.equals("2")) {
                        j.put("sort", "ASC");
                    }
                    params.put("data", j.toString());
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException:" + e);
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(NEW_FAVOURUTE_URL, params.toString());
                }
                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Appends one page of sellers to the parallel lists. The first page with items sets up the
     * list view, and later ones are appended to it.
     */
    private void parseSellerJson(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);

            // Both the count and the items sit under "details". A response without it changes
            // neither the label nor the lists.
            if (jsonObject.has("details")) {
                JSONObject j = new JSONObject(jsonObject.getString("details"));
                if (j.getString("itemCount").equals("0")) {
                    seller_count_tv.setText("0-0件 / 0件");
                } else {
                    // This uses the lower-case keys of the seller endpoint. itemEndPosition 25
                    // with itemCount 40 shows "1-25件 / 40件".
                    seller_count_tv.setText("1-" + j.getString("itemEndPosition") + "件 / " + j.getString("itemCount") + "件");
                }

                JSONArray jsonArray = new JSONArray(j.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    seller_ListId_List.add(jsonArray.getJSONObject(i).getString("sn"));
                    seller_SellerId_List.add(jsonArray.getJSONObject(i).getString("b_content_id"));
                    seller_SellerName_List.add(jsonArray.getJSONObject(i).getString("b_content"));
                    seller_Memo_List.add(jsonArray.getJSONObject(i).getString("b_remarks"));
                    seller_UpdateTime_List.add(jsonArray.getJSONObject(i).getString("b_updatetime"));
                    seller_notify_List.add(jsonArray.getJSONObject(i).getString("is_notify"));
                    seller_adult_List.add(jsonArray.getJSONObject(i).getString("b_adult"));
                }

                if (jsonArray.length() > 0) {
                    if (seller_page > 1) {
                        addSellerRecyclerView();
                    } else {
                        setSellerRecyclerView();
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

}
