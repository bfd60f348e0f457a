package tw.com.telnotor.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.ReviewAsk;
import tw.com.telnotor.yahoo.AccountPersonalActivity;

public class ItemFunctionActivity extends AppCompatActivity {

    /**
     * These URLs are built once, when the class loads, from the domain BaseConfig returns at that
     * moment.
     */
    private static String RATE_URL = BaseConfig.getDomain() + "/app/yahoo/qna.php";
    private static String FAVOURUTE_URL = BaseConfig.getDomain() + "/app/config/yahoo/bookmark.php";
    private static String ZERO_CARD_URL = BaseConfig.getDomain() + "/config/apis/class/zero_card/zero_card_display.php";
    private static String CHECK_EZWAY_URL =  BaseConfig.getDomain() + "/app/config/ezway_check.php";

    private List<View> pageList;
    private TabLayout mTablayout;
    private ViewPager mViewPager;

    /**
     * Static, so the flag is shared by every instance of this activity. onResume and the zero-card
     * success path clear it after reloading.
     */
    public static Boolean reload_won = false;
    private boolean wonlist_loading = true;
    private NestedScrollView nestedScrollView;
    private LinearLayout layout_won;

    private List<String> qna_evaluationInfo;
    private String id;
    private Dialog dialog;

    private CountDownTimer cdt;
    private List<String> blocklist_ListId_List;
    private List<String> blocklist_SellerId_List;
    private List<String> blocklist_SellerName_List;
    private List<String> blocklist_Memo_List;
    private List<String> blocklist_UpdateTime_List;
    private List<String> blocklist_isListItem_List;
    private RecyclerView.Adapter blocklist_recyclerAdapter;

    // 刪除黑名單
    private void deleteBlocklistDataInfo(String listId, final int clickPos) {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(ItemFunctionActivity.this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, FAVOURUTE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Blocklist de :  " + response);
                        BaseConfig.checkNeedLoginCancellable(ItemFunctionActivity.this, response);

                        try {
                            JSONObject jsobRes = new JSONObject(response);
                            String error_code = jsobRes.getString("error_code");

                            if (error_code.equals("0")){
                                // remove Data
                                blocklist_ListId_List.remove(clickPos);
                                blocklist_SellerId_List.remove(clickPos);
                                blocklist_SellerName_List.remove(clickPos);
                                blocklist_Memo_List.remove(clickPos);
                                blocklist_UpdateTime_List.remove(clickPos);
                                blocklist_isListItem_List.remove(clickPos);

                                // The adapter is refreshed only when error_code is "0". Otherwise
                                // the lists are left untouched.
                                deleteBlocklistRecyclerView();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        // Dismissed after the try block, so the progress dialog closes on success,
                        // on a non-zero error code and on a parse failure alike.
                        telnotorDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                telnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "blocklist_delete");
                params.put("id", id);
                params.put("list_id", listId);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        // Each call builds its own request queue.
        RequestQueue requestQueue = Volley.newRequestQueue(ItemFunctionActivity.this);
        // 30000 ms timeout with Volley's default of one retry at multiplier 1. The retry waits
        // 30000 + 30000 × 1 = 60000 ms, and for a POST it sends the same parameters again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Refreshes the whole list. It is used after both delete and edit.
     */
    private void deleteBlocklistRecyclerView(){
        blocklist_recyclerAdapter.notifyDataSetChanged();
    }

    // 編輯黑名單
    private void editBlocklistDataInfo(String listId, final int clickPos, final String sellerName, final String memo, final String isListItem) {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(ItemFunctionActivity.this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, FAVOURUTE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Blocklist ed :  " + response);
                        BaseConfig.checkNeedLoginCancellable(ItemFunctionActivity.this, response);

                        try {
                            JSONObject jsobRes = new JSONObject(response);
                            String error_code = jsobRes.getString("error_code");

                            if (error_code.equals("0")){
                                // An edit changes only the name, memo and display flag. The list
                                // id, seller id and update time lists keep their old values at
                                // clickPos.
                                blocklist_SellerName_List.set(clickPos,sellerName);
                                blocklist_Memo_List.set(clickPos,memo);
                                blocklist_isListItem_List.set(clickPos,isListItem);

                                deleteBlocklistRecyclerView();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        telnotorDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                telnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "blocklist_update");
                params.put("id", id);
                params.put("list_id", listId);
                params.put("seller_name", sellerName);
                params.put("memo", memo);
                params.put("display_block_notice", isListItem);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(ItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    // 送出評價
    private void sendRateToTelnotor(String evaluation, final String sn, final int clickPos, final ImageView imv1, final ImageView imv2, final ImageView imv3, final ImageView imv4, final ImageView imv5) {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(ItemFunctionActivity.this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Rate :  " + response);
                        // Login is checked on the raw response before parsing, whatever the error
                        // code.
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);

                        try {
                            JSONObject jsobRes = new JSONObject(response);
                            String error_code = jsobRes.getString("error_code");

                            if (error_code.equals("0")){
                                // The stored evaluation is updated before the stars, so the list
                                // and the view agree once a success code is seen.
                                qna_evaluationInfo.set(clickPos,evaluation);

                                // The rating string picks how many stars turn yellow, counting
                                // from imv1. For example, "3" gives three yellow and two gray. Any
                                // value other than "1" to "5", including "0", leaves all five
                                // gray.
                                if(evaluation.equals("5")) {// 1-5

                                    imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv5.setBackgroundResource(R.drawable.svg_star_yellow);

                                } else if(evaluation.equals("4")) {
                                    imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv5.setBackgroundResource(R.drawable.svg_star_gray);

                                } else if(evaluation.equals("3")) {
                                    imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv5.setBackgroundResource(R.drawable.svg_star_gray);

                                } else if(evaluation.equals("2")) {
                                    imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv3.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv5.setBackgroundResource(R.drawable.svg_star_gray);

                                } else if(evaluation.equals("1")) {
                                    imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv2.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv3.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv5.setBackgroundResource(R.drawable.svg_star_gray);

                                } else { // all gray
                                    imv1.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv2.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv3.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv5.setBackgroundResource(R.drawable.svg_star_gray);
                                }

                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                            // Only a response that fails to parse shows the error toast. A network
                            // error in this call is only logged.
                            Toast.makeText(ItemFunctionActivity.this, "" + getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                        }
                        telnotorDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                telnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "reply_mms");
                params.put("sn", sn);
                params.put("id", id);
                params.put("evaluation", evaluation);
                params.put("tokon", BaseConfig.getDate());

                Log.i("telnotor_debug", "action :  reply_mms");
                Log.i("telnotor_debug", "sn :  " + sn);
                Log.i("telnotor_debug", "id :  " + id);
                Log.i("telnotor_debug", "evaluation :  " + evaluation);

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + RATE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(ItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Checks the zero-card result for order_id. On code "0" it refreshes the won list and then
     * asks whether the e-way popup is needed. Otherwise it shows the server message.
     */
    private void getZeroCardCheckDataInfo(String order_id) {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ZERO_CARD_URL+"?order_id="+order_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "ZERO_CARD_URL : " + ZERO_CARD_URL+"?order_id="+order_id + " \nresponse Zero Card Pay :  " + response);

                        try {
                            JSONObject result = new JSONObject(response);
                            String code = result.getString("code");
                            if(code.equals("0")) {
                                Toast.makeText(ItemFunctionActivity.this, getString(R.string.zero_card_hint10) + "", Toast.LENGTH_LONG).show();

                                // The won list is rebuilt only for a logged-in user, in this
                                // order: clear, set up, reload items, then badge counts.
                                // reload_won is reset so onResume does not rebuild it a second
                                // time.
                                if(checkLogin()) {

                                    // 清除「已得標」畫面
                                    clearWonData();
                                    // 重新設定「已得標」畫面
                                    initWonData();
                                    // 重新載入「已得標」旗下商品列表
                                    getWonDataInfo();
                                    // 獲取徽章數量
                                    getCountDataInfo();
                                    reload_won = false;
                                }

                                // 判斷是否要顯示e-way彈窗
                                getEzwayCheckDataInfo();

                            } else {
                                Toast.makeText(ItemFunctionActivity.this, getString(R.string.zero_card_hint5) + "" + result.get("msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        telnotorDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                Toast.makeText(ItemFunctionActivity.this, getString(R.string.error) + "", Toast.LENGTH_SHORT).show();
                telnotorDialog.dismiss();
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

        // The flag is cleared as soon as the request is queued, not when it answers, so a failed
        // or slow check is not repeated on the next onResume.
        SharedPreferences sp = getSharedPreferences("TELNOTOR", Activity.MODE_PRIVATE);
        sp.edit().putBoolean("ZERO_CARD_CHECK", false).apply();

    }

    // 判斷是否要顯示e-way彈窗
    private void getEzwayCheckDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CHECK_EZWAY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response ezway :  " + response);
                        BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this, response);

                        try {
                            JSONObject jsobRes = new JSONObject(response);
                            // "data" and "details" arrive as JSON strings inside the outer object
                            // and are parsed again. The popup needs code "200" and the string
                            // "true" in alert.
                            JSONObject data = new JSONObject(jsobRes.getString("data"));
                            String code = data.getString("code");

                            if(code.equals("200")) {
                                JSONObject details = new JSONObject(data.getString("details"));
                                String alert = details.getString("alert");

                                if(alert.equals("true")) {

                                    final Dialog dialog;
                                    // Any exception while building or showing the popup is logged,
                                    // and the popup is skipped.
                                    try {
                                        dialog = new Dialog(ItemFunctionActivity.this);
                                        dialog.setContentView(R.layout.ezway_dialog);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.show();
                                        // Not cancelable, so only the two buttons below can close
                                        // the popup.
                                        dialog.setCancelable(false);

                                        RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                                        RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);

                                        sure_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // 前往 會員中心->帳戶管理
                                                Intent intent = new Intent(ItemFunctionActivity.this, AccountPersonalActivity.class);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });

                                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Intent intent = new Intent(ItemFunctionActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+"/help/index.php?page=282");
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });

                                    } catch (Exception e) {
                                        Log.i("telnotor_debug", "ezway_dialog Exception :  " + e );
                                    }

                                }
                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                Toast.makeText(ItemFunctionActivity.this, getString(R.string.error)+"", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "check_ezway");
                // If id is null, the concatenation sends the text "null".
                params.put("id", ""+id);
                // This endpoint gets the date value under "token". The other requests in this
                // class send it under "tokon".
                params.put("token", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(CHECK_EZWAY_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(ItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Keeps tabs and pages in step both ways: selecting a tab moves the pager, and swiping the
     * pager selects the tab.
     */
    private void initListener() {
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTablayout));
    }

    /**
     * Pages are the fixed views in pageList. The same View object is added, returned as the page
     * key, and later removed.
     */
    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageList.get(position));
            return pageList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page key is the View itself, so identity comparison is enough.
            return o == view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("telnotor_debug", "onResume() reload_won :  " + reload_won);

        if(reload_won) {
            new ReviewAsk().askRatings(this);

            try {
                // Both flags are reset before the rebuild, so an exception in the rebuild still
                // leaves them reset.
                wonlist_loading = false;
                reload_won = false;

                // The scroll listener is set again on every reload, replacing the earlier one.
                nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        setFabVisibility(scrollY);
                    }
                });

                initWonView(layout_won);
            } catch (Exception e) {
                Log.i("telnotor_debug", "onResume() Exception :  " + e );
            }
        }

        try {
            SharedPreferences sp = getSharedPreferences("TELNOTOR", Activity.MODE_PRIVATE);
            boolean isZeroCardCheck = sp.getBoolean("ZERO_CARD_CHECK", false);
            if(isZeroCardCheck) {
                // An order id is expected whenever the check flag is true. A missing one is sent
                // as an empty string.
                String zeroCardOrderId = sp.getString("ZERO_CARD_ORDER_ID", "");
                getZeroCardCheckDataInfo(zeroCardOrderId);
            }

        } catch (Exception e){
            Log.i("telnotor_debug", "zero card resume Exception " + e );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cdt stays null unless a timer was started, so it is cancelled only when present.
        if(cdt != null) {
            cdt.cancel();
        }

    }

}
