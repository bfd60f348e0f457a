package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.net.HttpURLConnection;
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
 * Item page that loads one item, then the seller's popular items and category recommendations, and
 * posts watchlist, compare and cart actions.
 */
public class JpItemPageActivity extends FragmentActivity {


    /**
     * Static fields are built once when the class loads, so later changes to
     * BaseConfig.getDomain() do not reach these URLs.
     */
    private static String LIST_URL = BaseConfig.getDomain() + "/app/jpshopping/item.php";
    private static String QNA_URL = BaseConfig.getDomain() + "/app/jpshopping/qna.php";
    private static String POPULAR_URL = BaseConfig.getDomain() + "/app/jpshopping/popular_items.php";
    private static String RECOMMEND_URL = BaseConfig.getDomain() + "/app/jpshopping/recommend_items.php";

    private TelnotorDialog progressDialog;
    private String url, p, id, domain, category_id, itemcode, spec = "", quantity, Seller, WatchListId;
    private String str_title, str_unit_price, str_Img, href, categorypath = "", categoryidpath = "", variantId = "";
    private List<String> seller_Img_List, seller_Title_List, seller_PriceJP_List, seller_PriceTW_List, seller_Href_List, seller_Url_List, seller_Itemcode_List;
    private List<String> like_Img_List, like_Title_List, like_PriceJP_List, like_PriceTW_List, like_Href_List, like_Url_List, like_Itemcode_List;
    private RelativeLayout relativeLayout22, relativeLayout23;
    private ImageView imv_track;
    private Boolean isRakuten, is_track;
    private boolean closeMore, closeSellerMore;
    private String category_id_str, category_name_str;


    private void getDataInfo() {

        progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest myReq = new StringRequest(Request.Method.POST, LIST_URL,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Item :  " + response);
                        // The parser is chosen by a substring test on url, so url must be set
                        // before the response arrives.
                        if (url.contains("rakuten")) {
                            parseRakutenItemJson(response);
                        } else {
                            parseItemJson(response);
                        }
                        // Both seller requests start only after the item response is parsed, so
                        // their getParams read fields as parsing leaves them. The two replies can
                        // arrive in either order.
                        getSellerRecommendInfo();
                        getSellerPopularInfo();
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissed before anything that can throw, so the progress dialog always
                        // closes on failure.
                        progressDialog.dismiss();
                        try {
                            error.printStackTrace();
                            // networkResponse is null for errors with no HTTP reply, such as a
                            // timeout or no connection. The exception falls into the empty catch,
                            // so the logging below is skipped.
                            int statusCode = error.networkResponse.statusCode;
                            // A 301, 302 or 303 reply is only logged with its Location header; no
                            // new request is made to it.
                            if (statusCode == HttpURLConnection.HTTP_MOVED_PERM || statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                                    || statusCode == HttpURLConnection.HTTP_SEE_OTHER) {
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
                Map<String, String> params = new HashMap<>();

                // Every value put here must be non-null by dispatch time, because Volley cannot
                // form-encode a null value.
                params.put("domain", domain);
                // Concatenation turns a null category_id into the text "null" rather than leaving
                // a null value.
                params.put("category_id", category_id + "");
                params.put("url", url);
                params.put("p", p);
                params.put("itemcode", itemcode);
                params.put("tokon", BaseConfig.getDate());
                // Besides the check, checkLogin2 overwrites this.id with the stored value, which
                // may be null. "id" is sent only when a stored ID exists.
                if (checkLogin2()) {
                    params.put("id", id);
                }
                // getParams runs again for every attempt, including the retry, so this TEST_MODE
                // call and the "tokon" date value repeat per attempt.
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(LIST_URL, params.toString());
                }
                return params;
            }
        };
        // Creates the Volley request queue
        RequestQueue queue = Volley.newRequestQueue(this);
        // 30 s timeout, one retry
        myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // With backoff multiplier 1.0 Volley doubles the timeout for the retry, so the attempts
        // wait 30 s and then 60 s. The error listener can fire about 90 s after the send.
        queue.add(myReq);
    }


    /**
     * Silent login check: reads "ID" from the "TELNOTOR" preferences, caches it in the id field and
     * returns whether it exists.
     */
    private Boolean checkLogin2() {
        SharedPreferences pref = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
        String id = pref.getString("ID", null);
        this.id = id;

        if (id != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as checkLogin2, but when no ID is stored it shows a toast and opens the login screen.
     * Callers must stop on false.
     */
    private Boolean checkLogin() {
        SharedPreferences pref = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
        String id = pref.getString("ID", null);
        this.id = id;
        if (id != null) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, AccountLoginActivity.class));
            return false;
        }
    }

    /**
     * Posts one action to QNA_URL: "watchlist_add", "watchlist_delete", "compare" or "cart_add".
     * Any other value sends only action, id and tokon, and a success reply only closes the
     * progress dialog. The local progress dialog hides the field, so overlapping calls each close
     * their own.
     */
    private void setFunctionInfo(final String function) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest myReq = new StringRequest(Request.Method.POST, QNA_URL,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("error_code").equals("0")) {


                                if (function.equals("watchlist_add")) {
                                    // watchlist_delete sends WatchListId, so a delete needs this
                                    // value from an earlier add or one set elsewhere.
                                    WatchListId = json.getString("watchlist_id");

                                    final Dialog dialog = new Dialog(JpItemPageActivity.this);
                                    dialog.setContentView(R.layout.need_login_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    ((TextView) dialog.findViewById(R.id.login_alert)).setText(getString(R.string.jp_cancel_move_watchlist));
                                    ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                                    dialog.show();
                                    ((RelativeLayout) dialog.findViewById(R.id.know_layout)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });


                                    // The heart icon and is_track change only after the server
                                    // returns error_code "0".
                                    imv_track.setBackgroundResource(R.drawable.svg_heart_full);
                                    is_track = true;

                                } else if (function.equals("watchlist_delete")) {

                                    imv_track.setBackgroundResource(R.drawable.svg_heart);
                                    is_track = false;

                                } else if (function.equals("compare")) {

                                    final Dialog dialog = new Dialog(JpItemPageActivity.this);
                                    dialog.setContentView(R.layout.need_login_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    ((TextView) dialog.findViewById(R.id.login_alert)).setText(getString(R.string.jp_cancel_move_compare));
                                    ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                                    dialog.show();
                                    ((RelativeLayout) dialog.findViewById(R.id.know_layout)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });

                                } else if (function.equals("cart_add")) {

                                    final Dialog dialog = new Dialog(JpItemPageActivity.this);
                                    dialog.setContentView(R.layout.need_login_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    ((TextView) dialog.findViewById(R.id.login_alert)).setText(getString(R.string.jp_cancel_move_cart));
                                    ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                                    dialog.show();
                                    ((RelativeLayout) dialog.findViewById(R.id.know_layout)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });

                                }
                            } else {

                                // A non-"0" error_code shows the server's error_msg. If error_msg
                                // is missing, getString throws and the catch below shows the
                                // exception instead.
                                final Dialog dialog = new Dialog(JpItemPageActivity.this);
                                dialog.setContentView(R.layout.need_login_dialog);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                ((TextView) dialog.findViewById(R.id.login_alert)).setText(json.getString("error_msg"));
                                ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                                dialog.show();
                                ((RelativeLayout) dialog.findViewById(R.id.know_layout)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });


                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "setFunctionInfo Exception :  " + e);
                            Toast.makeText(JpItemPageActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                        }


                        // Placed after the try so the progress dialog closes whether or not
                        // parsing succeeded.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("action", function);
                // This is whatever the last checkLogin or checkLogin2 call cached.
                params.put("id", id);

                if (function.equals("watchlist_add")) {
                    params.put("url", url);
                    params.put("title", str_title);
                    params.put("unit_price", str_unit_price);
                    params.put("img", str_Img);
                    params.put("href", href);
                    params.put("categorypath", categorypath);
                    params.put("categoryidpath", categoryidpath);


                } else if (function.equals("watchlist_delete")) {
                    params.put("watchlist_id", WatchListId);

                } else if (function.equals("compare")) {
                    params.put("url", url);
                    params.put("title", str_title);
                    params.put("img", str_Img);
                    params.put("href", href);
                    params.put("price", str_unit_price);
                    params.put("add", "1");//Add

                } else if (function.equals("cart_add")) {
                    params.put("url", url);
                    params.put("title", str_title);
                    params.put("img", str_Img);
                    params.put("href", href);
                    params.put("unit_price", str_unit_price);
                    // quantity has no default, so it must be set before a "cart_add" call.
                    params.put("quantity", quantity);
                    params.put("spec", spec);
                    params.put("categorypath", categorypath);
                    params.put("categoryidpath", categoryidpath);
                    // variantId defaults to "", so the length test needs no null check. For
                    // example, variantId "123" is sent as "variantId:123".
                    if (variantId.length() > 0) {
                        params.put("add_cart", "variantId:" + variantId);
                    }

                }

                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(QNA_URL, params.toString());
                }

                return params;
            }
        };
        // Creates the Volley request queue
        RequestQueue queue = Volley.newRequestQueue(this);
        // 30 s timeout, one retry
        myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(myReq);
    }


    /**
     * Fills the seller_* lists from POPULAR_URL. The lists are appended to and never cleared here,
     * so each call adds to what is already there.
     */
    private void getSellerPopularInfo() {
        StringRequest myReq = new StringRequest(Request.Method.POST, POPULAR_URL,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response POPULAR :  " + response);
                        try {

                            JSONObject json = new JSONObject(response);
                            if (json.has("data")) {
                                // "data" and "details" are read as text and parsed again, so
                                // either nested JSON or a JSON-encoded string works.
                                JSONObject data = new JSONObject(json.getString("data"));
                                // The section shows only when code is the string "200" and details
                                // is non-empty.
                                if (data.getString("code").equals("200") && data.getString("details").length() > 0) {
                                    JSONArray details = new JSONArray(data.getString("details"));

                                    for (int i = 0; i < details.length(); i++) {
                                        JSONObject tempdetail = details.getJSONObject(i);
                                        if (tempdetail.getString("item_img").contains("http")) {
                                            seller_Img_List.add(tempdetail.getString("item_img"));
                                        } else {
                                            seller_Img_List.add("https://" + tempdetail.getString("item_img"));
                                        }
                                        seller_Title_List.add(tempdetail.getString("item_title"));
                                        seller_PriceJP_List.add(tempdetail.getString("item_price"));
                                        // Empty placeholders keep all seven seller_* lists the
                                        // same length, so index i always describes one item.
                                        seller_PriceTW_List.add("");
                                        // The href is percent-decoded before it is stored.
                                        seller_Href_List.add(Uri.decode(tempdetail.getString("item_href")));
                                        seller_Url_List.add("");

                                        if (tempdetail.has("itemcode")) {
                                            seller_Itemcode_List.add(tempdetail.getString("itemcode"));
                                        } else {
                                            seller_Itemcode_List.add("");
                                        }

                                    }
                                    setRecyclerView2();

                                } else {
                                    // A missing or empty result, or a parse failure, hides the
                                    // section and sets closeSellerMore. A network error reaches
                                    // the error listener instead and changes neither.
                                    closeSellerMore = true;
                                    relativeLayout23.setVisibility(View.GONE);
                                }

                            } else {
                                closeSellerMore = true;
                                relativeLayout23.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "setSellerPopularInfo Exception :  " + e);
                            Toast.makeText(JpItemPageActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                            closeSellerMore = true;
                            relativeLayout23.setVisibility(View.GONE);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("seller", Seller);
                params.put("token", BaseConfig.getDate());

                // isRakuten is a Boolean and is unboxed here, so it must be non-null when this
                // request is sent.
                if (isRakuten) {
                    params.put("domain", "rakuten");
                } else {
                    params.put("domain", "yahoo");
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(POPULAR_URL, params.toString());
                }

                return params;
            }
        };
        // Creates the Volley request queue
        RequestQueue queue = Volley.newRequestQueue(this);
        // 30 s timeout, one retry
        myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(myReq);
    }


    /**
     * Fills the like_* lists from RECOMMEND_URL, keyed by category rather than by seller.
     */
    private void getSellerRecommendInfo() {
        StringRequest myReq = new StringRequest(Request.Method.POST, RECOMMEND_URL,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response RECOMMEND :  " + response);
                        try {

                            JSONObject json = new JSONObject(response);
                            if (json.has("data")) {
                                JSONObject data = new JSONObject(json.getString("data"));
                                if (data.getString("code").equals("200") && data.getString("details").length() > 0) {
                                    JSONArray details = new JSONArray(data.getString("details"));

                                    for (int i = 0; i < details.length(); i++) {
                                        JSONObject tempdetail = details.getJSONObject(i);
                                        // Only the exact string "0" is skipped; "0.0" or "" would
                                        // still be added.
                                        if (!tempdetail.getString("item_price").equals("0")) {
                                            if (tempdetail.getString("item_img").contains("http")) {
                                                like_Img_List.add(tempdetail.getString("item_img"));
                                            } else {
                                                like_Img_List.add("https://" + tempdetail.getString("item_img"));
                                            }
                                            like_Title_List.add(tempdetail.getString("item_title"));
                                            like_PriceJP_List.add(tempdetail.getString("item_price"));
                                            like_PriceTW_List.add("");
                                            like_Href_List.add(Uri.decode(tempdetail.getString("item_href")));
                                            like_Url_List.add("");

                                            if (tempdetail.has("itemcode")) {
                                                like_Itemcode_List.add(tempdetail.getString("itemcode"));
                                            } else {
                                                like_Itemcode_List.add("");
                                            }
                                        }

                                    }
                                    // Runs even when every item was filtered out, leaving the
                                    // like_* lists empty.
                                    setRecyclerView1();

                                } else {
                                    // Same hiding rule as the popular list, using closeMore and
                                    // relativeLayout22.
                                    closeMore = true;
                                    relativeLayout22.setVisibility(View.GONE);
                                }

                            } else {
                                closeMore = true;
                                relativeLayout22.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "setSellerRecommendInfo Exception :  " + e);
                            Toast.makeText(JpItemPageActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                            closeMore = true;
                            relativeLayout22.setVisibility(View.GONE);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("token", BaseConfig.getDate());
                // category_id_str and category_name_str are separate from category_id, which the
                // item request sends.
                params.put("category_id", category_id_str);
                params.put("category_name", category_name_str);

                if (isRakuten) {
                    params.put("domain", "rakuten");
                } else {
                    params.put("domain", "yahoo");
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(RECOMMEND_URL, params.toString());
                }

                return params;
            }
        };
        // Creates the Volley request queue
        RequestQueue queue = Volley.newRequestQueue(this);
        // 30 s timeout, one retry
        myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(myReq);
    }


}
