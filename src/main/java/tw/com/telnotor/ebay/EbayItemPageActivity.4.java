package tw.com.telnotor.ebay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.ItemWebviewActivity;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountNewBankActivity;

public class EbayItemPageActivity extends AppCompatActivity {

    private RelativeLayout relativeLayout,relativeLayout5,relativeLayout6,relativeLayout6_1,relativeLayout6_2,relativeLayout6_hint;
    private RelativeLayout relativeLayout19,relativeLayout23;
    private RelativeLayout relativeLayout_black_msg;
    private LinearLayout relativeLayout_key;
    private RelativeLayout relativeLayout_spec;
    private TextView title,start,location,price,buy,bid,bidder,end,to_end,allowed,quantity;
    private TextView pay_account,pay_zero_card,pay_ecTransport,pay_aftee,warning,auction_id,seller,rating,my_status,myblacklist_seller_msg,tw_price,tw_buy;
    private ImageView item_new_imv,imv_track,imv_compare,imv_block;
    private AppCompatButton btn_autopay,btn_offer_enabled,btn_cancel_bid;
    private TextView item_new,layout_bid_tv;
    private AppCompatButton btn_q_send;
    private RelativeLayout layout_bid;
    private EditText item_qna_et;
    private String id, string_img;
    private String item_id,string_seller,current_price,is_clock_bid,str_end_time,bidorbuy,conditionDescription,zingala_url,orginal_URL,category_id,watchlist_id,comparelist_id,GoogleTarnUrl;
    private String feedback_score,positive_feedback_percent,minimum_to_bid,ended,item_title,str_price,str_quantity,highbidder_id,condition,quantity_sold,reserve_met,autopay;
    private String shipping_type,banned_item;
    private String shipping_service_cost,currency_exchange;
    private String isForbid,mmsBlockMsg, b;
    private String Description,title_encode,img_encode,bid_count,currency_id,currency_exchange_rate,local_pickup;
    private TelnotorDialog progressDialog;
    private List<String> img_List= new ArrayList<>() , spec_title_List = new ArrayList<>() , qna_q_comment_List = new ArrayList<>();
    private List<String> qna_a_comment_List= new ArrayList<>() , qna_q_time_List= new ArrayList<>() , qna_a_time_List= new ArrayList<>();
    private List<String> NameList= new ArrayList<>() , ValueList = new ArrayList<>() , qna_q_isDeleted_List= new ArrayList<>();
    private List<String> category_id_List= new ArrayList<>() , category_title_List= new ArrayList<>() , spec_choose_List= new ArrayList<>() ;
    private List<List<String>> spec_content_List = new ArrayList<>();
    private Boolean is_track = false,is_compare = false ,is_bid = false ,is_buy = false ,no_spec =true,no_quantity = true,isLowRating = false;

    /**
     * Parses the item detail response and fills the page. Item fields sit under "items". Per-user
     * state (qna, bca_msg, mywatchlist, mycomparelist, paymentList, category_path_info,
     * banned_item, mmsBlockMsg, inbid) sits on the root object.
     */
    private void parseItemJson(String jsonData)
    {
        try {

            String data = jsonData;

            JSONObject jsonObject = new JSONObject(data);
            JSONObject jsonObject_item,json_temp1,json_temp2,json_temp3;
            JSONArray jsonArray ,jsonArray_price_info ,jsonArray_path;
            JSONArray jsonArray_q,jsonArray_variation;
            // 沒有商品資料時只顯示錯誤並結束頁面，仍會處理下方的 mmsBlockMsg
            if (!jsonObject.has("items")) {
                Toast.makeText(this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                finish();
            } else {


                // Reading "items" through getString and parsing it again works whether the value
                // is a nested object or a JSON string.
                jsonObject_item = new JSONObject(jsonObject.getString("items"));
                if (jsonObject_item.getString("item_id").equals("null")) {
                    Toast.makeText(this, getString(R.string.ebay_no_item), Toast.LENGTH_LONG).show();
                    finish();
                }
                // The first picture becomes string_img. An empty array adds nothing and leaves
                // string_img unchanged.
                jsonArray = new JSONArray(jsonObject_item.getString("picture_URL"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    img_List.add(jsonArray.getString(i));
                    if (i == 0) string_img = jsonArray.getString(i);
                }

                initImgView();


                // The auto_pay and best-offer buttons share the relativeLayout6_2 row. Either one
                // being "true" shows the row.
                if (jsonObject_item.has("auto_pay"))
                    if (jsonObject_item.getString("auto_pay").equals("true")) {
                        relativeLayout6_2.setVisibility(View.VISIBLE);
                        btn_autopay.setVisibility(View.VISIBLE);
                        btn_autopay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", tw.com.telnotor.android.BaseConfig.getDomain() + "/help/index.php?page=172");
                                startActivity(intent);
                            }
                        });
                    }

                if (jsonObject_item.has("best_offer_enabled"))
                    if (jsonObject_item.getString("best_offer_enabled").equals("true")) {
                        relativeLayout6_2.setVisibility(View.VISIBLE);
                        btn_offer_enabled.setVisibility(View.VISIBLE);
                    }


                if (jsonObject_item.has("condition"))
                    if (jsonObject_item.getString("condition").equals("新品")) {
                        item_new_imv.setVisibility(View.VISIBLE);
                        item_new.setVisibility(View.VISIBLE);
                    }
                is_clock_bid = jsonObject_item.getString("is_clock_bid");

                if (jsonObject.has("b")) {
                    b = jsonObject.getString("b");
                    Log.i("telnotor_debug","b:"+b);
                }

                // Unlike the has() checks above, each of these getString calls needs its key to be
                // present. A missing key ends in the outer catch, which closes the page.
                title_encode =  jsonObject_item.getString("title_encode");
                img_encode =  jsonObject_item.getString("img_encode");
                str_quantity =  jsonObject_item.getString("quantity");
                highbidder_id =  jsonObject_item.getString("highbidder_id");
                condition =  jsonObject_item.getString("condition");
                quantity_sold =  jsonObject_item.getString("quantity_sold");
                reserve_met =  jsonObject_item.getString("reserve_met");
                autopay =  jsonObject_item.getString("auto_pay");
                bid_count =  jsonObject_item.getString("bid_count");


                title.setText(jsonObject_item.getString("title"));
                item_title = jsonObject_item.getString("title");

                minimum_to_bid = jsonObject_item.getString("minimum_to_bid");

                jsonArray_price_info = new JSONArray(jsonObject_item.getString("price_info"));
                for( int p =0;p<jsonArray_price_info.length() ;p++)
                {
                    // A 現在 entry fills the bid price row and sets is_bid. A 直購 entry fills the
                    // buy-now row and sets is_buy. Either or both may appear. These flags later
                    // decide which prices a variation choice overwrites.
                    if(jsonArray_price_info.getJSONObject(p).getString("type").equals("現在")) {
                        is_bid = true;
                        relativeLayout5.setVisibility(View.VISIBLE);
                        price.setText(jsonArray_price_info.getJSONObject(p).getString("usd"));
                        str_price = jsonArray_price_info.getJSONObject(p).getString("usd");
                        tw_price.setText(jsonArray_price_info.getJSONObject(p).getString("nt"));
                    }
                    if(jsonArray_price_info.getJSONObject(p).getString("type").equals("直購")) {
                        is_buy = true;
                        relativeLayout6.setVisibility(View.VISIBLE);
                        buy.setText(jsonArray_price_info.getJSONObject(p).getString("bidorbuy_usd"));
                        bidorbuy =jsonArray_price_info.getJSONObject(p).getString("bidorbuy_usd");
                        tw_buy.setText(jsonArray_price_info.getJSONObject(p).getString("nt"));
                    }
                }

                bid.setText(jsonObject_item.getString("bid_count"));
                location.setText(jsonObject_item.getString("location"));
                bidder.setText(jsonObject_item.getString("highbidder"));
                start.setText(jsonObject_item.getString("start_time"));
                end.setText(jsonObject_item.getString("end_time"));
                str_end_time = jsonObject_item.getString("end_time");
                auction_id.setText(jsonObject_item.getString("item_id"));
                location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewActivity.class);
                        // This uses the location text on screen at tap time, not a copy taken
                        // during parsing.
                        intent.putExtra("url", "https://www.google.com.tw/maps/search/"+location.getText());
                        startActivity(intent);
                    }
                });

                if (jsonObject_item.has("seller")) {
                    json_temp1 = new JSONObject(jsonObject_item.getString("seller"));
                    string_seller = json_temp1.getString("user_id");
                    feedback_score = json_temp1.getString("feedback_score");
                    positive_feedback_percent = json_temp1.getString("feedback_percent");
                    seller.setText(json_temp1.getString("user_id"));
                    rating.setText(json_temp1.getString("feedback_score") + " (" + json_temp1.getString("feedback_percent") + "%)");
                    // 評價分數低於 10 視為低評價賣家，已出價(inbid >= 1)者除外
                    if (Integer.valueOf(json_temp1.getString("feedback_score")) < 10) {
                        isLowRating=true;

                        // inbid is read from the root object, not from the item. If it is not an
                        // integer, the error is logged and isLowRating stays true.
                        if(jsonObject.has("inbid"))
                            try{
                                if(jsonObject.getInt("inbid") >=1)
                                {
                                    isLowRating = false;
                                }
                            }catch(Exception e2){
                                Log.i("telnotor_debug","inbid Exception : "+e2);
                            }

                    }else{
                        isLowRating=false;
                    }


                    rating.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                                Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewActivity.class);
                                // The feedback page is built from the seller text currently shown.
                                intent.putExtra("url", "https://www.ebay.com/fdbk/feedback_profile/" + seller.getText());
                                startActivity(intent);
                        }
                    });
                }

                if (jsonObject_item.has("shipping_cost")) {
                    json_temp2 = new JSONObject(jsonObject_item.getString("shipping_cost"));
                    local_pickup = json_temp2.getString("local_pickup");
                    shipping_type = json_temp2.getString("type");

                    // A JSON null reads back as the text "null". In that case
                    // shipping_service_cost keeps its previous value.
                    if (!json_temp2.getString("cost").equals("null")) {
                        shipping_service_cost = json_temp2.getString("cost");
                    }
                }

                if (jsonObject_item.has("google_tarn_url")) {
                    GoogleTarnUrl = jsonObject_item.getString("google_tarn_url");
                }

                if (jsonObject_item.has("description")) {
                    Description = jsonObject_item.getString("description");
                }

                if (jsonObject_item.has("orginal_URL")) {
                    orginal_URL = jsonObject_item.getString("orginal_URL");
                }

                if (jsonObject_item.has("category_id")) {
                    category_id = jsonObject_item.getString("category_id");
                }



                try {
                    if (jsonObject_item.has("itemSpecifics")) {
                        // Any "null" in the serialized text, even inside a single value, skips the
                        // whole list. NameList and ValueList are filled in pairs, so their indices
                        // match.
                        if(!jsonObject_item.getString("itemSpecifics").contains("null"))
                        {
                            json_temp3 = new JSONObject(jsonObject_item.getString("itemSpecifics"));
                            jsonArray_q = new JSONArray(json_temp3.getString("NameValueList"));
                            for( int s =0;s<jsonArray_q.length() ;s++)
                            {
                                NameList.add( jsonArray_q.getJSONObject(s).getString("Name"));
                                ValueList.add(jsonArray_q.getJSONObject(s).getString("Value"));
                            }

                        }
                    }

                    if (jsonObject_item.has("conditionDescription")) {
                        if(!jsonObject_item.getString("conditionDescription").contains("null"))
                        {
                            conditionDescription =  jsonObject_item.getString("conditionDescription");
                        }
                    }

                }catch(Exception e2){
                    Log.i("telnotor_debug","itemSpecifics conditionDescription Exception : "+e2);
                }


                try {
                    if (jsonObject_item.has("attention")) {

                        JSONObject objectAtt = new JSONObject(jsonObject_item.getString("attention"));

                        isForbid = objectAtt.getString("isForbid");
                        currency_id = objectAtt.getString("currencyID");
                        currency_exchange = objectAtt.getString("CurrencyExchange");
                        currency_exchange_rate = objectAtt.getString("CurrencyExchangeRate");
                        current_price = objectAtt.getString("current_price");

                        JSONArray array = new JSONArray(objectAtt.getString("List"));
                        String message = "";
                        // Warnings are numbered from 1. For example, ["A","B"] becomes "1. A\n2.
                        // B\n". An empty array leaves message empty and hides the block.
                        for (int i = 0; i < array.length(); i++) {
                            String str_i = String.valueOf(i + 1);
                            message += str_i + ". " + array.getString(i) + "\n";
                        }
                        if (message.length() > 0) warning.setText(message);
                        else {
                            relativeLayout19.setVisibility(View.GONE);
                        }
                    }
                }catch(JSONException e2){
                    relativeLayout19.setVisibility(View.GONE);
                    Log.i("telnotor_debug","JSONException List :  "+e2);
                }

                if(jsonObject.has("bca_msg")) {
                    // An empty message or the text "null" keeps the bid-status row hidden.
                    if (jsonObject.getString("bca_msg").length() > 0 && !jsonObject.getString("bca_msg").equals("null")) {
                        relativeLayout6_1.setVisibility(View.VISIBLE);
                        my_status.setText(jsonObject.getString("bca_msg"));

                        if(jsonObject.has("cancelEnabled")) {
                            if(jsonObject.getString("cancelEnabled").equals("true")) {
                                btn_cancel_bid.setVisibility(View.VISIBLE);
                                btn_cancel_bid.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final Dialog myDialog = new Dialog(EbayItemPageActivity.this);
                                        myDialog.setContentView(R.layout.bid_cancel_dialog);
                                        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        myDialog.show();

                                        RelativeLayout back_layout = (RelativeLayout) myDialog.findViewById(R.id.back_layout);
                                        back_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                myDialog.dismiss();
                                            }
                                        });

                                        RelativeLayout cancel_layout = (RelativeLayout) myDialog.findViewById(R.id.cancel_layout);
                                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                myDialog.dismiss();
                                                setCancelBidData(item_id);

                                            }
                                        });

                                    }
                                });


                            }else{
                                // When cancelling is not enabled, the status text is aligned right
                                // to take the hidden button's place. If cancelEnabled is absent,
                                // neither branch runs.
                                btn_cancel_bid.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) my_status.getLayoutParams();
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                my_status.setLayoutParams(params);
                            }
                        }

                    }
                }


                if(jsonObject.has("mywatchlist")){
                    try {
                        JSONObject m = new JSONObject(jsonObject.getString("mywatchlist"));
                        // A watchlist_id of "null" or an empty value means the item is not
                        // tracked. In that case watchlist_id keeps its previous value.
                        if(!m.getString("watchlist_id").equals("null")&&m.getString("watchlist_id").length()>0) {
                            watchlist_id = m.getString("watchlist_id");
                            imv_track.setBackgroundResource(R.drawable.svg_heart_full_red);
                            is_track = true;
                        }else{
                            imv_track.setBackgroundResource(R.drawable.svg_heart);
                            is_track = false;
                        }
                    }catch(JSONException e2){
                        Log.i("telnotor_debug","JSONException List :  "+e2);
                    }
                }


                if(jsonObject.has("mycomparelist")){
                    try {
                        JSONObject m = new JSONObject(jsonObject.getString("mycomparelist"));
                        // The same rule as the watchlist applies here: "null" or an empty id means
                        // the item is not in the compare list.
                        if(!m.getString("comparelist_id").equals("null")&&m.getString("comparelist_id").length()>0) {
                            comparelist_id = m.getString("comparelist_id");
                            imv_compare.setBackgroundResource(R.drawable.svg_clone_full_red);
                            is_compare = true;
                        }else{
                            imv_compare.setBackgroundResource(R.drawable.svg_clone);
                            is_compare = false;
                        }
                    }catch(JSONException e2){
                        Log.i("telnotor_debug","JSONException List :  "+e2);
                    }
                }

                if(jsonObject.has("myblacklist_seller_msg")) {
                    // Only a non-empty message shows the blacklist notice and switches the block
                    // icon.
                    if (jsonObject.getString("myblacklist_seller_msg").length() > 0) {
                            relativeLayout_black_msg.setVisibility(View.VISIBLE);
                            myblacklist_seller_msg.setText(jsonObject.getString("myblacklist_seller_msg"));
                            imv_block.setBackgroundResource(R.drawable.svg_user_no_black);
                    }

                }


                final String timeLeft = jsonObject_item.getString("time_left");
                // time_left is in seconds, so it is multiplied by 1000 for the timer. A
                // non-numeric value throws here, outside the inner try, and the page closes. A
                // value of zero or below finishes the timer at once, so the item-ended text
                // appears immediately.
                new CountDownTimer(Long.parseLong(timeLeft)*1000, 1000) {

                    // This splits the remaining time into days, hours, minutes and seconds. For
                    // example, 90061 s is 1 day, 1 h, 1 min and 1 s, which shows as "
                    // 1<day>+1:1:1". Fields are not zero-padded.
                    public void onTick(long millisUntilFinished) {
                        long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                        millisUntilFinished -= TimeUnit.DAYS.toMillis(days);
                        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                        millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                        millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

                        to_end.setText(" "+days+ getString(R.string.item_day)+"+" + hours + ":" + minutes+ ":" + seconds);
                    }
                    public void onFinish() {
                        to_end.setText(getString(R.string.item_has_end));
                    }
                }.start();


                try {
                    // Only a negative time_left marks the item closed here. It also sets ended to
                    // "1".
                    if (Long.parseLong(timeLeft) < 0) {

                        layout_bid_tv.setText(getString(R.string.item_closed));
                        layout_bid_tv.setTextColor(getResources().getColor(R.color.black));
                        layout_bid.setBackgroundResource(R.color.q_gray4);
                        // 已結標，出價按鈕不再有動作
                        layout_bid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }

                        });

                        // 已結標，停用問答輸入
                        item_qna_et = (EditText) findViewById(R.id.item_qna_et);
                        btn_q_send = (AppCompatButton) findViewById(R.id.btn_q_send);

                        item_qna_et.setHint(getString(R.string.item_q_hint7));
                        btn_q_send.setVisibility(View.GONE);

                        ended="1";
                    }
                }catch(Exception e2){
                    Log.i("telnotor_debug","Exception :  "+e2);
                }


                if (jsonObject.has("qna")) {

                    try {
                        jsonArray = new JSONArray(jsonObject.getString("qna"));

                        if (jsonArray.length() > 0) {
                            // The view is set up before the lists are filled, and the recycler is
                            // bound only after the loop.
                            initQnaView();
                            for (int a = 0; a < jsonArray.length(); a++) {

                                // The five qna lists are parallel, with one entry per question. A
                                // "null" reply or reply time becomes "" so the indices stay
                                // aligned. A JSONException partway through hides the section but
                                // leaves any rows already added.
                                qna_q_comment_List.add(jsonArray.getJSONObject(a).getString("query_str_cn"));
                                qna_q_time_List.add(jsonArray.getJSONObject(a).getString("query_time_cn"));
                                qna_q_isDeleted_List.add(jsonArray.getJSONObject(a).getString("IsDeleted"));
                                if (jsonArray.getJSONObject(a).getString("reply_str_cn").equals("null")) {
                                    qna_a_comment_List.add("");
                                } else {
                                    qna_a_comment_List.add(jsonArray.getJSONObject(a).getString("reply_str_cn"));
                                }
                                if (jsonArray.getJSONObject(a).getString("reply_time_en").equals("null")) {
                                    qna_a_time_List.add("");
                                } else {
                                    qna_a_time_List.add(jsonArray.getJSONObject(a).getString("reply_time_en"));
                                }

                            }
                            setQnaRecyclerView();
                        }

                    } catch (JSONException e2) {
                        relativeLayout23.setVisibility(View.GONE);
                        Log.i("telnotor_debug", "JSONException :  " + e2);
                    }
                }

                // Remaining stock is total minus sold. For example, 10 and 3 show "10 / 剩餘: 7". A
                // result of zero or less sets no_quantity. A non-integer value closes the page
                // through the outer catch.
                int quantity_int_total = Integer.valueOf(jsonObject_item.getString("quantity")) ;
                int quantity_int_sold = Integer.valueOf(jsonObject_item.getString("quantity_sold")) ;

                allowed.setText(getString(R.string.item_false));
                quantity.setText(quantity_int_total + " / 剩餘: " + (quantity_int_total -quantity_int_sold));

                try {
                    if (quantity_int_total - quantity_int_sold <= 0) {
                        no_quantity = true;
                    } else {
                        no_quantity = false;
                    }
                }catch(Exception e2){
                    Log.i("telnotor_debug","quantity Exception :  "+e2);
                }

                if (jsonObject_item.has("variation_specifics_list")) {
                    try {
                        jsonArray_variation = new JSONArray(jsonObject_item.getString("variation_specifics_list"));

                        for (int w = 0; w <jsonArray_variation.length() ;w++) {

                           JSONObject objectMap = new JSONObject(jsonArray_variation.getString(w));

                            // 每個 key 是規格名稱，值是可選項目的 JSON 陣列
                            Iterator<String> iterator = objectMap.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                spec_title_List.add(key);

                                List<String> item_spec_content = new ArrayList<>();
                                JSONArray files = new JSONArray(objectMap.getString(key));

                                for (int i = 0; i < files.length(); i++){
                                    item_spec_content.add(files.getString(i));
                                }
                                spec_content_List.add(item_spec_content);
                            }

                        }
                    } catch (JSONException e) {
                        Log.i("telnotor_debug", "JSONException :  " + e);
                    }

                    if (spec_title_List.size() > 0) {
                        relativeLayout_spec.setVisibility(View.VISIBLE);

                        // When both totals are present, they replace the item-level quantity shown
                        // above. variation_total_quantity_sold must also be present and numeric,
                        // or the outer catch closes the page.
                        if(jsonObject_item.has("variation_total_quantity"))
                        {
                            int spec_quantity_int_total = Integer.valueOf(jsonObject_item.getString("variation_total_quantity")) ;
                            int spec_quantity_int_sold = Integer.valueOf(jsonObject_item.getString("variation_total_quantity_sold")) ;
                            quantity.setText(spec_quantity_int_total + " / 剩餘: " + (spec_quantity_int_total -spec_quantity_int_sold));
                            try {
                                if ((spec_quantity_int_total -spec_quantity_int_sold) <= 0) {
                                    no_quantity = true;
                                } else {
                                    no_quantity = false;
                                }
                            }catch(Exception e2){
                                Log.i("telnotor_debug","quantity Exception :  "+e2);
                            }

                        }

                        for (int w = 0; w < spec_title_List.size(); w++) {


                            // This local shadows the field relativeLayout. It holds one spec row
                            // (title on the left, chooser on the right). The page root shown at
                            // the end is still the field.
                            final RelativeLayout relativeLayout = new RelativeLayout(this);

                            final TextView spec_size = new TextView (this);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  // 規格名稱靠父容器左側

                            layoutParams.setMargins(0, 20, 0, 0);
                            spec_size.setLayoutParams(layoutParams);
                            spec_size.setText(spec_title_List.get(w));
                            relativeLayout.addView(spec_size);

                            String[] arr_color = new String[spec_content_List.get(w).size()];
                            arr_color = spec_content_List.get(w).toArray(arr_color);

                            final TextView spec_choose = new TextView(this);
                            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            // 選擇欄靠父容器右側
                            layoutParams2.setMargins(0, 20, 0, 20);
                            spec_choose.setLayoutParams(layoutParams2);

                            spec_choose.setText(getString(R.string.ebay_select_spec_hint));
                            // This adds one placeholder per spec row, in the same order as
                            // spec_title_List. Because of that, set(spec_index, ...) on confirm
                            // stays in range, and specs not yet chosen add nothing to the
                            // variation key.
                            spec_choose_List.add("");  // 尚未選擇時的佔位值
                            spec_choose.setTextColor(getResources().getColor(R.color.black));
                            spec_choose.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_arrow_down_darkgray_s, 0);
                            relativeLayout.addView(spec_choose);




                            // The picker index maps straight into this list, because arr_color is
                            // built from the same spec options in the same order.
                            final List<String> selectList = new ArrayList<>(spec_content_List.get(w));

                            // One dialog is built per spec row when the page loads, and it is
                            // reshown on every tap. The picker therefore keeps the last position
                            // chosen for that row.
                            final Dialog myDialog = new Dialog(EbayItemPageActivity.this);
                            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            myDialog.setContentView(R.layout.number_picker_dialog);
                            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            NumberPicker numberPicker = (NumberPicker) myDialog.findViewById(R.id.numberPicker1);
                            final int spec_index = w;

                            numberPicker.setMinValue(0);
                            // Each spec needs at least one option, since the maximum index is the
                            // option count minus one.
                            numberPicker.setMaxValue(arr_color.length - 1);
                            numberPicker.setWrapSelectorWheel(false);
                            numberPicker.setDisplayedValues(arr_color);

                            RelativeLayout s_layout = (RelativeLayout)myDialog. findViewById(R.id.cancel_layout);
                            s_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    myDialog.dismiss();
                                }
                            });

                            s_layout = (RelativeLayout)myDialog. findViewById(R.id.sure_layout);
                            s_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    spec_choose.setText( selectList.get(numberPicker.getValue()) );

                                    // spec_index is the row position captured from w. It matches
                                    // this row's placeholder in spec_choose_List.
                                    spec_choose_List.set(spec_index,selectList.get(numberPicker.getValue()));

                                    if(jsonObject_item.has("variations"))
                                    {
                                        Log.i("telnotor_debug","variations :  @@@@@@ ");
                                        try {
                                            // 以所有已選規格串接成 key 查詢對應的款式資料
                                            JSONObject objMap = new JSONObject(jsonObject_item.getString("variations"));
                                            // The lookup key is every chosen option joined in spec
                                            // order with no separator, so choosing "Red" and then
                                            // "L" gives "RedL". A spec not yet chosen adds its ""
                                            // placeholder, which leaves the key partial. A key
                                            // that "variations" does not contain makes getString
                                            // throw, and the catch below then sets no_spec to
                                            // true.
                                            String key="";
                                            for(int u = 0;u<spec_choose_List.size();u++)
                                            {
                                                key = key+spec_choose_List.get(u);
                                            }
                                            JSONObject objMap2 = new JSONObject(objMap.getString(key));


                                            // no_spec is cleared only after a complete key has
                                            // matched a variation. Prices and quantity below are
                                            // replaced only for the listings (bid and/or buy) that
                                            // price_info enabled.
                                            no_spec = false;
                                            if (is_bid) {
                                                price.setText(objMap2.getString("StartPrice"));
                                                str_price =objMap2.getString("StartPrice");

                                                tw_price.setText(objMap2.getString("StartPriceTw"));

                                            }
                                            if (is_buy) {
                                                buy.setText(objMap2.getString("StartPrice"));
                                                bidorbuy =objMap2.getString("StartPrice");

                                                tw_buy.setText(objMap2.getString("StartPriceTw"));
                                            }

                                            // The chosen variation's stock replaces the item
                                            // totals, and str_quantity and quantity_sold are
                                            // updated to match. For example, Quantity 5 with
                                            // QuantitySold 5 shows "5 / 剩餘: 0" and sets
                                            // no_quantity.
                                            int spec_quantity_int_total = Integer.valueOf(objMap2.getString("Quantity")) ;
                                            int spec_quantity_int_sold = Integer.valueOf((new JSONObject(objMap2.getString("SellingStatus"))).getString("QuantitySold")) ;
                                            str_quantity = objMap2.getString("Quantity");
                                            quantity_sold =(new JSONObject(objMap2.getString("SellingStatus"))).getString("QuantitySold");
                                            quantity.setText(spec_quantity_int_total + " / 剩餘: " + (spec_quantity_int_total -spec_quantity_int_sold));
                                            try {
                                                if ((spec_quantity_int_total -spec_quantity_int_sold) <= 0) {
                                                    no_quantity = true;
                                                } else {
                                                    no_quantity = false;
                                                }
                                            }catch(Exception e2){
                                                Log.i("telnotor_debug","quantity Exception :  "+e2);
                                            }
                                        } catch (JSONException e) {
                                            no_spec = true;
                                            Log.i("telnotor_debug", "JSONException :  " + e);
                                        }


                                    }


                                    myDialog.dismiss();
                                }

                            });

                            spec_choose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    myDialog.show();
                                }
                            });
                            relativeLayout_key.addView(relativeLayout);
                        }
                    }
                }


                if(jsonObject.has("paymentList")) {
                    try {
                        JSONObject array = new JSONObject(jsonObject.getString("paymentList"));

                        relativeLayout6_hint.setVisibility(View.VISIBLE);

                        JSONObject temp;
                        if(array.has("account")) {
                            temp = new JSONObject(array.getString("account"));
                            if(temp.getString("use").equals("true")) {
                                pay_account.setText(temp.getString("text"));
                                pay_account.setPaintFlags(pay_account.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG );
                                pay_account.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Bank account setup opens only after checkLogin(true)
                                        // passes.
                                        if (!checkLogin(true)) return;

                                        Intent intent = new Intent(EbayItemPageActivity.this, AccountNewBankActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                        if(array.has("zero_card")) {
                            temp = new JSONObject(array.getString("zero_card"));
                            if(temp.getString("use").equals("true")) {

                                pay_zero_card.setText(temp.getString("text"));
                                pay_zero_card.setPaintFlags(pay_zero_card.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG );
                                final String tag_url;
                                // A link containing "http:" is used as given; any other link is
                                // treated as a path on BaseConfig.getDomain().
                                if(temp.getString("link").contains("http:")) tag_url = temp.getString("link");
                                else tag_url =tw.com.telnotor.android.BaseConfig.getDomain()+temp.getString("link");
                                // Only the resolved zero_card link is kept in a field; the aftee
                                // link lives only in its click listener.
                                zingala_url = tag_url;

                                pay_zero_card.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", tag_url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                        if(array.has("ecTransport")) {
                            temp = new JSONObject(array.getString("ecTransport"));
                            if(temp.getString("use").equals("true")) {
                                pay_ecTransport.setText(temp.getString("text"));
                                pay_ecTransport.setPaintFlags(pay_ecTransport.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG );
                                pay_ecTransport.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        if (!checkLogin(true)) return;

                                        Intent intent = new Intent(EbayItemPageActivity.this, AccountNewBankActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                        if(array.has("aftee")) {
                            temp = new JSONObject(array.getString("aftee"));
                            if(temp.getString("use").equals("true")) {
                                pay_aftee.setText(temp.getString("text"));
                                pay_aftee.setPaintFlags(pay_aftee.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG );
                                final String tag_url;
                                if(temp.getString("link").contains("http:")) tag_url = temp.getString("link");
                                else tag_url =tw.com.telnotor.android.BaseConfig.getDomain()+temp.getString("link");

                                pay_aftee.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {


                                        Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url",tag_url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                    }catch (Exception e2) {
                        e2.printStackTrace();
                    }

                }



                if(jsonObject.has("category_path_info")) {
                    try {
                        jsonArray_path = new JSONArray(jsonObject.getString("category_path_info"));
                        for(int w = 0;w<jsonArray_path.length();w++)
                        {
                            // Ids "-1" and "0" are skipped. The id and title lists are always
                            // added to together, so they stay parallel.
                            if(jsonArray_path.getJSONObject(w).getString("id").equals("-1")) continue;
                            if(jsonArray_path.getJSONObject(w).getString("id").equals("0")) continue;
                            category_id_List.add(jsonArray_path.getJSONObject(w).getString("id"));
                            category_title_List.add(jsonArray_path.getJSONObject(w).getString("pathName"));
                        }

                    } catch (JSONException e2) {
                        Log.i("telnotor_debug", "JSONException :  " + e2);
                        e2.printStackTrace();
                    }

                    // The category path is shown only if at least one entry remains after the
                    // skips.
                    if (category_title_List.size() > 0) {
                        setCategoryRecyclerView();
                    }
                }
                
                initFunctionTab();
                
                setCookieHistory();

                
                // This must run after the attention block. A "use" value of "false" overwrites the
                // isForbid read from attention with "true" and records banned_item as "false". Any
                // other value leaves both fields as they were. Any parse error is ignored.
                if (jsonObject.has("banned_item")) {
                    try {
                        JSONObject array = new JSONObject(jsonObject.getString("banned_item"));

                        if (array.getString("use").equals("false")) {
                                banned_item = array.getString("use");
                                isForbid = "true";
                        }

                    } catch (Exception e) {

                    }
                }
            }

            if(jsonObject.has("service_fee")) {

            }

            // This runs even when "items" is missing. It depends on the attention handling above:
            // if the warning block is still visible, the message is appended to the list on a new
            // line; otherwise the block is shown with only this message.
            if(jsonObject.has("mmsBlockMsg")&&jsonObject.getString("mmsBlockMsg").length()>0) {
                mmsBlockMsg = jsonObject.getString("mmsBlockMsg");
                if(relativeLayout19.getVisibility()==View.VISIBLE)
                {
                    warning.setText(warning.getText().toString()+"\n"+mmsBlockMsg);
                }else{
                    relativeLayout19.setVisibility(View.VISIBLE);
                    warning.setText(mmsBlockMsg);
                }
            }

            // The page root is shown only after parsing reaches this point. Any exception goes to
            // the catch below instead.
            relativeLayout.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            Log.i("telnotor_debug","Exception :  "+e);
            progressDialog.dismiss();
            Toast.makeText(this,"" + e, Toast.LENGTH_LONG).show();
            finish();
        }

    }
}
