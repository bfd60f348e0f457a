/*
 * Runs the SMS code check for a user. It takes the approve flag and phone number from the
 * launching intent, reads the stored user ID, and shows the number in the prompt. A 60-second
 * countdown keeps the resend button disabled and shows the seconds left. Submitting reads the
 * typed code, inverts the approve flag, and posts both with the ID to the server. A reply whose
 * error_code is "0" clears the saved sign-in date, sets AccountPersonalActivity's reload flag and
 * closes the screen; any other reply shows the server's error_msg.
 */
package tw.com.telnotor.yahoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

//驗證畫面
public class AccountEnterActivity extends AppCompatActivity {

    private final static String TAG = "telnotor_debug";
    /**
     * Built once when the class loads, from BaseConfig.getDomain(), so the domain in effect at
     * that moment is used for every later request from this screen.
     */
    private static String ENTER_URL = BaseConfig.getDomain() + "/app/config/user_edit.php";
    /**
     * Name of the private SharedPreferences file; TELNOTOR_ID and SIGNIN_DATE are keys inside it,
     * read and cleared by this screen.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static final String SIGNIN_DATE = "SIGNIN_DATE";

    /**
     * approve and phone come from the intent, id from preferences, code from the input field, and
     * approve_function is derived from approve just before each submit.
     */
    private String id, approve, approve_function, phone, code;

    private TextView back, enter_sms, enter_no_get_alert;
    private EditText enter_hint;
    private AppCompatButton btn_enter, enter_retry, enter_no_get;
    private NestedScrollView nestedScrollView;

    /**
     * Created and started in initView; onDestroy cancels it, so initView must have run before the
     * activity is destroyed.
     */
    private CountDownTimer cdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_enter);
        if(BaseConfig.TEST_MODE){
            HTTPSTrustManager.allowAllSSL(); //信任所有 Certificate
        }
        // Expects the launching intent to carry both "approve" and "phone" extras: phone is
        // appended to the prompt text and approve is read by checkValue.
        Bundle bundle = getIntent().getExtras();
        approve = bundle.getString("approve");
        phone = bundle.getString("phone");

        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the resend countdown, which would otherwise keep running on the finished screen.
        cdt.cancel();
        super.onDestroy();
    }


    private void initView() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        SharedPreferences settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        // Null when no user ID has been saved; the value is sent unchanged as the id parameter.
        id = settings.getString(TELNOTOR_ID, null);

        enter_sms = findViewById(R.id.enter_sms);
        enter_no_get_alert = findViewById(R.id.enter_no_get_alert);
        enter_hint = findViewById(R.id.enter_hint);
        btn_enter = findViewById(R.id.btn_enter);
        enter_retry = findViewById(R.id.enter_retry);
        enter_no_get = findViewById(R.id.enter_no_get);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        enter_sms.setText(getString(R.string.enter_sms) + phone);

        //尚未收到 簡訊驗證碼
        enter_no_get.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                enter_no_get_alert.setVisibility(View.VISIBLE);

                // Posted so the scroll runs after the next layout pass, when the newly shown alert
                // has a height and the bottom of the content includes it.
                nestedScrollView.post(new Runnable() {
                    public void run() {
                        nestedScrollView.fullScroll(nestedScrollView.FOCUS_DOWN);
                    }
                });
            }
        });

        //重新取得 簡訊驗證碼
        enter_retry.setEnabled(false);
        // 60,000 ms in total with a tick every 1,000 ms; the resend button stays disabled until
        // onFinish restores its plain label.
        cdt = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // toSeconds truncates, so 59,980 ms left shows as 59 seconds.
                long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                //每隔一秒鐘被呼叫一次 還差幾秒結束
                enter_retry.setText(getString(R.string.enter_retry) + "（" + second + getString(R.string.jp_select_timeleft5) + "）");
            }
            @Override
            public void onFinish() {
                enter_retry.setText(getString(R.string.enter_retry));
                enter_retry.setEnabled(true);
            }
        };
        cdt.start();
        enter_retry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaves this screen through the back action, then restarts the same countdown and
                // disables the button again, so another tap is blocked for 60 seconds.
                onBackPressed();
                cdt.start();
                enter_retry.setEnabled(false);
            }
        });

        btn_enter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                View view = getCurrentFocus();
                // Hides the soft keyboard only when some view has focus, since the window token
                // comes from that focused view.
                if(view!=null){
                    InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }

                // Must run before setDataInfo so that code and approve_function hold the current
                // values when Volley reads the request parameters.
                checkValue();
                setDataInfo();
            }
        });
    }

    private void checkValue() {
        code = enter_hint.getText().toString();
        // Sends the opposite of the current approve state: approve "0" sends "1", and any other
        // value, such as "1", sends "0". approve must be non-null here.
        if(approve.equals("0"))
            approve_function = "1";
        else
            approve_function = "0";
    }

    /**
     * Posts the verification form and routes a successful reply to parseApproveJson; the progress
     * dialog is dismissed on both the success and the error path.
     */
    public void setDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,  ENTER_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Display the response string.
                        Log.i(TAG,"response :  " + response);

                        // Runs on every successful reply before parsing, so its login check sees
                        // the raw response text.
                        BaseConfig.checkNeedLogin(AccountEnterActivity.this, response);

                        parseApproveJson(response);
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AccountEnterActivity.this,  getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

        }) {
            // Volley calls this when it builds the request body, so id, code and approve_function
            // are read at send time rather than when the request object is made.
            protected Map<String,String> getParams() {
                Map<String,String> params = new HashMap<String, String>();

                params.put("action", "approve");
                params.put("id", id);
                params.put("code", code);
                params.put("approve", approve_function);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i(TAG,"URL:" + ENTER_URL);
                    Log.i(TAG,"params:" + params);
                }

                return params;
            }
        };

        // Instantiate the RequestQueue.
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 30-second timeout, one retry, backoff multiplier 1.0: Volley adds the current timeout
        // times the multiplier, so the retry waits up to 60 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        queue.add(stringRequest);
    }

    private void parseApproveJson(String strApprove) {
        try {
            // Expects a JSON object with an error_code field; a reply that is not JSON or lacks
            // the field goes to the catch and shows the generic error toast.
            JSONObject JObj=new JSONObject(strApprove);
            if(JObj.getString("error_code").equals("0")){
                Toast.makeText(this,  getString(R.string.approve_ok), Toast.LENGTH_LONG).show();

                //重置 最後登入日期
                SharedPreferences settings = getSharedPreferences(DATA, MODE_PRIVATE);
                // Putting null for a key removes that key, and commit writes synchronously before
                // the screen closes.
                settings.edit().putString(SIGNIN_DATE, null).commit();

                AccountPersonalActivity.reload_page = true;
                finish();
            } else {
                // Any error_code other than "0" shows the server's error_msg and keeps the screen
                // open for another attempt.
                Toast.makeText(this, JObj.getString("error_msg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Log.i(TAG,"JSONException :  " + e);
            Toast.makeText(this,  getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }
}
