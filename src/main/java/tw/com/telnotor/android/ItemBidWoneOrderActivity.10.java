package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountNewBankActivity;

/**
 * Checkout screen for a won bid. It shows the order rows and any already-paid rows, and submits
 * payment through one of two endpoints. The select_use code picks the payment branch in both the
 * reward banner and the request parameters.
 */
public class ItemBidWoneOrderActivity extends AppCompatActivity {

    /**
     * Both URLs are built once, when the class loads, from the domain BaseConfig returns at that
     * moment.
     */
    private static String PAY_URL = BaseConfig.getDomain()+"/app/config/yahoo/pay1.php";
    private static String CREDIT_CARD_URL = BaseConfig.getDomain()+"/app/mystatus/jdirectitem/payment_detail.php";
    /**
     * Sent as "reward" and "pay" in the pay request. The credit card request sends use_reward but
     * not all_total.
     */
    private int use_reward,all_total;
    private String id,aid;

    private String oversea = "";
    private String isextend2pay = "";
    private String transport_jp = "";
    private String repackage = "";
    private String select_id = "";
    private TextView order_total,title7_event_hint;
    private RecyclerView.Adapter recyclerAdapter;
    private RecyclerViewAdapter_Paid recyclerAdapter_paid;
    private String hint_paid;

    private String coupon_id;
    private String select_use;
    private String aftee_system_fee;
    private RecyclerView recyclerView,recyclerView_paid;
    private LinearLayoutManager mLayoutManager,mLayoutManager_paid;
    private RelativeLayout relativeLayout3,relativeLayout7_event4;
    private ImageView space_line1_1;
    private String credit_card_totalpay;
    /**
     * The three reward amounts match the 5000, 10000 and 20000 tiers in set_membersday_msg. They
     * are inserted into the banner text without any change.
     */
    private String membersday_reward_5000,membersday_reward_10000,membersday_reward_20000,membersday_date;
    final DecimalFormat mDecimalFormat;
    /**
     * Used index for index with Check_List. An id is sent only when the flag at the same position
     * is true.
     */
    private List<String> BcaId_List;
    private List<Boolean> Check_List;
    private int zero_card_installment,zero_card_installment_cost;
    /**
     * This is a boxed Boolean. If it is null when set_membersday_msg runs, the unboxing throws and
     * the catch there swallows it, so the banner is left as it was.
     */
    private Boolean Paid;

    /**
     * Shows or hides the first-payment reward banner for the amount actually charged. For
     * select_use "0", "1", "2" and "4", the argument is replaced by a value recomputed from the
     * on-screen total. Any other code keeps the argument.
     */
    private void set_membersday_msg(String membersday_price){
        Log.i("telnotor_debug","membersday_price :  "+membersday_price);
        try {
            if(select_use.equals("0")){

                // setTotalCost must run first, because the amount is read back from order_total's
                // text after the currency label is removed. Text that is not a plain integer then
                // throws and lands in the catch.
                setTotalCost();

                if(Paid){
                    // Adding hint_paid counts money already paid toward the tier.
                    membersday_price = ""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")).intValue()+Integer.valueOf(hint_paid).intValue());
                }
                else{
                    membersday_price = ""+Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")).intValue();
                }

            }else if(select_use.equals("1")){

                setTotalCost();

                if(Paid){
                    // Codes "1" and "4" take aftee_system_fee back out, so the fee does not count
                    // toward the tier. For example, total 12000 plus paid 3000 minus fee 500 gives
                    // 14500, which falls in the 10000 tier.
                    membersday_price = ""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")).intValue()+Integer.valueOf(hint_paid).intValue()-Integer.valueOf(aftee_system_fee).intValue());
                }
                else{
                    membersday_price = ""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")).intValue()-Integer.valueOf(aftee_system_fee).intValue());
                }

            }
            else if(select_use.equals("2")){

                setTotalCost();

                if(Paid){
                    // Code "2" takes out the installment surcharge instead of aftee_system_fee.
                    membersday_price = ""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")).intValue()+Integer.valueOf(hint_paid).intValue()-zero_card_installment_cost);
                }
                else{
                    membersday_price = ""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")).intValue()-zero_card_installment_cost);
                }

            }
            else if(select_use.equals("4")){
                setTotalCost();

                if(Paid){
                    membersday_price = ""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")).intValue()+Integer.valueOf(hint_paid).intValue()-Integer.valueOf(aftee_system_fee).intValue());
                }
                else{
                    membersday_price = ""+(Integer.valueOf(order_total.getText().toString().replace(getString(R.string.category_nt_dollar), "")).intValue()-Integer.valueOf(aftee_system_fee).intValue());
                }
            }

            // The tiers are contiguous: below 5000 the banner is hidden, then 5000 to 9999, 10000
            // to 19999, and 20000 or more. Zero and negative amounts also hide it.
            if(Integer.valueOf(membersday_price).intValue()<5000){
                relativeLayout7_event4. setVisibility(View. GONE);
            }
            else if(Integer.valueOf(membersday_price).intValue()>=5000&&Integer.valueOf(membersday_price).intValue()<10000){
                relativeLayout7_event4. setVisibility(View. VISIBLE);
                title7_event_hint.setText("恭喜您！您的第一次付款金額"+mDecimalFormat.format(Double.parseDouble(membersday_price))+"元，已獲得"+membersday_reward_5000+"元回饋金。回饋金將於("+membersday_date+")午夜12點存入您的帳戶。");
            }
            else if(Integer.valueOf(membersday_price).intValue()>=10000&&Integer.valueOf(membersday_price).intValue()<20000){
                relativeLayout7_event4. setVisibility(View. VISIBLE);
                title7_event_hint.setText("恭喜您！您的第一次付款金額"+mDecimalFormat.format(Double.parseDouble(membersday_price))+"元，已獲得"+membersday_reward_10000+"元回饋金。回饋金將於("+membersday_date+")午夜12點存入您的帳戶。");
            }
            else if(Integer.valueOf(membersday_price).intValue()>=20000){
                relativeLayout7_event4. setVisibility(View. VISIBLE);
                title7_event_hint.setText("恭喜您！您的第一次付款金額"+mDecimalFormat.format(Double.parseDouble(membersday_price))+"元，已獲得"+membersday_reward_20000+"元回饋金。回饋金將於("+membersday_date+")午夜12點存入您的帳戶。");
            }

        }catch (Exception e){
            Log.i("telnotor_debug","Exception :  "+e);
        }
    }

    private void setOrderRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);
        // Turning nested scrolling off means the list does not scroll on its own when it sits
        // inside a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Besides attaching the paid-rows list, this makes its header and separator visible.
     */
    private void setOrderPaidRecyclerView() {
        relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
        space_line1_1  = (ImageView) findViewById(R.id.space_line1_1);
        relativeLayout3. setVisibility(View. VISIBLE);
        space_line1_1. setVisibility(View. VISIBLE);
        recyclerView_paid = (RecyclerView) findViewById(R.id.recyclerView_paid);
        mLayoutManager_paid = new LinearLayoutManager(this);
        recyclerView_paid.setLayoutManager(mLayoutManager_paid);
        recyclerAdapter_paid = new RecyclerViewAdapter_Paid();
        recyclerView_paid.setAdapter(recyclerAdapter_paid);
        recyclerView_paid.setNestedScrollingEnabled(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView_paid.getContext(), mLayoutManager_paid.getOrientation());
        recyclerView_paid.addItemDecoration(dividerItemDecoration);
    }
    /**
     * Posts the order to PAY_URL. Code "2" follows an external installment flow, and every other
     * code goes on to getEzwayCheckDataInfo when error_code is "0".
     */
    private void getPayDataInfo(final String action) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, PAY_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug","response Pay :  "+response);
                        // The login check runs on the raw response before any JSON parsing.
                        BaseConfig.checkNeedLogin(ItemBidWoneOrderActivity.this,response);
                        try {
                            if(!select_use.equals("2")){
                                JSONObject jsonObject = new JSONObject(response);
                                if(jsonObject.getString("error_code").equals("0")){
                                    getEzwayCheckDataInfo();
                                }
                                else {
                                    // Error 268 gets a dialog only for code "0". For every other
                                    // code it falls through to the toast with error_msg.
                                    if(jsonObject.getString("error_code").equals("268")&&select_use.equals("0")){

                                        final Dialog dialog = new Dialog(ItemBidWoneOrderActivity.this);
                                        dialog.setContentView(R.layout.insufficient_balance_1);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        dialog.show();
                                        // The dialog can't be dismissed by back or by an outside
                                        // touch, so the user has to choose one of its two buttons.
                                        dialog.setCancelable(false);
                                        RelativeLayout sure_layout = (RelativeLayout) dialog.findViewById(R.id.sure_layout);
                                        sure_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, AccountNewBankActivity.class);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });

                                        RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);

                                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                    else {

                                        Toast.makeText(ItemBidWoneOrderActivity.this, "" + jsonObject.get("error_msg"), Toast.LENGTH_LONG).show();
                                    }
                                }

                            }
                            else {
                                JSONObject jsonObject = new JSONObject(response);
                                if(jsonObject.getString("error_code").equals("0")){
                                    // The payment page opens in an external viewer through
                                    // ACTION_VIEW, not inside this app.
                                    String payment_url = jsonObject.getString("payment_url");
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(payment_url));
                                    startActivity(intent);
                                    String order_id = jsonObject.getString("order_id");

                                    SharedPreferences preferences = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
                                    // The installment order id and a pending flag are saved under
                                    // "TELNOTOR", so they can be checked after the user returns from
                                    // the external payment.
                                    preferences.edit().putBoolean("ZERO_CARD_CHECK",true).putString("ZERO_CARD_ORDER_ID",order_id).apply();
                                    // This tells ItemFunctionActivity to reload its won list
                                    // before this screen closes.
                                    ItemFunctionActivity.reload_won =true;
                                    finish();

                                }
                                else {
                                    Toast.makeText(ItemBidWoneOrderActivity.this, "" + jsonObject.get("error_msg") , Toast.LENGTH_LONG).show();
                                }
                            }



                        } catch (Exception e) {

                            Log.i("telnotor_debug","JSONException :  "+e);

                        }
                        // Reached after success, after an error code and after any parsing
                        // exception, because every exception is caught above. The progress dialog
                        // therefore always closes on a response.
                        progressDialog.dismiss();

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug","VolleyError :  "+error);
                Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT)
                        .show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", action);
                params.put("id", ""+id);
                params.put("select_id", ""+select_id);
                params.put("aid", ""+aid);
                params.put("reward", ""+use_reward);
                params.put("pay", ""+all_total);
                params.put("oversea", ""+oversea);
                params.put("isextend2pay", ""+isextend2pay);
                params.put("transport_jp", ""+transport_jp);
                params.put("repackage", ""+repackage);
                // The key is spelled "tokon" and carries BaseConfig.getDate(). The credit card
                // request sends the same value under "token".
                params.put("tokon", BaseConfig.getDate());

                // A coupon is sent only when its id is non-empty and not "0".
                if (coupon_id.length()>0 && !coupon_id.equals("0")) {
                    params.put("coupon_id", ""+coupon_id);

                }
                if(select_use.equals("1")){
                    params.put("system_fee", ""+aftee_system_fee);
                }
                if(select_use.equals("2")){
                    params.put("installment", ""+zero_card_installment);
                    params.put("display_url", "letaoapp://");
                }

                // In test mode the URL and parameters are also passed to
                // BaseConfig.getPostManData.
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(PAY_URL,params.toString());
                }
                return params;
            }
        };

        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(ItemBidWoneOrderActivity.this);
        // 設定超時時間(30 seconds)
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }
    /**
     * Creates a credit card payment (payment "4") and hands its token, order id, check code and
     * payable amount to CtbcWebviewActivity.
     */
    private void getCreditCardDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        // The progress dialog can't be cancelled, so it stays up until a response or an error
        // arrives.
        progressDialog.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CREDIT_CARD_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // the response carries the payment token and check code, so its body is not logged
                        Log.i("telnotor_debug","response CreditCard received");

                        BaseConfig.checkNeedLoginNewJson(ItemBidWoneOrderActivity.this,response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // A response without "data" only closes the progress dialog. The user
                            // sees no message in that case.
                            if(jsonObject.has("data")){

                                // "data" and "details" are read with getString and then parsed
                                // again, which accepts either a nested object or a JSON-encoded
                                // string.
                                JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));

                                JSONObject jsonObject_details = new JSONObject(jsonObject_data.getString("details"));
                                String token = jsonObject_details.getString("token");
                                String orderId = jsonObject_details.getString("orderId");
                                String checkCode = jsonObject_details.getString("checkCode");
                                String payable = jsonObject_details.getString("payable");




                                Intent intent = new Intent(ItemBidWoneOrderActivity.this, CtbcWebviewActivity.class);
                                intent.putExtra("token",token);
                                intent.putExtra("orderId",orderId);
                                intent.putExtra("checkCode",checkCode);
                                intent.putExtra("payable",payable);
                                // "0" marks this as a single won item, not a shopping cart
                                // checkout.
                                intent.putExtra("isShoppingCart","0");
                                startActivity(intent);
                                finish();

                            }
                        } catch (JSONException e) {

                            Log.i("telnotor_debug","JSONException :  "+e);

                        }
                        progressDialog.dismiss();

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug","VolleyError :  "+error);
                Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT)
                        .show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "createPayment");
                params.put("id", ""+id);
                // The same date value is sent under "tokon" in the pay request.
                params.put("token", BaseConfig.getDate());

                try {

                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("payment","4");
                    jsonObject1.put("itemId", ""+aid);
                    jsonObject1.put("extendPay", ""+isextend2pay);
                    jsonObject1.put("transportOverseaWay", ""+oversea);
                    jsonObject1.put("transportLocalWay", ""+transport_jp);
                    jsonObject1.put("repackage", ""+repackage);
                    jsonObject1.put("checkin", ""+credit_card_totalpay);
                    jsonObject1.put("reward", ""+use_reward);
                    jsonObject1.put("charge", ""+aftee_system_fee);

                    // The coupon rule is the same as in the pay request: non-empty and not "0".
                    if (coupon_id.length()>0 && !coupon_id.equals("0")) {
                        jsonObject1.put("usedCouponId", ""+coupon_id);
                    }
                    JSONArray jsonArray = new JSONArray();

                    // The loop runs over Check_List's size, so BcaId_List must be at least as
                    // long. For example, flags [true, false, true] over ids [a, b, c] send ["a",
                    // "c"].
                    for(int i = 0; i < Check_List.size(); i++){

                        if(Check_List.get(i)){
                            jsonArray.put(BcaId_List.get(i));
                        }
                    }

                    jsonObject1.put("id",jsonArray);

                    // If building the JSON throws, "data" is left out and the request is still
                    // sent with only action, id and token.
                    params.put("data", jsonObject1.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }



                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(CREDIT_CARD_URL,params.toString());
                }
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(ItemBidWoneOrderActivity.this);
        // 設定超時時間(30 seconds)
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }
}
