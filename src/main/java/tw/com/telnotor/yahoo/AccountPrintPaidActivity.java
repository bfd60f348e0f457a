/*
 * Lists the logged-in user's paid shipping items, fetched from a server, and lets the user pick
 * some of them to pass on to the QR-code screen. onCreate builds three parallel lists and wires
 * the views. Then, only if a user id is stored, it posts a list request whose JSON reply fills the
 * lists and installs the RecyclerView adapter. The adapter and the select-all box both read and
 * write check_List by row index, so title_List, loc_id_List and check_List must keep the same
 * length and order. The confirm button gathers the loc_id of each checked row and starts
 * AccountPrintQrcodeActivity with them.
 */
package tw.com.telnotor.yahoo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

public class AccountPrintPaidActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";

    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";

    /**
     * Built per instance from BaseConfig.getDomain(); getDataInfo posts to it with action list and
     * step 3.
     */
    private String LIST_URL = BaseConfig.getDomain()+"/app/config/tw_rcv/shipping_list.php";

    private RecyclerView recyclerView;
    private RecyclerView.Adapter recyclerAdapter;
    private LinearLayoutManager mLayoutManager;
    private AppCompatButton btn_sure;
    private TextView back;
    /**
     * Set by checkLogin and read later by the request's getParams, so checkLogin must run before
     * getDataInfo.
     */
    private String id;
    private CheckBox cb_all;
    private List<String> title_List;
    private List<String> loc_id_List;
    /**
     * One flag per row, appended as false in parseJson; index i here matches index i in title_List
     * and loc_id_List.
     */
    private List<Boolean> check_List;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_print_paid);

        if (BaseConfig.TEST_MODE){
            HTTPSTrustManager.allowAllSSL();
        }

        // initData runs before initView so the listeners wired there find non-null lists; the
        // request is sent only when a stored id exists.
        initData();
        initView();
        if (checkLogin()){
            getDataInfo();
        }
    }
    /**
     * Reads the id under key ID in the private TELNOTOR preferences; when it is absent, shows the
     * login toast and returns false, so the list stays empty.
     */
    private Boolean checkLogin(){
        this.id = getSharedPreferences(DATA, MODE_PRIVATE).getString(TELNOTOR_ID, null);
        if(this.id != null){
            return true;
        }else{
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private void initData(){
        loc_id_List = new ArrayList<>();
        title_List = new ArrayList<>();
        check_List = new ArrayList<>(); // 紀錄每個checkbox的狀態(暫定為全false)
    }

    private void initView(){
        this.back = (TextView)findViewById(R.id.back);
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.cb_all = (CheckBox)findViewById(R.id.cb_all);
        this.btn_sure = (AppCompatButton)findViewById(R.id.btn_sure);

        // Sets every row's flag to the box state and redraws. The size check matters: the adapter
        // is created only after a non-empty reply, so with no rows recyclerAdapter is still null
        // and is not touched.
        this.cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(check_List.size()>0){
                        Collections.fill(check_List,true);
                        recyclerAdapter.notifyDataSetChanged();
                    }
                }else{
                    if(check_List.size()>0){
                        Collections.fill(check_List,false);
                        recyclerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Collects the loc_id of each checked row in list order; for example, flags
        // [true,false,true] send the loc ids of rows 0 and 2. With none checked the click does
        // nothing, and finish() drops this screen from the back stack.
        this.btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> choose_array = new ArrayList<>();
                for (int i=0 ; i<check_List.size() ; i++){
                    if(check_List.get(i)){
                        choose_array.add(loc_id_List.get(i));
                    }
                }
                if(choose_array.size()>0){
                    Intent intent = new Intent(AccountPrintPaidActivity.this, AccountPrintQrcodeActivity.class);
                    intent.putStringArrayListExtra("choose_array",choose_array);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Binds rows from the title and loc id lists it is given, but reads and writes selection state
     * in the enclosing activity's check_List.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{
        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        private List<String> titleInfo;
        private List<String> locldInfo;
        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView loc_id;
            public TextView title;
            public RelativeLayout relativeLayout;
            public CheckBox cb;
            public ViewHolder(View v){
                super(v);
                this.loc_id = (TextView)v.findViewById(R.id.loc_id);
                this.title = (TextView)v.findViewById(R.id.title);
                this.relativeLayout = (RelativeLayout)v.findViewById(R.id.relativeLayout);
                this.cb = (CheckBox)v.findViewById(R.id.cb);
            }
        }
        public RecyclerViewAdapter(List<String> titleInfo, List<String> locldInfo){
            this.titleInfo = titleInfo;
            this.locldInfo = locldInfo;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.print_data_info,parent,false);
            ViewHolder vh  =new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder vh, final int position) {
            try {
                // Titles arrive URL-encoded: they are decoded as UTF-8 first, then Html.fromHtml
                // turns the markup into plain text. If decoding throws, for example on a malformed
                // percent sequence, the raw title is shown instead.
                String title = Html.fromHtml(URLDecoder.decode(titleInfo.get(position), "UTF-8")).toString();
                vh.title.setText(title);
            }catch (Exception e){
                vh.title.setText(titleInfo.get(position));
            }
            vh.loc_id.setText(locldInfo.get(position));
            // A recycled holder still carries its previous row's listener. Detaching it before
            // setChecked keeps the state restore from writing into check_List at that old
            // position.
            vh.cb.setOnCheckedChangeListener(null);
            if(check_List.get(position)){
                vh.cb.setChecked(true);
            }else{
                vh.cb.setChecked(false);
            }

            // User toggles write back to check_List at this row's position, which the select-all
            // box and the confirm button read.
            vh.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    check_List.set(position, isChecked);                }
            });
            // Tapping anywhere on the row flips the checkbox, which fires the listener above and
            // updates check_List.
            vh.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(vh.cb.isChecked()){
                        vh.cb.setChecked(false);
                    }else{
                        vh.cb.setChecked(true);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows titleInfo; parseJson grows all three lists together, so the
            // indices used in binding stay in range.
            return this.titleInfo.size();
        }
    }

    /**
     * Posts the list request on the shared queue while a progress dialog is shown. Both the
     * success and error paths dismiss it, and an error leaves the list empty with only a log line.
     */
    private void getDataInfo(){
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, LIST_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response :  " + response);

                        BaseConfig.checkNeedLogin(AccountPrintPaidActivity.this,response);

                        parseJson(response);
                        progressDialog.dismiss();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  " + error);
                        progressDialog.dismiss();

                    }
                })
        {
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "list");
                map.put("id", id);
                map.put("step", "3");
                map.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + LIST_URL);
                    Log.i(TAG, "params:" + map);
                }
                return map;
            }
        };
        RequestQueue requestQueue =  BaseConfig.getRequestQueue(this);
        // 30-second timeout with one retry; Volley adds timeout × multiplier on a retry, so with
        // 1.0 the second attempt waits 60 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1, (float) 1.0));
        requestQueue.add(stringRequest);
    }

    /**
     * Appends one unchecked row per element of PaidArray_to_array. Reading the value with
     * getString and then parsing it with new JSONArray accepts either a JSON array or a string
     * holding one. A missing key or an empty array leaves no adapter set, and a JSONException is
     * only logged.
     */
    private void parseJson(String response){
        try {
            JSONObject object = new JSONObject(response);

            if(object.has("PaidArray_to_array")){
                JSONArray JSON_ARRAY = new JSONArray(object.getString("PaidArray_to_array"));
                for (int i = 0 ; i<JSON_ARRAY.length();i++ ){
                    title_List.add(JSON_ARRAY.getJSONObject(i).getString("title"));
                    loc_id_List.add(JSON_ARRAY.getJSONObject(i).getString("loc_id"));
                    check_List.add(false);
                    }
                if(JSON_ARRAY.length()>0){
                    setRecyclerView();
                }
            }
        }catch (JSONException e){
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    private void setRecyclerView(){
        this.mLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerAdapter = new RecyclerViewAdapter(title_List,loc_id_List);
        this.recyclerView.setAdapter(recyclerAdapter);
    }

}
