package tw.com.telnotor.jpshopping;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;

public class JpItemPageActivity extends FragmentActivity {
    private String id, cost_payment;
    private String zingala_url;
    private RelativeLayout relativeLayout_result;
    private List<String> all_event_key_List, all_event_title_List, all_event_link_List;
    private LinearLayout linearLayout_result;
    private int afteePriceLimitTW;
    private TextView exchange_rate;
    final DecimalFormat mDecimalFormat;

    /**
     * Builds one cost row per shipping way from the cost response and fills linearLayout_result.
     * "data", "details" and each way's entry arrive as JSON strings that are parsed again here. If
     * any of these outer fields is missing or cannot be parsed, the error is logged and
     * relativeLayout_result is not made visible.
     */
    private void parseCostJson(String costjson) {
        try {
            JSONObject cost = new JSONObject(costjson);
            JSONObject data = new JSONObject(cost.getString("data"));
            JSONObject details = new JSONObject(data.getString("details"));

            exchange_rate.setText(details.getString("exchangeRate"));

            // Clears rows from an earlier call so that parsing again replaces the rows instead of
            // appending to them.
            linearLayout_result.removeAllViews();
            JSONObject overseaWay = new JSONObject(details.getString("overseaWay"));
            // This fixed order sets the order of the rows on screen. A key missing from overseaWay
            // throws at getString and only that row is skipped.
            List<String> overseaWayList = new ArrayList();
            overseaWayList.add("air");
            overseaWayList.add("sea");
            overseaWayList.add("jppost");
            overseaWayList.add("EMS");
            overseaWayList.add("JPToJP");
            for (int i = 0; i < overseaWayList.size(); i++) {
                // a broken entry is logged and skipped, the other shipping ways are still shown
                try {
                    JSONObject overseaWayDetails = new JSONObject(overseaWay.getString(overseaWayList.get(i)));
                    LayoutInflater mInflater = getLayoutInflater();
                    // Inflating with a null root means the layout_ attributes on the item root are
                    // not applied.
                    View view = mInflater.inflate(R.layout.item_page_cost_result, null);

                    LinearLayout linearLayout_available = view.findViewById(R.id.linearLayout_available);
                    LinearLayout linearLayout_unavailable = view.findViewById(R.id.linearLayout_unavailable);

                    // Any "use" value other than the string "true" goes to the unavailable branch
                    // at the end.
                    if (overseaWayDetails.getString("use").equals("true")) {
                        switch (overseaWayList.get(i)) {
                            case "air":
                                ((TextView) view.findViewById(R.id.oversea_tv)).setText("空運");
                                break;
                            case "sea":
                                ((TextView) view.findViewById(R.id.oversea_tv)).setText("海運");
                                break;
                            case "jppost":
                                ((TextView) view.findViewById(R.id.oversea_tv)).setText("郵局海運");
                                break;
                            case "EMS":
                                ((TextView) view.findViewById(R.id.oversea_tv)).setText("EMS空運");
                                break;
                            case "JPToJP":
                                ((TextView) view.findViewById(R.id.oversea_tv)).setText("日本寄日本");
                                break;
                        }
                        ((TextView) view.findViewById(R.id.price_jp)).setText("日幣 " + mDecimalFormat.format(Double.parseDouble(details.getString("wonPriceJP"))));
                        ((TextView) view.findViewById(R.id.price_tw)).setText("台幣 " + mDecimalFormat.format(Double.parseDouble(details.getString("wonPriceTW"))));

                        if (overseaWayDetails.has("couponJP")) {
                            if (!overseaWayDetails.getString("couponJP").equals("0")) {
                                // wonPriceJP, wonPriceTW, couponJP and couponTW must be
                                // whole-number strings here, because Integer.valueOf throws
                                // NumberFormatException, which neither catch block handles.
                                // couponTW must be present whenever couponJP is not "0". Example:
                                // 1000 - 50 gives a discounted price of 950.
                                int couponJP = Integer.valueOf(details.getString("wonPriceJP")) - Integer.valueOf(overseaWayDetails.getString("couponJP"));
                                int couponTW = Integer.valueOf(details.getString("wonPriceTW")) - Integer.valueOf(overseaWayDetails.getString("couponTW"));
                                ((TextView) view.findViewById(R.id.discount_price_jp)).setText("日幣 " + mDecimalFormat.format(couponJP));
                                ((TextView) view.findViewById(R.id.discount_price_tw)).setText("台幣 " + mDecimalFormat.format(couponTW));
                                ((TextView) view.findViewById(R.id.price_jp)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                ((TextView) view.findViewById(R.id.price_tw)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                ((RelativeLayout) view.findViewById(R.id.amounts_tag)).setVisibility(View.VISIBLE);
                            } else {
                                ((LinearLayout) view.findViewById(R.id.linearLayout_discount_price)).setVisibility(View.INVISIBLE);
                            }
                        } else {
                            ((LinearLayout) view.findViewById(R.id.linearLayout_discount_price)).setVisibility(View.INVISIBLE);
                        }

                        ((TextView) view.findViewById(R.id.service_fee_tw)).setText(details.getString("serviceFee"));
                        // The shared service fee is the default, and a per-way value replaces it
                        // and shows the service fee tag.
                        if (overseaWayDetails.has("serviceFee")) {
                            ((TextView) view.findViewById(R.id.service_fee_tw)).setText(overseaWayDetails.getString("serviceFee"));
                            ((RelativeLayout) view.findViewById(R.id.service_fee_tag)).setVisibility(View.VISIBLE);
                        }

                        // interestFee1 takes precedence over systemFee1. Per-way fees replace the
                        // shared ones, and both labels use the account_zero_card text.
                        if (details.has("interestFee1")) {
                            ((TextView) view.findViewById(R.id.system_fee1_tw)).setText(details.getString("interestFee1"));
                            ((TextView) view.findViewById(R.id.system_fee2_tw)).setText(details.getString("interestFee2"));

                            if (overseaWayDetails.has("interestFee1")) {
                                ((TextView) view.findViewById(R.id.system_fee1_tw)).setText(overseaWayDetails.getString("interestFee1"));
                            }
                            if (overseaWayDetails.has("interestFee2")) {
                                ((TextView) view.findViewById(R.id.system_fee2_tw)).setText(overseaWayDetails.getString("interestFee2"));
                            }

                            ((TextView) view.findViewById(R.id.system_fee1_tv)).setText(getString(R.string.account_zero_card));
                            ((TextView) view.findViewById(R.id.system_fee2_tv)).setText(getString(R.string.account_zero_card));

                            ImageView btn = view.findViewById(R.id.system_fee1_notice);
                            btn.setVisibility(View.VISIBLE);
                            RelativeLayout notice_rv1 = view.findViewById(R.id.system_fee1_notice_rv1);
                            RelativeLayout notice_rv2 = view.findViewById(R.id.system_fee1_notice_rv2);
                            ((TextView) view.findViewById(R.id.system_fee1_notice_tv)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // zingala_url is read when the click happens, not when the row
                                    // is built.
                                    Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", zingala_url);
                                    startActivity(intent);
                                }
                            });
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Both notice rows are toggled together, so they are always
                                    // shown or hidden as a pair.
                                    if (notice_rv1.getVisibility() == View.VISIBLE) {
                                        notice_rv1.setVisibility(View.GONE);
                                        notice_rv2.setVisibility(View.GONE);
                                    } else {
                                        notice_rv1.setVisibility(View.VISIBLE);
                                        notice_rv2.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                        } else if (details.has("systemFee1")) {
                            ((TextView) view.findViewById(R.id.system_fee1_tw)).setText(details.getString("systemFee1"));
                            ((TextView) view.findViewById(R.id.system_fee2_tw)).setText(details.getString("systemFee2"));

                            if (overseaWayDetails.has("systemFee1")) {
                                ((TextView) view.findViewById(R.id.system_fee1_tw)).setText(overseaWayDetails.getString("systemFee1"));
                            }
                            if (overseaWayDetails.has("systemFee2")) {
                                ((TextView) view.findViewById(R.id.system_fee2_tw)).setText(overseaWayDetails.getString("systemFee2"));
                            }

                            // Zeroing the texts also zeroes these fees in both payment sums,
                            // because the sums parse the TextViews.
                            if (overseaWayList.get(i).equals("JPToJP")) {
                                ((TextView) view.findViewById(R.id.system_fee1_tw)).setText("0");
                                ((TextView) view.findViewById(R.id.system_fee2_tw)).setText("0");
                                ((TextView) view.findViewById(R.id.system_fee1_tw)).setTextColor(getResources().getColor(R.color.q_gray53));
                                ((TextView) view.findViewById(R.id.system_fee2_tw)).setTextColor(getResources().getColor(R.color.q_gray53));
                                ((TextView) view.findViewById(R.id.system_fee1_tv)).setTextColor(getResources().getColor(R.color.q_gray53));
                                ((TextView) view.findViewById(R.id.system_fee2_tv)).setTextColor(getResources().getColor(R.color.q_gray53));
                            }

                        } else {
                            ((TextView) view.findViewById(R.id.system_fee1_tv)).setVisibility(View.GONE);
                            ((TextView) view.findViewById(R.id.system_fee1_tw)).setVisibility(View.GONE);
                            ((LinearLayout) view.findViewById(R.id.linearLayout_system_fee2)).setVisibility(View.GONE);
                        }
                        // First payment is wonPriceTW minus couponTW, plus the service fee and
                        // system fee 1. Example: 1000 - 50 + 30 + 20 = 1000. The fees are read
                        // back from the TextViews, so per-way overrides and the JPToJP zeroes set
                        // above are counted, and this must run after those texts are final.
                        // couponTW is subtracted whenever it is present, even if couponJP is "0"
                        // or absent. If a step fails to parse, the sum reached so far is kept.
                        // With 1000, 50 and 30 and an unparsable system fee 1, the result is 980.
                        int first_pay_price = 0;
                        try {

                            first_pay_price = Integer.valueOf(details.getString("wonPriceTW"));

                            if (overseaWayDetails.has("couponTW"))
                                first_pay_price = first_pay_price - Integer.valueOf(overseaWayDetails.getString("couponTW"));
                            first_pay_price = first_pay_price + Integer.valueOf(((TextView) view.findViewById(R.id.service_fee_tw)).getText().toString());
                            first_pay_price = first_pay_price + Integer.valueOf(((TextView) view.findViewById(R.id.system_fee1_tw)).getText().toString());
                        } catch (Exception e) {

                        }
                        ((TextView) view.findViewById(R.id.first_pay_tw)).setText("台幣 " + mDecimalFormat.format(first_pay_price));

                        ((TextView) view.findViewById(R.id.won_tax_tw)).setText(details.getString("wonTax"));
                        if (overseaWayDetails.has("wonTax")) {
                            ((TextView) view.findViewById(R.id.won_tax_tw)).setText(overseaWayDetails.getString("wonTax"));
                        }

                        // The tax is read from the TextView so that the per-way wonTax set just
                        // above wins over the shared value.
                        int wonTaxTW = Integer.valueOf(((TextView) view.findViewById(R.id.won_tax_tw)).getText().toString());
                        ((TextView) view.findViewById(R.id.remittance_fee_jp)).setText("日幣 " + mDecimalFormat.format(Double.parseDouble(details.getString("remittanceFeeJP"))));
                        ((TextView) view.findViewById(R.id.remittance_fee_tw)).setText("台幣 " + mDecimalFormat.format(Double.parseDouble(details.getString("remittanceFeeTW"))));
                        // The per-way remittance fee replaces both the shown amounts and the
                        // number used in the second payment.
                        int remittanceFeeTW = Integer.valueOf(details.getString("remittanceFeeTW"));
                        if (overseaWayDetails.has("remittanceFeeTW")) {
                            ((TextView) view.findViewById(R.id.remittance_fee_jp)).setText("日幣 " + mDecimalFormat.format(Double.parseDouble(overseaWayDetails.getString("remittanceFeeJP"))));
                            ((TextView) view.findViewById(R.id.remittance_fee_tw)).setText("台幣 " + mDecimalFormat.format(Double.parseDouble(overseaWayDetails.getString("remittanceFeeTW"))));
                            remittanceFeeTW = Integer.valueOf(overseaWayDetails.getString("remittanceFeeTW"));
                        }

                        ((TextView) view.findViewById(R.id.jplocalway_fee_jp)).setText("日幣 " + mDecimalFormat.format(Double.parseDouble(details.getString("localwayFeeJP"))));
                        ((TextView) view.findViewById(R.id.jplocalway_fee_tw)).setText("台幣 " + mDecimalFormat.format(Double.parseDouble(details.getString("localwayFeeJPTW"))));
                        // The per-way Japanese local fee replaces both the shown amounts and the
                        // number used in the second payment.
                        int localwayFeeJPTW = Integer.valueOf(details.getString("localwayFeeJPTW"));
                        if (overseaWayDetails.has("localwayFeeJPTW")) {
                            ((TextView) view.findViewById(R.id.jplocalway_fee_jp)).setText("日幣 " + mDecimalFormat.format(Double.parseDouble(overseaWayDetails.getString("localwayFeeJP"))));
                            ((TextView) view.findViewById(R.id.jplocalway_fee_tw)).setText("台幣 " + mDecimalFormat.format(Double.parseDouble(overseaWayDetails.getString("localwayFeeJPTW"))));
                            localwayFeeJPTW = Integer.valueOf(overseaWayDetails.getString("localwayFeeJPTW"));
                        }

                        TextView overseaFeeTw = view.findViewById(R.id.oversea_fee_tw);

                        // Without a per-way overseaFee, 0 is summed and the TextView keeps its
                        // layout text.
                        int overseaFee = 0;
                        if (overseaWayDetails.has("overseaFee")) {
                            overseaFeeTw.setText(overseaWayDetails.getString("overseaFee"));
                            overseaFee = Integer.valueOf(overseaWayDetails.getString("overseaFee"));
                        }
                        if (overseaWayDetails.has("overseaEventMessage")) {
                            ((RelativeLayout) view.findViewById(R.id.oversea_fee_tag)).setVisibility(View.VISIBLE);
                        }
                        if (overseaWayList.get(i).equals("JPToJP")) {
                            overseaFeeTw.setTextColor(getResources().getColor(R.color.q_gray53));
                            ((TextView) view.findViewById(R.id.oversea_fee_tv)).setTextColor(getResources().getColor(R.color.q_gray53));
                        }
                        ((TextView) view.findViewById(R.id.localway_fee_tw)).setText(details.getString("localwayFee") + " 起");
                        int localwayFee = Integer.valueOf(details.getString("localwayFee"));
                        ImageView btn = view.findViewById(R.id.localway_fee_notice);
                        RelativeLayout notice_rv1 = view.findViewById(R.id.localway_notice_rv1);
                        RelativeLayout notice_rv2 = view.findViewById(R.id.localway_notice_rv2);
                        ((TextView) view.findViewById(R.id.localway_notice_tv)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201006");
                                startActivity(intent);
                            }
                        });
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (notice_rv1.getVisibility() == View.VISIBLE) {
                                    notice_rv1.setVisibility(View.GONE);
                                    notice_rv2.setVisibility(View.GONE);
                                } else {
                                    notice_rv1.setVisibility(View.VISIBLE);
                                    notice_rv2.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        // For jppost, EMS and JPToJP, the local fee is shown as 0 and removed from
                        // the second payment. This must follow the assignment at 221, which it
                        // overrides.
                        if (overseaWayList.get(i).equals("jppost") || overseaWayList.get(i).equals("EMS") || overseaWayList.get(i).equals("JPToJP")) {
                            btn.setVisibility(View.GONE);
                            ((TextView) view.findViewById(R.id.localway_fee_tw)).setText("0");
                            ((TextView) view.findViewById(R.id.localway_fee_tw)).setTextColor(getResources().getColor(R.color.q_gray53));
                            ((TextView) view.findViewById(R.id.localway_fee_tv)).setTextColor(getResources().getColor(R.color.q_gray53));
                            localwayFee = 0;
                        }

                        // Second payment is system fee 2 plus the tax, remittance, Japanese local,
                        // overseas and local fees. Example: 100 + 30 + 20 + 200 + 50 = 400 before
                        // fees, and with system fee 2 of 10 the second payment is 410. If system
                        // fee 2 cannot be parsed, second_pay_tw stays 0 and after_eps_price_tw is
                        // reset to 0, so the limit check below compares 0.
                        int second_pay_tw = 0;
                        // second payment without system fee 2; also compared with the payment limit below
                        int after_eps_price_tw = wonTaxTW + remittanceFeeTW + localwayFeeJPTW + overseaFee + localwayFee;
                        try {
                            second_pay_tw = Integer.valueOf(((TextView) view.findViewById(R.id.system_fee2_tw)).getText().toString()) + after_eps_price_tw;
                        } catch (Exception e) {
                            after_eps_price_tw = 0;
                        }
                        ((TextView) view.findViewById(R.id.second_pay_tw)).setText("台幣 " + mDecimalFormat.format(second_pay_tw) + " 起");
                        ((TextView) view.findViewById(R.id.total_tw)).setText("台幣 " + mDecimalFormat.format(first_pay_price + second_pay_tw) + " 起");

                        LinearLayout linearLayout_event = view.findViewById(R.id.linearLayout_event);
                        // The three event lists are indexed together, so they must have the same
                        // length and order.
                        for (int a = 0; a < all_event_key_List.size(); a++) {
                            LayoutInflater mInflater_event = getLayoutInflater();
                            View event_view = mInflater_event.inflate(R.layout.item_page_cost_event, null);
                            TextView title_tv = event_view.findViewById(R.id.title_tv);
                            title_tv.setText(all_event_title_List.get(a));
                            // The listener needs a final copy of the loop index.
                            final int b = a;
                            RelativeLayout relativeLayout_event = event_view.findViewById(R.id.relativeLayout_event);
                            relativeLayout_event.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", BaseConfig.getDomain() + all_event_link_List.get(b));
                                    startActivity(intent);
                                }
                            });

                            // A missing "useEvent" throws JSONException, which drops this whole
                            // way's row rather than only the event. Events whose key appears in
                            // useEvent are switched to the conforming look.
                            JSONArray useEvent = new JSONArray(overseaWayDetails.getString("useEvent"));
                            if (useEvent.length() > 0) {
                                for (int c = 0; c < useEvent.length(); c++) {
                                    if (useEvent.getString(c).equals(all_event_key_List.get(a))) {
                                        ((LinearLayout) event_view.findViewById(R.id.linearLayout_unconform)).setVisibility(View.GONE);
                                        ((LinearLayout) event_view.findViewById(R.id.linearLayout_conform)).setVisibility(View.VISIBLE);
                                        title_tv.setTextColor(getResources().getColor(R.color.q_gray44));
                                    }
                                }
                            }

                            linearLayout_event.addView(event_view);
                        }

                        // Without systemFee1, the row is always shown as available.
                        if (details.has("systemFee1")) {
                            // The payment limit applies only when systemFee1 is present, not in
                            // the interestFee1 branch. The amount compared leaves out system fee
                            // 2. Exceeding the limit replaces the available layout with the
                            // unavailable one.
                            if (after_eps_price_tw > afteePriceLimitTW) {
                                ((TextView) view.findViewById(R.id.unavailable_title_hint_tv)).setText("(選擇的付款方式無法使用)");
                                switch (overseaWayList.get(i)) {
                                    case "air":
                                        ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("空運");
                                        break;
                                    case "sea":
                                        ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("海運");
                                        break;
                                    case "jppost":
                                        ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("郵局海運");
                                        break;
                                    case "EMS":
                                        ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("EMS空運");
                                        break;
                                    case "JPToJP":
                                        ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("日本寄日本");
                                        break;
                                }

                                if (details.has("interestFee1")) {
                                    ((TextView) view.findViewById(R.id.unavailable_systemfee1_tv)).setText(getString(R.string.account_zero_card));
                                    ((TextView) view.findViewById(R.id.unavailable_systemfee2_tv)).setText(getString(R.string.account_zero_card));
                                }

                                LinearLayout linearLayout_unavailable_event = view.findViewById(R.id.linearLayout_unavailable_event);
                                // The event rows are added but their container is made INVISIBLE,
                                // so it keeps its space without showing. With empty event lists,
                                // the container keeps its layout visibility.
                                for (int a = 0; a < all_event_key_List.size(); a++) {
                                    LayoutInflater mInflater_event = getLayoutInflater();
                                    View event_view = mInflater_event.inflate(R.layout.item_page_cost_event, null);
                                    TextView title_tv = event_view.findViewById(R.id.title_tv);
                                    title_tv.setText(all_event_title_List.get(a));
                                    linearLayout_unavailable_event.addView(event_view);
                                    linearLayout_unavailable_event.setVisibility(View.INVISIBLE);
                                }
                                linearLayout_available.setVisibility(View.GONE);
                                linearLayout_unavailable.setVisibility(View.VISIBLE);
                            } else {
                                linearLayout_available.setVisibility(View.VISIBLE);
                                linearLayout_unavailable.setVisibility(View.GONE);
                            }
                        } else {
                            linearLayout_available.setVisibility(View.VISIBLE);
                            linearLayout_unavailable.setVisibility(View.GONE);
                        }
                    } else {


                        switch (overseaWayList.get(i)) {
                            case "air":
                                ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("空運");
                                break;
                            case "sea":
                                ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("海運");
                                break;
                            case "jppost":
                                ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("郵局海運");
                                break;
                            case "EMS":
                                ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("EMS空運");
                                break;
                            case "JPToJP":
                                ((TextView) view.findViewById(R.id.unavailable_oversea_tv)).setText("日本寄日本");
                                break;
                        }

                        if (details.has("interestFee1")) {
                            ((TextView) view.findViewById(R.id.unavailable_systemfee1_tv)).setText(getString(R.string.account_zero_card));
                            ((TextView) view.findViewById(R.id.unavailable_systemfee2_tv)).setText(getString(R.string.account_zero_card));
                        } else if (cost_payment.equals("1")) {
                            ((LinearLayout) view.findViewById(R.id.unavailable_systemfee1_ly)).setVisibility(View.GONE);
                            ((LinearLayout) view.findViewById(R.id.unavailable_systemfee2_ly)).setVisibility(View.GONE);
                        }

                        LinearLayout linearLayout_unavailable_event = view.findViewById(R.id.linearLayout_unavailable_event);
                        for (int a = 0; a < all_event_key_List.size(); a++) {
                            LayoutInflater mInflater_event = getLayoutInflater();
                            View event_view = mInflater_event.inflate(R.layout.item_page_cost_event, null);
                            TextView title_tv = event_view.findViewById(R.id.title_tv);
                            title_tv.setText(all_event_title_List.get(a));
                            linearLayout_unavailable_event.addView(event_view);
                            linearLayout_unavailable_event.setVisibility(View.INVISIBLE);
                        }
                        linearLayout_available.setVisibility(View.GONE);
                        linearLayout_unavailable.setVisibility(View.VISIBLE);
                    }

                    // A row is added only if nothing above threw JSONException.
                    linearLayout_result.addView(view);
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
            }
            // Shown even when every row was skipped, so the result area can appear empty.
            relativeLayout_result.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }
}
