package tw.com.telnotor.android;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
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
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.ImportConfirm;

/**
 * Order page for an item whose bid was won. It reads the "aid" and "PackingId" extras, binds the
 * order-page views, and loads order data only when checkLogin() passes.
 */
public class ItemBidWoneOrderActivity extends AppCompatActivity {
    /**
     * Comes from the "PackingId" extra. Bundle.getString returns null when the key is absent, so
     * this may be null.
     */
    private String PackingId;
    private String aid;
    private String id;
    /**
     * Created in initView(). Messages with what == 0 ask for the order total to be recalculated.
     */
    private Handler mHandler;

    private TextView order_seller;
    private TextView order;
    //商品得標-訂單頁
    //商品金額
    private TextView order_item;
    //日幣得標金
    private TextView order_wonprice_jp;
    //台幣得標金
    private TextView order_wonprice_tw;
    //代辦服務費
    private TextView order_servicefee;
    private TextView order_first;

    //點數或現金儲值折抵
    private TextView order_account;
    private TextView order_reward;
    //訂單總金額
    private TextView order_total;

    private NestedScrollView nestedScrollView;

    private ToggleButton order_isextend2pay1, order_isextend2pay2;

    private TextView back;

    private RelativeLayout relativeLayout8;
    //日本境內運送
    private ToggleButton order_transport_jp1;
    private ToggleButton order_transport_jp2;
    private ToggleButton order_transport_jp3;
    //賣家海外配送
    private ToggleButton order_oversea1;
    private ToggleButton order_oversea2;
    private ToggleButton order_oversea3;
    private ToggleButton order_oversea4;
    //包裹集運代整理
    private ToggleButton order_repackage1;
    private ToggleButton order_repackage2;

    private TextView order_reward1;
    /**
     * The reward amount is editable here, unlike the TextView order_reward1 above it.
     */
    private EditText order_reward2;

    private AppCompatButton btn_first_pay;
    //商品金額合計
    private TextView order_item_all;
    //得標原幣合計
    private TextView order_wonprice_all;
    //代辦及服務費合計
    private TextView order_service_all;
    //訂單應付款合計
    private TextView order_should_pay_all;

    private TextView order_servicefee_event;
    //加購相關提示
    private TextView order_oversea_hint1;
    private TextView order_oversea_hint2;
    private TextView order_oversea_hint3;
    private TextView order_oversea_hint4;

    private TextView order_isextend2pay_hint;
    private TextView order_transport_jp_hint;
    private TextView order_repackage_hint1, order_repackage_hint2;

    private AppCompatButton btn_reward_link;
    private LinearLayout relativeLayout7_coupon;
    private LinearLayout linearLayout_coupon;
    private RelativeLayout relativeLayout_coupon_show_more;

    private TextView order_coupon_discount_tv;
    //優惠券折抵
    private TextView order_coupon_discount;
    private TextView event_seller_discount_tv;
    //賣場優惠折抵
    private TextView event_seller_discount;
    private RelativeLayout relativeLayout11_event;
    private TextView title11_event;
    //會員折抵
    private TextView order_member_discount_tv;
    private TextView order_member_discount;
    private RelativeLayout relativeLayout12_event;
    private TextView title12_event;

    private TextView order_aftee_fee_tv;
    private TextView order_aftee_fee;

    private RadioButton pay_account;
    private RadioButton pay_aftee;
    private TextView aftee_event_hint;
    private RadioButton pay_credit_card;
    private RelativeLayout pay_credit_card_ly;

    private RelativeLayout relayout_month_event;
    private TextView month_event_title;
    private TextView month_event_link;
    private TextView month_event_msg;
    private ImageView month_event_line;

    private RelativeLayout relativeLayout7_event4;
    private TextView title7_event_link;
    private TextView title7_event_hint;
    private TextView title7_event;

    private RelativeLayout order_seller_discount_layout;
    private TextView order_seller_discount_event;
    private TextView order_seller_discount_tw;
    private TextView order_seller_discount_jp;

    private TextView title3_event;
    private TextView title3_event2;

    private LinearLayout linearLayout_friend;
    private RelativeLayout relativeLayout9_event;
    private RelativeLayout relativeLayout9_event_top;
    private RelativeLayout relativeLayout9_event_bottom;
    private TextView title9_event;
    private TextView title9_event_hint;
    private TextView title9_event_link;
    private RelativeLayout relativeLayout9_event2;
    private RelativeLayout relativeLayout9_event_top2;
    private RelativeLayout relativeLayout9_event_bottom2;
    private TextView title9_event2;
    private TextView title9_event_hint2;
    private TextView title9_event_link2;

    private RelativeLayout relativeLayout10_event;
    private RelativeLayout relativeLayout10_event_top;
    private RelativeLayout relativeLayout10_event_bottom;
    private TextView title10_event;
    private TextView title10_event_hint;
    private TextView title10_event_link;

    private RadioButton pay_zero_card;
    private RelativeLayout relativeLayout_pay_zero_card;
    private RelativeLayout relativeLayout_pay_zero_card_not_yet;
    private RadioButton zero_card_1;
    private RadioButton zero_card_3;
    private RadioButton zero_card_6;
    private RadioButton zero_card_9;
    private RadioButton zero_card_12;
    private RadioButton zero_card_18;
    private RadioButton zero_card_24;
    private RadioButton zero_card_30;
    //每期金額
    private TextView installment_tv;
    private TextView installment_cost;
    private CheckBox zero_card_cb;
    private TextView installment_event;

    private TextView zero_card_event_hint1;
    private TextView zero_card_event_hint3;
    private TextView zero_card_event_hint6;
    private TextView zero_card_event_hint9;
    private TextView zero_card_event_hint12;
    private TextView zero_card_event_hint18;
    private TextView zero_card_event_hint24;
    private TextView zero_card_event_hint30;

    private RelativeLayout pay_account_ly;
    private RelativeLayout pay_zero_card_ly;
    private RelativeLayout pay_aftee_ly;
    private TextView pay_zero_card_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_page);

        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        // getExtras() returns null when the launching Intent carries no extras. The next lines
        // then throw, so callers must always put at least "aid" into the Intent.
        Bundle extras = getIntent().getExtras();
        // Bundle.getString returns null for a missing key rather than throwing, so aid can be null
        // if the caller omits it.
        aid = extras.getString("aid");//取得傳過來的商品編號

        PackingId = extras.getString("PackingId");


        // initView() has to run before initListener(): listeners can only attach to views that
        // findViewById has already bound, and every view field is null until then.
        initView();
        initListener();

        // Order data is set up and fetched only when checkLogin() returns true. Otherwise the page
        // keeps its layout defaults, and no totals are computed from server data.
        if (checkLogin()) {
            // initOrderData() runs before getOrderDataInfo(), and both run after the views and
            // listeners exist, so any results can be written straight into bound views.
            initOrderData();
            getOrderDataInfo();
        }
    }

    /**
     * Binds every order-page view to its field and creates mHandler. It must run after
     * setContentView(R.layout.order_page), because findViewById searches the current content view.
     */
    private void initView() {

        new ImportConfirm(this).InitImportConfirm();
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

        // setFlags replaces the paint's whole flag set with UNDERLINE_TEXT_FLAG, so any flags the
        // TextView had before are dropped rather than combined with the underline.
        zero_card_hint1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        zero_card_hint2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        zero_card_hint3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Same as above: the hint's paint ends up with only the underline flag set.
        aftee_event_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //底線

        pay_account_ly = findViewById(R.id.pay_account_ly);
        pay_zero_card_ly = findViewById(R.id.pay_zero_card_ly);
        pay_aftee_ly = findViewById(R.id.pay_aftee_ly);

        pay_zero_card_tv = findViewById(R.id.pay_zero_card_tv);

            // A Handler built without a Looper binds to the looper of the thread that creates it.
            // Because initView() is called from onCreate on the main thread, handleMessage, and so
            // setTotalCost(), runs on the UI thread and may touch views directly.
            mHandler = new Handler()
            {
                @Override
                public void handleMessage (Message msg){   //處理訊息
                    // Only what == 0 is acted on. Senders wanting a total recalculation must use
                    // 0, and every other value is passed to super unchanged.
                    if(msg.what == 0) {
                        //重新計算訂單總金額
                        setTotalCost();
                    }
                    // Every message reaches the base Handler.handleMessage, including the what ==
                    // 0 case after setTotalCost() has run.
                    super.handleMessage(msg);
                }
            };

    }//end initView

}
