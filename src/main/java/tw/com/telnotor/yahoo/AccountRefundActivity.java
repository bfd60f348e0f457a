/*
 * Lets a signed-in user choose how a refund is paid: keep it as account balance, or send a refund
 * request to a chosen bank branch. onCreate builds the views and then asks the refund endpoint for
 * the profile account flag, the account holder name and any error text. The public static bank and
 * branch fields are cleared on create and read again in onResume and on save, so values written to
 * them while the bank picker is open show up when this screen resumes. The balance choice posts to
 * the deposit endpoint as soon as its toggle turns on. The bank choice reveals a form whose save
 * button posts the refund request and closes the screen when the server answers with code 200.
 */
package tw.com.telnotor.yahoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * Screen holding two mutually exclusive toggles, the bank form and the three POST requests; all
 * response handling runs in Volley listeners that update these views.
 */
public class AccountRefundActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * These URLs are built once, when the class loads, from BaseConfig.getDomain(), so a domain
     * change after that is not seen by them.
     */
    private static String DEPOSIT_URL = BaseConfig.getDomain() + "/app/config/user_deposit.php"; //轉換帳戶餘額 to 銀行帳戶
    private static String REFUND_URL = BaseConfig.getDomain() + "/app/config/refund.php"; //今次可申請 to 本月已申請 , 可提領上限資訊
    private static String ACCOUNT_REFUND_URL = BaseConfig.getDomain() + "/app/config/account_refund.php"; //新增銀行申請本月已申請

    private TextView back;
    private SharedPreferences settings;
    private ToggleButton btn_refunds_account;
    private ToggleButton btn_refunds_bank;
    private ScrollView btn_refunds_bank_sv;
    private EditText account_number_et;
    private EditText refund_amount_et;
    private ImageView account_number_del_imv;
    private AppCompatButton btn_save;

    /**
     * Public static selection state: it outlives any one instance of this screen and is reset to
     * empty in initView on every create; an empty string means "not chosen yet".
     */
    public static String BANK_CODE = "";
    public static String BANK_NAME = "";
    public static String BRANCH_CODE = "";
    public static String BRANCH_NAME = "";
    /**
     * Not reset in initView, so it keeps the last value parsed by parseRefundJson; the bank toggle
     * treats "0" as "no bank form allowed", while the initial "" lets the form open.
     */
    public static String ProFileAccount = "";
    private String id;
    private String account;
    private String bank_branch;
    private String req_refund;
    private String bank_code_number;
    private String bank_name = "";

    private RelativeLayout bank_name_rv;
    private TextView bank_name_tv;
    private RelativeLayout branch_name_rv;
    private TextView branch_name_tv;
    private TextView account_name_tv;
    private TextView error_msg_tv;
    private TextView refund_hint15;
    private ImageView refund_imv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_refund);
        // Runs before initView and getDataInfo, so it takes effect before the first request is
        // queued.
        if (BaseConfig.TEST_MODE) HTTPSTrustManager.allowAllSSL(); //測試機 完全信任
        initView();
        getDataInfo();
    }
    /**
     * Wires every view and listener; the toggles, the save button and the pickers all depend on
     * fields set up here.
     */
    private void initView(){
        BANK_CODE = "";
        BANK_NAME = "";
        BRANCH_CODE = "";
        BRANCH_NAME = "";

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        btn_refunds_account = findViewById(R.id.btn_refunds_account);
        btn_refunds_bank = findViewById(R.id.btn_refunds_bank);
        // Together with the bank listener below, this makes the two toggles act like a radio pair:
        // turning one on turns the other off, and turning one off while the other is also off
        // turns it back on.
        btn_refunds_account.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning this toggle on sends the deposit request right away; there is no
                // separate confirm step. When the user taps this toggle while it is already on,
                // the else branch turns it back on, which runs this branch again and sends another
                // request.
                if (isChecked) {
                    btn_refunds_bank.setChecked(false);
                    // The bank form field is assigned later in initView, but this listener only
                    // runs after a toggle changes, which is after initView has finished.
                    btn_refunds_bank_sv.setVisibility(View.GONE);
                    //轉換帳戶餘額 to 銀行帳戶
                    final TelnotorDialog progressDialog = new TelnotorDialog(AccountRefundActivity.this);
                    progressDialog.show();
                    StringRequest historyRequest = new StringRequest(Request.Method.POST, DEPOSIT_URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "response :  " + response);
                            BaseConfig.checkNeedLogin(AccountRefundActivity.this, response);
                            // The success toast and the reload flag are set only when
                            // parseDepositJson returns true; it shows its own toast for server or
                            // parse errors.
                            if (parseDepositJson(response)) {
                                AccountDetailActivity.reload_page = true;
                                Toast.makeText(AccountRefundActivity.this, getString(R.string.item_toast2), Toast.LENGTH_LONG
                                ).show();
                            }
                            progressDialog.dismiss();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.i(TAG, "VolleyError :  " + error);
                            Toast.makeText(AccountRefundActivity.this, getString(R.string.error), Toast.LENGTH_LONG
                            ).show();
                            progressDialog.dismiss();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Posting parameters to PHP server
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("id", id);
                            // The deposit value is sent as the fixed string "0" together with the
                            // user id read in getDataInfo.
                            params.put("deposit", "0");
                            params.put("tokon", BaseConfig.getDate());
                            if (BaseConfig.TEST_MODE) {
                                Log.i(TAG, "URL:" + DEPOSIT_URL);
                                Log.i(TAG, "params:" + params);
                            }
                            return params;
                        }
                    };
                    RequestQueue rq = BaseConfig.getRequestQueue(AccountRefundActivity.this);
                    // No retry, so the deposit is moved to the balance at most once.
                    historyRequest.setRetryPolicy(new DefaultRetryPolicy(
                            30000,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    rq.add(historyRequest);

                }else{
                    // Unchecking this toggle while the bank toggle is also off checks it again, so
                    // one of the two always stays on.
                    if(!btn_refunds_bank.isChecked()) {
                        btn_refunds_account.setChecked(true);

                    }
                }
            }
        });
        btn_refunds_bank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn_refunds_account.setChecked(false);
                    // When the profile flag is "0", the bank toggle stays on and the balance
                    // toggle has been turned off, yet only a toast appears and the form stays
                    // hidden.
                    if (ProFileAccount.equals("0")) {
                        Toast.makeText(AccountRefundActivity.this, getString(R.string.bank_hint40), Toast.LENGTH_LONG
                        ).show();
                    } else {
                        btn_refunds_bank_sv.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(!btn_refunds_account.isChecked()) {
                        btn_refunds_bank.setChecked(true);
                    }
                }
            }
        });

        btn_refunds_bank_sv = findViewById(R.id.btn_refunds_bank_sv);
        bank_name_rv = findViewById(R.id.bank_name_rv);
        branch_name_rv = findViewById(R.id.branch_name_rv);
        bank_name_tv = findViewById(R.id.bank_name_tv);
        branch_name_tv = findViewById(R.id.branch_name_tv);
        account_name_tv = findViewById(R.id.account_name_tv);
        account_number_et = findViewById(R.id.account_number_et);
        refund_amount_et = findViewById(R.id.refund_amount_et);
        account_number_del_imv = findViewById(R.id.account_number_del_imv);

        btn_save = findViewById(R.id.btn_save);
        error_msg_tv = findViewById(R.id.error_msg_tv);

        refund_hint15 = findViewById(R.id.refund_hint15);
        // The hint string is parsed as HTML, so markup in the string resource is rendered as
        // styled text.
        refund_hint15.setText(Html.fromHtml(getString(R.string.refund_hint15)));
        refund_imv = findViewById(R.id.refund_imv);


        Glide.with(this).load("https://images.example/common/notice.png").fitCenter().into(refund_imv);

        // Checks run in order (bank, branch, account number, amount) and the first empty one shows
        // its toast and stops; only when all four are filled are the values copied into fields and
        // the request sent.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //尚未選擇銀行
                if (BANK_CODE.length() == 0) {
                    Toast.makeText(v.getContext(), getString(R.string.bank_hint26), Toast.LENGTH_LONG).show();
                } else if (BRANCH_CODE.length() == 0) { //尚未選擇支行
                    Toast.makeText(v.getContext(), getString(R.string.bank_hint27), Toast.LENGTH_LONG).show();
                } else if (account_number_et.getText().toString().length() == 0) { //帳號為空
                    Toast.makeText(v.getContext(), getString(R.string.refund_hint7), Toast.LENGTH_LONG).show();
                } else if (refund_amount_et.getText().toString().length() == 0) { //提領金額為空
                    Toast.makeText(v.getContext(), getString(R.string.refund_hint9), Toast.LENGTH_LONG).show();
                } else {
                    // Copied at tap time because Volley calls getParams later, when it builds the
                    // request body; BRANCH_CODE is not copied here and is read straight from the
                    // static field at that point.
                    account = account_number_et.getText().toString();
                    bank_branch = BRANCH_NAME;
                    req_refund = refund_amount_et.getText().toString();
                    bank_code_number = BANK_CODE;
                    bank_name = BANK_NAME;
                    Log.i(TAG,"bank_name"+bank_name);
                    setRefundDataInfo();
                }
            }
        });
        // Opens the picker with no extra, while the branch row below passes "bankCode" so the same
        // activity can be opened for one bank's branches.
        bank_name_rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountRefundActivity.this, AccountRefundBankActivity.class);
                startActivity(intent);
            }
        });

        branch_name_rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A branch can only be picked after a bank code is set; otherwise the "choose a
                // bank" hint is shown instead.
                if(BANK_CODE.length()>0) {
                    Intent intent = new Intent(AccountRefundActivity.this, AccountRefundBankActivity.class);
                    intent.putExtra("bankCode", BANK_CODE);
                    startActivity(intent);
                }else{
                    Toast.makeText(AccountRefundActivity.this, getString(R.string.bank_hint26), Toast.LENGTH_LONG
                    ).show();
                }
            }
        });
        //帳號
        account_number_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the account field has text; tapping it sets
                // the text to "", which runs this watcher again and hides the icon.
                int length = account_number_et.getText().toString().length();
                if (length > 0) {
                    account_number_del_imv.setVisibility(View.VISIBLE);
                } else {
                    account_number_del_imv.setVisibility(View.GONE);
                }
            }
        });
        account_number_del_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account_number_et.setText("");
            }
        });
    }
    /**
     * Returns true only when the JSON field error_code is the string "0"; any other code shows the
     * server's error_msg, and unparsable JSON or a missing key shows the generic error; both of
     * those cases return false.
     */
    private Boolean parseDepositJson(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            if(jsonObj.getString("error_code").equals("0")) {
                return true;
            }else{
                Toast.makeText(AccountRefundActivity.this, jsonObj.getString("error_msg"), Toast.LENGTH_LONG
                ).show();
                return false;
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            Toast.makeText(AccountRefundActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    //獲取用戶資料
    private void getDataInfo() {
        // The user id comes from private preferences and is kept in a field, because the deposit
        // and refund requests send it too; if the key is absent, it is null.
        settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);
        //可提領上限資訊
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest historyRequest = new StringRequest(Request.Method.POST, REFUND_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response Refund :  " + response);
                BaseConfig.checkNeedLogin(AccountRefundActivity.this, response);
                // The progress dialog is dismissed after parsing whatever the response was;
                // BaseConfig.checkNeedLogin is called first with the raw text.
                parseRefundJson(response);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AccountRefundActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to PHP server
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "list");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + REFUND_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };
        RequestQueue rq = BaseConfig.getRequestQueue(AccountRefundActivity.this);
        // This read-only lookup keeps Volley's default retry count, while the deposit and refund
        // posts use 0 retries.
        historyRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rq.add(historyRequest);

    }
    /**
     * Reads ProFileAccount, ProFileName and ErrorMsg; if any of them is missing, JSONException
     * skips the remaining steps and shows the generic error.
     */
    private void parseRefundJson(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            // getString returns the text "null" for a JSON null, so a null value leaves the stored
            // ProFileAccount unchanged.
            if(!jsonObj.getString("ProFileAccount").equals("null"))ProFileAccount = jsonObj.getString("ProFileAccount");
            account_name_tv.setText(jsonObj.getString("ProFileName"));

            // Only messages longer than one character are shown, so an empty or one-character
            // ErrorMsg leaves the error view unchanged.
            if(jsonObj.getString("ErrorMsg").length()>1){
                error_msg_tv.setText(jsonObj.getString("ErrorMsg"));
            }

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            Toast.makeText(AccountRefundActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    //新增銀行申請本月已申請
    private void setRefundDataInfo() {
        // Posts the refund built from the values copied in the save handler; the dialog is
        // dismissed on success, on server error, on JSON error and on network error.
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest historyRequest = new StringRequest(Request.Method.POST, ACCOUNT_REFUND_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response Refund2 :  " + response);
                BaseConfig.checkNeedLoginNewJson(AccountRefundActivity.this,response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // The "error" member is read as a string and parsed again, which works whether
                    // the server sends it as a nested object or as JSON text.
                    JSONObject jsonError = new JSONObject(jsonObj.getString("error"));

                    // Only code "200" counts as success: it shows the success toast, sets
                    // AccountDetailActivity.reload_page and finishes this screen; any other code
                    // shows the server's message and keeps the form open.
                    if(jsonError.getString("code").equals("200")){
                        Toast.makeText(AccountRefundActivity.this, getString(R.string.item_toast3), Toast.LENGTH_LONG
                        ).show();
                        AccountDetailActivity.reload_page=true;
                        finish();
                    }else{
                        Toast.makeText(AccountRefundActivity.this, jsonError.getString("message"), Toast.LENGTH_LONG
                        ).show();
                    }

                } catch (JSONException e) {
                    Log.i(TAG, "JSONException :  " + e);
                    Toast.makeText(AccountRefundActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AccountRefundActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to PHP server
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "refund");
                params.put("id", id);
                // The ""+ prefix turns each value into a string, so a null field is sent as the
                // text "null" and not left out.
                params.put("account", ""+account);
                params.put("bank_branch", ""+bank_branch);
                params.put("bank_branch_number", ""+BRANCH_CODE);
                params.put("bank_code_number", ""+bank_code_number);
                params.put("req_refund", ""+req_refund);
                // This request sends its date value under "token", while the other two requests
                // use the key "tokon".
                params.put("token", BaseConfig.getDate());
                // bank_name is added only when non-empty, so the server gets no bank_name key when
                // no bank name was picked.
                if(bank_name.length()>0){
                   params.put("bank_name", bank_name);
                }

                if(BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + ACCOUNT_REFUND_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };

        RequestQueue rq = BaseConfig.getRequestQueue(AccountRefundActivity.this);
        // No retry, so the refund request is sent at most once.
        historyRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rq.add(historyRequest);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs after onCreate and again each time the picker closes, so it shows the current
        // static selection; the bank label shows code and name joined with no separator, for
        // example code "012" and name "Bank" give "012Bank".
        if(BANK_CODE.length()>0){
            bank_name_tv.setText(BANK_CODE+BANK_NAME);
            bank_name_tv.setTextColor(getResources().getColor(R.color.text_color));
        }

        // With no branch code, the branch label resets to the "choose a branch" hint in the
        // secondary color, so an earlier branch is never shown once the code is cleared.
        if(BRANCH_CODE.length()>0){
            branch_name_tv.setText(BRANCH_NAME);
            branch_name_tv.setTextColor(getResources().getColor(R.color.text_color));
        }else{
            branch_name_tv.setText(R.string.bank_hint27);
            branch_name_tv.setTextColor(getResources().getColor(R.color.text_color2));
        }
    }
}
