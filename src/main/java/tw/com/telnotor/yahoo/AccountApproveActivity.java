/*
 * Shows the approve state of a phone number passed in the intent and lets the user post a request
 * for it to user_edit.php. onCreate reads the approve and phone extras, and initView picks the
 * display and, on click, the action: send for approve "0", delete_send otherwise. setDataInfo
 * posts that action with the stored user ID. An error_code of "0" opens AccountEnterActivity with
 * the same extras, while any other code shows error_msg in a toast. Coming back to this screen
 * while AccountPersonalActivity.reload_page is true closes it.
 */
package tw.com.telnotor.yahoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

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

public class AccountApproveActivity extends AppCompatActivity {
    private final static String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR", TELNOTOR_ID = "ID";
    private TextView approve_number, approve_cancel_alert, back;
    private AppCompatButton btn_send;
    private String id, approve, phone, send;
    private static String SEND_URL = BaseConfig.getDomain() + "/app/config/user_edit.php";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_approve);
        if (BaseConfig.TEST_MODE)
            HTTPSTrustManager.allowAllSSL();

        // The intent must carry extras with a non-null approve value, since getExtras() and
        // approve.equals are used without null checks.
        Bundle extras = getIntent().getExtras();
        approve = extras.getString("approve");
        phone = extras.getString("phone");

        initView();
    }

    private void initView() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        SharedPreferences settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        // May be null when no user ID is stored; the value is sent as it is.
        id = settings.getString(TELNOTOR_ID, null);

        approve_cancel_alert = findViewById(R.id.approve_cancel_alert);
        approve_number= findViewById(R.id.approve_number);
        btn_send = findViewById(R.id.btn_send);

        // "0" shows the number after the approve_number label and keeps the button. Any other
        // value shows the number as done in red and hides the button.
        if (approve.equals("0")){
            approve_cancel_alert.setVisibility(View.GONE);
            approve_number.setText(getString(R.string.approve_number)+phone);
        }else {
            approve_cancel_alert.setVisibility(View.GONE);
            approve_number.setTextColor(getResources().getColor(R.color.red2));
            approve_number.setText(phone+" "+getString(R.string.approve_done));
            btn_send.setVisibility(View.GONE);
        }

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen at click time from approve, which is set once in onCreate
                // for this screen's life.
                if (approve.equals("0")){
                    send = "send";
                }else {
                    send = "delete_send";
                }

                setDataInfo();
            }
        });
    }

    public void setDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, SEND_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);
                        BaseConfig.checkNeedLogin(AccountApproveActivity.this, response);
                        parseApproveJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(AccountApproveActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", send);
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + SEND_URL);
                    Log.i(TAG, "params:" + params);
                }

                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    private void parseApproveJson(String json) {
        try {
            // Expects an object with error_code and, when that code is not "0", error_msg. A parse
            // error is only logged, so the user sees no message.
            JSONObject mainObject = new JSONObject(json);

            if (mainObject.getString("error_code").equals("0")) {
                // This screen stays open beneath AccountEnterActivity; onResume closes it later if
                // reload_page is set by then.
                Intent startActivity = new Intent(AccountApproveActivity.this, AccountEnterActivity.class);
                startActivity.putExtra("approve", approve);
                startActivity.putExtra("phone", phone);
                startActivity(startActivity);
            } else {
                Toast.makeText(AccountApproveActivity.this, mainObject.getString("error_msg"), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // reload_page is a static flag on AccountPersonalActivity. It is checked on every resume,
        // including the first one right after onCreate.
        if (AccountPersonalActivity.reload_page)
            finish();
    }
}
