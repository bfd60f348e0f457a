package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.AfteeWebview;
import tw.com.telnotor.library.MinMaxFilter;
import tw.com.telnotor.library.OrderProcess;
import tw.com.telnotor.yahoo.AccountPersonalActivity;

/**
 * Order confirmation screen for Japanese items. It collects the shipping choices (route, partial
 * shipping, volume, repackage, multiple shipping), reward points and the payment method. It keeps
 * the shown totals in step with each choice, and on submit it computes all_total and passes it to
 * the chosen payment flow.
 */
public class JpItemOrderActivity extends AppCompatActivity {
    private AppCompatButton btn_reward_link, btn_first_pay;
    private CheckBox cb_alert, cb_mercari_alert;
    private RadioButton pay_account, pay_aftee, pay_zero_card, pay_credit_card, zero_card_1, zero_card_3, zero_card_6, zero_card_9, zero_card_12, zero_card_18, zero_card_24, zero_card_30;
    private RelativeLayout pay_account_ly, pay_zero_card_ly, pay_aftee_ly, pay_credit_card_ly, relativeLayout1, relativeLayout8, relativeLayout9_event, relativeLayout7_event4, relativeLayout10_event, relativeLayout11_event, relativeLayout12_event, relativeLayout13_event, relativeLayout14_event, relativeLayout15_event,
            order_mercari_discount_layout, order_rakuma_layout;
    /**
     * The selection strings i_transport, partial, repackage and volume start as "", which means
     * nothing is chosen yet. The submit handler refuses to go on while any of them is still empty.
     */
    private String i_transport = "", partial = "", repackage = "", volume = "", Reward, serviceFee, coupon_id, select_use, aftee_action, aftee_from, aftee_system_fee, aftee_local_fee, aftee_reward, aftee_paid, aftee_service_fee;
    private TextView back, jp_order_hint2_1, jp_order_hint2_2, jp_order_hint2_3, jp_order_hint2_4, jp_order_total2, jp_order_reward, aftee_event_hint,
            jp_order_alert, installment_cost, installment_event, order_servicefee_event, zero_card_hint1;

    private LinearLayout linearLayout_discount_set, linearLayout_discount_set2, linearLayout_friend, process_linear;
    private RecyclerView.Adapter recyclerAdapter;

    /**
     * last holds the upper bound for reward points. It is recomputed whenever order_reward2 gains
     * focus and when route "9" is chosen.
     */
    private int member_day_discount, member_day_price, use_reward, last, all_total, mercari_seller_discount, double_eleven_discount, double_eleven_price, coupon_price;
    private NestedScrollView nestedScrollView;

    private List<String> discount_use_jptojp_list;

    private Boolean have_friend_recommend, have_mms, isMemberDay, haveDiscount, discount_event_rakuten, isZeroCardMember, aftee_check_use, have_double_eleven, have_rakuten_cashback, is_zero_card_error_event, is_zero_card_n_event,
            event_service, zero_card_check_use, membersday_feedback_price_msg, have_coupon_discount, have_coupon, have_double_eleven_bonus;
    private RadioGroup radio_group_zero_card;
    private AfteeWebview afteeWebview;
    private int ori_total_price_twd, ori_total_price_jpy, zero_card_installment, goods_price_jpy, goods_price_tw;
    private TextView order_pay_all_jp, order_pay_all_tw, order_wonprice_jp, order_wonprice_tw, order_wonprice_event, order_wonprice_event2, pay_zero_card_tv;
    /**
     * Like the other selection strings, "" means no answer yet and blocks submission. The toggles
     * below set it to "0" or "1".
     */
    private String multipleShippingAgree = "";
    private RelativeLayout relativeLayout_pay_method, relativeLayout_pay_zero_card_not_yet;
    private ToggleButton order_oversea1, order_oversea2, order_oversea3, order_oversea4, order_partial1, order_partial2, order_multipleShipping1, order_multipleShipping2, jp_order_volume1, jp_order_volume2, order_repackage1, order_repackage2;
    private TextView zero_card_hint3;
    private EditText order_reward2;
    private RelativeLayout member_day_layout, double_eleven_layout;
    private ArrayList<String> aftee_aid;
    private String id;
    private CheckBox zero_card_cb;

    /**
     * Wires every listener on the screen. The toggles are paired or grouped so they act as radio
     * groups. The route toggles also decide which discount, event and payment rows are shown, and
     * route "9" hides most of them.
     */
    private void initListener() {
        new OrderProcess(this, process_linear).AddShoppingProcessView("21");

        // Posting defers the scroll until after the layout pass. If it ran directly in setup,
        // getTop could still be 0 because nothing has been laid out yet.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.scrollTo(0, relativeLayout1.getTop());
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is raised before finish() so JpItemFunctionActivity can see it once
                // this screen closes.
                JpItemFunctionActivity.reload_cart = true;
                finish();
            }
        });

        // Tapping anywhere on a payment row checks that row's radio button. All radio buttons
        // share mOnCheckedChangeListener, so the row tap ends up in the same handler.
        pay_account_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_account.setChecked(true);
            }
        });

        pay_zero_card_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_zero_card.setChecked(true);
            }
        });

        pay_aftee_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_aftee.setChecked(true);
            }
        });

        pay_credit_card_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_credit_card.setChecked(true);
            }
        });

        btn_reward_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=276");
                startActivity(intent);
            }
        });

        // The two toggles act as a radio pair. Checking one unchecks the other. Unchecking the
        // checked one while the other is off re-checks it, so once chosen, exactly one stays on.
        // The setChecked(false) call re-enters the partner's listener with b false, and that
        // listener does nothing because this toggle is already checked.
        order_multipleShipping1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    multipleShippingAgree = "0";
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    multipleShippingAgree = "1";
                    order_multipleShipping1.setChecked(false);
                } else {
                    if (!order_multipleShipping1.isChecked()) {
                        order_multipleShipping2.setChecked(true);
                    }
                }
            }
        });

        // Same pairing rule for repackage: toggle 1 stores "0" and toggle 2 stores "1".
        order_repackage1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    repackage = "1";
                    order_repackage1.setChecked(false);
                } else {
                    if (!order_repackage1.isChecked()) {
                        order_repackage2.setChecked(true);
                    }
                }
            }
        });

        // The four route toggles form one group with codes "1", "2", "6" and "9". Each sets the
        // three others off, and their else-branches keep one route always on. Routes "1", "2" and
        // "6" show the event, reward and payment rows. Route "9" hides them and returns prices to
        // the ori_total_price values.
        order_oversea1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    i_transport = "1";
                    order_oversea2.setChecked(false);
                    order_oversea3.setChecked(false);
                    order_oversea4.setChecked(false);
                    jp_order_hint2_1.setText(getString(R.string.order_oversea1_hint1));
                    jp_order_hint2_1.setVisibility(View.VISIBLE);
                    jp_order_hint2_2.setText(Html.fromHtml(getString(R.string.order_oversea1_hint2_1)));
                    jp_order_hint2_2.setVisibility(View.VISIBLE);
                    jp_order_hint2_2.setEnabled(true);
                    // The click listener is replaced each time this route is chosen, so the link
                    // always belongs to the current route's hint. The same TextView is disabled,
                    // not cleared, on routes that show plain text there.
                    jp_order_hint2_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201004");
                            startActivity(intent);
                        }
                    });
                    jp_order_hint2_3.setText(getString(R.string.order_oversea1_hint4_1));
                    jp_order_hint2_3.setVisibility(View.VISIBLE);
                    jp_order_hint2_3.setEnabled(false);
                    jp_order_hint2_4.setVisibility(View.GONE);
                    // With event_service on, routes other than "9" waive the service fee ("0") and
                    // route "9" sets it back to "200". The total must be recomputed after
                    // serviceFee changes, because every total formula reads it.
                    if (event_service) {
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        serviceFee = "0";
                        // Recompute rule used wherever a price input changes: select_use "2" goes
                        // through setZeroCardCost with the chosen term, and every other method
                        // goes through setTotalCost. Keep these two calls paired so an installment
                        // total is not replaced by a plain one.
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                    }
                    // setCouponView gets the new route code and runs before the recompute, so the
                    // recompute sees whatever coupon state it leaves.
                    if (have_coupon) {
                        setCouponView(i_transport);
                        if (have_coupon_discount) {
                            if (select_use.equals("2")) {
                                setZeroCardCost(zero_card_installment);
                            } else {
                                setTotalCost();
                            }
                        }


                    }

                    // The reward cap is computed only when order_reward2 gains focus. Dropping
                    // focus here makes the next tap recompute the cap against the new route's
                    // prices.
                    order_reward2.clearFocus();
                    // relativeLayout8 is shown on every route except "9". Route "9" also resets
                    // the reward to 0.
                    relativeLayout8.setVisibility(View.VISIBLE);
                    if (isMemberDay) {
                        relativeLayout10_event.setVisibility(View.VISIBLE);
                        if (haveDiscount) {
                            member_day_layout.setVisibility(View.VISIBLE);
                            if (select_use.equals("2")) {
                                setZeroCardCost(zero_card_installment);
                            } else {
                                setTotalCost();
                            }
                        }
                    }
                    // discount_use_jptojp_list is index-aligned with the children of
                    // linearLayout_discount_set and linearLayout_discount_set2. A "false" at index
                    // i shows child i of both layouts here, and route "9" hides the same children.
                    // Both layouts must have at least as many children as the list has entries, or
                    // getChildAt returns null.
                    if (discount_use_jptojp_list.size() > 0) {
                        Boolean isReallyAllowed = true;
                        for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                            if (discount_use_jptojp_list.get(i).equals("false")) {
                                isReallyAllowed = false;
                                linearLayout_discount_set.getChildAt(i).setVisibility(View.VISIBLE);
                                linearLayout_discount_set2.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                        }

                        // If any entry is "false", the price labels show the goods_price values on
                        // this route, while route "9" shows the ori_total_price values. Label
                        // format example: goods_price_tw 1500 becomes order_tw text + "1500" + the
                        // NT dollar suffix.
                        if (!isReallyAllowed) {
                            order_pay_all_tw.setText(getString(R.string.order_tw) + goods_price_tw + getString(R.string.category_nt_dollar));
                            order_pay_all_jp.setText(getString(R.string.order_jp) + goods_price_jpy + getString(R.string.category_nt_dollar_jp));
                            order_wonprice_jp.setText(goods_price_jpy + " " + getString(R.string.category_nt_dollar_jp));
                            order_wonprice_tw.setText(goods_price_tw + " " + getString(R.string.category_nt_dollar));
                            if (select_use.equals("2")) {
                                setZeroCardCost(zero_card_installment);
                            } else {
                                setTotalCost();
                            }
                            // Re-binds the item list after the price labels have changed.
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }

                    // discount_event_rakuten uses the same label swap as the "false" entries
                    // above: goods_price here, ori_total_price on route "9".
                    if (discount_event_rakuten) {
                        order_wonprice_event.setVisibility(View.VISIBLE);
                        order_wonprice_event2.setVisibility(View.VISIBLE);
                        order_pay_all_tw.setText(getString(R.string.order_tw) + goods_price_tw + getString(R.string.category_nt_dollar));
                        order_pay_all_jp.setText(getString(R.string.order_jp) + goods_price_jpy + getString(R.string.category_nt_dollar_jp));
                        order_wonprice_jp.setText(goods_price_jpy + " " + getString(R.string.category_nt_dollar_jp));
                        order_wonprice_tw.setText(goods_price_tw + " " + getString(R.string.category_nt_dollar));
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                        recyclerAdapter.notifyDataSetChanged();
                    }

                    if (have_mercari_discount) {
                        order_mercari_discount_layout.setVisibility(View.VISIBLE);
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                    }

                    if (have_rakuma_cooperationSeller) {
                        order_rakuma_layout.setVisibility(View.VISIBLE);
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                    }

                    // have_double_eleven only toggles a row and triggers no recompute.
                    // have_double_eleven_bonus below also changes the total.
                    if (have_double_eleven) {
                        relativeLayout11_event.setVisibility(View.VISIBLE);
                    }

                    if (have_double_eleven_bonus) {
                        double_eleven_layout.setVisibility(View.VISIBLE);
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                        recyclerAdapter.notifyDataSetChanged();
                    }

                    if (have_rakuten_cashback) {
                        relativeLayout12_event.setVisibility(View.VISIBLE);
                    }

                    if (have_mercari_cashback) {
                        relativeLayout13_event.setVisibility(View.VISIBLE);
                    }

                    if (have_rakuma_cashback) {
                        relativeLayout14_event.setVisibility(View.VISIBLE);
                    }

                    if (have_website_cashback) {
                        relativeLayout15_event.setVisibility(View.VISIBLE);
                    }

                    // The AFTEE row appears only on routes other than "9". Its hint is shown only
                    // when aftee_event_hint already has text.
                    if (aftee_check_use) {
                        relativeLayout_pay_method.setVisibility(View.VISIBLE);
                        pay_aftee_ly.setVisibility(View.VISIBLE);
                        if (aftee_event_hint.getText().toString().length() > 0) {
                            aftee_event_hint.setVisibility(View.VISIBLE);
                        }
                    }

                    // The credit card row is shown on every route except "9".
                    pay_credit_card_ly.setVisibility(View.VISIBLE);

                    if (have_friend_recommend) {
                        linearLayout_friend.setVisibility(View.VISIBLE);
                    }

                    if (have_mms) {
                        relativeLayout9_event.setVisibility(View.VISIBLE);
                    }

                    // The goods price goes in as a string, for example 1500 becomes "1500".
                    if (membersday_feedback_price_msg) {
                        setEvent_membersday_feedback_price_msg(goods_price_tw + "");

                    }
                } else {
                    // Runs when this toggle is unchecked. If none of the other three routes is on,
                    // it re-checks this one so a route always stays selected. Unchecks caused by a
                    // sibling being checked arrive while that sibling is already on, so they pass
                    // through without re-checking.
                    if (!order_oversea2.isChecked()) {
                        if (!order_oversea3.isChecked()) {
                            if (!order_oversea4.isChecked()) {
                                order_oversea1.setChecked(true);
                            }
                        }
                    }
                }
            }
        });

        // Route "2" runs the same sequence as route "1". Only the hint texts differ, and the help
        // link sits on jp_order_hint2_3 while jp_order_hint2_2 is disabled.
        order_oversea2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    i_transport = "2";
                    order_oversea1.setChecked(false);
                    order_oversea3.setChecked(false);
                    order_oversea4.setChecked(false);
                    jp_order_hint2_1.setText(getString(R.string.order_oversea2_hint1));
                    jp_order_hint2_1.setVisibility(View.VISIBLE);
                    jp_order_hint2_2.setText(getString(R.string.order_oversea2_hint2));
                    jp_order_hint2_2.setVisibility(View.VISIBLE);
                    jp_order_hint2_2.setEnabled(false);
                    jp_order_hint2_3.setText(Html.fromHtml(getString(R.string.order_oversea2_hint3_1)));
                    jp_order_hint2_3.setVisibility(View.VISIBLE);
                    jp_order_hint2_3.setEnabled(true);
                    jp_order_hint2_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201005");
                            startActivity(intent);
                        }
                    });
                    jp_order_hint2_4.setVisibility(View.GONE);
                    if (event_service) {
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        serviceFee = "0";
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                    }
                    if (have_coupon) {
                        setCouponView(i_transport);
                        if (have_coupon_discount) {
                            if (select_use.equals("2")) {
                                setZeroCardCost(zero_card_installment);
                            } else {
                                setTotalCost();
                            }
                        }

                    }

                    order_reward2.clearFocus();
                    relativeLayout8.setVisibility(View.VISIBLE);
                    if (isMemberDay) {
                        relativeLayout10_event.setVisibility(View.VISIBLE);
                        if (haveDiscount) {
                            member_day_layout.setVisibility(View.VISIBLE);
                            if (select_use.equals("2")) {
                                setZeroCardCost(zero_card_installment);
                            } else {
                                setTotalCost();
                            }
                        }
                    }
                    if (discount_use_jptojp_list.size() > 0) {
                        Boolean isReallyAllowed = true;
                        for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                            if (discount_use_jptojp_list.get(i).equals("false")) {
                                isReallyAllowed = false;
                                linearLayout_discount_set.getChildAt(i).setVisibility(View.VISIBLE);
                                linearLayout_discount_set2.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                        }

                        if (!isReallyAllowed) {
                            order_pay_all_tw.setText(getString(R.string.order_tw) + goods_price_tw + getString(R.string.category_nt_dollar));
                            order_pay_all_jp.setText(getString(R.string.order_jp) + goods_price_jpy + getString(R.string.category_nt_dollar_jp));
                            order_wonprice_jp.setText(goods_price_jpy + " " + getString(R.string.category_nt_dollar_jp));
                            order_wonprice_tw.setText(goods_price_tw + " " + getString(R.string.category_nt_dollar));
                            if (select_use.equals("2")) {
                                setZeroCardCost(zero_card_installment);
                            } else {
                                setTotalCost();
                            }
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }

                    if (discount_event_rakuten) {
                        order_wonprice_event.setVisibility(View.VISIBLE);
                        order_wonprice_event2.setVisibility(View.VISIBLE);
                        order_pay_all_tw.setText(getString(R.string.order_tw) + goods_price_tw + getString(R.string.category_nt_dollar));
                        order_pay_all_jp.setText(getString(R.string.order_jp) + goods_price_jpy + getString(R.string.category_nt_dollar_jp));
                        order_wonprice_jp.setText(goods_price_jpy + " " + getString(R.string.category_nt_dollar_jp));
                        order_wonprice_tw.setText(goods_price_tw + " " + getString(R.string.category_nt_dollar));
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }

                        recyclerAdapter.notifyDataSetChanged();
                    }

                    if (have_mercari_discount) {
                        order_mercari_discount_layout.setVisibility(View.VISIBLE);
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                    }

                    if (have_rakuma_cooperationSeller) {
                        order_rakuma_layout.setVisibility(View.VISIBLE);
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                    }

                    if (have_double_eleven) {
                        relativeLayout11_event.setVisibility(View.VISIBLE);
                    }

                    if (have_double_eleven_bonus) {
                        double_eleven_layout.setVisibility(View.VISIBLE);
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                        recyclerAdapter.notifyDataSetChanged();
                    }

                    if (have_rakuten_cashback) {
                        relativeLayout12_event.setVisibility(View.VISIBLE);
                    }

                    if (have_mercari_cashback) {
                        relativeLayout13_event.setVisibility(View.VISIBLE);
                    }

                    if (have_rakuma_cashback) {
                        relativeLayout14_event.setVisibility(View.VISIBLE);
                    }

                    if (have_website_cashback) {
                        relativeLayout15_event.setVisibility(View.VISIBLE);
                    }

                    if (aftee_check_use) {
                        relativeLayout_pay_method.setVisibility(View.VISIBLE);
                        pay_aftee_ly.setVisibility(View.VISIBLE);
                        if (aftee_event_hint.getText().toString().length() > 0) {
                            aftee_event_hint.setVisibility(View.VISIBLE);
                        }
                    }

                    pay_credit_card_ly.setVisibility(View.VISIBLE);

                    if (have_friend_recommend) {
                        linearLayout_friend.setVisibility(View.VISIBLE);
                    }

                    if (have_mms) {
                        relativeLayout9_event.setVisibility(View.VISIBLE);
                    }

                    if (membersday_feedback_price_msg) {
                        setEvent_membersday_feedback_price_msg(goods_price_tw + "");

                    }
                } else {
                    if (!order_oversea1.isChecked()) {
                        if (!order_oversea3.isChecked()) {
                            if (!order_oversea4.isChecked()) {
                                order_oversea2.setChecked(true);
                            }
                        }
                    }
                }
            }
        });

        // Route "6" runs the same sequence as route "1", with its own link on jp_order_hint2_2.
        // jp_order_hint2_3 and jp_order_hint2_4 are hidden.
        order_oversea3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    i_transport = "6";
                    order_oversea1.setChecked(false);
                    order_oversea2.setChecked(false);
                    order_oversea4.setChecked(false);
                    jp_order_hint2_1.setText(getString(R.string.order_oversea3_hint1));
                    jp_order_hint2_1.setVisibility(View.VISIBLE);
                    jp_order_hint2_2.setText(Html.fromHtml(getString(R.string.order_oversea3_hint2_1)));
                    jp_order_hint2_2.setVisibility(View.VISIBLE);
                    jp_order_hint2_2.setEnabled(true);
                    jp_order_hint2_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=184");
                            startActivity(intent);
                        }
                    });
                    jp_order_hint2_3.setVisibility(View.GONE);
                    jp_order_hint2_4.setVisibility(View.GONE);
                    if (event_service) {
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        serviceFee = "0";
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                    }
                    if (have_coupon) {
                        setCouponView(i_transport);
                        if (have_coupon_discount) {
                            if (select_use.equals("2")) {
                                setZeroCardCost(zero_card_installment);
                            } else {
                                setTotalCost();
                            }
                        }

                    }

                    order_reward2.clearFocus();
                    relativeLayout8.setVisibility(View.VISIBLE);
                    if (isMemberDay) {
                        relativeLayout10_event.setVisibility(View.VISIBLE);
                        if (haveDiscount) {
                            member_day_layout.setVisibility(View.VISIBLE);
                            if (select_use.equals("2")) {
                                setZeroCardCost(zero_card_installment);
                            } else {
                                setTotalCost();
                            }
                        }
                    }
                    if (discount_use_jptojp_list.size() > 0) {
                        Boolean isReallyAllowed = true;
                        for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                            if (discount_use_jptojp_list.get(i).equals("false")) {
                                isReallyAllowed = false;
                                linearLayout_discount_set.getChildAt(i).setVisibility(View.VISIBLE);
                                linearLayout_discount_set2.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                        }

                        if (!isReallyAllowed) {
                            order_pay_all_tw.setText(getString(R.string.order_tw) + goods_price_tw + getString(R.string.category_nt_dollar));
                            order_pay_all_jp.setText(getString(R.string.order_jp) + goods_price_jpy + getString(R.string.category_nt_dollar_jp));
                            order_wonprice_jp.setText(goods_price_jpy + " " + getString(R.string.category_nt_dollar_jp));
                            order_wonprice_tw.setText(goods_price_tw + " " + getString(R.string.category_nt_dollar));
                            if (select_use.equals("2")) {
                                setZeroCardCost(zero_card_installment);
                            } else {
                                setTotalCost();
                            }
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }

                    if (discount_event_rakuten) {
                        order_wonprice_event.setVisibility(View.VISIBLE);
                        order_wonprice_event2.setVisibility(View.VISIBLE);
                        order_pay_all_tw.setText(getString(R.string.order_tw) + goods_price_tw + getString(R.string.category_nt_dollar));
                        order_pay_all_jp.setText(getString(R.string.order_jp) + goods_price_jpy + getString(R.string.category_nt_dollar_jp));
                        order_wonprice_jp.setText(goods_price_jpy + " " + getString(R.string.category_nt_dollar_jp));
                        order_wonprice_tw.setText(goods_price_tw + " " + getString(R.string.category_nt_dollar));
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }

                        recyclerAdapter.notifyDataSetChanged();
                    }

                    if (have_mercari_discount) {
                        order_mercari_discount_layout.setVisibility(View.VISIBLE);
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                    }

                    if (have_rakuma_cooperationSeller) {
                        order_rakuma_layout.setVisibility(View.VISIBLE);
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                    }

                    if (have_double_eleven) {
                        relativeLayout11_event.setVisibility(View.VISIBLE);
                    }

                    if (have_double_eleven_bonus) {
                        double_eleven_layout.setVisibility(View.VISIBLE);
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                        recyclerAdapter.notifyDataSetChanged();
                    }

                    if (have_rakuten_cashback) {
                        relativeLayout12_event.setVisibility(View.VISIBLE);
                    }

                    if (have_mercari_cashback) {
                        relativeLayout13_event.setVisibility(View.VISIBLE);
                    }

                    if (have_rakuma_cashback) {
                        relativeLayout14_event.setVisibility(View.VISIBLE);
                    }

                    if (have_website_cashback) {
                        relativeLayout15_event.setVisibility(View.VISIBLE);
                    }

                    if (aftee_check_use) {
                        relativeLayout_pay_method.setVisibility(View.VISIBLE);
                        pay_aftee_ly.setVisibility(View.VISIBLE);
                        if (aftee_event_hint.getText().toString().length() > 0) {
                            aftee_event_hint.setVisibility(View.VISIBLE);
                        }
                    }

                    pay_credit_card_ly.setVisibility(View.VISIBLE);

                    if (have_friend_recommend) {
                        linearLayout_friend.setVisibility(View.VISIBLE);
                    }

                    if (have_mms) {
                        relativeLayout9_event.setVisibility(View.VISIBLE);
                    }

                    if (membersday_feedback_price_msg) {
                        setEvent_membersday_feedback_price_msg(goods_price_tw + "");

                    }
                } else {
                    if (!order_oversea1.isChecked()) {
                        if (!order_oversea2.isChecked()) {
                            if (!order_oversea4.isChecked()) {
                                order_oversea3.setChecked(true);
                            }
                        }
                    }
                }
            }
        });

        // Route "9" reverses what the other routes show. The reward is reset and its row hidden,
        // event rows are hidden, prices return to the ori_total_price values, and AFTEE and credit
        // card stop being offered.
        order_oversea4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    i_transport = "9";
                    order_oversea1.setChecked(false);
                    order_oversea2.setChecked(false);
                    order_oversea3.setChecked(false);
                    jp_order_hint2_1.setText(getString(R.string.order_oversea4_hint1));
                    jp_order_hint2_1.setVisibility(View.VISIBLE);
                    jp_order_hint2_2.setText(getString(R.string.order_oversea4_hint2));
                    jp_order_hint2_2.setVisibility(View.VISIBLE);
                    jp_order_hint2_2.setEnabled(false);
                    jp_order_hint2_3.setText(getString(R.string.order_oversea4_hint3));
                    jp_order_hint2_3.setVisibility(View.VISIBLE);
                    jp_order_hint2_3.setEnabled(false);
                    jp_order_hint2_4.setText(Html.fromHtml(getString(R.string.order_oversea4_hint4_1)));
                    jp_order_hint2_4.setVisibility(View.VISIBLE);
                    jp_order_hint2_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=301007");
                            startActivity(intent);
                        }
                    });
                    // last captures the total before any reward deduction: the shown total plus
                    // the reward typed. For example, a shown total of 900 with 100 typed gives
                    // last 1000. This must run before setText("0") below, which changes the
                    // reward. jp_order_total2 must hold only an integer once the NT dollar suffix
                    // is removed, otherwise parseInt throws.
                    if (order_reward2.getText().toString().length() == 0) {
                        last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    } else {
                        last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                    }
                    // setText("0") fires afterTextChanged, which recomputes the total with a zero
                    // reward.
                    order_reward2.setText("0");

                    relativeLayout8.setVisibility(View.GONE);
                    if (event_service) {
                        order_servicefee_event.setVisibility(View.GONE);
                        // Under event_service, route "9" is charged the service fee that the other
                        // routes waive.
                        serviceFee = "200";
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                    }
                    if (have_coupon) {
                        setCouponView(i_transport);
                        if (have_coupon_discount) {
                            if (select_use.equals("2")) {
                                setZeroCardCost(zero_card_installment);
                            } else {
                                setTotalCost();
                            }
                        }

                    }
                    // Route "9" only hides this row. The other routes call
                    // setEvent_membersday_feedback_price_msg instead.
                    if (membersday_feedback_price_msg) {
                        relativeLayout7_event4.setVisibility(View.GONE);

                    }

                    // On route "9", the member-day discount is also skipped by the reward cap and
                    // by all_total at submit.
                    if (isMemberDay) {
                        relativeLayout10_event.setVisibility(View.GONE);
                        if (haveDiscount) {
                            member_day_layout.setVisibility(View.GONE);
                            if (select_use.equals("2")) {
                                setZeroCardCost(zero_card_installment);
                            } else {
                                setTotalCost();
                            }
                        }
                    }
                    // Reverse of the loop on the other routes. The same index-aligned children are
                    // hidden, and the labels switch to the ori_total_price values.
                    if (discount_use_jptojp_list.size() > 0) {
                        Boolean isReallyAllowed = true;
                        for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                            if (discount_use_jptojp_list.get(i).equals("false")) {
                                isReallyAllowed = false;
                                linearLayout_discount_set.getChildAt(i).setVisibility(View.GONE);
                                linearLayout_discount_set2.getChildAt(i).setVisibility(View.GONE);
                            }
                        }

                        if (!isReallyAllowed) {
                            order_pay_all_tw.setText(getString(R.string.order_tw) + ori_total_price_twd + getString(R.string.category_nt_dollar));
                            order_pay_all_jp.setText(getString(R.string.order_jp) + ori_total_price_jpy + getString(R.string.category_nt_dollar_jp));
                            order_wonprice_jp.setText(ori_total_price_jpy + " " + getString(R.string.category_nt_dollar_jp));
                            order_wonprice_tw.setText(ori_total_price_twd + " " + getString(R.string.category_nt_dollar));
                            if (select_use.equals("2")) {
                                setZeroCardCost(zero_card_installment);
                            } else {
                                setTotalCost();
                            }
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }

                    if (discount_event_rakuten) {
                        order_wonprice_event.setVisibility(View.GONE);
                        order_wonprice_event2.setVisibility(View.GONE);
                        order_pay_all_tw.setText(getString(R.string.order_tw) + ori_total_price_twd + getString(R.string.category_nt_dollar));
                        order_pay_all_jp.setText(getString(R.string.order_jp) + ori_total_price_jpy + getString(R.string.category_nt_dollar_jp));
                        order_wonprice_jp.setText(ori_total_price_jpy + " " + getString(R.string.category_nt_dollar_jp));
                        order_wonprice_tw.setText(ori_total_price_twd + " " + getString(R.string.category_nt_dollar));
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }

                        recyclerAdapter.notifyDataSetChanged();
                    }

                    if (have_mercari_discount) {
                        order_mercari_discount_layout.setVisibility(View.GONE);
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                    }

                    if (have_rakuma_cooperationSeller) {
                        order_rakuma_layout.setVisibility(View.GONE);
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                    }

                    if (have_double_eleven) {
                        relativeLayout11_event.setVisibility(View.GONE);
                    }

                    if (have_double_eleven_bonus) {
                        double_eleven_layout.setVisibility(View.GONE);
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                        recyclerAdapter.notifyDataSetChanged();
                    }

                    if (have_rakuten_cashback) {
                        relativeLayout12_event.setVisibility(View.GONE);
                    }

                    if (have_mercari_cashback) {
                        relativeLayout13_event.setVisibility(View.GONE);
                    }

                    if (have_rakuma_cashback) {
                        relativeLayout14_event.setVisibility(View.GONE);
                    }

                    if (have_website_cashback) {
                        relativeLayout15_event.setVisibility(View.GONE);
                    }

                    // If AFTEE was the selected method (select_use "1"), it falls back to "0",
                    // recomputes and checks pay_account, so a hidden method cannot stay selected.
                    // select_use is changed before setTotalCost so the recompute already uses the
                    // new method.
                    if (aftee_check_use) {
                        if (select_use.equals("1")) {
                            select_use = "0";
                            setTotalCost();
                            pay_account.setChecked(true);
                            pay_aftee_ly.setVisibility(View.GONE);
                        } else {
                            pay_aftee_ly.setVisibility(View.GONE);
                        }

                        // Once AFTEE is gone, the payment-method section stays only if zero card
                        // can still be offered: zero_card_check_use is on and partial is not "1".
                        if (zero_card_check_use) {
                            relativeLayout_pay_method.setVisibility(View.VISIBLE);
                            if (partial.equals("1")) {
                                relativeLayout_pay_method.setVisibility(View.GONE);
                            }
                        } else {
                            relativeLayout_pay_method.setVisibility(View.GONE);
                        }

                        if (aftee_event_hint.getText().toString().length() > 0) {
                            aftee_event_hint.setVisibility(View.GONE);
                        }


                    }

                    // Same fallback for the credit card method (select_use "4"), which route "9"
                    // also removes.
                    if (select_use.equals("4")) {
                        select_use = "0";
                        setTotalCost();
                        pay_account.setChecked(true);
                        pay_credit_card_ly.setVisibility(View.GONE);
                    } else {
                        pay_credit_card_ly.setVisibility(View.GONE);
                    }

                    if (have_friend_recommend) {
                        linearLayout_friend.setVisibility(View.GONE);
                    }

                    if (have_mms) {
                        relativeLayout9_event.setVisibility(View.GONE);
                    }
                } else {
                    if (!order_oversea1.isChecked()) {
                        if (!order_oversea2.isChecked()) {
                            if (!order_oversea3.isChecked()) {
                                order_oversea4.setChecked(true);
                            }
                        }
                    }
                }
            }
        });

        // Partial pair, with "0" on this toggle and "1" on the other. Choosing "0" offers zero
        // card again when zero_card_check_use is on. It also resets zero_card_installment to 0 and
        // clears the term group and zero_card_cb, so a zero card payment needs a fresh term and a
        // fresh agreement.
        order_partial1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    partial = "0";
                    order_partial2.setChecked(false);
                    if (zero_card_check_use) {
                        pay_zero_card_ly.setVisibility(View.VISIBLE);
                        relativeLayout_pay_method.setVisibility(View.VISIBLE);
                        // Both branches check pay_account. Only the zero card label differs, and
                        // non-members also see relativeLayout_pay_zero_card_not_yet.
                        if (isZeroCardMember) {
                            pay_account.setChecked(true);
                            pay_zero_card_tv.setText(getString(R.string.aftee_hint4));
                        } else {
                            relativeLayout_pay_zero_card_not_yet.setVisibility(View.VISIBLE);
                            pay_account.setChecked(true);
                            pay_zero_card_tv.setText(getString(R.string.aftee_hint3));
                        }
                        zero_card_installment = 0;
                        radio_group_zero_card.clearCheck();
                        zero_card_cb.setChecked(false);
                        if (is_zero_card_n_event) {
                            zero_card_hint3.setVisibility(View.VISIBLE);
                        } else if (is_zero_card_error_event) {
                            zero_card_hint3.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (!order_partial2.isChecked()) {
                        order_partial1.setChecked(true);
                    }
                }
            }
        });

        // Choosing partial "1" removes zero card. If it was the selected method (select_use "2"),
        // it falls back to "0", recomputes, and unchecks every term button before hiding the row.
        order_partial2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    partial = "1";
                    order_partial1.setChecked(false);
                    if (zero_card_check_use) {
                        if (select_use.equals("2")) {
                            select_use = "0";
                            setTotalCost();
                            pay_account.setChecked(true);

                            zero_card_1.setChecked(false);
                            zero_card_3.setChecked(false);
                            zero_card_6.setChecked(false);
                            zero_card_9.setChecked(false);
                            zero_card_12.setChecked(false);
                            zero_card_18.setChecked(false);
                            zero_card_24.setChecked(false);
                            zero_card_30.setChecked(false);

                            pay_zero_card_ly.setVisibility(View.GONE);
                        } else {
                            pay_zero_card_ly.setVisibility(View.GONE);
                        }

                        // The payment-method section stays only if AFTEE can still be offered. It
                        // is hidden again on route "9", which removes AFTEE. This mirrors the rule
                        // in the route "9" handler.
                        if (aftee_check_use) {
                            relativeLayout_pay_method.setVisibility(View.VISIBLE);
                            if (i_transport.equals("9")) {
                                relativeLayout_pay_method.setVisibility(View.GONE);
                            }
                        } else {
                            relativeLayout_pay_method.setVisibility(View.GONE);
                        }

                        relativeLayout_pay_zero_card_not_yet.setVisibility(View.GONE);
                        // The n-event also hides installment_event. The error event hides only
                        // zero_card_hint3.
                        if (is_zero_card_n_event) {
                            zero_card_hint3.setVisibility(View.GONE);
                            installment_event.setVisibility(View.GONE);

                        } else if (is_zero_card_error_event) {
                            zero_card_hint3.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (!order_partial1.isChecked()) {
                        order_partial2.setChecked(true);
                    }
                }
            }
        });


        // Volume pair: toggle 1 stores "0" and toggle 2 stores "1", with the same always-one-on
        // rule.
        jp_order_volume1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    volume = "1";
                    jp_order_volume1.setChecked(false);
                } else {
                    if (!jp_order_volume1.isChecked()) {
                        jp_order_volume2.setChecked(true);
                    }
                }
            }
        });

        // Sets the upper bound of the reward filter, and only when the field gains focus. Steps:
        // start from the total before the reward. On routes other than "9", the member-day net
        // price and then the double-eleven net price replace it, so double-eleven wins when both
        // apply. A coupon-based total replaces it only if it is smaller. The filter then allows 0
        // up to the smaller of Reward and last.
        order_reward2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (order_reward2.getText().toString().length() == 0) {
                        last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                        if (haveDiscount) {
                            if (!i_transport.equals("9")) {
                                last = member_day_price - member_day_discount;
                            }
                        }
                        if (have_double_eleven_bonus) {
                            if (!i_transport.equals("9")) {
                                last = double_eleven_price - double_eleven_discount;
                            }
                        }
                        if (have_coupon_discount) {
                            if (coupon_price > 0) {
                                // Coupon-based total, for example: goods_price_tw 1000, serviceFee
                                // "0", coupon_price 100 and mercari_discount 50 give tempLast 850.
                                // If last was 900, it becomes 850.
                                int tempLast = goods_price_tw + Integer.valueOf(serviceFee) - coupon_price;
                                if (have_mercari_cooperationSeller) {
                                    tempLast = tempLast - mercari_seller_discount;
                                }
                                if (have_mercari_discount) {
                                    tempLast = tempLast - mercari_discount;
                                }
                                if (have_rakuma_cooperationSeller) {
                                    tempLast = tempLast - rakuma_seller_discount;
                                }
                                if (tempLast < last) {
                                    last = tempLast;
                                }
                            }
                        }
                        Log.i("telnotor_debug", "Reward:" + Reward);
                        Log.i("telnotor_debug", "last:" + last);
                        // Reward is compared as a double, and the cap is passed as a string. With
                        // last 850, Reward "300" gives a filter of 0..300 and Reward "1200" gives
                        // 0..850. Reward must parse as a number, or parseDouble throws.
                        if (Double.parseDouble(Reward) > last) {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", last + "")});
                        } else {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", Reward)});
                        }
                    } else {
                        // With a reward already typed, it is added back to the shown total to get
                        // the total before the reward. For example, a shown 700 with 200 typed
                        // gives 900. The steps after this match the empty-field branch.
                        last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                        if (haveDiscount) {
                            if (!i_transport.equals("9")) {
                                last = member_day_price - member_day_discount;
                            }
                        }
                        if (have_double_eleven_bonus) {
                            if (!i_transport.equals("9")) {
                                last = double_eleven_price - double_eleven_discount;
                            }
                        }
                        if (have_coupon_discount) {
                            if (coupon_price > 0) {
                                int tempLast = goods_price_tw + Integer.valueOf(serviceFee) - coupon_price;
                                if (have_mercari_cooperationSeller) {
                                    tempLast = tempLast - mercari_seller_discount;
                                }
                                if (have_mercari_discount) {
                                    tempLast = tempLast - mercari_discount;
                                }
                                if (have_rakuma_cooperationSeller) {
                                    tempLast = tempLast - rakuma_seller_discount;
                                }
                                if (tempLast < last) {
                                    last = tempLast;
                                }
                            }
                        }
                        Log.i("telnotor_debug", "Reward:" + Reward);
                        Log.i("telnotor_debug", "last:" + last);
                        if (Double.parseDouble(Reward) > last) {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", last + "")});
                        } else {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", Reward)});
                        }
                    }
                }
            }
        });

        // Every edit of the reward field recomputes the total. An empty field only blanks the
        // deduction label and still recomputes.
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
                    if (select_use.equals("2")) {
                        setZeroCardCost(zero_card_installment);
                    } else {
                        setTotalCost();
                    }
                } else {
                    jp_order_reward.setText("");
                    if (select_use.equals("2")) {
                        setZeroCardCost(zero_card_installment);
                    } else {
                        setTotalCost();
                    }
                }
            }
        });

        // Submit handler. The checks run in a fixed order, and the first failure shows its toast
        // and stops, so the order decides which hint the user sees first. Only when all pass is
        // all_total computed for the selected method.
        btn_first_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mercariNeedCheck is re-derived only when isMercari is set. Otherwise it keeps
                // its previous value.
                if (isMercari) {
                    if (cb_mercari_alert.isChecked()) {
                        mercariNeedCheck = false;
                    } else {
                        mercariNeedCheck = true;
                    }
                }
                if (mercariNeedCheck) {
                    Toast.makeText(JpItemOrderActivity.this, getString(R.string.jp_order_title9_hint), Toast.LENGTH_LONG).show();
                } else if (multipleShippingAgree.length() == 0) {
                    Toast.makeText(JpItemOrderActivity.this, getString(R.string.jp_order_title8_hint), Toast.LENGTH_LONG).show();
                } else if (i_transport.length() == 0) {
                    Toast.makeText(JpItemOrderActivity.this, getString(R.string.jp_order_title1_hint), Toast.LENGTH_LONG).show();
                } else if (partial.length() == 0) {
                    Toast.makeText(JpItemOrderActivity.this, getString(R.string.jp_order_title2_hint), Toast.LENGTH_LONG).show();
                } else if (volume.length() == 0) {
                    Toast.makeText(JpItemOrderActivity.this, getString(R.string.jp_order_title3_hint), Toast.LENGTH_LONG).show();
                } else if (repackage.length() == 0) {
                    Toast.makeText(JpItemOrderActivity.this, getString(R.string.jp_order_title4_hint), Toast.LENGTH_LONG).show();
                } else if (have_coupon && coupon_id.equals("")) {
                    Toast.makeText(JpItemOrderActivity.this, getString(R.string.order_title7_hint), Toast.LENGTH_LONG).show();
                } else {
                    // The typed reward must be an integer, or Integer.valueOf throws. Its range is
                    // already limited by the MinMaxFilter set on focus.
                    if (order_reward2.getText().toString().length() > 0) {
                        use_reward = Integer.valueOf(order_reward2.getText().toString());
                    } else {
                        use_reward = 0;
                    }

                    // Focus is dropped before the totals are computed. Any exception from this is
                    // ignored.
                    try {
                        if (order_reward2.hasFocus()) {
                            order_reward2.clearFocus();
                        }
                    } catch (Exception e) {
                    }
                    // Account payment (select_use "0"). The base is goods_price_tw + serviceFee -
                    // use_reward - coupon_price. Each later matching block assigns all_total again
                    // instead of subtracting more, so the last applicable block decides the
                    // amount. Example: 1000 + 0 - 100 - 50 = 850. With haveDiscount and
                    // member_day_discount 80 it becomes 770. If have_mercari_cooperationSeller is
                    // also set, its block replaces that with a total that has no member-day
                    // amount.
                    if (select_use.equals("0")) {
                        all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price;
                        if (haveDiscount) {
                            if (!i_transport.equals("9")) {
                                all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - member_day_discount;
                            }
                        }
                        if (have_double_eleven_bonus) {
                            if (!i_transport.equals("9")) {
                                all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - double_eleven_discount;
                            }
                        }
                        if (discount_event_rakuten) {
                            if (i_transport.equals("9")) {
                                all_total = ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price;

                            }
                        }

                        // This block has no route check, so it applies on route "9" as well.
                        if (have_mercari_cooperationSeller) {
                            all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount;

                        }

                        if (have_rakuma_cooperationSeller) {
                            if (!i_transport.equals("9")) {
                                all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount;
                            }

                        }

                        // mercari_discount is combined with at most one seller discount, Mercari
                        // first, then Rakuma. Coming after the single-discount blocks, it
                        // overrides them.
                        if (have_mercari_discount) {
                            if (!i_transport.equals("9")) {
                                if (have_mercari_cooperationSeller) {
                                    all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount - mercari_discount;
                                } else if (have_rakuma_cooperationSeller) {
                                    all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount - mercari_discount;
                                } else {
                                    all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount;
                                }
                            }

                        }

                        // On route "9", a single "false" entry sets the total back to
                        // ori_total_price_twd, overriding every block above.
                        if (i_transport.equals("9")) {
                            if (discount_use_jptojp_list.size() > 0) {
                                Boolean isReallyAllowed = true;
                                for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                                    if (discount_use_jptojp_list.get(i).equals("false")) {
                                        isReallyAllowed = false;

                                    }
                                }

                                if (!isReallyAllowed) {
                                    all_total = ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price;

                                }
                            }
                        }
                        getPayDataInfo("t_pay1");
                    } else if (select_use.equals("1")) {
                        all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price + Integer.valueOf(aftee_system_fee);
                        if (haveDiscount) {
                            if (!i_transport.equals("9")) {
                                all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - member_day_discount + Integer.valueOf(aftee_system_fee);
                                aftee_paid = aftee_paid + "&seller_discount=" + (member_day_discount + coupon_price);
                            }
                        }
                        if (have_double_eleven_bonus) {
                            if (!i_transport.equals("9")) {
                                all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - double_eleven_discount + Integer.valueOf(aftee_system_fee);
                                aftee_paid = aftee_paid + "&seller_discount=" + (double_eleven_discount + coupon_price);
                            }
                        }

                        if (discount_event_rakuten) {
                            if (i_transport.equals("9")) {
                                all_total = ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price + Integer.valueOf(aftee_system_fee);

                            }
                        }

                        if (have_mercari_cooperationSeller) {
                            all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount + Integer.valueOf(aftee_system_fee);
                            if (!aftee_paid.contains("&seller_discount=")) {
                                aftee_paid = aftee_paid + "&seller_discount=" + (mercari_seller_discount + coupon_price);
                            }
                        }

                        if (have_rakuma_cooperationSeller) {
                            if (!i_transport.equals("9")) {
                                all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount + Integer.valueOf(aftee_system_fee);
                                if (!aftee_paid.contains("&seller_discount=")) {
                                    aftee_paid = aftee_paid + "&seller_discount=" + (rakuma_seller_discount + coupon_price);
                                }
                            }

                        }

                        if (have_mercari_discount) {
                            if (!i_transport.equals("9")) {
                                if (have_mercari_cooperationSeller) {
                                    all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount - mercari_discount + Integer.valueOf(aftee_system_fee);
                                    // aftee_paid is rebuilt from the shown total with the suffix
                                    // removed, which drops anything appended earlier. The
                                    // parameter then carries the combined discount. For example,
                                    // seller 30 + mercari 50 + coupon 100 gives
                                    // seller_discount=180.
                                    aftee_paid = jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), "");
                                    aftee_paid = aftee_paid + "&seller_discount=" + (mercari_seller_discount + mercari_discount + coupon_price);
                                } else if (have_rakuma_cooperationSeller) {
                                    all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount - mercari_discount + Integer.valueOf(aftee_system_fee);
                                    aftee_paid = jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), "");
                                    aftee_paid = aftee_paid + "&seller_discount=" + (rakuma_seller_discount + mercari_discount + coupon_price);
                                } else {
                                    all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount + Integer.valueOf(aftee_system_fee);
                                    if (!aftee_paid.contains("&seller_discount=")) {
                                        aftee_paid = aftee_paid + "&seller_discount=" + (mercari_discount + coupon_price);
                                    }
                                }
                                Log.i("telnotor_debug", "aftee_paid :  " + aftee_paid);
                            }

                        }

                        if (i_transport.equals("9")) {
                            if (discount_use_jptojp_list.size() > 0) {
                                Boolean isReallyAllowed = true;
                                for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                                    if (discount_use_jptojp_list.get(i).equals("false")) {
                                        isReallyAllowed = false;

                                    }
                                }

                                if (!isReallyAllowed) {
                                    all_total = ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price + Integer.valueOf(aftee_system_fee);

                                }
                            }
                        }
                        // A coupon is still reported on its own when no discount block appended
                        // the parameter.
                        if (coupon_price > 0) {
                            if (!aftee_paid.contains("&seller_discount=")) {
                                aftee_paid = aftee_paid + "&seller_discount=" + coupon_price;
                            }
                        }
                        // The AFTEE flow receives the aftee_* values and aftee_aid. The order is
                        // submitted with "t_pay1_ft" only when the success callback reports true.
                        // A false result does nothing.
                        afteeWebview = new AfteeWebview(JpItemOrderActivity.this, aftee_action, aftee_from, aftee_service_fee, aftee_local_fee, aftee_reward, aftee_system_fee, aftee_paid, aftee_aid, new AfteeWebview.SucceededListener() {
                            @Override
                            public void setAfteeUsed(Boolean afteeUsed) {
                                Log.i("telnotor_debug", "setAfteeUsed -> " + afteeUsed);
                                if (afteeUsed) {
                                    getPayDataInfo("t_pay1_ft");
                                }
                            }
                        }, new AfteeWebview.Error401Listener() {
                            @Override
                            public void showNeedLoginDialog(Boolean showNeedLoginDialog) {
                                if (showNeedLoginDialog) {
                                    // A 401 from the AFTEE flow goes through the shared login
                                    // check, using a payload with error_code "300".
                                    BaseConfig.checkNeedLogin(JpItemOrderActivity.this, "{\"error_code\":\"300\"}");
                                }
                            }
                        }, new AfteeWebview.Error402Listener() {
                            @Override
                            public void show402Dialog(Boolean show402Dialog) {
                                if (show402Dialog) {
                                    // A 402 shows a dialog whose link opens
                                    // AccountPersonalActivity. It then dismisses the dialog and
                                    // finishes this screen.
                                    Dialog dialog = new Dialog(JpItemOrderActivity.this);
                                    dialog.setContentView(R.layout.aftee_error402_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    TextView aftee401_hint2 = (TextView) dialog.findViewById(R.id.aftee401_hint2);
                                    aftee401_hint2.setText(Html.fromHtml(getString(R.string.aftee401_hint2)));
                                    aftee401_hint2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(JpItemOrderActivity.this, AccountPersonalActivity.class);
                                            startActivity(intent);
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        });
                        afteeWebview.show();
                    } else if (select_use.equals("2")) {
                        // zero_card_installment 0 means no term is chosen. Choosing partial "0"
                        // resets it to 0.
                        if (zero_card_installment == 0) {
                            Toast.makeText(JpItemOrderActivity.this, getString(R.string.zero_card_hint11), Toast.LENGTH_LONG).show();
                        } else {
                            // installment_cost must parse as an integer once the suffix is
                            // removed. Any exception in this block is only logged, so nothing is
                            // submitted and no toast is shown.
                            try {
                                // Zero card payment (select_use "2"). The block order and override
                                // rules match select_use "0", plus the installment cost shown in
                                // installment_cost.
                                all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price + Integer.valueOf(installment_cost.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                                if (haveDiscount) {
                                    if (!i_transport.equals("9")) {
                                        all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - member_day_discount + Integer.valueOf(installment_cost.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                                    }
                                }
                                if (have_double_eleven_bonus) {
                                    if (!i_transport.equals("9")) {
                                        all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - double_eleven_discount + Integer.valueOf(installment_cost.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                                    }
                                }
                                if (discount_event_rakuten) {
                                    if (i_transport.equals("9")) {
                                        all_total = ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price + Integer.valueOf(installment_cost.getText().toString().replace(getString(R.string.category_nt_dollar), ""));

                                    }
                                }

                                if (have_mercari_cooperationSeller) {
                                    all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount + Integer.valueOf(installment_cost.getText().toString().replace(getString(R.string.category_nt_dollar), ""));

                                }

                                if (have_rakuma_cooperationSeller) {
                                    if (!i_transport.equals("9")) {
                                        all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount + Integer.valueOf(installment_cost.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                                    }

                                }

                                if (have_mercari_discount) {
                                    if (!i_transport.equals("9")) {
                                        if (have_mercari_cooperationSeller) {
                                            all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount - mercari_discount + Integer.valueOf(installment_cost.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                                        } else if (have_rakuma_cooperationSeller) {
                                            all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount - mercari_discount + Integer.valueOf(installment_cost.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                                        } else {
                                            all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount + Integer.valueOf(installment_cost.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                                        }

                                    }

                                }

                                if (i_transport.equals("9")) {
                                    if (discount_use_jptojp_list.size() > 0) {
                                        Boolean isReallyAllowed = true;
                                        for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                                            if (discount_use_jptojp_list.get(i).equals("false")) {
                                                isReallyAllowed = false;

                                            }
                                        }

                                        if (!isReallyAllowed) {
                                            all_total = ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price + Integer.valueOf(installment_cost.getText().toString().replace(getString(R.string.category_nt_dollar), ""));

                                        }
                                    }
                                }
                                // zero_card_cb must be checked to continue. all_total has already
                                // been computed even when the request is refused.
                                if (zero_card_cb.isChecked()) {
                                    getZeroCardPayDataInfo();
                                } else {
                                    Toast.makeText(JpItemOrderActivity.this, getString(R.string.zero_card_hint9), Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                Log.i("telnotor_debug", "select_use 2 Exception :  " + e);
                            }
                        }
                    } else if (select_use.equals("4")) {
                        // Credit card payment (select_use "4"). It uses the same formulas and
                        // override order as select_use "0" and ends in getCreditCardDataInfo.
                        all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price;
                        if (haveDiscount) {
                            if (!i_transport.equals("9")) {
                                all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - member_day_discount;
                            }
                        }
                        if (have_double_eleven_bonus) {
                            if (!i_transport.equals("9")) {
                                all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - double_eleven_discount;
                            }
                        }

                        if (discount_event_rakuten) {
                            if (i_transport.equals("9")) {
                                all_total = ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price;

                            }
                        }

                        if (have_mercari_cooperationSeller) {
                            all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount;

                        }

                        if (have_rakuma_cooperationSeller) {
                            if (!i_transport.equals("9")) {
                                all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount;

                            }

                        }

                        if (have_mercari_discount) {
                            if (!i_transport.equals("9")) {
                                if (have_mercari_cooperationSeller) {
                                    all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount - mercari_discount;
                                } else if (have_rakuma_cooperationSeller) {
                                    all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount - mercari_discount;
                                } else {
                                    all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount;
                                }

                            }

                        }

                        if (i_transport.equals("9")) {
                            if (discount_use_jptojp_list.size() > 0) {
                                Boolean isReallyAllowed = true;
                                for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                                    if (discount_use_jptojp_list.get(i).equals("false")) {
                                        isReallyAllowed = false;

                                    }
                                }

                                if (!isReallyAllowed) {
                                    all_total = ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price;

                                }
                            }
                        }
                        getCreditCardDataInfo();

                    }



                }
            }
        });

        // The four payment buttons and the eight term buttons share one listener, so method and
        // term changes are handled in one place.
        pay_account.setOnCheckedChangeListener(mOnCheckedChangeListener);
        pay_aftee.setOnCheckedChangeListener(mOnCheckedChangeListener);
        pay_zero_card.setOnCheckedChangeListener(mOnCheckedChangeListener);
        pay_credit_card.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_1.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_3.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_6.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_9.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_12.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_18.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_24.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_30.setOnCheckedChangeListener(mOnCheckedChangeListener);

        zero_card_hint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/events/tw/20220420_zingala/index.php");
                startActivity(intent);
            }
        });

        // onTouch receives every MotionEvent of a gesture, so showAlert runs on down, move and up,
        // not once per tap. Returning false leaves the event unconsumed, so the view still handles
        // it.
        jp_order_alert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                showAlert();
                return false;
            }
        });

        // Same as above: the checkbox still toggles because the touch is not consumed.
        cb_alert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                showAlert();
                return false;
            }
        });

        cb_mercari_alert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                showMercariAlert();
                return false;
            }
        });
    }
}
