package tw.com.telnotor.android;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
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
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;

public class ItemFunctionActivity extends AppCompatActivity {

    private String id;
    private NestedScrollView nestedScrollView;
    private TextView search_bar_title;
    private Spinner input_spinner;
    private List<String> sort_List;

    private ImageView imv_watchlist;
    private ImageView imv_bid;
    private ImageView imv_won;
    private ImageView imv_lost;
    private ImageView imv_compare;
    private ImageView imv_qna;
    private ImageView imv_history;
    private ImageView imv_done;
    private ImageView imv_category;
    private ImageView imv_keyword;
    private ImageView imv_seller;
    private ImageView imv_blocklist;

    private TextView tv_watchlist;
    private TextView tv_bid;
    private TextView tv_won;
    private TextView tv_lost;
    private TextView tv_compare;
    private TextView tv_qna;
    private TextView tv_history;
    private TextView tv_done;
    private TextView tv_category;
    private TextView tv_keyword;
    private TextView tv_seller;
    private TextView tv_blocklist;

    private LinearLayout layout_watchlist;
    private LinearLayout layout_won;
    private LinearLayout layout_lost;
    private LinearLayout layout_done;
    private LinearLayout layout_history;
    private LinearLayout layout_qna;
    private LinearLayout layout_compare;
    private LinearLayout layout_category;
    private LinearLayout layout_keyword;
    private LinearLayout layout_seller;
    private LinearLayout layout_blocklist;

    /**
     * True means reaching the bottom may request another page. It is false while a request is in
     * flight.
     */
    private boolean over_loading = true;
    private int over_page = 1;
    private RecyclerView over_recyclerView;
    private RecyclerView.Adapter over_recyclerAdapter;
    private LinearLayoutManager over_mLayoutManager;

    private List<String> over_img_List;
    private List<String> over_item_id_List;
    private List<String> over_seller_List;
    private List<String> over_price_List;
    private List<String> over_buy_List;
    private List<String> over_bid_List;
    private List<String> over_title_List;
    private List<String> over_to_end_List;
    private List<String> over_endtime_List;
    private List<String> over_source_List;

    private List<String> over_tw_price_List;
    private List<String> over_tw_buy_List;
    private List<String> over_memo_List;

    private LinearLayout layout_watchlist_over;

    private String watchlist_data;
    /**
     * Built once when the class loads, from the domain BaseConfig returns at that time.
     */
    private static String WATCHLISTAPIS_UPDATE_URL = BaseConfig.getDomain() + "/app/config/yahoo/watchlist_update_apis.php";

    private void setOverRecyclerView(){

        over_mLayoutManager = new LinearLayoutManager(this);
        over_recyclerView.setLayoutManager(over_mLayoutManager);

        over_recyclerAdapter = new RecyclerViewAdapter_Watchlist(over_img_List, over_item_id_List, over_seller_List,over_price_List,over_tw_price_List,over_buy_List,over_tw_buy_List, over_bid_List,over_title_List,over_to_end_List,over_endtime_List,over_memo_List);
        over_recyclerView.setAdapter(over_recyclerAdapter);

        over_recyclerView.setNestedScrollingEnabled(false);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Fires only when scrollY exactly equals the content height minus the viewport
                // height, which is the bottom edge. The over_loading flag blocks further page
                // requests until addOverRecyclerView sets it back to true.
                if(scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())){
                    if(over_loading) {
                        over_loading = false;
                        // The page number goes up before the request, so getOverDataInfo always
                        // asks for the next page rather than the one already shown.
                        over_page++;
                        getOverDataInfo();
                    }
                }
            }
        });
    }

    private void addOverRecyclerView(){
        // Reports one insertion at the last index, then reopens paging for the next
        // bottom-of-scroll event.
        over_recyclerAdapter.notifyItemInserted(over_title_List.size() - 1);
        over_loading = true;
    }

    /**
     * The rows after the removed one all shift, so the whole list is refreshed rather than a
     * single item.
     */
    private void deleteOverRecyclerView() {
        over_recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Sends a single-item delete, with a body shaped like {"id":"<member
     * id>","itemID":["<item_id>"]}. The position is used only after the response arrives, so it
     * must still point at the same row then.
     */
    private void setOverDeleteDataInfo(String item_id, int position) {

        TelnotorDialog progressDialog = new TelnotorDialog(ItemFunctionActivity.this);
        progressDialog.show();

        // Reset first, so a failure while building the JSON sends an empty payload instead of a
        // leftover one.
        watchlist_data = "";
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            object.put("id", id);
            // Concatenation makes the id a JSON string. A null item_id becomes "null".
            array.put("" + item_id);
            object.put("itemID", array);
            watchlist_data = object.toString();
        } catch (Exception e) {
            Log.i("telnotor_debug", "object Exception :  " + e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLISTAPIS_UPDATE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Processing :  " + response);

                // Runs on every response before parsing, so a login redirect happens even when the
                // body has no "data".
                BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this, response);

                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("data")) {
                        // The "data" field holds JSON as a string and is parsed a second time.
                        // Success is the string "200", not a number.
                        if (new JSONObject(object.getString("data")).getString("code").equals("200")) {
                            // Every over_* list is indexed in parallel, so the same position must
                            // be removed from all thirteen, including over_source_List, which the
                            // adapter does not receive. If one is left out, every later row is
                            // misaligned.
                            over_img_List.remove(position);
                            over_item_id_List.remove(position);
                            over_seller_List.remove(position);
                            over_price_List.remove(position);
                            over_buy_List.remove(position);
                            over_bid_List.remove(position);
                            over_title_List.remove(position);
                            over_to_end_List.remove(position);
                            over_endtime_List.remove(position);
                            over_tw_price_List.remove(position);
                            over_tw_buy_List.remove(position);
                            over_memo_List.remove(position);
                            over_source_List.remove(position);
                            deleteOverRecyclerView();
                            // The counts are fetched again so the badges match the shortened list.
                            getCountDataInfo();
                        }
                    } else if (object.has("error")) {
                        JSONObject error = new JSONObject(object.getString("error"));
                        Toast.makeText(ItemFunctionActivity.this, error.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }

                // Only JSONException is caught, so the dialog is dismissed after parse errors as
                // well as successes.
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
                params.put("action", "delEndWatchList");
                params.put("token", BaseConfig.getDate());
                params.put("data", watchlist_data);

                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(WATCHLISTAPIS_UPDATE_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 30 s timeout with Volley's default retry count, so a POST that times out can be sent to
        // the server again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    //-------------------------------------------- BID 資料 ------------------------------------------//

    private boolean bid_loading = true;
    private int bid_page = 1; //目前在第幾頁
    private String bid_sort;
    private RecyclerView bid_recyclerView;
    private RecyclerView.Adapter bid_recyclerAdapter;

    private List<String> bid_TimeLeft_List;
    private List<String> bid_bGoingToEnd_List;
    private List<String> bid_Title_List;
    private List<String> bid_SellerId_List;
    private List<String> bid_CurrentPrice_List;
    private List<String> bid_CurrentPriceTw_List;
    private List<String> bid_BidOrBuy_List;
    private List<String> bid_BidOrBuyTw_List;
    private List<String> bid_MaxBid_List;
    private List<String> bid_MaxBidTw_List;
    private List<String> bid_Bid_List;
    private List<String> bid_HighestBidderId_List;
    private List<String> bid_StateMSg_List;
    private List<String> bid_IsCancelEnabled_List;
    private List<String> bid_Img_List;
    private List<String> bid_ItemId_List;

    private Dialog bid_dialog;
    private RelativeLayout bid_sort_layout;
    private Spinner bid_input_spinner;
    private AppCompatButton bid_btn_search1;
    private TextView bid_btn_reset1;
    private List<String> bid_sort_List;

    private LinearLayout layout_bid;
    private TextView time_left;

    private CountDownTimer cdt;

    private static String BID_URL = BaseConfig.getDomain()+"/app/config/yahoo/bidlist.php";

    /**
     * Switches the screen to the bid tab and rebuilds its sort dialog. If logged in, it reloads
     * page 1 and the counts. It then starts a 30 s timer whose finish calls this method again, so
     * while the tab is visible it refreshes every 30 s.
     */
    private void initBidView(View v) {

        search_bar_title.setText(getString(R.string.function_title3_2));

        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.VISIBLE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);

        bid_recyclerView = v.findViewById(R.id.recyclerView);

        bid_sort_layout = v.findViewById(R.id.bid_sort_layout);

        time_left = v.findViewById(R.id.time_left);
        time_left.setVisibility(View.VISIBLE);

        //sub
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_full_select);
        tv_bid.setTextColor(getResources().getColor(R.color.text_watchlist));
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

        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        bid_dialog = new Dialog(this);
        bid_dialog.setContentView(R.layout.category_sort);
        bid_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        bid_input_spinner = bid_dialog.findViewById(R.id.input_spinner);
        bid_btn_search1 = bid_dialog.findViewById(R.id.btn_search);
        bid_btn_reset1 = bid_dialog.findViewById(R.id.btn_reset);

        // The spinner shows R.array.bid_order, and the selected position indexes this list of sort
        // values. Both arrays must have the same length and order.
        bid_sort_List = Arrays.asList(getResources().getStringArray(R.array.bid_sort_order));

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.bid_order,android.R.layout.simple_spinner_dropdown_item);
        bid_input_spinner.setAdapter(adapter);
        bid_input_spinner.setSelection(0);
        // Sort starts at the first entry so the first request never sends a null sort.
        bid_sort = bid_sort_List.get(0);
        bid_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bid_sort = bid_sort_List.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        bid_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bid_input_spinner.setSelection(0);
                bid_sort = bid_sort_List.get(0);
            }
        });

        bid_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判斷是否已經登出
                //登出判斷
                if(checkLogin()) { //會員登錄狀態
                    // Clear must run before init. It tells the adapter how many rows the old lists
                    // held, and init then swaps in new empty lists.
                    clearBidData();
                    initBidData();
                    getBidDataInfo();
                }

                bid_dialog.dismiss();
            }
        });

        bid_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bid_dialog.show();
            }
        });

        //登出判斷
        if(checkLogin()) { //會員登錄狀態
            clearBidData();
            initBidData();
            getBidDataInfo();

            getCountDataInfo();
        }

        // Only one countdown may exist. Without this cancel, each refresh would stack another
        // timer and more reloads.
        if(cdt != null)
            cdt.cancel();

        //倒數顯示
        cdt = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                long timeLeft = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                time_left.setText(timeLeft+" "+getString(R.string.second_update));
            }

            public void onFinish() {
                time_left.setText(getString(R.string.second_update2));

                // A new cycle starts only while the bid layout is still visible. Once another tab
                // is shown, the chain stops.
                if(layout_bid.getVisibility()==View.VISIBLE) {
                    initBidView(layout_bid);
                }
                else{
                    if(cdt != null)
                        cdt.cancel();
                }
            }
        }.start();
    }

    /**
     * Does nothing on the first visit, when the lists are still null, or when nothing is loaded
     * yet.
     */
    private void clearBidData() {

        if(bid_Title_List != null && bid_Title_List.size()>0) {

            // The count is taken before clearing, because it is needed for the removal notice.
            int count = bid_Title_List.size();

            bid_TimeLeft_List.clear();
            bid_bGoingToEnd_List.clear();
            bid_Title_List.clear();
            bid_SellerId_List.clear();
            bid_CurrentPrice_List.clear();
            bid_CurrentPriceTw_List.clear();
            bid_BidOrBuy_List.clear();
            bid_BidOrBuyTw_List.clear();
            bid_MaxBid_List.clear();
            bid_MaxBidTw_List.clear();
            bid_Bid_List.clear();
            bid_HighestBidderId_List.clear();
            bid_StateMSg_List.clear();
            bid_IsCancelEnabled_List.clear();
            bid_Img_List.clear();
            bid_ItemId_List.clear();

            bid_recyclerAdapter.notifyItemRangeRemoved(0,count);
        }
    }

    /**
     * Makes new list instances rather than clearing the old ones, and restarts paging at page 1
     * with loading allowed.
     */
    private void initBidData(){

        bid_TimeLeft_List = new ArrayList<String>();
        bid_bGoingToEnd_List = new ArrayList<String>();
        bid_Title_List = new ArrayList<String>();
        bid_SellerId_List = new ArrayList<String>();
        bid_CurrentPrice_List = new ArrayList<String>();
        bid_CurrentPriceTw_List = new ArrayList<String>();
        bid_BidOrBuy_List = new ArrayList<String>();
        bid_BidOrBuyTw_List = new ArrayList<String>();
        bid_MaxBid_List = new ArrayList<String>();
        bid_MaxBidTw_List = new ArrayList<String>();
        bid_Bid_List = new ArrayList<String>();
        bid_HighestBidderId_List = new ArrayList<String>();
        bid_StateMSg_List = new ArrayList<String>();
        bid_IsCancelEnabled_List = new ArrayList<String>();
        bid_Img_List = new ArrayList<String>();
        bid_ItemId_List = new ArrayList<String>();

        bid_page = 1;
        bid_loading = true;
    }

    private void getBidDataInfo() {

        TelnotorDialog progressDialog = new TelnotorDialog(ItemFunctionActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Bid :  " + response);

                // Login check runs before parsing, so an expired session is handled even if
                // parsing fails.
                BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);

                parseBidJson(response);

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
                params.put("action", "list");
                params.put("id", id);
                params.put("page", ""+bid_page);
                params.put("sort", ""+bid_sort);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }
}
