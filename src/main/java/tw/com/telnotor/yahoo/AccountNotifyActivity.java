/*
 * Shows and edits a user's notification settings as sixteen switches in two groups: three SMS and
 * email options stored through NOTIFY_URL, and thirteen push options stored through
 * PUSH_NOTIFICATION_URL. On creation it reads the saved user ID, then posts a "read" request and a
 * "list" request. Their JSON replies check a switch only when its value is "1". Tapping save
 * copies every switch into a string field, then posts an "update" request and a "set" request
 * built from those fields. After a successful "set" reply, five of the push options are mirrored
 * as Firebase Messaging topic subscriptions.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * The string fields pass values from the save handler to the request bodies: each getParams runs
 * when Volley builds the request, so it reads whatever the fields hold at that moment.
 */
public class AccountNotifyActivity extends AppCompatActivity {
    /**
     * Name of the private SharedPreferences file, and the key inside it, that hold the user ID
     * read in initView.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static final String TAG = "telnotor_debug";
    /**
     * Built once when the class loads, so the domain BaseConfig.getDomain() returns at that moment
     * is used for the life of the process; this endpoint serves the "read" and "update" actions
     * for the SMS and email group.
     */
    private static String NOTIFY_URL = BaseConfig.getDomain() + "/app/config/user_notice.php";
    /**
     * Endpoint for the push group, used with the "list" and "set" actions.
     */
    private static String PUSH_NOTIFICATION_URL = BaseConfig.getDomain() + "/app/config/set_notice.php";

    private String id;
    /**
     * The three SMS and email values are "1" for on and "0" for off, as sent by setDataInfo.
     */
    private String rcv_sms;
    private String paid2_sms;
    private String bid_email;
    /**
     * The thirteen push values are "1" for on and "2" for off; parseNotifySetJson uses that pair
     * to choose between subscribing and unsubscribing.
     */
    private String exceed_price;
    private String bid_end;
    private String pay1;
    private String rcv;
    private String pay2;
    private String msg;
    private String won;
    private String important;
    private String discount;
    private String merchandise;
    private String openbox;
    private String talks;
    private String qna;

    private SwitchCompat switch_arrival_sms;
    private SwitchCompat switch_pay2_sms;
    private SwitchCompat switch_before_indicator;
    private SwitchCompat switch_exceed_price;
    private SwitchCompat switch_bid_end;
    private SwitchCompat switch_pay1;
    private SwitchCompat switch_rcv;
    private SwitchCompat switch_pay2;
    private SwitchCompat switch_msg;
    private SwitchCompat switch_won;
    private SwitchCompat switch_important;
    private SwitchCompat switch_discount;
    private SwitchCompat switch_merchandise;
    private SwitchCompat switch_openbox;
    private SwitchCompat switch_talks;
    private SwitchCompat switch_qna;

    private AppCompatButton btn_save;
    private TextView back;
    /**
     * Shown by getDataInfo during the initial load and dismissed only by the callbacks of the
     * "list" request in getPushDataInfo; the save requests use their own local dialogs.
     */
    private TelnotorDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_notify);

        /* 信任所有SSL */
        if (BaseConfig.TEST_MODE) { HTTPSTrustManager.allowAllSSL(); }

        // initView must run first, because it loads id and binds the switches that both loaders'
        // response handlers write to.
        initView();
        // The read request assigns progressDialog before the list request is queued, so the list
        // callbacks that dismiss it find it already set; the two replies may arrive in either
        // order.
        getDataInfo();
        getPushDataInfo();
    }

    /**
     * + 初始化
     */
    private void initView() {
        // If no ID is stored, id stays null and is sent as "id" in every request.
        SharedPreferences preferences = getSharedPreferences(DATA,Context.MODE_PRIVATE);
        id = preferences.getString(TELNOTOR_ID,null);

        switch_exceed_price = findViewById(R.id.switch_exceed_price);
        switch_bid_end = findViewById(R.id.switch_bid_end);
        switch_won = findViewById(R.id.switch_won);
        switch_pay1 = findViewById(R.id.switch_pay1);
        switch_pay2 = findViewById(R.id.switch_pay2);
        switch_rcv = findViewById(R.id.switch_rcv);
        switch_msg = findViewById(R.id.switch_msg);
        switch_arrival_sms = findViewById(R.id.switch_arrival_sms);
        switch_pay2_sms = findViewById(R.id.switch_pay2_sms);
        switch_before_indicator = findViewById(R.id.switch_before_indicator);
        switch_important = findViewById(R.id.switch_important);
        switch_discount = findViewById(R.id.switch_discount);
        switch_merchandise = findViewById(R.id.switch_merchandise);
        switch_openbox = findViewById(R.id.switch_openbox);
        switch_talks = findViewById(R.id.switch_talks);
        switch_qna = findViewById(R.id.switch_qna);

        /* 儲存 */
        btn_save = findViewById(R.id.btn_save);
        // Reads every switch at tap time and sends two separate saves, one per group.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three switches becomes "1" or "0"; for example, a checked arrival
                // switch sends rcv_sms=1, and switch_before_indicator feeds bid_email.
                if (switch_arrival_sms.isChecked()) {
                    rcv_sms = "1";
                }else {
                    rcv_sms = "0";
                }

                if (switch_pay2_sms.isChecked()) {
                    paid2_sms = "1";
                }else {
                    paid2_sms = "0";
                }

                if (switch_before_indicator.isChecked()) {
                    bid_email = "1";
                }else {
                    bid_email = "0";
                }

                // Called once the three SMS and email fields are filled and before the push fields
                // are computed; each save request shows its own progress dialog, so two dialogs
                // can be on screen together.
                setDataInfo();

                // Push switches map to "1" when checked and "2" when not, unlike the "0" used
                // above; for example, an unchecked won switch sends won=2.
                if (switch_exceed_price.isChecked()) {
                    exceed_price = "1";
                }else {
                    exceed_price = "2";
                }

                if (switch_bid_end.isChecked()) {
                    bid_end = "1";
                }else {
                    bid_end = "2";
                }

                if (switch_won.isChecked()) {
                    won = "1";
                }else {
                    won = "2";
                }

                if (switch_pay1.isChecked()) {
                    pay1 = "1";
                }else {
                    pay1 = "2";
                }

                if (switch_pay2.isChecked()) {
                    pay2 = "1";
                }else {
                    pay2 = "2";
                }

                if (switch_rcv.isChecked()) {
                    rcv = "1";
                }else {
                    rcv = "2";
                }

                if (switch_msg.isChecked()) {
                    msg = "1";
                }else {
                    msg = "2";
                }

                if (switch_important.isChecked()) {
                    important = "1";
                }else {
                    important = "2";
                }

                if (switch_discount.isChecked()) {
                    discount = "1";
                }else {
                    discount = "2";
                }

                if (switch_merchandise.isChecked()) {
                    merchandise = "1";
                }else {
                    merchandise = "2";
                }

                if (switch_openbox.isChecked()) {
                    openbox = "1";
                }else {
                    openbox = "2";
                }

                if (switch_talks.isChecked()) {
                    talks = "1";
                }else {
                    talks = "2";
                }

                if (switch_qna.isChecked()) {
                    qna = "1";
                }else {
                    qna = "2";
                }

                // Sent last, after all thirteen push fields are assigned, since its getParams and
                // the later parseNotifySetJson both read them.
                setPushDataInfo();

            }
        });

        /* 返回 */
        back = findViewById(R.id.back);
        // Closes the screen without sending anything; switch changes made since the last save tap
        // are not stored.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * + 通過網路獲取簡訊盒郵件通知
     */
    private void getDataInfo() {
        // Kept in the field rather than a local so that getPushDataInfo's callbacks can dismiss
        // it; this request's own callbacks never dismiss it.
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NOTIFY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG,"response NOTIFY :  " + response);

                /* 是否需要登入 */
                BaseConfig.checkNeedLogin(AccountNotifyActivity.this, response) ;

                // Parsing runs whatever the login check decides; a reply that is not a JSON array
                // only logs a JSONException.
                parseNotifyJson(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed read only logs: the three switches keep their layout defaults and no
                // toast is shown.
                Log.i(TAG,"VolleyError :  " + error);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                // The "read" action asks for the current values, sending the user ID as "id" and
                // the value of BaseConfig.getDate() as "tokon".
                params.put("action","read");
                params.put("id",id);
                params.put("tokon",BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG,"URL:" + NOTIFY_URL);
                    Log.i(TAG,"params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // 30000 ms initial timeout with Volley's default retry count and backoff multiplier; all
        // four requests use the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * + 解析 json 資料 - 簡訊指示盒郵件提醒
     */
    private void parseNotifyJson(String response) {
        try {
            // The reply is expected as a JSON array, and each element overwrites the same three
            // switches, so the last element decides their state and an empty array leaves them
            // untouched.
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0 ; i < jsonArray.length() ; i++) {

                JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(i).toString());

                // Only the exact string "1" checks a switch; "0" or any other value unchecks it. A
                // missing key throws JSONException, so switches after it keep their earlier state.
                if (jsonObject.getString("rcv_sms").equals("1")) {
                    switch_arrival_sms.setChecked(true);
                }else {
                    switch_arrival_sms.setChecked(false);
                }

                if (jsonObject.getString("paid2_sms").equals("1")) {
                    switch_pay2_sms.setChecked(true);
                }else {
                    switch_pay2_sms.setChecked(false);
                }

                if (jsonObject.getString("bid_email").equals("1")) {
                    switch_before_indicator.setChecked(true);
                }else {
                    switch_before_indicator.setChecked(false);
                }

            }

        }catch (JSONException e) {
            Log.i(TAG,"JSONException :  " + e);
        }
    }

    /**
     * + 通過網路獲取推送通知資料
     */
    private void getPushDataInfo() {
        // Queued right after getDataInfo; its success and error callbacks are the ones that close
        // the shared progressDialog opened there.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PUSH_NOTIFICATION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG,"response PUSH :  " + response);

                /* 是否需要登入 */
                BaseConfig.checkNeedLogin(AccountNotifyActivity.this, response) ;

                parsePushNotifyJson(response);

                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the user sees the generic error text and the dialog closes, while the
                // push switches stay at their layout defaults.
                Toast.makeText(AccountNotifyActivity.this, getString(R.string.error),Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                // "list" reads the push settings from the same endpoint that "set" writes to.
                params.put("action","list");
                params.put("id",id);
                params.put("tokon",BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG,"URL:" + PUSH_NOTIFICATION_URL);
                    Log.i(TAG,"params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * + 解析 json 資料 - 推送通知
     */
    private void parsePushNotifyJson(String response) {
        try {
            // Unlike the SMS reply, this one is a single JSON object keyed by capitalised names
            // such as "ExceedPrice" and "Qna".
            JSONObject jsonObject = new JSONObject(response);

            // Same rule as the SMS group: "1" checks and anything else unchecks, even though the
            // save side sends "2" for off; a missing key stops parsing there and leaves the
            // remaining switches as they were.
            if (jsonObject.getString("ExceedPrice").equals("1")) {
                switch_exceed_price.setChecked(true);
            }else {
                switch_exceed_price.setChecked(false);
            }

            if (jsonObject.getString("BidEnd").equals("1")) {
                switch_bid_end.setChecked(true);
            }else {
                switch_bid_end.setChecked(false);
            }

            if (jsonObject.getString("Won").equals("1")) {
                switch_won.setChecked(true);
            }else {
                switch_won.setChecked(false);
            }

            if (jsonObject.getString("Pay1").equals("1")) {
                switch_pay1.setChecked(true);
            }else {
                switch_pay1.setChecked(false);
            }

            if (jsonObject.getString("Pay2").equals("1")) {
                switch_pay2.setChecked(true);
            }else {
                switch_pay2.setChecked(false);
            }

            if (jsonObject.getString("Rcv").equals("1")) {
                switch_rcv.setChecked(true);
            }else {
                switch_rcv.setChecked(false);
            }

            if (jsonObject.getString("Msg").equals("1")) {
                switch_msg.setChecked(true);
            }else {
                switch_msg.setChecked(false);
            }

            if (jsonObject.getString("Important").equals("1")) {
                switch_important.setChecked(true);
            }else {
                switch_important.setChecked(false);
            }

            if (jsonObject.getString("Discount").equals("1")) {
                switch_discount.setChecked(true);
            }else {
                switch_discount.setChecked(false);
            }

            if (jsonObject.getString("Merchandise").equals("1")) {
                switch_merchandise.setChecked(true);
            }else {
                switch_merchandise.setChecked(false);
            }

            if (jsonObject.getString("Openbox").equals("1")) {
                switch_openbox.setChecked(true);
            }else {
                switch_openbox.setChecked(false);
            }

            if (jsonObject.getString("Talks").equals("1")) {
                switch_talks.setChecked(true);
            }else {
                switch_talks.setChecked(false);
            }

            if (jsonObject.getString("Qna").equals("1")) {
                switch_qna.setChecked(true);
            }else {
                switch_qna.setChecked(false);
            }

        }catch (JSONException e) {
            Log.i(TAG,"JSONException :  " + e);
        }
    }

    /**
     * + 設置到網路 - 簡訊盒郵件通知
     */
    private void setDataInfo() {
        // A local dialog, separate from the field, so this save neither closes nor replaces the
        // loading dialog or the push save's dialog.
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NOTIFY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG,"response :  " + response);

                /* 是否需要登入 */
                BaseConfig.checkNeedLogin(AccountNotifyActivity.this, response) ;

                // The reply is not parsed beyond the login check, so any successful HTTP response
                // closes the dialog without a confirmation toast.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AccountNotifyActivity.this, getString(R.string.error),Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                // "update" writes the three SMS and email values as captured from the switches
                // when save was tapped.
                params.put("action","update");
                params.put("id",id);
                params.put("tokon",BaseConfig.getDate());
                params.put("rcv_sms",rcv_sms);
                params.put("paid2_sms",paid2_sms);
                params.put("bid_email",bid_email);

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG,"URL:" + NOTIFY_URL);
                    Log.i(TAG,"params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * + 設置到網路 - 推送通知
     */
    private void setPushDataInfo() {
        // Also a local dialog, closed by this request's own success or error callback.
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, PUSH_NOTIFICATION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i(TAG,"response Push :  " + response);

                /* 是否需要登入 */
                BaseConfig.checkNeedLogin(AccountNotifyActivity.this, response) ;

                // Topic subscriptions change only through this parse, so a failed or rejected
                // "set" leaves the Firebase subscriptions as they were.
                parseNotifySetJson(response);

                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AccountNotifyActivity.this, getString(R.string.error),Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                // All thirteen push values go out in this one "set" call, alongside the same "id"
                // and "tokon" pair as the other requests.
                params.put("action","set");
                params.put("id",id);
                params.put("tokon",BaseConfig.getDate());
                params.put("exceed_price",exceed_price);
                params.put("bid_end",bid_end);
                params.put("pay1",pay1);
                params.put("won",won);
                params.put("rcv",rcv);
                params.put("msg",msg);
                params.put("pay2",pay2);
                params.put("important",important);
                params.put("discount",discount);
                params.put("merchandise",merchandise);
                params.put("openbox",openbox);
                params.put("talks",talks);
                params.put("qna",qna);
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG,"URL:" + PUSH_NOTIFICATION_URL);
                    Log.i(TAG,"params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * + 解析 json 資料 - 推送通知設置結果，並更新主題訂閱
     */
    private void parseNotifySetJson(String response) {
        try {

            // The reply is a JSON object whose "error_code" must be the string "0" for success;
            // any other code skips both the toast and the topic changes.
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getString("error_code").equals("0")) {

                // The success message reuses the R.string.password_ok text.
                Toast.makeText(this,getString(R.string.password_ok),Toast.LENGTH_LONG).show();

                // Only five push options map to Firebase topics. Each field is read when the reply
                // arrives, so it holds the value from the most recent save tap. "1" subscribes,
                // "2" unsubscribes, and any other value changes nothing.
                if (important.equals("1")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("Important");
                }else if (important.equals("2")) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("Important");
                }

                if (discount.equals("1")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("Discount");
                }else if (discount.equals("2")) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("Discount");
                }

                if (merchandise.equals("1")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("Merchandise");
                }else if (merchandise.equals("2")) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("Merchandise");
                }

                if (openbox.equals("1")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("Openbox");
                }else if (openbox.equals("2")) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("Openbox");
                }

                if (talks.equals("1")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("Talks");
                }else if (talks.equals("2")) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("Talks");
                }
            }
        }catch (Exception e) {
            // Catches every exception, including a reply that is not JSON, so a bad reply only
            // logs and shows nothing to the user.
            Log.i(TAG,"Exception :  " + e);
        }
    }
}
