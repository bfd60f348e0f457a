/*
 * Shows the signed-in user's invoice records as a paged list and opens a detail screen for a
 * tapped row. Four parallel lists hold invoice number, time, cost and list ID at the same index,
 * and parseJson appends each server page to them. The first page builds the layout manager,
 * adapter and scroll listener; later pages only notify the adapter of inserted rows. invoice_page
 * and invoice_loading gate paging: scrolling to the end raises the page and closes the gate, and a
 * successful insert or a failed request reopens it. Pull to refresh drops the rows and reloads
 * from page 1.
 */
package tw.com.telnotor.yahoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

//發票紀錄：紀錄清單
public class AccountInvoiceActivity extends AppCompatActivity {

    private final static String TAG = "telnotor_debug";
    /**
     * Instance field built from BaseConfig.getDomain() when the activity object is created; the
     * detail screen posts to the same path with a different action.
     */
    private String INVOICE_URL = BaseConfig.getDomain() + "/app/config/user_invoice_list.php";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";

    /**
     * User ID from preferences; checkLogin reads it again before each full load and refresh.
     */
    private String id;

    private TextView back;
    private RecyclerView invoice_recyclerView;
    private RecyclerView.Adapter invoice_recyclerAdapter;
    private LinearLayoutManager invoice_mLayoutManager;
    private SwipeRefreshLayout invoice_swipeRefreshLayout;
    /**
     * Parallel lists: index i in each one describes the same invoice, so any add or trim must
     * touch all four alike.
     */
    private List<String> invoice_number_Info, invoice_time_Info, invoice_cost_Info, invoice_id_Info;

    /**
     * Page number sent to the server, starting at 1; it is raised before a next-page request and
     * lowered again if that request fails.
     */
    private int invoice_page = 1;
    private int invoice_totalItemCount, invoice_visibleItemCount, invoice_pastVisiblesItems;
    /**
     * invoice_loading true means another page may be requested; it is false while a next-page
     * request is in flight. No page is requested while invoice_loadingEnd is true.
     */
    private boolean invoice_loading = true, invoice_loadingEnd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_invoice);
        if(BaseConfig.TEST_MODE){
            HTTPSTrustManager.allowAllSSL(); //信任所有 Certificate
        }

        initView();

        // Without a stored ID nothing is loaded and checkLogin shows a login toast instead.
        if(checkLogin()){
            clearData();
            initData();
            getDataInfo();
        }
    }

    /**
     * Reads the saved ID into id and reports whether one exists; a missing ID also shows the login
     * toast.
     */
    private Boolean checkLogin() {
        SharedPreferences settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);
        if(id!=null){
            return true;
        }
        else{
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    //刷新時，先整理過去的資料
    private void clearData(){
        // On the first load the lists are still null, so this only acts on refresh: it empties the
        // lists the current adapter holds and tells it how many rows went away.
        if(invoice_id_Info!=null && invoice_id_Info.size()>0) {
            int size = invoice_id_Info.size();
            invoice_number_Info.clear();
            invoice_time_Info.clear();
            invoice_cost_Info.clear();
            invoice_id_Info.clear();

            invoice_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    //宣告資料結構
    private void initData() {
        // Fresh lists replace the ones the old adapter holds; they reach the screen only when
        // setInvoiceRecyclerView builds a new adapter for a non-empty page 1.
        invoice_number_Info = new ArrayList<>();
        invoice_time_Info = new ArrayList<>();
        invoice_cost_Info = new ArrayList<>();
        invoice_id_Info = new ArrayList<>();

        invoice_page = 1;
        invoice_loading = true;
    }

    private void initView() {
        invoice_recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        invoice_swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        invoice_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(checkLogin()){
                    clearData();
                    initData();
                    getDataInfo();
                }
                // The pull indicator stops at once; the progress dialog shown by getDataInfo
                // covers the load instead.
                invoice_swipeRefreshLayout.setRefreshing(false);
            }
        });

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts a list request for the current invoice_page; a successful reply is appended through
     * parseJson.
     */
    private void getDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,  INVOICE_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Display the response string.
                        Log.i(TAG,"response :  " + response);

                        BaseConfig.checkNeedLogin(AccountInvoiceActivity.this, response);

                        parseJson(response);
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG,"VolleyError :  " + error);
                progressDialog.dismiss();
                // A failed next page rolls the page number back and reopens the gate, so the same
                // page is asked for on the next scroll; a failed page 1 changes no paging state.
                if(invoice_page>1){
                    invoice_page -= 1;
                    invoice_loading = true;
                }
            }

        }) {
            // Read when Volley builds the body, so it sends the page number in effect at send
            // time.
            protected Map<String,String> getParams() {
                Map<String,String> params = new HashMap<String, String>();

                params.put("action", "list");
                params.put("id", id);
                params.put("page", invoice_page + "");
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i(TAG,"URL:" + INVOICE_URL);
                    Log.i(TAG,"params:" + params);
                }

                return params;
            }
        };

        // Instantiate the RequestQueue.
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 30-second timeout with one retry; the multiplier 1.0 makes the retry wait up to 60
        // seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        queue.add(stringRequest);
    }

    //設定清單
    private void setInvoiceRecyclerView() {
        // Called only for a non-empty page 1, so each refresh that returns rows gets a new adapter
        // over the current lists.
        invoice_mLayoutManager = new LinearLayoutManager(AccountInvoiceActivity.this);
        invoice_recyclerView.setLayoutManager(invoice_mLayoutManager);

        invoice_recyclerAdapter = new Invoice_RecyclerViewAdapter(invoice_number_Info, invoice_time_Info, invoice_cost_Info, invoice_id_Info);
        invoice_recyclerView.setAdapter(invoice_recyclerAdapter);

        // The list container is made visible only once a page with rows has arrived.
        invoice_swipeRefreshLayout.setVisibility(View.VISIBLE);

        // Removes the listener added by an earlier refresh, so only one listener can trigger page
        // loads.
        invoice_recyclerView.clearOnScrollListeners();
        invoice_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load.
                if (dy > 0) //check for scroll down
                {
                    //載入動畫，未完成時 不會回應
                    invoice_visibleItemCount = invoice_mLayoutManager.getChildCount(); //目前看得到Item
                    invoice_totalItemCount = invoice_mLayoutManager.getItemCount(); //全部的Item
                    invoice_pastVisiblesItems = invoice_mLayoutManager.findFirstVisibleItemPosition(); //看完了Item

                    if (invoice_loading)
                    {
                        //Item+看完的數量＝全部數量
                        if ( (invoice_visibleItemCount + invoice_pastVisiblesItems) >= invoice_totalItemCount && !invoice_loadingEnd)
                        {
                            // Closing the gate before the request keeps further scroll events from
                            // requesting the same page again while this one is in flight.
                            invoice_loading = false;
                            Log.i(TAG, "Last Item Wow !");
                            invoice_page += 1;
                            getDataInfo();
                        }
                    }
                }
            }
        });
    }

    //設定清單
    private void addInvoiceRecyclerView(int start) {
        // Reports only the rows appended after start: with start 20 and 40 rows now, 20 rows are
        // inserted at position 20. Reopening the gate then allows the next page.
        invoice_recyclerAdapter.notifyItemRangeInserted(start, invoice_number_Info.size() - start);
        invoice_loading = true;
    }


    /**
     * Holds the activity's lists by reference, so rows appended there appear once the matching
     * notify call is made.
     */
    public class Invoice_RecyclerViewAdapter extends RecyclerView.Adapter<Invoice_RecyclerViewAdapter.ViewHolder> {

        private List<String> numberInfo, timeInfo, costInfo, idInfo;

        public Invoice_RecyclerViewAdapter(List<String> numberInfo, List<String> timeInfo, List<String> costInfo, List<String> idInfo) {
            this.numberInfo = numberInfo;
            this.timeInfo = timeInfo;
            this.costInfo = costInfo;
            this.idInfo = idInfo;
        }

        @Override
        public Invoice_RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //泡泡的排版
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_invoice_data_info, parent, false);
            Invoice_RecyclerViewAdapter.ViewHolder viewHolder = new Invoice_RecyclerViewAdapter.ViewHolder(view);

            return viewHolder;
        }


        /**
         * Fills the row from index position of each list; the cost is shown after the currency
         * string from R.string.dollar.
         */
        @Override
        public void onBindViewHolder(final Invoice_RecyclerViewAdapter.ViewHolder viewHolder, final int position) {
            //內容

            //發票 號碼
            viewHolder.textView.setText(numberInfo.get(position));
            //消費 時間
            viewHolder.invoice_time.setText(timeInfo.get(position));
            //消費 花費金額
            viewHolder.invoice_dollar.setText(getString(R.string.dollar) + costInfo.get(position));

            //按下清單轉換
            viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                // Opens the detail screen with this row's invoice number as its title and its
                // list_id, which that screen sends to the server.
                public void onClick(View v) {
                    //轉到 發票明細
                    Intent select = new Intent(AccountInvoiceActivity.this, AccountInvoiceDetailActivity.class);
                    select.putExtra("title",  numberInfo.get(position));
                    select.putExtra("list_id",  idInfo.get(position));
                    startActivity(select);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows the number list, which grows and shrinks together with the other
            // three.
            return numberInfo.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView invoice_time, textView, invoice_dollar;
            public RelativeLayout relativeLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                invoice_time = (TextView) itemView.findViewById(R.id.invoice_time);
                textView = (TextView) itemView.findViewById(R.id.textView);
                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                invoice_dollar = (TextView) itemView.findViewById(R.id.invoice_dollar);
            }
        }
    }


    /**
     * Appends one page from a JSON array whose objects carry invoice, time, cost and list_id
     * strings; start is the row count before this page, used to report or undo the page as one
     * range.
     */
    private void parseJson(String strJson) {
        int start = invoice_number_Info.size();
        try {
            //Parse JSon
            JSONArray array = new JSONArray(strJson);

            for(int i = 0; i < array.length(); i++){
                //Invoice
                invoice_number_Info.add(array.getJSONObject(i).getString("invoice"));
                //Time
                invoice_time_Info.add(array.getJSONObject(i).getString("time"));
                //Amount of cost
                invoice_cost_Info.add(array.getJSONObject(i).getString("cost"));
                //List ID
                invoice_id_Info.add(array.getJSONObject(i).getString("list_id"));
            }

            // An empty array adds nothing and leaves invoice_loading as it was, so after an empty
            // next page the gate stays closed and scrolling requests no more pages.
            if(array.length()>0){
                // Page 1 builds the list and its adapter; later pages only announce the newly
                // added range.
                if(invoice_page>1)
                    addInvoiceRecyclerView(start);
                else
                    setInvoiceRecyclerView();
            }
        } catch (JSONException e) {
            Log.i(TAG,"JSONException :  " + e);
            // A parse error part way through can leave some lists longer than others; trimming
            // each back to start restores equal lengths.
            invoice_number_Info.subList(start, invoice_number_Info.size()).clear();
            invoice_time_Info.subList(start, invoice_time_Info.size()).clear();
            invoice_cost_Info.subList(start, invoice_cost_Info.size()).clear();
            invoice_id_Info.subList(start, invoice_id_Info.size()).clear();
            // Rolls back the page and reopens the gate, as the network error path does.
            if(invoice_page>1){
                invoice_page -= 1;
                invoice_loading = true;
            }
        }
    }
}
