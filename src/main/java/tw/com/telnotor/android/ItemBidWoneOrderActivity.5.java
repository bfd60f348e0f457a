package tw.com.telnotor.android;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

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
import tw.com.telnotor.library.TelnotorDialog;

public class ItemBidWoneOrderActivity extends AppCompatActivity {

    /**
     * These URLs are built once, when the class loads, so a later change to BaseConfig.getDomain()
     * does not reach them.
     */
    private static String ORDER_URL = BaseConfig.getDomain() + "/app/config/yahoo/order.php";
    private static String FRIEND_RECOMMEND_URL = BaseConfig.getDomain() + "/app/events/friend_recommend_reward/yahoo/order_events_check.php";
    private static String FRIEND_RECOMMEND_PAID_URL = BaseConfig.getDomain() + "/app/events/friend_recommend_reward/yahoo/order_events_check_with_packet.php";
    private static String DOUBLE_ELEVEN_URL = BaseConfig.getDomain() + "/app/events/2023/yahoo_double11_cashback2023.php";
    private static String NEW_MMS_CASHBACK_URL = BaseConfig.getDomain() + "/app/events/2025/yahoo_mms_cashback.php";
    private static String NEW_SELLER_CASHBACK_URL = BaseConfig.getDomain() + "/app/events/2025/yahoo_seller_cashback.php";
    private String id;
    private String aid;
    private String paymentToken;
    private List<String> Title_List,
            Img_List,
            BcaId_List,
            ItemId_List,
            WonPirce_List,
            WonPirceTw_List,
            ExchangeRate_List,
            ServiceFee_List,
            Pay_List,
            WonTime_List;

    private List<Boolean> Check_List,
            Check_Lock_List;

    private List<String> Paid_Title_List,
            Paid_Img_List,
            Paid_BcaId_List,
            Paid_ItemId_List,
            Paid_WonPirce_List,
            Paid_WonPirceTw_List,
            Paid_ExchangeRate_List,
            Paid_ServiceFee_List,
            Paid_Paid_List;

    private String paid_PackingId;

    private List<String> use_coupon_id,
            use_coupon_string,
            use_coupon_i_transport,
            use_coupon_price,
            use_coupon_abstract,
            use_coupon_pay1,
            use_coupon_end_time,
            use_coupon_memo,
            use_coupon_img,
            use_coupon_limit_price,
            use_coupon_state,
            use_coupon_percent;

    private List<RadioButton> use_coupon;
    private List<View> use_coupon_view;
    private NestedScrollView nestedScrollView;

    /**
     * Reads the saved member ID into the id field, which every request below sends. It must run
     * before any request is built. It returns false and shows a toast when no ID is stored.
     */
    private Boolean checkLogin() {
        //檢查登入, 無登入則提示先登入會員
        SharedPreferences mSharedPreferences = getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
        id = mSharedPreferences.getString("ID", null);

        if (id != null) {
            return true;
        } else {
            Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }

    }

    /**
     * This must run before any request is built, because getParams() reads BcaId_List.size() and
     * Paid_BcaId_List.size(). Calling it again replaces every list, which drops all rows and
     * coupon views held so far.
     */
    private void initOrderData() {
        Title_List = new ArrayList<>();
        Img_List = new ArrayList<>();
        BcaId_List = new ArrayList<>();
        ItemId_List = new ArrayList<>();
        WonPirce_List = new ArrayList<>();
        WonPirceTw_List = new ArrayList<>();
        ExchangeRate_List = new ArrayList<>();
        ServiceFee_List = new ArrayList<>();
        Pay_List = new ArrayList<>();
        WonTime_List = new ArrayList<>();
        Check_List = new ArrayList<>();
        Check_Lock_List = new ArrayList<>();

        Paid_Title_List = new ArrayList<>();
        Paid_Img_List = new ArrayList<>();
        Paid_BcaId_List = new ArrayList<>();
        Paid_ItemId_List = new ArrayList<>();
        Paid_WonPirce_List = new ArrayList<>();
        Paid_WonPirceTw_List = new ArrayList<>();
        Paid_ExchangeRate_List = new ArrayList<>();
        Paid_ServiceFee_List = new ArrayList<>();
        Paid_Paid_List = new ArrayList<>();

        use_coupon_id = new ArrayList<>();
        use_coupon_string = new ArrayList<>();
        use_coupon_i_transport = new ArrayList<>();
        use_coupon_price = new ArrayList<>();
        use_coupon_abstract = new ArrayList<>();
        use_coupon_pay1 = new ArrayList<>();
        use_coupon_end_time = new ArrayList<>();
        use_coupon_memo = new ArrayList<>();
        use_coupon_img = new ArrayList<>();
        use_coupon_limit_price = new ArrayList<>();
        use_coupon_state = new ArrayList<>();
        use_coupon_percent = new ArrayList<>();

        use_coupon = new ArrayList<>();
        use_coupon_view = new ArrayList<>();
    }


    /**
     * Loads the order page behind a progress dialog. The dialog is dismissed on both the success
     * and the error path.
     */
    private void getOrderDataInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, ORDER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Order :  " + response);
                // The login check runs on the raw response before parsing. The scroll to the top
                // comes after parsing, so the view is reset once the content has been rebuilt.
                BaseConfig.checkNeedLogin(ItemBidWoneOrderActivity.this, response);
                parseOrderJson(response);
                progressDialog.dismiss();
                nestedScrollView.scrollTo(0, 0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                Toast.makeText(ItemBidWoneOrderActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("action", "order");
                // With "" +, a null id is sent as the text "null" instead of a null value.
                map.put("id", "" + id);
                map.put("aid", "" + aid);
                map.put("tokon", BaseConfig.getDate());

                // In TEST_MODE the request URL and the parameter map are handed to
                // BaseConfig.getPostManData before sending.
                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(ORDER_URL, map.toString());

                return map;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(this);
        // Each attempt times out after 30000 ms. Volley's default retry count and backoff
        // multiplier apply, so the one retry waits 30000 + 30000 × 1 = 60000 ms. The same policy
        // is set on every request in this class.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * A failure is only logged. No dialog or toast is shown, and the screen keeps whatever it
     * already shows.
     */
    private void getFriendRecommendDataInfo() {

        StringRequest request = new StringRequest(Request.Method.POST, FRIEND_RECOMMEND_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseFriendRecommendJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("id", "" + id);
                map.put("tokon", BaseConfig.getDate());

                // Each key carries its index, so the order survives the unordered HashMap. For two
                // IDs the keys are payArr[0] and payArr[1]. An empty list sends no payArr keys at
                // all.
                for (int i = 0; i < BcaId_List.size(); i++) {

                    map.put("payArr[" + i + "]", "" + BcaId_List.get(i));
                }

                return map;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Sends the paid IDs as paidArr, the unpaid ones as payArr, and paid_PackingId. The response
     * goes to the same parser as the unpaid check, so both endpoints must answer in one format. An
     * unset paid_PackingId is sent as "null".
     */
    private void getFriendRecommendPaidDataInfo() {

        StringRequest request = new StringRequest(Request.Method.POST, FRIEND_RECOMMEND_PAID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseFriendRecommendJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("id", "" + id);
                map.put("packingId", "" + paid_PackingId);
                map.put("tokon", BaseConfig.getDate());

                for (int i = 0; i < Paid_BcaId_List.size(); i++) {

                    map.put("paidArr[" + i + "]", "" + Paid_BcaId_List.get(i));
                }

                for (int i = 0; i < BcaId_List.size(); i++) {

                    map.put("payArr[" + i + "]", "" + BcaId_List.get(i));
                }

                return map;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    //2023雙十一
    private void getDoubleElevenDataInfo() {

        StringRequest request = new StringRequest(Request.Method.POST, DOUBLE_ELEVEN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response DoubleEleven :  " + response);
                parseDoubleElevenJson(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("id", "" + id);
                map.put("tokon", BaseConfig.getDate());
                map.put("action", "yahoo_double11_normal");
                // paymentToken must be set before this request is built. Unlike id, it is put
                // without the "" + guard, and Volley refuses a null value when it encodes the form
                // body.
                map.put("payment_token", paymentToken);

                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(DOUBLE_ELEVEN_URL, map.toString());

                return map;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Uses the same endpoint as getDoubleElevenDataInfo, with action yahoo_double11_bonus. The
     * reply goes to its own parser.
     */
    private void getDoubleElevenBonusDataInfo() {

        StringRequest request = new StringRequest(Request.Method.POST, DOUBLE_ELEVEN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response DoubleElevenBonus :  " + response);
                parseDoubleElevenBonusJson(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("id", "" + id);
                map.put("tokon", BaseConfig.getDate());
                map.put("action", "yahoo_double11_bonus");
                // paymentToken must be non-null here, for the same reason as in the normal
                // request.
                map.put("payment_token", paymentToken);

                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(DOUBLE_ELEVEN_URL, map.toString());

                return map;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Same request shape as the double eleven calls, with its own URL and action value.
     * paymentToken must be non-null before it runs.
     */
    private void getNewMmsCashbackDataInfo() {

        StringRequest request = new StringRequest(Request.Method.POST, NEW_MMS_CASHBACK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Mms Cashback2 :  " + response);
                parseNewMmsCashbackJson(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("id", "" + id);
                map.put("tokon", BaseConfig.getDate());
                map.put("action", "yahoo_mms_cashback");
                map.put("payment_token", paymentToken);

                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(NEW_MMS_CASHBACK_URL, map.toString());

                return map;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Same request shape as the mms cashback call, with its own URL and action value. paymentToken
     * must be non-null before it runs.
     */
    private void getNewSellerCashbackDataInfo() {

        StringRequest request = new StringRequest(Request.Method.POST, NEW_SELLER_CASHBACK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Seller Cashback2 :  " + response);
                parseNewSellerCashbackJson(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("id", "" + id);
                map.put("tokon", BaseConfig.getDate());
                map.put("action", "yahoo_seller_cashback");
                map.put("payment_token", paymentToken);

                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(NEW_SELLER_CASHBACK_URL, map.toString());

                return map;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

}
