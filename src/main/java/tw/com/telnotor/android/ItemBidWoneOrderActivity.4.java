package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.library.AfteeWebview;
import tw.com.telnotor.library.MinMaxFilter;
import tw.com.telnotor.yahoo.AccountPersonalActivity;

public class ItemBidWoneOrderActivity extends AppCompatActivity {
    private TextView back, order_reward, order_first, order_total;
    private TextView order_transport_jp_hint, order_oversea_hint1, order_oversea_hint2,
            order_oversea_hint3, order_oversea_hint4, order_repackage_hint1, order_repackage_hint2;
    private TextView order_servicefee_event, order_isextend2pay_hint;
    private EditText order_reward2;
    private ToggleButton order_transport_jp1, order_transport_jp2, order_transport_jp3;
    private ToggleButton order_oversea1, order_oversea2, order_oversea3, order_oversea4;
    private ToggleButton order_isextend2pay1, order_isextend2pay2;
    private ToggleButton order_repackage1, order_repackage2;
    private AppCompatButton btn_reward_link, btn_first_pay;
    private RadioButton pay_account, pay_aftee, pay_credit_card, pay_zero_card;
    private CheckBox zero_card_cb;
    private TextView zero_card_hint1;
    private RadioButton zero_card_1, zero_card_3, zero_card_6, zero_card_9;
    private RadioButton zero_card_12, zero_card_18, zero_card_24, zero_card_30;
    private LinearLayout linearLayout_friend;
    private RelativeLayout pay_account_ly, pay_aftee_ly, pay_credit_card_ly,
            pay_zero_card_ly, relativeLayout7_event4, relativeLayout8, relativeLayout9_event,
            relativeLayout9_event2, relativeLayout10_event;
    /**
     * All four codes start out empty, meaning not chosen yet, and btn_first_pay refuses to submit
     * while any of them is empty.
     */
    private String oversea = "", isextend2pay = "", transport_jp = "", repackage = "", select_id = "";
    /**
     * last is the total before the reward deduction, and it is also the upper end of the reward
     * cap. all_total is set only on submit, as first_total minus the reward used.
     */
    private int last, all_total;
    private String serviceFee;
    //事件
    private TextView order_coupon_discount, order_coupon_discount_tv;
    private TextView event_seller_discount, event_seller_discount_tv;
    private TextView order_member_discount, order_member_discount_tv;

    private String id, WonPirceTw;
    /**
     * These are boxed Booleans that the listeners unbox. Each one must be set before a listener
     * fires, or unboxing null throws.
     */
    private Boolean have_coupon, have_fish_coupon, is_service_msg, Paid;
    private String coupon_price, coupon_id;
    private String aftee_action, aftee_from, aftee_service_fee, aftee_local_fee, aftee_reward;
    private String aftee_system_fee, aftee_paid;
    private ArrayList<String> aftee_aid;
    private Boolean aftee_check_use;
    private Boolean month_reward, event_3pa_notice_alert, membersday;
    private TextView aftee_event_hint;
    /**
     * select_use holds "0", "1", "2" or "4". These are the codes btn_first_pay dispatches on, and
     * the oversea "9" branch resets them.
     */
    private String hint_paid, select_use;
    private Boolean seller_discount, have_seller_discount, have_member_discount;
    private int zero_card_installment;
    private String SellerDiscount, eventSellerDiscont, eventMemberDiscont;
    private String Reward;
    private int use_reward, first_total;
    private List<Boolean> Check_List;
    private List<String> BcaId_List;
    private Boolean have_double_eleven, have_friend_recommend, have_gold_platinum, have_seller_mms;

    private AfteeWebview afteeWebview;

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Wires every control on the order screen. The handlers read the prices, flags and discount
     * strings in the fields, so these must be filled in before any of the toggles is set.
     */
    private void initListener(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each payment row passes its taps on to its radio button, so the whole row selects that
        // option.
        pay_account_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_account.setChecked(true);
            }
        });
        pay_zero_card_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_zero_card.setChecked(true);
            }
        });
        pay_aftee_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_aftee.setChecked(true);
            }
        });
        pay_credit_card_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_credit_card.setChecked(true);
            }
        });
        btn_reward_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=276");
                startActivity(intent);
            }
        });
        // Html.fromHtml collapses plain newlines, so they are turned into <br> to keep the string
        // resource's line breaks.
        order_repackage_hint1.setText(Html.fromHtml(getString(R.string.order_repackage_hint1).replace("\n","<br>")));
        order_repackage_hint2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=213");
                startActivity(intent);
            }
        });
        order_isextend2pay1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each ToggleButton group acts as a single-choice group. Checking one unchecks its
                // siblings, and each sibling's listener then sees that another button is checked,
                // so it leaves itself off. Unchecking the only checked button turns it straight
                // back on, so once a choice is made the group can never be left empty.
                if(isChecked==true){
                    isextend2pay = "0";
                    order_isextend2pay2.setChecked(false);
                    order_isextend2pay_hint.setVisibility(View.GONE);
                }else{
                    // If neither button in the pair is checked, the user has tapped the active
                    // one, so it is turned back on.
                    if(!order_isextend2pay2.isChecked())
                        order_isextend2pay1.setChecked(true);
                }
            }
        });
        order_isextend2pay2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    isextend2pay = "1";
                    order_isextend2pay1.setChecked(false);
                    order_isextend2pay_hint.setVisibility(View.VISIBLE);
                }else{
                    if(!order_isextend2pay1.isChecked())
                        order_isextend2pay2.setChecked(true);
                }
            }
        });
        // transport_jp codes are "3", "2" and "9". The hint is shown only for the first two, each
        // with its own text.
        order_transport_jp1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    transport_jp = "3";
                    order_transport_jp2.setChecked(false);
                    order_transport_jp3.setChecked(false);
                    order_transport_jp_hint.setVisibility(View.VISIBLE);
                    order_transport_jp_hint.setText(getString(R.string.order_transport_jp_hint1));
                }else{
                    if(!order_transport_jp2.isChecked() && !order_transport_jp3.isChecked())
                        order_transport_jp1.setChecked(true);
                }
            }
        });
        order_transport_jp2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    transport_jp = "2";
                    order_transport_jp1.setChecked(false);
                    order_transport_jp3.setChecked(false);
                    order_transport_jp_hint.setVisibility(View.VISIBLE);
                    order_transport_jp_hint.setText(Html.fromHtml(getString(R.string.order_transport_jp_hint2).replace("\n","<br>")));
                }else{
                    if(!order_transport_jp1.isChecked() && !order_transport_jp3.isChecked())
                        order_transport_jp2.setChecked(true);
                }
            }
        });
        order_transport_jp3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    transport_jp = "9";
                    order_transport_jp1.setChecked(false);
                    order_transport_jp2.setChecked(false);
                    order_transport_jp_hint.setVisibility(View.GONE);
                }else{
                    if(!order_transport_jp1.isChecked() && !order_transport_jp2.isChecked())
                        order_transport_jp3.setChecked(true);
                }
            }
        });
        // oversea codes are "1", "2", "6" and "9". The first three show the reward row, aftee and
        // credit card and apply the event panels. "9" hides all of these, restores serviceFee
        // "200" and passes false to the notice helpers.
        order_oversea1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    oversea = "1";
                    order_oversea2.setChecked(false);
                    order_oversea3.setChecked(false);
                    order_oversea4.setChecked(false);
                    order_oversea_hint1.setVisibility(View.VISIBLE);
                    order_oversea_hint2.setVisibility(View.VISIBLE);
                    order_oversea_hint3.setVisibility(View.VISIBLE);
                    order_oversea_hint4.setVisibility(View.VISIBLE);
                    order_oversea_hint1.setText(getString(R.string.order_oversea1_hint1));
                    order_oversea_hint1.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint2.setText(getString(R.string.order_oversea1_hint2));
                    order_oversea_hint2.setTextColor(getResources().getColor(R.color.text_color));
                    order_oversea_hint3.setText(getString(R.string.order_oversea1_hint3));
                    order_oversea_hint3.setTextColor(getResources().getColor(R.color.text_color));
                    order_oversea_hint4.setText(getString(R.string.order_oversea1_hint4));
                    order_oversea_hint4.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201004");
                            startActivity(intent);
                        }
                    });
                    order_oversea_hint3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201004");
                            startActivity(intent);
                        }
                    });
                    // A reward balance of exactly "0" keeps the reward row hidden. Reward must not
                    // be null here.
                    if (!Reward.equals("0"))
                        relativeLayout8.setVisibility(View.VISIBLE);
                    // For the non-"9" choices, an unpaid order with the service-fee event waives
                    // the fee (serviceFee "0"). Choosing "9" puts it back to "200".
                    if (is_service_msg && !Paid) {
                        // last becomes the total before any reward deduction: the shown total with
                        // the currency string stripped, plus whatever reward is entered. It must
                        // be set before setText("0") on the next lines, because that call runs the
                        // TextWatcher, which rebuilds the totals from last.
                        if (order_reward2.getText().toString().length() == 0)
                            last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                        else
                            last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                        order_reward2.setText("0");
                        order_reward2.clearFocus();
                        serviceFee = "0";
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    // setCouponView receives the new code, because the oversea field was assigned
                    // at the top of this branch.
                    if (have_coupon)
                        setCouponView(oversea);
                    if (event_3pa_notice_alert) {
                        try{
                            if(Paid){
                                // When Paid is set, the notice figures use the shown total plus
                                // hint_paid. A parse failure on either one is swallowed, so the
                                // notice just keeps its previous text.
                                set_3pa_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_3pa_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                            }
                        }catch (Exception e) {}
                    }
                    if (membersday) {
                        relativeLayout7_event4.setVisibility(View.VISIBLE);
                        try{
                            if(Paid){
                                set_membersday_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)));
                            }else{
                                set_membersday_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                            }
                        }catch (Exception e) {}
                    }

                    if (aftee_check_use) {
                        pay_aftee_ly.setVisibility(View.VISIBLE);
                        if (aftee_event_hint.getText().toString().length() > 0)
                            aftee_event_hint.setVisibility(View.VISIBLE);
                    }
                    pay_credit_card_ly.setVisibility(View.VISIBLE);
                    // The true flag passed to set_month_msg marks a non-"9" choice. The "9" branch
                    // passes false.
                    if (month_reward){
                        try{
                            if(Paid){
                                set_month_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_month_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                            }
                        }catch (Exception e) {}
                    }
                    if (seller_discount) {
                        setTotalCost();
                    }
                    if(have_friend_recommend){
                        linearLayout_friend.setVisibility(View.VISIBLE);
                    }
                    if(have_gold_platinum){
                        relativeLayout9_event.setVisibility(View.VISIBLE);
                    }
                    if(have_seller_mms){
                        relativeLayout9_event2.setVisibility(View.VISIBLE);
                    }
                    if(have_double_eleven){
                        relativeLayout10_event.setVisibility(View.VISIBLE);
                    }
                    if(have_fish_coupon) {
                        order_coupon_discount_tv.setVisibility(View.VISIBLE);
                        order_coupon_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    if(have_seller_discount) {
                        event_seller_discount_tv.setVisibility(View.VISIBLE);
                        event_seller_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    if(have_member_discount) {
                        order_member_discount_tv.setVisibility(View.VISIBLE);
                        order_member_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }

                }else{
                    if(!order_oversea2.isChecked() && !order_oversea3.isChecked() && !order_oversea4.isChecked())
                        order_oversea1.setChecked(true);
                }
            }
        });
        order_oversea2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    oversea = "2";
                    order_oversea1.setChecked(false);
                    order_oversea3.setChecked(false);
                    order_oversea4.setChecked(false);
                    order_oversea_hint1.setVisibility(View.GONE);
                    order_oversea_hint2.setVisibility(View.VISIBLE);
                    order_oversea_hint3.setVisibility(View.VISIBLE);
                    order_oversea_hint4.setVisibility(View.VISIBLE);
                    order_oversea_hint2.setText(getString(R.string.order_oversea2_hint1));
                    order_oversea_hint2.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint3.setText(getString(R.string.order_oversea2_hint2));
                    order_oversea_hint3.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint4.setText(getString(R.string.order_oversea2_hint3));
                    order_oversea_hint4.setTextColor(getResources().getColor(R.color.text_color));
                    // A no-op listener replaces the help link that choice "1" puts on
                    // order_oversea_hint3. Listeners stay on the view when the selection changes,
                    // so without this the text for this choice would still open the other page.
                    order_oversea_hint3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    order_oversea_hint4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201005");
                            startActivity(intent);
                        }
                    });
                    if (!Reward.equals("0"))
                        relativeLayout8.setVisibility(View.VISIBLE);
                    if (is_service_msg && !Paid) {
                        if (order_reward2.getText().toString().length() == 0)
                            last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                        else
                            last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                        order_reward2.setText("0");
                        order_reward2.clearFocus();
                        serviceFee = "0";
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    if (have_coupon)
                        setCouponView(oversea);
                    if (event_3pa_notice_alert) {
                        try{
                            if(Paid){
                                set_3pa_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_3pa_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                            }
                        }catch (Exception e) {}
                    }
                    if (membersday) {
                        relativeLayout7_event4.setVisibility(View.VISIBLE);
                        try{
                            if(Paid){
                                set_membersday_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)));
                            }else{
                                set_membersday_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                            }
                        }catch (Exception e) {}
                    }
                    if (aftee_check_use) {
                        pay_aftee_ly.setVisibility(View.VISIBLE);
                        if (aftee_event_hint.getText().toString().length() > 0)
                            aftee_event_hint.setVisibility(View.VISIBLE);
                    }
                    pay_credit_card_ly.setVisibility(View.VISIBLE);
                    if (month_reward){
                        try{
                            if(Paid){
                                set_month_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_month_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                            }
                        }catch (Exception e) {}
                    }
                    if (seller_discount) {
                        setTotalCost();
                    }
                    if(have_friend_recommend){
                        linearLayout_friend.setVisibility(View.VISIBLE);
                    }
                    if(have_gold_platinum){
                        relativeLayout9_event.setVisibility(View.VISIBLE);
                    }
                    if(have_seller_mms){
                        relativeLayout9_event2.setVisibility(View.VISIBLE);
                    }
                    if(have_double_eleven){
                        relativeLayout10_event.setVisibility(View.VISIBLE);
                    }
                    if(have_fish_coupon) {
                        order_coupon_discount_tv.setVisibility(View.VISIBLE);
                        order_coupon_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    if(have_seller_discount) {
                        event_seller_discount_tv.setVisibility(View.VISIBLE);
                        event_seller_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    if(have_member_discount) {
                        order_member_discount_tv.setVisibility(View.VISIBLE);
                        order_member_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                }else{
                    if(!order_oversea1.isChecked() && !order_oversea3.isChecked() && !order_oversea4.isChecked())
                        order_oversea2.setChecked(true);
                }
            }
        });
        order_oversea3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    oversea = "6";
                    order_oversea1.setChecked(false);
                    order_oversea2.setChecked(false);
                    order_oversea4.setChecked(false);
                    order_oversea_hint1.setVisibility(View.GONE);
                    order_oversea_hint2.setVisibility(View.GONE);
                    order_oversea_hint3.setVisibility(View.VISIBLE);
                    order_oversea_hint4.setVisibility(View.VISIBLE);
                    order_oversea_hint3.setText(getString(R.string.order_oversea3_hint1));
                    order_oversea_hint3.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint4.setText(getString(R.string.order_oversea3_hint2));
                    order_oversea_hint4.setTextColor(getResources().getColor(R.color.text_color));
                    // This clears the help link that choice "1" left on order_oversea_hint3. See
                    // the same step under choice "2".
                    order_oversea_hint3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    order_oversea_hint4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=184");
                            startActivity(intent);
                        }
                    });
                    if (!Reward.equals("0"))
                        relativeLayout8.setVisibility(View.VISIBLE);
                    if (is_service_msg && !Paid) {
                        if (order_reward2.getText().toString().length() == 0)
                            last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                        else
                            last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                        order_reward2.setText("0");
                        order_reward2.clearFocus();
                        serviceFee = "0";
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    if (have_coupon)
                        setCouponView(oversea);
                    if (event_3pa_notice_alert) {
                        try{
                            if(Paid){
                                set_3pa_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_3pa_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                            }
                        }catch (Exception e) {}
                    }
                    if (membersday) {
                        relativeLayout7_event4.setVisibility(View.VISIBLE);
                        try{
                            if(Paid){
                                set_membersday_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)));
                            }else{
                                set_membersday_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                            }
                        }catch (Exception e) {}
                    }
                    if (aftee_check_use) {
                        pay_aftee_ly.setVisibility(View.VISIBLE);
                        if (aftee_event_hint.getText().toString().length() > 0)
                            aftee_event_hint.setVisibility(View.VISIBLE);
                    }
                    pay_credit_card_ly.setVisibility(View.VISIBLE);
                    if (month_reward){
                        try{
                            if(Paid){
                                set_month_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_month_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                            }
                        }catch (Exception e) {}
                    }
                    if (seller_discount) {
                        setTotalCost();
                    }
                    if(have_friend_recommend){
                        linearLayout_friend.setVisibility(View.VISIBLE);
                    }
                    if(have_gold_platinum){
                        relativeLayout9_event.setVisibility(View.VISIBLE);
                    }
                    if(have_seller_mms){
                        relativeLayout9_event2.setVisibility(View.VISIBLE);
                    }
                    if(have_double_eleven){
                        relativeLayout10_event.setVisibility(View.VISIBLE);
                    }
                    if(have_fish_coupon) {
                        order_coupon_discount_tv.setVisibility(View.VISIBLE);
                        order_coupon_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    if(have_seller_discount) {
                        event_seller_discount_tv.setVisibility(View.VISIBLE);
                        event_seller_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                    if(have_member_discount) {
                        order_member_discount_tv.setVisibility(View.VISIBLE);
                        order_member_discount.setVisibility(View.VISIBLE);
                        setTotalCost();
                    }
                }else{
                    if(!order_oversea1.isChecked() && !order_oversea2.isChecked() && !order_oversea4.isChecked())
                        order_oversea3.setChecked(true);
                }
            }
        });
        order_oversea4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    oversea = "9";
                    order_oversea1.setChecked(false);
                    order_oversea2.setChecked(false);
                    order_oversea3.setChecked(false);
                    order_oversea_hint1.setVisibility(View.VISIBLE);
                    order_oversea_hint2.setVisibility(View.VISIBLE);
                    order_oversea_hint3.setVisibility(View.VISIBLE);
                    order_oversea_hint4.setVisibility(View.VISIBLE);
                    order_oversea_hint1.setText(getString(R.string.order_oversea4_hint1));
                    order_oversea_hint1.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint2.setText(getString(R.string.order_oversea4_hint2));
                    order_oversea_hint2.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint3.setText(getString(R.string.order_oversea4_hint3));
                    order_oversea_hint3.setTextColor(getResources().getColor(R.color.text_color2));
                    order_oversea_hint4.setText(getString(R.string.order_oversea4_hint4));
                    order_oversea_hint4.setTextColor(getResources().getColor(R.color.text_color));
                    // This clears the help link that choice "1" left on order_oversea_hint3. See
                    // the same step under choice "2".
                    order_oversea_hint3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    order_oversea_hint4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=301007");
                            startActivity(intent);
                        }
                    });
                    // Unlike the other three choices, this one always rebuilds last, whether or
                    // not the service-fee notice applies. It has to run before order_reward2 is
                    // reset to "0" below, because that reset fires afterTextChanged, which reads
                    // last. For example, a shown total of 1200 with 300 entered gives last = 1500,
                    // and the reset then shows 1500.
                    if (order_reward2.getText().toString().length() == 0)
                        last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    else
                        last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                    order_reward2.setText("0");
                    order_reward2.clearFocus();
                    // The reward row is hidden for "9", and the entered reward has already been
                    // reset to "0" above.
                    relativeLayout8.setVisibility(View.GONE);
                    if (is_service_msg && !Paid) {
                        serviceFee = "200";
                        order_servicefee_event.setVisibility(View.GONE);
                        setTotalCost();
                    }
                    if (have_coupon)
                        setCouponView(oversea);
                    if (event_3pa_notice_alert) {
                        try{
                            if(Paid){
                                set_3pa_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),false);
                            }else{
                                set_3pa_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),false);
                            }
                        }catch (Exception e) {}
                    }
                    // Only the member-day panel is hidden here. Its message is left as it was.
                    if (membersday) {
                        relativeLayout7_event4.setVisibility(View.GONE);
                    }
                    if (aftee_check_use) {
                        // Choosing "9" hides the aftee and credit-card rows. If one of them was
                        // the chosen payment ("1" or "4"), select_use goes back to "0" and
                        // pay_account is checked, so the submit button never dispatches to an
                        // option that is no longer shown.
                        if (select_use.equals("1")) {
                            select_use = "0";
                            setTotalCost();
                            pay_account.setChecked(true);
                            pay_aftee_ly.setVisibility(View.GONE);
                        } else
                            pay_aftee_ly.setVisibility(View.GONE);
                        if (aftee_event_hint.getText().toString().length() > 0)
                            aftee_event_hint.setVisibility(View.GONE);
                    }

                    // This is the same fallback for the credit-card choice. The reset to "0" comes
                    // before pay_account is checked, so select_use is already "0" when the shared
                    // listener fires.
                    if (select_use.equals("4")) {
                        select_use = "0";
                        setTotalCost();
                        pay_account.setChecked(true);
                        pay_credit_card_ly.setVisibility(View.GONE);
                    }else
                        pay_credit_card_ly.setVisibility(View.GONE);

                    if (month_reward){
                        try{
                            if(Paid){
                                set_month_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),false);
                            }else{
                                set_month_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),false);
                            }
                        }catch (Exception e) {}
                    }
                    if (seller_discount) {
                        setTotalCost();
                    }
                    if(have_friend_recommend){
                        linearLayout_friend.setVisibility(View.GONE);
                    }
                    if(have_gold_platinum){
                        relativeLayout9_event.setVisibility(View.GONE);
                    }
                    if(have_seller_mms){
                        relativeLayout9_event2.setVisibility(View.GONE);
                    }
                    if(have_double_eleven){
                        relativeLayout10_event.setVisibility(View.GONE);
                    }
                    if(have_fish_coupon) {
                        order_coupon_discount_tv.setVisibility(View.GONE);
                        order_coupon_discount.setVisibility(View.GONE);
                        setTotalCost();
                    }
                    if(have_seller_discount) {
                        event_seller_discount_tv.setVisibility(View.GONE);
                        event_seller_discount.setVisibility(View.GONE);
                        setTotalCost();
                    }
                    if(have_member_discount) {
                        order_member_discount_tv.setVisibility(View.GONE);
                        order_member_discount.setVisibility(View.GONE);
                        setTotalCost();
                    }
                }else{
                    if(!order_oversea1.isChecked() && !order_oversea2.isChecked() && !order_oversea3.isChecked())
                        order_oversea4.setChecked(true);
                }
            }
        });
        order_repackage1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    repackage = "0";
                    order_repackage2.setChecked(false);
                }else{
                    if(!order_repackage2.isChecked())
                        order_repackage1.setChecked(true);
                }
            }
        });
        order_repackage2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked==true){
                    repackage = "1";
                    order_repackage1.setChecked(false);
                }else{
                    if(!order_repackage1.isChecked())
                        order_repackage2.setChecked(true);
                }
            }
        });
        // Work is done only when focus is gained; losing focus changes nothing. The cap on the
        // reward entry is computed here, so it reflects the prices and discounts at the moment the
        // field is entered.
        order_reward2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == true) {
                    if(order_reward2.getText().toString().length()==0) {
                        last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                        // For every choice but "9", last is rebuilt from the won price minus each
                        // discount, instead of from the shown total. For example, price 2000,
                        // coupon 100, seller 50, event seller 0 and member 30 give last = 1820.
                        // For "9", the value from the line above is kept. All of these strings
                        // must parse as integers.
                        if (have_fish_coupon && ! oversea.equals("9")){
                            last = Integer.valueOf(WonPirceTw) - Integer.valueOf(coupon_price) - Integer.valueOf(SellerDiscount) - Integer.valueOf(eventSellerDiscont) - Integer.valueOf(eventMemberDiscont) ;
                        }else {
                            if (!oversea.equals("9")) {
                                last = Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount) - Integer.valueOf(eventSellerDiscont) - Integer.valueOf(eventMemberDiscont) ;
                            }
                        }
                        // The range handed to MinMaxFilter runs from 0 to the smaller of the
                        // reward balance and last. For example, a balance of 500 against a last of
                        // 1820 gives 0 to 500, and a balance of 3000 gives 0 to 1820. Reward is
                        // parsed as a double, so a balance with decimals still compares.
                        if(Double.parseDouble(Reward) > last)
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + last)});
                        else
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", Reward)});
                    }else{
                        // With a reward already entered, the shown total is raised back by that
                        // amount first, so last starts from the figure before the deduction.
                        last = Integer.parseInt(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                        if (have_fish_coupon && !oversea.equals("9")){
                            last = Integer.valueOf(WonPirceTw) - Integer.valueOf(coupon_price) - Integer.valueOf(SellerDiscount) - Integer.valueOf(eventSellerDiscont) - Integer.valueOf(eventMemberDiscont);
                        }else {
                            if (!oversea.equals("9")){
                                last = Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount) - Integer.valueOf(eventSellerDiscont) - Integer.valueOf(eventMemberDiscont);
                            }
                        }
                        if(Double.parseDouble(Reward) > last)
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + last)});
                        else
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", Reward)});
                    }
                }
            }
        });
        order_reward2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // This also runs on every programmatic setText, including the "0" resets in the
            // oversea listeners. last must therefore be up to date before any such call.
            @Override
            public void afterTextChanged(Editable editable) {
                if (order_reward2.getText().toString().length() > 0) {
                    order_reward.setText("- " + order_reward2.getText().toString() + getString(R.string.category_nt_dollar));
                    // The new total is last minus the entered reward, truncated to int. For
                    // example, a last of 1500 with 300 entered gives 1200.
                    int total = (int) (last - Double.parseDouble(order_reward2.getText().toString()));
                    order_first.setText(getString(R.string.order_tw) + total + getString(R.string.category_nt_dollar));
                    order_total.setText(total + getString(R.string.category_nt_dollar));
                    if (event_3pa_notice_alert) {
                        try{
                            if(Paid){
                                set_3pa_msg(""+(Integer.valueOf(hint_paid) + total),true);
                            }else{
                                set_3pa_msg(""+total,true);
                            }
                        }catch (Exception e) {}
                    }
                    if (membersday) {
                        try{
                            if(Paid){
                                set_membersday_msg(""+(Integer.valueOf(hint_paid) + total));
                            }else{
                                set_membersday_msg(""+total);
                            }
                        }catch (Exception e) {}
                    }
                    if (month_reward){
                        try{
                            if(Paid){
                                set_month_msg(""+(total + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_month_msg(""+total,true);
                            }
                        }catch (Exception e) {}
                    }
                    setTotalCost();
                } else {
                    // An empty field means no deduction. The shown total goes back to last, and
                    // the notices are rebuilt from it.
                    order_reward.setText("");
                    order_first.setText(getString(R.string.order_tw) + last + getString(R.string.category_nt_dollar));
                    order_total.setText(last + getString(R.string.category_nt_dollar));
                    if (event_3pa_notice_alert) {
                        set_3pa_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                        try{
                            if(Paid){
                                set_3pa_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_3pa_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                            }
                        }catch (Exception e) {}
                    }
                    if (membersday) {
                        try{
                            if(Paid){
                                set_membersday_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)));
                            }else{
                                set_membersday_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                            }
                        }catch (Exception e) {}
                    }
                    if (month_reward){
                        try{
                            if(Paid){
                                set_month_msg(""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)),true);
                            }else{
                                set_month_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
                            }
                        }catch (Exception e) {}
                    }
                    setTotalCost();
                }
            }
        });
        btn_first_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The required choices are checked in this order, and the first one still empty
                // stops the submit with its own toast. The empty string is how a choice not yet
                // made is marked.
                if (oversea.length() == 0) {
                    Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.order_title3_hint), Toast.LENGTH_LONG).show();
                    return;
                }
                if (isextend2pay.length() == 0) {
                    Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.order_title1_hint), Toast.LENGTH_LONG).show();
                    return;
                }
                if (transport_jp.length() == 0) {
                    Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.order_title2_hint), Toast.LENGTH_LONG).show();
                    return;
                }
                if (repackage.length() == 0) {
                    Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.order_title4_hint), Toast.LENGTH_LONG).show();
                    return;
                }
                // With a coupon offered, one must be chosen, meaning a non-empty coupon_id, before
                // payment can start.
                if (have_coupon) {
                    if (coupon_id.equals("")) {
                        Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.order_title7_hint), Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                List<String> ID_List = new ArrayList<String>();
                JSONObject ID_json_obj = new JSONObject();
                try {
                    // Check_List and BcaId_List are parallel. Entry i of the check list selects
                    // entry i of the id list, so the id list must be at least as long as the check
                    // list.
                    for (int i = 0; i < Check_List.size(); i++) {
                        if(Check_List.get(i)){
                            ID_List.add(BcaId_List.get(i));
                        }
                    }
                    ID_json_obj.put("bca_id", ID_List);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The list is serialized as a quoted string; drop the quotes around the brackets
                select_id = ID_json_obj.toString().replace("\"[", "[").replace("]\"", "]");

                // The entered reward must be a whole number here, or Integer.valueOf throws. An
                // empty field counts as 0.
                if (order_reward2.getText().toString().length() > 0)
                    use_reward = Integer.valueOf(order_reward2.getText().toString());
                else
                    use_reward = 0;
                // For example, a first_total of 1500 with 300 used gives an all_total of 1200.
                all_total = first_total - use_reward;

                // The focus listener acts only when focus is gained, so clearing focus here
                // changes no totals or filters.
                try {
                    if (order_reward2.hasFocus())
                        order_reward2.clearFocus();
                } catch (Exception e) {
                }

                // select_use chooses the payment path. "0" goes to account balance (t_pay1), "1"
                // to aftee, "2" to zero card and "4" to credit card. Any other value does nothing.
                if (select_use.equals("0"))
                    getPayDataInfo("t_pay1");
                else if (select_use.equals("1")) {
                    // Only one of these branches runs, in priority order, and none of them runs
                    // for oversea "9". Only the first branch includes SellerDiscount. For example,
                    // 50 + 20 + 30 with a coupon of 100 appends "&seller_discount=200".
                    if (seller_discount && ! oversea.equals("9")) {
                        if(have_fish_coupon){
                            // This local int hides the Boolean field of the same name within this
                            // block only.
                            int seller_discount = Integer.valueOf(SellerDiscount) + Integer.valueOf(eventSellerDiscont) + Integer.valueOf(eventMemberDiscont) + Integer.valueOf(coupon_price);
                            aftee_paid = aftee_paid + "&seller_discount=" + seller_discount;
                        }else {
                            int seller_discount = Integer.valueOf(SellerDiscount) + Integer.valueOf(eventSellerDiscont) + Integer.valueOf(eventMemberDiscont);
                            aftee_paid = aftee_paid + "&seller_discount=" + seller_discount;
                        }
                    }else if(have_fish_coupon && ! oversea.equals("9")){
                        int seller_discount = Integer.valueOf(eventSellerDiscont) + Integer.valueOf(eventMemberDiscont) + Integer.valueOf(coupon_price);
                        aftee_paid = aftee_paid + "&seller_discount=" + seller_discount;
                    }else if(have_seller_discount && ! oversea.equals("9")){
                        int seller_discount = Integer.valueOf(eventSellerDiscont) + Integer.valueOf(eventMemberDiscont);
                        aftee_paid = aftee_paid + "&seller_discount=" + seller_discount;
                    }else if(have_member_discount && ! oversea.equals("9")){
                        // With only a member discount, the string is appended as it is, without
                        // being parsed.
                        aftee_paid = aftee_paid + "&seller_discount=" + eventMemberDiscont;
                    }
                    // The aftee flow moves on to getPayDataInfo("t_pay1_ft") only when the webview
                    // reports that aftee was used.
                    afteeWebview = new AfteeWebview(ItemBidWoneOrderActivity.this,
                            aftee_action,
                            aftee_from,
                            aftee_service_fee,
                            aftee_local_fee,
                            aftee_reward,
                            aftee_system_fee,
                            aftee_paid,
                            aftee_aid,
                            new AfteeWebview.SucceededListener() {
                                @Override
                                public void setAfteeUsed(Boolean used) {
                                    Log.i("telnotor_debug", "setAfteeUsed -> " + used);
                                    if(used)
                                        getPayDataInfo("t_pay1_ft");
                                }
                            },
                            new AfteeWebview.Error401Listener() {
                                @Override
                                public void showNeedLoginDialog(Boolean show) {
                                    // A fixed error payload is passed so that
                                    // BaseConfig.checkNeedLogin handles this case the same way as
                                    // a login-required response.
                                    if(show)
                                        BaseConfig.checkNeedLogin(ItemBidWoneOrderActivity.this, "{\"error_code\":\"300\"}");
                                }
                            },
                            new AfteeWebview.Error402Listener() {
                                @Override
                                public void show402Dialog(Boolean show) {
                                    if(show) {
                                        Dialog d = new Dialog(ItemBidWoneOrderActivity.this);
                                        d.setContentView(R.layout.aftee_error402_dialog);
                                        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        TextView hint2 = (TextView) d.findViewById(R.id.aftee401_hint2);
                                        hint2.setText(Html.fromHtml(getString(R.string.aftee401_hint2)));
                                        hint2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Tapping the hint opens the personal account page,
                                                // then closes both the dialog and this screen.
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, AccountPersonalActivity.class);
                                                startActivity(intent);
                                                d.dismiss();
                                                finish();
                                            }
                                        });
                                        d.show();
                                    }
                                }
                            }
                    );
                    afteeWebview.show();
                } else if (select_use.equals("2")) {
                    // Zero-card payment needs an installment choice (0 means none) and the
                    // agreement checkbox. Each missing one stops the submit with its own toast.
                    if (zero_card_installment == 0) {
                        Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.zero_card_hint11), Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        if (zero_card_cb.isChecked()) {
                            getPayDataInfo("t_pay1_zero");
                        } else {
                            Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.zero_card_hint9), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "select_use 2 Exception :  "+e);
                    }
                } else if (select_use.equals("4"))
                    getCreditCardDataInfo();
            }
        });
        // The field is read at this point. mOnCheckedChangeListener must be assigned before
        // initListener runs, because assigning it later does not reach these buttons. The payment
        // radios and the installment radios all share it.
        pay_account.setOnCheckedChangeListener(mOnCheckedChangeListener);
        pay_aftee.setOnCheckedChangeListener(mOnCheckedChangeListener);
        pay_credit_card.setOnCheckedChangeListener(mOnCheckedChangeListener);
        pay_zero_card.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_1.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_3.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_6.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_9.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_12.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_18.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_24.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_30.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zero_card_hint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/events/tw/20220420_zingala/index.php");
                startActivity(intent);
            }
        });
    }
}
