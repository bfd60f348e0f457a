package tw.com.telnotor.android;

import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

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

/**
 * Runs a category search with two result streams, the current listing ("search") and past items
 * ("history"). Each stream has a visible load followed by a silent preload of its next page.
 */
public class CategorySearchActivity extends AppCompatActivity {

    /**
     * Built once, when the class is initialised. A domain change in BaseConfig after that point is
     * not picked up here.
     */
    private static String SEARCH_URL = BaseConfig.getDomain()+"/app/yahoo/yahoo_search.php";

    /**
     * Starts empty, so a search sent before a category is set carries an empty "category" value.
     */
    private String category_id="";

    private EditText search_input;

    private String price_type;
    private String max_price;
    private String min_pirce;
    private String is_store;
    private String item_status;
    private String sort;
    private String is_buy;
    private String is_offer;
    private String is_new;
    private String seller;

    private int page=0, page_history=0;

    private String sort2;

    private String keyword;

    private String id;

    // next page data
    private List<String> pre_img_List, pre_item_id_List, pre_seller_List;
    private List<String>  pre_price_List, pre_buy_List, pre_bid_List, pre_tw_price_List, pre_tw_buy_List;
    private List<String> pre_title_List, pre_to_end_List, pre_is_tran_List, pre_is_offer_List, pre_is_store_List;

    private List<String> pre_new_List;

    private List<String> pre_now_List, pre_bidPrice_List, pre_stakeholder_List, pre_fishing_coupon_tag_List, pre_isBlackListSeller_List;

    /**
     * History buffers for the next history page. getHistoryPreloadDataInfo replaces them before
     * each history preload.
     */
    private List<String> pre_history_img_List, pre_history_title_List, pre_history_id_List, pre_history_seller_List;
    private List<String>  pre_history_ePrice_List, pre_history_bids_List, pre_history_endtime2_List, pre_history_twPrice_List, pre_history_isBlackListSeller_List;

    private boolean preloading=false, history_preloading=false;

    /**
     * Copying keyword into the input box matters because the history requests read the box, not
     * keyword. keyword must be non-null here. The data is cleared and reinitialised before the
     * request is sent.
     */
    private void buttonSearch(){
        Log.i("telnotor_debug", "category_id :  "+category_id);


        if(keyword.length()>0){
            search_input.setText(keyword);
        }
        clearData();
        initData();
        getDataInfo();
    }


    /**
     * Loads the current search page and shows a blocking dialog. After a successful parse it
     * starts the preload of the next page unless preloading is set. An error only closes the
     * dialog and does not preload.
     */
    private void getDataInfo(){
        final TelnotorDialog loading = new TelnotorDialog(this);
        loading.show();
        // The dialog cannot be cancelled, so only the response or error callback below closes it.
        loading.setCancelable(false);

        StringRequest postRequest = new StringRequest(Request.Method.POST, SEARCH_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  "+response);
                        parseListJson(response);
                        loading.dismiss();

                        if (!preloading){
                            getPreloadDataInfo();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        loading.dismiss();

                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String> ();

                params.put("action", "search");
                params.put("page", page+"");

                params.put("category", category_id+"");

                // The key name "tokon" is sent as spelled.
                params.put("tokon", BaseConfig.getDate());
                // sortorder, abatch and istatus are always sent. The other filters are sent only
                // when non-empty.
                params.put("sortorder", sort);

                if (price_type.length() > 0) params.put("price_type", price_type);
                if (max_price.length() > 0) params.put("maxprice", max_price);
                if (min_pirce.length() > 0) params.put("minprice", min_pirce);

                params.put("abatch", is_store);
                params.put("istatus", item_status);
                if (is_buy.length() > 0){
                    params.put("fixed", is_buy);
                }
                if (is_offer.length() > 0) params.put("offer", is_offer);

                if (is_new.length() > 0) params.put("new", is_new);

                if (seller.length() > 0) params.put("seller", seller);

                if (keyword.length() > 0) params.put("p", keyword);

                // The user id is attached only when checkLogin() reports a login.
                if (checkLogin()) {
                    params.put("id", id);
                }
                if (BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:"+SEARCH_URL);
                    Log.i("telnotor_debug", "params:"+params);
                }

                return params;
            }
        };



        RequestQueue queue = Volley.newRequestQueue(this);
        // Timeout is 30000 ms with Volley's default retry count and backoff multiplier. With the
        // defaults (one retry, multiplier 1) the retry waits 30000 + 30000 × 1 = 60000 ms. A dead
        // server therefore reports an error after about 90 s.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }


    /**
     * Preloads the next search page without a dialog. page is advanced before the request, so
     * after showing page 2 this asks for page 3. A failed preload leaves page advanced and the
     * buffers empty.
     */
    private void getPreloadDataInfo(){
        page ++;
        // Fresh lists make sure the buffers hold only the page being preloaded, never rows left
        // over from the previous one.
        pre_img_List = new ArrayList<>();
        pre_item_id_List = new ArrayList<>();
        pre_is_offer_List = new ArrayList<>();
        pre_is_store_List = new ArrayList<>();
        pre_price_List = new ArrayList<>();
        pre_tw_price_List = new ArrayList<>();
        pre_buy_List = new ArrayList<>();
        pre_tw_buy_List = new ArrayList<>();
        pre_bid_List = new ArrayList<>();
        pre_title_List = new ArrayList<>();
        pre_to_end_List = new ArrayList<>();
        pre_is_tran_List = new ArrayList<>();
        pre_new_List = new ArrayList<>();
        pre_now_List = new ArrayList<>();
        pre_bidPrice_List = new ArrayList<>();

        pre_stakeholder_List = new ArrayList<>();
        pre_fishing_coupon_tag_List = new ArrayList<>();
        pre_isBlackListSeller_List = new ArrayList<>();
        pre_seller_List = new ArrayList<>();


        StringRequest postRequest = new StringRequest(Request.Method.POST, SEARCH_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  "+response);
                        parsePreloadListJson(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String> ();

                params.put("action", "search");
                params.put("page", page+"");

                params.put("category", category_id+"");

                params.put("tokon", BaseConfig.getDate());
                params.put("sortorder", sort);

                if (price_type.length() > 0) params.put("price_type", price_type);
                if (max_price.length() > 0) params.put("maxprice", max_price);
                if (min_pirce.length() > 0) params.put("minprice", min_pirce);

                params.put("abatch", is_store);
                params.put("istatus", item_status);
                if (is_buy.length() > 0){
                    params.put("fixed", is_buy);
                }
                if (is_offer.length() > 0) params.put("offer", is_offer);

                if (is_new.length() > 0) params.put("new", is_new);

                if (seller.length() > 0) params.put("seller", seller);

                if (keyword.length() > 0) params.put("p", keyword);

                if (checkLogin()) {
                    params.put("id", id);
                }
                if (BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:"+SEARCH_URL);
                    Log.i("telnotor_debug", "params:"+params);
                }

                return params;
            }
        };



        RequestQueue queue = Volley.newRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }


    /**
     * Loads a history page into view behind a blocking dialog, then preloads the next history page
     * unless history_preloading is set. It uses its own page_history counter and sort2,
     * independent of the search stream.
     */
    private void getHistoryDataInfo(){

        final TelnotorDialog loading = new TelnotorDialog(this);
        loading.show();
        loading.setCancelable(false);

        StringRequest postRequest = new StringRequest(Request.Method.POST, SEARCH_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response History:  "+response);
                        parseHistoryJson(response);
                        loading.dismiss();

                        if (!history_preloading){
                            getHistoryPreloadDataInfo();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        loading.dismiss();

                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String> ();

                params.put("action", "history");
                params.put("page", page_history+"");

                params.put("category", category_id+"");

                params.put("tokon", BaseConfig.getDate());
                params.put("sortorder", sort2);

                // The search term comes from the input box, so text edited after buttonSearch is
                // what history uses.
                if (search_input.getText().toString().length() > 0) params.put("p", search_input.getText().toString());
                if (seller.length() > 0) params.put("seller", seller);

                if (price_type.length() > 0) params.put("price_type", price_type);
                if (max_price.length() > 0) params.put("maxprice", max_price);
                if (min_pirce.length() > 0) params.put("minprice", min_pirce);

                params.put("abatch", is_store);
                params.put("istatus", item_status);
                if (is_buy.length() > 0){
                    params.put("fixed", is_buy);
                }
                if (is_offer.length() > 0) params.put("offer", is_offer);

                if (is_new.length() > 0) params.put("new", is_new);



                if (checkLogin()) {
                    params.put("id", id);
                }
                if (BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:"+SEARCH_URL);
                    Log.i("telnotor_debug", "params:"+params);
                }

                return params;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }


    private void getHistoryPreloadDataInfo(){
        // Advanced before the request, as in getPreloadDataInfo. A failed history preload still
        // leaves page_history one higher.
        page_history ++;
        pre_history_img_List = new ArrayList<>();
        pre_history_title_List = new ArrayList<>();
        pre_history_id_List = new ArrayList<>();
        pre_history_seller_List = new ArrayList<>();

        pre_history_ePrice_List = new ArrayList<>();
        pre_history_bids_List = new ArrayList<>();
        pre_history_endtime2_List = new ArrayList<>();
        pre_history_twPrice_List = new ArrayList<>();
        pre_history_isBlackListSeller_List = new ArrayList<>();


        // No dialog here. An error is only logged.
        StringRequest postRequest = new StringRequest(Request.Method.POST, SEARCH_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  "+response);
                        parsePreloadHistoryJson(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String> ();

                params.put("action", "history");
                params.put("page", page_history+"");

                params.put("category", category_id+"");

                params.put("tokon", BaseConfig.getDate());
                params.put("sortorder", sort2);

                if (search_input.getText().toString().length() > 0) params.put("p", search_input.getText().toString());
                if (seller.length() > 0) params.put("seller", seller);

                if (price_type.length() > 0) params.put("price_type", price_type);
                if (max_price.length() > 0) params.put("maxprice", max_price);
                if (min_pirce.length() > 0) params.put("minprice", min_pirce);

                params.put("abatch", is_store);
                params.put("istatus", item_status);
                if (is_buy.length() > 0){
                    params.put("fixed", is_buy);
                }
                if (is_offer.length() > 0) params.put("offer", is_offer);

                if (is_new.length() > 0) params.put("new", is_new);



                if (checkLogin()) {
                    params.put("id", id);
                }
                if (BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:"+SEARCH_URL);
                    Log.i("telnotor_debug", "params:"+params);
                }

                return params;
            }
        };



        RequestQueue queue = Volley.newRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }

}
