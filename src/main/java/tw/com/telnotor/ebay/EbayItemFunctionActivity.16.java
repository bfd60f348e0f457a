package tw.com.telnotor.ebay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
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
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountPersonalActivity;

/**
 * Screen for the eBay item functions. It covers the paged seller blocklist with delete and edit,
 * rating replies, the zero-card payment check and the ezway check, with tabs bound to a ViewPager.
 */
public class EbayItemFunctionActivity extends AppCompatActivity {

    private Dialog dialog;
    private TabLayout mTablayout;
    private ViewPager mViewPager;

    private String id;
    private static String BLACK_URL = BaseConfig.getDomain() + "/app/ebay/my_black_list.php";//黑名單網址
    private static String RATE_URL = BaseConfig.getDomain() + "/app/ebay/qna.php";//評價發表網址
    private static String ZERO_CARD_URL = BaseConfig.getDomain() + "/config/apis/class/zero_card/zero_card_display.php";//零卡付款網址

    private static String CHECK_EZWAY_URL = BaseConfig.getDomain() + "/app/config/ezway_check.php"; // ezway 檢查網址

    private NestedScrollView nestedScrollView;
    private RecyclerView blocklist_recyclerView;
    private RecyclerView.Adapter blocklist_recyclerAdapter;
    private LinearLayoutManager blocklist_mLayoutManager;

    /**
     * These five lists are parallel: index i in each describes the same blocked seller. Every add,
     * set and remove must keep their lengths equal.
     */
    private List<String> blocklist_sn_List; //ID編號
    private List<String> blocklist_ListId_List; //商品編號
    private List<String> blocklist_SellerName_List; //賣家名稱
    private List<String> blocklist_Memo_List; //     備註
    private List<String> blocklist_UpdateTime_List; //上次更新時間

    private List<String> qna_evaluationInfo;

    private boolean blocklist_loading = true;
    private int blocklist_page = 1;

    /**
     * Static, so the value is shared by every instance of this activity and survives this one
     * being destroyed.
     */
    public static Boolean reload_won = false; // 是否重新載入得標資訊

    private void clearBlocklistData() {
        // The seller list stands in for all five lists. A null list (before initBlocklistData) or
        // an empty one skips clearing and notifying.
        if (blocklist_SellerName_List != null && blocklist_SellerName_List.size() > 0) {
            int size = blocklist_SellerName_List.size();
            blocklist_ListId_List.clear();
            blocklist_SellerName_List.clear();
            blocklist_Memo_List.clear();
            blocklist_UpdateTime_List.clear();
            blocklist_sn_List.clear();
            // size is read before the clears because the removal notice needs the old row count;
            // after clear() it would be 0. The lists only become non-empty after
            // parseBlocklistJson has built the adapter on page 1.
            blocklist_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Starts fresh empty lists and resets paging to page 1 with loading allowed. It must run
     * before getBlocklistDataInfo, since parsing appends to these lists.
     */
    private void initBlocklistData() {
        //保存到陣列中
        blocklist_ListId_List = new ArrayList<String>();
        blocklist_SellerName_List = new ArrayList<String>();
        blocklist_Memo_List = new ArrayList<String>();
        blocklist_UpdateTime_List = new ArrayList<String>();
        blocklist_sn_List = new ArrayList<String>();
        blocklist_page = 1;
        blocklist_loading = true;
    }

    /*
     *
     * seller 黑名單
     * Blocklist
     *
     */
    private void getBlocklistDataInfo() {
        //先顯示讀取中的對話框，讓使用者知道正在讀取資料。
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BLACK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Blocklist :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                parseBlocklistJson(response);
                progressDialog.dismiss();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "list");
                // id is read when the body is built, so it must be set before any request is
                // queued.
                params.put("id", id);
                params.put("page", "" + blocklist_page); //取得的頁面
                // The key is spelled "tokon" here, as in the delete, edit and rating requests.
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BLACK_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        //逾時 30 秒，重試 1 次
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    private void parseBlocklistJson(String data) {
        try {
            JSONObject jObject = new JSONObject(data);
            // A missing or malformed "list" throws JSONException. In that case nothing is added
            // and the view is left as it was.
            JSONArray list = new JSONArray(jObject.getString("list"));

            for (int i = 0; i < list.length(); i++) {
                blocklist_ListId_List.add(list.getJSONObject(i).getString("is_list_item"));
                blocklist_SellerName_List.add(list.getJSONObject(i).getString("seller"));
                blocklist_Memo_List.add(list.getJSONObject(i).getString("comment"));
                blocklist_UpdateTime_List.add(list.getJSONObject(i).getString("updatetime"));
                blocklist_sn_List.add(list.getJSONObject(i).getString("sn"));
            }
            // Page 1 builds the adapter and the scroll listener, and later pages only notify the
            // adapter. An empty page changes nothing on screen.
            if (list.length() > 0) {
                if (blocklist_page > 1) {
                    // 更新
                    addBlocklistRecyclerView();
                } else {
                    // 新增
                    setBlocklistRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setBlocklistRecyclerView() {
        blocklist_mLayoutManager = new LinearLayoutManager(EbayItemFunctionActivity.this);
        blocklist_recyclerView.setLayoutManager(blocklist_mLayoutManager);
        blocklist_recyclerAdapter = new RecyclerViewAdapter_Block();
        //將配接器與RecyclerView連接上。
        blocklist_recyclerView.setAdapter(blocklist_recyclerAdapter);
        // The RecyclerView is laid out inside the NestedScrollView and does not scroll on its own.
        // That is why paging listens to nestedScrollView and not to the RecyclerView.
        blocklist_recyclerView.setNestedScrollingEnabled(false);

        // setOnScrollChangeListener replaces any earlier listener, so rebuilding page 1 does not
        // stack listeners.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Bottom-of-content test: the child's height minus the viewport height is the
                // largest scrollY. For example, with a 3000 px child and a 1200 px viewport,
                // paging fires only when scrollY is exactly 1800.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (blocklist_loading) {
                        // The flag is set back to true only in addBlocklistRecyclerView, which
                        // runs for a non-empty page after the first. An empty page, a JSON failure
                        // or a network error leaves it false, so no more pages are requested until
                        // initBlocklistData resets it.
                        blocklist_loading = false;//這個會管控不要讓ＡＰＩ重複去抓資料
                        // The page is bumped before the request is queued. getParams reads
                        // blocklist_page when Volley builds the POST body, so the request carries
                        // the new number.
                        blocklist_page = blocklist_page + 1;
                        getBlocklistDataInfo();
                    }
                }
            }
        });
    }

    //取得新資料後，更新 RecyclerView 的東西。
    private void addBlocklistRecyclerView() {
        blocklist_recyclerAdapter.notifyItemInserted(blocklist_SellerName_List.size() - 1);
        //表示不讀取資料，並且繼續聽nested來決定要不要再動作
        blocklist_loading = true;
    }

    /*
     *
     * delete 刪除 黑名單資料
     *
     */
    private void deleteBlocklistDataInfo(final String sn, final int position) {
        //先顯示讀取中的對話框，讓使用者知道正在讀取資料。
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BLACK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Blocklist de :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");

                    if (error_code.equals("0")) {
                        // The five lists are parallel, so row position must be removed from every
                        // one of them. position is the index captured when the delete started, and
                        // it must still point at the same row when the response arrives.
                        blocklist_ListId_List.remove(position);
                        blocklist_sn_List.remove(position);
                        blocklist_SellerName_List.remove(position);
                        blocklist_Memo_List.remove(position);
                        blocklist_UpdateTime_List.remove(position);
                        deleteBlocklistRecyclerView();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
                progressDialog.dismiss();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "del");
                params.put("id", id);
                //block list id
                params.put("sn", sn);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BLACK_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        //逾時 30 秒，重試 1 次
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    //更新view 清單
    private void deleteBlocklistRecyclerView() {
        // Rebinds every row. It is used both after a removal and after an in-place edit.
        blocklist_recyclerAdapter.notifyDataSetChanged();
    }

    /*
     *
     * edit 編輯Blocklist
     *
     */
    private void editBlocklistDataInfo(final String sn, final int position, final String memo,
                                       final String is_list_item, final String seller_name) {
        //先顯示讀取中的對話框，讓使用者知道正在讀取資料。
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BLACK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Blocklist ed :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");

                    if (error_code.equals("0")) {
                        // Only the memo and item fields are written back locally. seller and sn
                        // are sent to the server, but their lists keep their current values.
                        blocklist_Memo_List.set(position, memo);
                        blocklist_ListId_List.set(position, is_list_item);
                        deleteBlocklistRecyclerView();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
                progressDialog.dismiss();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "add_update");
                params.put("id", id);
                //block list id
                params.put("sn", sn);
                params.put("comment", memo);
                params.put("is_list_item", is_list_item);
                params.put("seller", seller_name);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BLACK_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        //逾時 30 秒，重試 1 次
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a star rating for sn. On success it stores rate at position in qna_evaluationInfo and
     * repaints the five given star views.
     */
    private void sendRateToTelnotor(final String rate, final String sn, final int position, final ImageView star_imv1,
                                 final ImageView star_imv2, final ImageView star_imv3, final ImageView star_imv4, final ImageView star_imv5) {
        //先顯示讀取中的對話框，讓使用者知道正在讀取資料。
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RATE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Rate :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");

                    if (error_code.equals("0")) {
                        // The stored rating changes only when error_code is "0". On any other code
                        // the stars keep their previous look.
                        qna_evaluationInfo.set(position, rate);

                        // Ratings "1" to "5" light that many stars from the left. Any other
                        // string, "0" included, leaves all five gray.
                        if (rate.equals("5")) {
                            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv5.setBackgroundResource(R.drawable.svg_star_yellow);
                        } else if (rate.equals("4")) {
                            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                        } else if (rate.equals("3")) {
                            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                        } else if (rate.equals("2")) {
                            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                        } else if (rate.equals("1")) {
                            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                        } else {
                            star_imv1.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                        }

                    }
                } catch (JSONException e) {
                    // Only this request toasts on a JSON failure. The blocklist requests just log.
                    Log.i("telnotor_debug", "JSONException :  " + e);
                    Toast.makeText(EbayItemFunctionActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                }
                progressDialog.dismiss();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "reply_mms");
                params.put("sn", sn);
                params.put("id", id);
                //評價星數
                params.put("evaluation", rate);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + RATE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        //逾時 30 秒，重試 1 次
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /*
     *
     * zero_card 零卡付款
     *
     */
    private void getZeroCardCheckDataInfo(final String order_id) {
        //先顯示讀取中的對話框，讓使用者知道正在讀取資料。
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        // GET request: order_id is sent in the query string, not as form parameters.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ZERO_CARD_URL + "?order_id=" + order_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("telnotor_debug", "ZERO_CARD_URL : " + ZERO_CARD_URL +  "?order_id=" + order_id +
                        " \nresponse Zero Card Pay :  " + response);
                try {
                    JSONObject jsonObj = new JSONObject(response);

                    // The won-data reload and the reset of reload_won happen only when
                    // checkLogin() returns true. The ezway check below runs either way.
                    if (jsonObj.getString("code").equals("0")) {
                        Toast.makeText(EbayItemFunctionActivity.this, "" + getString(R.string.zero_card_hint10), Toast.LENGTH_LONG).show();
                        if (checkLogin()) {
                            clearWonData();
                            initWonData();
                            getWonDataInfo();
                            getCountDataInfo();
                            reload_won = false;
                        }
                        //重新進行ezway判斷
                        getEzwayCheckDataInfo();
                    } else {
                        // Any code other than "0" shows the server's msg after the hint text.
                        Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.zero_card_hint5) + jsonObj.get("msg") + "", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
                progressDialog.dismiss();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
        );
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
        //重設零卡檢查旗標
        SharedPreferences sp = getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
        // The flag is cleared as soon as the request is queued, not when it returns. A failed or
        // timed-out check still resets it.
        sp.edit().putBoolean("ZERO_CARD_CHECK", false).apply();
    }

    /*
     * ezway 檢查 START
     * */

    private void getEzwayCheckDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CHECK_EZWAY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response ezway :  " + response);
                // This endpoint nests its result under "data", so it goes through
                // checkNeedLoginNewJson rather than checkNeedLogin.
                BaseConfig.checkNeedLoginNewJson(EbayItemFunctionActivity.this, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject json_Data = new JSONObject(jsonObject.getString("data"));

                    // The dialog appears only when data.code is "200" and details.alert reads as
                    // the string "true". Any other shape is caught below and only logged.
                    if (json_Data.getString("code").equals("200")) {

                        JSONObject json_Details = new JSONObject(json_Data.getString("details"));

                        String alert = json_Details.getString("alert");

                        if (alert.equals("true")) {
                            try {
                                // This local dialog shadows the field of the same name. The field
                                // is not set here.
                                final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                                dialog.setContentView(R.layout.ezway_dialog);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.show();
                                //不能用返回鍵取消
                                dialog.setCancelable(false);

                                RelativeLayout sure_layout = (RelativeLayout) dialog.findViewById(R.id.sure_layout);

                                sure_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(EbayItemFunctionActivity.this, AccountPersonalActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });

                                RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);

                                cancel_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(EbayItemFunctionActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=282");
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });

                            } catch (Exception e) {
                                Log.i("telnotor_debug", "ezway_dialog Exception :  " + e);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Catches any failure from parsing or from the dialog, not only JSONException,
                    // and shows nothing to the user.
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        // The ezway check shows no progress dialog, so this listener has nothing
                        // to dismiss.
                        Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "check_ezway");
                params.put("id", "" + id);
                // This endpoint receives the value under "token", while the blocklist, rating and
                // zero-card requests use "tokon".
                params.put("token", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(CHECK_EZWAY_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /*
     * ezway 檢查 END
     * */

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
        // Together with onTabSelected this keeps the two in step both ways: a tab tap moves the
        // pager, and a swipe selects the tab.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTablayout));
    }

}
