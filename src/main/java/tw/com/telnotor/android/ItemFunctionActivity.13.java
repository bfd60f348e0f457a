package tw.com.telnotor.android;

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

public class ItemFunctionActivity extends AppCompatActivity {
    private Dialog dialog;
    /**
     * Built once when the class is loaded, so BaseConfig.getDomain() is read only at that moment.
     */
    private static String FAVOURUTE_URL = BaseConfig.getDomain() + "/app/config/yahoo/bookmark.php";
    private String id;
    private LinearLayout layout_watchlist_over;
    private TextView search_bar_title;
    private NestedScrollView nestedScrollView;
    private List<String> compare_Memo_List;
    private RecyclerView category_recyclerView;
    private RecyclerView.Adapter category_recyclerAdapter;
    private LinearLayoutManager category_mLayoutManager;
    /**
     * Parallel lists: index i of each of the seven lists describes the same row, so every add,
     * remove or clear has to touch all seven together.
     */
    private List<String> category_ListId_List, category_ContentId_List, category_Content_List, category_CategoryName_List, category_CategoryId_List, category_Memo_List, category_UpdateTime_List;
    private boolean category_loading = true;
    private int category_page = 1;
    private TextView keyword_count_tv;
    private RelativeLayout keyword_ry,keyword_sort_ry;
    private String keyword_sort;

    private RecyclerView keyword_recyclerView;
    private RecyclerView.Adapter keyword_recyclerAdapter;
    private List<String> keyword_ListId_List, keyword_KeyWordId_List, keyword_KeyWord_List, keyword_CategoryName_List, keyword_CategoryId_List, keyword_Memo_List, keyword_UpdateTime_List;

    private static String COMPARE_URL = BaseConfig.getDomain() + "/app/config/compare_apis.php";

    //region 比價收藏 view

    private void setCompareMemoDataInfo(String compareID, int compare_position,String Memo){
        // Shown before the request and dismissed in both the success listener and the error
        // listener.
        TelnotorDialog telnotorDialog = new TelnotorDialog(ItemFunctionActivity.this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                COMPARE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  "+response);

                        //檢查是否要重新登入
                        BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this,response);

                        try {
                            JSONObject responseObj = new JSONObject(response);
                            if(responseObj.has("data")){
                                // "data" is read as a string and parsed again as its own object.
                                // code is compared as the string "200", not as a number.
                                JSONObject dataObj = new JSONObject(responseObj.getString("data"));
                                if(dataObj.getString("code").equals("200")){
                                    // The memo list is updated only after the server reports code
                                    // "200".
                                    compare_Memo_List.set(compare_position,Memo);
                                    deleteCompareRecyclerView(compare_position);
                                }
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        // The progress dialog is dismissed on both paths. A JSONException is
                        // caught above, so execution still reaches this line.
                        telnotorDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                        telnotorDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "updateCompareMemo");
                params.put("token", BaseConfig.getDate());


                // The compare fields travel as one JSON string inside the form field "data", next
                // to action and token.
                JSONObject object = new JSONObject();
                try {
                    object.put("compareID", compareID);
                    object.put("id", id);
                    object.put("memo", Memo);

                    params.put("data", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                //PostMan 專用LOG
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COMPARE_URL,params.toString());
                }
                return params;
            }
        };


        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The first attempt has a 30 s timeout, with one retry allowed. With the default backoff
        // multiplier of 1, the retry waits up to 60 s (30000 + 30000 × 1 ms), so the same POST can
        // be sent twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding said request to the request queue
        requestQueue.add(stringRequest);
    }
    //endregion

    //region 分類收藏 view
    private ImageView imv_watchlist, imv_bid, imv_won, imv_lost, imv_qna, imv_compare, imv_history, imv_done, imv_seller, imv_blocklist,imv_keyword,imv_category;
    private TextView tv_watchlist, tv_bid, tv_won, tv_lost, tv_qna, tv_compare, tv_history, tv_done, tv_seller, tv_blocklist,tv_keyword,tv_category;
    private LinearLayout layout_watchlist, layout_bid, layout_won, layout_lost, layout_qna, layout_compare, layout_history, layout_done, layout_seller, layout_blocklist,layout_keyword,layout_category;
    /**
     * Shows only the category layout and resets every tab icon and label colour, highlighting only
     * the category tab. initKeywordView repeats the same pattern, so a new tab has to be added in
     * both places.
     */
    private void initCategoryView(View v){
        search_bar_title.setText(getString(R.string.function_title3_9));

        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_category.setVisibility(View.VISIBLE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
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
        imv_category.setBackgroundResource(R.drawable.svg_class_full_select);
        tv_category.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        category_recyclerView = v.findViewById(R.id.recyclerView);
        // Nothing is cleared or loaded when checkLogin() is false.
        if(checkLogin()){

            // Order matters here. The old rows are removed and notified first, then
            // initCategoryData replaces the lists and resets paging to page 1 before the first
            // request goes out.
            clearCategoryData();
            initCategoryData();
            getCategoryDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * The row count is taken before clearing so the adapter can be told how many rows went away.
     * The null and size checks skip this before the first load and after an empty first page, when
     * no adapter has been set yet.
     */
    private void clearCategoryData() {
        if (category_Content_List != null && category_Content_List.size() > 0) {
            int size=category_Content_List.size();
            category_ListId_List.clear();
            category_ContentId_List.clear();
            category_Content_List.clear();
            category_CategoryName_List.clear();
            category_CategoryId_List.clear();
            category_Memo_List.clear();
            category_UpdateTime_List.clear();
            category_recyclerAdapter.notifyItemRangeRemoved(0,size);
        }
    }

    private void initCategoryData() {
        category_ListId_List = new ArrayList<>();
        category_ContentId_List = new ArrayList<>();
        category_Content_List = new ArrayList<>();
        category_CategoryName_List = new ArrayList<>();
        category_CategoryId_List = new ArrayList<>();
        category_Memo_List = new ArrayList<>();
        category_UpdateTime_List = new ArrayList<>();

        category_page = 1;
        category_loading = true;
    }

    private void getCategoryDataInfo() {
        TelnotorDialog telnotorDialog = new TelnotorDialog(ItemFunctionActivity.this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                FAVOURUTE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Category :  " + response);

                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);

                        parseCategoryJson(response);

                        telnotorDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                        telnotorDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "category");
                params.put("id", id);
                // Read when the body is built, so the increment made before this method is called
                // selects the next page.
                params.put("page", category_page + "");
                params.put("tokon", BaseConfig.getDate());

                //LOG
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:"+FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:"+ params);
                }

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void parseCategoryJson(String response) {
        try {
            JSONObject jobj = new JSONObject(response);
            // The item array arrives as a string and is parsed a second time. A missing "Item" key
            // or any missing field throws; the exception is logged and the remaining rows are not
            // read.
            JSONArray jitem = new JSONArray(jobj.getString("Item"));

            for (int i = 0; i < jitem.length(); i++) {
                category_ListId_List.add(jitem.getJSONObject(i).getString("ListId"));
                category_ContentId_List.add(jitem.getJSONObject(i).getString("ContentId"));
                category_Content_List.add(jitem.getJSONObject(i).getString("Content"));
                category_CategoryName_List.add(jitem.getJSONObject(i).getString("CategoryName"));
                category_CategoryId_List.add(jitem.getJSONObject(i).getString("CategoryId"));
                category_Memo_List.add(jitem.getJSONObject(i).getString("Memo"));
                category_UpdateTime_List.add(jitem.getJSONObject(i).getString("UpdateTime"));
            }

            // Only a non-empty page touches the recycler view. Page 1 builds the adapter and
            // scroll listener, and later pages only notify the existing adapter.
            if (jitem.length() > 0) {
                if (category_page > 1) {//滑動刷新
                    addCategoryRecyclerView();

                } else {
                    //初始化版面
                    setCategoryRecyclerView();

                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setCategoryRecyclerView() {
        category_mLayoutManager = new LinearLayoutManager(this);
        category_recyclerView.setLayoutManager(category_mLayoutManager);

        // A new adapter, layout manager and scroll listener are created each time page 1 arrives
        // with rows.
        category_recyclerAdapter = new RecyclerViewAdapter_Ca();
        category_recyclerView.setAdapter(category_recyclerAdapter);
        category_recyclerView.setNestedScrollingEnabled(false);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                //滑動至底部，再次呼叫補資料function
                if (
                        (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()))
                                && category_loading) {
                    // Cleared before the next page is requested so further scroll events at the
                    // bottom do not start a second request. It is set back to true only in
                    // addCategoryRecyclerView, which runs only when a later page brings at least
                    // one row. An empty page, a parse error or a network error leaves paging
                    // stopped until initCategoryData resets it.
                    category_loading = false;
                    category_page += 1;
                    getCategoryDataInfo();
                }
            }
        });
    }

    private void addCategoryRecyclerView() {
        // Re-enables paging once a non-empty page has been appended to the lists.
        category_recyclerAdapter.notifyItemInserted(category_Content_List.size() - 1);
        category_loading = true;
    }

    private void deleteCategoryDataInfo(String list_id,int pc) {
        TelnotorDialog telnotorDialog = new TelnotorDialog(ItemFunctionActivity.this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                FAVOURUTE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Category de :  " + response);

                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);


                        try {
                            JSONObject obj=new JSONObject(response);
                            if(obj.getString("error_code").equals("0")){

                                // List.remove(int) removes by position here, not by value. pc must
                                // be a valid index in all seven lists, and the lists change only
                                // when error_code is "0".
                                category_ListId_List.remove(pc);
                                category_ContentId_List.remove(pc);
                                category_Content_List.remove(pc);
                                category_CategoryName_List.remove(pc);
                                category_CategoryId_List.remove(pc);
                                category_Memo_List.remove(pc);
                                category_UpdateTime_List.remove(pc);

                                deleteCategoryRecyclerView();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        telnotorDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                        telnotorDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "category_delete");
                params.put("id", id);
                params.put("list_id", list_id);
                params.put("tokon", BaseConfig.getDate());

                //LOG
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:"+FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:"+ params);
                }

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void deleteCategoryRecyclerView() {
        category_recyclerAdapter.notifyDataSetChanged();
    }

    private void editCategoryDataInfo(int pc,String memo) {
        TelnotorDialog telnotorDialog = new TelnotorDialog(ItemFunctionActivity.this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                FAVOURUTE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Category ed :  " + response);

                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);


                        try {
                            JSONObject obj=new JSONObject(response);
                            if(obj.getString("error_code").equals("0")){

                                // Only the memo changes locally. The other fields sent with this
                                // update are read back from the lists at the same position.
                                category_Memo_List.set(pc,memo);

                                deleteCategoryRecyclerView();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        telnotorDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                        telnotorDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "category_update");
                params.put("id", id);
                // getParams runs when Volley builds the request body, so these reads use the lists
                // as they are at send time, and pc must still be in range then.
                params.put("CategoryId", category_CategoryId_List.get(pc));
                params.put("CategoryName", category_CategoryName_List.get(pc));
                params.put("ContentId", category_ContentId_List.get(pc));
                params.put("Content", category_Content_List.get(pc));
                params.put("memo", memo);
                params.put("tokon", BaseConfig.getDate());

                //LOG
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:"+FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:"+ params);
                }

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    //endregion

    //region 搜尋關鍵字view
    private void initKeywordView(View v){
        search_bar_title.setText(getString(R.string.function_title3_10));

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
        layout_keyword.setVisibility(View.VISIBLE);
        layout_seller.setVisibility(View.GONE);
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
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus_full_select);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        keyword_recyclerView = v.findViewById(R.id.recyclerView);
        keyword_ry=v.findViewById(R.id.top_rl);
        keyword_ry.setVisibility(View.VISIBLE);

        keyword_count_tv = v.findViewById(R.id.count_tv);


        keyword_sort_ry=v.findViewById(R.id.keyword_sort_layout);
        keyword_sort_ry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new Dialog(ItemFunctionActivity.this);
                dialog.setContentView(R.layout.dialog_time_sort);
                // Colour 0 is fully transparent ARGB, so only the dialog layout itself is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.show();

                //取消 btn
                TextView close_tv = dialog.findViewById(R.id.close_tv);
                close_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                //1
                RelativeLayout rl_1 = dialog.findViewById(R.id.time_rl_1);
                rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both sort options reload the keyword list from scratch in the same way;
                        // only the sort value differs ("1" or "2"). The dialog closes even when
                        // checkLogin() fails.
                        if(checkLogin()){
                            keyword_sort="1";
                            clearKeywordData();
                            initKeywordData();
                            getKeywordDataInfo();
                            getCountDataInfo();
                        }

                        dialog.dismiss();
                    }
                });


                //2
                RelativeLayout rl_2 = dialog.findViewById(R.id.time_rl_2);
                rl_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(checkLogin()){
                            keyword_sort="2";
                            clearKeywordData();
                            initKeywordData();
                            getKeywordDataInfo();
                            getCountDataInfo();
                        }

                        dialog.dismiss();
                    }
                });
            }
        });

        // Opening the keyword view always starts with sort "1".
        if(checkLogin()){
            keyword_sort="1";
            clearKeywordData();
            initKeywordData();
            getKeywordDataInfo();
            getCountDataInfo();
        }
    }

    private void clearKeywordData() {
        // Same guard as clearCategoryData: skipped before the first load and when the list is
        // empty.
        if (keyword_KeyWord_List != null && keyword_KeyWord_List.size() > 0) {
            int size=keyword_KeyWord_List.size();
            keyword_ListId_List.clear();
            keyword_KeyWordId_List.clear();
            keyword_KeyWord_List.clear();
            keyword_CategoryName_List.clear();
            keyword_CategoryId_List.clear();
            keyword_Memo_List.clear();
            keyword_UpdateTime_List.clear();
            keyword_recyclerAdapter.notifyItemRangeRemoved(0,size);
        }
    }

    //endregion


}
