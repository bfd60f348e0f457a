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

import androidx.annotation.NonNull;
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
    /**
     * Built once when the class loads, so the domain from BaseConfig is fixed for the life of the
     * process.
     */
    private static String FAVOURUTE_URL = BaseConfig.getDomain() + "/app/config/yahoo/bookmark.php";
    private static String NEW_FAVOURUTE_URL = BaseConfig.getDomain() +  "/app/config/yahoo/mms_bookmark_seller_api.php";

    private Dialog dialog;
    private String id;
    private NestedScrollView nestedScrollView;
    private TextView search_bar_title;
    private LinearLayout layout_watchlist_over,layout_watchlist,layout_bid,layout_won,layout_lost,layout_done,
            layout_history,layout_qna,layout_compare,layout_category,layout_keyword,layout_seller,layout_blocklist;
    private ImageView imv_watchlist,imv_bid,imv_won,imv_lost,imv_done,imv_history,
            imv_qna,imv_compare,imv_category,imv_keyword,imv_seller,imv_blocklist;
    private TextView tv_watchlist,tv_bid,tv_won,tv_lost,tv_done,tv_history,
            tv_qna,tv_compare,tv_category,tv_keyword,tv_seller,tv_blocklist;

    private RecyclerView seller_recyclerView;
    private LinearLayoutManager seller_mLayoutManager;
    private RecyclerView.Adapter seller_recyclerAdapter;
    private boolean seller_loading = true;
    private int seller_page = 1;
    private List<String> seller_ListId_List,seller_SellerId_List,seller_SellerName_List,
            seller_Memo_List,seller_UpdateTime_List,seller_notify_List,seller_adult_List;

    private TextView blocklist_count_tv;
    private RelativeLayout blocklist_ry,blocklist_sort_ry;
    private RecyclerView blocklist_recyclerView;
    private LinearLayoutManager blocklist_mLayoutManager;
    private RecyclerView.Adapter blocklist_recyclerAdapter;
    private boolean blocklist_loading = true;
    private int blocklist_page = 1;
    private List<String> blocklist_ListId_List,blocklist_SellerId_List,blocklist_SellerName_List,
            blocklist_Memo_List,blocklist_UpdateTime_List,blocklist_isListItem_List;
    private String blocklist_sort = "0";

    private void setSellerRecyclerView(){
        seller_mLayoutManager = new LinearLayoutManager(this);

        seller_recyclerView.setLayoutManager(seller_mLayoutManager);
        seller_recyclerAdapter = new RecyclerViewAdapter_Sell();
        seller_recyclerView.setAdapter(seller_recyclerAdapter);
        // The outer NestedScrollView does the scrolling, which is why paging is driven from its
        // scroll listener.
        seller_recyclerView.setNestedScrollingEnabled(false);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v,
                                       int scrollX,
                                       int scrollY,
                                       int oldScrollX,
                                       int oldScrollY) {
                setFabVisibility(scrollY);
                //判斷是否滑到底部（僅判斷y軸）
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (seller_loading) {
                        seller_loading = false;
                        seller_page++;
                        getSellerDataInfo();
                    }
                }
            }
        });
    }
    private void addSellerRecyclerView(){
        seller_recyclerAdapter.notifyItemInserted(seller_SellerName_List.size() - 1);
        seller_loading = true;
    }

    private void deleteSellerDataInfo(String
                                              list_id,int position){
        TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Seller de :  " + response);
                BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString turns a numeric 0 into "0" as well, so either form counts as
                    // success.
                    String error_code = jsonObject.getString("error_code");
                    if (error_code.equals("0")) {
                        // The seven seller lists are parallel, so the same index must be removed
                        // from each or the rows stop lining up. position is the index captured
                        // when the request was made.
                        seller_ListId_List.remove(position);
                        seller_SellerId_List.remove(position);
                        seller_SellerName_List.remove(position);
                        seller_Memo_List.remove(position);
                        seller_UpdateTime_List.remove(position);
                        seller_notify_List.remove(position);
                        seller_adult_List.remove(position);
                        deleteSellerRecyclerView();
                    }



                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
                // Placed after the try/catch so the dialog closes even when the JSON fails to
                // parse.
                telnotorDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i("telnotor_debug", "VolleyError :  " + error);
                telnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "seller_delete");
                params.put("id", id);
                params.put("list_id", list_id);
                // This endpoint receives the key "tokon", while editSellerDataInfo sends "token"
                // to NEW_FAVOURUTE_URL.
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(this);
        // 30000 ms timeout and one retry. With backoff multiplier 1 the retry's timeout becomes
        // 60000 ms (30000 + 30000 × 1).
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(request);
    }

    private void deleteSellerRecyclerView(){
        // Full refresh, used after both removals and in-place memo or notify updates.
        seller_recyclerAdapter.notifyDataSetChanged();
    }

    private void editSellerDataInfo(String action,
                                    int position,
                                    String memo,
                                    String isNotify){
        TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, NEW_FAVOURUTE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Seller ed :  " + response);
                BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this,response);
                try {
                    JSONObject pageJsonObject = new JSONObject(response);
                    // "data" is read with getString and reparsed, which accepts either a nested
                    // object or a string holding JSON. Success is a "code" of "200" inside it.
                    JSONObject jsonObject = new JSONObject(pageJsonObject.getString("data"));
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        // Only "update" and "delete" change local state. Any other action sends an
                        // empty data object and leaves the lists untouched.
                        if(action.equals("update")){
                            seller_notify_List.set(position,isNotify);
                            seller_Memo_List.set(position,memo);
                            deleteSellerRecyclerView();
                        }else if(action.equals("delete")){
                            seller_ListId_List.remove(position);
                            seller_SellerId_List.remove(position);
                            seller_SellerName_List.remove(position);
                            seller_Memo_List.remove(position);
                            seller_UpdateTime_List.remove(position);
                            seller_notify_List.remove(position);
                            seller_adult_List.remove(position);
                            deleteSellerRecyclerView();
                        }
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
                telnotorDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i("telnotor_debug", "VolleyError :  " + error);
                telnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", action);
                params.put("token", BaseConfig.getDate());
                params.put("id", id);
                try {
                    JSONObject jsonObj = new JSONObject();
                    if(action.equals("update")){
                        // getParams runs when the request is sent, so position must still index
                        // seller_SellerId_List and seller_adult_List at that time.
                        jsonObj.put("seller", seller_SellerId_List.get(position));
                        jsonObj.put("adult", seller_adult_List.get(position));
                        jsonObj.put("isNotify", isNotify);
                        // memo must be non-null. An empty memo omits "comment", but the local list
                        // still stores the empty string on success.
                        if(!memo.equals("")){
                            jsonObj.put("comment", memo);
                        }
                    }else if(action.equals("delete")){
                        jsonObj.put("seller", seller_SellerId_List.get(position));
                    }

                    params.put("data", jsonObj.toString());
                }catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException:" + e);
                }
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(NEW_FAVOURUTE_URL,params.toString());
                }
                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(request);
    }


    /**
     * Shows only the blocklist section and highlights only its icon and label. All other tabs go
     * back to their plain icon and text color.
     */
    private void initBlocklistView(View view){
        search_bar_title.setText(getString(R.string.function_title3_12));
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
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no_full_select);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_watchlist));

        blocklist_recyclerView = view.findViewById(R.id.recyclerView);
        blocklist_ry = view.findViewById(R.id.top_rl);
        blocklist_ry.setVisibility(View.VISIBLE);
        blocklist_count_tv = view.findViewById(R.id.count_tv);
        
        blocklist_sort_ry = view.findViewById(R.id.keyword_sort_layout);
        blocklist_sort_ry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new Dialog(ItemFunctionActivity.this);

                // Reuses the time-sort dialog layout. Both options get blocklist texts and their
                // second lines are hidden.
                dialog.setContentView(R.layout.dialog_time_sort);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                ((TextView)dialog.findViewById(R.id.time_1_1)).setText(R.string.favourute_add_time3);
                ((TextView)dialog.findViewById(R.id.time_1_2)).setVisibility(View.GONE);
                ((TextView)dialog.findViewById(R.id.time_2_1)).setText(R.string.favourute_add_time4);
                ((TextView)dialog.findViewById(R.id.time_2_2)).setVisibility(View.GONE);
                TextView close_tv = dialog.findViewById(R.id.close_tv);
                RelativeLayout time_sort_1 = dialog.findViewById(R.id.time_rl_1);
                RelativeLayout time_sort_2 = dialog.findViewById(R.id.time_rl_2);


                close_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                time_sort_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each option reloads from page 1 with the chosen sort. The dialog closes
                        // whether or not the login check passes.
                        if (checkLogin()){
                            blocklist_sort ="1";
                            // clearBlocklistData must run before initBlocklistData. It needs the
                            // old lists to know how many rows to report removed, and
                            // initBlocklistData then swaps in new empty lists.
                            clearBlocklistData();
                            initBlocklistData();
                            getBlocklistDataInfo();
                            getCountDataInfo();
                        }
                        dialog.dismiss();
                    }
                });

                time_sort_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkLogin()) {
                            blocklist_sort = "2";
                            clearBlocklistData();
                            initBlocklistData();
                            getBlocklistDataInfo();
                            getCountDataInfo();
                        }
                        dialog.dismiss();
                    }
                });

            }
        });

        // Initial load uses sort "1", newest first.
        if (checkLogin()) {
            blocklist_sort = "1";
            clearBlocklistData();
            initBlocklistData();
            getBlocklistDataInfo();
            getCountDataInfo();
        }
    }
    private void clearBlocklistData(){
        // Null until initBlocklistData first runs. The size is read before clearing because
        // clear() makes it 0, and that count is what the adapter is told was removed.
        if(blocklist_SellerName_List!=null && blocklist_SellerName_List.size()>0){
            int len = blocklist_SellerName_List.size();
            blocklist_ListId_List.clear();
            blocklist_SellerId_List.clear();
            blocklist_SellerName_List.clear();
            blocklist_Memo_List.clear();
            blocklist_UpdateTime_List.clear();
            blocklist_isListItem_List.clear();
            blocklist_recyclerAdapter.notifyItemRangeRemoved(0, len);
        }
    }
    /**
     * Resets paging to page 1 with the gate open. Scrolling to the top starts the new list away
     * from the bottom trigger.
     */
    private void initBlocklistData() {
        blocklist_ListId_List = new ArrayList<>();
        blocklist_SellerId_List = new ArrayList<>();
        blocklist_SellerName_List = new ArrayList<>();
        blocklist_Memo_List = new ArrayList<>();
        blocklist_UpdateTime_List = new ArrayList<>();
        blocklist_isListItem_List = new ArrayList<>();

        blocklist_page = 1;
        blocklist_loading = true;
        nestedScrollView.scrollTo(0, 0);
    }

    private  void getBlocklistDataInfo(){
        TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        // The list is parsed after the login check whatever it returns, and the dialog closes on
        // both success and error.
        StringRequest request = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Blocklist :  " + response);
                BaseConfig.checkNeedLoginCancellable(ItemFunctionActivity.this,response);
                parseBlocklistJson(response);

                telnotorDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i("telnotor_debug", "VolleyError :  " + error);
                telnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "blocklist");
                params.put("id", id);
                // blocklist_page is read at send time. The scroll listener increments it before
                // calling here, so the request asks for the next page.
                params.put("page", "" + blocklist_page);
                params.put("tokon", BaseConfig.getDate());
                params.put("sortColumn", "b_updatetime");
                // "0" and "1" both sort newest first by b_updatetime and "2" sorts oldest first.
                // Any other value sends no "sort" key.
                if (blocklist_sort.equals("0")) {
                    params.put("sort", "DESC");
                } else if (blocklist_sort.equals("1")) {
                    params.put("sort", "DESC");
                } else if (blocklist_sort.equals("2")) {
                    params.put("sort", "ASC");
                }
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(request);
    }

    /**
     * "Item" is read with getString and reparsed, so it may arrive as an array or as a string
     * holding one. Rows are appended to all six lists in step. A page with no rows changes no view
     * and leaves blocklist_loading as it was.
     */
    private void parseBlocklistJson(String json){

        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = new JSONArray(jsonObj.getString("Item"));

            for(int i=0;i<jsonArray.length();i++){
                blocklist_ListId_List.add(jsonArray.getJSONObject(i).getString("ListId"));
                blocklist_SellerId_List.add(jsonArray.getJSONObject(i).getString("SellerId"));
                blocklist_SellerName_List.add(jsonArray.getJSONObject(i).getString("SellerName"));
                blocklist_Memo_List.add(jsonArray.getJSONObject(i).getString("Memo"));
                blocklist_UpdateTime_List.add(jsonArray.getJSONObject(i).getString("UpdateTime"));

                // Both keys fill the same list, and displayBlockNotice wins when both are present.
                if (jsonArray.getJSONObject(i).has("displayBlockNotice")) {
                    // displayBlockNotice 欄位存在
                    blocklist_isListItem_List.add(jsonArray.getJSONObject(i).getString("displayBlockNotice"));
                } else {
                    // displayBlockNotice 欄位不存在
                    blocklist_isListItem_List.add(jsonArray.getJSONObject(i).getString("isListItem"));
                }


            }

            if(jsonArray.length()>0) {
                // Page 1 builds a new adapter and scroll listener. Later pages only notify the
                // adapter that already exists.
                if (blocklist_page > 1) {
                    addBlocklistRecyclerView();
                } else {
                    setBlocklistRecyclerView();
                }
            }
        } catch ( JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }


    }

    private void setBlocklistRecyclerView() {
        blocklist_mLayoutManager = new LinearLayoutManager(this);
        blocklist_recyclerView.setLayoutManager(blocklist_mLayoutManager);
        blocklist_recyclerAdapter = new RecyclerViewAdapter_Block();
        blocklist_recyclerView.setAdapter(blocklist_recyclerAdapter);
        blocklist_recyclerView.setNestedScrollingEnabled(false);


        // setOnScrollChangeListener keeps a single listener, so this replaces the seller listener
        // and only the blocklist pages on scroll from now on.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v,
                                       int scrollX,
                                       int scrollY,
                                       int oldScrollX,
                                       int oldScrollY) {
                //判斷是否滑到底部（僅判斷y軸）
                setFabVisibility(scrollY);
                // Same exact bottom test as the seller list. blocklist_loading goes back to true
                // only in addBlocklistRecyclerView, so after an empty or failed page it stays
                // false and paging stops until initBlocklistData resets it.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (blocklist_loading) {
                        blocklist_loading = false;
                        blocklist_page++;

                        getBlocklistDataInfo();
                    }
                }
            }
        });
    }

    private void addBlocklistRecyclerView(){
        blocklist_recyclerAdapter.notifyItemInserted(blocklist_SellerName_List.size() - 1);

        blocklist_loading = true;

    }
}
