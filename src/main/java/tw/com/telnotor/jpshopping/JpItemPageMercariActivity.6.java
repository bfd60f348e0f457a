package tw.com.telnotor.jpshopping;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;

public class JpItemPageMercariActivity extends AppCompatActivity {

    private String str_price;

    private RelativeLayout installment_ly;

    private TextView installment_tv_top;

    private String ins1, ins2, ins3, ins4, ins5, ins6, ins7, ins8;

    /**
     * Built once when the class loads, so the domain BaseConfig.getDomain() returns at that moment
     * is kept for every later request.
     */
    private static String ZERO_CARD_INSTALLMENT_URL         = BaseConfig.getDomain() + "/app/events/2022/zero_card/zero_card_pre_calculate.php";

    /**
     * Posts the item price and fills ins1..ins8 and the top installment text from the returned
     * table.
     */
    private void getZeroCardInstallmentDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ZERO_CARD_INSTALLMENT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject jdata = null;
                    // The "data" field holds JSON as a string, so it is parsed a second time.
                    jdata = new JSONObject(obj.getString("data"));

                    if(jdata.getString("code").equals("200")){

                        // The table is listed from the longest plan down, so index 7 is the first plan
                        JSONArray jArray = new JSONArray(jdata.getString("details"));
                        if (jArray.length() > 0) {
                            // Array index i goes to field ins(8 - i): index 7 goes to ins1 and the
                            // top text, and index 0 goes to ins8. Entries past index 7 are
                            // ignored. A shorter table leaves the low-numbered fields and the top
                            // text unchanged.
                            for (int i = jArray.length()-1; i >=0; i--) {
                                switch (i){
                                    case 0:
                                        ins8 = jArray.getJSONObject(i).getString("pricePerMonth");
                                        break;
                                    case 1:
                                        ins7 = jArray.getJSONObject(i).getString("pricePerMonth");
                                        break;
                                    case 2:
                                        ins6 = jArray.getJSONObject(i).getString("pricePerMonth");
                                        break;
                                    case 3:
                                        ins5 = jArray.getJSONObject(i).getString("pricePerMonth");
                                        break;
                                    case 4:
                                        ins4 = jArray.getJSONObject(i).getString("pricePerMonth");
                                        break;
                                    case 5:
                                        ins3 = jArray.getJSONObject(i).getString("pricePerMonth");
                                        break;
                                    case 6:
                                        ins2 = jArray.getJSONObject(i).getString("pricePerMonth");
                                        break;
                                    case 7:
                                        installment_tv_top.setText(jArray.getJSONObject(i).getString("pricePerMonth"));
                                        ins1 = jArray.getJSONObject(i).getString("pricePerMonth");
                                        break;
                                }
                            }
                        }

                    }else{
                        // A non-200 code hides the installment block and shows the server message.
                        installment_ly.setVisibility(View.GONE);
                        Toast.makeText(JpItemPageMercariActivity.this, ""+jdata.getString("message"), Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    installment_ly.setVisibility(View.GONE);
                    Log.i("telnotor_debug", "JSONException :  " + e);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged, so the installment block stays visible.
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "get_price_table");
                params.put("item_price", str_price);
                params.put("token", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + ZERO_CARD_INSTALLMENT_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        // The timeout is 30 s with one retry. A backoff of 1.0 adds 100% to the timeout, so the
        // retry waits 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        requestQueue.add(stringRequest);
    }

}
