package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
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

public class JpItemFunctionActivity extends AppCompatActivity {

    private RelativeLayout seller_ry;
    private String seller_sort;
    private FrameLayout frameLayout;
    private boolean loading, seller_loading;
    private int page, seller_page;
    private RecyclerView.Adapter recyclerAdapter;
    private RecyclerView.Adapter seller_recyclerAdapter;
    private LinearLayout layout_seller, layout_category, layout_cart, layout_order_check, layout_order_track, layout_order_cancel, layout_done, layout_qna, layout_watchlist, layout_compare;
    private TextView tv_category, tv_cart, tv_order_check, tv_order_track, tv_order_cancel, tv_compare, tv_qna, tv_done, tv_watchlist, tv_seller, seller_count_tv;
    private ImageView imv_category, imv_cart, imv_order_check, imv_order_track, imv_order_cancel, imv_compare, imv_qna, imv_done, imv_watchlist, imv_seller;
    private RecyclerView recyclerView, seller_recyclerView;
    private RelativeLayout sort_layout, seller_sort_ry;
    /**
     * These lists are parallel: index i in each one describes the same watchlist item. Every item
     * must add exactly one entry to each list, which is why optional fields fall back to an empty
     * string instead of being skipped.
     */
    private List<String> href_List, w_id_List, seller_List, url_List, img_List, unit_price_List, title_List, spec_List, priceTw_List, quantity_List,
            categorypath_List, categoryidpath_List, itemcode_List, host_List, sort_List, seller_sn_List, seller_sellerID_List, seller_domain_List,
            seller_memo_List, seller_insertTime_List, url_original_List;
    private LinearLayoutManager mLayoutManager;
    /**
     * Both static URLs are built once, when the class is initialised. A domain returned later by
     * BaseConfig.getDomain() is not picked up.
     */
    private static String SELLER_LIST_URL = BaseConfig.getDomain() + "/app/jpshopping/bookmark/seller_list.php";
    private Dialog dialog;
    private NestedScrollView nestedScrollView;
    private Spinner input_spinner;
    private AppCompatButton btn_search1;
    private TextView btn_reset1, search_bar_title;

    private static String RATE_URL = BaseConfig.getDomain() + "/app/jpshopping/qna.php";

    private String id, sort, order;

    /**
     * This posts a "cancel" action for the entry whose sn is given by position.
     */
    private void cancelQnaDateInfo(String position) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RATE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response :  " + response);
                BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // The "error" field is itself a JSON string, so it is parsed a second time to
                    // read "code" and "message".
                    JSONObject c = new JSONObject(obj.getString("error"));
                    String code = c.getString("code");
                    // Only code "200" reloads the QnA view. Any other code shows the server's
                    // message, and parse or network failures are only logged.
                    if (code.equals("200")) {
                        initQnaView();
                    } else  {
                        Toast.makeText(JpItemFunctionActivity.this, c.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }){
            @Override
            protected Map<String,String> getParams() {
                Map<String,String> params = new HashMap<String, String>();
                params.put("id", id);
                params.put("action", "cancel");
                params.put("tokon", BaseConfig.getDate());
                params.put("sn", position);
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + RATE_URL);
                    Log.i("telnotor_debug","params:" + params);
                }
                return params;
            }
        };
        // Each call creates its own request queue.
        RequestQueue queue = Volley.newRequestQueue(this);
        // The request times out after 30000 ms and is retried once. The backoff multiplier of 1.0
        // keeps the second attempt at 30000 ms as well, so one call can take about 60 s before the
        // error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f)); //設定timeout時間
        queue.add(stringRequest);
    }

    /**
     * This shows the watchlist panel, hides every other panel and highlights only the watchlist
     * tab. If the login check passes, it loads page 1.
     */
    private void initWatchlistView() {
        search_bar_title.setText(getString(R.string.jp_function_title_5));
        frameLayout.setVisibility(View.GONE);
        layout_cart.setVisibility(View.GONE);
        layout_order_track.setVisibility(View.GONE);
        layout_order_check.setVisibility(View.GONE);
        layout_order_cancel.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.VISIBLE);
        layout_compare.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        imv_cart.setBackgroundResource(R.drawable.svg_shopping_cart2);
        tv_cart.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_track.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_track.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_check.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_check.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_cancel.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_cancel.setTextColor(getResources().getColor(R.color.text_color));
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart_full_select);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        recyclerView = layout_watchlist.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        sort_layout = layout_watchlist.findViewById(R.id.bid_sort_layout);
        sort_List = Arrays.asList(getResources().getStringArray(R.array.compare_sort_order));
        sort = sort_List.get(0);
        // A new sort dialog, with new listeners, is built each time this view is opened.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.category_sort);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        input_spinner = dialog.findViewById(R.id.input_spinner);
        btn_search1 = dialog.findViewById(R.id.btn_search);
        btn_reset1 = dialog.findViewById(R.id.btn_reset);
        // This replaces the list loaded a few lines above. Spinner positions index into it, so
        // R.array.jp_watchlist_sort_order needs at least as many entries as
        // R.array.jp_watchlist_order.
        sort_List = Arrays.asList(getResources().getStringArray(R.array.jp_watchlist_sort_order));
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.jp_watchlist_order, android.R.layout.simple_spinner_dropdown_item);
        input_spinner.setAdapter(adapter);
        input_spinner.setSelection(0);
        sort = sort_List.get(0);
        order = "0";
        input_spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> arg0, View view,
                                       int arg2, long id) {
                sort = sort_List.get(arg2);
                // Positions 0 and 2 send order "0" and every other position sends "1". Reordering
                // the spinner array changes which sort gets which direction.
                if (arg2 == 0 || arg2 == 2) {
                    order = "0";
                } else {
                    order = "1";
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> arg0) {
            }
        });
        btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only changes the selection and the sort fields. Nothing reloads until
                // search is pressed.
                input_spinner.setSelection(0);
                sort = sort_List.get(0);
                order = "0";
            }
        });
        // The list reloads from page 1 only when the user is logged in. The dialog closes either
        // way.
        btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    // clearData has to run before initData. It reports the removal using the size
                    // of the current lists. If initData ran first, clearData would see new empty
                    // lists and report nothing to the adapter.
                    clearData();
                    initData();
                    setCartFunctionInfo("watch_list", 0);
                    getCountDataInfo();
                }
                dialog.dismiss();
            }
        });
        sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        // This is the first load when the panel opens. It uses the default sort set above.
        if (checkLogin()) {
            clearData();
            initData();
            setCartFunctionInfo("watch_list", 0);
            getCountDataInfo();
        }
    }
    /**
     * This resets paging to page 1. Setting loading to true allows the first scroll-triggered
     * fetch.
     */
    private void initData() {
        href_List = new ArrayList<>();
        url_List = new ArrayList<>();
        seller_List = new ArrayList<>();
        img_List = new ArrayList<>();
        spec_List = new ArrayList<>();
        title_List = new ArrayList<>();
        unit_price_List = new ArrayList<>();
        priceTw_List = new ArrayList<>();
        quantity_List = new ArrayList<>();
        host_List = new ArrayList<>();
        w_id_List = new ArrayList<>();
        categorypath_List = new ArrayList<>();
        categoryidpath_List = new ArrayList<>();
        itemcode_List = new ArrayList<>();
        url_original_List = new ArrayList<>();
        page = 1;
        loading = true;
    }

    private void clearData() {
        // The null check covers calls made before initData has ever created the lists. Non-empty
        // lists mean a first page was parsed, so setRecyclerView has already created
        // recyclerAdapter.
        if (title_List != null) {
            if (title_List.size() > 0) {
                int count = title_List.size();
                href_List.clear();
                url_List.clear();
                seller_List.clear();
                img_List.clear();
                spec_List.clear();
                title_List.clear();
                unit_price_List.clear();
                priceTw_List.clear();
                quantity_List.clear();
                host_List.clear();
                w_id_List.clear();
                categorypath_List.clear();
                categoryidpath_List.clear();
                itemcode_List.clear();
                url_original_List.clear();
                recyclerAdapter.notifyItemRangeRemoved(0, count);
            }
        }
    }

    /**
     * If "items" is missing or empty, nothing is added and the view is left as it was. On a later
     * page this also leaves loading false, because only addRecyclerView sets it back. So an empty
     * page ends scroll paging until initData runs again.
     */
    private void parseWatchlistJson(String json) {
        // A missing required key such as "title" throws JSONException. That ends the parse at that
        // point and is only logged.
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has("items")) {
                JSONArray jsonArray = new JSONArray(obj.getString("items"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    href_List.add(jsonArray.getJSONObject(i).getString("href"));
                    // The url is percent-decoded before it is stored.
                    url_List.add(Uri.decode(jsonArray.getJSONObject(i).getString("url")));
                    seller_List.add(jsonArray.getJSONObject(i).getString("seller"));
                    spec_List.add(jsonArray.getJSONObject(i).getString("spec"));
                    title_List.add(jsonArray.getJSONObject(i).getString("title"));
                    unit_price_List.add(jsonArray.getJSONObject(i).getString("unit_price"));
                    priceTw_List.add(jsonArray.getJSONObject(i).getString("priceTw"));
                    quantity_List.add(jsonArray.getJSONObject(i).getString("quantity"));
                    host_List.add(jsonArray.getJSONObject(i).getString("host"));
                    w_id_List.add(jsonArray.getJSONObject(i).getString("w_id"));

                    // protocol-relative image links get an https scheme
                    if (jsonArray.getJSONObject(i).getString("img").contains("http")) {
                        img_List.add(jsonArray.getJSONObject(i).getString("img"));
                    } else {
                        img_List.add("https:" + jsonArray.getJSONObject(i).getString("img"));
                    }
                    if (jsonArray.getJSONObject(i).has("categorypath")) {
                        categorypath_List.add(jsonArray.getJSONObject(i).getString("categorypath"));
                    } else {
                        categorypath_List.add("");
                    }
                    if (jsonArray.getJSONObject(i).has("categoryidpath")) {
                        categoryidpath_List.add(jsonArray.getJSONObject(i).getString("categoryidpath"));
                    } else {
                        categoryidpath_List.add("");
                    }
                    if (jsonArray.getJSONObject(i).has("itemcode")) {
                        itemcode_List.add(jsonArray.getJSONObject(i).getString("itemcode"));
                    } else {
                        itemcode_List.add("");
                    }
                    if (jsonArray.getJSONObject(i).has("url_original")) {
                        url_original_List.add(jsonArray.getJSONObject(i).getString("url_original"));
                    } else {
                        url_original_List.add("");
                    }
                }

                // Page 1 builds a new adapter. Later pages are appended to the existing one.
                if (jsonArray.length() > 0) {
                    if (page > 1) {
                        addRecyclerView();
                    } else {
                        setRecyclerView();
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException : " + e);
        }
    }

    /**
     * This runs for each non-empty first page, so the adapter and the scroll listener are replaced
     * on every reload.
     */
    private void setRecyclerView() {
        mLayoutManager = new LinearLayoutManager(JpItemFunctionActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // load the next page once scrolled to the bottom
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // The loading flag stops repeated scroll events at the bottom from requesting
                    // the same page more than once. It stays false until the next non-empty page
                    // has been appended.
                    if (loading) {
                        loading = false;
                        page = page + 1;
                        setCartFunctionInfo("watch_list", 0);
                    }
                }
            }
        });
    }

    private void addRecyclerView() {
        recyclerAdapter.notifyItemInserted(title_List.size()-1);
        // This re-enables fetching the next page once the current one has been appended.
        loading = true;
    }

    /**
     * This redraws the whole list rather than notifying the changes one by one.
     */
    private void deleteRecyclerView() {
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * view is the panel that holds the seller list widgets. The count, sort and list views are
     * looked up inside it.
     */
    private void initSellerView(View view) {
        search_bar_title.setText(getString(R.string.jp_function_title_10));
        frameLayout.setVisibility(View.GONE);
        layout_cart.setVisibility(View.GONE);
        layout_order_track.setVisibility(View.GONE);
        layout_order_check.setVisibility(View.GONE);
        layout_order_cancel.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_seller.setVisibility(View.VISIBLE);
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
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes_full_select);
        tv_seller.setTextColor(getResources().getColor(R.color.text_watchlist));

        seller_recyclerView = view.findViewById(R.id.recyclerView);
        seller_ry = view.findViewById(R.id.top_rl);

        seller_ry.setVisibility(View.VISIBLE);
        seller_count_tv = view.findViewById(R.id.count_tv);
        seller_sort_ry = view.findViewById(R.id.keyword_sort_layout);
        seller_sort_ry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                dialog.setContentView(R.layout.dialog_time_sort);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                TextView close_tv = dialog.findViewById(R.id.close_tv);
                close_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                final RelativeLayout time_sort_1 = dialog.findViewById(R.id.time_rl_1);
                time_sort_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sort "1" is sent as order "HTL". The list reloads from page 1 only when
                        // the user is logged in, and the dialog closes either way.
                        if (checkLogin()) {
                            seller_sort = "1";
                            clearSellerData();
                            initSellerData();
                            getSellerDataInfo(seller_page);
                            getCountDataInfo();
                        }
                        dialog.dismiss();
                    }
                });
                final RelativeLayout time_sort_2 = dialog.findViewById(R.id.time_rl_2);
                time_sort_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkLogin()) {
                            // Sort "2" is sent as order "LTH".
                            seller_sort = "2";
                            clearSellerData();
                            initSellerData();
                            getSellerDataInfo(seller_page);
                            getCountDataInfo();
                        }
                        dialog.dismiss();
                    }
                });
            }
        });

        // Opening the panel always resets the sort to "1" before the first load.
        if (checkLogin()) {
            seller_sort = "1";
            clearSellerData();
            initSellerData();
            getSellerDataInfo(seller_page);
            getCountDataInfo();
        }
    }

    /**
     * This follows the same pattern as clearData. It must run before initSellerData so that the
     * old count reaches seller_recyclerAdapter.
     */
    private void clearSellerData() {
        if (seller_sn_List != null) {
            if (seller_sn_List.size() > 0) {
                int count = seller_sn_List.size();
                seller_sn_List.clear();
                seller_sellerID_List.clear();
                seller_domain_List.clear();
                seller_memo_List.clear();
                seller_insertTime_List.clear();
                seller_recyclerAdapter.notifyItemRangeRemoved(0, count);
            }
        }
    }
    /**
     * This resets seller paging to page 1 and scrolls back to the top, so the reloaded list starts
     * at its first row.
     */
    private void initSellerData() {
        seller_sn_List = new ArrayList<>();
        seller_sellerID_List = new ArrayList<>();
        seller_domain_List = new ArrayList<>();
        seller_memo_List = new ArrayList<>();
        seller_insertTime_List = new ArrayList<>();
        seller_page = 1;
        seller_loading = true;
        nestedScrollView.scrollTo(0, 0);
    }

    /**
     * position is the page number to request. seller_sort must already be set, because it is read
     * without a null check.
     */
    private void getSellerDataInfo(final int position) {
        try {
            final JSONObject data = new JSONObject();
            data.put("action","getBookmarkSellerList");
            data.put("page", position);
            data.put("tokon", BaseConfig.getDate());
            data.put("id",id);

            // Sort "0", or any value other than "1" or "2", sends no order field.
            if (!seller_sort.equals("0")) {
                if (seller_sort.equals("1"))
                    data.put("order","HTL");
                else if (seller_sort.equals("2"))
                    data.put("order","LTH");
            }

            // A progress dialog is shown for each request. It is dismissed in both the success and
            // the error listener.
            final TelnotorDialog progressDialog = new TelnotorDialog(JpItemFunctionActivity.this);
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, SELLER_LIST_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("telnotor_debug", "response Seller :  " + response);
                    BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);
                    parseSellerJson(response);
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("telnotor_debug", "VolleyError :  " + error);
                    progressDialog.dismiss();
                }
            }){
                @Override
                protected Map<String,String> getParams(){
                    Map<String,String> params = new HashMap<>();
                    // All request fields travel as one JSON string under the single form key
                    // "data".
                    params.put("data", data.toString());
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(SELLER_LIST_URL, params.toString());
                    }
                    return params;
                }
            };
            RequestQueue queue = Volley.newRequestQueue(JpItemFunctionActivity.this);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f)); //設定timeout時間
            queue.add(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
