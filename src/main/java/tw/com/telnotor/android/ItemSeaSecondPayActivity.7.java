package tw.com.telnotor.android;

import android.content.Intent;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;

public class ItemSeaSecondPayActivity extends FragmentActivity{
    //Connect Path
    private static String ZERO_CARD_URL = BaseConfig.getDomain() + "/app/config/user_zero_card_list.php";
    private static String UPDATE_ADDRESS_URL = BaseConfig.getDomain() + "/app/config/jp_rcv/ooc_update_address.php";
    private String id;
    private String loc;
    private RadioButton pay_account;
    private TextView sea_detail_reciver1;
    private TextView sea_detail_reciver3;
    private TextView sea_detail_reciver4;
    private TextView sea_detail_reciver5;
    private TextView sea_detail_reciver6;

    /**
     * Must be filled before getUpdateAddressDateInfo runs, since they are sent and then shown on
     * success.
     */
    private String state, receiverName, receiverPhone,
            receiverMphone, receiverAddressCity, receiverAddressArea,
            receiverAddress, receiverZipcode;

    /*
     * 更新地址
     * */
    private void getUpdateAddressDateInfo() {
        // Shown before sending. Each listener dismisses it, so a new exit path must do the same.
        final TelnotorDialog dialog = new TelnotorDialog(ItemSeaSecondPayActivity.this);
        dialog.show();
        final StringRequest myReq = new StringRequest(Request.Method.POST,
                UPDATE_ADDRESS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug","response Bonus :  "+response);
                        BaseConfig.checkNeedLoginNewJson(ItemSeaSecondPayActivity.this, response);
                        try {
                            JSONObject body = new JSONObject(response);
                            // A body without "data" must carry "error". If both are missing, a
                            // JSONException is caught and the steps after the try still run.
                            if (body.has("data")){
                                // Parsed from its string form, so this works whether "data"
                                // arrives as a nested object or as JSON text.
                                JSONObject data = new JSONObject(body.getString("data"));
                                String code = data.getString("code");

                                // Only code "200" refreshes the labels; any other code inside
                                // "data" shows nothing.
                                if(code.equals("200")){
                                    Toast.makeText(ItemSeaSecondPayActivity.this, getString(R.string.sea_detail_title8),Toast.LENGTH_LONG).show();
                                    sea_detail_reciver1.setText(receiverName);
                                    sea_detail_reciver3.setText(receiverPhone);
                                    sea_detail_reciver4.setText(receiverMphone);
                                    // City, area and address are joined with no separator.
                                    sea_detail_reciver5.setText(receiverAddressCity+receiverAddressArea+receiverAddress);
                                    sea_detail_reciver6.setText(receiverZipcode);
                                }
                            }else {
                                JSONObject error = new JSONObject(body.getString("error"));
                                String message = error.get("message")+"";
                                Toast.makeText(ItemSeaSecondPayActivity.this,message,Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug","JSONException :  "+e);
                        }
                        // Runs after success, server error and parse failure alike, matching the
                        // error listener, so the dialog always closes.
                        dialog.dismiss();
                        setChangRecipient();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug","VolleyError :  "+error);
                        dialog.dismiss();
                        setChangRecipient();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> vars = new HashMap<String, String>();
                vars.put("action", "oocUpdateAddress");
                vars.put("token", BaseConfig.getDate());
                try {
                    JSONObject jsonObject = new JSONObject();
                    // A null id drops the key from the JSON, while the fields below become the
                    // text "null" through the "" prefix.
                    jsonObject.put("id", id);
                    jsonObject.put("oocIDEncode",""+loc);
                    jsonObject.put("receiverName",""+receiverName);
                    jsonObject.put("receiverPhone",""+receiverPhone);
                    jsonObject.put("receiverMphone",""+receiverMphone);
                    jsonObject.put("receiverAddressCity",""+receiverAddressCity);
                    jsonObject.put("receiverAddressArea",""+receiverAddressArea);
                    jsonObject.put("receiverAddress",""+receiverAddress);
                    jsonObject.put("receiverZipcode",""+receiverZipcode);
                    // Receiver fields travel as one JSON string under "data". If building it
                    // fails, the request is sent without "data".
                    vars.put("data",jsonObject.toString());
                } catch (Exception e) {
                    Log.i("telnotor_debug","Exception:" + e);
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(UPDATE_ADDRESS_URL, vars.toString());
                }
                return vars;
            }
        };

        // A new queue is made for every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Timeout starts at 30000 ms with one retry, and the 1.0 multiplier doubles it to 60000
        // ms, so the error listener can wait up to 90 s.
        myReq.setRetryPolicy(new DefaultRetryPolicy (30000, 1, 1.0f));
        requestQueue.add(myReq);
    }

    /*
    * 一元轉帳身份驗證
    * */
    private void getZeroCardVerifyInfo() {
        final TelnotorDialog dialog = new TelnotorDialog(ItemSeaSecondPayActivity.this);
        dialog.show();
        final StringRequest myReq = new StringRequest(Request.Method.POST,
                ZERO_CARD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug","response Bonus :  "+response);
                        BaseConfig.checkNeedLogin(ItemSeaSecondPayActivity.this, response);
                        try {
                            JSONObject body = new JSONObject(response);
                            // Both branches toast error_msg; only "200" restarts the screen.
                            if(body.getString("error_code").equals("200")){
                                Toast.makeText(ItemSeaSecondPayActivity.this, body.getString("error_msg"), Toast.LENGTH_LONG).show();
                                refreshIntent();
                            }else {
                                //訊息提示,復原
                                Toast.makeText(ItemSeaSecondPayActivity.this, body.getString("error_msg"), Toast.LENGTH_LONG).show();
                                // Restores the pay_account choice after a refused verification. A
                                // network error below leaves the selection as it is.
                                pay_account.setChecked(true);
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug","JSONException :  "+e);
                        }
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug","VolleyError :  "+error);
                        dialog.dismiss();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> vars = new HashMap<String, String>();
                vars.put("action","verify");
                vars.put("id", id);
                vars.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(ZERO_CARD_URL, vars.toString());
                }
                return vars;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        myReq.setRetryPolicy(new DefaultRetryPolicy (30000, 1, 1.0f));
        requestQueue.add(myReq);
    }

    /*
    * 重新刷新
    * */
    private void refreshIntent() {
        // Only loc and state are carried over to the new instance.
        Intent intent = new Intent(ItemSeaSecondPayActivity.this, ItemSeaSecondPayActivity.class);
        intent.putExtra("loc", loc);
        intent.putExtra("state",state);
        startActivity(intent);
        // Closes this instance so only the refreshed one stays on the back stack.
        finish();
    }
}
