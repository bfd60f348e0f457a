/*
 * First screen of password reset: it asks a server-supplied question and, once answered, starts
 * either an email reset or an SMS verification. onCreate calls initView and then getDataInfo,
 * which fetches the question text and the expected answer. The send button checks the inputs
 * locally against that answer. Depending on the selected radio button, it then calls setDataInfo
 * for the email route or setPhoneDataInfo for the SMS route. The SMS route stores the key returned
 * by the server and hands it, with the email, to PasswordSmsActivity. The email route only shows a
 * confirmation and closes.
 */
package tw.com.telnotor.yahoo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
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

public class PasswordResetActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    /**
     * Same endpoint as the other reset screens; each request chooses its operation with the action
     * parameter.
     */
    private static String RESET_URL = BaseConfig.getDomain()+"/app/config/password_reset.php";
    private TextView back,reset_question;
    private EditText input_email,input_answer;
    private AppCompatButton btn_send;
    private RadioButton send_radio1,send_radio2;

    /**
     * answer is filled by getDataInfo's response and is null until then. choose is "1" for the
     * email route and "2" for the SMS route. email and captcha are copied from the fields just
     * before a request is sent. key comes from the SMS-route response.
     */
    private String answer,choose="1",email,captcha,key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);

        if(BaseConfig.TEST_MODE) {HTTPSTrustManager.allowAllSSL();} //test server

        initView();
        getDataInfo();
    }

    /**
     * The mapping is crossed: send_radio1 selects "2" (SMS) and send_radio2 selects "1" (email).
     * Only the button becoming checked writes choose, so an uncheck event leaves it alone.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.send_radio1:
                    if (isChecked){choose="2";}
                    break;
                case R.id.send_radio2:
                    if (isChecked){choose="1";}
                    break;
            }
        }
    };

    private void initView() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        reset_question = findViewById(R.id.reset_question);
        input_email = findViewById(R.id.input_email);
        input_answer = findViewById(R.id.input_answer);
        btn_send = findViewById(R.id.btn_send);
        send_radio1 = findViewById(R.id.send_radio1);
        send_radio2 = findViewById(R.id.send_radio2);
        send_radio1.setOnCheckedChangeListener(mOnCheckedChangeListener);
        send_radio2.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // The listener is attached first, so this call fires it and sets choose to "1", the same
        // value the field starts with.
        send_radio2.setChecked(true);

        btn_send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // These == checks compare references. They match because choose is only ever
                // assigned the string literals "1" and "2", which the language interns, so any
                // other way of setting choose would match neither branch.
                if(choose=="1") {

                    // Checks run in a fixed order: empty email, then empty answer, then a mismatch
                    // with the server's answer. Only the first failing check shows its toast.
                    if (input_email.getText().toString().length() == 0) {
                        Toast.makeText(PasswordResetActivity.this, getString(R.string.reset_hint1), Toast.LENGTH_LONG).show();
                    } else if (input_answer.getText().toString().length() == 0) {
                        Toast.makeText(PasswordResetActivity.this, getString(R.string.reset_hint2), Toast.LENGTH_LONG).show();
                    } else {

                        email = input_email.getText().toString();
                        captcha = input_answer.getText().toString();

                        // The comparison is exact and case-sensitive. If the question request has
                        // not answered or has failed, answer is null and equals returns false, so
                        // the user sees reset_hint3. For example, typing "abc" when the server
                        // sent "ABC" also fails.
                        if(!captcha.equals(answer)){

                            Toast.makeText(PasswordResetActivity.this, getString(R.string.reset_hint3), Toast.LENGTH_LONG).show();

                        }else{


                            setDataInfo();


                        }


                    }

                }else if(choose=="2"){


                    if (input_email.getText().toString().length() == 0) {
                        Toast.makeText(PasswordResetActivity.this, getString(R.string.reset_hint1), Toast.LENGTH_LONG).show();
                    } else if (input_answer.getText().toString().length() == 0) {
                        Toast.makeText(PasswordResetActivity.this, getString(R.string.reset_hint2), Toast.LENGTH_LONG).show();
                    } else {

                        email = input_email.getText().toString();
                        captcha = input_answer.getText().toString();

                        if(!captcha.equals(answer)){

                            Toast.makeText(PasswordResetActivity.this, getString(R.string.reset_hint3), Toast.LENGTH_LONG).show();

                        }else{

                           setPhoneDataInfo();

                        }


                    }



                }


            }
        });


    }

    /**
     * Must run after initView, because the response handler writes into reset_question, which
     * initView looks up. The expected answer is kept on the device and compared in the send
     * handler.
     */
    public void getDataInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(PasswordResetActivity.this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, RESET_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);


                        try {
                            JSONObject obj = new JSONObject(response);
                            // If the question is present but "answer" is missing, the question
                            // still shows while answer stays null. Every send then fails the
                            // comparison.
                            reset_question.setText(obj.getString("question"));
                            answer = obj.getString("answer");

                        } catch (JSONException e) {
                            Log.i(TAG,"JSONException :  "+e);
                            // Unlike the other requests on this screen, a malformed response here
                            // also shows a generic error toast.
                            Toast.makeText(PasswordResetActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                        }

                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG,"VolleyError :  "+error);
                // Nothing on this screen fetches the question again after a network failure, so
                // answer stays null until the activity is recreated.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "verify_question");
                params.put("tokon",  BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) {
                    Log.i(TAG,"URL:" + RESET_URL);
                    Log.i(TAG,"params:" + params);
                }
                return params;
            }
        };


        RequestQueue mRequestQueue = BaseConfig.getRequestQueue(PasswordResetActivity.this);
        // 30000 ms first timeout with multiplier 1, which doubles it on the retry the library's
        // default count allows: 30 s, then 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        mRequestQueue.add(request);


    }


    /**
     * Email route: posts the verification action with choose "email" and the email captured by the
     * send handler. The answer itself is not sent.
     */
    public void setDataInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(PasswordResetActivity.this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, RESET_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);


                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only error_code "0" opens the confirmation; a missing error_code is
                            // logged as JSONException and nothing is shown.
                            if (obj.getString("error_code").equals("0")) {

                                final Dialog dialog = new Dialog(PasswordResetActivity.this);
                                dialog.setContentView(R.layout.bid_preview_dialog_last);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();

                                TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                                bid_alert3.setText(R.string.reset_hint4);

                                TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                                bid_alert4.setVisibility(View.GONE);

                                RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                                know_layout.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // The email route ends here: the screen closes after the
                                        // user acknowledges the message.
                                        finish();

                                    }
                                });

                            } else {

                                Toast.makeText(PasswordResetActivity.this, obj.getString("error_msg"), Toast.LENGTH_LONG).show();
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
                // email was set by the send handler just before this request was queued, so it is
                // non-null when getParams runs.
                params.put("email", email);
                params.put("tokon", BaseConfig.getDate());
                params.put("action", "verification");
                params.put("choose","email");


                if(BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + RESET_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };


        RequestQueue mRequestQueue = BaseConfig.getRequestQueue(PasswordResetActivity.this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        mRequestQueue.add(request);


    }

    /**
     * SMS route: posts the same verification action with choose "phone_message". Success is
     * detected by the response's action field rather than by error_code.
     */
    public void setPhoneDataInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(PasswordResetActivity.this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, RESET_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);


                        try {
                            JSONObject obj = new JSONObject(response);
                            // A response with action set to anything other than "token_confirm"
                            // shows nothing. A response with neither action nor error_msg also
                            // shows nothing; only the spinner closes.
                            if(obj.has("action")) {

                                if (obj.getString("action").equals("token_confirm")) {

                                    // Stored on the activity because the dialog's click handler
                                    // runs later and forwards this value.
                                    key = obj.getString("key");

                                    final Dialog dialog = new Dialog(PasswordResetActivity.this);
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
                                            dialog.dismiss();

                                            Intent intent = new Intent(PasswordResetActivity.this,PasswordSmsActivity.class);
                                            // The SMS screen uses email to request a resend and
                                            // key to confirm the code. The "" + prefix turns a
                                            // null into the text "null" rather than passing null.
                                            intent.putExtra("email", "" +email);
                                            intent.putExtra("key","" +key);
                                            startActivity(intent);

                                            // Finishing here takes this screen off the back stack,
                                            // so leaving the SMS screen does not return to the
                                            // question.
                                            finish();

                                        }
                                    });

                                }

                            }else if(obj.has("error_msg")) {

                                Toast.makeText(PasswordResetActivity.this, obj.getString("error_msg"), Toast.LENGTH_LONG).show();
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


        RequestQueue mRequestQueue = BaseConfig.getRequestQueue(PasswordResetActivity.this);
        // Same retry setup as the other requests: 30 s, then 60 s after doubling.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        mRequestQueue.add(request);


    }


}
