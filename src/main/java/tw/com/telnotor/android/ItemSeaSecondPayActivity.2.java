package tw.com.telnotor.android;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

// Payment and invoice selection widgets and their listeners.
public class ItemSeaSecondPayActivity extends FragmentActivity {

    private String id;

    private EditText persion_invoice2_input, persion_invoice3_input;
    private RadioButton persion_invoice1, persion_invoice2, persion_invoice3, persion_invoice4;
    
    /**
     * These defaults match the first tab with persion_invoice1 checked: Invoice_op "2", Device_op
     * "1", buyerid "0".
     */
    private String Invoice_op = "2";
    private String Device_op = "1";
    private String buyerid = "0";
    private String Buyerid_num = "";
    private String Buyerid_name = "";
    private int city_check = 0;
    private int area_check = 0;
    private String receiverName = "";
    private String receiverPhone = "";
    private String receiverMphone = "";
    private String receiverAddressCity = "";
    private String receiverAddressArea = "";
    private String receiverAddress = "";
    private String receiverZipcode = "";
    private Boolean more20w = false;
    private Boolean less20w = false;
    private Boolean updateUI = false;

    private String declare_num = "";

    //----------------------aftee變數宣告----------------------

    private RadioButton pay_account, pay_zero_card, pay_aftee;
    private RelativeLayout relativeLayout_pay_zero_card, relativeLayout_pay_zero_card_not_yet;
    private TextView pay_zero_card_tv;
    /**
     * select_use records the payment choice: "0" for pay_account, "1" for pay_aftee, "2" for
     * pay_zero_card. It is briefly empty while the total is recomputed for pay_zero_card.
     */
    private String select_use = "0", aftee_action = "", aftee_from = "", aftee_system_fee = "", aftee_local_fee = "";
    private String aftee_reward = "", aftee_paid = "", aftee_service_fee = "";
    private Boolean aftee_check_use = false;
    private Boolean new_version178 = false;
    private String percentage = "1.0";

    //----------------------0元卡變數宣告----------------------

    private TextView installment_event;
    private RadioButton zero_card_1, zero_card_3, zero_card_6, zero_card_9, zero_card_12, zero_card_18, zero_card_24, zero_card_30;
    private String phone_pw = "", person_pw = "";
    private Boolean zero_card_check_use = false, isZeroCardMember = false, is_zero_card_n_event = false;
    /**
     * One value per term that zero_card_installment can take, from 1 to 30, held as decimal
     * strings.
     */
    private String installment1 = "1.78";
    private String installment3 = "2.56";
    private String installment6 = "3.63";
    private String installment9 = "4.71";
    private String installment12 = "5.82";
    private String installment18 = "8.7";
    private String installment24 = "11.11";
    private String installment30 = "13.64";
    private Boolean installment_n_event1 = false, installment_n_event3 = false, installment_n_event6 = false;
    private Boolean installment_n_event9 = false, installment_n_event12 = false, installment_n_event18 = false;
    private Boolean installment_n_event24 = false, installment_n_event30 = false;
    /**
     * 0 means no installment term is chosen; otherwise it holds the chosen number of terms.
     */
    private int zero_card_installment = 0;
    private int zero_card_installment_cost = 0;


    //----------------------折疊功能&導覽----------------------

    private boolean isExpanded1 = true;
    private Boolean checkAllNeed = true;

    private RelativeLayout relativeLayout_invoice1, relativeLayout_invoice2,  relativeLayout_invoice3;
    private TextView device_op_tv1,device_op_tv2,device_op_tv3, persion_invoice_hint1, persion_invoice_hint2, persion_invoice4_hint1;

    //----------------------aftee&0元卡checkbox----------------------

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // These radio buttons are kept exclusive by hand: each checked branch unchecks its
            // siblings. Those unchecks call back into this listener with isChecked false, which
            // every branch ignores, so no loop forms.
            switch (buttonView.getId()) {
                case R.id.pay_account:
                    if (isChecked) {

                        select_use = "0";

                        // The total is recomputed before the installment reset below, so it still
                        // sees the previous zero_card_installment.
                        setTotalCost();

                        pay_aftee.setChecked(false);
                        pay_zero_card.setChecked(false);

                        relativeLayout_pay_zero_card.setVisibility(View.GONE);

                        // The installment radios and zero_card_installment are reset only while
                        // zero_card_check_use is true. With it false they are left as they were.
                        if (zero_card_check_use) {
                            zero_card_installment = 0;
                            zero_card_1.setChecked(false);
                            zero_card_3.setChecked(false);
                            zero_card_6.setChecked(false);
                            zero_card_9.setChecked(false);
                            zero_card_12.setChecked(false);
                            zero_card_18.setChecked(false);
                            zero_card_24.setChecked(false);
                            zero_card_30.setChecked(false);
                            // installment_event is hidden only when is_zero_card_n_event is set.
                            if (is_zero_card_n_event) {
                                installment_event.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;

                //---------------------------aftee---------------------------

                case R.id.pay_aftee:
                    if (isChecked) {

                        select_use = "1";

                        setTotalCost();

                        pay_account.setChecked(false);
                        pay_zero_card.setChecked(false);

                        relativeLayout_pay_zero_card.setVisibility(View.GONE);
                        if (zero_card_check_use) {
                            zero_card_installment = 0;
                            zero_card_1.setChecked(false);
                            zero_card_3.setChecked(false);
                            zero_card_6.setChecked(false);
                            zero_card_9.setChecked(false);
                            zero_card_12.setChecked(false);
                            zero_card_18.setChecked(false);
                            zero_card_24.setChecked(false);
                            zero_card_30.setChecked(false);
                            if (is_zero_card_n_event) {
                                installment_event.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;

                //---------------------------0元卡---------------------------

                case R.id.pay_zero_card:
                    if (isChecked) {

                        // setTotalCost runs while select_use is empty, so it sees none of "0", "1"
                        // or "2". The value "2" is set only after the total has been recomputed.
                        select_use = "";

                        setTotalCost();

                        // From here on select_use is "2". Any later setTotalCost call, such as one
                        // from an installment choice, sees the card as selected.
                        select_use = "2";

                        pay_account.setChecked(false);
                        pay_aftee.setChecked(false);

                         // Members get the installment panel with every term cleared and
                         // zero_card_installment back to 0, so a term must be picked again.
                         // Non-members get the not-yet panel and a verification lookup instead.
                         if (isZeroCardMember) {
                            relativeLayout_pay_zero_card.setVisibility(View.VISIBLE);
                            if (zero_card_check_use) {
                                zero_card_installment = 0;
                                zero_card_1.setChecked(false);
                                zero_card_3.setChecked(false);
                                zero_card_6.setChecked(false);
                                zero_card_9.setChecked(false);
                                zero_card_12.setChecked(false);
                                zero_card_18.setChecked(false);
                                zero_card_24.setChecked(false);
                                zero_card_30.setChecked(false);
                            }
                        } else {
                            relativeLayout_pay_zero_card_not_yet.setVisibility(View.VISIBLE);
                            pay_zero_card_tv.setText(getString(R.string.aftee_hint3));

                            getZeroCardVerifyInfo();
                        }
                    }
                    break;

                //-------------------0元卡分期選項-----------------------

                case R.id.zero_card_1:
                    if (isChecked) {
                        zero_card_3.setChecked(false);
                        zero_card_6.setChecked(false);
                        zero_card_9.setChecked(false);
                        zero_card_12.setChecked(false);
                        zero_card_18.setChecked(false);
                        zero_card_24.setChecked(false);
                        zero_card_30.setChecked(false);
                        // zero_card_installment is set before setTotalCost so the total uses the
                        // new term. In this listener it only ever takes 0 or one of 1, 3, 6, 9,
                        // 12, 18, 24 or 30.
                        zero_card_installment = 1;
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
                        zero_card_installment = 3;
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
                        zero_card_installment = 6;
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
                        zero_card_installment = 9;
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
                        zero_card_installment = 12;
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
                        zero_card_installment = 18;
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
                        zero_card_installment = 24;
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
                        zero_card_installment = 30;
                        setTotalCost();
                    }
                    break;
            }

        }
    };


    //----------------------統一發票設定----------------------

    private CompoundButton.OnCheckedChangeListener mOnInvoiceCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Same hand-kept exclusion as the payment options: the unchecks arrive with isChecked
            // false and are ignored.
            switch (buttonView.getId()) {
                case R.id.persion_invoice1:
                    if (isChecked) {
                        persion_invoice2.setChecked(false);
                        persion_invoice3.setChecked(false);
                        persion_invoice4.setChecked(false);
                        persion_invoice_hint1.setVisibility(View.VISIBLE);
                        persion_invoice_hint2.setVisibility(View.GONE);
                        persion_invoice4_hint1.setVisibility(View.GONE);
                        persion_invoice2_input.setVisibility(View.GONE);
                        persion_invoice3_input.setVisibility(View.GONE);
                        // Every invoice option clears phone_pw, person_pw, Buyerid_num and
                        // Buyerid_name, so input entered under another option is not carried over.
                        Device_op = "1";
                        phone_pw = "";
                        person_pw = "";
                        Buyerid_num = "";
                        Buyerid_name = "";
                    }
                    break;


                case R.id.persion_invoice2:
                    if (isChecked) {
                        persion_invoice1.setChecked(false);
                        persion_invoice3.setChecked(false);
                        persion_invoice4.setChecked(false);
                        persion_invoice_hint1.setVisibility(View.GONE);
                        persion_invoice_hint2.setVisibility(View.VISIBLE);
                        persion_invoice4_hint1.setVisibility(View.GONE);
                        persion_invoice2_input.setVisibility(View.VISIBLE);
                        persion_invoice3_input.setVisibility(View.GONE);
                        Device_op = "2";
                        phone_pw = "";
                        person_pw = "";
                        Buyerid_num = "";
                        Buyerid_name = "";
                    }
                    break;


                case R.id.persion_invoice3:
                    if (isChecked) {
                        persion_invoice1.setChecked(false);
                        persion_invoice2.setChecked(false);
                        persion_invoice4.setChecked(false);
                        persion_invoice_hint1.setVisibility(View.GONE);
                        persion_invoice_hint2.setVisibility(View.GONE);
                        persion_invoice4_hint1.setVisibility(View.GONE);
                        persion_invoice2_input.setVisibility(View.GONE);
                        persion_invoice3_input.setVisibility(View.VISIBLE);
                        Device_op = "3";
                        phone_pw = "";
                        person_pw = "";
                        Buyerid_num = "";
                        Buyerid_name = "";
                    }
                    break;

                case R.id.persion_invoice4:
                    if (isChecked) {
                        persion_invoice1.setChecked(false);
                        persion_invoice2.setChecked(false);
                        persion_invoice3.setChecked(false);
                        persion_invoice_hint1.setVisibility(View.GONE);
                        persion_invoice_hint2.setVisibility(View.GONE);
                        persion_invoice4_hint1.setVisibility(View.VISIBLE);
                        persion_invoice2_input.setVisibility(View.GONE);
                        persion_invoice3_input.setVisibility(View.GONE);
                        // Only this option changes Invoice_op. Options 1 to 3 set Device_op alone
                        // and leave Invoice_op as it was.
                        Invoice_op = "3";
                        Device_op = "";
                        phone_pw = "";
                        person_pw = "";
                        Buyerid_num = "";
                        Buyerid_name = "";
                    }
                    break;
            }

        }
    };
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Three tabs: the chosen one is painted q_gray32, the others q_gray33, and only its
            // layout is shown. Each tab sets Invoice_op and clears Device_op, phone_pw, person_pw,
            // Buyerid_num and Buyerid_name.
            switch (v.getId()) {

                case R.id.device_op_tv1:
                        device_op_tv1.setBackgroundColor(getResources().getColor(R.color.q_gray32));
                        device_op_tv2.setBackgroundColor(getResources().getColor(R.color.q_gray33));
                        device_op_tv3.setBackgroundColor(getResources().getColor(R.color.q_gray33));
                        relativeLayout_invoice1.setVisibility(View.VISIBLE);
                        relativeLayout_invoice2.setVisibility(View.GONE);
                        relativeLayout_invoice3.setVisibility(View.GONE);
                        // Tab 1 maps to Invoice_op "2" with buyerid "0", tab 2 to "3" with buyerid
                        // "1", and tab 3 to "1" with buyerid "0". Only tab 1 re-checks an invoice
                        // option, so tabs 2 and 3 leave Device_op empty.
                        Invoice_op = "2";
                        Device_op = "";
                        buyerid = "0";
                        phone_pw = "";
                        person_pw = "";
                        Buyerid_num = "";
                        Buyerid_name = "";
                        // The invoice listener sets Device_op back to "1" when this call fires it.
                        // CompoundButton notifies only when the state changes, so if
                        // persion_invoice1 was already checked, Device_op keeps the empty value
                        // set above.
                        persion_invoice1.setChecked(true);
                    break;

                case R.id.device_op_tv2:
                        device_op_tv1.setBackgroundColor(getResources().getColor(R.color.q_gray33));
                        device_op_tv2.setBackgroundColor(getResources().getColor(R.color.q_gray32));
                        device_op_tv3.setBackgroundColor(getResources().getColor(R.color.q_gray33));
                        relativeLayout_invoice1.setVisibility(View.GONE);
                        relativeLayout_invoice2.setVisibility(View.VISIBLE);
                        relativeLayout_invoice3.setVisibility(View.GONE);
                        Invoice_op = "3";
                        Device_op = "";
                        buyerid = "1";
                        phone_pw = "";
                        person_pw = "";
                        Buyerid_num = "";
                        Buyerid_name = "";
                    break;

                case R.id.device_op_tv3:
                        device_op_tv1.setBackgroundColor(getResources().getColor(R.color.q_gray33));
                        device_op_tv2.setBackgroundColor(getResources().getColor(R.color.q_gray33));
                        device_op_tv3.setBackgroundColor(getResources().getColor(R.color.q_gray32));
                        relativeLayout_invoice1.setVisibility(View.GONE);
                        relativeLayout_invoice2.setVisibility(View.GONE);
                        relativeLayout_invoice3.setVisibility(View.VISIBLE);
                        Invoice_op = "1";
                        Device_op = "";
                        buyerid = "0";
                        phone_pw = "";
                        person_pw = "";
                        Buyerid_num = "";
                        Buyerid_name = "";
                    break;
            }
        }
    };

}
