package tw.com.telnotor.android;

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
 * Screen for one member function at a time; each init*View call shows one section, hides the
 * others and highlights one icon and label. Every list screen keeps parallel lists that grow
 * together, one entry per row in each list, plus a page number and a loading flag.
 */
public class ItemFunctionActivity extends AppCompatActivity {
    /**
     * Built once when the class loads, so the domain is whatever BaseConfig.getDomain() returned
     * at that moment.
     */
    private static String HISTORY_URL = BaseConfig.getDomain() + "/app/config/yahoo/bid_history.php";
    private static String QNA_URL = BaseConfig.getDomain() + "/app/config/user_qna.php";
    private TextView search_bar_title;
    private LinearLayout layout_watchlist_over;
    private LinearLayout layout_watchlist, layout_bid, layout_won, layout_lost, layout_done, layout_history, layout_qna, layout_compare, layout_category, layout_keyword, layout_seller, layout_blocklist;
    private ImageView imv_watchlist, imv_bid, imv_won, imv_lost, imv_done, imv_history, imv_qna, imv_compare, imv_category, imv_keyword, imv_seller, imv_blocklist;
    private TextView tv_watchlist, tv_bid, tv_won, tv_lost, tv_done, tv_history, tv_qna, tv_compare, tv_category, tv_keyword, tv_seller, tv_blocklist;
    private RelativeLayout no_result;
    private TextView no_result_tv, done_count_tv;
    /**
     * done_action starts as "list"; only "search" makes parseDoneJson check the error code for the
     * no-result view.
     */
    private String id, done_action = "list";
    private NestedScrollView nestedScrollView;
    private RecyclerView history_recyclerView, qna_recyclerView;
    private LinearLayout history_linearLayout;

    private RecyclerView wondone_recyclerView;

    private RecyclerView.Adapter wondone_recyclerAdapter;
    private LinearLayoutManager wondone_mLayoutManager;

    /**
     * Parallel lists: parseDoneJson appends one entry to each per row, so all eleven keep the same
     * length and share indexes.
     */
    private List<String> wondone_Title_List;
    private List<String> wondone_SellerId_List;
    private List<String> wondone_BcaId_List;
    private List<String> wondone_ItemId_List;
    private List<String> wondone_PackingId_List;
    private List<String> wondone_WonPirce_List;
    private List<String> wondone_WonPirceTw_List;
    private List<String> wondone_WonTime_List;
    private List<String> wondone_LocId_List;
    private List<String> wondone_OocId_List;
    private List<String> wondone_Img_List;
    /**
     * True means a scroll to the bottom may fetch the next page. It is cleared when a fetch starts
     * and set again only after a non-empty page arrives.
     */
    private boolean wondone_loading = true;
    private int wondone_page = 1;

    private LinearLayoutManager history_mLayoutManager;
    private RecyclerView.Adapter history_recyclerAdapter;
    private List<String> history_ItemTitle_List;
    private List<String> history_Abstract_List;
    private List<String> history_DateTime_List;
    private List<String> history_ItemId_List;
    private List<String> history_MaxBid_List;
    private List<String> history_Plan_List;
    private boolean history_loading = true;
    private int history_page = 1;

    private RecyclerView.Adapter qna_recyclerAdapter;
    private List<String> qna_itemIdInfo;
    private List<String> qna_titleInfo;
    private List<String> qna_imgInfo;
    private List<String> qna_addTimeInfo;
    private List<String> qna_replyTimeInfo;
    private List<String> qna_addCnQnaInfo;
    private List<String> qna_addJpQnaInfo;
    private List<String> qna_replyCnQnaInfo;
    private List<String> qna_replyJpQnaInfo;
    private List<String> qna_is_deleted;
    private List<String> qna_delete_time;
    private List<String> qna_evaluationInfo;
    private List<String> qna_evaluation_trueInfo;
    private List<String> qna_msg_idInfo;
    private boolean qna_loading = true;
    private int qna_page = 1;


    /**
     * Appends one page of rows to the wondone lists. Page 1 builds the adapter, and later pages
     * only notify it.
     */
    private void parseDoneJson(String jsondata) {
        try {
            JSONObject object = new JSONObject(jsondata);
            // In search mode, error code "255" shows the no-result view. Parsing then goes on, and
            // a missing "Item" ends in the logged JSONException.
            if(done_action.equals("search")){
                if(object.has("error_code")){
                    if(object.getString("error_code").equals("255")){
                        no_result.setVisibility(View.VISIBLE);
                    }
                }
            }
            if(object.has("PageList")){
                JSONObject ItemList = new JSONObject(object.getString("PageList"));
                // Example: positions 1 and 20 of 57 give "1~20件 / 57件".
                done_count_tv.setText(ItemList.getString("PageFirstPosition") + "~" +ItemList.getString("ItemEndPosition") + "件 / " +ItemList.getString("ItemCount") +"件");
            }
            // Android's getString coerces a non-string value to its JSON text, so "Item" may be an
            // array or a string holding one.
            JSONArray jsonArray = new JSONArray(object.getString("Item"));
            for (int i = 0; i < jsonArray.length(); i++){
                wondone_Title_List.add(jsonArray.getJSONObject(i).getString("Title"));
                wondone_SellerId_List.add(jsonArray.getJSONObject(i).getString("SellerId"));
                wondone_BcaId_List.add(jsonArray.getJSONObject(i).getString("BcaId"));
                wondone_ItemId_List.add(jsonArray.getJSONObject(i).getString("ItemId"));
                wondone_PackingId_List.add(jsonArray.getJSONObject(i).getString("PackingId"));
                wondone_WonPirce_List.add(jsonArray.getJSONObject(i).getString("WonPirce"));
                wondone_WonPirceTw_List.add(jsonArray.getJSONObject(i).getString("WonPirceTw"));
                wondone_WonTime_List.add(jsonArray.getJSONObject(i).getString("WonTime"));
                wondone_LocId_List.add(jsonArray.getJSONObject(i).getString("LocId"));
                wondone_OocId_List.add(jsonArray.getJSONObject(i).getString("OocId"));
                if(jsonArray.getJSONObject(i).getString("Img").contains("http:")){
                    wondone_Img_List.add(jsonArray.getJSONObject(i).getString("Img").replace("http:", "https:"));
                }else {
                    wondone_Img_List.add(jsonArray.getJSONObject(i).getString("Img"));
                }
            }
            // An empty page touches no view and leaves the loading flag false, so no later page is
            // requested. A JSONException does the same.
            if(jsonArray.length() > 0){
                if(wondone_page > 1){
                    addDoneRecyclerView();
                }else{
                    setDoneRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Setting a new listener replaces any earlier one on nestedScrollView, so only the list set up
     * last pages on scroll.
     */
    private void setDoneRecyclerView() {
        wondone_mLayoutManager = new LinearLayoutManager(this);
        wondone_recyclerView.setLayoutManager(wondone_mLayoutManager);
        wondone_recyclerAdapter = new RecyclerViewAdapter_Done();
        wondone_recyclerView.setAdapter(wondone_recyclerAdapter);

        // Load the next page once the scroll view reaches the bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                setFabVisibility(y);
                // Bottom of the content. Example: content 2400 px high in a 1600 px view is at the
                // bottom when y is exactly 800.
                if (y == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) {
                    // Guard so repeated scroll events at the bottom send only one request per
                    // page.
                    if(wondone_loading){
                        wondone_loading = false;
                        wondone_page++;
                        getDoneDataInfo();
                    }
                }
            }
        });
    }

    /**
     * Used for page 2 onward, after rows were appended. It re-arms paging for the next page.
     */
    private void addDoneRecyclerView() {
        wondone_recyclerAdapter.notifyItemInserted(wondone_Title_List.size()-1);
        wondone_loading = true;
    }

    /**
     * Needs a length of 2 or more before trimming and some non-blank text. Example: "  " is
     * rejected, while " a" passes. The no-result message is set on both outcomes, and a null
     * keyword throws.
     */
    private Boolean keywordCanSearch(String keyword){
        if(keyword.length() >= 2){
            if(!keyword.trim().equals("")){
                no_result_tv.setText("查無相符資料");
                return true;
            }else {
                no_result_tv.setText("請確保關鍵字為兩個字元以上");
                return false;
            }
        }else {
            no_result_tv.setText("請確保關鍵字為兩個字元以上");
            return false;
        }
    }

    /**
     * Shows the history section. Its data is reset and fetched only when logged in, together with
     * the counts.
     */
    private void initHistoryView(View views){
        search_bar_title.setText(getString(R.string.function_title3_7));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.VISIBLE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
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
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt_full_select);
        tv_history.setTextColor(getResources().getColor(R.color.text_watchlist));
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

        // Nested scrolling is off, so nestedScrollView does the scrolling and its listener drives
        // paging.
        history_recyclerView = views.findViewById(R.id.recyclerView);
        history_recyclerView.setNestedScrollingEnabled(false);

        history_linearLayout = views.findViewById(R.id.linearLayout);
        history_linearLayout.setVisibility(View.GONE);

        if(checkLogin()){
            // Order matters: clear notifies the adapter about the old rows, init then swaps in new
            // lists and resets page 1, and only then is the first page requested.
            clearHistoryData();
            initHistoryData();
            getHistoryDataInfo();
            getCountDataInfo();
        }
    }

    private void clearHistoryData(){
        // Null before the first load. The adapter exists whenever the lists hold rows, because
        // rows are kept only after page 1 created it.
        if(history_ItemTitle_List != null) {
            if (history_ItemTitle_List.size() > 0) {
                // Read before clear() so the adapter is told how many rows were removed.
                int itemCountNo = history_ItemTitle_List.size();
                history_ItemTitle_List.clear();
                history_Abstract_List.clear();
                history_DateTime_List.clear();
                history_ItemId_List.clear();
                history_MaxBid_List.clear();
                history_Plan_List.clear();
                history_recyclerAdapter.notifyItemRangeRemoved(0, itemCountNo);
            }
        }
    }

    private void initHistoryData(){
        history_ItemTitle_List = new ArrayList<>();
        history_Abstract_List = new ArrayList<>();
        history_DateTime_List = new ArrayList<>();
        history_ItemId_List = new ArrayList<>();
        history_MaxBid_List = new ArrayList<>();
        history_Plan_List = new ArrayList<>();
        // Page 1 makes parseHistoryJson create the adapter and scroll listener instead of
        // notifying.
        history_page = 1;
        history_loading = true;
    }

    /**
     * Posts one history page request. The progress dialog stays up until either the response or
     * the error handler dismisses it.
     */
    private void getHistoryDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        // Request
        StringRequest request = new StringRequest(Request.Method.POST, HISTORY_URL,
                response -> {
                    Log.i("telnotor_debug", "response History :  " + response);
                    // Runs before parsing on every response.
                    BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                    parseHistoryJson(response);
                    progressDialog.dismiss();
                },
                error -> {
                    // On failure no rows are added and history_loading stays false, so scrolling
                    // does not retry the page.
                    Log.i("telnotor_debug", "VolleyError :  " + error);
                    progressDialog.dismiss();
                }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "list");
                params.put("id", id);
                // Page number sent as text. Example: "3" for the third page.
                params.put("page", history_page + "");
                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + HISTORY_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        // A new queue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(ItemFunctionActivity.this);
        // 3000 * 10 = 30000 ms timeout per attempt, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(3000 * 10, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Same paging rules as parseDoneJson: rows are appended in parallel, an empty page stops
     * paging, and page 1 builds the adapter.
     */
    private void parseHistoryJson(String jsonData) {
        try {
            JSONObject object = new JSONObject(jsonData);
            JSONArray jsonArray = new JSONArray(object.getString("Item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                history_ItemTitle_List.add(jsonArray.getJSONObject(i).getString("ItemTitle"));
                history_Abstract_List.add(jsonArray.getJSONObject(i).getString("Abstract"));
                history_DateTime_List.add(jsonArray.getJSONObject(i).getString("DateTime"));
                history_ItemId_List.add(jsonArray.getJSONObject(i).getString("ItemId"));
                history_MaxBid_List.add(jsonArray.getJSONObject(i).getString("MaxBid"));
                history_Plan_List.add(jsonArray.getJSONObject(i).getString("Plan"));
            }
            if(jsonArray.length() > 0){
                if(history_page > 1){
                    addHistoryRecyclerView();
                }else {
                    setHistoryRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Page 1 only. This takes over the scroll listener from any list set up before.
     */
    private void setHistoryRecyclerView() {
        history_mLayoutManager = new LinearLayoutManager(this);
        history_recyclerView.setLayoutManager(history_mLayoutManager);
        history_recyclerAdapter = new RecyclerViewAdapter_His();
        history_recyclerView.setAdapter(history_recyclerAdapter);

        // Load the next page once the scroll view reaches the bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                setFabVisibility(y);
                if (y == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) {
                    if(history_loading){
                        history_loading = false;
                        history_page++;
                        getHistoryDataInfo();
                    }
                }
            }
        });
    }

    private void addHistoryRecyclerView() {
        history_recyclerAdapter.notifyItemInserted(history_ItemTitle_List.size()-1);
        history_loading = true;
    }

    /**
     * Shows the Q&A section. Its data is reset and fetched only when logged in.
     */
    private void initQnaView(View views){
        search_bar_title.setText(getString(R.string.function_title3_6));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.VISIBLE);
        layout_compare.setVisibility(View.GONE);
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
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments_full_select);
        tv_qna.setTextColor(getResources().getColor(R.color.text_watchlist));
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

        qna_recyclerView = views.findViewById(R.id.recyclerView);
        qna_recyclerView.setNestedScrollingEnabled(false);

        if(checkLogin()){
            clearQnaData();
            initQnaData();
            getQnaDataInfo();
            getCountDataInfo();
        }
    }

    private void clearQnaData(){
        // Null before the first load. The size is captured before clearing so the removed range is
        // reported correctly.
        if(qna_itemIdInfo != null) {
            if (qna_itemIdInfo.size() > 0) {
                int itemCountNo = qna_itemIdInfo.size();
                qna_itemIdInfo.clear();
                qna_titleInfo.clear();
                qna_imgInfo.clear();
                qna_addTimeInfo.clear();
                qna_replyTimeInfo.clear();
                qna_addCnQnaInfo.clear();
                qna_addJpQnaInfo.clear();
                qna_replyCnQnaInfo.clear();
                qna_replyJpQnaInfo.clear();
                qna_is_deleted.clear();
                qna_delete_time.clear();
                qna_evaluationInfo.clear();
                qna_evaluation_trueInfo.clear();
                qna_msg_idInfo.clear();
                qna_recyclerAdapter.notifyItemRangeRemoved(0, itemCountNo);
            }
        }
    }

    private void initQnaData(){
        qna_itemIdInfo = new ArrayList<>();
        qna_titleInfo = new ArrayList<>();
        qna_imgInfo = new ArrayList<>();
        qna_addTimeInfo = new ArrayList<>();
        qna_replyTimeInfo = new ArrayList<>();
        qna_addCnQnaInfo = new ArrayList<>();
        qna_addJpQnaInfo = new ArrayList<>();
        qna_replyCnQnaInfo = new ArrayList<>();
        qna_replyJpQnaInfo = new ArrayList<>();
        qna_is_deleted = new ArrayList<>();
        qna_delete_time = new ArrayList<>();
        qna_evaluationInfo = new ArrayList<>();
        qna_evaluation_trueInfo = new ArrayList<>();
        qna_msg_idInfo = new ArrayList<>();
        qna_page = 1;
        qna_loading = true;
        // Unlike history, Q&A returns the scroll view to the top, so a fresh list does not open at
        // the old offset.
        nestedScrollView.scrollTo(0,0);
    }

    /**
     * Posts one Q&A page request for the current qna_page, with the same dialog, queue and 30 s
     * retry policy as history.
     */
    private void getQnaDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        // Request
        StringRequest request = new StringRequest(Request.Method.POST, QNA_URL,
                response -> {
                    Log.i("telnotor_debug", "response :  " + response);
                    BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                    parseQnaJson(response);
                    progressDialog.dismiss();
               },
                error -> {
                    Log.i("telnotor_debug", "VolleyError :  " + error);
                    progressDialog.dismiss();
                }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("page", qna_page + "");
                params.put("tokon", BaseConfig.getDate());
                // TAG_CLASS_IN 1 selects "jpshopping", and every other value, not just 0, sends
                // "yahoojp".
                if (MainActivity.TAG_CLASS_IN == 0) {
                    params.put("type", "yahoojp");
                } else if (MainActivity.TAG_CLASS_IN == 1) {
                    params.put("type", "jpshopping");
                } else {
                    params.put("type", "yahoojp");
                }
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + QNA_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(ItemFunctionActivity.this);
        request.setRetryPolicy(new DefaultRetryPolicy(3000 * 10, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }
}
