package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.Glide;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.android.RepairActivity;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountNewBankActivity;

public class JpItemPageActivity extends FragmentActivity {
    private String Description;
    private List<String> ItemId_List;
    private List<Map<String, String>> Option_Hashmap;
    private List<String> Quantity_List;
    private String Seller;
    private String WatchListId;
    private TextView btn_transport_fee;
    private List<String> choose_List;
    private List<LinkedHashSet<String>> content_List;
    private String href;
    private String id;
    private List<String> img_List;
    private ImageView imv_track;
    private RelativeLayout installment_ly;
    private RelativeLayout layout_add_cart;
    private RelativeLayout layout_block;
    private TextView layout_block_tv;
    private RelativeLayout layout_compare;
    private RelativeLayout layout_shopping_cart;
    private RelativeLayout layout_track;
    private TextView left;
    private LinearLayout linearLayout0;
    private LinearLayout linearLayout1;
    private EditText num;
    private TextView order_wonprice_event;
    private TextView order_wonprice_event2;
    private TextView order_wonprice_event3;
    private TextView pay_account;
    private TextView pay_aftee;
    private TextView pay_ecTransport;
    private TextView pay_zero_card;
    private TextView price;
    private String price_string;
    private TelnotorDialog progressDialog;
    private RelativeLayout relativeLayout;
    private RelativeLayout relativeLayout5_event;
    private RelativeLayout relativeLayout6_hint;
    private RelativeLayout relativeLayout7_hint;
    private LinearLayout relativeLayout_key;
    private TextView seller;
    private String str_Img;
    private String str_price;
    private String str_title;
    private String str_unit_price;
    private ImageView sub_image;
    private TextView title;
    private List<String> title_List;
    private ImageView top_image;
    private String total_num;
    private TextView tw_price;
    private String url;
    private String zingala_url;
    private String categorypath = "";
    private String categoryidpath = "";
    private String more_category_id = "";
    private Boolean is_track;
    private String banned_item;
    private boolean aluminum_ring;
    final DecimalFormat mDecimalFormat;
    private String yahoo_table;
    private String category_id_str;
    private String category_name_str;

    /**
     * This parses the item response and fills the page. When there is no Item key, it shows a
     * notice whose button closes the activity. Any JSONException not caught by an inner block ends
     * up in the last catch, which dismisses the progress dialog and opens RepairActivity.
     */
    private void parseItemJson(String jsonstring) {
        try {
            final JSONObject obj = new JSONObject(jsonstring);
            boolean valid = obj.has("Item");
            if (!valid) {
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.bid_preview_dialog_last);
                // A ColorDrawable with color 0 is fully transparent, so only the dialog layout's
                // own background shows.
                Drawable d = new ColorDrawable(0);
                dialog.getWindow().setBackgroundDrawable(d);
                dialog.show();

                TextView bid_alert3 = (TextView) dialog.findViewById(R.id.bid_alert3);
                bid_alert3.setText(getString(R.string.item_no_item));
                TextView bid_alert4 = (TextView) dialog.findViewById(R.id.bid_alert4);
                bid_alert4.setVisibility(View.GONE);

                ImageView if_tick = (ImageView) dialog.findViewById(R.id.if_tick);
                if_tick.setVisibility(View.GONE);

                RelativeLayout know_layout = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                know_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
                // With no item there is nothing to render, so every later step is skipped.
                return;
            } else {
                String Item = obj.getString("Item");
                final JSONObject obj2 = new JSONObject(Item);

                    //[更換圖片]主要圖片
                    if (obj2.has("Largeimg")) {
                        try {
                            JSONArray Largeimg = new JSONArray(obj2.getString("Largeimg"));
                            for (int j = 0; j < Largeimg.length(); j++) {
                                img_List.add(Largeimg.get(j).toString());
                            }
                            str_Img = img_List.get(0);
                        } catch (JSONException e) {
                            //顯示預設圖
                            Log.i("telnotor_debug", "JSONException :  " + e);
                            // If the image array fails to parse, a fixed fallback entry is added
                            // so initImgView still has an entry to use.
                            img_List.add("2131231094");
                            e.printStackTrace();
                        }
                    } else if (obj2.has("LargeImg")) {
                        try {
                            JSONArray LargeImg = new JSONArray(obj2.getString("LargeImg"));
                            for (int j = 0; j < LargeImg.length(); j++) {
                                img_List.add(LargeImg.get(j).toString());
                            }
                            str_Img = img_List.get(0);
                        } catch (JSONException e) {
                            //顯示預設圖
                            Log.i("telnotor_debug", "JSONException :  " + e);
                            img_List.add("2131231094");
                            e.printStackTrace();
                        }
                    }

                // initImgView runs after img_List is filled.
                initImgView();
                str_title = obj2.getString("Title");
                title.setText(obj2.getString("Title"));

                // PriceJP is parsed twice. It is shown through mDecimalFormat, and it is also
                // rounded to the nearest whole number for price_string. For example, 1234.5
                // becomes 1235.
                double double_temp = Double.parseDouble(obj2.getString("PriceJP"));
                price.setText(" " + mDecimalFormat.format(double_temp));
                int rounded_price = (int)Math.round(Float.parseFloat(obj2.getString("PriceJP")));
                price_string = rounded_price+"";

                // str_unit_price keeps the raw PriceJP text, not the rounded value.
                str_unit_price = obj2.getString("PriceJP");
                double double_temp_2 = Double.parseDouble(obj2.getString("PriceTW"));
                tw_price.setText(" " + mDecimalFormat.format(double_temp_2));
                str_price = obj2.getString("PriceTW");

                getZeroCardInstallmentDataInfo();

                if (obj2.has("itemUrl")) {
                    // itemUrl is taken only while url is still empty, so a url set earlier is
                    // kept.
                    if (url.equals("")){
                        url = obj2.getString("itemUrl");
                    }
                }
                if (obj2.has("Seller")) {
                    Seller = obj2.getString("Seller");
                    seller.setText(Seller);
                    // Seller details are only requested when checkLogin2 passes.
                    if (checkLogin2()) {
                        getMySellerDataInfo();
                    }
                }

                // Having a WatchListId is what marks the item as tracked. It shows the filled
                // heart and sets is_track.
                if (obj2.has("WatchListId")) {
                    WatchListId = obj2.getString("WatchListId");
                    imv_track.setBackgroundResource(R.drawable.svg_heart_full);
                    is_track = true;
                }

                if (obj2.has("Description")) {
                    Description = obj2.getString("Description");
                }

                if (obj2.has("Href")) {
                    // Href is a path, so the domain from BaseConfig is put in front of it.
                    href = BaseConfig.getDomain() + obj2.getString("Href");
                }


                //推薦商品的來源
                if (obj2.has("category")) {
                    more_category_id = obj2.getString("category");
                }


                try {
                    JSONArray Spec = new JSONArray(obj2.getString("Spec"));

                    // Whether the first Spec entry has an Option key decides which table drives
                    // the option rows and the stock lookup.
                    if (Spec.getJSONObject(0).has("Option")) {
                        yahoo_table = "Spec";
                        //抓出ItemId
                        for (int i = 0; i < Spec.length(); i++) {
                            JSONObject buffer = Spec.getJSONObject(i);
                            ItemId_List.add(buffer.getString("ItemId"));

                            Quantity_List.add(buffer.getString("Quantity"));

                            JSONArray Option = new JSONArray(buffer.getString("Option"));
                            Map<String, String> hashMap = new HashMap<String, String>();
                            for (int j = 0; j < Option.length(); j++) {
                                hashMap.put(Option.getJSONObject(j).getString("Name"), Option.getJSONObject(j).getString("Value"));
                                // Option names come only from the first Spec row (i == 0). Their
                                // order sets the row order on screen and the index order used by
                                // choose_List.
                                if (i == 0) {
                                    title_List.add(Option.getJSONObject(j).getString("Name"));
                                }
                            }
                            Option_Hashmap.add(i, hashMap);
                        }
                        //抓出選項的不重複值
                        for (int i = 0; i < title_List.size(); i++) {
                            List<String> buffer = new ArrayList<>();
                            for (int k = 0; k < Spec.length(); k++) {
                                JSONObject obj3 = Spec.getJSONObject(k);
                                JSONArray Option = new JSONArray(obj3.getString("Option"));
                                for (int j = 0; j < Option.length(); j++) {
                                    if(Option.getJSONObject(j).getString("Name").equals(title_List.get(i))){
                                        buffer.add(Option.getJSONObject(j).getString("Value"));
                                    }
                                }
                            }
                            // The LinkedHashSet removes repeated values but keeps the order in
                            // which they were first seen. For example, values S, M, S, L across
                            // variants give the picker S, M, L.
                            LinkedHashSet<String> hs = new LinkedHashSet<String>();
                            hs.addAll(buffer);
                            content_List.add(hs);
                        }
                    } else if (obj2.has("Order")){
                        // Order 解析失敗時仍繼續建立選項畫面
                        try {
                            JSONArray Order = new JSONArray(obj2.getString("Order"));
                            // The Order table has no per-row stock, so this one quantity from
                            // Spec's first entry is repeated for every Order row.
                            String quantity = Spec.getJSONObject(0).getString("Quantity");
                            if (Order.getJSONObject(0).has("Option")) {
                                yahoo_table = "Order";

                                //处理Option名称
                                for (int i = 0; i < Order.length(); i++) {
                                    // Each Order row is parsed in its own try, so a bad row is
                                    // logged and the loop moves on to the next one.
                                    try {
                                        JSONObject obj3 = Order.getJSONObject(i);

                                        Quantity_List.add(quantity);
                                        JSONArray Option = new JSONArray(obj3.getString("Option"));
                                        Map<String, String> hashMap = new HashMap<String, String>();

                                        List<String> title_List_buffer = new ArrayList<>();
                                        for (int j = 0; j < Option.length(); j++) {
                                            hashMap.put(Option.getJSONObject(j).getString("Name"), Option.getJSONObject(j).getString("Value"));
                                            title_List_buffer.add(Option.getJSONObject(j).getString("Name"));
                                        }

                                        //去除同一筆中重複的Option名称
                                        LinkedHashSet<String> hs2 = new LinkedHashSet<String>();
                                        hs2.addAll(title_List_buffer);
                                        //放入title_List
                                        List<String> buffer2 = new ArrayList<>(hs2);
                                        for (int k = 0; k < buffer2.size(); k++) {
                                            title_List.add(buffer2.get(k));
                                        }

                                        Option_Hashmap.add(i, hashMap);
                                    } catch (JSONException e) {
                                        Log.i("telnotor_debug", "Order2 JSONException :  " + e);
                                    }
                                }
                                //抓出选项的值
                                for (int i = 0; i < title_List.size(); i++) {
                                    List<String> buffer = new ArrayList<>();
                                    for (int k = 0; k < Order.length(); k++) {
                                        try {
                                            JSONObject obj3 = Order.getJSONObject(k);
                                            JSONArray Option = new JSONArray(obj3.getString("Option"));
                                            for (int j = 0; j < Option.length(); j++) {
                                                if(Option.getJSONObject(j).getString("Name").equals(title_List.get(i))){
                                                    buffer.add(Option.getJSONObject(j).getString("Value"));
                                                }
                                            }
                                        } catch (JSONException e) {
                                            Log.i("telnotor_debug", "Order2 JSONException :  " + e);
                                        }
                                    }
                                    LinkedHashSet<String> hs = new LinkedHashSet<String>();
                                    hs.addAll(buffer);
                                    content_List.add(hs);
                                }
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                            e.printStackTrace();
                        }
                    } else {
                        total_num = Spec.getJSONObject(0).getString("Quantity");
                        this.num.setText("1");
                    }



                    final Point point = new Point();
                    getWindowManager().getDefaultDisplay().getSize(point);
                    // This loop has no exit condition. Each pass with i below title_List.size()
                    // builds one option row; the one extra pass, where i equals the size, sets the
                    // default remaining stock and breaks. That pass runs only after every
                    // choose_List entry exists, and it still runs once when there are no options
                    // at all.
                    for (int i = 0;; i++) {
                        if (i < title_List.size()) {

                            final RelativeLayout relativeLayout_el = new RelativeLayout(this);
                            final TextView textView_option = new TextView(this);
                            // Each label and each choice takes half the screen width minus 50 px.
                            // For example, a 1080 px wide display gives 490 px for each.
                            RelativeLayout.LayoutParams relative_layout_params1 = new RelativeLayout.LayoutParams(point.x/2  -50, ViewGroup.LayoutParams.WRAP_CONTENT);
                            relative_layout_params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            relative_layout_params1.setMargins(0 ,20,0,0);
                            textView_option.setLayoutParams(relative_layout_params1);
                            textView_option.setText(title_List.get(i));
                            relativeLayout_el.addView(textView_option);

                            String[] spinner_item = new String[content_List.get(i).size()];
                            spinner_item = content_List.get(i).toArray(spinner_item);
                            final TextView choose = new TextView(this);

                            RelativeLayout.LayoutParams relative_layout_params2 = new RelativeLayout.LayoutParams(point.x/2 -50, ViewGroup.LayoutParams.WRAP_CONTENT);
                            relative_layout_params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            relative_layout_params2.setMargins(0 ,20,0,20);
                            choose.setLayoutParams(relative_layout_params2);
                            choose.setText(spinner_item[0]);
                            // choose_List is filled in title_List order with each option's first
                            // value. Index i here is the same index the confirm handler later
                            // overwrites through finalI16.
                            choose_List.add(spinner_item[0]);
                            choose.setTextColor(getResources().getColor(R.color.black));
                            choose.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.btn_arrow_down_darkgray_s,0);
                            relativeLayout_el.addView(choose);
                            final TextView finalChoose = choose;

                            final String[] finalSpinner_item = spinner_item;
                            // selectList is built from the same LinkedHashSet as
                            // finalSpinner_item, so both hold the same order, and np.getValue()
                            // picks the value the picker displayed.
                            final List<String> selectList = new ArrayList<>(content_List.get(i));
                            // Each option row gets its own picker dialog. It is built now and only
                            // shown when its choice text is tapped.
                            final Dialog d = new Dialog(this);
                            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            d.setContentView(R.layout.number_picker_dialog);

                            Drawable d2 = new ColorDrawable(0);
                            d.getWindow().setBackgroundDrawable(d2);
                            final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
                            // The picker indices run from 0 to length minus 1, which matches the
                            // displayed values array. Turning off wrapping stops the wheel from
                            // jumping from the last value back to the first.
                            np.setMinValue(0);
                            np.setMaxValue(finalSpinner_item.length - 1);
                            np.setWrapSelectorWheel(false);
                            np.setDisplayedValues(finalSpinner_item);
                            RelativeLayout cancel_layout = (RelativeLayout) d.findViewById(R.id.cancel_layout);
                            cancel_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d.dismiss();
                                }
                            });
                            RelativeLayout sure_layout = (RelativeLayout) d.findViewById(R.id.sure_layout);
                            // This copy of i lets the listener write back to this row's slot in
                            // choose_List.
                            final int finalI16 = i;
                            sure_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finalChoose.setText(selectList.get(np.getValue()));
                                    choose_List.set(finalI16, selectList.get(np.getValue()));
                                    if (yahoo_table.equals("Spec")) {
                                        for (int k = 0; k < Option_Hashmap.size(); k++) {
                                            Map<String, String> buffer = Option_Hashmap.get(k);
                                            for (int l = 0; l < buffer.size(); l++) {
                                                // A variant matches only if the l-th option name
                                                // maps to the l-th current choice for every name.
                                                // The scan stops at the first mismatch, and only
                                                // reaching the last key counts as a full match,
                                                // which then sets the stock text and total_num.
                                                if (buffer.get(title_List.get(l)).equals(choose_List.get(l))) {
                                                    if (l == buffer.size() - 1) {
                                                        left.setText(getString(R.string.jp_left) + Quantity_List.get(k) + getString(R.string.jp_left2));
                                                        // Only a positive stock becomes total_num with a
                                                        // quantity of 1. Zero or less sets total_num to "0"
                                                        // and blanks the quantity field.
                                                        if (Integer.valueOf(Quantity_List.get(k))>0) {
                                                            total_num = Quantity_List.get(k);
                                                            num.setText("1");
                                                        } else {
                                                            total_num = "0";
                                                            num.setText("");
                                                        }
                                                    }
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                    } else if (yahoo_table.equals("Order")){
                                        // In the Order table every Quantity_List entry holds the
                                        // quantity from the first Spec entry, so index 0 gives the
                                        // stock whatever the user chose.
                                        left.setText(getString(R.string.jp_left) + Quantity_List.get(0) + getString(R.string.jp_left2));
                                        if (Integer.valueOf(Quantity_List.get(0))>0) {
                                            total_num = Quantity_List.get(0);
                                            num.setText("1");
                                        } else {
                                            total_num = "0";
                                            num.setText("");
                                        }
                                    }
                                    d.dismiss();
                                }
                            });
                            choose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d.show();
                                }
                            });
                            this.relativeLayout_key.addView(relativeLayout_el);
                        } else {
                            //依預設選項顯示剩餘數量
                            if (yahoo_table.equals("Spec")) {
                                for (int k = 0; k < Option_Hashmap.size(); k++) {
                                    Map<String, String> buffer = Option_Hashmap.get(k);
                                    for (int l = 0; l < buffer.size(); l++) {
                                        // This is the same match rule as the confirm handler,
                                        // applied to the first value of every option, so the stock
                                        // shown on load fits the preselected choices.
                                        if (buffer.get(title_List.get(l)).equals(choose_List.get(l))) {
                                            if (l == buffer.size() - 1) {
                                                left.setText(getString(R.string.jp_left) + Quantity_List.get(k) + getString(R.string.jp_left2));
                                                if (Integer.valueOf(Quantity_List.get(k))>0) {
                                                    total_num = Quantity_List.get(k);
                                                    num.setText("1");
                                                } else {
                                                    total_num = "0";
                                                    num.setText("");
                                                }
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            } else if (yahoo_table.equals("Order")){
                                left.setText(getString(R.string.jp_left) + Quantity_List.get(0) + getString(R.string.jp_left2));
                                if (Integer.valueOf(Quantity_List.get(0))>0) {
                                    total_num = Quantity_List.get(0);
                                    num.setText("1");
                                } else {
                                    total_num = "0";
                                    num.setText("");
                                }
                            }
                            // The hint is hidden once the option pass finishes, even when the item
                            // has no options.
                            this.relativeLayout7_hint.setVisibility(View.GONE);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                    e.printStackTrace();
                }



                //拿RateStar
                if(obj2.has("Rate")) {
                    String RateStar = obj2.getString("Rate");
                    setRateStar(Float.valueOf(RateStar));
                }

                // Category errors are caught here, so a bad Category object leaves categorypath
                // and the other category fields unchanged and parsing goes on.
                if(obj.has("Category")) {
                    try {
                        JSONObject obj2_1 = new JSONObject(obj.getString("Category"));
                        categorypath = (String)obj2_1.getString("categorypath");
                        categoryidpath = (String)obj2_1.getString("categoryidpath");
                        // This is a substring test on the whole id path string, so the id can
                        // appear anywhere in it.
                        if (categoryidpath.contains("42417")){
                            aluminum_ring = true;
                        }
                        if(obj2_1.has("path")) {
                            JSONArray path_array = new JSONArray(obj2_1.getString("path"));
                            if (path_array.length()>0){
                                // The id and name come from the last entry of path. An empty path
                                // array leaves both fields unchanged.
                                category_id_str = path_array.getJSONObject(path_array.length()-1).getString("id");
                                category_name_str = path_array.getJSONObject(path_array.length()-1).getString("name");
                            }
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "Category Exception " + e);
                    }
                }

                initFunctionTab();

                // The main layout becomes visible only after the title, prices, options and
                // category have been applied.
                relativeLayout.setVisibility(View.VISIBLE);

                setJpshoppingCookieHistory();


                // Only the exact string "false" blocks the item. It hides compare, track, cart and
                // add-to-cart, shows the server's message, and stores "false" in banned_item. Any
                // other value shows the buying actions again and clears banned_item. Any exception
                // leaves the layouts as they were.
                if (obj.has("banned_item")){
                    try {
                        JSONObject obj2_1 = new JSONObject(obj.getString("banned_item"));
                        if (obj2_1.getString("use").equals("false")){
                            layout_compare.setVisibility(View.GONE);
                            layout_track.setVisibility(View.GONE);
                            layout_shopping_cart.setVisibility(View.GONE);
                            layout_add_cart.setVisibility(View.GONE);
                            layout_block.setVisibility(View.VISIBLE);

                            banned_item = obj2_1.getString("use");
                            layout_block_tv.setText(obj2_1.getString("error_message"));
                        } else {
                            layout_compare.setVisibility(View.VISIBLE);
                            layout_track.setVisibility(View.VISIBLE);
                            layout_shopping_cart.setVisibility(View.VISIBLE);
                            layout_add_cart.setVisibility(View.VISIBLE);
                            layout_block.setVisibility(View.GONE);
                            banned_item = "";
                        }
                    } catch (Exception e) {
                    }
                }


                //kanban banner
                if (obj.has("top_banner")) {   //top_banner
                    // top_banner is parsed outside any inner try, so a malformed top_banner
                    // reaches the outer handler and opens RepairActivity.
                    JSONObject obj2_1 = new JSONObject(obj.getString("top_banner"));

                    if (obj2_1.has("img")) {    //img
                        linearLayout0.setVisibility(View.VISIBLE);

                        try {
                            Glide.with(JpItemPageActivity.this)
                                    .load(obj2_1.getString("img"))
                                    .error(R.drawable.icon_oops)
                                    .fitCenter()
                                    .into(top_image);
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "top_banner Exception "+e);
                        }
                    }


                    if (obj2_1.has("event_page")) {
                        String event_page = obj2_1.getString("event_page");
                        // An empty event_page leaves the banner visible but not clickable.
                        if (event_page.length() > 0) {
                            linearLayout0.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", event_page);
                                    startActivity(intent);
                                }
                            });

                        }
                    }

                }

                if (obj.has("sub_banner")) { //sub_banner
                    try {
                        JSONObject obj2_1 = new JSONObject(obj.getString("sub_banner"));


                        if (obj2_1.has("img")) {    //img
                            linearLayout1.setVisibility(View.VISIBLE);

                            Glide.with(JpItemPageActivity.this)
                                    .load(obj2_1.getString("img"))
                                    .error(R.drawable.icon_oops)
                                    .fitCenter()
                                    .into(sub_image);
                        }

                        if (obj2_1.has("event_url")) {    //event_url
                            final   String event_url = obj2_1.getString("event_url");
                            if (event_url.length() > 0) {

                                linearLayout1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", event_url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "sub_banner Exception "+e);
                    }

                }

                if (obj.has("discount")) {
                    try {
                        JSONObject obj2_1 = new JSONObject(obj.getString("discount"));

                        if (obj2_1.has("discount_msg")) {
                            Log.i("telnotor_debug", "discount discount_msg ");
                            // discount_event_link is read as soon as discount_msg exists. If it is
                            // missing, the inner catch skips the rest of the discount block,
                            // service_msg included.
                            final String event_url = obj2_1.getString("discount_event_link");

                            relativeLayout5_event.setVisibility(View.VISIBLE);
                            // An empty message keeps the event area visible but leaves this line
                            // hidden.
                            if (obj2_1.getString("discount_msg").length()>0) {
                                order_wonprice_event.setVisibility(View.VISIBLE);
                                order_wonprice_event.setText(obj2_1.getString("discount_msg"));
                                // The literal text "null" is treated the same as no link.
                                if (event_url.length()>0 && !event_url.equals("null")){
                                    order_wonprice_event.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                            intent.putExtra("url", event_url);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }

                        if (obj2_1.has("service_msg")) {
                            final String event_url = obj2_1.getString("service_event_link");

                            relativeLayout5_event.setVisibility(View.VISIBLE);
                            if (obj2_1.getString("service_msg").length()>0) {
                                order_wonprice_event2.setVisibility(View.VISIBLE);
                                order_wonprice_event2.setText(obj2_1.getString("service_msg"));
                                order_wonprice_event2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", event_url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "discount Exception "+e);
                    }

                }

                if (obj.has("doubleElevenLink")) {
                    // The literal text "false" means no link. Any other value is used as the URL.
                    if (!obj.getString("doubleElevenLink").equals("false")){
                        String event_url = obj.getString("doubleElevenLink");

                        relativeLayout5_event.setVisibility(View.VISIBLE);
                        order_wonprice_event3.setVisibility(View.VISIBLE);
                        order_wonprice_event3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", event_url);
                                startActivity(intent);
                            }
                        });
                    }
                }

                if (obj.has("paymentList")) {
                    try {
                        JSONObject paymentlist_obj = new JSONObject(obj.getString("paymentList"));
                        // The hint area is shown as soon as paymentList parses, even if no method
                        // inside it is enabled.
                        relativeLayout6_hint.setVisibility(View.VISIBLE);


                        if (paymentlist_obj.has("account")) {
                            JSONObject account_obj = new JSONObject(paymentlist_obj.getString("account"));
                            // A payment method only gets its text and tap action when use is
                            // exactly "true".
                            if (account_obj.getString("use").equals("true")) {
                                this.pay_account.setText(account_obj.getString("text"));
                                this.pay_account.setPaintFlags(pay_account.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                this.pay_account.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (checkLogin()) {
                                            Intent intent = new Intent(JpItemPageActivity.this, AccountNewBankActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }

                        if (paymentlist_obj.has("zero_card")) {
                            JSONObject zero_card_obj = new JSONObject(paymentlist_obj.getString("zero_card"));
                            if (zero_card_obj.getString("use").equals("true")) {
                                this.pay_zero_card.setText(zero_card_obj.getString("text"));
                                this.pay_zero_card.setPaintFlags(pay_zero_card.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                // Links that contain "http:" are used as given. Anything else is
                                // treated as a path and appended to BaseConfig.getDomain().
                                if(zero_card_obj.getString("link").contains("http:")){
                                    zingala_url = zero_card_obj.getString("link");
                                }else{
                                    zingala_url = BaseConfig.getDomain()+zero_card_obj.getString("link");
                                }
                                // The final copy is what the listener captures, so a later change
                                // to zingala_url does not change where this tap goes.
                                final String tag_url = zingala_url;
                                this.pay_zero_card.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", tag_url);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // If zero_card is disabled, the whole installment layout is
                                // hidden, not just this text.
                                this.installment_ly.setVisibility(View.GONE);
                            }
                        }

                        if (paymentlist_obj.has("ecTransport")) {
                            JSONObject ec_obj = new JSONObject(paymentlist_obj.getString("ecTransport"));
                            if (ec_obj.getString("use").equals("true")) {
                                this.pay_ecTransport.setText(ec_obj.getString("text"));
                                this.pay_ecTransport.setPaintFlags(pay_ecTransport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                this.pay_ecTransport.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (checkLogin()) {
                                            Intent intent = new Intent(JpItemPageActivity.this, AccountNewBankActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }

                        if (paymentlist_obj.has("aftee")) {
                            JSONObject aftee_obj = new JSONObject(paymentlist_obj.getString("aftee"));
                            if (aftee_obj.getString("use").equals("true")) {
                                this.pay_aftee.setText(aftee_obj.getString("text"));
                                this.pay_aftee.setPaintFlags(pay_aftee.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                String aftee_url = "";
                                // Links are resolved with the same rule as zero_card: a link
                                // containing "http:" is used as is, and anything else gets the
                                // domain prefix.
                                if (aftee_obj.getString("link").contains("http:")){
                                    aftee_url = aftee_obj.getString("link");
                                } else {
                                    aftee_url = BaseConfig.getDomain()+aftee_obj.getString("link");
                                }
                                final String tag_url = aftee_url;
                                this.pay_aftee.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(JpItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", tag_url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (obj2.has("TransportFee")) {
                    // This local url shadows the field of the same name. The transport fee page is
                    // opened with ACTION_VIEW outside the app, unlike the other links, which go to
                    // ItemWebviewNoClickActivity.
                    final String url = obj2.getString("TransportFee");
                    btn_transport_fee.setVisibility(View.VISIBLE);
                    btn_transport_fee.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
            progressDialog.dismiss();
            Intent intent = new Intent(this, RepairActivity.class);
            startActivity(intent);
        }
    }

}
