package tw.com.telnotor.android;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.library.A2bigA;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.OrderProcess;
import tw.com.telnotor.yahoo.AccountInvoiceActivity;

/**
 * Second-payment screen for a sea shipment. It loads the shipment detail from ooc_detail.php,
 * shows the fee breakdown and lets the user choose a payment method and invoice type. Before
 * paying it checks that every package has a declared value.
 */
public class ItemSeaSecondPayActivity extends FragmentActivity {
    private String loc, state, pay, reward;

    /**
     * Built once when the class is initialised, so a later change to the domain does not reach
     * this URL.
     */
    private static String DETAIL_URL = BaseConfig.getDomain() + "/app/config/jp_rcv/ooc_detail.php";
    private TextView notice_total, notice_weight, order_wonprice_jp, order_wonprice_tw, order_servicefee, notice_sea_tax_jp, notice_sea_tax_tw,
            notice_sea_bank_jp, notice_sea_bank_tw, notice_sea_trans_jp, notice_sea_trans_tw, order_other, order_other_jp, notice_reward, notice_systemfee, notice_systemfee_tv,
            detail_Paid, detail_pay2, detail_package_payable, detail_Pay,orderlist_process,
            device_op_tv1, device_op_tv2, device_op_tv3,detail_transport,
                    back;
    private LinearLayout process_linear;
    private ImageView  expand_space_line;
    private AppCompatButton btn_expand1,btn_expand2,btn_expand3;
    private RelativeLayout expand_img1, relativeLayout5_expand1, relativeLayout5_expand2, relativeLayout5_expand3, expand_title1, pay_account_ly,pay_zero_card_ly,pay_aftee_ly;
    private String id;
    private List<String> notice_BcaId_List, notice_Title_List, notice_Img_List, notice_ExchangeRate_List, notice_WonPriceJP_List, notice_WonPriceTW_List,
            notice_Weight_List, notice_ServiceFeeTW_List, notice_TaxJP_List, notice_TaxTW_List, notice_ExpressJP_List,
            notice_ExpressTW_List, notice_OverSeaTW_List, notice_RemittanceJP_List, notice_RemittanceTW_List,
            notice_OtherJP_List, notice_OtherTW_List, notice_Paid_List, notice_Reward_List, notice_Bonus_List,notice_Memo_List, notice_TotalTW_List,
            notice_ItemId_List,notice_system_fee_List,notice_interest_List,notice_seller_discount_List,notice_PackingId_List;

    private TextView order_interest_tv,order_interest,order_installment_event,order_seller_discount_tv,order_seller_discount;
    private RecyclerView recyclerView, recyclerView2;
    private AppCompatButton btn_second_pay;
    private RelativeLayout relativeLayout8;

    private List<String> BoxPackingId_List, ExchangeRate_List, PackagePriceJP_List, PackagePriceTW_List, PackageDeclareJP_List,PackageDeclareTW_List,
                            PackageBoxJP_List, PackageBoxTW_List, PackageExpressJP_List, PackageExpressTW_List, PackageCostJP_List, PackageCostTW_List,
            PackageEnhanceJP_List, PackageEnhanceTW_List, PackagePostFeeJP_List, PackagePostFeeTW_List, PackageWeight_List, LocalWayNumber_List, PackageId_List, Package_Declare_List, payable_List;
    private String Select_id, Select_declare;

    private RelativeLayout relativeLayout_pay_zero_card, relativeLayout_invoice1, relativeLayout_invoice2, relativeLayout_invoice3;
    private RadioButton pay_account, pay_aftee, pay_zero_card, persion_invoice1, persion_invoice2, persion_invoice3, persion_invoice4;
    private TextView persion_invoice_hint1, persion_invoice_hint2, persion_invoice4_hint1;
    private EditText persion_invoice2_input, persion_invoice3_input, company_invoice_input1, company_invoice_input2;
    private TextView aftee_event_hint, installment_event, pay_zero_card_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_sea_second_pay);

        Bundle bundle = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, so callers must always put
        // extras. Missing "loc" or "state" keys come back as null.
        loc = bundle.getString("loc", null);
        state = bundle.getString("state", null);

        // Views and lists must exist before the request starts, because the response is parsed
        // into them. The request is only sent when checkLogin() returns true.
        initData();
        if (checkLogin()) {
            getDataInfo();
        }
    }

    /**
     * Binds every view, creates the empty data lists and wires all listeners. It must run before
     * getDataInfo() so the response has views and lists to fill.
     */
    private void initData() {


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

        // The starting state comes from isExpanded1; the arrow is turned 180° when the panel is
        // open and 0° when it is closed.
        process_linear.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);
        expand_img1.setRotation(isExpanded1 ? 180f : 0f);
        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (process_linear.getVisibility() == View.VISIBLE) {
                    BaseConfig.createRotateAnimator(expand_img1,180f, 0f).start();
                    // The listener is attached to the shared mHiddenAction on every collapse.
                    // mShowAction never gets one, so expanding does not hide anything.
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // GONE is set only when the slide-up ends, so the animation plays on a
                            // view that is still visible. isExpanded1 flips at once, before the
                            // animation finishes.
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
                    // The view has to be VISIBLE before mShowAction starts, because a GONE view
                    // draws nothing to animate.
                    process_linear.setVisibility(View.VISIBLE);
                    expand_space_line.setVisibility(View.VISIBLE);
                    process_linear.startAnimation(mShowAction);
                    isExpanded1 = true;
                }
            }
        });

        // Item lists start empty on every onCreate.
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
        // Each expander toggles its own section. The button shows R.string.plus while the section
        // is hidden and R.string.hyphen_one while it is shown.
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

        // All three payment buttons and every installment-period button share one listener, so it
        // has to tell them apart by the view it receives.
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
        zero_card_hint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemSeaSecondPayActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/events/tw/20220420_zingala/index.php");
                startActivity(intent);
            }
        });
        // setFlags replaces the paint's whole flag set with UNDERLINE_TEXT_FLAG instead of adding
        // it to the existing flags.
        zero_card_hint1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        zero_card_hint2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        zero_card_hint3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        aftee_event_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Package lists start empty on every onCreate. PackageId_List and Package_Declare_List are
        // the ones the pay button reads.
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
        // Html.fromHtml lets markup inside the string resource render in the hint.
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
        // A transformation method only changes what is drawn. getText() on these fields still
        // returns the characters as typed.
        persion_invoice2_input.setTransformationMethod(new A2bigA());
        persion_invoice3_input.setTransformationMethod(new A2bigA());

        // The three device options share mOnClickListener, and the four invoice choices share
        // mOnInvoiceCheckedListener.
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

        // Tapping anywhere on a payment row checks its radio button, which then fires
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
                // An empty reward field is sent as "0" rather than an empty string.
                if (second_reward_input.getText().toString().length() > 0) {
                    reward = second_reward_input.getText().toString();
                } else {
                    reward = "0";
                }
                try {
                    // Clearing focus ends editing in the reward field before the amounts are read.
                    if (second_reward_input.hasFocus()) {
                        second_reward_input.clearFocus();
                    }
                } catch (Exception e) {
                }
                try {
                    // Integer.valueOf only accepts a bare integer once the currency label is
                    // removed, so spaces or thousands separators throw. When it throws, pay keeps
                    // its previous value, which is still null on the first press, and the failure
                    // is only logged.
                    pay = Integer.valueOf(second_hint13.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + "";
                } catch (Exception e) {
                    Log.i("telnotor_debug", "e :  " + e);
                }
                Log.i("telnotor_debug", "pay :  " + pay);
                // Every package needs a declared value before paying
                Boolean declareCheck = false;
                for (int i = 0; i < Package_Declare_List.size(); i++) {
                    if (Package_Declare_List.get(i).length() == 0) {
                        declareCheck = true;
                    }
                }
                if (!declareCheck) {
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
                    // The list is put into the JSONObject as a plain List, so toString() writes it
                    // as one quoted string such as "package":"[11, 12]". Removing the quote beside
                    // each bracket leaves {"package":[11, 12]}; the ids stay in the order of
                    // PackageId_List and are not quoted one by one.
                    Select_id = minfo.toString().replace("\"[", "[").replace("]\"", "]");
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
                    // Same quote stripping as Select_id: declared values 300 and 1500 give
                    // {"declare":[300, 1500]}. Both strings are set before getPay2DeclareInfo() is
                    // called.
                    Select_declare = oinfo.toString().replace("\"[", "[").replace("]\"", "]");
                    getPay2DeclareInfo();
                } else {
                    Toast.makeText(ItemSeaSecondPayActivity.this, getString(R.string.shiplistsea_toast1), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //獲得api(ooc_detail.php)返回的資料，並放至對應變數中
    private void getDataInfo() {
        // The dialog stays up from before the request until either listener dismisses it.
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, DETAIL_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Jp Pay2 :  " + response);
                        // checkNeedLogin is handed the raw response, and parseDetailJson still
                        // runs afterwards on the same text. The dialog is dismissed only after
                        // parsing returns.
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
                        finish();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "list");
                params.put("id", id);
                // String concatenation turns a null loc or state into the text "null" rather than
                // leaving the value out.
                params.put("ooc", loc + "");
                params.put("state", state + "");
                params.put("tokon", BaseConfig.getDate());
                // In TEST_MODE the URL and the flattened params are also passed to
                // BaseConfig.getPostManData. The map returned to Volley is the same either way.
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(DETAIL_URL, params.toString());
                }
                return params;
            }
        };
        // A new request queue is created on each call to this method.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 30 second timeout, one retry
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30 * 1000, 1, 1.0f);
        // Volley adds timeout times multiplier after each failure, so the first try waits 30 s and
        // the single retry waits 60 s. That is up to about 90 s before onErrorResponse runs.
        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);
    }

}
