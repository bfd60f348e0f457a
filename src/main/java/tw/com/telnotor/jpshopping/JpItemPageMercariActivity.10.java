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

public class JpItemPageMercariActivity extends AppCompatActivity {

    private RelativeLayout relativeLayout_result;
    private LinearLayout linearLayout_result;
    private String id;
    private TextView exchange_rate;
    /**
     * Titles, keys and links are kept in three lists that share one index per event.
     */
    private List<String> all_event_title_List;
    private List<String> all_event_key_List;
    private List<String> all_event_link_List;
    /**
     * The limit is compared with all_pay, not with the total shown to the user.
     */
    private int afteePriceLimitTW;
    private String cost_payment;
    private String zingala_url;
    final DecimalFormat mDecimalFormat;

    /**
     * Builds one cost row per shipping way from detailJson. A parse error in data, details,
     * exchangeRate or overseaWay stops the whole update. An error inside one way skips only that
     * way.
     */
    private void parseCostJson(final String detailJson) {
        try {

            JSONObject obj = new JSONObject(detailJson);
            JSONObject obj_data = new JSONObject(obj.getString("data"));
            JSONObject obj_details = new JSONObject(obj_data.getString("details"));
            //匯率
            exchange_rate.setText(obj_details.getString("exchangeRate"));
            // Old rows are cleared before rebuilding so repeated calls do not stack rows. If
            // overseaWay fails to parse right after this, the list stays empty and the result
            // layout is not shown.
            linearLayout_result.removeAllViews(); //清空現有結果
            final JSONObject obj_overseaWay = new JSONObject(obj_details.getString("overseaWay"));
            // The list order sets the row order. The keys must match the JSON exactly, including
            // case, as in "EMS" and "JPToJP".
            List<String> overseaWayList = new ArrayList<>();
            overseaWayList.add("air");
            overseaWayList.add("sea");
            overseaWayList.add("jppost");
            overseaWayList.add("EMS"); //ems空運
            overseaWayList.add("JPToJP"); //日本寄日本
            for(int i = 0 ; i < overseaWayList.size() ; i++) {
                try {
                    // getString returns a nested object as its JSON text, so re-parsing accepts
                    // the way either as an object or as a string holding JSON. The same pattern is
                    // used for data, details, overseaWay and useEvent. A key missing from
                    // overseaWay throws here, so that way gets no row at all.
                    final JSONObject obj_way = new JSONObject(obj_overseaWay.getString(overseaWayList.get(i)));
                    LayoutInflater inflater = getLayoutInflater();
                    View view = inflater.inflate(R.layout.item_page_cost_result, null);

                    LinearLayout linearLayout_available = (LinearLayout) view.findViewById(R.id.linearLayout_available);
                    LinearLayout linearLayout_unavailable = (LinearLayout) view.findViewById(R.id.linearLayout_unavailable);
                    // Android's getString turns a JSON boolean true into "true", so both true and
                    // "true" mean usable. Any other value shows the unavailable layout.
                    if (!obj_way.getString("use").equals("true")) { //此運送方式不可用
                        TextView oversea_tv = (TextView) view.findViewById(R.id.unavailable_oversea_tv);
                        switch(overseaWayList.get(i)) {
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
                        // interestFee1 in details switches the fee labels to the zero-card text.
                        // Hiding the system fee rows is reached only when interestFee1 is absent
                        // and cost_payment is "1".
                        if(obj_details.has("interestFee1")) {
                            TextView systemfee1_tv = (TextView) view.findViewById(R.id.unavailable_systemfee1_tv);
                            TextView systemfee2_tv = (TextView) view.findViewById(R.id.unavailable_systemfee2_tv);
                            systemfee1_tv.setText(getString(R.string.account_zero_card));
                            systemfee2_tv.setText(getString(R.string.account_zero_card));
                        }else if(cost_payment.equals("1")) {
                            LinearLayout systemfee1_ly = (LinearLayout) view.findViewById(R.id.unavailable_systemfee1_ly);
                            LinearLayout systemfee2_ly = (LinearLayout) view.findViewById(R.id.unavailable_systemfee2_ly);
                            systemfee1_ly.setVisibility(View.GONE);
                            systemfee2_ly.setVisibility(View.GONE);
                        }
                        LinearLayout linearLayout_event= (LinearLayout) view.findViewById(R.id.linearLayout_unavailable_event);
                        // The event rows are inflated but the container is made INVISIBLE, so it
                        // takes up space without showing. With an empty event list, the container
                        // keeps its inflated visibility.
                        for(int ii = 0 ; ii < all_event_key_List.size() ; ii++) {
                            LayoutInflater inflater_event = getLayoutInflater();
                            View view_eventActivity = inflater_event.inflate(R.layout.item_page_cost_event, null);
                            TextView title_tv = (TextView) view_eventActivity.findViewById(R.id.title_tv);
                            title_tv.setText(all_event_title_List.get(ii));
                            linearLayout_event.addView(view_eventActivity);
                            linearLayout_event.setVisibility(View.INVISIBLE);
                        }

                        linearLayout_available.setVisibility(View.GONE);
                        linearLayout_unavailable.setVisibility(View.VISIBLE);
                    }else {
                        TextView oversea_tv = (TextView) view.findViewById(R.id.oversea_tv);
                        switch (overseaWayList.get(i)) {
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
                        //日幣
                        TextView price_jp = (TextView) view.findViewById(R.id.price_jp);
                        TextView price_tw = (TextView) view.findViewById(R.id.price_tw);
                        // This is display only. The whole-number parse used for the payment sums
                        // comes later.
                        price_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(obj_details.getString("wonPriceJP"))));
                        //台幣
                        price_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(obj_details.getString("wonPriceTW"))));
                        // A missing couponJP or a value of "0" hides the discount block. INVISIBLE
                        // rather than GONE keeps its space, so rows line up.
                        if (!obj_way.has("couponJP")) { //沒有優惠，隱藏
                            LinearLayout discount_layout = (LinearLayout) view.findViewById(R.id.linearLayout_discount_price);
                            discount_layout.setVisibility(View.INVISIBLE);
                        }else {
                            if (!obj_way.getString("couponJP").equals("0")) {
                                // Here wonPriceJP, wonPriceTW, couponJP and couponTW must be
                                // whole-number strings, because Integer.valueOf accepts no decimal
                                // point. For example, 10000 - 500 = 9500 is shown as the
                                // discounted yen price.
                                int discount_jp = Integer.valueOf(obj_details.getString("wonPriceJP")) - Integer.valueOf(obj_way.getString("couponJP"));
                                int discount_tw = Integer.valueOf(obj_details.getString("wonPriceTW")) - Integer.valueOf(obj_way.getString("couponTW"));
                                TextView discount_price_jp = (TextView) view.findViewById(R.id.discount_price_jp);
                                TextView discount_price_tw = (TextView) view.findViewById(R.id.discount_price_tw);
                                discount_price_jp.setText("日幣 " + mDecimalFormat.format(discount_jp));
                                discount_price_tw.setText("台幣 " + mDecimalFormat.format(discount_tw));
                                price_jp.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //刪除線
                                price_tw.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //刪除線

                                RelativeLayout amounts_tag_rv = (RelativeLayout) view.findViewById(R.id.amounts_tag);
                                amounts_tag_rv.setVisibility(View.VISIBLE);
                            }else{
                                LinearLayout discount_layout = (LinearLayout) view.findViewById(R.id.linearLayout_discount_price);
                                discount_layout.setVisibility(View.INVISIBLE);
                            }
                        }

                        //服務費
                        TextView service_fee_tw = (TextView) view.findViewById(R.id.service_fee_tw);
                        // The details value is the default, and a per-way value replaces it. Tax,
                        // remittance and local shipping below follow the same order, so the
                        // override must come after the default.
                        service_fee_tw.setText(obj_details.getString("serviceFee"));
                        if(obj_way.has("serviceFee")) {
                            service_fee_tw.setText(obj_way.getString("serviceFee"));

                            RelativeLayout service_fee_tag_rv = (RelativeLayout) view.findViewById(R.id.service_fee_tag);
                            service_fee_tag_rv.setVisibility(View.VISIBLE);
                        }

                        //系統費
                        TextView system_fee1_tw = (TextView) view.findViewById(R.id.system_fee1_tw);
                        TextView system_fee2_tw = (TextView) view.findViewById(R.id.system_fee2_tw);
                        if (obj_details.has("interestFee1")) {
                            system_fee1_tw.setText(obj_details.getString("interestFee1"));
                            system_fee2_tw.setText(obj_details.getString("interestFee2"));

                            if (obj_way.has("interestFee1")) {
                                system_fee1_tw.setText(obj_way.getString("interestFee1"));
                            }
                            if (obj_way.has("interestFee2")) {
                                system_fee2_tw.setText(obj_way.getString("interestFee2"));
                            }

                            TextView system_fee1_tv = (TextView) view.findViewById(R.id.system_fee1_tv);
                            TextView system_fee2_tv = (TextView) view.findViewById(R.id.system_fee2_tv);
                            system_fee1_tv.setText(getString(R.string.account_zero_card));
                            system_fee2_tv.setText(getString(R.string.account_zero_card));

                            //相關說明連結
                            final ImageView notice_icon = (ImageView) view.findViewById(R.id.system_fee1_notice);
                            notice_icon.setVisibility(View.VISIBLE);
                            final RelativeLayout notice_rv1 = (RelativeLayout) view.findViewById(R.id.system_fee1_notice_rv1);
                            final RelativeLayout notice_rv2 = (RelativeLayout) view.findViewById(R.id.system_fee1_notice_rv2);
                            TextView notice_tv = (TextView) view.findViewById(R.id.system_fee1_notice_tv);
                            // This opens zingala_url as it is at click time, not when the row was
                            // built.
                            notice_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", zingala_url);
                                    startActivity(intent);
                                }
                            });
                            // Both notice blocks are toggled together, based on the state of the
                            // first.
                            notice_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(notice_rv1.getVisibility() == View.VISIBLE) {
                                        notice_rv1.setVisibility(View.GONE);
                                        notice_rv2.setVisibility(View.GONE);
                                    }else{
                                        notice_rv1.setVisibility(View.VISIBLE);
                                        notice_rv2.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }else{
                            // Without systemFee1, system_fee1_tw keeps its layout text and is
                            // still parsed at the first-payment sum. If that text is not a number,
                            // the sum stops before the fees are added.
                            if(!obj_details.has("systemFee1")) { //沒系統費
                                system_fee1_tw.setVisibility(View.GONE);
                                TextView system_fee1_tv = (TextView) view.findViewById(R.id.system_fee1_tv);
                                system_fee1_tv.setVisibility(View.GONE);
                                LinearLayout linearLayout_sf2 = (LinearLayout) view.findViewById(R.id.linearLayout_system_fee2);
                                linearLayout_sf2.setVisibility(View.GONE);
                            }else{
                                system_fee1_tw.setText(obj_details.getString("systemFee1"));
                                system_fee2_tw.setText(obj_details.getString("systemFee2"));
                                if(obj_way.has("systemFee1")) {
                                    system_fee1_tw.setText(obj_way.getString("systemFee1"));
                                }
                                if(obj_way.has("systemFee2")) {
                                    system_fee2_tw.setText(obj_way.getString("systemFee2"));
                                }
                                // This runs after the per-way overrides, so JPToJP always shows,
                                // and adds, zero for both system fees.
                                if(overseaWayList.get(i).equals("JPToJP")) { //日本寄日本 系統費顯示零
                                    system_fee1_tw.setText("0");
                                    system_fee2_tw.setText("0");
                                    system_fee1_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                                    system_fee2_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                                    TextView system_fee1_tv = (TextView) view.findViewById(R.id.system_fee1_tv);
                                    TextView system_fee2_tv = (TextView) view.findViewById(R.id.system_fee2_tv);
                                    system_fee1_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                                    system_fee2_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                                }
                            }
                        }

                        //一次付款
                        TextView first_pay_tw = (TextView) view.findViewById(R.id.first_pay_tw);
                        // The first payment is wonPriceTW minus couponTW plus serviceFee plus
                        // system fee 1. For example, 10000 - 300 + 150 + 200 = 10050. couponTW is
                        // subtracted whenever the key exists, even when couponJP is "0" and the
                        // discount block is hidden.
                        int first_pay = 0;
                        try {
                            first_pay = Integer.valueOf(obj_details.getString("wonPriceTW"));
                            //有折扣進到這部分
                            if (obj_way.has("couponTW")) {
                                first_pay -= Integer.valueOf(obj_way.getString("couponTW")); //來自優惠券的扣款
                            }
                            //加上服務費及系統費1
                            first_pay = Integer.valueOf(service_fee_tw.getText().toString()) + first_pay + Integer.valueOf(system_fee1_tw.getText().toString());
                        }catch(Exception e){
                        }
                        first_pay_tw.setText("台幣 "+mDecimalFormat.format(first_pay));

                        //稅金
                        TextView won_tax_tw = (TextView) view.findViewById(R.id.won_tax_tw);
                        won_tax_tw.setText(obj_details.getString("wonTax"));
                        if(obj_way.has("wonTax")) {
                            won_tax_tw.setText(obj_way.getString("wonTax"));
                        }

                        //匯款費
                        int func_wontax_value = Integer.valueOf(won_tax_tw.getText().toString());
                        TextView remittance_fee_jp = (TextView) view.findViewById(R.id.remittance_fee_jp);
                        TextView remittance_fee_tw = (TextView) view.findViewById(R.id.remittance_fee_tw);
                        remittance_fee_jp.setText("日幣 "+mDecimalFormat.format(Double.parseDouble(obj_details.getString("remittanceFeeJP"))));
                        remittance_fee_tw.setText("台幣 "+mDecimalFormat.format(Double.parseDouble(obj_details.getString("remittanceFeeTW"))));
                        int func_remittance_value = Integer.valueOf(obj_details.getString("remittanceFeeTW"));
                        // When remittanceFeeTW is present on the way, remittanceFeeJP must be
                        // present too, or the row is dropped.
                        if(obj_way.has("remittanceFeeTW")) {
                            remittance_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(obj_way.getString("remittanceFeeJP"))));
                            remittance_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(obj_way.getString("remittanceFeeTW"))));
                            func_remittance_value = Integer.valueOf(obj_way.getString("remittanceFeeTW"));
                        }

                        //日本地區運費
                        int func_localwayfee_value = 0;
                        TextView jplocalway_fee_jp = (TextView) view.findViewById(R.id.jplocalway_fee_jp);
                        TextView jplocalway_fee_tw = (TextView) view.findViewById(R.id.jplocalway_fee_tw);
                        jplocalway_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(obj_details.getString("localwayFeeJP"))));
                        jplocalway_fee_tw.setText("台幣 "+mDecimalFormat.format(Double.parseDouble(obj_details.getString("localwayFeeJPTW"))));
                        func_localwayfee_value = Integer.valueOf(obj_details.getString("localwayFeeJPTW"));
                        // When localwayFeeJPTW is present on the way, localwayFeeJP must be
                        // present too, or the row is dropped.
                        if (obj_way.has("localwayFeeJPTW")) {
                            jplocalway_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(obj_way.getString("localwayFeeJP"))));
                            jplocalway_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(obj_way.getString("localwayFeeJPTW"))));
                            func_localwayfee_value = Integer.valueOf(obj_way.getString("localwayFeeJPTW"));
                        }

                        //國際費用
                        int func_overseefee_value = 0;
                        TextView overseafee_tw = (TextView) view.findViewById(R.id.oversea_fee_tw);
                        // Without overseaFee, the fee adds 0 to all_pay and the TextView keeps its
                        // layout text.
                        if(obj_way.has("overseaFee")) {
                            overseafee_tw.setText(obj_way.getString("overseaFee"));
                            func_overseefee_value = Integer.valueOf(obj_way.getString("overseaFee"));

                        }
                        if(obj_way.has("overseaEventMessage")) {
                            RelativeLayout oversea_fee_tag_rv = (RelativeLayout) view.findViewById(R.id.oversea_fee_tag);
                            oversea_fee_tag_rv.setVisibility(View.VISIBLE);
                        }
                        //日本寄日本國際費用顯示灰色
                        if (overseaWayList.get(i).equals("JPToJP")) {
                            overseafee_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                            TextView oversea_fee_tv = (TextView) view.findViewById(R.id.oversea_fee_tv);
                            oversea_fee_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                        }

                        //日本在地取貨
                        int func_localwayfee_price = 0;
                        TextView localway_fee_tw = (TextView) view.findViewById(R.id.localway_fee_tw);
                        // The " 起" suffix is only display text. The value added to all_pay is the
                        // plain localwayFee.
                        localway_fee_tw.setText(obj_details.getString("localwayFee")+" 起");
                        func_localwayfee_price = Integer.valueOf(obj_details.getString("localwayFee"));

                        //在地取貨相關說明連結
                        final ImageView notice_icon2 = (ImageView) view.findViewById(R.id.localway_fee_notice);
                        final RelativeLayout notice_rv1 = (RelativeLayout) view.findViewById(R.id.localway_notice_rv1);
                        final RelativeLayout notice_rv2 = (RelativeLayout) view.findViewById(R.id.localway_notice_rv2);
                        TextView notice_tv2 = (TextView) view.findViewById(R.id.localway_notice_tv);
                        notice_tv2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                // The help page address is built from the configured domain on
                                // each click.
                                intent.putExtra("url", BaseConfig.getDomain()+"/help/index.php?page=201006");
                                startActivity(intent);
                            }
                        });
                        // Both local pickup notice blocks are toggled together, based on the state
                        // of the first.
                        notice_icon2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(notice_rv1.getVisibility() == View.VISIBLE) {
                                    notice_rv1.setVisibility(View.GONE);
                                    notice_rv2.setVisibility(View.GONE);
                                }else{
                                    notice_rv1.setVisibility(View.VISIBLE);
                                    notice_rv2.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        //郵局海運、EMS及日本寄日本 在地取貨歸零
                        if(overseaWayList.get(i).equals("jppost") || overseaWayList.get(i).equals("EMS") || overseaWayList.get(i).equals("JPToJP")){
                            notice_icon2.setVisibility(View.GONE);

                            localway_fee_tw.setText("0");
                            localway_fee_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                            TextView localway_fee_tv = (TextView) view.findViewById(R.id.localway_fee_tv);
                            localway_fee_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                            func_localwayfee_price=0;
                        }

                        //二次付款
                        TextView second_pay_tw = (TextView) view.findViewById(R.id.second_pay_tw);
                        //總結
                        int all_pay = func_wontax_value + func_remittance_value + func_localwayfee_value + func_overseefee_value + func_localwayfee_price;
                        int second_pay = 0;
                        // If system fee 2 does not parse as a whole number, second_pay stays 0 and
                        // all_pay is reset to 0. That reset means the check below can never mark
                        // the way unavailable.
                        try{
                            second_pay = Integer.valueOf(system_fee2_tw.getText().toString()) + all_pay; //加上系統費2
                        }catch(Exception e){
                            all_pay = 0;
                        }
                        //設定二次付款
                        second_pay_tw.setText("台幣 "+mDecimalFormat.format(second_pay) + " 起");
                        TextView total_tw = (TextView) view.findViewById(R.id.total_tw);
                        int total_all = first_pay+second_pay;
                        total_tw.setText("台幣 "+mDecimalFormat.format(total_all)+ " 起");

                        //判斷折扣是否要顯示
                        LinearLayout linearLayout_event= (LinearLayout) view.findViewById(R.id.linearLayout_event);
                        // The three event lists are indexed in parallel, so they must have the
                        // same length. An event is marked as conforming when its key appears in
                        // this way's useEvent array.
                        for( int ii = 0 ; ii < all_event_key_List.size() ; ii++) {
                            LayoutInflater inflater_event = getLayoutInflater();
                            View view_eventActivity = inflater_event.inflate(R.layout.item_page_cost_event, null);
                            TextView title_tv = (TextView) view_eventActivity.findViewById(R.id.title_tv);
                            title_tv.setText(all_event_title_List.get(ii));
                            RelativeLayout tv_click = (RelativeLayout) view_eventActivity.findViewById(R.id.relativeLayout_event);
                            // ii changes on each pass, so the listener captures a final copy to
                            // open the link of its own event.
                            final int finalI = ii;
                            tv_click.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(JpItemPageMercariActivity.this, ItemWebviewNoClickActivity.class);
                                    // The link is appended to the domain, so each entry is
                                    // expected to be a path beginning at the site root.
                                    intent.putExtra("url", BaseConfig.getDomain()+all_event_link_List.get(finalI));
                                    startActivity(intent);
                                }
                            });


                            // useEvent is required for each available way. If it is absent, the
                            // JSONException drops the whole row for that way, not just its event
                            // list.
                            JSONArray use_event = new JSONArray(obj_way.getString("useEvent"));
                            if(use_event.length() > 0) {
                                for (int iii = 0; iii < use_event.length(); iii++) {
                                    if (use_event.getString(iii).equals(all_event_key_List.get(ii))) {
                                        LinearLayout linearLayout_unconform = (LinearLayout) view_eventActivity.findViewById(R.id.linearLayout_unconform);
                                        linearLayout_unconform.setVisibility(View.GONE);
                                        LinearLayout linearLayout_conform = (LinearLayout) view_eventActivity.findViewById(R.id.linearLayout_conform);
                                        linearLayout_conform.setVisibility(View.VISIBLE);
                                        title_tv.setTextColor(getResources().getColor(R.color.q_gray44));
                                    }
                                }
                            }
                            linearLayout_event.addView(view_eventActivity);
                        }

                        //可用狀況
                        if(obj_details.has("systemFee1") && all_pay > afteePriceLimitTW) {
                            TextView unavailable_title_hint_tv = (TextView) view.findViewById(R.id.unavailable_title_hint_tv);
                            unavailable_title_hint_tv.setText("(選擇的付款方式無法使用)");
                            TextView oversea_tv2 = (TextView) view.findViewById(R.id.unavailable_oversea_tv);
                            switch (overseaWayList.get(i)) {
                                case "air":
                                    oversea_tv2.setText("空運");
                                    // The unavailable layout repeats the way name because it is a
                                    // separate set of views from the available one.
                                    break;
                                case "sea":
                                    oversea_tv2.setText("海運");
                                    break;
                                case "jppost":
                                    oversea_tv2.setText("郵局海運");
                                    break;
                                case "EMS":
                                    oversea_tv2.setText("EMS空運");
                                    break;
                                case "JPToJP":
                                    oversea_tv2.setText("日本寄日本");
                                    break;
                            }
                            if (obj_details.has("interestFee1")) {
                                TextView system_fee1_tv2 = (TextView) view.findViewById(R.id.unavailable_systemfee1_tv);
                                TextView system_fee2_tv2 = (TextView) view.findViewById(R.id.unavailable_systemfee2_tv);
                                system_fee1_tv2.setText(getString(R.string.account_zero_card));
                                system_fee2_tv2.setText(getString(R.string.account_zero_card));
                            }
                            LinearLayout linearLayout_event2 = (LinearLayout) view.findViewById(R.id.linearLayout_unavailable_event);
                            // The event titles are repeated here but kept INVISIBLE, matching the
                            // layout of a way that is unusable from the start.
                            for (int ii = 0; ii < all_event_key_List.size(); ii++) {
                                LayoutInflater inflater_event = getLayoutInflater();
                                View view_eventActivity = inflater_event.inflate(R.layout.item_page_cost_event, null);
                                TextView title_tv = (TextView) view_eventActivity.findViewById(R.id.title_tv);
                                title_tv.setText(all_event_title_List.get(ii));
                                linearLayout_event2.addView(view_eventActivity);
                                linearLayout_event2.setVisibility(View.INVISIBLE);

                            }
                            linearLayout_available.setVisibility(View.GONE);
                            linearLayout_unavailable.setVisibility(View.VISIBLE);
                        }else {
                            linearLayout_available.setVisibility(View.VISIBLE);
                            linearLayout_unavailable.setVisibility(View.GONE);
                        }
                    }
                    // The row is added only after it is fully built. A JSONException part way
                    // through leaves no partial row.
                    linearLayout_result.addView(view);
                }catch(JSONException e){
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
            }
            // The result area is shown once the loop ends, even if every way failed and no rows
            // were added.
            relativeLayout_result.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

}
