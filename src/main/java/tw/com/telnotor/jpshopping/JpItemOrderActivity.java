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

public class JpItemOrderActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";

    private static final String DATA = "TELNOTOR";

    private static final String TELNOTOR_ID = "ID";
    private static final String ZERO_CARD_CHECK = "ZERO_CARD_CHECK";
    private static final String ZERO_CARD_ORDER_ID = "ZERO_CARD_ORDER_ID";

    /**
     * These URLs are built once, when the class is first initialised, from whatever
     * BaseConfig.getDomain() returns at that moment. If the domain is changed later, these strings
     * keep the old value until they are reassigned, because they are static but not final.
     */
    private static String ORDER_URL = BaseConfig.getDomain() + "/app/jpshopping/order.php";
    private static String ZERO_CARD_URL = BaseConfig.getDomain() + "/app/config/user_zero_card_list.php";
    private static String FRIEND_RECOMMEND_URL = BaseConfig.getDomain() + "/app/events/friend_recommend_reward/jpshopping/order_events_check.php";
    private static String MMS_CASHBACK_URL = BaseConfig.getDomain() + "/app/events/2024/jpshopping_mms_cashback2024.php";
    private static String CHECK_EZWAY_URL = BaseConfig.getDomain() + "/app/config/ezway_check.php";
    private static String DOUBLE_ELEVEN_URL = BaseConfig.getDomain() + "/app/events/2023/jpshopping_double11_cashback2023.php";
    private static String DOUBLE_ELEVEN_BONUS_URL = BaseConfig.getDomain() + "/app/events/2023/jpshopping_double11_discount2023.php";
    private static String RAKUTEN_CASHBACK_URL = BaseConfig.getDomain() + "/app/events/2025/jpshopping_rakuten_cashback.php";
    private static String MERCARI_CASHBACK_URL = BaseConfig.getDomain() + "/app/events/2024/jpshopping_mercari_cashback.php";
    private static String RAKUMA_CASHBACK_URL = BaseConfig.getDomain() + "/app/events/2025/jpshopping_rakuma_cashback.php";
    private static String WEBSITE_CASHBACK_URL = BaseConfig.getDomain() + "/app/events/2025/jpshopping_website_cashback.php";
    private static String CHECK_ITEM_URL = BaseConfig.getDomain() + "/app/jpshopping/cart_item_check.php";
    private static String CREDIT_CARD_URL = BaseConfig.getDomain() + "/app/mystatus/jpshopping/payment_detail.php";

    private ImageView expand_space_line;
    private RelativeLayout expand_img1, expand_title1, relativeLayout1, relativeLayout_coupon_show_more, relativeLayout7_alert, relativeLayout_mercari_alert, relativeLayout9_event_top, relativeLayout9_event_bottom, relativeLayout9_event, relativeLayout10_event, relativeLayout11_event, relativeLayout11_event_top, relativeLayout11_event_bottom, relativeLayout12_event, relativeLayout12_event_top, relativeLayout12_event_bottom, relativeLayout13_event, relativeLayout13_event_top, relativeLayout13_event_bottom, relativeLayout14_event, relativeLayout14_event_top, relativeLayout14_event_bottom, relativeLayout15_event, relativeLayout15_event_top, relativeLayout15_event_bottom, relativeLayout7_event4, relativeLayout_pay_method, relativeLayout_pay_zero_card, relativeLayout_pay_zero_card_not_yet, order_installment_layout, double_eleven_layout, member_day_layout;
    private RadioGroup radio_group_zero_card;
    private ToggleButton order_partial1, order_partial2, order_oversea1, order_oversea2, order_oversea3, order_oversea4, order_repackage1, order_repackage2, order_multipleShipping1, order_multipleShipping2, jp_order_volume1, jp_order_volume2;
    private RadioButton zero_card_1, zero_card_3, zero_card_6, zero_card_9, zero_card_12, zero_card_18, zero_card_24, zero_card_30;
    private TextView zero_card_hint1, zero_card_hint2, zero_card_hint3, zero_card_event_hint3, jp_order_reward, jp_order_hint1_1, jp_order_hint2_1, jp_order_hint2_2, jp_order_hint2_3, jp_order_hint2_4, jp_order_hint3_1, jp_order_hint3_2, jp_order_hint4_1, order_exchange_rate, order_count, order_quantity, order_servicefee, order_reward1, jp_order_total2, zero_card_event_hint1, zero_card_event_hint6, zero_card_event_hint9, zero_card_event_hint12, zero_card_event_hint18, zero_card_event_hint24, zero_card_event_hint30, title10_1, title10_2, title10_3, title15_event_hint, title15_event, title14_event_hint, title14_event, title3_event, title3_event2, order_servicefee_event, title13_event, title13_event_hint, order_wonprice_event2, title12_event, jp_member_day, title12_event_hint, order_wonprice_event, title11_event, title11_event_hint, title11_event_link, order_aftee_fee_tv, order_aftee_fee, order_credit_card_fee_tv, order_credit_card_fee, title9_event, title9_event_hint, title9_event_link, title7_event, title7_event_hint, title7_event_link, aftee_event_hint, order_wonprice_jp, order_wonprice_tv, order_wonprice_tw, order_account, order_pay_all_jp, order_pay_all_tv, order_pay_all_tw, jp_order_coupon, jp_order_coupon_tv, jp_order_mercari, jp_order_mercari_tv, jp_order_mercari_tv2, jp_order_rakuma, jp_order_rakuma_tv, jp_order_rakuma_tv2, jp_order_mercari_discount, jp_order_mercari_discount_tv, jp_order_mercari_discount_tv2, jp_order_alert, installment_tv, installment_cost, installment_event, pay_zero_card_tv, double_eleven, double_eleven_tv;
    private EditText order_reward2;
    private RadioButton pay_zero_card, pay_aftee, pay_credit_card, pay_account;
    private RecyclerView recyclerView;
    private AppCompatButton btn_reward_link, btn_first_pay;
    private NestedScrollView nestedScrollView;
    private RecyclerView.Adapter recyclerAdapter;
    private List<String> img_List, title_List, href_List, url_List, spec_List, unit_price_List, quantity_List, seller_List, subtotal_List, cart_id_List, m_id_List, discount_msg_list, discount_percent_list, discount_use_jptojp_list, discount_event_link_list;
    /**
     * unit_price_list, quantity_list and cart_id_list are separate fields from unit_price_List,
     * quantity_List and cart_id_List above, differing only in the case of one letter. Check which
     * one a change targets.
     */
    private ArrayList<String> unit_price_list, quantity_list, ori_unit_price_List, ori_subtotal_List, cart_id_list, aftee_aid, membersday_key, membersday_value, rakuten_events_list;
    private RelativeLayout order_coupon_layout, order_mercari_layout, order_rakuma_layout, order_mercari_discount_layout, relativeLayout8, pay_account_ly, pay_credit_card_ly, pay_aftee_ly, pay_zero_card_ly;
    private LinearLayout relativeLayout7_coupon, linearLayout_coupon, linearLayout_discount_set2, linearLayout_friend, linearLayout_discount_set, process_linear;
    private AfteeWebview afteeWebview;
    private List<View> use_coupon_view;
    private RelativeLayout order_aftee_fee_layout, order_credit_card_fee_layout;
    private CheckBox zero_card_cb, cb_alert, cb_mercari_alert;
    private TextView back;
    private LinearLayoutManager mLayoutManager;
    /**
     * Only partial, i_transport, repackage, volume and multipleShippingAgree start as empty
     * strings. Every other String in this list starts as null, so calling a method on one of those
     * before it is set throws.
     */
    private String
            partial = "",
            i_transport = "",
            repackage = "",
            volume = "",
            coupon_percent,
            paymentToken,
            memberDay_url,
            platinumLink,
            month,
            giveawayDate,
            Reward,
            serviceFee,
            pre_order,
            multipleShippingAgree = "";
    /**
     * All of these amounts are int and start at 0. A sum that goes past Integer.MAX_VALUE
     * (2147483647) wraps to a negative value without any error.
     */
    private int all_total, goods_price_tw, price, price_ori, last, eventReward, giveawayReward, price_obj, member_day_discount, first_total, coupon_price, ori_total_price_twd, ori_total_price_jpy, use_reward, member_day_price, goods_price_jpy, double_eleven_discount, double_eleven_price;
    /**
     * This is a blank final field. Every constructor must assign it exactly once, and it cannot be
     * replaced later, so any change of number pattern has to go through the formatter's own
     * setters.
     */
    final DecimalFormat mDecimalFormat;
    /**
     * These are Boolean wrappers, not primitives, so each one starts as null rather than false.
     * Using one in an if or a ! before it has been assigned unboxes null and throws
     * NullPointerException. Compare with Boolean.TRUE.equals(x) if a flag may still be unset.
     */
    private Boolean event_service, have_coupon, zero_card_check_use, isZeroCardMember, is_zero_card_error_event, is_zero_card_n_event, installment_n_event1, installment_n_event3, installment_n_event6, installment_n_event9, installment_n_event12, installment_n_event18, installment_n_event24, installment_n_event30, aftee_check_use, new_version178, jpShoppingPreorder, is_gold_platinum, have_coupon_discount, isMemberDay, haveDiscount, discount_event_rakuten, have_double_eleven, have_double_eleven_bonus, have_rakuten_cashback, have_mercari_cooperationSeller, have_rakuma_cooperationSeller, have_mercari_cashback, have_rakuma_cashback, have_mms, have_website_cashback, have_mercari_discount, membersday_feedback_price_msg, have_friend_recommend, isMercariCheck;
    private String id, coupon_id, installment1, installment3, installment6, installment9, installment12, installment18, installment24, installment30, select_use, aftee_action, aftee_from, aftee_system_fee, aftee_local_fee, aftee_reward, aftee_paid, aftee_service_fee, credit_card_fee, percentage, percentage_card, eventLink, eventDate, eventMonth, discount_rakuten_msg;
    private int zero_card_installment, mercari_discount, mercari_seller_discount, rakuma_seller_discount;
    /**
     * As a Double wrapper this starts as null. Arithmetic or unboxing before assignment throws
     * NullPointerException, unlike the int fields, which start at 0.
     */
    private Double discount_percent_rakuten;
    /**
     * The use_coupon lists are independent objects. Nothing in their types keeps their sizes or
     * element order aligned, so any index shared between them holds only as long as every add and
     * remove touches all of them together.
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
     * These primitive flags start as false, unlike the Boolean flags above.
     */
    private boolean isExpanded1, mercariNeedCheck;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * This is a separate primitive flag from the Boolean isMercariCheck, and it defaults to false.
     */
    private boolean isMercari;

}
