package tw.com.telnotor.ebay;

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

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * Screen for the eBay member functions. The code here covers the QnA list with paged loading and
 * cancelling, and the compare list with sorting.
 */
public class EbayItemFunctionActivity extends AppCompatActivity {
    private String id;
    private ImageView imv_bid,imv_won,imv_lost,imv_compare,imv_qna,imv_watchlist,imv_history,imv_done,imv_category,
            imv_keyword,imv_seller,imv_blocklist;
    private TextView tv_bid,tv_won,tv_lost,tv_compare,tv_qna,tv_watchlist,tv_history,tv_done,tv_category,
            tv_keyword,tv_seller,tv_blocklist;
    private LinearLayout layout_watchlist_all,layout_bid,layout_won,layout_lost,layout_compare,layout_qna,layout_watchlist
                ,layout_history,layout_done,layout_category,layout_keyword,layout_seller,layout_blocklist
            ,layout_watchlist_over;
    private static String QNA_URL = BaseConfig.getDomain() + "/app/ebay/qna.php";
    /**
     * Cancelling goes to the same script as listing; the two requests differ only in the "action"
     * parameter.
     */
    private static String RATE_URL = BaseConfig.getDomain() + "/app/ebay/qna.php";
    private NestedScrollView nestedScrollView;
    private TextView compare_btn_reset1,search_bar_title;
    private RelativeLayout compare_sort_layout;
    private Dialog compare_dialog;
    private AppCompatButton compare_btn_search1;
    private Spinner compare_input_spinner;
    private Spinner input_spinner;
    private String compare_sort;
    private List<String> compare_sort_List;

    private List<String> qna_itemIdInfo, qna_titleInfo, qna_imgInfo, qna_addTimeInfo, qna_replyTimeInfo,qna_addCnQnaInfo
            ,qna_addJpQnaInfo,qna_replyCnQnaInfo,qna_replyJpQnaInfo,qna_evaluationInfo,qna_evaluation_trueInfo
            ,qna_msg_idInfo, qna_is_deleted,qna_delete_time;

    private LinearLayoutManager qna_mLayoutManager;
    private RecyclerView.Adapter qna_recyclerAdapter;
    private RecyclerView qna_recyclerView;
    private static String COMPARE_URL = BaseConfig.getDomain() + "/app/config/compare_apis.php";
    /**
     * true means another page may be requested; pages are numbered from 1.
     */
    private boolean compare_loading = true;
    private int compare_page = 1, qna_page = 1;
    private boolean qna_loading = true;
    private List<String> compare_img_List,compare_item_id_List,compare_price_List,compare_tw_price_List,compare_buy_List
        ,compare_tw_buy_List,compare_bid_List,compare_title_List,compare_to_end_List,compare_endtime_List,CompareId_List
                ,compare_bGoingToEnd_List,compare_Memo_List;
    private RecyclerView compare_recyclerView;
    private RecyclerView.Adapter compare_recyclerAdapter;

    private void initQnaData(){
        this.qna_itemIdInfo = new ArrayList<>();
        this.qna_titleInfo = new ArrayList<>();
        this.qna_imgInfo = new ArrayList<>();
        this.qna_addTimeInfo = new ArrayList<>();
        this.qna_replyTimeInfo = new ArrayList<>();
        this.qna_addCnQnaInfo = new ArrayList<>();
        this.qna_addJpQnaInfo = new ArrayList<>();
        this.qna_replyCnQnaInfo = new ArrayList<>();
        this.qna_replyJpQnaInfo = new ArrayList<>();
        this.qna_is_deleted = new ArrayList<>();
        this.qna_delete_time = new ArrayList<>();
        this.qna_evaluationInfo = new ArrayList<>();
        this.qna_evaluation_trueInfo = new ArrayList<>();
        this.qna_msg_idInfo = new ArrayList<>();
        // Going back to page 1 with loading enabled lets the scroll listener fetch page 2 once the
        // first page has filled the view.
        this.qna_page = 1;
        this.qna_loading = true;
        // The view returns to the top so that a previous scroll position at the bottom does not
        // fire the next-page load at once.
        nestedScrollView.scrollTo(0,0);
    }
    private void getQnaDataInfo() {
        // 產生一個Dialog
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();
        // 建立一個stringRequest
        StringRequest stringRequest = new StringRequest(Request.Method.POST, QNA_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response :  " + response);
                // The login check runs first, but parsing still follows whatever it does.
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this,response);
                parseQnaJson(response);
                // Dismiss the progress dialog
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                // Dismiss the progress dialog
                progressDialog.dismiss();
            }
        }) {
            //攜帶參數
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("page", qna_page+ "");
                // Keys are sent exactly as written. This endpoint uses "tokon", while the compare
                // endpoint uses "token".
                params.put("tokon", BaseConfig.getDate());
                params.put("action","all_qna");
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + QNA_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        // Add the request to the RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(EbayItemFunctionActivity.this);
        // Thirty-second timeout with Volley's default retry count and backoff. A new queue is
        // created for each call.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    private void setQnaRecyclerView() {
        this.qna_mLayoutManager = new LinearLayoutManager(this);
        this.qna_recyclerView.setLayoutManager(qna_mLayoutManager);
        this.qna_recyclerAdapter = new RecyclerViewAdapter_Qna();
        this.qna_recyclerView.setAdapter(qna_recyclerAdapter);
        this.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Bottom detection uses exact equality: with a content height of 2400 and a
                // viewport of 800, the next page loads only when scrollY is exactly 1600.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    //滑到底部，載入下一頁
                    if (qna_loading) {
                        qna_loading = false;
                        qna_page += 1;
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
    private void parseQnaJson(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            // "qna" is read as a string and parsed again, so this works whether the server sends
            // an array or a JSON-encoded string of one.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("qna"));
            // Each row appends exactly one entry to every qna_* list, and the lists are read by
            // index. Any new field must be added here for every row, or the positions drift apart.
            for (int i = 0; i < jsonArray.length(); ++i) {
                qna_itemIdInfo.add(jsonArray.getJSONObject(i).getString("item_id"));
                qna_titleInfo.add(jsonArray.getJSONObject(i).getString("title"));
                qna_addTimeInfo.add(jsonArray.getJSONObject(i).getString("query_time_cn"));
                if(jsonArray.getJSONObject(i).getString("img").contains("http"))
                    qna_imgInfo.add(jsonArray.getJSONObject(i).getString("img"));
                else qna_imgInfo.add("https://"+jsonArray.getJSONObject(i).getString("img"));
                // getString returns the text "null" for a JSON null, so unanswered questions are
                // stored as "" rather than the word null.
                if(jsonArray.getJSONObject(i).getString("reply_time_en").equals("null"))
                    qna_replyTimeInfo.add("");
                else qna_replyTimeInfo.add(jsonArray.getJSONObject(i).getString("reply_time_en"));
                qna_is_deleted.add(jsonArray.getJSONObject(i).getString("is_deleted"));
                qna_delete_time.add(jsonArray.getJSONObject(i).getString("delete_time"));
                qna_addCnQnaInfo.add(jsonArray.getJSONObject(i).getString("query_str_cn"));
                qna_addJpQnaInfo.add(jsonArray.getJSONObject(i).getString("query_str_en"));
                if(jsonArray.getJSONObject(i).getString("reply_str_cn").equals("null"))
                    qna_replyCnQnaInfo.add("");
                else qna_replyCnQnaInfo.add(jsonArray.getJSONObject(i).getString("reply_str_cn"));
                if(jsonArray.getJSONObject(i).getString("reply_str_en").equals("null"))
                    qna_replyJpQnaInfo.add("");
                else qna_replyJpQnaInfo.add(jsonArray.getJSONObject(i).getString("reply_str_en"));
                qna_evaluationInfo.add(jsonArray.getJSONObject(i).getString("evaluation"));
                qna_evaluation_trueInfo.add(jsonArray.getJSONObject(i).getString("evaluation_true"));
                qna_msg_idInfo.add(jsonArray.getJSONObject(i).getString("sn"));
            }
            // The first page creates the layout manager, adapter and scroll listener; later pages
            // only notify the existing adapter. An empty response leaves the view as it was.
            if(jsonArray.length()>0){
                if(qna_page>1)addQnaRecyclerView();
                else setQnaRecyclerView();
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }
    private void cancelQnaDateInfo(String sn){
        // 建立一個stringRequest
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RATE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this,response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "error" is itself a JSON object encoded as a string. Success is the string
                    // "200", which reloads the QnA tab; any other code shows the server's message.
                    JSONObject error = new JSONObject(jsonObject.getString("error"));
                    if(error.getString("code").equals("200"))
                        initQnaView(layout_qna);
                    else{
                        Toast.makeText(EbayItemFunctionActivity.this, error.getString("message")
                                , Toast.LENGTH_SHORT).show();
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
        }) {
            //攜帶參數
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("action", "cancel");
                params.put("tokon", BaseConfig.getDate());
                params.put("sn", sn);
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + RATE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        // Add the request to the RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(EbayItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    private void initCompareView(View v){
        search_bar_title.setText(getString(R.string.ebay_function_title_5));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.VISIBLE);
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
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);
        // These views are looked up inside v, the compare layout, not the whole activity.
        this.compare_recyclerView = v.findViewById(R.id.recyclerView);
        this.compare_recyclerView.setNestedScrollingEnabled(false);
        this.compare_sort_layout = v.findViewById(R.id.compare_sort_layout);
        // 排序對話框
        this.compare_dialog = new Dialog(this);
        this.compare_dialog.setContentView(R.layout.category_sort);
        // A transparent window background shows only the layout's own drawing, without the default
        // dialog frame.
        this.compare_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.compare_input_spinner = compare_dialog.findViewById(R.id.input_spinner);
        this.compare_btn_search1 = compare_dialog.findViewById(R.id.btn_search);
        this.compare_btn_reset1 = compare_dialog.findViewById(R.id.btn_reset);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.compare_order_new,
                android.R.layout.simple_spinner_dropdown_item);
        compare_input_spinner.setAdapter(adapter);
        // Each time the view opens it starts from the first sort option, both in the spinner and
        // in compare_sort.
        compare_input_spinner.setSelection(0);
        // Spinner labels (compare_order_new) and sort values (compare_sort_order_new) are matched
        // by position, so both arrays need the same length and order.
        compare_sort_List = Arrays.asList(getResources().getStringArray(R.array.compare_sort_order_new));
        compare_sort = compare_sort_List.get(0);
        compare_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long itemId) {
                compare_sort = compare_sort_List.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        compare_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compare_input_spinner.setSelection(0);
                // Reset changes only the choice in the dialog. The list reloads only when search
                // is pressed.
                compare_sort = compare_sort_List.get(0);
            }
        });
        compare_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    clearCompareData();
                    initCompareData();
                    getCompareDataInfo();
                }
                // The dialog closes whether or not the user is logged in; a new search runs only
                // when checkLogin passes.
                compare_dialog.dismiss();
            }
        });
        compare_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compare_dialog.show();
            }
        });
        // This replaces the QnA listener, since a NestedScrollView keeps only one. The compare
        // view therefore does not load more pages on scroll.
        this.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });
        if (checkLogin()) {
            // clearCompareData must run before initCompareData. It clears the old lists and tells
            // the adapter how many rows went away; swapping the order would clear the new empty
            // lists and leave the adapter counting stale rows.
            clearCompareData();
            initCompareData();
            getCompareDataInfo();
            // Counts are fetched only when the view is opened, not when a sort is applied from the
            // dialog.
            getCountDataInfo();
        }
    }
    private void clearCompareData(){
        // Skipped on first entry, when the lists are still null, and when nothing was loaded, so
        // the adapter is only notified for rows it actually shows.
        if(this.compare_title_List!=null&&this.compare_title_List.size()>0){
            // The size is taken before clearing, because notifyItemRangeRemoved needs the old
            // count, e.g. 20 rows removed from position 0.
            int size = this.compare_title_List.size();
            this.compare_img_List.clear();
            this.compare_item_id_List.clear();
            this.compare_price_List.clear();
            this.compare_tw_price_List.clear();
            this.compare_buy_List.clear();
            this.compare_tw_buy_List.clear();
            this.compare_bid_List.clear();
            this.compare_title_List.clear();
            this.compare_to_end_List.clear();
            this.compare_endtime_List.clear();
            this.CompareId_List.clear();
            this.compare_bGoingToEnd_List.clear();
            this.compare_Memo_List.clear();
            compare_recyclerAdapter.notifyItemRangeRemoved(0,size);
        }
    }

    private void initCompareData(){
        this.compare_img_List = new ArrayList<>();
        this.compare_item_id_List = new ArrayList<>();
        this.compare_price_List = new ArrayList<>();
        this.compare_tw_price_List = new ArrayList<>();
        this.compare_buy_List = new ArrayList<>();
        this.compare_tw_buy_List = new ArrayList<>();
        this.compare_bid_List = new ArrayList<>();
        this.compare_title_List = new ArrayList<>();
        this.compare_to_end_List = new ArrayList<>();
        this.compare_endtime_List = new ArrayList<>();
        this.CompareId_List = new ArrayList<>();
        this.compare_bGoingToEnd_List = new ArrayList<>();
        this.compare_Memo_List = new ArrayList<>();
        this.compare_page = 1;
        this.compare_loading = true;
    }

    private void getCompareDataInfo() {
        // 產生一個Dialog
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();
        // 建立一個stringRequest
        StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPARE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Processing :  " + response);
                BaseConfig.checkNeedLoginNewJson(EbayItemFunctionActivity.this, response);
                parseCompareProcessingJson(response);
                // Dismiss the progress dialog
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                // Dismiss the progress dialog
                progressDialog.dismiss();
            }
        }) {
            //攜帶參數
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getCompareList");
                params.put("token", BaseConfig.getDate());
                // This endpoint takes its arguments as one JSON string in "data". If building it
                // fails, "data" is left out and only action and token are sent.
                JSONObject request = new JSONObject();
                try {
                    // The page is sent as a string, e.g. "2", not a number.
                    request.put("page", "" + compare_page);
                    request.put("id", id);
                    request.put("branchEbayus", "1");
                    request.put("sort", compare_sort);
                    params.put("data", request.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(COMPARE_URL,params.toString());
                return params;
            }
        };

        // Add the request to the RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(EbayItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

}
