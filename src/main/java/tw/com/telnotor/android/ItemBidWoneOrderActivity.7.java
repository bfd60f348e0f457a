package tw.com.telnotor.android;

import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import tw.com.telnotor.library.FriendRecommend;
import tw.com.telnotor.library.NewFriendRecommend;

/**
 * Order screen for a won bid that fills optional promotion panels (friend recommendation,
 * double-eleven, gold/platinum cashback and seller cashback) from JSON responses. Each parser
 * catches and logs its own exceptions, so a bad response leaves only its own panel partly or
 * wholly unfilled.
 */
public class ItemBidWoneOrderActivity extends AppCompatActivity {

    private int eventReward;
    private int eventReward_bonus;
    private int price_bonus;
    private int price_ori;
    private int price_obj;

    final DecimalFormat mDecimalFormat;

    private Boolean is_gold_platinum;

    private Boolean have_gold_platinum;//保証金
    private Boolean have_seller_mms;

    //for 雙11
    private Boolean have_double_eleven;
    private Boolean have_double_eleven_bonus;

    /**
     * Starts as an empty string rather than null so the oversea.equals("9") checks work before a
     * value is assigned.
     */
    private String oversea = "";

    private String sellerLink;
    private String platinumLink;
    private String eventLink;

    private String eventMonth;
    private String eventDate;

    //新銀牌
    private RelativeLayout relativeLayout9_event;
    private RelativeLayout relativeLayout9_event_top;
    private RelativeLayout relativeLayout9_event_bottom;

    private TextView title9_event;
    private TextView title9_event_hint;
    private TextView title9_event_link;

    //new 賣家
    private RelativeLayout relativeLayout9_event2;
    private RelativeLayout relativeLayout9_event_top2;
    private RelativeLayout relativeLayout9_event_bottom2;
    private TextView title9_event2;
    private TextView title9_event_hint2;
    private TextView title9_event_link2;

    //for 双十一
    private RelativeLayout relativeLayout10_event;
    private RelativeLayout relativeLayout10_event_bottom;

    private TextView  title10_event;
    private TextView  title10_event_hint;
    private TextView  title10_event_link;

    private LinearLayout linearLayout_friend;
    private Boolean have_friend_recommend;

    /**
     * Each level ("details", "data", "friendRecommendReward") is read as a string and parsed
     * again, so this works whether the server sends nested objects or JSON-encoded strings. The
     * 2024 block is tried only when friendRecommendReward exists and its status is not "true". If
     * that key is missing, getString throws and no panel is added.
     */
    private void parseFriendRecommendJson(String DetailsString){
        try {
            JSONObject jsonAllObject = new JSONObject(DetailsString);
            String data = jsonAllObject.getString("details");

            JSONObject fulldata = new JSONObject(data);
            data = fulldata.getString("data");

            fulldata = new JSONObject(data);
            data = fulldata.getString("friendRecommendReward");

            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.getString("status").equals("true")){

                JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));

                String threshhold = jsonObjectData.getString("threshold");
                String price = jsonObjectData.getString("price");
                String eventEndDate = jsonObjectData.getString("eventEndDate");
                String rewardDate = jsonObjectData.getString("rewardDate");
                // This local eventLink hides the field of the same name and already includes the
                // domain. The field stays relative, and the domain is added where it is used.
                String eventLink = BaseConfig.getDomain() + jsonObjectData.getString("eventLink");
                String month = jsonObjectData.getString("month");

                FriendRecommend friendRecommend =
                        new FriendRecommend(ItemBidWoneOrderActivity.this,
                                linearLayout_friend);

                friendRecommend.AddContentView(month,
                        eventLink, eventEndDate,
                        rewardDate, threshhold, price);

                // Only ever set to true here, never back to false.
                have_friend_recommend = true;

            }else{
                //看看有无2024
                if(fulldata.has("friendRecommendReward2024")){
                    data = fulldata.getString("friendRecommendReward2024");
                    jsonObject = new JSONObject(data);
                    if(jsonObject.getString("status").equals("true")) {
                        JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));

                        String threshhold = jsonObjectData.getString("threshold");
                        String price = jsonObjectData.getString("price");
                        String eventEndDate = jsonObjectData.getString("eventEndDate");
                        String rewardDate = jsonObjectData.getString("rewardDate");
                        String eventLink = BaseConfig.getDomain() + jsonObjectData.getString("eventLink");

                        NewFriendRecommend newFriendRecommend =
                                new NewFriendRecommend(ItemBidWoneOrderActivity.this,
                                        linearLayout_friend);

                        newFriendRecommend.AddContentView(
                                eventLink, eventEndDate,
                                rewardDate, threshhold, price);

                        have_friend_recommend = true;
                    }
                }
            }
        }catch (Exception e){
            Log.i("telnotor_debug", "parseFriendRecommendJson Exception :  "+ e);


        }
    }

    /**
     * price_ori, eventReward, eventMonth, eventDate and eventLink are kept in fields because
     * parseDoubleElevenBonusJson reuses them. The bonus data is only requested from here, after
     * they are set.
     */
    private void parseDoubleElevenJson(String DetailsString){
        try {
            JSONObject jsonAllObject = new JSONObject(DetailsString);
            if (jsonAllObject.has("data")) {
                JSONObject jsonObjectData = new JSONObject(jsonAllObject.getString("data"));

                if(jsonObjectData.getString("code").equals("200")) {

                    JSONObject jsonObjectDetail = new JSONObject(jsonObjectData.getString("details"));
                    have_double_eleven = true;

                    // Flags and texts are still filled when oversea is "9"; only the panel stays
                    // hidden.
                    if(!oversea.equals("9")){
                        relativeLayout10_event.setVisibility(RelativeLayout.VISIBLE);
                    }
                    price_ori = jsonObjectDetail.getInt("price");
                    eventReward = jsonObjectDetail.getInt("giveawayReward");
                    eventMonth = jsonObjectDetail.getString("giveawayMonth");
                    eventDate = jsonObjectDetail.getString("giveawayDate");
                    eventLink = jsonObjectDetail.getString("eventLink");



                    String str1 = "";
                    String str2 = "";

                    //小于3000
                    if(price_ori < 3000){
                        price_obj = 3000 - price_ori;
                        str1 = "只要多消費 $"+ price_obj +
                                "元，即可參與「雙11購物節」活動。( <a href=\"" +
                                BaseConfig.getDomain() + eventLink +
                                "\">活動詳情</a> )";
                        relativeLayout10_event_bottom.setVisibility(View.GONE);
                    }else{

                        //大于等于3000元時,小於10000
                        if(price_ori < 10000){
                            str2 = "訂單金額已滿$3,000元，可獲得「雙11購物節」$"+eventReward+
                                    "回饋金，將於2023年"+ eventMonth +"月"+ eventDate +
                                    "日 上午00:00起 存入。(<a href=\"" +
                                    BaseConfig.getDomain() + eventLink +
                                    "\">活動詳情</a>)";
                        }else{
                            //大于等于10000的时候
                            str2 = "訂單金額已滿$10,000元，可獲得「雙11購物節」$"+eventReward+
                                    "回饋金，將於2023年"+ eventMonth +"月"+ eventDate +
                                    "日 上午00:00起 存入。(<a href=\"" +
                                    BaseConfig.getDomain() + eventLink +
                                    "\">活動詳情</a>)";
                        }

                        // At or above 3000 the title is plain text and the link moves into the
                        // hint.
                        str1 = "雙11購物節活動";

                    }

                    title10_event.setText(Html.fromHtml(str1));
                    title10_event_hint.setText(Html.fromHtml(str2));
                    title10_event.setMovementMethod(LinkMovementMethod.getInstance());
                    title10_event_hint.setMovementMethod(LinkMovementMethod.getInstance());
                    // title10_event_link gets a movement method but no text in this method.
                    title10_event_link.setMovementMethod(LinkMovementMethod.getInstance());

                    //有雙11時再取一次加價回饋
                    getDoubleElevenBonusDataInfo();

                }
            }else if(jsonAllObject.has("error")){
                //有错误，就是没有

            }
        }catch (Exception e){
            Log.i("telnotor_debug", "parseDoubleEleven Exception :  "+ e);
        }


    }

    /**
     * Relies on the fields set by parseDoubleElevenJson. It replaces the title and hint with the
     * combined reward and leaves the bottom row visibility as that method set it.
     */
    private void parseDoubleElevenBonusJson(String DetailsString){
        try {
            JSONObject jsonAllObject = new JSONObject(DetailsString);
            if (jsonAllObject.has("data")) {
                JSONObject jsonObjectData = new JSONObject(jsonAllObject.getString("data"));

                if(jsonObjectData.getString("code").equals("200")) {

                    JSONObject jsonObjectDetail = new JSONObject(jsonObjectData.getString("details"));
                    have_double_eleven_bonus = true;

                    String str1 = "";

                    // price_bonus is stored, but the tiers below still use price_ori.
                    price_bonus = jsonObjectDetail.getInt("price");
                    eventReward_bonus = jsonObjectDetail.getInt("giveawayReward");


                    // Combined reward shown in the hint, e.g. base 300 plus bonus 200 shows $500.
                    // It is computed before the tier check and unused when price_ori is below
                    // 3000.
                    int temp = eventReward + eventReward_bonus;

                    if(price_ori < 3000){
                        //如果是比3000小的就是根本无雙11了，这就直接返回
                        return;

                    }else{

                        title10_event.setText(Html.fromHtml("雙11購物節活動"));

                        //大于等于3000元時,小於10000
                        if(price_ori < 10000){
                            str1 = "訂單金額已滿$3,000元，可獲得「雙11購物節」$"+temp+
                                    "回饋金，將於2023年"+ eventMonth +"月"+ eventDate +
                                    "日 上午00:00起 存入。(<a href=\"" +
                                    BaseConfig.getDomain() + eventLink +
                                    "\">活動詳情</a>)";
                        }else{
                            //大于等于10000的时候
                            str1 = "訂單金額已滿$10,000元，可獲得「雙11購物節」$"+temp+
                                    "回饋金，將於2023年"+ eventMonth +"月"+ eventDate +
                                    "日 上午00:00起 存入。(<a href=\"" +
                                    BaseConfig.getDomain() + eventLink +
                                    "\">活動詳情</a>)";
                        }
                        title10_event_hint.setText(Html.fromHtml(str1));
                        title10_event.setMovementMethod(LinkMovementMethod.getInstance());
                        title10_event_hint.setMovementMethod(LinkMovementMethod.getInstance());

                    }
                }
            }else if(jsonAllObject.has("error")){
                //有错误，就是没有

            }
        }catch (Exception e){
            Log.i("telnotor_debug", "parseDoubleElevenBonus Exception :  "+ e);
        }
    }

    /**
     * is_gold_platinum chooses between a result message and a reminder. paidBefore and eventTitle
     * only change the wording.
     */
    private void parseNewMmsCashbackJson(String DetailsString){
        boolean paidbefore = false;
        int price_limit = 0;
        int giveawayRewardJPY = 0;

        //活動標題
        String eventTitle = "";
        try{
            JSONObject jsonAllObject = new JSONObject(DetailsString);
            if (jsonAllObject.has("data")) {
                JSONObject jsonObjectData = new JSONObject(jsonAllObject.getString("data"));

                if(jsonObjectData.getString("code").equals("200")) {

                    JSONObject jsonObjectDetail = new JSONObject(jsonObjectData.getString("details"));
                    have_gold_platinum = true;

                    if(!oversea.equals("9")){
                        relativeLayout9_event.setVisibility(RelativeLayout.VISIBLE);
                    }

                    String mmsGrade = jsonObjectDetail.getString("mmsGrade");


                    if(mmsGrade.equals("gold") || mmsGrade.equals("platinum")){
                        is_gold_platinum = true;
                    }

                    // The value is discarded, but getInt still throws if priceJPY is missing or
                    // not numeric, so the key is required for any text to be set.
                    jsonObjectDetail.getInt("priceJPY");
                    giveawayRewardJPY = jsonObjectDetail.getInt("giveawayRewardJPY");
                    paidbefore = jsonObjectDetail.getBoolean("paidBefore");
                    String eventDate = jsonObjectDetail.getString("giveawayDate");
                    String month = jsonObjectDetail.getString("month");

                    if (jsonObjectDetail.has("giveawayRewardPercentage")) {
                        jsonObjectDetail.getString("giveawayRewardPercentage");
                    }
                    // Without eventLimit, price_limit stays 0 and the texts show ￥0.
                    if (jsonObjectDetail.has("eventLimit")) {
                        price_limit = jsonObjectDetail.getInt("eventLimit");
                    }
                    // Without eventLink, platinumLink keeps whatever it held before.
                    if (jsonObjectDetail.has("eventLink")) {
                        platinumLink = jsonObjectDetail.getString("eventLink");
                    }
                    if (jsonObjectDetail.has("eventRewradList")) {
                        // Parsed only as a check; its own catch keeps a malformed list from
                        // stopping the rest of the parse.
                        try {
                            new JSONArray(jsonObjectDetail.getString("eventRewradList"));
                        } catch (Exception e2) {
                        }
                    }
                    if (jsonObjectDetail.has("eventTitle")) {
                        eventTitle = jsonObjectDetail.getString("eventTitle");
                    }


                    String str1 = "";
                    String str2 = "";
                    String str3 = "";

                    // Gold/platinum grades: a positive reward fills all three rows with the
                    // result. A zero reward gives only a top-row reminder. A negative reward
                    // leaves all three strings empty.
                    if (is_gold_platinum) {
                        if(giveawayRewardJPY != 0){

                            if (giveawayRewardJPY > 0) {
                                if(eventTitle.equals("")) {
                                    str1 = month + "月金卡．白金獨享優惠活動";
                                    str2 = "恭喜您！您的第一次付款金額已滿￥" +
                                            mDecimalFormat.format(price_limit) + "日幣，可獲得￥" +
                                            mDecimalFormat.format(giveawayRewardJPY) +
                                            "日幣回饋金，將於" + eventDate + "午夜12點存入。";
                                    str3 = "<a href=\"" + BaseConfig.getDomain() +
                                            platinumLink + "\">活動詳情</a>";
                                }else{
                                    str1 = eventTitle;
                                    str2 = "恭喜您！您的第一次付款金額已滿￥" +
                                            mDecimalFormat.format(price_limit) + "日幣，可獲得￥" +
                                            mDecimalFormat.format(giveawayRewardJPY) +
                                            "日幣回饋金，將於" + eventDate + "午夜12點存入。";
                                    str3 = "<a href=\"" + BaseConfig.getDomain() +
                                            platinumLink + "\">活動詳情</a>";
                                }
                                // When already paid, only the title becomes a thank-you; the
                                // amount line and link stay.
                                if (paidbefore) {
                                    if(eventTitle.equals("")) {
                                        str1 = "感謝您參與「" + month + "月金卡．白金獨享優惠活動」";
                                    }else{
                                        str1 = "感謝您參與「" + eventTitle + "」";

                                    }
                                }
                            }
                        }else{

                            if(eventTitle.equals("")){
                                str1 = "溫馨提醒：若欲參加<a href=\"" + BaseConfig.getDomain() +
                                        platinumLink +
                                        "\">" + month + "月金卡．白金獨享優惠活動</a>，請務必勾選延後付款。" +
                                        "回饋金僅適用於累計訂單滿￥" + mDecimalFormat.format(price_limit) + "日幣(含)以上者。";

                            }else{
                                str1 = "溫馨提醒：若欲參加<a href=\"" + BaseConfig.getDomain() +
                                        platinumLink +
                                        "\">" + eventTitle +
                                        "</a>，請務必勾選延後付款。" +
                                        "回饋金僅適用於累計訂單滿￥" + mDecimalFormat.format(price_limit) + "日幣(含)以上者。";

                            }
                            relativeLayout9_event_bottom.setVisibility(View.GONE);
                        }

                    } else {
                        // Other grades: a zero reward hides both top and bottom rows. Otherwise
                        // only the top reminder shows, and it is hidden as well when paidBefore is
                        // true.
                        if(giveawayRewardJPY == 0){
                            relativeLayout9_event_top.setVisibility(View.GONE);
                            relativeLayout9_event_bottom.setVisibility(View.GONE);
                        }else{

                            if(eventTitle.equals("")) {
                                str1 = "溫馨提醒：若付款前加入保證金會員，可享" + month +
                                        "月<a href=\"" + BaseConfig.getDomain() +
                                        platinumLink + "\">「金卡．白金獨享優惠」</a>之回饋金";
                            }else{
                                str1 = "溫馨提醒：若付款前加入保證金會員，可享<a href=\"" + BaseConfig.getDomain() +
                                        platinumLink + "\">" + eventTitle +
                                        "</a>之回饋金";
                            }

                            relativeLayout9_event_bottom.setVisibility(View.GONE);
                            if (paidbefore) {
                                relativeLayout9_event_top.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Rows whose string stayed empty are set to empty text rather than keeping
                    // earlier content.
                    title9_event.setText(Html.fromHtml(str1));
                    title9_event_hint.setText(Html.fromHtml(str2));
                    title9_event_link.setText(Html.fromHtml(str3));
                    title9_event.setMovementMethod(LinkMovementMethod.getInstance());
                    title9_event_hint.setMovementMethod(LinkMovementMethod.getInstance());
                    title9_event_link.setMovementMethod(LinkMovementMethod.getInstance());

                    // The red top bar is set on every successful response, even when that bar is
                    // hidden.
                    String bc = "#F00000";
                    relativeLayout9_event_top.setBackgroundColor(Color.parseColor(bc));
                }
            }
        }catch (Exception e1){
            Log.i("telnotor_debug", "parseMmsCashbackJson Exception :  "+ e1);
        }

    }

    /**
     * price_limit picks the message. A value of 0, which is also the result when eventLimit is
     * absent, shows a reminder and hides the bottom row. A positive limit shows the congratulation
     * and the detail link. A negative one leaves all three rows empty. Amounts here are printed
     * without mDecimalFormat.
     */
    private void parseNewSellerCashbackJson(String DetailsString){
        int price_limit = 0;
        int giveawayRewardJPY = 0;

        try{
            JSONObject jsonAllObject = new JSONObject(DetailsString);
            if (jsonAllObject.has("data")) {
                JSONObject jsonObjectData = new JSONObject(jsonAllObject.getString("data"));

                if(jsonObjectData.getString("code").equals("200")) {

                    JSONObject jsonObjectDetail = new JSONObject(jsonObjectData.getString("details"));
                    have_seller_mms = true;


                    if(!oversea.equals("9")){
                        relativeLayout9_event2.setVisibility(RelativeLayout.VISIBLE);
                    }

                    // Both values here and on the paidBefore line are discarded but still
                    // required. A missing key ends parsing before any text is set.
                    jsonObjectDetail.getInt("priceJPY");
                    giveawayRewardJPY = jsonObjectDetail.getInt("giveawayRewardJPY");
                    String eventDate = jsonObjectDetail.getString("giveawayDate");
                    String month = jsonObjectDetail.getString("month");
                    jsonObjectDetail.getBoolean("paidBefore");
                    if (jsonObjectDetail.has("eventLimit")) {
                        price_limit = jsonObjectDetail.getInt("eventLimit");
                    }
                    if (jsonObjectDetail.has("eventLink")) {
                        // Without eventLink, sellerLink keeps whatever it held before.
                        sellerLink = jsonObjectDetail.getString("eventLink");
                    }

                    String str1 = "";
                    String str2 = "";
                    String str3 = "";

                    if(price_limit == 0) {
                        str1 = "溫馨提醒：若欲參加<a href=\"" + BaseConfig.getDomain() +
                                sellerLink +
                                "\">「" + month + "月JDirectItems Auction優惠賣家獨享滿額回饋活動」</a>，請勾選延後付款";
                        relativeLayout9_event_bottom2.setVisibility(View.GONE);
                    }else if(price_limit > 0){
                        str1 = month + "月<a href=\"" + BaseConfig.getDomain() +
                                    sellerLink +
                                "\">JDirectItems Auction優惠賣家獨享滿額回饋活動 </a>(若有同捆請得標後再一起填單付款)";
                        str2 = "恭喜您！您的第一次付款金額已滿￥" + price_limit + "日幣，可獲得￥" + giveawayRewardJPY +
                                "日幣回饋金。將於"  + eventDate + "午夜12點存入。";
                        str3 = "<a href=\"" + BaseConfig.getDomain() + sellerLink + "\">活動詳情</a>";

                    }

                    title9_event2.setText(Html.fromHtml(str1));
                    title9_event_hint2.setText(Html.fromHtml(str2));
                    title9_event_link2.setText(Html.fromHtml(str3));

                    title9_event2.setMovementMethod(LinkMovementMethod.getInstance());
                    title9_event_hint2.setMovementMethod(LinkMovementMethod.getInstance());
                    title9_event_link2.setMovementMethod(LinkMovementMethod.getInstance());

                    String bc = "#ffc100";//黄色
                    // The yellow top bar is set on every successful response, whichever message
                    // was chosen.
                    relativeLayout9_event_top2.setBackgroundColor(Color.parseColor(bc));

                }

            }else if(jsonAllObject.has("error")){
                //有错误，就是没有

            }
        }catch (Exception e1){
            Log.i("telnotor_debug", "parseSellerCashbackJson Exception :  "+ e1);
        }

    }
}
