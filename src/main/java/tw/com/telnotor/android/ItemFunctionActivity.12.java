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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;

public class ItemFunctionActivity extends AppCompatActivity {

    private String id;
    private TextView search_bar_title;
    private Spinner input_spinner;
    private ImageView imv_watchlist, imv_bid, imv_won, imv_lost, imv_compare, imv_qna, imv_history,
            imv_done, imv_category, imv_keyword, imv_seller, imv_blocklist;
    private TextView tv_watchlist, tv_bid, tv_won, tv_lost, tv_compare, tv_qna, tv_history,
            tv_done, tv_category, tv_keyword, tv_seller, tv_blocklist;
    private LinearLayout layout_watchlist_over, layout_watchlist, layout_bid, layout_won, layout_lost,
            layout_done, layout_history, layout_qna, layout_compare, layout_category, layout_keyword,
            layout_seller, layout_blocklist;

    /*** qna start***/
    private NestedScrollView nestedScrollView;
    private RecyclerView qna_recyclerView;
    private RecyclerView.Adapter qna_recyclerAdapter;
    private LinearLayoutManager qna_mLayoutManager;
    private List<String> qna_itemIdInfo,qna_titleInfo,qna_imgInfo,qna_addTimeInfo,qna_replyTimeInfo,
            qna_addCnQnaInfo,qna_addJpQnaInfo,qna_replyCnQnaInfo,qna_replyJpQnaInfo,qna_is_deleted,
            qna_delete_time, qna_evaluationInfo, qna_evaluation_trueInfo, qna_msg_idInfo;
    /**
     * True means the next page may be requested. The scroll listener sets it to false before each
     * request.
     */
    private boolean qna_loading = true;
    /**
     * This starts at 1. Any value above 1 makes parsing append rows instead of building the
     * adapter.
     */
    private int qna_page = 1;
    /**
     * Endpoint for the question and answer list and cancel requests.
     */
    private static String RATE_URL = BaseConfig.getDomain() + "/app/yahoo/qna.php";

    private void setQnaRecyclerView() {
        qna_mLayoutManager = new LinearLayoutManager(this);
        qna_recyclerView.setLayoutManager(qna_mLayoutManager);
        qna_recyclerAdapter = new RecyclerViewAdapter_Qna();
        qna_recyclerView.setAdapter(qna_recyclerAdapter);

        // load the next page once the scroll view reaches the bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // qna_loading blocks duplicate page requests while one is in flight. Only
                    // addQnaRecyclerView sets it back to true, so an empty page, a JSON failure or
                    // a network error stops further paging.
                    if (qna_loading) {
                        qna_loading = false;
                        qna_page++;
                        getQnaDataInfo();
                    }
                }

            }
        });
    }

    private void addQnaRecyclerView() {
        qna_recyclerAdapter.notifyItemInserted(qna_titleInfo.size() - 1);
        qna_loading = true;
    }

    private void parseQnaJson(String string) {
        try {
            JSONArray jsonArray = new JSONArray(string);
            for(int i=0;i<jsonArray.length();i++) {
                qna_itemIdInfo.add(jsonArray.getJSONObject(i).getString("item_id"));
                qna_titleInfo.add(jsonArray.getJSONObject(i).getString("title"));
                qna_imgInfo.add(jsonArray.getJSONObject(i).getString("img"));
                qna_addTimeInfo.add(jsonArray.getJSONObject(i).getString("add_time"));
                qna_replyTimeInfo.add(jsonArray.getJSONObject(i).getString("reply_time"));
                qna_addCnQnaInfo.add(jsonArray.getJSONObject(i).getString("add_cn_qna"));
                qna_addJpQnaInfo.add(jsonArray.getJSONObject(i).getString("add_jp_qna"));
                qna_replyCnQnaInfo.add(jsonArray.getJSONObject(i).getString("reply_cn_qna"));
                qna_replyJpQnaInfo.add(jsonArray.getJSONObject(i).getString("reply_jp_qna"));
                qna_is_deleted.add(jsonArray.getJSONObject(i).getString("is_deleted"));
                qna_delete_time.add(jsonArray.getJSONObject(i).getString("delete_time"));
                qna_evaluationInfo.add(jsonArray.getJSONObject(i).getString("evaluation"));
                qna_evaluation_trueInfo.add(jsonArray.getJSONObject(i).getString("evaluation_true"));
                qna_msg_idInfo.add(jsonArray.getJSONObject(i).getString("sn"));
            }
            // An empty page changes nothing on screen. Page 1 builds the adapter and scroll
            // listener, and later pages only announce the appended rows.
            if(jsonArray.length() > 0){
                if(qna_page >1) {
                    addQnaRecyclerView();
                }else {
                    setQnaRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Sends a cancel request for the entry with the given serial number, then reloads the qna view
     * on success.
     */
    private void cancelQnaDateInfo(final String serial_number){
        StringRequest postRequest = new StringRequest(Request.Method.POST,RATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);
                        // This runs on every reply, before any parsing.
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // The error value is read as text and parsed again. Code is compared
                            // as the string "200", and any other code shows the server message.
                            JSONObject errorObject = new JSONObject(responseObject.getString("error"));
                            if(errorObject.getString("code").equals("200") ){
                                // A successful cancel reloads the whole qna view rather than
                                // editing the rows in place.
                                initQnaView(layout_qna);
                            }else {
                                Toast.makeText(ItemFunctionActivity.this, errorObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                params.put("action", "cancel");
                params.put("tokon", BaseConfig.getDate());
                params.put("sn", serial_number);
                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + RATE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(ItemFunctionActivity.this);
        // The timeout is 30 s with one retry and a backoff multiplier of 1, so the retry also
        // waits 30 s. That makes about 60 s in the worst case before the error listener runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(postRequest);
    }
    /***qna end***/

    /***Compare start***/
    private RecyclerView compare_recyclerView;
    private RecyclerView.Adapter compare_recyclerAdapter;
    private LinearLayoutManager compare_mLayoutManager;
    private List<String> compare_img_List, compare_item_id_List, compare_price_List, compare_tw_price_List, compare_buy_List, compare_tw_buy_List,
            compare_bid_List, compare_title_List, compare_to_end_List, compare_Memo_List, compare_CompareId_List;
    /**
     * True means the next page may be requested. The scroll listener sets it to false before each
     * request.
     */
    private boolean compare_loading = true;
    private int compare_page = 1;
    private RelativeLayout compare_sort_layout;
    private Dialog compare_dialog;
    private Spinner compare_input_spinner;
    private AppCompatButton compare_btn_search1;
    private TextView compare_btn_reset1;
    private String compare_sort;
    private List<String> compare_sort_List;
    private static String COMPARE_URL = BaseConfig.getDomain() + "/app/config/compare_apis.php";

    /**
     * Shows only the compare layout and marks the compare tab as selected. It then builds the sort
     * dialog and, if logged in, loads page 1 and the counts.
     */
    private void initCompareView(View v) {
        search_bar_title.setText(getString(R.string.function_title3_5));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.VISIBLE);
        layout_category.setVisibility(View.GONE);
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
        imv_compare.setBackgroundResource(R.drawable.svg_clone_full_select);
        tv_compare.setTextColor(getResources().getColor(R.color.text_watchlist));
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

        compare_recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        // Nested scrolling is turned off so the outer NestedScrollView does the scrolling. Its
        // listener is what requests further pages.
        compare_recyclerView.setNestedScrollingEnabled(false);

        compare_sort_layout = (RelativeLayout) v.findViewById(R.id.compare_sort_layout);

        compare_dialog = new Dialog(this);
        compare_dialog.setContentView(R.layout.category_sort);
        compare_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        compare_input_spinner = (Spinner) compare_dialog.findViewById(R.id.input_spinner);
        compare_btn_search1 = (AppCompatButton) compare_dialog.findViewById(R.id.btn_search);
        compare_btn_reset1 = (TextView) compare_dialog.findViewById(R.id.btn_reset);

        // The spinner labels and compare_sort_order_new are matched by index. Position i in the
        // dropdown selects sort value i, so both arrays must stay the same length and order.
        ArrayAdapter<CharSequence> adapter_spinner = ArrayAdapter.createFromResource(this, R.array.compare_order_new,android.R.layout.simple_spinner_dropdown_item);
        compare_input_spinner.setAdapter(adapter_spinner);
        compare_input_spinner.setSelection(0);
        compare_sort_List = Arrays.asList(getResources().getStringArray(R.array.compare_sort_order_new));
        compare_sort = compare_sort_List.get(0);

        compare_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                compare_sort = compare_sort_List.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        compare_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting only restores the first sort choice. Nothing reloads until the search
                // button is pressed.
                compare_input_spinner.setSelection(0);
                compare_sort = compare_sort_List.get(0);
            }
        });

        compare_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()){
                    // The order matters. clearCompareData notifies removals against the old lists
                    // and adapter. initCompareData then swaps in new lists and resets the page to
                    // 1, so the response goes through setCompareRecyclerView and builds a fresh
                    // adapter over them.
                    clearCompareData();
                    initCompareData();
                    getCompareDataInfo();
                }
                // The dialog closes whether or not the user is logged in. Data is reloaded only
                // when logged in.
                compare_dialog.dismiss();
            }
        });

        compare_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compare_dialog.show();
            }
        });
        if(checkLogin()){
            clearCompareData();
            initCompareData();
            getCompareDataInfo();
            getCountDataInfo();
        }
    }

    private void clearCompareData() {
        // The lists are null before the first load and non-empty only after a page was parsed.
        // Parsing a page also created compare_recyclerAdapter, so the adapter is never touched
        // while still unset.
        if(compare_title_List != null && compare_title_List.size()>0) {
            int size = compare_title_List.size();
            compare_img_List.clear();
            compare_item_id_List.clear();
            compare_price_List.clear();
            compare_tw_price_List.clear();
            compare_buy_List.clear();
            compare_tw_buy_List.clear();
            compare_bid_List.clear();
            compare_title_List.clear();
            compare_to_end_List.clear();
            compare_Memo_List.clear();
            compare_CompareId_List.clear();
            // The size is taken before the clears, because the adapter has to be told how many
            // rows were removed.
            compare_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    private void initCompareData() {
        compare_img_List = new ArrayList<>();
        compare_item_id_List = new ArrayList<>();
        compare_price_List = new ArrayList<>();
        compare_tw_price_List = new ArrayList<>();
        compare_buy_List = new ArrayList<>();
        compare_tw_buy_List = new ArrayList<>();
        compare_bid_List = new ArrayList<>();
        compare_title_List = new ArrayList<>();
        compare_to_end_List = new ArrayList<>();
        compare_Memo_List = new ArrayList<>();
        compare_CompareId_List = new ArrayList<>();
        compare_page = 1;
        compare_loading = true;
    }

    private void getCompareDataInfo(){
        // The progress dialog is dismissed in both the success and error listeners, so it never
        // stays on screen after a reply.
        final TelnotorDialog proglessDialog = new TelnotorDialog(ItemFunctionActivity.this);
        proglessDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, COMPARE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this, response);
                        parseCompareProcessingJson(response);
                        proglessDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        proglessDialog.dismiss();

                    }
                }
        ){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "getCompareList");
                params.put("token", BaseConfig.getDate());
                try {
                    JSONObject jdata = new JSONObject();
                    // Volley calls getParams when it builds the body, not when the request is
                    // created. So this reads compare_page and compare_sort as they are at send
                    // time, which lets the scroll listener increment the page first.
                    jdata.put("page", String.valueOf(compare_page));
                    jdata.put("id", id);
                    jdata.put("branchYahoo", "1");
                    jdata.put("sort", compare_sort);
                    params.put("data", jdata.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COMPARE_URL, params.toString());
                }
                return params;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(ItemFunctionActivity.this);
        // The timeout is 30 s with one retry and no backoff growth, about 60 s in the worst case
        // before the error listener runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(postRequest);
    }

    private void parseCompareProcessingJson(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // Each nesting level is read as text and parsed again: details, then data, then items.
            JSONObject detailsObject = new JSONObject(jsonObject.getString("details"));
            JSONObject dataObject = new JSONObject(detailsObject.getString("data"));
            JSONArray jsonArray = new JSONArray(dataObject.getString("items"));
            // All eleven compare lists are parallel, and index i describes the same item in each.
            // Every append and remove must touch all of them together.
            for(int i=0;i<jsonArray.length();i++) {
                compare_img_List.add(jsonArray.getJSONObject(i).getString("itemImg"));
                // The item id is everything after the first "ID=" in itemUrl. For example,
                // ".../auction?ID=ab12" gives "ab12", and any parameters after it stay in the id.
                // Without "ID=", an empty string is added so every list keeps the same length.
                if(jsonArray.getJSONObject(i).getString("itemUrl").contains("ID=")) {
                    compare_item_id_List.add(jsonArray.getJSONObject(i).getString("itemUrl").substring(jsonArray.getJSONObject(i).getString("itemUrl").indexOf("ID=")+3));
                }else {
                    compare_item_id_List.add("");
                }
                compare_price_List.add(jsonArray.getJSONObject(i).getString("itemPriceJPY"));
                compare_tw_price_List.add(jsonArray.getJSONObject(i).getString("itemPriceTWD"));
                compare_buy_List.add(jsonArray.getJSONObject(i).getString("itemBuyPriceJPY"));
                compare_tw_buy_List.add(jsonArray.getJSONObject(i).getString("itemBuyPriceTWD"));
                compare_bid_List.add(jsonArray.getJSONObject(i).getString("itemBid"));
                compare_title_List.add(jsonArray.getJSONObject(i).getString("itemTitle"));
                compare_to_end_List.add(jsonArray.getJSONObject(i).getString("TimeLeft"));
                compare_Memo_List.add(jsonArray.getJSONObject(i).getString("itemMemo"));
                compare_CompareId_List.add(jsonArray.getJSONObject(i).getString("itemCompareID"));
            }
            // Page 1 builds the adapter and scroll listener, and later pages only announce the
            // appended rows. An empty page leaves the view as it is.
            if(jsonArray.length() > 0){
                if(compare_page >1) {
                    addCompareRecyclerView();
                }else {
                    setCompareRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setCompareRecyclerView() {
        compare_mLayoutManager = new LinearLayoutManager(this);
        compare_recyclerView.setLayoutManager(compare_mLayoutManager);
        compare_recyclerAdapter = new RecyclerViewAdapter_Compare();
        compare_recyclerView.setAdapter(compare_recyclerAdapter);

        // load the next page once the scroll view reaches the bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // The bottom has been reached when scrollY equals content height minus viewport
                // height. For example, with 2400 px of content in a 1600 px viewport, that happens
                // at scrollY 800. The check needs an exact match, so it does not fire a pixel
                // short of the end.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // compare_loading blocks duplicate page requests while one is in flight. Only
                    // addCompareRecyclerView and initCompareData set it back to true, so an empty
                    // page, a JSON failure or a network error leaves it false and stops further
                    // paging until the next search.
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
        compare_recyclerAdapter.notifyItemInserted(compare_title_List.size() - 1);
        compare_loading = true;
    }

    /**
     * The position is not used. The whole list is rebound, so every row reflects the shifted data.
     */
    private void deleteCompareRecyclerView(int position) {
        compare_recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes one compare entry on the server, and on success removes it locally at the given
     * position.
     */
    private void setCompareDeleteDataInfo(final String compareID, final int position){
        final TelnotorDialog proglessDialog = new TelnotorDialog(ItemFunctionActivity.this);
        proglessDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, COMPARE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this, response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Rows are removed only when the reply has a data object whose code is
                            // the string "200". Any other reply leaves the local lists unchanged.
                            if(object.has("data")) {
                                JSONObject jsonObject = new JSONObject(object.getString("data"));
                                if(jsonObject.getString("code").equals("200")) {
                                    // The same position comes out of every parallel list, so later
                                    // indices stay aligned. The position is the one the caller
                                    // held when the request started and is used unchanged when the
                                    // reply arrives.
                                    compare_img_List.remove(position);
                                    compare_item_id_List.remove(position);
                                    compare_price_List.remove(position);
                                    compare_buy_List.remove(position);
                                    compare_bid_List.remove(position);
                                    compare_title_List.remove(position);
                                    compare_to_end_List.remove(position);
                                    compare_tw_price_List.remove(position);
                                    compare_tw_buy_List.remove(position);
                                    compare_Memo_List.remove(position);
                                    compare_CompareId_List.remove(position);
                                    deleteCompareRecyclerView(position);
                                    // Counts are requested again after a delete so they match the
                                    // shortened list.
                                    getCountDataInfo();
                                }
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        // This runs after the try block, so the dialog also closes when the reply
                        // is not valid JSON.
                        proglessDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        proglessDialog.dismiss();

                    }
                }
        ){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "delCompare");
                params.put("token", BaseConfig.getDate());
                try {
                    JSONObject jdata = new JSONObject();
                    jdata.put("compareID", compareID);
                    jdata.put("id", id);
                    params.put("data", jdata.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COMPARE_URL, params.toString());
                }
                return params;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(ItemFunctionActivity.this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(postRequest);
    }
    /*** Compare end***/
}
