package tw.com.telnotor.jpshopping;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.MinMaxFilter;

public class JpOrderReturnActivity extends AppCompatActivity {
    private ToggleButton order_multipleShipping1;
    private ToggleButton order_multipleShipping2;
    private ToggleButton order_oversea1;
    private ToggleButton order_oversea2;
    private ToggleButton order_oversea3;
    private ToggleButton order_oversea4;
    private ToggleButton order_partial1;
    private ToggleButton order_partial2;
    private ToggleButton order_repackage1;
    private ToggleButton order_repackage2;
    private ToggleButton jp_order_volume1;
    private ToggleButton jp_order_volume2;
    private EditText order_reward2;
    private TextView jp_order_hint2_1, jp_order_hint2_2, jp_order_hint2_3, jp_order_reward, order_servicefee_event, jp_order_total2;
    private RelativeLayout order_mercari_discount_layout, order_threshold_discount_layout, order_rakuma_layout, seller_threshold_discount_layout;
    private String coupon_id;
    /**
     * Coupon amount subtracted from the pay total and from the cap on the reward field.
     */
    private int coupon_price;
    private int mercari_discount, threshold_discount, rakuma_seller_discount, seller_threshold_discount, mercari_seller_discount;
    private Boolean have_coupon_discount;
    private Boolean discount_event;
    private Boolean have_mercari_discount;
    private Boolean have_threshold_discount;
    private Boolean have_rakuma_cooperationSeller;
    private Boolean have_seller_threshold_discount;
    private Boolean discount_event_rakuten;
    private Boolean event_service;
    private Boolean have_coupon;
    private Boolean membersday_feedback_price_msg;
    private Boolean month_reward;
    private Boolean have_mms;
    /**
     * Total before any reward is deducted. It is the base the reward field subtracts from and the
     * upper bound for that field.
     */
    private int last;
    private AppCompatButton btn_first_pay;
    /**
     * Empty means not yet chosen, which the pay button checks. serviceFee starts null and must be
     * set before any total that calls Integer.valueOf on it.
     */
    private String partial = "", i_transport = "", repackage = "", volume = "", multipleShippingAgree = "", serviceFee;
    /**
     * all_total is computed only when the pay button passes all checks, and use_reward is the
     * whole-number reward used there.
     */
    private int use_reward, all_total, goods_price_tw;
    private CheckBox cb_alert, cb_mercari_alert;
    private TextView jp_order_alert;
    private RelativeLayout relativeLayout7_event2;
    /**
     * Available reward balance as a numeric string, used as the reward field's maximum.
     */
    private String Reward;
    private RelativeLayout relativeLayout9_event;
    private RelativeLayout relativeLayout14;
    private boolean isMercari = false; // 判斷是否為 Mercari
    private boolean mercariNeedCheck = false; // 是否需勾選 Mercari 提醒
    private RelativeLayout relativeLayout7_event4;

    /*
     * Listener setup for the order form: toggle groups for shipping options, focus and text
     * handling for the reward field, the pay button validation, and the alert touch handlers.
     */
    private void initListener() {
        // Each pair or group of toggles acts like a radio group. Checking one stores its code and
        // unchecks the others. Unchecking the only checked one turns it back on, so once a choice
        // is made one option always stays selected.
        order_multipleShipping1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    multipleShippingAgree = "0";
                    // The field is assigned before the sibling is unchecked. The sibling's
                    // listener then sees that this toggle is checked and does not re-check itself.
                    order_multipleShipping2.setChecked(false);
                } else {
                    if (!order_multipleShipping2.isChecked()) {
                        order_multipleShipping1.setChecked(true);
                    }
                }
            }
        });
        order_multipleShipping2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    multipleShippingAgree = "1";
                    order_multipleShipping1.setChecked(false);
                } else {
                    if (!order_multipleShipping1.isChecked()) {
                        order_multipleShipping2.setChecked(true);
                    }
                }
            }
        });
        order_repackage1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    repackage = "0";
                    order_repackage2.setChecked(false);
                } else {
                    if (!order_repackage2.isChecked()) {
                        order_repackage1.setChecked(true);
                    }
                }
            }
        });
        order_repackage2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    repackage = "1";
                    order_repackage1.setChecked(false);
                } else {
                    if (!order_repackage1.isChecked()) {
                        order_repackage2.setChecked(true);
                    }
                }
            }
        });
        // Each transport option sets i_transport, shows its own hint lines, and refreshes the
        // discount rows and totals. The Boolean flags are unboxed here, so they must all be
        // assigned before any toggle can fire.
        order_oversea1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    i_transport = "1";
                    order_oversea2.setChecked(false);
                    order_oversea3.setChecked(false);
                    order_oversea4.setChecked(false);
                    jp_order_hint2_1.setText(getString(R.string.order_hint1));
                    jp_order_hint2_1.setVisibility(View.VISIBLE);
                    jp_order_hint2_2.setVisibility(View.GONE);
                    jp_order_hint2_3.setVisibility(View.GONE);
                    relativeLayout14.setVisibility(View.VISIBLE);
                    if (event_service) {
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        serviceFee = "0";
                        setTotalCost();
                    }
                    if (have_mercari_discount) {
                        order_mercari_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_threshold_discount) {
                        order_threshold_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_rakuma_cooperationSeller) {
                        order_rakuma_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_seller_threshold_discount) {
                        seller_threshold_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (discount_event) {
                        setMathTotalCost();
                    }

                    // setCouponView receives the transport code, so the coupon view is rebuilt for
                    // the chosen option before the total is recomputed.
                    if (have_coupon) {
                        setCouponView(i_transport);
                        setTotalCost();
                    }
                    if (membersday_feedback_price_msg) {
                        // The displayed total, without its currency suffix, is passed as the
                        // amount for the members-day message.
                        setEvent_membersday_feedback_price_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    }
                    if (month_reward) {
                        relativeLayout7_event2.setVisibility(View.VISIBLE);

                    }
                    if (discount_event_rakuten) {
                        setMathTotalCost();
                    }
                    // The MMS row is shown for every option except the fourth.
                    if (have_mms) {
                        relativeLayout9_event.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!order_oversea2.isChecked() && !order_oversea3.isChecked() && !order_oversea4.isChecked()) {
                        order_oversea1.setChecked(true);
                    }
                }
            }
        });
        order_oversea2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    i_transport = "2";
                    order_oversea1.setChecked(false);
                    order_oversea3.setChecked(false);
                    order_oversea4.setChecked(false);
                    // This option shows two hint lines. The first takes order_hint2 and the second
                    // order_hint1.
                    jp_order_hint2_1.setText(getString(R.string.order_hint2));
                    jp_order_hint2_1.setVisibility(View.VISIBLE);
                    jp_order_hint2_2.setText(getString(R.string.order_hint1));
                    jp_order_hint2_2.setVisibility(View.VISIBLE);
                    jp_order_hint2_3.setVisibility(View.GONE);
                    relativeLayout14.setVisibility(View.VISIBLE);
                    if (event_service) {
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        serviceFee = "0";
                        setTotalCost();
                    }
                    if (have_mercari_discount) {
                        order_mercari_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_threshold_discount) {
                        order_threshold_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_rakuma_cooperationSeller) {
                        order_rakuma_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_seller_threshold_discount) {
                        seller_threshold_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (discount_event) {
                        setMathTotalCost();
                    }

                    if (have_coupon) {
                        setCouponView(i_transport);
                        setTotalCost();
                    }
                    if (membersday_feedback_price_msg) {
                        setEvent_membersday_feedback_price_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    }
                    if (month_reward) {
                        relativeLayout7_event2.setVisibility(View.VISIBLE);
                    }
                    if (discount_event_rakuten) {
                        setMathTotalCost();
                    }
                    if (have_mms) {
                        relativeLayout9_event.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!order_oversea1.isChecked() && !order_oversea3.isChecked() && !order_oversea4.isChecked()) {
                        order_oversea2.setChecked(true);
                    }
                }
            }
        });
        order_oversea3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    i_transport = "6";
                    order_oversea1.setChecked(false);
                    order_oversea2.setChecked(false);
                    order_oversea4.setChecked(false);
                    jp_order_hint2_1.setText(getString(R.string.order_hint3));
                    jp_order_hint2_1.setVisibility(View.VISIBLE);
                    jp_order_hint2_2.setVisibility(View.GONE);
                    jp_order_hint2_3.setVisibility(View.GONE);
                    relativeLayout14.setVisibility(View.VISIBLE);
                    if (event_service) {
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        serviceFee = "0";
                        setTotalCost();
                    }
                    if (have_mercari_discount) {
                        order_mercari_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_threshold_discount) {
                        order_threshold_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_rakuma_cooperationSeller) {
                        order_rakuma_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_seller_threshold_discount) {
                        seller_threshold_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (discount_event) {
                        setMathTotalCost();
                    }
                    if (have_coupon) {
                        setCouponView(i_transport);
                        setTotalCost();
                    }
                    if (membersday_feedback_price_msg) {
                        setEvent_membersday_feedback_price_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    }
                    if (month_reward) {
                        relativeLayout7_event2.setVisibility(View.VISIBLE);
                    }
                    if (discount_event_rakuten) {
                        setMathTotalCost();
                    }
                    if (have_mms) {
                        relativeLayout9_event.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!order_oversea1.isChecked() && !order_oversea2.isChecked() && !order_oversea4.isChecked()) {
                        order_oversea3.setChecked(true);
                    }
                }
            }
        });
        order_oversea4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    i_transport = "9";
                    order_oversea1.setChecked(false);
                    order_oversea2.setChecked(false);
                    order_oversea3.setChecked(false);
                    // This option is the only one that shows all three hint lines.
                    jp_order_hint2_1.setText(getString(R.string.order_hint4));
                    jp_order_hint2_1.setVisibility(View.VISIBLE);
                    jp_order_hint2_2.setText(getString(R.string.order_hint5));
                    jp_order_hint2_2.setVisibility(View.VISIBLE);
                    jp_order_hint2_3.setText(getString(R.string.order_hint6));
                    jp_order_hint2_3.setVisibility(View.VISIBLE);
                    // The current total already has any typed reward taken off, so the reward is
                    // added back first. last must be fixed before the field is set to "0" below,
                    // because that triggers afterTextChanged, which recomputes the total as last
                    // minus the field. Example: total shown 900 with 300 typed gives last = 1200,
                    // then "0" makes the total 1200.
                    if (order_reward2.getText().toString().length() == 0) {
                        // Integer.parseInt needs the total text to be only digits once the
                        // currency suffix is removed. Anything else throws NumberFormatException.
                        last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    } else {
                        last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                    }
                    // Clears the reward because this option hides the reward row
                    // (relativeLayout14). Without it a reward typed earlier would stay deducted
                    // with no visible field to change it.
                    order_reward2.setText("0");
                    relativeLayout14.setVisibility(View.GONE);
                    if (event_service) {
                        order_servicefee_event.setVisibility(View.GONE);
                        // This option charges a service fee of 200 under the service event, while
                        // the other three options set it to "0". setTotalCost reads the new fee,
                        // so the assignment has to come first.
                        serviceFee = "200";
                        setTotalCost();
                    }
                    if (have_mercari_discount) {
                        order_mercari_discount_layout.setVisibility(View.GONE);
                        setMathTotalCost();
                    }
                    if (have_threshold_discount) {
                        order_threshold_discount_layout.setVisibility(View.GONE);
                        setMathTotalCost();
                    }
                    if (have_rakuma_cooperationSeller) {
                        order_rakuma_layout.setVisibility(View.GONE);
                        setMathTotalCost();
                    }
                    if (have_seller_threshold_discount) {
                        seller_threshold_discount_layout.setVisibility(View.GONE);
                        setMathTotalCost();
                    }
                    if (discount_event) {
                        setMathTotalCost();
                    }
                    if (have_coupon) {
                        setCouponView(i_transport);
                        setTotalCost();
                    }
                    if (membersday_feedback_price_msg) {
                        // Under this option the members-day, monthly reward and MMS rows are
                        // hidden rather than refreshed.
                        relativeLayout7_event4.setVisibility(View.GONE);
                    }
                    if (month_reward) {
                        relativeLayout7_event2.setVisibility(View.GONE);
                    }
                    if (discount_event_rakuten) {
                        setMathTotalCost();
                    }
                    if (have_mms) {
                        relativeLayout9_event.setVisibility(View.GONE);
                    }
                } else {
                    if (!order_oversea1.isChecked() && !order_oversea2.isChecked() && !order_oversea3.isChecked()) {
                        order_oversea4.setChecked(true);
                    }
                }
            }
        });
        order_partial1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    partial = "0";
                    order_partial2.setChecked(false);
                } else {
                    if (!order_partial2.isChecked()) {
                        order_partial1.setChecked(true);
                    }
                }
            }
        });
        order_partial2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    partial = "1";
                    order_partial1.setChecked(false);
                } else {
                    if (!order_partial1.isChecked()) {
                        order_partial2.setChecked(true);
                    }
                }
            }
        });
        jp_order_volume1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    volume = "0";
                    jp_order_volume2.setChecked(false);
                } else {
                    if (!jp_order_volume2.isChecked()) {
                        jp_order_volume1.setChecked(true);
                    }
                }
            }
        });
        jp_order_volume2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    volume = "1";
                    jp_order_volume1.setChecked(false);
                } else {
                    if (!jp_order_volume1.isChecked()) {
                        jp_order_volume2.setChecked(true);
                    }
                }
            }
        });
        // On focus, last is rebuilt as the total before any reward, and the field's allowed range
        // becomes 0 up to whichever is lower, last or the Reward balance. This limits the reward
        // to what is available and to no more than the amount owed.
        order_reward2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (order_reward2.getText().toString().length() == 0) {
                        last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                        if (have_coupon_discount && coupon_price > 0) {
                            // If a coupon applies, this recomputes the cost from its parts and
                            // caps last by it. Example: goods 1500, fee "0", coupon 100, no other
                            // discounts gives temp2 = 1400, so a last of 1300 stays 1300.
                            int temp2 = goods_price_tw + Integer.valueOf(serviceFee) - coupon_price - mercari_seller_discount - mercari_discount - threshold_discount - rakuma_seller_discount - seller_threshold_discount;
                            if (temp2 < last) {
                                last = temp2;
                            }
                        }
                        // Reward is a numeric string compared as a double. When it is not above
                        // last, the string itself becomes the filter maximum.
                        if (Double.parseDouble(Reward) > last) {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", last + "")});
                        } else {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", Reward)});
                        }
                    } else {
                        // The field already holds a reward, so it is added back to get the total
                        // before any reward. Example: total 1000 with 300 typed gives last = 1300.
                        last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                        if (have_coupon_discount && coupon_price > 0) {
                            int temp2 = goods_price_tw + Integer.valueOf(serviceFee) - coupon_price - mercari_seller_discount - mercari_discount - threshold_discount - rakuma_seller_discount - seller_threshold_discount;
                            if (temp2 < last) {
                                last = temp2;
                            }
                        }
                        if (Double.parseDouble(Reward) > last) {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", last + "")});
                        } else {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", Reward)});
                        }
                    }
                }
            }
        });
        order_reward2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (order_reward2.getText().toString().length() > 0) {
                    jp_order_reward.setText("- " + order_reward2.getText().toString() + getString(R.string.category_nt_dollar));
                    // The new total is last minus the typed reward, cast to int so any fraction is
                    // truncated. last must already hold the pre-reward total, set by the focus
                    // listener or by the fourth transport option.
                    int temp2 = (int) (last - Double.parseDouble(order_reward2.getText().toString()));
                    jp_order_total2.setText(temp2 + getString(R.string.category_nt_dollar));
                    if (membersday_feedback_price_msg) {
                        setEvent_membersday_feedback_price_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    }
                    if (month_reward) {
                        set_month_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""), true);

                    }
                } else {
                    jp_order_reward.setText("");
                    // When the field is empty no reward applies, so the total falls back to last.
                    jp_order_total2.setText(last + getString(R.string.category_nt_dollar));
                    if (membersday_feedback_price_msg) {
                        setEvent_membersday_feedback_price_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    }
                    if (month_reward) {
                        set_month_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""), true);

                    }
                }
            }
        });
        // Checks run in a fixed order and only the first failing one shows a message. Payment data
        // is requested only when every choice is made and, with a coupon flow, a coupon is chosen.
        btn_first_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mercariNeedCheck is only recomputed for Mercari orders. Otherwise it keeps its
                // earlier value, false from the start.
                if (isMercari) {
                    if (cb_mercari_alert.isChecked()) {
                        mercariNeedCheck = false;
                    } else {
                        mercariNeedCheck = true;
                    }
                }
                if (mercariNeedCheck) {
                    Toast.makeText(JpOrderReturnActivity.this, getString(R.string.jp_order_title9_hint), Toast.LENGTH_LONG).show();
                } else if (multipleShippingAgree.length() == 0) {
                    Toast.makeText(JpOrderReturnActivity.this, getString(R.string.jp_order_title5_hint), Toast.LENGTH_LONG).show();
                } else if (i_transport.length() == 0) {
                    Toast.makeText(JpOrderReturnActivity.this, getString(R.string.jp_order_title1_hint), Toast.LENGTH_LONG).show();
                } else if (partial.length() == 0) {
                    Toast.makeText(JpOrderReturnActivity.this, getString(R.string.jp_order_title2_hint), Toast.LENGTH_LONG).show();
                } else if (volume.length() == 0) {
                    Toast.makeText(JpOrderReturnActivity.this, getString(R.string.jp_order_title3_hint), Toast.LENGTH_LONG).show();
                } else if (repackage.length() == 0) {
                    Toast.makeText(JpOrderReturnActivity.this, getString(R.string.jp_order_title4_hint), Toast.LENGTH_LONG).show();
                } else if (have_coupon && coupon_id.equals("")) {
                    Toast.makeText(JpOrderReturnActivity.this, getString(R.string.order_title7_hint), Toast.LENGTH_LONG).show();
                } else {
                    if (order_reward2.getText().toString().length() > 0) {
                        // Integer.valueOf needs whole digits here. The reward field's filter keeps
                        // the value between 0 and its maximum.
                        use_reward = Integer.valueOf(order_reward2.getText().toString());
                    } else {
                        use_reward = 0;
                    }
                    try {
                        // Focus is cleared before the total is computed.
                        if (order_reward2.hasFocus()) {
                            order_reward2.clearFocus();
                        }
                    } catch (Exception e) {
                    }
                    // The amount to pay is rebuilt from its parts instead of read from the
                    // displayed total. Example: goods 1500, fee "200", reward 300, coupon 100, no
                    // other discounts gives 1300.
                    all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount - mercari_discount - threshold_discount - rakuma_seller_discount - seller_threshold_discount;
                    getPayDataInfo();
                }
            }
        });
        // Returning false lets the touch continue to the view's own handling, so the checkbox
        // still toggles after the alert is shown.
        jp_order_alert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showAlert();
                return false;
            }
        });
        cb_alert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showAlert();
                return false;
            }
        });
        cb_mercari_alert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showMercariAlert();
                return false;
            }
        });
    }
}
