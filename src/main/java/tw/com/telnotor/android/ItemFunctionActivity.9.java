package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Intent;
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

/**
 * An activity with several item-function sections. The part here drives the lost list, with a sort
 * dialog and scroll paging, and posts won-item service requests.
 */
public class ItemFunctionActivity extends AppCompatActivity {

    /***** Server side ******/
    private static String LOSTLIST_URL = BaseConfig.getDomain() + "/app/config/yahoo/lostlist.php";
    /**
     * The extend, service and delete requests all use this URL and differ by the action parameter.
     */
    private static String SERVICE_URL = BaseConfig.getDomain() + "/app/config/yahoo/set_service.php";

    private String id;

    private NestedScrollView nestedScrollView;
    private TextView search_bar_title;
    private Spinner input_spinner;

    private ImageView imv_bid;
    private ImageView imv_blocklist;
    private ImageView imv_category;
    private ImageView imv_compare;
    private ImageView imv_done;
    private ImageView imv_history;
    private ImageView imv_keyword;
    private ImageView imv_lost;
    private ImageView imv_qna;
    private ImageView imv_seller;
    private ImageView imv_watchlist;
    private ImageView imv_won;

    private LinearLayout layout_bid;
    private LinearLayout layout_blocklist;
    private LinearLayout layout_category;
    private LinearLayout layout_compare;
    private LinearLayout layout_done;
    private LinearLayout layout_history;
    private LinearLayout layout_keyword;
    private LinearLayout layout_lost;
    private LinearLayout layout_qna;
    private LinearLayout layout_seller;
    private LinearLayout layout_watchlist;
    private LinearLayout layout_watchlist_over;
    private LinearLayout layout_won;

    private TextView tv_bid;
    private TextView tv_blocklist;
    private TextView tv_category;
    private TextView tv_compare;
    private TextView tv_done;
    private TextView tv_history;
    private TextView tv_keyword;
    private TextView tv_lost;
    private TextView tv_qna;
    private TextView tv_seller;
    private TextView tv_watchlist;
    private TextView tv_won;

    /**
     * When true, the next bottom-scroll may request another page.
     */
    private boolean lost_loading = true;

    private Dialog lost_dialog;
    private Spinner lost_input_spinner;
    private AppCompatButton lost_btn_search1;
    private TextView lost_btn_reset1;

    private String lost_sort;
    private List<String> lost_sort_List;
    private List<String> lost_img_List;
    private List<String> lost_msg_List;
    private List<String> lost_bca_id_List;
    private List<String> lost_price_List;
    private List<String> lost_tw_price_List;
    private List<String> lost_my_List;
    private List<String> lost_tw_my_List;
    private List<String> lost_bid_List;
    private List<String> lost_title_List;
    private List<String> lost_endtime_List;
    private List<String> lost_item_id_List;
    private List<String> lost_SellerId_List;
    private List<String> won_LeakApply_List;

    private RecyclerView lost_recyclerView;
    private RecyclerView.Adapter lost_recyclerAdapter;
    private LinearLayoutManager lost_mLayoutManager;
    private RecyclerView.Adapter wonlist_recyclerAdapter;
    private RelativeLayout lost_sort_layout;

    /**
     * The 1-based page number sent with the next lost-list request.
     */
    private int lost_page = 1;

    /**
     * Posts action "extend" with set "1" for one bca_id. Success shows bid_wonlist_hint14;
     * otherwise the server's error_msg is shown.
     */
    private void setWonExtendDataInfo(final String bca_id){
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, SERVICE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Extend :  " + response);
                        // checkNeedLogin runs on the raw body before any parsing, so it also sees
                        // non-JSON bodies and responses with a non-zero error_code.
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // error_code is compared as the string "0". A missing error_code or
                            // error_msg throws JSONException, which is only logged, so no toast
                            // appears.
                            if(jsonObject.getString("error_code").equals("0")){
                                Toast.makeText(ItemFunctionActivity.this, getString(R.string.bid_wonlist_hint14), Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(ItemFunctionActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        // dismiss sits after the try/catch, so the dialog closes even when the
                        // body is not valid JSON.
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        dialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "extend");
                params.put("id",id);
                params.put("bca_id",bca_id);
                params.put("set","1");
                // The key is spelled "tokon". Its value is taken from BaseConfig.getDate() when
                // Volley builds the body, not when this method is called.
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + SERVICE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The timeout is 30000 ms, with Volley's default single retry and backoff multiplier 1.
        // The retry waits 60000 ms, so the progress dialog can stay up about 90 s before
        // onErrorResponse dismisses it.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * This uses the same request shape as the extend call, but the caller chooses action, set and
     * select. It changes no local list or adapter.
     */
    private void setWonServiceDataInfo(final String bca_id, final String action, final String set,final String select){
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, SERVICE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                        Log.i("telnotor_debug", "response Service :  " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.getString("error_code").equals("0")){
                                Toast.makeText(ItemFunctionActivity.this, getString(R.string.bid_wonlist_hint15), Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(ItemFunctionActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        dialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action",action);
                params.put("id",id);
                params.put("bca_id",bca_id);
                params.put("set",set);
                params.put("select",select);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + SERVICE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the given action with set fixed at "0". On success it marks the row's LeakApply flag
     * "0" locally and redraws only that row.
     */
    private void deleWonServiceDataInfo(final String bca_id, final String action, final String select, final int position){
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, SERVICE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                        Log.i("telnotor_debug", "response Repackage :  " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.getString("error_code").equals("0")){
                                Toast.makeText(ItemFunctionActivity.this, getString(R.string.bid_wonlist_hint16), Toast.LENGTH_LONG).show();
                                // This runs only when error_code is "0". position must still point
                                // at the same row of won_LeakApply_List when the response arrives,
                                // and that list and wonlist_recyclerAdapter must already be set. A
                                // non-zero code shows nothing.
                                won_LeakApply_List.set(position,"0");
                                wonlist_recyclerAdapter.notifyItemChanged(position);
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        dialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", action);
                params.put("id",id);
                params.put("bca_id",bca_id);
                params.put("set","0");
                params.put("select",select);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + SERVICE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Opens ItemBidWoneOrderActivity. The extra keys "aid" and "PackingId" are case-sensitive.
     */
    private void intentWoneOrder(String aid, String packingId){
        Intent intent = new Intent(this, ItemBidWoneOrderActivity.class);
        intent.putExtra("aid", aid);
        intent.putExtra("PackingId", packingId);
        startActivity(intent);
    }

    /***** Lost List *****/
    private void initLostView(View view){
        search_bar_title.setText(getString(R.string.function_title3_4));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.VISIBLE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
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
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle_full_select);
        tv_lost.setTextColor(getResources().getColor(R.color.text_watchlist));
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

        lost_recyclerView = view.findViewById(R.id.recyclerView);
        lost_recyclerView.setNestedScrollingEnabled(false);
        lost_sort_layout = view.findViewById(R.id.bid_sort_layout);

        // This must run before the first getLostDataInfo, because it sets lost_sort, which
        // getParams sends. It also needs lost_sort_layout, found just above.
        initLostDialog();
        // Without a login nothing is fetched, and the lists keep whatever they held.
        if(checkLogin()){
            // clearLostData must run before initLostData. It empties the old lists and tells the
            // old adapter how many rows went away, and then initLostData swaps in new lists. If
            // the order were reversed, the new empty lists would be checked and no removal notice
            // would be sent.
            clearLostData();
            initLostData();
            getLostDataInfo();
            getCountDataInfo();
        }
    }

    private void initLostDialog(){
        // lost_sort_List comes from R.array.lost_sort_order, but the spinner shows
        // R.array.lost_order, and a spinner position indexes straight into this list. Both arrays
        // must keep the same order, and this one must be at least as long, or a selection sends
        // the wrong sort or throws IndexOutOfBoundsException. Index 1 is the default here, so both
        // arrays need at least two entries.
        lost_sort_List = Arrays.asList(getResources().getStringArray(R.array.lost_sort_order));
        lost_sort = lost_sort_List.get(1);

        lost_dialog = new Dialog(this);
        lost_dialog.setContentView(R.layout.category_sort);
        lost_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        lost_input_spinner = lost_dialog.findViewById(R.id.input_spinner);
        lost_btn_search1 = lost_dialog.findViewById(R.id.btn_search);
        lost_btn_reset1 = lost_dialog.findViewById(R.id.btn_reset);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.lost_order,
                android.R.layout.simple_spinner_dropdown_item);
        lost_input_spinner.setAdapter(adapter);
        // The selection is set before the listener is attached. If the listener then fires for
        // position 1, it writes the same default already set above.
        lost_input_spinner.setSelection(1); //default
        lost_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                lost_sort = lost_sort_List.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        lost_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only restores the default sort; nothing reloads until search is pressed.
                lost_input_spinner.setSelection(1); //reset
                lost_sort = lost_sort_List.get(1); //default
            }
        });
        lost_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search always restarts from page 1 with the chosen sort.
                if(checkLogin()){
                    clearLostData();
                    initLostData();
                    getLostDataInfo();
                }
                lost_dialog.dismiss();
            }
        });
        lost_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lost_dialog.show();
            }
        });
    }

    private void clearLostData(){
        // The lists stay null until the first initLostData, hence the null check.
        // lost_title_List's size stands for every list, so all twelve must stay the same length.
        if (lost_title_List != null && lost_title_List.size() > 0) {
            int size = lost_title_List.size();
            lost_img_List.clear();
            lost_msg_List.clear();
            lost_bca_id_List.clear();
            lost_price_List.clear();
            lost_tw_price_List.clear();
            lost_my_List.clear();
            lost_tw_my_List.clear();
            lost_bid_List.clear();
            lost_title_List.clear();
            lost_endtime_List.clear();
            lost_item_id_List.clear();
            lost_SellerId_List.clear();
            lost_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Creates fresh lists, sets page 1 and re-enables paging. On every reload it is called after
     * clearLostData.
     */
    private void initLostData(){
        lost_img_List = new ArrayList<>();
        lost_msg_List = new ArrayList<>();
        lost_bca_id_List = new ArrayList<>();
        lost_price_List = new ArrayList<>();
        lost_tw_price_List = new ArrayList<>();
        lost_my_List = new ArrayList<>();
        lost_tw_my_List = new ArrayList<>();
        lost_bid_List = new ArrayList<>();
        lost_title_List = new ArrayList<>();
        lost_endtime_List = new ArrayList<>();
        lost_item_id_List = new ArrayList<>();
        lost_SellerId_List = new ArrayList<>();

        lost_page = 1;
        lost_loading = true;
    }

    private void getLostDataInfo(){
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, LOSTLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Lost :  " + response);
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                        parseLostJson(response);
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        dialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "list");
                params.put("id",id);
                params.put("sort",lost_sort);
                // The page number is sent as a decimal string, starting at 1.
                params.put("page","" + lost_page);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + LOSTLIST_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void parseLostJson(String json) {
        try {
            JSONObject jsonobject = new JSONObject(json);
            // Using getString followed by new JSONArray accepts "Item" either as a nested array or
            // as a string holding JSON text, and the same holds for "StateMsg" below. Any missing
            // key throws and ends parsing of this page.
            JSONArray itemArr = new JSONArray(jsonobject.getString("Item"));

            // Rows are appended, not replaced, so successive pages build up in the same lists.
            for (int i = 0; i < itemArr.length(); i++) {
                lost_img_List.add(itemArr.getJSONObject(i).getString("Img"));
                lost_bca_id_List.add(itemArr.getJSONObject(i).getString("BcaId"));
                lost_price_List.add(itemArr.getJSONObject(i).getString("CurrentPrice"));
                lost_tw_price_List.add(itemArr.getJSONObject(i).getString("CurrentPriceTw"));
                lost_my_List.add(itemArr.getJSONObject(i).getString("MaxBid"));
                lost_tw_my_List.add(itemArr.getJSONObject(i).getString("MaxBidTw"));
                lost_bid_List.add(itemArr.getJSONObject(i).getString("Bid"));
                lost_title_List.add(itemArr.getJSONObject(i).getString("Title"));
                lost_endtime_List.add(itemArr.getJSONObject(i).getString("EndTime"));
                lost_item_id_List.add(itemArr.getJSONObject(i).getString("ItemId"));
                lost_SellerId_List.add(itemArr.getJSONObject(i).getString("SellerId"));

                JSONObject jsSubObj = new JSONObject(itemArr.getJSONObject(i).getString("StateMsg"));
                lost_msg_List.add(jsSubObj.getString("msg"));
            }

            // An empty page calls no adapter method and leaves lost_loading false, so
            // bottom-scroll paging stops until initLostData resets it. A failed or unparsable page
            // also leaves it false.
            if(itemArr.length() > 0){
                // Page 1 builds a fresh adapter and scroll listener, while later pages only
                // announce rows added to the shared lists.
                if(lost_page > 1) {
                    addLostRecyclerView();
                }else{
                    setLostRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setLostRecyclerView(){
        // This is called only for page 1. Each call replaces the adapter and the scroll listener,
        // so only one paging listener is ever active.
        lost_mLayoutManager = new LinearLayoutManager(this);
        lost_recyclerView.setLayoutManager(lost_mLayoutManager);
        lost_recyclerAdapter= new RecyclerViewAdapter_Lost();
        lost_recyclerView.setAdapter(lost_recyclerAdapter);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // This fires only when the scroll reaches the exact bottom. With a 2400 px content
                // child and a 1600 px viewport, that is scrollY 800. lost_loading is cleared
                // before the request, so more scroll events at the bottom do not start a second
                // load of the same page.
                if(scrollY == ( v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())){
                    if(lost_loading){
                        lost_loading = false;
                        lost_page = lost_page + 1;
                        getLostDataInfo();
                    }
                }
            }
        });
    }

    private void addLostRecyclerView(){
        // 通知 Adapter 有新資料插入
        lost_recyclerAdapter.notifyItemInserted(lost_title_List.size() - 1);
        // Re-arms bottom-scroll paging for the next page.
        lost_loading = true;
    }

    private void deleteLostRecyclerView(int position){
        lost_recyclerAdapter.notifyDataSetChanged();
    }

}
