/*
 * Shows the member's message conversation as a scrolling chat. From that list the member can send
 * messages, quote a row as a reply, rate rows and answer confirm requests. Every server call is a
 * Volley form POST, and load and paging responses go through parseCustomerJson, which appends one
 * entry per message to parallel lists that the adapter reads in reverse. Scrolling up to the first
 * row asks for another page keyed on the last appended datetime. Tapping a quoted message pages
 * the same way until the quoted row is loaded. A successful send or confirm empties the lists and
 * reloads the whole conversation, which rebuilds the adapter through setRecyclerView.
 */
package tw.com.telnotor.yahoo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemImageCustomerActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * Keeps all screen state in its own fields. The inner adapter, the click handlers and every
 * response callback read and write these fields directly, so each change to the lists has to be
 * followed by an adapter notification or by a new adapter.
 */
public class AccountMessageActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    /**
     * Both endpoints are built once, when the class loads, from BaseConfig.getDomain(). MY_MSG_URL
     * serves the first load, paging, sending and rating, told apart by the action parameter.
     * CONFIRM_MSG_URL is used only by sendConfirmToTelnotor.
     */
    private static String MY_MSG_URL = BaseConfig.getDomain() + "/app/config/rev2/my_message.php";
    private static String CONFIRM_MSG_URL = BaseConfig.getDomain() + "/app/config/rev2/message_reply.php";

    /**
     * Name of the shared-preferences file and the key holding the logged-in member ID. checkLogin,
     * initView and both send methods read the ID from here.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";

    /**
     * Member ID sent as the id parameter of every request. initView reads it once, and
     * sendMsgToTelnotor and sendConfirmToTelnotor read it again just before posting, so those two
     * use whatever ID is stored at that moment.
     */
    private String telnotor_id;

    /**
     * Parallel lists with one entry per message, all kept the same length: parseCustomerJson adds
     * exactly one value to each list per message and uses an empty string where an optional field
     * is missing. Index 0 is the first entry appended. The adapter shows index size-1-position, so
     * entries appended later sit higher on screen.
     */
    private List<String> send_list;
    private List<String> message_list;
    private List<String> isReply_list;
    private List<String> datetime_list;
    private List<String> replyMsgID_list;
    private List<String> replyMsg_list;
    private List<String> messageID_list;
    private List<String> reply_list;
    private List<String> unread_list;
    private List<String> evaluate_list;
    private List<String> solved_list;
    /**
     * Formatted day label per row, compared with lastIndexOf in onBindViewHolder to decide which
     * row shows the date header.
     */
    private List<String> showDate_list;
    /**
     * Holds "1" when the row displayed directly above this one was sent with "A", else "0". The
     * value is worked out during parsing and read by the avatar rule.
     */
    private List<String> showLogo_list;

    /**
     * progressDialog covers loading and paging and is replaced on every getDataInfo or
     * getMoreDataInfo call. progressDialogSend covers send and confirm requests and is dismissed
     * by parseSendMsgJson or by their error handlers.
     */
    private TelnotorDialog progressDialog;
    private TelnotorDialog progressDialogSend;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter recyclerAdapter;
    private LinearLayoutManager mLayoutManager;

    private EditText customer_input;
    private RelativeLayout btn_send;
    private TextView back;

    /**
     * First visible adapter position, refreshed on every upward scroll and compared with 0 to
     * start paging.
     */
    private int pastVisiblesItems;
    /**
     * Row count taken just before a scroll page is requested, so addRecyclerView can tell how many
     * rows that page added.
     */
    private int origin_size;

    /**
     * True while a scroll-triggered page request may start. It is cleared while one is in flight.
     */
    private boolean loading = true;
    /**
     * Set once a page comes back empty or with an error, which stops scroll paging until initData
     * resets it on the next full load.
     */
    private boolean loadingEnd = false;

    /**
     * Star value chosen in the rate dialog, as a string from "1" to "5", or "0" before any choice.
     * rate_lock keeps the dialog's send area inactive until a value is set.
     */
    private String evaluate;
    private boolean rate_lock = true;

    /**
     * Becomes true the first time a parse keeps an unread mark and is never reset, not even by
     * initData. After that, every unread match in any later parse is cleared.
     */
    private boolean have_read_line = false;

    private ImageView btn_send_imv;

    private RelativeLayout reply_layout;
    private RelativeLayout reply_close_layout;
    private TextView reply_msg;
    /**
     * Reply target captured when a row's reply button is tapped: the row's messageID, its send
     * value, and the fixed sendType "A". sendMsgToTelnotor adds them to the request while
     * reply_layout is visible, and the close button blanks them.
     */
    private String reply_messageID;
    private String replyType;
    private String sendType;

    /**
     * messageID still being looked for when searchMsgPosition has to load more pages.
     * addRecyclerView passes it back in after each search page arrives.
     */
    private String search_msg_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_message);

        if(BaseConfig.TEST_MODE)HTTPSTrustManager.allowAllSSL();

        // initView has to run first because it binds the views and reads telnotor_id. initData has
        // to create the lists before any response tries to append to them. When no member ID is
        // stored, nothing is requested and the list is left without an adapter behind the login
        // toast.
        initView();
        initData();
        if(checkLogin()) {
            getDataInfo();
        }
    }

    /**
     * Logged in means an ID is stored under TELNOTOR_ID. Otherwise this shows a toast and returns
     * false.
     */
    private Boolean checkLogin(){
        String id = getSharedPreferences(DATA,Context.MODE_PRIVATE).getString(TELNOTOR_ID,null);
        if(id!=null) return true;
        Toast.makeText(AccountMessageActivity.this,getString(R.string.item_login),Toast.LENGTH_LONG).show();
        return false;
    }

    private void initView(){
        // Cached for the load, paging and rating requests; it is null when nobody is logged in.
        telnotor_id = getSharedPreferences(DATA,Context.MODE_PRIVATE).getString(TELNOTOR_ID,null);

        recyclerView = findViewById(R.id.recyclerView);
        btn_send = findViewById(R.id.btn_send);
        customer_input = findViewById(R.id.customer_input);
        btn_send_imv = findViewById(R.id.btn_send_imv);

        reply_layout = findViewById(R.id.reply_layout);
        reply_close_layout = findViewById(R.id.reply_close_layout);
        reply_msg = findViewById(R.id.reply_msg);
        // Closing the quote bar hides reply_layout, whose visibility is what sendMsgToTelnotor
        // checks to choose between a plain send and a reply. It also blanks the stored reply
        // target.
        reply_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply_layout.setVisibility(View.GONE);
                reply_messageID = "";
                replyType = "";
                sendType = "";
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }

                if(checkLogin()) {
                    // Input made only of whitespace is refused with a hint toast. For example,
                    // three spaces have length 3 but trim to empty, so nothing is sent.
                    if (customer_input.getText().toString().length() > 0
                            && !customer_input.getText().toString().trim().equals("")) {
                        sendMsgToTelnotor();
                    } else {
                        Toast.makeText(AccountMessageActivity.this, getResources().getString(R.string.customer_service_hint1), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        customer_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The icon follows the raw text length, without trimming: the blue icon for any
                // text, the plain one when the box is empty.
                if(customer_input.getText().toString().length()>0){
                    btn_send_imv.setBackgroundResource(R.drawable.svg_vector_blue);
                }else{
                    btn_send_imv.setBackgroundResource(R.drawable.svg_vector);
                }
            }
        });
    }

    /**
     * Replaces every list with a new empty one and re-arms paging. The adapter reads these fields
     * directly, so after this call it sees the new empty lists.
     */
    private void initData(){
        send_list = new ArrayList<>();
        message_list = new ArrayList<>();
        isReply_list = new ArrayList<>();
        datetime_list = new ArrayList<>();
        replyMsgID_list = new ArrayList<>();
        replyMsg_list = new ArrayList<>();
        messageID_list = new ArrayList<>();
        unread_list = new ArrayList<>();
        evaluate_list = new ArrayList<>();
        reply_list = new ArrayList<>();
        solved_list = new ArrayList<>();
        showDate_list = new ArrayList<>();
        showLogo_list = new ArrayList<>();

        loading = true;
        loadingEnd = false;
    }

    /**
     * Empties the lists in place and tells the adapter how many rows went away, using the count
     * taken before clearing. With no rows it does nothing and leaves the adapter untouched.
     * parseSendMsgJson calls it before initData, because after initData the fields already point
     * at new empty lists and the old rows could no longer be counted.
     */
    private void clearData(){
        if(send_list!=null && send_list.size()>0) {
            int num = send_list.size();
            send_list.clear();
            message_list.clear();
            isReply_list.clear();
            datetime_list.clear();
            replyMsgID_list.clear();
            replyMsg_list.clear();
            messageID_list.clear();
            unread_list.clear();
            evaluate_list.clear();
            reply_list.clear();
            solved_list.clear();
            showDate_list.clear();
            showLogo_list.clear();
            
            recyclerAdapter.notifyItemRangeRemoved(0,num);
        }
    }

    /**
     * Loads the first page with action member_init. The response goes to parseCustomerJson with
     * type false, which builds a fresh adapter through setRecyclerView. The dialog stored in
     * progressDialog is dismissed by that parse, by setRecyclerView's delayed task, or by the
     * error handler here.
     */
    private void getDataInfo(){
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, MY_MSG_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);
                        BaseConfig.checkNeedLoginNewJson(AccountMessageActivity.this,response);
                        // type false and search false: a first-page response always builds a new
                        // adapter and never continues a search.
                        parseCustomerJson(response,false,false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(AccountMessageActivity.this,getResources().getString(R.string.error),Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "member_init");
                params.put("id", telnotor_id);
                params.put("token", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE) BaseConfig.getPostManData(MY_MSG_URL, params.toString());
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // 30-second timeout, one retry and a backoff multiplier of 1.0, so the retry gets the same
        // 30 seconds. Every request in this class uses this policy.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Requests another page with action more, keyed on more_date, which callers take from the last
     * appended entry. is_search is passed through to parseCustomerJson, so the new rows either
     * keep the user's scroll place or continue a quoted-message search.
     */
    private void getMoreDataInfo(String more_date, Boolean is_search) {
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, MY_MSG_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);
                        BaseConfig.checkNeedLoginNewJson(AccountMessageActivity.this,response);
                        parseCustomerJson(response,true,is_search);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(AccountMessageActivity.this,getResources().getString(R.string.error),Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                // A failed scroll page re-arms paging, so scrolling to the top asks again.
                if(!is_search) loading = true;
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "more");
                params.put("id", telnotor_id);
                params.put("token", BaseConfig.getDate());

                // The datetime goes inside a JSON object serialized into the data parameter. If
                // building it throws, the request is still sent, only without data.
                try {
                    JSONObject data = new JSONObject();
                    data.put("datetime", more_date);
                    params.put("data", data.toString());
                } catch (Exception e) {
                    Log.i(TAG, "Exception :  " + e);
                }
                if(BaseConfig.TEST_MODE) BaseConfig.getPostManData(MY_MSG_URL, params.toString());
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Posts the input text to MY_MSG_URL. getParams picks action send_reply, and adds the stored
     * reply target, when the quote bar is visible; otherwise it picks plain send. The response
     * goes to parseSendMsgJson, which reloads the conversation on success.
     */
    private void sendMsgToTelnotor() {
        progressDialogSend = new TelnotorDialog(this);
        progressDialogSend.setMessage(getResources().getString(R.string.sending));
        progressDialogSend.show();

        telnotor_id = getSharedPreferences(DATA,Context.MODE_PRIVATE).getString(TELNOTOR_ID,null);
        StringRequest request = new StringRequest(Request.Method.POST, MY_MSG_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);
                        BaseConfig.checkNeedLoginNewJson(AccountMessageActivity.this,response);
                        parseSendMsgJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(AccountMessageActivity.this,getResources().getString(R.string.error),Toast.LENGTH_LONG).show();
                progressDialogSend.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if(reply_layout.getVisibility() == View.VISIBLE) {
                    params.put("action", "send_reply");
                }else{
                    params.put("action", "send");
                }
                params.put("id", telnotor_id);
                params.put("token", BaseConfig.getDate());

                try {
                    JSONObject data = new JSONObject();
                    data.put("msg", customer_input.getText().toString());
                    if(reply_layout.getVisibility() == View.VISIBLE){
                        data.put("replyMsgID", reply_messageID);
                        data.put("replyType", replyType);
                        data.put("sendType",sendType);
                        data.put("msg", customer_input.getText().toString());
                    }
                    params.put("data", data.toString());
                } catch (Exception e) {
                    Log.i(TAG, "Exception :  " + e);
                }
                if(BaseConfig.TEST_MODE) BaseConfig.getPostManData(MY_MSG_URL, params.toString());
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Opens a five-star dialog for the row at list index pos. It starts locked with evaluate "0".
     * A stored value from "1" to "5" pre-fills that many stars and unlocks sending, and tapping
     * star n fills stars 1 to n, empties the rest and sets evaluate to n. The send area acts only
     * once unlocked, so a row with no rating needs a star tap first.
     */
    private void showRateDialog(int pos){
        rate_lock = true;
        evaluate = "0";
        final Dialog dialog = new Dialog(AccountMessageActivity.this);
        dialog.setContentView(R.layout.dialog_custom_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        final ImageView service_star1 = dialog.findViewById(R.id.service_star1);
        final ImageView service_star2 = dialog.findViewById(R.id.service_star2);
        final ImageView service_star3 = dialog.findViewById(R.id.service_star3);
        final ImageView service_star4 = dialog.findViewById(R.id.service_star4);
        final ImageView service_star5 = dialog.findViewById(R.id.service_star5);
        final RelativeLayout send_rate_layout = dialog.findViewById(R.id.send_rate_layout);

        RelativeLayout close_rv = dialog.findViewById(R.id.close_rv);
        close_rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Pre-filling only sets the filled stars, and the rest keep what the layout gives them.
        // For example, a stored "3" fills stars 1 to 3 and unlocks sending with evaluate "3". Any
        // other stored value leaves the dialog locked.
        if(evaluate_list.get(pos).equals("1")){
            service_star1.setBackgroundResource(R.drawable.svg_star_rate3);
            send_rate_layout.setBackgroundResource(R.drawable.dialog_rounded_bottom_all9);
            rate_lock = false;
            evaluate = "1";
        }else if(evaluate_list.get(pos).equals("2")){
            service_star1.setBackgroundResource(R.drawable.svg_star_rate3);
            service_star2.setBackgroundResource(R.drawable.svg_star_rate3);
            send_rate_layout.setBackgroundResource(R.drawable.dialog_rounded_bottom_all9);
            rate_lock = false;
            evaluate = "2";
        }else if(evaluate_list.get(pos).equals("3")) {
            service_star1.setBackgroundResource(R.drawable.svg_star_rate3);
            service_star2.setBackgroundResource(R.drawable.svg_star_rate3);
            service_star3.setBackgroundResource(R.drawable.svg_star_rate3);
            send_rate_layout.setBackgroundResource(R.drawable.dialog_rounded_bottom_all9);
            rate_lock = false;
            evaluate = "3";
        }else if(evaluate_list.get(pos).equals("4")) {
            service_star1.setBackgroundResource(R.drawable.svg_star_rate3);
            service_star2.setBackgroundResource(R.drawable.svg_star_rate3);
            service_star3.setBackgroundResource(R.drawable.svg_star_rate3);
            service_star4.setBackgroundResource(R.drawable.svg_star_rate3);
            send_rate_layout.setBackgroundResource(R.drawable.dialog_rounded_bottom_all9);
            rate_lock = false;
            evaluate = "4";
        }else if(evaluate_list.get(pos).equals("5")) {
            service_star1.setBackgroundResource(R.drawable.svg_star_rate3);
            service_star2.setBackgroundResource(R.drawable.svg_star_rate3);
            service_star3.setBackgroundResource(R.drawable.svg_star_rate3);
            service_star4.setBackgroundResource(R.drawable.svg_star_rate3);
            service_star5.setBackgroundResource(R.drawable.svg_star_rate3);
            send_rate_layout.setBackgroundResource(R.drawable.dialog_rounded_bottom_all9);
            rate_lock = false;
            evaluate = "5";
        }

        service_star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service_star1.setBackgroundResource(R.drawable.svg_star_rate3);
                service_star2.setBackgroundResource(R.drawable.svg_star_rate2);
                service_star3.setBackgroundResource(R.drawable.svg_star_rate2);
                service_star4.setBackgroundResource(R.drawable.svg_star_rate2);
                service_star5.setBackgroundResource(R.drawable.svg_star_rate2);
                rate_lock = false;
                evaluate = "1";
                send_rate_layout.setBackgroundResource(R.drawable.dialog_rounded_bottom_all9);
            }
        });

        service_star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service_star1.setBackgroundResource(R.drawable.svg_star_rate3);
                service_star2.setBackgroundResource(R.drawable.svg_star_rate3);
                service_star3.setBackgroundResource(R.drawable.svg_star_rate2);
                service_star4.setBackgroundResource(R.drawable.svg_star_rate2);
                service_star5.setBackgroundResource(R.drawable.svg_star_rate2);
                rate_lock = false;
                evaluate = "2";
                send_rate_layout.setBackgroundResource(R.drawable.dialog_rounded_bottom_all9);
            }
        });

        service_star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service_star1.setBackgroundResource(R.drawable.svg_star_rate3);
                service_star2.setBackgroundResource(R.drawable.svg_star_rate3);
                service_star3.setBackgroundResource(R.drawable.svg_star_rate3);
                service_star4.setBackgroundResource(R.drawable.svg_star_rate2);
                service_star5.setBackgroundResource(R.drawable.svg_star_rate2);
                rate_lock = false;
                evaluate = "3";
                send_rate_layout.setBackgroundResource(R.drawable.dialog_rounded_bottom_all9);
            }
        });

        service_star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service_star1.setBackgroundResource(R.drawable.svg_star_rate3);
                service_star2.setBackgroundResource(R.drawable.svg_star_rate3);
                service_star3.setBackgroundResource(R.drawable.svg_star_rate3);
                service_star4.setBackgroundResource(R.drawable.svg_star_rate3);
                service_star5.setBackgroundResource(R.drawable.svg_star_rate2);
                rate_lock = false;
                evaluate = "4";
                send_rate_layout.setBackgroundResource(R.drawable.dialog_rounded_bottom_all9);
            }
        });

        service_star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service_star1.setBackgroundResource(R.drawable.svg_star_rate3);
                service_star2.setBackgroundResource(R.drawable.svg_star_rate3);
                service_star3.setBackgroundResource(R.drawable.svg_star_rate3);
                service_star4.setBackgroundResource(R.drawable.svg_star_rate3);
                service_star5.setBackgroundResource(R.drawable.svg_star_rate3);
                rate_lock = false;
                evaluate = "5";
                send_rate_layout.setBackgroundResource(R.drawable.dialog_rounded_bottom_all9);
            }
        });

        // Sending and closing happen together, so the dialog is gone before the request answers.
        // The row only changes on screen if the response carries code 200.
        send_rate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!rate_lock) {
                    sendRateToTelnotor(evaluate,pos);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts action evaluate with the row's messageID and the chosen value. A local dialog is used,
     * so the shared progressDialog field is left alone. On code 200 only that row's evaluate_list
     * entry changes and the list is redrawn; the conversation is not reloaded.
     */
    private void sendRateToTelnotor(String evaluate,int pos) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, MY_MSG_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Rate :  " + response);
                        BaseConfig.checkNeedLoginNewJson(AccountMessageActivity.this,response);
                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            if(jsonRootObject.has("data")) {
                                JSONObject data = new JSONObject(jsonRootObject.getString("data"));
                                String code = data.getString("code");
                                if (code.equals("200")) {
                                    Toast.makeText(AccountMessageActivity.this,"評價成功",Toast.LENGTH_LONG).show();
                                    evaluate_list.set(pos,evaluate);
                                    recyclerAdapter.notifyDataSetChanged();
                                }
                            }
                            // An error object shows its message as a toast; code 403 also sets
                            // AccountDetailActivity.goto_home.
                            if(jsonRootObject.has("error")){
                                JSONObject error = new JSONObject(jsonRootObject.getString("error"));
                                Toast.makeText(AccountMessageActivity.this,error.getString("message"),Toast.LENGTH_LONG).show();
                                String error_code = error.getString("code");
                                if(error_code.equals("403")){
                                    AccountDetailActivity.goto_home = true;
                                }
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                            Toast.makeText(AccountMessageActivity.this,getResources().getString(R.string.error),Toast.LENGTH_LONG).show();
                        }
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
                Map<String, String> params = new HashMap<>();
                params.put("action", "evaluate");
                params.put("id", telnotor_id);
                params.put("token", BaseConfig.getDate());

                try {
                    JSONObject data = new JSONObject();
                    data.put("msgID", messageID_list.get(pos));
                    data.put("evaluate", evaluate);
                    params.put("data", data.toString());
                } catch (Exception e) {
                    Log.i(TAG, "Exception :  " + e);
                }
                if(BaseConfig.TEST_MODE) BaseConfig.getPostManData(MY_MSG_URL, params.toString());
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Finds the loaded row whose messageID matches and scrolls to its adapter position,
     * size-1-index. For example, with 30 rows and a match at index 4 it scrolls to position 25. On
     * no match it remembers msgId and asks for another page in search mode. addRecyclerView then
     * calls back in here, so pages keep loading until the row turns up or an empty page shows the
     * search dialog.
     */
    private void searchMsgPosition(String msgId){
        int msg_pos = -1;
        Log.i(TAG,"msgId "+msgId);
        for(int i=0; i<replyMsgID_list.size();i++){
            if(messageID_list.get(i).equals(msgId)){
                msg_pos = i;
                break;
            }
        }
        // -1 means not found in the loaded rows.
        if(msg_pos==-1){
            search_msg_id = msgId;
            // Keyed on the last appended datetime, the same key scroll paging uses, but with
            // is_search true so loading is left as it is.
            getMoreDataInfo(datetime_list.get(datetime_list.size()-1),true);
        }else{
            recyclerView.scrollToPosition(replyMsgID_list.size()-1-msg_pos);
        }
    }

    /**
     * Posts action updateReply to CONFIRM_MSG_URL with the row's messageID and the member's
     * answer, "0" or "1". It shares progressDialogSend and parseSendMsgJson with
     * sendMsgToTelnotor, so a success also clears the input box and reloads every row.
     */
    private void sendConfirmToTelnotor(String reply,int pos) {
        progressDialogSend = new TelnotorDialog(this);
        progressDialogSend.setMessage(getResources().getString(R.string.sending));
        progressDialogSend.show();

        telnotor_id = getSharedPreferences(DATA,Context.MODE_PRIVATE).getString(TELNOTOR_ID,null);
        StringRequest request = new StringRequest(Request.Method.POST, CONFIRM_MSG_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);
                        BaseConfig.checkNeedLoginNewJson(AccountMessageActivity.this,response);
                        parseSendMsgJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(AccountMessageActivity.this,getResources().getString(R.string.error),Toast.LENGTH_LONG).show();
                progressDialogSend.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "updateReply");
                params.put("id", telnotor_id);
                params.put("token", BaseConfig.getDate());

                try {
                    JSONObject data = new JSONObject();
                    data.put("msgID", messageID_list.get(pos));
                    data.put("reply",reply);
                    params.put("data", data.toString());
                } catch (Exception e) {
                    Log.i(TAG, "Exception :  " + e);
                }
                if(BaseConfig.TEST_MODE) BaseConfig.getPostManData(CONFIRM_MSG_URL, params.toString());
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Creates a new layout manager and adapter over the current lists. It runs for the first page
     * of every full load, including the reload after a send or confirm. The bottom row is scrolled
     * to in a task posted 100 ms later, and that task also dismisses progressDialog.
     */
    private void setRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);

        Handler handler=new Handler();
        Runnable r=new Runnable() {
            public void run() {
                recyclerView.scrollToPosition(send_list.size()-1);
                progressDialog.dismiss();
            }
        };
        handler.postDelayed(r, 100);

        // This method runs again on each reload, so clearing first keeps exactly one paging
        // listener attached; otherwise each reload would stack another one.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 往上滑為負
                if(dy<0){
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Paging starts only when the first visible row is position 0 and no other
                    // page request is in flight. loading is cleared here and set again in
                    // addRecyclerView after the new rows are placed, or when the request fails.
                    if (loading && (pastVisiblesItems == 0)){
                        if(!loadingEnd) {
                            loading = false;
                            Log.i(TAG, "TOP Item Wow !");
                            origin_size = datetime_list.size();
                            getMoreDataInfo(datetime_list.get(datetime_list.size()-1),false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called after a paging or search page has been appended. In search mode it dismisses the
     * dialog and retries searchMsgPosition with search_msg_id. Otherwise it scrolls to position
     * diff, which now holds the row that was at the top before. For example, with 20 rows and a
     * 15-row page, diff is 15 and position 15 holds the former position 0. The delayed task
     * re-arms loading for the next upward scroll.
     */
    private void addRecyclerView(Boolean b) {
        recyclerAdapter.notifyDataSetChanged();

        if(b){
            progressDialog.dismiss();
            searchMsgPosition(search_msg_id);
        }else {
            int diff = datetime_list.size() - origin_size;
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    recyclerView.scrollToPosition(diff);
                    progressDialog.dismiss();
                    loading = true;
                }
            };
            handler.postDelayed(r, 500);
        }
    }

    /**
     * Handles the responses of both send and confirm requests. On code 200 it clears the lists
     * before initData replaces them, fetches the first page again, hides the quote bar and empties
     * the input. An error with code 403 sets AccountDetailActivity.goto_home and shows no toast,
     * while other codes show the server message. progressDialogSend is dismissed on every path,
     * including a parse failure.
     */
    private void parseSendMsgJson(String json){
        try {
            JSONObject jsonRootObject = new JSONObject(json);
            if(jsonRootObject.has("data")) {
                JSONObject data = new JSONObject(jsonRootObject.getString("data"));
                String code = data.getString("code");
                if (code.equals("200")) {
                    clearData();
                    initData();
                    // getDataInfo only queues the request, so the quote bar and the input box are
                    // reset here, before the new rows arrive.
                    getDataInfo();
                    if(reply_layout.getVisibility() == View.VISIBLE){
                        reply_layout.setVisibility(View.GONE);
                        reply_messageID = "";
                        replyType = "";
                    }
                    customer_input.getText().clear();
                }
            }
            if(jsonRootObject.has("error")){
                JSONObject error = new JSONObject(jsonRootObject.getString("error"));
                String error_code = error.getString("code");
                if(error_code.equals("403")){
                    AccountDetailActivity.goto_home = true;
                }else {
                    Toast.makeText(AccountMessageActivity.this, error.getString("message"), Toast.LENGTH_LONG).show();
                }
            }
            progressDialogSend.dismiss();
        } catch (Exception e) {
            Log.i(TAG, "Exception :  " + e);
            Toast.makeText(AccountMessageActivity.this,getResources().getString(R.string.error),Toast.LENGTH_LONG).show();
            progressDialogSend.dismiss();
        }
    }

    /**
     * Parses one page and adds one entry per element of the details array to every list. type
     * chooses between building the adapter for a first page and appending through addRecyclerView,
     * with search passed along. An empty page ends paging and, in search mode, shows the search
     * dialog. An error object shows its message and also ends paging; code 403 additionally sets
     * AccountDetailActivity.goto_home.
     */
    private void parseCustomerJson(String json, Boolean type, Boolean search) {
        try {
            JSONObject jsonRootObject = new JSONObject(json);
            if(jsonRootObject.has("data")) {
                JSONObject data = new JSONObject(jsonRootObject.getString("data"));
                JSONArray all_details = new JSONArray(data.getString("details"));
                // The array is walked from its last element to its first, so the last element gets
                // the lowest new index. Because the adapter reverses indexes again, the page
                // appears on screen in array order, top to bottom, above all rows added earlier.
                for (int i = all_details.length()-1; i >= 0; i--) {
                    send_list.add(all_details.getJSONObject(i).getString("send"));
                    // Three known forms of a style-and-div wrapper are stripped from the message
                    // text: a tab-separated form, a space-separated form, and an escaped form with
                    // backslash sequences. Only the first form that matches is removed, every
                    // occurrence of it. Anything else is stored as is, and the adapter later
                    // parses the stored text as a JSON array.
                    if(all_details.getJSONObject(i).getString("message").contains("<style>\t\t#mymsg_greeting li{padding-left:20px;}\t</style>\t<div id=\"mymsg_greeting\">\t\t<div>")) {
                        message_list.add(all_details.getJSONObject(i).getString("message").replace("<style>\t\t#mymsg_greeting li{padding-left:20px;}\t</style>\t<div id=\"mymsg_greeting\">\t\t<div>",""));
                    }else if(all_details.getJSONObject(i).getString("message").contains("<style>        #mymsg_greeting li{padding-left:20px;}    </style>    <div id=\"mymsg_greeting\">")){
                        message_list.add(all_details.getJSONObject(i).getString("message").replace("<style>        #mymsg_greeting li{padding-left:20px;}    </style>    <div id=\"mymsg_greeting\">",""));
                    }else if(all_details.getJSONObject(i).getString("message").contains("\\t<style>\\t\\t#mymsg_greeting li{padding-left:20px;}\\t<\\/style>\\t<div id=\\\"mymsg_greeting\\\">\\t\\t<div>")){
                        message_list.add(all_details.getJSONObject(i).getString("message").replace("\\t<style>\\t\\t#mymsg_greeting li{padding-left:20px;}\\t<\\/style>\\t<div id=\\\"mymsg_greeting\\\">\\t\\t<div>",""));
                    }else{
                        message_list.add(all_details.getJSONObject(i).getString("message"));
                    }
                    datetime_list.add(all_details.getJSONObject(i).getString("datetime"));
                    replyMsgID_list.add(all_details.getJSONObject(i).getString("replyMsgID"));
                    messageID_list.add(all_details.getJSONObject(i).getString("messageID"));
                    unread_list.add(all_details.getJSONObject(i).getString("unread"));

                    // 星期轉換
                    SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat sbf = new SimpleDateFormat("yyyy/MM/dd (E)", Locale.TRADITIONAL_CHINESE);
                    try {
                        Date date = spf.parse(all_details.getJSONObject(i).getString("datetime"));
                        showDate_list.add(sbf.format( date));
                    } catch (Exception e) {
                        showDate_list.add("");
                        Log.i(TAG, "Exception :  " + e);
                        e.printStackTrace();
                    }

                    // Element i-1 is appended right after this one and so appears directly above
                    // it on screen, and its send value sets this row's avatar flag. The element at
                    // i == 0 always gets "0", because the row above it, if any, comes from another
                    // page.
                    if(i!=0 && all_details.getJSONObject(i-1).getString("send").equals("A")){
                        showLogo_list.add("1");
                    }else{
                        showLogo_list.add("0");
                    }

                    // replyMsg goes through the same wrapper removal plus one extra case. The
                    // first image tag found, from <img src= through the closing " /> (4
                    // characters), is replaced by the fixed image placeholder, so a<img
                    // src="p.png" /> becomes a followed by the placeholder. If substring throws,
                    // as when " /> comes before the tag, the catch stores the raw text so the list
                    // keeps its length.
                    if(all_details.getJSONObject(i).has("replyMsg")){
                        try {
                            String str_msg = all_details.getJSONObject(i).getString("replyMsg");
                            if(str_msg.contains("<style>\t\t#mymsg_greeting li{padding-left:20px;}\t</style>\t<div id=\"mymsg_greeting\">\t\t<div>")) {
                                replyMsg_list.add(all_details.getJSONObject(i).getString("replyMsg").replace("<style>\t\t#mymsg_greeting li{padding-left:20px;}\t</style>\t<div id=\"mymsg_greeting\">\t\t<div>",""));
                            }else if(str_msg.contains("<style>        #mymsg_greeting li{padding-left:20px;}    </style>    <div id=\"mymsg_greeting\">")){
                                replyMsg_list.add(all_details.getJSONObject(i).getString("replyMsg").replace("<style>        #mymsg_greeting li{padding-left:20px;}    </style>    <div id=\"mymsg_greeting\">",""));
                            }else if(str_msg.contains("\\t<style>\\t\\t#mymsg_greeting li{padding-left:20px;}\\t<\\/style>\\t<div id=\\\"mymsg_greeting\\\">\\t\\t<div>")){
                                replyMsg_list.add(all_details.getJSONObject(i).getString("replyMsg").replace("\\t<style>\\t\\t#mymsg_greeting li{padding-left:20px;}\\t<\\/style>\\t<div id=\\\"mymsg_greeting\\\">\\t\\t<div>",""));
                            }else if(str_msg.contains("<img src=") && str_msg.contains("\" />")){
                                String img_code = str_msg.substring(str_msg.indexOf("<img src="), str_msg.indexOf("\" />")+4);
                                replyMsg_list.add(str_msg.replace(img_code, "[圖片]"));
                            }else {
                                replyMsg_list.add(all_details.getJSONObject(i).getString("replyMsg"));
                            }
                        }catch (Exception e){
                            Log.i(TAG,"replyMsg Exception :  " + e);
                            replyMsg_list.add(all_details.getJSONObject(i).getString("replyMsg"));
                        }
                    }else{
                        replyMsg_list.add("");
                    }

                    // The four optional fields store an empty string when absent, so each list
                    // still gets one entry per message.
                    if(all_details.getJSONObject(i).has("evaluate")){
                        evaluate_list.add(all_details.getJSONObject(i).getString("evaluate"));
                    }else{
                        evaluate_list.add("");
                    }

                    if(all_details.getJSONObject(i).has("isReply")){
                        isReply_list.add(all_details.getJSONObject(i).getString("isReply"));
                    }else{
                        isReply_list.add("");
                    }

                    if(all_details.getJSONObject(i).has("reply")){
                        reply_list.add(all_details.getJSONObject(i).getString("reply"));
                    }else{
                        reply_list.add("");
                    }

                    if(all_details.getJSONObject(i).has("solved")){
                        solved_list.add(all_details.getJSONObject(i).getString("solved"));
                    }else{
                        solved_list.add("");
                    }
                }

                // 判斷 Unread
                for(int i=unread_list.size()-1;i>=0;i--){
                    if(send_list.get(i).equals("Q") && unread_list.get(i).equals("1")){
                        if(!have_read_line){
                            have_read_line = true;
                        }else{
                            unread_list.set(i, "0");
                        }
                    }
                }

                // type true means a paging or search response; false means the first page of a
                // full load.
                if(all_details.length()>0) {
                    if(type){
                        addRecyclerView(search);
                    }else{
                        setRecyclerView();
                    }
                }else{
                    // An empty page ends scroll paging. In search mode it also means the search
                    // has run out of pages, so the loading dialog is dismissed and the search
                    // dialog shown with a single dismiss button.
                    loadingEnd = true;
                    if(search) {
                        progressDialog.dismiss();
                        final Dialog dialog = new Dialog(AccountMessageActivity.this);
                        dialog.setContentView(R.layout.dialog_custom_search);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.show();

                        RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                        know_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
            if(jsonRootObject.has("error")){
                JSONObject error = new JSONObject(jsonRootObject.getString("error"));
                Toast.makeText(AccountMessageActivity.this,error.getString("message"),Toast.LENGTH_LONG).show();
                loadingEnd = true;
                String error_code = error.getString("code");
                if(error_code.equals("403")){
                    AccountDetailActivity.goto_home = true;
                }
            }
            // Dismissed whether or not rows arrived; setRecyclerView's delayed task or
            // addRecyclerView may dismiss the same dialog again afterwards.
            progressDialog.dismiss();
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            progressDialog.dismiss();
        }
    }

    /**
     * Draws every row from the outer lists, mapping adapter position p to list index size-1-p. For
     * example, with 10 rows, position 0 shows index 9 and position 9 shows index 0. Rows sent with
     * "Q" use the telnotor half, with avatar, unread mark, rating, quoting and confirm buttons,
     * and all other rows use the customer half.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.customer_data_info3, parent, false);

            return new RecyclerViewAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, final int position) {
            // 時間轉換
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat spf_date = new SimpleDateFormat("yyyy/MM/dd (E)", Locale.TRADITIONAL_CHINESE);
            SimpleDateFormat spf_time = new SimpleDateFormat("HH:mm");

            String msgInfo = "";
            String show_time = "";

            // The date header shows only on the row holding the highest index for its day label,
            // found with lastIndexOf, which is the topmost row of that day on screen. For example,
            // if indexes 3, 4 and 5 share a label, only index 5 shows it. The 週 character is
            // dropped from the weekday. A parse failure leaves the texts as the holder had them
            // and show_time empty.
            try {
                Date date = spf.parse(datetime_list.get(datetime_list.size()-1-position));
                holder.date_tv.setText(spf_date.format(date).replace("週",""));
                String date_value = showDate_list.get(datetime_list.size()-1-position);
                if(showDate_list.lastIndexOf(date_value)==(datetime_list.size()-1-position)){
                    holder.date_tv.setVisibility(View.VISIBLE);
                }else{
                    holder.date_tv.setVisibility(View.GONE);
                }
                holder.telnotor_time.setText(spf_time.format(date));
                holder.customer_time.setText(spf_time.format(date));
                show_time = spf_date.format(date).replace("週","")+" "+spf_time.format(date);
            } catch (Exception e) {
                Log.i(TAG, "Exception :  " + e);
                e.printStackTrace();
            }

            // Both halves are hidden first so that only the branch below turns one back on.
            holder.telnotor_layout.setVisibility(View.GONE);
            holder.customer_layout.setVisibility(View.GONE);

            if (send_list.get(datetime_list.size() - 1 - position).equals("Q")) {
                // The avatar shows when this row starts a day or when the row above was sent with
                // "A". Otherwise it is INVISIBLE, which keeps its space in the layout.
                if(holder.date_tv.getVisibility()==View.VISIBLE){
                    holder.telnotor.setVisibility(View.VISIBLE);
                }else if(showLogo_list.get(datetime_list.size() - 1 - position).equals("1")){
                    holder.telnotor.setVisibility(View.VISIBLE);
                }else{
                    holder.telnotor.setVisibility(View.INVISIBLE);
                }

                if(unread_list.get(datetime_list.size()-1-position).equals("1")){
                    holder.no_read_layout.setVisibility(View.VISIBLE);
                }else{
                    holder.no_read_layout.setVisibility(View.GONE);
                }

                holder.telnotor_layout.setVisibility(View.VISIBLE);

                // Only "0" or the text "null" shows the empty star; every other value shows the
                // filled one.
                if(evaluate_list.get(datetime_list.size()-1-position).equals("0") || evaluate_list.get(datetime_list.size()-1-position).equals("null")) {
                    holder.rate_imv.setBackgroundResource(R.drawable.svg_star_rate);
                }else{
                    holder.rate_imv.setBackgroundResource(R.drawable.svg_star_rate3);
                }

                // The click passes the list index, not the adapter position, because
                // showRateDialog and sendRateToTelnotor read the lists directly.
                holder.rate_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRateDialog(datetime_list.size()-1-position);
                    }
                });

                try {
                    // Message text is a JSON array of parts, each with a type and content. Old
                    // views are removed first because the holder may have been bound before. Each
                    // text part other than a lone ">" becomes a selectable, linkified TextView,
                    // with tabs dropped, newlines turned into <br> and root-relative hrefs given
                    // the site host. msgInfo collects the same text from all parts for the quote
                    // preview.
                    JSONArray message = new JSONArray(message_list.get(datetime_list.size()-1-position));
                    TextView msgContent;
                    holder.telnotor_message_layout.removeAllViews();
                    for(int i=0;i<message.length();i++){
                        JSONObject msgInfo_child = message.getJSONObject(i);
                        if(msgInfo_child.getString("type").equals("text")){
                            if(!msgInfo_child.getString("content").equals(">")){
                            msgContent = new TextView(AccountMessageActivity.this);
                            msgContent.setText(Html.fromHtml(msgInfo_child.getString("content").replaceAll("\t","").replaceAll("\n","<br>").replaceAll("href=\\\"/","href=\\\"http://www.shop.example/")));
                            msgContent.setTextColor(getResources().getColor(R.color.q_gray9));
                            msgContent.setLetterSpacing(0.03f);
                            msgContent.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics()),1.0f);
                            msgContent.setTextIsSelectable(true);
                            msgContent.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
                            msgContent.setMovementMethod(LinkMovementMethod.getInstance());
                            holder.telnotor_message_layout.addView(msgContent);
                            msgInfo += msgInfo_child.getString("content").replaceAll("\t","").replaceAll("\n","<br>").replaceAll("href=\\\"/","href=\\\"http://www.shop.example/");
                            }
                        }else if(msgInfo_child.getString("type").equals("image")) {
                            ImageView msgImg = new ImageView(AccountMessageActivity.this);
                            msgImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                            String tmp_url;
                            if (!msgInfo_child.getString("content").contains("http://")) {
                                if (!msgInfo_child.getString("content").contains("https://")) {
                                    tmp_url = "https://" + msgInfo_child.getString("content");
                                } else {
                                    tmp_url = msgInfo_child.getString("content");
                                }
                            } else {
                                tmp_url = msgInfo_child.getString("content").replace("http://", "https://");
                            }
                            final String url = tmp_url;
                            // Images count in the quote preview only as the fixed placeholder
                            // text.
                            msgInfo += "[圖片]";

                            // The row's formatted time goes with the image address to
                            // ItemImageCustomerActivity when the image is tapped.
                            final String finalShow_time = show_time;
                            msgImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent mainIntent = new Intent().setClass(AccountMessageActivity.this, ItemImageCustomerActivity.class);
                                    mainIntent.putExtra("img_url", url);
                                    mainIntent.putExtra("time", finalShow_time);
                                    startActivity(mainIntent);
                                }
                            });

                            // Any address containing gif anywhere is loaded as an animated GIF
                            // with a placeholder. Other addresses are loaded as still images
                            // fitted to the view, and both kinds show the same error image on
                            // failure.
                            if (url.contains("gif")) {
                                Log.i(TAG,"gif url: "+url);
                                Glide.with(AccountMessageActivity.this)
                                        .load(url)
                                        .asGif()
                                        .placeholder(R.drawable.icon_oops)
                                        .error(R.drawable.icon_oops)
                                        .crossFade()
                                        .into(msgImg);
                            } else {
                                Log.i(TAG,"image url: "+url);
                                Glide.with(AccountMessageActivity.this)
                                        .load(url)
                                        .error(R.drawable.icon_oops)
                                        .fitCenter()
                                        .into(msgImg);
                            }
                            holder.telnotor_message_layout.addView(msgImg);
                        }
                    }
                }catch (Exception e){
                    Log.i(TAG,"msgInfo Exception: "+e);
                }

                // The quoted-message box shows only when both the reply text and the reply ID
                // differ from the text "null". Tapping it runs searchMsgPosition on the quoted ID.
                if(!replyMsg_list.get(datetime_list.size()-1-position).equals("null") && !replyMsgID_list.get(datetime_list.size()-1-position).equals("null")){
                    holder.telnotor_message_reply_layout.setVisibility(View.VISIBLE);
                    holder.telnotor_message_reply.setText(Html.fromHtml(replyMsg_list.get(datetime_list.size()-1-position)));

                    holder.telnotor_message_reply_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchMsgPosition(replyMsgID_list.get(datetime_list.size()-1-position));
                        }
                    });
                }else{
                    holder.telnotor_message_reply_layout.setVisibility(View.GONE);
                }

                // finalPosition_string is the plain text of msgInfo after HTML rendering. Tapping
                // the row's reply button puts it in the quote bar and makes this row the reply
                // target.
                SpannableString strSpanRemove = new SpannableString(Html.fromHtml(msgInfo));
                URLSpan[] urlSpans = strSpanRemove.getSpans(0, strSpanRemove.length(), URLSpan.class);
                for(URLSpan span : urlSpans) {
                    int start = strSpanRemove.getSpanStart(span);
                    int end = strSpanRemove.getSpanEnd(span);
                    strSpanRemove.removeSpan(span);
                    strSpanRemove.setSpan(new NoUnderlineSpan(), start, end, 0);
                }

                final String finalPosition_string = String.valueOf(strSpanRemove);
                holder.reply_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customer_input.requestFocus();
                        reply_layout.setVisibility(View.VISIBLE);
                        reply_msg.setText(Html.fromHtml(finalPosition_string));
                        reply_messageID = messageID_list.get(datetime_list.size()-1-position);
                        replyType = send_list.get(datetime_list.size()-1-position);
                        sendType = "A";
                    }
                });

                // reply "-1" marks a request still waiting for an answer, so both choice buttons
                // show. "0" and "1" show the fixed answer text instead, and any other value hides
                // the confirm area.
                if(reply_list.get(datetime_list.size() - 1 - position).equals("-1")){
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    final double metrics_d = displayMetrics.widthPixels * 0.4;

                    // The width is only known after layout, so the check runs in a posted task. A
                    // message box narrower than 40% of the screen width is widened to exactly
                    // that, placed right of the avatar with a 10dp left margin. On a screen 1080
                    // pixels wide that is 432 pixels.
                    holder.telnotor_message_layout.post(new Runnable() {
                        public void run() {
                            int w = holder.telnotor_message_layout.getWidth();
                            if(holder.telnotor_message_layout.getWidth()<metrics_d){
                                int padding_l = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)metrics_d, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.addRule(RelativeLayout.RIGHT_OF, holder.telnotor.getId());
                                layoutParams.setMargins(padding_l, 0, 0, 0);
                                holder.telnotor_msg_layout.setLayoutParams(layoutParams);
                            }
                        }
                    });

                    holder.telnotor_confirm_layout.setVisibility(View.VISIBLE);
                    holder.not_selected_layout.setVisibility(View.VISIBLE);
                    holder.selected_tv.setVisibility(View.GONE);

                    holder.select_0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both choices go through sendConfirmToTelnotor. On success,
                            // parseSendMsgJson reloads the whole conversation.
                            sendConfirmToTelnotor("0",datetime_list.size() - 1 - position);
                        }
                    });

                    holder.select_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendConfirmToTelnotor("1",datetime_list.size() - 1 - position);
                        }
                    });
                }else if(reply_list.get(datetime_list.size() - 1 - position).equals("0")){
                    holder.telnotor_confirm_layout.setVisibility(View.VISIBLE);
                    holder.not_selected_layout.setVisibility(View.GONE);
                    holder.selected_tv.setVisibility(View.VISIBLE);
                    holder.selected_tv.setText("不同意");
                }else if(reply_list.get(datetime_list.size() - 1 - position).equals("1")){
                    holder.telnotor_confirm_layout.setVisibility(View.VISIBLE);
                    holder.not_selected_layout.setVisibility(View.GONE);
                    holder.selected_tv.setVisibility(View.VISIBLE);
                    holder.selected_tv.setText("已同意");
                }else{
                    holder.telnotor_confirm_layout.setVisibility(View.GONE);
                }




            } else {
                // Only text parts are shown here. Each one replaces the text of customer_message,
                // so the last text part is what appears, while msgInfo joins all of them for the
                // quote preview.
                holder.customer_layout.setVisibility(View.VISIBLE);


                try {
                    JSONArray message = new JSONArray(message_list.get(datetime_list.size()-1-position));
                    for(int i=0;i<message.length();i++){
                        JSONObject msgInfo_child = message.getJSONObject(i);
                        if(msgInfo_child.getString("type").equals("text")){
                            holder.customer_message.setText(Html.fromHtml(msgInfo_child.getString("content")));
                            holder.customer_message.setMovementMethod(LinkMovementMethod.getInstance());
                            msgInfo += msgInfo_child.getString("content");
                        }
                    }
                }catch (Exception e){
                    Log.i(TAG,"msgInfo Exception: "+e);
                }

                // customer_read is hidden while unread is "1" and shown otherwise.
                if(unread_list.get(datetime_list.size()-1-position).equals("1")){
                    holder.customer_read.setVisibility(View.GONE);
                }else{
                    holder.customer_read.setVisibility(View.VISIBLE);
                }

                // Same visibility rule as the quoted box in the other branch; tapping it searches
                // for the quoted ID through searchMsgPosition.
                if(!replyMsg_list.get(datetime_list.size()-1-position).equals("null") && !replyMsgID_list.get(datetime_list.size()-1-position).equals("null")){
                    holder.customer_message_reply_layout.setVisibility(View.VISIBLE);
                    String string = replyMsg_list.get(datetime_list.size()-1-position);
                    SpannableString strSpanRemove = new SpannableString(Html.fromHtml(string));
                    URLSpan[] urlSpans = strSpanRemove.getSpans(0, strSpanRemove.length(), URLSpan.class);
                    for(URLSpan span : urlSpans) {
                        int start = strSpanRemove.getSpanStart(span);
                        int end = strSpanRemove.getSpanEnd(span);
                        strSpanRemove.removeSpan(span);
                        strSpanRemove.setSpan(new NoUnderlineSpan(), start, end, 0);
                    }

                    holder.customer_message_reply.setText(Html.fromHtml(String.valueOf(strSpanRemove)));
                    holder.customer_message_reply_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG,"msgInfo onClick: ");
                            searchMsgPosition(replyMsgID_list.get(datetime_list.size()-1-position));
                        }
                    });
                }else{
                    holder.customer_message_reply_layout.setVisibility(View.GONE);
                }

                SpannableString strSpanRemove = new SpannableString(Html.fromHtml(msgInfo));
                URLSpan[] urlSpans = strSpanRemove.getSpans(0, strSpanRemove.length(), URLSpan.class);
                for(URLSpan span : urlSpans) {
                    int start = strSpanRemove.getSpanStart(span);
                    int end = strSpanRemove.getSpanEnd(span);
                    strSpanRemove.removeSpan(span);
                    strSpanRemove.setSpan(new NoUnderlineSpan(), start, end, 0);
                }

                final String finalPosition_string = String.valueOf(strSpanRemove);
                // Quotes this customer row the same way as the other branch: its messageID and
                // send value become the reply target, with sendType "A".
                holder.custom_reply_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customer_input.requestFocus();
                        reply_layout.setVisibility(View.VISIBLE);
                        reply_msg.setText(Html.fromHtml(finalPosition_string));
                        reply_messageID = messageID_list.get(datetime_list.size()-1-position);
                        replyType = send_list.get(datetime_list.size()-1-position);
                        sendType = "A";
                    }
                });
            }
        }

        /**
         * The row count follows send_list, which always holds the same number of entries as the
         * other lists.
         */
        @Override
        public int getItemCount() {
            return send_list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position is its own view type, so RecyclerView only hands a holder back to a
            // row bound at the same position number. Views that one branch of onBindViewHolder
            // sets and another never resets, such as the widened telnotor_msg_layout, are only shared
            // between rows that end up at the same position.
            return position;
        }

        /**
         * Looks up every view of both halves once per inflated row; onBindViewHolder then decides
         * which of them to show.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout date_layout;
            public TextView date_tv;
            public LinearLayout telnotor_message_layout;
            public RelativeLayout telnotor_msg_layout;
            public TextView telnotor_time;
            public TextView customer_time;
            public TextView customer_message;
            public TextView customer_read;
            public RelativeLayout telnotor_layout;
            public RelativeLayout reply_layout;
            public RelativeLayout rate_layout;
            public RelativeLayout customer_layout;
            public RelativeLayout custom_reply_layout;
            public ImageView rate_imv;
            public TextView customer_message_reply;
            public RelativeLayout customer_message_reply_layout;
            public RelativeLayout telnotor_message_reply_layout;
            public TextView telnotor_message_reply;
            public RelativeLayout no_read_layout;
            public ImageView telnotor;
            public LinearLayout telnotor_confirm_layout;
            public LinearLayout not_selected_layout;
            public TextView select_0;
            public TextView select_1;
            public TextView selected_tv;


            public ViewHolder(View view) {
                super(view);
                date_layout = (RelativeLayout) view.findViewById(R.id.date_layout);
                date_tv = (TextView) view.findViewById(R.id.date_tv);
                telnotor_message_layout = (LinearLayout) view.findViewById(R.id.telnotor_message_layout);
                telnotor_msg_layout = (RelativeLayout) view.findViewById(R.id.telnotor_msg_layout);
                telnotor_time = (TextView) view.findViewById(R.id.telnotor_time);
                customer_time = (TextView) view.findViewById(R.id.customer_time);
                customer_message = (TextView) view.findViewById(R.id.customer_message);
                customer_read = (TextView) view.findViewById(R.id.customer_read);
                telnotor_layout = (RelativeLayout) view.findViewById(R.id.telnotor_layout);
                reply_layout = (RelativeLayout) view.findViewById(R.id.reply_layout);
                rate_layout = (RelativeLayout) view.findViewById(R.id.rate_layout);
                customer_layout = (RelativeLayout) view.findViewById(R.id.customer_layout);
                custom_reply_layout = (RelativeLayout) view.findViewById(R.id.custom_reply_layout);
                rate_imv = (ImageView) view.findViewById(R.id.rate_imv);
                customer_message_reply = (TextView) view.findViewById(R.id.customer_message_reply);
                customer_message_reply_layout = (RelativeLayout) view.findViewById(R.id.customer_message_reply_layout);
                telnotor_message_reply_layout = (RelativeLayout) view.findViewById(R.id.telnotor_message_reply_layout);
                telnotor_message_reply = (TextView) view.findViewById(R.id.telnotor_message_reply);
                no_read_layout = (RelativeLayout) view.findViewById(R.id.no_read_layout);
                telnotor = (ImageView) view.findViewById(R.id.telnotor);
                telnotor_confirm_layout = (LinearLayout) view.findViewById(R.id.telnotor_confirm_layout);
                not_selected_layout = (LinearLayout) view.findViewById(R.id.not_selected_layout);
                select_0 = (TextView) view.findViewById(R.id.select_0);
                select_1 = (TextView) view.findViewById(R.id.select_1);
                selected_tv = (TextView) view.findViewById(R.id.selected_tv);
            }
        }
    }

    /**
     * Character style that only switches underlining off. It replaces each URLSpan in the
     * quote-preview text.
     */
    public class NoUnderlineSpan extends CharacterStyle {

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false); // set to false to remove underline
        }
    }
}
