/*
 * Lets a signed-in user view and change two groups of notice settings kept on the server: four
 * account options (arrival SMS, second-payment SMS, a bid email flag and automatic second payment)
 * and eight push-notice flags. On creation it reads the stored user id, binds the views, then
 * posts a read to NOTIFY_URL and a list request to PUSH_NOTIFICATION_URL. Each reply parser sets
 * the check boxes and records the server values in the original_ fields. Saving turns the boxes
 * into strings and compares them with those originals; when anything differs, both groups are
 * posted back, and a successful reply copies the sent values into the originals.
 */
package tw.com.telnotor.yahoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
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

/**
 * Screen state lives in fields shared by the view listeners and the Volley callbacks. Each setting
 * has a current value, set on save, and an original_ value, set from the server.
 */
public class AccountNoticeActivity extends AppCompatActivity {

    /**
     * Log tag used for every response and error line this screen writes.
     */
    private static final String TAG = "telnotor_debug";

    private AppCompatButton btn_save;
    /**
     * Account options saved through NOTIFY_URL; checked maps to "1" and unchecked to "0".
     */
    private CheckBox switch_arrival_sms,switch_pay2_sms,switch_before_indicator;
    /**
     * Push-notice flags saved through PUSH_NOTIFICATION_URL; unlike the account options, unchecked
     * maps to "2", not "0".
     */
    private CheckBox switch_exceed_price,switch_bid_end,switch_won,switch_pay1,switch_pay2,
                     switch_rcv,switch_msg,switch_qna;
    /**
     * Pair kept mutually exclusive by the listeners in initView, so autoPay2 is read from the yes
     * button alone.
     */
    private RadioButton switch_auto_pay2_no,switch_auto_pay2_yes;
    private TextView back;

    /**
     * Created by getDataInfo and dismissed only by the callbacks of getPushDataInfo, so one dialog
     * covers both loading requests.
     */
    private TelnotorDialog progressDialog;

    /**
     * The original_ values start as empty strings, which never equal a "0", "1" or "2" produced by
     * a save. Until a load succeeds, any save therefore counts as a change for that group and is
     * sent.
     */
    private String bidEmail,rcvSMS,paid2SMS,autoPay2,id,exceed_price,bid_end,
                   pay1,won,rcv,msg,pay2,qna,original_rcvSMS="",original_paid2SMS="",
                   original_bidEmail="",original_autoPay2="",original_exceed_price="",
                   original_bid_end="",original_pay1="",original_won="",original_rcv="",
                   original_msg="",original_pay2="",original_qna="";

    /**
     * Preference file and key under which the signed-in user's id is read; a missing entry leaves
     * id null.
     */
    private static final String TELNOTOR_ID = "ID";
    private static final String DATA = "TELNOTOR";

    /**
     * Results of the last checkChanged and checkFCMChanged calls; the constructor sets them so
     * they are false rather than null before the first save.
     */
    private Boolean haveChanged,haveFCMChanged;

    /**
     * Account options are read and updated here, with the action parameter choosing "read" or
     * "update"; the push flags use the second URL with "list" and "set".
     */
    private static String NOTIFY_URL = BaseConfig.getDomain() + "/app/config/rev2/user_notice.php";
    private static String PUSH_NOTIFICATION_URL = BaseConfig.getDomain() + "/app/config/set_notice.php";

    public AccountNoticeActivity() {
        haveFCMChanged = haveChanged = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_notice);

        // In test mode this runs before any request is built, so it already applies to the load
        // requests started below.
        if (BaseConfig.TEST_MODE)
            HTTPSTrustManager.allowAllSSL();

        // initView must run first: it reads id and binds every view, and both loaders use id in
        // their parameters and set the views from their replies.
        initView();
        getDataInfo();
        getPushDataInfo();
    }

    /**
     * Besides binding views, reads id from preferences and installs the radio, save and back
     * listeners.
     */
    private void initView() {
        SharedPreferences perfs = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = perfs.getString(TELNOTOR_ID,null);

        switch_exceed_price = (CheckBox) findViewById(R.id.switch_exceed_price);
        switch_bid_end = findViewById(R.id.switch_bid_end);
        switch_won = findViewById(R.id.switch_won);
        switch_pay1 = findViewById(R.id.switch_pay1);
        switch_pay2 = findViewById(R.id.switch_pay2);
        switch_rcv = findViewById(R.id.switch_rcv);
        switch_msg = findViewById(R.id.switch_msg);

        switch_arrival_sms = (CheckBox) findViewById(R.id.switch_arrival_sms);
        switch_pay2_sms = (CheckBox) findViewById(R.id.switch_pay2_sms);
        switch_before_indicator = (CheckBox) findViewById(R.id.switch_before_indicator);
        switch_qna = findViewById(R.id.switch_qna);

        switch_auto_pay2_yes = (RadioButton) findViewById(R.id.switch_auto_pay2_yes);
        switch_auto_pay2_no = (RadioButton) findViewById(R.id.switch_auto_pay2_no);

        // Two tint lists, one built from blue10 and one from q_gray43; the radio listeners give
        // blue to the selected button and gray to the other.
        int[][] states2 = new int[][]{new int[]{ getResources().getColor(R.color.q_gray43)}};
        int[] colors2 = new int[]{ getResources().getColor(R.color.blue10)};
        final ColorStateList myColorStateListBlue = new ColorStateList(states2, colors2);

        int[][] states3 = new int[][]{new int[]{ getResources().getColor(R.color.blue10)}};
        int[] colors3 = new int[]{ getResources().getColor(R.color.q_gray43)};
        final ColorStateList myColorStateListGray = new ColorStateList(states3, colors3);

        // Setting one button's state fires the other's listener. For example, checking yes calls
        // no.setChecked(false); the no listener then calls yes.setChecked(true), which changes
        // nothing and fires no further callback, and finally this listener applies blue to yes and
        // gray to no.
        switch_auto_pay2_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    switch_auto_pay2_no.setChecked(false);
                    switch_auto_pay2_yes.setButtonTintList(myColorStateListBlue);
                    switch_auto_pay2_no.setButtonTintList(myColorStateListGray);
                }else{
                    switch_auto_pay2_no.setChecked(true);
                    switch_auto_pay2_yes.setButtonTintList(myColorStateListGray);
                    switch_auto_pay2_no.setButtonTintList(myColorStateListBlue);
                }
            }
        });

        // Mirror of the yes listener, so whichever button the user taps, the other flips and the
        // tints follow.
        switch_auto_pay2_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    switch_auto_pay2_yes.setChecked(false);
                    switch_auto_pay2_yes.setButtonTintList(myColorStateListGray);
                    switch_auto_pay2_no.setButtonTintList(myColorStateListBlue);
                }else{
                    switch_auto_pay2_yes.setChecked(true);
                    switch_auto_pay2_yes.setButtonTintList(myColorStateListBlue);
                    switch_auto_pay2_no.setButtonTintList(myColorStateListGray);
                }
            }
        });

        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The save handler first rebuilds every outgoing value from the boxes, because
                // checkChanged and checkFCMChanged compare these fields, not the views.
                if(switch_arrival_sms.isChecked())
                    rcvSMS = "1";
                else
                    rcvSMS = "0";

                if(switch_pay2_sms.isChecked())
                    paid2SMS = "1";
                else
                    paid2SMS = "0";

                if(switch_before_indicator.isChecked())
                    bidEmail = "1";
                else
                    bidEmail = "0";

                if(switch_auto_pay2_yes.isChecked())
                    autoPay2 = "1";
                else
                    autoPay2 = "0";

                // Push flags use "1" for on and "2" for off, matching the values
                // parsePushNotifyJson stores in the originals.
                if(switch_exceed_price.isChecked())
                    exceed_price = "1";
                else
                    exceed_price = "2";

                if(switch_bid_end.isChecked())
                    bid_end = "1";
                else
                    bid_end = "2";

                if(switch_won.isChecked())
                    won = "1";
                else
                    won = "2";

                if(switch_pay1.isChecked())
                    pay1 = "1";
                else
                    pay1 = "2";

                if(switch_pay2.isChecked())
                    pay2 = "1";
                else
                    pay2 = "2";

                if(switch_rcv.isChecked())
                    rcv = "1";
                else
                    rcv = "2";

                if(switch_msg.isChecked())
                    msg = "1";
                else
                    msg = "2";

                if(switch_qna.isChecked())
                    qna = "1";
                else
                    qna = "2";

                // These log calls already run both checks, so haveFCMChanged and haveChanged are
                // current even when the condition below skips checkChanged.
                Log.i(TAG,"checkFCMChanged() :  " + String.valueOf(checkFCMChanged()));
                Log.i(TAG,"checkChanged() :  " + String.valueOf(checkChanged()));

                // If either group differs, both update requests are posted, so an unchanged group
                // is resent with its current values. Example: unchecking only switch_won gives won
                // "2" against an original "1"; checkFCMChanged returns true, and both setDataInfo
                // and setPushDataInfo run.
                if(checkFCMChanged() || checkChanged()){
                    setDataInfo();
                    setPushDataInfo();
                }

                else{
                    // Shown when nothing differs from the last loaded or saved values; no request
                    // is made.
                    Toast.makeText(AccountNoticeActivity.this,getString(R.string.notify_hint4),Toast.LENGTH_LONG).show();
                }
            }
        });

        // Back closes the screen without saving or comparing.
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // Get server Data

    private void getDataInfo() {
        // An exception while building the request ends the method with nothing shown or logged; a
        // dialog already shown is still dismissed by the push request's callbacks.
        try {

            progressDialog = new TelnotorDialog(this);
            progressDialog.show();

            JSONObject jsonObject = new JSONObject();
            // The request body is this object serialized into the data parameter, together with
            // action "read".
            jsonObject.put("id",id);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, NOTIFY_URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Neither callback of this request touches the dialog; the push
                            // request closes it. An error is only logged, so the account boxes
                            // keep their layout state and the originals stay empty.
                            Log.i(TAG,"response NOTIFY :  " + response);
                            BaseConfig.checkNeedLoginNewJson(AccountNoticeActivity.this, response);
                            parseNotifyJson(response);
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(TAG,"VolleyError :  " + error);
                }
            }) {
                // Volley calls getParams when it builds the POST body, so the values are read
                // then, not when the request object is created.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action","read");
                    params.put("data",jsonObject.toString());
                    params.put("token", BaseConfig.getDate());
                    if (BaseConfig.TEST_MODE)
                        BaseConfig.getPostManData(NOTIFY_URL,params.toString());
                    return params;
                }

            };

            RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
            // 30-second timeout per attempt with Volley's default retry count and backoff
            // multiplier; all four requests on this screen use the same policy.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);

        } catch (Exception ex) {

        }
    }

    /**
     * Expects an object whose data entry holds code and details, each read with getString and
     * parsed again, so they may arrive as nested objects or as JSON text. A reply with neither
     * data nor error changes nothing.
     */
    private void parseNotifyJson(String response) {
        try {

            JSONObject jsonObj = new JSONObject(response);

            if (jsonObj.has("data")) {

                JSONObject jsonObj2 = new JSONObject(jsonObj.getString("data"));

                String code = jsonObj2.getString("code");

                // Any code other than "200" leaves the boxes and originals as they were, with no
                // message.
                if(code.equals("200")) {

                    JSONObject jsonObjDetail = new JSONObject(jsonObj2.getString("details"));

                    // Stored as received, while the boxes treat only "1" as on. If the server sent
                    // anything other than "0" or "1", the box shows off, the save produces "0",
                    // and that counts as a change.
                    original_rcvSMS = jsonObjDetail.getString("rcvSMS");
                    original_paid2SMS = jsonObjDetail.getString("paid2SMS");
                    original_bidEmail = jsonObjDetail.getString("bidEmail");
                    original_autoPay2 = jsonObjDetail.getString("autoPay2");

                    if(jsonObjDetail.getString("rcvSMS").equals("1"))
                        switch_arrival_sms.setChecked(true);
                    else
                        switch_arrival_sms.setChecked(false);

                    if(jsonObjDetail.getString("paid2SMS").equals("1"))
                        switch_pay2_sms.setChecked(true);
                    else
                        switch_pay2_sms.setChecked(false);

                    if(jsonObjDetail.getString("bidEmail").equals("1"))
                        switch_before_indicator.setChecked(true);
                    else
                        switch_before_indicator.setChecked(false);

                    // Both radio buttons are set here explicitly, so the pair ends in the right
                    // state whichever listener fires first.
                    if(jsonObjDetail.getString("autoPay2").equals("1")){
                        switch_auto_pay2_yes.setChecked(true);
                        switch_auto_pay2_no.setChecked(false);
                    }
                    else{
                        switch_auto_pay2_yes.setChecked(false);
                        switch_auto_pay2_no.setChecked(true);
                    }
                }
            }

            else if(jsonObj.has("error")) {

                // Error replies carry an object whose message is shown to the user.
                JSONObject jsonObj2 = new JSONObject(jsonObj.getString("error"));
                Toast.makeText(AccountNoticeActivity.this,jsonObj2.getString("message"),Toast.LENGTH_LONG).show();
            }

        }

        catch (JSONException e) {
            // A missing key throws, so every assignment after the failing getString is skipped and
            // those originals keep their previous values.
            Log.i(TAG,"JSONException :  " + e);
        }
    }

    /**
     * Uses the dialog created by getDataInfo, so it must run after that method; both its callbacks
     * dismiss it. Parameters go as separate fields rather than one JSON string, and the date is
     * sent under the key tokon.
     */
    private void getPushDataInfo() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, PUSH_NOTIFICATION_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG,"response PUSH :  " + response);
                        // This reply is checked with checkNeedLogin, not the NewJson variant used
                        // for NOTIFY_URL replies.
                        BaseConfig.checkNeedLogin(AccountNoticeActivity.this, response);
                        parsePushNotifyJson(response);
                        progressDialog.dismiss();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AccountNoticeActivity.this,getString(R.string.error),Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action","list");
                params.put("id",id);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(PUSH_NOTIFICATION_URL,params.toString());
                return params;
            }

        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Reads eight flat keys from the reply. Only "1" counts as on; any other value is stored as
     * "2", so each original matches what a save would produce for the same box. A missing key
     * throws, skipping that key and every later one, whose originals keep their prior value, ""
     * before the first load.
     */
    private void parsePushNotifyJson(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);

            if(jsonObject.getString("ExceedPrice").equals("1")) {
                original_exceed_price = "1";
                switch_exceed_price.setChecked(true);
            }
            else {
                original_exceed_price = "2";
                switch_exceed_price.setChecked(false);
            }

            if(jsonObject.getString("BidEnd").equals("1")) {
                original_bid_end = "1";
                switch_bid_end.setChecked(true);
            }
            else {
                original_bid_end = "2";
                switch_bid_end.setChecked(false);
            }

            if(jsonObject.getString("Won").equals("1")) {
                original_won = "1";
                switch_won.setChecked(true);
            }
            else {
                original_won = "2";
                switch_won.setChecked(false);
            }

            if(jsonObject.getString("Pay1").equals("1")) {
                original_pay1 = "1";
                switch_pay1.setChecked(true);
            }
            else {
                original_pay1 = "2";
                switch_pay1.setChecked(false);
            }

            if(jsonObject.getString("Pay2").equals("1")) {
                original_pay2 = "1";
                switch_pay2.setChecked(true);
            }
            else {
                original_pay2 = "2";
                switch_pay2.setChecked(false);
            }

            if(jsonObject.getString("Rcv").equals("1")) {
                original_rcv = "1";
                switch_rcv.setChecked(true);
            }
            else {
                original_rcv = "2";
                switch_rcv.setChecked(false);
            }

            if(jsonObject.getString("Msg").equals("1")) {
                original_msg = "1";
                switch_msg.setChecked(true);
            }
            else {
                original_msg = "2";
                switch_msg.setChecked(false);
            }

            if(jsonObject.getString("Qna").equals("1")) {
                original_qna = "1";
                switch_qna.setChecked(true);
            }
            else {
                original_qna = "2";
                switch_qna.setChecked(false);
            }

        }

        catch (JSONException e) {
            Log.i(TAG,"JSONException :  " + e);
        }
    }

    /**
     * Compares the eight push flags with their originals in order, stops at the first difference,
     * stores the result in haveFCMChanged and returns it. With originals still "" after a failed
     * load, the first comparison already differs.
     */
    private Boolean checkFCMChanged() {

        if(!original_exceed_price.equals(exceed_price))
            haveFCMChanged = true;

        else if(!original_bid_end.equals(bid_end))
            haveFCMChanged = true;

        else if(!original_pay1.equals(pay1))
            haveFCMChanged = true;

        else if(!original_won.equals(won))
            haveFCMChanged = true;

        else if(!original_rcv.equals(rcv))
            haveFCMChanged = true;

        else if(!original_msg.equals(msg))
            haveFCMChanged = true;

        else if(!original_pay2.equals(pay2))
            haveFCMChanged = true;

        else if(!original_qna.equals(qna))
            haveFCMChanged = true;

        else
            haveFCMChanged = false;

        return haveFCMChanged;

    }

    /**
     * Same test for the four account options, with the result stored in haveChanged.
     */
    private Boolean checkChanged() {

        if(!original_rcvSMS.equals(rcvSMS))
            haveChanged = true;

        else if(!original_paid2SMS.equals(paid2SMS))
            haveChanged = true;

        else if(!original_bidEmail.equals(bidEmail))
            haveChanged = true;

        else if(!original_autoPay2.equals(autoPay2))
            haveChanged = true;

        else
            haveChanged = false;

        return haveChanged;

    }

    /**
     * Builds the update body from the values set by the save handler, so it must only be called
     * after that handler has filled them. The dialog here is a local one, separate from the field
     * used while loading.
     */
    private void setDataInfo() {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id",id);
            jsonObject.put("rcvSMS",rcvSMS);
            jsonObject.put("paid2SMS",paid2SMS);
            jsonObject.put("bidEmail",bidEmail);
            jsonObject.put("autoPay2",autoPay2);

            final TelnotorDialog progressDialog = new TelnotorDialog(this);
            progressDialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, NOTIFY_URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG,"response :  " + response);
                            BaseConfig.checkNeedLoginNewJson(AccountNoticeActivity.this, response);

                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                // Only data.code "200" moves the sent values into the originals;
                                // any other reply leaves them, so the next save sends this group
                                // again. No toast is shown either way.
                                if(jsonObject.has("data")) {
                                    JSONObject userData = new JSONObject(jsonObject.getString("data"));
                                    String code = userData.getString("code");

                                    if (code.equals("200")) {

                                        Log.i(TAG,"code 200");
                                        original_rcvSMS = rcvSMS;
                                        original_paid2SMS = paid2SMS;
                                        original_bidEmail = bidEmail;
                                        original_autoPay2 = autoPay2;

                                    }
                                }
                            }

                            catch (Exception e) {
                                Log.i(TAG,"Exception :  " + e);
                            }

                            // Dismissed after parsing, whether the parse succeeded or threw.
                            progressDialog.dismiss();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(AccountNoticeActivity.this,getString(R.string.error),Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action","update");
                    params.put("token", BaseConfig.getDate());
                    params.put("data",jsonObject.toString());
                    if (BaseConfig.TEST_MODE)
                        BaseConfig.getPostManData(NOTIFY_URL,params.toString());
                    return params;
                }
            };

            RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        }

        catch (Exception ex) {

        }

    }

    /**
     * Posts the eight push flags as separate parameters with action "set"; its own local dialog is
     * closed by either callback.
     */
    private void setPushDataInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, PUSH_NOTIFICATION_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG,"response Push :  " + response);
                        BaseConfig.checkNeedLogin(AccountNoticeActivity.this, response);
                        parseNotifySetJson(response);
                        progressDialog.dismiss();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AccountNoticeActivity.this,getString(R.string.error),Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action","set");
                params.put("id",id);
                // Same tokon key as the list request.
                params.put("tokon", BaseConfig.getDate());
                params.put("exceed_price",exceed_price);
                params.put("bid_end",bid_end);
                params.put("pay1",pay1);
                params.put("won",won);
                params.put("rcv",rcv);
                params.put("msg",msg);
                params.put("pay2",pay2);
                params.put("qna",qna);
                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(PUSH_NOTIFICATION_URL,params.toString());

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * error_code "0" means success: a toast confirms and the originals take the sent values. Any
     * other code shows error_msg and leaves the originals, so the same change is detected again on
     * the next save.
     */
    private void parseNotifySetJson(String response1) {

        try {

            JSONObject jsonObject = new JSONObject(response1);

            if(jsonObject.getString("error_code").equals("0")) {

                Toast.makeText(this,getString(R.string.password_ok),Toast.LENGTH_LONG).show();

                original_exceed_price = exceed_price;
                original_bid_end = bid_end;
                original_pay1 = pay1;
                original_won = won;
                original_rcv = rcv;
                original_msg = msg;
                original_pay2 = pay2;
                original_qna = qna;

            }

            else {
                // A reply without error_msg throws here and is only logged, so no message appears.
                Toast.makeText(this,jsonObject.getString("error_msg"),Toast.LENGTH_LONG).show();
            }

        }
        catch (Exception e) {
            Log.i(TAG,"Exception :  " + e);
        }

    }

}
