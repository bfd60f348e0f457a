/*
 * Runs a checkout screen. The cart ids, unit prices and quantities from the launching Intent are
 * posted to ORDER_URL as buy_now, and parseOrderJson fills the item rows, prices, coupons,
 * discounts, reward balance and payment options from the reply. Toggle groups record the
 * transport, partial, volume, repackage and shipping choices as code strings. Every money change
 * redraws jp_order_total2 through setTotalCost, or through setZeroCardCost when select_use is "2";
 * both read the same shared price and discount fields. btn_first_pay checks the choices,
 * recomputes all_total by the same rules and sends the order down the selected payment path, while
 * background event lookups set flags and banners.
 */
package tw.com.telnotor.jpshopping;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.library.AfteeWebview;
import android.os.Bundle;
import android.util.Log;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.library.ImportConfirm;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.Toast;
import tw.com.telnotor.library.MinMaxFilter;
import tw.com.telnotor.library.OrderProcess;
import tw.com.telnotor.yahoo.AccountPersonalActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import tw.com.telnotor.library.TelnotorDialog;
import android.util.TypedValue;
import android.view.Window;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.bumptech.glide.Glide;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import tw.com.telnotor.yahoo.AccountDoneUpdateActivity;
import tw.com.telnotor.yahoo.AccountNewBankActivity;
import android.net.Uri;
import tw.com.telnotor.android.CtbcWebviewActivity;
import tw.com.telnotor.library.FriendRecommend;
import tw.com.telnotor.library.NewFriendRecommend;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * All order state lives in fields that the view listeners, the network callbacks and the two cost
 * methods share. A value set in one place is therefore what the next recompute elsewhere reads:
 * serviceFee written by a transport toggle, for example, or mercari_seller_discount written while
 * the order reply is parsed. A maintainer changing one rule has to find every copy of it, because
 * the rules are repeated inline rather than kept in one helper.
 */
public class JpItemOrderActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";

    private static final String DATA = "TELNOTOR";

    private static final String TELNOTOR_ID = "ID";
    private static final String ZERO_CARD_CHECK = "ZERO_CARD_CHECK";
    private static final String ZERO_CARD_ORDER_ID = "ZERO_CARD_ORDER_ID";

    /**
     * The endpoints are built from BaseConfig.getDomain() once, by the static initializer that
     * runs when the class loads. A domain that BaseConfig returns differently later in the process
     * does not reach these strings. Each URL is posted to by exactly one get...DataInfo method
     * below, except ORDER_URL, which serves the initial buy_now load, the t_pay1 and t_pay1_ft
     * orders and the t_pay1_zero order, told apart by the action parameter.
     */
    private static String ORDER_URL = BaseConfig.getDomain() + "/app/jpshopping/order.php";
    private static String ZERO_CARD_URL = BaseConfig.getDomain() + "/app/config/user_zero_card_list.php";
    /**
     * Posted by getFriendRecommendDataInfo, which parseOrderJson starts after the order sections
     * are read. Unlike the other calls, that request sends the cart ids parsed from the reply
     * (cart_id_List) rather than those from the Intent.
     */
    private static String FRIEND_RECOMMEND_URL = BaseConfig.getDomain() + "/app/events/friend_recommend_reward/jpshopping/order_events_check.php";
    /**
     * The seven event URLs from here down to WEBSITE_CASHBACK_URL, apart from CHECK_EZWAY_URL, are
     * only contacted when the order reply carries a paymentToken. Each of them receives that token
     * as payment_token together with the member id and the date string.
     */
    private static String MMS_CASHBACK_URL = BaseConfig.getDomain() + "/app/events/2024/jpshopping_mms_cashback2024.php";
    /**
     * Posted by getEzwayCheckDataInfo. It runs only after the t_pay1 or t_pay1_ft order has come
     * back with error_code "0", and its reply decides how the screen closes.
     */
    private static String CHECK_EZWAY_URL = BaseConfig.getDomain() + "/app/config/ezway_check.php";
    private static String DOUBLE_ELEVEN_URL = BaseConfig.getDomain() + "/app/events/2023/jpshopping_double11_cashback2023.php";
    private static String DOUBLE_ELEVEN_BONUS_URL = BaseConfig.getDomain() + "/app/events/2023/jpshopping_double11_discount2023.php";
    private static String RAKUTEN_CASHBACK_URL = BaseConfig.getDomain() + "/app/events/2025/jpshopping_rakuten_cashback.php";
    private static String MERCARI_CASHBACK_URL = BaseConfig.getDomain() + "/app/events/2024/jpshopping_mercari_cashback.php";
    private static String RAKUMA_CASHBACK_URL = BaseConfig.getDomain() + "/app/events/2025/jpshopping_rakuma_cashback.php";
    private static String WEBSITE_CASHBACK_URL = BaseConfig.getDomain() + "/app/events/2025/jpshopping_website_cashback.php";
    /**
     * Posted by getItemCheckDataInfo. parseOrderJson starts that request only when some item's
     * href or url contains the host string it tests, and it starts it once, after the whole items
     * loop.
     */
    private static String CHECK_ITEM_URL = BaseConfig.getDomain() + "/app/jpshopping/cart_item_check.php";
    /**
     * Used only for the credit-card path (select_use "4"). The request sends the order fields as
     * one JSON string, not as separate form fields, and the reply supplies the values that
     * CtbcWebviewActivity receives.
     */
    private static String CREDIT_CARD_URL = BaseConfig.getDomain() + "/app/mystatus/jpshopping/payment_detail.php";

    private ImageView expand_space_line;
    /**
     * The numbered *_event layouts are banners for separate server-side events. A parser turns
     * each one on and sets a matching have_* flag. The transport toggles later show or hide the
     * banner from that flag: order_oversea4 hides them all, and the other three options show them
     * again.
     */
    private RelativeLayout expand_img1, expand_title1, relativeLayout1, relativeLayout_coupon_show_more, relativeLayout7_alert, relativeLayout_mercari_alert, relativeLayout9_event_top, relativeLayout9_event_bottom, relativeLayout9_event, relativeLayout10_event, relativeLayout11_event, relativeLayout11_event_top, relativeLayout11_event_bottom, relativeLayout12_event, relativeLayout12_event_top, relativeLayout12_event_bottom, relativeLayout13_event, relativeLayout13_event_top, relativeLayout13_event_bottom, relativeLayout14_event, relativeLayout14_event_top, relativeLayout14_event_bottom, relativeLayout15_event, relativeLayout15_event_top, relativeLayout15_event_bottom, relativeLayout7_event4, relativeLayout_pay_method, relativeLayout_pay_zero_card, relativeLayout_pay_zero_card_not_yet, order_installment_layout, double_eleven_layout, member_day_layout;
    private RadioGroup radio_group_zero_card;
    /**
     * Each pair or group of toggles behaves as a hand-made radio group. The listener for a toggle
     * unchecks its siblings, and it re-checks itself when unchecking would leave none checked. It
     * also writes its code into partial, i_transport, repackage, multipleShippingAgree or volume,
     * the strings that btn_first_pay validates and the order requests send.
     */
    private ToggleButton order_partial1, order_partial2, order_oversea1, order_oversea2, order_oversea3, order_oversea4, order_repackage1, order_repackage2, order_multipleShipping1, order_multipleShipping2, jp_order_volume1, jp_order_volume2;
    /**
     * There is one button per installment count. mOnCheckedChangeListener unchecks the other seven
     * by hand, and several paths also call radio_group_zero_card.clearCheck(). The code therefore
     * does not rely on the group alone to keep the choice exclusive.
     */
    private RadioButton zero_card_1, zero_card_3, zero_card_6, zero_card_9, zero_card_12, zero_card_18, zero_card_24, zero_card_30;
    /**
     * Most of these TextViews are filled once from the order reply. jp_order_total2 is different:
     * it is rewritten on every recompute, and its text (a number followed by the NT dollar suffix)
     * is parsed back to an int by the reward focus listener and by order_oversea4. It must
     * therefore stay in that exact format.
     */
    private TextView zero_card_hint1, zero_card_hint2, zero_card_hint3, zero_card_event_hint3, jp_order_reward, jp_order_hint1_1, jp_order_hint2_1, jp_order_hint2_2, jp_order_hint2_3, jp_order_hint2_4, jp_order_hint3_1, jp_order_hint3_2, jp_order_hint4_1, order_exchange_rate, order_count, order_quantity, order_servicefee, order_reward1, jp_order_total2, zero_card_event_hint1, zero_card_event_hint6, zero_card_event_hint9, zero_card_event_hint12, zero_card_event_hint18, zero_card_event_hint24, zero_card_event_hint30, title10_1, title10_2, title10_3, title15_event_hint, title15_event, title14_event_hint, title14_event, title3_event, title3_event2, order_servicefee_event, title13_event, title13_event_hint, order_wonprice_event2, title12_event, jp_member_day, title12_event_hint, order_wonprice_event, title11_event, title11_event_hint, title11_event_link, order_aftee_fee_tv, order_aftee_fee, order_credit_card_fee_tv, order_credit_card_fee, title9_event, title9_event_hint, title9_event_link, title7_event, title7_event_hint, title7_event_link, aftee_event_hint, order_wonprice_jp, order_wonprice_tv, order_wonprice_tw, order_account, order_pay_all_jp, order_pay_all_tv, order_pay_all_tw, jp_order_coupon, jp_order_coupon_tv, jp_order_mercari, jp_order_mercari_tv, jp_order_mercari_tv2, jp_order_rakuma, jp_order_rakuma_tv, jp_order_rakuma_tv2, jp_order_mercari_discount, jp_order_mercari_discount_tv, jp_order_mercari_discount_tv2, jp_order_alert, installment_tv, installment_cost, installment_event, pay_zero_card_tv, double_eleven, double_eleven_tv;
    /**
     * This is the only amount the user types: how much of the reward balance to spend. Its
     * MinMaxFilter is replaced whenever the allowed maximum changes, in parseOrderJson, the focus
     * listener and parseDoubleElevenBonusJson. Every text change recomputes the total through the
     * TextWatcher set in initListener.
     */
    private EditText order_reward2;
    private RadioButton pay_zero_card, pay_aftee, pay_credit_card, pay_account;
    /**
     * recyclerView and recyclerAdapter are assigned only in setOrderRecyclerView, near the end of
     * parseOrderJson. The transport listeners call recyclerAdapter.notifyDataSetChanged(), so they
     * rely on that assignment having happened first.
     */
    private RecyclerView recyclerView;
    private AppCompatButton btn_reward_link, btn_first_pay;
    private NestedScrollView nestedScrollView;
    private RecyclerView.Adapter recyclerAdapter;
    /**
     * These per-item lists are filled in parallel from the items array. Index i in each describes
     * the same item, and the adapter reads them all by position, with title_List giving the row
     * count. The discount_* lists also share one index per discount_set entry.
     * discount_use_jptojp_list holds the strings "true" or "false" rather than booleans.
     */
    private List<String> img_List, title_List, href_List, url_List, spec_List, unit_price_List, quantity_List, seller_List, subtotal_List, cart_id_List, m_id_List, discount_msg_list, discount_percent_list, discount_use_jptojp_list, discount_event_link_list;
    /**
     * The lower-case cart_id_list, unit_price_list and quantity_list come from the launching
     * Intent, and the order requests send them. The capitalised List fields with similar names are
     * filled from the server reply instead. aftee_aid and the membersday lists are created only
     * when their sections of the reply are present.
     */
    private ArrayList<String> unit_price_list, quantity_list, ori_unit_price_List, ori_subtotal_List, cart_id_list, aftee_aid, membersday_key, membersday_value, rakuten_events_list;
    private RelativeLayout order_coupon_layout, order_mercari_layout, order_rakuma_layout, order_mercari_discount_layout, relativeLayout8, pay_account_ly, pay_credit_card_ly, pay_aftee_ly, pay_zero_card_ly;
    private LinearLayout relativeLayout7_coupon, linearLayout_coupon, linearLayout_discount_set2, linearLayout_friend, linearLayout_discount_set, process_linear;
    private AfteeWebview afteeWebview;
    private List<View> use_coupon_view;
    private RelativeLayout order_aftee_fee_layout, order_credit_card_fee_layout;
    /**
     * Neither cb_alert nor cb_mercari_alert is changed directly by the cost code. A tap on either
     * box toggles it and opens a confirmation dialog, and the answer in that dialog then sets the
     * box to match. btn_first_pay reads cb_mercari_alert only when isMercari is true.
     */
    private CheckBox zero_card_cb, cb_alert, cb_mercari_alert;
    private TextView back;
    private LinearLayoutManager mLayoutManager;
    /**
     * The choice codes start empty, so btn_first_pay can detect an unset choice by length 0.
     * serviceFee is kept as a string and parsed with Integer.valueOf at every use; parseOrderJson
     * turns an empty or "null" fee into "0". Reward stays null until the mms section of the reply
     * supplies reward_balance.
     */
    private String
            partial = "",
            i_transport = "",
            repackage = "",
            volume = "",
            coupon_percent = "0",
            paymentToken = "",
            memberDay_url = "",
            platinumLink = "",
            month = "",
            giveawayDate = "",
            Reward,
            serviceFee = "0",
            pre_order = "",
            multipleShippingAgree = "";
    /**
     * The amounts are whole NT dollars, except goods_price_jpy and ori_total_price_jpy, which are
     * in yen. The cost rules use the ori_total_price_* values in place of goods_price_* when the
     * code "9" transport withdraws a discount. last is the upper bound for the reward input, and
     * all_total is the amount the order requests send.
     */
    private int all_total, goods_price_tw, price, price_ori, last, eventReward, giveawayReward, price_obj, member_day_discount, first_total, coupon_price = 0, ori_total_price_twd, ori_total_price_jpy, use_reward = 0, member_day_price, goods_price_jpy, double_eleven_discount, double_eleven_price;
    /**
     * "#,###" groups thousands with commas and drops decimals, so 12000 is shown as "12,000". It
     * formats the caps of the discount rows and the price in the member-day message.
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    /**
     * These boxed Boolean flags are all false until the order reply or an event reply sets them.
     * The cost methods and transport listeners branch on them through if (flag), which unboxes the
     * value. None of them may therefore ever be assigned null.
     */
    private Boolean event_service = false, have_coupon = false, zero_card_check_use = false, isZeroCardMember = false, is_zero_card_error_event = false, is_zero_card_n_event = false, installment_n_event1 = false, installment_n_event3 = false, installment_n_event6 = false, installment_n_event9 = false, installment_n_event12 = false, installment_n_event18 = false, installment_n_event24 = false, installment_n_event30 = false, aftee_check_use = false, new_version178 = false, jpShoppingPreorder = false, is_gold_platinum = false, have_coupon_discount = false, isMemberDay = false, haveDiscount = false, discount_event_rakuten = false, have_double_eleven = false, have_double_eleven_bonus = false, have_rakuten_cashback = false, have_mercari_cooperationSeller = false, have_rakuma_cooperationSeller = false, have_mercari_cashback = false, have_rakuma_cashback = false, have_mms = false, have_website_cashback = false, have_mercari_discount = false, membersday_feedback_price_msg = false, have_friend_recommend = false, isMercariCheck = false;
    /**
     * These are the default interest percentages per installment count. interestSet and
     * discountSets in the order reply replace them, and setZeroCardCost multiplies the chosen one
     * by 0.01, so "1.78" becomes a rate of 0.0178. select_use holds the payment code: "0" account,
     * "1" aftee, "2" zero card, "4" credit card. percentage and percentage_card are fractions of
     * the total.
     */
    private String id, coupon_id = "", installment1 = "1.78", installment3 = "2.56", installment6 = "3.63", installment9 = "4.71", installment12 = "5.82", installment18 = "8.7", installment24 = "11.11", installment30 = "13.64", select_use = "0", aftee_action = "", aftee_from = "", aftee_system_fee = "", aftee_local_fee = "", aftee_reward = "", aftee_paid = "", aftee_service_fee = "", credit_card_fee = "", percentage = "1.0", percentage_card = "0.00", eventLink = "", eventDate = "", eventMonth = "", discount_rakuten_msg = "";
    /**
     * zero_card_installment stays 0 until a count is picked, and btn_first_pay refuses a zero-card
     * order while it is 0. The three seller discounts are NT dollar amounts taken from
     * orderDiscount values in the reply; each stays 0 when its section has no orderDiscount.
     */
    private int zero_card_installment = 0, mercari_discount = 0, mercari_seller_discount = 0, rakuma_seller_discount = 0;
    private Double discount_percent_rakuten = 1.0;
    /**
     * The coupon lists run in parallel. Index 0 is the "no coupon" placeholder that parseOrderJson
     * adds before the first server coupon, so use_coupon (the radio buttons) and use_coupon_view
     * (the rows) line up with every use_coupon_* data list at the same index.
     */
    private List<RadioButton> use_coupon;
    private List<String> use_coupon_id;
    private List<String> use_coupon_img;
    private List<String> use_coupon_state;
    private List<String> use_coupon_memo;
    private List<String> use_coupon_end_time;
    private List<String> use_coupon_price;
    private List<String> use_coupon_percent;
    private List<String> use_coupon_i_transport;
    private List<String> use_coupon_limit_price;
    private List<String> use_coupon_string;
    /**
     * isExpanded1 mirrors whether the process section is open, but the click handler decides from
     * the section's own visibility. mercariNeedCheck is recomputed by btn_first_pay from
     * cb_mercari_alert, and only when isMercari is true.
     */
    private boolean isExpanded1 = true, mercariNeedCheck = false;
    /**
     * This listener is shared by the four payment radios and the eight installment radios, which
     * it tells apart by view id. Each branch acts only when isChecked is true. The sibling
     * unchecking a branch performs fires this listener again with false, and those calls fall
     * through without effect. Each payment branch sets select_use before it calls setTotalCost,
     * because the cost code branches on that value.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  // 按下按鈕時會觸發的事件
            switch(buttonView.getId()) {
                // Code "0", the bank account. It adds no fee, so both fee rows and the installment
                // panel are hidden and the total is recomputed without any surcharge.
                case R.id.pay_account:
                    if(isChecked) {
                        select_use = "0";
                        setTotalCost();
                        pay_aftee.setChecked(false);
                        pay_credit_card.setChecked(false);
                        pay_zero_card.setChecked(false);
                        order_aftee_fee_layout.setVisibility(View.GONE);
                        order_credit_card_fee_layout.setVisibility(View.GONE);
                        relativeLayout_pay_zero_card.setVisibility(View.GONE);
                        // The installment radios are cleared only when zero card is offered at
                        // all. zero_card_installment itself keeps its value here; it is reset to 0
                        // when zero card is selected again, so a later switch back starts with no
                        // count chosen.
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
                // Code "1". The fee row first shows the aftee_system_fee computed last time.
                // setTotalCost then recomputes that fee when new_version178 is set and writes the
                // fee row again, so the value the user sees matches the new total.
                case R.id.pay_aftee:
                    if(isChecked) {
                        select_use = "1";
                        order_aftee_fee_layout.setVisibility(View.VISIBLE);
                        order_aftee_fee.setText(aftee_system_fee + " " + getString(R.string.category_nt_dollar));
                        if(new_version178) {
                            try {
                                // The label shows the rate as a percentage: percentage "0.03"
                                // times 100 prints 3.0. A parse failure is swallowed and leaves
                                // the label text unchanged.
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
                        // Code "4". The fee row shows the credit_card_fee from the previous
                        // computation. setTotalCost, called below with select_use already "4",
                        // recomputes the fee as percentage_card of the total and writes the row
                        // again.
                        select_use = "4";
                        order_credit_card_fee_layout.setVisibility(View.VISIBLE);
                        order_aftee_fee_layout.setVisibility(View.GONE);
                        relativeLayout_pay_zero_card.setVisibility(View.GONE);
                        order_credit_card_fee.setText(credit_card_fee + " " + getString(R.string.category_nt_dollar));
                        try {
                            // A zero rate prints "0" rather than Double's "0.0". Any other rate is
                            // multiplied by 100, so "0.025" prints 2.5.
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
                // Zero card: the installment panel is shown to members, and non-members get the
                // sign-up panel plus a verify request.
                case R.id.pay_zero_card:
                    if(isChecked) {
                        // select_use is blanked before setTotalCost runs, so neither the aftee nor
                        // the credit-card branch of that method fires and the plain total is drawn
                        // with the installment row hidden. Only afterwards is "2" set. The
                        // interest is added once a count is picked, through setZeroCardCost.
                        select_use = "";
                        setTotalCost();
                        select_use = "2";
                        order_aftee_fee_layout.setVisibility(View.GONE);
                        order_credit_card_fee_layout.setVisibility(View.GONE);
                        pay_account.setChecked(false);
                        pay_aftee.setChecked(false);
                        pay_credit_card.setChecked(false);
                        // A member gets the installment picker with every count cleared and
                        // zero_card_installment reset to 0, so the total carries no interest until
                        // a new pick. A non-member sees the not-yet panel, and
                        // getZeroCardVerifyInfo asks the server again; that request can restart
                        // the screen or move the choice back to pay_account.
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
                // Each installment case unchecks the other seven counts, records its own count and
                // lets setZeroCardCost add that count's interest to the total. Example: picking 6
                // with installment6 "3.63" charges floor(base × 0.0363).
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
                // As with every count, clearing the radios from another payment branch does not
                // reset zero_card_installment. The value can therefore outlive the checked state
                // until pay_zero_card is selected again and sets it to 0.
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
    /**
     * isMercari is set from the reply's isMercari field. When it is true, the mercari notice row
     * is shown, btn_first_pay requires cb_mercari_alert to be checked, and the t_pay1 and
     * zero-card order requests add mercari_agree=1.
     */
    private boolean isMercari = false;

    /**
     * The order of steps matters. initView must bind the view fields before initListener attaches
     * to them. initOrderData must create the lists before getOrderDataInfo is sent, because its
     * reply appends to them and the listeners read discount_use_jptojp_list.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeRed);
        setContentView(R.layout.jp_order_page);
        if(BaseConfig.TEST_MODE)
            HTTPSTrustManager.allowAllSSL(); // https ssl問題

        // The caller supplies three parallel string lists under "cart_id", "unit_price" and
        // "quantity". getOrderDataInfo indexes all three by the cart_id_list position, so they are
        // expected to have the same length. getZeroCardVerifyInfo passes the same three lists when
        // it restarts this screen.
        Bundle bundle = this.getIntent().getExtras();
        cart_id_list = bundle.getStringArrayList("cart_id");
        unit_price_list = bundle.getStringArrayList("unit_price");;
        quantity_list = bundle.getStringArrayList("quantity");;

        initView();
        initListener();

        // 檢查是否登入，有登入才讀取訂單資料
        if(checkLogin()) {
            // Without a stored ID, checkLogin shows a toast and nothing is requested, so the
            // screen keeps its layout defaults and the lists stay unallocated.
            initOrderData();
            getOrderDataInfo();
        }
    }

	/**
	 * initView binds every view field and sets the static hint texts, their help links and the
	 * collapsible process header. It wires no cost logic; initListener adds that.
	 */
	private void initView() {
		new ImportConfirm(this).InitImportConfirm();
		order_count = findViewById(R.id.order_count);
		order_pay_all_tw = findViewById(R.id.order_pay_all_tw);
		order_pay_all_jp = findViewById(R.id.order_pay_all_jp);
		order_reward1 = findViewById(R.id.order_reward1);
		order_reward2 = findViewById(R.id.order_reward2);
		order_account = findViewById(R.id.order_account);
		order_exchange_rate = findViewById(R.id.order_exchange_rate);
		order_quantity = findViewById(R.id.order_quantity);
		order_wonprice_tw = findViewById(R.id.order_wonprice_tw);
		order_wonprice_jp = findViewById(R.id.order_wonprice_jp);
		order_servicefee = findViewById(R.id.order_servicefee);
		jp_order_reward = findViewById(R.id.jp_order_reward);
		jp_order_total2 = findViewById(R.id.jp_order_total2);

		order_partial1 = findViewById(R.id.order_partial1);
		order_partial2 = findViewById(R.id.order_partial2);
		jp_order_hint1_1 = findViewById(R.id.jp_order_hint1_1);
		// The hint texts are HTML string resources rendered with Html.fromHtml. A tap anywhere on
		// the text view opens a help page from BaseConfig.getDomain() in
		// ItemWebviewNoClickActivity.
		jp_order_hint1_1.setText(Html.fromHtml(getString(R.string.jp_order_hint4_1)));
		jp_order_hint1_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=303");
				startActivity(intent);
			}
		});
		jp_order_volume1 = findViewById(R.id.jp_order_volume1);
		jp_order_volume2 = findViewById(R.id.jp_order_volume2);
		jp_order_hint3_2 = findViewById(R.id.jp_order_hint3_2);
		jp_order_hint3_1 = findViewById(R.id.jp_order_hint3_1);
		jp_order_hint3_1.setText(Html.fromHtml(getString(R.string.jp_order_hint4_2)));
		jp_order_hint3_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201009");
				startActivity(intent);
			}
		});
		order_oversea1 = findViewById(R.id.order_oversea1);
		order_oversea2 = findViewById(R.id.order_oversea2);
		order_oversea3 = findViewById(R.id.order_oversea3);
		order_oversea4 = findViewById(R.id.order_oversea4);
		order_repackage1 = findViewById(R.id.order_repackage1);
		order_repackage2 = findViewById(R.id.order_repackage2);
		jp_order_hint4_1 = findViewById(R.id.jp_order_hint4_1);
		jp_order_hint4_1.setText(Html.fromHtml(getString(R.string.jp_order_hint4_3)));
		jp_order_hint4_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
				intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=214");
				startActivity(intent);
			}
		});
		btn_first_pay = findViewById(R.id.btn_first_pay);

		order_multipleShipping1 = findViewById(R.id.order_multipleShipping1);
		order_multipleShipping2 = findViewById(R.id.order_multipleShipping2);
		nestedScrollView = findViewById(R.id.nestedScrollView);
		jp_order_hint2_1 = findViewById(R.id.jp_order_hint2_1);
		jp_order_hint2_2 = findViewById(R.id.jp_order_hint2_2);
		jp_order_hint2_3 = findViewById(R.id.jp_order_hint2_3);
		jp_order_hint2_4 = findViewById(R.id.jp_order_hint2_4);
		order_servicefee_event = findViewById(R.id.order_servicefee_event);
		back = findViewById(R.id.back);
		relativeLayout8 = findViewById(R.id.relativeLayout8);
		order_wonprice_event = findViewById(R.id.order_wonprice_event);
		order_wonprice_event2 = findViewById(R.id.order_wonprice_event2);
		order_wonprice_tv = findViewById(R.id.order_wonprice_tv);
		order_pay_all_tv = findViewById(R.id.order_pay_all_tv);
		linearLayout_discount_set = findViewById(R.id.linearLayout_discount_set);
		linearLayout_discount_set2 = findViewById(R.id.linearLayout_discount_set2);
		order_mercari_layout = findViewById(R.id.order_mercari_layout);
		jp_order_mercari_tv = findViewById(R.id.jp_order_mercari_tv);
		jp_order_mercari_tv2 = findViewById(R.id.jp_order_mercari_tv2);
		jp_order_mercari = findViewById(R.id.jp_order_mercari);

		order_rakuma_layout = findViewById(R.id.order_rakuma_layout);
		jp_order_rakuma_tv = findViewById(R.id.jp_order_rakuma_tv);
		jp_order_rakuma_tv2 = findViewById(R.id.jp_order_rakuma_tv2);
		jp_order_rakuma = findViewById(R.id.jp_order_rakuma);
		order_mercari_discount_layout = findViewById(R.id.order_mercari_discount_layout);
		jp_order_mercari_discount_tv = findViewById(R.id.jp_order_mercari_discount_tv);
		jp_order_mercari_discount_tv2 = findViewById(R.id.jp_order_mercari_discount_tv2);
		jp_order_mercari_discount = findViewById(R.id.jp_order_mercari_discount);
		btn_reward_link = findViewById(R.id.btn_reward_link);

		relativeLayout7_coupon = findViewById(R.id.relativeLayout7_coupon);
		linearLayout_coupon = findViewById(R.id.linearLayout_coupon);
		relativeLayout_coupon_show_more = findViewById(R.id.relativeLayout_coupon_show_more);
		order_coupon_layout = findViewById(R.id.order_coupon_layout);
		jp_order_coupon = findViewById(R.id.jp_order_coupon);
		jp_order_coupon_tv = findViewById(R.id.jp_order_coupon_tv);
		relativeLayout7_event4 = findViewById(R.id.relativeLayout7_event4);
		title7_event_link = findViewById(R.id.title7_event_link);
		title7_event_hint = findViewById(R.id.title7_event_hint);
		title7_event = findViewById(R.id.title7_event);

		relativeLayout_pay_method = findViewById(R.id.relativeLayout_pay_method);
		pay_account = findViewById(R.id.pay_account);
		pay_aftee = findViewById(R.id.pay_aftee);
		pay_zero_card = findViewById(R.id.pay_zero_card);
		pay_credit_card = findViewById(R.id.pay_credit_card);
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
		installment_tv = findViewById(R.id.installment_tv);
		installment_cost = findViewById(R.id.installment_cost);
		zero_card_cb = findViewById(R.id.zero_card_cb);
		radio_group_zero_card = findViewById(R.id.radio_group_zero_card);
		order_installment_layout = findViewById(R.id.order_installment_layout);
		order_aftee_fee_layout = findViewById(R.id.order_aftee_fee_layout);
		order_credit_card_fee_layout = findViewById(R.id.order_credit_card_fee_layout);
		order_credit_card_fee_tv = findViewById(R.id.order_credit_card_fee_tv);
		order_credit_card_fee = findViewById(R.id.order_credit_card_fee);
		zero_card_hint3 = findViewById(R.id.zero_card_hint3);
		installment_event = findViewById(R.id.installment_event);
		zero_card_event_hint1 = findViewById(R.id.zero_card_event_hint1);
		zero_card_event_hint3 = findViewById(R.id.zero_card_event_hint3);
		zero_card_event_hint6 = findViewById(R.id.zero_card_event_hint6);
		zero_card_event_hint9 = findViewById(R.id.zero_card_event_hint9);
		zero_card_event_hint12 = findViewById(R.id.zero_card_event_hint12);
		zero_card_event_hint18 = findViewById(R.id.zero_card_event_hint18);
		zero_card_event_hint24 = findViewById(R.id.zero_card_event_hint24);
		zero_card_event_hint30 = findViewById(R.id.zero_card_event_hint30);
		aftee_event_hint = findViewById(R.id.aftee_event_hint);
		order_aftee_fee_tv = findViewById(R.id.order_aftee_fee_tv);
		order_aftee_fee = findViewById(R.id.order_aftee_fee);
		relativeLayout7_alert = findViewById(R.id.relativeLayout7_alert);
		cb_alert = findViewById(R.id.cb_alert);
		jp_order_alert = findViewById(R.id.jp_order_alert);
		cb_mercari_alert = findViewById(R.id.cb_mercari_alert);
		relativeLayout_mercari_alert = findViewById(R.id.relativeLayout_mercari_alert);

		// setFlags writes the whole flag set at once, so these four paints end up carrying the
		// underline flag only, whatever flags they held before.
		zero_card_hint1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		zero_card_hint2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		zero_card_hint3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		aftee_event_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		process_linear = findViewById(R.id.process_linear);
		relativeLayout1 = findViewById(R.id.relativeLayout1);
		linearLayout_friend = findViewById(R.id.linearLayout_friend);
		title3_event = findViewById(R.id.title3_event);
		title3_event2 = findViewById(R.id.title3_event2);
		relativeLayout9_event = findViewById(R.id.relativeLayout9_event);
		relativeLayout9_event_top = findViewById(R.id.relativeLayout9_event_top);
		relativeLayout9_event_bottom = findViewById(R.id.relativeLayout9_event_bottom);
		title9_event = findViewById(R.id.title9_event);
		title9_event_hint = findViewById(R.id.title9_event_hint);
		title9_event_link = findViewById(R.id.title9_event_link);
		relativeLayout10_event = findViewById(R.id.relativeLayout10_event);
		member_day_layout = findViewById(R.id.member_day_layout);
		jp_member_day = findViewById(R.id.jp_member_day);
		title10_1 = findViewById(R.id.title10_1);
		title10_2 = findViewById(R.id.title10_2);
		title10_3 = findViewById(R.id.title10_3);
		pay_account_ly = findViewById(R.id.pay_account_ly);
		pay_zero_card_ly = findViewById(R.id.pay_zero_card_ly);
		pay_aftee_ly = findViewById(R.id.pay_aftee_ly);
		pay_zero_card_tv = findViewById(R.id.pay_zero_card_tv);
		pay_credit_card_ly = findViewById(R.id.pay_credit_card_ly);
		relativeLayout11_event = findViewById(R.id.relativeLayout11_event);
		relativeLayout11_event_top = findViewById(R.id.relativeLayout11_event_top);
		relativeLayout11_event_bottom = findViewById(R.id.relativeLayout11_event_bottom);
		title11_event = findViewById(R.id.title11_event);
		title11_event_hint = findViewById(R.id.title11_event_hint);
		title11_event_link = findViewById(R.id.title11_event_link);
		double_eleven = findViewById(R.id.double_eleven);
		double_eleven_tv = findViewById(R.id.double_eleven_tv);
		double_eleven_layout = findViewById(R.id.double_eleven_layout);
		relativeLayout12_event = findViewById(R.id.relativeLayout12_event);
		title12_event_hint = findViewById(R.id.title12_event_hint);
		title12_event = findViewById(R.id.title12_event);
		relativeLayout13_event = findViewById(R.id.relativeLayout13_event);
		title13_event_hint = findViewById(R.id.title13_event_hint);
		title13_event = findViewById(R.id.title13_event);
		relativeLayout14_event = findViewById(R.id.relativeLayout14_event);
		title14_event_hint = findViewById(R.id.title14_event_hint);
		title14_event = findViewById(R.id.title14_event);
		relativeLayout15_event = findViewById(R.id.relativeLayout15_event);
		title15_event_hint = findViewById(R.id.title15_event_hint);
		title15_event = findViewById(R.id.title15_event);

		// Slide the process section up slightly when collapsing and back down when expanding
		TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
		// Both animations move the view by a tenth of its own height over 300 ms: the hide
		// animation goes upward from the rest position, and the show animation comes back down to
		// it.
		mHiddenAction.setDuration(300);
		TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(300);
		expand_img1 = findViewById(R.id.expand_img1);
		expand_title1 = findViewById(R.id.expand_title1);
		expand_space_line = findViewById(R.id.expand_space_line);
		// The initial state follows isExpanded1, which starts true. The arrow is rotated 180
		// degrees while the section is open and 0 while it is closed.
		process_linear.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);
		expand_img1.setRotation(isExpanded1 ? 180 : 0);
		expand_title1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read from the section's visibility. isExpanded1 is only written in
				// this handler and is not consulted for the decision.
				if (process_linear.getVisibility() == View.VISIBLE) {
					BaseConfig.createRotateAnimator(expand_img1, 180, 0).start();
					// The animation listener is attached again on every collapse. GONE is applied
					// only after the slide ends, so the animation stays visible while it runs.
					// Expanding sets VISIBLE before starting the slide, so there is something on
					// screen to animate.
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
				} else {
					BaseConfig.createRotateAnimator(expand_img1, 0, 180).start();
					process_linear.setVisibility(View.VISIBLE);
					expand_space_line.setVisibility(View.VISIBLE);
					process_linear.startAnimation(mShowAction);
					isExpanded1 = true;
				}
			}
		});
	}

    /**
     * initListener attaches every listener. The listeners read the shared fields at the moment
     * they fire, so they see whatever parseOrderJson has filled by then. The default checks near
     * the end of parseOrderJson fire the transport, partial, volume and repackage listeners
     * registered here.
     */
    private void initListener() {
        // Adds the shopping-process view into process_linear, the section that expand_title1
        // collapses and expands.
        new OrderProcess(this, process_linear).AddShoppingProcessView("21");

        // post defers the scroll until after the first layout pass. Only then does
        // relativeLayout1.getTop() hold its laid-out position; before layout it would still read
        // 0.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.scrollTo(0, relativeLayout1.getTop());
            }
        });

        // Setting the static JpItemFunctionActivity.reload_cart flag before finishing is the same
        // step that onBackPressed, the ezway check and the zero-card order take when they leave
        // this screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JpItemFunctionActivity.reload_cart = true;
                finish();
            }
        });

        // The row layouts forward taps to their radio button, so a tap on the row and a tap on the
        // button both reach mOnCheckedChangeListener in the same way.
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

        // These two toggles act as a radio pair. Checking one unchecks the other, and unchecking
        // the only checked one re-checks it, so once a choice is made one always stays on.
        // parseOrderJson checks no default for this pair, so multipleShippingAgree stays empty
        // until a tap, and btn_first_pay rejects the order until then.
        order_multipleShipping1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A trace: checking 1 calls setChecked(false) on 2, whose listener then sees false
                // while 1 is already checked and does nothing further. multipleShippingAgree ends
                // as "0".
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

        // The same pair rule applies to repackage: "0" for order_repackage1 and "1" for
        // order_repackage2. Unlike the shipping pair, parseOrderJson checks a default for it, so
        // repackage is normally set once the reply is read.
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

        // Code "1". The three options other than order_oversea4 share one body that differs only
        // in its hint texts and help page. It records the code, shows again every event, discount
        // and payment option the replies enabled, undoes the price switch that order_oversea4
        // makes, and recomputes the total after each change.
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
                    // The click listener is attached again on every selection. setEnabled decides
                    // whether the hint reacts, so under options where this text is plain it is
                    // disabled rather than left pointing at this page.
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
                    // The service-fee event sets serviceFee to "0" for this code and shows its
                    // label. order_oversea4 puts "200" back while the event is active, so
                    // switching between options moves the total by that amount.
                    if (event_service) {
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        serviceFee = "0";
                        // Zero card has its own cost method, which also adds the installment
                        // interest. Every recompute in this class chooses between the two methods
                        // by testing select_use for "2" in this way.
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                    }
                    // setCouponView rebuilds the coupon list for the new code and resets
                    // coupon_id, coupon_percent and coupon_price. A coupon picked under another
                    // transport is dropped, and the user must choose again: btn_first_pay rejects
                    // an empty coupon_id while coupons exist.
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

                    // clearFocus ends any reward entry in progress. The focus listener recomputes
                    // the input limit only when focus is gained, so the next tap measures it
                    // against the total for the new code.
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
                    // For each discount entry flagged "false", its tag is shown again in both tag
                    // rows. The tags can be found by index because parseOrderJson added exactly
                    // one child per entry to each layout, in the same order as
                    // discount_use_jptojp_list.
                    if (discount_use_jptojp_list.size() > 0) {
                        Boolean isReallyAllowed = true;
                        for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                            if (discount_use_jptojp_list.get(i).equals("false")) {
                                isReallyAllowed = false;
                                linearLayout_discount_set.getChildAt(i).setVisibility(View.VISIBLE);
                                linearLayout_discount_set2.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                        }

                        // If any entry is flagged "false", the discounted goods prices are written
                        // back into the four price labels, replacing the ori_ prices that
                        // order_oversea4 showed, and the item rows are redrawn with the adapter's
                        // matching price columns.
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
                            // recyclerAdapter is created by setOrderRecyclerView before
                            // parseOrderJson checks its defaults. The first time this listener
                            // fires, from those defaults, the adapter therefore already exists.
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }

                    // When the discount_event_rakuten flag is set, the discount labels and the
                    // discounted totals are shown again. The adapter then switches its rows back
                    // to the discounted unit prices, because its ori_ branch applies only under
                    // code "9".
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

                    // The discount row shown here is also re-shown by setTotalCost whenever that
                    // rule applies. The explicit recompute keeps the total in step when select_use
                    // is "2", whose cost method does not touch the row.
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

                    // have_double_eleven only controls a banner. The money effect comes from
                    // have_double_eleven_bonus just below, which also triggers a recompute and a
                    // redraw of the item rows.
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

                    // The aftee option is shown under this code only if the reply enabled it. Its
                    // hint reappears only when it has text, because order_oversea4 hides it
                    // without clearing that text.
                    if (aftee_check_use) {
                        relativeLayout_pay_method.setVisibility(View.VISIBLE);
                        pay_aftee_ly.setVisibility(View.VISIBLE);
                        if (aftee_event_hint.getText().toString().length() > 0) {
                            aftee_event_hint.setVisibility(View.VISIBLE);
                        }
                    }

                    // The credit card is offered under every code except "9", whose listener hides
                    // it and moves any credit-card choice back to the bank account.
                    pay_credit_card_ly.setVisibility(View.VISIBLE);

                    if (have_friend_recommend) {
                        linearLayout_friend.setVisibility(View.VISIBLE);
                    }

                    if (have_mms) {
                        relativeLayout9_event.setVisibility(View.VISIBLE);
                    }

                    // The member-day reward banner is evaluated again with goods_price_tw, because
                    // order_oversea4 hides it unconditionally.
                    if (membersday_feedback_price_msg) {
                        setEvent_membersday_feedback_price_msg(goods_price_tw + "");

                    }
                } else {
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

        order_oversea2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Code "2". Here the second hint is plain text and is disabled, while the
                    // third hint carries the help link for this option.
                    i_transport = "2";
                    order_oversea1.setChecked(false);
                    order_oversea3.setChecked(false);
                    order_oversea4.setChecked(false);
                    // The hint texts are swapped on every selection, so each option must set every
                    // hint row it uses. This option hides jp_order_hint2_4, which only
                    // order_oversea4 shows.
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
                    // This is the same service-fee waiver as for the first option. The fee becomes
                    // "0" only while event_service is true, and order_oversea4 raises it again.
                    if (event_service) {
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        serviceFee = "0";
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                    }
                    // The coupons are rebuilt with code "2", so only coupons whose transport text
                    // contains "2" can be chosen. If a discount coupon had been used earlier, the
                    // total is recomputed because coupon_price was just reset to 0.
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
                    // isMemberDay gates the member-day banner and discount row. The discount
                    // amount itself comes from member_day_discount, which setTotalCost subtracts
                    // only when haveDiscount is set and the code is not "9".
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
                    // This restores the discount tags and prices that order_oversea4 hid, exactly
                    // as the first option does. The loop goes over every entry, so several "false"
                    // tags can reappear at once.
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

                    // The banner flags below come from the event lookups started by
                    // parseOrderJson. A banner whose reply arrives after this toggle fired is
                    // shown by the parser itself and also stays in step on later toggles.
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

                    // Aftee is shown again only when the reply enabled it. A previous switch to
                    // code "9" that moved the payment to the bank account is not undone; the user
                    // has to pick aftee again.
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

        order_oversea3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Code "6". This option shows a single linked hint and hides the third and
                    // fourth hint rows.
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
                    // This is the same waiver of the service fee as for the first two options; it
                    // applies only while event_service is true.
                    if (event_service) {
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        serviceFee = "0";
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                    }
                    // The coupons are rebuilt for code "6", with each one's enabled state tested
                    // against the new code and the cart's yen sum.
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
                    // As in the first two options, the tags of entries flagged "false" reappear
                    // and the discounted prices are written back when any entry is "false".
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

                    // The aftee and credit-card rows come back here, undoing the code "9"
                    // listener, which hides them.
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

        order_oversea4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Code "9" reverses the other options. It hides the reward section and most
                    // event banners, withdraws the discounts that are not allowed under this code,
                    // raises the service fee while the fee event is active, and moves an aftee or
                    // credit-card choice back to the bank account.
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
                    // last is set to the total before any reward is spent: the current total plus
                    // the reward being entered. The reward is then zeroed. Example: total text
                    // "1500" with the suffix stripped and a reward of 300 gives last 1800.
                    // setText("0") fires the TextWatcher, which recomputes the total.
                    if (order_reward2.getText().toString().length() == 0) {
                        last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    } else {
                        last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                    }
                    order_reward2.setText("0");

                    // The reward section is hidden for this code, and the reward was just set to
                    // 0, so this code always orders without spending the reward balance.
                    relativeLayout8.setVisibility(View.GONE);
                    if (event_service) {
                        order_servicefee_event.setVisibility(View.GONE);
                        // serviceFee becomes "200" while the service event is active, undoing the
                        // "0" waiver that the other codes apply. The event label is hidden with
                        // it.
                        serviceFee = "200";
                        if (select_use.equals("2")) {
                            setZeroCardCost(zero_card_installment);
                        } else {
                            setTotalCost();
                        }
                    }
                    // The coupons are rebuilt for code "9", so a coupon without "9" in its
                    // transport text becomes unselectable, and any earlier coupon is dropped.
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
                    // The member-day reward banner is hidden under this code. The other options
                    // bring it back through setEvent_membersday_feedback_price_msg.
                    if (membersday_feedback_price_msg) {
                        relativeLayout7_event4.setVisibility(View.GONE);

                    }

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
                    // Under this code, one entry flagged "false" withdraws the discount for the
                    // whole order. The tags of the flagged entries are hidden, and the ori_ prices
                    // are written into the four price labels.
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

                    // When the discount_event_rakuten flag is set, the discount labels are hidden
                    // and the ori_ prices shown. The adapter's first branch shows the ori_ item
                    // prices under code "9" when this flag is set.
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

                    // Under this code the discount rows are hidden, and the cost rules skip
                    // mercari_discount and rakuma_seller_discount because they test that the code
                    // is not "9". mercari_seller_discount, by contrast, is still subtracted under
                    // every code.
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

                    // An aftee choice cannot stay under code "9". select_use is reset to "0" and
                    // setTotalCost is run before pay_account is checked, so the total loses the
                    // aftee fee even before the shared listener repeats the recompute.
                    if (aftee_check_use) {
                        if (select_use.equals("1")) {
                            select_use = "0";
                            setTotalCost();
                            pay_account.setChecked(true);
                            pay_aftee_ly.setVisibility(View.GONE);
                        } else {
                            pay_aftee_ly.setVisibility(View.GONE);
                        }

                        // The payment section then stays visible only when zero card is offered
                        // and partial is not "1", since zero card is hidden for partial "1" and is
                        // the only option left besides the account.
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

                    // A credit-card choice is moved to the bank account in the same way, and the
                    // credit-card row is hidden in both cases.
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

                    // The gold or platinum banner from parseMmsCashbackJson is hidden for this
                    // code; the other options show it again whenever have_mms is set.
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

        // Code "0" for partial. When zero card is offered, it is shown again, the bank account is
        // selected, and any installment choice and the zero_card_cb consent are cleared. A
        // zero-card order therefore needs a fresh count and a fresh consent after every change
        // here.
        order_partial1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    partial = "0";
                    order_partial2.setChecked(false);
                    if (zero_card_check_use) {
                        pay_zero_card_ly.setVisibility(View.VISIBLE);
                        relativeLayout_pay_method.setVisibility(View.VISIBLE);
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
                        // Both the event case and the error-event case show zero_card_hint3 again,
                        // undoing order_partial2, which hides it.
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

        // Code "1" for partial. All of this applies only when zero card is offered. Zero card is
        // not allowed with this code, so a zero-card choice moves back to the bank account and its
        // installment radios are cleared. The payment section then stays only when aftee is
        // offered and the transport is not "9".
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

                        if (aftee_check_use) {
                            relativeLayout_pay_method.setVisibility(View.VISIBLE);
                            if (i_transport.equals("9")) {
                                relativeLayout_pay_method.setVisibility(View.GONE);
                            }
                        } else {
                            relativeLayout_pay_method.setVisibility(View.GONE);
                        }

                        relativeLayout_pay_zero_card_not_yet.setVisibility(View.GONE);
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


        // This is a pair with the usual rule, codes "0" and "1". parseOrderJson makes
        // jp_order_volume1 unclickable when isVolumeItem is "true", and the default then falls on
        // jp_order_volume2, so taps cannot pick the first option.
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

        // On gaining focus, the handler works out the largest reward the user may enter and
        // installs a MinMaxFilter from 0 to that value. last starts as the total before reward.
        // The member-day or bonus rules replace it under codes other than "9", and a lower coupon
        // total takes over. The filter then uses the smaller of last and the reward balance.
        order_reward2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (order_reward2.getText().toString().length() == 0) {
                        // With an empty field, the displayed total has no reward in it, so the
                        // total itself is the amount before reward.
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
                        // With a coupon, tempLast = goods + service fee − coupon − the active
                        // seller discounts, and it replaces last only when it is lower. Example:
                        // goods 2000, fee 0, coupon 100 and mercari_seller_discount 50 give 1850.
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
                        // Reward is parsed as a double for the comparison, and the filter bound is
                        // then the string as received. Example: last 1800 with Reward "500" gives
                        // a limit of 500, while Reward "2500" gives a limit of 1800.
                        if (Double.parseDouble(Reward) > last) {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", last + "")});
                        } else {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", Reward)});
                        }
                    } else {
                        // With a reward already typed, it is added back to the displayed total, so
                        // last again means the amount before reward: a total of 1500 with 300
                        // typed gives 1800.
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

        // Every edit, including the setText("0") calls in order_oversea4 and changeCouponUse,
        // shows the reward as a negative line and recomputes the total with the cost method for
        // the current payment. An empty field clears the line and counts as 0.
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

        // Validates the choices in a fixed order and shows the first missing one as a toast. It
        // then rebuilds all_total with the same rules as the cost methods and dispatches on
        // select_use: "0" posts t_pay1, "1" opens the AfteeWebview, "2" posts the zero-card order
        // and "4" requests a credit-card payment.
        btn_first_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mercariNeedCheck is recomputed only when isMercari is true; for other carts it
                // keeps its initial false and never blocks the order.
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
                    // The reward is read here rather than taken from setTotalCost, so the value
                    // sent matches what is in the field at the moment of the tap.
                    if (order_reward2.getText().toString().length() > 0) {
                        use_reward = Integer.valueOf(order_reward2.getText().toString());
                    } else {
                        use_reward = 0;
                    }

                    // Focus is cleared before computing, so an entry in progress ends. Any
                    // exception from that is ignored.
                    try {
                        if (order_reward2.hasFocus()) {
                            order_reward2.clearFocus();
                        }
                    } catch (Exception e) {
                    }
                    // The rules overwrite one another in sequence, so only the last one that
                    // matches counts. With both haveDiscount and have_mercari_cooperationSeller,
                    // for example, the member-day discount is not subtracted. The sequence follows
                    // setTotalCost, so all_total equals the total shown for this payment.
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
                        // The bank-account order is sent with action t_pay1. Success continues in
                        // getPayDataInfo and then the ezway check.
                        getPayDataInfo("t_pay1");
                    } else if (select_use.equals("1")) {
                        // The aftee total is the same total plus aftee_system_fee, the fee
                        // setTotalCost computed last. aftee_paid, which setTotalCost set to the
                        // displayed total, gets a "&seller_discount=" part naming the discount
                        // taken off.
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
                                // split keeps only the text before any earlier seller_discount
                                // part, so the double-eleven amount replaces the member-day part
                                // instead of being appended after it.
                                aftee_paid = aftee_paid.split("&seller_discount=")[0] + "&seller_discount=" + (double_eleven_discount + coupon_price);
                            }
                        }

                        if (discount_event_rakuten) {
                            if (i_transport.equals("9")) {
                                all_total = ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price + Integer.valueOf(aftee_system_fee);

                            }
                        }

                        // This rule and the rakuma and plain-discount ones below add a
                        // seller_discount part only when none exists yet, so the first discount to
                        // write one decides its value, except in the two cases that rebuild
                        // aftee_paid.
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
                                    // These two cases rebuild aftee_paid from the displayed total,
                                    // which drops any earlier part, and then add the combined
                                    // discount. Example: mercari_seller_discount 50,
                                    // mercari_discount 30 and a coupon of 100 give
                                    // "&seller_discount=180".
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
                        // A coupon alone, with no other discount part written, still reports its
                        // amount as the seller_discount.
                        if (coupon_price > 0) {
                            if (!aftee_paid.contains("&seller_discount=")) {
                                aftee_paid = aftee_paid + "&seller_discount=" + coupon_price;
                            }
                        }
                        // The web view receives the order values and answers through three
                        // listeners. A successful use posts the order with action t_pay1_ft. The
                        // 401 case passes a fixed error_code JSON to BaseConfig.checkNeedLogin.
                        // The 402 case shows a dialog whose link opens AccountPersonalActivity and
                        // closes this screen.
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
                                    BaseConfig.checkNeedLogin(JpItemOrderActivity.this, "{\"error_code\":\"300\"}");
                                }
                            }
                        }, new AfteeWebview.Error402Listener() {
                            @Override
                            public void show402Dialog(Boolean show402Dialog) {
                                if (show402Dialog) {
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
                        // An installment count is required. The interest is read back from
                        // installment_cost, which setZeroCardCost wrote as an int followed by the
                        // currency suffix, so that text must keep that format.
                        if (zero_card_installment == 0) {
                            Toast.makeText(JpItemOrderActivity.this, getString(R.string.zero_card_hint11), Toast.LENGTH_LONG).show();
                        } else {
                            // A parse failure of the installment text is caught and logged, and no
                            // request is sent and no toast is shown in that case.
                            try {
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
                                // The consent box zero_card_cb must be checked before the order
                                // goes out. order_partial1 unchecks it, so the user has to check
                                // it again after changing partial.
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
                        // The credit-card fee is not part of all_total here. getCreditCardDataInfo
                        // sends it separately as charge, next to the total as checkin.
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

        // The shared listener is attached to all twelve radios only here. The
        // pay_account.setChecked(true) calls in parseOrderJson come later and therefore pass
        // through it.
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

        // zero_card_hint1 always opens one fixed event page under BaseConfig.getDomain(). Only the
        // event hints built from the reply use server-supplied links.
        zero_card_hint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/events/tw/20220420_zingala/index.php");
                startActivity(intent);
            }
        });

        // onTouch receives every MotionEvent of a gesture, so showAlert runs only on the up event,
        // once per tap. Returning false leaves the event unconsumed, so the view still handles
        // it.
        jp_order_alert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) showAlert();
                return false;
            }
        });

        // The checkbox still toggles on the tap, because the event is not consumed. showAlert then
        // lets the answer given in the dialog set the final state.
        cb_alert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) showAlert();
                return false;
            }
        });

        // The same applies to the mercari notice: the box toggles, and showMercariAlert's answer
        // overwrites that state.
        cb_mercari_alert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) showMercariAlert();
                return false;
            }
        });
    }

    /**
     * showAlert asks whether the pre-order terms are accepted. The answer sets pre_order to "1" or
     * "0" and the checkbox to match. The order requests send pre_order only when
     * jpShoppingPreorder is set and pre_order is not empty, so dismissing the dialog another way
     * leaves the value from before.
     */
    private void showAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.jp_order_hint_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//※直角背景

        dialog.show();

        //說明頁連結
        TextView jp_order_alert3_1 = dialog.findViewById(R.id.alert3_1);
        // The explanation link opens a help page on top of the dialog and leaves the dialog open.
        jp_order_alert3_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i_alert = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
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
     * The same pattern for cb_mercari_alert. No field is written here; btn_first_pay reads the box
     * state when isMercari is true.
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
     * Rewrites jp_order_total2 for the payments other than zero card. It starts from goods +
     * service fee − reward − coupon and lets each active rule replace that, the last match
     * winning. For aftee or credit card it then recomputes the same base and adds a fee. Example:
     * goods 2000, fee 0, reward 100, member-day 200: 2000 − 100 − 200 = 1700.
     */
    private void setTotalCost() {
        // The installment row belongs to the zero-card view. It is hidden here so a total without
        // interest never shows an interest line.
        order_installment_layout.setVisibility(View.GONE);
        //訂單
        if (order_reward2.getText().toString().length() > 0) {
            // Integer.valueOf throws on non-numeric text. The reward input's MinMaxFilter limits
            // what can be typed, so the field is expected to hold digits only.
            use_reward = Integer.valueOf(order_reward2.getText().toString());
        } else {
            use_reward = 0;
        }

        int total_price = 0;
        order_servicefee.setText(String.valueOf(serviceFee) + " " + getString(R.string.category_nt_dollar));
        total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price;
        jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));

        // The member-day and bonus discounts are skipped under code "9", while the rakuten rule
        // below applies only under "9" and switches the base to ori_total_price_twd.
        if (haveDiscount && !i_transport.equals("9")) {
            total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - member_day_discount;
            jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));
        }

        if (have_double_eleven_bonus && !i_transport.equals("9")) {
            total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - double_eleven_discount;
            jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));
        }

        if (discount_event_rakuten && i_transport.equals("9")) {
            total_price = ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price;
            jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));
        }

        // The cooperation-seller rule has no transport test, so it applies under code "9" as well,
        // and it overrides the member-day and bonus results above it.
        if (have_mercari_cooperationSeller) {
            total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount;
            jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));
        }

        if (have_rakuma_cooperationSeller && !i_transport.equals("9")) {
            total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount;
            jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));
        }

        // Besides the total, this rule makes the discount row visible whenever it applies. When
        // both seller flags are set, the mercari seller discount is chosen over the rakuma one.
        if (have_mercari_discount && !i_transport.equals("9")) {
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

        // Under code "9", one "false" entry sends the whole order back to ori_total_price_twd,
        // overriding every rule above. Example: ori 2100, fee 200, no reward or coupon gives 2300.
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
                    // Multiplying by 1000 and dividing by 1000 leaves the product unchanged, so f
                    // is total × percentage with the fraction dropped: 1999 × 0.03 = 59.97 becomes
                    // 59.
                    int f = (int) (total_price * (1000d * Double.valueOf(percentage)) / 1000d);
                    aftee_system_fee = f + "";
                    order_aftee_fee.setText(aftee_system_fee + getString(R.string.category_nt_dollar));
                    total_price += Integer.valueOf(aftee_system_fee);
                } else {
                    total_price = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price;
                    total_price += Integer.valueOf(aftee_system_fee);
                }
                jp_order_total2.setText(total_price + getString(R.string.category_nt_dollar));

                // The aftee_* strings are refreshed from what was just shown, so the web view
                // receives the same numbers. aftee_paid is the total text without the currency
                // suffix; btn_first_pay appends its seller_discount part later.
                aftee_reward = order_reward2.getText().toString();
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


    /**
     * Like setTotalCost, but for zero card. The interest is floor(base × rate), where the rate is
     * the count's percentage × 0.01, or 0 when that count has an interest-free event. Both
     * installment_cost and jp_order_total2 are written. Example: base 10000, period 3,
     * installment3 "2.56" gives 256 and a total of 10256.
     */
    private void setZeroCardCost(int period) {
        try {
            double installment_rate = 0;
            // The row is shown first and hidden again at the end when period is 0, the state
            // before any count is picked.
            order_installment_layout.setVisibility(View.VISIBLE);
            if (order_reward2.getText().toString().length() > 0) {
                use_reward = Integer.valueOf(order_reward2.getText().toString());
            } else use_reward = 0;
            order_servicefee.setText(serviceFee + " " + getString(R.string.category_nt_dollar));
            try {
                // An unlisted period leaves installment_rate at 0 and installment_event as it was.
                // A non-numeric rate string is caught just below, which also leaves the rate at 0.
                switch (period) {
                    case 30:
                        installment_rate = Double.valueOf(installment30) * 0.01;
                        // When is_zero_card_n_event is set together with the flag for this count,
                        // the rate becomes 0 and the event tag is shown. Example: a 30-count event
                        // with installment30 "13.64" still charges nothing.
                        if (is_zero_card_n_event && installment_n_event30) {
                            installment_rate = 0;
                            installment_event.setVisibility(View.VISIBLE);
                        } else installment_event.setVisibility(View.GONE);
                        break;
                    case 24:
                        installment_rate = Double.valueOf(installment24) * 0.01;
                        if (is_zero_card_n_event && installment_n_event24) {
                            installment_rate = 0;
                            installment_event.setVisibility(View.VISIBLE);
                        } else installment_event.setVisibility(View.GONE);
                        break;
                    case 18:
                        installment_rate = Double.valueOf(installment18) * 0.01;
                        if (is_zero_card_n_event && installment_n_event18) {
                            installment_rate = 0;
                            installment_event.setVisibility(View.VISIBLE);
                        } else installment_event.setVisibility(View.GONE);
                        break;
                    case 12:
                        installment_rate = Double.valueOf(installment12) * 0.01;
                        if (is_zero_card_n_event && installment_n_event12) {
                            installment_rate = 0;
                            installment_event.setVisibility(View.VISIBLE);
                        } else installment_event.setVisibility(View.GONE);
                        break;
                    case 9:
                        installment_rate = Double.valueOf(installment9) * 0.01;
                        if (is_zero_card_n_event && installment_n_event9) {
                            installment_rate = 0;
                            installment_event.setVisibility(View.VISIBLE);
                        } else installment_event.setVisibility(View.GONE);
                        break;
                    case 6:
                        installment_rate = Double.valueOf(installment6) * 0.01;
                        if (is_zero_card_n_event && installment_n_event6) {
                            installment_rate = 0;
                            installment_event.setVisibility(View.VISIBLE);
                        } else installment_event.setVisibility(View.GONE);
                        break;
                    case 3:
                        installment_rate = Double.valueOf(installment3) * 0.01;
                        if (is_zero_card_n_event && installment_n_event3) {
                            installment_rate = 0;
                            installment_event.setVisibility(View.VISIBLE);
                        } else installment_event.setVisibility(View.GONE);
                        break;
                    case 1:
                        installment_rate = Double.valueOf(installment1) * 0.01;
                        if (is_zero_card_n_event && installment_n_event1) {
                            installment_rate = 0;
                            installment_event.setVisibility(View.VISIBLE);
                        } else installment_event.setVisibility(View.GONE);
                        break;
                    case 0:
                        installment_rate = 0;
                        break;
                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "installment_double Exception :  " + e);
            }
            // installment_double holds Math.floor's double as text, such as "256.0". It is parsed
            // back and cast to int wherever it is used.
            String installment_double = String.valueOf(
                    Math.floor((goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price) * installment_rate)
            );
            // The interest base follows the same last-match-wins rules as setTotalCost, so the
            // interest is charged on the discounted amount rather than on the list price.
            if (haveDiscount) {
                if (!i_transport.equals("9")) {
                    installment_double = String.valueOf(
                            Math.floor(
                                    (goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - member_day_discount) * installment_rate
                            )
                    );
                }
            }

            if (have_double_eleven_bonus) {
                if (!i_transport.equals("9")) {
                    installment_double = String.valueOf(
                            Math.floor(
                                    (goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - double_eleven_discount) * installment_rate
                            )
                    );
                }
            }
            if (discount_event_rakuten) {
                if (i_transport.equals("9")) {
                    installment_double = String.valueOf(
                            Math.floor(
                                    (ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price) * installment_rate
                            )
                    );
                }
            }
            if (have_mercari_cooperationSeller) {
                installment_double = String.valueOf(Math.floor((goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount) * installment_rate));
            }
            if (have_rakuma_cooperationSeller) {
                if (!i_transport.equals("9")) {
                    installment_double = String.valueOf(
                            Math.floor((goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount) * installment_rate)
                    );
                }
            }
            if (have_mercari_discount) {
                if (!i_transport.equals("9")) {
                    if (have_mercari_cooperationSeller) {
                        installment_double = String.valueOf(
                                Math.floor((goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount - mercari_seller_discount) * installment_rate)
                        );
                    } else if (have_rakuma_cooperationSeller) {
                        installment_double = String.valueOf(
                                Math.floor((goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount - rakuma_seller_discount) * installment_rate)
                        );
                    } else {
                        installment_double = String.valueOf(
                                Math.floor((goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount) * installment_rate)
                        );
                    }
                }
            }
            // Under code "9", one "false" discount entry moves the interest base to
            // ori_total_price_twd, so the interest rises along with the withdrawn discount.
            if (i_transport.equals("9")) {
                if (discount_use_jptojp_list.size() > 0) {
                    Boolean allTeu = true;
                    for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                        if (discount_use_jptojp_list.get(i).equals("false")) {
                            allTeu = false;
                        }
                    }
                    if (!allTeu) {
                        installment_double = String.valueOf(
                                Math.floor(
                                        (ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price) * installment_rate
                                )
                        );
                    }
                }
            }
            // The label is written even for period 0, when it reads 0. The hint text includes the
            // count between the two string resources.
            installment_cost.setText((int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar));
            installment_tv.setText(getString(R.string.zero_card_hint5) + period + getString(R.string.zero_card_hint6));
            if (period == 0) {
                order_installment_layout.setVisibility(View.GONE);
            }
            // Java evaluates the + chain from left to right, so all the int terms are summed
            // before the currency string is appended, and the text starts with a plain number that
            // later parses back cleanly.
            jp_order_total2.setText(
                    goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price  + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
            );
            // The total follows the same sequence of overriding rules as the interest base above,
            // so interest and total stay consistent for every flag combination.
            if (haveDiscount) {
                if (!i_transport.equals("9")) {
                    jp_order_total2.setText(
                            goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - member_day_discount + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                    );
                }
            }

            if (have_double_eleven_bonus) {
                if (!i_transport.equals("9")) {
                    jp_order_total2.setText(
                            goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - double_eleven_discount + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                    );
                }
            }

            if (discount_event_rakuten) {
                if (i_transport.equals("9")) {
                    jp_order_total2.setText(
                            ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                    );
                }
            }
            if (have_mercari_cooperationSeller) {
                jp_order_total2.setText(
                        goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                );
            }
            if (have_rakuma_cooperationSeller) {
                if (!i_transport.equals("9")) {
                    jp_order_total2.setText(
                            goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                    );
                }
            }
            if (have_mercari_discount) {
                if (!i_transport.equals("9")) {
                    if (have_mercari_cooperationSeller) {
                        jp_order_total2.setText(
                                goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount - mercari_discount + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                        );
                    } else if (have_rakuma_cooperationSeller) {
                        jp_order_total2.setText(
                                goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - rakuma_seller_discount - mercari_discount + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                        );
                    } else {
                        jp_order_total2.setText(
                                goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_discount + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                        );
                    }
                }
            }
            if (i_transport.equals("9")) {
                if (discount_use_jptojp_list.size() > 0) {
                    Boolean allTeu = true;
                    for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                        if (discount_use_jptojp_list.get(i).equals("false")) {
                            allTeu = false;
                        }
                    }
                    if (!allTeu) {
                        jp_order_total2.setText(
                                ori_total_price_twd + Integer.valueOf(serviceFee) - use_reward - coupon_price + (int) Double.parseDouble(installment_double) + getString(R.string.category_nt_dollar)
                        );
                    }
                }
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "setZeroCardCost Exception :  " + e);
        }
    }

    /**
     * The member id stored under "ID" in the "TELNOTOR" preferences serves both as the login test
     * and as the id that every request posts.
     */
    private Boolean checkLogin() {
        id = getSharedPreferences("TELNOTOR", MODE_PRIVATE).getString("ID", null);
        if (id != null) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Every list is created before the first request. parseOrderJson appends to them, and the
     * transport listeners call discount_use_jptojp_list.size(), so the lists must exist even when
     * the reply has no discounts.
     */
    private void initOrderData() {
        cart_id_List = new ArrayList<>();
        m_id_List = new ArrayList<>();
        href_List = new ArrayList<>();
        url_List = new ArrayList<>();
        seller_List = new ArrayList<>();
        img_List = new ArrayList<>();
        spec_List = new ArrayList<>();
        title_List = new ArrayList<>();
        unit_price_List = new ArrayList<>();
        quantity_List = new ArrayList<>();
        subtotal_List = new ArrayList<>();
        ori_unit_price_List = new ArrayList<>();
        ori_subtotal_List = new ArrayList<>();
        rakuten_events_list = new ArrayList<>();
        use_coupon_id = new ArrayList<>();
        use_coupon_string = new ArrayList<>();
        use_coupon_i_transport = new ArrayList<>();
        use_coupon_percent = new ArrayList<>();
        use_coupon_price = new ArrayList<>();
        use_coupon_end_time = new ArrayList<>();
        use_coupon_memo = new ArrayList<>();
        use_coupon_img = new ArrayList<>();
        use_coupon = new ArrayList<>();
        use_coupon_view = new ArrayList<>();
        use_coupon_limit_price = new ArrayList<>();
        use_coupon_state = new ArrayList<>();

        // init the discount
        discount_msg_list = new ArrayList<>();
        discount_event_link_list = new ArrayList<>();
        discount_percent_list = new ArrayList<>();
        discount_use_jptojp_list = new ArrayList<>();
    }

    /**
     * Posts action buy_now with the cart arrays from the Intent and hands the reply to
     * parseOrderJson. The progress dialog stays up until the reply or the error arrives.
     */
    private void getOrderDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        // One shared request queue serves every call.
        RequestQueue queue = getRequestQueue();
        StringRequest request = new StringRequest(Request.Method.POST,
                ORDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Order :  " + response);
                        // checkNeedLogin is handed the raw reply before it is parsed. Parsing then
                        // goes ahead either way.
                        BaseConfig.checkNeedLogin(JpItemOrderActivity.this, response);
                        parseOrderJson(response);
                        progressDialog.dismiss();
                        // After the parse has shown and hidden many sections, the view is scrolled
                        // back to the top, replacing the scroll that initListener posted.
                        nestedScrollView.scrollTo(0, 0);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                Toast.makeText(JpItemOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "buy_now");
                params.put("id", "" + id);
                // The date string from BaseConfig.getDate goes in under "tokon", the key this
                // endpoint reads. The credit-card, ezway and item-check requests use "token"
                // instead.
                params.put("tokon", BaseConfig.getDate());
                // The array fields use indexed keys such as cart_id[0], unit_price[0] and
                // quantity[0], one triple per Intent item.
                for (int i = 0; i < cart_id_list.size(); i++) {
                    params.put("cart_id[" + i + "]", "" + cart_id_list.get(i));
                    params.put("unit_price[" + i + "]", "" + unit_price_list.get(i));
                    params.put("quantity[" + i + "]", "" + quantity_list.get(i));
                }
                // With two or more items, the params are returned as a TreeMap, so they reach
                // Volley in key order: action, cart_id[0], cart_id[1], id, quantity[0], and so on.
                // As text, cart_id[10] sorts before cart_id[2]. A single item returns the HashMap.
                Map<String, String> treeMap = new TreeMap<>(params);
                if (cart_id_list.size() >= 2) {
                    if (BaseConfig.TEST_MODE) {
                        Log.i("telnotor_debug", "URL:" + ORDER_URL);
                        Log.i("telnotor_debug", "treeMap params:" + treeMap.toString().replaceAll("=", ":").replaceAll(", ", "\n"));
                        BaseConfig.getPostManData(ORDER_URL, treeMap.toString());
                    }
                    return treeMap;
                } else {
                    if (BaseConfig.TEST_MODE) {
                        Log.i("telnotor_debug", "URL:" + ORDER_URL);
                        Log.i("telnotor_debug", "params:" + params);
                        BaseConfig.getPostManData(ORDER_URL, params.toString());
                    }
                    return params;
                }
            }
        };
        // A 30-second timeout with one retry, so this lookup may reach the server twice.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        queue.add(request);
    }

    // Fills the order screen, its lists and the discount / payment state from the server's order JSON.
    private void parseOrderJson(String orderString) {
        // The sections are handled in a fixed order because later ones read what earlier ones set.
        // goods_price_tw and serviceFee from "order" feed the cost calls inside cooperationSeller
        // and discountTagList, and setOrderRecyclerView must run before the defaults at the end
        // are checked. A JSONException in an unguarded section skips everything after it.
        try {
            JSONObject obj = new JSONObject(orderString);
            // An error_code shows a non-cancelable dialog whose button finishes the screen.
            // Parsing still continues below with whatever other fields the reply has.
            if (obj.has("error_code")) {
                final Dialog dialog = new Dialog(JpItemOrderActivity.this);
                dialog.setContentView(R.layout.need_login_dialog);
                Window window = dialog.getWindow();
                // A transparent window background, so only the dialog layout is drawn.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView content = dialog.findViewById(R.id.login_alert);
                content.setText((obj.getString("error_msg")));
                ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                dialog.setCancelable(false);
                dialog.show();
                RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                know_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
            if (obj.has("order")) {
                // The section is parsed from its string form, which works whether the field holds
                // an object or a JSON string.
                JSONObject order = new JSONObject(obj.getString("order"));
                order_pay_all_tw.setText(getString(R.string.order_tw) + order.get("goods_price_tw")+getString(R.string.category_nt_dollar));
                order_pay_all_jp.setText(getString(R.string.order_jp) + order.get("goods_price")+getString(R.string.category_nt_dollar_jp));
                order_exchange_rate.setText(order.getString("exchange_rate"));
                order_servicefee.setText(order.getString("service_fee")+" "+getString(R.string.category_nt_dollar));
                order_wonprice_jp.setText(order.getString("goods_price")+" "+getString(R.string.category_nt_dollar_jp));
                order_wonprice_tw.setText(order.getString("goods_price_tw")+" "+getString(R.string.category_nt_dollar));

                ori_total_price_jpy = Integer.valueOf(order.getString("ori_goods_price"));
                ori_total_price_twd = Integer.valueOf(order.getString("ori_goods_price_tw"));
                serviceFee= order.getString("service_fee");
                // An empty or "null" service fee becomes "0", because every cost computation
                // parses serviceFee with Integer.valueOf.
                if(serviceFee.length()==0 || serviceFee.equals("null")){
                    serviceFee="0";
                }
                goods_price_jpy= Integer.valueOf(order.getString("goods_price"));
                goods_price_tw= Integer.valueOf(order.getString("goods_price_tw"));
                // first_total is the goods price plus the service fee, shown before any reward,
                // coupon or event is applied.
                first_total=goods_price_tw + Integer.valueOf(serviceFee);
                jp_order_total2.setText(first_total+ getString(R.string.category_nt_dollar));

            }if (obj.has("items")) {
                JSONArray aArray = new JSONArray(obj.getString("items"));
                // The item count is shown in two places, both taken from the array length.
                order_count.setText("" + aArray.length());
                order_quantity.setText("" + aArray.length());
                for(int i=0;i<aArray.length();i++) {
                    cart_id_List.add(aArray.getJSONObject(i).getString("cart_id"));
                    m_id_List.add(aArray.getJSONObject(i).getString("m_id"));
                    href_List.add(aArray.getJSONObject(i).getString("href"));
                    url_List.add(aArray.getJSONObject(i).getString("url"));
                    seller_List.add(aArray.getJSONObject(i).getString("seller"));
                    spec_List.add(aArray.getJSONObject(i).getString("spec"));
                    title_List.add(aArray.getJSONObject(i).getString("title"));
                    unit_price_List.add(aArray.getJSONObject(i).getString("unit_price"));
                    quantity_List.add(aArray.getJSONObject(i).getString("quantity"));
                    subtotal_List.add(aArray.getJSONObject(i).getString("subtotal"));
                    ori_unit_price_List.add(aArray.getJSONObject(i).getString("updated_unit_price"));
                    ori_subtotal_List.add(aArray.getJSONObject(i).getString("oritotal"));
                    // An image url without "http" gets "https:" prefixed, which fits
                    // protocol-relative values such as //host/path.
                    if(aArray.getJSONObject(i).getString("img").contains("http")){
                        img_List.add(aArray.getJSONObject(i).getString("img"));
                    }else {
                        img_List.add("https:"+aArray.getJSONObject(i).getString("img"));
                    }
                    // Any item whose href or url contains that host sets isMercariCheck. The check
                    // request is sent once, after all items are read.
                    if(aArray.getJSONObject(i).getString("href").contains("jp.mercari.com") || aArray.getJSONObject(i).getString("url").contains("jp.mercari.com")){
                        isMercariCheck=true;
                    }
                }
                if (isMercariCheck) {
                    getItemCheckDataInfo();
                }
            }if (obj.has("mms")) {
                JSONObject mms = new JSONObject(obj.getString("mms"));
                order_account.setText(mms.getString("account_balance")+" "+getString(R.string.category_nt_dollar));

                // A "null" balance hides the reward row and limits input to 0. Otherwise Reward
                // becomes the balance string, and the filter limits input to it until the focus
                // listener narrows the limit further.
                if (mms.has("reward_balance")) {
                    if (mms.getString("reward_balance").equals("null")) {
                        relativeLayout8.setVisibility(View.GONE);
                        order_reward1.setText("0 "+getString(R.string.category_nt_dollar));
                        Reward = "0";
                        InputFilter inputRangeFilter = new MinMaxFilter("0","0");
                        order_reward2.setFilters(new InputFilter[] {inputRangeFilter});
                    } else {
                        order_reward1.setText(mms.getString("reward_balance")+" "+getString(R.string.category_nt_dollar));
                        Reward = mms.getString("reward_balance");
                        InputFilter inputRangeFilter = new MinMaxFilter("0", "" + mms.getString("reward_balance"));
                        order_reward2.setFilters(new InputFilter[] {inputRangeFilter});
                    }
                }
            }if (obj.has("discount")) {
                JSONObject discount = new JSONObject(obj.getString("discount"));

                // The service-fee event is on only for a message that is non-empty and is neither
                // "false" nor "null". event_service then makes the transport listeners waive or
                // restore the fee.
                if (discount.has("service_msg") && discount.getString("service_msg").length()>0 && !discount.getString("service_msg").equals("false") && !discount.getString("service_msg").equals("null")) {
                    order_servicefee_event.setVisibility(View.VISIBLE);
                    order_servicefee_event.setText(discount.getString("service_msg"));
                    event_service=true;
                }
                try {
                    // Each entry adds one tag to both tag rows and one value to each discount_*
                    // list, so child i of either row matches list index i. The transport listeners
                    // rely on that when they hide or show tags by index.
                    if (discount.has("discount_set")) {
                        JSONArray discount_set = new JSONArray(discount.getString("discount_set"));
                        if(discount_set.length()>0){
                            linearLayout_discount_set.removeAllViews();
                            linearLayout_discount_set.setVisibility(View.VISIBLE);
                            linearLayout_discount_set2.removeAllViews();
                            linearLayout_discount_set2.setVisibility(View.VISIBLE);

                            for (int i = 0; i < discount_set.length(); i++) {
                                discount_msg_list.add(discount_set.getJSONObject(i).getString("discount_msg"));
                                discount_event_link_list.add(discount_set.getJSONObject(i).getString("discount_event_link"));
                                discount_percent_list.add(discount_set.getJSONObject(i).getString("discount_percent"));
                                Boolean use_jptojp=true;
                                // An entry whose discount_msg equals any value in the top-level
                                // discountMsgCheck array is stored as "false". Under code "9", a
                                // single such entry makes every cost rule fall back to
                                // ori_total_price_twd.
                                if (obj.has("discountMsgCheck")) {
                                    JSONArray discountMsgCheck = new JSONArray(obj.getString("discountMsgCheck"));
                                    for (int j = 0; j < discountMsgCheck.length(); j++) {
                                        if(discount_msg_list.get(i).equals(discountMsgCheck.get(j))) {
                                            use_jptojp=false;
                                        }
                                    }
                                }
                                discount_use_jptojp_list.add(use_jptojp+"");
                                final TextView tv = new TextView(this);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp.setMargins(0, 5, 5, 0);
                                tv.setLayoutParams(lp);
                                tv.setText(discount_set.getJSONObject(i).getString("discount_msg"));
                                tv.setTextColor(getResources().getColor(R.color.white));
                                tv.setBackgroundColor(getResources().getColor(R.color.red));
                                tv.setPadding(5, 0, 5, 0);
                                tv.setTextSize(12);
                                final String event_url=discount_set.getJSONObject(i).getString("discount_event_link");
                                // A tag is tappable only when its link is non-empty and not
                                // "null". The link is opened as given, with no domain prefix.
                                if(event_url.length()>0 && !event_url.equals("null")){
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                                            intent.putExtra("url",event_url);
                                            startActivity(intent);
                                        }
                                    });
                                }
                                linearLayout_discount_set.addView(tv);
                                final TextView tv2 = new TextView(this);
                                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp2.setMargins(0, 5, 5, 0);
                                tv2.setLayoutParams(lp2);
                                tv2.setText(discount_set.getJSONObject(i).getString("discount_msg"));
                                tv2.setTextColor(getResources().getColor(R.color.white));
                                tv2.setBackgroundColor(getResources().getColor(R.color.red));
                                tv2.setPadding(5, 0, 5, 0);
                                tv2.setTextSize(12);
                                final String event_url2=discount_set.getJSONObject(i).getString("discount_event_link");
                                if(event_url2.length()>0 && !event_url2.equals("null")){
                                    tv2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                                            intent.putExtra("url",event_url2);
                                            startActivity(intent);
                                        }
                                    });
                                }
                                linearLayout_discount_set2.addView(tv2);

                            }
                        }
                    }
                }catch (JSONException e) {
                    Log.i("telnotor_debug", "discount_set Exception :  " + e);
                }
                // The top-level discount_msg is shown next to both price lines. Some messages also
                // turn on the discount_event_rakuten path below.
                if (discount.has("discount_msg")&& discount.getString("discount_msg").length()>0) {
                    order_wonprice_event.setVisibility(View.VISIBLE);
                    order_wonprice_event.setText(discount.getString("discount_msg"));
                    order_wonprice_event2.setVisibility(View.VISIBLE);
                    order_wonprice_event2.setText(discount.getString("discount_msg"));
                    try {
                        // A message over 10 characters gets layout params that place its label
                        // between the price title and the amount, on a single line.
                        if (discount.getString("discount_msg").length() > 10) {
                            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            relativeParams.addRule(RelativeLayout.RIGHT_OF, order_wonprice_tv.getId());
                            relativeParams.addRule(RelativeLayout.LEFT_OF, order_wonprice_jp.getId());
                            relativeParams.setMargins(5, 0, 5, 0);
                            relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            order_wonprice_event.setLayoutParams(relativeParams);
                            order_wonprice_event.setSingleLine(true);

                            RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            relativeParams2.addRule(RelativeLayout.RIGHT_OF, order_pay_all_tv.getId());
                            relativeParams2.addRule(RelativeLayout.LEFT_OF, order_pay_all_tw.getId());
                            relativeParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                            relativeParams2.setMargins(5, 0, 5, 0);
                            order_wonprice_event2.setLayoutParams(relativeParams2);
                        }
                        // discount_event_rakuten is set only when the message equals an entry of
                        // rakuten_events_list, which initOrderData creates empty.
                        if (rakuten_events_list.size()>0){
                            for(int i = 0; i < rakuten_events_list.size(); i++) {
                                if(discount.getString("discount_msg").equals(rakuten_events_list.get(i))){
                                    discount_event_rakuten=true;
                                    discount_percent_rakuten=Double.valueOf(discount.getString("discount_percent"));
                                    discount_rakuten_msg=discount.getString("discount_msg");
                                }
                            }
                        }

                    }catch (Exception e){
                        // layout or rakuten lookup failures are ignored
                    }
                    // For two exact message values, both labels are hidden again.
                    if(discount.getString("discount_msg").equals("RAKUMA5%回饋")){
                        order_wonprice_event.setVisibility(View.GONE);
                        order_wonprice_event2.setVisibility(View.GONE);
                    } else if (discount.getString("discount_msg").equals("日本Yahoo購物5%回饋")){
                        order_wonprice_event.setVisibility(View.GONE);
                        order_wonprice_event2.setVisibility(View.GONE);
                    }
                }
            }
            try {
                // A non-zero discountPercent turns the seller discount on. The row shows the
                // percent and cap, and orderDiscount becomes mercari_seller_discount. The total is
                // recomputed straight away because the first total was drawn earlier in this
                // method without it.
                if (obj.has("cooperationSeller") && obj.getString("cooperationSeller").length() > 0 && !obj.getString("cooperationSeller").equals("null")) {
                    JSONObject cooperationSeller = new JSONObject(obj.getString("cooperationSeller"));
                    if (cooperationSeller.has("discountPercent") && cooperationSeller.getString("discountPercent").length() > 0 && !cooperationSeller.getString("discountPercent").equals("0") && !cooperationSeller.getString("discountPercent").equals("null")) {
                        have_mercari_cooperationSeller = true;
                        order_mercari_layout.setVisibility(View.VISIBLE);
                        jp_order_mercari_tv.setText(getString(R.string.mercari_tag_1) + cooperationSeller.getString("discountPercent") + getString(R.string.mercari_tag_2));
                        if (cooperationSeller.has("maxDiscount")) {
                            try {
                                int maxDiscount = Integer.valueOf(cooperationSeller.getString("maxDiscount"));
                                if (maxDiscount > 0) {
                                    jp_order_mercari_tv2.setVisibility(View.VISIBLE);
                                    // The cap is formatted with mDecimalFormat, so 12000 prints as
                                    // 12,000.
                                    jp_order_mercari_tv2.setText("(上限￥"+ mDecimalFormat.format(maxDiscount) +"日幣)");
                                }
                            } catch (Exception e) {
                                Log.i("telnotor_debug", "maxDiscount Exception : " + e);
                            }
                        }
                        if (cooperationSeller.has("orderDiscount")) {
                            jp_order_mercari.setText("台幣-"+ cooperationSeller.getString("orderDiscount") + "元");
                            mercari_seller_discount = cooperationSeller.getInt("orderDiscount");
                            if(select_use.equals("2")){
                                setZeroCardCost(zero_card_installment);
                            }else{
                                setTotalCost();
                            }
                        } else {
                            mercari_seller_discount = 0;
                        }
                    }
                }
            } catch (JSONException e) {
                Log.i("telnotor_debug", "cooperationSeller Exception :  " + e);
            }

            try {
                // length() > 2 skips the empty-array text "[]". Entry 0 fills the mercari discount
                // row. Every later entry sets have_rakuma_cooperationSeller and overwrites the one
                // rakuma row, so the last entry wins.
                if (obj.has("discountTagList") && obj.getString("discountTagList").length() > 2) {
                    JSONArray discountTagList = new JSONArray(obj.getString("discountTagList"));
                    for (int i = 0; i < discountTagList.length(); i++) {
                        if (i == 0) {
                            have_mercari_discount = true;
                            order_mercari_discount_layout.setVisibility(View.VISIBLE);
                            jp_order_mercari_discount_tv.setText(discountTagList.getJSONObject(i).getString("title"));
                            if (discountTagList.getJSONObject(i).has("maxDiscountJPY")) {
                                try {
                                    int maxDiscount = Integer.valueOf(discountTagList.getJSONObject(i).getString("maxDiscountJPY"));
                                    if (maxDiscount > 0) {
                                        jp_order_mercari_discount_tv2.setVisibility(View.VISIBLE);
                                        jp_order_mercari_discount_tv2.setText("(上限￥"+ mDecimalFormat.format(maxDiscount) +"日幣)");
                                    }
                                } catch (Exception e) {
                                    Log.i("telnotor_debug", "maxDiscountJPY Exception : " + e);
                                }
                            }
                            if (discountTagList.getJSONObject(i).has("orderDiscount")) {
                                jp_order_mercari_discount.setText("台幣-"+discountTagList.getJSONObject(i).getString("orderDiscount") + "元");
                                mercari_discount = discountTagList.getJSONObject(i).getInt("orderDiscount");
                                if(select_use.equals("2")){
                                    setZeroCardCost(zero_card_installment);
                                }else{
                                    setTotalCost();
                                }
                            } else {
                                mercari_discount = 0;
                            }
                        } else {
                            have_rakuma_cooperationSeller = true;
                            order_rakuma_layout.setVisibility(View.VISIBLE);
                            jp_order_rakuma_tv.setText(discountTagList.getJSONObject(i).getString("title"));
                            if (discountTagList.getJSONObject(i).has("maxDiscountJPY")) {
                                try {
                                    int maxDiscount = Integer.valueOf(discountTagList.getJSONObject(i).getString("maxDiscountJPY"));
                                    if (maxDiscount > 0) {
                                        jp_order_rakuma_tv2.setVisibility(View.VISIBLE);
                                        jp_order_rakuma_tv2.setText("(上限￥" + mDecimalFormat.format(maxDiscount) + "日幣)");
                                    }
                                } catch (Exception e) {
                                    Log.i("telnotor_debug", "maxDiscount Exception : " + e);
                                }
                            }
                            if (discountTagList.getJSONObject(i).has("orderDiscount")) {
                                jp_order_rakuma.setText("台幣-" + discountTagList.getJSONObject(i).getString("orderDiscount") + "元");
                                rakuma_seller_discount = discountTagList.getJSONObject(i).getInt("orderDiscount");
                                if (select_use.equals("2")) {
                                    setZeroCardCost(zero_card_installment);
                                } else {
                                    setTotalCost();
                                }
                            } else {
                                rakuma_seller_discount = 0;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                Log.i("telnotor_debug", "discountTagList Exception :  " + e);
            }
            try {
                // A placeholder is inserted before the first coupon, so index 0 means "no coupon".
                // It is added only when the array has a coupon, so an empty array leaves
                // have_coupon false and the coupon section hidden.
                if (obj.has("coupon_list") && !obj.getString("coupon_list").equals("null")) {
                    JSONArray coupon_list = new JSONArray(obj.getString("coupon_list"));
                    for (int i = 0; i < coupon_list.length(); i++) {
                        if (i == 0) {
                            use_coupon_id.add("0");
                            use_coupon_string.add(getString(R.string.coupon_hint4));
                            use_coupon_i_transport.add("0");
                            use_coupon_percent.add("0");
                            use_coupon_price.add("0");
                            use_coupon_end_time.add("0");
                            use_coupon_limit_price.add("0");
                            use_coupon_state.add("0");
                            use_coupon_memo.add("0");
                            use_coupon_img.add("0");
                        }
                        use_coupon_id.add(coupon_list.getJSONObject(i).getString("coupon_id"));
                        use_coupon_string.add(coupon_list.getJSONObject(i).getString("abstract"));
                        use_coupon_i_transport.add(coupon_list.getJSONObject(i).getString("coupon_i_transport"));
                        use_coupon_percent.add(coupon_list.getJSONObject(i).getString("use_percent"));
                        use_coupon_price.add(coupon_list.getJSONObject(i).getString("use_price"));
                        use_coupon_end_time.add(coupon_list.getJSONObject(i).getString("end_time"));
                        use_coupon_limit_price.add(coupon_list.getJSONObject(i).getString("limit_price"));
                        use_coupon_state.add(coupon_list.getJSONObject(i).getString("use_state"));
                        use_coupon_memo.add(coupon_list.getJSONObject(i).getString("use_kind"));
                        if (coupon_list.getJSONObject(i).has("mobile_img")) {
                            use_coupon_img.add(coupon_list.getJSONObject(i).getString("mobile_img"));
                        } else {
                            use_coupon_img.add("0");
                        }
                    }
                    if (use_coupon_id.size() > 0) {
                        have_coupon = true;
                        // The reply usually arrives before any toggle is on, and then "-1" is
                        // passed, so only coupons whose transport text contains "-1" start
                        // enabled. The transport default checked at the end rebuilds the list with
                        // the real code.
                        if(order_oversea1.isChecked() || order_oversea2.isChecked() || order_oversea3.isChecked() || order_oversea4.isChecked()){
                            setCouponView(i_transport);
                        }else{
                            setCouponView("-1");
                        }
                    }
                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "Exception " + e);
            }
            // The member-day reward event runs only when the flag is the string "true". Its
            // threshold set and title are read before the banner text is built.
            if (obj.has("membersday_feedback_price_msg") && obj.getString("membersday_feedback_price_msg").length() > 0 && obj.getString("membersday_feedback_price_msg").equals("true")) {
                relativeLayout7_event4.setVisibility(View.VISIBLE);
                membersday_feedback_price_msg = true;
                try {
                    if (obj.has("membersday_feedback_reward_set")) {
                        JSONObject membersday_feedback_reward_set = new JSONObject(obj.getString("membersday_feedback_reward_set"));
                        membersday_key = new ArrayList<>();
                        membersday_value = new ArrayList<>();
                        // Keys and values are copied in iteration order into two parallel lists.
                        // setEvent_membersday_feedback_price_msg treats them as rising thresholds
                        // with their rewards.
                        Iterator<String> keys = membersday_feedback_reward_set.keys();
                        while (keys.hasNext()) {
                            String curKey = keys.next();
                            membersday_key.add(curKey);
                            membersday_value.add(membersday_feedback_reward_set.getString(curKey));
                        }
                    }
                    if (obj.has("membersday_feedback_price_msg_title")) {
                        title7_event.setText(obj.getString("membersday_feedback_price_msg_title"));
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "membersday Exception " + e);
                }
                // The banner is first evaluated with goods_price_tw. The transport listeners
                // evaluate it again or hide it.
                setEvent_membersday_feedback_price_msg(goods_price_tw+"");
                final String event_link=obj.getString("membersday_feedback_price_url");
                title7_event_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                        // A relative link is prefixed with BaseConfig.getDomain(), and an absolute
                        // one is opened as given.
                        if(!event_link.contains("http")){
                            intent.putExtra("url",BaseConfig.getDomain()+event_link);
                        }else {
                            intent.putExtra("url",event_link);
                        }
                        startActivity(intent);
                    }
                });
            }
            try {
                // zero_card_set is read without a has() check. A missing key throws, and the outer
                // catch then skips all zero-card setup, leaving zero_card_check_use false.
                JSONObject zero_card_set = new JSONObject(obj.getString("zero_card_set"));
                // checkUse "true" offers zero card. isZeroCardMember "1" marks a member, who gets
                // the server's interest table; anyone else sees the not-yet panel. Both cases
                // select the bank account by default.
                if(zero_card_set.getString("checkUse").equals("true")){
                    zero_card_check_use=true;
                    pay_zero_card_ly.setVisibility(View.VISIBLE);
                    if(!zero_card_set.getString("isZeroCardMember").equals("1")){
                        isZeroCardMember=false;
                        relativeLayout_pay_zero_card_not_yet.setVisibility(View.VISIBLE);
                        pay_account.setChecked(true);
                        pay_zero_card_tv.setText(getString(R.string.aftee_hint3));
                        if(zero_card_set.has("eventTitle")){
                            if(!zero_card_set.getString("eventTitle").equals("false") && !zero_card_set.getString("eventTitle").equals("null") ){
                                zero_card_hint2.setText(zero_card_set.getString("eventTitle"));
                                final String url=zero_card_set.getString("eventLink");
                                zero_card_hint2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url",BaseConfig.getDomain()+url);
                                        startActivity(intent);
                                    }
                                });
                                if(zero_card_set.getString("eventLink").contains("202504")){
                                    zero_card_hint2.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                    zero_card_hint2.setTextColor(getResources().getColor(R.color.white));
                                }
                            }else{
                                zero_card_hint2.setVisibility(View.GONE);
                                // Without an event title, the event hint is hidden and
                                // zero_card_hint1 is shifted 28dp from the left, converted to
                                // pixels for the device density.
                                int px_left_r= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
                                RelativeLayout.LayoutParams relativeParams_hint1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                relativeParams_hint1.setMargins(px_left_r,0,0,0);
                                zero_card_hint1.setLayoutParams(relativeParams_hint1);
                            }
                        }
                    }else{
                        isZeroCardMember=true;
                        pay_account.setChecked(true);
                        pay_zero_card_tv.setText(getString(R.string.aftee_hint4));
                        // interestSet is keyed by the count as text, "1" through "30". A missing
                        // key stops the copying at that point, and the counts not yet reached keep
                        // their defaults.
                        JSONObject interestSet = new JSONObject(zero_card_set.getString("interestSet"));
                        try {
                            installment1 = interestSet.getString("1");
                            installment3 = interestSet.getString("3");
                            installment6 = interestSet.getString("6");
                            installment9 = interestSet.getString("9");
                            installment12 = interestSet.getString("12");
                            installment18 = interestSet.getString("18");
                            installment24 = interestSet.getString("24");
                            installment30 = interestSet.getString("30");
                            zero_card_1.setText(getString(R.string.zero_card_installment1)+installment1+ getString(R.string.zero_card_right));
                            zero_card_3.setText(getString(R.string.zero_card_installment3)+installment3+ getString(R.string.zero_card_right));
                            zero_card_6.setText(getString(R.string.zero_card_installment6)+installment6+ getString(R.string.zero_card_right));
                            zero_card_9.setText(getString(R.string.zero_card_installment9)+installment9+ getString(R.string.zero_card_right));
                            zero_card_12.setText(getString(R.string.zero_card_installment12)+installment12+ getString(R.string.zero_card_right));
                            zero_card_18.setText(getString(R.string.zero_card_installment18)+installment18+ getString(R.string.zero_card_right));
                            zero_card_24.setText(getString(R.string.zero_card_installment24)+installment24+ getString(R.string.zero_card_right));
                            zero_card_30.setText(getString(R.string.zero_card_installment30)+installment30+ getString(R.string.zero_card_right));
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "zingala銀角零卡 installment1 Exception :  " + e);
                        }

                        String discountSets = zero_card_set.getString("discountSets");
                        try {
                            if(!discountSets.equals("false")){
                                if(!zero_card_set.getString("discountSets").equals("null")){
                                    // When eventAttended is "false" and discountSets is present,
                                    // every listed count gets its event flag, its own interest
                                    // figure and the event tag. setZeroCardCost then charges 0
                                    // interest for the flagged counts.
                                    if(zero_card_set.getString("eventAttended").equals("false")) {
                                        is_zero_card_n_event = true;

                                        zero_card_hint3.setVisibility(View.VISIBLE);
                                        zero_card_hint3.setText(zero_card_set.getString("detailEventTag"));

                                        JSONArray installment_double = new JSONArray(zero_card_set.getString("discountSets"));
                                        for (int i = 0; i < installment_double.length(); i++) {
                                            try {
                                                String installment = installment_double.getJSONObject(i).getString("installment");

                                                switch (installment) {
                                                    case "1":
                                                        installment_n_event1 = true;
                                                        installment1 = installment_double.getJSONObject(i).getString("interestFee");
                                                        zero_card_1.setText(getString(R.string.zero_card_installment1) + installment1 + getString(R.string.zero_card_right));
                                                        zero_card_event_hint1.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint1.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "3":
                                                        installment_n_event3 = true;
                                                        installment3 = installment_double.getJSONObject(i).getString("interestFee");
                                                        zero_card_3.setText(getString(R.string.zero_card_installment3) + installment3 + getString(R.string.zero_card_right));
                                                        zero_card_event_hint3.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint3.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "6":
                                                        installment_n_event6 = true;
                                                        installment6 = installment_double.getJSONObject(i).getString("interestFee");
                                                        zero_card_6.setText(getString(R.string.zero_card_installment6) + installment6 + getString(R.string.zero_card_right));
                                                        zero_card_event_hint6.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint6.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "9":
                                                        installment_n_event9 = true;
                                                        installment9 = installment_double.getJSONObject(i).getString("interestFee");
                                                        zero_card_9.setText(getString(R.string.zero_card_installment9) + installment9 + getString(R.string.zero_card_right));
                                                        zero_card_event_hint9.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint9.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "12":
                                                        installment_n_event12 = true;
                                                        installment12 = installment_double.getJSONObject(i).getString("interestFee");
                                                        zero_card_12.setText(getString(R.string.zero_card_installment12) + installment12 + getString(R.string.zero_card_right));
                                                        zero_card_event_hint12.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint12.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "18":
                                                        installment_n_event18 = true;
                                                        installment18 = installment_double.getJSONObject(i).getString("interestFee");
                                                        zero_card_18.setText(getString(R.string.zero_card_installment18) + installment18 + getString(R.string.zero_card_right));
                                                        zero_card_event_hint18.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint18.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "24":
                                                        installment_n_event24 = true;
                                                        installment24 = installment_double.getJSONObject(i).getString("interestFee");
                                                        zero_card_24.setText(getString(R.string.zero_card_installment24) + installment24 + getString(R.string.zero_card_right));
                                                        zero_card_event_hint24.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint24.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    case "30":
                                                        installment_n_event30 = true;
                                                        installment30 = installment_double.getJSONObject(i).getString("interestFee");
                                                        zero_card_30.setText(getString(R.string.zero_card_installment30) + installment30 + getString(R.string.zero_card_right));
                                                        zero_card_event_hint30.setVisibility(View.VISIBLE);
                                                        zero_card_event_hint30.setText(zero_card_set.getString("detailEventTag"));
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            } catch (Exception e) {
                                                Log.i("telnotor_debug", "installment_double Exception :  " + e);
                                            }
                                        }
                                        // installment_event shows the same tag when a flagged
                                        // count is picked. One shared listener opens the event
                                        // page from every tag.
                                        installment_event.setText(zero_card_set.getString("detailEventTag"));
                                        if(zero_card_set.has("eventTitle")){
                                            if(!zero_card_set.getString("eventTitle").equals("false") && !zero_card_set.getString("eventTitle").equals("null")){
                                                final String url=zero_card_set.getString("eventLink");
                                                View.OnClickListener onClickListener=new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url",BaseConfig.getDomain()+url);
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
                            // eventTitle is read here without has(). A missing key throws into the
                            // catch below, which also skips zeroCardExtraAlert.
                            if(!zero_card_set.getString("eventTitle").equals("false") && !zero_card_set.getString("eventTitle").equals("null") ){
                                zero_card_hint3.setVisibility(View.VISIBLE);
                                zero_card_hint3.setText(zero_card_set.getString("eventTitle"));
                                zero_card_hint3.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                zero_card_hint3.setTextColor(getResources().getColor(R.color.white));
                                final String url=zero_card_set.getString("eventLink");
                                zero_card_hint3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url",BaseConfig.getDomain()+url);
                                        startActivity(intent);
                                    }
                                });
                                if(zero_card_set.getString("eventLink").contains("202504")){
                                    zero_card_hint3.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                    zero_card_hint3.setTextColor(getResources().getColor(R.color.white));
                                }
                            }
                            // These are per-installment extra notes, each with its own title and
                            // absolute link, opened without the domain prefix. A note overwrites
                            // the event tag text and click handler set above for the same count.
                            if(obj.has("zeroCardExtraAlert")){
                                JSONArray zeroCardExtraAlert = new JSONArray(obj.getString("zeroCardExtraAlert"));
                                for (int i = 0; i < zeroCardExtraAlert.length(); i++) {
                                    try {
                                        String eventLink = zeroCardExtraAlert.getJSONObject(i).getString("eventLink");
                                        String installment = zeroCardExtraAlert.getJSONObject(i).getString("installment");
                                        switch (installment) {
                                            case "1":
                                                zero_card_event_hint1.setVisibility(View.VISIBLE);
                                                zero_card_event_hint1.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                zero_card_event_hint1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url", eventLink);
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case "3":
                                                zero_card_event_hint3.setVisibility(View.VISIBLE);
                                                zero_card_event_hint3.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                zero_card_event_hint3.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url", eventLink);
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case "6":
                                                zero_card_event_hint6.setVisibility(View.VISIBLE);
                                                zero_card_event_hint6.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                zero_card_event_hint6.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url", eventLink);
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case "9":
                                                zero_card_event_hint9.setVisibility(View.VISIBLE);
                                                zero_card_event_hint9.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                zero_card_event_hint9.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url", eventLink);
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case "12":
                                                zero_card_event_hint12.setVisibility(View.VISIBLE);
                                                zero_card_event_hint12.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                zero_card_event_hint12.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url", eventLink);
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case "18":
                                                zero_card_event_hint18.setVisibility(View.VISIBLE);
                                                zero_card_event_hint18.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                zero_card_event_hint18.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url", eventLink);
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case "24":
                                                zero_card_event_hint24.setVisibility(View.VISIBLE);
                                                zero_card_event_hint24.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                zero_card_event_hint24.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url", eventLink);
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case "30":
                                                zero_card_event_hint30.setVisibility(View.VISIBLE);
                                                zero_card_event_hint30.setText(zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                zero_card_event_hint30.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                        intent.putExtra("url", eventLink);
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            default:
                                                break;
                                        }
                                    } catch (Exception e) {
                                        Log.i("telnotor_debug", "installment_double Exception :  " + e);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "zero_card_set Exception :  " + e);
                        }

                    }
                }

            } catch (Exception e) {
                Log.i("telnotor_debug", "zero_card_set Exception :  " + e);
            }
            // use "true" shows the aftee option. from, system_fee and the id list feed
            // AfteeWebview, and new_version178 switches setTotalCost to a fee charged as a
            // percentage.
            if (obj.has("aftee")) {
                try {
                    JSONObject aftee = new JSONObject(obj.getString("aftee"));
                    if (aftee.has("use")) {
                        if (aftee.getString("use").equals("true")) {
                            relativeLayout_pay_method.setVisibility(View.VISIBLE);
                            pay_aftee_ly.setVisibility(View.VISIBLE);
                            aftee_check_use = true;
                        }
                    }
                    if(aftee.has("event_msg") && aftee_check_use){
                        if(aftee.getString("event_msg").length()>0 && !aftee.getString("event_msg").equals("null")){
                            aftee_event_hint.setVisibility(View.VISIBLE);
                            aftee_event_hint.setText(aftee.getString("event_msg"));
                        }
                    }
                    if(aftee.has("url") && (aftee.getString("url").length()>0 && !aftee.getString("url").equals("null"))){
                        final String url = (aftee.getString("url"));
                        aftee_event_hint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url",BaseConfig.getDomain()+url);
                                startActivity(intent);
                            }
                        });
                    }
                    aftee_from = aftee.getString("from");
                    aftee_system_fee = aftee.getString("system_fee");
                    aftee_action = "pay";
                    aftee_local_fee = "0";
                    try {
                        // id may be a JSON array or an object. Both forms end up as the aftee_aid
                        // list of strings, taken from the array items or from the object's values.
                        JSONArray arr = aftee.getJSONArray("id");
                        aftee_aid = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            aftee_aid.add(arr.get(i).toString());
                        }
                    } catch (JSONException e2) {
                        // "id" may also come as an object whose values are the ids
                        try {
                            JSONObject linkedData = new JSONObject(aftee.getString("id"));
                            aftee_aid = new ArrayList<>();
                            Iterator<String> keysItr2 = linkedData.keys();
                            while (keysItr2.hasNext()) {
                                String key = keysItr2.next();
                                aftee_aid.add(linkedData.getString(key));
                            }
                        } catch (Exception e3) {
                            Log.i("telnotor_debug", "aftee Exception e2 :  " + e3);
                        }
                    }
                    if(aftee.has("new_version178")) {
                        if (aftee.getString("new_version178").equals("true")) {
                            new_version178 = true;
                            percentage = aftee.getString("percentage");
                        }
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "aftee Exception :  " + e);
                }
            }
            try {
                // When the pre-order flag is "true", the notice row is shown, and
                // jpShoppingPreorder lets the order requests send pre_order.
                if (obj.has("JpShoppingPreorder") && obj.getString("JpShoppingPreorder").equals("true")) {
                    jpShoppingPreorder = true;
                    relativeLayout7_alert.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "JpShoppingPreorder Exception " + e);
            }
            try{
                // The friend-recommend request is sent on every order load. Its reply only fills
                // linearLayout_friend and sets have_friend_recommend, which the transport toggles
                // use.
                getFriendRecommendDataInfo();

            }catch (Exception e){
                Log.i("telnotor_debug","好友推薦　Exception :  "+e);
            }
            try {
                // Nothing is shown for an empty, "null" or "0" unit. A unit other than "180" is
                // shown as a per-kilogram figure, and "180" picks one of two fixed two-tier texts
                // according to shippingDiscountIs180Old.
                if(obj.has("shippingDiscountUnit") && obj.getString("shippingDiscountUnit").length()>0 && !obj.getString("shippingDiscountUnit").equals("null") && !obj.getString("shippingDiscountUnit").equals("0")){
                    title3_event.setVisibility(View.VISIBLE);
                    if(!obj.getString("shippingDiscountUnit").equals("180")) {
                        title3_event.setText("日本空運優惠"+obj.getString("shippingDiscountUnit")+"元/kg");
                    }
                    else if(obj.getString("shippingDiscountIs180Old").equals("true")){
                        title3_event.setText("日本空運優惠\n1. 單一包裹5kg以下優惠180元/kg\n2. 單一包裹5kg(含)以上優惠150元/kg");
                    }
                    else{
                        title3_event.setText("日本空運優惠\n1. 單一包裹3kg以下優惠180元/kg\n2. 單一包裹3kg(含)以上優惠150元/kg");
                    }
                }
            }catch (Exception e){
                Log.i("telnotor_debug","空運優惠 Exception :  "+e);
            }
            try {
                // The seven event lookups need paymentToken and are sent only when the reply
                // carries one. Each reply arrives independently and may show a banner or change
                // the total at any later point.
                if (obj.has("paymentToken")) {
                    paymentToken = obj.getString("paymentToken");
                    getMmsCashbackDataInfo();
                    getDoubleElevenDataInfo();
                    getDoubleElevenBonusDataInfo();
                    getRakutenCashbackDataInfo();
                    getMercariCashbackDataInfo();
                    getRakumaCashbackDataInfo();
                    getWebsiteCashbackDataInfo();
                }
            }catch (Exception e){
                Log.i("telnotor_debug","2022.07月代標優惠賣家獨享回饋活動　Exception :  "+e);
            }
            // setClickable(false) only blocks taps; setChecked still works. The defaults below
            // test isClickable, so a disabled option is skipped.
            if (obj.has("useTelnotorAir") && obj.getString("useTelnotorAir").equals("false")) {
                order_oversea1.setClickable(false);
                order_oversea1.setBackgroundResource(R.color.q_gray35);
                order_oversea1.setTextColor(getResources().getColor(R.color.white));
                title3_event.setVisibility(View.GONE);
                title3_event2.setVisibility(View.VISIBLE);
                title3_event2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                        intent.putExtra("url",BaseConfig.getDomain()+"/help/index.php?page=282");
                        startActivity(intent);
                    }
                });
            }
            // Either flag greys out order_oversea2 in the same way; the default then falls through
            // to order_oversea3.
            if (obj.has("useTelnotorSea") && obj.getString("useTelnotorSea").equals("false")) {
                order_oversea2.setClickable(false);
                order_oversea2.setBackgroundResource(R.color.q_gray35);
                order_oversea2.setTextColor(getResources().getColor(R.color.white));
            }
            if (obj.has("useMercariSea") && obj.getString("useMercariSea").equals("false")) {
                order_oversea2.setClickable(false);
                order_oversea2.setBackgroundResource(R.color.q_gray35);
                order_oversea2.setTextColor(getResources().getColor(R.color.white));
            }
            // For a volume item, the hint is shown and the first volume option is disabled, so the
            // default below picks jp_order_volume2.
            if (obj.has("isVolumeItem") && obj.getString("isVolumeItem").equals("true")) {
                jp_order_hint3_2.setVisibility(View.VISIBLE);
                jp_order_volume1.setClickable(false);
                jp_order_volume1.setBackgroundResource(R.color.q_gray35);
                jp_order_volume1.setTextColor(getResources().getColor(R.color.white));
            }
            // The adapter must exist before the defaults below fire the transport listener, which
            // calls recyclerAdapter.notifyDataSetChanged.
            setOrderRecyclerView();
            // Defaults are picked by clickability, so this has to run after the useTelnotorAir,
            // useTelnotorSea, useMercariSea and isVolumeItem blocks that disable options. The first
            // clickable choice wins: air, then sea. Otherwise order_oversea3 is checked without
            // testing whether it is clickable.
            if(order_oversea1.isClickable()){
                order_oversea1.setChecked(true);
            }else if(order_oversea2.isClickable()){
                order_oversea2.setChecked(true);
            }else {
                order_oversea3.setChecked(true);
            }
            // The same clickability rule applies. Checking order_partial1 fires its listener,
            // which selects the bank account and resets the zero-card choices when zero card is
            // offered.
            if (order_partial1.isClickable()) {
                order_partial1.setChecked(true);
            } else {
                order_partial2.setChecked(true);
            }
            if (jp_order_volume1.isClickable()) {
                jp_order_volume1.setChecked(true);
            } else {
                jp_order_volume2.setChecked(true);
            }
            if (order_repackage1.isClickable()) {
                order_repackage1.setChecked(true);
            } else {
                order_repackage2.setChecked(true);
            }if (obj.has("isMercari")) {
                if (obj.getString("isMercari").equals("true")) {
                    isMercari = true;
                    relativeLayout_mercari_alert.setVisibility(View.VISIBLE);
                } else {
                    isMercari = false;
                }
            }
        } catch (final JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Rebuilds the coupon radios for a transport code. Row 0 is the "no coupon" choice, and rows 1
     * and up mirror the use_coupon_* lists. A coupon is disabled when the cart's yen sum is below
     * its limit_price or its transport text lacks the code. Exclusivity is kept by hand, because
     * each row is a separate inflated layout.
     */
    private void setCouponView(final String shopping_i_transport){
        /**
         * step 0
         */
        order_coupon_layout.setVisibility(View.GONE);
        // The selected coupon is dropped, so the total falls back to having no coupon until a
        // radio is checked again.
        coupon_id = "";
        coupon_percent = "0";
        coupon_price = 0;
        /**
         * step 1 不使用優惠卷
         */
        View view = getLayoutInflater().inflate(R.layout.coupon_no_use, null);
        // Checking this radio unchecks rows 1 and up, applies the placeholder values at index 0
        // and sets coupon_price to 0.
        RadioButton rb = view.findViewById(R.id.rb);
        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    for(int i = 1; i<use_coupon.size(); i++ ){
                        use_coupon.get(i).setChecked(false);
                    }
                    coupon_id = use_coupon_id.get(0);
                    coupon_percent = use_coupon_percent.get(0);
                    coupon_price = 0;
                    order_coupon_layout.setVisibility(View.GONE);
                    changeCouponUse();
                }
            }
        });
        // The old rows are removed and both lists cleared before the rebuild, so the indices start
        // again at 0 and line up with the data lists.
        linearLayout_coupon.removeAllViews();
        use_coupon.clear();
        use_coupon_view.clear();

        linearLayout_coupon.addView(view);
        use_coupon.add(rb);
        use_coupon_view.add(view);


        /**
         * step 2 新增可選取的優惠卷
         */
        for(int i = 1; i<use_coupon_id.size(); i++){
            final View coupon_view = getLayoutInflater().inflate(R.layout.coupon_use, null);
            RadioButton mrb = coupon_view.findViewById(R.id.rb);
            FrameLayout frameLayout = coupon_view.findViewById(R.id.frameLayout);
            TextView coupon_abstract = coupon_view.findViewById(R.id.coupon_abstract);
            TextView coupon_deadline = coupon_view.findViewById(R.id.coupon_deadline);
            TextView coupon_memo = coupon_view.findViewById(R.id.coupon_memo);
            ImageView coupon_use = coupon_view.findViewById(R.id.coupon_use);

            coupon_abstract.setText(use_coupon_string.get(i));
            coupon_deadline.setText(use_coupon_end_time.get(i));
            coupon_memo.setText(use_coupon_memo.get(i));
            Glide.with(this).load(use_coupon_img.get(i))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(coupon_use);

            // The cart sum is the unit price times the quantity over the server items: 1200 × 2 +
            // 800 × 1 = 3200. It is the same for every coupon and is recomputed on each pass of
            // the loop.
            int sum_temp = 0;
            for(int x = 0; x < unit_price_List.size(); x++){
                sum_temp = sum_temp + (Integer.valueOf(unit_price_List.get(x))*Integer.valueOf(quantity_List.get(x)));
            }
            final int finalI=i;
            /**
             * 僅滿足消費金額 可以選過
             */
            if(sum_temp < Double.valueOf(use_coupon_limit_price.get(i))){
                mrb.setEnabled(false);
                frameLayout.setVisibility(View.VISIBLE);
            }
            /**
             * 物流不對 不能使用
             */
            if(!(use_coupon_i_transport.get(i).contains(shopping_i_transport)) ) {
                mrb.setEnabled(false);
                frameLayout.setVisibility(View.VISIBLE);
            }

            // Checking one row unchecks all the others. A coupon whose use_percent is non-empty,
            // non-zero and not "null" sets coupon_price from use_price and shows the coupon line;
            // any other coupon counts as 0. The percent only acts as a gate, and the amount always
            // comes from use_price.
            mrb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        for(int x = 0; x<use_coupon.size(); x++ ){
                            if(finalI!=x){
                                use_coupon.get(x).setChecked(false);
                            }
                        }

                        coupon_id       = use_coupon_id.get(finalI);
                        coupon_percent  = use_coupon_percent.get(finalI);

                        if(coupon_percent.length() > 0 && !coupon_percent.equals("0") && !coupon_percent.equals("null") ){
                            coupon_price     = Integer.valueOf(use_coupon_price.get(finalI));
                            jp_order_coupon.setText("- " + coupon_price +getString(R.string.category_nt_dollar));
                            jp_order_coupon_tv.setText(use_coupon_string.get(finalI));
                            order_coupon_layout.setVisibility(View.VISIBLE);
                            have_coupon_discount  = true;
                        }else{
                            coupon_price     = 0;
                            order_coupon_layout.setVisibility(View.GONE);
                        }
                        changeCouponUse();
                    }
                }
            });

            linearLayout_coupon.addView(coupon_view);
            use_coupon.add(mrb);
            use_coupon_view.add(coupon_view);
        }

        // With more than five entries, only the first five rows are shown at first: the "no
        // coupon" row and four coupons. The show-more row reveals the rest and then hides itself.
        if(use_coupon_id.size() > 5){
            for ( int i = 5; i<use_coupon_view.size(); i++ ){
                use_coupon_view.get(i).setVisibility(View.GONE);
            }
            relativeLayout_coupon_show_more.setVisibility(View.VISIBLE);
            relativeLayout_coupon_show_more.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    for ( int i = 5; i<use_coupon_view.size(); i++ ){
                        use_coupon_view.get(i).setVisibility(View.VISIBLE);
                        relativeLayout_coupon_show_more.setVisibility(View.GONE);
                    }
                }
            });
        }

        // The whole section becomes visible even when every coupon is disabled, so the "no coupon"
        // choice is always available.
        relativeLayout7_coupon.setVisibility(View.VISIBLE);

        changeCouponUse();
    }
    /**
     * Once a discount coupon has been used (have_coupon_discount is only ever set true), each
     * coupon change zeroes the reward entry, recomputes the total and caps the displayed reward
     * balance at the amount left to pay. Example: goods 2000, fee 0, coupon 100 give reward_new
     * 1900, so a Reward of "2500" is shown as 1900.
     */
    private void changeCouponUse() {
        if(have_coupon_discount){
            order_reward2.setText("0");
            order_reward2.clearFocus();
        }
        if(have_coupon_discount){
            if(select_use.equals("2")){
                setZeroCardCost(zero_card_installment);
            }else{
                setTotalCost();
            }
            int reward_new = goods_price_tw + Integer.valueOf(serviceFee) - coupon_price;
            int reward_old = Integer.parseInt(Reward);
            if(have_mercari_cooperationSeller){
                reward_new -= mercari_seller_discount;
            }
            if(have_rakuma_cooperationSeller){
                reward_new -= rakuma_seller_discount;
            }
            if(have_mercari_discount){
                reward_new -= mercari_discount;
            }
            Log.i("debug","reward_new : "+reward_new);
            Log.i("debug","reward_old : "+reward_old);
            if(reward_old>=reward_new){
                order_reward1.setText(reward_new + " "+getString(R.string.category_nt_dollar));
            }else{
                order_reward1.setText(reward_old + " "+getString(R.string.category_nt_dollar));
            }
        }
    }

    /**
     * Shows the first-payment reward line for a price. Below the first threshold the banner is
     * hidden; otherwise the reward for the highest threshold reached is used, with a deposit date
     * 4 days after BaseConfig.getDate. Example: keys 3000 and 10000 with values 100 and 300, and a
     * price of 5000, pick 100.
     */
    private void setEvent_membersday_feedback_price_msg(String price){

        Log.i("telnotor_debug","membersday_feedback_price_msg :  "+ price);

        try{
            String membersday_date;
            // BaseConfig.getDate must return dd/MM/yyyy for the parse to succeed. If it fails, the
            // message carries an empty date.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(format.parse(BaseConfig.getDate()));
                calendar.add(Calendar.DATE, 4 );
                membersday_date = new SimpleDateFormat("MM/dd").format(calendar.getTime());
            } catch (ParseException e) {
                membersday_date = "";
                e.printStackTrace();
            }

            // Fewer than three keys give two tiers. Three or more keys use only the first three,
            // in list order.
            if(membersday_key.size() < 3){
                if(Integer.valueOf(price) < Integer.valueOf(membersday_key.get(0))){
                    relativeLayout7_event4.setVisibility(View.GONE);
                }else if(Integer.valueOf(price) >= Integer.valueOf(membersday_key.get(0)) && Integer.valueOf(price) < Integer.valueOf(membersday_key.get(1))){
                    relativeLayout7_event4.setVisibility(View.VISIBLE);
                    title7_event_hint.setText("恭喜您！您的第一次付款金額"+mDecimalFormat.format(Double.parseDouble(price)) +"元，已獲得"+membersday_value.get(0)+"元回饋金。回饋金將於("+membersday_date+")午夜12點存入您的帳戶。");
                }else if(Integer.valueOf(price) >= Integer.valueOf(membersday_key.get(1))){
                    relativeLayout7_event4.setVisibility(View.VISIBLE);
                    title7_event_hint.setText("恭喜您！您的第一次付款金額"+mDecimalFormat.format(Double.parseDouble(price)) +"元，已獲得"+membersday_value.get(1)+"元回饋金。回饋金將於("+membersday_date+")午夜12點存入您的帳戶。");
                }
            }else{
                if(Integer.valueOf(price) < Integer.valueOf(membersday_key.get(0))){
                    relativeLayout7_event4.setVisibility(View.GONE);
                }else if(Integer.valueOf(price) >= Integer.valueOf(membersday_key.get(0)) && Integer.valueOf(price) < Integer.valueOf(membersday_key.get(1))){
                    relativeLayout7_event4.setVisibility(View.VISIBLE);
                    title7_event_hint.setText("恭喜您！您的第一次付款金額"+mDecimalFormat.format(Double.parseDouble(price)) +"元，已獲得"+membersday_value.get(0)+"元回饋金。回饋金將於("+membersday_date+")午夜12點存入您的帳戶。");
                }else if(Integer.valueOf(price) >= Integer.valueOf(membersday_key.get(1)) && Integer.valueOf(price) < Integer.valueOf(membersday_key.get(2))){
                    relativeLayout7_event4.setVisibility(View.VISIBLE);
                    title7_event_hint.setText("恭喜您！您的第一次付款金額"+mDecimalFormat.format(Double.parseDouble(price)) +"元，已獲得"+membersday_value.get(1)+"元回饋金。回饋金將於("+membersday_date+")午夜12點存入您的帳戶。");
                }else if(Integer.valueOf(price) >= Integer.valueOf(membersday_key.get(2))){
                    relativeLayout7_event4.setVisibility(View.VISIBLE);
                    title7_event_hint.setText("恭喜您！您的第一次付款金額"+mDecimalFormat.format(Double.parseDouble(price)) +"元，已獲得"+membersday_value.get(2)+"元回饋金。回饋金將於("+membersday_date+")午夜12點存入您的帳戶。");
                }
            }

        }catch (Exception e){
            Log.i("telnotor_debug","Exception :  "+e);
        }
    }

    /**
     * Nested scrolling is turned off, so the list moves with the surrounding NestedScrollView
     * instead of scrolling on its own. The divider follows the manager's vertical orientation.
     */
    private void setOrderRecyclerView(){
        recyclerView = findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);

        recyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

    }

    /**
     * Posts the order to ORDER_URL with the given action: "t_pay1" for the bank account,
     * "t_pay1_ft" after aftee. On error_code "0" it may open AccountDoneUpdateActivity when
     * verified is "false", and then runs the ezway check, which closes this screen. Code "258" on
     * a bank-account payment shows the insufficient_balance_1 dialog; any other code shows
     * error_msg.
     */
    private void getPayDataInfo(final String action){
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        dialog.setCancelable(false);
        StringRequest exchange_rate = new StringRequest(Request.Method.POST, ORDER_URL, new Response.Listener<String>(){
            @Override
            public void onResponse(String response){
                Log.i("telnotor_debug","response Pay :  "+response);
                BaseConfig.checkNeedLogin(JpItemOrderActivity.this,response);
                try{
                    JSONObject mainObject = new JSONObject(response);
                    // getString throws if error_code is missing, and the catch only logs. The
                    // progress dialog is dismissed after the try either way.
                    String error_code = mainObject.getString("error_code");
                    if ( error_code.equals("0") ){
                        if(mainObject.has("verified") && mainObject.getString("verified").equals("false")) {
                            Intent intent_order_done = new Intent(JpItemOrderActivity.this, AccountDoneUpdateActivity.class);
                            startActivity(intent_order_done);
                        }

                        getEzwayCheckDataInfo();
                    }else if(select_use.equals("0") && mainObject.getString("error_code").equals("258")){
                        final Dialog subDialog = new Dialog(JpItemOrderActivity.this);
                        subDialog.setContentView(R.layout.insufficient_balance_1);

                        subDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        subDialog.show();
                        subDialog.setCancelable(false);
                        ((RelativeLayout) subDialog.findViewById(R.id.sure_layout)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(JpItemOrderActivity.this, AccountNewBankActivity.class);
                                startActivity(intent);
                                subDialog.dismiss();
                            }
                        });
                        ((RelativeLayout) subDialog.findViewById(R.id.cancel_layout)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                subDialog.dismiss();
                            }
                        });

                    }else{
                        Toast.makeText(JpItemOrderActivity.this, ""+ mainObject.get("error_msg"), Toast.LENGTH_LONG).show();
                    }

                }catch(JSONException e){
                    Log.i("telnotor_debug","JSONException :  "+ e);
                }
                dialog.dismiss();
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){
                Log.i("telnotor_debug","VolleyError :  "+ error);
                Toast.makeText(JpItemOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                // all_total and use_reward come from btn_first_pay, which sets them just before
                // calling here, so the server receives the client's total as total_pay.
                Map<String, String> map = new HashMap<>();
                map.put("action", action);
                map.put("id","" +id);
                map.put("i_transport",""+i_transport);
                map.put("partial",""+partial);
                map.put("volume",""+volume);
                map.put("repackage",""+repackage);
                map.put("reward",""+use_reward);
                map.put("total_pay",""+all_total);
                map.put("multipleShippingAgree",""+multipleShippingAgree);
                map.put("tokon", BaseConfig.getDate());

                for(int i = 0; i<cart_id_list.size(); i++ ){
                    map.put("cart_id["+i+"]", ""+cart_id_list.get(i));
                }

                // The "no coupon" placeholder "0" and an empty id are both left out of the
                // request.
                if(coupon_id.length() > 0 && !coupon_id.equals("0")){
                    map.put("coupon_id", ""+coupon_id);
                }

                if(select_use.equals("1")){
                    map.put("system_fee",""+aftee_system_fee);
                }
                // For select_use "2" the installment count is added with an empty display_url. The
                // zero-card order itself goes through getZeroCardPayDataInfo with its own values.
                if(select_use.equals("2")){
                    map.put("installment",""+zero_card_installment);
                    map.put("display_url","");
                }
                if(jpShoppingPreorder && pre_order.length() > 0){
                    map.put("pre_order",""+pre_order);
                }

                if(isMercari){
                    map.put("mercari_agree", "1");
                }
                // The TreeMap is returned when there are more than one cart id, so the keys reach
                // Volley sorted, as in getOrderDataInfo.
                final TreeMap<String, String> treeMap = new TreeMap<>(map);

                if(cart_id_list.size() > 1){
                    if(BaseConfig.TEST_MODE){
                        BaseConfig.getPostManData(ORDER_URL, treeMap.toString());
                    }
                    return treeMap;
                }
                else
                {
                    if(BaseConfig.TEST_MODE){
                        BaseConfig.getPostManData(ORDER_URL, map.toString());
                    }
                    return map;
                }
            }
        };
        // One shared queue serves every call.
        RequestQueue queue = getRequestQueue();
        // Timeout of 30000 ms with no retry, so the same order POST reaches the server at most
        // once.
        exchange_rate.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        queue.add(exchange_rate);
    }



    /**
     * Asks CREDIT_CARD_URL to createPayment. The order fields go as one JSON string in the data
     * parameter, with payment "4", the client total as checkin and credit_card_fee as charge. A
     * reply with data.details passes token, orderId, checkCode and payable to CtbcWebviewActivity
     * and finishes this screen.
     */
    private void getCreditCardDataInfo() {
        final TelnotorDialog loadingDialog = new TelnotorDialog(this);
        loadingDialog.show();
        loadingDialog.setCancelable(false);

        StringRequest getRequest = new StringRequest(Request.Method.POST, CREDIT_CARD_URL, // String URL
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // the response carries payment credentials, so its body is not logged
                        Log.i("telnotor_debug", "response CreditCard received");
                        // This endpoint answers in the newer data/details JSON shape, so the login
                        // check uses checkNeedLoginNewJson.
                        BaseConfig.checkNeedLoginNewJson(JpItemOrderActivity.this, response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("data")) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                JSONObject details = new JSONObject(data.getString("details"));

                                String token = details.getString("token");
                                String orderId = details.getString("orderId");
                                String checkCode = details.getString("checkCode");
                                String payable = details.getString("payable");

                                Intent intent = new Intent(JpItemOrderActivity.this, CtbcWebviewActivity.class);
                                intent.putExtra("token", token);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("checkCode", checkCode);
                                intent.putExtra("payable", payable);
                                intent.putExtra("isShoppingCart","1");

                                startActivity(intent);
                                finish();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        loadingDialog.dismiss();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error handling
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        Toast.makeText(JpItemOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();
                params.put("action", "createPayment");
                params.put("id", "" + id);
                params.put("token", BaseConfig.getDate());

                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("payment", "4");
                    jsonParam.put("multipleShippingAgree", "" + multipleShippingAgree);
                    jsonParam.put("transportOverseaWay", "" + i_transport);
                    jsonParam.put("partial", "" + partial);
                    jsonParam.put("volume", "" + volume);
                    jsonParam.put("repackage", "" + repackage);
                    jsonParam.put("checkin", "" + all_total);
                    jsonParam.put("reward", "" + use_reward);
                    jsonParam.put("charge", "" + credit_card_fee);

                    // Here pre_order defaults to "0", while the other order requests leave the key
                    // out when no answer exists.
                    if (jpShoppingPreorder && pre_order.length() > 0) {
                        jsonParam.put("pre_order", "" + pre_order);
                    } else {
                        jsonParam.put("pre_order", "0");
                    }

                    if (coupon_id.length() > 0 && !coupon_id.equals("0")) {
                        jsonParam.put("usedCouponId", "" + coupon_id);
                    }

                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < cart_id_list.size(); i++) {
                        jsonArray.put(cart_id_list.get(i));
                    }

                    // The cart ids go as a JSON array under id inside data, while the top-level id
                    // parameter carries the member id.
                    jsonParam.put("id", jsonArray);

                    params.put("data", jsonParam.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                TreeMap<String, String> sortedMap = new TreeMap<String, String>(params);
                if (cart_id_list.size() > 1) {
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(CREDIT_CARD_URL, sortedMap.toString()); //for debug
                    }
                    return sortedMap;
                } else {
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(CREDIT_CARD_URL, params.toString()); // //for debug
                    }
                }

                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        // A 30-second timeout with one retry.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(getRequest);
    }

    /**
     * Posts t_pay1_zero with the installment count and a display_url value. On error_code "0" it
     * opens payment_url with ACTION_VIEW, stores ZERO_CARD_CHECK true and the order id in the
     * TELNOTOR preferences, sets reload_cart and finishes.
     */
    private void getZeroCardPayDataInfo() {

        final TelnotorDialog loadingDialog = new TelnotorDialog(this);
        loadingDialog.show();
        loadingDialog.setCancelable(false);

        StringRequest getRequest = new StringRequest(Request.Method.POST, ORDER_URL, // String URL
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Zero Card Pay :  " + response);
                        BaseConfig.checkNeedLogin(JpItemOrderActivity.this, response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getString("error_code").equals("0")) {

                                String payment_url = jsonObject.getString("payment_url");
                                Intent browserIntent = new Intent();
                                browserIntent.setAction(Intent.ACTION_VIEW);
                                browserIntent.setData(Uri.parse(payment_url));
                                // The external viewer is started before the preferences are
                                // written, and the order id is read after startActivity, so a
                                // missing order_id throws into the catch after the page has
                                // already opened.
                                startActivity(browserIntent);

                                String order_id = jsonObject.getString("order_id");
                                getSharedPreferences("TELNOTOR", MODE_PRIVATE)
                                        .edit()
                                        .putBoolean("ZERO_CARD_CHECK", true)
                                        .putString("ZERO_CARD_ORDER_ID", order_id)
                                        .apply();

                                JpItemFunctionActivity.reload_cart = true;

                                finish();

                            } else {
                                Toast.makeText(JpItemOrderActivity.this, "" + jsonObject.get("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error handling
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        Toast.makeText(JpItemOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "t_pay1_zero");
                params.put("id", "" + id);
                params.put("i_transport", "" + i_transport);
                params.put("partial", "" + partial);
                params.put("volume", "" + volume);
                params.put("repackage", "" + repackage);
                params.put("reward", "" + use_reward);
                params.put("total_pay", "" + all_total);
                params.put("tokon", BaseConfig.getDate());
                params.put("installment", "" + zero_card_installment);
                params.put("multipleShippingAgree", "" + multipleShippingAgree);
                params.put("display_url", "letaoapp://");

                for (int i = 0; i < cart_id_list.size(); i++) {
                    params.put("cart_id[" + i + "]", "" + cart_id_list.get(i));
                    Log.i("telnotor_debug", "cart_id[" + i + "]" + cart_id_list.get(i));
                }

                if (coupon_id.length() > 0 && !coupon_id.equals("0")) {
                    params.put("coupon_id", "" + coupon_id);
                }

                if (jpShoppingPreorder && pre_order.length() > 0) {
                    params.put("pre_order", "" + pre_order);
                }

                if (isMercari) {
                    params.put("mercari_agree", "1");
                }

                Map<String, String> sortedMap = new TreeMap<String, String>(params);

                if (cart_id_list.size() > 1) {
                    if (BaseConfig.TEST_MODE) {
                        Log.i("telnotor_debug", "URL:" + ORDER_URL);
                        Log.i("telnotor_debug", "treeMap params:" + sortedMap);
                    }
                    return sortedMap;
                } else {
                    if (BaseConfig.TEST_MODE) {
                        Log.i("telnotor_debug", "URL:" + ORDER_URL);
                        Log.i("telnotor_debug", "params:" + params);
                    }
                    return params;
                }
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        // No retry, as for the t_pay1 order POST, so this order is placed at most once.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        requestQueue.add(getRequest);
    }

    /**
     * Called when a non-member picks zero card. error_code "200" restarts this screen from scratch
     * with the same Intent lists; any other code shows the message and moves the choice back to
     * the bank account. A network error only closes the spinner, leaving zero card selected.
     */
    private void getZeroCardVerifyInfo() {
        final TelnotorDialog loadingDialog = new TelnotorDialog(this);
        loadingDialog.show();

        StringRequest getRequest = new StringRequest(Request.Method.POST, ZERO_CARD_URL, // String URL
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Bonus :  " + response);
                        BaseConfig.checkNeedLogin(JpItemOrderActivity.this, response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getString("error_code").equals("200")) {
                                Toast.makeText(JpItemOrderActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                                // A new instance of this activity is started and the current one
                                // finished, so every field and view starts over and the order
                                // reply is requested again.
                                Intent intent = new Intent(JpItemOrderActivity.this, JpItemOrderActivity.class);
                                intent.putStringArrayListExtra("cart_id", cart_id_list);
                                intent.putStringArrayListExtra("unit_price", unit_price_list);
                                intent.putStringArrayListExtra("quantity", quantity_list);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(JpItemOrderActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                                pay_account.setChecked(true);
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error handling
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        loadingDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "verify");
                // Unlike the other requests, id is put in directly rather than as "" + id.
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + ZERO_CARD_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        getRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(getRequest);
    }

    /**
     * Runs after a successful t_pay1 or t_pay1_ft order. A parse failure, a network error or alert
     * "false" close the screen at once with reload_cart set. alert "true" shows a non-cancelable
     * dialog whose two buttons each open a page and close the screen. A data.code other than "200"
     * does nothing, and the screen stays open.
     */
    private void getEzwayCheckDataInfo(){
        // Request a string response from the provided URL.
        StringRequest getRequest = new StringRequest(Request.Method.POST, CHECK_EZWAY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug","response ezway :  "+response);
                        BaseConfig.checkNeedLoginNewJson(JpItemOrderActivity.this, response);
                        boolean alert=false;
                        try {

                            JSONObject jsonObject = new JSONObject(response);


                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            String code = data.getString("code");

                            if (code.equals("200")){
                                JSONObject details = new JSONObject(data.getString("details"));
                                alert= details.getString("alert").equals("true");


                                if (alert){

                                    try {
                                        final Dialog dialog = new Dialog(JpItemOrderActivity.this);
                                        dialog.setContentView(R.layout.ezway_dialog);
                                        // A transparent window background, so only the dialog
                                        // layout's own shape shows.
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.show();
                                        dialog.setCancelable(false);

                                        // Both buttons set reload_cart and finish after starting
                                        // their page, so the user never returns to this order
                                        // screen from the dialog.
                                        RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);

                                        sure_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                Intent intent = new Intent(JpItemOrderActivity.this, AccountPersonalActivity.class);
                                                startActivity(intent);
                                                dialog.dismiss();
                                                JpItemFunctionActivity.reload_cart = true;
                                                finish();

                                            }
                                        });

                                        RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);

                                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url",BaseConfig.getDomain() + "/help/index.php?page=282");
                                                startActivity(intent);
                                                dialog.dismiss();
                                                JpItemFunctionActivity.reload_cart = true;
                                                finish();

                                            }
                                        });



                                    }catch (Exception e){
                                        Log.i("telnotor_debug","ezway_dialog Exception :  "+e);
                                        JpItemFunctionActivity.reload_cart = true;
                                        finish();
                                    }

                                }else {
                                    JpItemFunctionActivity.reload_cart = true;
                                    finish();
                                }

                            }

                        }catch (Exception e){
                            Log.i("telnotor_debug","JSONException :  "+e);
                            JpItemFunctionActivity.reload_cart = true;
                            finish();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JpItemFunctionActivity.reload_cart = true;
                finish();
                Log.i("telnotor_debug","VolleyError :  "+error);
                Toast.makeText(JpItemOrderActivity.this,getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "check_ezway");
                params.put("id", ""+id);
                params.put("token", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(CHECK_EZWAY_URL, params.toString());

                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();

        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        // Add the String_Request to the RequestQueue
        requestQueue.add(getRequest);
    }

    /**
     * Unlike the other requests here, this one sends cart_id_List, the ids parsed from the order
     * reply, as payArr. Errors are only logged, and the friend section then stays hidden.
     */
    private void getFriendRecommendDataInfo() {
        StringRequest getRequest = new StringRequest(Request.Method.POST, FRIEND_RECOMMEND_URL, // String URL
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseFriendRecommendJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error handling
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "" + id);
                params.put("tokon", BaseConfig.getDate());

                for (int i = 0; i < cart_id_List.size(); i++) {
                    params.put("payArr[" + i + "]", "" + cart_id_List.get(i));
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(FRIEND_RECOMMEND_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        getRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(getRequest);
    }

    /**
     * details.data.friendRecommendReward with status "true" fills linearLayout_friend through
     * FriendRecommend; otherwise friendRecommendReward2024 is tried with NewFriendRecommend.
     * Either one sets have_friend_recommend, and the section becomes visible only when a transport
     * toggle other than the code "9" option is checked afterwards.
     */
    private void parseFriendRecommendJson(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject details = new JSONObject(json.getString("details"));
            JSONObject data = new JSONObject(details.getString("data"));
            JSONObject friendRecommendReward = new JSONObject(data.getString("friendRecommendReward"));

            String status = friendRecommendReward.getString("status");
            if (status.equals("true")) {
                JSONObject data2 = new JSONObject(friendRecommendReward.getString("data"));
                String threshold = data2.getString("threshold");
                String price = data2.getString("price");
                String eventEndDate = data2.getString("eventEndDate");
                String rewardDate = data2.getString("rewardDate");
                // The relative event link is prefixed with BaseConfig.getDomain() before it is
                // handed on.
                String eventLink = BaseConfig.getDomain() + data2.getString("eventLink");
                String month = data2.getString("month");
                new FriendRecommend(this, linearLayout_friend).AddContentView(month, eventLink, eventEndDate, rewardDate, threshold, price);
                have_friend_recommend = true;

            } else if (data.has("friendRecommendReward2024")) {
                JSONObject friendRecommendReward2024 = new JSONObject(data.getString("friendRecommendReward2024"));
                String status2024 = friendRecommendReward2024.getString("status");
                if (status2024.equals("true")) {
                    JSONObject data2024 = new JSONObject(friendRecommendReward2024.getString("data"));
                    String threshold = data2024.getString("threshold");
                    String price = data2024.getString("price");
                    String eventEndDate = data2024.getString("eventEndDate");
                    String rewardDate = data2024.getString("rewardDate");
                    String eventLink = BaseConfig.getDomain() + data2024.getString("eventLink");
                    NewFriendRecommend newFriendRecommend =new NewFriendRecommend(this,linearLayout_friend);
                    newFriendRecommend.AddContentView(eventLink,eventEndDate,rewardDate,threshold,price);
                    newFriendRecommend.setTextColor();
                    have_friend_recommend = true;

                }
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "parseFriendRecommendJson Exception :  " + e);
        }
    }

    /**
     * Sends action jpshopping_mms_cashback with paymentToken, and parseMmsCashbackJson handles the
     * reply. Errors are only logged.
     */
    private void getMmsCashbackDataInfo() {
        StringRequest getRequest = new StringRequest(Request.Method.POST, MMS_CASHBACK_URL, // String URL
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Mms Cashback :  " + response);
                        parseMmsCashbackJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error handling
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "" + id);
                params.put("tokon", BaseConfig.getDate());
                params.put("action", "jpshopping_mms_cashback");
                params.put("payment_token", paymentToken);

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(MMS_CASHBACK_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        getRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(getRequest);
    }


    //解析金卡．白金獨享優惠活動 JSON
    private void parseMmsCashbackJson( String response) {
        // On data.code "200" it sets have_mms, shows the banner and builds three HTML texts from
        // price tiers. A gold or platinum mmsGrade gets shortfall or reward texts; any other grade
        // gets a reminder, and only from 10000 up. Below 10000 the shortfall is 10000 − price, so
        // 7000 gives 3000.
        try {
            JSONObject object = new JSONObject(response);
            if(object.has("data")){
                JSONObject json = new JSONObject(object.getString("data"));
                if(json.getString("code").equals("200")){
                    JSONObject data = new JSONObject(json.getString("details"));

                    have_mms=true;
                    relativeLayout9_event.setVisibility(View.VISIBLE);

                    if( data.getString("mmsGrade").equals("gold") || data.getString("mmsGrade").equals("platinum") ){
                        is_gold_platinum = true;
                    }

                    // getInt throws on a missing field, which sends the method to its catch after
                    // the banner has already been shown.
                    price = data.getInt("price");
                    giveawayReward = data.getInt("giveawayReward");
                    giveawayDate = data.getString("giveawayDate");
                    month = data.getString("month");
                    if(data.has("platinumLink")) {
                        platinumLink = data.getString("platinumLink");
                    }

                    //計算累計金額
                    String text1="";
                    String text1_hint="";
                    String text1_link="";
                    String bg_color = "#ff0000";
                    if( is_gold_platinum ){

                        // The two lowest tiers build the same text. Both hide the top row and
                        // switch its background to white.
                        if ( price < 5000 ) {
                            text1_hint = "差"+(10000-price)+"元可參與日本<a href=\""+BaseConfig.getDomain()+platinumLink+"\">「"+month+"月金卡．白金獨享優惠」</a>，將可獲得$200回饋金。";
                            text1_link = "<a href=\""+BaseConfig.getDomain()+platinumLink+"\">活動詳情</a>";
                            bg_color = "#ffffff";
                            relativeLayout9_event_top.setVisibility(View.GONE);
                        } else if ( price >= 5000 && price < 10000 ) {
                            text1_hint = "差"+(10000-price)+"元可參與日本<a href=\""+BaseConfig.getDomain()+platinumLink+"\">「"+month+"月金卡．白金獨享優惠」</a>，將可獲得$200回饋金。";
                            text1_link = "<a href=\""+BaseConfig.getDomain()+platinumLink+"\">活動詳情</a>";
                            bg_color = "#ffffff";
                            relativeLayout9_event_top.setVisibility(View.GONE);
                        } else if ( price >= 10000 && price < 20000 ) {
                            text1 = "感謝您參與「 "+month+"月金卡．白金獨享優惠活動」";
                            text1_hint = "恭喜您！您的第一次付款金額"+price+"元，已獲得"+giveawayReward+"元回饋金，回饋金將於"+giveawayDate+"午夜12點存入。";
                            text1_link = "<a href=\""+BaseConfig.getDomain()+platinumLink+"\">活動詳情</a>";
                        } else if ( price >= 20000 ) {
                            text1 = "感謝您參與「 "+month+"月金卡．白金獨享優惠活動」";
                            text1_hint = "恭喜您！您的第一次付款金額"+price+"元，已獲得"+giveawayReward+"元回饋金，回饋金將於"+giveawayDate+"午夜12點存入。";
                            text1_link = "<a href=\""+BaseConfig.getDomain()+platinumLink+"\">活動詳情</a>";
                        }
                    }else{
                        // Below 10000 a member of another grade gets no text. The reminder's
                        // reward figure is fixed in the string: one for 10000 to 19999 and another
                        // for 20000 and above.
                        if ( price >= 10000 && price < 20000 ) {
                            text1 = "溫馨提醒：若付款前加入保證金會員，可享"+month+"月<a href=\""+BaseConfig.getDomain()+platinumLink+"\">「金卡．白金獨享優惠」</a>之200元回饋金";
                            relativeLayout9_event_bottom.setVisibility(View.GONE);
                        } else if ( price >= 20000 ) {
                            text1 = "溫馨提醒：若付款前加入保證金會員，可享"+month+"月<a href=\""+BaseConfig.getDomain()+platinumLink+"\">「金卡．白金獨享優惠」</a>之500元回饋金";
                            relativeLayout9_event_bottom.setVisibility(View.GONE);
                        }
                    }

                    //解析html
                    title9_event.setText( Html.fromHtml(text1) );
                    title9_event_hint.setText( Html.fromHtml(text1_hint) );
                    title9_event_link.setText( Html.fromHtml(text1_link) );

                    title9_event.setMovementMethod(LinkMovementMethod.getInstance());
                    title9_event_hint.setMovementMethod(LinkMovementMethod.getInstance());
                    title9_event_link.setMovementMethod(LinkMovementMethod.getInstance());
                    relativeLayout9_event_top.setBackgroundColor( Color.parseColor( bg_color ) );
                }
            }
        } catch (Exception e) {
            Log.i( "telnotor_debug", "parseMmsCashbackJson Exception :  " + e);
        }
    }


    //獲取雙11回饋活動明細
    private void getDoubleElevenDataInfo() {
        // Sends action jpshopping_double11 with paymentToken, and parseDoubleElevenJson handles
        // the reply. Errors are only logged.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, JpItemOrderActivity.DOUBLE_ELEVEN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i( "telnotor_debug", "response DoubleEleven :  " + response);
                //解析呼叫結果
                parseDoubleElevenJson( response );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i( "telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", ""+id);
                map.put("tokon", BaseConfig.getDate() );
                map.put("action",  "jpshopping_double11");
                map.put("payment_token",  paymentToken);

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(DOUBLE_ELEVEN_URL, map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy( 30000, 1, 1.0f ));
        requestQueue.add(stringRequest);
    }


    //解析雙11 JSON
    private void parseDoubleElevenJson( String response) {
        // Three tiers by the order price. Below 3000 it shows how much more is needed (a price of
        // 2200 gives 800) and hides the bottom row. Up to 9999, and from 10000 up, it states
        // giveawayReward and the deposit day. have_double_eleven lets the transport toggles show
        // or hide the banner.
        try {
            JSONObject object = new JSONObject(response);
            if(object.has("data")){
                JSONObject json = new JSONObject(object.getString("data"));
                if(json.getString("code").equals("200")){
                    JSONObject data = new JSONObject(json.getString("details"));

                    have_double_eleven=true;
                    relativeLayout11_event.setVisibility(View.VISIBLE);

                    price_ori = data.getInt("price");
                    eventReward = data.getInt("giveawayReward");
                    eventMonth = data.getString("giveawayMonth");
                    eventDate = data.getString("giveawayDate");
                    eventLink = data.getString("eventLink");

                    //計算累計金額
                    String text1="";
                    String text1_hint="";
                    if ( price_ori < 3000 ) {
                        price_obj = 3000 - price_ori;
                        relativeLayout11_event_bottom.setVisibility(View.GONE);
                        text1 = "只要多消費 $"+price_obj+"元，即可參與「雙11購物節」活動。( <a href=\""+BaseConfig.getDomain()+eventLink+"\">活動詳情</a> )";
                    } else if ( price_ori < 10000 ) {
                        text1 = "雙11購物節活動";
                        text1_hint = "訂單金額已滿$3,000元，可獲得「雙11購物節」$"+eventReward+"回饋金，將於2023年"+eventMonth+"月"+eventDate+"日 上午00:00起 存入。(<a href=\""+BaseConfig.getDomain()+eventLink+"\">活動詳情</a>)";
                    } else {
                        text1 = "雙11購物節活動";
                        text1_hint = "訂單金額已滿$10,000元，可獲得「雙11購物節」$"+eventReward+"回饋金，將於2023年"+eventMonth+"月"+eventDate+"日 上午00:00起 存入。(<a href=\""+BaseConfig.getDomain()+eventLink+"\">活動詳情</a>)";
                    }

                    //解析html
                    title11_event.setText( Html.fromHtml(text1) );
                    title11_event_hint.setText( Html.fromHtml(text1_hint) );
                    title11_event.setMovementMethod(LinkMovementMethod.getInstance());
                    title11_event_hint.setMovementMethod(LinkMovementMethod.getInstance());
                    title11_event_link.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }else if(object.has("error")){


            }
        } catch (Exception e) {
            Log.i( "telnotor_debug", "parseDoubleEleven Exception :  " + e);
        }
    }


    // 獲取雙11折價券明細
    private void getDoubleElevenBonusDataInfo() {
        // This sends the same action string and parameters as getDoubleElevenDataInfo, but to
        // DOUBLE_ELEVEN_BONUS_URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, JpItemOrderActivity.DOUBLE_ELEVEN_BONUS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i( "telnotor_debug", "response DoubleEleven :  " + response);
                //解析呼叫結果
                parseDoubleElevenBonusJson( response );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i( "telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", ""+id);
                map.put("tokon", BaseConfig.getDate() );
                map.put("action",  "jpshopping_double11");
                map.put("payment_token",  paymentToken);

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(DOUBLE_ELEVEN_BONUS_URL, map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy( 30000, 1, 1.0f ));
        requestQueue.add(stringRequest);
    }



    //解析雙11折價券 JSON
    private void parseDoubleElevenBonusJson( String response) {
        // A positive priceDiscount turns on the discount that the cost rules and the reward limit
        // (double_eleven_price − double_eleven_discount) use. The balance is capped at goods + fee
        // − discount when that is lower: goods 2000, fee 0, discount 150 give 1850, so a balance
        // of 2500 becomes 1850, and the input filter follows.
        try {
            JSONObject object = new JSONObject(response);
            if(object.has("data")){
                JSONObject json = new JSONObject(object.getString("data"));
                if(json.getString("code").equals("200")){
                    JSONObject data = new JSONObject(json.getString("details"));

                    double_eleven_price = data.getInt("itemTotalPrice");
                    double_eleven_discount = data.getInt("priceDiscount");
                    data.getString("eventLink");
                    String discountMsg = data.getString("discountMsg");


                    if ( double_eleven_discount > 0 ) {
                        have_double_eleven_bonus=true;
                        double_eleven_layout.setVisibility(View.VISIBLE);
                        double_eleven_tv.setText( discountMsg);
                        double_eleven.setText( "- "+double_eleven_discount+getString(R.string.category_nt_dollar) );

                        //修正應匯款總金額
                        int reward_old = goods_price_tw + Integer.valueOf( serviceFee );
                        int reward_new = reward_old - double_eleven_discount;

                        // The current balance is read back from order_reward1's text with spaces
                        // and the currency suffix removed, so that text must stay as a number plus
                        // the suffix.
                        int old_reward = Integer.parseInt( order_reward1.getText().toString().replace(" ","").replace(getString(R.string.category_nt_dollar),"") );
                        Log.i( "debug", "reward_new : "+reward_new);
                        Log.i( "debug", "reward_old : "+old_reward);

                        if( old_reward >= reward_new ){
                            order_reward1.setText( reward_new+" "+getString(R.string.category_nt_dollar) );
                            Reward = ""+reward_new;
                            order_reward2.setFilters( new InputFilter[] { new MinMaxFilter("0", ""+reward_new) } );
                        }

                        // The total is recomputed because this reply can arrive after the defaults
                        // have drawn it without the discount.
                        if( select_use.equals("2")){
                            setZeroCardCost( zero_card_installment );
                        }else{
                            setTotalCost();
                        }

                    }
                }
            }else if(object.has("error")){

            }
        } catch (Exception e) {
            Log.i( "telnotor_debug", "parseDoubleEleven Exception :  " + e);
        }
    }




    // 獲取樂天回饋活動明細
    private void getRakutenCashbackDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, JpItemOrderActivity.RAKUTEN_CASHBACK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i( "telnotor_debug", "response RakutenCashback :  " + response);
                //解析呼叫結果
                parseRakutenCashbackJson( response );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i( "telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", ""+id);
                map.put("tokon", BaseConfig.getDate() );
                map.put("action",  "jpshopping_rakuten_cashback");
                map.put("payment_token",  paymentToken);

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(RAKUTEN_CASHBACK_URL, map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy( 30000, 1, 1.0f ));
        requestQueue.add(stringRequest);
    }


    //解析樂天回饋活動 JSON
    private void parseRakutenCashbackJson( String response) {
        // On data.code "200" with a positive giveawayReward, the banner is shown and
        // have_rakuten_cashback is set. The message uses the title currently in title12_event,
        // replaced first when eventTitle exists, together with the deposit date. A reward of 0
        // writes an empty hint.
        try {
            JSONObject object = new JSONObject(response);
            if(object.has("data")){
                JSONObject json = new JSONObject(object.getString("data"));
                if(json.getString("code").equals("200")){
                    JSONObject data = new JSONObject(json.getString("details"));

                    int giveawayReward = data.getInt("giveawayReward");
                    String giveawayYear = data.getString("giveawayYear");
                    String giveawayMonth = data.getString("giveawayMonth");
                    String giveawayDate = data.getString("giveawayDate");
                    String eventLink = data.getString("eventLink");

                    String text1_hint="";

                    if( data.has("eventLimit")){
                        data.getInt("eventLimit");
                    }

                    if(data.has("giveawayRewardPercentage")){
                        data.getString("giveawayRewardPercentage");
                    }

                    if(data.has("eventTitle")){
                        title12_event.setText( data.getString("eventTitle") );
                    }


                    if( giveawayReward > 0 ){

                        relativeLayout12_event.setVisibility(View.VISIBLE);
                        have_rakuten_cashback=true;

                        text1_hint = "已符合「"+title12_event.getText().toString()+"」。";
                        text1_hint += "回饋金將於"+giveawayYear+"年"+giveawayMonth+"月"+giveawayDate+"日 上午00:00起 存入。(<a href=\""+BaseConfig.getDomain()+eventLink+"\">活動詳情</a>)";
                    }

                    //解析html
                    title12_event_hint.setText( Html.fromHtml(text1_hint) );
                    title12_event_hint.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }else if(object.has("error")){

            }
        } catch (Exception e) {
            Log.i( "telnotor_debug", "parseRakutenCashback Exception :  " + e);
        }
    }







    // 獲取Mercari回饋活動明細
    private void getMercariCashbackDataInfo() {
        // Sends action jpshopping_mercari_cashback with paymentToken, and parseMercariCashbackJson
        // handles the reply.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, JpItemOrderActivity.MERCARI_CASHBACK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i( "telnotor_debug", "response MercariCashback :  " + response);
                //解析呼叫結果
                parseMercariCashbackJson( response );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i( "telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", ""+id);
                map.put("tokon", BaseConfig.getDate() );
                map.put("action",  "jpshopping_mercari_cashback");
                map.put("payment_token",  paymentToken);

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(MERCARI_CASHBACK_URL, map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy( 30000, 1, 1.0f ));
        requestQueue.add(stringRequest);
    }

    /**
     * The title is replaced only by a non-empty eventTitle that is not "null". A positive
     * giveawayReward shows the banner, sets have_mercari_cashback and builds a message containing
     * the deposit date and a link to the event page.
     */
    private void parseMercariCashbackJson(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("data")){
                JSONObject jsonObject_details = new JSONObject(jsonObject.getString("data"));
                String code = jsonObject_details.getString("code");
                if(code.equals("200")){
                    JSONObject details = new JSONObject(jsonObject_details.getString("details"));
                    int giveawayReward = details.getInt("giveawayReward");
                    String giveawayYear = details.getString("giveawayYear");
                    String giveawayMonth = details.getString("giveawayMonth");
                    String giveawayDate = details.getString("giveawayDate");
                    String eventLink = details.getString("eventLink");
                    String eventTitle = "";
                    if(details.has("eventTitle")){
                        eventTitle = details.getString("eventTitle");
                    }

                    if(eventTitle.length() > 0 && !eventTitle.equals("null")){
                        title13_event.setText(eventTitle);
                    }

                    String msg = "";
                    if(giveawayReward > 0){
                        relativeLayout13_event.setVisibility(View.VISIBLE);
                        have_mercari_cashback = true;
                        msg = "已符合「"+ title13_event.getText().toString() +"」回饋。回饋金將於"+ giveawayYear +"年"+ giveawayMonth + "月"+ giveawayDate +"日 上午00:00起 存入。" +
                                "(<a href=\""+ BaseConfig.getDomain() + eventLink +"\">活動詳情</a>)";
                    }
                    title13_event_hint.setText(Html.fromHtml(msg));
                    title13_event_hint.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }else{
                jsonObject.has("error");
            }
        }catch (Exception e) {
            Log.i("telnotor_debug", "parseRakutenCashback Exception :  " + e);
        }
    }

    /**
     * Sends action jpshopping_rakuma_cashback with paymentToken to RAKUMA_CASHBACK_URL. Its reply
     * goes to parseRakumaCashbackJson.
     */
    private void getRakumaCashbackDataInfo() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, RAKUMA_CASHBACK_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response RakumaCashback :  " + response);
                        parseRakumaCashbackJson(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", "" + id);
                map.put("tokon", BaseConfig.getDate());
                map.put("action", "jpshopping_rakuma_cashback");
                map.put("payment_token", paymentToken);
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(RAKUMA_CASHBACK_URL, map.toString());
                }
                return map;
            }
        };
        // Every call uses the one shared RequestQueue.
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * This follows the same pattern as the mercari cashback parser, filling title14 and
     * relativeLayout14_event and setting have_rakuma_cashback only for a positive giveawayReward.
     */
    private void parseRakumaCashbackJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data")) {
                JSONObject jsonObject_details = new JSONObject(jsonObject.getString("data"));
                String code = jsonObject_details.getString("code");
                if (code.equals("200")) {
                    JSONObject details = new JSONObject(jsonObject_details.getString("details"));
                    int giveawayReward = details.getInt("giveawayReward");
                    String giveawayYear = details.getString("giveawayYear");
                    String giveawayMonth = details.getString("giveawayMonth");
                    String giveawayDate = details.getString("giveawayDate");
                    String eventLink = details.getString("eventLink");
                    String eventTitle = "";
                    if(details.has("eventTitle")){
                        eventTitle = details.getString("eventTitle");
                    }

                    if(eventTitle.length() > 0 && !eventTitle.equals("null")){
                        title14_event.setText(eventTitle);
                    }

                    String msg = "";
                    if(giveawayReward > 0){
                        relativeLayout14_event.setVisibility(View.VISIBLE);
                        have_rakuma_cashback = true;
                        msg = "已符合「"+ title14_event.getText().toString() +"」。回饋金將於"+ giveawayYear +"年"+ giveawayMonth + "月"+ giveawayDate +"日 上午00:00起 存入。" +
                                "(<a href=\""+ BaseConfig.getDomain() + eventLink +"\">活動詳情</a>)";
                    }
                    title14_event_hint.setText(Html.fromHtml(msg));
                    title14_event_hint.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {
                jsonObject.has("error");
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "parseRakutenCashback Exception :  " + e);
        }
    }

    /**
     * Sends action jpshopping_website_cashback with paymentToken. Its reply goes to
     * parseWebsiteCashbackJson.
     */
    private void getWebsiteCashbackDataInfo() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, WEBSITE_CASHBACK_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response WebsiteCashback :  " + response);
                        parseWebsiteCashbackJson(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", "" + id);
                map.put("tokon", BaseConfig.getDate());
                map.put("action", "jpshopping_website_cashback");
                map.put("payment_token", paymentToken);
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(WEBSITE_CASHBACK_URL, map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * The same pattern again, for title15 and relativeLayout15_event. have_website_cashback lets
     * the transport toggles show or hide this banner later.
     */
    private void parseWebsiteCashbackJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data")) {
                JSONObject jsonObject_details = new JSONObject(jsonObject.getString("data"));
                String code = jsonObject_details.getString("code");
                if (code.equals("200")) {
                    JSONObject details = new JSONObject(jsonObject_details.getString("details"));
                    int giveawayReward = details.getInt("giveawayReward");
                    String giveawayYear = details.getString("giveawayYear");
                    String giveawayMonth = details.getString("giveawayMonth");
                    String giveawayDate = details.getString("giveawayDate");
                    String eventLink = details.getString("eventLink");
                    String eventTitle = "";
                    if(details.has("eventTitle")){
                        eventTitle = details.getString("eventTitle");
                    }

                    if(eventTitle.length() > 0 && !eventTitle.equals("null")){
                        title15_event.setText(eventTitle);
                    }

                    String msg = "";
                    if(giveawayReward > 0){
                        relativeLayout15_event.setVisibility(View.VISIBLE);
                        have_website_cashback = true;
                        msg = "已符合「"+ title15_event.getText().toString() +"」。回饋金將於"+ giveawayYear +"年"+ giveawayMonth + "月"+ giveawayDate +"日 上午00:00起 存入。" +
                                "(<a href=\""+ BaseConfig.getDomain() + eventLink +"\">活動詳情</a>)";
                    }
                    title15_event_hint.setText(Html.fromHtml(msg));
                    title15_event_hint.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {
                jsonObject.has("error");
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "parseRakutenCashback Exception :  " + e);
        }
    }

    /**
     * Sends the Intent cart ids as payArr together with the date under "token". The reply goes to
     * parseItemCheckJson, and errors are only logged.
     */
    private void getItemCheckDataInfo() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, CHECK_ITEM_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response DoubleEleven :  " + response);
                        parseItemCheckJson(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", "" + id);
                map.put("token", BaseConfig.getDate());
                for(int i = 0; i < cart_id_list.size(); i++){
                    map.put("payArr["+i+"]", "" + cart_id_list.get(i));
                }
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(CHECK_ITEM_URL, map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * On code "200" at most one dialog is shown. soldOutCheck "false" is tested first, then
     * priceCheck "false". The confirm button opens itemUrl with ACTION_VIEW, and the other button
     * only closes the dialog. Neither button changes the order or closes the screen.
     */
    private void parseItemCheckJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data")) {
                JSONObject jsonObject_details = new JSONObject(jsonObject.getString("data"));
                String code = jsonObject_details.getString("code");
                if (code.equals("200")) {
                    JSONObject details = new JSONObject(jsonObject_details.getString("details"));
                    String itemUrl = details.getString("itemUrl");

                    if (details.getString("soldOutCheck").equals("false")) {
                        final Dialog dialog1 = new Dialog(JpItemOrderActivity.this);
                        dialog1.setContentView(R.layout.dialog_item_check);
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog1.show();
                        dialog1.setCancelable(false);
                        TextView title1 = dialog1.findViewById(R.id.title1);
                        title1.setText("商品缺貨");

                        RelativeLayout sure_button = dialog1.findViewById(R.id.sure_layout);
                        sure_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(itemUrl);
                                intent.setData(content_url);
                                startActivity(intent);
                                dialog1.dismiss();
                            }
                        });

                        RelativeLayout cancel_button = dialog1.findViewById(R.id.cancel_layout);
                        cancel_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                    } else if (details.getString("priceCheck").equals("false")) {
                        final Dialog dialog1 = new Dialog(JpItemOrderActivity.this);
                        dialog1.setContentView(R.layout.dialog_item_check);
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog1.show();
                        dialog1.setCancelable(false);
                        TextView title1 = dialog1.findViewById(R.id.title1);
                        title1.setText("商品金額有誤");

                        RelativeLayout sure_button = dialog1.findViewById(R.id.sure_layout);
                        sure_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(itemUrl);
                                intent.setData(content_url);
                                startActivity(intent);
                                dialog1.dismiss();
                            }
                        });

                        RelativeLayout cancel_button = dialog1.findViewById(R.id.cancel_layout);
                        cancel_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                    }
                }
            } else {
                jsonObject.has("error");
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "parseDoubleEleven Exception :  " + e);
        }
    }

    /**
     * Every request in this class goes through this method, which passes this activity as the
     * context for BaseConfig.getRequestQueue.
     */
    private RequestQueue getRequestQueue() {
        return BaseConfig.getRequestQueue(this);
    }

    /**
     * Back does not call super. It always finishes with reload_cart set, the same as the back
     * label.
     */
    @Override
    public void onBackPressed() {
        JpItemFunctionActivity.reload_cart = true;
        finish();
    }

    /**
     * Draws one row per item from the lists filled by the server reply. Under code "9" the price
     * columns switch to the ori_ lists when the rakuten flag is on or any discount entry is
     * "false", so the rows match the total. notifyDataSetChanged from the transport listeners
     * redraws them.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{

        public class ViewHolder extends RecyclerView.ViewHolder{
            public AppCompatImageView img;
            public TextView title, order_spec,order_num, order_price, order_total;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                order_spec= view.findViewById(R.id.order_spec);
                order_price = view.findViewById(R.id.order_price);
                order_num = view.findViewById(R.id.order_num);
                order_total = view.findViewById(R.id.order_total);
                img = view.findViewById(R.id.img);
            }
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false, so RecyclerView adds the row itself while the parent's layout
            // params still shape it.
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jp_order_data_info, parent, false);

            return new RecyclerViewAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, int position) {
            holder.title.setText(title_List.get(position));
            holder.order_spec.setText((spec_List.get(position)));
            holder.order_num.setText(quantity_List.get(position));

            // The branch order matters. The rakuten case is tested first, then the "false"-entry
            // test. Every other case, including every code other than "9", shows the discounted
            // unit_price_List and subtotal_List.
            if(discount_event_rakuten && i_transport.equals("9")){
                holder.order_price.setText(ori_unit_price_List.get(position)+ getString(R.string.category_nt_dollar_jp));
                holder.order_total.setText(ori_subtotal_List.get(position)+ getString(R.string.category_nt_dollar_jp));
            }else if(i_transport.equals("9") && discount_use_jptojp_list.size() > 0){
                Boolean record_true = true;
                for(int i = 0; i < discount_use_jptojp_list.size(); i++){
                    if(discount_use_jptojp_list.get(i).equals("false")){
                        record_true = false;
                    }
                }
                if(record_true){
                    holder.order_price.setText(unit_price_List.get(position)+ getString(R.string.category_nt_dollar_jp));
                    holder.order_total.setText(subtotal_List.get(position)+ getString(R.string.category_nt_dollar_jp));
                }else{
                    holder.order_price.setText(ori_unit_price_List.get(position)+ getString(R.string.category_nt_dollar_jp));
                    holder.order_total.setText(ori_subtotal_List.get(position)+ getString(R.string.category_nt_dollar_jp));
                }
            }else{
                holder.order_price.setText(unit_price_List.get(position)+ getString(R.string.category_nt_dollar_jp));
                holder.order_total.setText(subtotal_List.get(position)+ getString(R.string.category_nt_dollar_jp));
            }

            // Glide loads the image into the row and shows icon_oops if the load fails. The url
            // already carries the "https:" prefix added in parseOrderJson where it lacked "http".
            Glide.with(JpItemOrderActivity.this)
                    .load(img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);
        }

        @Override
        public int getItemCount() {
            // title_List sets the row count, so every other item list must hold at least as many
            // entries. parseOrderJson adds to all of them in the same loop.
            return title_List.size();
        }
    }

}
