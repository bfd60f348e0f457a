/*
 * Shows the signed-in user's zero card records as a paged list. The stored user ID and a page
 * number go in a POST to the server. The JSON array reply is split into six parallel lists, and a
 * RecyclerView shows two fields per row. Page 1 builds the adapter and a scroll listener;
 * scrolling to the bottom requests the next page, whose rows are appended. Pull-to-refresh repeats
 * the clear, reset and fetch sequence from onCreate. The page and loading fields are shared by the
 * scroll listener, the network callbacks and the parser, and tapping a row opens the detail screen
 * with all six values.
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

public class AccountZeroCardActivity extends AppCompatActivity {

    private static final String TAG = "telnotor_debug";

    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";

    /**
     * The domain is read once, when the class is initialised, and the result is kept for every
     * request.
     */
    private static String ZERO_CARD_URL = BaseConfig.getDomain() + "/app/config/user_zero_card_list.php";

    /**
     * Six parallel lists: index i in each list holds one field of the same record, and the size of
     * packing_id_List is the row count the adapter reports.
     */
    private List<String> confirm_time_List;
    private List<String> packing_id_List;
    private List<String> installment_List;
    private List<String> request_amount_List;
    private List<String> new_request_amount_List;
    private List<String> status_msg_List;

    private TextView back;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter recyclerAdapter;
    private LinearLayoutManager mLayoutManager;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Page last requested. It starts at 1, the scroll listener raises it, and it drops back when
     * that page's request or parsing fails, so the next scroll asks for the same page again.
     */
    private int page = 1;
    /**
     * True when the scroll listener may request another page. It is set false as a request starts
     * and true again only when rows arrive or the request fails, so an empty page leaves it false
     * and no further pages are requested.
     */
    private boolean loading = true;
    private boolean loadingEnd = false;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;

    /**
     * User ID filled in by checkLogin and sent as the id parameter, so checkLogin must run before
     * getDataInfo.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_zero_card);

        if(BaseConfig.TEST_MODE){
            HTTPSTrustManager.allowAllSSL();
        }

        initView();
        // Nothing is fetched without a stored ID. The lists are still null on this first pass,
        // which is why clearData checks for null.
        if(checkLogin()) {
            clearData();
            initData();
            getDataInfo();
        }
    }

    /**
     * Copies the value saved under DATA/TELNOTOR_ID into the id field; a missing value shows the
     * login toast and returns false.
     */
    private Boolean checkLogin() {
        SharedPreferences settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        }
        Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Runs before initData so the adapter is told how many rows went away before the lists are
     * replaced. A non-empty list means setRecyclerView has already created recyclerAdapter.
     */
    private void clearData() {
        if( packing_id_List != null && packing_id_List.size() > 0) {
            int size = packing_id_List.size();
            confirm_time_List.clear();
            packing_id_List.clear();
            installment_List.clear();
            request_amount_List.clear();
            new_request_amount_List.clear();
            status_msg_List.clear();
            recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Swaps in new empty lists and restarts paging at page 1; loadingEnd is left unchanged.
     */
    private void initData() {
        confirm_time_List = new ArrayList<>();
        packing_id_List = new ArrayList<>();
        installment_List = new ArrayList<>();
        request_amount_List = new ArrayList<>();
        new_request_amount_List = new ArrayList<>();
        status_msg_List = new ArrayList<>();

        //pagination
        page = 1;
        loading = true;
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(checkLogin()) {
                    clearData();                    //清除資料
                    initData();                     //初始化資料
                    getDataInfo();                  //重抓資料
                }
                // Stops the swipe spinner at once, because the request runs asynchronously and the
                // dialog in getDataInfo shows its progress.
                swipeRefreshLayout.setRefreshing(false);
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

    /**
     * Volley calls getParams when it builds the POST body, so the page and id values at that
     * moment are sent. Both callbacks dismiss the progress dialog.
     */
    private void getDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ZERO_CARD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Bonus :  " + response);
                        BaseConfig.checkNeedLogin(AccountZeroCardActivity.this, response);
                        parseJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  " + error);
                        progressDialog.dismiss();
                        // Rolls back a failed later page. If page 3 fails, page becomes 2 and
                        // loading is re-armed, so the next scroll to the bottom asks for page 3
                        // again. A failed page 1 changes nothing.
                        if (page > 1) {
                            page--;
                            loading = true;
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("action", "list");
                params.put("id", id);
                params.put("page", ""+page);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + ZERO_CARD_URL);
                    Log.i(TAG, "params:" + params);
                }

                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // Allows 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Each JSON row adds one entry to each of the six lists, so the same index in every list
     * describes one record. A missing key throws JSONException, which drops the rows added from
     * that response.
     */
    private void parseJson(String jsonString) {
        // Marks where this response's rows begin; it is used both for the insert notification and
        // for the rollback.
        int start = packing_id_List.size();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for( int x = 0; x < jsonArray.length(); x++) {
                confirm_time_List.add(jsonArray.getJSONObject(x).getString("confirm_time"));
                packing_id_List.add(jsonArray.getJSONObject(x).getString("packing_id"));
                installment_List.add(jsonArray.getJSONObject(x).getString("installment"));
                request_amount_List.add(jsonArray.getJSONObject(x).getString("request_amount"));
                new_request_amount_List.add(jsonArray.getJSONObject(x).getString("new_request_amount"));
                status_msg_List.add(jsonArray.getJSONObject(x).getString("status_msg"));
            }
            // An empty array changes nothing on screen, and for later pages it leaves loading
            // false, which ends paging. Page 1 rebuilds the adapter; later pages only announce the
            // appended range.
            if(jsonArray.length() > 0) {
                if(page > 1) {
                    addRecyclerView(start);
                }else{
                    setRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            // Each list is trimmed back to start on its own, because the failing row may have
            // reached some lists and not others. With start 20 and row 3 missing packing_id,
            // confirm_time_List has 23 entries and packing_id_List 22, and both return to 20. A
            // reply that is not a JSON array also ends up here.
            confirm_time_List.subList(start, confirm_time_List.size()).clear();
            packing_id_List.subList(start, packing_id_List.size()).clear();
            installment_List.subList(start, installment_List.size()).clear();
            request_amount_List.subList(start, request_amount_List.size()).clear();
            new_request_amount_List.subList(start, new_request_amount_List.size()).clear();
            status_msg_List.subList(start, status_msg_List.size()).clear();
            if (page > 1) {
                page--;
                loading = true;
            }
        }
    }

    /**
     * Called for every page 1 reply that has rows, so a refresh gets a new layout manager and
     * adapter bound to the current lists.
     */
    private void setRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        // Removes the listener left by an earlier page 1 load, so only one listener can request
        // pages.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) { //check for scroll down
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Fires when the last item is on screen. With 20 items, the first visible
                        // at 14 and 6 children visible, 14 + 6 >= 20, so page 2 is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            if (!loadingEnd) {
                                // Cleared before the request, so further scroll events while it
                                // runs cannot start duplicate requests.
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
        // Announces only the appended rows. With start 20 and 30 entries now, 10 rows are inserted
        // at position 20, and then the scroll listener is allowed to request the next page.
        recyclerAdapter.notifyItemRangeInserted(start, packing_id_List.size() - start);
        loading = true;
    }

    /**
     * Reads the activity's list fields directly, so after initData replaces the lists it shows the
     * new ones.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout relativeLayout;
            public TextView confirm_time;
            public TextView packing_id;

            public ViewHolder(View v) {
                super(v);
                relativeLayout = v.findViewById(R.id.relativeLayout);
                confirm_time = v.findViewById(R.id.confirm_time);
                packing_id = v.findViewById(R.id.packing_id);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.zero_card_data_info, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.confirm_time.setText(confirm_time_List.get(position));
            holder.packing_id.setText(packing_id_List.get(position));
            // Sends all six values of this record under the keys the detail screen reads.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AccountZeroCardActivity.this, AccountZeroCardDetailActivity.class);
                    intent.putExtra("confirm_time", confirm_time_List.get(position));
                    intent.putExtra("packing_id", packing_id_List.get(position));
                    intent.putExtra("installment", installment_List.get(position));
                    intent.putExtra("request_amount", request_amount_List.get(position));
                    intent.putExtra("new_request_amount", new_request_amount_List.get(position));
                    intent.putExtra("status_msg", status_msg_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return packing_id_List.size();
        }
    }
}
