/*
 * Shows one invoice's details. The invoice number and list_id come from the launching intent, the
 * user ID from preferences, and a "content" request to the invoice endpoint returns one JSON
 * object. parseJson writes its time, pay, discount, cost and item fields into the text views, with
 * a hyphen for an amount of "0" or an item of "null". Network and parse failures both end in a
 * generic error toast.
 */
package tw.com.telnotor.yahoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

//發票紀錄：內容（收據細項）
public class AccountInvoiceDetailActivity extends AppCompatActivity {

    private final static String TAG = "telnotor_debug";
    /**
     * Same endpoint as the invoice list screen; the action parameter "content" selects a single
     * record by list_id.
     */
    private static String INVOICE_URL = BaseConfig.getDomain() + "/app/config/user_invoice_list.php";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";

    /**
     * title and list_id are set in onCreate from the intent; id and settings are filled in
     * getDataInfo.
     */
    private String id, list_id, title;
    private SharedPreferences settings;

    private TextView invoice_date, invoice_number, consume_money, discount_money, invoice_money, consume_number, back;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_invoice_detail);
        if(BaseConfig.TEST_MODE){
            HTTPSTrustManager.allowAllSSL(); //信任所有 Certificate
        }
        //傳遞資料
        Bundle bundle = getIntent().getExtras();
        // Expects the "title" and "list_id" extras that the list screen puts on its intent; title
        // is shown as the invoice number.
        title = bundle.getString("title");
        list_id = bundle.getString("list_id");

        initView();
        // initView must run first because parseJson writes into the views it looks up.
        getDataInfo();
    }


    private void initView() {
        invoice_date = (TextView) findViewById(R.id.invoice_date);
        invoice_number = (TextView) findViewById(R.id.invoice_number);
        consume_money = (TextView) findViewById(R.id.consume_money);
        discount_money = (TextView) findViewById(R.id.discount_money);
        invoice_money = (TextView) findViewById(R.id.invoice_money);
        consume_number = (TextView) findViewById(R.id.consume_number);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads the stored user ID, then posts the content request; the progress dialog closes on both
     * the success and the error path.
     */
    private void getDataInfo() {
        settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,  INVOICE_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Display the response string.
                        Log.i(TAG,"response :  " + response);

                        // Runs on each successful reply before parsing, so it sees the raw
                        // response text.
                        BaseConfig.checkNeedLogin(AccountInvoiceDetailActivity.this, response);

                        parseJson(response);
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AccountInvoiceDetailActivity.this,  getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

        }) {
            // Read by Volley at send time, so it uses the id loaded just above and the list_id
            // from the intent.
            protected Map<String,String> getParams() {
                Map<String,String> params = new HashMap<String, String>();

                //使用者id
                //清單項目id
                params.put("action", "content");
                params.put("id", id);
                params.put("list_id", list_id);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i(TAG,"URL:" + INVOICE_URL);
                    Log.i(TAG,"params:" + params);
                }

                return params;
            }
        };

        // Instantiate the RequestQueue.
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 30-second timeout with one retry; the multiplier 1.0 makes the retry wait up to 60
        // seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        queue.add(stringRequest);
    }

    /**
     * Expects the keys time, pay, discount, cost and item. Amounts are compared as text, so only
     * the exact string "0" becomes a hyphen and any other value, for example "0.00", is shown
     * after the currency string.
     */
    private void parseJson(String strJson) {
        // A missing key throws at that field, so fields set before it keep their new text and a
        // toast reports the error. For item, a JSON null read through getString comes back as the
        // text "null", which is why that field is compared with "null" rather than "0".
        try {
            //Parse JSon
            JSONObject jsonObj = new JSONObject(strJson);

            //消費日期
            invoice_date.setText(jsonObj.getString("time"));

            //發票號碼
            invoice_number.setText(title);

            //消費金額
            if(jsonObj.getString("pay").equals("0"))
                consume_money.setText(getString(R.string.hyphen));
            else
                consume_money.setText(getString(R.string.dollar) + jsonObj.getString("pay"));

            //折扣金額
            if(jsonObj.getString("discount").equals("0"))
                discount_money.setText(getString(R.string.hyphen));
            else
                discount_money.setText(getString(R.string.dollar) + jsonObj.getString("discount"));

            //發票金額
            if(jsonObj.getString("cost").equals("0"))
                invoice_money.setText(getString(R.string.hyphen));
            else
                invoice_money.setText(getString(R.string.dollar) + jsonObj.getString("cost"));

            //商品
            if(jsonObj.getString("item").equals("null"))
                consume_number.setText(getString(R.string.hyphen));
            else
                consume_number.setText(jsonObj.getString("item"));

        } catch (JSONException e) {
            Log.i(TAG,"JSONException :  " + e);
            Toast.makeText(this, this.getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }
}
