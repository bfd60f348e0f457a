package tw.com.telnotor.jpshopping;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import tw.com.telnotor.android.R;

/**
 * Works out an order's yen and NT-dollar prices, applies seller, marketplace, threshold, event and
 * coupon discounts, and shows each amount on screen.
 */
public class JpOrderReturnActivity extends AppCompatActivity {


    /**
     * Groups thousands and drops decimals, e.g. 1234567.0 prints as "1,234,567".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    private int goods_price_tw,discount_limit_price;
    private String id;
    private int mercari_discount,mercari_thresholdJPY,mercari_discount_limit;
    private TextView jp_order_mercari_discount;
    private RelativeLayout order_mercari_discount_layout,order_threshold_discount_layout,order_rakuma_layout,seller_threshold_discount_layout;

    private List<String> discount_percent_list,discount_limit_price_jpy,discount_max_limit_price_jpy,discount_use_jptojp_list;
    private TextView order_wonprice_jp,order_wonprice_tw,order_wonprice_event,jp_order_total2,jp_order_mercari,jp_order_rakuma,jp_order_threshold_discount,seller_threshold_discount_tv2;
    private JSONArray array_rules, array_seller_rules;
    private int threshold_discount, threshold_thresholdJPY;
    private LinearLayout linearLayout_discount_set;
    private Boolean discount_event, have_threshold_discount, have_mercari_cooperationSeller, have_rakuma_cooperationSeller, have_seller_threshold_discount, have_mercari_discount;
    private int rakuma_thresholdJPY, mercari_seller_discount, rakuma_seller_discount, rakuma_seller_limit, seller_threshold_discount, seller_threshold_thresholdJPY, mercari_seller_limit;
    private Double discount_percent,discount_percent_rakuten,mercari_seller_percent,rakuma_seller_percent;
    private String coupon_kind_id,coupon_percent,coupon_limit_price,coupon_price_ceiling;
    private Double exchange_rate;
    private int coupon_price;
    private String i_transport = "";
    private Boolean discount_event_rakuten,membersday_feedback_price_msg,month_reward;
    private String discount_rakuten_msg;
    private Double mercari_discount_percent;
    private List<String> items_quantity_List;
    private List<String> items_unit_price_List;


    /**
     * Every discount is tested against the undiscounted yen total. When i_transport is "9" (the
     * branch labelled Japan below), the rakuma, threshold and coupon discounts are skipped or
     * zeroed. The mercari cooperation-seller discount has no such check.
     */
    private void setMathTotalCost() {

        Double total = Double.valueOf("0"); //日圓價格
        Double total_tw = Double.valueOf("0"); //台幣價格
        Double total_coupon_tw = Double.valueOf("0"); //優惠券 台幣
        Double total_coupon_jp = Double.valueOf("0"); //優惠券 日圓

        // coupon_percent is a whole percent, so "5" becomes 0.05. All three coupon strings must
        // parse as numbers, or Double.valueOf throws before anything is shown.
        Double double_coupon_percent = Double.valueOf(coupon_percent) / 100;
        Double double_coupon_limit = Double.valueOf(coupon_limit_price);
        Double double_coupon_ceiling = Double.valueOf(coupon_price_ceiling);
        Log.i("telnotor_debug", "double_coupon_percent :" + double_coupon_percent);
        Log.i("telnotor_debug", "double_coupon_limit :" + double_coupon_limit);
        Log.i("telnotor_debug", "coupon_kind_id :" + coupon_kind_id);
        Log.i("telnotor_debug", "double_coupon_ceiling :" + double_coupon_ceiling);

        // The quantity list is indexed in step with the price list, so it needs at least as many
        // entries. total_tw floors each line separately: two lines of 100 yen at rate 0.215 give
        // 21 + 21 = 42, not floor(43.0) = 43.
        for (int i = 0; i < items_unit_price_List.size(); i++) {
            total = total + Double.valueOf(items_unit_price_List.get(i)) * Double.valueOf(items_quantity_List.get(i));
            total_tw = total_tw + Math.floor(Double.valueOf(items_unit_price_List.get(i)) * Double.valueOf(items_quantity_List.get(i)) * exchange_rate);
        }

        //賣場合作賣家優惠
        if (have_mercari_cooperationSeller) {
            // The percent is taken on yen and floored, capped in yen only when the limit is
            // positive, then converted and floored again. For example, 12,345 yen at 5% gives 617,
            // a cap of 500 gives 500, and at rate 0.22 that is 110 NT dollars.
            Double mercari_seller_total_a = Math.floor(total * (mercari_seller_percent / 100));
            if (mercari_seller_limit > 0 && mercari_seller_total_a > mercari_seller_limit) {
                mercari_seller_total_a = Double.valueOf(mercari_seller_limit);
            }
            mercari_seller_discount = (int) Math.floor(mercari_seller_total_a * exchange_rate);
            //賣場折扣活動
            jp_order_mercari.setText("台幣-" + mercari_seller_discount + "元");
        }
        //樂瑪合作賣家優惠
        if (have_rakuma_cooperationSeller && total >= rakuma_thresholdJPY && !i_transport.equals("9")) {
            // Reached only when the total meets rakuma_thresholdJPY. Otherwise the discount is
            // zeroed and its row hidden, so a stale amount never lingers.
            Double rakuma_seller_total_a = Math.floor(total * (rakuma_seller_percent / 100));
            if (rakuma_seller_limit > 0 && rakuma_seller_total_a > rakuma_seller_limit) {
                rakuma_seller_total_a = Double.valueOf(rakuma_seller_limit);
            }
            rakuma_seller_discount = (int) Math.floor(rakuma_seller_total_a * exchange_rate);
            jp_order_rakuma.setText("台幣-" + rakuma_seller_discount + "元");
            order_rakuma_layout.setVisibility(View.VISIBLE);
        }else{ rakuma_seller_discount = 0; order_rakuma_layout.setVisibility(View.GONE);}
        //賣家滿額折扣 (取第一個符合的規則)
        if (have_seller_threshold_discount && total >= seller_threshold_thresholdJPY && !i_transport.equals("9")) {

            Double seller_rules_a = 0.0;
            try {
                // The first rule in array order whose thresholdJPY the total reaches and that has
                // discountJPY or discountPercentOff wins. The array order therefore decides the
                // tier. A matching rule with neither key is passed over.
                for (int i = 0; i < array_seller_rules.length(); i++) {
                    if (total >= Double.valueOf(array_seller_rules.getJSONObject(i).getString("thresholdJPY"))) {
                        if (array_seller_rules.getJSONObject(i).has("discountJPY")) {
                            seller_rules_a = Double.valueOf(array_seller_rules.getJSONObject(i).getString("discountJPY"));
                            break;
                        } else if (array_seller_rules.getJSONObject(i).has("discountPercentOff")) {
                            seller_rules_a = Math.floor(total * (Double.valueOf(array_seller_rules.getJSONObject(i).getString("discountPercentOff")) / 100));
                            break;
                        }

                    }

                }
                // If reading a rule throws JSONException, the catch skips this line and the next
                // two. The earlier discount value and row visibility then stay as they were.
                seller_threshold_discount = (int) Math.floor(seller_rules_a * exchange_rate);
                seller_threshold_discount_tv2.setText("台幣-" + seller_threshold_discount + "元");
                seller_threshold_discount_layout.setVisibility(View.VISIBLE);

            } catch (JSONException e) {
            }
        }else{seller_threshold_discount = 0;seller_threshold_discount_layout.setVisibility(View.GONE);}
        //賣場滿額折扣
        if (have_mercari_discount) {
            if (total >= mercari_thresholdJPY && !i_transport.equals("9")) {
                Double mercari_discount_a = Math.floor(total * (mercari_discount_percent / 100));
                if (mercari_discount_limit > 0 && mercari_discount_a > mercari_discount_limit) {
                    mercari_discount_a = Double.valueOf(mercari_discount_limit);
                }
                mercari_discount = (int) Math.floor(mercari_discount_a * exchange_rate);
                jp_order_mercari_discount.setText("台幣-" + mercari_discount + "元");
                order_mercari_discount_layout.setVisibility(View.VISIBLE);
            }else{mercari_discount=0;order_mercari_discount_layout.setVisibility(View.GONE);}
        }
        //滿額折扣
        if (have_threshold_discount) {
            //滿器日幣 台幣動態計算
            if (total >= threshold_thresholdJPY && !i_transport.equals("9")) {
                Double threshold_rules_a = 0.0;
                try {
                    // Same first-match rule selection as the seller rules above, including the
                    // JSONException behaviour.
                    for (int i = 0; i < array_rules.length(); i++) {
                        if(total >= Double.valueOf(array_rules.getJSONObject(i).getString("thresholdJPY"))){

                            if(array_rules.getJSONObject(i).has("discountJPY")){
                                threshold_rules_a = Double.valueOf(array_rules.getJSONObject(i).getString("discountJPY"));
                                break;
                            }else if(array_rules.getJSONObject(i).has("discountPercentOff")){
                                threshold_rules_a = Math.floor(total * (Double.valueOf(array_rules.getJSONObject(i).getString("discountPercentOff")) / 100));
                                break;
                            }

                        }

                    }
                    threshold_discount = (int) Math.floor(threshold_rules_a * exchange_rate);
                    jp_order_threshold_discount.setText("台幣-" + threshold_discount + "元");
                    order_threshold_discount_layout.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                }

            } else {
                threshold_discount = 0;
                order_threshold_discount_layout.setVisibility(View.GONE);
            }

        }
        //優惠券折扣
        if (double_coupon_percent > 0 && !i_transport.equals("9") && total >= double_coupon_limit && (coupon_kind_id.equals("10") || coupon_kind_id.equals("11"))) {
            // Kinds 10 and 11 take the percent on the whole yen total. A ceiling of 0 means no
            // cap.
            Double a = Double.valueOf(0);
            a = Math.floor(total * double_coupon_percent);
            if (double_coupon_ceiling != 0 && a > double_coupon_ceiling) {
                a = double_coupon_ceiling;
            }
            total_coupon_jp = a;
            total_coupon_tw = Math.floor(total_coupon_jp * exchange_rate);

        }
        //台幣門檻 未滿台幣門檻 不顯示
        if (discount_event_rakuten) {
            // This threshold compares the NT-dollar total against discount_limit_price, not a yen
            // amount.
            if (total_tw >= discount_limit_price && !i_transport.equals("9")) {
                order_wonprice_event.setVisibility(View.VISIBLE);
                order_wonprice_event.setText(discount_rakuten_msg);
            } else {
                order_wonprice_event.setVisibility(View.GONE);
            }

        }
        //日圓門檻
        if (discount_event) {
            //台灣
            if (!i_transport.equals("9")) {
                linearLayout_discount_set.setVisibility(View.VISIBLE);
                Double c = Double.valueOf("0");
                // The three lists and the children of linearLayout_discount_set are matched by
                // index, so their lengths must line up. An empty max string makes a tier
                // open-ended. Otherwise a tier matches min <= total < max.
                for (int i = 0; i < discount_limit_price_jpy.size(); i++) {
                    if (discount_max_limit_price_jpy.get(i).length() > 0) {
                        if (total >= Double.valueOf(discount_limit_price_jpy.get(i)) && total < Double.valueOf(discount_max_limit_price_jpy.get(i))) {
                            // Each list entry is a price multiplier, and this adds its reduction 1
                            // - p. Tiers of 0.95 and 0.97 that both match add up to 0.08, giving
                            // discount_percent 0.92.
                            c = c + (100 - Double.valueOf(discount_percent_list.get(i)) * 100) / 100;
                            linearLayout_discount_set.getChildAt(i).setVisibility(View.VISIBLE);
                        } else {
                            linearLayout_discount_set.getChildAt(i).setVisibility(View.GONE);
                        }
                    } else {
                        if (total >= Double.valueOf(discount_limit_price_jpy.get(i))) {
                            c = c + (100 - Double.valueOf(discount_percent_list.get(i)) * 100) / 100;
                            linearLayout_discount_set.getChildAt(i).setVisibility(View.VISIBLE);
                        } else {
                            linearLayout_discount_set.getChildAt(i).setVisibility(View.GONE);
                        }
                    }

                }
                // Truncates to four decimal places, which drops floating-point noise such as
                // 0.050000000000000044.
                c = Math.floor((c * 10000)) / 10000;
                discount_percent = 1 - c;
            } else {
                //日本
                Boolean jp_dis = true;
                // A single "false" entry turns off every tier and sets the multiplier to 1. An
                // empty list leaves the tiers on.
                for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                    if (discount_use_jptojp_list.get(i).equals("false")) {
                        jp_dis = false;
                    }
                }
                if (!jp_dis) {
                    linearLayout_discount_set.setVisibility(View.GONE);
                    discount_percent = Double.valueOf("1");
                } else {
                    linearLayout_discount_set.setVisibility(View.VISIBLE);
                    Double c = Double.valueOf("0");

                    for (int i = 0; i < discount_limit_price_jpy.size(); i++) {
                        if (discount_max_limit_price_jpy.get(i).length() > 0) {
                            if (total >= Double.valueOf(discount_limit_price_jpy.get(i)) && total < Double.valueOf(discount_max_limit_price_jpy.get(i))) {
                                c = c + (100 - Double.valueOf(discount_percent_list.get(i)) * 100) / 100;
                                linearLayout_discount_set.getChildAt(i).setVisibility(View.VISIBLE);
                            } else {
                                linearLayout_discount_set.getChildAt(i).setVisibility(View.GONE);
                            }
                        } else {
                            if (total >= Double.valueOf(discount_limit_price_jpy.get(i))) {
                                c = c + (100 - Double.valueOf(discount_percent_list.get(i)) * 100) / 100;
                                linearLayout_discount_set.getChildAt(i).setVisibility(View.VISIBLE);
                            } else {
                                linearLayout_discount_set.getChildAt(i).setVisibility(View.GONE);
                            }
                        }

                    }
                    c = Math.floor((c * 10000)) / 10000;
                    discount_percent = 1 - c;
                }

            }
            Log.i("telnotor_debug", "discount_percent:" + discount_percent);
        }
        //商品小計
        Double subtotal = Double.valueOf("0");
        Double subtotal_tw = Double.valueOf("0");
        for (int i = 0; i < items_unit_price_List.size(); i++) {
            // The NT-dollar event takes precedence over the yen-tier event. Each unit price is
            // floored after the multiplier, then multiplied by quantity and converted. For
            // example, 1,234 × 0.92 gives 1135, times 3 is 3405 yen, and at rate 0.22 that is 749.
            if (discount_event_rakuten) {

                if (total_tw >= discount_limit_price && !i_transport.equals("9")) {
                    subtotal = subtotal + (Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * discount_percent_rakuten) * Double.valueOf(items_quantity_List.get(i))));
                    subtotal_tw = subtotal_tw + (Math.floor(Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * discount_percent_rakuten) * Double.valueOf(items_quantity_List.get(i))) * exchange_rate));
                } else {
                    subtotal = subtotal + Double.valueOf(items_unit_price_List.get(i)) * Double.valueOf(items_quantity_List.get(i));
                    subtotal_tw = subtotal_tw + (Math.floor(Double.valueOf(items_unit_price_List.get(i)) * Double.valueOf(items_quantity_List.get(i)) * exchange_rate));
                }

            } else if (discount_event) {
                subtotal = subtotal + (Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * discount_percent) * Double.valueOf(items_quantity_List.get(i))));
                subtotal_tw = subtotal_tw + (Math.floor(Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * discount_percent) * Double.valueOf(items_quantity_List.get(i))) * exchange_rate));
            } else {
                subtotal = subtotal + Double.valueOf(items_unit_price_List.get(i)) * Double.valueOf(items_quantity_List.get(i));
                subtotal_tw = subtotal_tw + (Math.floor(Double.valueOf(items_unit_price_List.get(i)) * Double.valueOf(items_quantity_List.get(i)) * exchange_rate));
            }

            //優惠券
            if (double_coupon_percent > 0 && !i_transport.equals("9") && total >= double_coupon_limit && coupon_kind_id.equals("5")) {

                if (discount_event_rakuten) {
                    if (total_tw >= discount_limit_price && !i_transport.equals("9")) {
                        // For kind 5 the coupon percent is subtracted from the event multiplier.
                        // For example, 0.9 - 0.05 on a 1,000-yen unit gives 850. The sum is the
                        // price after the coupon, not the discount itself.
                        total_coupon_jp = total_coupon_jp + (Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * ((discount_percent_rakuten - double_coupon_percent) * 100 / 100)) * Double.valueOf(items_quantity_List.get(i))));
                        total_coupon_tw = total_coupon_tw + (Math.floor(Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * ((discount_percent_rakuten - double_coupon_percent) * 100 / 100)) * Double.valueOf(items_quantity_List.get(i))) * exchange_rate));

                    } else {
                        total_coupon_jp = total_coupon_jp + Math.floor(Double.valueOf(items_unit_price_List.get(i)) * (1 - double_coupon_percent)) * Double.valueOf(items_quantity_List.get(i));
                        total_coupon_tw = total_coupon_tw + Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * (1 - double_coupon_percent)) * Double.valueOf(items_quantity_List.get(i)) * exchange_rate);
                    }

                } else if (discount_event) {
                    total_coupon_jp = total_coupon_jp + (Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * ((discount_percent - double_coupon_percent) * 100 / 100)) * Double.valueOf(items_quantity_List.get(i))));
                    total_coupon_tw = total_coupon_tw + (Math.floor(Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * ((discount_percent - double_coupon_percent) * 100 / 100)) * Double.valueOf(items_quantity_List.get(i))) * exchange_rate));

                } else {


                    total_coupon_jp = total_coupon_jp + Math.floor(Double.valueOf(items_unit_price_List.get(i)) * (1 - double_coupon_percent)) * Double.valueOf(items_quantity_List.get(i));
                    total_coupon_tw = total_coupon_tw + Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * (1 - double_coupon_percent)) * Double.valueOf(items_quantity_List.get(i)) * exchange_rate);

                }
                Log.i("telnotor_debug", "total_coupon_jp:" + total_coupon_jp);
                Log.i("telnotor_debug", "total_coupon_tw:" + total_coupon_tw);
            } else if (double_coupon_percent > 0 && !i_transport.equals("9") && total >= double_coupon_limit && (coupon_kind_id.equals("6") || coupon_kind_id.equals("8"))) {

                // Kinds 6 and 8 add the discount line by line until the ceiling is reached. With a
                // ceiling of 0 they never add anything.
                if (total_coupon_jp < double_coupon_ceiling && double_coupon_ceiling != 0) {
                    Double c = Double.valueOf("0");
                    c = Double.valueOf(items_unit_price_List.get(i)) * Double.valueOf(items_quantity_List.get(i));
                    Double b = Math.floor((c * double_coupon_percent));
                    if (b + total_coupon_jp >= double_coupon_ceiling) {
                        b = double_coupon_ceiling - total_coupon_jp;
                    }
                    total_coupon_jp = total_coupon_jp + b;

                    // Converts per unit, then multiplies back. For example, b = 150 with quantity
                    // 4 gives floor(37.5) = 37, times 0.22 is 8.14, floored to 8, times 4 is 32.
                    total_coupon_tw = total_coupon_tw + Math.floor(Math.floor((Math.floor((b / Double.valueOf(items_quantity_List.get(i)))) * exchange_rate)) * Double.valueOf(items_quantity_List.get(i)));
                }

            }

        }
        // For kind 5 the coupon value is the subtotal minus the post-coupon price. The other kinds
        // already hold the discount itself. intValue truncates toward zero.
        if (double_coupon_percent > 0 && !i_transport.equals("9") && total >= double_coupon_limit) {

            if (coupon_kind_id.equals("6") || coupon_kind_id.equals("8") || coupon_kind_id.equals("10") || coupon_kind_id.equals("11")) {
                coupon_price = total_coupon_tw.intValue();
            } else if (coupon_kind_id.equals("5")) {
                coupon_price = subtotal_tw.intValue() - total_coupon_tw.intValue();
            }
        } else {
            coupon_price = 0;
        }

        order_wonprice_tw.setText(getString(R.string.order_tw) + mDecimalFormat.format(subtotal_tw) + getString(R.string.category_nt_dollar));
        order_wonprice_jp.setText(getString(R.string.order_jp) + mDecimalFormat.format(subtotal) + getString(R.string.category_nt_dollar_jp));
        // Holds the discounted goods price before any coupon.
        goods_price_tw = subtotal_tw.intValue();

        setTotalCost();

        // These read the total label's text with the NT-dollar suffix stripped, so they must run
        // after setTotalCost.
        if(membersday_feedback_price_msg){
            setEvent_membersday_feedback_price_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
        }

        if(month_reward){
            set_month_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
        }


    }
    /**
     * Stores the saved "ID" into id as a side effect. When there is none, it shows the login toast
     * and returns false.
     */
    private Boolean checkLogin() {
        SharedPreferences shareinfo = getSharedPreferences("TELNOTOR", Activity.MODE_PRIVATE);
        id = shareinfo.getString("ID", null);


        if (id == null) {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();

            return false;
        }


        return true;
    }
}
