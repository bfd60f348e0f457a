package tw.com.telnotor.ebay;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

public class EbayItemFunctionActivity extends AppCompatActivity {
    /**
     * Both URLs are built once, when the class is loaded, from BaseConfig.getDomain().
     */
    private static String REPACKAGE_URL = BaseConfig.getDomain() + "/app/ebay/order_repackage.php";
    private static String PIC_URL = BaseConfig.getDomain() + "/app/ebay/order_pic.php";

    private NestedScrollView nestedScrollView;

    /** 選單分類按鈕物件 */
    private LinearLayout layout_watchlist, layout_bid, layout_won, layout_lost, layout_done,
            layout_history, layout_qna, layout_compare, layout_watchlist_all, layout_watchlist_over,
            layout_category, layout_keyword, layout_seller, layout_blocklist;
    /** 選單分類按鈕物件 */
    private TextView tv_watchlist, tv_bid, tv_won, tv_lost, tv_done, tv_history, tv_qna, tv_compare,
            tv_category, tv_keyword, tv_seller, tv_blocklist, search_bar_title;
    /** 選單分類按鈕物件 */
    private ImageView imv_watchlist, imv_bid, imv_won, imv_lost, imv_done, imv_history, imv_qna, imv_compare,
            imv_category, imv_keyword, imv_seller, imv_blocklist;

    //Abandon layout
    private RelativeLayout abandon_layout;

    //Won layout
    private List<String> won_Title_List;
    private List<String> won_Img_List;
    private List<String> won_BcaId_List;
    private List<String> won_ItemId_List;
    private List<String> won_WonPirce_List;
    private List<String> won_WonPirceTw_List;
    private List<String> won_StateMsg_List;
    private List<String> won_State_List;
    private List<String> won_PackingId_List;
    private List<String> won_TimeLeft_List;
    private List<String> won_pay_time_List;
    private List<String> won_pic_List;
    private List<String> won_repackage_List;
    private List<String> won_state_number_List;
    /**
     * One flag per row, parallel to the won_* lists; every parsed row starts unticked.
     */
    private List<Boolean> won_checkbox;
    private RecyclerView wonlist_recyclerView;
    private RecyclerView.Adapter wonlist_recyclerAdapter;
    private LinearLayoutManager wonlist_mLayoutManager;
    private String id;
    /**
     * Paging starts at 1; a value above 1 makes parseWonJson append to the adapter instead of
     * building it.
     */
    private int wonlist_page=1;
    /**
     * While true, reaching the bottom may request the next page; it is false while a page request
     * is in flight.
     */
    private boolean wonlist_loading=true;
    private List<String> re_BcaId_List;

    //Lost layout
    private RecyclerView lost_recyclerView;
    private RelativeLayout lost_sort_layout;

    //--- Won 功能 ------------------------------------------------------------------------------------------------------------------------------------
    //解析得標資料
    private void parseWonJson(String url) {
        try {
            // The argument is parsed as JSON text, not fetched. "items" is read with getString and
            // parsed again, so it is accepted either as a nested object or as a string holding
            // JSON.
            JSONObject parameterObject = new JSONObject(url);
            JSONObject itemsObject = new JSONObject(parameterObject.getString("items"));

            if (itemsObject.has("abandon")) {
                JSONArray ItemsArray = new JSONArray(itemsObject.getString("abandon"));

                // All won_* lists and won_checkbox are parallel: row i of every list describes the
                // same item. Each pass must add exactly one entry to every list, which is why
                // every optional key gets a fallback instead of being skipped.
                for (int i = 0; i < ItemsArray.length(); i++) {
                    won_Title_List.add(ItemsArray.getJSONObject(i).getString("title"));
                    won_Img_List.add(ItemsArray.getJSONObject(i).getString("img"));
                    won_BcaId_List.add(ItemsArray.getJSONObject(i).getString("bca_id"));
                    won_ItemId_List.add(ItemsArray.getJSONObject(i).getString("item_id"));
                    won_WonPirce_List.add(ItemsArray.getJSONObject(i).getString("won_price"));
                    won_WonPirceTw_List.add(ItemsArray.getJSONObject(i).getString("won_price_tw"));
                    // Abandoned rows default fill_order to "false", so they are not treated as
                    // filled orders by the "true" checks in the repackage and camera callbacks.
                    if (ItemsArray.getJSONObject(i).has("fill_order")) {
                        won_State_List.add(ItemsArray.getJSONObject(i).getString("fill_order"));
                    } else {
                        won_State_List.add("false");
                    }

                    if (ItemsArray.getJSONObject(i).has("state_long_msg")) {
                        won_StateMsg_List.add(ItemsArray.getJSONObject(i).getString("state_long_msg"));
                    } else {
                        won_StateMsg_List.add(getString(R.string.abandon));
                    }

                    if (ItemsArray.getJSONObject(i).has("packing_id")) {
                        won_PackingId_List.add(ItemsArray.getJSONObject(i).getString("packing_id"));
                    } else {
                        // A missing packing_id is stored as the text "null", not a Java null, so
                        // the list never holds null.
                        won_PackingId_List.add("null");
                    }

                    if (ItemsArray.getJSONObject(i).has("left_time")) {
                        won_TimeLeft_List.add(ItemsArray.getJSONObject(i).getString("left_time"));
                    } else {
                        won_TimeLeft_List.add("0");
                    }

                    if (ItemsArray.getJSONObject(i).has("pay_time")) {
                        won_pay_time_List.add(ItemsArray.getJSONObject(i).getString("pay_time"));
                    } else {
                        // Abandoned rows without pay_time get "-", while won rows get "0" in the
                        // same case.
                        won_pay_time_List.add("-");
                    }

                    if (ItemsArray.getJSONObject(i).has("pic")) {
                        won_pic_List.add(ItemsArray.getJSONObject(i).getString("pic"));
                    } else {
                        won_pic_List.add("0");
                    }

                    if (ItemsArray.getJSONObject(i).has("repackage")) {
                        won_repackage_List.add(ItemsArray.getJSONObject(i).getString("repackage"));
                    } else {
                        won_repackage_List.add("0");
                    }

                    if (ItemsArray.getJSONObject(i).has("state")) {
                        won_state_number_List.add(ItemsArray.getJSONObject(i).getString("state"));
                    } else {
                        won_state_number_List.add("0");
                    }

                    won_checkbox.add(false);
                }

                // The lists keep every page loaded so far, so this size counts all rows. It also
                // counts won rows from earlier pages, not just abandoned ones. It is only checked
                // when the response has an "abandon" key.
                if (won_BcaId_List.size() > 0) {
                    abandon_layout.setVisibility(View.VISIBLE);
                } else {
                    abandon_layout.setVisibility(View.GONE);
                }
            }

            if (itemsObject.has("won")) {
                JSONArray ItemsArray = new JSONArray(itemsObject.getString("won"));

                // Won entries are appended after abandoned ones, so abandoned rows always come
                // first within a page. Here state_long_msg and fill_order are required: a missing
                // key throws JSONException, which ends the whole parse at the catch below.
                for (int i = 0; i < ItemsArray.length(); i++) {
                    won_Title_List.add(ItemsArray.getJSONObject(i).getString("title"));
                    won_Img_List.add(ItemsArray.getJSONObject(i).getString("img"));
                    won_BcaId_List.add(ItemsArray.getJSONObject(i).getString("bca_id"));
                    won_ItemId_List.add(ItemsArray.getJSONObject(i).getString("item_id"));
                    won_WonPirce_List.add(ItemsArray.getJSONObject(i).getString("won_price"));
                    won_WonPirceTw_List.add(ItemsArray.getJSONObject(i).getString("won_price_tw"));

                    won_StateMsg_List.add(ItemsArray.getJSONObject(i).getString("state_long_msg"));
                    won_State_List.add(ItemsArray.getJSONObject(i).getString("fill_order"));

                    if (ItemsArray.getJSONObject(i).has("packing_id")) {
                        won_PackingId_List.add(ItemsArray.getJSONObject(i).getString("packing_id"));
                    } else {
                        won_PackingId_List.add("null");
                    }

                    if (ItemsArray.getJSONObject(i).has("left_time")) {
                        won_TimeLeft_List.add(ItemsArray.getJSONObject(i).getString("left_time"));
                    } else {
                        won_TimeLeft_List.add("0");
                    }

                    if (ItemsArray.getJSONObject(i).has("pay_time")) {
                        won_pay_time_List.add(ItemsArray.getJSONObject(i).getString("pay_time"));
                    } else {
                        won_pay_time_List.add("0");
                    }

                    if (ItemsArray.getJSONObject(i).has("pic")) {
                        won_pic_List.add(ItemsArray.getJSONObject(i).getString("pic"));
                    } else {
                        won_pic_List.add("0");
                    }

                    if (ItemsArray.getJSONObject(i).has("repackage")) {
                        won_repackage_List.add(ItemsArray.getJSONObject(i).getString("repackage"));
                    } else {
                        won_repackage_List.add("0");
                    }

                    if (ItemsArray.getJSONObject(i).has("state")) {
                        won_state_number_List.add(ItemsArray.getJSONObject(i).getString("state"));
                    } else {
                        won_state_number_List.add("0");
                    }

                    won_checkbox.add(false);
                }
            }

            // Page 1 builds the adapter and scroll listener; later pages only notify the existing
            // adapter. If no rows exist at all, nothing is bound and wonlist_loading is not reset.
            if ((won_BcaId_List.size() > 0)) {
                if (wonlist_page > 1) {
                    addWonRecyclerView();
                } else {
                    setWonRecyclerView();
                }
            }
        } catch (JSONException parameterError) {
            Log.i("telnotor_debug", "JSONException :  " + parameterError);
        }
    }

    //顯示得標資料
    private void setWonRecyclerView() {
        //使用此函數，可將 RecyclerView 裡的「項目」進行「線型排列」【直式】。
        //此為在LinearLayoutManager設定中，內定為 VERTICAL 【直式】，所以此處定義後，並無變更 預設值【直式】，
        // 僅便於閱讀與理清，所以在這裡加入程式碼。
        // 要「橫式排列」，則在LinearLayoutManager(this)內加入 "LinearLayoutManager.HORIZONTAL" 字眼
        wonlist_mLayoutManager = new LinearLayoutManager(this);
        // Each call replaces the layout manager, the adapter and the scroll listener. Only page 1
        // should reach here, otherwise the adapter would be rebuilt.
        wonlist_recyclerView.setLayoutManager(wonlist_mLayoutManager);

        wonlist_recyclerAdapter = new RecyclerViewAdapter_Won();
        wonlist_recyclerView.setAdapter(wonlist_recyclerAdapter);

        //監聽滑動
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            /**
             * @param v ：目前滑動到的View
             * @param scrollX ：目前View滑動到的X
             * @param scrollY ：目前View滑動到的Y
             * @param oldScrollX ：目前View滑動前的X
             * @param oldScrollY ：目前View滑動前的Y
             */

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The FAB visibility is updated on every scroll event, before the bottom check.
                setFabVisibility(scrollY);

                //加入 getMeasuredHeight() 為了定位滑到底部
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && wonlist_loading) {
                    wonlist_loading = false;
                    wonlist_page++;
                    getWonDataInfo();
                }
            }
        });

    }

    private void addWonRecyclerView() {
        wonlist_recyclerAdapter.notifyDataSetChanged();
        // notifyDataSetChanged already rebinds every row. This call then marks the last index, for
        // example 19 when 20 rows exist.
        wonlist_recyclerAdapter.notifyItemInserted(won_Title_List.size() - 1);
        wonlist_loading = true;
    }

    //複選後傳送重新包裝狀態
    private void setWonCheckDataInfo(String action) {
        TelnotorDialog loading = new TelnotorDialog(EbayItemFunctionActivity.this);
        loading.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, REPACKAGE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseConfig.checkNeedLoginNewJson(EbayItemFunctionActivity.this, response);

                        Log.i("telnotor_debug", "response Repackage :  " + response);

                        try {
                            JSONObject parameterObject = new JSONObject(response);
                            // The "error" value is parsed as its own JSON object. Its code is
                            // compared as the string "200", so a numeric 200 only matches through
                            // getString's conversion.
                            JSONObject errorObject = new JSONObject(parameterObject.getString("error"));
                            if (errorObject.getString("code").equals("200")) {
                                // Any action other than "create" or "cancel" gets no toast and no
                                // row change, even when the code is 200.
                                if (action.equals("create")) {
                                    Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.bid_wonlist_hint15), Toast.LENGTH_LONG).show();

                                    // Success only updates rows ticked in won_checkbox. The
                                    // request body is built from re_BcaId_List, so the two must
                                    // name the same items. Rows whose fill_order is "true" are
                                    // skipped and keep their repackage flag.
                                    for (int i=0; i<won_checkbox.size(); i++) {
                                        if (won_checkbox.get(i)) {
                                            if (!won_State_List.get(i).equals("true")) {
                                                won_repackage_List.set(i, "1");
                                                wonlist_recyclerAdapter.notifyItemChanged(i);
                                            }
                                        }
                                    }
                                } else if (action.equals("cancel")) {
                                    Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.ebay_bid_wonlist_check_hint4), Toast.LENGTH_LONG).show();

                                    for (int i=0; i<won_checkbox.size(); i++) {
                                        if (won_checkbox.get(i)) {
                                            if (!won_State_List.get(i).equals("true")) {
                                                won_repackage_List.set(i, "0");
                                                wonlist_recyclerAdapter.notifyItemChanged(i);
                                            }
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(EbayItemFunctionActivity.this, errorObject.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException parameterError) {
                            Log.i("telnotor_debug", "JSONException :  " + parameterError);
                        }

                        // This sits after the try/catch, so the dialog closes even when the
                        // response is not valid JSON. Network failures close it in onErrorResponse
                        // instead.
                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        loading.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("action", action);
                parameters.put("id", id);
                // The server expects the key spelled "tokon". Its value comes from
                // BaseConfig.getDate() and is computed each time getParams runs.
                parameters.put("tokon", BaseConfig.getDate());

                for (int i=0; i < re_BcaId_List.size(); i++) {
                    // Items are sent as indexed keys bca_id[0], bca_id[1], and so on. The "" +
                    // concatenation turns a null entry into the text "null" rather than failing.
                    parameters.put("bca_id["+ i +"]", ""+ re_BcaId_List.get(i));
                }

                // In TEST_MODE the outgoing parameters are also handed to
                // BaseConfig.getPostManData before sending.
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(REPACKAGE_URL, parameters.toString());
                }

                return parameters;
            }
        };

        // Each call creates its own RequestQueue rather than sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Volley's DefaultRetryPolicy with 30000 ms, 1 retry and multiplier 1.0f gives the first
        // try 30 s. The retry then gets 30000 + 30000 × 1.0 = 60 s. Because this is a POST, the
        // server may receive it twice.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f)); // 連線30秒 重試1次
        requestQueue.add(postRequest);
    }

    //複選後傳送Camera狀態
    private void setWonCameraDataInfo(String action) {
        TelnotorDialog loading = new TelnotorDialog(EbayItemFunctionActivity.this);
        loading.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, PIC_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This callback uses checkNeedLogin, while the repackage callback uses
                        // checkNeedLoginNewJson.
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);

                        Log.i("telnotor_debug", "response Camera :  " + response);

                        try {
                            JSONObject parameterObject = new JSONObject(response);
                            JSONObject errorObject = new JSONObject(parameterObject.getString("error"));
                            if (errorObject.getString("code").equals("200")) {
                                if (action.equals("create")) {
                                    Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.bid_wonlist_hint15), Toast.LENGTH_LONG).show();

                                    for (int i=0; i<won_checkbox.size(); i++) {
                                        if (won_checkbox.get(i)) {
                                            // Same rule as repackage: only ticked rows that are
                                            // not filled orders change their pic flag, to "1" on
                                            // create and "0" on cancel.
                                            if (!won_State_List.get(i).equals("true")) {
                                                won_pic_List.set(i, "1");
                                                wonlist_recyclerAdapter.notifyItemChanged(i);
                                            }
                                        }
                                    }
                                } else if (action.equals("cancel")) {
                                    Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.ebay_bid_wonlist_check_hint6), Toast.LENGTH_LONG).show();

                                    for (int i=0; i<won_checkbox.size(); i++) {
                                        if (won_checkbox.get(i)) {
                                            if (!won_State_List.get(i).equals("true")) {
                                                won_pic_List.set(i, "0");
                                                wonlist_recyclerAdapter.notifyItemChanged(i);
                                            }
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(EbayItemFunctionActivity.this, errorObject.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException parameterError) {
                            Log.i("telnotor_debug", "JSONException :  " + parameterError);
                        }

                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        loading.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("action", action);
                parameters.put("id", id);
                parameters.put("tokon", BaseConfig.getDate());

                for (int i=0; i < re_BcaId_List.size(); i++) {
                    parameters.put("bca_id["+ i +"]", ""+ re_BcaId_List.get(i));
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(PIC_URL, parameters.toString());
                }

                return parameters;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f)); // 連線30秒 重試1次
        requestQueue.add(postRequest);
    }

    //--- Lost 功能 -----------------------------------------------------------------------------------------------------------------------------------
    //物件設定
    private void initLostView(View view) {
        // Switches the menu to the Lost tab. Only layout_lost stays visible, and only the lost
        // icon uses its selected drawable with the text_watchlist colour; every other entry is
        // reset to its default icon and text_color.
        search_bar_title.setText(getString(R.string.ebay_function_title_4));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.VISIBLE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));

        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));

        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));

        imv_lost.setBackgroundResource(R.drawable.svg_times_circle_full_select);
        tv_lost.setTextColor(getResources().getColor(R.color.text_watchlist));

        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));

        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));

        imv_history.setBackgroundResource(R.drawable.svg_list_alt);
        tv_history.setTextColor(getResources().getColor(R.color.text_color));

        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));

        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));

        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));

        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));

        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

        lost_recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Nested scrolling is turned off so the enclosing NestedScrollView handles the scrolling,
        // which is what the bottom check relies on.
        lost_recyclerView.setNestedScrollingEnabled(false);
        lost_sort_layout = (RelativeLayout) view.findViewById(R.id.bid_sort_layout);

        initLostDialog();

        // Lost data is only loaded after checkLogin passes. Data is cleared and initialised before
        // getLostDataInfo and getCountDataInfo are called.
        if (checkLogin()) {
            clearLostData();
            initLostData();
            getLostDataInfo();
            getCountDataInfo();
        }
    }
}
