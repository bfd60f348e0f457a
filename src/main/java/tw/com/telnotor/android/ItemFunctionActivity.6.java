package tw.com.telnotor.android;

import android.util.Log;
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
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NavigationBarUtillity;

/**
 * Lists the user's auction bids page by page as the outer view scrolls, and cancels a bid through
 * CANCEL_BID_URL.
 */
public class ItemFunctionActivity extends AppCompatActivity {

    private String id;
    /**
     * Built once when the class loads, so the domain is read from BaseConfig only at that point.
     */
    private static String CANCEL_BID_URL = BaseConfig.getDomain()+"/app/config/yahoo/cancel_bid.php";

    private NestedScrollView nestedScrollView;

    // auction_bid use ///////////////////////////////////////////////////////////////
    private RecyclerView bid_recyclerView;
    private RecyclerView.Adapter bid_recyclerAdapter;
    private LinearLayoutManager bid_mLayoutManager;

    private boolean bid_loading = true;
    private int bid_page = 1;

    /**
     * All these lists must stay the same length and in the same order. Add to or remove from every
     * one of them together.
     */
    private List<String> bid_TimeLeft_List;
    private List<String> bid_bGoingToEnd_List;
    private List<String> bid_Title_List;
    private List<String> bid_SellerId_List;
    private List<String> bid_CurrentPrice_List;
    private List<String> bid_CurrentPriceTw_List;
    private List<String> bid_BidOrBuy_List;
    private List<String> bid_BidOrBuyTw_List;
    private List<String> bid_MaxBid_List;
    private List<String> bid_MaxBidTw_List;
    private List<String> bid_Bid_List;
    private List<String> bid_HighestBidderId_List;
    private List<String> bid_IsCancelEnabled_List;
    private List<String> bid_Img_List;
    private List<String> bid_ItemId_List;
    private List<String> bid_StateMSg_List;


    /**
     * Appends one row per element of "Item" to every bid_ list. The lists are parallel: index n in
     * each one describes the same bid, so each field adds exactly one entry, or "" when the key is
     * absent.
     */
    private void parseBidJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            // "Item" may be a JSON array or a string holding one. getString returns its text
            // either way, and it is parsed again here.
            JSONArray array = new JSONArray(jsonObject.getString("Item"));

            for(int i = 0; i< array.length(); i++) {

                    if(array.getJSONObject(i).has("TimeLeft")) {
                        bid_TimeLeft_List.add(array.getJSONObject(i).getString("TimeLeft"));
                    }
                    else
                    { bid_TimeLeft_List.add(""); }
                    if(array.getJSONObject(i).has("bGoingToEnd"))
                    { bid_bGoingToEnd_List.add(array.getJSONObject(i).getString("bGoingToEnd")); }
                    else { bid_bGoingToEnd_List.add("");
                    }
                    if(array.getJSONObject(i).has("Title"))
                    { bid_Title_List.add(array.getJSONObject(i).getString("Title")); }
                    else { bid_Title_List.add("");
                    }
                    if(array.getJSONObject(i).has("SellerId"))
                    { bid_SellerId_List.add(array.getJSONObject(i).getString("SellerId")); }
                    else { bid_SellerId_List.add("");
                    }
                    if(array.getJSONObject(i).has("CurrentPrice"))
                    { bid_CurrentPrice_List.add(array.getJSONObject(i).getString("CurrentPrice")); }
                    else { bid_CurrentPrice_List.add("");
                    }
                    if(array.getJSONObject(i).has("CurrentPriceTw"))
                    { bid_CurrentPriceTw_List.add(array.getJSONObject(i).getString("CurrentPriceTw")); }
                    else { bid_CurrentPriceTw_List.add("");
                    }
                    if(array.getJSONObject(i).has("BidOrBuy"))
                    { bid_BidOrBuy_List.add(array.getJSONObject(i).getString("BidOrBuy")); }
                    else { bid_BidOrBuy_List.add("");
                    }
                    if(array.getJSONObject(i).has("BidOrBuyTw"))
                    { bid_BidOrBuyTw_List.add(array.getJSONObject(i).getString("BidOrBuyTw")); }
                    else { bid_BidOrBuyTw_List.add("");
                    }
                    if(array.getJSONObject(i).has("MaxBid"))
                    { bid_MaxBid_List.add(array.getJSONObject(i).getString("MaxBid")); }
                    else { bid_MaxBid_List.add("");
                    }
                    if(array.getJSONObject(i).has("MaxBidTw"))
                    { bid_MaxBidTw_List.add(array.getJSONObject(i).getString("MaxBidTw")); }
                    else { bid_MaxBidTw_List.add("");
                    }
                    if(array.getJSONObject(i).has("Bid"))
                    { bid_Bid_List.add(array.getJSONObject(i).getString("Bid")); }
                    else { bid_Bid_List.add("");
                    }
                    if(array.getJSONObject(i).has("HighestBidderId"))
                    { bid_HighestBidderId_List.add(array.getJSONObject(i).getString("HighestBidderId")); }
                    else { bid_HighestBidderId_List.add("");
                    }
                    if(array.getJSONObject(i).has("IsCancelEnabled"))
                    { bid_IsCancelEnabled_List.add(array.getJSONObject(i).getString("IsCancelEnabled")); }
                    else { bid_IsCancelEnabled_List.add("");
                    }
                    if(array.getJSONObject(i).has("Img"))
                    { bid_Img_List.add(array.getJSONObject(i).getString("Img")); }
                    else {
                        bid_Img_List.add("");
                    }
                    if(array.getJSONObject(i).has("ItemId"))
                    { bid_ItemId_List.add(array.getJSONObject(i).getString("ItemId")); }
                    else { bid_ItemId_List.add("");
                    }
                    // StateMsg has no has() check and must hold JSON object text. Otherwise the
                    // JSONException jumps to the catch, and no view update runs for this page.
                    JSONObject jsonObject_StateMsg = new JSONObject(array.getJSONObject(i).getString("StateMsg"));
                    if(jsonObject_StateMsg.has("msg"))
                    { bid_StateMSg_List.add(jsonObject_StateMsg.getString("msg")); }
                    else { bid_StateMSg_List.add("");
                    }

            }

            // On an empty page nothing is notified and bid_loading stays false, so scrolling to
            // the bottom requests no further pages.
            if(array.length()>0)
            { if(bid_page>1)
                addBidRecyclerView();
            else
                setBidRecyclerView();
            }
        }
        catch (JSONException e) {
            // On a parse failure the page's rows are not shown.
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setBidRecyclerView() {
        bid_mLayoutManager = new LinearLayoutManager(this);
        bid_recyclerView.setLayoutManager(bid_mLayoutManager);
        bid_recyclerAdapter = new RecyclerViewAdapter_Bid();
        bid_recyclerView.setAdapter(bid_recyclerAdapter);
        // The outer NestedScrollView does the scrolling, so its listener is where the bottom is
        // detected.
        bid_recyclerView.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // load the next page once scrolled to the bottom
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // Clearing the flag before the request stops repeated bottom events from
                    // fetching the same page twice. Only a non-empty page sets it back.
                    if(bid_loading) {
                        bid_loading = false;
                        bid_page++;
                        getBidDataInfo();
                    }
                }

            }
        });
    }

    private void addBidRecyclerView() {
        bid_recyclerAdapter.notifyItemInserted(bid_Title_List.size()-1);
        // Re-arms paging after a page that added rows.
        bid_loading = true;
    }

    private void deleteBidRecyclerView() {
        // Rows after the removed position shift up, so the whole list is redrawn.
        bid_recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * position is the row index into the parallel lists at the time the request is sent.
     */
    private void setCancelBidData(final String item_id , final int position) {
        final TelnotorDialog mTelnotorDialog = new TelnotorDialog(ItemFunctionActivity.this);
        mTelnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CANCEL_BID_URL,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("telnotor_debug", "response cancel :  " + response);
                    BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String error_code=jsonObject.getString("error_code");

                        // Only the string "0" counts as success. Any other code shows error_msg.
                        if(error_code.equals("0")) {

                            // Removes the same index from every list so the rows stay aligned.
                            bid_TimeLeft_List.remove(position);
                            bid_bGoingToEnd_List.remove(position);
                            bid_Title_List.remove(position);
                            bid_SellerId_List.remove(position);
                            bid_CurrentPrice_List.remove(position);
                            bid_CurrentPriceTw_List.remove(position);
                            bid_BidOrBuy_List.remove(position);
                            bid_BidOrBuyTw_List.remove(position);
                            bid_MaxBid_List.remove(position);
                            bid_MaxBidTw_List.remove(position);
                            bid_Bid_List.remove(position);
                            bid_HighestBidderId_List.remove(position);
                            bid_IsCancelEnabled_List.remove(position);
                            bid_Img_List.remove(position);
                            bid_ItemId_List.remove(position);
                            bid_StateMSg_List.remove(position);

                            deleteBidRecyclerView();
                            new NavigationBarUtillity(ItemFunctionActivity.this, 5);
                        }
                        else
                        { Toast.makeText(ItemFunctionActivity.this, ""+jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show(); }
                    }
                    catch (Exception e) {
                        Log.i("telnotor_debug", "Exception :  " + e);
                    }
                    // Reached after success, a server error code, or a caught exception, so the
                    // dialog always closes when a response arrives.
                    mTelnotorDialog.dismiss();
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("telnotor_debug", "VolleyError :  " + error);
                    // On a network error the lists are left unchanged.
                    mTelnotorDialog.dismiss();
                }
            }){
            @Override
            protected Map<String, String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("action", "cancel");
                params.put("id", id);
                params.put("item_id", item_id);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:"+CANCEL_BID_URL);
                    Log.i("telnotor_debug", "params:"+params);
                }

                return params;
            }
        };

        // execute the request
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        //0 no retry, 1 retry but just 1 time
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With a 30 s timeout and one retry at the default backoff multiplier, the error listener
        // can fire about 60 s after sending.
        requestQueue.add(stringRequest);
    }

}
