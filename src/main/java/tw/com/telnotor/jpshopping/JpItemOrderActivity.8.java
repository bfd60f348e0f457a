package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountDoneUpdateActivity;
import tw.com.telnotor.yahoo.AccountNewBankActivity;

public class JpItemOrderActivity extends AppCompatActivity {

    final DecimalFormat mDecimalFormat;
    /**
     * This is static, so the domain is read once when the class loads.
     */
    private static String ORDER_URL = BaseConfig.getDomain() + "/app/jpshopping/order.php";
    private int goods_price_tw, zero_card_installment, mercari_discount, mercari_seller_discount, rakuma_seller_discount, use_reward, all_total;
    private String serviceFee;
    private String aftee_system_fee;
    private String id;
    private String partial = "";
    private String i_transport = "";
    private String repackage = "";
    private String volume = "";
    private String multipleShippingAgree = "";
    private Boolean have_coupon_discount, have_mercari_discount, have_mercari_cooperationSeller, have_rakuma_cooperationSeller;
    private String coupon_id;
    private String coupon_percent;
    private int coupon_price;
    private String pre_order;
    private boolean isMercari;
    private Boolean jpShoppingPreorder;
    private String select_use;
    private String Reward;
    private ArrayList<String> cart_id_list;
    private EditText order_reward2;
    private TextView order_reward1;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.Adapter recyclerAdapter;

    private List<String> unit_price_List;
    private List<String> quantity_List;

    private TextView jp_order_coupon, jp_order_coupon_tv;
    private RelativeLayout order_coupon_layout, relativeLayout7_event4, relativeLayout_coupon_show_more;
    private LinearLayout linearLayout_coupon, relativeLayout7_coupon;
    private List<View> use_coupon_view;
    private List<RadioButton> use_coupon;

    private List<String> use_coupon_id, use_coupon_string, use_coupon_end_time, use_coupon_price, use_coupon_percent, use_coupon_memo, use_coupon_i_transport, use_coupon_limit_price, use_coupon_img;

    private TextView title7_event_hint;

    private ArrayList<String> membersday_key;
    private ArrayList<String> membersday_value;

    private void setCouponView(final String shopping_i_transport){
        /**
         * step 0
         */
        order_coupon_layout.setVisibility(View.GONE);
        // Reset before the rows are rebuilt, so no earlier coupon choice carries over.
        coupon_id = "";
        coupon_percent = "0";
        coupon_price = 0;
        /**
         * step 1 不使用優惠卷
         */
        View view = getLayoutInflater().inflate(R.layout.coupon_no_use, null);
        RadioButton rb = view.findViewById(R.id.rb);
        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Starts at 1 because index 0 of use_coupon is this "no coupon" button, so all
                    // real coupons get unchecked.
                    for(int i = 1; i<use_coupon.size(); i++ ){
                        use_coupon.get(i).setChecked(false);
                    }
                    // Index 0 of use_coupon_id and use_coupon_percent must be the "no coupon"
                    // entry; the request only sends coupon_id when it is not empty and not "0".
                    coupon_id = use_coupon_id.get(0);
                    coupon_percent = use_coupon_percent.get(0);
                    coupon_price = 0;
                    order_coupon_layout.setVisibility(View.GONE);
                    changeCouponUse();
                }
            }
        });
        // Views and lists are cleared together so that index i in use_coupon, use_coupon_view and
        // every use_coupon_* list points to the same coupon after a rebuild.
        linearLayout_coupon.removeAllViews();
        use_coupon.clear();
        use_coupon_view.clear();

        linearLayout_coupon.addView(view);
        use_coupon.add(rb);
        use_coupon_view.add(view);


        /**
         * step 2 新增可選取的優惠卷
         */
        for(int i = 1; i<use_coupon_id.size(); i++){
            final View coupon_view = getLayoutInflater().inflate(R.layout.coupon_use, null);
            RadioButton mrb = coupon_view.findViewById(R.id.rb);
            FrameLayout frameLayout = coupon_view.findViewById(R.id.frameLayout);
            TextView coupon_abstract = coupon_view.findViewById(R.id.coupon_abstract);
            TextView coupon_deadline = coupon_view.findViewById(R.id.coupon_deadline);
            TextView coupon_memo = coupon_view.findViewById(R.id.coupon_memo);
            ImageView coupon_use = coupon_view.findViewById(R.id.coupon_use);

            coupon_abstract.setText(use_coupon_string.get(i));
            coupon_deadline.setText(use_coupon_end_time.get(i));
            coupon_memo.setText(use_coupon_memo.get(i));
            Glide.with(this).load(use_coupon_img.get(i))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(coupon_use);

            // Cart subtotal from integer strings, for example prices 300 and 150 with quantities 2
            // and 1 give 750. A value that is not an integer throws NumberFormatException.
            int sum_temp = 0;
            for(int x = 0; x < unit_price_List.size(); x++){
                sum_temp = sum_temp + (Integer.valueOf(unit_price_List.get(x))*Integer.valueOf(quantity_List.get(x)));
            }
            final int finalI=i;
            /**
             * 僅滿足消費金額 可以選過
             */
            if(sum_temp < Double.valueOf(use_coupon_limit_price.get(i))){
                mrb.setEnabled(false);
                frameLayout.setVisibility(View.VISIBLE);
            }
            /**
             * 物流不對 不能使用
             */
            if(!(use_coupon_i_transport.get(i).contains(shopping_i_transport)) ) {
                mrb.setEnabled(false);
                frameLayout.setVisibility(View.VISIBLE);
            }

            mrb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        // The rows are separate inflated views, not one RadioGroup, so checking
                        // one row has to uncheck every other row by hand, including row 0.
                        for(int x = 0; x<use_coupon.size(); x++ ){
                            if(finalI!=x){
                                use_coupon.get(x).setChecked(false);
                            }
                        }

                        coupon_id       = use_coupon_id.get(finalI);
                        coupon_percent  = use_coupon_percent.get(finalI);

                        // An empty percent, "0" or "null" counts as no discount, so coupon_price
                        // stays 0 and the discount row is hidden.
                        if(coupon_percent.length() > 0 && !coupon_percent.equals("0") && !coupon_percent.equals("null") ){
                            coupon_price     = Integer.valueOf(use_coupon_price.get(finalI));
                            jp_order_coupon.setText("- " + coupon_price +getString(R.string.category_nt_dollar));
                            jp_order_coupon_tv.setText(use_coupon_string.get(finalI));
                            order_coupon_layout.setVisibility(View.VISIBLE);
                            have_coupon_discount  = true;
                        }else{
                            coupon_price     = 0;
                            order_coupon_layout.setVisibility(View.GONE);
                        }
                        changeCouponUse();
                    }
                }
            });

            linearLayout_coupon.addView(coupon_view);
            use_coupon.add(mrb);
            use_coupon_view.add(coupon_view);
        }

        // With more than five coupon entries, only rows 0 to 4 show (the "no coupon" row plus four
        // coupons) until "show more" is tapped.
        if(use_coupon_id.size() > 5){
            for ( int i = 5; i<use_coupon_view.size(); i++ ){
                use_coupon_view.get(i).setVisibility(View.GONE);
            }
            relativeLayout_coupon_show_more.setVisibility(View.VISIBLE);
            relativeLayout_coupon_show_more.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    for ( int i = 5; i<use_coupon_view.size(); i++ ){
                        use_coupon_view.get(i).setVisibility(View.VISIBLE);
                        relativeLayout_coupon_show_more.setVisibility(View.GONE);
                    }
                }
            });
        }

        relativeLayout7_coupon.setVisibility(View.VISIBLE);

        // Runs once with the reset state so the totals match before the user picks anything.
        changeCouponUse();
    }
    private void changeCouponUse() {
        // have_coupon_discount is a Boolean and gets unboxed here, so it must be set before this
        // runs. A null value throws NullPointerException.
        if(have_coupon_discount){
            // Once a coupon gives a discount, the reward input goes back to 0 and the cap below is
            // worked out again.
            order_reward2.setText("0");
            order_reward2.clearFocus();
        }
        if(have_coupon_discount){
            // "2" selects the zero-card installment total; any other value uses the normal total.
            if(select_use.equals("2")){
                setZeroCardCost(zero_card_installment);
            }else{
                setTotalCost();
            }
            // The shown reward limit is the smaller of the balance and the amount left to pay. For
            // example, goods 1000 + fee 100 - coupon 200 = 900, and a balance of 1500 shows 900.
            int reward_new = goods_price_tw + Integer.valueOf(serviceFee) - coupon_price;
            int reward_old = Integer.parseInt(Reward);
            if(have_mercari_cooperationSeller){
                reward_new -= mercari_seller_discount;
            }
            if(have_rakuma_cooperationSeller){
                reward_new -= rakuma_seller_discount;
            }
            if(have_mercari_discount){
                reward_new -= mercari_discount;
            }
            Log.i("debug","reward_new : "+reward_new);
            Log.i("debug","reward_old : "+reward_old);
            if(reward_old>=reward_new){
                order_reward1.setText(reward_new + " "+getString(R.string.category_nt_dollar));
            }else{
                order_reward1.setText(reward_old + " "+getString(R.string.category_nt_dollar));
            }
        }
    }

    private void setEvent_membersday_feedback_price_msg(String price){

        Log.i("telnotor_debug","membersday_feedback_price_msg :  "+ price);

        try{
            String membersday_date;
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            Calendar calendar = Calendar.getInstance();
            try {
                // The payout date is four days after BaseConfig.getDate(), which must be in
                // dd/MM/yyyy form. For example, 28/02/2023 gives 03/04. If parsing fails, the date
                // part is left empty.
                calendar.setTime(format.parse(BaseConfig.getDate()));
                calendar.add(Calendar.DATE, 4 );
                membersday_date = new SimpleDateFormat("MM/dd").format(calendar.getTime());
            } catch (ParseException e) {
                membersday_date = "";
                e.printStackTrace();
            }

            // membersday_key holds ascending thresholds, and membersday_value holds the matching
            // rewards at the same index. With fewer than three keys, two tiers are used, so at
            // least two entries are needed. Otherwise only the first three are read.
            if(membersday_key.size() < 3){
                if(Integer.valueOf(price) < Integer.valueOf(membersday_key.get(0))){
                    relativeLayout7_event4.setVisibility(View.GONE);
                }else if(Integer.valueOf(price) >= Integer.valueOf(membersday_key.get(0)) && Integer.valueOf(price) < Integer.valueOf(membersday_key.get(1))){
                    relativeLayout7_event4.setVisibility(View.VISIBLE);
                    title7_event_hint.setText("恭喜您！您的第一次付款金額"+mDecimalFormat.format(Double.parseDouble(price)) +"元，已獲得"+membersday_value.get(0)+"元回饋金。回饋金將於("+membersday_date+")午夜12點存入您的帳戶。");
                }else if(Integer.valueOf(price) >= Integer.valueOf(membersday_key.get(1))){
                    relativeLayout7_event4.setVisibility(View.VISIBLE);
                    title7_event_hint.setText("恭喜您！您的第一次付款金額"+mDecimalFormat.format(Double.parseDouble(price)) +"元，已獲得"+membersday_value.get(1)+"元回饋金。回饋金將於("+membersday_date+")午夜12點存入您的帳戶。");
                }
            }else{
                // Example with keys 1000, 3000 and 5000: a price of 3500 falls in the second tier
                // and shows membersday_value.get(1). A price below 1000 hides the banner.
                if(Integer.valueOf(price) < Integer.valueOf(membersday_key.get(0))){
                    relativeLayout7_event4.setVisibility(View.GONE);
                }else if(Integer.valueOf(price) >= Integer.valueOf(membersday_key.get(0)) && Integer.valueOf(price) < Integer.valueOf(membersday_key.get(1))){
                    relativeLayout7_event4.setVisibility(View.VISIBLE);
                    title7_event_hint.setText("恭喜您！您的第一次付款金額"+mDecimalFormat.format(Double.parseDouble(price)) +"元，已獲得"+membersday_value.get(0)+"元回饋金。回饋金將於("+membersday_date+")午夜12點存入您的帳戶。");
                }else if(Integer.valueOf(price) >= Integer.valueOf(membersday_key.get(1)) && Integer.valueOf(price) < Integer.valueOf(membersday_key.get(2))){
                    relativeLayout7_event4.setVisibility(View.VISIBLE);
                    title7_event_hint.setText("恭喜您！您的第一次付款金額"+mDecimalFormat.format(Double.parseDouble(price)) +"元，已獲得"+membersday_value.get(1)+"元回饋金。回饋金將於("+membersday_date+")午夜12點存入您的帳戶。");
                }else if(Integer.valueOf(price) >= Integer.valueOf(membersday_key.get(2))){
                    relativeLayout7_event4.setVisibility(View.VISIBLE);
                    title7_event_hint.setText("恭喜您！您的第一次付款金額"+mDecimalFormat.format(Double.parseDouble(price)) +"元，已獲得"+membersday_value.get(2)+"元回饋金。回饋金將於("+membersday_date+")午夜12點存入您的帳戶。");
                }
            }

        }catch (Exception e){
            Log.i("telnotor_debug","Exception :  "+e);
        }
    }

    private void setOrderRecyclerView(){
        recyclerView = findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);

        recyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

    }

    private void getPayDataInfo(final String action){
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        // The dialog cannot be cancelled, so it stays up until one of the listeners dismisses it.
        dialog.setCancelable(false);
        StringRequest exchange_rate = new StringRequest(Request.Method.POST, ORDER_URL, new Response.Listener<String>(){
            @Override
            public void onResponse(String response){
                Log.i("telnotor_debug","response Pay :  "+response);
                BaseConfig.checkNeedLogin(JpItemOrderActivity.this,response);
                try{
                    JSONObject mainObject = new JSONObject(response);
                    String error_code = mainObject.getString("error_code");
                    if ( error_code.equals("0") ){
                        // An unverified account opens the update screen, but the flow still goes
                        // on to getEzwayCheckDataInfo.
                        if(mainObject.has("verified") && mainObject.getString("verified").equals("false")) {
                            Intent intent_order_done = new Intent(JpItemOrderActivity.this, AccountDoneUpdateActivity.class);
                            startActivity(intent_order_done);
                        }

                        getEzwayCheckDataInfo();
                    }else if(select_use.equals("0") && mainObject.getString("error_code").equals("258")){
                        final Dialog subDialog = new Dialog(JpItemOrderActivity.this);
                        subDialog.setContentView(R.layout.insufficient_balance_1);

                        subDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        subDialog.show();
                        subDialog.setCancelable(false);
                        ((RelativeLayout) subDialog.findViewById(R.id.sure_layout)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(JpItemOrderActivity.this, AccountNewBankActivity.class);
                                startActivity(intent);
                                subDialog.dismiss();
                            }
                        });
                        ((RelativeLayout) subDialog.findViewById(R.id.cancel_layout)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                subDialog.dismiss();
                            }
                        });

                    }else{
                        Toast.makeText(JpItemOrderActivity.this, ""+ mainObject.get("error_msg"), Toast.LENGTH_LONG).show();
                    }

                }catch(JSONException e){
                    Log.i("telnotor_debug","JSONException :  "+ e);
                }
                // This runs after the catch, so the loading dialog also closes when the response
                // is not valid JSON.
                dialog.dismiss();
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){
                Log.i("telnotor_debug","VolleyError :  "+ error);
                Toast.makeText(JpItemOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> map = new HashMap<>();
                map.put("action", action);
                map.put("id","" +id);
                map.put("i_transport",""+i_transport);
                map.put("partial",""+partial);
                map.put("volume",""+volume);
                map.put("repackage",""+repackage);
                map.put("reward",""+use_reward);
                map.put("total_pay",""+all_total);
                map.put("multipleShippingAgree",""+multipleShippingAgree);
                map.put("tokon", BaseConfig.getDate());

                for(int i = 0; i<cart_id_list.size(); i++ ){
                    map.put("cart_id["+i+"]", ""+cart_id_list.get(i));
                }

                if(coupon_id.length() > 0 && !coupon_id.equals("0")){
                    map.put("coupon_id", ""+coupon_id);
                }

                // system_fee is sent only for select_use "1", and installment only for "2".
                if(select_use.equals("1")){
                    map.put("system_fee",""+aftee_system_fee);
                }
                if(select_use.equals("2")){
                    map.put("installment",""+zero_card_installment);
                    map.put("display_url","");
                }
                // jpShoppingPreorder is unboxed here and must not be null. pre_order is sent only
                // when it is not empty.
                if(jpShoppingPreorder && pre_order.length() > 0){
                    map.put("pre_order",""+pre_order);
                }

                if(isMercari){
                    map.put("mercari_agree", "1");
                }
                // When more than one cart item is sent, the parameters go out sorted by key, so
                // "cart_id[10]" comes before "cart_id[2]" because the order is by string, not by
                // number.
                final TreeMap<String, String> treeMap = new TreeMap<>(map);

                if(cart_id_list.size() > 1){
                    if(BaseConfig.TEST_MODE){
                        BaseConfig.getPostManData(ORDER_URL, treeMap.toString());
                    }
                    return treeMap;
                }
                else
                {
                    if(BaseConfig.TEST_MODE){
                        BaseConfig.getPostManData(ORDER_URL, map.toString());
                    }
                    return map;
                }
            }
        };
        // A new queue is created on every call.
        RequestQueue queue = Volley.newRequestQueue(this);
        // Timeout of 30000 ms with one retry and a backoff multiplier of 1.0, so the same order
        // POST can reach the server up to two times.
        exchange_rate.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(exchange_rate);
    }


}
