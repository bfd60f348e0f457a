/*
 * Refund request form that loads the user's profile name and a server message, then posts the
 * entered bank details and amount. onCreate runs initView and then getDataInfo. getDataInfo reads
 * the stored id and asks REFUND_URL for the "list" data, which parseRefundJson shows. The save
 * button checks the required fields, copies them into fields, and calls setRefundDataInfo, which
 * posts to ACCOUNT_REFUND_URL. On code "200" it flags AccountDetailActivity.reload_page and closes
 * the screen; any other code shows the server's message.
 */
package tw.com.telnotor.yahoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

public class AccountRefundDetailActivity extends AppCompatActivity {

    private static final String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static String REFUND_URL = BaseConfig.getDomain() + "/app/config/refund.php";
    private static String ACCOUNT_REFUND_URL = BaseConfig.getDomain() + "/app/config/account_refund.php";
    private SharedPreferences settings;
    /**
     * Set from SharedPreferences in getDataInfo during onCreate, so it is loaded before the save
     * button can send it in the refund request.
     */
    private String id;
    /**
     * Form values copied when save passes validation; only bank_name gets an initial "", and the
     * others stay null until then.
     */
    private String account,
            bank_branch,
            req_refund,
            bank_code_number,
            bank_name = "";
    private TextView back,
            error_msg_tv,
            refund_hint15;
    private AppCompatButton btn_save;
    private EditText
            input_account_number,
            input_bank_branch,
            input_bank_code,
            input_bank_name,
            input_name,
            input_account;
    private ImageView refund_imv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_refund_detail);

        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        initView();
        getDataInfo();

    } // protected void onCreate


    private void initView() {
        back = (TextView) findViewById(R.id.back);

        // finish() Button
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        input_bank_code = findViewById(R.id.input_bank_code);
        input_account_number = findViewById(R.id.input_account_number);
        input_bank_branch = findViewById(R.id.input_bank_branch);
        input_name = findViewById(R.id.input_name);
        input_account = findViewById(R.id.input_account);
        input_bank_name = findViewById(R.id.input_bank_name);

        btn_save = findViewById(R.id.btn_save);

        error_msg_tv = findViewById(R.id.error_msg_tv);

        refund_hint15 = findViewById(R.id.refund_hint15);
        // Html.fromHtml renders the markup inside this string resource.
        refund_hint15.setText(Html.fromHtml(getString(R.string.refund_hint15)));

        refund_imv = findViewById(R.id.refund_imv);

        String url = "https://cdn.example/common/notice.png";
        Glide.with(this)
                .load(url)
                .fitCenter()
                .into(refund_imv);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and only the first empty field gets a toast. The
                // bank name and the name field are not required.
                if (input_bank_code.getText().toString().length() == 0) {
                    // 請輸入銀行代號
                    Toast toast = Toast.makeText(v.getContext(), getString(R.string.refund_hint16), Toast.LENGTH_LONG);
                    toast.show();
                } else if (input_account_number.getText().toString().length() == 0) {
                    // 請輸入銀行帳號
                    Toast toast = Toast.makeText(v.getContext(), getString(R.string.refund_hint7), Toast.LENGTH_LONG);
                    toast.show();
                } else if (input_bank_branch.getText().toString().length() == 0) {
                    // 請輸入分行代號
                    Toast toast = Toast.makeText(v.getContext(), getString(R.string.refund_hint8), Toast.LENGTH_LONG);
                    toast.show();
                } else if (input_account.getText().toString().length() == 0) {
                    // 請輸入退款金額
                    Toast toast = Toast.makeText(v.getContext(), getString(R.string.refund_hint9), Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    // The values are copied into fields because getParams runs later, when Volley
                    // sends the request, and reads them from there.
                    account = input_account_number.getText().toString();
                    bank_branch = input_bank_branch.getText().toString();
                    req_refund = input_account.getText().toString();
                    bank_code_number = input_bank_code.getText().toString();
                    // bank_name is reset to "" and is only overwritten by a non-empty entry.
                    bank_name = "";
                    if (input_bank_name.getText().toString().length() > 0) {
                        bank_name = input_bank_name.getText().toString();
                    }
                    setRefundDataInfo();
                }
            }
        });

    }


    /**
     * Loads the id, then requests the profile data; this path uses BaseConfig.checkNeedLogin,
     * while the refund path uses checkNeedLoginNewJson.
     */
    private void getDataInfo() {
        settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, REFUND_URL,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Log.i(TAG, "response Refund :  " + response);
                        BaseConfig.checkNeedLogin(AccountRefundDetailActivity.this, response);
                        parseRefundJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(AccountRefundDetailActivity.this,
                                getString(R.string.error), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "list");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + REFUND_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // 30 s timeout and 1 retry for this read-only request, unlike the refund post below.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Posts the values saved by the click handler, together with the id loaded in getDataInfo, and
     * shows a progress dialog until a reply or error arrives.
     */
    private void setRefundDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ACCOUNT_REFUND_URL,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Log.i(TAG, "response Refund2 :  " + response);
                        BaseConfig.checkNeedLoginNewJson(AccountRefundDetailActivity.this, response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // The reply must have an "error" entry with "code" and "message"; a
                            // missing key throws JSONException and shows the generic error toast.
                            // The dialog is dismissed after the try in both cases.
                            JSONObject jsonError = new JSONObject(jsonObj.getString("error"));
                            switch (jsonError.getString("code")) {
                                case "200":
                                    Toast.makeText(AccountRefundDetailActivity.this,
                                            getString(R.string.item_toast3), Toast.LENGTH_LONG).show();
                                    // This static flag is set before finish() so that
                                    // AccountDetailActivity can read it later.
                                    AccountDetailActivity.reload_page = true;
                                    finish();
                                    break;
                                default:
                                    // On any code other than "200" the form stays open with its
                                    // inputs kept, so the user can correct them and save again.
                                    Toast.makeText(AccountRefundDetailActivity.this,
                                            jsonError.getString("message"), Toast.LENGTH_LONG).show();
                                    break;
                            } // switch (jsonError.getString("code"))
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                            Toast.makeText(AccountRefundDetailActivity.this,
                                    getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(AccountRefundDetailActivity.this,
                                getString(R.string.error), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "refund");
                params.put("id", id);
                params.put("account", "" + account);
                params.put("bank_branch", "" + bank_branch);
                params.put("bank_code_number", "" + bank_code_number);
                params.put("req_refund", "" + req_refund);
                params.put("token", BaseConfig.getDate());
                // The bank_name key is sent only when the optional field had text.
                if (bank_name.length() > 0) {
                    params.put("bank_name", bank_name);
                }
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + ACCOUNT_REFUND_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // No retry, so a refund POST that times out after 30 s is not sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Reads top-level "ProFileName" and "ErrorMsg". The message is shown only when longer than one
     * character, so an empty or one-character value leaves error_msg_tv as it was. If "ErrorMsg"
     * is missing, the name has already been set before the error toast.
     */
    private void parseRefundJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            input_name.setText(jsonObject.getString("ProFileName"));
            if (jsonObject.getString("ErrorMsg").length() > 1) {
                error_msg_tv.setText(jsonObject.getString("ErrorMsg"));
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            Toast.makeText(AccountRefundDetailActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

} // public class AccountRefundDetailActivity extends AppCompatActivity
