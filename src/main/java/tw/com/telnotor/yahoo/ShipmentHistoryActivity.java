/*
 * Shows a paged shipment history list for the logged-in user. onCreate reads the stored user ID,
 * resets nine parallel lists and the paging state, and requests page 1. parseHistoryJson appends
 * each returned item to all nine lists at the same index. On page 1 it builds the adapter; on
 * later pages it only notifies the inserted rows. Scrolling the NestedScrollView to its exact
 * bottom raises the page number and requests the next page. shiplist_loading gates this so a new
 * page is asked for only after the previous one has been appended. The adapter reads every column
 * by position and opens a detail screen for a row's location ID.
 */
package tw.com.telnotor.yahoo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemDetailListActivity2;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NavigationBarUtillity;

public class ShipmentHistoryActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";

    /**
     * Every page is fetched from this URL; the page number travels inside the JSON "data" field
     * instead of the URL.
     */
    private static String LOCLIST_URL =  BaseConfig.getDomain() + "/app/config/tw_rcv/backup/loclist.php";

    // 登入資料用的鍵值
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * Filled by checkLogin from shared preferences. It stays null when no user is stored, and in
     * that case no request is ever made.
     */
    private String id;

    private TextView  back;

    private int from = 0;

    private TextView count_tv1;
    private TextView count_tv2;

    /**
     * Parallel columns: index i in every list describes the same shipment. All nine must grow and
     * clear together, or onBindViewHolder would read mismatched rows or go out of range.
     */
    private List<String> shiplist_LocId_List;
    private List<String> shiplist_TranType_List;
    private List<String> shiplist_Quantity_List;
    private List<String> shiplist_NotifiedTime_List;
    private List<String> shiplist_ShipTime_List;
    private List<String> shiplist_IsPaid_List;
    private List<String> shiplist_IsSend_List;
    private List<String> shiplist_IsNotified_List;
    private List<String> shiplist_state_List;

    private RecyclerView shiplist_recyclerView;
    private RecyclerView.Adapter shiplist_recyclerAdapter;
    private LinearLayoutManager shiplist_mLayoutManager;

    /**
     * Gate for the scroll listener: it is true when the next page may be requested. It is cleared
     * when a request starts and set back to true only after a later page has appended at least one
     * row.
     */
    private boolean shiplist_loading = true;
    /**
     * The page number sent in the next request. It starts at 1 and is raised only by the scroll
     * listener.
     */
    private int shiplist_page = 1;
    private RelativeLayout back2;

    private RelativeLayout count_rl;

    private FloatingActionButton fab;
    private NestedScrollView nestedScrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_history);

        // 測試模式下允許所有 SSL 憑證
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getInt("from", 0);
        }

        initView();

        // Loads only for a logged-in user; otherwise checkLogin has already shown a toast and the
        // list stays empty.
        if (checkLogin()){
            // On the first call the lists are still null, so this does nothing; initHistoryData
            // then creates them before the first request reads them.
            clearHistoryData();
            initHistoryData();
            getHistoryDataInfo();
        }

    }

    private void initView() {
        count_rl = (RelativeLayout) findViewById(R.id.count_rl);

        count_tv1 = (TextView) findViewById(R.id.count_tv1);
        count_tv2 = (TextView) findViewById(R.id.count_tv2);

        nestedScrollView = findViewById(R.id.nestedScrollView);
        shiplist_recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        shiplist_recyclerView.setNestedScrollingEnabled(false);

        fab = findViewById(R.id.fab);
        // Jumps back to the top of the scroll view, which also holds the list because the
        // RecyclerView's own nested scrolling is turned off.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nestedScrollView.scrollTo(0, 0);
            }
        });

        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        back2 = (RelativeLayout) findViewById(R.id.back2);
        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        new NavigationBarUtillity(this, 5);
    }

    /**
     * Returns true when an ID is stored under the TELNOTOR preferences; otherwise it shows the
     * login-required message and returns false. As a side effect it sets the id field used in
     * request bodies.
     */
    private  Boolean checkLogin(){
        SharedPreferences preferences = getSharedPreferences(DATA, MODE_PRIVATE);
        id = preferences.getString(TELNOTOR_ID, null);
        if(id!=null){
            return true;
        }else{
            Toast.makeText(this,  getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }

    }

    /**
     * The old size is saved before clearing so the removal notice covers every old row. For
     * example, 20 loaded rows give notifyItemRangeRemoved(0, 20). The adapter exists whenever the
     * lists are non-empty, because rows are only added by parseHistoryJson, which then builds or
     * updates the adapter.
     */
    private void clearHistoryData() {
        if (shiplist_LocId_List != null && shiplist_LocId_List.size() > 0) {
            int size = shiplist_LocId_List.size();
            shiplist_LocId_List.clear();
            shiplist_TranType_List.clear();
            shiplist_Quantity_List.clear();
            shiplist_NotifiedTime_List.clear();
            shiplist_ShipTime_List.clear();
            shiplist_IsPaid_List.clear();
            shiplist_IsSend_List.clear();
            shiplist_IsNotified_List.clear();
            shiplist_state_List.clear();
            shiplist_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Replaces all nine lists with new empty ones, then resets to page 1 with loading allowed, so
     * the next request starts the history from the beginning.
     */
    private void initHistoryData() {
        shiplist_LocId_List = new ArrayList<>();
        shiplist_TranType_List = new ArrayList<>();
        shiplist_Quantity_List = new ArrayList<>();
        shiplist_NotifiedTime_List = new ArrayList<>();
        shiplist_ShipTime_List = new ArrayList<>();
        shiplist_IsPaid_List = new ArrayList<>();
        shiplist_IsSend_List = new ArrayList<>();
        shiplist_IsNotified_List = new ArrayList<>();
        shiplist_state_List = new ArrayList<>();
        shiplist_page = 1;
        shiplist_loading = true;
    }

    /**
     * Posts a request for the current shiplist_page and keeps a progress dialog up until the reply
     * or error. On success the reply is first passed to BaseConfig.checkNeedLoginNewJson and is
     * then always parsed.
     */
    private void getHistoryDataInfo(){
        final TelnotorDialog progressDialog = new TelnotorDialog(ShipmentHistoryActivity.this);
        progressDialog.show();

        StringRequest stringRequest =  new StringRequest(Request.Method.POST, LOCLIST_URL,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG,"response Shiplist :  "+response);
                        BaseConfig.checkNeedLoginNewJson(ShipmentHistoryActivity.this, response);
                        parseHistoryJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i(TAG,"VolleyError :  "+volleyError);
                        progressDialog.dismiss();
                    }
                }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();

                // Form fields: a fixed action name, a token from BaseConfig.getDate(), and "data"
                // holding a JSON string. For example, page 2 gives {"id":"…","page":"2"}.
                params.put("action", "getLocBackupList");
                params.put("token", BaseConfig.getDate());

                //JSON參數
                try {
                    JSONObject param = new JSONObject();
                    param.put("id", id);
                    // The page is read when Volley builds the body, so it reflects the increment
                    // the scroll listener made just before calling this method.
                    param.put("page", ""+shiplist_page);
                    params.put("data", param.toString());
                } catch (JSONException e) {
                    Log.i(TAG,"JSONException:"+e);
                }
                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(LOCLIST_URL, params.toString());
                }

                return params;
            }
        };


        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Requires a top-level "details" value that is itself a JSON string, which is parsed a second
     * time, with code "200". Any other code leaves the lists and views unchanged. The counters use
     * the server totals: an itemEndPosition of 40 shows "1~40" followed by the notice_total2_1
     * text.
     */
    private void parseHistoryJson(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject details = new JSONObject(jsonObject.getString("details"));
            if(details.getString("code").equals("200")){
                count_tv1.setText("1~"+details.getString("itemEndPosition")+getString(R.string.notice_total2_1));
                count_tv2.setText(details.getString("itemCount")+getString(R.string.notice_total2));
                JSONObject data = new JSONObject(details.getString("data"));
                if(data.has("items")){
                    // "items" is also read as a string and parsed into an array. Each item must
                    // carry all six keys read below, or getString throws and the rest of the page
                    // is skipped.
                    JSONArray items = new JSONArray(data.getString("items"));

                    for (int i = 0; i < items.length(); i++) {
                        shiplist_LocId_List.add(items.getJSONObject(i).getString("locIDEncode"));
                        shiplist_TranType_List.add(items.getJSONObject(i).getString("locTransportLocalWayMessage"));
                        shiplist_Quantity_List.add(items.getJSONObject(i).getString("locItemsQuantity"));
                        shiplist_NotifiedTime_List.add(items.getJSONObject(i).getString("locNotifiedDateTime"));
                        shiplist_ShipTime_List.add(items.getJSONObject(i).getString("locShipmentDateTime"));
                        // The three status flags are fixed to "1" for every history row. As a
                        // result, the adapter always shows all three icons and always sets the
                        // now_process text.
                        shiplist_IsPaid_List.add("1");
                        shiplist_IsSend_List.add("1");
                        shiplist_IsNotified_List.add("1");
                        shiplist_state_List.add(items.getJSONObject(i).getString("locStatus"));
                    }
                    // On page 1 the adapter is built; later pages only announce the new rows. An
                    // empty items array does neither, so shiplist_loading stays false and
                    // scrolling asks for no more pages.
                    if(items.length()>0){
                        if (shiplist_page>1){
                            addShiplistRecyclerView(items.length());
                        }else{
                            setShiplistRecyclerView();
                        }
                    }
                }else{

                    // With no "items" key the adapter and scroll listener are built anyway, for
                    // example to show an empty page-1 list. shiplist_loading is not set back to
                    // true on this path.
                    setShiplistRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i(TAG,"JSONException :  "+e);
        }
    }

    /**
     * Each call creates a new layout manager and adapter over the current lists and registers a
     * new scroll listener, replacing the previous one.
     */
    private void setShiplistRecyclerView(){
        shiplist_mLayoutManager = new LinearLayoutManager(this);
        shiplist_recyclerView.setLayoutManager(shiplist_mLayoutManager);
        shiplist_recyclerAdapter = new RecyclerViewAdapter_Ship();
        shiplist_recyclerView.setAdapter(shiplist_recyclerAdapter);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll-to-top button appears only after scrolling more than 1000 pixels
                // down.
                if (scrollY > 1000) {
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.GONE);
                }

                // 捲到底時載入下一頁
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // Cleared before the request so repeated scroll events at the bottom cannot
                    // start the same page twice.
                    if (shiplist_loading) {
                        shiplist_loading = false;
                        shiplist_page++;
                        getHistoryDataInfo();
                    }
                }
            }
        });

    }

    /**
     * Appended rows sit at the end of the lists. For example, 40 rows after appending 20 give
     * notifyItemRangeInserted(20, 20). Reopening the gate afterwards allows the next bottom scroll
     * to load another page.
     */
    private void addShiplistRecyclerView(int added){
        shiplist_recyclerAdapter.notifyItemRangeInserted(shiplist_LocId_List.size()-added, added);
        shiplist_loading = true;
    }

    /**
     * Binds rows straight from the activity's parallel lists, so it has no state of its own and
     * its item count follows shiplist_LocId_List.
     */
    public class RecyclerViewAdapter_Ship extends RecyclerView.Adapter<RecyclerViewAdapter_Ship.ViewHolder> {

        public RecyclerViewAdapter_Ship(){ }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public AppCompatTextView locid;
            public AppCompatTextView tran_type;
            public AppCompatTextView quantity;
            public AppCompatTextView notified_time;
            public AppCompatTextView ship_time;
            public AppCompatTextView now_process;
            public AppCompatButton manage;
            public AppCompatButton manage2;
            public ImageView second_check;
            public ImageView second_notify;
            public ImageView taiwan_send;
            public ViewHolder(View v) {
                super(v);

                locid = (AppCompatTextView) v.findViewById(R.id.locid);
                tran_type = (AppCompatTextView) v.findViewById(R.id.tran_type);
                quantity = (AppCompatTextView) v.findViewById(R.id.quantity);
                notified_time = (AppCompatTextView) v.findViewById(R.id.notified_time);
                ship_time = (AppCompatTextView) v.findViewById(R.id.ship_time);
                now_process = (AppCompatTextView) v.findViewById(R.id.now_process);
                manage = (AppCompatButton)v.findViewById(R.id.manage);
                manage2 = (AppCompatButton)v.findViewById(R.id.manage2);
                second_check = (ImageView)v.findViewById(R.id.second_check);
                second_notify= (ImageView)v.findViewById(R.id.second_notify);
                taiwan_send= (ImageView)v.findViewById(R.id.taiwan_send);
            }
        }

        @Override
        public RecyclerViewAdapter_Ship.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shiplist_data_info2, parent, false);
            RecyclerViewAdapter_Ship.ViewHolder vh = new RecyclerViewAdapter_Ship.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Ship.ViewHolder holder, final int position) {
            holder.locid.setText(shiplist_LocId_List.get(position));
            holder.tran_type.setText(shiplist_TranType_List.get(position));
            holder.notified_time.setText(shiplist_NotifiedTime_List.get(position));
            // Rows whose state is "48" wrap the quantity in the notice_total and notice_total2
            // texts; other states show the bare number.
            if(shiplist_state_List.get(position).equals("48")){
                holder.quantity.setText(getString(R.string.notice_total)+shiplist_Quantity_List.get(position)+getString(R.string.notice_total2));
            }else{
                holder.quantity.setText(shiplist_Quantity_List.get(position));
            }

            // org.json returns the text "null" for a JSON null, so a shipment with no ship time
            // shows the hyphen string.
            if(shiplist_ShipTime_List.get(position).equals("null")){
                holder.ship_time.setText(getString(R.string.hyphen));
            }else{
                holder.ship_time.setText(shiplist_ShipTime_List.get(position));
            }

            if(shiplist_IsNotified_List.get(position).equals("1")){
                holder.second_notify.setVisibility(View.VISIBLE);
            }else{
                holder.second_notify.setVisibility(View.GONE);
            }

            if(shiplist_IsPaid_List.get(position).equals("1")){
                holder.second_check.setVisibility(View.VISIBLE);
            }else{
                holder.second_check.setVisibility(View.GONE);
            }

            if(shiplist_IsSend_List.get(position).equals("1")){
                holder.taiwan_send.setVisibility(View.VISIBLE);
            }else{
                holder.taiwan_send.setVisibility(View.GONE);
            }

            // The status text is set only when all three flags are "1". When state is "48" it uses
            // shipment_list_title10; otherwise it uses shipment_list_title7.
            if(shiplist_IsNotified_List.get(position).equals("1")&&shiplist_IsPaid_List.get(position).equals("1")&&shiplist_IsSend_List.get(position).equals("1")){

                if(shiplist_state_List.get(position).equals("48")){
                    holder.now_process.setText(getString(R.string.shipment_list_title10));
                }else{
                    holder.now_process.setText(getString(R.string.shipment_list_title7));
                }
            }
            // Only the primary button is used in history rows; its label is shipment_list_hint2.
            holder.manage2.setVisibility(View.GONE);
            holder.manage.setVisibility(View.VISIBLE);
            holder.manage.setText(getString(R.string.shipment_list_hint2));
            // The final position captured at bind time picks the row. The detail screen receives
            // its location ID and state, plus isHistoryData set to true.
            holder.manage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShipmentHistoryActivity.this, ItemDetailListActivity2.class);
                    intent.putExtra("loc", shiplist_LocId_List.get(position));
                    intent.putExtra("state",shiplist_state_List.get(position));
                    intent.putExtra("isHistoryData", true);

                    startActivity(intent);

                    Log.i(TAG,"loc:"+shiplist_LocId_List.get(position));
                    Log.i(TAG,"state:"+shiplist_state_List.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return shiplist_LocId_List.size();
        }
    }

}
