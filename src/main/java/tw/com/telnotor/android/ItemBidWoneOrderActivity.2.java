package tw.com.telnotor.android;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

/**
 * On this order screen, the listener keeps exactly one payment method checked. When zero card is
 * chosen, it also keeps at most one installment checked.
 */
public class ItemBidWoneOrderActivity extends AppCompatActivity {
    //region 成員變數列表

    private String id;
    private TextView installment_event;
    private TextView order_aftee_fee;
    private TextView order_aftee_fee_tv;
    private TextView pay_zero_card_tv;
    private RelativeLayout relativeLayout_pay_zero_card;
    private RelativeLayout relativeLayout_pay_zero_card_not_yet;
    private RadioButton pay_account, pay_aftee, pay_credit_card, pay_zero_card;
    private RadioButton zero_card_1, zero_card_3, zero_card_6, zero_card_9, zero_card_12, zero_card_18, zero_card_24, zero_card_30;

    private int use_reward = 0;
    private String Reward = "";
    private Boolean Paid = false;
    private String WonPirceTw = "";

    private Boolean close_reward = false;
    private String sn_48hrPay = "";
    private String hint_paid = "";
    private Boolean is_seller = false;              //是否為賣場會員
    private Boolean is_service_msg = false;         //是否有要顯示出客服訊息

    private String coupon_id = "";
    private String coupon_price = "0";
    private String coupon_percent = "0";
    private Boolean have_coupon = false;            //coupon是否有資料
    private Boolean in_48hours = true;
    private Boolean have_fish_coupon = false;       //是否有fish_coupon
    /**
     * Besides the listed codes, the zero card case briefly holds an empty string while
     * setTotalCost runs.
     */
    private String select_use = "0";                //0:時數幣 1:月租 2:零卡 4:信用卡
    private String aftee_action = "";
    private String aftee_from = "";
    private String aftee_system_fee = "";
    private String aftee_local_fee = "";
    private String aftee_reward = "";
    private String aftee_paid = "";
    private String aftee_service_fee = "";

    private Boolean aftee_check_use = false;        //是否使用月租
    private Boolean new_version178 = false;

    /**
     * Parsed with Double.valueOf and multiplied by 100 only when new_version178 is true.
     */
    private String percentage = "1.0";

    //信用卡手續費
    private String percentage_card = "0.00";
    private String credit_card_totalpay = "";

    private Boolean event_3pa_notice_alert = false;
    private String msg_label = "";
    private String msg_1w = "";
    private String msg_2w = "";
    private String msg_none = "";

    private Boolean membersday = false;
    private String membersday_reward_5000 = "";
    private String membersday_reward_10000 = "";
    private String membersday_reward_20000 = "";
    private String membersday_date = "";

    /**
     * Groups thousands and drops fractions with half-even rounding. For example, 12345 gives
     * "12,345" and 1234.5 gives "1,234".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");

    private Boolean month_reward = false;
    private String member_grade = "";
    private String title_N = "";
    private String title_Y = "";
    private String reward_set_20000 = "";
    private String reward_set_10000 = "";
    private String reward_set_5000 = "";
    private String month_date = "";
    private String event_alert = "";

    private Boolean seller_discount = false;
    private String discount_msg = "";
    private String SellerDiscount = "0";

    private Boolean zero_card_check_use = false;
    private Boolean isZeroCardMember = false;
    private Boolean is_zero_card_n_event = false;
    /**
     * There is one entry per installment button. The suffix is the month count the listener stores
     * in zero_card_installment.
     */
    private String installment1 = "1.78",installment3 = "2.56",installment6 = "3.63",installment9 = "4.71",installment12 = "5.82",installment18 = "8.7",installment24 = "11.11",installment30 = "13.64";
    private Boolean installment_n_event1 = false,installment_n_event3 = false,installment_n_event6 = false,installment_n_event9 = false,installment_n_event12 = false,installment_n_event18 = false,installment_n_event24 = false,installment_n_event30 = false;
    /**
     * 0 means no installment is chosen. The buttons set it to 1, 3, 6, 9, 12, 18, 24 or 30.
     */
    private int zero_card_installment = 0;
    private int zero_card_installment_cost = 0;

    private String paid_PackingId = "";
    private Boolean have_friend_recommend = false;
    private Boolean have_gold_platinum = false;
    private Boolean have_seller_mms = false;
    private Boolean is_gold_platinum = false;
    private Boolean paidBefore = false;
    private Boolean isCooperationSeller = false;
    private String giveawayDate = "";
    private String month = "";
    private String platinumLink = "";
    private String sellerLink = "";
    private String paymentToken = "";

    private Boolean have_double_eleven = false;
    private Boolean have_double_eleven_bonus = false;
    private String eventLink = "";
    private String eventMonth = "";
    private String eventDate = "";
    private Boolean have_seller_discount = false;
    private String eventSellerDiscont = "0";
    private Boolean have_member_discount = false;
    private String eventMemberDiscont = "0";

    /**
     * One listener serves both the payment buttons and the installment buttons. Exclusivity is
     * done by hand with setChecked(false). When this listener is attached to those buttons, each
     * such call comes back here with isChecked false, which every case ignores.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            switch (v.getId()) {
                case R.id.pay_account:      //時數幣
                    if (isChecked) {
                        select_use = "0";

                        order_aftee_fee_tv.setVisibility(View.GONE);
                        order_aftee_fee.setVisibility(View.GONE);
                        // select_use is set before setTotalCost so the total uses this method. The
                        // later unchecks do not alter select_use, since unchecked callbacks are
                        // ignored.
                        setTotalCost();
                        pay_aftee.setChecked(false);
                        pay_credit_card.setChecked(false);
                        pay_zero_card.setChecked(false);

                        // The installment panel is hidden for every method except zero card.
                        relativeLayout_pay_zero_card.setVisibility(View.GONE);

                        // The installment buttons are cleared only when zero_card_check_use is
                        // true, so otherwise they keep their state while hidden.
                        if(zero_card_check_use) {
                            //清除零卡分期選項
                            zero_card_1.setChecked(false);
                            zero_card_3.setChecked(false);
                            zero_card_6.setChecked(false);
                            zero_card_9.setChecked(false);
                            zero_card_12.setChecked(false);
                            zero_card_18.setChecked(false);
                            zero_card_24.setChecked(false);
                            zero_card_30.setChecked(false);
                            // installment_event is hidden only when the event flag is set, so it
                            // stays as it was otherwise.
                            if(is_zero_card_n_event) {
                                installment_event.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case R.id.pay_aftee:      //月租
                    if (isChecked) {
                        select_use = "1";
                        order_aftee_fee_tv.setVisibility(View.VISIBLE);
                        order_aftee_fee.setVisibility(View.VISIBLE);
                        if(new_version178) {
                            try {
                                // The fraction is shown as a percent through Double concatenation.
                                // For example, "0.035" gives "3.5" and the default "1.0" gives
                                // "100.0". Some values carry float noise, such as 0.07 * 100
                                // giving 7.000000000000001. A parse failure is swallowed and the
                                // label keeps its previous text.
                                order_aftee_fee_tv.setText(getString(R.string.order_afteefee3) + ( Double.valueOf(percentage) * 100) + getString(R.string.order_afteefee4));
                            } catch (Exception e) {
                            }
                        }
                        // Both the monthly and the credit card cases show aftee_system_fee as the
                        // fee amount.
                        order_aftee_fee.setText(aftee_system_fee + getString(R.string.category_nt_dollar));
                        setTotalCost();
                        pay_account.setChecked(false);
                        pay_credit_card.setChecked(false);
                        pay_zero_card.setChecked(false);

                        relativeLayout_pay_zero_card.setVisibility(View.GONE);

                        if(zero_card_check_use) {
                            //清除零卡分期選項
                            zero_card_1.setChecked(false);
                            zero_card_3.setChecked(false);
                            zero_card_6.setChecked(false);
                            zero_card_9.setChecked(false);
                            zero_card_12.setChecked(false);
                            zero_card_18.setChecked(false);
                            zero_card_24.setChecked(false);
                            zero_card_30.setChecked(false);
                            if(is_zero_card_n_event) {
                                installment_event.setVisibility(View.GONE);
                            }
                        }

                    }
                    break;

                case R.id.pay_credit_card:      //信用卡
                    if (isChecked) {
                        select_use = "4";
                        order_aftee_fee_tv.setVisibility(View.VISIBLE);
                        order_aftee_fee.setVisibility(View.VISIBLE);
                        try {
                            // A zero rate is tested separately so the label shows "0". The default
                            // "0.00" would otherwise print as "0.0" through Double concatenation.
                            // A bad or null string is swallowed and the label keeps its old text.
                            if (Double.valueOf(percentage_card) == 0) {
                                order_aftee_fee_tv.setText(getString(R.string.order_afteefee3) + "0" + getString(R.string.order_afteefee4));
                            } else {
                                order_aftee_fee_tv.setText(getString(R.string.order_afteefee3) + (Double.valueOf(percentage_card) * 100) + getString(R.string.order_afteefee4));
                            }
                        } catch (Exception e) {
                        }
                        // This is the same fee field the monthly case uses; only the percent label
                        // differs.
                        order_aftee_fee.setText(aftee_system_fee + getString(R.string.category_nt_dollar));
                        setTotalCost();
                        pay_account.setChecked(false);
                        pay_aftee.setChecked(false);
                        pay_zero_card.setChecked(false);

                        relativeLayout_pay_zero_card.setVisibility(View.GONE);

                        if(zero_card_check_use) {
                            //清除零卡分期選項
                            zero_card_1.setChecked(false);
                            zero_card_3.setChecked(false);
                            zero_card_6.setChecked(false);
                            zero_card_9.setChecked(false);
                            zero_card_12.setChecked(false);
                            zero_card_18.setChecked(false);
                            zero_card_24.setChecked(false);
                            zero_card_30.setChecked(false);
                            if(is_zero_card_n_event) {
                                installment_event.setVisibility(View.GONE);
                            }
                        }

                    }
                    break;

                case R.id.pay_zero_card:      //零卡
                    if (isChecked) {
                        // setTotalCost runs while select_use is empty, so it sees none of the
                        // codes "0", "1", "2" or "4". Code "2" is stored only afterwards, so
                        // moving the call below the next line changes what it reads.
                        select_use = "";
                        setTotalCost();
                        select_use = "2";
                        order_aftee_fee_tv.setVisibility(View.GONE);
                        order_aftee_fee.setVisibility(View.GONE);
                        pay_account.setChecked(false);
                        pay_aftee.setChecked(false);
                        pay_credit_card.setChecked(false);
                        // Members see the installment panel with all options unchecked. A fresh
                        // choice is needed before setTotalCost reflects a plan.
                        if(isZeroCardMember){
                            relativeLayout_pay_zero_card.setVisibility(View.VISIBLE);

                            if(zero_card_check_use) {
                                // Only this branch resets zero_card_installment to 0. The other
                                // payment cases uncheck the installment buttons but keep its last
                                // value.
                                zero_card_installment =0;
                                zero_card_1.setChecked(false);
                                zero_card_3.setChecked(false);
                                zero_card_6.setChecked(false);
                                zero_card_9.setChecked(false);
                                zero_card_12.setChecked(false);
                                zero_card_18.setChecked(false);
                                zero_card_24.setChecked(false);
                                zero_card_30.setChecked(false);

                            }

                        }else{
                            // Non-members get the not-yet layout and a verification request
                            // instead of the installment list.
                            relativeLayout_pay_zero_card_not_yet.setVisibility(View.VISIBLE);
                            pay_zero_card_tv.setText(getString(R.string.aftee_hint3));
                            getZeroCardVerifyInfo();
                        }

                    }
                    break;
                // Each installment button unchecks the other seven, then stores its month count.
                // setTotalCost must follow that assignment so it reads the new count.
                case R.id.zero_card_1:
                    if (isChecked) {
                        zero_card_3.setChecked(false);
                        zero_card_6.setChecked(false);
                        zero_card_9.setChecked(false);
                        zero_card_12.setChecked(false);
                        zero_card_18.setChecked(false);
                        zero_card_24.setChecked(false);
                        zero_card_30.setChecked(false);
                        zero_card_installment =1;
                        setTotalCost();
                    }
                    break;
                case R.id.zero_card_3:
                    if (isChecked) {
                        zero_card_1.setChecked(false);
                        zero_card_6.setChecked(false);
                        zero_card_9.setChecked(false);
                        zero_card_12.setChecked(false);
                        zero_card_18.setChecked(false);
                        zero_card_24.setChecked(false);
                        zero_card_30.setChecked(false);
                        zero_card_installment =3;
                        setTotalCost();
                    }
                    break;
                case R.id.zero_card_6:
                    if (isChecked) {
                        zero_card_1.setChecked(false);
                        zero_card_3.setChecked(false);
                        zero_card_9.setChecked(false);
                        zero_card_12.setChecked(false);
                        zero_card_18.setChecked(false);
                        zero_card_24.setChecked(false);
                        zero_card_30.setChecked(false);
                        zero_card_installment =6;
                        setTotalCost();
                    }
                    break;
                case R.id.zero_card_9:
                    if (isChecked) {
                        zero_card_1.setChecked(false);
                        zero_card_3.setChecked(false);
                        zero_card_6.setChecked(false);
                        zero_card_12.setChecked(false);
                        zero_card_18.setChecked(false);
                        zero_card_24.setChecked(false);
                        zero_card_30.setChecked(false);
                        zero_card_installment =9;
                        setTotalCost();
                    }
                    break;
                case R.id.zero_card_12:
                    if (isChecked) {
                        zero_card_1.setChecked(false);
                        zero_card_3.setChecked(false);
                        zero_card_6.setChecked(false);
                        zero_card_9.setChecked(false);
                        zero_card_18.setChecked(false);
                        zero_card_24.setChecked(false);
                        zero_card_30.setChecked(false);
                        zero_card_installment =12;
                        setTotalCost();
                    }
                    break;
                case R.id.zero_card_18:
                    if (isChecked) {
                        zero_card_1.setChecked(false);
                        zero_card_3.setChecked(false);
                        zero_card_6.setChecked(false);
                        zero_card_9.setChecked(false);
                        zero_card_12.setChecked(false);
                        zero_card_24.setChecked(false);
                        zero_card_30.setChecked(false);
                        zero_card_installment =18;
                        setTotalCost();
                    }
                    break;
                case R.id.zero_card_24:
                    if (isChecked) {
                        zero_card_1.setChecked(false);
                        zero_card_3.setChecked(false);
                        zero_card_6.setChecked(false);
                        zero_card_9.setChecked(false);
                        zero_card_12.setChecked(false);
                        zero_card_18.setChecked(false);
                        zero_card_30.setChecked(false);
                        zero_card_installment =24;
                        setTotalCost();
                    }
                    break;
                case R.id.zero_card_30:
                    if (isChecked) {
                        zero_card_1.setChecked(false);
                        zero_card_3.setChecked(false);
                        zero_card_6.setChecked(false);
                        zero_card_9.setChecked(false);
                        zero_card_12.setChecked(false);
                        zero_card_18.setChecked(false);
                        zero_card_24.setChecked(false);
                        zero_card_installment =30;
                        setTotalCost();
                    }
                    break;
            }
        }
    };
    //endregion

}
