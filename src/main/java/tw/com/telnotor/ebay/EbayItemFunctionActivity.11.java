package tw.com.telnotor.ebay;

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

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

public class EbayItemFunctionActivity extends AppCompatActivity {
    /**
     * Built once, when the class is initialized, from the domain BaseConfig returns at that time.
     */
    private static String BID_URL = BaseConfig.getDomain() + "/app/ebay/my_bidding.php";

    private String id;
    private ImageView imv_watchlist, imv_bid, imv_won, imv_lost, imv_done, imv_category, imv_compare, imv_history, imv_qna, imv_keyword, imv_seller, imv_blocklist;
    private TextView tv_watchlist, tv_bid, tv_won, tv_lost, tv_done, tv_category, tv_compare, tv_history, tv_qna, tv_keyword, tv_seller, tv_blocklist;
    private LinearLayout layout_watchlist_over, layout_watchlist, layout_watchlist_all, layout_bid, layout_won, layout_lost, layout_done, layout_history, layout_qna, layout_compare;
    private LinearLayout layout_category, layout_keyword, layout_seller, layout_blocklist;
    private TextView search_bar_title;
    private NestedScrollView nestedScrollView;

    //done
    private RelativeLayout no_result;
    private TextView done_count_tv,no_result_tv;
    private RecyclerView wondone_recyclerView;
    private RecyclerView.Adapter wondone_recyclerAdapter;
    private LinearLayoutManager wondone_mLayoutManager;
    private List<String> wondone_Title_List, wondone_WonPirceTw_List, wondone_WonPirce_List, wondone_WonTime_List, wondone_Img_List, wondone_ItemId_List;
    private List<String> wondone_SellerId_List, wondone_PackingId_List, wondone_BcaId_List;
    /**
     * Starts true so the first bottom-of-scroll may request page 2.
     */
    private boolean wondone_loading = true;
    private boolean isHistoryData = false;
    private int wondone_page = 1;
    private String done_action = "won_done", done_sort, done_search_keyword = "";

    //History
    private LinearLayout history_linearLayout;
    private RecyclerView history_recyclerView;
    private RecyclerView.Adapter history_recyclerAdapter;
    private LinearLayoutManager history_mLayoutManager;
    private List<String> history_ItemTitle_List, history_Abstract_List, history_DateTime_List, history_ItemId_List, history_MaxBid_List;
    private boolean history_loading = true;
    private int history_page = 1;

    //QNA
    private RecyclerView qna_recyclerView;
    private RecyclerView.Adapter qna_recyclerAdapter;
    private List<String> qna_itemIdInfo, qna_titleInfo, qna_imgInfo;
    private List<String> qna_addTimeInfo, qna_replyTimeInfo;
    private List<String> qna_addCnQnaInfo, qna_addJpQnaInfo, qna_replyCnQnaInfo, qna_replyJpQnaInfo;
    private List<String> qna_is_deleted, qna_delete_time;
    private List<String> qna_evaluationInfo, qna_evaluation_trueInfo, qna_msg_idInfo;

    private void getDoneDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, BID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Done :  " + response);

                // A keyword search uses the cancellable login check. The response is still parsed
                // after either check.
                if (done_action.equals("won_done_search")) {
                    BaseConfig.checkNeedLoginCancellable(EbayItemFunctionActivity.this, response);
                } else {
                    BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                }

                parseDoneJson(response);
                // The dialog is dismissed on both the success and error paths.
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            // Volley calls getParams when it builds the request body. The fields below are read at
            // send time, not when the request object is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", done_action);
                params.put("id", id);
                params.put("page", "" + wondone_page);
                // If done_sort was never set, string concatenation sends the text "null".
                params.put("sort", "" + done_sort);
                params.put("tokon", BaseConfig.getDate());
                // The keyword is sent only for the search action.
                if (done_action.equals("won_done_search")) params.put("keyword", done_search_keyword);
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        // A new RequestQueue is created for every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A 30000 ms timeout with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(postRequest);
    }

    private void parseDoneJson(String response) {
        try {
            JSONObject json = new JSONObject(response);

            if (json.has("PageList")) {
                // PageList is read as a string and parsed again, so it may arrive either as a
                // nested object or as a JSON-encoded string.
                JSONObject PageList = new JSONObject(json.getString("PageList"));
                done_count_tv.setVisibility(View.VISIBLE);
                // Shows a range and a total, e.g. "1~20件 / 57件" for PageFirstPosition 1,
                // ItemEndPosition 20 and ItemCount 57.
                done_count_tv.setText(PageList.getString("PageFirstPosition") + "~" + PageList.getString("ItemEndPosition") + "件" + " / " + PageList.getString("ItemCount") + "件");
                // The empty-result panel is shown only for a keyword search with a count of "0".
                // Nothing here hides it again.
                if (PageList.getString("ItemCount").equals("0") && done_action.equals("won_done_search")) {
                    no_result.setVisibility(View.VISIBLE);
                }
            } else {
                done_count_tv.setVisibility(View.GONE);
            }

            JSONArray itemArray = new JSONArray(json.getString("items"));

            // The nine lists are index-aligned: position i in each one describes the same item, so
            // every item appends to all of them in the same order.
            for (int i = 0; i < itemArray.length(); i++) {
                wondone_Title_List.add(itemArray.getJSONObject(i).getString("title"));
                wondone_SellerId_List.add(itemArray.getJSONObject(i).getString("seller"));
                wondone_Img_List.add(itemArray.getJSONObject(i).getString("img"));
                wondone_BcaId_List.add(itemArray.getJSONObject(i).getString("bca_id"));
                wondone_ItemId_List.add(itemArray.getJSONObject(i).getString("item_id"));
                wondone_PackingId_List.add(itemArray.getJSONObject(i).getString("packing_id"));
                wondone_WonPirce_List.add(itemArray.getJSONObject(i).getString("won_price"));
                wondone_WonPirceTw_List.add(itemArray.getJSONObject(i).getString("won_price_tw"));
                wondone_WonTime_List.add(itemArray.getJSONObject(i).getString("won_time"));
            }

            // An empty page changes no view, and on page 2+ it also leaves wondone_loading false.
            if (itemArray.length() > 0) {
                // Page 1 builds the adapter and the paging listener, and later pages only notify
                // the existing adapter.
                if (wondone_page > 1) {
                    addDoneRecyclerView();
                } else {
                    setDoneRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setDoneRecyclerView() {
        wondone_mLayoutManager = new LinearLayoutManager(this);
        wondone_recyclerView.setLayoutManager(wondone_mLayoutManager);
        wondone_recyclerAdapter = new RecyclerViewAdapter_Done();
        wondone_recyclerView.setAdapter(wondone_recyclerAdapter);

        //監聽捲動到最底部會有動畫顯示下一頁
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Fires only when the scroll sits exactly at the bottom, that is, child height
                // minus viewport height. For example, 3000 - 1800 fires at scrollY 1200.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // This flag allows one page request at a time. It is re-armed only in
                    // addDoneRecyclerView, so a later page that returns no items, or a failed
                    // request, leaves it false and stops further paging.
                    if (wondone_loading) {
                        wondone_loading = false;
                        wondone_page = wondone_page + 1;
                        // The same done list pages through either the history-done or the plain
                        // done request, depending on which source filled it.
                        if (isHistoryData) {
                            getHistoryDoneDataInfo();
                        } else {
                            getDoneDataInfo();
                        }
                    }
                }
            }
        });
    }

    /**
     * Called for page 2 and later, after parseDoneJson has already appended the new rows to the
     * lists. Re-arming wondone_loading lets the next bottom-of-scroll fetch another page.
     */
    private void addDoneRecyclerView() {
        int index = wondone_Title_List.size() - 1;
        wondone_recyclerAdapter.notifyItemInserted(index);
        wondone_loading = true;
    }

    /**
     * The length test counts whitespace, and the trim test then rejects all-blank input. "  "
     * fails and " a" passes. Both outcomes also set the no-result message text.
     */
    private Boolean keywordCanSearch(String keyword) {
        if(keyword.length() >=2 ){
            if (!keyword.trim().equals("")) {
                no_result_tv.setText("查無相符資料");
                return true;
            } else {
                no_result_tv.setText("請確保關鍵字為兩個字元以上");
            }
        } else {
            no_result_tv.setText("請確保關鍵字為兩個字元以上");
        }
        return false;
    }

    /**
     * Shows only the history panel and marks only the history tab as selected, with the
     * full_select icon and the text_watchlist color. Every other tab is reset to its plain icon
     * and text_color.
     */
    private void initHistoryView(View v) {
        search_bar_title.setText(getString(R.string.ebay_function_title_7));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.VISIBLE);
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

        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

        // The view is looked up inside v. The QnA view uses the same R.id.recyclerView id.
        history_recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        history_recyclerView.setNestedScrollingEnabled(false);
        history_linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
        history_linearLayout.setVisibility(View.GONE);

        if (checkLogin()) {
            // Order matters: clearHistoryData works on the old lists and adapter before
            // initHistoryData replaces them with new empty lists and resets paging.
            clearHistoryData();
            initHistoryData();
            getHistoryDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * The lists are null before the first visit, hence the null check. A non-empty list implies
     * the adapter exists, because page 1 with items always creates it.
     */
    private void clearHistoryData() {
        if (history_ItemTitle_List != null && history_ItemTitle_List.size() > 0) {
            // The old size is kept before clearing so the adapter can be told how many rows were
            // removed.
            int loop_size = history_ItemTitle_List.size();

            history_ItemTitle_List.clear();
            history_Abstract_List.clear();
            history_DateTime_List.clear();
            history_ItemId_List.clear();
            history_MaxBid_List.clear();

            history_recyclerAdapter.notifyItemRangeRemoved(0, loop_size);
        }
    }

    /**
     * Restarts paging at page 1 with loading allowed.
     */
    private void initHistoryData() {
        history_ItemTitle_List = new ArrayList<>();
        history_Abstract_List = new ArrayList<>();
        history_DateTime_List = new ArrayList<>();
        history_ItemId_List = new ArrayList<>();
        history_MaxBid_List = new ArrayList<>();
        history_page = 1;
        history_loading = true;
    }

    /**
     * The request reads history_page when Volley builds the body, so the page number must be set
     * before the request is sent.
     */
    private void getHistoryDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, BID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response History :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                parseHistoryJson(response);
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "bid_history");
                params.put("id", id);
                params.put("page", "" + history_page);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(postRequest);
    }

    private void parseHistoryJson(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray itemArray = new JSONArray(json.getString("items"));

            for (int i = 0; i < itemArray.length(); i++) {
                history_ItemTitle_List.add(itemArray.getJSONObject(i).getString("title"));
                history_Abstract_List.add(itemArray.getJSONObject(i).getString("abstract"));
                history_DateTime_List.add(itemArray.getJSONObject(i).getString("datetime"));
                history_ItemId_List.add(itemArray.getJSONObject(i).getString("item_id"));
                history_MaxBid_List.add(itemArray.getJSONObject(i).getString("maxbid"));
            }

            // As with the done list, an empty page leaves history_loading false and ends paging.
            if (itemArray.length() > 0) {
                if (history_page > 1) {
                    addHistoryRecyclerView();
                } else {
                    setHistoryRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Replaces whatever scroll listener is currently set, so only history pages load while this
     * tab is shown.
     */
    private void setHistoryRecyclerView() {
        history_mLayoutManager = new LinearLayoutManager(this);
        history_recyclerView.setLayoutManager(history_mLayoutManager);
        history_recyclerAdapter = new RecyclerViewAdapter_His();
        history_recyclerView.setAdapter(history_recyclerAdapter);

        //監聽捲動到最底部會有動畫顯示下一頁
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Fires at the exact bottom position, gated by history_loading so one bottom hit
                // sends only one request.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (history_loading) {
                        history_loading = false;
                        history_page = history_page + 1;
                        getHistoryDataInfo();
                    }
                }
            }
        });
    }

    /**
     * Runs after the new rows are appended, then re-arms paging for the next page.
     */
    private void addHistoryRecyclerView() {
        int index = history_ItemTitle_List.size() - 1;
        history_recyclerAdapter.notifyItemInserted(index);
        history_loading = true;
    }

    private void initQnaView(View v) {
        search_bar_title.setText(getString(R.string.ebay_function_title_6));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.VISIBLE);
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

        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

        // The QnA list is not paged, so nested scrolling is turned off and the outer
        // NestedScrollView does the scrolling.
        qna_recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        qna_recyclerView.setNestedScrollingEnabled(false);

        // 捲動時只更新浮動按鈕的顯示
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });

        // Data is cleared, reset and fetched only for a logged-in user. Otherwise the previous
        // lists stay as they are.
        if (checkLogin()) {
            clearQnaData();
            initQnaData();
            getQnaDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * Same rule as clearHistoryData: the size is captured before the index-aligned QnA lists are
     * cleared together.
     */
    private void clearQnaData() {
        if (qna_itemIdInfo != null && qna_itemIdInfo.size() > 0) {
            int loop_size = qna_itemIdInfo.size();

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

            qna_recyclerAdapter.notifyItemRangeRemoved(0, loop_size);
        }
    }

}
