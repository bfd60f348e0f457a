package tw.com.telnotor.ebay;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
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
import java.util.ArrayList;
import java.util.Arrays;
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

    private static String BID_URL = BaseConfig.getDomain() + "/app/ebay/my_bidding.php";

    private String id;

    private Spinner input_spinner;
    private String lost_sort;
    private LinearLayoutManager lost_mLayoutManager;
    private RecyclerView.Adapter lost_recyclerAdapter;
    private RecyclerView lost_recyclerView;
    /**
     * true means the next scroll to the bottom may request another page.
     */
    private boolean lost_loading = true;
    private int lost_page = 1;
    private List<String> lost_sort_List, lost_img_List, lost_msg_List,
            lost_price_List, lost_my_List, lost_title_List, lost_endtime_List,
            lost_item_id_List, lost_seller_List, lost_bca_id_List;
    private Dialog lost_dialog;
    private Spinner lost_input_spinner;
    private TextView lost_btn_reset1;
    private RelativeLayout lost_sort_layout;
    private AppCompatButton lost_btn_search1;
    private NestedScrollView nestedScrollView;

    // 開啟視窗，設定排序
    private void initLostDialog() {
        lost_sort_List = Arrays.asList(getResources().getStringArray(
                R.array.ebay_lost_sort_order));
        lost_sort = lost_sort_List.get(0);

        lost_dialog = new Dialog(this);
        lost_dialog.setContentView(R.layout.category_sort);
        lost_dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        lost_input_spinner = (Spinner) lost_dialog
                .findViewById(R.id.input_spinner);
        lost_btn_search1 = (AppCompatButton) lost_dialog
                .findViewById(R.id.btn_search);
        lost_btn_reset1 = (TextView) lost_dialog.findViewById(R.id.btn_reset);
        ArrayAdapter<CharSequence> arrayAdapter1 = ArrayAdapter
                .createFromResource(this, R.array.ebay_lost_order,
                        android.R.layout.simple_spinner_dropdown_item);
        lost_input_spinner.setAdapter(arrayAdapter1);
        lost_input_spinner.setSelection(0);
        lost_input_spinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The spinner position indexes the sort-value array, so ebay_lost_order
                        // and ebay_lost_sort_order must have the same length and order.
                        lost_sort = lost_sort_List.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        // 重設
        lost_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // lost_sort is set here as well, because selecting the position already shown does
                // not call onItemSelected.
                lost_input_spinner.setSelection(0);
                lost_sort = lost_sort_List.get(0);
            }
        });

        // 送出
        lost_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Old rows are cleared and announced to the adapter before the lists are replaced
                // and paging restarts at page 1. The dialog closes whether or not the search runs.
                if (checkLogin()) {
                    clearLostData();
                    initLostData();
                    getLostDataInfo();
                }
                lost_dialog.dismiss();
            }
        });

        // lost_sort_layout must be assigned before this method runs.
        lost_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lost_dialog.show();
            }
        });
    }

    private void clearLostData() {
        // Skips the clear when the lists have not been created yet or are already empty. The count
        // is taken before clearing so the removal notice covers every old row.
        if (null != lost_title_List && lost_title_List.size() > 0) {
            int tatal = lost_title_List.size();
            lost_img_List.clear();
            lost_msg_List.clear();
            lost_bca_id_List.clear();
            lost_price_List.clear();
            lost_my_List.clear();
            lost_title_List.clear();
            lost_endtime_List.clear();
            lost_item_id_List.clear();
            lost_seller_List.clear();
            lost_recyclerAdapter.notifyItemRangeRemoved(0, tatal);
        }
    }

    // 初始化資料
    private void initLostData() {
        lost_img_List = new ArrayList<>();
        lost_msg_List = new ArrayList<>();
        lost_bca_id_List = new ArrayList<>();
        lost_price_List = new ArrayList<>();
        lost_my_List = new ArrayList<>();
        lost_title_List = new ArrayList<>();
        lost_endtime_List = new ArrayList<>();
        lost_item_id_List = new ArrayList<>();
        lost_seller_List = new ArrayList<>();

        lost_page = 1;
        lost_loading = true;
    }

    // 以volley取得資料
    private void getLostDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, BID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Lost :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                parseLostJson(response);
                // parseLostJson catches its own JSON errors, so this dismiss is always reached
                // after a response.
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
                Map<String, String> params = new HashMap<>();
                params.put("action", "lost");
                params.put("id", id);
                params.put("sortorder", lost_sort);
                params.put("page", lost_page + "");
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };
        // A new request queue is created for each call.
        RequestQueue mQueue = Volley.newRequestQueue(this);
        // 30 s timeout with one retry and a backoff multiplier of 1.0, so up to two attempts of 30
        // s each.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        mQueue.add(request);
    }
    // 解讀json
    private void parseLostJson(String json) {
        try {
            JSONObject object = new JSONObject(json);

            // "items" is read as a string and then parsed as an array. A missing key or bad JSON
            // jumps to the catch, and rows added before the failure stay in the lists.
            JSONArray jArray_items = new JSONArray((object.getString("items")));
            // The nine lists grow together, one entry per item. The same index in each list
            // describes the same row.
            for (int i1 = 0; i1 < jArray_items.length(); i1++) {
                lost_img_List.add((String) jArray_items.getJSONObject(i1)
                        .getString("img"));
                lost_bca_id_List.add((String) jArray_items.getJSONObject(i1)
                        .getString("bca_id"));
                lost_title_List.add((String) jArray_items.getJSONObject(i1)
                        .getString("title"));
                lost_endtime_List.add((String) jArray_items.getJSONObject(i1)
                        .getString("endtime"));
                lost_item_id_List.add((String) jArray_items.getJSONObject(i1)
                        .getString("item_id"));
                lost_msg_List.add((String) jArray_items.getJSONObject(i1)
                        .getString("state_long_msg"));
                lost_seller_List.add((String) jArray_items.getJSONObject(i1)
                        .getString("seller"));

                // The string "null" stands for a JSON null here and is stored as an empty string
                // so the row shows blank. The same applies to maxbid below.
                if (jArray_items.getJSONObject(i1).getString("currentprice").equals("null")) {
                    lost_price_List.add("");
                } else {
                    lost_price_List.add((String) jArray_items.getJSONObject(i1).getString("currentprice"));
                }
                if (jArray_items.getJSONObject(i1).getString("maxbid").equals("null")) {
                    lost_my_List.add("");
                } else {
                    lost_my_List.add((String) jArray_items.getJSONObject(i1).getString("maxbid"));
                }
            }

            // An empty page leaves the list and the paging flag as they are. Page 1 builds a new
            // adapter, and later pages only announce the rows appended to the existing lists.
            if (jArray_items.length() > 0) {
                if (lost_page > 1) {
                    addLostRecyclerView();
                } else {
                    setLostRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    // 設定recyclerview
    private void setLostRecyclerView() {
        lost_mLayoutManager = new LinearLayoutManager(this);
        lost_recyclerView.setLayoutManager(lost_mLayoutManager);

        lost_recyclerAdapter = new RecyclerViewAdapter_Lost();
        lost_recyclerView.setAdapter(lost_recyclerAdapter);


        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                setFabVisibility(scrollY);
                // 滑動到最後，開始動作
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // The flag lets only one page request run at a time. It is set back to true
                    // only in addLostRecyclerView, so paging stops once a later page returns no
                    // items or its request fails.
                    if (lost_loading) {
                        lost_loading = false;
                        lost_page++;
                        getLostDataInfo();
                    }
                }
            }
        });
    }

    private void addLostRecyclerView() {
        // Reports an insertion at the last index and reopens paging for the next time the list
        // reaches the bottom.
        lost_recyclerAdapter.notifyItemInserted(lost_title_List.size() - 1);
        lost_loading = true;
    }

    private void deleteLostRecyclerView() {
        lost_recyclerAdapter.notifyDataSetChanged();
    }


    private void setDeleteLostDataInfo(final String bca_id, final int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, BID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Lost de :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                try {
                    JSONObject object = new JSONObject(response);
                    String error_code = object.getString("error_code");
                    // Rows are dropped only when error_code is "0". The same position is removed
                    // from all nine lists so the rows stay aligned.
                    if (error_code.equals("0")) {
                        lost_img_List.remove(position);
                        lost_bca_id_List.remove(position);
                        lost_msg_List.remove(position);
                        lost_price_List.remove(position);
                        lost_my_List.remove(position);
                        lost_title_List.remove(position);
                        lost_endtime_List.remove(position);
                        lost_item_id_List.remove(position);
                        lost_seller_List.remove(position);

                        // Redraws every row, because each row after the removed one moves up one
                        // position.
                        deleteLostRecyclerView();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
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
                Map<String, String> params = new HashMap<>();
                params.put("action", "lost_del");
                params.put("id", id);
                params.put("bca_id", bca_id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };
        RequestQueue mQueue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        mQueue.add(request);
    }

}
