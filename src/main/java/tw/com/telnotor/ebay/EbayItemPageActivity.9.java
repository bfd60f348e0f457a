package tw.com.telnotor.ebay;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;

/**
 * Item page for eBay goods. This part turns the cost response into one cost card per shipping way.
 */
public class EbayItemPageActivity extends AppCompatActivity {

    private String id, cost_payment, zingala_url;
    /**
     * This is the upper bound for pay_total. When details carries systemFee1, a card whose
     * pay_total exceeds it is shown as unavailable.
     */
    private int afteePriceLimitTW;

    private TextView exchange_rate;

    private LinearLayout linearLayout_result;
    private RelativeLayout relativeLayout_result;

    /**
     * These lists are index-aligned: key i, link i and title i describe the same event.
     */
    private List<String> all_event_key_List, all_event_link_List, all_event_title_List;

    /**
     * These formatters are used for display only. Totals are computed as ints and formatted
     * afterwards.
     */
    final DecimalFormat mDecimalFormat;
    final DecimalFormat nDecimalFormat;


    /**
     * Builds one cost card per shipping way from the cost JSON and shows the cards in
     * linearLayout_result. The JSON must contain data.details with exchangeRate and overseaWay.
     * Each way needs use, and usable ways also need useEvent.
     */
    private void parseCostJson(String StrResult) {

        try {
            JSONObject jsonObj = new JSONObject(StrResult);
            // Nested objects are fetched with getString and parsed again. Each one may arrive
            // either as a JSON object or as a JSON-encoded string.
            JSONObject jsonObject_data = new JSONObject(jsonObj.getString("data"));
            JSONObject jsonObject_details = new JSONObject(jsonObject_data.getString("details"));

            exchange_rate.setText(jsonObject_details.getString("exchangeRate"));

            // The container is cleared before rebuilding, so a repeated call replaces the old
            // cards. If data, details or exchangeRate is missing, the method exits before this
            // line and the previous cards stay. If overseaWay is missing, the cards are already
            // cleared and the result area is not made visible.
            linearLayout_result.removeAllViews();

            JSONObject jsonObject_overseaWay = new JSONObject(jsonObject_details.getString("overseaWay"));

            // This order is the order in which the cards appear. The keys must match the switch
            // labels and the "USToUS" checks below.
            List<String> overseaWayList = new ArrayList<>();
            overseaWayList.add("air");
            overseaWayList.add("USToUS");

            for (int i = 0; i < overseaWayList.size(); i++) {

                // a failing shipping way is logged and skipped, the others are still shown
                try {
                    JSONObject jsonObject_oversea = new JSONObject(jsonObject_overseaWay.getString(overseaWayList.get(i)));

                    View convertView = getLayoutInflater().inflate(R.layout.item_page_cost_result_ebay, null);

                    LinearLayout linearLayout_available = convertView.findViewById(R.id.linearLayout_available);
                    LinearLayout linearLayout_unavailable = convertView.findViewById(R.id.linearLayout_unavailable);

                    // getString turns a boolean true into "true", so the flag may be a JSON
                    // boolean or a string.
                    if (jsonObject_oversea.getString("use").equals("true")) {

                        //setting oversea_tw
                        TextView oversea_tw = convertView.findViewById(R.id.oversea_tv);

                        switch (overseaWayList.get(i)) {

                            case "air":
                                oversea_tw.setText("空運");
                                break;

                            case "USToUS":
                                oversea_tw.setText("美國寄美國");
                                break;
                        }

                        TextView price_jp = convertView.findViewById(R.id.price_jp);
                        TextView price_tw = convertView.findViewById(R.id.price_tw);

                        price_jp.setText("美金 " + nDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("wonPriceUS"))));
                        price_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("wonPriceTW"))));

                        int price_jp_number, price_tw_number;

                        //setting discount_price
                        if (jsonObject_oversea.has("couponUS")) {

                            // These amounts must be whole-number strings. A missing couponTW
                            // raises a JSONException, which only skips this shipping way. A
                            // NumberFormatException from Integer.valueOf is caught by neither
                            // handler and leaves the method. The same holds for the other
                            // Integer.valueOf calls below that sit outside a try block.
                            price_jp_number = Integer.valueOf(jsonObject_details.getString("wonPriceUS")) - Integer.valueOf(jsonObject_oversea.getString("couponUS"));
                            price_tw_number = Integer.valueOf(jsonObject_details.getString("wonPriceTW")) - Integer.valueOf(jsonObject_oversea.getString("couponTW"));

                            TextView discount_price_jp = convertView.findViewById(R.id.discount_price_jp);
                            TextView discount_price_tw = convertView.findViewById(R.id.discount_price_tw);

                            discount_price_jp.setText("美金" + " " + nDecimalFormat.format(price_jp_number));
                            discount_price_tw.setText("台幣" + " " + mDecimalFormat.format(price_tw_number));

                            price_jp.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            price_tw.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                            RelativeLayout amouts_tag = convertView.findViewById(R.id.amounts_tag);
                            amouts_tag.setVisibility(View.VISIBLE);
                        } else {
                            LinearLayout linearLayout_discount_price = convertView.findViewById(R.id.linearLayout_discount_price);
                            linearLayout_discount_price.setVisibility(View.INVISIBLE);
                        }

                        //setting serviceFee
                        TextView service_fee_tw = convertView.findViewById(R.id.service_fee_tw);
                        // The detail-level value is set first, then replaced by the per-way value
                        // when one is present. Tax, remittance, local and interest fees follow the
                        // same pattern.
                        service_fee_tw.setText(jsonObject_details.getString("serviceFee"));

                        if (jsonObject_oversea.has("serviceFee")) {
                            service_fee_tw.setText(jsonObject_oversea.getString("serviceFee"));
                            RelativeLayout service_fee_tag = convertView.findViewById(R.id.service_fee_tag);
                            service_fee_tag.setVisibility(View.VISIBLE);
                        }

                        TextView system_fee1_tw = convertView.findViewById(R.id.system_fee1_tw);
                        TextView system_fee2_tw = convertView.findViewById(R.id.system_fee2_tw);

                        //setting systemFee
                        if (!jsonObject_details.has("interestFee1") && jsonObject_details.has("systemFee1")) {
                            system_fee1_tw.setText(jsonObject_details.getString("systemFee1"));
                            system_fee2_tw.setText(jsonObject_details.getString("systemFee2"));

                            if (jsonObject_oversea.has("systemFee1")) {
                                system_fee1_tw.setText(jsonObject_oversea.getString("systemFee1"));
                            }
                            if (jsonObject_oversea.has("systemFee2")) {
                                system_fee2_tw.setText(jsonObject_oversea.getString("systemFee2"));
                            }
                            // This runs after the per-way overrides, so for USToUS the zero always
                            // wins. The zero is also what the first-payment sum reads.
                            if (overseaWayList.get(i).equals("USToUS")) {
                                system_fee1_tw.setText("0");
                                system_fee2_tw.setText("0");
                                system_fee1_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                                system_fee2_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                                TextView system_fee1_tv = convertView.findViewById(R.id.system_fee1_tv);
                                TextView system_fee2_tv = convertView.findViewById(R.id.system_fee2_tv);

                                system_fee1_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                                system_fee2_tv.setTextColor(getResources().getColor(R.color.q_gray53));

                            }
                        } else if (!jsonObject_details.has("interestFee1")) {
                            TextView system_fee1_tv = convertView.findViewById(R.id.system_fee1_tv);
                            LinearLayout linearLayout_system_fee2 = convertView.findViewById(R.id.linearLayout_system_fee2);

                            system_fee1_tw.setVisibility(View.GONE);
                            system_fee1_tv.setVisibility(View.GONE);
                            linearLayout_system_fee2.setVisibility(View.GONE);
                        }

                        //setting system_fee cardnotice
                        if (jsonObject_details.has("interestFee1")) {
                            system_fee1_tw.setText(jsonObject_details.getString("interestFee1"));
                            system_fee2_tw.setText(jsonObject_details.getString("interestFee2"));
                            if (jsonObject_oversea.has("interestFee1")) {
                                system_fee1_tw.setText(jsonObject_oversea.getString("interestFee1"));
                            }
                            if (jsonObject_oversea.has("interestFee2")) {
                                system_fee2_tw.setText(jsonObject_oversea.getString("interestFee2"));
                            }

                            TextView system_fee1_tv = convertView.findViewById(R.id.system_fee1_tv);
                            TextView system_fee2_tv = convertView.findViewById(R.id.system_fee2_tv);
                            system_fee1_tv.setText(getString(R.string.account_zero_card));
                            system_fee2_tv.setText(getString(R.string.account_zero_card));

                            ImageView system_fee1_notice = convertView.findViewById(R.id.system_fee1_notice);
                            system_fee1_notice.setVisibility(View.VISIBLE);
                            final RelativeLayout system_fee1_notice_rv1 = convertView.findViewById(R.id.system_fee1_notice_rv1);
                            final RelativeLayout system_fee1_notice_rv2 = convertView.findViewById(R.id.system_fee1_notice_rv2);
                            TextView system_fee1_notice_tv = convertView.findViewById(R.id.system_fee1_notice_tv);
                            system_fee1_notice_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                    // zingala_url is read when the link is tapped, not when the
                                    // card is built.
                                    intent.putExtra("url", zingala_url);
                                    startActivity(intent);
                                }
                            });

                            system_fee1_notice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // rv1's state drives the toggle, and rv2 always follows it.
                                    if (system_fee1_notice_rv1.getVisibility() == View.VISIBLE) {
                                        system_fee1_notice_rv1.setVisibility(View.GONE);
                                        system_fee1_notice_rv2.setVisibility(View.GONE);
                                    } else {
                                        system_fee1_notice_rv1.setVisibility(View.VISIBLE);
                                        system_fee1_notice_rv2.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }

                        //setting first_tw
                        int first_total = 0;

                        TextView first_pay_tw = convertView.findViewById(R.id.first_pay_tw);

                        try {
                            first_total = Integer.valueOf(jsonObject_details.getString("wonPriceTW"));

                            if (jsonObject_oversea.has("couponTW")) {
                                first_total = first_total - Integer.valueOf(jsonObject_oversea.getString("couponTW"));
                            }

                            // The fees are read back from the view text. Every change to
                            // service_fee_tw and system_fee1_tw above must run before this line:
                            // the per-way overrides, the interest fees and the USToUS zeroing. If
                            // either text is not a whole number, the catch leaves first_total at
                            // price minus coupon, with no fees added. Example: price 1000, coupon
                            // 100, service fee 50 and system fee 30 give 980.
                            int serviceFee = Integer.valueOf(service_fee_tw.getText().toString());
                            int systemFee1 = Integer.valueOf(system_fee1_tw.getText().toString());

                            first_total = first_total + serviceFee + systemFee1;

                        } catch (Exception e) {

                        }

                        // The first payment is shown even when the sum above stopped partway.
                        first_pay_tw.setText("台幣 " + mDecimalFormat.format(first_total));

                        //setting taxtw
                        TextView won_tax_tw = convertView.findViewById(R.id.won_tax_tw);

                        won_tax_tw.setText(jsonObject_details.getString("wonTax"));
                        if (jsonObject_oversea.has("wonTax")) {
                            won_tax_tw.setText(jsonObject_oversea.getString("wonTax"));
                        }
                        int taxFee = Integer.valueOf(won_tax_tw.getText().toString());

                        TextView remittance_fee_jp = convertView.findViewById(R.id.remittance_fee_jp);
                        TextView remittance_fee_tw = convertView.findViewById(R.id.remittance_fee_tw);
                        remittance_fee_jp.setText("美金 " + nDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("remittanceFeeUS"))));
                        remittance_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("remittanceFeeTW"))));

                        int remittance_fee_tw_number = Integer.valueOf(jsonObject_details.getString("remittanceFeeTW"));

                        if (jsonObject_oversea.has("remittanceFeeTW")) {
                            remittance_fee_jp.setText("美金 " + nDecimalFormat.format(Double.parseDouble(jsonObject_oversea.getString("remittanceFeeUS"))));
                            remittance_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_oversea.getString("remittanceFeeTW"))));
                            remittance_fee_tw_number = Integer.valueOf(jsonObject_oversea.getString("remittanceFeeTW"));
                        }

                        //setting localwayfee
                        TextView jplocalway_fee_jp = convertView.findViewById(R.id.jplocalway_fee_jp);
                        TextView jplocalway_fee_tw = convertView.findViewById(R.id.jplocalway_fee_tw);

                        jplocalway_fee_jp.setText("美金 " + nDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("localwayFeeUS"))));
                        jplocalway_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("localwayFeeUSTW"))));

                        int jplocalway_fee_number = Integer.valueOf(jsonObject_details.getString("localwayFeeUSTW"));

                        if (jsonObject_oversea.has("localwayFeeUSTW")) {
                            jplocalway_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_oversea.getString("localwayFeeUS"))));
                            jplocalway_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_oversea.getString("localwayFeeUSTW"))));
                            jplocalway_fee_number = Integer.valueOf(jsonObject_oversea.getString("localwayFeeUSTW"));
                        }

                        TextView oversea_fee_tw = convertView.findViewById(R.id.oversea_fee_tw);

                        //setting oversea fee
                        int oversea_fee = 0;

                        // Both the string "null" (what getString returns for a JSON null) and the
                        // empty string count as no fee. The view keeps its layout text and the sum
                        // gets 0.
                        if (jsonObject_oversea.has("overseaFee") && !jsonObject_oversea.getString("overseaFee").equals("null") && !jsonObject_oversea.getString("overseaFee").equals("")) {
                            oversea_fee_tw.setText(jsonObject_oversea.getString("overseaFee"));
                            oversea_fee = Integer.valueOf(jsonObject_oversea.getString("overseaFee"));
                        }

                        if (jsonObject_oversea.has("overseaEventMessage")) {
                            RelativeLayout oversea_fee_tag = convertView.findViewById(R.id.oversea_fee_tag);
                            oversea_fee_tag.setVisibility(View.VISIBLE);
                        }

                        // This only greys the row. The overseas fee is still counted in pay_total.
                        if (overseaWayList.get(i).equals("USToUS")) {
                            oversea_fee_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                            TextView oversea_fee_tv = convertView.findViewById(R.id.oversea_fee_tv);
                            oversea_fee_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                        }

                        //setting oversea local fee notice
                        TextView localway_fee_tw = convertView.findViewById(R.id.localway_fee_tw);

                        localway_fee_tw.setText(jsonObject_details.getString("localwayFee") + " 起");

                        // The fee is parsed from the JSON, not from the view, because the view
                        // text carries the " 起" suffix.
                        int localway_fee = Integer.valueOf(jsonObject_details.getString("localwayFee"));

                        ImageView localway_fee_notice = convertView.findViewById(R.id.localway_fee_notice);
                        final RelativeLayout localway_notice_rv1 = convertView.findViewById(R.id.localway_notice_rv1);
                        final RelativeLayout localway_notice_rv2 = convertView.findViewById(R.id.localway_notice_rv2);
                        TextView localway_notice_tv = convertView.findViewById(R.id.localway_notice_tv);

                        localway_notice_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201006");
                                startActivity(intent);
                            }
                        });

                        localway_fee_notice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (localway_notice_rv1.getVisibility() == View.VISIBLE) {
                                    localway_notice_rv1.setVisibility(View.GONE);
                                    localway_notice_rv2.setVisibility(View.GONE);
                                } else {
                                    localway_notice_rv1.setVisibility(View.VISIBLE);
                                    localway_notice_rv2.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        if (overseaWayList.get(i).equals("USToUS")) {
                            localway_fee_notice.setVisibility(View.GONE);
                            localway_fee_tw.setText("0");
                            localway_fee_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                            TextView localway_fee_tv = convertView.findViewById(R.id.localway_fee_tv);

                            localway_fee_tv.setTextColor(getResources().getColor(R.color.q_gray53));

                            // For USToUS the local fee is zeroed in the sum as well as on screen.
                            localway_fee = 0;
                        }

                        //setting paytw
                        TextView second_pay_tw = convertView.findViewById(R.id.second_pay_tw);
                        // This is the second payment before system fee 2. Example: tax 100 +
                        // remittance 30 + US local 50 + overseas 200 + local 80 = 460. With system
                        // fee 2 at 20, second_total is 480. With a first total of 980, the card
                        // shows 1460.
                        int pay_total = taxFee + remittance_fee_tw_number + jplocalway_fee_number + oversea_fee + localway_fee;
                        int second_total = 0;

                        try {
                            int system_fee2_number = Integer.valueOf(system_fee2_tw.getText().toString());
                            second_total = system_fee2_number + pay_total;
                        } catch (Exception e) {
                            // If the system_fee2_tw text is not a whole number, second_total stays
                            // 0 and pay_total is reset to 0. The limit check further down then
                            // cannot switch this card to the unavailable layout.
                            pay_total = 0;
                        }

                        second_pay_tw.setText("台幣" + " " + mDecimalFormat.format(second_total) + " 起");

                        TextView total_tw = convertView.findViewById(R.id.total_tw);
                        total_tw.setText("台幣 " + mDecimalFormat.format(first_total + second_total) + " 起");

                        //setting event
                        LinearLayout linearLayout_event = convertView.findViewById(R.id.linearLayout_event);

                        // all_event_key_List, all_event_title_List and all_event_link_List are
                        // read by the same index. They must stay aligned and equal in length.
                        for (int j = 0; j < all_event_key_List.size(); j++) {

                            View event_convertView = getLayoutInflater().inflate(R.layout.item_page_cost_event, null);

                            TextView title_tv = event_convertView.findViewById(R.id.title_tv);

                            title_tv.setText(all_event_title_List.get(j));

                            // This is a copy of j for the click listener, which runs after the
                            // loop has moved on.
                            final int finalJ = j;

                            RelativeLayout relativeLayout_event = event_convertView.findViewById(R.id.relativeLayout_event);
                            relativeLayout_event.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", BaseConfig.getDomain() + all_event_link_List.get(finalJ));
                                    startActivity(intent);
                                }
                            });

                            // useEvent is parsed again for every event. Event keys listed in it
                            // switch that row from the unconform state to the conform state. An
                            // empty array leaves every row unconform.
                            JSONArray useEvent = new JSONArray(jsonObject_oversea.getString("useEvent"));

                            if (useEvent.length() > 0) {
                                for (int n = 0; n < useEvent.length(); n++) {
                                    if (useEvent.getString(n).equals(all_event_key_List.get(j))) {

                                        LinearLayout linearLayout_unconform = event_convertView.findViewById(R.id.linearLayout_unconform);
                                        linearLayout_unconform.setVisibility(View.GONE);

                                        LinearLayout linearLayout_conform = event_convertView.findViewById(R.id.linearLayout_conform);
                                        linearLayout_conform.setVisibility(View.VISIBLE);

                                        title_tv.setTextColor(getResources().getColor(R.color.q_gray44));

                                    }
                                }
                            }
                            linearLayout_event.addView(event_convertView);
                        }

                        // The limit check runs only when details has systemFee1. pay_total here
                        // covers tax, remittance and the three shipping fees. It does not include
                        // system fee 2 or the first payment.
                        if (jsonObject_details.has("systemFee1") && pay_total > afteePriceLimitTW) {
                            //UnavailableLayout
                            TextView unavailable_title_hint_tv = convertView.findViewById(R.id.unavailable_title_hint_tv);
                            unavailable_title_hint_tv.setText("(選擇的付款方式無法使用)");

                            //setting oversea_tw
                            TextView unavailable_oversea_tv = convertView.findViewById(R.id.unavailable_oversea_tv);
                            switch (overseaWayList.get(i)) {
                                case "air":
                                    unavailable_oversea_tv.setText("空運");
                                    break;
                                case "USToUS":
                                    unavailable_oversea_tv.setText("美國寄美國");
                                    break;
                            }

                            if (jsonObject_details.has("interestFee1")) {
                                TextView unavailable_systemfee1_tv = convertView.findViewById(R.id.unavailable_systemfee1_tv);
                                TextView unavailable_systemfee2_tv = convertView.findViewById(R.id.unavailable_systemfee2_tv);
                                unavailable_systemfee1_tv.setText(getString(R.string.account_zero_card));
                                unavailable_systemfee2_tv.setText(getString(R.string.account_zero_card));
                            }
                            LinearLayout linearLayout_unavailable_event = convertView.findViewById(R.id.linearLayout_unavailable_event);

                            for (int j = 0; j < all_event_key_List.size(); j++) {
                                View view = getLayoutInflater().inflate(R.layout.item_page_cost_event, null);
                                TextView title_tv = view.findViewById(R.id.title_tv);
                                title_tv.setText(all_event_title_List.get(j));
                                linearLayout_unavailable_event.addView(view);
                                // INVISIBLE hides the event rows but keeps their space in the
                                // layout.
                                linearLayout_unavailable_event.setVisibility(View.INVISIBLE);
                            }
                            linearLayout_available.setVisibility(View.GONE);
                            linearLayout_unavailable.setVisibility(View.VISIBLE);

                        } else {
                            linearLayout_available.setVisibility(View.VISIBLE);
                            linearLayout_unavailable.setVisibility(View.GONE);
                        }

                    } else {
                        //setting status oversea_tw
                        TextView unavailable_oversea_tv = convertView.findViewById(R.id.unavailable_oversea_tv);
                        switch (overseaWayList.get(i)) {
                            case "air":
                                unavailable_oversea_tv.setText("空運");
                                break;
                            case "USToUS":
                                unavailable_oversea_tv.setText("美國寄美國");
                                break;
                        }

                        //setting status system_fee_tv
                        if (jsonObject_details.has("interestFee1")) {
                            TextView unavailable_systemfee1_tv = convertView.findViewById(R.id.unavailable_systemfee1_tv);
                            TextView unavailable_systemfee2_tv = convertView.findViewById(R.id.unavailable_systemfee2_tv);
                            unavailable_systemfee1_tv.setText(getString(R.string.account_zero_card));
                            unavailable_systemfee2_tv.setText(getString(R.string.account_zero_card));
                        } else if (cost_payment.equals("1")) {
                            LinearLayout unavailable_systemfee1_ly = convertView.findViewById(R.id.unavailable_systemfee1_ly);
                            LinearLayout unavailable_systemfee2_ly = convertView.findViewById(R.id.unavailable_systemfee2_ly);
                            unavailable_systemfee1_ly.setVisibility(View.GONE);
                            unavailable_systemfee2_ly.setVisibility(View.GONE);
                        }

                        LinearLayout linearLayout_unavailable_event = convertView.findViewById(R.id.linearLayout_unavailable_event);
                        for (int j = 0; j < all_event_key_List.size(); j++) {
                            View view = getLayoutInflater().inflate(R.layout.item_page_cost_event, null);
                            TextView title_tv = view.findViewById(R.id.title_tv);
                            title_tv.setText(all_event_title_List.get(j));
                            linearLayout_unavailable_event.addView(view);
                            linearLayout_unavailable_event.setVisibility(View.INVISIBLE);
                        }
                        linearLayout_available.setVisibility(View.GONE);
                        linearLayout_unavailable.setVisibility(View.VISIBLE);
                    }
                    // A card is attached only after every step above succeeds. A JSONException
                    // anywhere, including a missing useEvent, drops the whole card for this way.
                    linearLayout_result.addView(convertView);
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
            }
            // The result area is shown even if every way failed and the container is empty.
            relativeLayout_result.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

}
