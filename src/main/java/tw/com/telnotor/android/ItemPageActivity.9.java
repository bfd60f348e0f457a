package tw.com.telnotor.android;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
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
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NDSpinner;
import tw.com.telnotor.library.SpinnerArrayAdapter;

/**
 * Cost estimator for one item. It collects price, Japanese shipping fee, weight, tax, Taiwan
 * delivery and payment method, and posts them to the shipping-fee estimation endpoint.
 */
public class ItemPageActivity extends FragmentActivity {
    /**
     * Both URLs point at the same script; the "action" parameter picks what the server returns.
     */
    private static String COST_URL = BaseConfig.getDomain() + "/app/yahoo/yahoo_shipping_fee_estimation.php";
    private static String COST_NEW_URL = BaseConfig.getDomain() + "/app/yahoo/yahoo_shipping_fee_estimation.php";
    private String id,item_id;
    private String price_string; private int price_cost;
    private RecyclerView.Adapter recyclerAdapter_cost_event;
    private RecyclerView recyclerView_cost_event;
    private LinearLayoutManager mLayoutManager_cost_event;
    private List<String> all_event_key_List,all_event_link_List,all_event_tag_List,all_event_title_List;
    private Boolean CostLoad = QnaLoad;
    private Boolean afteeUsed,zeroCardUsed; private int afteePriceLimitJP,afteePriceLimitTW;
    private RelativeLayout relativeLayout_tax,relativeLayout_transport_tw,relativeLayout_item_payment,relativeLayout_result;
    private TextView  tax_tv,cost_notice_tv,transport_tw_tv,item_payment_tv,exchange_rate;
    private NDSpinner tax_spinner,transport_tw_spinner,item_payment_spinner;
    private EditText item_price,item_transport_fee,item_weight;
    private LinearLayout linearLayout_result,linearLayout_event_list;
    private AppCompatButton btn_reset,btn_calculation;
    private String cost_price,cost_transport_fee,cost_weight,cost_tax,cost_transport_tw,cost_payment; private int tax_check = 0;
    private SpinnerArrayAdapter mSpinnerArrayAdapter;

    /**
     * Also re-run by the reset button. On re-entry, the old event rows are cleared and reported
     * removed from index 0 up to the old size before fresh lists replace them, so no rows from the
     * previous load stay listed.
     */
    private void initCostView(){
        CostLoad = true;
        if(all_event_key_List != null && all_event_key_List.size() > 0){
            int size = this.all_event_key_List.size();
            this.all_event_key_List.clear();
            this.all_event_link_List.clear();
            this.all_event_tag_List.clear();
            this.all_event_title_List.clear();
            this.recyclerAdapter_cost_event.notifyItemRangeRemoved(0, size);
        }
        all_event_key_List = new ArrayList<>();
        all_event_link_List = new ArrayList<>();
        all_event_tag_List = new ArrayList<>();
        all_event_title_List = new ArrayList<>();
        recyclerView_cost_event = (RecyclerView) findViewById(R.id.recyclerView_cost_event);
        linearLayout_event_list = (LinearLayout) findViewById(R.id.linearLayout_event_list);
        item_price = (EditText) findViewById(R.id.item_price);
        item_transport_fee = (EditText) findViewById(R.id.item_transport_fee);
        item_weight = (EditText) findViewById(R.id.item_weight);
        btn_calculation = (AppCompatButton) findViewById(R.id.btn_calculation);
        btn_reset = (AppCompatButton) findViewById(R.id.btn_reset);
        relativeLayout_result = (RelativeLayout) findViewById(R.id.relativeLayout_result);
        linearLayout_result = (LinearLayout)findViewById(R.id.linearLayout_result);
        exchange_rate = (TextView) findViewById(R.id.exchange_rate);
        //連接預設price
        item_price.setText(price_string);
        //不允許weight開頭為0
        item_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String txt = s.toString();
                    // Strips one leading zero per pass: "012" becomes "12". Editing inside
                    // afterTextChanged fires the watcher again, so "007" becomes "07" and then
                    // "7". A lone "0" and decimals such as "0.5" are left as typed.
                    if (s.toString().length() > 1 && txt.startsWith("0") && !txt.contains(".")) {
                        s.replace(0, 1, "");
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "afterTextChanged e : " + e);
                }
            }
        });
        cost_notice_tv = (TextView)findViewById(R.id.cost_notice_tv);
        cost_notice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ItemPageActivity.this, ItemWebviewNoClickActivity.class);
                i.putExtra("url", BaseConfig.getDomain()+"/help/index.php?page=201006");
                startActivity(i);
            }
        });
        //取得稅金
        relativeLayout_tax = (RelativeLayout)findViewById(R.id.relativeLayout_tax);
        tax_tv = (TextView)findViewById(R.id.tax_tv);
        relativeLayout_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tax_spinner.performClick();
            }
        });
        tax_spinner = (NDSpinner)findViewById(R.id.tax_spinner);
        // cost_tax is the spinner index as text: "0" for none, "1" for taxed. The default matches
        // index 0.
        cost_tax = "0";
        tax_tv.setText(R.string.item_no);
        final String[]  tax_string = new String[]{"無","有"};
        ArrayAdapter<String> tax_spinner_list = new ArrayAdapter<String>(ItemPageActivity.this,android.R.layout.simple_spinner_dropdown_item,tax_string);
        tax_spinner.setAdapter(tax_spinner_list);
        tax_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The first onItemSelected call comes from the spinner's own initial selection,
                // not the user, so it is skipped. After that, cost_tax only changes when the
                // chosen label differs from the one shown.
                tax_check++;
                if (tax_check > 1) {
                    if (!tax_string[arg2].equals(tax_tv.getText())) {
                        tax_tv.setText(tax_string[arg2]);
                        cost_tax = arg2 + "";
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        //取得日本運費及重量
        item_transport_fee.setText("640");
        item_weight.setText("");
        //取得台灣內運
        relativeLayout_transport_tw = (RelativeLayout)findViewById(R.id.relativeLayout_transport_tw);
        transport_tw_tv = (TextView)findViewById(R.id.transport_tw_tv);
        relativeLayout_transport_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transport_tw_spinner.performClick();
            }
        });
        transport_tw_spinner = (NDSpinner)findViewById(R.id.transport_tw_spinner);
        // Delivery codes sent to the server are index + 1: 0 gives "1" (self pickup), 1 gives "2",
        // and any other index gives "3".
        cost_transport_tw = "1";
        transport_tw_tv.setText(R.string.detail_tranport4);
        final String[]  transport_tw_string = new String[]{"自取","黑貓90cm以下","黑貓90cm~150cm"};
        ArrayAdapter<String> transport_tw_spinner_list = new ArrayAdapter<String>(ItemPageActivity.this,android.R.layout.simple_spinner_dropdown_item,transport_tw_string);
        transport_tw_spinner.setAdapter(transport_tw_spinner_list);
        transport_tw_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if(arg2 ==0){
                    cost_transport_tw = "1";
                    transport_tw_tv.setText(transport_tw_string[0]);
                }else if(arg2 ==1){
                    cost_transport_tw = "2";
                    transport_tw_tv.setText(transport_tw_string[1]);
                }else{
                    cost_transport_tw = "3";
                    transport_tw_tv.setText(transport_tw_string[2]);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        //取得金流方式
        relativeLayout_item_payment = (RelativeLayout)findViewById(R.id.relativeLayout_item_payment);
        item_payment_tv = (TextView)findViewById(R.id.item_payment_tv);
        relativeLayout_item_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_payment_spinner.performClick();
            }
        });
        item_payment_spinner = (NDSpinner)findViewById(R.id.item_payment_spinner);
        // Payment codes are index + 1 in the same way. Position 1 and position 2 can be disabled
        // later by the price limit and by the pay_method response.
        cost_payment = "1";
        item_payment_tv.setText(R.string.account_pay);
        mSpinnerArrayAdapter = new SpinnerArrayAdapter(R.array.yahoo_pay_method,ItemPageActivity.this);
        item_payment_spinner.setAdapter(mSpinnerArrayAdapter);
        item_payment_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (arg2 == 0) {
                    cost_payment = "1";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                } else if (arg2 == 1) {
                    cost_payment = "2";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                } else {
                    cost_payment = "3";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        //假如有適用分期 判斷金額
        if (item_price.getText().toString().length() > 0) {
            try {
                price_cost = Integer.valueOf(item_price.getText().toString().trim());
            } catch (Exception e) {
                Log.i("telnotor_debug", "item_priceRRRR : " + e);
            }
        }
        //判斷金額變化 設定是否能用分期
        item_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text resets price_cost to 0; unparsable text keeps the previous value.
                // afteePriceLimitJP stays 0 until the pay_method response arrives, so before then
                // any price above 0 disables position 1.
                if (item_price.getText().toString().length() > 0) {
                    try {
                        price_cost = Integer.valueOf(item_price.getText().toString().trim());
                    } catch (Exception ignored) {
                    }
                }else{
                    price_cost = 0;
                }
                if (price_cost > afteePriceLimitJP){
                    mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                    mSpinnerArrayAdapter.notifyDataSetChanged();
                    // When position 1 is disabled, the payment code and label fall back to
                    // position 0.
                    cost_payment= "1";
                    item_payment_tv.setText(item_payment_spinner.getItemAtPosition(0).toString());

                }else{
                    // Position 1 is re-enabled only when afteeUsed holds, so a server-side ban is
                    // not undone by lowering the price.
                    if(afteeUsed) {
                        mSpinnerArrayAdapter.setItemPositionIsDisable(1, false);
                        mSpinnerArrayAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout_result.setVisibility(View.GONE);
                initCostView();
            }
        });
        btn_calculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Price and weight are required, each with its own toast. An empty Japanese fee
                // falls back to "640". All values are sent as the raw field text.
                if (item_price.getText().toString().length() > 0) {
                    cost_price = item_price.getText().toString();
                    if (item_transport_fee.getText().toString().length() == 0) {
                        cost_transport_fee = "640";
                    } else {
                        cost_transport_fee = item_transport_fee.getText().toString();
                    }
                    if (item_weight.getText().toString().length() > 0) {
                        cost_weight = item_weight.getText().toString();
                        getCostInfo();
                    } else {
                        Toast.makeText(v.getContext(), getString(R.string.item_table_alert2), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(v.getContext(), getString(R.string.item_table_alert1), Toast.LENGTH_LONG).show();
                }
            }
        });
        //獲取運費計算相關活動
        getCostBeforeInfo("event_list");
        //獲取付款方式相關活動
        getCostBeforeInfo("pay_method");
    }

    /**
     * Fetches data needed before estimating. "event_list" fills the event rows and "pay_method"
     * sets which payment options are enabled. Any other action's response is ignored. Errors are
     * only logged, so the event list and payment options stay as they were.
     */
    private void getCostBeforeInfo(final String action){
        StringRequest postRequest = new StringRequest(Request.Method.POST,COST_NEW_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response fee_estimation:  " + response);
                        if(action.equals("event_list")){
                            parseCostActivityJson(response);
                        }else if(action.equals("pay_method")){
                            parseCostPaymethodJson(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action",action);
                params.put("itemID",item_id);
                // The user id is added only when checkLogin2() holds; otherwise the key is left
                // out.
                if(checkLogin2()){
                    params.put("id", id);
                }
                params.put("token", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(COST_NEW_URL, params.toString());
                return params;
            }
        };
        // A new queue is made per call. Timeout is 30000 ms with Volley's default retry count and
        // backoff, so a slow POST may be sent more than once.
        RequestQueue postRequestQueue = Volley.newRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequestQueue.add(postRequest);
    }

    /**
     * "data", "details" and "event_list" are read as strings and parsed again, so each must hold
     * JSON text or a JSON value. A missing key throws JSONException, which hides the event
     * section. Rows are appended in order, and each list gets one entry per event.
     */
    private void parseCostActivityJson(final String jsonResponse) {
        try {
            JSONObject jsonObj = new JSONObject(jsonResponse);
            JSONObject data = new JSONObject(jsonObj.getString("data"));
            JSONObject details = new JSONObject(data.getString("details"));
            JSONArray event_list = new JSONArray(details.getString("event_list"));
            for(int i = 0; i < event_list.length(); i++){
                all_event_key_List.add(event_list.getJSONObject(i).getString("eventKey"));
                all_event_link_List.add(event_list.getJSONObject(i).getString("link"));
                all_event_tag_List.add(event_list.getJSONObject(i).getString("eventTag"));
                all_event_title_List.add(event_list.getJSONObject(i).getString("title"));
            }
            // A new adapter is attached on every non-empty load. With no events, the section is
            // hidden.
            if(all_event_key_List.size() > 0){
                linearLayout_event_list.setVisibility(View.VISIBLE);
                mLayoutManager_cost_event = new LinearLayoutManager(this);
                recyclerView_cost_event.setLayoutManager(mLayoutManager_cost_event);
                recyclerAdapter_cost_event = new RecyclerViewAdapter_cost_event();
                recyclerView_cost_event.setAdapter(recyclerAdapter_cost_event);
            }else{
                linearLayout_event_list.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            linearLayout_event_list.setVisibility(View.GONE);
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Applies server flags to the payment spinner. afteeUsed is only ever set to false here: any
     * of the three flags equal to the string "false" disables position 1. zeroCardUsed false
     * disables position 2. Nothing in this method re-enables a position.
     */
    private void parseCostPaymethodJson(final String jsonResponse) {
        try {
            JSONObject jsonObj = new JSONObject(jsonResponse);
            JSONObject data = new JSONObject(jsonObj.getString("data"));
            JSONObject details = new JSONObject(data.getString("details"));
            zeroCardUsed = details.getBoolean("zeroCardUsed");
            if(details.getString("afteeCategoryUsed").equals("false") || details.getString("afteeTitleUsed").equals("false") || details.getString("afteeMmsBlockUsed").equals("false") ){
                afteeUsed = false;
            }
            // The limits are read before the price check below, so that check uses the server
            // value rather than the default 0. afteePriceLimit is stored separately as the Taiwan
            // limit.
            afteePriceLimitJP = details.getInt("afteePriceLimitJP");
            afteePriceLimitTW = details.getInt("afteePriceLimit");
            if(!afteeUsed){
                mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }
            if(!zeroCardUsed){
                mSpinnerArrayAdapter.setItemPositionIsDisable(2, true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }
            // Covers a price typed before this response arrived, since the price watcher only
            // re-checks on the next edit.
            if (price_cost > afteePriceLimitJP){
                mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Runs the estimate. The progress dialog is shown before queuing and dismissed in both the
     * success and the error callback, so it never stays open after a response or a failure.
     */
    private void getCostInfo(){
        final TelnotorDialog dg = new TelnotorDialog(ItemPageActivity.this);
        dg.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST,COST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response cost:  " + response);
                        parseCostJson(response);
                        dg.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        dg.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action","estimation");
                params.put("itemID",item_id);
                params.put("wonPrice",cost_price);
                params.put("localWayFeeJP",cost_transport_fee);
                params.put("localWay",cost_transport_tw);
                params.put("weight",cost_weight);
                params.put("wonTax",cost_tax);
                params.put("payment",cost_payment);
                params.put("token", BaseConfig.getDate());
                // Unlike the pre-info request, this one always sends an id: "0" when checkLogin2()
                // does not hold.
                if(checkLogin2()){
                    params.put("id", id);
                }else{
                    params.put("id", "0");
                }
                if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(COST_URL, params.toString());
                return params;
            }
        };
        RequestQueue postRequestQueue = Volley.newRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequestQueue.add(postRequest);
    }

}
