/*
 * Shows one appraisal record, chosen by the bca_id extra, for the stored user. onCreate binds the
 * views, then fetches the record from ORDER_URL only when a user ID is stored, and parseJson fills
 * each view whose key is present. When the record offers an action, a button posts that action and
 * its sn to the same URL. A success code then flags ItemFunctionActivity to reload and closes the
 * screen. Both requests share one lazily built Volley queue, which onDestroy stops.
 */
package tw.com.telnotor.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.library.TelnotorDialog;

public class ItemAppraisalActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";

    private ImageView item_imv;
    private TextView title;
    private TextView service;
    private TextView application_time;
    private TextView now_status;
    private TextView processing_time;
    private TextView status;
    private TextView back;
    private AppCompatButton btn_action;

    /**
     * id is loaded by checkLogin; bca_id comes from the launching intent. Both are sent with every
     * request.
     */
    private String id;
    private String bca_id;
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";

    /**
     * These rows are made visible only when parseJson finds a usable processing_time or an offered
     * action.
     */
    private RelativeLayout relativeLayout_title5;
    private RelativeLayout relativeLayout_title7;

    private static String ORDER_URL = BaseConfig.getDomain() + "/app/config/appraisal.php";

    private RequestQueue mRequestQueue;

    /**
     * Creates the queue on first use and reuses it for both requests. Because onDestroy clears the
     * field, a later call would build a fresh queue.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatch threads when the screen goes away.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_appraisal);
        Bundle b = getIntent().getExtras();
        // A missing bca_id becomes an empty string.
        bca_id = b.getString("bca_id", "");
        initView();
        // Without a stored ID, only the login toast shows and the views stay empty.
        if (checkLogin() == true) {
            getDataInfo();
        }
    }

    private void initView() {
        item_imv = findViewById(R.id.item_imv);
        title = findViewById(R.id.title);
        service = findViewById(R.id.service);
        application_time = findViewById(R.id.application_time);
        now_status = findViewById(R.id.now_status);
        processing_time = findViewById(R.id.processing_time);
        relativeLayout_title5 = findViewById(R.id.relativeLayout_title5);
        status = findViewById(R.id.status);
        btn_action = findViewById(R.id.btn_action);
        relativeLayout_title7 = findViewById(R.id.relativeLayout_title7);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private Boolean checkLogin() {
        SharedPreferences shared = getSharedPreferences(DATA, MODE_PRIVATE);
        id = (shared.getString(TELNOTOR_ID, null));
        if (id != null) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private void getDataInfo() {
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ORDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Detail :  " + response);
                        BaseConfig.checkNeedLogin(ItemAppraisalActivity.this, response);
                        // parseJson catches its own JSONException, so a malformed body still
                        // reaches dismiss.
                        parseJson(response);
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(ItemAppraisalActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("bca_id", "" + bca_id);
                params.put("id", "" + id);
                // The tokon field is filled from BaseConfig.getDate().
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE == true) {
                    Log.i(TAG, "URL:" + ORDER_URL);
                    Log.i(TAG, "params:" + params);
                }

                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        int socketTimeout = 30000; // 30 seconds
        // One retry is allowed: 30 000 ms for the first attempt, then 60 000 ms for the retry.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    private void parseJson(String jsonString) {
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            if (jsonObj.has("img_url")) {
                Glide.with(this)
                        .load(jsonObj.getString("img_url").replace("http://", "https://"))
                        .fitCenter()
                        .into(item_imv);
            }
            // Each field is set only when its key exists, because getString throws on a missing
            // key and would end parsing early.
            if (jsonObj.has("title")) {
                title.setText(jsonObj.getString("title"));
            }
            if (jsonObj.has("service")) {
                service.setText(jsonObj.getString("service"));
            }
            if (jsonObj.has("application_time")) {
                application_time.setText(jsonObj.getString("application_time"));
            }
            if (jsonObj.has("now_status")) {
                now_status.setText(jsonObj.getString("now_status"));
            }
            if (jsonObj.has("processing_time")) {
                // org.json returns a JSON null as the text "null", so that value is filtered out
                // along with values of five or more characters. For example, "3" shows the row,
                // while "12345" and "null" leave it hidden.
                if (jsonObj.getString("processing_time").length() < 5 && (!jsonObj.getString("processing_time").equals("null"))) {
                    processing_time.setText(jsonObj.getString("processing_time"));
                    relativeLayout_title5.setVisibility(View.VISIBLE);
                }
            }
            if (jsonObj.has("status")) {
                status.setText(jsonObj.getString("status"));
            }
            // An action is offered only when provide_action_key is non-empty. provide_action_name
            // and sn must then be present, or the JSONException ends parsing here.
            if (jsonObj.has("provide_action_key") && jsonObj.getString("provide_action_key").length() > 0) {
                relativeLayout_title7.setVisibility(View.VISIBLE);
                btn_action.setText(jsonObj.getString("provide_action_name"));
                // These final copies are captured by the click listener, so each tap resends the
                // same key and sn.
                final String action = jsonObj.getString("provide_action_key");
                final String sn = jsonObj.getString("sn");
                btn_action.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        getActionData(action, sn);
                    }
                });
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * Posts the chosen action for this record to the same endpoint, adding action and sn to the
     * usual fields.
     */
    private void getActionData(final String action, final String sn) {
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ORDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response : " + response);
                        BaseConfig.checkNeedLogin(ItemAppraisalActivity.this, response);

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // Codes "0" and "212" show the server's msg, flag ItemFunctionActivity
                            // to reload and close the screen. Any other code shows msg and keeps
                            // the screen open.
                            if (jsonObj.getString("code").equals("0") || jsonObj.getString("code").equals("212")) {
                                Toast.makeText(ItemAppraisalActivity.this, jsonObj.getString("msg"), Toast.LENGTH_LONG).show();
                                ItemFunctionActivity.reload_won = true;
                                finish();
                            } else {
                                Toast.makeText(ItemAppraisalActivity.this, jsonObj.getString("msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // A body without code or msg is only logged; dismiss below still runs.
                            Log.i(TAG, "JSONException :  " + e);
                        }

                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(ItemAppraisalActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("bca_id", "" + bca_id);
                params.put("id", "" + id);
                params.put("action", "" + action);
                params.put("sn", "" + sn);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE == true) {
                    Log.i(TAG, "URL:" + ORDER_URL);
                    Log.i(TAG, "params:" + params);
                }

                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        int socketTimeout = 30000; // 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }
}
