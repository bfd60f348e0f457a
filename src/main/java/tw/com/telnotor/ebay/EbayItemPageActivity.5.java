package tw.com.telnotor.ebay;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
import tw.com.telnotor.android.ContentFragment3;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.CirclePageIndicator;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import tw.com.telnotor.yahoo.AccountRegisterActivity;

public class EbayItemPageActivity extends AppCompatActivity {

    /**
     * These URLs are built once, when the class loads, so a later change to BaseConfig.getDomain()
     * does not reach them.
     */
    private static String BLACK_URL = BaseConfig.getDomain() + "/app/ebay/my_black_list.php";
    private static String FAVORITE_URL = BaseConfig.getDomain() + "/app/ebay/my_favorite_list.php";
    private static String WATCHLIST_URL = BaseConfig.getDomain() + "/app/ebay/watchlist.php";
    private static String COMPARE_URL = BaseConfig.getDomain() + "/app/ebay/compare.php";
    private static String LOGOUT_URL = BaseConfig.getDomain() + "/app/config/logout.php";

    private RecyclerView recyclerView_account;
    private RelativeLayout log_in_rl;
    private TextView log_in_tv;
    private RelativeLayout log_out_rl;
    private TextView log_out_tv;
    private RelativeLayout rl2;
    private SharedPreferences settings;
    private String id;


    /**
     * Pager adapter for the item's images: one ContentFragment3 per URL in img_List.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private List<String> img_List;

        public MyAdapter(FragmentManager fm, List<String> img_List2) {
            super(fm);
            img_List = img_List2;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its own URL under "img" and a copy of every URL under "image_array".
            Fragment fragment = new ContentFragment3();
            Bundle bundle = new Bundle();
            bundle.putString("img", img_List.get(position));
            // getCount() is img_List.size(), so the pager asks for no page when the list is empty
            // and this check is always true here.
            if (img_List.size() > 0) {
                // putStringArrayList needs an ArrayList, so the URLs are copied whatever List type
                // img_List is.
                ArrayList<String> image_array = new ArrayList<>();
                for (int i = 0; i < img_List.size(); i++) {
                    image_array.add(img_List.get(i));
                }
                bundle.putStringArrayList("image_array", image_array);
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return img_List.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles.
            return null;
        }
    }

    private List<String> img_List;
    private FragmentPagerAdapter adapter;
    private ViewPager pager;
    private String string_img;
    private String item_title;
    private String item_id;
    private String bidInfo;
    private String current_price;
    private String bidorbuy;
    private String str_end_time;
    private String string_seller;
    private String black_comment,collect_comment;
    private Boolean is_list_item;
    private String str_price;
    private String bid_count;
    private String ended;

    // Saves the item to the browsing history, dropping the oldest entry once 20 are stored
    private void setCookieHistory() {
        // Any failure, including an entry without "item_id", is caught below and the stored
        // history is left as it was.
        try {
            SharedPreferences settings = getSharedPreferences("TELNOTOR", 0);
            JSONArray jsonArray = new JSONArray(settings.getString("EBAY_HISTORY", "[]"));
            // An item already in the history is not added again and does not move to the end.
            Boolean ischeck = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getString("item_id").equals(item_id))
                    ischeck = true;
            }
            JSONArray new_jsonArray = new JSONArray();
            JSONArray end_jsonArray = jsonArray;
            if (jsonArray.length() == 0) {
                end_jsonArray = new JSONArray();
            } else if (jsonArray.length() == 20) {
                for (int j = 1; j < jsonArray.length(); j++) {
                    new_jsonArray.put(jsonArray.getJSONObject(j));
                }
                end_jsonArray = new JSONArray();
                for (int k = 0; k < new_jsonArray.length(); k++) {
                    end_jsonArray.put(new_jsonArray.getJSONObject(k));
                }
            }
            // A trimmed list is saved only when a new item is added. If the item was already
            // present, nothing is written.
            if (!ischeck) {
                JSONObject jsonobject = new JSONObject();
                // The "" + prefix stores a null field as the text "null" rather than leaving the
                // key out.
                jsonobject.put("title", "" + item_title);
                jsonobject.put("item_id", "" + item_id);
                jsonobject.put("image", "" + string_img);
                end_jsonArray.put(jsonobject);
                Log.i("telnotor_debug", "jsonArray :  " + end_jsonArray.toString());
                settings.edit().putString("EBAY_HISTORY", end_jsonArray.toString()).apply();
            }

        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception :  " + e);

        }
    }

    //request method
    private void getWatchlistDataInfo(final String comment) {

        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLIST_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);

                        try {
                            JSONObject json_data = new JSONObject(response);
                            if (json_data.getString("error_code").equals("0")) {
                                Toast.makeText(EbayItemPageActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(EbayItemPageActivity.this,EbayItemPageActivity.class);
                                intent.putExtra("item_id",item_id);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(EbayItemPageActivity.this, json_data.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);

                        }
                        // Placed after the try so the dialog also closes when the response is not
                        // valid JSON.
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
                params.put("action", "add_update");
                params.put("seller", string_seller);
                params.put("id", id);
                params.put("title", item_title);
                params.put("img", string_img);
                params.put("item_id", item_id);
                params.put("endtime", str_end_time);
                params.put("bidorbuy", bidorbuy);
                params.put("bids", bid_count);
                params.put("currentprice", current_price);
                params.put("tokon", BaseConfig.getDate());
                // "comment" is sent only when non-empty, so an empty string leaves the key out.
                if (comment.length() > 0)
                    params.put("comment", comment);

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(WATCHLIST_URL, params.toString());
                }

                return params;
            }

        };

        // A new RequestQueue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Each attempt may wait 30000 ms, and Volley may retry up to DEFAULT_MAX_RETRIES times, so
        // the dialog can stay open longer than 30 seconds.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Adds the item to the compare list. Like the watchlist, success reopens this page for the
     * same item.
     */
    private void getCompareDataInfo() {

        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPARE_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);

                        try {
                            JSONObject json_data = new JSONObject(response);
                            if (json_data.getString("error_code").equals("0")) {
                                Toast.makeText(EbayItemPageActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(EbayItemPageActivity.this,EbayItemPageActivity.class);
                                intent.putExtra("item_id",item_id);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(EbayItemPageActivity.this, json_data.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);

                        }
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
                params.put("url","/ebayus/item.php?item_id="+item_id);
                // "href" is a single space, not an empty string.
                params.put("href"," ");
                params.put("img",string_img);
                params.put("id",id);
                params.put("action","add");
                params.put("title",item_title);

                // When str_price is empty, the buy-it-now value stands in for the price.
                if(str_price.length() > 0)
                    params.put("price",str_price);
                else
                    params.put("price",bidorbuy);
                params.put("item_id",item_id);
                params.put("buy_price",bidorbuy);
                params.put("maxbid","");
                params.put("bids",bid_count);
                params.put("ended",ended);
                params.put("endtime",str_end_time);
                params.put("tokon",BaseConfig.getDate());
                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COMPARE_URL, params.toString());
                }

                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Adds the seller to the favourites list with collect_comment. The page stays open on success.
     */
    private void getCollectDataInfo() {

        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, FAVORITE_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);

                        try {
                            JSONObject json_data = new JSONObject(response);
                            if (json_data.getString("error_code").equals("0")) {

                                Toast.makeText(EbayItemPageActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(EbayItemPageActivity.this, json_data.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);

                        }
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
                params.put("action", "seller_add");
                params.put("seller", ""+string_seller);
                params.put("id", id);
                params.put("comment",""+collect_comment);
                Log.i("telnotor_debug", "comment :"+ collect_comment );
                params.put("tokon",BaseConfig.getDate());

                // checkLogin() re-reads "ID" from SharedPreferences into the id field. This
                // overwrites the value put above, with null if the user is no longer logged in.
                if(checkLogin(false)) {
                    params.put("id", id);
                }

                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVORITE_URL);
                    Log.i("telnotor_debug", "params:" + params);

                }

                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Adds the seller to the block list with black_comment and the is_list_item flag.
     */
    private void getBlockDataInfo() {

        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BLACK_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);

                        try {
                            JSONObject json_data = new JSONObject(response);
                            if (json_data.getString("error_code").equals("0")) {

                                Toast.makeText(EbayItemPageActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(EbayItemPageActivity.this, json_data.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);

                        }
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
                params.put("id", id);
                params.put("action", "add_update");
                params.put("seller", ""+string_seller);
                params.put("comment",""+black_comment);
                // String.valueOf on a null Boolean yields "null", so the key is always present.
                params.put("is_list_item", ""+String.valueOf(is_list_item));
                params.put("tokon",BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BLACK_URL);
                    Log.i("telnotor_debug", "params:" + params);

                }

                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    //check login
    private Boolean checkLogin(Boolean rediect) {
        SharedPreferences settings = getSharedPreferences("TELNOTOR", 0);
        id = settings.getString("ID", null);

        if (id != null) {
            return true;
        } else if (rediect) {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, AccountLoginActivity.class));

        }
        return false;

    }

    /**
     * Logs out on the server and, on success, switches this page's account area to the logged-out
     * state.
     */
    private void logout(){

        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        // Not cancelable, so the user cannot dismiss the dialog while the logout request is
        // pending.
        dialog.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, LOGOUT_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Logout:  " + response);

                        try {
                            JSONObject json_data = new JSONObject(response);
                            // Both "0" and "180" clear the local login. Any other code closes the
                            // dialog without a message.
                            if (json_data.getString("error_code").equals("0") || json_data.getString("error_code").equals("180") ) {
                                Toast.makeText(EbayItemPageActivity.this, getString(R.string.logout_hint), Toast.LENGTH_LONG).show();

                                // commit() writes synchronously, so "ID" is already cleared before
                                // the buttons below are rebound.
                                settings.edit().putString("ID", null).putString("PETNAME",null).commit();
                                log_in_tv.setText(getString(R.string.login));
                                log_out_tv.setText(getString(R.string.register));
                                // The buttons are rebound to login and registration. Both finish
                                // this activity after starting the new one.
                                log_in_rl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(EbayItemPageActivity.this,AccountLoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                log_out_rl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(EbayItemPageActivity.this,AccountRegisterActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }
                                });
                                // Hides the logged-in account views.
                                rl2.setVisibility(View.GONE);
                                recyclerView_account.setVisibility(View.GONE);

                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        dialog.dismiss();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

                Toast.makeText(EbayItemPageActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);

                params.put("tokon",BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + LOGOUT_URL);
                    Log.i("telnotor_debug", "params:" + params);

                }

                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

    private void initImgView() {
        // img_List must be filled before this runs. The adapter keeps the same list, so later
        // changes to it need notifyDataSetChanged().
        adapter = new MyAdapter(getSupportFragmentManager(), img_List);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.CirclePageindicator);
        circlePageIndicator.setViewPager(pager);
        circlePageIndicator.setPadding(15.0F);
        // The listener's callbacks are empty, so page changes trigger no extra action here.
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
