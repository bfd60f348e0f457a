/*
 * Runs a two-step account unlock against one server endpoint. The first tap of the send button
 * posts only the typed email. If the reply reports the account locked, the activity reveals the
 * verification-code section, shows the server message and sets have_send. After that, a tap with a
 * non-empty code field posts the email plus the code. A reply with locked "false" then shows a
 * dialog whose confirm area closes the screen. Both requests go through the shared Volley queue,
 * with a progress dialog shown until the reply or an error arrives.
 */
package tw.com.telnotor.yahoo;

import android.app.Dialog;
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

public class PasswordUnlockActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";

    /**
     * Both steps post to this single URL; the bodies differ only in that the second step adds
     * verification_code.
     */
    private static String UNLOCK_URL =  BaseConfig.getDomain() + "/app/config/unlock.php";

    private String key;

    private TextView  back;
    private AppCompatButton btn_send;
    private EditText input_email;
    private EditText input_token;
    private TextView reset_hint;
    private RelativeLayout relativeLayout_unlock;
    /**
     * Set to true once the server reports the account locked, which switches the send button to
     * the code step. Nothing shown here resets it, so it stays true for the life of the activity.
     */
    private Boolean have_send = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_unlock);

        // 測試模式下允許所有 SSL 憑證
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        initView();
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        input_email = (EditText) findViewById(R.id.input_email);
        input_token = (EditText) findViewById(R.id.input_token);
        reset_hint = (TextView)findViewById(R.id.reset_hint);
        relativeLayout_unlock = (RelativeLayout)findViewById(R.id.relativeLayout_unlock);
        btn_send = (AppCompatButton)findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code step runs only after a locked reply and only with a non-empty code
                // field. For example, if have_send is true but the code field is empty, the tap
                // sends the first-step request again.
                if(have_send&&input_token.getText().toString().length()!=0){
                    setPhoneDataInfo();
                }else{
                    setDataInfo();
                }

            }
        });
    }

    /**
     * First step: posts the email and waits for the reply. On locked "true" it makes reset_hint
     * and the unlock section visible and puts the server's msg in the hint. On any other locked
     * value it only shows msg in a toast.
     */
    private void setDataInfo(){
        final TelnotorDialog progressDialog = new TelnotorDialog(PasswordUnlockActivity.this);
        progressDialog.show();

        StringRequest stringRequest =  new StringRequest(Request.Method.POST, UNLOCK_URL,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG,"response :  "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // getString throws if "locked" is missing, which jumps to the catch
                            // block. Android's org.json coerces a JSON boolean to text, so both
                            // true and "true" match here.
                            if(jsonObject.getString("locked").equals("true")){
                                reset_hint.setVisibility(View.VISIBLE);
                                relativeLayout_unlock.setVisibility(View.VISIBLE);
                                reset_hint.setText(jsonObject.getString("msg"));
                                have_send = true;
                            }else{
                                Toast.makeText(PasswordUnlockActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i(TAG,"JSONException :  "+e);
                        }
                        // Placed after the try/catch so the progress dialog closes even when the
                        // reply is not valid JSON.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i(TAG,"VolleyError :  "+volleyError);
                        progressDialog.dismiss();
                    }
                }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();

                // Volley calls getParams when it builds the request body, so the email is read at
                // send time rather than when the listener was set up.
                params.put("tokon", BaseConfig.getDate());
                params.put("email", ""+input_email.getText().toString());

                if(BaseConfig.TEST_MODE) {
                    Log.i(TAG,"URL:" + UNLOCK_URL);
                    Log.i(TAG,"params:" + params);
                }
                return params;
            }
        };


        RequestQueue requestQueue = BaseConfig.getRequestQueue(PasswordUnlockActivity.this);
        // Sets a 30000 ms initial timeout and keeps Volley's default retry count and backoff
        // multiplier; the same policy is used for the code step.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Second step: posts the email together with the entered verification code to the same URL.
     * Here success is the opposite flag, locked "false".
     */
    private void setPhoneDataInfo(){
        final TelnotorDialog progressDialog = new TelnotorDialog(PasswordUnlockActivity.this);
        progressDialog.show();

        StringRequest stringRequest =  new StringRequest(Request.Method.POST, UNLOCK_URL,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG,"response :  "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Any other value keeps the user on this screen: the msg goes into
                            // reset_hint and is also shown as a toast, so the code can be retyped
                            // and sent again.
                            if(jsonObject.getString("locked").equals("false")){

                                // Reuses a layout that has two alert text views. The first shows
                                // the server message and the second is hidden. Tapping know_layout
                                // dismisses the dialog and finishes the activity in one step.
                                final Dialog dialog = new Dialog(PasswordUnlockActivity.this);
                                dialog.setContentView(R.layout.bid_preview_dialog_last);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.show();

                                TextView bid_alert3 = (TextView) dialog.findViewById(R.id.bid_alert3);
                                bid_alert3.setText(jsonObject.getString("msg"));

                                TextView bid_alert4 = (TextView) dialog.findViewById(R.id.bid_alert4);
                                bid_alert4.setVisibility(View.GONE);

                                RelativeLayout know_layout = (RelativeLayout) dialog.findViewById(R.id.know_layout);

                                know_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            }else{
                                reset_hint.setText(jsonObject.getString("msg"));
                                Toast.makeText(PasswordUnlockActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i(TAG,"JSONException :  "+e);
                        }
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i(TAG,"VolleyError :  "+volleyError);
                        progressDialog.dismiss();
                    }
                }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();

                params.put("tokon", BaseConfig.getDate());
                params.put("email", ""+input_email.getText().toString());
                // Sent as plain text; the button handler ensures this field is non-empty before
                // this request is built.
                params.put("verification_code", ""+input_token.getText().toString());

                if(BaseConfig.TEST_MODE) {
                    Log.i(TAG,"URL:" + UNLOCK_URL);
                    Log.i(TAG,"params:" + params);
                }
                return params;
            }
        };


        RequestQueue requestQueue = BaseConfig.getRequestQueue(PasswordUnlockActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

}
