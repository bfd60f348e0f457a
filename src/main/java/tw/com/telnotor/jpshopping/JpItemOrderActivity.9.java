package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.CtbcWebviewActivity;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.FriendRecommend;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NewFriendRecommend;
import tw.com.telnotor.yahoo.AccountPersonalActivity;

/**
 * Order confirmation screen for Japan shopping: it sends the chosen cart items and options to the
 * server for card payment, zero-card installment, ezway checks and event banners. Every request is
 * a Volley POST whose result is handled on the main thread.
 */
public class JpItemOrderActivity extends AppCompatActivity {
    private static String ORDER_URL = BaseConfig.getDomain() + "/app/jpshopping/order.php";
    private static String ZERO_CARD_URL = BaseConfig.getDomain() + "/app/config/user_zero_card_list.php";
    private static String FRIEND_RECOMMEND_URL = BaseConfig.getDomain() + "/app/events/friend_recommend_reward/jpshopping/order_events_check.php";
    private static String MMS_CASHBACK_URL = BaseConfig.getDomain() + "/app/events/2024/jpshopping_mms_cashback2024.php";
    private static String CHECK_EZWAY_URL = BaseConfig.getDomain() + "/app/config/ezway_check.php";
    private static String CREDIT_CARD_URL = BaseConfig.getDomain() + "/app/mystatus/jpshopping/payment_detail.php";
    private ArrayList<String> cart_id_list, unit_price_list, quantity_list;
    private String id;
    private int all_total,zero_card_installment;
    private int use_reward=0;
    /**
     * coupon_id and pre_order have .length() called on them when a request is built, so they must
     * be non-null before either payment request is sent.
     */
    private String i_transport="",multipleShippingAgree="",partial = "",volume = "",repackage = "",coupon_id,pre_order,paymentToken,credit_card_fee;//extra parameter for JPshopping order
    private RadioButton pay_account;
    private List<String> cart_id_List;
    private Boolean have_friend_recommend, jpShoppingPreorder;
    private boolean isMercari;

    private LinearLayout linearLayout_friend;



    /**
     * Creates the card payment on the server and hands the returned token, orderId, checkCode and
     * payable to the card web view. On success this screen finishes, so Back from the web view
     * does not return to this order.
     */
    private void getCreditCardDataInfo() {
        final TelnotorDialog loadingDialog = new TelnotorDialog(this);
        loadingDialog.show();
        // The loading dialog cannot be cancelled, so the user cannot act again while the payment
        // is being created. Both listeners dismiss it.
        loadingDialog.setCancelable(false);

        StringRequest getRequest = new StringRequest(Request.Method.POST, CREDIT_CARD_URL, // String URL
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // the response carries payment credentials, so its body is not logged
                        Log.i("telnotor_debug", "response CreditCard received");
                        BaseConfig.checkNeedLoginNewJson(JpItemOrderActivity.this, response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("data")) {
                                // "data" and "details" are read with getString and parsed again,
                                // which works whether the server nests them as objects or as JSON
                                // text.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                JSONObject details = new JSONObject(data.getString("details"));

                                String token = details.getString("token");
                                String orderId = details.getString("orderId");
                                String checkCode = details.getString("checkCode");
                                String payable = details.getString("payable");

                                Intent intent = new Intent(JpItemOrderActivity.this, CtbcWebviewActivity.class);
                                intent.putExtra("token", token);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("checkCode", checkCode);
                                intent.putExtra("payable", payable);
                                intent.putExtra("isShoppingCart","1");

                                // If "data" is missing nothing is opened and only the dialog
                                // closes. The user stays on this screen with no message.
                                startActivity(intent);
                                finish();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        // The dismiss comes after the try/catch, so the dialog also closes when
                        // the response is not valid JSON.
                        loadingDialog.dismiss();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error handling
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        Toast.makeText(JpItemOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();
                params.put("action", "createPayment");
                params.put("id", "" + id);
                params.put("token", BaseConfig.getDate());

                JSONObject jsonParam = new JSONObject();
                try {
                    // The payment code is fixed for this card path. all_total goes out as
                    // "checkin" here, but as "total_pay" on the zero-card path.
                    jsonParam.put("payment", "4");
                    jsonParam.put("multipleShippingAgree", "" + multipleShippingAgree);
                    jsonParam.put("transportOverseaWay", "" + i_transport);
                    jsonParam.put("partial", "" + partial);
                    jsonParam.put("volume", "" + volume);
                    jsonParam.put("repackage", "" + repackage);
                    jsonParam.put("checkin", "" + all_total);
                    jsonParam.put("reward", "" + use_reward);
                    jsonParam.put("charge", "" + credit_card_fee);

                    // pre_order is only sent when preorder is on and the value is non-empty.
                    // Otherwise this path sends "0", while the zero-card path leaves the key out.
                    if (jpShoppingPreorder && pre_order.length() > 0) {
                        jsonParam.put("pre_order", "" + pre_order);
                    } else {
                        jsonParam.put("pre_order", "0");
                    }

                    // An empty coupon_id or "0" means no coupon, and then the key is left out.
                    if (coupon_id.length() > 0 && !coupon_id.equals("0")) {
                        jsonParam.put("usedCouponId", "" + coupon_id);
                    }

                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < cart_id_list.size(); i++) {
                        jsonArray.put(cart_id_list.get(i));
                    }

                    // Cart ids travel as a JSON array inside the "data" string here, not as
                    // indexed form fields.
                    jsonParam.put("id", jsonArray);

                    params.put("data", jsonParam.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The sorted and unsorted maps hold the same entries and differ only in iteration
                // order, which is also the order of fields in the form body.
                TreeMap<String, String> sortedMap = new TreeMap<String, String>(params);
                if (cart_id_list.size() > 1) {
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(CREDIT_CARD_URL, sortedMap.toString()); //for debug
                    }
                    return sortedMap;
                } else {
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(CREDIT_CARD_URL, params.toString()); // //for debug
                    }
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 30000 ms timeout with one retry. The 1.0 multiplier keeps the retry at 30000 ms, so the
        // error listener can fire about 60 s after sending.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(getRequest);
    }

    /**
     * Places the order with zero-card installment. On success the payment page opens through
     * ACTION_VIEW, and the order id is kept in preferences after this screen closes.
     */
    private void getZeroCardPayDataInfo() {

        final TelnotorDialog loadingDialog = new TelnotorDialog(this);
        loadingDialog.show();
        loadingDialog.setCancelable(false);

        StringRequest getRequest = new StringRequest(Request.Method.POST, ORDER_URL, // String URL
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Zero Card Pay :  " + response);
                        BaseConfig.checkNeedLogin(JpItemOrderActivity.this, response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Here error_code "0" means success. The verify call below treats
                            // "200" as success instead.
                            if (jsonObject.getString("error_code").equals("0")) {

                                String payment_url = jsonObject.getString("payment_url");
                                Intent browserIntent = new Intent();
                                browserIntent.setAction(Intent.ACTION_VIEW);
                                browserIntent.setData(Uri.parse(payment_url));
                                startActivity(browserIntent);

                                String order_id = jsonObject.getString("order_id");
                                // apply() writes asynchronously. The values still land after
                                // finish(), because the preferences object outlives the activity.
                                getSharedPreferences("TELNOTOR", 0)
                                        .edit()
                                        .putBoolean("ZERO_CARD_CHECK", true)
                                        .putString("ZERO_CARD_ORDER_ID", order_id)
                                        .apply();

                                // The static flag is raised before finish() so the cart screen
                                // sees it when it resumes.
                                JpItemFunctionActivity.reload_cart = true;

                                finish();

                            } else {
                                // The "" + turns error_msg into text whatever its JSON type. A
                                // missing error_msg throws here and is only logged.
                                Toast.makeText(JpItemOrderActivity.this, "" + jsonObject.get("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error handling
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        Toast.makeText(JpItemOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "t_pay1_zero");
                params.put("id", "" + id);
                params.put("i_transport", "" + i_transport);
                params.put("partial", "" + partial);
                params.put("volume", "" + volume);
                params.put("repackage", "" + repackage);
                params.put("reward", "" + use_reward);
                params.put("total_pay", "" + all_total);
                params.put("tokon", BaseConfig.getDate());
                // zero_card_installment is sent as is. Nothing here checks that it was chosen.
                params.put("installment", "" + zero_card_installment);
                params.put("multipleShippingAgree", "" + multipleShippingAgree);
                params.put("display_url", "letaoapp://");

                // Each item keeps its position in the key name, because sorting by key reorders
                // items by text. For example, cart_id[10] comes before cart_id[2].
                for (int i = 0; i < cart_id_list.size(); i++) {
                    params.put("cart_id[" + i + "]", "" + cart_id_list.get(i));
                    Log.i("telnotor_debug", "cart_id[" + i + "]" + cart_id_list.get(i));
                }

                if (coupon_id.length() > 0 && !coupon_id.equals("0")) {
                    params.put("coupon_id", "" + coupon_id);
                }

                if (jpShoppingPreorder && pre_order.length() > 0) {
                    params.put("pre_order", "" + pre_order);
                }

                if (isMercari) {
                    params.put("mercari_agree", "1");
                }

                // Sorting only changes the order of form fields. The content is identical to
                // params.
                Map<String, String> sortedMap = new TreeMap<String, String>(params);

                if (cart_id_list.size() > 1) {
                    if (BaseConfig.TEST_MODE) {
                        Log.i("telnotor_debug", "URL:" + ORDER_URL);
                        Log.i("telnotor_debug", "treeMap params:" + sortedMap);
                    }
                    return sortedMap;
                } else {
                    if (BaseConfig.TEST_MODE) {
                        Log.i("telnotor_debug", "URL:" + ORDER_URL);
                        Log.i("telnotor_debug", "params:" + params);
                    }
                    return params;
                }
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        getRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(getRequest);
    }

    /**
     * Checks whether the user may pay by zero card. The dialog here stays cancellable, and a
     * network error shows no message.
     */
    private void getZeroCardVerifyInfo() {
        final TelnotorDialog loadingDialog = new TelnotorDialog(this);
        loadingDialog.show();

        StringRequest getRequest = new StringRequest(Request.Method.POST, ZERO_CARD_URL, // String URL
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Bonus :  " + response);
                        BaseConfig.checkNeedLogin(JpItemOrderActivity.this, response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // "200" means verified. The screen restarts itself with the same cart,
                            // unit price and quantity lists, and any other state set on this
                            // instance is not carried over.
                            if (jsonObject.getString("error_code").equals("200")) {
                                Toast.makeText(JpItemOrderActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(JpItemOrderActivity.this, JpItemOrderActivity.class);
                                intent.putStringArrayListExtra("cart_id", cart_id_list);
                                intent.putStringArrayListExtra("unit_price", unit_price_list);
                                intent.putStringArrayListExtra("quantity", quantity_list);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(JpItemOrderActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                                // When verification fails, the selection falls back to the account
                                // payment option so an unverified zero-card choice is not left
                                // selected.
                                pay_account.setChecked(true);
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error handling
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        loadingDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "verify");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + ZERO_CARD_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        getRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(getRequest);
    }

    /**
     * Called after an order is placed. Every outcome except a non-"200" code ends this screen with
     * reload_cart set, and there is no loading dialog.
     */
    private void getEzwayCheckDataInfo(){
        // Request a string response from the provided URL.
        StringRequest getRequest = new StringRequest(Request.Method.POST, CHECK_EZWAY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug","response ezway :  "+response);
                        BaseConfig.checkNeedLoginNewJson(JpItemOrderActivity.this, response);
                        boolean alert=false;
                        try {

                            JSONObject jsonObject = new JSONObject(response);


                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            String code = data.getString("code");

                            // Any code other than "200" does nothing, so the screen stays open.
                            if (code.equals("200")){
                                JSONObject details = new JSONObject(data.getString("details"));
                                // alert is true only for the exact text "true". Any other value
                                // finishes the screen without the dialog.
                                alert= details.getString("alert").equals("true");


                                if (alert){

                                    try {
                                        final Dialog dialog = new Dialog(JpItemOrderActivity.this);
                                        dialog.setContentView(R.layout.ezway_dialog);
                                        // Colour 0 is fully transparent, so only the dialog
                                        // layout's own shape shows.
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                        dialog.show();
                                        // The dialog cannot be cancelled, so the user must pick
                                        // one of the two buttons, and both of them finish this
                                        // screen.
                                        dialog.setCancelable(false);

                                        RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);

                                        sure_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                Intent intent = new Intent(JpItemOrderActivity.this, AccountPersonalActivity.class);
                                                startActivity(intent);
                                                dialog.dismiss();
                                                JpItemFunctionActivity.reload_cart = true;
                                                finish();

                                            }
                                        });

                                        RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);

                                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                Intent intent = new Intent(JpItemOrderActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url",BaseConfig.getDomain() + "/help/index.php?page=282");
                                                startActivity(intent);
                                                dialog.dismiss();
                                                JpItemFunctionActivity.reload_cart = true;
                                                finish();

                                            }
                                        });



                                    }catch (Exception e){
                                        Log.i("telnotor_debug","ezway_dialog Exception :  "+e);
                                        JpItemFunctionActivity.reload_cart = true;
                                        finish();
                                    }

                                }else {
                                    JpItemFunctionActivity.reload_cart = true;
                                    finish();
                                }

                            }

                        }catch (Exception e){
                            Log.i("telnotor_debug","JSONException :  "+e);
                            JpItemFunctionActivity.reload_cart = true;
                            finish();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure also closes the screen. The toast uses the activity context
                // even after finish().
                JpItemFunctionActivity.reload_cart = true;
                finish();
                Log.i("telnotor_debug","VolleyError :  "+error);
                Toast.makeText(JpItemOrderActivity.this,getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "check_ezway");
                params.put("id", ""+id);
                params.put("token", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(CHECK_EZWAY_URL, params.toString());

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        // Add the String_Request to the RequestQueue
        requestQueue.add(getRequest);
    }

    /**
     * Asks whether a friend-recommend reward banner applies to this order. Failures are only
     * logged and leave the banner area unchanged.
     */
    private void getFriendRecommendDataInfo() {
        StringRequest getRequest = new StringRequest(Request.Method.POST, FRIEND_RECOMMEND_URL, // String URL
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseFriendRecommendJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error handling
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "" + id);
                params.put("tokon", BaseConfig.getDate());

                // This reads cart_id_List, a separate field from cart_id_list, which must be
                // non-null before the call or getParams throws.
                for (int i = 0; i < cart_id_List.size(); i++) {
                    params.put("payArr[" + i + "]", "" + cart_id_List.get(i));
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(FRIEND_RECOMMEND_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        getRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(getRequest);
    }

    /**
     * Shows at most one banner. The older friendRecommendReward block wins, and the 2024 block is
     * checked only when the older status is not "true".
     */
    private void parseFriendRecommendJson(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // The path is details, then data, then friendRecommendReward. A missing
            // friendRecommendReward key throws before the 2024 block is looked at.
            JSONObject details = new JSONObject(json.getString("details"));
            JSONObject data = new JSONObject(details.getString("data"));
            JSONObject friendRecommendReward = new JSONObject(data.getString("friendRecommendReward"));

            String status = friendRecommendReward.getString("status");
            if (status.equals("true")) {
                JSONObject data2 = new JSONObject(friendRecommendReward.getString("data"));
                String threshold = data2.getString("threshold");
                String price = data2.getString("price");
                String eventEndDate = data2.getString("eventEndDate");
                String rewardDate = data2.getString("rewardDate");
                // eventLink is treated as a path on the current domain and is prefixed with it.
                String eventLink = BaseConfig.getDomain() + data2.getString("eventLink");
                String month = data2.getString("month");
                new FriendRecommend(this, linearLayout_friend).AddContentView(month, eventLink, eventEndDate, rewardDate, threshold, price);
                // have_friend_recommend is only ever set true here. When no banner is shown it
                // keeps its previous value, which may be null.
                have_friend_recommend = true;

            } else if (data.has("friendRecommendReward2024")) {
                JSONObject friendRecommendReward2024 = new JSONObject(data.getString("friendRecommendReward2024"));
                String status2024 = friendRecommendReward2024.getString("status");
                if (status2024.equals("true")) {
                    JSONObject data2024 = new JSONObject(friendRecommendReward2024.getString("data"));
                    String threshold = data2024.getString("threshold");
                    String price = data2024.getString("price");
                    String eventEndDate = data2024.getString("eventEndDate");
                    String rewardDate = data2024.getString("rewardDate");
                    String eventLink = BaseConfig.getDomain() + data2024.getString("eventLink");
                    NewFriendRecommend newFriendRecommend =new NewFriendRecommend(this,linearLayout_friend);
                    newFriendRecommend.AddContentView(eventLink,eventEndDate,rewardDate,threshold,price);
                    // The 2024 view needs setTextColor after its content is added.
                    newFriendRecommend.setTextColor();
                    have_friend_recommend = true;

                }
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "parseFriendRecommendJson Exception :  " + e);
        }
    }

    /**
     * Fetches MMS cashback event info for this payment. paymentToken goes out as it stands, and
     * errors are only logged.
     */
    private void getMmsCashbackDataInfo() {
        StringRequest getRequest = new StringRequest(Request.Method.POST, MMS_CASHBACK_URL, // String URL
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Mms Cashback :  " + response);
                        parseMmsCashbackJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error handling
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "" + id);
                params.put("tokon", BaseConfig.getDate());
                params.put("action", "jpshopping_mms_cashback");
                params.put("payment_token", paymentToken);

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(MMS_CASHBACK_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        getRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(getRequest);
    }


}
