package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;

public class ItemBidWoneOrderActivity extends AppCompatActivity {
    private String id, aid, PackingId;
    private String oversea = "";
    private int first_total,use_reward;
    private TextView order_item, order_first, order_wonprice_all, order_total, order_item_all, order_should_pay_all, order_aftee_fee;
    private TextView order_service_all;
    private TextView order_wonprice_tw;
    private TextView order_wonprice_jp;
    /**
     * Index i is true when item i is selected. It is read together with WonPirceTw_List and
     * WonPirce_List at the same index.
     */
    private  List<Boolean> Check_List;
    private TextView order_servicefee;
    private TextView order_servicefee_event;
    /**
     * Amounts are kept as strings and parsed with Integer.valueOf each time they are used.
     */
    private String coupon_price, select_use, aftee_system_fee, aftee_reward, aftee_paid, aftee_service_fee;
    private Boolean have_fish_coupon,new_version178;
    private String percentage,percentage_card,credit_card_totalpay;
    private static String EVENT_URL = BaseConfig.getDomain() + "/events/tw/20200829_transport/index.php";
    private static String ZERO_CARD_URL = BaseConfig.getDomain() + "/app/config/user_zero_card_list.php";
    private Boolean seller_discount;
    private String SellerDiscount;
    private RelativeLayout order_seller_discount_layout;
    private Boolean is_zero_card_n_event;
    private TextView installment_tv, installment_cost, installment_event;

    /**
     * Installment rates in percent, one per month count. They are multiplied by 0.01 before use.
     */
    private String installment1,installment3,installment6,installment9,installment12,installment18,installment24,installment30;
    private Boolean installment_n_event1,installment_n_event3,installment_n_event6,installment_n_event9,
            installment_n_event12,installment_n_event18,installment_n_event24,installment_n_event30;
    /**
     * Selected month count. 0 means no installment.
     */
    private int zero_card_installment;
    private RadioButton pay_account;
    private int zero_card_installment_cost;
    private Boolean have_seller_discount;
    private String eventSellerDiscont,eventMemberDiscont;
    private Boolean have_member_discount;
    private CountDownTimer cdt;
    private EditText order_reward2;
    private List<String> WonPirce_List,WonPirceTw_List;
    private String serviceFee;
    
    /**
     * Posts action str for this order to the event endpoint. On code 255 or 200 it shows a
     * blocking dialog for 3 seconds and then the reward image. Tapping the image or its close
     * button reloads this screen.
     */
    private void getRewardDataInfo(String str) {

        TelnotorDialog mDialog = new TelnotorDialog(this);
        mDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, EVENT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Reward :  "+response);

                        BaseConfig.checkNeedLogin(ItemBidWoneOrderActivity.this,response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "code" or "img_get_m" key throws JSONException, which is
                            // only logged, so nothing is shown to the user.
                            if (jsonObject.getString("code").equals("255") || jsonObject.getString("code").equals("200")) {
                                final String img_get_m = jsonObject.getString("img_get_m");

                                mDialog.dismiss();

                                final TelnotorDialog mDialog_win = new TelnotorDialog(ItemBidWoneOrderActivity.this);
                                mDialog_win.show();
                                mDialog_win.setCancelable(false);

                                // Cancels any earlier countdown so a second response cannot open a
                                // second reward dialog.
                                if (cdt != null) {
                                    cdt.cancel();
                                }

                                // show the reward image after a short waiting dialog
                                cdt = new CountDownTimer(1000 * 3, 1000) {
                                    @Override
                                    public void onTick(long l) { }

                                    @Override
                                    public void onFinish() {
                                        mDialog_win.dismiss();
                                        final Dialog dialog_win = new Dialog(ItemBidWoneOrderActivity.this);
                                        dialog_win.setContentView(R.layout.bid_reward_dialog);
                                        // A ColorDrawable of 0 is fully transparent, so only the
                                        // layout's own content is visible.
                                        dialog_win.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                        dialog_win.setCancelable(false);
                                        dialog_win.show();

                                        ImageView reward_imv = (ImageView) dialog_win.findViewById(R.id.reward_imv);
                                        Glide.with(ItemBidWoneOrderActivity.this)
                                                .load("https:"+img_get_m)
                                                .error(R.drawable.icon_oops)
                                                .fitCenter()
                                                .into(reward_imv);

                                        reward_imv.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                refreshIntent();
                                                dialog_win.dismiss();
                                            }
                                        });

                                        ImageView reward_close_imv = (ImageView) dialog_win.findViewById(R.id.reward_close_imv);
                                        reward_close_imv.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                refreshIntent();
                                                dialog_win.dismiss();
                                            }
                                        });
                                        if (cdt != null) {
                                            cdt.cancel();
                                        }
                                    }
                                };
                                cdt.start();

                            } else {
                                Toast.makeText(ItemBidWoneOrderActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  "+e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  "+error);
                        Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                params.put("action", str);
                // The key is sent as "tokon". Changing its spelling changes what the server
                // receives.
                params.put("tokon", BaseConfig.getDate());
                params.put("entrance", "3");
                params.put("entrance_device", "3");

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:"+EVENT_URL);
                    Log.i("telnotor_debug", "params:"+params);
                }

                return params;
            }
        };

        // A new RequestQueue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(ItemBidWoneOrderActivity.this);
        int socketTimeout = 30000;
        // 30 s socket timeout with Volley's default retry count. A timed-out POST can be sent
        // again.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
        // add() returns at once, so the loading dialog is closed right after queuing rather than
        // when the response arrives. The finally block closes it even if isShowing throws.
        try {
            if (mDialog.isShowing()){
                mDialog.dismiss();
            }
        } catch (Exception localException) {
        }finally {
            mDialog.dismiss();
        }

    }

    /**
     * Asks the server to verify zero card use for this order. On error_code 200 the screen is
     * reloaded. Otherwise the server message is shown and payment falls back to pay_account. On a
     * network error only the loading dialog closes and the selection stays.
     */
    private void getZeroCardVerifyInfo() {

        TelnotorDialog mDialog = new TelnotorDialog(this);
        mDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ZERO_CARD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Bonus :  "+response);

                        BaseConfig.checkNeedLogin(ItemBidWoneOrderActivity.this,response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("error_code").equals("200")) {
                                Toast.makeText(ItemBidWoneOrderActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                                refreshIntent();

                            } else {
                                Toast.makeText(ItemBidWoneOrderActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                                pay_account.setChecked(true);
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  "+e);
                        }

                        // Placed after the try block so the dialog also closes when the JSON
                        // cannot be parsed.
                        mDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        mDialog.dismiss();

                        Log.i("telnotor_debug", "VolleyError :  "+error);
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "verify");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(ZERO_CARD_URL,params.toString() );
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(ItemBidWoneOrderActivity.this);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

    /**
     * Restarts this screen with only aid and PackingId. Typed rewards and the current selection
     * are not carried over. finish() keeps the old instance off the back stack.
     */
    private void refreshIntent() {
        Intent intent = new Intent(this, ItemBidWoneOrderActivity.class);
        intent.putExtra("aid", aid);
        intent.putExtra("PackingId", PackingId);
        startActivity(intent);
        finish();
    }

    /**
     * Recomputes every total on the screen for the checked items and the chosen payment method,
     * select_use: "1" Aftee, "4" credit card, "2" zero card installment, anything else plain.
     * Check_List, WonPirceTw_List and WonPirce_List must have the same length and share indexes.
     * Parsing before the first try block is not guarded, so a non-numeric price, serviceFee or
     * reward input throws out of this method.
     */
    private void setTotalCost() {

        int total_wonprice = 0;
        int total_wonprice_jp = 0;
        int check_item = 0;
        for (int i = 0; i < Check_List.size(); ++i) {
            if (Check_List.get(i)) {
                total_wonprice = total_wonprice + Integer.valueOf(WonPirceTw_List.get(i));
                total_wonprice_jp = total_wonprice_jp + Integer.valueOf(WonPirce_List.get(i));
                check_item = check_item +1;
            }
        }

        //item which be selected (Checked) ##
        order_item_all.setText(check_item+"");
        // selected bills total in Taiwan ##
        order_wonprice_all.setText(total_wonprice+getString(R.string.category_nt_dollar));
        order_service_all.setText(serviceFee+getString(R.string.category_nt_dollar));

        // Example: checked items of 1000 and 500 with serviceFee 100 and coupon_price 50 give
        // 1550. With 200 typed as reward, the total shown is 1350.
        int order_should_pay = total_wonprice+Integer.valueOf(serviceFee);
        // The coupon is never subtracted when oversea is "9". The discounts in the later branches
        // follow the same rule, except for Aftee and credit card.
        if (have_fish_coupon && !oversea.equals("9")) {
            order_should_pay = order_should_pay - Integer.valueOf(coupon_price);
        }
        // total should be paid for all (bills + service charge) in Taiwan ##
        order_should_pay_all.setText(order_should_pay+getString(R.string.category_nt_dollar));
        // selected bills total ##
        order_item.setText(check_item+"");
        // bills in Taiwan##
        order_wonprice_tw.setText(getString(R.string.order_tw)+total_wonprice+getString(R.string.category_nt_dollar));
        // bills in Japan##
        order_wonprice_jp.setText(getString(R.string.order_jp)+total_wonprice_jp+getString(R.string.category_nt_dollar_jp));
        // service charge in Taiwan##
        order_servicefee.setText(serviceFee+getString(R.string.category_nt_dollar));
        // first total##
        order_first.setText(getString(R.string.order_tw)+order_should_pay+getString(R.string.category_nt_dollar));
        first_total = order_should_pay;
        // An empty reward field counts as 0. Any other non-integer text throws
        // NumberFormatException here.
        if (order_reward2.getText().toString().length() > 0) {
            use_reward = Integer.valueOf(order_reward2.getText().toString());
        } else {
            use_reward = 0;
        }
        order_first.setText(getString(R.string.order_tw)+(first_total-use_reward)+getString(R.string.category_nt_dollar));

        order_total.setText(first_total-use_reward+getString(R.string.category_nt_dollar));

        if (select_use.equals("1") ) {//Aftee charge
            installment_tv.setVisibility(View.GONE);
            installment_cost.setVisibility(View.GONE);

            try {
                int tw_cost = total_wonprice+Integer.valueOf(serviceFee);

                if (have_fish_coupon && !oversea.equals("9")) {
                    // include fish coupon#

                    tw_cost = total_wonprice+Integer.valueOf(serviceFee)-Integer.valueOf(coupon_price);
                }
                // Unlike the installment and default branches, these three discounts are
                // subtracted whatever the value of oversea.
                if (seller_discount) {tw_cost = tw_cost-Integer.valueOf(SellerDiscount);}
                if (have_seller_discount) {tw_cost = tw_cost-Integer.valueOf(eventSellerDiscont);}
                if (have_member_discount) {tw_cost = tw_cost-Integer.valueOf(eventMemberDiscont);}

                if (new_version178) {
                    // The Aftee fee is charged on the amount after the reward, and the cast
                    // truncates. percentage is a fraction, not a percent; multiplying and dividing
                    // by 1000 cancels out. Example: tw_cost 1500, reward 200, percentage 0.03
                    // gives 1300 * 30 / 1000 = 39.
                    aftee_system_fee = "" + (int) ((tw_cost - use_reward) * (Double.valueOf(percentage) * 1000) / 1000);
                    order_aftee_fee.setText(aftee_system_fee + getString(R.string.category_nt_dollar));

                    tw_cost += Integer.valueOf(aftee_system_fee); // add system fee
                }

                order_should_pay_all.setText(tw_cost + getString(R.string.category_nt_dollar));
                order_first.setText(getString(R.string.order_tw) + tw_cost + getString(R.string.category_nt_dollar));
                first_total = tw_cost;

                order_first.setText(getString(R.string.order_tw)+(first_total-use_reward)+getString(R.string.category_nt_dollar));
                order_total.setText(first_total-use_reward+getString(R.string.category_nt_dollar));

                aftee_reward = order_reward2.getText().toString();
                String total = order_total.getText().toString();
                // aftee_paid is read back from the displayed total by stripping the currency
                // suffix, so it depends on order_total being written in the "number + suffix" form
                // just above.
                aftee_paid = total.replace(getString(R.string.category_nt_dollar), "");
                aftee_service_fee = serviceFee;

            } catch (Exception e) {
                Log.i("telnotor_debug", "aftee Exception :  "+e);
            }
        } else if (select_use.equals("4")) {//Credit_Card Charge
            installment_tv.setVisibility(View.GONE);
            installment_cost.setVisibility(View.GONE);
            try {

                int tw_cost = total_wonprice+Integer.valueOf(serviceFee);

                if (have_fish_coupon && !oversea.equals("9")) {
                    tw_cost = total_wonprice+Integer.valueOf(serviceFee)-Integer.valueOf(coupon_price);
                }
                if (seller_discount) {tw_cost = tw_cost-Integer.valueOf(SellerDiscount);}
                if (have_seller_discount) {tw_cost = tw_cost-Integer.valueOf(eventSellerDiscont);}
                if (have_member_discount) {tw_cost = tw_cost-Integer.valueOf(eventMemberDiscont);}

                aftee_system_fee = "" + (int) ((tw_cost - use_reward) * (Double.valueOf(percentage_card) * 1000) / 1000);
                order_aftee_fee.setText(aftee_system_fee + getString(R.string.category_nt_dollar));

                // credit_card_totalpay keeps the amount after the reward but before the card fee
                // is added.
                credit_card_totalpay = "" + (tw_cost - use_reward);

                tw_cost += Integer.valueOf(aftee_system_fee); // add system fee

                order_should_pay_all.setText(tw_cost + getString(R.string.category_nt_dollar));
                order_first.setText(getString(R.string.order_tw) + tw_cost + getString(R.string.category_nt_dollar));
                first_total = tw_cost;

                order_first.setText(getString(R.string.order_tw)+(first_total-use_reward)+getString(R.string.category_nt_dollar));
                order_total.setText(first_total-use_reward+getString(R.string.category_nt_dollar));

            } catch (Exception e) {
                Log.i("telnotor_debug", "credit_card Exception :  "+e);
            }
        } else {

            if (select_use.equals("2") ) {
                //zero card installment#

                int payment_cost;
                installment_tv.setVisibility(View.VISIBLE);
                installment_cost.setVisibility(View.VISIBLE);

                // installment rate, given in percent
                Double payment_cost_double = 0.0;
                try {
                    // Only counts 0, 1, 3, 6, 9, 12, 18, 24 and 30 set a rate. Any other count
                    // keeps 0.0, so no installment cost is added.
                    switch (zero_card_installment) {
                        case 0:
                            payment_cost_double = 1.0;
                            payment_cost_double -= 1.0;
                            break;
                        case 1:
                            payment_cost_double = Double.valueOf(installment1) * 0.01;

                            // Both flags must be true for the rate to become 0. A null Boolean
                            // throws on unboxing, and the outer catch then skips the rest of the
                            // calculation.
                            if (is_zero_card_n_event && installment_n_event1) {
                                payment_cost_double = 0.0;
                                installment_event.setVisibility(View.VISIBLE);
                            } else {
                                installment_event.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            payment_cost_double = Double.valueOf(installment3) * 0.01;
                            if (is_zero_card_n_event && installment_n_event3) {
                                payment_cost_double = 0.0;
                                installment_event.setVisibility(View.VISIBLE);
                            } else {
                                installment_event.setVisibility(View.GONE);
                            }
                            break;
                        case 6:
                            payment_cost_double = Double.valueOf(installment6) * 0.01;
                            if (is_zero_card_n_event && installment_n_event6) {
                                payment_cost_double = 0.0;
                                installment_event.setVisibility(View.VISIBLE);
                            } else {
                                installment_event.setVisibility(View.GONE);
                            }
                            break;
                        case 9:
                            payment_cost_double = Double.valueOf(installment9) * 0.01;
                            if (is_zero_card_n_event && installment_n_event9) {
                                payment_cost_double = 0.0;
                                installment_event.setVisibility(View.VISIBLE);
                            } else {
                                installment_event.setVisibility(View.GONE);
                            }
                            break;
                        case 12:
                            payment_cost_double = Double.valueOf(installment12) * 0.01;
                            if (is_zero_card_n_event && installment_n_event12) {
                                payment_cost_double = 0.0;
                                installment_event.setVisibility(View.VISIBLE);
                            } else {
                                installment_event.setVisibility(View.GONE);
                            }
                            break;
                        case 18:
                            payment_cost_double = Double.valueOf(installment18) * 0.01;
                            if (is_zero_card_n_event && installment_n_event18) {
                                payment_cost_double = 0.0;
                                installment_event.setVisibility(View.VISIBLE);
                            } else {
                                installment_event.setVisibility(View.GONE);
                            }
                            break;
                        case 24:
                            payment_cost_double = Double.valueOf(installment24) * 0.01;
                            if (is_zero_card_n_event && installment_n_event24) {
                                payment_cost_double = 0.0;
                                installment_event.setVisibility(View.VISIBLE);
                            } else {
                                installment_event.setVisibility(View.GONE);
                            }
                            break;
                        case 30:
                            payment_cost_double = Double.valueOf(installment30) * 0.01;
                            if (is_zero_card_n_event && installment_n_event30) {
                                payment_cost_double = 0.0;
                                installment_event.setVisibility(View.VISIBLE);
                            } else {
                                installment_event.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            break;
                    }

                    if (order_reward2.getText().toString().length() > 0) {
                        use_reward = Integer.valueOf(order_reward2.getText().toString());
                    } else {
                        use_reward = 0;
                    }

                    // In this branch the discounts reduce total_wonprice itself, so the
                    // installment cost is computed on the discounted amount and payment_cost
                    // inherits the reduction. When oversea is "9" no discount applies.
                    if (seller_discount) {
                        try {
                            if (!oversea.equals("9")) {
                                total_wonprice = total_wonprice-Integer.valueOf(SellerDiscount);
                            }
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "seller_discount & select_use2 Exception :"+e);
                        }
                    }

                    if (have_seller_discount) {
                        try {
                            if (!oversea.equals("9")) {
                                total_wonprice = total_wonprice-Integer.valueOf(eventSellerDiscont);
                            }
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "have_seller_discount & select_use2 Exception :"+e);
                        }

                    }

                    if (have_member_discount) {
                        try {
                            if (!oversea.equals("9")) {
                                total_wonprice = total_wonprice-Integer.valueOf(eventMemberDiscont);
                            }
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "have_member_discount & select_use2 Exception :"+e);
                        }
                    }

                    // The rate is applied to items plus service fee minus reward, and floored.
                    // Example: discounted total_wonprice 1500, serviceFee 100, reward 200,
                    // installment rate 3 (0.03) gives floor(1400 * 0.03) = 42. The result is a
                    // string such as "42.0", so it is parsed back through parseDouble below.
                    String cost = ""+Math.floor((total_wonprice+Integer.valueOf(serviceFee)-use_reward)*payment_cost_double);

                    if (have_fish_coupon && !oversea.equals("9")) {
                        cost = ""+Math.floor((total_wonprice+Integer.valueOf(serviceFee)-use_reward-Integer.valueOf(coupon_price))*payment_cost_double);
                    }

                    zero_card_installment_cost = (int) Double.parseDouble(cost);
                    installment_cost.setText((int) Double.parseDouble(cost)+getString(R.string.category_nt_dollar));

                    // With no installment chosen the cost is 0 and both installment rows are
                    // hidden again.
                    if (zero_card_installment == 0) {
                        installment_tv.setText(getString(R.string.zero_card_hint5));
                        installment_cost.setText(getString(R.string.category_nt_dollar));
                        installment_tv.setVisibility(View.GONE);
                        installment_cost.setVisibility(View.GONE);
                    } else {
                        installment_tv.setText(getString(R.string.zero_card_hint5)+zero_card_installment+getString(R.string.zero_card_hint6));
                    }

                    // payment_cost leaves the reward in and adds the installment cost on top. The
                    // reward is subtracted only when displayed. Example: 1500 + 100 + 42 = 1642 is
                    // shown as first total, and 1642 - 200 = 1442 as the total to pay.
                    payment_cost = total_wonprice+Integer.valueOf(serviceFee) + (int) Double.parseDouble(cost);

                    if (have_fish_coupon && !oversea.equals("9")) {
                        payment_cost = total_wonprice+Integer.valueOf(serviceFee)-Integer.valueOf(coupon_price) + (int) Double.parseDouble(cost);
                    }

                    order_should_pay_all.setText(payment_cost+getString(R.string.category_nt_dollar));
                    order_first.setText(getString(R.string.order_tw)+payment_cost+getString(R.string.category_nt_dollar));
                    first_total = payment_cost;

                    order_first.setText(getString(R.string.order_tw)+(first_total-use_reward)+getString(R.string.category_nt_dollar));
                    order_total.setText(first_total-use_reward+getString(R.string.category_nt_dollar));

                } catch (Exception e) {
                    Log.i("telnotor_debug", "installment_double Exception :  "+e);
                }
            } else {
                // Plain payment: first_total already holds items plus service fee minus coupon.
                // Discounts are taken off it here, but order_should_pay_all keeps the figure from
                // before these discounts.
                installment_tv.setVisibility(View.GONE);
                installment_cost.setVisibility(View.GONE);

                // The seller discount row is shown or hidden only when seller_discount is true.
                // Otherwise its visibility is left as it was.
                if (seller_discount) {
                    try {
                        if (!oversea.equals("9")) {
                            order_seller_discount_layout.setVisibility(View.VISIBLE);
                            order_servicefee_event.setVisibility(View.VISIBLE);
                            first_total = first_total-Integer.valueOf(SellerDiscount);
                        } else {
                            order_seller_discount_layout.setVisibility(View.GONE);
                            order_servicefee_event.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "seller_discount Exception :"+e);
                    }
                }

                if (have_seller_discount) {
                    try {
                        if (!oversea.equals("9")) {
                            first_total = first_total-Integer.valueOf(eventSellerDiscont);
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "have_seller_discount :"+e);
                    }
                }

                if (have_member_discount) {
                    try {
                        if (!oversea.equals("9")) {
                            first_total = first_total-Integer.valueOf(eventMemberDiscont);
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "have_member_discount :"+e);
                    }
                }

                order_first.setText(getString(R.string.order_tw)+(first_total-use_reward)+getString(R.string.category_nt_dollar));
                order_total.setText(first_total-use_reward+getString(R.string.category_nt_dollar));
            }
        }
    }

}
