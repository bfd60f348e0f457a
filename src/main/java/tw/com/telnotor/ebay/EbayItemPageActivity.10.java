package tw.com.telnotor.ebay;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.CalendarReminderUtils;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountNewBankActivity;

public class EbayItemPageActivity extends AppCompatActivity {
    private TabLayout mTablayout;

    private TelnotorDialog progressDialog;

    private String id,title_encode,str_end_time;

    private static String INFO_COUNT_URL = BaseConfig.getDomain() + "/app/config/info_count.php";
    private static String CANCEL_BID_URL = BaseConfig.getDomain() + "/app/ebay/place_bid.php";

    private RecyclerView recyclerView_item_category;
    private RecyclerView.Adapter recyclerAdapter_item_category;
    private List<String> category_id_List, category_title_List;

    private RecyclerView.Adapter recyclerAdapter5,recyclerAdapter6,recyclerAdapter7;
    private RecyclerView.Adapter recyclerAdapter8,recyclerAdapter9,recyclerAdapter11,recyclerAdapter12;

    private List<String> yahoo_count_List, yahoo_count_List2, ebay_count_List, ebay_count_List2;
    private List<String> jpshopping_count_List, shipment_count_List,shipmentsea_count_List;




    public static Boolean reload_page=false;

    @Override
    public void onResume () {
        super.onResume();
        Log.i("telnotor_debug", "onResume() reload_page :  " + reload_page);
        // reload_page is static, so another screen can set it to force a rebuild the next time
        // this one resumes. Tabs and key views are cleared before initDataAndView so the rebuild
        // starts from empty. Resetting the flag afterwards limits it to one rebuild per set.
        if (EbayItemPageActivity.reload_page){
            mTablayout.removeAllTabs();
            relativeLayout_key.removeAllViews();
            initDataAndView();
            getDataInfo();
            EbayItemPageActivity.reload_page=false;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // request code used when asking for the calendar permission
        if (requestCode == 5566) {
            // grantResults can be empty when the permission request is interrupted, hence the
            // length check before reading index 0.
            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                try {
                    // str_end_time must follow this pattern and is read in the device's default
                    // time zone. Any exception here, including a null or malformed value, skips
                    // the calendar event and both toasts.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d1 = sdf.parse(str_end_time);
                    long endTime = d1.getTime();
                    // title_encode is used as both the event title and its description.
                    CalendarReminderUtils.addCalendarEvent(this, title_encode, title_encode, endTime, 0);
                    Toast.makeText(this, getString(R.string.item_bell_ok),Toast.LENGTH_SHORT).show();

                    // The calendar event is added either way. The watchlist call runs only for a
                    // logged-in user.
                    if(checkLogin(false)){
                        getWatchlistDataInfo("");
                    }else{
                        Toast.makeText(this, getString(R.string.item_bell_no_login),Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                }
            }else{
                // A false rationale after a denial means the system will not ask again. Only then
                // does the user get the toast.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR)) {
                    Toast.makeText(this, getString(R.string.item_bell_no),Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Posts action=cancel for item_id under this page's id. On error_code "0" the page is rebuilt;
     * otherwise the server's error_msg is shown.
     */
    private void setCancelBidData(String item_id) {
        // This local dialog shadows the field, so each cancel call dismisses only its own dialog.
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, CANCEL_BID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response cancel :  " + response);
                BaseConfig.checkNeedLogin(EbayItemPageActivity.this, response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    // The code is compared as a string. getString also turns a numeric 0 into "0".
                    if (jobj.getString("error_code").equals("0")) {

                        initDataAndView();
                        mTablayout.removeAllTabs();
                        getDataInfo();
                    } else {
                        String error_msg = "";
                        error_msg = jobj.getString("error_msg");
                        Toast.makeText(EbayItemPageActivity.this, "" + error_msg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }

                // Dismiss sits after the try/catch, so it also runs when the response is not valid
                // JSON.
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "cancel");
                params.put("id", id);
                params.put("item_id", item_id);
                // Both requests send id and tokon alongside their action.
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + CANCEL_BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(EbayItemPageActivity.this);
        // The timeout is 30000 ms with one retry. Volley grows the timeout by timeout × 1.0 on
        // retry, so the second attempt waits 60000 ms. That makes about 90 s in the worst case
        // before onErrorResponse runs.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }


    private LinearLayout relativeLayout_key;
    private RelativeLayout relativeLayout;

    private RecyclerView.Adapter recyclerAdapter1;
    private RecyclerView.Adapter recyclerAdapter2;
    private GridLayoutManager mGridLayoutManager1, mGridLayoutManager2;
    private RecyclerView recyclerView1, recyclerView2;
    private List<String> like_title_List, like_price_List, like_img_List, like_id_List;
    private List<String> seller_title_List, seller_price_List, seller_img_List, seller_id_List;

    /**
     * Span count 1 with HORIZONTAL gives a single row that scrolls sideways. Nested scrolling is
     * off so the row does not take vertical scroll from its parent.
     */
    private void setRecyclerView1() {
        mGridLayoutManager1 = new GridLayoutManager(EbayItemPageActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(mGridLayoutManager1);
        recyclerAdapter1 = new EbayItemPageActivity.RecyclerViewAdapter(like_title_List, like_img_List, like_price_List,like_id_List);
        recyclerView1.setAdapter(recyclerAdapter1);
        recyclerView1.setNestedScrollingEnabled(false);
        // Both grid setups dismiss the shared progressDialog field and show relativeLayout.
        // Whichever finishes first reveals the layout, and the field must already be set.
        progressDialog.dismiss();
        relativeLayout.setVisibility(View.VISIBLE);
    }

    private void setRecyclerView2() {
        mGridLayoutManager2 = new GridLayoutManager(EbayItemPageActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView2.setLayoutManager(mGridLayoutManager2);
        recyclerAdapter2 = new EbayItemPageActivity.RecyclerViewAdapter(seller_title_List, seller_img_List, seller_price_List,seller_id_List);
        recyclerView2.setAdapter(recyclerAdapter2);
        recyclerView2.setNestedScrollingEnabled(false);
        progressDialog.dismiss();
        relativeLayout.setVisibility(View.VISIBLE);
    }


    private void setCategoryRecyclerView() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(EbayItemPageActivity.this);
        recyclerView_item_category.setLayoutManager(mLinearLayoutManager);
        // Titles and ids are parallel lists, so the same index pairs a title with its id.
        recyclerAdapter_item_category = new RecyclerViewAdapter_Category(category_title_List, category_id_List);
        recyclerView_item_category.setAdapter(recyclerAdapter_item_category);
    }


    /**
     * Copies the URLSpan's start, end and flags onto a new ClickableSpan over the same text. The
     * URLSpan itself is left in the builder.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Log.i("telnotor_debug", "urlSpan :  " + urlSpan.getURL());

                // A URL containing the bank transfer path opens AccountNewBankActivity and is not
                // passed on. Any other URL goes to ItemWebviewNoClickActivity as the "url" extra.
                if (urlSpan.getURL().contains("atm/esunbank/transfer.php")) {
                    Intent intent = new Intent(EbayItemPageActivity.this, AccountNewBankActivity.class);
                    EbayItemPageActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(EbayItemPageActivity.this, ItemWebviewNoClickActivity.class);
                    intent.putExtra("url", urlSpan.getURL());
                    EbayItemPageActivity.this.startActivity(intent);
                }
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }


    private CharSequence getClickableHtml(String html) {
        // Every href=" gets the domain put in front of whatever follows it. For example,
        // href="/atm/x.php" becomes href="<domain>/atm/x.php". The pattern has no regex
        // metacharacters, so replaceAll matches it literally.
        html = html.replaceAll("href=\"", "href=\"" + BaseConfig.getDomain());
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * The action selects both the POST "action" field and which count lists and adapters are
     * updated. An action matching no branch updates nothing. A key missing from the response
     * leaves that slot's previous value.
     */
    private void getCountData(final String action) {
        StringRequest request = new StringRequest(Request.Method.POST, INFO_COUNT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response count :  " + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    // List.set needs the slot to exist already. The yahoo, ebay, jpshopping and
                    // shipment lists must hold at least 8 entries, and shipmentsea_count_List at
                    // least 7. An IndexOutOfBoundsException is not caught by the JSONException
                    // handler.
                    if (action.equals("yahoojp")) {
                        if (jobj.has("watchlist")) {
                            yahoo_count_List.set(0, jobj.getString("watchlist"));
                        }
                        if (jobj.has("bidding")) {
                            yahoo_count_List.set(1, jobj.getString("bidding"));
                        }
                        if (jobj.has("woned")) {
                            yahoo_count_List.set(2, jobj.getString("woned"));
                        }
                        if (jobj.has("lose")) {
                            yahoo_count_List.set(3, jobj.getString("lose"));
                        }
                        if (jobj.has("compare")) {
                            yahoo_count_List.set(4, jobj.getString("compare"));
                        }
                        if (jobj.has("won_done")) {
                            // Slots 5 and 6 are not written by this response, so they keep
                            // whatever they held before.
                            yahoo_count_List.set(7, jobj.getString("won_done"));
                        }

                        if (jobj.has("favorite_category")) {
                            yahoo_count_List2.set(0, jobj.getString("favorite_category"));
                        }
                        if (jobj.has("favorite_keyword")) {
                            yahoo_count_List2.set(1, jobj.getString("favorite_keyword"));
                        }
                        if (jobj.has("favorite_seller")) {
                            yahoo_count_List2.set(2, jobj.getString("favorite_seller"));
                        }
                        if (jobj.has("blocklist_seller")) {
                            yahoo_count_List2.set(3, jobj.getString("blocklist_seller"));
                        }
                        // Both yahoo adapters are refreshed, because the response can touch either
                        // list.
                        recyclerAdapter5.notifyDataSetChanged();
                        recyclerAdapter6.notifyDataSetChanged();
                    } else if (action.equals("ebayus")) {
                        if (jobj.has("watchlist")) {
                            ebay_count_List.set(0, jobj.getString("watchlist"));
                        }
                        if (jobj.has("bidding")) {
                            ebay_count_List.set(1, jobj.getString("bidding"));
                        }
                        if (jobj.has("woned")) {
                            ebay_count_List.set(2, jobj.getString("woned"));
                        }
                        if (jobj.has("lose")) {
                            ebay_count_List.set(3, jobj.getString("lose"));
                        }
                        if (jobj.has("compare")) {
                            ebay_count_List.set(4, jobj.getString("compare"));
                        }

                        if (jobj.has("won_done")) {
                            ebay_count_List.set(7, jobj.getString("won_done"));
                        }

                        if (jobj.has("favorite_category")) {
                            ebay_count_List2.set(0, jobj.getString("favorite_category"));
                        }
                        if (jobj.has("favorite_keyword")) {
                            ebay_count_List2.set(1, jobj.getString("favorite_keyword"));
                        }
                        if (jobj.has("favorite_seller")) {
                            ebay_count_List2.set(2, jobj.getString("favorite_seller"));
                        }
                        if (jobj.has("blocklist_seller")) {
                            ebay_count_List2.set(3, jobj.getString("blocklist_seller"));
                        }
                        recyclerAdapter7.notifyDataSetChanged();
                        recyclerAdapter8.notifyDataSetChanged();
                    } else if (action.equals("jpshopping")) {
                        if (jobj.has("cartlist")) {
                            jpshopping_count_List.set(0, jobj.getString("cartlist"));
                        }
                        if (jobj.has("instate_order")) {
                            jpshopping_count_List.set(1, jobj.getString("instate_order"));
                        }
                        if (jobj.has("recheck_order")) {
                            jpshopping_count_List.set(2, jobj.getString("recheck_order"));
                        }
                        if (jobj.has("cancel_order")) {
                            jpshopping_count_List.set(3, jobj.getString("cancel_order"));
                        }

                        if (jobj.has("watchlist")) {
                            jpshopping_count_List.set(4, jobj.getString("watchlist"));
                        }
                        if (jobj.has("compare")) {
                            jpshopping_count_List.set(5, jobj.getString("compare"));
                        }

                        // Slot 6 of jpshopping_count_List is never written here.
                        if (jobj.has("end_order")) {
                            jpshopping_count_List.set(7, jobj.getString("end_order"));
                        }

                        recyclerAdapter9.notifyDataSetChanged();
                    } else if (action.equals("tw_rcv")) {
                        // Key names must match the server's spelling exactly, including tw_notfied
                        // and tw_vefifed.
                        if (jobj.has("tw_rcv")) {
                            shipment_count_List.set(0, jobj.getString("tw_rcv"));
                        }
                        if (jobj.has("tw_loc")) {
                            shipment_count_List.set(1, jobj.getString("tw_loc"));
                        }
                        if (jobj.has("tw_notfied")) {
                            shipment_count_List.set(2, jobj.getString("tw_notfied"));
                        }
                        if (jobj.has("tw_member")) {
                            shipment_count_List.set(3, jobj.getString("tw_member"));
                        }

                        if (jobj.has("tw_vefifed")) {
                            shipment_count_List.set(4, jobj.getString("tw_vefifed"));
                        }
                        if (jobj.has("tw_ezship")) {
                            shipment_count_List.set(5, jobj.getString("tw_ezship"));
                        }
                        if (jobj.has("tw_send")) {
                            shipment_count_List.set(6, jobj.getString("tw_send"));
                        }
                        if (jobj.has("tw_done")) {
                            shipment_count_List.set(7, jobj.getString("tw_done"));
                        }
                        recyclerAdapter11.notifyDataSetChanged();
                    }else if (action.equals("jp_rcv")) {
                        if (jobj.has("jp_rcv")) {
                            shipmentsea_count_List.set(0, jobj.getString("jp_rcv"));
                        }
                        if (jobj.has("jp_loc")) {
                            shipmentsea_count_List.set(1, jobj.getString("jp_loc"));
                        }
                        if (jobj.has("jp_notfied")) {
                            shipmentsea_count_List.set(2, jobj.getString("jp_notfied"));
                        }
                        if (jobj.has("jp_member")) {
                            shipmentsea_count_List.set(3, jobj.getString("jp_member"));
                        }

                        // The sea keys skip an ezship slot, so jp_send lands at 5 and jp_done at
                        // 6, one position earlier than the tw list.
                        if (jobj.has("jp_vefified")) {
                            shipmentsea_count_List.set(4, jobj.getString("jp_vefified"));
                        }

                        if (jobj.has("jp_send")) {
                            shipmentsea_count_List.set(5, jobj.getString("jp_send"));
                        }
                        if (jobj.has("jp_done")) {
                            shipmentsea_count_List.set(6, jobj.getString("jp_done"));
                        }
                        recyclerAdapter12.notifyDataSetChanged();
                    }
                } catch (JSONException e) {

                    Log.i("telnotor_debug", "JSONException : " + e);
                }


            }
        }, new Response.ErrorListener() {
            // Failures only log, so the counts shown stay at their previous values.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", action);
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + INFO_COUNT_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(EbayItemPageActivity.this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }
}
