package tw.com.telnotor.ebay;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * This activity shows the Bidding tab of the eBay functions. It handles sorting, paged loading and
 * bid cancelling, and keeps item fields in parallel string lists.
 */
public class EbayItemFunctionActivity extends AppCompatActivity {

    // URL of the Bid and Place Bid API
    private static String BID_URL = BaseConfig.getDomain()+"/app/ebay/my_bidding.php";
    private static String PLACE_BID_URL = BaseConfig.getDomain()+"/app/ebay/place_bid.php";


    // Variable of LinearLayoutManager class
    private LinearLayoutManager bid_mLayoutManager;

    // Dialog object that shows the sort layout
    private Dialog bid_dialog;

    private TextView bid_btn_reset1;
    private AppCompatButton bid_btn_search1;
    private Spinner bid_input_spinner;

    // String shows the sort for Bidding list
    private String bid_sort;

    private RelativeLayout bid_sort_layout;

    private List<String> sort_List;

    // List of String to store all the items for Bidding list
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
    private List<String> bid_StateMSg_List;
    private List<String> bid_IsCancelEnabled_List;
    private List<String> bid_Img_List;
    private List<String> bid_ItemId_List;
    private List<String> bid_sort_List;

    // Whether the next page may be requested while scrolling
    private boolean bid_loading = true;

    // Current page of the Bidding list
    private int bid_page = 1;

    // Variable of RecyclerView.Adapter
    private RecyclerView.Adapter bid_recyclerAdapter;

    // Variable of RecyclerView
    private RecyclerView bid_recyclerView;

    // Variable of NestedScrollView
    private NestedScrollView nestedScrollView;

    private TextView search_bar_title;

    private String id;
    private Spinner input_spinner;

    private ImageView imv_bid;
    private ImageView imv_blocklist;
    private ImageView imv_category;
    private ImageView imv_compare;
    private ImageView imv_done;
    private ImageView imv_history;
    private ImageView imv_keyword;
    private ImageView imv_lost;
    private ImageView imv_qna;
    private ImageView imv_seller;
    private ImageView imv_watchlist;
    private ImageView imv_won;

    private LinearLayout layout_bid;
    private LinearLayout layout_blocklist;
    private LinearLayout layout_category;
    private LinearLayout layout_compare;
    private LinearLayout layout_done;
    private LinearLayout layout_history;
    private LinearLayout layout_keyword;
    private LinearLayout layout_lost;
    private LinearLayout layout_qna;
    private LinearLayout layout_seller;
    private LinearLayout layout_watchlist;
    private LinearLayout layout_watchlist_all;
    private LinearLayout layout_watchlist_over;
    private LinearLayout layout_won;

    private TextView tv_bid;
    private TextView tv_blocklist;
    private TextView tv_category;
    private TextView tv_compare;
    private TextView tv_done;
    private TextView tv_history;
    private TextView tv_keyword;
    private TextView tv_lost;
    private TextView tv_qna;
    private TextView tv_seller;
    private TextView tv_watchlist;
    private TextView tv_won;

    // This method sets Bidding view and item
    private void initBidView(final View view){
        // Set the title for search bar as Bidding
        search_bar_title.setText(this.getString(R.string.ebay_function_title_2));

        // Set visibility of item of bottom bar
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.VISIBLE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);

        // Set the background and text color of item of bottom bar
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_full_select);
        tv_bid.setTextColor(getResources().getColor(R.color.text_watchlist));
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

        // Initialize the variable of RecyclerView and sort layout widget
        bid_recyclerView = view.findViewById(R.id.recyclerView);
        bid_sort_layout = view.findViewById(R.id.bid_sort_layout);

        // Set visibility of sort layout
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

        // Set the Dialog object show the sort layout
        bid_dialog = new Dialog(this);
        bid_dialog.setContentView(R.layout.category_sort);
        // The transparent window background lets the category_sort layout's own shape show instead
        // of the default dialog frame.
        bid_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Initialize the variable of Spinner, AppCompatButton and TextView widget
        bid_input_spinner = (Spinner) bid_dialog.findViewById(R.id.input_spinner);
        bid_btn_search1 = bid_dialog.findViewById(R.id.btn_search);
        bid_btn_reset1 = bid_dialog.findViewById(R.id.btn_reset);

        // Set the sort text to array
        bid_sort_List = Arrays.asList(getResources().getStringArray(R.array.ebay_bid_sort_order));

        // Set drop down view and adapter for Spinner
        ArrayAdapter<CharSequence> bButtonAdapter = ArrayAdapter
                .createFromResource(this,R.array.ebay_bid_order, android.R.layout.simple_spinner_dropdown_item);

        bid_input_spinner.setAdapter(bButtonAdapter);

        // Set default sort to the first option
        bid_input_spinner.setSelection(0);
        // Spinner labels come from ebay_bid_order and sort values from ebay_bid_sort_order,
        // matched by position. Both arrays must keep the same order and length.
        bid_sort = bid_sort_List.get(0);


        // Set when click object in the spinner
        bid_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Set the sort for Bidding items
                bid_sort = bid_sort_List.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // Set when click on Reset button
        bid_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset to the first sort option
                bid_input_spinner.setSelection(0);
                bid_sort = sort_List.get(0);
            }
        });

        // set when click on Search button
        bid_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is reloaded only when checkLogin passes. The dialog closes either way.
                if (checkLogin()) {
                    // Initialize and show all the Bidding data
                    clearBidData();
                    initBidData();
                    getBidDataInfo();
                }

                // Dismiss the bid_dialog object that show a sort layout
                bid_dialog.dismiss();
            }
        });

        // Set when click object in the sort layout
        bid_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bid_dialog.show();
            }
        });

        // When scrolling this layout
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });

        // Counts are fetched only when the view is first set up, not when Search is pressed in the
        // sort dialog.
        if (checkLogin()) {
            // Initialize the Bidding data and show the related information
            clearBidData();
            initBidData();
            getBidDataInfo();
            getCountDataInfo();
        }
    }

    // This method clears all the Bidding data
    private void clearBidData(){

        // Get the count for all the items of Bidding list and clear all the data
        if(bid_Title_List!=null && bid_Title_List.size()>0) {
            // The old count is kept before clearing, because notifyItemRangeRemoved needs the
            // number of rows that were shown.
            int size = bid_Title_List.size();

            bid_TimeLeft_List.clear();
            bid_bGoingToEnd_List.clear();
            bid_Title_List.clear();
            bid_SellerId_List.clear();
            bid_CurrentPrice_List.clear();
            bid_CurrentPriceTw_List.clear();
            bid_BidOrBuy_List.clear();
            bid_BidOrBuyTw_List.clear();
            bid_MaxBid_List.clear();
            bid_MaxBidTw_List.clear();
            bid_Bid_List.clear();
            bid_StateMSg_List.clear();
            bid_IsCancelEnabled_List.clear();
            bid_Img_List.clear();
            bid_ItemId_List.clear();

            // Notify change in data set of RecyclerView
            bid_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    // This method initializes the Bidding data
    private void initBidData(){
        // Create list object for Bidding data
        bid_TimeLeft_List = new ArrayList<>();
        bid_bGoingToEnd_List = new ArrayList<>();
        bid_Title_List = new ArrayList<>();
        bid_SellerId_List = new ArrayList<>();
        bid_CurrentPrice_List = new ArrayList<>();
        bid_CurrentPriceTw_List = new ArrayList<>();
        bid_BidOrBuy_List = new ArrayList<>();
        bid_BidOrBuyTw_List = new ArrayList<>();
        bid_MaxBid_List = new ArrayList<>();
        bid_MaxBidTw_List = new ArrayList<>();
        bid_Bid_List = new ArrayList<>();
        bid_StateMSg_List = new ArrayList<>();
        bid_IsCancelEnabled_List = new ArrayList<>();
        bid_Img_List = new ArrayList<>();
        bid_ItemId_List = new ArrayList<>();

        // Set default page is 1
        bid_page = 1;
        // Reopens paging for the fresh list.
        bid_loading = true;
    }

    // This method gets the Bidding data from server
    private void getBidDataInfo(){
        final TelnotorDialog progressDialog=new TelnotorDialog(this);
        progressDialog.show();

        // Create a StringRequest call the Bidding URL
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BID_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Bid :  " + response);
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);

                        // Parse the all the Bidding data
                        parseBidJson(response);

                        // JSONException is caught inside parseBidJson, so the progress dialog is
                        // dismissed after any successful HTTP response.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                })
        {
            // Set the parameters for Bidding URL
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The same my_bidding endpoint is selected by action, and the list is chosen by
                // page and sortorder.
                params.put("action","bidding");
                params.put("id",id);
                // page and sortorder are read when the request is sent, not when it is created.
                params.put("page",""+bid_page);
                params.put("sortorder",""+bid_sort);

                // Current date
                params.put("tokon",BaseConfig.getDate());

                // Show all the parameters if testing is active
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        // Set a retry in case of not getting response from server yet
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));

        // Add the requests to the RequestQueue
        requestQueue.add(stringRequest);
    }

    // This method parses all the Bidding data
    private void parseBidJson(String response) {
        try {
            //Creating a json Object for the current information
            JSONObject jsonObj0 = new JSONObject(response);
            // The response must hold an "items" key, or the whole response is dropped in the catch
            // below.
            JSONArray jsonArr = new JSONArray(jsonObj0.getString("items"));

            // The fifteen lists are parallel: index i in each belongs to the same item. Every key
            // below is required, so a missing one throws and stops parsing at that item.
            for (int i = 0; i < jsonArr.length(); i++) {
                // Create a list of Bidding information from the JSONArray
                String timeLeft = jsonArr.getJSONObject(i).getString("timeleft");
                bid_TimeLeft_List.add(timeLeft);
                String bGoingToEnd = jsonArr.getJSONObject(i).getString("endtime");
                bid_bGoingToEnd_List.add(bGoingToEnd);
                String title = jsonArr.getJSONObject(i).getString("title");
                bid_Title_List.add(title);
                String seller = jsonArr.getJSONObject(i).getString("seller");
                bid_SellerId_List.add(seller);
                String currentPrice = jsonArr.getJSONObject(i).getString("currentprice");
                bid_CurrentPrice_List.add(currentPrice);
                String currentPriceTw = jsonArr.getJSONObject(i).getString("currentprice_tw");
                bid_CurrentPriceTw_List.add(currentPriceTw);
                String bidOrBuy = jsonArr.getJSONObject(i).getString("bidorbuy");
                bid_BidOrBuy_List.add(bidOrBuy);
                String bidOrBuyTw = jsonArr.getJSONObject(i).getString("bidorbuy_tw");
                bid_BidOrBuyTw_List.add(bidOrBuyTw);
                String maxBid = jsonArr.getJSONObject(i).getString("maxbid");
                bid_MaxBid_List.add(maxBid);
                String maxBidTw = jsonArr.getJSONObject(i).getString("maxbid_tw");
                bid_MaxBidTw_List.add(maxBidTw);
                String bid = jsonArr.getJSONObject(i).getString("bids");
                bid_Bid_List.add(bid);
                String isCancelEnabled = jsonArr.getJSONObject(i).getString("cancelEnabled");
                bid_IsCancelEnabled_List.add(isCancelEnabled);
                String img = jsonArr.getJSONObject(i).getString("img");
                bid_Img_List.add(img);
                String item_Id = jsonArr.getJSONObject(i).getString("item_id");
                bid_ItemId_List.add(item_Id);
                String stateMsg = jsonArr.getJSONObject(i).getString("state_long_msg");
                bid_StateMSg_List.add(stateMsg);
            }

            // An empty items array changes nothing on screen. On page 1 no adapter is created, so
            // a RecyclerView that was already set keeps its old adapter over the cleared lists.
            if (jsonArr.length() > 0) {
                // Page 1 builds a new layout manager and adapter. Later pages only notify the
                // existing adapter, so bid_page must be back at 1 whenever the lists have been
                // reset.
                if (bid_page > 1) {
                    // Add all the data to existing list of Bidding data
                    addBidRecyclerView();
                } else {
                    // Set the Bidding data to RecyclerView
                    setBidRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    // This method set the Bidding information to RecyclerView
    private void setBidRecyclerView() {
        // Initialize bid_mLayoutManager with context
        bid_mLayoutManager = new LinearLayoutManager(this);
        bid_recyclerView.setLayoutManager(bid_mLayoutManager);

        // Create the RecyclerViewAdapter_Bid object and set it as the adapter of bid_recyclerView
        bid_recyclerAdapter = new RecyclerViewAdapter_Bid();
        bid_recyclerView.setAdapter(bid_recyclerAdapter);

        // Set false for setNestedScrollingEnabled method
        bid_recyclerView.setNestedScrollingEnabled(false);

        // When scrolling the activity
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);

                // If reach at the end of the page
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // bid_loading blocks a second page request while one is in flight.
                    // addBidRecyclerView sets it back to true only when a page brings items, so an
                    // empty page or a failed request leaves it false and scrolling asks for no
                    // more pages until initBidData runs again.
                    if (bid_loading) {
                        bid_loading = false;

                        // Show the next page
                        bid_page++;

                        // Add the Bidding information of next page to existing list
                        getBidDataInfo();
                    }
                }
            }
        });
    }

    // This method adds all the Bidding information of the next page to existing Bidding information
    private void addBidRecyclerView() {
        // Notify change in data set of RecyclerView
        bid_recyclerAdapter.notifyItemInserted(bid_Title_List.size()-1);
        // Paging is reopened only after a non-empty page has been appended.
        bid_loading = true;
    }

    // This method cancels the bid on the given item
    private void setCancelBidData(final String item_id, final int position){
        final TelnotorDialog progressDialog=new TelnotorDialog(this);
        progressDialog.show();

        // Create a StringRequest call the PLACE_BID URL
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PLACE_BID_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response cancel :  " + response);
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);

                        try {
                            // Create the JSONObject of the given response
                            JSONObject jsonObj0 = new JSONObject(response);

                            // If there is no error of cancelling
                            if (jsonObj0.getString("error_code").equals("0")) {
                                // Removing the same position from every list keeps them aligned.
                                // position is the index the row had when the cancel was started.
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
                                bid_IsCancelEnabled_List.remove(position);
                                bid_Img_List.remove(position);
                                bid_ItemId_List.remove(position);
                                bid_StateMSg_List.remove(position);

                                // Refresh the RecyclerView
                                deleteBidRecyclerView();
                            } else {
                                // error_msg is required here too. If it is missing, no toast is
                                // shown and the exception is only logged.
                                Toast.makeText(EbayItemFunctionActivity.this,""+jsonObj0.getString("error_msg"),Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        // This is reached after the try/catch, so the dialog closes whether or not
                        // the response parsed.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                })
        {
            // Set the parameters for PLACE_BID URL
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // PLACE_BID_URL is shared with bidding, so action "cancel" selects the cancel
                // operation.
                params.put("action","cancel");
                params.put("id",id);
                params.put("item_id",item_id);
                // Current date
                params.put("tokon",BaseConfig.getDate());

                // Show all the parameter if testing is active
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + PLACE_BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        // Set a retry in case of not getting response from server yet
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));

        // Add the requests to the RequestQueue
        requestQueue.add(stringRequest);
    }

    // Refresh all the data of RecyclerView after a removal
    private void deleteBidRecyclerView() {
        // Notify change in data set of RecyclerView
        bid_recyclerAdapter.notifyDataSetChanged();
    }

}
