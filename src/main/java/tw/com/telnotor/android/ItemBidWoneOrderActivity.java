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

/**
 * Activity for ordering and paying won bids. It holds the screen's view references, the payment
 * amounts as ints, and the options and event settings as strings and boxed flags.
 */
public class ItemBidWoneOrderActivity extends AppCompatActivity {
    private TextView back;
    private ImageView space_line1_1;

    private NestedScrollView nestedScrollView ;
    private CountDownTimer cdt;
    private Handler mHandler;
    private int last;
    /**
     * Being final, this formatter must be assigned exactly once in every constructor or instance
     * initializer, or the class will not compile. It can never be swapped afterwards.
     */
    final DecimalFormat mDecimalFormat;


    private RecyclerView recyclerView;

    //Paid listView
    private RecyclerView recyclerView_paid;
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

    private LinearLayout relativeLayout7_coupon;
    private RelativeLayout relativeLayout8;

    private TextView order_aftee_fee;
    private TextView order_aftee_fee_tv;
    private TextView order_seller;
    private TextView order_seller_discount_tw;
    private TextView order_seller_discount_jp;
    private TextView order_seller_discount_event;
    private TextView order_reward1;
    private EditText order_reward2;
    private TextView order_reward;
    private TextView order_should_pay_all;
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
    private ToggleButton order_oversea2;
    private ToggleButton order_oversea3;
    private ToggleButton order_oversea4;
    //is_extend2pay
    private TextView order_isextend2pay_hint;
    private ToggleButton order_isextend2pay1;
    private ToggleButton order_isextend2pay2;

    //repackage
    private TextView order_repackage_hint1;
    private TextView order_repackage_hint2;
    private ToggleButton order_repackage1;
    private ToggleButton order_repackage2;
    //transport_jp
    private TextView order_transport_jp_hint;
    private ToggleButton order_transport_jp1;
    private ToggleButton order_transport_jp2;
    private ToggleButton order_transport_jp3;
    //aftee event
    private TextView aftee_event_hint;

    //coupon
    private RelativeLayout relativeLayout_coupon_show_more;
    private RadioButton pay_aftee;
    private RadioButton pay_account;
    private RelativeLayout pay_aftee_ly;
    private RelativeLayout pay_account_ly;
    private AppCompatButton btn_first_pay;
    private AppCompatButton btn_reward_link;
    //信用卡
    private RelativeLayout pay_credit_card_ly;
    private RadioButton pay_credit_card;

    //主要的框框
    private RelativeLayout relativeLayout3;
    private TextView title3_event;
    private TextView title3_event2;
    private RelativeLayout relativeLayout10_event;
    private RelativeLayout relativeLayout10_event_top;
    private RelativeLayout relativeLayout10_event_bottom;
    private TextView title10_event;
    private TextView title10_event_link;
    private TextView title10_event_hint;

    private RadioButton zero_card_1;
    private RadioButton zero_card_3;
    private RadioButton zero_card_6;
    private RadioButton zero_card_9;
    private RadioButton zero_card_12;
    private RadioButton zero_card_18;
    private RadioButton zero_card_24;
    private RadioButton zero_card_30;
    private TextView zero_card_event_hint1;
    private TextView zero_card_event_hint3;
    private TextView zero_card_event_hint6;
    private TextView zero_card_event_hint9;
    private TextView zero_card_event_hint12;
    private TextView zero_card_event_hint18;
    private TextView zero_card_event_hint24;
    private TextView zero_card_event_hint30;

    private TextView title11_event;
    private RelativeLayout relativeLayout11_event;

    private TextView title12_event;
    private RelativeLayout relativeLayout12_event;

    private TextView title7_event;
    private TextView title7_event_link;
    private TextView title7_event_hint;
    private RelativeLayout relativeLayout7_event4;

    private LinearLayout linearLayout_coupon;
    private TextView order_coupon_discount;
    private TextView order_coupon_discount_tv;

    private RadioButton pay_zero_card;
    private RelativeLayout pay_zero_card_ly;
    private RelativeLayout relativeLayout_pay_zero_card;
    private RelativeLayout relativeLayout_pay_zero_card_not_yet;
    private TextView zero_card_hint1;
    private TextView zero_card_hint2;
    private TextView zero_card_hint3;
    private CheckBox zero_card_cb;
    private TextView pay_zero_card_tv;

    private LinearLayout linearLayout_friend;

    private AfteeWebview afteeWebview;


    //實際付款的金額
    private int price_obj;
    private int price_ori;
    private int first_total;
    private int all_total;

    //付款用的價格
    private int price;
    //獎勵金
    private int use_reward;
    private int price_bonus;
    private int eventReward;
    private int eventReward_bonus;
    private int giveawayReward;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mLayoutManager_paid;
    private RecyclerView.Adapter recyclerAdapter;
    /**
     * Every list field here is null until it is created. Adding to or reading one before then
     * throws NullPointerException.
     */
    private List<Boolean> Check_List;
    private List<Boolean> Check_Lock_List;
    private List<String> Title_List, Img_List, WonPirce_List, WonPirceTw_List, ServiceFee_List, BcaId_List, ItemId_List, WonTime_List, Pay_List, ExchangeRate_List;
    private List<String>  Paid_ItemId_List, Paid_Title_List, Paid_Img_List, Paid_WonPirce_List, Paid_WonPirceTw_List, Paid_Paid_List, Paid_ServiceFee_List, Paid_BcaId_List, Paid_ExchangeRate_List;
    /**
     * Coupon lists start as null like the item lists above and must be created before use.
     */
    private List<RadioButton> use_coupon;
    private List<View> use_coupon_view;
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
     * Of these strings, only oversea, isextend2pay, transport_jp and repackage start as empty
     * strings. The rest are null until assigned, so calling a method on them first throws
     * NullPointerException.
     */
    private String Reward, id, WonPirceTw, serviceFee, PackingId, hint_paid, paid_PackingId , aid, oversea="", isextend2pay="", transport_jp="", repackage = "";;
    /**
     * These flags are boxed Boolean, so they start as null rather than false. Using one in a
     * condition before it is assigned unboxes null and throws NullPointerException.
     */
    private Boolean Paid;
    private Boolean close_reward;
    private Boolean seller_discount;
    private Boolean is_seller;
    private Boolean zero_card_check_use;
    private Boolean is_zero_card_n_event;
    private Boolean isZeroCardMember;
    private Boolean have_coupon ;
    private Boolean have_fish_coupon ;
    private String select_use;

    private String percentage ;
    private String percentage_card;
    /**
     * select_id starts as an empty string, while the other coupon strings below start as null, so
     * the two need different empty checks.
     */
    private String select_id ="";
    private String coupon_id ;
    private String coupon_price;
    private String coupon_percent;
    private String sellerLink;
    private String platinumLink;
    private String giveawayDate;
    private String month, month_date;
    private String member_grade;

    /**
     * Boxed like the flags above: null until set, not false.
     */
    private Boolean aftee_check_use;
    private Boolean new_version178;

    private String reward_set_5000;
    private String reward_set_10000;
    private String reward_set_20000;

    private String title_Y;
    private String title_N;

    //use alert
    private ArrayList<String> aftee_aid;
    //use webview
    private String aftee_action;
    private String aftee_from;

    private String aftee_system_fee, aftee_local_fee, aftee_reward, aftee_paid, aftee_service_fee;
    //is_seller
    private String SellerDiscount;
    private String discount_msg;

    /**
     * Boxed Boolean flags: each must be assigned before it is tested, or unboxing throws
     * NullPointerException.
     */
    private Boolean have_gold_platinum;
    private Boolean is_gold_platinum;
    private Boolean have_seller_mms;
    private Boolean isCooperationSeller;
    private Boolean paidBefore;

    private Boolean have_double_eleven;
    private String eventLink;
    private String eventDate;
    private String eventMonth;

    private Boolean have_double_eleven_bonus;

    private Boolean have_seller_discount;
    private String eventSellerDiscont;

    private Boolean have_member_discount;
    private String eventMemberDiscont;

    private Boolean have_friend_recommend;

    private String paymentToken;

    private Boolean in_48hours;
    private String sn_48hrPay;

    private String credit_card_totalpay;

    /**
     * The installment amounts are kept as strings, one per term from 1 to 30. Each must be parsed
     * before it is used in arithmetic.
     */
    private String installment1;
    private String installment3;
    private String installment6;
    private String installment9;
    private String installment12;
    private String installment18;
    private String installment24;
    private String installment30;

    /**
     * Boxed per-installment flags, one per term that has a zero_card radio button. Each stays null
     * until assigned.
     */
    private Boolean installment_n_event1;
    private Boolean installment_n_event3;
    private Boolean installment_n_event6;
    private Boolean installment_n_event9;
    private Boolean installment_n_event12;
    private Boolean installment_n_event18;
    private Boolean installment_n_event24;
    private Boolean installment_n_event30;
    /**
     * The int installment values start at 0 until set.
     */
    private int zero_card_installment;
    private int zero_card_installment_cost;

    /**
     * membersday and the other Boolean flags in this group are boxed and start as null.
     */
    private Boolean membersday ;
    private String membersday_reward_5000;
    private String membersday_reward_10000 ;
    private String membersday_reward_20000 ;
    private String membersday_date;
    private Boolean month_reward;
    private String event_alert ;
    private String msg_1w;
    private String msg_2w;
    private String msg_none;
    private String msg_label;
    private Boolean event_3pa_notice_alert;
    private TextView installment_cost;
    private TextView installment_tv;
    private TextView installment_event;
    private Boolean is_service_msg;

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * These keys and the tag are fixed text. Renaming one changes which stored entry or log tag
     * this class uses.
     */
    private static final String DATA     = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static final String TAG      = "telnotor_debug";
    private static final String ZERO_CARD_CHECK = "ZERO_CARD_CHECK";
    private static final String ZERO_CARD_ORDER_ID = "ZERO_CARD_ORDER_ID";
    /**
     * These URLs are built once, when the class is first loaded, from whatever
     * BaseConfig.getDomain() returns at that moment. A later change of domain is not reflected
     * unless these non-final fields are reassigned.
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
}
