package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.MinMaxFilter;

/**
 * Cart screen. All cart_* lists are parallel and indexed by adapter position, so they must always
 * keep the same length and order.
 */
public class JpItemFunctionActivity extends AppCompatActivity {

    /* 一、Common Value */
    private CheckBox cb_select_all;
    private String id;
    private Dialog dialog;

    /* 三、編輯清單 (規格 & 備註) */
    private String cart_edit_spec, cart_edit_comment;
    /**
     * Pending edit values. Each save path fills one and empties its partner before calling the
     * update.
     */
    private String edit_quantity, edit_price;


    /* 四、購物車列表 */
    // Cart Header
    private List<String> cart_header_List;
    /**
     * Header checkbox state per row. Only header rows use it.
     */
    private List<Boolean> cart_header_check_List;
    private List<String> cart_host_List;
    private List<String> cart_seller_List;
    private List<String> cart_website_buy_List;
    private List<String> cart_website_mms_memo_List;
    private List<String> cart_comment_List;
    // Cart Item
    private List<String> cart_title_List;
    private List<String> cart_spec_List;
    private List<String> cart_quantity_List;
    private List<String> cart_unit_price_List;
    private List<String> cart_img_List;
    private List<String> cart_exchange_rate_JPY_List;
    private List<String> cart_url_List;
    private List<String> cart_url_original_List;
    private List<String> cart_itemcode_List;
    private List<String> cart_href_List;
    private List<String> cart_end_List;
    /**
     * Item count of the group that starts at each header row.
     */
    private List<String> cart_count_List;
    private List<Boolean> cart_item_check_List;

    // Cart All
    private List<String> cart_event_discount_set_List;
    private List<String> cart_event_rakuten_text_List;
    private List<String> cart_event_rakuten_url_List;
    private List<String> cart_event_mercari_boolean_List;
    private List<String> cart_event_mercari_percent_List;
    private List<String> cart_event_rakuma_boolean_List;
    private List<String> cart_event_rakuma_title_List;
    private List<String> cart_event_rakuma_url_List;
    private List<String> cart_mercari_discount_title_List;
    private List<String> cart_mercari_discount_url_List;
    private List<String> cart_event_discount_percent_List;


    /**
     * Index of the item most recently toggled by its own checkbox.
     */
    private int cart_position;
    private Boolean cart_event_mercari, cart_event;
    /**
     * Discount multiplier. 1.0 means no event discount.
     */
    private Double cart_discount_percent;

    private Handler mHandler;

    private TextView cart_total_jp, cart_total_tw, cart_total_jp_ori, cart_total_jp_ori2;

    /* RecyclerView */
    private class RecyclerViewAdapter_Cart extends RecyclerView.Adapter<RecyclerViewAdapter_Cart.ViewHolder> {
        /**
         * Binds one cart row from the parallel lists. Every listener captures the bound position
         * and acts on that index until the row is bound again.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Cart Header
            if (cart_header_List.get(position).equals("1")) {
                holder.header.setVisibility(View.VISIBLE);
                holder.header2.setVisibility(View.VISIBLE);
                holder.host.setText(cart_host_List.get(position) + "\n" + getString(R.string.jpshopping_cart_hint8) + " " + cart_seller_List.get(position));
                if (cart_header_check_List.get(position)) {
                    holder.header_cb.setChecked(true);
                } else {
                    holder.header_cb.setChecked(false);
                }
            } else {
                holder.header.setVisibility(View.GONE);
                holder.header2.setVisibility(View.GONE);
            }
            // Cart Item
            holder.title.setText(cart_title_List.get(position));
            holder.price.setText(cart_unit_price_List.get(position));
            holder.num.setText(cart_quantity_List.get(position));
            try {
                // Row total is unit price × quantity in yen, and the TWD figure is that total
                // times the row's JPY rate, floored. For example, 1200 × 3 = 3600 yen, and at a
                // rate of 0.25 that is 900. A non-numeric price, quantity or rate throws into the
                // empty catch and leaves whatever text the recycled view already had.
                int item_price = Integer.valueOf(cart_unit_price_List.get(position)) * Integer.valueOf(holder.num.getText().toString());
                holder.item_price_jp1.setText(item_price + getString(R.string.category_nt_dollar_jp));
                int item_price_twd = (int) Math.floor(item_price * Float.parseFloat(cart_exchange_rate_JPY_List.get(position)));
                holder.item_price_tw.setText(getString(R.string.category_nt) + " " + item_price_twd + getString(R.string.category_nt_dollar));
            } catch (Exception ex) {
            }

            // Checkbox state is restored from the list on each bind, because recycled holders keep
            // their old state.
            if (cart_item_check_List.get(position)) {
                holder.item_cb.setChecked(true);
            } else {
                holder.item_cb.setChecked(false);
            }
            // Cart Header
            holder.header_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        boolean isChecked = ((CheckBox) v).isChecked();

                        // Selecting a header clears every item and header first, so at most one
                        // seller group is selected at a time.
                        Collections.fill(cart_item_check_List, false);
                        Collections.fill(cart_header_check_List, false);

                        if (isChecked) {
                            cart_header_check_List.set(position, true);
                            // cart_count_List at a header row gives the number of items in its
                            // group. That row and the following count − 1 rows are checked. A
                            // count reaching past the end of the lists throws into the outer catch
                            // after the fills above, leaving nothing selected and sending no
                            // message.
                            int cart_header_count = Integer.parseInt(cart_count_List.get(position));
                            for (int i = position; i < position + cart_header_count; i++) {
                                cart_item_check_List.set(i, isChecked);
                            }
                        } else {
                            cart_header_check_List.set(position, false);
                        }

                        try {
                            // A percent of "0" or "" means no event, with a multiplier of 1.0.
                            // Otherwise the text is parsed as a Double. A parse failure is
                            // swallowed and keeps the previous cart_event and
                            // cart_discount_percent.
                            if (cart_event_discount_percent_List.get(position).equals("0") || cart_event_discount_percent_List.get(position).length() == 0) {
                                cart_event = false;
                                cart_discount_percent = 1.0;

                            } else {
                                cart_event = true;
                                cart_discount_percent = Double.valueOf(cart_event_discount_percent_List.get(position));

                            }
                        } catch (Exception ex) {
                        }

                        try {
                            // A Rakuma event also sets cart_event_mercari, so both kinds share one
                            // flag.
                            if (cart_event_mercari_boolean_List.get(position).equals("true")) {
                                cart_event_mercari = true;
                            } else if (cart_event_rakuma_boolean_List.get(position).equals("true")) {
                                cart_event_mercari = true;
                            } else {
                                cart_event_mercari = false;
                            }
                        } catch (Exception ex) {
                        }
                        // Sent only after the discount fields above are set for this row. Header
                        // clicks send 1 and item clicks send 2.
                        mHandler.sendEmptyMessage(1);


                    } catch (Exception ex) {
                    }
                }
            });
            // Cart Item
            holder.item_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                    if (((CheckBox) v).isChecked()) {
                        cart_item_check_List.set(position, true);
                    } else {
                        cart_item_check_List.set(position, false);
                    }

                    // Only item clicks update cart_position. Header clicks leave it unchanged.
                    cart_position = position;

                    try {
                        if (cart_event_discount_percent_List.get(position).equals("0") || cart_event_discount_percent_List.get(position).length() == 0) {
                            cart_event = false;
                            cart_discount_percent = 1.0;
                        } else {
                            cart_event = true;
                            cart_discount_percent = Double.valueOf(cart_event_discount_percent_List.get(position));
                        }
                    } catch (Exception ex) {}

                    try {
                        if (cart_event_mercari_boolean_List.get(position).equals("true")) {
                            cart_event_mercari = true;
                        } else if (cart_event_rakuma_boolean_List.get(position).equals("true")) {
                            cart_event_mercari = true;
                        } else {
                            cart_event_mercari = false;
                        }
                    } catch (Exception ex) {}

                    mHandler.sendEmptyMessage(2);

                    } catch (Exception ex) {}
                }
            });
            // Cart All
            if (cart_event_discount_set_List.get(position).length() > 0) {
                try {
                    // A malformed array is logged. Badges added before the error stay visible.
                    JSONArray discount_set_json = new JSONArray(cart_event_discount_set_List.get(position));
                    holder.linearLayout_discount_set.removeAllViews();
                    holder.linearLayout_discount_set.setVisibility(View.VISIBLE);
                    TextView[] eventTextView = new TextView[discount_set_json.length()];
                    for (int j = 0; j < discount_set_json.length(); j++) {
                        eventTextView[j] = new TextView(JpItemFunctionActivity.this);
                        LinearLayout.LayoutParams num_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        num_param.setMargins(0, 0, 5, 0);
                        eventTextView[j].setLayoutParams(num_param);
                        eventTextView[j].setText(discount_set_json.getJSONObject(j).getString("discount_msg"));
                        eventTextView[j].setTextColor(getResources().getColor(R.color.white));
                        eventTextView[j].setBackgroundColor(getResources().getColor(R.color.red));
                        eventTextView[j].setPadding(5, 0, 5, 0);
                        eventTextView[j].setTextSize(12f);
                        final String event_url = discount_set_json.getJSONObject(j).getString("discount_event_link");
                        // A JSON null link comes back from getString as the text "null" and is
                        // treated as no link.
                        if (event_url.length() > 0 && !event_url.equals("null")) {
                            eventTextView[j].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View clickView) {
                                    Intent rakuten_event_intent = new Intent(JpItemFunctionActivity.this, ItemWebviewNoClickActivity.class);
                                    rakuten_event_intent.putExtra("url", event_url);
                                    startActivity(rakuten_event_intent);
                                }
                            });
                        }
                        holder.linearLayout_discount_set.addView(eventTextView[j]);
                    }
                } catch (JSONException ex) {
                    Log.i("telnotor_debug", "discount_set Exception :  " + ex);
                }
            }
            // Rakuten event text that is empty or "null" hides the event banner.
            if (cart_event_rakuten_text_List.get(position).length() > 0 && !cart_event_rakuten_text_List.get(position).equals("null")) {
                holder.order_wonprice_event.setVisibility(View.VISIBLE);
                final String event_url = cart_event_rakuten_url_List.get(position);
                holder.order_wonprice_event.setText(cart_event_rakuten_text_List.get(position));
                holder.order_wonprice_event.setBackgroundColor(getResources().getColor(R.color.theme_red));
                if (event_url.length() > 0 && !event_url.equals("null")) {
                    holder.order_wonprice_event.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View wrapItemCodeView) {
                            Intent rakuten_event_intent = new Intent(JpItemFunctionActivity.this, ItemWebviewNoClickActivity.class);
                            rakuten_event_intent.putExtra("url", event_url);
                            startActivity(rakuten_event_intent);
                        }
                    });
                }
            } else {
                holder.order_wonprice_event.setVisibility(View.GONE);
            }
            // Mercari takes priority over Rakuma. Both share linearLayout_discount_mercari, which
            // is cleared and hidden only when neither flag is "true".
            if (cart_event_mercari_boolean_List.get(position).equals("true")) {
                if (cart_event_mercari_percent_List.get(position).equals("") || cart_event_mercari_percent_List.get(position).equals("null")) {
                    // Do Nothing
                } else {
                    holder.linearLayout_discount_mercari.removeAllViews();
                    holder.linearLayout_discount_mercari.setVisibility(View.VISIBLE);
                    TextView eventTextView = new TextView(JpItemFunctionActivity.this);
                    LinearLayout.LayoutParams num_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    num_param.setMargins(0, 0, 5, 0);
                    eventTextView.setLayoutParams(num_param);
                    eventTextView.setText(getString(R.string.mercari_tag_1) + cart_event_mercari_percent_List.get(position) + getString(R.string.mercari_tag_2));
                    eventTextView.setTextColor(getResources().getColor(R.color.white));
                    eventTextView.setBackgroundColor(getResources().getColor(R.color.red19));
                    eventTextView.setPadding(12, 0, 12, 0);
                    eventTextView.setTextSize(12f);
                    Drawable drawableImage = getResources().getDrawable(R.drawable.svg_tag_white);
                    // setCompoundDrawables uses the drawable's own bounds, so they must be set
                    // here or the icon will not be drawn.
                    drawableImage.setBounds(1, 1, 27, 28);
                    eventTextView.setCompoundDrawables(drawableImage, null, null, null);
                    eventTextView.setCompoundDrawablePadding(8);
                    holder.linearLayout_discount_mercari.addView(eventTextView);
                }

            } else if (cart_event_rakuma_boolean_List.get(position).equals("true")) {
                if (cart_event_rakuma_title_List.get(position).equals("") || cart_event_rakuma_title_List.get(position).equals("null")) {
                    // Do Nothing
                } else {
                    holder.linearLayout_discount_mercari.removeAllViews();
                    holder.linearLayout_discount_mercari.setVisibility(View.VISIBLE);
                    TextView eventTextView = new TextView(JpItemFunctionActivity.this);
                    LinearLayout.LayoutParams num_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    num_param.setMargins(0, 0, 5, 0);
                    eventTextView.setLayoutParams(num_param);
                    eventTextView.setText(cart_event_rakuma_title_List.get(position));
                    eventTextView.setTextColor(getResources().getColor(R.color.white));
                    eventTextView.setBackgroundColor(getResources().getColor(R.color.theme_red));
                    eventTextView.setPadding(12, 0, 12, 0);
                    eventTextView.setTextSize(12f);
                    eventTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent rakuma_event_intent = new Intent(JpItemFunctionActivity.this, ItemWebviewNoClickActivity.class);
                            // The Rakuma URL is joined onto BaseConfig.getDomain(), which means
                            // the list holds a path, not a full URL.
                            rakuma_event_intent.putExtra("url", BaseConfig.getDomain() + cart_event_rakuma_url_List.get(position));
                            startActivity(rakuma_event_intent);
                        }
                    });
                    holder.linearLayout_discount_mercari.addView(eventTextView);
                }

            } else {
                holder.linearLayout_discount_mercari.removeAllViews();
                holder.linearLayout_discount_mercari.setVisibility(View.GONE);
            }
            // The discount tag is rebuilt on each bind. Empty or "null" titles hide it.
            if (cart_mercari_discount_title_List.get(position).equals("") || cart_mercari_discount_title_List.get(position).equals("null")) {
                holder.linearLayout_discount_tag.removeAllViews();
                holder.linearLayout_discount_tag.setVisibility(View.GONE);
            } else {
                holder.linearLayout_discount_tag.removeAllViews();
                holder.linearLayout_discount_tag.setVisibility(View.VISIBLE);
                TextView eventTextView = new TextView(JpItemFunctionActivity.this);
                LinearLayout.LayoutParams num_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                num_param.setMargins(0, 0, 5, 0);
                eventTextView.setLayoutParams(num_param);
                eventTextView.setText(cart_mercari_discount_title_List.get(position));
                eventTextView.setTextColor(getResources().getColor(R.color.white));
                eventTextView.setBackgroundColor(getResources().getColor(R.color.theme_red));
                eventTextView.setPadding(12, 0, 12, 0);
                eventTextView.setTextSize(12f);
                eventTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent rakuma_event_intent = new Intent(JpItemFunctionActivity.this, ItemWebviewNoClickActivity.class);
                        rakuma_event_intent.putExtra("url", BaseConfig.getDomain() + cart_mercari_discount_url_List.get(position));
                        startActivity(rakuma_event_intent);
                    }
                });
                holder.linearLayout_discount_tag.addView(eventTextView);
            }
            // This runs after the Rakuten event block. For rows not buyable on the website, it
            // overrides order_wonprice_event with the gray hint9 text.
            if (cart_website_buy_List.get(position).equals("1")) {
                holder.relativeLayout_visable.setVisibility(View.GONE);
            } else {
                holder.relativeLayout_visable.setVisibility(View.VISIBLE);
                holder.order_wonprice_event.setVisibility(View.VISIBLE);
                holder.order_wonprice_event.setText(getString(R.string.jpshopping_cart_hint9));
                holder.order_wonprice_event.setBackgroundColor(getResources().getColor(R.color.q_gray9));
            }
            // The seller memo is shown only when cart_end is "1" and the memo is non-empty. Only
            // the exact "<BR>" and "<br>" forms are stripped.
            if (cart_end_List.get(position).equals("1") && cart_website_mms_memo_List.get(position).length() > 0) {
                holder.end.setVisibility(View.VISIBLE);
                holder.seller_hint.setText(cart_website_mms_memo_List.get(position).replace("<BR>", "").replace("<br>", ""));
            } else {
                holder.end.setVisibility(View.GONE);
            }
            // Empty text and the text "null" both show the no-spec placeholder.
            if (cart_spec_List.get(position).length() == 0) {
                holder.spec.setText(getString(R.string.jp_watchlist_no_spec));
            } else if (cart_spec_List.get(position).equals("null")) {
                holder.spec.setText(getString(R.string.jp_watchlist_no_spec));
            } else {
                holder.spec.setText(cart_spec_List.get(position));
            }

            // Failed image loads show icon_oops.
            Glide
                    .with(JpItemFunctionActivity.this)
                    .load(cart_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            /*( +  數量 - */
            holder.btn_num_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Focusing before setText attaches numTextWatcher, so totals update. Clearing
                    // focus afterwards detaches it and runs the blur path, which calls
                    // setCartUpdateItem.
                    holder.num.requestFocus();
                    holder.num.setText("" + (Integer.valueOf(holder.num.getText().toString()) + 1));
                    holder.num.clearFocus();
                }
            });
            holder.btn_num_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quantity never goes below 1 through this button.
                    if (Integer.valueOf(holder.num.getText().toString()) > 1) {
                        holder.num.requestFocus();
                        holder.num.setText("" + (Integer.valueOf(holder.num.getText().toString()) - 1));
                        holder.num.clearFocus();
                    }
                }
            });

            // Filters are reset on every bind because the holder may be recycled from a row with a
            // different price length.
            holder.num.setFilters(new InputFilter[]{new MinMaxFilter("1", "999")});
            holder.price.setFilters(new InputFilter[]{new MinMaxFilter("1", "99999999")});

            // Price-length caps on quantity keep price × quantity inside int: 99,999,999 × 9 =
            // 899,999,991, 9,999,999 × 99 = 989,999,901 and 999,999 × 999 = 998,999,001, all below
            // 2,147,483,647. A price that is empty, "0" or has a leading zero is reset to "1".
            if (holder.price.getText().toString().length() > 0 && !holder.price.getText().toString().equals("0") && !holder.price.getText().toString().startsWith("0")) {
                if (holder.price.getText().toString().length() == 7) {
                    holder.num.setFilters(new InputFilter[]{new MinMaxFilter("1", "99")});
                    // A quantity with more digits than the new cap allows is cut to the cap and
                    // written back to cart_quantity_List, so the list matches the field.
                    if (holder.num.getText().toString().length() > 2) {
                        holder.num.setText("99");
                        cart_quantity_List.set(position, holder.num.getText().toString());
                    }
                } else if (holder.price.getText().toString().length() == 8) {
                    holder.num.setFilters(new InputFilter[]{new MinMaxFilter("1", "9")});
                    if (holder.num.getText().toString().length() > 1) {
                        holder.num.setText("9");
                        cart_quantity_List.set(position, holder.num.getText().toString());
                    }
                } else{
                    holder.num.setFilters(new InputFilter[]{new MinMaxFilter("1", "999")});
                }
            } else {
                holder.price.setText("1");
            }
            TextWatcher numTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Empty, zero or leading-zero quantity becomes "1". That setText re-enters
                    // this watcher once with "1", which then passes the check.
                    if (holder.num.getText().toString().length() > 0 && !holder.num.getText().toString().equals("0") && !holder.num.getText().toString().startsWith("0")) {

                        // Do Nothing

                    }else{
                        holder.num.setText("1");
                    }
                    // The quantity is stored before the total is computed. The Integer.valueOf
                    // calls here sit outside the try.
                    cart_quantity_List.set(position, holder.num.getText().toString());
                    int item_price = Integer.valueOf(cart_unit_price_List.get(position)) * Integer.valueOf(holder.num.getText().toString());
                    holder.item_price_jp1.setText(item_price + getString(R.string.category_nt_dollar_jp));
                    float item_price_twd_ori = (float) item_price;
                    try {
                        int item_price_twd = (int) Math.floor(item_price_twd_ori * Float.parseFloat(cart_exchange_rate_JPY_List.get(position)));
                        holder.item_price_tw.setText(getString(R.string.category_nt) + " " + item_price_twd + getString(R.string.category_nt_dollar));
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "textWatcher Exception :  " + e);
                    }
                }
            };
            // The watcher is attached only while the field has focus, so setText calls made during
            // binding do not trigger updates.
            holder.num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        holder.num.addTextChangedListener(numTextWatcher);
                    } else {
                        holder.num.removeTextChangedListener(numTextWatcher);
                        // edit_price is cleared so only the quantity carries a value into
                        // setCartUpdateItem. The price path at 515 does the reverse.
                        edit_price = "";
                        edit_quantity = holder.num.getText().toString();
                        setCartUpdateItem(position);


                    }
                }
            });
            TextWatcher price_TextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {

                    // Same price rules as at bind time, applied while the price is being typed.
                    if (holder.price.getText().toString().length() > 0 && !holder.price.getText().toString().equals("0") && !holder.price.getText().toString().startsWith("0")) {
                        if (holder.price.getText().toString().length() == 7) {
                            holder.num.setFilters(new InputFilter[]{new MinMaxFilter("1", "99")});
                            if (holder.num.getText().toString().length() > 2) {
                                holder.num.setText("99");
                                cart_quantity_List.set(position, holder.num.getText().toString());
                            }
                        } else if (holder.price.getText().toString().length() == 8) {
                            holder.num.setFilters(new InputFilter[]{new MinMaxFilter("1", "9")});
                            if (holder.num.getText().toString().length() > 1) {
                                holder.num.setText("9");
                                cart_quantity_List.set(position, holder.num.getText().toString());
                            }
                        } else{
                            holder.num.setFilters(new InputFilter[]{new MinMaxFilter("1", "999")});
                        }
                    } else {
                        holder.price.setText("1");
                    }

                    // The new price is saved before the product is computed, because the product
                    // reads it back from the list.
                    cart_unit_price_List.set(position, holder.price.getText().toString());
                    int item_price = Integer.valueOf(cart_unit_price_List.get(position)) * Integer.valueOf(holder.num.getText().toString());
                    holder.item_price_jp1.setText(item_price + getString(R.string.category_nt_dollar_jp));
                    float item_price_twd_ori = (float) item_price;
                    try {
                        int item_price_twd = (int) Math.floor(item_price_twd_ori * Float.parseFloat(cart_exchange_rate_JPY_List.get(position)));

                        holder.item_price_tw.setText(getString(R.string.category_nt) + " " + item_price_twd + getString(R.string.category_nt_dollar));

                    } catch (Exception e) {
                    }
                }
            };
            holder.price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        holder.price.addTextChangedListener(price_TextWatcher);
                    } else {
                        holder.price.removeTextChangedListener(price_TextWatcher);
                        edit_price = holder.price.getText().toString();
                        edit_quantity = "";
                        setCartUpdateItem(position);

                    }
                }
            });

            holder.spec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // This local dialog hides the dialog field.
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_edit_dialog);

                    // A transparent window background lets the layout's own background and corners
                    // show.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();

                    final EditText watchlist_jp_dialog_spec = (EditText)dialog.findViewById(R.id.watchlist_jp_dialog_spec);
                    if (cart_spec_List.get(position).length() == 0) {
                        watchlist_jp_dialog_spec.setText("");
                    } else if (cart_spec_List.get(position).equals("null")) {
                        watchlist_jp_dialog_spec.setText("");
                    } else{
                        watchlist_jp_dialog_spec.setText(cart_spec_List.get(position));
                    }

                    ((RelativeLayout)dialog.findViewById(R.id.back_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ((RelativeLayout)dialog.findViewById(R.id.save_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Saving spec clears cart_edit_comment, and saving a comment clears
                            // cart_edit_spec, so each cart_update call carries one of the two.
                            cart_edit_comment = "";
                            cart_edit_spec = watchlist_jp_dialog_spec.getText().toString();
                            setCartFunctionInfo("cart_update", position);
                            dialog.dismiss();
                        }
                    });
                }

            });

            holder.relativeLayout_commemnt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.jp_cartlist_memo_dialog);

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();

                    final EditText item_memo_edittext = (EditText)dialog.findViewById(R.id.item_memo_edittext);
                    TextView item_title = dialog.findViewById(R.id.item_title);
                    ImageView item_img =  dialog.findViewById(R.id.item_img);
                    item_title.setText(cart_title_List.get(position));

                    if (cart_comment_List.get(position).length() == 0) {
                        item_memo_edittext.setText("");
                    } else if (cart_comment_List.get(position).equals("null")) {
                        item_memo_edittext.setText("");
                    } else{
                        item_memo_edittext.setText(cart_comment_List.get(position));
                    }

                    ((RelativeLayout)dialog.findViewById(R.id.layout_no)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ((RelativeLayout)dialog.findViewById(R.id.layout_yes)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            cart_edit_spec = "";
                            cart_edit_comment = item_memo_edittext.getText().toString();
                            setCartFunctionInfo("cart_update", position);
                            dialog.dismiss();
                        }
                    });

                    Glide
                            .with(JpItemFunctionActivity.this)
                            .load(cart_img_List.get(position))
                            .error(R.drawable.icon_oops)
                            .fitCenter()
                            .into(item_img);

                }
            });

            // Mercari rows lock spec, comment and quantity editing. The setClickable calls must
            // stay after the setOnClickListener calls above, because setting a click listener
            // makes the view clickable again.
            if (cart_url_List.get(position).contains("jp.mercari.com") || cart_href_List.get(position).contains("jp.mercari.com")) {
                holder.spec.setBackgroundResource(R.color.q_gray48);
                holder.spec.setEnabled(false);
                holder.relativeLayout_commemnt.setEnabled(false);
                holder.comment.setBackgroundResource(R.drawable.svg_sticky2);

                holder.num.setClickable(false);
                holder.num.setCursorVisible(false);
                holder.num.setLongClickable(false);
                holder.num.setFocusable(false);
                holder.btn_num_add.setClickable(false);
            } else {
                holder.spec.setBackgroundResource(R.drawable.img_outline1);
                holder.spec.setEnabled(true);
                holder.relativeLayout_commemnt.setEnabled(true);
                holder.comment.setBackgroundResource(R.drawable.svg_sticky);

                holder.num.setClickable(true);
                holder.num.setCursorVisible(true);
                holder.num.setLongClickable(true);
                holder.num.setFocusable(true);
                holder.btn_num_add.setClickable(true);
            }
            /* 刪除清單 Function */
            holder.relativeLayout_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog3);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();

                    ((RelativeLayout)dialog.findViewById(R.id.back_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ((RelativeLayout)dialog.findViewById(R.id.cancel_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Select-all and the totals are zeroed before the delete request is
                            // sent.
                            cb_select_all.setChecked(false);
                            cart_total_jp_ori.setVisibility(View.GONE);
                            cart_total_jp_ori2.setVisibility(View.GONE);
                            cart_total_tw.setText(getString(R.string.category_nt) + " 0" + getString(R.string.category_nt_dollar));
                            cart_total_jp.setText("0" + getString(R.string.category_nt_dollar_jp));
                            dialog.dismiss();
                            setCartFunctionInfo("cart_delete", position);

                        }
                    });

                }
            });
            holder.relativeLayout_delete2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog3);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();

                    ((RelativeLayout)dialog.findViewById(R.id.back_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ((RelativeLayout)dialog.findViewById(R.id.cancel_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cb_select_all.setChecked(false);
                            cart_total_jp_ori.setVisibility(View.GONE);
                            cart_total_jp_ori2.setVisibility(View.GONE);
                            cart_total_tw.setText(getString(R.string.category_nt) + " 0" + getString(R.string.category_nt_dollar));
                            cart_total_jp.setText("0" + getString(R.string.category_nt_dollar_jp));
                            dialog.dismiss();
                            setCartFunctionInfo("cart_delete", position);
                        }
                    });

                }
            });

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Items are routed by URL in this order: Rakuten/Yahoo url, Rakuma, Mercari,
                    // Rakuten/Yahoo href (excluding paypaymall), then any other item with an
                    // original URL.
                    if (cart_url_List.get(position).contains("rakuten") || cart_url_List.get(position).contains("yahoo")) {
                        Intent jpitempageintent = new Intent(JpItemFunctionActivity.this, JpItemPageActivity.class);
                        if (cart_url_List.get(position).contains("rakuten")) {
                            jpitempageintent.putExtra("domain", "rakuten");
                        } else if (cart_url_List.get(position).contains("yahoo")) {
                            jpitempageintent.putExtra("domain", "yahoo");
                        }
                        // paypaymall items open with the original URL instead of cart_url.
                        if (cart_url_List.get(position).contains("paypaymall")) {
                            jpitempageintent.putExtra("url", cart_url_original_List.get(position));
                        } else {
                            jpitempageintent.putExtra("url", cart_url_List.get(position));
                        }
                        jpitempageintent.putExtra("itemcode", cart_itemcode_List.get(position));
                        startActivity(jpitempageintent);
                    } else if (cart_url_List.get(position).contains("item.fril.jp") || cart_href_List.get(position).contains("item.fril.jp")) {
                        Intent jp_item_rakuma_website = new Intent(JpItemFunctionActivity.this, JpItemPageRakumaActivity.class);
                        jp_item_rakuma_website.putExtra("url", cart_url_original_List.get(position));
                        jp_item_rakuma_website.putExtra("itemcode", cart_itemcode_List.get(position));
                        jp_item_rakuma_website.putExtra("jpCategoryClass", "2");
                        startActivity(jp_item_rakuma_website);
                    } else if (cart_url_List.get(position).contains("jp.mercari.com") || cart_href_List.get(position).contains("jp.mercari.com")) {
                        Intent jp_item_mercari_website = new Intent(JpItemFunctionActivity.this, JpItemPageMercariActivity.class);
                        jp_item_mercari_website.putExtra("url", cart_url_original_List.get(position));
                        jp_item_mercari_website.putExtra("itemcode", cart_itemcode_List.get(position));
                        jp_item_mercari_website.putExtra("jpCategoryClass", "3");
                        startActivity(jp_item_mercari_website);
                    } else if ((cart_href_List.get(position).contains("rakuten") || cart_href_List.get(position).contains("yahoo")) && !cart_href_List.get(position).contains("paypaymall")) { // 樂天 , 雅虎
                        Intent jpitempageintent = new Intent(JpItemFunctionActivity.this, JpItemPageActivity.class);
                        if (cart_href_List.get(position).contains("rakuten")) {
                            jpitempageintent.putExtra("domain", "rakuten");
                        } else if (cart_href_List.get(position).contains("yahoo")) {
                            jpitempageintent.putExtra("domain", "yahoo");
                        }
                        if (cart_href_List.get(position).contains("item.php?url=") && cart_href_List.get(position).contains("?itemcode=")) {
                            jpitempageintent.putExtra("url", Uri.decode(cart_href_List.get(position).substring(cart_href_List.get(position).indexOf("item.php?url=") + 13)));
                        } else if (cart_url_original_List.get(position).contains("?itemcode=")) {
                            jpitempageintent.putExtra("url", cart_url_original_List.get(position));
                        } else if (cart_href_List.get(position).contains("item.php?url=")) {
                            jpitempageintent.putExtra("url", Uri.decode(cart_href_List.get(position).substring(cart_href_List.get(position).indexOf("item.php?url=") + 13)));
                        } else if (cart_href_List.get(position).startsWith("https:")) {
                            jpitempageintent.putExtra("url", Uri.decode(cart_href_List.get(position)));
                        } else {
                            jpitempageintent.putExtra("url", "https:" + Uri.decode(cart_href_List.get(position)));
                        }
                        jpitempageintent.putExtra("itemcode", cart_itemcode_List.get(position));
                        startActivity(jpitempageintent);
                    } else {
                        // An empty original URL, or one that is "null", opens nothing.
                        if (cart_url_original_List.get(position).length() > 0 && !cart_url_original_List.get(position).equals("null")) {
                            Intent jp_item_other = new Intent(JpItemFunctionActivity.this, JpItemPageOtherActivity.class);
                            jp_item_other.putExtra("item_url", "" + cart_url_original_List.get(position));
                            startActivity(jp_item_other);
                        }
                    }

                }
            });

            /* 清單註記 */
            if (position == cart_title_List.size() - 1) {
                holder.relativeLayout_hint.setVisibility(View.VISIBLE);
            } else {
                holder.relativeLayout_hint.setVisibility(View.GONE);
            }

        }
    }
}
