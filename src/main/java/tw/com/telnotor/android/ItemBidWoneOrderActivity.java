/*
 * Shows the checkout page for won auction items. It posts the member id and item id to the order
 * endpoint, parses the reply into parallel per-item lists and into discount, coupon and promotion
 * fields, and then lets the user pick shipping options, a coupon, a reward amount and a payment
 * method before paying. setTotalCost is the one place that turns the selected items, service fee,
 * discounts, coupon, reward and payment surcharge into the shown totals and into the fields the
 * pay requests send, so every listener that changes an input calls it again. initView must bind
 * the views before initListener attaches listeners, and the lists must exist before the order
 * reply is parsed.
 */
package tw.com.telnotor.android;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

import tw.com.telnotor.library.AfteeWebview;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.ImportConfirm;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.MinMaxFilter;
import tw.com.telnotor.yahoo.AccountPersonalActivity;
import android.content.Context;
import android.content.SharedPreferences;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.HashMap;
import java.util.Map;
import tw.com.telnotor.library.TelnotorDialog;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import com.bumptech.glide.Glide;
import org.json.JSONArray;
import tw.com.telnotor.library.FriendRecommend;
import tw.com.telnotor.library.NewFriendRecommend;
import com.android.volley.RetryPolicy;
import android.widget.FrameLayout;
import android.net.Uri;
import androidx.recyclerview.widget.DividerItemDecoration;
import tw.com.telnotor.yahoo.AccountNewBankActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Volley delivers every response on the main thread, so network callbacks and view listeners write
 * the same fields without locking. The promotion requests are fired from parseOrderJson and answer
 * later. Their panels therefore appear after the main order data, and each reads oversea at answer
 * time to decide whether it shows itself.
 */
public class ItemBidWoneOrderActivity extends AppCompatActivity {
    private TextView back;
    /**
     * Divider above the paid-items section. It is looked up and shown only in
     * setOrderPaidRecyclerView, so it stays null when the order reply lists no paid items.
     */
    private ImageView space_line1_1;

    private NestedScrollView nestedScrollView ;
    /**
     * Timer for the three-second wait before the reward image dialog. It is kept in a field so a
     * second start can cancel the first, and so onDestroy can stop it before onFinish tries to
     * show a dialog.
     */
    private CountDownTimer cdt;
    /**
     * Main-thread handler whose message 0 recomputes the totals. The item adapter's checkbox
     * listener posts to it, which runs the recompute on a later turn of the message loop instead
     * of inside the checkbox callback.
     */
    private Handler mHandler;
    /**
     * Amount the reward input is measured against: the payable sum before reward, as set by
     * whichever step ran last (shipping toggles, reward focus, coupon changes, or the discount
     * sections of parseOrderJson). afterTextChanged shows last minus the typed reward, and the
     * reward filter's upper bound is the smaller of last and the balance.
     */
    private int last;
    /**
     * Groups thousands with commas for the members-day and cashback messages; for example, 12345
     * is shown as "12,345". Because the pattern has no fraction digits, fractional values are
     * rounded to whole numbers.
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");


    private RecyclerView recyclerView;

    //Paid listView
    private RecyclerView recyclerView_paid;
    /**
     * Adapter for the rows that were already paid. It is created only by setOrderPaidRecyclerView,
     * and only when the reply's Paid section has at least one item.
     */
    private RecyclerViewAdapter_Paid recyclerAdapter_paid;

    //order
    private TextView order_wonprice_jp;
    private TextView order_servicefee;
    private TextView order_servicefee_event;
    private TextView order_wonprice_tw;
    private TextView order_wonprice_all;
    private TextView order_item_all;
    private TextView order_service_all;
    private TextView order_total;
    private TextView order_first;
    private TextView order_account;

    /**
     * Coupon section container. It becomes visible at the end of setCouponView and is never hidden
     * again in this class.
     */
    private LinearLayout relativeLayout7_coupon;
    /**
     * Row holding the reward input. It is hidden whenever the usable reward works out to zero: no
     * balance, nothing left to pay after discounts, or shipping code "9".
     */
    private RelativeLayout relativeLayout8;

    private TextView order_aftee_fee;
    private TextView order_aftee_fee_tv;
    private TextView order_seller;
    private TextView order_seller_discount_tw;
    private TextView order_seller_discount_jp;
    private TextView order_seller_discount_event;
    /**
     * order_reward1 shows the most reward the member may apply, which is the smaller of the
     * balance and last. order_reward2 is where the amount is typed, and order_reward repeats it as
     * a minus line.
     */
    private TextView order_reward1;
    private EditText order_reward2;
    private TextView order_reward;
    private TextView order_should_pay_all;
    /**
     * Shown when the order carries a seller discount in yen. setTotalCost hides it again while
     * shipping code "9" is selected and the cash method is in use.
     */
    private RelativeLayout order_seller_discount_layout;

    private TextView event_seller_discount_tv;
    private TextView event_seller_discount;

    private TextView order_member_discount;
    private TextView order_member_discount_tv;

    private TextView month_event_link;

    //order item
    private TextView order_item;
    private TextView order;
    private ImageView month_event_line;

    private RelativeLayout relayout_month_event;
    private TextView month_event_title;
    private TextView month_event_msg;

    /**
     * Two promotion panels built from the cashback replies: the first set is filled by
     * parseNewMmsCashbackJson and the second by parseNewSellerCashbackJson. Each panel has a top
     * strip for the title and a bottom strip for the detail and link, and either strip can be
     * hidden on its own.
     */
    private RelativeLayout relativeLayout9_event, relativeLayout9_event2;
    private TextView title9_event, title9_event2;
    private TextView title9_event_link, title9_event_link2;
    private TextView title9_event_hint, title9_event_hint2;
    private RelativeLayout relativeLayout9_event_top, relativeLayout9_event_top2;
    private RelativeLayout relativeLayout9_event_bottom, relativeLayout9_event_bottom2;

    //oversea_hint
    private TextView order_oversea_hint1;
    private TextView order_oversea_hint2;
    private TextView order_oversea_hint3;
    private TextView order_oversea_hint4;
    //oversea_swicth
    private ToggleButton order_oversea1;
    /**
     * The four oversea toggles act as one single-choice group and map to the codes "1", "2", "6"
     * and "9". Choosing "9" also removes the reward, the members-day panel, two payment methods,
     * every promotion panel and every discount line.
     */
    private ToggleButton order_oversea2;
    private ToggleButton order_oversea3;
    private ToggleButton order_oversea4;
    //is_extend2pay
    private TextView order_isextend2pay_hint;
    /**
     * The extend-to-pay toggles form a two-way choice that writes isextend2pay as "0" or "1". Only
     * choice "1" shows order_isextend2pay_hint.
     */
    private ToggleButton order_isextend2pay1;
    private ToggleButton order_isextend2pay2;

    //repackage
    private TextView order_repackage_hint1;
    private TextView order_repackage_hint2;
    /**
     * The repackage toggles form a two-way choice that writes repackage as "0" or "1". The value
     * is sent with both pay requests.
     */
    private ToggleButton order_repackage1;
    private ToggleButton order_repackage2;
    //transport_jp
    private TextView order_transport_jp_hint;
    /**
     * The three local-transport toggles write transport_jp as "3", "2" or "9". When the server
     * already fixed the choice, parseOrderJson hides the other two.
     */
    private ToggleButton order_transport_jp1;
    private ToggleButton order_transport_jp2;
    private ToggleButton order_transport_jp3;
    //aftee event
    private TextView aftee_event_hint;

    //coupon
    private RelativeLayout relativeLayout_coupon_show_more;
    /**
     * Payment-method radios. Each one sits inside a layout (the matching …_ly field) whose tap
     * checks the radio. mOnCheckedChangeListener keeps the radios exclusive and sets select_use.
     */
    private RadioButton pay_aftee;
    private RadioButton pay_account;
    private RelativeLayout pay_aftee_ly;
    private RelativeLayout pay_account_ly;
    /**
     * Starts payment. Its listener checks that every option is chosen and then dispatches on
     * select_use to one of four pay paths.
     */
    private AppCompatButton btn_first_pay;
    /**
     * Opens a fixed help page in the in-app web view; it does not change the order state.
     */
    private AppCompatButton btn_reward_link;
    //信用卡
    private RelativeLayout pay_credit_card_ly;
    /**
     * Card payment radio (select_use "4"). Its fee rate is percentage_card, and the charge goes
     * through getCreditCardDataInfo rather than getPayDataInfo.
     */
    private RadioButton pay_credit_card;

    //主要的框框
    private RelativeLayout relativeLayout3;
    /**
     * title3_event shows the air-shipping discount text from shippingDiscountUnit. title3_event2
     * replaces it with a help link when the reply disallows air shipping.
     */
    private TextView title3_event;
    private TextView title3_event2;
    /**
     * Panel for the promotion read by parseDoubleElevenJson. Its bottom strip is hidden when the
     * order is below the first threshold.
     */
    private RelativeLayout relativeLayout10_event;
    private RelativeLayout relativeLayout10_event_top;
    private RelativeLayout relativeLayout10_event_bottom;
    private TextView title10_event;
    private TextView title10_event_link;
    private TextView title10_event_hint;

    /**
     * Term radios for the installment method, one for each term from 1 to 30 periods. Their labels
     * carry the rate from the matching installmentN field, and a tap on one stores its term in
     * zero_card_installment.
     */
    private RadioButton zero_card_1;
    private RadioButton zero_card_3;
    private RadioButton zero_card_6;
    private RadioButton zero_card_9;
    private RadioButton zero_card_12;
    private RadioButton zero_card_18;
    private RadioButton zero_card_24;
    private RadioButton zero_card_30;
    /**
     * Per-term tag labels. They show the server's event tag, or an extra alert title, next to the
     * matching term radio and open the event link when tapped.
     */
    private TextView zero_card_event_hint1;
    private TextView zero_card_event_hint3;
    private TextView zero_card_event_hint6;
    private TextView zero_card_event_hint9;
    private TextView zero_card_event_hint12;
    private TextView zero_card_event_hint18;
    private TextView zero_card_event_hint24;
    private TextView zero_card_event_hint30;

    /**
     * Seller-promotion reminder line, made clickable through an HTML anchor. It is shown only when
     * the reply has the seller-discount section.
     */
    private TextView title11_event;
    private RelativeLayout relativeLayout11_event;

    /**
     * Member-plan reminder line. It is filled and made clickable the same way as title11_event,
     * from its own section of the reply.
     */
    private TextView title12_event;
    private RelativeLayout relativeLayout12_event;

    /**
     * Members-day panel text. set_membersday_msg rewrites title7_event_hint for each total tier
     * and hides relativeLayout7_event4 below the lowest tier.
     */
    private TextView title7_event;
    private TextView title7_event_link;
    private TextView title7_event_hint;
    private RelativeLayout relativeLayout7_event4;

    /**
     * Holds one row per coupon. setCouponView empties and rebuilds it each time the shipping code
     * changes.
     */
    private LinearLayout linearLayout_coupon;
    /**
     * Minus line for the coupon discount. It is shown only while have_fish_coupon is true, and the
     * shipping toggles hide it under code "9".
     */
    private TextView order_coupon_discount;
    private TextView order_coupon_discount_tv;

    /**
     * Installment payment radio (select_use "2"). Members see the term list; non-members trigger a
     * verification request instead.
     */
    private RadioButton pay_zero_card;
    private RelativeLayout pay_zero_card_ly;
    /**
     * Term list shown to installment members. The not_yet layout is shown instead to members who
     * still need verification.
     */
    private RelativeLayout relativeLayout_pay_zero_card;
    private RelativeLayout relativeLayout_pay_zero_card_not_yet;
    private TextView zero_card_hint1;
    private TextView zero_card_hint2;
    private TextView zero_card_hint3;
    /**
     * Consent checkbox. Paying by installments is refused with a toast until it is ticked.
     */
    private CheckBox zero_card_cb;
    private TextView pay_zero_card_tv;

    /**
     * Container that FriendRecommend or NewFriendRecommend fills with content. The shipping
     * toggles show or hide it once have_friend_recommend is set.
     */
    private LinearLayout linearLayout_friend;

    /**
     * Built anew on every pay tap with select_use "1" and shown at once. Its listeners continue
     * the payment or report login and account problems.
     */
    private AfteeWebview afteeWebview;


    //實際付款的金額
    private int price_obj;
    /**
     * Order amount from the reply read by parseDoubleElevenJson. It picks the message tier: below
     * 3000, from 3000 to 9999, and 10000 or more. parseDoubleElevenBonusJson reads it again later.
     */
    private int price_ori;
    /**
     * Payable amount before the reward is taken off. setTotalCost writes it, including the fee,
     * coupon, discounts and payment surcharge that apply to the current method.
     */
    private int first_total;
    /**
     * Set on each pay tap as first_total minus the entered reward, and sent as the "pay"
     * parameter.
     */
    private int all_total;

    //付款用的價格
    private int price;
    //獎勵金
    private int use_reward = 0;
    /**
     * Bonus-promotion price read by parseDoubleElevenBonusJson; it is stored but not used in the
     * shown message.
     */
    private int price_bonus;
    /**
     * Base reward of the promotion. The bonus reply adds eventReward_bonus to it; for example, 100
     * plus 50 shows 150.
     */
    private int eventReward;
    /**
     * Extra reward from the bonus reply. It only affects the message when price_ori is 3000 or
     * more.
     */
    private int eventReward_bonus;
    private int giveawayReward;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mLayoutManager_paid;
    private RecyclerView.Adapter recyclerAdapter;
    /**
     * One flag per payable item, index-aligned with the Pay lists. Every item starts as true.
     * setTotalCost sums only flagged items, and the pay paths send only their BcaIds.
     */
    private List<Boolean> Check_List;
    /**
     * Marks the row whose ItemId equals aid. The adapter shows that row's checkbox checked and
     * disabled and attaches no listener to it.
     */
    private List<Boolean> Check_Lock_List;
    /**
     * Parallel lists, one entry per item in the reply's Pay.Item array. They are appended in
     * parseOrderJson, so index i in every list describes the same item.
     */
    private List<String> Title_List, Img_List, WonPirce_List, WonPirceTw_List, ServiceFee_List, BcaId_List, ItemId_List, WonTime_List, Pay_List, ExchangeRate_List;
    /**
     * Parallel lists for the items in the reply's Paid.Item array. They feed only the paid adapter
     * and the paidArr parameters.
     */
    private List<String>  Paid_ItemId_List, Paid_Title_List, Paid_Img_List, Paid_WonPirce_List, Paid_WonPirceTw_List, Paid_Paid_List, Paid_ServiceFee_List, Paid_BcaId_List, Paid_ExchangeRate_List;
    /**
     * Coupon radios in row order. Index 0 is the "no coupon" radio; index i is the radio for
     * coupon entry i.
     */
    private List<RadioButton> use_coupon;
    /**
     * Coupon rows in the same order as use_coupon. Rows from index 5 onward start hidden until
     * "show more" is tapped.
     */
    private List<View> use_coupon_view;
    /**
     * Coupon columns, index-aligned. Index 0 is the synthetic no-coupon entry that parseOrderJson
     * adds before the first server coupon, so server coupon n sits at index n+1.
     */
    private List<String> use_coupon_abstract;
    private List<String> use_coupon_end_time;
    private List<String> use_coupon_i_transport;
    private List<String> use_coupon_id;
    private List<String> use_coupon_img;
    private List<String> use_coupon_limit_price;
    private List<String> use_coupon_memo;
    private List<String> use_coupon_pay1;
    private List<String> use_coupon_percent;
    private List<String> use_coupon_price;
    private List<String> use_coupon_state;
    private List<String> use_coupon_string;

    /**
     * Reward holds the member's balance as text ("0" when absent). id is the stored member id and
     * aid the item id from the intent. The four option codes start empty so the pay button can
     * tell which choices are still missing.
     */
    private String Reward = "", id, WonPirceTw = "", serviceFee, PackingId, hint_paid = "", paid_PackingId = "" , aid, oversea="", isextend2pay="", transport_jp="", repackage = "";;
    /**
     * True when the reply's Event.Paid is "true". It adds hint_paid to the totals used for
     * promotion tiers, sends the paid-friend request, and disables percentage coupons.
     */
    private Boolean Paid = false;
    /**
     * Set from the discount section by comparing WonPirceTw with sn_48hrPay when the sn value
     * contains a comma.
     */
    private Boolean close_reward = false;
    /**
     * True once a nonzero yen seller discount is parsed. Totals then subtract SellerDiscount.
     */
    private Boolean seller_discount = false;
    private Boolean is_seller = false;              //是否為賣場會員
    /**
     * True when the reply enables the installment method. The payment cases then clear the term
     * radios when the user leaves that method.
     */
    private Boolean zero_card_check_use = false;
    /**
     * True when the reply offers discounted terms and the member has not attended yet. Flagged
     * terms then cost nothing in setTotalCost.
     */
    private Boolean is_zero_card_n_event = false;
    /**
     * True when the installment section reports membership "1". Choosing the method then shows the
     * term list instead of verifying.
     */
    private Boolean isZeroCardMember = false;
    private Boolean have_coupon = false;            //coupon是否有資料
    private Boolean have_fish_coupon = false;       //是否有fish_coupon
    private String select_use = "0";                //0:時數幣 1:月租 2:零卡 4:信用卡

    /**
     * Fee rate used for select_use "1" when new_version178 is true. The reply overwrites it; for
     * example, "0.02" shows as 2.0 in the fee label.
     */
    private String percentage = "1.0";
    //信用卡手續費
    private String percentage_card = "0.00";
    /**
     * JSON text with the checked BcaIds, built on each pay tap and sent as select_id.
     */
    private String select_id ="";
    /**
     * The empty string means no coupon radio is picked yet, and the pay button refuses while
     * coupons exist. "0" means the no-coupon row was chosen, so no coupon_id is sent.
     */
    private String coupon_id = "";
    /**
     * Discount amount of the chosen coupon. It is capped at what is left to pay and is subtracted
     * from totals only while have_fish_coupon is true and the shipping code is not "9".
     */
    private String coupon_price = "0";
    /**
     * Percentage field of the chosen coupon. Entry 0 carries "0".
     */
    private String coupon_percent = "0";
    /**
     * Event path from the reply read by parseNewSellerCashbackJson. It is appended to the domain
     * in that panel's links.
     */
    private String sellerLink = "";
    /**
     * Event path from the reply read by parseNewMmsCashbackJson, used in that panel's links.
     */
    private String platinumLink = "";
    /**
     * Promotion giveaway date; it is declared here, and the cashback parsers use local variables
     * instead.
     */
    private String giveawayDate = "";
    /**
     * Month fields for promotion text. month_date fills the ::date:: placeholder in set_month_msg.
     */
    private String month = "", month_date = "";
    /**
     * Member grade read from the month_reward section.
     */
    private String member_grade = "";

    private Boolean aftee_check_use = false;        //是否使用月租
    /**
     * True when the reply asks for the fee to be computed locally from percentage. Otherwise the
     * server's system_fee is shown unchanged.
     */
    private Boolean new_version178 = false;

    /**
     * Reward amounts for the month_reward tiers of 5000, 10000 and 20000. set_month_msg puts them
     * into event_alert.
     */
    private String reward_set_5000 = "";
    private String reward_set_10000 = "";
    private String reward_set_20000 = "";

    /**
     * Month panel titles: title_Y for totals of 5000 and above, title_N below that.
     */
    private String title_Y = "";
    private String title_N = "";

    //use alert
    private ArrayList<String> aftee_aid;
    //use webview
    private String aftee_action = "";
    /**
     * Value from the reply's aftee section, passed unchanged to AfteeWebview.
     */
    private String aftee_from = "";

    /**
     * Values handed to AfteeWebview. setTotalCost refreshes aftee_system_fee, aftee_reward,
     * aftee_paid and aftee_service_fee while select_use is "1"; with "4" it reuses
     * aftee_system_fee for the card fee.
     */
    private String aftee_system_fee = "", aftee_local_fee = "", aftee_reward = "", aftee_paid = "", aftee_service_fee = "";
    //is_seller
    private String SellerDiscount = "0";
    /**
     * Text shown under the seller discount. It is read only when discount_percent is a real value.
     */
    private String discount_msg = "";

    /**
     * True once the reply read by parseNewMmsCashbackJson succeeds. The shipping toggles use it to
     * show or hide relativeLayout9_event.
     */
    private Boolean have_gold_platinum = false;
    /**
     * True for the grades "gold" and "platinum". It chooses between the congratulation text and
     * the join reminder.
     */
    private Boolean is_gold_platinum = false;
    /**
     * True once the reply read by parseNewSellerCashbackJson succeeds. It controls
     * relativeLayout9_event2.
     */
    private Boolean have_seller_mms = false;
    private Boolean isCooperationSeller = false;
    private Boolean paidBefore = false;

    /**
     * True once the reply read by parseDoubleElevenJson succeeds. It controls
     * relativeLayout10_event.
     */
    private Boolean have_double_eleven = false;
    /**
     * Promotion link, date and month kept from the first reply so the bonus reply can rebuild the
     * same message.
     */
    private String eventLink = "";
    private String eventDate = "";
    private String eventMonth = "";

    /**
     * Set when the bonus reply succeeds; the message itself is rebuilt directly from the reply.
     */
    private Boolean have_double_eleven_bonus = false;

    /**
     * have_seller_discount is set when the clamped seller-event discount is nonzero.
     * eventSellerDiscont starts at "0" so the subtractions work before and without that section.
     */
    private Boolean have_seller_discount = false;
    private String eventSellerDiscont = "0";

    /**
     * Same pattern for the member-plan discount, which is clamped after the seller-event discount
     * is taken off.
     */
    private Boolean have_member_discount = false;
    private String eventMemberDiscont = "0";

    /**
     * Set when a referral block was added to linearLayout_friend. The shipping toggles use it to
     * show or hide that container.
     */
    private Boolean have_friend_recommend = false;

    /**
     * Token from the order reply, sent with the three promotion requests. They are fired only when
     * the token is present.
     */
    private String paymentToken = "";

    /**
     * False when the reply says the win is older than the window. Every coupon row is then
     * disabled.
     */
    private Boolean in_48hours = true;
    /**
     * Value from the reply's Total section, compared with WonPirceTw to set close_reward.
     */
    private String sn_48hrPay = "";

    /**
     * Card payable before the fee is added (cost after discounts and reward), sent as "checkin".
     */
    private String credit_card_totalpay = "";

    /**
     * Default term rates, in percent. They are replaced from interestSet for members, and
     * discountSets can override single terms again.
     */
    private String installment1 = "1.78";
    private String installment3 = "2.56";
    private String installment6 = "3.63";
    private String installment9 = "4.71";
    private String installment12 = "5.82";
    private String installment18 = "8.7";
    private String installment24 = "11.11";
    private String installment30 = "13.64";

    /**
     * Per-term flags from discountSets. Combined with is_zero_card_n_event, a flagged term's added
     * cost is forced to 0.
     */
    private Boolean installment_n_event1 = false;
    private Boolean installment_n_event3 = false;
    private Boolean installment_n_event6 = false;
    private Boolean installment_n_event9 = false;
    private Boolean installment_n_event12 = false;
    private Boolean installment_n_event18 = false;
    private Boolean installment_n_event24 = false;
    private Boolean installment_n_event30 = false;
    /**
     * Chosen term, with 0 meaning none. It is reset when the installment method is chosen, and
     * paying refuses while it is 0.
     */
    private int zero_card_installment = 0;
    /**
     * Added cost of the chosen term from the last setTotalCost. The promotion-message methods
     * subtract it so tiers compare amounts without that cost.
     */
    private int zero_card_installment_cost = 0;

    /**
     * membersday turns on members-day tier messages. The three reward strings fill the tiers of
     * 5000, 10000 and 20000.
     */
    private Boolean membersday = false;
    private String membersday_reward_5000 = "";
    private String membersday_reward_10000 = "";
    private String membersday_reward_20000 = "";
    private String membersday_date = "";
    /**
     * True when the reply has a month_reward object. The shipping toggles and reward edits then
     * call set_month_msg.
     */
    private Boolean month_reward = false;
    /**
     * Message template with the placeholders ::paid::, ::reward:: and ::date::, which
     * set_month_msg fills.
     */
    private String event_alert = "";
    /**
     * Messages for the three-purchase alert: msg_none below 10000, msg_1w from 10000 to 19999, and
     * msg_2w at 20000 or more, with msg_label as the title.
     */
    private String msg_1w = "";
    private String msg_2w = "";
    private String msg_none = "";
    private String msg_label = "";
    /**
     * True when is_n_pa is "3". The reward edits and shipping toggles then call set_3pa_msg.
     */
    private Boolean event_3pa_notice_alert = false;
    /**
     * Shows the added cost of the chosen term. It is visible only while select_use is "2".
     */
    private TextView installment_cost;
    private TextView installment_tv;
    /**
     * Tag shown while a discounted term is chosen; it links to the event page when one is given.
     */
    private TextView installment_event;
    private Boolean is_service_msg = false;         //是否有要顯示出客服訊息

    /**
     * Shared listener for the four payment radios and the eight term radios, dispatched by view
     * id. Each case unchecks its siblings itself. Those calls re-enter this listener with
     * isChecked false, and every case ignores that.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            // Only the branch for the view that became checked does work; an uncheck of any id
            // falls through with no effect.
            switch (v.getId()) {
                case R.id.pay_account:      //時數幣
                    if (isChecked) {
                        select_use = "0";

                        order_aftee_fee_tv.setVisibility(View.GONE);
                        order_aftee_fee.setVisibility(View.GONE);
                        // select_use is set before this call so the totals use the plain branch.
                        // The unchecks below re-enter the listener with false and change nothing.
                        setTotalCost();
                        pay_aftee.setChecked(false);
                        pay_credit_card.setChecked(false);
                        pay_zero_card.setChecked(false);

                        relativeLayout_pay_zero_card.setVisibility(View.GONE);

                        // Leaving the installment method clears every term radio, so coming back
                        // starts with no term chosen.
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
                            // Hides the discounted-term tag that setTotalCost may have shown for
                            // the previous term.
                            if(is_zero_card_n_event) {
                                installment_event.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case R.id.pay_aftee:      //月租
                    if (isChecked) {
                        // Code "1" makes setTotalCost add the fee computed from percentage, and
                        // makes the pay button open AfteeWebview.
                        select_use = "1";
                        order_aftee_fee_tv.setVisibility(View.VISIBLE);
                        order_aftee_fee.setVisibility(View.VISIBLE);
                        // The label shows the rate in percent; for example, percentage "0.02"
                        // gives 2.0. If the rate does not parse, the label keeps its old text.
                        if(new_version178) {
                            try {
                                order_aftee_fee_tv.setText(getString(R.string.order_afteefee3) + ( Double.valueOf(percentage) * 100) + getString(R.string.order_afteefee4));
                            } catch (Exception e) {
                            }
                        }
                        // Shows the current fee at once. With new_version178, setTotalCost right
                        // after recomputes aftee_system_fee and writes the label again.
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
                        // Code "4" makes setTotalCost add the card fee from percentage_card and
                        // makes the pay button call getCreditCardDataInfo.
                        select_use = "4";
                        order_aftee_fee_tv.setVisibility(View.VISIBLE);
                        order_aftee_fee.setVisibility(View.VISIBLE);
                        try {
                            // A zero rate is shown as "0" rather than the "0.0" that the
                            // multiplication would print.
                            if (Double.valueOf(percentage_card) == 0) {
                                order_aftee_fee_tv.setText(getString(R.string.order_afteefee3) + "0" + getString(R.string.order_afteefee4));
                            } else {
                                order_aftee_fee_tv.setText(getString(R.string.order_afteefee3) + (Double.valueOf(percentage_card) * 100) + getString(R.string.order_afteefee4));
                            }
                        } catch (Exception e) {
                        }
                        // This first shows whatever aftee_system_fee holds. setTotalCost in branch
                        // "4" then replaces it with the card fee and rewrites the label.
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
                        // With select_use briefly empty, setTotalCost takes its plain branch, so
                        // the totals carry no surcharge until a term is picked. The code becomes
                        // "2" right after.
                        select_use = "";
                        setTotalCost();
                        select_use = "2";
                        order_aftee_fee_tv.setVisibility(View.GONE);
                        order_aftee_fee.setVisibility(View.GONE);
                        pay_account.setChecked(false);
                        pay_aftee.setChecked(false);
                        pay_credit_card.setChecked(false);
                        // Members get the term list. Non-members get the not-yet layout and a
                        // verification request whose answer either reloads the page or returns to
                        // the cash method.
                        if(isZeroCardMember){
                            relativeLayout_pay_zero_card.setVisibility(View.VISIBLE);

                            if(zero_card_check_use) {
                                // Clearing the term makes the pay button refuse until a term is
                                // chosen again.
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
                            relativeLayout_pay_zero_card_not_yet.setVisibility(View.VISIBLE);
                            pay_zero_card_tv.setText(getString(R.string.aftee_hint3));
                            // The request's answer reloads the page on success; otherwise it
                            // checks pay_account, which hides the term list and sets select_use
                            // back to "0".
                            getZeroCardVerifyInfo();
                        }

                    }
                    break;
                case R.id.zero_card_1:
                    // Each term case unchecks the other seven, stores its term and recomputes, so
                    // installment_cost and the totals follow the chosen term.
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

    /**
     * Preference file name and key names. The code below uses the same literals inline for the
     * login id and the installment order flags.
     */
    private static final String DATA     = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static final String TAG      = "telnotor_debug";
    private static final String ZERO_CARD_CHECK = "ZERO_CARD_CHECK";
    private static final String ZERO_CARD_ORDER_ID = "ZERO_CARD_ORDER_ID";
    /**
     * Endpoints are static fields built from BaseConfig.getDomain() once, when the class is first
     * initialized, not on each request.
     */
    private static String ORDER_URL = BaseConfig.getDomain() +"/app/config/yahoo/order.php";
    private static String PAY_URL = BaseConfig.getDomain()+"/app/config/yahoo/pay1.php" ;
    private static String EVENT_URL = BaseConfig.getDomain()+"/events/tw/20200829_transport/index.php";
    private static String ZERO_CARD_URL = BaseConfig.getDomain()+"/app/config/user_zero_card_list.php";
    private static String FRIEND_RECOMMEND_URL = BaseConfig.getDomain()+"/app/events/friend_recommend_reward/yahoo/order_events_check.php" ;
    private static String FRIEND_RECOMMEND_PAID_URL = BaseConfig.getDomain()+"/app/events/friend_recommend_reward/yahoo/order_events_check_with_packet.php" ;
    private static String DOUBLE_ELEVEN_URL =  BaseConfig.getDomain()+"/app/events/2023/yahoo_double11_cashback2023.php" ;
    private static String CHECK_EZWAY_URL = BaseConfig.getDomain()+"/app/config/ezway_check.php";
    private static String NEW_MMS_CASHBACK_URL = BaseConfig.getDomain()+"/app/events/2025/yahoo_mms_cashback.php";
    private static String NEW_SELLER_CASHBACK_URL = BaseConfig.getDomain()+"/app/events/2025/yahoo_seller_cashback.php";
    private static String CREDIT_CARD_URL =  BaseConfig.getDomain()+"/app/mystatus/jdirectitem/payment_detail.php";

    //endregion


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads aid and PackingId from the intent, binds views, wires listeners, and loads the
        // order only if a member id is stored. Without one, only a toast is shown and the page
        // stays empty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_page);

        // Only when BaseConfig.TEST_MODE is on, HTTPSTrustManager.allowAllSSL runs here, before
        // any request is queued.
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        // The launching intent must carry extras; "aid" identifies the item whose row is locked as
        // selected.
        Bundle extras = getIntent().getExtras();
        aid = extras.getString("aid");//取得傳過來的商品編號

        // PackingId may arrive as the text "null". parseOrderJson then shows a hyphen in its
        // place.
        PackingId = extras.getString("PackingId");


        // Listeners reference the bound views, so initView must run first.
        initView();
        initListener();

        // checkLogin also stores the member id in id, which every request below sends. The lists
        // must be created before the reply is parsed into them.
        if (checkLogin()) {
            initOrderData();
            getOrderDataInfo();
        }
    }

    private void initView() {

        new ImportConfirm(this).InitImportConfirm();
        // Order-page views are bound once here. Later code only changes their text and visibility
        // and never looks them up again, except the two RecyclerViews.
        order_seller = findViewById(R.id.order_seller);

        //商品得標-訂單頁
        //商品金額
        order = findViewById(R.id.order);
        order_item =  findViewById(R.id.order_item);
        //日幣得標金
        order_wonprice_jp = findViewById(R.id.order_wonprice_jp);
        //台幣得標金
        order_wonprice_tw = findViewById(R.id.order_wonprice_tw);
        //代辦服務費
        order_servicefee = findViewById(R.id.order_servicefee);
        order_first = findViewById(R.id.order_first);


        //點數或現金儲值折抵
        order_account = findViewById(R.id.order_account);
        order_reward = findViewById(R.id.order_reward);
        //訂單總金額
        order_total = findViewById(R.id.order_total);
        order_servicefee_event = findViewById(R.id.order_servicefee_event);


        nestedScrollView = findViewById(R.id.nestedScrollView);
        order_isextend2pay1 = findViewById(R.id.order_isextend2pay1);
        order_isextend2pay2 = findViewById(R.id.order_isextend2pay2);

        back = findViewById(R.id.back); //返回上一頁
        relativeLayout8 = findViewById(R.id.relativeLayout8);
        //日本境內運送
        order_transport_jp1 = findViewById(R.id.order_transport_jp1);

        order_transport_jp2 = findViewById(R.id.order_transport_jp2);

        order_transport_jp3 = findViewById(R.id.order_transport_jp3);

        //賣家海外配送
        order_oversea1 = findViewById(R.id.order_oversea1);

        order_oversea2 = findViewById(R.id.order_oversea2);

        order_oversea3 = findViewById(R.id.order_oversea3);

        order_oversea4 = findViewById(R.id.order_oversea4);


        //包裹集運代整理
        order_repackage1 = findViewById(R.id.order_repackage1);
        order_repackage2 = findViewById(R.id.order_repackage2);

        order_reward1 = findViewById(R.id.order_reward1);
        order_reward2 = findViewById(R.id.order_reward2);

        btn_first_pay = findViewById(R.id.btn_first_pay);

        //商品金額合計
        order_item_all = findViewById(R.id.order_item_all);
        //得標原幣合計
        order_wonprice_all = findViewById(R.id.order_wonprice_all);
        //代辦及服務費合計
        order_service_all = findViewById(R.id.order_service_all);
        //訂單應付款合計
        order_should_pay_all = findViewById(R.id.order_should_pay_all);

        //加購相關提示
        order_oversea_hint1 = findViewById(R.id.order_oversea_hint1);
        order_oversea_hint2 = findViewById(R.id.order_oversea_hint2);
        order_oversea_hint3 = findViewById(R.id.order_oversea_hint3);
        order_oversea_hint4 = findViewById(R.id.order_oversea_hint4);


        order_isextend2pay_hint = findViewById(R.id.order_isextend2pay_hint);
        order_transport_jp_hint = findViewById(R.id.order_transport_jp_hint);
        order_repackage_hint1 = findViewById(R.id.order_repackage_hint1);
        order_repackage_hint2 = findViewById(R.id.order_repackage_hint2);

        btn_reward_link = findViewById(R.id.btn_reward_link);
        //賣場優惠券顯示/隱藏
        relativeLayout7_coupon = findViewById(R.id.relativeLayout7_coupon);
        linearLayout_coupon = findViewById(R.id.linearLayout_coupon);
        relativeLayout_coupon_show_more = findViewById(R.id.relativeLayout_coupon_show_more);

        order_coupon_discount_tv = findViewById(R.id.order_coupon_discount_tv);
        order_coupon_discount = findViewById(R.id.order_coupon_discount);
        event_seller_discount_tv = findViewById(R.id.event_seller_discount_tv);
        event_seller_discount = findViewById(R.id.event_seller_discount);
        relativeLayout11_event = findViewById(R.id.relativeLayout11_event);
        title11_event = findViewById(R.id.title11_event);
        //會員折抵
        order_member_discount_tv = findViewById(R.id.order_member_discount_tv);
        order_member_discount = findViewById(R.id.order_member_discount);
        relativeLayout12_event = findViewById(R.id.relativeLayout12_event);
        title12_event = findViewById(R.id.title12_event);

        pay_account = findViewById(R.id.pay_account);//帳戶或現金儲值
        pay_aftee = findViewById(R.id.pay_aftee);
        aftee_event_hint = findViewById(R.id.aftee_event_hint);
        order_aftee_fee_tv = findViewById(R.id.order_aftee_fee_tv);
        order_aftee_fee = findViewById(R.id.order_aftee_fee);

        pay_credit_card = findViewById(R.id.pay_credit_card);//信用卡一次繳清
        pay_credit_card_ly = findViewById(R.id.pay_credit_card_ly);

        relayout_month_event = findViewById(R.id.relayout_month_event);
        month_event_title = findViewById(R.id.month_event_title);
        month_event_link = findViewById(R.id.month_event_link);
        month_event_msg = findViewById(R.id.month_event_msg);
        month_event_line = findViewById(R.id.month_event_line);
        relativeLayout7_event4 = findViewById(R.id.relativeLayout7_event4);
        title7_event_link = findViewById(R.id.title7_event_link);
        title7_event_hint = findViewById(R.id.title7_event_hint);
        title7_event = findViewById(R.id.title7_event);

        //賣場優惠折抵
        order_seller_discount_layout = findViewById(R.id.order_seller_discount_layout);
        order_seller_discount_event = findViewById(R.id.order_seller_discount_event);
        order_seller_discount_tw = findViewById(R.id.order_seller_discount_tw);
        order_seller_discount_jp = findViewById(R.id.order_seller_discount_jp);

        title3_event = findViewById(R.id.title3_event);
        title3_event2 = findViewById(R.id.title3_event2);

        linearLayout_friend = findViewById(R.id.linearLayout_friend);
        relativeLayout9_event = findViewById(R.id.relativeLayout9_event);
        relativeLayout9_event_top = findViewById(R.id.relativeLayout9_event_top);
        relativeLayout9_event_bottom = findViewById(R.id.relativeLayout9_event_bottom);
        title9_event = findViewById(R.id.title9_event);
        title9_event_hint = findViewById(R.id.title9_event_hint);
        title9_event_link = findViewById(R.id.title9_event_link);
        relativeLayout9_event2 = findViewById(R.id.relativeLayout9_event2);
        relativeLayout9_event_top2 = findViewById(R.id.relativeLayout9_event_top2);
        relativeLayout9_event_bottom2 = findViewById(R.id.relativeLayout9_event_bottom2);
        title9_event2 = findViewById(R.id.title9_event2);
        title9_event_hint2 = findViewById(R.id.title9_event_hint2);
        title9_event_link2 = findViewById(R.id.title9_event_link2);

        relativeLayout10_event = findViewById(R.id.relativeLayout10_event);
        relativeLayout10_event_top = findViewById(R.id.relativeLayout10_event_top);
        relativeLayout10_event_bottom = findViewById(R.id.relativeLayout10_event_bottom);
        title10_event = findViewById(R.id.title10_event);
        title10_event_hint = findViewById(R.id.title10_event_hint);
        title10_event_link = findViewById(R.id.title10_event_link);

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
        installment_tv = findViewById(R.id.installment_tv);//每期金額
        installment_cost = findViewById(R.id.installment_cost);
        zero_card_cb = findViewById(R.id.zero_card_cb);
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

        // Underlines the tappable installment hint texts.
        zero_card_hint1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        zero_card_hint2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        zero_card_hint3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Underlines the event hint under the monthly method, which opens the event page when the
        // reply gives a url.
        aftee_event_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //底線

        pay_account_ly = findViewById(R.id.pay_account_ly);
        pay_zero_card_ly = findViewById(R.id.pay_zero_card_ly);
        pay_aftee_ly = findViewById(R.id.pay_aftee_ly);

        pay_zero_card_tv = findViewById(R.id.pay_zero_card_tv);

            // Handler() binds to the looper of the calling thread, which is the main thread here
            // because initView runs from onCreate.
            mHandler = new Handler()
            {
                @Override
                public void handleMessage (Message msg){   //處理訊息
                    if(msg.what == 0) {
                        //重新計算訂單總金額
                        setTotalCost();
                    }
                    super.handleMessage(msg);
                }
            };

    }//end initView

    private void initListener(){
        // Closes the page without saving any choice.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping anywhere on a method row checks its radio, which fires mOnCheckedChangeListener
        // only if the radio was not already checked.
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
        // Opens a fixed help page in the in-app web view.
        btn_reward_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=276");
                startActivity(intent);
            }
        });
        // Newlines in the string resource are turned into <br> so that Html.fromHtml keeps the
        // line breaks.
        order_repackage_hint1.setText(Html.fromHtml(getString(R.string.order_repackage_hint1).replace("\n","<br>")));
        order_repackage_hint2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=213");
                startActivity(intent);
            }
        });
        // The two toggles act as a required two-way choice. Checking one unchecks the other;
        // trying to uncheck the only checked one checks it straight back.
        order_isextend2pay1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    isextend2pay = "0";
                    order_isextend2pay2.setChecked(false);
                    order_isextend2pay_hint.setVisibility(View.GONE);
                }else{
                    // Re-checking fires this listener again with true, so the chosen value and
                    // hint are set once more.
                    if(!order_isextend2pay2.isChecked())
                        order_isextend2pay1.setChecked(true);
                }
            }
        });
        order_isextend2pay2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    isextend2pay = "1";
                    order_isextend2pay1.setChecked(false);
                    order_isextend2pay_hint.setVisibility(View.VISIBLE);
                }else{
                    if(!order_isextend2pay1.isChecked())
                        order_isextend2pay2.setChecked(true);
                }
            }
        });
        // Same single-choice pattern for the three local-transport toggles. Codes "3" and "2" show
        // their own hint text, and "9" hides the hint.
        order_transport_jp1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    // When the server fixed the transport choice, parseOrderJson checks one toggle
                    // and hides the others, so only this path's value is sent.
                    transport_jp = "3";
                    order_transport_jp2.setChecked(false);
                    order_transport_jp3.setChecked(false);
                    order_transport_jp_hint.setVisibility(View.VISIBLE);
                    order_transport_jp_hint.setText(getString(R.string.order_transport_jp_hint1));
                }else{
                    if(!order_transport_jp2.isChecked() && !order_transport_jp3.isChecked())
                        order_transport_jp1.setChecked(true);
                }
            }
        });
        order_transport_jp2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    transport_jp = "2";
                    order_transport_jp1.setChecked(false);
                    order_transport_jp3.setChecked(false);
                    order_transport_jp_hint.setVisibility(View.VISIBLE);
                    order_transport_jp_hint.setText(Html.fromHtml(getString(R.string.order_transport_jp_hint2).replace("\n","<br>")));
                }else{
                    if(!order_transport_jp1.isChecked() && !order_transport_jp3.isChecked())
                        order_transport_jp2.setChecked(true);
                }
            }
        });
        order_transport_jp3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    transport_jp = "9";
                    order_transport_jp1.setChecked(false);
                    order_transport_jp2.setChecked(false);
                    order_transport_jp_hint.setVisibility(View.GONE);
                }else{
                    if(!order_transport_jp1.isChecked() && !order_transport_jp2.isChecked())
                        order_transport_jp3.setChecked(true);
                }
            }
        });
        // Shipping code "1". Besides the hint texts and help links, it restores everything code
        // "9" removes: the reward row, the payment rows, the promotion panels and the discount
        // lines, each only if its flag is set.
        order_oversea1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    // The code is stored before the sibling unchecks, so their listeners see a
                    // checked sibling and do not re-check themselves.
                    oversea = "1";
                    order_oversea2.setChecked(false);
                    order_oversea3.setChecked(false);
                    order_oversea4.setChecked(false);
                    order_oversea_hint1.setVisibility(View.VISIBLE);
                    order_oversea_hint2.setVisibility(View.VISIBLE);
                    order_oversea_hint3.setVisibility(View.VISIBLE);
                    order_oversea_hint4.setVisibility(View.VISIBLE);
                    order_oversea_hint1.setText(getString(R.string.order_oversea1_hint1));
                    order_oversea_hint1.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint2.setText(getString(R.string.order_oversea1_hint2));
                    order_oversea_hint2.setTextColor(getResources().getColor(R.color.text_color));
                    order_oversea_hint3.setText(getString(R.string.order_oversea1_hint3));
                    order_oversea_hint3.setTextColor(getResources().getColor(R.color.text_color));
                    order_oversea_hint4.setText(getString(R.string.order_oversea1_hint4));
                    order_oversea_hint4.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201004");
                            startActivity(intent);
                        }
                    });
                    order_oversea_hint3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201004");
                            startActivity(intent);
                        }
                    });
                    // The reward row returns only when the member has a balance.
                    if (!Reward.equals("0"))
                        relativeLayout8.setVisibility(View.VISIBLE);
                    // With a service-fee promotion on an unpaid order, the fee becomes "0" and any
                    // typed reward is cleared, after last has been set to the shown total plus
                    // that reward.
                    if (is_service_msg && !Paid) {
                        // Example: a shown total of 8000 with 500 typed gives last 8500, since the
                        // shown total already had the reward taken off.
                        if (order_reward2.getText().toString().length() == 0)
                            last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                        else
                            last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                        // Resetting the text fires afterTextChanged, which shows last minus 0 and
                        // then recomputes through setTotalCost.
                        order_reward2.setText("0");
                        order_reward2.clearFocus();
                        // The fee is overwritten as text, so setTotalCost picks it up on its next
                        // run.
                        serviceFee = "0";
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    // The coupon list is rebuilt for this shipping code, which also clears any
                    // coupon chosen before.
                    if (have_coupon)
                        setCouponView(oversea);
                    // When Paid is true, the tier is judged on this payment plus the amount
                    // already paid. A non-numeric total or hint_paid skips the update.
                    if (event_3pa_notice_alert) {
                        try{
                            if(Paid){
                                set_3pa_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_3pa_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                            }
                        }catch (Exception e) {}
                    }
                    // The members-day panel is shown again, then set_membersday_msg recomputes its
                    // text or hides it below 5000.
                    if (membersday) {
                        relativeLayout7_event4.setVisibility(View.VISIBLE);
                        try{
                            if(Paid){
                                set_membersday_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)));
                            }else{
                                set_membersday_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                            }
                        }catch (Exception e) {}
                    }

                    // The monthly method row returns only if the reply enabled it; its hint is
                    // shown only when it has text.
                    if (aftee_check_use) {
                        pay_aftee_ly.setVisibility(View.VISIBLE);
                        if (aftee_event_hint.getText().toString().length() > 0)
                            aftee_event_hint.setVisibility(View.VISIBLE);
                    }
                    // The card row is always shown again for codes other than "9".
                    pay_credit_card_ly.setVisibility(View.VISIBLE);
                    // set_month_msg recomputes the total itself when a method is selected, so the
                    // argument matters only when select_use is empty.
                    if (month_reward){
                        try{
                            if(Paid){
                                set_month_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_month_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                            }
                        }catch (Exception e) {}
                    }
                    // Recomputes so the seller discount line and amount follow the new shipping
                    // code.
                    if (seller_discount) {
                        setTotalCost();
                    }
                    // Shows each promotion panel whose reply has already succeeded. Panels
                    // answering later decide for themselves from oversea.
                    if(have_friend_recommend){
                        linearLayout_friend.setVisibility(View.VISIBLE);
                    }
                    if(have_gold_platinum){
                        relativeLayout9_event.setVisibility(View.VISIBLE);
                    }
                    if(have_seller_mms){
                        relativeLayout9_event2.setVisibility(View.VISIBLE);
                    }
                    if(have_double_eleven){
                        relativeLayout10_event.setVisibility(View.VISIBLE);
                    }
                    // Shows the coupon minus line again and recomputes. setCouponView above has
                    // already reset have_fish_coupon, so this runs only if a later step set it.
                    if(have_fish_coupon) {
                        order_coupon_discount_tv.setVisibility(View.VISIBLE);
                        order_coupon_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    if(have_seller_discount) {
                        event_seller_discount_tv.setVisibility(View.VISIBLE);
                        event_seller_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    if(have_member_discount) {
                        order_member_discount_tv.setVisibility(View.VISIBLE);
                        order_member_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }

                }else{
                    // Keeps one shipping code selected: unchecking the only checked toggle checks
                    // it again.
                    if(!order_oversea2.isChecked() && !order_oversea3.isChecked() && !order_oversea4.isChecked())
                        order_oversea1.setChecked(true);
                }
            }
        });
        // Shipping code "2". It shares the restore steps of code "1" but hides the first hint and
        // uses its own help link.
        order_oversea2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    oversea = "2";
                    order_oversea1.setChecked(false);
                    order_oversea3.setChecked(false);
                    order_oversea4.setChecked(false);
                    // The first hint is hidden because this code uses only the last three hint
                    // lines.
                    order_oversea_hint1.setVisibility(View.GONE);
                    order_oversea_hint2.setVisibility(View.VISIBLE);
                    order_oversea_hint3.setVisibility(View.VISIBLE);
                    order_oversea_hint4.setVisibility(View.VISIBLE);
                    order_oversea_hint2.setText(getString(R.string.order_oversea2_hint1));
                    order_oversea_hint2.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint3.setText(getString(R.string.order_oversea2_hint2));
                    order_oversea_hint3.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint4.setText(getString(R.string.order_oversea2_hint3));
                    order_oversea_hint4.setTextColor(getResources().getColor(R.color.text_color));
                    // Replaces the help link that code "1" put on this line with a listener that
                    // does nothing.
                    order_oversea_hint3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    order_oversea_hint4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201005");
                            startActivity(intent);
                        }
                    });
                    if (!Reward.equals("0"))
                        relativeLayout8.setVisibility(View.VISIBLE);
                    if (is_service_msg && !Paid) {
                        if (order_reward2.getText().toString().length() == 0)
                            last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                        else
                            last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                        order_reward2.setText("0");
                        order_reward2.clearFocus();
                        serviceFee = "0";
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    if (have_coupon)
                        setCouponView(oversea);
                    if (event_3pa_notice_alert) {
                        try{
                            if(Paid){
                                set_3pa_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_3pa_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                            }
                        }catch (Exception e) {}
                    }
                    if (membersday) {
                        relativeLayout7_event4.setVisibility(View.VISIBLE);
                        try{
                            if(Paid){
                                set_membersday_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)));
                            }else{
                                set_membersday_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                            }
                        }catch (Exception e) {}
                    }
                    if (aftee_check_use) {
                        pay_aftee_ly.setVisibility(View.VISIBLE);
                        if (aftee_event_hint.getText().toString().length() > 0)
                            aftee_event_hint.setVisibility(View.VISIBLE);
                    }
                    pay_credit_card_ly.setVisibility(View.VISIBLE);
                    if (month_reward){
                        try{
                            if(Paid){
                                set_month_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_month_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                            }
                        }catch (Exception e) {}
                    }
                    if (seller_discount) {
                        setTotalCost();
                    }
                    if(have_friend_recommend){
                        linearLayout_friend.setVisibility(View.VISIBLE);
                    }
                    if(have_gold_platinum){
                        relativeLayout9_event.setVisibility(View.VISIBLE);
                    }
                    if(have_seller_mms){
                        relativeLayout9_event2.setVisibility(View.VISIBLE);
                    }
                    if(have_double_eleven){
                        relativeLayout10_event.setVisibility(View.VISIBLE);
                    }
                    if(have_fish_coupon) {
                        order_coupon_discount_tv.setVisibility(View.VISIBLE);
                        order_coupon_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    if(have_seller_discount) {
                        event_seller_discount_tv.setVisibility(View.VISIBLE);
                        event_seller_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    if(have_member_discount) {
                        order_member_discount_tv.setVisibility(View.VISIBLE);
                        order_member_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                }else{
                    if(!order_oversea1.isChecked() && !order_oversea3.isChecked() && !order_oversea4.isChecked())
                        order_oversea2.setChecked(true);
                }
            }
        });
        // Shipping code "6". It shows only the last two hints, disables the third line's link, and
        // points the fourth to its own help page.
        order_oversea3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    // This code is matched with coupon_i_transport in setCouponView, so coupons
                    // that do not list "6" become disabled.
                    oversea = "6";
                    order_oversea1.setChecked(false);
                    order_oversea2.setChecked(false);
                    order_oversea4.setChecked(false);
                    order_oversea_hint1.setVisibility(View.GONE);
                    order_oversea_hint2.setVisibility(View.GONE);
                    order_oversea_hint3.setVisibility(View.VISIBLE);
                    order_oversea_hint4.setVisibility(View.VISIBLE);
                    order_oversea_hint3.setText(getString(R.string.order_oversea3_hint1));
                    order_oversea_hint3.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint4.setText(getString(R.string.order_oversea3_hint2));
                    order_oversea_hint4.setTextColor(getResources().getColor(R.color.text_color));
                    // The third line becomes non-clickable for this code.
                    order_oversea_hint3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    order_oversea_hint4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=184");
                            startActivity(intent);
                        }
                    });
                    if (!Reward.equals("0"))
                        relativeLayout8.setVisibility(View.VISIBLE);
                    if (is_service_msg && !Paid) {
                        if (order_reward2.getText().toString().length() == 0)
                            last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                        else
                            last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                        order_reward2.setText("0");
                        order_reward2.clearFocus();
                        serviceFee = "0";
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    if (have_coupon)
                        setCouponView(oversea);
                    if (event_3pa_notice_alert) {
                        try{
                            if(Paid){
                                set_3pa_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_3pa_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                            }
                        }catch (Exception e) {}
                    }
                    if (membersday) {
                        relativeLayout7_event4.setVisibility(View.VISIBLE);
                        try{
                            if(Paid){
                                set_membersday_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)));
                            }else{
                                set_membersday_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                            }
                        }catch (Exception e) {}
                    }
                    if (aftee_check_use) {
                        pay_aftee_ly.setVisibility(View.VISIBLE);
                        if (aftee_event_hint.getText().toString().length() > 0)
                            aftee_event_hint.setVisibility(View.VISIBLE);
                    }
                    pay_credit_card_ly.setVisibility(View.VISIBLE);
                    if (month_reward){
                        try{
                            if(Paid){
                                set_month_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_month_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                            }
                        }catch (Exception e) {}
                    }
                    if (seller_discount) {
                        setTotalCost();
                    }
                    if(have_friend_recommend){
                        linearLayout_friend.setVisibility(View.VISIBLE);
                    }
                    if(have_gold_platinum){
                        relativeLayout9_event.setVisibility(View.VISIBLE);
                    }
                    if(have_seller_mms){
                        relativeLayout9_event2.setVisibility(View.VISIBLE);
                    }
                    if(have_double_eleven){
                        relativeLayout10_event.setVisibility(View.VISIBLE);
                    }
                    if(have_fish_coupon) {
                        order_coupon_discount_tv.setVisibility(View.VISIBLE);
                        order_coupon_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    if(have_seller_discount) {
                        event_seller_discount_tv.setVisibility(View.VISIBLE);
                        event_seller_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    if(have_member_discount) {
                        order_member_discount_tv.setVisibility(View.VISIBLE);
                        order_member_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                }else{
                    if(!order_oversea1.isChecked() && !order_oversea2.isChecked() && !order_oversea4.isChecked())
                        order_oversea3.setChecked(true);
                }
            }
        });
        // Shipping code "9". It reverses the restore steps of the other codes: reward off, fee set
        // back, members-day panel, monthly and card rows, promotion panels and discount lines
        // hidden.
        order_oversea4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    // setTotalCost, setCouponView and the reward focus listener all treat "9" as
                    // "no coupon and no seller, event or member discounts".
                    oversea = "9";
                    order_oversea1.setChecked(false);
                    order_oversea2.setChecked(false);
                    order_oversea3.setChecked(false);
                    order_oversea_hint1.setVisibility(View.VISIBLE);
                    order_oversea_hint2.setVisibility(View.VISIBLE);
                    order_oversea_hint3.setVisibility(View.VISIBLE);
                    order_oversea_hint4.setVisibility(View.VISIBLE);
                    order_oversea_hint1.setText(getString(R.string.order_oversea4_hint1));
                    order_oversea_hint1.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint2.setText(getString(R.string.order_oversea4_hint2));
                    order_oversea_hint2.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint3.setText(getString(R.string.order_oversea4_hint3));
                    order_oversea_hint3.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint4.setText(getString(R.string.order_oversea4_hint4));
                    order_oversea_hint4.setTextColor(getResources().getColor(R.color.text_color));
                    order_oversea_hint3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    order_oversea_hint4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=301007");
                            startActivity(intent);
                        }
                    });
                    // Unlike the other codes, this always resets the reward, so any amount typed
                    // earlier is dropped before the row is hidden.
                    if (order_reward2.getText().toString().length() == 0)
                        last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    else
                        last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                    // Resetting the text fires afterTextChanged, which shows last and recomputes.
                    order_reward2.setText("0");
                    order_reward2.clearFocus();
                    // The reward row is hidden, so no reward can be entered under this code.
                    relativeLayout8.setVisibility(View.GONE);
                    // With the service-fee promotion, this code charges a fee of 200 and hides the
                    // promotion label.
                    if (is_service_msg && !Paid) {
                        serviceFee = "200";
                        order_servicefee_event.setVisibility(View.GONE);
                        setTotalCost();
                    }
                    if (have_coupon)
                        setCouponView(oversea);
                    // Passing false hides the alert panel regardless of the total.
                    if (event_3pa_notice_alert) {
                        try{
                            if(Paid){
                                set_3pa_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),false);
                            }else{
                                set_3pa_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),false);
                            }
                        }catch (Exception e) {}
                    }
                    // The members-day panel is hidden for this code without computing a tier.
                    if (membersday) {
                        relativeLayout7_event4.setVisibility(View.GONE);
                    }
                    // If the monthly method was selected, it switches back to the cash method
                    // before hiding the row. Checking pay_account fires its listener, which
                    // recomputes again.
                    if (aftee_check_use) {
                        if (select_use.equals("1")) {
                            select_use = "0";
                            setTotalCost();
                            pay_account.setChecked(true);
                            pay_aftee_ly.setVisibility(View.GONE);
                        } else
                            pay_aftee_ly.setVisibility(View.GONE);
                        if (aftee_event_hint.getText().toString().length() > 0)
                            aftee_event_hint.setVisibility(View.GONE);
                    }

                    // The same fallback applies to the card method, whose row is also hidden for
                    // this code.
                    if (select_use.equals("4")) {
                        select_use = "0";
                        setTotalCost();
                        pay_account.setChecked(true);
                        pay_credit_card_ly.setVisibility(View.GONE);
                    }else
                        pay_credit_card_ly.setVisibility(View.GONE);

                    // Passing false hides the month panel.
                    if (month_reward){
                        try{
                            if(Paid){
                                set_month_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),false);
                            }else{
                                set_month_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),false);
                            }
                        }catch (Exception e) {}
                    }
                    if (seller_discount) {
                        setTotalCost();
                    }
                    // Hides the promotion panels whose replies have succeeded.
                    if(have_friend_recommend){
                        linearLayout_friend.setVisibility(View.GONE);
                    }
                    if(have_gold_platinum){
                        relativeLayout9_event.setVisibility(View.GONE);
                    }
                    if(have_seller_mms){
                        relativeLayout9_event2.setVisibility(View.GONE);
                    }
                    if(have_double_eleven){
                        relativeLayout10_event.setVisibility(View.GONE);
                    }
                    // The discount lines are hidden, and setTotalCost leaves those discounts out
                    // while the code is "9".
                    if(have_fish_coupon) {
                        order_coupon_discount_tv.setVisibility(View.GONE);
                        order_coupon_discount.setVisibility(View.GONE);
                        setTotalCost();
                    }
                    if(have_seller_discount) {
                        event_seller_discount_tv.setVisibility(View.GONE);
                        event_seller_discount.setVisibility(View.GONE);
                        setTotalCost();
                    }
                    if(have_member_discount) {
                        order_member_discount_tv.setVisibility(View.GONE);
                        order_member_discount.setVisibility(View.GONE);
                        setTotalCost();
                    }
                }else{
                    if(!order_oversea1.isChecked() && !order_oversea2.isChecked() && !order_oversea3.isChecked())
                        order_oversea4.setChecked(true);
                }
            }
        });
        // Two-way repackage choice with the same re-check rule as the other toggle groups.
        order_repackage1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    repackage = "0";
                    order_repackage2.setChecked(false);
                }else{
                    if(!order_repackage2.isChecked())
                        order_repackage1.setChecked(true);
                }
            }
        });
        order_repackage2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    repackage = "1";
                    order_repackage1.setChecked(false);
                }else{
                    if(!order_repackage1.isChecked())
                        order_repackage2.setChecked(true);
                }
            }
        });
        // On gaining focus, works out last and caps the reward input at the smaller of last and
        // the balance. Losing focus does nothing.
        order_reward2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // With the input empty, the starting point is the shown total; otherwise it is the
                // shown total plus the typed reward.
                if (b == true) {
                    if(order_reward2.getText().toString().length()==0) {
                        last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                        // For codes other than "9", the start is replaced by WonPirceTw minus
                        // coupon and discounts. Example: 5000 minus coupon 200 and seller 300
                        // gives 4500, and a balance of 8000 gives the bounds 0 to 4500. This cap
                        // leaves out the service fee.
                        if (have_fish_coupon && ! oversea.equals("9")){
                            last = Integer.valueOf(WonPirceTw) - Integer.valueOf(coupon_price) - Integer.valueOf(SellerDiscount) - Integer.valueOf(eventSellerDiscont) - Integer.valueOf(eventMemberDiscont) ;
                        }else {
                            if (!oversea.equals("9")) {
                                last = Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount) - Integer.valueOf(eventSellerDiscont) - Integer.valueOf(eventMemberDiscont) ;
                            }
                        }
                        // Reward is parsed as a number here, so a balance that is not numeric
                        // throws out of this listener.
                        if(Double.parseDouble(Reward) > last)
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + last)});
                        else
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", Reward)});
                    }else{
                        last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                        if (have_fish_coupon && !oversea.equals("9")){
                            last = Integer.valueOf(WonPirceTw) - Integer.valueOf(coupon_price) - Integer.valueOf(SellerDiscount) - Integer.valueOf(eventSellerDiscont) - Integer.valueOf(eventMemberDiscont);
                        }else {
                            if (!oversea.equals("9")){
                                last = Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount) - Integer.valueOf(eventSellerDiscont) - Integer.valueOf(eventMemberDiscont);
                            }
                        }
                        if(Double.parseDouble(Reward) > last)
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + last)});
                        else
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", Reward)});
                    }
                }
            }
        });
        // Every edit of the reward shows last minus the entry, updates the promotion messages, and
        // finishes with setTotalCost, whose result replaces the totals written just above.
        order_reward2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An entry that is not a whole number throws at the parse below, before any total
                // is written.
                if (order_reward2.getText().toString().length() > 0) {
                    order_reward.setText("- " + order_reward2.getText().toString() + getString(R.string.category_nt_dollar));
                    // Example: last 8500 with 500 typed shows 8000.
                    int total = (int) (last - Double.parseDouble(order_reward2.getText().toString()));
                    order_first.setText(getString(R.string.order_tw) + total + getString(R.string.category_nt_dollar));
                    order_total.setText(total + getString(R.string.category_nt_dollar));
                    // Promotion tiers follow the new total, with the already-paid part added when
                    // Paid is true.
                    if (event_3pa_notice_alert) {
                        try{
                            if(Paid){
                                set_3pa_msg(""+(Integer.valueOf(hint_paid) + total),true);
                            }else{
                                set_3pa_msg(""+total,true);
                            }
                        }catch (Exception e) {}
                    }
                    if (membersday) {
                        try{
                            if(Paid){
                                set_membersday_msg(""+(Integer.valueOf(hint_paid) + total));
                            }else{
                                set_membersday_msg(""+total);
                            }
                        }catch (Exception e) {}
                    }
                    if (month_reward){
                        try{
                            if(Paid){
                                set_month_msg(""+(total + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_month_msg(""+total,true);
                            }
                        }catch (Exception e) {}
                    }
                    // setTotalCost rewrites order_first and order_total from first_total and the
                    // entered reward.
                    setTotalCost();
                } else {
                    // Clearing the entry shows last as the total, then lets setTotalCost recompute
                    // with no reward.
                    order_reward.setText("");
                    order_first.setText(getString(R.string.order_tw) + last + getString(R.string.category_nt_dollar));
                    order_total.setText(last + getString(R.string.category_nt_dollar));
                    if (event_3pa_notice_alert) {
                        set_3pa_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                        try{
                            if(Paid){
                                set_3pa_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_3pa_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                            }
                        }catch (Exception e) {}
                    }
                    if (membersday) {
                        try{
                            if(Paid){
                                set_membersday_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)));
                            }else{
                                set_membersday_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                            }
                        }catch (Exception e) {}
                    }
                    if (month_reward){
                        try{
                            if(Paid){
                                set_month_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_month_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                            }
                        }catch (Exception e) {}
                    }
                    setTotalCost();
                }
            }
        });
        // Checks the four choices in a fixed order, then that a coupon row is picked when coupons
        // exist. It then gathers the checked items and reward and dispatches on select_use.
        btn_first_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each missing choice shows its own toast and stops here, so at most one message
                // appears per tap.
                if (oversea.length() == 0) {
                    Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.order_title3_hint), Toast.LENGTH_LONG).show();
                    return;
                }
                if (isextend2pay.length() == 0) {
                    Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.order_title1_hint), Toast.LENGTH_LONG).show();
                    return;
                }
                if (transport_jp.length() == 0) {
                    Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.order_title2_hint), Toast.LENGTH_LONG).show();
                    return;
                }
                if (repackage.length() == 0) {
                    Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.order_title4_hint), Toast.LENGTH_LONG).show();
                    return;
                }
                // Only "" fails this check; choosing the no-coupon row sets "0", which passes.
                if (have_coupon) {
                    if (coupon_id.equals("")) {
                        Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.order_title7_hint), Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // Collects the BcaIds of checked items in list order into a JSON object.
                List<String> ID_List = new ArrayList<String>();
                JSONObject ID_json_obj = new JSONObject();
                try {
                    for (int i = 0; i < Check_List.size(); i++) {
                        if(Check_List.get(i)){
                            ID_List.add(BcaId_List.get(i));
                        }
                    }
                    // Example: BcaIds 11 and 12 end up as {"bca_id":[11, 12]} after the quote
                    // removal below, with List.toString's ", " separator kept.
                    ID_json_obj.put("bca_id", ID_List);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The list is serialized as a quoted string; drop the quotes around the brackets
                select_id = ID_json_obj.toString().replace("\"[", "[").replace("]\"", "]");

                // A reward that is not a whole number throws here, before any request is sent.
                if (order_reward2.getText().toString().length() > 0)
                    use_reward = Integer.valueOf(order_reward2.getText().toString());
                else
                    use_reward = 0;
                // Example: first_total 10180 with 1000 reward sends pay 9180.
                all_total = first_total - use_reward;

                // Clearing focus fires the focus listener with false, which does nothing, so the
                // computed amounts stay as they are.
                try {
                    if (order_reward2.hasFocus())
                        order_reward2.clearFocus();
                } catch (Exception e) {
                }

                // Code "0" posts t_pay1 at once. Codes "1", "2" and "4" go through a web view, a
                // consent check or the card request.
                if (select_use.equals("0"))
                    getPayDataInfo("t_pay1");
                else if (select_use.equals("1")) {
                    // Appends the total of the discounts that apply as seller_discount. Only the
                    // first matching branch runs, and none run for shipping code "9".
                    String aftee_paid_data = aftee_paid;
                    // Example: seller 300, seller event 100, member 50 and coupon 200 send
                    // seller_discount=650.
                    if (seller_discount && ! oversea.equals("9")) {
                        if(have_fish_coupon){
                            int seller_discount = Integer.valueOf(SellerDiscount) + Integer.valueOf(eventSellerDiscont) + Integer.valueOf(eventMemberDiscont) + Integer.valueOf(coupon_price);
                            aftee_paid_data = aftee_paid_data + "&seller_discount=" + seller_discount;
                        }else {
                            int seller_discount = Integer.valueOf(SellerDiscount) + Integer.valueOf(eventSellerDiscont) + Integer.valueOf(eventMemberDiscont);
                            aftee_paid_data = aftee_paid_data + "&seller_discount=" + seller_discount;
                        }
                    }else if(have_fish_coupon && ! oversea.equals("9")){
                        // Without a yen seller discount, the coupon and event discounts are still
                        // added together.
                        int seller_discount = Integer.valueOf(eventSellerDiscont) + Integer.valueOf(eventMemberDiscont) + Integer.valueOf(coupon_price);
                        aftee_paid_data = aftee_paid_data + "&seller_discount=" + seller_discount;
                    }else if(have_seller_discount && ! oversea.equals("9")){
                        int seller_discount = Integer.valueOf(eventSellerDiscont) + Integer.valueOf(eventMemberDiscont);
                        aftee_paid_data = aftee_paid_data + "&seller_discount=" + seller_discount;
                    }else if(have_member_discount && ! oversea.equals("9")){
                        // Only the member-plan discount remains in this last branch.
                        aftee_paid_data = aftee_paid_data + "&seller_discount=" + eventMemberDiscont;
                    }
                    // Hands the values prepared by setTotalCost to AfteeWebview together with
                    // three callbacks for success, login loss and an account error.
                    afteeWebview = new AfteeWebview(ItemBidWoneOrderActivity.this,
                            aftee_action,
                            aftee_from,
                            aftee_service_fee,
                            aftee_local_fee,
                            aftee_reward,
                            aftee_system_fee,
                            aftee_paid_data,
                            aftee_aid,
                            new AfteeWebview.SucceededListener() {
                                @Override
                                public void setAfteeUsed(Boolean used) {
                                    Log.i("telnotor_debug", "setAfteeUsed -> " + used);
                                    // The payment is posted only when the web view reports the
                                    // method was used, with action t_pay1_ft.
                                    if(used)
                                        getPayDataInfo("t_pay1_ft");
                                }
                            },
                            new AfteeWebview.Error401Listener() {
                                @Override
                                public void showNeedLoginDialog(Boolean show) {
                                    // Reuses the login check with an error body carrying code 300
                                    // so the same login prompt appears.
                                    if(show)
                                        BaseConfig.checkNeedLogin(ItemBidWoneOrderActivity.this, "{\"error_code\":\"300\"}");
                                }
                            },
                            new AfteeWebview.Error402Listener() {
                                @Override
                                public void show402Dialog(Boolean show) {
                                    if(show) {
                                        // The dialog offers the personal account page; choosing it
                                        // also closes this page.
                                        Dialog d = new Dialog(ItemBidWoneOrderActivity.this);
                                        d.setContentView(R.layout.aftee_error402_dialog);
                                        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        TextView hint2 = (TextView) d.findViewById(R.id.aftee401_hint2);
                                        hint2.setText(Html.fromHtml(getString(R.string.aftee401_hint2)));
                                        hint2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, AccountPersonalActivity.class);
                                                startActivity(intent);
                                                d.dismiss();
                                                finish();
                                            }
                                        });
                                        d.show();
                                    }
                                }
                            }
                    );
                    afteeWebview.show();
                } else if (select_use.equals("2")) {
                    // Installments need a term; zero means none was picked since the method was
                    // chosen.
                    if (zero_card_installment == 0) {
                        Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.zero_card_hint11), Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        // The consent box must be ticked. Otherwise a toast shows and no request
                        // is sent.
                        if (zero_card_cb.isChecked()) {
                            getPayDataInfo("t_pay1_zero");
                        } else {
                            Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.zero_card_hint9), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "select_use 2 Exception :  "+e);
                    }
                } else if (select_use.equals("4"))
                    getCreditCardDataInfo();
            }
        });
        // The listener is attached after setup, so the radio states set by parseOrderJson go
        // through the same handling as user taps.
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
        // Opens the installment event page in the in-app web view.
        zero_card_hint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/events/tw/20220420_zingala/index.php");
                startActivity(intent);
            }
        });
    }

    /**
     * Returns true when a member id is saved, and stores it in id as a side effect; otherwise
     * shows the login toast.
     */
    private Boolean checkLogin() {
        //檢查登入, 無登入則提示先登入會員
        SharedPreferences mSharedPreferences = getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
        // The "TELNOTOR" file and "ID" key are the same as the DATA and TELNOTOR_ID constants.
        id = mSharedPreferences.getString("ID", null);

        if (id != null) {
            return true;
        } else {
            Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }

    }

    /**
     * Creates the empty lists. parseOrderJson only appends to them, so they must exist before the
     * reply arrives, and nothing here clears them later.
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
        Pay_List = new ArrayList<>();
        WonTime_List = new ArrayList<>();
        Check_List = new ArrayList<>();
        Check_Lock_List = new ArrayList<>();

        Paid_Title_List = new ArrayList<>();
        Paid_Img_List = new ArrayList<>();
        Paid_BcaId_List = new ArrayList<>();
        Paid_ItemId_List = new ArrayList<>();
        Paid_WonPirce_List = new ArrayList<>();
        Paid_WonPirceTw_List = new ArrayList<>();
        Paid_ExchangeRate_List = new ArrayList<>();
        Paid_ServiceFee_List = new ArrayList<>();
        Paid_Paid_List = new ArrayList<>();

        use_coupon_id = new ArrayList<>();
        use_coupon_string = new ArrayList<>();
        use_coupon_i_transport = new ArrayList<>();
        use_coupon_price = new ArrayList<>();
        use_coupon_abstract = new ArrayList<>();
        use_coupon_pay1 = new ArrayList<>();
        use_coupon_end_time = new ArrayList<>();
        use_coupon_memo = new ArrayList<>();
        use_coupon_img = new ArrayList<>();
        use_coupon_limit_price = new ArrayList<>();
        use_coupon_state = new ArrayList<>();
        use_coupon_percent = new ArrayList<>();

        use_coupon = new ArrayList<>();
        use_coupon_view = new ArrayList<>();
    }


    /**
     * Shows a progress dialog, posts the order request, and parses the reply into the page. A
     * network error only shows a toast and leaves the page empty.
     */
    private void getOrderDataInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, ORDER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Order :  " + response);
                // The login check runs on the raw reply before parsing.
                BaseConfig.checkNeedLogin(ItemBidWoneOrderActivity.this, response);
                parseOrderJson(response);
                progressDialog.dismiss();
                // Parsing changes the visibility of many sections, so the page is scrolled back to
                // the top afterwards.
                nestedScrollView.scrollTo(0, 0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                // The key "tokon" carries BaseConfig.getDate() and is sent with every request of
                // this page except two that use "token".
                map.put("action", "order");
                map.put("id", "" + id);
                map.put("aid", "" + aid);
                map.put("tokon", BaseConfig.getDate());

                // In test mode, the request data is also handed to BaseConfig.getPostManData.
                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(ORDER_URL, map.toString());

                return map;
            }
        };

        RequestQueue queue = getRequestQueue();
        // The timeout is 30 seconds with Volley's default retry count, so a slow reply can cause
        // the order fetch to be posted again.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Asks for the friend-referral block for the payable items. The reply goes to
     * parseFriendRecommendJson; errors are only logged.
     */
    private void getFriendRecommendDataInfo() {

        StringRequest request = new StringRequest(Request.Method.POST, FRIEND_RECOMMEND_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseFriendRecommendJson(response);
            }
        }, new Response.ErrorListener() {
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

                // getParams runs when Volley sends the request, after parseOrderJson has filled
                // BcaId_List, so the keys run payArr[0], payArr[1] and so on.
                for (int i = 0; i < BcaId_List.size(); i++) {

                    map.put("payArr[" + i + "]", "" + BcaId_List.get(i));
                }

                return map;
            }
        };

        RequestQueue queue = getRequestQueue();
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Variant for orders with paid items. It also sends packingId and the paid BcaIds, and the
     * reply shares the same parser.
     */
    private void getFriendRecommendPaidDataInfo() {

        StringRequest request = new StringRequest(Request.Method.POST, FRIEND_RECOMMEND_PAID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseFriendRecommendJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("id", "" + id);
                map.put("packingId", "" + paid_PackingId);
                map.put("tokon", BaseConfig.getDate());

                // Paid and payable items go under separate indexed keys, each list starting from
                // index 0.
                for (int i = 0; i < Paid_BcaId_List.size(); i++) {

                    map.put("paidArr[" + i + "]", "" + Paid_BcaId_List.get(i));
                }

                for (int i = 0; i < BcaId_List.size(); i++) {

                    map.put("payArr[" + i + "]", "" + BcaId_List.get(i));
                }

                return map;
            }
        };

        RequestQueue queue = getRequestQueue();
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    //2023雙十一
    private void getDoubleElevenDataInfo() {

        // First promotion request with the order's payment token. A successful reply fills
        // relativeLayout10_event and then fires the bonus request.
        StringRequest request = new StringRequest(Request.Method.POST, DOUBLE_ELEVEN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response DoubleEleven :  " + response);
                parseDoubleElevenJson(response);

            }
        }, new Response.ErrorListener() {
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
                // Both this request and the bonus request use the same URL; only the action value
                // differs.
                map.put("action", "yahoo_double11_normal");
                map.put("payment_token", paymentToken);

                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(DOUBLE_ELEVEN_URL, map.toString());

                return map;
            }
        };

        RequestQueue queue = getRequestQueue();
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    private void getDoubleElevenBonusDataInfo() {

        // Bonus request. It is fired only from a successful parseDoubleElevenJson, so price_ori
        // and the event fields are already set when its reply arrives.
        StringRequest request = new StringRequest(Request.Method.POST, DOUBLE_ELEVEN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response DoubleElevenBonus :  " + response);
                parseDoubleElevenBonusJson(response);

            }
        }, new Response.ErrorListener() {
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
                map.put("action", "yahoo_double11_bonus");
                map.put("payment_token", paymentToken);

                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(DOUBLE_ELEVEN_URL, map.toString());

                return map;
            }
        };

        RequestQueue queue = getRequestQueue();
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    private void getNewMmsCashbackDataInfo() {

        // Cashback request whose reply fills relativeLayout9_event. It is fired only when the
        // order reply carried paymentToken.
        StringRequest request = new StringRequest(Request.Method.POST, NEW_MMS_CASHBACK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Mms Cashback2 :  " + response);
                parseNewMmsCashbackJson(response);

            }
        }, new Response.ErrorListener() {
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
                map.put("action", "yahoo_mms_cashback");
                map.put("payment_token", paymentToken);

                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(NEW_MMS_CASHBACK_URL, map.toString());

                return map;
            }
        };

        RequestQueue queue = getRequestQueue();
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    private void getNewSellerCashbackDataInfo() {

        // Second cashback request, filling relativeLayout9_event2. It is fired together with the
        // other two promotion requests.
        StringRequest request = new StringRequest(Request.Method.POST, NEW_SELLER_CASHBACK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Seller Cashback2 :  " + response);
                parseNewSellerCashbackJson(response);

            }
        }, new Response.ErrorListener() {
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
                map.put("action", "yahoo_seller_cashback");
                map.put("payment_token", paymentToken);

                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(NEW_SELLER_CASHBACK_URL, map.toString());

                return map;
            }
        };

        RequestQueue queue = getRequestQueue();
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }


    // Parses the order response and fills the order, payment, coupon and promotion views.
    private void parseOrderJson(String json) {
        // Each optional section below sits in its own try, so a bad section is logged and the rest
        // still load. A missing Order, Pay, Total or Member, or a bad key outside those tries,
        // jumps to the error handler at the end.
        try {
            JSONObject jObject = new JSONObject(json);
            // Order is held as JSON text and parsed again. A reply without Order throws here, and
            // the handler at the end then looks for error_msg.
            JSONObject jObject1 = new JSONObject(jObject.getString("Order"));
            // Android's getString returns "null" for a JSON null value, which is why the checks in
            // this section compare with that text.
            if (jObject1.has("Paid")) {
                JSONObject jObject3 = new JSONObject(jObject1.getString("Paid"));
                if (!jObject3.getString("Item").equals("null")) {
                    JSONArray jArray2 = new JSONArray(jObject3.getString("Item"));
                    for (int i = 0; i < jArray2.length(); i++) {
                        Paid_Title_List.add(jArray2.getJSONObject(i).getString("Title"));
                        Paid_Img_List.add(jArray2.getJSONObject(i).getString("Img"));
                        Paid_BcaId_List.add(jArray2.getJSONObject(i).getString("BcaId"));
                        Paid_ItemId_List.add(jArray2.getJSONObject(i).getString("ItemId"));
                        Paid_WonPirce_List.add(jArray2.getJSONObject(i).getString("WonPirce"));
                        Paid_WonPirceTw_List.add(jArray2.getJSONObject(i).getString("WonPirceTw"));
                        Paid_ExchangeRate_List.add(jArray2.getJSONObject(i).getString("ExchangeRate"));
                        Paid_ServiceFee_List.add(jArray2.getJSONObject(i).getString("ServiceFee"));
                        Paid_Paid_List.add(jArray2.getJSONObject(i).getString("Paid"));
                    }
                }
                // The paid section is shown only when at least one paid item was read.
                if (Paid_Title_List.size() > 0) {
                    setOrderPaidRecyclerView();
                }
            }
            // Pay.Item has one object per payable item, and each field goes into its own list at
            // the same index.
            JSONObject jObject2 = new JSONObject(jObject1.getString("Pay"));
            JSONArray jArray_item = new JSONArray(jObject2.getString("Item"));
            for (int j = 0; j < jArray_item.length(); j++) {
                Title_List.add(jArray_item.getJSONObject(j).getString("Title"));
                Img_List.add(jArray_item.getJSONObject(j).getString("Img"));
                BcaId_List.add(jArray_item.getJSONObject(j).getString("BcaId"));
                ItemId_List.add(jArray_item.getJSONObject(j).getString("ItemId"));
                WonPirce_List.add(jArray_item.getJSONObject(j).getString("WonPirce"));
                WonPirceTw_List.add(jArray_item.getJSONObject(j).getString("WonPirceTw"));
                ExchangeRate_List.add(jArray_item.getJSONObject(j).getString("ExchangeRate"));
                ServiceFee_List.add(jArray_item.getJSONObject(j).getString("ServiceFee"));
                Pay_List.add(jArray_item.getJSONObject(j).getString("Pay"));
                WonTime_List.add(jArray_item.getJSONObject(j).getString("WonTime"));
                // Every item starts selected; only the row for the item this page was opened with
                // is locked.
                if(aid.equals(jArray_item.getJSONObject(j).getString("ItemId"))){
                    Check_Lock_List.add(true);
                    Check_List.add(true);
                }else {
                    Check_Lock_List.add(false);
                    Check_List.add(true);
                }
            }
            // Shows the seller id and the packing id, using a hyphen when the intent passed the
            // text "null".
            order_seller.setText(jObject1.getString("SellerId"));
            order.setText(PackingId.equals("null")?getString(R.string.hyphen):PackingId);
            // Pay.Total holds the order-wide service fee, the TWD sum, the 48-hour value and the
            // seller discount fields read later.
            JSONObject jObject4 = new JSONObject(jObject2.getString("Total"));
            serviceFee=jObject4.getString("ServiceFee");
            // WonPirceTw keeps "" when the key is absent; the later integer arithmetic on it then
            // throws inside its own section.
            if (jObject4.has("WonPirceTw")) {
                WonPirceTw = jObject4.getString("WonPirceTw");
            }
            // Member holds the account balance shown as is and the reward balance used for the
            // reward input.
            JSONObject jObject5=new JSONObject(jObject.getString("Member"));
            order_account.setText(jObject5.getString("Account")+getString(R.string.category_nt_dollar));
            if(jObject5.has("Reward")){

                // A balance of null or "0" hides the reward row and sets the filter bounds to 0
                // and 0.
                if(jObject5.getString("Reward").equals("null")){
                    relativeLayout8.setVisibility(View.GONE);
                    order_reward1.setText("0"+getString(R.string.category_nt_dollar));
                    Reward="0";
                    order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "0")});
                }else {
                    if(jObject5.getString("Reward").equals("0")){
                        relativeLayout8.setVisibility(View.GONE);
                        order_reward1.setText("0"+getString(R.string.category_nt_dollar));
                        Reward="0";
                        order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "0")});
                    }else {
                        // A real balance is shown and becomes the first upper bound for the input.
                        order_reward1.setText(jObject5.getString("Reward") + getString(R.string.category_nt_dollar));
                        Reward = jObject5.getString("Reward");
                        order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + jObject5.getString("Reward") + "")});
                    }
                }
            }else {
                // Without a Reward key, the balance counts as "0", but the row and filter keep
                // their layout defaults.
                Reward = "0";
            }
            // The first totals are computed before discounts are read; each discount section below
            // recomputes after changing its fields.
            setTotalCost();
            setOrderRecyclerView();
            // Monthly method settings. A missing key stops this block at that point; values set
            // before it stay as they are.
            if (jObject.has("aftee")) {
                try {
                    JSONObject jObject_aftee = new JSONObject(jObject.getString("aftee"));
                    // The row and aftee_check_use are enabled only when "use" is exactly "true".
                    if (jObject_aftee.has("use") && jObject_aftee.getString("use").equals("true")) {
                        pay_aftee_ly.setVisibility(View.VISIBLE);
                        aftee_check_use = true;
                    }

                    // The event hint is shown only if the method is enabled and the message is a
                    // real value.
                    if (jObject_aftee.has("event_msg") && jObject_aftee.getString("event_msg").length() > 0 && !jObject_aftee.getString("event_msg").equals("null") && aftee_check_use) {
                        aftee_event_hint.setVisibility(View.VISIBLE);
                        aftee_event_hint.setText(jObject_aftee.getString("event_msg"));
                    }


                    if (jObject_aftee.has("url") && jObject_aftee.getString("url").length() > 0 && !jObject_aftee.getString("url").equals("null")) {
                        String url = jObject_aftee.getString("url");
                        aftee_event_hint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                // The url is a path appended to the domain.
                                intent.putExtra("url", BaseConfig.getDomain() + url);
                                startActivity(intent);
                            }
                        });
                    }

                    aftee_from = jObject_aftee.getString("from");
                    aftee_system_fee = jObject_aftee.getString("system_fee");
                    // The action is always "pay" and the local fee always "0" on this page.
                    aftee_action = "pay";
                    aftee_local_fee = "0";
                    // Item ids for the web view are copied as strings in reply order.
                    JSONArray json_aftee_aid = jObject_aftee.getJSONArray("id");
                    aftee_aid = new ArrayList<>();
                    for (int j = 0; j < json_aftee_aid.length(); j++) {
                        aftee_aid.add(json_aftee_aid.get(j).toString());
                    }


                    // With new_version178, the fee is computed locally from percentage rather than
                    // taken from system_fee.
                    if (jObject_aftee.has("new_version178") && jObject_aftee.getString("new_version178").equals("true")) {
                        new_version178 = true;
                        percentage = jObject_aftee.getString("percentage");

                    }


                } catch (Exception a_exception) {
                    Log.i("telnotor_debug", "aftee Exception " + a_exception);
                }
            }


            try {
                // Installment method settings. Any failure in this section is logged and leaves
                // the method in whatever state had been reached.
                if (jObject.has("zero_card_set")) {
                    JSONObject jObject_zero_card = new JSONObject(jObject.getString("zero_card_set"));
                    //判斷是否有使用零卡分期
                    if (jObject_zero_card.getString("checkUse").equals("true")) {
                        // The method row is shown only when checkUse is exactly "true"; otherwise
                        // nothing else in this section runs.
                        zero_card_check_use = true;
                        pay_zero_card_ly.setVisibility(View.VISIBLE);


                        // Membership "1" loads the member rates and offers; any other value takes
                        // the verification path.
                        if (jObject_zero_card.getString("isZeroCardMember").equals("1")) {
                            isZeroCardMember = true;
                            // Checking the cash radio fires the payment listener, which sets
                            // select_use "0" and recomputes, but only if it was not already
                            // checked.
                            pay_account.setChecked(true);
                            pay_zero_card_tv.setText(getString(R.string.aftee_hint4));
                            // interestSet maps each term, as text, to its rate in percent.
                            JSONObject jObject_interest = new JSONObject(jObject_zero_card.getString("interestSet"));

                            // A missing term key stops the rate copy there; the remaining terms
                            // keep their default rates and labels.
                            try {
                                //各期利息費
                                installment1 = jObject_interest.getString("1");
                                installment3 = jObject_interest.getString("3");
                                installment6 = jObject_interest.getString("6");
                                installment9 = jObject_interest.getString("9");
                                installment12 = jObject_interest.getString("12");
                                installment18 = jObject_interest.getString("18");
                                installment24 = jObject_interest.getString("24");
                                installment30 = jObject_interest.getString("30");
                                zero_card_1.setText(getString(R.string.zero_card_installment1) + installment1 + getString(R.string.zero_card_right));
                                zero_card_3.setText(getString(R.string.zero_card_installment3) + installment3 + getString(R.string.zero_card_right));
                                zero_card_6.setText(getString(R.string.zero_card_installment6) + installment6 + getString(R.string.zero_card_right));
                                zero_card_9.setText(getString(R.string.zero_card_installment9) + installment9 + getString(R.string.zero_card_right));
                                zero_card_12.setText(getString(R.string.zero_card_installment12) + installment12 + getString(R.string.zero_card_right));
                                zero_card_18.setText(getString(R.string.zero_card_installment18) + installment18 + getString(R.string.zero_card_right));
                                zero_card_24.setText(getString(R.string.zero_card_installment24) + installment24 + getString(R.string.zero_card_right));
                                zero_card_30.setText(getString(R.string.zero_card_installment30) + installment30 + getString(R.string.zero_card_right));
                            } catch (Exception a_exception) {
                                Log.i("telnotor_debug", "zingala銀角零卡 installment1 Exception :  " + a_exception);
                            }


                            try {
                                //判斷是否有優惠
                                if (!jObject_zero_card.getString("discountSets").equals("false") && !jObject_zero_card.getString("discountSets").equals("null") && jObject_zero_card.getString("eventAttended").equals("false")) {
                                    // An offer applies only when discountSets is a real array and
                                    // the member has not attended the event.
                                    is_zero_card_n_event = true;
                                    zero_card_hint3.setVisibility(View.VISIBLE);
                                    zero_card_hint3.setText(jObject_zero_card.getString("detailEventTag"));
                                    // Each entry names one term; that term gets the offer flag, a
                                    // new rate label and the event tag.
                                    JSONArray jArray = new JSONArray(jObject_zero_card.getString("discountSets"));

                                    for (int i = 0; i < jArray.length(); i++) {
                                        try {
                                            // Terms not listed in the switch are ignored, and a
                                            // bad entry is logged without stopping the loop.
                                            switch (jArray.getJSONObject(i).getString("installment")) {
                                                case "1":
                                                    installment_n_event1 = true;
                                                    installment1 = jArray.getJSONObject(i).getString("interestFee");
                                                    zero_card_1.setText(getString(R.string.zero_card_installment1) + installment1 + getString(R.string.zero_card_right));
                                                    zero_card_event_hint1.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint1.setText(jObject_zero_card.getString("detailEventTag"));
                                                   break;
                                                case "3":
                                                    installment_n_event3 = true;
                                                    installment3 = jArray.getJSONObject(i).getString("interestFee");
                                                    zero_card_3.setText(getString(R.string.zero_card_installment3) + installment3 + getString(R.string.zero_card_right));
                                                    zero_card_event_hint3.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint3.setText(jObject_zero_card.getString("detailEventTag"));
                                                    break;
                                                case "6":
                                                    installment_n_event6 = true;
                                                    installment6 = jArray.getJSONObject(i).getString("interestFee");
                                                    zero_card_6.setText(getString(R.string.zero_card_installment6) + installment6 + getString(R.string.zero_card_right));
                                                    zero_card_event_hint6.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint6.setText(jObject_zero_card.getString("detailEventTag"));
                                                    break;
                                                case "9":
                                                    installment_n_event9 = true;
                                                    installment9 = jArray.getJSONObject(i).getString("interestFee");
                                                    zero_card_9.setText(getString(R.string.zero_card_installment9) + installment9 + getString(R.string.zero_card_right));
                                                    zero_card_event_hint9.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint9.setText(jObject_zero_card.getString("detailEventTag"));
                                                    break;
                                                case "12":
                                                    installment_n_event12 = true;
                                                    installment12 = jArray.getJSONObject(i).getString("interestFee");
                                                    zero_card_12.setText(getString(R.string.zero_card_installment12) + installment12 + getString(R.string.zero_card_right));
                                                    zero_card_event_hint12.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint12.setText(jObject_zero_card.getString("detailEventTag"));
                                                    break;
                                                case "18":
                                                    installment_n_event18 = true;
                                                    installment18 = jArray.getJSONObject(i).getString("interestFee");
                                                    zero_card_18.setText(getString(R.string.zero_card_installment18) + installment18 + getString(R.string.zero_card_right));
                                                    zero_card_event_hint18.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint18.setText(jObject_zero_card.getString("detailEventTag"));
                                                    break;
                                                case "24":
                                                    installment_n_event24 = true;
                                                    installment24 = jArray.getJSONObject(i).getString("interestFee");
                                                    zero_card_24.setText(getString(R.string.zero_card_installment24) + installment24 + getString(R.string.zero_card_right));
                                                    zero_card_event_hint24.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint24.setText(jObject_zero_card.getString("detailEventTag"));
                                                    break;
                                                case "30":
                                                    installment_n_event30 = true;
                                                    installment30 = jArray.getJSONObject(i).getString("interestFee");
                                                    zero_card_30.setText(getString(R.string.zero_card_installment30) + installment30 + getString(R.string.zero_card_right));
                                                    zero_card_event_hint30.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint30.setText(jObject_zero_card.getString("detailEventTag"));
                                                    break;
                                            }

                                        } catch (Exception a_exception) {
                                            Log.i("telnotor_debug", "installment_double Exception :  " + a_exception);
                                        }
                                    }
                                    // The same event tag appears next to the chosen term while
                                    // setTotalCost shows installment_event.
                                    installment_event.setText(jObject_zero_card.getString("detailEventTag"));
                                    // Every tag and hint gets the same event link, which is a path
                                    // appended to the domain.
                                    if (jObject_zero_card.has("eventTitle") && !jObject_zero_card.getString("eventTitle").equals("false") && !jObject_zero_card.getString("eventTitle").equals("null")) {
                                        String url = jObject_zero_card.getString("eventLink");

                                            zero_card_event_hint1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                    intent.putExtra("url", BaseConfig.getDomain()+url);
                                                    startActivity(intent);
                                                }
                                            });

                                        zero_card_event_hint3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });
                                        zero_card_event_hint6.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });
                                        zero_card_event_hint9.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });
                                        zero_card_event_hint12.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });
                                        zero_card_event_hint18.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });
                                        zero_card_event_hint24.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });
                                        zero_card_event_hint30.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });

                                        zero_card_hint3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });
                                        installment_event.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }

                                //有活動
                                if (!jObject_zero_card.getString("eventTitle").equals("false") && !jObject_zero_card.getString("eventTitle").equals("null")) {
                                    // Shows eventTitle on zero_card_hint3 with event colors,
                                    // linking to the domain plus eventLink.
                                    zero_card_hint3.setVisibility(View.VISIBLE);
                                    zero_card_hint3.setText(jObject_zero_card.getString("eventTitle"));
                                    zero_card_hint3.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                    zero_card_hint3.setTextColor(getResources().getColor(R.color.white));
                                    String url = jObject_zero_card.getString("eventLink");
                                    zero_card_hint3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                            intent.putExtra("url", BaseConfig.getDomain()+url);
                                            startActivity(intent);
                                        }
                                    });


                                    if(jObject_zero_card.getString("eventLink").contains("202504")){
                                        zero_card_hint3.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                        zero_card_hint3.setTextColor(getResources().getColor(R.color.white));
                                    }

                                }

                                // Extra per-term alerts come from the top level of the reply and
                                // replace the tag text and link for their terms.
                                if (jObject.has("zeroCardExtraAlert")) {
                                    JSONArray jArray_zeroCardExtraAlert = new JSONArray(jObject.getString("zeroCardExtraAlert"));
                                    for (int i = 0; i < jArray_zeroCardExtraAlert.length(); i++) {
                                        try {
                                            // A missing eventLink or title for an entry throws
                                            // inside the loop's try, so that entry is skipped and
                                            // logged.
                                            String eventLink = jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventLink");

                                            switch (jArray_zeroCardExtraAlert.getJSONObject(i).getString("installment")) {
                                                case "1":
                                                    zero_card_event_hint1.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint1.setText(jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint1.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            // Unlike the other event links, this one is used as
                                                            // given, without the domain in front.
                                                            intent.putExtra("url", eventLink);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    break;
                                                case "3":
                                                    zero_card_event_hint3.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint3.setText(jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint3.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            intent.putExtra("url", eventLink);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    break;
                                                case "6":
                                                    zero_card_event_hint6.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint6.setText(jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint6.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            intent.putExtra("url", eventLink);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    break;
                                                case "9":
                                                    zero_card_event_hint9.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint9.setText(jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint9.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            intent.putExtra("url", eventLink);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    break;
                                                case "12":
                                                    zero_card_event_hint12.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint12.setText(jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint12.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            intent.putExtra("url", eventLink);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    break;
                                                case "18":
                                                    zero_card_event_hint18.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint18.setText(jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint18.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            intent.putExtra("url", eventLink);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    break;
                                                case "24":
                                                    zero_card_event_hint24.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint24.setText(jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint24.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            intent.putExtra("url", eventLink);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    break;
                                                case "30":
                                                    zero_card_event_hint30.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint30.setText(jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint30.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            intent.putExtra("url", eventLink);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    break;

                                            }

                                        } catch (Exception a_exception) {
                                            Log.i("telnotor_debug", "installment_double Exception :  " + a_exception);
                                        }
                                    }
                                }
                            } catch (Exception a_exception) {
                                Log.i("telnotor_debug", "zero card Exception " + a_exception);
                            }


                        } else {
                            // Non-members see the not-yet layout, with the cash method checked.
                            isZeroCardMember = false;
                            relativeLayout_pay_zero_card_not_yet.setVisibility(View.VISIBLE);
                            pay_account.setChecked(true);
                            pay_zero_card_tv.setText(getString(R.string.aftee_hint3));
                            // Without a real eventTitle, the second hint is hidden and the first
                            // hint is moved in by 28dp.
                            if (jObject_zero_card.has("eventTitle")) {
                                if (jObject_zero_card.getString("eventTitle").equals("false") || jObject_zero_card.getString("eventTitle").equals("null")) {
                                    zero_card_hint2.setVisibility(View.GONE);

                                    // Converts 28dp to pixels for this screen; for example, at
                                    // density 2.0 it gives 56 pixels.
                                    int leftMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());

                                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    param.setMargins(leftMargin, 0, 0, 0);
                                    // The new parameters carry only the left margin, so any rules
                                    // the first hint had in the layout are replaced.
                                    zero_card_hint1.setLayoutParams(param);

                                } else {
                                    // With a real title, the second hint shows it and opens the
                                    // domain plus eventLink.
                                    zero_card_hint2.setText(jObject_zero_card.getString("eventTitle"));
                                    String url = jObject_zero_card.getString("eventLink");
                                    zero_card_hint2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                            intent.putExtra("url", BaseConfig.getDomain()+url);
                                            startActivity(intent);
                                        }
                                    });
                                    if(jObject_zero_card.getString("eventLink").contains("202504")){
                                        zero_card_hint2.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                        zero_card_hint2.setTextColor(getResources().getColor(R.color.white));
                                    }

                                }
                            }
                        }

                    }


                }
            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "zero card Exception " + a_exception);
            }

            // Event.Paid must be read before coupon_list, because setCouponView disables
            // percentage coupons once Paid is true.
            if (jObject.has("Event")) {
                JSONObject jObject3 = new JSONObject(jObject.getString("Event"));
                if (jObject3.has("Paid") && jObject3.getString("Paid").equals("true")) {
                    Paid = true;
                }
            }

            // Stored for the close_reward comparison in the discount section just below.
            if (jObject4.has("48hrPay")) {
                sn_48hrPay = jObject4.getString("48hrPay");
            }

            // Service-fee promotion and seller status. A non-null discount value that is not valid
            // JSON throws to the error handler at the end.
            if (jObject.has("discount") && !jObject.getString("discount").equals("null")) {
                JSONObject jObject3 = new JSONObject(jObject.getString("discount"));
                // A real service_msg turns on the fee promotion that the shipping toggles act on,
                // and shows the message as a label.
                if (jObject3.has("service_msg") && jObject3.getString("service_msg").length() > 0 &&
                        !jObject3.getString("service_msg").equals("false") && !jObject3.getString("service_msg").equals("null")) {

                    is_service_msg = true;
                    order_servicefee_event.setVisibility(View.VISIBLE);
                    order_servicefee_event.setText(jObject3.getString("service_msg"));
                    order_servicefee_event.setTextColor(getResources().getColor(R.color.white));
                    order_servicefee_event.setBackgroundColor(getResources().getColor(R.color.event_color2));
                }
                // Only sn values containing a comma set close_reward.
                if (jObject3.has("sn") && jObject3.getString("sn").contains(",")) {
                    if (WonPirceTw.equals(sn_48hrPay)) {
                        close_reward = false;
                    } else {
                        close_reward = true;
                    }
                }
                // Any real is_seller value other than "false" marks the member as a seller.
                if (jObject3.has("is_seller") && jObject3.getString("is_seller").length() > 0 && !jObject3.getString("is_seller").equals("null") && !jObject3.getString("is_seller").equals("false")) {
                    is_seller = true;
                }
                // discount_msg is read only when a discount percent is given; it is shown under
                // the seller discount later.
                if (jObject3.has("discount_percent") && jObject3.getString("discount_percent").length() > 0 && !jObject3.getString("discount_percent").equals("null") && !jObject3.getString("discount_percent").equals("false") ) {
                    discount_msg = jObject3.getString("discount_msg");
                }
            }

            try {
                // Optional reward popup: when check_status is "true", a dialog shows the event
                // image.
                if (jObject.has("event_check_get_service_fee_reward_in_payment")) {
                    JSONObject jObject_event_reward = new JSONObject(jObject.getString("event_check_get_service_fee_reward_in_payment"));
                    if (jObject_event_reward.getString("check_status").equals("true")) {
                        String img_show_m = jObject_event_reward.getString("img_show_m");
                        String action = jObject_event_reward.getString("action");

                        final Dialog dialog = new Dialog(ItemBidWoneOrderActivity.this);
                        dialog.setContentView(R.layout.bid_reward_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        ImageView reward_imv = (ImageView) dialog.findViewById(R.id.reward_imv);
                        // The image path has no scheme, so "https:" is put in front; a failed load
                        // shows the fallback icon.
                        Glide.with(ItemBidWoneOrderActivity.this).load("https:" + img_show_m).error(R.drawable.icon_oops).fitCenter().into(reward_imv);
                        reward_imv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping the image requests the reward with the action from the
                                // reply and closes this dialog.
                                getRewardDataInfo(action);
                                dialog.dismiss();
                            }
                        });

                        ImageView reward_close_imv = (ImageView) dialog.findViewById(R.id.reward_close_imv);
                        reward_close_imv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "event_check_get_service_fee_reward_in_payment Exception " + e);
            }


            try {
                // Any value other than "true", ignoring case, makes in_48hours false and disables
                // every coupon row.
                if (jObject.has("in_48hours")) {
                    //判斷是不是得標48小時內
                    in_48hours = Boolean.valueOf(jObject.getString("in_48hours"));

                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "得標48小時內　Exception :  " + e);
            }

            try {
                // Builds the coupon columns. Paid and in_48hours are already set above, and
                // setCouponView depends on both.
                if (jObject.has("coupon_list") && !jObject.getString("coupon_list").equals("null")) {
                    JSONArray jArray = new JSONArray(jObject.getString("coupon_list"));
                    // For paid orders, the packing id is kept for the paid-friend request.
                    if (Paid) {
                        paid_PackingId = jObject1.getString("PackingId");
                    }
                    for (int a = 0; a < jArray.length(); a++) {
                        // The no-coupon entry is added once, just before the first server coupon,
                        // so an empty array adds nothing at all.
                        if (a == 0) {
                            //第一筆先寫無優惠卷 0
                            use_coupon_id.add("0");
                            use_coupon_string.add(getString(R.string.coupon_hint4));
                            use_coupon_i_transport.add("0");
                            use_coupon_price.add("0");
                            use_coupon_abstract.add("");
                            use_coupon_pay1.add("");
                            use_coupon_end_time.add("0");
                            use_coupon_limit_price.add("0");
                            use_coupon_state.add("0");
                            use_coupon_percent.add("0");
                            use_coupon_memo.add("0");
                            use_coupon_img.add("0");
                        }

                        // Each server field goes into its own column at the same index, and a
                        // missing field skips the rest of the list.
                        use_coupon_id.add(jArray.getJSONObject(a).getString("coupon_id"));
                        use_coupon_string.add(jArray.getJSONObject(a).getString("coupon_string"));
                        use_coupon_i_transport.add(jArray.getJSONObject(a).getString("coupon_i_transport"));
                        use_coupon_price.add(jArray.getJSONObject(a).getString("use_price"));
                        use_coupon_abstract.add(jArray.getJSONObject(a).getString("abstract"));
                        use_coupon_pay1.add(jArray.getJSONObject(a).getString("is_pay1_discount"));
                        use_coupon_end_time.add(jArray.getJSONObject(a).getString("end_time"));
                        use_coupon_limit_price.add(jArray.getJSONObject(a).getString("limit_price"));
                        use_coupon_state.add(jArray.getJSONObject(a).getString("use_state"));
                        use_coupon_percent.add(jArray.getJSONObject(a).getString("use_percent"));
                        use_coupon_memo.add(jArray.getJSONObject(a).getString("use_kind"));
                        // Coupons without mobile_img get "0" as their image path.
                        if (jArray.getJSONObject(a).has("mobile_img")) {
                            use_coupon_img.add(jArray.getJSONObject(a).getString("mobile_img"));
                        } else {
                            use_coupon_img.add("0");
                        }
                    }
                    // At this point the shipping toggles are usually still unchecked, so "-1" is
                    // passed and rows whose transport list lacks it start disabled. Choosing a
                    // shipping code rebuilds the list.
                    if (use_coupon_id.size() > 0) {
                        have_coupon = true;
                        if (order_oversea1.isChecked() || order_oversea2.isChecked() || order_oversea3.isChecked() || order_oversea4.isChecked()) {
                            setCouponView(oversea);
                        } else {
                            setCouponView("-1");
                        }
                    }
                }
            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "Coupon Exception " + a_exception);
            }

            try {
                // Yen seller discount. A nonzero value shows both currency lines and stores the
                // TWD amount for the totals.
                if (jObject4.has("SellerDiscountJP") && jObject4.getString("SellerDiscountJP").length() > 0
                        && !jObject4.getString("SellerDiscountJP").equals("null") && !jObject4.getString("SellerDiscountJP").equals("0")) {
                    seller_discount = true;
                    order_seller_discount_layout.setVisibility(View.VISIBLE);
                    order_seller_discount_jp.setText(getString(R.string.order_jp) + " -" + jObject4.getString("SellerDiscountJP") + getString(R.string.category_nt_dollar_jp));
                    order_seller_discount_tw.setText(getString(R.string.order_tw) + " -" + jObject4.getString("SellerDiscount") + getString(R.string.order_dollar_tw));
                    // SellerDiscount must be set before coupon_used and the event discounts below,
                    // because their caps subtract it.
                    SellerDiscount = jObject4.getString("SellerDiscount");
                    // The note under the discount appears only when the discount section gave
                    // discount_msg.
                    if (discount_msg.length() > 0) {
                        order_seller_discount_event.setVisibility(View.VISIBLE);
                        order_seller_discount_event.setText(discount_msg);
                    }
                    setTotalCost();
                }
            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "SellerDiscountJP Exception " + a_exception);
            }

            try {
                //有用到折價券
                if (jObject.has("coupon_used") && !jObject.getString("coupon_used").equals("null") && jObject.getString("coupon_used").length() > 0) {
                    // A coupon already applied to this order. Only the first entry is checked, and
                    // only kinds "5" and "10" count as a price discount.
                    JSONArray jArray = new JSONArray(jObject.getString("coupon_used"));
                    for (int a = 0; a < jArray.length(); a++) {
                        if (a == 0) {
                            if (jArray.getJSONObject(a).getString("use_kind_id").equals("5") || jArray.getJSONObject(a).getString("use_kind_id").equals("10")) {
                                have_fish_coupon = true;
                                order_coupon_discount_tv.setVisibility(View.VISIBLE);
                                order_coupon_discount_tv.setText(jArray.getJSONObject(a).getString("coupon_string"));
                                order_coupon_discount.setVisibility(View.VISIBLE);
                                coupon_price = jArray.getJSONObject(a).getString("use_price");
                                // The coupon may not exceed what is left after the seller
                                // discount. Example: 1000 minus 300 leaves 700, so a 1000 coupon
                                // becomes 700.
                                if ((Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount)) < Integer.valueOf(coupon_price)) {
                                    //折價券不超過剩餘金額
                                    coupon_price = "" + ((Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount)));
                                }


                                // In that example, last is 1000 minus 700 minus 300, which is 0,
                                // so the reward row is hidden.
                                last = Integer.valueOf(WonPirceTw) - Integer.valueOf(coupon_price) - Integer.valueOf(SellerDiscount);
                                Log.i("telnotor_debug", "Reward:" + Reward);
                                Log.i("telnotor_debug", "last:" + last);
                                // When something is left and a balance exists, the reward bound is
                                // the smaller of the two; otherwise it is 0 and the row is hidden.
                                if (last > 0 && !(Double.parseDouble(Reward) <= 0)) {
                                    if (Double.parseDouble(Reward) > last) {
                                        order_reward1.setText(last + getString(R.string.category_nt_dollar));
                                        order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + last + "")});
                                        relativeLayout8.setVisibility(View.VISIBLE);
                                    } else {
                                        order_reward1.setText(Reward + getString(R.string.category_nt_dollar));
                                        order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + Reward + "")});
                                        relativeLayout8.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    order_reward1.setText("0" + getString(R.string.category_nt_dollar));
                                    order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "0")});
                                    relativeLayout8.setVisibility(View.GONE);
                                }
                                // Shows the capped amount and recomputes the totals with the
                                // coupon.
                                order_coupon_discount.setText("-" + coupon_price + getString(R.string.category_nt_dollar));
                                setTotalCost();
                            }
                        }
                    }
                }

            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "coupon_used Exception " + a_exception);
            }


            //賣家折讓
            try {
                // Seller-event discount section: a reminder link, a labeled minus line, and an
                // amount capped at what is left.
                if (jObject.has("yahooSellerDiscount") && !jObject.getString("yahooSellerDiscount").equals("null") && jObject.getString("yahooSellerDiscount").length() > 0) {

                    JSONObject jObject_yahooSeller = new JSONObject(jObject.getString("yahooSellerDiscount"));
                    String eventUrl = jObject_yahooSeller.getString("eventUrl");
                    // The reminder is HTML with an anchor to the domain plus eventUrl;
                    // LinkMovementMethod makes it tappable.
                    String event_title = "溫馨提醒：<a href=\"" + BaseConfig.getDomain() + eventUrl + "\">" + jObject_yahooSeller.getString("eventMsg") + "</a>";
                    title11_event.setText(Html.fromHtml(event_title));
                    title11_event.setMovementMethod(LinkMovementMethod.getInstance());
                    relativeLayout11_event.setVisibility(View.VISIBLE);
                    event_seller_discount_tv.setText(jObject_yahooSeller.getString("eventTitle"));
                    event_seller_discount.setText("-" + jObject_yahooSeller.getString("discountTWD") + getString(R.string.category_nt_dollar));
                    eventSellerDiscont = jObject_yahooSeller.getString("discountTWD");
                    // Example: 1000 minus seller 300 minus coupon 500 leaves 200, so a 400
                    // discount is cut to 200.
                    if (Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount) - Integer.valueOf(coupon_price) < Integer.valueOf(eventSellerDiscont)) {
                        //折讓不超過剩餘金額
                        eventSellerDiscont = "" + ((Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount) - Integer.valueOf(coupon_price)));
                        event_seller_discount.setText("-" + eventSellerDiscont + getString(R.string.category_nt_dollar));

                    }

                    // A discount capped to 0 turns nothing on, which leaves the reward row as the
                    // earlier sections set it.
                    if (!eventSellerDiscont.equals("0") && eventSellerDiscont.length() > 0) {
                        have_seller_discount = true;
                        event_seller_discount_tv.setVisibility(View.VISIBLE);
                        event_seller_discount.setVisibility(View.VISIBLE);
                        // last takes off every discount known so far, so the reward bound shrinks
                        // with this discount.
                        last = Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount) - Integer.valueOf(coupon_price) - Integer.valueOf(eventSellerDiscont);
                        if (last > 0 && !(Double.parseDouble(Reward) <= 0)) {
                            if (Double.parseDouble(Reward) > last) {
                                order_reward1.setText(last + getString(R.string.category_nt_dollar));
                                order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + last + "")});
                                relativeLayout8.setVisibility(View.VISIBLE);
                            } else {
                                order_reward1.setText(Reward + getString(R.string.category_nt_dollar));
                                order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + Reward + "")});
                                relativeLayout8.setVisibility(View.VISIBLE);
                            }
                        } else {
                            order_reward1.setText("0" + getString(R.string.category_nt_dollar));
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "0")});
                            relativeLayout8.setVisibility(View.GONE);
                        }
                        setTotalCost();
                    }

                }
            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "yahooSeller Exception " + a_exception);
            }

            try {
                // Member-plan discount section. It follows the same steps as the seller-event
                // section but is capped after that discount too.
                if (jObject.has("yahooMmsPlanDiscount") && !jObject.getString("yahooMmsPlanDiscount").equals("null") && jObject.getString("yahooMmsPlanDiscount").length() > 0) {

                    JSONObject jObject_yahooMember = new JSONObject(jObject.getString("yahooMmsPlanDiscount"));
                    String eventUrl = jObject_yahooMember.getString("eventUrl");
                    String event_title = "溫馨提醒：<a href=\"" + BaseConfig.getDomain() + eventUrl + "\">" + jObject_yahooMember.getString("eventMsg") + "</a>";
                    title12_event.setText(Html.fromHtml(event_title));
                    title12_event.setMovementMethod(LinkMovementMethod.getInstance());
                    relativeLayout12_event.setVisibility(View.VISIBLE);
                    order_member_discount_tv.setText(jObject_yahooMember.getString("eventTitle"));
                    order_member_discount.setText("-" + jObject_yahooMember.getString("discountTWD") + getString(R.string.category_nt_dollar));
                    eventMemberDiscont = jObject_yahooMember.getString("discountTWD");
                    // Example: 1000 minus 300, 200 and 400 leaves 100, so a 150 discount is cut to
                    // 100.
                    if (Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount) - Integer.valueOf(coupon_price) - Integer.valueOf(eventSellerDiscont) < Integer.valueOf(eventMemberDiscont)) {
                        //單筆付款的價格減去賣家折讓,折價券，賣家券，再減雅虎折讓券，如果雅虎折讓券有超過，就全部折抵
                        eventMemberDiscont = "" + ((Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount) - Integer.valueOf(coupon_price) - Integer.valueOf(eventSellerDiscont)));
                        order_member_discount.setText("-" + eventMemberDiscont + getString(R.string.category_nt_dollar));

                    }

                    // Only a nonzero capped amount shows the line and recomputes.
                    if (!eventMemberDiscont.equals("0") && eventMemberDiscont.length() > 0) {
                        have_member_discount = true;
                        order_member_discount_tv.setVisibility(View.VISIBLE);
                        order_member_discount.setVisibility(View.VISIBLE);
                        // With all four deductions taken off, nothing may remain, in which case
                        // the reward row is hidden.
                        last = Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount) - Integer.valueOf(coupon_price) - Integer.valueOf(eventSellerDiscont) - Integer.valueOf(eventMemberDiscont);
                        if (last > 0 && !(Double.parseDouble(Reward) <= 0)) {
                            if (Double.parseDouble(Reward) > last) {
                                order_reward1.setText(last + getString(R.string.category_nt_dollar));
                                order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + last + "")});
                                relativeLayout8.setVisibility(View.VISIBLE);
                            } else {
                                order_reward1.setText(Reward + getString(R.string.category_nt_dollar));
                                order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + Reward + "")});
                                relativeLayout8.setVisibility(View.VISIBLE);
                            }
                        } else {
                            order_reward1.setText("0" + getString(R.string.category_nt_dollar));
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "0")});
                            relativeLayout8.setVisibility(View.GONE);
                        }
                        setTotalCost();
                    }
                }
            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "yahooMmsPlan Exception " + a_exception);
            }

            try {
                // Three-purchase alert: turned on only when is_n_pa is exactly "3".
                if (jObject.has("is_n_pa") && jObject.getString("is_n_pa").equals("3")) {
                    event_3pa_notice_alert = true;
                    relayout_month_event.setVisibility(View.VISIBLE);
                    // A missing alert object or message key throws inside this try and leaves the
                    // panel shown with whatever was set.
                    JSONObject jObject_month = new JSONObject(jObject.getString("event_3pa_notice_alert"));
                    month_event_title.setText(jObject_month.getString("label"));
                    // passed names the key of the first message shown; a value containing "false"
                    // switches the panel to msg_none only.
                    String passed = jObject.getString("passed");
                    // If passed names no message, the message line keeps its layout text until
                    // set_3pa_msg rewrites it.
                    if (jObject_month.has(passed)) {
                        month_event_msg.setText(jObject_month.getString(passed));
                    }
                    msg_label = jObject_month.getString("label");
                    msg_1w = jObject_month.getString("1w");
                    msg_2w = jObject_month.getString("2w");
                    msg_none = jObject_month.getString("none");
                    String event_link = jObject_month.getString("event_link");
                    month_event_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", event_link);
                            startActivity(intent);
                        }
                    });
                    // Without a qualifying purchase, only the title stays visible.
                    if(passed.contains("false")){
                        month_event_title.setText(msg_none);
                        month_event_msg.setVisibility(View.GONE);
                        month_event_link.setVisibility(View.GONE);
                        month_event_line.setVisibility(View.GONE);
                    }
                }

            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "3pa Exception " + a_exception);
            }



            try {
                // The paid amount is read first because the members-day message below adds it when
                // Paid is true.
                if (jObject.has("paid_calculate_price")) {
                    try {
                        JSONObject jObject_membersday = new JSONObject(jObject.getString("paid_calculate_price"));
                        // Without a paid key, hint_paid stays "" and any later sum with it throws,
                        // which the callers catch.
                        if (jObject_membersday.has("paid")) {
                            hint_paid = jObject_membersday.getString("paid");
                        }
                    } catch (Exception a_exception) {
                    }
                }

                // Members-day panel: shown only when its flag value is "true".
                if (jObject.has("members_day")) {

                    JSONObject jObject_membersday = new JSONObject(jObject.getString("members_day"));
                    // Tier rewards are optional; without reward_set the message shows empty reward
                    // amounts.
                    if (jObject_membersday.getString("membersday_feedback_price_msg").equals("true")) {
                        //顯示會員節回饋金
                        relativeLayout7_event4.setVisibility(View.VISIBLE);
                        membersday = true;
                        // The tiers are keyed by the text "5000", "10000" and "20000".
                        if (jObject_membersday.has("reward_set")) {
                            JSONObject reward_set = new JSONObject(jObject_membersday.getString("reward_set"));
                            membersday_reward_5000 = reward_set.getString("5000");
                            membersday_reward_10000 = reward_set.getString("10000");
                            membersday_reward_20000 = reward_set.getString("20000");
                        }
                        membersday_date = jObject_membersday.getString("date");
                        // The first message uses the shown total; set_membersday_msg recomputes it
                        // when a method is selected.
                        set_membersday_msg("" + Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")));
                        String event_link = jObject_membersday.getString("membersday_feedback_price_url");

                        title7_event_link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                // A link without "http" is treated as a path on the domain.
                                if (!event_link.contains("http")) {
                                    intent.putExtra("url", BaseConfig.getDomain() + event_link);
                                } else {
                                    intent.putExtra("url", event_link);
                                }

                                startActivity(intent);
                            }
                        });
                        // A missing event_title throws here, after the link has already been set.
                        title7_event.setText(jObject_membersday.getString("event_title"));

                        //已付款金額
                        try {
                            // For paid orders the message is redone with the already-paid amount
                            // added.
                            if (Paid) {
                                set_membersday_msg("" + (Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)));
                            }
                        } catch (Exception a_exception) {
                        }

                    }
                }


            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "會員日 Exception " + a_exception);
            }


            try {
                // Month reward: any value other than "false" must be an object with titles, tier
                // rewards, a template, a date, a grade and a link.
                if (jObject.has("month_reward") && !jObject.getString("month_reward").equals("false")) {
                    month_reward = true;
                    relayout_month_event.setVisibility(View.VISIBLE);
                    JSONObject jObject_month = new JSONObject(jObject.getString("month_reward"));
                    // title holds the "N" and "Y" texts used below and above 5000.
                    JSONObject title = new JSONObject(jObject_month.getString("title"));
                    title_N = title.getString("N");
                    title_Y = title.getString("Y");
                    JSONObject reward_set = new JSONObject(jObject_month.getString("reward_set"));
                    reward_set_20000 = reward_set.getString("20000");
                    reward_set_10000 = reward_set.getString("10000");
                    reward_set_5000 = reward_set.getString("5000");
                    // The template's placeholders are filled by set_month_msg.
                    event_alert = jObject_month.getString("event_alert");
                    month_date = jObject_month.getString("date");
                    member_grade = jObject_month.getString("member_grade");
                    String event_link = jObject_month.getString("event_link");
                    month_event_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", event_link);
                            startActivity(intent);
                        }
                    });

                    // The first message uses the shown total, plus hint_paid for paid orders.
                    try {
                        if (Paid) {
                            set_month_msg("" + (Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)), true);
                        } else {
                            set_month_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""), true);
                        }
                    } catch (Exception a_exception) {
                        Log.i("telnotor_debug", "month_reward Exception33 " + a_exception);
                    }


                }

            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "month_reward Exception " + a_exception);
            }


            try {
                // Restores the saved choices by checking toggles, which runs each group's listener
                // as if the user had tapped.
                if (jObject1.has("IsExtend2Pay")) {

                    // Only "1" and "0" are recognized; other values leave the choice open.
                    if (jObject1.getString("IsExtend2Pay").equals("1")) {
                        order_isextend2pay2.setChecked(true);
                    } else if (jObject1.getString("IsExtend2Pay").equals("0")) {
                        order_isextend2pay1.setChecked(true);
                    }
                }
                // The key is spelled "TansportJP". A known value checks its toggle and hides the
                // other two, so the choice cannot change.
                if (jObject1.has("TansportJP")) {
                    if (jObject1.getString("TansportJP").equals("3")) {
                        order_transport_jp1.setChecked(true);
                        // Hidden toggles keep their listeners, but the user can no longer reach
                        // them.
                        order_transport_jp2.setVisibility(View.GONE);
                        order_transport_jp3.setVisibility(View.GONE);
                    } else if (jObject1.getString("TansportJP").equals("2")) {
                        order_transport_jp2.setChecked(true);
                        order_transport_jp1.setVisibility(View.GONE);
                        order_transport_jp3.setVisibility(View.GONE);
                    } else if (jObject1.getString("TansportJP").equals("9")) {
                        order_transport_jp3.setChecked(true);
                        order_transport_jp1.setVisibility(View.GONE);
                        order_transport_jp2.setVisibility(View.GONE);
                    }

                }
                // Restoring the shipping code runs its full listener, after every discount flag
                // above is set, so panels and totals match the saved code.
                if (jObject1.has("OverSea")) {
                    if (jObject1.getString("OverSea").equals("1")) {
                        order_oversea1.setChecked(true);
                    } else if (jObject1.getString("OverSea").equals("2")) {
                        order_oversea2.setChecked(true);
                    } else if (jObject1.getString("OverSea").equals("6")) {
                        order_oversea3.setChecked(true);
                    } else if (jObject1.getString("OverSea").equals("9")) {
                        order_oversea4.setChecked(true);
                    }
                }
                // Restores the repackage choice through its toggle listener.
                if (jObject1.has("Repackage")) {
                    if (jObject1.getString("Repackage").equals("0")) {
                        order_repackage1.setChecked(true);
                    } else if (jObject1.getString("Repackage").equals("1")) {
                        order_repackage2.setChecked(true);
                    }
                }
            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "Repackage Exception :  " + a_exception);
            }

            try {
                // Paid orders use the packet variant with the paid items and packing id; others
                // send only the payable items.
                if (Paid) {
                    // This getString throws if the key is missing, and the catch then skips the
                    // friend request entirely.
                    paid_PackingId = jObject1.getString("PackingId");
                    getFriendRecommendPaidDataInfo();
                } else {
                    getFriendRecommendDataInfo();
                }
            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "好友推薦　Exception :  " + a_exception);
            }

            try{
                // Air-shipping discount: any value other than empty, "null" or "0" shows the line.
                if(jObject.has("shippingDiscountUnit") && jObject.getString("shippingDiscountUnit").length()>0 && !jObject.getString("shippingDiscountUnit").equals("null") &&  !jObject.getString("shippingDiscountUnit").equals("0")){
                    title3_event.setVisibility(View.VISIBLE);

                    // Values other than 180 show one line with the per-kg amount.
                    if(!jObject.getString("shippingDiscountUnit").equals("180")){
                        title3_event.setText("日本空運優惠" + jObject.getString("shippingDiscountUnit") + "元/kg");
                    }else {
                        // For 180, the flag picks between two fixed texts that differ only in the
                        // weight threshold.
                        if (jObject.getString("shippingDiscountIs180Old").equals("true")) {
                            title3_event.setText("日本空運優惠\n1. 單一包裹5kg以下優惠180元/kg\n2. 單一包裹5kg(含)以上優惠150元/kg");
                        } else {
                            title3_event.setText("日本空運優惠\n1. 單一包裹3kg以下優惠180元/kg\n2. 單一包裹3kg(含)以上優惠150元/kg");
                        }
                    }
                }
            }catch (Exception a_exception) {
                Log.i("telnotor_debug", "空運優惠 Exception :  " + a_exception);
            }


            try {
                // The three promotion requests are sent only when the order reply has a payment
                // token.
                if (jObject.has("paymentToken")) {
                    paymentToken = jObject.getString("paymentToken");
                    getDoubleElevenDataInfo();
                    getNewMmsCashbackDataInfo();
                    getNewSellerCashbackDataInfo();
                }
            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "2022.07月代標優惠賣家獨享回饋活動　Exception :  " + a_exception);
            }


            //判斷是否可以使用空運
            if (jObject.has("useTelnotorAir") && jObject.getString("useTelnotorAir").equals("false")) {
                // setClickable(false) blocks taps only; a toggle checked by the restore above
                // stays checked and keeps its listener effects.
                order_oversea1.setClickable(false);
                order_oversea1.setBackgroundResource(R.color.q_gray35);
                order_oversea1.setTextColor(getResources().getColor(R.color.white));
                // The air-shipping discount line gives way to a help link explaining why air
                // shipping is unavailable.
                title3_event.setVisibility(View.GONE);
                title3_event2.setVisibility(View.VISIBLE);
                title3_event2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                        intent.putExtra("url", BaseConfig.getDomain()+"/help/index.php?page=282");
                        startActivity(intent);
                    }
                });
            }

            //判斷是否可以使用海運
            if (jObject.has("useTelnotorSea") && jObject.getString("useTelnotorSea").equals("false")) {
                // Sea shipping is greyed out the same way, with no extra help line.
                order_oversea2.setClickable(false);
                order_oversea2.setBackgroundResource(R.color.q_gray35);
                order_oversea2.setTextColor(getResources().getColor(R.color.white));
            }


        } catch (JSONException e) {
            // Any parse failure outside the inner tries ends here. If the reply is an error object
            // with error_msg, the message is shown and the page closes.
            Log.i("telnotor_debug", "JSONException :  " + e);
            try {
                // A reply that is not JSON at all fails again here, and the failure is only
                // logged.
                JSONObject jObject = new JSONObject(json);
                if (jObject.has("error_msg")) {
                    Toast.makeText(ItemBidWoneOrderActivity.this, jObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                    finish();
                }
            } catch (JSONException a_exception) {
                Log.i("telnotor_debug", "JSONException :  " + a_exception);
            }
        }
    }

    /**
     * Reads details.data.friendRecommendReward, each level held as JSON text. If its status is not
     * "true", the newer friendRecommendReward2024 block is tried. Either success adds one view and
     * sets have_friend_recommend.
     */
    private void parseFriendRecommendJson(String DetailsString){
        try {
            JSONObject jsonAllObject = new JSONObject(DetailsString);
            // Each nested level is a string containing JSON, so it is parsed again at every step.
            String data = jsonAllObject.getString("details");

            JSONObject fulldata = new JSONObject(data);
            data = fulldata.getString("data");

            fulldata = new JSONObject(data);
            data = fulldata.getString("friendRecommendReward");

            JSONObject jsonObject = new JSONObject(data);
            // Only the exact text "true" counts; the first block then takes priority over the
            // second.
            if(jsonObject.getString("status").equals("true")){

                JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));

                String threshhold = jsonObjectData.getString("threshold");
                String price = jsonObjectData.getString("price");
                String eventEndDate = jsonObjectData.getString("eventEndDate");
                String rewardDate = jsonObjectData.getString("rewardDate");
                String eventLink = BaseConfig.getDomain() + jsonObjectData.getString("eventLink");
                String month = jsonObjectData.getString("month");

                // The block is built inside linearLayout_friend; this method does not change the
                // container's visibility.
                FriendRecommend friendRecommend =
                        new FriendRecommend(ItemBidWoneOrderActivity.this,
                                linearLayout_friend);

                friendRecommend.AddContentView(month,
                        eventLink, eventEndDate,
                        rewardDate, threshhold, price);

                // The shipping toggles read this flag to show or hide the referral container.
                have_friend_recommend = true;

            }else{
                //看看有无2024
                if(fulldata.has("friendRecommendReward2024")){
                    // The second block has no month field, so NewFriendRecommend takes one
                    // argument fewer.
                    data = fulldata.getString("friendRecommendReward2024");
                    jsonObject = new JSONObject(data);
                    // A status other than "true" adds nothing and leaves the flag false.
                    if(jsonObject.getString("status").equals("true")) {
                        JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));

                        String threshhold = jsonObjectData.getString("threshold");
                        String price = jsonObjectData.getString("price");
                        String eventEndDate = jsonObjectData.getString("eventEndDate");
                        String rewardDate = jsonObjectData.getString("rewardDate");
                        String eventLink = BaseConfig.getDomain() + jsonObjectData.getString("eventLink");

                        NewFriendRecommend newFriendRecommend =
                                new NewFriendRecommend(ItemBidWoneOrderActivity.this,
                                        linearLayout_friend);

                        newFriendRecommend.AddContentView(
                                eventLink, eventEndDate,
                                rewardDate, threshhold, price);

                        have_friend_recommend = true;
                    }
                }
            }
        }catch (Exception e){
            // A missing key at any level ends here without adding a view.
            Log.i("telnotor_debug", "parseFriendRecommendJson Exception :  "+ e);


        }
    }

    /**
     * Reads data.code and, for "200", the details with price, reward, month, date and link. It
     * then builds the title and hint and fires the bonus request.
     */
    private void parseDoubleElevenJson(String DetailsString){
        try {
            JSONObject jsonAllObject = new JSONObject(DetailsString);
            // A reply with an error key instead of data shows nothing.
            if (jsonAllObject.has("data")) {
                JSONObject jsonObjectData = new JSONObject(jsonAllObject.getString("data"));

                // Only code "200" counts; other codes leave the panel hidden.
                if(jsonObjectData.getString("code").equals("200")) {

                    JSONObject jsonObjectDetail = new JSONObject(jsonObjectData.getString("details"));
                    // The flag is set before the visibility check, so a later change of shipping
                    // code can show the panel.
                    have_double_eleven = true;

                    // The panel stays hidden while the shipping code is "9".
                    if(!oversea.equals("9")){
                        relativeLayout10_event.setVisibility(RelativeLayout.VISIBLE);
                    }
                    // getInt throws if price or giveawayReward is not numeric, and that ends the
                    // method with a log entry.
                    price_ori = jsonObjectDetail.getInt("price");
                    eventReward = jsonObjectDetail.getInt("giveawayReward");
                    eventMonth = jsonObjectDetail.getString("giveawayMonth");
                    eventDate = jsonObjectDetail.getString("giveawayDate");
                    eventLink = jsonObjectDetail.getString("eventLink");



                    String str1 = "";
                    String str2 = "";

                    //小于3000
                    if(price_ori < 3000){
                        // Example: a price of 2200 asks for 800 more, and the detail strip is
                        // hidden.
                        price_obj = 3000 - price_ori;
                        str1 = "只要多消費 $"+ price_obj +
                                "元，即可參與「雙11購物節」活動。( <a href=\"" +
                                BaseConfig.getDomain() + eventLink +
                                "\">活動詳情</a> )";
                        // Below 3000, only the title line with its link is shown.
                        relativeLayout10_event_bottom.setVisibility(View.GONE);
                    }else{

                        //大于等于3000元時,小於10000
                        if(price_ori < 10000){
                            // From 3000 to 9999 the first tier text is used, and from 10000 the
                            // second; both show eventReward and the link.
                            str2 = "訂單金額已滿$3,000元，可獲得「雙11購物節」$"+eventReward+
                                    "回饋金，將於2023年"+ eventMonth +"月"+ eventDate +
                                    "日 上午00:00起 存入。(<a href=\"" +
                                    BaseConfig.getDomain() + eventLink +
                                    "\">活動詳情</a>)";
                        }else{
                            //大于等于10000的时候
                            str2 = "訂單金額已滿$10,000元，可獲得「雙11購物節」$"+eventReward+
                                    "回饋金，將於2023年"+ eventMonth +"月"+ eventDate +
                                    "日 上午00:00起 存入。(<a href=\"" +
                                    BaseConfig.getDomain() + eventLink +
                                    "\">活動詳情</a>)";
                        }

                        // At or above 3000 the title becomes the fixed promotion name, and the
                        // detail goes to the hint line.
                        str1 = "雙11購物節活動";

                    }

                    // Html.fromHtml turns the anchor into a link, and LinkMovementMethod below
                    // makes it tappable.
                    title10_event.setText(Html.fromHtml(str1));
                    title10_event_hint.setText(Html.fromHtml(str2));
                    title10_event.setMovementMethod(LinkMovementMethod.getInstance());
                    title10_event_hint.setMovementMethod(LinkMovementMethod.getInstance());
                    title10_event_link.setMovementMethod(LinkMovementMethod.getInstance());

                    //有雙11時再取一次加價回饋
                    getDoubleElevenBonusDataInfo();

                }
            }else if(jsonAllObject.has("error")){
                //有错误，就是没有

            }
        }catch (Exception e){
            Log.i("telnotor_debug", "parseDoubleEleven Exception :  "+ e);
        }


    }

    /**
     * Recomputes the promotion text with the base and bonus rewards added. It returns early when
     * the order is below the first tier.
     */
    private void parseDoubleElevenBonusJson(String DetailsString){
        try {
            JSONObject jsonAllObject = new JSONObject(DetailsString);
            if (jsonAllObject.has("data")) {
                JSONObject jsonObjectData = new JSONObject(jsonAllObject.getString("data"));

                if(jsonObjectData.getString("code").equals("200")) {

                    JSONObject jsonObjectDetail = new JSONObject(jsonObjectData.getString("details"));
                    have_double_eleven_bonus = true;

                    String str1 = "";

                    // Both values must be integers; otherwise the method ends with a log entry and
                    // the first message stays.
                    price_bonus = jsonObjectDetail.getInt("price");
                    eventReward_bonus = jsonObjectDetail.getInt("giveawayReward");


                    // Example: base 100 plus bonus 50 shows 150.
                    int temp = eventReward + eventReward_bonus;

                    // price_ori comes from the first reply. Below 3000 that reply already showed
                    // the spend-more text, which stays as it is.
                    if(price_ori < 3000){
                        //如果是比3000小的就是根本无雙11了，这就直接返回
                        return;

                    }else{

                        // The title is reset so that it matches the tier text written below.
                        title10_event.setText(Html.fromHtml("雙11購物節活動"));

                        //大于等于3000元時,小於10000
                        if(price_ori < 10000){
                            str1 = "訂單金額已滿$3,000元，可獲得「雙11購物節」$"+temp+
                                    "回饋金，將於2023年"+ eventMonth +"月"+ eventDate +
                                    "日 上午00:00起 存入。(<a href=\"" +
                                    BaseConfig.getDomain() + eventLink +
                                    "\">活動詳情</a>)";
                        }else{
                            //大于等于10000的时候
                            str1 = "訂單金額已滿$10,000元，可獲得「雙11購物節」$"+temp+
                                    "回饋金，將於2023年"+ eventMonth +"月"+ eventDate +
                                    "日 上午00:00起 存入。(<a href=\"" +
                                    BaseConfig.getDomain() + eventLink +
                                    "\">活動詳情</a>)";
                        }
                        // Only the hint is replaced; the link line keeps what the first reply set.
                        title10_event_hint.setText(Html.fromHtml(str1));
                        title10_event.setMovementMethod(LinkMovementMethod.getInstance());
                        title10_event_hint.setMovementMethod(LinkMovementMethod.getInstance());

                    }
                }
            }else if(jsonAllObject.has("error")){
                //有错误，就是没有

            }
        }catch (Exception e){
            Log.i("telnotor_debug", "parseDoubleElevenBonus Exception :  "+ e);
        }
    }

    /**
     * Builds the gold/platinum cashback panel. The texts depend on whether the grade qualifies,
     * whether a reward is due, and whether the member paid before.
     */
    private void parseNewMmsCashbackJson(String DetailsString){
        // Locals start at "no previous payment" and zero amounts, so missing optional keys give
        // those defaults.
        boolean paidbefore = false;
        int price_limit = 0;
        int giveawayRewardJPY = 0;

        //活動標題
        String eventTitle = "";
        try{
            JSONObject jsonAllObject = new JSONObject(DetailsString);
            if (jsonAllObject.has("data")) {
                JSONObject jsonObjectData = new JSONObject(jsonAllObject.getString("data"));

                // Only code "200" fills the panel; other codes and error replies leave it
                // untouched.
                if(jsonObjectData.getString("code").equals("200")) {

                    JSONObject jsonObjectDetail = new JSONObject(jsonObjectData.getString("details"));
                    // The flag lets the shipping toggles show or hide this panel later.
                    have_gold_platinum = true;

                    // The panel is shown at once unless the shipping code is "9".
                    if(!oversea.equals("9")){
                        relativeLayout9_event.setVisibility(RelativeLayout.VISIBLE);
                    }

                    // A missing grade throws and ends the method with a log entry.
                    String mmsGrade = jsonObjectDetail.getString("mmsGrade");


                    // Only these two exact grade names count as qualifying.
                    if(mmsGrade.equals("gold") || mmsGrade.equals("platinum")){
                        is_gold_platinum = true;
                    }

                    jsonObjectDetail.getInt("priceJPY");
                    // getInt and getBoolean throw if these keys are missing or of the wrong type.
                    giveawayRewardJPY = jsonObjectDetail.getInt("giveawayRewardJPY");
                    // paidBefore switches the title to a thank-you text for qualifying members and
                    // hides the top strip for others.
                    paidbefore = jsonObjectDetail.getBoolean("paidBefore");
                    String eventDate = jsonObjectDetail.getString("giveawayDate");
                    String month = jsonObjectDetail.getString("month");

                    if (jsonObjectDetail.has("giveawayRewardPercentage")) {
                        jsonObjectDetail.getString("giveawayRewardPercentage");
                    }
                    if (jsonObjectDetail.has("eventLimit")) {
                        // eventLimit is the order threshold shown in the texts, formatted with
                        // thousands separators.
                        price_limit = jsonObjectDetail.getInt("eventLimit");
                    }
                    if (jsonObjectDetail.has("eventLink")) {
                        // The event path is stored in platinumLink, which every link in this panel
                        // uses.
                        platinumLink = jsonObjectDetail.getString("eventLink");
                    }
                    if (jsonObjectDetail.has("eventRewradList")) {
                        try {
                            new JSONArray(jsonObjectDetail.getString("eventRewradList"));
                        } catch (Exception e2) {
                        }
                    }
                    if (jsonObjectDetail.has("eventTitle")) {
                        eventTitle = jsonObjectDetail.getString("eventTitle");
                    }


                    String str1 = "";
                    String str2 = "";
                    String str3 = "";

                    // Qualifying grades get either the reward texts or the reminder to defer
                    // payment. The other grades get a reminder to join or nothing.
                    if (is_gold_platinum) {
                        // A reward of zero gives the reminder; a positive reward gives the
                        // congratulation texts.
                        if(giveawayRewardJPY != 0){

                            // A negative reward leaves all three texts empty.
                            if (giveawayRewardJPY > 0) {
                                // Without eventTitle, the title is built from the month; otherwise
                                // eventTitle is used as given.
                                if(eventTitle.equals("")) {
                                    str1 = month + "月金卡．白金獨享優惠活動";
                                    // Example: an eventLimit of 30000 and a reward of 1500 are
                                    // shown as "30,000" and "1,500".
                                    str2 = "恭喜您！您的第一次付款金額已滿￥" +
                                            mDecimalFormat.format(price_limit) + "日幣，可獲得￥" +
                                            mDecimalFormat.format(giveawayRewardJPY) +
                                            "日幣回饋金，將於" + eventDate + "午夜12點存入。";
                                    str3 = "<a href=\"" + BaseConfig.getDomain() +
                                            platinumLink + "\">活動詳情</a>";
                                }else{
                                    str1 = eventTitle;
                                    str2 = "恭喜您！您的第一次付款金額已滿￥" +
                                            mDecimalFormat.format(price_limit) + "日幣，可獲得￥" +
                                            mDecimalFormat.format(giveawayRewardJPY) +
                                            "日幣回饋金，將於" + eventDate + "午夜12點存入。";
                                    str3 = "<a href=\"" + BaseConfig.getDomain() +
                                            platinumLink + "\">活動詳情</a>";
                                }
                                // A member who paid before sees a thank-you title instead of the
                                // event title.
                                if (paidbefore) {
                                    if(eventTitle.equals("")) {
                                        str1 = "感謝您參與「" + month + "月金卡．白金獨享優惠活動」";
                                    }else{
                                        str1 = "感謝您參與「" + eventTitle + "」";

                                    }
                                }
                            }
                        }else{

                            // The reminder carries the event link inside the text and the
                            // threshold; the bottom strip is hidden.
                            if(eventTitle.equals("")){
                                str1 = "溫馨提醒：若欲參加<a href=\"" + BaseConfig.getDomain() +
                                        platinumLink +
                                        "\">" + month + "月金卡．白金獨享優惠活動</a>，請務必勾選延後付款。" +
                                        "回饋金僅適用於累計訂單滿￥" + mDecimalFormat.format(price_limit) + "日幣(含)以上者。";

                            }else{
                                str1 = "溫馨提醒：若欲參加<a href=\"" + BaseConfig.getDomain() +
                                        platinumLink +
                                        "\">" + eventTitle +
                                        "</a>，請務必勾選延後付款。" +
                                        "回饋金僅適用於累計訂單滿￥" + mDecimalFormat.format(price_limit) + "日幣(含)以上者。";

                            }
                            // Only the top strip remains for the reminder.
                            relativeLayout9_event_bottom.setVisibility(View.GONE);
                        }

                    } else {
                        // Non-qualifying grades with no reward see nothing, since both strips are
                        // hidden.
                        if(giveawayRewardJPY == 0){
                            relativeLayout9_event_top.setVisibility(View.GONE);
                            relativeLayout9_event_bottom.setVisibility(View.GONE);
                        }else{

                            // Non-qualifying grades with a reward see a reminder to join first.
                            if(eventTitle.equals("")) {
                                str1 = "溫馨提醒：若付款前加入保證金會員，可享" + month +
                                        "月<a href=\"" + BaseConfig.getDomain() +
                                        platinumLink + "\">「金卡．白金獨享優惠」</a>之回饋金";
                            }else{
                                str1 = "溫馨提醒：若付款前加入保證金會員，可享<a href=\"" + BaseConfig.getDomain() +
                                        platinumLink + "\">" + eventTitle +
                                        "</a>之回饋金";
                            }

                            // The reminder uses only the top strip, which is also hidden for
                            // members who paid before.
                            relativeLayout9_event_bottom.setVisibility(View.GONE);
                            if (paidbefore) {
                                relativeLayout9_event_top.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Empty texts still go through Html.fromHtml, so unused lines become blank.
                    title9_event.setText(Html.fromHtml(str1));
                    title9_event_hint.setText(Html.fromHtml(str2));
                    title9_event_link.setText(Html.fromHtml(str3));
                    title9_event.setMovementMethod(LinkMovementMethod.getInstance());
                    title9_event_hint.setMovementMethod(LinkMovementMethod.getInstance());
                    title9_event_link.setMovementMethod(LinkMovementMethod.getInstance());

                    // Fixed red background for the top strip.
                    String bc = "#F00000";
                    relativeLayout9_event_top.setBackgroundColor(Color.parseColor(bc));
                }
            }
        }catch (Exception e1){
            Log.i("telnotor_debug", "parseMmsCashbackJson Exception :  "+ e1);
        }

    }

    /**
     * Builds the seller cashback panel from code "200" replies. An eventLimit of 0 gives a
     * reminder; a positive limit gives the congratulation text and a link.
     */
    private void parseNewSellerCashbackJson(String DetailsString){
        int price_limit = 0;
        int giveawayRewardJPY = 0;

        try{
            JSONObject jsonAllObject = new JSONObject(DetailsString);
            if (jsonAllObject.has("data")) {
                JSONObject jsonObjectData = new JSONObject(jsonAllObject.getString("data"));

                if(jsonObjectData.getString("code").equals("200")) {

                    JSONObject jsonObjectDetail = new JSONObject(jsonObjectData.getString("details"));
                    have_seller_mms = true;


                    // The panel follows the same shipping-code rule as the other promotion panels.
                    if(!oversea.equals("9")){
                        relativeLayout9_event2.setVisibility(RelativeLayout.VISIBLE);
                    }

                    jsonObjectDetail.getInt("priceJPY");
                    // The reward must be an integer; otherwise the method ends with a log entry.
                    giveawayRewardJPY = jsonObjectDetail.getInt("giveawayRewardJPY");
                    String eventDate = jsonObjectDetail.getString("giveawayDate");
                    String month = jsonObjectDetail.getString("month");
                    jsonObjectDetail.getBoolean("paidBefore");
                    // Without eventLimit the limit stays 0, which selects the reminder.
                    if (jsonObjectDetail.has("eventLimit")) {
                        price_limit = jsonObjectDetail.getInt("eventLimit");
                    }
                    if (jsonObjectDetail.has("eventLink")) {
                        sellerLink = jsonObjectDetail.getString("eventLink");
                    }

                    String str1 = "";
                    String str2 = "";
                    String str3 = "";

                    // The reminder asks for deferred payment and hides the bottom strip.
                    if(price_limit == 0) {
                        str1 = "溫馨提醒：若欲參加<a href=\"" + BaseConfig.getDomain() +
                                sellerLink +
                                "\">「" + month + "月JDirectItems Auction優惠賣家獨享滿額回饋活動」</a>，請勾選延後付款";
                        // Only the top strip shows the reminder.
                        relativeLayout9_event_bottom2.setVisibility(View.GONE);
                    }else if(price_limit > 0){
                        // A positive limit shows the month title with the link and a hint with the
                        // limit and the reward.
                        str1 = month + "月<a href=\"" + BaseConfig.getDomain() +
                                    sellerLink +
                                "\">JDirectItems Auction優惠賣家獨享滿額回饋活動 </a>(若有同捆請得標後再一起填單付款)";
                        // The amounts here are written without thousands separators.
                        str2 = "恭喜您！您的第一次付款金額已滿￥" + price_limit + "日幣，可獲得￥" + giveawayRewardJPY +
                                "日幣回饋金。將於"  + eventDate + "午夜12點存入。";
                        str3 = "<a href=\"" + BaseConfig.getDomain() + sellerLink + "\">活動詳情</a>";

                    }

                    // A negative limit leaves all three texts empty.
                    title9_event2.setText(Html.fromHtml(str1));
                    title9_event_hint2.setText(Html.fromHtml(str2));
                    title9_event_link2.setText(Html.fromHtml(str3));

                    title9_event2.setMovementMethod(LinkMovementMethod.getInstance());
                    title9_event_hint2.setMovementMethod(LinkMovementMethod.getInstance());
                    title9_event_link2.setMovementMethod(LinkMovementMethod.getInstance());

                    String bc = "#ffc100";//黄色
                    relativeLayout9_event_top2.setBackgroundColor(Color.parseColor(bc));

                }

            }else if(jsonAllObject.has("error")){
                //有错误，就是没有

            }
        }catch (Exception e1){
            Log.i("telnotor_debug", "parseSellerCashbackJson Exception :  "+ e1);
        }

    }
    
    /**
     * Posts the reward action from the popup. For code "200" or "255", a waiting dialog stays for
     * three seconds before the reward image dialog appears; other codes show the reply's msg.
     */
    private void getRewardDataInfo(String str) {

        TelnotorDialog mDialog = new TelnotorDialog(this);
        mDialog.show();

        // The waiting dialog blocks the back button, and the image dialog that follows can be
        // closed only by its two images.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, EVENT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Reward :  "+response);

                        // The login check runs before parsing, as on the other requests.
                        BaseConfig.checkNeedLogin(ItemBidWoneOrderActivity.this,response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Codes "200" and "255" both count as success and must carry
                            // img_get_m.
                            if (jsonObject.getString("code").equals("255") || jsonObject.getString("code").equals("200")) {
                                final String img_get_m = jsonObject.getString("img_get_m");

                                mDialog.dismiss();

                                // The waiting dialog is created only after a successful reply.
                                final TelnotorDialog mDialog_win = new TelnotorDialog(ItemBidWoneOrderActivity.this);
                                mDialog_win.show();
                                mDialog_win.setCancelable(false);

                                // Cancelling a running timer keeps two reward dialogs from
                                // stacking.
                                if (cdt != null) {
                                    cdt.cancel();
                                }

                                // show the reward image after a short waiting dialog
                                cdt = new CountDownTimer(1000 * 3, 1000) {
                                    // Three seconds counted in one-second ticks; only onFinish
                                    // does anything.
                                    @Override
                                    public void onTick(long l) { }

                                    @Override
                                    public void onFinish() {
                                        mDialog_win.dismiss();
                                        final Dialog dialog_win = new Dialog(ItemBidWoneOrderActivity.this);
                                        dialog_win.setContentView(R.layout.bid_reward_dialog);
                                        dialog_win.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        // The image dialog cannot be dismissed with back; either
                                        // image closes it.
                                        dialog_win.setCancelable(false);
                                        dialog_win.show();

                                        ImageView reward_imv = (ImageView) dialog_win.findViewById(R.id.reward_imv);
                                        // The image path has no scheme, so "https:" is put in
                                        // front.
                                        Glide.with(ItemBidWoneOrderActivity.this)
                                                .load("https:"+img_get_m)
                                                .error(R.drawable.icon_oops)
                                                .fitCenter()
                                                .into(reward_imv);

                                        reward_imv.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                // Either tap restarts this page, so the new reward
                                                // balance is loaded from the server.
                                                refreshIntent();
                                                dialog_win.dismiss();
                                            }
                                        });

                                        ImageView reward_close_imv = (ImageView) dialog_win.findViewById(R.id.reward_close_imv);
                                        reward_close_imv.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                refreshIntent();
                                                dialog_win.dismiss();
                                            }
                                        });
                                        if (cdt != null) {
                                            cdt.cancel();
                                        }
                                    }
                                };
                                cdt.start();

                            } else {
                                // Other codes show the server's msg as a toast.
                                Toast.makeText(ItemBidWoneOrderActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  "+e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  "+error);
                        Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Besides the action, the request marks the entrance and device with fixed values.
                params.put("id", id);
                params.put("action", str);
                params.put("tokon", BaseConfig.getDate());
                params.put("entrance", "3");
                params.put("entrance_device", "3");

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:"+EVENT_URL);
                    Log.i("telnotor_debug", "params:"+params);
                }

                return params;
            }
        };

        // One shared RequestQueue is reused on every call.
        RequestQueue requestQueue = getRequestQueue();
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
        try {
            if (mDialog.isShowing()){
                mDialog.dismiss();
            }
        } catch (Exception localException) {
        }finally {
            mDialog.dismiss();
        }

    }

    /**
     * Posts the verification for non-members of the installment method. Success reloads the page;
     * a failure toast falls back to the cash method.
     */
    private void getZeroCardVerifyInfo() {

        // The progress dialog is closed in both the success and error callbacks.
        TelnotorDialog mDialog = new TelnotorDialog(this);
        mDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ZERO_CARD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Bonus :  "+response);

                        BaseConfig.checkNeedLogin(ItemBidWoneOrderActivity.this,response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // "200" is the success code here, carried in error_code.
                            if (jsonObject.getString("error_code").equals("200")) {
                                Toast.makeText(ItemBidWoneOrderActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                                // Restarting the page loads the order again, now with the member's
                                // installment rates.
                                refreshIntent();

                            } else {
                                Toast.makeText(ItemBidWoneOrderActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                                // Checking the cash radio resets select_use to "0" and recomputes
                                // the totals.
                                pay_account.setChecked(true);
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  "+e);
                        }

                        // The dialog is closed even when the reply is not JSON.
                        mDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A network error only closes the dialog and logs, leaving the installment
                        // radio checked.
                        mDialog.dismiss();

                        Log.i("telnotor_debug", "VolleyError :  "+error);
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The request needs only the action, the member id and the date value.
                params.put("action", "verify");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(ZERO_CARD_URL,params.toString() );
                }

                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

    /**
     * Every request on this page takes its queue from BaseConfig.getRequestQueue.
     */
    private RequestQueue getRequestQueue() {
        return BaseConfig.getRequestQueue(this);
    }

    /**
     * Restarts the page with the same aid and PackingId, so all state is rebuilt from a fresh
     * order reply.
     */
    private void refreshIntent() {
        Intent intent = new Intent(this, ItemBidWoneOrderActivity.class);
        intent.putExtra("aid", aid);
        intent.putExtra("PackingId", PackingId);
        startActivity(intent);
        // The old instance closes after the new one starts, so returning from the new page skips
        // it.
        finish();
    }

    /**
     * Sums the checked items, adds the service fee, and takes off the coupon for non-"9" codes to
     * get the base. It then applies the branch for select_use: a fee for "1" and "4", the term
     * cost for "2", and the remaining discounts for the rest.
     */
    private void setTotalCost() {

        // Both sums use only checked rows, so an unchecked item drops out of every total.
        int total_wonprice = 0;
        int total_wonprice_jp = 0;
        int check_item = 0;
        for (int i = 0; i < Check_List.size(); ++i) {
            if (Check_List.get(i)) {
                // A price that is not a whole number throws here, out of the whole method, since
                // only the branches below catch.
                total_wonprice = total_wonprice + Integer.valueOf(WonPirceTw_List.get(i));
                total_wonprice_jp = total_wonprice_jp + Integer.valueOf(WonPirce_List.get(i));
                check_item = check_item +1;
            }
        }

        //item which be selected (Checked) ##
        order_item_all.setText(check_item+"");
        // selected bills total in Taiwan ##
        order_wonprice_all.setText(total_wonprice+getString(R.string.category_nt_dollar));
        // serviceFee is shown as text as it stands, including the "0" or "200" set by the shipping
        // toggles.
        order_service_all.setText(serviceFee+getString(R.string.category_nt_dollar));

        // Example: items 10000 plus fee 500 make 10500, and a 300 coupon for a non-"9" code leaves
        // 10200.
        int order_should_pay = total_wonprice+Integer.valueOf(serviceFee);
        // The coupon comes off only while have_fish_coupon is true and the code is not "9".
        if (have_fish_coupon && !oversea.equals("9")) {
            order_should_pay = order_should_pay - Integer.valueOf(coupon_price);
        }
        // total should be paid for all (bills + service charge) in Taiwan ##
        order_should_pay_all.setText(order_should_pay+getString(R.string.category_nt_dollar));
        // selected bills total ##
        order_item.setText(check_item+"");
        // bills in Taiwan##
        order_wonprice_tw.setText(getString(R.string.order_tw)+total_wonprice+getString(R.string.category_nt_dollar));
        // bills in Japan##
        order_wonprice_jp.setText(getString(R.string.order_jp)+total_wonprice_jp+getString(R.string.category_nt_dollar_jp));
        // service charge in Taiwan##
        order_servicefee.setText(serviceFee+getString(R.string.category_nt_dollar));
        // first total##
        order_first.setText(getString(R.string.order_tw)+order_should_pay+getString(R.string.category_nt_dollar));
        // This first value of first_total holds only for the cash path before discounts; every
        // branch below replaces or reduces it.
        first_total = order_should_pay;
        // The reward is read again here, so the totals always follow the text box rather than any
        // saved value.
        if (order_reward2.getText().toString().length() > 0) {
            use_reward = Integer.valueOf(order_reward2.getText().toString());
        } else {
            use_reward = 0;
        }
        // These lines are written again by each branch, so they only last if the branch fails
        // early.
        order_first.setText(getString(R.string.order_tw)+(first_total-use_reward)+getString(R.string.category_nt_dollar));

        order_total.setText(first_total-use_reward+getString(R.string.category_nt_dollar));

        // Monthly method: takes off the coupon and the discounts, then adds the fee. first_total
        // includes the fee, and aftee_paid is the total after the reward.
        if (select_use.equals("1") ) {//Aftee charge
            installment_tv.setVisibility(View.GONE);
            installment_cost.setVisibility(View.GONE);

            try {
                // For this branch the discounts come off whatever the shipping code, since no code
                // check guards them.
                int tw_cost = total_wonprice+Integer.valueOf(serviceFee);

                if (have_fish_coupon && !oversea.equals("9")) {
                    // include fish coupon#

                    tw_cost = total_wonprice+Integer.valueOf(serviceFee)-Integer.valueOf(coupon_price);
                }
                // Each discount comes off only if its flag is set.
                if (seller_discount) {tw_cost = tw_cost-Integer.valueOf(SellerDiscount);}
                if (have_seller_discount) {tw_cost = tw_cost-Integer.valueOf(eventSellerDiscont);}
                if (have_member_discount) {tw_cost = tw_cost-Integer.valueOf(eventMemberDiscont);}

                // The fee is taken on the cost after the reward. Example: cost 10000, reward 1000
                // and rate "0.02" give 9000 times 20 divided by 1000, which is 180; the cast drops
                // any fraction.
                if (new_version178) {
                    aftee_system_fee = "" + (int) ((tw_cost - use_reward) * (Double.valueOf(percentage) * 1000) / 1000);
                    order_aftee_fee.setText(aftee_system_fee + getString(R.string.category_nt_dollar));

                    // The fee is added on top, so first_total includes it.
                    tw_cost += Integer.valueOf(aftee_system_fee); // add system fee
                }

                order_should_pay_all.setText(tw_cost + getString(R.string.category_nt_dollar));
                order_first.setText(getString(R.string.order_tw) + tw_cost + getString(R.string.category_nt_dollar));
                // first_total now includes coupon, discounts and fee, and the reward comes off in
                // the next two lines.
                first_total = tw_cost;

                order_first.setText(getString(R.string.order_tw)+(first_total-use_reward)+getString(R.string.category_nt_dollar));
                order_total.setText(first_total-use_reward+getString(R.string.category_nt_dollar));

                // These values are captured here for AfteeWebview. The pay tap uses them without
                // recomputing.
                aftee_reward = order_reward2.getText().toString();
                String total = order_total.getText().toString();
                // The currency suffix is stripped, leaving the number as text.
                aftee_paid = total.replace(getString(R.string.category_nt_dollar), "");
                aftee_service_fee = serviceFee;

            } catch (Exception e) {
                Log.i("telnotor_debug", "aftee Exception :  "+e);
            }
        } else if (select_use.equals("4")) {//Credit_Card Charge
            // Card method: same deductions as the monthly branch, with the fee always computed
            // from percentage_card.
            installment_tv.setVisibility(View.GONE);
            installment_cost.setVisibility(View.GONE);
            try {

                // As in the monthly branch, the discounts here ignore the shipping code.
                int tw_cost = total_wonprice+Integer.valueOf(serviceFee);

                if (have_fish_coupon && !oversea.equals("9")) {
                    tw_cost = total_wonprice+Integer.valueOf(serviceFee)-Integer.valueOf(coupon_price);
                }
                if (seller_discount) {tw_cost = tw_cost-Integer.valueOf(SellerDiscount);}
                if (have_seller_discount) {tw_cost = tw_cost-Integer.valueOf(eventSellerDiscont);}
                if (have_member_discount) {tw_cost = tw_cost-Integer.valueOf(eventMemberDiscont);}

                // The card fee is stored in aftee_system_fee, which the card request sends as
                // "charge".
                aftee_system_fee = "" + (int) ((tw_cost - use_reward) * (Double.valueOf(percentage_card) * 1000) / 1000);
                order_aftee_fee.setText(aftee_system_fee + getString(R.string.category_nt_dollar));

                // The card payable before the fee is stored for the card request.
                credit_card_totalpay = "" + (tw_cost - use_reward);

                // Example: 9000 after the reward at a rate of "0.00" adds 0.
                tw_cost += Integer.valueOf(aftee_system_fee); // add system fee

                order_should_pay_all.setText(tw_cost + getString(R.string.category_nt_dollar));
                order_first.setText(getString(R.string.order_tw) + tw_cost + getString(R.string.category_nt_dollar));
                first_total = tw_cost;

                order_first.setText(getString(R.string.order_tw)+(first_total-use_reward)+getString(R.string.category_nt_dollar));
                order_total.setText(first_total-use_reward+getString(R.string.category_nt_dollar));

            } catch (Exception e) {
                Log.i("telnotor_debug", "credit_card Exception :  "+e);
            }
        } else {

            // Installment method: the term cost is the rate times (items minus discounts plus fee
            // minus reward minus coupon), rounded down and added once.
            if (select_use.equals("2") ) {
                //zero card installment#

                int payment_cost;
                installment_tv.setVisibility(View.VISIBLE);
                installment_cost.setVisibility(View.VISIBLE);

                // installment rate, given in percent
                Double payment_cost_double = 0.0;
                // An unparsable rate is caught at the end of this branch, leaving the totals from
                // before.
                try {
                    // The rate is a percentage turned into a fraction; term 0 gives a rate of 0
                    // and the cost line is hidden.
                    switch (zero_card_installment) {
                        case 0:
                            payment_cost_double = 1.0;
                            payment_cost_double -= 1.0;
                            break;
                        case 1:
                            // Example: a rate string of "5" becomes 0.05.
                            payment_cost_double = Double.valueOf(installment1) * 0.01;

                            // An offer on this term sets the cost to 0 and shows the event tag;
                            // otherwise the tag is hidden.
                            if (is_zero_card_n_event && installment_n_event1) {
                                payment_cost_double = 0.0;
                                installment_event.setVisibility(View.VISIBLE);
                            } else {
                                installment_event.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            payment_cost_double = Double.valueOf(installment3) * 0.01;
                            if (is_zero_card_n_event && installment_n_event3) {
                                payment_cost_double = 0.0;
                                installment_event.setVisibility(View.VISIBLE);
                            } else {
                                installment_event.setVisibility(View.GONE);
                            }
                            break;
                        case 6:
                            payment_cost_double = Double.valueOf(installment6) * 0.01;
                            if (is_zero_card_n_event && installment_n_event6) {
                                payment_cost_double = 0.0;
                                installment_event.setVisibility(View.VISIBLE);
                            } else {
                                installment_event.setVisibility(View.GONE);
                            }
                            break;
                        case 9:
                            payment_cost_double = Double.valueOf(installment9) * 0.01;
                            if (is_zero_card_n_event && installment_n_event9) {
                                payment_cost_double = 0.0;
                                installment_event.setVisibility(View.VISIBLE);
                            } else {
                                installment_event.setVisibility(View.GONE);
                            }
                            break;
                        case 12:
                            payment_cost_double = Double.valueOf(installment12) * 0.01;
                            if (is_zero_card_n_event && installment_n_event12) {
                                payment_cost_double = 0.0;
                                installment_event.setVisibility(View.VISIBLE);
                            } else {
                                installment_event.setVisibility(View.GONE);
                            }
                            break;
                        case 18:
                            payment_cost_double = Double.valueOf(installment18) * 0.01;
                            if (is_zero_card_n_event && installment_n_event18) {
                                payment_cost_double = 0.0;
                                installment_event.setVisibility(View.VISIBLE);
                            } else {
                                installment_event.setVisibility(View.GONE);
                            }
                            break;
                        case 24:
                            payment_cost_double = Double.valueOf(installment24) * 0.01;
                            if (is_zero_card_n_event && installment_n_event24) {
                                payment_cost_double = 0.0;
                                installment_event.setVisibility(View.VISIBLE);
                            } else {
                                installment_event.setVisibility(View.GONE);
                            }
                            break;
                        case 30:
                            payment_cost_double = Double.valueOf(installment30) * 0.01;
                            if (is_zero_card_n_event && installment_n_event30) {
                                payment_cost_double = 0.0;
                                installment_event.setVisibility(View.VISIBLE);
                            } else {
                                installment_event.setVisibility(View.GONE);
                            }
                            break;
                        // Terms not in the list keep a rate of 0.
                        default:
                            break;
                    }

                    // The reward is read again so the cost base uses the current entry.
                    if (order_reward2.getText().toString().length() > 0) {
                        use_reward = Integer.valueOf(order_reward2.getText().toString());
                    } else {
                        use_reward = 0;
                    }

                    // In this branch the discounts are skipped for shipping code "9".
                    if (seller_discount) {
                        try {
                            if (!oversea.equals("9")) {
                                total_wonprice = total_wonprice-Integer.valueOf(SellerDiscount);
                            }
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "seller_discount & select_use2 Exception :"+e);
                        }
                    }

                    // The discounts are subtracted from total_wonprice, so the payable line below
                    // includes them.
                    if (have_seller_discount) {
                        try {
                            if (!oversea.equals("9")) {
                                total_wonprice = total_wonprice-Integer.valueOf(eventSellerDiscont);
                            }
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "have_seller_discount & select_use2 Exception :"+e);
                        }

                    }

                    if (have_member_discount) {
                        try {
                            if (!oversea.equals("9")) {
                                total_wonprice = total_wonprice-Integer.valueOf(eventMemberDiscont);
                            }
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "have_member_discount & select_use2 Exception :"+e);
                        }
                    }

                    // Math.floor rounds down. Example: (10000 + 500) × 0.05 gives 525.0.
                    String cost = ""+Math.floor((total_wonprice+Integer.valueOf(serviceFee)-use_reward)*payment_cost_double);

                    // With a price coupon on a non-"9" code, the coupon also comes out of the base
                    // before the rate applies.
                    if (have_fish_coupon && !oversea.equals("9")) {
                        cost = ""+Math.floor((total_wonprice+Integer.valueOf(serviceFee)-use_reward-Integer.valueOf(coupon_price))*payment_cost_double);
                    }

                    // The int cast drops the ".0" of the floor result.
                    zero_card_installment_cost = (int) Double.parseDouble(cost);
                    installment_cost.setText((int) Double.parseDouble(cost)+getString(R.string.category_nt_dollar));

                    // Without a term, the cost line is blanked and hidden.
                    if (zero_card_installment == 0) {
                        installment_tv.setText(getString(R.string.zero_card_hint5));
                        installment_cost.setText(getString(R.string.category_nt_dollar));
                        installment_tv.setVisibility(View.GONE);
                        installment_cost.setVisibility(View.GONE);
                    } else {
                        installment_tv.setText(getString(R.string.zero_card_hint5)+zero_card_installment+getString(R.string.zero_card_hint6));
                    }

                    // Example: 10000 + 500 + 525 gives 11025 before the reward; the coupon comes
                    // off in the same way as in the base.
                    payment_cost = total_wonprice+Integer.valueOf(serviceFee) + (int) Double.parseDouble(cost);

                    if (have_fish_coupon && !oversea.equals("9")) {
                        payment_cost = total_wonprice+Integer.valueOf(serviceFee)-Integer.valueOf(coupon_price) + (int) Double.parseDouble(cost);
                    }

                    order_should_pay_all.setText(payment_cost+getString(R.string.category_nt_dollar));
                    order_first.setText(getString(R.string.order_tw)+payment_cost+getString(R.string.category_nt_dollar));
                    // first_total includes the term cost, and the reward comes off in the next two
                    // lines.
                    first_total = payment_cost;

                    order_first.setText(getString(R.string.order_tw)+(first_total-use_reward)+getString(R.string.category_nt_dollar));
                    order_total.setText(first_total-use_reward+getString(R.string.category_nt_dollar));

                } catch (Exception e) {
                    Log.i("telnotor_debug", "installment_double Exception :  "+e);
                }
            } else {
                // Cash method, or select_use left empty while the installment method is being
                // chosen: no surcharge, only the discounts.
                installment_tv.setVisibility(View.GONE);
                installment_cost.setVisibility(View.GONE);

                // For non-"9" codes the seller discount comes off first_total, and its layout and
                // the fee label are shown. Code "9" hides both.
                if (seller_discount) {
                    try {
                        if (!oversea.equals("9")) {
                            // The fee label is shown here too, even without a service-fee message.
                            order_seller_discount_layout.setVisibility(View.VISIBLE);
                            order_servicefee_event.setVisibility(View.VISIBLE);
                            first_total = first_total-Integer.valueOf(SellerDiscount);
                        } else {
                            // Hiding these for code "9" matches the shipping toggle, which leaves
                            // out every discount for that code.
                            order_seller_discount_layout.setVisibility(View.GONE);
                            order_servicefee_event.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "seller_discount Exception :"+e);
                    }
                }

                // The event discounts come off only for non-"9" codes.
                if (have_seller_discount) {
                    try {
                        if (!oversea.equals("9")) {
                            first_total = first_total-Integer.valueOf(eventSellerDiscont);
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "have_seller_discount :"+e);
                    }
                }

                if (have_member_discount) {
                    try {
                        if (!oversea.equals("9")) {
                            first_total = first_total-Integer.valueOf(eventMemberDiscont);
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "have_member_discount :"+e);
                    }
                }

                // Example: 10200 minus seller 300 and 400 reward shows 9500.
                order_first.setText(getString(R.string.order_tw)+(first_total-use_reward)+getString(R.string.category_nt_dollar));
                order_total.setText(first_total-use_reward+getString(R.string.category_nt_dollar));
            }
        }
    }

    /**
     * Rebuilds the coupon list for a shipping code. It clears any chosen coupon first, adds the
     * no-coupon row and one row per coupon, disables rows that do not apply, and collapses the
     * list after five rows.
     */
    private void setCouponView(String i_transport) {

        // The selection is reset, so changing the shipping code always drops the chosen coupon.
        order_coupon_discount_tv.setVisibility(View.GONE);
        order_coupon_discount.setVisibility(View.GONE);
        // An empty coupon_id makes the pay button ask for a choice again.
        coupon_id = "";
        coupon_percent = "0";
        coupon_price = "0";
        have_fish_coupon=false;
        // The no-coupon row is inflated with a null parent, so its layout parameters come from the
        // container when it is added.
        View view = getLayoutInflater().inflate(R.layout.coupon_no_use, null);
        RadioButton radio = view.findViewById(R.id.rb);
        // Choosing no coupon unchecks every other row, clears the reward, recomputes last without
        // a coupon and resets the reward bound.
        radio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking is ignored; a row only acts when it becomes checked.
                if (isChecked) {
                    // The loop starts at 1 because index 0 is this row.
                    for (int i = 1; i < use_coupon.size(); i++) {
                        use_coupon.get(i).setChecked(false);
                    }
                    // Index 0 holds "0", so coupon_id shows "no coupon" rather than "not chosen".
                    coupon_id = use_coupon_id.get(0);
                    coupon_price = "0";
                    coupon_percent = use_coupon_percent.get(0);
                    // Clearing the reward fires afterTextChanged, which recomputes the totals
                    // before the new bound is set.
                    order_reward2.setText("");
                    order_coupon_discount_tv.setVisibility(View.GONE);
                    order_coupon_discount.setVisibility(View.GONE);


                    have_fish_coupon = false;
                    // Example: 5000 minus seller 300, event 100 and member 50 leaves 4550.
                    last = Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount)-Integer.valueOf(eventSellerDiscont)-Integer.valueOf(eventMemberDiscont);
                    // A balance above last is capped at last; with nothing left or no balance, the
                    // row is hidden.
                    if (last > 0 && !(Double.parseDouble(Reward) <= 0)) {

                        if (Double.parseDouble(Reward) > last) {

                            order_reward1.setText(last + getString(R.string.category_nt_dollar));
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", last + "")});
                            relativeLayout8.setVisibility(View.VISIBLE);

                        } else {
                            order_reward1.setText(Reward + getString(R.string.category_nt_dollar));
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", Reward + "")});
                            relativeLayout8.setVisibility(View.VISIBLE);

                        }
                    } else {
                        order_reward1.setText("0" + getString(R.string.category_nt_dollar));
                        order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "0")});
                        relativeLayout8.setVisibility(View.GONE);

                    }

                    setTotalCost();

                }



            }
        });


        // Removing the old rows and radios keeps the index-aligned lists in step with the new
        // rows.
        linearLayout_coupon.removeAllViews();
        use_coupon.clear();
        use_coupon_view.clear();

        // The no-coupon row is always first, so use_coupon index 0 is this radio.
        linearLayout_coupon.addView(view);

        use_coupon.add(radio);
        use_coupon_view.add(view);

        // Index i in the loop matches index i in every coupon column, starting after the synthetic
        // entry.
        for (int i = 1; i < use_coupon_id.size(); i++) {
            view = getLayoutInflater().inflate(R.layout.coupon_use, null);
            radio = view.findViewById(R.id.rb);
            FrameLayout frame = view.findViewById(R.id.frameLayout);
            TextView coupon_abstract = view.findViewById(R.id.coupon_abstract);
            TextView coupon_deadline = view.findViewById(R.id.coupon_deadline);
            TextView coupon_memo = view.findViewById(R.id.coupon_memo);
            ImageView img = view.findViewById(R.id.coupon_use);
            coupon_abstract.setText(use_coupon_abstract.get(i));
            coupon_deadline.setText(use_coupon_end_time.get(i));
            coupon_memo.setText(use_coupon_memo.get(i));
            // A failed image load shows the fallback icon.
            Glide.with(this)
                    .load(use_coupon_img.get(i))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(img);

            // The minimum is checked against the yen total of the checked items, not the TWD
            // total.
            int winnerPrice=0;
            for (int index=0;index<Check_List.size();index++){
                if(Check_List.get(index)){
                    winnerPrice+=Integer.valueOf(WonPirce_List.get(index));
                }
            }
            // Example: checked items at 4000 yen against a limit of 5000 disable the row and show
            // its overlay.
            if(winnerPrice < Double.valueOf(use_coupon_limit_price.get(i))){
                radio.setEnabled(false);
                frame.setVisibility(View.VISIBLE);
            }

            // The coupon's transport list must contain the code as a substring; the "-1" passed
            // before any choice is matched the same way.
            if(!use_coupon_i_transport.get(i).contains(i_transport)){
                radio.setEnabled(false);
                frame.setVisibility(View.VISIBLE);
            }

            // After a first payment, coupons with a nonzero percent are disabled.
            if(Paid &&!use_coupon_percent.get(i).equals("0")){
                radio.setEnabled(false);
                frame.setVisibility(View.VISIBLE);
            }

            // Outside the winning window, every coupon row is disabled.
            if(!in_48hours){
                radio.setEnabled(false);
                frame.setVisibility(View.VISIBLE);
            }

            // The index is copied to a final local so the listener keeps its own row.
            int finalI = i;
            radio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Choosing a coupon unchecks the others, takes its id, price and percent,
                    // clears the reward, and treats it as a price coupon only if it has a price
                    // and counts toward the first payment.
                    if (isChecked) {
                        // Unchecking the others re-enters their listeners with false, which do
                        // nothing.
                        for (int i = 0; i < use_coupon.size(); i++) {
                            if (finalI != i) {
                                use_coupon.get(i).setChecked(false);
                            }
                        }

                        // coupon_price is taken before the cap below changes it.
                        coupon_id = use_coupon_id.get(finalI);
                        coupon_price = use_coupon_price.get(finalI);
                        coupon_percent = use_coupon_percent.get(finalI);
                        // Clearing the reward fires afterTextChanged before the coupon is applied.
                        order_reward2.setText("");

                        // A coupon whose price is "" or "0", or whose is_pay1_discount is not "1",
                        // leaves the totals unchanged.
                        if ((!"".equals(coupon_price) && !"0".equals(coupon_price)) && use_coupon_pay1.get(finalI).equals("1")) {
                            have_fish_coupon = true;
                            order_coupon_discount_tv.setVisibility(View.VISIBLE);
                            order_coupon_discount_tv.setText(use_coupon_abstract.get(finalI));
                            order_coupon_discount.setVisibility(View.VISIBLE);

                            // the coupon never discounts more than what is left to pay
                            if ((Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount)-Integer.valueOf(eventSellerDiscont)-Integer.valueOf(eventMemberDiscont)) < Integer.valueOf(coupon_price)) {
                                // Example: 1000 minus 300, 100 and 50 leaves 550, so a 600 coupon
                                // is cut to 550.
                                coupon_price = (Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount)-Integer.valueOf(eventSellerDiscont)-Integer.valueOf(eventMemberDiscont))+"";
                            }
                            // Then changeCouponUse resets last, the reward bound and the totals
                            // with the capped coupon.
                            order_coupon_discount.setText("-" + coupon_price + getString(R.string.category_nt_dollar));
                             changeCouponUse();

                        } else {
                            // Other coupons change only coupon_id and percent; changeCouponUse
                            // then recomputes without a coupon discount.
                            have_fish_coupon = false;
                            order_coupon_discount_tv.setVisibility(View.GONE);
                            order_coupon_discount.setVisibility(View.GONE);
                            changeCouponUse();
                        }



                    }


                }
            });


            linearLayout_coupon.addView(view);

            use_coupon.add(radio);
            use_coupon_view.add(view);

        }

        // The no-coupon row counts too. Example: eight entries hide rows 5, 6 and 7 behind the
        // show-more row.
        if (use_coupon_id.size() > 5) {
            for (int i = 5; i < use_coupon_view.size(); i++) {
                use_coupon_view.get(i).setVisibility(View.GONE);
            }
            relativeLayout_coupon_show_more.setVisibility(View.VISIBLE);
            // Tapping show-more reveals every hidden row and hides itself.
            relativeLayout_coupon_show_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 5; i < use_coupon_view.size(); i++) {
                        use_coupon_view.get(i).setVisibility(View.VISIBLE);
                        relativeLayout_coupon_show_more.setVisibility(View.GONE);
                    }
                }
            });
        }

        // The section is shown and the totals recomputed after the reset above, so the page never
        // keeps a coupon that is no longer in the list.
        relativeLayout7_coupon.setVisibility(View.VISIBLE);
        // changeCouponUse computes last without a coupon, because have_fish_coupon was reset at
        // the top.
        changeCouponUse();




    }

    /**
     * Recomputes last from WonPirceTw minus the coupon (when it is a price coupon) and all
     * discounts, resets the reward bound and label, then recomputes the totals.
     */
    private void changeCouponUse(){
        // Unlike the other uses, the shipping code is not checked here; setTotalCost applies it on
        // its own.
        if(have_fish_coupon){
            last = Integer.valueOf(WonPirceTw) - Integer.valueOf(coupon_price)-Integer.valueOf(SellerDiscount)-Integer.valueOf(eventSellerDiscont)-Integer.valueOf(eventMemberDiscont);
        }else{
            last = Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount)-Integer.valueOf(eventSellerDiscont)-Integer.valueOf(eventMemberDiscont);
        }
        Log.i("telnotor_debug","Reward:"+Reward);
        Log.i("telnotor_debug","last:"+last);
        // With something left and a positive balance, the bound is the smaller of the two;
        // otherwise it is 0 and the row is hidden.
        if (last > 0 && !(Double.parseDouble(Reward) <= 0)) {

            if (Double.parseDouble(Reward) > last) {
                order_reward1.setText(last + getString(R.string.category_nt_dollar));
                order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", last + "")});
                relativeLayout8.setVisibility(View.VISIBLE);
            } else {
                order_reward1.setText(Reward + getString(R.string.category_nt_dollar));
                order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", Reward)});
                relativeLayout8.setVisibility(View.VISIBLE);
            }
        } else {
            order_reward1.setText("0" + getString(R.string.category_nt_dollar));
            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "0")});
            relativeLayout8.setVisibility(View.GONE);
        }
        // The totals are recomputed after the bound changes.
        setTotalCost();
    }

    /**
     * Shows the three-purchase alert tier for a total. When have is true, the fee (in some cases)
     * and the payment surcharge are taken off before comparing with 10000 and 20000; when have is
     * false, the panel is hidden.
     */
    private void set_3pa_msg(String total,Boolean have){

        Log.i("telnotor_debug","3pa_msg :  "+total);
        try{
            // The panel is shown before the tier is worked out.
            if(have){

                relayout_month_event.setVisibility(View.VISIBLE);
                try{
                    // For unpaid orders with a fee of two or more digits and an item sum below
                    // 10000, the fee is taken off. Example: 12500 minus 500 gives 12000.
                    if(!Paid &&serviceFee.length() > 1){
                        if(Integer.valueOf(WonPirceTw)<10000){
                            if(Integer.valueOf(WonPirceTw)<10000){
                                total=Integer.valueOf(total)-Integer.valueOf(serviceFee)+"";
                            }

                        }
                    }
                }catch (Exception e){
                    Log.i("telnotor_debug","3pa_msg Exception 1:  "+e);
                }
                try{
                    // The surcharge of the current method comes off so the tier uses the amount
                    // without it.
                    if(select_use.equals("1")){
                        total=Integer.valueOf(total)-Integer.valueOf(aftee_system_fee)+"";
                    }else if(select_use.equals("2")){
                        total=Integer.valueOf(total)-zero_card_installment_cost+"";
                    }else if(select_use.equals("4")){
                        total=Integer.valueOf(total)-Integer.valueOf(aftee_system_fee)+"";
                    }
                }catch (Exception e){
                    Log.i("telnotor_debug","3pa_msg Exception 2:  "+e);
                }

                // Example: 12000 falls in the 10000 to 19999 tier and shows msg_1w.
                if(Integer.valueOf(total) < 10000){
                    month_event_title.setText(msg_none);
                    month_event_msg.setVisibility(View.GONE);
                    month_event_link.setVisibility(View.GONE);
                    month_event_line.setVisibility(View.GONE);
                }else if(Integer.valueOf(total) >= 10000 && Integer.valueOf(total) < 20000){
                    month_event_msg.setVisibility(View.VISIBLE);
                    month_event_link.setVisibility(View.VISIBLE);
                    month_event_line.setVisibility(View.VISIBLE);
                    month_event_title.setText(msg_label);
                    month_event_msg.setText(msg_1w);
                }else if(Integer.valueOf(total) >= 20000){
                    month_event_msg.setVisibility(View.VISIBLE);
                    month_event_link.setVisibility(View.VISIBLE);
                    month_event_line.setVisibility(View.VISIBLE);

                    month_event_title.setText(msg_label);
                    month_event_msg.setText(msg_2w);
                }
            }else{
                // have false hides the whole panel without a tier.
                relayout_month_event.setVisibility(View.GONE);
            }

        }catch (Exception e){
            Log.i("telnotor_debug","3pa Exception 2 :  "+e);
        }
    }


    /**
     * Shows the month reward tier. When a method is selected, it recomputes the totals and uses
     * the shown total (plus the paid part) minus the surcharge, so the argument matters only when
     * select_use is empty.
     */
    private void set_month_msg(String total,Boolean have){

        Log.i("telnotor_debug","month_msg :  "+total);
        try{
            // have false hides the panel with no further work.
            if(!have){
                relayout_month_event.setVisibility(View.GONE);
            }else{
                relayout_month_event.setVisibility(View.VISIBLE);
                try{
                    // Each branch first runs setTotalCost so the shown total is current.
                    if(select_use.equals("0")){
                        // For paid orders, hint_paid is added; if it is not numeric, the catch
                        // keeps the passed total.
                        setTotalCost();
                        if(Paid) total=(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar),""))+Integer.valueOf(hint_paid))+"";
                        else total=Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar),""))+"";

                    }else if(select_use.equals("1")){
                        setTotalCost();
                        if(Paid) total=(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar),""))+Integer.valueOf(hint_paid)-Integer.valueOf(aftee_system_fee))+"";
                        else total=(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar),""))-Integer.valueOf(aftee_system_fee))+"";

                    }else if(select_use.equals("2")){
                        setTotalCost();
                        if(Paid) total=(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar),""))+Integer.valueOf(hint_paid)-zero_card_installment_cost)+"";
                        else total=(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar),""))-zero_card_installment_cost)+"";

                    }else if(select_use.equals("4")){
                        setTotalCost();
                        if(Paid) total=(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar),""))+Integer.valueOf(hint_paid)-Integer.valueOf(aftee_system_fee))+"";
                        else total=(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar),""))-Integer.valueOf(aftee_system_fee))+"";

                    }
                }catch (Exception e){
                    Log.i("telnotor_debug","month_msg Exception 2:  "+e);
                }
                // Below 5000 only title_N is shown; the message, link and line are hidden.
                if(Integer.valueOf(total) < 5000){
                    month_event_title.setText(title_N);
                    month_event_msg.setVisibility(View.GONE);
                    month_event_link.setVisibility(View.GONE);
                    month_event_line.setVisibility(View.GONE);
                }else if(Integer.valueOf(total) >= 5000 && Integer.valueOf(total) < 10000){
                    month_event_msg.setVisibility(View.VISIBLE);
                    month_event_link.setVisibility(View.VISIBLE);
                    month_event_line.setVisibility(View.VISIBLE);
                    month_event_title.setText(title_Y);
                    // The template's placeholders are filled in; example: a total of 7500 uses
                    // reward_set_5000.
                    month_event_msg.setText(event_alert.replace("::paid::",total).replace("::reward::",reward_set_5000).replace("::date::",month_date));

                }else if(Integer.valueOf(total) >= 10000 && Integer.valueOf(total) < 20000){
                    month_event_msg.setVisibility(View.VISIBLE);
                    month_event_link.setVisibility(View.VISIBLE);
                    month_event_line.setVisibility(View.VISIBLE);
                    month_event_title.setText(title_Y);
                    month_event_msg.setText(event_alert.replace("::paid::",total).replace("::reward::",reward_set_10000).replace("::date::",month_date));

                }else if(Integer.valueOf(total) >= 20000){
                    month_event_msg.setVisibility(View.VISIBLE);
                    month_event_link.setVisibility(View.VISIBLE);
                    month_event_line.setVisibility(View.VISIBLE);
                    month_event_title.setText(title_Y);
                    month_event_msg.setText(event_alert.replace("::paid::",total).replace("::reward::",reward_set_20000).replace("::date::",month_date));
                }
            }

        }catch (Exception e){
            Log.i("telnotor_debug","3pa Exception 2 :  "+e);
        }
    }

    /**
     * Shows the members-day tier message for the total, recomputed from the shown total when a
     * method is selected. Below 5000 the panel is hidden; the three tiers start at 5000, 10000 and
     * 20000.
     */
    private void set_membersday_msg(String membersday_price){
        Log.i("telnotor_debug","membersday_price :  "+membersday_price);
        try {
            // The branches match set_month_msg: recompute, add the paid part, take off the
            // surcharge.
            if(select_use.equals("0")){

                // Recomputing first makes order_total current before it is read.
                setTotalCost();

                // A non-numeric hint_paid throws and ends the method, leaving the panel as it was.
                if(Paid){
                    membersday_price = ""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")).intValue()+Integer.valueOf(hint_paid).intValue());
                }
                else{
                    membersday_price = ""+Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")).intValue();
                }

            }else if(select_use.equals("1")){

                setTotalCost();

                if(Paid){
                    membersday_price = ""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")).intValue()+Integer.valueOf(hint_paid).intValue()-Integer.valueOf(aftee_system_fee).intValue());
                }
                else{
                    membersday_price = ""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")).intValue()-Integer.valueOf(aftee_system_fee).intValue());
                }

            }
            else if(select_use.equals("2")){

                setTotalCost();

                if(Paid){
                    membersday_price = ""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")).intValue()+Integer.valueOf(hint_paid).intValue()-zero_card_installment_cost);
                }
                else{
                    membersday_price = ""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")).intValue()-zero_card_installment_cost);
                }

            }
            else if(select_use.equals("4")){
                setTotalCost();

                if(Paid){
                    membersday_price = ""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")).intValue()+Integer.valueOf(hint_paid).intValue()-Integer.valueOf(aftee_system_fee).intValue());
                }
                else{
                    membersday_price = ""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")).intValue()-Integer.valueOf(aftee_system_fee).intValue());
                }
            }

            // The total must be a whole number; other text throws and leaves the panel unchanged.
            if(Integer.valueOf(membersday_price).intValue()<5000){
                relativeLayout7_event4. setVisibility(View. GONE);
            }
            else if(Integer.valueOf(membersday_price).intValue()>=5000&&Integer.valueOf(membersday_price).intValue()<10000){
                relativeLayout7_event4. setVisibility(View. VISIBLE);
                // Example: 12000 falls in the 10000 tier and is shown as "12,000" with
                // membersday_reward_10000.
                title7_event_hint.setText("恭喜您！您的第一次付款金額"+mDecimalFormat.format(Double.parseDouble(membersday_price))+"元，已獲得"+membersday_reward_5000+"元回饋金。回饋金將於("+membersday_date+")午夜12點存入您的帳戶。");
            }
            else if(Integer.valueOf(membersday_price).intValue()>=10000&&Integer.valueOf(membersday_price).intValue()<20000){
                relativeLayout7_event4. setVisibility(View. VISIBLE);
                title7_event_hint.setText("恭喜您！您的第一次付款金額"+mDecimalFormat.format(Double.parseDouble(membersday_price))+"元，已獲得"+membersday_reward_10000+"元回饋金。回饋金將於("+membersday_date+")午夜12點存入您的帳戶。");
            }
            else if(Integer.valueOf(membersday_price).intValue()>=20000){
                relativeLayout7_event4. setVisibility(View. VISIBLE);
                title7_event_hint.setText("恭喜您！您的第一次付款金額"+mDecimalFormat.format(Double.parseDouble(membersday_price))+"元，已獲得"+membersday_reward_20000+"元回饋金。回饋金將於("+membersday_date+")午夜12點存入您的帳戶。");
            }

        }catch (Exception e){
            Log.i("telnotor_debug","Exception :  "+e);
        }
    }

    /**
     * Binds the payable list to the items parsed into the Pay lists. It runs once, after parsing,
     * since the adapter reads the lists directly.
     */
    private void setOrderRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);
        // Nested scrolling is turned off so the outer scroll view scrolls the whole page.
        recyclerView.setNestedScrollingEnabled(false);
        // The divider follows the layout manager's orientation.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Shows the paid-items section and binds its list. It is called only when the reply lists paid
     * items.
     */
    private void setOrderPaidRecyclerView() {
        relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
        space_line1_1  = (ImageView) findViewById(R.id.space_line1_1);
        // The section and divider stay hidden for orders without paid items.
        relativeLayout3. setVisibility(View. VISIBLE);
        space_line1_1. setVisibility(View. VISIBLE);
        recyclerView_paid = (RecyclerView) findViewById(R.id.recyclerView_paid);
        mLayoutManager_paid = new LinearLayoutManager(this);
        recyclerView_paid.setLayoutManager(mLayoutManager_paid);
        recyclerAdapter_paid = new RecyclerViewAdapter_Paid();
        recyclerView_paid.setAdapter(recyclerAdapter_paid);
        recyclerView_paid.setNestedScrollingEnabled(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView_paid.getContext(), mLayoutManager_paid.getOrientation());
        recyclerView_paid.addItemDecoration(dividerItemDecoration);
    }
    /**
     * Posts one of the pay actions with the chosen options, reward and total. The reply is handled
     * per method: cash and the monthly method go on to the customs check; installments open the
     * external payment page.
     */
    private void getPayDataInfo(final String action) {
        // The progress dialog closes in both callbacks.
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, PAY_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug","response Pay :  "+response);
                        BaseConfig.checkNeedLogin(ItemBidWoneOrderActivity.this,response);
                        try {
                            // select_use is read when the reply arrives, and only code "2" takes
                            // the installment branch.
                            if(!select_use.equals("2")){
                                JSONObject jsonObject = new JSONObject(response);
                                // Error code "0" means success and continues with
                                // getEzwayCheckDataInfo, which closes the page.
                                if(jsonObject.getString("error_code").equals("0")){
                                    getEzwayCheckDataInfo();
                                }
                                else {
                                    // Code 268 with the cash method shows the insufficient-balance
                                    // dialog; other errors show error_msg.
                                    if(jsonObject.getString("error_code").equals("268")&&select_use.equals("0")){

                                        final Dialog dialog = new Dialog(ItemBidWoneOrderActivity.this);
                                        dialog.setContentView(R.layout.insufficient_balance_1);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        dialog.show();
                                        dialog.setCancelable(false);
                                        RelativeLayout sure_layout = (RelativeLayout) dialog.findViewById(R.id.sure_layout);
                                        sure_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // The confirm button opens the bank-account page and
                                                // leaves this page open.
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, AccountNewBankActivity.class);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });

                                        RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);

                                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                    else {

                                        // get("error_msg") throws if the key is missing; the catch
                                        // then only logs.
                                        Toast.makeText(ItemBidWoneOrderActivity.this, "" + jsonObject.get("error_msg"), Toast.LENGTH_LONG).show();
                                    }
                                }

                            }
                            else {
                                // The installment reply must carry payment_url and order_id on
                                // success.
                                JSONObject jsonObject = new JSONObject(response);
                                if(jsonObject.getString("error_code").equals("0")){
                                    // The payment page opens in an outside app through
                                    // ACTION_VIEW.
                                    String payment_url = jsonObject.getString("payment_url");
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(payment_url));
                                    startActivity(intent);
                                    String order_id = jsonObject.getString("order_id");

                                    SharedPreferences preferences = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
                                    // The installment order id and a pending flag are saved under
                                    // "TELNOTOR", so they can be checked after the user returns from
                                    // the external payment.
                                    preferences.edit().putBoolean("ZERO_CARD_CHECK",true).putString("ZERO_CARD_ORDER_ID",order_id).apply();
                                    // The page that listed the won items is told to reload, and
                                    // this page closes.
                                    ItemFunctionActivity.reload_won =true;
                                    finish();

                                }
                                else {
                                    Toast.makeText(ItemBidWoneOrderActivity.this, "" + jsonObject.get("error_msg") , Toast.LENGTH_LONG).show();
                                }
                            }



                        } catch (Exception e) {

                            Log.i("telnotor_debug","JSONException :  "+e);

                        }
                        progressDialog.dismiss();

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug","VolleyError :  "+error);
                Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT)
                        .show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // getParams runs when the request is sent, so the values are those set by the pay
                // tap.
                params.put("action", action);
                params.put("id", ""+id);
                params.put("select_id", ""+select_id);
                params.put("aid", ""+aid);
                // The reward and the pay amount come from the pay tap; pay is first_total minus
                // the reward.
                params.put("reward", ""+use_reward);
                params.put("pay", ""+all_total);
                params.put("oversea", ""+oversea);
                params.put("isextend2pay", ""+isextend2pay);
                params.put("transport_jp", ""+transport_jp);
                params.put("repackage", ""+repackage);
                params.put("tokon", BaseConfig.getDate());

                // A coupon id is sent only for a real coupon, never for "" or the "0" of the
                // no-coupon row.
                if (coupon_id.length()>0 && !coupon_id.equals("0")) {
                    params.put("coupon_id", ""+coupon_id);

                }
                // The monthly method also sends the fee computed by setTotalCost.
                if(select_use.equals("1")){
                    params.put("system_fee", ""+aftee_system_fee);
                }
                // Installments send the term and a return address for the outside payment page.
                if(select_use.equals("2")){
                    params.put("installment", ""+zero_card_installment);
                    params.put("display_url", "letaoapp://");
                }

                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(PAY_URL,params.toString());
                }
                return params;
            }
        };

        // One shared request queue is reused on every call.
        RequestQueue requestQueue = getRequestQueue();
        // 設定超時時間(30 seconds)
        // No retry, so the same payment POST reaches the server at most once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        requestQueue.add(stringRequest);
    }
    /**
     * Creates the card payment and opens the card web-view activity with the returned token, order
     * id, check code and payable, then closes this page.
     */
    private void getCreditCardDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        // The dialog cannot be cancelled while the payment is being created.
        progressDialog.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CREDIT_CARD_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // the response carries the payment token and check code, so its body is not logged
                        Log.i("telnotor_debug","response CreditCard received");

                        // This reply uses the newer JSON login check.
                        BaseConfig.checkNeedLoginNewJson(ItemBidWoneOrderActivity.this,response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without data only closes the dialog.
                            if(jsonObject.has("data")){

                                JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));

                                JSONObject jsonObject_details = new JSONObject(jsonObject_data.getString("details"));
                                // data.details must hold all four fields; a missing one is logged
                                // and nothing opens.
                                String token = jsonObject_details.getString("token");
                                String orderId = jsonObject_details.getString("orderId");
                                String checkCode = jsonObject_details.getString("checkCode");
                                String payable = jsonObject_details.getString("payable");




                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, CtbcWebviewActivity.class);
                                intent.putExtra("token",token);
                                intent.putExtra("orderId",orderId);
                                intent.putExtra("checkCode",checkCode);
                                intent.putExtra("payable",payable);
                                // "0" marks that this payment does not come from a shopping cart.
                                intent.putExtra("isShoppingCart","0");
                                startActivity(intent);
                                finish();

                            }
                        } catch (JSONException e) {

                            Log.i("telnotor_debug","JSONException :  "+e);

                        }
                        progressDialog.dismiss();

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug","VolleyError :  "+error);
                Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT)
                        .show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // This endpoint takes "token" rather than "tokon" for the date value.
                params.put("action", "createPayment");
                params.put("id", ""+id);
                params.put("token", BaseConfig.getDate());

                try {

                    JSONObject jsonObject1 = new JSONObject();
                    // The payment code "4" matches select_use for the card method.
                    jsonObject1.put("payment","4");
                    jsonObject1.put("itemId", ""+aid);
                    jsonObject1.put("extendPay", ""+isextend2pay);
                    jsonObject1.put("transportOverseaWay", ""+oversea);
                    jsonObject1.put("transportLocalWay", ""+transport_jp);
                    jsonObject1.put("repackage", ""+repackage);
                    // checkin is the payable before the fee and charge is the card fee, both from
                    // setTotalCost.
                    jsonObject1.put("checkin", ""+credit_card_totalpay);
                    jsonObject1.put("reward", ""+use_reward);
                    jsonObject1.put("charge", ""+aftee_system_fee);

                    // A coupon id is sent only for a real coupon.
                    if (coupon_id.length()>0 && !coupon_id.equals("0")) {
                        jsonObject1.put("usedCouponId", ""+coupon_id);
                    }
                    JSONArray jsonArray = new JSONArray();

                    // Unlike select_id, the ids go into a proper JSON array of strings.
                    for(int i = 0; i < Check_List.size(); i++){

                        if(Check_List.get(i)){
                            jsonArray.put(BcaId_List.get(i));
                        }
                    }

                    jsonObject1.put("id",jsonArray);

                    // The whole order goes as one JSON string under "data".
                    params.put("data", jsonObject1.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }



                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(CREDIT_CARD_URL,params.toString());
                }
                return params;
            }
        };

        // The retry policy set next allows one retry after a 30-second timeout, so this
        // createPayment POST can reach the server twice.
        RequestQueue requestQueue = getRequestQueue();
        // 設定超時時間(30 seconds)
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Checks after payment whether an alert must be shown. Every path except a non-200 code marks
     * the won list for reload and closes this page, after the dialog where one is shown.
     */
    private void getEzwayCheckDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CHECK_EZWAY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response ezway :  " + response);
                        // The newer login check runs on the raw reply.
                        BaseConfig.checkNeedLoginNewJson(ItemBidWoneOrderActivity.this, response);
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            JSONObject dataObject = new JSONObject(responseObject.getString("data"));
                            String code = dataObject.getString("code");
                            // A code other than "200" leaves this page open with nothing shown.
                            if (code.equals("200")) {
                                JSONObject detailsJsonobject = new JSONObject(dataObject.getString("details"));
                                String alert = detailsJsonobject.getString("alert");
                                // With alert "true", a non-cancelable dialog offers the personal
                                // page or a help page, and either choice closes this page.
                                if (alert.equals("true")) {
                                    try {
                                        final Dialog dialog_ezway = new Dialog(ItemBidWoneOrderActivity.this);
                                        dialog_ezway.setContentView(R.layout.ezway_dialog);
                                        dialog_ezway.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog_ezway.show();
                                        dialog_ezway.setCancelable(false);
                                        RelativeLayout sure_layout = dialog_ezway.findViewById(R.id.sure_layout);
                                        sure_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                final Intent intent = new Intent(ItemBidWoneOrderActivity.this, AccountPersonalActivity.class);
                                                ItemBidWoneOrderActivity.this.startActivity(intent);
                                                dialog_ezway.dismiss();
                                                // The won list reloads once this page is gone.
                                                ItemFunctionActivity.reload_won = true;
                                                ItemBidWoneOrderActivity.this.finish();
                                            }
                                        });
                                        RelativeLayout cancel_layout = dialog_ezway.findViewById(R.id.cancel_layout);
                                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                final Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url",BaseConfig.getDomain()+ "/help/index.php?page=282");
                                                ItemBidWoneOrderActivity.this.startActivity(intent);
                                                dialog_ezway.dismiss();
                                                ItemFunctionActivity.reload_won = true;
                                                ItemBidWoneOrderActivity.this.finish();
                                            }
                                        });
                                    } catch (Exception e) {
                                        // If the dialog cannot be built, the page still closes
                                        // with the reload flag set.
                                        Log.i("telnotor_debug", "ezway_dialog Exception :  " + e);
                                        ItemFunctionActivity.reload_won = true;
                                        ItemBidWoneOrderActivity.this.finish();
                                    }
                                }else{
                                    // Without an alert, the page closes at once.
                                    ItemFunctionActivity.reload_won = true;
                                    ItemBidWoneOrderActivity.this.finish();
                                }
                            }
                        } catch (Exception e) {
                            // A malformed reply also closes the page with the reload flag set.
                            Log.i("telnotor_debug", "JSONException :  " + e);
                            ItemFunctionActivity.reload_won = true;
                            ItemBidWoneOrderActivity.this.finish();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error closes the page first and then shows the error toast.
                ItemFunctionActivity.reload_won = true;
                ItemBidWoneOrderActivity.this.finish();
                Log.i("telnotor_debug", "VolleyError :  " + error);
                Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // This endpoint also takes "token" for the date value.
                param.put("action", "check_ezway");
                param.put("id", "" + id);
                param.put("token", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(CHECK_EZWAY_URL, param.toString());
                }
                return param;
            }
        };

        // Each call reuses the shared request queue.
        final RequestQueue requestQueue = getRequestQueue();
        // The default retry count with a multiplier of 1 keeps the same 30-second timeout on every
        // attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1));
        requestQueue.add(stringRequest);

    }

    /**
     * Cancelling the timer keeps onFinish from building a dialog after the page is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != cdt) {
            cdt.cancel();
        }
    }

    /**
     * Binds one row per payable item from the Pay lists by position. Only the first row shows the
     * "unpaid" header.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_data_info, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewAdapter.ViewHolder holder, final int position) {

            // The header text is set on every row, but only position 0 shows it.
            holder.pay.setText(getString(R.string.order_not_pay));
            if (position > 0) {
                holder.pay.setVisibility(View.GONE);
            } else {
                holder.pay.setVisibility(View.VISIBLE);
            }

            // Every list is read at the same position, so they must stay the same length.
            holder.title.setText(Title_List.get(position));
            holder.order_price_jp.setText(WonPirce_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.order_exchage_rate.setText(ExchangeRate_List.get(position));
            holder.order_price_tw.setText(WonPirceTw_List.get(position) + getString(R.string.category_nt_dollar));

            // The item this page was opened for stays checked and disabled.
            if (Check_Lock_List.get(position)) {
                holder.cb.setChecked(true);
                holder.cb.setEnabled(false);
                holder.cb.setVisibility(View.INVISIBLE);

            } else {
                // Both branches keep the checkbox invisible.
                holder.cb.setVisibility(View.INVISIBLE);
                // A change updates the row's flag and posts message 0, which makes setTotalCost
                // recompute.
                holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // position is captured when the row is bound; the flag list keeps the same
                        // order as the item lists.
                        Check_List.set(position, b);

                        mHandler.sendEmptyMessage(0);
                    }
                });
            }

            // Glide loads the item image; a failed load shows the fallback icon.
            Glide.with(ItemBidWoneOrderActivity.this)
                    .load(Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

        }


        @Override
        public int getItemCount() {
            // The row count follows Title_List, which grows together with the other Pay lists.
            return Title_List.size();
        }

        /**
         * Holds the views of one row, looked up once per inflated layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView pay;
            public TextView title;
            public TextView order_price_jp;
            public TextView order_exchage_rate;
            public TextView order_price_tw;
            public AppCompatImageView img;
            public CheckBox cb;

            public ViewHolder(View itemView) {
                super(itemView);

                pay = itemView.findViewById(R.id.pay);
                title = (TextView) itemView.findViewById(R.id.title);
                order_price_jp = (TextView) itemView.findViewById(R.id.order_price_jp);
                order_exchage_rate = (TextView) itemView.findViewById(R.id.order_exchage_rate);
                order_price_tw = (TextView) itemView.findViewById(R.id.order_price_tw);
                img = itemView.findViewById(R.id.img);
                cb = (CheckBox) itemView.findViewById(R.id.cb);
            }
        }

    }

    /**
     * Binds the paid rows from the Paid lists, using the same row layout. Only the first row shows
     * the "paid" header, and the checkbox is always hidden.
     */
    public class RecyclerViewAdapter_Paid extends RecyclerView.Adapter<RecyclerViewAdapter_Paid.ViewHolder> {

        @Override
        public RecyclerViewAdapter_Paid.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_data_info, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewAdapter_Paid.ViewHolder holder, final int position) {

            // The header text is the paid label, shown only on position 0.
            holder.pay.setText(getString(R.string.order_pay));
            if (position > 0) {
                holder.pay.setVisibility(View.GONE);
            } else {
                holder.pay.setVisibility(View.VISIBLE);
            }

            // The Paid lists are index-aligned, just like the payable ones.
            holder.title.setText(Paid_Title_List.get(position));
            holder.order_price_jp.setText(Paid_WonPirce_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.order_exchage_rate.setText(Paid_ExchangeRate_List.get(position));
            holder.order_price_tw.setText(Paid_WonPirceTw_List.get(position) + getString(R.string.category_nt_dollar));


            // Paid rows cannot be selected, so the checkbox is never shown.
            holder.cb.setVisibility(View.INVISIBLE);

            Glide.with(ItemBidWoneOrderActivity.this)
                    .load(Paid_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);
        }


        @Override
        public int getItemCount() {
            // The row count follows Paid_Title_List.
            return Paid_Title_List.size();
        }

        /**
         * Same view lookups as the payable adapter's holder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView pay;
            public TextView title;
            public TextView order_price_jp;
            public TextView order_exchage_rate;
            public TextView order_price_tw;
            public AppCompatImageView img;
            public CheckBox cb;

            public ViewHolder(View itemView) {
                super(itemView);

                pay = itemView.findViewById(R.id.pay);
                title = (TextView) itemView.findViewById(R.id.title);
                order_price_jp = (TextView) itemView.findViewById(R.id.order_price_jp);
                order_exchage_rate = (TextView) itemView.findViewById(R.id.order_exchage_rate);
                order_price_tw = (TextView) itemView.findViewById(R.id.order_price_tw);
                img = itemView.findViewById(R.id.img);
                cb = (CheckBox) itemView.findViewById(R.id.cb);
            }
        }


    }
}
