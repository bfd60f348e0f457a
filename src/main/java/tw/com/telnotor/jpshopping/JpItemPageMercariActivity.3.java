package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountLoginActivity;

/**
 * Item detail screen for rakuma and mercari items. It loads the item, builds its category path,
 * and posts watchlist, compare and cart actions to the qna endpoint.
 */
public class JpItemPageMercariActivity extends AppCompatActivity {
    private TelnotorDialog progressDialog;
    private String id;
    private String url, str_Img, str_title, quantity, str_unit_price, itemcode, href;
    private String aid;
    private String shopId;
    private String SellerId;
    private String WatchListId;
    private Boolean isBuyNow;
    /**
     * Built once when the class loads, so later changes to BaseConfig.getDomain() are not picked
     * up.
     */
    private static String LIST_URL = BaseConfig.getDomain() + "/app/jpshopping/rakuma/item.php";
    private static String LIST_MERCARI_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/item.php";

    private static String QNA_URL = BaseConfig.getDomain() + "/app/jpshopping/qna.php";
    private static final String MERCARI_SEARCH_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/search_new.php";
    private ImageView imv_track;
    private Boolean is_track;
    private RecyclerView recyclerView_category, recyclerView_item_category;
    private List<String> category_title_List, category_id_List;
    private RecyclerView.Adapter recyclerAdapter_category, recyclerAdapter_item_category;
    private GridLayoutManager mGridLayoutManager_category;
    /**
     * spec, the two paths, more_category_id and variantId start empty rather than null because
     * length() is called on them or they go straight into request params.
     */
    private String jpCategoryClass, spec = "", categorypath = "", categoryidpath = "", category_id_str, category_name_str, more_category_id = "", variantId = "";

    /**
     * get item detail info
     */
    private void getDataInfo() {
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        // The follow-up requests and the dialog dismissal run only after parseItemJson returns, so
        // an exception there leaves the dialog showing.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Item :  " + response);
                parseItemJson(response);
                getRecommendInfo();
                getSellerPopularInfo();
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                try {
                    error.printStackTrace();
                    // networkResponse is null when no reply arrived. The exception then lands in
                    // the empty catch, which is why the dialog is dismissed before this.
                    int status = error.networkResponse.statusCode;

                    // handling 3xx http error 
                    if (HttpURLConnection.HTTP_MOVED_PERM == status || status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_SEE_OTHER) {
                        String location = error.networkResponse.headers.get("Location");
                        Log.d("telnotor_debug", "Location: " + location);
                    }
                    Log.i("telnotor_debug", "VolleyError :  " + error);

                } catch (Exception e) {
                }
            }
        }) {
            // Volley calls this when the request is sent, so aid, itemcode and the login state are
            // read then, not when the request is built.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("aid", aid);
                params.put("itemcode", itemcode);
                params.put("tokon", BaseConfig.getDate());
                // checkLogin2 also refreshes the id field. A logged-out user sends no id.
                if (checkLogin2()) {
                    params.put("id", id);
                }
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(LIST_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(this);

        // 30 s first timeout with Volley's default of one retry and a backoff of 1, so the retry
        // waits up to 60 s. A POST may therefore reach the server twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }


    /**
     * get mercari item detail info
     */
    private void getMercariDataInfo() {
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        // Same flow as getDataInfo, against the mercari item endpoint.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, LIST_MERCARI_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Item :  " + response);
                parseItemJson(response);
                getRecommendInfo();
                getSellerPopularInfo(); //seller popular items
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                try {
                    error.printStackTrace();
                    // Same null networkResponse case as in getDataInfo; the dialog is already
                    // dismissed before this can throw.
                    int status = error.networkResponse.statusCode;

                    // handling 3xx http error 
                    if (HttpURLConnection.HTTP_MOVED_PERM == status || status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_SEE_OTHER) {
                        String location = error.networkResponse.headers.get("Location");
                        Log.d("telnotor_debug", "Location: " + location);
                    }
                    Log.i("telnotor_debug", "VolleyError :  " + error);

                } catch (Exception e) {

                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Unlike the rakuma request, no aid is sent.
                Map<String, String> params = new HashMap<String, String>();
                params.put("itemcode", itemcode);
                params.put("tokon", BaseConfig.getDate());
                // Refreshes id at send time; with no stored login the id param is left out.
                if (checkLogin2()) {
                    params.put("id", id);

                }
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(LIST_MERCARI_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(this);

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    /**
     * get mercari item detail children category data
     */
    private void setMercariDetailChildrenData() {
        // JSONObject.put can throw JSONException, so building the body sits inside this try along
        // with the request setup.
        try {
            JSONObject object = new JSONObject();
            // With no more_category_id the data param is the empty object "{}".
            if (more_category_id.length() > 0)
                object.put("categoryId", more_category_id);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, MERCARI_SEARCH_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        //data
                        JSONObject data_object = new JSONObject(object.getString("data"));

                        //details
                        JSONObject details_object = new JSONObject(data_object.getString("details"));
                        //path
                        JSONArray tag_array = new JSONArray(details_object.getString("path"));
                        // Entries are appended to whatever the lists already hold. The last path
                        // element becomes the item's category name and id, and an empty path
                        // leaves both unchanged.
                        for (int i = 0; i < tag_array.length(); i++) {
                            category_id_List.add(tag_array.getJSONObject(i).getString("categoryId"));
                            category_title_List.add(tag_array.getJSONObject(i).getString("categoryName"));
                            if(i==tag_array.length()-1){
                                category_name_str = tag_array.getJSONObject(i).getString("categoryName");
                                category_id_str = tag_array.getJSONObject(i).getString("categoryId");
                            }

                        }

                        //category
                        if(category_id_List.size()>0){
                            mGridLayoutManager_category = new GridLayoutManager(JpItemPageMercariActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
                            recyclerView_category.setLayoutManager(mGridLayoutManager_category);
                            recyclerAdapter_category = new RecyclerViewAdapter_Category();
                            recyclerView_category.setAdapter(recyclerAdapter_category);
                            recyclerView_category.setNestedScrollingEnabled(false);

                            LinearLayoutManager linearlayoutManager = new LinearLayoutManager(JpItemPageMercariActivity.this);
                            recyclerView_item_category.setLayoutManager(linearlayoutManager);
                            recyclerAdapter_item_category = new RecyclerViewAdapter_right_Category(category_title_List, category_id_List);
                            recyclerView_item_category.setAdapter(recyclerAdapter_item_category);
                            // Both strings are reset and rebuilt from the full lists. Example:
                            // titles A, B, C with ids 1, 2, 3 give categorypath "A/B/C" and
                            // categoryidpath "1,2,3".
                            categorypath = "";
                            categoryidpath = "";
                            for(int i = 0; i < category_title_List.size();i++){
                                if(i==0){
                                    categorypath += category_title_List.get(i);
                                    categoryidpath += category_id_List.get(i);
                                }else{
                                    categorypath += "/"+category_title_List.get(i);
                                    categoryidpath += ","+category_id_List.get(i);
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "getCategoryInfo");
                    params.put("data", object.toString());
                    // This endpoint takes the date under "token", while the item and qna requests
                    // use "tokon".
                    params.put("token", BaseConfig.getDate());
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(MERCARI_SEARCH_URL, params.toString());
                    }
                    return params;
                }
            };

            RequestQueue queue = Volley.newRequestQueue(this);

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(stringRequest);

        } catch (Exception e1) {
            Log.i("debug", "getCategoryData Exception " + e1);
        }
    }

    /**
     * check login
     */
    private Boolean checkLogin2() {
        // Reads the stored login id into the id field as a side effect and returns true only when
        // one is stored. Unlike checkLogin, it never opens the login page.
        SharedPreferences preferences = this.getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
        id = preferences.getString("ID", null);
        if (id != null) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * check login, otherwise open the login page
     */
    private Boolean checkLogin() {
        // When no login is stored this also starts the login screen. The caller still gets false
        // and must stop.
        SharedPreferences preferences = this.getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
        id = preferences.getString("ID", null);
        if (id != null) {
            return true;
        } else {
            Toast.makeText(JpItemPageMercariActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, AccountLoginActivity.class);
            startActivity(intent);
            return false;
        }
    }

    /**
     * @param function action sent to the qna api (watchlist, compare, cart)
     */
    private void setFunctionInfo(final String function) {
        // A local dialog rather than the field, so each call dismisses the dialog it opened even
        // when several requests overlap.
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, QNA_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response :  " + response);
                try {
                    JSONObject object = new JSONObject(response);

                    // error_code is compared as text. Any value other than "0" shows the server's
                    // error_msg, and a missing field throws into the catch.
                    if (object.getString("error_code").equals("0")) { // success
                        if (function.equals("watchlist_add")) {
                            // Kept so that a later watchlist_delete can name the entry to remove.
                            WatchListId = object.getString("watchlist_id");
                            final Dialog dialog = new Dialog(JpItemPageMercariActivity.this);
                            dialog.setContentView(R.layout.need_login_dialog);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            TextView content = (TextView) dialog.findViewById(R.id.login_alert);
                            content.setText(getString(R.string.jp_cancel_move_watchlist));
                            TextView titledialog = (TextView) dialog.findViewById(R.id.bid_alert5);
                            titledialog.setText(getString(R.string.sure));

                            dialog.show();
                            RelativeLayout know_layout = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                            know_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            imv_track.setBackgroundResource(R.drawable.svg_heart_full);
                            is_track = true;

                        } else if (function.equals("watchlist_delete")) {

                            imv_track.setBackgroundResource(R.drawable.svg_heart);
                            is_track = false;

                        } else if (function.equals("compare")) {

                            final Dialog dialog = new Dialog(JpItemPageMercariActivity.this);
                            dialog.setContentView(R.layout.need_login_dialog);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            TextView content = (TextView) dialog.findViewById(R.id.login_alert);
                            content.setText(getString(R.string.jp_cancel_move_compare));
                            TextView titledialog = (TextView) dialog.findViewById(R.id.bid_alert5);
                            titledialog.setText(getString(R.string.sure));

                            dialog.show();
                            RelativeLayout know_layout = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                            know_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        } else if (function.equals("cart_add")) {
                            // Buy-now on class "3" items skips the confirmation dialog and opens
                            // the order screen with this one cart line. jpCategoryClass and
                            // isBuyNow must be non-null here, because a null throws into the catch
                            // below, which toasts the exception text.
                            if (jpCategoryClass.equals("3") && isBuyNow) {

                                // Without a cart_id in the reply nothing happens and isBuyNow
                                // stays true, so the next successful cart_add takes this path
                                // again.
                                if (object.has("cart_id")) {

                                    // Cleared so that a later plain add-to-cart shows the
                                    // confirmation dialog instead of reopening the order screen.
                                    isBuyNow = false;

                                    // The order screen takes parallel lists indexed by cart line,
                                    // and here each holds one entry.
                                    ArrayList<String> cart_id_list = new ArrayList<String>();
                                    ArrayList<String> unit_price_list = new ArrayList<String>();
                                    ArrayList<String> quantity_list = new ArrayList<String>();

                                    cart_id_list.add(object.getString("cart_id"));
                                    unit_price_list.add(str_unit_price);
                                    quantity_list.add(quantity);

                                    Intent goToBuyIntent = new Intent(JpItemPageMercariActivity.this, JpItemOrderActivity.class);
                                    goToBuyIntent.putStringArrayListExtra("cart_id", cart_id_list);
                                    goToBuyIntent.putStringArrayListExtra("unit_price", unit_price_list);
                                    goToBuyIntent.putStringArrayListExtra("quantity", quantity_list);
                                    startActivity(goToBuyIntent);
                                }

                            } else {

                                // Any cart_add reply outside the buy-now path also ends buy-now
                                // mode.
                                isBuyNow = false;

                                final Dialog dialog = new Dialog(JpItemPageMercariActivity.this);
                                dialog.setContentView(R.layout.need_login_dialog);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                TextView content = (TextView) dialog.findViewById(R.id.login_alert);
                                content.setText(getString(R.string.jp_cancel_move_cart));
                                TextView titledialog = (TextView) dialog.findViewById(R.id.bid_alert5);
                                titledialog.setText(getString(R.string.sure));

                                dialog.show();
                                RelativeLayout know_layout = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                                know_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }

                    } else {

                        final Dialog dialog = new Dialog(JpItemPageMercariActivity.this);
                        dialog.setContentView(R.layout.need_login_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        TextView content = (TextView) dialog.findViewById(R.id.login_alert);
                        content.setText(object.getString("error_msg"));
                        TextView titledialog = (TextView) dialog.findViewById(R.id.bid_alert5);
                        titledialog.setText(getString(R.string.sure));

                        dialog.show();
                        RelativeLayout know_layout = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                        know_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "setFunctionInfo Exception :  " + e);
                    Toast.makeText(JpItemPageMercariActivity.this, e + "", Toast.LENGTH_SHORT).show();
                }
                // Outside the try, so the dialog closes even when reading the reply throws.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the id last read by checkLogin or checkLogin2.
                params.put("action", function);
                params.put("id", id);
                if (function.equals("watchlist_add")) {
                    params.put("url", url);
                    params.put("title", str_title);
                    params.put("unit_price", str_unit_price);
                    params.put("img", str_Img);
                    params.put("href", href);
                    // The seller falls back from SellerId to shopId when SellerId is empty, and if
                    // both are empty the empty SellerId is sent. Both must be non-null because
                    // length() is called on them. Example: SellerId "" and shopId "s9" send
                    // seller=s9.
                    if (SellerId.length() > 0)
                        params.put("seller", SellerId);
                    else if (shopId.length() > 0)
                        params.put("seller", shopId);
                    else
                        params.put("seller", SellerId);
                    params.put("categorypath", categorypath);
                    params.put("categoryidpath", categoryidpath);

                } else if (function.equals("watchlist_delete")) {

                    // Sends the id saved by the last successful watchlist_add.
                    params.put("watchlist_id", WatchListId);

                } else if (function.equals("compare")) {
                    params.put("url", url);
                    params.put("title", str_title);
                    params.put("img", str_Img);
                    params.put("href", href);
                    // Compare sends the price under "price" rather than "unit_price", plus add=1.
                    params.put("price", str_unit_price);
                    params.put("add", "1");
                } else if (function.equals("cart_add")) {
                    params.put("url", url);
                    params.put("title", str_title);
                    params.put("img", str_Img);
                    params.put("href", href);
                    params.put("unit_price", str_unit_price);
                    params.put("quantity", quantity);
                    params.put("spec", spec);
                    // Same seller fallback as for watchlist_add.
                    if (SellerId.length() > 0)
                        params.put("seller", SellerId);
                    else if (shopId.length() > 0)
                        params.put("seller", shopId);
                    else
                        params.put("seller", SellerId);
                    params.put("categorypath", categorypath);
                    params.put("categoryidpath", categoryidpath);

                    // Only sent when a variant is chosen. variantId "v12" becomes
                    // add_cart=variantId:v12;.
                    if (variantId.length() > 0)
                        params.put("add_cart", "variantId:" + variantId + ";");

                }
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {

                    BaseConfig.getPostManData(QNA_URL, params.toString());
                }
                return params;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(this);

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

}
