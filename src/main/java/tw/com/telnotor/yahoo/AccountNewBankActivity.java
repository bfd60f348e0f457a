/*
 * Shows a top-up screen with three payment methods: two bank sections that hand out a virtual
 * account and a section that issues a payment code. Each section is driven by POST requests sent
 * through Volley. onCreate looks up every view, then queues requests for the member's name and
 * balance, the receiving bank details and the two record lists. Each response is written into the
 * views by a matching parse method. The member id read from SharedPreferences goes into every
 * request and is re-read before each one. A successful apply in either bank section shows the
 * returned account and then re-runs that section's record init, so its list is fetched again. Both
 * record lists are drawn by the one inner adapter over four parallel string lists.
 */
package tw.com.telnotor.yahoo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.MinMaxFilter;

/**
 * All three method panels exist at once. The tab listeners in initView only toggle which content
 * panel is visible, so every request, response handler and view below stays live whichever tab is
 * selected.
 */
public class AccountNewBankActivity extends AppCompatActivity {
    final private static String TAG = "telnotor_debug";
    /**
     * The SharedPreferences file name and, below it, the key holding the member id. Every request
     * method reads id through these two constants before building its parameters.
     */
    final private static String DATA = "TELNOTOR";
    private SharedPreferences settings;
    final private static String TELNOTOR_ID = "ID";
    /**
     * These URLs are static fields built from BaseConfig.getDomain() once, when the class is
     * initialized. A domain change made later in the same process is not picked up here.
     */
    private static String USERINFO_URL = BaseConfig.getDomain() + "/app/config/userInfo.php";
    private static String BANK_URL = BaseConfig.getDomain() + "/app/config/user_bank.php";
    private static String SERVER_URL = BaseConfig.getDomain() + "/app/config/user_server.php";
    /**
     * The two CTBC endpoints and the ESUN one take a JSON string under a data parameter. The three
     * endpoints above take flat id and tokon fields instead.
     */
    private static String CTBC_APPLY_URL = BaseConfig.getDomain() + "/atm/ctbc2023/app/ctbc_gen_acc.php";
    private static String CTBC_RECORD_URL = BaseConfig.getDomain() + "/atm/ctbc2023/app/ctbc_record.php";
    private static String ESUN_APPLY_URL = BaseConfig.getDomain() + "/app/atm/esunbank/esun_account.php";
    /**
     * CTBC section views. Bank name, code and account name come from parseBankJson; the account,
     * amount and result text come from parseCTBCApplyJson.
     */
    private TextView CTBC_bank_code, CTBC_account_name, CTBC_bank, CTBC_account,CTBCAmount,CTBCResult;
    /**
     * Amount inputs of the two bank sections. Unlike input_money they get no input filter; the
     * apply buttons only reject empty or zero values.
     */
    private EditText input_bank1_amount;
    private EditText input_bank2_amount;
    /**
     * ESUN section views, filled the same way as the CTBC ones: bank details from parseBankJson,
     * the account, amount and result from parseESUNApplyJson.
     */
    private TextView esunbank_bank_code, esunbank_account_name, esunbank_bank, esunbank_account,ESUNAmount,ESUNResult;
    /**
     * Filled and revealed by parseServerJson once a reply carries a code key.
     */
    private TextView payment_code2, payment_deadline;
    /**
     * Member id from SharedPreferences. It is null when no id is stored, and it is re-read before
     * every request.
     */
    private String id;
    private TextView back, account_name, account_dollar;

    private ImageView bank1_imv, bank1_imv2, bank2_imv, bank2_imv2, bank3_imv;
    private TextView bank1_alert, bank2_alert, bank3_alert;

    /**
     * The _content2 layouts hold an apply result and the _content3 layouts wrap the record lists.
     * Each is hidden when its response has no data key.
     */
    private RelativeLayout relativelayout1_content2, relativelayout1_content3;
    /**
     * Hidden until a payment code arrives; parseServerJson makes both visible.
     */
    private LinearLayout linelayout3_content2, linelayout3_content3;

    /**
     * Tab icons and labels, restyled by the three tab listeners so the selected tab stands out.
     */
    private ImageView imv1, imv2, imv3;
    private TextView tv1, tv2, tv3;
    private RelativeLayout relayout_method1, relayout_method2, relayout_method3;
    private RelativeLayout relayout_content1, relayout_content2, relayout_content3;
    private EditText input_money;
    private AppCompatButton btn_payment_code;
    private AppCompatButton btn_ctbc_apply, btn_esun_apply;
    private NestedScrollView nestedScrollView;

    /**
     * Four parallel lists per bank, indexed together. Position i of each list holds one record's
     * apply time, amount, expiry and account. initCTBVRecord and initESUNRecord replace them with
     * new instances before each refetch.
     */
    private RecyclerView ctbc_record_rv,esun_record_rv;
    private GridLayoutManager mGridLayoutManager_ctbc_record_rv,mGridLayoutManager_esun_record_rv;
    private RecyclerView.Adapter recyclerAdapter_ctbc_record_rv,recyclerAdapter_esun_record_rv;
    private List<String> ctbc_apply_time_list,ctbc_amount_list,ctbc_limit_time,ctbc_account_list;
    private List<String> esun_apply_time_list,esun_amount_list,esun_limit_time,esun_account_list;

    private RelativeLayout relativelayout2_content2, relativelayout2_content3;
    /**
     * initView must run first, because every response handler writes into views it looks up. The
     * two record inits create their lists before queueing the requests whose replies fill them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_new_bank);
        // Runs only when BaseConfig.TEST_MODE is set, and before any request below is queued.
        if (BaseConfig.TEST_MODE)
            HTTPSTrustManager.allowAllSSL();

        initView();
        // The four calls below queue independent requests. Replies may arrive in any order, and
        // each handler writes only to its own views.
        getUserDataInfo();
        getDataInfo();
        initCTBVRecord();
        initESUNRecord();
    }

    /**
     * Looks up every view once and installs the click listeners. Nothing is sent to the server
     * here until a button is tapped.
     */
    private void initView() {
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        esunbank_bank = (TextView) findViewById(R.id.esunbank_bank);
        esunbank_bank_code = (TextView) findViewById(R.id.esunbank_bank_code);
        esunbank_account_name = (TextView) findViewById(R.id.esunbank_account_name);
        esunbank_account = (TextView)findViewById(R.id.esunbank_account);
        ESUNAmount = (TextView)findViewById(R.id.ESUNAmount);
        ESUNResult = (TextView)findViewById(R.id.ESUNResult);
        input_bank2_amount = (EditText)findViewById(R.id.input_bank2_amount);
        relativelayout2_content2 = (RelativeLayout)findViewById(R.id.relativelayout2_content2);
        relativelayout2_content3 = (RelativeLayout)findViewById(R.id.relativelayout2_content3);
        //esun 紀錄
        esun_record_rv = (RecyclerView)findViewById(R.id.esun_record_rv);
        //esun 申請
        btn_esun_apply = findViewById(R.id.btn_esun_apply);
        btn_esun_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text, "0" or "000" shows the bank_hint35 toast. Entering "500" sends the
                // get_esun_account request, whose body carries 500 as amount.
                if(input_bank2_amount.getText().toString().length()==0 || Long.parseLong(input_bank2_amount.getText().toString())==0){
                    Toast.makeText(AccountNewBankActivity.this, getString(R.string.bank_hint35), Toast.LENGTH_SHORT).show();
                }else{
                    // Uses the same endpoint as the ESUN record list. The action string selects
                    // both the request body and which parser handles the reply.
                    getESUNApplyDataInfo("get_esun_account");
                }

            }
        });

        payment_code2 = (TextView) findViewById(R.id.payment_code2);
        input_money = (EditText) findViewById(R.id.input_money);

        btn_payment_code = (AppCompatButton) findViewById(R.id.btn_payment_code);
        payment_deadline = (TextView) findViewById(R.id.payment_deadline);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        //中信
        CTBC_bank = (TextView) findViewById(R.id.CTBCBank);
        CTBC_bank_code = (TextView) findViewById(R.id.CTBCBankCode);
        CTBC_account_name = (TextView) findViewById(R.id.CTBCAccountName);
        CTBC_account = (TextView) findViewById(R.id.CTBCAccount);
        CTBCAmount = (TextView)findViewById(R.id.CTBCAmount);
        CTBCResult = (TextView)findViewById(R.id.CTBCResult);
        input_bank1_amount = (EditText)findViewById(R.id.input_bank1_amount);
        relativelayout1_content2 = (RelativeLayout) findViewById(R.id.relativelayout1_content2);
        relativelayout1_content3 = (RelativeLayout) findViewById(R.id.relativelayout1_content3);

        ctbc_record_rv = (RecyclerView) findViewById(R.id.ctbc_record_rv);
        //按鈕
        btn_ctbc_apply = findViewById(R.id.btn_ctbc_apply);
        btn_ctbc_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as the ESUN button. Empty or zero shows bank_hint35; any other number
                // queues the CTBC apply request.
                if(input_bank1_amount.getText().toString().length()==0||Long.parseLong(input_bank1_amount.getText().toString())==0 ){
                    Toast.makeText(AccountNewBankActivity.this, getString(R.string.bank_hint35), Toast.LENGTH_SHORT).show();
                }else{
                    getCTBCApplyDataInfo();
                }

            }
        });
        // The three method tabs and, below them, the content panel each tab reveals.
        relayout_method1 = findViewById(R.id.relayout_method1);
        relayout_method2 = findViewById(R.id.relayout_method2);
        relayout_method3 = findViewById(R.id.relayout_method3);

        relayout_content1 = findViewById(R.id.relayout_content1);
        relayout_content2 = findViewById(R.id.relayout_content2);
        relayout_content3 = findViewById(R.id.relayout_content3);

        // Member greeting and balance, written by parseUserInfoJson.
        account_name = (TextView) findViewById(R.id.account_name);
        account_dollar = (TextView) findViewById(R.id.account_dollar);

        linelayout3_content2 = (LinearLayout) findViewById(R.id.linelayout3_content2);
        linelayout3_content3 = (LinearLayout) findViewById(R.id.linelayout3_content3);

        imv1 = (ImageView) findViewById(R.id.imv1);
        imv2 = (ImageView) findViewById(R.id.imv2);
        imv3 = (ImageView) findViewById(R.id.imv3);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        //金額過濾器
        input_money.setFilters(new InputFilter[]{
                new MinMaxFilter("1", "19978")});

        bank1_alert = (TextView) findViewById(R.id.bank1_alert);
        bank1_imv = (ImageView) findViewById(R.id.bank1_imv);
        bank1_imv2 = (ImageView) findViewById(R.id.bank1_imv2);
        bank2_alert = (TextView) findViewById(R.id.bank2_alert);
        bank2_imv = (ImageView) findViewById(R.id.bank2_imv);
        bank2_imv2 = (ImageView) findViewById(R.id.bank2_imv2);
        bank3_alert = (TextView) findViewById(R.id.bank3_alert);
        bank3_imv = (ImageView) findViewById(R.id.bank3_imv);

        // The same HTML notice string is rendered in all three sections.
        bank1_alert.setText(Html.fromHtml(getString(R.string.refund_hint15)));
        bank2_alert.setText(Html.fromHtml(getString(R.string.refund_hint15)));
        bank3_alert.setText(Html.fromHtml(getString(R.string.refund_hint15)));


        // The same notice image is loaded into five views. Glide.with(activity) ties each load to
        // this activity's lifecycle.
        Glide.with(AccountNewBankActivity.this).load("https://cdn.shop.example/common/notice.png").fitCenter().into(bank1_imv);
        Glide.with(AccountNewBankActivity.this).load("https://cdn.shop.example/common/notice.png").fitCenter().into(bank1_imv2);
        Glide.with(AccountNewBankActivity.this).load("https://cdn.shop.example/common/notice.png").fitCenter().into(bank2_imv);
        Glide.with(AccountNewBankActivity.this).load("https://cdn.shop.example/common/notice.png").fitCenter().into(bank2_imv2);
        Glide.with(AccountNewBankActivity.this).load("https://cdn.shop.example/common/notice.png").fitCenter().into(bank3_imv);

        // Selecting a tab works in three steps. It shows its own content panel and hides the other
        // two. It paints its tab white and the others gray. It swaps the icons and label colors so
        // only the chosen one uses the selected variant. The next two listeners do the same for
        // their own index.
        relayout_method1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relayout_content1.setVisibility(View.VISIBLE);
                relayout_content2.setVisibility(View.GONE);
                relayout_content3.setVisibility(View.GONE);
                relayout_method1.setBackgroundColor(getResources().getColor(R.color.white));
                relayout_method2.setBackgroundColor(getResources().getColor(R.color.q_gray23));
                relayout_method3.setBackgroundColor(getResources().getColor(R.color.q_gray23));
                imv1.setBackgroundResource(R.drawable.svg_credit_card1);
                imv2.setBackgroundResource(R.drawable.svg_credit_card2);
                imv3.setBackgroundResource(R.drawable.svg_store2);
                tv1.setTextColor(getResources().getColor(R.color.greed4));
                tv2.setTextColor(getResources().getColor(R.color.q_gray13));
                tv3.setTextColor(getResources().getColor(R.color.q_gray13));
            }
        });
        // Second tab: shows relayout_content2 and gives the second icon and label the selected
        // styling.
        relayout_method2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relayout_content1.setVisibility(View.GONE);
                relayout_content2.setVisibility(View.VISIBLE);
                relayout_content3.setVisibility(View.GONE);
                relayout_method1.setBackgroundColor(getResources().getColor(R.color.q_gray23));
                relayout_method2.setBackgroundColor(getResources().getColor(R.color.white));
                relayout_method3.setBackgroundColor(getResources().getColor(R.color.q_gray23));
                imv1.setBackgroundResource(R.drawable.svg_credit_card2);
                imv2.setBackgroundResource(R.drawable.svg_credit_card1);
                imv3.setBackgroundResource(R.drawable.svg_store2);
                tv1.setTextColor(getResources().getColor(R.color.q_gray13));
                tv2.setTextColor(getResources().getColor(R.color.greed4));
                tv3.setTextColor(getResources().getColor(R.color.q_gray13));
            }
        });
        // Third tab: shows relayout_content3 and switches imv3 to its selected store icon, while
        // the two card icons take the unselected drawable.
        relayout_method3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relayout_content1.setVisibility(View.GONE);
                relayout_content2.setVisibility(View.GONE);
                relayout_content3.setVisibility(View.VISIBLE);
                relayout_method1.setBackgroundColor(getResources().getColor(R.color.q_gray23));
                relayout_method2.setBackgroundColor(getResources().getColor(R.color.q_gray23));
                relayout_method3.setBackgroundColor(getResources().getColor(R.color.white));
                imv1.setBackgroundResource(R.drawable.svg_credit_card2);
                imv2.setBackgroundResource(R.drawable.svg_credit_card2);
                imv3.setBackgroundResource(R.drawable.svg_store1);
                tv1.setTextColor(getResources().getColor(R.color.q_gray13));
                tv2.setTextColor(getResources().getColor(R.color.q_gray13));
                tv3.setTextColor(getResources().getColor(R.color.greed4));
            }
        });

        // No client-side check here. The pay value sent is whatever input_money holds at send
        // time, which may be empty.
        btn_payment_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隱藏鍵盤
                if (getCurrentFocus() != null) {
                    // The keyboard is hidden first so the panels revealed by parseServerJson are
                    // not covered. getCurrentFocus returns null when no view holds focus, hence
                    // the guard.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                // A new progress dialog is created per tap and dismissed on both the success and
                // the error path.
                final TelnotorDialog progressDialog = new TelnotorDialog(AccountNewBankActivity.this);
                progressDialog.show();

                StringRequest stringRequest = new StringRequest(Request.Method.POST, SERVER_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i(TAG, "response :  " + response);
                                BaseConfig.checkNeedLogin(AccountNewBankActivity.this,response);
                                // parseServerJson catches its own JSONException, so the dismiss
                                // below still runs when the body is malformed.
                                parseServerJson(response);
                                progressDialog.dismiss();
                            }

                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  " + error);
                        Toast.makeText(AccountNewBankActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        // Volley calls getParams when it builds the body, after the request is
                        // queued. So id and input_money are read at send time, not at tap time.
                        Map<String, String> params = new HashMap<>();

                        params.put("id", id);
                        params.put("pay", input_money.getText().toString());
                        // The date from BaseConfig.getDate() is sent under the key tokon.
                        params.put("tokon", BaseConfig.getDate());

                        if (BaseConfig.TEST_MODE) {
                            Log.i(TAG, "URL:" + SERVER_URL);
                            Log.i(TAG, "params:" + params);
                        }
                        return params;
                    }
                };
                // Requests go on the queue supplied by BaseConfig.getRequestQueue.
                RequestQueue requestQueue = BaseConfig.getRequestQueue(v.getContext());
                // Uses a 30-second initial timeout with Volley's default retry count and backoff
                // multiplier. Every request in this class uses this same policy.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                ));
                requestQueue.add(stringRequest);
            }
        });
    }
    /**
     * Resets the CTBC record lists and refetches them. When old records exist, the lists still
     * held by the current adapter are cleared and the adapter is notified, so the screen shows an
     * empty list while the refetch runs. Fresh lists are then created for parseCTBCRecordJson to
     * fill and pass to a new adapter. On the first call the lists are null, so only the creation
     * and fetch happen.
     */
    private void initCTBVRecord(){
        if(ctbc_apply_time_list!=null&&ctbc_apply_time_list.size()>0){
            ctbc_apply_time_list.clear();
            ctbc_amount_list.clear();
            ctbc_limit_time.clear();
            ctbc_account_list.clear();
            // The adapter stays null until the first successful record parse, so this notify is
            // skipped before then.
            if (recyclerAdapter_ctbc_record_rv != null)
                recyclerAdapter_ctbc_record_rv.notifyDataSetChanged();
        }
        // New instances rather than reused ones, so the old adapter keeps its own now-empty lists
        // until it is replaced.
        ctbc_apply_time_list = new ArrayList<>();
        ctbc_amount_list = new ArrayList<>();
        ctbc_limit_time = new ArrayList<>();
        ctbc_account_list = new ArrayList<>();
        getCTBCRecordDataInfo();
    }
    /**
     * Same reset as initCTBVRecord, for the ESUN lists. The fetch goes through
     * getESUNApplyDataInfo with the get_esun_list action, so it also shows a progress dialog.
     */
    private void initESUNRecord(){
        if(esun_apply_time_list!=null&&esun_apply_time_list.size()>0){
            esun_apply_time_list.clear();
            esun_amount_list.clear();
            esun_limit_time.clear();
            esun_account_list.clear();
            if (recyclerAdapter_esun_record_rv != null)
                recyclerAdapter_esun_record_rv.notifyDataSetChanged();
        }
        esun_apply_time_list = new ArrayList<>();
        esun_amount_list = new ArrayList<>();
        esun_limit_time = new ArrayList<>();
        esun_account_list = new ArrayList<>();
        getESUNApplyDataInfo("get_esun_list");
    }
    /**
     * Fetches the bank names, codes and account names for both sections. A progress dialog stays
     * up until the reply or the error arrives.
     */
    private void getDataInfo() {
        settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BANK_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response BANK_URL :  " + response);
                        BaseConfig.checkNeedLogin(AccountNewBankActivity.this,response);
                        parseBankJson(response);
                        progressDialog.dismiss();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network error only shows the generic toast. Both sections then keep whatever
                // bank text the layout started with.
                Toast.makeText(AccountNewBankActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + BANK_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        requestQueue.add(stringRequest);
    }

    /**
     * Fills the bank, code and account-name views of both sections from one flat object. getString
     * throws on the first missing key and the exception is only logged. For example, a reply
     * lacking esunbank_account_name also leaves all three CTBC views unset, because they are
     * written after it.
     */
    private void parseBankJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);


            //esun
            esunbank_bank.setText(jsonObject.getString("esunbank_bank"));
            esunbank_bank_code.setText(jsonObject.getString("esunbank_bank_code"));
            esunbank_account_name.setText(jsonObject.getString("esunbank_account_name"));

            //ctbc
            CTBC_bank.setText(jsonObject.getString("CTBCBank"));
            CTBC_bank_code.setText(jsonObject.getString("CTBCBankCode"));
            CTBC_account_name.setText(jsonObject.getString("CTBCAccountName"));
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * A code key takes precedence over error_msg. With code present, the payment code and deadline
     * panels are revealed and the button is relabelled. With only error_msg, that text is toasted.
     * With neither key, nothing visible changes. Unparseable JSON gives the generic error toast.
     */
    private void parseServerJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("code")) {
                linelayout3_content2.setVisibility(View.VISIBLE);
                linelayout3_content3.setVisibility(View.VISIBLE);
                payment_code2.setText(jsonObject.getString("code"));
                // limit_time is read after the layouts are shown and the code text is set. So a
                // reply with code but no limit_time leaves payment_code2 and payment_deadline not
                // made visible, and the error toast appears.
                payment_deadline.setText(jsonObject.getString("limit_time"));
                payment_code2.setVisibility(View.VISIBLE);
                payment_deadline.setVisibility(View.VISIBLE);
                btn_payment_code.setText(getString(R.string.payment_code_next));
                // Posted so the scroll runs after the newly visible views have been laid out.
                // Scrolling at once would use the old content height and stop short.
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        nestedScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            } else if (jsonObject.has("error_msg")) {
                Toast.makeText(AccountNewBankActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            Toast.makeText(AccountNewBankActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the member's display name and balance. Unlike the other fetches it shows no progress
     * dialog, and on error it only logs.
     */
    private void getUserDataInfo() {
        settings = this.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, USERINFO_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response111 :  " + response);
                        BaseConfig.checkNeedLogin(AccountNewBankActivity.this, response); //檢查是否需要跳轉到登入頁面
                        parseUserInfoJson(response);

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + USERINFO_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        requestQueue.add(stringRequest);
    }

    /**
     * profile_petname Amy gives the text bank_hint21 + " Amy " + bank_hint22. A missing
     * profile_petname throws before either view is set. A missing profile_account leaves the name
     * shown but the balance unchanged.
     */
    private void parseUserInfoJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            account_name.setText(getString(R.string.bank_hint21) + " " + jsonObject.getString("profile_petname") + " " + getString(R.string.bank_hint22));
            account_dollar.setText(jsonObject.getString("profile_account"));
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }


    /**
     * Asks the CTBC endpoint to generate an account for the entered amount. The body carries token
     * at top level and a data field holding the JSON text of action gen_acc, price and id.
     */
    private void getCTBCApplyDataInfo() {
        settings = this.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CTBC_APPLY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response CTBC_APPLY_URL :  " + response);
                        // Both CTBC endpoints use checkNeedLoginNewJson, while the other requests
                        // use checkNeedLogin.
                        BaseConfig.checkNeedLoginNewJson(AccountNewBankActivity.this, response); //檢查是否需要跳轉到登入頁面
                        parseCTBCApplyJson(response);
                        progressDialog.dismiss();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(AccountNewBankActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String token = BaseConfig.getDate();
                params.put("token", token);
                // Any exception while building the JSON is swallowed, and the request is then sent
                // with the token alone.
                try {
                    JSONObject json = new JSONObject();
                    json.put("action", "gen_acc");
                    json.put("price", input_bank1_amount.getText().toString());
                    json.put("id", id);
                    params.put("data", json.toString());

                } catch (Exception ignored) {
                }

                if (BaseConfig.TEST_MODE) {
                    // In test mode the URL and the final params are passed to
                    // BaseConfig.getPostManData.
                    BaseConfig.getPostManData(CTBC_APPLY_URL, params.toString());
                }

                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        requestQueue.add(stringRequest);
    }

    /**
     * Success is signalled by a data key; otherwise an error object with code, message and target
     * is expected. data and details are read with getString and parsed again. This works whether
     * the server sends them as nested objects or as JSON text, since org.json coerces an object to
     * its string form.
     */
    private void parseCTBCApplyJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data")) {

                relativelayout1_content2.setVisibility(View.VISIBLE);
                JSONObject data = new JSONObject(jsonObject.getString("data"));
                // Shows the field's text at response time. That is the amount that was sent unless
                // the user edited the field while the request was in flight.
                CTBCAmount.setText(input_bank1_amount.getText().toString());
                CTBCResult.setText(data.getString("message"));
                //details
                JSONObject details = new JSONObject(data.getString("details"));
                CTBC_account.setText(details.getString("vAccount"));
                Toast.makeText(AccountNewBankActivity.this,data.getString("message"),Toast.LENGTH_SHORT).show();
                // Refetches the record list so the newly generated account appears in it.
                initCTBVRecord();
            } else {
                relativelayout1_content2.setVisibility(View.GONE);
                JSONObject data = new JSONObject(jsonObject.getString("error"));
                data.getString("code");
                String error_mesg = data.getString("message");
                // A missing target key throws here, so no message is shown at all and only a log
                // line is written.
                if (data.getString("target").equals("approve")) {
                    // With target approve, a confirm dialog appears. Its sure button opens
                    // AccountPersonalActivity and then dismisses the dialog; the close button only
                    // dismisses it.
                    Dialog dialog_error = new Dialog(this);
                    dialog_error.setContentView(R.layout.dialog_exclamation_confirm);
                    dialog_error.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog_error.show();
                    ((TextView) dialog_error.findViewById(R.id.error_msg)).setText(error_mesg);
                    ((TextView) dialog_error.findViewById(R.id.sure)).setText("確定");
                    ((RelativeLayout) dialog_error.findViewById(R.id.sure_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AccountNewBankActivity.this, AccountPersonalActivity.class);
                            startActivity(intent);
                            dialog_error.dismiss();
                        }
                    });
                    ((RelativeLayout) dialog_error.findViewById(R.id.close_rv)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_error.dismiss();
                        }
                    });
                } else {
                    // Any other target just toasts the server's message and leaves the screen as
                    // it is.
                    Toast.makeText(AccountNewBankActivity.this, error_mesg, Toast.LENGTH_SHORT).show();
                }
            }

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);

        }
    }

    /**
     * Fetches the CTBC records with action list. No progress dialog is shown, and a network error
     * gives the generic toast.
     */
    private void getCTBCRecordDataInfo() {
        settings = this.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CTBC_RECORD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response CTBC_RECORD_URL :  " + response);
                        BaseConfig.checkNeedLoginNewJson(AccountNewBankActivity.this, response); //檢查是否需要跳轉到登入頁面
                        parseCTBCRecordJson(response);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(AccountNewBankActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String token = BaseConfig.getDate();
                params.put("token", token);
                try {
                    JSONObject json = new JSONObject();
                    json.put("action", "list");
                    json.put("id", id);
                    params.put("data", json.toString());

                } catch (Exception ignored) {
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(CTBC_RECORD_URL, params.toString());
                }

                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        requestQueue.add(stringRequest);
    }

    /**
     * Appends each record of the details array to the four lists at the same index. It then builds
     * a fresh single-column layout manager and an adapter over those lists. Two records give four
     * lists of size 2 and two rows. A record missing any key aborts before the adapter is built,
     * so the partly filled lists are not shown and the cleared old adapter stays attached.
     */
    private void parseCTBCRecordJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data")) {
                relativelayout1_content3.setVisibility(View.VISIBLE);
                JSONObject data = new JSONObject(jsonObject.getString("data"));

                JSONArray arr = new JSONArray(data.getString("details"));
                for(int i = 0; i<arr.length();i++){
                    ctbc_amount_list.add(arr.getJSONObject(i).getString("amt"));
                    ctbc_account_list.add(arr.getJSONObject(i).getString("vacno"));
                    ctbc_limit_time.add(arr.getJSONObject(i).getString("exptime"));
                    ctbc_apply_time_list.add(arr.getJSONObject(i).getString("insert_time"));
                }


                // RecyclerView 建立單欄的版面管理器
                mGridLayoutManager_ctbc_record_rv = new GridLayoutManager(AccountNewBankActivity.this, 1, GridLayoutManager.VERTICAL, false);
                ctbc_record_rv.setLayoutManager(mGridLayoutManager_ctbc_record_rv);
                // 設定 RecyclerView 的 Adapter
                recyclerAdapter_ctbc_record_rv = new RecyclerViewAdapter_CTBCRecord(
                        ctbc_apply_time_list,
                        ctbc_amount_list,
                        ctbc_limit_time,
                        ctbc_account_list
                );
                ctbc_record_rv.setAdapter(recyclerAdapter_ctbc_record_rv);
                // With nested scrolling off, the list scrolls with the enclosing NestedScrollView
                // rather than on its own.
                ctbc_record_rv.setNestedScrollingEnabled(false);
            } else {
                // A reply without data hides the whole record block rather than showing an empty
                // list.
                relativelayout1_content3.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            Log.i(TAG, "CTBCRecord JSONException :  " + e);

        }
    }
    /**
     * One request method serves both ESUN actions. get_esun_account posts the entered amount to
     * generate an account, and get_esun_list fetches the records. Unlike the CTBC requests, the
     * action is a top-level parameter and the token sits inside the data JSON. Both actions show a
     * progress dialog.
     */
    private void getESUNApplyDataInfo(final String action) {
        settings = this.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ESUN_APPLY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response CTBC_APPLY_URL :  " + response);
                        BaseConfig.checkNeedLogin(AccountNewBankActivity.this, response); //檢查是否需要跳轉到登入頁面
                        // The reply is routed by the action captured when the request was built.
                        // Any other action string is not parsed, but the dialog is still
                        // dismissed.
                        if(action.equals("get_esun_account"))
                            parseESUNApplyJson(response);
                        else if(action.equals("get_esun_list"))
                            parseESUNRecordJson(response);
                        progressDialog.dismiss();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(AccountNewBankActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action",action);
                try {
                    JSONObject json = new JSONObject();
                    json.put("token", BaseConfig.getDate());
                    json.put("id", id);
                    // Only the apply action adds an amount. The list action sends token and id
                    // alone.
                    if(action.equals("get_esun_account")){
                        json.put("amount", input_bank2_amount.getText().toString());

                    }else if(action.equals("get_esun_list")){

                    }
                    params.put("data", json.toString());

                } catch (Exception ignored) {
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(ESUN_APPLY_URL, params.toString());
                }

                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        requestQueue.add(stringRequest);
    }

    /**
     * Mirrors parseCTBCApplyJson for the ESUN section. The account is read from details.account,
     * and the list is refreshed through initESUNRecord.
     */
    private void parseESUNApplyJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data")) {

                relativelayout2_content2.setVisibility(View.VISIBLE);
                JSONObject data = new JSONObject(jsonObject.getString("data"));
                ESUNAmount.setText(input_bank2_amount.getText().toString());
                ESUNResult.setText(data.getString("message"));
                //details
                JSONObject details = new JSONObject(data.getString("details"));
                esunbank_account.setText(details.getString("account"));
                Toast.makeText(AccountNewBankActivity.this,data.getString("message"),Toast.LENGTH_SHORT).show();
                initESUNRecord();
            } else {
                relativelayout2_content2.setVisibility(View.GONE);
                JSONObject data = new JSONObject(jsonObject.getString("error"));
                data.getString("code");
                String error_mesg = data.getString("message");
                // Same approve handling as the CTBC section: a dialog whose confirm button opens
                // AccountPersonalActivity. A missing target key ends parsing with only a log line.
                if (data.getString("target").equals("approve")) {
                    Dialog dialog_error = new Dialog(this);
                    dialog_error.setContentView(R.layout.dialog_exclamation_confirm);
                    dialog_error.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog_error.show();
                    ((TextView) dialog_error.findViewById(R.id.error_msg)).setText(error_mesg);
                    ((TextView) dialog_error.findViewById(R.id.sure)).setText("確定");
                    ((RelativeLayout) dialog_error.findViewById(R.id.sure_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AccountNewBankActivity.this, AccountPersonalActivity.class);
                            startActivity(intent);
                            dialog_error.dismiss();
                        }
                    });
                    ((RelativeLayout) dialog_error.findViewById(R.id.close_rv)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_error.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(AccountNewBankActivity.this, error_mesg, Toast.LENGTH_SHORT).show();
                }
            }

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);

        }
    }
    /**
     * The records sit one level deeper than for CTBC, at data.details.esunList. Their amount,
     * transferId, validTime and createTime fields fill the same four list roles.
     */
    private void parseESUNRecordJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data")) {
                relativelayout2_content3.setVisibility(View.VISIBLE);
                JSONObject data = new JSONObject(jsonObject.getString("data"));
                JSONObject details = new JSONObject(data.getString("details"));

                JSONArray arr = new JSONArray(details.getString("esunList"));
                for(int i = 0; i<arr.length();i++){
                    esun_amount_list.add(arr.getJSONObject(i).getString("amount"));
                    esun_account_list.add(arr.getJSONObject(i).getString("transferId"));
                    esun_limit_time.add(arr.getJSONObject(i).getString("validTime"));
                    esun_apply_time_list.add(arr.getJSONObject(i).getString("createTime"));
                }


                // RecyclerView 建立單欄的版面管理器
                mGridLayoutManager_esun_record_rv = new GridLayoutManager(AccountNewBankActivity.this, 1, GridLayoutManager.VERTICAL, false);
                esun_record_rv.setLayoutManager(mGridLayoutManager_esun_record_rv);
                // 設定 RecyclerView 的 Adapter
                recyclerAdapter_esun_record_rv = new RecyclerViewAdapter_CTBCRecord(
                        esun_apply_time_list,
                        esun_amount_list,
                        esun_limit_time,
                        esun_account_list
                );
                esun_record_rv.setAdapter(recyclerAdapter_esun_record_rv);
                esun_record_rv.setNestedScrollingEnabled(false);
            } else {
                relativelayout2_content3.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            Log.i(TAG, "CTBCRecord JSONException :  " + e);

        }
    }




    //取號紀錄列表
    private class RecyclerViewAdapter_CTBCRecord extends RecyclerView.Adapter<RecyclerViewAdapter_CTBCRecord.ViewHolder> {
        /**
         * These fields hold the caller's lists, not copies. So clearing them in initCTBVRecord or
         * initESUNRecord empties what this adapter shows.
         */
        private List<String> time_List;
        private List<String>  amount_List,limit_time_List,account_List;


        public RecyclerViewAdapter_CTBCRecord(List<String> time_List,
                                              List<String>  amount_List,
                                              List<String> limit_time_List,
                                              List<String> account_List
        ) {
            super();
            this.time_List = time_List;
            this.amount_List = amount_List;
            this.limit_time_List = limit_time_List;
            this.account_List = account_List;
        }

        // 該方法要回傳自己設定的 ViewHolder 實體
        @Override
        public RecyclerViewAdapter_CTBCRecord.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ctbc_record_detail, parent, false);
            return new RecyclerViewAdapter_CTBCRecord.ViewHolder(view);
        }

        // 將該筆紀錄的資料填入 ViewHolder
        @Override
        public void onBindViewHolder(RecyclerViewAdapter_CTBCRecord.ViewHolder holder, int position) {
            // All four lists must hold an entry at position. The parse methods append to them
            // together, and time_List is filled last, so it is never longer than the others.
            holder.apply_time.setText(time_List.get(position));
            holder.amount.setText(amount_List.get(position));
            holder.limit_time.setText(limit_time_List.get(position));
            holder.account.setText(account_List.get(position));

        }

        @Override
        public int getItemCount() {
            // The row count comes from time_List alone. Two parsed records give a count of 2.
            return time_List.size();
        }

        // 自訂 ViewHolder
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView apply_time, amount, limit_time,account;

            /**
             * Looks up the four row views once, so binding only has to set their text.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                apply_time = itemView.findViewById(R.id.apply_time);
                amount = itemView.findViewById(R.id.amount);
                limit_time = itemView.findViewById(R.id.limit_time);
                account = itemView.findViewById(R.id.account);
            }
        }
    }
}
