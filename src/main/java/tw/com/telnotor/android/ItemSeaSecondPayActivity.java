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

/**
 * Instance fields here are lost when Android recreates the activity unless they are saved. The
 * static URLs are shared by every instance.
 */
public class ItemSeaSecondPayActivity extends FragmentActivity {

    private static final String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    /**
     * These URLs are joined to BaseConfig.getDomain() once, when the class loads. They are static,
     * not final, so a later domain change only takes effect if they are rebuilt.
     */
    private static String DETAIL_URL = BaseConfig.getDomain() + "/app/config/jp_rcv/ooc_detail.php" ;
    private static String PAY2_URL = BaseConfig.getDomain() + "/app/config/jp_rcv/pay2.php" ;
    private static String ZERO_CARD_URL = BaseConfig.getDomain() + "/app/config/user_zero_card_list.php" ;
    private static String UPDATE_ADDRESS_URL = BaseConfig.getDomain() + "/app/config/jp_rcv/ooc_update_address.php" ;

    //一些Key
    private static final String TELNOTOR_ID = "ID";
    private static final String ZERO_CARD_CHECK = "ZERO_CARD_CHECK";
    private static final String ZERO_CARD_ORDER_ID = "ZERO_CARD_ORDER_ID";

    private int last ;

    //各款項的金額
    private int origin_pay2 ,origin_should ,origin_all;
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
    private RadioButton zero_card_1,zero_card_3,zero_card_6,zero_card_9,zero_card_12,zero_card_18,zero_card_24,zero_card_30;
    private CheckBox zero_card_cb;
    /**
     * The raw Adapter type means item-type checks are not done at compile time.
     */
    private RecyclerView.Adapter recyclerAdapter ,recyclerAdapter2;
    private AfteeWebview afteeWebview ;
    private EditText second_reward_input;

    //Layout 設定
    private RadioButton pay_account , pay_aftee , pay_zero_card ;
    private RadioButton persion_invoice1, persion_invoice2, persion_invoice3, persion_invoice4;

    private TextView persion_invoice_hint1, persion_invoice_hint2, persion_invoice4_hint1;

    private RelativeLayout pay_account_ly , pay_aftee_ly , pay_zero_card_ly ,relativeLayout8, relativeLayout_pay_zero_card_not_yet, relativeLayout_pay_zero_card ;
    private RelativeLayout relativeLayout_invoice1 , relativeLayout_invoice2 ,relativeLayout_invoice3,relativeLayout5_expand1 ,relativeLayout5_expand2 ,relativeLayout5_expand3 ,expand_title1 ,expand_img1;
    private EditText persion_invoice2_input, persion_invoice3_input, company_invoice_input1, company_invoice_input2;
    private ImageView expand_space_line;
    private LinearLayout process_linear , sea_detail_reciver_ly3;

    private TextView notice_sea_trans_tw , notice_sea_trans_jp , notice_sea_tax_tw , notice_sea_tax_jp , notice_sea_bank_tw , notice_sea_bank_jp;

    private RelativeLayout sea_reciver_change;
    private RecyclerView recyclerView , recyclerView2;
    private LinearLayoutManager mLayoutManager ,mLayoutManager2 ;
    private int city_check, area_check;

    //Variables
    private ArrayAdapter<CharSequence> city_list, area_list,area_code_list;
    private List<String> city_name_list;

    /**
     * The option codes are kept as strings. The defaults "2", "1" and "0" are the starting
     * selections until they are changed.
     */
    private String Invoice_op = "2";
    private String Device_op = "1";
    private String buyerid = "0";
    private String Buyerid_num="" ,Buyerid_name = "";
    /**
     * Only Oversea gets the initializer, so id, state, pay, loc, declare, packageID and Account
     * start as null, not "". Read them as null until they are assigned.
     */
    private String id , state, pay, loc, declare, packageID ,Account ,Oversea = "" ;
    private String Select_id , Select_declare;
    private String Reward ;
    private String receiverName,receiverPhone,receiverMphone,receiverAddressCity,receiverAddressArea,receiverAddress,receiverZipcode;

    /**
     * These are Boolean wrappers, so they start as null, not false. Unboxing one in an if or a !
     * before it is assigned throws NullPointerException.
     */
    private Boolean more20w ,less20w ,updateUI ;

    /* Aftee 相關*/
    private String declare_num, select_use, reward ,aftee_action ,aftee_from, aftee_system_fee, aftee_local_fee, aftee_reward, aftee_paid, aftee_service_fee;
    /**
     * The Double starts as null. Using it in arithmetic before assignment throws
     * NullPointerException.
     */
    private Double weight ;
    /**
     * This is also null until assigned. Unboxing it early fails the same way.
     */
    private Boolean aftee_check_use , new_version178;
    private ArrayList<String> aftee_aid;

    private String percentage;

    /**
     * Same null start as the other Boolean fields. Check for null or assign before unboxing.
     */
    private Boolean zero_card_check_use , isZeroCardMember;
    private Boolean is_zero_card_n_event;
    private String installment1,installment3,installment6,installment9,installment12,installment18,installment24,installment30;
    private Double installment_double;
    /**
     * All eight flags start as null, one for each installment count 1 to 30, matching the
     * zero_card_* radio buttons.
     */
    private Boolean installment_n_event1,installment_n_event3,installment_n_event6,installment_n_event9,installment_n_event12,installment_n_event18,installment_n_event24,installment_n_event30;

    private String phone_pw, person_pw;
    private int zero_card_installment, zero_card_installment_cost;
    /**
     * This is a primitive, so it starts as false, unlike the Boolean wrapper fields.
     */
    private boolean isExpanded1;

    /**
     * Starts as null. Unboxing it before it is set throws NullPointerException.
     */
    private Boolean checkAllNeed;

    /**
     * Every list starts as null. Read one only after it has been assigned.
     */
    private List<String> notice_Bonus_List,notice_Img_List, notice_Title_List , notice_Memo_List, notice_BcaId_List, notice_ItemId_List, notice_PackingId_List, payable_List, notice_ServiceFeeTW_List;
    private List<String> notice_Paid_List ,notice_ExpressTW_List,notice_ExpressJP_List ,notice_ExchangeRate_List,notice_WonPriceTW_List,notice_WonPriceJP_List ,notice_Reward_List ,notice_Weight_List;
    private List<String> notice_RemittanceTW_List,notice_RemittanceJP_List,notice_TaxTW_List,notice_TaxJP_List ,notice_TotalTW_List,notice_system_fee_List;
    private List<String> notice_OverSeaTW_List,notice_interest_List ,notice_OtherTW_List ,notice_OtherJP_List ,notice_seller_discount_List;

    private List<String> PackageId_List, PackagePriceJP_List, PackagePriceTW_List, PackageWeight_List, PackageCostJP_List, PackageCostTW_List, PackageExpressJP_List, PackageExpressTW_List, PackagePostFeeJP_List, PackagePostFeeTW_List;
    private List<String> PackageEnhanceJP_List, PackageEnhanceTW_List, PackageBoxJP_List, PackageBoxTW_List, PackageDeclareJP_List, PackageDeclareTW_List, ExchangeRate_List, BoxPackingId_List, Package_Declare_List, LocalWayNumber_List;

    /**
     * The listeners are null until assigned. Attaching one earlier attaches nothing.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private View.OnClickListener mOnClickListener;
    private CompoundButton.OnCheckedChangeListener mOnInvoiceCheckedListener;

}
