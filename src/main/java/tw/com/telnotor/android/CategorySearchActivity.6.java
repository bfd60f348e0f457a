package tw.com.telnotor.android;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import tw.com.telnotor.library.TelnotorDialog;

public class CategorySearchActivity extends AppCompatActivity {

    private String id;
    /**
     * This is built once when the class is initialised, so a later change to
     * BaseConfig.getDomain() does not affect it.
     */
    private static String NEW_BOOKMARK_URL = BaseConfig.getDomain()+"/app/config/yahoo/mms_bookmark_seller_api.php";
    private EditText search_input, input_seller;

    private RecyclerView recyclerView;
    private GridLayoutManager mGridLayoutManager;
    private RecyclerView.Adapter recyclerAdapter,recyclerAdapter_history;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private SwipeRefreshLayout swipeRefreshLayout;

    private boolean loading = true;
    private boolean loading_history;
    private boolean preloading;
    private boolean dataEnd;
    private boolean userReadyToLoad;
    private boolean loadingEnd;

    private boolean history_preloading;
    private boolean history_dataEnd;
    private boolean history_userReadyToLoad;

    private String keyword;
    private int grid;

    private List<String> img_List;
    private List<String> item_id_List;
    private List<String> is_offer_List;
    private List<String> is_store_List;
    private List<String> price_List;
    private List<String> tw_price_List;
    private List<String> buy_List;
    private List<String> tw_buy_List;
    private List<String> bid_List;
    private List<String> title_List;
    private List<String> to_end_List;
    private List<String>  is_tran_List;
    private List<String>  new_List;
    private List<String>  now_List;
    private List<String> bidPrice_List;
    private List<String>  stakeholder_List;
    private List<String> fishing_coupon_tag_List;
    private List<String> isBlackListSeller_List;
    private List<String> seller_List;

    private List<String> pre_img_List;
    private List<String> pre_item_id_List;
    private List<String> pre_is_offer_List;
    private List<String>  pre_is_store_List;
    private List<String> pre_price_List;
    private List<String> pre_tw_price_List;
    private List<String> pre_buy_List;
    private List<String> pre_tw_buy_List;
    private List<String> pre_bid_List;
    private List<String> pre_title_List;
    private List<String> pre_to_end_List;
    private List<String>  pre_is_tran_List;
    private List<String>  pre_new_List;
    private List<String>  pre_now_List;
    private List<String> pre_bidPrice_List;
    private List<String> pre_stakeholder_List;
    private List<String> pre_fishing_coupon_tag_List;
    private List<String> pre_isBlackListSeller_List;
    private List<String> pre_seller_List;

    private List<String> history_img_List;
    private List<String> history_title_List;
    private List<String> history_id_List;
    private List<String> history_seller_List;
    private List<String> history_ePrice_List;
    private List<String> history_bids_List;
    private List<String> history_endtime2_List;
    private List<String> history_twPrice_List;
    private List<String> history_isBlackListSeller_List;

    private List<String> pre_history_img_List;
    private List<String> pre_history_title_List;
    private List<String> pre_history_id_List;
    private List<String> pre_history_seller_List;
    private List<String> pre_history_ePrice_List;
    private List<String> pre_history_bids_List;
    private List<String> pre_history_endtime2_List;
    private List<String> pre_history_twPrice_List;
    private List<String> pre_history_isBlackListSeller_List;

    private TextView category_list_count;

    private Boolean isMyBookmarkSeller;

    /**
     * Buffers the next history page into the pre_history_ lists. It marks history_dataEnd when no
     * pages, no total or no "list" is returned.
     */
    private void parsePreloadHistoryJson(String response){
        try{
            JSONObject object=new JSONObject(response);
            // "page" arrives as a JSON string holding an object, so it is parsed a second time.
            JSONObject page=new JSONObject(object.getString("page"));
            // Integer.valueOf throws NumberFormatException on non-numeric text, which the handler
            // below only logs.
            if(Integer.valueOf(page.getString("page_count"))==0){
                history_dataEnd=true;
            }else{
                // The count label is updated before the total is checked, so a total of 0 is still
                // shown.
                category_list_count.setText(page.getString("total")+" "+getResources().getString(R.string.item_qna_title_2));

                if(Integer.valueOf(page.getString("total"))>0){
                    JSONArray array;
                    if(object.has("list")){
                        array=new JSONArray(object.getString("list"));
                        for (int i = 0; i < array.length(); i++){
                            pre_history_img_List.add(array.getJSONObject(i).getString("img"));
                            pre_history_title_List.add(array.getJSONObject(i).getString("title"));
                            pre_history_id_List.add(array.getJSONObject(i).getString("item_id"));
                            pre_history_seller_List.add(array.getJSONObject(i).getString("seller"));
                            pre_history_ePrice_List.add(array.getJSONObject(i).getString("price"));
                            pre_history_bids_List.add(array.getJSONObject(i).getString("bid"));
                            pre_history_endtime2_List.add(array.getJSONObject(i).getString("to_end"));
                            pre_history_twPrice_List.add(array.getJSONObject(i).getString("tw_price"));
                            // A row without isBlackListSeller is stored as "false" so the history
                            // lists stay index-aligned.
                            if(array.getJSONObject(i).has("isBlackListSeller")){
                                pre_history_isBlackListSeller_List.add(array.getJSONObject(i).getString("isBlackListSeller"));
                            }
                            else {
                                pre_history_isBlackListSeller_List.add("false");
                            }
                        }
                        // The flag is raised only after every row is buffered. If the user already
                        // hit the bottom while waiting, the page is appended now instead of on the
                        // next scroll.
                        history_preloading=true;
                        if(history_userReadyToLoad){
                            history_userReadyToLoad=false;

                            addHistoryPreloadRecyclerView();
                        }
                    }else{
                        history_dataEnd=true;
                    }
                }else{
                    history_dataEnd=true;
                }
            }
        }catch(JSONException e){
            Log.i("telnotor_debug","JSONException :  "+e);
        }catch(NumberFormatException e){
            Log.i("telnotor_debug","NumberFormatException :  "+e);
        }catch(Exception e){
            Log.i("telnotor_debug","Exception :  "+e);
        }
    }


    /**
     * function is "create" or "delete". Any other value posts an empty data object and shows no
     * success toast. comment must not be null because equals is called on it.
     */
    private void setNewBookFunctionInfo(final String function,final String comment,final String isNotify){
        final TelnotorDialog progressDialog=new TelnotorDialog(this);
        progressDialog.show();

        StringRequest request=new StringRequest(Request.Method.POST, NEW_BOOKMARK_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.i("telnotor_debug","response :  "+response);
                        BaseConfig.checkNeedLoginNewJson(CategorySearchActivity.this,response);
                        try{
                            JSONObject object=new JSONObject(response);

                            if(object.has("data")) {
                                JSONObject data = new JSONObject(object.getString("data"));
                                // isMyBookmarkSeller changes only on a "200" code. Other codes
                                // inside "data" are ignored silently.
                                if(data.getString("code").equals("200")){
                                    if(function.equals("create")){
                                        Toast.makeText(CategorySearchActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                        isMyBookmarkSeller=true;
                                    }
                                    else if(function.equals("delete")){
                                        Toast.makeText(CategorySearchActivity.this, getString(R.string.jp_return_del_done), Toast.LENGTH_LONG).show();
                                        isMyBookmarkSeller=false;
                                    }
                                }
                            }else {
                                JSONObject error=new JSONObject(object.getString("error"));
                                // A 403 error gets no toast.
                                if(!error.getString("code").equals("403")){
                                    Toast.makeText(CategorySearchActivity.this, error.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            }
                        }catch(JSONException e){
                            Log.i("telnotor_debug","NewBook JSONException :  "+e);
                        }

                        // The dialog is dismissed after parsing on every path, since JSONException
                        // is caught above.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug","VolleyError :  "+error);
                Toast.makeText(CategorySearchActivity.this, "Volley Error : "+error.toString(), Toast.LENGTH_LONG).show();

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();

                params.put("action",function);
                params.put("token", BaseConfig.getDate());

                params.put("id",id);
                try{
                    JSONObject object=new JSONObject();

                    if(function.equals("create")){
                        object.put("seller",input_seller.getText().toString());
                        object.put("isNotify",isNotify);
                        // An empty comment is left out of the payload entirely.
                        if(!comment.equals("")){
                            object.put("comment",comment);
                        }
                    }
                    else if(function.equals("delete")){
                        object.put("seller",input_seller.getText().toString());
                    }

                    params.put("data",object.toString());
                }catch(JSONException e){
                    Log.i("telnotor_debug", "JSONException:"+e);
                }

                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(NEW_BOOKMARK_URL, params.toString());
                }

                return params;
            }
        };

        // A new RequestQueue is created for each call.
        RequestQueue queue= Volley.newRequestQueue(this);
        // 30-second timeout with the default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }
    /**
     * This is fixed at class initialisation, like NEW_BOOKMARK_URL.
     */
    private static String RECKW_URL = BaseConfig.getDomain()+"/app/config/reckw.php";
    private void getReckwInfo(){
        StringRequest request=new StringRequest(Request.Method.POST, RECKW_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug","response getReckwInfo :  "+response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String jaKey="";
                            if(json.has("jaKeyword")){
                                jaKey=json.getString("jaKeyword");
                            }

                            // A missing or empty jaKeyword shows no dialog.
                            if(jaKey.length()>0){
                                final Dialog dialog = new Dialog(CategorySearchActivity.this);
                                dialog.setContentView(R.layout.search_reckw_dialog);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();

                                final EditText search_reckw=dialog.findViewById(R.id.search_reckw);
                                search_reckw.setText(json.getString("jaKeyword"));

                                TextView bid_alert5=dialog.findViewById(R.id.bid_alert5);
                                bid_alert5.setText(R.string.copy_to_clipboard);

                                RelativeLayout know_layout=dialog.findViewById(R.id.know_layout);
                                know_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        keyword=search_reckw.getText().toString();

                                        if(keyword.length()>0){
                                            search_input.setText(keyword);
                                            // keyword is re-read from search_input so the search
                                            // uses exactly what the field now holds.
                                            keyword=search_input.getText().toString();
                                            // Old results are cleared before initData and
                                            // getDataInfo so the new query's rows do not mix with
                                            // the old ones.
                                            clearData();
                                            initData();
                                            getDataInfo();
                                        }

                                        dialog.dismiss();
                                    }
                                });
                            }
                        } catch(JSONException e){
                            Log.i("telnotor_debug","JSONException :  "+e);
                        } catch(WindowManager.BadTokenException e){
                            Log.i("telnotor_debug","BadTokenException :  "+e);
                        } catch(Exception e){
                            Log.i("telnotor_debug","Exception :  "+e);
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug","VolleyError :  "+error);

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                // If keyword is null this sends the text "null".
                params.put("p", ""+keyword);
                params.put("tokon", BaseConfig.getDate());

                // id is sent only when logged in.
                if(checkLogin()){
                    params.put("id",id);
                }

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:"+RECKW_URL);
                    Log.i("telnotor_debug", "params:"+params);
                }

                return params;
            }
        };

        RequestQueue queue= Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    private void setRecyclerView(){

        // grid must be 1, 2 or 3. Values 1 and 3 both give a single column and 2 gives two. Any
        // other value leaves mGridLayoutManager as it was.
        if(grid==1){
            mGridLayoutManager = new GridLayoutManager(CategorySearchActivity.this,1);
        }else if(grid==2){
            mGridLayoutManager = new GridLayoutManager(CategorySearchActivity.this,2);
        }else if(grid==3){
            mGridLayoutManager = new GridLayoutManager(CategorySearchActivity.this,1);
        }
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter(title_List,img_List);
        recyclerView.setAdapter(recyclerAdapter);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, so scrolling back up never requests a page.
                if(dy > 0){
                    visibleItemCount = mGridLayoutManager.getChildCount();
                    totalItemCount = mGridLayoutManager.getItemCount();
                    pastVisiblesItems = mGridLayoutManager.findFirstVisibleItemPosition();

                    if (loading)
                    {
                        // This is true once the last item is on screen. For example, 6 visible
                        // children, first visible at 14 and 20 items gives 20 >= 20.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount && !loadingEnd )
                        {
                            // preloading means the next page is already buffered in the pre_
                            // lists. If it is not ready yet, userReadyToLoad is set so the page is
                            // appended as soon as it arrives.
                            if(preloading){
                                // loading is dropped before appending so further scroll events
                                // cannot trigger a second append. addPreloadRecyclerView sets it
                                // back to true.
                                loading = false;

                                preloading=false;
                                addPreloadRecyclerView();
                            }else{
                                if(dataEnd){
                                    Toast.makeText(CategorySearchActivity.this, getString(R.string.category_no_more), Toast.LENGTH_LONG).show();
                                    // dataEnd is cleared so the toast shows once. A later scroll
                                    // at the bottom falls through to userReadyToLoad instead.
                                    dataEnd=false;

                                }else{
                                    userReadyToLoad=true;
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    private void addRecyclerView(){
        recyclerAdapter.notifyItemInserted(title_List.size()-1);
        loading = true;
    }

    /**
     * Every pre_ list must hold the same number of entries as pre_title_List, because its size
     * drives the loop and the other lists are read by the same index. The main lists also stay
     * index-aligned, one entry per row.
     */
    private void addPreloadRecyclerView(){
        for(int i=0;i<pre_title_List.size();i++) {
            img_List.add(pre_img_List.get(i));
            item_id_List.add(pre_item_id_List.get(i));
            is_offer_List.add(pre_is_offer_List.get(i));
            is_store_List.add(pre_is_store_List.get(i));
            price_List.add(pre_price_List.get(i));
            tw_price_List.add(pre_tw_price_List.get(i));
            buy_List.add(pre_buy_List.get(i));
            tw_buy_List.add(pre_tw_buy_List.get(i));
            bid_List.add(pre_bid_List.get(i));
            title_List.add(pre_title_List.get(i));
            to_end_List.add(pre_to_end_List.get(i));
            is_tran_List.add(pre_is_tran_List.get(i));
            new_List.add(pre_new_List.get(i));
            now_List.add(pre_now_List.get(i));
            bidPrice_List.add(pre_bidPrice_List.get(i));
            stakeholder_List.add(pre_stakeholder_List.get(i));
            fishing_coupon_tag_List.add(pre_fishing_coupon_tag_List.get(i));
            isBlackListSeller_List.add(pre_isBlackListSeller_List.get(i));
            seller_List.add(pre_seller_List.get(i));
        }

        // Clearing is skipped when nothing was buffered, so an empty buffer adds no rows.
        if(pre_item_id_List!=null && pre_item_id_List.size()>0){
            pre_img_List.clear();
            pre_item_id_List.clear();
            pre_is_offer_List.clear();
            pre_is_store_List.clear();
            pre_price_List.clear();
            pre_tw_price_List.clear();
            pre_buy_List.clear();
            pre_tw_buy_List.clear();
            pre_bid_List.clear();
            pre_title_List.clear();
            pre_to_end_List.clear();
            pre_is_tran_List.clear();
            pre_new_List.clear();
            pre_now_List.clear();
            pre_bidPrice_List.clear();
            pre_stakeholder_List.clear();
            pre_fishing_coupon_tag_List.clear();
            pre_isBlackListSeller_List.clear();
            pre_seller_List.clear();
        }
        // Only one insertion is reported, at the last index, even when a whole page was appended.
        // For example, 20 rows plus 20 buffered gives one notice at index 39.
        recyclerAdapter.notifyItemInserted(title_List.size()-1);
        loading = true;

        preloading=false;
        // The buffer is refilled right after it is drained, so the next page is usually ready
        // before the user reaches the bottom.
        getPreloadDataInfo();
    }

    /**
     * This mirrors addPreloadRecyclerView for the history list. All pre_history_ lists must match
     * pre_history_title_List in length.
     */
    private void addHistoryPreloadRecyclerView(){
        for(int i=0;i<pre_history_title_List.size();i++) {
            history_img_List.add(pre_history_img_List.get(i));
            history_title_List.add(pre_history_title_List.get(i));
            history_id_List.add(pre_history_id_List.get(i));
            history_seller_List.add(pre_history_seller_List.get(i));
            history_ePrice_List.add(pre_history_ePrice_List.get(i));
            history_bids_List.add(pre_history_bids_List.get(i));
            history_endtime2_List.add(pre_history_endtime2_List.get(i));
            history_twPrice_List.add(pre_history_twPrice_List.get(i));
            history_isBlackListSeller_List.add(pre_history_isBlackListSeller_List.get(i));
        }

        // Clearing is skipped when nothing was buffered, so an empty buffer adds no rows.
        if(pre_history_id_List!=null && pre_history_id_List.size()>0){

            pre_history_img_List.clear();
            pre_history_title_List.clear();
            pre_history_id_List.clear();
            pre_history_seller_List.clear();
            pre_history_ePrice_List.clear();
            pre_history_bids_List.clear();
            pre_history_endtime2_List.clear();
            pre_history_twPrice_List.clear();
            pre_history_isBlackListSeller_List.clear();

        }

        recyclerAdapter_history.notifyItemInserted(history_title_List.size()-1);
        loading_history = true;

        history_preloading=false;
        getHistoryPreloadDataInfo();
    }

}
