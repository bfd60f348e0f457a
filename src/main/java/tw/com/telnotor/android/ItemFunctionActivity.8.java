package tw.com.telnotor.android;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import tw.com.telnotor.library.TelnotorDialog;

public class ItemFunctionActivity extends AppCompatActivity {
    /**
     * All won_* lists and won_checkbox are parallel. Index i in each one describes the same row,
     * so every parse path appends exactly one entry per row to each list, using "" when an
     * optional key is absent.
     */
    private List<String> won_WonPirceTw_List;
    private List<String> won_RePackage_List;
    private List<String> won_OverTransportMsg_List;
    private List<String> won_LeakApply_List;
    private List<String> won_AppraisalApply_List;
    private String id;
    private static String WONLIST_URL = BaseConfig.getDomain() + "/app/config/yahoo/won_list.php";
    private static String SERVICE_URL = BaseConfig.getDomain() + "/app/config/yahoo/set_service.php";
    private Dialog won_dialog;
    private Spinner won_input_spinner;
    private Spinner input_spinner;
    private List<String> won_sort_List2;
    private String won_sort2;
    private TextView won_btn_reset1;
    private AppCompatButton won_btn_search1;
    private LinearLayoutManager wonlist_mLayoutManager;
    private RecyclerView wonlist_recyclerView;
    private RecyclerView.Adapter wonlist_recyclerAdapter;
    private boolean wonlist_loading = true;
    private int wonlist_page = 1;
    private Dialog dialog;
    private RelativeLayout abandon_layout;
    private List<String> won_Title_List,won_StateDetailMsg_List;
    private List<String> won_Img_List;
    private List<String> won_BcaId_List;
    private List<String> won_PackingId_List;
    private List<String> won_ItemId_List;
    private List<String> won_ItemQuantity_List;
    private List<String> won_WonPirce_List;
    private List<String> won_TimeLeft_List;
    private List<String> won_StateMsg_List;
    private List<String> won_VerifiedDate_List;
    private List<String> won_VerifiedTime_List;
    private  List<String> won_State_List;
    private  List<String> won_isextend2pay_List;
    private List<String> won_SellerId_List;
    private List<Boolean> won_checkbox;
    private NestedScrollView nestedScrollView;
    private RelativeLayout won_sort_layout;

    private void initWonNavigation() {
        //Won競標紀錄 排序的Spinner
        won_sort_List2 = Arrays.asList(getResources().getStringArray(R.array.won_sort_order2));
        // The first entry is the default sort until the user picks another.
        won_sort2 = won_sort_List2.get(0);
        won_dialog = new Dialog(this);
        won_dialog.setContentView(R.layout.category_sort);
        won_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        won_input_spinner = won_dialog.findViewById(R.id.input_spinner);
        won_btn_search1 = won_dialog.findViewById(R.id.btn_search);
        won_btn_reset1 = won_dialog.findViewById(R.id.btn_reset);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.won_order2, android.R.layout.simple_spinner_dropdown_item);
        won_input_spinner.setAdapter(adapter);
        won_input_spinner.setSelection(0);
        won_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //取得目前選取的物件在哪一個位置
                won_sort2 = won_sort_List2.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        won_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                won_input_spinner.setSelection(0);
                won_sort2 = won_sort_List2.get(0);
            }
        });
        won_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first tells the adapter how many rows went away. initWonData then swaps
                // in new lists and resets paging to page 1 before the fetch. The dialog closes
                // even when not logged in.
                if(checkLogin()) {
                    clearWonData();
                    initWonData();
                    getWonDataInfo();
                }
                won_dialog.dismiss();
            }
        });
        // won_sort_layout must already be assigned when this method runs.
        won_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                won_dialog.show();
            }
        });
    }

    private void clearWonData(){
        // This does nothing before the first load or when no rows exist, so the adapter is touched
        // only after a load has created it.
        if (won_Title_List!=null && won_Title_List.size()>0) {
            // The size is taken before clearing because notifyItemRangeRemoved needs the old
            // count.
            int item_size = won_Title_List.size();
            won_Title_List.clear();
            won_Img_List.clear();
            won_BcaId_List.clear();
            won_ItemId_List.clear();
            won_ItemQuantity_List.clear();
            won_PackingId_List.clear();
            won_WonPirce_List.clear();
            won_WonPirceTw_List.clear();
            won_TimeLeft_List.clear();
            won_StateMsg_List.clear();
            won_StateDetailMsg_List.clear();
            won_VerifiedDate_List.clear();
            won_VerifiedTime_List.clear();
            won_RePackage_List.clear();
            won_OverTransportMsg_List.clear();
            won_LeakApply_List.clear();
            won_AppraisalApply_List.clear();
            won_checkbox.clear();
            won_State_List.clear();
            won_isextend2pay_List.clear();
            won_SellerId_List.clear();
            wonlist_recyclerAdapter.notifyItemRangeRemoved(0, item_size);
        }
    }

    private void initWonData(){
        won_Title_List = new ArrayList<>();
        won_Img_List = new ArrayList<>();
        won_BcaId_List = new ArrayList<>();
        won_ItemId_List = new ArrayList<>();
        won_ItemQuantity_List = new ArrayList<>();
        won_PackingId_List = new ArrayList<>();
        won_WonPirce_List = new ArrayList<>();
        won_WonPirceTw_List = new ArrayList<>();
        won_TimeLeft_List = new ArrayList<>();
        won_StateMsg_List = new ArrayList<>();
        won_StateDetailMsg_List = new ArrayList<>();
        won_VerifiedDate_List = new ArrayList<>();
        won_VerifiedTime_List = new ArrayList<>();
        won_RePackage_List = new ArrayList<>();
        won_OverTransportMsg_List = new ArrayList<>();
        won_LeakApply_List = new ArrayList<>();
        won_AppraisalApply_List = new ArrayList<>();
        won_checkbox = new ArrayList<>();
        won_State_List = new ArrayList<>();
        won_isextend2pay_List = new ArrayList<>();
        won_SellerId_List = new ArrayList<>();
        // A new search starts again from page 1 with loading enabled.
        wonlist_page = 1;
        wonlist_loading = true;
    }

    //Won Data
    private void getWonDataInfo() {
        Log.i("telnotor_debug", "Won Won Won");
        // The progress dialog is dismissed in both listeners. JSON errors are caught inside
        // parseWonJson, so it also closes when the reply is malformed.
        final TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        StringRequest stringRequest_Won = new StringRequest(Request.Method.POST, WONLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                        Log.i("telnotor_debug", "response Won :  " + response);
                        parseWonJson(response);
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
                JSONObject data_json = new JSONObject();
                params.put("action", "getWonList");
                params.put("token", BaseConfig.getDate());
                try {
                    data_json.put("id", id);
                    data_json.put("sort", "" + won_sort2);
                    data_json.put("page", "" + wonlist_page);
                    data_json.put("showStatus", "all");
                    params.put("data", data_json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(WONLIST_URL, params.toString());

                return params;
            }
        };
        RequestQueue requestQueue_Won = Volley.newRequestQueue(this);
        // The timeout is 30 s with one retry and multiplier 1.0. Volley grows the retry timeout to
        // 60 s, so the error listener can be reached only after about 90 s.
        stringRequest_Won.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue_Won.add(stringRequest_Won);
    }
    private void parseWonJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The "data" value is itself a JSON string, hence the second parse. "details" and
            // "items" below are nested the same way.
            jsonObject = new JSONObject(jsonObject.getString("data"));
            if (jsonObject.getString("code").equals("200")) {
                jsonObject = new JSONObject(jsonObject.getString("details"));
                JSONObject json = new JSONObject(jsonObject.getString("items"));
                // Abandoned rows are appended before won rows, so they take the lower indices in
                // every list.
                if(json.has("abandon")){
                    JSONArray jsonArray = new JSONArray(json.getString("abandon"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        won_Title_List.add(jsonArray.getJSONObject(i).getString("itemTitle"));
                        // replace changes every "http:" in the string, not just the scheme.
                        if(jsonArray.getJSONObject(i).getString("itemImg").contains("http:"))
                            won_Img_List.add(jsonArray.getJSONObject(i).getString("itemImg").replace("http:","https:"));
                        else
                            won_Img_List.add(jsonArray.getJSONObject(i).getString("itemImg"));
                        won_BcaId_List.add(jsonArray.getJSONObject(i).getString("itemWonID"));
                        won_ItemId_List.add(jsonArray.getJSONObject(i).getString("itemID"));
                        won_ItemQuantity_List.add(jsonArray.getJSONObject(i).getString("itemQuantity"));
                        won_WonPirce_List.add(jsonArray.getJSONObject(i).getString("itemWonPriceJPY"));
                        won_WonPirceTw_List.add(jsonArray.getJSONObject(i).getString("itemWonPriceTWD"));
                        won_StateMsg_List.add(jsonArray.getJSONObject(i).getString("itemStatusMessage"));
                        won_State_List.add(jsonArray.getJSONObject(i).getString("itemStatus"));

                        if(jsonArray.getJSONObject(i).has("itemTimeLeft"))
                            won_TimeLeft_List.add(jsonArray.getJSONObject(i).getString("itemTimeLeft"));
                        else
                            won_TimeLeft_List.add("");

                        if(jsonArray.getJSONObject(i).has("itemPackingID"))
                            won_PackingId_List.add(jsonArray.getJSONObject(i).getString("itemPackingID"));
                        else
                            won_PackingId_List.add("");

                        if(jsonArray.getJSONObject(i).has("itemStatusDescribe"))
                            won_StateDetailMsg_List.add(jsonArray.getJSONObject(i).getString("itemStatusDescribe"));
                        else
                            won_StateDetailMsg_List.add("");

                        // When itemVerifiedDate is present, the five keys that follow are required
                        // too. Otherwise all six lists get "".
                        if(jsonArray.getJSONObject(i).has("itemVerifiedDate")) {
                            won_VerifiedDate_List.add(jsonArray.getJSONObject(i).getString("itemVerifiedDate"));
                            won_VerifiedTime_List.add(jsonArray.getJSONObject(i).getString("itemVerifiedTime"));
                            won_RePackage_List.add(jsonArray.getJSONObject(i).getString("itemRepackage"));
                            won_OverTransportMsg_List.add(jsonArray.getJSONObject(i).getString("itemOverseaTransportMessage"));
                            won_LeakApply_List.add(jsonArray.getJSONObject(i).getString("itemLeakApply"));
                            won_AppraisalApply_List.add(jsonArray.getJSONObject(i).getString("itemAppraisalApply"));
                        }else{
                            won_VerifiedDate_List.add("");
                            won_VerifiedTime_List.add("");
                            won_RePackage_List.add("");
                            won_OverTransportMsg_List.add("");
                            won_LeakApply_List.add("");
                            won_AppraisalApply_List.add("");
                        }
                        if(jsonArray.getJSONObject(i).has("itemIsextend"))
                            won_isextend2pay_List.add(jsonArray.getJSONObject(i).getString("itemIsextend"));
                        else
                            won_isextend2pay_List.add("");

                        if(jsonArray.getJSONObject(i).has("itemSellerID"))
                            won_SellerId_List.add(jsonArray.getJSONObject(i).getString("itemSellerID"));
                        else
                            won_SellerId_List.add("");

                        // Each row starts unchecked. The repackage request later acts on the
                        // checked rows.
                        won_checkbox.add(false);
                    }
                    // This counts rows collected on all pages, not only this page's abandoned
                    // rows. The layout is left unchanged when the reply has no "abandon" key.
                    if (won_BcaId_List.size() > 0)
                        abandon_layout.setVisibility(View.VISIBLE);
                    else
                        abandon_layout.setVisibility(View.GONE);
                }
                if(json.has("won")){
                    JSONArray jsonArray = new JSONArray(json.getString("won"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        won_Title_List.add(jsonArray.getJSONObject(i).getString("itemTitle"));
                        if(jsonArray.getJSONObject(i).getString("itemImg").contains("http:"))
                            won_Img_List.add(jsonArray.getJSONObject(i).getString("itemImg").replace("http:","https:"));
                        else
                            won_Img_List.add(jsonArray.getJSONObject(i).getString("itemImg"));
                        won_BcaId_List.add(jsonArray.getJSONObject(i).getString("itemWonID"));
                        won_ItemId_List.add(jsonArray.getJSONObject(i).getString("itemID"));
                        won_ItemQuantity_List.add(jsonArray.getJSONObject(i).getString("itemQuantity"));
                        // Unlike the abandon branch, itemPackingID, itemTimeLeft and
                        // itemStatusDescribe are required here. A missing key throws
                        // JSONException, which ends parsing and is only logged.
                        won_PackingId_List.add(jsonArray.getJSONObject(i).getString("itemPackingID"));
                        won_WonPirce_List.add(jsonArray.getJSONObject(i).getString("itemWonPriceJPY"));
                        won_WonPirceTw_List.add(jsonArray.getJSONObject(i).getString("itemWonPriceTWD"));
                        won_TimeLeft_List.add(jsonArray.getJSONObject(i).getString("itemTimeLeft"));
                        won_StateMsg_List.add(jsonArray.getJSONObject(i).getString("itemStatusMessage"));
                        won_StateDetailMsg_List.add(jsonArray.getJSONObject(i).getString("itemStatusDescribe"));
                        won_State_List.add(jsonArray.getJSONObject(i).getString("itemStatus"));

                        // Same rule as the abandon branch: itemVerifiedDate makes the next five
                        // keys required.
                        if(jsonArray.getJSONObject(i).has("itemVerifiedDate")) {
                            won_VerifiedDate_List.add(jsonArray.getJSONObject(i).getString("itemVerifiedDate"));
                            won_VerifiedTime_List.add(jsonArray.getJSONObject(i).getString("itemVerifiedTime"));
                            won_RePackage_List.add(jsonArray.getJSONObject(i).getString("itemRepackage"));
                            won_OverTransportMsg_List.add(jsonArray.getJSONObject(i).getString("itemOverseaTransportMessage"));
                            won_LeakApply_List.add(jsonArray.getJSONObject(i).getString("itemLeakApply"));
                            won_AppraisalApply_List.add(jsonArray.getJSONObject(i).getString("itemAppraisalApply"));
                        }else{
                            won_VerifiedDate_List.add("");
                            won_VerifiedTime_List.add("");
                            won_RePackage_List.add("");
                            won_OverTransportMsg_List.add("");
                            won_LeakApply_List.add("");
                            won_AppraisalApply_List.add("");
                        }

                        if(jsonArray.getJSONObject(i).has("itemIsextend"))
                            won_isextend2pay_List.add(jsonArray.getJSONObject(i).getString("itemIsextend"));
                        else
                            won_isextend2pay_List.add("");

                        if(jsonArray.getJSONObject(i).has("itemSellerID"))
                            won_SellerId_List.add(jsonArray.getJSONObject(i).getString("itemSellerID"));
                        else
                            won_SellerId_List.add("");

                        won_checkbox.add(false);
                    }
                }
                // The size counts rows from every page loaded so far. After a non-empty first page
                // this holds for each later page, even one that adds no rows. An empty first page
                // sets up no adapter and no scroll listener.
                if (won_BcaId_List.size() > 0) {
                    if (wonlist_page > 1) {
                        addWonRecyclerView();
                    } else {
                        setWonRecyclerView();
                    }
                }
            } else {
                // A non-200 reply shows the server's message and leaves the lists as they were.
                Toast.makeText(ItemFunctionActivity.this,jsonObject.getString("message"),Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }
    private void setWonRecyclerView() {
        wonlist_mLayoutManager = new LinearLayoutManager(this);
        wonlist_recyclerView.setLayoutManager(wonlist_mLayoutManager);
        wonlist_recyclerAdapter = new RecyclerViewAdapter_Won();
        wonlist_recyclerView.setAdapter(wonlist_recyclerAdapter);
        // The listener is replaced each time page 1 loads, so only one is active.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // This fires only when scrolled exactly to the bottom. For example, with content
                // 3000 px tall in an 1800 px view, it fires at scrollY 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // The flag is cleared before the request so that repeated scroll events at the
                    // bottom start only one fetch. addWonRecyclerView sets it again. If the
                    // request fails or the reply's code is not 200, it stays false, and no further
                    // page loads until a new search resets it.
                    if(wonlist_loading) {
                        wonlist_loading = false;
                        wonlist_page = wonlist_page + 1;
                        getWonDataInfo();
                    }
                }
            }
        });
    }
    private void addWonRecyclerView() {
        wonlist_recyclerAdapter.notifyDataSetChanged();
        // notifyDataSetChanged already rebinds every row. Setting wonlist_loading again lets the
        // next bottom scroll fetch another page.
        wonlist_recyclerAdapter.notifyItemInserted(won_Title_List.size() - 1);
        wonlist_loading = true;
    }
    //重新包裝
    private void setWonRepackageDataInfo(final String key) {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        StringRequest stringRequest_Repackage = new StringRequest(Request.Method.POST, SERVICE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                        Log.i("telnotor_debug", "response Repackage :  " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String error_code = jsonObject.getString("error_code");
                            if (error_code.equals("0")) {
                                Toast.makeText(ItemFunctionActivity.this,getString(R.string.bid_wonlist_hint13),Toast.LENGTH_LONG).show();
                                // On success every checked row is marked "1", not only the row for
                                // key. The selection dialog is closed only on success, and a
                                // non-zero error_code shows nothing.
                                for(int i = 0; i < won_checkbox.size(); i++){
                                    if(won_checkbox.get(i)){
                                        won_RePackage_List.set(i,"1");
                                        wonlist_recyclerAdapter.notifyItemChanged(i);
                                    }
                                }
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        // This is outside the try so the dialog also closes when the reply is not
                        // valid JSON.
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
                params.put("action","repackage");
                params.put("id",id);
                params.put("bca_id",key);
                params.put("set","1");
                params.put("tokon",BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug","URL:"+SERVICE_URL);
                    Log.i("telnotor_debug","params:"+params);
                }
                return params;
            }
        };
        RequestQueue requestQueue_Repackage = Volley.newRequestQueue(this);
        stringRequest_Repackage.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue_Repackage.add(stringRequest_Repackage);
    }
    private void deleWonRepackageDataInfo(final String bca_id, final String set, final int position ) {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        StringRequest stringRequest_Repackage = new StringRequest(Request.Method.POST, SERVICE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                        Log.i("telnotor_debug", "response Repackage :  " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String error_code = jsonObject.getString("error_code");
                            if (error_code.equals("0")) {
                                Toast.makeText(ItemFunctionActivity.this,getString(R.string.bid_wonlist_hint5),Toast.LENGTH_LONG).show();
                                // position is fixed when the call is made. On success the row is
                                // set to "0" whatever set was sent.
                                won_RePackage_List.set(position,"0");
                                wonlist_recyclerAdapter.notifyItemChanged(position);
                            }else{
                                Toast.makeText(ItemFunctionActivity.this,jsonObject.getString("error_msg"),Toast.LENGTH_LONG).show();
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
                params.put("action","repackage");
                params.put("id",id);
                params.put("bca_id",bca_id);
                params.put("set",set);
                params.put("tokon",BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug","URL:"+SERVICE_URL);
                    Log.i("telnotor_debug","params:"+params);
                }
                return params;
            }
        };
        RequestQueue requestQueue_Repackage = Volley.newRequestQueue(this);
        stringRequest_Repackage.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue_Repackage.add(stringRequest_Repackage);
    }

}
