package tw.com.telnotor.jpshopping;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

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
import java.util.TreeMap;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

public class JpItemOrderActivity extends AppCompatActivity {
    private static String ORDER_URL = BaseConfig.getDomain() + "/app/jpshopping/order.php";
    private int use_reward ;
    private String serviceFee;
    private TextView order_servicefee;

    private int ori_total_price_twd;
    private RelativeLayout order_installment_layout;
    private TextView installment_cost;
    private TextView installment_tv;
    private int goods_price_tw;
    private TextView installment_event;
    private int coupon_price;
    private Boolean is_zero_card_n_event;

    private String installment1;
    private String installment3;
    private String installment6;
    private String installment9;
    private String installment12;
    private String installment18;
    private String installment24;
    private String installment30;
    private Boolean installment_n_event1;
    private Boolean installment_n_event3;
    private Boolean installment_n_event6;
    private Boolean installment_n_event9;
    private Boolean installment_n_event12;
    private Boolean installment_n_event18;
    private Boolean installment_n_event24;
    private Boolean installment_n_event30;


    private ArrayList<String> rakuten_events_list;


    private String id;



    private Boolean haveDiscount;
    private int member_day_discount;

    private Boolean discount_event_rakuten;

    private int double_eleven_discount;
    private Boolean have_double_eleven_bonus;


    private NestedScrollView nestedScrollView;
    private List<String> discount_msg_list;
    private List<String> discount_percent_list;
    private List<String> discount_event_link_list;
    private List<String> discount_use_jptojp_list;

    private ArrayList<String> cart_id_list;
    private ArrayList<String> quantity_list;
    private ArrayList<String> unit_price_list;
    private ArrayList<String> ori_unit_price_List;
    private ArrayList<String> ori_subtotal_List;

    private List<String> cart_id_List;
    private List<String> m_id_List;
    private List<String> href_List;
    private List<String> url_List;
    private List<String> seller_List;
    private List<String> img_List;
    private List<String> spec_List;
    private List<String> title_List;
    private List<String> unit_price_List;
    private List<String> quantity_List;
    private List<String> subtotal_List;

    private List<RadioButton> use_coupon;
    private List<String> use_coupon_end_time;
    private List<String> use_coupon_i_transport;
    private List<String> use_coupon_id;
    private List<String> use_coupon_img;
    private List<String> use_coupon_limit_price;
    private List<String> use_coupon_memo;
    private List<String> use_coupon_percent;
    private List<String> use_coupon_price;
    private List<String> use_coupon_state;
    private List<String> use_coupon_string;
    private List<View> use_coupon_view;

    private Boolean have_mercari_cooperationSeller;
    private int mercari_seller_discount;
    private Boolean have_rakuma_cooperationSeller;
    private int rakuma_seller_discount;
    private Boolean have_mercari_discount;
    private int mercari_discount;
    private EditText order_reward2;
    private TextView jp_order_total2;

    private String i_transport = "";


    /**
     * Recomputes the installment fee and order total for the chosen installment period, and shows
     * or hides the installment row to match. Any exception is logged and ends the method, so text
     * set before the failing step stays on screen.
     */
    private void setZeroCardCost(int period) {
        try {
            double installment_rate = 0;
            order_installment_layout.setVisibility(View.VISIBLE);
            // Empty input counts as 0 reward. Text that is not a whole number throws, and the
            // outer catch ends the update.
            if (order_reward2.getText().toString().length() > 0) {
                use_reward = Integer.valueOf(order_reward2.getText().toString());
            } else use_reward = 0;
            order_servicefee.setText(serviceFee + " " + getString(R.string.category_nt_dollar));
            try {
                // Only 30, 24, 18, 12, 9, 6, 3, 1 and 0 set a rate. Any other period keeps a rate
                // of 0 and leaves the event label's visibility as it was.
                switch (period) {
                    case 30:
                        // The installment strings hold a percentage, so "3" gives a rate of 0.03.
                        // Text that cannot be parsed is caught below, and the rate stays at its
                        // last value.
                        installment_rate = Double.valueOf(installment30) * 0.01;
                        // installment_rate is assigned before the event flags are unboxed. If a
                        // flag is null, the inner catch keeps the parsed rate and the event label
                        // is not updated.
                        if (is_zero_card_n_event && installment_n_event30) {
                            installment_rate = 0;
                            installment_event.setVisibility(View.VISIBLE);
                        } else installment_event.setVisibility(View.GONE);
                        break;
                    case 24:
                        installment_rate = Double.valueOf(installment24) * 0.01;
                        if (is_zero_card_n_event && installment_n_event24) {
                            installment_rate = 0;
                            installment_event.setVisibility(View.VISIBLE);
                        } else installment_event.setVisibility(View.GONE);
                        break;
                    case 18:
                        installment_rate = Double.valueOf(installment18) * 0.01;
                        if (is_zero_card_n_event && installment_n_event18) {
                            installment_rate = 0;
                            installment_event.setVisibility(View.VISIBLE);
                        } else installment_event.setVisibility(View.GONE);
                        break;
                    case 12:
                        installment_rate = Double.valueOf(installment12) * 0.01;
                        if (is_zero_card_n_event && installment_n_event12) {
                            installment_rate = 0;
                            installment_event.setVisibility(View.VISIBLE);
                        } else installment_event.setVisibility(View.GONE);
                        break;
                    case 9:
                        installment_rate = Double.valueOf(installment9) * 0.01;
                        if (is_zero_card_n_event && installment_n_event9) {
                            installment_rate = 0;
                            installment_event.setVisibility(View.VISIBLE);
                        } else installment_event.setVisibility(View.GONE);
                        break;
                    case 6:
                        installment_rate = Double.valueOf(installment6) * 0.01;
                        if (is_zero_card_n_event && installment_n_event6) {
                            installment_rate = 0;
                            installment_event.setVisibility(View.VISIBLE);
                        } else installment_event.setVisibility(View.GONE);
                        break;
                    case 3:
                        installment_rate = Double.valueOf(installment3) * 0.01;
                        if (is_zero_card_n_event && installment_n_event3) {
                            installment_rate = 0;
                            installment_event.setVisibility(View.VISIBLE);
                        } else installment_event.setVisibility(View.GONE);
                        break;
                    case 1:
                        installment_rate = Double.valueOf(installment1) * 0.01;
                        if (is_zero_card_n_event && installment_n_event1) {
                            installment_rate = 0;
                            installment_event.setVisibility(View.VISIBLE);
                        } else installment_event.setVisibility(View.GONE);
                        break;
                    // Period 0 means no installment: the fee is 0 and the row is hidden further
                    // down.
                    case 0:
                        installment_rate = 0;
                        break;
                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "installment_double Exception :  " + e);
            }
            // Base fee with no discount, e.g. (10000 + 300 - 100 - 200) * 0.03 = 300.0, floored to
            // 300. Each block below may overwrite this value, so the last block that matches wins.
            String installment_double = String.valueOf(
                    Math.floor((goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price) * installment_rate)
            );
            // These Boolean fields are unboxed here, so each must be set before this method runs;
            // a null ends the method in the outer catch.
            if (haveDiscount) {
                if (!i_transport.equals("9")) {
                    installment_double = String.valueOf(
                            Math.floor(
                                    (goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - member_day_discount) * installment_rate
                            )
                    );
                }
            }

            if (have_double_eleven_bonus) {
                if (!i_transport.equals("9")) {
                    installment_double = String.valueOf(
                            Math.floor(
                                    (goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - double_eleven_discount) * installment_rate
                            )
                    );
                }
            }
            if (discount_event_rakuten) {
                if (i_transport.equals("9")) {
                    installment_double = String.valueOf(
                            Math.floor(
                                    (ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price) * installment_rate
                            )
                    );
                }
            }
            if (have_mercari_cooperationSeller) {
                installment_double = String.valueOf(Math.floor((goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount) * installment_rate));
            }
            if (have_rakuma_cooperationSeller) {
                if (!i_transport.equals("9")) {
                    installment_double = String.valueOf(
                            Math.floor((goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount) * installment_rate)
                    );
                }
            }
            // Checked after the single-discount blocks so that it replaces them. With a
            // cooperation seller, both that seller's discount and mercari_discount are taken off.
            if (have_mercari_discount) {
                if (!i_transport.equals("9")) {
                    if (have_mercari_cooperationSeller) {
                        installment_double = String.valueOf(
                                Math.floor((goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount - mercari_seller_discount) * installment_rate)
                        );
                    } else if (have_rakuma_cooperationSeller) {
                        installment_double = String.valueOf(
                                Math.floor((goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount - rakuma_seller_discount) * installment_rate)
                        );
                    } else {
                        installment_double = String.valueOf(
                                Math.floor((goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount) * installment_rate)
                        );
                    }
                }
            }
            // For i_transport "9", if any entry in discount_use_jptojp_list is "false", the fee is
            // taken from ori_total_price_twd without discounts, whatever the blocks above chose.
            // An empty list skips this override.
            if (i_transport.equals("9")) {
                if (discount_use_jptojp_list.size() > 0) {
                    Boolean allTeu = true;
                    for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                        if (discount_use_jptojp_list.get(i).equals("false")) {
                            allTeu = false;
                        }
                    }
                    if (!allTeu) {
                        installment_double = String.valueOf(
                                Math.floor(
                                        (ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price) * installment_rate
                                )
                        );
                    }
                }
            }
            // The floored double is parsed back and truncated to int for display, so "300.0" shows
            // as 300.
            installment_cost.setText((int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar));
            installment_tv.setText(getString(R.string.zero_card_hint5) + period + getString(R.string.zero_card_hint6));
            // The layout was made visible at the top so any non-zero period shows it. It is hidden
            // only after its text is set.
            if (period == 0) {
                order_installment_layout.setVisibility(View.GONE);
            }
            // The total must use the same branch order and conditions as the fee above, so that
            // the discount shown matches the discount the fee was based on. E.g. 10000 + 300 - 100
            // - 200 + 300 = 10300.
            jp_order_total2.setText(
                    goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price  + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
            );
            if (haveDiscount) {
                if (!i_transport.equals("9")) {
                    jp_order_total2.setText(
                            goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - member_day_discount + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                    );
                }
            }

            if (have_double_eleven_bonus) {
                if (!i_transport.equals("9")) {
                    jp_order_total2.setText(
                            goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - double_eleven_discount + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                    );
                }
            }

            if (discount_event_rakuten) {
                if (i_transport.equals("9")) {
                    jp_order_total2.setText(
                            ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                    );
                }
            }
            if (have_mercari_cooperationSeller) {
                jp_order_total2.setText(
                        goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                );
            }
            if (have_rakuma_cooperationSeller) {
                if (!i_transport.equals("9")) {
                    jp_order_total2.setText(
                            goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                    );
                }
            }
            if (have_mercari_discount) {
                if (!i_transport.equals("9")) {
                    if (have_mercari_cooperationSeller) {
                        jp_order_total2.setText(
                                goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount - mercari_discount + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                        );
                    } else if (have_rakuma_cooperationSeller) {
                        jp_order_total2.setText(
                                goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount - mercari_discount + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                        );
                    } else {
                        jp_order_total2.setText(
                                goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                        );
                    }
                }
            }
            // Same all-"true" check as for the fee. It must stay in step with the earlier one, or
            // the total and the fee would use different bases.
            if (i_transport.equals("9")) {
                if (discount_use_jptojp_list.size() > 0) {
                    Boolean allTeu = true;
                    for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                        if (discount_use_jptojp_list.get(i).equals("false")) {
                            allTeu = false;
                        }
                    }
                    if (!allTeu) {
                        jp_order_total2.setText(
                                ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                        );
                    }
                }
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "setZeroCardCost Exception :  " + e);
        }
    }

    /**
     * Stores the saved member id in the id field, which getParams sends. A missing id shows a
     * login toast and returns false.
     */
    private Boolean checkLogin() {
        // Mode 0 is Context.MODE_PRIVATE.
        id = getSharedPreferences("TELNOTOR", 0).getString("ID", null);
        if (id != null) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Replaces every list with a new empty one. Code holding the old references will not see later
     * additions. setZeroCardCost reads discount_use_jptojp_list, so this must run first.
     */
    private void initOrderData() {
        cart_id_List = new ArrayList<>();
        m_id_List = new ArrayList<>();
        href_List = new ArrayList<>();
        url_List = new ArrayList<>();
        seller_List = new ArrayList<>();
        img_List = new ArrayList<>();
        spec_List = new ArrayList<>();
        title_List = new ArrayList<>();
        unit_price_List = new ArrayList<>();
        quantity_List = new ArrayList<>();
        subtotal_List = new ArrayList<>();
        ori_unit_price_List = new ArrayList<>();
        ori_subtotal_List = new ArrayList<>();
        rakuten_events_list = new ArrayList<>();
        use_coupon_id = new ArrayList<>();
        use_coupon_string = new ArrayList<>();
        use_coupon_i_transport = new ArrayList<>();
        use_coupon_percent = new ArrayList<>();
        use_coupon_price = new ArrayList<>();
        use_coupon_end_time = new ArrayList<>();
        use_coupon_memo = new ArrayList<>();
        use_coupon_img = new ArrayList<>();
        use_coupon = new ArrayList<>();
        use_coupon_view = new ArrayList<>();
        use_coupon_limit_price = new ArrayList<>();
        use_coupon_state = new ArrayList<>();

        // init the discount
        discount_msg_list = new ArrayList<>();
        discount_event_link_list = new ArrayList<>();
        discount_percent_list = new ArrayList<>();
        discount_use_jptojp_list = new ArrayList<>();
    }

    /**
     * Posts a "buy_now" order request and passes the reply to parseOrderJson. The progress dialog
     * is dismissed on both the success path and the error path.
     */
    private void getOrderDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        // A new request queue is created on every call.
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST,
                ORDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Order :  " + response);
                        // The login check runs on the raw response before parsing.
                        BaseConfig.checkNeedLogin(JpItemOrderActivity.this, response);
                        parseOrderJson(response);
                        progressDialog.dismiss();
                        // Scrolls to the top after the parsed data has filled the view.
                        nestedScrollView.scrollTo(0, 0);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                Toast.makeText(JpItemOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "buy_now");
                // String concatenation sends the text "null" when no id has been loaded.
                params.put("id", "" + id);
                params.put("tokon", BaseConfig.getDate());
                // cart_id_list, unit_price_list and quantity_list are read by index together and
                // must have the same length, or get throws IndexOutOfBoundsException.
                // initOrderData does not create them, so they must be set before the request is
                // sent.
                for (int i = 0; i < cart_id_list.size(); i++) {
                    params.put("cart_id[" + i + "]", "" + cart_id_list.get(i));
                    params.put("unit_price[" + i + "]", "" + unit_price_list.get(i));
                    params.put("quantity[" + i + "]", "" + quantity_list.get(i));
                }
                // With two or more items, the keys are sent in string order, so "cart_id[10]"
                // comes before "cart_id[2]". With fewer items, the order is whatever HashMap
                // gives.
                Map<String, String> treeMap = new TreeMap<>(params);
                if (cart_id_list.size() >= 2) {
                    if (BaseConfig.TEST_MODE) {
                        Log.i("telnotor_debug", "URL:" + ORDER_URL);
                        Log.i("telnotor_debug", "treeMap params:" + treeMap.toString().replaceAll("=", ":").replaceAll(", ", "\n"));
                        BaseConfig.getPostManData(ORDER_URL, treeMap.toString());
                    }
                    return treeMap;
                } else {
                    if (BaseConfig.TEST_MODE) {
                        Log.i("telnotor_debug", "URL:" + ORDER_URL);
                        Log.i("telnotor_debug", "params:" + params);
                        BaseConfig.getPostManData(ORDER_URL, params.toString());
                    }
                    return params;
                }
            }
        };
        // 30 s timeout with one retry and a backoff multiplier of 1.0, so the retry also waits 30
        // s. A failing request reaches the error listener after about 60 s at most.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        queue.add(request);
    }
}
