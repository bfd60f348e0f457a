package tw.com.telnotor.jpshopping;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * Activity whose sections are switched by visibility. The compare and Q&A lists each load page by
 * page from the server as the outer scroll view reaches the bottom.
 */
public class JpItemFunctionActivity extends AppCompatActivity {

  private static String COMPARE_URL = BaseConfig.getDomain() + "/app/config/compare_apis.php";
  private static String ITEM_QNA_URL = BaseConfig.getDomain() + "/app/config/user_qna.php";

  private NestedScrollView nestedScrollView;

  private RecyclerView compare_recyclerView;
  private RecyclerView qna_recyclerView;

  private List<String> compare_price_List;
  private List<String> compare_tw_buy_List;
  private List<String> compare_url_List;

  private List<String> compare_tw_price_List;
  private List<String> compare_to_end_List;
  private List<String> compare_buy_List;
  private List<String> compare_CompareId_List;
  private List<String> compare_img_List;
  private List<String> compare_bid_List;
  private List<String> compare_title_List;
  private List<String> compare_Memo_List;
  private List<String> compare_itemcode_List;

  private List<String> qna_itemIdInfo, qna_titleInfo, qna_imgInfo, qna_addTimeInfo, qna_replyTimeInfo, qna_addCnQnaInfo, qna_addJpQnaInfo,
      qna_replyCnQnaInfo, qna_replyJpQnaInfo, qna_is_deleted, qna_delete_time, qna_evaluationInfo, qna_evaluation_trueInfo, qna_msg_idInfo, qna_hrefInfo, qna_itemcodeInfo;

  private RecyclerView.Adapter compare_recyclerAdapter;
  private RecyclerView.Adapter qna_recyclerAdapter;
  private LinearLayoutManager compare_mLayoutManager;
  private LinearLayoutManager qna_mLayoutManager;

  private int compare_page;
  private int qna_page;

  private boolean compare_loading;
  private boolean qna_loading;

  private String id;

  private LinearLayout layout_cart, layout_order_track, layout_order_check, layout_order_cancel, layout_watchlist, layout_compare, layout_qna, layout_done, layout_category, layout_seller;
  private ImageView imv_cart, imv_order_track, imv_order_check, imv_order_cancel, imv_watchlist, imv_compare, imv_qna, imv_done, imv_category, imv_seller;
  private TextView tv_cart, tv_order_track, tv_order_check, tv_order_cancel, tv_watchlist, tv_compare, tv_qna, tv_done, tv_category, tv_seller;
  private TextView search_bar_title;
  private FrameLayout frameLayout;


  /**
   * Refreshes the whole compare list. Used after a removal and after a memo edit.
   */
  private void deleteCompareRecyclerView(int position){
    compare_recyclerAdapter.notifyDataSetChanged();
  }


  /**
   * Each compare_ list is parallel to the others: index i in every list describes the same item,
   * so every item appends exactly one entry to each list, even when a field is empty.
   */
  private void parseCompareProcessingJson(String json_string){
    try {
      JSONObject jsonObject = new JSONObject(json_string);
      if (jsonObject.has("details")) {
        // Each nested level is read with getString and parsed again, so this works whether the
        // server sends details, data and items as objects or as JSON-encoded strings.
        JSONObject details = new JSONObject(jsonObject.getString("details"));
        JSONObject data = new JSONObject(details.getString("data"));
        JSONArray array = new JSONArray(data.getString("items"));
        for(int i = 0; i < array.length(); i++) {
          compare_price_List.add(array.getJSONObject(i).getString("itemPriceJPY"));
          compare_tw_price_List.add(array.getJSONObject(i).getString("itemPriceTWD"));
          compare_buy_List.add(array.getJSONObject(i).getString("itemBuyPriceJPY"));
          compare_tw_buy_List.add(array.getJSONObject(i).getString("itemBuyPriceTWD"));
          compare_bid_List.add(array.getJSONObject(i).getString("itemBid"));
          compare_title_List.add(array.getJSONObject(i).getString("itemTitle"));
          compare_to_end_List.add(array.getJSONObject(i).getString("TimeLeft"));
          // org.json returns the text "null" for a JSON null, which is shown as an empty memo.
          if (array.getJSONObject(i).getString("itemMemo").equals("null")) {
            compare_Memo_List.add("");
          } else {
            compare_Memo_List.add(array.getJSONObject(i).getString("itemMemo"));
          }
          compare_CompareId_List.add(array.getJSONObject(i).getString("itemCompareID"));

          if (array.getJSONObject(i).getString("itemImg").contains("http")) {
            compare_img_List.add(array.getJSONObject(i).getString("itemImg"));
          } else {
            compare_img_List.add("https://" + array.getJSONObject(i).getString("itemImg"));
          }

          if (array.getJSONObject(i).getString("itemUrl").contains("&itemcode=")) {
            if (array.getJSONObject(i).getString("itemUrl").contains("&p=")) {
              // The item code is the text between "&itemcode=" and "&p=", and 10 is the length of
              // "&itemcode=". For example, "...&itemcode=ab12&p=3" gives "ab12". "&p=" has to come
              // after the code, or substring throws an unchecked exception that the JSONException
              // handler does not catch.
              compare_itemcode_List.add(array.getJSONObject(i).getString("itemUrl").substring(array.getJSONObject(i).getString("itemUrl").indexOf("&itemcode=") + 10, array.getJSONObject(i).getString("itemUrl").indexOf("&p=")));
            } else if (array.getJSONObject(i).getString("itemUrl").contains("&category=")) {
              compare_itemcode_List.add(array.getJSONObject(i).getString("itemUrl").substring(array.getJSONObject(i).getString("itemUrl").indexOf("&itemcode=") + 10, array.getJSONObject(i).getString("itemUrl").indexOf("&category=")));
            } else {
              // When the URL has "&itemcode=" but neither end marker, the whole URL is stored as
              // the item code.
              compare_itemcode_List.add(array.getJSONObject(i).getString("itemUrl"));
            }
          } else {
            compare_itemcode_List.add("");
          }

          compare_url_List.add(array.getJSONObject(i).getString("itemUrl"));
        }

        // Page 1 builds the adapter and the scroll listener. Later pages only notify the existing
        // adapter. An empty page changes neither, which leaves the loading flag false.
        if (array.length() > 0) {
          if (compare_page > 1) {
            addCompareRecyclerView();
          } else {
            setCompareRecyclerView();
          }
        }
      }
    } catch (JSONException e) {
      Log.i("telnotor_debug", "JSONException :  " + e);
    }
  }


  private void setCompareRecyclerView(){
    compare_mLayoutManager = new LinearLayoutManager(this);
    compare_recyclerView.setLayoutManager(compare_mLayoutManager);
    compare_recyclerAdapter = new RecyclerViewAdapter_Compare();
    compare_recyclerView.setAdapter(compare_recyclerAdapter);

    // A NestedScrollView holds a single OnScrollChangeListener, so setting this one replaces the
    // Q&A paging listener, and the reverse.
    nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        setFabVisibility(scrollY);
        // This counts as the bottom only when scrollY exactly equals the content height minus the
        // viewport height.
        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
          // bottom
          if (compare_loading) {
            // The flag is cleared before the request so repeated scroll events at the bottom don't
            // request the same page twice. It is set again only after a non-empty page is added,
            // so an empty page stops further paging.
            compare_loading = false;
            compare_page += 1;
            getCompareDataInfo();
          }
        }
      }
    });
  }


  private void addCompareRecyclerView() {
    compare_recyclerAdapter.notifyItemInserted(compare_title_List.size() - 1);
    compare_loading = true;
  }


  private void setCompareDeleteDataInfo(final String compareID, final int position) {
    final TelnotorDialog progressDialog = new TelnotorDialog(this);
    progressDialog.show();

    StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPARE_URL, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        Log.i("telnotor_debug", "response Processing :  " + response);
        // The login check runs on every response before it is parsed.
        BaseConfig.checkNeedLoginNewJson(JpItemFunctionActivity.this, response);
        try {
          JSONObject jsonObject = new JSONObject(response);
          if (jsonObject.has("data")) {
            JSONObject details = new JSONObject(jsonObject.getString("data"));
            // The lists change only after the server answers with code "200". On any other code, a
            // parse error or a network error, the item stays and only the dialog is dismissed.
            if (details.getString("code").equals("200")) {
              // All twelve compare lists lose the same index here to keep them parallel. position
              // must still point at this item when the response arrives.
              compare_img_List.remove(position);
              compare_price_List.remove(position);
              compare_buy_List.remove(position);
              compare_bid_List.remove(position);
              compare_title_List.remove(position);
              compare_to_end_List.remove(position);
              compare_tw_price_List.remove(position);
              compare_tw_buy_List.remove(position);
              compare_Memo_List.remove(position);
              compare_CompareId_List.remove(position);
              compare_url_List.remove(position);
              compare_itemcode_List.remove(position);
              deleteCompareRecyclerView(position);
              getCountDataInfo();
            }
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
        params.put("action", "delCompare");
        params.put("token", BaseConfig.getDate());
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("compareID", compareID);
          jsonObject.put("id", id);
          params.put("data", jsonObject.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
        if (BaseConfig.TEST_MODE) {
          BaseConfig.getPostManData(COMPARE_URL, params.toString());
        }
        return params;
      }
    };

    RequestQueue requestQueue = Volley.newRequestQueue(this);
    // 30000 ms timeout with one retry and a backoff multiplier of 1.0, so the retry waits 30000 +
    // 30000 × 1.0 = 60000 ms. The POST can therefore reach the server twice.
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
    requestQueue.add(stringRequest);
  }


  private void setCompareMemoDataInfo(final String compareID, final int position, final String memo) {
    final TelnotorDialog progressDialog = new TelnotorDialog(this);
    progressDialog.show();

    StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPARE_URL, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        Log.i("telnotor_debug", "response Processing :  " + response);
        BaseConfig.checkNeedLoginNewJson(JpItemFunctionActivity.this, response);
        try {
          JSONObject jsonObject = new JSONObject(response);
          if (jsonObject.has("data")) {
            JSONObject details = new JSONObject(jsonObject.getString("data"));
            if (details.getString("code").equals("200")) {
              // Only the memo at this index changes, so the list size stays the same.
              compare_Memo_List.set(position, memo);
              deleteCompareRecyclerView(position);
            }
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
        params.put("action", "updateCompareMemo");
        params.put("token", BaseConfig.getDate());
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("compareID", compareID);
          jsonObject.put("id", id);
          jsonObject.put("memo", memo);
          params.put("data", jsonObject.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
        if (BaseConfig.TEST_MODE) {
          BaseConfig.getPostManData(COMPARE_URL, params.toString());
        }
        return params;
      }
    };

    RequestQueue requestQueue = Volley.newRequestQueue(this);
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
    requestQueue.add(stringRequest);
  }


  /**
   * Shows only the Q&A section, highlights its tab and resets every other tab to the normal
   * colour, then reloads Q&A data from page 1.
   */
  private void initQnaView() {
    search_bar_title.setText(getString(R.string.jp_function_title_7));
    frameLayout.setVisibility(View.GONE);
    layout_cart.setVisibility(View.GONE);
    layout_order_track.setVisibility(View.GONE);
    layout_order_check.setVisibility(View.GONE);
    layout_order_cancel.setVisibility(View.GONE);
    layout_watchlist.setVisibility(View.GONE);
    layout_compare.setVisibility(View.GONE);
    layout_qna.setVisibility(View.VISIBLE);
    layout_done.setVisibility(View.GONE);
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

    imv_qna.setBackgroundResource(R.drawable.svg_comments_full_select);
    tv_qna.setTextColor(getResources().getColor(R.color.text_watchlist));

    imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
    tv_done.setTextColor(getResources().getColor(R.color.text_color));

    imv_category.setBackgroundResource(R.drawable.svg_class);
    tv_category.setTextColor(getResources().getColor(R.color.text_color));

    imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
    tv_seller.setTextColor(getResources().getColor(R.color.text_color));

    // The lookup is scoped to layout_qna, so it finds the list inside the Q&A section.
    qna_recyclerView = layout_qna.findViewById(R.id.recyclerView);
    // With nested scrolling off, the outer NestedScrollView does all the scrolling, and its
    // listener drives paging.
    qna_recyclerView.setNestedScrollingEnabled(false);

    // Data is requested only when checkLogin passes. Otherwise the section is shown with no data
    // request.
    if (checkLogin()) {
      // The old lists are cleared and the old adapter is notified before initQnaData swaps in new
      // lists. In the other order, the size check would only see the new empty lists.
      clearQnaData();
      initQnaData();
      getQnaDataInfo();
      getCountDataInfo();
    }
  }


  private void clearQnaData() {
    // The lists are null before the first load, and an empty list has nothing to remove, so both
    // cases skip notifying the adapter.
    if (qna_itemIdInfo != null && qna_itemIdInfo.size() > 0) {
      int qna_clear_size = qna_itemIdInfo.size();
      qna_itemIdInfo.clear();
      qna_titleInfo.clear();
      qna_imgInfo.clear();
      qna_addTimeInfo.clear();
      qna_replyTimeInfo.clear();
      qna_addCnQnaInfo.clear();
      qna_addJpQnaInfo.clear();
      qna_replyCnQnaInfo.clear();
      qna_replyJpQnaInfo.clear();
      qna_is_deleted.clear();
      qna_delete_time.clear();
      qna_evaluationInfo.clear();
      qna_evaluation_trueInfo.clear();
      qna_msg_idInfo.clear();
      qna_hrefInfo.clear();
      qna_recyclerAdapter.notifyItemRangeRemoved(0, qna_clear_size);
    }
  }


  private void initQnaData() {
    qna_itemIdInfo = new ArrayList<>();
    qna_titleInfo = new ArrayList<>();
    qna_imgInfo = new ArrayList<>();
    qna_addTimeInfo = new ArrayList<>();
    qna_replyTimeInfo = new ArrayList<>();
    qna_addCnQnaInfo = new ArrayList<>();
    qna_addJpQnaInfo = new ArrayList<>();
    qna_replyCnQnaInfo = new ArrayList<>();
    qna_replyJpQnaInfo = new ArrayList<>();
    qna_is_deleted = new ArrayList<>();
    qna_delete_time = new ArrayList<>();
    qna_evaluationInfo = new ArrayList<>();
    qna_evaluation_trueInfo = new ArrayList<>();
    qna_msg_idInfo = new ArrayList<>();
    qna_hrefInfo = new ArrayList<>();
    qna_itemcodeInfo = new ArrayList<>();
    qna_page = 1;
    qna_loading = true;
    // A new list starts at page 1, scrolled to the top.
    nestedScrollView.scrollTo(0,0);
  }


  private void getQnaDataInfo() {
    final TelnotorDialog progressDialog = new TelnotorDialog(this);
    progressDialog.show();

    StringRequest stringRequest = new StringRequest(Request.Method.POST, ITEM_QNA_URL, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        Log.i("telnotor_debug", "response :  " + response);
        BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);
        parseQnaJson(response);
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
        params.put("id", id);
        // The page number is sent as a string, starting at 1.
        params.put("page", "" + qna_page);
        params.put("tokon", BaseConfig.getDate());
        params.put("type", "jpshopping");
        if (BaseConfig.TEST_MODE) {
          BaseConfig.getPostManData(ITEM_QNA_URL, params.toString());
        }
        return params;
      }
    };

    RequestQueue requestQueue = Volley.newRequestQueue(this);
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
    requestQueue.add(stringRequest);
  }


  private void setQnaRecyclerView(){
    qna_mLayoutManager = new LinearLayoutManager(this);
    qna_recyclerView.setLayoutManager(qna_mLayoutManager);
    qna_recyclerAdapter = new RecyclerViewAdapter_Qna();
    qna_recyclerView.setAdapter(qna_recyclerAdapter);

    nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        setFabVisibility(scrollY);
        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
          // bottom
          if (qna_loading) {
            qna_loading = false;
            qna_page += 1;
            getQnaDataInfo();
          }
        }
      }
    });
  }


  private void addQnaRecyclerView() {
    qna_recyclerAdapter.notifyItemInserted(qna_titleInfo.size() - 1);
    qna_loading = true;
  }


  private void parseQnaJson(String json_string){
    try {
      // The Q&A response is a top-level JSON array, unlike the compare response, which nests
      // details, data and items.
      JSONArray jsonarray = new JSONArray(json_string);
      for(int i = 0; i < jsonarray.length(); i++) {

        // Missing url, href and itemcode become the text "null" so the Q&A lists stay parallel.
        // title, add_time, reply_time, question, answer, is_deleted, delete_time, evaluation,
        // evaluation_true, sn and img are required, and a missing one throws JSONException.
        if (jsonarray.getJSONObject(i).has("url")) {
          qna_itemIdInfo.add(jsonarray.getJSONObject(i).getString("url"));
        } else {
          qna_itemIdInfo.add("null");
        }

        if (jsonarray.getJSONObject(i).has("href")) {
          qna_hrefInfo.add(jsonarray.getJSONObject(i).getString("href"));
        } else {
          qna_hrefInfo.add("null");
        }
        qna_titleInfo.add(jsonarray.getJSONObject(i).getString("title"));
        qna_addTimeInfo.add(jsonarray.getJSONObject(i).getString("add_time"));
        qna_replyTimeInfo.add(jsonarray.getJSONObject(i).getString("reply_time"));
        qna_addCnQnaInfo.add(jsonarray.getJSONObject(i).getString("question"));
        // The Jp question and reply fields are never in the response and are always stored as
        // "null".
        qna_addJpQnaInfo.add("null");
        qna_replyCnQnaInfo.add(jsonarray.getJSONObject(i).getString("answer"));
        qna_replyJpQnaInfo.add("null");
        qna_is_deleted.add(jsonarray.getJSONObject(i).getString("is_deleted"));
        qna_delete_time.add(jsonarray.getJSONObject(i).getString("delete_time"));
        qna_evaluationInfo.add(jsonarray.getJSONObject(i).getString("evaluation"));
        qna_evaluation_trueInfo.add(jsonarray.getJSONObject(i).getString("evaluation_true"));
        qna_msg_idInfo.add(jsonarray.getJSONObject(i).getString("sn"));

        if (jsonarray.getJSONObject(i).getString("img").contains("http")) {
          qna_imgInfo.add(jsonarray.getJSONObject(i).getString("img"));
        } else {
          qna_imgInfo.add("https://" + jsonarray.getJSONObject(i).getString("img"));
        }

        if (jsonarray.getJSONObject(i).has("itemcode")) {
          qna_itemcodeInfo.add(jsonarray.getJSONObject(i).getString("itemcode"));
        } else {
          qna_itemcodeInfo.add("null");
        }
      }

      if (jsonarray.length() > 0) {
        if (qna_page > 1) {
          addQnaRecyclerView();
        } else {
          setQnaRecyclerView();
        }
      } else {
        Log.i("telnotor_debug", "no QNA");
      }
    } catch (JSONException e) {
      Log.i("telnotor_debug", "JSONException :  " + e);
    }
  }


}
