package tw.com.telnotor.jpshopping;

import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.MinMaxFilter;

/**
 * Order screen that shows the amount to remit plus several optional campaign sections. Each
 * campaign is fetched by its own POST. The parser shows its section only on code "200" and logs
 * every failure without telling the user.
 */
public class JpItemOrderActivity extends AppCompatActivity {

    /**
     * These URLs are built once, when the class loads. A later change to BaseConfig.getDomain()
     * does not reach them.
     */
    private static String DOUBLE_ELEVEN_URL = BaseConfig.getDomain()+"/app/events/2023/jpshopping_double11_cashback2023.php";
    private static String DOUBLE_ELEVEN_BONUS_URL = BaseConfig.getDomain()+"/app/events/2023/jpshopping_double11_discount2023.php";
    private static String RAKUTEN_CASHBACK_URL = BaseConfig.getDomain()+"/app/events/2025/jpshopping_rakuten_cashback.php";
    private static String MERCARI_CASHBACK_URL = BaseConfig.getDomain()+"/app/events/2024/jpshopping_mercari_cashback.php";

    private String id;
    private String paymentToken;
    private String select_use;
    private String Reward;
    private String serviceFee;
    private String platinumLink;
    private String eventLink;
    private String month;
    private String eventMonth;
    private String eventDate;
    private String giveawayDate;

    private TextView title9_event;
    private TextView title9_event_hint;
    private TextView title9_event_link;
    private TextView title11_event;
    private TextView title11_event_hint;
    private TextView title11_event_link;
    private TextView title12_event;
    private TextView title12_event_hint;

    private RelativeLayout relativeLayout9_event;
    private RelativeLayout relativeLayout9_event_top;
    private RelativeLayout relativeLayout9_event_bottom;
    private RelativeLayout relativeLayout11_event;
    private RelativeLayout relativeLayout11_event_bottom;
    private RelativeLayout relativeLayout12_event;
    private RelativeLayout double_eleven_layout;

    private TextView order_reward1,double_eleven,double_eleven_tv;
    private EditText order_reward2;

    private int goods_price_tw, price, price_ori, price_obj;
    private int eventReward;
    private int giveawayReward;
    private int double_eleven_price;
    private int double_eleven_discount;
    private int zero_card_installment;

    private Boolean have_mms,is_gold_platinum;
    private Boolean have_double_eleven;
    private Boolean have_double_eleven_bonus;
    private Boolean have_rakuten_cashback;


    //解析金卡．白金獨享優惠活動 JSON
    private void parseMmsCashbackJson( String response) {
        try {
            JSONObject object = new JSONObject(response);
            if(object.has("data")){
                // getString returns the text of "data" whether it is a nested object or a
                // JSON-encoded string, so both forms parse.
                JSONObject json = new JSONObject(object.getString("data"));
                // The code is compared as a string. Any value other than "200" leaves every view
                // as it was.
                if(json.getString("code").equals("200")){
                    JSONObject data = new JSONObject(json.getString("details"));

                    have_mms=true;
                    // The section is shown before price and the other fields are read. If a key is
                    // missing, the section stays visible with whatever text it already had.
                    relativeLayout9_event.setVisibility(View.VISIBLE);

                    // Any other grade leaves is_gold_platinum as it was. Nothing here sets it to
                    // false.
                    if( data.getString("mmsGrade").equals("gold") || data.getString("mmsGrade").equals("platinum") ){
                        is_gold_platinum = true;
                    }

                    price = data.getInt("price");
                    giveawayReward = data.getInt("giveawayReward");
                    giveawayDate = data.getString("giveawayDate");
                    month = data.getString("month");
                    if(data.has("platinumLink")) {
                        platinumLink = data.getString("platinumLink");
                    }

                    //計算累計金額
                    String text1="";
                    String text1_hint="";
                    String text1_link="";
                    // Red is the default. Only the member bands below 10000 switch to white, and
                    // those bands also hide the top row.
                    String bg_color = "#ff0000";
                    if( is_gold_platinum ){

                        // Both bands below 10000 show the shortfall to 10000, not to 5000. For
                        // example, 7500 shows 2500 and 4000 shows 6000.
                        if ( price < 5000 ) {
                            text1_hint = "差"+(10000-price)+"元可參與日本<a href=\""+BaseConfig.getDomain()+platinumLink+"\">「"+month+"月金卡．白金獨享優惠」</a>，將可獲得$200回饋金。";
                            text1_link = "<a href=\""+BaseConfig.getDomain()+platinumLink+"\">活動詳情</a>";
                            bg_color = "#ffffff";
                            relativeLayout9_event_top.setVisibility(View.GONE);
                        } else if ( price >= 5000 && price < 10000 ) {
                            text1_hint = "差"+(10000-price)+"元可參與日本<a href=\""+BaseConfig.getDomain()+platinumLink+"\">「"+month+"月金卡．白金獨享優惠」</a>，將可獲得$200回饋金。";
                            text1_link = "<a href=\""+BaseConfig.getDomain()+platinumLink+"\">活動詳情</a>";
                            bg_color = "#ffffff";
                            relativeLayout9_event_top.setVisibility(View.GONE);
                        } else if ( price >= 10000 && price < 20000 ) {
                            text1 = "感謝您參與「 "+month+"月金卡．白金獨享優惠活動」";
                            text1_hint = "恭喜您！您的第一次付款金額"+price+"元，已獲得"+giveawayReward+"元回饋金，回饋金將於"+giveawayDate+"午夜12點存入。";
                            text1_link = "<a href=\""+BaseConfig.getDomain()+platinumLink+"\">活動詳情</a>";
                        } else if ( price >= 20000 ) {
                            text1 = "感謝您參與「 "+month+"月金卡．白金獨享優惠活動」";
                            text1_hint = "恭喜您！您的第一次付款金額"+price+"元，已獲得"+giveawayReward+"元回饋金，回饋金將於"+giveawayDate+"午夜12點存入。";
                            text1_link = "<a href=\""+BaseConfig.getDomain()+platinumLink+"\">活動詳情</a>";
                        }
                    }else{
                        if ( price >= 10000 && price < 20000 ) {
                            text1 = "溫馨提醒：若付款前加入保證金會員，可享"+month+"月<a href=\""+BaseConfig.getDomain()+platinumLink+"\">「金卡．白金獨享優惠」</a>之200元回饋金";
                            // Only the reminder line applies to non-members, so the hint and link
                            // row is hidden.
                            relativeLayout9_event_bottom.setVisibility(View.GONE);
                        } else if ( price >= 20000 ) {
                            text1 = "溫馨提醒：若付款前加入保證金會員，可享"+month+"月<a href=\""+BaseConfig.getDomain()+platinumLink+"\">「金卡．白金獨享優惠」</a>之500元回饋金";
                            relativeLayout9_event_bottom.setVisibility(View.GONE);
                        }
                    }

                    //解析html
                    title9_event.setText( Html.fromHtml(text1) );
                    title9_event_hint.setText( Html.fromHtml(text1_hint) );
                    title9_event_link.setText( Html.fromHtml(text1_link) );

                    // Without LinkMovementMethod, the <a> spans from Html.fromHtml are drawn but
                    // do not react to taps.
                    title9_event.setMovementMethod(LinkMovementMethod.getInstance());
                    title9_event_hint.setMovementMethod(LinkMovementMethod.getInstance());
                    title9_event_link.setMovementMethod(LinkMovementMethod.getInstance());
                    relativeLayout9_event_top.setBackgroundColor( Color.parseColor( bg_color ) );
                }
            }
        } catch (Exception e) {
            // A missing key or a malformed response stops the method at that point. Views changed
            // before the failure keep their new state.
            Log.i( "telnotor_debug", "parseMmsCashbackJson Exception :  " + e);
        }
    }


    //獲取雙11回饋活動明細
    private void getDoubleElevenDataInfo() {
        // Posts the order id and payment token for the cashback details. Volley delivers the
        // response on the main thread, so the parser can update views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, JpItemOrderActivity.DOUBLE_ELEVEN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i( "telnotor_debug", "response DoubleEleven :  " + response);
                //解析呼叫結果
                parseDoubleElevenJson( response );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i( "telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", ""+id);
                // The key spelling and the date value must match what the server expects.
                map.put("tokon", BaseConfig.getDate() );
                map.put("action",  "jpshopping_double11");
                map.put("payment_token",  paymentToken);

                // In TEST_MODE the URL and parameters also go to BaseConfig.getPostManData, and
                // the request is still sent.
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(DOUBLE_ELEVEN_URL, map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // This sets a 30 s timeout with one retry. A multiplier of 1.0 keeps the retry at 30 s,
        // and the POST may reach the server twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy( 30000, 1, 1.0f ));
        requestQueue.add(stringRequest);
    }


    //解析雙11 JSON
    private void parseDoubleElevenJson( String response) {
        try {
            JSONObject object = new JSONObject(response);
            if(object.has("data")){
                JSONObject json = new JSONObject(object.getString("data"));
                if(json.getString("code").equals("200")){
                    JSONObject data = new JSONObject(json.getString("details"));

                    have_double_eleven=true;
                    relativeLayout11_event.setVisibility(View.VISIBLE);

                    price_ori = data.getInt("price");
                    eventReward = data.getInt("giveawayReward");
                    eventMonth = data.getString("giveawayMonth");
                    eventDate = data.getString("giveawayDate");
                    eventLink = data.getString("eventLink");

                    //計算累計金額
                    String text1="";
                    String text1_hint="";
                    // Below 3000, the gap is shown and the detail row is hidden. For example, 1800
                    // gives price_obj 1200. The range 3000 to 9999 and 10000 or more each get
                    // their own message.
                    if ( price_ori < 3000 ) {
                        price_obj = 3000 - price_ori;
                        relativeLayout11_event_bottom.setVisibility(View.GONE);
                        text1 = "只要多消費 $"+price_obj+"元，即可參與「雙11購物節」活動。( <a href=\""+BaseConfig.getDomain()+eventLink+"\">活動詳情</a> )";
                    } else if ( price_ori < 10000 ) {
                        text1 = "雙11購物節活動";
                        text1_hint = "訂單金額已滿$3,000元，可獲得「雙11購物節」$"+eventReward+"回饋金，將於2023年"+eventMonth+"月"+eventDate+"日 上午00:00起 存入。(<a href=\""+BaseConfig.getDomain()+eventLink+"\">活動詳情</a>)";
                    } else {
                        text1 = "雙11購物節活動";
                        text1_hint = "訂單金額已滿$10,000元，可獲得「雙11購物節」$"+eventReward+"回饋金，將於2023年"+eventMonth+"月"+eventDate+"日 上午00:00起 存入。(<a href=\""+BaseConfig.getDomain()+eventLink+"\">活動詳情</a>)";
                    }

                    //解析html
                    title11_event.setText( Html.fromHtml(text1) );
                    title11_event_hint.setText( Html.fromHtml(text1_hint) );
                    title11_event.setMovementMethod(LinkMovementMethod.getInstance());
                    title11_event_hint.setMovementMethod(LinkMovementMethod.getInstance());
                    // title11_event_link gets a movement method, but no text is set here.
                    title11_event_link.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }else if(object.has("error")){


            }
        } catch (Exception e) {
            Log.i( "telnotor_debug", "parseDoubleEleven Exception :  " + e);
        }
    }


    // 獲取雙11折價券明細
    private void getDoubleElevenBonusDataInfo() {
        // This sends the same action value as the cashback request. Only the URL tells the two
        // apart.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, JpItemOrderActivity.DOUBLE_ELEVEN_BONUS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i( "telnotor_debug", "response DoubleEleven :  " + response);
                //解析呼叫結果
                parseDoubleElevenBonusJson( response );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i( "telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", ""+id);
                map.put("tokon", BaseConfig.getDate() );
                map.put("action",  "jpshopping_double11");
                map.put("payment_token",  paymentToken);

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(DOUBLE_ELEVEN_BONUS_URL, map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy( 30000, 1, 1.0f ));
        requestQueue.add(stringRequest);
    }



    //解析雙11折價券 JSON
    private void parseDoubleElevenBonusJson( String response) {
        try {
            JSONObject object = new JSONObject(response);
            if(object.has("data")){
                JSONObject json = new JSONObject(object.getString("data"));
                if(json.getString("code").equals("200")){
                    JSONObject data = new JSONObject(json.getString("details"));

                    double_eleven_price = data.getInt("itemTotalPrice");
                    double_eleven_discount = data.getInt("priceDiscount");
                    data.getString("eventLink");
                    String discountMsg = data.getString("discountMsg");


                    // A zero or negative discount leaves the discount row hidden and all totals
                    // untouched.
                    if ( double_eleven_discount > 0 ) {
                        have_double_eleven_bonus=true;
                        double_eleven_layout.setVisibility(View.VISIBLE);
                        // The message text from the server is shown as-is, without HTML parsing.
                        double_eleven_tv.setText( discountMsg);
                        double_eleven.setText( "- "+double_eleven_discount+getString(R.string.category_nt_dollar) );

                        //修正應匯款總金額
                        int reward_old = goods_price_tw + Integer.valueOf( serviceFee );
                        // For example, goods 12000 plus service fee "300" gives 12300. A discount
                        // of 500 gives 11800.
                        int reward_new = reward_old - double_eleven_discount;

                        // The shown total is read back from the label by stripping spaces and the
                        // currency text. Any other character makes parseInt throw, and the catch
                        // below then skips the total update and the recalculation.
                        int old_reward = Integer.parseInt( order_reward1.getText().toString().replace(" ","").replace(getString(R.string.category_nt_dollar),"") );
                        Log.i( "debug", "reward_new : "+reward_new);
                        Log.i( "debug", "reward_old : "+old_reward);

                        // reward_new is rebuilt from the goods price and service fee, not from the
                        // label. A repeated response sets the same figure again instead of
                        // subtracting twice. The total is only lowered, never raised.
                        if( old_reward >= reward_new ){
                            order_reward1.setText( reward_new+" "+getString(R.string.category_nt_dollar) );
                            Reward = ""+reward_new;
                            // Limits the editable amount to the range 0 to the discounted total.
                            order_reward2.setFilters( new InputFilter[] { new MinMaxFilter("0", ""+reward_new) } );
                        }

                        // A select_use of "2" recalculates with the stored installment count, and
                        // any other value uses the plain total. A null select_use throws and is
                        // only logged.
                        if( select_use.equals("2")){
                            setZeroCardCost( zero_card_installment );
                        }else{
                            setTotalCost();
                        }

                    }
                }
            }else if(object.has("error")){

            }
        } catch (Exception e) {
            Log.i( "telnotor_debug", "parseDoubleEleven Exception :  " + e);
        }
    }




    // 獲取樂天回饋活動明細
    private void getRakutenCashbackDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, JpItemOrderActivity.RAKUTEN_CASHBACK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i( "telnotor_debug", "response RakutenCashback :  " + response);
                //解析呼叫結果
                parseRakutenCashbackJson( response );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i( "telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", ""+id);
                map.put("tokon", BaseConfig.getDate() );
                map.put("action",  "jpshopping_rakuten_cashback");
                map.put("payment_token",  paymentToken);

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(RAKUTEN_CASHBACK_URL, map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy( 30000, 1, 1.0f ));
        requestQueue.add(stringRequest);
    }


    //解析樂天回饋活動 JSON
    private void parseRakutenCashbackJson( String response) {
        try {
            JSONObject object = new JSONObject(response);
            if(object.has("data")){
                JSONObject json = new JSONObject(object.getString("data"));
                if(json.getString("code").equals("200")){
                    JSONObject data = new JSONObject(json.getString("details"));

                    // These locals shadow the fields of the same names, so this parser never
                    // updates giveawayReward, giveawayDate or eventLink.
                    int giveawayReward = data.getInt("giveawayReward");
                    String giveawayYear = data.getString("giveawayYear");
                    String giveawayMonth = data.getString("giveawayMonth");
                    String giveawayDate = data.getString("giveawayDate");
                    String eventLink = data.getString("eventLink");

                    String text1_hint="";

                    if( data.has("eventLimit")){
                        data.getInt("eventLimit");
                    }

                    if(data.has("giveawayRewardPercentage")){
                        data.getString("giveawayRewardPercentage");
                    }

                    if(data.has("eventTitle")){
                        title12_event.setText( data.getString("eventTitle") );
                    }


                    // With a reward of zero or less, the section stays hidden.
                    if( giveawayReward > 0 ){

                        relativeLayout12_event.setVisibility(View.VISIBLE);
                        have_rakuten_cashback=true;

                        text1_hint = "已符合「"+title12_event.getText().toString()+"」。";
                        text1_hint += "回饋金將於"+giveawayYear+"年"+giveawayMonth+"月"+giveawayDate+"日 上午00:00起 存入。(<a href=\""+BaseConfig.getDomain()+eventLink+"\">活動詳情</a>)";
                    }

                    //解析html
                    title12_event_hint.setText( Html.fromHtml(text1_hint) );
                    title12_event_hint.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }else if(object.has("error")){

            }
        } catch (Exception e) {
            Log.i( "telnotor_debug", "parseRakutenCashback Exception :  " + e);
        }
    }







    // 獲取Mercari回饋活動明細
    private void getMercariCashbackDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, JpItemOrderActivity.MERCARI_CASHBACK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i( "telnotor_debug", "response MercariCashback :  " + response);
                //解析呼叫結果
                parseMercariCashbackJson( response );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i( "telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", ""+id);
                map.put("tokon", BaseConfig.getDate() );
                map.put("action",  "jpshopping_mercari_cashback");
                map.put("payment_token",  paymentToken);

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(MERCARI_CASHBACK_URL, map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy( 30000, 1, 1.0f ));
        requestQueue.add(stringRequest);
    }


}
