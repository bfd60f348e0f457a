package tw.com.telnotor.ebay;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

public class EbayItemFunctionActivity extends AppCompatActivity {
    /**
     * These URLs are built once, when the class is initialised, from the domain BaseConfig returns
     * at that moment.
     */
    private static String COMPARE_URL = BaseConfig.getDomain() + "/app/config/compare_apis.php";
    private static String FAVOURUTE_URL = BaseConfig.getDomain() + "/app/ebay/my_favorite_list.php";
    private String id;
    private NestedScrollView nestedScrollView;

    private LinearLayout layout_watchlist_all, layout_watchlist_over, layout_watchlist;
    private LinearLayout layout_bid, layout_won, layout_lost, layout_done, layout_history, layout_qna;
    private ImageView imv_watchlist, imv_bid, imv_won, imv_lost, imv_done, imv_history, imv_compare, imv_qna, imv_category, imv_keyword, imv_seller,imv_blocklist;

    private TextView tv_watchlist, tv_bid, tv_won, tv_lost, tv_done, tv_history, tv_compare, tv_qna, tv_category, tv_keyword, tv_seller,tv_blocklist;

    private RecyclerView.Adapter category_recyclerAdapter;
    private RecyclerView category_recyclerView;
    private LinearLayoutManager category_mLayoutManager;
    /**
     * True means the next page may be requested. It is false while a page request is outstanding.
     */
    private boolean category_loading = true;
    private int category_page = 1;
    private LinearLayout layout_category, layout_compare,layout_keyword,layout_seller,layout_blocklist;
    private List<String> category_sn_List;
    private List<String> category_Content_List;
    private List<String> category_CategoryName_List;
    private List<String> category_CategoryId_List;
    private List<String> category_Memo_List;
    private List<String> category_UpdateTime_List;

    private RecyclerView.Adapter compare_recyclerAdapter;
    private RecyclerView compare_recyclerView;
    private LinearLayoutManager compare_mLayoutManager;
    private boolean compare_loading = true;
    private int compare_page = 1;
    private List<String> compare_img_List;
    private List<String> compare_item_id_List;
    private List<String> compare_price_List;
    private List<String> compare_tw_price_List;
    private List<String> compare_buy_List;
    private List<String> compare_tw_buy_List;
    private List<String> compare_bid_List;
    private List<String> compare_title_List;
    private List<String> compare_bGoingToEnd_List;
    private List<String> compare_to_end_List;
    private List<String> CompareId_List;
    private List<String> compare_Memo_List;
    private TextView search_bar_title;

    private void parseCompareProcessingJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("details")) {
                // "details", "data" and "items" each arrive as strings holding JSON, so each level
                // is parsed again. Without "details" nothing is added and the view is left as it
                // was.
                JSONObject resultData = new JSONObject(jsonObject.getString("details"));
                JSONObject listData = new JSONObject(resultData.getString("data"));
                JSONArray itemArray = new JSONArray(listData.getString("items"));
                // Index j of every compare_ list refers to the same item. The deletion handler
                // removes the same position from each list and relies on that alignment.
                for (int j = 0; j < itemArray.length(); j++) {
                    compare_img_List.add(itemArray.getJSONObject(j).getString("itemImg"));
                    // The item id is taken from whichever form the item URL has
                    if (itemArray.getJSONObject(j).getString("itemUrl").contains("ID=")
                            && itemArray.getJSONObject(j).getString("itemUrl").contains("&_t=")) {
                        compare_item_id_List.add(itemArray.getJSONObject(j).getString("itemUrl").substring(
                                (itemArray.getJSONObject(j).getString("itemUrl").indexOf("ID=") + 3),
                                itemArray.getJSONObject(j).getString("itemUrl").indexOf("&_t=")
                        ));
                    } else if (itemArray.getJSONObject(j).getString("itemUrl").contains("item_id=")) {
                        compare_item_id_List.add(itemArray.getJSONObject(j).getString("itemUrl").substring((itemArray.getJSONObject(j).getString("itemUrl").indexOf("item_id=") + 8)));

                    } else if (itemArray.getJSONObject(j).getString("itemUrl").contains("/")) {
                        compare_item_id_List.add(itemArray.getJSONObject(j).getString("itemUrl").substring((itemArray.getJSONObject(j).getString("itemUrl").lastIndexOf("/") + 1)));
                    } else {
                        compare_item_id_List.add(itemArray.getJSONObject(j).getString("itemUrl"));
                    }
                    compare_price_List.add(itemArray.getJSONObject(j).getString("itemPriceUSD"));
                    compare_tw_price_List.add(itemArray.getJSONObject(j).getString("itemPriceTWD"));
                    compare_buy_List.add(itemArray.getJSONObject(j).getString("itemBuyPriceUSD"));
                    compare_tw_buy_List.add(itemArray.getJSONObject(j).getString("itemBuyPriceTWD"));
                    compare_bid_List.add(itemArray.getJSONObject(j).getString("itemBid"));
                    compare_title_List.add(itemArray.getJSONObject(j).getString("itemTitle"));
                    compare_to_end_List.add(itemArray.getJSONObject(j).getString("TimeLeft"));
                    CompareId_List.add(itemArray.getJSONObject(j).getString("itemCompareID"));
                    compare_Memo_List.add(itemArray.getJSONObject(j).getString("itemMemo"));
                    // The flag is stored as a string. It is "true" only when TimeLeft exactly
                    // equals this fixed marker.
                    if (itemArray.getJSONObject(j).getString("TimeLeft").equals("\u7d50\u675f")) {
                        compare_bGoingToEnd_List.add("true");
                    } else {
                        compare_bGoingToEnd_List.add("false");
                    }
                }
                // Page 1 builds the adapter and installs the paging listener. Later pages only
                // notify the existing adapter. A page with no items changes nothing on screen.
                if (itemArray.length() > 0) {
                    if (compare_page > 1) {
                        addCompareRecyclerView();
                    } else {
                        setCompareRecyclerView();
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setCompareRecyclerView() {
        compare_mLayoutManager = new LinearLayoutManager(this);
        compare_recyclerView.setLayoutManager(compare_mLayoutManager);

        RecyclerViewAdapter_Compare adapter;
        compare_recyclerAdapter = adapter = new RecyclerViewAdapter_Compare();
        compare_recyclerView.setAdapter(adapter);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Load the next page once the bottom is reached
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // The flag is cleared before the request so repeated scroll callbacks at the
                    // bottom do not fire duplicate page loads. It is set true again only when a
                    // later page comes back with items. An empty page or an error leaves it false,
                    // and no further pages are requested.
                    if (compare_loading) {
                        compare_loading = false;
                        compare_page++;
                        getCompareDataInfo();
                    }
                }
            }
        });
    }

    private void addCompareRecyclerView() {
        // Paging is re-enabled only after a later page has added rows.
        compare_recyclerAdapter.notifyItemInserted(compare_title_List.size() - 1);
        compare_loading = true;
    }

    private void deleteCompareRecyclerView() {
        compare_recyclerAdapter.notifyDataSetChanged();
    }

    private void setCompareDeleteDataInfo(final String item_id, final int position) {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPARE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        // The response is passed to the login check before parsing. Parsing still
                        // runs whatever that check does.
                        BaseConfig.checkNeedLoginNewJson(EbayItemFunctionActivity.this, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("data")) {
                                JSONObject dataJson = new JSONObject(jsonObject.getString("data"));

                                // Local rows are removed only after the server answers with code
                                // "200". Until then the list and the screen keep the item. The
                                // position is the one captured when the delete was requested.
                                if (dataJson.getString("code").equals("200")) {
                                    compare_img_List.remove(position);
                                    compare_item_id_List.remove(position);
                                    compare_price_List.remove(position);
                                    compare_buy_List.remove(position);
                                    compare_bid_List.remove(position);
                                    compare_title_List.remove(position);
                                    compare_to_end_List.remove(position);
                                    compare_tw_price_List.remove(position);
                                    compare_tw_buy_List.remove(position);
                                    CompareId_List.remove(position);
                                    compare_Memo_List.remove(position);
                                    // This list alone gets a bounds check before removal. The
                                    // other lists are removed at the position directly.
                                    if (compare_bGoingToEnd_List != null && position < compare_bGoingToEnd_List.size()) {
                                        compare_bGoingToEnd_List.remove(position);
                                    }
                                    // Every list has shifted after the removal, so the whole
                                    // adapter is refreshed instead of one row.
                                    deleteCompareRecyclerView();
                                    // The item counts are reloaded after a successful delete.
                                    getCountDataInfo();
                                }
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        // The dialog is closed on every outcome: success, a non-200 code, a JSON
                        // error, or a network error.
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
                Map<String, String> param = new HashMap<>();
                param.put("action", "delCompare");
                param.put("token", BaseConfig.getDate());
                try {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("compareID", item_id);
                    dataJson.put("id", id);
                    // The action's arguments travel as one JSON string in the "data" form field,
                    // next to "action" and "token".
                    param.put("data", dataJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COMPARE_URL, param.toString());
                }
                return param;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(EbayItemFunctionActivity.this);
        // Volley's default retry policy is used with a 30-second timeout. A POST that times out
        // can be sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void setCompareMemoDataInfo(final String item_id, final int position, final String memo) {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPARE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        BaseConfig.checkNeedLoginNewJson(EbayItemFunctionActivity.this, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("data")) {
                                JSONObject dataJson = new JSONObject(jsonObject.getString("data"));

                                if (dataJson.getString("code").equals("200")) {
                                    // The memo shown changes only after the server confirms with
                                    // code "200". The whole list is then refreshed.
                                    compare_Memo_List.set(position, memo);
                                    deleteCompareRecyclerView();
                                }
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
                Map<String, String> param = new HashMap<>();
                param.put("action", "updateCompareMemo");
                param.put("token", BaseConfig.getDate());
                try {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("compareID", item_id);
                    dataJson.put("id", id);
                    dataJson.put("memo", memo);
                    param.put("data", dataJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COMPARE_URL, param.toString());
                }
                return param;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(EbayItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * This switches the screen to the category section. It hides the other sections, resets their
     * icons and text to the plain style, and highlights only the category entry.
     */
    private void initCategoryView(View view) {
        search_bar_title.setText(getString(R.string.ebay_function_title_9));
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
        imv_category.setBackgroundResource(R.drawable.svg_class_full_select);
        tv_category.setTextColor(getResources().getColor(R.color.text_watchlist));

        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        layout_category.setVisibility(View.VISIBLE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

        category_recyclerView = view.findViewById(R.id.recyclerView);
        // This listener only drives the FAB and has no paging. The paging listener replaces it
        // once the first category page has been shown.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });
        // Data is loaded only when checkLogin() returns true. Otherwise the category section shows
        // whatever it already holds.
        if (checkLogin()) {
            // Clear must run before init. clearCategoryData reads the old lists and the old
            // adapter to report the removed range. Running init first would leave the new empty
            // lists and skip that notification.
            clearCategoryData();
            initCategoryData();
            getCategoryDataInfo();
            getCountDataInfo();
        }
    }

    private void clearCategoryData() {
        // The lists are null on the first visit, so nothing is cleared then. The size is read
        // before the clears because clear() drops it to zero, and the removal range needs the old
        // count.
        if (category_CategoryId_List != null && category_CategoryId_List.size() > 0) {
            int size = category_CategoryId_List.size();
            category_sn_List.clear();
            category_Content_List.clear();
            category_CategoryName_List.clear();
            category_CategoryId_List.clear();
            category_Memo_List.clear();
            category_UpdateTime_List.clear();
            // The adapter exists whenever the lists hold data. Rows are only added after a page-1
            // parse, and that parse also creates the adapter.
            category_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * This starts a fresh list set. Paging restarts at page 1 and loading is allowed again.
     */
    private void initCategoryData() {
        category_sn_List = new ArrayList<>();
        category_Content_List = new ArrayList<>();
        category_CategoryName_List = new ArrayList<>();
        category_CategoryId_List = new ArrayList<>();
        category_Memo_List = new ArrayList<>();
        category_UpdateTime_List = new ArrayList<>();
        category_page = 1;
        category_loading = true;
    }

    private void getCategoryDataInfo() {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, FAVOURUTE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Category :  " + response);
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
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
                params.put("action", "category_list");
                params.put("id", id);
                // category_page is read when Volley builds the body. Paging increments it before
                // this request is queued.
                params.put("page", "" + category_page);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(EbayItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void parseCategoryJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing "list" key throws. It is caught below, so the screen is left unchanged and
            // the caller still closes the dialog.
            JSONArray listArray = new JSONArray(jsonObject.getString("list"));
            for (int t = 0; t < listArray.length(); t++) {
                category_sn_List.add(listArray.getJSONObject(t).getString("sn"));
                category_Content_List.add(listArray.getJSONObject(t).getString("category_path"));
                category_CategoryName_List.add(listArray.getJSONObject(t).getString("category_name"));
                category_CategoryId_List.add(listArray.getJSONObject(t).getString("category_id"));
                category_Memo_List.add(listArray.getJSONObject(t).getString("comment"));
                category_UpdateTime_List.add(listArray.getJSONObject(t).getString("updatetime"));
            }
            // Page 1 creates the adapter. Later pages notify the existing one and re-enable
            // paging.
            if (listArray.length() > 0) {
                if (category_page > 1) {
                    addCategoryRecyclerView();
                } else {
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
        RecyclerViewAdapter_Ca adapter;
        category_recyclerAdapter = adapter = new RecyclerViewAdapter_Ca();
        category_recyclerView.setAdapter(adapter);
        // This leaves scrolling to the enclosing NestedScrollView. The bottom-of-scroll check on
        // that view drives category paging.
        category_recyclerView.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Load the next page once the bottom is reached
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (category_loading) {
                        category_loading = false;
                        category_page++;
                        getCategoryDataInfo();
                    }
                }
            }
        });
    }

    private void addCategoryRecyclerView() {
        category_recyclerAdapter.notifyItemInserted(category_CategoryId_List.size() - 1);
        category_loading = true;
    }
}
