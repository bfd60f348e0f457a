package tw.com.telnotor.android;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;

@SuppressWarnings("all")
public class ItemFunctionActivity extends AppCompatActivity {
    /**
     * 宣告基本變數.
     */
    private static String LOSTLIST_URL = BaseConfig.getDomain() + "/app/config/yahoo/lostlist.php";
    /**
     * Both URLs are built once when the class loads, from BaseConfig.getDomain(). A later change
     * to the domain is not seen by either one.
     */
    private static String DONELIST_URL = BaseConfig.getDomain() + "/app/config/yahoo/won_done.php";
    private String id;

    /** 選單. */
    private ImageView imv_watchlist;
    private TextView tv_watchlist;
    private ImageView imv_bid;
    private TextView tv_bid;
    private ImageView imv_won;
    private TextView tv_won;
    private ImageView imv_lost;
    private TextView tv_lost;
    private ImageView imv_done;
    private TextView tv_done;
    private ImageView imv_category;
    private TextView tv_category;
    private ImageView imv_keyword;
    private TextView tv_keyword;
    private ImageView imv_seller;
    private TextView tv_seller;
    private ImageView imv_blocklist;
    private TextView tv_blocklist;
    private ImageView imv_compare;
    private TextView tv_compare;
    private ImageView imv_history;
    private TextView tv_history;

    /** 功能品項. */
    private LinearLayout layout_watchlist_over, layout_watchlist, layout_bid, layout_won, layout_lost, layout_done, layout_category, layout_keyword, layout_seller, layout_blocklist, layout_compare, layout_history;
    private ImageView imv_qna;
    private TextView tv_qna;
    private LinearLayout layout_qna;

    // Variables for Lost Data
    private List<String> lost_img_List;
    /**
     * The lost_*_List fields are parallel. Index i across all twelve describes one lost item, so
     * they must be added to and removed from together.
     */
    private List<String> lost_bca_id_List;
    private List<String> lost_msg_List;
    private List<String> lost_price_List;
    private List<String> lost_tw_price_List;
    private List<String> lost_my_List;
    private List<String> lost_tw_my_List;
    private List<String> lost_bid_List;
    private List<String> lost_title_List;
    private List<String> lost_endtime_List;
    private List<String> lost_item_id_List;
    private List<String> lost_SellerId_List;

    /** 搜尋欄變數. */
    /** Search bar. */
    private TextView search_bar_title, no_result_tv;
    private EditText done_search;
    private RelativeLayout done_search_clear, done_search_layout, no_result;

    /** 已結標變數. */
    /** Won_Done Variable. */
    private TextView done_now, done_history, done_count_tv;
    private Spinner done_input_spinner;
    private Spinner input_spinner;
    private AppCompatButton done_btn_search1;
    private TextView done_btn_reset1;
    private RelativeLayout done_sort_layout;
    private Dialog done_dialog;
    private List<String> done_sort_List;
    private String done_sort;
    /**
     * The wondone_*_List fields are parallel in the same way. initDoneData replaces all eleven at
     * once.
     */
    private List<String> wondone_Title_List;
    private List<String> wondone_SellerId_List;
    private List<String> wondone_Img_List;
    private List<String> wondone_BcaId_List;
    private List<String> wondone_ItemId_List;
    private List<String> wondone_PackingId_List;
    private List<String> wondone_WonPirce_List;
    private List<String> wondone_WonPirceTw_List;
    private List<String> wondone_WonTime_List;
    private List<String> wondone_LocId_List;
    private List<String> wondone_OocId_List;
    private RecyclerView wondone_recyclerView;
    private RecyclerView.Adapter wondone_recyclerAdapter;
    private boolean wondone_loading = true;
    private boolean isHistoryData = false;
    /**
     * The page starts at 1, and initDoneData resets it to 1 whenever the list is rebuilt.
     */
    private int wondone_page = 1;
    /**
     * This is sent as the action parameter. It holds "list", "history" or "search".
     */
    private String done_action = "list";
    /**
     * This is the last keyword submitted from the box, at most 64 characters. The sort dialog
     * reuses it to repeat a search.
     */
    private String done_search_keyword = "";

    /**
     * This asks the server to delete the lost entry bca_id. Only on error_code "0" is the row at
     * position removed locally.
     */
    private void setDeleteLostDataInfo(final String bca_id, final int position) {
        // 顯示等待畫面.
        // Show the waiting screen.
        final TelnotorDialog I = new TelnotorDialog(this);
        I.show();
        StringRequest request = new StringRequest(Request.Method.POST, LOSTLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                        Log.i("telnotor_debug", "response Lost de :  " + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String error_code = obj.getString("error_code");
                            if (error_code.equals("0")) {
                                // All twelve lost lists are parallel and must shrink at the same
                                // index, so every one is trimmed before deleteLostRecyclerView
                                // runs. A non-zero error_code leaves all lists and rows untouched.
                                lost_img_List.remove(position);
                                lost_bca_id_List.remove(position);
                                lost_msg_List.remove(position);
                                lost_price_List.remove(position);
                                lost_tw_price_List.remove(position);
                                lost_my_List.remove(position);
                                lost_tw_my_List.remove(position);
                                lost_bid_List.remove(position);
                                lost_title_List.remove(position);
                                lost_endtime_List.remove(position);
                                lost_item_id_List.remove(position);
                                lost_SellerId_List.remove(position);
                                deleteLostRecyclerView(position);
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        // The dismiss call sits after the try/catch, so the waiting dialog also
                        // closes when the reply is not JSON or lacks error_code.
                        I.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        I.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "delete");
                params.put("id", id);
                params.put("bca_id", bca_id);
                // The key is sent exactly as spelled.
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + LOSTLIST_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // This gives a 30 s first timeout and one retry. Volley grows the timeout by timeout ×
        // 1.0, so the retry waits 60 s. That makes about 90 s in the worst case before the error
        // listener closes the dialog.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0F));
        requestQueue.add(request);
    }

    /**
     * This shows only the done section, highlights its tab, and loads the first page plus the
     * count when logged in.
     */
    private void initDoneView(View v) {
        search_bar_title.setText(getString(R.string.function_title3_8));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.VISIBLE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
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

        wondone_recyclerView = v.findViewById(R.id.recyclerView);
        wondone_recyclerView.setNestedScrollingEnabled(false);

        done_sort_layout = v.findViewById(R.id.done_sort_layout);
        done_count_tv = v.findViewById(R.id.done_count_tv);
        done_now = v.findViewById(R.id.done_now);
        done_history = v.findViewById(R.id.done_history);
        done_search = v.findViewById(R.id.done_search);
        // Re-entering the view clears the box, and done_action is reset from isHistoryData just
        // below, so search mode is not carried over.
        done_search.setText("");
        done_search_layout = v.findViewById(R.id.done_search_layout);
        done_search_clear = v.findViewById(R.id.done_search_clear);
        no_result = v.findViewById(R.id.no_result);
        no_result_tv = v.findViewById(R.id.no_result_tv);
        if (isHistoryData) {
            done_action = "history";
        } else {
            done_action = "list";
        }
        // initDoneDialog runs first because it sets done_sort and the listeners that
        // getDoneDataInfo depends on. clearDoneData must come before initDoneData, since it clears
        // the old lists and tells the adapter the old row count before new lists replace them.
        initDoneDialog();
        if (checkLogin()) {
            clearDoneData();
            initDoneData();
            getDoneDataInfo();
            getCountDataInfo();
        }
    }

    private void initDoneDialog() {
        // The spinner shows R.array.done_order, but the value sent is taken from
        // R.array.done_sort_order by the same position. The two arrays must keep the same length
        // and order. Index 1 is the default here, at setSelection and in the reset button, so all
        // three must agree.
        done_sort_List = Arrays.asList(getResources().getStringArray(R.array.done_sort_order));
        done_sort = done_sort_List.get(1);

        done_dialog = new Dialog(this);
        done_dialog.setContentView(R.layout.category_sort);
        done_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        done_input_spinner = done_dialog.findViewById(R.id.input_spinner);
        done_btn_search1 = done_dialog.findViewById(R.id.btn_search);
        done_btn_reset1 = done_dialog.findViewById(R.id.btn_reset);
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this, R.array.done_order, android.R.layout.simple_spinner_dropdown_item);
        done_input_spinner.setAdapter(arrayAdapter);
        done_input_spinner.setSelection(1);
        done_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes done_sort_List directly. A spinner entry with no
                // matching sort value would throw.
                done_sort = done_sort_List.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 沒選任何一個時的動作.
            }
        });
        done_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重置篩選器.
                done_input_spinner.setSelection(1);
                done_sort = done_sort_List.get(1);
            }
        });
        done_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applying a new sort restarts from page 1. In search mode the last submitted
                // keyword is put back in the box, replacing any unsent text. The dialog closes
                // even when checkLogin fails.
                if (checkLogin()) {
                    clearDoneData();
                    initDoneData();
                    if (done_action.equals("search")) {
                        done_search.setText(done_search_keyword);
                        done_search.clearFocus();
                        // The setText above fires afterTextChanged, which shows the clear button
                        // for non-empty text. It is hidden again because the field has just lost
                        // focus.
                        done_search_clear.setVisibility(View.GONE);
                        // A keyword that keywordCanSearch rejects shows the empty-result view
                        // without sending any request.
                        if (keywordCanSearch(done_search_keyword)) {
                            getDoneDataInfo();
                        } else {
                            no_result.setVisibility(View.VISIBLE);
                        }
                    } else {
                        done_search.setText("");
                        getDoneDataInfo();
                    }
                }
                done_dialog.dismiss();
            }
        });
        done_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done_dialog.show();
            }
        });

        // This switches only when history is showing, so tapping the current tab does nothing.
        // Showing the current list clears the box and brings the search field back.
        done_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    if (isHistoryData) {
                        isHistoryData = false;
                        done_action = "list";
                        done_search.setText("");
                        done_search_layout.setVisibility(View.VISIBLE);
                        done_now.setTypeface(Typeface.DEFAULT_BOLD);
                        done_now.setBackgroundResource(R.drawable.dialog_rounded_left6);
                        done_history.setTypeface(Typeface.DEFAULT);
                        done_history.setBackgroundResource(R.drawable.dialog_rounded_right7);
                        clearDoneData();
                        initDoneData();
                        getDoneDataInfo();
                    }
                }
            }
        });
        // This switches only from the current list. History hides the search field and clears its
        // text.
        done_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    if (!isHistoryData) {
                        isHistoryData = true;
                        done_action = "history";
                        done_search.setText("");
                        done_search_layout.setVisibility(View.GONE);
                        done_now.setTypeface(Typeface.DEFAULT);
                        done_now.setBackgroundResource(R.drawable.dialog_rounded_left7);
                        done_history.setTypeface(Typeface.DEFAULT_BOLD);
                        done_history.setBackgroundResource(R.drawable.dialog_rounded_right8);
                        clearDoneData();
                        initDoneData();
                        getDoneDataInfo();
                    }
                }
            }
        });

        done_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done_search.setText("");
            }
        });
        done_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the clear button appears only if the box already holds text. Losing
                // focus always hides it.
                if (hasFocus) {
                    if (!done_search.getText().toString().equals(""))
                        done_search_clear.setVisibility(View.VISIBLE);
                } else {
                    done_search_clear.setVisibility(View.GONE);
                }
            }
        });
        done_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (done_search.getText().toString().length() > 0) {
                    done_search_clear.setVisibility(View.VISIBLE);
                } else {
                    done_search_clear.setVisibility(View.GONE);
                }
            }
        });
        done_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action triggers a search. Returning false leaves the event
                // unconsumed, so the IME still applies its own handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    done_search.clearFocus();
                    // An empty box drops search mode and goes back to the current tab's list or
                    // history.
                    if (done_search.getText().toString().equals("")) {
                        done_search_keyword = "";
                        if (isHistoryData) done_action = "history";
                        else done_action = "list";
                        clearDoneData();
                        initDoneData();
                        getDoneDataInfo();
                    } else {
                        if (done_search.getText().toString().length() > 64) {
                            String get_done_search = done_search.getText().toString();
                            done_search.setText(get_done_search.substring(0, 64));
                            done_search.clearFocus();
                            // The truncating setText re-fires afterTextChanged, which would show
                            // the clear button, so it is hidden again here. For example, a
                            // 70-character entry keeps only its first 64 characters, and those are
                            // what gets searched.
                            done_search_clear.setVisibility(View.GONE);
                        }
                        done_search_keyword = done_search.getText().toString();
                        done_action = "search";
                        clearDoneData();
                        initDoneData();
                        if (keywordCanSearch(done_search_keyword)) {
                            getDoneDataInfo();
                        } else {
                            no_result.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * The lists are parallel, so one size stands for all. It is read before clear() because
     * notifyItemRangeRemoved needs the old count; for example, 20 rows give (0, 20). The null
     * check covers the first call, before initDoneData has created any list.
     */
    private void clearDoneData() {
        if (wondone_Title_List != null && wondone_Title_List.size() > 0) {
            int wondone_Title_List_Size = wondone_Title_List.size();
            wondone_Title_List.clear();
            wondone_SellerId_List.clear();
            wondone_Img_List.clear();
            wondone_BcaId_List.clear();
            wondone_ItemId_List.clear();
            wondone_PackingId_List.clear();
            wondone_WonPirce_List.clear();
            wondone_WonPirceTw_List.clear();
            wondone_WonTime_List.clear();
            wondone_LocId_List.clear();
            wondone_OocId_List.clear();
            wondone_recyclerAdapter.notifyItemRangeRemoved(0, wondone_Title_List_Size);
        }
    }

    /**
     * This creates fresh list instances, so it must follow clearDoneData. The page returns to 1
     * and any earlier empty-result view is hidden.
     */
    private void initDoneData() {
        // 宣告已結標資料變數.
        // Declare done data variables.
        wondone_Title_List = new ArrayList<>();
        wondone_SellerId_List = new ArrayList<>();
        wondone_Img_List = new ArrayList<>();
        wondone_BcaId_List = new ArrayList<>();
        wondone_ItemId_List = new ArrayList<>();
        wondone_PackingId_List = new ArrayList<>();
        wondone_WonPirce_List = new ArrayList<>();
        wondone_WonPirceTw_List = new ArrayList<>();
        wondone_WonTime_List = new ArrayList<>();
        wondone_LocId_List = new ArrayList<>();
        wondone_OocId_List = new ArrayList<>();

        // 將頁面初始到第一頁.
        // setting page to one.
        wondone_page = 1;
        wondone_loading = true;

        no_result.setVisibility(View.GONE);
    }

    /**
     * This posts one page request. The result goes to parseDoneJson, and the waiting dialog closes
     * on both success and network error.
     */
    private void getDoneDataInfo() {
        final TelnotorDialog I = new TelnotorDialog(this);
        I.show();
        StringRequest request = new StringRequest(Request.Method.POST, DONELIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Done :  " + response);
                        // Search replies use the cancellable login check. Every other action uses
                        // checkNeedLogin.
                        if (done_action.equals("search")) {
                            BaseConfig.checkNeedLoginCancellable(ItemFunctionActivity.this, response);
                        } else {
                            BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                        }
                        // The reply is parsed whatever the login check does.
                        parseDoneJson(response);
                        I.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        I.dismiss();
                    }
                }
        ) {
            // Volley calls getParams when it builds the request body, not when the request is
            // created. So done_action, wondone_page, done_sort and done_search_keyword are read at
            // send time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", done_action);
                params.put("id", id);
                params.put("page", "" + wondone_page);
                params.put("sort", "" + done_sort);
                params.put("tokon", BaseConfig.getDate());
                // The keyword is sent only for the search action. List and history requests carry
                // no keyword.
                if (done_action.equals("search")) {
                    params.put("keyword", done_search_keyword);
                }
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + DONELIST_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // This uses the same retry policy as the delete call: a 30 s first attempt, then one retry
        // at 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0F));
        requestQueue.add(request);
    }


}
