package tw.com.telnotor.jpshopping;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class JpItemFunctionActivity extends AppCompatActivity {


    private static String SELLER_URL = BaseConfig.getDomain() + "/app/jpshopping/bookmark/seller.php";
    private static String CATEGORY_LIST_URL = BaseConfig.getDomain() + "/app/jpshopping/bookmark/category_list.php";
    private static String CATEGORY_URL = BaseConfig.getDomain() + "/app/jpshopping/bookmark/category.php";

    private FrameLayout frameLayout;
    private String id;
    private NestedScrollView nestedScrollView;
    private TextView search_bar_title;

    private ImageView imv_cart, imv_category, imv_compare, imv_done, imv_order_cancel, imv_order_check, imv_order_track, imv_qna, imv_seller, imv_watchlist;
    private LinearLayout layout_cart, layout_category, layout_compare, layout_done, layout_order_cancel, layout_order_check, layout_order_track, layout_qna, layout_seller, layout_watchlist;
    private TextView tv_cart, tv_category, tv_compare, tv_done, tv_order_cancel, tv_order_check, tv_order_track, tv_qna, tv_seller, tv_watchlist;

    private List<String> seller_sn_List, seller_sellerID_List, seller_domain_List, seller_memo_List, seller_insertTime_List;
    private RecyclerView seller_recyclerView;
    private TextView seller_count_tv;
    private RecyclerView.Adapter seller_recyclerAdapter;
    private LinearLayoutManager seller_mLayoutManager;
    private int seller_page;
    private boolean seller_loading;

    private List<String> category_sn_List, category_categoryID_List, category_domain_List, category_memo_List, category_insertTime_List, category_categoryTitle_List;
    private RecyclerView category_recyclerView;
    private RecyclerView.Adapter category_recyclerAdapter;
    private LinearLayoutManager category_mLayoutManager;
    private int category_page;
    private boolean category_loading;


    /*=============================================================================================== Sell ==*/
    private void parseSellerJson(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            // getString on a nested object returns its JSON text, so this works whether "data" is
            // an object or a string holding JSON.
            JSONObject data = new JSONObject(jsonObject.getString("data"));

            if (data.has("details")) {

                // For the seller list, items sit under data.details. The category list nests them
                // the other way round, under details.data.
                JSONObject details = new JSONObject(data.getString("details"));
                JSONArray items = new JSONArray(details.getString("items"));

                for (int i = 0; i < items.length(); i++) {

                    seller_sn_List.add(items.getJSONObject(i).getString("sn"));
                    seller_sellerID_List.add(items.getJSONObject(i).getString("sellerID"));
                    seller_domain_List.add(items.getJSONObject(i).getString("domain"));

                    // org.json returns a JSON null as the four-character text "null", so that text
                    // is mapped to an empty memo. A memo whose real text is "null" is also shown
                    // as empty.
                    if(items.getJSONObject(i).getString("memo").equals("null")){
                        seller_memo_List.add("");
                    }else{
                        seller_memo_List.add(items.getJSONObject(i).getString("memo"));
                    }
                    seller_insertTime_List.add(items.getJSONObject(i).getString("insertTime"));
                }

                if (details.has("PageList")) {

                    JSONObject pageList = new JSONObject(details.getString("PageList"));

                    if (pageList.getString("ItemCount").equals("0")) {

                        seller_count_tv.setText("0-0件 / 0件");

                    } else {

                        // The list holds every page loaded so far, so the range always starts at
                        // 1. For example, ItemEndPosition 50 and ItemCount 120 give "1-50件 /
                        // 120件".
                        seller_count_tv.setText("1-" + pageList.getString("ItemEndPosition") + "件 / " + pageList.getString("ItemCount") + "件");
                    }
                }

                if (items.length() > 0) {

                    // Page 1 builds a new adapter and scroll listener, and later pages only notify
                    // the existing adapter. If page 1 has no items, no adapter or listener is
                    // created.
                    if (seller_page > 1) {

                        addSellerRecyclerView();

                    } else {

                        setSellerRecyclerView();

                    }
                }

            } else {

                Toast.makeText(JpItemFunctionActivity.this, "" + data.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {

            // Only JSON errors are caught here. A malformed page leaves seller_loading false, so
            // paging stops.
            Log.i("telnotor_debug", "JSONException :  " + e);

        }
    }

    private void setSellerRecyclerView() {

        seller_mLayoutManager = new LinearLayoutManager(JpItemFunctionActivity.this);
        seller_recyclerView.setLayoutManager(seller_mLayoutManager);

        seller_recyclerAdapter = new RecyclerViewAdapter_Sell();
        seller_recyclerView.setAdapter(seller_recyclerAdapter);
        // Nested scrolling is turned off so that the outer NestedScrollView does all the
        // scrolling. That is why paging listens to nestedScrollView and not to the RecyclerView.
        seller_recyclerView.setNestedScrollingEnabled(false);

        // A NestedScrollView keeps only one scroll listener, so whichever list was set up last
        // drives paging and the FAB.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                setFabVisibility(scrollY);

                // Load the next page once the bottom is reached
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {

                    // This flag gates paging. It is cleared before the request and set back to
                    // true only in addSellerRecyclerView, which runs when a later page brings at
                    // least one item. After an empty page or a failed request no further page is
                    // requested.
                    if (seller_loading) {

                        seller_loading = false;
                        seller_page++;

                        getSellerDataInfo(seller_page);
                    }
                }
            }
        });
    }

    private void addSellerRecyclerView() {

        // This notifies only the last index, however many items the page added.
        seller_recyclerAdapter.notifyItemInserted(seller_sn_List.size() - 1);

        seller_loading = true;
    }

    private void deleteSellerDataInfo(String jsonObject, final int position) {

        final TelnotorDialog progressDialog = new TelnotorDialog(JpItemFunctionActivity.this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, SELLER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response :  " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // A successful seller delete is signalled by a top-level "code" of
                            // "200", with the message under "details". On any other code the
                            // message is read from "data".
                            if (jsonObject.has("code")) {

                                if (jsonObject.getString("code").equals("200")) {

                                    JSONObject details = new JSONObject(jsonObject.getString("details"));
                                    Toast.makeText(JpItemFunctionActivity.this, "" + details.getString("message"), Toast.LENGTH_SHORT).show();

                                    // The position indexes all five parallel seller lists. Each
                                    // one must lose the same entry so that the rows stay aligned.
                                    seller_sn_List.remove(position);
                                    seller_sellerID_List.remove(position);
                                    seller_domain_List.remove(position);
                                    seller_memo_List.remove(position);
                                    seller_insertTime_List.remove(position);

                                    deleteSellerRecyclerView();
                                    getCountDataInfo();

                                } else {

                                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                                    Toast.makeText(JpItemFunctionActivity.this, "" + data.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                            } else if (jsonObject.has("error")) {

                                JSONObject error = new JSONObject(jsonObject.getString("error"));
                                Toast.makeText(JpItemFunctionActivity.this, "" + error.getString("message"), Toast.LENGTH_SHORT).show();

                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "deleteSellerDataInfo Exception :  " + e);
                            Toast.makeText(JpItemFunctionActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                        }

                        // The dialog is dismissed on every path, success, server error or
                        // exception, so it never stays open after a response.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        // On a network error the lists stay untouched, so the row remains visible.
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", jsonObject);

                if (BaseConfig.TEST_MODE) {

                    BaseConfig.getPostManData(SELLER_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Volley's DefaultRetryPolicy gives a 30 s timeout, one retry and a multiplier of 1.0. The
        // retry therefore waits 60 s, and the error listener with its dismiss may fire only after
        // about 90 s.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(postRequest);
    }

    private void deleteSellerRecyclerView() {

        // A full refresh is used because both a removal and a memo edit can change any row.
        // editSellerDataInfo also calls this.
        seller_recyclerAdapter.notifyDataSetChanged();

    }

    private void editSellerDataInfo(String jsonObject, final int position, final String remarkText) {

        final TelnotorDialog progressDialog = new TelnotorDialog(JpItemFunctionActivity.this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, SELLER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response :  " + response);

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            // Any response with a "data" key is treated as success, and the new
                            // memo is written into the local list without reloading from the
                            // server.
                            if (jsonObject.has("data")) {

                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                Toast.makeText(JpItemFunctionActivity.this, "" + data.getString("message"), Toast.LENGTH_SHORT).show();

                                seller_memo_List.set(position, remarkText);
                                deleteSellerRecyclerView();

                            } else if (jsonObject.has("error")) {

                                JSONObject error = new JSONObject(jsonObject.getString("error"));
                                Toast.makeText(JpItemFunctionActivity.this, "" + error.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "editSellerDataInfo Exception :  " + e);
                            Toast.makeText(JpItemFunctionActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                        }

                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", jsonObject);

                if (BaseConfig.TEST_MODE) {

                    BaseConfig.getPostManData(SELLER_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(postRequest);
    }

    /*============================================================================================ Category ==*/
    private void initCategoryView(View view) {

        search_bar_title.setText(getString(R.string.jp_function_title_9));

        frameLayout.setVisibility(View.GONE);

        // Entering the category view hides every other section's layout and shows only
        // layout_category.
        layout_cart.setVisibility(View.GONE);
        layout_order_track.setVisibility(View.GONE);
        layout_order_check.setVisibility(View.GONE);
        layout_order_cancel.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);

        layout_category.setVisibility(View.VISIBLE);
        layout_seller.setVisibility(View.GONE);

        imv_cart.setBackgroundResource(R.drawable.svg_shopping_cart2);
        tv_cart.setTextColor(getResources().getColor(R.color.text_color));

        imv_order_track.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_track.setTextColor(getResources().getColor(R.color.text_color));

        imv_order_check.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_check.setTextColor(getResources().getColor(R.color.text_color));

        imv_order_cancel.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_cancel.setTextColor(getResources().getColor(R.color.text_color));

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));

        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));

        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));

        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));

        // Only the category tab gets the selected icon and highlight colour. All the others are
        // reset to their normal look.
        imv_category.setBackgroundResource(R.drawable.svg_class_full_select);
        tv_category.setTextColor(getResources().getColor(R.color.text_watchlist));

        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));

        category_recyclerView = view.findViewById(R.id.recyclerView);

        if (checkLogin()) {

            // The old rows are cleared and the adapter notified before the lists and page counter
            // are reset, then page 1 and the counts are fetched again. All of this happens only
            // when checkLogin passes.
            clearCategoryData();
            initCategoryData();
            getCategoryDataInfo(category_page);
            getCountDataInfo();
        }
    }

    private void clearCategoryData() {

        if (category_sn_List != null && category_sn_List.size() > 0) {

            // The size is read before clear(), since the removed range must be given with the old
            // count.
            int listSize = category_sn_List.size();

            category_sn_List.clear();
            category_categoryID_List.clear();
            category_domain_List.clear();
            category_memo_List.clear();
            category_insertTime_List.clear();
            category_categoryTitle_List.clear();

            // The removal is reported with the old size before initCategoryData swaps in new
            // lists.
            category_recyclerAdapter.notifyItemRangeRemoved(0, listSize);
        }
    }

    private void initCategoryData() {

        category_sn_List = new ArrayList<>();
        category_categoryID_List = new ArrayList<>();
        category_domain_List = new ArrayList<>();
        category_memo_List = new ArrayList<>();
        category_insertTime_List = new ArrayList<>();
        category_categoryTitle_List = new ArrayList<>();

        // Resetting to page 1 makes the next parse build a fresh adapter through
        // setCategoryRecyclerView instead of appending.
        category_page = 1;
        // This starts as true so that the first scroll to the bottom after page 1 may request page
        // 2.
        category_loading = true;
    }

    private void getCategoryDataInfo(int page) {

        try {

            JSONObject obj = new JSONObject();
            obj.put("action", "getBookmarkCategoryList");
            obj.put("page", page);
            // Each page asks for 25 entries. The page numbers sent here are counted in units of
            // this limit.
            obj.put("limit", 25);
            obj.put("tokon", BaseConfig.getDate());
            obj.put("id", id);

            final TelnotorDialog progressDialog = new TelnotorDialog(JpItemFunctionActivity.this);
            progressDialog.show();

            StringRequest postRequest = new StringRequest(Request.Method.POST, CATEGORY_LIST_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.i("telnotor_debug", "response Category :  " + response);
                            // The login check runs on the raw response before parsing. Parsing
                            // still proceeds afterwards.
                            BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);
                            parseCategoryJson(response);
                            progressDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.i("telnotor_debug", "VolleyError :  " + error);
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // getParams runs when Volley sends the request, so it reads obj as it was
                    // built above.
                    params.put("data", obj.toString());

                    if (BaseConfig.TEST_MODE) {

                        BaseConfig.getPostManData(CATEGORY_LIST_URL, params.toString());
                    }

                    return params;
                }
            };

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            requestQueue.add(postRequest);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseCategoryJson(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            // For categories, the status "details" holds "data" with the items. If "data" is
            // absent, "details" carries the message to show.
            JSONObject details = new JSONObject(jsonObject.getString("details"));

            if (details.has("data")) {

                JSONObject data = new JSONObject(details.getString("data"));
                JSONArray items = new JSONArray(data.getString("items"));

                for (int i = 0; i < items.length(); i++) {

                    category_sn_List.add(items.getJSONObject(i).getString("sn"));
                    category_categoryID_List.add(items.getJSONObject(i).getString("categoryID"));
                    category_domain_List.add(items.getJSONObject(i).getString("domain"));
                    category_categoryTitle_List.add(items.getJSONObject(i).getString("categoryTitle"));

                    // org.json returns a JSON null as the text "null", so that text is stored as
                    // an empty memo, the same rule the seller list uses.
                    if(items.getJSONObject(i).getString("memo").equals("null")){
                        category_memo_List.add("");
                    }else{
                        category_memo_List.add(items.getJSONObject(i).getString("memo"));
                    }
                    category_insertTime_List.add(items.getJSONObject(i).getString("insertTime"));
                }

                if (items.length() > 0) {

                    // Page 1 builds the adapter and scroll listener, and later pages only notify
                    // it. An empty page 1 leaves the list without an adapter.
                    if (category_page > 1) {

                        addCategoryRecyclerView();

                    } else {

                        setCategoryRecyclerView();

                    }
                }

            } else {

                Toast.makeText(JpItemFunctionActivity.this, "" + details.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {

            Log.i("telnotor_debug", "JSONException :  " + e);

        }
    }

    private void setCategoryRecyclerView() {

        category_mLayoutManager = new LinearLayoutManager(JpItemFunctionActivity.this);
        category_recyclerView.setLayoutManager(category_mLayoutManager);

        category_recyclerAdapter = new RecyclerViewAdapter_Cate();
        category_recyclerView.setAdapter(category_recyclerAdapter);
        category_recyclerView.setNestedScrollingEnabled(false);

        // This replaces any listener set by setSellerRecyclerView, so after this only the category
        // list pages on scroll.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                setFabVisibility(scrollY);

                // Load the next page once the bottom is reached
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {

                    // This flag works like seller_loading. It is cleared before the request and
                    // restored only when a page after the first returns items, so an empty or
                    // failed page stops paging.
                    if (category_loading) {

                        category_loading = false;
                        category_page++;

                        getCategoryDataInfo(category_page);
                    }
                }
            }
        });
    }

    private void addCategoryRecyclerView() {

        // Only the last index is notified, whatever number of rows the page appended.
        category_recyclerAdapter.notifyItemInserted(category_sn_List.size() - 1);

        category_loading = true;

    }

    private void deleteCategoryDataInfo(String jsonObject, final int position) {

        final TelnotorDialog progressDialog = new TelnotorDialog(JpItemFunctionActivity.this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, CATEGORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response :  " + response);

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("data")) {

                                JSONObject data = new JSONObject(jsonObject.getString("data"));

                                // A category delete reports its code inside "data", unlike the
                                // seller delete, which has it at top level.
                                if (data.getString("code").equals("200")) {

                                    Toast.makeText(JpItemFunctionActivity.this, "" + data.getString("message"), Toast.LENGTH_SHORT).show();

                                    // All six category lists are parallel and must lose the same
                                    // index together, or rows would mix fields from different
                                    // entries.
                                    category_sn_List.remove(position);
                                    category_categoryID_List.remove(position);
                                    category_domain_List.remove(position);
                                    category_memo_List.remove(position);
                                    category_insertTime_List.remove(position);
                                    category_categoryTitle_List.remove(position);

                                    deleteCategoryRecyclerView();
                                    getCountDataInfo();

                                } else {

                                    Toast.makeText(JpItemFunctionActivity.this, "" + data.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                            } else if (jsonObject.has("error")) {

                                JSONObject error = new JSONObject(jsonObject.getString("error"));
                                Toast.makeText(JpItemFunctionActivity.this, "" + error.getString("message"), Toast.LENGTH_SHORT).show();

                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "deleteCategoryDataInfo Exception :  " + e);
                            Toast.makeText(JpItemFunctionActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                        }

                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", jsonObject);

                if (BaseConfig.TEST_MODE) {

                    BaseConfig.getPostManData(CATEGORY_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(postRequest);
    }

    private void deleteCategoryRecyclerView() {

        category_recyclerAdapter.notifyDataSetChanged();

    }

    private void editCategoryDataInfo(String jsonObject, final int position, final String remarkText) {

        final TelnotorDialog progressDialog = new TelnotorDialog(JpItemFunctionActivity.this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, CATEGORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response :  " + response);

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            // Any "data" key counts as success, and the memo is updated locally to
                            // remarkText without reloading.
                            if (jsonObject.has("data")) {

                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                Toast.makeText(JpItemFunctionActivity.this, "" + data.getString("message"), Toast.LENGTH_SHORT).show();

                                category_memo_List.set(position, remarkText);
                                deleteCategoryRecyclerView();

                            } else if (jsonObject.has("error")) {

                                JSONObject error = new JSONObject(jsonObject.getString("error"));
                                Toast.makeText(JpItemFunctionActivity.this, "" + error.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "editCategoryDataInfo Exception :  " + e);
                            Toast.makeText(JpItemFunctionActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                        }

                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", jsonObject);

                if (BaseConfig.TEST_MODE) {

                    BaseConfig.getPostManData(CATEGORY_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(postRequest);
    }
}
