package tw.com.telnotor.jpshopping;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;

/**
 * Mercari item page that loads two horizontal rows: similar items and the seller's other items.
 */
public class JpItemPageMercariActivity extends AppCompatActivity {

    private String itemcode;    // 商品編號
    private String SellerId;    // 賣家編號
    private String shopId;

    private RecyclerView recyclerView_recommend; // 其他推薦商品
    private RecyclerView recyclerView_seller; // 賣家其他商品

    private List<String> like_img_List;
    private List<String> like_title_List;
    private List<String> like_price_List;
    private List<String> like_itemcode_List;

    private List<String> seller_img_List;
    private List<String> seller_title_List;
    private List<String> seller_price_List;
    private List<String> seller_itemcode_List;

    // 取得類似商品
    private static String RECOMMEND_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/similar_item.php";

    // 取得賣家在售商品
    private static String SELLER_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/seller_item.php";

    /**
     * Posts itemcode to RECOMMEND_URL and fills the like_ lists with similar items. Failures are
     * only logged.
     */
    private void getRecommendInfo() {
        try {
            JSONObject object = new JSONObject();
            object.put("itemId", itemcode);
            // Volley delivers this listener on the main thread, so it may update the RecyclerView
            // directly.
            StringRequest request = new StringRequest(Request.Method.POST, RECOMMEND_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("telnotor_debug", "response RECOMMEND :  " + response );

                    try {
                        // This object shadows the request body. getParams still sends the outer
                        // one built from itemcode.
                        JSONObject object = new JSONObject(response);

                        if(object.has("data")) {
                            // Each level is read with getString and then re-parsed, so "data",
                            // "details" and "items" are all taken from their text form.
                            JSONObject temp = new JSONObject(object.getString("data"));
                            JSONObject temp_data = new JSONObject(temp.getString("details"));
                            JSONArray temp_data2 = new JSONArray(temp_data.getString("items"));
                            for(int i=0; i<temp_data2.length(); i++) {
                                // The four lists are filled in the same order, so index i in each
                                // refers to the same item when the adapter reads them by position.
                                like_img_List.add(temp_data2.getJSONObject(i).getString("item_img"));
                                like_title_List.add(temp_data2.getJSONObject(i).getString("item_title"));
                                like_price_List.add(temp_data2.getJSONObject(i).getString("item_price"));
                                String temp_item_href = temp_data2.getJSONObject(i).getString("item_href");
                                // The offset 10 is the length of "&itemcode=", so the code is
                                // everything after the marker, e.g. "...?id=5&itemcode=m123" gives
                                // "m123".
                                like_itemcode_List.add( temp_item_href.substring( temp_item_href.indexOf("&itemcode=")+ 10 ) );
                            }
                            // The row only gets an adapter when at least one item arrived. An
                            // empty "items" leaves it unset.
                            if( like_img_List.size() > 0 ) {
                                setRecyclerView1();
                            }
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "getRecommendInfo Exception :  " + e );
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("telnotor_debug", "VolleyError :  " + error );
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("token", BaseConfig.getDate());
                    map.put("action", "getSimilarItem");
                    // The JSON body travels as a single form field named "data", next to token and
                    // action.
                    map.put("data", object.toString());
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(RECOMMEND_URL, map.toString());
                    }
                    return map;
                }
            };
            // A new queue is created on every call.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        } catch (Exception e) {
            Log.i("telnotor_debug", "response RECOMMEND e :  " + e );
        }
    }

    /**
     * Posts the seller or shop id to SELLER_URL and fills the seller_ lists with that seller's
     * items.
     */
    private void getSellerPopularInfo() {

        try {
            JSONObject object = new JSONObject();
            // Every branch assigns action, so it is definitely assigned and can be captured by
            // getParams.
            String action;
            // SellerId wins over shopId. shopId is used only when SellerId is empty. When both are
            // empty, an empty sellerId is still sent. A null SellerId throws here, which the outer
            // catch logs, and no request is sent.
            if(SellerId.length() > 0) {
                object.put("sellerId", SellerId);
                action = "getSellerItem";
            }
            else if(shopId.length() > 0) {
                object.put("shopId", shopId);
                action = "getSellerItemByShopId";
            }
            else {
                object.put("sellerId", SellerId);
                action = "getSellerItem";
            }
            StringRequest request = new StringRequest(Request.Method.POST, SELLER_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("telnotor_debug", "response SELLER :  " + response );

                    try {
                        JSONObject object = new JSONObject(response);

                        if(object.has("data")) {
                            JSONObject temp = new JSONObject(object.getString("data"));
                            JSONObject temp_data = new JSONObject(temp.getString("details"));
                            JSONArray temp_data2 = new JSONArray(temp_data.getString("items"));
                            for(int i=0; i<temp_data2.length(); i++) {
                                seller_img_List.add(temp_data2.getJSONObject(i).getString("item_img"));
                                seller_title_List.add(temp_data2.getJSONObject(i).getString("item_title"));
                                seller_price_List.add(temp_data2.getJSONObject(i).getString("item_price"));
                                String temp_item_href = temp_data2.getJSONObject(i).getString("item_href");
                                seller_itemcode_List.add( temp_item_href.substring( temp_item_href.indexOf("&itemcode=")+ 10 ) );
                            }
                            if( seller_img_List.size() > 0 ) {
                                setRecyclerView2();
                            }
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "getSellerPopularInfo Exception :  " + e );
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("telnotor_debug", "VolleyError :  " + error );
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("token", BaseConfig.getDate());
                    map.put("action", action);
                    map.put("data", object.toString());
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(SELLER_URL, map.toString());
                    }
                    return map;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        } catch (Exception e) {
            Log.i("telnotor_debug", "getSellerPopularInfo e :  " + e );
        }
    }

    private void setRecyclerView1() {
        // A span count of 1 with horizontal orientation lays the items out as one scrolling row.
        GridLayoutManager manager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        recyclerView_recommend.setLayoutManager(manager);
        RecyclerViewAdapter adapter = new RecyclerViewAdapter( like_img_List, like_title_List, like_price_List, like_itemcode_List );
        recyclerView_recommend.setAdapter( adapter );
    }

    private void setRecyclerView2() {
        GridLayoutManager manager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        recyclerView_seller.setLayoutManager(manager);
        RecyclerViewAdapter adapter = new RecyclerViewAdapter( seller_img_List, seller_title_List, seller_price_List, seller_itemcode_List );
        recyclerView_seller.setAdapter( adapter );
    }

}
