/*
 * Shows the user's store list one page at a time, with pull-to-refresh and loading of the next
 * page when the user scrolls to the end. Each POST sends action list, the user id and the current
 * store_page. parseJson appends the returned rows to four parallel lists, builds the adapter for
 * page 1 and notifies the existing adapter for later pages. The store_loading flag gates the
 * scroll listener, so no further page is requested until a page with rows is appended or a failure
 * rolls store_page back. Tapping a row opens AccountStoreDetailActivity with that row's number and
 * id, and without a saved ID no request is made.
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
import tw.com.telnotor.library.TelnotorDialog;

/**
 * All paging state and lists are read and changed only from lifecycle, scroll and Volley response
 * callbacks, which run on the main thread.
 */
public class AccountStoreActivity extends AppCompatActivity {

    /**
     * Parallel lists: index i of each describes one row. They are appended together in parseJson
     * and cleared together in clearData.
     */
    private List<String> store_number_Info, store_title_Info, store_cost_Info, store_id_Info;
    private RecyclerView store_recyclerView;
    private SwipeRefreshLayout store_swipeRefreshLayout;
    private RecyclerView.Adapter store_recyclerAdapter;
    private LinearLayoutManager store_mLayoutManager;
    /**
     * store_page is the 1-based page sent to the server; the other three are scratch values for
     * the end-of-list check.
     */
    private int store_page = 1, store_visibleItemCount, store_pastVisiblesItems, store_totalItemCount;
    /**
     * When store_loading is true, a scroll to the end may request the next page; when
     * store_loadingEnd is true, that request is blocked.
     */
    private boolean store_loading = true, store_loadingEnd = false;
    private TextView back;

    private static final String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private String id;
    private String STORE_URL = BaseConfig.getDomain() + "/app/config/user_seven_list.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_store);

        initView();

        // The lists are created only when an ID is present, so without one they stay null and
        // nothing is shown.
        if (checkLogin()) {
            clearData();
            initData();
            getDataInfo();
        }

    }

    /**
     * Also stores the ID in the id field for getParams. Returns false and shows a login toast when
     * no ID is saved.
     */
    private Boolean checkLogin() {
        SharedPreferences mPrefs = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = mPrefs.getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        } else {
            Toast.makeText(AccountStoreActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
        }

        return false;
    }

    /**
     * Empties the lists the current adapter holds and reports the removed range; for example, size
     * 25 gives notifyItemRangeRemoved(0, 25). On first load the lists are null and nothing
     * happens.
     */
    private void clearData() {
        if (store_title_Info != null && store_title_Info.size() > 0) {
            int size = store_title_Info.size();
            store_number_Info.clear();
            store_title_Info.clear();
            store_cost_Info.clear();
            store_id_Info.clear();
            store_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }

    }

    /**
     * Replaces the lists with new objects and resets to page 1. The old adapter keeps the emptied
     * old lists until the page 1 response builds a new one.
     */
    private void initData() {
        store_number_Info = new ArrayList<>();
        store_title_Info = new ArrayList<>();
        store_cost_Info = new ArrayList<>();
        store_id_Info = new ArrayList<>();
        store_page = 1;
        store_loading = true;
    }


    private void initView() {
        store_recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        store_swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        store_swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Same order as onCreate: clear the old rows, reset paging, then fetch
                        // page 1.
                        if (checkLogin()) {
                            clearData();
                            initData();
                            getDataInfo();
                        }
                        // The swipe spinner stops at once, because the TelnotorDialog shows progress
                        // while the request runs.
                        store_swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * store_page is read when Volley builds the body, so the page sent is the value at send time.
     */
    private void getDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(
                Request.Method.POST,
                STORE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i(TAG, "response :  " + response);

                        BaseConfig.checkNeedLogin(AccountStoreActivity.this, response);
                        // parseJson uses store_page to decide whether to build a new adapter or
                        // extend the current one.
                        parseJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed later page is undone, so the next scroll to the end asks
                        // for it again.
                        Log.i(TAG, "VolleyError :  " + error);
                        progressDialog.dismiss();
                        // A failure on page 1 leaves store_page at 1.
                        if (store_page > 1) {
                            store_page -= 1;
                            store_loading = true;
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "list");
                params.put("id", id);
                params.put("page", store_page + "");
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + STORE_URL);
                    Log.i(TAG, "params:" + params);
                }

                return params;
            }
        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 30000 ms timeout for the first attempt, with Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }


    /**
     * Reached only for a non-empty page 1. clearOnScrollListeners removes the listener from any
     * earlier refresh before a new one is attached.
     */
    private void setRecyclerView() {
        store_mLayoutManager = new LinearLayoutManager(this);
        store_recyclerView.setLayoutManager(store_mLayoutManager);
        store_recyclerAdapter = new Store_RecyclerViewAdapter(store_number_Info, store_title_Info, store_cost_Info, store_id_Info);
        store_recyclerView.setAdapter(store_recyclerAdapter);
        // The refresh layout is made visible once the first page has rows.
        store_swipeRefreshLayout.setVisibility(View.VISIBLE);

        store_recyclerView.clearOnScrollListeners();
        store_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls run the end-of-list check.
                if (dy > 0) {
                    // scroll down
                    store_visibleItemCount = store_mLayoutManager.getChildCount();
                    store_totalItemCount = store_mLayoutManager.getItemCount();
                    store_pastVisiblesItems = store_mLayoutManager.findFirstVisibleItemPosition();
                    if (store_loading) {
                        // End test: first visible position plus visible child count reaches the
                        // item count. For example, first visible 15, 5 children shown and 20 items
                        // gives 20 >= 20, so the next page is requested.
                        if ((store_visibleItemCount + store_pastVisiblesItems) >= store_totalItemCount) {
                            if (!store_loadingEnd) {
                                // store_loading is cleared before the request so later scroll
                                // events do not start another one.
                                store_loading = false;
                                Log.i(TAG, "Last Item Wow !");
                                store_page += 1;
                                getDataInfo();
                            }
                        }
                    }
                }
            }
        });

    }

    private void addRecyclerView(int start) {
        // start is the list size before this page was appended; for example, 20 rows before and 10
        // added gives notifyItemRangeInserted(20, 10).
        store_recyclerAdapter.notifyItemRangeInserted(start, store_number_Info.size() - start);
        // Paging is re-enabled once a page with rows has been appended.
        store_loading = true;
    }


    /**
     * Appends one page of results. Page 1 builds the adapter, and later pages only notify the
     * existing adapter. A JSONException drops the rows added from that response.
     */
    private void parseJson(String json) {
        // Size before appending, used both for the inserted range and for rolling back after a
        // parse error.
        int start = store_number_Info.size();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                store_number_Info.add(jsonArray.getJSONObject(i).getString("number"));
                store_title_Info.add(jsonArray.getJSONObject(i).getString("title"));
                store_cost_Info.add(jsonArray.getJSONObject(i).getString("cost"));
                store_id_Info.add(jsonArray.getJSONObject(i).getString("id"));
            }

            // An empty later page adds nothing and leaves store_loading false, so scrolling stops
            // requesting more pages.
            if (jsonArray.length() > 0) {
                if (store_page > 1) {
                    addRecyclerView(start);
                } else {
                    setRecyclerView();
                }
            }


        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            // subList(start, size).clear() removes only the rows appended from this response, so a
            // partly read page leaves the four lists at equal length.
            store_number_Info.subList(start, store_number_Info.size()).clear();
            store_title_Info.subList(start, store_title_Info.size()).clear();
            store_cost_Info.subList(start, store_cost_Info.size()).clear();
            store_id_Info.subList(start, store_id_Info.size()).clear();
            if (store_page > 1) {
                store_page -= 1;
                store_loading = true;
            }
        }
    }


    /**
     * Holds the activity's list objects; after a refresh the old adapter keeps the old lists until
     * a new adapter is set.
     */
    public class Store_RecyclerViewAdapter extends RecyclerView.Adapter<Store_RecyclerViewAdapter.ViewHolder> {

        private List<String> numberInfo;
        private List<String> titleInfo;
        private List<String> costInfo;
        private List<String> idInfo;

        public Store_RecyclerViewAdapter(List<String> numberInfo, List<String> titleInfo, List<String> costInfo, List<String> idInfo) {
            this.numberInfo = numberInfo;
            this.titleInfo = titleInfo;
            this.costInfo = costInfo;
            this.idInfo = idInfo;
        }

        @Override
        public Store_RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_invoice_data_info, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final Store_RecyclerViewAdapter.ViewHolder holder, final int position) {

            holder.textView.setText(numberInfo.get(position));
            holder.invoice_time.setText(titleInfo.get(position));
            // Cost is shown with the dollar string resource in front.
            holder.invoice_dollar.setText(getString(R.string.dollar) + costInfo.get(position));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives the row's number as title and its server id as
                    // list_id.
                    Intent intent = new Intent(AccountStoreActivity.this, AccountStoreDetailActivity.class);
                    intent.putExtra("title", numberInfo.get(position));
                    intent.putExtra("list_id", idInfo.get(position));
                    startActivity(intent);

                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from numberInfo; all four lists grow and shrink together.
            return numberInfo.size();
        }

        /**
         * Views of one wallet_invoice_data_info row, with relativeLayout as the tap target.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView textView;
            public TextView invoice_time;
            public TextView invoice_dollar;
            public RelativeLayout relativeLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                invoice_time = itemView.findViewById(R.id.invoice_time);
                textView = itemView.findViewById(R.id.textView);
                relativeLayout = itemView.findViewById(R.id.relativeLayout);
                invoice_dollar = itemView.findViewById(R.id.invoice_dollar);
            }

        }
    }
}
