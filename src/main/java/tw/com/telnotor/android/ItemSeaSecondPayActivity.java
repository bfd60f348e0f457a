/*
 * Runs a second-payment screen for one shipment order. It loads the order's items, packages,
 * totals, recipient and payment offers from the detail endpoint into parallel lists and views. It
 * shows items and packages in two RecyclerViews and recomputes the amount due whenever declared
 * values, reward points or the payment method change. The listeners, both inner adapters and the
 * Volley callbacks share that state through the activity's fields. Paying first saves the declared
 * values; only that response then validates the invoice choice and submits the payment, either
 * directly or after AfteeWebview reports success. A separate dialog edits the recipient address.
 */
package tw.com.telnotor.android;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import tw.com.telnotor.library.AfteeWebview;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.A2bigA;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.OrderProcess;
import tw.com.telnotor.yahoo.AccountInvoiceActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import java.math.BigDecimal;
import java.util.Iterator;
import org.json.JSONArray;
import tw.com.telnotor.library.MinMaxFilter;
import android.content.SharedPreferences;
import androidx.recyclerview.widget.DividerItemDecoration;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import tw.com.telnotor.library.NDSpinner;
import android.content.Context;
import android.net.Uri;
import androidx.annotation.Nullable;
import tw.com.telnotor.yahoo.AccountNewBankActivity;
import tw.com.telnotor.yahoo.AccountPersonalActivity;
import tw.com.telnotor.yahoo.ShipmentSeaActivity;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import androidx.appcompat.widget.AppCompatImageView;
import com.bumptech.glide.Glide;

/**
 * Expects the intent extras loc and state, and a logged-in ID in the TELNOTOR preferences; without
 * the ID no detail request is sent and the screen stays unfilled. Views, amounts, flags and lists
 * are plain fields. Listeners, adapters and Volley callbacks read and write them, and Volley
 * delivers its callbacks on the main thread, so all of them run there.
 */
public class ItemSeaSecondPayActivity extends FragmentActivity {

    private static final String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    /**
     * The four endpoint URLs are static fields computed once, when the class is initialized, from
     * BaseConfig.getDomain().
     */
    private static String DETAIL_URL = BaseConfig.getDomain() + "/app/config/jp_rcv/ooc_detail.php" ;
    /**
     * Two requests post here: action jppost_update saves the declared values, and getPay2DataInfo
     * then submits the payment itself with its own action.
     */
    private static String PAY2_URL = BaseConfig.getDomain() + "/app/config/jp_rcv/pay2.php" ;
    /**
     * Only getZeroCardVerifyInfo posts here, with action verify, when a member who has not yet
     * joined picks the zero-card option.
     */
    private static String ZERO_CARD_URL = BaseConfig.getDomain() + "/app/config/user_zero_card_list.php" ;
    /**
     * Target of getUpdateAddressDateInfo, which sends all recipient fields packed into one JSON
     * string parameter.
     */
    private static String UPDATE_ADDRESS_URL = BaseConfig.getDomain() + "/app/config/jp_rcv/ooc_update_address.php" ;

    //一些Key
    private static final String TELNOTOR_ID = "ID";
    private static final String ZERO_CARD_CHECK = "ZERO_CARD_CHECK";
    private static final String ZERO_CARD_ORDER_ID = "ZERO_CARD_ORDER_ID";

    /**
     * Amount shown in second_hint13, as an int. setTotalCost recomputes it after each change, and
     * the reward field's focus listener uses it to set the input's upper bound.
     */
    private int last ;

    /**
     * Created on first use by getRequestQueue and shared by every request of this screen;
     * onDestroy stops it.
     */
    private RequestQueue mRequestQueue;

    //各款項的金額
    private int origin_pay2 ,origin_should ,origin_all;
    /**
     * Amount owed before reward points. It starts from Ooc.Pay. checkPackageFee may lower it by
     * the first package's post fee, and addPackageFee resets it from origin_should, plus a
     * rate-based post fee when the declared sum is large enough.
     */
    private int should;
    private TextView back;
    private TextView total_interest ,pay_zero_card_tv;
    private TextView total_wonPriceTW ,total_remittanceTW ,total_taxTW ,total_system_fee ;
    private TextView total_seller_discount ,total_expressTW ,total_otherTW ,total_coupon_fee_pay2 ,total_reward , device_op_tv1 ,device_op_tv2 ,device_op_tv3;
    private TextView total_coupon_fee_pay2_tv ,total_packageBoxTW ,total_packageCostTW ,total_packageEnhanceTW ,total_packageExpressTW ,total_packagePostFeeTW;
    private TextView detail_pay2,detail_package_payable ,detail_Paid , detail_Pay, detail_transport;
    private TextView order_interest , order_interest_tv , order_seller_discount , order_seller_discount_tv ,total_seller_discount_tv ,total_serviceFeeTW ,order_servicefee ,order_wonprice_tw ,order_wonprice_jp ,order_other ,order_other_jp, orderlist_process;
    private TextView sea_detail_package , sea_detail_package14_tv , sea_detail_reciver1 , sea_detail_reciver2 ,sea_detail_reciver2_tv ,sea_detail_reciver3 , sea_detail_reciver4 ,sea_detail_reciver5 ,sea_detail_reciver6;
    private TextView second_hint6 ,second_hint12;
    private TextView notice_systemfee_tv ,notice_systemfee ,notice_weight ,notice_reward ,second_hint13 ,second_hint13_tv ,notice_total,aftee_event_hint, installment_event , order_installment_event;
    private TextView zero_card_hint1,zero_card_hint2,zero_card_hint3,zero_card_event_hint1,zero_card_event_hint3,zero_card_event_hint6,zero_card_event_hint9,zero_card_event_hint12,zero_card_event_hint18,zero_card_event_hint24,zero_card_event_hint30;
    private AppCompatButton btn_second_pay, btn_expand1 ,btn_expand2 ,btn_expand3;
    /**
     * The eight installment terms. The checked-change listener keeps at most one of them checked
     * and copies its term into zero_card_installment.
     */
    private RadioButton zero_card_1,zero_card_3,zero_card_6,zero_card_9,zero_card_12,zero_card_18,zero_card_24,zero_card_30;
    /**
     * Must be checked before a zero-card payment is submitted; otherwise getPay2DeclareInfo shows
     * a toast and sends no payment request.
     */
    private CheckBox zero_card_cb;
    private RecyclerView.Adapter recyclerAdapter ,recyclerAdapter2;
    private AfteeWebview afteeWebview ;
    /**
     * Reward points to apply. A TextWatcher reruns setTotalCost on every change, and an
     * InputFilter caps the value at the smaller of the reward balance and the amount owed.
     */
    private EditText second_reward_input;

    //Layout 設定
    private RadioButton pay_account , pay_aftee , pay_zero_card ;
    /**
     * The four options under the first invoice tab. mOnInvoiceCheckedListener keeps one of them
     * checked and sets Invoice_op and Device_op to match.
     */
    private RadioButton persion_invoice1, persion_invoice2, persion_invoice3, persion_invoice4;

    private TextView persion_invoice_hint1, persion_invoice_hint2, persion_invoice4_hint1;

    private RelativeLayout pay_account_ly , pay_aftee_ly , pay_zero_card_ly ,relativeLayout8, relativeLayout_pay_zero_card_not_yet, relativeLayout_pay_zero_card ;
    private RelativeLayout relativeLayout_invoice1 , relativeLayout_invoice2 ,relativeLayout_invoice3,relativeLayout5_expand1 ,relativeLayout5_expand2 ,relativeLayout5_expand3 ,expand_title1 ,expand_img1;
    private EditText persion_invoice2_input, persion_invoice3_input, company_invoice_input1, company_invoice_input2;
    private ImageView expand_space_line;
    private LinearLayout process_linear , sea_detail_reciver_ly3;

    private TextView notice_sea_trans_tw , notice_sea_trans_jp , notice_sea_tax_tw , notice_sea_tax_jp , notice_sea_bank_tw , notice_sea_bank_jp;

    /**
     * Tapping it shows the dialog built by setChangRecipient; it is hidden when Oversea is "9".
     */
    private RelativeLayout sea_reciver_change;
    private RecyclerView recyclerView , recyclerView2;
    private LinearLayoutManager mLayoutManager ,mLayoutManager2 ;
    private int city_check = 0, area_check = 0;

    //Variables
    private ArrayAdapter<CharSequence> city_list, area_list,area_code_list;
    private List<String> city_name_list;

    /**
     * Invoice fields sent with the payment. Invoice_op and Device_op start at the values of the
     * first tab's first option. buyerid is "1" only on the second tab, and there it makes the
     * company number and name required and sent.
     */
    private String Invoice_op = "2";
    private String Device_op = "1";
    private String buyerid = "0";
    private String Buyerid_num="" ,Buyerid_name = "";
    /**
     * id comes from preferences, loc and state from the intent, pay from the shown total when
     * paying, and Oversea from the Ooc object. Oversea "9" hides the ID field, the
     * change-recipient row and each package's declare inputs.
     */
    private String id , state, pay, loc, declare, packageID ,Account ,Oversea = "" ;
    /**
     * JSON strings built on the pay click from PackageId_List and Package_Declare_List; both pay2
     * requests send them.
     */
    private String Select_id , Select_declare;
    /**
     * Reward balance from Member.Reward as text, or "0" when the server sends "null". It bounds
     * the reward input and is compared with the amount owed.
     */
    private String Reward ;
    /**
     * Filled from the dialog inputs when the user confirms. getUpdateAddressDateInfo sends them
     * and, on code "200", copies them into the shown recipient rows.
     */
    private String receiverName = "",receiverPhone = "",receiverMphone = "",receiverAddressCity = "",receiverAddressArea = "",receiverAddress = "",receiverZipcode = "";

    /**
     * Flags for addPackageFee. more20w and less20w record which side of the declared-value
     * threshold was last applied, so each crossing updates the post-fee row and package totals
     * only once. updateUI makes package rows rebind from Package_Declare_List instead of the
     * default prices.
     */
    private Boolean more20w = false ,less20w = false ,updateUI = false ;

    /* Aftee 相關*/
    private String declare_num = "", select_use = "0", reward ,aftee_action = "" ,aftee_from = "", aftee_system_fee = "", aftee_local_fee = "", aftee_reward = "", aftee_paid = "", aftee_service_fee = "";
    /**
     * Sum of item weights, kept unrounded; only the text view shows three decimals.
     */
    private Double weight ;
    /**
     * aftee_check_use is set when the server marks the pay_aftee option usable; new_version178
     * switches its fee to a percentage of the amount owed.
     */
    private Boolean aftee_check_use = false , new_version178 = false;
    /**
     * Ids passed to AfteeWebview, taken from aftee.id whether the server sends an array or an
     * object.
     */
    private ArrayList<String> aftee_aid;

    /**
     * Fee rate used by setTotalCost when new_version178 is set: fee = (int)((should - reward) *
     * (percentage * 1000) / 1000). With should 1000, reward 200 and percentage "0.03", that is 800
     * * 30.0 / 1000 = 24.
     */
    private String percentage = "1.0";

    /**
     * zero_card_check_use is set when the server offers the zero-card option at all.
     * isZeroCardMember decides whether picking it shows the installment terms or starts
     * verification.
     */
    private Boolean zero_card_check_use = false , isZeroCardMember = false;
    /**
     * Set when discount sets exist and eventAttended is "false". Only then can installment_event
     * be shown, and only for a term that got a discounted rate.
     */
    private Boolean is_zero_card_n_event = false;
    /**
     * Interest rates per term, as percent strings; setTotalCost multiplies them by 0.01.
     * interestSet, and then discountSets, from the server overwrite these defaults. With "2.56"
     * and 700 due, the interest is floor(700 * 0.0256) = floor(17.92) = 17.
     */
    private String installment1 = "1.78",installment3 = "2.56",installment6 = "3.63",installment9 = "4.71",installment12 = "5.82",installment18 = "8.7",installment24 = "11.11",installment30 = "13.64";
    /**
     * Rate of the chosen term as a fraction, set by setTotalCost; addPackageFee reads it when
     * select_use is "2".
     */
    private Double installment_double;
    /**
     * Per-term flags marking which terms got a discounted rate from discountSets; setTotalCost
     * shows installment_event only for a flagged term.
     */
    private Boolean installment_n_event1 = false,installment_n_event3 = false,installment_n_event6 = false,installment_n_event9 = false,installment_n_event12 = false,installment_n_event18 = false,installment_n_event24 = false,installment_n_event30 = false;

    /**
     * Carrier and ID codes. getPay2DeclareInfo reads them from the inputs, uppercased, during
     * validation; every invoice tab or option change clears them.
     */
    private String phone_pw = "", person_pw = "";
    /**
     * zero_card_installment is the chosen term, and 0 means none, which blocks a zero-card
     * payment. zero_card_installment_cost is the interest added to the shown total for that term.
     */
    private int zero_card_installment = 0, zero_card_installment_cost = 0;
    /**
     * This is a primitive, so it starts as false, unlike the Boolean wrapper fields.
     */
    //----------------------折疊功能&導覽----------------------

    private boolean isExpanded1 = true;

    /**
     * Result of the invoice checks in getPay2DeclareInfo; a payment request is made only when it
     * is true.
     */
    private Boolean checkAllNeed = true;

    /**
     * Per-item lists, filled in the same order from the Item array, so index i in each one
     * describes the same item. The item adapter reads them by position.
     */
    private List<String> notice_Bonus_List,notice_Img_List, notice_Title_List , notice_Memo_List, notice_BcaId_List, notice_ItemId_List, notice_PackingId_List, payable_List, notice_ServiceFeeTW_List;
    private List<String> notice_Paid_List ,notice_ExpressTW_List,notice_ExpressJP_List ,notice_ExchangeRate_List,notice_WonPriceTW_List,notice_WonPriceJP_List ,notice_Reward_List ,notice_Weight_List;
    private List<String> notice_RemittanceTW_List,notice_RemittanceJP_List,notice_TaxTW_List,notice_TaxJP_List ,notice_TotalTW_List,notice_system_fee_List;
    private List<String> notice_OverSeaTW_List,notice_interest_List ,notice_OtherTW_List ,notice_OtherJP_List ,notice_seller_discount_List;

    /**
     * Per-package lists, filled from the Package array with one entry per package in each.
     * Package_Declare_List holds the declared values the user edits. checkPackageFee and
     * addPackageFee rewrite PackagePostFeeTW_List.
     */
    private List<String> PackageId_List, PackagePriceJP_List, PackagePriceTW_List, PackageWeight_List, PackageCostJP_List, PackageCostTW_List, PackageExpressJP_List, PackageExpressTW_List, PackagePostFeeJP_List, PackagePostFeeTW_List;
    private List<String> PackageEnhanceJP_List, PackageEnhanceTW_List, PackageBoxJP_List, PackageBoxTW_List, PackageDeclareJP_List, PackageDeclareTW_List, ExchangeRate_List, BoxPackingId_List, Package_Declare_List, LocalWayNumber_List;

    /**
     * The listeners are null until assigned. Attaching one earlier attaches nothing.
     */
    //----------------------aftee&0元卡checkbox----------------------

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Exclusivity is kept by hand: checking one button unchecks the others, and those
            // unchecks call back here with isChecked false, which every case ignores. select_use
            // is the state the rest of the screen branches on: "0" for the account, "1" for the
            // pay_aftee option, "2" for the zero-card option.
            switch (buttonView.getId()) {
                case R.id.pay_account:
                    if (isChecked) {

                        // select_use must be set before setTotalCost, because that method picks
                        // its branch from it.
                        select_use = "0";

                        setTotalCost();

                        pay_aftee.setChecked(false);
                        pay_zero_card.setChecked(false);

                        relativeLayout_pay_zero_card.setVisibility(View.GONE);

                        // Clears any chosen term so the zero-card option starts with no term next
                        // time. zero_card_installment 0 also keeps setTotalCost out of the
                        // installment branch.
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

                //---------------------------aftee---------------------------

                case R.id.pay_aftee:
                    if (isChecked) {

                        select_use = "1";

                        // For select_use "1", setTotalCost adds the fee, fixed or computed from
                        // percentage, to the shown total and fills the aftee_* values later passed
                        // to AfteeWebview.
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

                        // select_use is blank while setTotalCost runs, so the total is shown
                        // without any fee or interest; it is then set to "2". The installment
                        // interest is added only once a term is picked.
                        select_use = "";

                        setTotalCost();

                        select_use = "2";

                        pay_account.setChecked(false);
                        pay_aftee.setChecked(false);

                         // Members see the installment terms with any earlier term cleared.
                         // Non-members see the not-yet panel and a verification request is sent.
                         // Its success restarts the screen; its failure checks pay_account again.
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
                    // Each term case unchecks the other seven, records its term and recomputes the
                    // total, which reads the matching installment rate string.
                    if (isChecked) {
                        zero_card_3.setChecked(false);
                        zero_card_6.setChecked(false);
                        zero_card_9.setChecked(false);
                        zero_card_12.setChecked(false);
                        zero_card_18.setChecked(false);
                        zero_card_24.setChecked(false);
                        zero_card_30.setChecked(false);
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
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Three invoice tabs. The tapped tab gets q_gray32 and the others q_gray33. Its layout
            // is shown, and the invoice fields and typed codes are reset to that tab's values.
            switch (v.getId()) {

                // First tab: Invoice_op "2" and buyerid "0", and the first option is checked
                // again.
                case R.id.device_op_tv1:
                        device_op_tv1.setBackgroundColor(getResources().getColor(R.color.q_gray32));
                        device_op_tv2.setBackgroundColor(getResources().getColor(R.color.q_gray33));
                        device_op_tv3.setBackgroundColor(getResources().getColor(R.color.q_gray33));
                        relativeLayout_invoice1.setVisibility(View.VISIBLE);
                        relativeLayout_invoice2.setVisibility(View.GONE);
                        relativeLayout_invoice3.setVisibility(View.GONE);
                        Invoice_op = "2";
                        Device_op = "1";
                        buyerid = "0";
                        phone_pw = "";
                        person_pw = "";
                        Buyerid_num = "";
                        Buyerid_name = "";
                        // CompoundButton notifies only when the state changes, so Device_op is
                        // set to "1" above for the case that persion_invoice1 was already checked.
                        persion_invoice1.setChecked(true);
                    break;

                // Second tab: buyerid "1" makes getPay2DeclareInfo require both company inputs and
                // makes getPay2DataInfo send Buyerid_num and Buyerid_name. Device_op is empty, so
                // no carrier or ID code is validated or sent.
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

                // Third tab: Invoice_op "1" with an empty Device_op and buyerid "0", so the
                // payment needs no extra invoice input.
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
    //----------------------統一發票設定----------------------

    private CompoundButton.OnCheckedChangeListener mOnInvoiceCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Options of the first tab. Each checked option unchecks the other three, shows its
            // own hint or input, sets Invoice_op and Device_op, and clears any codes typed
            // earlier.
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
                        Invoice_op = "2";
                        Device_op = "1";
                        phone_pw = "";
                        person_pw = "";
                        Buyerid_num = "";
                        Buyerid_name = "";
                    }
                    break;


                // Device_op "2" means getPay2DeclareInfo reads persion_invoice2_input into
                // phone_pw and requires it to pass isValidCarrier.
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
                        Invoice_op = "2";
                        Device_op = "2";
                        phone_pw = "";
                        person_pw = "";
                        Buyerid_num = "";
                        Buyerid_name = "";
                    }
                    break;


                // Device_op "3" means persion_invoice3_input is read into person_pw and must pass
                // isValidId.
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
                        Invoice_op = "2";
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
                        // Options 1 to 3 set Invoice_op back to "2".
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_sea_second_pay);

        // The launching intent must carry extras. loc and state default to null, and the requests
        // then send them as the text "null" through string concatenation; refreshIntent passes
        // both again.
        Bundle bundle = getIntent().getExtras();
        loc = bundle.getString("loc", null);
        state = bundle.getString("state", null);

        // initData finds every view and creates the lists before the detail response arrives,
        // because parseDetailJson writes into both.
        initData();
        // checkLogin also loads id, which every request sends; without a stored ID nothing is
        // fetched.
        if (checkLogin()) {
            getDataInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still queued for this screen are
        // not processed after it is destroyed.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    private RequestQueue getRequestQueue() {
        // Built lazily once and then reused by every request.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    private void initData() {


        // Views of the order totals area; parseDetailJson fills them from the Total object.
        notice_total = findViewById(R.id.notice_total);
        notice_weight = findViewById(R.id.notice_weight);
        order_wonprice_tw = findViewById(R.id.order_wonprice_tw);
        order_wonprice_jp = findViewById(R.id.order_wonprice_jp);
        order_servicefee = findViewById(R.id.order_servicefee);
        notice_sea_tax_jp = findViewById(R.id.notice_sea_tax_jp);
        notice_sea_tax_tw = findViewById(R.id.notice_sea_tax_tw);
        notice_sea_bank_jp = findViewById(R.id.notice_sea_bank_jp);
        notice_sea_bank_tw = findViewById(R.id.notice_sea_bank_tw);
        notice_sea_trans_jp = findViewById(R.id.notice_sea_trans_jp);
        notice_sea_trans_tw = findViewById(R.id.notice_sea_trans_tw);
        order_other = findViewById(R.id.order_other);
        order_other_jp = findViewById(R.id.order_other_jp);
        notice_reward = findViewById(R.id.notice_reward);
        notice_systemfee = findViewById(R.id.notice_systemfee);
        notice_systemfee_tv = findViewById(R.id.notice_systemfee_tv);
        detail_Paid = findViewById(R.id.detail_Paid);
        detail_pay2 = findViewById(R.id.detail_pay2);
        detail_package_payable = findViewById(R.id.detail_package_payable);
        detail_Pay = findViewById(R.id.detail_Pay);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView2 = findViewById(R.id.recyclerView2);
        order_interest_tv = findViewById(R.id.order_interest_tv);
        order_interest = findViewById(R.id.order_interest);
        order_installment_event = findViewById(R.id.order_installment_event);
        order_seller_discount_tv = findViewById(R.id.order_seller_discount_tv);
        order_seller_discount = findViewById(R.id.order_seller_discount);
        total_seller_discount_tv = findViewById(R.id.total_seller_discount_tv);
        total_seller_discount = findViewById(R.id.total_seller_discount);
        second_hint13_tv = findViewById(R.id.second_hint13_tv);

        process_linear = findViewById(R.id.process_linear);
        // Builds the order-progress view inside process_linear from the state extra.
        OrderProcess orderProcess = new OrderProcess(this, process_linear);
        orderProcess.AddBidProcessView(state);
        orderProcess.setSeaState();

        orderlist_process = findViewById(R.id.orderlist_process);
        orderlist_process.setText(getString(R.string.yahoo_process7));
        //動畫1.footer向上位移
        final TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.1f
        );
        mHiddenAction.setDuration(300);
        //動畫2.footer向下回位
        final TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.1f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        mShowAction.setDuration(300);

        expand_img1 = findViewById(R.id.expand_img1);
        expand_title1 = findViewById(R.id.expand_title1);
        expand_space_line = findViewById(R.id.expand_space_line);

        // isExpanded1 starts true, so the progress panel opens visible with its arrow turned 180
        // degrees.
        process_linear.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);
        expand_img1.setRotation(isExpanded1 ? 180f : 0f);
        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing rotates the arrow back and slides the panel up. It hides the panel
                // only when the animation ends, so the slide stays visible. Expanding shows the
                // panel first and then plays the slide down. Each collapse replaces the animation
                // listener set by the previous one.
                if (process_linear.getVisibility() == View.VISIBLE) {
                    BaseConfig.createRotateAnimator(expand_img1,180f, 0f).start();
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            process_linear.setVisibility(View.GONE);
                            expand_space_line.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    //linearLayout往上隱藏
                    process_linear.startAnimation(mHiddenAction);
                    isExpanded1 = false;
                } else {
                    BaseConfig.createRotateAnimator(expand_img1,0f, 180f).start();
                    process_linear.setVisibility(View.VISIBLE);
                    expand_space_line.setVisibility(View.VISIBLE);
                    process_linear.startAnimation(mShowAction);
                    isExpanded1 = true;
                }
            }
        });

        // Item lists are created empty here; parseDetailJson appends to them once, when the detail
        // response arrives.
        notice_BcaId_List = new ArrayList<>();
        notice_Title_List = new ArrayList<>();
        notice_ItemId_List = new ArrayList<>();
        notice_PackingId_List = new ArrayList<>();
        notice_Img_List = new ArrayList<>();
        notice_ExchangeRate_List = new ArrayList<>();
        notice_WonPriceJP_List = new ArrayList<>();
        notice_WonPriceTW_List = new ArrayList<>();
        notice_Weight_List = new ArrayList<>();
        notice_ServiceFeeTW_List = new ArrayList<>();
        notice_TaxJP_List = new ArrayList<>();
        notice_TaxTW_List = new ArrayList<>();
        notice_ExpressJP_List = new ArrayList<>();
        notice_ExpressTW_List = new ArrayList<>();
        notice_OverSeaTW_List = new ArrayList<>();
        notice_RemittanceJP_List = new ArrayList<>();
        notice_RemittanceTW_List = new ArrayList<>();
        notice_OtherJP_List = new ArrayList<>();
        notice_OtherTW_List = new ArrayList<>();
        notice_Paid_List = new ArrayList<>();
        notice_Reward_List = new ArrayList<>();
        notice_Bonus_List = new ArrayList<>();
        notice_Memo_List = new ArrayList<>();
        notice_TotalTW_List = new ArrayList<>();
        notice_system_fee_List = new ArrayList<>();
        notice_interest_List = new ArrayList<>();
        notice_seller_discount_List = new ArrayList<>();

        detail_transport = findViewById(R.id.detail_transport);
        second_hint6 = findViewById(R.id.second_hint6);
        second_hint12 = findViewById(R.id.second_hint12);
        second_hint13 = findViewById(R.id.second_hint13);
        second_reward_input = findViewById(R.id.second_reward_input);
        btn_second_pay = findViewById(R.id.btn_second_pay);
        relativeLayout8 = findViewById(R.id.relativeLayout8);
        total_wonPriceTW = findViewById(R.id.total_wonPriceTW);
        total_serviceFeeTW = findViewById(R.id.total_serviceFeeTW);
        total_system_fee = findViewById(R.id.total_system_fee);
        total_interest = findViewById(R.id.total_interest);
        total_reward = findViewById(R.id.total_reward);
        total_taxTW = findViewById(R.id.total_taxTW);
        total_expressTW = findViewById(R.id.total_expressTW);
        total_remittanceTW = findViewById(R.id.total_remittanceTW);
        total_otherTW = findViewById(R.id.total_otherTW);
        total_packageBoxTW = findViewById(R.id.total_packageBoxTW);
        total_packageExpressTW = findViewById(R.id.total_packageExpressTW);
        total_packageCostTW = findViewById(R.id.total_packageCostTW);
        total_packageEnhanceTW = findViewById(R.id.total_packageEnhanceTW);
        total_packagePostFeeTW = findViewById(R.id.total_packagePostFeeTW);
        total_coupon_fee_pay2_tv = findViewById(R.id.total_coupon_fee_pay2_tv);
        total_coupon_fee_pay2 = findViewById(R.id.total_coupon_fee_pay2);

        btn_expand1 = findViewById(R.id.btn_expand1);
        btn_expand2 = findViewById(R.id.btn_expand2);
        btn_expand3 = findViewById(R.id.btn_expand3);
        relativeLayout5_expand1 = findViewById(R.id.relativeLayout5_expand1);
        relativeLayout5_expand2 = findViewById(R.id.relativeLayout5_expand2);
        relativeLayout5_expand3 = findViewById(R.id.relativeLayout5_expand3);
        // Each expand button toggles its section and switches its label between the plus and
        // hyphen_one strings.
        btn_expand1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relativeLayout5_expand1.getVisibility() == View.VISIBLE) {
                    relativeLayout5_expand1.setVisibility(View.GONE);
                    btn_expand1.setText(getString(R.string.plus));
                } else {
                    relativeLayout5_expand1.setVisibility(View.VISIBLE);
                    btn_expand1.setText(getString(R.string.hyphen_one));
                }
            }
        });
        btn_expand2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relativeLayout5_expand2.getVisibility() == View.VISIBLE) {
                    relativeLayout5_expand2.setVisibility(View.GONE);
                    btn_expand2.setText(getString(R.string.plus));
                } else {
                    relativeLayout5_expand2.setVisibility(View.VISIBLE);
                    btn_expand2.setText(getString(R.string.hyphen_one));
                }
            }
        });
        btn_expand3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relativeLayout5_expand3.getVisibility() == View.VISIBLE) {
                    relativeLayout5_expand3.setVisibility(View.GONE);
                    btn_expand3.setText(getString(R.string.plus));
                } else {
                    relativeLayout5_expand3.setVisibility(View.VISIBLE);
                    btn_expand3.setText(getString(R.string.hyphen_one));
                }
            }
        });
        //付款方式
        pay_account = findViewById(R.id.pay_account);
        pay_aftee = findViewById(R.id.pay_aftee);
        aftee_event_hint = findViewById(R.id.aftee_event_hint);
        pay_zero_card = findViewById(R.id.pay_zero_card);
        relativeLayout_pay_zero_card = findViewById(R.id.relativeLayout_pay_zero_card);
        relativeLayout_pay_zero_card_not_yet = findViewById(R.id.relativeLayout_pay_zero_card_not_yet);
        zero_card_1 = findViewById(R.id.zero_card_1);
        zero_card_3 = findViewById(R.id.zero_card_3);
        zero_card_6 = findViewById(R.id.zero_card_6);
        zero_card_9 = findViewById(R.id.zero_card_9);
        zero_card_12 = findViewById(R.id.zero_card_12);
        zero_card_18 = findViewById(R.id.zero_card_18);
        zero_card_24 = findViewById(R.id.zero_card_24);
        zero_card_30 = findViewById(R.id.zero_card_30);
        zero_card_hint1 = findViewById(R.id.zero_card_hint1);
        zero_card_hint2 = findViewById(R.id.zero_card_hint2);
        zero_card_cb = findViewById(R.id.zero_card_cb);
        zero_card_hint3 = findViewById(R.id.zero_card_hint3);
        zero_card_event_hint1 = findViewById(R.id.zero_card_event_hint1);
        zero_card_event_hint3 = findViewById(R.id.zero_card_event_hint3);
        zero_card_event_hint6 = findViewById(R.id.zero_card_event_hint6);
        zero_card_event_hint9 = findViewById(R.id.zero_card_event_hint9);
        zero_card_event_hint12 = findViewById(R.id.zero_card_event_hint12);
        zero_card_event_hint18 = findViewById(R.id.zero_card_event_hint18);
        zero_card_event_hint24 = findViewById(R.id.zero_card_event_hint24);
        zero_card_event_hint30 = findViewById(R.id.zero_card_event_hint30);
        installment_event = findViewById(R.id.installment_event);

        // All payment-option and term buttons share mOnCheckedChangeListener, which dispatches on
        // the view id.
        pay_account.setOnCheckedChangeListener(mOnCheckedChangeListener);
        pay_aftee.setOnCheckedChangeListener(mOnCheckedChangeListener);
        pay_zero_card.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_1.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_3.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_6.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_9.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_12.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_18.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_24.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_30.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // Opens an event page inside ItemWebviewNoClickActivity.
        zero_card_hint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/events/tw/20220420_zingala/index.php");
                startActivity(intent);
            }
        });
        // Paint.setFlags replaces the whole flag set, so these four views draw with the underline
        // flag alone.
        zero_card_hint1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        zero_card_hint2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        zero_card_hint3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        aftee_event_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Per-package lists; they are filled only when the response has a Package array.
        BoxPackingId_List = new ArrayList<>();
        ExchangeRate_List = new ArrayList<>();
        PackagePriceJP_List = new ArrayList<>();
        PackagePriceTW_List = new ArrayList<>();
        PackageDeclareJP_List = new ArrayList<>();
        PackageDeclareTW_List = new ArrayList<>();
        PackageBoxJP_List = new ArrayList<>();
        PackageBoxTW_List = new ArrayList<>();
        PackageExpressJP_List = new ArrayList<>();
        PackageExpressTW_List = new ArrayList<>();
        PackageCostJP_List = new ArrayList<>();
        PackageCostTW_List = new ArrayList<>();
        PackageEnhanceJP_List = new ArrayList<>();
        PackageEnhanceTW_List = new ArrayList<>();
        PackagePostFeeJP_List = new ArrayList<>();
        PackagePostFeeTW_List = new ArrayList<>();
        PackageWeight_List = new ArrayList<>();
        LocalWayNumber_List = new ArrayList<>();
        PackageId_List = new ArrayList<>();
        Package_Declare_List = new ArrayList<>();
        payable_List = new ArrayList<>();

        device_op_tv1 = findViewById(R.id.device_op_tv1);
        device_op_tv2 = findViewById(R.id.device_op_tv2);
        device_op_tv3 = findViewById(R.id.device_op_tv3);
        relativeLayout_invoice1 = findViewById(R.id.relativeLayout_invoice1);
        relativeLayout_invoice2 = findViewById(R.id.relativeLayout_invoice2);
        relativeLayout_invoice3 = findViewById(R.id.relativeLayout_invoice3);

        persion_invoice1 = findViewById(R.id.persion_invoice1);
        persion_invoice2 = findViewById(R.id.persion_invoice2);
        persion_invoice3 = findViewById(R.id.persion_invoice3);
        persion_invoice4 = findViewById(R.id.persion_invoice4);
        persion_invoice_hint1 = findViewById(R.id.persion_invoice_hint1);
        // The hint is HTML text; tapping it opens AccountInvoiceActivity.
        persion_invoice_hint1.setText(Html.fromHtml(getString(R.string.device_op_hint5)));
        persion_invoice_hint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ItemSeaSecondPayActivity.this, AccountInvoiceActivity.class);
                startActivity(intent);
            }
        });
        persion_invoice_hint2 = findViewById(R.id.persion_invoice_hint2);
        persion_invoice4_hint1 = findViewById(R.id.persion_invoice4_hint1);
        persion_invoice2_input = findViewById(R.id.persion_invoice2_input);
        persion_invoice3_input = findViewById(R.id.persion_invoice3_input);
        company_invoice_input1 = findViewById(R.id.company_invoice_input1);
        company_invoice_input2 = findViewById(R.id.company_invoice_input2);
        // Both code inputs display through A2bigA; the values sent are uppercased separately when
        // getPay2DeclareInfo reads them.
        persion_invoice2_input.setTransformationMethod(new A2bigA());
        persion_invoice3_input.setTransformationMethod(new A2bigA());

        // Tab clicks go to mOnClickListener, and the four options go to mOnInvoiceCheckedListener.
        device_op_tv1.setOnClickListener(mOnClickListener);
        device_op_tv2.setOnClickListener(mOnClickListener);
        device_op_tv3.setOnClickListener(mOnClickListener);
        persion_invoice1.setOnCheckedChangeListener(mOnInvoiceCheckedListener);
        persion_invoice2.setOnCheckedChangeListener(mOnInvoiceCheckedListener);
        persion_invoice3.setOnCheckedChangeListener(mOnInvoiceCheckedListener);
        persion_invoice4.setOnCheckedChangeListener(mOnInvoiceCheckedListener);

        sea_detail_package = findViewById(R.id.sea_detail_package);
        sea_detail_reciver1 = findViewById(R.id.sea_detail_reciver1);
        sea_detail_reciver2 = findViewById(R.id.sea_detail_reciver2);
        sea_detail_reciver2_tv = findViewById(R.id.sea_detail_reciver2_tv);
        sea_detail_reciver3 = findViewById(R.id.sea_detail_reciver3);
        sea_detail_reciver4 = findViewById(R.id.sea_detail_reciver4);
        sea_detail_reciver5 = findViewById(R.id.sea_detail_reciver5);
        sea_detail_reciver6 = findViewById(R.id.sea_detail_reciver6);
        sea_reciver_change = findViewById(R.id.sea_reciver_change);
        sea_detail_reciver_ly3 = findViewById(R.id.sea_detail_reciver_ly3);
        // Both views open the same help page, one in ItemWebviewNoClickActivity and the other in
        // ItemWebviewActivity.
        sea_detail_reciver_ly3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=184");
                startActivity(intent);
            }
        });
        sea_detail_package14_tv = findViewById(R.id.sea_detail_package14_tv);
        sea_detail_package14_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=184");
                startActivity(intent);
            }
        });

        pay_account_ly = findViewById(R.id.pay_account_ly);
        pay_zero_card_ly = findViewById(R.id.pay_zero_card_ly);
        pay_aftee_ly = findViewById(R.id.pay_aftee_ly);
        pay_zero_card_tv = findViewById(R.id.pay_zero_card_tv);

        // A tap anywhere on a payment row checks its radio button, which then runs
        // mOnCheckedChangeListener.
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

        btn_second_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty reward field counts as 0 points.
                if (second_reward_input.getText().toString().length() > 0) {
                    reward = second_reward_input.getText().toString();
                } else {
                    reward = "0";
                }
                try {
                    // Clearing focus ends editing of the reward field before the total is read.
                    if (second_reward_input.hasFocus()) {
                        second_reward_input.clearFocus();
                    }
                } catch (Exception e) {
                }
                try {
                    // pay is the shown total with the currency suffix removed, so "717" plus the
                    // suffix gives "717". If parsing fails, pay keeps its earlier value.
                    pay = Integer.valueOf(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + "";
                } catch (Exception e) {
                    Log.i("telnotor_debug", "e :  " + e);
                }
                Log.i("telnotor_debug", "pay :  " + pay);
                // Every package needs a declared value before paying
                Boolean declareCheck = false;
                // Declared values change only on non-empty edits, so an empty entry here comes
                // from an empty PackageDeclareJP sent by the server.
                for (int i = 0; i < Package_Declare_List.size(); i++) {
                    if (Package_Declare_List.get(i).length() == 0) {
                        declareCheck = true;
                    }
                }
                if (!declareCheck) {
                    // Builds {"package":[...]} from the package ids in list order. When the List
                    // is written as a quoted string, the replace calls remove the quotes around
                    // the bracket list.
                    List<String> mylist = new ArrayList<>();
                    JSONObject minfo = new JSONObject();
                    try {
                        for (int i = 0; i < PackageId_List.size(); i++) {
                            mylist.add(PackageId_List.get(i));
                        }
                        minfo.put("package", mylist);
                    } catch (JSONException e) {
                        Log.i("telnotor_debug", "mylist JSONException :  " + e);
                        e.printStackTrace();
                    }
                    Select_id = minfo.toString().replace("\"[", "[").replace("]\"", "]");
                    // Same shape for the declared values, {"declare":[...]}, index-aligned with
                    // the package ids.
                    List<String> myDeclarelist = new ArrayList<>();
                    JSONObject oinfo = new JSONObject();
                    try {
                        for (int i = 0; i < Package_Declare_List.size(); i++) {
                            myDeclarelist.add(Package_Declare_List.get(i));
                        }
                        oinfo.put("declare", myDeclarelist);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Select_declare = oinfo.toString().replace("\"[", "[").replace("]\"", "]");
                    // The declared values are saved first; the payment request is sent only from
                    // that response.
                    getPay2DeclareInfo();
                } else {
                    Toast.makeText(ItemSeaSecondPayActivity.this, getString(R.string.shiplistsea_toast1), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //獲得api(ooc_detail.php)返回的資料，並放至對應變數中
    private void getDataInfo() {
        // A progress dialog stays up until either callback dismisses it.
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, DETAIL_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Jp Pay2 :  " + response);
                        // BaseConfig.checkNeedLogin is given the raw reply before parsing.
                        BaseConfig.checkNeedLogin(ItemSeaSecondPayActivity.this, response);
                        parseDetailJson(response);
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("telnotor_debug", "VolleyError :  " + volleyError);
                        Toast.makeText(ItemSeaSecondPayActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        // Any network error closes the screen after the toast.
                        finish();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The detail request identifies the order by loc and also sends state; keys are
                // sent as spelled, including tokon.
                params.put("action", "list");
                params.put("id", id);
                params.put("ooc", loc + "");
                params.put("state", state + "");
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(DETAIL_URL, params.toString());
                }
                return params;
            }
        };
        // One request queue is shared by every request of this activity.
        RequestQueue requestQueue = getRequestQueue();
        // 30 second timeout, one retry
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30 * 1000, 1, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);
    }

    private void parseDetailJson(String result) {
        try {
            // Parses in a fixed order: Item, Total, InvoiceHistoryInfo, Ooc, Package, then Member
            // and the payment offers. A missing required key throws JSONException and skips
            // everything after it, so an early failure leaves later views and lists unfilled.
            JSONObject json = new JSONObject(result);
            JSONArray jsonArray_items=new JSONArray(json.getString("Item"));

            for (int y= 0;y<jsonArray_items.length();y++){
                // The item id key is BcaId, or BuyId when BcaId is absent.
                if(jsonArray_items.getJSONObject(y).has("BcaId")){
                    notice_BcaId_List.add(jsonArray_items.getJSONObject(y).getString("BcaId"));
                }
                else if(jsonArray_items.getJSONObject(y).has("BuyId")){
                    notice_BcaId_List.add(jsonArray_items.getJSONObject(y).getString("BuyId"));

                }
                notice_Title_List.add(jsonArray_items.getJSONObject(y).getString("Title"));
                notice_ItemId_List.add(jsonArray_items.getJSONObject(y).getString("ItemId"));
                notice_PackingId_List.add(jsonArray_items.getJSONObject(y).getString("PackingId"));
                //解决HTTPS网址转换的问题
                if(jsonArray_items.getJSONObject(y).getString("Img").contains("http://")){
                    notice_Img_List.add(jsonArray_items.getJSONObject(y).getString("Img").replace("http://","https://"));
                }
                else if(jsonArray_items.getJSONObject(y).getString("Img").contains("https://")){
                    notice_Img_List.add(jsonArray_items.getJSONObject(y).getString("Img"));
                }
                else{
                    notice_Img_List.add("https://"+jsonArray_items.getJSONObject(y).getString("Img"));
                }
                notice_ExchangeRate_List.add(jsonArray_items.getJSONObject(y).getString("ExchangeRate"));
                notice_WonPriceJP_List.add(jsonArray_items.getJSONObject(y).getString("WonPriceJP"));
                notice_WonPriceTW_List.add(jsonArray_items.getJSONObject(y).getString("WonPriceTW"));
                notice_Weight_List.add(jsonArray_items.getJSONObject(y).getString("Weight"));
                notice_ServiceFeeTW_List.add(jsonArray_items.getJSONObject(y).getString("ServiceFeeTW"));
                notice_TaxJP_List.add(jsonArray_items.getJSONObject(y).getString("TaxJP"));
                notice_TaxTW_List.add(jsonArray_items.getJSONObject(y).getString("TaxTW"));
                notice_ExpressJP_List.add(jsonArray_items.getJSONObject(y).getString("ExpressJP"));
                notice_ExpressTW_List.add(jsonArray_items.getJSONObject(y).getString("ExpressTW"));
                notice_OverSeaTW_List.add(jsonArray_items.getJSONObject(y).getString("OverSeaTW"));
                notice_RemittanceJP_List.add(jsonArray_items.getJSONObject(y).getString("RemittanceJP"));
                notice_RemittanceTW_List.add(jsonArray_items.getJSONObject(y).getString("RemittanceTW"));
                notice_OtherJP_List.add(jsonArray_items.getJSONObject(y).getString("OtherJP"));
                notice_OtherTW_List.add(jsonArray_items.getJSONObject(y).getString("OtherTW"));
                notice_Paid_List.add(jsonArray_items.getJSONObject(y).getString("Paid"));
                notice_Reward_List.add(jsonArray_items.getJSONObject(y).getString("Reward"));
                notice_Bonus_List.add(jsonArray_items.getJSONObject(y).getString("Bonus"));
                // Memo text has its <br> tags removed; the adapter shows the memo icon only for
                // text longer than one character.
                notice_Memo_List.add(jsonArray_items.getJSONObject(y).getString("Memo").replace("<br>",""));

                // Optional keys get defaults so every per-item list keeps the same length: "" for
                // the payable detail and BoxPackingId, and "0" for the system fee and interest.
                if(jsonArray_items.getJSONObject(y).has("ooc_payable_detail")){
                    notice_TotalTW_List.add(jsonArray_items.getJSONObject(y).getString("ooc_payable_detail"));
                }
                else{
                    notice_TotalTW_List.add("");
                }

                if(jsonArray_items.getJSONObject(y).has("system_fee")){
                    notice_system_fee_List.add(jsonArray_items.getJSONObject(y).getString("system_fee"));
                }
                else{
                    notice_system_fee_List.add("0");
                }
                if(jsonArray_items.getJSONObject(y).has("interest")){
                    notice_interest_List.add(jsonArray_items.getJSONObject(y).getString("interest"));
                }
                else{
                    notice_interest_List.add("0");
                }
                if(jsonArray_items.getJSONObject(y).has("BoxPackingId")){
                    BoxPackingId_List.add(jsonArray_items.getJSONObject(y).getString("BoxPackingId"));
                }
                else{
                    BoxPackingId_List.add("");
                }
                if(jsonArray_items.getJSONObject(y).has("seller_discount")){
                    // A seller discount of "0", one containing "null", or an empty one is stored
                    // as "0", which the row binder treats as no discount.
                    if(jsonArray_items.getJSONObject(y).getString("seller_discount").equals("0")||jsonArray_items.getJSONObject(y).getString("seller_discount").contains("null")||jsonArray_items.getJSONObject(y).getString("seller_discount").length()<=0){
                        notice_seller_discount_List.add("0");
                    }
                    else{
                        notice_seller_discount_List.add(jsonArray_items.getJSONObject(y).getString("seller_discount"));
                    }
                }
                else{
                    notice_seller_discount_List.add("0");
                }

            }
            // The item adapter is built after the loop because it sizes its expand-state list from
            // notice_Title_List at construction.
            setRecyclerView();

            JSONObject detail = new JSONObject(json.getString("Total"));
            /*** 商品名稱 數量 總計 ***/
            notice_total.setText(detail.getString("Quantity"));
            // Weights of "null" are skipped, and the total is rounded half up to three decimals
            // for display only. For 0.5, 1.25 and 0.0625, the sum 1.8125 shows as 1.813.
            Double total_weight = 0.0;
            try{
                for(int x=0;x<notice_Weight_List.size();x++){
                    if(!notice_Weight_List.get(x).equals("null"))
                        total_weight += Double.valueOf(notice_Weight_List.get(x));
                }
                //取小數點3位
                BigDecimal b = new BigDecimal(total_weight);
                double aa = b.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
                notice_weight.setText(aa+"");
                weight = total_weight;
            }
            catch (Exception e){
                Log.i("telnotor_debug","weight Exception :"+ e);
            }

            order_wonprice_tw.setText(detail.getString("WonPriceTW")+getString(R.string.category_nt_dollar));
            order_servicefee.setText(detail.getString("ServiceFeeTW")+getString(R.string.category_nt_dollar));
            notice_sea_tax_tw.setText(detail.getString("TaxTW")+getString(R.string.category_nt_dollar));
            notice_sea_tax_jp.setText(detail.getString("TaxJP")+getString(R.string.category_nt_dollar_jp));
            notice_sea_bank_jp.setText(detail.getString("RemittanceJP")+getString(R.string.category_nt_dollar_jp));
            notice_sea_bank_tw.setText(detail.getString("RemittanceTW")+getString(R.string.category_nt_dollar));
            notice_sea_trans_jp.setText(detail.getString("ExpressJP")+getString(R.string.category_nt_dollar_jp));
            notice_sea_trans_tw.setText(detail.getString("ExpressTW")+getString(R.string.category_nt_dollar));
            order_other.setText(detail.getString("OtherTW")+getString(R.string.category_nt_dollar));
            order_other_jp.setText(detail.getString("OtherJP")+getString(R.string.category_nt_dollar_jp));
            notice_reward.setText(detail.getString("Reward")+getString(R.string.category_nt_dollar));
            // The system fee row is hidden for "0" and shown otherwise; without the key it keeps
            // its layout visibility.
            if(detail.has("system_fee")){
                if(detail.getString("system_fee").equals("0")){
                    notice_systemfee.setVisibility(View.GONE);
                    notice_systemfee_tv.setVisibility(View.GONE);
                }
                else{
                    notice_systemfee.setVisibility(View.VISIBLE);
                    notice_systemfee_tv.setVisibility(View.VISIBLE);
                    notice_systemfee.setText(detail.getString("system_fee")+getString(R.string.category_nt_dollar));
                }

            }
            // The interest row is shown whenever the key exists, whatever its value.
            if(detail.has("interest")){
                order_interest_tv.setVisibility(View.VISIBLE);
                order_interest.setVisibility(View.VISIBLE);
                order_interest.setText(detail.getString("interest")+getString(R.string.category_nt_dollar));
            }
            /*** 電子發票 ***/
            JSONObject invoice_object = new JSONObject(json.getString("InvoiceHistoryInfo"));
            persion_invoice2_input.setText(invoice_object.getString("phone_pw"));
            persion_invoice3_input.setText(invoice_object.getString("person_pw"));
            company_invoice_input1.setText(invoice_object.getString("buyerid_num"));
            company_invoice_input2.setText(invoice_object.getString("buyerid_name"));

            JSONObject ooc_object = new JSONObject(json.getString("Ooc"));
            sea_detail_reciver1.setText(ooc_object.getString("ReciverName"));
            sea_detail_reciver2.setText(ooc_object.getString("ReciverGid"));
            sea_detail_reciver3.setText(ooc_object.getString("ReciverPhone"));
            sea_detail_reciver4.setText(ooc_object.getString("ReciverMphone"));
            sea_detail_reciver5.setText(ooc_object.getString("ReciverAdd"));
            sea_detail_reciver6.setText(ooc_object.getString("ReciverZip"));
            // The recipient dialog copies the shown recipient values when it is built, so it is
            // built after they are set.
            setChangRecipient();
            // should starts as Ooc.Pay. origin_should keeps a copy that addPackageFee restores
            // from, and origin_all keeps Payable.
            should = Integer.valueOf(ooc_object.getString("Pay"));

            try{
                origin_all = Integer.valueOf(ooc_object.getString("Payable"));
                origin_should = Integer.valueOf(ooc_object.getString("Pay"));
            }
            catch (Exception e){

            }

            // Repackage "0" and "1" pick one of two package texts; any other value leaves the view
            // unchanged.
            if(ooc_object.getString("Repackage").equals("0")){
                sea_detail_package.setText(getString(R.string.sea_pay2_package0));
            }
            else if(ooc_object.getString("Repackage").equals("1")){
                sea_detail_package.setText(getString(R.string.sea_pay2_package1));
            }

            //Oversea 為 9 時 身分證欄位不顯示
            if(ooc_object.has("Oversea")){
                Oversea=ooc_object.getString("Oversea");
                if(Oversea.equals("9")){
                    sea_detail_reciver2_tv.setVisibility(View.GONE);
                    sea_detail_reciver2.setVisibility(View.GONE);
                    sea_reciver_change.setVisibility(View.GONE);
                }
            }

            //每一筆本服務費 解析
            if(json.has("Package")){
                JSONArray jsonArray_package=new JSONArray(json.getString("Package"));
                for (int y= 0;y<jsonArray_package.length();y++){
                    PackageId_List.add(jsonArray_package.getJSONObject(y).getString("PackageId"));
                    ExchangeRate_List.add(jsonArray_package.getJSONObject(y).getString("ExchangeRate"));
                    PackagePriceJP_List.add(jsonArray_package.getJSONObject(y).getString("PackagePriceJP"));
                    PackagePriceTW_List.add(jsonArray_package.getJSONObject(y).getString("PackagePriceTW"));
                    PackageDeclareJP_List.add(jsonArray_package.getJSONObject(y).getString("PackageDeclareJP"));
                    PackageDeclareTW_List.add(jsonArray_package.getJSONObject(y).getString("PackageDeclareTW"));
                    PackageBoxJP_List.add(jsonArray_package.getJSONObject(y).getString("PackageBoxJP"));
                    PackageBoxTW_List.add(jsonArray_package.getJSONObject(y).getString("PackageBoxTW"));
                    PackageExpressJP_List.add(jsonArray_package.getJSONObject(y).getString("PackageExpressJP"));
                    PackageExpressTW_List.add(jsonArray_package.getJSONObject(y).getString("PackageExpressTW"));
                    PackageCostJP_List.add(jsonArray_package.getJSONObject(y).getString("PackageCostJP"));
                    PackageCostTW_List.add(jsonArray_package.getJSONObject(y).getString("PackageCostTW"));
                    PackageEnhanceJP_List.add(jsonArray_package.getJSONObject(y).getString("PackageEnhanceJP"));
                    PackageEnhanceTW_List.add(jsonArray_package.getJSONObject(y).getString("PackageEnhanceTW"));
                    PackagePostFeeJP_List.add(jsonArray_package.getJSONObject(y).getString("PackagePostFeeJP"));
                    PackagePostFeeTW_List.add(jsonArray_package.getJSONObject(y).getString("PackagePostFeeTW"));
                    PackageWeight_List.add(jsonArray_package.getJSONObject(y).getString("PackageWeight"));
                    Package_Declare_List.add(jsonArray_package.getJSONObject(y).getString("PackageDeclareJP"));
                    LocalWayNumber_List.add("null");
                    if(jsonArray_package.getJSONObject(y).has("payable")){
                        payable_List.add(jsonArray_package.getJSONObject(y).getString("payable"));
                    }
                    else{
                        payable_List.add("");
                    }

                }
                // checkPackageFee runs before the package adapter exists, so rows first bind with
                // the post fees it may have zeroed.
                checkPackageFee();
                setRecyclerView2();
            }
            try{
                detail_Paid.setText(detail.getString("Paid") + getString(R.string.category_nt_dollar));
                detail_pay2.setText(detail.getString("pay2_ooc") + getString(R.string.category_nt_dollar));
                detail_Pay.setText(ooc_object.getString("Pay") + getString(R.string.category_nt_dollar));
                // Package payable = the sum of each package's payable minus coupon_fee_pay2.
                // Payables "1200" and "800" with coupon "300" show 1700. An empty payable entry
                // makes Integer.valueOf throw, which skips this text and leaves origin_pay2 unset.
                int cost =0;
                for(int i=0;i<payable_List.size();i++){
                    cost+=Integer.valueOf(payable_List.get(i));//所有包裹付費金額
                }
                if(detail.has("coupon_fee_pay2")){
                    if(detail.getString("coupon_fee_pay2").length()>0&&!detail.getString("coupon_fee_pay2").equals("null")){
                        cost-=Integer.valueOf(detail.getString("coupon_fee_pay2"));//點券後的包裹付費金額
                    }
                }
                detail_package_payable.setText(cost+getString(R.string.category_nt_dollar));
                // origin_pay2 keeps the server's pay2_ooc. addPackageFee redisplays it, adding
                // aftee_system_fee when select_use is "1".
                origin_pay2 = Integer.valueOf(detail.getString("pay2_ooc"));

            }
            catch (Exception e){
                Log.i("telnotor_debug","detail Exception :  "+e);
            }
            /*** 回饋 ***/
            try{
                JSONObject member_object = new JSONObject(json.getString("Member"));
                Account=member_object.getString("Account");
                // A Reward of "null" hides the reward row and counts as 0 points.
                if(member_object.has("Reward")){
                    if(member_object.getString("Reward").equals("null")){
                        relativeLayout8.setVisibility(View.GONE);
                        Reward="0";
                    }
                    else{
                        Reward=member_object.getString("Reward");
                    }
                }
                second_hint6.setText(Reward+getString(R.string.category_nt_dollar));//使用點數
                second_hint12.setText(Account+getString(R.string.category_nt_dollar));
                second_hint13.setText(should+getString(R.string.category_nt_dollar));
                // The reward input is capped at the smaller of the balance and the amount owed: a
                // balance of 500 with should 300 gives a MinMaxFilter from 0 to 300.
                if(Double.parseDouble(Reward)>should){
                    second_reward_input.setFilters(new InputFilter[]{
                            new MinMaxFilter("0",should+""),
                    });
                }
                else{
                    second_reward_input.setFilters(new InputFilter[]{
                            new MinMaxFilter("0",Reward+""),
                    });
                }
                second_reward_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // On focus the cap is recomputed from the current total. When text is
                        // already entered, the shown total has those points removed, so they are
                        // added back: a shown 700 with 300 entered gives last 1000, and the cap
                        // becomes the smaller of Reward and 1000.
                        if(b){
                            if(second_reward_input.getText().toString().length()==0){
                                last = Integer.parseInt(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar),""));
                                if(Double.parseDouble(Reward)>last){
                                    second_reward_input.setFilters(new InputFilter[]{
                                            new MinMaxFilter("0",last+""),
                                    });
                                }
                                else{
                                    second_reward_input.setFilters(new InputFilter[]{
                                            new MinMaxFilter("0",Reward+""),
                                    });
                                }
                            }
                            else{
                                last = Integer.parseInt(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar),"")) +Integer.parseInt(second_reward_input.getText().toString());
                                if(Double.parseDouble(Reward)>last){
                                    second_reward_input.setFilters(new InputFilter[]{
                                            new MinMaxFilter("0",last+""),
                                    });
                                }
                                else{
                                    second_reward_input.setFilters(new InputFilter[]{
                                            new MinMaxFilter("0",Reward+""),
                                    });
                                }
                            }
                        }
                    }
                });
                second_reward_input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Every edit of the reward field recomputes the total.
                        setTotalCost();
                    }
                });

                try{
                    if(json.has("zero_card_set")){
                        JSONObject zero_card_set = new JSONObject(json.getString("zero_card_set"));
                        if(zero_card_set.has("total")) {
                            JSONObject total = new JSONObject(zero_card_set.getString("total"));
                            // The order-level alert appears only when has_zero_card_discount is
                            // "true" and event_alert is not "false". Its link is a path appended
                            // to the domain.
                            if (total.getString("has_zero_card_discount").equals("true")&&!total.getString("event_alert").equals("false")) {
                                order_installment_event.setVisibility(View.VISIBLE);
                                order_installment_event.setText(total.getString("event_alert"));
                                String url = total.getString("event_link");
                                order_installment_event.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                        track_intent.putExtra("url", BaseConfig.getDomain() + url);
                                        startActivity(track_intent);
                                    }
                                });

                            }
                        }
                    }

                }
                catch (Exception e){
                    Log.i("telnotor_debug","zero_card_set Exception :  "+e);

                }

                try{
                    if(json.has("zero_card_set")) {
                        JSONObject zero_card_set = new JSONObject(json.getString("zero_card_set"));
                        if(zero_card_set.has("total")){
                            JSONObject total = new JSONObject(zero_card_set.getString("total"));
                            // This pass shows the same alert whenever has_zero_card_discount is
                            // "true", without the event_alert check, and then goes on to the
                            // payment-option settings below.
                            if(total.getString("has_zero_card_discount").equals("true")){
                                order_installment_event.setVisibility(View.VISIBLE);
                                order_installment_event.setText(total.getString("event_alert"));
                                String url = total.getString("event_link");
                                order_installment_event.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                        track_intent.putExtra("url",  BaseConfig.getDomain()+url);
                                        startActivity(track_intent);
                                    }
                                });
                            }
                        }

                        // checkUse "true" makes the zero-card row visible. Members get their rates
                        // and event tags; non-members get the not-yet panel and the event title.
                        if(zero_card_set.getString("checkUse").equals("true")){
                            zero_card_check_use=true;
                            pay_zero_card_ly.setVisibility(View.VISIBLE);
                            //判斷是否為零卡會員
                            if(zero_card_set.getString("isZeroCardMember").equals("1")){
                                isZeroCardMember=true;
                                // Checking pay_account runs the checked-change listener, which
                                // sets select_use "0" and computes the first total.
                                pay_account.setChecked(true);
                                pay_zero_card_tv.setText(getString(R.string.aftee_hint4));
                                JSONObject zero_card_set_interestSet = new JSONObject(zero_card_set.getString("interestSet"));
                                try{
                                    // interestSet overrides the default rates term by term. A
                                    // missing key throws, which is caught below, so the later
                                    // terms keep their earlier rates and the button texts are not
                                    // updated.
                                    installment1 = zero_card_set_interestSet.getString("1");
                                    installment3 = zero_card_set_interestSet.getString("3");
                                    installment6 = zero_card_set_interestSet.getString("6");
                                    installment9 = zero_card_set_interestSet.getString("9");
                                    installment12 = zero_card_set_interestSet.getString("12");
                                    installment18 = zero_card_set_interestSet.getString("18");
                                    installment24 = zero_card_set_interestSet.getString("24");
                                    installment30 = zero_card_set_interestSet.getString("30");
                                    zero_card_1.setText(getString(R.string.zero_card_installment1)+installment1+getString(R.string.zero_card_right));
                                    zero_card_3.setText(getString(R.string.zero_card_installment3)+installment3+getString(R.string.zero_card_right));
                                    zero_card_6.setText(getString(R.string.zero_card_installment6)+installment6+getString(R.string.zero_card_right));
                                    zero_card_9.setText(getString(R.string.zero_card_installment9)+installment9+getString(R.string.zero_card_right));
                                    zero_card_12.setText(getString(R.string.zero_card_installment12)+installment12+getString(R.string.zero_card_right));
                                    zero_card_18.setText(getString(R.string.zero_card_installment18)+installment18+getString(R.string.zero_card_right));
                                    zero_card_24.setText(getString(R.string.zero_card_installment24)+installment24+getString(R.string.zero_card_right));
                                    zero_card_30.setText(getString(R.string.zero_card_installment30)+installment30+getString(R.string.zero_card_right));
                                }
                                catch (Exception e){
                                    Log.i("telnotor_debug","zingala銀角零卡 installment1 Exception :  "+e);
                                }
                                //零卡會員 有限時優惠
                                if(!zero_card_set.getString("discountSets").equals("false")&&!zero_card_set.getString("discountSets").equals("null")){

                                    //判斷是否有報名零卡活動  false為沒報名  true就是有報名
                                    if(zero_card_set.getString("eventAttended").equals("false")){
                                        is_zero_card_n_event=true;
                                        zero_card_hint3.setVisibility(View.VISIBLE);
                                        zero_card_hint3.setText(zero_card_set.getString("detailEventTag"));
                                        JSONArray discountSets = new JSONArray(zero_card_set.getString("discountSets"));
                                        // Each discount entry replaces its term's rate with
                                        // interestFee, relabels that term, shows its event tag and
                                        // sets its installment_n_event flag. An unknown term is
                                        // ignored, and an entry that fails to parse is logged and
                                        // skipped.
                                        for(int i=0;i<discountSets.length();i++){
                                            try{
                                                switch (discountSets.getJSONObject(i).getString("installment")) {
                                                    case "1":
                                                        installment_n_event1=true;
                                                        installment1 = discountSets.getJSONObject(i).getString("interestFee");
                                                        zero_card_1.setText(getString(R.string.zero_card_installment1)+installment1+getString(R.string.zero_card_right));
                                                        zero_card_event_hint1.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint1.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "3":
                                                        installment_n_event3=true;
                                                        installment3 = discountSets.getJSONObject(i).getString("interestFee");
                                                        zero_card_3.setText(getString(R.string.zero_card_installment3)+installment3+getString(R.string.zero_card_right));
                                                        zero_card_event_hint3.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint3.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "6":
                                                        installment_n_event6=true;
                                                        installment6 = discountSets.getJSONObject(i).getString("interestFee");
                                                        zero_card_6.setText(getString(R.string.zero_card_installment6)+installment6+getString(R.string.zero_card_right));
                                                        zero_card_event_hint6.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint6.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "9":
                                                        installment_n_event9=true;
                                                        installment9 = discountSets.getJSONObject(i).getString("interestFee");
                                                        zero_card_9.setText(getString(R.string.zero_card_installment9)+installment9+getString(R.string.zero_card_right));
                                                        zero_card_event_hint9.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint9.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "12":
                                                        installment_n_event12=true;
                                                        installment12 = discountSets.getJSONObject(i).getString("interestFee");
                                                        zero_card_12.setText(getString(R.string.zero_card_installment12)+installment12+getString(R.string.zero_card_right));
                                                        zero_card_event_hint12.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint12.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "18":
                                                        installment_n_event18=true;
                                                        installment18 = discountSets.getJSONObject(i).getString("interestFee");
                                                        zero_card_18.setText(getString(R.string.zero_card_installment18)+installment18+getString(R.string.zero_card_right));
                                                        zero_card_event_hint18.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint18.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "24":
                                                        installment_n_event24=true;
                                                        installment24 = discountSets.getJSONObject(i).getString("interestFee");
                                                        zero_card_24.setText(getString(R.string.zero_card_installment24)+installment24+getString(R.string.zero_card_right));
                                                        zero_card_event_hint24.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint24.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "30":
                                                        installment_n_event30=true;
                                                        installment30 = discountSets.getJSONObject(i).getString("interestFee");
                                                        zero_card_30.setText(getString(R.string.zero_card_installment30)+installment30+getString(R.string.zero_card_right));
                                                        zero_card_event_hint30.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint30.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                }

                                            }
                                            catch (Exception e){
                                                Log.i("telnotor_debug","installment_double Exception :  "+e);

                                            }

                                        }
                                        installment_event.setText(zero_card_set.getString("detailEventTag"));
                                        // When an event title exists, every event tag and
                                        // installment_event share one listener that opens
                                        // eventLink under the domain.
                                        if(zero_card_set.has("eventTitle")&&!zero_card_set.getString("eventTitle").equals("false")&&!zero_card_set.getString("eventTitle").equals("null")){
                                            String event_link = zero_card_set.getString("eventLink");
                                            View.OnClickListener event_listener = new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                    track_intent.putExtra("url",  BaseConfig.getDomain()+event_link);
                                                    startActivity(track_intent);
                                                }
                                            };
                                            zero_card_event_hint1.setOnClickListener(event_listener);
                                            zero_card_event_hint3.setOnClickListener(event_listener);
                                            zero_card_event_hint6.setOnClickListener(event_listener);
                                            zero_card_event_hint9.setOnClickListener(event_listener);
                                            zero_card_event_hint12.setOnClickListener(event_listener);
                                            zero_card_event_hint18.setOnClickListener(event_listener);
                                            zero_card_event_hint24.setOnClickListener(event_listener);
                                            zero_card_event_hint30.setOnClickListener(event_listener);
                                            zero_card_hint3.setOnClickListener(event_listener);
                                            installment_event.setOnClickListener(event_listener);
                                        }
                                    }

                                }

                                // A usable eventTitle replaces zero_card_hint3's text, colors and
                                // listener, overriding what the discount block set. If the key is
                                // missing, getString throws and the extra alerts below are
                                // skipped.
                                if(!zero_card_set.getString("eventTitle").equals("false")&&!zero_card_set.getString("eventTitle").equals("null")){
                                    zero_card_hint3.setVisibility(View.VISIBLE);
                                    zero_card_hint3.setText(zero_card_set.getString("eventTitle"));
                                    zero_card_hint3.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                    zero_card_hint3.setTextColor(getResources().getColor(R.color.white));
                                    String event_link = zero_card_set.getString("eventLink");
                                    zero_card_hint3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                            track_intent.putExtra("url",  BaseConfig.getDomain()+event_link);
                                            startActivity(track_intent);
                                        }
                                    });
                                    if(zero_card_set.getString("eventLink").contains("202504")){
                                        zero_card_hint3.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                        zero_card_hint3.setTextColor(getResources().getColor(R.color.white));
                                    }
                                }

                                // Extra alerts override the tag text and click target for their
                                // term. Unlike the other event links, eventLink here is opened as
                                // given, without the domain prefix.
                                if(json.has("zeroCardExtraAlert")) {
                                    JSONArray zeroCardExtraAlert = new JSONArray(json.getString("zeroCardExtraAlert"));
                                    for(int i=0;i<zeroCardExtraAlert.length();i++){
                                        try{
                                            final String event_link = zeroCardExtraAlert.getJSONObject(i).getString("eventLink");
                                            switch (zeroCardExtraAlert.getJSONObject(i).getString("installment")) {
                                                case "1":
                                                    zero_card_event_hint1.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint1.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint1.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                            track_intent.putExtra("url",event_link);
                                                            startActivity(track_intent);
                                                        }
                                                    });
                                                    break;
                                                case "3":
                                                    zero_card_event_hint3.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint3.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint3.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                            track_intent.putExtra("url",event_link);
                                                            startActivity(track_intent);
                                                        }
                                                    });
                                                    break;
                                                case "6":
                                                    zero_card_event_hint6.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint6.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint6.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                            track_intent.putExtra("url",event_link);
                                                            startActivity(track_intent);
                                                        }
                                                    });
                                                    break;
                                                case "9":
                                                    zero_card_event_hint9.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint9.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint9.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                            track_intent.putExtra("url",event_link);
                                                            startActivity(track_intent);
                                                        }
                                                    });
                                                    break;
                                                case "12":
                                                    zero_card_event_hint12.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint12.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint12.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                            track_intent.putExtra("url",event_link);
                                                            startActivity(track_intent);
                                                        }
                                                    });
                                                    break;
                                                case "18":
                                                    zero_card_event_hint18.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint18.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint18.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                            track_intent.putExtra("url",event_link);
                                                            startActivity(track_intent);
                                                        }
                                                    });
                                                    break;
                                                case "24":
                                                    zero_card_event_hint24.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint24.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint24.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                            track_intent.putExtra("url",event_link);
                                                            startActivity(track_intent);
                                                        }
                                                    });
                                                    break;
                                                case "30":
                                                    zero_card_event_hint30.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint30.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint30.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                            track_intent.putExtra("url",event_link);
                                                            startActivity(track_intent);
                                                        }
                                                    });
                                                    break;
                                            }
                                        }
                                        catch (Exception e){
                                            Log.i("telnotor_debug","installment_double Exception :  "+e);
                                        }
                                    }

                                }
                            }
                            else{
                                // Non-members see the not-yet panel; picking the option later
                                // starts verification instead of showing terms.
                                isZeroCardMember=false;
                                relativeLayout_pay_zero_card_not_yet.setVisibility(View.VISIBLE);

                                pay_account.setChecked(true);
                                pay_zero_card_tv.setText(getString(R.string.aftee_hint3));
                                if(zero_card_set.has("eventTitle")){
                                    if(zero_card_set.getString("eventTitle").equals("false")||zero_card_set.getString("eventTitle").equals("null")){
                                        zero_card_hint2.setVisibility(View.GONE);
                                        // Without an event title, zero_card_hint2 is hidden and
                                        // zero_card_hint1 gets fresh RelativeLayout params. Any
                                        // layout rules from XML are dropped, and only the 28dp
                                        // left margin remains.
                                        float dipValue = 28f;
                                        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources().getDisplayMetrics());
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                        params.setMargins(px, 0, 0, 0); // 设置左边距为28dp
                                        zero_card_hint1.setLayoutParams(params);
                                    }
                                    else{
                                        // With an event title, zero_card_hint2 shows it and opens
                                        // eventLink under the domain.
                                        zero_card_hint2.setText(zero_card_set.getString("eventTitle"));
                                        String event_link = zero_card_set.getString("eventLink");
                                        zero_card_hint2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                track_intent.putExtra("url", BaseConfig.getDomain() + event_link);
                                                startActivity(track_intent);
                                            }
                                        });
                                        if(zero_card_set.getString("eventLink").contains("202504")){
                                            zero_card_hint2.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                            zero_card_hint2.setTextColor(getResources().getColor(R.color.white));
                                        }
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug","zero_card_set Exception :  "+e);
                }
                if(json.has("aftee")){
                    try {
                        JSONObject aftee = new JSONObject(json.getString("aftee"));

                        // The pay_aftee row becomes visible, and the option usable, only when use
                        // is "true".
                        if( aftee.has("use")){
                            if(aftee.getString("use").equals("true")){
                                pay_aftee_ly.setVisibility(View.VISIBLE);
                                aftee_check_use=true;
                            }
                        }
                        //活動
                        if(aftee.has("event_msg")){
                            // The event message shows only when the option is usable and the
                            // message is non-empty and not "null".
                            if(aftee_check_use&&aftee.getString("event_msg").length()>0&&!aftee.getString("event_msg").equals("null")){
                                aftee_event_hint.setVisibility(View.VISIBLE);
                                aftee_event_hint.setText(aftee.getString("event_msg"));
                            }
                        }
                        if(aftee.has("url")){
                            if(aftee.getString("url").length()>0&&!aftee.getString("url").equals("null")){
                                final String url=aftee.getString("url");
                                aftee_event_hint.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent track_intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                        track_intent.putExtra("url", BaseConfig.getDomain()+url);
                                        startActivity(track_intent);
                                    }
                                });
                            }
                        }
                        // from and system_fee are required. A missing key throws and is caught
                        // below, which skips the ids and the percentage settings.
                        aftee_from=aftee.getString("from");
                        aftee_system_fee=aftee.getString("system_fee");
                        // Fixed values passed to AfteeWebview: action "pay" and a local fee of
                        // "0".
                        aftee_action="pay";
                        aftee_local_fee="0";

                        try {
                            // id may arrive as an array or as an object; when getJSONArray fails,
                            // the object's values are collected instead.
                            JSONArray json_id = aftee.getJSONArray("id");
                            aftee_aid = new ArrayList<>();  // 初始化 ArrayList
                            for (int i = 0; i < json_id.length(); i++) {
                                String id = json_id.get(i).toString();
                                aftee_aid.add(id);  // 直接將 id 加入 ArrayList
                            }
                        }
                        catch (JSONException e) {
                            try {
                                JSONObject json_id = new JSONObject(aftee.getString("id"));

                                aftee_aid = new ArrayList<>();  // 初始化 ArrayList

                                // 遍歷 JSONObject 中的所有 key
                                Iterator<String> keys = json_id.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    aftee_aid.add(json_id.getString(key));  // 根據 key 獲取 value 並加入到 ArrayList 中
                                }

                            }
                            catch (Exception e2) {
                                Log.i("telnotor_debug", "aftee Exception e2 :  "+e2);
                            }
                        }
                        try{
                            //新增百分比支付
                            if(aftee.has("new_version178")){
                                // With new_version178 "true", the fee becomes the given percentage
                                // of the owed amount instead of the fixed system_fee.
                                if(aftee.getString("new_version178").equals("true")){
                                    new_version178 = true;
                                    percentage = aftee.getString("percentage");
                                }
                            }
                        }
                        catch (Exception e){
                            Log.i("telnotor_debug","aftee Exception :  "+e);
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug","aftee Exception :  "+e);
                    }
                }
                try{
                    // Fills the breakdown table; the reward line is prefixed with the hyphen_one
                    // string as a deduction.
                    total_wonPriceTW.setText(detail.getString("WonPriceTW"));
                    total_serviceFeeTW.setText(detail.getString("ServiceFeeTW"));
                    total_system_fee.setText(detail.getString("system_fee"));
                    total_interest.setText(detail.getString("interest"));
                    total_reward.setText(getString(R.string.hyphen_one)+detail.getString("Reward"));
                    total_taxTW.setText(detail.getString("TaxTW"));
                    total_expressTW.setText(detail.getString("ExpressTW"));
                    total_remittanceTW.setText(detail.getString("RemittanceTW"));
                    total_otherTW.setText(detail.getString("OtherTW"));
                    //總和每個包裹的費用
                    int box = 0;
                    int express = 0;
                    int cost = 0;
                    int enhance = 0;
                    int postFee = 0;
                    for(int y=0;y<PackageBoxTW_List.size();y++){
                        box+=Integer.valueOf(PackageBoxTW_List.get(y));
                        express+=Integer.valueOf(PackageExpressTW_List.get(y));
                        cost+=Integer.valueOf(PackageCostTW_List.get(y));
                        enhance+=Integer.valueOf(PackageEnhanceTW_List.get(y));
                        postFee+=Integer.valueOf(PackagePostFeeTW_List.get(y));
                    }
                    total_packageBoxTW.setText(box+"");
                    total_packageExpressTW.setText(express+"");
                    total_packageCostTW.setText(cost+"");
                    total_packageEnhanceTW.setText(enhance+"");
                    total_packagePostFeeTW.setText(postFee+"");

                    //賣家優惠
                    if(detail.has("seller_discount")&&!detail.getString("seller_discount").equals("0")&&!detail.getString("seller_discount").contains("null")&&detail.getString("seller_discount").length()>0){
                        order_seller_discount_tv.setVisibility(View.VISIBLE);
                        order_seller_discount.setVisibility(View.VISIBLE);
                        total_seller_discount_tv.setVisibility(View.VISIBLE);
                        total_seller_discount.setVisibility(View.VISIBLE);
                        order_seller_discount.setText(detail.getString("seller_discount")+getString(R.string.category_nt_dollar));
                        total_seller_discount.setText(getString(R.string.hyphen_one)+detail.getString("seller_discount"));
                    }
                    if(detail.has("coupon_fee_pay2")){
                        // A non-zero coupon is shown in the table as a deduction with the
                        // hyphen_one prefix.
                        if(!detail.getString("coupon_fee_pay2").equals("0")){
                            total_coupon_fee_pay2_tv.setVisibility(View.VISIBLE);
                            total_coupon_fee_pay2.setVisibility(View.VISIBLE);
                            total_coupon_fee_pay2.setText(detail.getString("coupon_fee_pay2")+getString(R.string.category_nt_dollar));
                            total_coupon_fee_pay2.setText(getString(R.string.hyphen_one)+detail.getString("coupon_fee_pay2"));
                        }
                    }
                }
                catch (Exception e){
                    Log.i("telnotor_debug","detail Exception :  "+e);
                }


            }
            catch (JSONException e){
                Log.i("telnotor_debug","JSONException :  "+e);
            }
        }
        catch (JSONException e){
            Log.i("telnotor_debug","JSONException :  "+e);
        }
    }



    /**
     *確認後台郵包費小於20萬，前台同步做顯示
     */
    private void checkPackageFee() {
        try {
            // Only the first package's post fee is read, and the declared sum uses the server's
            // PackageDeclareJP for every package.
            int checkFee = Integer.valueOf(PackagePostFeeTW_List.get(0));
            int allFee = 0;

            for(int i =0;i<PackageDeclareJP_List.size();i++){
                allFee = allFee +Integer.valueOf(PackageDeclareJP_List.get(i));
            }

            // Below 200000 the fee is taken out: with a post fee of 350 and declares of 120000 and
            // 50000, should 5000 becomes 4650, a pay2 of 3000 shows 2650, and every post fee entry
            // becomes "0". At or above 200000 only origin_should is lowered, so addPackageFee can
            // later add its own fee on top.
            if(allFee<200000 && checkFee >0){
                should = should - checkFee;
                origin_should = should;
                origin_all = Integer.parseInt(detail_pay2.getText().toString().replace(getString(R.string.category_nt_dollar),""))-checkFee;

                detail_pay2.setText(Integer.parseInt(detail_pay2.getText().toString().replace(getString(R.string.category_nt_dollar),""))-checkFee+getString(R.string.category_nt_dollar));
                detail_Pay.setText(should + getString(R.string.category_nt_dollar));
                second_hint13.setText(""+should+ getString(R.string.category_nt_dollar));

                for(int i=0;i<PackagePostFeeTW_List.size();i++){
                    PackagePostFeeTW_List.set(i,"0");
                }
            }else if(allFee>=200000 && checkFee >0){
                origin_should =origin_should - checkFee;
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception checkPackageFee :  " + e);
        }
    }

    /**
     *監聽FLAG 更新應付款與細算描述，郵包費顯示用
     */
    private void addPackageFee() {
        try {
            // Uses the first package's exchange rate and the sum of the declared values as edited.
            float rate = Float.valueOf(ExchangeRate_List.get(0));
            int sumPrice = 0;
            for(int i=0;i<Package_Declare_List.size();i++){
                sumPrice = sumPrice + Integer.valueOf(Package_Declare_List.get(i));
            }

            // The upper branch needs the total post fee text to be one character, such as "0".
            // Once a fee like "700" is shown there, further edits that stay at or above 200000
            // pass neither branch and leave the amounts as they are.
            if(sumPrice>=200000 && total_packagePostFeeTW.getText().length()==1){
                // The fee is floor(rate * 2800): a rate of 0.25 gives 700, so should =
                // origin_should + 700.
                double TW_fee = Math.floor(rate*2800);
                should = origin_should +(int)TW_fee;

                // The three displays follow select_use. "1" adds aftee_system_fee. "2" adds
                // floor(should * installment_double) interest and subtracts the reward, showing
                // only the interest when the reward covers should. Any other value shows should
                // plainly.
                if(select_use.equals("1")){
                    detail_pay2.setText(origin_pay2 + Integer.valueOf(aftee_system_fee) + getString(R.string.category_nt_dollar));
                    detail_Pay.setText(should + Integer.valueOf(aftee_system_fee) + getString(R.string.category_nt_dollar));
                    second_hint13.setText(should + Integer.valueOf(aftee_system_fee)  + getString(R.string.category_nt_dollar));
                }else if(select_use.equals("2")){
                    detail_Pay.setText(should + getString(R.string.category_nt_dollar));
                    zero_card_installment_cost = (int)Double.parseDouble("" + Math.floor(should*installment_double));

                    if(Integer.valueOf(reward)>=should){
                        second_hint13.setText(zero_card_installment_cost + getString(R.string.category_nt_dollar));
                    }else{
                        second_hint13.setText(should - Integer.valueOf(reward) + zero_card_installment_cost + getString(R.string.category_nt_dollar));
                    }
                    second_hint13_tv.setText( getString(R.string.second_hint13) +getString(R.string.order_zerocard)+zero_card_installment+getString(R.string.installment_fee2)+zero_card_installment_cost+getString(R.string.order_afteefee7));
                }else{
                    detail_pay2.setText(origin_pay2 + getString(R.string.category_nt_dollar));
                    detail_Pay.setText(should  + getString(R.string.category_nt_dollar));
                    second_hint13.setText(""+should  + getString(R.string.category_nt_dollar));
                }

                // The first package carries the whole fee.
                PackagePostFeeTW_List.set(0,(int)TW_fee+"");

                // Runs once per crossing. It defers a refresh of package row 0 with post until the
                // current text-change callback returns, puts the fee in the post fee total and
                // adds it to the package payable. updateUI makes rebound rows show the edited
                // declared values.
                if(!more20w){
                    more20w = true;
                    less20w = false;
                    updateUI = true;

                    Log.i("telnotor_debug", "more20w 更新一次UI :  "+sumPrice);
                    recyclerView2.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerAdapter2.notifyItemChanged(0);
                        }
                    });

                    try{
                        total_packagePostFeeTW.setText((int)TW_fee+"");

                        double detail_package_payable_now = Double.valueOf(detail_package_payable.getText().toString().replace(getString(R.string.category_nt_dollar),""));
                        detail_package_payable.setText(
                                (int)detail_package_payable_now+ (int)TW_fee+
                                        getString(R.string.category_nt_dollar));
                    }catch(Exception e){
                        Log.i("telnotor_debug", "Exception detail_package_payable :  " + e);
                    }
                }

            }else if(sumPrice<200000){
                // Below 200000, should returns to origin_should and the first post fee becomes
                // "0".
                should = origin_should;

                if(select_use.equals("1")){
                    detail_pay2.setText(origin_pay2 + Integer.valueOf(aftee_system_fee) + getString(R.string.category_nt_dollar));
                    detail_Pay.setText(should + Integer.valueOf(aftee_system_fee) + getString(R.string.category_nt_dollar));
                    second_hint13.setText(should + Integer.valueOf(aftee_system_fee)  + getString(R.string.category_nt_dollar));
                }else if(select_use.equals("2")){
                    detail_Pay.setText(should  + getString(R.string.category_nt_dollar));
                    zero_card_installment_cost = (int) Double.parseDouble("" + Math.floor(should*installment_double));

                    if(Integer.valueOf(reward)>=should){
                        second_hint13.setText(zero_card_installment_cost + getString(R.string.category_nt_dollar));
                    }else{
                        second_hint13.setText(should - Integer.valueOf(reward) + zero_card_installment_cost + getString(R.string.category_nt_dollar));
                    }
                    second_hint13_tv.setText( getString(R.string.second_hint13) +getString(R.string.order_zerocard)+zero_card_installment+getString(R.string.installment_fee2)+zero_card_installment_cost+getString(R.string.order_afteefee7));
                }else{
                    detail_pay2.setText(origin_pay2 + getString(R.string.category_nt_dollar));
                    detail_Pay.setText(should  + getString(R.string.category_nt_dollar));
                    second_hint13.setText(""+should  + getString(R.string.category_nt_dollar));
                }

                PackagePostFeeTW_List.set(0,0+"");

                // Runs once, until the sum next reaches 200000. It clears the post fee total and
                // subtracts the fee, recomputed from the same rate, from the package payable: 2400
                // with a fee of 700 shows 1700.
                if(!less20w){
                    less20w = true;
                    more20w = false;
                    updateUI = true;
                    Log.i("telnotor_debug", "less20w 更新一次UI :  "+sumPrice);

                    recyclerView2.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerAdapter2.notifyItemChanged(0);
                        }
                    });

                    try{
                        total_packagePostFeeTW.setText(0+"");

                        double  TW_fee = Math.floor(rate*2800);
                        double  detail_package_payable_now = Double.valueOf(detail_package_payable.getText().toString().replace(getString(R.string.category_nt_dollar),""));
                        detail_package_payable.setText(
                                (int)detail_package_payable_now- (int)TW_fee+
                                        getString(R.string.category_nt_dollar));

                    }catch(Exception e){
                        Log.i("telnotor_debug", "Exception detail_package_payable :  " + e);
                    }
                }
            }

        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception addPackageFee :  " + e);
        }
    }
    private void setRecyclerView() {
        // The item list uses a vertical layout with dividers and has nested scrolling off, so it
        // scrolls with the page.
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter(notice_Title_List);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * （輸入付款資訊）
     * recyclerView實作
     */
    private void setRecyclerView2(){
        // Same setup for the package list; its adapter reads the per-package lists directly.
        mLayoutManager2 = new LinearLayoutManager(this);
        recyclerView2.setLayoutManager(mLayoutManager2);
        recyclerAdapter2 = new RecyclerViewAdapter_Package();

        DividerItemDecoration itemDecoration2 = new DividerItemDecoration(recyclerView2.getContext(), mLayoutManager2.getOrientation());
        recyclerView2.addItemDecoration(itemDecoration2);
        recyclerView2.setAdapter(recyclerAdapter2);
        recyclerView2.setNestedScrollingEnabled(false);
    }


    /**
     * （輸入付款資訊）
     * 確認是否登入
     */
    private Boolean checkLogin() {
        // Loads the stored ID into id as a side effect; a null ID means not logged in.
        SharedPreferences sp = getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
        id = sp.getString("ID", null);

        if (id != null)
            return true;
        else
            return false;
    }



    /**
     * （輸入付款資訊）
     * 設定總價錢
     */
    private void setTotalCost() {

        // Base total = should minus the reward, shown as 0 when the reward exceeds should: should
        // 1000 with reward 300 shows 700.
        if (second_reward_input.getText().toString().length() > 0)
            reward = second_reward_input.getText().toString();
        else
            reward = "0";
        if(Integer.valueOf(reward) > should)
            second_hint13.setText("0" + getString(R.string.category_nt_dollar));
        else
            second_hint13.setText(""+(should - Integer.valueOf(reward)) + getString(R.string.category_nt_dollar));


        // last holds that base; the installment interest below is computed from it.
        last = Integer.parseInt(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), ""));

        if (select_use.equals("1")) {
            //使用AFTEE
            try {
                // With new_version178, the fee is recomputed from the owed amount after the
                // reward, so 800 at "0.03" gives 24; otherwise the server's system_fee is used as
                // is.
                if(new_version178){
                    aftee_system_fee = "" + (int)((should - Integer.valueOf(reward)) * (Double.valueOf(percentage) * 1000) / 1000);
                }

                second_hint13_tv.setText( getString(R.string.second_hint13) + getString(R.string.order_afteefee6)+
                        aftee_system_fee+ getString(R.string.order_afteefee7));

                // When the reward covers should, only the fee remains to pay; otherwise total =
                // should - reward + fee, e.g. 1000 - 200 + 24 = 824.
                if (Integer.valueOf(reward) >= should) {
                    //找不回手續費
                    second_hint13.setText(Integer.valueOf(aftee_system_fee) + getString(R.string.category_nt_dollar));
                } else {
                    second_hint13.setText(""+(should - Integer.valueOf(reward) + Integer.valueOf(aftee_system_fee)) + getString(R.string.category_nt_dollar));
                }

                last = Integer.parseInt(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                // These values, with the shown total as aftee_paid, are what AfteeWebview
                // receives.
                aftee_reward = ""+reward;
                aftee_paid = second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), "");
                aftee_service_fee = "0";
            } catch (Exception e) {
                Log.i("telnotor_debug", "aftee Exception :  " + e);
            }

        }else if(select_use.equals("2") && zero_card_installment != 0){
            //使用零卡分期
            installment_double = 0.0;
            try {
                // Each term sets its rate fraction. It shows installment_event only for a
                // discounted term while is_zero_card_n_event is set.
                switch (zero_card_installment) {
                    case 0:
                        installment_double  = 0.0;
                        break;
                    case 1:
                        installment_double = Double.parseDouble(installment1) * 0.01;
                        if(is_zero_card_n_event && installment_n_event1){
                            installment_event.setVisibility(View.VISIBLE);
                        }else{
                            installment_event.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        installment_double = Double.parseDouble(installment3) * 0.01;
                        if(is_zero_card_n_event && installment_n_event3){
                            installment_event.setVisibility(View.VISIBLE);
                        }else{
                            installment_event.setVisibility(View.GONE);
                        }
                        break;
                    case 6:
                        installment_double = Double.parseDouble(installment6) * 0.01;
                        if(is_zero_card_n_event && installment_n_event6){
                            installment_event.setVisibility(View.VISIBLE);
                        }else{
                            installment_event.setVisibility(View.GONE);
                        }
                        break;
                    case 9:
                        installment_double = Double.parseDouble(installment9) * 0.01;
                        if(is_zero_card_n_event && installment_n_event9){
                            installment_event.setVisibility(View.VISIBLE);
                        }else{
                            installment_event.setVisibility(View.GONE);
                        }
                        break;
                    case 12:
                        installment_double = Double.parseDouble(installment12) * 0.01;
                        if(is_zero_card_n_event && installment_n_event12){
                            installment_event.setVisibility(View.VISIBLE);
                        }else{
                            installment_event.setVisibility(View.GONE);
                        }
                        break;
                    case 18:
                        installment_double = Double.parseDouble(installment18) * 0.01;
                        if(is_zero_card_n_event && installment_n_event18){
                            installment_event.setVisibility(View.VISIBLE);
                        }else{
                            installment_event.setVisibility(View.GONE);
                        }
                        break;
                    case 24:
                        installment_double = Double.parseDouble(installment24) * 0.01;
                        if(is_zero_card_n_event && installment_n_event24){
                            installment_event.setVisibility(View.VISIBLE);
                        }else{
                            installment_event.setVisibility(View.GONE);
                        }
                        break;
                    case 30:
                        installment_double = Double.parseDouble(installment30) * 0.01;
                        if(is_zero_card_n_event && installment_n_event30){
                            installment_event.setVisibility(View.VISIBLE);
                        }else{
                            installment_event.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
                // interest = floor(last * rate): last 700 at "2.56" gives floor(17.92) = 17 and a
                // shown total of 700 + 17 = 717. The string round trip turns the floored double
                // 17.0 into the int 17.
                zero_card_installment_cost = (int)Double.parseDouble("" + Math.floor(last*installment_double));

                if(Integer.valueOf(reward)>=should){
                    second_hint13.setText(zero_card_installment_cost + getString(R.string.category_nt_dollar));
                }else{
                    second_hint13.setText(should - Integer.valueOf(reward) + zero_card_installment_cost + getString(R.string.category_nt_dollar));
                }

                // last now includes the interest.
                last = Integer.parseInt(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                second_hint13_tv.setText( getString(R.string.second_hint13) +getString(R.string.order_zerocard)+zero_card_installment+getString(R.string.installment_fee2)+zero_card_installment_cost+getString(R.string.order_afteefee7));

            } catch (Exception e) {
                Log.i("telnotor_debug", "installment_double Exception :  " + e);
            }
        }else{
            // Account payments, and the zero-card option before a term is picked, show the plain
            // label.
            second_hint13_tv.setText( getString(R.string.second_hint13));
        }
    }

    private void setChangRecipient() {
        // Builds a new dialog on every call, copying the recipient values shown at that moment. It
        // is shown only when sea_reciver_change is tapped, and each call replaces that listener.
        // Cancel and every address update call this again, so unsaved edits are dropped.
        final Dialog d = new Dialog(ItemSeaSecondPayActivity.this);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View dialog_view = LayoutInflater.from(ItemSeaSecondPayActivity.this).inflate(R.layout.dialog_change_recipient, null);
        d.setContentView(dialog_view);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        defaultDisplay.getSize(size);
        // The dialog takes 99% of the display height, with no title and a transparent window
        // background. Pan mode keeps the focused field visible above the keyboard.
        int height = (int) (size.y * 0.99);
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        final TextView cancel = d.findViewById(R.id.back);
        RelativeLayout cancel_layout = d.findViewById(R.id.cancel_layout);
        final EditText input_name = d.findViewById(R.id.input_name);
        final EditText input_connectphone = d.findViewById(R.id.input_connectphone);
        final EditText input_callphone = d.findViewById(R.id.input_callphone);
        final TextView city_tv = d.findViewById(R.id.city_tv);
        final TextView area_tv = d.findViewById(R.id.area_tv);
        RelativeLayout city_rv = d.findViewById(R.id.city_rv);
        RelativeLayout area_rv = d.findViewById(R.id.area_rv);
        final NDSpinner city_spinner = d.findViewById(R.id.city_spinner);
        final NDSpinner area_spinner = d.findViewById(R.id.area_spinner);
        final EditText input_address = d.findViewById(R.id.input_address);
        final EditText input_postal_code = d.findViewById(R.id.input_postal_code);
        input_name.setText(sea_detail_reciver1.getText().toString());
        input_connectphone.setText(sea_detail_reciver3.getText().toString());
        input_callphone.setText(sea_detail_reciver4.getText().toString());
        input_postal_code.setText(sea_detail_reciver6.getText().toString());
        try {
            // The shown address is split to prefill the picker fields. city is the shortest
            // non-digit run ending in 縣 or 市, area is the shortest following non-digit run ending
            // in one of the listed suffixes, and others is everything after. An address that does
            // not match leaves these fields unchanged.
            String All_ADDRESS = sea_detail_reciver5.getText().toString();
            Log.i("telnotor_debug", "address ");
            // split the current address into city, area and the rest
            Pattern pattern = Pattern.compile("(?<city>\\D+?[縣市])(?<area>\\D+?(市區|鎮區|鎮市|列嶼|群島|里山|[鄉鎮市區]))(?<others>.+)");
            Matcher matcher = pattern.matcher(All_ADDRESS);
            if (matcher.find()) {
                // Matcher.group(String) with named groups exists from API 26, so older devices
                // skip the prefill.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.i("telnotor_debug", "find " + matcher.group("city"));
                    Log.i("telnotor_debug", "find " + matcher.group("area"));
                    Log.i("telnotor_debug", "find " + matcher.group("others"));
                    final String city_str = matcher.group("city");
                    final String area_str = matcher.group("area");
                    String address_str = matcher.group("others");
                    if (city_str.length() > 0) {
                        city_tv.setText(city_str);
                    }
                    if (area_str.length() > 0) {
                        area_tv.setText(area_str);
                    }
                    if (address_str.length() > 0) {
                        input_address.setText(address_str);
                    }
                }
            } else {
                Log.i("telnotor_debug", "NO MATCH");
            }
        } catch (Exception ex) {
        }
        final ImageView input_name_del_imv = d.findViewById(R.id.input_name_del_imv);
        final ImageView input_connectphone_del_imv = d.findViewById(R.id.input_connectphone_del_imv);
        final ImageView input_callphone_del_imv = d.findViewById(R.id.input_callphone_del_imv);
        final ImageView input_address_del_imv = d.findViewById(R.id.input_address_del_imv);
        final ImageView input_postal_code_del_imv = d.findViewById(R.id.input_postal_code_del_imv);
        // Each input shows its clear icon only while focused, and tapping the icon empties that
        // input.
        input_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    input_name_del_imv.setVisibility(View.VISIBLE);
                } else {
                    input_name_del_imv.setVisibility(View.GONE);
                }
            }
        });
        input_name_del_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_name.setText("");
            }
        });
        input_connectphone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    input_connectphone_del_imv.setVisibility(View.VISIBLE);
                } else {
                    input_connectphone_del_imv.setVisibility(View.GONE);
                }
            }
        });
        input_connectphone_del_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_connectphone.setText("");
            }
        });
        input_callphone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    input_callphone_del_imv.setVisibility(View.VISIBLE);
                } else {
                    input_callphone_del_imv.setVisibility(View.GONE);
                }
            }
        });
        input_callphone_del_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_callphone.setText("");
            }
        });
        input_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    input_address_del_imv.setVisibility(View.VISIBLE);
                } else {
                    input_address_del_imv.setVisibility(View.GONE);
                }
            }
        });
        input_address_del_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_address.setText("");
            }
        });

        input_postal_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    input_postal_code_del_imv.setVisibility(View.VISIBLE);
                } else {
                    input_postal_code_del_imv.setVisibility(View.GONE);
                }
            }
        });
        input_postal_code_del_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_postal_code.setText("");
            }
        });
        // The counters reset with each new dialog. A spinner reports one selection when it first
        // lays out, so only the calls after the first change anything.
        city_check = 0;
        area_check = 0;
        // City names come from R.array.tw_loc; city_name_list is used to find the prefilled city's
        // index.
        city_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc, android.R.layout.simple_spinner_dropdown_item);
        city_name_list = Arrays.asList(getResources().getStringArray(R.array.tw_loc));
        city_spinner.setAdapter(city_list);
        city_rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                city_spinner.performClick();
            }
        });


        city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                Log.i("telnotor_debug", "city_check :  " + city_check);
                city_check = city_check + 1;
                if (city_check > 1) {
                    // Picking a different city shows it and loads the area and postal-code arrays
                    // for that index: position 0 uses tw_loc_detail1 and tw_loc_detail1_1, and so
                    // on. The two arrays must stay parallel. The area spinner gets the new list,
                    // but area_tv keeps its old text until an area is picked.
                    if (!city_list.getItem(position).toString().equals(city_tv.getText())) {
                        city_tv.setText(city_list.getItem(position).toString());
                        if (position == 0) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 1) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail2, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail2_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 2) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail3, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail3_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 3) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail4, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail4_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 4) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail5, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail5_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 5) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail6, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail6_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 6) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail7, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail7_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 7) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail8, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail8_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 8) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail9, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail9_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 9) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail10, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail10_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 10) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail11, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail11_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 11) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail12, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail12_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 12) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail13, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail13_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 13) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail14, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail14_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 14) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail15, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail15_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 15) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail16, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail16_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 16) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail17, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail17_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 17) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail18, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail18_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 18) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail19, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail19_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 19) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail20, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail20_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 20) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail21, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail21_1, android.R.layout.simple_spinner_dropdown_item);
                        } else if (position == 21) {
                            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail22, android.R.layout.simple_spinner_dropdown_item);
                            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail22_1, android.R.layout.simple_spinner_dropdown_item);
                        }
                        area_spinner.setAdapter(area_list);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        try {
            // The area lists default to the first city's arrays and are replaced when city_tv
            // matches a name in city_name_list.
            area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);
            area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);
            for (int i = 0; i < city_name_list.size(); i++) {
                if (city_tv.getText().toString().equals(city_name_list.get(i))) {
                    if (i == 0) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail1, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail1_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 1) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail2, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail2_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 2) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail3, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail3_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 3) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail4, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail4_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 4) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail5, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail5_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 5) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail6, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail6_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 6) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail7, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail7_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 7) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail8, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail8_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 8) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail9, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail9_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 9) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail10, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail10_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 10) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail11, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail11_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 11) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail12, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail12_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 12) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail13, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail13_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 13) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail14, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail14_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 14) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail15, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail15_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 15) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail16, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail16_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 16) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail17, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail17_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 17) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail18, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail18_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 18) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail19, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail19_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 19) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail20, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail20_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 20) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail21, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail21_1, android.R.layout.simple_spinner_dropdown_item);
                    } else if (i == 21) {
                        area_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail22, android.R.layout.simple_spinner_dropdown_item);
                        area_code_list = ArrayAdapter.createFromResource(ItemSeaSecondPayActivity.this, R.array.tw_loc_detail22_1, android.R.layout.simple_spinner_dropdown_item);
                    }
                }
            }
            area_spinner.setAdapter(area_list);
            area_rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    area_spinner.performClick();
                }
            });
            area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                    Log.i("telnotor_debug", "area_check :  " + area_check);
                    // area_check skips the first automatic selection; later picks set the area,
                    // and its postal code from the same index of area_code_list.
                    area_check = area_check + 1;
                    if (area_check > 1) {
                        area_tv.setText(area_list.getItem(position).toString());
                        input_postal_code.setText(area_code_list.getItem(position).toString());

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception ex) {
            Log.i("telnotor_debug", "spinner_area :  " + ex);
        }
        RelativeLayout sure_layout = d.findViewById(R.id.sure_layout);
        sure_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                receiverName = input_name.getText().toString().trim();
                receiverPhone = input_connectphone.getText().toString().trim();
                receiverMphone = input_callphone.getText().toString().trim();
                receiverAddressCity = city_tv.getText().toString().trim();
                receiverAddressArea = area_tv.getText().toString().trim();
                receiverAddress = input_address.getText().toString().trim();
                receiverZipcode = input_postal_code.getText().toString().trim();
                // All seven fields are required. The area must also appear in the current
                // area_list with a code equal to the first three zip characters: zip "12345" is
                // checked against code "123".
                if (receiverName.length() != 0 && receiverPhone.length() != 0 && receiverMphone.length() != 0 && receiverAddressCity.length() != 0 && receiverAddressArea.length() != 0 && receiverAddress.length() != 0 && receiverZipcode.length() != 0) {
                    Boolean check_area = false;
                    for (int i = 0; i < area_list.getCount(); i++) {
                        if ((receiverAddressArea.equals(area_list.getItem(i)))) {
                            if (receiverZipcode.length() >= 3) {
                                if ((area_code_list.getItem(i)).equals(receiverZipcode.substring(0, 3))) {
                                    check_area = true;
                                }
                            }
                        }
                    }
                    // The request is sent before the dialog closes, and its response rebuilds the
                    // dialog either way.
                    if (check_area) {
                        getUpdateAddressDateInfo();
                        d.dismiss();
                    } else {
                        Toast.makeText(view.getContext(), getString(R.string.notice_hint16), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(view.getContext(), getString(R.string.setting_null), Toast.LENGTH_LONG).show();
                }
            }
        });
        //open
        sea_reciver_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.show();
            }
        });
        // Cancel rebuilds the dialog from the shown values, discarding any edits.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                setChangRecipient();
            }
        });
        cancel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                setChangRecipient();
            }
        });
    }

    /*
     * 更新地址
     * */
    private void getUpdateAddressDateInfo() {
        final TelnotorDialog dialog = new TelnotorDialog(ItemSeaSecondPayActivity.this);
        dialog.show();
        final StringRequest myReq = new StringRequest(Request.Method.POST,
                UPDATE_ADDRESS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug","response Bonus :  "+response);
                        // This endpoint's replies go through checkNeedLoginNewJson, unlike the
                        // other requests.
                        BaseConfig.checkNeedLoginNewJson(ItemSeaSecondPayActivity.this, response);
                        try {
                            JSONObject body = new JSONObject(response);
                            // A data object with code "200" updates the shown recipient from the
                            // submitted fields, joining city, area and address into one line;
                            // other codes show nothing. A body without data must carry
                            // error.message, which is shown as a toast.
                            if (body.has("data")){
                                JSONObject data = new JSONObject(body.getString("data"));
                                String code = data.getString("code");

                                if(code.equals("200")){
                                    Toast.makeText(ItemSeaSecondPayActivity.this, getString(R.string.sea_detail_title8),Toast.LENGTH_LONG).show();
                                    sea_detail_reciver1.setText(receiverName);
                                    sea_detail_reciver3.setText(receiverPhone);
                                    sea_detail_reciver4.setText(receiverMphone);
                                    sea_detail_reciver5.setText(receiverAddressCity+receiverAddressArea+receiverAddress);
                                    sea_detail_reciver6.setText(receiverZipcode);
                                }
                            }else {
                                JSONObject error = new JSONObject(body.getString("error"));
                                String message = error.get("message")+"";
                                Toast.makeText(ItemSeaSecondPayActivity.this,message,Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug","JSONException :  "+e);
                        }
                        // Success, failure and network errors all rebuild the dialog, so it
                        // reflects the shown values.
                        dialog.dismiss();
                        setChangRecipient();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug","VolleyError :  "+error);
                        dialog.dismiss();
                        setChangRecipient();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> vars = new HashMap<String, String>();
                vars.put("action", "oocUpdateAddress");
                vars.put("token", BaseConfig.getDate());
                try {
                    // All recipient fields go as one JSON string in data, with the order's loc as
                    // oocIDEncode.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    jsonObject.put("oocIDEncode",""+loc);
                    jsonObject.put("receiverName",""+receiverName);
                    jsonObject.put("receiverPhone",""+receiverPhone);
                    jsonObject.put("receiverMphone",""+receiverMphone);
                    jsonObject.put("receiverAddressCity",""+receiverAddressCity);
                    jsonObject.put("receiverAddressArea",""+receiverAddressArea);
                    jsonObject.put("receiverAddress",""+receiverAddress);
                    jsonObject.put("receiverZipcode",""+receiverZipcode);
                    vars.put("data",jsonObject.toString());
                } catch (Exception e) {
                    Log.i("telnotor_debug","Exception:" + e);
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(UPDATE_ADDRESS_URL, vars.toString());
                }
                return vars;
            }
        };

        // The activity's shared queue is used for every call.
        RequestQueue requestQueue = getRequestQueue();
        myReq.setRetryPolicy(new DefaultRetryPolicy (30000, 1, 1.0f));
        requestQueue.add(myReq);
    }

    /*
    * 一元轉帳身份驗證
    * */
    private void getZeroCardVerifyInfo() {
        final TelnotorDialog dialog = new TelnotorDialog(ItemSeaSecondPayActivity.this);
        dialog.show();
        final StringRequest myReq = new StringRequest(Request.Method.POST,
                ZERO_CARD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug","response Bonus :  "+response);
                        BaseConfig.checkNeedLogin(ItemSeaSecondPayActivity.this, response);
                        try {
                            JSONObject body = new JSONObject(response);
                            // error_code "200" restarts the screen so the detail is reloaded with
                            // the new status. Any other code shows the message and moves the
                            // selection back to pay_account.
                            if(body.getString("error_code").equals("200")){
                                Toast.makeText(ItemSeaSecondPayActivity.this, body.getString("error_msg"), Toast.LENGTH_LONG).show();
                                refreshIntent();
                            }else {
                                //訊息提示,復原
                                Toast.makeText(ItemSeaSecondPayActivity.this, body.getString("error_msg"), Toast.LENGTH_LONG).show();
                                pay_account.setChecked(true);
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug","JSONException :  "+e);
                        }
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error only closes the progress dialog; the zero-card option
                        // stays checked.
                        Log.i("telnotor_debug","VolleyError :  "+error);
                        dialog.dismiss();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> vars = new HashMap<String, String>();
                // Sends only the member id and tokon.
                vars.put("action","verify");
                vars.put("id", id);
                vars.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(ZERO_CARD_URL, vars.toString());
                }
                return vars;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        myReq.setRetryPolicy(new DefaultRetryPolicy (30000, 1, 1.0f));
        requestQueue.add(myReq);
    }

    /*
    * 重新刷新
    * */
    private void refreshIntent() {
        // Starts a fresh copy with the same loc and state and finishes this one, so all fields and
        // lists start over from a new detail request.
        Intent intent = new Intent(ItemSeaSecondPayActivity.this, ItemSeaSecondPayActivity.class);
        intent.putExtra("loc", loc);
        intent.putExtra("state",state);
        startActivity(intent);
        finish();
    }

    private void getPay2DeclareInfo(){
        final TelnotorDialog telnotorDialog = new TelnotorDialog(ItemSeaSecondPayActivity.this);
        telnotorDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PAY2_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug","response Pay2 :  "+response);
                BaseConfig.checkNeedLogin(ItemSeaSecondPayActivity.this,response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");
                    // Invoice input is validated only after the declared values are saved with
                    // error_code "0"; any other code shows error_msg and stops.
                    if (error_code.equals("0")){
                        // The company number and name are both required on the second tab.
                        if (buyerid.equals("1")){
                            Buyerid_num = company_invoice_input1.getText().toString().trim();
                            Buyerid_name = company_invoice_input2.getText().toString().trim();
                            if (Buyerid_num.length()==0){
                                checkAllNeed = false;
                                Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.shiplist_toast2), Toast.LENGTH_SHORT).show();
                            }else if(Buyerid_name.length()==0){
                                checkAllNeed = false;
                                Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.shiplist_toast3), Toast.LENGTH_SHORT).show();
                            }else {
                                checkAllNeed = true;
                            }
                        }else {
                            checkAllNeed = true;
                        }
                        // checkAllNeed is overwritten by each check in turn, so the last check
                        // decides. An empty carrier code fails the length check and then the
                        // pattern too, so both toasts show.
                        if (Device_op.equals("2")){
                            phone_pw = persion_invoice2_input.getText().toString().trim().toUpperCase();
                            if (phone_pw.length()==0){
                                checkAllNeed = false;
                                Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.shiplist_toast5), Toast.LENGTH_SHORT).show();
                            }else {
                                checkAllNeed = true;
                            }
                            if (!isValidCarrier(phone_pw)){
                                checkAllNeed = false;
                                Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.shiplist_toast8), Toast.LENGTH_SHORT).show();
                            }else {
                                checkAllNeed = true;
                            }
                        }
                        // The same applies to the ID code, which is checked by isValidId.
                        if (Device_op.equals("3")){
                            person_pw = persion_invoice3_input.getText().toString().trim().toUpperCase();
                            if (person_pw.length()==0){
                                checkAllNeed = false;
                                Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.shiplist_toast6), Toast.LENGTH_SHORT).show();
                            }else {
                                checkAllNeed = true;
                            }
                            if (!isValidId(person_pw)){
                                checkAllNeed = false;
                                Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.shiplist_toast7), Toast.LENGTH_SHORT).show();
                            }else {
                                checkAllNeed = true;
                            }
                        }
                        if (checkAllNeed){
                            // Valid input is paid according to select_use. "0" calls pay2
                            // directly, "1" goes through AfteeWebview, and "2" needs a term and
                            // zero_card_cb checked.
                            if (select_use.equals("0")){
                                getPay2DataInfo("pay2");
                            }else if (select_use.equals("1")) {
                                // AfteeWebview receives the aftee_* values set by parseDetailJson
                                // and setTotalCost; pay2_ft is sent only when it reports used as
                                // true.
                                afteeWebview = new AfteeWebview(ItemSeaSecondPayActivity.this,
                                                                     aftee_action,
                                                                     aftee_from,
                                                                aftee_service_fee,
                                                                     aftee_local_fee,
                                                                     aftee_reward,
                                                                     aftee_system_fee,
                                                                aftee_paid,
                                                                aftee_aid,
                                        new AfteeWebview.SucceededListener() {
                                            @Override
                                            public void setAfteeUsed(Boolean used) {
                                                Log.i("telnotor_debug","setAfteeUsed -> "+used);
                                                if (used){
                                                    getPay2DataInfo("pay2_ft");
                                                }
                                            }
                                        }, new AfteeWebview.Error401Listener() {
                                    @Override
                                    public void showNeedLoginDialog(Boolean error401) {
                                        // A 401 from that flow is passed to checkNeedLogin as an
                                        // error_code "300" reply.
                                        if (error401){
                                            BaseConfig.checkNeedLogin(ItemSeaSecondPayActivity.this,"{\"error_code\":\"300\"}");
                                        }

                                    }
                                }, new AfteeWebview.Error402Listener() {
                                    @Override
                                    public void show402Dialog(Boolean error402) {
                                        // A 402 shows a dialog whose link opens
                                        // AccountPersonalActivity and closes this screen.
                                        if (error402){
                                            final Dialog dialog = new Dialog(ItemSeaSecondPayActivity.this);
                                            dialog.setContentView(R.layout.aftee_error402_dialog);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            TextView aftee401_hint2 = dialog.findViewById(R.id.aftee401_hint2);
                                            aftee401_hint2.setText(Html.fromHtml(getString(R.string.aftee401_hint2)));
                                            aftee401_hint2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent(ItemSeaSecondPayActivity.this,AccountPersonalActivity.class);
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
                            }else if (select_use.equals("2")){
                                // Term 0 means no term was picked.
                                if (zero_card_installment == 0){
                                    Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.zero_card_hint11),Toast.LENGTH_LONG).show();
                                }else {
                                    try {
                                        if (zero_card_cb.isChecked()){
                                            getPay2DataInfo("pay2_zero");
                                        }else {
                                            Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.zero_card_hint9),Toast.LENGTH_LONG).show();
                                        }
                                    }catch (Exception e){
                                        Log.i("telnotor_debug","select_use 2 Exception :  "+e);
                                    }
                                }
                            }
                        }
                    }else {
                        Toast.makeText(ItemSeaSecondPayActivity.this, ""+jsonObject.get("error_msg"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug","JSONException :  "+e);
                }
                // The progress dialog closes after every response, including ones that fail to
                // parse.
                telnotorDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug","VolleyError :  "+error);
                Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.error),Toast.LENGTH_LONG).show();
                telnotorDialog.dismiss();
                // A network error shows a toast and closes the screen.
                finish();
            }
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mMap = new HashMap<>();
                // Saves the declared values for the order; select_id and declare carry the JSON
                // built on the pay click.
                mMap.put("action", "jppost_update");
                mMap.put("id", id);
                mMap.put("ooc_id", ""+loc);
                mMap.put("select_id", ""+Select_id);
                mMap.put("declare", ""+Select_declare);
                mMap.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(PAY2_URL,mMap.toString());
                return mMap;

            }
        };

        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Submits the payment for ACTION "pay2", "pay2_ft" or "pay2_zero". It sends the reward, the
     * shown total and the invoice choice, plus the fee or the term depending on select_use.
     */
    private void getPay2DataInfo(String ACTION){
        final TelnotorDialog telnotorDialog = new TelnotorDialog(ItemSeaSecondPayActivity.this);
        telnotorDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PAY2_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug","response Pay2 :  "+response);
                BaseConfig.checkNeedLogin(ItemSeaSecondPayActivity.this,response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");
                    if (error_code.equals("0")){
                        // For account and pay_aftee payments, a confirmation dialog flags
                        // ShipmentSeaActivity to reload its list and closes the screen.
                        if (!select_use.equals("2")) {
                            final Dialog dialog = new Dialog(ItemSeaSecondPayActivity.this);
                            dialog.setContentView(R.layout.bid_preview_dialog_last);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                            bid_alert3.setText(getString(R.string.shiplist_toast4));
                            TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                            bid_alert4.setVisibility(View.GONE);
                            RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                            know_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ShipmentSeaActivity.reload_shiplistsea = true;
                                    dialog.dismiss();
                                    finish();
                                }
                            });

                        }else {
                            //zero card
                            String payment_url = jsonObject.getString("payment_url");
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(payment_url);
                            intent.setData(uri);
                            startActivity(intent);
                            String order_id = jsonObject.getString("order_id");
                            // Stores a check flag and the order id under the "TELNOTOR" preferences.
                            // apply writes them asynchronously.
                            getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit()
                                    .putBoolean("ZERO_CARD_CHECK",true)
                                    .putString("ZERO_CARD_ORDER_ID",order_id)
                                    .apply();
                            ShipmentSeaActivity.reload_shiplistsea = true;
                            finish();
                        }
                    }else {
                        // error_code "263" on an account payment opens a dialog that cannot be
                        // cancelled, whose confirm button opens AccountNewBankActivity; other
                        // errors are shown as a toast.
                        if (error_code.equals("263") && select_use.equals("0")){
                            final Dialog dialog = new Dialog(ItemSeaSecondPayActivity.this);
                            dialog.setContentView(R.layout.insufficient_balance_1);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            TextView title1 = dialog.findViewById(R.id.title1);
                            title1.setText(jsonObject.getString("error_msg"));
                            TextView title2 = dialog.findViewById(R.id.title2);
                            title2.setVisibility(View.GONE);
                            dialog.setCancelable(false);
                            RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                            sure_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //補款
                                    Intent intent = new Intent(ItemSeaSecondPayActivity.this, AccountNewBankActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                            cancel_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }else {
                            Toast.makeText(ItemSeaSecondPayActivity.this, ""+jsonObject.get("error_msg"),Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug","JSONException :  "+e);
                }
                telnotorDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug","VolleyError :  "+error);
                Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.error),Toast.LENGTH_LONG).show();
                telnotorDialog.dismiss();
                finish();
            }
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mMap = new HashMap<>();
                mMap.put("action", ACTION);
                mMap.put("id", id);
                mMap.put("ooc_id", ""+loc);
                mMap.put("select_id", ""+Select_id);
                mMap.put("declare", ""+Select_declare);
                mMap.put("reward", ""+reward);
                mMap.put("pay", ""+pay);
                mMap.put("Invoice_op", ""+Invoice_op);
                mMap.put("Device_op", ""+Device_op);
                mMap.put("buyerid", ""+buyerid);
                mMap.put("tokon", BaseConfig.getDate());
                // Codes and company details are sent only for the invoice choice that uses them.
                if (Device_op.equals("2")) mMap.put("phone_pw", ""+phone_pw);
                if (Device_op.equals("3")) mMap.put("person_pw", ""+person_pw);
                if (buyerid.equals("1")){
                    mMap.put("Buyerid_num", ""+Buyerid_num);
                    mMap.put("Buyerid_name", ""+Buyerid_name);
                }
                // pay_aftee payments send the computed system fee; zero-card payments send the
                // term and a display_url.
                if (select_use.equals("1")){
                    mMap.put("system_fee", ""+aftee_system_fee);
                }else if (select_use.equals("2")){
                    mMap.put("installment", ""+zero_card_installment);
                    mMap.put("display_url", "letaoapp://");
                }
                if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(PAY2_URL,mMap.toString());
                return mMap;

            }
        };

        RequestQueue requestQueue = getRequestQueue();
        // No retry, so the same second payment is sent at most once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0,1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Accepts exactly seven characters from digits, capital letters, '.', '+' and '-': "AB12.+-"
     * passes, while "ab12345" and "AB1234" fail.
     */
    private boolean isValidCarrier(String carrier) {
        Pattern pattern;
        pattern = Pattern.compile("[0-9A-Z.+-]{7}$");
        Matcher matcher = pattern.matcher(carrier);
        return matcher.matches();
    }
    /**
     * Accepts two capital letters followed by fourteen digits, sixteen characters in all.
     */
    private boolean isValidId(String strIn) {
        Pattern pattern;
        pattern = Pattern.compile("^[A-Z]{2}[0-9]{14}$");
        Matcher matcher = pattern.matcher(strIn);
        return matcher.matches();
    }

    /**
     * Rotates target from one angle to another over 300 ms at constant speed; the item rows use it
     * for their arrows.
     */
    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * Adapter for item rows. It reads the activity's per-item lists by position and keeps each
     * row's expand state, which starts collapsed.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        /**
         * One flag per item, sized once at construction, so the item count must not grow
         * afterwards.
         */
        private List<Boolean> isExpanded = new ArrayList<>();

        /**
         * mList is used only for its size.
         */
        public RecyclerViewAdapter(List<String> mList) {
            for (int i = 0; i < mList.size(); i++) {
                isExpanded.add(false);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detaillist_seapay2_data_info, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout expand_img, expand_layout;
            public AppCompatImageView img;
            public TextView notice_packing_id, notice_item_id, notice_package_id, order_wonprice_tw ,order_wonprice_jp, notice_sea_tax_tw, notice_sea_tax_jp
                    , notice_sea_bank_tw, notice_sea_bank_jp, notice_sea_trans_tw, notice_sea_trans_jp
                    ,order_servicefee, order_other, order_other_jp, notice_all, notice_weight, notice_reward;
            public TextView sea_detail_package1,sea_detail_package2, sea_detail_package3, sea_detail_package4,
                    sea_detail_package6, sea_detail_package7, sea_detail_package8, sea_detail_package9, sea_detail_package10,
                    sea_detail_package11, sea_detail_package14_tv, sea_detail_package_declare_tw;
            public EditText sea_detail_package_declare;
            public LinearLayout expand_title1;
            public ImageView notice_message;
            public TextView order_systemfee, order_systemfee_tv, order_interest, order_interest_tv, order_seller_discount, order_seller_discount_tv;

            public ViewHolder(View itemView) {
                super(itemView);

                expand_img = (RelativeLayout)itemView.findViewById(R.id.expand_img);
                expand_layout = (RelativeLayout)itemView.findViewById(R.id.expand_layout);
                img = (AppCompatImageView)itemView.findViewById(R.id.img);
                notice_packing_id = (TextView)itemView.findViewById(R.id.notice_packing_id);
                notice_item_id = (TextView)itemView.findViewById(R.id.notice_item_id);
                order_wonprice_tw = (TextView)itemView.findViewById(R.id.order_wonprice_tw);
                order_wonprice_jp = (TextView)itemView.findViewById(R.id.order_wonprice_jp);
                order_servicefee = (TextView)itemView.findViewById(R.id.order_servicefee);

                notice_sea_tax_tw = (TextView)itemView.findViewById(R.id.notice_sea_tax_tw);
                notice_sea_tax_jp = (TextView)itemView.findViewById(R.id.notice_sea_tax_jp);
                notice_sea_bank_tw = (TextView)itemView.findViewById(R.id.notice_sea_bank_tw);
                notice_sea_bank_jp = (TextView)itemView.findViewById(R.id.notice_sea_bank_jp);
                notice_sea_trans_tw = (TextView)itemView.findViewById(R.id.notice_sea_trans_tw);
                notice_sea_trans_jp = (TextView)itemView.findViewById(R.id.notice_sea_trans_jp);
                order_other = (TextView)itemView.findViewById(R.id.order_other);
                order_other_jp = (TextView)itemView.findViewById(R.id.order_other_jp);
                notice_all = (TextView)itemView.findViewById(R.id.notice_all);
                notice_reward = (TextView)itemView.findViewById(R.id.notice_reward);
                notice_message = (ImageView)itemView.findViewById(R.id.notice_message);

                notice_package_id = (TextView)itemView.findViewById(R.id.notice_package_id);
                sea_detail_package1 = (TextView)itemView.findViewById(R.id.sea_detail_package1);
                sea_detail_package2 = (TextView)itemView.findViewById(R.id.sea_detail_package2);
                sea_detail_package3 = (TextView)itemView.findViewById(R.id.sea_detail_package3);
                sea_detail_package4 = (TextView)itemView.findViewById(R.id.sea_detail_package4);
                sea_detail_package6 = (TextView)itemView.findViewById(R.id.sea_detail_package6);
                sea_detail_package7 = (TextView)itemView.findViewById(R.id.sea_detail_package7);
                sea_detail_package8 = (TextView)itemView.findViewById(R.id.sea_detail_package8);
                sea_detail_package9 = (TextView)itemView.findViewById(R.id.sea_detail_package9);
                sea_detail_package10 = (TextView)itemView.findViewById(R.id.sea_detail_package10);
                sea_detail_package11 = (TextView)itemView.findViewById(R.id.sea_detail_package11);
                sea_detail_package14_tv = (TextView)itemView.findViewById(R.id.sea_detail_package14_tv);

                sea_detail_package_declare_tw = (TextView)itemView.findViewById(R.id.sea_detail_package_declare_tw);
                sea_detail_package_declare = (EditText)itemView.findViewById(R.id.sea_detail_package_declare);
                expand_title1 = (LinearLayout)itemView.findViewById(R.id.expand_title1);

                order_systemfee_tv =  (TextView)itemView.findViewById(R.id.order_systemfee_tv);
                order_systemfee = (TextView)itemView.findViewById(R.id.order_systemfee);
                order_interest_tv =  (TextView)itemView.findViewById(R.id.order_interest_tv);
                order_interest = (TextView)itemView.findViewById(R.id.order_interest);
                notice_weight = (TextView)itemView.findViewById(R.id.notice_weight);
                order_seller_discount_tv = (TextView)itemView.findViewById(R.id.order_seller_discount_tv);
                order_seller_discount = (TextView)itemView.findViewById(R.id.order_seller_discount);

            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // New animations are made on each bind, so one row's listener never affects another
            // row's animation.
            TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f
                    ,Animation.RELATIVE_TO_SELF, 0.0f , Animation.RELATIVE_TO_SELF, -0.1f
                    , Animation.RELATIVE_TO_SELF, 0.0f );


            mShowAction.setDuration(300);
            TranslateAnimation mHiddenAction = new TranslateAnimation( Animation.RELATIVE_TO_SELF,0.0f
                    ,Animation.RELATIVE_TO_SELF, 0.0f , Animation.RELATIVE_TO_SELF, 0.0f
                    , Animation.RELATIVE_TO_SELF,  -0.1f);

            mHiddenAction.setDuration(300);

            holder.expand_layout.setVisibility(isExpanded.get(position) ? View.VISIBLE : View.GONE); //Check state of expanded, view holder is for view and isExpanded for event.
            holder.expand_img.setRotation(isExpanded.get(position) ? 180f : 0f);

            // The listener uses the holder and position from this bind. Collapsing rotates the
            // arrow, slides up and hides at the end of the animation; expanding shows the section
            // and then slides down. isExpanded records the state so a recycled holder rebinds
            // correctly.
            holder.expand_title1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.expand_layout.getVisibility() == View.VISIBLE) {
                        final ObjectAnimator oa = createRotateAnimator(holder.expand_img, 180f, 0f);
                        oa.start();
                        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.expand_layout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        holder.expand_layout.startAnimation(mHiddenAction);
                        isExpanded.set(position, false);
                    } else {
                        final ObjectAnimator oa = createRotateAnimator(holder.expand_img, 0f, 180f);
                        oa.start();
                        holder.expand_layout.setVisibility(View.VISIBLE);
                        holder.expand_layout.startAnimation(mShowAction);
                        isExpanded.set(position, true);
                        holder.expand_layout.setNestedScrollingEnabled(false);
                    }

                }
            });

            // Texts come from the per-item lists at this position, with the TW or JP currency
            // suffix.
            holder.notice_packing_id.setText(notice_PackingId_List.get(position));
            holder.notice_item_id.setText(notice_ItemId_List.get(position));
            holder.notice_package_id.setText(BoxPackingId_List.get(position));
            holder.order_wonprice_tw.setText(notice_WonPriceTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.order_wonprice_jp.setText(notice_WonPriceJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.order_servicefee.setText(notice_ServiceFeeTW_List.get(position) + getString(R.string.category_nt_dollar));

            holder.notice_sea_tax_jp.setText(notice_TaxJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_sea_tax_tw.setText(notice_TaxTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.notice_sea_bank_jp.setText(notice_RemittanceJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_sea_bank_tw.setText(notice_RemittanceTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.notice_sea_trans_jp.setText(notice_ExpressJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_sea_trans_tw.setText(notice_ExpressTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.order_other.setText(notice_OtherTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.order_other_jp.setText(notice_OtherJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_all.setText(notice_TotalTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.notice_reward.setText(notice_Reward_List.get(position) + getString(R.string.category_nt_dollar));

            // A weight of "null" shows the hyphen string.
            if(notice_Weight_List.get(position).equals("null")){
                holder.notice_weight.setText(getString(R.string.hyphen));
            }else{
                holder.notice_weight.setText(notice_Weight_List.get(position));
            }


            holder.order_systemfee_tv.setVisibility(View.VISIBLE);
            holder.order_systemfee.setVisibility(View.VISIBLE);
            holder.order_systemfee.setText(notice_system_fee_List.get(position) + getString(R.string.category_nt_dollar));

            holder.order_interest_tv.setVisibility(View.VISIBLE);
            holder.order_interest.setVisibility(View.VISIBLE);
            holder.order_interest.setText(notice_interest_List.get(position) + getString(R.string.category_nt_dollar));

            //Memo
            if(notice_Memo_List.get(position).length() > 1){
                //show image
                holder.notice_message.setVisibility(View.VISIBLE);
            }else{
                //hide image
                holder.notice_message.setVisibility(View.GONE);
            }
            // Tapping the memo icon shows the item's memo as a long toast.
            holder.notice_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context ctx = ItemSeaSecondPayActivity.this;
                    CharSequence text = notice_Memo_List.get(position);
                    int duration = Toast.LENGTH_LONG;

                    Toast toast = Toast.makeText(ctx, text, duration);
                    toast.show();
                }
            });


            // A discount stored as "0" hides both seller discount views; other values show them
            // with the amount. Both branches set visibility because holders are recycled.
            if(notice_seller_discount_List.get(position).equals("0")){
                holder.order_seller_discount_tv.setVisibility(View.GONE);
                holder.order_seller_discount.setVisibility(View.GONE);
            }else{
                holder.order_seller_discount_tv.setVisibility(View.VISIBLE);
                holder.order_seller_discount.setVisibility(View.VISIBLE);
                holder.order_seller_discount.setText(notice_seller_discount_List.get(position) + getString(R.string.category_nt_dollar));
            }
            // Glide loads the image, fits it to the view's center and shows icon_oops when loading
            // fails.
            Glide.with(ItemSeaSecondPayActivity.this)
                    .load(notice_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

        }


        @Override
        public int getItemCount() {
            // The count follows notice_Title_List, which has the same length as isExpanded.
            return notice_Title_List.size();
        }
    }

    // Binds each package row to its views and handles edits to the declared value.
    private class RecyclerViewAdapter_Package extends RecyclerView.Adapter<RecyclerViewAdapter_Package.ViewHolder> {
        public RecyclerViewAdapter_Package() {}

        @Override
        public RecyclerViewAdapter_Package.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.detaillist_seapay2_package_data_info, parent, false);
            RecyclerViewAdapter_Package.ViewHolder viewHolder = new RecyclerViewAdapter_Package.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Package.ViewHolder holder, final int position) {
            // Row texts come from the per-package lists; a LocalWayNumber of "null" shows as
            // empty.
            holder.sea_detail_package1.setText(PackageId_List.get(position));

            if (LocalWayNumber_List.get(position).equals("null")) {
                holder.sea_detail_package2.setText("");
            } else {
                holder.sea_detail_package2.setText(LocalWayNumber_List.get(position));
            }

            holder.sea_detail_package4.setText(PackagePriceTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package_declare_tw.setText(PackageDeclareTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package6.setText(PackageWeight_List.get(position));

            // The watcher from this holder's previous position is removed before setText, so
            // setting the new text cannot write into that old position's entries.
            if (holder.sea_detail_package_declare.getTag() instanceof TextWatcher) {
                holder.sea_detail_package_declare.removeTextChangedListener((TextWatcher) holder.sea_detail_package_declare.getTag());
            }
            //當使用者還沒編輯申報價值時要帶入預設值
            if(!updateUI){
                holder.sea_detail_package_declare.setText(PackagePriceJP_List.get(position));
            }else{
                //datail更新後輸入框帶入以輸入的申報價值
                holder.sea_detail_package_declare.setText(Package_Declare_List.get(position));
            }

            holder.sea_detail_package7.setText(PackageBoxTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package8.setText(PackageExpressTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package9.setText(PackageCostTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package10.setText(PackageEnhanceTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package11.setText(PackagePostFeeTW_List.get(position) + getString(R.string.category_nt_dollar));

            try {
                // The declared value is bounded by a MinMaxFilter from 0 to this package's
                // PackagePriceJP.
                holder.sea_detail_package_declare.setFilters(new InputFilter[]{new MinMaxFilter( "0", "" + PackagePriceJP_List.get(position)) });
            } catch (Exception e) {
                Log.i("app_debug","sea_detail_package_declare e :" + e);
            }
            TextWatcher declareWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    try{
                        // Empty text is ignored, so clearing the field keeps the last value in
                        // Package_Declare_List.
                        if(holder.sea_detail_package_declare.getText().toString().length()>0){
                            // The TW declared value is the input times the package rate,
                            // truncated: 10000 at a rate of 0.25 gives 2500.
                            int outPrice = (int) ((Double.parseDouble(holder.sea_detail_package_declare.getText().toString())) * (Double.parseDouble(ExchangeRate_List.get(position))));
                            holder.sea_detail_package_declare_tw.setText( ""+ outPrice + getString(R.string.category_nt_dollar));
                            PackageDeclareTW_List.set(position, ""+ outPrice);
                            Package_Declare_List.set(position,holder.sea_detail_package_declare.getText().toString());
                            // declare_num keeps only the most recent edit from any row; a row
                            // bound again shows its own entry of Package_Declare_List.
                            declare_num=holder.sea_detail_package_declare.getText().toString();
                            // Setting the reward field to "0" runs its watcher, and so
                            // setTotalCost, first. addPackageFee then recomputes should and the
                            // shown amounts for the new declared sum.
                            second_reward_input.setText("0");
                            addPackageFee();
                        }
                    }
                    catch (Exception e)
                    {
                        Log.i("app_debug", "afterTextChanged e :" + e);
                    }

                }
            };
            // The watcher is kept in the view's tag so the next bind can remove it.
            holder.sea_detail_package_declare.addTextChangedListener(declareWatcher);
            holder.sea_detail_package_declare.setTag(declareWatcher);
            // With Oversea "9", the declare inputs and the post fee are hidden and the third text
            // becomes a link to an external tracking page; otherwise they are shown and the link
            // opens a different external page. Both branches set every view because holders are
            // recycled.
            if(Oversea.equals("9")){
                holder.sea_detail_package5_tv.setVisibility(View.GONE);
                holder.sea_detail_package_declare_jp.setVisibility(View.GONE);
                holder.sea_detail_package_declare.setVisibility(View.GONE);
                holder.sea_detail_package_declare_tw.setVisibility(View.GONE);
                holder.sea_detail_package3.setText(getString(R.string.sea_detail_package16));
                holder.sea_detail_package11_tv.setVisibility(View.GONE);
                holder.sea_detail_package11.setVisibility(View.GONE);
                holder.sea_detail_package3.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("https://trackings.post.japanpost.jp/services/srv/search/input");
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
            }else{
                holder.sea_detail_package5_tv.setVisibility(View.VISIBLE);
                holder.sea_detail_package_declare_jp.setVisibility(View.VISIBLE);
                holder.sea_detail_package_declare.setVisibility(View.VISIBLE);
                holder.sea_detail_package_declare_tw.setVisibility(View.VISIBLE);
                holder.sea_detail_package3.setText(getString(R.string.sea_detail_package3));
                holder.sea_detail_package11_tv.setVisibility(View.VISIBLE);
                holder.sea_detail_package11.setVisibility(View.VISIBLE);
                holder.sea_detail_package3.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("http://postserv.post.gov.tw/pstmail/main_mail.html?targetTxn=EB500200");
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // One row per package.
            return  PackageId_List.size();
        }

        /**
         * Holds the views of one package row, looked up once when the row is inflated.
         */
        public class ViewHolder extends RecyclerView.ViewHolder  {

            public TextView sea_detail_package1;
            public TextView sea_detail_package2;
            public TextView sea_detail_package3;
            public TextView sea_detail_package4;
            public TextView sea_detail_package6;
            public TextView sea_detail_package7;
            public TextView sea_detail_package8;
            public TextView sea_detail_package9;
            public TextView sea_detail_package10;
            public TextView sea_detail_package11;
            public TextView sea_detail_package14_tv;
            public TextView sea_detail_package_declare_tw;
            public EditText sea_detail_package_declare;
            public TextView sea_detail_package5_tv;
            public TextView sea_detail_package11_tv;
            public TextView sea_detail_package_declare_jp;

            public ViewHolder(View itemView) {

                super(itemView);

                sea_detail_package1 = (TextView)itemView.findViewById(R.id.sea_detail_package1);
                sea_detail_package2 = (TextView)itemView.findViewById(R.id.sea_detail_package2);
                sea_detail_package3 = (TextView)itemView.findViewById(R.id.sea_detail_package3);
                sea_detail_package4 = (TextView)itemView.findViewById(R.id.sea_detail_package4);
                sea_detail_package6 = (TextView)itemView.findViewById(R.id.sea_detail_package6);
                sea_detail_package7 = (TextView)itemView.findViewById(R.id.sea_detail_package7);
                sea_detail_package8 = (TextView)itemView.findViewById(R.id.sea_detail_package8);
                sea_detail_package9 = (TextView)itemView.findViewById(R.id.sea_detail_package9);
                sea_detail_package10 = (TextView)itemView.findViewById(R.id.sea_detail_package10);
                sea_detail_package11 = (TextView)itemView.findViewById(R.id.sea_detail_package11);
                sea_detail_package14_tv = (TextView)itemView.findViewById(R.id.sea_detail_package14_tv);
                sea_detail_package_declare_tw = (TextView)itemView.findViewById(R.id.sea_detail_package_declare_tw);
                sea_detail_package_declare = (EditText) itemView.findViewById(R.id.sea_detail_package_declare);
                sea_detail_package5_tv = (TextView)itemView.findViewById(R.id.sea_detail_package5_tv);
                sea_detail_package_declare_jp = (TextView)itemView.findViewById(R.id.sea_detail_package_declare_jp);
                sea_detail_package11_tv = (TextView)itemView.findViewById(R.id.sea_detail_package11_tv);
            }

        }


    }

}
