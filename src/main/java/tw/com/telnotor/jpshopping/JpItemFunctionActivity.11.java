package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NavigationBarUtillity;

/**
 * Holds the watchlist, cart and order-tab rows as parallel string lists, one list per field. Index
 * i in every list of a group describes the same row. Any add or remove must touch every list of
 * that group, or later rows pair fields from different items.
 */
public class JpItemFunctionActivity extends AppCompatActivity {

    /**
     * Built once when the class loads. A domain change in BaseConfig after that point is not seen
     * by QNA_URL or ORDER_URL.
     */
    private static String QNA_URL = BaseConfig.getDomain() + "/app/jpshopping/qna.php";
    private static String ORDER_URL = BaseConfig.getDomain() + "/app/jpshopping/order.php";
    private Dialog dialog;
    private int page;
    private String sort;
    private String order;
    private String id;

    private RecyclerView.Adapter recyclerAdapter;

    /**
     * Watchlist group. Indexes here line up with the position values that setCartFunctionInfo
     * receives for watchlist actions.
     */
    private List<String> href_List;
    private List<String> url_List;
    private List<String> seller_List;
    private List<String> img_List;
    private List<String> spec_List;
    private List<String> title_List;
    private List<String> categoryidpath_List;
    private List<String> categorypath_List;
    private List<String> unit_price_List;
    private List<String> priceTw_List;
    private List<String> quantity_List;
    private List<String> host_List;
    private List<String> itemcode_List;
    private List<String> url_original_List;
    private List<String> w_id_List;
    private String edit_spec;

    private RecyclerView.Adapter cart_recyclerAdapter;
    /**
     * Cart group. Indexes line up with the position values used by the cart_update, cart_delete
     * and watchlist_add actions.
     */
    private List<String> cart_href_List;
    private List<String> cart_url_original_List;
    private List<String> cart_img_List;
    private List<String> cart_title_List;
    private List<String> cart_categorypath_List;
    private List<String> cart_categoryidpath_List;
    private List<String> cart_unit_price_List;
    private List<String> cart_quantity_List;
    private List<String> cart_spec_List;
    private List<String> cart_comment_List;
    private List<String> cart_cart_id_List;
    private String cart_edit_spec;
    private String cart_edit_comment;

    /**
     * Chooses the lists an order_cancel success removes from: 0 for the tracking lists, 1 for the
     * return lists. Any other value removes nothing.
     */
    private int b_in;
    private List<String> track_order_id_List;
    private List<String> track_order_encode_id_List;
    private List<String> track_img_List;
    private List<String> track_exchange_rate_List;
    private List<String> track_goods_price_List;
    private List<String> track_goods_price_tw_List;
    private List<String> track_count_List;
    private List<String> track_host_List;
    private List<String> track_seller_List;
    private List<String> track_state_List;
    private List<String> track_state_msg_List;
    private List<String> track_modifiable_List;
    private List<String> track_verified_datetime_List;
    private List<String> track_finishTime_List;
    /**
     * Sent as order_encode_id by order_cancel and buy_operate. A null value goes out as the text
     * "null" because it is concatenated with "".
     */
    private String order_encode_id;
    /**
     * Each order tab keeps its own page counter. order_list sends the one that matches state and
     * isCancel.
     */
    private int track_page;

    private List<String> return_order_id_List;
    private List<String> return_order_encode_id_List;
    private List<String> return_img_List;
    private List<String> return_exchange_rate_List;
    private List<String> return_goods_price_List;
    private List<String> return_goods_price_tw_List;
    private List<String> return_count_List;
    private List<String> return_host_List;
    private List<String> return_seller_List;
    private List<String> return_state_List;
    private List<String> return_state_msg_List;
    private List<String> return_modifiable_List;
    private List<String> return_verified_datetime_List;
    private int return_page;

    private List<String> cancel_order_id_List;
    private List<String> cancel_order_encode_id_List;
    private List<String> cancel_img_List;
    private List<String> cancel_exchange_rate_List;
    private List<String> cancel_goods_price_List;
    private List<String> cancel_goods_price_tw_List;
    private List<String> cancel_count_List;
    private List<String> cancel_host_List;
    private List<String> cancel_seller_List;
    private List<String> cancel_state_List;
    private List<String> cancel_state_msg_List;
    private List<String> cancel_modifiable_List;
    private List<String> cancel_verified_datetime_List;
    private int cancel_page;

    private int done_page;

    /** Posts a watchlist or cart action to the Q&A endpoint and updates the lists on success. */
    private void setCartFunctionInfo(String functionName, final int position) {

        // Shown before the request and dismissed in both listeners. A caught JSONException falls
        // through to the dismiss at the end of onResponse.
        final TelnotorDialog progressDialog;
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                QNA_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response JpWatchlist :  " + response);
                        // Runs on every response before branching, including responses that later
                        // fail to parse.
                        BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);

                        if (functionName.equals("watch_list")) {
                            parseWatchlistJson(response);
                        } else if (functionName.equals("watchlist_delete")) {
                            try {
                                JSONObject object = new JSONObject(response);

                                // error_code is compared as a string. A missing key throws
                                // JSONException, which is only logged, so the user sees no message
                                // and the lists stay unchanged.
                                if (object.getString("error_code").equals("0")) {

                                    // The same index is removed from every watchlist list to keep
                                    // them aligned. The list view is refreshed only after all
                                    // removals.
                                    href_List.remove(position);
                                    url_List.remove(position);
                                    seller_List.remove(position);
                                    img_List.remove(position);
                                    spec_List.remove(position);
                                    title_List.remove(position);
                                    unit_price_List.remove(position);
                                    priceTw_List.remove(position);
                                    quantity_List.remove(position);
                                    host_List.remove(position);
                                    w_id_List.remove(position);
									categorypath_List.remove(position);
                                    categoryidpath_List.remove(position);
                                    itemcode_List.remove(position);
                                    url_original_List.remove(position);

                                    deleteRecyclerView();
                                    getCountDataInfo();
                                } else {
                                    Toast.makeText(JpItemFunctionActivity.this, object.getString("error_msg"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException j) {
                                Log.i("telnotor_debug", "JSONException :  " + j);
                            }
                        } else if (functionName.equals("cart_add")) {

                            try {
                                JSONObject object = new JSONObject(response);

                                if (object.getString("error_code").equals("0")) {

                                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                                    dialog.setContentView(R.layout.need_login_dialog);
                                    // Color 0 is fully transparent, so only the layout's own
                                    // drawing shows around the dialog content.
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    ((TextView) dialog.findViewById(R.id.login_alert)).setText(getString(R.string.jp_shopping_add_cart));
                                    ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                                    dialog.show();
                                    RelativeLayout bid_btn2 = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                                    bid_btn2.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    // Counts and the navigation bar are refreshed only when the
                                    // add succeeded.
                                    getCountDataInfo();
                                    new NavigationBarUtillity(JpItemFunctionActivity.this, 4);
                                } else {

                                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                                    dialog.setContentView(R.layout.need_login_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    ((TextView) dialog.findViewById(R.id.login_alert)).setText(object.getString("error_msg"));
                                    ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                                    dialog.show();
                                    RelativeLayout bid_btn2 = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                                    bid_btn2.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            } catch (JSONException j) {
                                Log.i("telnotor_debug", "JSONException :  " + j);
                            }
                        } else if (functionName.equals("watchlist_update")) {
                            try {
                                JSONObject object = new JSONObject(response);

                                if (object.getString("error_code").equals("0")) {

                                    Toast.makeText(JpItemFunctionActivity.this, getString(R.string.jpshopping_cart_hint11), Toast.LENGTH_LONG).show();
                                    // Only the local row is patched, so edit_spec must still hold
                                    // the value getParams sent when this response arrives.
                                    spec_List.set(position, edit_spec);
                                    recyclerAdapter.notifyItemChanged(position);
                                } else {
                                    Toast.makeText(JpItemFunctionActivity.this, object.getString("error_msg"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException j) {
                                Log.i("telnotor_debug", "JSONException :  " + j);
                            }
                        } else if (functionName.equals("cart_delete")) {
                            try {
                                JSONObject object = new JSONObject(response);

                                if (object.getString("error_code").equals("0")) {

                                    // The whole cart is reloaded from the server rather than
                                    // removing one index, so position does not touch the cart
                                    // lists here.
                                    clearCartData();
                                    initCartData();

                                    getCartDataInfo();
                                    getCountDataInfo();
                                    new NavigationBarUtillity(JpItemFunctionActivity.this, 4);
                                } else {
                                    Toast.makeText(JpItemFunctionActivity.this, object.getString("error_msg"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException j) {
                                Log.i("telnotor_debug", "JSONException :  " + j);
                            }
                        } else if (functionName.equals("cart_update")) {
                            try {
                                JSONObject object = new JSONObject(response);

                                if (object.getString("error_code").equals("0")) {

                                    Toast.makeText(JpItemFunctionActivity.this, getString(R.string.jpshopping_cart_hint11), Toast.LENGTH_LONG).show();

                                    // Same precedence as getParams: spec wins when both are
                                    // non-empty, and the comment is then neither sent nor stored.
                                    // Both fields are read again at response time, so they must
                                    // not change while the request is in flight.
                                    if (cart_edit_spec.length() > 0) {
                                        cart_spec_List.set(position, cart_edit_spec);
                                    } else if (cart_edit_comment.length() > 0) {
                                        cart_comment_List.set(position, cart_edit_comment);
                                    }

                                    cart_recyclerAdapter.notifyItemChanged(position);
                                } else {
                                    Toast.makeText(JpItemFunctionActivity.this, object.getString("error_msg"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException j) {
                                Log.i("telnotor_debug", "JSONException :  " + j);
                            }
                        } else if (functionName.equals("watchlist_add")) {
                            try {
                                JSONObject object = new JSONObject(response);

                                // On success a second request starts for the same position. That
                                // request shows its own progress dialog, while this one is
                                // dismissed at the end of onResponse before the delete finishes.
                                if (object.getString("error_code").equals("0")) {

                                    // moved to the watchlist, so remove it from the cart
                                    setCartFunctionInfo("cart_delete", position);

                                } else {
                                    Toast.makeText(JpItemFunctionActivity.this, object.getString("error_msg"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException j) {
                                Log.i("telnotor_debug", "JSONException :  " + j);
                            }
                        }

                        // Reached for every functionName, including unknown ones, which leave all
                        // lists untouched.
                        progressDialog.dismiss();

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when the request is sent, so position, the edit fields
                // and the lists are read then, not when setCartFunctionInfo was called. A list
                // changed in between shifts which row is posted.
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", functionName);
                params.put("id", id);

                if (functionName.equals("watch_list")) {

                    params.put("page", "" + page);
                    // String concatenation turns a null sort or order into the text "null".
                    params.put("sort", "" + sort);
                    params.put("order", "" + order);
                } else if (functionName.equals("watchlist_delete")) {

                    params.put("watchlist_id", w_id_List.get(position));
                } else if (functionName.equals("cart_add")) {

                    // An empty url falls back to url_original for the same row.
                    if (url_List.get(position).length() > 0) {
                        params.put("url", url_List.get(position));
                    } else {
                        params.put("url", url_original_List.get(position));
                    }

                    params.put("title", title_List.get(position));
                    params.put("img", img_List.get(position));
                    params.put("href", href_List.get(position));
                    params.put("unit_price", unit_price_List.get(position));
                    params.put("quantity", quantity_List.get(position));
                    params.put("spec", spec_List.get(position));
                    params.put("seller", seller_List.get(position));
                    params.put("categorypath", categorypath_List.get(position));
                    params.put("categoryidpath", categoryidpath_List.get(position));

                } else if (functionName.equals("watchlist_update")) {

                    params.put("w_id", w_id_List.get(position));
                    params.put("spec", edit_spec);
                } else if (functionName.equals("cart_delete")) {

                    params.put("cart_id", cart_cart_id_List.get(position));
                } else if (functionName.equals("cart_update")) {

                    params.put("cart_id", cart_cart_id_List.get(position));

                    // Spec takes precedence. If both are empty, only action, id, cart_id and tokon
                    // are sent.
                    if (cart_edit_spec.length() > 0) {
                        params.put("spec", cart_edit_spec);
                    } else if (cart_edit_comment.length() > 0) {
                        params.put("comment", cart_edit_comment);
                    }
                } else if (functionName.equals("watchlist_add")) {

                    // Built from the cart group, so position must index the cart lists here, not
                    // the watchlist lists.
                    params.put("url", cart_url_original_List.get(position));
                    params.put("title", cart_title_List.get(position));
                    params.put("img", cart_img_List.get(position));
                    params.put("href", cart_href_List.get(position));
                    params.put("unit_price", cart_unit_price_List.get(position));
                    params.put("quantity", cart_quantity_List.get(position));
                    params.put("categorypath", cart_categorypath_List.get(position));
                    params.put("categoryidpath", cart_categoryidpath_List.get(position));
                }

                // tokon is taken from BaseConfig.getDate() each time the parameters are built.
                String mString = BaseConfig.getDate();
                params.put("tokon", mString);

                // In test mode the full parameter map is passed to getPostManData before it is
                // returned.
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(QNA_URL, params.toString());
                }

                return params;
            }
        };
        // A new queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A 30000 ms timeout with one retry and the default backoff multiplier of 1 gives the
        // retry up to 60000 ms. A request can therefore run about 90 seconds before
        // onErrorResponse. A POST that timed out is sent a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts an order action to the order endpoint. For "order_list" the state and isCancel values
     * pick the list; for "order_cancel" and "buy_operate" the state value is the row to remove.
     */
    private void setFunctionInfo(final String functionName, final int state, final int isCancel) {

        final TelnotorDialog progressDialog;
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ORDER_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);
                        BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);

                        // Branch order matters. State 5 and state 4 match whatever isCancel is.
                        // State 0 with an isCancel other than 0 or 1 reaches no parser, and that
                        // response is dropped.
                        if (functionName.equals("order_list")) {
                            if (state == 0 && isCancel == 0) {
                                parseTrackJson(response);
                            } else if (state == 5) {
                                parseReturnJson(response);
                            } else if (state == 0 && isCancel == 1) {
                                parseCancelJson(response);
                            } else if (state == 4) {
                                parseDoneJson(response);
                            }
                        }

                        if (functionName.equals("order_cancel")) {
                            // b_in is read when the response arrives, not when the request was
                            // made.
                            if (b_in == 0) {
                                try {
                                    JSONObject object = new JSONObject(response);

                                    if (object.getString("error_code").equals("0")) {

                                        // state is a row index in this branch, not an order state.
                                        // The same index is removed from all fourteen tracking
                                        // lists so they stay aligned. The view is refreshed only
                                        // after every removal.
                                        track_order_id_List.remove(state);
                                        track_order_encode_id_List.remove(state);
                                        track_img_List.remove(state);
                                        track_exchange_rate_List.remove(state);
                                        track_goods_price_List.remove(state);
                                        track_goods_price_tw_List.remove(state);
                                        track_count_List.remove(state);
                                        track_host_List.remove(state);
                                        track_seller_List.remove(state);
                                        track_state_List.remove(state);
                                        track_state_msg_List.remove(state);
                                        track_modifiable_List.remove(state);
                                        track_verified_datetime_List.remove(state);
                                        track_finishTime_List.remove(state);

                                        deleteTrackRecyclerView();

                                    } else {
                                        Toast.makeText(JpItemFunctionActivity.this, object.getString("error_msg"), Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException j) {
                                    Log.i("telnotor_debug", "JSONException :  " + j);
                                }
                            } else if (b_in == 1) {
                                try {
                                    JSONObject object = new JSONObject(response);

                                    if (object.getString("error_code").equals("0")) {

                                        // The return group has thirteen lists and no finish-time
                                        // list. This block must stay in step with the return
                                        // fields declared above.
                                        return_order_id_List.remove(state);
                                        return_order_encode_id_List.remove(state);
                                        return_img_List.remove(state);
                                        return_exchange_rate_List.remove(state);
                                        return_goods_price_List.remove(state);
                                        return_goods_price_tw_List.remove(state);
                                        return_count_List.remove(state);
                                        return_host_List.remove(state);
                                        return_seller_List.remove(state);
                                        return_state_List.remove(state);
                                        return_state_msg_List.remove(state);
                                        return_modifiable_List.remove(state);
                                        return_verified_datetime_List.remove(state);

                                        deleteReturnRecyclerView();

                                    } else {
                                        Toast.makeText(JpItemFunctionActivity.this, object.getString("error_msg"), Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException j) {
                                    Log.i("telnotor_debug", "JSONException :  " + j);
                                }
                            }

                        }

                        if (functionName.equals("buy_operate")) {
                            try {
                                JSONObject object = new JSONObject(response);

                                if (object.getString("error_code").equals("0")) {

                                    // buy_operate always removes from the cancel lists, whatever
                                    // b_in holds.
                                    cancel_order_id_List.remove(state);
                                    cancel_order_encode_id_List.remove(state);
                                    cancel_img_List.remove(state);
                                    cancel_exchange_rate_List.remove(state);
                                    cancel_goods_price_List.remove(state);
                                    cancel_goods_price_tw_List.remove(state);
                                    cancel_count_List.remove(state);
                                    cancel_host_List.remove(state);
                                    cancel_seller_List.remove(state);
                                    cancel_state_List.remove(state);
                                    cancel_state_msg_List.remove(state);
                                    cancel_modifiable_List.remove(state);
                                    cancel_verified_datetime_List.remove(state);

                                    deleteCancelRecyclerView();

                                } else {
                                    Toast.makeText(JpItemFunctionActivity.this, object.getString("error_msg"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException j) {
                                Log.i("telnotor_debug", "JSONException :  " + j);
                            }
                        }

                        // Dismissed after all three action checks, which can each run because they
                        // are separate if statements rather than one chain.
                        progressDialog.dismiss();

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", functionName);
                params.put("id", id);
                // tokon is added before the action-specific keys for every action on this
                // endpoint.
                String mString = BaseConfig.getDate();
                params.put("tokon", mString);

                if (functionName.equals("order_list")) {

                    // track_page goes out under its own key on every order_list call, in addition
                    // to page.
                    params.put("track_page", "" + track_page);
                    params.put("state", "" + state);
                    params.put("isCancel", "" + isCancel);

                    // Same branch order as the response side, so the page sent matches the parser
                    // used. For example, state 4 with isCancel 1 sends done_page and is parsed as
                    // a done list.
                    if (state == 0 && isCancel == 0) {
                        params.put("page", "" + track_page);
                    } else if (state == 5) {
                        params.put("page", "" + return_page);
                    } else if (state == 0 && isCancel == 1) {
                        params.put("page", "" + cancel_page);
                    } else if (state == 4) {
                        params.put("page", "" + done_page);
                    }
                }

                if (functionName.equals("order_cancel")) {
                    // order_encode_id must already hold the value for the row at index state; the
                    // two are set separately.
                    params.put("order_encode_id", "" + order_encode_id);
                    Log.i("telnotor_debug", "order_encode_id :  " + order_encode_id);
                }

                if (functionName.equals("buy_operate")) {
                    params.put("order_encode_id", "" + order_encode_id);
                    // buy_operate always sends the same save value, with isCancel passed through
                    // from the caller.
                    params.put("save", "delete_cancel_order");
                    params.put("isCancel", "" + isCancel);
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(ORDER_URL, params.toString());
                }

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Same policy as the watchlist and cart requests: up to about 90 seconds, and a timed-out
        // POST is sent once more.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

}
