package tw.com.telnotor.android;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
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

/**
 * Activity for the item-function panels. now_page tracks the visible list: 1 is the active
 * watchlist and 2 is the ended watchlist. The memo and bookmark handlers use it to choose which
 * list set and adapter to update.
 */
public class ItemFunctionActivity extends AppCompatActivity {

    /**
     * These endpoint strings are built once, when the class loads, from BaseConfig.getDomain().
     */
    private static String WATCHLISTAPIS_URL = BaseConfig.getDomain() + "/app/config/yahoo/watchlist_apis.php";
    private static String WATCHLISTAPIS_UPDATE_URL = BaseConfig.getDomain() + "/app/config/yahoo/watchlist_update_apis.php";
    private static String BOOKMARK_URL = BaseConfig.getDomain() + "/app/yahoo/set_bookmark.php";

    private String id;
    private String sort;
    private int now_page = 1;

    private TextView tv_watchlist,tv_bid,tv_won,tv_lost,tv_compare,tv_qna;
    private TextView tv_history,tv_done,tv_category,tv_keyword,tv_seller,tv_blocklist;
    private ImageView imv_watchlist,imv_bid,imv_won,imv_lost,imv_compare,imv_qna;
    private ImageView imv_history,imv_done,imv_category,imv_keyword,imv_seller,imv_blocklist;

    private LinearLayout layout_watchlist,layout_bid,layout_won,layout_lost,layout_compare,layout_qna;
    private LinearLayout layout_history,layout_done,layout_category,layout_keyword,layout_seller,layout_blocklist;
    private LinearLayout layout_watchlist_over;
    private RelativeLayout watchlist_end,watchlist_ing,watchlist_sort;
    private NestedScrollView nestedScrollView;

    private RecyclerView recyclerView_watchlist;
    private RecyclerView.Adapter recyclerAdapter_watchlist;
    private String select_item_id = "";
    private String item_memo = "";

    private List<String> img_List,item_id_List,seller_List,price_List;
    private List<String> tw_price_List,buy_List,tw_buy_List,bid_List;
    private List<String> title_List,to_end_List,memo_List;

    private RecyclerView over_recyclerView;
    private RecyclerView.Adapter over_recyclerAdapter;
    private List<String> over_img_List,over_item_id_List,over_seller_List,over_price_List;
    private List<String> over_tw_price_List,over_buy_List,over_tw_buy_List,over_bid_List;
    private List<String> over_title_List,over_to_end_List,over_endtime_List,over_memo_List,over_source_List;
    private RelativeLayout over_watchlist_end,over_watchlist_ing,over_watchlist_sort;
    private boolean over_loading = true;
    private int over_page = 1;

    private Dialog dialog,dialog_sort;
    private String watchlist_data;

    /**
     * Sends delActionWatchList with a payload like {"id":id,"itemID":["<ItemId>"]}. Only when the
     * server replies with code "200" is the row at position dropped from every active list.
     * position must still index those lists when the response arrives.
     */
    private void setDeleteDataInfo(String ItemId,int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        JSONObject object;
        JSONArray jsonArray;
        // getParams reads watchlist_data when Volley sends the request, not when it is built, so
        // the field must hold this request's payload until then. It is reset first so that a
        // failed build sends an empty string.
        watchlist_data = "";
        try {
            object = new JSONObject();
            jsonArray = new JSONArray();
            object.put("id",id);
            // String concatenation turns a null ItemId into the text "null", and that text is what
            // gets sent.
            jsonArray.put(""+ItemId);
            object.put("itemID",jsonArray);
            watchlist_data = object.toString();
        }catch(Exception e) {
            Log.i("telnotor_debug", "object Exception :  " + e);
        }

        StringRequest request = new StringRequest(Request.Method.POST, WATCHLISTAPIS_UPDATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this,response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("data")) {
                                // getString followed by a re-parse accepts "data" whether the
                                // server sends it as a nested object or as a JSON string.
                                JSONObject jsonData = new JSONObject(json.getString("data"));
                                if(jsonData.getString("code").equals("200")) {
                                    // The eleven active lists are parallel by index. The same
                                    // position must be removed from each one, or later rows would
                                    // pair the wrong image, price and memo.
                                    img_List.remove(position);
                                    item_id_List.remove(position);
                                    seller_List.remove(position);
                                    price_List.remove(position);
                                    buy_List.remove(position);
                                    bid_List.remove(position);
                                    title_List.remove(position);
                                    to_end_List.remove(position);
                                    tw_price_List.remove(position);
                                    tw_buy_List.remove(position);
                                    memo_List.remove(position);

                                    // The lists are trimmed before the adapter is refreshed and
                                    // the counts are reloaded.
                                    deleteWatchlistRecyclerView();
                                    getCountDataInfo();
                                }
                            }else if( json.has("error") ) {
                                JSONObject jsonError = new JSONObject(json.getString("error"));
                                Toast.makeText(ItemFunctionActivity.this, jsonError.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action","delActionWatchList");
                params.put("token",BaseConfig.getDate());
                params.put("data",watchlist_data);
                if(BaseConfig.TEST_MODE) { BaseConfig.getPostManData(WATCHLISTAPIS_UPDATE_URL,params.toString()); } // TEST 印出 request test
                return params;
            }
        };

        // Each call builds its own RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Timeout is 30000 ms, with 1 retry and a backoff multiplier of 1.0. Volley grows the
        // timeout by timeout × multiplier, so the retry waits 60000 ms, and the error listener can
        // fire about 90 s after sending.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Posts the bookmark for select_item_id with add=1. Success is error_code "0". For the
     * "watchlist" action it also writes item_memo into the memo list of the current page.
     * select_item_id and item_memo must be set before calling.
     */
    private void setFunctionInfo(final String action,final int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, BOOKMARK_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("error_code").equals("0")) {
                                Toast.makeText(ItemFunctionActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                if(action.equals("watchlist")) {
                                    if( now_page == 1 ) {
                                        memo_List.set(position,item_memo);
                                        recyclerAdapter_watchlist.notifyDataSetChanged();
                                    }else if( now_page == 2 ) {
                                        over_memo_List.set(position,item_memo);
                                        over_recyclerAdapter.notifyDataSetChanged();
                                    }
                                    // item_memo is cleared only after a successful watchlist
                                    // action. On an error reply it keeps its value.
                                    item_memo = "";
                                }
                            }else {
                                Toast.makeText(ItemFunctionActivity.this, json.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("action", action);
                params.put("item_id", select_item_id);
                params.put("id", id);
                params.put("add", "1");
                params.put("tokon",BaseConfig.getDate());
                // Memo is sent only for the watchlist action, and its value is item_memo as it
                // stands when the request is sent.
                if(action.equals("watchlist")) {
                    params.put("Memo",item_memo);
                }
                if(BaseConfig.TEST_MODE) { Log.i("telnotor_debug","URL:"+BOOKMARK_URL); Log.i("telnotor_debug","params:"+params); } // TEST
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(ItemFunctionActivity.this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(postRequest);
    }

    /**
     * Saves item_memo as the memo of select_item_id. The payload looks like
     * {"id":id,"itemID":select_item_id,"memo":item_memo}. On code "200" the memo at position is
     * updated in the list for the current page.
     */
    private void setWatchlistMemo(final int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        JSONObject object;
        watchlist_data = "";
        try {
            object = new JSONObject();
            object.put("id",id);
            object.put("itemID",select_item_id);
            object.put("memo",item_memo);
            watchlist_data = object.toString();
        }catch(Exception e) {
            Log.i("telnotor_debug", "object Exception :  " + e);
        }

        StringRequest request = new StringRequest(Request.Method.POST, WATCHLISTAPIS_UPDATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);
                        BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this,response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("data")) {
                                JSONObject jsonData = new JSONObject(json.getString("data"));
                                if(jsonData.getString("code").equals("200")) {
                                    if( now_page == 1 ) {
                                        memo_List.set(position, item_memo);
                                        recyclerAdapter_watchlist.notifyDataSetChanged();
                                    }else if( now_page == 2 ) {
                                        over_memo_List.set(position, item_memo);
                                        over_recyclerAdapter.notifyDataSetChanged();
                                    }
                                    item_memo = "";
                                }
                            }else if( json.has("error") ) {
                                JSONObject jsonError = new JSONObject(json.getString("error"));
                                Toast.makeText(ItemFunctionActivity.this, jsonError.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // addActionWatchListMemo is the default. On page 2 the row's source decides
                // instead: "active" keeps the active action, and any other source uses
                // addEndWatchListMemo. That branch needs position to be in range for
                // over_source_List.
                params.put("action","addActionWatchListMemo");
                if( now_page == 1 ) {
                    params.put("action","addActionWatchListMemo");
                }else if( now_page == 2 ) {
                    if( over_source_List.get(position).equals("active") ) {
                        params.put("action","addActionWatchListMemo");
                    }else {
                        params.put("action","addEndWatchListMemo");
                    }
                }
                params.put("token",BaseConfig.getDate());
                params.put("data",watchlist_data);
                if(BaseConfig.TEST_MODE) { BaseConfig.getPostManData(WATCHLISTAPIS_UPDATE_URL,params.toString()); } // TEST 印出 request test
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Switches to the ended watchlist. It sets now_page to 2, shows only layout_watchlist_over,
     * hides the twelve other panels and highlights only the watchlist icon. The recycler and tab
     * views are looked up inside view.
     */
    private void initOverView(View view) {
        now_page = 2;
        layout_watchlist_over.setVisibility(View.VISIBLE);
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
        layout_blocklist.setVisibility(View.GONE);

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart_full_select); tv_watchlist.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black); tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle); tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle); tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone); tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments); tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt); tv_history.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard); tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class); tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus); tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes); tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no); tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        over_recyclerView = view.findViewById(R.id.recyclerView_watchlist);

        over_watchlist_end = view.findViewById(R.id.watchlist_end);
        over_watchlist_ing = view.findViewById(R.id.watchlist_ing);
        over_watchlist_sort = view.findViewById(R.id.watchlist_sort);

        // The ended and active tabs get different gray backgrounds.
        over_watchlist_end.setBackgroundResource(R.color.q_gray5);
        over_watchlist_ing.setBackgroundResource(R.color.q_gray6);

        over_watchlist_ing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWatchlist();
            }
        });

        over_watchlist_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the ended tab again reruns this whole setup. The listeners are rebound
                // and the list is reloaded from page 1.
                initOverView(layout_watchlist_over);
            }
        });

        over_watchlist_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_sort.show();
            }
        });

        // Nothing is cleared or fetched unless the user is logged in.
        if( checkLogin() ) {
            // clearOverData must run before initOverData. It needs the old lists to tell the
            // adapter how many rows to remove. initOverData then swaps in fresh lists, and in the
            // reverse order there would be nothing to clear or notify.
            clearOverData();
            initOverData();
            getOverDataInfo();
            getCountDataInfo();
        }
    }

    private void clearOverData() {
        // On first entry the lists are still null, and an empty list has nothing to remove, so
        // both cases skip the notify.
        if( over_title_List != null && over_title_List.size() > 0 ) {
            // Size is captured before clear(), because afterwards it reads 0.
            int size = over_title_List.size();
            over_img_List.clear();
            over_item_id_List.clear();
            over_seller_List.clear();
            over_price_List.clear();
            over_tw_price_List.clear();
            over_buy_List.clear();
            over_tw_buy_List.clear();
            over_bid_List.clear();
            over_title_List.clear();
            over_to_end_List.clear();
            over_endtime_List.clear();
            over_memo_List.clear();
            over_source_List.clear();
            over_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    private void initOverData() {
        over_img_List = new ArrayList<String>();
        over_item_id_List = new ArrayList<String>();
        over_seller_List = new ArrayList<String>();
        over_price_List = new ArrayList<String>();
        over_tw_price_List = new ArrayList<String>();
        over_buy_List = new ArrayList<String>();
        over_tw_buy_List = new ArrayList<String>();
        over_bid_List = new ArrayList<String>();
        over_title_List = new ArrayList<String>();
        over_to_end_List = new ArrayList<String>();
        over_endtime_List = new ArrayList<String>();
        over_memo_List = new ArrayList<String>();
        over_source_List = new ArrayList<String>();
        // Resetting to page 1 makes parseOverJson build the list with setOverRecyclerView instead
        // of appending to it.
        over_page = 1;
        over_loading = true;

        // Scrolls back to the top so the reloaded first page is shown from its start.
        nestedScrollView.scrollTo(0,0);
    }

    /**
     * Requests page over_page of the ended watchlist in the current sort order.
     */
    private void getOverDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        JSONObject object;
        watchlist_data = "";
        try {
            object = new JSONObject();
            object.put("id",id);
            // org.json removes a key when it is put with a null value, so a null sort leaves
            // "sort" out of the payload.
            object.put("sort",sort);
            object.put("page",over_page);
            watchlist_data = object.toString();
        }catch(Exception e) {
            Log.i("telnotor_debug", "object Exception :  " + e);
        }

        StringRequest request = new StringRequest(Request.Method.POST, WATCHLISTAPIS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Over :  " + response);
                        BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this,response);
                        parseOverJson(response);
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action","getEndWatchlist");
                params.put("token",BaseConfig.getDate());
                params.put("data",watchlist_data);
                if(BaseConfig.TEST_MODE) { BaseConfig.getPostManData(WATCHLISTAPIS_URL,params.toString()); } // TEST 印出 request test
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Appends each returned item to the parallel over_* lists, in order. Each item must carry
     * every field read here. getString throws on a missing key, which stops the loop and leaves
     * the items already added in place.
     */
    private void parseOverJson(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if( json.has("data") ) {
                JSONObject jsonData = new JSONObject(json.getString("data"));
                if(jsonData.getString("code").equals("200")) {
                    JSONObject jsonDetails = new JSONObject(jsonData.getString("details"));
                    if( jsonDetails.has("items") ) {
                        JSONArray details = new JSONArray(jsonDetails.getString("items"));
                        for(int i=0; i<details.length(); i++ ) {
                            over_img_List.add(details.getJSONObject(i).getString("img"));
                            over_item_id_List.add(details.getJSONObject(i).getString("itemID"));
                            over_seller_List.add(details.getJSONObject(i).getString("sellerID"));
                            over_price_List.add(details.getJSONObject(i).getString("currentPrice"));
                            over_tw_price_List.add(details.getJSONObject(i).getString("currentPriceTW"));
                            over_buy_List.add(details.getJSONObject(i).getString("buyPrice"));
                            over_tw_buy_List.add(details.getJSONObject(i).getString("buyPriceTW"));
                            over_bid_List.add(details.getJSONObject(i).getString("bids"));
                            over_title_List.add(details.getJSONObject(i).getString("title"));
                            over_to_end_List.add(details.getJSONObject(i).getString("timeLeft"));
                            over_memo_List.add(details.getJSONObject(i).getString("memo"));
                            over_source_List.add(details.getJSONObject(i).getString("source"));
                        }
                        // An empty page makes no adapter call at all. A non-empty page is appended
                        // when over_page is above 1, and otherwise it builds the list fresh.
                        if(details.length() > 0) {
                            if( over_page > 1 ) { addOverRecyclerView(); }
                            else { setOverRecyclerView(); }
                        }
                    }
                }
            }else if( json.has("error") ) {
                JSONObject jsonError = new JSONObject(json.getString("error"));
                Toast.makeText(ItemFunctionActivity.this, jsonError.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

}
