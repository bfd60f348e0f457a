package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.MinMaxFilter;

/**
 * Order screen that shows the order's prices in both currencies, discount tags, coupons, reward
 * balance, shipping options and payment methods, all filled from the server's order JSON.
 */
public class JpItemOrderActivity extends AppCompatActivity {
    private TextView order_exchange_rate;
    private TextView order_account;
    private TextView order_reward1;
    private EditText order_reward2;
    private TextView order_wonprice_jp;
    private TextView order_wonprice_tw;
    private TextView order_servicefee;
    private TextView order_pay_all_jp;
    private TextView order_wonprice_event;
    private TextView order_wonprice_event2;
    private TextView order_pay_all_tw;
    private TextView order_servicefee_event;
    private TextView title3_event, title3_event2;
    private TextView title7_event,installment_event;
    private TextView title7_event_link;
    private RelativeLayout relativeLayout7_event4;


    private TextView order_count;
    private TextView order_quantity;

    private ToggleButton order_oversea1,order_oversea2,order_oversea3,order_oversea4;
    private ToggleButton order_partial1,order_partial2;
    /**
     * Holds the reward balance text, or "0" when the server sends "null".
     */
    private String Reward;
    private ToggleButton order_repackage1,order_repackage2;
    private ArrayList<String> aftee_aid;
    private RadioButton pay_account;
    private RelativeLayout pay_aftee_ly;
    private RelativeLayout pay_zero_card_ly, relativeLayout8;
    private TextView pay_zero_card_tv;
    private String installment1, installment3, installment6, installment9;
    /**
     * These are boxed, so they stay null until assigned. event_service and
     * membersday_feedback_price_msg are only ever set true by parseOrderJson.
     */
    private Boolean event_service,membersday_feedback_price_msg,is_zero_card_n_event;
    private ArrayList<String> membersday_key,membersday_value;
    private ToggleButton jp_order_volume1,jp_order_volume2;
    private String id;
    private int goods_price_jpy,goods_price_tw;

    private TextView order_wonprice_tv;
    private TextView order_pay_all_tv;
    private LinearLayout linearLayout_discount_set,linearLayout_discount_set2;
    private List<String> discount_percent_list;
    private List<String> discount_msg_list,discount_event_link_list,discount_use_jptojp_list;
    private RadioButton zero_card_1,zero_card_3,zero_card_6,zero_card_9;
    private RadioButton zero_card_12,zero_card_18,zero_card_24,zero_card_30;
    private TextView zero_card_event_hint1,zero_card_event_hint3,zero_card_event_hint6,zero_card_event_hint9;
    private TextView zero_card_event_hint12,zero_card_event_hint18,zero_card_event_hint24,zero_card_event_hint30;
    private Boolean isZeroCardMember;
    private TextView zero_card_hint1,zero_card_hint2,zero_card_hint3;
    /**
     * The use_coupon_* lists are parallel; index 0 is the placeholder entry added before the real
     * coupons.
     */
    private List<String> use_coupon_id;
    private RelativeLayout relativeLayout7_alert,relativeLayout_mercari_alert;
    private RelativeLayout order_mercari_layout, order_rakuma_layout;
    private TextView jp_order_mercari;
    private TextView jp_order_mercari_tv, jp_order_mercari_tv2;
    private TextView aftee_event_hint;
    private List<String> cart_id_List;
    /**
     * goods_price_tw plus the service fee, with a missing fee counted as 0.
     */
    private int first_total;
    private List<String> href_List;
    private List<String> img_List;
    private TextView jp_order_hint3_2;
    private TextView jp_order_mercari_discount;
    private TextView jp_order_mercari_discount_tv, jp_order_mercari_discount_tv2;
    private TextView jp_order_rakuma;
    private TextView jp_order_rakuma_tv, jp_order_rakuma_tv2;
    private TextView jp_order_total2;
    private List<String> m_id_List;
    private RelativeLayout order_mercari_discount_layout;
    /**
     * Filled from the item key "oritotal".
     */
    private ArrayList<String> ori_subtotal_List;
    private int ori_total_price_jpy;
    private int ori_total_price_twd;
    /**
     * Filled from the item key "updated_unit_price".
     */
    private ArrayList<String> ori_unit_price_List;
    private List<String> quantity_List;
    private ArrayList<String> rakuten_events_list;
    private RelativeLayout relativeLayout_pay_method;
    private RelativeLayout relativeLayout_pay_zero_card_not_yet;
    private List<String> seller_List;
    private List<String> spec_List;
    private List<String> subtotal_List;
    private List<String> title_List;
    private List<String> unit_price_List;
    private List<String> url_List;
    private List<String> use_coupon_end_time;
    private List<String> use_coupon_i_transport;
    private List<String> use_coupon_img;
    private List<String> use_coupon_limit_price;
    private List<String> use_coupon_memo;
    private List<String> use_coupon_percent;
    private List<String> use_coupon_price;
    private List<String> use_coupon_state;
    private List<String> use_coupon_string;
    /**
     * Starts empty. It is passed to setCouponView when a shipping toggle is already checked.
     */
    private String i_transport = "";
    private String serviceFee;
    /**
     * Formats the maximum discount caps shown in the mercari and rakuma rows.
     */
    final DecimalFormat mDecimalFormat;
    private Boolean have_coupon;
    private Boolean zero_card_check_use;

    // Fills the order screen, its lists and the discount / payment state from the server's order JSON.
    private void parseOrderJson(String orderString) {
        try {
            JSONObject obj = new JSONObject(orderString);
            // The dialog does not stop parsing; the sections below still run. It is not
            // cancelable, so only know_layout closes it, and that also finishes the activity.
            if (obj.has("error_code")) {
                final Dialog dialog = new Dialog(JpItemOrderActivity.this);
                dialog.setContentView(R.layout.need_login_dialog);
                Window window = dialog.getWindow();
                // ColorDrawable(0) is fully transparent, so only the dialog layout is drawn.
                window.setBackgroundDrawable(new ColorDrawable(0));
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
                // getString returns a nested object's JSON text, so re-parsing works for a nested
                // object and for a string holding JSON. items, mms, discount and the other
                // sections follow the same pattern.
                JSONObject order = new JSONObject(obj.getString("order"));
                // get() puts the raw value into the text, so a JSON null is shown as "null".
                order_pay_all_tw.setText(getString(R.string.order_tw) + order.get("goods_price_tw")+getString(R.string.category_nt_dollar));
                order_pay_all_jp.setText(getString(R.string.order_jp) + order.get("goods_price")+getString(R.string.category_nt_dollar_jp));
                order_exchange_rate.setText(order.getString("exchange_rate"));
                order_servicefee.setText(order.getString("service_fee")+" "+getString(R.string.category_nt_dollar));
                order_wonprice_jp.setText(order.getString("goods_price")+" "+getString(R.string.category_nt_dollar_jp));
                order_wonprice_tw.setText(order.getString("goods_price_tw")+" "+getString(R.string.category_nt_dollar));

                // Integer.valueOf throws NumberFormatException on a non-numeric or "null" value.
                // That is not a JSONException, so the outer catch does not handle it and it leaves
                // this method. Only serviceFee gets the "null" to "0" treatment below.
                ori_total_price_jpy = Integer.valueOf(order.getString("ori_goods_price"));
                ori_total_price_twd = Integer.valueOf(order.getString("ori_goods_price_tw"));
                serviceFee= order.getString("service_fee");
                // A fee of "" or "null" counts as 0 so the sum below can be parsed. With
                // goods_price_tw 1000, fee "null" gives first_total 1000 and fee "60" gives 1060.
                if(serviceFee.length()==0 || serviceFee.equals("null")){
                    serviceFee="0";
                }
                goods_price_jpy= Integer.valueOf(order.getString("goods_price"));
                goods_price_tw= Integer.valueOf(order.getString("goods_price_tw"));
                first_total=goods_price_tw + Integer.valueOf(serviceFee);
                jp_order_total2.setText(first_total+ getString(R.string.category_nt_dollar));

            }if (obj.has("items")) {
                JSONArray aArray = new JSONArray(obj.getString("items"));
                // Both views show the number of item entries, not the sum of their quantities.
                order_count.setText("" + aArray.length());
                order_quantity.setText("" + aArray.length());
                // Every item list is appended in the same order, so index i refers to the same
                // item in all of them.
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
                    if(aArray.getJSONObject(i).getString("img").contains("http")){
                        img_List.add(aArray.getJSONObject(i).getString("img"));
                    }else {
                        img_List.add("https:"+aArray.getJSONObject(i).getString("img"));
                    }
                    // isMercariCheck is only ever set true here. The check fetch runs once after
                    // the loop, not once per item.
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

                if (mms.has("reward_balance")) {
                    // A "null" balance hides the reward row, sets Reward to "0" and gives the
                    // input a MinMaxFilter of "0" to "0". Otherwise the bounds are 0 to the
                    // balance, for example "350". Without reward_balance, Reward and the filter
                    // are left as they were.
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

                // "false" and "null" arrive as text meaning no message. event_service is only ever
                // set true here.
                if (discount.has("service_msg") && discount.getString("service_msg").length()>0 && !discount.getString("service_msg").equals("false") && !discount.getString("service_msg").equals("null")) {
                    order_servicefee_event.setVisibility(View.VISIBLE);
                    order_servicefee_event.setText(discount.getString("service_msg"));
                    event_service=true;
                }
                // This has its own try, so a malformed discount_set does not skip the discount_msg
                // handling below.
                try {
                    if (discount.has("discount_set")) {
                        JSONArray discount_set = new JSONArray(discount.getString("discount_set"));
                        if(discount_set.length()>0){
                            // Containers are emptied only when the new set is non-empty. An empty
                            // discount_set leaves earlier tags and visibility in place.
                            linearLayout_discount_set.removeAllViews();
                            linearLayout_discount_set.setVisibility(View.VISIBLE);
                            linearLayout_discount_set2.removeAllViews();
                            linearLayout_discount_set2.setVisibility(View.VISIBLE);

                            for (int i = 0; i < discount_set.length(); i++) {
                                discount_msg_list.add(discount_set.getJSONObject(i).getString("discount_msg"));
                                discount_event_link_list.add(discount_set.getJSONObject(i).getString("discount_event_link"));
                                discount_percent_list.add(discount_set.getJSONObject(i).getString("discount_percent"));
                                // discount_msg_list.get(i) is the message just added only if the
                                // list was empty when this loop started; entries from an earlier
                                // call would shift the index. use_jptojp becomes false when any
                                // discountMsgCheck element equals the message. It is stored as the
                                // string "true" or "false".
                                Boolean use_jptojp=true;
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
                                // Tags without a usable link get no click listener.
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
                                // A View can have only one parent, so a second, identical tag is
                                // built for the second container.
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
                if (discount.has("discount_msg")&& discount.getString("discount_msg").length()>0) {
                    order_wonprice_event.setVisibility(View.VISIBLE);
                    order_wonprice_event.setText(discount.getString("discount_msg"));
                    order_wonprice_event2.setVisibility(View.VISIBLE);
                    order_wonprice_event2.setText(discount.getString("discount_msg"));
                    try {
                        // Messages longer than 10 characters are constrained between the label and
                        // the price. Only the first of the two is forced onto one line.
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
                        // A match sets all three rakuten fields. A non-numeric discount_percent
                        // throws, and the catch below swallows it.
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
                    // These two messages keep their text but are hidden again right after being
                    // shown.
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
                // An empty or "null" cooperationSeller is skipped. A discountPercent of "0" also
                // means no discount row.
                if (obj.has("cooperationSeller") && obj.getString("cooperationSeller").length() > 0 && !obj.getString("cooperationSeller").equals("null")) {
                    JSONObject cooperationSeller = new JSONObject(obj.getString("cooperationSeller"));
                    if (cooperationSeller.has("discountPercent") && cooperationSeller.getString("discountPercent").length() > 0 && !cooperationSeller.getString("discountPercent").equals("0") && !cooperationSeller.getString("discountPercent").equals("null")) {
                        have_mercari_cooperationSeller = true;
                        order_mercari_layout.setVisibility(View.VISIBLE);
                        jp_order_mercari_tv.setText(getString(R.string.mercari_tag_1) + cooperationSeller.getString("discountPercent") + getString(R.string.mercari_tag_2));
                        if (cooperationSeller.has("maxDiscount")) {
                            try {
                                // A non-numeric cap is logged, and zero or less is ignored; both
                                // leave the cap line hidden.
                                int maxDiscount = Integer.valueOf(cooperationSeller.getString("maxDiscount"));
                                if (maxDiscount > 0) {
                                    jp_order_mercari_tv2.setVisibility(View.VISIBLE);
                                    jp_order_mercari_tv2.setText("(上限￥"+ mDecimalFormat.format(maxDiscount) +"日幣)");
                                }
                            } catch (Exception e) {
                                Log.i("telnotor_debug", "maxDiscount Exception : " + e);
                            }
                        }
                        if (cooperationSeller.has("orderDiscount")) {
                            jp_order_mercari.setText("台幣-"+ cooperationSeller.getString("orderDiscount") + "元");
                            // The discount is assigned before the total is recomputed. select_use
                            // "2" recomputes through the zero card installment path.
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
                // "[]" is exactly two characters, so an empty list is skipped. A "null" string
                // passes the length test but fails in the JSONArray constructor and lands in the
                // catch below.
                if (obj.has("discountTagList") && obj.getString("discountTagList").length() > 2) {
                    JSONArray discountTagList = new JSONArray(obj.getString("discountTagList"));
                    for (int i = 0; i < discountTagList.length(); i++) {
                        // Entry 0 fills the mercari discount row. Every later entry writes the
                        // same rakuma views and rakuma_seller_discount, so with three or more
                        // entries the last one wins.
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
                if (obj.has("coupon_list") && !obj.getString("coupon_list").equals("null")) {
                    JSONArray coupon_list = new JSONArray(obj.getString("coupon_list"));
                    for (int i = 0; i < coupon_list.length(); i++) {
                        // The placeholder entry (id "0", text coupon_hint4, every other field "0")
                        // is inserted only once and only when the array has at least one coupon.
                        // Real coupons therefore start at index 1 in all ten use_coupon_* lists.
                        // An empty array adds nothing and leaves have_coupon as it was.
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
                        // The shipping toggles only get their default check further down. This
                        // test therefore sees the toggle state from before that point. When none
                        // is checked, "-1" is passed instead of i_transport.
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
            // Only the exact string "true" turns on the members' day block.
            if (obj.has("membersday_feedback_price_msg") && obj.getString("membersday_feedback_price_msg").length() > 0 && obj.getString("membersday_feedback_price_msg").equals("true")) {
                relativeLayout7_event4.setVisibility(View.VISIBLE);
                membersday_feedback_price_msg = true;
                try {
                    if (obj.has("membersday_feedback_reward_set")) {
                        JSONObject membersday_feedback_reward_set = new JSONObject(obj.getString("membersday_feedback_reward_set"));
                        // Keys and values are rebuilt together, so index i pairs each key with its
                        // value.
                        membersday_key = new ArrayList<>();
                        membersday_value = new ArrayList<>();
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
                // This uses goods_price_tw from the "order" section. Without that section, the
                // field keeps its earlier value.
                setEvent_membersday_feedback_price_msg(goods_price_tw+"");
                // This getString is outside every inner try. If "membersday_feedback_price_url" is
                // missing, the JSONException goes straight to the outer catch. Every later section
                // is then skipped: zero card, aftee, shipping discount, cashback fetches and the
                // default toggle selection.
                final String event_link=obj.getString("membersday_feedback_price_url");
                title7_event_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                        // Links without "http" get BaseConfig.getDomain() prepended.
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
                // A missing or malformed "zero_card_set" throws inside this try and the whole zero
                // card section is skipped. zero_card_check_use and isZeroCardMember keep their
                // previous values.
                JSONObject zero_card_set = new JSONObject(obj.getString("zero_card_set"));
                if(zero_card_set.getString("checkUse").equals("true")){
                    zero_card_check_use=true;
                    pay_zero_card_ly.setVisibility(View.VISIBLE);
                    // Any value other than "1" counts as a non-member. Both branches check
                    // pay_account, so account payment is the starting choice either way.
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
                                // With no event title, hint2 is hidden and hint1 gets a 28dp left
                                // margin, converted for screen density (56px at density 2.0).
                                zero_card_hint2.setVisibility(View.GONE);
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
                        // This is outside the try below. A missing "interestSet" throws to the
                        // outer zero card catch, which skips discountSets, the event title hint
                        // and the extra alerts.
                        JSONObject interestSet = new JSONObject(zero_card_set.getString("interestSet"));
                        // All eight getString calls run before any label is set. One missing key,
                        // say "30", leaves every installment button label untouched. Installment
                        // fields after the missing key also keep their previous values.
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

                        // Also outside the inner try, so a missing "discountSets" skips all event
                        // pricing and alerts below.
                        String discountSets = zero_card_set.getString("discountSets");
                        try {
                            if(!discountSets.equals("false")){
                                if(!zero_card_set.getString("discountSets").equals("null")){
                                    // Event pricing applies only when discountSets is neither
                                    // "false" nor "null" and eventAttended is exactly "false".
                                    if(zero_card_set.getString("eventAttended").equals("false")) {
                                        is_zero_card_n_event = true;

                                        zero_card_hint3.setVisibility(View.VISIBLE);
                                        zero_card_hint3.setText(zero_card_set.getString("detailEventTag"));

                                        JSONArray installment_double = new JSONArray(zero_card_set.getString("discountSets"));
                                        for (int i = 0; i < installment_double.length(); i++) {
                                            // The try is per entry, so a bad entry only skips its
                                            // own installment. An unknown installment value falls
                                            // to default and changes nothing. interestFee replaces
                                            // the value read from interestSet.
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
                                        // The shared listener goes on all eight hints, hint3 and
                                        // installment_event. This happens only when eventTitle is
                                        // present and is not "false" or "null".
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
                            // Read without has(). A zero_card_set lacking "eventTitle" throws
                            // here, and the zeroCardExtraAlert loop never runs. When the title is
                            // usable, it replaces the detailEventTag text and shared listener that
                            // hint3 got above.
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
                            // Extra alerts overwrite the hint text and click handler set by the
                            // discountSets loop for the same installment. Their links are opened
                            // as given, without the BaseConfig.getDomain() prefix the other zero
                            // card links use.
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
                    // event_msg is shown only while aftee_check_use is true, and this block sets
                    // that only for "use" equal to "true".
                    if(aftee.has("event_msg") && aftee_check_use){
                        if(aftee.getString("event_msg").length()>0 && !aftee.getString("event_msg").equals("null")){
                            aftee_event_hint.setVisibility(View.VISIBLE);
                            aftee_event_hint.setText(aftee.getString("event_msg"));
                        }
                    }
                    // The click link is attached whether or not aftee is in use. It is always
                    // prefixed with BaseConfig.getDomain().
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
                    // "from" and "system_fee" are required. A missing one throws to the aftee
                    // catch, skipping the id list and new_version178. aftee_action and
                    // aftee_local_fee are fixed values.
                    aftee_from = aftee.getString("from");
                    aftee_system_fee = aftee.getString("system_fee");
                    aftee_action = "pay";
                    aftee_local_fee = "0";
                    try {
                        // "id" is read as an array first. Failing that, the fallback below reads
                        // an object and takes its values.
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
                            // percentage is read only for new_version178 "true". If percentage is
                            // missing, new_version178 is already true when the throw reaches the
                            // aftee catch.
                            percentage = aftee.getString("percentage");
                        }
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "aftee Exception :  " + e);
                }
            }
            try {
                if (obj.has("JpShoppingPreorder") && obj.getString("JpShoppingPreorder").equals("true")) {
                    jpShoppingPreorder = true;
                    relativeLayout7_alert.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "JpShoppingPreorder Exception " + e);
            }
            try{
                // This has its own try, so a failure here does not stop the shipping and cashback
                // sections.
                getFriendRecommendDataInfo();

            }catch (Exception e){
                Log.i("telnotor_debug","好友推薦　Exception :  "+e);
            }
            try {
                // "", "null" and "0" all mean no air shipping discount.
                if(obj.has("shippingDiscountUnit") && obj.getString("shippingDiscountUnit").length()>0 && !obj.getString("shippingDiscountUnit").equals("null") && !obj.getString("shippingDiscountUnit").equals("0")){
                    title3_event.setVisibility(View.VISIBLE);
                    // Any unit other than "180" gets a single-rate line. "180" gets one of two
                    // two-tier texts, chosen by shippingDiscountIs180Old.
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
                // paymentToken is stored before any of the cashback fetches are started.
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
            // This must come after the shippingDiscountUnit block. It hides title3_event shown
            // there and shows title3_event2, which opens a fixed help page.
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
            // Either this flag or useMercariSea disables the sea option, order_oversea2.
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
            // Volume items disable jp_order_volume1, so the default below falls to
            // jp_order_volume2.
            if (obj.has("isVolumeItem") && obj.getString("isVolumeItem").equals("true")) {
                jp_order_hint3_2.setVisibility(View.VISIBLE);
                jp_order_volume1.setClickable(false);
                jp_order_volume1.setBackgroundResource(R.color.q_gray35);
                jp_order_volume1.setTextColor(getResources().getColor(R.color.white));
            }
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
            // order_partial1 and order_repackage1 are not disabled anywhere in this method, so
            // these defaults follow whatever clickability they already had.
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
}
