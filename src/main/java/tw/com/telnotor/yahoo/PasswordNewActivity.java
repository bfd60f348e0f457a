/*
 * Final step of the password reset flow: it takes a new password typed twice and posts it to the
 * reset endpoint together with the key passed in by PasswordSmsActivity. onCreate reads that key
 * from the launching intent before initView wires the buttons, so the send handler always has it.
 * setDataInfo shows a progress dialog and queues a POST whose body getParams builds when the
 * request is sent. A response with error_code "0" opens a confirmation dialog whose tap closes the
 * screen; any other code shows the server's error_msg as a toast.
 */
package tw.com.telnotor.yahoo;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

public class PasswordNewActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    /**
     * Built once, when the class loads, from BaseConfig.getDomain(). All three reset screens post
     * to the same address and pick the operation with the action parameter.
     */
    private static String RESET_URL = BaseConfig.getDomain()+"/app/config/password_reset.php";
    private TextView back;
    private EditText input_new_pw,input_new_pw2;
    private AppCompatButton btn_send;

    /**
     * Key received from the SMS step and sent back unchanged as the key parameter.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_new);

        if(BaseConfig.TEST_MODE) {HTTPSTrustManager.allowAllSSL();} //test server
        // getExtras() must be non-null here, which holds when PasswordSmsActivity starts this
        // screen because it always puts "key". getString with a default returns "" when the extra
        // is absent or null, so key is never null.
        key = getIntent().getExtras().getString("key", "");

        initView();
    }



    private void initView() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        input_new_pw = findViewById(R.id.input_new_pw);
        input_new_pw2 = findViewById(R.id.input_new_pw2);

        btn_send = findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setDataInfo();
            }
        });

    }

    /**
     * Both password fields are sent exactly as typed. No local emptiness or match check is made,
     * so the server's reply alone decides success or the error text shown.
     */
    public void setDataInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(PasswordNewActivity.this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, RESET_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);


                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only the string "0" counts as success. If error_code is missing,
                            // getString throws JSONException, which is only logged, so the user
                            // sees neither a dialog nor a toast.
                            if (obj.getString("error_code").equals("0")) {

                                final Dialog dialog = new Dialog(PasswordNewActivity.this);
                                dialog.setContentView(R.layout.bid_preview_dialog_last);
                                // Clears the dialog window's default background so only the
                                // layout's own drawing shows.
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();

                                TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                                bid_alert3.setText(R.string.reset_new_hint3);

                                TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                                // The shared dialog layout has two message lines; only the first
                                // is used here.
                                bid_alert4.setVisibility(View.GONE);

                                RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                                know_layout.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // PasswordResetActivity and PasswordSmsActivity both
                                        // finished themselves before moving on. Finishing here
                                        // therefore returns to whatever screen started the reset.
                                        finish();

                                    }
                                });

                            } else {

                                Toast.makeText(PasswordNewActivity.this, obj.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                        }

                        // Placed after the try/catch so the spinner closes on both the parsed and
                        // the JSONException paths.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or timeout error the spinner closes silently; the fields keep their
                // text so the user can press send again.
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams while building the request body, so the field text is
                // read when the request is sent rather than when it is constructed.
                params.put("tokon", BaseConfig.getDate());
                params.put("action", "token_confirm");
                params.put("key", ""+key);
                params.put("password", ""+input_new_pw.getText().toString());
                params.put("password_confirm", ""+input_new_pw2.getText().toString());



                if(BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + RESET_URL);
                    // passwords are kept out of the log
                    Map<String, String> logParams = new HashMap<String, String>(params);
                    logParams.remove("password");
                    logParams.remove("password_confirm");
                    Log.i(TAG, "params:" + logParams);
                }
                return params;
            }
        };


        RequestQueue mRequestQueue = BaseConfig.getRequestQueue(PasswordNewActivity.this);
        // 30000 ms first timeout, the library's default retry count, and a backoff multiplier of
        // 1, which doubles the timeout on each retry: 30 s, then 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        mRequestQueue.add(request);


    }

}
