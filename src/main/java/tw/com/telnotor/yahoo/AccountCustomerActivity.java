/*
 * Shows the signed-in user's customer-service conversation, lets them send a new message, and lets
 * them rate replies with one to five stars. onCreate reads the stored ID. When the ID is present,
 * getDataInfo posts a "list" request for page 1, and parseCustomerJson appends each message's
 * fields to seven parallel lists. It then builds the RecyclerView through setRecyclerView (page 1)
 * or refreshes it through addRecyclerView (later pages). Scrolling up to the first row raises page
 * and fetches again. A successful send in sendMsgToTelnotor clears the lists and restarts from
 * page 1. Volley delivers every response on the main thread, so the lists, page and loading flags
 * are only changed there.
 */
package tw.com.telnotor.yahoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemImageActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * All state lives in fields shared by the network callbacks, the scroll listener and the adapter.
 * The adapter holds no copy of the data and reads the activity's lists on every bind.
 */
public class AccountCustomerActivity extends AppCompatActivity {

    private static final String TAG = "telnotor_debug";

    private TextView back;

    /**
     * Name of the SharedPreferences file and the key inside it. A stored value under this key is
     * what checkLogin treats as being signed in.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * Cached copy of the stored ID, sent as "id" with every request. initView and
     * sendMsgToTelnotor both reload it from preferences.
     */
    private String telnotor_id;

    private EditText customer_input;

    /**
     * Built once when the class loads. CUSTOMER_URL receives both new messages ("insert") and
     * ratings ("reply_mms"), while MSG_URL serves the paged "list" request.
     */
    private static String CUSTOMER_URL = BaseConfig.getDomain() + "/app/config/mymsg.php";
    private static String MSG_URL = BaseConfig.getDomain() +  "/app/config/msg.php";

    /**
     * Parallel lists: index i of every list describes the same message, in the order the pages
     * arrived. They must stay the same length, because the adapter sizes itself from time_Info and
     * indexes all the others by the same position.
     */
    private List<String> time_Info;
    private List<String> msg_Info;
    private List<String> from_Info;
    private List<String> unread_Info;
    private List<String> evaluation_Info;
    private List<String> evaluation_true_Info;
    private List<String> msg_id_Info;

    /**
     * Page number sent with the list request.
     */
    private int page = 1;
    /**
     * True while a scroll to the top may start another page request. It starts true so the first
     * upward scroll can load page 2.
     */
    private boolean loading = true;
    /**
     * Set when a page comes back empty or the server reports an error, and cleared only after a
     * message is sent.
     */
    private boolean loadingEnd = false;
    private int pastVisiblesItems;

    private RecyclerView recyclerView;
    /**
     * Stays null until the first non-empty page reaches setRecyclerView. After each successful
     * send it is replaced by a new adapter.
     */
    private RecyclerView.Adapter recyclerAdapter;
    private LinearLayoutManager mLayoutManager;

    private AppCompatButton btn_send;

    //loading
    private TelnotorDialog progressDialog;
    /**
     * progressDialog belongs to list loads and is recreated by every getDataInfo call.
     * progressDialogSend belongs to message sends.
     */
    private TelnotorDialog progressDialogSend;


    /**
     * initView must run before getDataInfo because the request's getParams reads telnotor_id.
     * initData must run before it because parseCustomerJson appends to the lists it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_customer);
        // In test mode only, HTTPSTrustManager.allowAllSSL is applied here, before any request is
        // queued.
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        initView();
        initData();
        if(checkLogin()){
            //get ID data
            getDataInfo();
        }

    }

    /**
     * Loads the stored ID, then wires the send button and the back label.
     */
    private void initView() {
        SharedPreferences pref = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        telnotor_id = pref.getString(TELNOTOR_ID, null);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        btn_send = (AppCompatButton) findViewById(R.id.btn_send);
        customer_input = (EditText) findViewById(R.id.customer_input);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //點擊按鈕後隱藏鍵盤
                if (getCurrentFocus() != null){
                    // Hides the soft keyboard before validating, so it is dismissed even when the
                    // send is rejected.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                if(checkLogin()) {
                    // The trimmed check is what rejects blank input. For example, "   " has length
                    // 3 but trims to "", so the hint toast is shown and nothing is sent.
                    if (customer_input.getText().toString().length() > 0 && !("".equals(customer_input.getText().toString().trim()))) {
                        sendMsgToTelnotor();
                    } else {
                        Toast.makeText(AccountCustomerActivity.this, getResources().getString(R.string.customer_service_hint1), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Creates fresh empty lists. It runs at start-up and again after a successful send, right
     * after clearData. The adapter reads the fields each time it binds, so it sees the new lists.
     */
    private void initData(){
        time_Info = new ArrayList<>();

        msg_Info = new ArrayList<>();

        from_Info = new ArrayList<>();

        unread_Info = new ArrayList<>();

        evaluation_Info = new ArrayList<>();
        evaluation_true_Info = new ArrayList<>();

        msg_id_Info = new ArrayList<>();
    }

    /**
     * Runs only when there is data. That also means recyclerAdapter has already been created,
     * since any non-empty page goes through setRecyclerView first.
     */
    private void clearData(){
        if(time_Info != null && time_Info.size() > 0){
            // The count is taken before clearing because notifyItemRangeRemoved needs the old
            // size. With 25 messages, rows 0 to 24 are reported removed.
            int size = time_Info.size();

            time_Info.clear();
            msg_Info.clear();
            from_Info.clear();
            unread_Info.clear();
            evaluation_Info.clear();
            evaluation_true_Info.clear();
            msg_id_Info.clear();

            recyclerAdapter.notifyItemRangeRemoved(0, size);
        }


    }

    /**
     * Posts the typed text as an "insert" action and shows progressDialogSend. A response is
     * handled by parseSendMsgJson, which dismisses the dialog in every branch. A network error
     * shows a toast and dismisses the dialog here.
     */
    private void sendMsgToTelnotor() {
        progressDialogSend = new TelnotorDialog(this);
        progressDialogSend.setMessage(getResources().getString(R.string.sending));
        progressDialogSend.show();

        SharedPreferences pref = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        // Reloads the ID so the request uses whatever is currently stored.
        telnotor_id = pref.getString(TELNOTOR_ID, null);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CUSTOMER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response :  " + response);
                // The raw response goes to BaseConfig.checkNeedLogin before it is parsed, and
                // parsing then continues.
                BaseConfig.checkNeedLogin(AccountCustomerActivity.this, response);
                parseSendMsgJson(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(AccountCustomerActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                progressDialogSend.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to URL
                Map<String, String> params = new HashMap<>();

                params.put("action", "insert");
                params.put("id", telnotor_id);
                // Volley calls getParams when it builds the request body, so the message is
                // whatever the input holds at that moment.
                params.put("msg", customer_input.getText().toString());
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + CUSTOMER_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }

        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // Each attempt gets a 30000 ms timeout, using Volley's default retry count and backoff
        // multiplier. The other two requests in this class use the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    /**
     * Posts a rating for one reply. rate is "1" to "5", and position is the index into the
     * parallel lists, not the adapter position. The star views belong to the row that was tapped.
     * Only error_code "0" changes anything: the rating is stored and the stars are recoloured. Any
     * other code just closes the dialog, and a network error closes it without a toast.
     */
    private void sendRateToTelnotor(final String rate, final String msg_id, final int position, final ImageView star_imv1, final ImageView star_imv2, final ImageView star_imv3, final ImageView star_imv4, final ImageView star_imv5) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CUSTOMER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response Rate :  " + response);
                BaseConfig.checkNeedLogin(AccountCustomerActivity.this, response);
                try {
                    JSONObject peopleObject = new JSONObject(response);

                    String error_code = peopleObject.getString("error_code");

                    if (error_code.equals("0")) {
                        // Stores the rating so that a later rebind of this row draws the same
                        // stars.
                        evaluation_Info.set(position, rate);

                        // Stars up to the rating turn yellow and the rest gray. For example, "3"
                        // gives stars 1 to 3 yellow and 4 to 5 gray, and any value other than "1"
                        // to "5" leaves all five gray.
                        if (rate.equals("5")){
                            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv5.setBackgroundResource(R.drawable.svg_star_yellow);
                        }else{
                            if (rate.equals("4")){
                                star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                                star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                                star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                                star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                            }else{
                                if (rate.equals("3")){
                                    star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                    star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                                }else{
                                    if (rate.equals("2")){
                                        star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                        star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                                        star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                                        star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                        star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                                    }else{
                                        if (rate.equals("1")){
                                            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                            star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                                            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                                            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                                        }else{
                                            star_imv1.setBackgroundResource(R.drawable.svg_star_gray);
                                            star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                                            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                                            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                                        }
                                    }
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    Log.i(TAG, "JSONException :  " + e);
                    Toast.makeText(AccountCustomerActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                }
                // Reached both after a parsed response and after a JSON failure, so the dialog
                // closes in either case.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to URL
                Map<String, String> params = new HashMap<>();

                params.put("action", "reply_mms");
                params.put("msg_id", msg_id);
                params.put("id", telnotor_id);
                params.put("evaluation", rate);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + CUSTOMER_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }

        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Only checks that the ID key has a value. When it is missing, a login toast is shown and
     * false is returned, which stops both the initial load and sending.
     */
    private Boolean checkLogin(){
        SharedPreferences pref = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        if(pref.getString(TELNOTOR_ID, null) != null){
            return true;
        }else {
            Toast.makeText(this, getString(R.string.item_login),Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Requests the conversation page held in page and passes the reply to parseCustomerJson. Each
     * call replaces progressDialog with a new dialog.
     */
    private void getDataInfo() {
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MSG_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response :  " + response);
                // The list response goes through checkNeedLoginNewJson, while the send and rate
                // responses use checkNeedLogin.
                BaseConfig.checkNeedLoginNewJson(AccountCustomerActivity.this, response);
                parseCustomerJson(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(AccountCustomerActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                // A failed older page is asked for again on the next scroll to the top.
                if (page > 1) {
                    page--;
                    loading = true;
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to URL
                Map<String, String> params = new HashMap<>();

                params.put("action", "list");
                params.put("id", telnotor_id);
                // page starts at 1, increases through the scroll listener, steps back after a
                // failed request, and returns to 1 after a message is sent.
                params.put("page", "" + page);
                params.put("token", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + MSG_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }

        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Refreshes the list after an older page has been appended. notifyDataSetChanged rebinds every
     * row; because rows are drawn in reverse, the new items, which sit at the end of the lists,
     * appear at the top.
     */
    private void addRecyclerView(){
        recyclerAdapter.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With pages of equal size this lands on the row that was at the top before the
                // load. For example, 20 messages per page with page 3 gives 60 / 3 = 20; rows 0 to
                // 19 are the new page, so row 20 is the previous top row.
                recyclerView.scrollToPosition(time_Info.size() / page);
                progressDialog.dismiss();
                // loading is restored only after the 500 ms delay, so upward scrolls during the
                // jump cannot start another request.
                loading = true;
            }
        }, 500);
    }
    /**
     * Used for page 1, both at start-up and after each successful send, so the layout manager and
     * adapter are created anew each time.
     */
    private void setRecyclerView(){
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The last row is list index 0 under the reversed binding. After 200 ms the list
                // scrolls there and the load dialog closes.
                recyclerView.scrollToPosition(time_Info.size() - 1);
                progressDialog.dismiss();
            }
        }, 200);
        // Removing old listeners first keeps repeated calls (one per sent message) from stacking
        // several listeners that would each raise page.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A negative dy means the content moved toward its start, that is, the user is
                // scrolling up.
                if(dy < 0){
                    //scrolling up: load the next page when the top is reached
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // The loading flag is cleared before the request and restored in
                    // addRecyclerView, after a failed request or a sent message. An empty page
                    // sets loadingEnd, which stops further requests until a message is sent.
                    if (loading && pastVisiblesItems == 0  && !loadingEnd) {
                            loading = false;
                            Log.i(TAG, "TOP Item Wow !");
                            // page is raised before the request so that getParams sends the new
                            // number.
                            page++;
                            getDataInfo();
                    }
                }
            }
        });
    }
    /**
     * Binds rows straight from the activity's parallel lists. Row p shows list index size - 1 - p,
     * so the lists are drawn in reverse.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        public RecyclerViewAdapter() {
        }

        /**
         * One inflated layout holds both the reply side (with its rating bar) and the customer
         * side. Binding shows one side and hides the other.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout telnotor_message_layout;

            public TextView telnotor_time;
            public TextView customer_message;
            public TextView customer_time;
            public ImageView telnotor;
            public ImageView customer;

            public RelativeLayout relativeLayout_rate;
            public ImageView star_imv1;
            public ImageView star_imv2;
            public ImageView star_imv3;
            public ImageView star_imv4;
            public ImageView star_imv5;
            public TextView rate_tv;

            public ViewHolder(View view) {
                super(view);
                telnotor_message_layout = (LinearLayout) view.findViewById(R.id.telnotor_message_layout);
                telnotor_time = (TextView) view.findViewById(R.id.telnotor_time);
                customer_message = (TextView) view.findViewById(R.id.customer_message);
                customer_time = (TextView) view.findViewById(R.id.customer_time);
                telnotor = (ImageView) view.findViewById(R.id.telnotor);
                customer = (ImageView) view.findViewById(R.id.customer);
                relativeLayout_rate = (RelativeLayout) view.findViewById(R.id.relativeLayout_rate);
                star_imv1 = (ImageView) view.findViewById(R.id.star_imv1);
                star_imv2 = (ImageView) view.findViewById(R.id.star_imv2);
                star_imv3 = (ImageView) view.findViewById(R.id.star_imv3);
                star_imv4 = (ImageView) view.findViewById(R.id.star_imv4);
                star_imv5 = (ImageView) view.findViewById(R.id.star_imv5);
                rate_tv = (TextView) view.findViewById(R.id.rate_tv);

            }
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_data_info2, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Everything starts hidden so that nothing from an earlier binding of this holder
            // stays visible.
            holder.customer_message.setVisibility(View.GONE);
            holder.customer_time.setVisibility(View.GONE);
            holder.customer.setVisibility(View.GONE);
            holder.telnotor_message_layout.setVisibility(View.GONE);
            holder.telnotor_time.setVisibility(View.GONE);
            holder.telnotor.setVisibility(View.GONE);
            holder.relativeLayout_rate.setVisibility(View.GONE);

            //items are shown in reverse list order

            //telnotor msg

            if(from_Info.get(from_Info.size() - 1 - position).equals("0")) {
                holder.customer.setVisibility(View.INVISIBLE);
                holder.telnotor_message_layout.setVisibility(View.VISIBLE);
                holder.telnotor_time.setVisibility(View.VISIBLE);
                holder.telnotor.setVisibility(View.VISIBLE);

                //rate action
                holder.star_imv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(evaluation_true_Info.get(evaluation_true_Info.size() - 1 - position).equals("true")) {
                            sendRateToTelnotor("1", msg_id_Info.get(msg_id_Info.size() - 1 - position), msg_id_Info.size() - 1 - position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                        }
                    }
                });
                holder.star_imv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(evaluation_true_Info.get(evaluation_true_Info.size() - 1 - position).equals("true")) {
                            sendRateToTelnotor("2", msg_id_Info.get(msg_id_Info.size() - 1 - position), msg_id_Info.size() - 1 - position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                        }
                    }
                });
                holder.star_imv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(evaluation_true_Info.get(evaluation_true_Info.size() - 1 - position).equals("true")) {
                            sendRateToTelnotor("3", msg_id_Info.get(msg_id_Info.size() - 1 - position), msg_id_Info.size() - 1 - position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                        }
                    }
                });
                holder.star_imv4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(evaluation_true_Info.get(evaluation_true_Info.size() - 1 - position).equals("true")) {
                            sendRateToTelnotor("4", msg_id_Info.get(msg_id_Info.size() - 1 - position), msg_id_Info.size() - 1 - position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                        }
                    }
                });
                holder.star_imv5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(evaluation_true_Info.get(evaluation_true_Info.size() - 1 - position).equals("true")) {
                            sendRateToTelnotor("5", msg_id_Info.get(msg_id_Info.size() - 1 - position), msg_id_Info.size() - 1 - position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                        }
                    }
                });

                // When rating is allowed, the bar always shows and the stars reflect the stored
                // evaluation, with all five gray for any value outside "1" to "5".
                if(evaluation_true_Info.get(evaluation_true_Info.size() - 1 - position).equals("true")) {
                    holder.relativeLayout_rate.setVisibility(View.VISIBLE);

                    if (evaluation_Info.get(evaluation_Info.size() - 1 - position).equals("5")) {
                        holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                        holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                        holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                        holder.star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                        holder.star_imv5.setBackgroundResource(R.drawable.svg_star_yellow);
                    } else {
                        if (evaluation_Info.get(evaluation_Info.size() - 1 - position).equals("4")) {
                            holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                            holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                            holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                            holder.star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                            holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                        } else {
                            if (evaluation_Info.get(evaluation_Info.size() - 1 - position).equals("3")) {
                                holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                                holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                                holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                            } else {
                                if (evaluation_Info.get(evaluation_Info.size() - 1 - position).equals("2")) {
                                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                                } else {
                                    if (evaluation_Info.get(evaluation_Info.size() - 1 - position).equals("1")) {
                                        holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                        holder.star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                                        holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                                        holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                        holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                                    } else {
                                        holder.star_imv1.setBackgroundResource(R.drawable.svg_star_gray);
                                        holder.star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                                        holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                                        holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                        holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                                    }
                                }
                            }
                        }
                    }
                }else{
                    // When rating is not allowed, the bar shows with the message_rating2 text and
                    // the stored stars. It is hidden again at the final else when no rating from
                    // "1" to "5" is stored.
                    holder.relativeLayout_rate.setVisibility(View.VISIBLE);
                    holder.rate_tv.setText(getString(R.string.message_rating2));

                    if (evaluation_Info.get(evaluation_Info.size() - 1 - position).equals("5")) {
                        holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                        holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                        holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                        holder.star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                        holder.star_imv5.setBackgroundResource(R.drawable.svg_star_yellow);
                    } else {
                        if (evaluation_Info.get(evaluation_Info.size() - 1 - position).equals("4")) {
                            holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                            holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                            holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                            holder.star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                            holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                        } else {
                            if (evaluation_Info.get(evaluation_Info.size() - 1 - position).equals("3")) {
                                holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                                holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                                holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                            } else {
                                if (evaluation_Info.get(evaluation_Info.size() - 1 - position).equals("2")) {
                                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                                } else {
                                    if (evaluation_Info.get(evaluation_Info.size() - 1 - position).equals("1")) {
                                        holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                        holder.star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                                        holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                                        holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                        holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                                    } else {
                                        holder.relativeLayout_rate.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }

                holder.telnotor_time.setText(time_Info.get(time_Info.size() - 1 - position));
                try {
                    // A message is a JSON array of parts, each with "type" and "content". Old
                    // child views are removed first, because otherwise every rebind would add the
                    // parts again.
                    JSONArray jsonArray = new JSONArray(msg_Info.get(msg_Info.size() - 1 - position));
                    holder.telnotor_message_layout.removeAllViews();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsObj = jsonArray.getJSONObject(i);
                        if(jsObj.getString("type").equals("text")){
                            TextView textView = new TextView(AccountCustomerActivity.this);
                            // Tabs are dropped, newlines become <br>, and href values that begin
                            // with "/" get an absolute site prefix, so relative links in the HTML
                            // become full links.
                            textView.setText(Html.fromHtml(jsObj.getString("content").replaceAll("\t", "").replaceAll("\n", "<br>").replaceAll("href=\\\"/", "href=\\\"http://www.shop.example/")));
                            textView.setTextColor(getResources().getColor(R.color.text_color));
                            textView.setLetterSpacing((float) 0.03);
                            // Adds 3dp of extra line spacing, converted to pixels for this screen,
                            // and keeps the spacing multiplier at 1.
                            textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics()),1);
                            textView.setTextIsSelectable(true);
                            // Auto-linking plus LinkMovementMethod makes web and email links
                            // tappable, and the text also stays selectable.
                            textView.setAutoLinkMask(Linkify.WEB_URLS|Linkify.EMAIL_ADDRESSES);
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                            holder.telnotor_message_layout.addView(textView);

                        }else{
                            if(jsObj.getString("type").equals("image")){
                                ImageView imageView = new ImageView(AccountCustomerActivity.this);
                                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));

                                final String url = jsObj.getString("content").contains("http://") ? jsObj.getString("content").replace("http://", "https://") : jsObj.getString("content").contains("https://") ? jsObj.getString("content") :  "https://" + jsObj.getString("content");

                                //點擊圖片大圖顯示
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Intent intent = new Intent(AccountCustomerActivity.this, ItemImageActivity.class);
                                        ArrayList<String> img_array = new ArrayList<>();
                                        img_array.add(url);
                                        intent.putStringArrayListExtra("image_array",img_array);
                                        startActivity(intent);
                                    }
                                });
                                // Any URL containing "gif" anywhere is loaded as an animated GIF
                                // with a cross-fade. All other URLs are loaded scaled with
                                // fitCenter.
                                if(url.contains("gif")){
                                    Log.i(TAG, "gif url: " + url);
                                    Glide.with(AccountCustomerActivity.this)
                                            .load(url)
                                            .asGif()
                                            .crossFade()
                                            .into(imageView);
                                }else{
                                    Log.i(TAG, "image url: " + url);
                                    Glide.with(AccountCustomerActivity.this)
                                            .load(url)
                                            .fitCenter()
                                            .into(imageView);
                                }
                                holder.telnotor_message_layout.addView(imageView);

                            }
                        }
                    }
                } catch (Exception e) {
                    // A malformed part stops the loop. Parts already added stay in the layout, and
                    // the rest of the message is not shown.
                    Log.i(TAG, "msgInfo " + "Exception: " + e);
                }

            }else{
                // Customer messages show only "text" parts. Each one overwrites customer_message,
                // so when several are present the last one is shown. The HTML is not rewritten the
                // way reply text is.
                holder.telnotor.setVisibility(View.INVISIBLE);
                holder.customer_message.setVisibility(View.VISIBLE);
                holder.customer_time.setVisibility(View.VISIBLE);
                holder.customer.setVisibility(View.VISIBLE);

                holder.customer_time.setText(time_Info.get(time_Info.size() - 1 - position));
                try {
                    JSONArray jsonArray = new JSONArray(msg_Info.get(msg_Info.size() - 1 - position));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsObj = jsonArray.getJSONObject(i);
                        if(jsObj.getString("type").equals("text")){
                            holder.customer_message.setText(Html.fromHtml(jsObj.getString("content")));
                            holder.customer_message.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "msgInfo " + "Exception: " + e);
                }
            }
      }

        @Override
        public int getItemCount() {
            // The count comes from time_Info, so the other lists must be at least this long.
            return time_Info.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position is its own view type, so a holder is only ever reused for the same
            // position.
            return position;
        }
    }

    /**
     * On error_code "0" the conversation is rebuilt from page 1. Code "300" shows the
     * mulit_account string, and any other code shows the server's error_msg. A response that
     * cannot be parsed shows a generic error toast.
     */
    private void parseSendMsgJson(String response) {
        try {
            JSONObject peopleObject = new JSONObject(response);
            Log.i(TAG, "error_code :  " + peopleObject.getString("error_code"));
            String error_code = peopleObject.getString("error_code");

            // Order matters here. clearData must notify the old adapter before initData replaces
            // the lists, and page must be 1 and loadingEnd false before getDataInfo, whose
            // getParams reads page.
            if (error_code.equals("0")) {
                //clear data
                clearData();
                //new data
                initData();
                page = 1;
                loading = true;
                loadingEnd = false;
                //get ID data
                getDataInfo();

                //清除输入框
                customer_input.getText().clear();

                progressDialogSend.dismiss();
            }else{
                if (error_code.equals("300")){
                    Toast.makeText(this, getResources().getString(R.string.mulit_account), Toast.LENGTH_LONG).show();
                    progressDialogSend.dismiss();
                }else{
                    Toast.makeText(this, peopleObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                    progressDialogSend.dismiss();
                }
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
            progressDialogSend.dismiss();
        }
    }

    /**
     * Expects "data" to hold a JSON string whose "details" entry is an array string. Each element
     * must have time, msg, from, unread, evaluation, evaluation_true and msg_id, and a missing key
     * throws into the catch below. Every element is appended to all seven lists together.
     */
    private void parseCustomerJson(String response) {
        try {
            JSONObject peopleObject = new JSONObject(response);

            if (peopleObject.has("data")) {
                JSONObject jsonObject = new JSONObject(peopleObject.getString("data"));
                JSONArray jsonArray = new JSONArray(jsonObject.getString("details"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    time_Info.add(jsonArray.getJSONObject(i).getString("time"));
                    //strip the greeting style header from the message
                    if(jsonArray.getJSONObject(i).getString("msg").contains("<style>\t\t#mymsg_greeting li{padding-left:20px;}\t</style>\t<div id=\"mymsg_greeting\">\t\t<div>")){
                        String temp_String = jsonArray.getJSONObject(i).getString("msg");
                        String temp_String1 = temp_String.replace("<style>\t\t#mymsg_greeting li{padding-left:20px;}\t</style>\t<div id=\"mymsg_greeting\">\t\t<div>", "");
                        msg_Info.add(temp_String1);
                    }else{
                        if(jsonArray.getJSONObject(i).getString("msg").contains("<style>        #mymsg_greeting li{padding-left:20px;}    </style>    <div id=\"mymsg_greeting\">")){
                            String temp_String = jsonArray.getJSONObject(i).getString("msg");
                            String temp_String1 = temp_String.replace("<style>        #mymsg_greeting li{padding-left:20px;}    </style>    <div id=\"mymsg_greeting\">", "");
                            msg_Info.add(temp_String1);
                        }else{
                            if(jsonArray.getJSONObject(i).getString("msg").contains("\\t<style>\\t\\t#mymsg_greeting li{padding-left:20px;}\\t<\\/style>\\t<div id=\\\"mymsg_greeting\\\">\\t\\t<div>")){
                                String temp_String = jsonArray.getJSONObject(i).getString("msg");
                                String temp_String1 = temp_String.replace("\\t<style>\\t\\t#mymsg_greeting li{padding-left:20px;}\\t<\\/style>\\t<div id=\\\"mymsg_greeting\\\">\\t\\t<div>", "");
                                msg_Info.add(temp_String1);
                            }else{
                                msg_Info.add(jsonArray.getJSONObject(i).getString("msg"));
                            }
                        }
                    }

                    from_Info.add(jsonArray.getJSONObject(i).getString("from"));
                    unread_Info.add(jsonArray.getJSONObject(i).getString("unread"));
                    evaluation_Info.add(jsonArray.getJSONObject(i).getString("evaluation"));
                    evaluation_true_Info.add(jsonArray.getJSONObject(i).getString("evaluation_true"));
                    msg_id_Info.add(jsonArray.getJSONObject(i).getString("msg_id"));

                }

                // A non-empty page rebuilds the view on page 1 or refreshes it on later pages. An
                // empty page sets loadingEnd, and an empty first page creates no adapter at all.
                if(jsonArray.length() > 0) {
                    if(page > 1){
                        addRecyclerView();
                    }else {
                        setRecyclerView();
                    }
                }else{
                    loadingEnd = true;
                }
            }
            // An "error" object is checked separately from "data". Its message is shown and
            // further page loads stop.
            if (peopleObject.has("error")) {
                JSONObject jsonObject1 = new JSONObject(peopleObject.getString("error"));
                Toast.makeText(this, jsonObject1.getString("message"), Toast.LENGTH_LONG).show();
                loadingEnd = true;
            }
            // Closes the load dialog on every parsed response, including an empty or error page.
            // The delayed runnables in setRecyclerView and addRecyclerView may dismiss it again.
            progressDialog.dismiss();

        }catch (JSONException e){
            Log.i(TAG, "JSONException :  " + e);
            progressDialog.dismiss();
        }
    }
}
