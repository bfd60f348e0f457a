/*
 * Loads the user's saved store addresses with a POST whose action is read, and turns the JSON
 * array into three parallel lists of id, store name and address. Those lists are shown in a
 * RecyclerView through the inner adapter. Tapping a row's delete icon opens a dialog, and its
 * cancel_layout view sends a second POST to the same URL with action delete. Only when that reply
 * carries error_code "0" is the row taken out of the lists and the adapter told. The activity and
 * adapter hold the same list objects, so removals made by the activity show up in the adapter.
 */
package tw.com.telnotor.yahoo;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * Shows the saved store addresses returned by ADDRESS_URL and lets the user delete one after a
 * confirmation dialog. Every request sends the ID saved in the TELNOTOR preferences.
 */
public class AccountSevenActivity extends AppCompatActivity {

    /**
     * Parallel lists: index i in each describes the same address row, so they are added to and
     * removed from together to keep their sizes equal.
     */
    private List<String> nameInfo, addressInfo, idInfo;
    private TextView title, back;

    /**
     * Null when no ID has been saved; both requests read it inside getParams.
     */
    private String id;
    private static final String TAG = "telnotor_debug";
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.Adapter recyclerAdapter;
    /**
     * One endpoint serves both reading and deleting; the action parameter selects which.
     */
    private static String ADDRESS_URL = BaseConfig.getDomain() + "/app/config/user_seven_add.php";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_seven);

        // initView must run first because it fills id, which the request parameters read.
        initView();
        getDataInfo();

    }

    private void initView() {
        SharedPreferences mPrefs = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        // getString returns the null default when no ID has been stored.
        id = mPrefs.getString(TELNOTOR_ID, null);

        title = findViewById(R.id.search_bar_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    public void getDataInfo() {
        // The progress dialog is dismissed in both the success and the error callback, so it
        // closes whichever way the request ends.
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(
                Request.Method.POST,
                ADDRESS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);
                        BaseConfig.checkNeedLogin(AccountSevenActivity.this, response);
                        // Volley delivers responses on the main thread, so parsing here may build
                        // and set the adapter directly.
                        parseAddressJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(AccountSevenActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so id is read at send
                // time rather than when this object is created.
                Map<String, String> params = new HashMap<>();
                params.put("action", "read");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());

                // URL and parameters are logged only when BaseConfig.TEST_MODE is set.
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + ADDRESS_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 30 * 1000 = 30000 ms timeout for the first attempt, with Volley's default retry count
        // and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }

    /**
     * Creates fresh lists on each call, so a second load replaces the rows instead of appending.
     * Each element needs id, store_name and store_add. A missing key or a reply that is not an
     * array throws JSONException, which is only logged, and setRecyclerView is then not reached.
     * An empty array still gets an empty adapter.
     */
    private void parseAddressJson(String json) {
        idInfo = new ArrayList<>();
        nameInfo = new ArrayList<>();
        addressInfo = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                idInfo.add(jsonArray.getJSONObject(i).getString("id"));
                nameInfo.add(jsonArray.getJSONObject(i).getString("store_name"));
                addressInfo.add(jsonArray.getJSONObject(i).getString("store_add"));
            }

            setRecyclerView();

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * Builds a new layout manager and an adapter that wraps the current list objects.
     */
    private void setRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter(idInfo, nameInfo, addressInfo);
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * delete_id is the server id of the row and position its index in the lists; position is used
     * only after the server confirms the delete.
     */
    public void setDataInfo(final String delete_id, final int position) {

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(
                Request.Method.POST,
                ADDRESS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);
                        BaseConfig.checkNeedLogin(AccountSevenActivity.this, response);
                        // The row is removed only inside parseDeleteJson, after the reply has been
                        // checked.
                        parseDeleteJson(response, position);
                        progressDialog.dismiss();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(AccountSevenActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "delete");
                params.put("delete_id", delete_id);
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + ADDRESS_URL);
                    Log.i(TAG, "params:" + params);
                }

                return params;
            }
        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);

    }

    /**
     * Only error_code "0" removes the row. Any other code leaves the list unchanged, and a reply
     * that is not a JSON object or lacks error_code is logged and changes nothing.
     */
    private void parseDeleteJson(String json, int position) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String error_code = jsonObject.getString("error_code");
            if (error_code.equals("0")) {
                deleteRecyclerView(position);
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * All three lists shrink at the same index so they stay aligned. notifyItemRemoved animates
     * the removal, and notifyItemRangeChanged rebinds rows from position onward so their delete
     * listeners capture their new indexes. For example, removing index 1 of 4 moves old rows 2 and
     * 3 to 1 and 2.
     */
    private void deleteRecyclerView(int position) {
        idInfo.remove(position);
        nameInfo.remove(position);
        addressInfo.remove(position);
        recyclerAdapter.notifyItemRemoved(position);
        recyclerAdapter.notifyItemRangeChanged(position, nameInfo.size());
    }


    /**
     * Adapter over the activity's own lists; the delete handler calls back into setDataInfo on the
     * enclosing activity.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        /**
         * These are the same references the activity passes in, so removals made in
         * deleteRecyclerView are visible here.
         */
        private List<String> nameInfo, addressInfo, idInfo;

        public RecyclerViewAdapter(List<String> idInfo, List<String> nameInfo, List<String> addressInfo) {
            this.idInfo = idInfo;
            this.nameInfo = nameInfo;
            this.addressInfo = addressInfo;
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_data_info, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter.ViewHolder holder, final int position) {
            holder.store_name.setText(nameInfo.get(position));
            holder.store_address.setText(addressInfo.get(position));

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new confirmation dialog is built on every tap, with a transparent window
                    // background.
                    final Dialog dialog = new Dialog(AccountSevenActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();

                    // Tapping back_layout only closes the dialog.
                    RelativeLayout relativeLayout = dialog.findViewById(R.id.back_layout);
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // Tapping cancel_layout closes the dialog and then sends the delete request
                    // for this row's server id and index.
                    RelativeLayout cancel = dialog.findViewById(R.id.cancel_layout);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            setDataInfo(idInfo.get(position), position);
                        }
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count comes from nameInfo; the other lists are read at the same positions.
            return nameInfo.size();
        }

        /**
         * Holds the views of one address_data_info row, looked up once per inflated view.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView store_name, store_address;
            public ImageView delete;

            public ViewHolder(View itemView) {
                super(itemView);
                store_name = itemView.findViewById(R.id.store_name);
                store_address = itemView.findViewById(R.id.store_address);
                delete = itemView.findViewById(R.id.delete);
            }

        }
    }
}
