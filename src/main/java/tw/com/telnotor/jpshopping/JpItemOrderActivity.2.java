package tw.com.telnotor.jpshopping;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;

public class JpItemOrderActivity extends AppCompatActivity {
    private ArrayList<String> cart_id_list;
    private ArrayList<String> unit_price_list;
    private ArrayList<String> quantity_list;
    private String id;
    private TextView order_aftee_fee, order_credit_card_fee, pay_zero_card_tv, order_aftee_fee_tv, order_credit_card_fee_tv, installment_event;
    private RadioButton pay_account, pay_aftee, pay_credit_card, pay_zero_card;
    private RadioButton zero_card_1, zero_card_3, zero_card_6, zero_card_9, zero_card_12, zero_card_18, zero_card_24, zero_card_30;
    private RadioGroup radio_group_zero_card;
    private int use_reward = 0;
    private String serviceFee = "0";
    private RelativeLayout relativeLayout_pay_zero_card, order_aftee_fee_layout, order_credit_card_fee_layout, relativeLayout_pay_zero_card_not_yet;
    /**
     * Groups thousands and drops the fraction, e.g. 1234567 becomes "1,234,567".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    private Boolean event_service = false;
    private String coupon_id = "";
    private Boolean have_coupon = false;
    private String coupon_percent = "0";
    private int coupon_price = 0;
    private Boolean have_coupon_discount = false;
    private Boolean membersday_feedback_price_msg = false;
    private Boolean zero_card_check_use = false, isZeroCardMember = false, is_zero_card_error_event = false, is_zero_card_n_event = false;
    private String installment1 = "1.78", installment3 = "2.56", installment6 = "3.63", installment9 = "4.71",
            installment12 = "5.82", installment18 = "8.7", installment24 = "11.11", installment30 = "13.64";
    private Boolean installment_n_event1 = false, installment_n_event3 = false, installment_n_event6 = false, installment_n_event9 = false,
    installment_n_event12 = false, installment_n_event18 = false, installment_n_event24 = false, installment_n_event30 = false;
    /**
     * Payment choice as set by this listener: "0" account, "1" aftee, "4" credit card, "2" zero
     * card. It is briefly "" while the zero card is being selected.
     */
    private String select_use = "0";
    private int zero_card_installment = 0;
    private String aftee_action = "", aftee_from = "", aftee_system_fee = "", aftee_local_fee = "", aftee_reward = "", aftee_paid = "", aftee_service_fee = "";
    private Boolean aftee_check_use = false, new_version178 = false;
    private String percentage = "1.0";
    private String credit_card_fee = "";
    private String percentage_card = "0.00";
    private Boolean jpShoppingPreorder = false;
    private String pre_order = "";
    private Boolean have_friend_recommend = false, have_mms = false, is_gold_platinum = false;
    private String giveawayDate = "", month = "", platinumLink = "";
    private String paymentToken = "";
    private String memberDay_url = "";
    private Boolean isMemberDay = false, haveDiscount = false;
    private Boolean discount_event_rakuten = false;
    private Double discount_percent_rakuten = 1.0;
    private String discount_rakuten_msg = "";
    private Boolean have_double_eleven = false, have_double_eleven_bonus = false;
    private String eventLink = "", eventMonth = "", eventDate = "";
    private Boolean have_rakuten_cashback = false, have_mercari_cooperationSeller = false, have_rakuma_cooperationSeller = false;
    private Boolean have_mercari_cashback = false, have_rakuma_cashback = false, have_website_cashback = false;
    private int mercari_seller_discount = 0, rakuma_seller_discount = 0;
    private boolean isExpanded1 = true;
    private Boolean have_mercari_discount = false, isMercariCheck = false;
    private int mercari_discount = 0;
    private boolean isMercari = false, mercariNeedCheck = false;
    /**
     * One listener serves all four payment buttons and the eight installment buttons and
     * dispatches on the view id. The buttons are not left to a shared RadioGroup to keep them
     * exclusive, so each case unchecks the others itself.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  // 按下按鈕時會觸發的事件
            // Every case acts only when isChecked is true. So the setChecked(false) calls below
            // re-enter this method for the other buttons but change nothing there, and the
            // unchecking cannot recurse.
            switch(buttonView.getId()) {
                case R.id.pay_account:
                    if(isChecked) {
                        select_use = "0";
                        // select_use is already "0" here, so the total is computed for account
                        // payment before the other buttons are cleared.
                        setTotalCost();
                        pay_aftee.setChecked(false);
                        pay_credit_card.setChecked(false);
                        pay_zero_card.setChecked(false);
                        order_aftee_fee_layout.setVisibility(View.GONE);
                        order_credit_card_fee_layout.setVisibility(View.GONE);
                        relativeLayout_pay_zero_card.setVisibility(View.GONE);
                        // The installment buttons are touched only when zero_card_check_use is
                        // set. Leaving another payment does not reset zero_card_installment; only
                        // reselecting the zero card does.
                        if(zero_card_check_use) {
                            zero_card_1.setChecked(false);
                            zero_card_3.setChecked(false);
                            zero_card_6.setChecked(false);
                            zero_card_9.setChecked(false);
                            zero_card_12.setChecked(false);
                            zero_card_18.setChecked(false);
                            zero_card_24.setChecked(false);
                            zero_card_30.setChecked(false);
                            radio_group_zero_card.clearCheck();
                            // installment_event is hidden only when is_zero_card_n_event is set.
                            if(is_zero_card_n_event)
                                installment_event.setVisibility(View.GONE);
                        }
                    }
                    break;
                case R.id.pay_aftee:
                    if(isChecked) {
                        select_use = "1";
                        order_aftee_fee_layout.setVisibility(View.VISIBLE);
                        order_aftee_fee.setText(aftee_system_fee + " " + getString(R.string.category_nt_dollar));
                        if(new_version178) {
                            try {
                                // The fraction is shown as a percent, e.g. "0.5" gives 50.0 in the
                                // label. If percentage does not parse as a number, the label keeps
                                // its previous text.
                                order_aftee_fee_tv.setText(getString(R.string.order_afteefee3) + Double.valueOf(percentage) * 100 + getString(R.string.order_afteefee4));
                            } catch (Exception e) {

                            }
                        }
                        order_credit_card_fee_layout.setVisibility(View.GONE);
                        relativeLayout_pay_zero_card.setVisibility(View.GONE);
                        setTotalCost();
                        pay_account.setChecked(false);
                        pay_zero_card.setChecked(false);
                        pay_credit_card.setChecked(false);
                        if(zero_card_check_use) {
                            zero_card_1.setChecked(false);
                            zero_card_3.setChecked(false);
                            zero_card_6.setChecked(false);
                            zero_card_9.setChecked(false);
                            zero_card_12.setChecked(false);
                            zero_card_18.setChecked(false);
                            zero_card_24.setChecked(false);
                            zero_card_30.setChecked(false);
                            radio_group_zero_card.clearCheck();
                            if(is_zero_card_n_event)
                                installment_event.setVisibility(View.GONE);
                        }
                    }
                    break;
                case R.id.pay_credit_card:
                    if(isChecked) {
                        select_use = "4";
                        order_credit_card_fee_layout.setVisibility(View.VISIBLE);
                        order_aftee_fee_layout.setVisibility(View.GONE);
                        relativeLayout_pay_zero_card.setVisibility(View.GONE);
                        order_credit_card_fee.setText(credit_card_fee + " " + getString(R.string.category_nt_dollar));
                        try {
                            // A zero rate is written as a plain "0" rather than "0.0"; e.g. "0.00"
                            // shows 0 and "0.5" shows 50.0. An unparseable percentage_card only
                            // logs, and the label keeps its old text.
                            if(Double.valueOf(percentage_card) == 0)
                                order_credit_card_fee_tv.setText(getString(R.string.order_afteefee3) + "0" + getString(R.string.order_afteefee4));
                            else
                                order_credit_card_fee_tv.setText(getString(R.string.order_afteefee3) + Double.valueOf(percentage_card) * 100 + getString(R.string.order_afteefee4));
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "order_credit_card_fee_tv Exception : " + e);
                        }
                        setTotalCost();
                        pay_account.setChecked(false);
                        pay_aftee.setChecked(false);
                        pay_zero_card.setChecked(false);
                        if(zero_card_check_use) {
                            zero_card_1.setChecked(false);
                            zero_card_3.setChecked(false);
                            zero_card_6.setChecked(false);
                            zero_card_9.setChecked(false);
                            zero_card_12.setChecked(false);
                            zero_card_18.setChecked(false);
                            zero_card_24.setChecked(false);
                            zero_card_30.setChecked(false);
                            radio_group_zero_card.clearCheck();
                            if(is_zero_card_n_event)
                                installment_event.setVisibility(View.GONE);
                        }
                    }
                    break;
                case R.id.pay_zero_card:
                    if(isChecked) {
                        // Order matters here. setTotalCost runs while select_use matches none of
                        // the payment codes, and "2" is stored only after it returns.
                        select_use = "";
                        setTotalCost();
                        select_use = "2";
                        order_aftee_fee_layout.setVisibility(View.GONE);
                        order_credit_card_fee_layout.setVisibility(View.GONE);
                        pay_account.setChecked(false);
                        pay_aftee.setChecked(false);
                        pay_credit_card.setChecked(false);
                        // Members see the installment panel with every choice cleared and
                        // zero_card_installment reset to 0. Non-members see the not-yet layout
                        // with a hint instead, and the verify info is requested.
                        if(isZeroCardMember) {
                            relativeLayout_pay_zero_card.setVisibility(View.VISIBLE);
                            if(zero_card_check_use) {
                                zero_card_installment = 0;
                                zero_card_1.setChecked(false);
                                zero_card_3.setChecked(false);
                                zero_card_6.setChecked(false);
                                zero_card_9.setChecked(false);
                                zero_card_12.setChecked(false);
                                zero_card_18.setChecked(false);
                                zero_card_24.setChecked(false);
                                // Unlike the other payment cases,
                                // radio_group_zero_card.clearCheck() is not called here.
                                zero_card_30.setChecked(false);
                            }
                        }
                        else {
                            relativeLayout_pay_zero_card_not_yet.setVisibility(View.VISIBLE);
                            pay_zero_card_tv.setText(getString(R.string.aftee_hint3));
                            getZeroCardVerifyInfo();
                        }
                    }
                    break;
                // Each installment case unchecks the other seven, then stores its month count (1,
                // 3, 6, 9, 12, 18, 24 or 30) before setZeroCardCost reads it.
                case R.id.zero_card_1:
                    if(isChecked) {
                        zero_card_3.setChecked(false);
                        zero_card_6.setChecked(false);
                        zero_card_9.setChecked(false);
                        zero_card_12.setChecked(false);
                        zero_card_18.setChecked(false);
                        zero_card_24.setChecked(false);
                        zero_card_30.setChecked(false);
                        zero_card_installment = 1;
                        setZeroCardCost(zero_card_installment);
                    }
                    break;
                case R.id.zero_card_3:
                    if(isChecked) {
                        zero_card_1.setChecked(false);
                        zero_card_6.setChecked(false);
                        zero_card_9.setChecked(false);
                        zero_card_12.setChecked(false);
                        zero_card_18.setChecked(false);
                        zero_card_24.setChecked(false);
                        zero_card_30.setChecked(false);
                        zero_card_installment = 3;
                        setZeroCardCost(zero_card_installment);
                    }
                    break;
                case R.id.zero_card_6:
                    if(isChecked) {
                        zero_card_1.setChecked(false);
                        zero_card_3.setChecked(false);
                        zero_card_9.setChecked(false);
                        zero_card_12.setChecked(false);
                        zero_card_18.setChecked(false);
                        zero_card_24.setChecked(false);
                        zero_card_30.setChecked(false);
                        zero_card_installment = 6;
                        setZeroCardCost(zero_card_installment);
                    }
                    break;
                case R.id.zero_card_9:
                    if(isChecked) {
                        zero_card_1.setChecked(false);
                        zero_card_3.setChecked(false);
                        zero_card_6.setChecked(false);
                        zero_card_12.setChecked(false);
                        zero_card_18.setChecked(false);
                        zero_card_24.setChecked(false);
                        zero_card_30.setChecked(false);
                        zero_card_installment = 9;
                        setZeroCardCost(zero_card_installment);
                    }
                    break;
                case R.id.zero_card_12:
                    if(isChecked) {
                        zero_card_1.setChecked(false);
                        zero_card_3.setChecked(false);
                        zero_card_6.setChecked(false);
                        zero_card_9.setChecked(false);
                        zero_card_18.setChecked(false);
                        zero_card_24.setChecked(false);
                        zero_card_30.setChecked(false);
                        zero_card_installment = 12;
                        setZeroCardCost(zero_card_installment);
                    }
                    break;
                case R.id.zero_card_18:
                    if(isChecked) {
                        zero_card_1.setChecked(false);
                        zero_card_3.setChecked(false);
                        zero_card_6.setChecked(false);
                        zero_card_9.setChecked(false);
                        zero_card_12.setChecked(false);
                        zero_card_24.setChecked(false);
                        zero_card_30.setChecked(false);
                        zero_card_installment = 18;
                        setZeroCardCost(zero_card_installment);
                    }
                    break;
                case R.id.zero_card_24:
                    if(isChecked) {
                        zero_card_1.setChecked(false);
                        zero_card_3.setChecked(false);
                        zero_card_6.setChecked(false);
                        zero_card_9.setChecked(false);
                        zero_card_12.setChecked(false);
                        zero_card_18.setChecked(false);
                        zero_card_30.setChecked(false);
                        zero_card_installment = 24;
                        setZeroCardCost(zero_card_installment);
                    }
                    break;
                case R.id.zero_card_30:
                    if(isChecked) {
                        zero_card_1.setChecked(false);
                        zero_card_3.setChecked(false);
                        zero_card_6.setChecked(false);
                        zero_card_9.setChecked(false);
                        zero_card_12.setChecked(false);
                        zero_card_18.setChecked(false);
                        zero_card_24.setChecked(false);
                        zero_card_installment = 30;
                        setZeroCardCost(zero_card_installment);
                    }
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView inflates the layout, or the views are
        // built with the previous theme.
        setTheme(R.style.AppThemeRed);
        setContentView(R.layout.jp_order_page);
        // Runs only when BaseConfig.TEST_MODE is set.
        if(BaseConfig.TEST_MODE)
            HTTPSTrustManager.allowAllSSL(); // https ssl問題

        // Expects the starting intent to carry extras, since getExtras() returns null without
        // them. A key absent from the bundle leaves its list null.
        Bundle bundle = this.getIntent().getExtras();
        cart_id_list = bundle.getStringArrayList("cart_id");
        unit_price_list = bundle.getStringArrayList("unit_price");;
        quantity_list = bundle.getStringArrayList("quantity");;

        initView();
        initListener();

        // 檢查是否登入，有登入才讀取訂單資料
        if(checkLogin()) {
            initOrderData();
            getOrderDataInfo();
        }
    }

}
