package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.List;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;

/**
 * Order screen that works out and shows the order total in NT dollars, applying discount rules and
 * the AfteePay or credit card fee.
 */
public class JpItemOrderActivity extends AppCompatActivity {

    private String i_transport = "";
    private int ori_total_price_twd;
    private int goods_price_tw;
    private String serviceFee, id;
    private int coupon_price, use_reward, member_day_discount, double_eleven_discount, mercari_seller_discount, rakuma_seller_discount, mercari_discount;
    private Boolean haveDiscount, discount_event_rakuten, new_version178, have_double_eleven_bonus,
            have_mercari_cooperationSeller, have_rakuma_cooperationSeller, have_mercari_discount;
    private List<String> discount_use_jptojp_list;

    private CheckBox cb_alert, cb_mercari_alert;
    private RelativeLayout order_mercari_discount_layout, order_installment_layout;
    private TextView order_servicefee, jp_order_total2, order_credit_card_fee, order_aftee_fee;
    private EditText order_reward2;
    private String select_use, percentage, percentage_card, aftee_system_fee, credit_card_fee, aftee_paid, aftee_reward, aftee_service_fee, pre_order;

    /**
     * Asks the user to confirm a pre-order. The answer sets pre_order to "1" or "0" and checks or
     * unchecks cb_alert to match. Closing the dialog any other way leaves both unchanged.
     */
    private void showAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.jp_order_hint_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//※直角背景

        dialog.show();

        //說明頁連結
        TextView jp_order_alert3_1 = dialog.findViewById(R.id.alert3_1);
        jp_order_alert3_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i_alert = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                // Opens the help page in a web view that cannot be clicked through.
                i_alert.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=302001");
                startActivity(i_alert);
            }
        });

        RelativeLayout jp_order_no = dialog.findViewById(R.id.layout_no);
        jp_order_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pre_order = "0";
                cb_alert.setChecked(false);
                dialog.dismiss();
            }
        });

        RelativeLayout jp_order_yes = dialog.findViewById(R.id.layout_yes);
        jp_order_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pre_order = "1";
                cb_alert.setChecked(true);
                dialog.dismiss();
            }
        });
    }


    /**
     * Same yes/no pattern as showAlert but only toggles cb_mercari_alert; pre_order is not
     * touched.
     */
    private void showMercariAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.jp_order_mercari_hint_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//※直角背景

        dialog.show();

        RelativeLayout jp_order_mercari_no = dialog.findViewById(R.id.layout_no);
        jp_order_mercari_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_mercari_alert.setChecked(false);
                dialog.dismiss();
            }
        });

        RelativeLayout jp_order_mercari_yes = dialog.findViewById(R.id.layout_yes);
        jp_order_mercari_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_mercari_alert.setChecked(true);
                dialog.dismiss();
            }
        });
    }

    /**
     * Recomputes the shown total from scratch. Each rule below rebuilds total_price from the base
     * price instead of subtracting from the previous result, so when several flags are true only
     * the last matching rule counts. Member-day and double-eleven discounts never stack. Only the
     * Mercari discount block combines two discounts. serviceFee must hold integer text and every
     * flag must be set before this runs.
     */
    private void setTotalCost() {
        // Hidden on every recalculation; nothing in this method shows it again.
        order_installment_layout.setVisibility(View.GONE);
        //訂單
        if (order_reward2.getText().toString().length() > 0) {
            use_reward = Integer.valueOf(order_reward2.getText().toString());
        } else {
            use_reward = 0;
        }

        int total_price = 0;
        order_servicefee.setText(String.valueOf(serviceFee) + " " + getString(R.string.category_nt_dollar));
        total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price;
        jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));

        if (haveDiscount && !i_transport.equals("9")) {
            total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - member_day_discount;
            jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));
        }

        if (have_double_eleven_bonus && !i_transport.equals("9")) {
            total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - double_eleven_discount;
            jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));
        }

        if (discount_event_rakuten && i_transport.equals("9")) {
            // The Rakuten event price for transport "9" starts from ori_total_price_twd and
            // subtracts no further discount.
            total_price = ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price;
            jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));
        }

        // Unlike the other discount rules, this one has no transport "9" check, so it also applies
        // to transport "9" orders.
        if (have_mercari_cooperationSeller) {
            total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount;
            jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));
        }

        if (have_rakuma_cooperationSeller && !i_transport.equals("9")) {
            total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount;
            jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));
        }

        if (have_mercari_discount && !i_transport.equals("9")) {
            // Shown when the Mercari discount applies; this method never hides it again.
            order_mercari_discount_layout.setVisibility(View.VISIBLE);

            if (have_mercari_cooperationSeller) {
                total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount - mercari_seller_discount;
                jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));
            } else if (have_rakuma_cooperationSeller) {
                total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount - rakuma_seller_discount;
                jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));
            } else {
                total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount;
                jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));
            }
        }

        // For transport "9", one "false" entry in discount_use_jptojp_list drops every discount
        // and falls back to ori_total_price_twd. An empty list skips the check and keeps whatever
        // rule matched above.
        if (i_transport.equals("9") && discount_use_jptojp_list.size() > 0) {
            //全部符合活動才能使用
            Boolean check = true;
            for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                if (discount_use_jptojp_list.get(i).equals("false")) {
                    check = false;
                }
            }

            if (check == false) {
                //有不符合 不能打折
                total_price = ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price;
                jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));
            }
        }

        //AfteePay
        if (select_use.equals("1")) {
            try {
                // Rebuilds the discounted total with the same rule order as above, so the AfteePay
                // fee is charged on it. Both chains must change together.
                if (new_version178) {
                    total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price;
                    if (haveDiscount && !i_transport.equals("9")) {
                        total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - member_day_discount;
                    }
                    if (have_double_eleven_bonus && !i_transport.equals("9")) {
                        total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - double_eleven_discount;
                    }
                    if (discount_event_rakuten && i_transport.equals("9")) {
                        total_price = ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price;
                    }
                    if (have_mercari_cooperationSeller) {
                        total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount;
                    }
                    if (have_rakuma_cooperationSeller && !i_transport.equals("9")) {
                        total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount;
                    }
                    if (have_mercari_discount && !i_transport.equals("9")) {
                        if (have_mercari_cooperationSeller) {
                            total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount - mercari_discount;
                        } else if (have_rakuma_cooperationSeller) {
                            total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount - mercari_discount;
                        } else {
                            total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount;
                        }
                    }
                    if (i_transport.equals("9") && discount_use_jptojp_list.size() > 0) {
                        //全部符合活動才能使用
                        Boolean check = true;
                        for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                            if (discount_use_jptojp_list.get(i).equals("false")) {
                                check = false;
                            }
                        }

                        if (check == false) {
                            //有不符合 不能打折
                            total_price = ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price;
                        }
                    }
                    // The fee is the total times percentage, truncated toward zero by the int
                    // cast; the 1000 factors cancel. For example, a total of 1234 and a percentage
                    // of "0.025" give 30.85, shown as 30.
                    int f = (int) (total_price * (1000d * Double.valueOf(percentage)) / 1000d);
                    aftee_system_fee = f + "";
                    order_aftee_fee.setText(aftee_system_fee + getString(R.string.category_nt_dollar));
                    total_price += Integer.valueOf(aftee_system_fee);
                } else {
                    total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price;
                    total_price += Integer.valueOf(aftee_system_fee);
                }
                jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));

                aftee_reward = order_reward2.getText().toString();
                // aftee_paid is read back from the label, so it depends on the label just set
                // ending with this exact currency string.
                aftee_paid = jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), "");
                aftee_service_fee = serviceFee;
            } catch (Exception e) {
                Log.i("telnotor_debug", "aftee Exception :  " + e);
            }
        }

        //信用卡
        if (select_use.equals("4")) {
            try {
                total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price;
                if (haveDiscount && !i_transport.equals("9")) {
                    total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - member_day_discount;
                }
                if (have_double_eleven_bonus && !i_transport.equals("9")) {
                    total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - double_eleven_discount;
                }
                if (discount_event_rakuten && i_transport.equals("9")) {
                    total_price = ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price;
                }
                if (have_mercari_cooperationSeller) {
                    total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount;
                }
                if (have_rakuma_cooperationSeller && !i_transport.equals("9")) {
                    total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount;
                }
                if (have_mercari_discount && !i_transport.equals("9")) {
                    if (have_mercari_cooperationSeller) {
                        total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount - mercari_discount;
                    } else if (have_rakuma_cooperationSeller) {
                        total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount - mercari_discount;
                    } else {
                        total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount;
                    }
                }
                // Same rule chain as the AfteePay branch, so the card fee is charged on the
                // discounted total.
                if (i_transport.equals("9") && discount_use_jptojp_list.size() > 0) {
                    //全部符合活動才能使用
                    Boolean check = true;
                    for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                        if (discount_use_jptojp_list.get(i).equals("false")) {
                            check = false;
                        }
                    }

                    if (check == false) {
                        //有不符合 不能打折
                        total_price = ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price;
                    }
                }
                // Same truncation as the AfteePay fee: a total of 2000 with a percentage_card of
                // "0.02" adds 40.
                int f1 = (int) (total_price * (1000d * Double.valueOf(percentage_card)) / 1000d);
                credit_card_fee = f1 + "";
                order_credit_card_fee.setText(credit_card_fee + getString(R.string.category_nt_dollar));
                total_price += Integer.valueOf(credit_card_fee);

                jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));
            } catch (Exception e) {
                Log.i("telnotor_debug", "credit_card Exception :  " + e);
            }
        }
    }
}
