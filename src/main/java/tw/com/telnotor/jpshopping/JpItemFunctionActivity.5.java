package tw.com.telnotor.jpshopping;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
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
import tw.com.telnotor.yahoo.AccountPersonalActivity;

/**
 * Hosts several order-related tabs inside one NestedScrollView. Only one tab layout is visible at
 * a time, and the track and return lists each keep their own page counter, loading flag and set of
 * parallel lists.
 */
public class JpItemFunctionActivity extends AppCompatActivity {

    /**
     * Built once when the class loads, from the domain BaseConfig returns at that moment.
     */
    private static String CHECK_EZWAY_URL =  BaseConfig.getDomain()+"/app/config/ezway_check.php";

    private String id;

    private NestedScrollView nestedScrollView;
    private FrameLayout frameLayout;
    private ImageView imv_cart, imv_order_track, imv_order_check, imv_order_cancel, imv_watchlist, imv_qna,
            imv_compare, imv_done, imv_seller, imv_category;
    private TextView tv_cart, tv_order_track, tv_order_check, tv_order_cancel, tv_watchlist, tv_qna,
            tv_compare, tv_done, tv_seller, tv_category;
    private LinearLayout layout_cart, layout_order_track, layout_order_check, layout_order_cancel, layout_watchlist, layout_compare, layout_done,
            layout_qna, layout_seller, layout_category;
    private TextView search_bar_title;


    private RecyclerView track_recyclerView, return_recyclerView;
    private LinearLayoutManager track_mLayoutManager, return_mLayoutManager;
    private RecyclerView.Adapter track_recyclerAdapter, return_recyclerAdapter;

    private int track_page;
    private boolean track_loading;
    private List<String> track_order_id_List, track_order_encode_id_List, track_img_List, track_exchange_rate_List,
            track_goods_price_List, track_goods_price_tw_List, track_count_List, track_host_List, track_seller_List, track_state_List,
            track_state_msg_List, track_modifiable_List, track_verified_datetime_List, track_finishTime_List;

    private int return_page;
    private boolean return_loading;
    private List<String> return_order_id_List, return_order_encode_id_List, return_img_List, return_exchange_rate_List,
            return_goods_price_List, return_goods_price_tw_List, return_count_List, return_host_List, return_seller_List, return_state_List,
            return_state_msg_List, return_modifiable_List, return_verified_datetime_List;

    private Dialog dialog;

    private int b_in;


    /**
     * Posts the ezway check for id. When the server answers code "200" with alert "true", it shows
     * a dialog that leads either to AccountPersonalActivity or to a help page.
     */
    private void getEzwayCheckDataInfo(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CHECK_EZWAY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("app_debug", "response ezway :  " + response);
                        BaseConfig.checkNeedLoginNewJson(JpItemFunctionActivity.this,response);

                        try {
                            JSONObject temp_data = new JSONObject(response);
                            // The "data" and "details" values are read as strings and parsed
                            // again, so they are accepted whether they arrive as nested objects or
                            // as JSON text.
                            JSONObject data = new JSONObject(temp_data.getString("data"));

                            // "code" and "alert" are compared as strings, so only the exact text
                            // "200" and "true" count.
                            if (data.getString("code").equals("200")) {

                                JSONObject details = new JSONObject(data.getString("details"));

                                if(details.getString("alert").equals("true")) {
                                    try {
                                        final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                                        dialog.setContentView(R.layout.ezway_dialog);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.show();
                                        // Back presses and outside taps do not close the dialog;
                                        // only the two buttons below do, and each one opens its
                                        // screen before dismissing.
                                        dialog.setCancelable(false);

                                        RelativeLayout sure_button = dialog.findViewById(R.id.sure_layout);
                                        sure_button.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(JpItemFunctionActivity.this, AccountPersonalActivity.class);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });

                                        RelativeLayout cancel_button = dialog.findViewById(R.id.cancel_layout);
                                        cancel_button.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(JpItemFunctionActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url",BaseConfig.getDomain()+"/help/index.php?page=282");
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });
                                    } catch (Exception e) {
                                        Log.i("app_debug", "ezway_dialog Exception :  " + e);
                                    }

                                }
                            }

                        } catch (Exception e) {
                            Log.i("app_debug", "JSONException :  " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("app_debug", "VolleyError :  " + error);
                Toast.makeText(JpItemFunctionActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "check_ezway");
                // String concatenation turns an unset id into the text "null" rather than omitting
                // the field.
                map.put("id",""+id);
                map.put("token", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(CHECK_EZWAY_URL,map.toString());
                }
                return map;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(JpItemFunctionActivity.this);

        // 30000 ms timeout with one retry. With the default backoff multiplier of 1, the retry
        // waits 60000 ms, so the error toast can take about 90 s to appear.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }


    /**
     * Shows the order-track tab: only layout_order_track stays visible, its icon and label are
     * drawn as selected and the others are reset. Its list is then reloaded from page 1 when
     * checkLogin() passes.
     */
    private void initTrackView(){
        search_bar_title.setText(getString(R.string.jp_function_title_2));
        // 0 marks the track tab here, and initReturnView sets 1.
        b_in = 0;

        track_recyclerView = (RecyclerView) layout_order_track.findViewById(R.id.recyclerView);
        // Nested scrolling is turned off so the outer NestedScrollView does the scrolling. That is
        // why the bottom-of-list check watches nestedScrollView rather than this RecyclerView.
        track_recyclerView.setNestedScrollingEnabled(false);


        frameLayout.setVisibility(View.GONE);
        layout_cart.setVisibility(View.GONE);
        layout_order_track.setVisibility(View.VISIBLE);
        layout_order_check.setVisibility(View.GONE);
        layout_order_cancel.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);

        imv_cart.setBackgroundResource(R.drawable.svg_shopping_cart2);
        tv_cart.setTextColor(getResources().getColor(R.color.text_color));

        imv_order_track.setBackgroundResource(R.drawable.svg_clipboard_select);
        tv_order_track.setTextColor(getResources().getColor(R.color.text_watchlist));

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

        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));

        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));

        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));

        if(checkLogin()){
            // Clearing comes first so the current adapter is told about the removal while it still
            // holds the old lists. initTrackData then replaces them, and page 1 builds a fresh
            // adapter.
            clearTrackData();
            initTrackData();
            // The track list is requested with arguments 0,0 and the return list with 5,0; the
            // scroll listeners reuse these so each tab keeps paging its own list.
            setFunctionInfo("order_list",0,0);
            getCountDataInfo();
        }
    }

    private void clearTrackData(){
        if(track_order_id_List!=null && track_order_id_List.size()>0){
            // The count has to be read before clear(), because notifyItemRangeRemoved needs the
            // old size. The null check covers the first call, made before initTrackData has
            // created any lists.
            int trackDataCount = track_order_id_List.size();
            track_order_id_List.clear();
            track_order_encode_id_List.clear();
            track_img_List.clear();
            track_exchange_rate_List.clear();
            track_goods_price_List.clear();
            track_goods_price_tw_List.clear();
            track_count_List.clear();
            track_host_List.clear();
            track_seller_List.clear();
            track_state_List.clear();
            track_state_msg_List.clear();
            track_modifiable_List.clear();
            track_verified_datetime_List.clear();
            track_finishTime_List.clear();
            track_recyclerAdapter.notifyItemRangeRemoved(0,trackDataCount);
        }
    }

    private void initTrackData() {
        track_order_id_List = new ArrayList<>();
        track_order_encode_id_List = new ArrayList<>();
        track_img_List = new ArrayList<>();
        track_exchange_rate_List = new ArrayList<>();
        track_goods_price_List = new ArrayList<>();
        track_goods_price_tw_List = new ArrayList<>();
        track_count_List = new ArrayList<>();
        track_host_List = new ArrayList<>();
        track_seller_List = new ArrayList<>();
        track_state_List = new ArrayList<>();
        track_state_msg_List = new ArrayList<>();
        track_modifiable_List = new ArrayList<>();
        track_verified_datetime_List = new ArrayList<>();
        track_finishTime_List = new ArrayList<>();
        // Page 1 makes the first response go through setTrackRecyclerView, which creates the
        // adapter. Later pages only notify it of the new rows.
        track_page = 1;
        track_loading = true;
    }

    private void parseTrackJson(String response) {
        try {
            JSONObject o = new JSONObject(response);
            if (o.has("orders")) {
                JSONArray trackArray = new JSONArray(o.getString("orders"));
                // Every track_ list gets its entry in this same pass, so index i in each list
                // refers to the same order.
                for (int i = 0; i < trackArray.length(); i++) {

                    track_order_id_List.add(trackArray.getJSONObject(i).getString("order_id"));
                    track_order_encode_id_List.add(trackArray.getJSONObject(i).getString("order_encode_id"));
                    track_exchange_rate_List.add(trackArray.getJSONObject(i).getString("exchange_rate"));
                    track_goods_price_List.add(trackArray.getJSONObject(i).getString("goods_price"));
                    track_goods_price_tw_List.add(trackArray.getJSONObject(i).getString("goods_price_tw"));
                    track_count_List.add(trackArray.getJSONObject(i).getString("count"));
                    track_host_List.add(trackArray.getJSONObject(i).getString("host"));
                    track_seller_List.add(trackArray.getJSONObject(i).getString("seller"));
                    track_state_List.add(trackArray.getJSONObject(i).getString("state"));
                    track_state_msg_List.add(trackArray.getJSONObject(i).getString("state_msg"));
                    track_modifiable_List.add(trackArray.getJSONObject(i).getString("modifiable"));
                    track_verified_datetime_List.add(trackArray.getJSONObject(i).getString("verified_datetime"));

                    // finishTime is optional, so "" is added in its place. This keeps
                    // track_finishTime_List the same length as the other lists.
                    if(trackArray.getJSONObject(i).has("finishTime")){
                        track_finishTime_List.add(trackArray.getJSONObject(i).getString("finishTime"));
                    }else{
                        track_finishTime_List.add("");
                    }

                    if(trackArray.getJSONObject(i).has("items")){
                        JSONArray item_array = new JSONArray(trackArray.getJSONObject(i).getString("items"));
                        JSONObject item_object = item_array.getJSONObject(0);

                        if (item_object.has("img")) {
                            if (item_object.getString("img").contains("http")) {
                                track_img_List.add(item_object.getString("img"));
                            } else {
                                track_img_List.add("https:" + item_object.getString("img"));
                            }
                        }
                    }else{
                        // An order without "items" still gets an "" image entry, so it lines up
                        // with the other track lists.
                        track_img_List.add("");
                    }

                }
                // An empty page calls neither method, so no adapter is created or notified for it.
                if (trackArray.length() > 0) {
                    if (track_page > 1) {
                        addTrackRecyclerView();
                    } else {
                        setTrackRecyclerView();
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("app_debug", "JSONException :  " + e);
        }

    }

    private void setTrackRecyclerView() {
        track_mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        track_recyclerView.setLayoutManager(track_mLayoutManager);
        track_recyclerAdapter = new  RecyclerViewAdapter_Track();
        track_recyclerView.setAdapter(track_recyclerAdapter);

        // NestedScrollView holds a single scroll listener, so this replaces whatever the other tab
        // or clearReturnData installed. Paging for the track list works only while this listener
        // is the current one.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                setFabVisibility(scrollY);

                // Reached the bottom: load the next page
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()))
                {
                    if(track_loading) {
                        track_loading = false;
                        track_page++;

                        // Uses the same arguments as initTrackView, so the next page is requested
                        // for the same list with track_page already incremented.
                        setFunctionInfo("order_list",0,0);
                    }
                }
            }
        });
    }

    private void addTrackRecyclerView() {
        track_recyclerAdapter.notifyItemInserted(track_order_id_List.size() - 1);
        // Clearing the flag in the scroll listener and setting it again only here means one page
        // request is in flight at a time. A page that comes back empty, or without "orders", never
        // reaches this line, so paging stops for this list until initTrackData resets it.
        track_loading = true;
    }

    /**
     * Redraws every row, for changes that are not a simple append.
     */
    private void deleteTrackRecyclerView() {
        track_recyclerAdapter.notifyDataSetChanged();
    }


    /**
     * Same steps as initTrackView, but for layout_order_check and the return_ lists.
     */
    private void initReturnView(){
        search_bar_title.setText(getString(R.string.jp_function_title_3));
        // 1 marks this tab, and initTrackView sets 0.
        b_in = 1;

        return_recyclerView = (RecyclerView) layout_order_check.findViewById(R.id.recyclerView);
        return_recyclerView.setNestedScrollingEnabled(false);


        frameLayout.setVisibility(View.GONE);
        layout_cart.setVisibility(View.GONE);
        layout_order_track.setVisibility(View.GONE);
        layout_order_check.setVisibility(View.VISIBLE);
        layout_order_cancel.setVisibility(View.GONE);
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

        imv_order_check.setBackgroundResource(R.drawable.svg_clipboard_select);
        tv_order_check.setTextColor(getResources().getColor(R.color.text_watchlist));

        imv_order_cancel.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_cancel.setTextColor(getResources().getColor(R.color.text_color));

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

        if(checkLogin()){
            // Must run before initReturnData, for the same reason as the track list: the old
            // adapter is notified before its lists are replaced.
            clearReturnData();
            initReturnData();
            setFunctionInfo("order_list",5,0);
            getCountDataInfo();
        }
    }

    private void clearReturnData(){
        if(return_order_id_List!=null && return_order_id_List.size()>0){
            int returnDataCount = return_order_id_List.size();
            return_order_id_List.clear();
            return_order_encode_id_List.clear();
            return_img_List.clear();
            return_exchange_rate_List.clear();
            return_goods_price_List.clear();
            return_goods_price_tw_List.clear();
            return_count_List.clear();
            return_host_List.clear();
            return_seller_List.clear();
            return_state_List.clear();
            return_state_msg_List.clear();
            return_modifiable_List.clear();
            return_verified_datetime_List.clear();
            return_recyclerAdapter.notifyItemRangeRemoved(0,returnDataCount);

            // Swaps the paging listener for one that only updates the FAB, so leftover
            // bottom-of-scroll events cannot request more return pages. setReturnRecyclerView
            // installs paging again once the first new page arrives.
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    setFabVisibility(scrollY);
                }
            });
        }
    }

    private void initReturnData() {

        return_order_id_List = new ArrayList<>();
        return_order_encode_id_List = new ArrayList<>();
        return_img_List = new ArrayList<>();
        return_exchange_rate_List = new ArrayList<>();
        return_goods_price_List = new ArrayList<>();
        return_goods_price_tw_List = new ArrayList<>();
        return_count_List = new ArrayList<>();
        return_host_List = new ArrayList<>();
        return_seller_List = new ArrayList<>();
        return_state_List = new ArrayList<>();
        return_state_msg_List = new ArrayList<>();
        return_modifiable_List = new ArrayList<>();
        return_verified_datetime_List = new ArrayList<>();
        // Page 1 routes the first response to setReturnRecyclerView, which creates the adapter;
        // later pages go to addReturnRecyclerView.
        return_page = 1;
        return_loading = true;
    }

    private void parseReturnJson(String response) {
        try {
            JSONObject o = new JSONObject(response);
            if (o.has("orders")) {
                JSONArray returnArray = new JSONArray(o.getString("orders"));
                // Fills the return_ lists in one pass per order, keeping their indexes aligned.
                for (int i = 0; i < returnArray.length(); i++) {

                    return_order_id_List.add(returnArray.getJSONObject(i).getString("order_id"));
                    return_order_encode_id_List.add(returnArray.getJSONObject(i).getString("order_encode_id"));
                    return_exchange_rate_List.add(returnArray.getJSONObject(i).getString("exchange_rate"));
                    return_goods_price_List.add(returnArray.getJSONObject(i).getString("goods_price"));
                    return_goods_price_tw_List.add(returnArray.getJSONObject(i).getString("goods_price_tw"));
                    return_count_List.add(returnArray.getJSONObject(i).getString("count"));
                    return_host_List.add(returnArray.getJSONObject(i).getString("host"));
                    return_seller_List.add(returnArray.getJSONObject(i).getString("seller"));
                    return_state_List.add(returnArray.getJSONObject(i).getString("state"));
                    return_state_msg_List.add(returnArray.getJSONObject(i).getString("state_msg"));
                    return_modifiable_List.add(returnArray.getJSONObject(i).getString("modifiable"));
                    return_verified_datetime_List.add(returnArray.getJSONObject(i).getString("verified_datetime"));

                    // Unlike the track parser, "items" is read without a has() check, so an order
                    // missing it throws and the rest of the page is skipped by the catch below.
                    JSONArray item_array = new JSONArray(returnArray.getJSONObject(i).getString("items"));
                    JSONObject item_object = item_array.getJSONObject(0);
                    if(item_object.has("img")){
                        if(item_object.getString("img").contains("http")) {
                            return_img_List.add(item_object.getString("img"));
                        }else{
                            return_img_List.add("https:"+item_object.getString("img"));
                        }
                    }
                }
                if (returnArray.length() > 0) {
                    if (return_page > 1) {
                        addReturnRecyclerView();
                    } else {
                        setReturnRecyclerView();
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("app_debug", "JSONException :  " + e);
        }

    }

    private void setReturnRecyclerView() {
        return_mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        return_recyclerView.setLayoutManager(return_mLayoutManager);
        return_recyclerAdapter = new  RecyclerViewAdapter_Return();
        return_recyclerView.setAdapter(return_recyclerAdapter);

        // Replaces the single NestedScrollView listener, so the track list's paging listener stops
        // firing once this is set.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                setFabVisibility(scrollY);

                // Reached the bottom: load the next page
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()))
                {
                    if(return_loading) {
                        return_loading = false;
                        return_page++;

                        // Uses the same arguments as initReturnView, so the next page comes from
                        // the same list with return_page already incremented.
                        setFunctionInfo("order_list",5,0);
                    }
                }
            }
        });
    }

    private void addReturnRecyclerView() {
        return_recyclerAdapter.notifyDataSetChanged();

        return_recyclerAdapter.notifyItemInserted(return_order_id_List.size() - 1);
        // As with the track list, only a non-empty page sets this back to true; an empty or
        // missing "orders" page leaves it false and ends paging for the return list.
        return_loading = true;
    }

    private void deleteReturnRecyclerView() {
        return_recyclerAdapter.notifyDataSetChanged();
    }


}
