package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountNewBankActivity;

/**
 * Screen that resubmits payment for a Japan shopping order with the "recheck_pay" action, letting
 * the user pick a coupon and showing the reward ceiling and event messages.
 */
public class JpOrderReturnActivity extends AppCompatActivity {

    private static String ORDER_URL = BaseConfig.getDomain() + "/app/jpshopping/order.php";

    private String id;
    private String i_transport="";
    private String order_encode_id;

    private String serviceFee;
    private String Reward;
    private LinearLayout linearLayout_coupon;
    private RelativeLayout relativeLayout_coupon_show_more;
    private String membersday_reward_5000;
    private String membersday_reward_10000;
    private String membersday_reward_20000;

    private RelativeLayout relativeLayout7_event4,relativeLayout7_event2;
    private TextView title7_event_hint,title5_event_hint,title5_event;
    private String reward_set_5000;
    private String reward_set_10000;
    private String reward_set_20000;
    private String month_date;
    private String msg_less;
    private String msg_pass;
    private String title;

    private RelativeLayout order_coupon_layout;
    private TextView jp_order_coupon,jp_order_coupon_tv;
    private int coupon_price,mercari_discount,threshold_discount,mercari_seller_discount,rakuma_seller_discount,seller_threshold_discount;
    private String coupon_id;
    private String coupon_percent;
    private String coupon_limit_price;
    private String coupon_kind_id;
    private String coupon_price_ceiling;

    private List<String> use_coupon_id;
    private List<String> use_coupon_i_transport;
    private List<String> use_coupon_string;
    private List<String> use_coupon_end_time;
    private List<String> use_coupon_limit_price;
    private List<String> use_coupon_memo;
    private List<String> use_coupon_img;
    private List<View> use_coupon_view;
    private List<RadioButton> use_coupon;
    private List<String> use_coupon_percent;
    private List<String> use_limit_price;
    private List<String> use_kind_id;
    private List<String> use_price_ceiling;
    private List<String> items_buy_id_List,items_quantity_List,items_unit_price_List;
    private Boolean have_coupon_discount;
    /**
     * Groups thousands with commas, e.g. 12500 becomes "12,500".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    private LinearLayout relativeLayout7_coupon;
    private int goods_price_tw;
    private EditText order_reward2;
    private TextView order_reward1;
    private int use_reward;
    private int all_total;

    private String partial="";
    private String repackage="";
    private String volume="";
    private String multipleShippingAgree="";

    private String pre_order;
    private Boolean jpShoppingPreorder;
    private boolean isMercari;

    private void set_month_msg(String event_price,Boolean event){
        Log.i("telnotor_debug", "event_price month : " + " " + event_price);

        try {
            // The layout is shown before any number is parsed, so a non-numeric event_price leaves
            // it visible with its earlier text; the exception is only logged.
            if(event){
                relativeLayout7_event2.setVisibility(View.VISIBLE);

                title5_event.setText(title);
                // Below 5000 the hint shows the shortfall, e.g. "3200" fills :price with 1800;
                // 5000–9999, 10000–19999 and 20000 up use reward_set_5000, _10000 and _20000.
                if(Integer.valueOf(event_price) < 5000){
                    String msg_price = "" + (5000 - Integer.valueOf(event_price));
                    title5_event_hint.setText(msg_less.replace(":price",msg_price));
                }else if(Integer.valueOf(event_price) >= 5000 && Integer.valueOf(event_price) < 10000){
                    title5_event_hint.setText(msg_pass.replace(":price",event_price).replace(":reward", reward_set_5000).replace(":date", month_date));
                }else if(Integer.valueOf(event_price) >= 10000 && Integer.valueOf(event_price) < 20000){
                    title5_event_hint.setText(msg_pass.replace(":price",event_price).replace(":reward", reward_set_10000).replace(":date", month_date));
                }else if( Integer.valueOf(event_price) >= 20000){
                    title5_event_hint.setText(msg_pass.replace(":price",event_price).replace(":reward", reward_set_20000).replace(":date", month_date));
                }
            }else{
                relativeLayout7_event2.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.i("telnotor_debug", "month Exception : " + " " + e);
        }
    }

    private void setEvent_membersday_feedback_price_msg(String event_price) {

        Log.i("telnotor_debug", "membersday_feedback_price_msg : " + " " + event_price);
        try {

            SimpleDateFormat mFormat1 = new SimpleDateFormat("dd/MM/yyyy");
            Calendar mC = Calendar.getInstance();
            String mNowDay = "";
            try {
                mC.setTime(mFormat1.parse(BaseConfig.getDate()));
                // Reads BaseConfig.getDate() as dd/MM/yyyy, moves four days forward and prints
                // MM/dd, so day 29 of a 30-day month gives the 3rd of the next month. If parsing
                // fails the date stays empty and the message shows "()".
                mC.add(Calendar.DAY_OF_MONTH, 4);
                Date mThreeDayAgo = mC.getTime();
                mNowDay = new SimpleDateFormat("MM/dd").format(mThreeDayAgo);
            } catch (ParseException e) {

                e.printStackTrace();
            }

            // Same tiers as the monthly message; below 5000 hides the banner. The amount is
            // printed with thousands separators, e.g. "12500" becomes "12,500".
            if (Integer.valueOf(event_price) < 5000) {
                relativeLayout7_event4.setVisibility(View.GONE);
            } else if (Integer.valueOf(event_price) >= 5000 && Integer.valueOf(event_price) < 10000) {
                relativeLayout7_event4.setVisibility(View.VISIBLE);
                title7_event_hint.setText("恭喜您！您的第一次付款金額" + mDecimalFormat.format(Double.parseDouble(event_price)) + "元，" + "已獲得" + membersday_reward_5000 + "元回饋金。回饋金將於(" + mNowDay + ")" + "午夜12點存入您的帳戶。");
            } else if (Integer.valueOf(event_price) >= 10000 && Integer.valueOf(event_price) < 20000) {
                relativeLayout7_event4.setVisibility(View.VISIBLE);
                title7_event_hint.setText("恭喜您！您的第一次付款金額" + mDecimalFormat.format(Double.parseDouble(event_price)) + "元，" + "已獲得" + membersday_reward_10000 + "元回饋金。回饋金將於(" + mNowDay + ")" + "午夜12點存入您的帳戶。");
            } else if (Integer.valueOf(event_price) >= 20000) {
                relativeLayout7_event4.setVisibility(View.VISIBLE);
                title7_event_hint.setText("恭喜您！您的第一次付款金額" + mDecimalFormat.format(Double.parseDouble(event_price)) + "元，" + "已獲得" + membersday_reward_20000 + "元回饋金。回饋金將於(" + mNowDay + ")" + "午夜12點存入您的帳戶。");
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception : " + " " + e);
        }
    }

    /**
     * Index 0 of every use_coupon_* list is the no-coupon entry, and all these lists must be
     * parallel and non-empty. Rebuilding first resets the chosen coupon to none and hides the
     * discount row.
     */
    private void setCouponView(String transport){
        order_coupon_layout.setVisibility(View.GONE);
        coupon_id = "";
        coupon_percent = "0";
        coupon_price = 0;
        coupon_limit_price = "0";
        coupon_kind_id = "";
        coupon_price_ceiling = "0";


        View coupon_no_use = getLayoutInflater().inflate(R.layout.coupon_no_use, null);
        RadioButton rb_default = coupon_no_use.findViewById(R.id.rb);
        rb_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Starts at 1 because index 0 is this button.
                    for (int i = 1; i < use_coupon.size(); i++) {
                        use_coupon.get(i).setChecked(false);
                    }

                    coupon_id = use_coupon_id.get(0);
                    coupon_percent = use_coupon_percent.get(0);
                    coupon_limit_price = use_limit_price.get(0);
                    coupon_kind_id = use_kind_id.get(0);
                    coupon_price_ceiling = use_price_ceiling.get(0);
                    coupon_price = 0;

                    order_coupon_layout.setVisibility(View.GONE);
                    changeCouponUse();
                }
            }
        });

        linearLayout_coupon.removeAllViews();
        use_coupon.clear();
        use_coupon_view.clear();
        linearLayout_coupon.addView(coupon_no_use);
        use_coupon.add(rb_default);
        use_coupon_view.add(coupon_no_use);

        for (int i = 1; i < use_coupon_id.size(); i++) {

            //依照查詢到的優惠券筆數，逐筆建立優惠券選項
            View coupon_use = getLayoutInflater().inflate(R.layout.coupon_use, null);
            RadioButton rb = coupon_use.findViewById(R.id.rb);
            FrameLayout frameLayout = coupon_use.findViewById(R.id.frameLayout);
            final int finalI = i;

            TextView coupon_abstract = coupon_use.findViewById(R.id.coupon_abstract);
            TextView coupon_deadline = coupon_use.findViewById(R.id.coupon_deadline);
            TextView coupon_memo = coupon_use.findViewById(R.id.coupon_memo);
            ImageView coupon_use_image = coupon_use.findViewById(R.id.coupon_use);

            coupon_abstract.setText(use_coupon_string.get(i));
            coupon_deadline.setText(use_coupon_end_time.get(i));
            coupon_memo.setText(use_coupon_memo.get(i));
            Glide.with(this)
                    .load(use_coupon_img.get(i))
                    .into(coupon_use_image);

            int total = 0;
            for (int m = 0; m < items_unit_price_List.size(); m++) {
                total = total + (Integer.valueOf(items_unit_price_List.get(m)) * Integer.valueOf(items_quantity_List.get(m)));
            }
            // The coupon is disabled and overlaid when the item subtotal (unit price × quantity,
            // summed) is below its minimum, e.g. 2 × 1500 = 3000 disables a coupon with a 3500
            // limit.
            if (total < Double.valueOf(use_coupon_limit_price.get(i))) {
                rb.setEnabled(false);
                frameLayout.setVisibility(View.VISIBLE);
            }

            // Substring match against the coupon's transport text; an empty transport matches
            // every coupon, because any string contains "".
            if (!use_coupon_i_transport.get(i).contains(transport)) {
                rb.setEnabled(false);
                frameLayout.setVisibility(View.VISIBLE);
            }

            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Unchecking the other buttons fires their listeners with isChecked false,
                        // which do nothing, so the selection does not recurse.
                        for (int i = 0; i < use_coupon.size(); i++) {
                            if (finalI != i) {
                                use_coupon.get(i).setChecked(false);
                            }
                        }

                        coupon_id = use_coupon_id.get(finalI);
                        coupon_percent = use_coupon_percent.get(finalI);
                        coupon_limit_price = use_limit_price.get(finalI);
                        coupon_kind_id = use_kind_id.get(finalI);
                        coupon_price_ceiling = use_price_ceiling.get(finalI);
                        // An empty, "0" or literal "null" percent counts as no discount and zeroes
                        // coupon_price; have_coupon_discount is set only in the discount branch.
                        if (coupon_percent.length() > 0 && !coupon_percent.equals("0") && !coupon_percent.equals("null")) {
                            jp_order_coupon_tv.setText(use_coupon_string.get(finalI));
                            order_coupon_layout.setVisibility(View.VISIBLE);
                            have_coupon_discount=true;
                        } else {
                            coupon_price = 0;
                            order_coupon_layout.setVisibility(View.GONE);
                        }

                        changeCouponUse();
                    }
                }
            });
            linearLayout_coupon.addView(coupon_use);
            use_coupon.add(rb);
            use_coupon_view.add(coupon_use);
        }
        // Only the first five rows (the no-coupon row plus four coupons) show until "show more" is
        // tapped.
        if(use_coupon_id.size() > 5){
            for (int i=5 ; i< use_coupon_view.size() ; i++){
                use_coupon_view.get(i).setVisibility(View.GONE);
            }
            relativeLayout_coupon_show_more.setVisibility(View.VISIBLE);

            relativeLayout_coupon_show_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i=5 ;i < use_coupon_view.size() ; i++){
                        use_coupon_view.get(i).setVisibility(View.VISIBLE);
                        relativeLayout_coupon_show_more.setVisibility(View.GONE);
                    }

                }
            });
        }
        relativeLayout7_coupon.setVisibility(View.VISIBLE);

        changeCouponUse();
    }
    /**
     * have_coupon_discount is a Boolean unboxed here, so it must be set before the first call.
     * When a discount applies, the typed reward is reset to 0 before the totals are recomputed.
     */
    private void changeCouponUse(){

        if(have_coupon_discount){
            order_reward2.setText("0");
            order_reward2.clearFocus();
        }

        if (have_coupon_discount) {
            setMathTotalCost();

            jp_order_coupon.setText("- " + "" + coupon_price + "" + getString(R.string.category_nt_dollar));
            // The reward ceiling is the payable amount after every discount, e.g. goods 3000 + fee
            // 200 − coupon 300 = 2900, so a balance of 5000 shows 2900 while a balance of 1000
            // shows 1000. serviceFee and Reward must be integer strings, since nothing here
            // catches a parse failure.
            int reward_new = goods_price_tw + Integer.valueOf(serviceFee) - coupon_price - mercari_seller_discount - mercari_discount - threshold_discount - rakuma_seller_discount - seller_threshold_discount;
            int reward_old = Integer.parseInt(Reward);
            Log.i("debug", "reward_new : " + reward_new);
            Log.i("debug", "reward_old : " + reward_old);
            if (reward_old >= reward_new) {
                //使用商品總價作為回饋金上限
                order_reward1.setText(reward_new + " " + getString(R.string.category_nt_dollar));
            } else {
                order_reward1.setText(reward_old + " " + getString(R.string.category_nt_dollar));
            }
        }
    }

    /**
     * Posts the recheck_pay request behind a non-cancelable loading dialog that both the success
     * and error listeners dismiss.
     */
    private void getPayDataInfo() {
        final TelnotorDialog dialog = new TelnotorDialog(JpOrderReturnActivity.this);
        dialog.show();
        dialog.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ORDER_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Pay : " + " " + response);

                // Runs on the raw response before JSON parsing, so it also sees replies that are
                // not JSON.
                BaseConfig.checkNeedLogin(JpOrderReturnActivity.this, response);

                try {
                    JSONObject resp_json = new JSONObject(response);
                    // "0" moves on to the next check, "153" opens the balance dialog, and any
                    // other code toasts the server's error_msg.
                    if (resp_json.getString("error_code").equals("0")) {

                        Toast.makeText(JpOrderReturnActivity.this, "" + getString(R.string.write_ok), Toast.LENGTH_LONG).show();
                        getEzwayCheckDataInfo();

                    } else if (resp_json.getString("error_code").equals("153")) {

                        final Dialog yah_ottification = new Dialog(JpOrderReturnActivity.this);
                        yah_ottification.setContentView(R.layout.insufficient_balance_1);
                        // Transparent window background, so only the layout's own shape shows.
                        yah_ottification.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        yah_ottification.show();
                        // Not cancelable: only the two buttons close this dialog.
                        yah_ottification.setCancelable(false);

                        RelativeLayout sure_layout = (RelativeLayout) yah_ottification.findViewById(R.id.sure_layout);
                        sure_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(JpOrderReturnActivity.this, AccountNewBankActivity.class);
                                startActivity(i);
                                yah_ottification.dismiss();
                            }
                        });

                        RelativeLayout cancel_layout = (RelativeLayout) yah_ottification.findViewById(R.id.cancel_layout);
                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                yah_ottification.dismiss();
                            }
                        });

                    } else {

                        Toast.makeText(JpOrderReturnActivity.this, "" +resp_json.get("error_msg"), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException : " + " " + e);
                }
                // Reached after success, other error codes and JSON parse failure alike, so the
                // loading dialog closes on every response.
                dialog.dismiss();


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError : " + " " + error);
                Toast.makeText(JpOrderReturnActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "recheck_pay");
                params.put("id", id + "");
                params.put("i_transport", i_transport + "");
                params.put("order_encode_id", order_encode_id + "");
                params.put("partial", partial + "");
                params.put("volume", volume + "");
                params.put("repackage", repackage + "");
                params.put("reward", "" + use_reward);
                params.put("total_pay", "" + all_total);
                params.put("multipleShippingAgree", "" + multipleShippingAgree);
                params.put("tokon", BaseConfig.getDate());
                // Items go out as indexed keys buy_id[i], quantity[i] and unit_price[i]; the three
                // lists must be the same length.
                for (int i = 0; i < items_buy_id_List.size(); i++) {
                    params.put("buy_id[" + i + "]", "" + items_buy_id_List.get(i));
                    params.put("quantity[" + i + "]", "" + items_quantity_List.get(i));
                    params.put("unit_price[" + i + "]", "" + items_unit_price_List.get(i));
                }

                //coupon
                if (coupon_id.length() > 0 && !coupon_id.equals("0")) {
                    Log.i("telnotor_debug", "coupon_id:" + coupon_id);
                    params.put("coupon_id", "" + coupon_id);
                }
                // jpShoppingPreorder is unboxed, so it must be non-null, and pre_order must be
                // non-null when it is true.
                if(jpShoppingPreorder){
                    if(pre_order.length()>0){
                        params.put("pre_order", pre_order + "");
                    }
                }

                if(isMercari){
                    params.put("mercari_agree", "1");
                }

                // Sorted copy of the parameters, sent when there is more than one item
                Map TreeMap;
                // TreeMap orders keys as strings, so with eleven or more items "buy_id[10]" comes
                // before "buy_id[2]"; the index inside each key name, not the map order, ties an
                // item's buy_id, quantity and unit_price together.
                TreeMap = new TreeMap(params);


                if (items_buy_id_List.size() > 1) {

                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(ORDER_URL, TreeMap.toString());
                    }
                    return TreeMap;
                } else {
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(ORDER_URL, params.toString());
                    }
                    return params;
                }

            }
        };
        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 30 s timeout with one retry and multiplier 1.0: if the first attempt times out, the same
        // POST is sent once more with a 60 s timeout (30000 + 30000 × 1.0).
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0f));
        requestQueue.add(stringRequest);
    }
}
