package tw.com.telnotor.ebay;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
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

    /**
     * Built once when the class is initialized, so a domain returned later by
     * BaseConfig.getDomain() is not picked up by this URL.
     */
    private static String DONELIST_URL = BaseConfig.getDomain() + "/app/ebay/backup/won_list.php";

    private RecyclerView wondone_recyclerView;
    private RecyclerView.Adapter wondone_recyclerAdapter;
    private String id;
    private LinearLayout layout_done;
    private LinearLayout layout_watchlist_over, layout_watchlist, layout_watchlist_all, layout_bid, layout_won, layout_lost;
    private LinearLayout layout_history, layout_qna, layout_compare;
    private LinearLayout layout_category, layout_keyword, layout_seller, layout_blocklist;
    private RelativeLayout function_category, function_keyword, function_seller, function_blocklist;
    private RelativeLayout done_search_layout, done_search_clear, done_sort_layout;
    private TextView search_bar_title, no_result_tv, done_count_tv, done_now, done_history;
    private AppCompatButton done_btn_search1;
    private TextView done_btn_reset1;
    private EditText done_search;
    private LinearLayout done_search_bar;
    private RelativeLayout no_result;
    private TextView tv_done, tv_category, tv_keyword, tv_blocklist, tv_seller;
    private TextView tv_watchlist, tv_bid, tv_won, tv_lost, tv_compare, tv_qna, tv_history;
    private ImageView imv_done, imv_category, imv_blocklist, imv_seller, imv_keyword;
    private ImageView imv_watchlist, imv_bid, imv_won, imv_lost, imv_compare, imv_qna, imv_history;
    private Spinner input_spinner;
    /**
     * These nine lists are parallel: index i in each one belongs to the same item, so they must
     * always be filled, cleared and replaced together.
     */
    private List<String> wondone_Title_List;          //標題
    private List<String> wondone_SellerId_List;       //賣家
    private List<String> wondone_Img_List;            //圖片網址
    private List<String> wondone_BcaId_List;
    private List<String> wondone_ItemId_List;
    private List<String> wondone_PackingId_List;
    private List<String> wondone_WonPirce_List;
    private List<String> wondone_WonPirceTw_List;
    private List<String> wondone_WonTime_List;
    private List<String> done_sort_List;
    private String done_action = "won_done", done_search_keyword = "", done_sort;
    private Dialog done_dialog;
    private Spinner done_input_spinner;
    private boolean wondone_loading = true;

    private boolean isHistoryData = false;
    /**
     * Starts at 1; parseHistoryDoneJson appends rows when this is above 1 and otherwise rebuilds
     * the list.
     */
    private int wondone_page = 1;

    /**
     * Highlights the "done" tab, hides every other panel, wires the now/history toggle and the
     * search box, and loads the first page only when logged in.
     */
    private void initDoneView(View view) {
        search_bar_title.setText(getString(R.string.ebay_function_title_8));
        layout_watchlist_over.setVisibility(LinearLayout.GONE);
        layout_watchlist.setVisibility(LinearLayout.GONE);
        layout_watchlist_all.setVisibility(LinearLayout.GONE);
        layout_bid.setVisibility(LinearLayout.GONE);
        layout_won.setVisibility(LinearLayout.GONE);
        layout_lost.setVisibility(LinearLayout.GONE);
        layout_done.setVisibility(LinearLayout.VISIBLE);
        layout_history.setVisibility(LinearLayout.GONE);
        layout_qna.setVisibility(LinearLayout.GONE);
        layout_compare.setVisibility(LinearLayout.GONE);
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt);
        tv_history.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard_full_select);
        tv_done.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));
        layout_category.setVisibility(LinearLayout.GONE);
        layout_keyword.setVisibility(LinearLayout.GONE);
        layout_seller.setVisibility(LinearLayout.GONE);
        layout_blocklist.setVisibility(LinearLayout.GONE);
        function_category.setBackgroundResource(R.color.white);
        function_keyword.setBackgroundResource(R.color.white);
        function_seller.setBackgroundResource(R.color.white);
        function_blocklist.setBackgroundResource(R.color.white);

        wondone_recyclerView = view.findViewById(R.id.recyclerView);
        wondone_recyclerView.setNestedScrollingEnabled(false);
        done_sort_layout = view.findViewById(R.id.done_sort_layout);
        done_count_tv = view.findViewById(R.id.done_count_tv);
        done_count_tv.setVisibility(View.GONE);
        done_now = view.findViewById(R.id.done_now);
        done_history = view.findViewById(R.id.done_history);
        done_search = view.findViewById(R.id.done_search);
        done_search.setText("");
        done_search_layout = view.findViewById(R.id.done_search_layout);
        done_search_clear = view.findViewById(R.id.done_search_clear);
        no_result = view.findViewById(R.id.no_result);
        no_result_tv = view.findViewById(R.id.no_result_tv);
        done_search_bar = view.findViewById(R.id.linearLayout);

        // Acts only when switching away from history, so tapping the tab that is already active
        // does not reload.
        done_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkLogin()) {
                    if (isHistoryData) {
                        isHistoryData = false;
                        done_action = "won_done";
                        done_search.setText("");
                        done_search_bar.setVisibility(View.VISIBLE);
                        done_now.setTypeface(Typeface.DEFAULT_BOLD);
                        done_now.setBackgroundResource(R.drawable.dialog_rounded_left6);
                        done_history.setTypeface(Typeface.DEFAULT);
                        done_history.setBackgroundResource(R.drawable.dialog_rounded_right7);
                        done_sort_layout.setVisibility(View.VISIBLE);
                        // Must run before initDoneData: it reads the size of the current lists to
                        // tell the adapter how many rows went away. Once initDoneData has run the
                        // lists are empty, and that notification would be skipped.
                        clearDoneData();
                        initDoneData();
                        getDoneDataInfo();
                    }
                }
            }
        });

        // The history view has no search or sort, so both are hidden and any typed keyword is
        // dropped.
        done_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    if (!isHistoryData) {
                        isHistoryData = true;
                        done_search.setText("");
                        done_search_bar.setVisibility(View.GONE);
                        done_count_tv.setVisibility(View.GONE);
                        done_now.setTypeface(Typeface.DEFAULT);
                        done_now.setBackgroundResource(R.drawable.dialog_rounded_left7);
                        done_history.setTypeface(Typeface.DEFAULT_BOLD);
                        done_history.setBackgroundResource(R.drawable.dialog_rounded_right8);
                        done_sort_layout.setVisibility(View.GONE);
                        clearDoneData();
                        initDoneData();
                        getHistoryDoneDataInfo();
                    }
                }
            }
        });


        // Must come after done_sort_layout is looked up, because initDoneDialog attaches a click
        // listener to it. It also sets the default done_sort before the first load below.
        initDoneDialog();

        // isHistoryData survives between calls, so the tab chosen last is reloaded. The count is
        // fetched only when logged in.
        if (checkLogin()) {
            if (isHistoryData) {
                done_search_bar.setVisibility(View.GONE);
                done_count_tv.setVisibility(View.GONE);
                clearDoneData();
                initDoneData();
                getHistoryDoneDataInfo();
            } else {
                done_search_bar.setVisibility(View.VISIBLE);
                done_action = "won_done";
                clearDoneData();//清空資料
                initDoneData();//初始化
                getDoneDataInfo();
            }

            getCountDataInfo();
        }
        done_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done_search.setText("");
            }
        });
        // The clear button shows only while the box has focus and holds text.
        done_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    done_search_clear.setVisibility(View.GONE);
                } else {
                    if (!done_search.getText().toString().equals("")) {
                        done_search_clear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // This runs on every setText too, so code that sets text and wants the clear button hidden
        // must hide it afterwards.
        done_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (done_search.getText().toString().length() > 0) {
                    done_search_clear.setVisibility(View.VISIBLE);
                } else {
                    done_search_clear.setVisibility(View.GONE);
                }
            }
        });
        done_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // 6 is EditorInfo.IME_ACTION_DONE.
                if (i == 6) {
                    done_search.clearFocus();//關閉游標
                    // An empty keyword in the history view only resets the keyword and does not
                    // reload.
                    if (done_search.getText().toString().equals("")) {
                        // 字串為空白
                        done_search_keyword = "";
                        if (!isHistoryData){
                            done_action = "won_done";
                            clearDoneData();
                            initDoneData();
                            getDoneDataInfo();
                        }
                    } else {
                        // Keywords are capped at 64 characters; a 70-character entry is cut to its
                        // first 64.
                        if (done_search.getText().toString().length() > 64) {
                            // 截斷字串至64字
                            String keyword = done_search.getText().toString();
                            done_search.setText(keyword.substring(0, 64));
                            done_search.clearFocus();
                            // Comes after setText because the text watcher has just made the
                            // button visible again.
                            done_search_clear.setVisibility(View.GONE);
                        }
                        // Read after truncation, so the stored keyword is at most 64 characters.
                        done_search_keyword = done_search.getText().toString();
                        done_action = "won_done_search";
                        clearDoneData();
                        initDoneData();
                        // The lists are already cleared here, so a rejected keyword leaves an
                        // empty list with the no-result view shown.
                        if (keywordCanSearch(done_search_keyword)) {
                            // 字串不為空白
                            // 進行搜尋
                            getDoneDataInfo();
                        } else {
                            // 顯示搜尋字串不合規定
                            no_result.setVisibility(RelativeLayout.VISIBLE);
                        }
                    }
                }
                // Not consumed, so the default handling of the editor action still runs.
                return false;
            }
        });
    }

    private void initDoneDialog() {
        // Index i here must match index i of R.array.ebay_done_order shown in the spinner. Both
        // arrays need the same length and order, and the default is index 1 in both.
        done_sort_List = Arrays.asList(getResources().getStringArray(R.array.ebay_done_sort_order));
        done_sort = done_sort_List.get(1);

        done_dialog = new Dialog(this);
        done_dialog.setContentView(R.layout.category_sort);
        // A transparent window background lets the dialog layout's own background show instead of
        // the default window frame.
        done_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        done_input_spinner = done_dialog.findViewById(R.id.input_spinner);
        done_btn_search1 = done_dialog.findViewById(R.id.btn_search);
        done_btn_reset1 = done_dialog.findViewById(R.id.btn_reset);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.ebay_done_order, android.R.layout.simple_spinner_dropdown_item);
        done_input_spinner.setAdapter(adapter);
        done_input_spinner.setSelection(1);
        done_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                done_sort = done_sort_List.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Reset only restores the default choice; it neither reloads nor closes the dialog.
        done_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done_input_spinner.setSelection(1);
                done_sort = done_sort_List.get(1);
            }
        });
        // In the history view, or when not logged in, nothing reloads, but the dialog still
        // closes.
        done_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    if (!isHistoryData) {
                        clearDoneData();
                        initDoneData();
                        if (done_action.equals("won_done_search")) {
                            // Puts back the last submitted keyword and discards unsubmitted edits
                            // in the box. The clear button is hidden after setText for the same
                            // reason as above.
                            done_search.setText(done_search_keyword);
                            done_search.clearFocus();
                            done_search_clear.setVisibility(View.GONE);
                            if (keywordCanSearch(done_search_keyword)) {
                                // 字串不為空白
                                // 進行搜尋
                                getDoneDataInfo();
                            } else {
                                // 顯示搜尋字串不合規定
                                no_result.setVisibility(RelativeLayout.VISIBLE);
                            }
                        } else {
                            done_search.setText("");
                            getDoneDataInfo();
                        }
                    }
                }
                done_dialog.dismiss();
            }
        });

        done_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done_dialog.show();
            }
        });
    }

    /**
     * Does nothing while the lists are null (before the first initDoneData) or empty. Otherwise
     * the adapter must already exist.
     */
    private void clearDoneData() {
        if (wondone_Title_List != null && wondone_Title_List.size() > 0) {
            int size = wondone_Title_List.size();
            wondone_Title_List.clear();
            wondone_SellerId_List.clear();
            wondone_Img_List.clear();
            wondone_BcaId_List.clear();
            wondone_ItemId_List.clear();
            wondone_PackingId_List.clear();
            wondone_WonPirce_List.clear();
            wondone_WonPirceTw_List.clear();
            wondone_WonTime_List.clear();
            wondone_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Replaces the lists with new instances, restarts paging at page 1 and hides the no-result
     * view.
     */
    private void initDoneData() {
        wondone_Title_List = new ArrayList<>();
        wondone_SellerId_List = new ArrayList<>();
        wondone_Img_List = new ArrayList<>();
        wondone_BcaId_List = new ArrayList<>();
        wondone_ItemId_List = new ArrayList<>();
        wondone_PackingId_List = new ArrayList<>();
        wondone_WonPirce_List = new ArrayList<>();
        wondone_WonPirceTw_List = new ArrayList<>();
        wondone_WonTime_List = new ArrayList<>();
        wondone_page = 1;
        wondone_loading = true;
        no_result.setVisibility(RelativeLayout.GONE);
    }

    /**
     * Posts action getOrderList with a JSON data field holding page and id. The progress dialog is
     * dismissed on both success and error.
     */
    private void getHistoryDoneDataInfo(){
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, DONELIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Done :  " + response);
                BaseConfig.checkNeedLoginNewJson(EbayItemFunctionActivity.this, response);
                parseHistoryDoneJson(response);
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
                Map<String, String> map = new HashMap<>();
                map.put("action", "getOrderList");
                map.put("token", BaseConfig.getDate());
                try {
                    JSONObject original = new JSONObject();
                    // getParams runs when Volley sends the request, so it uses wondone_page as it
                    // is at send time.
                    original.put("page", wondone_page);
                    // org.json removes a key put with a null value, so a null id leaves "id" out
                    // of data.
                    original.put("id", id);
                    map.put("data", original.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + DONELIST_URL);
                    Log.i("telnotor_debug", "params:" + map);
                }
                return map;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 30000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Expects details → code and data → items. Each level is read with getString and parsed again,
     * so it accepts both nested objects and JSON-encoded strings.
     */
    private void parseHistoryDoneJson(String re) {
        try {
            JSONObject jsonObj = new JSONObject(re);

            if (jsonObj.has("details")) {
                JSONObject details = new JSONObject(jsonObj.getString("details"));

                String code = details.getString("code");
                // Compared as text, so a numeric 200 also matches once it passes through
                // getString.
                if (code.equals("200")) {

                    JSONObject data = new JSONObject(details.getString("data"));
                    JSONArray items = new JSONArray(data.getString("items"));

                    for (int i = 0; i < items.length(); i++) {
                        wondone_Title_List.add(items.getJSONObject(i).getString("itemTitle"));
                        wondone_SellerId_List.add(items.getJSONObject(i).getString("itemSellerID"));
                        wondone_Img_List.add(items.getJSONObject(i).getString("itemImg"));
                        wondone_BcaId_List.add(items.getJSONObject(i).getString("itemOrderID"));
                        wondone_ItemId_List.add(items.getJSONObject(i).getString("itemID"));
                        wondone_PackingId_List.add(items.getJSONObject(i).getString("itemOrderIDEncode"));
                        wondone_WonPirce_List.add(items.getJSONObject(i).getString("itemPriceUSD"));
                        wondone_WonPirceTw_List.add(items.getJSONObject(i).getString("itemPriceTWD"));
                        wondone_WonTime_List.add(items.getJSONObject(i).getString("itemWonTime"));
                    }

                    // An empty page changes nothing on screen. A later page is appended, and page
                    // 1 builds the list fresh.
                    if (items.length() > 0) {
                        if (wondone_page > 1) {
                            addDoneRecyclerView();
                        } else {
                            setDoneRecyclerView();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; the list keeps whatever rows it already had.
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }
}
