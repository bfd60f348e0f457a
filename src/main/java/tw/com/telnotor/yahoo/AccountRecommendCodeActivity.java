/*
 * Lets a logged-in user submit a recommend code and shows the server's message under the field.
 * The input uses the hyphen string as a placeholder: it clears on focus, comes back when the field
 * is left empty, and checkValue treats it as no code. The send button hides the keyboard, then
 * either posts the code with the stored user id or toasts setting_null when nothing was entered.
 * The reply's error_msg is written into hint_text.
 */
package tw.com.telnotor.yahoo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class AccountRecommendCodeActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";

    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";

    /**
     * Static, so it is built from BaseConfig.getDomain() once when the class loads rather than per
     * instance.
     */
    private static String RECOMMEND_CODE_URL = BaseConfig.getDomain()+"/app/config/recommend_code.php";

    private EditText input_code;
    private TextView back;
    private TextView hint_text;
    private AppCompatButton btn_send;

    /**
     * Filled by checkValue just before each send; getParams reads it when the request body is
     * built.
     */
    private String code = "";
    private String id ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_recommend_code);
        if (BaseConfig.TEST_MODE){
            HTTPSTrustManager.allowAllSSL();
        }
        initView();
    }

    private void initView(){
        this.back = (TextView)findViewById(R.id.back);
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // check data
        this.id = getSharedPreferences(DATA, MODE_PRIVATE).getString(TELNOTOR_ID, null);
        this.input_code = (EditText)findViewById(R.id.input_code);
        this.hint_text = (TextView)findViewById(R.id.hint_text);

        // Gaining focus clears the text only if it equals the placeholder exactly, and losing
        // focus restores the placeholder only if the field is empty, so typed text is never
        // changed.
        this.input_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    if(input_code.getText().toString().equals("" + getString(R.string.hyphen))){
                        input_code.setText("");
                    }
                }else {
                    if(input_code.getText().toString().length() ==0){
                        input_code.setText(getString(R.string.hyphen));
                    }
                }
            }
        });

        this.btn_send = (AppCompatButton)findViewById(R.id.btn_send);
        this.btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getCurrentFocus can be null when no view holds focus, so the keyboard is hidden
                // only through a focused view's window token.
                if(getCurrentFocus() != null){
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            0);
                }
                checkValue(); // 檢查全部的值
                // A blank field, or one still showing the placeholder, leaves code empty, so no
                // request is sent.
                if(code.length() !=0){
                    setDataInfo();
                }else{
                    Toast.makeText(v.getContext(),
                            getString(R.string.setting_null), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Maps the placeholder to an empty string; the text is not trimmed, so a field of only spaces
     * still counts as a code.
     */
    private void checkValue(){
        code = input_code.getText().toString();
        if(code .equals(getString(R.string.hyphen))){
            code = "";
        }
    }

    /**
     * Posts code, id and tokon while a progress dialog is shown. Both listeners dismiss it, and a
     * network error only toasts the generic error string.
     */
    private void setDataInfo(){
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RECOMMEND_CODE_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);

                        BaseConfig.checkNeedLogin(AccountRecommendCodeActivity.this,response);

                        parsePersonUpdateJson(response);
                        progressDialog.dismiss();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(AccountRecommendCodeActivity.this,
                                getString(R.string.error), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();

                    }
                })
        {
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> map = new HashMap<String, String>();

                map.put("code", code);
                map.put("id", id);
                map.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + RECOMMEND_CODE_URL);
                    Log.i(TAG, "params:" + map);
                }
                return map;
            }
        };
        RequestQueue requestQueue =  BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1, (float) 1.0));
        requestQueue.add(stringRequest);
    }
    /**
     * Makes hint_text visible with error_msg for every error_code value, 0 or otherwise. A reply
     * lacking error_code throws JSONException, which is only logged.
     */
    private void parsePersonUpdateJson(String response){
        try {
            JSONObject object = new JSONObject(response);
            String error_status = object.getString("error_code");
            if(error_status.equals("0")){
                hint_text.setVisibility(View.VISIBLE);
                hint_text.setText(object.getString("error_msg"));
            }else{
                hint_text.setVisibility(View.VISIBLE);
                hint_text.setText(object.getString("error_msg"));
            }
        }catch (JSONException e){
            Log.i(TAG, "JSONException :  " + e);
        }
    }
}
