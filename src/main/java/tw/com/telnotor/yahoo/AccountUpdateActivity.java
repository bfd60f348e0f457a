/*
 * Lets the user raise a deposit to 799 or 1598. onCreate takes the account id and the current
 * deposit from the intent extras. initView shows the formatted amount, chooses which rows, upgrade
 * buttons and "already" labels are visible, and wires each button to POST its own amount. When
 * parseDepositJson accepts the reply, the handler switches the screen to the new state and sets
 * AccountDetailActivity.reload_page. Any other reply shows an error toast and leaves the screen
 * unchanged.
 */
package tw.com.telnotor.yahoo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

public class AccountUpdateActivity extends AppCompatActivity {

    private static final String TAG = "telnotor_debug";

    private TextView back, deposit, already_799, already_1598;
    private RelativeLayout relativeLayout_799 , relativeLayout_1598;
    private AppCompatButton update_799 ,update_1598;

    private String id, deposit_dollar;
    private static String DEPOSIT_URL =  BaseConfig.getDomain() + "/app/config/user_deposit.php";

    /**
     * Groups thousands and drops the fraction, rounding half-even: 1598 shows as "1,598" and 799.5
     * as "800".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wallet_deposit);

        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        // Falls back to "0" when the key is absent or holds null.
        deposit_dollar = bundle.getString("deposit_dollar","0");

        initView();
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        deposit = (TextView) findViewById(R.id.deposit);
        relativeLayout_799 = (RelativeLayout) findViewById(R.id.relativeLayout_799);
        relativeLayout_1598 = (RelativeLayout) findViewById(R.id.relativeLayout_1598);
        update_799 = (AppCompatButton) findViewById(R.id.update_799);
        update_1598 = (AppCompatButton) findViewById(R.id.update_1598);
        already_799 = (TextView) findViewById(R.id.already_799);
        already_1598 = (TextView) findViewById(R.id.already_1598);

        // parseDouble throws on non-numeric text. A value such as "799.00" is displayed as "799"
        // but matches none of the string checks below, so the layout's default visibilities
        // remain.
        deposit.setText(getString(R.string.dollar) + mDecimalFormat.format(Double.parseDouble(deposit_dollar)));

        // Matches exact strings only. With "799", only the 1598 upgrade is offered. With "1598",
        // the 799 row is hidden and both "already" labels are shown.
        if(deposit_dollar.equals("0")){ //尚未儲值
            update_799.setVisibility(View.VISIBLE);
            update_1598.setVisibility(View.VISIBLE);
            relativeLayout_799.setVisibility(View.VISIBLE);
            relativeLayout_1598.setVisibility(View.VISIBLE);
            already_799.setVisibility(View.GONE);
            already_1598.setVisibility(View.GONE);
        }else if(deposit_dollar.equals("799")){
            update_799.setVisibility(View.GONE);
            update_1598.setVisibility(View.VISIBLE);
            relativeLayout_799.setVisibility(View.VISIBLE);
            relativeLayout_1598.setVisibility(View.VISIBLE);
            already_799.setVisibility(View.VISIBLE);
            already_1598.setVisibility(View.GONE);
        }else if(deposit_dollar.equals("1598")){
            update_799.setVisibility(View.VISIBLE);
            update_1598.setVisibility(View.GONE);
            relativeLayout_799.setVisibility(View.GONE);
            relativeLayout_1598.setVisibility(View.VISIBLE);
            already_799.setVisibility(View.VISIBLE);
            already_1598.setVisibility(View.VISIBLE);
        }

        // Each button builds its own request. The two handlers differ only in the amount sent and
        // in which views they switch on success.
        update_799.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final TelnotorDialog progressDialog = new TelnotorDialog(AccountUpdateActivity.this);
                progressDialog.show();

                StringRequest request = new StringRequest(Request.Method.POST, DEPOSIT_URL, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);
                        BaseConfig.checkNeedLogin(AccountUpdateActivity.this, response);

                        // parseDepositJson already shows a toast on failure, so only the success
                        // case is handled here. The dialog is dismissed in either case.
                        if ( parseDepositJson(response)) {
                            update_799.setVisibility(View.GONE);
                            already_799.setVisibility(View.VISIBLE);
                            // A literal "799" is written without mDecimalFormat. It matches the
                            // formatted value because it has fewer than four digits.
                            deposit.setText(getString(R.string.dollar) + "799");

                            // A static flag set only after the server accepts the upgrade;
                            // AccountDetailActivity reads it.
                            AccountDetailActivity.reload_page = true;
                        }
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i(TAG, "VolleyError :  " + volleyError);
                        Toast.makeText(AccountUpdateActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> params = new HashMap<>();
                        // The id comes from the intent extras, not from shared preferences, and
                        // deposit is the fixed amount for this button.
                        params.put("id",id);
                        params.put("deposit","799");

                        String tokon = BaseConfig.getDate();
                        params.put("tokon",tokon);

                        if (BaseConfig.TEST_MODE) {
                            Log.i(TAG, "URL:" + DEPOSIT_URL);
                            Log.i(TAG, "params:" + params);
                        }
                        return params;
                    }
                };

                // The queue comes from BaseConfig and uses the button's context.
                RequestQueue volley = BaseConfig.getRequestQueue(view.getContext());
                // No retry, so the upgrade is charged at most once.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        30 * 1000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                volley.add(request);
            }
        });

        update_1598.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final TelnotorDialog progressDialog = new TelnotorDialog(AccountUpdateActivity.this);
                progressDialog.show();

                StringRequest request = new StringRequest(Request.Method.POST, DEPOSIT_URL, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);
                        BaseConfig.checkNeedLogin(AccountUpdateActivity.this, response);

                        if ( parseDepositJson(response)) {
                            update_1598.setVisibility(View.GONE);
                            // Hides the 799 row as well, which matches the layout initView uses
                            // for a "1598" deposit.
                            relativeLayout_799.setVisibility(View.GONE);
                            already_1598.setVisibility(View.VISIBLE);
                            // Written as "1598" without grouping, whereas initView would show
                            // "1,598" for the same amount.
                            deposit.setText(getString(R.string.dollar) + "1598");

                            AccountDetailActivity.reload_page = true;
                        }
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i(TAG, "VolleyError :  " + volleyError);
                        Toast.makeText(AccountUpdateActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> params = new HashMap<>();
                        params.put("id",id);
                        params.put("deposit","1598");

                        String tokon = BaseConfig.getDate();
                        params.put("tokon",tokon);

                        if (BaseConfig.TEST_MODE) {
                            Log.i(TAG, "URL:" + DEPOSIT_URL);
                            Log.i(TAG, "params:" + params);
                        }
                        return params;
                    }
                };

                RequestQueue volley = BaseConfig.getRequestQueue(view.getContext());
                // No retry, so the upgrade is charged at most once.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        30 * 1000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                volley.add(request);
            }
        });
    }

    /**
     * Returns true only when error_code is "0"; a numeric 0 also matches, because getString
     * renders it as "0". Any other code shows the server's error_msg as a long toast and returns
     * false. A body that is not JSON, lacks error_code, or has a non-zero code without error_msg
     * raises JSONException, which shows the generic error toast and also returns false.
     */
    private Boolean parseDepositJson(String text){

        try {
            JSONObject root = new JSONObject(text);

            String error_code = root.getString("error_code");
            if (error_code.equals("0")) return true;

            String error_msg = root.getString("error_msg");
            Toast.makeText(this, error_msg, Toast.LENGTH_LONG).show();

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
