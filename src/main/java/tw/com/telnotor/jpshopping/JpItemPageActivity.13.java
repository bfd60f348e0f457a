package tw.com.telnotor.jpshopping;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.SpinnerArrayAdapter;

public class JpItemPageActivity extends FragmentActivity {
    /**
     * Both endpoints are built once when the class loads, so a domain change in BaseConfig after
     * that is not picked up.
     */
    private static String COST_URL = BaseConfig.getDomain() + "/app/jpshopping/rakuten/rakuten_shipping_fee_estimation.php";
    private static String COST_YAHOO_URL = BaseConfig.getDomain() + "/app/jpshopping/yahoo/jpshopping_yahoo_shipping_fee_estimation.php";
    private int afteePriceLimitTW;

    private LinearLayoutManager mLayoutManager_cost_event;
    private RecyclerView recyclerView_cost_event;
    private RecyclerView.Adapter recyclerAdapter_cost_event;
    private List<String> all_event_key_List;
    private List<String> all_event_link_List;
    private List<String> all_event_tag_List;
    private List<String> all_event_title_List;

    private SpinnerArrayAdapter mSpinnerArrayAdapter;

    private String cost_price;
    private String cost_transport_fee;
    private String cost_transport_tw;
    private String cost_weight;
    private String cost_tax;

    private String id;
    private String cost_payment;

    private String itemcode;

    private Boolean zeroCardUsed;
    private Boolean afteeUsed;
    private int afteePriceLimitJP;
    private LinearLayout linearLayout_event_list;
    private int price_cost;

    /**
     * Fills the four event lists in step, so index i refers to the same event in each list. The
     * adapter reads them by that shared index.
     */
    private void parseCostActivityJson(String response) {
        try {

            JSONObject object = new JSONObject(response);
            // getString followed by re-parsing accepts "data" and "details" either as nested
            // objects or as JSON text.
            JSONObject data = new JSONObject(object.getString("data"));
            JSONObject details = new JSONObject(data.getString("details"));

            JSONArray array = new JSONArray(details.getString("event_list"));

            for (int i = 0; i < array.length(); i++) {
                all_event_key_List.add(array.getJSONObject(i).getString("eventKey"));
                all_event_link_List.add(array.getJSONObject(i).getString("link"));
                all_event_tag_List.add(array.getJSONObject(i).getString("eventTag"));
                all_event_title_List.add(array.getJSONObject(i).getString("title"));
            }
            // The event section is shown only when at least one event was parsed. It stays hidden
            // when the list is empty or the JSON is malformed.
            if (all_event_key_List.size() > 0){
                linearLayout_event_list.setVisibility(View.VISIBLE);
                mLayoutManager_cost_event = new LinearLayoutManager(this);
                recyclerView_cost_event.setLayoutManager(mLayoutManager_cost_event);

                recyclerAdapter_cost_event = new RecyclerViewAdapter_cost_event();
                recyclerView_cost_event.setAdapter(recyclerAdapter_cost_event);

            }else {
                linearLayout_event_list.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            linearLayout_event_list.setVisibility(View.GONE);
            Log.i("telnotor_debug", "JSONException :  " + e);
        }

    }

    /**
     * Spinner position 1 is the Aftee option and position 2 the zero-card option, going by the
     * flags that disable them. Positions are only ever disabled here, never re-enabled.
     */
    private void parseCostPaymethodJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            JSONObject data = new JSONObject(object.getString("data"));
            JSONObject details = new JSONObject(data.getString("details"));

            zeroCardUsed = details.getBoolean("zeroCardUsed");

            // The flags are compared as strings. If any one of the three is "false", Aftee is
            // turned off. Otherwise afteeUsed keeps its earlier value.
            if (details.getString("afteeCategoryUsed").equals("false") || details.getString("afteeTitleUsed").equals("false") || details.getString("afteeMmsBlockUsed").equals("false")){
                afteeUsed = false;
            }

            afteePriceLimitJP = details.getInt("afteePriceLimitJP");

            afteePriceLimitTW = details.getInt("afteePriceLimit");

            if (!afteeUsed){
                mSpinnerArrayAdapter.setItemPositionIsDisable(1,true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }

            if (!zeroCardUsed){
                mSpinnerArrayAdapter.setItemPositionIsDisable(2,true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }

            // The comparison is strict. With a limit of 50000, a price_cost of 50000 still allows
            // Aftee, while 50001 disables it.
            if (price_cost > afteePriceLimitJP){
                mSpinnerArrayAdapter.setItemPositionIsDisable(1,true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void getCostInfo() {
        final TelnotorDialog dialog = new TelnotorDialog(JpItemPageActivity.this);
        dialog.show();
        // The dialog is dismissed on both success and error, so a failed request does not leave it
        // open.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, COST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseCostJson(response);
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "estimation");
                params.put("itemCode", itemcode);
                params.put("wonPrice", cost_price);
                params.put("wonTax", cost_tax);
                params.put("localWayFeeJP", cost_transport_fee);
                params.put("localWay", cost_transport_tw);
                params.put("weight", cost_weight);
                params.put("payment", cost_payment);
                params.put("token",BaseConfig.getDate());

                // Guests are sent with id "0" instead of a user id.
                if (checkLogin2()) {
                    params.put("id", id);
                } else {
                    params.put("id", "0");
                }

                // In test mode the URL and parameters are also passed to
                // BaseConfig.getPostManData.
                if (BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(COST_URL,params.toString());
                }

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(JpItemPageActivity.this);
        // The timeout is 30 seconds per attempt, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void getYahooCostInfo() {
        final TelnotorDialog dialog = new TelnotorDialog(JpItemPageActivity.this);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, COST_YAHOO_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseCostJson(response);
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The parameters are the same as in the Rakuten request, except that itemCode is
                // not sent.
                Map<String, String> params = new HashMap<>();
                params.put("action", "estimation");
                params.put("wonPrice", cost_price);
                params.put("wonTax", cost_tax);
                params.put("localWayFeeJP", cost_transport_fee);
                params.put("localWay", cost_transport_tw);
                params.put("weight", cost_weight);
                params.put("payment", cost_payment);
                params.put("token",BaseConfig.getDate());

                if (checkLogin2()) {
                    params.put("id", id);
                } else {
                    params.put("id", "0");
                }

                if (BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(COST_YAHOO_URL,params.toString());
                }

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(JpItemPageActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
