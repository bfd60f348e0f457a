/*
 * Shows the details of one store-payment record. onCreate takes list_id from the launching intent,
 * initView binds the label and value views, and getDataInfo posts a request for that record.
 * parseStoreJson then fills the value views from the JSON reply. The user id is read from shared
 * preferences in getDataInfo before the request is queued, because Volley calls getParams later
 * and reads the id and list_id fields at that point. A progress dialog covers the request and is
 * dismissed on both the success path and the error path.
 */
package tw.com.telnotor.yahoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

public class AccountStoreDetailActivity extends AppCompatActivity {

    private static final String TAG = "telnotor_debug";

    private TextView back, order_id, account, fee, cost, number, limit_time, status;
    private TextView title1,title2,title3,title4,title5,title6,title7;

    /**
     * Evaluated once, when the class is initialised, from BaseConfig.getDomain(); every detail
     * request posts to this address.
     */
    private static String STORE_URL =  BaseConfig.getDomain() + "/app/config/user_seven_list.php";
    private SharedPreferences settings;
    /**
     * DATA is the preferences file name and TELNOTOR_ID is the key read from it; getDataInfo falls
     * back to null when no value is stored under that key.
     */
    private static final String TELNOTOR_ID = "ID", DATA = "TELNOTOR";
    private String title , list_id , id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_store_detail);

        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        // The activity must be started with extras: if there are none, getExtras() returns null
        // and the next line throws. A missing list_id key simply yields null.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        list_id = bundle.getString("list_id");

        // initView must run before getDataInfo, because the response handler writes into the views
        // that initView binds.
        initView();
        getDataInfo();
    }

    /**
     * The field names and view IDs do not match (order_id is R.id.date, status is R.id.memo). This
     * pairing alone decides where each value appears, and title1–title7 label the same rows in the
     * same order.
     */
    private void initView() {
        order_id = (TextView) findViewById(R.id.date);
        account = (TextView) findViewById(R.id.summary);
        fee = (TextView) findViewById(R.id.extract);
        cost = (TextView) findViewById(R.id.save);
        number = (TextView) findViewById(R.id.surplus);
        limit_time = (TextView) findViewById(R.id.deadline);
        status = (TextView) findViewById(R.id.memo);

        title1 = (TextView) findViewById(R.id.title1);
        title2 = (TextView) findViewById(R.id.title2);
        title3 = (TextView) findViewById(R.id.title3);
        title4 = (TextView) findViewById(R.id.title4);
        title5 = (TextView) findViewById(R.id.title5);
        title6 = (TextView) findViewById(R.id.title6);
        title7 = (TextView) findViewById(R.id.memoTitle);

        title1.setText(getString(R.string.store_number));
        title2.setText(getString(R.string.store_save_money));
        title3.setText(getString(R.string.store_fee));
        title4.setText(getString(R.string.store_money));
        title5.setText(getString(R.string.store_code));
        title6.setText(getString(R.string.store_deadline));
        title7.setText(getString(R.string.store_status));

        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getDataInfo() {

        settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID,null);

        // The dialog is shown before the request is queued; each of the two listeners dismisses
        // it, so exactly one of them closes it.
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, STORE_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.i(TAG, "response :  " + response);
                // The login check runs first, but parsing still follows whatever it finds.
                BaseConfig.checkNeedLogin(AccountStoreDetailActivity.this, response);
                parseStoreJson(response);

                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(AccountStoreDetailActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it encodes the POST body, so id and list_id must already
                // be set when the request is added.
                Map<String, String> params = new HashMap<>();

                params.put("action","content");
                params.put("id",id);
                params.put("list_id",list_id);

                String tokon = BaseConfig.getDate();
                params.put("tokon",tokon);

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + STORE_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };

        RequestQueue volley = BaseConfig.getRequestQueue(this);
        // 30-second timeout with Volley's default retry count, so a timed-out detail query may be
        // sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        volley.add(request);
    }

    /**
     * Expects a flat object with id, account, fee, cost, number, limit_time and title. Views are
     * filled in that order, so if "fee" is missing, order_id and account are already updated
     * before the error toast appears. Money values get the dollar prefix but no number formatting,
     * and the status row shows the "title" key.
     */
    private void parseStoreJson(String text){

        try {
            JSONObject root = new JSONObject(text);
            order_id.setText(root.getString("id"));
            account.setText(getString(R.string.dollar) + root.getString("account"));
            fee.setText(getString(R.string.dollar) + root.getString("fee"));
            cost.setText(getString(R.string.dollar) + root.getString("cost"));
            number.setText(root.getString("number"));
            limit_time.setText(root.getString("limit_time"));
            status.setText(root.getString("title"));

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            Toast.makeText(AccountStoreDetailActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }
}
