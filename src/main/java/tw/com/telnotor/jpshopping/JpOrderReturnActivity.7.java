package tw.com.telnotor.jpshopping;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.MinMaxFilter;

/**
 * Screen that fills the order, item, history, member balance, discount and coupon views from one
 * server JSON response, then picks default shipping, partial, volume and repackage toggles.
 */
public class JpOrderReturnActivity extends AppCompatActivity {

    //------------宣告view-------------
    private TextView jp_info_volume,  jp_order_total2;
    private TextView jp_info_partial, jp_info_repackage, jp_info_goods_price, jp_multipleShippingAgree;
    private TextView jp_order_mercari, jp_order_mercari_tv, jp_order_mercari_tv2, jp_order_mercari_discount, jp_order_mercari_discount_tv, jp_order_mercari_discount_tv2;
    private TextView jp_order_rakuma, jp_order_rakuma_tv, jp_order_rakuma_tv2, jp_order_threshold_discount_tv, jp_order_threshold_discount;
    private TextView seller_threshold_discount_tv, seller_threshold_discount_tv2;
    private RelativeLayout order_mercari_layout, order_rakuma_layout, order_threshold_discount_layout, order_mercari_discount_layout, seller_threshold_discount_layout;
    private TextView detail_state_title, detail_state_content, jp_info_verified_datetime, jp_info_order_encode_id;
    private TextView jp_info_host, jp_info_count, jp_info_i_transport;

    //訂單連結
    private TextView transport_co_name, transport_number;

    // 充值
    private TextView order_reward1, order_servicefee;
    private EditText order_reward2;
    /**
     * Formats amounts with grouping commas and no decimals, e.g. 1234567 → "1,234,567". Fractions
     * round half-even, so 1234.5 shows as "1,234".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    private RelativeLayout  relativeLayout_mercari_alert;
    // 運送方式
    private ToggleButton order_oversea1, order_oversea2, order_oversea3;
    private ToggleButton order_repackage1, order_repackage2;
    private ToggleButton order_partial1, order_partial2;
    private ToggleButton jp_order_volume1, jp_order_volume2;
    private ToggleButton order_oversea4;
    private LinearLayout linearLayout_discount_set;

    private ImageView space_line4_1;

    private TextView order_exchange_rate, order_wonprice_tw, order_wonprice_jp;
    private JSONArray array_seller_rules, array_rules;

    //空運 --> 物流文字
    private TextView title3_event, title3_event2;
    // 活動連結
    private TextView title5_event_link, title7_event_link;

    private RelativeLayout relativeLayout3_2, relativeLayout5_1, relativeLayout7_alert;
    private RelativeLayout relativeLayout14, relativeLayout_jp_state;
    private RelativeLayout relativeLayout7_event2;
    private RelativeLayout relativeLayout7_event4;
    private TextView order_account, order_servicefee_event, order_wonprice_event;

    /**
     * These are boxed Booleans, so they stay null until something assigns them. Only the true
     * branches below assign them.
     */
    private Boolean have_mercari_discount, have_threshold_discount;
    private Double mercari_discount_percent, discount_percent;
    private int last, mercari_discount, mercari_discount_limit, mercari_thresholdJPY;
    private String Reward, serviceFee;
    private int first_total, goods_price_tw; // 目前的總價
    private String jp_info_seller = "";
    private String i_transport = "";
    private String i_transport_default = "", volume_default = "";
    private Boolean discount_event;

    /**
     * Parallel lists: index k in every items_* list refers to the same entry of the "items" array.
     * Optional keys are padded with "" so the indexes stay aligned.
     */
    private List<String> items_buy_id_List, items_url_List, items_title_List, items_unit_price_List, items_update_price_List, items_ori_price_List; //每個item的價格
    private List<String> items_quantity_List, items_modifiable_List, items_spec_List, items_comment_List, items_msg_List, items_memo_List, items_categoryidpath_List, items_categorypath_List, items_img_List, items_itemcode_List; //每個item的數量

    /**
     * discount_msg_list, discount_event_link_list and discount_use_jptojp_list grow together, one
     * entry per discount_set element. transport_state_List and transport_date_List grow together,
     * one entry per kept arrival entry.
     */
    private List<String> discount_msg_list, discount_event_link_list, discount_use_jptojp_list, transport_state_List, transport_date_List ;
    private List<String> history_addtime_List, history_author_List, history_content_List, history_title_List ;

    /**
     * Parallel with discount_msg_list. Every entry in discount_max_limit_price_jpy starts as ""
     * and is filled only by the mercari link pass below.
     */
    private List<String> discount_percent_list, discount_limit_price_jpy , discount_max_limit_price_jpy;
    //coupon_list
    private List<String> use_coupon_id, use_coupon_string, use_coupon_i_transport, use_coupon_percent, use_limit_price, use_kind_id;
    private List<String> use_price_ceiling, use_coupon_end_time, use_coupon_limit_price, use_coupon_state,use_coupon_memo, use_coupon_img;



    /**
     * Any exception that a section does not catch itself lands in the outer catch. That stops
     * every later section, including setMathTotalCost and the default toggle selection. The lists
     * are only appended here and never cleared, so parsing twice duplicates their entries.
     */
    private void parseJson(String jsonObj) {


        JSONObject json;
        try {
            json = new JSONObject(jsonObj);

            // 國外狀態
            if (json.has("JapanStateString")) {
                try {
                    // A missing title or content hides the whole state block instead of leaving
                    // half of it filled. Parsing of the later sections continues.
                    JSONObject japanStateString = json.getJSONObject("JapanStateString");
                    detail_state_title.setText(japanStateString.getString("title"));
                    detail_state_content.setText(japanStateString.getString("content"));
                } catch (JSONException e) {
                    relativeLayout_jp_state.setVisibility(View.GONE);
                }
            }

            // --------------- orders 訂單資訊 -----------------
            if (json.has("order")) {
                JSONObject order = json.getJSONObject("order");
                jp_info_verified_datetime.setText(order.getString("verified_datetime"));
                jp_info_order_encode_id.setText(order.getString("order_encode_id"));
                jp_info_host.setText(order.getString("host"));
                jp_info_seller = order.getString("seller");
                jp_info_count.setText(order.getString("count"));
                jp_info_i_transport.setText(order.getString("i_transport_msg"));
                order_exchange_rate.setText(order.getString("exchange_rate"));
                // exchange_rate converts JPY to TWD in every discount calculation below, so it
                // must be set before those sections run.
                exchange_rate = Double.valueOf(order.getString("exchange_rate"));
                order_wonprice_tw.setText(getString(R.string.order_tw) + mDecimalFormat.format(Double.parseDouble(order.getString("goods_price_tw"))) + getString(R.string.category_nt_dollar));
                order_wonprice_jp.setText(getString(R.string.order_jp) + mDecimalFormat.format(Double.parseDouble(order.getString("goods_price"))) + getString(R.string.category_nt_dollar_jp));
                // 總計的部份
                order_servicefee.setText(order.getString("service_fee") + getString(R.string.category_nt_dollar));
                jp_order_total2.setText(order.getString("goods_price_tw") + getString(R.string.category_nt_dollar));
                serviceFee = order.getString("service_fee");
                // goods_price_tw and service_fee must be plain integers for Integer.valueOf. A
                // value like "1000.0" throws and ends the parse, even though the display line
                // above accepts it through parseDouble.
                goods_price_tw = Integer.valueOf(order.getString("goods_price_tw"));
                // Example: goods_price_tw 1000 + service_fee 150 gives a first_total of 1150.
                first_total = goods_price_tw + Integer.valueOf(serviceFee);
                jp_order_total2.setText(first_total + getString(R.string.category_nt_dollar));

                // Only "0" and "1" change these labels. Any other value leaves the layout's
                // default text.
                if (order.getString("partial").equals("0")) {
                    jp_info_partial.setText(getString(R.string.item_false));
                } else if (order.getString("partial").equals("1")) {
                    jp_info_partial.setText(getString(R.string.item_true));
                }
                if (order.getString("volume").equals("0")) {
                    jp_info_volume.setText(getString(R.string.jp_order_volume_false));
                } else if (order.getString("volume").equals("1")) {
                    jp_info_volume.setText(getString(R.string.jp_order_volume_true));
                }
                if (order.getString("repackage").equals("0")) {
                    jp_info_repackage.setText(getString(R.string.item_false));
                } else if (order.getString("repackage").equals("1")) {
                    jp_info_repackage.setText(getString(R.string.item_true));
                }
                if (order.has("multipleShippingAgree")) {
                    if (order.getString("multipleShippingAgree").equals("1")) {
                        jp_multipleShippingAgree.setText(getString(R.string.item_true));
                    } else if (order.getString("multipleShippingAgree").equals("0")) {
                        jp_multipleShippingAgree.setText(getString(R.string.item_false));
                    }
                }

                if (order.has("i_transport")) {
                    i_transport_default = order.getString("i_transport");
                }
                if (order.has("volume")) {
                    volume_default = order.getString("volume");
                }
            }

            if (json.has("items")) {
                JSONObject items = json.getJSONObject("items");
                if(items.has("parms")) {
                    JSONArray parms = items.getJSONArray("parms");
                    // Only the first parms entry is read. An empty parms array throws here and
                    // ends the parse.
                    transport_co_name.setText(parms.getJSONObject(0).getString("transport_co_name"));
                    transport_number.setText(parms.getJSONObject(0).getString("transport_number"));

                    // A JSON null comes back from getString as the text "null". In that case the
                    // shipping link row is hidden.
                    if(parms.getJSONObject(0).getString("transport_co_name").equals("null")){
                        relativeLayout5_1.setVisibility(View.GONE);
                    }else{
                        transport_co_name.setText(parms.getJSONObject(0).getString("transport_co_name"));
                        transport_number.setText(parms.getJSONObject(0).getString("transport_number"));
                    }
                }

                if(items.has("items")) {
                    JSONArray itemArray = items.getJSONArray("items");
                    for (int k = 0; k < itemArray.length(); k++) {
                        items_buy_id_List.add(itemArray.getJSONObject(k).getString("buy_id"));
                        // The stored URL is percent-decoded, e.g. "%2F" becomes "/".
                        items_url_List.add(Uri.decode(itemArray.getJSONObject(k).getString("url")));
                        items_title_List.add(itemArray.getJSONObject(k).getString("title"));
                        items_unit_price_List.add(itemArray.getJSONObject(k).getString("updated_unit_price"));
                        items_ori_price_List.add(itemArray.getJSONObject(k).getString("unit_price"));

                        items_quantity_List.add(itemArray.getJSONObject(k).getString("quantity"));
                        items_modifiable_List.add(itemArray.getJSONObject(k).getString("modifiable"));
                        items_spec_List.add(itemArray.getJSONObject(k).getString("spec"));
                        items_comment_List.add(itemArray.getJSONObject(k).getString("comment"));
                        items_msg_List.add(itemArray.getJSONObject(k).getString("msg"));
                        items_memo_List.add(itemArray.getJSONObject(k).getString("memo"));

                        try {
                            // The displayed unit price is updated_unit_price minus coupon, e.g.
                            // 3000 - 200 = 2800. If either value is missing or not an integer,
                            // only the log line runs and no value is added for this item.
                            int update_price = Integer.valueOf(itemArray.getJSONObject(k).getString("updated_unit_price")) - Integer.valueOf(itemArray.getJSONObject(k).getString("coupon"));
                            items_update_price_List.add(update_price + "");
                        }catch (Exception e){
                            Log.i("telnotor_debug","unit_price Exception "+e);
                        }

                        // categorypath is read only when categoryidpath exists. Both default to ""
                        // so these lists keep one entry per item.
                        if (itemArray.getJSONObject(k).has("categoryidpath")) {
                            items_categoryidpath_List.add(itemArray.getJSONObject(k).getString("categoryidpath"));
                            items_categorypath_List.add(itemArray.getJSONObject(k).getString("categorypath"));
                        }else{
                            items_categoryidpath_List.add("");
                            items_categorypath_List.add("");
                        }
                        if (itemArray.getJSONObject(k).getString("img").contains("http")) {
                            items_img_List.add(itemArray.getJSONObject(k).getString("img"));
                        } else {
                            items_img_List.add("https:" + itemArray.getJSONObject(k).getString("img"));
                        }
                        if (itemArray.getJSONObject(k).has("itemcode")) {
                            items_itemcode_List.add(itemArray.getJSONObject(k).getString("itemcode"));
                        }else{
                            items_itemcode_List.add("");
                        }
                    }
                    // Runs once after every item has been added, not once per item.
                    setRecyclerView();
                }
            }

            //----------------訂單歷程----------------
            if (json.has("history")) {

                JSONArray historyArray = json.getJSONArray("history");
                for (int m = 0; m < historyArray.length(); m++) {
                    history_addtime_List.add(historyArray.getJSONObject(m).getString("addtime"));
                    history_author_List.add(historyArray.getJSONObject(m).getString("author"));
                    history_content_List.add(historyArray.getJSONObject(m).getString("content"));
                    history_title_List.add(historyArray.getJSONObject(m).getString("title"));

                }
                // Runs even when the history array is empty.
                setHistoryRecyclerView();
            }

            //--------------- 國內轉運狀態 ----------------
            if (!json.has("ItemArraiveString")) {
                // With no arrival data, the section and the divider above it are hidden together.
                relativeLayout3_2.setVisibility(View.GONE);
                space_line4_1.setVisibility(View.GONE);
            } else {
                 JSONArray transportArray = json.getJSONArray("ItemArraiveString");
                 for (int i = 0; i < transportArray.length(); i++) {
                     // Entries without a state, or with an empty state, are dropped. Their date is
                     // dropped with them so the two lists stay aligned.
                     if (transportArray.getJSONObject(i).has("state") && transportArray.getJSONObject(i).getString("state").length()>0) {
                         transport_state_List.add(transportArray.getJSONObject(i).getString("state"));
                         transport_date_List.add(transportArray.getJSONObject(i).getString("date"));
                    }
                }

                // If every entry was dropped, the section is hidden just as if the key were
                // missing.
                if(transport_state_List.size()>0) {
                    setTransportRecyclerView();
                }else{
                    relativeLayout3_2.setVisibility(View.GONE);
                    space_line4_1.setVisibility(View.GONE);
                }
            }



            // ------------------會員帳戶--------------------
            if (json.has("mms")) {

                // Re-parsing the string form accepts mms either as a nested object or as a
                // JSON-encoded string. The same pattern is used for discount, cooperationSeller
                // and the other wrapped keys below.
                JSONObject mms = new JSONObject(json.getString("mms"));
                order_account.setText(mms.getString("account_balance") + " " + getString(R.string.category_nt_dollar));
                if (mms.has("reward_balance")) {
                    // With no reward balance, Reward becomes "0" and the reward input gets a
                    // MinMaxFilter with both bounds "0". The later reward calculations parse
                    // Reward with parseInt, so they need one of these two branches to have run.
                    if (mms.getString("reward_balance").equals("null")) {
                        relativeLayout14.setVisibility(View.GONE);
                        order_reward1.setText("0" + " " + getString(R.string.category_nt_dollar));
                        Reward = "0";
                        order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", 0 + "")});
                    } else {
                        order_reward1.setText(mms.getString("reward_balance") + " " + getString(R.string.category_nt_dollar));
                        Reward = mms.getString("reward_balance");
                        order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", mms.getString("reward_balance") + "")});
                    }
                }
            }




            // ------------------------事件引用以下----------------------
            // 空運文字 / 服務費文字 /運費文字
            if (json.has("discount")) {
                JSONObject discount = new JSONObject(json.getString("discount"));
                //----------------文字部分 start---------------
                if (discount.has("service_msg")) {
                    // The server message is shown only when it is non-empty and not "false" or
                    // "null".
                    if (discount.getString("service_msg").length() > 0 && ! discount.getString("service_msg").equals("false") && ! discount.getString("service_msg").equals("null")) {
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        order_servicefee_event.setText(discount.getString("service_msg"));
                        event_service = true;
                    }
                }

                //  有discount_set 或 向下兼容 --> 有discount_msg
                if (discount.has("discount_set")) {
                    try {
                        // This section has its own JSONException catch, so a malformed
                        // discount_set still lets discount_msg and the later sections run.
                        JSONArray event_array = new JSONArray(discount.getString("discount_set"));
                        if (event_array.length() > 0) {
                            // Existing tags are removed before new ones are added, so the layout
                            // holds only this response's tags.
                            linearLayout_discount_set.removeAllViews();
                            linearLayout_discount_set.setVisibility(View.VISIBLE);

                            for (int z = 0; z < event_array.length(); z++) {
                                discount_msg_list.add(event_array.getJSONObject(z).getString("discount_msg"));
                                discount_event_link_list.add(event_array.getJSONObject(z).getString("discount_event_link"));
                                discount_percent_list.add(event_array.getJSONObject(z).getString("discount_percent"));
                                discount_limit_price_jpy.add(event_array.getJSONObject(z).getString("discount_price_jpy"));
                                // This placeholder keeps the list the same length as the others,
                                // so set(x, …) in the mercari pass has a slot to write into.
                                discount_max_limit_price_jpy.add("");

                                //判斷 例外賣場
                                Boolean flag_use_flag = true;
                                // A discount whose message appears in discountMsgCheck is stored
                                // as "false" in discount_use_jptojp_list. Every other discount is
                                // stored as "true".
                                if (json.has("discountMsgCheck")) {

                                    // String 轉 Json
                                    JSONArray discountMsgCheck = new JSONArray(json.getString("discountMsgCheck"));
                                    for (int Q = 0; Q < discountMsgCheck.length(); Q++) {
                                        // discountMsgCheck.get(Q) returns an Object, so only
                                        // string elements can ever match the message.
                                        if(discount_msg_list.get(z).equals(discountMsgCheck.get(Q) )){
                                            flag_use_flag =false;
                                        }
                                    }
                                }
                                discount_use_jptojp_list.add(flag_use_flag + "");
                                discount_event = true;

                                // 加入標籤 stat
                                TextView msg = new TextView(JpOrderReturnActivity.this);
                                LinearLayout.LayoutParams newPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Margins and padding here are raw pixels. setTextSize(12) is in
                                // sp.
                                newPara.setMargins(0, 0, 5, 0);

                                msg.setLayoutParams(newPara);
                                msg.setText(event_array.getJSONObject(z).getString("discount_msg"));
                                msg.setTextColor(getResources().getColor(R.color.white));
                                msg.setBackgroundColor(getResources().getColor(R.color.red));
                                msg.setPadding(5, 0, 5, 0);
                                msg.setTextSize(12);

                                final String event_url = event_array.getJSONObject(z).getString("discount_event_link");
                                // The tag becomes clickable only when it has a real link. An empty
                                // link or "null" leaves it as plain text.
                                if (event_url.length() > 0 && !event_url.equals("null")) {
                                    msg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent powerPVP = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                                            powerPVP.putExtra("url", event_url);
                                            startActivity(powerPVP);
                                        }
                                    });
                                }

                                linearLayout_discount_set.addView(msg);
                                // 加入標籤 end
                            }

                            // mercari 連結 : 同連結中較低折扣的門檻價, 設為較高折扣的上限
                            for (int y = 0; y < discount_event_link_list.size(); y++) {
                                if (discount_event_link_list.get(y).contains("mercari")) {
                                    for (int x = 0; x < discount_event_link_list.size(); x++) {
                                        if (x != y && discount_event_link_list.get(y).equals(discount_event_link_list.get(x))) {
                                            try {
                                                // If a percent does not parse as a number, that pair
                                                // is skipped and logged. The remaining pairs are
                                                // still compared.
                                                if (Double.valueOf(discount_percent_list.get(y)) < Double.valueOf(discount_percent_list.get(x))) {
                                                    discount_max_limit_price_jpy.set(x, discount_limit_price_jpy.get(y));
                                                }
                                            } catch (Exception e) {
                                                Log.i("telnotor_debug", "discount_percent Exception : " + e);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        Log.i("telnotor_debug", "discount_set Exception :  " + e);

                    }
                }

                if (discount.has("discount_msg") && discount.getString("discount_msg").length() > 0) {
                    // A price_jpy of "0" means no minimum. Any other value must parse as a number,
                    // and it becomes the JPY subtotal the order must reach.
                    if (!discount.getString("price_jpy").equals("0")) {
                        have_limit_price = true;
                        limit_price_jpy = Double.valueOf(discount.getString("price_jpy"));
                    }
                    order_wonprice_event.setVisibility(View.VISIBLE);
                    order_wonprice_event.setText(discount.getString("discount_msg"));

                    // These two exact messages are never shown, whatever the subtotal is.
                    if( discount.getString("discount_msg").equals("RAKUMA5%回饋")){ order_wonprice_event.setVisibility(View.GONE);
                    }else if( discount.getString("discount_msg").equals("日本Yahoo購物5%回饋")){ order_wonprice_event.setVisibility(View.GONE);
                    }else if(have_limit_price) {
                        Double first_total_discount = 0.0;
                        Double first_total_jp = 0.0;
                        for (int t = 0; t < items_unit_price_List.size(); t++) {
                            // The JPY subtotal is the sum of updated unit price × quantity.
                            // Example: 2 × ¥3000 + 1 × ¥1500 = ¥7500, so with a price_jpy of 8000
                            // the label is hidden.
                            first_total_jp += Double.valueOf(items_unit_price_List.get(t)) * Double.valueOf(items_quantity_List.get(t));
                            first_total_discount += Math.floor(Double.valueOf(items_unit_price_List.get(t)) * Double.valueOf(items_quantity_List.get(t)) * exchange_rate);
                        }if(first_total_jp < limit_price_jpy){
                            order_wonprice_event.setVisibility(View.GONE);
                        }
                    }
                    // An empty or "null" percent leaves discount_percent as it was. A value that
                    // fails to parse is only logged.
                    if (discount.has("discount_percent") && discount.getString("discount_percent").length() > 0 && !discount.getString("discount_percent").equals("null")) {
                        try {
                            discount_event = true;
                            discount_percent = Double.valueOf(discount.getString("discount_percent"));
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "discount_percent Exception : " + e);
                        }
                    }
                }

                //----------------文字部分 end---------------
                if (discount.has("service_event_link")) {
                    final String event_link = discount.getString("service_event_link");
                    // month_reward below sets a listener on the same view. setOnClickListener
                    // replaces this one, so when month_reward is present its link wins.
                    title5_event_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent powerPVP = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                            powerPVP.putExtra("url", event_link);
                            startActivity(powerPVP);
                        }
                    });
                }
            }

            // 賣場合作
            if (json.has("cooperationSeller") && json.getString("cooperationSeller").length() > 0 && !json.getString("cooperationSeller").equals("null")) {
                try {
                    JSONObject cooperationSeller = new JSONObject(json.getString("cooperationSeller"));
                    // The seller discount is shown only for a non-empty, non-"0", non-"null"
                    // percent.
                    if (cooperationSeller.has("discountPercent") && cooperationSeller.getString("discountPercent").length() > 0 && !cooperationSeller.getString("discountPercent").equals("0") && !cooperationSeller.getString("discountPercent").equals("null")) {
                        have_mercari_cooperationSeller = true;
                        order_mercari_layout.setVisibility(View.VISIBLE);
                        jp_order_mercari_tv.setText(getString(R.string.mercari_tag_1) + cooperationSeller.getString("discountPercent") + getString(R.string.mercari_tag_2));
                        mercari_seller_percent = Double.valueOf(cooperationSeller.getString("discountPercent"));

                        if (cooperationSeller.has("maxDiscount")) {
                            try {
                                mercari_seller_limit = Integer.valueOf(cooperationSeller.getString("maxDiscount"));
                                // 算合作優惠
                                if (mercari_seller_limit > 0) {
                                    jp_order_mercari_tv2.setVisibility(View.VISIBLE);
                                    jp_order_mercari_tv2.setText("(上限￥" + mDecimalFormat.format(mercari_seller_limit) + "日幣)");
                                }
                            } catch (Exception e) {
                                Log.i("telnotor_debug", "maxDiscount Exception : " + e);
                            }
                        }
                        if (cooperationSeller.has("orderDiscount")) {
                            jp_order_mercari.setText("台幣-" + cooperationSeller.getString("orderDiscount") + "元");
                            // orderDiscount is already in TWD. getInt also accepts a numeric
                            // string.
                            mercari_seller_discount = cooperationSeller.getInt("orderDiscount");
                            setMathTotalCost();
                        } else {
                            mercari_seller_discount = 0;
                        }
                        // The reward shown is the smaller of the balance and the amount still
                        // payable. Example: 1000 + 150 - 0 - 100 = 1050, and with a balance of
                        // 2000 the screen shows 1050.
                        int reward_new = goods_price_tw + Integer.valueOf(serviceFee) - coupon_price - mercari_seller_discount;
                        // Reward must already hold an integer string from the mms section. A
                        // NumberFormatException is not a JSONException, so it passes this catch
                        // and ends the whole parse.
                        int reward_old = Integer.parseInt(Reward);

                        Log.i("debug", "reward_new : " + reward_new);
                        Log.i("debug", "reward_old : " + reward_old);
                        if (reward_old >= reward_new) {
                            order_reward1.setText(reward_new + " " + getString(R.string.category_nt_dollar));
                        } else {
                            order_reward1.setText(reward_old + " " + getString(R.string.category_nt_dollar));
                        }
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "cooperationSeller Exception :  " + e);
                }
            }

            // A length of 2 or less skips "", "[]" and "{}".
            if (json.has("discountTagList") && json.getString("discountTagList").length() > 2) {
                try {
                    // 算賣家合作折扣
                    Double first_total_discount = 0.0;
                    Double first_total_jp = 0.0;
                    // The same JPY subtotal is used against every threshold below. It is rebuilt
                    // here because this section can run without discount_msg.
                    for (int t = 0; t < items_unit_price_List.size(); t++) {
                        first_total_jp += Double.valueOf(items_unit_price_List.get(t)) * Double.valueOf(items_quantity_List.get(t));
                        first_total_discount += Math.floor(Double.valueOf(items_unit_price_List.get(t)) * Double.valueOf(items_quantity_List.get(t)) * exchange_rate);
                    }

                    JSONArray cooperationSellerSet = new JSONArray(json.getString("discountTagList"));

                    for (int k = 0; k < cooperationSellerSet.length(); k++) {
                        // 會員歷程折扣= > 只抓一個
                        if (k == 0) {
                            if (cooperationSellerSet.getJSONObject(k).has("discountType")) {
                                discountType = cooperationSellerSet.getJSONObject(k).getString("discountType");
                            }
                            if (discountType.equals("thresholdDiscount")) {
                                have_threshold_discount = true;
                                order_threshold_discount_layout.setVisibility(View.VISIBLE);
                                jp_order_threshold_discount_tv.setText(cooperationSellerSet.getJSONObject(k).getString("title"));
                                array_rules = new JSONArray(cooperationSellerSet.getJSONObject(k).getString("discountRules"));
                                // 算門檻折扣 stat
                                Double a = 0.0;
                                // The first rule in array order whose thresholdJPY is at or below
                                // the subtotal wins, and the remaining rules are not checked. A
                                // matching rule with neither discountJPY nor discountPercentOff
                                // does not stop the loop. If no rule matches, the discount is 0.
                                for (int j = 0; j < array_rules.length(); j++) {
                                    Double thresholdJPY = Double.valueOf(array_rules.getJSONObject(j).getString("thresholdJPY"));
                                    if (first_total_jp >= thresholdJPY) {
                                        if (array_rules.getJSONObject(j).has("discountJPY")) {
                                            a = Double.valueOf(array_rules.getJSONObject(j).getString("discountJPY"));
                                            Log.i("telnotor_debug", "threshold_discount_jp :" + a);
                                            break;
                                        } else if (array_rules.getJSONObject(j).has("discountPercentOff")) {
                                            // discountPercentOff is a whole percent. Example: a
                                            // value of 5 on ¥12000 gives floor(12000 × 0.05) =
                                            // ¥600.
                                            Double _discountPercentOff = Double.valueOf(array_rules.getJSONObject(j).getString("discountPercentOff")) / 100;
                                            a = Math.floor(first_total_jp * _discountPercentOff);
                                            Log.i("telnotor_debug", "threshold_discount_jp :" + a);
                                            break;
                                        }
                                    }
                                }
                                // JPY is converted to TWD and rounded down. Example: ¥600 at a
                                // rate of 0.21 gives floor(126.0) = 126.
                                threshold_discount = (int) Math.floor(a * exchange_rate);
                                jp_order_threshold_discount.setText("台幣-" + threshold_discount + "元");

                                // A positive top-level thresholdJPY above the subtotal hides the
                                // discount and zeroes it, even if one of the rules matched.
                                if (cooperationSellerSet.getJSONObject(k).has("thresholdJPY")
                                        && !cooperationSellerSet.getJSONObject(k).getString("thresholdJPY").equals("null")
                                        && !cooperationSellerSet.getJSONObject(k).getString("thresholdJPY").equals("")) {
                                    threshold_thresholdJPY = Integer.valueOf(cooperationSellerSet.getJSONObject(k).getString("thresholdJPY"));
                                    if (threshold_thresholdJPY > 0 && first_total_jp < threshold_thresholdJPY) {
                                        order_threshold_discount_layout.setVisibility(View.GONE);
                                        threshold_discount = 0;
                                    }
                                }

                                setMathTotalCost();

                                // 算門檻折扣 end
                            } else{

                                have_mercari_discount = true;
                                order_mercari_discount_layout.setVisibility(View.VISIBLE);
                                jp_order_mercari_discount_tv.setText(cooperationSellerSet.getJSONObject(k).getString("title"));
                                // Non-threshold member discounts are read as the mercari discount.
                                // discountPercentOff is required here, and a missing value throws
                                // into this section's catch.
                                mercari_discount_percent = Double.valueOf(cooperationSellerSet.getJSONObject(k).getString("discountPercentOff"));

                                Boolean maxDiscountJPYBoolean = cooperationSellerSet.getJSONObject(k).has("maxDiscountJPY");
                                // 設定上限
                                if (maxDiscountJPYBoolean) {
                                    try {
                                        mercari_discount_limit = Integer.valueOf(cooperationSellerSet.getJSONObject(k).getString("maxDiscountJPY"));
                                        if (mercari_discount_limit > 0) {
                                            jp_order_mercari_discount_tv2.setVisibility(View.VISIBLE);
                                            jp_order_mercari_discount_tv2.setText("(上限￥" + mDecimalFormat.format(mercari_discount_limit) + "日幣)");
                                        }
                                    } catch (Exception e) {
                                        Log.i("telnotor_debug", "maxDiscountJPY Exception : " + e);
                                    }
                                }
                                // set threshold
                                Boolean flag = true;
                                if (cooperationSellerSet.getJSONObject(k).has("thresholdJPY")
                                        && !cooperationSellerSet.getJSONObject(k).getString("thresholdJPY").equals("null")
                                        && !cooperationSellerSet.getJSONObject(k).getString("thresholdJPY").equals("")) {
                                    mercari_thresholdJPY = Integer.valueOf(cooperationSellerSet.getJSONObject(k).getString("thresholdJPY"));
                                    // Below the threshold the row is hidden, and the flag zeroes
                                    // orderDiscount before the totals are recomputed.
                                    if (mercari_thresholdJPY > 0 && first_total_jp < mercari_thresholdJPY) {
                                        flag = false;
                                        order_mercari_discount_layout.setVisibility(View.GONE);
                                    }
                                }

                                if (cooperationSellerSet.getJSONObject(k).has("orderDiscount")) {
                                    jp_order_mercari_discount.setText("台幣-" + cooperationSellerSet.getJSONObject(k).getString("orderDiscount") + "元");
                                    mercari_discount = cooperationSellerSet.getJSONObject(k).getInt("orderDiscount");
                                    if (!flag) {
                                        mercari_discount = 0;
                                    }
                                    setMathTotalCost();
                                }else {
                                    mercari_discount = 0;
                                }
                            }

                            // The same min(balance, payable) rule as above, now also subtracting
                            // the member discounts.
                            int reward_new = goods_price_tw + Integer.valueOf(serviceFee) - coupon_price - mercari_seller_discount - mercari_discount - threshold_discount;
                            int reward_old = Integer.parseInt(Reward);

                            Log.i("debug", "reward_new : " + reward_new);
                            Log.i("debug", "reward_old : " + reward_old);
                            if (reward_old >= reward_new) {
                                order_reward1.setText(reward_new + " " + getString(R.string.category_nt_dollar));
                            } else {
                                order_reward1.setText(reward_old + " " + getString(R.string.category_nt_dollar));
                            }
                        } else {
                            if (cooperationSellerSet.getJSONObject(k).has("discountType")) {
                                seller_discountType = cooperationSellerSet.getJSONObject(k).getString("discountType");
                            }
                            if (seller_discountType.equals("thresholdDiscount")) {
                                have_seller_threshold_discount = true;
                                seller_threshold_discount_layout.setVisibility(View.VISIBLE);
                                seller_threshold_discount_tv.setText(cooperationSellerSet.getJSONObject(k).getString("title"));
                                // Same tier rules as the member threshold above: the first
                                // matching rule in array order wins and the result is converted to
                                // TWD and rounded down.
                                array_seller_rules = new JSONArray(cooperationSellerSet.getJSONObject(k).getString("discountRules"));
                                // 算聘會門檻折扣 stat
                                Double a = 0.0;
                                for (int j = 0; j < array_seller_rules.length(); j++) {
                                    Double thresholdJPY = Double.valueOf(array_seller_rules.getJSONObject(j).getString("thresholdJPY"));
                                    if (first_total_jp >= thresholdJPY) {
                                        if (array_seller_rules.getJSONObject(j).has("discountJPY")) {
                                            a = Double.valueOf(array_seller_rules.getJSONObject(j).getString("discountJPY"));
                                            Log.i("telnotor_debug", "seller_threshold_discount_jp :" + a);
                                            break;
                                        } else if (array_seller_rules.getJSONObject(j).has("discountPercentOff")) {
                                            Double _discountPercentOff = Double.valueOf(array_seller_rules.getJSONObject(j).getString("discountPercentOff")) / 100;
                                            a = Math.floor(first_total_jp * _discountPercentOff);
                                            Log.i("telnotor_debug", "seller_threshold_discount_jp :" + a);
                                            break;
                                        }
                                    }
                                }
                                seller_threshold_discount = (int) Math.floor(a * exchange_rate);
                                seller_threshold_discount_tv2.setText("台幣-" + seller_threshold_discount + "元");

                                if (cooperationSellerSet.getJSONObject(k).has("thresholdJPY")
                                        && !cooperationSellerSet.getJSONObject(k).getString("thresholdJPY").equals("null")
                                        && !cooperationSellerSet.getJSONObject(k).getString("thresholdJPY").equals("")) {
                                    seller_threshold_thresholdJPY = Integer.valueOf(cooperationSellerSet.getJSONObject(k).getString("thresholdJPY"));
                                    // A positive thresholdJPY above the subtotal hides the seller
                                    // threshold discount and zeroes it.
                                    if (seller_threshold_thresholdJPY > 0 && first_total_jp < seller_threshold_thresholdJPY) {
                                        seller_threshold_discount_layout.setVisibility(View.GONE);
                                        seller_threshold_discount = 0;
                                    }
                                }

                                setMathTotalCost();
                            } else{

                                // Non-threshold seller discounts are read as the rakuma discount.
                                // A missing discountPercentOff throws into this section's catch.
                                have_rakuma_cooperationSeller = true;
                                order_rakuma_layout.setVisibility(View.VISIBLE);
                                jp_order_rakuma_tv.setText(cooperationSellerSet.getJSONObject(k).getString("title"));
                                rakuma_seller_percent = Double.valueOf(cooperationSellerSet.getJSONObject(k).getString("discountPercentOff"));
                                // 算合作優惠
                                Boolean maxDiscountJPYBoolean = cooperationSellerSet.getJSONObject(k).has("maxDiscountJPY");
                                // 設定上限
                                if (maxDiscountJPYBoolean) {
                                    try {
                                        rakuma_seller_limit = Integer.valueOf(cooperationSellerSet.getJSONObject(k).getString("maxDiscountJPY"));
                                        if (rakuma_seller_limit > 0) {
                                            jp_order_rakuma_tv2.setVisibility(View.VISIBLE);
                                            jp_order_rakuma_tv2.setText("(上限￥" + mDecimalFormat.format(rakuma_seller_limit) + "日幣)");
                                        }
                                    } catch (Exception e) {
                                        Log.i("telnotor_debug", "maxDiscountJPY Exception : " + e);
                                    }
                                }
                                // set threshold
                                Boolean flag = true;
                                if (cooperationSellerSet.getJSONObject(k).has("thresholdJPY")
                                        && !cooperationSellerSet.getJSONObject(k).getString("thresholdJPY").equals("null")
                                        && !cooperationSellerSet.getJSONObject(k).getString("thresholdJPY").equals("")) {
                                    rakuma_thresholdJPY = Integer.valueOf(cooperationSellerSet.getJSONObject(k).getString("thresholdJPY"));
                                    // Below the threshold the row is hidden, and the flag zeroes
                                    // orderDiscount.
                                    if (rakuma_thresholdJPY > 0 && first_total_jp < rakuma_thresholdJPY) {
                                        flag = false;
                                        order_rakuma_layout.setVisibility(View.GONE);
                                    }
                                }

                                if (cooperationSellerSet.getJSONObject(k).has("orderDiscount")) {
                                    jp_order_rakuma.setText("台幣-" + cooperationSellerSet.getJSONObject(k).getString("orderDiscount") + "元");
                                    rakuma_seller_discount = cooperationSellerSet.getJSONObject(k).getInt("orderDiscount");
                                    if (!flag) {
                                        rakuma_seller_discount = 0;
                                    }
                                    setMathTotalCost();
                                }else {
                                    rakuma_seller_discount = 0;
                                }
                            }

                            // The payable amount here subtracts every discount known so far.
                            int reward_new = goods_price_tw + Integer.valueOf(serviceFee) - coupon_price - mercari_seller_discount - mercari_discount - threshold_discount - rakuma_seller_discount - seller_threshold_discount;
                            int reward_old = Integer.parseInt(Reward);

                            Log.i("debug", "reward_new : " + reward_new);
                            Log.i("debug", "reward_old : " + reward_old);
                            if (reward_old >= reward_new) {
                                order_reward1.setText(reward_new + " " + getString(R.string.category_nt_dollar));
                            } else {
                                order_reward1.setText(reward_old + " " + getString(R.string.category_nt_dollar));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "discountTagList Exception :  " + e);
                }
            }

            //----------------優惠券----------------
            try {
                // A "null" coupon_list skips the section. An empty array adds nothing, so no
                // placeholder row is created and setCouponView is not called.
                if (json.has("coupon_list") && !json.getString("coupon_list").equals("null") ) {

                    JSONArray discount_json_array = new JSONArray(json.getString("coupon_list"));

                    for (int l = 0; l < discount_json_array.length(); l++) {
                        // The placeholder row is added only once, before the first real coupon, so
                        // index 0 is the "no coupon" choice.
                        if (l == 0) {
                            use_coupon_id.add("0");
                            use_coupon_string.add(getString(R.string.coupon_hint4));
                            use_coupon_i_transport.add("0");
                            use_coupon_percent.add("0");
                            use_limit_price.add("0");
                            use_kind_id.add("");
                            use_price_ceiling.add("0");
                            use_coupon_end_time.add("0");
                            use_coupon_limit_price.add("0");
                            use_coupon_state.add("0");
                            use_coupon_memo.add("0");
                            use_coupon_img.add("0");
                        }
                        use_coupon_id.add(discount_json_array.getJSONObject(l).getString("coupon_id"));
                        use_coupon_string.add(discount_json_array.getJSONObject(l).getString("coupon_string"));
                        use_coupon_i_transport.add(discount_json_array.getJSONObject(l).getString("coupon_i_transport"));
                        use_coupon_percent.add(discount_json_array.getJSONObject(l).getString("use_percent"));
                        // limit_price is stored in both use_limit_price and
                        // use_coupon_limit_price.
                        use_limit_price.add(discount_json_array.getJSONObject(l).getString("limit_price"));
                        use_kind_id.add(discount_json_array.getJSONObject(l).getString("use_kind_id"));
                        use_price_ceiling.add(discount_json_array.getJSONObject(l).getString("use_price_ceiling"));
                        use_coupon_end_time.add(discount_json_array.getJSONObject(l).getString("end_time"));
                        use_coupon_limit_price.add(discount_json_array.getJSONObject(l).getString("limit_price"));
                        use_coupon_state.add(discount_json_array.getJSONObject(l).getString("use_state"));
                        use_coupon_memo.add(discount_json_array.getJSONObject(l).getString("use_kind"));
                        use_coupon_img.add(discount_json_array.getJSONObject(l).getString("mobile_img"));

                    }

                    // 有可使用的優惠券
                    if (use_coupon_id.size() > 0) {
                        have_coupon = true;

                        // This runs before the default shipping toggle is chosen further down, so
                        // it sees whatever checked state the toggles already had. With none
                        // checked, "-1" is passed.
                        if (order_oversea1.isChecked() || order_oversea2.isChecked() || order_oversea3.isChecked() || order_oversea4.isChecked() ) {
                            setCouponView(i_transport);
                        } else {
                            setCouponView("-1");
                        }
                    }
                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "Exception " + e);
            }

            // Only the exact text "true" turns this on.
            if (json.has("membersday_feedback_price_msg") && json.getString("membersday_feedback_price_msg").length() > 0 && json.getString("membersday_feedback_price_msg").equals("true")) {
                relativeLayout7_event4.setVisibility(View.VISIBLE);
                membersday_feedback_price_msg = true;

                try {
                    if (json.has("membersday_feedback_reward_set")) {
                        JSONObject membersday_feedback_reward_set = new JSONObject(json.getString("membersday_feedback_reward_set"));
                        membersday_reward_5000 = membersday_feedback_reward_set.getString("5000");
                        membersday_reward_10000 = membersday_feedback_reward_set.getString("10000");
                        membersday_reward_20000 = membersday_feedback_reward_set.getString("20000");
                    }
                }catch (Exception e) {
                    Log.i("telnotor_debug", "membersday Exception "+e);
                }
                // This parse needs jp_order_total2 to hold a plain integer followed by
                // category_nt_dollar. Grouping commas or any other text make parseInt throw and
                // end the parse.
                last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                setEvent_membersday_feedback_price_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));

                final String event_link = json.getString("membersday_feedback_price_url");
                title7_event_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent powerPVP = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                        // Links without "http" are treated as site-relative and prefixed with
                        // BaseConfig.getDomain().
                        if(!event_link.contains("http")){
                            powerPVP.putExtra("url", BaseConfig.getDomain() + event_link);
                        }else {
                            powerPVP.putExtra("url", event_link);
                        }
                        startActivity(powerPVP);
                    }
                });
            }

            if (json.has("mmsGrade")) {
                mmsGrade = json.getString("mmsGrade");
            }

            try {
                // The text "false" means no campaign. Anything else must parse as an object
                // holding every key read below, otherwise this section's catch only logs.
                if (json.has("month_reward") && !json.getString("month_reward").equals("false")) {
                    month_reward = true;
                    relativeLayout7_event2.setVisibility(View.VISIBLE);

                    JSONObject activity_month_reward = new JSONObject(json.getString("month_reward"));
                    title = activity_month_reward.getString("title");
                    msg_less = activity_month_reward.getString("msg_less");
                    msg_pass = activity_month_reward.getString("msg_pass");
                    JSONObject reward_set = new JSONObject(activity_month_reward.getString("reward_set"));
                    reward_set_20000 = reward_set.getString("20000");
                    reward_set_10000 = reward_set.getString("10000");
                    reward_set_5000 = reward_set.getString("5000");
                    month_date = activity_month_reward.getString("date");
                    final String event_link2 = activity_month_reward.getString("event_link");

                    title5_event_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent powerPVP = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                            powerPVP.putExtra("url", event_link2);
                            startActivity(powerPVP);
                        }
                    });
                    last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    set_month_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""), true);
                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "month_reward Exception " + e);
            }

            try {
                if (json.has("JpShoppingPreorder") && json.getString("JpShoppingPreorder").equals("true")) {
                    jpShoppingPreorder = true;
                    relativeLayout7_alert.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "JpShoppingPreorder Exception " + e);
            }

            try {
                // The label is skipped for an empty value, "null" or "0".
                if (json.has("shippingDiscountUnit") && json.getString("shippingDiscountUnit").length() > 0 && !json.getString("shippingDiscountUnit").equals("null") && !json.getString("shippingDiscountUnit").equals("0") ) {
                    title3_event.setVisibility(View.VISIBLE);
                    // Only a unit of exactly "180" shows the two-tier text.
                    // shippingDiscountIs180Old "true" picks the 5kg split and any other value the
                    // 3kg split. A missing shippingDiscountIs180Old throws into this section's
                    // catch after the label has already been made visible.
                    if(!json.getString("shippingDiscountUnit").equals("180")) {
                        title3_event.setText("日本空運優惠" + json.getString("shippingDiscountUnit") + "元/kg");
                    }else{

                        if(json.getString("shippingDiscountIs180Old").equals("true")) {
                            title3_event.setText("日本空運優惠\n1. 單一包裹5kg以下優惠180元/kg\n2. 單一包裹5kg(含)以上優惠150元/kg");
                        }else{
                            title3_event.setText("日本空運優惠\n1. 單一包裹3kg以下優惠" + "180" + "元/kg\n2. 單一包裹3kg(含)以上優惠" + "150" + "元/kg");
                        }
                    }
                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "空運優惠 Exception :  " + e);
            }

            //useTelnotorAir --> 空運
            //useTelnotorSea --> 海運
            //isVolumeItem --> 是否為特大件
            //MercariSea --> 只能海運

            if (json.has("useTelnotorAir") && json.getString("useTelnotorAir").equals("false")) {
                order_oversea1.setClickable(false);
                order_oversea1.setBackgroundResource(R.color.q_gray35);
                order_oversea1.setTextColor(getResources().getColor(R.color.white));

                // With air shipping unavailable, the air discount text is replaced by a help link.
                title3_event.setVisibility(View.GONE);
                title3_event2.setVisibility(View.VISIBLE);
                title3_event2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent powerPVP = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                        String url = BaseConfig.getDomain() + "/help/index.php?page=282";
                        powerPVP.putExtra("url", url);
                        startActivity(powerPVP);
                    }
                });
            }

            if (json.has("useTelnotorSea") && json.getString("useTelnotorSea").equals("false")) {
                order_oversea2.setClickable(false);
                order_oversea2.setBackgroundResource(R.color.q_gray35);
                order_oversea2.setTextColor(getResources().getColor(R.color.white));
            }

            // Runs after every discount section, so the totals include all the discounts parsed
            // above.
            setMathTotalCost();
            // 設定合併集運用的日幣商品總價用
            jp_info_goods_price.setText(order_wonprice_jp.getText().toString().replace("日幣", "").replace(",", ""));

            //超大商品
            if (json.has("isVolumeItem") && json.getString("isVolumeItem").equals("true")) {
                jp_order_volume1.setClickable(false);
                jp_order_volume1.setBackgroundResource(R.color.q_gray35);
                jp_order_volume1.setTextColor(getResources().getColor(R.color.white));
            }

            if (json.has("useMercariSea") && json.getString("useMercariSea").equals("false")) {
                order_oversea2.setClickable(false);
                order_oversea2.setBackgroundResource(R.color.q_gray35);
                order_oversea2.setTextColor(getResources().getColor(R.color.white));
            }

            // set
            if (order_oversea1.isClickable() && i_transport_default.equals("1")) {
                order_oversea1.setChecked(true);
            } else if (order_oversea2.isClickable() && i_transport_default.equals("2")) {
                order_oversea2.setChecked(true);
            } else if (i_transport_default.equals("6")) {
                order_oversea3.setChecked(true);
            } else if (i_transport_default.equals("9")) {
                order_oversea4.setChecked(true);
            } else {
                order_oversea3.setChecked(true);
            }

            if (order_partial1.isClickable()) {
                order_partial1.setChecked(true);
            } else {
                order_partial2.setChecked(true);
            }

            // volume "0" selects jp_order_volume1 only if isVolumeItem has not disabled it. Every
            // other case selects jp_order_volume2.
            if (jp_order_volume1.isClickable() && volume_default.equals("0")) {
                jp_order_volume1.setChecked(true);
            } else if (jp_order_volume2.isClickable() && volume_default.equals("1")) {
                jp_order_volume2.setChecked(true);
            } else {
                jp_order_volume2.setChecked(true);
            }

            if (order_repackage1.isClickable()) {
                order_repackage1.setChecked(true);
            } else {
                order_repackage2.setChecked(true);
            }

            // A missing isMercari key leaves isMercari as it was. Only the text "true" shows the
            // mercari alert.
            if (json.has("isMercari")) {
                if (json.getString("isMercari").equals("true")) {
                    isMercari = true;
                    relativeLayout_mercari_alert.setVisibility(View.VISIBLE);
                } else {
                    isMercari = false;
                }
            }

        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception :  " + e);
        }
    }

}
