/*
 * Shows one won item's picture, title, status and processing time fetched from the server, and
 * offers an optional action button and a button that opens the full image list. onCreate reads
 * item_id from the intent extras and builds the views. It fetches only when a member ID is stored,
 * and the response fills the views through parseJson. The action button posts the chosen action
 * and serial to the same endpoint; on a success code it sets EbayItemFunctionActivity.reload_won
 * and closes the screen. Both requests share one Volley queue, which is stopped in onDestroy.
 */
package tw.com.telnotor.ebay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemImageActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

public class EbayItemAppraisalActivity extends AppCompatActivity {
    /**
     * Both the detail fetch and the action post go to this endpoint; they differ only by the
     * action and sn parameters.
     */
    private static String ORDER_URL = BaseConfig.getDomain() + "/app/config/won_picture.php";
    private static final String TAG = "telnotor_debug";
    private ImageView item_imv;
    private TextView title,now_status,processing_time;
    private AppCompatButton btn_action,btn_more;
    /**
     * id is filled by checkLogin and item_id by onCreate; both are sent with every request.
     */
    private String id,item_id;
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * Image URLs from the response's img array, handed to ItemImageActivity by the more button.
     */
    private List<String> img_List;
    private TextView back;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebay_item_appraisal);
        // Created before any request so getDataInfo and getActionData can queue on it.
        requestQueue = Volley.newRequestQueue(this);
        Bundle data = getIntent().getExtras();
        item_id = data.getString("item_id", "");

        initView();

        // Without a stored member ID the screen stays empty apart from the login toast, and no
        // request is made.
        if (checkLogin()) {
            getDataInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so no further queued requests are processed after the
        // screen closes.
        requestQueue.stop();
        super.onDestroy();
    }

    private void initView() {
        item_imv = (ImageView) findViewById(R.id.item_imv);
        title = (TextView) findViewById(R.id.title);
        now_status = (TextView) findViewById(R.id.now_status);
        processing_time = (TextView) findViewById(R.id.processing_time);
        btn_action = (AppCompatButton) findViewById(R.id.btn_action);
        btn_more = (AppCompatButton) findViewById(R.id.btn_more);
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created empty here so parseJson can append to it; the fetch runs once per onCreate, so
        // entries are not added twice.
        img_List = new ArrayList<>();
    }

    /**
     * Reads the member ID from the "TELNOTOR" preferences into id. A missing key counts as logged
     * out.
     */
    private Boolean checkLogin() {
        SharedPreferences settings = getSharedPreferences(DATA, MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);

        if (id != null) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private void getDataInfo() {
        // The dialog is dismissed in both the success and error callbacks, so it closes whichever
        // way the request ends.
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ORDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Detail :  " + response);
                        BaseConfig.checkNeedLogin(EbayItemAppraisalActivity.this, response);
                        parseJson(response);
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i(TAG, "VolleyError :  " + volleyError);
                Toast.makeText(EbayItemAppraisalActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The empty-string concatenation turns each value into a String for the form body.
                params.put("item_id", "" + item_id);
                params.put("id", "" + id);
                params.put("tokon", BaseConfig.getDate());
                /******印出訊息******/
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + ORDER_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };

        // A 30000 ms timeout with one retry; Volley grows the timeout by the 1.0 multiplier, so
        // the retry waits up to 60000 ms, about 90 s in the worst case.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Each field is optional and is applied only when present. A JSONException from any read stops
     * the remaining steps and shows the error toast, while fields already set stay as they are.
     */
    private void parseJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("img_url")) {
                String img_url = jsonObject.getString("img_url");
                img_url = img_url.replace("http://","https://");
                Glide.with(this)
                        .load(img_url)
                        .fitCenter()
                        .into(item_imv);
            }

            if (jsonObject.has("title")) {
                title.setText(jsonObject.getString("title"));
            }

            if (jsonObject.has("now_status")) {
                now_status.setText(jsonObject.getString("now_status"));
            }

            // org.json returns the text "null" for a JSON null, so that text is filtered out and
            // the view keeps its layout default.
            if (jsonObject.has("processing_time") && !jsonObject.getString("processing_time").equals("null")) {
                processing_time.setText(jsonObject.getString("processing_time"));
            }

            // The button appears only for a non-empty provide_action_key; provide_action_name and
            // sn must then also exist, or getString throws and the catch block handles it.
            if (jsonObject.has("provide_action_key") && jsonObject.getString("provide_action_key").length() > 0) {
                btn_action.setVisibility(View.VISIBLE);
                btn_action.setText(jsonObject.getString("provide_action_name"));

                String action = jsonObject.getString("provide_action_key");
                // action and sn are captured by the click listener and passed unchanged to
                // getActionData.
                String sn = jsonObject.getString("sn");

                btn_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActionData(action,sn);
                    }
                });
            }

            if (jsonObject.has("img")) {
                // The img value is read as text and then parsed, which accepts both a JSON array
                // and a string holding array text.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("img"));
                for (int i = 0; i < jsonArray.length(); i++) {

                    Log.i(TAG, "jsonArray.getString(i) :  " + jsonArray.getString(i));
                    img_List.add(jsonArray.getString(i));

                }
                // The more button is shown whenever img exists, even when the array is empty.
                btn_more.setVisibility(View.VISIBLE);
                btn_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EbayItemAppraisalActivity.this, ItemImageActivity.class);
                        ArrayList<String> image_array = new ArrayList<String>();
                        // putStringArrayListExtra needs an ArrayList, so the list is copied into
                        // one at click time.
                        for (int i = 0; i < img_List.size(); i++) {
                            image_array.add(img_List.get(i));
                        }

                        intent.putStringArrayListExtra("image_array", image_array);
                        startActivity(intent);

                    }
                });



            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Posts the action and sn taken from the detail response; the server's reply decides whether
     * the screen closes.
     */
    private void getActionData(final String action,final String sn) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ORDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response : " + response);
                        BaseConfig.checkNeedLogin(EbayItemAppraisalActivity.this, response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Codes "0" and "212" both count as success: the message is shown,
                            // EbayItemFunctionActivity.reload_won is set and this screen finishes.
                            // Any other code only shows the message.
                            if(jsonObject.getString("code").equals("0") || jsonObject.getString("code").equals("212")){
                                Toast.makeText(EbayItemAppraisalActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                                EbayItemFunctionActivity.reload_won = true;
                                finish();
                            }else{
                                Toast.makeText(EbayItemAppraisalActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // A missing code or msg field is only logged here; the dialog is still
                            // dismissed below because the dismiss sits outside the try.
                            Log.i(TAG, "JSONException :  " + e);
                        }

                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i(TAG, "VolleyError :  " + volleyError);
                Toast.makeText(EbayItemAppraisalActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("item_id", "" + item_id);
                params.put("id", "" + id);
                params.put("action", "" + action);
                params.put("sn", "" + sn);
                params.put("tokon", BaseConfig.getDate());
                /******印出訊息******/
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + ORDER_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

}
