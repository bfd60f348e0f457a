package tw.com.telnotor.ebay;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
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

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.SpinnerArrayAdapter;

public class EbayItemPageActivity extends AppCompatActivity {
    /**
     * Built once when the class loads, so a later domain change is not picked up. All three
     * request kinds post here and differ only by the action parameter.
     */
    private static String COST_URL = BaseConfig.getDomain() + "/app/ebay/ebay_shipping_fee_estimation.php";


    private LinearLayout linearLayout_event_list;
    private RecyclerView.Adapter recyclerAdapter_cost_event;
    private LinearLayoutManager mLayoutManager_cost_event;
    private List<String> all_event_key_List;
    private List<String> all_event_title_List;
    private List<String> all_event_link_List;
    private List<String> all_event_tag_List;
    private RecyclerView recyclerView_cost_event;


    private SpinnerArrayAdapter mSpinnerArrayAdapter ;
    private String item_id ;
    private String cost_price ;
    private String cost_transport_fee ;
    private String cost_transport_tw ;
    private String cost_tax ;
    private String cost_weight ;
    private String cost_payment ;


    private Boolean zeroCardUsed ;
    private Boolean afteeUsed ;
    private Double afteePriceLimitJP ;
    private int afteePriceLimitTW ;
    private Double price_cost ;
    private String id ;

    /**
     * Only "event_list" and "pay_method" have a response handler. Any other action still posts,
     * but its reply is only logged.
     */
    private void getCostBeforeInfo(final String action ){

        StringRequest eventRequest = new StringRequest( Request.Method.POST ,  COST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i( "telnotor_debug", "response fee_estimation:  "+ response );

                        if ( action.equals( "event_list" ) ){
                            parseCostActivityJson( response );
                        } else if ( action.equals( "pay_method" ) ){
                            parseCostPaymethodJson( response );
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged, so the event panel and the payment spinner
                        // keep whatever state they had.
                        Log.i( "telnotor_debug", "VolleyError :  "+ error );
                    }
                }
        ){   // POST parameters

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when the body is built, so item_id and id are read at send
                // time, not when the request is queued.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", action  );
                if ( action.equals( "pay_method" ) ) {
                    params.put("itemID", item_id  );
                }
                if ( checkLogin( false ) ){
                    params.put("id", id  );
                }
                params.put( "token", BaseConfig.getDate()  );
                if ( BaseConfig.TEST_MODE ) BaseConfig.getPostManData( COST_URL, params.toString()  );

                return params;
            }
        };


        RequestQueue requestQueue = Volley.newRequestQueue(EbayItemPageActivity.this);
        // Volley's defaults give one retry with backoff multiplier 1, so the first attempt waits
        // 30 s and the retry 60 s. The same POST may therefore reach the server twice.
        eventRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(eventRequest);

    }


    /**
     * Each level is read with getString and parsed again, so data, details and event_list may
     * arrive either as nested JSON or as JSON-encoded strings.
     */
    private void parseCostActivityJson( String response  ){
        try {
            JSONObject jsonObject1  = new JSONObject( response );
            JSONObject jsonObject2  = new JSONObject( jsonObject1.getString("data") );
            JSONObject jsonObject3  = new JSONObject( jsonObject2.getString("details") );
            JSONArray jsonArrEvent  = new JSONArray( jsonObject3.getString("event_list") );
            // The four lists are filled in step and must stay index-aligned. They are not cleared
            // here, so a second call appends duplicates.
            for (int i = 0; i < jsonArrEvent.length(); i++) {
                all_event_key_List.add( jsonArrEvent.getJSONObject(i).getString("eventKey" )  );
                all_event_link_List.add( jsonArrEvent.getJSONObject(i).getString("link" )  );
                all_event_tag_List.add( jsonArrEvent.getJSONObject(i).getString("eventTag" )  );
                all_event_title_List.add( jsonArrEvent.getJSONObject(i).getString("title" )  );
            }

            if ( all_event_key_List.size() > 0 ){ // 有活動
                linearLayout_event_list.setVisibility( View.VISIBLE );
                mLayoutManager_cost_event = new LinearLayoutManager(this);
                recyclerView_cost_event.setLayoutManager( mLayoutManager_cost_event );
                recyclerAdapter_cost_event = new RecyclerViewAdapter_cost_event();
                recyclerView_cost_event.setAdapter( recyclerAdapter_cost_event );
            } else {// 沒活動
                linearLayout_event_list.setVisibility( View.GONE );
            }


        } catch ( JSONException e){
            // A missing field hides the panel, but entries added before the failure stay in the
            // lists.
            linearLayout_event_list.setVisibility( View.GONE );
            Log.i( "telnotor_debug", "JSONException :  "+ e );
        }

    }




    /**
     * Spinner position 1 is gated by the aftee flags and price limit, position 2 by zeroCardUsed.
     * Items are only disabled here, never re-enabled.
     */
    private void parseCostPaymethodJson( String response  ){
        try {
            JSONObject jsonObject1  = new JSONObject( response );
            JSONObject jsonObject2  = new JSONObject( jsonObject1.getString("data") );
            JSONObject jsonObject3  = new JSONObject( jsonObject2.getString("details") );
            zeroCardUsed = jsonObject3.getBoolean("zeroCardUsed" );

            // Any one of the three flags being "false" disables aftee, and getString also turns a
            // JSON boolean into "false". If none is "false", afteeUsed keeps its previous value.
            if  ( jsonObject3.getString("afteeCategoryUsed").equals("false") ||
                    jsonObject3.getString("afteeTitleUsed").equals("false" )  ||
                    jsonObject3.getString("afteeMmsBlockUsed").equals("false" )
                    )  {
                afteeUsed = false ;
            }


            // Every field is read before any item is disabled, so one missing key leaves the
            // spinner untouched even though zeroCardUsed was already set.
            afteePriceLimitJP = jsonObject3.getDouble("afteePriceLimitUS" );
            afteePriceLimitTW = jsonObject3.getInt("afteePriceLimit" );

            Log.i( "telnotor_debug", "afteePriceLimitJP :" + afteePriceLimitJP );

            if ( afteeUsed == false  ){
                mSpinnerArrayAdapter.setItemPositionIsDisable( 1 ,true );
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }

            if ( zeroCardUsed == false ){
                mSpinnerArrayAdapter.setItemPositionIsDisable( 2 ,true );
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }


            // Strictly greater: with a limit of 500.0, a price of 500.0 stays selectable and
            // 500.01 does not.
            if ( price_cost > afteePriceLimitJP )  {
                mSpinnerArrayAdapter.setItemPositionIsDisable( 1 ,true );
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }


        } catch ( JSONException e){
            Log.i( "telnotor_debug", "JSONException :  "+ e );
        }

    }




    private void getCostInfo( ){

        final TelnotorDialog dialog = new TelnotorDialog(EbayItemPageActivity.this);
        dialog.show();
        StringRequest eventRequest = new StringRequest( Request.Method.POST ,  COST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i( "telnotor_debug", "response cost:  "+ response );
                        // Parsing runs before dismiss so the dialog stays up during the UI update.
                        // The error path dismisses too, so the dialog closes on network failure as
                        // well.
                        parseCostJson( response );
                        dialog.dismiss();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i( "telnotor_debug", "VolleyError :  "+ error );
                        dialog.dismiss();
                    }
                }
        ){   // POST parameters

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "estimation"  );
                params.put("itemID", item_id  );
                params.put("wonPrice", cost_price  );
                params.put("wonTax", cost_tax  );
                params.put("localWayFeeUS", cost_transport_fee  );
                params.put("localWay", cost_transport_tw  );
                params.put("weight", cost_weight  );
                params.put("payment", cost_payment  );
                params.put( "token", BaseConfig.getDate()  );
                // The id is added only when checkLogin(false) is true; otherwise the estimate is
                // requested without it.
                if ( checkLogin( false ) ){
                    params.put("id", id  );
                }
                if ( BaseConfig.TEST_MODE ) BaseConfig.getPostManData( COST_URL, params.toString()  );

                return params;
            }
        };


        RequestQueue requestQueue = Volley.newRequestQueue(EbayItemPageActivity.this);
        eventRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(eventRequest);

    }







}
