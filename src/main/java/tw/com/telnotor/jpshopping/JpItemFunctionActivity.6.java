package tw.com.telnotor.jpshopping;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.android.R;

/**
 * Screen for one order or item function at a time. Each initXxxView shows only its own layout,
 * marks its own tab icon and text as selected, and resets every other tab to the default look.
 */
public class JpItemFunctionActivity extends AppCompatActivity {

    private String id;

    private TextView search_bar_title;//進入頁面時點選的功能名稱
    private FrameLayout frameLayout;
    private RecyclerView recyclerView;

    private ImageView imv_cart;//購物車
    private TextView tv_cart;
    private LinearLayout layout_cart;

    private ImageView imv_order_track;//訂單追蹤
    private TextView tv_order_track;
    private LinearLayout layout_order_track;

    private ImageView imv_order_check;//訂單查詢
    private TextView tv_order_check;
    private LinearLayout layout_order_check;

    private ImageView imv_order_cancel;//取消交易
    private TextView tv_order_cancel;
    private LinearLayout layout_order_cancel;

    private ImageView imv_watchlist;//追蹤清單
    private TextView tv_watchlist;
    private LinearLayout layout_watchlist;

    private ImageView imv_compare;//比價清單
    private TextView tv_compare;
    private LinearLayout layout_compare;

    private ImageView imv_qna;//提問與回覆
    private TextView tv_qna;
    private LinearLayout layout_qna;

    private ImageView imv_done;//已成交的訂單
    private TextView tv_done;
    private LinearLayout layout_done;

    private ImageView imv_category;//商品分類
    private TextView tv_category;
    private LinearLayout layout_category;

    private ImageView imv_seller;//賣家介紹
    private TextView tv_seller;
    private LinearLayout layout_seller;

    private NestedScrollView nestedScrollView;

    /**
     * 取消交易用
     */
    private RecyclerView cancel_recyclerView;
    private RecyclerView.Adapter cancel_recyclerAdapter;
    private LinearLayoutManager cancel_mLayoutManager;

    /**
     * The cancel_*_List fields are parallel lists: one parsed order appends one entry to each
     * list, so the same index refers to the same order in all of them.
     */
    private List<String> cancel_order_id_List;
    private List<String> cancel_order_encode_id_List;
    private List<String> cancel_img_List;
    private List<String> cancel_exchange_rate_List;
    private List<String> cancel_goods_price_List;
    private List<String> cancel_goods_price_tw_List;
    private List<String> cancel_count_List;
    private List<String> cancel_host_List;
    private List<String> cancel_seller_List;
    private List<String> cancel_state_List;
    private List<String> cancel_state_msg_List;
    private List<String> cancel_modifiable_List;
    private List<String> cancel_verified_datetime_List;

    /**
     * True means another page may be requested. The bottom-scroll listener sets it to false before
     * asking for the next page, so repeated scroll events cannot send duplicate requests. Only a
     * non-empty later page sets it back to true.
     */
    private boolean cancel_loading;
    /**
     * 1-based. Page 1 builds a new adapter, and any later page only notifies insertions.
     */
    private int cancel_page;

    /**
     * 已成交的訂單用
     */
    private RecyclerView done_recyclerView;
    private RecyclerView.Adapter done_recyclerAdapter;

    private List<String> done_order_id_List;
    private List<String> done_order_encode_id_List;
    private List<String> done_img_List;
    private List<String> done_exchange_rate_List;
    private List<String> done_goods_price_List;
    private List<String> done_goods_price_tw_List;
    private List<String> done_count_List;
    private List<String> done_host_List;
    private List<String> done_seller_List;
    private List<String> done_state_List;
    private List<String> done_state_msg_List;
    private List<String> done_modifiable_List;
    private List<String> done_verified_datetime_List;

    private boolean done_loading;
    private int done_page;

    /**
     * Set to "order_list" or "search" by this screen, depending on whether the list shows plain
     * orders or keyword results.
     */
    private String done_action;

    private EditText done_search;//搜尋欄位
    private RelativeLayout done_sort_layout;//排序列
    private TextView done_count_tv;//搜尋結果數量

    /**
     * 即時訂單/歷史訂單切換
     */
    private TextView done_now;//即時訂單
    private TextView done_history;//歷史訂單

    private boolean isHistoryData;//判斷是否為歷史訂單
    private int b_in;

    private RelativeLayout done_search_clear;//清除搜尋內容
    private String done_search_keyword;//搜尋的關鍵詞
    private RelativeLayout no_result;//無結果
    private TextView no_result_tv;
    private LinearLayout done_search_bar;

    private void initCancelView() {
        search_bar_title.setText(getString(R.string.jp_function_title_4));

        cancel_recyclerView = layout_order_cancel.findViewById(R.id.recyclerView);
        cancel_recyclerView.setNestedScrollingEnabled(false);

        frameLayout.setVisibility(View.GONE);
        layout_cart.setVisibility(View.GONE);
        layout_order_track.setVisibility(View.GONE);
        layout_order_check.setVisibility(View.GONE);
        layout_order_cancel.setVisibility(View.VISIBLE);
        layout_watchlist.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);

        imv_cart.setBackgroundResource(R.drawable.svg_shopping_cart2);
        tv_cart.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_track.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_track.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_check.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_check.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_cancel.setBackgroundResource(R.drawable.svg_clipboard_select);
        tv_order_cancel.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));

        // Data is only loaded for a logged-in user; otherwise the layout is shown empty.
        if (checkLogin()) {
            // Clear must run before init. Init replaces the list objects, and clearing first lets
            // the adapter hear about the removed rows while it still holds the old lists.
            clearCancelData();
            initCancelData();
            setFunctionInfo("order_list", 0, 1);
            getCountDataInfo();
        }
    }

    private void clearCancelData() {
        // The lists are null before the first initCancelData, and an empty list has nothing to
        // notify.
        if (null != cancel_order_id_List && cancel_order_id_List.size() > 0) {
            // The size is captured before clear(); afterwards it would be 0 and the removal notice
            // would cover no rows.
            int n = cancel_order_id_List.size();
            cancel_order_id_List.clear();
            cancel_order_encode_id_List.clear();
            cancel_img_List.clear();
            cancel_exchange_rate_List.clear();
            cancel_goods_price_List.clear();
            cancel_goods_price_tw_List.clear();
            cancel_count_List.clear();
            cancel_host_List.clear();
            cancel_seller_List.clear();
            cancel_state_List.clear();
            cancel_state_msg_List.clear();
            cancel_modifiable_List.clear();
            cancel_verified_datetime_List.clear();
            cancel_recyclerAdapter.notifyItemRangeRemoved(0, n);
        }
    }

    private void initCancelData() {
        cancel_order_id_List = new ArrayList<>();
        cancel_order_encode_id_List = new ArrayList<>();
        cancel_img_List = new ArrayList<>();
        cancel_exchange_rate_List = new ArrayList<>();
        cancel_goods_price_List = new ArrayList<>();
        cancel_goods_price_tw_List = new ArrayList<>();
        cancel_count_List = new ArrayList<>();
        cancel_host_List = new ArrayList<>();
        cancel_seller_List = new ArrayList<>();
        cancel_state_List = new ArrayList<>();
        cancel_state_msg_List = new ArrayList<>();
        cancel_modifiable_List = new ArrayList<>();
        cancel_verified_datetime_List = new ArrayList<>();

        // Restarting at page 1 makes the next parse build a fresh adapter instead of appending.
        cancel_page = 1;
        cancel_loading = true;
    }

    private void parseCancelJson(String responseData) {
        try {
            JSONObject jsonObject_0 = new JSONObject(responseData);
            if (jsonObject_0.has("orders")) {
                // The "orders" value is read as a string and parsed again, so both an embedded
                // JSON array and a string holding one are accepted.
                JSONArray orders_array = new JSONArray(jsonObject_0.getString("orders"));
                for (int i = 0; i < orders_array.length(); i++) {
                    cancel_order_id_List.add(orders_array.getJSONObject(i).getString("order_id"));
                    cancel_order_encode_id_List.add(orders_array.getJSONObject(i).getString("order_encode_id"));
                    cancel_exchange_rate_List.add(orders_array.getJSONObject(i).getString("exchange_rate"));
                    cancel_goods_price_List.add(orders_array.getJSONObject(i).getString("goods_price"));
                    cancel_goods_price_tw_List.add(orders_array.getJSONObject(i).getString("goods_price_tw"));
                    cancel_count_List.add(orders_array.getJSONObject(i).getString("count"));
                    cancel_host_List.add(orders_array.getJSONObject(i).getString("host"));
                    cancel_seller_List.add(orders_array.getJSONObject(i).getString("seller"));
                    cancel_state_List.add(orders_array.getJSONObject(i).getString("state"));
                    cancel_state_msg_List.add(orders_array.getJSONObject(i).getString("state_msg"));
                    cancel_modifiable_List.add(orders_array.getJSONObject(i).getString("modifiable"));
                    cancel_verified_datetime_List.add(orders_array.getJSONObject(i).getString("verified_datetime"));

                    // Only the first item of each order supplies the image. An empty items array
                    // makes getJSONObject(0) throw JSONException. The catch below only logs it, so
                    // parsing stops at that order and the adapter is not notified for this page.
                    JSONArray items_array = new JSONArray(orders_array.getJSONObject(i).getString("items"));
                    JSONObject object_0 = items_array.getJSONObject(0);
                    if (object_0.has("img")) {
                        String string = object_0.getString("img");
                        if (string.contains("http")) {
                            cancel_img_List.add(object_0.getString("img"));
                        } else {
                            cancel_img_List.add("https:" + object_0.getString("img"));
                        }
                    }
                }

                // An empty page leaves cancel_loading false, so scrolling to the bottom again
                // requests nothing more.
                if (orders_array.length() > 0) {
                    if (cancel_page > 1) {
                        addCancelRecyclerView();
                    } else {
                        setCancelRecyclerView();
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setCancelRecyclerView() {
        //layout manager
        cancel_mLayoutManager = new LinearLayoutManager(this);
        cancel_recyclerView.setLayoutManager(cancel_mLayoutManager);

        cancel_recyclerAdapter = new RecyclerViewAdapter_Cancel();
        cancel_recyclerView.setAdapter(cancel_recyclerAdapter);

        // 捲到底部時載入下一頁
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // This is the bottom of the scroll range: the content height minus the viewport
                // height. For example, 3000 px of content in a 1200 px viewport reaches the bottom
                // at scrollY 1800. Exact equality is required, so the check only triggers when the
                // scroll stops exactly at the end.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (cancel_loading) {
                        cancel_loading = false;
                        cancel_page++;
                        setFunctionInfo("order_list", 0, 1);
                    }
                }
            }
        });
    }

    private void addCancelRecyclerView() {
        // Only the last index is announced as inserted, even when a page adds several orders.
        cancel_recyclerAdapter.notifyItemInserted(cancel_order_id_List.size() - 1);
        // Re-arms paging once the new rows have been announced.
        cancel_loading = true;
    }

    private void deleteCancelRecyclerView() {
        // Full refresh, used when rows are removed at positions the adapter was not told about one
        // by one.
        cancel_recyclerAdapter.notifyDataSetChanged();
    }

    private void initDoneView() {
        search_bar_title.setText(getString(R.string.jp_function_title_8));
        // Fixed value set each time this tab opens.
        b_in = 3;
        done_recyclerView = layout_done.findViewById(R.id.recyclerView);
        done_recyclerView.setNestedScrollingEnabled(false);

        done_sort_layout = layout_done.findViewById(R.id.done_sort_layout);
        done_sort_layout.setVisibility(View.GONE);
        done_search = layout_done.findViewById(R.id.done_search);
        done_search.setHint(R.string.search_hint3);
        // Opening the tab always starts with an empty search field.
        done_search.setText("");
        done_count_tv = layout_done.findViewById(R.id.done_count_tv);
        done_count_tv.setVisibility(View.GONE);
        done_now = layout_done.findViewById(R.id.done_now);
        done_history = layout_done.findViewById(R.id.done_history);
        done_search_clear = layout_done.findViewById(R.id.done_search_clear);
        no_result = layout_done.findViewById(R.id.no_result);
        no_result_tv = layout_done.findViewById(R.id.no_result_tv);
        done_search_bar = layout_done.findViewById(R.id.linearLayout);

        frameLayout.setVisibility(View.GONE);
        layout_cart.setVisibility(View.GONE);
        layout_order_track.setVisibility(View.GONE);
        layout_order_check.setVisibility(View.GONE);
        layout_order_cancel.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_done.setVisibility(View.VISIBLE);
        layout_category.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);

        imv_cart.setBackgroundResource(R.drawable.svg_shopping_cart2);
        tv_cart.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_track.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_track.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_check.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_check.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_cancel.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_cancel.setTextColor(getResources().getColor(R.color.text_color));
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard_select);
        tv_done.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));

        done_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    // Acts only when switching away from history, so tapping the active tab does
                    // not reload.
                    if (isHistoryData) {
                        isHistoryData = false;
                        done_action = "order_list";
                        done_search.setText("");
                        // Live orders can be searched, so the search bar comes back; the history
                        // tab hides it.
                        done_search_bar.setVisibility(View.VISIBLE);

                        done_now.setTypeface(Typeface.DEFAULT_BOLD);
                        done_now.setBackgroundResource(R.drawable.dialog_rounded_left6);
                        done_history.setTypeface(Typeface.DEFAULT);
                        done_history.setBackgroundResource(R.drawable.dialog_rounded_right7);

                        clearDoneData();
                        initDoneData();
                        // Live orders are loaded through setFunctionInfo, while history is loaded
                        // through getDoneDataInfo.
                        setFunctionInfo("order_list", 4, 0);
                    }
                }
            }
        });

        done_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    // Acts only when switching into history, so tapping the active tab does not
                    // reload.
                    if (!isHistoryData) {
                        isHistoryData = true;
                        done_search.setText("");
                        done_search_bar.setVisibility(View.GONE);
                        done_count_tv.setVisibility(View.GONE);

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

        if (checkLogin()) {
            // Reopening the tab keeps the mode that was chosen last, because isHistoryData is not
            // reset here.
            if (isHistoryData) {
                done_search_bar.setVisibility(View.GONE);
                done_count_tv.setVisibility(View.GONE);
                clearDoneData();
                initDoneData();
                getDoneDataInfo();
            } else {
                done_search_bar.setVisibility(View.VISIBLE);
                done_action = "order_list";
                clearDoneData();
                initDoneData();
                setFunctionInfo("order_list", 4, 0);
            }

            // Runs for both modes after the list request.
            getCountDataInfo();
        }

        done_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done_search.setText("");
            }
        });

        //搜尋欄位focus判斷
        done_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The clear button is hidden whenever the field loses focus and shown on focus
                // only if there is text. While typing, afterTextChanged controls it.
                if (!b) {
                    done_search_clear.setVisibility(View.GONE);
                } else {
                    if (!done_search.getText().toString().equals("")) {
                        done_search_clear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //搜尋欄位內容監聽
        done_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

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

        //搜尋鍵監聽
        done_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME "done" action starts a search. Other editor actions fall through.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    done_search.clearFocus();
                    // An empty query on the live tab reloads the full order list. On the history
                    // tab it only clears the stored keyword and does not reload.
                    if (done_search.getText().toString().equals("")) {
                        done_search_keyword = "";
                        if (!isHistoryData) {
                            done_action = "order_list";
                            clearDoneData();
                            initDoneData();
                            setFunctionInfo("order_list", 4, 0);
                        }
                    } else {
                        // Queries are capped at 64 characters. The field is rewritten to the
                        // truncated text, so the field and the searched keyword stay the same.
                        // setText runs afterTextChanged, which would show the clear button again,
                        // so it is hidden afterwards.
                        if (done_search.getText().toString().length() > 64) {
                            String keyword = done_search.getText().toString();
                            done_search.setText(keyword.substring(0, 64));
                            done_search.clearFocus();
                            done_search_clear.setVisibility(View.GONE);
                        }

                        done_search_keyword = done_search.getText().toString();
                        done_action = "search";
                        clearDoneData();
                        initDoneData();
                        // A keyword rejected by keywordCanSearch sends no request and shows the
                        // no-result view directly over the already cleared list.
                        if (keywordCanSearch(done_search_keyword)) {
                            getSearchDataInfo();
                        } else {
                            no_result.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Returning false leaves the IME's default handling of the action in place.
                return false;
            }
        });
    }

    private void clearDoneData() {
        // The lists are null before the first initDoneData, and an empty list has nothing to
        // notify.
        if (null != done_order_id_List && done_order_id_List.size() > 0) {
            // The size is read before clearing so the removal notice covers the old rows.
            int n = done_order_id_List.size();
            done_order_id_List.clear();
            done_order_encode_id_List.clear();
            done_img_List.clear();
            done_exchange_rate_List.clear();
            done_goods_price_List.clear();
            done_goods_price_tw_List.clear();
            done_count_List.clear();
            done_host_List.clear();
            done_seller_List.clear();
            done_state_List.clear();
            done_state_msg_List.clear();
            done_modifiable_List.clear();
            done_verified_datetime_List.clear();
            done_recyclerAdapter.notifyItemRangeRemoved(0, n);
        }
    }

    private void initDoneData() {
        done_order_id_List = new ArrayList<>();
        done_order_encode_id_List = new ArrayList<>();
        done_img_List = new ArrayList<>();
        done_exchange_rate_List = new ArrayList<>();
        done_goods_price_List = new ArrayList<>();
        done_goods_price_tw_List = new ArrayList<>();
        done_count_List = new ArrayList<>();
        done_host_List = new ArrayList<>();
        done_seller_List = new ArrayList<>();
        done_state_List = new ArrayList<>();
        done_state_msg_List = new ArrayList<>();
        done_modifiable_List = new ArrayList<>();
        done_verified_datetime_List = new ArrayList<>();

        done_page = 1;
        done_loading = true;
        // Every reload starts with the no-result view hidden; only a rejected keyword in this
        // class shows it again.
        no_result.setVisibility(View.GONE);
    }

}
