package tw.com.telnotor.android;

import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.Glide;
import java.util.List;
import tw.com.telnotor.library.MinMaxFilter;

public class ItemBidWoneOrderActivity extends AppCompatActivity {
    private String id;
    private String coupon_id;
    private LinearLayout linearLayout_coupon;
    private List<String> use_coupon_id;
    private List<String> use_coupon_img;
    private List<String> use_coupon_abstract;
    private List<String> use_coupon_end_time;
    private List<String> use_coupon_memo;
    private List<String> use_coupon_percent;
    private List<String> use_coupon_price;
    private List<View> use_coupon_view;

    private Boolean Paid;
    private Boolean in_48hours;
    private Boolean have_fish_coupon;
    private LinearLayout relativeLayout7_coupon;
    private RelativeLayout relativeLayout_coupon_show_more;
    private TextView order_coupon_discount_tv;
    private TextView order_coupon_discount;
    private String coupon_percent;
    private String coupon_price;
    private int last;
    private String WonPirceTw; //得標金
    private String SellerDiscount; //賣家咭優
    private String Reward;
    private List<RadioButton> use_coupon;
    private List<String> use_coupon_limit_price;
    private List<Boolean> Check_List;
    private List<String> WonPirce_List;
    private List<String> use_coupon_pay1;
    private List<String> use_coupon_i_transport;
    private String hint_paid;
    private TextView order_reward1;
    private EditText order_reward2;
    private RelativeLayout relativeLayout8;
    private TextView order_total;
    private String serviceFee;
    private ImageView month_event_line;
    private TextView month_event_title;
    private TextView month_event_msg;
    private TextView month_event_link;
    private RelativeLayout relayout_month_event;
    private String select_use;
    private String aftee_system_fee; //系統手續費
    private int zero_card_installment_cost; //零利率刷卡手續費
    private String msg_label;
    private String msg_1w;
    private String msg_2w;
    private String msg_none;
    private String title_N;
    private String title_Y;
    private String event_alert;
    private String reward_set_20000;
    private String reward_set_10000;
    private String reward_set_5000;
    private String month_date;
    private String eventSellerDiscont;
    private String eventMemberDiscont;

    private void setCouponView(String i_transport) {

        order_coupon_discount_tv.setVisibility(View.GONE);
        order_coupon_discount.setVisibility(View.GONE);
        // Reset to the "no coupon" state, so rebuilding the list drops any earlier selection
        // before changeCouponUse() recomputes.
        coupon_id = "";
        coupon_percent = "0";
        coupon_price = "0";
        have_fish_coupon=false;
        View view = getLayoutInflater().inflate(R.layout.coupon_no_use, null);
        RadioButton radio = view.findViewById(R.id.rb);
        radio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (int i = 1; i < use_coupon.size(); i++) {
                        use_coupon.get(i).setChecked(false);
                    }
                    // Index 0 of every use_coupon_* list is the "no coupon" row, which is why the
                    // build loop starts at 1, and use_coupon and use_coupon_view are filled so
                    // their indexes match use_coupon_id.
                    coupon_id = use_coupon_id.get(0);
                    coupon_price = "0";
                    coupon_percent = use_coupon_percent.get(0);
                    // Clear any typed reward first, because the cap below changes with the
                    // selection.
                    order_reward2.setText("");
                    order_coupon_discount_tv.setVisibility(View.GONE);
                    order_coupon_discount.setVisibility(View.GONE);


                    have_fish_coupon = false;
                    // The amount left to pay is the won price minus the seller and both event
                    // discounts; for example, 1200 - 100 - 50 - 50 = 1000.
                    last = Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount)-Integer.valueOf(eventSellerDiscont)-Integer.valueOf(eventMemberDiscont);
                    if (last > 0 && !(Double.parseDouble(Reward) <= 0)) {

                        // The reward cap is the smaller of Reward and last; with last 1000, Reward
                        // 1500 caps at 1000 and Reward 300 caps at 300.
                        if (Double.parseDouble(Reward) > last) {

                            order_reward1.setText(last + getString(R.string.category_nt_dollar));
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", last + "")});
                            relativeLayout8.setVisibility(View.VISIBLE);

                        } else {
                            order_reward1.setText(Reward + getString(R.string.category_nt_dollar));
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", Reward + "")});
                            relativeLayout8.setVisibility(View.VISIBLE);

                        }
                    } else {
                        order_reward1.setText("0" + getString(R.string.category_nt_dollar));
                        order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "0")});
                        relativeLayout8.setVisibility(View.GONE);

                    }

                    setTotalCost();

                }



            }
        });


        // Clear before rebuilding so the radio and view lists line up again with use_coupon_id
        // from index 0.
        linearLayout_coupon.removeAllViews();
        use_coupon.clear();
        use_coupon_view.clear();

        linearLayout_coupon.addView(view);

        use_coupon.add(radio);
        use_coupon_view.add(view);

        for (int i = 1; i < use_coupon_id.size(); i++) {
            view = getLayoutInflater().inflate(R.layout.coupon_use, null);
            radio = view.findViewById(R.id.rb);
            FrameLayout frame = view.findViewById(R.id.frameLayout);
            TextView coupon_abstract = view.findViewById(R.id.coupon_abstract);
            TextView coupon_deadline = view.findViewById(R.id.coupon_deadline);
            TextView coupon_memo = view.findViewById(R.id.coupon_memo);
            ImageView img = view.findViewById(R.id.coupon_use);
            coupon_abstract.setText(use_coupon_abstract.get(i));
            coupon_deadline.setText(use_coupon_end_time.get(i));
            coupon_memo.setText(use_coupon_memo.get(i));
            Glide.with(this)
                    .load(use_coupon_img.get(i))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(img);

            int winnerPrice=0;
            for (int index=0;index<Check_List.size();index++){
                if(Check_List.get(index)){
                    winnerPrice+=Integer.valueOf(WonPirce_List.get(index));
                }
            }
            // A coupon stays selectable only if the summed price of the checked items reaches its
            // limit price; for example, checked items at 600 and 500 give 1100, so a coupon with a
            // 1200 limit is greyed out.
            if(winnerPrice < Double.valueOf(use_coupon_limit_price.get(i))){
                radio.setEnabled(false);
                frame.setVisibility(View.VISIBLE);
            }

            // The coupon's transport string must contain i_transport as a substring.
            if(!use_coupon_i_transport.get(i).contains(i_transport)){
                radio.setEnabled(false);
                frame.setVisibility(View.VISIBLE);
            }

            // Paid orders cannot take a percent coupon; only coupons whose percent is exactly "0"
            // pass this check.
            if(Paid &&!use_coupon_percent.get(i).equals("0")){
                radio.setEnabled(false);
                frame.setVisibility(View.VISIBLE);
            }

            // Outside the 48-hour window every coupon is disabled, leaving only the "no coupon"
            // row.
            if(!in_48hours){
                radio.setEnabled(false);
                frame.setVisibility(View.VISIBLE);
            }

            // Copy i so the listener can capture it; the loop variable cannot be captured.
            int finalI = i;
            radio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        // The radios sit in separately inflated rows, so exclusivity is kept by
                        // hand here; unchecking the others fires their listeners with isChecked
                        // false, which do nothing.
                        for (int i = 0; i < use_coupon.size(); i++) {
                            if (finalI != i) {
                                use_coupon.get(i).setChecked(false);
                            }
                        }

                        coupon_id = use_coupon_id.get(finalI);
                        coupon_price = use_coupon_price.get(finalI);
                        coupon_percent = use_coupon_percent.get(finalI);
                        order_reward2.setText("");

                        // Only a coupon with a nonzero fixed price and pay1 equal to "1" is
                        // deducted here; percent or other coupons set coupon_id and coupon_percent
                        // but show no discount line.
                        if ((!"".equals(coupon_price) && !"0".equals(coupon_price)) && use_coupon_pay1.get(finalI).equals("1")) {
                            have_fish_coupon = true;
                            order_coupon_discount_tv.setVisibility(View.VISIBLE);
                            order_coupon_discount_tv.setText(use_coupon_abstract.get(finalI));
                            order_coupon_discount.setVisibility(View.VISIBLE);

                            // the coupon never discounts more than what is left to pay
                            if ((Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount)-Integer.valueOf(eventSellerDiscont)-Integer.valueOf(eventMemberDiscont)) < Integer.valueOf(coupon_price)) {
                                // Clamp the fixed discount to what is still owed; for example, 800
                                // left and a 1000 coupon gives coupon_price 800, so last becomes 0
                                // and the reward row is hidden.
                                coupon_price = (Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount)-Integer.valueOf(eventSellerDiscont)-Integer.valueOf(eventMemberDiscont))+"";
                            }
                            order_coupon_discount.setText("-" + coupon_price + getString(R.string.category_nt_dollar));
                             changeCouponUse();

                        } else {
                            have_fish_coupon = false;
                            order_coupon_discount_tv.setVisibility(View.GONE);
                            order_coupon_discount.setVisibility(View.GONE);
                            changeCouponUse();
                        }



                    }


                }
            });


            linearLayout_coupon.addView(view);

            use_coupon.add(radio);
            use_coupon_view.add(view);

        }

        // With more than five entries, counting the "no coupon" row, rows from index 5 on stay
        // hidden until "show more" is tapped.
        if (use_coupon_id.size() > 5) {
            for (int i = 5; i < use_coupon_view.size(); i++) {
                use_coupon_view.get(i).setVisibility(View.GONE);
            }
            relativeLayout_coupon_show_more.setVisibility(View.VISIBLE);
            relativeLayout_coupon_show_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 5; i < use_coupon_view.size(); i++) {
                        use_coupon_view.get(i).setVisibility(View.VISIBLE);
                        relativeLayout_coupon_show_more.setVisibility(View.GONE);
                    }
                }
            });
        }

        relativeLayout7_coupon.setVisibility(View.VISIBLE);
        // Recompute the reward cap and total for the default no-coupon state, since no radio has
        // fired yet.
        changeCouponUse();




    }

    private void changeCouponUse(){
        if(have_fish_coupon){
            // The coupon price counts only for a fish coupon; for any other selection, last
            // ignores coupon_price.
            last = Integer.valueOf(WonPirceTw) - Integer.valueOf(coupon_price)-Integer.valueOf(SellerDiscount)-Integer.valueOf(eventSellerDiscont)-Integer.valueOf(eventMemberDiscont);
        }else{
            last = Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount)-Integer.valueOf(eventSellerDiscont)-Integer.valueOf(eventMemberDiscont);
        }
        Log.i("telnotor_debug","Reward:"+Reward);
        Log.i("telnotor_debug","last:"+last);
        // Reward is parsed as a decimal, so a value like "0.5" still shows the reward row, and
        // that string itself becomes the filter's upper bound.
        if (last > 0 && !(Double.parseDouble(Reward) <= 0)) {

            if (Double.parseDouble(Reward) > last) {
                order_reward1.setText(last + getString(R.string.category_nt_dollar));
                order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", last + "")});
                relativeLayout8.setVisibility(View.VISIBLE);
            } else {
                order_reward1.setText(Reward + getString(R.string.category_nt_dollar));
                order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", Reward)});
                relativeLayout8.setVisibility(View.VISIBLE);
            }
        } else {
            order_reward1.setText("0" + getString(R.string.category_nt_dollar));
            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "0")});
            relativeLayout8.setVisibility(View.GONE);
        }
        setTotalCost();
    }

    /**
     * Shows the 10000/20000 tier message for a total with service and payment fees removed; each
     * deduction has its own try, so a bad fee value skips only that step.
     */
    private void set_3pa_msg(String total,Boolean have){

        Log.i("telnotor_debug","3pa_msg :  "+total);
        try{
            if(have){

                relayout_month_event.setVisibility(View.VISIBLE);
                try{
                    // The service fee is taken off only for unpaid orders under 10000 whose fee
                    // string has more than one character.
                    if(!Paid &&serviceFee.length() > 1){
                        if(Integer.valueOf(WonPirceTw)<10000){
                            if(Integer.valueOf(WonPirceTw)<10000){
                                total=Integer.valueOf(total)-Integer.valueOf(serviceFee)+"";
                            }

                        }
                    }
                }catch (Exception e){
                    Log.i("telnotor_debug","3pa_msg Exception 1:  "+e);
                }
                try{
                    // Payment methods "1" and "4" remove the aftee system fee, and "2" removes the
                    // zero-rate card installment cost.
                    if(select_use.equals("1")){
                        total=Integer.valueOf(total)-Integer.valueOf(aftee_system_fee)+"";
                    }else if(select_use.equals("2")){
                        total=Integer.valueOf(total)-zero_card_installment_cost+"";
                    }else if(select_use.equals("4")){
                        total=Integer.valueOf(total)-Integer.valueOf(aftee_system_fee)+"";
                    }
                }catch (Exception e){
                    Log.i("telnotor_debug","3pa_msg Exception 2:  "+e);
                }

                if(Integer.valueOf(total) < 10000){
                    month_event_title.setText(msg_none);
                    month_event_msg.setVisibility(View.GONE);
                    month_event_link.setVisibility(View.GONE);
                    month_event_line.setVisibility(View.GONE);
                }else if(Integer.valueOf(total) >= 10000 && Integer.valueOf(total) < 20000){
                    month_event_msg.setVisibility(View.VISIBLE);
                    month_event_link.setVisibility(View.VISIBLE);
                    month_event_line.setVisibility(View.VISIBLE);
                    month_event_title.setText(msg_label);
                    month_event_msg.setText(msg_1w);
                }else if(Integer.valueOf(total) >= 20000){
                    month_event_msg.setVisibility(View.VISIBLE);
                    month_event_link.setVisibility(View.VISIBLE);
                    month_event_line.setVisibility(View.VISIBLE);

                    month_event_title.setText(msg_label);
                    month_event_msg.setText(msg_2w);
                }
            }else{
                relayout_month_event.setVisibility(View.GONE);
            }

        }catch (Exception e){
            Log.i("telnotor_debug","3pa Exception 2 :  "+e);
        }
    }


    /**
     * The passed total is kept only when select_use is not "0", "1", "2" or "4"; otherwise it is
     * rebuilt from order_total.
     */
    private void set_month_msg(String total,Boolean have){

        Log.i("telnotor_debug","month_msg :  "+total);
        try{
            if(!have){
                relayout_month_event.setVisibility(View.GONE);
            }else{
                relayout_month_event.setVisibility(View.VISIBLE);
                try{
                    if(select_use.equals("0")){
                        setTotalCost();
                        // order_total is read right after setTotalCost(), with the currency suffix
                        // stripped; paid orders add hint_paid back. For example, 9800 + 500 paid =
                        // 10300.
                        if(Paid) total=(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar),""))+Integer.valueOf(hint_paid))+"";
                        else total=Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar),""))+"";

                    }else if(select_use.equals("1")){
                        setTotalCost();
                        // Then the method fee comes off; for example, 9800 + 500 - 300 = 10000,
                        // which lands in the 10000 tier.
                        if(Paid) total=(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar),""))+Integer.valueOf(hint_paid)-Integer.valueOf(aftee_system_fee))+"";
                        else total=(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar),""))-Integer.valueOf(aftee_system_fee))+"";

                    }else if(select_use.equals("2")){
                        setTotalCost();
                        if(Paid) total=(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar),""))+Integer.valueOf(hint_paid)-zero_card_installment_cost)+"";
                        else total=(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar),""))-zero_card_installment_cost)+"";

                    }else if(select_use.equals("4")){
                        setTotalCost();
                        if(Paid) total=(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar),""))+Integer.valueOf(hint_paid)-Integer.valueOf(aftee_system_fee))+"";
                        else total=(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar),""))-Integer.valueOf(aftee_system_fee))+"";

                    }
                }catch (Exception e){
                    Log.i("telnotor_debug","month_msg Exception 2:  "+e);
                }
                // Tiers are 5000, 10000 and 20000, and each picks its reward_set value for the
                // alert.
                if(Integer.valueOf(total) < 5000){
                    month_event_title.setText(title_N);
                    month_event_msg.setVisibility(View.GONE);
                    month_event_link.setVisibility(View.GONE);
                    month_event_line.setVisibility(View.GONE);
                }else if(Integer.valueOf(total) >= 5000 && Integer.valueOf(total) < 10000){
                    month_event_msg.setVisibility(View.VISIBLE);
                    month_event_link.setVisibility(View.VISIBLE);
                    month_event_line.setVisibility(View.VISIBLE);
                    month_event_title.setText(title_Y);
                    // event_alert carries the ::paid::, ::reward:: and ::date:: placeholders,
                    // filled from the computed total, the tier reward and month_date.
                    month_event_msg.setText(event_alert.replace("::paid::",total).replace("::reward::",reward_set_5000).replace("::date::",month_date));

                }else if(Integer.valueOf(total) >= 10000 && Integer.valueOf(total) < 20000){
                    month_event_msg.setVisibility(View.VISIBLE);
                    month_event_link.setVisibility(View.VISIBLE);
                    month_event_line.setVisibility(View.VISIBLE);
                    month_event_title.setText(title_Y);
                    month_event_msg.setText(event_alert.replace("::paid::",total).replace("::reward::",reward_set_10000).replace("::date::",month_date));

                }else if(Integer.valueOf(total) >= 20000){
                    month_event_msg.setVisibility(View.VISIBLE);
                    month_event_link.setVisibility(View.VISIBLE);
                    month_event_line.setVisibility(View.VISIBLE);
                    month_event_title.setText(title_Y);
                    month_event_msg.setText(event_alert.replace("::paid::",total).replace("::reward::",reward_set_20000).replace("::date::",month_date));
                }
            }

        }catch (Exception e){
            Log.i("telnotor_debug","3pa Exception 2 :  "+e);
        }
    }

}
