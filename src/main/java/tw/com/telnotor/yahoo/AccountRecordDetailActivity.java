/*
 * Shows the details of one account record. The title and list_id are passed in the starting
 * intent, and the rest is fetched from the same endpoint as the list with action "content".
 * onCreate reads the extras, then initView binds the text views, then getDataInfo sends the
 * request. That order matters because parseRecordJson writes straight into those views when the
 * reply arrives.
 */
package tw.com.telnotor.yahoo;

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

public class AccountRecordDetailActivity extends AppCompatActivity {

    private static final String TELNOTOR_ID = "ID";
    private static final String DATA = "TELNOTOR";
    /**
     * Static, so the domain is read once when the class loads.
     */
    private static String RECORD_URL = BaseConfig.getDomain() + "/app/config/user_account_list.php";
    private static final String TAG = "telnotor_debug";

    private SharedPreferences settings;

    private String id;

    private TextView back;

    private String list_id, title;

    /**
     * Text views filled by parseRecordJson; initView must bind them before any reply can arrive.
     */
    private TextView date, summary, extract, save, fee, balance, memo,bank_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_record_detail);

        if (BaseConfig.TEST_MODE)
            HTTPSTrustManager.allowAllSSL();

        // The activity expects extras with "title" and "list_id", as the list screen's row click
        // provides. getExtras returns null when it is started with no extras.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        list_id = bundle.getString("list_id");

        initView();

        getDataInfo();

    }

    private void initView() {
        date = findViewById(R.id.date);
        summary = findViewById(R.id.summary);
        extract = findViewById(R.id.extract);
        save = findViewById(R.id.save);
        fee = findViewById(R.id.fee);
        balance = findViewById(R.id.balance);
        memo = findViewById(R.id.memo);
        bank_account = findViewById(R.id.bank_account);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void parseRecordJson(String jsonString) {
        try {
            JSONObject object = new JSONObject(jsonString);

            // Every field is read with getString, so a missing key throws and leaves the earlier
            // fields set and the rest unchanged.
            date.setText(object.getString("time"));
            // The summary comes from the intent title, not from the reply.
            summary.setText(title);

            // A zero amount shows a hyphen; other amounts get the dollar prefix. The fee is shown
            // without it.
            if (object.getString("checkout").equals("0")) {
                extract.setText(getString(R.string.hyphen));
            }else{
                extract.setText(getString(R.string.dollar) + object.getString("checkout"));
            }
            if (object.getString("checkin").equals("0")) {
                save.setText(getString(R.string.hyphen));
            }else{
                save.setText(getString(R.string.dollar) + object.getString("checkin"));
            }
            if (object.getString("fee").equals("0")) {
                fee.setText(getString(R.string.hyphen));
            }else{
                fee.setText(object.getString("fee"));
            }
            balance.setText(getString(R.string.dollar) + object.getString("account"));
            memo.setText(object.getString("memo"));
            // A JSON null bank_account reads back as the string "null" and is shown as a hyphen.
            if (object.getString("bank_account").equals("null")) {
                bank_account.setText(getString(R.string.hyphen));
            }else{
                bank_account.setText(object.getString("bank_account"));
            }


        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            // Parse errors and network errors both end in the same short error toast.
            Toast.makeText(AccountRecordDetailActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    private void getDataInfo() {
        //取得
        settings = getSharedPreferences(DATA, MODE_PRIVATE);
        // A user id missing from preferences is sent as null.
        id = settings.getString(TELNOTOR_ID, null);

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, RECORD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply goes to BaseConfig.checkNeedLogin, and parsing runs whatever
                        // it returns.
                        BaseConfig.checkNeedLogin(AccountRecordDetailActivity.this, response);
                        parseRecordJson(response);
                        progressDialog.dismiss();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AccountRecordDetailActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            /**
             * Passing the request parameters
             */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "content");
                params.put("id", id);
                params.put("list_id", list_id);
                // The "tokon" value comes from BaseConfig.getDate, read when Volley builds the
                // body.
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
        // 30000 ms timeout per attempt, with Volley's default retries and backoff, the same as the
        // list screen.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

}
