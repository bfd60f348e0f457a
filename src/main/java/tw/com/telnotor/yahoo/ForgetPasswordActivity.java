/*
 * Collects an email address or mobile number for password recovery, checks it as the user types,
 * and posts it to the forgot-password API. Text that is all digits is checked with the mobile rule
 * and anything else with the email rule. That result shows or hides the hint view, and isAllWrite
 * then reads the hint's visibility to enable the continue button. The continue button calls
 * sendCheckCode, which shows a loading dialog and sends a Volley POST carrying an action name and
 * a JSON data string. On success it opens ForgetPasswordSendActivity with the server's timing
 * details; server errors either mark the field invalid or show in a dialog.
 */
package tw.com.telnotor.yahoo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

public class ForgetPasswordActivity extends AppCompatActivity {

    /**
     * Log tag for the request and response traces.
     */
    private static final String TAG = "telnotor_debug";
    /**
     * Built once when the class is initialized, so BaseConfig.getDomain() is read at that time
     * only.
     */
    private final static String FORGOT_URL = BaseConfig.getDomain()+ "/app/config/forgot_password_api.php";


    private ImageView logo ;
    private EditText input_email ;
    private TextView input_email_hint ;
    private RelativeLayout back , email_clear ;
    private AppCompatButton btn_continue;
    /**
     * Root container; tapping it outside the field hides the keyboard.
     */
    private LinearLayout linearLayout ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses the account style.
        this.setTheme(R.style.ThemeAccount);
        setContentView(R.layout.activity_forget_password);
        initView();
    }

    private void initView(){
        logo = (ImageView) findViewById(R.id.logo);
        input_email = (EditText) findViewById(R.id.input_email);
        input_email_hint = (TextView) findViewById(R.id.input_email_hint);
        email_clear = (RelativeLayout) findViewById(R.id.email_clear);
        back = (RelativeLayout) findViewById(R.id.back);
        btn_continue = (AppCompatButton) findViewById(R.id.btn_continue);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

        //頁面LOGO
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the home screen and finishes this one, so this screen is not left in
                // the back stack.
                Intent intent = new Intent(ForgetPasswordActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });


        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this screen, returning to whatever started it.
                finish();
            }
        });

        //點空白處收起鍵盤
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard 50 ms after the tap, using the tapped view's window
                // token.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }, 50);
            }
        });


        //EMAIL欄位焦點監聽
        input_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On leaving the field, non-empty text is checked with the same rules as
                // afterTextChanged. Empty text keeps the neutral look that afterTextChanged
                // already set when the text was cleared.
                if(!hasFocus){
                    if(!input_email.getText().toString().equals("")){
                        if (isMobile(input_email.getText().toString())) {
                            if(isValidMobile(input_email.getText().toString())){
                                input_email.setBackgroundResource(R.drawable.textview_border7);
                                input_email_hint.setVisibility(View.GONE);
                            }else{
                                input_email.setBackgroundResource(R.drawable.textview_border15);
                                input_email_hint.setVisibility(View.VISIBLE);
                            }
                        }else{
                            if(isValidMail(input_email.getText().toString())){
                                input_email.setBackgroundResource(R.drawable.textview_border7);
                                input_email_hint.setVisibility(View.GONE);
                            }else{
                                input_email.setBackgroundResource(R.drawable.textview_border15);
                                input_email_hint.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Runs after the hint visibility is updated, since isAllWrite reads it.
                    isAllWrite();
                    email_clear.setVisibility(View.GONE);
                } else {
                    // On regaining focus, the clear button returns only if there is text to clear.
                    if(!input_email.getText().toString().equals("")){
                        email_clear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //EMAIL欄位監聽
        input_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is checked again: all-digit text uses the mobile rule and other text
                // uses the email rule. For example, "0912" is all digits but too short, so the
                // error border and hint show and isAllWrite disables the button; "0912345678"
                // passes and hides the hint.
                if(input_email.getText().toString().length()>0){
                    email_clear.setVisibility(View.VISIBLE);
                    if (isMobile(input_email.getText().toString())) {
                        if(isValidMobile(input_email.getText().toString())){
                            input_email.setBackgroundResource(R.drawable.textview_border7);
                            input_email_hint.setVisibility(View.GONE);
                        }else{
                            input_email.setBackgroundResource(R.drawable.textview_border15);
                            input_email_hint.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(isValidMail(input_email.getText().toString())){
                            input_email.setBackgroundResource(R.drawable.textview_border7);
                            input_email_hint.setVisibility(View.GONE);
                        }else{
                            input_email.setBackgroundResource(R.drawable.textview_border15);
                            input_email_hint.setVisibility(View.VISIBLE);
                        }
                    }
                    isAllWrite();
                } else {
                    // For an emptied field, the border goes back to neutral with no hint, and the
                    // button is disabled directly rather than through isAllWrite.
                    input_email.setBackgroundResource(R.drawable.textview_border7);
                    input_email_hint.setVisibility(View.GONE);
                    email_clear.setVisibility(View.GONE);
                    btn_continue.setEnabled(false);
                    btn_continue.setBackgroundResource(R.drawable.corners_bg_gray);
                }
            }
        });

        //清除EMAIL內容
        email_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which resets the border, hides this
                // button and disables continue.
                input_email.setText("");
            }
        });


        //繼續
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCheckCode();
            }
        });

    }


    /**
    * IS Valid Mail
    */
    private boolean isValidMail(String str) {
        String check = "^\\w+((-\\w+)|(\\.\\w+))*@([a-zA-Z0-9][A-Za-z0-9_-]*)(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        Pattern p = Pattern.compile(check);
        Matcher m = p.matcher(str);
        boolean isValid = m.matches();
        Log.i("debug", "check " + isValid);
        return isValid;
    }

    /**
     * Check Valid Mobile
     */
    private boolean isValidMobile(String str) {
        // Exactly ten digits starting with 09, such as "0912345678"; "091234567" has nine digits
        // and fails.
        return Pattern.matches("^09[0-9]{8}$", str);
    }

    /**
     * check is Mobile or email
     * 整數(數字) RegExp
     */
    private boolean isMobile(String str) {
        // True for any all-digit text, including the empty string, so the field listeners test for
        // non-empty text before calling it.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }


    /**
     * Enables continue only when the field has non-blank text and the error hint is hidden. The
     * hint's visibility is the validation result, so callers must update it first. Text made only
     * of spaces is blank after trim and keeps the button disabled.
     */
    private void isAllWrite() {
        /**
         * 確認帳號欄位不為空
         * 確認錯誤訊息沒顯示
         */
        //input_email
        if (input_email.getText().toString().trim().equals("")
                || input_email_hint.getVisibility() != View.GONE) {
            btn_continue.setEnabled(false);
            btn_continue.setBackgroundResource(R.drawable.corners_bg_gray);
        } else {
            btn_continue.setEnabled(true);
            btn_continue.setBackgroundResource(R.drawable.dialog_rounded_bottom_all14);
        }

    }


    /**
     * Shows the loading dialog, builds the JSON body keyed "phone" or "email" by the same
     * all-digits test, and queues the POST. The loading dialog is dismissed in both the response
     * listener and the error listener. An exception while building the request is logged.
     */
    private void sendCheckCode() {
        try {
            //loading show
            TelnotorDialog telnotorDialog = new TelnotorDialog(ForgetPasswordActivity.this);
            telnotorDialog.show();
            // jsonBody is captured by the listeners and getParams, so the same JSON text goes both
            // to the server and into the next screen's extras.
            JSONObject jsonBody = new JSONObject();
            if (isMobile(input_email.getText().toString())) {
                jsonBody.put("phone", input_email.getText().toString());
            }else{
                jsonBody.put("email", input_email.getText().toString());
            }

            StringRequest stringRequest =
                    //FORGOT PASSWORD API
                    new StringRequest(Request.Method.POST, FORGOT_URL,

                            //FORGOT PASSWORD API RESPONSE
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.i(TAG, "" + response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // The response is one JSON object; an "error" member means
                                        // failure, otherwise a "data" member is expected.
                                        if(jsonObject.has("error")) {
                                            // getString returns the nested value as text whether
                                            // the server sent an object or an encoded string, so
                                            // it is parsed again here; the same holds for data and
                                            // details below.
                                            String error = jsonObject.getString("error");
                                            JSONObject errorObject = new JSONObject(error);
                                            String errorTarget = errorObject.getString("target");
                                            final Dialog errdialog = new Dialog(ForgetPasswordActivity.this);

                                            // These three targets mean the entered account is not
                                            // accepted: the field gets the error border and hint,
                                            // and continue stays disabled until the text changes.
                                            // Any other target shows the server's message in a
                                            // dialog.
                                            if( errorTarget.equals("invalid_email")
                                                    || errorTarget.equals("email_not_exist")
                                                    || errorTarget.equals("phone_not_exist")

                                            ) {
                                                input_email.setBackgroundResource(R.drawable.textview_border15);
                                                input_email_hint.setVisibility(View.VISIBLE);
                                                email_clear.setVisibility(View.GONE);
                                                btn_continue.setEnabled(false);
                                                btn_continue.setBackgroundResource(R.drawable.corners_bg_gray);

                                            }else{
                                                errdialog.setContentView(R.layout.dialog_common);
                                                errdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                errdialog.show();
                                                // Not cancelable, so the dialog closes only through
                                                // the two buttons below.
                                                errdialog.setCancelable(false);

                                                TextView error_msg = (TextView) errdialog.findViewById(R.id.error_msg);
                                                error_msg.setText(errorObject.getString("message"));

                                                RelativeLayout close_rv = (RelativeLayout) errdialog.findViewById(R.id.sure_layout);
                                                close_rv.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        errdialog.dismiss();
                                                    }
                                                });

                                                RelativeLayout close_rv2 = (RelativeLayout) errdialog.findViewById(R.id.close_rv);
                                                close_rv2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        errdialog.dismiss();
                                                    }
                                                });
                                            }

                                        } else {
                                            // On success, data.details carries the code expiry,
                                            // the resend delay and the remaining send count, all
                                            // passed on as strings. A missing member throws
                                            // JSONException, which is logged and leaves the user
                                            // on this screen.
                                            String data = jsonObject.getString("data");
                                            JSONObject jsonObject1 = new JSONObject(data);
                                            String details = jsonObject1.getString("details");
                                            JSONObject jsonObject2 = new JSONObject(details);

                                            String expiredTime = jsonObject2.getString("expiredTime");
                                            String resendAllowedAfter = jsonObject2.getString("resendAllowedAfter");
                                            String remainingSendCount = jsonObject2.getString("remainingSendCount");

                                            Intent intent = new Intent(ForgetPasswordActivity.this,ForgetPasswordSendActivity.class);
                                            intent.putExtra("expiredTime",expiredTime);
                                            intent.putExtra("resendAllowedAfter",resendAllowedAfter);
                                            intent.putExtra("remainingSendCount",remainingSendCount);

                                            // The later putExtra of "action" below replaces this
                                            // value, so the next screen receives the action name,
                                            // while "data" holds the JSON body and "input" holds
                                            // the raw text.
                                            intent.putExtra("action",jsonBody.toString());
                                            intent.putExtra("data",jsonBody.toString());
                                            intent.putExtra("input",input_email.getText().toString());
                                            if (isMobile(input_email.getText().toString())) {
                                                intent.putExtra("action","sendCheckCodeByMobile");
                                            }else{
                                                intent.putExtra("action","sendCheckCodeByEmail");
                                            }
                                            startActivity(intent);
                                        }
                                        // 關閉 loading
                                        telnotorDialog.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // 關閉 loading
                                    telnotorDialog.dismiss();
                                }
                            },

                            //FORGOT PASSWORD API RESPONSE FAILED
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Network failures and timeouts land here and are shown as a
                                    // toast with the Volley error text.
                                    Toast.makeText(ForgetPasswordActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                                    Log.i(TAG, "error" + error);
                                    // 關閉 loading
                                    telnotorDialog.dismiss();
                                }
                            }
                    ){
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String,String> map = new HashMap<>();
                            // POST JSON
                            if (isMobile(input_email.getText().toString())) {
                                map.put("action","sendCheckCodeByMobile");
                            }else{
                                map.put("action","sendCheckCodeByEmail");
                            }
                            map.put("data",jsonBody.toString());
                            if(BaseConfig.TEST_MODE){
                                BaseConfig.getPostManData(FORGOT_URL,map.toString());
                            }
                            return map;
                        }
                    };

            RequestQueue queue = BaseConfig.getRequestQueue(ForgetPasswordActivity.this);
            // Uses a 30 s timeout, one retry and a backoff multiplier of 1, so the retry waits up
            // to 60 s and an unresponsive server can keep the loading dialog up for about 90 s in
            // all.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
            queue.add(stringRequest);

        } catch (Exception e) {
            Log.i(TAG, "Login Exception " + e);
        }
    }




}
