package tw.com.telnotor.jpshopping;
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

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.NDSpinner;
import tw.com.telnotor.library.SpinnerArrayAdapter;

public class JpItemPageActivity extends FragmentActivity {

    private NDSpinner tax_spinner, item_payment_spinner, transport_tw_spinner;
    private TextView tax_tv, item_payment_tv, transport_tw_tv, cost_notice_tv, exchange_rate;
    private EditText item_price, item_transport_fee, item_weight;
    private AppCompatButton btn_calculation, btn_reset;
    private RelativeLayout relativeLayout_tax, relativeLayout_item_payment, relativeLayout_transport_tw, relativeLayout_result;
    private LinearLayout linearLayout_result;
    private int tax_check, price_cost;
    private String cost_price, cost_transport_fee, cost_tax, cost_payment, cost_transport_tw, cost_weight,
            banned_item, price_string;

    private String str_title;
    private String itemcode, id;

    /**
     * These URLs are built once, when the class loads. A domain returned later by
     * BaseConfig.getDomain() is not picked up.
     */
    private static String COST_URL = BaseConfig.getDomain() + "/app/jpshopping/rakuten/rakuten_shipping_fee_estimation.php";
    private static String COST_YAHOO_URL = BaseConfig.getDomain() + "/app/jpshopping/yahoo/jpshopping_yahoo_shipping_fee_estimation.php";

    private RecyclerView recyclerView_cost_event;
    private RecyclerView.Adapter recyclerAdapter_cost_event;
    private List<String> all_event_key_List;
    private List<String> all_event_link_List;
    private List<String> all_event_tag_List;
    private List<String> all_event_title_List;
    private LinearLayout linearLayout_event_list;
    private Boolean isRakuten;

    private int afteePriceLimitJP;
    private SpinnerArrayAdapter mSpinnerArrayAdapter;
    private Boolean afteeUsed, CostLoad;

    private void initCostView(){ //// 抓活動資料

        CostLoad = true;

        // On a reset, the old event rows are cleared and their removal reported before new lists
        // replace them. The size is read first because it is 0 after clear().
        if (all_event_key_List != null && all_event_key_List.size() > 0) {
            int mSize = all_event_key_List.size();
            all_event_key_List.clear();
            all_event_link_List.clear();
            all_event_tag_List.clear();
            all_event_title_List.clear();
            recyclerAdapter_cost_event.notifyItemRangeRemoved(0, mSize);
        }

        all_event_key_List = new ArrayList<>();
        all_event_link_List= new ArrayList<>();
        all_event_tag_List= new ArrayList<>();
        all_event_title_List= new ArrayList<>();
        recyclerView_cost_event = (RecyclerView) findViewById(R.id.recyclerView_cost_event);

        linearLayout_event_list = (LinearLayout) findViewById(R.id.linearLayout_event_list);
        item_price = (EditText) findViewById(R.id.item_price);
        item_transport_fee = (EditText) findViewById(R.id.item_transport_fee);
        item_weight = (EditText) findViewById(R.id.item_weight);
        btn_calculation = (AppCompatButton) findViewById(R.id.btn_calculation);
        btn_reset = (AppCompatButton) findViewById(R.id.btn_reset);
        relativeLayout_result = (RelativeLayout) findViewById(R.id.relativeLayout_result);
        linearLayout_result = (LinearLayout) findViewById(R.id.linearLayout_result);
        exchange_rate = (TextView) findViewById(R.id.exchange_rate);

        // The price is filled in before its watcher is attached at the end of this method, so this
        // setText does not run the limit check. price_cost is parsed separately below.
        item_price.setText(price_string);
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
                    String mStr = s.toString();

                    // Strips one leading zero per pass unless the text has a decimal point. The
                    // edit re-triggers this watcher, so "007" becomes "07" and then "7", while
                    // "0.5" and a lone "0" stay as typed.
                    if (s.toString().length() > 1) {
                        if (mStr.startsWith("0") && !mStr.contains(".")){
                            s.replace(0, 1, "");
                        }
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "afterTextChanged e : " + e);
                }
            }
        });

        cost_notice_tv = (TextView) findViewById(R.id.cost_notice_tv);

        cost_notice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() +  "/help/index.php?page=201006");
                startActivity(intent);
            }
        });

        relativeLayout_tax = (RelativeLayout) findViewById(R.id.relativeLayout_tax);
        tax_tv = (TextView) findViewById(R.id.tax_tv);
        // Tapping anywhere on the row opens the spinner's dropdown, so the row and the spinner act
        // as one control.
        relativeLayout_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tax_spinner.performClick();
            }
        });

        tax_spinner = (NDSpinner) findViewById(R.id.tax_spinner);
        // The defaults here must match the label shown, and cost_tax "0" pairs with the first tax
        // entry.
        cost_tax = "0";
        tax_tv.setText(R.string.item_no);
        final String[] tax_string = new String[]{"無", "有"};
        ArrayAdapter<String> ad = new ArrayAdapter<String>(JpItemPageActivity.this, android.R.layout.simple_spinner_dropdown_item, tax_string);
        tax_spinner.setAdapter(ad);
        tax_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports a selection once when it is first laid out. That first
                // callback is skipped so the "no" default set above stays in place. Only later
                // picks change cost_tax, stored as the position: "0" or "1".
                tax_check = tax_check + 1;
                if (tax_check > 1) {
                    if (!tax_string[position].equals(tax_tv.getText())) {
                        tax_tv.setText(tax_string[position]);
                        cost_tax = "" + position;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        item_transport_fee.setText("640");
        item_weight.setText("");
        relativeLayout_transport_tw = (RelativeLayout) findViewById(R.id.relativeLayout_transport_tw);
        transport_tw_tv = (TextView) findViewById(R.id.transport_tw_tv);
        relativeLayout_transport_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transport_tw_spinner.performClick();
            }
        });

        transport_tw_spinner = (NDSpinner) findViewById(R.id.transport_tw_spinner);
        // Code "1" pairs with the label set on the next line.
        cost_transport_tw = "1";
        transport_tw_tv.setText(R.string.detail_tranport4);
        final String[] transport_tw_string = new String[]{"自取", "黑貓90cm以下", "黑貓90cm~150cm"};

        ArrayAdapter<String> ad1 = new ArrayAdapter<String>(JpItemPageActivity.this, android.R.layout.simple_spinner_dropdown_item, transport_tw_string);
        transport_tw_spinner.setAdapter(ad1);
        transport_tw_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions map to the 1-based codes "1", "2" and "3". Any position from 2
                // up is sent as "3".
                if(position == 0){
                    cost_transport_tw = "1";
                    transport_tw_tv.setText(transport_tw_string[0]);
                }else if(position == 1){
                    cost_transport_tw = "2";
                    transport_tw_tv.setText(transport_tw_string[1]);
                }else {
                    cost_transport_tw = "3";
                    transport_tw_tv.setText(transport_tw_string[2]);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        relativeLayout_item_payment = (RelativeLayout) findViewById(R.id.relativeLayout_item_payment);
        item_payment_tv = (TextView) findViewById(R.id.item_payment_tv);
        relativeLayout_item_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item_payment_spinner.performClick();
            }
        });

        item_payment_spinner = (NDSpinner) findViewById(R.id.item_payment_spinner);
        // Payment code "1" is the default, and the price watcher also falls back to it when row 1
        // is disabled.
        cost_payment = "1";
        item_payment_tv.setText(R.string.account_pay);

        mSpinnerArrayAdapter = new SpinnerArrayAdapter(R.array.yahoo_pay_method, JpItemPageActivity.this);
        item_payment_spinner.setAdapter(mSpinnerArrayAdapter);

        item_payment_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Payment positions map to the codes "1", "2" and "3" in the same way. The label
                // is taken from the adapter's selected item, not from a fixed array.
                if(position == 0){
                    cost_payment = "1";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                }else if(position == 1){
                    cost_payment = "2";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                }else {
                    cost_payment = "3";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if(item_price.getText().toString().length() > 0){
            try {
                price_cost = Integer.valueOf(item_price.getText().toString().trim());
            } catch (Exception e){
                Log.i("telnotor_debug", "item_priceRRRR : " + e);
            }
        }
        item_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(item_price.getText().toString().length() > 0){
                    try {
                        // If the text does not parse as an int, price_cost keeps its previous
                        // value, so the limit check uses the last valid price.
                        price_cost = Integer.valueOf(item_price.getText().toString().trim());
                    } catch (Exception e){
                    }
                } else {
                    price_cost = 0;
                }

                // A price above afteePriceLimitJP disables payment row 1 and forces payment code
                // "1" with row 0's label. For example, with a limit of 50000, typing 60000
                // disables the row. Row 1 is re-enabled at or below the limit only when afteeUsed
                // is true.
                if (price_cost > afteePriceLimitJP) {
                    mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                    mSpinnerArrayAdapter.notifyDataSetChanged();
                    cost_payment = "1";
                    item_payment_tv.setText(item_payment_spinner.getItemAtPosition(0).toString());
                } else {
                    if (afteeUsed) {
                        mSpinnerArrayAdapter.setItemPositionIsDisable(1, false);
                        mSpinnerArrayAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Reset hides the result and reruns initCostView. That restores every default and fetches
        // the event list and payment methods again.
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relativeLayout_result.setVisibility(View.GONE);
                initCostView();
            }
        });

        btn_calculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Price is checked before weight, and each missing field shows its own toast. The
                // transport fee is optional and falls back to 640, the same default it is given
                // above. isRakuten picks the endpoint.
                if(item_price.getText().toString().length() > 0){
                    cost_price = item_price.getText().toString();

                    if(item_transport_fee.getText().toString().length() == 0){
                        cost_transport_fee = "640";
                    } else {
                        cost_transport_fee = item_transport_fee.getText().toString();
                    }

                    if(item_weight.getText().toString().length() > 0){
                        cost_weight = item_weight.getText().toString();
                        if (isRakuten) {
                            getCostInfo();
                        } else {
                            getYahooCostInfo();
                        }
                    }else{
                        Toast.makeText(view.getContext(), getString(R.string.item_table_alert2), Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(view.getContext(), getString(R.string.item_table_alert1), Toast.LENGTH_LONG).show();
                }
            }
        });

        // When banned_item is the string "false", the form becomes read-only. The spinners are
        // hidden, the text fields can't take focus, the rows and both buttons stop responding to
        // clicks, and the calculate button is relabeled.
        if(banned_item.equals("false")){
            tax_spinner.setVisibility(View.GONE);
            transport_tw_spinner.setVisibility(View.GONE);
            item_payment_spinner.setVisibility(View.GONE);
            btn_calculation.setBackgroundResource(R.drawable.dialog_rounded_bg9);
            btn_calculation.setText("無法購買的商品");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(10, 5, 10, 5);
            btn_calculation.setLayoutParams(params);
            item_price.setFocusable(false);
            item_price.setFocusableInTouchMode(false);
            item_price.setCursorVisible(false);
            relativeLayout_tax.setClickable(false);
            item_transport_fee.setFocusable(false);
            item_transport_fee.setFocusableInTouchMode(false);
            item_transport_fee.setCursorVisible(false);
            item_weight.setFocusable(false);
            item_weight.setFocusableInTouchMode(false);
            item_weight.setCursorVisible(false);
            relativeLayout_transport_tw.setClickable(false);
            relativeLayout_item_payment.setClickable(false);
            btn_calculation.setClickable(false);
            btn_reset.setClickable(false);
        }
        // Both requests go out together, and their responses may arrive in either order. Each
        // response is routed by its own action string, so the order does not matter. These calls
        // run whether or not the form is locked.
        if (isRakuten) {
            getCostBeforeInfo("event_list");
            getCostBeforeInfo("pay_method");
        } else {
            getYahooCostBeforeInfo("event_list");
            getYahooCostBeforeInfo("pay_method");
        }
    }

    private void getCostBeforeInfo(final String action) {

        StringRequest request = new StringRequest(Request.Method.POST, COST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response fee_estimation:  " + response);

                // Any other action is ignored. Failures are only logged, so the lists stay as they
                // were last built.
                if(action.equals("event_list")){
                    parseCostActivityJson(response);
                } else if(action.equals("pay_method")){
                    parseCostPaymethodJson(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }){

            // Parameters are built when the request is sent, so itemcode and id are read at that
            // moment. The id is included only while checkLogin2() returns true.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", action);
                // The Rakuten endpoint identifies the item by itemCode. The Yahoo variant below
                // sends no item code.
                map.put("itemCode", itemcode);
                if(checkLogin2()) {
                    map.put("id", id);
                }
                map.put("token", BaseConfig.getDate());
                // In test mode the URL and parameters are also passed to
                // BaseConfig.getPostManData.
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COST_URL, map.toString());
                }
                return map;
            }

        };
        // A new queue is created for every call, and each one handles only this single request.
        RequestQueue queue = Volley.newRequestQueue(this);
        // 解讀時間中斷加長, 解析兩次
        request.setRetryPolicy(new DefaultRetryPolicy(30*1000, 1, 1.0f));
        queue.add(request);
    }

    private void getYahooCostBeforeInfo(final String action) {

        StringRequest request = new StringRequest(Request.Method.POST, COST_YAHOO_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response yahoo fee_estimation:  " + response);

                if(action.equals("event_list")){
                    parseCostActivityJson(response);
                } else if(action.equals("pay_method")){
                    parseCostPaymethodJson(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", action);

                map.put("token", BaseConfig.getDate());
                if(checkLogin2()) {
                    map.put("id", id);
                }

                // The title is added only for the "pay_method" action, never for "event_list".
                if (!action.equals("event_list")) {
                    if (action.equals("pay_method")) {
                        map.put("title", str_title);
                    }
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COST_YAHOO_URL, map.toString());
                }
                return map;
            }

        };
        RequestQueue queue = Volley.newRequestQueue(this);
        // 解讀時間中斷加長, 解析兩次
        request.setRetryPolicy(new DefaultRetryPolicy(30*1000, 1, 1.0f));
        queue.add(request);
    }
}
