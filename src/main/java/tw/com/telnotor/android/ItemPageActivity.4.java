package tw.com.telnotor.android;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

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
import tw.com.telnotor.library.TelnotorDialog;

public class ItemPageActivity extends FragmentActivity {
    /**
     * These URLs are built once when the class loads, so they keep whatever domain
     * BaseConfig.getDomain() returned at that time.
     */
    private static String LIST_URL = BaseConfig.getDomain() + "/app/yahoo/item.php";
    private static String BOOKMARK_URL = BaseConfig.getDomain() + "/app/yahoo/set_bookmark.php";
    private static String NEW_BOOKMARK_URL = BaseConfig.getDomain() + "/app/config/yahoo/mms_bookmark_seller_api.php"; // 更新的我的最愛的URL api
    private static String SEARCH_URL = BaseConfig.getDomain() + "/app/yahoo/yahoo_search.php";

    /**
     * Both names hold the same endpoint, and the action parameter selects add, memo or delete.
     */
    private static String ADD_WATCHLIST_URL = BaseConfig.getDomain() + "/app/config/yahoo/watchlist_update_apis.php";
    private static String WATCHLISTAPIS_UPDATE_URL = BaseConfig.getDomain() + "/app/config/yahoo/watchlist_update_apis.php";

    private ImageView imv_track;

    private ImageView imv_compare;

    private String id;
    private String item_id;
    private String watchlist_data;
    private String item_memo;

    private Boolean is_track;

    private Boolean is_compare;

    private List<String> seller_img_List,seller_title_List,seller_price_List,seller_id_List;
    private List<String> like_img_List,like_title_List,like_price_List,like_id_List;

    /**
     * With the empty-string defaults, a request built before these are assigned sends "" rather
     * than null. isAdult goes out as "0" unless it has been changed.
     */
    private String SellerId = "";
    private String CategoryID = "";
    private String isAdult = "0";

    private AppCompatButton btn_collect;
    private Boolean isMyBookmarkSeller;

    private String Bca_Watchlist_source;

    private String Bca_Watchlist_Memo;

    /**
     * Creates or deletes the bookmark for SellerId, with function set to "create" or "delete".
     * comment must be non-null, and an empty comment is left out of the data. Any other function
     * sends "{}" and changes nothing on success.
     */
    private void setNewBookFunctionInfo( final String function,
                                         final String comment,
                                         final String isNotify
    ){
        final TelnotorDialog progressDialog = new TelnotorDialog(ItemPageActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NEW_BOOKMARK_URL,
                new Response.Listener<String>()
                {
                    // Volley delivers responses on the main thread, so views can be changed
                    // directly in these listeners.
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response : " + " " + response);

                        // 判斷是否為多重登入
                        BaseConfig.checkNeedLoginNewJson(ItemPageActivity.this, response);

                        try {
                            JSONObject error_mjson = new JSONObject(response);
                            if (error_mjson.has("data")) {
                                JSONObject jsonObject = new JSONObject(error_mjson.getString("data"));
                                // Only code "200" updates the button. Any other code under data
                                // gives no feedback beyond closing the dialog.
                                if (jsonObject.getString("code").equals("200")) {
                                    if (function.equals("create")) {
                                        Toast.makeText(ItemPageActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                        isMyBookmarkSeller = true;

                                        btn_collect.setBackgroundResource(R.drawable.textview_border18);
                                        btn_collect.setText("已收藏此賣家");
                                        btn_collect.setTextColor(getResources().getColor(R.color.q_gray2));

                                    } else if (function.equals("delete")) {
                                        Toast.makeText(ItemPageActivity.this, getString(R.string.jp_return_del_done), Toast.LENGTH_LONG).show();
                                        isMyBookmarkSeller = false;

                                        btn_collect.setBackgroundResource(R.drawable.textview_border17);
                                        btn_collect.setText(R.string.item_collect);
                                        btn_collect.setTextColor(getResources().getColor(R.color.white));

                                    }
                                }
                            } else {
                                // A reply with neither data nor error makes getString throw, and
                                // that is only logged. An error with code 403 shows no toast, and
                                // any other code shows the server message.
                                JSONObject jsonObject = new JSONObject(error_mjson.getString("error"));
                                if (!jsonObject.getString("code").equals("403")) {
                                    Toast.makeText(ItemPageActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "NewBook JSONException : " + " " + e);
                        }

                        // The dismiss comes after the try, so a JSONException still closes the
                        // dialog.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError : " + " " + error);
                        Toast.makeText(ItemPageActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                })
        {
            // Volley calls getParams when the request is sent, on a network thread. The fields
            // read here hold the values they have at send time, not at the time
            // setNewBookFunctionInfo was called.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("action", function);
                params.put("token", BaseConfig.getDate());
                params.put("id", id);

                try {
                    JSONObject tmp_Data_JSON = new JSONObject();
                    if (function.equals("create")){
                        tmp_Data_JSON.put("seller", SellerId);
                        tmp_Data_JSON.put("adult", isAdult);
                        tmp_Data_JSON.put("isNotify", isNotify);
                        // comment.equals would throw on null, so callers must pass "" rather than
                        // null.
                        if (!comment.equals("")) {
                            tmp_Data_JSON.put("comment", comment);
                        }
                    }else if(function.equals("delete")){
                        tmp_Data_JSON.put("seller", SellerId);
                    }

                    params.put("data", tmp_Data_JSON.toString());

                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException:" + e);
                }
                if(BaseConfig.TEST_MODE == true){
                    BaseConfig.getPostManData(NEW_BOOKMARK_URL, params.toString());
                }
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(ItemPageActivity.this);
        // DefaultRetryPolicy(30000, 1, 1) sets a 30 s timeout with one retry and a backoff
        // multiplier of 1, so the retry waits 30 + 30 = 60 s. A silent server takes about 90 s to
        // reach the error listener, and the same POST can arrive twice.
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 1, 1);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);
    }

    /**
     * Sends function to the bookmark endpoint, which replies with error_code and error_msg, where
     * "0" means success. Every success shows the same item_sellect toast, but only "Compare"
     * changes an icon.
     */
    private void setFunctionInfo( final String function ){

        final TelnotorDialog progressDialog = new TelnotorDialog(ItemPageActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BOOKMARK_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response : " + " " + response);

                        try {
                            JSONObject error_mjson = new JSONObject(response);

                            // SP的回傳值是error_code 不是code
                            if (error_mjson.getString("error_code").equals("0")) {

                                Toast.makeText(ItemPageActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();

                                if(function.equals("Compare")){
                                    imv_compare.setBackgroundResource(R.drawable.svg_clone_full_red);
                                    is_compare = true;
                                }

                            }else{

                                // SP的回傳值是error_msg 不是message
                                Toast.makeText(ItemPageActivity.this, error_mjson.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "watchlist Exception : " + " " + e);

                            // Any exception, including a missing error_code, is shown to the user
                            // as its text, and the dialog is still dismissed below.
                            Toast.makeText(ItemPageActivity.this, "" + e, Toast.LENGTH_LONG).show();
                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError : " + " " + error);

                        Toast.makeText(ItemPageActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("action", function);

                params.put("item_id", item_id);
                params.put("id", id);

                // "add" is always "1". item_memo is sent only when function is "watchlist".
                params.put("add", "1");
                params.put("tokon", BaseConfig.getDate());

                if(function.equals("watchlist")){
                    params.put("Memo", item_memo);
                }

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:" + BOOKMARK_URL);
                    Log.i("telnotor_debug","params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(ItemPageActivity.this);
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 1, 1);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);
    }

    /**
     * Adds the current item and seller to the watchlist. On code "200" the heart turns red and
     * is_track becomes true. An error reply shows its message, while a network error is only
     * logged.
     */
    private void addWatchlist( final Boolean addMemo) {

        final TelnotorDialog progressDialog = new TelnotorDialog(ItemPageActivity.this);
        progressDialog.show();

        watchlist_data ="";

        // watchlist_data is a shared field read by getParams at send time. An addWatchlist,
        // setWatchlistMemo or deleteWatchlist call made before this request goes out replaces its
        // payload.
        try {
            JSONObject tmp_watchlist = new JSONObject();
            tmp_watchlist.put("id", id);
            tmp_watchlist.put("itemID", item_id);
            tmp_watchlist.put("sellerID", SellerId);

            watchlist_data = tmp_watchlist.toString();

        } catch (Exception e) {
            Log.i("telnotor_debug", "object Exception : " + " " + e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ADD_WATCHLIST_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response add : " + " " + response);

                        // 判斷是否為多重登入
                        BaseConfig.checkNeedLoginNewJson(ItemPageActivity.this, response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("data")) {
                                JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));

                                if (jsonObjectData.getString("code").equals("200")) {

                                    imv_track.setBackgroundResource(R.drawable.svg_heart_full_red);
                                    is_track = true;

                                    // With addMemo, the memo is sent only after the add has
                                    // succeeded. It goes through refreshAndMemo because the memo
                                    // action depends on the item's watchlist source.
                                    if (addMemo) {
                                        refreshAndMemo();
                                    } else {
                                        //如果沒有添加則重置清空memo
                                        item_memo = "";
                                    }
                                }
                            } else if(jsonObject.has("error")){
                                JSONObject jsonObject2 = new JSONObject(jsonObject.getString("error"));
                                Toast.makeText(ItemPageActivity.this, jsonObject2.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException : " + " " + e);
                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError : " + " " + error);

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("action", "addActionWatchList");
                params.put("token", BaseConfig.getDate());
                params.put("data", watchlist_data);

                if(BaseConfig.TEST_MODE == true){
                    BaseConfig.getPostManData(ADD_WATCHLIST_URL, params.toString());
                }
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(ItemPageActivity.this);
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 1, 1);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);
    }

    /**
     * Re-fetches the item to read Result.Bca.Watchlist.source, then hands off to setWatchlistMemo.
     * It is reached only after addWatchlist(true) succeeds.
     */
    private void refreshAndMemo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(ItemPageActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Item : " + " " + response);

                        // Any parse failure is swallowed here. If source is absent, no memo
                        // request is sent and item_memo keeps its text.
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if(jsonObject.has("Result")) {
                                JSONObject jsonObject_Result = new JSONObject(jsonObject.getString("Result"));

                                if(jsonObject_Result.has("Bca")) {
                                    // 拿到規格後即可拿到BCA
                                    String tmp_Bca = jsonObject_Result.getString("Bca");

                                    // A Bca value of the string "false" means there is no Bca
                                    // object, and processing stops here.
                                    if(!tmp_Bca.equals("false")) {
                                        JSONObject jsonObject_Bca = new JSONObject(tmp_Bca);

                                        if(jsonObject_Bca.has("Watchlist")) {
                                            // 拿到BCA後即可拿到Watchlist
                                            String tmp_Watchlist = jsonObject_Bca.getString("Watchlist");
                                            // getString returns the JSON text of a nested object,
                                            // which is why each level is parsed again as a new
                                            // JSONObject.
                                            JSONObject jsonObject_Watchlist = new JSONObject(tmp_Watchlist);
                                            // 抓出Watchlist 之後把source 抓出來
                                            if(jsonObject_Watchlist.has("source")) {
                                                Bca_Watchlist_source = jsonObject_Watchlist.getString("source");

                                                setWatchlistMemo();
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (Exception e){ }
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError : " + " " + error);
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "list");
                // Without a login the item is fetched without id.
                if(checkLogin2()) {
                    params.put("id", id);
                }
                params.put("item_id", item_id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE == true) {
                    BaseConfig.getPostManData(LIST_URL, params.toString());
                }
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(ItemPageActivity.this);
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 1, 1);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);

    }

    /**
     * Sends item_memo for an item already on the watchlist. Unlike the other calls it shows no
     * progress dialog, and a network error is only logged.
     */
    private void setWatchlistMemo( ) {

        // item_memo is copied into the payload here. Changing it after this call does not change
        // this request.
        watchlist_data ="";

        try {
            JSONObject tmp_watchlist = new JSONObject();
            tmp_watchlist.put("id", id);
            tmp_watchlist.put("itemID", item_id);
            tmp_watchlist.put("sellerID", SellerId);
            tmp_watchlist.put("memo", item_memo);

            watchlist_data = tmp_watchlist.toString();

        } catch (Exception e) {
            Log.i("telnotor_debug", "object Exception : " + " " + e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLISTAPIS_UPDATE_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response : " + " " + response);

                        // 判斷是否為多重登入
                        BaseConfig.checkNeedLoginNewJson(ItemPageActivity.this, response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("data")) {
                                JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));

                                if (jsonObjectData.getString("code").equals("200")) {
                                    // The memo moves to Bca_Watchlist_Memo and is cleared only on
                                    // code "200". Any other reply leaves item_memo unchanged.
                                    Bca_Watchlist_Memo = item_memo;
                                    item_memo = "";
                                    imv_track.setBackgroundResource(R.drawable.svg_heart_full_red);
                                    is_track = true;
                                    Toast.makeText(ItemPageActivity.this, jsonObjectData.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } else if(jsonObject.has("error")){

                                JSONObject jsonObject2 = new JSONObject(jsonObject.getString("error"));
                                Toast.makeText(ItemPageActivity.this, jsonObject2.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException : " + " " + e);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError : " + " " + error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();

                // Bca_Watchlist_source is read at send time, so it must already be non-null.
                // refreshAndMemo assigns it just before calling setWatchlistMemo, which is the
                // only path shown.
                if (Bca_Watchlist_source.equals("end")){
                    params.put("action", "addEndWatchListMemo");
                } else {
                    params.put("action", "addActionWatchListMemo");
                }
                params.put("token", BaseConfig.getDate());
                params.put("data", watchlist_data);

                if(BaseConfig.TEST_MODE == true){
                    BaseConfig.getPostManData(WATCHLISTAPIS_UPDATE_URL, params.toString());
                }
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(ItemPageActivity.this);
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 1, 1);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);
    }

    /**
     * Removes the current item from the watchlist. On code "200" the heart returns to the outline
     * icon and is_track becomes false.
     */
    private void deleteWatchlist() {

        final TelnotorDialog progressDialog = new TelnotorDialog(ItemPageActivity.this);
        progressDialog.show();

        watchlist_data ="";

        try {
            JSONObject tmp_watchlist = new JSONObject();
            JSONArray tmp_itemID = new JSONArray();

            tmp_watchlist.put("id", id);
            // Concatenating with "" turns a null item_id into the string "null" instead of
            // throwing. itemID goes as a one-element array, unlike the single value addWatchlist
            // sends, and no sellerID is included.
            tmp_itemID.put(""+item_id);
            tmp_watchlist.put("itemID", tmp_itemID);

            watchlist_data = tmp_watchlist.toString();

        } catch (Exception e) {
            Log.i("telnotor_debug", "object Exception : " + " " + e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLISTAPIS_UPDATE_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing : " + " " + response);

                        // 判斷是否為多重登入
                        BaseConfig.checkNeedLoginNewJson(ItemPageActivity.this, response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("data")) {
                                JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));

                                if (jsonObjectData.getString("code").equals("200")) {
                                    imv_track.setBackgroundResource(R.drawable.svg_heart);
                                    is_track = false;
                                }
                            } else if(jsonObject.has("error")){
                                JSONObject jsonObject2 = new JSONObject(jsonObject.getString("error"));
                                Toast.makeText(ItemPageActivity.this, jsonObject2.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException : " + " " + e);
                        }
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError : " + " " + error);

                        progressDialog.dismiss();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("action", "delActionWatchList");
                params.put("token", BaseConfig.getDate());
                params.put("data", watchlist_data);
                if(BaseConfig.TEST_MODE == true){
                    BaseConfig.getPostManData(WATCHLISTAPIS_UPDATE_URL, params.toString());
                }
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(ItemPageActivity.this);
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 1, 1);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);
    }
    private void getLikeInfo() {
        // The lists are replaced before the request is queued, so earlier results are dropped even
        // if this request fails. A failure is only logged.
        like_img_List = new ArrayList<>();
        like_title_List = new ArrayList<>();
        like_price_List = new ArrayList<>();
        like_id_List = new ArrayList<>();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, SEARCH_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Like : " + " " + response);

                        parseLikeJson(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError : " + " " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "search");
                // This search is filtered by CategoryID, while getSellerInfo runs the same search
                // by SellerId. id is added only when checkLogin2() returns true.
                params.put("category", CategoryID);
                params.put("tokon", BaseConfig.getDate());
                if(checkLogin2()) {
                    params.put("id", id);
                }

                if (BaseConfig.TEST_MODE == true) {
                    BaseConfig.getPostManData(SEARCH_URL, params.toString());
                }
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(ItemPageActivity.this);
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 1, 1);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);

    }

    private void getSellerInfo() {
        // The lists are replaced before the request, so a failed search leaves them empty rather
        // than stale.
        seller_img_List = new ArrayList<>();
        seller_title_List = new ArrayList<>();
        seller_price_List = new ArrayList<>();
        seller_id_List = new ArrayList<>();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, SEARCH_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response SellerId: " + " " + response);

                        parseSellerJson(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError : " + " " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "search");
                params.put("seller", SellerId);
                params.put("tokon", BaseConfig.getDate());
                if(checkLogin2()) {
                    params.put("id", id);
                }

                if (BaseConfig.TEST_MODE == true) {
                    BaseConfig.getPostManData(SEARCH_URL, params.toString());
                }
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(ItemPageActivity.this);
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 1, 1);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);
    }

}
