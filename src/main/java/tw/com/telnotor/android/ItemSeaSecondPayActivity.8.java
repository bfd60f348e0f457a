package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.AfteeWebview;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountNewBankActivity;
import tw.com.telnotor.yahoo.AccountPersonalActivity;
import tw.com.telnotor.yahoo.ShipmentSeaActivity;

// This file is one section of the activity class. It holds the code that requests
// payment data and shows the result dialogs for the sea-shipment second payment step.
// Members declared in other sections that this section uses:
//   private boolean isValidCarrier(String s)
//   private boolean isValidId(String s)
public class ItemSeaSecondPayActivity extends FragmentActivity {

    private String id, loc,Select_id,Select_declare,reward,pay,select_use,aftee_system_fee,aftee_action,aftee_from,
                    aftee_service_fee,aftee_local_fee,aftee_reward,aftee_paid;
    private Boolean checkAllNeed;
    private CheckBox zero_card_cb;
    /**
     * Defaults: Device_op "1" skips both carrier checks, and buyerid "0" skips the company fields.
     */
    private String Invoice_op = "2",Device_op = "1",buyerid = "0",phone_pw,person_pw,Buyerid_num = "",Buyerid_name = "";
    private EditText company_invoice_input1,company_invoice_input2,persion_invoice2_input,persion_invoice3_input;
    private int zero_card_installment;
    private AfteeWebview afteeWebview;
    private ArrayList<String> aftee_aid;
    /**
     * Built once when the class loads, so a later change to BaseConfig.getDomain() is not picked
     * up.
     */
    private static String PAY2_URL = BaseConfig.getDomain() + "/app/config/jp_rcv/pay2.php";

    /**
     * Posts action "jppost_update" with the selected declaration first. Only on error_code "0"
     * does it check the invoice inputs and then route by select_use: "0" sends pay2, "1" opens the
     * Aftee web view, "2" sends pay2_zero. The input checks run after the server call, so the
     * update is posted even when the form is incomplete.
     */
    private void getPay2DeclareInfo(){
        final TelnotorDialog telnotorDialog = new TelnotorDialog(ItemSeaSecondPayActivity.this);
        telnotorDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PAY2_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug","response Pay2 :  "+response);
                // Runs on the raw response before parsing, so a login check applies even when the
                // body is not valid JSON.
                BaseConfig.checkNeedLogin(ItemSeaSecondPayActivity.this,response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");
                    if (error_code.equals("0")){
                        if (buyerid.equals("1")){
                            Buyerid_num = company_invoice_input1.getText().toString().trim();
                            Buyerid_name = company_invoice_input2.getText().toString().trim();
                            if (Buyerid_num.length()==0){
                                checkAllNeed = false;
                                Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.shiplist_toast2), Toast.LENGTH_SHORT).show();
                            }else if(Buyerid_name.length()==0){
                                checkAllNeed = false;
                                Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.shiplist_toast3), Toast.LENGTH_SHORT).show();
                            }else {
                                checkAllNeed = true;
                            }
                        }else {
                            checkAllNeed = true;
                        }
                        // checkAllNeed is reassigned by every check in turn, so after these blocks
                        // it holds the result of the last check that ran.
                        if (Device_op.equals("2")){
                            // The carrier code is trimmed and upper-cased before validation, and
                            // that same value is posted as phone_pw.
                            phone_pw = persion_invoice2_input.getText().toString().trim().toUpperCase();
                            if (phone_pw.length()==0){
                                checkAllNeed = false;
                                Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.shiplist_toast5), Toast.LENGTH_SHORT).show();
                            }else {
                                checkAllNeed = true;
                            }
                            if (!isValidCarrier(phone_pw)){
                                checkAllNeed = false;
                                Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.shiplist_toast8), Toast.LENGTH_SHORT).show();
                            }else {
                                checkAllNeed = true;
                            }
                        }
                        if (Device_op.equals("3")){
                            person_pw = persion_invoice3_input.getText().toString().trim().toUpperCase();
                            if (person_pw.length()==0){
                                checkAllNeed = false;
                                Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.shiplist_toast6), Toast.LENGTH_SHORT).show();
                            }else {
                                checkAllNeed = true;
                            }
                            if (!isValidId(person_pw)){
                                checkAllNeed = false;
                                Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.shiplist_toast7), Toast.LENGTH_SHORT).show();
                            }else {
                                checkAllNeed = true;
                            }
                        }
                        if (checkAllNeed){
                            if (select_use.equals("0")){
                                getPay2DataInfo("pay2");
                            }else if (select_use.equals("1")) {
                                afteeWebview = new AfteeWebview(ItemSeaSecondPayActivity.this,
                                                                     aftee_action,
                                                                     aftee_from,
                                                                aftee_service_fee,
                                                                     aftee_local_fee,
                                                                     aftee_reward,
                                                                     aftee_system_fee,
                                                                aftee_paid,
                                                                aftee_aid,
                                        new AfteeWebview.SucceededListener() {
                                            @Override
                                            public void setAfteeUsed(Boolean used) {
                                                Log.i("telnotor_debug","setAfteeUsed -> "+used);
                                                // A false result sends nothing. The loading dialog
                                                // was already dismissed when the web view was shown.
                                                if (used){
                                                    getPay2DataInfo("pay2_ft");
                                                }
                                            }
                                        }, new AfteeWebview.Error401Listener() {
                                    @Override
                                    public void showNeedLoginDialog(Boolean error401) {
                                        if (error401){
                                            // Hands checkNeedLogin a built response carrying
                                            // error_code "300", which reuses that helper's own
                                            // handling instead of a separate login prompt.
                                            BaseConfig.checkNeedLogin(ItemSeaSecondPayActivity.this,"{\"error_code\":\"300\"}");
                                        }

                                    }
                                }, new AfteeWebview.Error402Listener() {
                                    @Override
                                    public void show402Dialog(Boolean error402) {
                                        if (error402){
                                            final Dialog dialog = new Dialog(ItemSeaSecondPayActivity.this);
                                            dialog.setContentView(R.layout.aftee_error402_dialog);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            TextView aftee401_hint2 = dialog.findViewById(R.id.aftee401_hint2);
                                            aftee401_hint2.setText(Html.fromHtml(getString(R.string.aftee401_hint2)));
                                            aftee401_hint2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Opens the personal account screen and closes this
                                                    // activity.
                                                    Intent intent = new Intent(ItemSeaSecondPayActivity.this,AccountPersonalActivity.class);
                                                    startActivity(intent);
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            });
                                            dialog.show();
                                        }

                                    }
                                });
                                afteeWebview.show();
                            }else if (select_use.equals("2")){
                                // An installment count of 0 blocks the zero-card request and shows
                                // a hint instead.
                                if (zero_card_installment == 0){
                                    Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.zero_card_hint11),Toast.LENGTH_LONG).show();
                                }else {
                                    try {
                                        if (zero_card_cb.isChecked()){
                                            getPay2DataInfo("pay2_zero");
                                        }else {
                                            Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.zero_card_hint9),Toast.LENGTH_LONG).show();
                                        }
                                    }catch (Exception e){
                                        Log.i("telnotor_debug","select_use 2 Exception :  "+e);
                                    }
                                }
                            }
                        }
                    }else {
                        // get plus string concatenation shows error_msg even when it is not a JSON
                        // string. A missing error_msg throws JSONException, which is only logged,
                        // so no toast appears.
                        Toast.makeText(ItemSeaSecondPayActivity.this, ""+jsonObject.get("error_msg"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug","JSONException :  "+e);
                }
                // Placed after the catch so the loading dialog also closes when the response is
                // not valid JSON.
                telnotorDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug","VolleyError :  "+error);
                Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.error),Toast.LENGTH_LONG).show();
                telnotorDialog.dismiss();
                // Any network failure closes the activity after the error toast.
                finish();
            }
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mMap = new HashMap<>();
                mMap.put("action", "jppost_update");
                mMap.put("id", id);
                // Concatenating with "" sends the text "null" when the field is null. id is put as
                // is.
                mMap.put("ooc_id", ""+loc);
                mMap.put("select_id", ""+Select_id);
                mMap.put("declare", ""+Select_declare);
                mMap.put("tokon", BaseConfig.getDate());
                // In test mode the outgoing parameters are also passed to getPostManData.
                if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(PAY2_URL,mMap.toString());
                return mMap;

            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Timeout is 30000 ms with one retry and a backoff multiplier of 1.0, so the retry also
        // waits 30 s. A dead connection reaches the error listener after about 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * ACTION is "pay2", "pay2_ft" or "pay2_zero", matching the route chosen in getPay2DeclareInfo.
     * The response branch below depends on select_use, not on ACTION.
     */
    private void getPay2DataInfo(String ACTION){
        final TelnotorDialog telnotorDialog = new TelnotorDialog(ItemSeaSecondPayActivity.this);
        telnotorDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PAY2_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug","response Pay2 :  "+response);
                BaseConfig.checkNeedLogin(ItemSeaSecondPayActivity.this,response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");
                    if (error_code.equals("0")){
                        // Every route except zero card ends in a confirmation dialog. Its button
                        // raises the list reload flag and closes the activity.
                        if (!select_use.equals("2")) {
                            final Dialog dialog = new Dialog(ItemSeaSecondPayActivity.this);
                            dialog.setContentView(R.layout.bid_preview_dialog_last);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                            bid_alert3.setText(getString(R.string.shiplist_toast4));
                            TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                            bid_alert4.setVisibility(View.GONE);
                            RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                            know_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Raises the static reload_shiplistsea flag on
                                    // ShipmentSeaActivity before closing.
                                    ShipmentSeaActivity.reload_shiplistsea = true;
                                    dialog.dismiss();
                                    finish();
                                }
                            });

                        }else {
                            //zero card
                            String payment_url = jsonObject.getString("payment_url");
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(payment_url);
                            intent.setData(uri);
                            startActivity(intent);
                            String order_id = jsonObject.getString("order_id");
                            // Stores a check flag and the order id under the "TELNOTOR" preferences.
                            // apply writes them asynchronously.
                            getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit()
                                    .putBoolean("ZERO_CARD_CHECK",true)
                                    .putString("ZERO_CARD_ORDER_ID",order_id)
                                    .apply();
                            // Set before finish so the flag is already raised when this activity
                            // closes.
                            ShipmentSeaActivity.reload_shiplistsea = true;
                            finish();
                        }
                    }else {
                        // Error "263" gets its own dialog only on the plain pay2 route. On other
                        // routes it falls through to the generic toast.
                        if (error_code.equals("263") && select_use.equals("0")){
                            final Dialog dialog = new Dialog(ItemSeaSecondPayActivity.this);
                            dialog.setContentView(R.layout.insufficient_balance_1);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            TextView title1 = dialog.findViewById(R.id.title1);
                            title1.setText(jsonObject.getString("error_msg"));
                            TextView title2 = dialog.findViewById(R.id.title2);
                            title2.setVisibility(View.GONE);
                            // Not cancelable, so the dialog closes only through its two buttons.
                            dialog.setCancelable(false);
                            RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                            sure_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //補款
                                    Intent intent = new Intent(ItemSeaSecondPayActivity.this, AccountNewBankActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                            cancel_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }else {
                            Toast.makeText(ItemSeaSecondPayActivity.this, ""+jsonObject.get("error_msg"),Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug","JSONException :  "+e);
                }
                // Also reached after a JSONException, so the loading dialog does not stay open.
                telnotorDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug","VolleyError :  "+error);
                Toast.makeText(ItemSeaSecondPayActivity.this,getString(R.string.error),Toast.LENGTH_LONG).show();
                telnotorDialog.dismiss();
                finish();
            }
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mMap = new HashMap<>();
                mMap.put("action", ACTION);
                mMap.put("id", id);
                mMap.put("ooc_id", ""+loc);
                mMap.put("select_id", ""+Select_id);
                mMap.put("declare", ""+Select_declare);
                mMap.put("reward", ""+reward);
                mMap.put("pay", ""+pay);
                mMap.put("Invoice_op", ""+Invoice_op);
                mMap.put("Device_op", ""+Device_op);
                mMap.put("buyerid", ""+buyerid);
                mMap.put("tokon", BaseConfig.getDate());
                // Carrier and ID values are sent only for the Device_op that validated them. Buyer
                // fields are sent only when buyerid is "1".
                if (Device_op.equals("2")) mMap.put("phone_pw", ""+phone_pw);
                if (Device_op.equals("3")) mMap.put("person_pw", ""+person_pw);
                if (buyerid.equals("1")){
                    mMap.put("Buyerid_num", ""+Buyerid_num);
                    mMap.put("Buyerid_name", ""+Buyerid_name);
                }
                // Aftee adds system_fee. Zero card adds the installment count and sends the app's
                // URI scheme as display_url.
                if (select_use.equals("1")){
                    mMap.put("system_fee", ""+aftee_system_fee);
                }else if (select_use.equals("2")){
                    mMap.put("installment", ""+zero_card_installment);
                    mMap.put("display_url", "letaoapp://");
                }
                if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(PAY2_URL,mMap.toString());
                return mMap;

            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        requestQueue.add(stringRequest);
    }

}
