/*
 * Shows the signed-in user's account records as a paged list and opens a detail screen for the
 * record that is tapped. getDataInfo POSTs the page number in balance_page together with the
 * stored user id. parseRecordJson appends each record of the JSON array reply to five parallel
 * lists, one per field, that the adapter reads by position. The first non-empty page builds the
 * adapter and a scroll listener. Reaching the bottom asks for the next page, and later pages are
 * added as inserted ranges. balance_page and balance_loading act as a cursor and a gate shared by
 * the scroll listener, the request callbacks and the parser.
 */
package tw.com.telnotor.yahoo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class AccountRecordActivity extends AppCompatActivity {

    private static final String TELNOTOR_ID = "ID";
    private static final String DATA = "TELNOTOR";
    private static final String TAG = "telnotor_debug";

    private SharedPreferences settings;

    private String id;
    /**
     * Same endpoint as the detail screen; the "action" parameter chooses list or content.
     */
    private String RECORD_URL = BaseConfig.getDomain() + "/app/config/user_account_list.php";
    private TextView back;

    //balanceRecord
    private int balance_page = 1;
    /**
     * Parallel lists: index i of each list describes the same record, so every append and every
     * rollback must touch all five together.
     */
    private List<String> balance_amount_Info, balance_title_Info, balance_time_Info, balance_pay_Info, balance_id_Info;
    private RecyclerView balance_recyclerView;
    private SwipeRefreshLayout balance_swipeRefreshLayout;
    private RecyclerView.Adapter balance_recyclerAdapter;
    private LinearLayoutManager balance_mLayoutManager;
    /**
     * Working values for the bottom check in the scroll listener; they are not read anywhere else.
     */
    private int balance_visibleItemCount, balance_totalItemCount, balance_pastVisiblesItems;
    /**
     * Gate for scroll paging. It is cleared when the next page is requested and set again after
     * a non-empty later page is added or when that page fails. An empty page leaves it false, so
     * scrolling requests nothing more until a refresh.
     */
    private boolean balance_loading = true;
    private boolean balance_loadingEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_record);

        if (BaseConfig.TEST_MODE)
            HTTPSTrustManager.allowAllSSL();

        initView();

        getDataInfo();
    }

    private void initView() {

        // The lists must exist before getDataInfo runs, because parseRecordJson appends to them
        // and uses their size as the insert start.
        balance_amount_Info = new ArrayList<>();
        balance_title_Info = new ArrayList<>();
        balance_time_Info = new ArrayList<>();
        balance_pay_Info = new ArrayList<>();
        balance_id_Info = new ArrayList<>();
        balance_page = 1;
        balance_loading = true;
        balance_recyclerView = findViewById(R.id.recyclerView);
        balance_swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        balance_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The current adapter still holds the old lists. The new lists are shown only when
                // a non-empty page 1 makes setRecyclerView build a fresh adapter.
                balance_page = 1;
                balance_amount_Info = new ArrayList<>();
                balance_title_Info = new ArrayList<>();
                balance_time_Info = new ArrayList<>();
                balance_pay_Info = new ArrayList<>();
                balance_id_Info = new ArrayList<>();
                balance_loading = true;
                getDataInfo();
                // The adapter only exists once a non-empty first page has arrived
                if (balance_recyclerAdapter != null) {
                    balance_recyclerAdapter.notifyDataSetChanged();
                }
                // The swipe spinner stops at once; the request's own progress dialog covers the
                // wait.
                balance_swipeRefreshLayout.setRefreshing(false);
            }
        });


        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getDataInfo() {
        //取得
        settings = getSharedPreferences(DATA, MODE_PRIVATE);
        // The user id saved under "ID" in the "TELNOTOR" preferences; it is null if nothing was
        // saved.
        id = settings.getString(TELNOTOR_ID, null);

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, RECORD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);
                        // The reply goes to BaseConfig.checkNeedLogin before parsing; the list is
                        // filled either way.
                        BaseConfig.checkNeedLogin(AccountRecordActivity.this, response);
                        parseRecordJson(response);

                        progressDialog.dismiss();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
                // A failed later page undoes the page++ from the scroll listener and reopens the
                // gate, so the next scroll retries the same page. Page 1 has nothing to undo.
                if (balance_page > 1) {
                    balance_page--;
                    balance_loading = true;
                }
            }
        }) {
            /**
             * Passing the request parameters
             */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "list");
                params.put("id", id);
                // Volley calls getParams when it builds the body, so this reads balance_page as it
                // is then.
                params.put("page", balance_page + "");
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + RECORD_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };

        //設置超時以及重新要求
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // Timeout is 30000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

    /**
     * Runs only for a non-empty page 1. It replaces the adapter and the layout manager and binds
     * the adapter to the current lists.
     */
    private void setRecyclerView() {

        // Set Adapter and RecyclerView
        balance_mLayoutManager = new LinearLayoutManager(this);
        balance_recyclerView.setLayoutManager(balance_mLayoutManager);
        balance_recyclerAdapter = new Balance_RecyclerViewAdapter(balance_amount_Info, balance_title_Info, balance_time_Info, balance_pay_Info, balance_id_Info);
        balance_recyclerView.setAdapter(balance_recyclerAdapter);

        balance_swipeRefreshLayout.setVisibility(View.VISIBLE);
        // Listen every time when user scroll to bottom, add more items
        balance_recyclerView.clearOnScrollListeners();
        balance_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, so upward scrolls and layout passes with dy 0
                // never trigger a load.
                if (dy > 0) {
                    balance_visibleItemCount = balance_mLayoutManager.getChildCount();
                    balance_totalItemCount = balance_mLayoutManager.getItemCount();
                    balance_pastVisiblesItems = balance_mLayoutManager.findFirstVisibleItemPosition();

                    if (balance_loading) {
                        // Bottom test: with 6 rows visible, the first at position 14 and 20 items,
                        // 6 + 14 >= 20, so page 2 is requested.
                        if ((balance_visibleItemCount + balance_pastVisiblesItems) >= balance_totalItemCount && !balance_loadingEnd) {
                            // Closing the gate before the request stops further scroll events from
                            // asking for the same page twice.
                            balance_loading = false;
                            Log.i(TAG, "Last Item Wow !");
                            balance_page++;
                            getDataInfo();
                        }
                    }
                }
            }
        });

    }

    /**
     * start is the list size before the page was appended. For example, start 20 and size 30
     * inserts 10 rows at position 20. The gate reopens afterwards.
     */
    private void addRecyclerView(int start){
        balance_recyclerAdapter.notifyItemRangeInserted(start, balance_amount_Info.size() - start);
        balance_loading = true;
    }

    /**
     * Reads the lists it is given by reference, so appends from parseRecordJson show up after a
     * notify call without building a new adapter.
     */
    public class Balance_RecyclerViewAdapter extends RecyclerView.Adapter<Balance_RecyclerViewAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView record_time;
            public TextView textView;
            public RelativeLayout relativeLayout;
            public TextView record_dollar;
            public TextView record_action;

            public ViewHolder(View v) {
                super(v);
                record_time = v.findViewById(R.id.record_time);
                textView = v.findViewById(R.id.textView);
                relativeLayout = v.findViewById(R.id.relativeLayout);
                record_dollar = v.findViewById(R.id.record_dollar);
                record_action = v.findViewById(R.id.record_action);
            }
        }

        private List<String> amountInfo;
        private List<String> titleInfo;
        private List<String> timeInfo;
        private List<String> payInfo;
        private List<String> idInfo;

        public Balance_RecyclerViewAdapter(List<String> amount, List<String> title, List<String> time, List<String> pay, List<String> id) {
            amountInfo = amount;
            titleInfo = title;
            timeInfo = time;
            payInfo = pay;
            idInfo = id;
        }

        @Override
        public Balance_RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_data_info, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.textView.setText(titleInfo.get(position));
            holder.record_time.setText(timeInfo.get(position));
            // A pay value of exactly "1" gets the extract label in red; any other value gets the
            // save label in the greed colour.
            if(payInfo.get(position).equals("1")){
                holder.record_action.setText(getString(R.string.extract));
                holder.record_action.setTextColor(getResources().getColor(R.color.red));
                holder.record_dollar.setText(getString(R.string.dollar) + amountInfo.get(position));
                holder.record_dollar.setTextColor(getResources().getColor(R.color.red));
            }else{
                holder.record_action.setText(getString(R.string.save));
                holder.record_action.setTextColor(getResources().getColor(R.color.greed));
                holder.record_dollar.setText(getString(R.string.dollar) + amountInfo.get(position));
                holder.record_dollar.setTextColor(getResources().getColor(R.color.greed));
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the bound position, captured when the row is bound; the detail
                    // screen gets that record's title and list_id.
                    Intent intent = new Intent(AccountRecordActivity.this, AccountRecordDetailActivity.class);
                    intent.putExtra("title", titleInfo.get(position));
                    intent.putExtra("list_id", idInfo.get(position));
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The title list stands for the row count, which relies on all five lists having equal
            // length.
            return titleInfo.size();
        }
    }

    private void parseRecordJson(String jsonString) {
        // Rollback point: everything at or after this index came from this reply.
        int start = balance_amount_Info.size();
        try {
            JSONArray objArray = new JSONArray(jsonString);

            for (int i = 0; i < objArray.length(); i++) {
                balance_amount_Info.add(objArray.getJSONObject(i).getString("amount"));
                balance_time_Info.add(objArray.getJSONObject(i).getString("time"));
                // A JSON null title reads back as the string "null" and is stored as empty. Other
                // titles have "<br>" removed.
                if(objArray.getJSONObject(i).getString("title").equals("null")) {
                    balance_title_Info.add("");
                } else {
                    balance_title_Info.add(objArray.getJSONObject(i).getString("title").replace("<br>",""));
                }
                balance_pay_Info.add(objArray.getJSONObject(i).getString("pay"));
                balance_id_Info.add(objArray.getJSONObject(i).getString("list_id"));
            }
            // An empty array adds nothing and leaves balance_loading false on later pages, so
            // scrolling stops asking for more until a refresh.
            if (objArray.length() > 0) {
                if(balance_page > 1){
                    addRecyclerView(start);
                }else{
                    setRecyclerView();
                }
            }

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            // Undoes a partly read page. For example, with start 20, if the 4th item lacks "pay",
            // then amount, time and title hold 24 and pay and id hold 23. Clearing from 20 brings
            // all five back to 20 and keeps them aligned.
            balance_amount_Info.subList(start, balance_amount_Info.size()).clear();
            balance_time_Info.subList(start, balance_time_Info.size()).clear();
            balance_title_Info.subList(start, balance_title_Info.size()).clear();
            balance_pay_Info.subList(start, balance_pay_Info.size()).clear();
            balance_id_Info.subList(start, balance_id_Info.size()).clear();
            if (balance_page > 1) {
                balance_page--;
                balance_loading = true;
            }
        }
    }

}
