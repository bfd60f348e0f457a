package tw.com.telnotor.jpshopping;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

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

/**
 * Screen that switches between function tabs. The code here loads the done-order list, in history
 * or search form, and the compare list, each paged from the server.
 */
public class JpItemFunctionActivity extends AppCompatActivity {
    /**
     * These URLs are built once, when the class loads, so a later change to BaseConfig.getDomain()
     * does not reach them.
     */
    private static String SEARCH_URL = BaseConfig.getDomain() + "/app/jpshopping/mydoneorderlist.php";
    private static String COMPARE_URL = BaseConfig.getDomain() + "/app/config/compare_apis.php";
    private static String DONELIST_URL = BaseConfig.getDomain() + "/app/jpshopping/backup/order_list.php";
    private String id;
    private RecyclerView recyclerView;
    private ImageView imv_done,imv_qna,imv_order_track,imv_order_check,imv_order_cancel,imv_category,imv_watchlist,imv_compare,imv_cart,imv_seller;
    private TextView tv_done,tv_qna,tv_category,tv_watchlist,tv_compare,tv_order_cancel,tv_order_track, tv_order_check,tv_cart,tv_seller,done_count_tv,compare_btn_reset1,no_result_tv;
    private Spinner input_spinner,compare_input_spinner;
    private AppCompatButton compare_btn_search1;
    private List<String> compare_sort_List;
    private String compare_sort;
    private RelativeLayout compare_sort_layout;
    private Dialog compare_dialog;
    private RelativeLayout no_result;
    private String done_action,done_search_keyword;
    private boolean isHistoryData;
    private LinearLayout layout_done,layout_qna,layout_order_track,layout_order_check,layout_order_cancel,layout_watchlist,layout_compare,layout_cart,layout_category,layout_seller;
    /**
     * The done_* lists are read by index in step. Each parsed order appends one entry to each
     * field list.
     */
    private List<String> done_host_List,done_seller_List,done_state_List,done_state_msg_List,done_modifiable_List,done_verified_datetime_List;
    private List<String> done_order_id_List,done_order_encode_id_List,done_exchange_rate_List,done_goods_price_List,done_goods_price_tw_List,done_count_List,done_img_List;
    private List<String> compare_url_List,compare_img_List,compare_itemcode_List,compare_price_List,compare_tw_price_List,compare_buy_List,compare_tw_buy_List,compare_bid_List,
            compare_title_List,compare_to_end_List,compare_Memo_List,compare_CompareId_List;
    private RecyclerView.Adapter compare_recyclerAdapter,done_recyclerAdapter;
    private RecyclerView compare_recyclerView,done_recyclerView;
    private LinearLayoutManager done_mLayoutManager;
    private TextView search_bar_title;
    private int done_page,compare_page;
    private FrameLayout frameLayout;
    private NestedScrollView nestedScrollView;
    private boolean done_loading,compare_loading;

    /**
     * Fetches one page of the history order list. The page is done_page and the parse step adds to
     * the existing lists.
     */
    private void getDoneDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, DONELIST_URL,
                new Response.Listener<String>() {
                    @Override public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Done :  " + response);
                        BaseConfig.checkNeedLoginNewJson(JpItemFunctionActivity.this, response);
                        parseHistoryDoneJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }) {
            // Volley calls getParams when the request is sent, so done_page and id are read then,
            // not when the request is built.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action",  "getOrderList");
                // The token value comes from BaseConfig.getDate().
                params.put("token", BaseConfig.getDate());
                JSONObject jsonParams = new JSONObject();
                try {
                    // In this form the page goes into the JSON "data" field as a number. The
                    // search request sends it as a plain form field.
                    jsonParams.put("page", done_page );
                    jsonParams.put("id", id );
                    params.put("data", jsonParams.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(BaseConfig.TEST_MODE)  {
                    Log.i("telnotor_debug", "URL:" + DONELIST_URL );
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        // Volley.newRequestQueue creates and starts a new queue on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The timeout is 30 s with one retry and a backoff multiplier of 1.0. Volley grows the
        // timeout by timeout times multiplier, so the retry waits 60 s. The dialog can stay up for
        // about 90 s before the error listener dismisses it.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches one page of the done list for done_action. The keyword is sent only as
     * done_search_keyword, which may be empty or null.
     */
    private void getSearchDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SEARCH_URL,
                new Response.Listener<String>() {
                    @Override public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);
                        BaseConfig.checkNeedLoginCancellable(JpItemFunctionActivity.this, response);
                        parseDoneJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action",  done_action);
                params.put("id", id );
                params.put("token", BaseConfig.getDate());
                params.put("page",  ""+ done_page);
                params.put("keyword",  done_search_keyword );

                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(SEARCH_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the history format, with fields nested under "details" and a "code" of "200". It
     * appends orders to the done lists. Any other code adds nothing and leaves done_loading
     * unchanged.
     */
    private void parseHistoryDoneJson(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.has("details")) {
                JSONObject response_data = new JSONObject(jsonResponse.getString("details"));
                if(response_data.getString("code").equals("200") ) {
                    JSONArray response_orders = new JSONArray(response_data.getString("data"));
                    for (int i = 0; i < response_orders.length(); i++) {
                        done_order_id_List.add(response_orders.getJSONObject(i).getString("orderID"));
                        // The history format has no separate encoded id, so orderID fills both id
                        // lists.
                        done_order_encode_id_List.add(response_orders.getJSONObject(i).getString("orderID"));
                        done_exchange_rate_List.add(response_orders.getJSONObject(i).getString("orderExchageRate"));
                        done_goods_price_List.add(response_orders.getJSONObject(i).getString("orderPriceJPY"));
                        done_goods_price_tw_List.add(response_orders.getJSONObject(i).getString("orderPriceTWD"));
                        done_count_List.add(response_orders.getJSONObject(i).getString("orderCount"));
                        done_host_List.add(response_orders.getJSONObject(i).getString("orderHost"));
                        done_seller_List.add(response_orders.getJSONObject(i).getString("orderSellerID"));
                        done_state_List.add(response_orders.getJSONObject(i).getString("orderStatus"));
                        done_state_msg_List.add(response_orders.getJSONObject(i).getString("orderStatusMessage"));
                        // History orders are always marked not modifiable.
                        done_modifiable_List.add("false");
                        done_verified_datetime_List.add(response_orders.getJSONObject(i).getString("orderPaidTime"));
                        if (response_orders.getJSONObject(i).has("orderItems")) {
                            JSONArray response_items = new JSONArray(response_orders.getJSONObject(i).getString("orderItems"));
                            // Only the first item's image stands for the whole order.
                            JSONObject jsonObj = response_items.getJSONObject(0);
                            if (jsonObj.has("itemImg")) {
                                if (jsonObj.getString("itemImg").contains("http")) {
                                    if (jsonObj.getString("itemImg").contains("http:")) {
                                        done_img_List.add(jsonObj.getString("itemImg").replace("http:", "https:"));
                                    } else {
                                        done_img_List.add(jsonObj.getString("itemImg"));
                                    }
                                } else {
                                    done_img_List.add("https:" + jsonObj.getString("itemImg"));
                                }
                            }
                        } else {
                            done_img_List.add("");
                        }
                    }
                    // An empty page adds nothing and leaves done_loading false. Later bottom
                    // scrolls then send no further requests, and this is what stops paging.
                    if (response_orders.length() > 0) {
                        // Page 1 builds the adapter and the scroll listener. Later pages only
                        // notify the existing adapter.
                        if (done_page > 1) {
                            addDoneRecyclerView();
                        } else {
                            setDoneRecyclerView();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  "+e);
        }
    }

    /**
     * Parses the search/list format, with "PageList" and "orders" at the top level.
     */
    private void parseDoneJson(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            if(done_action.equals("search")) {
                if (jsonResponse.has("error_code")) {
                    // Only error codes "206" and "10" show the no-result panel, and only in search
                    // mode.
                    if (jsonResponse.getString("error_code").equals("206") || jsonResponse.getString("error_code").equals("10"))
                        no_result.setVisibility(View.VISIBLE);
                }
            }
            if (jsonResponse.has("PageList")) {
                JSONObject PageList = new JSONObject(jsonResponse.getString("PageList"));
                done_count_tv.setVisibility(View.VISIBLE);
                // Shows the server's own position strings, for example "1~20件 / 57件".
                done_count_tv.setText( PageList.getString("PageFirstPosition") + "~" + PageList.getString("ItemEndPosition") +"件 / " + PageList.getString("ItemCount") + "件");
            } else {
                done_count_tv.setVisibility(View.GONE);
            }

            if (jsonResponse.has("orders")) {
                JSONArray response_orders = new JSONArray(jsonResponse.getString("orders"));
                for (int i = 0; i < response_orders.length(); i++) {
                    done_order_id_List.add(response_orders.getJSONObject(i).getString("order_id"));
                    done_order_encode_id_List.add(response_orders.getJSONObject(i).getString("order_encode_id"));
                    done_exchange_rate_List.add(response_orders.getJSONObject(i).getString("exchange_rate"));
                    done_goods_price_List.add(response_orders.getJSONObject(i).getString("goods_price"));
                    done_goods_price_tw_List.add(response_orders.getJSONObject(i).getString("goods_price_tw"));
                    done_count_List.add(response_orders.getJSONObject(i).getString("count"));
                    done_host_List.add(response_orders.getJSONObject(i).getString("host"));
                    done_seller_List.add(response_orders.getJSONObject(i).getString("seller"));
                    done_state_List.add(response_orders.getJSONObject(i).getString("state"));
                    done_state_msg_List.add(response_orders.getJSONObject(i).getString("state_msg"));
                    done_modifiable_List.add(response_orders.getJSONObject(i).getString("modifiable"));
                    done_verified_datetime_List.add(response_orders.getJSONObject(i).getString("verified_datetime"));
                    if (response_orders.getJSONObject(i).has("items")) {
                        JSONArray response_items = new JSONArray(response_orders.getJSONObject(i).getString("items"));
                        JSONObject jsonObj = response_items.getJSONObject(0);
                        if (jsonObj.has("img")) {
                            if (jsonObj.getString("img").contains("http")) {
                                // Unlike the history format, an "http:" URL is kept as is here.
                                // Only scheme-less URLs get "https:" in front.
                                done_img_List.add(jsonObj.getString("img"));
                            } else {
                                done_img_List.add("https:" + jsonObj.getString("img"));
                            }
                        }
                    } else {
                        done_img_List.add("");
                    }
                }
                if (response_orders.length() > 0) {
                    if(done_page > 1) {
                        addDoneRecyclerView();
                    } else {
                        setDoneRecyclerView();
                    }
                }

            }

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  "+e);
        }
    }

    /**
     * Sets up a new adapter on the done lists and installs the scroll listener. It runs on page 1
     * of each load.
     */
    private void setDoneRecyclerView() {
        done_mLayoutManager = new LinearLayoutManager(this);
        done_recyclerView.setLayoutManager(done_mLayoutManager);
        done_recyclerAdapter = new RecyclerViewAdapter_Done();
        done_recyclerView.setAdapter(done_recyclerAdapter);

        // Load the next page once the scroll view reaches its bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,  int oldScrollY) {
                setFabVisibility(scrollY);
                // The bottom is reached when scrollY equals the child's measured height minus the
                // view's. For example, with a child of 3000 px and a view of 1200 px, the bottom
                // is at scrollY 1800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // done_loading lets one request through per bottom reach. It is cleared before
                    // the page advances and set again only after a non-empty page is appended.
                    if(done_loading) {
                        done_loading = false;
                        done_page = done_page + 1;
                        // The next page comes from the same source as the current one: history,
                        // search, or the order_list function.
                        if(isHistoryData) {
                            getDoneDataInfo();
                        } else {
                            if (done_action.equals("search")) {
                                getSearchDataInfo();
                            } else {
                                setFunctionInfo("order_list", 4, 0);
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Called after a later page is appended. It notifies the adapter and allows the next bottom
     * scroll to load.
     */
    private void addDoneRecyclerView() {
        done_recyclerAdapter.notifyItemInserted(done_order_id_List.size() - 1);
        done_loading = true;
    }

    /**
     * str must not be null. The length check runs before trimming, so " a" passes while "  " fails
     * on the trim check.
     */
    private Boolean keywordCanSearch(String str) {
        if(str.length() >= 2) {
            if(!str.trim().equals("")) {
                // The no-result text is set on both outcomes, so it matches the most recent check.
                no_result_tv.setText("查無相符資料");
                return true;
            } else {
                no_result_tv.setText("請確保關鍵字為兩個字元以上");
                return false;
            }
        } else {
            no_result_tv.setText("請確保關鍵字為兩個字元以上");
            return false;
        }
    }

    /**
     * Switches the screen to the compare tab. It hides the other layouts, resets the other tab
     * icons and colours, highlights compare, and loads page 1 if logged in.
     */
    private void initCompareView() {
        search_bar_title.setText(getString(R.string.jp_function_title_6));
        frameLayout.setVisibility(View.GONE);
        layout_cart.setVisibility(View.GONE);
        layout_order_track.setVisibility(View.GONE);
        layout_order_check.setVisibility(View.GONE);
        layout_order_cancel.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_compare.setVisibility(View.VISIBLE);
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
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone_full_select);
        tv_compare.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));

        compare_recyclerView = layout_compare.findViewById(R.id.recyclerView);
        // Nested scrolling is off so the list scrolls with the enclosing NestedScrollView.
        compare_recyclerView.setNestedScrollingEnabled(false);

        compare_sort_layout = layout_compare.findViewById(R.id.bid_sort_layout);

        compare_dialog=new Dialog(this);
        compare_dialog.setContentView(R.layout.category_sort);
        // The transparent window background lets the layout's own shape show around the sort
        // dialog.
        compare_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        compare_input_spinner = compare_dialog.findViewById(R.id.input_spinner);
        compare_btn_search1 =compare_dialog.findViewById(R.id.btn_search);
        compare_btn_reset1 =compare_dialog.findViewById(R.id.btn_reset);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.compare_order_new, android.R.layout.simple_spinner_dropdown_item);
        compare_input_spinner.setAdapter(adapter);
        compare_input_spinner.setSelection(0);
        // The spinner position indexes this list. compare_order_new and compare_sort_order_new
        // must have the same length and order.
        compare_sort_List = Arrays.asList(getResources().getStringArray(R.array.compare_sort_order_new));
        compare_sort = compare_sort_List.get(0);
        compare_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                compare_sort = compare_sort_List.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        compare_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // compare_sort is also set directly, because setSelection to the position already
                // selected does not call onItemSelected.
                compare_input_spinner.setSelection(0);
                compare_sort = compare_sort_List.get(0);
            }
        });
        // Search restarts from page 1. It clears the old rows, makes new lists, then fetches. The
        // dialog closes even when not logged in.
        compare_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    clearCompareData();
                    initCompareData();
                    getCompareDataInfo();
                }
                compare_dialog.dismiss();
            }
        });
        compare_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compare_dialog.show();
            }
        });

        // The order matters. clearCompareData needs the old lists and adapter, and initCompareData
        // then replaces them before the fetch reads compare_page.
        if (checkLogin()) {
            clearCompareData();
            initCompareData();
            getCompareDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * Empties the compare lists and tells the adapter how many rows went. The guard covers the
     * first entry, when the lists are still null.
     */
    private void clearCompareData() {
        if (compare_title_List != null && compare_title_List.size() > 0) {
            // The size is taken before clearing, since notifyItemRangeRemoved needs the old count.
            int size = compare_title_List.size();
            compare_img_List.clear();
            compare_price_List.clear();
            compare_tw_price_List.clear();
            compare_buy_List.clear();
            compare_tw_buy_List.clear();
            compare_bid_List.clear();
            compare_title_List.clear();
            compare_to_end_List.clear();
            compare_Memo_List.clear();
            compare_CompareId_List.clear();
            compare_url_List.clear();
            compare_itemcode_List.clear();
            compare_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Replaces every compare list with a new one, resets paging to page 1 and allows loading.
     */
    private void initCompareData() {
        compare_img_List = new ArrayList();
        compare_price_List = new ArrayList();
        compare_tw_price_List = new ArrayList();
        compare_buy_List = new ArrayList();
        compare_tw_buy_List = new ArrayList();
        compare_bid_List = new ArrayList();
        compare_title_List = new ArrayList();
        compare_to_end_List = new ArrayList();
        compare_Memo_List = new ArrayList();
        compare_CompareId_List = new ArrayList();
        compare_url_List = new ArrayList();
        compare_itemcode_List = new ArrayList();
        compare_page = 1;
        compare_loading = true;
    }

    /**
     * Fetches one page of the compare list with the current sort. The same retry and queue rules
     * apply as for the done requests.
     */
    private void getCompareDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPARE_URL,
                new Response.Listener<String>() {
                    @Override public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        BaseConfig.checkNeedLoginNewJson(JpItemFunctionActivity.this, response);
                        parseCompareProcessingJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action",  "getCompareList");
                params.put("token", BaseConfig.getDate());
                JSONObject jsonParams = new JSONObject();
                try {
                    // Unlike the history request, the compare page is sent as a string.
                    jsonParams.put("page", ""+compare_page);
                    jsonParams.put("id", id);
                    jsonParams.put("branchJpshopping", "1");
                    jsonParams.put("sort", compare_sort);
                    params.put("data", jsonParams.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COMPARE_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }
}
