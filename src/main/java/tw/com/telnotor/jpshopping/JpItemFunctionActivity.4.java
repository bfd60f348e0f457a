package tw.com.telnotor.jpshopping;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * Cart screen for the JP shopping flow. The cart_* lists are parallel: index i in every list
 * describes the same cart row, so anything that appends to one list must append to all of them.
 */
public class JpItemFunctionActivity extends AppCompatActivity {
    /**
     * Set to false after the zero-card flow reloads the cart.
     */
    public static Boolean reload_cart;

    /**
     * Lists from host down to the discount lists are filled per row from a "parms" group. Lists
     * from href, url and title through itemcode are filled from the "items" arrays.
     */
    private List<String> cart_host_List;
    private List<String> cart_seller_List;
    private List<String> cart_totallyJPY_List;
    private List<String> cart_totallyNTD_List;
    private List<String> cart_id_List;
    private List<String> cart_count_List;
    private List<String> cart_url_List;
    private List<String> cart_url_original_List;
    private List<String> cart_spec_List;
    private List<String> cart_title_List;
    private List<String> cart_unit_price_List;
    private List<String> cart_quantity_List;
    private List<String> cart_subtotal_List;
    private List<String> cart_img_List;
    private List<String> cart_comment_List;
    private List<String> cart_href_List;
    private List<String> cart_website_mms_memo_List;
    private List<String> cart_website_buy_List;
    private List<String> cart_cart_id_List;
    /**
     * One flag per row, all false after parsing. Only rows set to true are sent as cart_id_arr
     * entries when totals are recalculated.
     */
    private List<Boolean> cart_item_check_List;
    private List<Boolean> cart_header_check_List;
    private List<String> cart_header_List;
    private List<String> cart_end_List;
    private List<String> cart_categorypath_List;
    private List<String> cart_categoryidpath_List;
    private List<String> cart_itemcode_List;
    private List<String> cart_exchange_rate_JPY_List;
    private List<String> cart_item_seller_List;
    private List<String> cart_event_rakuten_url_List;
    private List<String> cart_event_rakuten_text_List;
    private List<String> cart_event_discount_percent_List;
    private List<String> cart_event_discount_set_List;
    //mercari
    private List<String> cart_event_mercari_boolean_List;
    /**
     * Row-aligned with cart_event_mercari_boolean_List. When the boolean is "false" these hold "".
     */
    private List<String> cart_event_mercari_limit_List;
    private List<String> cart_event_mercari_threshold_List;
    private List<String> cart_event_mercari_percent_List;
    private List<String> cart_event_rakuma_boolean_List;
    private List<String> cart_event_rakuma_url_List;
    private List<String> cart_event_rakuma_type_List;
    private List<String> cart_event_rakuma_title_List;
    /**
     * Filled from discountTagList entries whose eventType does not contain "cooperation". Those
     * that do contain it go to the rakuma lists.
     */
    private List<String> cart_mercari_discount_url_List;
    private List<String> cart_mercari_discount_title_List;
    private List<String> cart_mercari_discount_type_List;

    private String edit_price, edit_quantity;

    private static String QNA_URL = BaseConfig.getDomain() + "/app/jpshopping/qna.php";
    private static String ZERO_CARD_URL = BaseConfig.getDomain() + "/config/apis/class/zero_card/zero_card_display.php";
    private Handler mHandler;

    private String id;

    /**
     * Appends to the existing lists without clearing them, so callers clear and re-initialise
     * first, as the zero-card reload does. A JSONException stops parsing where it happens. Lists
     * keep whatever was appended before that point, and the adapter is not rebuilt.
     */
    private void parseCartJson(String response) {
        try {
            JSONObject json = new JSONObject(response);

            if (json.has("parms")) {
                JSONArray array = new JSONArray(json.getString("parms"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);

                    // Each "parms" entry is one group whose rows are expanded "count" times.
                    // "count" must parse as an int, and a count of 0 adds no rows.
                    int count = Integer.valueOf(obj.getString("count"));

                    for(int a=0 ; a < count ;a++){
                        cart_host_List.add(obj.getString("host"));
                        cart_seller_List.add(obj.getString("seller"));
                        cart_totallyJPY_List.add(obj.getString("totallyJPY"));
                        cart_totallyNTD_List.add(obj.getString("totallyNTD"));
                        cart_id_List.add(obj.getString("id"));
                        cart_website_mms_memo_List.add(obj.getString("website_mms_memo"));
                        cart_website_buy_List.add(obj.getString("website_buy"));
                        cart_count_List.add(""+count);
                        cart_exchange_rate_JPY_List.add(obj.getString("exchange_rate_JPY"));
                        // Both check flags start false for every new row.
                        cart_item_check_List.add(false);
                        cart_header_check_List.add(false);

                        if(obj.has("event_link")){
                            cart_event_rakuten_url_List.add(obj.getString("event_link"));
                            cart_event_rakuten_text_List.add(obj.getString("discount_msg"));

                        }else{
                            cart_event_rakuten_url_List.add("");
                            cart_event_rakuten_text_List.add("");
                        }

                        if (obj.has("discount_percent")) {
                            cart_event_discount_percent_List.add(obj.getString("discount_percent"));
                        } else {
                            cart_event_discount_percent_List.add("");
                        }
                        if (obj.has("discount_set")) {
                            cart_event_discount_set_List.add(obj.getString("discount_set"));
                        } else {
                            cart_event_discount_set_List.add("");
                        }

                        //mercari
                        if (obj.has("cooperationSeller")) {
                            // getString returns the text "null" for a JSON null, so a null or
                            // empty cooperationSeller is treated as "no cooperation discount".
                            if (obj.getString("cooperationSeller").length() > 0 && !obj.getString("cooperationSeller").equals("null")) {
                                JSONObject cooperationSellerObj = new JSONObject(obj.getString("cooperationSeller"));
                                cart_event_mercari_boolean_List.add("true");
                                cart_event_mercari_limit_List.add(cooperationSellerObj.getString("maxDiscount"));
                                cart_event_mercari_percent_List.add(cooperationSellerObj.getString("discountPercent"));
                                // The threshold is always "0" when a cooperation seller is
                                // present.
                                cart_event_mercari_threshold_List.add("0");
                            }else {
                                cart_event_mercari_boolean_List.add("false");
                                cart_event_mercari_limit_List.add("");
                                cart_event_mercari_percent_List.add("");
                                cart_event_mercari_threshold_List.add("");
                            }
                        }else {
                            cart_event_mercari_boolean_List.add("false");
                            cart_event_mercari_limit_List.add("");
                            cart_event_mercari_percent_List.add("");
                            cart_event_mercari_threshold_List.add("");

                        }

                        if (obj.has("discountTagList")) {
                            // The raw text "[]" has length 2, so an empty tag array takes the same
                            // placeholder path as a missing one.
                            if (obj.getString("discountTagList").length() > 2) {

                                Boolean tmp_mercari_discount = false;
                                Boolean tmp_rakuma_discount = false;
                                JSONArray discountTagListArray = new JSONArray(obj.getString("discountTagList"));
                                for (int b = 0; b < discountTagListArray.length(); b++) {

                                    if (discountTagListArray.getJSONObject(b).getString("eventType").contains("cooperation")) {
                                        //rakuma
                                        cart_event_rakuma_boolean_List.add("true");
                                        cart_event_rakuma_title_List.add(discountTagListArray.getJSONObject(b).getString("title"));
                                        cart_event_rakuma_url_List.add(discountTagListArray.getJSONObject(b).getString("eventUrl"));
                                        cart_event_rakuma_type_List.add(discountTagListArray.getJSONObject(b).getString("eventType"));
                                        tmp_rakuma_discount = true;
                                    } else {
                                        //mercari
                                        cart_mercari_discount_title_List.add(discountTagListArray.getJSONObject(b).getString("title"));
                                        cart_mercari_discount_url_List.add(discountTagListArray.getJSONObject(b).getString("eventUrl"));
                                        cart_mercari_discount_type_List.add(discountTagListArray.getJSONObject(b).getString("eventType"));

                                        tmp_mercari_discount = true;
                                    }

                                }
                                // Placeholders keep the mercari discount lists row-aligned when no
                                // non-cooperation tag was seen.
                                if (!tmp_mercari_discount) {
                                    cart_mercari_discount_title_List.add("");
                                    cart_mercari_discount_url_List.add("");
                                    cart_mercari_discount_type_List.add("");
                                }

                                if (!tmp_rakuma_discount) {
                                    cart_event_rakuma_boolean_List.add("false");
                                    cart_event_rakuma_url_List.add("");
                                    cart_event_rakuma_type_List.add("");
                                    cart_event_rakuma_title_List.add("");
                                }
                            }else{
                                cart_mercari_discount_title_List.add("");
                                cart_mercari_discount_url_List.add("");
                                cart_mercari_discount_type_List.add("");
                                cart_event_rakuma_boolean_List.add("false");
                                cart_event_rakuma_url_List.add("");
                                cart_event_rakuma_type_List.add("");
                                cart_event_rakuma_title_List.add("");
                            }
                        }else {
                            cart_mercari_discount_title_List.add("");
                            cart_mercari_discount_url_List.add("");
                            cart_mercari_discount_type_List.add("");
                            cart_event_rakuma_boolean_List.add("false");
                            cart_event_rakuma_url_List.add("");
                            cart_event_rakuma_type_List.add("");
                            cart_event_rakuma_title_List.add("");
                        }


                        // Header flag marks the first row of a group and end flag marks the last.
                        // For count 3: header is 1,0,0 and end is 0,0,1. For count 1 the row is
                        // both header and end.
                        if (a == 0) {
                            cart_header_List.add("1");
                        } else {
                            cart_header_List.add("0");
                        }

                        int tmp = a + 1 ;

                        if(tmp==count){
                            cart_end_List.add("1");
                        }else {
                            cart_end_List.add("0");
                        }
                    }
                }
            }


            // "items" is an array of arrays, one inner array per group. Flattening them in order
            // must produce rows in the same order and number as the "parms" expansion above, or
            // the parallel lists pair rows with the wrong group.
            if (json.has("items")) {
                JSONArray array = new JSONArray(json.getString("items"));
                for (int i = 0; i < array.length(); i++) {
                    JSONArray array_2 = new JSONArray(array.getString(i));

                    for (int j = 0; j < array_2.length(); j++) {
                        JSONObject obj_2 = new JSONObject(array_2.get(j).toString());

                        cart_cart_id_List.add(obj_2.getString("cart_id"));
                        cart_href_List.add(obj_2.getString("href"));
                        cart_url_List.add(obj_2.getString("url"));
                        cart_spec_List.add(obj_2.getString("spec"));
                        cart_title_List.add(obj_2.getString("title"));
                        cart_unit_price_List.add(obj_2.getString("unit_price"));
                        cart_quantity_List.add(obj_2.getString("quantity"));
                        cart_subtotal_List.add(obj_2.getString("subtotal"));
                        cart_comment_List.add(obj_2.getString("comment"));
                        cart_item_seller_List.add(obj_2.getString("seller"));

                        if(obj_2.getString("img").contains("http")){
                            cart_img_List.add(obj_2.getString("img"));
                        }else{
                            cart_img_List.add("https://" + obj_2.getString("img"));
                        }

                        if (obj_2.has("categorypath")) {
                            cart_categorypath_List.add(obj_2.getString("categorypath"));
                        } else {
                            cart_categorypath_List.add("");
                        }

                        if (obj_2.has("categoryidpath")) {
                            cart_categoryidpath_List.add(obj_2.getString("categoryidpath"));
                        } else {
                            cart_categoryidpath_List.add("");
                        }

                        if (obj_2.has("itemcode")) {
                            cart_itemcode_List.add(obj_2.getString("itemcode"));
                        } else {
                            cart_itemcode_List.add("");
                        }

                        if (obj_2.has("url_original")) {
                            cart_url_original_List.add(obj_2.getString("url_original"));
                        } else {
                            cart_url_original_List.add("");
                        }

                    }
                }

                // The adapter is only built when "items" has at least one group. An empty cart
                // leaves the previous adapter in place.
                if(array.length()>0){
                    setCartRecyclerView();
                }
            }

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private RecyclerView cart_recyclerView;
    private RecyclerView.Adapter cart_recyclerAdapter;
    private LinearLayoutManager cart_mLayoutManager;

    /**
     * The adapter only receives the title list. The scroll listener updates FAB visibility on
     * every vertical scroll change.
     */
    private void setCartRecyclerView() {
        // use a linear layout manager
        cart_mLayoutManager = new LinearLayoutManager(this);
        cart_recyclerView.setLayoutManager(cart_mLayoutManager);

        // specify an adapter
        cart_recyclerAdapter = new RecyclerViewAdapter_Cart(cart_title_List);
        cart_recyclerView.setAdapter(cart_recyclerAdapter);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });
    }


    private TextView cart_total_tw, cart_total_jp, cart_total_jp_ori, cart_total_jp_ori2;
    private TelnotorDialog progressDialog2;
    private NestedScrollView nestedScrollView;

    final DecimalFormat mDecimalFormat;

    /**
     * original_price is the JPY total before discounts. The struck-through copy is shown only when
     * the server's totalJPY differs from it.
     */
    private void setCartUpdatePrice(int original_price) {
        // Reuses a loading dialog that is already showing instead of stacking a second one. The
        // dialog is not cancelable, so every response path must dismiss it.
        if (progressDialog2 == null || !progressDialog2.isShowing()) {
            progressDialog2 = new TelnotorDialog(this);
            progressDialog2.show();
            progressDialog2.setCancelable(false);
        }

        StringRequest sr = new StringRequest(Request.Method.POST, QNA_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Cart Amount :  " + response);

                BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);

                try {
                    JSONObject json = new JSONObject(response);

                    if (json.has("totalNTD")) {
                        cart_total_tw.setText(getString(R.string.category_nt) + " " + mDecimalFormat.format(Double.parseDouble(json.getString("totalNTD"))) + getString(R.string.category_nt_dollar));
                    }
                    if (json.has("totalJPY")) {
                        cart_total_jp.setText(mDecimalFormat.format(Double.parseDouble(json.getString("totalJPY"))) + getString(R.string.category_nt_dollar_jp));

                        //original price
                        if(original_price != Integer.valueOf(json.getString("totalJPY"))){
                            cart_total_jp_ori.setText(""+mDecimalFormat.format(original_price) + getString(R.string.category_nt_dollar_jp));
                            // setFlags replaces all paint flags rather than adding strike-through
                            // to them.
                            cart_total_jp_ori.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            cart_total_jp_ori2.setText(""+mDecimalFormat.format(original_price) + getString(R.string.category_nt_dollar_jp));
                            cart_total_jp_ori2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                            String tmp_1 = "" + original_price;

                            // These are raw digit counts, not formatted widths. For example,
                            // "10000000" has 8 characters, so the alternative view ori2 is used
                            // instead of ori.
                            if(json.getString("totalJPY").length()>7 || tmp_1.length()>7){
                                cart_total_jp_ori.setVisibility(View.GONE);
                                cart_total_jp_ori2.setVisibility(View.VISIBLE);
                            }else{
                                cart_total_jp_ori.setVisibility(View.VISIBLE);
                                cart_total_jp_ori2.setVisibility(View.GONE);
                            }

                            Log.i("telnotor_debug", "cart_total_jp_ori :" + cart_total_jp_ori.getWidth());
                            Log.i("telnotor_debug", "cart_total_jp_ori2 :" + cart_total_jp_ori2.getWidth());
                        }else{
                            cart_total_jp_ori.setVisibility(View.GONE);
                            cart_total_jp_ori2.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                }
                progressDialog2.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

                Toast.makeText(JpItemFunctionActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                progressDialog2.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();

                params.put("action", "calOrderAmount");
                params.put("id", id);
                // The key "tokon" is what the endpoint receives and must stay spelled this way.
                params.put("tokon", BaseConfig.getDate());

                if (cart_item_check_List != null && cart_item_check_List.size() > 0) {
                    List<String> ord_cart_id_List = new ArrayList<String>();
                    List<String> order_id_List = new ArrayList<String>();
                    List<String> spec_List = new ArrayList<String>();

                    // collect the cart ids of the checked items
                    for (int a = 0; a < cart_item_check_List.size(); a++) {
                        if (cart_item_check_List.get(a)) {
                            // Relies on cart_item_check_List and cart_cart_id_List having the same
                            // row indices.
                            ord_cart_id_List.add(cart_cart_id_List.get(a));
                        }
                    }

                    if (ord_cart_id_List.size() > 0) {
                        for (int a = 0; a < ord_cart_id_List.size(); a++) {
                            // Checked ids are sent as form keys cart_id_arr[0], cart_id_arr[1] and
                            // so on, renumbered from 0 in row order. Unchecked rows leave no gaps.
                            params.put("cart_id_arr[" + a + "]", "" + ord_cart_id_List.get(a));
                        }
                    }

                }

                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(QNA_URL, params.toString());

                return params;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(this);
        // 30-second timeout, Volley's default retry count, and a backoff multiplier of 1.0, so
        // retries keep the same timeout.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(sr);
    }

    /**
     * position indexes cart_cart_id_List. edit_price and edit_quantity must be non-null. An empty
     * string leaves that field out of the update, so only edited fields are sent.
     */
    private void setCartUpdateItem(final int position) {
        if (progressDialog2 == null || !progressDialog2.isShowing()) {
            progressDialog2 = new TelnotorDialog(this);
            progressDialog2.show();
            progressDialog2.setCancelable(false);
        }

        // The selection state is captured when the call is made, not when the response arrives.
        Boolean cart_select = false;
        for (int a = 0; a < cart_item_check_List.size(); a++) {
            if (cart_item_check_List.get(a))
                cart_select = true;
        }

        final Boolean finalCart_select = cart_select;
        StringRequest sr = new StringRequest(Request.Method.POST, QNA_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Item :  " + response);

                BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);

                try {
                    JSONObject json = new JSONObject(response);
                    // An error_code of "0" means the update succeeded. Any other code shows the
                    // server's error_msg.
                    if (json.getString("error_code").equals("0")) {
                        mHandler.sendEmptyMessage(3);
                    } else {
                        Toast.makeText(JpItemFunctionActivity.this, json.getString("error_msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }

                // When any row is checked, the non-cancelable dialog is not dismissed here. It
                // stays up until a later step dismisses it.
                if (!finalCart_select)
                    progressDialog2.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

                Toast.makeText(JpItemFunctionActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                progressDialog2.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("action", "cart_update");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());
                params.put("cart_id", cart_cart_id_List.get(position));
                if (!edit_price.equals("")) {
                    params.put("unit_price", edit_price);
                }
                if (!edit_quantity.equals("")) {
                    params.put("quantity", edit_quantity);
                }

                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(QNA_URL, params.toString());

                return params;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(this);
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(sr);
    }

    /**
     * Checks the result of a zero-card payment for order_id. The loading dialog is local to this
     * call and is dismissed on both success and error.
     */
    private void getZeroCardCheckDataInfo(String order_id) {
        //loading
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest r = new StringRequest(Request.Method.GET, ZERO_CARD_URL + "?order_id=" + order_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Zero Card Pay :  " + response);

                try {
                    JSONObject myResponse = new JSONObject(response);
                    // A code of "0" means the payment went through. Any other code shows the
                    // server's "msg" after the hint text.
                    if (myResponse.getString("code").equals("0")) {
                        Toast.makeText(JpItemFunctionActivity.this, "" + getString(R.string.zero_card_hint10), Toast.LENGTH_LONG).show();

                        if (checkLogin()) {
                            // The lists are cleared and re-initialised before refetching, because
                            // parseCartJson only appends.
                            clearCartData();
                            initCartData();
                            getCartDataInfo();
                            getCountDataInfo();

                            reload_cart = false;
                        }
                        // Runs after any successful payment, whether or not the user is logged in.
                        getEzwayCheckDataInfo();
                    } else {
                        Toast.makeText(JpItemFunctionActivity.this, getString(R.string.zero_card_hint5) + myResponse.get("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                Toast.makeText(JpItemFunctionActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        RequestQueue queue = Volley.newRequestQueue(this);
        r.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1.0f));
        queue.add(r);

        // The flag is cleared as soon as the request is queued, before any response. A failed
        // check therefore still leaves ZERO_CARD_CHECK false. Mode 0 is MODE_PRIVATE.
        SharedPreferences settings = getSharedPreferences("TELNOTOR", 0);
        settings.edit()
                .putBoolean("ZERO_CARD_CHECK", false)
                .apply();
    }

}
