package tw.com.telnotor.android;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import tw.com.telnotor.library.CirclePageIndicator;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * Item detail screen covering the image pager, category list, shipment lookup, bid cancellation,
 * per-site count lists and a local view history.
 */
public class ItemPageActivity extends FragmentActivity {

    private FragmentPagerAdapter adapter;
    private ViewPager pager;

    /**
     * Built once when the class loads, from whatever BaseConfig.getDomain() returns at that time.
     * The same applies to the other URL fields.
     */
    private static String INFO_COUNT_URL = BaseConfig.getDomain()+ "/app/config/info_count.php";
    private static String SHIPMENT_URL = BaseConfig.getDomain()+ "/app/yahoo/shipment.php";

    private TelnotorDialog progressDialog;

    private TextView send;
    private RecyclerView recyclerView_item_category;

    private List<String> category_title_List;
    private List<String> category_id_List;

    private List<String> yahoo_count_List;
    private List<String> yahoo_count_List2;
    private List<String> ebay_count_List;
    private List<String> ebay_count_List2;
    private List<String> jpshopping_count_List;
    private List<String> shipment_count_List;
    private List<String> shipmentsea_count_List;

    /**
     * Set to true by the 5000 rule in parseShipmentJson and to false when the common shipment
     * lookup fails. It stays null until one of those runs.
     */
    private Boolean Shipping;
    private Boolean Unallowed;
    private String Shipping_String;

    private RecyclerView.Adapter recyclerAdapter_item_category;
    private RecyclerView.Adapter recyclerAdapter5;
    private RecyclerView.Adapter recyclerAdapter6;
    private RecyclerView.Adapter recyclerAdapter7;
    private RecyclerView.Adapter recyclerAdapter8;
    private RecyclerView.Adapter recyclerAdapter9;
    private RecyclerView.Adapter recyclerAdapter11;
    private RecyclerView.Adapter recyclerAdapter12;

    private static String CANCEL_BID_URL = BaseConfig.getDomain()+ "/app/config/yahoo/cancel_bid.php" ;
    public static Boolean reload_page;
    public static Boolean goto_bid_page;
    public static Boolean goto_won_page;
    /**
     * These start as "", so the request body carries empty strings rather than null when no value
     * was set.
     */
    private String shipmentToken = "";
    private String shipment_PostageSetId = "";
    private String shipment_ItemWeight = "";
    private String shipment_SellerId = "";


    private String price_string;
    private String TaxinPrice_string;
    private String shoppingItemCode_string;
    private String id;
    private String item_id;
    private List<String> img_List;
    private List<String> img_alt_List;


    private void initImgView(){
        // img_List and img_alt_List must be filled before this runs.
        adapter = new MyAdapter(getSupportFragmentManager(), img_List, img_alt_List);
        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(adapter);

        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.CirclePageindicator);
        indicator.setViewPager(pager);

        indicator.setPadding(15.0F);
        // Page changes are observed through the indicator's listener, and all three callbacks are
        // empty.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    private void setCategoryRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_item_category.setLayoutManager(linearLayoutManager);

        // Both category lists and the RecyclerView must be set before this runs.
        recyclerAdapter_item_category = new RecyclerViewAdapter_Category(category_title_List,category_id_List);
        recyclerView_item_category.setAdapter(recyclerAdapter_item_category);

    }


    private void getShipmentInfo(final String action){

        //POST
        StringRequest stringRequest = new StringRequest( Request.Method.POST,SHIPMENT_URL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response qna:  " + response);
                        parseShipmentJson(response,action);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only logs. There is no fallback to the common shipments, and
                // send keeps its previous text.
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                //在這裡設置需要post的參數
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", action);
                params.put("token", BaseConfig.getDate());

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("itemId",item_id);
                    jsonObj.put("shipmentToken",shipmentToken);

                    if(action.equals("getShoppingInfoShipments")){
                        jsonObj.put("sellerId",shipment_SellerId);
                        jsonObj.put("postageSet",shipment_PostageSetId);
                        jsonObj.put("weight",shipment_ItemWeight);
                        jsonObj.put("shoppingItemCode",shoppingItemCode_string);

                        // The tax-inclusive price wins whenever it is non-empty. price_string is
                        // sent only when TaxinPrice_string is "".
                        if(TaxinPrice_string.length()>0){
                            jsonObj.put("price", TaxinPrice_string);
                        }else {
                            jsonObj.put("price", price_string);
                        }
                    }

                    // The whole JSON object goes as one string in the "data" form field. On
                    // JSONException that field is left out.
                    params.put("data", jsonObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(SHIPMENT_URL,params.toString());
                }

                return params;
            }
        };

        // A new queue is created on every call, so each request runs on its own queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Each attempt gets a 30-second timeout, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void parseShipmentJson(String response,final String action) {
        try {
            final JSONObject jsonObject = new JSONObject(response);

            // A response with neither key changes nothing on screen.
            if(jsonObject.has("data")){
                // Each level is re-parsed from getString, which works whether the nested value
                // arrives as an object or as a JSON-encoded string. A missing data, details,
                // methods or Name key throws JSONException.
                JSONObject data = new JSONObject(jsonObject.getString("data"));
                JSONObject details= new JSONObject(data.getString("details"));
                JSONArray methodsArray = new JSONArray(details.getString("methods"));

                String Shipments = "";
                if(methodsArray.length()>0){

                    for (int i = 0; i < methodsArray.length(); i++) {
                        if (methodsArray.getJSONObject(i).getString("Name").length() > 0) {

                            if(i>0) {
                                Shipments += "\n";
                            }
                            Shipments += methodsArray.getJSONObject(i).getString("Name");
                        }
                        // Both "0" and the text "null", which getString returns for a JSON null,
                        // mean no price is appended, so only the name shows.
                        if (!methodsArray.getJSONObject(i).getString("SinglePrice").equals("0")
                                &&!methodsArray.getJSONObject(i).getString("SinglePrice").equals("null")) {
                            Shipments += "-" + methodsArray.getJSONObject(i).getString("SinglePrice")+getString(R.string.category_nt_dollar_jp);

                            try {
                                // Integer.valueOf throws on text that is not a whole number, such
                                // as a decimal, and a null Unallowed fails on unboxing. Both land
                                // in the catch and leave Shipping as it was. For example, "5000"
                                // with Unallowed true marks the fee as forbidden, and "4999" does
                                // not.
                                if (Integer.valueOf(methodsArray.getJSONObject(i).getString("SinglePrice")) >= 5000
                                        && Unallowed) {
                                    Shipping = true;
                                    Shipping_String = getString(R.string.forbidden_transfee);
                                }
                            }catch (Exception e){
                                Log.i("telnotor_debug", "SinglePrice Exception :  " + e);
                            }
                        }
                        if (methodsArray.getJSONObject(i).getString("IsPrivacyDeliveryAvailable").equals("true")) {
                            Shipments += "(匿名賣家)";
                        }
                    }

                    send.setText(Shipments);
                }else {
                    send.setText(getString(R.string.item_shipping_fee_no));
                }


            }else if(jsonObject.has("error")){

                // item-specific lookup failed: fall back to the common shipments
                if(action.equals("getItemShipments")||action.equals("getShoppingInfoShipments")){
                    // Item-level lookups fall back once. The common lookup never re-requests, so
                    // the chain ends after at most two calls.
                    getShipmentInfo("getCommonShipments");

                }else if(action.equals("getCommonShipments")){
                    // Only a failed common lookup clears Shipping.
                    Shipping = false;
                }

            }

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);

            // Only the parse-failure path dismisses the field dialog in this method. Success and
            // network errors leave it as it is.
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    private void setCancelBidData(final String item_id){

        // This local dialog is distinct from the field of the same name. Both response paths below
        // dismiss it.
        final TelnotorDialog progressDialog=new TelnotorDialog(this);
        progressDialog.show();

        //POST
        StringRequest stringRequest = new StringRequest( Request.Method.POST,CANCEL_BID_URL ,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response cancel :  " + response);

                        // This runs before parsing, so it sees the raw response even when that
                        // response is not valid JSON.
                        BaseConfig.checkNeedLogin(ItemPageActivity.this,response);

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String error_code = jsonObject.getString("error_code");

                            // Only error_code "0" counts as success and reloads the page. Any
                            // other code shows error_msg, and a missing key drops into the catch
                            // without a toast.
                            if(error_code.equals("0")){

                                initData();
                                getDataInfo();

                            }else {
                                Toast.makeText(ItemPageActivity.this,""+ jsonObject.getString("error_msg") , Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        if(progressDialog!=null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                //在這裡設置需要post的參數
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", "cancel");
                params.put("id", id);
                params.put("item_id", item_id);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + CANCEL_BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private String bid_item_id, bid_item_title, bid_image1;
    private void setCookieHistory() {
        try {

            // Upper bound on stored history entries. The trim below runs only when the size equals
            // this value.
            int maxlength = 20;

            SharedPreferences sharedPreferences = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
            // A missing key defaults to "[]", so the first visit parses as an empty array. Any
            // parse failure lands in the catch and leaves the stored history unchanged.
            String history = sharedPreferences.getString("HISTORY", "[]");

            JSONArray jsonArray = new JSONArray(history);

            //檢測是否重複了
            for (int i = 0; i < jsonArray.length(); i++) {

                String itemId = jsonArray.getJSONObject(i).getString("item_id");

                if (itemId.equals(bid_item_id)) {
                    // Any stored entry with the same item_id is removed, so viewing an item again
                    // moves it to the end instead of listing it twice.
                    jsonArray.remove(i);
                }
            }

            if (jsonArray.length() == 0) {

                jsonArray = new JSONArray();

            } else if (jsonArray.length() == maxlength) {

                // history is full: drop the oldest entry
                JSONArray aa = new JSONArray();

                // History is kept in view order with the oldest at index 0. At exactly 20 entries
                // index 0 is skipped, so after the append below the size stays 20 (20 entries, 19
                // copied, 1 appended, 20 again).
                for (int i = 1; i < jsonArray.length(); i++) {

                    aa.put(jsonArray.getJSONObject(i));
                }

                jsonArray = new JSONArray();

                for (int i = 0; i < aa.length(); i++) {

                    jsonArray.put(aa.getJSONObject(i));

                }

            }

            JSONObject jSONObject = new JSONObject();
            // Concatenating with "" stores a null field as the text "null" rather than leaving the
            // key out.
            jSONObject.put("title", "" + bid_item_title);
            jSONObject.put("item_id", "" + bid_item_id);
            jSONObject.put("image", "" + bid_image1);

            jsonArray.put(jSONObject);

            Log.i("telnotor_debug", "jsonArray :  " + jsonArray.toString());

            // apply() writes to disk asynchronously. The in-memory preferences are updated at
            // once.
            sharedPreferences.edit().putString("HISTORY", jsonArray.toString()).apply();

        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception :  " + e);
        }
    }

    private void getCountData(final String action) {

        //POST
        StringRequest stringRequest = new StringRequest( Request.Method.POST,INFO_COUNT_URL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response count :  " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // The action decides which lists and adapters are touched. An
                            // unrecognised action parses the response and changes nothing.
                            if (action.equals("yahoojp")) {

                                if(jsonObject.has("watchlist")){
                                    // Each key writes one fixed slot, and absent keys keep the
                                    // previous count. The list must already hold at least 8
                                    // entries, because set() throws IndexOutOfBoundsException,
                                    // which the JSONException catch does not handle. Indices 5 and
                                    // 6 are never written here.
                                    yahoo_count_List.set(0, jsonObject.getString("watchlist"));
                                }

                                if(jsonObject.has("bidding")){
                                    yahoo_count_List.set(1,  jsonObject.getString("bidding"));
                                }

                                if(jsonObject.has("woned")){
                                    yahoo_count_List.set(2,  jsonObject.getString("woned"));
                                }

                                if(jsonObject.has("lose")){
                                    yahoo_count_List.set(3,  jsonObject.getString("lose"));
                                }

                                if(jsonObject.has("compare")){
                                    yahoo_count_List.set(4,  jsonObject.getString("compare"));
                                }

                                if(jsonObject.has("won_done")){
                                    yahoo_count_List.set(7,  jsonObject.getString("won_done"));
                                }

                                if(jsonObject.has("favorite_category")){
                                    // yahoo_count_List2 needs at least 4 entries for indices 0 to
                                    // 3. The same holds for ebay_count_List2 below.
                                    yahoo_count_List2.set(0, jsonObject.getString("favorite_category"));
                                }

                                if(jsonObject.has("favorite_keyword")){
                                    yahoo_count_List2.set(1,  jsonObject.getString("favorite_keyword"));
                                }

                                if(jsonObject.has("favorite_seller")){
                                    yahoo_count_List2.set(2,  jsonObject.getString("favorite_seller"));
                                }

                                if(jsonObject.has("blocklist_seller")){
                                    yahoo_count_List2.set(3,  jsonObject.getString("blocklist_seller"));
                                }

                                recyclerAdapter5.notifyDataSetChanged();
                                recyclerAdapter6.notifyDataSetChanged();


                            } else if(action.equals("ebayus")){

                                if(jsonObject.has("watchlist")){
                                    ebay_count_List.set(0, jsonObject.getString("watchlist"));
                                }

                                if(jsonObject.has("bidding")){
                                    ebay_count_List.set(1,  jsonObject.getString("bidding"));
                                }

                                if(jsonObject.has("woned")){
                                    ebay_count_List.set(2,  jsonObject.getString("woned"));
                                }

                                if(jsonObject.has("lose")){
                                    ebay_count_List.set(3,  jsonObject.getString("lose"));
                                }

                                if(jsonObject.has("compare")){
                                    ebay_count_List.set(4,  jsonObject.getString("compare"));
                                }

                                if(jsonObject.has("won_done")){
                                    ebay_count_List.set(7,  jsonObject.getString("won_done"));
                                }

                                if(jsonObject.has("favorite_category")){
                                    ebay_count_List2.set(0, jsonObject.getString("favorite_category"));
                                }

                                if(jsonObject.has("favorite_keyword")){
                                    ebay_count_List2.set(1,  jsonObject.getString("favorite_keyword"));
                                }

                                if(jsonObject.has("favorite_seller")){
                                    ebay_count_List2.set(2,  jsonObject.getString("favorite_seller"));
                                }

                                if(jsonObject.has("blocklist_seller")){
                                    ebay_count_List2.set(3,  jsonObject.getString("blocklist_seller"));
                                }

                                recyclerAdapter7.notifyDataSetChanged();
                                recyclerAdapter8.notifyDataSetChanged();


                            }else if(action.equals("jpshopping")){

                                if(jsonObject.has("cartlist")){
                                    // Index 6 is never written in this branch.
                                    jpshopping_count_List.set(0, jsonObject.getString("cartlist"));
                                }

                                if(jsonObject.has("instate_order")){
                                    jpshopping_count_List.set(1,  jsonObject.getString("instate_order"));
                                }

                                if(jsonObject.has("recheck_order")){
                                    jpshopping_count_List.set(2,  jsonObject.getString("recheck_order"));
                                }

                                if(jsonObject.has("cancel_order")){
                                    jpshopping_count_List.set(3,  jsonObject.getString("cancel_order"));
                                }

                                if(jsonObject.has("watchlist")){
                                    jpshopping_count_List.set(4,  jsonObject.getString("watchlist"));
                                }

                                if(jsonObject.has("compare")){
                                    jpshopping_count_List.set(5,  jsonObject.getString("compare"));
                                }

                                if(jsonObject.has("end_order")){
                                    jpshopping_count_List.set(7,  jsonObject.getString("end_order"));
                                }

                                recyclerAdapter9.notifyDataSetChanged();

                            }else if(action.equals("tw_rcv")){

                                if(jsonObject.has("tw_rcv")){
                                    shipment_count_List.set(0, jsonObject.getString("tw_rcv"));
                                }

                                if(jsonObject.has("tw_loc")){
                                    shipment_count_List.set(1,  jsonObject.getString("tw_loc"));
                                }

                                if(jsonObject.has("tw_notfied")){
                                    shipment_count_List.set(2,  jsonObject.getString("tw_notfied"));
                                }

                                if(jsonObject.has("tw_member")){
                                    shipment_count_List.set(3,  jsonObject.getString("tw_member"));
                                }

                                if(jsonObject.has("tw_vefifed")){
                                    shipment_count_List.set(4,  jsonObject.getString("tw_vefifed"));
                                }

                                if(jsonObject.has("tw_ezship")){
                                    shipment_count_List.set(5,  jsonObject.getString("tw_ezship"));
                                }

                                if(jsonObject.has("tw_send")){
                                    shipment_count_List.set(6,  jsonObject.getString("tw_send"));
                                }

                                if(jsonObject.has("tw_done")){
                                    shipment_count_List.set(7,  jsonObject.getString("tw_done"));
                                }

                                recyclerAdapter11.notifyDataSetChanged();

                            }else if(action.equals("jp_rcv")){

                                if(jsonObject.has("jp_rcv")){
                                    // This list uses seven slots, 0 to 6, unlike the eight used by
                                    // shipment_count_List.
                                    shipmentsea_count_List.set(0, jsonObject.getString("jp_rcv"));
                                }

                                if(jsonObject.has("jp_loc")){
                                    shipmentsea_count_List.set(1,  jsonObject.getString("jp_loc"));
                                }

                                if(jsonObject.has("jp_notfied")){
                                    shipmentsea_count_List.set(2,  jsonObject.getString("jp_notfied"));
                                }

                                if(jsonObject.has("jp_member")){
                                    shipmentsea_count_List.set(3,  jsonObject.getString("jp_member"));
                                }

                                if(jsonObject.has("jp_vefified")){
                                    shipmentsea_count_List.set(4,  jsonObject.getString("jp_vefified"));
                                }

                                if(jsonObject.has("jp_send")){
                                    shipmentsea_count_List.set(5,  jsonObject.getString("jp_send"));
                                }

                                if(jsonObject.has("jp_done")){
                                    shipmentsea_count_List.set(6,  jsonObject.getString("jp_done"));
                                }

                                recyclerAdapter12.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException : " + e);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only logs, and all counts keep their previous values.
                Log.i("telnotor_debug", "VolleyError :  " + error);


            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                //在這裡設置需要post的參數
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", action);
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + INFO_COUNT_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i("telnotor_debug", "onResume() reload_page :  " + reload_page );
        // reload_page is a Boolean, so it must be set before the first resume. A null value fails
        // on unboxing.
        if(reload_page){

            clearData();
            initData();
            getDataInfo();
            // These flags are static and outlive this instance, so each one is reset here after
            // use to stop the action repeating on the next resume.
            reload_page = false;

            // The page flags are checked only when a reload was requested. The intent extra is 1
            // under goto_bid_page and 2 under goto_won_page.
            if(goto_bid_page){
                goto_bid_page = false;

                Intent intent = new Intent();
                intent.setClass(ItemPageActivity.this, ItemFunctionActivity.class);
                intent.putExtra("function", 1);
                startActivity(intent);
                // finish() removes this page, so back does not return to it.
                finish();
            }

            if(goto_won_page){
                goto_won_page = false;

                Intent intent = new Intent();
                intent.setClass(ItemPageActivity.this, ItemFunctionActivity.class);
                intent.putExtra("function", 2);
                startActivity(intent);
                finish();
            }

        }
    }

}
