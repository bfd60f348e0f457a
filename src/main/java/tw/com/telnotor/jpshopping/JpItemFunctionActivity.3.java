package tw.com.telnotor.jpshopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.EPSoftKeyBoardListener;
import tw.com.telnotor.library.TelnotorDialog;

public class JpItemFunctionActivity extends AppCompatActivity {

    private FloatingActionButton fab;

    private ImageView imv_order_track, imv_order_check, imv_order_cancel, imv_watchlist, imv_compare, imv_qna, imv_done, imv_category, imv_seller, imv_cart;

    private TextView tv_order_track, tv_order_check, tv_order_cancel, tv_watchlist, tv_compare, tv_qna, tv_done, tv_category, tv_seller, tv_cart;

    private LinearLayout layout_order_track, layout_order_check, layout_order_cancel, layout_cart, layout_watchlist, layout_compare, layout_qna, layout_done, layout_category, layout_seller;

    private TextView search_bar_title;

    private RecyclerView recyclerView;

    private Handler mHandler;

    private RecyclerView cart_recyclerView;
    private RecyclerView.Adapter cart_recyclerAdapter;

    private FrameLayout frameLayout;
    private TextView cart_total_tw, cart_total_jp, cart_total_jp_ori, cart_total_jp_ori2;
    private RelativeLayout layout_buy;
    private CheckBox cb_select_all;

    private String id;

    private static String QNA_URL = BaseConfig.getDomain() + "/app/jpshopping/qna.php";

    private List<String> cart_cart_id_List, cart_href_List, cart_img_List, cart_title_List, cart_spec_List, cart_unit_price_List, cart_quantity_List, cart_subtotal_List, cart_exchange_rate_JPY_List, cart_seller_List, cart_host_List, cart_id_List, cart_totallyJPY_List, cart_totallyNTD_List, cart_website_buy_List, cart_website_mms_memo_List, cart_url_List, cart_comment_List, cart_categorypath_List, cart_categoryidpath_List, cart_itemcode_List, cart_header_List, cart_end_List, cart_count_List, cart_url_original_List, cart_event_rakuma_title_List;
    private List<String> cart_event_rakuma_url_List, cart_event_rakuma_type_List, cart_event_mercari_percent_List, cart_event_mercari_limit_List, cart_event_mercari_threshold_List, cart_event_rakuten_text_List, cart_event_discount_percent_List, cart_event_discount_set_List;
    private List<String> cart_mercari_discount_title_List, cart_mercari_discount_url_List, cart_mercari_discount_type_List, cart_event_rakuten_url_List, cart_item_seller_List;
    private List<String> cart_event_mercari_boolean_List, cart_event_rakuma_boolean_List;
    private List<Boolean> cart_item_check_List, cart_header_check_List;

    /**
     * Shows the cart panel and hides every other panel, then marks the cart tab as selected. Cart
     * data is loaded only when a login id is stored.
     */
    private void initCartView() {
        search_bar_title.setText(getString(R.string.jp_function_title));
        cart_recyclerView = layout_cart.findViewById(R.id.recyclerView);
        cart_recyclerView.setNestedScrollingEnabled(false);

        // Only the cart panel is made visible. Every other panel is set to GONE so they cannot
        // overlap in the shared frame.
        frameLayout.setVisibility(View.VISIBLE);
        layout_cart.setVisibility(View.VISIBLE);
        layout_order_track.setVisibility(View.GONE);
        layout_order_check.setVisibility(View.GONE);
        layout_order_cancel.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);

        // The cart tab gets the "select" icon and highlight colour. Every other tab is reset to
        // its default icon and text colour.
        imv_cart.setBackgroundResource(R.drawable.svg_shopping_cart_select);
        tv_cart.setTextColor(getResources().getColor(R.color.text_watchlist));

        imv_order_track.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_track.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_check.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_check.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_cancel.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_cancel.setTextColor(getResources().getColor(R.color.text_color));

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));

        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));

        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));

        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));

        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));

        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);//user
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));

        // Unchecking clears every row and header flag and makes the box unclickable. After that,
        // only a call that checks it makes it clickable again.
        cb_select_all.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb_select_all.setClickable(true);
                } else {
                    cb_select_all.setClickable(false);
                    Collections.fill(cart_item_check_List, false);
                    Collections.fill(cart_header_check_List, false);
                    // Message 1 is sent after both flag lists are filled, so the handler sees
                    // every row unchecked.
                    mHandler.sendEmptyMessage(1);
                }
            }
        });

        layout_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart lists are parallel: index i in each list describes the same row. The
                // selected ids, prices and quantities are collected in one pass so the three
                // extras stay aligned.
                if (cart_item_check_List != null && cart_item_check_List.size() > 0) {
                    ArrayList<String> chosen_cart_id = new ArrayList<String>();
                    ArrayList<String> chosen_unit_price = new ArrayList<String>();
                    ArrayList<String> chosen_quantity = new ArrayList<String>();
                    for (int i = 0; i < cart_item_check_List.size(); i++) {
                        if (cart_item_check_List.get(i)) {
                            chosen_cart_id.add(cart_cart_id_List.get(i));
                            chosen_unit_price.add(cart_unit_price_List.get(i));
                            chosen_quantity.add(cart_quantity_List.get(i));
                        }
                    }
                    // The order screen opens only when at least one row is checked. With nothing
                    // selected, the tap does nothing.
                    if (chosen_cart_id.size() > 0) {
                        Intent intent = new Intent(JpItemFunctionActivity.this, JpItemOrderActivity.class);
                        intent.putStringArrayListExtra("cart_id", chosen_cart_id);
                        intent.putStringArrayListExtra("unit_price", chosen_unit_price);
                        intent.putStringArrayListExtra("quantity", chosen_quantity);
                        startActivity(intent);
                    }
                }
            }
        });

        // Drop focus from the current input when the soft keyboard is hidden
        EPSoftKeyBoardListener.setListener(JpItemFunctionActivity.this, new EPSoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // getCurrentFocus() returns null when no view holds focus. The catch covers that
                // case without stopping the listener.
                try {
                    getCurrentFocus().clearFocus();
                } catch (Exception e) {
                    Log.i("telnotor_debug", "Exception :  " + e);
                }
            }
        });

        // checkLogin() also sets id, which getParams() sends with the request. It must run before
        // getCartDataInfo().
        if (checkLogin()) {
            // The old rows are cleared before initCartData() replaces the lists. This way the
            // adapter is told how many rows were removed.
            clearCartData();
            initCartData();
            getCartDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * Resets the select-all box and both totals to zero on every call. The lists are emptied only
     * when they already hold rows, so the first load skips that part.
     */
    @SuppressLint("SetTextI18n")
    private void clearCartData() {
        cb_select_all.setChecked(false);
        cart_total_jp_ori.setVisibility(View.GONE);
        cart_total_jp_ori2.setVisibility(View.GONE);
        cart_total_tw.setText(getString(R.string.category_nt) + " 0" + getString(R.string.category_nt_dollar));
        cart_total_jp.setText("0" + getString(R.string.category_nt_dollar_jp));

        if (cart_title_List != null && cart_title_List.size() > 0) {
            // The size is captured before clearing, because notifyItemRangeRemoved needs the old
            // row count. For example, with 5 rows it reports positions 0 to 4 as removed.
            int size = cart_title_List.size();
            cart_host_List.clear();
            cart_seller_List.clear();
            cart_totallyJPY_List.clear();
            cart_totallyNTD_List.clear();
            cart_id_List.clear();
            cart_website_mms_memo_List.clear();
            cart_website_buy_List.clear();
            cart_exchange_rate_JPY_List.clear();
            cart_cart_id_List.clear();
            cart_href_List.clear();
            cart_url_List.clear();
            cart_img_List.clear();
            cart_spec_List.clear();
            cart_title_List.clear();
            cart_unit_price_List.clear();
            cart_quantity_List.clear();
            cart_subtotal_List.clear();
            cart_comment_List.clear();
            cart_categorypath_List.clear();
            cart_categoryidpath_List.clear();
            cart_itemcode_List.clear();
            cart_header_List.clear();
            cart_end_List.clear();
            cart_count_List.clear();
            cart_url_original_List.clear();
            cart_event_rakuten_url_List.clear();
            cart_event_rakuten_text_List.clear();
            cart_event_discount_set_List.clear();
            cart_event_mercari_boolean_List.clear();
            cart_event_mercari_limit_List.clear();
            cart_event_mercari_percent_List.clear();
            cart_event_mercari_threshold_List.clear();
            cart_event_rakuma_boolean_List.clear();
            cart_event_rakuma_url_List.clear();
            cart_event_rakuma_type_List.clear();
            cart_event_rakuma_title_List.clear();
            cart_mercari_discount_title_List.clear();
            cart_mercari_discount_url_List.clear();
            cart_mercari_discount_type_List.clear();
            cart_item_check_List.clear();
            cart_header_check_List.clear();
            cart_item_seller_List.clear();
            cart_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Allocates a fresh, empty list for every cart column. Every list must be filled with one
     * entry per row so that the same index matches across them.
     */
    private void initCartData() {
        cart_host_List = new ArrayList<>();
        cart_seller_List = new ArrayList<>();
        cart_totallyJPY_List = new ArrayList<>();
        cart_totallyNTD_List = new ArrayList<>();
        cart_id_List = new ArrayList<>();
        cart_website_mms_memo_List = new ArrayList<>();
        cart_website_buy_List = new ArrayList<>();
        cart_exchange_rate_JPY_List = new ArrayList<>();

        cart_cart_id_List = new ArrayList<>();
        cart_href_List = new ArrayList<>();
        cart_url_List = new ArrayList<>();
        cart_img_List = new ArrayList<>();
        cart_spec_List = new ArrayList<>();
        cart_title_List = new ArrayList<>();
        cart_unit_price_List = new ArrayList<>();
        cart_quantity_List = new ArrayList<>();
        cart_subtotal_List = new ArrayList<>();
        cart_comment_List = new ArrayList<>();
        cart_categorypath_List = new ArrayList<>();
        cart_categoryidpath_List = new ArrayList<>();
        cart_itemcode_List = new ArrayList<>();
        cart_url_original_List = new ArrayList<>();

        cart_header_List = new ArrayList<>();
        cart_end_List = new ArrayList<>();
        cart_count_List = new ArrayList<>();

        cart_item_check_List = new ArrayList<>();
        cart_header_check_List = new ArrayList<>();
        cart_item_seller_List = new ArrayList<>();
        cart_event_rakuten_url_List = new ArrayList<>();
        cart_event_rakuten_text_List = new ArrayList<>();
        cart_event_discount_percent_List = new ArrayList<>();
        cart_event_discount_set_List = new ArrayList<>();
        cart_event_mercari_boolean_List = new ArrayList<>();
        cart_event_mercari_limit_List = new ArrayList<>();
        cart_event_mercari_percent_List = new ArrayList<>();
        cart_event_mercari_threshold_List = new ArrayList<>();

        cart_event_rakuma_boolean_List = new ArrayList<>();
        cart_event_rakuma_url_List = new ArrayList<>();
        cart_event_rakuma_type_List = new ArrayList<>();
        cart_event_rakuma_title_List = new ArrayList<>();
        cart_mercari_discount_title_List = new ArrayList<>();
        cart_mercari_discount_url_List = new ArrayList<>();
        cart_mercari_discount_type_List = new ArrayList<>();
    }

    /**
     * Posts action "cart_list" to QNA_URL with the stored id. A progress dialog is shown until a
     * response or error arrives.
     */
    private void getCartDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Cart :  " + response);
                        // The login check runs on the raw response before it is parsed.
                        BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);
                        parseCartJson(response);
                        // The dialog is dismissed in both the success and the error listener, so a
                        // failed request does not leave it on screen.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        Toast.makeText(JpItemFunctionActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "cart_list");
                params.put("id", id);
                // The value from BaseConfig.getDate() is sent under the key "tokon", spelled as
                // shown.
                params.put("tokon", BaseConfig.getDate());
                // The URL and parameters are logged only in test mode.
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + QNA_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        // Each call creates its own request queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The first attempt may wait up to 30000 ms. Retries and backoff use Volley's defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Reads the stored "ID" into the id field. A null value means no login: the user gets a toast
     * and the method returns false.
     */
    private Boolean checkLogin() {
        SharedPreferences sp = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
        id = sp.getString("ID", null);
        if (id != null) {//login
            return true;
        } else {
            Toast.makeText(JpItemFunctionActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * The button shows only past 1000. A value of exactly 1000 still hides it.
     */
    private void setFabVisibility(int y) {
        if (y > 1000) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }
}
