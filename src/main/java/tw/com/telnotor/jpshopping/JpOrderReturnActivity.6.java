package tw.com.telnotor.jpshopping;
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

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

public class JpOrderReturnActivity extends AppCompatActivity {
    private NestedScrollView nestedScrollView;
    private List<String> items_buy_id_List,
            items_img_List,
            items_url_List,
            items_title_List,

            items_unit_price_List,
            items_ori_price_List,
            items_update_price_List,
            items_quantity_List,
            items_modifiable_List,
            items_spec_List,
            items_comment_List,
            items_msg_List,
            items_memo_List,
            items_itemcode_List,
            items_categoryidpath_List,
            items_categorypath_List;
    private List<String> history_author_List,
            history_title_List,
            history_content_List,
            history_addtime_List;
    private List<String> transport_state_List,
            transport_date_List;//物流
    private List<RadioButton> use_coupon;
    private List<String> use_coupon_id,
            use_coupon_string,
            use_coupon_i_transport,
            use_coupon_percent,
            use_coupon_limit_price,
            use_coupon_state;
    private List<View> use_coupon_view;
    private List<String> use_kind_id,//優惠券分類
            use_price_ceiling,
            use_limit_price,//優惠券使用最低金額
            use_coupon_end_time,
            use_coupon_memo,
            use_coupon_img;
    private List<String> discount_msg_list,
            discount_event_link_list,
            discount_percent_list,
            discount_use_jptojp_list,
            discount_limit_price_jpy,
            discount_max_limit_price_jpy;


    /**
     * Built once when the class loads, so a later change to the domain is not picked up here.
     */
    private static String ORDER_URL = BaseConfig.getDomain() + "/app/jpshopping/order.php";
    private String id, order_encode_id, isCancel;


    /**
     * Creates every list empty; any code that appends to them must run after this or it throws
     * NullPointerException.
     */
    private void initData() {
        items_img_List = new ArrayList<>();
        items_buy_id_List = new ArrayList<>();
        items_url_List = new ArrayList<>();
        items_title_List = new ArrayList<>();
        items_unit_price_List = new ArrayList<>();
        items_ori_price_List = new ArrayList<>();
        items_update_price_List = new ArrayList<>();
        items_quantity_List = new ArrayList<>();
        items_modifiable_List = new ArrayList<>();
        items_spec_List = new ArrayList<>();
        items_comment_List = new ArrayList<>();
        items_msg_List = new ArrayList<>();
        items_memo_List = new ArrayList<>();
        items_itemcode_List = new ArrayList<>();
        items_categoryidpath_List = new ArrayList<>();
        items_categorypath_List = new ArrayList<>();

        history_author_List = new ArrayList<>();
        history_title_List = new ArrayList<>();
        history_content_List = new ArrayList<>();
        history_addtime_List = new ArrayList<>();

        transport_state_List = new ArrayList<>();
        transport_date_List = new ArrayList<>();

        use_coupon_id = new ArrayList<>();
        use_coupon_string = new ArrayList<>();
        use_coupon_i_transport = new ArrayList<>();
        use_coupon_percent = new ArrayList<>();
        use_limit_price = new ArrayList<>();
        use_kind_id = new ArrayList<>();
        use_price_ceiling = new ArrayList<>();
        use_coupon_end_time = new ArrayList<>();
        use_coupon_memo = new ArrayList<>();
        use_coupon_img = new ArrayList<>();
        use_coupon = new ArrayList<>();
        use_coupon_view = new ArrayList<>();
        use_coupon_limit_price = new ArrayList<>();
        use_coupon_state = new ArrayList<>();

        discount_msg_list = new ArrayList<>();
        discount_event_link_list = new ArrayList<>();
        discount_percent_list = new ArrayList<>();
        discount_use_jptojp_list = new ArrayList<>();
        discount_limit_price_jpy = new ArrayList<>();
        discount_max_limit_price_jpy = new ArrayList<>();

    }

    /**
     * Posts the order_detail action for this order and shows a progress dialog until a reply or an
     * error arrives.
     */
    private void getDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ORDER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Order :  " + response);
                // Runs on every reply before parsing; parsing still runs afterwards.
                BaseConfig.checkNeedLogin(JpOrderReturnActivity.this, response);
                parseJson(response);
                progressDialog.dismiss();
                // Scrolls only after the parsed data is in place, so the page opens at the top.
                nestedScrollView.scrollTo(0, 0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                Toast.makeText(JpOrderReturnActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                // The dialog is closed on both paths, so it never stays open after a failed
                // request.
                progressDialog.dismiss();
            }
        }) {
            // Volley calls this to build the POST form body.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> localHashMap = new HashMap<String, String>();
                localHashMap.put("action", "order_detail");
                // String concatenation turns a null id, order_encode_id or isCancel into the text
                // "null"; the key is still sent, never left out.
                localHashMap.put("id", "" + id);
                localHashMap.put("order_encode_id", "" + order_encode_id);
                localHashMap.put("isCancel", "" + isCancel);
                localHashMap.put("tokon", BaseConfig.getDate());

                // In test mode the parameters are only passed on as text; the request is still
                // sent as usual.
                if (BaseConfig.TEST_MODE) {

                    BaseConfig.getPostManData(ORDER_URL, localHashMap.toString());
                }

                return localHashMap;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(JpOrderReturnActivity.this);
        // Volley grows the timeout by the multiplier on each retry, so the first try waits 30000
        // ms and the single retry waits 60000 ms, about 90 s before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(stringRequest);

    }


}
