package tw.com.telnotor.ebay;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NDSpinner;
import tw.com.telnotor.library.SpinnerArrayAdapter;

public class EbayItemPageActivity extends AppCompatActivity {
    private NDSpinner item_payment_spinner, transport_tw_spinner;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter recyclerAdapter;
    private TextView item_qna_title, item_qna_no, item_payment_tv, item_login2, transport_tw_tv, exchange_rate;
    private RelativeLayout relativeLayout20_2_q, relativeLayout_item_payment, relativeLayout_transport_tw, relativeLayout_tax, relativeLayout_result;
    private AppCompatButton btn_q_send, btn_q_google, btn_calculation, btn_reset;
    private EditText item_qna_et, item_price, item_transport_fee, item_weight;
    private ImageView item_tax_notice;
    private LinearLayout linearLayout_event_list, linearLayout_result;
    private RecyclerView.Adapter recyclerAdapter_cost_event;

    /**
     * Static, so the URL is built from BaseConfig.getDomain() once, when the class loads.
     */
    private static String QNA_URL = BaseConfig.getDomain() + "/app/ebay/qna.php";
    private Double price_cost;
    private List<String> qna_title_List, qna_q_comment_List, qna_q_time_List, qna_q_id_List,
            qna_q_rating_List, qna_a_comment_List, qna_a_time_List, qna_q_isDeleted_List;
    private LinearLayoutManager mLayoutManager;

    private RecyclerView recyclerView_cost_event;
    private String cost_price, cost_transport_fee, cost_weight, cost_tax, cost_transport_tw, cost_payment;
    private List<String> all_event_title_List, all_event_key_List, all_event_tag_List, all_event_link_List;
    private String str_end_time;
    private RelativeLayout item_tax_notice_rv1, item_tax_notice_rv2;
    private TabLayout mTablayout;
    private String item_title, string_img;
    private SpinnerArrayAdapter mSpinnerArrayAdapter;
    private Boolean afteeUsed, QnaLoad, CostLoad;
    private Double afteePriceLimitJP;

    private String banned_item, id, item_id, string_seller,str_price, bidorbuy;

    // Q&A
    private void initQnaView() {
        QnaLoad = true;
        qna_title_List = new ArrayList<>();
        qna_q_comment_List = new ArrayList<>();
        qna_q_time_List = new ArrayList<>();
        qna_q_id_List = new ArrayList<>();
        qna_q_rating_List = new ArrayList<>();
        qna_a_comment_List = new ArrayList<>();
        qna_a_time_List = new ArrayList<>();
        qna_q_isDeleted_List = new ArrayList<>();

        // Q&A
        item_login2 = (TextView) findViewById(R.id.item_login2);
        btn_q_send = (AppCompatButton) findViewById(R.id.btn_q_send);
        item_qna_et = (EditText) findViewById(R.id.item_qna_et);
        item_qna_title = (TextView) findViewById(R.id.item_qna_title);
        item_qna_no = (TextView) findViewById(R.id.item_qna_no);
        btn_q_google = (AppCompatButton) findViewById(R.id.btn_q_google);
        relativeLayout20_2_q = (RelativeLayout) findViewById(R.id.relativeLayout20_2_q);

        item_qna_title.setVisibility(View.GONE);
        // When checkLogin(false) is false, the question entry area is hidden and only the login
        // prompt is shown.
        if (checkLogin(false)) {
            item_login2.setText(getString(R.string.item_qna_alert));
        } else {
            item_login2.setText(getString(R.string.item_login2));
            relativeLayout20_2_q.setVisibility(View.GONE);
        }
        btn_q_google.setVisibility(View.GONE);
        item_qna_no.setVisibility(View.GONE);

        btn_q_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty box sends nothing. Whitespace-only text has a non-zero length and is
                // still sent.
                if (item_qna_et.getText().toString().length() > 0) {
                    sendQuestion(item_qna_et.getText().toString());
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Nested scrolling is off so the list scrolls with its outer container instead of on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void sendQuestion(final String question) {
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response qna:  " + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only an error_code of "0" counts as success. Success clears the box
                            // and reloads the whole page: tabs are removed, state is reset and
                            // data is fetched again.
                            if (obj.getString("error_code").equals("0")) {

                                Toast.makeText(EbayItemPageActivity.this,
                                        getString(R.string.item_toast1), Toast.LENGTH_LONG).show();
                                // clean text
                                item_qna_et.setText("");
                                // clean tab
                                mTablayout.removeAllTabs();
                                // clean data
                                initDataAndView();
                                // get data
                                getDataInfo();
                            } else {
                                Toast.makeText(EbayItemPageActivity.this,
                                        obj.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        // This runs after both branches and after a JSONException, because the
                        // catch does not return. The dialog is always dismissed once a response
                        // arrives.
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "qna_post");
                params.put("item_id", item_id);
                params.put("id", id);
                params.put("question", question);
                // The key name "tokon" is sent exactly as written here, with the value from
                // BaseConfig.getDate().
                params.put("tokon", BaseConfig.getDate());
                params.put("seller", string_seller);
                params.put("endtime", str_end_time);
                params.put("title", item_title);
                params.put("img", string_img);
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + QNA_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        // A new request queue is created for each question sent.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 30 s timeout, one retry and a backoff multiplier of 1.0, so the retry also waits 30 s.
        // The error listener can run up to about 60 s after sending.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30 * 1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    private void setQnaRecyclerView() {
        //init recycler view
        mLayoutManager = new LinearLayoutManager(this);
        // Each call creates a new layout manager and adapter and replaces the old ones.
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter_Qna();

        recyclerView.setAdapter(recyclerAdapter);
    }

    // EventList/Cost
    private void initCostView() {
        CostLoad = true;
        if (all_event_key_List != null && all_event_key_List.size() > 0) {
            int sizeT = all_event_key_List.size();
            all_event_key_List.clear();
            all_event_link_List.clear();
            all_event_tag_List.clear();
            all_event_title_List.clear();
            // The size is read before clearing because after clear() it is 0 and the removal
            // notice would cover no rows. This branch only runs on reset; on the first call the
            // lists are still null.
            recyclerAdapter_cost_event.notifyItemRangeRemoved(0, sizeT);
        }
        // New lists replace the cleared ones, so later reads see empty lists rather than null.
        all_event_key_List = new ArrayList<>();
        all_event_link_List = new ArrayList<>();
        all_event_tag_List = new ArrayList<>();
        all_event_title_List = new ArrayList<>();
        recyclerView_cost_event = (RecyclerView) findViewById(R.id.recyclerView_cost_event);
        linearLayout_event_list = (LinearLayout) findViewById(R.id.linearLayout_event_list);
        item_price = (EditText) findViewById(R.id.item_price);
        // use the current price, else the buy-it-now price
        if (str_price.length() > 0) {
            item_price.setText(str_price);
        } else {
            item_price.setText(bidorbuy);
        }
        item_transport_fee = (EditText) findViewById(R.id.item_transport_fee);
        item_weight = (EditText) findViewById(R.id.item_weight);
        btn_calculation = (AppCompatButton) findViewById(R.id.btn_calculation);
        btn_reset = (AppCompatButton) findViewById(R.id.btn_reset);
        relativeLayout_result = (RelativeLayout) findViewById(R.id.relativeLayout_result);
        linearLayout_result = (LinearLayout) findViewById(R.id.linearLayout_result);
        exchange_rate = (TextView) findViewById(R.id.exchange_rate);

        // weight textWatcher
        item_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String temp = s.toString();
                    // Removing one leading zero edits the Editable, which runs this watcher again,
                    // so "007" becomes "07" and then "7". A single "0", or text with a decimal
                    // point such as "0.5", is kept.
                    if (s.toString().length() > 1 && temp.startsWith("0") && !temp.contains(".")) {
                        s.replace(0, 1, "");
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "afterTextChanged e : " + e);
                }
            }
        });

        // transport fee textWatcher: at most two decimals, no leading zero
        item_transport_fee.setText("");
        item_transport_fee.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the decimal point: "12.345" becomes "12.34".
                // setText runs the watchers again, but the shortened text no longer matches, so
                // the re-entry stops.
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    item_transport_fee.setText(s);
                    item_transport_fee.setSelection(s.length());
                }
                // substring(0) is the whole trimmed text, so this only fires when the box holds a
                // lone ".". That becomes "0." with the cursor at index 2, after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    item_transport_fee.setText(s);
                    item_transport_fee.setSelection(2);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //check empty
                if (item_transport_fee.getText().toString().length() > 0) {
                    try {
                        // removed item_transport_fee 0 in first,zero is same with empty
                        String temp = s.toString();
                        if (s.toString().length() > 1 && temp.startsWith("0") && !temp.contains(".")) {
                            s.replace(0, 1, "");
                        }
                        // The parsed value is stored back as a string, so "5" is stored as "5.0".
                        // Text that fails to parse leaves the previous value untouched.
                        cost_transport_fee = Double.valueOf(item_transport_fee.getText().toString().trim()) + "";
                    } catch (Exception e) {
                    }
                } else {
                    cost_transport_fee = "";
                }
            }
        });

        // Tax
        relativeLayout_tax = (RelativeLayout) findViewById(R.id.relativeLayout_tax);
        // The tax code starts at "0" and nothing in this setup changes it.
        cost_tax = "0";
        item_tax_notice_rv1 = (RelativeLayout) findViewById(R.id.item_tax_notice_rv1);
        item_tax_notice_rv2 = (RelativeLayout) findViewById(R.id.item_tax_notice_rv2);
        item_tax_notice_rv1.setVisibility(View.GONE);
        item_tax_notice_rv2.setVisibility(View.GONE);
        item_tax_notice = (ImageView) findViewById(R.id.item_tax_notice);
        item_tax_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both notice rows toggle together, based on the visibility of the first row only.
                if (item_tax_notice_rv1.getVisibility() == View.VISIBLE) {
                    item_tax_notice_rv1.setVisibility(View.GONE);
                    item_tax_notice_rv2.setVisibility(View.GONE);
                } else {
                    item_tax_notice_rv1.setVisibility(View.VISIBLE);
                    item_tax_notice_rv2.setVisibility(View.VISIBLE);
                }
            }
        });

        // init textbox
        item_weight.setText("");

        // transport_tw
        relativeLayout_transport_tw = (RelativeLayout) findViewById(R.id.relativeLayout_transport_tw);
        transport_tw_tv = (TextView) findViewById(R.id.transport_tw_tv);
        relativeLayout_transport_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere in the row opens the shipping spinner's dropdown.
                transport_tw_spinner.performClick();
            }
        });

        transport_tw_spinner = (NDSpinner) findViewById(R.id.transport_tw_spinner);
        // The default code "1" matches position 0, so the cost has a valid shipping choice before
        // the user picks one.
        cost_transport_tw = "1";
        transport_tw_tv.setText(R.string.detail_tranport4);
        // Array adapter
        final String[] transport_tw_string = {"自取", "黑貓90cm以下", "黑貓90cm~150cm"};
        ArrayAdapter<String> transport_tw = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, transport_tw_string);
        transport_tw_spinner.setAdapter(transport_tw);
        // domestic shipping choice
        transport_tw_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions 0, 1 and 2 map to codes "1", "2" and "3". Any position other
                // than 0 or 1 maps to "3".
                if (position == 0) {
                    cost_transport_tw = "1";
                    transport_tw_tv.setText(transport_tw_string[0]);
                } else if (position == 1) {
                    cost_transport_tw = "2";
                    transport_tw_tv.setText(transport_tw_string[1]);
                } else {
                    cost_transport_tw = "3";
                    transport_tw_tv.setText(transport_tw_string[2]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Payment
        relativeLayout_item_payment = (RelativeLayout) findViewById(R.id.relativeLayout_item_payment);
        item_payment_tv = (TextView) findViewById(R.id.item_payment_tv);
        relativeLayout_item_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere in the row opens the payment spinner's dropdown.
                item_payment_spinner.performClick();
            }
        });
        item_payment_spinner = (NDSpinner) findViewById(R.id.item_payment_spinner);
        // The default code "1" matches position 0 of the payment spinner.
        cost_payment = "1";
        item_payment_tv.setText(R.string.account_pay);
        // Adapter
        mSpinnerArrayAdapter = new SpinnerArrayAdapter(R.array.yahoo_pay_method, this);
        item_payment_spinner.setAdapter(mSpinnerArrayAdapter);
        item_payment_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same mapping as the shipping spinner: positions 0, 1 and 2 map to codes "1", "2"
                // and "3", and the label shows the selected entry.
                if (position == 0) {
                    cost_payment = "1";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                } else if (position == 1) {
                    cost_payment = "2";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                } else {
                    cost_payment = "3";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // initial price_cost from the price box
        if (item_price.getText().toString().length() > 0) {
            try {
                price_cost = Double.valueOf(item_price.getText().toString().trim());
            } catch (Exception e) {
                Log.i("telnotor_debug", "item_priceRRRR : " + e);
            }
        }

        // price textWatcher: at most two decimals, no leading zero
        item_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    item_price.setText(s);
                    item_price.setSelection(s.length());
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    item_price.setText(s);
                    item_price.setSelection(2);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //remove 0 and return price_cost
                if (item_price.getText().toString().length() > 0) {
                    try {
                        // removed price 0 in first,zero is same with empty
                        String temp = s.toString();
                        if (s.toString().length() > 1 && temp.startsWith("0") && !temp.contains(".")) {
                            s.replace(0, 1, "");
                        }
                        // If parsing fails, price_cost keeps its previous value and the limit
                        // check below uses that value.
                        price_cost = Double.valueOf(item_price.getText().toString().trim());
                    } catch (Exception e) {
                    }
                } else {
                    // An empty box counts as 0.0, which is never above the limit, so clearing the
                    // price can enable the second method again.
                    price_cost = 0.0;
                }
                // above the Aftee price limit: disable the second payment method
                if (price_cost > afteePriceLimitJP) {
                    mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                    mSpinnerArrayAdapter.notifyDataSetChanged();
                    cost_payment = "1";
                    item_payment_tv.setText(item_payment_spinner.getItemAtPosition(0).toString());
                } else if (afteeUsed) {
                    // enable the second payment method again
                    mSpinnerArrayAdapter.setItemPositionIsDisable(1, false);
                    mSpinnerArrayAdapter.notifyDataSetChanged();
                }
            }
        });

        // reset btn
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide textView
                relativeLayout_result.setVisibility(View.GONE);
                // init View
                initCostView();
            }
        });

        // get cost function
        btn_calculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order price, transport fee, weight, and only the first
                // empty box shows its alert. getCostInfo runs only when all three are non-empty.
                if (item_price.getText().toString().length() > 0) {
                    cost_price = item_price.getText().toString();
                    if (item_transport_fee.getText().toString().length() != 0) {
                        // At calculation time cost_transport_fee is replaced with the raw box
                        // text, not the parsed value stored by the watcher.
                        cost_transport_fee = item_transport_fee.getText().toString();
                        if (item_weight.getText().toString().length() > 0) {
                            cost_weight = item_weight.getText().toString();
                            getCostInfo();
                        } else {
                            Toast.makeText(v.getContext(),
                                    getString(R.string.item_table_alert2), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(v.getContext(),
                                getString(R.string.item_table_alert3), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(v.getContext(),
                            getString(R.string.item_table_alert1), Toast.LENGTH_LONG).show();
                }
            }
        });

        // BannedItem disable text box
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
            transport_tw_spinner.setVisibility(View.GONE);
            item_payment_spinner.setVisibility(View.GONE);
            btn_calculation.setBackgroundResource(R.drawable.dialog_rounded_bg9);
            btn_calculation.setText("無法購買的商品");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            );
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(10, 5, 10, 5);
            btn_calculation.setLayoutParams(params);
        }
        // get event key
        getCostBeforeInfo("event_list");
        getCostBeforeInfo("pay_method");
    }

}
