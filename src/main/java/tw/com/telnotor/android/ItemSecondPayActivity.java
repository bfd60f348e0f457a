/*
 * Drives the second-payment screen for one shipment: it POSTs for item, fee, delivery, invoice,
 * member and payment-method data, fills the views, and POSTs the chosen payment back. onCreate
 * reads loc and state from the extras, initData binds views and listeners, and getDataInfo runs
 * only when checkLogin finds a stored id. parseDetailJson fills parallel per-item lists for the
 * adapter and sets should and Reward, which setTotalCost combines with the reward input,
 * select_use and zero_card_installment to rewrite the payable text in second_hint13. The pay
 * button validates invoice fields, reads that text back as pay and sends it through
 * getPay2DataInfo.
 */
package tw.com.telnotor.android;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.library.A2bigA;
import tw.com.telnotor.library.AfteeWebview;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.MinMaxFilter;
import tw.com.telnotor.library.OrderProcess;
import tw.com.telnotor.yahoo.AccountInvoiceActivity;
import tw.com.telnotor.yahoo.AccountMessageActivity;
import tw.com.telnotor.yahoo.AccountNewBankActivity;
import tw.com.telnotor.yahoo.AccountPersonalActivity;
import tw.com.telnotor.yahoo.ShipmentActivity;

public class ItemSecondPayActivity extends FragmentActivity{
    /**
     * Tag shared by the Log.i calls in this class, including the response dumps of the three
     * requests.
     */
    private static final String TAG = "telnotor_debug";

    /**
     * Name of the private SharedPreferences file; checkLogin reads the member id from it under
     * TELNOTOR_ID, and a pay_zero_card success writes ZERO_CARD_CHECK and ZERO_CARD_ORDER_ID into
     * the same file.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * Both URLs are static fields built once, when the class is initialised, from
     * BaseConfig.getDomain(); a domain that changes later is not picked up by these two strings.
     */
    private static String DETAIL_URL = BaseConfig.getDomain() + "/app/config/tw_rcv/loc_detail.php";
    private static String PAY2_URL = BaseConfig.getDomain() + "/app/config/tw_rcv/pay2.php";
    /**
     * Member id taken from preferences by checkLogin; getParams of all three requests sends it as
     * "id", so it must be set before any request is queued.
     */
    private String id;

    private RecyclerView recyclerView;//註冊recyclerview
    private RecyclerView.Adapter recyclerAdapter;
    private LinearLayoutManager mLayoutManager;  //設定線性layout

    /**
     * Parallel lists filled by parseDetailJson, one entry per element of the response's Item
     * array, and read by position in RecyclerViewAdapter. Optional keys get "" or "0" so the sizes
     * stay equal; notice_BcaId_List is the exception and gets no entry when an item has none of
     * its three id keys.
     */
    private List<String> notice_BcaId_List,notice_Title_List,notice_ItemId_List,notice_PackingId_List,notice_Img_List,notice_ExchangeRate_List,notice_WonPriceJP_List,notice_WonPriceTW_List,notice_Weight_List,notice_ServiceFeeTW_List,notice_TaxJP_List,notice_TaxTW_List,notice_ExpressJP_List,notice_ExpressTW_List,notice_OverSeaTW_List,notice_RemittanceJP_List,notice_RemittanceTW_List,notice_OtherJP_List,notice_OtherTW_List,notice_Paid_List,notice_Memo_List,notice_Reward_List,notice_TotalTW_List,notice_system_fee_List,notice_coupon_fee_pay2_List,notice_interest_List,notice_pay2_List,notice_seller_discount_List;
    private TextView notice_total,notice_weight,order_wonprice_tw,order_servicefee,notice_sea_tax_jp,notice_sea_tax_tw,notice_sea_bank_jp,notice_sea_bank_tw,notice_sea_trans_jp,notice_sea_trans_tw,order_international,order_international_weight,order_other,order_other_jp,notice_all,notice_reward,notice_local_express, order_coupon_fee_pay2, order_payable, order_wonprice_jp;
    private TextView detail_transport,detail_transport_url,detail_transport_num,detail_pay,detail_should,second_hint6,second_hint12,second_hint13,second_hint13_tv,order_interest,order_interest_tv,total_interest;
    private EditText second_reward_input;
    private AppCompatButton btn_expand1,btn_expand2;
    private AppCompatButton btn_second_pay;
    /**
     * reward is the reward input text or "0" and is sent as "reward"; pay is the payable text
     * shown in second_hint13 without its currency suffix and is sent as "pay"; Reward is the
     * member's available reward from the Member object and caps the reward input.
     */
    private String reward,pay,Reward;
    /**
     * Account is shown in second_hint12; loc comes from the Intent extras and is sent as "loc" to
     * the detail request and as "loc_id" to the pay request.
     */
    private String Account,loc;
    private RelativeLayout relativeLayout8, relativeLayout77, relativeLayout88,relativeLayout_pay_zero_card;
    private ImageView space_line10_0, space_line11_0;
    /**
     * should is the whole-number remainder from Total.remainder and stays 0 when that value cannot
     * be parsed as an int; last is the most recently computed payable figure, written by
     * setTotalCost and by the reward input's focus listener.
     */
    private int should,last;
    private TextView device_op_tv1, device_op_tv2, device_op_tv3;
    private RelativeLayout relativeLayout_invoice1, relativeLayout_invoice2, relativeLayout_invoice3,relativeLayout_pay_zero_card_not_yet;
    private RadioButton persion_invoice1, persion_invoice2, persion_invoice3, persion_invoice4,pay_account,pay_aftee,pay_zero_card,zero_card_1,zero_card_3,zero_card_6,zero_card_9,zero_card_12,zero_card_18,zero_card_24,zero_card_30;
    private TextView persion_invoice_hint1, persion_invoice_hint2, persion_invoice4_hint1,pay_zero_card_tv,zero_card_hint1,zero_card_hint2,zero_card_hint3;
    private TextView zero_card_event_hint1,zero_card_event_hint3,zero_card_event_hint6,zero_card_event_hint9,zero_card_event_hint12,zero_card_event_hint18,zero_card_event_hint24,zero_card_event_hint30,aftee_event_hint,installment_event;
    private EditText persion_invoice2_input, persion_invoice3_input, company_invoice_input1, company_invoice_input2;
    /**
     * The starting invoice values match what the device_op_tv1 tab sets, so a payment sent without
     * touching the tabs uses Invoice_op "2", Device_op "1" and buyerid "0".
     */
    private String Invoice_op = "2";
    private String Device_op = "1";
    private String buyerid = "0";
    private String phone_pw = "";
    private String person_pw = "";
    private String Buyerid_num = "";
    private String Buyerid_name = "";
    private String select_use = "0";//0 帳戶;1 aftee;2 zero card
    /**
     * Order state from the extras; it drives the OrderProcess step view and is sent as "state"
     * with the detail request.
     */
    private String state;
    private TextView detail_hint1,detail_hint2,detail_hint3,detail_hint4,detail_hint5,detail_hint6,detail_hint7,detail_hint9,detail_hint9_1,detail_hint9_2;
    private TextView detail_send_hint1,detail_send_hint2,detail_send_hint3,detail_send_hint4,detail_send_hint5,detail_send_hint7_1;
    /**
     * Result of the pay-button validation; later checks in the click handler overwrite earlier
     * ones, so the last check that ran decides.
     */
    private Boolean checkAllNeed = true;
    private LinearLayout process_linear;
    private TextView orderlist_process;
    /**
     * Values handed to the AfteeWebview constructor when paying with select_use "1".
     * parseDetailJson sets from, system_fee, action "pay" and local_fee "0"; setTotalCost
     * refreshes reward, paid, service_fee and, with new_version178, system_fee.
     */
    private String aftee_action = "",aftee_from = "",aftee_system_fee = "",aftee_local_fee = "",aftee_reward = "",aftee_paid = "",aftee_service_fee = "";
    /**
     * Ids read from the aftee object; remains null when that "id" value is neither a JSON array
     * nor a JSON object.
     */
    private ArrayList<String> aftee_aid;
    private Boolean aftee_check_use = false,new_version178 = false;
    private AfteeWebview afteeWebview;
    /**
     * Multiplier string used by setTotalCost to compute aftee_system_fee once new_version178 is
     * true; parseDetailJson then replaces this default with the server's "percentage".
     */
    private String percentage = "1.0";
    /**
     * Unrounded sum of the item weights; the view shows the three-decimal rounding instead.
     */
    private Double weight;

    /**
     * zero_card_check_use turns true when zero_card_set.checkUse is "true", isZeroCardMember when
     * isZeroCardMember is "1", and is_zero_card_n_event when discount sets apply to this member.
     */
    private Boolean zero_card_check_use = false,isZeroCardMember = false,is_zero_card_n_event = false;
    /**
     * Installment rates as strings that setTotalCost multiplies by 0.01; parseDetailJson
     * overwrites these defaults from interestSet and then, per installment count, from
     * discountSets.
     */
    private String installment1 = "1.78",installment3 = "2.56",installment6 = "3.63",installment9 = "4.71",installment12 = "5.82",installment18 = "8.7",installment24 = "11.11",installment30 = "13.64";
    /**
     * Preference keys written after a successful pay2_zero request, together with the returned
     * order_id.
     */
    private static final String ZERO_CARD_ORDER_ID = "ZERO_CARD_ORDER_ID";
    private static final String ZERO_CARD_CHECK = "ZERO_CARD_CHECK";
    private CheckBox zero_card_cb;
    /**
     * Endpoint for getZeroCardVerifyInfo, called with action "verify" when a non-member picks the
     * pay_zero_card method.
     */
    private static String ZERO_CARD_URL = BaseConfig.getDomain() + "/app/config/user_zero_card_list.php";

    private ImageView expand_space_line;
    private RelativeLayout expand_img1,expand_title1;
    /**
     * Tracks whether process_linear is open; it starts true, so the step view is shown expanded
     * when the screen opens.
     */
    private boolean isExpanded1 = true;
    /**
     * Set per installment count when discountSets contains that count; with is_zero_card_n_event
     * they decide in setTotalCost whether installment_event is shown for the chosen count.
     */
    private Boolean installment_n_event1 = false,installment_n_event3 = false,installment_n_event6 = false,installment_n_event9 = false,installment_n_event12 = false,installment_n_event18 = false,installment_n_event24 = false,installment_n_event30 = false;
    /**
     * Selected installment count, one of 1, 3, 6, 9, 12, 18, 24 or 30; 0 means none is chosen,
     * which blocks the pay button for select_use "2". Sent as "installment".
     */
    private int zero_card_installment = 0;
    /**
     * Fee for the chosen installment count, computed in setTotalCost as floor(last × rate × 0.01).
     */
    private int zero_card_installment_cost = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_second_pay);

        if(BaseConfig.TEST_MODE) HTTPSTrustManager.allowAllSSL();

        // getExtras is dereferenced directly, so this screen expects to be started with extras;
        // missing loc or state become null here and later go out as the text "null" because the
        // requests append "".
        Bundle bundle = this.getIntent().getExtras();
        loc = bundle.getString("loc", null);
        state = bundle.getString("state", null);

        // Views and listeners must exist before getDataInfo, because its response callback writes
        // into them and calls pay_account.setChecked, which needs the listeners already
        // registered.
        initData();
        // Without a stored id no request is made and the views keep their layout defaults.
        if(checkLogin()) getDataInfo();
    }

    private RequestQueue mRequestQueue;

    /**
     * Creates one Volley queue on first use and reuses it for the detail, verify and pay requests,
     * so onDestroy has a single queue to stop.
     */
    private RequestQueue getRequestQueue(){
        if(mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue exists only after a request was made, hence the null check; stop() halts its
        // dispatcher threads when the screen is destroyed.
        if(mRequestQueue != null) mRequestQueue.stop();
        super.onDestroy();
    }

    /**
     * Binds every view field used later and registers listeners; nothing here reads response data,
     * so the listeners depend on fields such as should, Reward and select_use that parseDetailJson
     * and the check listeners fill in afterwards.
     */
    private void initData(){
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
        order_international = findViewById(R.id.order_international);
        order_international_weight = findViewById(R.id.order_international_weight);
        order_other = findViewById(R.id.order_other);
        order_other_jp = findViewById(R.id.order_other_jp);
        notice_all = findViewById(R.id.notice_all);
        notice_reward = findViewById(R.id.notice_reward);
        notice_local_express = findViewById(R.id.notice_local_express);
        order_coupon_fee_pay2 = findViewById(R.id.order_coupon_fee_pay2);
        order_payable = findViewById(R.id.order_payable);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);

        notice_systemfee = findViewById(R.id.notice_systemfee);
        notice_systemfee_tv = findViewById(R.id.notice_systemfee_tv);
        order_interest_tv = findViewById(R.id.order_interest_tv);
        order_interest = findViewById(R.id.order_interest);
        order_installment_event = findViewById(R.id.order_installment_event);

        order_seller_discount_tv = findViewById(R.id.order_seller_discount_tv);
        order_seller_discount = findViewById(R.id.order_seller_discount);

        total_seller_discount_tv = findViewById(R.id.total_seller_discount_tv);
        total_seller_discount = findViewById(R.id.total_seller_discount);

        second_hint13_tv = findViewById(R.id.second_hint13_tv);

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

        // Paint.setFlags replaces the paint's flags with the single underline flag, which is what
        // makes these hint texts look like links.
        zero_card_hint1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        zero_card_hint2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        zero_card_hint3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        aftee_event_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        process_linear = findViewById(R.id.process_linear);
        // OrderProcess builds the progress-step views inside process_linear from the state extra.
        OrderProcess orderProcess = new OrderProcess(this, process_linear);
        orderProcess.AddBidProcessView(state);

        orderlist_process = findViewById(R.id.orderlist_process);
        orderlist_process.setText(getString(R.string.yahoo_process7));

        // Both animations are relative to the view's own size: the hide animation slides it from 0
        // to 10 percent of its height upward over 300 ms, and the show animation runs the same
        // path in reverse.
        TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -0.1f);
        mHiddenAction.setDuration(300);

        TranslateAnimation mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -0.1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);

        expand_img1 = findViewById(R.id.expand_img1);
        expand_title1 = findViewById(R.id.expand_title1);
        expand_space_line = findViewById(R.id.expand_space_line);
        // Initial visibility and arrow rotation follow isExpanded1, 180 degrees meaning open.
        process_linear.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);
        expand_img1.setRotation(isExpanded1 ? 180 : 0);

        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle tests the current visibility of process_linear rather than
                // isExpanded1, so the flag is kept in step only for reference.
                if(process_linear.getVisibility() == View.VISIBLE){
                    BaseConfig.createRotateAnimator(expand_img1, 180f, 0f).start();
                    // The listener is attached again on every collapse; hiding is deferred to
                    // onAnimationEnd so the slide is visible before the view and its divider
                    // disappear.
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
                    process_linear.startAnimation(mHiddenAction);
                    isExpanded1 = false;
                }
                else {
                    BaseConfig.createRotateAnimator(expand_img1, 0f, 180f).start();
                    // Expanding sets VISIBLE before starting the slide, because an animation on a
                    // GONE view would not be drawn.
                    process_linear.setVisibility(View.VISIBLE);
                    expand_space_line.setVisibility(View.VISIBLE);
                    process_linear.startAnimation(mShowAction);
                    isExpanded1 = true;
                }
            }
        });

        // The lists are created once per activity; parseDetailJson only appends to them, and a
        // reload happens by starting a fresh activity in refreshIntent.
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
        notice_Memo_List = new ArrayList<>();
        notice_TotalTW_List = new ArrayList<>();
        notice_system_fee_List = new ArrayList<>();
        notice_coupon_fee_pay2_List = new ArrayList<>();
        notice_interest_List = new ArrayList<>();
        notice_pay2_List = new ArrayList<>();
        notice_seller_discount_List = new ArrayList<>();

        detail_transport = findViewById(R.id.detail_transport);
        detail_transport_url = findViewById(R.id.detail_transport_url);
        detail_transport_num = findViewById(R.id.detail_transport_num);
        detail_pay = findViewById(R.id.detail_pay);
        detail_should = findViewById(R.id.detail_should);
        second_hint6 = findViewById(R.id.second_hint6);
        second_hint12 = findViewById(R.id.second_hint12);
        second_hint13 = findViewById(R.id.second_hint13);
        second_reward_input = findViewById(R.id.second_reward_input);
        btn_second_pay = findViewById(R.id.btn_second_pay);
        relativeLayout8 = findViewById(R.id.relativeLayout8);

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
        // The resource string holds HTML markup, so it goes through Html.fromHtml to render;
        // tapping it opens the invoice settings screen.
        persion_invoice_hint1.setText(Html.fromHtml(getString(R.string.device_op_hint5)));
        persion_invoice_hint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ItemSecondPayActivity.this, AccountInvoiceActivity.class);
                startActivity(i);
            }
        });
        persion_invoice_hint2 = findViewById(R.id.persion_invoice_hint2);
        persion_invoice4_hint1 = findViewById(R.id.persion_invoice4_hint1);
        persion_invoice2_input = findViewById(R.id.persion_invoice2_input);
        persion_invoice3_input = findViewById(R.id.persion_invoice3_input);
        company_invoice_input1 = findViewById(R.id.company_invoice_input1);
        company_invoice_input2 = findViewById(R.id.company_invoice_input2);
        // A2bigA changes only how the carrier and ID inputs are displayed; the pay handler
        // separately calls toUpperCase on the text before validating and sending it.
        persion_invoice2_input.setTransformationMethod(new A2bigA());
        persion_invoice3_input.setTransformationMethod(new A2bigA());
        // The three tabs share mOnClickListener and the four invoice radios share
        // mOnInvoiceCheckedListener; both listeners switch on the view id.
        device_op_tv1.setOnClickListener(mOnClickListener);
        device_op_tv2.setOnClickListener(mOnClickListener);
        device_op_tv3.setOnClickListener(mOnClickListener);
        persion_invoice1.setOnCheckedChangeListener(mOnInvoiceCheckedListener);
        persion_invoice2.setOnCheckedChangeListener(mOnInvoiceCheckedListener);
        persion_invoice3.setOnCheckedChangeListener(mOnInvoiceCheckedListener);
        persion_invoice4.setOnCheckedChangeListener(mOnInvoiceCheckedListener);

        detail_hint1 = findViewById(R.id.detail_hint1);
        detail_hint2 = findViewById(R.id.detail_hint2);
        detail_hint3 = findViewById(R.id.detail_hint3);
        detail_hint4 = findViewById(R.id.detail_hint4);
        detail_hint5 = findViewById(R.id.detail_hint5);
        detail_hint6 = findViewById(R.id.detail_hint6);
        detail_hint7 = findViewById(R.id.detail_hint7);
        detail_hint9 = findViewById(R.id.detail_hint9);
        detail_hint9_1 = findViewById(R.id.detail_hint9_1);
        detail_hint9_2 = findViewById(R.id.detail_hint9_2);
        detail_send_hint1 = findViewById(R.id.detail_send_hint1);
        detail_send_hint2 = findViewById(R.id.detail_send_hint2);
        detail_send_hint3 = findViewById(R.id.detail_send_hint3);
        detail_send_hint4 = findViewById(R.id.detail_send_hint4);
        detail_send_hint5 = findViewById(R.id.detail_send_hint5);
        detail_send_hint7_1 = findViewById(R.id.detail_send_hint7_1);
        relativeLayout77 = findViewById(R.id.relativeLayout77);
        relativeLayout88 = findViewById(R.id.relativeLayout88);
        space_line10_0 = findViewById(R.id.space_line10_0);
        space_line11_0 = findViewById(R.id.space_line11_0);
        detail_hint9_1.setText(Html.fromHtml(getString(R.string.detail_hint9_4)));
        detail_hint9_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ItemSecondPayActivity.this, AccountMessageActivity.class);
                startActivity(i);
            }
        });
        // Two different hints open the same help page in the in-app web view.
        detail_hint9_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                i.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201006");
                startActivity(i);
            }
        });
        detail_send_hint7_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                i.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201006");
                startActivity(i);
            }
        });

        pay_account_ly = findViewById(R.id.pay_account_ly);
        pay_zero_card_ly = findViewById(R.id.pay_zero_card_ly);
        pay_aftee_ly = findViewById(R.id.pay_aftee_ly);
        pay_zero_card_tv = findViewById(R.id.pay_zero_card_tv);
        // Tapping a whole payment row only checks its radio button; mOnCheckedChangeListener then
        // does the switching, fee recalculation and panel visibility.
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

        total_wonPriceTW = findViewById(R.id.total_wonPriceTW);
        total_serviceFeeTW = findViewById(R.id.total_serviceFeeTW);
        total_system_fee = findViewById(R.id.total_system_fee);
        total_interest = findViewById(R.id.total_interest);
        total_reward = findViewById(R.id.total_reward);
        total_taxTW = findViewById(R.id.total_taxTW);
        total_expressTW = findViewById(R.id.total_expressTW);
        total_remittanceTW = findViewById(R.id.total_remittanceTW);
        total_otherTW = findViewById(R.id.total_otherTW);
        total_overSeaTW = findViewById(R.id.total_overSeaTW);
        total_coupon_fee_pay2 = findViewById(R.id.total_coupon_fee_pay2);

        btn_expand1 = findViewById(R.id.btn_expand1);
        btn_expand2 = findViewById(R.id.btn_expand2);

        relativeLayout5_expand1 = findViewById(R.id.relativeLayout5_expand1);
        relativeLayout5_expand2 = findViewById(R.id.relativeLayout5_expand2);

        // Three method radios and eight installment radios share one listener. It is registered
        // here, before the detail response arrives, so pay_account.setChecked(true) inside
        // parseDetailJson runs the pay_account case.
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
        // Opens a fixed event page under the configured domain in the in-app web view.
        zero_card_hint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                i.putExtra("url", BaseConfig.getDomain() + "/events/tw/20220420_zingala/index.php");
                startActivity(i);
            }
        });
        // Each expand button toggles its section and swaps its label between the plus and
        // hyphen_one strings to show the next action.
        btn_expand1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                if (relativeLayout5_expand2.getVisibility() == View.VISIBLE) {
                    relativeLayout5_expand2.setVisibility(View.GONE);
                    btn_expand2.setText(getString(R.string.plus));
                } else {
                    relativeLayout5_expand2.setVisibility(View.VISIBLE);
                    btn_expand2.setText(getString(R.string.hyphen_one));
                }
            }
        });


        // Collects reward and pay, validates the invoice choice, then dispatches on select_use:
        // "0" sends pay2 directly, "1" opens AfteeWebview and sends pay2_ft after it reports
        // success, and "2" sends pay2_zero once an installment is chosen and zero_card_cb is
        // checked.
        btn_second_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // reward is read again here, because getParams reads the field when Volley builds
                // the body, after this handler returns.
                if (second_reward_input.getText().toString().length() > 0) {
                    reward = second_reward_input.getText().toString();
                } else {
                    reward = "0";
                }

                // Clearing focus makes the focus listener run with false, which it ignores; an
                // exception from clearFocus is swallowed so the payment still proceeds.
                try {
                    if (second_reward_input.hasFocus()) second_reward_input.clearFocus();
                }
                catch (Exception e){

                }

                try {
                    // pay is whatever second_hint13 shows with the currency suffix removed, so it
                    // includes any fee setTotalCost added; with should 1000, reward 200 and an
                    // installment cost of 24 the text "824" gives pay "824". If this throws, pay
                    // keeps its earlier value.
                    pay = second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), "");
                }
                catch (Exception e){
                    Log.i(TAG, "e :  " + e);
                }
                Log.i(TAG, "pay :  "+pay );

                // buyerid "1" is set only by the device_op_tv2 tab; it needs both company fields,
                // and the first empty one shows its toast and blocks the payment.
                if(buyerid.equals("1")) {
                    Buyerid_num = company_invoice_input1.getText().toString().trim();
                    Buyerid_name = company_invoice_input2.getText().toString().trim();
                    if (Buyerid_num.length() == 0) {
                        checkAllNeed = false;
                        Toast.makeText(ItemSecondPayActivity.this, getString(R.string.shiplist_toast2), Toast.LENGTH_SHORT).show();
                    }
                    else if (Buyerid_name.length() == 0) {
                        checkAllNeed = false;
                        Toast.makeText(ItemSecondPayActivity.this, getString(R.string.shiplist_toast3), Toast.LENGTH_SHORT).show();
                    }
                    else checkAllNeed = true;
                }
                else{
                    checkAllNeed = true;
                }

                // For Device_op "2" the format check runs after the empty check and overwrites
                // checkAllNeed; an empty value fails the format check too, since it needs exactly
                // seven characters. Example: "ab1234c" is upper-cased to "AB1234C" and passes.
                if (Device_op.equals("2")){
                    phone_pw = persion_invoice2_input.getText().toString().trim().toUpperCase();
                    if (phone_pw.length() == 0) {
                        checkAllNeed = false;
                        Toast.makeText(ItemSecondPayActivity.this, getString(R.string.shiplist_toast5), Toast.LENGTH_SHORT).show();
                    }
                    else checkAllNeed = true;

                    if(!isValidCarrier(phone_pw)) {
                        checkAllNeed = false;
                        Toast.makeText(ItemSecondPayActivity.this, getString(R.string.shiplist_toast8), Toast.LENGTH_SHORT).show();
                    }
                    else checkAllNeed = true;
                }
                // For Device_op "3" the value must be two letters and fourteen digits after
                // upper-casing: "ab12345678901234" becomes "AB12345678901234" and passes, while
                // fifteen characters fail.
                if (Device_op.equals("3")){
                    person_pw = persion_invoice3_input.getText().toString().trim().toUpperCase();
                    if (person_pw.length() == 0) {
                        checkAllNeed = false;
                        Toast.makeText(ItemSecondPayActivity.this, getString(R.string.shiplist_toast6), Toast.LENGTH_SHORT).show();
                    }
                    else checkAllNeed = true;

                    if(!isValidId(person_pw)) {
                        checkAllNeed = false;
                        Toast.makeText(ItemSecondPayActivity.this, getString(R.string.shiplist_toast7), Toast.LENGTH_SHORT).show();
                    }
                    else checkAllNeed = true;
                }

                // A false checkAllNeed stops here with the toasts already shown; nothing is sent.
                if(checkAllNeed){
                    if (select_use.equals("0")) {
                        getPay2DataInfo("pay2");
                    } else if(select_use.equals("1")){
                        // The aftee_* strings are passed as they stand at click time, so they
                        // reflect the last setTotalCost run; only a true setAfteeUsed callback
                        // leads to the pay2_ft request.
                        afteeWebview = new AfteeWebview(ItemSecondPayActivity.this, aftee_action, aftee_from, aftee_service_fee, aftee_local_fee, aftee_reward, aftee_system_fee, aftee_paid, aftee_aid, new AfteeWebview.SucceededListener() {
                            @Override
                            public void setAfteeUsed(Boolean bool) {
                                Log.i(TAG, "setAfteeUsed -> " + bool);
                                if (bool) getPay2DataInfo("pay2_ft");
                            }
                        }, new AfteeWebview.Error401Listener() {
                            @Override
                            public void showNeedLoginDialog(Boolean bool) {
                                // A fixed JSON body with error_code "300" is fed to
                                // BaseConfig.checkNeedLogin, so this error takes the same path as
                                // a server response carrying that code.
                                if (bool)
                                    BaseConfig.checkNeedLogin(ItemSecondPayActivity.this, "{\"error_code\":\"300\"}");
                            }
                        }, new AfteeWebview.Error402Listener() {
                            @Override
                            public void show402Dialog(Boolean bool) {
                                // The dialog's hint links to AccountPersonalActivity; following it
                                // also dismisses the dialog and finishes this screen.
                                if (bool) {
                                    final Dialog dialog = new Dialog(ItemSecondPayActivity.this);
                                    dialog.setContentView(R.layout.aftee_error402_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                    TextView aftee401_hint2 = (TextView) dialog.findViewById(R.id.aftee401_hint2);
                                    aftee401_hint2.setText(Html.fromHtml(getString(R.string.aftee401_hint2)));
                                    aftee401_hint2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent i = new Intent(ItemSecondPayActivity.this, AccountPersonalActivity.class);
                                            startActivity(i);
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        });
                        afteeWebview.show();
                    }
                    else if(select_use.equals("2")){
                        // zero_card_installment is 0 until an installment radio is checked and is
                        // reset to 0 whenever the method is switched, so this toast asks the user
                        // to choose one.
                        if(zero_card_installment == 0){
                            Toast.makeText(ItemSecondPayActivity.this, getString(R.string.zero_card_hint11), Toast.LENGTH_LONG).show();
                        }
                        else{
                            try{
                                // The agreement checkbox must be ticked; otherwise a toast is
                                // shown and no request is made.
                                if(zero_card_cb.isChecked()){
                                    getPay2DataInfo("pay2_zero");
                                }
                                else{
                                    Toast.makeText(ItemSecondPayActivity.this, getString(R.string.zero_card_hint9), Toast.LENGTH_LONG).show();
                                }
                            }
                            catch (Exception e){
                                Log.i(TAG, "select_use 2 Exception :  "+e );
                            }
                        }
                    }
                }
            }
        });

    }

    private TextView total_wonPriceTW, total_serviceFeeTW, total_system_fee,  total_reward, total_taxTW, total_expressTW, total_remittanceTW,total_overSeaTW,total_otherTW,total_coupon_fee_pay2;

    private RelativeLayout relativeLayout5_expand1, relativeLayout5_expand2;
    private RelativeLayout pay_account_ly, pay_zero_card_ly, pay_aftee_ly;

    private TextView back,notice_systemfee,notice_systemfee_tv,order_seller_discount_tv,order_seller_discount,total_seller_discount_tv,total_seller_discount,order_installment_event;
    /**
     * The method and installment radios are made mutually exclusive by hand: checking one unchecks
     * the others, and those setChecked(false) calls re-enter this listener with isChecked false,
     * which every case ignores.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()){
                case R.id.pay_account:
                    if(isChecked){
                        // select_use changes before setTotalCost, so the recalculation takes the
                        // plain branch, restores the plain payable hint and drops any installment
                        // or aftee fee from the shown amount.
                        select_use = "0";
                        setTotalCost();
                        pay_aftee.setChecked(false);
                        pay_zero_card.setChecked(false);
                        relativeLayout_pay_zero_card.setVisibility(View.GONE);
                        // Installment choices are cleared only when the method is offered; the
                        // event banner is hidden when a discount event had made it visible.
                        if(zero_card_check_use){
                            zero_card_installment = 0;
                            zero_card_1.setChecked(false);
                            zero_card_3.setChecked(false);
                            zero_card_6.setChecked(false);
                            zero_card_9.setChecked(false);
                            zero_card_12.setChecked(false);
                            zero_card_18.setChecked(false);
                            zero_card_24.setChecked(false);
                            zero_card_30.setChecked(false);
                            if(is_zero_card_n_event){
                                installment_event.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                // Same steps as pay_account, but with select_use "1" setTotalCost adds
                // aftee_system_fee to the shown amount and refreshes the aftee_* values.
                case R.id.pay_aftee:
                    if(isChecked){
                        select_use = "1";
                        setTotalCost();
                        pay_account.setChecked(false);
                        pay_zero_card.setChecked(false);
                        relativeLayout_pay_zero_card.setVisibility(View.GONE);
                        if(zero_card_check_use){
                            zero_card_installment = 0;
                            zero_card_1.setChecked(false);
                            zero_card_3.setChecked(false);
                            zero_card_6.setChecked(false);
                            zero_card_9.setChecked(false);
                            zero_card_12.setChecked(false);
                            zero_card_18.setChecked(false);
                            zero_card_24.setChecked(false);
                            zero_card_30.setChecked(false);
                            if(is_zero_card_n_event){
                                installment_event.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case R.id.pay_zero_card:
                    if(isChecked){
                        // select_use is blank while setTotalCost runs, so a previously chosen
                        // installment is not charged in the shown amount; "2" is set only
                        // afterwards, and members then get zero_card_installment reset to 0 below.
                        select_use = "";
                        setTotalCost();
                        select_use = "2";
                        pay_account.setChecked(false);
                        pay_aftee.setChecked(false);
                        // Members see the installment panel. Non-members see the not-yet panel
                        // while getZeroCardVerifyInfo asks the server; pay_zero_card stays checked
                        // until that response reverts it or reloads the screen.
                        if(isZeroCardMember){
                            relativeLayout_pay_zero_card.setVisibility(View.VISIBLE);
                            if(zero_card_check_use){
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
                        }
                        else{
                            relativeLayout_pay_zero_card_not_yet.setVisibility(View.VISIBLE);
                            pay_zero_card_tv.setText(getString(R.string.aftee_hint3));
                            getZeroCardVerifyInfo();
                        }
                    }
                    break;
                // Each installment case unchecks the other seven, stores its count and then
                // recalculates; the count must be stored first, because setTotalCost picks the
                // rate from zero_card_installment.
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
                        setTotalCost();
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
                        setTotalCost();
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
                        setTotalCost();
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
                        setTotalCost();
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
                        setTotalCost();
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
                        setTotalCost();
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
                        setTotalCost();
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
                        setTotalCost();
                    }
                    break;
            }

        }
    };

    /**
     * Switches the invoice tab: the chosen tab gets q_gray32 and the other two q_gray33, the
     * matching section is shown, and the invoice fields are reset to that tab's values.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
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
                    // mOnInvoiceCheckedListener fires only when the check state changes, so
                    // Device_op is set to "1" above as well.
                    persion_invoice1.setChecked(true);
                    break;
                case R.id.device_op_tv2:
                    device_op_tv1.setBackgroundColor(getResources().getColor(R.color.q_gray33));
                    device_op_tv2.setBackgroundColor(getResources().getColor(R.color.q_gray32));
                    device_op_tv3.setBackgroundColor(getResources().getColor(R.color.q_gray33));
                    relativeLayout_invoice1.setVisibility(View.GONE);
                    relativeLayout_invoice2.setVisibility(View.VISIBLE);
                    relativeLayout_invoice3.setVisibility(View.GONE);
                    // The second tab sets buyerid "1", so the pay handler requires both company
                    // inputs and getParams adds Buyerid_num and Buyerid_name; Device_op "" skips
                    // the carrier and ID checks.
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
                    // The third tab sets Invoice_op "1" with buyerid "0" and Device_op "", so no
                    // invoice input is validated or sent for it.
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

    /**
     * Device_op chosen here decides which input the pay handler validates and which extra
     * parameter getParams sends: "2" adds phone_pw, "3" adds person_pw, "1" and "" add neither.
     */
    private CompoundButton.OnCheckedChangeListener mOnInvoiceCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()){
                // Shows the link to invoice settings and hides both inputs; no extra value is
                // needed for Device_op "1".
                case R.id.persion_invoice1:
                    if(isChecked){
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
                // Shows the carrier input that the pay handler checks with isValidCarrier.
                case R.id.persion_invoice2:
                    if(isChecked){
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
                // Shows the ID input that the pay handler checks with isValidId.
                case R.id.persion_invoice3:
                    if(isChecked){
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
                // Sets Invoice_op "3", as the company tab does, but leaves buyerid as it was, so
                // the company inputs are not required here.
                case R.id.persion_invoice4:
                    if(isChecked){
                        persion_invoice1.setChecked(false);
                        persion_invoice2.setChecked(false);
                        persion_invoice3.setChecked(false);
                        persion_invoice_hint1.setVisibility(View.GONE);
                        persion_invoice_hint2.setVisibility(View.GONE);
                        persion_invoice4_hint1.setVisibility(View.VISIBLE);
                        persion_invoice2_input.setVisibility(View.GONE);
                        persion_invoice3_input.setVisibility(View.GONE);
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

    /**
     * POSTs action "list" for this loc and state and hands the reply to parseDetailJson; the
     * progress dialog stays up until a reply or error, and an error finishes the screen since
     * there would be nothing to show.
     */
    private void getDataInfo(){
        final TelnotorDialog progress = new TelnotorDialog(this);
        progress.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                DETAIL_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Detail :  " + response);
                        // The login check runs first and parsing still follows, so a reply without
                        // the expected keys only reaches the JSONException log in parseDetailJson.
                        BaseConfig.checkNeedLogin(ItemSecondPayActivity.this, response);
                        parseDetailJson(response);
                        progress.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  "+error );
                        Toast.makeText(ItemSecondPayActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                        progress.dismiss();
                        finish();
                    }
                }) {
            // Volley calls getParams when it builds the body, so id, loc and state are read at
            // send time; a null loc or state goes out as "null" because of the appended "".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action","list");
                params.put("id", id);
                params.put("loc", loc+"");
                params.put("state",state+"");
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) BaseConfig.getPostManData(DETAIL_URL, params.toString());

                return params;
            }

        };
        RequestQueue requestQueue = getRequestQueue();
        // 30 second timeout with one retry; with a backoff multiplier of 1.0 Volley adds the
        // current timeout to itself, so the retry waits up to 60 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                (float) 1.0
        ));
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the detail reply in order: the Item array into the per-item lists, then Total, Loc,
     * InvoiceHistoryInfo and Member. A missing required key throws JSONException, which stops
     * parsing at that point and leaves later views at their defaults. zero_card_set, aftee and the
     * fee breakdown each have their own catch, so their failures do not stop one another.
     */
    private void parseDetailJson(String jsonString) {
        try {

            String BcaId,Title,ItemId,PackingId,Img,Memo;
            JSONObject reader = new JSONObject(jsonString);
            // Item is read with getString and parsed again; org.json's getString turns a nested
            // array into its JSON text, so this accepts both an embedded array and a string
            // holding one.
            JSONArray jsonArray = new JSONArray(reader.getString("Item"));
            for (int i =0 ; i < jsonArray.length(); i++){
                // The id falls back from BcaId to BuyId to SelectionId; an item with none of them
                // adds nothing, so this list can end up shorter than the others.
                if(jsonArray.getJSONObject(i).has("BcaId")){
                    BcaId = jsonArray.getJSONObject(i).getString("BcaId");
                    notice_BcaId_List.add(BcaId);
                }
                else if(jsonArray.getJSONObject(i).has("BuyId")){
                    BcaId = jsonArray.getJSONObject(i).getString("BuyId");
                    notice_BcaId_List.add(BcaId);
                }
                else if(jsonArray.getJSONObject(i).has("SelectionId")){
                    BcaId = jsonArray.getJSONObject(i).getString("SelectionId");
                    notice_BcaId_List.add(BcaId);
                }
                // Optional per-item fields get "" when absent, keeping the list sizes equal to the
                // item count for the adapter's get(position).
                if(jsonArray.getJSONObject(i).has("Title")) {
                    Title = jsonArray.getJSONObject(i).getString("Title");
                    notice_Title_List.add(Title);
                }
                else notice_Title_List.add("");
                if(jsonArray.getJSONObject(i).has("ItemId")){
                    ItemId = jsonArray.getJSONObject(i).getString("ItemId");
                    notice_ItemId_List.add(ItemId);
                }
                else if(jsonArray.getJSONObject(i).has("EbayId")){
                    ItemId = jsonArray.getJSONObject(i).getString("EbayId");
                    notice_ItemId_List.add(ItemId);
                }
                else notice_ItemId_List.add("");
                if(jsonArray.getJSONObject(i).has("PackingId")) {
                    PackingId = jsonArray.getJSONObject(i).getString("PackingId");
                    notice_PackingId_List.add(PackingId);
                }
                else notice_PackingId_List.add("");
                if(jsonArray.getJSONObject(i).has("Img")) {
                    if (jsonArray.getJSONObject(i).getString("Img").contains("http://")) Img = jsonArray.getJSONObject(i).getString("Img").replace("http://", "https://");
                    else if (jsonArray.getJSONObject(i).getString("Img").contains("https://")) Img = jsonArray.getJSONObject(i).getString("Img");
                    else Img = "https://" + jsonArray.getJSONObject(i).getString("Img");
                    notice_Img_List.add(Img);
                }
                else notice_Img_List.add("");
                if(jsonArray.getJSONObject(i).has("Memo")) {
                    // <br> tags are removed from the memo; the adapter shows the memo icon only
                    // when the remaining text is longer than one character.
                    Memo = jsonArray.getJSONObject(i).getString("Memo").replace("<br>", "");
                    notice_Memo_List.add(Memo);
                }
                else notice_Memo_List.add("");
                // These keys are required per item; a missing one throws out of the loop and the
                // whole parse ends before setRecyclerView.
                notice_ExchangeRate_List.add(jsonArray.getJSONObject(i).getString("ExchangeRate"));
                notice_WonPriceJP_List.add(jsonArray.getJSONObject(i).getString("WonPriceJP"));
                notice_WonPriceTW_List.add(jsonArray.getJSONObject(i).getString("WonPriceTW"));
                notice_Weight_List.add(jsonArray.getJSONObject(i).getString("Weight"));
                notice_ServiceFeeTW_List.add(jsonArray.getJSONObject(i).getString("ServiceFeeTW"));
                notice_TaxJP_List.add(jsonArray.getJSONObject(i).getString("TaxJP"));
                notice_TaxTW_List.add(jsonArray.getJSONObject(i).getString("TaxTW"));
                notice_ExpressJP_List.add(jsonArray.getJSONObject(i).getString("ExpressJP"));
                notice_ExpressTW_List.add(jsonArray.getJSONObject(i).getString("ExpressTW"));
                notice_OverSeaTW_List.add(jsonArray.getJSONObject(i).getString("OverSeaTW"));
                notice_RemittanceJP_List.add(jsonArray.getJSONObject(i).getString("RemittanceJP"));
                notice_RemittanceTW_List.add(jsonArray.getJSONObject(i).getString("RemittanceTW"));
                notice_OtherJP_List.add(jsonArray.getJSONObject(i).getString("OtherJP"));
                notice_OtherTW_List.add(jsonArray.getJSONObject(i).getString("OtherTW"));
                notice_Paid_List.add(jsonArray.getJSONObject(i).getString("Paid"));
                notice_Reward_List.add(jsonArray.getJSONObject(i).getString("Reward"));
                notice_TotalTW_List.add(jsonArray.getJSONObject(i).getString("payable"));

                // Fee-like fields default to "0" so the rows show a zero amount; pay2 defaults to
                // "".
                if(jsonArray.getJSONObject(i).has("system_fee")) notice_system_fee_List.add(jsonArray.getJSONObject(i).getString("system_fee"));
                else notice_system_fee_List.add("0");

                if(jsonArray.getJSONObject(i).has("coupon_fee_pay2")) notice_coupon_fee_pay2_List.add(jsonArray.getJSONObject(i).getString("coupon_fee_pay2"));
                else notice_coupon_fee_pay2_List.add("0");

                if(jsonArray.getJSONObject(i).has("interest")) notice_interest_List.add(jsonArray.getJSONObject(i).getString("interest"));
                else notice_interest_List.add("0");

                if(jsonArray.getJSONObject(i).has("pay2")) notice_pay2_List.add(jsonArray.getJSONObject(i).getString("pay2"));
                else notice_pay2_List.add("");

                // seller_discount is normalised to "0" when it is "0", empty or contains "null";
                // "150" is kept as "150". The adapter hides the seller discount rows for "0".
                if(jsonArray.getJSONObject(i).has("seller_discount")){
                    if(!jsonArray.getJSONObject(i).getString("seller_discount").equals("0") && !jsonArray.getJSONObject(i).getString("seller_discount").contains("null") && jsonArray.getJSONObject(i).getString("seller_discount").length()>0) notice_seller_discount_List.add(jsonArray.getJSONObject(i).getString("seller_discount"));
                    else notice_seller_discount_List.add("0");
                }
                else notice_seller_discount_List.add("0");
            }

            // The adapter is built only after the loop, so its per-row expand flags are sized from
            // the finished title list.
            setRecyclerView();

            // Total and Loc are re-parsed from their string form, the same way as Item.
            JSONObject Total = new JSONObject(reader.getString("Total"));
            JSONObject loc_data = new JSONObject(reader.getString("Loc"));


            notice_total.setText(Total.getString("Quantity"));
            // Weights are summed as doubles and rounded to three decimals for display: weights
            // "0.1" and "0.2" sum to 0.30000000000000004 and show as 0.3. A weight that is not a
            // number jumps to the catch and leaves notice_weight unset.
            try{
                Double d = 0.0;
                for (int i = 0; i < notice_Weight_List.size(); i++) {
                    d += Double.valueOf(notice_Weight_List.get(i).toString());
                }
                // new BigDecimal(double) keeps the exact binary value, and HALF_UP then rounds
                // that value at the third decimal.
                double rounded = new BigDecimal(d).setScale(3,BigDecimal.ROUND_HALF_UP).doubleValue();
                notice_weight.setText(rounded+"");
                weight = d;
            }
            catch (Exception e){
                Log.i(TAG, "weight Exception:"+e );
            }
            order_wonprice_tw.setText(Total.getString("WonPriceTW") + getString(R.string.category_nt_dollar));
            order_servicefee.setText(Total.getString("ServiceFeeTW") + getString(R.string.category_nt_dollar));
            notice_sea_tax_tw.setText(Total.getString("TaxTW") + getString(R.string.category_nt_dollar));
            notice_sea_bank_tw.setText(Total.getString("RemittanceTW") + getString(R.string.category_nt_dollar));
            notice_sea_trans_tw.setText(Total.getString("ExpressTW") + getString(R.string.category_nt_dollar));
            order_international.setText(Total.getString("OverSeaTW") + getString(R.string.category_nt_dollar));
            order_international_weight.setText(Total.getString("Weight") + getString(R.string.item_kg));
            // The total weight text is filled and then hidden.
            order_international_weight.setVisibility(View.GONE);
            order_other.setText(Total.getString("OtherTW") + getString(R.string.category_nt_dollar));
            notice_all.setText(Total.getString("Paid") + getString(R.string.category_nt_dollar));
            notice_reward.setText(Total.getString("Reward") + getString(R.string.category_nt_dollar));
            // coupon_fee_pay2 and payable may be absent in Total; a missing coupon_fee_pay2 also
            // skips payable, since both sit in one try.
            try{
                order_coupon_fee_pay2.setText(Total.getString("coupon_fee_pay2") + getString(R.string.category_nt_dollar));
                order_payable.setText(Total.getString("payable") + getString(R.string.category_nt_dollar));
            }
            catch (Exception e){
                Log.i(TAG, "coupon_fee_pay2 Exception :  "+e );
            }

            // A system_fee of "0" hides the row; when the key is absent the row keeps its layout
            // visibility.
            if(Total.has("system_fee")){
                if(Total.getString("system_fee").equals("0")){
                    notice_systemfee.setVisibility(View.GONE);
                    notice_systemfee_tv.setVisibility(View.GONE);
                }
                else{
                    notice_systemfee.setVisibility(View.VISIBLE);
                    notice_systemfee_tv.setVisibility(View.VISIBLE);
                    notice_systemfee.setText(Total.getString("system_fee") + getString(R.string.category_nt_dollar));
                }
            }

            // interest is shown whenever the key exists, including "0".
            if(Total.has("interest")){
                order_interest_tv.setVisibility(View.VISIBLE);
                order_interest.setVisibility(View.VISIBLE);
                order_interest.setText(Total.getString("interest") + getString(R.string.category_nt_dollar));
            }

            detail_pay.setText(Total.getString("pay2") + getString(R.string.category_nt_dollar));
            notice_local_express.setText(loc_data.getString("LocalExpress") + getString(R.string.category_nt_dollar));

            try {
                // remainder must be an integer string: "1200" gives should 1200, while "1200.5" or
                // a missing key throws, leaves should at 0 and shows 0 as the amount due.
                should = Integer.valueOf(Total.getString("remainder"));
            }
            catch (Exception e){
                Log.i(TAG, "should Exception :  "+e );
            }

            detail_should.setText(should + getString(R.string.category_nt_dollar));

            // LocalWay values "2", "5" and "7" share the receiver-address block and hide the store
            // block; "6" uses the store block and "1" hides both.
            if (loc_data.getString("LocalWay").equals("2") || loc_data.getString("LocalWay").equals("5") || loc_data.getString("LocalWay").equals("7")){
                relativeLayout88.setVisibility(View.GONE);
                space_line11_0.setVisibility(View.GONE);

                // LocalWayNumber counts as absent when it is missing, "null", "false" or empty;
                // then the tracking views stay hidden.
                String LocalWayNumber = "";
                if (loc_data.has("LocalWayNumber")) {
                    LocalWayNumber = loc_data.getString("LocalWayNumber");
                } else {
                    LocalWayNumber = "";
                }

                if (loc_data.getString("LocalWay").equals("2")) {
                    detail_transport.setText(getString(R.string.detail_tranport1));
                    detail_hint9.setText(getString(R.string.detail_hint9_32));

                    if (!LocalWayNumber.equals("null") && !LocalWayNumber.equals("false") && LocalWayNumber.length() > 0) {
                        detail_transport_url.setVisibility(View.VISIBLE);
                        detail_transport_num.setVisibility(View.VISIBLE);
                        try {
                            // Several comma-separated numbers become one HTML string of links,
                            // each followed by a comma, and LinkMovementMethod makes them
                            // tappable; input "A1,B2" yields two links. A single number instead
                            // opens its tracking page in the in-app web view on tap.
                            if (LocalWayNumber.contains(",")) {
                                String LocalWayNumberArray[] = LocalWayNumber.split(",");
                                String LocalWayNumber_merge = "";
                                for (int j = 0; j < LocalWayNumberArray.length; j++) {
                                    LocalWayNumber_merge = LocalWayNumber_merge + "<a href=\"" + "https://www.t-cat.com.tw/Inquire/Trace.aspx?no=" + LocalWayNumberArray[j] + "\">" + LocalWayNumberArray[j] + "</a>,";
                                }
                                detail_transport_url.setText(Html.fromHtml(LocalWayNumber_merge));
                                detail_transport_url.setMovementMethod(LinkMovementMethod.getInstance());
                            } else {
                                detail_transport_url.setText(LocalWayNumber);
                                final String LocalWayNumber2 = LocalWayNumber;
                                detail_transport_url.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                        i.putExtra("url", "https://www.t-cat.com.tw/Inquire/Trace.aspx?no=" + LocalWayNumber2);
                                        startActivity(i);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "LocalWayNumber Exception :  " + e);
                        }
                    }
                } else if (loc_data.getString("LocalWay").equals("5")) {
                    // For "5" the number is shown and a tap opens a fixed tracking page without
                    // the number in the URL.
                    detail_transport.setText(getString(R.string.detail_tranport2));

                    if (!LocalWayNumber.equals("null") && !LocalWayNumber.equals("false") && LocalWayNumber.length() > 0) {
                        detail_transport_url.setVisibility(View.VISIBLE);
                        detail_transport_num.setVisibility(View.VISIBLE);
                        detail_transport_url.setText(LocalWayNumber);
                        detail_transport_url.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                i.putExtra("url", "http://www.kerrytj.com/zh/search/search_track.aspx");
                                startActivity(i);
                            }
                        });
                    }
                } else if (loc_data.getString("LocalWay").equals("7")) {
                    detail_transport.setText(getString(R.string.detail_tranport7));
                    detail_hint9.setText(getString(R.string.detail_hint9_33));
                }

                String city, area;
                // City and area fall back to "" when absent or containing "null", and are joined
                // to ReciverAdd without separators.
                if (loc_data.has("ReciverCity") && !loc_data.getString("ReciverCity").contains("null"))
                    city = loc_data.getString("ReciverCity");
                else city = "";
                if (loc_data.has("ReciverArea") && !loc_data.getString("ReciverArea").contains("null"))
                    area = loc_data.getString("ReciverArea");
                else area = "";

                detail_hint1.setText(loc_data.getString("localway_selected"));
                detail_hint2.setText(loc_data.getString("ReciverName"));
                detail_hint3.setText(loc_data.getString("ReciverPhone"));
                detail_hint4.setText(loc_data.getString("ReciverMphone"));
                detail_hint5.setText(city + area + loc_data.getString("ReciverAdd"));
                detail_hint6.setText(loc_data.getString("ReciverZip"));
                // ReciverTime "1", "2" and "3" map to fixed strings; any other value leaves
                // detail_hint7 with its layout text.
                if (loc_data.getString("ReciverTime").equals("1"))
                    detail_hint7.setText(getString(R.string.notice_cat_time1));
                else if (loc_data.getString("ReciverTime").equals("2"))
                    detail_hint7.setText(getString(R.string.notice_cat_time2));
                else if (loc_data.getString("ReciverTime").equals("3"))
                    detail_hint7.setText(getString(R.string.notice_cat_time3));

            } else if (loc_data.getString("LocalWay").equals("6")) {
                // For "6" the receiver block is hidden; the tracking number is shown unless it is
                // absent or equal to "829", and a tap opens a fixed tracking page.
                relativeLayout77.setVisibility(View.GONE);
                space_line10_0.setVisibility(View.GONE);
                String LocalWayNumber = "";
                if (loc_data.has("LocalWayNumber")) {
                    LocalWayNumber = loc_data.getString("LocalWayNumber");
                } else {
                    LocalWayNumber = "";
                }

                detail_transport.setText(getString(R.string.detail_tranport3));
                if (!LocalWayNumber.equals("null") && !LocalWayNumber.equals("false") && LocalWayNumber.length() > 0 && !LocalWayNumber.equals("829")) {
                    detail_transport_url.setVisibility(View.VISIBLE);
                    detail_transport_num.setVisibility(View.VISIBLE);
                    detail_transport_url.setText(LocalWayNumber);
                    detail_transport_url.setClickable(true);
                    detail_transport_url.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                            i.putExtra("url", "https://eservice.7-11.com.tw/e-tracking/search.aspx");
                            startActivity(i);
                        }
                    });
                }

                detail_send_hint1.setText(loc_data.getString("localway_selected"));
                detail_send_hint2.setText(loc_data.getString("EzStoreName"));
                detail_send_hint3.setText(loc_data.getString("EzStoreReciverName"));
                detail_send_hint4.setText(loc_data.getString("EzStoreReciverMphone"));
                detail_send_hint5.setText(loc_data.getString("EzStoreAdd"));
            } else if (loc_data.getString("LocalWay").equals("1")) {
                // For "1" both address blocks and their dividers are hidden and only the transport
                // label is set.
                relativeLayout77.setVisibility(View.GONE);
                relativeLayout88.setVisibility(View.GONE);
                space_line10_0.setVisibility(View.GONE);
                space_line11_0.setVisibility(View.GONE);
                detail_transport.setText(getString(R.string.detail_tranport4));
            }

            // Saved invoice values only prefill the inputs; they reach the request after the pay
            // handler reads and validates them.
            JSONObject InvoiceHistoryInfo = new JSONObject(reader.getString("InvoiceHistoryInfo"));

            persion_invoice2_input.setText(InvoiceHistoryInfo.getString("phone_pw"));
            persion_invoice3_input.setText(InvoiceHistoryInfo.getString("person_pw"));
            company_invoice_input1.setText(InvoiceHistoryInfo.getString("buyerid_num"));
            company_invoice_input2.setText(InvoiceHistoryInfo.getString("buyerid_name"));

            JSONObject Member = new JSONObject(reader.getString("Member"));
            Account = Member.getString("Account") ;

            // A Reward of "null" hides the reward row and uses "0". second_hint13 then starts at
            // should, since no reward has been entered yet.
            if (Member.has("Reward")) {
                if (Member.getString("Reward").equals("null")) {
                    relativeLayout8.setVisibility(View.GONE);
                    Reward = "0" ;
                } else Reward = Member.getString("Reward");
            }
            second_hint6.setText(Reward+getString(R.string.category_nt_dollar));
            second_hint12.setText(Account+ getString(R.string.category_nt_dollar));
            second_hint13.setText(should+getString(R.string.category_nt_dollar));

            // The reward input is bounded by the smaller of Reward and should: Reward "500" with
            // should 300 gives MinMaxFilter("0","300"); Reward "200" gives
            // MinMaxFilter("0","200").
            if(Double.parseDouble(Reward) > should) second_reward_input.setFilters(new InputFilter[]{new MinMaxFilter("0",""+should)});
            else second_reward_input.setFilters(new InputFilter[]{new MinMaxFilter("0",Reward)});
            // On gaining focus the bound is recomputed from the amount shown plus the reward
            // already typed: showing 700 with 300 typed gives last 1000, so the new bound is the
            // smaller of Reward and 1000.
            second_reward_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        if(second_reward_input.getText().toString().length() == 0){
                            last = Integer.parseInt(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                            if(Double.parseDouble(Reward) > last) second_reward_input.setFilters(new InputFilter[]{new MinMaxFilter("0",""+last)});
                            else second_reward_input.setFilters(new InputFilter[]{new MinMaxFilter("0",Reward)});
                        }
                        else{
                            last = Integer.parseInt(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), ""))+Integer.parseInt(second_reward_input.getText().toString());
                            if(Double.parseDouble(Reward) > last) second_reward_input.setFilters(new InputFilter[]{new MinMaxFilter("0",""+last)});
                            else second_reward_input.setFilters(new InputFilter[]{new MinMaxFilter("0",Reward)});
                        }
                    }
                }
            });

            // Each edit of the reward input reruns setTotalCost, so the shown payable and the
            // aftee_* values follow the typed reward immediately.
            second_reward_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    setTotalCost();
                }
            });

            // The zero_card_set block is optional; any exception inside it is logged and parsing
            // continues with the aftee block.
            try {
                if(reader.has("zero_card_set")){
                    JSONObject zero_card_set = new JSONObject(reader.getString("zero_card_set"));
                    if(zero_card_set.has("total")) {
                        JSONObject zero_card_set_total = new JSONObject(zero_card_set.getString("total"));
                        // The order-level event alert is shown when has_zero_card_discount is
                        // "true" and event_alert is not "false"; its event_link is appended to
                        // BaseConfig.getDomain() when opened.
                        if(zero_card_set_total.getString("has_zero_card_discount").equals("true") && !zero_card_set_total.getString("event_alert").equals("false")){
                            order_installment_event.setVisibility(View.VISIBLE);
                            order_installment_event.setText(zero_card_set_total.getString("event_alert"));
                            final String url = zero_card_set_total.getString("event_link");
                            order_installment_event.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                    i.putExtra("url", BaseConfig.getDomain()+url);
                                    startActivity(i);
                                }
                            });
                        }
                    }
                    // checkUse "true" reveals the pay_zero_card row and enables the installment
                    // resets in mOnCheckedChangeListener.
                    if(zero_card_set.getString("checkUse").equals("true")){
                        zero_card_check_use = true;
                        pay_zero_card_ly.setVisibility(View.VISIBLE);

                        if(zero_card_set.getString("isZeroCardMember").equals("1")){
                            isZeroCardMember = true;
                            // Checking pay_account here runs its listener case, so select_use
                            // becomes "0" and setTotalCost fills second_hint13 for the plain
                            // method.
                            pay_account.setChecked(true);
                            pay_zero_card_tv.setText(getString(R.string.aftee_hint4));
                            // interestSet keys "1" to "30" replace the default rates. The labels
                            // are set only after all eight reads, so a missing "9" keeps the new
                            // 1, 3 and 6 rates, the defaults for 9 to 30, and no label text at
                            // all.
                            JSONObject interestSet = new JSONObject(zero_card_set.getString("interestSet"));
                            try{
                                installment1 = interestSet.getString("1");
                                installment3 = interestSet.getString("3");
                                installment6 = interestSet.getString("6");
                                installment9 = interestSet.getString("9");
                                installment12 = interestSet.getString("12");
                                installment18 = interestSet.getString("18");
                                installment24 = interestSet.getString("24");
                                installment30 = interestSet.getString("30");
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
                                Log.i(TAG, "zingala銀角零卡 installment1 Exception :  "+e );
                            }

                            // Discounted installments apply only when the member has not joined the event yet
                            if(!zero_card_set.getString("discountSets").equals("false") && !zero_card_set.getString("discountSets").equals("null") && zero_card_set.getString("eventAttended").equals("false")) {
                                is_zero_card_n_event = true;
                                zero_card_hint3.setVisibility(View.VISIBLE);
                                zero_card_hint3.setText(zero_card_set.getString("detailEventTag"));
                                JSONArray discountSets = new JSONArray(zero_card_set.getString("discountSets"));
                                for (int i =0 ; i < discountSets.length(); i++){
                                    try {
                                        switch (discountSets.getJSONObject(i).getString("installment")) {
                                            case "1":
                                                installment_n_event1 = true;
                                                installment1 = discountSets.getJSONObject(i).getString("interestFee");
                                                zero_card_1.setText(getString(R.string.zero_card_installment1)+installment1+getString(R.string.zero_card_right));
                                                zero_card_event_hint1.setVisibility(View.VISIBLE);
                                                zero_card_event_hint1.setText(zero_card_set.getString("detailEventTag"));
                                                break;
                                            case "3":
                                                installment_n_event3 = true;
                                                installment3 = discountSets.getJSONObject(i).getString("interestFee");
                                                zero_card_3.setText(getString(R.string.zero_card_installment3)+installment3+getString(R.string.zero_card_right));
                                                zero_card_event_hint3.setVisibility(View.VISIBLE);
                                                zero_card_event_hint3.setText(zero_card_set.getString("detailEventTag"));
                                                break;
                                            case "6":
                                                installment_n_event6 = true;
                                                installment6 = discountSets.getJSONObject(i).getString("interestFee");
                                                zero_card_6.setText(getString(R.string.zero_card_installment6)+installment6+getString(R.string.zero_card_right));
                                                zero_card_event_hint6.setVisibility(View.VISIBLE);
                                                zero_card_event_hint6.setText(zero_card_set.getString("detailEventTag"));
                                                break;
                                            case "9":
                                                installment_n_event9 = true;
                                                installment9 = discountSets.getJSONObject(i).getString("interestFee");
                                                zero_card_9.setText(getString(R.string.zero_card_installment9)+installment9+getString(R.string.zero_card_right));
                                                zero_card_event_hint9.setVisibility(View.VISIBLE);
                                                zero_card_event_hint9.setText(zero_card_set.getString("detailEventTag"));
                                                break;
                                            case "12":
                                                installment_n_event12 = true;
                                                installment12 = discountSets.getJSONObject(i).getString("interestFee");
                                                zero_card_12.setText(getString(R.string.zero_card_installment12)+installment12+getString(R.string.zero_card_right));
                                                zero_card_event_hint12.setVisibility(View.VISIBLE);
                                                zero_card_event_hint12.setText(zero_card_set.getString("detailEventTag"));
                                                break;
                                            case "18":
                                                installment_n_event18 = true;
                                                installment18 = discountSets.getJSONObject(i).getString("interestFee");
                                                zero_card_18.setText(getString(R.string.zero_card_installment18)+installment18+getString(R.string.zero_card_right));
                                                zero_card_event_hint18.setVisibility(View.VISIBLE);
                                                zero_card_event_hint18.setText(zero_card_set.getString("detailEventTag"));
                                                break;
                                            case "24":
                                                installment_n_event24 = true;
                                                installment24 = discountSets.getJSONObject(i).getString("interestFee");
                                                zero_card_24.setText(getString(R.string.zero_card_installment24)+installment24+getString(R.string.zero_card_right));
                                                zero_card_event_hint24.setVisibility(View.VISIBLE);
                                                zero_card_event_hint24.setText(zero_card_set.getString("detailEventTag"));
                                                break;
                                            case "30":
                                                installment_n_event30 = true;
                                                installment30 = discountSets.getJSONObject(i).getString("interestFee");
                                                zero_card_30.setText(getString(R.string.zero_card_installment30)+installment30+getString(R.string.zero_card_right));
                                                zero_card_event_hint30.setVisibility(View.VISIBLE);
                                                zero_card_event_hint30.setText(zero_card_set.getString("detailEventTag"));
                                                break;
                                        }

                                    }
                                    catch (Exception e){
                                        Log.i(TAG, "installment_double Exception :  "+e );
                                    }
                                }

                                // installment_event shows the event tag; setTotalCost makes it
                                // visible only for installment counts that got a discount.
                                installment_event.setText(zero_card_set.getString("detailEventTag"));
                                // With a usable eventTitle, one listener opening eventLink under
                                // the configured domain is shared by the eight event hints,
                                // zero_card_hint3 and installment_event.
                                if(zero_card_set.has("eventTitle") && !zero_card_set.getString("eventTitle").equals("false") && !zero_card_set.getString("eventTitle").equals("null")) {
                                    final String url = zero_card_set.getString("eventLink");
                                    View.OnClickListener eventLinkListener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                            i.putExtra("url", BaseConfig.getDomain()+url);
                                            startActivity(i);
                                        }
                                    };
                                    zero_card_event_hint1.setOnClickListener(eventLinkListener);
                                    zero_card_event_hint3.setOnClickListener(eventLinkListener);
                                    zero_card_event_hint6.setOnClickListener(eventLinkListener);
                                    zero_card_event_hint9.setOnClickListener(eventLinkListener);
                                    zero_card_event_hint12.setOnClickListener(eventLinkListener);
                                    zero_card_event_hint18.setOnClickListener(eventLinkListener);
                                    zero_card_event_hint24.setOnClickListener(eventLinkListener);
                                    zero_card_event_hint30.setOnClickListener(eventLinkListener);
                                    zero_card_hint3.setOnClickListener(eventLinkListener);
                                    installment_event.setOnClickListener(eventLinkListener);
                                }
                            }

                            // This block runs after the discount block, so when eventTitle is
                            // usable it replaces zero_card_hint3's text, colours and click
                            // listener. eventTitle is read without a has check; if the key is
                            // missing, the exception ends the zero_card_set try and the extra
                            // alerts below are skipped.
                            if (!zero_card_set.getString("eventTitle").equals("false") && !zero_card_set.getString("eventTitle").equals("null")) {
                                zero_card_hint3.setVisibility(View.VISIBLE);
                                zero_card_hint3.setText(zero_card_set.getString("eventTitle"));
                                zero_card_hint3.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                zero_card_hint3.setTextColor(getResources().getColor(R.color.white));
                                final String url = zero_card_set.getString("eventLink");
                                zero_card_hint3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                        i.putExtra("url", BaseConfig.getDomain()+url);
                                        startActivity(i);
                                    }
                                });
                                if (zero_card_set.getString("eventLink").contains("202504")) {
                                    zero_card_hint3.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                    zero_card_hint3.setTextColor(getResources().getColor(R.color.white));
                                }
                            }

                            // zeroCardExtraAlert sits at the top level of the reply. Each entry
                            // replaces the title and click target of its installment's event hint,
                            // overriding what the discount block set; its eventLink is opened as
                            // given, without the domain prefix other event links get.
                            if (reader.has("zeroCardExtraAlert")) {
                                JSONArray extraAlerts = new JSONArray(reader.getString("zeroCardExtraAlert"));
                                for (int i = 0; i < extraAlerts.length(); i++) {
                                    try {
                                        final String eventLink = extraAlerts.getJSONObject(i).getString("eventLink");
                                        switch (extraAlerts.getJSONObject(i).getString("installment")) {
                                            case "1":
                                                zero_card_event_hint1.setVisibility(View.VISIBLE);
                                                zero_card_event_hint1.setText(extraAlerts.getJSONObject(i).getString("eventTitle"));
                                                zero_card_event_hint1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                        i.putExtra("url", eventLink);
                                                        startActivity(i);
                                                    }
                                                });
                                                break;
                                            case "3":
                                                zero_card_event_hint3.setVisibility(View.VISIBLE);
                                                zero_card_event_hint3.setText(extraAlerts.getJSONObject(i).getString("eventTitle"));
                                                zero_card_event_hint3.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                        i.putExtra("url", eventLink);
                                                        startActivity(i);
                                                    }
                                                });
                                                break;
                                            case "6":
                                                zero_card_event_hint6.setVisibility(View.VISIBLE);
                                                zero_card_event_hint6.setText(extraAlerts.getJSONObject(i).getString("eventTitle"));
                                                zero_card_event_hint6.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                        i.putExtra("url", eventLink);
                                                        startActivity(i);
                                                    }
                                                });
                                                break;
                                            case "9":
                                                zero_card_event_hint9.setVisibility(View.VISIBLE);
                                                zero_card_event_hint9.setText(extraAlerts.getJSONObject(i).getString("eventTitle"));
                                                zero_card_event_hint9.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                        i.putExtra("url", eventLink);
                                                        startActivity(i);
                                                    }
                                                });
                                                break;
                                            case "12":
                                                zero_card_event_hint12.setVisibility(View.VISIBLE);
                                                zero_card_event_hint12.setText(extraAlerts.getJSONObject(i).getString("eventTitle"));
                                                zero_card_event_hint12.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                        i.putExtra("url", eventLink);
                                                        startActivity(i);
                                                    }
                                                });
                                                break;
                                            case "18":
                                                zero_card_event_hint18.setVisibility(View.VISIBLE);
                                                zero_card_event_hint18.setText(extraAlerts.getJSONObject(i).getString("eventTitle"));
                                                zero_card_event_hint18.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                        i.putExtra("url", eventLink);
                                                        startActivity(i);
                                                    }
                                                });
                                                break;
                                            case "24":
                                                zero_card_event_hint24.setVisibility(View.VISIBLE);
                                                zero_card_event_hint24.setText(extraAlerts.getJSONObject(i).getString("eventTitle"));
                                                zero_card_event_hint24.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                        i.putExtra("url", eventLink);
                                                        startActivity(i);
                                                    }
                                                });
                                                break;
                                            case "30":
                                                zero_card_event_hint30.setVisibility(View.VISIBLE);
                                                zero_card_event_hint30.setText(extraAlerts.getJSONObject(i).getString("eventTitle"));
                                                zero_card_event_hint30.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                                        i.putExtra("url", eventLink);
                                                        startActivity(i);
                                                    }
                                                });
                                                break;
                                        }
                                    } catch (Exception e) {
                                        Log.i(TAG, "installment_double Exception :  " + e);
                                    }
                                }
                            }
                        }
                        else {
                            // Non-members see the not-yet panel and start on pay_account; picking
                            // pay_zero_card later triggers getZeroCardVerifyInfo.
                            isZeroCardMember = false;
                            relativeLayout_pay_zero_card_not_yet.setVisibility(View.VISIBLE);
                            pay_account.setChecked(true);
                            pay_zero_card_tv.setText(getString(R.string.aftee_hint3));
                            if (zero_card_set.has("eventTitle")) {
                                if (!zero_card_set.getString("eventTitle").equals("false") && !zero_card_set.getString("eventTitle").equals("null")) {
                                    zero_card_hint2.setText(zero_card_set.getString("eventTitle"));
                                    final String url = zero_card_set.getString("eventLink");
                                    zero_card_hint2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                            i.putExtra("url", BaseConfig.getDomain()+url);
                                            startActivity(i);
                                        }
                                    });
                                    if (zero_card_set.getString("eventLink").contains("202504")) {
                                        zero_card_hint2.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                        zero_card_hint2.setTextColor(getResources().getColor(R.color.white));
                                    }
                                }
                                else {
                                    // Without a usable eventTitle the hint is hidden and
                                    // zero_card_hint1 is shifted instead.
                                    zero_card_hint2.setVisibility(View.GONE);
                                    //setMargins (int left, int top, int right, int bottom)
                                    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams.setMargins(px, 0, 0, 0);
                                    zero_card_hint1.setLayoutParams(layoutParams);
                                }
                            }
                        }

                    }
                }

            }
            catch (Exception e){
                Log.i(TAG, "zero_card_set Exception :  "+e );
            }

            // The aftee block is optional; an exception inside it is logged and the breakdown
            // below is still filled.
            try {
                if(reader.has("aftee")){
                    JSONObject aftee = new JSONObject(reader.getString("aftee"));
                    if(aftee.has("use") && aftee.getString("use").equals("true")){
                        pay_aftee_ly.setVisibility(View.VISIBLE);
                        aftee_check_use = true;
                    }
                    // The event message shows only when use is "true"; the url click listener is
                    // attached whenever a url is present, even if the message stays hidden.
                    if(aftee.has("event_msg") && aftee_check_use && aftee.getString("event_msg").length()>0 && !aftee.getString("event_msg").equals("null")){
                        aftee_event_hint.setVisibility(View.VISIBLE);
                        aftee_event_hint.setText(aftee.getString("event_msg"));
                    }
                    if(aftee.has("url") && aftee.getString("url").length()>0 && !aftee.getString("url").equals("null")){
                        final String url = aftee.getString("url");
                        aftee_event_hint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(ItemSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                                i.putExtra("url", BaseConfig.getDomain()+url);
                                startActivity(i);
                            }
                        });
                    }
                    // from and system_fee are required here; without them the rest of this block
                    // is skipped. aftee_system_fee keeps the server value unless new_version178
                    // later recomputes it.
                    aftee_from = aftee.getString("from");
                    aftee_system_fee = aftee.getString("system_fee");
                    aftee_action = "pay";
                    aftee_local_fee = "0";

                    // "id" may be a JSON array or a JSON object; for an object its values are
                    // collected in the keys() iteration order.
                    try {
                        JSONArray ja = aftee.getJSONArray("id");
                        aftee_aid = new ArrayList<String>();
                        for (int i = 0; i < ja.length(); i++) {
                            aftee_aid.add(ja.get(i).toString());
                        }
                    }
                    catch (JSONException e2) {
                        try {
                            JSONObject json = new JSONObject(aftee.getString("id"));
                            aftee_aid = new ArrayList<String>();
                            for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                                String key = iter.next();
                                aftee_aid.add(json.getString(key));
                            }
                        }
                        catch (Exception e4) {
                            Log.i(TAG, "aftee Exception e2 :  " + e4);

                        }
                    }

                    // new_version178 makes setTotalCost compute aftee_system_fee from the amount
                    // due and this percentage instead of using the server's system_fee.
                    if(aftee.has("new_version178") && aftee.getString("new_version178").equals("true") ){
                        new_version178 = true;
                        percentage = aftee.getString("percentage");
                    }

                }
            }
            catch (Exception e){
                Log.i(TAG, "aftee Exception :  "+e );
            }

            // These keys are read without has checks, so a missing one, such as interest, stops
            // the remaining lines: the later totals stay unset and the seller discount rows stay
            // hidden.
            try{
                total_wonPriceTW.setText(Total.getString("WonPriceTW"));
                total_serviceFeeTW.setText(Total.getString("ServiceFeeTW"));
                total_system_fee.setText(Total.getString("system_fee"));
                total_interest.setText(Total.getString("interest"));
                total_reward.setText(getString(R.string.hyphen_one) + Total.getString("Reward"));
                total_taxTW.setText(Total.getString("TaxTW"));
                total_expressTW.setText(Total.getString("ExpressTW"));
                total_remittanceTW.setText(Total.getString("RemittanceTW"));
                total_overSeaTW.setText(Total.getString("OverSeaTW"));
                total_otherTW.setText(Total.getString("OtherTW"));
                total_coupon_fee_pay2.setText(getString(R.string.hyphen_one) + Total.getString("coupon_fee_pay2"));

                // Same normalisation as the per-item seller_discount: "0", empty or containing
                // "null" keeps the rows hidden.
                if(Total.has("seller_discount") && !Total.getString("seller_discount").equals("0") && !Total.getString("seller_discount").contains("null") && Total.getString("seller_discount").length()>0){
                    order_seller_discount_tv.setVisibility(View.VISIBLE);
                    order_seller_discount.setVisibility(View.VISIBLE);
                    total_seller_discount_tv.setVisibility(View.VISIBLE);
                    total_seller_discount.setVisibility(View.VISIBLE);
                    order_seller_discount.setText(Total.getString("seller_discount") + getString(R.string.category_nt_dollar));
                    total_seller_discount.setText(getString(R.string.hyphen_one) + Total.getString("seller_discount"));
                }
            }
            catch (Exception e){
                Log.i(TAG, "detail Exception :  "+e );
            }

        } catch (JSONException e) {
            // Only JSONException is caught here; other exceptions thrown outside the inner try
            // blocks leave this method.
            Log.i(TAG, "JSONException :  "+e );
        }
    }


    /**
     * Nested scrolling is turned off so the list does not scroll on its own and moves with the
     * enclosing page.
     */
    private void setRecyclerView(){
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);                              //設定線性layout
        recyclerAdapter = new RecyclerViewAdapter(notice_Title_List);   //建立adapter
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Renders one row per item by reading the activity's parallel lists at the row position; only
     * the title list is passed in, and it is used to size the expand flags.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        /**
         * One expand flag per row kept outside the views, so a recycled view is bound back to its
         * row's own open or closed state.
         */
        private List<Boolean> isExpanded = new ArrayList<>();
        public RecyclerViewAdapter(List<String> notice_Title_List) {
            for (int i = 0; i < notice_Title_List.size(); i++) {
                isExpanded.add(false);
            }
        }
        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int ViewType){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detaillist_data_info2, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter.ViewHolder holder, final int position){
            // New animations are made for every bind, so rows do not share one animation whose
            // listener would point at another row's holder.
            final TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -0.1f);
            mHiddenAction.setDuration(300);

            final TranslateAnimation mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -0.1f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(300);

            // The bound state comes from isExpanded, not from the recycled view's previous
            // visibility.
            holder.expand_layout.setVisibility(isExpanded.get(position) ? View.VISIBLE : View.GONE);
            holder.expand_img.setRotation(isExpanded.get(position) ? 180 : 0);

            holder.expand_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collapsing defers GONE to onAnimationEnd so the slide shows; the flag flips
                    // at once, so a rebind during the slide already shows the row closed.
                    if(holder.expand_layout.getVisibility() == View.VISIBLE){
                        createRotateAnimator(holder.expand_img, 180f, 0f).start();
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
                    }
                    else {
                        createRotateAnimator(holder.expand_img, 0f, 180f).start();
                        holder.expand_layout.setVisibility(View.VISIBLE);
                        holder.expand_layout.startAnimation(mShowAction);
                        isExpanded.set(position, true);
                    }
                }
            });

            holder.notice_packing_id.setText(notice_PackingId_List.get(position));
            holder.notice_item_id.setText(notice_ItemId_List.get(position));

            holder.order_wonprice_tw.setText(notice_WonPriceTW_List.get(position)+ getString(R.string.category_nt_dollar));
            // JP amounts use the category_nt_dollar_jp suffix, the others category_nt_dollar.
            holder.order_wonprice_jp.setText(notice_WonPriceJP_List.get(position)+ getString(R.string.category_nt_dollar_jp));
            holder.order_servicefee.setText(notice_ServiceFeeTW_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.notice_sea_tax_jp.setText(notice_TaxJP_List.get(position)+ getString(R.string.category_nt_dollar_jp));
            holder.notice_sea_tax_tw.setText(notice_TaxTW_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.notice_sea_bank_jp.setText(notice_RemittanceJP_List.get(position)+ getString(R.string.category_nt_dollar_jp));
            holder.notice_sea_bank_tw.setText(notice_RemittanceTW_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.notice_sea_trans_jp.setText(notice_ExpressJP_List.get(position)+ getString(R.string.category_nt_dollar_jp));
            holder.notice_sea_trans_tw.setText(notice_ExpressTW_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.order_international.setText(notice_OverSeaTW_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.order_international_weight.setText(notice_Weight_List.get(position)+ getString(R.string.item_kg));
            holder.order_other.setText(notice_OtherTW_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.order_other_jp.setText(notice_OtherJP_List.get(position)+ getString(R.string.category_nt_dollar_jp));
            holder.notice_all.setText(notice_TotalTW_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.notice_reward.setText(notice_Reward_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.order_coupon_fee_pay2.setText(notice_coupon_fee_pay2_List.get(position)+ getString(R.string.category_nt_dollar));

            // System fee and interest rows are shown for every item, with "0" for items where the
            // key was absent.
            holder.order_systemfee_tv.setVisibility(View.VISIBLE);
            holder.order_systemfee.setVisibility(View.VISIBLE);
            holder.order_systemfee.setText(notice_system_fee_List.get(position)+ getString(R.string.category_nt_dollar));

            holder.order_interest_tv.setVisibility(View.VISIBLE);
            holder.order_interest.setVisibility(View.VISIBLE);
            holder.order_interest.setText(notice_interest_List.get(position)+ getString(R.string.category_nt_dollar));

            // The memo icon shows when the memo is longer than one character; tapping it shows the
            // memo in a long toast.
            if(notice_Memo_List.get(position).length()>1) holder.notice_message.setVisibility(View.VISIBLE);
            else holder.notice_message.setVisibility(View.GONE);

            holder.notice_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(ItemSecondPayActivity.this, notice_Memo_List.get(position), Toast.LENGTH_LONG).show();
                }
            });

            // Glide loads the https-normalised URL and shows icon_oops if loading fails.
            Glide.with(ItemSecondPayActivity.this)
                    .load(notice_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            holder.notice_reward.setText(notice_Reward_List.get(position)+ getString(R.string.category_nt_dollar));
            // Both branches set visibility, because a recycled view may come from a row whose
            // discount rows were shown.
            if(notice_seller_discount_List.get(position).equals("0")) {
                holder.order_seller_discount_tv.setVisibility(View.GONE);
                holder.order_seller_discount.setVisibility(View.GONE);
            }
            else {
                holder.order_seller_discount_tv.setVisibility(View.VISIBLE);
                holder.order_seller_discount.setVisibility(View.VISIBLE);
                holder.order_seller_discount.setText(notice_seller_discount_List.get(position)+ getString(R.string.category_nt_dollar));
            }

        }

        @Override
        public int getItemCount(){
            // Every item adds a title, so this count equals the number of items in the reply.
            return notice_Title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public RelativeLayout expand_img, expand_layout;
            public AppCompatImageView img;
            public TextView notice_packing_id,notice_item_id,order_wonprice_tw,order_servicefee,notice_sea_tax_jp,notice_sea_tax_tw,notice_sea_bank_jp,notice_sea_bank_tw,notice_sea_trans_jp,notice_sea_trans_tw,order_international,order_international_weight,order_other,order_other_jp,notice_all,notice_reward;
            public TextView order_wonprice_jp;
            public TextView order_systemfee_tv,order_systemfee,order_interest_tv,order_interest,order_coupon_fee_pay2,order_seller_discount_tv,order_seller_discount;
            public ImageView notice_message,space_line_bottom;

            public ViewHolder(View itemView) {
                super(itemView);

                expand_img = itemView.findViewById(R.id.expand_img);
                expand_layout = itemView.findViewById(R.id.expand_layout);
                img = itemView.findViewById(R.id.img);

                notice_packing_id = itemView.findViewById(R.id.notice_packing_id);
                notice_item_id = itemView.findViewById(R.id.notice_item_id);
                order_wonprice_tw = itemView.findViewById(R.id.order_wonprice_tw);
                order_wonprice_jp = itemView.findViewById(R.id.order_wonprice_jp);
                order_servicefee = itemView.findViewById(R.id.order_servicefee);
                notice_sea_tax_jp = itemView.findViewById(R.id.notice_sea_tax_jp);
                notice_sea_tax_tw = itemView.findViewById(R.id.notice_sea_tax_tw);
                notice_sea_bank_jp = itemView.findViewById(R.id.notice_sea_bank_jp);
                notice_sea_bank_tw = itemView.findViewById(R.id.notice_sea_bank_tw);
                notice_sea_trans_jp = itemView.findViewById(R.id.notice_sea_trans_jp);
                notice_sea_trans_tw = itemView.findViewById(R.id.notice_sea_trans_tw);
                order_international = itemView.findViewById(R.id.order_international);
                order_international_weight = itemView.findViewById(R.id.order_international_weight);
                order_other = itemView.findViewById(R.id.order_other);
                order_other_jp = itemView.findViewById(R.id.order_other_jp);
                notice_all = itemView.findViewById(R.id.notice_all);
                notice_reward = itemView.findViewById(R.id.notice_reward);
                notice_message = itemView.findViewById(R.id.notice_message);
                space_line_bottom = itemView.findViewById(R.id.space_line_bottom);
                order_systemfee_tv = itemView.findViewById(R.id.order_systemfee_tv);
                order_systemfee = itemView.findViewById(R.id.order_systemfee);
                order_interest_tv = itemView.findViewById(R.id.order_interest_tv);
                order_interest = itemView.findViewById(R.id.order_interest);
                order_coupon_fee_pay2 = itemView.findViewById(R.id.order_coupon_fee_pay2);
                order_seller_discount_tv = itemView.findViewById(R.id.order_seller_discount_tv);
                order_seller_discount = itemView.findViewById(R.id.order_seller_discount);

                // With a single item the bottom divider is hidden; this is decided once when the
                // holder is created.
                if(notice_Title_List.size() == 1) space_line_bottom.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Logged in means an ID is stored under TELNOTOR; without one, no data is loaded.
     */
    private Boolean checkLogin() {
        // Also stores the id that the getParams of all three requests send.
        id = (getSharedPreferences(DATA, MODE_PRIVATE).getString(TELNOTOR_ID, null));
        if(id!=null){
            return true;
        }
        else
            return false;
    }

    /**
     * Recomputes the payable text in second_hint13: first should minus the typed reward, floored
     * at 0, then, for select_use "1", plus aftee_system_fee and, for select_use "2" with an
     * installment chosen, plus the installment fee. It also rewrites the label in second_hint13_tv
     * and refreshes last, which the pay handler and focus listener read back from the text.
     */
    private void setTotalCost(){
        if (second_reward_input.getText().toString().length() > 0) {
            reward = second_reward_input.getText().toString();
        } else {
            reward = "0";
        }

        // Example with should 1000: a reward of 1200 shows "0", a reward of 300 shows 700.
        if(Integer.valueOf(reward) > should) {
            second_hint13.setText("0" + getString(R.string.category_nt_dollar));
        }
        else {
            second_hint13.setText((should - Integer.valueOf(reward)) + getString(R.string.category_nt_dollar));
        }
        // last is parsed back from the text just written, so it holds the amount before any method
        // fee.
        last = Integer.parseInt(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
        if(select_use.equals("1")){
            try{

                // Example with should 1000, reward 200 and percentage "1.5": 800 × 1500 / 1000
                // gives 1200.0, and the int cast truncates any fraction, so aftee_system_fee
                // becomes "1200".
                if(new_version178){
                    aftee_system_fee = ""+(int)((should - Integer.valueOf(reward)) * (Double.valueOf(percentage) * 1000) / 1000);
                }
                second_hint13_tv.setText(getString(R.string.second_hint13) + (getString(R.string.order_afteefee6) + aftee_system_fee) + getString(R.string.order_afteefee7));
                // When the reward covers should only the fee is shown; otherwise the int sum comes
                // first and is then joined to the suffix, so 800 plus 1200 shows "2000".
                if(Integer.valueOf(reward) >= should) {
                    second_hint13.setText(Integer.valueOf(aftee_system_fee) + getString(R.string.category_nt_dollar));
                }
                else {
                    second_hint13.setText((should - Integer.valueOf(reward)) + Integer.valueOf(aftee_system_fee) + getString(R.string.category_nt_dollar));
                }
                last = Integer.parseInt(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                // aftee_paid copies the shown total and aftee_service_fee is fixed at "0";
                // AfteeWebview receives these on the next pay click.
                aftee_reward = reward + "";
                aftee_paid = second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), "");
                aftee_service_fee = "0" ;
            }
            catch (Exception e){
                Log.i(TAG, "aftee Exception :  "+e );
            }
        }
        else if(select_use.equals("2") && zero_card_installment != 0){
            // The rate string for the chosen count is turned into a fraction: "3" becomes 0.03.
            // The installment_event banner is shown for the chosen count only when a discount
            // event is active and that count had a discount.
            Double installment_double = 0.0;
            try{
                switch (zero_card_installment) {
                    case 1:
                        installment_double = 0.01*Double.parseDouble(installment1);
                        if(is_zero_card_n_event && installment_n_event1) installment_event.setVisibility(View.VISIBLE);
                        else installment_event.setVisibility(View.GONE);
                        break;
                    case 3:
                        installment_double = 0.01*Double.parseDouble(installment3);
                        if(is_zero_card_n_event && installment_n_event3) installment_event.setVisibility(View.VISIBLE);
                        else installment_event.setVisibility(View.GONE);
                        break;
                    case 6:
                        installment_double = 0.01*Double.parseDouble(installment6);
                        if(is_zero_card_n_event && installment_n_event6) installment_event.setVisibility(View.VISIBLE);
                        else installment_event.setVisibility(View.GONE);
                        break;
                    case 9:
                        installment_double = 0.01*Double.parseDouble(installment9);
                        if(is_zero_card_n_event && installment_n_event9) installment_event.setVisibility(View.VISIBLE);
                        else installment_event.setVisibility(View.GONE);
                        break;
                    case 12:
                        installment_double = 0.01*Double.parseDouble(installment12);
                        if(is_zero_card_n_event && installment_n_event12) installment_event.setVisibility(View.VISIBLE);
                        else installment_event.setVisibility(View.GONE);
                        break;
                    case 18:
                        installment_double = 0.01*Double.parseDouble(installment18);
                        if(is_zero_card_n_event && installment_n_event18) installment_event.setVisibility(View.VISIBLE);
                        else installment_event.setVisibility(View.GONE);
                        break;
                    case 24:
                        installment_double = 0.01*Double.parseDouble(installment24);
                        if(is_zero_card_n_event && installment_n_event24) installment_event.setVisibility(View.VISIBLE);
                        else installment_event.setVisibility(View.GONE);
                        break;
                    case 30:
                        installment_double = 0.01*Double.parseDouble(installment30);
                        if(is_zero_card_n_event && installment_n_event30) installment_event.setVisibility(View.VISIBLE);
                        else installment_event.setVisibility(View.GONE);
                        break;
                }

                // The fee is floor(last × fraction), where last is the amount before fees: 800
                // with "3" gives floor(24.0) = 24. The floor result goes through a string and back
                // to int, which gives the same whole number.
                zero_card_installment_cost = (int) Double.parseDouble(""+Math.floor(last * installment_double));

                // When the reward covers should, last is 0, so the fee is 0 and the text shows
                // "0"; otherwise 800 + 24 shows "824", and the label names the count and the fee.
                if(Integer.valueOf(reward) >= should) {
                    second_hint13.setText((zero_card_installment_cost) + getString(R.string.category_nt_dollar));
                }
                else {
                    second_hint13.setText((should - Integer.valueOf(reward)) + zero_card_installment_cost + getString(R.string.category_nt_dollar));
                }
                last = Integer.parseInt(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                second_hint13_tv.setText(getString(R.string.second_hint13) + (getString(R.string.order_zerocard) + zero_card_installment) + getString(R.string.installment_fee2) + zero_card_installment_cost + getString(R.string.order_afteefee7));
            }
            catch (Exception e){
                Log.i(TAG, "installment_double Exception :  "+e );
            }
        }
        else{
            // Plain label for select_use "0", the blank value used during method switches, and "2"
            // before an installment is chosen.
            second_hint13_tv.setText(getString(R.string.second_hint13));
        }
    }
    /**
     * POSTs action "verify" for the member id after a non-member picks pay_zero_card. error_code
     * "200" shows the message and restarts the screen through refreshIntent so the detail data is
     * loaded again; other codes show the message and switch back to pay_account. A network error
     * only closes the progress dialog, leaving pay_zero_card checked.
     */
    private void getZeroCardVerifyInfo(){
        final TelnotorDialog progress = new TelnotorDialog(this);
        progress.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ZERO_CARD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Bonus :  " + response);
                        BaseConfig.checkNeedLogin(ItemSecondPayActivity.this, response);
                        try {
                            JSONObject reader = new JSONObject(response);
                            if(reader.getString("error_code").equals("200")){
                                Toast.makeText(ItemSecondPayActivity.this, reader.getString("error_msg"), Toast.LENGTH_LONG).show();
                                refreshIntent();
                            }
                            else {
                                Toast.makeText(ItemSecondPayActivity.this, reader.getString("error_msg"), Toast.LENGTH_LONG).show();
                                pay_account.setChecked(true);
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  "+e );
                        }
                        // The dialog is dismissed after the parse attempt, so a malformed reply
                        // also closes it.
                        progress.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  "+error );
                        progress.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action","verify");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) BaseConfig.getPostManData(ZERO_CARD_URL, params.toString());

                return params;
            }

        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                (float) 1.0
        ));
        requestQueue.add(stringRequest);
    }

    /**
     * Starts a fresh instance with the same loc and state and finishes this one, so Back does not
     * return to the outdated screen.
     */
    private void refreshIntent(){
        Intent i = new Intent(ItemSecondPayActivity.this, ItemSecondPayActivity.class);
        i.putExtra("loc", loc);
        i.putExtra("state", state);
        startActivity(i);
        finish();
    }
    /**
     * POSTs the payment with the given action and the current field values, then reacts to
     * error_code: "0" completes the payment, "263" with select_use "0" opens a dialog leading to
     * AccountNewBankActivity, and other codes show error_msg. A network error shows a toast and
     * finishes the screen.
     */
    private void getPay2DataInfo(final String payActtion){
        final TelnotorDialog progress = new TelnotorDialog(this);
        progress.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                PAY2_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Pay2 :  " + response);
                        BaseConfig.checkNeedLogin(ItemSecondPayActivity.this, response);
                        try {
                            JSONObject reader = new JSONObject(response);
                            // error_code "0" is success. Zero card opens payment_url outside the
                            // app and stores the order id together with ZERO_CARD_CHECK in the
                            // TELNOTOR preferences. The other methods show a confirmation whose
                            // button closes this screen and flags the shipment list for reload.
                            if(reader.getString("error_code").equals("0")) {
                                if(!select_use.equals("2")) {
                                    final Dialog dialog = new Dialog(ItemSecondPayActivity.this);
                                    dialog.setContentView(R.layout.bid_preview_dialog_last);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                    dialog.show();

                                    TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                                    bid_alert3.setText(getString(R.string.shiplist_toast4));

                                    TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                                    bid_alert4.setVisibility(View.GONE);

                                    RelativeLayout know_layout = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                                    know_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ShipmentActivity.reload_shiplist = true;
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                }
                                else{
                                    String payment_url = reader.getString("payment_url");
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(payment_url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                    String order_id = reader.getString("order_id");
                                    getSharedPreferences(DATA, MODE_PRIVATE).edit().putBoolean(ZERO_CARD_CHECK, true).putString(ZERO_CARD_ORDER_ID, order_id).apply();
                                    ShipmentActivity.reload_shiplist = true;
                                    finish();
                                }

                            }
                            else if(reader.getString("error_code").equals("263")&&select_use.equals("0")) {
                                final Dialog dialog = new Dialog(ItemSecondPayActivity.this);
                                dialog.setContentView(R.layout.insufficient_balance_1);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                dialog.show();

                                TextView title1 = dialog.findViewById(R.id.title1);
                                title1.setText(reader.getString("error_msg"));

                                TextView title2 = dialog.findViewById(R.id.title2);
                                title2.setVisibility(View.GONE);

                                // Not cancelable, so only the two buttons close the dialog; the
                                // confirm button opens AccountNewBankActivity and stays on this
                                // screen.
                                dialog.setCancelable(false);

                                RelativeLayout sure_layout = (RelativeLayout) dialog.findViewById(R.id.sure_layout);
                                sure_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent i = new Intent(ItemSecondPayActivity.this, AccountNewBankActivity.class);
                                        startActivity(i);
                                        dialog.dismiss();
                                    }
                                });
                                RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
                                cancel_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                            }
                            else{
                                // reader.get accepts an error_msg of any JSON type; a missing
                                // error_msg throws JSONException, which is only logged.
                                Toast.makeText(ItemSecondPayActivity.this, "" + reader.get("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  "+e );
                        }
                        progress.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  "+error );
                        Toast.makeText(ItemSecondPayActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                        progress.dismiss();
                        finish();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // payActtion is "pay2", "pay2_ft" or "pay2_zero" depending on the path that called
                // this method.
                params.put("action", payActtion);
                params.put("id", id);
                params.put("loc_id", loc+"");
                params.put("reward", reward+"");
                params.put("pay", pay+"");
                params.put("Invoice_op", Invoice_op+"");
                params.put("Device_op", Device_op+"");
                params.put("buyerid", buyerid+"");
                params.put("tokon", BaseConfig.getDate());
                // Optional fields are sent only for the invoice choice that uses them, and
                // system_fee or installment only for select_use "1" or "2".
                if(Device_op.equals("2")) params.put("phone_pw", phone_pw+"");
                if(Device_op.equals("3")) params.put("person_pw", person_pw+"");
                if(buyerid.equals("1")) {
                    params.put("Buyerid_num", Buyerid_num+"");
                    params.put("Buyerid_name", Buyerid_name+"");
                }
                if(select_use.equals("1")) params.put("system_fee", aftee_system_fee+"");
                else if(select_use.equals("2")) {
                    params.put("installment", zero_card_installment+"");
                    // A fixed app-scheme URL is sent with the installment request.
                    params.put("display_url", "letaoapp://");
                }

                if(BaseConfig.TEST_MODE) BaseConfig.getPostManData(PAY2_URL, params.toString());

                return params;
            }

        };
        RequestQueue requestQueue = getRequestQueue();
        // No retry, so the same second payment is sent at most once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                (float) 1.0
        ));
        requestQueue.add(stringRequest);
    }

    /**
     * matches() requires the whole string to match, so the value must be exactly seven characters
     * drawn from digits, A to Z, '.', '+' and '-'; the trailing $ adds nothing. "AB+1234" passes,
     * "AB/1234" and the eight-character "AB12345X" fail. The pattern is compiled on each call.
     */
    private boolean isValidCarrier(String s) {
        Pattern PATTERN = Pattern
                .compile("[0-9A-Z.+-]{7}$");
        return PATTERN.matcher(s).matches();
    }

    /**
     * Requires exactly two capital letters followed by fourteen digits, sixteen characters in
     * total; lower-case input passes only because the pay handler upper-cases it first.
     */
    private boolean isValidId(String s) {
        Pattern PATTERN = Pattern
                .compile("^[A-Z]{2}[0-9]{14}$");
        return PATTERN.matcher(s).matches();
    }

    /**
     * Rotates the target's rotation property from one angle to another over 300 ms at a constant
     * rate; the rows' arrows use it, while the header arrow uses BaseConfig.createRotateAnimator.
     */
    private ObjectAnimator createRotateAnimator(View target, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

}
