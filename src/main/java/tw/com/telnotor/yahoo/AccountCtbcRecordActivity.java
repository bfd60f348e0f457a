/*
 * Lists the logged-in user's records from a second endpoint as a paged, pull-to-refresh list, and
 * opens a detail screen for a tapped row. Startup and refresh run checkLogin, clearData, initData
 * and getDataInfo in that order, and each response goes to parseJson. parseJson appends rows to
 * six parallel lists only when the response's code is "200". A non-empty first page builds the
 * adapter and scroll listener, and later pages notify an inserted range. Reaching the last row
 * advances store_page and requests again, and network or parse failures step store_page back so
 * the same page is retried on the next scroll.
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

import androidx.annotation.NonNull;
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
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

public class AccountCtbcRecordActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    /**
     * SharedPreferences file and key holding the logged-in user ID.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * id is filled by checkLogin. STORE_URL is built from BaseConfig.getDomain() each time the
     * activity object is created.
     */
    private String id, STORE_URL = BaseConfig.getDomain() + "/atm/ctbc2023/app/ctbc_record.php";
    private TextView back;
    /**
     * One-based page counter: incremented before a scroll-triggered request, decremented on
     * failure only while above 1.
     */
    private int store_page = 1;
    /**
     * Cleared when a page is requested and set again when a later page returns rows or fails. An
     * empty or non-200 later page therefore stops paging until initData resets it.
     */
    private boolean store_loading = true;
    private boolean store_loadingEnd = false;
    private SwipeRefreshLayout store_swipeRefreshLayout;
    private RecyclerView store_recyclerView;
    private LinearLayoutManager store_mLayoutManager;
    private RecyclerView.Adapter store_recyclerAdapter;

    /**
     * Parallel lists, one entry per record at the same index. The adapter counts rows with
     * ctbc_amount_Info and clearData checks ctbc_rquid_Info, so all six must stay the same length.
     */
    private List<String> ctbc_rquid_Info, ctbc_vacno_Info, ctbc_amount_Info, ctbc_exptime_Info, ctbc_insert_time_Info;
    private List<String> ctbc_state_Info;
    /**
     * Scratch values filled by the scroll listener for the last-row check.
     */
    private int store_visibleItemCount, store_totalItemCount, store_pastVisiblesItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_ctbc_record);

        if (BaseConfig.TEST_MODE) HTTPSTrustManager.allowAllSSL();

        initView();

        // Without a stored ID a toast is shown and nothing is loaded.
        if (checkLogin()) {
            // The lists are null on first creation, so this only has an effect on refresh.
            clearData();
            initData();
            getDataInfo();
        }
    }

    /**
     * Stores the ID in the id field as a side effect, and getParams later puts it in the request.
     */
    private Boolean checkLogin() {
        SharedPreferences data = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = data.getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Runs before initData so the adapter can be told how many old rows went away. The adapter has
     * been created by the time any rows are kept, since only a non-empty page 1 keeps rows and
     * that path calls setRecyclerView.
     */
    private void clearData() {
        if (ctbc_rquid_Info != null && ctbc_rquid_Info.size() > 0) {
            int size = ctbc_rquid_Info.size();
            ctbc_rquid_Info.clear();
            ctbc_vacno_Info.clear();
            ctbc_amount_Info.clear();
            ctbc_exptime_Info.clear();
            ctbc_insert_time_Info.clear();
            ctbc_state_Info.clear();
            store_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Fresh list objects replace the old ones. The adapter reads the outer fields on each call, so
     * it picks them up without being rebuilt.
     */
    private void initData() {
        ctbc_rquid_Info = new ArrayList<>();
        ctbc_vacno_Info = new ArrayList<>();
        ctbc_amount_Info = new ArrayList<>();
        ctbc_exptime_Info = new ArrayList<>();
        ctbc_insert_time_Info = new ArrayList<>();
        ctbc_state_Info = new ArrayList<>();

        store_page = 1;
        store_loading = true;
    }

    private void initView() {
        store_recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        store_swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        store_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (checkLogin()) {
                    clearData();
                    initData();
                    getDataInfo();
                }

                // Ends the swipe spinner immediately. The dialog from getDataInfo shows the
                // request's progress instead.
                store_swipeRefreshLayout.setRefreshing(false);
            }
        });

        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Opens a progress dialog per call, and the success or error listener dismisses it.
     */
    private void getDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest putRequest = new StringRequest(Request.Method.POST, STORE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.i(TAG, "response :  " + response);

                        // check need login
                        BaseConfig.checkNeedLoginNewJson(AccountCtbcRecordActivity.this, response);

                        // The response is parsed and the list updated before the dialog goes away.
                        parseJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.i(TAG, "VolleyError :  " + error);
                        progressDialog.dismiss();
                        // Reverts the scroll listener's increment and re-arms paging. For example,
                        // a failed page 2 sets store_page back to 1, and the next scroll to the
                        // end requests page 2 again.
                        if (store_page > 1) {
                            store_page--;
                            store_loading = true;
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Unlike the payment log, only the token is a top-level parameter. Action, id and
                // page all go inside the data JSON.
                params.put("token", BaseConfig.getDate());

                // data
                try {
                    JSONObject object = new JSONObject();
                    object.put("action", "ctbc_list");
                    object.put("id", id);
                    // The page travels as a string, for example
                    // {"action":"ctbc_list","id":...,"page":"3"}. Volley builds the body from
                    // getParams at send time, so the current store_page is used.
                    object.put("page", "" + store_page);

                    params.put("data", object.toString());
                } catch (Exception e) {
                }

                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(STORE_URL, params.toString());

                return params;
            }
        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 30000 ms first timeout with one retry. A 1.0 multiplier makes the retry's timeout 60000
        // ms under Volley's policy.
        putRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(putRequest);
    }

    /**
     * Reached only for a non-empty first page. It installs a new layout manager and adapter and
     * makes the listing visible.
     */
    private void setRecyclerView() {
        store_mLayoutManager = new LinearLayoutManager(this);
        store_recyclerView.setLayoutManager(store_mLayoutManager);
        store_recyclerAdapter = new Store_RecyclerViewAdapter();
        store_recyclerView.setAdapter(store_recyclerAdapter);
        store_swipeRefreshLayout.setVisibility(View.VISIBLE);

        // Removes a listener left from an earlier first-page load, so each refresh keeps exactly
        // one listener and a scroll sends at most one request.
        store_recyclerView.clearOnScrollListeners();
        store_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skips the dy 0 callbacks that follow layout passes, and upward scrolls.
                if (dy > 0) //check for scroll down
                {
                    store_visibleItemCount = store_mLayoutManager.getChildCount();
                    store_totalItemCount = store_mLayoutManager.getItemCount();
                    store_pastVisiblesItems = store_mLayoutManager.findFirstVisibleItemPosition();

                    if (store_loading) {
                        // Last row on screen. For example, 15 rows, first visible 9 and 6
                        // children: 9 + 6 = 15 >= 15, so the next page is requested.
                        if ((store_visibleItemCount + store_pastVisiblesItems) >= store_totalItemCount) {
                            if (!store_loadingEnd) {
                                // Cleared first so that scroll events arriving before the response
                                // do not request the same page twice.
                                store_loading = false;
                                Log.i(TAG, "Last Item Wow !");
                                store_page++;
                                getDataInfo();
                            }
                        }
                    }
                }
            }
        });
    }

    private void addRecyclerView(int start) {
        // For example, start 15 with 15 rows added notifies positions 15 to 29 only.
        store_recyclerAdapter.notifyItemRangeInserted(start, ctbc_rquid_Info.size() - start);
        store_loading = true;
    }

    /**
     * Each row reads its values directly from the activity's parallel lists by position.
     */
    public class Store_RecyclerViewAdapter extends RecyclerView.Adapter<Store_RecyclerViewAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView, ctbc_dollar;
            public RelativeLayout relativeLayout;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                textView = (TextView) itemView.findViewById(R.id.textView);
                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                ctbc_dollar = (TextView) itemView.findViewById(R.id.ctbc_dollar);
            }
        }

        @NonNull
        @Override
        public Store_RecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ctbc_record_info, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull final Store_RecyclerViewAdapter.ViewHolder holder, final int position) {
            // Each row shows only vacno and the amount. The other fields are passed on to the
            // detail screen.
            holder.textView.setText(ctbc_vacno_Info.get(position));
            // The amount text is prefixed with the dollar string resource. For example, an amt of
            // 500 shows as that string followed by 500.
            holder.ctbc_dollar.setText(getString(R.string.dollar) + ctbc_amount_Info.get(position));

            // Uses the bind-time position, which stays valid because new rows are only appended
            // after existing ones.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends all six fields as string extras keyed rquid, vacno, amount, exptime,
                    // insert_time and state.
                    Intent intent = new Intent(AccountCtbcRecordActivity.this, AccountCtbcRecordDetailActivity.class);
                    intent.putExtra("rquid", ctbc_rquid_Info.get(position));
                    intent.putExtra("vacno", ctbc_vacno_Info.get(position));
                    intent.putExtra("amount", ctbc_amount_Info.get(position));
                    intent.putExtra("exptime", ctbc_exptime_Info.get(position));
                    intent.putExtra("insert_time", ctbc_insert_time_Info.get(position));
                    intent.putExtra("state", ctbc_state_Info.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return ctbc_amount_Info.size();
        }
    }

    /**
     * Rows are read only when data exists and its code is "200"; getString also turns a numeric
     * 200 into "200". Each item in data.details.items needs rquid, vacno, amt, exptime,
     * insert_time and state. A missing key ends parsing and drops the rows added from that
     * response.
     */
    private void parseJson(String response) {
        // Row count before this response, used for both the inserted range and the rollback.
        int start = ctbc_rquid_Info.size();
        try {
            JSONObject jsonObject = new JSONObject(response);

            // A response without data is ignored: no rows, no adapter change, and store_page is
            // not rolled back.
            if (jsonObject.has("data")) {
                JSONObject data = new JSONObject(jsonObject.getString("data"));
                // A missing code key throws and takes the rollback path below, while any other
                // code value simply adds no rows.
                if(data.getString("code").equals("200")) {
                    JSONObject details = new JSONObject(data.getString("details"));
                    JSONArray dataJsonArray = new JSONArray(details.getString("items"));

                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        ctbc_rquid_Info.add(dataJsonArray.getJSONObject(i).getString("rquid"));
                        ctbc_vacno_Info.add(dataJsonArray.getJSONObject(i).getString("vacno"));
                        ctbc_amount_Info.add(dataJsonArray.getJSONObject(i).getString("amt"));
                        ctbc_exptime_Info.add(dataJsonArray.getJSONObject(i).getString("exptime"));
                        ctbc_insert_time_Info.add(dataJsonArray.getJSONObject(i).getString("insert_time"));
                        ctbc_state_Info.add(dataJsonArray.getJSONObject(i).getString("state"));
                    }
                    // An empty items array adds nothing and leaves the adapter untouched.
                    if (dataJsonArray.length() > 0) {
                        // Later pages notify only the new range. Page 1 builds the adapter and
                        // scroll listener.
                        if (store_page > 1)
                            addRecyclerView(start);
                        else
                            setRecyclerView();
                    }
                }
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            // Trims every list back to start on its own, since parsing may stop part-way through a
            // row and leave the lists at different lengths.
            ctbc_rquid_Info.subList(start, ctbc_rquid_Info.size()).clear();
            ctbc_vacno_Info.subList(start, ctbc_vacno_Info.size()).clear();
            ctbc_amount_Info.subList(start, ctbc_amount_Info.size()).clear();
            ctbc_exptime_Info.subList(start, ctbc_exptime_Info.size()).clear();
            ctbc_insert_time_Info.subList(start, ctbc_insert_time_Info.size()).clear();
            ctbc_state_Info.subList(start, ctbc_state_Info.size()).clear();
            // Same rollback as the network-error path, so the failed later page is requested again
            // on the next scroll to the end.
            if (store_page > 1) {
                store_page--;
                store_loading = true;
            }
        }
    }
}
