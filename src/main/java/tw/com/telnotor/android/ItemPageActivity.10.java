package tw.com.telnotor.android;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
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

/**
 * Item page that shows the shipping cost estimate, one card per overseas method.
 */
public class ItemPageActivity extends FragmentActivity {

    private String id;
    private TextView exchange_rate;

    /**
     * Compared with "1" when a method is unavailable, to decide whether the system fee hints stay.
     */
    private String cost_payment;

    /**
     * Parallel lists indexed together: key for matching useEvent, title for display, link for the
     * web view.
     */
    private List<String> all_event_key_List;
    private List<String> all_event_title_List;
    private List<String> all_event_link_List;

    private LinearLayout linearLayout_result;

    private RelativeLayout relativeLayout_result;

    private String zingala_url;
    /**
     * Upper bound in TWD for the second-pay fees when details has systemFee1.
     */
    private int afteePriceLimitTW;
    final DecimalFormat mDecimalFormat;

    /**
     * 調用運費試算 API的返回值
     * 解析, 設值, 動態產生 view
     */
    private void parseCostJson(String result) {

        try {

            // data, details, overseaWay and each way are read with getString and parsed again. A
            // nested object and a string holding JSON text both parse the same way here.
            JSONObject jsonObject = new JSONObject(result);

            // 解析資料
            JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));

            // 解析details~data內
            JSONObject jsonObject_details = new JSONObject(jsonObject_data.getString("details"));

            // 取得匯率
            exchange_rate.setText(jsonObject_details.getString("exchangeRate"));

            // 清除result畫面
            linearLayout_result.removeAllViews();

            // overseaWay有五種可以解析
            JSONObject jsonObject_overseaWay = new JSONObject(jsonObject_details.getString("overseaWay"));

            // 固定五種
            List<String> method = new ArrayList<>();

            method.add("air");
            method.add("sea");
            method.add("jppost");
            method.add("EMS");
            method.add("JPToJP");

            // The order of the method list is the order of the cards on screen.
            for (int i = 0; i < method.size(); i++) {

                // 單一運送方式解析失敗時只記錄, 繼續處理下一種
                try {
                    JSONObject jsonObject_way = new JSONObject(jsonObject_overseaWay.getString(method.get(i)));

                    // Each method gets its own inflated card, which is added to
                    // linearLayout_result only after all its fields are set.
                    View result_view = getLayoutInflater().inflate(R.layout.item_page_cost_result, null);

                    LinearLayout available_layout = (LinearLayout) result_view.findViewById(R.id.linearLayout_available); // 可以使用時 顯示的layout
                    LinearLayout unavailable_layout = (LinearLayout) result_view.findViewById(R.id.linearLayout_unavailable); // 不可以使用時 顯示的layout

                    // 設值
                    if (jsonObject_way.getString("use").equals("true")) {

                        // 可以用時
                        // 設定運送方式
                        TextView oversea_tv = (TextView) result_view.findViewById(R.id.oversea_tv);
                        switch (method.get(i)) {
                            case "air":
                                oversea_tv.setText("空運");
                                break;
                            case "sea":
                                oversea_tv.setText("海運");
                                break;
                            case "jppost":
                                oversea_tv.setText("郵局海運");
                                break;
                            case "EMS":
                                oversea_tv.setText("EMS空運");
                                break;
                            case "JPToJP":
                                oversea_tv.setText("日本寄日本");
                                break;

                        }

                        TextView price_jp = (TextView) result_view.findViewById(R.id.price_jp);
                        TextView price_tw = (TextView) result_view.findViewById(R.id.price_tw);
                        price_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("wonPriceJP"))));
                        price_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("wonPriceTW"))));

                        // coupon相關
                        if (jsonObject_way.has("couponJP")) {

                            // 如果有日幣折扣
                            if (!jsonObject_way.getString("couponJP").equals("0")) {
                                // Integer.valueOf is used here while the display above uses
                                // Double.parseDouble, so a price with decimals throws
                                // NumberFormatException. For example, wonPriceJP 5000 minus
                                // couponJP 500 shows 4500. couponTW must be present whenever
                                // couponJP is not "0", or getString throws and this card is
                                // skipped.
                                int discount_price_jp = (Integer.valueOf(jsonObject_details.getString("wonPriceJP")) - Integer.valueOf(jsonObject_way.getString("couponJP")));
                                int discount_price_tw = (Integer.valueOf(jsonObject_details.getString("wonPriceTW")) - Integer.valueOf(jsonObject_way.getString("couponTW")));

                                TextView discount_price_jp_tv = (TextView) result_view.findViewById(R.id.discount_price_jp);
                                TextView discount_price_tw_tv = (TextView) result_view.findViewById(R.id.discount_price_tw);
                                discount_price_jp_tv.setText("日幣 " + mDecimalFormat.format(discount_price_jp));
                                discount_price_tw_tv.setText("台幣 " + mDecimalFormat.format(discount_price_tw));

                                // 原日幣 台幣 打橫線
                                price_jp.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                price_tw.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                                // 顯示coupon tag
                                RelativeLayout amounts_tag = (RelativeLayout) result_view.findViewById(R.id.amounts_tag);
                                amounts_tag.setVisibility(View.VISIBLE);
                            } else {

                                // 隱藏
                                LinearLayout linearLayout_discount_price = (LinearLayout) result_view.findViewById(R.id.linearLayout_discount_price);
                                linearLayout_discount_price.setVisibility(View.INVISIBLE);
                            }
                        } else {

                            // 隱藏
                            LinearLayout linearLayout_discount_price = (LinearLayout) result_view.findViewById(R.id.linearLayout_discount_price);
                            linearLayout_discount_price.setVisibility(View.INVISIBLE);
                        }

                        // 設值service fee
                        TextView service_fee = (TextView) result_view.findViewById(R.id.service_fee_tw);
                        // The details value is the default; a per-way serviceFee replaces it and
                        // shows the service fee tag.
                        service_fee.setText(jsonObject_details.getString("serviceFee"));

                        if (jsonObject_way.has("serviceFee")) {
                            service_fee.setText(jsonObject_way.getString("serviceFee"));

                            RelativeLayout service_fee_tag = (RelativeLayout) result_view.findViewById(R.id.service_fee_tag);
                            service_fee_tag.setVisibility(View.VISIBLE);
                        }

                        // 設值system fee

                        TextView system_fee1 = (TextView) result_view.findViewById(R.id.system_fee1_tw);
                        TextView system_fee2 = (TextView) result_view.findViewById(R.id.system_fee2_tw);

                        // interestFee1 takes precedence over systemFee1. Both branches write into
                        // the same system_fee1 and system_fee2 views that the pay sums read later.
                        if (!jsonObject_details.has("interestFee1")) {  // 沒有interestFee1 時設system Fee

                            // system Fee 有值時設值
                            if (jsonObject_details.has("systemFee1")) {

                                // 設值
                                system_fee1.setText(jsonObject_details.getString("systemFee1"));
                                // When systemFee1 is present, systemFee2 is required. A missing
                                // key throws JSONException, the inner catch logs it, and this
                                // method's card is never added.
                                system_fee2.setText(jsonObject_details.getString("systemFee2"));

                                // 如果有折抵則顯示折抵後的金額
                                if (jsonObject_way.has("systemFee1")) {
                                    system_fee1.setText(jsonObject_way.getString("systemFee1"));
                                }

                                // 如果有折抵則顯示折抵後的金額
                                if (jsonObject_way.has("systemFee2")) {
                                    system_fee2.setText(jsonObject_way.getString("systemFee2"));
                                }

                                // 日寄日 system Fee 皆為0
                                if (method.get(i).equals("JPToJP")) {
                                    system_fee1.setText("0");
                                    system_fee2.setText("0");

                                    system_fee1.setTextColor(getResources().getColor(R.color.q_gray53));
                                    system_fee2.setTextColor(getResources().getColor(R.color.q_gray53));

                                    // 同步改變字體顏色
                                    TextView system_fee1_tv = (TextView) result_view.findViewById(R.id.system_fee1_tv);
                                    TextView system_fee2_tv = (TextView) result_view.findViewById(R.id.system_fee2_tv);

                                    system_fee1_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                                    system_fee2_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                                }

                            } else {    // 沒有systemFee1 時隱藏

                                TextView system_fee1_tv = (TextView) result_view.findViewById(R.id.system_fee1_tv);
                                LinearLayout linearLayout_system_fee2 = (LinearLayout) result_view.findViewById(R.id.linearLayout_system_fee2);

                                system_fee1.setVisibility(View.GONE);
                                system_fee1_tv.setVisibility(View.GONE);
                                linearLayout_system_fee2.setVisibility(View.GONE);

                            }
                        } else {

                            // 顯示interestFee

                            system_fee1.setText(jsonObject_details.getString("interestFee1"));
                            system_fee2.setText(jsonObject_details.getString("interestFee2"));

                            // 如果有折抵則顯示折抵後的金額
                            if (jsonObject_way.has("interestFee1")) {
                                system_fee1.setText(jsonObject_way.getString("interestFee1"));
                            }

                            // 如果有折抵則顯示折抵後的金額
                            if (jsonObject_way.has("interestFee2")) {
                                system_fee2.setText(jsonObject_way.getString("interestFee2"));
                            }

                            TextView system_fee1_tv = (TextView) result_view.findViewById(R.id.system_fee1_tv);
                            TextView system_fee2_tv = (TextView) result_view.findViewById(R.id.system_fee2_tv);

                            system_fee1_tv.setText(getString(R.string.account_zero_card));
                            system_fee2_tv.setText(getString(R.string.account_zero_card));

                            // 顯示提示圖示 改成連結提示

                            ImageView system_fee1_notice = (ImageView) result_view.findViewById(R.id.system_fee1_notice);
                            system_fee1_notice.setVisibility(View.VISIBLE);

                            final RelativeLayout system_fee1_notice_rv1 = (RelativeLayout) result_view.findViewById(R.id.system_fee1_notice_rv1); //系統手續費灰色段第一塊
                            final RelativeLayout system_fee1_notice_rv2 = (RelativeLayout) result_view.findViewById(R.id.system_fee1_notice_rv2); //系統手續費灰色段第二塊

                            // 設值連結提示
                            TextView system_fee1_notice_tv = (TextView) result_view.findViewById(R.id.system_fee1_notice_tv);
                            system_fee1_notice_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The notice link opens zingala_url as it is when clicked, not
                                    // as it was when the card was built.
                                    Intent webview = new Intent(ItemPageActivity.this, ItemWebviewNoClickActivity.class);

                                    webview.putExtra("url", zingala_url);
                                    startActivity(webview);

                                }
                            });

                            // 提示圖示打開關閉
                            system_fee1_notice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // rv1 visibility is the toggle state, and both grey blocks
                                    // always change together.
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


                        // 設值first pay | second pay
                        TextView first_pay_tw = (TextView) result_view.findViewById(R.id.first_pay_tw);

                        // first pay 台幣 輸出不應有小數點, 須將變數轉成int, 防止 string 空值

                        int costStrFirstPay = 0;
                        try {
                            costStrFirstPay = Integer.valueOf(jsonObject_details.getString("wonPriceTW"));
                            // Subtraction happens whenever couponTW is present. It does not depend
                            // on the couponJP "0" check used for the strike-through display.
                            if (jsonObject_way.has("couponTW")) { // 有coupon的情況下: 應該要換算coupon之後的台幣
                                costStrFirstPay = costStrFirstPay - Integer.valueOf((jsonObject_way.getString("couponTW")));
                            }

                            // Both fee values are read back from their text views, so the service
                            // and system fee overrides and the JPToJP zeroing must run before this
                            // line. For example, wonPriceTW 1000 minus couponTW 100, plus
                            // serviceFee 50 and systemFee1 30, gives 980. If either view text is
                            // not an integer, the sum is dropped and costStrFirstPay keeps the
                            // coupon-adjusted price.
                            costStrFirstPay = Integer.valueOf(service_fee.getText().toString())
                                    + costStrFirstPay + Integer.valueOf(system_fee1.getText().toString());  // 第一次支付金額 = (wonPriceTW折扣) + serviceFee + systemFee1
                        } catch (Exception e) {

                        }

                        first_pay_tw.setText("台幣 " + mDecimalFormat.format(costStrFirstPay));

                        TextView won_tax_tw = (TextView) result_view.findViewById(R.id.won_tax_tw);
                        // The details value is the default and a per-way wonTax overrides it.
                        won_tax_tw.setText(jsonObject_details.getString("wonTax"));

                        // 如果有折抵則顯示折抵後
                        if (jsonObject_way.has("wonTax")) {

                            won_tax_tw.setText(jsonObject_way.getString("wonTax"));
                        }

                        // Integer.valueOf throws NumberFormatException, which neither catch
                        // handles, so a non-integer wonTax leaves this method before the remaining
                        // methods are built. The value is read from the view, so the per-way
                        // override above is what gets summed.
                        int costStrWonTax = Integer.valueOf(won_tax_tw.getText().toString());
                        TextView remittance_fee_jp = (TextView) result_view.findViewById(R.id.remittance_fee_jp);
                        TextView remittance_fee_tw = (TextView) result_view.findViewById(R.id.remittance_fee_tw);
                        remittance_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("remittanceFeeJP"))));
                        remittance_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("remittanceFeeTW"))));
                        int costStrRemittanceFeeTW = Integer.valueOf(jsonObject_details.getString("remittanceFeeTW"));

                        // 如果有折抵則顯示折抵後
                        if (jsonObject_way.has("remittanceFeeTW")) {

                            // The override is triggered by remittanceFeeTW but also reads
                            // remittanceFeeJP. If that key is missing, the card is dropped.
                            remittance_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_way.getString("remittanceFeeJP"))));
                            remittance_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_way.getString("remittanceFeeTW"))));
                            costStrRemittanceFeeTW = Integer.valueOf(jsonObject_way.getString("remittanceFeeTW"));
                        }

                        // 日本國內運費 (折合台幣)
                        int costStrLocalway = 0;
                        TextView jplocalway_fee_jp = (TextView) result_view.findViewById(R.id.jplocalway_fee_jp);
                        TextView jplocalway_fee_tw = (TextView) result_view.findViewById(R.id.jplocalway_fee_tw);

                        jplocalway_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("localwayFeeJP"))));
                        jplocalway_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("localwayFeeJPTW"))));
                        costStrLocalway = Integer.valueOf(jsonObject_details.getString("localwayFeeJPTW")); // 用TW

                        // 如果有折抵則顯示折抵後
                        if (jsonObject_way.has("localwayFeeJPTW")) {

                            // Same pattern as remittance: localwayFeeJPTW triggers the override,
                            // and localwayFeeJP must also be present.
                            jplocalway_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_way.getString("localwayFeeJP"))));
                            jplocalway_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_way.getString("localwayFeeJPTW"))));
                            costStrLocalway = Integer.valueOf(jsonObject_way.getString("localwayFeeJPTW")); // 用TW
                        }

                        // 國際運費 (折合台幣)
                        TextView oversea_fee_tw = (TextView) result_view.findViewById(R.id.oversea_fee_tw);
                        // Without overseaFee, the sum uses 0 and the view keeps its inflated text.
                        int costStrOversea = 0;

                        // 有 overseaFee 時
                        if (jsonObject_way.has("overseaFee")) {
                            oversea_fee_tw.setText(jsonObject_way.getString("overseaFee"));
                            costStrOversea = Integer.valueOf(jsonObject_way.getString("overseaFee"));
                        }

                        // 國際運費 活動文字說明
                        if (jsonObject_way.has("overseaEventMessage")) {

                            RelativeLayout oversea_fee_tag = (RelativeLayout) result_view.findViewById(R.id.oversea_fee_tag);
                            oversea_fee_tag.setVisibility(View.VISIBLE);
                        }

                        // 日本寄日本
                        if (method.get(i).equals("JPToJP")) {

                            TextView oversea_fee_tv = (TextView) result_view.findViewById(R.id.oversea_fee_tv);
                            oversea_fee_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                            oversea_fee_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                        }

                        // 地方運費

                        TextView localway_fee_tw = (TextView) result_view.findViewById(R.id.localway_fee_tw);
                        // The local fee is a starting amount, so the suffix marks it as "from".
                        // The sum below uses the bare number.
                        localway_fee_tw.setText(jsonObject_details.getString("localwayFee") + " 起");

                        int costStrLocalwayFee = Integer.valueOf(jsonObject_details.getString("localwayFee"));

                        final ImageView localway_fee_notice = (ImageView) result_view.findViewById(R.id.localway_fee_notice);  // 地方的notice icon
                        final RelativeLayout localway_notice_rv1 = (RelativeLayout) result_view.findViewById(R.id.localway_notice_rv1);
                        final RelativeLayout localway_notice_rv2 = (RelativeLayout) result_view.findViewById(R.id.localway_notice_rv2);

                        TextView localway_notice_tv = (TextView) result_view.findViewById(R.id.localway_notice_tv);
                        localway_notice_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent webview = new Intent(ItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                webview.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201006");
                                startActivity(webview);

                            }
                        });

                        // 地方提示圖示打開關閉
                        localway_fee_notice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Same toggle as the system fee notice: rv1 decides and both
                                // blocks follow.
                                if (localway_notice_rv1.getVisibility() == View.VISIBLE) {

                                    localway_notice_rv1.setVisibility(View.GONE);
                                    localway_notice_rv2.setVisibility(View.GONE);

                                } else {
                                    localway_notice_rv1.setVisibility(View.VISIBLE);
                                    localway_notice_rv2.setVisibility(View.VISIBLE);
                                }

                            }
                        });

                        // These three methods force the local fee to 0 for both the display and
                        // the sum. This must stay before the second-pay total is computed.
                        if (method.get(i).equals("jppost") || method.get(i).equals("EMS") || method.get(i).equals("JPToJP")) { // 郵局運送、EMS、和日寄日 地方運費為0
                            localway_fee_tw.setText("0");

                            localway_fee_notice.setVisibility(View.GONE);  // 如果有等於0的狀況, 隱藏 localway_fee_notice 這個icon

                            localway_fee_tw.setTextColor(getResources().getColor(R.color.q_gray53));

                            // 同步改變字體顏色
                            TextView localway_fee_tv = (TextView) result_view.findViewById(R.id.localway_fee_tv);
                            localway_fee_tv.setTextColor(getResources().getColor(R.color.q_gray53));

                            costStrLocalwayFee = 0;
                        }

                        TextView second_pay_tw = (TextView) result_view.findViewById(R.id.second_pay_tw);
                        // For example, wonTax 100 + remittance 30 + local 200 + oversea 500 +
                        // local fee 80 gives 910. systemFee2 is added separately below, and this
                        // subtotal alone is what gets compared against afteePriceLimitTW.
                        int costStrSecondPayFees = costStrWonTax + costStrRemittanceFeeTW + costStrLocalway + costStrOversea + costStrLocalwayFee;
                        int costStrSecondPay = 0;

                        // If system_fee2 text is not an integer, costStrSecondPay stays 0 and
                        // costStrSecondPayFees is set to 0. That also keeps the afteePriceLimitTW
                        // check below from switching to the unavailable layout.
                        try {

                            costStrSecondPay = Integer.valueOf(system_fee2.getText().toString()) + costStrSecondPayFees;   // 第二次支付金額 = (稅)+(匯費)+(國內運費)+(國際運費)+(地方運費)+systemFee2
                        } catch (Exception e) {
                            costStrSecondPayFees = 0;
                        }

                        // The trailing suffix marks the second pay as a minimum, since it includes
                        // the local fee.
                        second_pay_tw.setText("台幣 " + mDecimalFormat.format(costStrSecondPay) + " 起");

                        TextView total_tw = (TextView) result_view.findViewById(R.id.total_tw);
                        // This continues the examples above: a first pay of 980 plus a second pay
                        // of 930 shows 1910.
                        total_tw.setText("台幣 " + mDecimalFormat.format(costStrFirstPay + costStrSecondPay) + " 起");


                        // 活動
                        LinearLayout linearLayout_event = (LinearLayout) result_view.findViewById(R.id.linearLayout_event);

                        // 條列部分

                        for (int f = 0; f < all_event_key_List.size(); f++) {

                            View event_view = getLayoutInflater().inflate(R.layout.item_page_cost_event, null);

                            TextView event_title = (TextView) event_view.findViewById(R.id.title_tv);
                            event_title.setText(all_event_title_List.get(f));

                            // 設定點擊
                            RelativeLayout relativeLayout_event = (RelativeLayout) event_view.findViewById(R.id.relativeLayout_event);
                            // The anonymous listener can only capture an effectively final copy of
                            // the loop index.
                            final int finalF = f;
                            relativeLayout_event.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent webview = new Intent(ItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                    // Event links are joined to BaseConfig.getDomain(), so the
                                    // list entries are expected to be paths.
                                    webview.putExtra("url", BaseConfig.getDomain() + all_event_link_List.get(finalF));
                                    startActivity(webview);
                                }
                            });

                            // 取得符合活動

                            JSONArray jsonArray_useEvent = new JSONArray(jsonObject_way.getString("useEvent"));

                            if (jsonArray_useEvent.length() > 0) {

                                for (int g = 0; g < jsonArray_useEvent.length(); g++) {

                                    // Only keys listed in useEvent switch an event from the
                                    // unconform row to the conform row.
                                    if (jsonArray_useEvent.getString(g).equals(all_event_key_List.get(f))) {

                                        LinearLayout event_unconform = (LinearLayout) event_view.findViewById(R.id.linearLayout_unconform); // 不符合的活動
                                        event_unconform.setVisibility(View.GONE);
                                        LinearLayout event_conform = (LinearLayout) event_view.findViewById(R.id.linearLayout_conform); // 符合的活動
                                        event_conform.setVisibility(View.VISIBLE);

                                        event_title.setTextColor(getResources().getColor(R.color.q_gray44));
                                    }
                                }
                            }

                            linearLayout_event.addView(event_view);
                        }

                        // 有systemFee1 且金額超過 afteePriceLimitTW 時, 改顯示無法使用的畫面
                        if (jsonObject_details.has("systemFee1") && costStrSecondPayFees > afteePriceLimitTW) {

                            TextView unavailable_title_hint_tv = (TextView) result_view.findViewById(R.id.unavailable_title_hint_tv);
                            unavailable_title_hint_tv.setText("(選擇的付款方式無法使用)");

                            TextView unavailable_oversea_tv = (TextView) result_view.findViewById(R.id.unavailable_oversea_tv);
                            switch (method.get(i)) {
                                case "air":
                                    unavailable_oversea_tv.setText("空運");
                                    break;
                                case "sea":
                                    unavailable_oversea_tv.setText("海運");
                                    break;
                                case "jppost":
                                    unavailable_oversea_tv.setText("郵局海運");
                                    break;
                                case "EMS":
                                    unavailable_oversea_tv.setText("EMS空運");
                                    break;
                                case "JPToJP":
                                    unavailable_oversea_tv.setText("日本寄日本");
                                    break;
                            }

                            if (jsonObject_details.has("interestFee1")) {

                                TextView system_fee1_tv = (TextView) result_view.findViewById(R.id.unavailable_systemfee1_tv);
                                TextView system_fee2_tv = (TextView) result_view.findViewById(R.id.unavailable_systemfee2_tv);

                                system_fee1_tv.setText(getString(R.string.account_zero_card));
                                system_fee2_tv.setText(getString(R.string.account_zero_card));
                            }

                            LinearLayout linearLayout_unavailable_event = (LinearLayout) result_view.findViewById(R.id.linearLayout_unavailable_event);

                            for (int f = 0; f < all_event_key_List.size(); f++) {

                                View event_view = getLayoutInflater().inflate(R.layout.item_page_cost_event, null);

                                TextView event_title = (TextView) event_view.findViewById(R.id.title_tv);
                                event_title.setText(all_event_title_List.get(f));

                                linearLayout_unavailable_event.addView(event_view);
                                // INVISIBLE hides the titles while keeping the list's space in the
                                // layout.
                                linearLayout_unavailable_event.setVisibility(View.INVISIBLE);
                            }

                            available_layout.setVisibility(View.GONE);
                            unavailable_layout.setVisibility(View.VISIBLE);

                        } else {
                            available_layout.setVisibility(View.VISIBLE);
                            unavailable_layout.setVisibility(View.GONE);
                        }

                        linearLayout_result.addView(result_view);

                    } else {

                        // 無法用時

                        // 設定運送方式

                        TextView unavailable_oversea_tv = (TextView) result_view.findViewById(R.id.unavailable_oversea_tv);
                        switch (method.get(i)) {
                            case "air":
                                unavailable_oversea_tv.setText("空運");
                                break;
                            case "sea":
                                unavailable_oversea_tv.setText("海運");
                                break;
                            case "jppost":
                                unavailable_oversea_tv.setText("郵局海運");
                                break;
                            case "EMS":
                                unavailable_oversea_tv.setText("EMS空運");
                                break;
                            case "JPToJP":
                                unavailable_oversea_tv.setText("日本寄日本");
                                break;
                        }

                        // 設定文字提示
                        if (jsonObject_details.has("interestFee1")) {

                            TextView system_fee1_tv = (TextView) result_view.findViewById(R.id.unavailable_systemfee1_tv);
                            TextView system_fee2_tv = (TextView) result_view.findViewById(R.id.unavailable_systemfee2_tv);

                            system_fee1_tv.setText(getString(R.string.account_zero_card));
                            system_fee2_tv.setText(getString(R.string.account_zero_card));
                        } else if (cost_payment.equals("1")) {    // 一次付款

                            LinearLayout left_hint_layout1 = (LinearLayout) result_view.findViewById(R.id.unavailable_systemfee1_ly);
                            LinearLayout left_hint_layout2 = (LinearLayout) result_view.findViewById(R.id.unavailable_systemfee2_ly);

                            left_hint_layout1.setVisibility(View.GONE);
                            left_hint_layout2.setVisibility(View.GONE);
                        }

                        LinearLayout linearLayout_event = (LinearLayout) result_view.findViewById(R.id.linearLayout_unavailable_event);

                        for (int f = 0; f < all_event_key_List.size(); f++) {

                            View event_view = getLayoutInflater().inflate(R.layout.item_page_cost_event, null);

                            TextView event_title = (TextView) event_view.findViewById(R.id.title_tv);
                            event_title.setText(all_event_title_List.get(f));

                            linearLayout_event.addView(event_view);
                            linearLayout_event.setVisibility(View.INVISIBLE);
                        }

                        available_layout.setVisibility(View.GONE);
                        unavailable_layout.setVisibility(View.VISIBLE);

                        linearLayout_result.addView(result_view);

                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
            }

            // Shown after the loop, even if every method failed and no card was added.
            relativeLayout_result.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            // Failure before the loop leaves the result container in its previous visibility.
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }


}
