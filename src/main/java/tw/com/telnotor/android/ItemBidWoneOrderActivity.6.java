package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.Glide;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.MinMaxFilter;

public class ItemBidWoneOrderActivity extends AppCompatActivity
{
    private String id;
    private String aid;
    private String PackingId;
    private String serviceFee;

    private RadioButton pay_account;
    private RadioButton zero_card_1;
    private RadioButton zero_card_3;
    private RadioButton zero_card_6;
    private RadioButton zero_card_9;
    private RadioButton zero_card_12;
    private RadioButton zero_card_18;
    private RadioButton zero_card_24;
    private RadioButton zero_card_30;
    private RelativeLayout pay_aftee_ly;
    private TextView aftee_event_hint;
    private RelativeLayout pay_zero_card_ly;
    private TextView pay_zero_card_tv;
    private RelativeLayout relativeLayout_pay_zero_card_not_yet;
    private TextView zero_card_hint1;
    private TextView zero_card_event_hint1;
    private TextView zero_card_event_hint3;
    private TextView zero_card_event_hint6;
    private TextView zero_card_event_hint9;
    private TextView zero_card_event_hint12;
    private TextView zero_card_event_hint18;
    private TextView zero_card_event_hint24;
    private TextView zero_card_event_hint30;

    private TextView zero_card_hint2;
    private TextView zero_card_hint3;
    private TextView order_member_discount_tv;
    private TextView order_member_discount;
    private TextView order_coupon_discount_tv;
    private TextView order_coupon_discount;
    private TextView event_seller_discount_tv;
    private TextView event_seller_discount;
    private TextView order_account;
    private TextView order_seller;
    private TextView order;
    private TextView order_total;
    private TextView installment_event;
    private EditText order_reward2;

    private ToggleButton order_oversea1;
    private ToggleButton order_oversea2;
    private ToggleButton order_oversea3;
    private ToggleButton order_oversea4;


    private ToggleButton order_isextend2pay1,order_isextend2pay2,order_repackage1,order_repackage2,order_transport_jp1,order_transport_jp2,order_transport_jp3;
    private List<String> Paid_Title_List;
    private List<String> Paid_Img_List;
    private List<String> Paid_BcaId_List;
    private List<String> Paid_ItemId_List;
    private List<String> Paid_WonPirce_List;
    private List<String> Paid_WonPirceTw_List;
    private List<String> Paid_ExchangeRate_List;
    private List<String> Paid_ServiceFee_List;
    private List<String> Paid_Paid_List;
    private List<String> Title_List;
    private List<String> Img_List;
    private List<String> BcaId_List;
    private List<String> ItemId_List;
    private List<String> WonTime_List;
    private List<String> WonPirce_List;
    private List<Boolean> Check_List;
    private List<Boolean> Check_Lock_List;
    private String Reward;
    private List<String> WonPirceTw_List;
    private List<String> ExchangeRate_List;
    private List<String> ServiceFee_List;
    private List<String> Pay_List;


    private List<String> use_coupon_id;
    private List<String> use_coupon_abstract;
    private List<String> use_coupon_i_transport;
    private List<String> use_coupon_limit_price;
    private List<String> use_coupon_string;
    private List<String> use_coupon_price;
    private List<String> use_coupon_state;
    private List<String> use_coupon_pay1;
    private List<String> use_coupon_end_time;
    private List<String> use_coupon_percent;
    private List<String> use_coupon_memo;
    private List<String> use_coupon_img;
    private String coupon_price;

    private String sn_48hrPay;
    private String WonPirceTw;
    private Boolean in_48hours;
    private String hint_paid;

    private RelativeLayout order_seller_discount_layout;
    private TextView order_seller_discount_jp;
    private TextView order_seller_discount_tw;
    private TextView order_seller_discount_event;
    private TextView order_servicefee_event;

    private int last;

    private Boolean have_coupon;
    private Boolean have_fish_coupon;

    private String membersday_reward_5000;

    private RelativeLayout relativeLayout7_event4;
    private RelativeLayout relayout_month_event;
    private TextView title3_event;
    private TextView title3_event2;
    private TextView title7_event;
    private TextView title7_event_link;
    private TextView month_event_title;
    private TextView month_event_msg;
    private TextView month_event_link;
    private ImageView month_event_line;

    private String oversea="";
    private TextView order_reward1;
    private Boolean close_reward;

    private ArrayList<String> aftee_aid;
    private String aftee_action;
    private String aftee_from;
    private String aftee_system_fee;
    private String aftee_local_fee;
    private Boolean aftee_check_use;

    private Boolean new_version178;
    private String percentage;
    private Boolean event_3pa_notice_alert;
    private String msg_label;
    private String msg_1w;
    private String msg_2w;
    private String msg_none;

    private TextView title11_event;
    private TextView title12_event;
    private RelativeLayout relativeLayout11_event;
    private RelativeLayout relativeLayout12_event;

    private RelativeLayout relativeLayout8;

    private Boolean membersday;
    private Boolean Paid;
    private Boolean is_seller;
    private Boolean is_service_msg;


    // Parses the order response and fills the order, payment, coupon and promotion views.
    private void parseOrderJson(String json) {
        // The parse has two kinds of steps. "Order", "Pay", its "Total" and "Member" are read
        // without a guard, so a JSONException on any of them jumps straight to the outer catch and
        // no later block runs. The "Event" and "discount" blocks and the air and sea checks at the
        // end are also unguarded. Every other optional block has its own try, so a bad value there
        // only skips that block.
        try {
            JSONObject jObject = new JSONObject(json);
            JSONObject jObject1 = new JSONObject(jObject.getString("Order"));
            if (jObject1.has("Paid")) {
                JSONObject jObject3 = new JSONObject(jObject1.getString("Paid"));
                // getString returns the text "null" for a JSON null, so that text means there are
                // no paid items. The recycler view is only set up when at least one paid item was
                // read.
                if (!jObject3.getString("Item").equals("null")) {
                    JSONArray jArray2 = new JSONArray(jObject3.getString("Item"));
                    // The Paid_* lists, like the Pay-side lists below, are only appended to. They
                    // must exist before this call, and a second parse of a new response adds to
                    // the old entries.
                    for (int i = 0; i < jArray2.length(); i++) {
                        Paid_Title_List.add(jArray2.getJSONObject(i).getString("Title"));
                        Paid_Img_List.add(jArray2.getJSONObject(i).getString("Img"));
                        Paid_BcaId_List.add(jArray2.getJSONObject(i).getString("BcaId"));
                        Paid_ItemId_List.add(jArray2.getJSONObject(i).getString("ItemId"));
                        Paid_WonPirce_List.add(jArray2.getJSONObject(i).getString("WonPirce"));
                        Paid_WonPirceTw_List.add(jArray2.getJSONObject(i).getString("WonPirceTw"));
                        Paid_ExchangeRate_List.add(jArray2.getJSONObject(i).getString("ExchangeRate"));
                        Paid_ServiceFee_List.add(jArray2.getJSONObject(i).getString("ServiceFee"));
                        Paid_Paid_List.add(jArray2.getJSONObject(i).getString("Paid"));
                    }
                }
                if (Paid_Title_List.size() > 0) {
                    setOrderPaidRecyclerView();
                }
            }
            JSONObject jObject2 = new JSONObject(jObject1.getString("Pay"));
            JSONArray jArray_item = new JSONArray(jObject2.getString("Item"));
            for (int j = 0; j < jArray_item.length(); j++) {
                Title_List.add(jArray_item.getJSONObject(j).getString("Title"));
                Img_List.add(jArray_item.getJSONObject(j).getString("Img"));
                BcaId_List.add(jArray_item.getJSONObject(j).getString("BcaId"));
                ItemId_List.add(jArray_item.getJSONObject(j).getString("ItemId"));
                WonPirce_List.add(jArray_item.getJSONObject(j).getString("WonPirce"));
                WonPirceTw_List.add(jArray_item.getJSONObject(j).getString("WonPirceTw"));
                ExchangeRate_List.add(jArray_item.getJSONObject(j).getString("ExchangeRate"));
                ServiceFee_List.add(jArray_item.getJSONObject(j).getString("ServiceFee"));
                Pay_List.add(jArray_item.getJSONObject(j).getString("Pay"));
                WonTime_List.add(jArray_item.getJSONObject(j).getString("WonTime"));
                // Every item starts checked. Only the item whose ItemId equals aid is locked, so a
                // list can hold at most one locked item per matching id. aid must be non-null
                // here. All Pay-side lists grow together, and index j refers to the same item in
                // each of them.
                if(aid.equals(jArray_item.getJSONObject(j).getString("ItemId"))){
                    Check_Lock_List.add(true);
                    Check_List.add(true);
                }else {
                    Check_Lock_List.add(false);
                    Check_List.add(true);
                }
            }
            order_seller.setText(jObject1.getString("SellerId"));
            // A PackingId of the text "null" is shown as a hyphen.
            order.setText(PackingId.equals("null")?getString(R.string.hyphen):PackingId);
            JSONObject jObject4 = new JSONObject(jObject2.getString("Total"));
            serviceFee=jObject4.getString("ServiceFee");
            if (jObject4.has("WonPirceTw")) {
                WonPirceTw = jObject4.getString("WonPirceTw");
            }
            JSONObject jObject5=new JSONObject(jObject.getString("Member"));
            order_account.setText(jObject5.getString("Account")+getString(R.string.category_nt_dollar));
            // A Reward of "null" and a Reward of "0" are handled the same way: the row is hidden,
            // the shown amount is 0, and the input is capped at 0. A missing "Reward" key only
            // sets Reward to "0" and leaves the row and the input filter untouched.
            if(jObject5.has("Reward")){

                if(jObject5.getString("Reward").equals("null")){
                    relativeLayout8.setVisibility(View.GONE);
                    order_reward1.setText("0"+getString(R.string.category_nt_dollar));
                    Reward="0";
                    order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "0")});
                }else {
                    if(jObject5.getString("Reward").equals("0")){
                        relativeLayout8.setVisibility(View.GONE);
                        order_reward1.setText("0"+getString(R.string.category_nt_dollar));
                        Reward="0";
                        order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "0")});
                    }else {
                        order_reward1.setText(jObject5.getString("Reward") + getString(R.string.category_nt_dollar));
                        Reward = jObject5.getString("Reward");
                        // The reward input accepts 0 up to the full reward here. The discount
                        // blocks below may lower this cap to the remaining payable amount.
                        order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + jObject5.getString("Reward") + "")});
                    }
                }
            }else {
                Reward = "0";
            }
            // The first total is computed before any discount is known. Each discount block below
            // calls setTotalCost again after it changes the amounts.
            setTotalCost();
            setOrderRecyclerView();
            if (jObject.has("aftee")) {
                try {
                    JSONObject jObject_aftee = new JSONObject(jObject.getString("aftee"));
                    // The aftee option is only shown when "use" is the text "true".
                    // aftee_check_use is only set in that case.
                    if (jObject_aftee.has("use") && jObject_aftee.getString("use").equals("true")) {
                        pay_aftee_ly.setVisibility(View.VISIBLE);
                        aftee_check_use = true;
                    }

                    // The event hint is only shown when the option itself is usable and the
                    // message is non-empty and not "null".
                    if (jObject_aftee.has("event_msg") && jObject_aftee.getString("event_msg").length() > 0 && !jObject_aftee.getString("event_msg").equals("null") && aftee_check_use) {
                        aftee_event_hint.setVisibility(View.VISIBLE);
                        aftee_event_hint.setText(jObject_aftee.getString("event_msg"));
                    }


                    // The link listener is attached even when the hint stays hidden. A relative
                    // "url" is opened under BaseConfig.getDomain().
                    if (jObject_aftee.has("url") && jObject_aftee.getString("url").length() > 0 && !jObject_aftee.getString("url").equals("null")) {
                        String url = jObject_aftee.getString("url");
                        aftee_event_hint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", BaseConfig.getDomain() + url);
                                startActivity(intent);
                            }
                        });
                    }

                    // "from", "system_fee" and "id" are required. If any one is missing, the catch
                    // below skips the rest of this block, including the new_version178 check. The
                    // hint state set above stays as it is.
                    aftee_from = jObject_aftee.getString("from");
                    aftee_system_fee = jObject_aftee.getString("system_fee");
                    aftee_action = "pay";
                    aftee_local_fee = "0";
                    JSONArray json_aftee_aid = jObject_aftee.getJSONArray("id");
                    aftee_aid = new ArrayList<>();
                    for (int j = 0; j < json_aftee_aid.length(); j++) {
                        // Each id is stored as its string form, whatever its JSON type.
                        aftee_aid.add(json_aftee_aid.get(j).toString());
                    }


                    // percentage is only read when new_version178 is the text "true".
                    if (jObject_aftee.has("new_version178") && jObject_aftee.getString("new_version178").equals("true")) {
                        new_version178 = true;
                        percentage = jObject_aftee.getString("percentage");

                    }


                } catch (Exception a_exception) {
                    Log.i("telnotor_debug", "aftee Exception " + a_exception);
                }
            }


            try {
                if (jObject.has("zero_card_set")) {
                    JSONObject jObject_zero_card = new JSONObject(jObject.getString("zero_card_set"));
                    //判斷是否有使用零卡分期
                    if (jObject_zero_card.getString("checkUse").equals("true")) {
                        zero_card_check_use = true;
                        pay_zero_card_ly.setVisibility(View.VISIBLE);


                        if (jObject_zero_card.getString("isZeroCardMember").equals("1")) {
                            isZeroCardMember = true;
                            pay_account.setChecked(true);
                            pay_zero_card_tv.setText(getString(R.string.aftee_hint4));
                            // interestSet must have all eight terms. If one is missing, the catch
                            // below leaves the labels from the keys read before it. The
                            // discountSets step below still runs.
                            JSONObject jObject_interest = new JSONObject(jObject_zero_card.getString("interestSet"));

                            try {
                                //各期利息費
                                installment1 = jObject_interest.getString("1");
                                installment3 = jObject_interest.getString("3");
                                installment6 = jObject_interest.getString("6");
                                installment9 = jObject_interest.getString("9");
                                installment12 = jObject_interest.getString("12");
                                installment18 = jObject_interest.getString("18");
                                installment24 = jObject_interest.getString("24");
                                installment30 = jObject_interest.getString("30");
                                zero_card_1.setText(getString(R.string.zero_card_installment1) + installment1 + getString(R.string.zero_card_right));
                                zero_card_3.setText(getString(R.string.zero_card_installment3) + installment3 + getString(R.string.zero_card_right));
                                zero_card_6.setText(getString(R.string.zero_card_installment6) + installment6 + getString(R.string.zero_card_right));
                                zero_card_9.setText(getString(R.string.zero_card_installment9) + installment9 + getString(R.string.zero_card_right));
                                zero_card_12.setText(getString(R.string.zero_card_installment12) + installment12 + getString(R.string.zero_card_right));
                                zero_card_18.setText(getString(R.string.zero_card_installment18) + installment18 + getString(R.string.zero_card_right));
                                zero_card_24.setText(getString(R.string.zero_card_installment24) + installment24 + getString(R.string.zero_card_right));
                                zero_card_30.setText(getString(R.string.zero_card_installment30) + installment30 + getString(R.string.zero_card_right));
                            } catch (Exception a_exception) {
                                Log.i("telnotor_debug", "zingala銀角零卡 installment1 Exception :  " + a_exception);
                            }


                            try {
                                //判斷是否有優惠
                                if (!jObject_zero_card.getString("discountSets").equals("false") && !jObject_zero_card.getString("discountSets").equals("null") && jObject_zero_card.getString("eventAttended").equals("false")) {
                                    is_zero_card_n_event = true;
                                    zero_card_hint3.setVisibility(View.VISIBLE);
                                    zero_card_hint3.setText(jObject_zero_card.getString("detailEventTag"));
                                    JSONArray jArray = new JSONArray(jObject_zero_card.getString("discountSets"));

                                    // Each entry is parsed in its own try, so one bad entry only
                                    // skips itself. An installment value outside 1, 3, 6, 9, 12,
                                    // 18, 24 and 30 matches no case and is ignored.
                                    for (int i = 0; i < jArray.length(); i++) {
                                        try {
                                            switch (jArray.getJSONObject(i).getString("installment")) {
                                                case "1":
                                                    installment_n_event1 = true;
                                                    installment1 = jArray.getJSONObject(i).getString("interestFee");
                                                    zero_card_1.setText(getString(R.string.zero_card_installment1) + installment1 + getString(R.string.zero_card_right));
                                                    zero_card_event_hint1.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint1.setText(jObject_zero_card.getString("detailEventTag"));
                                                   break;
                                                case "3":
                                                    installment_n_event3 = true;
                                                    installment3 = jArray.getJSONObject(i).getString("interestFee");
                                                    zero_card_3.setText(getString(R.string.zero_card_installment3) + installment3 + getString(R.string.zero_card_right));
                                                    zero_card_event_hint3.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint3.setText(jObject_zero_card.getString("detailEventTag"));
                                                    break;
                                                case "6":
                                                    installment_n_event6 = true;
                                                    installment6 = jArray.getJSONObject(i).getString("interestFee");
                                                    zero_card_6.setText(getString(R.string.zero_card_installment6) + installment6 + getString(R.string.zero_card_right));
                                                    zero_card_event_hint6.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint6.setText(jObject_zero_card.getString("detailEventTag"));
                                                    break;
                                                case "9":
                                                    installment_n_event9 = true;
                                                    installment9 = jArray.getJSONObject(i).getString("interestFee");
                                                    zero_card_9.setText(getString(R.string.zero_card_installment9) + installment9 + getString(R.string.zero_card_right));
                                                    zero_card_event_hint9.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint9.setText(jObject_zero_card.getString("detailEventTag"));
                                                    break;
                                                case "12":
                                                    installment_n_event12 = true;
                                                    installment12 = jArray.getJSONObject(i).getString("interestFee");
                                                    zero_card_12.setText(getString(R.string.zero_card_installment12) + installment12 + getString(R.string.zero_card_right));
                                                    zero_card_event_hint12.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint12.setText(jObject_zero_card.getString("detailEventTag"));
                                                    break;
                                                case "18":
                                                    installment_n_event18 = true;
                                                    installment18 = jArray.getJSONObject(i).getString("interestFee");
                                                    zero_card_18.setText(getString(R.string.zero_card_installment18) + installment18 + getString(R.string.zero_card_right));
                                                    zero_card_event_hint18.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint18.setText(jObject_zero_card.getString("detailEventTag"));
                                                    break;
                                                case "24":
                                                    installment_n_event24 = true;
                                                    installment24 = jArray.getJSONObject(i).getString("interestFee");
                                                    zero_card_24.setText(getString(R.string.zero_card_installment24) + installment24 + getString(R.string.zero_card_right));
                                                    zero_card_event_hint24.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint24.setText(jObject_zero_card.getString("detailEventTag"));
                                                    break;
                                                case "30":
                                                    installment_n_event30 = true;
                                                    installment30 = jArray.getJSONObject(i).getString("interestFee");
                                                    zero_card_30.setText(getString(R.string.zero_card_installment30) + installment30 + getString(R.string.zero_card_right));
                                                    zero_card_event_hint30.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint30.setText(jObject_zero_card.getString("detailEventTag"));
                                                    break;
                                            }

                                        } catch (Exception a_exception) {
                                            Log.i("telnotor_debug", "installment_double Exception :  " + a_exception);
                                        }
                                    }
                                    installment_event.setText(jObject_zero_card.getString("detailEventTag"));
                                    // Here "eventTitle" is checked with has() first. Every event
                                    // hint, zero_card_hint3 and installment_event then open the
                                    // same "eventLink" under BaseConfig.getDomain().
                                    if (jObject_zero_card.has("eventTitle") && !jObject_zero_card.getString("eventTitle").equals("false") && !jObject_zero_card.getString("eventTitle").equals("null")) {
                                        String url = jObject_zero_card.getString("eventLink");

                                            zero_card_event_hint1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                    intent.putExtra("url", BaseConfig.getDomain()+url);
                                                    startActivity(intent);
                                                }
                                            });

                                        zero_card_event_hint3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });
                                        zero_card_event_hint6.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });
                                        zero_card_event_hint9.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });
                                        zero_card_event_hint12.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });
                                        zero_card_event_hint18.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });
                                        zero_card_event_hint24.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });
                                        zero_card_event_hint30.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });

                                        zero_card_hint3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });
                                        installment_event.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+url);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }

                                //有活動
                                if (!jObject_zero_card.getString("eventTitle").equals("false") && !jObject_zero_card.getString("eventTitle").equals("null")) {
                                    zero_card_hint3.setVisibility(View.VISIBLE);
                                    zero_card_hint3.setText(jObject_zero_card.getString("eventTitle"));
                                    zero_card_hint3.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                    zero_card_hint3.setTextColor(getResources().getColor(R.color.white));
                                    String url = jObject_zero_card.getString("eventLink");
                                    zero_card_hint3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                            intent.putExtra("url", BaseConfig.getDomain()+url);
                                            startActivity(intent);
                                        }
                                    });


                                    if(jObject_zero_card.getString("eventLink").contains("202504")){
                                        zero_card_hint3.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                        zero_card_hint3.setTextColor(getResources().getColor(R.color.white));
                                    }

                                }

                                // "zeroCardExtraAlert" is read from the top-level object, not from
                                // zero_card_set. It runs after discountSets, so for the same term
                                // its title and listener replace the ones set there. Its
                                // "eventLink" is opened as given, without the domain prefix.
                                if (jObject.has("zeroCardExtraAlert")) {
                                    JSONArray jArray_zeroCardExtraAlert = new JSONArray(jObject.getString("zeroCardExtraAlert"));
                                    for (int i = 0; i < jArray_zeroCardExtraAlert.length(); i++) {
                                        // Each alert is parsed in its own try. Unknown terms match
                                        // no case and change nothing.
                                        try {
                                            String eventLink = jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventLink");

                                            switch (jArray_zeroCardExtraAlert.getJSONObject(i).getString("installment")) {
                                                case "1":
                                                    zero_card_event_hint1.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint1.setText(jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint1.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            intent.putExtra("url", eventLink);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    break;
                                                case "3":
                                                    zero_card_event_hint3.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint3.setText(jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint3.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            intent.putExtra("url", eventLink);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    break;
                                                case "6":
                                                    zero_card_event_hint6.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint6.setText(jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint6.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            intent.putExtra("url", eventLink);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    break;
                                                case "9":
                                                    zero_card_event_hint9.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint9.setText(jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint9.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            intent.putExtra("url", eventLink);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    break;
                                                case "12":
                                                    zero_card_event_hint12.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint12.setText(jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint12.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            intent.putExtra("url", eventLink);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    break;
                                                case "18":
                                                    zero_card_event_hint18.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint18.setText(jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint18.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            intent.putExtra("url", eventLink);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    break;
                                                case "24":
                                                    zero_card_event_hint24.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint24.setText(jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint24.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            intent.putExtra("url", eventLink);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    break;
                                                case "30":
                                                    zero_card_event_hint30.setVisibility(View.VISIBLE);
                                                    zero_card_event_hint30.setText(jArray_zeroCardExtraAlert.getJSONObject(i).getString("eventTitle"));
                                                    zero_card_event_hint30.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                            intent.putExtra("url", eventLink);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    break;

                                            }

                                        } catch (Exception a_exception) {
                                            Log.i("telnotor_debug", "installment_double Exception :  " + a_exception);
                                        }
                                    }
                                }
                            } catch (Exception a_exception) {
                                Log.i("telnotor_debug", "zero card Exception " + a_exception);
                            }


                        } else {
                            isZeroCardMember = false;
                            relativeLayout_pay_zero_card_not_yet.setVisibility(View.VISIBLE);
                            pay_account.setChecked(true);
                            pay_zero_card_tv.setText(getString(R.string.aftee_hint3));
                            if (jObject_zero_card.has("eventTitle")) {
                                // Without an event title, hint2 is hidden and hint1 gets new
                                // params carrying a left margin of 28dp. The new params have no
                                // RelativeLayout rules, so any positioning rules from the layout
                                // file no longer apply to hint1.
                                if (jObject_zero_card.getString("eventTitle").equals("false") || jObject_zero_card.getString("eventTitle").equals("null")) {
                                    zero_card_hint2.setVisibility(View.GONE);

                                    // The 28dp margin is converted to pixels for the current
                                    // screen density. For example, at a density of 2.0 this gives
                                    // 56 pixels.
                                    int leftMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());

                                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    param.setMargins(leftMargin, 0, 0, 0);
                                    zero_card_hint1.setLayoutParams(param);

                                } else {
                                    // A present event title replaces hint2's text and opens
                                    // "eventLink" under BaseConfig.getDomain().
                                    zero_card_hint2.setText(jObject_zero_card.getString("eventTitle"));
                                    String url = jObject_zero_card.getString("eventLink");
                                    zero_card_hint2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                            intent.putExtra("url", BaseConfig.getDomain()+url);
                                            startActivity(intent);
                                        }
                                    });
                                    if(jObject_zero_card.getString("eventLink").contains("202504")){
                                        zero_card_hint2.setBackgroundColor(getResources().getColor(R.color.event_color25));
                                        zero_card_hint2.setTextColor(getResources().getColor(R.color.white));
                                    }

                                }
                            }
                        }

                    }


                }
            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "zero card Exception " + a_exception);
            }

            // Paid must be set here, before the coupon block and the friend recommendation step,
            // which both branch on it.
            if (jObject.has("Event")) {
                JSONObject jObject3 = new JSONObject(jObject.getString("Event"));
                if (jObject3.has("Paid") && jObject3.getString("Paid").equals("true")) {
                    Paid = true;
                }
            }

            // This must run before the "discount" block below, which compares WonPirceTw with
            // sn_48hrPay.
            if (jObject4.has("48hrPay")) {
                sn_48hrPay = jObject4.getString("48hrPay");
            }

            if (jObject.has("discount") && !jObject.getString("discount").equals("null")) {
                JSONObject jObject3 = new JSONObject(jObject.getString("discount"));
                if (jObject3.has("service_msg") && jObject3.getString("service_msg").length() > 0 &&
                        !jObject3.getString("service_msg").equals("false") && !jObject3.getString("service_msg").equals("null")) {

                    is_service_msg = true;
                    order_servicefee_event.setVisibility(View.VISIBLE);
                    order_servicefee_event.setText(jObject3.getString("service_msg"));
                    order_servicefee_event.setTextColor(getResources().getColor(R.color.white));
                    order_servicefee_event.setBackgroundColor(getResources().getColor(R.color.event_color2));
                }
                // close_reward is only decided when "sn" holds a comma-separated list. It is false
                // only when the pay total equals the "48hrPay" value, so sn_48hrPay must be read
                // first, as done just above.
                if (jObject3.has("sn") && jObject3.getString("sn").contains(",")) {
                    if (WonPirceTw.equals(sn_48hrPay)) {
                        close_reward = false;
                    } else {
                        close_reward = true;
                    }
                }
                if (jObject3.has("is_seller") && jObject3.getString("is_seller").length() > 0 && !jObject3.getString("is_seller").equals("null") && !jObject3.getString("is_seller").equals("false")) {
                    is_seller = true;
                }
                // discount_msg is only replaced when "discount_percent" has a real value. Its
                // message is shown later in the SellerDiscountJP block, so this block must come
                // before that one.
                if (jObject3.has("discount_percent") && jObject3.getString("discount_percent").length() > 0 && !jObject3.getString("discount_percent").equals("null") && !jObject3.getString("discount_percent").equals("false") ) {
                    discount_msg = jObject3.getString("discount_msg");
                }
            }

            try {
                if (jObject.has("event_check_get_service_fee_reward_in_payment")) {
                    JSONObject jObject_event_reward = new JSONObject(jObject.getString("event_check_get_service_fee_reward_in_payment"));
                    // The dialog is shown as soon as the response is parsed and "check_status" is
                    // "true". Tapping the image calls getRewardDataInfo with the given action and
                    // then closes the dialog. The close icon only dismisses it.
                    if (jObject_event_reward.getString("check_status").equals("true")) {
                        String img_show_m = jObject_event_reward.getString("img_show_m");
                        String action = jObject_event_reward.getString("action");

                        final Dialog dialog = new Dialog(ItemBidWoneOrderActivity.this);
                        dialog.setContentView(R.layout.bid_reward_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        ImageView reward_imv = (ImageView) dialog.findViewById(R.id.reward_imv);
                        // "https:" is put in front of img_show_m, so the value is expected to
                        // start with "//". If loading fails, icon_oops is shown instead.
                        Glide.with(ItemBidWoneOrderActivity.this).load("https:" + img_show_m).error(R.drawable.icon_oops).fitCenter().into(reward_imv);
                        reward_imv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getRewardDataInfo(action);
                                dialog.dismiss();
                            }
                        });

                        ImageView reward_close_imv = (ImageView) dialog.findViewById(R.id.reward_close_imv);
                        reward_close_imv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "event_check_get_service_fee_reward_in_payment Exception " + e);
            }


            try {
                // Boolean.valueOf gives true only for "true", in any letter case. Every other
                // value, including "null", gives false.
                if (jObject.has("in_48hours")) {
                    //判斷是不是得標48小時內
                    in_48hours = Boolean.valueOf(jObject.getString("in_48hours"));

                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "得標48小時內　Exception :  " + e);
            }

            try {
                if (jObject.has("coupon_list") && !jObject.getString("coupon_list").equals("null")) {
                    JSONArray jArray = new JSONArray(jObject.getString("coupon_list"));
                    // paid_PackingId is only taken for orders already marked Paid by the "Event"
                    // block. The friend recommendation step reads it again in the same case.
                    if (Paid) {
                        paid_PackingId = jObject1.getString("PackingId");
                    }
                    // Index 0 of every use_coupon_* list is a "no coupon" entry with zero or empty
                    // values, added once just before the first real coupon. Coupon i of the
                    // response is therefore at index i + 1. An empty coupon_list adds nothing, so
                    // the size check below fails and have_coupon keeps its previous value.
                    for (int a = 0; a < jArray.length(); a++) {
                        if (a == 0) {
                            //第一筆先寫無優惠卷 0
                            use_coupon_id.add("0");
                            use_coupon_string.add(getString(R.string.coupon_hint4));
                            use_coupon_i_transport.add("0");
                            use_coupon_price.add("0");
                            use_coupon_abstract.add("");
                            use_coupon_pay1.add("");
                            use_coupon_end_time.add("0");
                            use_coupon_limit_price.add("0");
                            use_coupon_state.add("0");
                            use_coupon_percent.add("0");
                            use_coupon_memo.add("0");
                            use_coupon_img.add("0");
                        }

                        use_coupon_id.add(jArray.getJSONObject(a).getString("coupon_id"));
                        use_coupon_string.add(jArray.getJSONObject(a).getString("coupon_string"));
                        use_coupon_i_transport.add(jArray.getJSONObject(a).getString("coupon_i_transport"));
                        use_coupon_price.add(jArray.getJSONObject(a).getString("use_price"));
                        use_coupon_abstract.add(jArray.getJSONObject(a).getString("abstract"));
                        use_coupon_pay1.add(jArray.getJSONObject(a).getString("is_pay1_discount"));
                        use_coupon_end_time.add(jArray.getJSONObject(a).getString("end_time"));
                        use_coupon_limit_price.add(jArray.getJSONObject(a).getString("limit_price"));
                        use_coupon_state.add(jArray.getJSONObject(a).getString("use_state"));
                        use_coupon_percent.add(jArray.getJSONObject(a).getString("use_percent"));
                        use_coupon_memo.add(jArray.getJSONObject(a).getString("use_kind"));
                        // "mobile_img" is optional, and "0" marks that a coupon has no image, the
                        // same marker the "no coupon" entry uses.
                        if (jArray.getJSONObject(a).has("mobile_img")) {
                            use_coupon_img.add(jArray.getJSONObject(a).getString("mobile_img"));
                        } else {
                            use_coupon_img.add("0");
                        }
                    }
                    if (use_coupon_id.size() > 0) {
                        have_coupon = true;
                        // The oversea toggles are only set from "OverSea" further down this
                        // method. This check therefore sees their state from before that step, and
                        // "-1" is passed when none of the four is checked.
                        if (order_oversea1.isChecked() || order_oversea2.isChecked() || order_oversea3.isChecked() || order_oversea4.isChecked()) {
                            setCouponView(oversea);
                        } else {
                            setCouponView("-1");
                        }
                    }
                }
            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "Coupon Exception " + a_exception);
            }

            // The discount blocks from here through "yahooMmsPlanDiscount" must keep this order.
            // Each one caps its amount by what the earlier ones left: SellerDiscount first, then
            // coupon_price, then eventSellerDiscont, then eventMemberDiscont. Each one also
            // recomputes last and the reward cap, and calls setTotalCost again. SellerDiscount,
            // coupon_price and eventSellerDiscont must already hold integer strings when a later
            // block reads them. Otherwise Integer.valueOf throws and that block's catch skips the
            // rest of the block.
            try {
                if (jObject4.has("SellerDiscountJP") && jObject4.getString("SellerDiscountJP").length() > 0
                        && !jObject4.getString("SellerDiscountJP").equals("null") && !jObject4.getString("SellerDiscountJP").equals("0")) {
                    seller_discount = true;
                    order_seller_discount_layout.setVisibility(View.VISIBLE);
                    order_seller_discount_jp.setText(getString(R.string.order_jp) + " -" + jObject4.getString("SellerDiscountJP") + getString(R.string.category_nt_dollar_jp));
                    order_seller_discount_tw.setText(getString(R.string.order_tw) + " -" + jObject4.getString("SellerDiscount") + getString(R.string.order_dollar_tw));
                    SellerDiscount = jObject4.getString("SellerDiscount");
                    // discount_msg comes from the "discount" block above. The event note under the
                    // seller discount is only shown when that message is non-empty.
                    if (discount_msg.length() > 0) {
                        order_seller_discount_event.setVisibility(View.VISIBLE);
                        order_seller_discount_event.setText(discount_msg);
                    }
                    setTotalCost();
                }
            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "SellerDiscountJP Exception " + a_exception);
            }

            try {
                //有用到折價券
                if (jObject.has("coupon_used") && !jObject.getString("coupon_used").equals("null") && jObject.getString("coupon_used").length() > 0) {
                    JSONArray jArray = new JSONArray(jObject.getString("coupon_used"));
                    // Only the first used coupon is considered, and only when its use_kind_id is
                    // "5" or "10". Later entries, and a first entry of another kind, change
                    // nothing here.
                    for (int a = 0; a < jArray.length(); a++) {
                        if (a == 0) {
                            if (jArray.getJSONObject(a).getString("use_kind_id").equals("5") || jArray.getJSONObject(a).getString("use_kind_id").equals("10")) {
                                have_fish_coupon = true;
                                order_coupon_discount_tv.setVisibility(View.VISIBLE);
                                order_coupon_discount_tv.setText(jArray.getJSONObject(a).getString("coupon_string"));
                                order_coupon_discount.setVisibility(View.VISIBLE);
                                coupon_price = jArray.getJSONObject(a).getString("use_price");
                                // The coupon may not exceed what remains after the seller
                                // discount. Example: WonPirceTw 1000 and SellerDiscount 100 leave
                                // 900, so a coupon of 1200 is cut to 900. A coupon of 300 stays at
                                // 300.
                                if ((Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount)) < Integer.valueOf(coupon_price)) {
                                    //折價券不超過剩餘金額
                                    coupon_price = "" + ((Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount)));
                                }


                                // last is the amount still payable, and it bounds how much reward
                                // can be spent. With 1000 - 300 - 100 = 600 and a Reward of 800,
                                // the reward row shows 600 and the input is capped at 600. With a
                                // Reward of 250, both show 250. When last is 0 or Reward is not
                                // positive, the row is hidden and the input is capped at 0.
                                last = Integer.valueOf(WonPirceTw) - Integer.valueOf(coupon_price) - Integer.valueOf(SellerDiscount);
                                Log.i("telnotor_debug", "Reward:" + Reward);
                                Log.i("telnotor_debug", "last:" + last);
                                if (last > 0 && !(Double.parseDouble(Reward) <= 0)) {
                                    if (Double.parseDouble(Reward) > last) {
                                        order_reward1.setText(last + getString(R.string.category_nt_dollar));
                                        order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + last + "")});
                                        relativeLayout8.setVisibility(View.VISIBLE);
                                    } else {
                                        order_reward1.setText(Reward + getString(R.string.category_nt_dollar));
                                        order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + Reward + "")});
                                        relativeLayout8.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    order_reward1.setText("0" + getString(R.string.category_nt_dollar));
                                    order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "0")});
                                    relativeLayout8.setVisibility(View.GONE);
                                }
                                order_coupon_discount.setText("-" + coupon_price + getString(R.string.category_nt_dollar));
                                setTotalCost();
                            }
                        }
                    }
                }

            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "coupon_used Exception " + a_exception);
            }


            //賣家折讓
            try {
                if (jObject.has("yahooSellerDiscount") && !jObject.getString("yahooSellerDiscount").equals("null") && jObject.getString("yahooSellerDiscount").length() > 0) {

                    JSONObject jObject_yahooSeller = new JSONObject(jObject.getString("yahooSellerDiscount"));
                    String eventUrl = jObject_yahooSeller.getString("eventUrl");
                    // The notice is built as HTML so the message becomes a link to the domain plus
                    // eventUrl. LinkMovementMethod is what makes that link respond to taps.
                    String event_title = "溫馨提醒：<a href=\"" + BaseConfig.getDomain() + eventUrl + "\">" + jObject_yahooSeller.getString("eventMsg") + "</a>";
                    title11_event.setText(Html.fromHtml(event_title));
                    title11_event.setMovementMethod(LinkMovementMethod.getInstance());
                    relativeLayout11_event.setVisibility(View.VISIBLE);
                    event_seller_discount_tv.setText(jObject_yahooSeller.getString("eventTitle"));
                    event_seller_discount.setText("-" + jObject_yahooSeller.getString("discountTWD") + getString(R.string.category_nt_dollar));
                    eventSellerDiscont = jObject_yahooSeller.getString("discountTWD");
                    // The event seller discount is capped by the amount left after the seller
                    // discount and the coupon. Continuing the example, 1000 - 100 - 300 = 600, so
                    // a discountTWD of 700 becomes 600. In that case last becomes 0 and the reward
                    // row is hidden.
                    if (Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount) - Integer.valueOf(coupon_price) < Integer.valueOf(eventSellerDiscont)) {
                        //折讓不超過剩餘金額
                        eventSellerDiscont = "" + ((Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount) - Integer.valueOf(coupon_price)));
                        event_seller_discount.setText("-" + eventSellerDiscont + getString(R.string.category_nt_dollar));

                    }

                    // A discount of "0", including one capped down to 0, leaves the row hidden. In
                    // that case last, the reward cap and the total are not recomputed.
                    if (!eventSellerDiscont.equals("0") && eventSellerDiscont.length() > 0) {
                        have_seller_discount = true;
                        event_seller_discount_tv.setVisibility(View.VISIBLE);
                        event_seller_discount.setVisibility(View.VISIBLE);
                        last = Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount) - Integer.valueOf(coupon_price) - Integer.valueOf(eventSellerDiscont);
                        if (last > 0 && !(Double.parseDouble(Reward) <= 0)) {
                            if (Double.parseDouble(Reward) > last) {
                                order_reward1.setText(last + getString(R.string.category_nt_dollar));
                                order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + last + "")});
                                relativeLayout8.setVisibility(View.VISIBLE);
                            } else {
                                order_reward1.setText(Reward + getString(R.string.category_nt_dollar));
                                order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + Reward + "")});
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
            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "yahooSeller Exception " + a_exception);
            }

            try {
                if (jObject.has("yahooMmsPlanDiscount") && !jObject.getString("yahooMmsPlanDiscount").equals("null") && jObject.getString("yahooMmsPlanDiscount").length() > 0) {

                    JSONObject jObject_yahooMember = new JSONObject(jObject.getString("yahooMmsPlanDiscount"));
                    String eventUrl = jObject_yahooMember.getString("eventUrl");
                    String event_title = "溫馨提醒：<a href=\"" + BaseConfig.getDomain() + eventUrl + "\">" + jObject_yahooMember.getString("eventMsg") + "</a>";
                    title12_event.setText(Html.fromHtml(event_title));
                    title12_event.setMovementMethod(LinkMovementMethod.getInstance());
                    relativeLayout12_event.setVisibility(View.VISIBLE);
                    order_member_discount_tv.setText(jObject_yahooMember.getString("eventTitle"));
                    order_member_discount.setText("-" + jObject_yahooMember.getString("discountTWD") + getString(R.string.category_nt_dollar));
                    eventMemberDiscont = jObject_yahooMember.getString("discountTWD");
                    // The member discount is capped by what is left after the seller discount, the
                    // coupon and the event seller discount. If the event seller discount already
                    // used up the rest, the cap here is 0. The value then becomes "0", and the
                    // check below shows nothing.
                    if (Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount) - Integer.valueOf(coupon_price) - Integer.valueOf(eventSellerDiscont) < Integer.valueOf(eventMemberDiscont)) {
                        //單筆付款的價格減去賣家折讓,折價券，賣家券，再減雅虎折讓券，如果雅虎折讓券有超過，就全部折抵
                        eventMemberDiscont = "" + ((Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount) - Integer.valueOf(coupon_price) - Integer.valueOf(eventSellerDiscont)));
                        order_member_discount.setText("-" + eventMemberDiscont + getString(R.string.category_nt_dollar));

                    }

                    // The member discount rows only appear, and the total is only recomputed, when
                    // the capped amount is non-zero.
                    if (!eventMemberDiscont.equals("0") && eventMemberDiscont.length() > 0) {
                        have_member_discount = true;
                        order_member_discount_tv.setVisibility(View.VISIBLE);
                        order_member_discount.setVisibility(View.VISIBLE);
                        last = Integer.valueOf(WonPirceTw) - Integer.valueOf(SellerDiscount) - Integer.valueOf(coupon_price) - Integer.valueOf(eventSellerDiscont) - Integer.valueOf(eventMemberDiscont);
                        if (last > 0 && !(Double.parseDouble(Reward) <= 0)) {
                            if (Double.parseDouble(Reward) > last) {
                                order_reward1.setText(last + getString(R.string.category_nt_dollar));
                                order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + last + "")});
                                relativeLayout8.setVisibility(View.VISIBLE);
                            } else {
                                order_reward1.setText(Reward + getString(R.string.category_nt_dollar));
                                order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", "" + Reward + "")});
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
            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "yahooMmsPlan Exception " + a_exception);
            }

            try {
                // This block only runs when "is_n_pa" is "3". "passed" is then used as a key into
                // the alert object, and its entry is shown as the message when that key exists.
                if (jObject.has("is_n_pa") && jObject.getString("is_n_pa").equals("3")) {
                    event_3pa_notice_alert = true;
                    relayout_month_event.setVisibility(View.VISIBLE);
                    JSONObject jObject_month = new JSONObject(jObject.getString("event_3pa_notice_alert"));
                    month_event_title.setText(jObject_month.getString("label"));
                    String passed = jObject.getString("passed");
                    if (jObject_month.has(passed)) {
                        month_event_msg.setText(jObject_month.getString(passed));
                    }
                    msg_label = jObject_month.getString("label");
                    msg_1w = jObject_month.getString("1w");
                    msg_2w = jObject_month.getString("2w");
                    msg_none = jObject_month.getString("none");
                    String event_link = jObject_month.getString("event_link");
                    month_event_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", event_link);
                            startActivity(intent);
                        }
                    });
                    // When "passed" contains "false", the title switches to the "none" message,
                    // and the message, link and line are hidden.
                    if(passed.contains("false")){
                        month_event_title.setText(msg_none);
                        month_event_msg.setVisibility(View.GONE);
                        month_event_link.setVisibility(View.GONE);
                        month_event_line.setVisibility(View.GONE);
                    }
                }

            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "3pa Exception " + a_exception);
            }



            try {
                // hint_paid is the amount already paid. It is added to the shown total for Paid
                // orders in the members_day and month_reward blocks below. Parse errors here are
                // ignored, which leaves hint_paid unset.
                if (jObject.has("paid_calculate_price")) {
                    try {
                        JSONObject jObject_membersday = new JSONObject(jObject.getString("paid_calculate_price"));
                        if (jObject_membersday.has("paid")) {
                            hint_paid = jObject_membersday.getString("paid");
                        }
                    } catch (Exception a_exception) {
                    }
                }

                if (jObject.has("members_day")) {

                    JSONObject jObject_membersday = new JSONObject(jObject.getString("members_day"));
                    if (jObject_membersday.getString("membersday_feedback_price_msg").equals("true")) {
                        //顯示會員節回饋金
                        relativeLayout7_event4.setVisibility(View.VISIBLE);
                        membersday = true;
                        if (jObject_membersday.has("reward_set")) {
                            JSONObject reward_set = new JSONObject(jObject_membersday.getString("reward_set"));
                            membersday_reward_5000 = reward_set.getString("5000");
                            membersday_reward_10000 = reward_set.getString("10000");
                            membersday_reward_20000 = reward_set.getString("20000");
                        }
                        membersday_date = jObject_membersday.getString("date");
                        // The total is read back from order_total by removing the currency suffix.
                        // This depends on setTotalCost having written a plain integer followed by
                        // that suffix. Anything else throws, and the catch below skips the rest of
                        // the members_day block.
                        set_membersday_msg("" + Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")));
                        String event_link = jObject_membersday.getString("membersday_feedback_price_url");

                        title7_event_link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                                // A link without "http" is treated as a path and opened under
                                // BaseConfig.getDomain(). A link with it is opened as given.
                                if (!event_link.contains("http")) {
                                    intent.putExtra("url", BaseConfig.getDomain() + event_link);
                                } else {
                                    intent.putExtra("url", event_link);
                                }

                                startActivity(intent);
                            }
                        });
                        title7_event.setText(jObject_membersday.getString("event_title"));

                        //已付款金額
                        try {
                            // For Paid orders, the message is set again using the paid amount
                            // added to the current total, which replaces the first message. If
                            // hint_paid is unset or not an integer, the exception is ignored and
                            // the first message stays.
                            if (Paid) {
                                set_membersday_msg("" + (Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)));
                            }
                        } catch (Exception a_exception) {
                        }

                    }
                }


            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "會員日 Exception " + a_exception);
            }


            try {
                // The text "false" means there is no monthly reward. This block uses the same
                // relayout_month_event and month_event_link as the "is_n_pa" block, so when both
                // are present this listener replaces the earlier one.
                if (jObject.has("month_reward") && !jObject.getString("month_reward").equals("false")) {
                    month_reward = true;
                    relayout_month_event.setVisibility(View.VISIBLE);
                    JSONObject jObject_month = new JSONObject(jObject.getString("month_reward"));
                    JSONObject title = new JSONObject(jObject_month.getString("title"));
                    title_N = title.getString("N");
                    title_Y = title.getString("Y");
                    JSONObject reward_set = new JSONObject(jObject_month.getString("reward_set"));
                    reward_set_20000 = reward_set.getString("20000");
                    reward_set_10000 = reward_set.getString("10000");
                    reward_set_5000 = reward_set.getString("5000");
                    event_alert = jObject_month.getString("event_alert");
                    month_date = jObject_month.getString("date");
                    member_grade = jObject_month.getString("member_grade");
                    String event_link = jObject_month.getString("event_link");
                    month_event_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                            intent.putExtra("url", event_link);
                            startActivity(intent);
                        }
                    });

                    try {
                        // As in the members_day block, Paid orders count hint_paid on top of the
                        // current total. A failure here is logged, and the message is not set.
                        if (Paid) {
                            set_month_msg("" + (Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.valueOf(hint_paid)), true);
                        } else {
                            set_month_msg(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), ""), true);
                        }
                    } catch (Exception a_exception) {
                        Log.i("telnotor_debug", "month_reward Exception33 " + a_exception);
                    }


                }

            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "month_reward Exception " + a_exception);
            }


            try {
                if (jObject1.has("IsExtend2Pay")) {

                    // Only "1" and "0" check a toggle. Any other value leaves both unchecked.
                    if (jObject1.getString("IsExtend2Pay").equals("1")) {
                        order_isextend2pay2.setChecked(true);
                    } else if (jObject1.getString("IsExtend2Pay").equals("0")) {
                        order_isextend2pay1.setChecked(true);
                    }
                }
                if (jObject1.has("TansportJP")) {
                    // The matching JP transport toggle is checked, and the other two are hidden so
                    // the choice cannot be changed. An unknown value leaves all three visible and
                    // unchecked.
                    if (jObject1.getString("TansportJP").equals("3")) {
                        order_transport_jp1.setChecked(true);
                        order_transport_jp2.setVisibility(View.GONE);
                        order_transport_jp3.setVisibility(View.GONE);
                    } else if (jObject1.getString("TansportJP").equals("2")) {
                        order_transport_jp2.setChecked(true);
                        order_transport_jp1.setVisibility(View.GONE);
                        order_transport_jp3.setVisibility(View.GONE);
                    } else if (jObject1.getString("TansportJP").equals("9")) {
                        order_transport_jp3.setChecked(true);
                        order_transport_jp1.setVisibility(View.GONE);
                        order_transport_jp2.setVisibility(View.GONE);
                    }

                }
                // The codes "1", "2", "6" and "9" map in that order to the four oversea toggles.
                // Any other code checks none.
                if (jObject1.has("OverSea")) {
                    if (jObject1.getString("OverSea").equals("1")) {
                        order_oversea1.setChecked(true);
                    } else if (jObject1.getString("OverSea").equals("2")) {
                        order_oversea2.setChecked(true);
                    } else if (jObject1.getString("OverSea").equals("6")) {
                        order_oversea3.setChecked(true);
                    } else if (jObject1.getString("OverSea").equals("9")) {
                        order_oversea4.setChecked(true);
                    }
                }
                if (jObject1.has("Repackage")) {
                    if (jObject1.getString("Repackage").equals("0")) {
                        order_repackage1.setChecked(true);
                    } else if (jObject1.getString("Repackage").equals("1")) {
                        order_repackage2.setChecked(true);
                    }
                }
            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "Repackage Exception :  " + a_exception);
            }

            try {
                // paid_PackingId is read again here because the coupon block may have been
                // skipped. Paid orders load the paid recommendation data, and the others load the
                // unpaid data.
                if (Paid) {
                    paid_PackingId = jObject1.getString("PackingId");
                    getFriendRecommendPaidDataInfo();
                } else {
                    getFriendRecommendDataInfo();
                }
            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "好友推薦　Exception :  " + a_exception);
            }

            try{
                if(jObject.has("shippingDiscountUnit") && jObject.getString("shippingDiscountUnit").length()>0 && !jObject.getString("shippingDiscountUnit").equals("null") &&  !jObject.getString("shippingDiscountUnit").equals("0")){
                    title3_event.setVisibility(View.VISIBLE);

                    // Any unit other than "180" is shown as a single rate per kg. "180" shows two
                    // rates, and "shippingDiscountIs180Old" chooses a 5kg or a 3kg threshold. That
                    // key is only read for "180", and if it is missing only this text is skipped.
                    if(!jObject.getString("shippingDiscountUnit").equals("180")){
                        title3_event.setText("日本空運優惠" + jObject.getString("shippingDiscountUnit") + "元/kg");
                    }else {
                        if (jObject.getString("shippingDiscountIs180Old").equals("true")) {
                            title3_event.setText("日本空運優惠\n1. 單一包裹5kg以下優惠180元/kg\n2. 單一包裹5kg(含)以上優惠150元/kg");
                        } else {
                            title3_event.setText("日本空運優惠\n1. 單一包裹3kg以下優惠180元/kg\n2. 單一包裹3kg(含)以上優惠150元/kg");
                        }
                    }
                }
            }catch (Exception a_exception) {
                Log.i("telnotor_debug", "空運優惠 Exception :  " + a_exception);
            }


            try {
                // paymentToken must be stored before the three requests below start. None of them
                // start when the key is missing.
                if (jObject.has("paymentToken")) {
                    paymentToken = jObject.getString("paymentToken");
                    getDoubleElevenDataInfo();
                    getNewMmsCashbackDataInfo();
                    getNewSellerCashbackDataInfo();
                }
            } catch (Exception a_exception) {
                Log.i("telnotor_debug", "2022.07月代標優惠賣家獨享回饋活動　Exception :  " + a_exception);
            }


            //判斷是否可以使用空運
            if (jObject.has("useTelnotorAir") && jObject.getString("useTelnotorAir").equals("false")) {
                order_oversea1.setClickable(false);
                order_oversea1.setBackgroundResource(R.color.q_gray35);
                order_oversea1.setTextColor(getResources().getColor(R.color.white));
                title3_event.setVisibility(View.GONE);
                title3_event2.setVisibility(View.VISIBLE);
                title3_event2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ItemBidWoneOrderActivity.this, ItemWebviewNoClickActivity.class);
                        intent.putExtra("url", BaseConfig.getDomain()+"/help/index.php?page=282");
                        startActivity(intent);
                    }
                });
            }

            //判斷是否可以使用海運
            if (jObject.has("useTelnotorSea") && jObject.getString("useTelnotorSea").equals("false")) {
                order_oversea2.setClickable(false);
                order_oversea2.setBackgroundResource(R.color.q_gray35);
                order_oversea2.setTextColor(getResources().getColor(R.color.white));
            }


        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
            // The body is parsed again only to look for "error_msg". An error response that has
            // this key but no "Order" shows the message and closes the screen. Text that is not
            // JSON at all is only logged, and the screen stays open with whatever was filled in
            // before the failure.
            try {
                JSONObject jObject = new JSONObject(json);
                if (jObject.has("error_msg")) {
                    Toast.makeText(ItemBidWoneOrderActivity.this, jObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                    finish();
                }
            } catch (JSONException a_exception) {
                Log.i("telnotor_debug", "JSONException :  " + a_exception);
            }
        }
    }

}
