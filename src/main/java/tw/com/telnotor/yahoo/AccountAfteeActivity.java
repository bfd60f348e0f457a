/*
 * Shows the signed-in user's aftee list as pages of rows fetched by POST from user_aftee_list.php,
 * with pull-to-refresh and load-more on scroll. The user ID comes from the TELNOTOR shared
 * preferences, and getDataInfo sends it with the current page number. parseJson appends each JSON
 * row to five parallel lists; the first non-empty page builds the adapter, and later pages only
 * notify inserts. A refresh empties the lists and resets the page to 1 before fetching again.
 * Tapping a row opens AccountAfteeDetailActivity with that row's five values.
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

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

public class AccountAfteeActivity extends AppCompatActivity {
    private final static String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR", TELNOTOR_ID = "ID";

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView back;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter recyclerAdapter;
    private LinearLayoutManager mLayoutManager;
    private String id;
    /**
     * Five parallel lists indexed by row position; every add and remove must touch all five so the
     * adapter's index lookups stay aligned. They stay null until initData runs, which happens only
     * after checkLogin succeeds.
     */
    private List<String> packing_id_List,insert_time_List,amount_List,shop_id_List,status_List;

    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * 1-based page number sent to the server. The scroll listener increments it before fetching,
     * and a failed or unparsable page steps it back so the same page is asked for again.
     */
    private int page =1;
    /**
     * loading gates the scroll trigger. It is cleared when a next-page request starts and set
     * again once that page's rows are added, or when the request fails.
     */
    private boolean loading = true, loadingEnd =false;

    private static String ZERO_CARD_URL = BaseConfig.getDomain()+"/app/config/user_aftee_list.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_aftee);
        if (BaseConfig.TEST_MODE)
            HTTPSTrustManager.allowAllSSL();


        // Views are bound before any fetch, since the response path uses recyclerView and
        // swipeRefreshLayout.
        initView();
        if (checkLogin()){
            clearData();
            initData();
            getDataInfo();
        }
    }

    /**
     * Also stores the ID in the id field that getParams later sends. With no stored ID it shows a
     * login toast, and the callers make no request.
     */
    private Boolean checkLogin() {
        SharedPreferences settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        } else {
            Toast.makeText(this,getString(R.string.item_login),Toast.LENGTH_LONG).show();
            return false;
       }
    }

    private void clearData() {
        // Skipped on the first load, while the lists are still null. The size is taken before
        // clearing so the adapter learns how many rows vanished; initData then swaps in new empty
        // lists, which the adapter reads through the same fields.
        if (packing_id_List != null && packing_id_List.size() > 0){
            int size =packing_id_List.size();
            packing_id_List.clear();
            insert_time_List.clear();
            amount_List.clear();
            shop_id_List.clear();
            status_List.clear();

            recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    private void initData() {
        packing_id_List = new ArrayList<>();
        insert_time_List = new ArrayList<>();
        amount_List = new ArrayList<>();
        shop_id_List = new ArrayList<>();
        status_List = new ArrayList<>();
        // Resetting page to 1 makes the next non-empty response rebuild the adapter through
        // setRecyclerView instead of appending to it.
        page =1;
        loading = true;
    }


    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout=findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (checkLogin()){
                    clearData();
                    initData();
                    getDataInfo();
                }
                // The swipe spinner stops at once; the TelnotorDialog shows progress for the request
                // instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, ZERO_CARD_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Bonus : " + " " + response);
                        BaseConfig.checkNeedLogin(AccountAfteeActivity.this, response);
                        parseJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error){
                        Log.i(TAG, "VolleyError : " + " " + error);
                        progressDialog.dismiss();
                        // Undoes the scroll listener's page++ and re-arms loading, so the next
                        // scroll to the bottom asks for the same page again; a failed first page
                        // leaves page at 1.
                        if (page > 1) {
                            page--;
                            loading = true;
                        }
                    }
                })
        {
            // Volley builds the body when the request is sent, so page and id are read from the
            // fields as they stand then, after any page++ in the scroll listener.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("action", "list");
                params.put("id", id);
                params.put("page", page+"");
                params.put("tokon",BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + ZERO_CARD_URL);
                    Log.i(TAG, "params:" + params);
                }

                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // 30-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Expects a top-level JSON array of objects, each with string fields packing_id, insert_time,
     * amount, shop_id and status. A JSONException drops the rows added from that response, and no
     * adapter call is made for that response.
     */
    private void parseJson(String json) {
        // Row count before this response, used both as the insert position and as the rollback
        // point. For example, with 10 rows held and page 2 returning 10 objects, start is 10 and
        // addRecyclerView notifies 10 inserts at position 10.
        int start = packing_id_List.size();
        try {
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++){
                packing_id_List.add(jsonArray.getJSONObject(i).getString("packing_id"));
                insert_time_List.add(jsonArray.getJSONObject(i).getString("insert_time"));
                amount_List.add(jsonArray.getJSONObject(i).getString("amount"));
                shop_id_List.add(jsonArray.getJSONObject(i).getString("shop_id"));
                status_List.add(jsonArray.getJSONObject(i).getString("status"));
            }

            // An empty array makes no adapter call. On a later page it also leaves loading false,
            // so scrolling stops asking for more until a refresh resets it.
            if (jsonArray.length() > 0){
                if (page > 1)
                    addRecyclerView(start);
                else
                    setRecyclerView();
            }

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            // Each list is trimmed back to start on its own because a missing field can leave them
            // uneven: if the third object lacks status, packing_id through shop_id hold one more
            // row than status_List, and all five return to start.
            packing_id_List.subList(start, packing_id_List.size()).clear();
            insert_time_List.subList(start, insert_time_List.size()).clear();
            amount_List.subList(start, amount_List.size()).clear();
            shop_id_List.subList(start, shop_id_List.size()).clear();
            status_List.subList(start, status_List.size()).clear();
            if (page > 1) {
                page--;
                loading = true;
            }
        }
    }

    private void setRecyclerView() {
        // Runs for every non-empty page-1 result, including after each refresh, so it replaces the
        // layout manager and adapter each time.
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        //---捲到底的事件---
        recyclerView.clearOnScrollListeners();
        // Follows clearOnScrollListeners so repeated refreshes don't stack listeners that would
        // each fetch a page. A fetch fires only on a downward scroll with the last item visible:
        // with 20 items, the first visible at 14 and 6 visible, 14 + 6 >= 20 triggers page++ and
        // getDataInfo, and loading=false blocks repeats until that page lands or fails.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && !loadingEnd) {
                            loading = false;
                            Log.i(TAG, "Last Item Wow !");
                            page++;
                            getDataInfo();
                        }
                    }
                }
            }
        });
    }

    private void addRecyclerView(int start) {
        // Notifies only the rows parseJson just appended, then re-arms the scroll trigger for the
        // next page.
        recyclerAdapter.notifyItemRangeInserted(start, packing_id_List.size() - start);
        loading = true;
    }

    /**
     * Reads the activity's parallel lists directly, so its count and contents follow whatever
     * lists those fields hold at the moment.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.zero_card_data_info, parent, false);
            RecyclerViewAdapter.ViewHolder viewHolder = new RecyclerViewAdapter.ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter.ViewHolder holder, int position) {
            // The confirm_time view shows the row's insert_time value.
            holder.confirm_time.setText(insert_time_List.get(position));
            holder.packing_id.setText(packing_id_List.get(position));

            // The listener is set again on each bind and reads the five lists at the bound
            // position, passing each value as a string extra.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent startActivity = new Intent(AccountAfteeActivity.this, AccountAfteeDetailActivity.class);
                    startActivity.putExtra("packing_id", packing_id_List.get(position));
                    startActivity.putExtra("insert_time", insert_time_List.get(position));
                    startActivity.putExtra("amount", amount_List.get(position));
                    startActivity.putExtra("shop_id", shop_id_List.get(position));
                    startActivity.putExtra("status", status_List.get(position));
                    startActivity(startActivity);
                }
            });
        }

        @Override
        public int getItemCount() {
            return packing_id_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout relativeLayout;
            public TextView  confirm_time, packing_id;

            public ViewHolder(View itemView) {
                super(itemView);
                relativeLayout = itemView.findViewById(R.id.relativeLayout);

                confirm_time = itemView.findViewById(R.id.confirm_time);
                packing_id = itemView.findViewById(R.id.packing_id);
            }
        }
    }
}
