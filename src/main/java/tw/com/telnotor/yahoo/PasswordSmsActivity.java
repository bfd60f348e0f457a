/*
 * Middle step of password reset: it sends the SMS code the user types, together with a key, and
 * can ask for a new code. onCreate takes the email and key from the intent that
 * PasswordResetActivity built. setDataInfo posts the code with the current key and, when the
 * server replies with error_code "47", opens PasswordNewActivity with that key. setPhoneDataInfo
 * repeats the SMS request and replaces key with the one in its response. A code confirmed after a
 * resend is therefore paired with the newest key.
 */
package tw.com.telnotor.yahoo;

import android.app.Dialog;
import android.content.Intent;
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

public class PasswordSmsActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    private static String RESET_URL = BaseConfig.getDomain()+"/app/config/password_reset.php";
    private TextView back;
    private EditText input_key;
    private AppCompatButton btn_send,btn_send_again;

    /**
     * Both come from the launching intent; key is overwritten whenever a resend succeeds.
     */
    private String email,key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_sms);


        if(BaseConfig.TEST_MODE) {HTTPSTrustManager.allowAllSSL();} //test server

        // The bundle must be non-null. PasswordResetActivity always supplies both extras, and
        // getString's default of "" covers an absent or null value.
        Bundle bundle = this.getIntent().getExtras();
        email = bundle.getString("email", "");
        key = bundle.getString("key", "");

        initView();
    }

    private void initView() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        input_key = findViewById(R.id.input_key);


        btn_send = findViewById(R.id.btn_send);
        btn_send_again = findViewById(R.id.btn_send_again);
        btn_send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                setDataInfo();

            }
        });
        btn_send_again.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                setPhoneDataInfo();
            }
        });


    }




    /**
     * Confirms the typed code. The code is sent as typed, with no local length or empty check.
     */
    public void setDataInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(PasswordSmsActivity.this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, RESET_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);


                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only the string "47" leads forward; any other value shows error_msg
                            // as a toast. A missing error_code throws JSONException, which is only
                            // logged.
                            if (obj.getString("error_code").equals("47")) {

                                final Dialog dialog = new Dialog(PasswordSmsActivity.this);
                                dialog.setContentView(R.layout.bid_preview_dialog_last);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();

                                TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                                bid_alert3.setText(R.string.reset_hint6);

                                TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                                bid_alert4.setVisibility(View.GONE);

                                RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                                know_layout.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                        Intent intent = new Intent(PasswordSmsActivity.this,PasswordNewActivity.class);
                                        // Forwards the key held at the time of the tap, which is
                                        // the newest one if a resend succeeded.
                                        intent.putExtra("key","" +key);
                                        startActivity(intent);

                                        // Finishing removes this screen, so when
                                        // PasswordNewActivity finishes, the user returns past the
                                        // whole reset flow.
                                        finish();

                                    }
                                });

                            } else {

                                Toast.makeText(PasswordSmsActivity.this, obj.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                        }

                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tokon", BaseConfig.getDate());
                params.put("action", "token_confirm");
                // getParams runs when the request is sent, so the code is whatever the field holds
                // at that moment.
                params.put("verification_code", ""+input_key.getText().toString());
                params.put("key", ""+key);

                if(BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + RESET_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };


        RequestQueue mRequestQueue = BaseConfig.getRequestQueue(PasswordSmsActivity.this);
        // 30000 ms first timeout; multiplier 1 doubles it for the library's default retry: 30 s,
        // then 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        mRequestQueue.add(request);


    }

    /**
     * Resend: the same request as PasswordResetActivity.setPhoneDataInfo, using the email received
     * in the intent.
     */
    public void setPhoneDataInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(PasswordSmsActivity.this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, RESET_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);


                        try {
                            JSONObject obj = new JSONObject(response);
                            if(obj.has("action")) {

                                if (obj.getString("action").equals("token_confirm")) {

                                    // Replacing key here makes the next setDataInfo send the new
                                    // key with whichever code the user then types.
                                    key = obj.getString("key");

                                    final Dialog dialog = new Dialog(PasswordSmsActivity.this);
                                    dialog.setContentView(R.layout.bid_preview_dialog_last);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.show();

                                    TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                                    bid_alert3.setText(R.string.reset_hint5);

                                    TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                                    bid_alert4.setVisibility(View.GONE);

                                    RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                                    know_layout.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            // Unlike the first screen, the dialog only closes: the
                                            // user stays here to enter the new code.
                                            dialog.dismiss();
                                        }
                                    });

                                }

                            }else if(obj.has("error_msg")) {

                                // Reached only when the response has no action field; a response
                                // with an action other than "token_confirm" shows nothing.
                                Toast.makeText(PasswordSmsActivity.this, obj.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                        }

                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "verification");
                params.put("email", email);
                params.put("choose","phone_message");
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + RESET_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };


        RequestQueue mRequestQueue = BaseConfig.getRequestQueue(PasswordSmsActivity.this);
        // Same 30 s / 60 s timeout schedule as the confirm request.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        mRequestQueue.add(request);


    }
}
