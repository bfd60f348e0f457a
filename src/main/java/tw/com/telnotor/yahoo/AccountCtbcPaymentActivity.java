/*
 * Shows the logged-in user's payment log as a paged, pull-to-refresh list, and opens a detail
 * screen for a tapped row. onCreate and the refresh listener run the same sequence: checkLogin
 * reads the stored ID, clearData empties the old lists, initData resets lists and page, and
 * getDataInfo posts a request for the current page. parseJson appends each response's rows to five
 * parallel lists that the adapter reads by position. Page 1 builds the adapter and the scroll
 * listener, and later pages notify an inserted range. Scrolling to the last item advances page and
 * requests again, and any failure rolls page back so the same page is asked for next time.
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

public class AccountCtbcPaymentActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    /**
     * Name of the SharedPreferences file, and the key within it, that checkLogin reads the user ID
     * from.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * Built once when the class is initialised from BaseConfig.getDomain(), not once per activity
     * instance.
     */
    private static String ZERO_CARD_URL = BaseConfig.getDomain() + "/app/mystatus/common/ecpay_payment_log.php";
    /**
     * Set by checkLogin and read later in getParams. It is null when no ID is stored, and then
     * onCreate and refresh send no request.
     */
    private String id;
    private TextView back;
    /**
     * One-based page number sent with each request. The scroll listener increments it before a
     * request, and the error and parse-failure paths decrement it again when it is above 1.
     */
    private int page = 1;
    /**
     * True means another page may be requested. It turns false when a page is requested and true
     * again when a later page returns rows or fails, so an empty later page stops paging until a
     * refresh resets it in initData.
     */
    private boolean loading = true;
    private boolean loadingEnd = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.Adapter recyclerAdapter;

    /**
     * Parallel lists: index i of each holds one field of the same record. parseJson and clearData
     * keep them at equal length, and the adapter depends on that.
     */
    private List<String> packing_id_List;
    private List<String> insert_time_List;
    private List<String> amount_List;
    private List<String> shop_id_List;
    private List<String> status_List;
    /**
     * Scratch values written by the scroll listener on each downward scroll, used only for the
     * last-item check.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_ctbc_payment);

        if (BaseConfig.TEST_MODE) HTTPSTrustManager.allowAllSSL();

        initView();

        // With no stored ID, checkLogin shows a toast and the screen stays empty, because no
        // request is made.
        if (checkLogin()) {
            // On first creation the lists are still null, so this does nothing. It matters only on
            // refresh.
            clearData();
            initData();
            getDataInfo();
        }
    }

    /**
     * As a side effect this stores the ID in the id field, which the request parameters are built
     * from.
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
     * Must run before initData, because it needs the old lists' size to tell the adapter how many
     * rows were removed. The adapter exists whenever the lists hold rows: page-1 rows are kept
     * only after setRecyclerView has created it, and later pages exist only once its scroll
     * listener is attached.
     */
    private void clearData() {
        if (packing_id_List != null && packing_id_List.size() > 0) {
            int size = packing_id_List.size();
            packing_id_List.clear();
            insert_time_List.clear();
            amount_List.clear();
            shop_id_List.clear();
            status_List.clear();
            recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Replaces the lists with new objects rather than reusing them. The adapter reads these outer
     * fields on every call, so it sees the new lists without being recreated.
     */
    private void initData() {
        packing_id_List = new ArrayList<>();
        insert_time_List = new ArrayList<>();
        amount_List = new ArrayList<>();
        shop_id_List = new ArrayList<>();
        status_List = new ArrayList<>();

        page = 1;
        loading = true;
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (checkLogin()) {
                    clearData();
                    initData();
                    getDataInfo();
                }

                // The swipe spinner is stopped at once, not when the response arrives. Progress is
                // shown by the dialog that getDataInfo opens.
                swipeRefreshLayout.setRefreshing(false);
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
     * Each call opens its own progress dialog, and whichever listener Volley calls dismisses it.
     */
    private void getDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest putRequest = new StringRequest(Request.Method.POST, ZERO_CARD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.i(TAG, "response Bonus :  " + response);

                        // check need login
                        BaseConfig.checkNeedLoginNewJson(AccountCtbcPaymentActivity.this, response);

                        // Parsing runs before the dialog is dismissed. Rows are in place and the
                        // adapter is notified before the screen becomes usable again.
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
                        // Undoes the increment made by the scroll listener and re-arms paging. For
                        // example, if page 3 fails, page returns to 2 and the next scroll to the
                        // end asks for 3 again. A page-1 failure leaves state as it is.
                        if (page > 1) {
                            page--;
                            loading = true;
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", "getEcpayPaymentLog");
                params.put("id", id);
                // Token value comes from BaseConfig.getDate() on each request.
                params.put("token", BaseConfig.getDate());

                try {
                    JSONObject object = new JSONObject();
                    // The page is sent as a string inside a JSON object in the data parameter, for
                    // example data={"page":"2"}. Volley calls getParams when it builds the body,
                    // so the page value used is the one current at send time.
                    object.put("page", "" + page);
                    params.put("data", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(ZERO_CARD_URL, params.toString());

                return params;
            }
        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 30000 ms initial timeout and one retry. Volley adds the timeout times the 1.0
        // multiplier, so the retry waits up to 60000 ms.
        putRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(putRequest);
    }

    /**
     * Expects data.details.data to be an array of objects, each with orderId, createDatetime,
     * amount, paymentOrderId and status. Calling getString and then re-parsing accepts each level
     * either as a nested object or as a string holding JSON. A missing key ends parsing and drops
     * the rows added from that response.
     */
    private void parseJson(String response) {
        // Row count before this response. Both the inserted range and the rollback start here.
        int start = packing_id_List.size();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = new JSONObject(jsonObject.getString("data"));
            JSONObject details = new JSONObject(data.getString("details"));
            JSONArray dataJsonArray = new JSONArray(details.getString("data"));

            for (int i = 0; i < dataJsonArray.length(); i++) {
                packing_id_List.add(dataJsonArray.getJSONObject(i).getString("orderId"));
                insert_time_List.add(dataJsonArray.getJSONObject(i).getString("createDatetime"));
                amount_List.add(dataJsonArray.getJSONObject(i).getString("amount"));
                shop_id_List.add(dataJsonArray.getJSONObject(i).getString("paymentOrderId"));
                status_List.add(dataJsonArray.getJSONObject(i).getString("status"));
            }

            // An empty page creates no adapter and notifies nothing.
            if (dataJsonArray.length() > 0) {
                // Later pages only notify the new range. Page 1 builds a fresh adapter and scroll
                // listener, which also binds any rows that are already present.
                if (page > 1)
                    addRecyclerView(start);
                else
                    setRecyclerView();
            }

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            // Each list is cut back to start separately, because a missing key can stop a row
            // part-way. For example, orderId may be added while createDatetime is missing, leaving
            // the lists uneven until this trim.
            packing_id_List.subList(start, packing_id_List.size()).clear();
            insert_time_List.subList(start, insert_time_List.size()).clear();
            amount_List.subList(start, amount_List.size()).clear();
            shop_id_List.subList(start, shop_id_List.size()).clear();
            status_List.subList(start, status_List.size()).clear();
            // Mirrors the network-error path, so a malformed later page is requested again on the
            // next scroll to the end.
            if (page > 1) {
                page--;
                loading = true;
            }
        }
    }

    /**
     * Called only for a non-empty page 1. It replaces the layout manager and adapter, and then the
     * listing is made visible.
     */
    private void setRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        // Drops the listener from an earlier page-1 load. Without this, each refresh would add
        // another listener, and one scroll would send several requests.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled also fires with dy 0 after layout changes. Only a real downward
                // scroll may trigger a page request.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // True once the last item is on screen. For example, with 20 rows, first
                        // visible position 13 and 7 children shown, 13 + 7 = 20 >= 20, so page is
                        // incremented and the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            if (!loadingEnd) {
                                // Cleared before the request so that further scroll events while
                                // it is pending do not send duplicates.
                                loading = false;
                                Log.i(TAG, "Last Item Wow !");
                                page++;
                                getDataInfo();
                            }
                        }
                    }
                }
            }
        });
    }

    private void addRecyclerView(int start) {
        // For example, with 10 existing rows and 10 new ones, start is 10 and the range inserted
        // is positions 10 to 19. Existing rows are not rebound.
        recyclerAdapter.notifyItemRangeInserted(start, packing_id_List.size() - start);
        loading = true;
    }

    /**
     * Binds rows straight from the activity's parallel lists. Row count follows packing_id_List.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout relativeLayout;
            public TextView confirm_time;
            public TextView packing_id;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                confirm_time = (TextView) itemView.findViewById(R.id.confirm_time);
                packing_id = (TextView) itemView.findViewById(R.id.packing_id);
            }
        }

        @NonNull
        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.zero_card_data_info, parent, false);
            RecyclerViewAdapter.ViewHolder vh = new RecyclerViewAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewAdapter.ViewHolder holder, final int position) {
            // The confirm_time view shows the insert_time value and packing_id shows orderId.
            // Amount, shop and status are shown only on the detail screen.
            holder.confirm_time.setText(insert_time_List.get(position));
            holder.packing_id.setText(packing_id_List.get(position));

            // The listener keeps the position from bind time. Rows are only appended at the end or
            // removed all at once, so earlier positions do not shift under it.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes all five fields of the row as string extras, under the keys
                    // AccountCtbcPaymentDetailActivity reads.
                    Intent intent = new Intent(AccountCtbcPaymentActivity.this, AccountCtbcPaymentDetailActivity.class);
                    intent.putExtra("packing_id", packing_id_List.get(position));
                    intent.putExtra("insert_time", insert_time_List.get(position));
                    intent.putExtra("amount", amount_List.get(position));
                    intent.putExtra("shop_id", shop_id_List.get(position));
                    intent.putExtra("status", status_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // All five lists have the same length, so any of them would give the same count.
            return packing_id_List.size();
        }
    }
}
