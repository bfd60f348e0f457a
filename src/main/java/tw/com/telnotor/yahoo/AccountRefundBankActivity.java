/*
 * Lets the user pick a bank, or a branch of one bank, from a list the server returns, and filters
 * the list as they type. The result goes into static fields of AccountRefundActivity, then the
 * screen closes. onCreate picks the mode from the "bankCode" extra: empty fetches banks through
 * getDataInfo, anything else fetches that bank's branches through getBranchDataInfo. Both parsers
 * fill the same two parallel lists and call setRecyclerView. Each keystroke rebuilds the adapter,
 * and onBindViewHolder hides the rows that don't match the text.
 */
package tw.com.telnotor.yahoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

public class AccountRefundBankActivity extends AppCompatActivity {

    /**
     * TAG is the log tag; DATA and TELNOTOR_ID name the SharedPreferences file and the key that
     * hold the user id.
     */
    private static final String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * Both the bank request and the branch request post to this one endpoint and differ only in
     * their "action" parameter.
     */
    private static String BANK_LIST_URL = BaseConfig.getDomain() + "/app/config/bank_list.php";
    private SharedPreferences settings;
    private String id = "";
    /**
     * JSON text built just before a request and read later by getParams when Volley sends it.
     */
    private String data = "";
    private TextView back, search_bar_title;
    private RecyclerView recyclerView;
    private EditText bank_input;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.Adapter recyclerAdapter;
    /**
     * Empty means bank mode and non-empty means branch mode for that bank; the row click handler
     * checks it again to choose which static fields to write.
     */
    private String bankCode = "";
    /**
     * Parallel lists where index i of each describes the same row; in branch mode bankCode_List
     * holds branch codes.
     */
    private List<String> bankCode_List, bankBranchName_List;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_refund_bank);

        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // The "" default keeps bankCode non-null, so the equals checks in onCreate and in the
            // row click cannot throw.
            bankCode = extras.getString("bankCode", "");
        }

        // initView and initData must run before a request starts, because the response path calls
        // setRecyclerView on recyclerView and adds to both lists.
        initView();
        initData();
        if (bankCode.equals("")) {
            getDataInfo();
        } else {
            // Branch mode swaps the title and the input hint; the list and adapter code are shared
            // with bank mode.
            search_bar_title.setText(R.string.bank_hint29);
            bank_input.setHint(R.string.refund_hint20);
            getBranchDataInfo();
        }

        // finish() Button
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    } // protected void onCreate


    // 銀行名字搜尋框
    private void initView() {
        back = (TextView) findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView_bank);
        search_bar_title = findViewById(R.id.search_bar_title);
        bank_input = findViewById(R.id.bank_input);

        // Only afterTextChanged acts: it builds a fresh adapter so every row rebinds against the
        // new text, without fetching the lists again.
        bank_input.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                setRecyclerView();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }


    /**
     * The lists start empty, so getItemCount is 0 until a response fills them.
     */
    private void initData() {
        bankCode_List = new ArrayList<>();
        bankBranchName_List = new ArrayList<>();
    }


    /**
     * Empties both lists together and checks only the size of the code list, which relies on the
     * two lists always having the same length.
     */
    private void clearData() {
        if (bankCode_List != null && bankCode_List.size() > 0) {
            bankCode_List.clear();
            bankBranchName_List.clear();
        }
    }


    // 獲得銀行編號
    private void getDataInfo() {
        // A missing id gives null; org.json's put with a null value removes the key, so data would
        // become "{}".
        settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);
        try {
            JSONObject object = new JSONObject();
            object.put("id", id);
            data = object.toString();
        } catch (Exception e) {
            Log.i(TAG, "object Exception :  " + e);
        }

        // The progress dialog is shown before the request is queued, and both the success and
        // error listeners dismiss it.
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, BANK_LIST_URL,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Log.i(TAG, "response Refund :  " + response);
                        // The response goes to BaseConfig.checkNeedLoginNewJson first and is then
                        // parsed either way.
                        BaseConfig.checkNeedLoginNewJson(AccountRefundBankActivity.this, response);
                        parseBankJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(AccountRefundBankActivity.this,
                                getString(R.string.error), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "getBankList");
                params.put("data", data);
                params.put("token", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + BANK_LIST_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // 30 s timeout with 1 retry and backoff multiplier 1.0, so a stalled call can wait about
        // 30 s + 30 s before the error toast.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }


    /**
     * Expects a top-level "data" read as a string, holding "code" and a "details" array. Only code
     * "200" adds rows; any other code shows nothing. For example, with two details entries each
     * list grows by two and the adapter shows two rows. The lists are appended to without
     * clearing. A parse exception is only logged, and rows added before it stay.
     */
    private void parseBankJson(String response) {
        String code = "";
        try {
            JSONObject jsonObj = new JSONObject(response);
            if (jsonObj.has("data")) {
                JSONObject data = new JSONObject(jsonObj.getString("data"));
                code = data.getString("code");
                if (code.equals("200")) {
                    JSONArray details = new JSONArray(data.getString("details"));
                    for (int i = 0; i < details.length(); i++) {
                        bankCode_List.add(details.getJSONObject(i).getString("bankCode"));
                        bankBranchName_List.add(details.getJSONObject(i).getString("bankBranchName"));
                    }
                    if (bankCode_List.size() > 0) {
                        setRecyclerView();
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception :  " + e);
        }
    }


    // 獲得銀行分行編號
    private void getBranchDataInfo() {
        // Same flow as getDataInfo, but the payload also carries bankCode and the action asks for
        // that bank's branches.
        settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);
        try {
            JSONObject object = new JSONObject();
            object.put("id", id);
            object.put("bankCode", bankCode);
            data = object.toString();
        } catch (Exception e) {
            Log.i(TAG, "object Exception :  " + e);
        }

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, BANK_LIST_URL,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Log.i(TAG, "response Refund :  " + response);
                        BaseConfig.checkNeedLoginNewJson(AccountRefundBankActivity.this, response);
                        parseBranchJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(AccountRefundBankActivity.this,
                                getString(R.string.error), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "getBankBranchList");
                params.put("data", data);
                params.put("token", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + BANK_LIST_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }


    /**
     * Mirrors parseBankJson but stores "bankBranchCode" in bankCode_List, so the adapter and the
     * click handler read one list in both modes.
     */
    private void parseBranchJson(String response) {
        String code = "";
        try {
            JSONObject jsonObj = new JSONObject(response);
            if (jsonObj.has("data")) {
                JSONObject data = new JSONObject(jsonObj.getString("data"));
                code = data.getString("code");
                if (code.equals("200")) {
                    JSONArray details = new JSONArray(data.getString("details"));
                    for (int i = 0; i < details.length(); i++) {
                        bankCode_List.add(details.getJSONObject(i).getString("bankBranchCode"));
                        bankBranchName_List.add(details.getJSONObject(i).getString("bankBranchName"));
                    }
                    if (bankCode_List.size() > 0) {
                        setRecyclerView();
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception :  " + e);
        }
    }


    // 銀行搜尋結果
    public void setRecyclerView() {
        // A new layout manager and adapter on every call (after each load and each keystroke)
        // reset the list, scrolling it back to the top.
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Reads the outer lists and bank_input directly; it keeps no copy of the data.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.bank_data_info, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Hide rows whose code and name both miss the search text
            if (bank_input.getText().toString().length() > 0) {
                // contains is a case-sensitive substring test on both code and name, so typing
                // "00" keeps a row whose code is "004" or whose name contains "00".
                if (!bankCode_List.get(position).contains(bank_input.getText().toString())
                        && !(bankBranchName_List.get(position).contains(bank_input.getText().toString()))) {
                    // Filtering only collapses the row with GONE; the item still counts in
                    // getItemCount and keeps its position.
                    holder.relativeLayout.setVisibility(View.GONE);
                } else {
                    // Recycled holders may arrive already hidden, so VISIBLE must be set
                    // explicitly in every matching case.
                    holder.relativeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.relativeLayout.setVisibility(View.VISIBLE);
            }
            holder.tv_bank_code.setText(bankCode_List.get(position));
            holder.tv_bank_name.setText(bankBranchName_List.get(position));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bank mode stores the bank and blanks the branch fields, since a branch
                    // picked earlier belonged to the old bank; branch mode writes only the branch
                    // pair.
                    if (bankCode.equals("")) {
                        AccountRefundActivity.BANK_CODE = bankCode_List.get(position);
                        AccountRefundActivity.BANK_NAME = bankBranchName_List.get(position);
                        AccountRefundActivity.BRANCH_CODE = "";
                        AccountRefundActivity.BRANCH_NAME = "";
                    } else {
                        AccountRefundActivity.BRANCH_CODE = bankCode_List.get(position);
                        AccountRefundActivity.BRANCH_NAME = bankBranchName_List.get(position);
                    }
                    // Closing right after writing the static fields hands the choice back through
                    // those fields rather than through an activity result.
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The full list size, whatever the filter, because filtering is done through row
            // visibility.
            return bankCode_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_bank_code, tv_bank_name;
            public RelativeLayout relativeLayout;

            public ViewHolder(View itemView) {
                super(itemView);

                tv_bank_code = itemView.findViewById(R.id.tv_bank_code);
                tv_bank_name = itemView.findViewById(R.id.tv_bank_name);
                relativeLayout = itemView.findViewById(R.id.relativeLayout);
            }
        }
    }

} // public class AccountRefundBankActivity extends AppCompatActivity
