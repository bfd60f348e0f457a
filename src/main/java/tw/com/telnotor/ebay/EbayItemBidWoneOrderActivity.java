/*
 * Shows the order form for the bca_id extra: a fill_order post to ORDER_URL fills item lists,
 * totals and payment sections through parseOrderJson. Payment and installment radios and reward
 * edits update shared fields and call setTotalCost, which recomputes the totals from the checked
 * items, serviceFee, the typed reward and the method's fee or interest. The pay button validates
 * the choices and dispatches on select_use to order_pay, an AfteeWebview then order_pay_ft,
 * order_pay_zero with an external payment page, or createPayment with CtbcWebviewActivity. All
 * requests share one lazily created Volley queue.
 */
package tw.com.telnotor.ebay;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.CtbcWebviewActivity;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.AfteeWebview;
import tw.com.telnotor.library.FriendRecommend;

import tw.com.telnotor.library.ImportConfirm;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.MinMaxFilter;
import tw.com.telnotor.library.NewFriendRecommend;
import tw.com.telnotor.yahoo.AccountNewBankActivity;
import tw.com.telnotor.yahoo.AccountPersonalActivity;

public class EbayItemBidWoneOrderActivity extends AppCompatActivity {

    /**
     * Log tag used by every Log.i call in this activity, so filtering on it shows responses, parse
     * failures and Volley errors together.
     */
    private static final String TAG = "telnotor_debug";
    /**
     * DATA names the SharedPreferences file. TELNOTOR_ID holds the logged-in id read by checkLogin,
     * and the two ZERO_CARD keys are written after an installment order opens its payment page.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static final String ZERO_CARD_CHECK = "ZERO_CARD_CHECK";
    private static final String ZERO_CARD_ORDER_ID = "ZERO_CARD_ORDER_ID";

    /**
     * Endpoint for both the fill_order load and the three payment actions sent by getPayDataInfo.
     * Like the other URLs below, it is a static field built from BaseConfig.getDomain() once, when
     * the class is initialised, not per request.
     */
    private static String ORDER_URL = BaseConfig.getDomain() + "/app/ebay/order.php";
    /**
     * Posted by getZeroCardVerifyInfo with action verify when a user who is not yet a zero card
     * member selects that payment option.
     */
    private static String ZERO_CARD_URL = BaseConfig.getDomain() + "/app/config/user_zero_card_list.php";
    /**
     * Used by getFriendRecommendDataInfo when friendRecommendReward in the order response carries
     * no usable packingId.
     */
    private static String FRIEND_RECOMMEND_URL = BaseConfig.getDomain() + "/app/events/friend_recommend_reward/ebayus/order_events_check.php";
    /**
     * Used by getFriendRecommendPaidDataInfo when friendRecommendReward carries a packingId; that
     * request also sends the already paid ids.
     */
    private static String FRIEND_RECOMMEND_PAID_URL = BaseConfig.getDomain() + "/app/events/friend_recommend_reward/ebayus/order_events_check_with_packet.php";
    /**
     * Posted by getEzwayCheckDataInfo right after an order action answers with error_code 0 for a
     * method other than zero card.
     */
    private static String CHECK_EZWAY_URL = BaseConfig.getDomain() + "/app/config/ezway_check.php";
    /**
     * Posted by getCreditCardDataInfo with action createPayment when select_use is 4.
     */
    private static String CREDIT_CARD_URL = BaseConfig.getDomain() + "/app/mystatus/ebayus/payment_detail.php";
    /**
     * id is the login id copied from preferences by checkLogin and sent with every request.
     * seller_id stays empty until parseOrderJson reads it. international_cargo is empty until a
     * shipping toggle sets air or none, and the pay button refuses to continue while it is empty.
     */
    private String id, seller_id = "", international_cargo = "";
    /**
     * bca_id starts as the intent extra and is sent as-is by fill_order; the pay button overwrites
     * it with a JSON text of the checked ids before any order action, so a payment request does
     * not carry the original extra. PackingId is only displayed, with the text null shown as a
     * hyphen.
     */
    private String bca_id, PackingId;
    /**
     * Holds 0 or 1 from the extend-pay toggle pair; empty means no choice yet, and then the key is
     * left out of the order request and sent as 0 in the card payment data.
     */
    private String mobi_isextend2pay = "";
    /**
     * Service fee text from the order response; setTotalCost parses it with Integer.valueOf, so it
     * has to be whole-number text.
     */
    private String serviceFee;
    /**
     * Order cost before the reward is subtracted, including any method fee or interest, as last
     * computed by setTotalCost.
     */
    private int first_total;
    /**
     * use_reward is the whole-number reward typed into order_reward2, 0 when the field is empty.
     * last is recomputed by the focus listener as the shown total plus any reward already typed
     * and used there as the reward's upper bound; setTotalCost also writes it for the aftee and
     * card paths.
     */
    private int use_reward = 0, last;
    private TextView back;
    private TextView order_seller, order, order_item, order_wonprice_jp, order_wonprice_tw, order_servicefee, order_first, order_jp_tax, order_bank;
    private TextView order_jp_trans, order_international, order_other, order_account, order_total;
    private TextView order_servicefee_event;
    /**
     * Each ToggleButton pair below acts as a two-way choice: their listeners keep at most one
     * member checked, and once the user has picked one, one stays checked.
     */
    private ToggleButton order_isextend2pay1, order_isextend2pay2;
    private ToggleButton order_oversea1, order_oversea2;
    private TextView order_oversea_hint1, order_oversea_hint2, order_reward, order_reward1;
    private EditText order_reward2;
    /**
     * Reward balance text from mms.reward_balance, 0 when the response has null; compared as a
     * double against last whenever the reward field gains focus.
     */
    private String Reward = "0";
    private AppCompatButton btn_first_pay;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter recyclerAdapter;
    private LinearLayoutManager mLayoutManager;
    private NestedScrollView nestedScrollView;
    private TextView order_item_all, order_wonprice_all, order_service_all, order_should_pay_all;
    /**
     * Cleared when any item group reports isextend2pay as false; the pay button then stops
     * requiring an extend-pay choice.
     */
    private Boolean isextend2pay_visable = true;
    private RelativeLayout relativeLayout6_2, relativeLayout4, relativeLayout8;
    private LinearLayout linearLayout_friend;
    private EditText input_name, input_phone, input_postal_code, input_address;
    private String receiver_name, receiver_phone, receiver_zipcode, receiver_address;
    /**
     * Payment method code read by setTotalCost, the pay button and getPayDataInfo: 0 for
     * pay_account, 1 for pay_aftee, 2 for pay_zero_card, 4 for pay_credit_card. It is briefly
     * blanked when the zero card radio is checked so setTotalCost drops fees from an earlier
     * method.
     */
    private String select_use = "0";
    private RadioButton pay_account, pay_aftee, pay_credit_card;
    private TextView aftee_event_hint;
    private TextView order_aftee_fee_tv, order_aftee_fee;
    /**
     * Arguments handed to the AfteeWebview constructor. aftee_from and aftee_system_fee come from
     * the response; setTotalCost refreshes aftee_reward, aftee_paid and aftee_service_fee, and
     * also reuses aftee_system_fee for the credit card fee that getCreditCardDataInfo sends as
     * charge.
     */
    private String aftee_action = "", aftee_from = "", aftee_system_fee = "", aftee_local_fee = "", aftee_reward = "", aftee_paid = "", aftee_service_fee = "";
    private ArrayList<String> aftee_aid;
    private AfteeWebview afteeWebview;
    /**
     * True once the response's aftee.use is true; the shipping toggles consult it before showing
     * or hiding pay_aftee_ly and its event hint.
     */
    private Boolean aftee_check_use = false;
    private RadioButton pay_zero_card;
    private RelativeLayout pay_zero_card_ly, pay_aftee_ly, pay_account_ly;
    private TextView pay_zero_card_tv;
    private RadioButton zero_card_1, zero_card_3, zero_card_6, zero_card_9, zero_card_12, zero_card_18, zero_card_24, zero_card_30;
    private CheckBox zero_card_cb;
    private TextView zero_card_hint1, zero_card_hint2, zero_card_hint3, installment_tv, installment_cost;
    /**
     * When the response sets new_version178, setTotalCost derives the aftee fee from percentage,
     * used as a fraction of the payable amount, instead of adding the fixed system_fee.
     */
    private Boolean new_version178 = false;
    private String percentage = "1.0";
    /**
     * Card fee fraction used by the pay_credit_card case and setTotalCost. Nothing in this class
     * reassigns it, so at 0.00 the computed card fee is 0 and the label shows 0.
     */
    private String percentage_card = "0.00";
    /**
     * Amount before the card fee, cost minus reward, written by setTotalCost and sent as checkin
     * in the card payment data.
     */
    private String credit_card_totalpay = "";
    /**
     * zero_card_check_use is true when zero_card_set.checkUse is true and gates resetting the
     * installment radios. isZeroCardMember picks between the installment list and the verify flow.
     * is_zero_card_n_event marks that discount entries were applied and lets installment_event
     * appear.
     */
    private Boolean zero_card_check_use = false;
    private Boolean isZeroCardMember = false, is_zero_card_n_event = false;
    private TextView installment_event;
    /**
     * Default interest percentages per installment count, replaced from interestSet and from
     * discount entries. setTotalCost multiplies them by 0.01, so 3.63 becomes a rate of 0.0363.
     */
    private String installment1 = "1.78", installment3 = "2.56", installment6 = "3.63", installment9 = "4.71", installment12 = "5.82";
    private String installment18 = "8.7", installment24 = "11.11", installment30 = "13.64";
    /**
     * Set for installment counts that appear in discountSets; together with is_zero_card_n_event,
     * setTotalCost adds no interest for that count.
     */
    private Boolean installment_n_event1 = false, installment_n_event3 = false, installment_n_event6 = false, installment_n_event9 = false, installment_n_event12 = false;
    private Boolean installment_n_event18 = false, installment_n_event24 = false, installment_n_event30 = false;
    private TextView zero_card_event_hint1, zero_card_event_hint3, zero_card_event_hint6, zero_card_event_hint9, zero_card_event_hint12;
    private TextView zero_card_event_hint18, zero_card_event_hint24, zero_card_event_hint30;
    private RelativeLayout relativeLayout_pay_zero_card, relativeLayout_pay_zero_card_not_yet, pay_credit_card_ly;
    /**
     * zero_card_installment is the chosen count, 0 for none; the pay button refuses a zero card
     * payment while it is 0. zero_card_installment_cost stores the floored interest computed by
     * setTotalCost.
     */
    private int zero_card_installment = 0, zero_card_installment_cost = 0;
    /**
     * Set after parseFriendRecommendJson fills linearLayout_friend, so the shipping toggles know
     * whether there is a friend section to show or hide.
     */
    private Boolean have_friend_recommend = false;
    /**
     * packingId and paidArr ids from friendRecommendReward, both sent by
     * getFriendRecommendPaidDataInfo.
     */
    private String paid_PackingId;
    /**
     * Parallel lists filled by parseOrderJson with one entry per item across all groups, so one
     * index names the same item in every list; the adapter, setTotalCost and the payment builders
     * read them by that index.
     */
    private List<String> Title_List;
    private List<String> Img_List;
    private List<String> BcaId_List;
    private List<String> ItemId_List;
    /**
     * WonPirceTw_List must hold whole-number text because setTotalCost sums it with
     * Integer.valueOf; WonPirce_List is summed as doubles for a display line only.
     */
    private List<String> WonPirce_List;
    private List<String> WonPirceTw_List;
    private List<String> ExchangeRate_List;
    private List<String> ServiceFee_List;
    private List<String> quantity_List;
    private List<String> spec_List;
    /**
     * Decides which items are counted in totals and sent as ids for payment; parseOrderJson sets
     * true for every item.
     */
    private List<Boolean> Check_List;
    private List<Boolean> Check_Lock_List;
    private List<String> Paid_BcaId_List;
    private ImageView space_line3;
    /**
     * partialBuy holds 1 or 0 from its toggle pair and stays empty until chosen; have_partialBuy,
     * set when isAllAutopay is true, makes that choice required.
     */
    private String partialBuy = "";
    private RelativeLayout relativeLayout7;
    private ToggleButton order_partialBuy1, order_partialBuy2;
    private Boolean have_partialBuy = false;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras must be present, since getExtras returns null for an intent without extras.
        // The order request is made only when a login id is stored; otherwise the screen closes.
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks up its attributes.
        setTheme(R.style.AppThemeBlue);
        setContentView(R.layout.activity_ebay_item_bid_wone_order);
        Bundle extras = getIntent().getExtras();
        bca_id = extras.getString("bca_id");
        PackingId = extras.getString("PackingId");
        // initView has to come first because initListener attaches listeners to the views it looks
        // up.
        initView();
        initListener();
        // checkLogin also stores the login id in id, which the order request below sends.
        if (checkLogin()) {
            // The lists must exist before the response arrives, since parseOrderJson only appends
            // to them.
            initOrderData();
            getOrderDataInfo();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers when the screen goes away; the field is still
        // null if no request was ever queued.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Creates the queue once and reuses it for all six request methods; the application context
     * keeps the queue from holding on to this activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    private void initView() {

        ImportConfirm importConfirm = new ImportConfirm(this);
        importConfirm.InitImportConfirm();

        order_seller = (TextView) findViewById(R.id.order_seller);
        order = (TextView) findViewById(R.id.order);
        order_item = (TextView) findViewById(R.id.order_item);
        order_wonprice_jp = (TextView) findViewById(R.id.order_wonprice_jp);
        order_wonprice_tw = (TextView) findViewById(R.id.order_wonprice_tw);
        order_servicefee = (TextView) findViewById(R.id.order_servicefee);
        order_first = (TextView) findViewById(R.id.order_first);
        order_jp_tax = (TextView) findViewById(R.id.order_jp_tax);
        order_bank = (TextView) findViewById(R.id.order_bank);
        order_jp_trans = (TextView) findViewById(R.id.order_jp_trans);
        order_international = (TextView) findViewById(R.id.order_international);
        order_other = (TextView) findViewById(R.id.order_other);
        order_account = (TextView) findViewById(R.id.order_account);
        order_reward = (TextView) findViewById(R.id.order_reward);
        order_total = (TextView) findViewById(R.id.order_total);
        order_isextend2pay1 = (ToggleButton) findViewById(R.id.order_isextend2pay1);
        order_isextend2pay2 = (ToggleButton) findViewById(R.id.order_isextend2pay2);
        order_oversea1 = (ToggleButton) findViewById(R.id.order_oversea1);
        order_oversea2 = (ToggleButton) findViewById(R.id.order_oversea2);
        order_oversea_hint1 = (TextView) findViewById(R.id.order_oversea_hint1);
        order_oversea_hint2 = (TextView) findViewById(R.id.order_oversea_hint2);
        order_reward1 = (TextView) findViewById(R.id.order_reward1);
        order_reward2 = (EditText) findViewById(R.id.order_reward2);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        btn_first_pay = (AppCompatButton) findViewById(R.id.btn_first_pay);
        order_item_all = (TextView) findViewById(R.id.order_item_all);
        order_wonprice_all = (TextView) findViewById(R.id.order_wonprice_all);
        order_service_all = (TextView) findViewById(R.id.order_service_all);
        order_should_pay_all = (TextView) findViewById(R.id.order_should_pay_all);
        relativeLayout6_2 = (RelativeLayout) findViewById(R.id.relativeLayout6_2);
        input_name = (EditText) findViewById(R.id.input_name);
        input_phone = (EditText) findViewById(R.id.input_phone);
        input_postal_code = (EditText) findViewById(R.id.input_postal_code);
        input_address = (EditText) findViewById(R.id.input_address);
        relativeLayout4 = (RelativeLayout) findViewById(R.id.relativeLayout4);
        space_line3 = (ImageView) findViewById(R.id.space_line3);
        order_servicefee_event = (TextView) findViewById(R.id.order_servicefee_event);

        back = (TextView) findViewById(R.id.back);
        relativeLayout8 = (RelativeLayout) findViewById(R.id.relativeLayout8);
        linearLayout_friend = (LinearLayout) findViewById(R.id.linearLayout_friend);
        pay_account = (RadioButton) findViewById(R.id.pay_account);
        pay_aftee = (RadioButton) findViewById(R.id.pay_aftee);
        pay_credit_card = (RadioButton) findViewById(R.id.pay_credit_card);
        aftee_event_hint = (TextView) findViewById(R.id.aftee_event_hint);
        order_aftee_fee_tv = (TextView) findViewById(R.id.order_aftee_fee_tv);
        order_aftee_fee = (TextView) findViewById(R.id.order_aftee_fee);
        pay_zero_card = (RadioButton) findViewById(R.id.pay_zero_card);
        relativeLayout_pay_zero_card = (RelativeLayout) findViewById(R.id.relativeLayout_pay_zero_card);
        relativeLayout_pay_zero_card_not_yet = (RelativeLayout) findViewById(R.id.relativeLayout_pay_zero_card_not_yet);
        zero_card_1 = (RadioButton) findViewById(R.id.zero_card_1);
        zero_card_3 = (RadioButton) findViewById(R.id.zero_card_3);
        zero_card_6 = (RadioButton) findViewById(R.id.zero_card_6);
        zero_card_9 = (RadioButton) findViewById(R.id.zero_card_9);
        zero_card_12 = (RadioButton) findViewById(R.id.zero_card_12);
        zero_card_18 = (RadioButton) findViewById(R.id.zero_card_18);
        zero_card_24 = (RadioButton) findViewById(R.id.zero_card_24);
        zero_card_30 = (RadioButton) findViewById(R.id.zero_card_30);
        zero_card_hint1 = (TextView) findViewById(R.id.zero_card_hint1);
        zero_card_hint2 = (TextView) findViewById(R.id.zero_card_hint2);
        installment_tv = (TextView) findViewById(R.id.installment_tv);
        installment_cost = (TextView) findViewById(R.id.installment_cost);
        zero_card_cb = (CheckBox) findViewById(R.id.zero_card_cb);
        zero_card_hint3 = (TextView) findViewById(R.id.zero_card_hint3);
        installment_event = (TextView) findViewById(R.id.installment_event);
        zero_card_event_hint1 = (TextView) findViewById(R.id.zero_card_event_hint1);
        zero_card_event_hint3 = (TextView) findViewById(R.id.zero_card_event_hint3);
        zero_card_event_hint6 = (TextView) findViewById(R.id.zero_card_event_hint6);
        zero_card_event_hint9 = (TextView) findViewById(R.id.zero_card_event_hint9);
        zero_card_event_hint12 = (TextView) findViewById(R.id.zero_card_event_hint12);
        zero_card_event_hint18 = (TextView) findViewById(R.id.zero_card_event_hint18);
        zero_card_event_hint24 = (TextView) findViewById(R.id.zero_card_event_hint24);
        zero_card_event_hint30 = (TextView) findViewById(R.id.zero_card_event_hint30);
        zero_card_hint1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //底線
        zero_card_hint2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //底線
        zero_card_hint3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //底線
        aftee_event_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //底線
        relativeLayout7 = (RelativeLayout) findViewById(R.id.relativeLayout7);
        order_partialBuy1 = (ToggleButton) findViewById(R.id.order_partialBuy1);
        order_partialBuy2 = (ToggleButton) findViewById(R.id.order_partialBuy2);
        pay_account_ly = (RelativeLayout) findViewById(R.id.pay_account_ly);
        pay_zero_card_ly = (RelativeLayout) findViewById(R.id.pay_zero_card_ly);
        pay_aftee_ly = (RelativeLayout) findViewById(R.id.pay_aftee_ly);
        pay_zero_card_tv = (TextView) findViewById(R.id.pay_zero_card_tv);
        pay_credit_card_ly = (RelativeLayout) findViewById(R.id.pay_credit_card_ly);
    }

    private void initListener() {
        // The back text view closes the screen without sending anything.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each row layout forwards taps to its radio button, so mOnCheckedChangeListener handles
        // the method change whether the row or the button itself is tapped.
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

        // Checking one toggle unchecks the other; unchecking the checked one while the other is
        // off re-checks it, so a second tap cannot leave the pair empty. The partner's
        // setChecked(false) re-enters the partner's listener, which does nothing because this
        // toggle is already on.
        order_isextend2pay1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mobi_isextend2pay = "0";
                    order_isextend2pay2.setChecked(false);
                } else {
                    if (order_isextend2pay2.isChecked() == false) {
                        order_isextend2pay1.setChecked(true);
                    }
                }
            }
        });

        order_isextend2pay2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mobi_isextend2pay = "1";
                    order_isextend2pay1.setChecked(false);
                } else {
                    if (order_isextend2pay1.isChecked() == false) {
                        order_isextend2pay2.setChecked(true);
                    }
                }
            }
        });

        // Choosing air shipping shows the two shipping hints with a help link, hides the receiver
        // form and brings back the reward row, the credit card row and, where enabled, the aftee
        // row, its hint and the friend section, reversing what the none toggle hides.
        order_oversea1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    international_cargo = "air";
                    order_oversea2.setChecked(false);
                    order_oversea_hint1.setVisibility(View.VISIBLE);
                    order_oversea_hint2.setVisibility(View.VISIBLE);
                    order_oversea_hint1.setText(getString(R.string.order_oversea1_hint1_1));
                    order_oversea_hint1.setTextColor(getResources().getColor(R.color.text_color));
                    order_oversea_hint2.setText(getString(R.string.order_oversea1_hint4_2));
                    order_oversea_hint2.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                            String url = "/help/index.php?page=203003";
                            intent.putExtra("url", BaseConfig.getDomain() + url);
                            startActivity(intent);
                        }
                    });
                    // The receiver address form belongs to home delivery only, so it is hidden
                    // while air shipping is chosen.
                    relativeLayout6_2.setVisibility(View.GONE);
                    relativeLayout8.setVisibility(View.VISIBLE);
                    // The aftee row returns only when the response enabled it, and its hint only
                    // when parseOrderJson gave it text.
                    if (aftee_check_use) {
                        pay_aftee_ly.setVisibility(View.VISIBLE);
                        if (aftee_event_hint.getText().toString().length() > 0) {
                            aftee_event_hint.setVisibility(View.VISIBLE);
                        }
                    }
                    pay_credit_card_ly.setVisibility(View.VISIBLE);
                    if (have_friend_recommend) {
                        linearLayout_friend.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (order_oversea2.isChecked() == false) {
                        order_oversea1.setChecked(true);
                    }
                }
            }
        });

        // Choosing none switches to home delivery: the address form appears, the reward is reset
        // to 0 and its row hidden, and an aftee or credit card choice falls back to pay_account
        // because those rows are hidden too. Zero card payment stays available.
        order_oversea2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    international_cargo = "none";
                    order_oversea1.setChecked(false);
                    order_oversea_hint1.setVisibility(View.GONE);
                    order_oversea_hint2.setVisibility(View.GONE);
                    relativeLayout6_2.setVisibility(View.VISIBLE);
                    // last is captured before the reset as the shown total plus the reward already
                    // typed, e.g. a total of 4100 with 200 typed gives 4300. The total is parsed
                    // from order_total after removing the category_nt_dollar suffix, so that text
                    // has to be a bare integer plus the suffix.
                    if (order_reward2.getText().toString().length() == 0) {
                        last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    } else {
                        last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                    }
                    // Setting 0 fires afterTextChanged, which rewrites the reward line and reruns
                    // setTotalCost with a reward of 0.
                    order_reward2.setText("0");
                    order_reward2.clearFocus();
                    relativeLayout8.setVisibility(View.GONE);
                    if (aftee_check_use) {
                        // select_use is reset and the total recomputed before pay_account is
                        // checked, so the aftee fee is dropped even if pay_account was already
                        // checked and its listener does not fire.
                        if (select_use.equals("1")) {
                            select_use = "0";
                            setTotalCost();
                            pay_account.setChecked(true);
                            pay_aftee_ly.setVisibility(View.GONE);
                        } else {
                            pay_aftee_ly.setVisibility(View.GONE);
                        }
                        if (aftee_event_hint.getText().toString().length() > 0) {
                            aftee_event_hint.setVisibility(View.GONE);
                        }
                    }
                    // Same fallback for the credit card method, whose row is hidden for home
                    // delivery.
                    if (select_use.equals("4")) {
                        select_use = "0";
                        setTotalCost();
                        pay_account.setChecked(true);
                        pay_credit_card_ly.setVisibility(View.GONE);
                    } else {
                        pay_credit_card_ly.setVisibility(View.GONE);
                    }
                    // The friend section is hidden only when one was built.
                    if (have_friend_recommend) {
                        linearLayout_friend.setVisibility(View.GONE);
                    }
                } else {
                    if (order_oversea1.isChecked() == false) {
                        order_oversea2.setChecked(true);
                    }
                }
            }
        });

        // Partial-buy pair with the same two-way behaviour as the extend-pay pair: the first
        // toggle sets 1, the second sets 0.
        order_partialBuy1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    partialBuy = "1";
                    order_partialBuy2.setChecked(false);
                } else {
                    if (order_partialBuy2.isChecked() == false) {
                        order_partialBuy1.setChecked(true);
                    }
                }
            }
        });

        order_partialBuy2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    partialBuy = "0";
                    order_partialBuy1.setChecked(false);
                } else {
                    if (order_partialBuy1.isChecked() == false) {
                        order_partialBuy2.setChecked(true);
                    }
                }
            }
        });

        // On gaining focus the reward field gets a new MinMaxFilter whose upper bound is the
        // smaller of the reward balance and last. Example: balance 500 and a total of 1200 with
        // nothing typed gives last 1200 and bounds 0 to 500; balance 2000, total 1200 and 300
        // already typed gives last 1500 and bounds 0 to 1500. Losing focus changes nothing.
        order_reward2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (order_reward2.getText().toString().length() == 0) {
                        last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                        if (Double.parseDouble(Reward) > last) {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + last)});
                        } else {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + Reward)});
                        }
                    } else {
                        last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                        if (Double.parseDouble(Reward) > last) {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + last)});
                        } else {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + Reward)});
                        }
                    }
                }
            }
        });

        // Only afterTextChanged does work: it mirrors the typed reward into order_reward as a
        // minus line, empty when the field is empty, and reruns setTotalCost, so every keystroke
        // and every programmatic setText updates the totals.
        order_reward2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (order_reward2.getText().toString().length() > 0) {
                    order_reward.setText("- " + order_reward2.getText().toString() + getString(R.string.category_nt_dollar));
                } else {
                    order_reward.setText("");
                }
                setTotalCost();
            }
        });

        // Checks run in a fixed order and stop at the first failure with a toast: shipping choice,
        // extend-pay choice when that section is shown, partial-buy choice when required, then
        // receiver details for home delivery. Only then is the id list built and a payment path
        // chosen from select_use.
        btn_first_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (international_cargo.length() == 0) {
                    Toast.makeText(EbayItemBidWoneOrderActivity.this, getString(R.string.order_title3_hint), Toast.LENGTH_LONG).show();
                } else {
                    if (mobi_isextend2pay.length() == 0 && isextend2pay_visable) {
                        Toast.makeText(EbayItemBidWoneOrderActivity.this, getString(R.string.order_title1_hint), Toast.LENGTH_LONG).show();
                    } else {
                        if (partialBuy.length() == 0 && have_partialBuy) {
                            Toast.makeText(EbayItemBidWoneOrderActivity.this, getString(R.string.order_title8_hint), Toast.LENGTH_LONG).show();
                        } else {
                            // Home delivery needs all four receiver fields non-empty; the values
                            // are kept in fields because getPayDataInfo reads them when the
                            // request is sent.
                            if (international_cargo.equals("none")) {
                                receiver_name = input_name.getText().toString();
                                receiver_phone = input_phone.getText().toString();
                                receiver_zipcode = input_postal_code.getText().toString();
                                receiver_address = input_address.getText().toString();
                                if (receiver_name.length() == 0 || receiver_phone.length() == 0 || receiver_zipcode.length() == 0 || receiver_address.length() == 0) {
                                    Toast.makeText(EbayItemBidWoneOrderActivity.this, getString(R.string.jp_order_title7_hint), Toast.LENGTH_LONG).show();
                                } else {
                                    // Collects the bca ids of checked items, in list order, into a
                                    // JSON object under bca_id.
                                    List<String> list = new ArrayList<>();
                                    JSONObject object = new JSONObject();
                                    try {
                                        for (int i = 0; i < Check_List.size(); i++) {
                                            if (Check_List.get(i)) {
                                                list.add(BcaId_List.get(i));
                                            }
                                        }
                                        object.put("bca_id", list);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // If the list is written as a quoted string, these replace
                                    // calls strip the quotes around its brackets, turning "[11,
                                    // 12]" into [11, 12] so the posted text holds an array; the
                                    // result replaces bca_id for the order actions.
                                    bca_id = object.toString().replace("\"[", "[").replace("]\"", "]");
                                    if (order_reward2.getText().toString().length() > 0) {
                                        use_reward = Integer.valueOf(order_reward2.getText().toString());
                                    } else {
                                        use_reward = 0;
                                    }
                                    try {
                                        if (order_reward2.hasFocus()) {
                                            order_reward2.clearFocus();
                                        }
                                    } catch (Exception e) {

                                    }
                                    // Anything other than 2 posts order_pay here, since the none
                                    // toggle moves aftee and card choices back to pay_account. A
                                    // zero card payment needs an installment count and the
                                    // zero_card_cb box ticked; each missing condition shows its
                                    // own toast.
                                    if (select_use.equals("2")) {
                                        if (zero_card_installment == 0) {
                                            Toast.makeText(EbayItemBidWoneOrderActivity.this, getString(R.string.zero_card_hint11), Toast.LENGTH_LONG).show();
                                        } else if (zero_card_cb.isChecked()) {
                                            getPayDataInfo("order_pay_zero");
                                        } else {
                                            Toast.makeText(EbayItemBidWoneOrderActivity.this, getString(R.string.zero_card_hint9), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        getPayDataInfo("order_pay");
                                    }
                                }
                            } else {
                                // Air shipping repeats the id list and reward steps, then
                                // dispatches on select_use across all four methods.
                                List<String> list = new ArrayList<>();
                                JSONObject object = new JSONObject();
                                try {
                                    for (int i = 0; i < Check_List.size(); i++) {
                                        if (Check_List.get(i)) {
                                            list.add(BcaId_List.get(i));
                                        }
                                    }
                                    object.put("bca_id", list);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                bca_id = object.toString().replace("\"[", "[").replace("]\"", "]");
                                if (order_reward2.getText().toString().length() > 0) {
                                    use_reward = Integer.valueOf(order_reward2.getText().toString());
                                } else {
                                    use_reward = 0;
                                }
                                try {
                                    if (order_reward2.hasFocus()) {
                                        order_reward2.clearFocus();
                                    }
                                } catch (Exception e) {

                                }

                                if (select_use.equals("0")) {
                                    getPayDataInfo("order_pay");
                                } else if (select_use.equals("1")) {
                                    // AfteeWebview receives the aftee_* values as they stand now,
                                    // which setTotalCost refreshed on the last recalculation.
                                    // order_pay_ft is posted only after its SucceededListener
                                    // reports true; a false report leaves the screen as it is.
                                    afteeWebview = new AfteeWebview(EbayItemBidWoneOrderActivity.this, aftee_action, aftee_from, aftee_service_fee, aftee_local_fee, aftee_reward, aftee_system_fee, aftee_paid, aftee_aid, new AfteeWebview.SucceededListener() {
                                        public void setAfteeUsed(Boolean using) {
                                            Log.i(TAG, "setAfteeUsed -> " + using);
                                            if (using) {
                                                getPayDataInfo("order_pay_ft");
                                            }
                                        }
                                    }, new AfteeWebview.Error401Listener() {
                                        // A 401 from the web view is turned into a fixed
                                        // error_code 300 JSON and passed to
                                        // BaseConfig.checkNeedLogin, the same call that screens
                                        // server responses.
                                        public void showNeedLoginDialog(Boolean is_need_login) {
                                            if (is_need_login) {
                                                BaseConfig.checkNeedLogin(EbayItemBidWoneOrderActivity.this, "{\"error_code\":\"300\"}");
                                            }
                                        }
                                    }, new AfteeWebview.Error402Listener() {
                                        public void show402Dialog(Boolean is_need_bind) {
                                            if (is_need_bind) {
                                                // A 402 shows a dialog whose message, rendered from
                                                // HTML, opens AccountPersonalActivity and closes
                                                // both the dialog and this screen.
                                                Dialog not402 = new Dialog(EbayItemBidWoneOrderActivity.this);
                                                not402.setContentView(R.layout.aftee_error402_dialog);
                                                not402.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                TextView message = (TextView) not402.findViewById(R.id.aftee401_hint2);
                                                message.setText(Html.fromHtml(getString(R.string.aftee401_hint2)));
                                                message.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, AccountPersonalActivity.class);
                                                        startActivity(intent);
                                                        not402.dismiss();
                                                        finish();
                                                    }
                                                });
                                                not402.show();
                                            }
                                        }
                                    });
                                    afteeWebview.show();
                                } else if (select_use.equals("2")) {
                                    // Same zero card checks as the home delivery path; an
                                    // exception while reading the box is only logged.
                                    if (zero_card_installment == 0) {
                                        Toast.makeText(EbayItemBidWoneOrderActivity.this, getString(R.string.zero_card_hint11), Toast.LENGTH_LONG).show();
                                    } else {
                                        try {
                                            if (zero_card_cb.isChecked()) {
                                                getPayDataInfo("order_pay_zero");
                                            } else {
                                                Toast.makeText(EbayItemBidWoneOrderActivity.this, getString(R.string.zero_card_hint9), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception e) {
                                            Log.i(TAG, "select_use 2 Exception :  " + e);
                                        }
                                    }
                                } else if (select_use.equals("4")) {
                                    // Card payment posts to CREDIT_CARD_URL instead of ORDER_URL.
                                    getCreditCardDataInfo();
                                }
                            }
                        }
                    }
                }
            }
        });

        // One shared listener serves the four payment radios and the eight installment radios,
        // dispatching on the view id.
        pay_account.setOnCheckedChangeListener(mOnCheckedChangeListener);
        pay_aftee.setOnCheckedChangeListener(mOnCheckedChangeListener);
        pay_credit_card.setOnCheckedChangeListener(mOnCheckedChangeListener);
        pay_zero_card.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_1.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_3.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_6.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_9.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_12.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_18.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_24.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_30.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // The hint opens a fixed event page in the in-app web view.
        zero_card_hint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                String url = "/events/tw/20220420_zingala/index.php";
                intent.putExtra("url", BaseConfig.getDomain() + url);
                startActivity(intent);
            }
        });
    }

    /**
     * Each payment radio, when checked, sets select_use, shows or hides the fee rows, recomputes
     * and unchecks the other three; those setChecked(false) calls re-enter this listener with
     * isChecked false, which every case ignores. The installment radios form their own group the
     * same way and set zero_card_installment.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            int id = compoundButton.getId();
            switch (id) {
                case R.id.pay_account:
                    // pay_account carries no method fee, so the fee rows are hidden and any
                    // installment choice is cleared.
                    if (isChecked) {
                        select_use = "0";
                        order_aftee_fee_tv.setVisibility(View.GONE);
                        order_aftee_fee.setVisibility(View.GONE);
                        setTotalCost();
                        pay_aftee.setChecked(false);
                        pay_credit_card.setChecked(false);
                        pay_zero_card.setChecked(false);
                        relativeLayout_pay_zero_card.setVisibility(View.GONE);
                        // The installment radios and event tag are reset only when the zero card
                        // section is in use.
                        if (zero_card_check_use) {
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
                case R.id.pay_aftee:
                    if (isChecked) {
                        select_use = "1";
                        order_aftee_fee_tv.setVisibility(View.VISIBLE);
                        order_aftee_fee.setVisibility(View.VISIBLE);
                        // The fee row first shows aftee_system_fee as stored; with new_version178,
                        // setTotalCost then replaces it with the fee computed from percentage.
                        order_aftee_fee.setText(aftee_system_fee + " " + getString(R.string.category_nt_dollar));
                        if (new_version178) {
                            try {
                                // The label shows percentage times 100 as a double, so 0.25
                                // appears as 25.0; a parse failure leaves the label unchanged.
                                order_aftee_fee_tv.setText(getString(R.string.order_afteefee3) + (Double.valueOf(percentage) * 100) + getString(R.string.order_afteefee4));
                            } catch (Exception e) {

                            }
                        }
                        setTotalCost();
                        pay_account.setChecked(false);
                        pay_credit_card.setChecked(false);
                        pay_zero_card.setChecked(false);
                        relativeLayout_pay_zero_card.setVisibility(View.GONE);
                        if (zero_card_check_use) {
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
                case R.id.pay_credit_card:
                    if (isChecked) {
                        // pay_credit_card reuses the aftee fee rows to show the card fee.
                        select_use = "4";
                        order_aftee_fee_tv.setVisibility(View.VISIBLE);
                        order_aftee_fee.setVisibility(View.VISIBLE);
                        order_aftee_fee.setText(aftee_system_fee + " " + getString(R.string.category_nt_dollar));
                        try {
                            // A zero fraction is written as 0 rather than 0.0.
                            if (Double.valueOf(percentage_card) == 0) {
                                order_aftee_fee_tv.setText(getString(R.string.order_afteefee3) + "0" + getString(R.string.order_afteefee4));
                            } else {
                                order_aftee_fee_tv.setText(getString(R.string.order_afteefee3) + (Double.valueOf(percentage_card) * 100) + getString(R.string.order_afteefee4));
                            }
                        } catch (Exception e) {

                        }

                        setTotalCost();
                        pay_account.setChecked(false);
                        pay_aftee.setChecked(false);
                        pay_zero_card.setChecked(false);
                        relativeLayout_pay_zero_card.setVisibility(View.GONE);
                        if (zero_card_check_use) {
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
                case R.id.pay_zero_card:
                    if (isChecked) {
                        // select_use is blanked so setTotalCost takes its plain branch and writes
                        // the total without a fee left from an earlier aftee or card choice; it
                        // becomes 2 afterwards, and no interest is added until an installment is
                        // picked.
                        select_use = "";
                        setTotalCost();
                        select_use = "2";
                        order_aftee_fee_tv.setVisibility(View.GONE);
                        order_aftee_fee.setVisibility(View.GONE);
                        pay_account.setChecked(false);
                        pay_aftee.setChecked(false);
                        pay_credit_card.setChecked(false);
                        // Members see the installment list with no count selected. Others see the
                        // not-yet row and trigger getZeroCardVerifyInfo, whose response either
                        // reloads the screen or switches back to pay_account.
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
                // Each installment radio unchecks the other seven, records its count and
                // recomputes; setTotalCost maps the count to its interest rate through one of its
                // eight cases.
                case R.id.zero_card_1:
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

    /**
     * Reads the stored login id into id; when none is stored it shows the login toast and returns
     * false, and onCreate then finishes the screen.
     */
    private Boolean checkLogin() {
        SharedPreferences sp = getSharedPreferences(DATA, MODE_PRIVATE);
        id = sp.getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Starts every item list empty; nothing else in this class clears them, so they hold the items
     * of one order response.
     */
    private void initOrderData() {
        Title_List = new ArrayList<>();
        Img_List = new ArrayList<>();
        BcaId_List = new ArrayList<>();
        ItemId_List = new ArrayList<>();
        WonPirce_List = new ArrayList<>();
        WonPirceTw_List = new ArrayList<>();
        ExchangeRate_List = new ArrayList<>();
        ServiceFee_List = new ArrayList<>();
        quantity_List = new ArrayList<>();
        spec_List = new ArrayList<>();
        Check_List = new ArrayList<>();
        Check_Lock_List = new ArrayList<>();
    }

    /**
     * Shows the loading dialog and posts fill_order with the login id and the bca_id extra. On
     * success the response is screened by BaseConfig.checkNeedLogin, parsed, and the form scrolled
     * back to the top; on a network error a toast is shown and the form stays empty.
     */
    private void getOrderDataInfo() {
        TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ORDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Order :  " + response);
                        BaseConfig.checkNeedLogin(EbayItemBidWoneOrderActivity.this, response);
                        parseOrderJson(response);
                        dialog.dismiss();
                        // Scrolling comes after parsing so the top of the filled form is what
                        // appears.
                        nestedScrollView.scrollTo(0, 0);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(EbayItemBidWoneOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when the request is sent, so fields are read at that
                // moment rather than when the request is built. The date text from
                // BaseConfig.getDate() goes under the key tokon.
                params.put("action", "fill_order");
                params.put("id", "" + id);
                params.put("bca_id", "" + bca_id);
                params.put("tokon", BaseConfig.getDate());
                // In test mode the URL and the parameter text are passed to
                // BaseConfig.getPostManData.
                if (BaseConfig.TEST_MODE == true) {
                    BaseConfig.getPostManData(ORDER_URL, params.toString());
                }
                return params;
            }
        };

        // Instantiate the RequestQueue.
        RequestQueue queue = getRequestQueue();
        // 30 s timeout with one retry; with a backoff multiplier of 1.0 Volley adds the timeout to
        // itself, so the retry waits up to 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Fills the item lists and totals from the order response, then turns optional sections into
     * visible rows: aftee, zero card, friend recommend, partial buy and the air shipping switch.
     * The aftee, zero card and friend blocks have their own try, so a bad block is logged and
     * skipped; a JSONException elsewhere stops parsing at that key.
     */
    private void parseOrderJson(String result) {
        JSONObject obj;
        try {
            obj = new JSONObject(result);

            // items holds groups, each with an item array plus group-level service_fee and
            // isextend2pay. Every item appends one entry to each parallel list, keeping the
            // indexes aligned.
            JSONArray array = new JSONArray(obj.getString("items"));
            for (int i = 0; i < array.length(); i++) {
                JSONArray array2 = new JSONArray(array.getJSONObject(i).getString("item"));
                for (int q = 0; q < array2.length(); q++) {
                    Title_List.add(array2.getJSONObject(q).getString("title"));
                    Img_List.add(array2.getJSONObject(q).getString("img"));
                    BcaId_List.add(array2.getJSONObject(q).getString("bca_id"));
                    ItemId_List.add(array2.getJSONObject(q).getString("item_id"));
                    WonPirce_List.add(array2.getJSONObject(q).getString("won_price"));
                    WonPirceTw_List.add(array2.getJSONObject(q).getString("won_price_tw"));
                    ExchangeRate_List.add(array2.getJSONObject(q).getString("exchange_rate"));
                    // service_fee is read from the group object, not the item, so items of one
                    // group share it.
                    ServiceFee_List.add(array.getJSONObject(i).getString("service_fee"));
                    quantity_List.add(array2.getJSONObject(q).getString("quantity"));
                    // spec is optional; an empty entry keeps spec_List aligned with the other
                    // lists.
                    if (array2.getJSONObject(q).has("spec")) {
                        spec_List.add(array2.getJSONObject(q).getString("spec"));
                    } else {
                        spec_List.add("");
                    }
                    // Whichever branch runs, Check_List gets true, so every returned item counts
                    // toward the totals and the payment.
                    if (bca_id.equals(array2.getJSONObject(q).getString("item_id"))) {
                        Check_Lock_List.add(true);
                        Check_List.add(true);
                    } else {
                        Check_Lock_List.add(false);
                        Check_List.add(true);
                    }
                    // Once any group reports false, the extend-pay section is hidden and stays
                    // hidden for the rest of the loop.
                    if (array.getJSONObject(i).has("isextend2pay")) {
                        if (array.getJSONObject(i).getString("isextend2pay").equals("false")) {
                            isextend2pay_visable = false;
                            relativeLayout4.setVisibility(View.GONE);
                            space_line3.setVisibility(View.GONE);
                        }
                    }
                }
            }

            order_seller.setText(obj.getString("seller_id"));
            seller_id = obj.getString("seller_id");
            order.setText(PackingId.equals("null") ? getString(R.string.hyphen) : PackingId);
            // display.ServiceFee, when present, overrides summarize.service_fee.
            serviceFee = new JSONObject(obj.getString("summarize")).getString("service_fee");
            if (obj.has("display")) {
                serviceFee = new JSONObject(obj.getString("display")).getString("ServiceFee");
            }
            // mms gives the account balance and the reward balance. A null reward hides the reward
            // row and caps the field at 0; otherwise the field is capped at the balance until the
            // focus listener narrows it.
            JSONObject json = new JSONObject(obj.getString("mms"));
            order_account.setText(json.getString("account_balance") + getString(R.string.category_nt_dollar));
            if (json.has("reward_balance")) {
                if (json.getString("reward_balance").equals("null")) {
                    relativeLayout8.setVisibility(View.GONE);
                    order_reward1.setText("0" + getString(R.string.category_nt_dollar));
                    Reward = "0";
                    order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "0")});
                } else {
                    Reward = json.getString("reward_balance");
                    order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + json.getString("reward_balance"))});
                    order_reward1.setText(json.getString("reward_balance") + getString(R.string.category_nt_dollar));
                }
            }

            // The optional high_price notice is shown only when it is non-empty and not the text
            // null.
            if (obj.has("high_price")) {
                if (!obj.getString("high_price").equals("null")) {
                    if (obj.getString("high_price").length() > 0) {
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        order_servicefee_event.setText(obj.getString("high_price"));
                    }
                }
            }
            // Totals are computed once the lists and serviceFee are set and before the payment
            // blocks below; if the zero card block checks pay_account and that changes its state,
            // the shared listener recomputes again.
            setTotalCost();
            // The adapter reads the lists filled above, so it is attached only after they are
            // parsed.
            setOrderRecyclerView();

            // A malformed aftee object is logged here and the zero card and friend blocks still
            // parse.
            if (obj.has("aftee")) {
                try {
                    JSONObject json_aftee = new JSONObject(obj.getString("aftee"));
                    if (json_aftee.has("use")) {
                        if (json_aftee.getString("use").equals("true")) {
                            pay_aftee_ly.setVisibility(View.VISIBLE);
                            aftee_check_use = true;
                        }
                    }
                    // The event hint appears only when aftee is usable and the message is
                    // non-empty and not null.
                    if (json_aftee.has("event_msg")) {
                        if (aftee_check_use && json_aftee.getString("event_msg").length() > 0 && !json_aftee.getString("event_msg").equals("null")) {
                            aftee_event_hint.setVisibility(View.VISIBLE);
                            aftee_event_hint.setText(json_aftee.getString("event_msg"));
                        }
                    }
                    // Event URL paths are prefixed with BaseConfig.getDomain() when tapped.
                    if (json_aftee.has("url")) {
                        if (json_aftee.getString("url").length() > 0 && !json_aftee.getString("url").equals("null")) {
                            String url = json_aftee.getString("url");
                            aftee_event_hint.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", BaseConfig.getDomain() + url);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    // from and system_fee are required inside aftee; a missing key throws to the
                    // catch below and leaves the later aftee fields at their defaults, even if use
                    // already showed the row.
                    aftee_from = json_aftee.getString("from");
                    aftee_system_fee = json_aftee.getString("system_fee");
                    // The action and local fee handed to AfteeWebview are fixed here rather than
                    // read from the response.
                    aftee_action = "pay";
                    aftee_local_fee = "0";
                    // "id" comes either as an array or as an object keyed by index
                    try {
                        JSONArray array_aftee = json_aftee.getJSONArray("id");
                        aftee_aid = new ArrayList<>();
                        for (int i = 0; i < array_aftee.length(); i++) {
                            aftee_aid.add(array_aftee.get(i).toString());
                        }
                    } catch (JSONException e) {
                        try {
                            JSONObject object_aftee_aid = new JSONObject(json_aftee.getString("id"));
                            aftee_aid = new ArrayList<>();
                            Iterator<String> keys = object_aftee_aid.keys();
                            while (keys.hasNext()) {
                                String bankids = keys.next();
                                aftee_aid.add(object_aftee_aid.getString(bankids));
                            }
                        } catch (Exception e2) {
                            Log.i(TAG, "aftee Exception e2 :  " + e2);
                        }

                    }
                    // percentage is read only when new_version178 is true; otherwise setTotalCost
                    // adds system_fee as a fixed amount.
                    if (json_aftee.has("new_version178")) {
                        if (json_aftee.getString("new_version178").equals("true")) {
                            new_version178 = true;
                            percentage = json_aftee.getString("percentage");
                        }
                    }

                } catch (Exception e) {
                    Log.i(TAG, "aftee Exception :  " + e);
                }
            }

            // On failure the zero card block is logged and parsing continues with the friend
            // block.
            try {
                if (obj.has("zero_card_set")) {
                    JSONObject json_zero_card = new JSONObject(obj.getString("zero_card_set"));
                    // checkUse true shows the zero card row; isZeroCardMember 1 leads to the
                    // installment list, anything else to the not-yet row.
                    if (json_zero_card.getString("checkUse").equals("true")) {
                        zero_card_check_use = true;
                        pay_zero_card_ly.setVisibility(View.VISIBLE);

                        if (json_zero_card.getString("isZeroCardMember").equals("1")) {
                            isZeroCardMember = true;
                            // If pay_account was not already checked, this runs the shared
                            // listener, which sets select_use to 0 and recomputes the totals.
                            pay_account.setChecked(true);
                            pay_zero_card_tv.setText(getString(R.string.aftee_hint4));
                            JSONObject json_zero_card_interestSet = new JSONObject(json_zero_card.getString("interestSet"));
                            // interestSet needs all eight keys: on the first missing one the
                            // getString chain throws, earlier counts keep their new rates, later
                            // ones keep the defaults, and no radio label is updated because every
                            // setText comes after the reads.
                            try {
                                installment1 = json_zero_card_interestSet.getString("1");
                                installment3 = json_zero_card_interestSet.getString("3");
                                installment6 = json_zero_card_interestSet.getString("6");
                                installment9 = json_zero_card_interestSet.getString("9");
                                installment12 = json_zero_card_interestSet.getString("12");
                                installment18 = json_zero_card_interestSet.getString("18");
                                installment24 = json_zero_card_interestSet.getString("24");
                                installment30 = json_zero_card_interestSet.getString("30");
                                zero_card_1.setText(getString(R.string.zero_card_installment1) + installment1 + getString(R.string.zero_card_right));
                                zero_card_3.setText(getString(R.string.zero_card_installment3) + installment3 + getString(R.string.zero_card_right));
                                zero_card_6.setText(getString(R.string.zero_card_installment6) + installment6 + getString(R.string.zero_card_right));
                                zero_card_9.setText(getString(R.string.zero_card_installment9) + installment9 + getString(R.string.zero_card_right));
                                zero_card_12.setText(getString(R.string.zero_card_installment12) + installment12 + getString(R.string.zero_card_right));
                                zero_card_18.setText(getString(R.string.zero_card_installment18) + installment18 + getString(R.string.zero_card_right));
                                zero_card_24.setText(getString(R.string.zero_card_installment24) + installment24 + getString(R.string.zero_card_right));
                                zero_card_30.setText(getString(R.string.zero_card_installment30) + installment30 + getString(R.string.zero_card_right));
                            } catch (Exception e) {
                                Log.i(TAG, "zingala銀角零卡 installment1 Exception :  " + e);
                            }

                            // Discount entries apply only when discountSets is neither false nor
                            // null and eventAttended is false. Each entry replaces the rate shown
                            // on its radio, marks that count as an event count so setTotalCost
                            // adds no interest, and shows detailEventTag beside it. Example: an
                            // entry with installment 6 and interestFee 1.5 relabels the six-count
                            // radio with 1.5 and sets installment_n_event6.
                            if (!json_zero_card.getString("discountSets").equals("false")) {
                                if (!json_zero_card.getString("discountSets").equals("null")) {
                                    if (json_zero_card.getString("eventAttended").equals("false")) {
                                        is_zero_card_n_event = true;
                                        zero_card_hint3.setVisibility(View.VISIBLE);
                                        zero_card_hint3.setText(json_zero_card.getString("detailEventTag"));
                                        JSONArray array_zero_card_discountSets = new JSONArray(json_zero_card.getString("discountSets"));
                                        // Each entry has its own try, so one malformed entry is
                                        // logged and the rest still apply; installment values
                                        // outside the eight cases are ignored.
                                        for (int j = 0; j < array_zero_card_discountSets.length(); j++) {
                                            try {
                                                switch (array_zero_card_discountSets.getJSONObject(j).getString("installment")) {
                                                    case "1":
                                                        installment_n_event1 = true;
                                                        installment1 = array_zero_card_discountSets.getJSONObject(j).getString("interestFee");
                                                        zero_card_1.setText(getString(R.string.zero_card_installment1) + installment1 + getString(R.string.zero_card_right));
                                                        zero_card_event_hint1.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint1.setText(json_zero_card.getString("detailEventTag"));
                                                        break;
                                                    case "3":
                                                        installment_n_event3 = true;
                                                        installment3 = array_zero_card_discountSets.getJSONObject(j).getString("interestFee");
                                                        zero_card_3.setText(getString(R.string.zero_card_installment3) + installment3 + getString(R.string.zero_card_right));
                                                        zero_card_event_hint3.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint3.setText(json_zero_card.getString("detailEventTag"));
                                                        break;
                                                    case "6":
                                                        installment_n_event6 = true;
                                                        installment6 = array_zero_card_discountSets.getJSONObject(j).getString("interestFee");
                                                        zero_card_6.setText(getString(R.string.zero_card_installment6) + installment6 + getString(R.string.zero_card_right));
                                                        zero_card_event_hint6.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint6.setText(json_zero_card.getString("detailEventTag"));
                                                        break;
                                                    case "9":
                                                        installment_n_event9 = true;
                                                        installment9 = array_zero_card_discountSets.getJSONObject(j).getString("interestFee");
                                                        zero_card_9.setText(getString(R.string.zero_card_installment9) + installment9 + getString(R.string.zero_card_right));
                                                        zero_card_event_hint9.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint9.setText(json_zero_card.getString("detailEventTag"));
                                                        break;
                                                    case "12":
                                                        installment_n_event12 = true;
                                                        installment12 = array_zero_card_discountSets.getJSONObject(j).getString("interestFee");
                                                        zero_card_12.setText(getString(R.string.zero_card_installment12) + installment12 + getString(R.string.zero_card_right));
                                                        zero_card_event_hint12.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint12.setText(json_zero_card.getString("detailEventTag"));
                                                        break;
                                                    case "18":
                                                        installment_n_event18 = true;
                                                        installment18 = array_zero_card_discountSets.getJSONObject(j).getString("interestFee");
                                                        zero_card_18.setText(getString(R.string.zero_card_installment18) + installment18 + getString(R.string.zero_card_right));
                                                        zero_card_event_hint18.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint18.setText(json_zero_card.getString("detailEventTag"));
                                                        break;
                                                    case "24":
                                                        installment_n_event24 = true;
                                                        installment24 = array_zero_card_discountSets.getJSONObject(j).getString("interestFee");
                                                        zero_card_24.setText(getString(R.string.zero_card_installment24) + installment24 + getString(R.string.zero_card_right));
                                                        zero_card_event_hint24.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint24.setText(json_zero_card.getString("detailEventTag"));
                                                        break;
                                                    case "30":
                                                        installment_n_event30 = true;
                                                        installment30 = array_zero_card_discountSets.getJSONObject(j).getString("interestFee");
                                                        zero_card_30.setText(getString(R.string.zero_card_installment30) + installment30 + getString(R.string.zero_card_right));
                                                        zero_card_event_hint30.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint30.setText(json_zero_card.getString("detailEventTag"));
                                                        break;
                                                }
                                            } catch (Exception e) {
                                                Log.i(TAG, "installment_double Exception :  " + e);
                                            }
                                        }

                                        installment_event.setText(json_zero_card.getString("detailEventTag"));
                                        // With an eventTitle that is neither false nor null, the
                                        // eight event hints, zero_card_hint3 and installment_event
                                        // share one listener opening eventLink under the domain.
                                        if (json_zero_card.has("eventTitle")) {
                                            if (!json_zero_card.getString("eventTitle").equals("false")) {
                                                if (!json_zero_card.getString("eventTitle").equals("null")) {
                                                    String url = json_zero_card.getString("eventLink");
                                                    View.OnClickListener onClickListener = new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            intent.putExtra("url", BaseConfig.getDomain() + url);
                                                            startActivity(intent);
                                                        }
                                                    };
                                                    zero_card_event_hint1.setOnClickListener(onClickListener);
                                                    zero_card_event_hint3.setOnClickListener(onClickListener);
                                                    zero_card_event_hint6.setOnClickListener(onClickListener);
                                                    zero_card_event_hint9.setOnClickListener(onClickListener);
                                                    zero_card_event_hint12.setOnClickListener(onClickListener);
                                                    zero_card_event_hint18.setOnClickListener(onClickListener);
                                                    zero_card_event_hint24.setOnClickListener(onClickListener);
                                                    zero_card_event_hint30.setOnClickListener(onClickListener);
                                                    zero_card_hint3.setOnClickListener(onClickListener);
                                                    installment_event.setOnClickListener(onClickListener);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // This read of eventTitle has no has() check, so when the key is
                            // absent the JSONException lands in the zero card catch and the
                            // zeroCardExtraAlert loop below does not run.
                            if (!json_zero_card.getString("eventTitle").equals("false")) {
                                if (!json_zero_card.getString("eventTitle").equals("null")) {
                                    zero_card_hint3.setVisibility(View.VISIBLE);
                                    // When the discount path also ran, eventTitle replaces the
                                    // detailEventTag text it put on zero_card_hint3, and the
                                    // listener below replaces the shared one set for that view.
                                    zero_card_hint3.setText(json_zero_card.getString("eventTitle"));
                                    zero_card_hint3.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                    zero_card_hint3.setTextColor(getResources().getColor(R.color.white));
                                    String url = json_zero_card.getString("eventLink");
                                    zero_card_hint3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                            intent.putExtra("url", BaseConfig.getDomain() + url);
                                            startActivity(intent);
                                        }
                                    });
                                    if (json_zero_card.getString("eventLink").contains("202504")) {
                                        zero_card_hint3.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                        zero_card_hint3.setTextColor(getResources().getColor(R.color.white));
                                    }
                                }
                            }

                            // zeroCardExtraAlert is read from the top-level response, not from
                            // zero_card_set. Running after the discount loop, each entry
                            // overwrites the hint text and listener of its installment count, and
                            // its eventLink is opened as given, without the domain prefix used by
                            // the other event links.
                            if (obj.has("zeroCardExtraAlert")) {
                                JSONArray zeroCardExtraAlert = new JSONArray(obj.getString("zeroCardExtraAlert"));
                                for (int j = 0; j < zeroCardExtraAlert.length(); j++) {
                                    try {
                                        // eventLink is read before the switch, so an entry without
                                        // it falls to the per-entry catch even when its
                                        // installment is valid.
                                        String eventLink = zeroCardExtraAlert.getJSONObject(j).getString("eventLink");
                                        switch (zeroCardExtraAlert.getJSONObject(j).getString("installment")) {
                                            case "1":
                                                zero_card_event_hint1.setVisibility(View.VISIBLE);
                                                zero_card_event_hint1.setText(zeroCardExtraAlert.getJSONObject(j).getString("eventTitle"));
                                                zero_card_event_hint1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url", eventLink);
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case "3":
                                                zero_card_event_hint3.setVisibility(View.VISIBLE);
                                                zero_card_event_hint3.setText(zeroCardExtraAlert.getJSONObject(j).getString("eventTitle"));
                                                zero_card_event_hint3.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url", eventLink);
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case "6":
                                                zero_card_event_hint6.setVisibility(View.VISIBLE);
                                                zero_card_event_hint6.setText(zeroCardExtraAlert.getJSONObject(j).getString("eventTitle"));
                                                zero_card_event_hint6.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url", eventLink);
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case "9":
                                                zero_card_event_hint9.setVisibility(View.VISIBLE);
                                                zero_card_event_hint9.setText(zeroCardExtraAlert.getJSONObject(j).getString("eventTitle"));
                                                zero_card_event_hint9.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url", eventLink);
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case "12":
                                                zero_card_event_hint12.setVisibility(View.VISIBLE);
                                                zero_card_event_hint12.setText(zeroCardExtraAlert.getJSONObject(j).getString("eventTitle"));
                                                zero_card_event_hint12.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url", eventLink);
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case "18":
                                                zero_card_event_hint18.setVisibility(View.VISIBLE);
                                                zero_card_event_hint18.setText(zeroCardExtraAlert.getJSONObject(j).getString("eventTitle"));
                                                zero_card_event_hint18.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url", eventLink);
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case "24":
                                                zero_card_event_hint24.setVisibility(View.VISIBLE);
                                                zero_card_event_hint24.setText(zeroCardExtraAlert.getJSONObject(j).getString("eventTitle"));
                                                zero_card_event_hint24.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url", eventLink);
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case "30":
                                                zero_card_event_hint30.setVisibility(View.VISIBLE);
                                                zero_card_event_hint30.setText(zeroCardExtraAlert.getJSONObject(j).getString("eventTitle"));
                                                zero_card_event_hint30.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url", eventLink);
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                        }
                                    } catch (Exception e) {
                                        Log.i(TAG, "installment_double Exception :  " + e);
                                    }
                                }
                            }
                        } else {
                            // Non-members get the not-yet row with pay_account selected; selecting
                            // the zero card radio later starts the verify request.
                            isZeroCardMember = false;
                            relativeLayout_pay_zero_card_not_yet.setVisibility(View.VISIBLE);
                            pay_account.setChecked(true);
                            pay_zero_card_tv.setText(getString(R.string.aftee_hint3));
                            // zero_card_hint2 carries the event title and link when they are set;
                            // otherwise it is hidden and zero_card_hint1 is given a left margin
                            // instead.
                            if (json_zero_card.has("eventTitle")) {
                                if (!json_zero_card.getString("eventTitle").equals("false") && !json_zero_card.getString("eventTitle").equals("null")) {
                                    zero_card_hint2.setText(json_zero_card.getString("eventTitle"));
                                    String url = json_zero_card.getString("eventLink");
                                    zero_card_hint2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                            intent.putExtra("url", BaseConfig.getDomain() + url);
                                            startActivity(intent);
                                        }
                                    });
                                    if (json_zero_card.getString("eventLink").contains("202504")) {
                                        zero_card_hint2.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                        zero_card_hint2.setTextColor(getResources().getColor(R.color.white));
                                    }
                                } else {
                                    zero_card_hint2.setVisibility(View.GONE);
                                    int widthInDp = 28;
                                    // 28 dp is converted to pixels for the current density, e.g.
                                    // 56 px at a density of 2.0.
                                    int widthInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthInDp, getResources().getDisplayMetrics());
                                    // A fresh LayoutParams carries no RelativeLayout rules, so
                                    // zero_card_hint1 keeps only wrap-content size and this left
                                    // margin.
                                    RelativeLayout.LayoutParams relativeLayout_SubmitPayment_LayoutParams_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    relativeLayout_SubmitPayment_LayoutParams_1.setMargins(widthInPx, 0, 0, 0);
                                    zero_card_hint1.setLayoutParams(relativeLayout_SubmitPayment_LayoutParams_1);
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                Log.i(TAG, "zero card Exception " + e);
            }

            // friendRecommendReward picks the request: a packingId that is non-empty and not null
            // sends the paid variant with the paidArr ids, otherwise the plain variant runs.
            // Either response is parsed by parseFriendRecommendJson.
            try {
                if (obj.has("friendRecommendReward")) {
                    JSONObject json_friendRecommendReward = new JSONObject(obj.getString("friendRecommendReward"));
                    if (json_friendRecommendReward.getString("packingId").length() > 0 && !json_friendRecommendReward.getString("packingId").equals("null")) {
                        paid_PackingId = json_friendRecommendReward.getString("packingId");
                        Paid_BcaId_List = new ArrayList<>();
                        JSONArray array_friendRecommendReward = new JSONArray(json_friendRecommendReward.getString("paidArr"));
                        for (int j = 0; j < array_friendRecommendReward.length(); j++) {
                            Paid_BcaId_List.add(array_friendRecommendReward.getString(j));
                        }
                        getFriendRecommendPaidDataInfo();
                    } else {
                        getFriendRecommendDataInfo();
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "好友推薦　Exception :  " + e);
            }

            // isAllAutopay true shows the partial-buy section and makes that choice required by
            // the pay button.
            if (obj.has("isAllAutopay")) {
                if (obj.getString("isAllAutopay").equals("true")) {
                    relativeLayout7.setVisibility(View.VISIBLE);
                    have_partialBuy = true;
                }
            }

            // useTelnotorAir false greys out the air toggle and makes it non-clickable, so the
            // user can no longer tap it, and hides its hints.
            if (obj.has("useTelnotorAir")) {
                if (obj.getString("useTelnotorAir").equals("false")) {
                    order_oversea1.setClickable(false);
                    order_oversea1.setBackgroundResource(R.color.q_gray35);
                    order_oversea1.setTextColor(getResources().getColor(R.color.white));
                    order_oversea_hint1.setVisibility(View.GONE);
                    order_oversea_hint2.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            // Whatever was already set before the failing key stays on screen.
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * Posts verify for the login id behind a loading dialog. error_code 200 shows the message and
     * reloads the screen with refreshIntent so the order data is fetched again; any other code
     * shows the message and switches back to pay_account. A network error only dismisses the
     * dialog, leaving the zero card radio and not-yet row as they are.
     */
    private void getZeroCardVerifyInfo() {
        TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ZERO_CARD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Bonus :  " + response);
                        BaseConfig.checkNeedLogin(EbayItemBidWoneOrderActivity.this, response);
                        try {
                            JSONObject obj = new JSONObject(response);

                            // Here error_code 200 marks success, while the order endpoint uses 0
                            // for success.
                            if (obj.getString("error_code").equals("200")) {
                                Toast.makeText(EbayItemBidWoneOrderActivity.this, obj.getString("error_msg"), Toast.LENGTH_LONG).show();
                                refreshIntent();
                            } else {
                                Toast.makeText(EbayItemBidWoneOrderActivity.this, obj.getString("error_msg"), Toast.LENGTH_LONG).show();
                                pay_account.setChecked(true);
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                        }
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "verify");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE == true) {
                    BaseConfig.getPostManData(ZERO_CARD_URL, params.toString());
                }
                return params;
            }
        };

        // Instantiate the RequestQueue.
        RequestQueue queue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Starts a fresh copy of this screen with the current bca_id and PackingId and finishes this
     * one, so every field and list starts over.
     */
    private void refreshIntent() {
        Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, EbayItemBidWoneOrderActivity.class);
        intent.putExtra("bca_id", bca_id);
        intent.putExtra("PackingId", PackingId);
        startActivity(intent);
        finish();
    }

    /**
     * Recomputes every total line from shared state: the checked items, serviceFee, the reward
     * typed in order_reward2 and, by select_use, the method fee or installment interest. It also
     * refreshes the aftee_* values, credit_card_totalpay, last and first_total read by the pay
     * paths, so it has to run after any of those inputs change.
     */
    private void setTotalCost() {
        int cnt = 0;
        double price = 0;
        int price2 = 0;
        Double installment_double = 0.0;
        // Example: two checked items with WonPirceTw 1500 and 2500 and serviceFee 300 give cnt 2,
        // price2 4000 and cost 4300; with 200 typed as reward, order_total shows 4100. price,
        // summed from WonPirce_List, is only displayed.
        for (int i = 0; i < Check_List.size(); i++) {
            if (Check_List.get(i)) {
                price2 = price2 + Integer.valueOf(WonPirceTw_List.get(i));
                price = price + Double.valueOf(WonPirce_List.get(i));
                cnt++;
            }
        }
        order_item_all.setText("" + cnt);
        order_wonprice_all.setText(price2 + getString(R.string.category_nt_dollar));
        order_service_all.setText(serviceFee + getString(R.string.category_nt_dollar));
        int cost = price2 + Integer.valueOf(serviceFee);
        order_should_pay_all.setText(cost + getString(R.string.category_nt_dollar));
        order_item.setText(cnt + "");
        order_wonprice_tw.setText(getString(R.string.order_tw) + price2 + getString(R.string.category_nt_dollar));
        order_wonprice_jp.setText(getString(R.string.ebay_dollar) + price + getString(R.string.category_nt_dollar));
        order_servicefee.setText(serviceFee + getString(R.string.category_nt_dollar));
        order_first.setText(getString(R.string.order_tw) + cost + getString(R.string.category_nt_dollar));
        // first_total is the cost before the reward; order_first and order_total then get the
        // reward-reduced value, so order_first loses the order_tw prefix written just above.
        first_total = cost;
        // use_reward is refreshed from the field on every call, so it tracks the typed value
        // before the pay button reads it again.
        if (order_reward2.getText().toString().length() > 0) {
            use_reward = Integer.valueOf(order_reward2.getText().toString());
        } else {
            use_reward = 0;
        }
        order_first.setText((first_total - use_reward) + getString(R.string.category_nt_dollar));
        order_total.setText((first_total - use_reward) + getString(R.string.category_nt_dollar));

        // With new_version178 the aftee fee is the payable amount times percentage times 1000,
        // divided by 1000 and truncated to int. Example: cost 4300, reward 200 and percentage 0.25
        // give 4100 × 250 / 1000 = 1025, so cost becomes 5325 and the total 5125. Otherwise the
        // stored system_fee is added as-is and must be whole-number text; a parse failure is
        // logged and the totals above stay.
        if (select_use.equals("1")) {
            installment_tv.setVisibility(View.GONE);
            installment_cost.setVisibility(View.GONE);
            try {
                if (new_version178) {
                    cost = price2 + Integer.valueOf(serviceFee);
                    aftee_system_fee = ((int) ((cost - use_reward) * (Double.valueOf(percentage) * 1000) / 1000)) + "";
                    order_aftee_fee.setText(aftee_system_fee + getString(R.string.category_nt_dollar));
                    cost = price2 + Integer.valueOf(serviceFee) + Integer.valueOf(aftee_system_fee);
                } else {
                    cost = price2 + Integer.valueOf(serviceFee) + Integer.valueOf(aftee_system_fee);
                }
                first_total = cost;
                order_first.setText((first_total - use_reward) + getString(R.string.category_nt_dollar));
                order_total.setText((first_total - use_reward) + getString(R.string.category_nt_dollar));
                aftee_reward = use_reward + "";
                // aftee_paid and last come from the text just written, so they equal first_total
                // minus use_reward.
                aftee_paid = order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "");
                aftee_service_fee = serviceFee;
                last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
            } catch (Exception e) {
                Log.i(TAG, "aftee Exception :  " + e);
            }
        } else if (select_use.equals("4")) {
            installment_tv.setVisibility(View.GONE);
            installment_cost.setVisibility(View.GONE);
            try {
                cost = price2 + Integer.valueOf(serviceFee);
                aftee_system_fee = ((int) ((cost - use_reward) * (Double.valueOf(percentage_card) * 1000) / 1000)) + "";
                order_aftee_fee.setText(aftee_system_fee + getString(R.string.category_nt_dollar));
                credit_card_totalpay = (cost - use_reward) + "";
                cost = price2 + Integer.valueOf(serviceFee) + Integer.valueOf(aftee_system_fee);
                first_total = cost;
                order_first.setText((first_total - use_reward) + getString(R.string.category_nt_dollar));
                order_total.setText((first_total - use_reward) + getString(R.string.category_nt_dollar));
                aftee_reward = use_reward + "";
                aftee_paid = order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "");
                aftee_service_fee = serviceFee;
                last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
            } catch (Exception e) {
                Log.i(TAG, "credit_card Exception :  " + e);
            }
        } else if (select_use.equals("2")) {
            installment_tv.setVisibility(View.VISIBLE);
            installment_cost.setVisibility(View.VISIBLE);
            try {
                // Installments covered by a discount event add no interest cost
                Double installment_rate;
                // Count 0 leaves installment_double at 0.0, so no interest is added.
                switch (zero_card_installment) {
                    case 0:
                        break;
                    case 1:
                        installment_rate = Double.valueOf(installment1) * 0.01;
                        if (is_zero_card_n_event && installment_n_event1) {
                            installment_event.setVisibility(View.VISIBLE);
                        } else {
                            installment_event.setVisibility(View.GONE);
                            installment_double = installment_rate;
                        }
                        break;
                    case 3:
                        installment_rate = Double.valueOf(installment3) * 0.01;
                        if (is_zero_card_n_event && installment_n_event3) {
                            installment_event.setVisibility(View.VISIBLE);
                        } else {
                            installment_event.setVisibility(View.GONE);
                            installment_double = installment_rate;
                        }
                        break;
                    case 6:
                        installment_rate = Double.valueOf(installment6) * 0.01;
                        if (is_zero_card_n_event && installment_n_event6) {
                            installment_event.setVisibility(View.VISIBLE);
                        } else {
                            installment_event.setVisibility(View.GONE);
                            installment_double = installment_rate;
                        }
                        break;
                    case 9:
                        installment_rate = Double.valueOf(installment9) * 0.01;
                        if (is_zero_card_n_event && installment_n_event9) {
                            installment_event.setVisibility(View.VISIBLE);
                        } else {
                            installment_event.setVisibility(View.GONE);
                            installment_double = installment_rate;
                        }
                        break;
                    case 12:
                        installment_rate = Double.valueOf(installment12) * 0.01;
                        if (is_zero_card_n_event && installment_n_event12) {
                            installment_event.setVisibility(View.VISIBLE);
                        } else {
                            installment_event.setVisibility(View.GONE);
                            installment_double = installment_rate;
                        }
                        break;
                    case 18:
                        installment_rate = Double.valueOf(installment18) * 0.01;
                        if (is_zero_card_n_event && installment_n_event18) {
                            installment_event.setVisibility(View.VISIBLE);
                        } else {
                            installment_event.setVisibility(View.GONE);
                            installment_double = installment_rate;
                        }
                        break;
                    case 24:
                        installment_rate = Double.valueOf(installment24) * 0.01;
                        if (is_zero_card_n_event && installment_n_event24) {
                            installment_event.setVisibility(View.VISIBLE);
                        } else {
                            installment_event.setVisibility(View.GONE);
                            installment_double = installment_rate;
                        }
                        break;
                    case 30:
                        installment_rate = Double.valueOf(installment30) * 0.01;
                        if (is_zero_card_n_event && installment_n_event30) {
                            installment_event.setVisibility(View.VISIBLE);
                        } else {
                            installment_event.setVisibility(View.GONE);
                            installment_double = installment_rate;
                        }
                        break;
                }
                // The interest is charged on the amount after the reward.
                if (order_reward2.getText().toString().length() > 0) {
                    use_reward = Integer.valueOf(order_reward2.getText().toString());
                } else {
                    use_reward = 0;
                }
                // The floor is taken before the int cast, and the round trip through a string and
                // parseDouble keeps the same value.
                zero_card_installment_cost = (int) Double.parseDouble("" + Math.floor((cost - use_reward) * installment_double));
                installment_cost.setText((int) Double.parseDouble("" + Math.floor((cost - use_reward) * installment_double)) + getString(R.string.category_nt_dollar));
                // With no count chosen, the rows shown above are hidden again and the interest is
                // 0.
                if (zero_card_installment == 0) {
                    installment_tv.setText(getString(R.string.zero_card_hint5));
                    installment_cost.setText(getString(R.string.category_nt_dollar));
                    installment_tv.setVisibility(View.GONE);
                    installment_cost.setVisibility(View.GONE);
                } else {
                    installment_tv.setText(getString(R.string.zero_card_hint5) + zero_card_installment + getString(R.string.zero_card_hint6));
                }
                // cost still holds price2 plus serviceFee here, so the interest expression gives
                // the same value stored in zero_card_installment_cost.
                cost = price2 + Integer.valueOf(serviceFee) + (int) Double.parseDouble("" + Math.floor((cost - use_reward) * installment_double));
                order_should_pay_all.setText(cost + getString(R.string.category_nt_dollar));
                order_first.setText(getString(R.string.order_tw) + cost + getString(R.string.category_nt_dollar));
                first_total = cost;
                // Unlike the other paths, order_first keeps the order_tw prefix here.
                order_first.setText(getString(R.string.order_tw) + (first_total - use_reward) + getString(R.string.category_nt_dollar));
                order_total.setText((first_total - use_reward) + getString(R.string.category_nt_dollar));

            } catch (Exception e) {
                Log.i(TAG, "installment_double Exception :  " + e);
            }
        } else {
            installment_tv.setVisibility(View.GONE);
            installment_cost.setVisibility(View.GONE);
        }

    }

    /**
     * Attaches a new adapter over the parsed lists plus a divider; parseOrderJson calls it after
     * the lists are filled.
     */
    private void setOrderRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new EbayItemBidWoneOrderActivity.RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Adapter that reads the activity's parallel lists by position; its item count is the size of
     * Title_List.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        /**
         * Rows are inflated without attaching them to the parent, since RecyclerView attaches them
         * itself.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebay_order_data_info, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(EbayItemBidWoneOrderActivity.RecyclerViewAdapter.ViewHolder holder, final int position) {
            // The pay label is shown only on the first row; position 0 sets it visible explicitly
            // because a recycled holder may come from a row that hid it.
            holder.pay.setText(getString(R.string.order_not_pay));
            if (position > 0) {
                holder.pay.setVisibility(View.GONE);
            } else {
                holder.pay.setVisibility(View.VISIBLE);
            }
            holder.title.setText(Title_List.get(position));
            holder.order_price_jp.setText(WonPirce_List.get(position) + getString(R.string.ebay_dollar));
            holder.order_exchage_rate.setText(ExchangeRate_List.get(position));
            holder.order_price_tw.setText(WonPirceTw_List.get(position) + getString(R.string.category_nt_dollar));
            holder.order_quantity.setText(quantity_List.get(position));
            // spec text is rendered as HTML; items without a spec have an empty entry and show
            // nothing.
            holder.order_spec.setText(Html.fromHtml(spec_List.get(position)));

            // Glide loads the item image fitted to the view, with icon_oops shown if loading
            // fails.
            Glide.with(EbayItemBidWoneOrderActivity.this).load(Img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);

        }

        @Override
        public int getItemCount() {
            return Title_List.size();
        }

        /**
         * Caches the row's views once at inflation so binding avoids repeated lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView pay;
            public TextView title;
            public TextView order_price_jp, order_exchage_rate, order_price_tw, order_quantity;
            public TextView order_spec;
            public AppCompatImageView img;

            public ViewHolder(View v) {
                super(v);
                pay = (TextView) v.findViewById(R.id.pay);
                title = v.findViewById(R.id.title);
                order_price_jp = (TextView) v.findViewById(R.id.order_price_jp);
                order_exchage_rate = (TextView) v.findViewById(R.id.order_exchage_rate);
                order_price_tw = (TextView) v.findViewById(R.id.order_price_tw);
                img = v.findViewById(R.id.img);
                order_quantity = (TextView) v.findViewById(R.id.order_quantity);
                order_spec = (TextView) v.findViewById(R.id.order_spec);
            }

        }

    }

    /**
     * Posts one of order_pay, order_pay_ft or order_pay_zero to ORDER_URL behind a loading dialog.
     * The response is handled by select_use at response time: for other methods error_code 0 moves
     * on to getEzwayCheckDataInfo and 4015 with pay_account opens the balance dialog; for zero
     * card error_code 0 opens payment_url outside the app and closes this screen. Other codes
     * toast error_msg.
     */
    private void getPayDataInfo(String action) {
        TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ORDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Pay :  " + response);
                        BaseConfig.checkNeedLogin(EbayItemBidWoneOrderActivity.this, response);
                        try {
                            if (!select_use.equals("2")) {
                                JSONObject obj = new JSONObject(response);
                                // error_code 0 means the order was accepted; the ezway check then
                                // decides whether to show a dialog before finishing.
                                if (obj.getString("error_code").equals("0")) {
                                    getEzwayCheckDataInfo();
                                } else if (select_use.equals("0") && obj.getString("error_code").equals("4015")) {
                                    final Dialog insufficient_balance = new Dialog(EbayItemBidWoneOrderActivity.this);
                                    insufficient_balance.setContentView(R.layout.insufficient_balance_1);
                                    insufficient_balance.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    insufficient_balance.show();
                                    // The dialog cannot be dismissed by back or outside taps; only
                                    // its two buttons close it, the first leading to
                                    // AccountNewBankActivity.
                                    insufficient_balance.setCancelable(false);
                                    RelativeLayout sure = (RelativeLayout) insufficient_balance.findViewById(R.id.sure_layout);
                                    sure.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, AccountNewBankActivity.class);
                                            startActivity(intent);
                                            insufficient_balance.dismiss();
                                        }
                                    });
                                    RelativeLayout cancel = (RelativeLayout) insufficient_balance.findViewById(R.id.cancel_layout);
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            insufficient_balance.dismiss();
                                        }
                                    });
                                } else {
                                    Toast.makeText(EbayItemBidWoneOrderActivity.this, obj.get("error_msg") + "", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // A parse failure in the zero card path is logged, and the dialog
                                // is still dismissed below.
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    if (obj.getString("error_code").equals("0")) {
                                        String payment_url = obj.getString("payment_url");
                                        Intent intentUrl = new Intent();
                                        // The action string is Intent.ACTION_VIEW. If no app can
                                        // open payment_url, startActivity throws into the catch
                                        // below, so nothing is saved and the screen stays open.
                                        intentUrl.setAction("android.intent.action.VIEW");
                                        Uri contentUrl = Uri.parse(payment_url);
                                        intentUrl.setData(contentUrl);
                                        startActivity(intentUrl);
                                        String order_id = obj.getString("order_id");
                                        // The zero card flag and order id are saved only after the
                                        // payment page was started.
                                        SharedPreferences sp = getSharedPreferences(DATA, MODE_PRIVATE);
                                        sp.edit().putBoolean(ZERO_CARD_CHECK, true).putString(ZERO_CARD_ORDER_ID, order_id).apply();
                                        // The static reload_won flag on EbayItemFunctionActivity
                                        // is set before this screen finishes.
                                        EbayItemFunctionActivity.reload_won = true;
                                        finish();
                                    } else {
                                        Toast.makeText(EbayItemBidWoneOrderActivity.this, obj.get("error_msg") + "", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    Log.i(TAG, "JSONException :  " + e);
                                }
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                        }
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(EbayItemBidWoneOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Base fields go with every action; the others follow the choices:
                // mobi_isextend2pay and partialBuy only once chosen, system_fee only for aftee,
                // installment and a fixed display_url only for zero card, and the four receiver
                // fields only for home delivery.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", action);
                params.put("id", "" + id);
                params.put("bca_id", "" + bca_id);
                params.put("seller_id", "" + seller_id);
                params.put("reward", "" + use_reward);
                params.put("international_cargo", "" + international_cargo);
                params.put("tokon", BaseConfig.getDate());
                if (mobi_isextend2pay.length() > 0) {
                    params.put("mobi_isextend2pay", "" + mobi_isextend2pay);
                }
                if (select_use.equals("1")) {
                    params.put("system_fee", "" + aftee_system_fee);
                }
                if (select_use.equals("2")) {
                    params.put("installment", "" + zero_card_installment);
                    params.put("display_url", "letaoapp://");
                }
                if (international_cargo.equals("none")) {
                    params.put("receiver_name", "" + receiver_name);
                    params.put("receiver_phone", "" + receiver_phone);
                    params.put("receiver_zipcode", "" + receiver_zipcode);
                    params.put("receiver_address", "" + receiver_address);
                }
                if (partialBuy.length() > 0) {
                    params.put("partialBuy", "" + partialBuy);
                }

                if (BaseConfig.TEST_MODE == true) {
                    BaseConfig.getPostManData(ORDER_URL, params.toString());
                }

                return params;
            }
        };

        // Instantiate the RequestQueue.
        RequestQueue queue = getRequestQueue();
        // No retry, so the same order payment is sent at most once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Posts createPayment with a data JSON built from the current choices, behind a loading dialog
     * that cannot be cancelled. When the response has data, its details token, orderId, checkCode
     * and payable go to CtbcWebviewActivity with isShoppingCart 2 and this screen finishes; a
     * response without data only dismisses the dialog, with no message.
     */
    private void getCreditCardDataInfo() {
        TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        dialog.setCancelable(false);
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CREDIT_CARD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response CreditCard received");
                        // Responses from this endpoint are screened with
                        // BaseConfig.checkNeedLoginNewJson rather than checkNeedLogin.
                        BaseConfig.checkNeedLoginNewJson(EbayItemBidWoneOrderActivity.this, response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("data")) {
                                JSONObject data = new JSONObject(obj.getString("data"));
                                JSONObject details = new JSONObject(data.getString("details"));
                                String token = details.getString("token");
                                String orderId = details.getString("orderId");
                                String checkCode = details.getString("checkCode");
                                String payable = details.getString("payable");
                                Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, CtbcWebviewActivity.class);
                                intent.putExtra("token", token);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("checkCode", checkCode);
                                intent.putExtra("payable", payable);
                                intent.putExtra("isShoppingCart", "2");
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                        }
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(EbayItemBidWoneOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "createPayment");
                params.put("id", "" + id);
                // Here and in getEzwayCheckDataInfo the date text goes under token; the other
                // requests send it under tokon.
                params.put("token", BaseConfig.getDate());
                JSONObject object = new JSONObject();
                try {
                    object.put("payment", "4");
                    object.put("sellerId", "" + seller_id);
                    object.put("internationalCargo", "" + international_cargo);
                    // checkin is the amount before the card fee and charge is the card fee, both
                    // as left by the last setTotalCost run.
                    object.put("checkin", "" + credit_card_totalpay);
                    object.put("charge", "" + aftee_system_fee);
                    object.put("reward", "" + use_reward);
                    // Unset choices are sent as 0 here instead of being left out.
                    if (mobi_isextend2pay.length() > 0) {
                        object.put("extendPay", "" + mobi_isextend2pay);
                    } else {
                        object.put("extendPay", "0");
                    }
                    if (partialBuy.length() > 0) {
                        object.put("partial", "" + partialBuy);
                    } else {
                        object.put("partial", "0");
                    }
                    // The checked ids go in as a real JSONArray, unlike the string-built bca_id of
                    // the order actions.
                    JSONArray bca_array = new JSONArray();
                    for (int i = 0; i < Check_List.size(); i++) {
                        if (Check_List.get(i)) {
                            bca_array.put(BcaId_List.get(i));
                        }
                    }
                    object.put("id", bca_array);
                    params.put("data", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (BaseConfig.TEST_MODE == true) {
                    BaseConfig.getPostManData(CREDIT_CARD_URL, params.toString());
                }

                return params;
            }
        };

        // Instantiate the RequestQueue.
        RequestQueue queue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Runs after a successful order, without a loading dialog. When data.code is 200 and
     * details.alert is true, a non-cancelable dialog offers AccountPersonalActivity or a help
     * page, and either button finishes the screen. A false alert, a parse failure or a network
     * error sets reload_won and finishes at once; a code other than 200 leaves the screen open.
     */
    private void getEzwayCheckDataInfo() {
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CHECK_EZWAY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response ezway :  " + response);
                        BaseConfig.checkNeedLoginNewJson(EbayItemBidWoneOrderActivity.this, response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject rep = new JSONObject(obj.getString("data"));
                            if (rep.getString("code").equals("200")) {
                                JSONObject rep2 = new JSONObject(rep.getString("details"));
                                if (rep2.getString("alert").equals("true")) {
                                    try {
                                        final Dialog isezway = new Dialog(EbayItemBidWoneOrderActivity.this);
                                        isezway.setContentView(R.layout.ezway_dialog);
                                        isezway.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        isezway.show();
                                        isezway.setCancelable(false);
                                        RelativeLayout sure = (RelativeLayout) isezway.findViewById(R.id.sure_layout);
                                        sure.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, AccountPersonalActivity.class);
                                                startActivity(intent);
                                                isezway.dismiss();
                                                EbayItemFunctionActivity.reload_won = true;
                                                finish();
                                            }
                                        });
                                        RelativeLayout cancel = (RelativeLayout) isezway.findViewById(R.id.cancel_layout);
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(EbayItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                String url = "/help/index.php?page=282";
                                                intent.putExtra("url", BaseConfig.getDomain() + url);
                                                startActivity(intent);
                                                isezway.dismiss();
                                                EbayItemFunctionActivity.reload_won = true;
                                                finish();
                                            }
                                        });
                                    } catch (Exception e2) {
                                        // If the dialog cannot be built, the screen still finishes
                                        // as if no alert were needed.
                                        Log.i(TAG, "ezway_dialog Exception :  " + e2);
                                        EbayItemFunctionActivity.reload_won = true;
                                        finish();
                                    }
                                } else {
                                    EbayItemFunctionActivity.reload_won = true;
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "JSONException :  " + e);
                            EbayItemFunctionActivity.reload_won = true;
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed check still finishes the screen, then shows the error toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                EbayItemFunctionActivity.reload_won = true;
                finish();
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(EbayItemBidWoneOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "check_ezway");
                params.put("id", "" + id);
                params.put("token", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE == true) {
                    BaseConfig.getPostManData(CHECK_EZWAY_URL, params.toString());
                }
                return params;
            }
        };

        // Instantiate the RequestQueue.
        RequestQueue queue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Posts the login id and every item's bca_id, regardless of Check_List; errors are only
     * logged, so the friend section simply stays empty.
     */
    private void getFriendRecommendDataInfo() {
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, FRIEND_RECOMMEND_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Friend Recommend :  " + response);
                        parseFriendRecommendJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "" + id);
                params.put("tokon", BaseConfig.getDate());
                // Indexed keys such as payArr[0] and payArr[1] carry the ids in form-encoded array
                // style.
                for (int i = 0; i < BcaId_List.size(); i++) {
                    params.put("payArr[" + i + "]", "" + BcaId_List.get(i));
                }

                return params;
            }
        };

        // Instantiate the RequestQueue.
        RequestQueue queue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Same as the plain request plus the paid packingId and its ids as paidArr[i]; the response
     * goes through the same parser.
     */
    private void getFriendRecommendPaidDataInfo() {
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, FRIEND_RECOMMEND_PAID_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Friend Recommend :  " + response);
                        parseFriendRecommendJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "" + id);
                params.put("packingId", "" + paid_PackingId);
                params.put("tokon", BaseConfig.getDate());
                for (int i = 0; i < Paid_BcaId_List.size(); i++) {
                    params.put("paidArr[" + i + "]", "" + Paid_BcaId_List.get(i));
                }
                for (int i = 0; i < BcaId_List.size(); i++) {
                    params.put("payArr[" + i + "]", "" + BcaId_List.get(i));
                }

                return params;
            }
        };

        // Instantiate the RequestQueue.
        RequestQueue queue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Walks details.data.friendRecommendReward: status true builds a FriendRecommend view with the
     * month; otherwise friendRecommendReward2024 with status true builds a NewFriendRecommend
     * without it. Either way have_friend_recommend is set, and the shipping toggles then show or
     * hide linearLayout_friend. Any missing key ends parsing with a log line.
     */
    private void parseFriendRecommendJson(String result) {
        JSONObject obj, details, data, obj2, obj3;
        try {
            obj = new JSONObject(result);
            details = new JSONObject(obj.getString("details"));
            data = new JSONObject(details.getString("data"));
            obj2 = new JSONObject(data.getString("friendRecommendReward"));
            if (obj2.getString("status").equals("true")) {
                obj3 = new JSONObject(obj2.getString("data"));
                String Thousand = obj3.getString("threshold");
                String Price = obj3.getString("price");
                String EndDate = obj3.getString("eventEndDate");
                String RewardDate = obj3.getString("rewardDate");
                // Event links arrive as paths and are prefixed with the domain.
                String Link = BaseConfig.getDomain() + obj3.getString("eventLink");
                String Month = obj3.getString("month");
                FriendRecommend friendRecommend = new FriendRecommend(EbayItemBidWoneOrderActivity.this, linearLayout_friend);
                friendRecommend.AddContentView(Month, Link, EndDate, RewardDate, Thousand, Price);
                have_friend_recommend = true;
            } else {
                if (data.has("friendRecommendReward2024")) {
                    obj2 = new JSONObject(data.getString("friendRecommendReward2024"));
                    if (obj2.getString("status").equals("true")) {
                        obj3 = new JSONObject(obj2.getString("data"));
                        String Thousand = obj3.getString("threshold");
                        String Price = obj3.getString("price");
                        String EndDate = obj3.getString("eventEndDate");
                        String RewardDate = obj3.getString("rewardDate");
                        String Link = BaseConfig.getDomain() + obj3.getString("eventLink");
                        NewFriendRecommend friendRecommend = new NewFriendRecommend(EbayItemBidWoneOrderActivity.this, linearLayout_friend);
                        friendRecommend.AddContentView(Link,EndDate,RewardDate,Thousand,Price);
                        have_friend_recommend = true;
                    }
                }
            }

        } catch (Exception e) {
            Log.i(TAG, "parseFriendRecommendJson Exception :  " + e);
        }
    }

}
