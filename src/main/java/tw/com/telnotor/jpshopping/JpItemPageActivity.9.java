package tw.com.telnotor.jpshopping;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;

/**
 * Item page for a Japanese shopping product. It loads a zero-card installment table, draws a
 * five-star rating, and records the item in browsing history stored under the "TELNOTOR" preferences.
 */
public class JpItemPageActivity extends FragmentActivity {

    private RelativeLayout installment_ly;
    private TextView installment_tv_top;
    private ImageView star_imv1,star_imv2,star_imv3,star_imv4,star_imv5;
    private TextView rate;

    private static String ZERO_CARD_INSTALLMENT_URL = BaseConfig.getDomain()+"/app/events/2022/zero_card/zero_card_pre_calculate.php";
    /**
     * Monthly prices from the installment "details" array, in reverse order: ins1 comes from index
     * 7 and ins8 from index 0.
     */
    private String ins1;
    private String ins2;
    private String ins3;
    private String ins4;
    private String ins5;
    private String ins6;
    private String ins7;
    private String ins8;

    private String str_title;
    private String url;
    private String str_Img;
    private String category_id;
    private String domain;
    private String p;
    private String href;
    private String itemcode;
    private String str_price;
    private Boolean isRakuten;

    /**
     * Posts the item price to the installment endpoint and fills the installment fields from the
     * reply. Callbacks run on the main thread, so views are touched directly.
     */
    private void getZeroCardInstallmentDataInfo() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                ZERO_CARD_INSTALLMENT_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String string) {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            // "data" is read as a string and parsed again, so the server can send
                            // it either as a nested object or as a JSON-encoded string.
                            JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                            // The code is compared as the string "200". Any other value hides the
                            // installment row and shows the server's message.
                            if (jsonData.getString("code").equals("200") ) {

                                JSONArray jsonArray = new JSONArray(jsonData.getString("details"));
                                if (jsonArray.length() > 0) {
                                    // Index 7 maps to ins1 and the top text, down to index 0
                                    // mapping to ins8. Entries past index 7 are ignored. With
                                    // fewer than 8 entries, the ins fields for missing indices
                                    // keep their earlier values, and the top text is only set when
                                    // index 7 exists.
                                    for (int i = jsonArray.length()-1; i >=0 ; i--) {
                                        switch (i) {
                                            case 7:
                                                installment_tv_top.setText(jsonArray.getJSONObject(i).getString("pricePerMonth"));
                                                ins1 = jsonArray.getJSONObject(i).getString("pricePerMonth");
                                                break;
                                            case 6:
                                                ins2 = jsonArray.getJSONObject(i).getString("pricePerMonth");
                                                break;
                                            case 5:
                                                ins3 = jsonArray.getJSONObject(i).getString("pricePerMonth");
                                                break;
                                            case 4:
                                                ins4 = jsonArray.getJSONObject(i).getString("pricePerMonth");
                                                break;
                                            case 3:
                                                ins5 = jsonArray.getJSONObject(i).getString("pricePerMonth");
                                                break;
                                            case 2:
                                                ins6 = jsonArray.getJSONObject(i).getString("pricePerMonth");
                                                break;
                                            case 1:
                                                ins7 = jsonArray.getJSONObject(i).getString("pricePerMonth");
                                                break;
                                            case 0:
                                                ins8 = jsonArray.getJSONObject(i).getString("pricePerMonth");
                                                break;
                                        }
                                    }
                                }
                            } else {
                                installment_ly.setVisibility(View.GONE);
                                Toast.makeText(JpItemPageActivity.this,""+jsonData.getString("message"),Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A malformed reply also hides the installment row. A network failure
                            // (onErrorResponse) only logs, so the row keeps whatever it showed
                            // before.
                            installment_ly.setVisibility(View.GONE);
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("telnotor_debug", "VolleyError :  " + volleyError);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "get_price_table");
                // str_price must be set before the request is queued, because getParams reads it
                // when the request is sent.
                params.put("item_price", str_price);
                params.put("token",BaseConfig.getDate());
                // Parameters are logged only in test mode.
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + ZERO_CARD_INSTALLMENT_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        // A new queue is created for every call.
        RequestQueue queue = Volley.newRequestQueue(JpItemPageActivity.this);
        // DefaultRetryPolicy(30000, 1, 1) allows one retry, and the multiplier of 1 grows the
        // timeout by its own size, so the first attempt waits 30000 ms and the retry waits 60000
        // ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        queue.add(stringRequest);
    }


    /**
     * Writes the current item into the combined history list and first empties the separate Yahoo
     * and Rakuten lists into it.
     */
    private void setJpshoppingCookieHistory(){
        try {
            SharedPreferences history = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
            JSONArray JsonArrayData = new JSONArray(history.getString("TELNOTOR_JPSHOPPING_HISTORY", "[]"));
            JSONArray JsonArrayDataRakuten = new JSONArray(history.getString("RAKUTEN_HISTORY", "[]"));
            JSONArray JsonArrayDataYahoo = new JSONArray(history.getString("YAHOO_HISTORY", "[]"));

            // Legacy Yahoo history is folded into the combined list and tagged jpcategory_class
            // "1". Up to 10 entries are copied whole. From 11 on, only the last 10 are kept, e.g.
            // 15 entries copy indices 5 to 14.
            if (JsonArrayDataYahoo.length() > 0 && JsonArrayDataYahoo.length() < 11) {
                for (int i = 0; i < JsonArrayDataYahoo.length(); i++) {
                    JSONObject thisJsonObjectData = JsonArrayDataYahoo.getJSONObject(i);
                    thisJsonObjectData.put("jpcategory_class","1");
                    JsonArrayData.put(thisJsonObjectData);
                }
                // A null value removes the key, so later reads fall back to "[]" and the migration
                // runs only once per stored list.
                history.edit().putString("YAHOO_HISTORY", null).apply();
            } else if (JsonArrayDataYahoo.length() >= 11) {
                for (int i = JsonArrayDataYahoo.length() - 10; i < JsonArrayDataYahoo.length(); i++) {
                    JSONObject thisJsonObjectData = JsonArrayDataYahoo.getJSONObject(i);
                    thisJsonObjectData.put("jpcategory_class","1");
                    JsonArrayData.put(thisJsonObjectData);
                }
                history.edit().putString("YAHOO_HISTORY", null).apply();
            }

            // Rakuten history is migrated the same way, tagged "0", and appended after the Yahoo
            // entries.
            if (JsonArrayDataRakuten.length() > 0 && JsonArrayDataRakuten.length() < 11) {
                for (int i = 0; i < JsonArrayDataRakuten.length(); i++) {
                    JSONObject thisJsonObjectData = JsonArrayDataRakuten.getJSONObject(i);
                    thisJsonObjectData.put("jpcategory_class","0");
                    JsonArrayData.put(thisJsonObjectData);
                }
                history.edit().putString("RAKUTEN_HISTORY", null).apply();
            } else if (JsonArrayDataRakuten.length() >= 11) {
                for (int i = JsonArrayDataRakuten.length() - 10; i < JsonArrayDataRakuten.length(); i++) {
                    JSONObject thisJsonObjectData = JsonArrayDataRakuten.getJSONObject(i);
                    thisJsonObjectData.put("jpcategory_class","0");
                    JsonArrayData.put(thisJsonObjectData);
                }
                history.edit().putString("RAKUTEN_HISTORY", null).apply();
            }

            // Matching entries are removed after migration, so copies of this url from the legacy
            // lists are dropped as well.
            for (int i = 0; i < JsonArrayData.length(); i++) {
                if (JsonArrayData.getJSONObject(i).getString("url").equals(url)) {
                    JsonArrayData.remove(i);
                }
            }

            if (JsonArrayData.length() == 0) {
                JsonArrayData = new JSONArray();
            } else if (JsonArrayData.length() == 20) {
                JsonArrayData.remove(0);
            }

            JSONObject jsonObject = new JSONObject();
            // The ""+ concatenation stores a null field as the text "null", not as JSON null.
            jsonObject.put("title",""+str_title);
            jsonObject.put("url",""+url);
            jsonObject.put("image",""+str_Img);
            jsonObject.put("category_id",""+category_id);
            jsonObject.put("domain",""+domain);
            jsonObject.put("p",""+p);
            jsonObject.put("href",""+href);
            jsonObject.put("itemcode",""+itemcode);
            // isRakuten must be set before this runs. A null would fail unboxing, the catch would
            // log it, and nothing would be saved.
            if(isRakuten){
                jsonObject.put("jpcategory_class","0");
            }else{
                jsonObject.put("jpcategory_class","1");
            }
            // Appending last keeps the list ordered from oldest to newest.
            JsonArrayData.put(jsonObject);
            history.edit().putString("TELNOTOR_JPSHOPPING_HISTORY", JsonArrayData.toString()).apply();
        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception :  " + e);
        }
    }

    /**
     * Adds the current item to the Yahoo-only history. setJpshoppingCookieHistory later moves this
     * list into the combined one.
     */
    private void setCookieHistory(){
        try {
            SharedPreferences history = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
            JSONArray JsonArrayData = new JSONArray(history.getString("YAHOO_HISTORY", "[]"));

            for (int i = 0; i < JsonArrayData.length(); i++) {
                if (JsonArrayData.getJSONObject(i).getString("url").equals(url)) {
                    JsonArrayData.remove(i);
                }
            }

            if (JsonArrayData.length() == 0) {
                JsonArrayData = new JSONArray();
            } else if (JsonArrayData.length() == 20) {
                JsonArrayData.remove(0);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title",""+str_title);
            jsonObject.put("url",""+url);
            jsonObject.put("image",""+str_Img);
            jsonObject.put("category_id",""+category_id);
            jsonObject.put("domain",""+domain);
            jsonObject.put("p",""+p);
            jsonObject.put("href",""+href);
            jsonObject.put("itemcode",""+itemcode);
            JsonArrayData.put(jsonObject);
            history.edit().putString("YAHOO_HISTORY", JsonArrayData.toString()).apply();

        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception :  " + e);
        }
    }

    /**
     * Same as setCookieHistory, but for the Rakuten-only history list.
     */
    private void setRakutenCookieHistory(){
        try {
            SharedPreferences history = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
            JSONArray JsonArrayData = new JSONArray(history.getString("RAKUTEN_HISTORY", "[]"));

            for (int i = 0; i < JsonArrayData.length(); i++) {
                if (JsonArrayData.getJSONObject(i).getString("url").equals(url)) {
                    JsonArrayData.remove(i);
                }
            }

            if (JsonArrayData.length() == 0) {
                JsonArrayData = new JSONArray();

            } else if (JsonArrayData.length() == 20) {
                JsonArrayData.remove(0);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title",""+str_title);
            jsonObject.put("url",""+url);
            jsonObject.put("image",""+str_Img);
            jsonObject.put("category_id",""+category_id);
            jsonObject.put("domain",""+domain);
            jsonObject.put("p",""+p);
            jsonObject.put("href",""+href);
            jsonObject.put("itemcode",""+itemcode);
            JsonArrayData.put(jsonObject);
            Log.i("telnotor_debug", "jsonArray :  " + JsonArrayData.toString());
            history.edit().putString("RAKUTEN_HISTORY", JsonArrayData.toString()).apply();
        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception :  " + e);
        }
    }

    /**
     * Fills five stars in half steps. For example, 3.7 gives three yellow, one half and one gray
     * star. Anything at or above 5 shows all yellow. A negative or NaN rating matches no branch
     * and leaves the stars unchanged.
     */
    private void setRateStar(float rating) {
        // The float prints with a decimal, so 4 shows as "4.0".
        rate.setText(""+rating);
        if (rating >= 5.0 ) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv5.setBackgroundResource(R.drawable.svg_star_yellow);
        } else if (rating >= 4.5 && rating < 5.0) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv5.setBackgroundResource(R.drawable.svg_star_half);
        } else if (rating >= 4.0 && rating < 4.5) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        } else if (rating >= 3.5 && rating < 4.0) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv4.setBackgroundResource(R.drawable.svg_star_half);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        } else if (rating >= 3.0 && rating < 3.5) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        } else if (rating >= 2.5 && rating < 3.0) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv3.setBackgroundResource(R.drawable.svg_star_half);
            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        } else if (rating >= 2.0 && rating < 2.5) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        } else if (rating >= 1.5 && rating < 2.0) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_half);
            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        } else if (rating >= 1.0 && rating < 1.5) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
            star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        } else if (rating >= 0.5 && rating < 1.0) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_half);
            star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        } else if (rating >= 0 && rating < 0.5) {
            star_imv1.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
        }
    }

}
