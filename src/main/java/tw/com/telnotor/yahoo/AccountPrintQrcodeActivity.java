/*
 * Shows a QR code for the items chosen on the previous screen, with a five-minute countdown after
 * which it is treated as expired. onCreate reads choose_array from the intent, plus from_array
 * when the pay extra is false. Then, only if a user id is stored, it posts them to the shipment
 * endpoint and starts the timer at the same moment. The reply's take_out_loc_id is drawn as a
 * 500×500 QR bitmap, and error_msg, if present, is toasted. When the timer ends, a non-cancelable
 * dialog appears whose button closes the activity; onDestroy cancels the timer.
 */
package tw.com.telnotor.yahoo;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.BarcodeEncoder;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

public class AccountPrintQrcodeActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";

    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";

    private String QRCODE_URL = BaseConfig.getDomain()+"/app/config/tw_rcv/shipping_shipment.php";
    private TextView back;
    private TextView to_end;
    private String id;
    private ImageView imv;
    private CountDownTimer cdt;
    private ArrayList<String> choose_array;
    private ArrayList<String> from_array;
    /**
     * Defaults to true, which is also the value when the intent has no pay extra, as when
     * AccountPrintPaidActivity starts this screen.
     */
    private  Boolean pay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_print_qrcode);

        if (BaseConfig.TEST_MODE){
            HTTPSTrustManager.allowAllSSL();
        }

        Bundle bundle = getIntent().getExtras();
        this.choose_array = bundle.getStringArrayList("choose_array");
        this.pay = bundle.getBoolean("pay",true);
        // from_array is only read on the unpaid path. Its i-th entry becomes the key segment for
        // choose_array's i-th entry in getParams, so both lists must have the same length.
        if(!this.pay){
            // 未付款領取：from_array 作為 ps_id 的鍵
            this.from_array = bundle.getStringArrayList("from_array");
        }

        initView();
        if (checkLogin()){
            getDataInfo();
            // The timer starts together with the request, not when the QR code arrives, so a slow
            // reply shortens the time the code is shown.
            setCountdown();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so onFinish cannot build its dialog on an activity that is already gone.
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroy();
    }

    private Boolean checkLogin(){
        this.id = getSharedPreferences(DATA, MODE_PRIVATE).getString(TELNOTOR_ID, null);
        if(this.id != null){
            return true;
        }else{
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private void initView(){
        this.back = (TextView)findViewById(R.id.back);
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.imv = (ImageView)findViewById(R.id.imv);
        this.to_end = (TextView)findViewById(R.id.to_end);
    }

    private void getDataInfo(){
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, QRCODE_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);

                        BaseConfig.checkNeedLogin(AccountPrintQrcodeActivity.this,response);

                        parseJson(response);
                        progressDialog.dismiss();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  " + error);
                        progressDialog.dismiss();
                        Toast.makeText(AccountPrintQrcodeActivity.this, getString(R.string.qrcode_error), Toast.LENGTH_LONG).show();

                    }
                })
        {
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", id);
                map.put("tokon", BaseConfig.getDate());
                // Paid items are sent as ps_id[loc_id][i]. Unpaid ones use the matching from_array
                // entry in place of loc_id; for example, from_array [a] and choose_array [x] give
                // ps_id[a][0]=x.
                if(pay){
                    for(int i = 0 ; i < choose_array.size() ; i++){
                        map.put("ps_id[loc_id]["+i+"]",""+choose_array.get(i));
                    }
                }else{
                    for(int i = 0 ; i < choose_array.size() ; i++){
                        map.put("ps_id["+from_array.get(i)+"]["+i+"]",""+choose_array.get(i));
                    }
                }

                // With more than one item the fields are copied into a TreeMap, so they go out in
                // string order of the keys: id first, then the ps_id entries, then tokon.
                if(choose_array.size()>1){
                    TreeMap<String,String> treeMap = new TreeMap<>(map);
                    if(BaseConfig.TEST_MODE) {
                        Log.i(TAG, "URL:" + QRCODE_URL);
                        Log.i(TAG, "params:" + treeMap);
                    }
                    return treeMap;
                }else{
                    if(BaseConfig.TEST_MODE) {
                        Log.i(TAG, "URL:" + QRCODE_URL);
                        Log.i(TAG, "params:" + map);
                    }
                    return map;
                }

            }
        };
        RequestQueue requestQueue =  BaseConfig.getRequestQueue(this);
        // 30-second timeout and one retry, whose timeout grows to 60 seconds with multiplier 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1, (float) 1.0));
        requestQueue.add(stringRequest);
    }

    /**
     * Both keys are checked independently, so one reply may both draw the QR code and toast
     * error_msg. A WriterException shows the qrcode_error toast and leaves the image empty;
     * malformed JSON is only logged.
     */
    private void parseJson(String response){
        try {
            JSONObject object = new JSONObject(response);

            if(object.has("take_out_loc_id")){
                String qrcode_content = object.getString("take_out_loc_id");
                BarcodeEncoder encoder = new BarcodeEncoder();
                try {
                    Bitmap bit = encoder.encodeBitmap(qrcode_content, BarcodeFormat.QR_CODE, 500, 500);
                    imv.setImageBitmap(bit);
                }catch (WriterException e) {

                   Toast.makeText(this, getString(R.string.qrcode_error),Toast.LENGTH_LONG).show();

                   e.printStackTrace();
                }
            }
            if(object.has("error_msg")){
                Toast.makeText(this,
                        object.getString("error_msg"), Toast.LENGTH_LONG).show();
            }
        }catch (JSONException e){
            Log.i(TAG, "JSONException :  " + e);
        }
    }
    private void setCountdown(){ // QRcode過期("已失效"提醒)
        cdt = new CountDownTimer(300000, 1000) {
            // 300000 表示总倒数时间是5分钟，  1000 表示每1秒响应一次下面的 onTick 方法
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into whole minutes and leftover seconds and pads each
                // to two digits. For example, 125000 ms gives 2 minutes with 5000 ms left, shown
                // as 02:05. Minutes stay single-digit within five minutes, so one leading 0 is
                // enough.
                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                if (seconds < 10){
                    to_end.setText(""+0+minutes+":"+0+seconds);
                }else {
                    to_end.setText(""+0+minutes+":"+seconds);
                }
            }

            // On expiry the label switches to item_has_end and a dialog from need_reenter_dialog
            // appears. setCancelable(false) stops back presses and outside taps from closing it,
            // leaving know_layout's click, which finishes the activity, as the way out.
            public void onFinish() {
                to_end.setText(getString(R.string.item_has_end));

                final Dialog dialog = new Dialog(AccountPrintQrcodeActivity.this);
                dialog.setContentView(R.layout.need_reenter_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                dialog.setCancelable(false);

                final RelativeLayout know_layout  = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                know_layout .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        dialog.dismiss();
                    }
                });
            }
        }.start();
    }
}
