package tw.com.telnotor.ebay;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * Item detail screen. It loads the item, then its shipping cost, similar items and the seller's
 * other items, each as a separate Volley request.
 */
public class EbayItemPageActivity extends AppCompatActivity {

    /**
     * The URLs are built once, when the class loads, so a later change to BaseConfig.getDomain()
     * does not reach them.
     */
    private static String LIST_URL = BaseConfig.getDomain() + "/app/ebay/item.php";
    private static String LIKE_URL = BaseConfig.getDomain() + "/app/ebay/item_support.php";
    /**
     * Ends in "item_id=" because getCostDataInfo appends the raw item id straight onto it.
     */
    private static String SHIPPING_COST_URL = BaseConfig.getDomain() + "/ebayus/fetch_shippingcosts2.php?item_id=";
    private static String NEW_SHIPPING_COST_URL = BaseConfig.getDomain() + "/app/ebay/fetch_shippingcosts.php";
    private TextView jp_fee;
    private RelativeLayout layout_bid;
    private TextView layout_bid_tv;
    private List<String> category_id_List = null;
    private String ended, string_seller, category_id;
    private String item_id;
    private String id;

    private TelnotorDialog progressDialog;
    private RelativeLayout relativeLayout22, relativeLayout23;

    private List<String> like_id_List = null;
    private List<String> like_price_List = null;
    private List<String> like_title_List = null;
    private List<String> like_img_List = null;

    private List<String> seller_id_List = null;
    private List<String> seller_price_List = null;
    private List<String> seller_title_List = null;
    private List<String> seller_img_List = null;

    /**
     * Shows a non-cancelable dialog. It is dismissed on both the success path and the error path,
     * so every outcome closes it.
     */
    private void getDataInfo() {
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        progressDialog.setCancelable(false);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Item :  " + response);
                        // Runs before the follow-up requests are queued. Their getParams read
                        // item_id, category_id_List, category_id and string_seller when they are
                        // sent, not when they are built.
                        parseItemJson(response);
                        getShippingCostDataInfo();
                        progressDialog.dismiss();
                        // Both layouts end up VISIBLE in this same callback. The like and seller
                        // requests are asynchronous, so the layouts show before their lists
                        // arrive.
                        relativeLayout22.setVisibility(View.GONE);
                        relativeLayout23.setVisibility(View.GONE);
                        getLikeDataInfo();
                        relativeLayout22.setVisibility(View.VISIBLE);
                        getSellerDataInfo();
                        relativeLayout23.setVisibility(View.VISIBLE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("item_id", item_id);
                Log.i("telnotor_debug", "item_id :  " + item_id);
                params.put("tokon", BaseConfig.getDate());
                // id is sent only when checkLogin(false) returns true; otherwise the key is left
                // out.
                if (checkLogin(false)) {
                    params.put("id", id);
                }

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + LIST_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        // Each call builds its own RequestQueue, so requests from different calls share no queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 30 s timeout, one retry, backoff multiplier 1.0. The retry waits 30000 + 30000 * 1.0 =
        // 60000 ms, so the worst case is about 90 s before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    private void getShippingCostDataInfo() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                NEW_SHIPPING_COST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response cost :  " + response);

                        parseShippingCostJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("token", BaseConfig.getDate());
                if (checkLogin(false)) {
                    params.put("id", id);
                }

                // data: {"item_id":"...","category_id_path":["0", ...category ids]}
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("item_id", item_id);

                    List<String> jsonList = new ArrayList<>();
                    if (category_id_List != null && category_id_List.size() > 0) {
                        // A "0" is put in front of the path. For example, ids ["11450", "15724"]
                        // become ["0", "11450", "15724"]. If the list is null or empty,
                        // category_id_path is omitted entirely.
                        jsonList.add("0");
                        for (int i = 0; i < category_id_List.size(); i++) {
                            jsonList.add(category_id_List.get(i));
                        }
                    }

                    if (jsonList.size() > 0) {
                        jsonObject.put("category_id_path", jsonList);
                    }

                    params.put("data", jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(NEW_SHIPPING_COST_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the nested layout data -> details. "code" and "shippingCosts" are compared as strings,
     * so a boolean false or a number 200 still matches after getString. A missing key throws
     * JSONException and leaves the UI as it was.
     */
    private void parseShippingCostJson(String response) {
        try {
            //获取对象
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = new JSONObject(jsonObject.getString("data"));
            if (data.getString("code").equals("200")) {
                JSONObject details = new JSONObject(data.getString("details"));
                String shippingCostsText = details.getString("shippingCostsText");
                String shippingCostsMsg = details.getString("shippingCostsMsg");
                // Both branches set jp_fee to the message. Only shippingCosts == "false" goes on
                // to change the bid button or need_check.
                if (details.getString("shippingCosts").equals("false")) {
                    jp_fee.setText(shippingCostsMsg);
                    if (shippingCostsText.equals("localPickup")) {
                        // local pickup only: the bid button shows the message and does nothing
                        layout_bid_tv.setText(shippingCostsMsg);
                        layout_bid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        // A closed item overrides the pickup message with the closed text and grey
                        // styling.
                        if (ended.equals("1")) {
                            layout_bid_tv.setText(getString(R.string.item_closed));
                            layout_bid_tv.setTextColor(getResources().getColor(R.color.black));
                            layout_bid.setBackgroundResource(R.color.q_gray4);
                        }
                    } else {
                        // Any non-pickup reason for having no shipping cost sets need_check.
                        need_check = true;
                    }
                } else {
                    jp_fee.setText(shippingCostsMsg);
                }

            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }

    }

    /**
     * Boxed and null until a shipping response sets it. The code here only ever sets it to true.
     */
    private Boolean need_check;

    /**
     * Older endpoint with the same UI rules as parseShippingCostJson, but nesting is reversed:
     * "code" is at the top level, and then comes details -> data. It is a GET, with item_id
     * concatenated into the URL without encoding.
     */
    private void getCostDataInfo() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                SHIPPING_COST_URL + item_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response cost :  " + response);
                        try {
                            //获取对象
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("200")) {
                                JSONObject details = new JSONObject(jsonObject.getString("details"));
                                JSONObject data = new JSONObject(details.getString("data"));
                                String shippingCostsText = data.getString("shippingCostsText");
                                String shippingCostsMsg = data.getString("shippingCostsMsg");
                                if (data.getString("shippingCosts").equals("false")) {
                                    jp_fee.setText(shippingCostsMsg);
                                    if (shippingCostsText.equals("localPickup")) {
                                        layout_bid_tv.setText(shippingCostsMsg);
                                        layout_bid.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                        if (ended.equals("1")) {
                                            layout_bid_tv.setText(getString(R.string.item_closed));
                                            layout_bid_tv.setTextColor(getResources().getColor(R.color.black));
                                            layout_bid.setBackgroundResource(R.color.q_gray4);
                                        }
                                    } else {
                                        need_check = true;
                                    }
                                } else {
                                    jp_fee.setText(shippingCostsMsg);
                                }

                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

            }
        }
        );
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Similar-items request. It shares LIKE_URL with getSellerDataInfo and is told apart only by
     * "action".
     */
    private void getLikeDataInfo() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                LIKE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Item :  " + response);
                        parseLikeJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "may_like_items");

                params.put("token", BaseConfig.getDate());
                params.put("category_id", category_id);
                if (checkLogin(false)) {
                    params.put("id", id);
                }

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + LIKE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    private void getSellerDataInfo() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                LIKE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Item :  " + response);
                        parseSellerJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "seller_items");
                params.put("token", BaseConfig.getDate());
                params.put("seller_id", string_seller);
                if (checkLogin(false)) {
                    params.put("id", id);
                }

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + LIKE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Appends to the seller lists without clearing them, so a repeated response adds entries after
     * the existing ones. The four lists grow together, one entry per item, and are index-aligned.
     * setRecyclerView2 runs only if the whole array parsed.
     */
    private void parseSellerJson(String response) {
        try {
            //获取对象
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = new JSONObject(jsonObject.getString("data"));
            //获取键为details的json数组
            JSONArray jsonArr = new JSONArray(data.getString("details"));
            //遍历数组获得数组元素
            for (int i = 0; i < jsonArr.length(); i++) {
                seller_id_List.add(jsonArr.getJSONObject(i).getString("item_id"));
                seller_price_List.add(jsonArr.getJSONObject(i).getString("price_us"));
                seller_title_List.add(jsonArr.getJSONObject(i).getString("title"));
                if (jsonArr.getJSONObject(i).getString("img").contains("http")) {
                    seller_img_List.add(jsonArr.getJSONObject(i).getString("img"));
                } else {
                    seller_img_List.add("https://" + jsonArr.getJSONObject(i).getString("img"));
                }
            }

            setRecyclerView2();
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Same response layout and rules as parseSellerJson, but it fills the like lists and calls
     * setRecyclerView1.
     */
    private void parseLikeJson(String response) {
        try {
            //获取对象
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = new JSONObject(jsonObject.getString("data"));
            //获取键为details的json数组
            JSONArray jsonArr = new JSONArray(data.getString("details"));
            //遍历数组获得数组元素
            for (int i = 0; i < jsonArr.length(); i++) {
                like_id_List.add(jsonArr.getJSONObject(i).getString("item_id"));
                like_price_List.add(jsonArr.getJSONObject(i).getString("price_us"));
                like_title_List.add(jsonArr.getJSONObject(i).getString("title"));
                if (jsonArr.getJSONObject(i).getString("img").contains("http")) {
                    like_img_List.add(jsonArr.getJSONObject(i).getString("img"));
                } else {
                    like_img_List.add("https://" + jsonArr.getJSONObject(i).getString("img"));
                }
            }

            setRecyclerView1();
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }


}
