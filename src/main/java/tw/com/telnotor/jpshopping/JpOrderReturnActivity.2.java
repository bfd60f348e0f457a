package tw.com.telnotor.jpshopping;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;

/**
 * An order screen built from a fixed layout: order info rows, discount and coupon rows, an
 * eight-step process accordion with help links, and one collapsible section. The code shown only
 * binds views and handles taps. Apart from isExpanded1, the screen's state lives in the views' own
 * visibility.
 */
public class JpOrderReturnActivity extends AppCompatActivity {


    private ToggleButton order_partial1, order_partial2;
    private RelativeLayout relativeLayout_jp_state, relativeLayout14, relativeLayout7_event2, relativeLayout7_event2_top, relativeLayout3_2, relativeLayout5_1, order_coupon_layout, relativeLayout_coupon_show_more, relativeLayout7_event4, relativeLayout7_alert, relativeLayout9_event, relativeLayout9_event_top, relativeLayout9_event_bottom, order_mercari_layout, order_rakuma_layout, order_threshold_discount_layout, order_mercari_discount_layout, relativeLayout_mercari_alert;
    private EditText order_reward2;
    private TextView order_reward1, order_account, order_exchange_rate, order_wonprice_tw, order_wonprice_jp, order_servicefee, jp_order_reward, jp_order_total2, jp_info_verified_datetime, jp_info_order_encode_id, jp_info_host, jp_info_count, jp_info_goods_price, jp_info_partial, jp_info_volume, jp_info_repackage, jp_info_i_transport, order_servicefee_event, order_wonprice_event, jp_order_mercari_tv, jp_order_mercari_tv2, jp_order_mercari, jp_order_rakuma_tv, jp_order_rakuma_tv2, jp_order_rakuma, jp_order_threshold_discount_tv, jp_order_threshold_discount, jp_order_mercari_discount_tv, jp_order_mercari_discount_tv2, jp_order_mercari_discount, jp_order_coupon, jp_order_coupon_tv, jp_order_alert, jp_multipleShippingAgree;
    private AppCompatButton btn_first_pay;
    private ToggleButton order_oversea1, order_oversea2, order_oversea3, order_oversea4, jp_order_volume1, jp_order_volume2, order_repackage1, order_repackage2, order_multipleShipping1, order_multipleShipping2;
    private String id;
    private CheckBox cb_mercari_alert, cb_alert;
    private RecyclerView recyclerView, recyclerView_transport, recyclerView_history;
    private TextView process_tv1, process_tv2, process_tv3, process_tv4, process_tv5, process_tv6, process_tv7, process_tv8, detail_state_title, detail_state_content,jp_order_hint2_1,jp_order_hint2_2,jp_order_hint2_3;
    private LinearLayout process_layout1, process_layout2, process_layout3, process_layout4, process_layout5, process_layout6, process_layout7, process_layout8, relativeLayout7_coupon, linearLayout_coupon, linearLayout_discount_set;

    private RelativeLayout expand_img1, expand_title1, expand_layout2;
    private ImageView expand_space_line;
    private NestedScrollView nestedScrollView;
    private RelativeLayout process_long_line_layout2, process_long_line_layout3, process_long_line_layout4, process_long_line_layout5, process_long_line_layout6, process_long_line_layout7, process_long_line_layout8;
    private TextView back, hint1_1, hint1_2, hint1_3, hint2_1, hint2_2, hint4_1, hint5_1, hint6_1, hint7_1, hint7_2, hint7_3, hint8_1, hint8_2;
    /**
     * Looks up every view in the layout and wires up the click handlers. It must run after the
     * content view is set, or findViewById returns null and the first method call on a view throws
     * NullPointerException. Every field it assigns stays null until it has run.
     */
    private void initView() {
        nestedScrollView = findViewById(R.id.nestedScrollView);
        detail_state_title = findViewById(R.id.detail_state_title);
        detail_state_content = findViewById(R.id.detail_state_content);

        relativeLayout_jp_state = findViewById(R.id.relativeLayout_jp_state);
        jp_info_verified_datetime = findViewById(R.id.jp_info_verified_datetime);
        jp_info_order_encode_id = findViewById(R.id.jp_info_order_encode_id);
        jp_info_host = findViewById(R.id.jp_info_host);
        jp_info_count = findViewById(R.id.jp_info_count);
        jp_info_goods_price = findViewById(R.id.jp_info_goods_price);
        jp_info_partial = findViewById(R.id.jp_info_partial);
        jp_info_volume = findViewById(R.id.jp_info_volume);
        jp_info_repackage = findViewById(R.id.jp_info_repackage);
        jp_info_i_transport = findViewById(R.id.jp_info_i_transport);
        transport_co_name = findViewById(R.id.transport_co_name);
        transport_number = findViewById(R.id.transport_number);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView_history = findViewById(R.id.recyclerView_history);
        recyclerView_transport = findViewById(R.id.recyclerView_transport);
        relativeLayout3_2 = findViewById(R.id.relativeLayout3_2);
        space_line4_1 = findViewById(R.id.space_line4_1);
        relativeLayout5_1 = findViewById(R.id.relativeLayout5_1);

        // These lists sit inside a NestedScrollView. Turning off their own nested scrolling passes
        // drag and fling to the outer scroll view, so the whole page scrolls as one piece.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView_history.setNestedScrollingEnabled(false);
        recyclerView_transport.setNestedScrollingEnabled(false);

        order_reward1 = findViewById(R.id.order_reward1);
        order_reward2 = findViewById(R.id.order_reward2);
        order_account = findViewById(R.id.order_account);
        order_exchange_rate = findViewById(R.id.order_exchange_rate);
        order_wonprice_tw = findViewById(R.id.order_wonprice_tw);
        order_wonprice_jp = findViewById(R.id.order_wonprice_jp);
        order_servicefee = findViewById(R.id.order_servicefee);
        jp_order_reward = findViewById(R.id.jp_order_reward);
        jp_order_total2 = findViewById(R.id.jp_order_total2);
        order_partial1 = findViewById(R.id.order_partial1);
        order_partial2 = findViewById(R.id.order_partial2);
        jp_order_volume1 = findViewById(R.id.jp_order_volume1);
        jp_order_volume2 = findViewById(R.id.jp_order_volume2);
        order_oversea1 = findViewById(R.id.order_oversea1);
        order_oversea2 = findViewById(R.id.order_oversea2);
        order_oversea3 = findViewById(R.id.order_oversea3);
        order_oversea4 = findViewById(R.id.order_oversea4);
        order_repackage1 = findViewById(R.id.order_repackage1);
        order_repackage2 = findViewById(R.id.order_repackage2);
        btn_first_pay = findViewById(R.id.btn_first_pay);

        jp_order_hint2_1 = findViewById(R.id.jp_order_hint2_1);
        jp_order_hint2_2 = findViewById(R.id.jp_order_hint2_2);
        jp_order_hint2_3 = findViewById(R.id.jp_order_hint2_3);

        order_servicefee_event = findViewById(R.id.order_servicefee_event);
        order_wonprice_event = findViewById(R.id.order_wonprice_event);
        linearLayout_discount_set = findViewById(R.id.linearLayout_discount_set);

        //折扣
        order_mercari_layout = findViewById(R.id.order_mercari_layout);
        jp_order_mercari_tv = findViewById(R.id.jp_order_mercari_tv);
        jp_order_mercari_tv2 = findViewById(R.id.jp_order_mercari_tv2);
        jp_order_mercari = findViewById(R.id.jp_order_mercari);
        order_rakuma_layout = findViewById(R.id.order_rakuma_layout);
        jp_order_rakuma_tv = findViewById(R.id.jp_order_rakuma_tv);
        jp_order_rakuma_tv2 = findViewById(R.id.jp_order_rakuma_tv2);
        jp_order_rakuma = findViewById(R.id.jp_order_rakuma);
        seller_threshold_discount_layout = findViewById(R.id.seller_threshold_discount_layout);
        seller_threshold_discount_tv = findViewById(R.id.seller_threshold_discount_tv);
        seller_threshold_discount_tv2 = findViewById(R.id.seller_threshold_discount_tv2);
        order_mercari_discount_layout = findViewById(R.id.order_mercari_discount_layout);
        jp_order_mercari_discount_tv = findViewById(R.id.jp_order_mercari_discount_tv);
        jp_order_mercari_discount_tv2 = findViewById(R.id.jp_order_mercari_discount_tv2);
        jp_order_mercari_discount = findViewById(R.id.jp_order_mercari_discount);

        order_threshold_discount_layout = findViewById(R.id.order_threshold_discount_layout);
        jp_order_threshold_discount_tv = findViewById(R.id.jp_order_threshold_discount_tv);

        jp_order_threshold_discount = findViewById(R.id.jp_order_threshold_discount);

        cb_mercari_alert = findViewById(R.id.cb_mercari_alert);
        relativeLayout_mercari_alert = findViewById(R.id.relativeLayout_mercari_alert);


        back = findViewById(R.id.back);
        // The back text works as a button. finish() closes this screen and returns to the previous
        // one in the back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //折扣EVENT5
        relativeLayout14 = findViewById(R.id.relativeLayout14);
        //餐車5
        relativeLayout7_event2 = findViewById(R.id.relativeLayout7_event2);
        relativeLayout7_event2_top = findViewById(R.id.relativeLayout7_event2_top);
        title5_event_link = findViewById(R.id.title5_event_link);
        title5_event_hint = findViewById(R.id.title5_event_hint);
        title5_event = findViewById(R.id.title5_event);
        relativeLayout7_coupon = findViewById(R.id.relativeLayout7_coupon);
        linearLayout_coupon = findViewById(R.id.linearLayout_coupon);
        relativeLayout_coupon_show_more = findViewById(R.id.relativeLayout_coupon_show_more);
        order_coupon_layout = findViewById(R.id.order_coupon_layout);
        jp_order_coupon = findViewById(R.id.jp_order_coupon);
        jp_order_coupon_tv = findViewById(R.id.jp_order_coupon_tv);
        //折扣EVENT7

        relativeLayout7_event4 = findViewById(R.id.relativeLayout7_event4);
        title7_event_link = findViewById(R.id.title7_event_link);
        title7_event_hint = findViewById(R.id.title7_event_hint);

        relativeLayout7_alert = findViewById(R.id.relativeLayout7_alert);
        cb_alert = findViewById(R.id.cb_alert);
        jp_order_alert = findViewById(R.id.jp_order_alert);

        jp_multipleShippingAgree = findViewById(R.id.jp_multipleShippingAgree);
        order_multipleShipping1 = findViewById(R.id.order_multipleShipping1);
        order_multipleShipping2 = findViewById(R.id.order_multipleShipping2);


        //折扣EVENT3
        title3_event = findViewById(R.id.title3_event);
        title3_event2 = findViewById(R.id.title3_event2);
        //餐車9
        relativeLayout9_event = findViewById(R.id.relativeLayout9_event);
        relativeLayout9_event_top = findViewById(R.id.relativeLayout9_event_top);
        relativeLayout9_event_bottom = findViewById(R.id.relativeLayout9_event_bottom);
        title9_event = findViewById(R.id.title9_event);
        title9_event_hint = findViewById(R.id.title9_event_hint);
        title9_event_link = findViewById(R.id.title9_event_link);


        process_tv1 = findViewById(R.id.process_tv1);
        process_tv2 = findViewById(R.id.process_tv2);
        process_tv3 = findViewById(R.id.process_tv3);
        process_tv4 = findViewById(R.id.process_tv4);
        process_tv5 = findViewById(R.id.process_tv5);
        process_tv6 = findViewById(R.id.process_tv6);
        process_tv7 = findViewById(R.id.process_tv7);
        process_tv8 = findViewById(R.id.process_tv8);
        hint1_1 = findViewById(R.id.hint1_1);
        hint1_2 = findViewById(R.id.hint1_2);
        hint1_3 = findViewById(R.id.hint1_3);
        hint2_1 = findViewById(R.id.hint2_1);
        hint2_2 = findViewById(R.id.hint2_2);
        hint4_1 = findViewById(R.id.hint4_1);
        hint5_1 = findViewById(R.id.hint5_1);
        hint6_1 = findViewById(R.id.hint6_1);
        hint7_1 = findViewById(R.id.hint7_1);
        hint7_2 = findViewById(R.id.hint7_2);
        hint7_3 = findViewById(R.id.hint7_3);
        hint8_1 = findViewById(R.id.hint8_1);
        hint8_2 = findViewById(R.id.hint8_2);
        // setFlags replaces the paint's whole flag set instead of adding to it, so this line
        // clears any anti-alias flag the paint already had. The setAntiAlias calls further down
        // must stay after this block, or the underlined hints would be drawn without smoothing.
        hint1_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint1_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint1_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint2_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint2_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint4_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint5_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint6_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint7_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint7_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint7_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint8_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint8_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線

        // Runs after the setFlags block on purpose: it adds anti-aliasing back on top of the
        // underline flag. If it were moved above that block, setFlags would wipe it out again.
        hint1_1.getPaint().setAntiAlias(true); //抗鋸齒
        hint1_2.getPaint().setAntiAlias(true); //抗鋸齒
        hint1_3.getPaint().setAntiAlias(true); //抗鋸齒
        hint2_1.getPaint().setAntiAlias(true); //抗鋸齒
        hint2_2.getPaint().setAntiAlias(true); //抗鋸齒
        hint4_1.getPaint().setAntiAlias(true); //抗鋸齒
        hint5_1.getPaint().setAntiAlias(true); //抗鋸齒
        hint6_1.getPaint().setAntiAlias(true); //抗鋸齒
        hint7_1.getPaint().setAntiAlias(true); //抗鋸齒
        hint7_2.getPaint().setAntiAlias(true); //抗鋸齒
        hint7_3.getPaint().setAntiAlias(true); //抗鋸齒
        hint8_1.getPaint().setAntiAlias(true); //抗鋸齒
        hint8_2.getPaint().setAntiAlias(true); //抗鋸齒

        process_layout1 = findViewById(R.id.process_layout1);
        process_layout2 = findViewById(R.id.process_layout2);
        process_long_line_layout2 = findViewById(R.id.process_long_line_layout2);
        process_layout3 = findViewById(R.id.process_layout3);
        process_long_line_layout3 = findViewById(R.id.process_long_line_layout3);
        process_layout4 = findViewById(R.id.process_layout4);
        process_long_line_layout4 = findViewById(R.id.process_long_line_layout4);
        process_layout5 = findViewById(R.id.process_layout5);
        process_long_line_layout5 = findViewById(R.id.process_long_line_layout5);
        process_layout6 = findViewById(R.id.process_layout6);
        process_long_line_layout6 = findViewById(R.id.process_long_line_layout6);
        process_layout7 = findViewById(R.id.process_layout7);
        process_long_line_layout7 = findViewById(R.id.process_long_line_layout7);
        process_layout8 = findViewById(R.id.process_layout8);
        process_long_line_layout8 = findViewById(R.id.process_long_line_layout8);

        // The eight process sections act as an accordion. Opening one hides all the others
        // together with their connector lines, and tapping an open header closes only that
        // section. Section 1 has no long line layout, so only its body is toggled.
        process_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing touches only this section and leaves the visibility of the others as it
                // is.
                if (process_layout1.getVisibility() == View.VISIBLE) {
                    process_layout1.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.VISIBLE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        // Follows the same accordion rule as section 1. From here on, each section's body and its
        // long line layout are always shown or hidden together, so a line never appears without
        // its section.
        process_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open test looks only at the body. The connector line is assumed to match it,
                // which holds as long as every handler changes the pair together.
                if (process_layout2.getVisibility() == View.VISIBLE) {
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.VISIBLE);
                    process_long_line_layout2.setVisibility(View.VISIBLE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        process_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout3.getVisibility() == View.VISIBLE) {
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.VISIBLE);
                    process_long_line_layout3.setVisibility(View.VISIBLE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        process_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout4.getVisibility() == View.VISIBLE) {
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.VISIBLE);
                    process_long_line_layout4.setVisibility(View.VISIBLE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        process_tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout5.getVisibility() == View.VISIBLE) {
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.VISIBLE);
                    process_long_line_layout5.setVisibility(View.VISIBLE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });

        process_tv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout6.getVisibility() == View.VISIBLE) {
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.VISIBLE);
                    process_long_line_layout6.setVisibility(View.VISIBLE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        process_tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout7.getVisibility() == View.VISIBLE) {
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.VISIBLE);
                    process_long_line_layout7.setVisibility(View.VISIBLE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        process_tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout8.getVisibility() == View.VISIBLE) {
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.VISIBLE);
                    process_long_line_layout8.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each hint opens a help page inside ItemWebviewNoClickActivity. The page number is
        // appended to BaseConfig.getDomain() and the result is passed under the "url" key, so the
        // receiving activity must read that same key.
        hint1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=202001");
                startActivity(intent);
            }
        });
        hint1_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=103006");
                startActivity(intent);
            }
        });
        hint1_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=302006");
                startActivity(intent);
            }
        });
        hint2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=103007");
                startActivity(intent);
            }
        });
        hint2_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                // Uses the same page number as hint8_2. The two links are separate strings, so
                // changing one does not change the other.
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=402000");
                startActivity(intent);
            }
        });
        hint4_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=202008");
                startActivity(intent);
            }
        });
        hint5_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=103008");
                startActivity(intent);
            }
        });
        hint6_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=103009");
                startActivity(intent);
            }
        });
        hint7_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=202004");
                startActivity(intent);
            }
        });
        hint7_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=200");
                startActivity(intent);
            }
        });
        hint7_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=305006");
                startActivity(intent);
            }
        });
        hint8_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=302018");
                startActivity(intent);
            }
        });
        hint8_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                // Shares its page number with hint2_2. Keep both in mind when the target page
                // changes.
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=402000");
                startActivity(intent);
            }
        });
        // Slides the layout upward by a tenth of its own height. Y goes from 0 to -0.1 of the
        // view's height and x stays at 0. For a layout 400 px tall that is a 40 px move over 300
        // ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
        // Both animations last 300 ms. The deferred hide in onAnimationEnd depends on this
        // duration, so a longer value keeps the collapsed layout on screen for longer.
        mHiddenAction.setDuration(300);

        // Mirror of mHiddenAction. It starts 10% of the layout's height above its resting place
        // and slides down to 0, so expand and collapse use the same offsets and the same 300 ms
        // length.
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);

        // expand_title1 is the tap target and expand_img1 is the rotating indicator.
        // expand_space_line is shown and hidden together with expand_layout2, so the divider only
        // appears while the section is open.
        expand_img1 = findViewById(R.id.expand_img1);
        expand_title1 = findViewById(R.id.expand_title1);
        expand_space_line = findViewById(R.id.expand_space_line);

        expand_layout2 = findViewById(R.id.expand_layout2);
        // The initial visibility and arrow rotation both follow isExpanded1, so the screen matches
        // the flag before the first tap. A rotation of 180 degrees marks the expanded state and 0
        // the collapsed one.
        expand_layout2.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);

        expand_img1.setRotation(isExpanded1 ? 180 : 0);
        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen from the layout's current visibility, not from isExpanded1.
                // During a running collapse the layout still reports VISIBLE, so a second tap in
                // that window takes the collapse branch again.
                if(expand_layout2.getVisibility() == View.VISIBLE){
                    // Rotates between the same 0 and 180 degree values used at start-up, which
                    // keeps the arrow in step with the layout after any number of taps.
                    BaseConfig.createRotateAnimator(expand_img1, 180f, 0f).start();
                    // The listener is attached to the shared mHiddenAction on every collapse, and
                    // each time it replaces the one from the previous click. Hiding the layout and
                    // the divider waits for onAnimationEnd so the slide-up plays while the layout
                    // is still visible. Hiding them first would make the animation invisible.
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            expand_layout2.setVisibility(View.GONE);
                            expand_space_line.setVisibility(View.GONE);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    expand_layout2.startAnimation(mHiddenAction);
                    // The flag flips as soon as the collapse starts, not when the animation ends.
                    // For the 300 ms of the slide it reads false while the layout is still on
                    // screen.
                    isExpanded1 = false;
                }else{
                    // The opposite rotation, from 0 back to 180, is paired with showing the
                    // layout. The arrow and the layout have to change together, or the arrow would
                    // point the wrong way.
                    BaseConfig.createRotateAnimator(expand_img1, 0f, 180f).start();
                    // The layout and divider are made visible before the animation starts, because
                    // an animation started on a GONE view is never drawn.
                    expand_layout2.setVisibility(View.VISIBLE);
                    expand_space_line.setVisibility(View.VISIBLE);
                    expand_layout2.startAnimation(mShowAction);
                    isExpanded1 = true;
                }
            }
        });

    }
}
