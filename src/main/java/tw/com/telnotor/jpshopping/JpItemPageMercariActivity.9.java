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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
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

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NDSpinner;
import tw.com.telnotor.library.SpinnerArrayAdapter;

/**
 * This is the cost estimation screen for one item. The form fields are posted to COST_URL with an
 * action of "event_list", "pay_method" or "estimation".
 */
public class JpItemPageMercariActivity extends AppCompatActivity {
    /**
     * This is built once, when the class loads, from BaseConfig.getDomain().
     */
    private static String COST_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/mercari_shipping_fee_estimation.php";

    //event
    private Boolean CostLoad;
    private RecyclerView recyclerView_cost_event;
    private RecyclerView.Adapter recyclerAdapter_cost_event;
    private List<String> all_event_key_List, all_event_link_List, all_event_tag_List, all_event_title_List;
    private LinearLayoutManager mLayoutManager_cost_event;

    //資料
    private TextView transport_tw_tv, item_payment_tv, cost_notice_tv, tax_tv, exchange_rate;
    private EditText item_price, item_transport_fee, item_weight;

    private NDSpinner tax_spinner, transport_tw_spinner, item_payment_spinner;
    private RelativeLayout relativeLayout_result, relativeLayout_tax, relativeLayout_transport_tw, relativeLayout_item_payment;
    private LinearLayout linearLayout_result, linearLayout_event_list;
    private AppCompatButton btn_calculation, btn_reset;
    private int tax_check;
    private String cost_price, cost_transport_fee, cost_transport_tw, cost_weight, cost_tax, cost_payment;
    private SpinnerArrayAdapter mSpinnerArrayAdapter;


    private String id, itemcode, price_string, banned_item;
    private Boolean zeroCardUsed, afteeUsed;
    private int afteePriceLimitJP, afteePriceLimitTW, price_cost;

    /**
     * This sets up the form, its defaults and its listeners, and then requests the event list and
     * the payment options. It is also called again by the reset button.
     */
    private void initCostView() {
        CostLoad = true;

        // The size check is true only after parseCostActivityJson has added entries, and that
        // method also creates recyclerAdapter_cost_event, so the adapter is non-null here. The
        // lists are emptied and the removal is announced with the old count before new lists
        // replace them.
        if (all_event_key_List != null && all_event_key_List.size() > 0) {
            int all_size = all_event_key_List.size();
            all_event_key_List.clear();
            all_event_link_List.clear();
            all_event_tag_List.clear();
            all_event_title_List.clear();
            recyclerAdapter_cost_event.notifyItemRangeRemoved(0, all_size);
        }

        // Fresh lists are always created here, even on the first run when there was nothing to
        // clear.
        all_event_key_List = new ArrayList<String>();
        all_event_link_List = new ArrayList<String>();
        all_event_tag_List = new ArrayList<String>();
        all_event_title_List = new ArrayList<String>();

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
                    String temp1 = s.toString();
                    // Strip one leading zero whenever the text has more than one character and no
                    // decimal point, so "05" becomes "5" while "0" and "0.5" stay. The replace
                    // fires this watcher again, so "007" goes to "07" and then to "7".
                    if (s.toString().length() > 1 && temp1.startsWith("0") && !temp1.contains(".")) {
                        s.replace(0, 1, "");
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "afterTextChanged e : " + e);
                }
            }
        });


        cost_notice_tv = (TextView) findViewById(R.id.cost_notice_tv);
        cost_notice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Intent01 = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                Intent01.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201006");
                startActivity(Intent01);
            }
        });
        relativeLayout_tax = (RelativeLayout) findViewById(R.id.relativeLayout_tax);
        tax_tv = (TextView) findViewById(R.id.tax_tv);
        relativeLayout_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tax_spinner.performClick();
            }
        });
        tax_spinner = (NDSpinner) findViewById(R.id.tax_spinner);
        // The tax defaults to "0" (無), matching the text shown below.
        cost_tax = "0";
        tax_tv.setText(R.string.item_no);
        final String tax_string[] = {"無", "有"};
        ArrayAdapter TaxSpinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, tax_string);
        tax_spinner.setAdapter(TaxSpinnerAdapter);
        tax_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // The spinner reports a selection once on its own after the adapter is set, and
                // that first callback is skipped. Only the very first callback is skipped, because
                // tax_check is a field and is not reset when this method runs again.
                tax_check = tax_check + 1;
                if (tax_check > 1) {
                    // Picking the value already shown changes nothing. Otherwise cost_tax becomes
                    // the index as text: "0" for 無 and "1" for 有.
                    if (tax_string[i].equals(tax_tv.getText())) {
                    } else {
                        tax_tv.setText(tax_string[i]);
                        cost_tax = i + "";
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        item_transport_fee.setText("640");
        item_weight.setText("");

        relativeLayout_transport_tw = (RelativeLayout) findViewById(R.id.relativeLayout_transport_tw);
        transport_tw_tv = (TextView) findViewById(R.id.transport_tw_tv);
        relativeLayout_transport_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transport_tw_spinner.performClick();
            }
        });
        transport_tw_spinner = (NDSpinner) findViewById(R.id.transport_tw_spinner);
        // The transport default is "1", the first option.
        cost_transport_tw = "1";
        transport_tw_tv.setText(R.string.detail_tranport4);

        final String transport_tw_string[] = {"自取", "黑貓90cm以下", "黑貓90cm~150cm"};
        ArrayAdapter TransportTwSpinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, transport_tw_string);
        transport_tw_spinner.setAdapter(TransportTwSpinnerAdapter);
        transport_tw_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                // cost_transport_tw is the 1-based spinner position sent as text, so index 0 gives
                // "1". Any index above 1 maps to "3".
                if (i == 0) {
                    cost_transport_tw = "1";
                    transport_tw_tv.setText(transport_tw_string[0]);
                } else if (i == 1) {
                    cost_transport_tw = "2";
                    transport_tw_tv.setText(transport_tw_string[1]);
                } else {
                    cost_transport_tw = "3";
                    transport_tw_tv.setText(transport_tw_string[2]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        relativeLayout_item_payment = (RelativeLayout) findViewById(R.id.relativeLayout_item_payment);
        item_payment_tv = (TextView) findViewById(R.id.item_payment_tv);
        relativeLayout_item_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_payment_spinner.performClick();
            }
        });
        item_payment_spinner = (NDSpinner) findViewById(R.id.item_payment_spinner);
        // The payment default is "1", the first option.
        cost_payment = "1";
        item_payment_tv.setText(R.string.account_pay);
        mSpinnerArrayAdapter = new SpinnerArrayAdapter(R.array.yahoo_pay_method, this);
        item_payment_spinner.setAdapter(mSpinnerArrayAdapter);
        item_payment_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                // cost_payment follows the same 1-based rule as the transport choice. The label
                // comes from the spinner's own item, so it matches the array resource.
                if (i == 0) {
                    cost_payment = "1";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                } else if (i == 1) {
                    cost_payment = "2";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                } else {
                    cost_payment = "3";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //先取得目前的商品金額
        if (item_price.getText().toString().length() > 0) {
            try {
                // Integer.valueOf throws on anything that is not a plain integer, such as "1,000"
                // or "12.5". When it throws, price_cost keeps its previous value.
                price_cost = Integer.valueOf(item_price.getText().toString().trim());
            } catch (Exception e) {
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
                //先去算總金額
                if (item_price.getText().toString().length() > 0) {
                    try {
                        // When parsing fails here, price_cost silently keeps the last good value.
                        // An empty field resets it to 0.
                        price_cost = Integer.valueOf(item_price.getText().toString().trim());
                    } catch (Exception e) {
                    }
                } else {
                    price_cost = 0;
                }

                // afteePriceLimitJP stays 0 until the pay_method response is parsed. Until then
                // any positive price disables position 1 and forces payment back to the first
                // option.
                if (price_cost > afteePriceLimitJP) {
                    //金額超過不能刷卡
                    mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                    mSpinnerArrayAdapter.notifyDataSetChanged();
                    cost_payment = "1";
                    item_payment_tv.setText(item_payment_spinner.getItemAtPosition(0).toString());
                } else if (afteeUsed) {
                    // Position 1 is re-enabled only while afteeUsed is true, so a price dropping
                    // back under the limit does not undo a server-side block.
                    mSpinnerArrayAdapter.setItemPositionIsDisable(1, false);
                    mSpinnerArrayAdapter.notifyDataSetChanged();
                }
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relativeLayout_result.setVisibility(View.GONE);
                // Reset runs the whole setup again. This reloads defaults, adds the TextWatchers
                // again, and sends both event_list and pay_method requests again.
                initCostView();
            }
        });

        btn_calculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Price is checked first and weight second, and each has its own alert. A blank
                // transport fee falls back to 640, the same value the field is prefilled with.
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
                        Toast.makeText(view.getContext(), getString(R.string.item_table_alert2), Toast.LENGTH_LONG
                        ).show();
                    }
                } else {
                    Toast.makeText(view.getContext(), getString(R.string.item_table_alert1), Toast.LENGTH_LONG
                    ).show();
                }

            }
        });

        // When banned_item equals "false", every input, spinner and button is locked. The
        // calculate button is restyled to show the item cannot be bought.
        if (banned_item.equals("false")) {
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
            tax_spinner.setVisibility(View.GONE);
            transport_tw_spinner.setVisibility(View.GONE);
            item_payment_spinner.setVisibility(View.GONE);
            btn_calculation.setBackgroundResource(R.drawable.dialog_rounded_bg9);
            btn_calculation.setText("無法購買的商品");
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rp.addRule(RelativeLayout.CENTER_IN_PARENT);
            int yoffset = 5;
            int xoffset = 10;
            // setMargins takes pixels: 10 on the left and right, and 5 on the top and bottom.
            rp.setMargins(xoffset, yoffset, xoffset, yoffset);      // 設定按鈕的外距
            btn_calculation.setLayoutParams(rp);
        }

        //event
        getCostBeforeInfo("event_list");

        //選繳方式
        getCostBeforeInfo("pay_method");

    }

    //Event+選繳方式
    private void getCostBeforeInfo(final String action) {

        StringRequest eventRequest = new StringRequest(Request.Method.POST, COST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response fee_estimation:  " + response);
                        // The action given to the request decides which parser handles the reply.
                        // An action other than these two is ignored.
                        if (action.equals("event_list")) {
                            parseCostActivityJson(response);
                        } else if (action.equals("pay_method")) {
                            parseCostPaymethodJson(response);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("action", action);
                // Only pay_method sends itemCode. The id is added only for a logged-in user, with
                // no "0" fallback, unlike the estimation request.
                if (action.equals("pay_method")) {
                    MyData.put("itemCode", itemcode);
                }
                if (checkLogin2()) {
                    MyData.put("id", id);
                }
                MyData.put("token", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COST_URL, MyData.toString());
                }
                return MyData;
            }
        };

        // Each call builds its own RequestQueue instead of sharing one.
        RequestQueue eventRequestQueue = Volley.newRequestQueue(this);
        // The timeout is 30 s with one retry. With a multiplier of 1.0 the timeout doubles on that
        // retry, so the attempts wait 30 s and then 60 s.
        eventRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        eventRequestQueue.add(eventRequest);
    }

    //活動Json
    private void parseCostActivityJson(String jsonString) {
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            // Each level is read as a string and parsed again. This accepts both nested objects
            // and JSON-encoded strings. A missing key throws, which hides the list, but events
            // already appended before the throw stay in the lists.
            JSONObject json_data = new JSONObject(jsonObj.getString("data"));
            JSONObject json_details = new JSONObject(json_data.getString("details"));
            JSONArray json_event = new JSONArray(json_details.getString("event_list"));

            for (int i = 0; i < json_event.length(); i++) {
                all_event_key_List.add(json_event.getJSONObject(i).getString("eventKey"));
                all_event_link_List.add(json_event.getJSONObject(i).getString("link"));
                all_event_tag_List.add(json_event.getJSONObject(i).getString("eventTag"));
                all_event_title_List.add(json_event.getJSONObject(i).getString("title"));
            }

            // A new adapter is attached each time the response holds at least one event. An empty
            // list hides the section instead.
            if (all_event_key_List.size() > 0) {
                linearLayout_event_list.setVisibility(View.VISIBLE);

                mLayoutManager_cost_event = new LinearLayoutManager(JpItemPageMercariActivity.this);
                recyclerView_cost_event.setLayoutManager(mLayoutManager_cost_event);
                recyclerAdapter_cost_event = new RecyclerViewAdapter_cost_event();
                recyclerView_cost_event.setAdapter(recyclerAdapter_cost_event);
            } else {
                linearLayout_event_list.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            linearLayout_event_list.setVisibility(View.GONE);
            Log.i("telnotor_debug", "JSONException :  " + e);
        }

    }

    //選繳方式
    private void parseCostPaymethodJson(String jsonString) {
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            JSONObject json_data = new JSONObject(jsonObj.getString("data"));
            JSONObject json_details = new JSONObject(json_data.getString("details"));
            zeroCardUsed = json_details.getBoolean("zeroCardUsed");

            // The three flags are read as strings, so a JSON boolean false and the text "false"
            // both match. Any one of them being false turns position 1 off. afteeUsed is only ever
            // set to false here, never to true.
            if (json_details.getString("afteeCategoryUsed").equals("false") ||
                    json_details.getString("afteeTitleUsed").equals("false") ||
                    json_details.getString("afteeMmsBlockUsed").equals("false")) {
                afteeUsed = false;
            }

            // The JP limit is what the yen price is compared against. The TW limit is stored
            // alongside it.
            afteePriceLimitJP = json_details.getInt("afteePriceLimitJP");
            afteePriceLimitTW = json_details.getInt("afteePriceLimit");

            if (!afteeUsed) {
                //不能刷卡
                mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }

            // The payment positions are fixed: 1 is the card option and 2 is the zero-card option.
            // This method only disables positions and never re-enables them.
            if (!zeroCardUsed) {
                //不能刷零卡
                mSpinnerArrayAdapter.setItemPositionIsDisable(2, true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }

            // This repeats the watcher's limit check for a price that was already in the field
            // when the response arrived.
            if (price_cost > afteePriceLimitJP) {
                //金額超過不能刷卡
                mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    //拿去試算費用
    private void getCostInfo() {
        // The dialog is shown before the request is sent and is dismissed on both the success and
        // the error paths.
        final TelnotorDialog mDialog = new TelnotorDialog(this);
        mDialog.show();

        StringRequest jpRequest = new StringRequest(Request.Method.POST, COST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseCostJson(response);
                        mDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                mDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("action", "estimation");
                MyData.put("itemCode", itemcode);
                MyData.put("wonPrice", cost_price);
                MyData.put("localWayFeeJP", cost_transport_fee);
                MyData.put("localWay", cost_transport_tw);
                MyData.put("weight", cost_weight);
                MyData.put("wonTax", cost_tax);
                MyData.put("payment", cost_payment);
                MyData.put("token", BaseConfig.getDate());

                // The estimation request always carries an id, with "0" standing for a guest.
                if (checkLogin2()) {
                    MyData.put("id", id);
                } else {
                    MyData.put("id", "0");
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COST_URL, MyData.toString());
                }
                return MyData;
            }
        };

        RequestQueue eventRequestQueue = Volley.newRequestQueue(this);
        jpRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        eventRequestQueue.add(jpRequest);
    }


}
